/*
 * Shows a store's purchase direct-delivery task list and opens a detail screen for the tapped row.
 * Each onResume posts a string request with id 1, carrying the stored token and store id. The
 * RequestListener callbacks forward either the response body or the error text to the handler. The
 * handler parses the JSON into the shared receivingInfo bean and refreshes the adapter, which
 * reads that field directly. initViews runs in onCreate, before the first onResume, because the
 * handler calls adapter.notifyDataSetChanged and needs adapter to be set.
 */
package com.fenravan.jjystore.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.PurHistoryNewBean;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

/**
 * 采购直送任务列表界面
 */
public class ILSShop_PurchaseNewActivity extends BaseActivity implements View.OnClickListener, RequestListener<String> {

    private TextView backButton;
    private TextView titleView;
    private ListView listView;

    /**
     * Starts as an empty bean so getCount can run before any response arrives; a null getData()
     * gives zero rows. Each successful response replaces the whole bean.
     */
    private PurHistoryNewBean receivingInfo = new PurHistoryNewBean();
    private ReceivingAdapter adapter;

    /**
     * Message 2 carries the raw JSON body from onSucceed and message 3 carries an exception
     * message from onFailed; both are handled on the thread whose looper this handler was created
     * with.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String online;
            switch (msg.what) {
                case 2:
                    online = (String) msg.obj;
                    LogUtil.log("------" + online);
                    // The parsed bean replaces the previous list before the error code is checked,
                    // so whatever rows arrive with an error briefly become the adapter's source.
                    receivingInfo = JJYStoreApp.gson.fromJson(online, PurHistoryNewBean.class);
                    // Either of these two codes clears the saved token and sends the user to the
                    // login screen without refreshing the list.
                    if (receivingInfo.getErrcode() == 10001 || receivingInfo.getErrcode() == 10000) {
                        redirectToLogin();
                    } else if (receivingInfo.getErrcode() == 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // For any other nonzero code the returned rows are emptied so the list
                        // shows nothing, then the server's errmsg is shown as a toast; getData may
                        // be null, hence the check.
                        if (receivingInfo.getData() != null) {
                            receivingInfo.getData().clear();
                        }
                        adapter.notifyDataSetChanged();
                        CommonUtil.showToast(ILSShop_PurchaseNewActivity.this, receivingInfo.getErrmsg());
                    }
                    break;
                case 3:
                    online = (String) msg.obj;
                    CommonUtil.showToast(ILSShop_PurchaseNewActivity.this, online);
                    break;
            }
        }
    };

    private void initViews() {
        backButton = (TextView) findViewById(R.id.scan_btn_back);
        listView = (ListView) findViewById(R.id.listview);
        titleView = (TextView) findViewById(R.id.title);

        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
        titleView.setText("采购直送任务");

        adapter = new ReceivingAdapter(this);
        listView.setAdapter(adapter);

    }

    /**
     * Posts to the store receiving-info endpoint with the token and store id from preferences.
     * Request id 1 is what onSucceed and onFailed match on. Because onResume calls this, the list
     * reloads every time the screen returns to the foreground, for example after coming back from
     * the detail screen.
     */
    protected void loadReceivingInfos() {
        String baseUrl = CommonUtil.getBaseUrl(this);
        com.yanzhenjie.nohttp.rest.Request<String> stringRequest = NoHttp.createStringRequest(baseUrl + "/Purchase/GetReceivingInfosByStoreNo_Store", RequestMethod.POST);
        stringRequest.add("token", PrefsUtil.getString(this, "token"));
        stringRequest.add("storeId", PrefsUtil.getString(this, "sid"));

        RequestManager.getInstance().addWithActivity(this, 1, stringRequest, this, true, true);
    }

    /**
     * Blanks the stored token before opening login, then finishes this screen so Back does not
     * return to the list.
     */
    protected void redirectToLogin() {
        PrefsUtil.putString(this, "token", "");
        Intent intent = new Intent(this, ILSShop_LoginActivity.class);
        startActivity(intent);
        finish();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_btn_back:
                finish();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_distributing_apply_fen);
        initViews();
    }

    /**
     * Only request 1 is handled; its exception message goes to the handler as message 3 and is
     * shown as a toast.
     */
    public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> cVar) {
        switch (what) {
            case 1:
                android.os.Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = cVar.getException().getMessage();
                handler.sendMessage(msg);
                break;
        }
    }

    protected void onResume() {
        super.onResume();
        loadReceivingInfos();
    }

    /**
     * Hands the raw response body to the handler as message 2 instead of parsing it here.
     */
    public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> cVar) {
        switch (what) {
            case 1:
                android.os.Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = cVar.get();
                handler.sendMessage(msg);
                break;
        }
    }

    /**
     * An inner class, so every call reads the activity's current receivingInfo field; a new bean
     * assigned by the handler is picked up without resetting the adapter.
     */
    class ReceivingAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ReceivingAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return receivingInfo.getData() == null ? 0 : receivingInfo.getData().size();
        }

        public Object getItem(int position) {
            return receivingInfo.getData().get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            String deliverTime;
            // Recycled rows reuse the ViewHolder stored in the view's tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.store_purchase_history_new_item, null);
                holder.storeNameView = (TextView) convertView.findViewById(R.id.tv_storeName);
                holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
                holder.driverView = (TextView) convertView.findViewById(R.id.tv_driver);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_shiptime);
                holder.invoiceView = (TextView) convertView.findViewById(R.id.tv_invoice);
                convertView.setTag(holder);
            }
            holder.storeNameView.setText(receivingInfo.getData().get(position).getSTORE_NAME());
            // Maps the STORE_STATE string to a label: "10" through "60" each get their own text,
            // and any other value, including null, leaves the state view blank.
            String storeStatus = receivingInfo.getData().get(position).getSTORE_STATE();
            String tempStoreState = "";
            if ("10".equals(storeStatus)) {
                tempStoreState = "门店未确认";
            } else if ("20".equals(storeStatus)) {
                tempStoreState = "现场收货";
            } else if ("30".equals(storeStatus)) {
                tempStoreState = "非现场收货";
            } else if ("40".equals(storeStatus)) {
                tempStoreState = "系统自动收货";
            } else if ("50".equals(storeStatus)) {
                tempStoreState = "已推送DC未确认";
            } else if ("60".equals(storeStatus)) {
                tempStoreState = "DC确认完成";
            }
            holder.stateView.setText(tempStoreState);
            // An empty invoice shows only the label prefix, e.g. "单号|柜组:".
            String sy = "";
            if (!CommonUtil.isEmpty(receivingInfo.getData().get(position).getINVOICE())) {
                sy = receivingInfo.getData().get(position).getINVOICE();
            }
            holder.invoiceView.setText("单号|柜组:" + sy);
            String dateTime = receivingInfo.getData().get(position).getCREATE_TIME();
            // Builds "name(plate)" by string concatenation, which renders a null part as the text
            // null.
            deliverTime = receivingInfo.getData().get(position).getDRIVER_NAME() + "(" + receivingInfo.getData().get(position).getLICENSE_NUMBER() + ")";
            holder.driverView.setText("分货人: " + deliverTime);
            // Only a nonempty time goes through CommonUtil.formatDate; otherwise the label ends
            // with an empty string.
            if (!CommonUtil.isEmpty(dateTime)) {
                dateTime = CommonUtil.formatDate(dateTime);
            } else {
                dateTime = "";
            }
            holder.dateView.setText("分货日期: " + dateTime);
            // A new listener is set on every bind so a recycled row opens the item at its current
            // position, passed to the detail screen as the serializable extra "info".
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(ILSShop_PurchaseNewActivity.this, ILSShop_PurchaseNewInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", receivingInfo.getData().get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    public final class ViewHolder {
        public TextView dateView;
        public TextView driverView;
        public TextView invoiceView;
        public TextView stateView;
        public TextView storeNameView;
    }

}
