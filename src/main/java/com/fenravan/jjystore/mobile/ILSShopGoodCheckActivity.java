/*
 * Shows one store's receipt list for a chosen day and opens a receipt's counting screen when a row
 * is tapped. onCreate fills the date field with today, builds the list over goodsList and starts a
 * load. loadList posts the store id, date, token and user id to the receive endpoint; the request
 * callbacks pass the reply to handler, which refills goodsList on the UI thread. The adapter and
 * handler share that one goodsList instance, so it is cleared and refilled in place. Each load
 * clears the "isre" preference and onResume checks it, so a true value stored elsewhere causes one
 * reload when this screen comes back.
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
import com.fenravan.jjystore.mobile.beans.CheckInfoBean;
import com.fenravan.jjystore.mobile.beans.CheckInfoGroupBean;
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

public class ILSShopGoodCheckActivity extends BaseActivity implements View.OnClickListener, RequestListener<String> {

    private TextView backButton;
    private TextView titleView;
    private TextView dateView;
    private Button queryButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private CheckGoodsAdapter2 adapter;
    /**
     * Backing list handed to the adapter in onCreate; handler clears and refills this same object
     * rather than replacing it, which is what lets the adapter see new rows.
     */
    private List<CheckGoodsBean.DataBean> goodsList = new ArrayList<>();

    /**
     * Today's date as first shown; queries read the date from dateView, not from this field.
     */
    private String dateText;
    /**
     * Date the picker opens on; Calendar conventions apply, so month is zero-based (0 for January)
     * and is shifted by one only when text is built.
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
        // Calendar.MONTH runs 0 to 11, so month + 1 is printed: a month index of 2 appears as
        // month 3 in the year-month-day text later sent as datet.
        dateText = year + "-" + CommonUtil.padZero(month + 1) + "-" + CommonUtil.padZero(day);

        backButton = (TextView) findViewById(R.id.backButton);
        titleView = (TextView) findViewById(R.id.title);
        dateView = (TextView) findViewById(R.id.dateView);
        queryButton = (Button) findViewById(R.id.queryButton);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

        backButton.setVisibility(View.VISIBLE);
        // Store code and name saved in preferences; they only feed the title, while loads use the
        // "sid" preference.
        String name = PrefsUtil.getString(this,"name");
        String scodenum = PrefsUtil.getString(this,"scodenum");
        LogUtil.log("---------" + name);
        LogUtil.log("---------" + scodenum);
        titleView.setText("收货清单( " + scodenum + name + " )");


        backButton.setOnClickListener(this);
        dateView.setOnClickListener(this);
        queryButton.setOnClickListener(this);

        dateView.setText(dateText);
        adapter = new CheckGoodsAdapter2(this, goodsList);
        LinearLayoutManager manager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_goods_check));
        recyclerView.setAdapter(adapter);
        // A tapped receipt opens its counting with the row's fields; the counting starts from an
        // empty row list (post_info) until its query.
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CheckInfoBean postInfo = new CheckInfoBean();
                postInfo.setData(new ArrayList<CheckInfoGroupBean.DataBean.DetailsBean>());
                Bundle bundle = new Bundle();
                bundle.putString("id", "" + goodsList.get(position).getID());
                bundle.putString("driver_code", "" + goodsList.get(position).getVEHICLE_NUMBER());
                // Passes the date currently in dateView, which can differ from the date the rows
                // were loaded for if a new date was picked without querying.
                bundle.putString("date", dateView.getText().toString());
                bundle.putString("type", "" + goodsList.get(position).getORDER_TYPE());
                bundle.putSerializable("post_info", postInfo);
                Intent it = new Intent(ILSShopGoodCheckActivity.this, ILSShopGoodCheckResultActivity.class);
                it.putExtras(bundle);
                startActivity(it);
            }
        });

        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_color_2, R.color.swipe_refresh_color_1, R.color.swipe_refresh_color_3, R.color.swipe_refresh_color_4);
        // The spinner is switched on by hand for the first load; handler turns it off on both
        // success and failure.
        refreshLayout.setRefreshing(true);
        // This load runs before the first onResume, and since loadList stores false under "isre",
        // onResume does not start a second load on first display.
        loadList(PrefsUtil.getString(ILSShopGoodCheckActivity.this, "sid"),dateView.getText().toString());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadList(PrefsUtil.getString(ILSShopGoodCheckActivity.this, "sid"),dateView.getText().toString());
            }
        });
    }

    /**
     * Sends the list query for one store and date; the answer arrives through onSucceed or
     * onFailed, not as a return value. Clearing "isre" first marks any pending reload request as
     * handled.
     */
    private void loadList(String storeId,String date) {

        PrefsUtil.putBoolean(this,"isre",false);

        Request<String> mRequest = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)
                + "/StoreReceive/GetMainList_New", RequestMethod.POST);
        mRequest.add("token", PrefsUtil.getString(ILSShopGoodCheckActivity.this, "token"));
        mRequest.add("storeid", storeId);
        mRequest.add("datet", date);
        mRequest.add("userid", PrefsUtil.getString(ILSShopGoodCheckActivity.this, "unameid"));
        // Registers this activity as listener with request id 2; onSucceed and onFailed ignore
        // that id, so every reply reaching this activity is treated as the list reply.
        RequestManager.getInstance().addWithActivity(this, 2, mRequest, this, true, true);

    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views; the request callbacks only package the reply and post it here.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:

                    refreshLayout.setRefreshing(false);
                    // Old rows are dropped before parsing, so a failed or empty reply leaves an
                    // empty list rather than rows from an earlier query.
                    if (goodsList.size() > 0) {
                        goodsList.clear();
                    }
                    String json = (String) msg.obj;
                    LogUtil.log("--------" + json);
                    CheckGoodsBean orderDetailBean = JJYStoreApp.gson.fromJson(json, CheckGoodsBean.class);
                    // Error codes 10000 and 10001 send the user to login; 0 is success, where a
                    // null data field shows as an empty list; any other code shows the server's
                    // errmsg.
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
                        CommonUtil.showMessage(ILSShopGoodCheckActivity.this, orderDetailBean.getErrmsg());
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }

                    break;

                case 4:
                    refreshLayout.setRefreshing(false);
                    String msg1 = (String) msg.obj;
                    LogUtil.log("--------" + msg1);
                    CommonUtil.showMessage(ILSShopGoodCheckActivity.this, msg1);
                    // A transport failure also empties the list, so earlier rows are not left
                    // under a failed query.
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
                loadList(PrefsUtil.getString(ILSShopGoodCheckActivity.this, "sid"),dateView.getText().toString());
                break;
        }
    }

    /**
     * The chosen date is read in the positive button listener below, which replaces the dialog's
     * own buttons; cancel leaves the fields and dateView unchanged.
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
                    // Stored back into the fields so the next dialog opens on this date. Only
                    // dateView changes here; no load starts until the query button or a swipe.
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
        // Message codes: 3 carries the response body, 4 the failure's exception message; handler
        // switches on these.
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
     * Blanks the saved token before opening login and closing this screen, so later requests do
     * not send the rejected token.
     */
    protected void goToLogin() {
        PrefsUtil.putString(this, "token", "");
        Intent it = new Intent(this, ILSShop_LoginActivity.class);
        startActivity(it);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only if something stored true under "isre" after the last load; the reload resets
        // it through loadList.
        if(PrefsUtil.getBoolean(this,"isre")){
            loadList(PrefsUtil.getString(ILSShopGoodCheckActivity.this, "sid"),dateView.getText().toString());
        }
    }


}
