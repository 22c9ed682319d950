/*
 * Search screen that lets the user pick one goods item and hands it back to the activity that
 * started it. Each edit of the search box posts the typed keyword, together with the carno and
 * partno extras read in onCreate, to the goods endpoint. The network callbacks pass the raw body
 * or the error text to a Handler. The Handler parses it with the app's shared Gson, refills
 * goodsList in place and refreshes the adapter. Tapping a row returns that item under "info" with
 * result code 5, and the back button returns result code 5 with a null "info".
 */
package com.fenravan.jjystore.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.adapter.ItemClickListener;
import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.StoreBean;
import com.fenravan.jjystore.mobile.custom.DividerItemDecoration;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.AllCapsTransformation;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品页面
 */

public class ILSShop_SelectGoodsActivity extends BaseActivity implements RequestListener<String>, View.OnClickListener {
    /**
     * The adapter holds this same list object, so the Handler must clear and refill it in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<StoreBean.DataBean> goodsList = new ArrayList<>();
    private GoodsAdapter adapter;
    EditText searchEdit;
    RecyclerView recyclerView;
    TextView backButton;
    TextView titleView;

    /**
     * Read once from the intent extras in onCreate and reused unchanged for every search request.
     */
    private String carNo,partNo;

    /**
     * Builds a POST with the saved token, the car number as CENTERNO, the part number as depCode
     * and the raw keyword. The response comes back through onSucceed or onFailed.
     */
    private void requestGoods(String car,String partNo,String keyword) {
        Request<String> request;
        request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/GetYhGoodsInfos", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(ILSShop_SelectGoodsActivity.this, "token"));
        request.add("CENTERNO", car);
        request.add("depCode", partNo);
        request.add("keyWords", keyword);

        // Request id 1; onSucceed and onFailed here ignore the id, so every response goes through
        // the same Handler cases.
        RequestManager.getInstance().addWithActivity(this, 1,
                request, this, true, false);
    }

    @Override
    public void onClick(View v) {
        // Both cancel and pick use result code 5, so the caller tells them apart by "info": it is
        // null on back and holds the chosen item on a row tap.
        if (v.getId() == R.id.default_back_btn) {
            CommonUtil.hideKeyboard(ILSShop_SelectGoodsActivity.this,ILSShop_SelectGoodsActivity.this);
            Intent intent = new Intent();

            Bundle b = new Bundle();
            b.putSerializable("info", null);
            intent.putExtras(b);
            setResult(5, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);

        // The starting intent must carry extras, because getString is called on the bundle
        // directly.
        Bundle b = getIntent().getExtras();
        carNo = b.getString("carno");
        partNo = b.getString("partno");
        LogUtil.log("--"+carNo);
        LogUtil.log("--"+partNo);

        backButton = (TextView) this.findViewById(R.id.default_back_btn);
        titleView = findViewById(R.id.title);
        searchEdit = (EditText) this.findViewById(R.id.search_edittext);
        recyclerView = findViewById(R.id.sarch_recyclerview);

        titleView.setText("请选择商品");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(ILSShop_SelectGoodsActivity.this);

        searchEdit.setHint("请搜索商品");
        searchEdit.setSingleLine();
        // A TransformationMethod only changes how the text is displayed. The Editable keeps what
        // was typed, so typing "ab" still sends "ab", not "AB".
        searchEdit.setTransformationMethod(new AllCapsTransformation());

        LinearLayoutManager layoutManager = new LinearLayoutManager(ILSShop_SelectGoodsActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // Passing the activity as context matters, because the row click later casts it to
        // Activity for hideKeyboard.
        adapter = new GoodsAdapter(this, goodsList);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider));
        recyclerView.setAdapter(adapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so typing "ab" sends two requests, "a" then "ab", and
                // each response redraws the list in the order it arrives. Clearing the box sends
                // an empty keyword.
                requestGoods(carNo,partNo,s.toString());
            }
        });
    }


    /**
     * Created on the thread that constructs the activity, so the list updates and toasts in
     * handleMessage run on the UI thread, whatever thread the network callbacks used.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Success path. The list is emptied before parsing, so a non-zero errcode or empty
                // data leaves an empty list rather than the previous results.
                case 2:
                    String locations = (String) msg.obj;
                    LogUtil.log(locations);
                    if (goodsList.size() > 0) {
                        goodsList.clear();
                    }

                    StoreBean goodsBean = JJYStoreApp.gson.fromJson(locations, StoreBean.class);
                    // Only errcode 0 counts as success; any other value shows the server's errmsg
                    // as a toast.
                    if(goodsBean.getErrcode()==0){
                        if (goodsBean.getData() != null && goodsBean.getData().size() > 0) {
                            goodsList.addAll(goodsBean.getData());
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }else{
                            recyclerView.getAdapter().notifyDataSetChanged();
                            CommonUtil.showToast(ILSShop_SelectGoodsActivity.this, "没有搜索到数据");
                        }
                    }else{
                        CommonUtil.showToast(ILSShop_SelectGoodsActivity.this, goodsBean.getErrmsg());
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }

                    break;
                // Failure path: clears the list, refreshes it and shows the exception message
                // carried in msg.obj.
                case 3:
                    String error = (String) msg.obj;
                    LogUtil.log(error);
                    if (goodsList.size() > 0) {
                        goodsList.clear();
                    }

                    recyclerView.getAdapter().notifyDataSetChanged();
                    CommonUtil.showToast(ILSShop_SelectGoodsActivity.this, error);
                    break;
            }
        }
    };


    /**
     * Row adapter over the activity's goodsList. Each row shows one item's name and code, and a
     * tap on it returns that item to the caller.
     */
    class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {
        private List<StoreBean.DataBean> goods = new ArrayList<>();
        private Context context;
        private ItemClickListener listener;

        public GoodsAdapter(Context context, List<StoreBean.DataBean> goods) {
            this.context = context;
            this.goods = goods;
        }

        @Override
        public void onBindViewHolder(final GoodsViewHolder holder, int position) {
            holder.bind(goods.get(position));
            // Row taps are handled in bind through the container view; this item-level hook only
            // runs when listener has been set.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, because the bound position can be
                        // stale after notifyDataSetChanged.
                        int pos = holder.getLayoutPosition();
                        listener.onItemClick(holder.itemView, pos);
                    }
                });
            }
        }

        @Override
        public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false);
            GoodsViewHolder locationViewHolder = new GoodsViewHolder(view);
            return locationViewHolder;
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty, so the RecyclerView shows no rows.
            return null != goods ? goods.size() : 0;
        }

        public class GoodsViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public LinearLayout container;

            public GoodsViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.name_txt);
                container = itemView.findViewById(R.id.mycontainer);
            }

            public void bind(final StoreBean.DataBean location) {
                // The label is name followed by the code in parentheses, for example "Milk(1001)".
                nameView.setText(location.getFNAME() + "(" + location.getPLUCODE() + ")");

                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.hideKeyboard(context,(Activity) context);
                        Intent intent = new Intent();

                        Bundle b = new Bundle();
                        b.putSerializable("info", location);
                        intent.putExtras(b);
                        // setResult and finish belong to the enclosing activity. The chosen bean
                        // goes back as a Serializable under "info" with result code 5.
                        setResult(5, intent);
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        // The response body string becomes msg.obj, which case 2 parses.
        msg.obj = response.get();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        Message msg = handler.obtainMessage();
        msg.what = 3;
        // Only the exception's message text is forwarded, which case 3 logs and shows as a toast.
        msg.obj = response.getException().getMessage();
        handler.sendMessage(msg);
    }
}
