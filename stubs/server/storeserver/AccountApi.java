/*
 * Part of the store server stand-in (see StoreServer.java): the paths under /account and /Account
 * (login, the user and his store, the app version, devices, messages, passwords and SMS codes).
 */
package storeserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import static storeserver.StoreServer.str;

class AccountApi {
    private static final Random RANDOM = new Random();

    static void register(StoreServer s) {
        s.on("/account/Token", c -> token(s, c));
        s.on("/account/GetUser", c -> getUser(s, c));
        s.on("/account/GetUserDetail", c -> getUserDetail(s, c));
        s.on("/account/GetStoreCurrentVerison", c -> version(s));
        s.on("/account/SetUserCID", c -> setUserCid(s, c));
        s.on("/account/StoreCollectionDevice", c -> collectDevice(s, c));
        s.on("/account/GetMessage", c -> messages(s, c));
        s.on("/account/ChangPwd", c -> changePwd(s, c));
        s.on("/Account/GetPhoneByUserCode", c -> str(account(s, c), "phone"));
        s.on("/Account/SendSecurityCode", c -> sendCode(s, c));
        s.on("/Account/VerifySecurityCode", c -> verifyCode(s, c));
        s.on("/Account/ChangPwdByForget", c -> resetPwd(s, c));
    }

    /** A reply the Token bean reads: the envelope with access_token beside errcode. */
    private static Object token(StoreServer s, Call c) throws StoreServer.Refusal {
        JsonObject user = s.find("users", "User_Code", c.param("code"));
        if (user == null || !str(user, "pwd").equals(c.param("pwd"))) {
            throw new StoreServer.Refusal(1, "账号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(token, user);
        JsonObject body = StoreServer.envelope(0, "登录成功", null);
        body.addProperty("access_token", token);
        return new StoreServer.Raw(body);
    }

    private static Object getUser(StoreServer s, Call c) throws StoreServer.Refusal {
        JsonObject user = s.user(c);
        JsonObject data = new JsonObject();
        data.add("User", publicUser(user));
        data.add("Rights", user.get("rights"));
        return data;
    }

    private static Object getUserDetail(StoreServer s, Call c) throws StoreServer.Refusal {
        JsonObject user = s.user(c);
        JsonObject store = s.find("stores", "ID", str(user, "BELONGS_SOTRES_ID"));
        JsonObject data = new JsonObject();
        data.add("User", publicUser(user));
        data.add("Store", store);
        if (store != null) {
            data.addProperty("CarModelForbidden", str(store, "CarModelForbidden"));
            data.addProperty("PassportForbidden", str(store, "PassportForbidden"));
        }
        return data;
    }

    /** The user as the beans read him: no password or rights; the phone also as PHONE_NUMBER. */
    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("pwd");
        copy.remove("rights");
        copy.addProperty("PHONE_NUMBER", str(user, "phone"));
        return copy;
    }

    private static Object version(StoreServer s) {
        JsonObject data = new JsonObject();
        data.addProperty("APPNAME", "门店端App");
        data.addProperty("APPVERSIONCODE", str(s.data, "appVersion"));
        return data;
    }

    private static Object setUserCid(StoreServer s, Call c) throws StoreServer.Refusal {
        JsonObject user = s.user(c);
        String uuid = c.param("deviceUUID");
        JsonObject device = s.find("devices", "DEVICE_UUID", uuid);
        if (device == null) {
            device = new JsonObject();
            s.table("devices").add(device);
        }
        device.addProperty("DEVICE_UUID", uuid);
        device.addProperty("USER_ID", str(user, "ID"));
        if (!c.opt("cid").isEmpty()) {
            device.addProperty("CID", c.opt("cid"));
        }
        return null;
    }

    private static Object collectDevice(StoreServer s, Call c) throws StoreServer.Refusal {
        s.user(c);
        s.table("deviceInfo").add(StoreServer.json(c, "json"));
        JsonObject data = new JsonObject();
        data.addProperty("str_message", "0");
        return data;
    }

    /** The user's messages of one month (yearMonth "yyyy-MM"), newest first; isRead filters when sent. */
    private static Object messages(StoreServer s, Call c) throws StoreServer.Refusal {
        String userId = str(s.user(c), "ID");
        String month = c.param("yearMonth");
        String read = c.opt("isRead");
        return s.rows("messages").stream()
                .filter(m -> str(m, "MSG_RECEIVER").equals(userId) && str(m, "CREATE_TIME").startsWith(month)
                        && (read.isEmpty() || str(m, "IS_READ").equals(read)))
                .sorted(Comparator.comparing((JsonObject m) -> str(m, "CREATE_TIME")).reversed())
                .collect(Collectors.toList());
    }

    /** The ChangePwd bean reads data.success ("true") and data.errmsg, on refusals too. */
    private static Object changePwd(StoreServer s, Call c) throws StoreServer.Refusal {
        try {
            JsonObject user = s.user(c);
            if (!str(user, "pwd").equals(c.param("oldpwd"))) {
                throw new StoreServer.Refusal(1, "原密码错误");
            }
            user.addProperty("pwd", c.param("newpwd"));
            return pwdResult("true", "修改成功");
        } catch (StoreServer.Refusal r) {
            throw new StoreServer.Refusal(r.errcode, r.getMessage(), pwdResult("false", r.getMessage()));
        }
    }

    private static JsonObject pwdResult(String success, String errmsg) {
        JsonObject data = new JsonObject();
        data.addProperty("success", success);
        data.addProperty("errmsg", errmsg);
        return data;
    }

    /** The user the form field "accoount" (sic) names, and whose phone it sends when it sends one. */
    private static JsonObject account(StoreServer s, Call c) throws StoreServer.Refusal {
        JsonObject user = s.find("users", "User_Code", c.param("accoount"));
        if (user == null) {
            throw new StoreServer.Refusal(1, "账号不存在");
        }
        if (c.form.containsKey("phone") && !str(user, "phone").equals(c.param("phone"))) {
            throw new StoreServer.Refusal(1, "账号与手机号不匹配");
        }
        return user;
    }

    private static Object sendCode(StoreServer s, Call c) throws StoreServer.Refusal {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.securityCodes.put(str(account(s, c), "User_Code"), code);
        System.out.println("[storeserver] 短信验证码 " + c.opt("phone") + ": " + code);
        return StoreServer.done("验证码已发送", null);
    }

    private static Object verifyCode(StoreServer s, Call c) throws StoreServer.Refusal {
        String account = str(account(s, c), "User_Code");
        if (!c.param("securitycode").equals(s.securityCodes.get(account))) {
            throw new StoreServer.Refusal(1, "验证码错误");
        }
        s.securityCodes.remove(account);
        return StoreServer.done("验证成功", null);
    }

    private static Object resetPwd(StoreServer s, Call c) throws StoreServer.Refusal {
        account(s, c).addProperty("pwd", c.param("newpwd"));
        return StoreServer.done("密码重置成功", null);
    }
}
