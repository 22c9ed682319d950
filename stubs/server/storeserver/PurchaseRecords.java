/*
 * Part of the store server stand-in (see StoreServer.java): the records of the /Purchase paths
 * (the "purchase" section of data.json) and the helpers PurchaseApi and PurchaseSummaryApi share.
 *
 * Records: vehicles; loads (a buyer's load-cargo record on a vehicle: invoice, bill type, STATUS
 * "0" new, "1" dispatched to stores, "2" ended, with goods Details); receipts (what one store gets
 * from one vehicle: STORE_STATE "10" until the store confirms, Lines pointing at load details,
 * Tools); summaryLines (goods stores asked for, which summaries turn into bill type 2 loads);
 * goods, centres, departments, bill types, cargo tools and the stores' regions. Users and stores
 * are the shared tables of data.json.
 */
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import storeserver.StoreServer.Refusal;

class PurchaseRecords {
    final StoreServer server;

    PurchaseRecords(StoreServer server) {
        this.server = server;
    }

    /** Registers a path under /Purchase; every one of them needs a known token first. */
    void on(String path, StoreServer.Api api) {
        server.on("/Purchase/" + path, call -> {
            server.user(call);
            return api.answer(call);
        });
    }

    JsonObject records() {
        return server.data.getAsJsonObject("purchase");
    }

    List<JsonObject> rows(String table) {
        return children(records(), table);
    }

    JsonObject find(String table, String key, String value) {
        for (JsonObject row : rows(table)) {
            if (s(row, key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The record, or a refusal naming what is missing. */
    JsonObject need(String table, String key, String value, String what) throws Refusal {
        JsonObject row = find(table, key, value);
        if (row == null) {
            throw refuse(what + "不存在: " + value);
        }
        return row;
    }

    JsonObject user(String id) throws Refusal {
        JsonObject user = server.find("users", "ID", id);
        if (user == null) {
            throw refuse("用户不存在: " + id);
        }
        return user;
    }

    String userName(String id) {
        return s(server.find("users", "ID", id), "User_Name");
    }

    /** A store of the shared table by its number (D001) or by its id (s01). */
    JsonObject store(String numberOrId) throws Refusal {
        JsonObject store = server.find("stores", "LOCATION_NUMBER", numberOrId);
        store = store != null ? store : server.find("stores", "ID", numberOrId);
        if (store == null) {
            throw refuse("门店不存在: " + numberOrId);
        }
        return store;
    }

    JsonObject goods(String pluCode) {
        JsonObject goods = find("goods", "PLUCODE", pluCode);
        return goods != null ? goods : new JsonObject();
    }

    String storeName(String number) {
        return s(server.find("stores", "LOCATION_NUMBER", number), "LOCATION_NAME");
    }

    static List<JsonObject> details(JsonObject load) {
        return children(load, "Details");
    }

    static List<JsonObject> children(JsonObject row, String key) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : row.getAsJsonArray(key)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** A new record id: prefix and the next number of the "seq" counter. */
    String newId(String prefix) {
        int next = records().get("seq").getAsInt() + 1;
        records().addProperty("seq", next);
        return prefix + next;
    }

    static Refusal refuse(String errmsg) {
        return new Refusal(1, errmsg);
    }

    /** A success whose errmsg the screens show. */
    static StoreServer.Raw ok(String errmsg, Object data) {
        return new StoreServer.Raw(StoreServer.envelope(0, errmsg, data));
    }

    /** A field of JSON the app sent, refused like a missing form field. */
    static String field(JsonObject row, String key) throws Refusal {
        if (s(row, key).trim().isEmpty()) {
            throw refuse("缺少参数 " + key);
        }
        return s(row, key);
    }

    /** A field's text; "" when missing or null, or when there is no record. */
    static String s(JsonObject row, String key) {
        return row == null ? "" : StoreServer.str(row, key);
    }

    /** An object of key/value pairs; values are texts, numbers, booleans or JSON (null stays null). */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    /** A form field holding a JSON list of objects, built by the app with gson. */
    static List<JsonObject> list(Call call, String name) throws Refusal {
        JsonElement e = StoreServer.json(call, name);
        if (!e.isJsonArray()) {
            throw refuse("参数格式错误 " + name);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : e.getAsJsonArray()) {
            if (!row.isJsonObject()) {
                throw refuse("参数格式错误 " + name);
            }
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    static JsonObject object(Call call, String name) throws Refusal {
        JsonElement e = StoreServer.json(call, name);
        if (!e.isJsonObject()) {
            throw refuse("参数格式错误 " + name);
        }
        return e.getAsJsonObject();
    }

    /** A number the app sent as text; refused with errmsg when it is not one. */
    static double num(String text, String errmsg) throws Refusal {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw refuse(errmsg);
        }
    }

    /** A quantity of the records ("" counts as 0). */
    static double qty(String text) {
        return text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
    }

    static String fmt(double value) {
        return StoreServer.decimal(value);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return StoreServer.now();
    }

    static String date(String time) {
        return time.split(" ")[0];
    }

    static boolean contains(String text, String part) {
        return text.toUpperCase().contains(part.toUpperCase());
    }

    /** Seeds: a small picture of one colour for each upload path the records name. */
    void seedPhotos() throws IOException {
        for (JsonObject receipt : rows("receipts")) {
            for (JsonElement line : receipt.getAsJsonArray("Lines")) {
                String urls = s(line.getAsJsonObject(), "IMG_URL") + "," + s(line.getAsJsonObject(), "IMG_URL_DRIVER");
                for (String url : urls.split(",")) {
                    Path file = server.uploads.resolve(url.replace("/uploads/", ""));
                    if (url.startsWith("/uploads/") && !Files.exists(file)) {
                        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
                        Graphics g = image.getGraphics();
                        g.setColor(new Color(url.hashCode() & 0xffffff));
                        g.fillRect(0, 0, 64, 48);
                        ImageIO.write(image, "jpg", file.toFile());
                    }
                }
            }
        }
    }
}
