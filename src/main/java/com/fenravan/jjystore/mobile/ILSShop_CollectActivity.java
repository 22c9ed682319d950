package com.fenravan.jjystore.mobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.adapter.CollectAdapter;
import com.fenravan.jjystore.mobile.adapter.YHItemAdapter;
import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.CollectInfo;
import com.fenravan.jjystore.mobile.beans.CollectItem;
import com.fenravan.jjystore.mobile.beans.PartBean;
import com.fenravan.jjystore.mobile.beans.PostCollect;
import com.fenravan.jjystore.mobile.beans.PostCollectBean;
import com.fenravan.jjystore.mobile.beans.PostCollectEnd;
import com.fenravan.jjystore.mobile.beans.PostCollectHead;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
import com.fenravan.jjystore.mobile.beans.StoreBean;
import com.fenravan.jjystore.mobile.beans.YHItem;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * 商品汇总页面：查询验货明细与商品汇总，勾选后提交汇总（先选择采购员）或结束汇总
 */
public class ILSShop_CollectActivity extends BaseActivity implements
		View.OnClickListener, RequestListener<String> {

	private Toolbar toolbar;
	private TextView backButton, startCollectButton, endCollectButton,
			userNameText, centerNameText, departmentText, startDateText,
			endDateText, statusText, searchButton, goodsTab, yhTab, addButton;
	private CheckBox selectAllCheck;
	private RecyclerView yhRecyclerView, goodsRecyclerView;
	private LinearLayout goodsPanel, yhPanel;
	private LinearLayoutManager goodsLayoutManager, goodsListLayoutManager;
	private CollectAdapter goodsAdapter;
	private YHItemAdapter yhAdapter;
	private int pickerYear, pickerMonth, pickerDay;
	private EditText keywordEdit;
	private String todayDate;

	private int tabIndex = 0;
	private String centerNo = "";
	private String deptCode = "";
	private String collectStatus = "";
	List<CollectItem.DataBean> goodsList = new ArrayList<CollectItem.DataBean>();
	List<YHItem.DataBean> yhList = new ArrayList<YHItem.DataBean>();

	HashSet<String> selectedCodes = new HashSet<String>(); // 已选中的商品编码

	private String queryJson;
	String headJson, collectJson;
	private String hintMessage = "";
	private int collectMode = 0; //汇总模式，0表示汇总，1表示结束汇总
	private List<PostCollect> postCollectList = new ArrayList<PostCollect>();
	private List<PostCollectEnd> postCollectEndList = new ArrayList<PostCollectEnd>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;

		case R.id.collectbutton_start:
			// hintMessage and collectMode are set before the asynchronous permission check. Case
			// 31 of the handler reads both when the reply arrives, so they must be assigned first.
			hintMessage = "系统已启动刹帐，今日无法汇总";
			collectMode = 0;
			CommonUtil.hideKeyboard(this, ILSShop_CollectActivity.this);
			checkAllowReceipt();
			break;

		case R.id.collectbutton_end:
			hintMessage = "系统已启动刹帐，今日无法结束汇总";
			collectMode = 1;
			CommonUtil.hideKeyboard(this, ILSShop_CollectActivity.this);
			checkAllowReceipt();
			break;

		case R.id.tab_1:
			CommonUtil.hideKeyboard(this, ILSShop_CollectActivity.this);
			selectTab(0);
			break;

		case R.id.tab_2:
			CommonUtil.hideKeyboard(this, ILSShop_CollectActivity.this);
			selectTab(1);
			break;
		case R.id.textview_collect_center:
			loadTdcs();
			break;
		case R.id.textview_collect_dept:
			loadDepartments();
			break;
		case R.id.textview_collect_start_date:
			showDatePicker(1);
			break;
		case R.id.textview_collect_end_date:
			showDatePicker(2);
			break;
		case R.id.textview_collect_status:
			PartBean.DataBean status_1 = new PartBean.DataBean();
			status_1.setValue("0");
			status_1.setDisplay("未汇总");

			PartBean.DataBean status_2 = new PartBean.DataBean();
			status_2.setValue("1");
			status_2.setDisplay("汇总中");

			// The list order is 未汇总, 汇总中, 全部. The empty value for 全部 is sent as YHSTATE without a
			// filter value.
			List<PartBean.DataBean> statusList_mock = new ArrayList<PartBean.DataBean>();

			PartBean.DataBean status_3 = new PartBean.DataBean();
			status_3.setValue("");
			status_3.setDisplay("全部");
			statusList_mock.add(status_1);
			statusList_mock.add(status_2);
			statusList_mock.add(status_3);

			showStatusDialog(statusList_mock);
			break;
		case R.id.textview_collect_search:
			CommonUtil.hideKeyboard(this, ILSShop_CollectActivity.this);
			queryCollect(tabIndex);
			break;

		// The add screen receives the current center and department codes together with their
		// display names.
		case R.id.button_add:
			CommonUtil.hideKeyboard(this, ILSShop_CollectActivity.this);
			Intent intent = new Intent();
			intent.setClass(this, ILSShop_AddInfoActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("centerNo", centerNo);
			mBundle.putString("partNo", deptCode);
			mBundle.putString("mCenterName", centerNameText.getText().toString());
			mBundle.putString("mPart", departmentText.getText().toString());
			intent.putExtras(mBundle);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	/**
	 * The OnDateSetListener is empty on purpose. Values are read only when the custom positive
	 * button is pressed, and the negative button shares the listener but does nothing.
	 */
	private void showDatePicker(final int type) {
		DatePickerDialog dialog = new DatePickerDialog(ILSShop_CollectActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

			}
		}, pickerYear, pickerMonth, pickerDay);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {

				if (which == AlertDialog.BUTTON_POSITIVE) {
					pickerYear = dialog.getDatePicker().getYear();
					pickerMonth = dialog.getDatePicker().getMonth();
					pickerDay = dialog.getDatePicker().getDayOfMonth();
					// DatePicker months are 0-based, so 1 is added before padding. For example,
					// month index 0 becomes "01".
					String dateValue = pickerYear + "-" + CommonUtil.padZero(pickerMonth + 1) + "-" + CommonUtil.padZero(pickerDay);

					if (type == 1) {
						startDateText.setText(dateValue);
					} else {
						endDateText.setText(dateValue);
					}
				}
			}
		};

		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", listener);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确认", listener);
		dialog.show();
	}

	/***
	 * 切换页签并重新查询
	 *
	 * @param tabIndex 0 或 1
	 */

	@SuppressWarnings("deprecation")
	public void selectTab(int tabIndex) {

		switch (tabIndex) {
		case 0:
			this.tabIndex = 0;
			goodsTab.setBackgroundColor(Color.parseColor("#da2220"));
			yhTab.setBackgroundColor(Color.parseColor("#b0120a"));
			goodsPanel.setVisibility(View.GONE);
			yhPanel.setVisibility(View.VISIBLE);
			queryCollect(this.tabIndex);
			break;
		case 1:
			this.tabIndex = 1;
			goodsTab.setBackgroundColor(Color.parseColor("#b0120a"));
			yhTab.setBackgroundColor(Color.parseColor("#da2220"));
			yhTab.setBackgroundColor(Color.parseColor("#da2220"));
			goodsPanel.setVisibility(View.VISIBLE);
			yhPanel.setVisibility(View.GONE);
			queryCollect(this.tabIndex);
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	public void applyTabStyle(int tabIndex) {
		switch (tabIndex) {
		case 0:
			this.tabIndex = 0;
			goodsTab.setBackgroundColor(Color.parseColor("#da2220"));
			yhTab.setBackgroundColor(Color.parseColor("#b0120a"));
			goodsPanel.setVisibility(View.GONE);
			yhPanel.setVisibility(View.VISIBLE);
			break;

		case 1:
			this.tabIndex = 1;
			goodsTab.setBackgroundColor(Color.parseColor("#b0120a"));
			yhTab.setBackgroundColor(Color.parseColor("#da2220"));
			goodsPanel.setVisibility(View.VISIBLE);
			yhPanel.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ilsshop_collect);

		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// queryJson is set only after a successful query build, so the detail list is re-fetched
		// on resume only once the user has searched. This refreshes the list after returning from
		// the add screen.
		if (!CommonUtil.isEmpty(queryJson)) {
			loadYhDetail(queryJson);
		}

		// The ship quantity is refreshed on every resume, and the result is stored under the
		// "quantity" preference.
		loadShipQuantity();
	}

	private void loadDepartments() {
		Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(ILSShop_CollectActivity.this) + "/Purchase/GetDEPCODE",
				RequestMethod.POST);

		request.add("token", PrefsUtil.getString(ILSShop_CollectActivity.this, "token"));

		RequestManager.getInstance().addWithActivity(ILSShop_CollectActivity.this, 1, request, this, true, true);
	}

	private void loadGoodsSummary(String queryJson) {
		LogUtil.log("----" + queryJson);
		Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(ILSShop_CollectActivity.this) + "/Purchase/GetGoodsSummaryViews",
				RequestMethod.POST);

		request.add("token", PrefsUtil.getString(ILSShop_CollectActivity.this, "token"));
		request.add("queryItem_YH", queryJson);

		RequestManager.getInstance().addWithActivity(ILSShop_CollectActivity.this, 5, request, this, true, true);
	}

	private void loadTdcs() {
		Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(ILSShop_CollectActivity.this) + "/Purchase/GetTdcs", RequestMethod.POST);

		request.add("token", PrefsUtil.getString(ILSShop_CollectActivity.this, "token"));

		RequestManager.getInstance().addWithActivity(ILSShop_CollectActivity.this, 8, request, this, true, true);
	}

	/**
	 * 装车数量
	 */
	protected void loadShipQuantity() {
		Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(ILSShop_CollectActivity.this) + "/Purchase/GetShipQuantity",
				RequestMethod.POST);
		request.add("token", PrefsUtil.getString(ILSShop_CollectActivity.this, "token"));
		RequestManager.getInstance().addWithActivity(ILSShop_CollectActivity.this, 33, request, this, true, false);
	}

	private void loadYhDetail(String queryJson) {
		LogUtil.log("----" + queryJson);
		Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(ILSShop_CollectActivity.this) + "/Purchase/GetYHDetail", RequestMethod.POST);
		request.add("token", PrefsUtil.getString(ILSShop_CollectActivity.this, "token"));
		request.add("queryItem_YH", queryJson);

		RequestManager.getInstance().addWithActivity(ILSShop_CollectActivity.this, 13, request, this, true, true);
	}

	public void initViews() {
		Bundle mBundle = getIntent().getExtras();
		// The "info" extra may be absent. In that case both dates default to today and the center
		// and department stay empty.
		CollectInfo.DataBean mInfo = (CollectInfo.DataBean) mBundle.getSerializable("info");

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		getLayoutInflater().inflate(R.layout.include_toolbar_collect, toolbar);
		backButton = (TextView) findViewById(R.id.imageview_back);
		startCollectButton = (TextView) findViewById(R.id.collectbutton_start);
		endCollectButton = (TextView) findViewById(R.id.collectbutton_end);
		userNameText = (TextView) findViewById(R.id.textview_username);
		keywordEdit = (EditText) findViewById(R.id.edittext_keyword);
		selectAllCheck = (CheckBox) findViewById(R.id.checkbox);

		centerNameText = (TextView) findViewById(R.id.textview_collect_center);
		departmentText = (TextView) findViewById(R.id.textview_collect_dept);
		startDateText = (TextView) findViewById(R.id.textview_collect_start_date);
		endDateText = (TextView) findViewById(R.id.textview_collect_end_date);
		statusText = (TextView) findViewById(R.id.textview_collect_status);
		searchButton = (TextView) findViewById(R.id.textview_collect_search);
		goodsTab = (TextView) findViewById(R.id.tab_1);
		yhTab = (TextView) findViewById(R.id.tab_2);

		yhRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		goodsRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_shopsummarylist);
		goodsPanel = (LinearLayout) findViewById(R.id.layout_goodsummary);
		yhPanel = (LinearLayout) findViewById(R.id.layout_yhsummary);
		addButton = (TextView) findViewById(R.id.button_add);

		goodsLayoutManager = new LinearLayoutManager(ILSShop_CollectActivity.this, LinearLayoutManager.VERTICAL, false);
		goodsListLayoutManager = new LinearLayoutManager(ILSShop_CollectActivity.this, LinearLayoutManager.VERTICAL, false);

		goodsRecyclerView.setLayoutManager(goodsLayoutManager);
		goodsAdapter = new CollectAdapter(ILSShop_CollectActivity.this, goodsList);

		yhAdapter = new YHItemAdapter(ILSShop_CollectActivity.this, yhList);

		LinearLayoutManager layoutManager = new LinearLayoutManager(ILSShop_CollectActivity.this, LinearLayoutManager.VERTICAL, false);

		goodsRecyclerView.setLayoutManager(goodsListLayoutManager);
		yhRecyclerView.setLayoutManager(layoutManager);

		goodsRecyclerView.setAdapter(goodsAdapter);
		yhRecyclerView.setAdapter(yhAdapter);

		// Only the style is applied at start-up. No query runs, because the center and department
		// may still be empty.
		applyTabStyle(tabIndex);

		backButton.setOnClickListener(this);
		startCollectButton.setOnClickListener(this);
		endCollectButton.setOnClickListener(this);
		goodsTab.setOnClickListener(this);
		yhTab.setOnClickListener(this);

		departmentText.setOnClickListener(this);
		startDateText.setOnClickListener(this);
		endDateText.setOnClickListener(this);
		centerNameText.setOnClickListener(this);
		statusText.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		addButton.setOnClickListener(this);

		// Checking the box replaces the selection with every PLUCODE in goodsList, and unchecking
		// clears it. The adapter receives the same set instance both times.
		selectAllCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					// The set is cleared first, so codes from an earlier list do not stay
					// selected.
					if (selectedCodes.size() > 0) {
						selectedCodes.clear();
					}

					if (goodsList.size() > 0) {
						for (CollectItem.DataBean item : goodsList) {
							selectedCodes.add(item.getPLUCODE());
						}
						goodsAdapter.setCheckedCodes(selectedCodes);
						goodsAdapter.notifyDataSetChanged();
					}
					CommonUtil.showToast(ILSShop_CollectActivity.this, "已全选");
				} else {

					selectedCodes.clear();
					goodsAdapter.setCheckedCodes(selectedCodes);
					goodsAdapter.notifyDataSetChanged();
					CommonUtil.showToast(ILSShop_CollectActivity.this, "已取消全选");
				}
			}
		});

		userNameText.setText(PrefsUtil.getString(ILSShop_CollectActivity.this, "uname"));

		Calendar today = Calendar.getInstance();
		pickerYear = today.get(Calendar.YEAR);
		pickerMonth = today.get(Calendar.MONTH);
		pickerDay = today.get(Calendar.DAY_OF_MONTH);
		// 没有传入汇总信息时，起止日期默认为今天
		if (mInfo == null) {
			LogUtil.log("-----null----");
			todayDate = pickerYear + "-" + CommonUtil.padZero(pickerMonth + 1) + "-" + CommonUtil.padZero(pickerDay);

			startDateText.setText(todayDate);
			endDateText.setText(todayDate);
		} else {
			LogUtil.log("-----info ----");
			startDateText.setText(mInfo.getYHDATE_START());
			endDateText.setText(mInfo.getYHDATE_END());
			centerNo = mInfo.getCENTERNO();
			deptCode = mInfo.getDEPCODE();
			centerNameText.setText(mInfo.getDCNAME());
			departmentText.setText(mInfo.getFNAME());
		}

	}

	/**
	 * The query requires both a distribution center and a department. Otherwise it stops with a
	 * toast and sends nothing.
	 */
	private void queryCollect(int mIndex) {

		if (CommonUtil.isEmpty(centerNo)) {
			CommonUtil.showToast(ILSShop_CollectActivity.this, "请选择配送中心");
			return;
		}

		if (CommonUtil.isEmpty(deptCode)) {
			CommonUtil.showToast(ILSShop_CollectActivity.this, "请选择部门");
			return;
		}

		String queryKeyword = keywordEdit.getText().toString();
		String startDate = startDateText.getText().toString();
		String endDate = endDateText.getText().toString();

		// The date order is checked only when both dates are filled in.
		if (!CommonUtil.isEmpty(startDate) && !CommonUtil.isEmpty(endDate)) {
			boolean isValid = CommonUtil.isDateAfter(startDate, endDate);

			if (isValid) {
				CommonUtil.showToast(ILSShop_CollectActivity.this, "截止日期要晚于开始日期");
				return;
			}
		}

		PostCollectBean postCollectBean = new PostCollectBean();
		postCollectBean.setCENTERNO(centerNo);
		postCollectBean.setDEPCODE(deptCode);
		postCollectBean.setYHDATE_START(startDate);
		postCollectBean.setYHDATE_END(endDate);
		postCollectBean.setKEYWORD(queryKeyword);
		postCollectBean.setYHSTATE(collectStatus);
		postCollectBean.setUSERID(PrefsUtil.getString(ILSShop_CollectActivity.this,
				"unameid"));

		// The query is kept so that onResume can repeat it.
		queryJson = JJYStoreApp.getInstance().gson.toJson(postCollectBean);

		LogUtil.log("----" + queryJson);

		// Index 0 requests GetYHDetail (request 13), and any other index requests
		// GetGoodsSummaryViews (request 5).
		if (mIndex == 0) {
			loadYhDetail(queryJson);
		} else {
			loadGoodsSummary(queryJson);
		}
	}

	/**
	 * Each request id maps to a handler code: success goes to id + 1 and failure to the codes in
	 * onFailed. For example, request 13 becomes 14 on success and 15 on failure, and request 33
	 * becomes 34 and 35. Any other id is ignored.
	 */
	@Override
	public void onSucceed(int what, Response<String> response) {
		if (what == 1) {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.obj = response.get();
			handler.sendMessage(msg);
		} else if (what == 5) {
			Message msg = handler.obtainMessage();
			msg.what = 6;
			msg.obj = response.get();
			handler.sendMessage(msg);
		} else if (what == 8) {
			Message msg = handler.obtainMessage();
			msg.what = 9;
			msg.obj = response.get();
			handler.sendMessage(msg);
		} else if (what == 13) {
			Message msg = handler.obtainMessage();
			msg.what = 14;
			msg.obj = response.get();
			handler.sendMessage(msg);
		} else if (what == 16) {
			Message msg = handler.obtainMessage();
			msg.what = 17;
			msg.obj = response.get();
			handler.sendMessage(msg);
		} else if (what == 20) {
			Message msg = handler.obtainMessage();
			msg.what = 21;
			msg.obj = response.get();
			handler.sendMessage(msg);

		} else if (what == 30) {
			Message msg = handler.obtainMessage();
			msg.what = 31;
			msg.obj = response.get();
			handler.sendMessage(msg);
		} else if (what == 33) {
			Message msg = handler.obtainMessage();
			msg.what = 34;
			msg.obj = response.get();
			handler.sendMessage(msg);
		}
	}

	/**
	 * Failures pass only the exception message to the handler, so each failure case just shows
	 * that text.
	 */
	@Override
	public void onFailed(int what, Response<String> response) {

		if (what == 1) {
			Message msg = handler.obtainMessage();
			msg.what = 3;
			msg.obj = response.getException().getMessage();
			handler.sendMessage(msg);
		} else if (what == 5) {
			Message msg = handler.obtainMessage();
			msg.what = 7;
			msg.obj = response.getException().getMessage();
			handler.sendMessage(msg);
		} else if (what == 8) {
			Message msg = handler.obtainMessage();
			msg.what = 10;
			msg.obj = response.getException().getMessage();
			handler.sendMessage(msg);
		} else if (what == 13) {
			Message msg = handler.obtainMessage();
			msg.what = 15;
			msg.obj = response.getException().getMessage();
			handler.sendMessage(msg);
		} else if (what == 16) {
			Message msg = handler.obtainMessage();
			msg.what = 18;
			msg.obj = response.getException().getMessage();
			handler.sendMessage(msg);
		} else if (what == 20) {
			Message msg = handler.obtainMessage();
			msg.what = 22;
			msg.obj = response.getException().getMessage();
			handler.sendMessage(msg);

		} else if (what == 30) {
			Message msg = handler.obtainMessage();
			msg.what = 32;
			msg.obj = response.getException().getMessage();
			handler.sendMessage(msg);
		} else if (what == 33) {
			Message msg = handler.obtainMessage();
			msg.what = 35;
			msg.obj = response.getException().getMessage();
			handler.sendMessage(msg);
		}

	}

	/**
	 * All responses and dialog picks are handled here on the main thread. Codes 4, 11 and 12 come
	 * from the selection dialogs, and code 19 comes from onActivityResult. None of these four
	 * comes from the network.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 34:
				String resultQuantity = (String) msg.obj;
				LogUtil.log("------" + resultQuantity);
				ResponseBase responseQuantity = JJYStoreApp.getInstance().gson
						.fromJson(resultQuantity, ResponseBase.class);

				// Errcode 10000 or 10001 clears the token and returns to login. Every response
				// case checks this before anything else.
				if (responseQuantity.getErrcode() == 10001
						|| responseQuantity.getErrcode() == 10000) {
					logout();
					return;
				}

				// The ship quantity is stored in prefs only on errcode 0. Any other code stores
				// "0", so the stored value is always replaced.
				if (responseQuantity.getErrcode() == 0) {
					PrefsUtil.putString(ILSShop_CollectActivity.this,
							"quantity", responseQuantity.getData());
				} else {
					PrefsUtil.putString(ILSShop_CollectActivity.this, "quantity", "0");
				}
				break;
			case 35:
				String errorMessageQuantity = (String) msg.obj;
				CommonUtil.showMessage(ILSShop_CollectActivity.this, errorMessageQuantity);
				break;
			case 14:
				String result = (String) msg.obj;
				LogUtil.log(result);
				YHItem response_YH = JJYStoreApp.getInstance().gson
						.fromJson(result, YHItem.class);

				if (response_YH.getErrcode() == 10001
						|| response_YH.getErrcode() == 10000) {
					logout();
					return;
				}

				if (response_YH.getErrcode() == 0) {
					List<YHItem.DataBean> temp = response_YH.getData();

					// The old rows are always cleared, so a null data list leaves an empty list
					// and shows "无数据".
					if (yhList.size() > 0) {
						yhList.clear();
					}
					if (temp != null) {
						yhList.addAll(temp);
						yhRecyclerView.getAdapter().notifyDataSetChanged();
					} else {
						CommonUtil.showMessage(ILSShop_CollectActivity.this, "无数据");
						yhList.clear();
						yhRecyclerView.getAdapter().notifyDataSetChanged();
					}

				} else {
					yhList.clear();
					yhRecyclerView.getAdapter().notifyDataSetChanged();
					CommonUtil.showMessage(ILSShop_CollectActivity.this, response_YH.getErrmsg());
				}

				break;
			case 15:
				String msgText = (String) msg.obj;
				LogUtil.log(msgText);

				CommonUtil.showMessage(ILSShop_CollectActivity.this, msgText);
				break;
			case 2:
				String resultPart = (String) msg.obj;
				LogUtil.log(resultPart);
				PartBean response_part = JJYStoreApp.getInstance().gson
						.fromJson(resultPart, PartBean.class);

				if (response_part.getErrcode() == 10001
						|| response_part.getErrcode() == 10000) {
					logout();
					return;
				}

				if (response_part.getErrcode() == 0) {
					List<PartBean.DataBean> deptList = response_part.getData();
					showGroupDialog(deptList);
				} else {
					CommonUtil.showMessage(ILSShop_CollectActivity.this, response_part.getErrmsg());
				}
				break;

			case 3:
				String errorMessage = (String) msg.obj;
				LogUtil.log(errorMessage);
				CommonUtil.showMessage(ILSShop_CollectActivity.this, errorMessage);
				break;

			case 4:
				PartBean.DataBean selected = (PartBean.DataBean) msg.obj;
				departmentText.setText(selected.getDisplay());
				deptCode = (selected.getValue());
				break;

			case 6:
				String resultGoods = (String) msg.obj;
				LogUtil.log(resultGoods);
				CollectItem response_goods = JJYStoreApp.getInstance().gson
						.fromJson(resultGoods, CollectItem.class);
				if (response_goods.getErrcode() == 10001
						|| response_goods.getErrcode() == 10000) {
					logout();
					return;
				}

				if (response_goods.getErrcode() == 0) {
					List<CollectItem.DataBean> temp = response_goods.getData();

					if (goodsList.size() > 0) {
						goodsList.clear();
					}
					if (temp != null && temp.size() > 0) {
						for (int j = 0; j < temp.size(); j++) {
							// SCALESRATE is copied from PREDLOSS, and ZCQTYSTR from ZCQTY, on
							// every load. This makes the server's predicted loss the lower bound
							// that the submit check compares against.
							temp.get(j).setSCALESRATE(temp.get(j).getPREDLOSS());
							temp.get(j).setZCQTYSTR(temp.get(j).getZCQTY());
						}

						goodsList.addAll(temp);
						goodsRecyclerView.getAdapter().notifyDataSetChanged();
					} else {
						CommonUtil.showMessage(ILSShop_CollectActivity.this, "无数据");
						goodsList.clear();
						goodsRecyclerView.getAdapter().notifyDataSetChanged();
					}

				} else {
					goodsList.clear();
					goodsRecyclerView.getAdapter().notifyDataSetChanged();
					CommonUtil.showMessage(ILSShop_CollectActivity.this,
							response_goods.getErrmsg());
				}
				break;

			case 7:
				String resultMsg = (String) msg.obj;
				LogUtil.log(resultMsg);
				CommonUtil.showMessage(ILSShop_CollectActivity.this, resultMsg);

				break;

			case 9:
				String resultCenter = (String) msg.obj;
				LogUtil.log(resultCenter);
				PartBean response_center = JJYStoreApp.getInstance().gson
						.fromJson(resultCenter, PartBean.class);

				if (response_center.getErrcode() == 10001
						|| response_center.getErrcode() == 10000) {
					logout();
					return;
				}

				if (response_center.getErrcode() == 0) {
					List<PartBean.DataBean> centerList = response_center.getData();
					showCenterDialog(centerList);
				} else {
					CommonUtil.showMessage(ILSShop_CollectActivity.this, response_center.getErrmsg());
				}
				break;

			case 10:
				String msgCenter = (String) msg.obj;
				LogUtil.log(msgCenter);
				CommonUtil.showMessage(ILSShop_CollectActivity.this, msgCenter);

				break;

			case 11:
				PartBean.DataBean center = (PartBean.DataBean) msg.obj;
				centerNameText.setText(center.getDCNAME());
				centerNo = (center.getCENTERNO());
				break;

			case 12:
				PartBean.DataBean status = (PartBean.DataBean) msg.obj;
				statusText.setText(status.getDisplay());
				collectStatus = (status.getValue());
				break;

			case 17:
				String resultDoc = (String) msg.obj;
				LogUtil.log(resultDoc);

				ResponseBase response_docInfo = JJYStoreApp.getInstance().gson
						.fromJson(resultDoc, ResponseBase.class);

				if (response_docInfo.getErrcode() == 10001
						|| response_docInfo.getErrcode() == 10000) {
					logout();
					return;
				}

				if (response_docInfo.getErrcode() == 0) {

					CommonUtil.showMessage(ILSShop_CollectActivity.this, response_docInfo.getErrmsg());

					// After a successful submit, the screen switches to tab 1, which also runs
					// queryCollect again so the list reflects the new state.
					selectTab(1);

				} else {
					CommonUtil.showMessage(ILSShop_CollectActivity.this, response_docInfo.getErrmsg());
				}
				break;

			case 18:
				String errorMessageDoc = (String) msg.obj;
				LogUtil.log(errorMessageDoc);
				CommonUtil.showMessage(ILSShop_CollectActivity.this, errorMessageDoc);
				break;

			case 19:
				CommonUtil.hideKeyboard(ILSShop_CollectActivity.this,
						ILSShop_CollectActivity.this);
				StoreBean.DataBean storeInfo = (StoreBean.DataBean) msg.obj;
				// A null info extra means no driver was chosen on the buyer screen. In that case
				// the header is not built and no submit dialog opens.
				if (storeInfo == null) {
					CommonUtil.showMessage(ILSShop_CollectActivity.this, "您未选择司机");
					return;
				}

				LogUtil.log("---dsf----" + storeInfo.toString());

				showConfirmDialog(storeInfo, "确定提交汇总吗");
				break;

			case 21:
				String resultEndData = (String) msg.obj;
				LogUtil.log(resultEndData);

				ResponseBase response_resultEnd = JJYStoreApp.getInstance().gson
						.fromJson(resultEndData, ResponseBase.class);

				if (response_resultEnd.getErrcode() == 10001
						|| response_resultEnd.getErrcode() == 10000) {
					logout();
					return;
				}

				if (response_resultEnd.getErrcode() == 0) {

					CommonUtil.showMessage(ILSShop_CollectActivity.this,
							response_resultEnd.getErrmsg());

					// A successful end refreshes the screen the same way, through selectTab(1).
					selectTab(1);

				} else {
					CommonUtil.showMessage(ILSShop_CollectActivity.this,
							response_resultEnd.getErrmsg());
				}

				break;

			case 22:
				String msgEndDoc = (String) msg.obj;
				LogUtil.log(msgEndDoc);
				CommonUtil.showMessage(ILSShop_CollectActivity.this, msgEndDoc);
				break;

			case 31:
				String resultReceipt = (String) msg.obj;
				LogUtil.log("-----syssuccess------" + resultReceipt);

				ResponseBase response_receipt = JJYStoreApp.getInstance().gson
						.fromJson(resultReceipt, ResponseBase.class);

				if (response_receipt.getErrcode() == 10001
						|| response_receipt.getErrcode() == 10000) {
					logout();
					return;
				}

				// The check passes only when data is the exact string "true". Any other value,
				// including null, shows hintMessage, which the start or end button set before the
				// request.
				if ("true".equals(response_receipt.getData())) {
					if (collectMode == 0) {
						if (postCollectList.size() > 0) {
							postCollectList.clear();
						}

						// Submission needs a previous summary query. Without rows there are no
						// views to read values from.
						if (goodsList.size() == 0) {
							CommonUtil.showToast(ILSShop_CollectActivity.this, "请先查询汇总信息");
							return;
						}

						// Every goodsList entry k, on screen or scrolled off, is read through its
						// row view (rowView) for the quantities, prices, rates and fees the row
						// shows, and from goodsList for the name, code, quantities, SCALESRATE and
						// DLIDS.
						for (int k = 0; k < goodsList.size(); k++) {

							LinearLayout linearLayout = (LinearLayout) rowView(k);
							EditText editText_zcqty = (EditText) linearLayout
									.findViewById(R.id.zcqty);
							EditText editText_price = (EditText) linearLayout
									.findViewById(R.id.price);
							EditText editText_rate = (EditText) linearLayout
									.findViewById(R.id.predloss);

							EditText editText_man_fee = (EditText) linearLayout
									.findViewById(R.id.manfee);
							EditText editText_stu_fee = (EditText) linearLayout
									.findViewById(R.id.stufee);

							TextView ysj_total = (TextView) linearLayout
									.findViewById(R.id.sumprice);
							TextView ysj_price = (TextView) linearLayout
									.findViewById(R.id.shopprice);
							CheckBox checkBox = (CheckBox) linearLayout
									.findViewById(R.id.check);

							String zcqty = editText_zcqty.getText().toString();
							String price = editText_price.getText().toString();
							String rate = editText_rate.getText().toString();

							// 如果没填写管理费和学生费的值，则置为0
							String manFee = CommonUtil.isEmpty(editText_man_fee
									.getText().toString()) ? "0"
									: editText_man_fee.getText().toString();
							String stuFee = CommonUtil.isEmpty(editText_stu_fee
									.getText().toString()) ? "0"
									: editText_stu_fee.getText().toString();

							// Only checked rows are validated and collected. The first invalid
							// checked row aborts the whole loop with a toast, so nothing is
							// submitted.
							if (checkBox.isChecked()) {
								if (CommonUtil.isBlank(zcqty)) {
									CommonUtil.showToast(ILSShop_CollectActivity.this, "请填写装车数量");
									return;
								}
								if (CommonUtil.isBlank(price)) {
									CommonUtil.showToast(ILSShop_CollectActivity.this, "请填写采购单价");
									return;
								}

								if (CommonUtil.isEmpty(rate)) {
									CommonUtil.showToast(ILSShop_CollectActivity.this, "单号:" + goodsList.get(k).getPLUCODE() + "未填写预估损耗率");
									return;
								}

								PostCollect postCollect = new PostCollect();
								postCollect.setGOODS_NAME(goodsList.get(k).getFNAME()); //商品名称
								postCollect.setGOODS_NO(goodsList.get(k).getPLUCODE()); //商品ID
								postCollect.setZCQTY(zcqty);
								postCollect.setYHQTY(goodsList.get(k).getYHQTY());
								postCollect.setYZCQTY(goodsList.get(k).getYZCQTY());
								postCollect.setCREATE_USER(PrefsUtil.getString(
										ILSShop_CollectActivity.this,
										"unameid"));
								postCollect.setYSJTOTAL(ysj_total.getText().toString());
								postCollect.setPRICE(ysj_price.getText().toString());
								postCollect.setJPRICE(price);
								postCollect.setPREDLOSS(CommonUtil.isBlank(rate) ? "0" : rate);
								postCollect.setSCALESRATE(goodsList.get(k).getSCALESRATE());
								postCollect.setDLIDS(goodsList.get(k).getDLIDS());
								postCollect.setManFee(manFee);
								postCollect.setStuFee(stuFee);

								LogUtil.log("----"+rate);
								LogUtil.log("----"+goodsList.get(k).getSCALESRATE());

								if (CommonUtil.isBlank(rate)) {
									rate = "0";
								}

								// The loss rate entered must be at least the row's SCALESRATE,
								// which the summary response seeded from PREDLOSS. For example,
								// with SCALESRATE "2.5", entering "2" stops the whole submission
								// and entering "2.5" is accepted. Both strings must parse as
								// floats.
								if (Float.parseFloat(rate) < Float.parseFloat(goodsList
										.get(k).getSCALESRATE())) {
									CommonUtil.showToast(ILSShop_CollectActivity.this,
											"单号:" + goodsList.get(k).getPLUCODE()+ "的预估损耗率要>=" + goodsList.get(k).getSCALESRATE());
									return;
								} else {
									postCollectList.add(postCollect);
								}
							}
						}

						// The request is sent only when at least one row was checked and passed
						// the checks.
						if (postCollectList.size() == 0) {
							CommonUtil.showToast(ILSShop_CollectActivity.this, "请选择汇总信息");
							return;
						}

						// collectJson is kept in a field because it is sent only later. The buyer
						// screen returns through onActivityResult, then message 19 runs, then the
						// confirm dialog calls createSummaryDoc with it.
						collectJson = JJYStoreApp.getInstance().gson.toJson(postCollectList);

						LogUtil.log("-------" + headJson);

						Intent intent2 = new Intent(ILSShop_CollectActivity.this, ILSShop_SelectBuyerActivity.class);
						intent2.putExtra("code", deptCode);
						intent2.putExtra("center", centerNo);
						intent2.putExtra("list", collectJson);
						// Request code 0 is the only code that onActivityResult handles.
						startActivityForResult(intent2, 0);
					} else if (collectMode == 1) {
						if (postCollectEndList.size() > 0) {
							postCollectEndList.clear();
						}

						if (goodsList.size() == 0) {
							CommonUtil.showToast(ILSShop_CollectActivity.this, "请先查询汇总信息");
							return;
						}

						for (int k = 0; k < goodsList.size(); k++) {

							LinearLayout linearLayout = (LinearLayout) rowView(k);
							EditText editText_zcqty = (EditText) linearLayout
									.findViewById(R.id.zcqty);
							EditText editText_price = (EditText) linearLayout
									.findViewById(R.id.price);
							EditText editText_rate = (EditText) linearLayout
									.findViewById(R.id.predloss);
							TextView ysj_total = (TextView) linearLayout
									.findViewById(R.id.sumprice);
							TextView ysj_price = (TextView) linearLayout
									.findViewById(R.id.shopprice);
							CheckBox checkBox = (CheckBox) linearLayout
									.findViewById(R.id.check);

							String zcqty = editText_zcqty.getText().toString();
							String price = editText_price.getText().toString();
							String rate = editText_rate.getText().toString();

							// Ending a summary needs only the creating user and the row's DLIDS.
							// Typed quantities and prices are not sent.
							if (checkBox.isChecked()) {
								PostCollectEnd postCollectEnd = new PostCollectEnd();
								postCollectEnd.setCREATE_USER(PrefsUtil.getString(ILSShop_CollectActivity.this, "unameid"));
								postCollectEnd.setDLIDS(goodsList.get(k).getDLIDS());
								postCollectEndList.add(postCollectEnd);
							}
						}

						if (postCollectEndList.size() == 0) {
							CommonUtil.showToast(ILSShop_CollectActivity.this, "请选择汇总信息");
							return;
						}

						collectJson = JJYStoreApp.getInstance().gson.toJson(postCollectEndList);
						LogUtil.log("-------" + collectJson);

						// Passing null selects the endSummary path in the confirm dialog.
						showConfirmDialog(null, "确定汇总结束吗");

					}

				} else {
					showMessageDialog(hintMessage);
				}
				break;

			case 32:
				String errorMessageReceipt = (String) msg.obj;
				CommonUtil.showMessage(ILSShop_CollectActivity.this, errorMessageReceipt);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The row view of goodsList entry k: the one on screen, or, for a row scrolled off, one bound
	 * to it now, which shows what the row shows when it is scrolled back.
	 */
	private View rowView(int k) {
		CollectAdapter.CollectViewHolder holder = (CollectAdapter.CollectViewHolder) goodsRecyclerView
				.findViewHolderForAdapterPosition(k);
		if (holder == null) {
			holder = goodsAdapter.createViewHolder(goodsRecyclerView, 0);
			goodsAdapter.bindViewHolder(holder, k);
		}
		return holder.itemView;
	}

	/**
	 * The token is emptied before opening login, so later requests do not reuse it.
	 */
	protected void logout() {
		PrefsUtil.putString(ILSShop_CollectActivity.this, "token", "");

		Intent intent = new Intent(ILSShop_CollectActivity.this, ILSShop_LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * The picked department is posted as message 4, which sets deptCode and its display text.
	 */
	public void showGroupDialog(List<PartBean.DataBean> groupList) {
		String[] groups = new String[groupList.size()];
		for (int i = 0; i < groupList.size(); i++) {
			groups[i] = groupList.get(i).getDisplay();
		}

		LayoutInflater inflater2 = LayoutInflater.from(ILSShop_CollectActivity.this);
		View titView2 = inflater2.inflate(R.layout.common_dialog_title, null, false);
		TextView title_text2 = (TextView) titView2.findViewById(R.id.title_text);
		title_text2.setText("选择柜组");

		AlertDialog.Builder builder_1 = new AlertDialog.Builder(ILSShop_CollectActivity.this).setCustomTitle(titView2)
				.setItems(groups, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int index) {
						android.os.Message message = handler.obtainMessage();
						message.what = 4;
						// The index from setItems matches groupList, because the names array was
						// built in the same order.
						message.obj = groupList.get(index);
						handler.sendMessage(message);
					}
				});

		AlertDialog ad_1 = builder_1.create();
		ad_1.show();
	}

	/**
	 * The picked center is posted as message 11. The list shows DCNAME, and CENTERNO becomes
	 * centerNo.
	 */
	public void showCenterDialog(List<PartBean.DataBean> centerList) {
		String[] centers = new String[centerList.size()];
		for (int i = 0; i < centerList.size(); i++) {
			centers[i] = centerList.get(i).getDCNAME();
		}

		LayoutInflater inflater2 = LayoutInflater.from(ILSShop_CollectActivity.this);
		View titView2 = inflater2.inflate(R.layout.common_dialog_title, null, false);
		TextView title_text2 = (TextView) titView2.findViewById(R.id.title_text);
		title_text2.setText("选择配送中心");

		AlertDialog.Builder builder_1 = new AlertDialog.Builder(ILSShop_CollectActivity.this).setCustomTitle(titView2)
				.setItems(centers, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int index) {
						android.os.Message message = handler.obtainMessage();
						message.what = 11;
						message.obj = centerList.get(index);
						handler.sendMessage(message);
					}
				});

		AlertDialog ad_1 = builder_1.create();
		ad_1.show();
	}

	/**
	 * The picked status is posted as message 12, which sets collectStatus for the next query.
	 */
	public void showStatusDialog(List<PartBean.DataBean> statusList) {
		String[] status = new String[statusList.size()];
		for (int i = 0; i < statusList.size(); i++) {
			status[i] = statusList.get(i).getDisplay();
		}

		LayoutInflater inflater2 = LayoutInflater.from(ILSShop_CollectActivity.this);
		View titView2 = inflater2.inflate(R.layout.common_dialog_title, null, false);
		TextView title_text2 = (TextView) titView2.findViewById(R.id.title_text);
		title_text2.setText("选择汇总状态");

		AlertDialog.Builder builder_1 = new AlertDialog.Builder(ILSShop_CollectActivity.this)
				.setCustomTitle(titView2)
				.setItems(status, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int index) {
						android.os.Message message = handler.obtainMessage();
						message.what = 12;
						message.obj = statusList.get(index);
						handler.sendMessage(message);
					}
				});

		AlertDialog ad_1 = builder_1.create();
		ad_1.show();
	}

	/**
	 * This check runs before either start or end summary. Its reply, handled in case 31, decides
	 * whether the selected rows are collected.
	 */
	protected void checkAllowReceipt() {
		Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(ILSShop_CollectActivity.this) + "/Purchase/IsAllowReceipt_Buyer",
				RequestMethod.POST);
		request.add("token", PrefsUtil.getString(ILSShop_CollectActivity.this, "token"));
		RequestManager.getInstance().addWithActivity(ILSShop_CollectActivity.this, 30, request, this, true, false);
	}

	/**
	 * The header JSON and row JSON go in separate form fields, and the reply is handled as request
	 * 16.
	 */
	private void createSummaryDoc(String collectHeader, String collectBody) {
		Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(ILSShop_CollectActivity.this) + "/Purchase/CreateSummaryDoc",
				RequestMethod.POST);

		request.add("token", PrefsUtil.getString(ILSShop_CollectActivity.this, "token"));
		request.add("loadCargoInfo", collectHeader);
		request.add("loadCargoList", collectBody);
		LogUtil.log("--loadCargoInfo-" + collectHeader);
		LogUtil.log("--loadCargoList-" + collectBody);
		RequestManager.getInstance().addWithActivity(ILSShop_CollectActivity.this, 16, request, this, true, true);
	}

	/**
	 * Only the row list is sent, and the reply is handled as request 20.
	 */
	private void endSummary(String collectBody) {
		Request<String> request = NoHttp.createStringRequest(
				CommonUtil.getBaseUrl(ILSShop_CollectActivity.this)
						+ "/Purchase/SetSummaryEnd", RequestMethod.POST);
		request.add("token", PrefsUtil.getString(ILSShop_CollectActivity.this, "token"));
		request.add("loadCargoList", collectBody);

		RequestManager.getInstance().addWithActivity(ILSShop_CollectActivity.this, 20, request, this, true, true);
	}

	public void showConfirmDialog(final StoreBean.DataBean storeInfo,
			String alertHint) {

		// A non-null storeInfo means start-summary mode, and headJson is built here from the
		// chosen buyer's vehicle, driver, vendor and fee fields. A null storeInfo means
		// end-summary mode, which sends only collectJson.
		if (storeInfo != null) {
			PostCollectHead postCollectHead = new PostCollectHead();
			postCollectHead.setLICENSE_NUMBER(storeInfo.getVEHICLE_NUMBER());
			postCollectHead.setDRIVER_NAME(storeInfo.getDRIVER_NAME());
			postCollectHead.setCREATE_USER(PrefsUtil.getString(ILSShop_CollectActivity.this, "unameid"));
			postCollectHead.setCENTERNO(centerNo);
			postCollectHead.setZDPEP(PrefsUtil.getString(ILSShop_CollectActivity.this, "uname"));
			postCollectHead.setDEPCODE(deptCode);
			postCollectHead.setVENDOR(storeInfo.getVENDORNO());
			postCollectHead.setCARFLAG(storeInfo.getCARFLAG());
			postCollectHead.setTAXFLAG(storeInfo.getTAXFLAG());

			postCollectHead.setOTHAMT(storeInfo.getOTHAMT());
			postCollectHead.setCARFEE(storeInfo.getCARFEE());
			postCollectHead.setTAX(storeInfo.getTAX());

			headJson = JJYStoreApp.getInstance().gson.toJson(postCollectHead);
			LogUtil.log("-------" + headJson);
		}

		View dialogView = LayoutInflater.from(ILSShop_CollectActivity.this).inflate(R.layout.common_modal_dialog_delete, null, false);
		final Dialog dialog = new AlertDialog.Builder(ILSShop_CollectActivity.this).create();
		// The dialog is shown first, and its content is then replaced with the custom layout, so
		// the custom title and buttons take the place of the default AlertDialog layout.
		dialog.show();
		dialog.setContentView(dialogView);

		TextView title = (TextView) dialogView.findViewById(R.id.title);
		TextView content = (TextView) dialogView.findViewById(R.id.content);

		title.setText("提示");
		content.setText(alertHint);

		Button confirmButon = (Button) dialogView.findViewById(R.id.button_confirm);
		confirmButon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// The branch follows the same rule: null storeInfo ends the summary, and non-null
				// creates the summary document from headJson and collectJson.
				if (storeInfo == null) {
					endSummary(collectJson);
				} else {
					LogUtil.log("--ggga-----" + headJson);
					createSummaryDoc(headJson, collectJson);
				}
			}
		});

		Button cancelButton = (Button) dialogView.findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * This shows a single-button notice: the cancel button is hidden and confirm only closes the
	 * dialog.
	 */
	public void showMessageDialog(String alertHint) {

		View dialogView = LayoutInflater.from(ILSShop_CollectActivity.this).inflate(R.layout.common_modal_dialog_delete, null, false);
		final Dialog dialog = new AlertDialog.Builder(ILSShop_CollectActivity.this).create();
		dialog.show();
		dialog.setContentView(dialogView);

		TextView title = (TextView) dialogView.findViewById(R.id.title);
		TextView content = (TextView) dialogView.findViewById(R.id.content);

		title.setText("提示");
		content.setText(alertHint);

		Button confirmButon = (Button) dialogView.findViewById(R.id.button_confirm);
		confirmButon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		Button cancelButton = (Button) dialogView.findViewById(R.id.button_cancel);
		cancelButton.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the buyer screen closes without returning an Intent, data is null and nothing is
		// submitted.
		if (requestCode == 0) {
			if (data == null) {
				return;
			}

			Bundle bundle = data.getExtras();
			// The buyer screen returns its choice under the "info" key.
			StoreBean.DataBean storeInfo = (StoreBean.DataBean) bundle.getSerializable("info");

			android.os.Message message = handler.obtainMessage();
			message.what = 19;
			message.obj = storeInfo;
			handler.sendMessage(message);
		}
	}
}
