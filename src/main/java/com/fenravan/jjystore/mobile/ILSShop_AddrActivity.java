/*
 * Lets the user pick a location from a paged server list and returns it to the calling activity as
 * a Serializable "addr" extra with RESULT_OK. requestAddressList sends the request, and the reply
 * arrives on onSucceed or onFailed. Both post a Message to the handler, which parses the reply,
 * appends rows to the shared addresses list and refreshes the adapter on the main thread.
 * Pull-down and search clear the list and restart at page 1, while pull-up and onResume ask for
 * whatever page pageIndex holds. A row tap, the confirm control or the back key ends the screen.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.AddressDao;
import com.fenravan.jjystore.mobile.beans.AddressList;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地点
 */

public class ILSShop_AddrActivity extends BaseActivity implements View.OnClickListener,
        RequestListener<String> {

    /**
     * 地点列表
     */
    private PullToRefreshListView listView;

    /**
     * Reads the addresses list directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private AddressAdapter adapter;

    /**
     * 确定按钮
     */
    private TextView confirmButton;

    /**
     * 搜索地址
     */
    private Button searchButton;
    private EditText searchEdit;
    private TextView emptyView;
    private TextView titleText;
    /**
     * The 1-based page number to ask for next, sent as "pindex". It goes up by one only when a
     * reply carries rows, so after pages 1 and 2 both return data it holds 3.
     */
    private int pageIndex = 1;
    /**
     * Sent as "psize" with every request.
     */
    private int pageSize = 10;
    /**
     * Pages are appended in arrival order. The list is emptied only by a pull-down or a search.
     */
    private List<AddressList> addresses = new ArrayList<AddressList>();
    /**
     * Read from preferences in onCreate and sent with every request.
     */
    private String token;
    /**
     * The default location code. It is used until a search supplies other text, and it is restored
     * when a search is run with an empty box.
     */
    private String locationCode = "\u5a01\u6d77";
    /**
     * Starts as a fresh AddressList and is what the confirm control and the back key hand back.
     */
    private AddressList selectedAddress = new AddressList();

    /**
     * Created while the activity is constructed on the main thread, so network callbacks reach the
     * views through it. Code 3 starts a request, 1 carries a reply body and 2 carries failure
     * text.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 3:

                    /* 请求网络获取地点列表 */
                    try {
                        URLEncoder.encode(locationCode, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Asks for the page in pageIndex for the current locationCode, so repeated
                    // pull-ups after an empty page request that same page again.
                    requestAddressList(token, locationCode, pageIndex);

                    break;
                case 1:
                    // Stops the indicator before parsing, so it clears even when the body cannot
                    // be parsed.
                    listView.onRefreshComplete();
                    // 接口返回数据
                    String json = (String) msg.obj;
                    AddressDao addressDao = null;
                    // Gson's parse errors are runtime exceptions; catching them leaves addressDao
                    // null, and the list is only redrawn.
                    try {
                        addressDao = JJYStoreApp.getInstance().gson.fromJson(json,
                                AddressDao.class);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    if (addressDao == null) {
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    LogUtil.log("-ctasks-" + addressDao.toString());

                    // Codes 10000 and 10001 mean the session is rejected: the token is cleared and
                    // the login screen replaces this one.
                    if (addressDao.getErrcode() == 10001 || addressDao.getErrcode() == 10000) {
                        redirectToLogin();
                    } else {
                        // A missing or empty data list leaves pageIndex as it was.
                        if (addressDao.getData() != null && addressDao.getData().size() > 0) {
                            pageIndex++;
                            List<AddressList> listTemp = addressDao.getData();
                            addresses.addAll(listTemp);
                            LogUtil.log("--" + addresses.size());
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    break;

                // The text comes from the exception in onFailed and may be null.
                case 2:
                    String errormsg = (String) msg.obj;
                    CommonUtil.showMessage(ILSShop_AddrActivity.this, errormsg);
                    listView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * 初始化视图
     */
    private void initViews()
    {
        listView = (PullToRefreshListView) findViewById(R.id.listview);

        emptyView = (TextView) findViewById(R.id.empty);
        // The list shows this view whenever addresses is empty.
        emptyView.setText("\u6682\u65e0\u6b64\u5730\u70b9");

        searchEdit = (EditText) findViewById(R.id.et_search);
        // The "function" view acts as the confirm control and is hidden until made visible here.
        confirmButton = (TextView) findViewById(R.id.function);
        // The title bar's right button starts a search.
        searchButton = (Button) findViewById(R.id.rev2_title_right);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("\u5730\u70b9\u9009\u62e9");

        // 添加上下拉刷新
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // 给listview设置EmptyView, 如果重复setEmptyview(),会导致用一个view多个父节点
        listView.setEmptyView(emptyView);
        // Fires for both pull directions because the mode is BOTH. It sets the labels for each
        // end, then posts code 3 so the request starts from the handler.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy(
                        true, false).setPullLabel("\u4e0b\u62c9\u5237\u65b0");// 刚下拉时，显示的提示
                refreshView.getLoadingLayoutProxy(
                        true, false).setRefreshingLabel("\u6b63\u5728\u5237\u65b0...");// 刷新时
                refreshView.getLoadingLayoutProxy(
                        true, false).setReleaseLabel("\u91ca\u653e\u7acb\u5373\u5237\u65b0");// 下来达到一定距离时，显示的提示

                refreshView.getLoadingLayoutProxy(
                        false, true).setPullLabel("\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a");// 刚上拉时，显示的提示
                refreshView.getLoadingLayoutProxy(
                        false, true).setRefreshingLabel("\u6b63\u5728\u5237\u65b0...");// 刷新时
                refreshView.getLoadingLayoutProxy(
                        false, true).setReleaseLabel("\u91ca\u653e\u7acb\u5373\u5237\u65b0");// 上拉达到一定距离时，显示的提示

                if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // 下拉刷新
                    LogUtil.log("--\u4e0b\u62c9--");
                    // A pull-down drops every loaded row and restarts paging at page 1.
                    if (addresses.size() > 0) {
                        addresses.clear();
                        adapter.notifyDataSetChanged();
                    }
                    pageIndex = 1;
                } else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // 上拉加载
                    LogUtil.log("--\u4e0a\u62c9--");
                    pageIndex = pageIndex;
                }
                // 请求网络
                Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
        // The adapter is built after the listener is set, and setAdapter must come after the empty
        // view is attached.
        adapter = new AddressAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * 按地点编码分页请求地点列表
     */
    protected void requestAddressList(String token, String locationcode, int num) {
        // Passes this activity as listener, so the reply comes back through onSucceed or onFailed.
        // The request code 4 is not checked there.
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getServerUrl(this)
                + "/Store/GetLocationList", RequestMethod.POST);
        request.add("token", token);
        request.add(
                "locationcode", locationcode);
        request.add(
                "pindex", num);// 第几页
        request.add(
                "psize", pageSize);// 多少每页
        RequestManager.getInstance().addWithActivity(this, 4, request, this, true, true);
    }

    /**
     * 点击事件的监听
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId())
        {
            case R.id.function:
                // 确定
                intent = new Intent();
                bundle = new Bundle();
                // Returns selectedAddress, not a tapped row; a row tap returns that row's own
                // item.
                bundle.putSerializable("addr", selectedAddress);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.rev2_title_right:
                CommonUtil.hideKeyboard(this, this);
                // 搜索
                String error = searchEdit.getText().toString();
                // With an empty box the search falls back to the default code, so it reloads the
                // default location's list.
                if (CommonUtil.isEmpty(error)) {
                    error = "\u5a01\u6d77";
                }
                locationCode = error;
                if (addresses.size() > 0) {
                    addresses.clear();
                    adapter.notifyDataSetChanged();
                }
                // Paging restarts here. The call asks for page 1 directly, and a reply with rows
                // moves pageIndex to 2 for the next pull-up.
                pageIndex = 1;
                // Called directly rather than through the handler, since click handling already
                // runs on the main thread.
                requestAddressList(token, locationCode, 1);
                break;

            default:
                break;
        }
    }

    /**
     * 地点列表的适配器
     */
    class AddressAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public AddressAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return addresses.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            ViewHolder holder = null;
            // A recycled row reuses the holder kept in its tag, so findViewById runs only once per
            // inflated row.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_analog, null, false);
                holder.numberView = (TextView) convertView.findViewById(R.id.tv_itemnumber);
                holder.typeView = (TextView) convertView.findViewById(R.id.tv_type_name);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }

            holder.numberView.setText(addresses.get(position).getNumber());
            holder.typeView.setText(addresses.get(position).getTYPE_NAME());
            holder.nameView.setText(addresses.get(position).getName());

            // A new listener is set on every bind. A recycled row therefore returns the item at
            // its current position, not the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("addr", addresses.get(position));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            return convertView;
        }

    }

    /**
     * 列表项控件的持有类
     */
    public final class ViewHolder
    {
        private TextView numberView;
        private TextView typeView;
        private TextView nameView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analog);
        // The token must be loaded before initViews and onResume can start a request.
        token = PrefsUtil.getString(this, "token");
        initViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The refreshing state is started on every resume, not only on first creation. Setting it
        // calls no refresh listener, so the first page is asked for here.
        listView.setRefreshing(true);
        // Requests the page in pageIndex without clearing addresses. If the screen is resumed
        // after rows have arrived, the next page is appended.
        handler.sendEmptyMessage(3);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LogUtil.log("--onDestroy--");
        // Discards messages still queued, so pending replies are not applied after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        // The raw body string; parsing happens in the handler, not in this callback.
        msg.obj = response.get();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = response.getException().getMessage();
        handler.sendMessage(msg);
    }

    protected void redirectToLogin() {
        // The stored token is set to an empty string before the login screen opens and this one
        // finishes.
        PrefsUtil.putString(this, "token", "");
        Intent intent = new Intent(this,
                ILSShop_LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_OK and selectedAddress, the same as the confirm control,
        // instead of cancelling. Other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("addr", selectedAddress);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
