/*
 * Shows the signed-in buyer's direct-purchase history in a list, and opens a detail screen for a
 * tapped entry. initViews sends request code 1 with the stored token and user id. onSucceed and
 * onFailed pass the reply to the handler as message 2 or 3. The handler refills historyItems, the
 * same list the adapter holds, and notifies the RecyclerView. Error codes 10000 and 10001 clear
 * the token and go back to login.
 */
package com.fenravan.jjystore.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.adapter.ItemClickListener;
import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.BuyHistoryBean;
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
import java.util.List;

public class ILSShop_BuyerListHistoryActivity extends BaseActivity implements RequestListener<String>, View.OnClickListener {
    TextView backButton;
    TextView titleView;
    private HistoryAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Holds the latest parsed page; only its contents are copied into historyItems.
     */
    private List<BuyHistoryBean.DataBean> latestData = new ArrayList<>();
    /**
     * The adapter is given this exact list, so updates must mutate it in place rather than
     * reassign it.
     */
    private List<BuyHistoryBean.DataBean> historyItems = new ArrayList<BuyHistoryBean.DataBean>();


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    String jsonresult = (String) msg.obj;
                    LogUtil.print(jsonresult);
                    BuyHistoryBean result = JJYStoreApp.gson.fromJson(jsonresult, BuyHistoryBean.class);
                    // Either code means the session is no longer valid, so the user is sent back
                    // to login.
                    if (result.getErrcode() == 10001 || result.getErrcode() == 10000) {
                        redirectToLogin();
                    } else if (result.getErrcode() == 0) {
                        // The list is cleared before copying in new data so repeated replies
                        // replace rather than append.
                        if (historyItems.size() > 0) {
                            historyItems.clear();
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                        latestData = result.getData();
                        LogUtil.print(latestData.size() + "size");
                        historyItems.addAll(latestData);
                        LogUtil.print(historyItems.size() + "sizeall");
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        CommonUtil.showMessage(ILSShop_BuyerListHistoryActivity.this, result.getErrmsg());
                    }
                    break;
                case 3:
                    jsonresult = (String) msg.obj;
                    CommonUtil.showMessage(ILSShop_BuyerListHistoryActivity.this, jsonresult);
                    break;
            }
        }
    };

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider));
        // Passes historyItems by reference, so the handler's changes to it appear here after
        // notifyDataSetChanged.
        adapter = new ILSShop_BuyerListHistoryActivity.HistoryAdapter(this, historyItems);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(ILSShop_BuyerListHistoryActivity.this, ILSShop_BuyerListHistoryInfoActivity.class);
                // The tapped position indexes historyItems, the list the adapter shows, so the
                // "pid" matches the row.
                bundle.putString("pid", historyItems.get(position).getID());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);


    }

    private void initViews() {
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        recyclerView = findViewById(R.id.history_recycler);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("直采任务历史");
        backButton.setOnClickListener(this);
        String userId = PrefsUtil.getString(this, "unameid");
        // The request is sent before the adapter is attached. The reply is queued on the handler
        // and runs after onCreate returns, when recyclerView already has its adapter.
        requestHistory(userId);
        initRecyclerView();
    }

    private void requestHistory(String userId) {
        String url = CommonUtil.getBaseUrl(this) + "/Purchase/GetHistoryByLicense_Number_Buyer";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("userId", userId);
        // Request code 1 ties this call to the onSucceed and onFailed branches below.
        RequestManager.getInstance().addWithActivity(this, 1, request, this, true, true);
    }

    /**
     * Clears the stored token before opening login, then finishes this screen.
     */
    protected void redirectToLogin() {
        PrefsUtil.putString(this, "token", "");
        startActivity(new Intent(this, ILSShop_LoginActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_history);
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.print("--onDestroy--" + handler.hashCode());
        // Drops queued result messages so none are handled after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // The exception message is shown to the user through handler message 3.
        if (what == 1) {
            Message msg = handler.obtainMessage();
            msg.what = 3;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == 1) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }
    }

    /**
     * Displays the list passed to its constructor without copying it. The item count is 0 when the
     * list is null.
     */
    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
        private List<BuyHistoryBean.DataBean> items = new ArrayList<>();
        private Context context;
        private ItemClickListener itemClickListener;

        public HistoryAdapter(Context context, List<BuyHistoryBean.DataBean> items) {
            this.context = context;
            this.items = items;
            // This runs while the list is still empty, since data arrives later through the
            // handler.
            LogUtil.print(this.items.size() + "size");

        }

        @Override
        public void onBindViewHolder(final HistoryViewHolder holder, int position) {
            holder.bindData(items.get(position));
            // A click handler is attached only if a listener was set before binding.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position is read when the click happens, not when the row was
                        // bound, so it matches the row currently shown.
                        int pos = holder.getLayoutPosition();
                        itemClickListener.onItemClick(holder.itemView, pos);
                    }
                });
            }

        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
            HistoryViewHolder viewHolder = new HistoryViewHolder(view);
            return viewHolder;
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            private TextView invoiceText;
            private TextView userNameText;
            private TextView licenseText;
            private TextView deliveryDateText;
            private TextView endDateText;
            private TextView driverPhoneText;

            public HistoryViewHolder(View view) {
                super(view);
                invoiceText = view.findViewById(R.id.invoice);
                TextView userNameTip = view.findViewById(R.id.user_name_tip);
                userNameText = view.findViewById(R.id.user_name);
                TextView licenseTip = view.findViewById(R.id.license_number_tip);
                licenseText = view.findViewById(R.id.license_number);
                TextView deliveryDateTip = view.findViewById(R.id.delivery_date_tip);
                deliveryDateText = view.findViewById(R.id.delivery_date);
                TextView endDateTip = view.findViewById(R.id.end_date_tip);
                endDateText = view.findViewById(R.id.end_date);
                driverPhoneText = view.findViewById(R.id.driver_phone);
            }

            public void bindData(BuyHistoryBean.DataBean data) {
                // Writes "(type)采购直采 invoice", passing an empty string to formatValue when
                // BILL_TYPE is empty. For example, BILL_TYPE "A" and invoice "123" give "(A)采购直采
                // 123", assuming formatValue returns "A" unchanged.
                invoiceText.setText("(" + CommonUtil.formatValue(CommonUtil.isEmpty(data.getBILL_TYPE()) ? "" : data.getBILL_TYPE()) + ")" + "采购直采" + " " + data.getINVOICE());
                userNameText.setText(data.getUSER_NAME());
                licenseText.setText(data.getLICENSE_NUMBER() + "(" + data.getDRIVER_NAME() + ")");
                String deliveryDate = data.getDELIVERY_DATE();
                String endDate = data.getEND_DATE();
                driverPhoneText.setText(data.getDRIVER_PHONE());
                // Empty dates show as blank; any other value goes through formatDate.
                deliveryDateText.setText(CommonUtil.isEmpty(deliveryDate) ? "" : CommonUtil.formatDate(deliveryDate));
                endDateText.setText(CommonUtil.isEmpty(endDate) ? "" : CommonUtil.formatDate(endDate));
            }
        }
    }
}
