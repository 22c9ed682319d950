/*
 * Shows one store's receipt list for a chosen day as a history screen and opens a receipt's
 * history view when a row is tapped. Unlike the check screen it starts empty: nothing loads until
 * the query button or a swipe, and there is no reload on resume. loadList posts store id, date,
 * token and user id; onSucceed or onFailed posts the reply to handler, which refills goodsList,
 * the list the adapter was built over. The chosen date lives in year, month, day and dateView, and
 * every query reads dateView.
 */
package com.fenravan.jjystore.mobile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.adapter.CheckGoodsAdapter2;
import com.fenravan.jjystore.mobile.adapter.ItemClickListener;
import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.CheckGoodsBean;
import com.fenravan.jjystore.mobile.custom.DividerItemDecoration;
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
import java.util.List;

public class ILSShopGoodCheckHActivity extends BaseActivity implements View.OnClickListener, RequestListener<String> {

    private TextView backButton;
    private TextView titleView;
    private TextView dateView;
    private Button queryButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private CheckGoodsAdapter2 adapter;
    /**
     * Shared with the adapter; handler clears and refills this instance so the adapter sees the
     * change.
     */
    private List<CheckGoodsBean.DataBean> goodsList = new ArrayList<>();

    private String dateText;
    /**
     * Date the picker opens on; month is zero-based as in Calendar, and dateView shows month + 1.
     */
    private int year;
    private int month;
    private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_check);

        final Calendar calendar = Calendar.getInstance();

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so month + 1 is printed: index 11 appears as month 12.
        dateText = year + "-" + CommonUtil.padZero(month + 1) + "-" + CommonUtil.padZero(day);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_color_2, R.color.swipe_refresh_color_1, R.color.swipe_refresh_color_3, R.color.swipe_refresh_color_4);
        // Registered before dateView is looked up, which works because onRefresh runs only after a
        // user swipe, by which time onCreate has assigned dateView.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadList(PrefsUtil.getString(ILSShopGoodCheckHActivity.this, "sid"),dateView.getText().toString());

            }
        });

        backButton = (TextView) findViewById(R.id.backButton);
        titleView = (TextView) findViewById(R.id.title);
        dateView = (TextView) findViewById(R.id.dateView);
        queryButton = (Button) findViewById(R.id.queryButton);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

        backButton.setVisibility(View.VISIBLE);

        // A fixed title; unlike the check screen, no store code or name is read from preferences.
        titleView.setText("收货清单记录");


        backButton.setOnClickListener(this);
        dateView.setOnClickListener(this);
        queryButton.setOnClickListener(this);

        dateView.setText(dateText);
        adapter = new CheckGoodsAdapter2(this, goodsList);
        LinearLayoutManager manager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_goods_check));
        recyclerView.setAdapter(adapter);

        // Row taps open the history screen with keys "ordertype" and "drivercode", unlike the
        // "type" and "driver_code" keys the check screen sends.
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent it = new Intent();
                it.setClass(ILSShopGoodCheckHActivity.this, ILSShopGoodCheckHistoryActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("id", "" + goodsList.get(position).getID());
                bundle.putString("ordertype", "" + goodsList.get(position).getORDER_TYPE());
                bundle.putString("drivercode", "" + goodsList.get(position).getVEHICLE_NUMBER());
                // Taken from dateView at tap time, so it can differ from the date the rows were
                // loaded for if a new date was picked but not queried.
                bundle.putString("date", dateView.getText().toString());
                it.putExtras(bundle);
                startActivity(it);
            }
        });
    }

    /**
     * Same request as the check screen's list, but without touching the "isre" preference; the
     * answer comes back through onSucceed or onFailed.
     */
    private void loadList(String storeId,String date) {

        Request<String> mRequest = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)
                + "/StoreReceive/GetMainList_New", RequestMethod.POST);
        mRequest.add("token", PrefsUtil.getString(ILSShopGoodCheckHActivity.this, "token"));
        mRequest.add("storeid", storeId);
        mRequest.add("datet", date);
        mRequest.add("userid", PrefsUtil.getString(ILSShopGoodCheckHActivity.this, "unameid"));
        // Request id 2 is passed along but the callbacks ignore it, so every reply is handled as
        // the list reply.
        RequestManager.getInstance().addWithActivity(this, 2, mRequest, this, true, true);

    }

    /**
     * Built on the main thread during construction, so handleMessage may update the spinner and
     * list views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:

                    refreshLayout.setRefreshing(false);
                    // Rows are dropped before parsing, so any outcome below starts from an empty
                    // list.
                    if (goodsList.size() > 0) {
                        goodsList.clear();
                    }
                    String json = (String) msg.obj;
                    LogUtil.log("--------" + json);
                    CheckGoodsBean orderDetailBean = JJYStoreApp.gson.fromJson(json, CheckGoodsBean.class);
                    // Codes 10000 and 10001 lead to login, 0 fills the list when data is non-null,
                    // and any other code shows errmsg.
                    if (orderDetailBean.getErrcode() == 10001 || orderDetailBean.getErrcode() == 10000) {
                        goToLogin();
                    } else if (orderDetailBean.getErrcode() == 0) {
                        if (orderDetailBean.getData() == null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        } else {
                            goodsList.addAll(orderDetailBean.getData());
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        CommonUtil.showMessage(ILSShopGoodCheckHActivity.this, orderDetailBean.getErrmsg());
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }

                    break;

                case 4:
                    refreshLayout.setRefreshing(false);
                    String msg1 = (String) msg.obj;
                    LogUtil.log("--------" + msg1);
                    CommonUtil.showMessage(ILSShopGoodCheckHActivity.this, msg1);
                    // A transport failure shows the exception message and leaves the list empty.
                    if (goodsList.size() > 0) {
                        goodsList.clear();
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
                default:
                    break;

            }

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton://返回
                finish();
                break;
            case R.id.dateView:
                showDatePicker();
                break;
            case R.id.queryButton:
                loadList(PrefsUtil.getString(ILSShopGoodCheckHActivity.this, "sid"),dateView.getText().toString());
                break;
        }
    }

    /**
     * The date is taken from the picker in the positive button listener, not in the date-set
     * callback; cancelling changes nothing.
     */
    private void showDatePicker() {
        final DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            }
        }, year, month, day);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Saved so the next dialog opens on the picked date; only dateView changes,
                    // and a query or swipe is still needed to load.
                    year = dialog.getDatePicker().getYear();
                    month = dialog.getDatePicker().getMonth();
                    day = dialog.getDatePicker().getDayOfMonth();

                    String dataStr = year + "-" + CommonUtil.padZero(month + 1) + "-" + CommonUtil.padZero(day);
                    dateView.setText(dataStr);
                }

            }
        };


        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", listener);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", listener);

        dialog.show();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Message codes: 3 carries the body, 4 the failure message, matching the cases in handler.
        Message msg = handler.obtainMessage();
        msg.what = 3;
        msg.obj = (String) response.get();
        handler.sendMessage(msg);

    }

    @Override
    public void onFailed(int what, Response<String> response) {
        Message msg = handler.obtainMessage();
        msg.what = 4;
        msg.obj = response.getException().getMessage();
        handler.sendMessage(msg);
    }

    /**
     * Clears the saved token, opens login and closes this screen so back does not return here.
     */
    protected void goToLogin() {
        PrefsUtil.putString(this, "token", "");
        Intent it = new Intent(this, ILSShop_LoginActivity.class);
        startActivity(it);
        finish();
    }
}
