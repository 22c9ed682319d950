/*
 * A password-recovery screen: the user enters an account, can fetch the phone bound to it,
 * requests an SMS code, then submits that code, and a verified code opens
 * ILSShop_ResetPwdActivity. Each request is queued through RequestManager under a request code (3
 * send, 4 verify, 7 fetch phone). onSucceed and onFailed turn each code into a handler message
 * (1/2, 5/6, 8/9). messageHandler then parses the body, shows toasts and updates the views. A
 * 60-second CountDownTimer locks the get-code button after each send.
 */
package com.fenravan.jjystore.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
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

public class ILSShop_NoteCodeActivity extends BaseActivity implements View.OnClickListener, RequestListener<String> {

	private EditText accountEditText, phoneEditText, securityCodeEditText;
	private Button submitButton, getCodeButton, fetchPhoneButton;
	private TextView titleTextView, backTextView, copyrightTextView;;
	private CountDownTimer countDownTimer;

	/**
	 * Built in a field initializer with the no-argument constructor, so it binds to the looper of
	 * the thread that creates the activity, where the views may be touched. msg.obj carries either
	 * the raw response body or an exception message, depending on the code.
	 */
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			String strMsg;
			switch (msg.what)
			{
				case 1://发送验证码请求成功
					strMsg = (String) msg.obj;
					// The body is parsed as a Token, and its errmsg is toasted whether isSuccess
					// is true or false.
					Token token = JJYStoreApp.gson.fromJson(strMsg,Token.class);
					LogUtil.log("-token-" + token.isSuccess());
					if (token.isSuccess())
					{
						CommonUtil.showToast(ILSShop_NoteCodeActivity.this, token.getErrmsg());
					}
					else
					{
						CommonUtil.showToast(ILSShop_NoteCodeActivity.this, token.getErrmsg());
					}
					break;
				case 2://发送验证码请求失败
					strMsg = (String) msg.obj;
					CommonUtil.showToast(ILSShop_NoteCodeActivity.this, strMsg);
					break;
				case 13:
					CommonUtil.showToast(ILSShop_NoteCodeActivity.this, "连接超时，请重试");
					break;
				case 5://验证短信成功
					strMsg = (String) msg.obj;
					token = JJYStoreApp.gson.fromJson(strMsg,Token.class);
					LogUtil.log("-token-" + token.isSuccess());
					if(token.isSuccess()){
						CommonUtil.showToast(ILSShop_NoteCodeActivity.this, token.getErrmsg());
						// Only a verified code navigates. Account and phone are read from the
						// fields when the message arrives, so edits made while the request was
						// pending are what get passed on. finish() takes this screen off the back
						// stack.
						Intent intent = new Intent(ILSShop_NoteCodeActivity.this, ILSShop_ResetPwdActivity.class);
						intent.putExtra("account", accountEditText.getText().toString());
						intent.putExtra("phone", phoneEditText.getText().toString());
						startActivity(intent);
						finish();
					}else
					{
						CommonUtil.showToast(ILSShop_NoteCodeActivity.this, token.getErrmsg());
					}
					break;
				case 6://验证短信失败
					strMsg = (String) msg.obj;
					CommonUtil.showToast(ILSShop_NoteCodeActivity.this, strMsg);
					break;
				case 8://获取成功
					strMsg = (String) msg.obj;
					// The fetch-phone reply is parsed as ResponseBase, and its data field holds
					// the phone number.
					ResponseBase entity = JJYStoreApp.gson.fromJson(strMsg,ResponseBase.class);
					if(entity.isSuccess()){
						// The field is filled even when data is empty, and the toast then tells
						// the user that no phone is bound to the account.
						phoneEditText.setText(entity.getData());
						if(CommonUtil.isEmpty(entity.getData())){
							CommonUtil.showToast(ILSShop_NoteCodeActivity.this, "账户未绑定手机号");
						}
					}else
					{
						CommonUtil.showToast(ILSShop_NoteCodeActivity.this, entity.getErrmsg());
						// A rejected fetch clears the field so that an old number is not sent with
						// the next request.
						phoneEditText.setText("");
					}
					break;
				case 9://获取失败
					strMsg = (String) msg.obj;
					CommonUtil.showToast(ILSShop_NoteCodeActivity.this, strMsg);
					// A transport failure also clears the phone field, matching the rejected case
					// above.
					phoneEditText.setText("");
					break;
			}
		}
	};

	private void initViews() {
		accountEditText = (EditText) findViewById(R.id.account_ev);
		phoneEditText = (EditText) findViewById(R.id.phone_ev);
		securityCodeEditText = (EditText) findViewById(R.id.securitycode_ev);

		getCodeButton = (Button) findViewById(R.id.getcode_btn);
		fetchPhoneButton = (Button)findViewById(R.id.fetchphone_btn) ;
		submitButton = (Button) findViewById(R.id.submit_btn);

		backTextView = (TextView) findViewById(R.id.back_textview);
		titleTextView = (TextView) findViewById(R.id.title);
		TextView verTv = (TextView) findViewById(R.id.ver_tv);
		copyrightTextView = (TextView)findViewById(R.id.ver_copyright);
		copyrightTextView.setText("CopyRight©"+CommonUtil.formatDate(System.currentTimeMillis())) ;

		backTextView.setVisibility(View.VISIBLE);
		titleTextView.setText("找回密码");

		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		backTextView.setOnClickListener(this);
		fetchPhoneButton.setOnClickListener(this) ;

		// The timer runs 60 000 ms and ticks every 1000 ms. A tick with 59 400 ms left shows
		// "59S", because integer division drops the fraction. The button is disabled again on
		// every tick.
		countDownTimer = new CountDownTimer(60*1000,1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				getCodeButton.setText(millisUntilFinished/1000+"S");
				getCodeButton.setEnabled(false);
				getCodeButton.setBackgroundColor(ILSShop_NoteCodeActivity.this.getResources().getColor(R.color.iborderGray5));
			}

			@Override
			public void onFinish() {
				// Restores the button's enabled state, label and drawable once the countdown ends.
				getCodeButton.setEnabled(true);
				getCodeButton.setText("获取验证码");
				getCodeButton.setBackground(getResources().getDrawable(R.drawable.button_login_shape));
			}
		};

	}

	/**
	 * 短信接口
	 */
	public void sendSecurityCode(String account, String phone)
	{
		// Sent as POST with form fields. The request code 3 is how onSucceed and onFailed
		// recognise this reply.
		Request<String> request = NoHttp.createStringRequest(CommonUtil.getServerUrl(ILSShop_NoteCodeActivity.this)+"/Account/SendSecurityCode", RequestMethod.POST);
		request.add("accoount", account);
		request.add("phone", phone);
		RequestManager.getInstance().addWithActivity(ILSShop_NoteCodeActivity.this, 3, request, this, true, true);
	}

	/**
	 * 获取手机号
	 */
	public void fetchPhoneByUserCode(String account){
		Request<String> request = NoHttp.createStringRequest(CommonUtil.getServerUrl(ILSShop_NoteCodeActivity.this)+"/Account/GetPhoneByUserCode", RequestMethod.POST);
		request.add("accoount", account);
		// Request code 7 routes the reply to message 8 or 9.
		RequestManager.getInstance().addWithActivity(ILSShop_NoteCodeActivity.this, 7, request, this, true, true);
	}

	/**
	 * 短信验证接口
	 */
	public void verifySecurityCode(String account, String phone, String securityCode)
	{
		Request<String> request = NoHttp.createStringRequest(CommonUtil.getServerUrl(ILSShop_NoteCodeActivity.this)+"/Account/VerifySecurityCode", RequestMethod.POST);
		request.add("accoount", account);
		request.add("phone", phone);
		request.add("securitycode", securityCode);
		// Request code 4 routes the reply to message 5 or 6. The last flag is false here, while
		// the other two requests pass true.
		RequestManager.getInstance().addWithActivity(ILSShop_NoteCodeActivity.this, 4, request, this, true, false);
	}

	@Override
	public void onClick(View v) {
		// All three fields are read at click time, even for clicks that use none of them, such as
		// back.
		String account = accountEditText.getText().toString();
		String phone = phoneEditText.getText().toString();
		String securityCode = securityCodeEditText.getText().toString();

		switch (v.getId()) {
			case R.id.back_textview:
				finish();
				break;
			case R.id.getcode_btn:
				// When no network is available the click stops here and no request is queued.
				if (CommonUtil.isNetworkUnavailable(ILSShop_NoteCodeActivity.this))
				{
					CommonUtil.showNetworkUnavailable(ILSShop_NoteCodeActivity.this);
					return;
				}
				if (CommonUtil.isEmpty(account) || CommonUtil.isEmpty(phone)){
					CommonUtil.showToast(ILSShop_NoteCodeActivity.this, "请填写账号或手机号");
					return;
				}
				// Only the length is checked. Any 11 characters pass, digits or not.
				if (phone.length() != 11) {
					CommonUtil.showToast(ILSShop_NoteCodeActivity.this, "手机号格式错误");
					return;
				}
				sendSecurityCode(account,phone);
				// The countdown starts as soon as the request is queued, not when it succeeds. A
				// failed send still locks the button for 60 seconds.
				countDownTimer.start();
				break;
			case R.id.submit_btn:
				if (CommonUtil.isNetworkUnavailable(ILSShop_NoteCodeActivity.this))
				{
					CommonUtil.showNetworkUnavailable(ILSShop_NoteCodeActivity.this);
					return;
				}
				// The same account, phone and length checks as the get-code branch run again
				// before verifying.
				if (CommonUtil.isEmpty(account) || CommonUtil.isEmpty(phone)){
					CommonUtil.showToast(ILSShop_NoteCodeActivity.this, "请填写账号或手机号");
					return;
				}
				if (phone.length() != 11) {
					CommonUtil.showToast(ILSShop_NoteCodeActivity.this, "手机号格式错误");
					return;
				}
				if (CommonUtil.isEmpty(securityCode)) {
					CommonUtil.showToast(ILSShop_NoteCodeActivity.this, "请填写验证码");
					return;
				}
				verifySecurityCode(account, phone, securityCode);
				break;
			case R.id.fetchphone_btn:
				if (CommonUtil.isNetworkUnavailable(ILSShop_NoteCodeActivity.this))
				{
					CommonUtil.showNetworkUnavailable(ILSShop_NoteCodeActivity.this);
					return;
				}
				// Fetching the phone needs only the account.
				if (CommonUtil.isEmpty(account)){
					CommonUtil.showToast(ILSShop_NoteCodeActivity.this, "请填写账号");
					return;
				}
				fetchPhoneByUserCode(account);
				break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Context menu item 1 stores "formal" and item 2 stores "test" under the "sip"
			// preference. Any other id stores nothing, and all ids then go to the superclass.
			case 1:
				PrefsUtil.putString(ILSShop_NoteCodeActivity.this, "sip", "formal");
				break;
			case 2:
				PrefsUtil.putString(ILSShop_NoteCodeActivity.this, "sip", "test");
				break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iactivity_noetcodelogin);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onFinish is called directly to put the button back to its idle look, and cancel then
		// stops any pending ticks.
		if(countDownTimer != null){
			countDownTimer.onFinish();
			countDownTimer.cancel();
		}
	}

	// 请求码：3 发送验证码，4 验证验证码，7 获取手机号
	@Override
	public void onFailed(int what, Response<String> response) {
		// The exception's message is logged, then passed as the toast text for the matching
		// request.
		LogUtil.log("-----"+response.getException().getMessage());
		// Failure codes map 3→2, 4→6 and 7→9. Any other request code is ignored after logging.
		if(what == 3)
		{
			Message message = messageHandler.obtainMessage();
			message.what = 2;
			message.obj = response.getException().getMessage();
			messageHandler.sendMessage(message);
		}else if(what == 4){
			Message message = messageHandler.obtainMessage();
			message.what = 6;
			message.obj = response.getException().getMessage();
			messageHandler.sendMessage(message);
		}else if(what == 7){
			Message message = messageHandler.obtainMessage();
			message.what = 9;
			message.obj = response.getException().getMessage();
			messageHandler.sendMessage(message);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		LogUtil.log(what +"-----");
		// Success codes map 3→1, 4→5 and 7→8, each carrying the raw body string from
		// response.get(). Parsing happens later in the handler.
		if(what == 3)
		{
			Message message = messageHandler.obtainMessage();
			message.what = 1;
			message.obj = response.get();
			messageHandler.sendMessage(message);
		}else if(what == 4)
		{
			Message message = messageHandler.obtainMessage();
			message.what = 5;
			message.obj = response.get();
			messageHandler.sendMessage(message);
		}else if(what == 7)
		{
			Message message = messageHandler.obtainMessage();
			message.what = 8;
			message.obj = response.get();
			messageHandler.sendMessage(message);
		}
	}
}
