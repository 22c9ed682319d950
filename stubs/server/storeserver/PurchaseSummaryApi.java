/*
 * Part of the store server stand-in (see StoreServer.java): the paths under /Purchase for goods
 * summaries (the goods stores asked for, summed per goods and shipped as bill type 2 loads), the
 * goods, centres and departments they are picked from, and the buyer's vehicles and drivers.
 * Records and helpers: PurchaseRecords.
 */
package storeserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import storeserver.StoreServer.Refusal;

class PurchaseSummaryApi extends PurchaseRecords {

    PurchaseSummaryApi(StoreServer server) {
        super(server);
    }

    static void register(StoreServer server) {
        PurchaseSummaryApi api = new PurchaseSummaryApi(server);
        api.on("GetTdcs", c -> api.records().getAsJsonArray("centres"));
        api.on("GetDEPCODE", c -> api.records().getAsJsonArray("departments"));
        api.on("GetShipQuantity", c -> s(api.records(), "shipQuantity"));
        api.on("GetYHDetail", api::yhDetail);
        api.on("GetGoodsSummaryViews", api::goodsSummary);
        api.on("CreateSummaryDoc", api::createSummary);
        api.on("SetSummaryEnd", api::endSummary);
        api.on("SaveYhDetail", api::saveYh);
        api.on("GetYhGoodsInfos", api::goodsSearch);
        api.on("GetVehicleSelectionList", c -> array(api.vehicles(c.param("UserId"), "")));
        api.on("GetOutVehicleList_BuyerNew", c -> array(api.vehicles(c.param("userid"), c.opt("wher"))));
        api.on("AddOutVehicle_Buyer", api::addVehicle);
    }

    /** The loads' goods lines that ship some of these summary lines. */
    List<JsonObject> shipping(Set<String> flowNos) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject load : rows("loads")) {
            for (JsonObject d : details(load)) {
                if (Arrays.stream(s(d, "DLIDS").split(",")).anyMatch(flowNos::contains)) {
                    found.add(d);
                }
            }
        }
        return found;
    }

    /** "2" ended, "1" being shipped by a load, "0" not summed up yet. */
    String state(JsonObject line) {
        if (line.get("ENDED").getAsBoolean()) {
            return "2";
        }
        return shipping(Set.of(s(line, "FLOWNO"))).isEmpty() ? "0" : "1";
    }

    /** The summary lines a search (queryItem_YH) finds. */
    List<JsonObject> query(Call c) throws Refusal {
        JsonObject q = object(c, "queryItem_YH");
        if (s(q, "CENTERNO").isEmpty()) {
            throw refuse("请选择配送中心");
        }
        if (s(q, "DEPCODE").isEmpty()) {
            throw refuse("请选择部门");
        }
        String from = s(q, "YHDATE_START");
        String to = s(q, "YHDATE_END");
        String key = s(q, "KEYWORD");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject line : rows("summaryLines")) {
            String day = s(line, "YHDATE");
            if (s(line, "CENTERNO").equals(s(q, "CENTERNO")) && s(line, "DEPCODE").equals(s(q, "DEPCODE"))
                    && (s(q, "YHSTATE").isEmpty() || s(q, "YHSTATE").equals(state(line)))
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)
                    && (key.isEmpty() || contains(s(line, "PLUCODE"), key) || contains(s(goods(s(line, "PLUCODE")), "FNAME"), key)
                    || contains(storeName(s(line, "STORENUMBER")), key))) {
                found.add(line);
            }
        }
        return found;
    }

    Object yhDetail(Call c) throws Refusal {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject line : query(c)) {
            JsonObject v = line.deepCopy();
            v.remove("ENDED");
            v.addProperty("HZSTATE", state(line));
            v.addProperty("FNAME", s(goods(s(line, "PLUCODE")), "FNAME"));
            v.addProperty("STORENAME", storeName(s(line, "STORENUMBER")));
            v.addProperty("VENDORNO", s(line, "CENTERNO"));
            views.add(v);
        }
        return views.isEmpty() ? null : array(views);
    }

    /** The found lines summed per goods: asked (YHQTY), shipped (YZCQTY) and still to ship (ZCQTY). */
    Object goodsSummary(Call c) throws Refusal {
        Map<String, List<JsonObject>> byGoods = new LinkedHashMap<>();
        for (JsonObject line : query(c)) {
            byGoods.computeIfAbsent(s(line, "PLUCODE"), code -> new ArrayList<>()).add(line);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byGoods.entrySet()) {
            Set<String> flowNos = new LinkedHashSet<>();
            Set<String> stores = new LinkedHashSet<>();
            double asked = 0;
            double shipped = 0;
            for (JsonObject line : e.getValue()) {
                flowNos.add(s(line, "FLOWNO"));
                stores.add(storeName(s(line, "STORENUMBER")));
                asked += qty(s(line, "YHQTY"));
            }
            for (JsonObject d : shipping(flowNos)) {
                shipped += qty(s(d, "SHIP_QUANTITY"));
            }
            JsonObject goods = goods(e.getKey());
            rows.add(obj("DLIDS", String.join(",", flowNos), "PLUCODE", e.getKey(), "FNAME", s(goods, "FNAME"),
                    "STORENAME", String.join(",", stores), "YHQTY", fmt(asked), "YZCQTY", fmt(shipped),
                    "ZCQTY", fmt(Math.max(0, asked - shipped)), "PREDLOSS", s(goods, "PREDLOSS"), "uPrice", s(goods, "PRICE"),
                    "ManFee", "0", "StuFee", "0"));
        }
        return rows.isEmpty() ? null : array(rows);
    }

    /** Ships the ticked goods on a vehicle: a new bill type 2 load of the head's buyer. */
    Object createSummary(Call c) throws Refusal {
        JsonObject head = object(c, "loadCargoInfo");
        List<JsonObject> rows = list(c, "loadCargoList");
        JsonObject vehicle = need("vehicles", "LICENSE_NUMBER", field(head, "LICENSE_NUMBER"), "车辆");
        need("centres", "CENTERNO", field(head, "CENTERNO"), "配送中心");
        need("departments", "Value", field(head, "DEPCODE"), "部门");
        if (!s(head, "VENDOR").isEmpty()) {
            need("centres", "CENTERNO", s(head, "VENDOR"), "调入配送中心");
        }
        String buyer = s(user(field(head, "CREATE_USER")), "ID");
        if (rows.isEmpty()) {
            throw refuse("请选择汇总信息");
        }
        List<JsonObject> details = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject goods = need("goods", "PLUCODE", field(row, "GOODS_NO"), "商品");
            for (String flowNo : field(row, "DLIDS").split(",")) {
                if ("2".equals(state(need("summaryLines", "FLOWNO", flowNo, "要货明细")))) {
                    throw refuse(s(goods, "FNAME") + "已结束汇总");
                }
            }
            double ship = num(s(row, "ZCQTY"), "请填写装车数量");
            double price = num(s(row, "JPRICE"), "请填写采购单价");
            if (ship <= 0) {
                throw refuse("请填写装车数量");
            }
            details.add(obj("ID", newId("LD"), "GOODS_NO", s(row, "GOODS_NO"), "SHIP_QUANTITY", fmt(ship),
                    "PRICE", fmt(price), "JPRICE", fmt(price), "RPRICE", s(row, "PRICE"), "SCALESRATE", s(row, "PREDLOSS"),
                    "DLIDS", s(row, "DLIDS")));
        }
        String invoice = "HZ" + today().replace("-", "") + newId("");
        records().getAsJsonArray("loads").add(obj("ID", newId("L"), "INVOICE", invoice, "LICENSE_NUMBER", s(vehicle, "LICENSE_NUMBER"),
                "DRIVER_NAME", s(head, "DRIVER_NAME").isEmpty() ? s(vehicle, "DRIVER_NAME") : s(head, "DRIVER_NAME"),
                "USER_ID", buyer, "BILL_TYPE", "2", "STATUS", "0", "IS_NOTICE", "0", "DELIVERY_DATE", now(), "END_DATE", "",
                "CENTERNO", s(head, "CENTERNO"), "DEPCODE", s(head, "DEPCODE"), "VENDOR", s(head, "VENDOR"),
                "CARFLAG", s(head, "CARFLAG"), "CARFEE", s(head, "CARFEE"), "TAXFLAG", s(head, "TAXFLAG"), "TAX", s(head, "TAX"),
                "OTHAMT", s(head, "OTHAMT"), "Details", array(details)));
        return ok("汇总成功，发货单号" + invoice, invoice);
    }

    /** Ends the summing up of lines being shipped (loadCargoList: [{DLIDS}]). */
    Object endSummary(Call c) throws Refusal {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject row : list(c, "loadCargoList")) {
            for (String flowNo : field(row, "DLIDS").split(",")) {
                JsonObject line = need("summaryLines", "FLOWNO", flowNo, "要货明细");
                String state = state(line);
                if (!"1".equals(state)) {
                    throw refuse(s(goods(s(line, "PLUCODE")), "FNAME") + ("2".equals(state) ? "已结束汇总" : "未汇总，不能结束汇总"));
                }
                lines.add(line);
            }
        }
        if (lines.isEmpty()) {
            throw refuse("请选择汇总信息");
        }
        lines.forEach(line -> line.addProperty("ENDED", true));
        return ok("汇总已结束", null);
    }

    /** A store's wish for goods, added by the buyer (yhdetail: PostYHBean). */
    Object saveYh(Call c) throws Refusal {
        JsonObject yh = object(c, "yhdetail");
        need("centres", "CENTERNO", field(yh, "CENTERNO"), "配送中心");
        need("departments", "Value", field(yh, "DEPCODE"), "部门");
        JsonObject goods = need("goods", "PLUCODE", field(yh, "PLUCODE"), "商品");
        if (!s(goods, "DEPCODE").equals(s(yh, "DEPCODE"))) {
            throw refuse(s(goods, "FNAME") + "不属于该部门");
        }
        JsonObject store = store(field(yh, "STORENUMBER"));
        double n = num(field(yh, "YHQTY"), "要货量格式错误");
        if (n <= 0) {
            throw refuse("要货量必须大于0");
        }
        String flowNo = newId("YH");
        records().getAsJsonArray("summaryLines").add(obj("FLOWNO", flowNo, "CENTERNO", s(yh, "CENTERNO"), "DEPCODE", s(yh, "DEPCODE"),
                "STORENUMBER", s(store, "LOCATION_NUMBER"), "PLUCODE", s(yh, "PLUCODE"), "YHQTY", fmt(n), "YHDATE", today(),
                "CREATEDATE", now(), "CREATEUSER", s(yh, "CREATEUSER"), "ENDED", false));
        return ok("添加成功", flowNo);
    }

    Object goodsSearch(Call c) throws Refusal {
        need("centres", "CENTERNO", c.param("CENTERNO"), "配送中心");
        need("departments", "Value", c.param("depCode"), "部门");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : rows("goods")) {
            if (s(goods, "DEPCODE").equals(c.param("depCode"))
                    && (contains(s(goods, "PLUCODE"), c.opt("keyWords")) || contains(s(goods, "FNAME"), c.opt("keyWords")))) {
                found.add(obj("PLUCODE", s(goods, "PLUCODE"), "FNAME", s(goods, "FNAME"), "UNIT", s(goods, "UNIT")));
            }
        }
        return found.isEmpty() ? ok("没有找到商品", array(found)) : array(found);
    }

    /** A buyer's drivers whose licence, name or phone holds the search text. */
    List<JsonObject> vehicles(String userId, String key) throws Refusal {
        String name = s(user(userId), "User_Name");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : rows("vehicles")) {
            if (s(v, "CREATE_USER").equals(userId) && (contains(s(v, "LICENSE_NUMBER"), key)
                    || contains(s(v, "DRIVER_NAME"), key) || contains(s(v, "DRIVER_PHONE"), key))) {
                found.add(obj("LICENSE_NUMBER", s(v, "LICENSE_NUMBER"), "DRIVER_NAME", s(v, "DRIVER_NAME"),
                        "DRIVER_PHONE", s(v, "DRIVER_PHONE"), "USER_NAME", name));
            }
        }
        return found;
    }

    Object addVehicle(Call c) throws Refusal {
        JsonObject v = object(c, "outVehicle");
        String licence = field(v, "LICENSE_NUMBER").trim().toUpperCase();
        field(v, "DRIVER_NAME");
        if (!s(v, "DRIVER_PHONE").matches("1\\d{10}")) {
            throw refuse("手机号格式不正确");
        }
        if (s(v, "PASSWORD").length() != 4) {
            throw refuse("密码长度为四位");
        }
        user(field(v, "CREATE_USER"));
        if (find("vehicles", "LICENSE_NUMBER", licence) != null) {
            throw refuse("车牌号" + licence + "已存在");
        }
        records().getAsJsonArray("vehicles").add(obj("LICENSE_NUMBER", licence, "DRIVER_NAME", s(v, "DRIVER_NAME"),
                "DRIVER_PHONE", s(v, "DRIVER_PHONE"), "PASSWORD", s(v, "PASSWORD"), "CREATE_USER", s(v, "CREATE_USER")));
        return ok("添加司机成功", null);
    }
}
