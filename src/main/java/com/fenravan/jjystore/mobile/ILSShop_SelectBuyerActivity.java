/*
 * Collects the header of a collection order and hands it back to the calling screen through
 * setResult. onCreate shows the goods lines from the "list" JSON with the "center" and "code"
 * extras. Tapping the vehicle or center field posts a request, and its response comes back through
 * onSucceed or onFailed as a handler message. The handler parses it and opens a choice dialog; the
 * pick returns through the handler to fill headInfo and the field. Submit requires both picks,
 * writes the flags and fees, and returns headInfo as "info" with RESULT_OK. Back returns a null
 * "info" with RESULT_CANCELED.
 */
package com.fenravan.jjystore.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.CarListBean;
import com.fenravan.jjystore.mobile.beans.PartBean;
import com.fenravan.jjystore.mobile.beans.PostCollect;
import com.fenravan.jjystore.mobile.beans.StoreBean;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;
import java.util.List;

/**
 * 汇总单头：选择车辆（司机）、调入配送中心，填写车务费、税和其他费用，以"info"返回汇总页面
 */
public class ILSShop_SelectBuyerActivity extends BaseActivity implements RequestListener<String>, View.OnClickListener {

    /**
     * Looked up once in onCreate; onClick tells the clicked one apart by view id.
     */
    private TextView backButton, titleView, infoView, carView, centerView, submitButton;
    private CheckBox carFlagCheck, taxFlagCheck;
    private EditText carFeeEdit, taxEdit, othAmtEdit;

    /**
     * 汇总单头，车辆和配送中心选中后填入
     */
    private StoreBean.DataBean headInfo = new StoreBean.DataBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ilsshop_select_buyer);

        backButton = (TextView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        infoView = (TextView) findViewById(R.id.info);
        carView = (TextView) findViewById(R.id.carno);
        centerView = (TextView) findViewById(R.id.selcenter);
        carFlagCheck = (CheckBox) findViewById(R.id.cbcar);
        taxFlagCheck = (CheckBox) findViewById(R.id.cbtax);
        carFeeEdit = (EditText) findViewById(R.id.et_carfee);
        taxEdit = (EditText) findViewById(R.id.et_tax);
        othAmtEdit = (EditText) findViewById(R.id.et_othamt);
        submitButton = (TextView) findViewById(R.id.submit);

        titleView.setText("选择司机");
        backButton.setOnClickListener(this);
        carView.setOnClickListener(this);
        centerView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 汇总页面传来的部门、调出配送中心和要汇总的商品行
        Bundle bundle = getIntent().getExtras();
        // The extra must hold a JSON array; each element adds one line, e.g. two elements give the
        // center line followed by two lines of goods name and loaded quantity.
        PostCollect[] lines = JJYStoreApp.getInstance().gson.fromJson(bundle.getString("list"), PostCollect[].class);
        StringBuilder head = new StringBuilder("调出配送中心：" + bundle.getString("center") + "  部门：" + bundle.getString("code"));
        for (PostCollect line : lines) {
            head.append("\n").append(line.getGOODS_NAME()).append("  装车数量：").append(line.getZCQTY());
        }
        infoView.setText(head.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.carno:
                loadVehicleList();
                break;
            case R.id.selcenter:
                loadTdcs();
                break;
            case R.id.submit:
                // Both checks run before anything is written, so a rejected submit leaves
                // headInfo's flags and fees unchanged; with neither chosen only the vehicle toast
                // shows.
                if (CommonUtil.isEmpty(headInfo.getVEHICLE_NUMBER())) {
                    CommonUtil.showToast(this, "请选择车辆");
                    return;
                }
                if (CommonUtil.isEmpty(headInfo.getVENDORNO())) {
                    CommonUtil.showToast(this, "请选择调入配送中心");
                    return;
                }
                // 勾选为1，未勾选为0；没填写的费用置为0
                headInfo.setCARFLAG(carFlagCheck.isChecked() ? "1" : "0");
                headInfo.setTAXFLAG(taxFlagCheck.isChecked() ? "1" : "0");
                // Fees are stored as entered text, not parsed: an empty carfee becomes "0", while
                // "12.5" stays "12.5".
                headInfo.setCARFEE(CommonUtil.isEmpty(carFeeEdit.getText().toString()) ? "0" : carFeeEdit.getText().toString());
                headInfo.setTAX(CommonUtil.isEmpty(taxEdit.getText().toString()) ? "0" : taxEdit.getText().toString());
                headInfo.setOTHAMT(CommonUtil.isEmpty(othAmtEdit.getText().toString()) ? "0" : othAmtEdit.getText().toString());

                Intent intent = new Intent();
                intent.putExtra("info", headInfo);
                // The calling screen reads the header under "info" together with RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through back() too, so the caller gets the same canceled result as from
        // the back button.
        back();
    }

    /**
     * 返回时"info"为空，汇总页面据此提示未选择司机
     */
    private void back() {
        Intent intent = new Intent();
        // The cast picks putExtra(String, Serializable); a bare null would match several overloads
        // and not compile.
        intent.putExtra("info", (Serializable) null);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private void loadVehicleList() {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/GetVehicleSelectionList", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("UserId", PrefsUtil.getString(this, "unameid"));
        // Id 1 comes back as handler message 2 on success or 3 on failure, as mapped in onSucceed
        // and onFailed.
        RequestManager.getInstance().addWithActivity(this, 1, request, this, true, true);
    }

    private void loadTdcs() {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/GetTdcs", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        // Id 4 comes back as handler message 5 on success or 6 on failure.
        RequestManager.getInstance().addWithActivity(this, 4, request, this, true, true);
    }

    /**
     * Clears the stored token and replaces this screen with login, so the token must be entered
     * again by logging in.
     */
    protected void logout() {
        PrefsUtil.putString(this, "token", "");
        startActivity(new Intent(this, ILSShop_LoginActivity.class));
        finish();
    }

    /**
     * 车辆列表显示为"车牌号 (司机)"，选中的车辆以消息7传回
     */
    public void showCarDialog(final List<CarListBean.DataBean> cars) {
        // Item i describes cars.get(i), so the index given to the click listener selects the same
        // car; a car with no driver name shows as the plate followed by "()".
        String[] items = new String[cars.size()];
        for (int i = 0; i < cars.size(); i++) {
            items[i] = cars.get(i).getLICENSE_NUMBER() + " (" + (CommonUtil.isEmpty(cars.get(i).getDRIVER_NAME()) ? "" : cars.get(i).getDRIVER_NAME()) + ")";
        }
        // Inflated with a null root because the dialog places the custom title in its own
        // container.
        View titleView = LayoutInflater.from(this).inflate(R.layout.common_dialog_title, null, false);
        ((TextView) titleView.findViewById(R.id.title_text)).setText("选择车辆");
        new AlertDialog.Builder(this).setCustomTitle(titleView).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The chosen car is not applied here but sent to the handler as message 7, which
                // updates headInfo and the field.
                Message msg = handler.obtainMessage();
                msg.what = 7;
                msg.obj = cars.get(which);
                handler.sendMessage(msg);
            }
        }).create().show();
    }

    /**
     * 配送中心列表显示DCNAME，选中的配送中心以消息8传回
     */
    public void showCenterDialog(final List<PartBean.DataBean> centers) {
        // Item i is the DCNAME of centers.get(i), so the clicked index maps back to the same
        // center.
        String[] items = new String[centers.size()];
        for (int i = 0; i < centers.size(); i++) {
            items[i] = centers.get(i).getDCNAME();
        }
        View titleView = LayoutInflater.from(this).inflate(R.layout.common_dialog_title, null, false);
        ((TextView) titleView.findViewById(R.id.title_text)).setText("选择调入配送中心");
        new AlertDialog.Builder(this).setCustomTitle(titleView).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Message msg = handler.obtainMessage();
                msg.what = 8;
                msg.obj = centers.get(which);
                handler.sendMessage(msg);
            }
        }).create().show();
    }

    /**
     * 请求1（车辆）成功为2、失败为3；请求4（配送中心）成功为5、失败为6；7、8来自选择对话框
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cases 2 and 5 parse the server JSON, 3 and 6 show a failure message, and 7 and 8
            // store a dialog pick.
            switch (msg.what) {
                case 2:
                    String carsString = (String) msg.obj;
                    LogUtil.log(carsString);
                    CarListBean carListBean = JJYStoreApp.getInstance().gson.fromJson(carsString, CarListBean.class);
                    // Token errors are checked before success, and any other nonzero code shows
                    // the server's errmsg.
                    if (carListBean.getErrcode() == 10001 || carListBean.getErrcode() == 10000) {
                        logout();
                    } else if (carListBean.getErrcode() == 0) {
                        showCarDialog(carListBean.getData());
                    } else {
                        CommonUtil.showToast(ILSShop_SelectBuyerActivity.this, carListBean.getErrmsg());
                    }
                    break;
                case 5:
                    String centerString = (String) msg.obj;
                    LogUtil.log(centerString);
                    PartBean centerBean = JJYStoreApp.getInstance().gson.fromJson(centerString, PartBean.class);
                    if (centerBean.getErrcode() == 10001 || centerBean.getErrcode() == 10000) {
                        logout();
                    } else if (centerBean.getErrcode() == 0) {
                        showCenterDialog(centerBean.getData());
                    } else {
                        CommonUtil.showToast(ILSShop_SelectBuyerActivity.this, centerBean.getErrmsg());
                    }
                    break;
                case 3:
                case 6:
                    CommonUtil.showToast(ILSShop_SelectBuyerActivity.this, (String) msg.obj);
                    break;
                case 7:
                    CarListBean.DataBean car = (CarListBean.DataBean) msg.obj;
                    // Picking again overwrites both values, so only the last chosen vehicle is
                    // returned.
                    headInfo.setVEHICLE_NUMBER(car.getLICENSE_NUMBER());
                    headInfo.setDRIVER_NAME(car.getDRIVER_NAME());
                    carView.setText(car.getLICENSE_NUMBER() + " (" + (CommonUtil.isEmpty(car.getDRIVER_NAME()) ? "" : car.getDRIVER_NAME()) + ")");
                    break;
                case 8:
                    PartBean.DataBean center = (PartBean.DataBean) msg.obj;
                    // CENTERNO goes into VENDORNO, which submit requires, and DCNAME into
                    // VENDORNAME for display.
                    headInfo.setVENDORNO(center.getCENTERNO());
                    headInfo.setVENDORNAME(center.getDCNAME());
                    centerView.setText(center.getDCNAME());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Only ids 1 and 4 are forwarded; what + 1 gives message 2 for vehicles and 5 for centers.
        if (what == 1 || what == 4) {
            Message msg = handler.obtainMessage();
            msg.what = what + 1;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        if (what == 1 || what == 4) {
            Message msg = handler.obtainMessage();
            // what + 2 gives 3 or 6, both shown as a toast of the exception message.
            msg.what = what + 2;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }
    }
}
