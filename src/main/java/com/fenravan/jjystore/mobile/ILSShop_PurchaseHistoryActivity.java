/*
 * Fetches the current user's purchase direct-delivery receiving history from the server and shows
 * it as a list, opening a detail screen for a tapped row. onCreate builds the views and fires one
 * POST request with the stored token and user id. The request callbacks only pass the body or
 * error text to the handler. The handler parses the body into purHistory, the field every adapter
 * method reads. The response's errcode then decides whether the list is refreshed, emptied with a
 * message, or replaced by the login screen.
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
import com.fenravan.jjystore.mobile.beans.PurHistoryBean;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.google.gson.JsonParseException;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;

public class ILSShop_PurchaseHistoryActivity extends BaseActivity implements View.OnClickListener, RequestListener<String> {
    private TextView backButton;
    private ListView listView;
    private PurchaseHistoryAdapter adapter;
    /**
     * Starts as a fresh bean because the adapter is attached before any response arrives; getCount
     * treats a null data list as zero rows.
     */
    private PurHistoryBean purHistory = new PurHistoryBean();
    private TextView titleView;

    /**
     * Built without a Looper argument while the activity is being constructed, so messages are
     * handled on the thread that created it, where the views and purHistory are touched.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 2 carries the raw JSON body from onSucceed and message 3 carries error text
            // from onFailed; any other code is ignored.
            switch (msg.what) {
                case 2:// 服务器返回json
                    String obj = (String) msg.obj;
                    LogUtil.log("------" + obj);

                    // If Gson throws or yields null, the previous purHistory and the current list
                    // are left untouched.
                    PurHistoryBean parsed = null;
                    try {
                        parsed = JJYStoreApp.getInstance().gson.fromJson(obj, PurHistoryBean.class);
                    } catch (JsonParseException e) {
                        LogUtil.log("------" + e.getMessage());
                    }
                    if (parsed == null) {
                        break;
                    }
                    // Replacing the field is what the adapter sees on the next notify, since it
                    // holds no copy of the data.
                    purHistory = parsed;
                    // Both 10001 and 10000 are treated as an invalid session.
                    if (purHistory.getErrcode() == 10001 || purHistory.getErrcode() == 10000) {
                        // 需要重新登录
                        redirectToLogin();
                    } else if (purHistory.getErrcode() == 0) {

                        // Code 0 shows the new data list exactly as returned.
                        adapter.notifyDataSetChanged();
                    } else {
                        // Any other code drops whatever rows came with the error response, so the
                        // list goes empty before the server's errmsg is shown.
                        if (purHistory.getData() != null) {
                            purHistory.getData().clear();
                        }
                        adapter.notifyDataSetChanged();
                        CommonUtil.showMessage(ILSShop_PurchaseHistoryActivity.this, purHistory.getErrmsg());
                    }

                    break;
                case 3:// 出错
                    String obj3 = (String) msg.obj;
                    CommonUtil.showMessage(ILSShop_PurchaseHistoryActivity.this, obj3);
                    break;
            }
        }
    };

    private void initViews() {
        backButton = (TextView) findViewById(R.id.back_button);
        listView = (ListView) findViewById(R.id.listview);
        titleView = ((TextView) findViewById(android.support.v4.R.id.title));

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView.setText("采购直送收货历史");
        adapter = new PurchaseHistoryAdapter(this);
        listView.setAdapter(adapter);

        // This is the only place the history is loaded, so the list reflects the moment the screen
        // was created.
        loadHistory();
    }

    protected void loadHistory() {
        System.out.println("----" + PrefsUtil.getString(ILSShop_PurchaseHistoryActivity.this, "unameid"));
        // The form fields token and userId come from preferences; tag 1 passed below is the value
        // onSucceed and onFailed switch on.
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(ILSShop_PurchaseHistoryActivity.this) + "/Purchase/GetReceivingInformationHistory", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(ILSShop_PurchaseHistoryActivity.this, "token"));
        request.add("userId", PrefsUtil.getString(ILSShop_PurchaseHistoryActivity.this, "unameid"));
        RequestManager.getInstance().addWithActivity(this, 1, request, this, true, true);
    }

    protected void redirectToLogin() {
        // The stored token is cleared before the login screen opens, and finishing this activity
        // keeps back navigation from returning to the rejected list.
        PrefsUtil.putString(this, "token", "");
        Intent intent = new Intent(this, ILSShop_LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purrec_history_list);
        initViews();
    }

    class PurchaseHistoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public PurchaseHistoryAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returning 0 for null data keeps getView from being called on an empty bean.
            return purHistory.getData() == null ? 0 : purHistory.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return purHistory.getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A recycled row already carries its ViewHolder in its tag, set below when the row was
            // first inflated, so the view lookups run once per row.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ha_record_listview_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.txt_list_name);
                holder.statusText = (TextView) convertView.findViewById(R.id.txt_list_status);
                holder.receiverText = (TextView) convertView.findViewById(R.id.txt_list_receiver);
                holder.dateText = (TextView) convertView.findViewById(R.id.txt_list_date);
                holder.invoiceText = (TextView) convertView.findViewById(R.id.txt_list_invoice);
                convertView.setTag(holder);
            }

            // Every row shows the same stored "name" preference, not a field of the record.
            holder.nameText.setText(PrefsUtil.getString(ILSShop_PurchaseHistoryActivity.this, "name"));

            // 10 门店未确认
            // 20 现场收货
            // 30 非现场收货
            // 40 系统自动收货
            // 50 已推送DC未确认
            // 60 DC确认完成
            String status = "";
            // Calling equals on the literal means a null or unlisted STORE_STATE does not throw
            // and leaves the status blank.
            if ("10".equals(purHistory.getData().get(position).getSTORE_STATE())) {
                status = "门店未确认";
            } else if ("20".equals(purHistory.getData().get(position).getSTORE_STATE())) {
                status = "现场收货";
            } else if ("30".equals(purHistory.getData().get(position).getSTORE_STATE())) {
                status = "非现场收货";
            } else if ("40".equals(purHistory.getData().get(position).getSTORE_STATE())) {
                status = "系统自动收货";
            } else if ("50".equals(purHistory.getData().get(position).getSTORE_STATE())) {
                status = "已推送DC未确认";
            } else if ("60".equals(purHistory.getData().get(position).getSTORE_STATE())) {
                status = "DC确认完成";
            }

            holder.statusText.setText(status);
            // An empty invoice leaves just the label, for example "单号|柜组:" with nothing after it.
            holder.invoiceText.setText("单号|柜组:" + (CommonUtil.isEmpty(purHistory.getData().get(position).getINVOICE()) ? "" : purHistory.getData().get(position).getINVOICE()));
            String date = purHistory.getData().get(position).getGOODS_RECEIPT_TIME();
            holder.receiverText.setText("收货人: " + purHistory.getData().get(position).getGOODS_RECEIPT_NAME());
            // The date is formatted only when non-empty, so a missing receipt time shows the label
            // alone.
            holder.dateText.setText("收货日期: " + (CommonUtil.isEmpty(date) ? "" : CommonUtil.formatDate(date)));
            // The click listener is set again on every bind so a reused row opens the record at
            // its current position, not the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ILSShop_PurchaseHistoryActivity.this, ILSShop_PurchaseHistoryInfoActivity.class);
                    Bundle bundle = new Bundle();
                    // The record goes under the key "info" as a Serializable extra, so the detail
                    // screen gets a serialized copy rather than this list's object.
                    bundle.putSerializable("info", (Serializable) purHistory.getData().get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    public final class ViewHolder {
        public TextView nameText;
        public TextView invoiceText;
        public TextView receiverText;
        public TextView statusText;
        public TextView dateText;
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            case 1:
                // Parsing is left to the handler; this callback only forwards the response body as
                // message 2.
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = response.get();
                handler.sendMessage(msg);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        switch (what) {
            case 1:
                Message msg = handler.obtainMessage();
                msg.what = 3;
                // The exception's message text is what case 3 of the handler shows to the user.
                msg.obj = response.getException().getMessage();
                handler.sendMessage(msg);
                break;

            default:
                break;
        }
    }
}
