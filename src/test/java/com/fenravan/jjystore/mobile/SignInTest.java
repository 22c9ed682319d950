/*
 * Drives the login screen, its server dialog and server menu, the push client id report, the SMS
 * password reset and the password change, all against the server from startServer. typeLogin fills
 * both fields and taps login, then returns the activity, so failure cases can await a toast.
 * signIn passes that activity to next to get the screen it started. State carries from step to
 * step only through saved preferences (token, sip, rlist and the boolean flags) and through the
 * server's tables and maps. That is why a changed password or sip takes effect on the very next
 * request.
 */
package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

import storeserver.StoreServer;

/** The start, login, server setting, passwords, push. */
public class SignInTest extends TestSupport {

    @Before
    public void start() throws Exception {
        // Every test here talks to this server.
        startServer();
    }

    private static ILSShop_LoginActivity typeLogin(String code, String pwd) {
        // The screen is opened fresh on each call, so fields typed in an earlier call do not carry
        // over.
        ILSShop_LoginActivity login = open(ILSShop_LoginActivity.class);
        type(login, R.id.account_input, code);
        type(login, R.id.password_input, pwd);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Logs in through the login screen and returns what it opens (the main tab). */
    private static Intent signIn(String code, String pwd) throws InterruptedException {
        return next(typeLogin(code, pwd));
    }

    @Test
    public void appStartsAtTheLoginWhoseServerDialogSavesSipForTheNextRequests() throws Exception {
        assertTrue(app instanceof JJYStoreApp);
        // The launcher intent resolves to the login screen, and the application object is
        // JJYStoreApp.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ILSShop_LoginActivity.class.getName(), launch.getComponent().getClassName());

        // Blanking sip means the server the login later reaches can only come from the dialog.
        PrefsUtil.putString(app, "sip", "");
        ILSShop_LoginActivity login = open(ILSShop_LoginActivity.class, launch);
        assertTrue(login.findViewById(R.id.account_input).isShown());
        assertTrue(login.findViewById(R.id.login_button).isShown());
        login.findViewById(R.id.copyright_text).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.sip_input).isShown());
        // The surrounding spaces show that the dialog trims before saving.
        type(dialog, R.id.sip_input, " " + server.address() + " ");
        dialog.findViewById(R.id.confirm_button).performClick();

        // The saved sip is the trimmed address. The login that follows only reaches MainTab if
        // requests use it.
        assertEquals(server.address(), pref("sip"));
        type(login, R.id.account_input, "1002");
        type(login, R.id.password_input, "123456");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(ILSShop_MainTab.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void loginStoresTheUserAndRightsReportsThePushIdAndOpensMainTab() throws Exception {
        Intent next = signIn("1001", "123456");

        assertEquals(ILSShop_MainTab.class.getName(), next.getComponent().getClassName());
        // The saved token is a key of the server's session map, so it came from this login.
        assertTrue(server.sessions.containsKey(pref("token")));
        assertEquals("s01", pref("sid"));
        assertEquals("东城店", pref("name"));
        assertEquals("王店长", pref("uname"));
        // rlist is saved as the list's text form, brackets included. The menu tests overwrite it
        // in this same form.
        assertEquals("[10501, 10502, 10503, 10505, 10507]", pref("rlist"));
        // For 1001, task, purchase and check are set, while purchaser and nocheck stay false.
        assertTrue(PrefsUtil.getBoolean(app, "task") && PrefsUtil.getBoolean(app, "purchase") && PrefsUtil.getBoolean(app, "check"));
        assertFalse(PrefsUtil.getBoolean(app, "purchaser") || PrefsUtil.getBoolean(app, "nocheck"));
        // the client id the push stand-in gave ILS_IntentService reaches /account/SetUserCID
        String clientId = PushManager.getInstance().getClientid(JJYStoreApp.getInstance());
        // JJYStoreApp.token holds the push client id, not the login token kept in the "token"
        // preference.
        assertEquals(clientId, JJYStoreApp.token);
        // The report reaches the server asynchronously, so the test polls the devices table for a
        // row whose CID matches.
        await(() -> server.rows("devices").stream().anyMatch(d -> clientId.equals(StoreServer.str(d, "CID"))));
        // and a pushed payload is parsed and acknowledged
        PushManager.getInstance().deliverPayload("{\"action\":\"ConfirmReceivingInfo_send\"}".getBytes(StandardCharsets.UTF_8));
        // The action name is read out of the payload and logged under "JJYStore".
        assertTrue(ShadowLog.getLogsForTag("JJYStore").stream()
                .anyMatch(log -> log.msg.equals("-----action-----ConfirmReceivingInfo_send")));
        assertTrue(ShadowLog.getLogsForTag("GTIntentService").stream()
                .anyMatch(log -> log.msg.equals("call sendFeedbackMessage = success")));

        // a saved token skips the form
        ILSShop_LoginActivity again = open(ILSShop_LoginActivity.class);
        // With a token already saved, opening the login starts MainTab without any click.
        assertEquals(ILSShop_MainTab.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsWrongPasswordRefusedUserAndOldVersionShowTheirMessages() throws Exception {
        // An empty password is refused before any request is sent.
        typeLogin("1001", "");
        awaitToast("请填写账号或密码");
        typeLogin("1001", "000000");
        awaitToast("账号或密码错误");

        // Raising the server's appVersion to "2" makes the login refuse the app. The refusal must
        // start nothing and save no token.
        server.data.addProperty("appVersion", "2");
        ILSShop_LoginActivity login = typeLogin("1001", "123456");
        awaitToast("当前版本过低,请升级新版本!");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", pref("token"));

        // appVersion goes back to "1" so the version check passes. The GetUser refusal then
        // surfaces as the generic failure toast rather than its own message.
        server.data.addProperty("appVersion", "1");
        server.on("/account/GetUser", c -> {
            throw new StoreServer.Refusal(10001, "登录已失效");
        });
        typeLogin("1001", "123456");
        awaitToast("登录失败");
    }

    /** The menu chooses the named servers that requests then go to; with none set, the formal one. */
    @Test
    public void contextMenuOnServerTextSwitchesBetweenTheNamedServers() {
        PrefsUtil.putString(app, "sip", "");
        ILSShop_LoginActivity login = open(ILSShop_LoginActivity.class);
        String formal = "http://" + login.getString(R.string.server_formal);
        assertEquals(formal, CommonUtil.getServerUrl(login));
        login.findViewById(R.id.server_text).performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("切换测试服务器", items.getAdapter().getItem(1).toString());
        // Menu item 1 saves "test" as the sip, and getBaseUrl then points at the test server.
        items.performItemClick(null, 1, 1);
        assertEquals("test", pref("sip"));
        assertEquals("http://" + login.getString(R.string.server_test), CommonUtil.getBaseUrl(login));

        login.findViewById(R.id.server_text).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("formal", pref("sip"));
        assertEquals(formal, CommonUtil.getBaseUrl(login));
    }

    @Test
    public void grantedCameraPermissionReachesTheAfterPermissionGrantedMethod() {
        // The camera is denied before open, so creating the login screen requests it with code 3.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ILSShop_LoginActivity login = open(ILSShop_LoginActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertEquals(3, asked.requestCode);

        login.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // cameraPermission() ran again (the shadow still holds no grant, so it asks once more)
        assertNotSame(asked, shadowOf(login).getLastRequestedPermission());
    }

    @Test
    public void forgottenPasswordIsResetThroughTheSmsCode() throws Exception {
        ILSShop_NoteCodeActivity note = open(ILSShop_NoteCodeActivity.class);
        type(note, R.id.account_ev, "1001");
        note.findViewById(R.id.fetchphone_btn).performClick();
        // The phone field is filled from the server for account 1001, so the test polls it.
        await(() -> "13800000001".equals(text(note, R.id.phone_ev)));
        // A ten-digit number is rejected with the format toast.
        type(note, R.id.phone_ev, "1380000000");
        note.findViewById(R.id.getcode_btn).performClick();
        awaitToast("手机号格式错误");
        type(note, R.id.phone_ev, "13800000001");
        note.findViewById(R.id.getcode_btn).performClick();
        awaitToast("验证码已发送");
        // The real code is read from the server's map. The wrong code is then chosen to differ
        // from it for certain: 222222 if the code is 111111, otherwise 111111.
        String code = server.securityCodes.get("1001");
        type(note, R.id.securitycode_ev, code.equals("111111") ? "222222" : "111111");
        note.findViewById(R.id.submit_btn).performClick();
        awaitToast("验证码错误");
        type(note, R.id.securitycode_ev, code);
        note.findViewById(R.id.submit_btn).performClick();

        // The reset screen is opened with the intent the note screen started, and that intent
        // carries the account.
        ILSShop_ResetPwdActivity reset = open(ILSShop_ResetPwdActivity.class, next(note));
        assertEquals("1001", text(reset, R.id.et_account));
        type(reset, R.id.et_new_pwd, "abc999");
        type(reset, R.id.et_confirm_pwd, "abc999");
        reset.findViewById(R.id.bt_reg).performClick();
        // The reset screen finishes once the server accepts the new password. The login with
        // "abc999" then proves it was stored.
        await(reset::isFinishing);
        assertEquals(ILSShop_MainTab.class.getName(), signIn("1001", "abc999").getComponent().getClassName());
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        login("1002");
        ILSShop_ChangPwdActivity change = open(ILSShop_ChangPwdActivity.class);
        type(change, R.id.oldpwd_input, "000000");
        type(change, R.id.newpwd_input, "654321");
        type(change, R.id.confirmpwd_input, "654321");
        change.findViewById(R.id.submit_button).performClick();
        awaitToast("原密码错误");
        // Only the old password is retyped here; the new and confirm fields keep "654321" from the
        // first try.
        type(change, R.id.oldpwd_input, "123456");
        change.findViewById(R.id.submit_button).performClick();
        assertEquals(ILSShop_LoginActivity.class.getName(), next(change).getComponent().getClassName());
        // A successful change clears the saved token and returns to the login.
        assertEquals("", pref("token"));

        typeLogin("1002", "123456");
        awaitToast("账号或密码错误");
        assertEquals(ILSShop_MainTab.class.getName(), signIn("1002", "654321").getComponent().getClassName());
    }
}
