/*
 * Shows a pageable, searchable list of goods-receipt records for the store id saved in
 * preferences, and opens a detail screen when a row is tapped. Every fetch goes through
 * requestGoodsList, with this activity as the listener; onSucceed and onFailed only forward the
 * result into messageHandler, so list changes run on the handler's looper. The handler parses the
 * JSON into GoodBase, appends rows to goodsList and refreshes GoodsAdapter, which draws each row
 * straight from that shared list. pageIndex, searchKeyword and goodsList are shared state: a new
 * search or a pull from the top clears the list and restarts at page 1, while a pull from the
 * bottom asks for the next page.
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.CurrentStore;
import com.fenravan.jjystore.mobile.beans.GoodBase;
import com.fenravan.jjystore.mobile.beans.Goods;
import com.fenravan.jjystore.mobile.util.ClearableEditText;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ILSShop_OldGoodsNewActivity extends BaseActivity implements RequestListener<String>, OnClickListener {

	private GoodsAdapter adapter;
	private String token;
	private Button searchButton;
	private ILSShop_MainTab parentTab;

	private TextView emptyView;
	private TextView titleView;

	private LinearLayout containerLayout;
	private PullToRefreshListView refreshListView;
	/**
	 * Next page to request, starting at 1; it rises only after a response that holds at least one
	 * row.
	 */
	private int pageIndex = 1;
	/**
	 * Last submitted search text, reused by every later pull refresh; an empty string sends an
	 * empty search value.
	 */
	private String searchKeyword = "";

	private String storeId;
	private ClearableEditText searchEdit;
	/**
	 * Rows asked for per request; the server receives it as psize.
	 */
	private int pageSize = 10;
	private List<String> spinnerItems = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_ilsshop_oldgoods_new);
		// The token and store id are read once here and sent with every request until the activity
		// is recreated.
		this.token = PrefsUtil.getString(this, "token");
		storeId = PrefsUtil.getString(this, "sid");
		LogUtil.log("-sid-" + storeId);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.log("--onDestroy--" + messageHandler.hashCode());
        // Drops queued result and refresh messages so none are handled after the activity is
        // destroyed.
        messageHandler.removeCallbacksAndMessages(null);
    }

	private void initViews() {
		spinnerItems = Arrays.asList(CommonUtil.getSpinnerItems());
		LogUtil.log("yyy" + spinnerItems.toString());
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinnerItems);
		spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

		// getParent is null when the activity is not embedded in a parent activity, so the tab's
		// static instance is used instead.
		parentTab = (ILSShop_MainTab) getParent();
		if (parentTab == null) {
			parentTab = ILSShop_MainTab.instance;
		}

		containerLayout = (LinearLayout) findViewById(R.id.containerLayout);
		containerLayout.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("到货记录");

		searchButton = (Button) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(this);
		searchEdit = (ClearableEditText) findViewById(R.id.searchedit);
		emptyView = (TextView) findViewById(R.id.emptyView);
		refreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		String name = PrefsUtil.getString(this, "name");

		// BOTH allows a pull from the top to reload and a pull from the bottom to load more.
		refreshListView.setMode(Mode.BOTH);
		refreshListView.setEmptyView(emptyView);
		if (CommonUtil.isNetworkUnavailable(this)) {
			// Ends any refresh indicator so the list does not stay in the refreshing state while
			// offline.
			refreshListView.onRefreshComplete();
			CommonUtil.showNetworkDialog(this);
		} else {
			// Initial load of page 1 with the empty keyword; the adapter is attached after this
			// call, so the response is expected to arrive after initViews returns.
			requestGoodsList(token, storeId, pageIndex, pageSize, searchKeyword);
			LogUtil.log("--index---" + pageIndex);
		}
		refreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Header labels come from the proxy for the start and footer labels from
						// the proxy for the end, so both are set on every refresh.
						refreshView.getLoadingLayoutProxy(true, false)
								.setPullLabel("下拉刷新");
						refreshView.getLoadingLayoutProxy(true, false)
								.setRefreshingLabel("正在刷新...");
						refreshView.getLoadingLayoutProxy(true, false)
								.setReleaseLabel("释放立即刷新");
						refreshView.getLoadingLayoutProxy(false, true)
								.setPullLabel("上拉加载更多");
						refreshView.getLoadingLayoutProxy(false, true)
								.setRefreshingLabel("正在刷新...");
						refreshView.getLoadingLayoutProxy(false, true)
								.setReleaseLabel("释放立即刷新");
						// A pull from the top clears the rows and restarts at page 1, while a pull
						// from the bottom keeps pageIndex, which already points at the page after
						// the last one that returned rows.
						if (refreshListView.getCurrentMode() == Mode.PULL_FROM_START) {
							LogUtil.log("--下拉--");
							if (goodsList.size() > 0) {
								goodsList.clear();
								adapter.notifyDataSetChanged();
							}
							pageIndex = 1;
						} else if (refreshListView.getCurrentMode() == Mode.PULL_FROM_END) {
							LogUtil.log("--上拉--");
							pageIndex = pageIndex;
						}
						// The fetch is not started here but posted as message 3, which checks the
						// network before calling requestGoodsList.
						Message msg = messageHandler.obtainMessage();
						msg.what = 3;
						messageHandler.sendMessage(msg);
					}
				});

		adapter = new GoodsAdapter(this);
		refreshListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.searchButton:
			CommonUtil.hideKeyboard(this, this);
			// The keyword is trimmed and upper-cased; blank input becomes an empty string so the
			// request still carries a search value.
			String temp = searchEdit.getText().toString().trim().toUpperCase();
			if (CommonUtil.isNetworkUnavailable(this)) {
				CommonUtil.showToast(this, "没有网络连接");
			} else {
				// A new search replaces the rows rather than appending, so the list is cleared and
				// paging restarts at 1 before the request.
				if (goodsList.size() > 0) {
					goodsList.clear();
					adapter.notifyDataSetChanged();
				}
				pageIndex = 1;
				searchKeyword = CommonUtil.isEmptyString(temp) ? "" : temp;
				requestGoodsList(token, storeId, pageIndex, pageSize,
						searchKeyword);
			}
			break;
		default:
			break;
		}
	}

	/** 获取到货记录列表 */
	public void requestGoodsList(String token, String sid, int pageIndex,
			int pageSize, String search) {
		// Builds a POST to the store endpoint under the configured base URL; the month parameter
		// is always sent as the literal text null.
		String requestUrl = CommonUtil.getBaseUrl(this) + "/Store/GetStoreInfor_ReceiveD_useExtention";
		Request<String> request = NoHttp.createStringRequest(requestUrl,
				RequestMethod.POST);
		String yyyyMM = "null";
		request.add("token", token);
		request.add("StoreID", sid);
		request.add("yyyyMM", yyyyMM);
		request.add("search", search);
		request.add("pindex", pageIndex);
		request.add("psize", pageSize);

		// This activity is passed as the listener, so the response comes back through onSucceed or
		// onFailed below.
		RequestManager.getInstance().addWithActivity(this, 5, request, this,
				true, true);
	}

	/**
	 * Handles message 1 for a parsed success, 2 for a failure text, 3 for a refresh request and 4
	 * for a timeout notice; all list and view updates pass through here.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			/** 获取到货记录列表成功 */
			case 1:
				// The refresh indicator is ended before parsing so it stops whatever the response
				// holds.
				refreshListView.onRefreshComplete();
				String goodsJson = (String) msg.obj;
				GoodBase temp = JJYStoreApp.getInstance().gson.fromJson(goodsJson,
						GoodBase.class);
				LogUtil.log("-ctasks-" + temp.toString());
				// Error codes 10000 and 10001 send the user to the login screen instead of showing
				// rows.
				if (temp.getErrcode() == 10001 || temp.getErrcode() == 10000) {
					redirectToLogin();

				} else {

					if (temp.getData() != null
							&& temp.getData().size() > 0) {
						// pageIndex advances only when rows arrive; for example, after page 1
						// returns 10 rows it becomes 2, and if page 2 comes back empty it stays 2
						// so the next pull from the bottom asks for page 2 again.
						pageIndex++;

						List<Goods> data = temp.getData();
						LogUtil.log("--" + goodsList.size());
						goodsList.addAll(data);
						adapter.notifyDataSetChanged();
					} else {
						adapter.notifyDataSetChanged();
					}
				}

				break;

			/** 获取到货记录列表失败 */
			case 2:
				// The failure text is the message of the exception carried by the failed response.
				String msgStr = (String) msg.obj;
				CommonUtil.showToast(ILSShop_OldGoodsNewActivity.this, msgStr);
				refreshListView.onRefreshComplete();

				adapter.notifyDataSetChanged();

				break;

			/** 刷新到货记录列表 */
			case 3:
				if (CommonUtil.isNetworkUnavailable(ILSShop_OldGoodsNewActivity.this)) {
					refreshListView.onRefreshComplete();
					CommonUtil.showNetworkDialog(ILSShop_OldGoodsNewActivity.this);
				} else {
					requestGoodsList(token, storeId, pageIndex, pageSize,
							searchKeyword);
					LogUtil.log("--index---" + pageIndex);
				}
				break;

			// Message 4 only shows a connection-timeout toast and leaves the list and refresh
			// state as they are.
			case 4:
				CommonUtil.showToast(ILSShop_OldGoodsNewActivity.this,
						"连接超时，请重试");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onSucceed(int what, Response<String> response) {
		Message tempMsg = messageHandler.obtainMessage();
		tempMsg.what = 1;
		// The raw response string is passed on; parsing waits until the handler runs.
		tempMsg.obj = response.get();
		messageHandler.sendMessage(tempMsg);
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		Message tempMsg = messageHandler.obtainMessage();
		tempMsg.what = 2;
		tempMsg.obj = response.getException().getMessage();
		messageHandler.sendMessage(tempMsg);
	}

	/**
	 * Clears the stored token before opening the login screen, then finishes this activity.
	 */
	protected void redirectToLogin() {
		PrefsUtil.putString(this, "token", "");
		startActivity(new Intent(this, ILSShop_LoginActivity.class));
		finish();
	}

	/**
	 * Shared by the handler, the refresh and search paths and the adapter; rows are only appended
	 * after a response and only removed by a top pull or a new search.
	 */
	private List<Goods> goodsList = new ArrayList<Goods>();

	/** 到货记录列表适配器 */
	class GoodsAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public GoodsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are plain positions into goodsList.
			return position;
		}

		@Override
		public int getCount() {
			// The row count follows goodsList directly, so notifyDataSetChanged must be called
			// after every change to that list.
			return goodsList.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GoodsViewHolder holder = null;
			// A recycled row already carries its GoodsViewHolder as its tag, so its child views
			// are not looked up again.
			if (convertView != null) {
				holder = (GoodsViewHolder) convertView.getTag();
			} else {
				holder = new GoodsViewHolder();
				convertView = inflater.inflate(
						R.layout.listitem_goodsnew, null, false);

				holder.dispatchTypeView = (TextView) convertView.findViewById(R.id.dispatchtype);
				holder.routeView = (TextView) convertView
						.findViewById(R.id.task_carid_start_end);
				holder.vehicleView = (TextView) convertView
						.findViewById(R.id.tv_vehicle_time);
				holder.arrivalTimeView = (TextView) convertView
						.findViewById(R.id.tv_arrival_time);
				holder.taskNameView = (TextView) convertView
						.findViewById(R.id.task_name);
				holder.driverView = (TextView) convertView
						.findViewById(R.id.driver_phone);
				holder.createTimeView = (TextView) convertView
						.findViewById(R.id.tv_createtime);
				holder.leaveTimeView = (TextView) convertView
						.findViewById(R.id.tv_leave_time);
				holder.extraView = (TextView) convertView
						.findViewById(R.id.tv_no_use);

				convertView.setTag(holder);
			}
			holder.dispatchTypeView.setText(goodsList.get(position).getDispatchType());
			holder.taskNameView.setText(goodsList.get(position).getTaskName());
			holder.vehicleView.setText("司机:"
					+ goodsList.get(position).getVehicle_Number());
			holder.routeView.setText(goodsList.get(position).getStartPointName()
					+ " — " + goodsList.get(position).getEndPointName());
			
			// Arrival and leave times come from the first entry of the record's current-store
			// list.
			String arrivalTime = goodsList.get(position).getCurrentStore().get(0).getARRIVAL_TIME();
			String leaveTime = goodsList.get(position).getCurrentStore().get(0).getLEAVE_TIME();
			
			if (!CommonUtil.isEmptyString(arrivalTime)) {
				holder.arrivalTimeView.setText("收货开始时间:"
						+ CommonUtil.formatDateTime(arrivalTime));
			} else {
				holder.arrivalTimeView.setText("收货开始时间:");
			}
			

			String createTime = goodsList.get(position).getCREATETIME();
			holder.driverView.setText("("+goodsList.get(position).getDRIVER()
					+ goodsList.get(position).getPhone()+")");
			if (!CommonUtil.isEmptyString(createTime)) {
				// Only the piece after the first space of the formatted create time is shown; a
				// formatted value of the form "D T" shows just "T".
				holder.createTimeView.setText("制单时间:" + CommonUtil.formatDateTime(createTime)
						.split(" ")[1]);
			} else {
				holder.createTimeView.setText("制单时间:");
			}
			

			// The extra text view is hidden on every bind, so a recycled row never shows it.
			holder.extraView.setVisibility(View.GONE);

			if (!CommonUtil.isEmptyString(leaveTime)) {
				holder.leaveTimeView.setText("收货完成时间:" + CommonUtil.formatDateTime(leaveTime));
			} else {
				holder.leaveTimeView.setText("收货完成时间:");
			}
			

			// A new listener is set on each bind so a recycled row opens the record at its current
			// position.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							ILSShop_OldGoodsNewActivity.this,
							ILSShop_GoodsInfo.class);
					Bundle bundle = new Bundle();
					// The selected Goods is put in the extras as a Serializable under the key
					// good, so Goods must implement Serializable or this cast throws.
					bundle.putSerializable("good",
							(Serializable) goodsList.get(position));
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});

			return convertView;
		}

	}

	public final class GoodsViewHolder {
		/** 领货方式 */
		private TextView dispatchTypeView;
		/** 路线信息 */
		private TextView routeView;
		/** 车辆号 */
		private TextView vehicleView;
		/** 收货开始时间 */
		private TextView arrivalTimeView;
		/** 线路号 */
		private TextView taskNameView;
		/** 司机和电话 */
		private TextView driverView;
		/** 制单时间 */
		private TextView createTimeView;
		/** 离开时间 */
		private TextView leaveTimeView;
		private TextView extraView;
	}

	/**
	 * Back hands control to CommonUtil.exitApp and returns true, so the default back handling does
	 * not run for this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtil.exitApp(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
