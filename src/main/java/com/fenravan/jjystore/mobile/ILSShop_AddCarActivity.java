/*
 * Form screen that registers a driver's vehicle. It checks the entered plate, name, phone and
 * four-character password, packs them with the current user's id into a PostVehicle, and posts its
 * JSON with the stored token to the server. Network callbacks hand the response body or the error
 * text to a handler, which shows the server message and closes the screen only when errcode is 0.
 * A second button opens the vehicle check screen and the back label closes this one.
 */
package com.fenravan.jjystore.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.PostVehicle;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.AllCapsTransformation;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class ILSShop_AddCarActivity extends BaseActivity implements View.OnClickListener, RequestListener<String>
{

    private EditText et_driver, et_driver_name, et_phone, et_password;
    private String license_number;
    private String driver_name;
    private String driver_phone;
    private String can_pin;
    private Button btnCheckCar,btnAdd;
    private TextView tv_back;
    private TextView titleTextView;
    /**
     * Read once from preferences in initViews and sent with every add request.
     */
    private String token;

    /**
     * Message codes: 1 carries the raw response body to parse, 2 carries an error message to show
     * as is.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String result = (String) msg.obj;
                    LogUtil.log("----" + result);
                    ResponseBase responseBase = JJYStoreApp.getInstance().gson.fromJson(result, ResponseBase.class);
                    // The server's errmsg is shown whether or not the add succeeded; only errcode
                    // 0 finishes the activity.
                    if(responseBase.getErrcode() == 0){
                        CommonUtil.showToast(ILSShop_AddCarActivity.this,responseBase.getErrmsg());
                        finish();
                    }else{
                        CommonUtil.showToast(ILSShop_AddCarActivity.this,responseBase.getErrmsg());
                    }
                    break;
                case 2:
                    String mssg = (String) msg.obj;
                    CommonUtil.showToast(ILSShop_AddCarActivity.this, mssg);
                    break;
                case 3:
                    CommonUtil.showToast(ILSShop_AddCarActivity.this, "连接超时，请重试");
                    break;
            }
        }
    };

    private void initViews()
    {
        token = PrefsUtil.getString(this, "token");
        //获取控件
        et_driver = (EditText) findViewById(R.id.et_driver);
        et_driver_name = (EditText) findViewById(R.id.et_driver_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnCheckCar = (Button) findViewById(R.id.bt_check_car);
        tv_back = (TextView) findViewById(R.id.back);

        tv_back.setVisibility(View.VISIBLE);
        tv_back.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnCheckCar.setOnClickListener(this);

        // The title view is looked up with the support library id, so the layout's header text
        // must use that id.
        titleTextView=(TextView) findViewById(android.support.v4.R.id.title);
        titleTextView.setText("添加司机");

        // This only changes how the plate is shown; onClick upper-cases the text itself before it
        // is sent.
        et_driver.setTransformationMethod(new AllCapsTransformation());
    }


    /**
     * 发起post请求 添加司机
     */
    public void sendAddVehicleRequest(String mostring)
    {
        // Sent as a form POST with two fields, token and outVehicle, the latter holding the
        // serialized vehicle JSON.
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getServerUrl(this) + "/Purchase/AddOutVehicle_Buyer", RequestMethod.POST);
        request.add("token", token);
        request.add("outVehicle", mostring);

        // Responses come back to this activity through onSucceed or onFailed with what 4.
        RequestManager.getInstance().addWithActivity(this, 4, request, this, true, false);
    }

    /**
     * 判断密码是否为四位
     */
    public boolean isPasswordLengthValid(String password) {
        // Counts characters only, so "0123" and "abcd" pass while "123" or "12345" fail; onClick
        // calls it after the empty check.
        return (password.length() == 4) ? true : false;
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnAdd:
                license_number = et_driver.getText().toString().toUpperCase();
                driver_name = et_driver_name.getText().toString();
                driver_phone = et_phone.getText().toString();
                can_pin = et_password.getText().toString();

                // Checks run in this order and return at the first failure, so one prompt is shown
                // per attempt.
                if(CommonUtil.isEmpty(license_number)){
                    CommonUtil.showToast(this,"请输入司机车牌号");
                    return;
                }
                if(CommonUtil.isEmpty(driver_name)){
                    CommonUtil.showToast(this, "请输入司机车姓名");
                    return;
                }
                if(!(CommonUtil.isPhoneNumber(driver_phone))){
                    CommonUtil.showToast(this, "手机号格式不正确");
                    return;
                }
                if(CommonUtil.isEmpty(can_pin)){
                    CommonUtil.showToast(this, "请输入密码");
                    return;
                }
                if(!isPasswordLengthValid(can_pin)){
                    CommonUtil.showToast(this, "密码长度为四位");
                    return;
                }

                PostVehicle postVehicle = new PostVehicle();
                postVehicle.setLICENSE_NUMBER(license_number);
                postVehicle.setDRIVER_NAME(driver_name);
                postVehicle.setDRIVER_PHONE(driver_phone);
                postVehicle.setPASSWORD(can_pin);
                // CREATE_USER comes from the stored "unameid" preference, not from the form.
                postVehicle.setCREATE_USER(PrefsUtil.getString(this, "unameid"));

                sendAddVehicleRequest(JJYStoreApp.getInstance().gson.toJson(postVehicle));

                break;
            case R.id.bt_check_car:
                startActivity(new Intent(this, ILSShop_CheckCarActivity.class));
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        initViews();
    }

    @Override
    public void onSucceed(int i, Response<String> response) {
        // Posting through the handler moves JSON parsing, toasts and finish into handleMessage
        // instead of running them inside the request callback.
        Message message = handler.obtainMessage();
        message.what = 1;
        String result = response.get();
        message.obj = result;
        handler.sendMessage(message);
    }

    @Override
    public void onFailed(int i, Response<String> response) {
        Message message = handler.obtainMessage();
        message.what = 2;
        // The exception's message text is what the user sees in the toast for what 2.
        String mess = response.getException().getMessage();
        message.obj = mess;
        handler.sendMessage(message);
    }
}
