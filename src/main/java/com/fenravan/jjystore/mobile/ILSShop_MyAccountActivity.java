/*
 * Shows the signed-in user's account details, fetched from the server with the saved token.
 * onCreate inflates the layout and calls initViews, which binds the text views and then starts
 * loadUserDetail. The request's onSucceed and onFailed callbacks forward the body or the error
 * text to messageHandler as message 1 or 2. The handler decodes the JSON into StoreBase and then
 * does one of three things: sends the user back to login, fills the screen through
 * showAccountInfo, or shows the server's error text. onDestroy drops queued messages so none is
 * handled after the activity is gone.
 */
package com.fenravan.jjystore.mobile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.StoreBase;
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
 * Acts as the click listener for its own back control and as the listener for the GetUserDetail
 * request.
 */
public class ILSShop_MyAccountActivity extends BaseActivity implements View.OnClickListener, RequestListener<String>{
    
    private TextView backButton ;
    private TextView titleView ;

	private TextView userCodeView ;
	private TextView userNameView ;
	private TextView departmentView ;
	private TextView locationNumberView ;
	private TextView locationNameView ;
	private TextView statusView ;
	private TextView phoneView ;
	private TextView addressView ;
	private TextView carModelForbiddenView ;
	private TextView passportForbiddenView ;
	
	/**
	 * Receives what onSucceed and onFailed post and handles it on the thread that created the
	 * handler; message codes other than 1 and 2 fall through the switch and are ignored.
	 */
	@SuppressLint("HandlerLeak")
   	private Handler messageHandler = new Handler(){   		
    	@Override
    	public void handleMessage(Message paramMessage)
    	{
    		StoreBase storebase = null;
    		
    		switch(paramMessage.what)
    		{
        		case 1://成功
	    			String json_token = (String) paramMessage.obj;
					LogUtil.debug("-json_token-"+json_token);
					// The parsed errcode picks the branch: 10000 or 10001 ends the session, 0
					// means the data can be shown, and any other code shows errmsg to the user.
					storebase = JJYStoreApp.gson.fromJson(json_token, StoreBase.class);
					if(storebase.getErrcode()==10001 || storebase.getErrcode()==10000){
						//登录失效，返回登录页
						redirectToLogin();
					}else if(storebase.getErrcode()==0){
						showAccountInfo(storebase);
					}else{	
						String errorText=storebase.getErrmsg();
						CommonUtil.showMessage(ILSShop_MyAccountActivity.this, errorText);
					}
						
        			break;
        		case 2://失败	
        			// For failures obj holds the exception message put there by onFailed, shown as
        			// is.
        			String responseString2 = (String) paramMessage.obj;
        			CommonUtil.showMessage(ILSShop_MyAccountActivity.this, responseString2);
        			break;
    		}
    	}
    };
	
    private void initViews() {
    	// The token is read first but used last: loadUserDetail runs only after every view field
    	// is bound, because the response path in showAccountInfo writes into those fields.
    	String token = PrefsUtil.getString(this, "token");
    	
    	backButton = (TextView) findViewById(R.id.imgBtnExit);
      	userCodeView = (TextView) findViewById(R.id.user_code);
      	userNameView = (TextView) findViewById(R.id.user_name);
      	departmentView = (TextView) findViewById(R.id.department);
      	locationNumberView = (TextView) findViewById(R.id.location_number);
      	locationNameView = (TextView) findViewById(R.id.location_name);
      	statusView = (TextView) findViewById(R.id.status);
      	phoneView = (TextView) findViewById(R.id.phone);
      	addressView = (TextView) findViewById(R.id.address);
      	carModelForbiddenView = (TextView) findViewById(R.id.car_model_forbidden);
      	passportForbiddenView = (TextView) findViewById(R.id.passport_forbidden);
  		
    	// The shared header's back control is made visible here and closes the screen through
    	// onClick.
    	backButton.setVisibility(View.VISIBLE);
    	backButton.setOnClickListener(this);
    	titleView = (TextView) findViewById(android.support.v4.R.id.title);
    	titleView.setText("个人信息");
    	
    	loadUserDetail(token);
    }
	
    public void loadUserDetail(String token){
    	// Posts the token to /account/GetUserDetail under request id 3; this activity is passed as
    	// the listener, so the reply comes back through its onSucceed or onFailed.
    	Request<String> request=NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)+"/account/GetUserDetail", RequestMethod.POST);
		request.add("token", token);
		RequestManager.getInstance().addWithActivity(this,3, request, this, true, true);
    }
    
    protected void redirectToLogin(){

		// The saved token is blanked before the login screen opens, and finish() then removes this
		// screen so Back does not return to it.
		PrefsUtil.putString(this, "token", "");
		Intent intent = new Intent(this, ILSShop_LoginActivity.class);
		startActivity(intent);
		finish();
    }

    protected void showAccountInfo(StoreBase storebase){
    	
    	// Reached only for errcode 0, and it expects getData() and getUser() to be present in that
    	// reply.
    	userCodeView.setText(storebase.getData().getUser().getUser_Code());
      	userNameView.setText(storebase.getData().getUser().getUser_Name());
      	departmentView.setText(storebase.getData().getUser().getDEPARTMENT_NAME());
      	// The store rows keep their layout state unless the user has a store id; then the three
      	// includes and seven linear layouts are shown. The store fields are filled only when a
      	// store object came back, while the two forbidden texts are set whenever the store id is
      	// present.
      	if(storebase.getData().getUser().getBELONGS_SOTRES_ID()!=null){
          	findViewById(R.id.include_1).setVisibility(View.VISIBLE);
          	findViewById(R.id.include_2).setVisibility(View.VISIBLE);
          	findViewById(R.id.include_3).setVisibility(View.VISIBLE);
          	findViewById(R.id.linearLayout1).setVisibility(View.VISIBLE);
          	findViewById(R.id.linearLayout2).setVisibility(View.VISIBLE);
          	findViewById(R.id.linearLayout4).setVisibility(View.VISIBLE);
          	findViewById(R.id.linearLayout3).setVisibility(View.VISIBLE);
          	findViewById(R.id.linearLayout5).setVisibility(View.VISIBLE);
          	findViewById(R.id.linearLayout6).setVisibility(View.VISIBLE);
          	findViewById(R.id.linearLayout7).setVisibility(View.VISIBLE);
      		if(storebase.getData().getStore()!=null){
              	locationNumberView.setText(storebase.getData().getStore().getLOCATION_NUMBER());
              	locationNameView.setText(storebase.getData().getStore().getLOCATION_NAME());
              	// An ISENABLE of 1 shows 有效; any other value, for example 0, shows 无效.
              	if(storebase.getData().getStore().getISENABLE()==1){
              		statusView.setText("有效");
              	}else{
              		statusView.setText("无效");
              	}
              	phoneView.setText(storebase.getData().getStore().getLOCATIONPHONE());
              	addressView.setText(storebase.getData().getStore().getLOCATIONADDRESS());
      			
          	}
          	carModelForbiddenView.setText(storebase.getData().getCarModelForbidden());
          	passportForbiddenView.setText(storebase.getData().getPassportForbidden());
      	}
    
    }
    
	@Override
    public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId){
			
			case R.id.imgBtnExit:
				finish();
				break;
			default:
				break;
		}
	}
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ilsshop_myaccount);
		
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.debug("--onDestroy--");
		// Drops messages already queued so that none reaches the views of a destroyed activity.
		messageHandler.removeCallbacksAndMessages(null);
	}
		
	@Override
	public void onSucceed(int what, Response<String> response) {
		//handler
		Message localMessage = messageHandler.obtainMessage();
		localMessage.what = 1;
		// response.get() is the body string that case 1 parses as JSON.
		localMessage.obj = response.get();
		messageHandler.sendMessage(localMessage);
	}
	@Override
	public void onFailed(int what, Response<String> response) {
		//handler
		Message localMessage = messageHandler.obtainMessage();
		localMessage.what = 2;
		// Only the exception's message text is passed on, and case 2 shows it directly.
		localMessage.obj = response.getException().getMessage();
		messageHandler.sendMessage(localMessage);
	}
	
}
