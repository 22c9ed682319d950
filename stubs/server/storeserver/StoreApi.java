/*
 * Part of the store server stand-in (see StoreServer.java): the paths under /Store (the store's
 * deliveries and bookings, both Goods records of the table "tasks" told apart by SendType 0 and 1;
 * locations; the booking form's choices; vehicle positions; photos).
 */
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static storeserver.StoreServer.str;

class StoreApi {
    /** Billing of a booking: per km of its GPS mileage and per hour between its actual start and end. */
    private static final double PER_KM = 3.0, PER_HOUR = 30.0;

    static void register(StoreServer s) {
        s.on("/Store/GetStoreInfor_ReceiveD_useExtention", c -> tasks(s, c));
        s.on("/Store/GetInfor", c -> {
            s.user(c);
            return s.data.get("infor");
        });
        s.on("/Store/GetLocationList", c -> locations(s, c));
        s.on("/Store/SaveSpecial", c -> saveBooking(s, c));
        s.on("/Store/SaveGps", c -> saveGps(s, c));
        s.on("/Store/SetDispatchPlanStatus_SendCompleted", c -> sendCompleted(s, c));
        s.on("/Store/GetVehicleInfo_new", c -> vehicle(s, c));
        s.on("/Store/Upload", c -> upload(s, c));
    }

    /**
     * One store's deliveries (SendType 0, the default) or bookings (SendType 1), newest first,
     * a page at a time; yyyyMM ("yyyyMM" or "yyyy-MM"; "null" for all months) and search narrow them.
     */
    private static Object tasks(StoreServer s, Call c) throws StoreServer.Refusal {
        s.user(c);
        String store = c.param("StoreID");
        String type = c.opt("SendType").isEmpty() ? "0" : c.opt("SendType");
        String month = c.opt("yyyyMM").replace("-", "");
        String search = c.opt("search").trim().toUpperCase();
        List<JsonObject> rows = s.rows("tasks").stream()
                .filter(t -> str(t, "StoreID").equals(store) && str(t, "SendType").equals(type)
                        && (month.isEmpty() || month.equals("null") || str(t, "CREATETIME").replace("-", "").startsWith(month))
                        && matches(t, search, "TaskName", "Vehicle_Number", "DRIVER", "StartPointName", "EndPointName"))
                .sorted(Comparator.comparing((JsonObject t) -> str(t, "CREATETIME")).reversed())
                .collect(Collectors.toList());
        return StoreServer.page(rows, c);
    }

    /** The locations whose name, number or city holds locationcode, a page at a time. */
    private static Object locations(StoreServer s, Call c) throws StoreServer.Refusal {
        s.user(c);
        String code = c.opt("locationcode").trim().toUpperCase();
        List<JsonObject> rows = s.rows("locations").stream()
                .filter(l -> matches(l, code, "Name", "Number", "CITY"))
                .collect(Collectors.toList());
        return StoreServer.page(rows, c);
    }

    private static boolean matches(JsonObject record, String text, String... fields) {
        for (String field : fields) {
            if (str(record, field).toUpperCase().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Saves the booking form (a YuYueInfo in "json") as a booking of the user's store, waiting for a vehicle. */
    private static Object saveBooking(StoreServer s, Call c) throws StoreServer.Refusal {
        JsonObject user = s.user(c);
        JsonObject form = StoreServer.json(c, "json").getAsJsonObject();
        JsonObject start = s.find("locations", "Id", str(form, "START_POINT_ID"));
        JsonObject end = s.find("locations", "Id", str(form, "END_POINT_ID"));
        JsonObject infor = s.data.getAsJsonObject("infor");
        JsonObject fleet = choice(infor, "query_center", "FLEET_ID", str(form, "FLEET_ID"));
        JsonObject length = choice(infor, "query_length", "ID", str(form, "VEHICLE_MODEL"));
        JsonObject type = choice(infor, "query_Type", "PLAN_TYPE_ID", str(form, "PLAN_TYPE_ID"));
        if (start == null || end == null) {
            throw new StoreServer.Refusal(1, "请选择起始地和目的地");
        }
        if (fleet == null || length == null || type == null) {
            throw new StoreServer.Refusal(1, "请选择车队、车型和用车类型");
        }
        for (String field : new String[]{"REQUEST_START_TIME", "REQUEST_ARRIVAL_TIME", "NUM", "WEIGHT", "VOLUME"}) {
            if (str(form, field).isEmpty()) {
                throw new StoreServer.Refusal(1, "缺少参数 " + field);
            }
        }
        String now = StoreServer.now();
        String id = String.valueOf(1 + s.rows("tasks").stream().mapToInt(t -> StoreServer.number(str(t, "TaskID"), 0)).max().orElse(0));
        JsonObject stop = new JsonObject();
        stop.addProperty("Name", str(user, "BELONGS_STORES_NAME"));
        JsonObject task = new JsonObject();
        task.addProperty("TaskID", id);
        task.addProperty("TaskName", "YY" + now.substring(0, 10).replace("-", "") + id);
        task.addProperty("DispatchType", str(type, "PLAN_TYPE"));
        task.addProperty("SendType", 1);
        task.addProperty("StoreID", str(user, "BELONGS_SOTRES_ID"));
        task.addProperty("ZT", "待派车");
        task.addProperty("FLEET", str(fleet, "FLEET"));
        task.addProperty("LENGTH", str(length, "Length"));
        task.addProperty("START_LOCATION_NAME", str(start, "Name"));
        task.addProperty("END_LOCATION_NAME", str(end, "Name"));
        task.addProperty("StartPointName", str(start, "Name"));
        task.addProperty("EndPointName", str(end, "Name"));
        task.addProperty("REQUEST_START_TIME", str(form, "REQUEST_START_TIME"));
        task.addProperty("REQUEST_ARRIVAL_TIME", str(form, "REQUEST_ARRIVAL_TIME"));
        task.addProperty("StoreNum", str(form, "NUM"));
        task.addProperty("StoreWeight", str(form, "WEIGHT"));
        task.addProperty("StoreVolume", str(form, "VOLUME"));
        task.addProperty("GOODS_DESC", str(form, "GOODS_DESC"));
        task.addProperty("APPLICANT_USER", str(user, "ID"));
        task.addProperty("NC_DEP_NAME", str(user, "DEPARTMENT_NAME"));
        task.addProperty("CREATE_DATE", now);
        task.addProperty("CREATETIME", now);
        JsonArray stops = new JsonArray();
        stops.add(stop);
        task.add("CurrentStore", stops);
        s.table("tasks").add(task);
        return "新增成功";
    }

    private static JsonObject choice(JsonObject infor, String list, String field, String value) {
        for (JsonElement e : infor.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject task(StoreServer s, Call c) throws StoreServer.Refusal {
        JsonObject task = s.find("tasks", "TaskID", c.param("job_id"));
        if (task == null) {
            throw new StoreServer.Refusal(1, "用车计划不存在");
        }
        return task;
    }

    /** Corrects a booking's actual start and end (while 待审核) and bills it again from them. */
    private static Object saveGps(StoreServer s, Call c) throws StoreServer.Refusal {
        s.user(c);
        JsonObject task = task(s, c);
        if (!str(task, "Vehicle_Number").equals(c.param("VehicleNumber"))) {
            throw new StoreServer.Refusal(1, "车号与用车计划不符");
        }
        if (!"待审核".equals(str(task, "ZT"))) {
            throw new StoreServer.Refusal(1, "当前状态不能修改时间");
        }
        double hours;
        try {
            hours = Duration.between(time(c.param("start")), time(c.param("end"))).toMinutes() / 60.0;
        } catch (DateTimeParseException e) {
            throw new StoreServer.Refusal(1, "时间格式错误");
        }
        if (hours < 0) {
            throw new StoreServer.Refusal(1, "开始时间不能晚于结束时间");
        }
        double km;
        try {
            km = Double.parseDouble(str(task, "GPSMILEAGE"));
        } catch (NumberFormatException e) {
            km = 0;
        }
        task.addProperty("TimC", c.param("start"));
        task.addProperty("TimD", c.param("end"));
        task.addProperty("BILLING_MILEAGE", StoreServer.decimal(km));
        task.addProperty("BILLING_TIME", StoreServer.decimal(hours));
        task.addProperty("Freight", StoreServer.decimal(km * PER_KM + hours * PER_HOUR));
        JsonObject data = new JsonObject();
        data.add("BILLING_MILEAGE", task.get("BILLING_MILEAGE"));
        data.add("BILLING_TIME", task.get("BILLING_TIME"));
        data.add("TOTALFREIGHT", task.get("Freight"));
        return data;
    }

    private static LocalDateTime time(String text) {
        String t = text.trim();
        return LocalDateTime.parse(t.length() == 16 ? t + ":00" : t, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Confirms the costs of a finished booking: 完成 becomes 已确认. */
    private static Object sendCompleted(StoreServer s, Call c) throws StoreServer.Refusal {
        s.user(c);
        JsonObject task = task(s, c);
        if (!"完成".equals(str(task, "ZT"))) {
            throw new StoreServer.Refusal(1, "当前状态不能确认费用");
        }
        task.addProperty("ZT", "已确认");
        return "Update_successful";
    }

    /**
     * A vehicle's position with the stores of its task (CURRENT_STORE "1" for store_id), in the
     * reply BaiduGpsBase reads: {"result":{"code":1,"message":..,"data":[..]}}; code 0 when unknown.
     */
    private static Object vehicle(StoreServer s, Call c) {
        JsonObject found = s.find("vehicles", "Vehicle", c.opt("vehicleNumber"));
        JsonObject result = new JsonObject();
        result.addProperty("code", found == null ? 0 : 1);
        result.addProperty("message", found == null ? "未找到车辆位置" : "成功");
        if (found != null) {
            JsonObject vehicle = found.deepCopy();
            JsonObject task = s.find("tasks", "TaskID", c.opt("job_id"));
            if (task != null && task.has("Stops")) {
                JsonArray stores = new JsonArray();
                for (JsonElement id : task.getAsJsonArray("Stops")) {
                    JsonObject store = s.find("stores", "ID", id.getAsString());
                    JsonObject gps = new JsonObject();
                    for (String field : new String[]{"ID", "LOCATION_NAME", "GPS_LAT", "GPS_LON"}) {
                        gps.add(field, store.get(field));
                    }
                    gps.addProperty("CURRENT_STORE", id.getAsString().equals(c.opt("store_id")) ? "1" : "0");
                    stores.add(gps);
                }
                vehicle.add("StoreGPSData", stores);
            }
            JsonArray data = new JsonArray();
            data.add(vehicle);
            result.add("data", data);
        }
        JsonObject body = new JsonObject();
        body.add("result", result);
        return new StoreServer.Raw(body);
    }

    /** Keeps the photo sent as "image" and answers its path; listed in "photos" with its store. */
    private static Object upload(StoreServer s, Call c) throws StoreServer.Refusal {
        JsonObject user = s.user(c);
        String store = c.param("StoreID");
        Map.Entry<String, byte[]> image = c.files.get("image");
        if (image == null) {
            throw new StoreServer.Refusal(1, "缺少参数 image");
        }
        String path = s.keep(image);
        JsonObject photo = new JsonObject();
        photo.addProperty("StoreID", store);
        photo.addProperty("USER_ID", str(user, "ID"));
        photo.addProperty("PATH", path);
        photo.addProperty("CREATETIME", StoreServer.now());
        s.table("photos").add(photo);
        return path;
    }
}
