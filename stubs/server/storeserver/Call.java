/*
 * Part of the store server stand-in (see StoreServer.java): one call's form fields, from the
 * query, a form-encoded body or a multipart/form-data body, and the files of a multipart body.
 */
package storeserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Call {
    public final String path;
    public final Map<String, String> form = new LinkedHashMap<>();
    /** field name -> the file's name and bytes. */
    public final Map<String, Map.Entry<String, byte[]>> files = new LinkedHashMap<>();

    private Call(String path) {
        this.path = path;
    }

    static Call read(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange.getRequestURI().getPath());
        call.parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            call.parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
        } else {
            call.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return call;
    }

    /** A field the caller must send; a missing or empty one is refused. */
    public String param(String name) throws StoreServer.Refusal {
        String value = form.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new StoreServer.Refusal(1, "缺少参数 " + name);
        }
        return value;
    }

    /** A field that may be missing: "" then. */
    public String opt(String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    private void parseForm(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(key, value);
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past the delimiter and its CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            byte[] part = Arrays.copyOfRange(body, start, next - 2); // less the CRLF before the next one
            int headEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), 0);
            String head = new String(part, 0, headEnd, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(part, headEnd + 4, part.length);
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if (filename != null) {
                files.put(name, new java.util.AbstractMap.SimpleEntry<>(filename, content));
            } else {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String head, String name) {
        String key = "; " + name + "=\"";
        int i = head.indexOf(key);
        if (i < 0) {
            return null;
        }
        int start = i + key.length();
        return head.substring(start, head.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
