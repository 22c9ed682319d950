/*
 * Part of the store server stand-in (see StoreServer.java): Baidu's coordinate conversion
 * (/geoconv/v1/), which the vehicle map calls outside the store server. It turns each "lon,lat" of
 * "coords" (pairs joined by ';') into map coordinates by the common GCJ-02 to BD-09 offset, and
 * answers as that service does: {"status":0,"result":[{"x":lon,"y":lat},..]}.
 */
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class GeoconvApi {
    static void register(StoreServer s) {
        s.on("/geoconv/v1/", GeoconvApi::convert);
        s.on("/geoconv/v1", GeoconvApi::convert);
    }

    private static Object convert(Call c) {
        JsonObject body = new JsonObject();
        JsonArray result = new JsonArray();
        try {
            // The from, to and ak fields are ignored: every pair is converted as GCJ-02 to BD-09,
            // whatever from and to name.
            for (String pair : c.opt("coords").split(";")) {
                String[] lonLat = pair.split(",");
                double x = Double.parseDouble(lonLat[0]), y = Double.parseDouble(lonLat[1]);
                double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
                double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
                JsonObject point = new JsonObject();
                point.addProperty("x", z * Math.cos(theta) + 0.0065);
                point.addProperty("y", z * Math.sin(theta) + 0.006);
                result.add(point);
            }
        } catch (RuntimeException e) {
            body.addProperty("status", 24);
            body.addProperty("message", "coords格式非法");
            return new StoreServer.Raw(body);
        }
        body.addProperty("status", 0);
        body.add("result", result);
        return new StoreServer.Raw(body);
    }
}
