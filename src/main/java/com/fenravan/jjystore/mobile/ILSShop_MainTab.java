/*
 * Runs the app's main screen as a five-tab TabHost with a row of radio buttons as its tab bar.
 * onCreate reads permission and role flags from preferences and binds the buttons through
 * initViews. It then registers the five tab activities in a fixed order, so indexes 0 to 4 match
 * both the click handling and the colour switch. Clicks on tabs 0, 2 and 3 go through only when
 * their flag is set, while tabs 1 and 4 always open. A static handler lets any caller post a
 * message count, which it then shows on the badge view.
 */
package com.fenravan.jjystore.mobile;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseTabActivity;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * jjystore
 * ILSShop_MainTab 主Tab
 */
public class ILSShop_MainTab extends BaseTabActivity {
	/**
	 * Points at the most recently created instance; it is set in onCreate and not reset in
	 * onDestroy.
	 */
	public static ILSShop_MainTab instance;
	/**
	 * Static so the static handler can reach it; it stays null until initViews binds it, so a
	 * badge message handled before then would fail.
	 */
	private static TextView badgeView;
	/**
	 * A Handler built without a Looper binds to the looper of the thread that first initializes
	 * this class, and the badge update runs there.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				// setBadgeCount boxes the count into obj and this cast unboxes it; for example 0
				// hides the badge and 12 shows it with the text "12".
				int count = (int) msg.obj;
				LogUtil.log("--in--" + count);
				if (count == 0) {
					badgeView.setVisibility(View.GONE);
				} else {
					badgeView.setVisibility(View.VISIBLE);
					badgeView.setText(count + "");
				}
				break;
			}
		}
	};

	/**
	 * Takes a pooled message, tags it with code 6 and queues it, so callers never touch the badge
	 * view themselves.
	 */
	public static void setBadgeCount(int msgCount) {
		Message msg = handler.obtainMessage();
		msg.what = 6;
		msg.obj = msgCount;
		handler.sendMessage(msg);
	}

	/**
	 * Filled from the preference keys "task", "oldtask", "yuyue", "purchaser" and "purchase" in
	 * onCreate, before initViews and the click listener read them.
	 */
	private boolean hasTaskPermission, hasOldTaskPermission, hasBookingPermission, isPurchaser, isPurchase;
	
	/**
	 * Index mapping used throughout: receive is 0, track 1, history 2, booking 3 and more 4.
	 */
	public RadioButton tabReceive, tabTrack, tabHistory, tabBooking, tabMore;
	
	/**
	 * Request code 3 links the annotation to requestPermissions, so EasyPermissions calls this
	 * method again after the grant; hasPermissions then passes and no second request is made.
	 */
	@AfterPermissionGranted(3)
	public void cameraPermission() {
		String[] perms = {Manifest.permission.CAMERA};
		if (!EasyPermissions.hasPermissions(this, perms)) {
		    EasyPermissions.requestPermissions(this, "请授予拍照权限", 3, perms); 
		}
	}

	/**
	 * Must run after the flags are read, because it hides the tab1v, tab2v and tab4v containers
	 * for tabs whose flag is false.
	 */
	public void initViews() {
		cameraPermission();//照相权限
		badgeView = (TextView)findViewById(R.id.total_msg_view);
		tabReceive = (RadioButton) findViewById(R.id.radio_receive);
		tabTrack = (RadioButton) findViewById(R.id.radio_agent);
		tabHistory = (RadioButton) findViewById(R.id.radio_mgroup);
		tabBooking = (RadioButton) findViewById(R.id.radio_booking);
		tabMore = (RadioButton) findViewById(R.id.radio_more);
		LinearLayout mainTabGroup = (LinearLayout) findViewById(R.id.main_radio);
		View tab1v = findViewById(R.id.tab1v);
		View tab2v = findViewById(R.id.tab2v);
		View tab4v = findViewById(R.id.tab4v);
		
		if (hasTaskPermission) {
			tab1v.setVisibility(View.VISIBLE);
		} else {
			tab1v.setVisibility(View.GONE);
		}
		
		if (hasOldTaskPermission) {
            tab2v.setVisibility(View.VISIBLE);
        } else {
            tab2v.setVisibility(View.GONE);
        }
		
		if (hasBookingPermission) {
			tab4v.setVisibility(View.VISIBLE);
		} else {
			tab4v.setVisibility(View.GONE);
		}
	}

	/**
	 * initialize tab title color
	 * @param paramInt current tab
	 */
	public void setTabTextColors(int paramInt) {
		// Colours the chosen button red and the other four black, then swaps the icons to match;
		// any index outside 0 to 4 changes neither colours nor icons.
		switch (paramInt) {
		case 0:
			tabTrack.setTextColor(Color.BLACK);
			tabReceive.setTextColor(Color.RED);
			tabHistory.setTextColor(Color.BLACK);
			tabBooking.setTextColor(Color.BLACK);
			tabMore.setTextColor(Color.BLACK);
			setTabIcons(paramInt);
			break;
		case 1:
			tabTrack.setTextColor(Color.RED);
			tabReceive.setTextColor(Color.BLACK);
			tabHistory.setTextColor(Color.BLACK);
			tabBooking.setTextColor(Color.BLACK);
			tabMore.setTextColor(Color.BLACK);
			setTabIcons(paramInt);
			break;
		case 2:
			tabTrack.setTextColor(Color.BLACK);
			tabReceive.setTextColor(Color.BLACK);
			tabHistory.setTextColor(Color.RED);
			tabBooking.setTextColor(Color.BLACK);
			tabMore.setTextColor(Color.BLACK);
			setTabIcons(paramInt);
			break;
		case 3:
			tabTrack.setTextColor(Color.BLACK);
			tabReceive.setTextColor(Color.BLACK);
			tabHistory.setTextColor(Color.BLACK);
			tabBooking.setTextColor(Color.RED);
			tabMore.setTextColor(Color.BLACK);
			setTabIcons(paramInt);
            break;
		case 4:
			tabTrack.setTextColor(Color.BLACK);
			tabReceive.setTextColor(Color.BLACK);
			tabHistory.setTextColor(Color.BLACK);
			tabBooking.setTextColor(Color.BLACK);
			tabMore.setTextColor(Color.RED);
			setTabIcons(paramInt);
            break;
		default:
			break;
		}
	}

	/** initialize tab title icon color
	 * @param paramInt current tab
	 */
	public void setTabIcons(int paramInt) {
		// Gives the chosen button its focused selector and the others their plain one; tabHistory
		// uses the tab_agent drawables and tabBooking the tab_mgroup ones, for indexes 2 and 3.
		switch (paramInt) {
		case 0:
			tabTrack.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_track_item_selector),
					null, null);
			tabReceive.setCompoundDrawablesWithIntrinsicBounds(null,	getResources().getDrawable(R.drawable.tab_receive_item_focused_selector), null, null);
			tabHistory.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_agent_item_selector), null, null);
			tabBooking.setCompoundDrawablesWithIntrinsicBounds(null,	getResources().getDrawable(R.drawable.tab_mgroup_item_selector), null, null);
			tabMore.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_more_item_selector), null, null);
			break;
		case 1:
			tabTrack.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_track_item_focused_selector),
					null, null);
			tabReceive.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_receive_item_selector), null, null);
			tabHistory.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_agent_item_selector), null, null);
			tabBooking.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_mgroup_item_selector), null, null);
			tabMore.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_more_item_selector), null, null);
			break;
		case 2:
			tabTrack.setCompoundDrawablesWithIntrinsicBounds(null,	getResources().getDrawable(R.drawable.tab_track_item_selector), null,	null);
			tabReceive.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_receive_item_selector), null, null);
			tabHistory.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_agent_item_focused_selector),	null, null);	
			tabBooking.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_mgroup_item_selector), null, null);
			tabMore.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_more_item_selector), null, null);
			break;
		case 3:
			tabTrack.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_track_item_selector), null, null);
			tabReceive.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_receive_item_selector), null, null);	
			tabHistory.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_agent_item_selector), null, null);
			tabBooking.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_mgroup_item_focused_selector), null, null);
			tabMore.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_more_item_selector), null, null);
            break;
		case 4:
			tabTrack.setCompoundDrawablesWithIntrinsicBounds(null,	getResources().getDrawable(R.drawable.tab_track_item_selector), null,	null);
			tabReceive.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_receive_item_selector), null, null);
			tabHistory.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_agent_item_selector), null, null);
			tabBooking.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_mgroup_item_selector), null, null);
			tabMore.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_more_item_focused_selector), null, null);
            break;
		default:
			break;
		}
	}

	/**
	 * Shared by all five buttons, it restyles the bar before switching tabs; a denied click shows
	 * a toast and leaves both the current tab and the colours unchanged.
	 */
	View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.radio_receive) {
				if (hasTaskPermission) {//当前收货
					setTabTextColors(0);
					tabHost.setCurrentTab(0);
				} else {
					CommonUtil.showToast(ILSShop_MainTab.this, "无权访问");
				}
			} else if (v.getId() == R.id.radio_agent) {
                // Tabs 1 and 4 have no flag check and always open.
                setTabTextColors(1);
                tabHost.setCurrentTab(1);
            } else if (v.getId() == R.id.radio_mgroup) {
				if (hasOldTaskPermission) {
					setTabTextColors(2);
					tabHost.setCurrentTab(2);
				} else {
					CommonUtil.showToast(ILSShop_MainTab.this, "无权访问");
				}
			} else if (v.getId() == R.id.radio_booking) {
				if (hasBookingPermission) {
					setTabTextColors(3);
					tabHost.setCurrentTab(3);
				} else {
					CommonUtil.showToast(ILSShop_MainTab.this, "无权访问");
				}
            } else if (v.getId() == R.id.radio_more) {//我的
                setTabTextColors(4);
                tabHost.setCurrentTab(4);
            }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);	
		instance = ILSShop_MainTab.this;
		JJYStoreApp.pushActivity(this);
		// The window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		hasTaskPermission = PrefsUtil.getBoolean(this, "task");
		hasOldTaskPermission = PrefsUtil.getBoolean(this, "oldtask");
		hasBookingPermission = PrefsUtil.getBoolean(this, "yuyue");
		isPurchaser = PrefsUtil.getBoolean(ILSShop_MainTab.this, "purchaser");
		isPurchase = PrefsUtil.getBoolean(ILSShop_MainTab.this, "purchase");

		setContentView(R.layout.ilsshop_activity_main_tab);
		initViews();
		
		//set the click listener
		tabReceive.setOnClickListener(tabClickListener);
		tabTrack.setOnClickListener(tabClickListener);
		tabHistory.setOnClickListener(tabClickListener);
		tabBooking.setOnClickListener(tabClickListener);
		tabMore.setOnClickListener(tabClickListener);
		
		// tabHost is the inherited field the click listener uses; the order of the addTab calls
		// below fixes the indexes 0 to 4.
		tabHost = getTabHost();
		LayoutInflater.from(this);
		Intent allIntent =	new Intent().setClass(this, ILSShop_HomeActivity.class);
		TabSpec itemTabSpec = tabHost.newTabSpec("当前收货").setIndicator("当前收货").setContent(allIntent);
		tabHost.addTab(itemTabSpec);
		
		Intent historyIntent = new Intent().setClass(this, ILSShop_TMSActivity.class);
		TabSpec historyTabSpec = tabHost.newTabSpec("全程跟踪").setIndicator("全程跟踪").setContent(historyIntent);
		tabHost.addTab(historyTabSpec);
		
		Intent agentIntent = new Intent().setClass(this, ILSShop_OldGoodsNewActivity.class);
		TabSpec agentTabSpec = tabHost.newTabSpec("历史收货").setIndicator("历史收货").setContent(agentIntent);
		tabHost.addTab(agentTabSpec);
		
		Intent bookingIntent = new Intent().setClass(this, ILSShop_YuYueActivity.class);
		TabSpec bookingTabSpec = tabHost.newTabSpec("预约用车").setIndicator("预约用车").setContent(bookingIntent);
		tabHost.addTab(bookingTabSpec);
		
		Intent myInfoIntent;
		// The purchaser flag is checked first, but both role flags open the shop activity and
		// differ only in their log line; for example purchaser false and purchase true opens the
		// shop page, and both false opens the plain info page.
		if (isPurchaser) {
			myInfoIntent = new Intent().setClass(this, ILSShop_MyInfoShopActivity.class);
			LogUtil.log("------采购员入口------");
		} else if(isPurchase){
			myInfoIntent = new Intent().setClass(this, ILSShop_MyInfoShopActivity.class);
			LogUtil.log("------门店具有采购员入口------");
		} else{
			myInfoIntent = new Intent().setClass(this, ILSShop_MyInfoActivity.class);
			LogUtil.log("------门店收货入口------");
		}
		
		TabSpec moreTabSpec = tabHost.newTabSpec("更多").setIndicator("更多").setContent(myInfoIntent);
		tabHost.addTab(moreTabSpec);
		
		//默认跳转
		if (hasTaskPermission) {
			tabHost.setCurrentTab(0);
		} else {
			tabHost.setCurrentTab(4);
		}
	}

	/**
	 * These lifecycle overrides only pass through to the base class.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

}
