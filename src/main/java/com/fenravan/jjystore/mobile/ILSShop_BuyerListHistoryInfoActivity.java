/*
 * Shows the details of one finished buyer task: it reads a "pid" extra, posts it with the stored
 * token to a server endpoint, and fills a header and two lists from the reply. The request
 * callbacks pass the raw body or the error text to mHandler. mHandler parses the body with the
 * app's Gson and then sends the user to login, fills the views, or shows a toast. The cargo list
 * binds LoadCargoAdapter to goodsInfoItems. The store list binds ReceInfoAdapter to
 * storeInfoItems, and each store row builds its own ReceListAdapter (received goods with up to two
 * driver photos and two other photos) and ReceToolsAdapter (packing items). Because results reach
 * the views only through mHandler's message queue, they are handled after initViews has finished
 * and the adapters exist.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.adapter.ItemClickListener;
import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.BuyHistoryDetail;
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 买手直采历史任务详情界面
 */

public class ILSShop_BuyerListHistoryInfoActivity extends BaseActivity implements RequestListener<String>, View.OnClickListener {
    /**
     * View references found by id in initViews. Handler code and the show methods write to them,
     * so they must be assigned before any reply is handled.
     */
    TextView titleBarBack;
    TextView titleBarTitleText;
    TextView tvBuyListHistoryInfoOrderNo;
    TextView tvBuyListHistoryInfoStatus;
    TextView tvBuyListHistoryInfoBuyer;
    TextView tvBuyListHistoryInfoTruckNo;
    TextView tvBuyListHistoryInfoLoadTimeValue;
    TextView tvBuyListHistoryInfoLoadEndTime;
    TextView tvBuyListHistoryInfoTitleSKUInfo;
    TextView tvBuyListHistoryInfoTitleStoreInfo;
    RecyclerView recyclerViewBuyListHistoryInfoSKUInfo;
    RecyclerView recyclerViewBuyListHistoryInfoStoreInfo;
    TextView tvBuyListHistoryInfoTruckDriverTelNo;

    /**
     * 当前页面任务pid
     */
    private String pid;
    /**
     * 商品信息列表的数据集合
     */
    private List<BuyHistoryDetail.DataBean.LoadCargoListBean> loadCargoBeanList = new ArrayList<>();
    /**
     * 要显示在界面上的商品信息列表
     */
    private List<BuyHistoryDetail.DataBean.LoadCargoListBean> goodsInfoItems = new ArrayList<>();

    /**
     * 门店信息列表的数据集合
     */
    private List<BuyHistoryDetail.DataBean.ReceInfosBean> storeInfoBeanList = new ArrayList<>();
    /**
     * 要显示在界面上的门店信息列表
     */
    private List<BuyHistoryDetail.DataBean.ReceInfosBean> storeInfoItems = new ArrayList<>();

    /**
     * receListAdapter and receToolsAdapter are reassigned each time a store row is bound, so they
     * only ever point at the nested adapters of the most recently bound row. loadCargoAdapter and
     * receInfoAdapter are created once, in initRecyclerViews.
     */
    private LoadCargoAdapter loadCargoAdapter;
    private ReceInfoAdapter receInfoAdapter;
    private ReceListAdapter receListAdapter;
    private ReceToolsAdapter receToolsAdapter;

    /**
     * 子线程和主线程数据传递
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Both cases arrive from the request callbacks below: 2 carries the raw response body
            // from onSucceed, and 3 carries the failure message from onFailed, shown as a toast.
            switch (msg.what) {
                case 2:
                    String strAttendData2 = (String) msg.obj;
                    LogUtil.log(strAttendData2);
                    // The whole reply is parsed here, before errcode is checked, so a body that is
                    // not valid JSON for BuyHistoryDetail fails at this step.
                    BuyHistoryDetail detail = JJYStoreApp.gson.fromJson(strAttendData2, BuyHistoryDetail.class);
                    // errcode 0 fills the page; 10000 and 10001 both clear the token and go to
                    // login; any other code shows the server's errmsg as a toast and leaves the
                    // page empty.
                    switch (detail.getErrcode()) {
                        case 10001:
                        case 10000:
                            navigateToLogin();
                            break;
                        case 0:
                            // The header, cargo list and store list are filled in this order from
                            // the same data object. Both showLoadCargoInfo and showReceInfos
                            // return early on null input.
                            showLoadCargoInfo(detail.getData().getLoadCargoInfo());
                            showLoadCargoList(detail.getData().getLoadCargoList());
                            showReceInfos(detail.getData().getReceInfos());
                            break;
                        default:
                            CommonUtil.showToast(ILSShop_BuyerListHistoryInfoActivity.this, detail.getErrmsg());
                            break;
                    }
                    break;
                case 3:
                    String message = (String) msg.obj;
                    CommonUtil.showToast(ILSShop_BuyerListHistoryInfoActivity.this, message);
                    break;
            }

        }
    };

    /**
     * Sets up both lists once, binding each adapter to the activity's own display list. Later
     * replies only append to those same list objects and call notifyDataSetChanged, so the
     * adapters never need to be replaced.
     */
    private void initRecyclerViews() {
        // Returning false from canScrollVertically stops this list from scrolling vertically on
        // its own.
        LinearLayoutManager loadCargoLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;// 竖向滑动禁止
            }
        };
        recyclerViewBuyListHistoryInfoSKUInfo.setLayoutManager(loadCargoLinearLayoutManager);
        // Only the cargo list gets a divider here; the store rows add dividers to their nested
        // receive lists in ReceInfoViewHolder.bind.
        recyclerViewBuyListHistoryInfoSKUInfo.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_vertical));
        loadCargoAdapter = new LoadCargoAdapter(ILSShop_BuyerListHistoryInfoActivity.this, goodsInfoItems);
        recyclerViewBuyListHistoryInfoSKUInfo.setAdapter(loadCargoAdapter);

        LinearLayoutManager predictedListLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;// 竖向滑动禁止
            }
        };
        // Same non-scrolling setup as the cargo list, but without an item decoration.
        recyclerViewBuyListHistoryInfoStoreInfo.setLayoutManager(predictedListLinearLayoutManager);
        receInfoAdapter = new ReceInfoAdapter(ILSShop_BuyerListHistoryInfoActivity.this, storeInfoItems);
        recyclerViewBuyListHistoryInfoStoreInfo.setAdapter(receInfoAdapter);

    }

    @Override
    public void onClick(View view) {
        // Only the back button registers this activity as its click listener, so any other id
        // falls through to the empty default.
        switch (view.getId()) {
            case R.id.titleBar_back:
                ILSShop_BuyerListHistoryInfoActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_list_history_info);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.log("--onDestroy--" + mHandler.hashCode());
        // Removing every pending message and callback means a reply queued after the activity is
        // destroyed is never parsed into its views.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Called from onCreate right after setContentView, so every findViewById here looks up the
     * activity's own layout. It finds the views, sets the fixed texts, starts the request and then
     * sets up the lists.
     */
    private void initViews() {
        titleBarBack = (TextView) findViewById(R.id.titleBar_back);
        titleBarTitleText = (TextView) findViewById(R.id.title);
        // These locals are looked up but not kept; only the fields above are updated later.
        TextView titleBarRightText = (TextView) findViewById(R.id.titleBar_rightText);
        tvBuyListHistoryInfoOrderNo = (TextView) findViewById(R.id.tv_buyListHistoryInfo_orderNo);
        tvBuyListHistoryInfoStatus = (TextView) findViewById(R.id.tv_buyListHistoryInfo_status);
        TextView tvBuyListHistoryInfoBuyerTxt = (TextView) findViewById(R.id.tv_buyListHistoryInfo_buyerTxt);
        tvBuyListHistoryInfoBuyer = (TextView) findViewById(R.id.tv_buyListHistoryInfo_buyer);
        TextView tvBuyListHistoryInfoTruckDriver = (TextView) findViewById(R.id.tv_buyListHistoryInfo_truckDriver);
        tvBuyListHistoryInfoTruckNo = (TextView) findViewById(R.id.tv_buyListHistoryInfo_truckNo);
        TextView tvBuyListHistoryInfoLoadTimeTxt = (TextView) findViewById(R.id.tv_buyListHistoryInfo_loadTimeTxt);
        tvBuyListHistoryInfoLoadTimeValue = (TextView) findViewById(R.id.tv_buyListHistoryInfo_loadTimeValue);
        TextView tvBuyListHistoryInfoLoadEndTimeTxt = (TextView) findViewById(R.id.tv_buyListHistoryInfo_loadEndTimeTxt);
        tvBuyListHistoryInfoLoadEndTime = (TextView) findViewById(R.id.tv_buyListHistoryInfo_loadEndTime);
        tvBuyListHistoryInfoTitleSKUInfo = (TextView) findViewById(R.id.tv_buyListHistoryInfo_titleSKUInfo);
        recyclerViewBuyListHistoryInfoSKUInfo = (RecyclerView) findViewById(R.id.recyclerView_buyListHistoryInfo_SKUInfo);
        tvBuyListHistoryInfoTitleStoreInfo = (TextView) findViewById(R.id.tv_buyListHistoryInfo_titleStoreInfo);
        recyclerViewBuyListHistoryInfoStoreInfo = (RecyclerView) findViewById(R.id.recyclerView_buyListHistoryInfo_StoreInfo);
        tvBuyListHistoryInfoTruckDriverTelNo = (TextView) findViewById(R.id.tv_buyListHistoryInfo_truckDriverTelNo);

        titleBarBack.setVisibility(View.VISIBLE);//显示返回按钮
        titleBarBack.setOnClickListener(this);//返回按钮点击事件
        //设置title
        titleBarTitleText.setText("直采任务历史");
        // The status text is set to a fixed value here and is not changed by the server reply.
        tvBuyListHistoryInfoStatus.setText("已确认");

        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // The caller must supply a "pid" string in the intent extras; it is stored in the field
        // and sent with the request.
        pid = intent.getExtras().getString("pid");
        LogUtil.log("----" + pid);
        //请求网络接口
        if (CommonUtil.isNetworkUnavailable(ILSShop_BuyerListHistoryInfoActivity.this)) {
            CommonUtil.showToast(ILSShop_BuyerListHistoryInfoActivity.this, "网络连接失败,请重新刷新");
        } else {
            requestHistoryDetail(PrefsUtil.getString(ILSShop_BuyerListHistoryInfoActivity.this, "token"), pid);
        }
        initRecyclerViews();
    }

    /**
     * Posts the token and pid as form parameters to the server base URL plus a fixed path. The
     * value 1 passed as "what" is the request code that onSucceed and onFailed check before
     * handling a result.
     */
    private void requestHistoryDetail(String token, String pid) {
        Request<String> stringRequest = NoHttp.createStringRequest(CommonUtil.getServerUrl(ILSShop_BuyerListHistoryInfoActivity.this) + "/Purchase/GetHistoryDetailsByPid_Buyer", RequestMethod.POST);
        stringRequest.add("token", token);
        stringRequest.add("pid", pid);
        RequestManager.getInstance().addWithActivity(ILSShop_BuyerListHistoryInfoActivity.this, 1, stringRequest, this, true, true);
    }

    /**
     * Fills the header fields from the cargo info object. A null object leaves the header
     * untouched, including the two section titles set at the end.
     */
    private void showLoadCargoInfo(BuyHistoryDetail.DataBean.LoadCargoInfoBean loadCargoInfo) {
        if (loadCargoInfo == null) {
            return;
        }
        tvBuyListHistoryInfoOrderNo.setText("采购直采 " + loadCargoInfo.getINVOICE());//orderNo设置
        tvBuyListHistoryInfoBuyer.setText(loadCargoInfo.getUSER_NAME());//买手姓名
        // Shows the plate number followed by the driver name in parentheses. For example, plate
        // "X1" and driver "Y" become "X1(Y)".
        tvBuyListHistoryInfoTruckNo.setText(loadCargoInfo.getLICENSE_NUMBER() + "(" + loadCargoInfo.getDRIVER_NAME() + ")");//车牌号（司机姓名）
        String loadTime = loadCargoInfo.getDELIVERY_DATE();//装货时间
        String loadEndTime = loadCargoInfo.getEND_DATE();//装货完成时间
        tvBuyListHistoryInfoTruckDriverTelNo.setText(loadCargoInfo.getDRIVER_PHONE());//司机电话号码
        // An empty date is shown as an empty string instead of being passed to formatDate; each
        // date is checked on its own.
        if (CommonUtil.isEmpty(loadTime)) {
            tvBuyListHistoryInfoLoadTimeValue.setText("");
        } else {
            tvBuyListHistoryInfoLoadTimeValue.setText(CommonUtil.formatDate(loadTime));
        }
        if (CommonUtil.isEmpty(loadEndTime)) {
            tvBuyListHistoryInfoLoadEndTime.setText("");
        } else {
            tvBuyListHistoryInfoLoadEndTime.setText(CommonUtil.formatDate(loadEndTime));
        }
        tvBuyListHistoryInfoTitleStoreInfo.setText("门店收货信息");
        tvBuyListHistoryInfoTitleSKUInfo.setText("装车信息");
    }

    /**
     * The adapter holds goodsInfoItems, not the list passed in, so rows are copied into
     * goodsInfoItems before notifyDataSetChanged. Each call appends to what is already there
     * rather than replacing it.
     */
    private void showLoadCargoList(List<BuyHistoryDetail.DataBean.LoadCargoListBean> loadCargoList) {
        loadCargoBeanList = loadCargoList;
        goodsInfoItems.addAll(loadCargoBeanList);
        loadCargoAdapter.notifyDataSetChanged();
    }

    /**
     * Same append-and-notify pattern as the cargo list, using storeInfoItems. A null list returns
     * before anything changes.
     */
    private void showReceInfos(List<BuyHistoryDetail.DataBean.ReceInfosBean> receInfos) {
        if (receInfos == null) {
            return;
        }
        storeInfoBeanList = receInfos;
        storeInfoItems.addAll(storeInfoBeanList);
        receInfoAdapter.notifyDataSetChanged();
    }

    /**
     * 清空token并跳转到登录界面
     */
    protected void navigateToLogin() {
        PrefsUtil.putString(this, "token", "");
        startActivity(new Intent(this, ILSShop_LoginActivity.class));
        finish();
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Only results for request code 1 are handled. The exception message is passed to mHandler
        // as case 3 and shown there as a toast.
        if (what == 1) {
            Message message = mHandler.obtainMessage();
            message.what = 3;
            message.obj = response.getException().getMessage();
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Only results for request code 1 are handled. The raw response body is passed to mHandler
        // as case 2, where it is parsed on the main thread.
        if (what == 1) {
            Message message = mHandler.obtainMessage();
            message.what = 2;
            message.obj = response.get();
            mHandler.sendMessage(message);
        }
    }

    /**
     * 门店信息列表的Adapter
     */
    class ReceInfoAdapter extends RecyclerView.Adapter<ReceInfoAdapter.ReceInfoViewHolder> {
        /**
         * Replaced in the constructor by the list passed in, which is the activity's
         * storeInfoItems, so rows appended there appear after notifyDataSetChanged.
         */
        private List<BuyHistoryDetail.DataBean.ReceInfosBean> items = new ArrayList<>();
        private ItemClickListener itemListener;
        private Context context;

        public ReceInfoAdapter(Context context, List<BuyHistoryDetail.DataBean.ReceInfosBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(final ReceInfoViewHolder holder, int position) {
            // Binds the row first. A click listener is attached only if itemListener is set, and
            // it reads the position at click time with getLayoutPosition rather than capturing the
            // bind position.
            holder.bind(items.get(position));
            if (itemListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        itemListener.onItemClick(holder.itemView, pos);
                    }
                });
            }
        }

        @Override
        public ReceInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //载入布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_buyerlist_buylisthistory_store, parent, false);
            ReceInfoViewHolder holder = new ReceInfoViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return items != null ? items.size() : 0;
        }

        //门店信息Adapter的viewHolder
        public class ReceInfoViewHolder extends RecyclerView.ViewHolder {
            private TextView storeName;//门店名称
            private RecyclerView receListView;//收货商品信息
            private RecyclerView receToolsView;//收货的包材管理单位信息

            public ReceInfoViewHolder(View itemView) {
                super(itemView);
                storeName = (TextView) itemView.findViewById(R.id.tv_buyListHistoryStoreInfo_storeName);
                receListView = (RecyclerView) itemView.findViewById(R.id.recyclerView_buyListHistoryStoreInfo_receList);
                receToolsView = (RecyclerView) itemView.findViewById(R.id.recyclerView_buyListHistoryStoreInfo_receTools);
            }

            /**
             * Builds a fresh layout manager and adapter for the store's receive list and for its
             * packing list on each bind, so a recycled holder always shows the current store's
             * nested rows.
             */
            public void bind(final BuyHistoryDetail.DataBean.ReceInfosBean item) {
                LinearLayoutManager receListLinearLayoutManager = new LinearLayoutManager(ReceInfoAdapter.this.context, LinearLayoutManager.VERTICAL, false) {
                };
                receListView.setLayoutManager(receListLinearLayoutManager);
                // This divider is added to the nested receive list only, not to the packing list
                // below.
                receListView.addItemDecoration(new DividerItemDecoration(ILSShop_BuyerListHistoryInfoActivity.this, 0, R.drawable.divider_horizontal));
                receListAdapter = new ReceListAdapter(ReceInfoAdapter.this.context, item.getReceList(), item.getReceTools());
                receListView.setAdapter(receListAdapter);

                LinearLayoutManager receToolsLinearLayoutManager = new LinearLayoutManager(ReceInfoAdapter.this.context, LinearLayoutManager.VERTICAL, false) {
                };
                receToolsView.setLayoutManager(receToolsLinearLayoutManager);
                receToolsAdapter = new ReceToolsAdapter(ReceInfoAdapter.this.context, item.getReceTools());
                receToolsView.setAdapter(receToolsAdapter);
                // Maps the store state code to a fixed label; for example "20" shows the on-site
                // receipt label. Calling equals on the literal means a null state is handled
                // without an exception.
                String storeState = item.getSTORE_STATE();
                if ("10".equals(storeState)) {
                    storeState = "门店未确认";
                } else if ("20".equals(storeState)) {
                    storeState = "现场收货";
                } else if ("30".equals(storeState)) {
                    storeState = "非现场收货";
                } else if ("40".equals(storeState)) {
                    storeState = "系统自动收货";
                } else if ("50".equals(storeState)) {
                    storeState = "已推送DC未确认";
                } else if ("60".equals(storeState)) {
                    storeState = "DC确认完成";
                } else {
                    // Any code other than 10 to 60, including null, gives an empty label, so the
                    // title ends in " ()".
                    storeState = "";
                }
                // The store name is trimmed before the state label is appended in parentheses, for
                // example "Store A (label)".
                storeName.setText(item.getSTORE_NAME().trim() + " (" + storeState + ")");
            }


        }
    }

    /**
     * 商品信息的Adapter
     */
    class LoadCargoAdapter extends RecyclerView.Adapter<LoadCargoAdapter.LoadCargoViewHolder> {
        /**
         * Replaced in the constructor by goodsInfoItems, so the cargo rows shown are the ones
         * showLoadCargoList appended there.
         */
        private List<BuyHistoryDetail.DataBean.LoadCargoListBean> items = new ArrayList<>();
        private ItemClickListener itemListener;
        private Context context;

        public LoadCargoAdapter(Context context, List<BuyHistoryDetail.DataBean.LoadCargoListBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(final LoadCargoViewHolder holder, int position) {
            // Same bind-then-optional-listener pattern as ReceInfoAdapter; the position is read
            // when the row is clicked.
            holder.bind(items.get(position));
            if (itemListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        itemListener.onItemClick(holder.itemView, pos);
                    }
                });
            }
        }

        @Override
        public LoadCargoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //载入布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_buyerlist_buylisthistory_skuinfo, parent, false);
            LoadCargoViewHolder holder = new LoadCargoViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        //商品信息列表Adapter的viewHolder
        public class LoadCargoViewHolder extends RecyclerView.ViewHolder {
            private TextView skuName;//SKU全称
            private TextView goodsNo;//运营代码
            private TextView goodNum;//商品数量
            private TextView goodsPrice;//商品单价

            public LoadCargoViewHolder(View itemView) {
                super(itemView);
                skuName = (TextView) itemView.findViewById(R.id.tv_buyListSKUInfo_skuName);
                goodsNo = (TextView) itemView.findViewById(R.id.tv_buyListSKUInfo_goodsNo);
                goodNum = (TextView) itemView.findViewById(R.id.tv_buyListSKUInfo_goodsQuantity);
                goodsPrice = (TextView) itemView.findViewById(R.id.tv_buyListSKUInfo_goodsPrice);
            }

            /**
             * Shows the goods name, the code in parentheses, the quantity followed directly by its
             * second unit, and the price over the unit. For example, quantity 5 and unit "box"
             * become "5box", and price 12.5 with unit "kg" becomes "12.5/kg".
             */
            public void bind(final BuyHistoryDetail.DataBean.LoadCargoListBean item) {
                skuName.setText(item.getGOODS_NAME());
                goodsNo.setText("(" + item.getGOODS_NO() + ")");
                goodNum.setText(item.getSHIP_QUANTITY() + item.getSECOND_UNIT());
                goodsPrice.setText(item.getPRICE() + "/" + item.getUNIT());
            }
        }
    }


    /**
     * 收货信息的Adapter
     */
    class ReceListAdapter extends RecyclerView.Adapter<ReceListAdapter.ReceListViewHolder> {
        /**
         * Replaced in the constructor by the store's receive list from ReceInfosBean.getReceList.
         */
        private List<BuyHistoryDetail.DataBean.ReceInfosBean.ReceListBean> items = new ArrayList<>();
        private ItemClickListener itemListener;
        private Context context;

        /**
         * Stores only the context and the receive list; these are all that the holders and
         * getItemCount read.
         */
        public ReceListAdapter(Context context, List<BuyHistoryDetail.DataBean.ReceInfosBean.ReceListBean> items, List<BuyHistoryDetail.DataBean.ReceInfosBean.ReceToolsBean> toolsBeanList) {
            new ArrayList<>();
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(final ReceListViewHolder holder, int position) {
            // Same bind-then-optional-listener pattern as the other adapters.
            holder.bind(items.get(position));
            if (itemListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        itemListener.onItemClick(holder.itemView, pos);
                    }
                });
            }
        }

        @Override
        public ReceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //载入布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_buyerlist_buylisthistory_receinfo, parent, false);
            ReceListViewHolder holder = new ReceListViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        //收货信息列表Adapter的viewHolder
        public class ReceListViewHolder extends RecyclerView.ViewHolder {
            private TextView skuName;//收货商品名称
            public ImageView driverImageOne;
            public ImageView driverImageTwo;
            public ImageView imageOne;
            public ImageView imageTwo;
            public LinearLayout driverImagesLayout;
            public LinearLayout imagesLayout;

            public ReceListViewHolder(View itemView) {
                super(itemView);
                skuName = (TextView) itemView.findViewById(R.id.tv_buyListReceInfo_skuName);
                driverImageOne = (ImageView) itemView.findViewById(R.id.iv_buyListReceInfo_driverImageOne);
                driverImageTwo = (ImageView) itemView.findViewById(R.id.iv_buyListReceInfo_driverImageTwo);
                imageOne = (ImageView) itemView.findViewById(R.id.iv_buyListReceInfo_imageOne);
                imageTwo = (ImageView) itemView.findViewById(R.id.iv_buyListReceInfo_imageTwo);
                driverImagesLayout = (LinearLayout) itemView.findViewById(R.id.ll_buyListReceInfo_driverImages);
                imagesLayout = (LinearLayout) itemView.findViewById(R.id.ll_buyListReceInfo_images);
            }

            /**
             * Sets the text as the trimmed name, then quantity over unit, for example
             * "Apple:3/kg". It then fills the driver photo area and the other photo area
             * separately, and sets visibility in every branch so a recycled row never keeps the
             * previous item's images.
             */
            public void bind(final BuyHistoryDetail.DataBean.ReceInfosBean.ReceListBean item) {
                skuName.setText(item.getCOMMODITY_NAME().trim() + ":" + item.getRECEIPT_QUANTITY() + "/" + item.getUNIT());
                if (!CommonUtil.isEmpty(item.getIMG_URL_DRIVER())) {
                    // The photo field is a comma-separated list of paths. A single entry is shown
                    // in the first image and the second is hidden. Otherwise only the first two
                    // entries are shown, so "a.jpg,b.jpg,c.jpg" displays a.jpg and b.jpg.
                    if (item.getIMG_URL_DRIVER().split(",").length == 1) {
                        driverImagesLayout.setVisibility(View.VISIBLE);
                        driverImageOne.setVisibility(View.VISIBLE);
                        driverImageTwo.setVisibility(View.GONE);
                        // Each path is appended to the image base URL, and fit scales the download
                        // to the ImageView's measured size.
                        RequestCreator driverRequestOne = Picasso.with(ReceListAdapter.this.context).load(CommonUtil.getImageBaseUrl(ILSShop_BuyerListHistoryInfoActivity.this) + item.getIMG_URL_DRIVER());
                        driverRequestOne.fit();
                        driverRequestOne.into(driverImageOne);
                        // Tapping opens ILSShop_ImgActivity with the relative path under "img" and
                        // the int extra "tag", not the full URL built for display.
                        driverImageOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent_receUnloadBack = new Intent(ILSShop_BuyerListHistoryInfoActivity.this, ILSShop_ImgActivity.class);
                                Bundle bundle_receUnloadBack = new Bundle();
                                bundle_receUnloadBack.putString("img", item.getIMG_URL_DRIVER());
                                bundle_receUnloadBack.putInt("tag", 16);
                                intent_receUnloadBack.putExtras(bundle_receUnloadBack);
                                ILSShop_BuyerListHistoryInfoActivity.this.startActivity(intent_receUnloadBack);
                            }
                        });
                    } else {
                        driverImagesLayout.setVisibility(View.VISIBLE);
                        driverImageOne.setVisibility(View.VISIBLE);
                        driverImageTwo.setVisibility(View.VISIBLE);
                        // The two entries from the split are loaded into the two views in order,
                        // each prefixed with the same base URL.
                        RequestCreator driverRequestOne = Picasso.with(ReceListAdapter.this.context).load(CommonUtil.getImageBaseUrl(ILSShop_BuyerListHistoryInfoActivity.this) + item.getIMG_URL_DRIVER().split(",")[0]);
                        driverRequestOne.fit();
                        driverRequestOne.into(driverImageOne);
                        RequestCreator driverRequestTwo = Picasso.with(ReceListAdapter.this.context).load(CommonUtil.getImageBaseUrl(ILSShop_BuyerListHistoryInfoActivity.this) + item.getIMG_URL_DRIVER().split(",")[1]);
                        driverRequestTwo.fit();
                        driverRequestTwo.into(driverImageTwo);
                        // Each image opens the viewer with its own entry of the split path list,
                        // index 0 or 1.
                        driverImageOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent_receUnloadBack = new Intent(ILSShop_BuyerListHistoryInfoActivity.this, ILSShop_ImgActivity.class);
                                Bundle bundle_receUnloadBack = new Bundle();
                                bundle_receUnloadBack.putString("img", item.getIMG_URL_DRIVER().split(",")[0]);
                                bundle_receUnloadBack.putInt("tag", 16);
                                intent_receUnloadBack.putExtras(bundle_receUnloadBack);
                                ILSShop_BuyerListHistoryInfoActivity.this.startActivity(intent_receUnloadBack);
                            }
                        });
                        driverImageTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent_receUnloadBack = new Intent(ILSShop_BuyerListHistoryInfoActivity.this, ILSShop_ImgActivity.class);
                                Bundle bundle_receUnloadBack = new Bundle();
                                bundle_receUnloadBack.putString("img", item.getIMG_URL_DRIVER().split(",")[1]);
                                bundle_receUnloadBack.putInt("tag", 16);
                                intent_receUnloadBack.putExtras(bundle_receUnloadBack);
                                ILSShop_BuyerListHistoryInfoActivity.this.startActivity(intent_receUnloadBack);
                            }
                        });
                    }
                } else {
                    // With no driver photo, the whole driver image row is hidden, so the two image
                    // views' old contents are not visible.
                    driverImagesLayout.setVisibility(View.GONE);
                }

                // Same one-or-two image handling as the driver photos, applied to the other photo
                // field and its own layout.
                if (!CommonUtil.isEmpty(item.getIMG_URL())) {
                    if (item.getIMG_URL().split(",").length == 1) {
                        imagesLayout.setVisibility(View.VISIBLE);
                        imageOne.setVisibility(View.VISIBLE);
                        imageTwo.setVisibility(View.GONE);
                        RequestCreator requestOne = Picasso.with(ReceListAdapter.this.context).load(CommonUtil.getImageBaseUrl(ILSShop_BuyerListHistoryInfoActivity.this) + item.getIMG_URL());
                        requestOne.fit();
                        requestOne.into(imageOne);
                        imageOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent_receUnloadBack = new Intent(ILSShop_BuyerListHistoryInfoActivity.this, ILSShop_ImgActivity.class);
                                Bundle bundle_receUnloadBack = new Bundle();
                                bundle_receUnloadBack.putString("img", item.getIMG_URL());
                                bundle_receUnloadBack.putInt("tag", 16);
                                intent_receUnloadBack.putExtras(bundle_receUnloadBack);
                                ILSShop_BuyerListHistoryInfoActivity.this.startActivity(intent_receUnloadBack);
                            }
                        });
                    } else {
                        imagesLayout.setVisibility(View.VISIBLE);
                        imageOne.setVisibility(View.VISIBLE);
                        imageTwo.setVisibility(View.VISIBLE);
                        RequestCreator requestOne = Picasso.with(ReceListAdapter.this.context).load(CommonUtil.getImageBaseUrl(ILSShop_BuyerListHistoryInfoActivity.this) + item.getIMG_URL().split(",")[0]);
                        requestOne.fit();
                        requestOne.into(imageOne);
                        RequestCreator requestTwo = Picasso.with(ReceListAdapter.this.context).load(CommonUtil.getImageBaseUrl(ILSShop_BuyerListHistoryInfoActivity.this) + item.getIMG_URL().split(",")[1]);
                        requestTwo.fit();
                        requestTwo.into(imageTwo);
                        imageOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent_receUnloadBack = new Intent(ILSShop_BuyerListHistoryInfoActivity.this, ILSShop_ImgActivity.class);
                                Bundle bundle_receUnloadBack = new Bundle();
                                bundle_receUnloadBack.putString("img", item.getIMG_URL().split(",")[0]);
                                bundle_receUnloadBack.putInt("tag", 16);
                                intent_receUnloadBack.putExtras(bundle_receUnloadBack);
                                ILSShop_BuyerListHistoryInfoActivity.this.startActivity(intent_receUnloadBack);
                            }
                        });
                        imageTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent_receUnloadBack = new Intent(ILSShop_BuyerListHistoryInfoActivity.this, ILSShop_ImgActivity.class);
                                Bundle bundle_receUnloadBack = new Bundle();
                                bundle_receUnloadBack.putString("img", item.getIMG_URL().split(",")[1]);
                                bundle_receUnloadBack.putInt("tag", 16);
                                intent_receUnloadBack.putExtras(bundle_receUnloadBack);
                                ILSShop_BuyerListHistoryInfoActivity.this.startActivity(intent_receUnloadBack);
                            }
                        });
                    }
                } else {
                    // With no photo, the whole image row is hidden.
                    imagesLayout.setVisibility(View.GONE);
                }

            }
        }
    }


    /**
     * 收货包材信息的Adapter
     */
    class ReceToolsAdapter extends RecyclerView.Adapter<ReceToolsAdapter.ReceToolsViewHolder> {
        /**
         * Replaced in the constructor by the store's packing list from ReceInfosBean.getReceTools.
         */
        private List<BuyHistoryDetail.DataBean.ReceInfosBean.ReceToolsBean> items = new ArrayList<>();
        private ItemClickListener itemListener;
        private Context context;

        public ReceToolsAdapter(Context context, List<BuyHistoryDetail.DataBean.ReceInfosBean.ReceToolsBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(final ReceToolsViewHolder holder, int position) {
            // Same bind-then-optional-listener pattern as the other adapters.
            holder.bind(items.get(position));
            if (itemListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        itemListener.onItemClick(holder.itemView, pos);
                    }
                });
            }
        }

        @Override
        public ReceToolsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //载入布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_buyerlist_buylisthistory_receinfo, parent, false);
            ReceToolsViewHolder holder = new ReceToolsViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        //包材信息列表Adapter的viewHolder
        public class ReceToolsViewHolder extends RecyclerView.ViewHolder {
            private TextView skuName;//包材名称
            private LinearLayout contentLayout;// 图片区域的父布局，获取后隐藏掉


            public ReceToolsViewHolder(View itemView) {
                super(itemView);
                skuName = (TextView) itemView.findViewById(R.id.tv_buyListReceInfo_skuName);
                contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_buyerlist_buylisthistory_receinfo_content);
            }

            public void bind(final BuyHistoryDetail.DataBean.ReceInfosBean.ReceToolsBean item) {
                // Shows the trimmed packing item name, a colon and a space, then the count; for
                // example " Crate " with 3 becomes "Crate: 3".
                skuName.setText(item.getCARGOTOOLS_NAME().trim() + ": " + item.getCARGOTOOLS_NUM());
                // Hidden on every bind because this layout is shared with the receive rows, which
                // show photos in this area.
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

}
