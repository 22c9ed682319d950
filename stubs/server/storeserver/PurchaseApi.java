/*
 * Part of the store server stand-in (see StoreServer.java): the paths under /Purchase for the
 * buyer's tasks (loads on a vehicle, ended or voided, dispatched to stores as receipts) and for
 * the stores that confirm those receipts. Summaries, goods and vehicles: PurchaseSummaryApi.
 * Records and helpers: PurchaseRecords.
 */
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import storeserver.StoreServer.Refusal;

class PurchaseApi extends PurchaseRecords {

    PurchaseApi(StoreServer server) {
        super(server);
    }

    static void register(StoreServer server) throws IOException {
        PurchaseApi api = new PurchaseApi(server);
        api.seedPhotos();
        api.on("GetLoadCargoListByLicense_Number_Buyer", api::loadList);
        api.on("GetReceivingListByLicense_Number_Buyer", api::receiptList);
        api.on("GetLoarCargoInfo_NotFinish_Buyer", api::packages);
        api.on("IsAllowReceipt_Buyer", c -> api.records().get("locked").getAsBoolean() ? "false" : "true");
        api.on("EndPrompt", api::endPrompt);
        api.on("EndPrompt_SCR", api::endPrompt);
        api.on("PurchasersUpdateStatus", api::endTask);
        api.on("DeleteLoadCargoInfo_Buyer", api::deleteLoad);
        api.on("GetBillTpye_Buyer", api::billTypes);
        api.on("IsHaveLoadCargoInfo_Buyer", api::loadIds);
        api.on("GetLocationListAll_Buyer", api::locations);
        api.on("CheckedStoreStatus_Buyer", api::storeStatus);
        api.on("GetStoreInfo_LoadCargo_Buyer", api::storeLoads);
        api.on("GetStoreInfo_LoadCargo_ScanQrCode", api::scannedLoads);
        api.on("GetDdpCargoToolComBoxList", c -> api.records().getAsJsonArray("tools"));
        api.on("CheckedPiecewiseGoods_Buyer", api::piecewise);
        api.on("GetReceivingPrompts", api::prompts);
        api.on("CreateReceiptConfirmation_Buyer", c -> api.createReceipt(c, true));
        api.on("CreateReceiptConfirmation", c -> api.createReceipt(c, false));
        api.on("Upload_Buyer", c -> api.upload(c, "BuyerID"));
        api.on("Upload_Store", c -> api.upload(c, "StoreID"));
        api.on("CancelReceiveInfoByBuyer", api::cancelReceipt);
        api.on("GetReceivingInfosByPid_Buyer", api::buyerReceipt);
        api.on("ConfirmReceipt_Buyer", api::buyerConfirm);
        api.on("GetHistoryByLicense_Number_Buyer", api::history);
        api.on("GetHistoryDetailsByPid_Buyer", api::historyDetail);
        api.on("GetReceivingInfosByStoreNo_Store", c -> api.storeReceipts(api.store(c.param("storeId")), true));
        api.on("GetReceivingInfosByStoreId_Store", api::storeReceipt);
        api.on("ConfirmReceipt_Store", api::storeConfirm);
        api.on("GetReceivingInformationHistory", api::storeHistory);
        api.on("GetReceivingInformation_ToolsDetails", api::storeReceiptTools);
        PurchaseSummaryApi.register(server);
    }

    // ---- loads ----

    /** A vehicle's loads (any vehicle when licence is ""), narrowed by user and bill type when not "". */
    List<JsonObject> loads(String licence, String userId, String billType, boolean open) {
        List<JsonObject> loads = new ArrayList<>();
        for (JsonObject load : rows("loads")) {
            if ((licence.isEmpty() || s(load, "LICENSE_NUMBER").equals(licence))
                    && (userId.isEmpty() || s(load, "USER_ID").equals(userId))
                    && (billType.isEmpty() || s(load, "BILL_TYPE").equals(billType))
                    && open != "2".equals(s(load, "STATUS"))) {
                loads.add(load);
            }
        }
        return loads;
    }

    JsonObject loadOfDetail(String detailId) throws Refusal {
        for (JsonObject load : rows("loads")) {
            if (detail(load, detailId) != null) {
                return load;
            }
        }
        throw refuse("商品行不存在: " + detailId);
    }

    static JsonObject detail(JsonObject load, String detailId) {
        for (JsonObject d : details(load)) {
            if (s(d, "ID").equals(detailId)) {
                return d;
            }
        }
        return null;
    }

    JsonObject loadView(JsonObject load) {
        JsonObject v = load.deepCopy();
        v.addProperty("BILL_TYPE_NAME", s(find("billTypes", "Value", s(load, "BILL_TYPE")), "Display"));
        v.addProperty("USER_NAME", userName(s(load, "USER_ID")));
        v.addProperty("DRIVER_PHONE", s(find("vehicles", "LICENSE_NUMBER", s(load, "LICENSE_NUMBER")), "DRIVER_PHONE"));
        v.addProperty("CENTERNAME", s(find("centres", "CENTERNO", s(load, "CENTERNO")), "DCNAME"));
        JsonArray details = new JsonArray();
        for (JsonObject d : details(load)) {
            details.add(detailView(load, d));
        }
        v.add("Details", details);
        return v;
    }

    JsonObject detailView(JsonObject load, JsonObject d) {
        JsonObject v = d.deepCopy();
        JsonObject goods = goods(s(d, "GOODS_NO"));
        for (String key : new String[]{"JPRICE", "RPRICE", "SCALESRATE"}) {
            v.addProperty(key, s(d, key));
        }
        v.addProperty("DP_LOADCARGO_INFO_ID", s(load, "ID"));
        v.addProperty("GOODS_NAME", s(goods, "FNAME"));
        v.addProperty("UNIT", s(goods, "UNIT"));
        v.addProperty("SECOND_UNIT", s(goods, "SECOND_UNIT"));
        return v;
    }

    JsonObject loadByInvoice(Call c) throws Refusal {
        JsonObject load = need("loads", "INVOICE", c.param("INVOICE"), "发货单");
        if (!s(load, "LICENSE_NUMBER").equals(c.param("LICENSE_NUMBER"))) {
            throw refuse("发货单" + s(load, "INVOICE") + "不在车辆" + c.param("LICENSE_NUMBER") + "上");
        }
        return load;
    }

    /** Refuses another buyer's load, or a load of another bill type than the caller names. */
    static void mine(JsonObject load, String userId, String billType) throws Refusal {
        if (!s(load, "USER_ID").equals(userId)) {
            throw refuse("不是您的发货单");
        }
        if (!s(load, "BILL_TYPE").equals(billType)) {
            throw refuse("单据类型不符");
        }
    }

    // ---- receipts ----

    /** [receipt, line] of every line dispatching one load detail. */
    List<JsonObject[]> linesOf(String detailId) {
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject r : rows("receipts")) {
            for (JsonObject line : children(r, "Lines")) {
                if (s(line, "DETAIL_ID").equals(detailId)) {
                    found.add(new JsonObject[]{r, line});
                }
            }
        }
        return found;
    }

    /** The quantity sent off: the real one where the line has it (bill type 2), else the receipt one. */
    static double real(JsonObject line) {
        return qty(s(line, "REAL_QUANTITY").isEmpty() ? s(line, "RECEIPT_QUANTITY") : s(line, "REAL_QUANTITY"));
    }

    /** What the stores got of a load detail, leaving out one receipt (the one being replaced). */
    double dispatched(String detailId, JsonObject skip) {
        double sum = 0;
        for (JsonObject[] rl : linesOf(detailId)) {
            sum += rl[0] == skip ? 0 : real(rl[1]);
        }
        return sum;
    }

    double received(String detailId) {
        double sum = 0;
        for (JsonObject[] rl : linesOf(detailId)) {
            sum += qty(s(rl[1], "RECEIPT_QUANTITY"));
        }
        return sum;
    }

    List<JsonObject> receiptsOf(JsonObject load) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : rows("receipts")) {
            if (children(r, "Lines").stream().anyMatch(l -> s(l, "LOAD_ID").equals(s(load, "ID")))) {
                found.add(r);
            }
        }
        return found;
    }

    List<JsonObject> loadsOf(JsonObject receipt) {
        List<JsonObject> loads = new ArrayList<>();
        for (JsonObject line : children(receipt, "Lines")) {
            JsonObject load = find("loads", "ID", s(line, "LOAD_ID"));
            if (load != null && !loads.contains(load)) {
                loads.add(load);
            }
        }
        return loads;
    }

    /** The receipt a store has not confirmed yet for a vehicle's loads of a bill type ("" any). */
    JsonObject openReceipt(String storeNumber, String licence, String billType) {
        for (JsonObject r : rows("receipts")) {
            if ("10".equals(s(r, "STORE_STATE")) && s(r, "STORE_NUMBER").equals(storeNumber)
                    && s(r, "LICENSE_NUMBER").equals(licence) && (billType.isEmpty() || s(r, "BILL_TYPE").equals(billType))) {
                return r;
            }
        }
        return null;
    }

    /** A load that is not ended is "1" while some store has part of it, else "0". */
    void restatus() {
        for (JsonObject load : rows("loads")) {
            if (!"2".equals(s(load, "STATUS"))) {
                load.addProperty("STATUS", receiptsOf(load).isEmpty() ? "0" : "1");
            }
        }
    }

    JsonObject receiptView(JsonObject r) {
        JsonArray invoices = new JsonArray();
        List<String> numbers = new ArrayList<>();
        for (JsonObject load : loadsOf(r)) {
            invoices.add(obj("INVOICE", s(load, "INVOICE"), "PID", s(load, "ID")));
            numbers.add(s(load, "INVOICE"));
        }
        JsonObject v = obj("ID", s(r, "ID"), "BILL_TYPE", s(r, "BILL_TYPE"), "STORE_NUMBER", s(r, "STORE_NUMBER"),
                "STORE_NAME", storeName(s(r, "STORE_NUMBER")), "STORE_STATE", s(r, "STORE_STATE"),
                "CREATE_TIME", s(r, "CREATE_TIME"), "GOODS_RECEIPT_NAME", s(r, "GOODS_RECEIPT_NAME"),
                "GOODS_RECEIPT_TIME", s(r, "GOODS_RECEIPT_TIME"), "LICENSE_NUMBER", s(r, "LICENSE_NUMBER"),
                "DRIVER_NAME", s(find("vehicles", "LICENSE_NUMBER", s(r, "LICENSE_NUMBER")), "DRIVER_NAME"),
                "INVOICE", String.join(",", numbers));
        v.add("Details", invoices);
        return v;
    }

    JsonObject lineView(JsonObject r, JsonObject line) {
        JsonObject d = detail(find("loads", "ID", s(line, "LOAD_ID")), s(line, "DETAIL_ID"));
        JsonObject goods = goods(s(d, "GOODS_NO"));
        return obj("ID", s(line, "ID"), "PID", s(r, "ID"), "COMMODITY_CODE", s(d, "GOODS_NO"),
                "COMMODITY_NAME", s(goods, "FNAME"), "UNIT", s(goods, "UNIT"), "SECOND_UNIT", s(goods, "SECOND_UNIT"),
                "UNIT_PRICE", s(d, "PRICE"), "SHIP_QUANTITY", s(d, "SHIP_QUANTITY"),
                "RECEIPT_QUANTITY", s(line, "RECEIPT_QUANTITY"), "REAL_QUANTITY", s(line, "REAL_QUANTITY"),
                "IMG_URL", s(line, "IMG_URL"), "IMG_URL_DRIVER", s(line, "IMG_URL_DRIVER"));
    }

    /** A receipt's lines grouped by their load: [{ID, INVOICE, DEPCODE, key: lines}]. */
    JsonArray byLoad(JsonObject r, String key) {
        JsonArray groups = new JsonArray();
        for (JsonObject load : loadsOf(r)) {
            JsonArray lines = new JsonArray();
            for (JsonObject line : children(r, "Lines")) {
                if (s(line, "LOAD_ID").equals(s(load, "ID"))) {
                    lines.add(lineView(r, line));
                }
            }
            groups.add(obj("ID", s(load, "ID"), "INVOICE", s(load, "INVOICE"), "DEPCODE", s(load, "DEPCODE"), key, lines));
        }
        return groups;
    }

    JsonArray tools(JsonObject r) {
        JsonArray tools = new JsonArray();
        boolean confirmed = !"10".equals(s(r, "STORE_STATE"));
        for (JsonObject t : children(r, "Tools")) {
            JsonObject v = t.deepCopy();
            v.addProperty("PID", s(r, "ID"));
            v.addProperty("STAT", confirmed ? "1" : "0");
            v.addProperty("STAT_CN", confirmed ? "已收" : "未收");
            tools.add(v);
        }
        return tools;
    }

    /** The screens take a missing tools list for "no tools". */
    JsonArray toolsOrNull(JsonObject r) {
        return r.getAsJsonArray("Tools").size() == 0 ? null : tools(r);
    }

    // ---- the buyer's tasks ----

    Object loadList(Call c) throws Refusal {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject load : loads(c.param("LICENSE_NUMBER"), s(user(c.param("userId")), "ID"), c.opt("BILL_TYPE"), true)) {
            views.add(loadView(load));
        }
        return array(views);
    }

    Object receiptList(Call c) throws Refusal {
        if (c.opt("LICENSE_NUMBER").isEmpty()) {
            throw refuse("请选择车辆");
        }
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject r : rows("receipts")) {
            if (s(r, "LICENSE_NUMBER").equals(c.opt("LICENSE_NUMBER")) && s(r, "CREATE_USER").equals(c.param("user_Id"))
                    && loadsOf(r).stream().anyMatch(load -> !"2".equals(s(load, "STATUS")))) {
                views.add(receiptView(r));
            }
        }
        return array(views);
    }

    Object packages(Call c) throws Refusal {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject load : loads(c.param("license_number"), c.param("userId"), "", true)) {
            JsonArray goods = new JsonArray();
            for (JsonObject d : details(load)) {
                JsonArray stores = new JsonArray();
                double receipt = 0;
                double real = 0;
                for (JsonObject[] rl : linesOf(s(d, "ID"))) {
                    receipt += qty(s(rl[1], "RECEIPT_QUANTITY"));
                    real += real(rl[1]);
                    stores.add(obj("STORE_NAME", storeName(s(rl[0], "STORE_NUMBER")),
                            "RECEIPT_QUANTITY", s(rl[1], "RECEIPT_QUANTITY"), "REAL_QUANTITY", fmt(real(rl[1]))));
                }
                goods.add(obj("GOODS_NAME", s(goods(s(d, "GOODS_NO")), "FNAME"), "GOODS_NO", s(d, "GOODS_NO"),
                        "RECEIPT_SUM", fmt(receipt), "REAL_SUM", fmt(real), "receList", stores));
            }
            groups.add(obj("INVOICE", s(load, "INVOICE"), "list", goods));
        }
        return array(groups);
    }

    /** What ending a task leaves: per goods shipped, received, sent off and lost; the tools used. */
    Object endPrompt(Call c) throws Refusal {
        JsonObject load = loadByInvoice(c);
        JsonArray info = new JsonArray();
        for (JsonObject d : details(load)) {
            double ship = qty(s(d, "SHIP_QUANTITY"));
            double receipt = received(s(d, "ID"));
            double real = dispatched(s(d, "ID"), null);
            info.add(obj("GOODS_NAME", s(goods(s(d, "GOODS_NO")), "FNAME"), "GOODS_NO", s(d, "GOODS_NO"),
                    "SHIP_QUANTITY", s(d, "SHIP_QUANTITY"), "RECEIPT_QUANTITY", fmt(receipt), "REALPLUS", fmt(real),
                    "SURPLUS", fmt(ship - real), "PREDLOSS", s(d, "SCALESRATE").isEmpty() ? "0" : s(d, "SCALESRATE"),
                    "REALLOSS", real == 0 ? "" : BigDecimal.valueOf((real - receipt) / real).setScale(4, RoundingMode.HALF_UP).toPlainString()));
        }
        Map<String, JsonObject> tools = new LinkedHashMap<>();
        for (JsonObject r : receiptsOf(load)) {
            for (JsonObject t : children(r, "Tools")) {
                JsonObject sum = tools.computeIfAbsent(s(t, "CARGOTOOLS_NUMBER"),
                        code -> obj("TOOL_CODE", code, "TOOL_NAME", s(t, "CARGOTOOLS_NAME"), "TOOL_QTY", "0"));
                sum.addProperty("TOOL_QTY", fmt(qty(s(sum, "TOOL_QTY")) + qty(s(t, "CARGOTOOLS_NUM"))));
            }
        }
        return obj("info", info, "Tools", array(new ArrayList<>(tools.values())));
    }

    Object endTask(Call c) throws Refusal {
        JsonObject load = loadByInvoice(c);
        mine(load, c.param("userid"), c.param("BILL_TYPE"));
        if ("2".equals(s(load, "STATUS"))) {
            throw refuse("任务已结束");
        }
        load.addProperty("STATUS", "2");
        load.addProperty("END_DATE", now());
        return ok("任务已结束", obj("mess", "发货单" + s(load, "INVOICE") + "任务已结束"));
    }

    /** Voids a load nothing was dispatched from; answers the summary query it came from. */
    Object deleteLoad(Call c) throws Refusal {
        JsonObject load = need("loads", "ID", c.param("pid"), "发货单");
        mine(load, c.param("userid"), c.param("BILL_TYPE"));
        if (!"0".equals(s(load, "STATUS"))) {
            throw refuse("2".equals(s(load, "BILL_TYPE")) ? "已分货的汇总单不能撤销" : "已分货的发货单不能作废");
        }
        List<String> days = new ArrayList<>();
        for (JsonObject d : details(load)) {
            for (String flowNo : s(d, "DLIDS").split(",")) {
                JsonObject line = find("summaryLines", "FLOWNO", flowNo);
                if (line != null) {
                    days.add(s(line, "YHDATE"));
                }
            }
        }
        if (days.isEmpty()) {
            days.add(date(s(load, "DELIVERY_DATE")));
        }
        Collections.sort(days);
        records().getAsJsonArray("loads").remove(load);
        JsonArray info = new JsonArray();
        info.add(obj("CENTERNO", s(load, "CENTERNO"), "DCNAME", s(find("centres", "CENTERNO", s(load, "CENTERNO")), "DCNAME"),
                "DEPCODE", s(load, "DEPCODE"), "FNAME", s(find("departments", "Value", s(load, "DEPCODE")), "Display"),
                "USERID", s(load, "USER_ID"), "YHDATE_START", days.get(0), "YHDATE_END", days.get(days.size() - 1)));
        return ok("撤销成功", info);
    }

    Object billTypes(Call c) throws Refusal {
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject t : rows("billTypes")) {
            int count = loads(c.param("license_number"), c.param("userId"), s(t, "Value"), true).size();
            types.add(obj("Value", s(t, "Value"), "Display", s(t, "Display"), "Count", count));
        }
        return array(types);
    }

    /** The ids of the open loads of a vehicle and bill type, "," joined ("" when there are none). */
    Object loadIds(Call c) throws Refusal {
        List<String> ids = new ArrayList<>();
        for (JsonObject load : loads(c.param("LICENSE_NUMBER"), c.param("UserId"), c.param("billType"), true)) {
            ids.add(s(load, "ID"));
        }
        return String.join(",", ids);
    }

    /** Stores whose number or name holds the search text, by region (the "regions" record). */
    Object locations(Call c) throws Refusal {
        for (String id : c.opt("ids").split(",")) {
            if (!id.isEmpty()) {
                need("loads", "ID", id, "发货单");
            }
        }
        Map<String, JsonArray> regions = new LinkedHashMap<>();
        for (JsonObject store : server.rows("stores")) {
            String number = s(store, "LOCATION_NUMBER");
            if (contains(number, c.opt("locationcode")) || contains(s(store, "LOCATION_NAME"), c.opt("locationcode"))) {
                String region = "其他";
                for (Map.Entry<String, JsonElement> r : records().getAsJsonObject("regions").entrySet()) {
                    region = r.getValue().getAsJsonArray().contains(new JsonPrimitive(number)) ? r.getKey() : region;
                }
                regions.computeIfAbsent(region, name -> new JsonArray())
                        .add(obj("LOCATION_NUMBER", number, "LOCATION_NAME", s(store, "LOCATION_NAME")));
            }
        }
        List<JsonObject> data = new ArrayList<>();
        regions.forEach((name, stores) -> data.add(obj("REGION_NAME", name, "LocationList", stores)));
        return data.isEmpty() ? ok("没有找到门店", new JsonArray()) : array(data);
    }

    Object storeStatus(Call c) throws Refusal {
        need("centres", "CENTERNO", c.param("centerno"), "配送中心");
        JsonObject store = store(c.param("storenumber"));
        if (!"1".equals(s(store, "ISENABLE"))) {
            throw refuse(s(store, "LOCATION_NAME") + "已停止营业，不能分货");
        }
        return ok("门店可以分货", null);
    }

    Object storeLoads(Call c) throws Refusal {
        String billType = c.opt("billType");
        List<JsonObject> loads = loads(c.param("LICENSE_NUMBER"), c.param("UserId"), billType, true);
        return storeInfo(loads, store(c.param("STORE_NUMBER")), c.param("LICENSE_NUMBER"), billType, c.form.containsKey("billType"));
    }

    /** The store's own scan of a vehicle: its loads of every buyer, for the user's store. */
    Object scannedLoads(Call c) throws Refusal {
        JsonObject store = store(s(user(c.param("UserId")), "BELONGS_STORES_BH"));
        return storeInfo(loads(c.param("LICENSE_NUMBER"), "", "", true), store, c.param("LICENSE_NUMBER"), "", false);
    }

    /**
     * The loads to dispatch to one store, with what its unconfirmed receipt already holds. The
     * screens with a bill type read them by delivery day ({DELIVERY_DATE, body}), the others flat.
     */
    JsonObject storeInfo(List<JsonObject> loads, JsonObject store, String licence, String billType, boolean byDay) throws Refusal {
        if (loads.isEmpty()) {
            throw refuse("该车辆没有需要分货的单据");
        }
        JsonObject open = openReceipt(s(store, "LOCATION_NUMBER"), licence, billType);
        Map<String, JsonObject> lines = new HashMap<>();
        for (JsonObject line : open == null ? new ArrayList<JsonObject>() : children(open, "Lines")) {
            lines.put(s(line, "DETAIL_ID"), line);
        }
        Map<String, JsonArray> days = new LinkedHashMap<>();
        JsonArray jobs = new JsonArray();
        for (JsonObject load : loads) {
            JsonObject body = loadView(load);
            for (JsonElement e : body.getAsJsonArray("Details")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject line = lines.get(s(d, "ID"));
                for (String key : new String[]{"RECEIPT_QUANTITY", "REAL_QUANTITY", "IMG_URL_DRIVER", "IMG_URL"}) {
                    d.addProperty(key, s(line, key));
                }
                d.addProperty("RECEIVINGINFO_ID", line == null ? "" : s(open, "ID"));
            }
            body.add("RECTOOLS", new JsonArray());
            jobs.add(body);
            days.computeIfAbsent(date(s(load, "DELIVERY_DATE")), day -> new JsonArray()).add(body);
        }
        if (byDay) {
            jobs = new JsonArray();
            for (Map.Entry<String, JsonArray> day : days.entrySet()) {
                jobs.add(obj("DELIVERY_DATE", day.getKey(), "body", day.getValue()));
            }
        }
        return obj("query_job", jobs, "RECTOOLS", open == null ? new JsonArray() : open.getAsJsonArray("Tools"));
    }

    Object piecewise(Call c) throws Refusal {
        need("centres", "CENTERNO", c.param("centerno"), "配送中心");
        need("departments", "Value", c.param("depcode"), "部门");
        JsonObject goods = need("goods", "PLUCODE", c.param("plucode"), "商品");
        if (goods.get("PIECEWISE").getAsBoolean()) {
            throw new Refusal(2, s(goods, "FNAME") + "为计件商品，收货量不能是小数");
        }
        return ok("不是计件商品", null);
    }

    /** Before a dispatch: per invoice what the stores would then have and what stays on the vehicle. */
    Object prompts(Call c) throws Refusal {
        String storeNumber = s(store(c.param("STORE_NUMBER")), "LOCATION_NUMBER");
        Map<String, Double> sent = new HashMap<>();
        List<JsonObject> loads = new ArrayList<>();
        for (JsonObject line : list(c, "receiInfoList")) {
            JsonObject load = loadOfDetail(s(line, "ID"));
            sent.merge(s(line, "ID"), num(s(line, "RECEIPT_QUANTITY"), "收货数量格式错误"), Double::sum);
            if (!loads.contains(load)) {
                loads.add(load);
            }
        }
        JsonArray data = new JsonArray();
        boolean left = false;
        for (JsonObject load : loads) {
            JsonObject replaced = openReceipt(storeNumber, s(load, "LICENSE_NUMBER"), s(load, "BILL_TYPE"));
            JsonArray rows = new JsonArray();
            for (JsonObject d : details(load)) {
                double total = dispatched(s(d, "ID"), replaced) + sent.getOrDefault(s(d, "ID"), 0.0);
                double surplus = qty(s(d, "SHIP_QUANTITY")) - total;
                left |= surplus != 0;
                rows.add(obj("GOODS_NAME", s(goods(s(d, "GOODS_NO")), "FNAME"), "GOODS_NO", s(d, "GOODS_NO"),
                        "SHIP_QUANTITY", s(d, "SHIP_QUANTITY"), "RECEIPT_QUANTITY", fmt(total), "SURPLUS", fmt(surplus)));
            }
            data.add(obj("INVOICE", s(load, "INVOICE"), "Detail", rows));
        }
        return left ? data : null;
    }

    /**
     * A dispatch to a store by the buyer (it waits for the store, state 10), or a store's own
     * receipt of a scanned vehicle (received at once, state 20). Either replaces the store's
     * unconfirmed receipt of the same vehicle and bill type.
     */
    Object createReceipt(Call c, boolean byBuyer) throws Refusal {
        JsonObject head = object(c, "receiInfo");
        List<JsonObject> sent = list(c, "receiInfoList");
        String storeNumber = s(store(field(head, "STORE_NUMBER")), "LOCATION_NUMBER");
        String licence = field(head, "LICENSE_NUMBER");
        String billType = c.opt("billType");
        if (sent.isEmpty()) {
            throw refuse("请填写收货信息");
        }
        JsonArray tools = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject t : list(c, "receiTools")) {
            JsonObject tool = need("tools", "CARGOTOOLS_NUMBER", field(t, "CARGOTOOLS_NUMBER"), "载具");
            if (!seen.add(s(tool, "CARGOTOOLS_NUMBER"))) {
                throw refuse("载具不能重复");
            }
            double n = num(s(t, "CARGOTOOLS_NUM"), "请填写载具数量");
            if (n <= 0) {
                throw refuse("请填写载具数量");
            }
            tools.add(obj("CARGOTOOLS_NUMBER", s(tool, "CARGOTOOLS_NUMBER"), "CARGOTOOLS_NAME", s(tool, "CARGOTOOLS_NAME"), "CARGOTOOLS_NUM", fmt(n)));
        }
        String type = s(loadOfDetail(s(sent.get(0), "ID")), "BILL_TYPE");
        JsonObject receipt = openReceipt(storeNumber, licence, type);
        Map<String, Double> totals = new HashMap<>();
        JsonArray lines = new JsonArray();
        for (JsonObject l : sent) {
            JsonObject load = loadOfDetail(s(l, "ID"));
            JsonObject d = detail(load, s(l, "ID"));
            JsonObject goods = goods(s(d, "GOODS_NO"));
            if (!s(load, "LICENSE_NUMBER").equals(licence) || "2".equals(s(load, "STATUS"))) {
                throw refuse("发货单" + s(load, "INVOICE") + "不是车辆" + licence + "未结束的单据");
            }
            if (!s(load, "BILL_TYPE").equals(billType.isEmpty() ? type : billType)) {
                throw refuse("单据类型不符");
            }
            double receiptQty = num(s(l, "RECEIPT_QUANTITY"), "收货数量格式错误");
            String realText = s(l, "REAL_QUANTITY");
            double real = realText.isEmpty() ? receiptQty : num(realText, "实际分货数格式错误");
            if (receiptQty <= 0 || real <= 0) {
                throw refuse("收货数量不能为0");
            }
            if (goods.get("PIECEWISE").getAsBoolean() && real % 1 != 0) {
                throw refuse(s(goods, "FNAME") + "为计件商品，收货量不能是小数");
            }
            if (totals.merge(s(d, "ID"), real, Double::sum) + dispatched(s(d, "ID"), receipt) > qty(s(d, "SHIP_QUANTITY")) + 1e-9) {
                throw refuse(s(goods, "FNAME") + "的分货数量超过装车数量" + s(d, "SHIP_QUANTITY"));
            }
            lines.add(obj("ID", newId("RL"), "LOAD_ID", s(load, "ID"), "DETAIL_ID", s(d, "ID"),
                    "RECEIPT_QUANTITY", fmt(receiptQty), "REAL_QUANTITY", realText.isEmpty() ? "" : fmt(real),
                    "IMG_URL_DRIVER", s(l, "IMG_URL_DRIVER"), "IMG_URL", byBuyer ? "" : s(l, "IMG_URL")));
        }
        String receiver = s(user(field(head, "CREATE_USER")), "User_Name");
        if (receipt == null) {
            receipt = obj("ID", newId("R"), "LICENSE_NUMBER", licence, "STORE_NUMBER", storeNumber, "BILL_TYPE", type,
                    "STORE_STATE", "10", "CREATE_USER", s(head, "CREATE_USER"), "CREATE_TIME", now(),
                    "GOODS_RECEIPT_NAME", "", "GOODS_RECEIPT_TIME", "");
            records().getAsJsonArray("receipts").add(receipt);
        }
        if (!byBuyer) {
            receipt.addProperty("STORE_STATE", "20");
            receipt.addProperty("GOODS_RECEIPT_NAME", receiver);
            receipt.addProperty("GOODS_RECEIPT_TIME", now());
        }
        receipt.add("Lines", lines);
        receipt.add("Tools", tools);
        restatus();
        return ok(byBuyer ? "分货成功" : "收货成功", s(receipt, "ID"));
    }

    /** Keeps the multipart file "image" among the uploads; answers its path. */
    Object upload(Call c, String ownerField) throws Refusal {
        c.param(ownerField);
        Map.Entry<String, byte[]> file = c.files.get("image");
        if (file == null) {
            throw refuse("请选择要上传的图片");
        }
        return server.keep(file);
    }

    Object cancelReceipt(Call c) throws Refusal {
        JsonObject r = need("receipts", "ID", c.param("pid"), "收货单");
        if (!s(r, "CREATE_USER").equals(c.param("user_id"))) {
            throw refuse("不是您分货的收货单");
        }
        if (!"10".equals(s(r, "STORE_STATE"))) {
            throw refuse("门店已确认收货，不能作废");
        }
        records().getAsJsonArray("receipts").remove(r);
        restatus();
        return ok("作废成功", null);
    }

    Object buyerReceipt(Call c) throws Refusal {
        JsonObject r = need("receipts", "ID", c.param("PID"), "收货单");
        return obj("RECINFO", receiptView(r), "RECLIST", byLoad(r, "Details"), "RECTOOLS", toolsOrNull(r));
    }

    /** The buyer takes the receipt as received for the store (off site, state 30). */
    Object buyerConfirm(Call c) throws Refusal {
        JsonObject r = need("receipts", "ID", c.param("pid"), "收货单");
        String name = s(user(c.param("buyerId")), "User_Name");
        if (!"10".equals(s(r, "STORE_STATE"))) {
            throw refuse("该收货单已确认");
        }
        r.addProperty("STORE_STATE", "30");
        r.addProperty("GOODS_RECEIPT_NAME", name);
        r.addProperty("GOODS_RECEIPT_TIME", now());
        return ok("确认收货成功", null);
    }

    Object history(Call c) throws Refusal {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject load : loads("", s(user(c.param("userId")), "ID"), "", false)) {
            views.add(loadView(load));
        }
        return array(views);
    }

    Object historyDetail(Call c) throws Refusal {
        JsonObject load = need("loads", "ID", c.param("pid"), "发货单");
        JsonObject view = loadView(load);
        JsonArray stores = new JsonArray();
        for (JsonObject r : receiptsOf(load)) {
            JsonArray lines = new JsonArray();
            for (JsonObject line : children(r, "Lines")) {
                if (s(line, "LOAD_ID").equals(s(load, "ID"))) {
                    lines.add(lineView(r, line));
                }
            }
            stores.add(obj("ID", s(r, "ID"), "STORE_NAME", storeName(s(r, "STORE_NUMBER")), "STORE_STATE", s(r, "STORE_STATE"),
                    "receList", lines, "receTools", tools(r)));
        }
        return obj("LoadCargoInfo", view, "LoadCargoList", view.get("Details"), "ReceInfos", stores);
    }

    // ---- the stores ----

    /** A store's receipts: the unconfirmed ones, or the confirmed ones (its history). */
    JsonArray storeReceipts(JsonObject store, boolean open) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject r : rows("receipts")) {
            if (s(r, "STORE_NUMBER").equals(s(store, "LOCATION_NUMBER")) && open == "10".equals(s(r, "STORE_STATE"))) {
                views.add(receiptView(r));
            }
        }
        return array(views);
    }

    Object storeReceipt(Call c) throws Refusal {
        if (c.opt("pid").isEmpty()) {
            return storeReceipts(store(c.param("StoreID")), true);
        }
        JsonObject r = need("receipts", "ID", c.param("pid"), "收货单");
        return obj("RECINFO", byLoad(r, "Details"), "RECTOOLS", toolsOrNull(r));
    }

    /** The store receives on site (state 20), with a photo on every line (imgUrl: [{ID, IMG_URL}]). */
    Object storeConfirm(Call c) throws Refusal {
        JsonObject user = user(c.param("userId"));
        JsonObject r = need("receipts", "ID", c.param("pid"), "收货单");
        if (!s(r, "STORE_NUMBER").equals(s(user, "BELONGS_STORES_BH"))) {
            throw refuse("不是本门店的收货单");
        }
        if (!"10".equals(s(r, "STORE_STATE"))) {
            throw refuse("该收货单已确认");
        }
        Map<String, String> photos = new HashMap<>();
        for (JsonObject photo : list(c, "imgUrl")) {
            photos.put(s(photo, "ID"), s(photo, "IMG_URL"));
        }
        List<String> lineIds = new ArrayList<>();
        for (JsonObject line : children(r, "Lines")) {
            lineIds.add(s(line, "ID"));
            if (photos.getOrDefault(s(line, "ID"), s(line, "IMG_URL")).isEmpty()) {
                throw refuse("请为" + s(lineView(r, line), "COMMODITY_NAME") + "拍照");
            }
        }
        if (!lineIds.containsAll(photos.keySet())) {
            throw refuse("商品行不在该收货单上");
        }
        for (JsonObject line : children(r, "Lines")) {
            line.addProperty("IMG_URL", photos.getOrDefault(s(line, "ID"), s(line, "IMG_URL")));
        }
        r.addProperty("STORE_STATE", "20");
        r.addProperty("GOODS_RECEIPT_NAME", s(user, "User_Name"));
        r.addProperty("GOODS_RECEIPT_TIME", now());
        return ok("收货成功", obj("mess", "收货成功"));
    }

    /** The user's store's confirmed receipts; INVOICE reads "invoice|department" here. */
    Object storeHistory(Call c) throws Refusal {
        JsonArray views = storeReceipts(store(s(user(c.param("userId")), "BELONGS_STORES_BH")), false);
        for (JsonElement v : views) {
            List<String> invoices = new ArrayList<>();
            for (JsonObject load : loadsOf(need("receipts", "ID", s(v.getAsJsonObject(), "ID"), "收货单"))) {
                invoices.add(s(load, "INVOICE") + "|" + s(load, "DEPCODE"));
            }
            v.getAsJsonObject().addProperty("INVOICE", String.join(",", invoices));
        }
        return views;
    }

    Object storeReceiptTools(Call c) throws Refusal {
        JsonObject r = need("receipts", "ID", c.param("PID"), "收货单");
        return obj("query_job", byLoad(r, "RECINFO"), "RECTOOLS", toolsOrNull(r));
    }
}
