/*
 * Lets a user set a new password for an account, using the account and phone passed in by the
 * launching Intent. Submitting checks the network, a nonempty new password and a matching
 * confirmation, then posts request 3. The listener callbacks hand the body or the error text to
 * the handler, which shows the result as a toast and closes the screen on success. A context menu
 * also switches the stored "sip" preference between "formal" and "test".
 */
package com.fenravan.jjystore.mobile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.Token;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class ILSShop_ResetPwdActivity extends BaseActivity implements RequestListener<String>, View.OnClickListener {
    private EditText accountEdit;
    private TextView backButton;
    private TextView copyrightText;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private String phone;
    private Button submitButton;
    private TextView titleView;
    private String accountName;

    /**
     * Message 1 carries the JSON body to parse as a Token, message 2 carries an error text, and
     * message 13 shows a fixed timeout toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result;
            switch (msg.what) {
                case 1:
                    result = (String) msg.obj;
                    Token token = JJYStoreApp.gson.fromJson(result, Token.class);
                    // The server's errmsg is shown either way; only success closes the screen.
                    if (token.isSuccess()) {
                        CommonUtil.showToast(ILSShop_ResetPwdActivity.this, token.getErrmsg());
                        finish();
                    } else {
                        CommonUtil.showToast(ILSShop_ResetPwdActivity.this, token.getErrmsg());
                    }
                    break;
                case 2:
                    result = (String) msg.obj;
                    CommonUtil.showToast(ILSShop_ResetPwdActivity.this, result);
                    break;
                case 13:
                    CommonUtil.showToast(ILSShop_ResetPwdActivity.this, "连接超时，请重试");
                    break;
            }
        }
    };


    private void initViews() {
        accountEdit = (EditText) findViewById(R.id.et_account);
        newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
        confirmPwdEdit = (EditText) findViewById(R.id.et_confirm_pwd);
        submitButton = (Button) findViewById(R.id.bt_reg);
        backButton = (TextView) findViewById(R.id.scan_btn_back);
        titleView = (TextView) findViewById(R.id.title);
        TextView url = (TextView) findViewById(R.id.tv_url);
        copyrightText = (TextView) findViewById(R.id.tv_copyright);
        copyrightText.setText("CopyRight©" + CommonUtil.formatYear(System.currentTimeMillis()));
        backButton.setVisibility(View.VISIBLE);

        titleView.setText("找回密码");
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Both values come from the launching Intent and may be null if the caller left them out.
        // The phone is never shown in a field and is sent unchanged with the request.
        accountName = getIntent().getStringExtra("account");
        phone = getIntent().getStringExtra("phone");
        accountEdit.setText(accountName);
    }

    /**
     * The account argument comes from the editable field, so a user's edit overrides the Intent
     * value. Request id 3 links this post to onSucceed and onFailed.
     */
    public void resetPassword(String account, String phone, String newPwd) {
        String baseUrl = CommonUtil.getBaseUrl(this);
        Request<String> chgPwdRequest = NoHttp.createStringRequest(baseUrl + "/Account/ChangPwdByForget", RequestMethod.POST);
        chgPwdRequest.add("accoount", account);
        chgPwdRequest.add("phone", phone);
        chgPwdRequest.add("newpwd", newPwd);

        RequestManager.getInstance().addWithActivity(this, 3, chgPwdRequest, this, true, true);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reg:
                String account = accountEdit.getText().toString();
                String newPwd = newPwdEdit.getText().toString();
                String confirmPwd = confirmPwdEdit.getText().toString();

                // Checks run in order: network, then a nonempty new password, then a match with
                // the confirmation. Each failure shows its own toast and returns without sending;
                // for example, "abc" against "abd" gives the mismatch toast.
                if (!CommonUtil.isNetworkUnavailable(this)) {
                    if (!CommonUtil.isEmpty(newPwd)) {
                        if (newPwd.equals(confirmPwd)) {
                            resetPassword(account, phone, newPwd);
                            return;
                        } else {
                            CommonUtil.showToast(this, "新密码与确认密码不一致");
                            return;
                        }
                    } else {
                        CommonUtil.showToast(this, "请填写新密码");
                        return;
                    }
                }
                // Reached only when the network check fails, since every inner branch returns.
                CommonUtil.showNetworkUnavailable(this);
                return;
            case R.id.scan_btn_back:
                finish();
                return;
            default:
                return;
        }
    }


    /**
     * Item ids 1 and 2 store "formal" or "test" under "sip"; other items pass straight to the
     * superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                PrefsUtil.putString(this, "sip", "formal");
                break;
            case 2:
                PrefsUtil.putString(this, "sip", "test");
                break;
        }
        return super.onContextItemSelected(item);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_reset_password);
        initViews();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The exception message is logged for every request id but forwarded to the handler only for
     * request 3.
     */
    public void onFailed(int what, Response<String> response) {
        LogUtil.log("-----" + response.getException().getMessage());
        switch (what) {
            case 3:
                android.os.Message msg2 = handler.obtainMessage();
                msg2.what = 2;
                msg2.obj = response.getException().getMessage();
                handler.sendMessage(msg2);
                break;
        }
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Logs the id and body, then hands request 3's body to the handler as message 1 for parsing on
     * the handler's thread.
     */
    public void onSucceed(int what, Response<String> response) {
        LogUtil.log(what + "-----" + (String) response.get());
        switch (what) {
            case 3:
                android.os.Message msg2 = handler.obtainMessage();
                msg2.what = 1;
                msg2.obj = response.get();
                handler.sendMessage(msg2);
                break;
        }
    }
}
