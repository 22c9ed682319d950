/*
 * Stand-in for NoHttp's network executor (see NoHttp.java): sends a request with the platform's
 * HttpURLConnection, form-encoded, or multipart/form-data when it carries a file, and reads the
 * body as UTF-8 text.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class OkHttpNetworkExecutor {

    /**
     * The library's executor runs over OkHttp and hands back a connection for NoHttp to parse,
     * whereas this stub does the whole exchange itself and returns only the body text.
     */
    public String execute(Request<?> request, int connectTimeout, int readTimeout) throws IOException {
        String url = request.getUrl();
        boolean multipart = request.hasFiles();
        String form = multipart ? null : encodeForm(request);
        if (request.getMethod() == RequestMethod.GET && form.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + form;
        }
        Logger.d(request.getMethod() + " " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(request.getMethod().name());
            if (request.getMethod() == RequestMethod.POST) {
                connection.setDoOutput(true);
                if (multipart) {
                    String boundary = "----NoHttpBoundary" + System.nanoTime();
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    try (OutputStream out = connection.getOutputStream()) {
                        writeMultipart(request, boundary, out);
                    }
                } else {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            int code = connection.getResponseCode();
            // This stub throws a status of 400 or more as an IOException, so the caller's failure
            // path gets it. NoHttp itself delivers such responses, with their code, as a success.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String encodeForm(Request<?> request) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> param : request.getParams()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return form.toString();
    }

    private static void writeMultipart(Request<?> request, String boundary, OutputStream out) throws IOException {
        for (Map.Entry<String, Object> param : request.getParams()) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(param.getKey()).append('"');
            if (param.getValue() instanceof FileBinary) {
                FileBinary binary = (FileBinary) param.getValue();
                String type = Files.probeContentType(binary.getFile().toPath());
                head.append("; filename=\"").append(binary.getFile().getName()).append("\"\r\n")
                        .append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream(binary.getFile())) {
                    out.write(readAll(in));
                }
            } else {
                head.append("\r\n\r\n").append(param.getValue());
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
