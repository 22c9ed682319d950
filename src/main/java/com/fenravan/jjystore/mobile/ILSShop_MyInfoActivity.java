/*
 * Main-tab page that shows the user's name and a grid menu whose entries depend on the role list
 * saved in preferences. onResume rebuilds the grid each time the page comes back to the front. It
 * picks one of three parallel title and icon array pairs and a matching click listener, and that
 * listener's switch positions are the array indexes. Each listener either opens the chosen screen
 * or logs out. Logging out calls uploadDeviceId, then blanks the saved token and opens the login
 * screen, and the back key goes to CommonUtil.onBackKey instead of closing the page.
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
 * Implements RequestListener so it can serve as the listener for the request built in
 * uploadDeviceId.
 */
public class ILSShop_MyInfoActivity extends BaseActivity implements RequestListener<String>{
	
	
	/**
	 * The hosting tab activity, set in onCreate from getParent() or a static fallback; nothing
	 * else in this class reads it.
	 */
	private ILSShop_MainTab mainTab;
	private TextView userNameView ;

	private GridView gridView;
	private ImageTextAdapter adapter;

	//基本盒子
	public String[] basicMenuTitles = {"历史消息", // 1
			"门店收货", // 2
			"上传图片", // 3
			"个人信息", // 4
			"修改密码", // 5
			"库存查询", // 6
			"退出登录" // 7 
		};
	/**
	 * Parallel to basicMenuTitles: entry i is the icon for title i, and both hold seven entries,
	 * which matches the positions 0 to 6 that DefaultMenuClickListener switches on.
	 */
	public int[] basicMenuIcons = new int[] { R.drawable.icon_msg_nofication, // 1
			R.drawable.icon_goodcheck, // 2
			R.drawable.icon_upload_img, // 3
			R.drawable.icon_myaccount, // 4
			R.drawable.icon_chang_pwd, // 5
			R.drawable.icon_myaccount, // 6
			R.drawable.out_tool // 7
	};
	
	//完整盒子  
	public String[] fullMenuTitles={"历史消息", // 1 
			"门店收货", // 2 
			"上传图片", // 3 
			"收货清点", // 4 
			"生鲜发货", // 5 
			"清点记录", // 6 
			"个人信息", // 7 
			"修改密码", // 8 
			"点货员信息", // 9 
			"设置", // 10 
			"库存查询", // 11 
			"退出登录" // 12  
		};  
	
	/**
	 * Twelve icons that match fullMenuTitles index for index; FullMenuClickListener handles
	 * positions up to 11.
	 */
	public int[] fullMenuIcons = new int[] { R.drawable.icon_msg_nofication, // 1
			R.drawable.icon_goodcheck, // 2
			R.drawable.icon_upload_img, // 3
			R.drawable.icon_goodcheck, // 4
			R.drawable.icon_fresh_delivery, // 5
			R.drawable.icon_goodcheck, // 6
			R.drawable.icon_myaccount, // 7
			R.drawable.icon_chang_pwd, // 8
			R.drawable.icon_empmanageherd, // 9
			R.drawable.icon_setting, // 10
			R.drawable.icon_myaccount, // 11
			R.drawable.out_tool // 12
	};  
	
	// 精简盒子
	public String[] reducedMenuTitles={"历史消息", // 1 
			"门店收货", // 2 
			"上传图片", // 3 
			"收货清点", // 4 
			"生鲜发货", // 5 
			"清点记录", // 6 
			"个人信息", // 7 
			"修改密码", // 8 
			"设置", // 9 
			"库存查询", // 10 
			"退出登录" // 11  
		};  
	
	/**
	 * Eleven icons matching reducedMenuTitles, which is the full list without the
	 * staff-information entry. From settings onward every position is therefore one lower than in
	 * the full menu (settings is 9 in full, 8 here), and ReducedMenuClickListener follows that
	 * numbering.
	 */
	public int[] reducedMenuIcons = new int[] { R.drawable.icon_msg_nofication, // 1
			R.drawable.icon_goodcheck, // 2
			R.drawable.icon_upload_img, // 3
			R.drawable.icon_goodcheck, // 4
			R.drawable.icon_fresh_delivery, // 5
			R.drawable.icon_goodcheck, // 6
			R.drawable.icon_myaccount, // 7
			R.drawable.icon_chang_pwd, // 8
			R.drawable.icon_setting, // 9
			R.drawable.icon_myaccount, // 10
			R.drawable.out_tool // 11
	};
	
   	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ilsshop_myinfo);
		// getParent() returns the hosting tab when the page runs inside it; when it returns null,
		// the static instance is used instead.
		mainTab = (ILSShop_MainTab) this.getParent();
		if (mainTab == null){
			mainTab = ILSShop_MainTab.instance;
		}
		LogUtil.debug("----ILSShop_MyInfoActivity---------");
	}
   	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed here (true is returned) and handled by CommonUtil.onBackKey; every
			// other key keeps the default handling.
			CommonUtil.onBackKey(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
   	
    @Override  
    protected void onResume() {  
        super.onResume();
		// The label and grid are rebuilt on every resume, so a name or role list saved while
		// another screen was open shows up when this page returns.
		userNameView= (TextView) findViewById(R.id.tv_user_name);
		String token = PrefsUtil.getString(this, "token");
		String sid = PrefsUtil.getString(this, "sid");
		String name = PrefsUtil.getString(this, "name");
		String uname = PrefsUtil.getString(this, "uname");
		// With a non-null name the label reads uname(name), so uname A and name B give A(B);
		// otherwise only uname is shown.
		if(name!=null){
			userNameView.setText(uname+"("+name+")");
		}else{
			userNameView.setText(uname);
		}
		String rList = "";
		// When CommonUtil.isEmpty reports no stored list, the empty string is used; it contains
		// neither role code, so the basic menu results.
		if(CommonUtil.isEmpty(PrefsUtil.getString(this, "rlist"))){
			rList = "";
		}else{
			rList = PrefsUtil.getString(this, "rlist");
		}
		
		LogUtil.debug("----rList--"+rList);
		// These are substring tests checked in order, so a list holding both 10507 and 10506 gets
		// the full menu; only 10506 gives the reduced menu, and neither gives the basic one.
		if (rList.contains("10507")) { //完整盒子
			adapter = new ImageTextAdapter(this, fullMenuTitles,fullMenuIcons);
			gridView = (GridView) findViewById(R.id.gridView);
			gridView.setAdapter(adapter);
			// The listener must belong to the same menu as the arrays just given to the adapter,
			// because it switches on grid position alone.
			gridView.setOnItemClickListener(new FullMenuClickListener());
		} else if(rList.contains("10506")){ //精简盒子
			adapter = new ImageTextAdapter(this, reducedMenuTitles,reducedMenuIcons);
			gridView = (GridView) findViewById(R.id.gridView);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new ReducedMenuClickListener());
		}else { //基本盒子
			adapter = new ImageTextAdapter(this, basicMenuTitles,basicMenuIcons);
			gridView = (GridView) findViewById(R.id.gridView);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new DefaultMenuClickListener());
		}
    } 
   	
   	/**
   	 * Maps each grid position of the full menu to its screen; the case numbers equal
   	 * fullMenuTitles indexes, so inserting a title means renumbering every case after it.
   	 */
   	public class FullMenuClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long item_id) {
			switch (position) {
			case 0: //历史消息
				Intent msgIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_MsgNotificationActivity.class);
				startActivity(msgIntent);
				break;
			case 2: //上货上传
				Intent uploadIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_UploadActivity.class);  
				startActivity(uploadIntent);
				break;
			case 3: //收货清点
				Intent receiGoodIntent=new Intent(ILSShop_MyInfoActivity.this, ILSShopGoodCheckActivity.class); 
				startActivity(receiGoodIntent);
				break;
			case 4: //生鲜发货
				Intent freshIntent=new Intent(ILSShop_MyInfoActivity.this, ILSShop_FreshActivity.class); 
				startActivity(freshIntent);
				break;
			case 5: //清点记录
				Intent clearRecordIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShopGoodCheckHActivity.class);
				startActivity(clearRecordIntent);
				break;
			case 6: //我的信息
				Intent myInfoIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_MyAccountActivity.class);
				startActivity(myInfoIntent);
				break;
			case 7: //修改密码
				Intent chPwdIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_ChangPwdActivity.class);
				startActivity(chPwdIntent);
				break;
			case 8: //员工管理
				Intent empManageIntent = new Intent(ILSShop_MyInfoActivity.this,ILSEmployeeManagerActivity.class);
				startActivity(empManageIntent);
				break;
			case 9: //设置
				Intent settingIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_SettingActivity.class);
				startActivity(settingIntent);
				break;
			case 10: //库存查询
				Intent stockIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_StockActivity.class);
				startActivity(stockIntent);
				break;
			case 11: //退出登录
				// Order matters here: uploadDeviceId reads the token from preferences while
				// building its request, so it must run before the token is blanked two lines
				// below.
				JJYStoreApp.loggedIn = false;
	            uploadDeviceId();
				PrefsUtil.putString(ILSShop_MyInfoActivity.this, "token", "");
				Intent intent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		}
   	}
   	
   	
   	/**
   	 * Same screens as the full menu without staff information, so positions 8 to 10 open settings,
   	 * stock and logout instead of 9 to 11.
   	 */
   	public class ReducedMenuClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long item_id) {
			switch (position) {
			case 0: //历史消息
				Intent msgIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_MsgNotificationActivity.class);
				startActivity(msgIntent);
				break;
			case 2: //上货上传
				Intent uploadIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_UploadActivity.class);  
				startActivity(uploadIntent);
				break;
			case 3: //收货清点
				Intent receiGoodIntent=new Intent(ILSShop_MyInfoActivity.this, ILSShopGoodCheckActivity.class); 
				startActivity(receiGoodIntent);
				break;
			case 4: //生鲜发货
				Intent freshIntent=new Intent(ILSShop_MyInfoActivity.this, ILSShop_FreshActivity.class); 
				startActivity(freshIntent);
				break;
			case 5: //清点记录
				Intent clearRecordIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShopGoodCheckHActivity.class);
				startActivity(clearRecordIntent);
				break;
			case 6: //我的信息
				Intent myInfoIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_MyAccountActivity.class);
				startActivity(myInfoIntent);
				break;
			case 7: //修改密码
				Intent chPwdIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_ChangPwdActivity.class);
				startActivity(chPwdIntent);
				break;
			case 8: //设置
				Intent settingIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_SettingActivity.class);
				startActivity(settingIntent);
				break;
			case 9: //库存查询
				Intent stockIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_StockActivity.class);
				startActivity(stockIntent);
				break;
			// Logout follows the same order as in the full menu: the device id goes out before the
			// token is cleared.
			case 10:
				JJYStoreApp.loggedIn = false;
	            uploadDeviceId();
				PrefsUtil.putString(ILSShop_MyInfoActivity.this, "token", "");
				Intent intent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		}
   	}
		
   	/**
   	 * Handles the seven-entry basic menu; following basicMenuTitles, personal info sits at
   	 * position 3 here rather than 6.
   	 */
   	public class DefaultMenuClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long item_id) {
			switch (position) {
			case 0://历史信息  
				Intent msgIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_MsgNotificationActivity.class);
				startActivity(msgIntent);
				break;
			case 2://上传图片  
				Intent uploadIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_UploadActivity.class);
				startActivity(uploadIntent);
				break;
			case 3://个人信息
				Intent myInfoIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_MyAccountActivity.class);
				startActivity(myInfoIntent);
				break;
			case 4://修改密码  
				Intent chPwdIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_ChangPwdActivity.class);
				startActivity(chPwdIntent);
				break;
			case 5://库存查询
				Intent stockIntent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_StockActivity.class);
				startActivity(stockIntent);
				break;
			case 6://退出登录   
				JJYStoreApp.loggedIn = false;
		        uploadDeviceId();
				PrefsUtil.putString(ILSShop_MyInfoActivity.this, "token", "");
				// Only this logout path also blanks the saved role list, so a later onResume
				// without a newly saved list falls back to the basic menu.
				PrefsUtil.putString(ILSShop_MyInfoActivity.this, "rlist", "");
				Intent intent = new Intent(ILSShop_MyInfoActivity.this,ILSShop_LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		}
   	}  
   	  
	/**
	 * Sends the current token and the UUID from DeviceIdHelper to /account/SetUserCID under
	 * request id 2, with this activity as the listener.
	 */
	public void uploadDeviceId (){
		DeviceIdHelper deviceIdHelper = new DeviceIdHelper(this);
       	String token = PrefsUtil.getString(this, "token");
		
	 	Request<String> request=NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)+"/account/SetUserCID", RequestMethod.POST);
		request.add("token", token);
		request.add("deviceUUID", deviceIdHelper.getDeviceUuid().toString());
		
		RequestManager.getInstance().addWithActivity(this,2, request, this, true, false);
	}
   	   	
	/**
	 * Both callbacks are empty, so nothing is done with the result of the device-id upload, and
	 * logout goes on without waiting for it.
	 */
	@Override
	public void onSucceed(int what, Response<String> response) {
	}
	@Override
	public void onFailed(int what, Response<String> response) {
	}

	
}
