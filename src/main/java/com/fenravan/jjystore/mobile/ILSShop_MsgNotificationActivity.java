/*
 * Shows the user's unread notification messages in a pull-to-refresh list. Each reload, from a
 * pull or from onResume, posts code 3 to the handler. That reads the stored token and sends a POST
 * for the current month's unread messages. The network callbacks pass the body or error text back
 * to the same handler as code 1 or 2. Case 1 parses the JSON with Gson and either sends the user
 * back to login or replaces the list the adapter reads.
 */
package com.fenravan.jjystore.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.MessageDao;
import com.fenravan.jjystore.mobile.beans.Messages;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * jjystore
 * ILSShop_MsgNotificationActivity 历史消息通知
 */
public class ILSShop_MsgNotificationActivity extends BaseActivity implements OnClickListener, RequestListener<String>  {
	private TextView backButton, titleView;
	private TextView emptyView;
	/**
	 * Replaced by reference in case 1; the adapter reads this field on every call, so
	 * notifyDataSetChanged is enough to show the new list.
	 */
	private List<Messages> messages = new ArrayList<Messages>();
	private MessageAdapter adapter;
	private PullToRefreshListView listView;
	
	/**
	 * Codes: 1 handles a successful body, 2 a failure and 3 starts a request.
	 */
	private Handler messageHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what=msg.what;
			switch (what) {
			case 1:
				listView.onRefreshComplete();
				String jsonText=(String)msg.obj;
				MessageDao result = JJYStoreApp.getInstance().gson.fromJson(jsonText, MessageDao.class);
				LogUtil.log("-ctasks-" + result.toString());
				// The error codes 10000 and 10001 end the session through logoutToLogin instead of
				// showing data.
				if (result.getErrcode() == 10001 || result.getErrcode() == 10000) {
					logoutToLogin();
				} else {
					// A response without data keeps the previous list on screen.
					if (result.getData() != null) {
						messages = result.getData();
						LogUtil.log("--"+messages.size());
						adapter.notifyDataSetChanged();
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				String errorinfo=(String)msg.obj;
				// A missing failure message, or one containing "10000ms", gets a generic network
				// toast. Any other text is shown to the user as-is.
				if(errorinfo == null || errorinfo.contains("10000ms")){
					CommonUtil.showToast(ILSShop_MsgNotificationActivity.this,"网络连接失败,请重新刷新");
				}else{
					CommonUtil.showToast(ILSShop_MsgNotificationActivity.this,errorinfo);
				}	
				listView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				break;
			case 3:
				// The token is read again on each request, so a value stored after a new login is
				// picked up.
				String token=PrefsUtil.getString(ILSShop_MsgNotificationActivity.this,"token");
				requestMessages(token);
				break;
			}
		}		
	};
	
		
	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		emptyView=(TextView)findViewById(R.id.empty_view);
		emptyView.setText("暂无消息通知");
		backButton = (TextView) findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("历史通知");
		// Only pulling down from the top starts a refresh.
		listView.setMode(Mode.PULL_FROM_START);
		listView.setEmptyView(emptyView);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label=DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Posts code 3 instead of requesting here, so a pull and onResume share one path.
				Message msg=messageHandler.obtainMessage();
				msg.what=3;
				messageHandler.sendMessage(msg);
			}
			
		});
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
	}
	
	protected void requestMessages(String token) {
		 // Gives a four-digit year, a hyphen and a two-digit month, using the default locale and
		 // time zone.
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Request<String> msgRequest=NoHttp.createStringRequest(CommonUtil.getServerUrl(this)+"/account/GetMessage", RequestMethod.POST);
		msgRequest.add("token", token);
		msgRequest.add("isRead", "0");
		msgRequest.add("yearMonth", sdf.format(new Date()));
		// This activity is the listener, and both callbacks ignore the int passed back to them.
		RequestManager.getInstance().addWithActivity(ILSShop_MsgNotificationActivity.this, 4, msgRequest, this,true, true);
	}


	/**
	 * Stores an empty token, opens the login screen and closes this one.
	 */
	protected void logoutToLogin() {
        PrefsUtil.putString(ILSShop_MsgNotificationActivity.this, "token", "");
        Intent logoutIntent = new Intent(ILSShop_MsgNotificationActivity.this,ILSShop_LoginActivity.class);
        startActivity(logoutIntent);
        finish();
    }

	class MessageAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MessageAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		//返回当前所在的Item,但这里我返回的是null 
		@Override
		public Object getItem(int position) {
			return null;
		}

		//返回当前项的ID，这里返回position就可以了  
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the holder saved in its tag and skips inflating and
			// findViewById.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.ilsshop_notice_call_item,null, false);
				holder.titleView = (TextView) convertView.findViewById(R.id.remark_title_view);
				holder.contentView = (TextView) convertView.findViewById(R.id.msg_content_tv);
				holder.timeView = (TextView) convertView.findViewById(R.id.report_time_view);
				convertView.setTag(holder);
			}
			// 标题
			holder.titleView.setText(" 调度");				
			holder.contentView.setText(messages.get(position).getMSG_CONTENT());
			String crTime = messages.get(position).getCREATE_TIME();
			// Setting an empty string clears a time left over in a recycled row.
			if(CommonUtil.isEmpty(crTime)){
				holder.timeView.setText("");
			}else{			
				holder.timeView.setText(CommonUtil.formatTime(crTime));
			}
			convertView.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {					
				}
			});
			return convertView;
		}
	}

	public final class ViewHolder {
		private TextView titleView;
		private TextView contentView;
		private TextView timeView;
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back){
			 finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ilsshop_activity_notice);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		// Starting the refresh shows its header; the library calls onRefresh only for a user's pull,
		// so code 3 is posted here too. The list therefore reloads every time the screen comes back.
		listView.setRefreshing(true);
		messageHandler.sendEmptyMessage(3);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.log("--onDestroy--");
		// Drops queued messages, such as a pending code 3 or a response not yet handled, so none
		// of them runs against a destroyed screen.
		messageHandler.removeCallbacksAndMessages(null);
		
	}

	@Override
	public void onFailed(int arg0, Response<String> failedresponse) {
		Message echo=messageHandler.obtainMessage();
		echo.what=2;
		// The message text of the exception is passed on. A null message gets the generic toast in
		// case 2.
		echo.obj=failedresponse.getException().getMessage();
		messageHandler.sendMessage(echo);
	}
	
	@Override
	public void onSucceed(int arg0, Response<String> response) {
		Message echo=messageHandler.obtainMessage();
		echo.what=1;
		// The raw response body travels as obj for case 1 to parse.
		echo.obj=response.get();
		messageHandler.sendMessage(echo);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the key, so the base class never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
