/*
 * Looks up stock for one material, plant and storage location and shows the server's reply text.
 * Tapping query requires all three fields, upper-cases them and posts them with the saved token
 * under request id 23. The network callbacks only forward the body or the error text to
 * messageHandler as message 24 or 25. The handler parses the body with Gson into ResponseBase and,
 * depending on errcode, logs out, shows the data or toasts errmsg. Reset clears the inputs and
 * hides the result panel.
 */
package com.fenravan.jjystore.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class ILSShop_StockActivity extends BaseActivity implements RequestListener<String>, View.OnClickListener {


    private EditText materialEdit;
    private EditText plantEdit;

    private EditText storageEdit;
    private TextView resultView;

    /**
     * Panel around resultView; it becomes visible only after a reply with errcode 0, and is hidden
     * by reset or by any other errcode that does not log out.
     */
    private LinearLayout resultLayout;

    private TextView queryButton;
    private TextView resetButton;

    private TextView backButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ils_stock);

        initViews();

    }

    /**
     * 按物料编号、工厂、库存地点查询库存
     */
    private void queryInventory(String materialNo, String plantCode, String storageCode) {
        // The base URL comes from CommonUtil on every query rather than being kept in a field.
        String url = CommonUtil.getBaseUrl(ILSShop_StockActivity.this) + "/StoreReceive/InventoryQuery";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);

        // 添加请求参数
        request.add("token", PrefsUtil.getString(ILSShop_StockActivity.this, "token"));
        // Keys are fixed strings; the values arrive already upper-cased from onClick.
        request.add("matnr", materialNo);
        request.add("werks", plantCode);
        request.add("lgort", storageCode);
        // Request id 23 is the value onSucceed and onFailed test for, so the three places must
        // change together.
        RequestManager.getInstance().addWithActivity(ILSShop_StockActivity.this, 23, request, this, true, true);
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.back_button);
        titleView = (TextView) findViewById(R.id.title);
        resultLayout = (LinearLayout) findViewById(R.id.query_result_layout);
        queryButton = (TextView) findViewById(R.id.query_button);
        resetButton = (TextView) findViewById(R.id.reset_button);
        materialEdit = (EditText) findViewById(R.id.material_edit);
        plantEdit = (EditText) findViewById(R.id.factory_edit);
        storageEdit = (EditText) findViewById(R.id.storage_edit);

        resultView = (TextView) findViewById(R.id.queryinventory_textview);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        titleView.setText("库存查询");
    }

    /**
     * Blanks the stored token, opens the login screen and finishes this activity, so back does not
     * return to this screen.
     */
    protected void logout() {
        PrefsUtil.putString(ILSShop_StockActivity.this, "token", "");
        Intent intent = new Intent(this, ILSShop_LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;

            case R.id.query_button:
                // Fields are checked in the order material, plant, storage; only the first empty
                // one is reported, and nothing is sent until all three pass.
                if (CommonUtil.isEmpty(materialEdit.getText().toString())) {
                    CommonUtil.showTip(ILSShop_StockActivity.this, "请填写物料编号");
                    return;
                }
                if (CommonUtil.isEmpty(plantEdit.getText().toString())) {
                    CommonUtil.showTip(ILSShop_StockActivity.this, "请填写工厂");
                    return;
                }
                if (CommonUtil.isEmpty(storageEdit.getText().toString())) {
                    CommonUtil.showTip(ILSShop_StockActivity.this, "请填写库存地点");
                    return;
                }

                // Upper-casing happens only after the emptiness checks pass; for example, a
                // material typed as ab12 is sent as AB12.
                String material = materialEdit.getText().toString().toUpperCase();
                String plant = plantEdit.getText().toString().toUpperCase();
                String storage = storageEdit.getText().toString().toUpperCase();

                queryInventory(material, plant, storage);

                break;

            case R.id.reset_button:
                // Focus moves back to the first field, and the result panel is hidden as well as
                // emptied, so no earlier answer stays on screen.
                materialEdit.requestFocus();
                materialEdit.setText("");
                plantEdit.setText("");
                storageEdit.setText("");
                resultView.setText("");
                resultLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {

        // Only replies to request 23 are handled; the body goes to messageHandler as message 24,
        // so parsing and view updates happen in handleMessage on the thread that created the
        // handler with the activity.
        if (what == 23) {
            Message msg = messageHandler.obtainMessage();
            msg.what = 24;
            msg.obj = response.get();
            messageHandler.sendMessage(msg);
        }

    }

    @Override
    public void onFailed(int what, Response<String> response) {

        if (what == 23) {
            Message msg = messageHandler.obtainMessage();
            msg.what = 25;
            // Only the exception's message text is forwarded, as message 25, and case 25 toasts it
            // unchanged.
            msg.obj = response.getException().getMessage();
            messageHandler.sendMessage(msg);
        }

    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 24:

                    String resultInventory = (String) msg.obj;
                    LogUtil.log("-----ff------" + resultInventory);
                    // The whole body is parsed into ResponseBase first; errcode then chooses one
                    // of three outcomes below.
                    ResponseBase responseBase = JJYStoreApp.gson.fromJson(resultInventory, ResponseBase.class);

                    // errcode 10000 or 10001 logs out and skips the rest of this case.
                    if (responseBase.getErrcode() == 10001 || responseBase.getErrcode() == 10000) {
                        logout();
                        break;
                    }

                    if (responseBase.getErrcode() == 0) {
                        resultLayout.setVisibility(View.VISIBLE);
                        resultView.setText(responseBase.getData());
                        break;
                    }

                    // Any errcode other than 0, 10000 or 10001 hides the panel, removing an
                    // earlier successful result from view, and then toasts errmsg.
                    resultLayout.setVisibility(View.GONE);

                    CommonUtil.showToast(ILSShop_StockActivity.this, responseBase.getErrmsg());

                    break;

                case 25:
                    String errorInventory = (String) msg.obj;
                    CommonUtil.showToast(ILSShop_StockActivity.this, errorInventory);
                    break;

                case 26:
                    String dataInventory = (String) msg.obj;

                    break;


            }
        }
    };

}
