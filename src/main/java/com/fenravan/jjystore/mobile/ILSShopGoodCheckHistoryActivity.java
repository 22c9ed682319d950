/*
 * Shows the store receiving-difference history for one dispatch order and lets the user narrow it
 * by group, category and carrier before querying. Every list and action comes from a POST request.
 * The network callbacks onSucceed and onFailed turn each request code into a handler message:
 * success uses the code plus one and failure the code plus two. handleMessage then parses the JSON
 * and updates the filter fields sSaleCode, sPin and sCarton, or the shared items list. Groups are
 * picked in a second activity whose result returns through onActivityResult and triggers a reload.
 * The row adapter reads the same items list, so the handler refreshes rows by changing that list
 * and notifying the adapter.
 */
package com.fenravan.jjystore.mobile;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.adapter.ItemClickListener;
import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.CheckInfoNewBean;
import com.fenravan.jjystore.mobile.beans.GroupBean;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
import com.fenravan.jjystore.mobile.beans.ZaiJuBean;
import com.fenravan.jjystore.mobile.custom.DividerItemDecoration;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener and as the RequestListener for every request it sends, so all
 * replies arrive at onSucceed or onFailed keyed by the request's what code.
 */
public class ILSShopGoodCheckHistoryActivity extends BaseActivity implements View.OnClickListener, RequestListener<String>{

    private TextView btnBack;
    private TextView tvTitle;
    private TextView tvSearch;
    private TextView tvLz;
    private TextView tvLz1;
    private TextView btnTj;
    private TextView btnTj1;
    /**
     * When cb5 is checked, history queries send checkBX as "1", otherwise "0"; cb6 is hidden in
     * onCreate.
     */
    private CheckBox cb5;
    private CheckBox cb6;

    private RecyclerView recyclerView;
    private GoodsAdapter adapter;

    /**
     * Backing list shared by reference with the adapter; it is cleared and refilled in place
     * rather than replaced, so the adapter always sees the current rows.
     */
    private List<CheckInfoNewBean.DataBean> items = new ArrayList<>();
    /**
     * Order id, date, type and driver code come from the launching intent in onCreate and are sent
     * unchanged with each request; sSaleCode is assigned only by handler cases 5 and 26 and stays
     * null until then.
     */
    private String sOrderId, sOrderDate, sSaleCode, sOrderType,sDriverCode;
    /**
     * Default filters sent as category_code and carton_nbr until the category and carrier pickers
     * replace them.
     */
    private String sPin = "all";
    private String sCarton = "所有载具";

    /**
     * Created with the activity, so it runs on the main thread's looper, and every view update and
     * list change happens in handleMessage. The what values pair with request codes as mapped in
     * onSucceed and onFailed.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String errorMsg;
            switch (msg.what) {
                // Group list reply: errcodes 10000 and 10001 send the user back to login, 0 opens
                // the group picker with the whole parsed bean, and any other code shows errmsg.
                case 3:
                    String result3 = (String) msg.obj;
                    LogUtil.log("--------" + result3);
                    GroupBean response3 = JJYStoreApp.getInstance().gson.fromJson(result3, GroupBean.class);
                    if (response3.getErrcode() == 10000 || response3.getErrcode() == 10001) {
                        returnToLogin();
                    } else if (response3.getErrcode() == 0) {
                        Intent intent = new Intent(ILSShopGoodCheckHistoryActivity.this, ILSShopGuiZuActivity.class);
                        Bundle bundle = new Bundle();                                           // 实例化一个Bundle
                        bundle.putSerializable("list", response3);                         // 将Serializable对象放入Bundle中
                        intent.putExtras(bundle);
                        // Request code 25 identifies this picker in onActivityResult, which
                        // forwards the chosen groups as case 26.
                        startActivityForResult(intent, 25);
                    } else {
                        CommonUtil.showMessage(ILSShopGoodCheckHistoryActivity.this, response3.getErrmsg());
                    }
                    break;
                // Submit reply: on success the server message is shown and this screen closes; on
                // other codes the screen stays open.
                case 18:
                    String result18 = (String) msg.obj;
                    LogUtil.log("--------" + result18);
                    ResponseBase response18 = JJYStoreApp.getInstance().gson.fromJson(result18, ResponseBase.class);
                    if (response18.getErrcode() == 10000 || response18.getErrcode() == 10001) {
                        returnToLogin();
                    } else if (response18.getErrcode() == 0) {
                        CommonUtil.showMessage(ILSShopGoodCheckHistoryActivity.this, response18.getErrmsg());
                        finish();
                    } else {
                        CommonUtil.showMessage(ILSShopGoodCheckHistoryActivity.this, response18.getErrmsg());
                    }
                    break;

                // Failure cases 19, 4, 8, 12 and 22 only log and show the exception text, leaving
                // the filters and the list as they were.
                case 19:
                    errorMsg = (String) msg.obj;
                    LogUtil.log("--------" + errorMsg);
                    CommonUtil.showMessage(ILSShopGoodCheckHistoryActivity.this, errorMsg);
                    break;
                case 4:
                    errorMsg = (String) msg.obj;
                    LogUtil.log("--------" + errorMsg);
                    CommonUtil.showMessage(ILSShopGoodCheckHistoryActivity.this, errorMsg);
                    break;
                // Takes a single group entry, stores its code as the only selected group, and at
                // once reloads the history with the current filters.
                case 5:
                    GroupBean.DataBean dataBean = (GroupBean.DataBean) msg.obj;
                    tvLz.setText(dataBean.getSale_name());
                    sSaleCode = dataBean.getSale_code();
                    requestHistoryClearPoints(sOrderId, sPin, sSaleCode, sCarton, cb5.isChecked() ? "1" : "0", sOrderDate,sOrderType,sDriverCode);
                    break;
                // Carrier list reply; on success it opens the carrier picker, whose choice comes
                // back as case 9.
                case 7:
                    String result7 = (String) msg.obj;
                    LogUtil.log("--------" + result7);
                    ZaiJuBean response7 = JJYStoreApp.getInstance().gson.fromJson(result7, ZaiJuBean.class);
                    if (response7.getErrcode() == 10000 || response7.getErrcode() == 10001) {
                        returnToLogin();
                    } else if (response7.getErrcode() == 0) {
                        showCartonDialog(response7.getData());
                    } else {
                        CommonUtil.showMessage(ILSShopGoodCheckHistoryActivity.this, response7.getErrmsg());
                    }
                    break;
                case 8:
                    errorMsg = (String) msg.obj;
                    LogUtil.log("--------" + errorMsg);
                    CommonUtil.showMessage(ILSShopGoodCheckHistoryActivity.this, errorMsg);
                    break;
                // Carrier chosen: the carrier number becomes both the label and the carton_nbr
                // filter for later requests, but nothing reloads until the user queries.
                case 9:
                    ZaiJuBean.DataBean dataBean1 = (ZaiJuBean.DataBean) msg.obj;
                    tvLz1.setText(dataBean1.getCarton_nbr());
                    sCarton = dataBean1.getCarton_nbr();
                    break;
                // Category list reply; on success it opens the category picker, whose choice
                // returns as case 13.
                case 11:
                    String result11 = (String) msg.obj;
                    LogUtil.log("--------" + result11);
                    GroupBean response11 = JJYStoreApp.getInstance().gson.fromJson(result11, GroupBean.class);
                    if (response11.getErrcode() == 10000 || response11.getErrcode() == 10001) {
                        returnToLogin();
                    } else if (response11.getErrcode() == 0) {
                        showCategoryDialog(response11.getData());
                    } else {
                        CommonUtil.showMessage(ILSShopGoodCheckHistoryActivity.this, response11.getErrmsg());
                    }
                    break;
                case 12:
                    errorMsg = (String) msg.obj;
                    LogUtil.log("--------" + errorMsg);
                    CommonUtil.showMessage(ILSShopGoodCheckHistoryActivity.this, errorMsg);
                    break;
                // Category chosen: sPin takes the category code in place of the default "all" and
                // the label shows the name; like case 9, it waits for an explicit query.
                case 13:
                    GroupBean.DataBean dataBean2 = (GroupBean.DataBean) msg.obj;
                    btnTj.setText(dataBean2.getCATEGORY_NAME());
                    sPin = dataBean2.getCATEGORY_CODE();
                    break;

                // History reply. The list is emptied before parsing so rows from an older query
                // never survive. With errcode 0 and null data the list stays empty, and an error
                // code also refreshes the adapter so that the emptied list is shown.
                case 15:
                    if (items.size() > 0)
                        items.clear();
                    String result14 = (String) msg.obj;
                    LogUtil.log("--------" + result14);
                    CheckInfoNewBean response14 = JJYStoreApp.getInstance().gson.fromJson(result14, CheckInfoNewBean.class);
                    if (response14.getErrcode() == 10000 || response14.getErrcode() == 10001) {
                        returnToLogin();
                    } else if (response14.getErrcode() == 0) {
                        if (response14.getData() == null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        } else {
                            items.addAll(response14.getData());
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        CommonUtil.showMessage(ILSShopGoodCheckHistoryActivity.this, response14.getErrmsg());
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    break;
                // History request failed: the error is shown and the list is emptied and
                // refreshed, so it does not keep displaying results for older filters.
                case 16:
                    errorMsg = (String) msg.obj;
                    LogUtil.log("--------" + errorMsg);
                    CommonUtil.showMessage(ILSShopGoodCheckHistoryActivity.this, errorMsg);
                    if (items.size() > 0)
                        items.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
                // Success here reloads the history with the current filters so the list reflects
                // the change; the server message is shown in both the success and the error
                // branch.
                case 21:
                    String result21 = (String) msg.obj;
                    LogUtil.log("--------" + result21);
                    ResponseBase response21 = JJYStoreApp.getInstance().gson.fromJson(result21, ResponseBase.class);
                    if (response21.getErrcode() == 10000 || response21.getErrcode() == 10001) {
                        returnToLogin();
                    } else if (response21.getErrcode() == 0) {
                        CommonUtil.showMessage(ILSShopGoodCheckHistoryActivity.this, response21.getErrmsg());
                        requestHistoryClearPoints(sOrderId, sPin, sSaleCode, sCarton, cb5.isChecked() ? "1" : "0", sOrderDate,sOrderType,sDriverCode);
                    } else {
                        CommonUtil.showMessage(ILSShopGoodCheckHistoryActivity.this, response21.getErrmsg());
                    }
                    break;
                case 22:
                    errorMsg = (String) msg.obj;
                    LogUtil.log("--------" + errorMsg);
                    CommonUtil.showMessage(ILSShopGoodCheckHistoryActivity.this, errorMsg);
                    break;
                // Result of the group picker, delivered from onActivityResult. The names and codes
                // of every returned group are merged by CommonUtil.join into the label and
                // sSaleCode, so several groups travel as one group_nbr value. The history then
                // reloads with that value.
                case 26:
                    GroupBean response26 = (GroupBean) msg.obj;
                    List<String> list1 = new ArrayList<>();
                    List<String> list2 = new ArrayList<>();
                    for (GroupBean.DataBean group : response26.getData()) {
                        list1.add(group.getSale_name());
                        list2.add(group.getSale_code());
                    }
                    tvLz.setText(CommonUtil.join(list1));
                    sSaleCode = CommonUtil.join(list2);
                    requestHistoryClearPoints(sOrderId, sPin, sSaleCode, sCarton, cb5.isChecked() ? "1" : "0", sOrderDate,sOrderType,sDriverCode);
                    break;

            }
        }
    };

    /**
     * Asks for the categories of the chosen group(s) on this order and date; request code 10
     * brings the reply back as handler case 11 or 12.
     */
    private void requestCategory(String dispatch, String groupBh, String dateT) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/StoreReceive/GetCategory", RequestMethod.POST);
        // Token and store id are read from preferences on each call rather than cached, so a new
        // login is picked up without recreating the screen.
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("dispatch", dispatch);
        request.add("groupbh", groupBh);
        request.add("DateT", dateT);
        request.add("storeid", PrefsUtil.getString(this, "sid"));
        RequestManager.getInstance().addWithActivity(this, 10, request, this, true, true);
    }

    /**
     * Loads the groups for this order, date, order type and vehicle; request code 2 maps to
     * handler cases 3 and 4.
     */
    private void requestGroup(String ddh, String dateT, String orderType, String driverCode) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/StoreReceive/GetGroup_New", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("dispatch", ddh);
        request.add("DateT", dateT);
        request.add("userid", PrefsUtil.getString(this, "unameid"));
        request.add("orderType", orderType);
        request.add("vehicleId", driverCode);
        RequestManager.getInstance().addWithActivity(this, 2, request, this, true, true);
    }

    /**
     * Loads history rows under all current filters; callers pass sOrderId, sPin, sSaleCode,
     * sCarton, the cb5 state and the order date, type and driver code. The argument order puts
     * category before group, unlike requestCartonNumber. Request code 14 maps to cases 15 and 16.
     */
    private void requestHistoryClearPoints(String ddh, String cate, String groupCode, String carton, String check, String datet,String orderType,String driverCode) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/StoreReceive/GetHistoryClearPointList_New", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("dispatch", ddh);
        request.add("store_nbr", PrefsUtil.getString(this, "sid"));
        request.add("category_code", cate);
        request.add("group_nbr", groupCode);
        request.add("DateT", datet);
        request.add("orderType", orderType);
        request.add("vehicleId", driverCode);

        request.add("carton_nbr", carton);
        request.add("checkBX", check);
        RequestManager.getInstance().addWithActivity(this, 14, request, this, true, true);
    }

    /**
     * Loads the carriers for the group and category, with groupCode before cate in the arguments;
     * request code 6 maps to cases 7 and 8.
     */
    private void requestCartonNumber(String ddh, String groupCode, String cate, String dateT) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/StoreReceive/GetCartonNumber", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("dispatch", ddh);
        request.add("groupbh", groupCode);
        request.add("DateT", dateT);
        request.add("categorycode", cate);
        request.add("storeid", PrefsUtil.getString(this, "sid"));
        RequestManager.getInstance().addWithActivity(this, 6, request, this, true, true);
    }

    /**
     * Submits the differences for the current order, group, category and carrier with the user id;
     * request code 17 maps to cases 18 and 19. Only the btnTj1 click calls it.
     */
    private void requestSubmitDifferent(String ddh, String groupCode, String cate, String carton) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/StoreReceive/GetSubmitDifferent", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("userid", PrefsUtil.getString(this, "unameid"));
        request.add("store_nbr", PrefsUtil.getString(this, "sid"));
        request.add("group_nbr", groupCode);
        request.add("category_code", cate);
        request.add("carton_nbr", carton);
        request.add("DDH", ddh);
        RequestManager.getInstance().addWithActivity(this, 17, request, this, true, true);
    }


    /**
     * Blanks the stored token, opens the login screen and finishes this one, so Back does not
     * return to a screen whose session has ended.
     */
    protected void returnToLogin() {
        PrefsUtil.putString(this, "token", "");
        startActivity(new Intent(this, ILSShop_LoginActivity.class));
        finish();
    }

    /**
     * Labels are built in the same order as the list, so the tapped index which maps straight back
     * to the entry posted as case 13. The parameter shadows the activity's items field, so items
     * here means the category list.
     */
    public void showCategoryDialog(final List<GroupBean.DataBean> items) {
        String[] strings = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            strings[i] = items.get(i).getCATEGORY_NAME();
        }

        View view = LayoutInflater.from(this).inflate(R.layout.titlelayout, null, false);
        TextView title = (TextView) view.findViewById(R.id.dialogTitle);
        title.setText("选择品类");
        new AlertDialog.Builder(this)
                .setCustomTitle(view)
                .setItems(strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Message msg = handler.obtainMessage();
                        msg.what = 13;
                        msg.obj = items.get(which);
                        handler.sendMessage(msg);
                    }
                }).create().show();
    }

    /**
     * Opens a quantity dialog for one history row, with the row's numbers in the title.
     */
    public void showAdjustDialog(final CheckInfoNewBean.DataBean item) {
        View view = LayoutInflater.from(this).inflate(R.layout.diff_adjust_dialog, null, false);
        final Dialog dialog = new android.app.AlertDialog.Builder(this).create();
        // show() comes before setContentView because the platform AlertDialog sets up its window
        // on show and would replace an earlier view. Clearing FLAG_ALT_FOCUSABLE_IM lets the
        // EditText bring up the soft keyboard.
        dialog.show();
        dialog.setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView title = (TextView) view.findViewById(R.id.tvCase);
        TextView adjust = (TextView) view.findViewById(R.id.adjust);
        final EditText scan = (EditText) view.findViewById(R.id.et_scan);
        title.setText(item.getDESC_NUM() + item.getCODE_DESC());
        adjust.setText(item.getCODE_DESC());
        Button queren = (Button) view.findViewById(R.id.queren);
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry is rejected with a prompt and the dialog stays open. Otherwise
                // the typed text is stored on the row through setCHANGE_NUM, and that row is the
                // same object held in the items list, before message 23 carries it to the handler.
                if (CommonUtil.isEmpty(scan.getText().toString())) {
                    CommonUtil.showMessage(ILSShopGoodCheckHistoryActivity.this, "请填写实收数量");
                    return;
                }
                item.setCHANGE_NUM(scan.getText().toString());
                dialog.cancel();
                Message msg = handler.obtainMessage();
                msg.what = 23;
                msg.obj = item;
                handler.sendMessage(msg);
            }
        });
        Button quxiao = (Button) view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }


    /**
     * Labels keep the order of dataBeans, so the tapped index which selects the matching carrier,
     * posted as case 9.
     */
    public void showCartonDialog(final List<ZaiJuBean.DataBean> dataBeans) {
        String[] strings = new String[dataBeans.size()];
        for (int i = 0; i < dataBeans.size(); i++) {
            strings[i] = dataBeans.get(i).getCarton_nbr();
        }

        View view = LayoutInflater.from(this).inflate(R.layout.titlelayout, null, false);
        TextView title = (TextView) view.findViewById(R.id.dialogTitle);
        title.setText("选择载具号");
        new AlertDialog.Builder(this)
                .setCustomTitle(view)
                .setItems(strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Message msg = handler.obtainMessage();
                        msg.what = 9;
                        msg.obj = dataBeans.get(which);
                        handler.sendMessage(msg);
                    }
                }).create().show();
    }

    /**
     * Handles the group picker started from case 3 with request code 25. A null intent, as when
     * the picker closes without a result, is ignored so the previous group stays; otherwise the
     * GroupBean stored under "info" goes to case 26.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 25) {
            if (data == null)
                return;
            Bundle bundle = data.getExtras();//获取传递过来的bundle
            GroupBean info = (GroupBean) bundle.getSerializable("info");
            Message msg = handler.obtainMessage();
            msg.what = 26;
            msg.obj = info;
            handler.sendMessage(msg);
        }
    }

    /**
     * Routes clicks by view id. Category, carrier and query first require a group in sSaleCode,
     * while tapping the group label always starts a new group request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.btnTj:
                if (CommonUtil.isEmpty(sSaleCode)) {
                    CommonUtil.showMessage(this, "请选择柜组");
                    return;
                }
                requestCategory(sOrderId, sSaleCode, sOrderDate);
                break;

            case R.id.tplz:
                if (CommonUtil.isEmpty(sSaleCode)) {
                    CommonUtil.showMessage(this, "请选择柜组");
                    return;
                }
                requestCartonNumber(sOrderId, sSaleCode, sPin, sOrderDate);
                break;

            // A manual query uses the same filter call as the automatic reloads in cases 5, 21 and
            // 26.
            case R.id.btnQuery:
                if (CommonUtil.isEmpty(sSaleCode)) {
                    CommonUtil.showMessage(this, "请选择柜组");
                    return;
                }
                requestHistoryClearPoints(sOrderId, sPin, sSaleCode, sCarton, cb5.isChecked() ? "1" : "0", sOrderDate,sOrderType,sDriverCode);
                break;

            case R.id.tvLz:
                requestGroup(sOrderId, sOrderDate, sOrderType, sDriverCode);
                break;

            case R.id.btnTj1:  //提交
                requestSubmitDifferent(sOrderId, sSaleCode, sPin, sCarton);
                break;
        }
    }

    /**
     * Expects the extras id, date, ordertype and drivercode; if the intent carries no extras, b is
     * null and the getString calls throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkcheck_history);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        sOrderId = b.getString("id");
        sOrderDate = b.getString("date");
        sOrderType = b.getString("ordertype");
        sDriverCode = b.getString("drivercode");
        btnBack = (TextView) findViewById(R.id.back);
        tvTitle = (TextView) findViewById(R.id.title);
        tvSearch = (TextView) findViewById(R.id.btnQuery);
        tvLz = (TextView) findViewById(R.id.tvLz);
        btnTj = (TextView) findViewById(R.id.btnTj);
        // tvLz1 is the carrier picker view (id tplz) and btnTj the category picker; onClick
        // switches on these ids.
        tvLz1 = (TextView) findViewById(R.id.tplz);
        cb5 = (CheckBox) findViewById(R.id.cb5);
        btnTj1 = (TextView) findViewById(R.id.btnTj1);
        cb6 = (CheckBox) findViewById(R.id.cb6);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btnBack.setVisibility(View.VISIBLE);
        cb6.setVisibility(View.GONE);
        tvTitle.setText("差异记录");
        cb5.setText("只显示有差异");
        btnBack.setOnClickListener(this);
        tvLz.setOnClickListener(this);
        btnTj.setOnClickListener(this);
        tvLz1.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        btnTj1.setOnClickListener(this);
        btnTj1.setText("确认提交");
        // The submit button gets its label but starts hidden in this screen.
        btnTj1.setVisibility(View.GONE);

        // The adapter receives the items list itself, which is what lets the handler refresh rows
        // in place.
        adapter = new GoodsAdapter(this, items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_small_padding_left_right));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Maps each request code to its failure case (2→4, 6→8, 10→12, 14→16, 17→19, 20→22) and passes
     * only the exception message, leaving all UI work to the handler.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        Message msg;
        if (what == 2) {
            msg = handler.obtainMessage();
            msg.what = 4;
            msg.obj = response.getException().getMessage();                // 错误消息;
            handler.sendMessage(msg);
        } else if (what == 6) {
            msg = handler.obtainMessage();
            msg.what = 8;
            msg.obj = response.getException().getMessage();                // 错误消息;
            handler.sendMessage(msg);
        } else if (what == 10) {
            msg = handler.obtainMessage();
            msg.what = 12;
            msg.obj = response.getException().getMessage();                // 错误消息;
            handler.sendMessage(msg);
        } else if (what == 14) {
            msg = handler.obtainMessage();
            msg.what = 16;
            msg.obj = response.getException().getMessage();                // 错误消息;
            handler.sendMessage(msg);
        } else if (what == 17) {
            msg = handler.obtainMessage();
            msg.what = 19;
            msg.obj = response.getException().getMessage();                // 错误消息;
            handler.sendMessage(msg);
        } else if (what == 20) {
            msg = handler.obtainMessage();
            msg.what = 22;
            msg.obj = response.getException().getMessage();                // 错误消息;
            handler.sendMessage(msg);
        }
    }

    /**
     * Maps each request code to its success case, one above it (2→3, 6→7, 10→11, 14→15, 17→18,
     * 20→21), and passes the raw response body for the handler to parse.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        Message msg;
        if (what == 2) {
            msg = handler.obtainMessage();
            msg.what = 3;
            msg.obj = response.get();
            handler.sendMessage(msg);
        } else if (what == 6) {
            msg = handler.obtainMessage();
            msg.what = 7;
            msg.obj = response.get();
            handler.sendMessage(msg);
        } else if (what == 10) {
            msg = handler.obtainMessage();
            msg.what = 11;
            msg.obj = response.get();
            handler.sendMessage(msg);
        } else if (what == 14) {
            msg = handler.obtainMessage();
            msg.what = 15;
            msg.obj = response.get();
            handler.sendMessage(msg);
        } else if (what == 17) {
            msg = handler.obtainMessage();
            msg.what = 18;
            msg.obj = response.get();
            handler.sendMessage(msg);
        } else if (what == 20) {
            msg = handler.obtainMessage();
            msg.what = 21;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }
    }

    class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {
        /**
         * The initial empty list is replaced in the constructor by the activity's list.
         */
        private List<CheckInfoNewBean.DataBean> rows = new ArrayList<>();
        private ItemClickListener listener;

        public GoodsAdapter(Context mContext, List<CheckInfoNewBean.DataBean> items) {
            this.rows = items;
        }

        @Override
        public void onBindViewHolder(final GoodsViewHolder holder, int position) {
            holder.bind(rows.get(position));
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int range = holder.getLayoutPosition();
                        listener.onItemClick(holder.itemView, range);
                    }
                });
            }
        }

        @Override
        public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checkgood_history, parent, false);
            return new GoodsViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows instead of throwing.
            return rows != null ? rows.size() : 0;
        }

        public class GoodsViewHolder extends RecyclerView.ViewHolder {
            private TextView tvCpm;
            private TextView tvCpbm;
            private TextView tvTmh;

            private CheckBox cb;
            private TextView tvScOrder;
            private TextView etScan;
            private EditText etCase;
            private TextView btnItem3;
            private TextView qianLabel;
            private TextView tvCase;
            private TextView tvShouldShouhuo;
            private TextView tvDiffShouhuo;
            private TextView tvReallyShouhuo;
            private TextView btnTiaozheng;

            public GoodsViewHolder(View itemView) {
                super(itemView);
                tvCpm = (TextView) itemView.findViewById(R.id.tvCpm);
                tvCpbm = (TextView) itemView.findViewById(R.id.tvCpbm);
                tvTmh = (TextView) itemView.findViewById(R.id.tvTmh);

                cb = (CheckBox) itemView.findViewById(R.id.cb);
                tvScOrder = (TextView) itemView.findViewById(R.id.tvScOrder);
                etScan = (TextView) itemView.findViewById(R.id.et_scan);
                etCase = (EditText) itemView.findViewById(R.id.etCase);
                btnItem3 = (TextView) itemView.findViewById(R.id.add);
                qianLabel = (TextView) itemView.findViewById(R.id.qianLabel);
                tvCase = (TextView) itemView.findViewById(R.id.tvCase);
                tvShouldShouhuo = (TextView) itemView.findViewById(R.id.tvShouldShouhuo);
                tvDiffShouhuo = (TextView) itemView.findViewById(R.id.tvDiffShouhuo);
                tvReallyShouhuo = (TextView) itemView.findViewById(R.id.tvReallyShouhuo);
                btnTiaozheng = (TextView) itemView.findViewById(R.id.btnTiaozheng);
            }

            /**
             * Fills one row from a history entry. Every view is set on each bind because recycled
             * holders otherwise keep the previous row's values.
             */
            public void bind(final CheckInfoNewBean.DataBean item) {
                tvCpm.setText(item.getSKU_DESC());
                tvCpbm.setText(item.getSIZE_DESC());
                tvTmh.setText(item.getSKU_BRCD());
                tvShouldShouhuo.setText(item.getSTATISTICS_NUM());
                // Only a difference of exactly "0" is shown in black; any other value, including
                // null, is red. For example, DIF_NUM "3" or "-2" gives red text.
                if ("0".equals(item.getDIF_NUM()))
                    tvDiffShouhuo.setTextColor(getResources().getColor(R.color.black2));
                else
                    tvDiffShouhuo.setTextColor(getResources().getColor(R.color.red));
                tvDiffShouhuo.setText(item.getDIF_NUM());
                tvReallyShouhuo.setText(item.getSHNUM());
                tvCase.setText(item.getCASE_NUM());
                // The adjust button is shown and rewired on every bind, so it opens the dialog for
                // the row now displayed and not one from before recycling.
                btnTiaozheng.setVisibility(View.VISIBLE);
                btnTiaozheng.setText("调整");
                btnTiaozheng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAdjustDialog(item);
                    }
                });
            }
        }
    }
}
