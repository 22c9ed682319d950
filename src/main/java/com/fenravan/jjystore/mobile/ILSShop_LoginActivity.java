/*
 * Logs a store user in through a chain of POST requests whose replies arrive in onSucceed or
 * onFailed and are relayed to one Handler by message number. The login button asks for a token. On
 * errcode 0 the handler keeps the token in a field and fetches the user, then saves the user's
 * store, identity and right flags to preferences. It next uploads device details and finally
 * fetches the required app version. The token is saved and the main tab opened only when the local
 * version code is not below the server's, so onResume skips straight there on later starts.
 * Request codes 3, 4, 7, 10 and 20 become success messages 1, 5, 8, 11 and 21, or failure messages
 * 2, 6, 9, 12 and 22.
 */
package com.fenravan.jjystore.mobile;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.DriverDao;
import com.fenravan.jjystore.mobile.beans.DriverInfo;
import com.fenravan.jjystore.mobile.beans.DriverInfoBase;
import com.fenravan.jjystore.mobile.beans.Token;
import com.fenravan.jjystore.mobile.beans.UserBase;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.DeviceIdHelper;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 登录页面
 */
public class ILSShop_LoginActivity extends BaseActivity implements
        View.OnClickListener, RequestListener<String> {
    private EditText accountInput, passwordInput;

    private Button loginButton;

    private TextView noteCodeLink;

    private TextView serverText;

    private TextView copyrightText;// 版权所有

    /**
     * token is filled from the reply to the token request and then read by requestSetCid and
     * collectDeviceInfo. Those must run only after message 1 has set it.
     */
    private String account, password, token;

    /**
     * Runs on the main thread where the activity creates it. This is why every toast, preference
     * write and follow-up request of the login chain happens in this one switch, whatever thread
     * the network callback used.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String datastr = (String) msg.obj;
                    Token tokenEntity = null;

                    tokenEntity = JJYStoreApp.gson.fromJson(
                            datastr, Token.class);
                    // The token is stored even when errcode is non-zero, but only errcode 0
                    // carries it into further requests.
                    token = tokenEntity.getAccess_token();
                    if (tokenEntity.getErrcode() == 0) {

                        // Next step of the chain: its reply arrives as message 5 or 6.
                        requestUser(token);
                        // --统计CID-----------------
                        if (JJYStoreApp.loggedIn == false) {
                            String cid = JJYStoreApp.token;
                            if (cid != null && !"".equals(cid)) {
                                requestSetCid(cid);
                            }
                        }
                        // ---------------------------------

                    } else {
                        CommonUtil.showToast(ILSShop_LoginActivity.this,
                                tokenEntity.getErrmsg());
                    }

                    break;
                case 2:
                    String errorinfo = (String) msg.obj;

                    CommonUtil.showToast(ILSShop_LoginActivity.this, errorinfo);

                    break;

                case 5:
                    String datastr1 = (String) msg.obj;
                    LogUtil.log("-json-" + datastr1);
                    UserBase userBase = new UserBase();

                    userBase = JJYStoreApp.gson
                            .fromJson(datastr1, UserBase.class);
                    // A null parse or a non-zero errcode ends the chain with a toast. The device
                    // upload and version check follow only a good user reply.
                    if (userBase != null && userBase.getErrcode() == 0) {
                        LogUtil.log("-sid-" + userBase.getData().getUser().getBELONGS_SOTRES_ID());
                        // These user and store values are written before the version check, so
                        // they stay saved even if the check later blocks the login.
                        PrefsUtil.putString(ILSShop_LoginActivity.this, "name",
                                userBase.getData().getUser().getBELONGS_STORES_NAME());
                        PrefsUtil.putString(ILSShop_LoginActivity.this, "sid",
                                userBase.getData().getUser().getBELONGS_SOTRES_ID());
                        PrefsUtil.putString(ILSShop_LoginActivity.this, "scodenum",
                                userBase.getData().getUser().getBELONGS_STORES_BH());
                        PrefsUtil.putString(ILSShop_LoginActivity.this, "unameid",
                                userBase.getData().getUser().getID());
                        PrefsUtil.putString(ILSShop_LoginActivity.this, "uname",
                                userBase.getData().getUser().getUser_Name());
                        PrefsUtil.putString(ILSShop_LoginActivity.this, "unamecode",
                                userBase.getData().getUser().getUser_Code());
                        if (userBase.getData().getRights() != null) {
                            // Rights are tested by searching the list's toString text. For
                            // example, [10501, 10503] sets task and yuyue to true and the other
                            // five flags to false. The same text is also saved under rlist.
                            List<String> codelist = userBase.getData().getRights();
                            PrefsUtil.putString(ILSShop_LoginActivity.this, "rlist",
                                    codelist.toString());
                            String listcode = codelist.toString();
                            if (listcode.contains("10501")) {
                                PrefsUtil.putBoolean(ILSShop_LoginActivity.this, "task",
                                        true);
                            } else {
                                PrefsUtil.putBoolean(ILSShop_LoginActivity.this, "task",
                                        false);
                            }
                            if (listcode.contains("10502")) {
                                PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                        "oldtask", true);
                            } else {
                                PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                        "oldtask", false);
                            }
                            if (listcode.contains("10503")) {
                                PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                        "yuyue", true);
                            } else {
                                PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                        "yuyue", false);
                            }
                            if (listcode.contains("10504")) {
                                PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                        "purchaser", true);
                            } else {
                                PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                        "purchaser", false);
                            }
                            if (listcode.contains("10505")) {
                                PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                        "purchase", true);
                            } else {
                                PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                        "purchase", false);
                            }
                            if (listcode.contains("10507")) {
                                PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                        "check", true);
                            } else {
                                PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                        "check", false);
                            }
                            if (listcode.contains("10506")) {
                                PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                        "nocheck", true);
                            } else {
                                PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                        "nocheck", false);
                            }
                        } else {


                            // Without a rights list every flag is cleared and rlist is emptied, so
                            // flags left from an earlier user do not carry over.
                            PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                    "task", false);
                            PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                    "oldtask", false);
                            PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                    "yuyue", false);
                            PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                    "purchase", false);
                            PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                    "purchaser", false);
                            PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                    "check", false);
                            PrefsUtil.putBoolean(ILSShop_LoginActivity.this,
                                    "nocheck", false);
                            PrefsUtil.putString(ILSShop_LoginActivity.this, "rlist",
                                    "");
                        }

                        // The user's store id becomes the LOGINER value of the device upload,
                        // whose reply is message 8 or 9.
                        collectDeviceInfo(userBase.getData().getUser().getBELONGS_SOTRES_ID());
                    } else {
                        CommonUtil.showToast(ILSShop_LoginActivity.this, "登录失败");
                    }


                    break;

                case 6:
                    String errorinfo5 = (String) msg.obj;
                    CommonUtil.showToast(ILSShop_LoginActivity.this, errorinfo5);
                    break;

                case 8:
                    String datastr2 = (String) msg.obj;
                    LogUtil.log("-json-" + datastr2);
                    DriverDao driverDao = null;

                    driverDao = JJYStoreApp.gson.fromJson(
                            datastr2, DriverDao.class);
                    if (driverDao != null) {

                        // Only a str_message of "0" moves on to the version request. If the whole
                        // reply parses to null, no toast is shown and the chain simply stops.
                        if (driverDao.getData() != null
                                && "0".equals(driverDao.getData().getStr_message())) {
                            requestStoreVersion();
                        } else {
                            CommonUtil.showToast(ILSShop_LoginActivity.this, "信息处理失败");
                        }
                    }
                    break;
                case 9:
                    String datastr3 = (String) msg.obj;
                    LogUtil.log("-error3-" + datastr3);
                    CommonUtil.showToast(ILSShop_LoginActivity.this, datastr3);
                    break;

                case 11:
                    String datastr4 = (String) msg.obj;
                    LogUtil.log("-json-" + datastr4);
                    DriverInfoBase driverInfoBase = null;

                    driverInfoBase = JJYStoreApp.gson.fromJson(
                            datastr4, DriverInfoBase.class);
                    if (driverInfoBase.getData() != null) {

                        // The server's required version code and the local one are both parsed as
                        // integers. Server 12 against local 11 blocks the login, while 11 against
                        // 11 or 12 lets it through.
                        String version = driverInfoBase.getData()
                                .getAPPVERSIONCODE();// 服务器的版本
                        String versioncode = CommonUtil.getVersionCode(ILSShop_LoginActivity.this);// 本地软件版本

                        if (Integer.parseInt(version) > Integer
                                .parseInt(versioncode)) {// 服务器版本高于本地版本，不能登录
                            CommonUtil.showToast(ILSShop_LoginActivity.this, "当前版本过低,请升级新版本!");
                        } else {
                            // The token is saved only at this point, and it is what onResume
                            // checks to skip the login screen next time.
                            PrefsUtil.putString(ILSShop_LoginActivity.this, "token",
                                    token);
                            openMainTab();
                            // Runs after openMainTab has started the main tab and called finish on
                            // this activity.
                            CommonUtil.onLoginSuccess(ILSShop_LoginActivity.this,
                                    ILSShop_LoginActivity.this);
                        }
                    }
                    break;
                case 12:
                    String errorinfo6 = (String) msg.obj;
                    CommonUtil.showToast(ILSShop_LoginActivity.this, errorinfo6);
                    break;

                case 13:
                    CommonUtil.showToast(ILSShop_LoginActivity.this, "连接超时，请重试");
                    break;

                case 21:
                    LogUtil.log("----记录CID成功---");
                    // Marks the CID as reported so that message 1 does not send it again until
                    // onCreate resets the flag.
                    JJYStoreApp.loggedIn = true;
                    break;
                case 22:
                    LogUtil.log("----记录CID失败---");
                    break;
            }
        }
    };

    /**
     * 请求相机权限
     */
    @AfterPermissionGranted(3)
    public void cameraPermission() {
        // @AfterPermissionGranted(3) makes EasyPermissions call this method again once request 3
        // is granted. The check then finds the permission already held and does nothing.
        String[] perms = {Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "请授予拍照权限",
                    3, perms);
        }

    }

    /**
     * 初始化变量
     */
    private void initViews() {

        accountInput = (EditText) findViewById(R.id.account_input);
        passwordInput = (EditText) findViewById(R.id.password_input);
        serverText = (TextView) findViewById(R.id.server_text);
        loginButton = (Button) findViewById(R.id.login_button);
        noteCodeLink = (TextView) findViewById(R.id.notecode_text);
        copyrightText = (TextView) findViewById(R.id.copyright_text);
        copyrightText.setText("CopyRight©"
                + CommonUtil.formatYear(System.currentTimeMillis()));

        loginButton.setOnClickListener(this);
        noteCodeLink.setOnClickListener(this);
        // Long-pressing the server text opens the two-item menu built in onCreateContextMenu.
        registerForContextMenu(serverText);

        copyrightText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                showServerDialog();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

    }

    /**
     * 请求门店端当前版本
     */
    public void requestStoreVersion() {
        // Sent with request code 10 after a good device upload; it carries no token or parameters.
        // Its reply becomes message 11 or 12.
        String url = CommonUtil
                .getServerUrl(this)
                + "/account/GetStoreCurrentVerison";

        com.yanzhenjie.nohttp.rest.Request request = NoHttp.createStringRequest(
                url, RequestMethod.POST);

        RequestManager.getInstance().addWithActivity(this, 10, request, this, true,
                false);

    }

    /**
     * 请求登录token
     *
     * @param account 账号
     * @param pass    密码
     */
    public void requestToken(String account, String pass) {
        String url = CommonUtil
                .getServerUrl(this)
                + "/account/Token";

        // Request code 3 starts the chain; its reply becomes message 1 or 2.
        com.yanzhenjie.nohttp.rest.Request request = NoHttp.createStringRequest(
                url, RequestMethod.POST);

        // --添加账号密码参数-----
        request.add("code", account);
        request.add("pwd", pass);
        // --------------------------------

        RequestManager.getInstance().addWithActivity(this, 3, request, this, true,
                true);

    }

    /**
     * Fetches the logged-in user with the token taken from message 1. Request code 4 replies
     * become message 5 or 6.
     */
    public void requestUser(String token) {

        String url = CommonUtil
                .getServerUrl(this)
                + "/account/GetUser";

        com.yanzhenjie.nohttp.rest.Request request = NoHttp.createStringRequest(
                url, RequestMethod.POST);

        // --添加token参数-----
        request.add("token", token);
        // --------------------------------

        RequestManager.getInstance().addWithActivity(this, 4, request, this, true,
                false);
    }

    /**
     * 登录后上报推送CID
     */
    public void requestSetCid(String cid) {
        // Reads the token field, so it relies on message 1 having set it. Code 20 replies become
        // message 21 or 22, and only 21 sets loggedIn.
        DeviceIdHelper helper = new DeviceIdHelper(this);
        String url = CommonUtil.getServerUrl(this) + "/account/SetUserCID";
        com.yanzhenjie.nohttp.rest.Request request = NoHttp.createStringRequest(
                url, RequestMethod.POST);
        request.add("token", token);
        request.add("cid", cid);
        // Sends the device UUID from DeviceIdHelper together with the CID, so the server can tie
        // the CID to this device.
        request.add("deviceUUID", helper.getDeviceUuid().toString());

        RequestManager.getInstance().addWithActivity(this, 20, request, this, true,
                false);
    }

    /**
     * 收藏用户设备相关信息
     *
     * @param login 登录人
     */
    public void collectDeviceInfo(String login) {

        // login receives the store id from message 5. The upload also carries the app name,
        // version name and code, device text, current time and token.
        String url = CommonUtil.getServerUrl(this) + "/account/StoreCollectionDevice";
        DriverInfo driverInfoBase = null;
        driverInfoBase = new DriverInfo();
        driverInfoBase.setAPPNAME("门店端App");
        driverInfoBase.setAPPVERSION(CommonUtil.getVersionName(ILSShop_LoginActivity.this));
        driverInfoBase.setAPPVERSIONCODE(CommonUtil.getVersionCode(ILSShop_LoginActivity.this));
        driverInfoBase.setDEVEICEINFOR(CommonUtil.getDeviceInfo());
        driverInfoBase.setCOLLECTIONTIME(CommonUtil.formatDateTime(System.currentTimeMillis()));
        driverInfoBase.setTOKEN(token);
        driverInfoBase.setLOGINER(login);

        com.yanzhenjie.nohttp.rest.Request request = NoHttp.createStringRequest(
                url, RequestMethod.POST);

        // --添加登录用户参数-----
        request.add("token", token);
        // ---设备基本信息-----
        // The device details are sent as a single JSON string built by the app's shared Gson
        // instance, using request code 7, which maps to message 8 or 9.
        request.add(
                "json",
                JJYStoreApp.gson.toJson(
                        driverInfoBase));
        // --------------------------------

        RequestManager.getInstance().addWithActivity(this, 7, request, this, true,
                false);

    }

    /**
     * finish removes the login screen, so pressing back in the main tab does not return here.
     */
    protected void openMainTab() {
        startActivity(new Intent(this, ILSShop_MainTab.class));
        finish();
    }


    /**
     * Lets a server value be typed freely. It is stored, trimmed, under the same "sip" key that
     * the context menu writes.
     */
    public void showServerDialog() {

        View view = LayoutInflater.from(this).inflate(
                R.layout.change_server_dialog, null, false);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The custom view is set after show() so that it takes the place of the AlertDialog's
        // default content.
        dialog.show();
        dialog.setContentView(view);

        // 允许对话框中的输入框弹出输入法
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView confirmButton = (TextView) view
                .findViewById(R.id.confirm_button);
        final EditText sipInput = (EditText) view
                .findViewById(R.id.sip_input);

        // Pre-fills the field with the current "sip" value so it can be edited rather than
        // retyped.
        sipInput.setText(PrefsUtil.getString(this, "sip"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                PrefsUtil.putString(ILSShop_LoginActivity.this, "sip",
                        sipInput.getText().toString().trim());
            }
        });
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_button:
                account = accountInput.getText().toString();
                password = passwordInput.getText().toString();

                // The network is checked first, then the two fields, so no request is sent while
                // offline or with a blank account or password.
                if (CommonUtil.isNetworkUnavailable(this)) {
                    CommonUtil.showNetworkError(this);
                } else {
                    if (CommonUtil.isEmpty(account) || CommonUtil.isEmpty(password)) {
                        CommonUtil.showToast(this, "请填写账号或密码");
                    } else {
                        requestToken(account, password);
                    }

                }

                break;
            case R.id.notecode_text:
                // Opens the note-code screen; the login screen stays below it.
                startActivity(new Intent(this, ILSShop_NoteCodeActivity.class));

            default:
                break;
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Menu.FIRST writes "formal" and the next item writes "test". Both then reach the
            // superclass call.
            case Menu.FIRST:
                PrefsUtil.putString(ILSShop_LoginActivity.this, "sip",
                        "formal");
                break;
            case Menu.FIRST + 1:
                PrefsUtil.putString(ILSShop_LoginActivity.this, "sip", "test");
                break;

            default:
                break;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        initViews();
        cameraPermission();

        JJYStoreApp.loggedIn = false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The item ids here must match the cases in onContextItemSelected.
        menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, "切换正式服务器");
        menu.add(Menu.FIRST, Menu.FIRST + 1, Menu.FIRST + 1, "切换测试服务器");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.log("--onDestroy--");
        // Dropping the queued messages stops a late reply from toasting or starting requests after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        unregisterForContextMenu(serverText);

    }


    @Override
    public void onFailed(int what, Response<String> response) {
        // The exception message is logged and also becomes the toast text for every failure
        // message.
        LogUtil.log("-----" + response.getException().getMessage());
        Message msg;
        switch (what) {
            case 3:
                msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = response.getException().getMessage();
                handler.sendMessage(msg);
                break;
            case 10:
                msg = handler.obtainMessage();
                msg.what = 12;
                msg.obj = response.getException().getMessage();
                handler.sendMessage(msg);
                break;
            case 7:
                msg = handler.obtainMessage();
                msg.what = 9;
                msg.obj = response.getException().getMessage();
                handler.sendMessage(msg);
                break;
            case 4:
                msg = handler.obtainMessage();
                msg.what = 6;
                msg.obj = response.getException().getMessage();
                handler.sendMessage(msg);
                break;
            case 20:
                msg = handler.obtainMessage();
                msg.what = 22;
                msg.obj = response.getException().getMessage();
                handler.sendMessage(msg);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on this screen exits through CommonUtil.exitApp instead of only finishing the
            // activity.
            CommonUtil.exitApp(ILSShop_LoginActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A saved token means an earlier login passed the version check in message 11, so the
        // screen is skipped.
        if (!CommonUtil.isEmpty(PrefsUtil.getString(this, "token"))) {
            startActivity(new Intent(this, ILSShop_MainTab.class));
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Each success forwards the raw response text to the handler under its matching message
        // number. Codes not listed here are ignored.
        LogUtil.log(what + "-----" + response.get());
        Message msg;
        switch (what) {
            case 3:
                msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = response.get();
                handler.sendMessage(msg);
                break;
            case 10:
                msg = handler.obtainMessage();
                msg.what = 11;
                msg.obj = response.get();
                handler.sendMessage(msg);
                break;
            case 7:
                msg = handler.obtainMessage();
                msg.what = 8;
                msg.obj = response.get();
                handler.sendMessage(msg);
                break;
            case 4:
                msg = handler.obtainMessage();
                msg.what = 5;
                msg.obj = response.get();
                handler.sendMessage(msg);
                break;
            case 20:
                msg = handler.obtainMessage();
                msg.what = 21;
                msg.obj = response.get();
                handler.sendMessage(msg);
                break;
        }

    }

}
