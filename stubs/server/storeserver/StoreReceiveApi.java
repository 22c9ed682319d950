/*
 * Part of the store server stand-in (see StoreServer.java): the paths under /StoreReceive (the
 * store's receipts of a day, the goods rows of each receipt ("clearpoints", by counter group,
 * category and carton) that clerks count and submit, the clerks themselves, stock).
 */
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import static storeserver.StoreServer.str;

class StoreReceiveApi {

    static void register(StoreServer s) {
        s.on("/StoreReceive/GetMainList_New", c -> receipts(s, c));
        s.on("/StoreReceive/GetGroup_New", c -> distinct(s, rows(s, c, "dispatch", "", "", "", false), "SALE_GRP", "groups", "sale_code"));
        s.on("/StoreReceive/GetCategory", c -> distinct(s, rows(s, c, "dispatch", "groupbh", "", "", false), "CATEGORY_CODE", "categories", "CATEGORY_CODE"));
        s.on("/StoreReceive/GetCartonNumber", c -> cartons(rows(s, c, "dispatch", "groupbh", "categorycode", "", false)));
        s.on("/StoreReceive/GetClearPointList_New", c -> shown(s, rows(s, c, "dispatch", "group_nbr", "category_code", "carton_nbr", "1".equals(c.opt("checkBX")))));
        s.on("/StoreReceive/GetHistoryClearPointList_New", c -> shown(s, submitted(rows(s, c, "dispatch", "group_nbr", "category_code", "carton_nbr", "1".equals(c.opt("checkBX"))))));
        s.on("/StoreReceive/SetSubmitClearPoint", c -> submitCounts(s, c));
        s.on("/StoreReceive/GetSubmitDifferent", c -> submitDifferences(s, c));
        s.on("/StoreReceive/GetUserList", c -> clerks(s, c));
        s.on("/StoreReceive/SetUserStatic", c -> setClerkState(s, c));
        s.on("/StoreReceive/GetSelectTemporaryUser", c -> hrUser(s, c));
        s.on("/StoreReceive/GetUserCreate", c -> createClerk(s, c));
        s.on("/StoreReceive/GetCabinetList", c -> {
            s.user(c);
            return s.table("groups");
        });
        s.on("/StoreReceive/SetCabinet", c -> setCabinet(s, c));
        s.on("/StoreReceive/InventoryQuery", c -> stock(s, c));
    }

    /** The receipts of one store on one day (datet "yyyy-MM-dd"). */
    private static Object receipts(StoreServer s, Call c) throws StoreServer.Refusal {
        s.user(c);
        String store = c.param("storeid"), day = c.param("datet");
        return s.rows("receipts").stream()
                .filter(r -> str(r, "STORE_ID").equals(store) && str(r, "BUSINESS_DATE").startsWith(day))
                .collect(Collectors.toList());
    }

    /**
     * The goods rows of the receipt the dispatch field names (of the store and the vehicle, vehicleId, the call sends), narrowed
     * by the group codes (joined by ','), the category and the carton the named fields send ("all", "所有载具", "null" or
     * nothing for any), and to rows counted differently from shipped when onlyDiff.
     */
    private static List<JsonObject> rows(StoreServer s, Call c, String dispatch, String groups, String category,
                                         String carton, boolean onlyDiff) throws StoreServer.Refusal {
        s.user(c);
        String id = c.param(dispatch);
        JsonObject receipt = s.find("receipts", "ID", id);
        String store = c.opt("store_nbr").isEmpty() ? c.opt("storeid") : c.opt("store_nbr");
        if (receipt == null || !store.isEmpty() && !store.equals(str(receipt, "STORE_ID"))) {
            throw new StoreServer.Refusal(1, "本店无此单据");
        }
        List<String> groupCodes = any(c.opt(groups)) ? null : codes(c.opt(groups));
        String cat = c.opt(category), box = c.opt(carton), vehicle = c.opt("vehicleId");
        return s.rows("clearpoints").stream()
                .filter(r -> str(r, "DISPATCH").equals(id)
                        && (any(vehicle) || vehicle.equals(str(receipt, "VEHICLE_NUMBER")))
                        && (groupCodes == null || groupCodes.contains(str(r, "SALE_GRP")))
                        && (any(cat) || str(r, "CATEGORY_CODE").equals(cat))
                        && (any(box) || str(r, "CARTON_NBR").equals(box))
                        && (!onlyDiff || difference(r) != 0))
                .collect(Collectors.toList());
    }

    private static boolean any(String value) {
        return value.isEmpty() || value.equals("all") || value.equals("null") || value.equals("所有载具");
    }

    private static List<String> codes(String joined) {
        return Arrays.stream(joined.split("[,;|\\s]+")).filter(code -> !code.isEmpty()).collect(Collectors.toList());
    }

    private static double difference(JsonObject row) {
        return Double.parseDouble(str(row, "DESC_NUM")) - Double.parseDouble(str(row, "STATISTICS_NUM"));
    }

    private static List<JsonObject> submitted(List<JsonObject> rows) {
        return rows.stream().filter(r -> StoreServer.number(str(r, "STATE"), 0) > 0).collect(Collectors.toList());
    }

    /** The records of a table (groups, categories) that the rows' field names, in the rows' order. */
    private static Object distinct(StoreServer s, List<JsonObject> rows, String field, String table, String key) {
        JsonArray out = new JsonArray();
        rows.stream().map(r -> str(r, field)).distinct().forEach(code -> out.add(s.find(table, key, code)));
        return out;
    }

    private static Object cartons(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.stream().map(r -> str(r, "CARTON_NBR")).distinct().forEach(code -> {
            JsonObject carton = new JsonObject();
            carton.addProperty("carton_nbr", code);
            out.add(carton);
        });
        return out;
    }

    /** Rows as the detail beans read them: the difference, the received count and the receipt's fields added. */
    private static Object shown(StoreServer s, List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject receipt = s.find("receipts", "ID", str(row, "DISPATCH"));
            JsonObject shown = row.deepCopy();
            shown.addProperty("DIF_NUM", StoreServer.decimal(difference(row)));
            shown.add("SHNUM", row.get("STATISTICS_NUM"));
            shown.add("ORDER_TYPE", receipt.get("ORDER_TYPE"));
            shown.add("STORE_NBR", receipt.get("STORE_ID"));
            shown.add("VEHICLENO", receipt.get("VEHICLE_NUMBER"));
            out.add(shown);
        }
        return out;
    }

    /** Takes the counts (a PostCheck list: id, number) as the rows' counted numbers; the receipt is then 已清点. */
    private static Object submitCounts(StoreServer s, Call c) throws StoreServer.Refusal {
        s.user(c);
        c.param("userid");
        JsonElement list = StoreServer.json(c, "receiInfoList");
        if (!list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new StoreServer.Refusal(1, "没有可提交的清点数据");
        }
        Map<JsonObject, String> counts = new LinkedHashMap<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject row = s.find("clearpoints", "ID", str(e.getAsJsonObject(), "id"));
            String number = str(e.getAsJsonObject(), "number");
            if (row == null || !number.matches("\\d+(\\.\\d+)?")) {
                throw new StoreServer.Refusal(1, "清点数据有误: " + e);
            }
            counts.put(row, number);
        }
        counts.forEach((row, number) -> {
            row.addProperty("STATISTICS_NUM", number);
            row.addProperty("STATE", 1);
            row.addProperty("MOD_DATE_TIME", StoreServer.now());
            s.find("receipts", "ID", str(row, "DISPATCH")).addProperty("STAT", "已清点");
        });
        return StoreServer.done("提交成功", null);
    }

    /** Confirms the differing rows of a receipt (DDH) under the filters: APPROVE becomes "1". */
    private static Object submitDifferences(StoreServer s, Call c) throws StoreServer.Refusal {
        c.param("userid");
        List<JsonObject> rows = rows(s, c, "DDH", "group_nbr", "category_code", "carton_nbr", true);
        if (rows.isEmpty()) {
            throw new StoreServer.Refusal(1, "没有差异数据");
        }
        rows.forEach(r -> {
            r.addProperty("APPROVE", "1");
            r.addProperty("MOD_DATE_TIME", StoreServer.now());
        });
        return StoreServer.done("差异提交成功", null);
    }

    /** A store's clerks whose code or name holds condition; state "1" keeps the enabled ones only. */
    private static Object clerks(StoreServer s, Call c) throws StoreServer.Refusal {
        s.user(c);
        String store = c.param("storeid"), text = c.opt("condition").trim();
        boolean enabledOnly = "1".equals(c.opt("state"));
        return s.rows("clerks").stream()
                .filter(u -> str(u, "STORE_ID").equals(store)
                        && (str(u, "USER_CODE").contains(text) || str(u, "USER_NAME").contains(text))
                        && (!enabledOnly || "1".equals(str(u, "B_ENABLE"))))
                .collect(Collectors.toList());
    }

    private static JsonObject clerk(StoreServer s, Call c) throws StoreServer.Refusal {
        s.user(c);
        JsonObject clerk = s.find("clerks", "ID", c.param("set_userid"));
        if (clerk == null) {
            throw new StoreServer.Refusal(1, "点货员不存在");
        }
        return clerk;
    }

    private static Object setClerkState(StoreServer s, Call c) throws StoreServer.Refusal {
        JsonObject clerk = clerk(s, c);
        String state = c.param("state");
        if (!state.equals("0") && !state.equals("1")) {
            throw new StoreServer.Refusal(1, "状态有误");
        }
        clerk.addProperty("B_ENABLE", Integer.parseInt(state));
        return StoreServer.done(state.equals("1") ? "启用成功" : "停用成功", null);
    }

    /** The HR record of a code, to be added as a temporary clerk of the store (refused if he is one already). */
    private static Object hrUser(StoreServer s, Call c) throws StoreServer.Refusal {
        s.user(c);
        JsonObject hr = hrRecord(s, c.param("store_nbr"), c.param("user_code").trim());
        JsonArray data = new JsonArray();
        data.add(hr);
        return data;
    }

    private static JsonObject hrRecord(StoreServer s, String store, String code) throws StoreServer.Refusal {
        JsonObject hr = s.find("hr", "USER_CODE", code);
        if (hr == null) {
            throw new StoreServer.Refusal(1, "未找到该员工");
        }
        if (s.rows("clerks").stream().anyMatch(u -> str(u, "STORE_ID").equals(store) && str(u, "USER_CODE").equals(code))) {
            throw new StoreServer.Refusal(1, "该员工已是本店点货员");
        }
        return hr;
    }

    private static Object createClerk(StoreServer s, Call c) throws StoreServer.Refusal {
        s.user(c);
        String store = c.param("storeid");
        JsonObject hr = hrRecord(s, store, c.param("hr_code"));
        int id = 1 + s.rows("clerks").stream().mapToInt(u -> StoreServer.number(str(u, "ID"), 0)).max().orElse(3000);
        JsonObject clerk = new JsonObject();
        clerk.addProperty("ID", id);
        clerk.add("USER_CODE", hr.get("USER_CODE"));
        clerk.addProperty("USER_NAME", c.opt("hr_name").isEmpty() ? str(hr, "USER_NAME") : c.opt("hr_name"));
        clerk.addProperty("B_ENABLE", 1);
        clerk.addProperty("GROUP_ID", "");
        clerk.addProperty("GROUP_NAME", "");
        clerk.addProperty("STORE_ID", store);
        clerk.addProperty("CREATE_USER", c.opt("user_id"));
        s.table("clerks").add(clerk);
        return StoreServer.done("添加成功", null);
    }

    /** Gives a clerk the counter groups whose codes group_id joins (none clears them). */
    private static Object setCabinet(StoreServer s, Call c) throws StoreServer.Refusal {
        JsonObject clerk = clerk(s, c);
        List<JsonObject> groups = new ArrayList<>();
        for (String code : codes(c.opt("group_id"))) {
            JsonObject group = s.find("groups", "sale_code", code);
            if (group == null) {
                throw new StoreServer.Refusal(1, "柜组不存在: " + code);
            }
            groups.add(group);
        }
        clerk.addProperty("GROUP_ID", join(groups, g -> str(g, "sale_code")));
        clerk.addProperty("GROUP_NAME", join(groups, g -> str(g, "sale_name")));
        return StoreServer.done("设置成功", null);
    }

    private static String join(List<JsonObject> records, Function<JsonObject, String> field) {
        return records.stream().map(field).collect(Collectors.joining(","));
    }

    /** The stock of a material (matnr) in a plant (werks) and storage location (lgort), as the text the screen shows. */
    private static Object stock(StoreServer s, Call c) throws StoreServer.Refusal {
        s.user(c);
        String matnr = c.param("matnr"), werks = c.param("werks"), lgort = c.param("lgort");
        JsonObject stock = s.rows("stock").stream()
                .filter(r -> str(r, "MATNR").equals(matnr) && str(r, "WERKS").equals(werks) && str(r, "LGORT").equals(lgort))
                .findFirst().orElseThrow(() -> new StoreServer.Refusal(1, "未查询到库存"));
        return "物料: " + matnr + " " + str(stock, "MAKTX") + "\n工厂: " + werks + "  库存地点: " + lgort
                + "\n库存数量: " + str(stock, "LABST") + " " + str(stock, "MEINS");
    }
}
