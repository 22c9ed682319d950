/*
 * Builds the store account screen: a user label, an optional add-driver button and a grid menu.
 * Each time the screen resumes, it picks one of three title/icon array sets from the "rlist"
 * preference and attaches a matching click listener. Each listener maps a grid position to an
 * activity, so a listener's case numbers must follow the order of its title array. The logout item
 * in each menu marks the app logged out and sends the token and device UUID to the server. It then
 * clears the stored token, opens the login screen and finishes this activity.
 */
package com.fenravan.jjystore.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.adapter.ImageTextAdapter;
import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.DeviceIdHelper;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Acts as its own RequestListener, so server replies to uploadDeviceCid come back to onSucceed or
 * onFailed with the what value 2.
 */
public class ILSShop_MyInfoShopActivity extends BaseActivity implements RequestListener<String> {
    /**
     * Holds the hosting tab activity, taken from getParent() or from the static
     * ILSShop_MainTab.instance in onCreate.
     */
    private ILSShop_MainTab mainTab;
    private TextView userInfoView;
    private GridView gridView;
    private ImageTextAdapter menuAdapter;
    private TextView addCarButton;

    /**
     * Menu for accounts whose rlist contains neither "10507" nor "10506". It has 9 entries, and
     * BasicMenuClickListener handles positions 0 to 8 in this order.
     */
    public String[] basicMenuTitles = new String[]{
            "直采收货", "直采历史", "历史消息", "上传图片",
            "个人信息", "修改密码", "帮助", "库存查询", "退出登录"
    };

    /**
     * Menu chosen when rlist contains "10507". It has 14 entries, and FullMenuClickListener
     * handles positions 0 to 13 in this order.
     */
    public String[] fullMenuTitles = new String[]{
            "直采收货", "直采历史", "历史消息", "上传图片",
            "收货清点", "清点记录", "生鲜发货",
            "个人信息", "修改密码", "点货员信息", "帮助", "设置", "库存查询", "退出登录"
    };

    /**
     * Menu chosen when rlist contains "10506" but not "10507". It has 13 entries: the full menu
     * without 点货员信息. BuyerMenuClickListener handles positions 0 to 12 in this order.
     */
    public String[] buyerMenuTitles = new String[]{
            "直采收货", "直采历史", "历史消息", "上传图片",
            "收货清点", "清点记录", "生鲜发货",
            "个人信息", "修改密码", "帮助", "设置", "库存查询", "退出登录"
    };

    /**
     * Icons given to the adapter alongside basicMenuTitles. There are 9 entries, in the same order
     * as the titles, so adding or moving a title means editing this array at the same index.
     */
    public int[] basicMenuIcons = new int[]{
            R.drawable.menu_icon_direct_receive,//直采收货
            R.drawable.menu_icon_direct_history,//直采历史
            R.drawable.menu_icon_history_msg,//历史消息
            R.drawable.menu_icon_upload_image,//上传图片
            R.drawable.menu_icon_my_info,//个人信息
            R.drawable.menu_icon_change_pwd,//修改密码
            R.drawable.menu_icon_goods_check,//帮助
            R.drawable.menu_icon_my_info,//库存查询
            R.drawable.menu_icon_logout//退出登录
    };

    /**
     * Icons matching fullMenuTitles entry for entry; both have 14. The two unlabelled goods_check
     * entries sit at the 清点记录 and 帮助 positions.
     */
    public int[] fullMenuIcons = new int[]{
            R.drawable.menu_icon_direct_receive,//直采收货
            R.drawable.menu_icon_direct_history,//直采历史
            R.drawable.menu_icon_history_msg,//历史消息
            R.drawable.menu_icon_upload_image,//上传图片
            R.drawable.menu_icon_goods_check,//收货清点
            R.drawable.menu_icon_goods_check,
            R.drawable.menu_icon_fresh_delivery,//生鲜发货
            R.drawable.menu_icon_my_info,//个人信息
            R.drawable.menu_icon_change_pwd,//修改密码
            R.drawable.menu_icon_checker_info,//点货员信息
            R.drawable.menu_icon_goods_check,
            R.drawable.menu_icon_setting,//设置
            R.drawable.menu_icon_my_info,//库存查询
            R.drawable.menu_icon_logout//退出登录
    };

    /**
     * Icons matching buyerMenuTitles entry for entry; both have 13. The unlabelled goods_check
     * entries fall at 清点记录 and 帮助.
     */
    public int[] buyerMenuIcons = new int[]{
            R.drawable.menu_icon_direct_receive,//直采收货
            R.drawable.menu_icon_direct_history,//直采历史
            R.drawable.menu_icon_history_msg,//历史消息
            R.drawable.menu_icon_upload_image,//上传图片
            R.drawable.menu_icon_goods_check,//收货清点
            R.drawable.menu_icon_goods_check,
            R.drawable.menu_icon_fresh_delivery,//生鲜发货
            R.drawable.menu_icon_my_info,//个人信息
            R.drawable.menu_icon_change_pwd,//修改密码
            R.drawable.menu_icon_goods_check,
            R.drawable.menu_icon_setting,//设置
            R.drawable.menu_icon_my_info,//库存查询
            R.drawable.menu_icon_logout//退出登录
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilsshop_myinfo_shop);

        // getParent() is non-null only when this activity is embedded in a parent activity such as
        // a tab host. When it runs standalone, the static instance is used instead.
        mainTab = (ILSShop_MainTab) this.getParent();
        if (mainTab == null) {
            mainTab = ILSShop_MainTab.instance;
        }

        LogUtil.log("----ILSShop_MyInfoShopActivity---------");

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Views, the button state and the menu are rebuilt on every resume rather than once in
        // onCreate. A change to the "purchaser" or "rlist" preferences is therefore shown when the
        // user comes back to this screen.
        userInfoView = (TextView) findViewById(R.id.user_info);
        addCarButton = (TextView) findViewById(R.id.add_car_button);

        // The add-driver button appears only for accounts whose "purchaser" flag is true. For all
        // others it is GONE, so it takes no layout space.
        boolean isPurchaser = PrefsUtil.getBoolean(ILSShop_MyInfoShopActivity.this, "purchaser");
        if(isPurchaser){
            addCarButton.setVisibility(View.VISIBLE);
            addCarButton.setText("添加司机");
        }else{
            addCarButton.setVisibility(View.GONE);
        }

        addCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_AddCarActivity.class));
            }
        });

        PrefsUtil.getString(this, "token");
        PrefsUtil.getString(this, "sid");
        // The label shows "uname(name)" when name is non-null, for example uname "u01" and name
        // "s01" give "u01(s01)". Otherwise it shows uname alone.
        String name = PrefsUtil.getString(this, "name");
        String uname = PrefsUtil.getString(this, "uname");
        if (name != null) {
            userInfoView.setText(uname + "(" + name + ")");
        } else {
            userInfoView.setText(uname);
        }

        LogUtil.log("--mm-" + name);
        LogUtil.log("--mm-" + uname);


        // The preference is read twice, and an empty result is replaced by "" before the contains
        // checks below.
        String rList = CommonUtil.isEmpty(PrefsUtil.getString(this, "rlist")) ? "" : PrefsUtil.getString(this, "rlist");
        LogUtil.log("----rList--" + rList);

        // The checks are substring matches tested in order, so "10507" takes priority. For
        // example, rlist "10506,10507" selects the full menu, "10506" alone selects the buyer
        // menu, and "" falls through to the basic menu.
        if (rList.contains("10507")) {
            LogUtil.log("----10507--" + fullMenuTitles.length + "--" + fullMenuIcons.length);
            menuAdapter = new ImageTextAdapter(this, fullMenuTitles, fullMenuIcons);
            gridView = (GridView) findViewById(R.id.grid_view);
            gridView.setAdapter(menuAdapter);
            gridView.setOnItemClickListener(new FullMenuClickListener());
        } else if(rList.contains("10506")){
            LogUtil.log("----10506--" + "10506");
            menuAdapter = new ImageTextAdapter(this, buyerMenuTitles, buyerMenuIcons);
            gridView = (GridView) findViewById(R.id.grid_view);
            gridView.setAdapter(menuAdapter);
            gridView.setOnItemClickListener(new BuyerMenuClickListener());
        }else if(rList.contains("10506") && rList.contains("10507")){
            LogUtil.log("----1050610507--" + "1050610507");
            menuAdapter = new ImageTextAdapter(this, basicMenuTitles, basicMenuIcons);
            gridView = (GridView) findViewById(R.id.grid_view);
            gridView.setAdapter(menuAdapter);
            gridView.setOnItemClickListener(new FullMenuClickListener());
        }else {

            LogUtil.log("----else--");
            menuAdapter = new ImageTextAdapter(this, basicMenuTitles, basicMenuIcons);
            gridView = (GridView) findViewById(R.id.grid_view);
            gridView.setAdapter(menuAdapter);
            gridView.setOnItemClickListener(new BasicMenuClickListener());
        }
    }

    /**
     * Sends the stored token and this device's UUID to the server's /account/SetUserCID path as a
     * POST. Every logout case calls it before clearing the token.
     */
    public void uploadDeviceCid() {
        DeviceIdHelper idHelper = new DeviceIdHelper(this);
        // The token is read now and copied into the request. This is why the logout cases can
        // blank the stored token right after this method returns without affecting the request.
        String token = PrefsUtil.getString(this, "token");
        Request<String> mRequest = NoHttp.createStringRequest(CommonUtil.getServerUrl(this) + "/account/SetUserCID", RequestMethod.POST);
        mRequest.add("token", token);
        mRequest.add("deviceUUID", idHelper.getDeviceUuid().toString());
        // The request is queued under the what value 2, with this activity as the listener for its
        // reply.
        RequestManager.getInstance().addWithActivity(this, 2, mRequest, this, true, false);
    }

    /**
     * 事件响应
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handed to CommonUtil.handleBackKey. Returning true consumes the key, so the
        // default back behaviour does not also run. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtil.handleBackKey(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives replies for requests queued with this activity as listener, such as the SetUserCID
     * call. The body takes no action on them.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {

    }

    /**
     * Failures of those requests land here, and no action is taken on them either.
     */
    @Override
    public void onFailed(int what, Response<String> response) {

    }


    /**
     * Handles taps on the 13-item buyer menu. Each case number is the index of the tapped title in
     * buyerMenuTitles.
     */
    public class BuyerMenuClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Only positions 0 to 12 exist in the buyer grid, so no default branch is needed for
            // the visible items.
            switch (position) {
                // Purchasers open the buyer list. Otherwise the purchase screen opens only if the
                // "purchase" flag is true, so with both flags false the tap does nothing.
                case 0:
                    if(PrefsUtil.getBoolean(ILSShop_MyInfoShopActivity.this, "purchaser")){
                        startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_BuyerListActivity.class));
                    }else{
                        if(PrefsUtil.getBoolean(ILSShop_MyInfoShopActivity.this, "purchase")) {
                            startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_PurchaseNewActivity.class));
                        }
                    }
                    break;
                // Uses the same flag order as position 0, but opens the matching history screens.
                case 1://直采详情
                    if(PrefsUtil.getBoolean(ILSShop_MyInfoShopActivity.this, "purchaser")){
                        startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_BuyerListHistoryActivity.class));
                    }else {
                        if (PrefsUtil.getBoolean(ILSShop_MyInfoShopActivity.this, "purchase")) {
                            startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_PurchaseHistoryActivity.class));
                        }
                    }
                    break;
                case 2:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_MsgNotificationActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_UploadActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShopGoodCheckActivity.class));
                    break;
                case 5:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShopGoodCheckHActivity.class));
                    break;
                case 6:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_FreshActivity.class));
                    break;
                case 7:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_MyAccountActivity.class));
                    break;
                case 8:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_ChangPwdActivity.class));
                    break;
                // The help screen receives "type" = "Store" in its extras. The same value is
                // passed from all three menus.
                case 9://帮助
                    Intent intentHelp = new Intent();
                    intentHelp.setClass(ILSShop_MyInfoShopActivity.this, ILSShop_HelpActivity.class);
                    Bundle bleHelp = new Bundle();
                    bleHelp.putString("type", "Store");
                    intentHelp.putExtras(bleHelp);
                    startActivity(intentHelp);
                    break;
                case 10:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_SettingActivity.class));
                    break;
                case 11:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_StockActivity.class));

                    break;
                // Logout order matters: clear the logged-in flag, send the device UUID with the
                // still-present token, then blank the token, open login and finish this screen so
                // back cannot return to it.
                case 12:
                    JJYStoreApp.loggedIn = false;
                    uploadDeviceCid();
                    PrefsUtil.putString(ILSShop_MyInfoShopActivity.this, "token", "");
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_LoginActivity.class));
                    ILSShop_MyInfoShopActivity.this.finish();
                    break;
            }
        }
    }

    /**
     * Handles taps on the 14-item full menu. It matches the buyer listener except that position 9
     * opens the employee screen, which moves help, settings, stock and logout one place later.
     */
    public class FullMenuClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            switch (position) {
                case 0:
                    if(PrefsUtil.getBoolean(ILSShop_MyInfoShopActivity.this, "purchaser")){
                        startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_BuyerListActivity.class));
                    }else{
                        if(PrefsUtil.getBoolean(ILSShop_MyInfoShopActivity.this, "purchase")) {
                            startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_PurchaseNewActivity.class));
                        }
                    }
                    break;
                case 1://直采详情
                    if(PrefsUtil.getBoolean(ILSShop_MyInfoShopActivity.this, "purchaser")){
                        startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_BuyerListHistoryActivity.class));
                    }else {
                        if (PrefsUtil.getBoolean(ILSShop_MyInfoShopActivity.this, "purchase")) {
                            startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_PurchaseHistoryActivity.class));
                        }
                    }
                    break;
                case 2:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_MsgNotificationActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_UploadActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShopGoodCheckActivity.class));
                    break;
                case 5:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShopGoodCheckHActivity.class));
                    break;
                case 6:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_FreshActivity.class));
                    break;
                case 7:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_MyAccountActivity.class));
                    break;
                case 8:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_ChangPwdActivity.class));
                    break;
                // 点货员信息 exists only in this menu, so this case has no counterpart in the other two
                // listeners.
                case 9:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSEmployeeManagerActivity.class));
                    break;
                case 10://帮助
                    Intent intentHelp = new Intent();
                    intentHelp.setClass(ILSShop_MyInfoShopActivity.this, ILSShop_HelpActivity.class);
                    Bundle bleHelp = new Bundle();
                    bleHelp.putString("type", "Store");
                    intentHelp.putExtras(bleHelp);
                    startActivity(intentHelp);
                    break;
                case 11:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_SettingActivity.class));
                    break;
                case 12:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_StockActivity.class));

                    break;
                // Logout for the full menu, following the same order as the buyer menu.
                case 13:
                    JJYStoreApp.loggedIn = false;
                    uploadDeviceCid();
                    PrefsUtil.putString(ILSShop_MyInfoShopActivity.this, "token", "");
                    // This logout also blanks "rlist", so the next resume before a new login falls
                    // back to the basic menu. The buyer and basic logouts leave "rlist" as it is.
                    PrefsUtil.putString(ILSShop_MyInfoShopActivity.this, "rlist", "");
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_LoginActivity.class));
                    ILSShop_MyInfoShopActivity.this.finish();
                    break;
            }
        }
    }

    /**
     * Handles taps on the 9-item basic menu, which has no counting or fresh-delivery entries. From
     * position 4 on, the case numbers differ from the other two listeners.
     */
    public class BasicMenuClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            switch (position) {
                case 0:
                    if(PrefsUtil.getBoolean(ILSShop_MyInfoShopActivity.this, "purchaser")){
                        startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_BuyerListActivity.class));
                    }else{
                        if(PrefsUtil.getBoolean(ILSShop_MyInfoShopActivity.this, "purchase")) {
                            startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_PurchaseNewActivity.class));
                        }
                    }
                    break;
                case 1://直采详情
                    if(PrefsUtil.getBoolean(ILSShop_MyInfoShopActivity.this, "purchaser")){
                        startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_BuyerListHistoryActivity.class));
                    }else {
                        if (PrefsUtil.getBoolean(ILSShop_MyInfoShopActivity.this, "purchase")) {
                            startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_PurchaseHistoryActivity.class));
                        }
                    }
                    break;
                case 2:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_MsgNotificationActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_UploadActivity.class));
                    break;
                // Position 4 here is 个人信息, whereas in the buyer and full menus position 4 is 收货清点.
                case 4:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_MyAccountActivity.class));
                    break;
                case 5:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_ChangPwdActivity.class));
                    break;
                case 6://帮助
                    Intent intentHelp = new Intent();
                    intentHelp.setClass(ILSShop_MyInfoShopActivity.this, ILSShop_HelpActivity.class);
                    Bundle bleHelp = new Bundle();
                    bleHelp.putString("type", "Store");
                    intentHelp.putExtras(bleHelp);
                    startActivity(intentHelp);
                    break;
                // Stock lookup is at position 7 in this menu, compared with 11 in the buyer menu
                // and 12 in the full menu.
                case 7:
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_StockActivity.class));

                    break;
                // Logout for the basic menu follows the same order as the buyer menu and leaves
                // "rlist" untouched.
                case 8:
                    JJYStoreApp.loggedIn = false;
                    uploadDeviceCid();
                    PrefsUtil.putString(ILSShop_MyInfoShopActivity.this, "token", "");
                    startActivity(new Intent(ILSShop_MyInfoShopActivity.this, ILSShop_LoginActivity.class));
                    ILSShop_MyInfoShopActivity.this.finish();
                    break;
            }
        }
    }
}
