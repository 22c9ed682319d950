/*
 * Drives a paged pull-to-refresh list of Goods fetched by POST. onResume and pull-down call
 * reload, which empties the list, resets pageIndex to 1 and requests again; pull-up requests the
 * current pageIndex. Responses pass from onSucceed and onFailed to messageHandler. The handler
 * ends the refresh animation, parses the JSON, then either appends a non-empty page and advances
 * pageIndex or sends the user to login on token errors. Subclasses change the request filter, row
 * binding and row click through addFilter, bindRow and openRow. The static setText and formatTime
 * are also used by other screens.
 */
package com.fenravan.jjystore.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.CurrentStore;
import com.fenravan.jjystore.mobile.beans.GoodBase;
import com.fenravan.jjystore.mobile.beans.Goods;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 当前收货 (tab 0): the current twin of the history tab ILSShop_OldGoodsNewActivity. It lists the
 * store's deliveries of this month from the path the history tab uses, page by page, and a row
 * shows the vehicle on the map. The list is loaded again whenever the tab is shown.
 * ILSShop_YuYueActivity lists the bookings through this same body.
 */
public class ILSShop_HomeActivity extends BaseActivity implements RequestListener<String> {

	/**
	 * Assigned only in onCreate from preferences, and sent with every page request.
	 */
	private String token, storeId;
	/**
	 * Always the next page to ask for: it starts at 1, is reset by reload and rises only when a
	 * page brings data.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private List<Goods> goodsList = new ArrayList<Goods>();
	private PullToRefreshListView refreshListView;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_ilsshop_oldgoods_new);
		token = PrefsUtil.getString(this, "token");
		storeId = PrefsUtil.getString(this, "sid");
		((TextView) findViewById(R.id.title)).setText("当前收货");

		refreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		refreshListView.setMode(Mode.BOTH);
		refreshListView.setEmptyView(findViewById(R.id.emptyView));
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down starts again from page 1; pull-up asks for the next page.
				if (refreshListView.getCurrentMode() == Mode.PULL_FROM_START) {
					reload();
				} else {
					requestGoodsList();
				}
			}
		});
		// The adapter reads goodsList directly, so list changes appear only after
		// notifyDataSetChanged.
		adapter = new BaseAdapter() {
			public int getCount() {
				return goodsList.size();
			}

			public Object getItem(int position) {
				return goodsList.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			// Recycled rows are rebound and get a fresh listener on each call, so the captured
			// position always matches the row's current data.
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.listitem_goodsnew, parent, false);
				}
				bindRow(convertView, goodsList.get(position));
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						openRow(goodsList.get(position));
					}
				});
				return convertView;
			}
		};
		refreshListView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running reload here means every return to the tab, e.g. back from the map screen, starts
		// again from page 1.
		reload();
	}

	private void reload() {
		// Clearing before the request keeps old rows from staying on screen, and keeps the new
		// page 1 from being appended after pages already loaded.
		goodsList.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		requestGoodsList();
	}

	/** 获取到货记录列表 */
	private void requestGoodsList() {
		Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)
				+ "/Store/GetStoreInfor_ReceiveD_useExtention", RequestMethod.POST);
		request.add("token", token);
		request.add("StoreID", storeId);
		request.add("search", "");
		request.add("pindex", pageIndex);
		request.add("psize", pageSize);
		addFilter(request);
		// The id 5 is not checked in onSucceed or onFailed, which treat every response as this
		// goods list.
		RequestManager.getInstance().addWithActivity(this, 5, request, this, true, true);
	}

	/** This month's deliveries. */
	protected void addFilter(Request<String> request) {
		// Taken from the device clock each time a page is requested, so the month can differ
		// between pages if it changes in between.
		request.add("yyyyMM", new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date()));
	}

	/** A delivery's row, as the history tab shows it, with the expected arrival at this store. */
	protected void bindRow(View row, Goods goods) {
		List<CurrentStore> stores = goods.getCurrentStore();
		// Only the first store of a delivery is shown; with no store list an empty CurrentStore is
		// used, and its unset times go through formatTime.
		CurrentStore store = stores != null && stores.size() > 0 ? stores.get(0) : new CurrentStore();
		setText(row, R.id.dispatchtype, goods.getDispatchType());
		setText(row, R.id.task_name, goods.getTaskName());
		setText(row, R.id.task_carid_start_end, goods.getStartPointName() + " — " + goods.getEndPointName());
		setText(row, R.id.tv_vehicle_time, "车号:" + goods.getVehicle_Number());
		setText(row, R.id.driver_phone, "(" + goods.getDRIVER() + goods.getPhone() + ")");
		setText(row, R.id.tv_createtime, "制单时间:" + formatTime(goods.getCREATETIME()));
		setText(row, R.id.tv_no_use, "预计到达时间:" + formatTime(store.getEstimated_ArriveTime()));
		setText(row, R.id.tv_arrival_time, "收货开始时间:" + formatTime(store.getARRIVAL_TIME()));
		setText(row, R.id.tv_leave_time, "收货完成时间:" + formatTime(store.getLEAVE_TIME()));
	}

	/** The vehicle of the delivery on the map. */
	protected void openRow(Goods goods) {
		Intent intent = new Intent(this, ILSShop_BaiDuLocNewActivity.class);
		intent.putExtra("goodinfo", goods);
		startActivity(intent);
	}

	static void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}

	/** "yyyy-MM-dd HH:mm" of a server time, "" for none. */
	static String formatTime(String time) {
		// The isEmpty check comes first so CommonUtil.formatTime is never called with null or "".
		return CommonUtil.isEmpty(time) ? "" : CommonUtil.formatTime(time);
	}

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for success and failure alike, so the pull indicator stops in both cases.
			refreshListView.onRefreshComplete();
			switch (msg.what) {
			/** 获取到货记录列表成功 */
			case 1:
				GoodBase temp = JJYStoreApp.gson.fromJson((String) msg.obj, GoodBase.class);
				// Codes 10000 and 10001 clear the stored token and open login, and finish removes
				// this screen so back does not return to it.
				if (temp.getErrcode() == 10001 || temp.getErrcode() == 10000) {
					PrefsUtil.putString(ILSShop_HomeActivity.this, "token", "");
					startActivity(new Intent(ILSShop_HomeActivity.this, ILSShop_LoginActivity.class));
					finish();
				} else if (temp.getData() != null && temp.getData().size() > 0) {
					// E.g. after pages 1 and 2 have data pageIndex is 3; an empty page 3 leaves it
					// at 3, so the next pull-up asks for page 3 again.
					pageIndex++;
					goodsList.addAll(temp.getData());
				}
				adapter.notifyDataSetChanged();
				break;
			/** 获取到货记录列表失败 */
			case 2:
				CommonUtil.showToast(ILSShop_HomeActivity.this, (String) msg.obj);
				break;
			}
		}
	};

	@Override
	public void onSucceed(int what, Response<String> response) {
		// Posting through the handler applies the result on the thread that owns the handler
		// instead of in the callback.
		messageHandler.obtainMessage(1, response.get()).sendToTarget();
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		messageHandler.obtainMessage(2, response.getException().getMessage()).sendToTarget();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped so none reach the list or views after the screen is
		// destroyed.
		messageHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the whole app, as on the other tabs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtil.exitApp(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
