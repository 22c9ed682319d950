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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.adapter.ItemClickListener;
import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.CheckInfoBean;
import com.fenravan.jjystore.mobile.beans.CheckInfoGroupBean;
import com.fenravan.jjystore.mobile.beans.GroupBean;
import com.fenravan.jjystore.mobile.beans.PostCheck;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
import com.fenravan.jjystore.mobile.beans.ZaiJuBean;
import com.fenravan.jjystore.mobile.custom.DividerItemDecoration;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ILSShopGoodCheckResultActivity extends BaseActivity implements View.OnClickListener, RequestListener<String> {

    private Toolbar toolbar;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView titleView;
    private TextView searchButton;
    private TextView groupNameView;
    private TextView categoryNameView;
    private TextView cartonNumberView;
    private CheckBox onlyDiffBox;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private ResultAdapter adapter;
    private String orderId;
    private String groupCode;
    private String groupName;
    private String categoryCode;
    private String categoryName;
    private String cartonNumber;
    private String driverCode;
    private String orderType;
    private String date;
    private int selectedIndex;
    private boolean fromScan;
    private List<CheckInfoGroupBean.DataBean.DetailsBean> detailList = new ArrayList<>();
    private List<CheckInfoGroupBean.DataBean.DetailsBean> originalList = new ArrayList<>();
    private List<PostCheck> postList = new ArrayList<>();
    private CheckInfoBean checkInfo = new CheckInfoBean();


    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //处理UI
            switch (msg.what) {
                // Message codes pair with request codes. Request 2 answers as 3 or 4, 6 as 7 or 8,
                // 10 as 11 or 12, 14 as 15 or 16, 17 as 18 or 19, and 20 as 21 or 22. In each
                // pair, success comes first and failure second.
                case 3:
                    String respbog = (String) msg.obj;
                    LogUtil.log("--------" + respbog);
                    GroupBean groupBean = JJYStoreApp.getInstance().gson.fromJson(respbog, GroupBean.class);
                    // Error codes 10000 and 10001 both clear the token and go to login. Code 0 is
                    // success, and any other code shows the server's message.
                    if (groupBean.getErrcode() == 10001 || groupBean.getErrcode() == 10000) {
                        redirectToLogin();
                    } else if (groupBean.getErrcode() == 0) {
                        List<GroupBean.DataBean> listGroups = groupBean.getData();
                        showSaleDialog(listGroups);
                    } else {
                        CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, groupBean.getErrmsg());
                    }
                    break;
                case 4:
                    String ree = (String) msg.obj;
                    LogUtil.log("--------" + ree);
                    CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, ree);
                    break;
                // Choosing a group reloads the list right away with the current category, carton
                // and "only differences" filter. Choosing a category (13) or a carton (9) only
                // stores the value until a search.
                case 5:
                    GroupBean.DataBean group = (GroupBean.DataBean) msg.obj;
                    groupNameView.setText(group.getSale_name());
                    groupCode = group.getSale_code();

                    // The driver code goes as vehicleId, as the group request sends it.
                    requestClearPointList(orderId, categoryCode, groupCode, cartonNumber, onlyDiffBox.isChecked() ? "1" : "0", date, orderType, driverCode);
                    break;
                case 7:
                    String respbg = (String) msg.obj;
                    LogUtil.log("--------" + respbg);
                    ZaiJuBean zaiJuBean = JJYStoreApp.getInstance().gson.fromJson(respbg, ZaiJuBean.class);
                    if (zaiJuBean.getErrcode() == 10001 || zaiJuBean.getErrcode() == 10000) {
                        redirectToLogin();
                    } else if (zaiJuBean.getErrcode() == 0) {
                        List<ZaiJuBean.DataBean> listCartons = zaiJuBean.getData();
                        showCartonDialog(listCartons);
                    } else {
                        CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, zaiJuBean.getErrmsg());
                    }
                    break;
                case 8:
                    String re = (String) msg.obj;
                    LogUtil.log("--------" + re);
                    CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, re);
                    break;
                case 9:
                    ZaiJuBean.DataBean cartonNumb = (ZaiJuBean.DataBean) msg.obj;
                    cartonNumberView.setText(cartonNumb.getCarton_nbr());
                    cartonNumber = cartonNumb.getCarton_nbr();
                    break;
                case 11:
                    String respcat = (String) msg.obj;
                    LogUtil.log("--------" + respcat);
                    GroupBean categoryBean = JJYStoreApp.getInstance().gson.fromJson(respcat, GroupBean.class);
                    if (categoryBean.getErrcode() == 10001 || categoryBean.getErrcode() == 10000) {
                        redirectToLogin();
                    } else if (categoryBean.getErrcode() == 0) {
                        List<GroupBean.DataBean> listCategorys = categoryBean.getData();
                        showCategoryDialog(listCategorys);
                    } else {
                        CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, categoryBean.getErrmsg());
                    }
                    break;
                case 12:
                    String result = (String) msg.obj;
                    LogUtil.log("--------" + result);
                    CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, result);
                    break;
                case 13:
                    GroupBean.DataBean category = (GroupBean.DataBean) msg.obj;
                    categoryNameView.setText(category.getCATEGORY_NAME());
                    categoryCode = category.getCATEGORY_CODE();

                    break;
                case 15:
                    // The old rows are dropped before parsing. This leaves an empty list on
                    // relogin, on an error code and on null data alike.
                    if (detailList.size() > 0)
                        detailList.clear();
                    String resb = (String) msg.obj;
                    LogUtil.log("--------" + resb);
                    CheckInfoBean groupInfo = JJYStoreApp.getInstance().gson.fromJson(resb, CheckInfoBean.class);
                    if (groupInfo.getErrcode() == 10001 || groupInfo.getErrcode() == 10000) {
                        redirectToLogin();
                    } else if (groupInfo.getErrcode() == 0) {
                        // When data is null, the empty list is redrawn and handleMessage returns
                        // at once.
                        if (groupInfo.getData() == null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                            return;
                        }
                        detailList.addAll(groupInfo.getData());
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, groupInfo.getErrmsg());
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    break;
                case 16:
                    String resedf = (String) msg.obj;
                    LogUtil.log("--------" + resedf);
                    CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, resedf);
                    // A failed list request also empties the list, so rows from an earlier filter
                    // are not left on screen.
                    if (detailList.size() > 0)
                        detailList.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
                case 18:
                    String resfff = (String) msg.obj;
                    LogUtil.log("--------" + resfff);
                    ResponseBase responseBase = JJYStoreApp.getInstance().gson.fromJson(resfff, ResponseBase.class);
                    if (responseBase.getErrcode() == 10001 || responseBase.getErrcode() == 10000) {
                        redirectToLogin();
                    } else if (responseBase.getErrcode() == 0) {
                        // After a scan, a successful submit just closes this screen. Otherwise it
                        // sets the "isre" flag and opens ILSShopGoodCheckActivity before closing.
                        if (fromScan) {
                            CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, responseBase.getErrmsg());
                            finish();
                        } else {
                            CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, responseBase.getErrmsg());
                            PrefsUtil.putBoolean(ILSShopGoodCheckResultActivity.this, "isre", true);
                            Intent submitSuccess = new Intent();
                            submitSuccess.setClass(ILSShopGoodCheckResultActivity.this, ILSShopGoodCheckActivity.class);
                            startActivity(submitSuccess);
                            finish();
                        }
                    } else {
                        CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, responseBase.getErrmsg());
                    }
                    break;
                case 19:
                    String resver = (String) msg.obj;
                    LogUtil.log("--------" + resver);
                    CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, resver);
                    break;
                case 21:
                    String jf = (String) msg.obj;
                    LogUtil.log("--------" + jf);
                    ResponseBase responseBase1 = JJYStoreApp.getInstance().gson.fromJson(jf, ResponseBase.class);
                    if (responseBase1.getErrcode() == 10001 || responseBase1.getErrcode() == 10000) {
                        redirectToLogin();
                    } else if (responseBase1.getErrcode() == 0) {//返回成功时
                        CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, responseBase1.getErrmsg());

                        requestClearPointList(orderId, categoryCode, groupCode, cartonNumber, onlyDiffBox.isChecked() ? "1" : "0", date, orderType, driverCode);

                    } else {
                        CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, responseBase1.getErrmsg());
                    }
                    break;
                case 22:
                    String getf = (String) msg.obj;
                    LogUtil.log("--------" + getf);
                    CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, getf);
                    break;
                case 23:
                    CommonUtil.showLoading(ILSShopGoodCheckResultActivity.this, ILSShopGoodCheckResultActivity.this);
                    // The row to update comes from selectedIndex, which showCountDialog set when
                    // it opened. It does not come from the message object, so the index must still
                    // match detailList when this runs.
                    CheckInfoGroupBean.DataBean.DetailsBean so = (CheckInfoGroupBean.DataBean.DetailsBean) msg.obj;
                    // The entered CHANGE_NUM becomes the row's STATISTICS_NUM. Rebinding then
                    // recomputes the shown difference from it.
                    detailList.get(selectedIndex).setSTATISTICS_NUM(so.getCHANGE_NUM());
                    recyclerView.getAdapter().notifyDataSetChanged();
                    LogUtil.log("-----------" + so.getID() + "****" + so.getCHANGE_NUM());

                    break;
                case 24:
                    if (postList.size() > 0)
                        postList.clear();
                    // Every detailList row is sent, laid out or not, with its own STATISTICS_NUM:
                    // the count that case 23 stored and the row shows.
                    for (int i = 0; i < detailList.size(); i++) {
                        PostCheck postCheck = new PostCheck();
                        postCheck.setId("" + detailList.get(i).getID());
                        postCheck.setNumber(detailList.get(i).getSTATISTICS_NUM());
                        postCheck.setBATCH_NO(detailList.get(i).getBATCH_NO());
                        postCheck.setPRICE_BUY(detailList.get(i).getPRICE_BUY());
                        postCheck.setAPPROVE(detailList.get(i).getAPPROVE());
                        postCheck.setORDER_TYPE(detailList.get(i).getORDER_TYPE());
                        postCheck.setSTORE_NBR(detailList.get(i).getSTORE_NBR());
                        postCheck.setMOD_DATE_TIME(detailList.get(i).getMOD_DATE_TIME());
                        postCheck.setVEHICLENO(detailList.get(i).getVEHICLENO());

                        postCheck.setSIZE_DESC(detailList.get(i).getSIZE_DESC());
                        postList.add(postCheck);
                    }
                    String json = JJYStoreApp.getInstance().gson.toJson(postList);
                    LogUtil.log("----------" + json);
                    submitClearPoint(PrefsUtil.getString(ILSShopGoodCheckResultActivity.this, "unameid"), json);
                    break;
                case 25:
                    CommonUtil.showLoading(ILSShopGoodCheckResultActivity.this, ILSShopGoodCheckResultActivity.this);
                    break;
                case 26:
                    // The adapter keeps the same list object as detailList. Every later clear or
                    // addAll on detailList therefore changes what the adapter shows, as long as
                    // notifyDataSetChanged is called afterwards.
                    adapter = new ResultAdapter(ILSShopGoodCheckResultActivity.this, detailList);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(ILSShopGoodCheckResultActivity.this, LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.addItemDecoration(new DividerItemDecoration(ILSShopGoodCheckResultActivity.this, 0, R.drawable.divider_8));
                    recyclerView.setAdapter(adapter);
                    recyclerView.setNestedScrollingEnabled(false);
                    // Fills the list with the sorted rows passed in through the Intent. The server
                    // is not asked for data when the screen first opens.
                    detailList.addAll(originalList);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Category request, answered as request code 10.
     */
    private void requestCategory(String dispatch, String groupCode, String date) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/StoreReceive/GetCategory", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(ILSShopGoodCheckResultActivity.this, "token"));
        request.add("dispatch", dispatch);
        request.add("DateT", date);
        request.add("groupbh", groupCode);
        request.add("storeid", PrefsUtil.getString(this, "sid"));
        RequestManager.getInstance().addWithActivity(this, 10, request, this, true, true);
    }

    /**
     * Group request, answered as request code 2. It sends the order type and driver code as
     * filters.
     */
    private void requestGroup(String dispatch, String date, String type, String driver) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/StoreReceive/GetGroup_New", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(ILSShopGoodCheckResultActivity.this, "token"));
        request.add("dispatch", dispatch);
        request.add("DateT", date);
        request.add("userid", PrefsUtil.getString(this, "unameid"));
        request.add("orderType", type);
        request.add("vehicleId", driver);
        RequestManager.getInstance().addWithActivity(this, 2, request, this, true, true);
    }

    /**
     * The checkBX parameter is "1" when only rows with differences are wanted and "0" otherwise,
     * as taken from onlyDiffBox.
     */
    private void requestClearPointList(String dispatch, String category, String group, String carton, String checkBX, String date, String type, String driver) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/StoreReceive/GetClearPointList_New", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(ILSShopGoodCheckResultActivity.this, "token"));
        request.add("dispatch", dispatch);
        request.add("store_nbr", PrefsUtil.getString(this, "sid"));
        request.add("category_code", category);
        request.add("group_nbr", group);
        request.add("DateT", date);
        request.add("carton_nbr", carton);
        request.add("checkBX", checkBX);
        request.add("orderType", type);
        request.add("vehicleId", driver);
        RequestManager.getInstance().addWithActivity(this, 14, request, this, true, true);
    }

    /**
     * Carton number request, answered as request code 6.
     */
    private void requestCartonNumber(String dispatch, String groupCode, String date) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/StoreReceive/GetCartonNumber", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(ILSShopGoodCheckResultActivity.this, "token"));
        request.add("dispatch", dispatch);
        request.add("groupbh", groupCode);
        request.add("DateT", date);
        request.add("storeid", PrefsUtil.getString(this, "sid"));
        RequestManager.getInstance().addWithActivity(this, 6, request, this, true, true);
    }

    /**
     * Submits the counted rows as one JSON string under request code 17. The user id is read from
     * preferences by the caller.
     */
    private void submitClearPoint(String userid, String clearPointInfo) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/StoreReceive/SetSubmitClearPoint", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(ILSShopGoodCheckResultActivity.this, "token"));
        request.add("userid", userid);
        request.add("receiInfoList", clearPointInfo);
        RequestManager.getInstance().addWithActivity(this, 17, request, this, true, true);
    }

    /**
     * The stored token is set to an empty string before the login screen starts, and this screen
     * closes.
     */
    protected void redirectToLogin() {
        PrefsUtil.putString(this, "token", "");
        Intent loginIntent = new Intent(this, ILSShop_LoginActivity.class);
        startActivity(loginIntent);
        finish();
    }

    public void showCategoryDialog(final List<GroupBean.DataBean> listCategorys) {

        // The dialog's item labels are built in the same order as the list, so the tapped index
        // "which" picks the matching bean.
        String[] cates = new String[listCategorys.size()];
        for (int i = 0; i < listCategorys.size(); i++) {
            cates[i] = listCategorys.get(i).getCATEGORY_NAME();
        }
        View customView = LayoutInflater.from(this).inflate(R.layout.view_custom_dialog_title, null, false);
        TextView title = (TextView) customView.findViewById(R.id.custom_dialog_title);
        title.setText("选择品类");
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCustomTitle(customView)
                .setItems(cates, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Message categoryDate = uiHandler.obtainMessage();
                        categoryDate.what = 13;
                        categoryDate.obj = listCategorys.get(which);
                        uiHandler.sendMessage(categoryDate);
                    }
                }).create();
        alertDialog.show();
    }

    public void showCountDialog(final CheckInfoGroupBean.DataBean.DetailsBean detailsBean, final int position) {
        // Saved so that handler case 23 knows which list row to update once the user confirms.
        selectedIndex = position;
        View customView = LayoutInflater.from(this).inflate(R.layout.view_dialog_goods_checking_count, null, false);
        final Dialog popDialog = new android.app.AlertDialog.Builder(this, R.style.full_screen_dialog).create();
        popDialog.show();
        popDialog.setContentView(customView);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the EditText inside
        // this AlertDialog.
        popDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView descNumView = (TextView) customView.findViewById(R.id.descNum);
        TextView codeDesc = (TextView) customView.findViewById(R.id.codeDesc);
        final EditText checkInput = (EditText) customView.findViewById(R.id.num);

        // Shows the shipped quantity followed by its unit description, as the row itself does.
        descNumView.setText(detailsBean.getDESC_NUM() + detailsBean.getCODE_DESC());
        codeDesc.setText(detailsBean.getCODE_DESC());

        Button cancel = (Button) customView.findViewById(R.id.cancel);
        Button confirm = (Button) customView.findViewById(R.id.confirm);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-numeric entry, or a non-numeric DESC_NUM, gets the same prompt as an empty
                // entry.
                if (CommonUtil.isInvalidNumber(checkInput.getText().toString())
                        || CommonUtil.isInvalidNumber(detailsBean.getDESC_NUM())) {
                    CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, "请填写实收数量");
                    return;
                }
                float hadQuantity = Float.parseFloat(checkInput.getText().toString());
                float shouldQuantity = Float.parseFloat(detailsBean.getDESC_NUM());
                // A count above the shipped quantity only shows a warning. The value is still
                // accepted and sent on below.
                if (hadQuantity > shouldQuantity) {
                    CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, "收获数量大于发货数量");
                }
                detailsBean.setCHANGE_NUM(checkInput.getText().toString());
                popDialog.cancel();
                Message countDate = uiHandler.obtainMessage();
                countDate.what = 23;
                countDate.obj = detailsBean;
                uiHandler.sendMessage(countDate);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog.cancel();
                Message countDate = uiHandler.obtainMessage();
                // Cancelling posts message 25, which only shows the loading indicator. The row
                // keeps its old count.
                countDate.what = 25;
                countDate.obj = detailsBean;
                uiHandler.sendMessage(countDate);
            }
        });
    }

    public void showSaleDialog(final List<GroupBean.DataBean> listGroups) {
        String[] sales = new String[listGroups.size()];
        for (int i = 0; i < listGroups.size(); i++) {
            sales[i] = listGroups.get(i).getSale_name();
        }
        View customView = LayoutInflater.from(this).inflate(R.layout.view_custom_dialog_title, null, false);
        TextView title = (TextView) customView.findViewById(R.id.custom_dialog_title);
        title.setText("选择柜组");

        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCustomTitle(customView)
                .setItems(sales, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Message sale = uiHandler.obtainMessage();
                        sale.what = 5;
                        sale.obj = listGroups.get(which);
                        uiHandler.sendMessage(sale);
                    }
                }).create();
        alertDialog.show();
    }

    public void showCartonDialog(final List<ZaiJuBean.DataBean> listCartons) {
        String[] cartons = new String[listCartons.size()];
        for (int i = 0; i < listCartons.size(); i++) {
            cartons[i] = listCartons.get(i).getCarton_nbr();
        }
        View customView = LayoutInflater.from(this).inflate(R.layout.view_custom_dialog_title, null, false);
        TextView title = (TextView) customView.findViewById(R.id.custom_dialog_title);
        title.setText("选择载具号");
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCustomTitle(customView)
                .setItems(cartons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Message carton = uiHandler.obtainMessage();
                        carton.what = 9;
                        carton.obj = listCartons.get(which);
                        uiHandler.sendMessage(carton);
                    }
                }).create();
        alertDialog.show();
    }

    public void showConfirmDialog(String text) {
        View customView = LayoutInflater.from(this).inflate(R.layout.view_custom_dialog_confirm, null, false);
        final Dialog popDialog = new android.app.AlertDialog.Builder(ILSShopGoodCheckResultActivity.this).create();
        popDialog.show();
        popDialog.setContentView(customView);

        TextView dialogTitle = (TextView) customView.findViewById(R.id.text_dialog_title);
        TextView dialogText = (TextView) customView.findViewById(R.id.text_dialog_confirm_message);
        dialogTitle.setText("提示");
        dialogText.setText(text);

        Button cancel = (Button) customView.findViewById(R.id.cancel);
        Button confirm = (Button) customView.findViewById(R.id.confirm);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog.cancel();
                Message submit = uiHandler.obtainMessage();
                submit.what = 24;
                uiHandler.sendMessage(submit);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.category:
                // The loading indicator is shown before the group check. When no group is chosen,
                // the method returns after the toast and sends no request.
                CommonUtil.showLoading(this, this);
                if (CommonUtil.isEmpty(groupCode)) {
                    CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, "请选择柜组");
                    return;
                }
                requestCategory(orderId, groupCode, date);
                break;
            case R.id.carton_number:
                CommonUtil.showLoading(this, this);
                if (CommonUtil.isEmpty(groupCode)) {
                    CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, "请选择柜组");
                    return;
                }
                requestCartonNumber(orderId, groupCode, date);
                break;
            // Search, category and carton all need a group code first, because each request sends
            // it.
            case R.id.search: //查询
                CommonUtil.showLoading(this, this);
                if (CommonUtil.isEmpty(groupCode)) {
                    CommonUtil.showToast(ILSShopGoodCheckResultActivity.this, "请选择柜组");
                    return;
                }
                requestClearPointList(orderId, categoryCode, groupCode, cartonNumber, onlyDiffBox.isChecked() ? "1" : "0", date, orderType, driverCode);
                break;
            case R.id.btn_cancel:
                CommonUtil.showLoading(this, this);
                intent = new Intent();
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("isSuccess", false);
                intent.putExtras(bundle2);
                // Result code 6 with isSuccess false tells the caller that nothing was submitted.
                setResult(6, intent);
                finish();
                break;
            case R.id.group:
                CommonUtil.showLoading(this, this);
                requestGroup(orderId, date, orderType, driverCode);
                break;
            case R.id.btn_confirm:
                CommonUtil.showLoading(this, this);
                // Submitting always goes through a confirmation dialog. Its confirm button posts
                // message 24, which builds and sends the payload.
                showConfirmDialog("确定要提交清点数据吗?");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ils_shop_good_check_result);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getLayoutInflater().inflate(R.layout.view_custom_toolbar_title, toolbar);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // All of these extras are read without null checks on the bundle. post_info must hold a
        // CheckInfoBean whose data can be added to originalList.
        orderId = bundle.getString("id");
        groupCode = bundle.getString("group_code");
        groupName = bundle.getString("group_name");
        categoryCode = bundle.getString("category_code");
        categoryName = bundle.getString("category_name");
        cartonNumber = bundle.getString("carton_nbr");
        driverCode = bundle.getString("driver_code");
        date = bundle.getString("date");
        orderType = bundle.getString("type");
        fromScan = bundle.getBoolean("isscan");
        checkInfo = (CheckInfoBean) bundle.getSerializable("post_info");
        LogUtil.log("----ff-------" + checkInfo.toString());

        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        titleView = (TextView) findViewById(R.id.title);
        searchButton = (TextView) findViewById(R.id.search);
        groupNameView = (TextView) findViewById(R.id.group);
        categoryNameView = (TextView) findViewById(R.id.category);
        cartonNumberView = (TextView) findViewById(R.id.carton_number);
        onlyDiffBox = (CheckBox) findViewById(R.id.only_diff);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_view);

        cancelButton.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_view);
        loadingLayout.setVisibility(View.GONE);
        titleView.setText(driverCode + "差异确认");
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确认提交");
        confirmButton.setOnClickListener(this);
        groupNameView.setText(groupName);
        categoryNameView.setText(categoryName);
        cartonNumberView.setText(cartonNumber);
        cancelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        groupNameView.setOnClickListener(this);
        categoryNameView.setOnClickListener(this);
        cartonNumberView.setOnClickListener(this);
        onlyDiffBox.setText("只显示有差异");
        originalList.addAll(checkInfo.getData());

        // Sorts rows so the largest absolute gap between shipped (DESC_NUM) and counted
        // (STATISTICS_NUM) comes first. Both fields must parse as numbers, or Float.parseFloat
        // throws NumberFormatException. Each gap is cut to an int before comparing. For example,
        // gaps 3 and 0 give 0 - 3 = -3, so the row with gap 3 sorts first. Gaps 0.5 and 0 give
        // (int) -0.5 = 0, so those two rows count as equal.
        Collections.sort(originalList, new Comparator<CheckInfoGroupBean.DataBean.DetailsBean>() {
            @Override
            public int compare(CheckInfoGroupBean.DataBean.DetailsBean o1, CheckInfoGroupBean.DataBean.DetailsBean o2) {
                float diff = Float.parseFloat(o1.getDESC_NUM()) - Float.parseFloat(o1.getSTATISTICS_NUM());
                float diff2 = Float.parseFloat(o2.getDESC_NUM()) - Float.parseFloat(o2.getSTATISTICS_NUM());
                return (int) (Math.abs(diff2) - Math.abs(diff));
            }
        });
        // The list setup is posted to the handler, so it runs after onCreate returns, once the
        // views are in place.
        Message ld = uiHandler.obtainMessage();
        ld.what = 26;
        uiHandler.sendMessage(ld);
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        if (what == 2) { //获取柜组
            Message unloadProjectList = uiHandler.obtainMessage();
            unloadProjectList.what = 4;
            // The failure text is the exception message from NoHttp. It is shown as a toast by the
            // paired handler case.
            unloadProjectList.obj = response.getException().getMessage();
            uiHandler.sendMessage(unloadProjectList);
        } else if (what == 6) { //获取载具号
            Message unloadProjectList = uiHandler.obtainMessage();
            unloadProjectList.what = 8;
            unloadProjectList.obj = response.getException().getMessage();
            uiHandler.sendMessage(unloadProjectList);
        } else if (what == 10) { //获取品类
            Message ff = uiHandler.obtainMessage();
            ff.what = 12;
            ff.obj = response.getException().getMessage();
            uiHandler.sendMessage(ff);
        } else if (what == 14) { //清点数据
            Message cc = uiHandler.obtainMessage();
            cc.what = 16;
            cc.obj = response.getException().getMessage();
            uiHandler.sendMessage(cc);
        } else if (what == 17) { //提交清点数据
            Message cc = uiHandler.obtainMessage();
            cc.what = 19;
            cc.obj = response.getException().getMessage();
            uiHandler.sendMessage(cc);
        } else if (what == 20) {
            Message cc = uiHandler.obtainMessage();
            cc.what = 22;
            cc.obj = response.getException().getMessage();
            uiHandler.sendMessage(cc);
        }

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == 2) { //获取柜组
            Message unloadProjectList = uiHandler.obtainMessage();
            unloadProjectList.what = 3;
            unloadProjectList.obj = response.get();
            uiHandler.sendMessage(unloadProjectList);

        } else if (what == 6) { //获取载具号
            Message unloadProjectList = uiHandler.obtainMessage();
            unloadProjectList.what = 7;
            unloadProjectList.obj = response.get();
            uiHandler.sendMessage(unloadProjectList);

        } else if (what == 10) { //获取品类
            Message ff = uiHandler.obtainMessage();
            ff.what = 11;
            ff.obj = response.get();
            uiHandler.sendMessage(ff);

        } else if (what == 14) { //清点数据
            Message cc = uiHandler.obtainMessage();
            cc.what = 15;
            cc.obj = response.get();
            uiHandler.sendMessage(cc);

        } else if (what == 17) { //提交清点数据
            Message cc = uiHandler.obtainMessage();
            cc.what = 18;
            cc.obj = response.get();
            uiHandler.sendMessage(cc);
        } else if (what == 20) {
            Message cc = uiHandler.obtainMessage();
            cc.what = 21;
            cc.obj = response.get();
            uiHandler.sendMessage(cc);
        }

    }

    /**
     * Binds detail rows to list items. The rows are read from the list that is passed in.
     */
    class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {

        private ItemClickListener itemClickListener;
        private List<CheckInfoGroupBean.DataBean.DetailsBean> items = new ArrayList<>();

        public ResultAdapter(Context context, List<CheckInfoGroupBean.DataBean.DetailsBean> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(final ResultViewHolder holder, final int position) {
            holder.bind(items.get(position), position);
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position is read when the click happens, so it reflects the
                        // row's current place rather than the position captured at bind time.
                        int adapterPosition = holder.getLayoutPosition();
                        itemClickListener.onItemClick(holder.itemView, adapterPosition);
                    }
                });
            }
        }

        @Override
        public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods_check, parent, false);
            return new ResultViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items != null ? items.size() : 0;
        }

        public class ResultViewHolder extends RecyclerView.ViewHolder {
            private TextView skuDescView;
            private TextView sizeView;
            private TextView barcodeView;
            private TextView descNumView;
            private TextView statisticsView;
            private TextView differenceView;
            private TextView editView;

            public ResultViewHolder(View itemView) {
                super(itemView);
                skuDescView = (TextView) itemView.findViewById(R.id.sku_description);
                sizeView = (TextView) itemView.findViewById(R.id.size);
                barcodeView = (TextView) itemView.findViewById(R.id.barcode);

                // These views are looked up but not kept.
                CheckBox cc = (CheckBox) itemView.findViewById(R.id.order_id);
                TextView we = (TextView) itemView.findViewById(R.id.desc_num);
                TextView df = (TextView) itemView.findViewById(R.id.num);
                EditText asd = (EditText) itemView.findViewById(R.id.change_qua);
                TextView add = (TextView) itemView.findViewById(R.id.add);
                TextView fd = (TextView) itemView.findViewById(R.id.dif);

                descNumView = (TextView) itemView.findViewById(R.id.descNum);
                statisticsView = (TextView) itemView.findViewById(R.id.statistics);
                differenceView = (TextView) itemView.findViewById(R.id.difference);

                editView = (TextView) itemView.findViewById(R.id.edit);
            }

            public void bind(final CheckInfoGroupBean.DataBean.DetailsBean detailsBean, final int position) {

                skuDescView.setText(detailsBean.getSKU_DESC());
                sizeView.setText(detailsBean.getSIZE_DESC());
                barcodeView.setText(detailsBean.getSKU_BRCD());
                statisticsView.setText(detailsBean.getSTATISTICS_NUM());

                // The color set from DIF_NUM is replaced by the check below. The final color
                // follows the difference computed on the device.
                if ("0".equals(detailsBean.getDIF_NUM())) {
                    differenceView.setTextColor(getResources().getColor(R.color.green_success));
                } else differenceView.setTextColor(getResources().getColor(R.color.color_red));

                // Difference equals shipped minus counted. For example, DESC_NUM "10" and
                // STATISTICS_NUM "7.5" give 2.5, shown in red. Equal values give 0.0, shown in
                // green.
                float diff = Float.parseFloat(detailsBean.getDESC_NUM()) - Float.parseFloat(detailsBean.getSTATISTICS_NUM());
                if (diff == 0) {
                    differenceView.setTextColor(getResources().getColor(R.color.green_success));
                } else differenceView.setTextColor(getResources().getColor(R.color.color_red));

                differenceView.setText("" + diff);
                descNumView.setText(detailsBean.getDESC_NUM() + detailsBean.getCODE_DESC());
                editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCountDialog(detailsBean, position);
                    }
                });


            }
        }

    }


}
