/*
 * Lets a signed-in user change the password. The saved token is read once at start-up. On submit
 * the three inputs are checked in turn, then the token and the old and new passwords are posted to
 * the account endpoint. onSucceed and onFailed only wrap the body or error text in a Message; the
 * handler parses it and reacts. On success, or on error code 10000 or 10001, the stored token is
 * blanked and the login screen replaces this one.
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
import com.fenravan.jjystore.mobile.beans.ChangePwd;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 修改密码
 * */
public class ILSShop_ChangPwdActivity extends BaseActivity implements View.OnClickListener,RequestListener<String>{
	private EditText oldPwdInput;
	private EditText newPwdInput;
	private EditText confirmPwdInput;
	private Button submitButton;
	private TextView backButton;
	private TextView titleView;
	private String oldPwd;
	private String newPwd;
	private String confirmPwd;
	private String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ils_change_pwd_layout);
		initViews();
	}
	private void initViews() {
		// The token is cached here; requestChangePwd sends this value, so a token saved after
		// onCreate is not seen.
		token = PrefsUtil.getString(this, "token");
		oldPwdInput = (EditText)findViewById(R.id.oldpwd_input);
		newPwdInput = (EditText)findViewById(R.id.newpwd_input);
		confirmPwdInput = (EditText)findViewById(R.id.confirmpwd_input);
		submitButton = (Button)findViewById(R.id.submit_button);
		
		backButton = (TextView)findViewById(R.id.textview_back);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView)findViewById(R.id.title);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		titleView.setText("修改密码");
	}
	
	/**
	 * 修改密码请求
	 * */
	public void requestChangePwd(String oldpwd,String newpwd){
		// Posts form fields to the base URL plus /account/ChangPwd. The literal 4 is the what code
		// handed to RequestManager. The reply arrives through this activity's onSucceed or
		// onFailed.
		Request<String> mRequest = NoHttp.createStringRequest(CommonUtil.getBaseUrl(ILSShop_ChangPwdActivity.this)+"/account/ChangPwd", RequestMethod.POST);
		mRequest.add("token", token);
		mRequest.add("oldpwd", oldpwd);
		mRequest.add("newpwd", newpwd);
		RequestManager.getInstance().addWithActivity(ILSShop_ChangPwdActivity.this, 4, mRequest, this,true,true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_back:
			this.finish();
			break;
		case R.id.submit_button:
			oldPwd = oldPwdInput.getText().toString();
			newPwd = newPwdInput.getText().toString();
			confirmPwd = confirmPwdInput.getText().toString();
			// The checks stop at the first failure, so only one message shows. For example, an
			// empty old password with mismatched new ones reports only the old one. A non-empty
			// new password with an empty confirm fails the equals check.
			if(CommonUtil.isEmpty(oldPwd)){
				CommonUtil.showMessage(this, "请输入旧密码");
				break;
			}else if(CommonUtil.isEmpty(newPwd)){
				CommonUtil.showMessage(this, "密码不能为空");
				break;
			}else if (!newPwd.equals(confirmPwd)){
				CommonUtil.showMessage(this, "两次输入的密码不一致");
				break;
			}else{
				// Reached only when old and new are non-empty and confirm equals new; the confirm
				// value itself is not sent.
				requestChangePwd(oldPwd, newPwd);
				break;
			}
		}
	}
	
	/**
	 * 返回
	 * */
	private Handler handler = new Handler(){
		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// parsing and messages run there. What 1 carries the raw JSON body and what 2 an exception
		// message.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				ChangePwd cp =JJYStoreApp.getInstance().gson.fromJson(result,ChangePwd.class);
				// Codes 10000 and 10001 are tested before code 0, so they go straight to login
				// without showing any message.
				if(cp.getErrcode() == 10001||cp.getErrcode() == 10000){
					//错误码10001或10000时跳转登录
					logoutToLogin();
				}else if(cp.getErrcode() == 0){
					LogUtil.log("----"+cp.getData().getSuccess());
					// Success is compared as the string "true"; any other value, null included,
					// shows the server's errmsg instead.
					if("true".equals(cp.getData().getSuccess())){
						CommonUtil.showMessage(ILSShop_ChangPwdActivity.this, "修改成功,请重新登录");
						//并且跳转登录
						logoutToLogin();
					}else{
						CommonUtil.showMessage(ILSShop_ChangPwdActivity.this, cp.getData().getErrmsg());
					}
				}else{
					// Any other nonzero code also reads errmsg from the nested data object.
					CommonUtil.showMessage(ILSShop_ChangPwdActivity.this, cp.getData().getErrmsg());
				}
				
				break;
			case 2:
				String str = (String) msg.obj;
				CommonUtil.showMessage(ILSShop_ChangPwdActivity.this, str);
				break;
			case 3:
				CommonUtil.showMessage(ILSShop_ChangPwdActivity.this, "连接超时，请重试");
				break;

			default:
				break;
			}
		};
	};
	/**
	 * 退出到登录页面
	 * */
	protected void logoutToLogin() {
		// Blanking the token first means screens that read "token" afterwards get an empty string.
		// finish removes this screen so Back does not return to it.
		PrefsUtil.putString(ILSShop_ChangPwdActivity.this, "token", "");
		startActivity(new Intent(ILSShop_ChangPwdActivity.this,ILSShop_LoginActivity.class));
		ILSShop_ChangPwdActivity.this.finish();
	}
	@Override
	public void onSucceed(int what, Response<String> response) {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.obj = response.get();
		handler.sendMessage(msg);
	}
	@Override
	public void onFailed(int what, Response<String> response) {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		// Only the exception's message text is forwarded and shown as it is.
		msg.obj = response.getException().getMessage();
		handler.sendMessage(msg);
	}
}
