/*
 * Stand-in for the store server that every job of the app talks to: a plain HTTP server on
 * 127.0.0.1 (JDK only) that answers the paths the app posts to, in the envelope its beans read
 * ({"errcode":0,"errmsg":"...","data":...}), and computes its answers from what the app sends.
 * Its records live in memory, seeded from data.json beside it; writes change them. Not the real
 * server: it holds just what the app's own code needs to run.
 *
 * Start it alone: StoreServer.main({port}) (see the README).
 */
package storeserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoreServer {

    /** One path's answer: the data of the envelope, or a Refusal. */
    public interface Api {
        Object answer(Call call) throws Refusal;
    }

    /** A refused call: answered with a non-zero errcode and its errmsg (and data, for callers that read it). */
    public static class Refusal extends Exception {
        public final int errcode;
        public final Object data;

        public Refusal(int errcode, String errmsg) {
            this(errcode, errmsg, null);
        }

        public Refusal(int errcode, String errmsg, Object data) {
            super(errmsg);
            this.errcode = errcode;
            this.data = data;
        }
    }

    /** A whole reply that is not the usual envelope (sent as it is). */
    public static class Raw {
        public final JsonElement body;

        public Raw(JsonElement body) {
            this.body = body;
        }
    }

    public static final Gson GSON = new Gson();

    /** The records, seeded from data.json; the apis read and change them under this lock. */
    public final JsonObject data;
    /** token -> user record. */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** account -> the SMS code last sent to it (no SMS leaves here; it is printed). */
    public final Map<String, String> securityCodes = new ConcurrentHashMap<>();
    /** Where uploaded files are kept; served back by GET under /uploads/. */
    public final Path uploads;

    private final Map<String, Api> apis = new HashMap<>();
    private final HttpServer http;

    private StoreServer(int port) throws IOException {
        try (InputStream in = StoreServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseString(datesFromToday(new String(in.readAllBytes(), StandardCharsets.UTF_8)))
                    .getAsJsonObject();
        }
        uploads = Files.createTempDirectory("storeserver-uploads");
        AccountApi.register(this);
        StoreApi.register(this);
        StoreReceiveApi.register(this);
        PurchaseApi.register(this);
        GeoconvApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StoreServer start(int port) throws IOException {
        StoreServer server = new StoreServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** host:port, as the app's server setting "sip" takes it. */
    public String address() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers the answer of one path; paths are matched without regard to case. */
    public void on(String path, Api api) {
        apis.put(path.toLowerCase(Locale.ROOT), api);
    }

    /** The user whose token the call sends; an unknown or missing token answers 10000. */
    public JsonObject user(Call call) throws Refusal {
        JsonObject user = sessions.get(call.opt("token"));
        if (user == null) {
            throw new Refusal(10000, "登录已失效，请重新登录");
        }
        return user;
    }

    /** The array of records under a name of data.json (made empty on first use if data.json has none). */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The records of a table as objects. */
    public List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        table(table).forEach(e -> rows.add(e.getAsJsonObject()));
        return rows;
    }

    /** The first record of a table whose field reads as the value; null if none. */
    public JsonObject find(String table, String field, String value) {
        return rows(table).stream().filter(r -> str(r, field).equals(value)).findFirst().orElse(null);
    }

    /** The rows of page pindex (from 1) of psize rows, as the call asks (1 and 10 when it doesn't). */
    public static JsonArray page(List<JsonObject> rows, Call call) {
        int index = Math.max(1, number(call.opt("pindex"), 1));
        int size = Math.max(1, number(call.opt("psize"), 10));
        JsonArray page = new JsonArray();
        rows.stream().skip((long) (index - 1) * size).limit(size).forEach(page::add);
        return page;
    }

    /** A form field that carries JSON; a missing or malformed one is refused. */
    public static JsonElement json(Call call, String name) throws Refusal {
        try {
            JsonElement json = JsonParser.parseString(call.param(name));
            if (json.isJsonObject() || json.isJsonArray()) {
                return json;
            }
        } catch (JsonParseException e) {
            // refused below
        }
        throw new Refusal(1, "参数格式错误 " + name);
    }

    /** Keeps an uploaded file and returns the path GET serves it under: "/uploads/<name>". */
    public String keep(Map.Entry<String, byte[]> file) {
        String name = System.nanoTime() + "_" + file.getKey().replaceAll(".*[/\\\\]", "").replaceAll("[^\\w.-]", "_");
        try {
            Files.write(uploads.resolve(name), file.getValue());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return "/uploads/" + name;
    }

    /** A field's text, "" when missing or null. */
    public static String str(JsonObject record, String field) {
        JsonElement e = record.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A number as the records write it: "12" or "12.5" (at most two decimals). */
    public static String decimal(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** data.json writes dates as ${day} (today) or ${day-3} (three days ago), so the seeds stay current. */
    private static String datesFromToday(String text) {
        Matcher m = Pattern.compile("\\$\\{day([+-]\\d+)?}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
            m.appendReplacement(out, LocalDate.now().plusDays(days).toString());
        }
        m.appendTail(out);
        return out.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/uploads/")) {
                Path file = uploads.resolve(path.substring("/uploads/".length())).normalize();
                if (!file.startsWith(uploads) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/jpeg", Files.readAllBytes(file));
                }
                return;
            }
            Api api = apis.get(path.toLowerCase(Locale.ROOT));
            if (api == null) {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = Call.read(exchange);
            JsonElement body;
            try {
                Object answer;
                synchronized (data) {
                    answer = api.answer(call);
                }
                if (answer instanceof Raw) {
                    body = ((Raw) answer).body;
                } else {
                    body = envelope(0, "成功", answer);
                }
            } catch (Refusal refusal) {
                body = envelope(refusal.errcode, refusal.getMessage(), refusal.data);
            }
            System.out.println("[storeserver] " + path + " " + call.form + " -> " + abbreviate(body.toString()));
            send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A success whose errmsg the caller shows. */
    public static Raw done(String errmsg, Object data) {
        return new Raw(envelope(0, errmsg, data));
    }

    public static JsonObject envelope(int errcode, String errmsg, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("errcode", errcode);
        body.addProperty("errmsg", errmsg);
        body.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return body;
    }

    private static String abbreviate(String text) {
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("store server stand-in on " + server.address());
    }
}
