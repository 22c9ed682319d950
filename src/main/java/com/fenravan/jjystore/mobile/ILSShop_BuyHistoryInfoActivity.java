/*
 * Shows the details of one receipt record for the buyer. It first fills the header, state,
 * receiver and date fields from a record passed in the launching intent, then posts a request for
 * that record's receipt lines and tools. The lines and tools are shown in two non-scrolling lists,
 * and each receipt line holds its own nested list of products with photos. `onSucceed` and
 * `onFailed` receive the network results by request id (1, 4, 7) and relay them as handler
 * messages (2/3, 5/6, 8/9), so all parsing and view updates run in `handleMessage`. A cancel
 * dialog can void the record, and server error codes 10000 or 10001 on confirm or cancel send the
 * user back to login with the token cleared.
 */
package com.fenravan.jjystore.mobile;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.BuyInfoNewBean;
import com.fenravan.jjystore.mobile.beans.ReceiptInformation;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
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

/**
 * Activity for one receipt record that is also its own click listener and network listener.
 * Results of every request it queues come back through `onSucceed` or `onFailed` with the request
 * id it chose.
 */
public class ILSShop_BuyHistoryInfoActivity extends BaseActivity implements View.OnClickListener, RequestListener<String>{
    /**
     * View references are assigned in `initViews` right after `setContentView`, so they are null
     * before `onCreate` has run.
     */
    public TextView headerText;
    public TextView emptyToolsText;
    private RecyclerView receiptRecycler;
    private RecyclerView toolsRecycler;
    public TextView stateText;
    public TextView receiverText;
    public TextView receiptDateText;
    public TextView distributeDateText;
    public TextView cancelButton;
    private TextView backButton;
    private TextView titleText;
    private TextView confirmButton;

    private ReceiptListAdapter receiptAdapter;
    private ToolsAdapter toolsAdapter;

    /**
     * Replaced by the parsed reply each time a fetch succeeds (handler case 2); the default
     * instance is only a placeholder until then.
     */
    private BuyInfoNewBean buyInfo = new BuyInfoNewBean();// 收货信息
    /**
     * This same list object is handed to `ToolsAdapter`, so the handler must add to it rather than
     * reassign it, or the adapter would keep showing the old list.
     */
    private List<BuyInfoNewBean.DataBean.RECTOOLSBean> toolsList = new ArrayList<>();//工具列表
    /**
     * Shared with `ReceiptListAdapter` by reference, in the same way as `toolsList`.
     */
    private List<BuyInfoNewBean.DataBean.RECLISTBean> receiptList = new ArrayList<>();//收货列表
    /**
     * Overwritten in `initViews` by the serializable extra "info". Every header field and the id
     * used for all three requests come from it.
     */
    private ReceiptInformation.DataBean receiptInfo = new ReceiptInformation.DataBean();//上级页面携带收货信息数据
    /**
     * String form of the record id, sent as the pid by the cancel and confirm requests.
     */
    private String pid;
    /**
     * Read from the "car" extra and only written to the log.
     */
    private String car;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `setContentView` must come before `initViews`, because each `findViewById` there looks
        // inside this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_receive_details);
        initViews();
    }

    private void initViews() {
        // The caller must supply extras holding "car" and "info"; the code reads both without
        // checking that the bundle exists.
        Bundle bundle = getIntent().getExtras();
        car = bundle.getString("car");
        LogUtil.log("-----" + car);

        headerText = findViewById(R.id.text_head);
        stateText = findViewById(R.id.text_state);
        receiverText = findViewById(R.id.text_receiver);
        receiptDateText = findViewById(R.id.text_receipt_date);
        distributeDateText = findViewById(R.id.text_distribute_date);
        cancelButton = findViewById(R.id.text_cancel_receipt);
        emptyToolsText = findViewById(R.id.text_empty_tools);
        receiptRecycler = findViewById(R.id.recycler_receipts);
        toolsRecycler = findViewById(R.id.recycler_tools);
        backButton = findViewById(R.id.text_back_shop);
        titleText = findViewById(R.id.title);
        confirmButton = findViewById(R.id.text_confirm_receipt);
        //返回按钮可见
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        //确认收货按钮不可见
        confirmButton.setVisibility(View.GONE);

        titleText.setText("收货详情");

        // The record id is turned into a string by appending "". The fetch is queued here, but its
        // reply is handled by a handler bound to the main thread's looper, so the adapters set
        // below exist before the reply is processed.
        receiptInfo = (ReceiptInformation.DataBean) bundle.getSerializable("info");
        requestReceiptInfo(receiptInfo.getID() + "");
        pid = receiptInfo.getID() + "";

        //头部文字设置
        headerText.setText("(" + CommonUtil.getBillTypeName(CommonUtil.isEmpty(receiptInfo.getBILL_TYPE()) ? "" : receiptInfo.getBILL_TYPE()) + ")" + receiptInfo.getSTORE_NAME());

        //收货状态
        String str = "";
        // State codes "10" through "60" each map to one label. Any other value, null included,
        // leaves the state text empty, because `"10".equals(null)` is false.
        if ("10".equals(receiptInfo.getSTORE_STATE())) {
            str = "门店未确认";
        } else if ("20".equals(receiptInfo.getSTORE_STATE())) {
            str = "现场收货";
        } else if ("30".equals(receiptInfo.getSTORE_STATE())) {
            str = "非现场收货";
        } else if ("40".equals(receiptInfo.getSTORE_STATE())) {
            str = "系统自动收货";
        } else if ("50".equals(receiptInfo.getSTORE_STATE())) {
            str = "已推送DC未确认";
        } else if ("60".equals(receiptInfo.getSTORE_STATE())) {
            str = "DC确认完成";
        }

        // Uses the `pid` field, so the dialog acts on the same record that was fetched.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog(pid);
            }
        });

        //收货状态
        stateText.setText(str);

        //收货人
        String rectime = receiptInfo.getGOODS_RECEIPT_TIME();
        String distime = receiptInfo.getCREATE_TIME();
        // A null or empty receiver name or time shows only the label. A non-empty time is
        // reformatted by `CommonUtil.formatDate` before display.
        receiverText.setText("收货人: " + (CommonUtil.isEmpty(receiptInfo.getGOODS_RECEIPT_NAME()) ? "" : receiptInfo.getGOODS_RECEIPT_NAME()));
        //收货人时间
        receiptDateText.setText("收货日期: " + (CommonUtil.isEmpty(rectime) ? "" : CommonUtil.formatDate(rectime)));
        //配送时间
        distributeDateText.setText("分货日期: " + (CommonUtil.isEmpty(distime) ? "" : CommonUtil.formatDate(distime)));

        //收货列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {//禁止滚动
                return false;
            }
        };
        receiptRecycler.setLayoutManager(linearLayoutManager);
        // The adapter wraps the shared `receiptList`, which starts empty and fills when the fetch
        // reply arrives.
        receiptAdapter = new ReceiptListAdapter(this, receiptList);
        receiptRecycler.setAdapter(receiptAdapter);

        //工具列表
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {//禁止滚动
                return false;
            }
        };
        toolsRecycler.setLayoutManager(linearLayoutManager2);
        toolsAdapter = new ToolsAdapter(this, toolsList);
        toolsRecycler.setAdapter(toolsAdapter);
    }

    /**
     * The dialog is shown first and only then given the custom layout, so `setContentView`
     * replaces the content that the AlertDialog set up on show. Positive closes the dialog and
     * sends the cancel request; negative only closes it.
     */
    public void showCancelDialog(final String pid) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_dialog_edit, null, false);
        final Dialog confirmDialog = new AlertDialog.Builder(this).create();
        confirmDialog.show();
        confirmDialog.setContentView(v);

        TextView title = v.findViewById(R.id.text_dialog_title);
        TextView msg = v.findViewById(R.id.text_message);
        title.setText("提示");
        msg.setText("确定要作废此收货信息吗?");

        Button cancel = v.findViewById(R.id.button_negative);
        Button confirm = v.findViewById(R.id.button_positive);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
                cancelReceive(pid);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
            }
        });
    }

    //确认收货
    protected void confirmReceipt(String pid, String userId) {
        // Posts token, pid and `buyerId`. Request id 4 routes the reply to handler code 5 on
        // success or 6 on failure.
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/ConfirmReceipt_Buyer", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this,"token"));
        request.add("pid", pid);
        request.add("buyerId", userId);
        RequestManager.getInstance().addWithActivity(this, 4, request, this, true, true);
    }

    //取消收货
    protected void cancelReceive(String pid) {
        //CancelReceiveInfoByBuyer
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/CancelReceiveInfoByBuyer", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("pid", pid);
        request.add("user_id", PrefsUtil.getString(this,"unameid"));
        RequestManager.getInstance().addWithActivity(this, 7, request, this, true, true);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id, because this activity is the click listener for both back and
        // confirm.
        switch (view.getId()) {
            case R.id.text_back_shop:
                finish();
                break;
            case R.id.text_confirm_receipt:
                confirmReceipt(pid, PrefsUtil.getString(this,"unameid"));
                break;
            default:
                break;
        }
    }

    //网络请求结果回调
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = null;
            switch (msg.what) {
                // The reply body is parsed with the app's shared Gson. Rows are appended, not
                // cleared first, so each successful reply adds its rows after any already shown.
                case 2: //获取收货信息成功
                    response = (String) msg.obj;
                    LogUtil.log("------" + response);
                    buyInfo = JJYStoreApp.getInstance().gson.fromJson(response, BuyInfoNewBean.class);
                    if (0 == buyInfo.getErrcode()) {
                        // With errcode 0 but no data, it returns with no toast and leaves the
                        // lists as they were.
                        if (buyInfo.getData() == null) {
                            return;
                        }
                        //刷新发票列表
                        if (buyInfo.getData().getRECLIST() != null) {
                            receiptList.addAll(buyInfo.getData().getRECLIST());
                            receiptRecycler.getAdapter().notifyDataSetChanged();
                        }
                        //刷新工具列表
                        if (buyInfo.getData().getRECTOOLS()!= null) {
                            emptyToolsText.setVisibility(View.GONE);
                            toolsRecycler.setVisibility(View.VISIBLE);
                            toolsList.addAll(buyInfo.getData().getRECTOOLS());
                            toolsRecycler.getAdapter().notifyDataSetChanged();
                        } else {
                            emptyToolsText.setVisibility(View.VISIBLE);
                            toolsRecycler.setVisibility(View.GONE);
                        }
                    } else {
                        CommonUtil.showToast(ILSShop_BuyHistoryInfoActivity.this, buyInfo.getErrmsg());
                    }
                    break;
                // The failure messages in 3, 6 and 9 carry the exception text set in `onFailed`,
                // not a server reply.
                case 3: //获取收货信息失败
                    response = (String) msg.obj;
                    CommonUtil.showToast(ILSShop_BuyHistoryInfoActivity.this, response);
                    break;
                case 5: //验收结果
                    response = (String) msg.obj;
                    LogUtil.log("--------" + response);
                    ResponseBase responseBase = JJYStoreApp.getInstance().gson.fromJson(response, ResponseBase.class);
                    // Errcodes 10000 and 10001 clear the session and go to login. Errcode 0 shows
                    // the server message and closes the screen. Any other code only shows the
                    // message.
                    if (10001 == responseBase.getErrcode() || 10000 == responseBase.getErrcode()) {//返回登录页
                        returnToLogin();
                    } else if (0 == responseBase.getErrcode()) {
                        CommonUtil.showToast(ILSShop_BuyHistoryInfoActivity.this, responseBase.getErrmsg());
                        finish();
                    } else {
                        CommonUtil.showToast(ILSShop_BuyHistoryInfoActivity.this, responseBase.getErrmsg());
                    }
                    break;
                case 6: //验收异常
                    response = (String) msg.obj;
                    CommonUtil.showToast(ILSShop_BuyHistoryInfoActivity.this, response);
                    break;
                case 8: //取消结果
                    response = (String) msg.obj;
                    LogUtil.log("--------" + response);
                    responseBase = JJYStoreApp.getInstance().gson.fromJson(response, ResponseBase.class);
                    if (10001 == responseBase.getErrcode() || 10000 == responseBase.getErrcode()) {//返回登录页
                        returnToLogin();
                    } else if (0 == responseBase.getErrcode()) {
                        finish();
                    }else{
                        CommonUtil.showToast(ILSShop_BuyHistoryInfoActivity.this, responseBase.getErrmsg());
                    }
                    break;
                case 9: //取消异常
                    response = (String) msg.obj;
                    LogUtil.log("--------" + response);
                    CommonUtil.showToast(ILSShop_BuyHistoryInfoActivity.this, response);
                    break;

            }
        }
    };

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Maps request ids to handler codes (1→2, 4→5, 7→8) and passes the body string from
        // `response.get()`. Ids not listed are ignored.
        Message message = null;
        switch (what) {
            case 1:
                message = handler.obtainMessage();
                message.what = 2;
                message.obj = response.get();
                handler.sendMessage(message);
                break;

            case 4:
                message = handler.obtainMessage();
                message.what = 5;
                message.obj = response.get();
                handler.sendMessage(message);
                break;

            case 7:
                message = handler.obtainMessage();
                message.what = 8;
                message.obj = response.get();
                handler.sendMessage(message);
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Mirrors `onSucceed` with the failure codes (1→3, 4→6, 7→9), passing the exception's
        // message as the text to show.
        Message message = null;
        switch (what) {
            case 1:
                message = handler.obtainMessage();
                message.what = 3;
                message.obj = response.getException().getMessage();
                handler.sendMessage(message);
                break;

            case 4:
                message = handler.obtainMessage();
                message.what = 6;
                message.obj = response.getException().getMessage();
                handler.sendMessage(message);
                break;

            case 7:
                message = handler.obtainMessage();
                message.what = 9;
                message.obj = response.getException().getMessage();
                handler.sendMessage(message);
                break;
        }
    }

    /**
     * The form field here is upper-case "PID", while cancel and confirm send lower-case "pid".
     * Request id 1 routes the reply to handler codes 2 and 3.
     */
    protected void requestReceiptInfo(String pid) {
        System.out.println("----" + pid);
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/GetReceivingInfosByPid_Buyer", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this,"token"));
        request.add("PID", pid);
        RequestManager.getInstance().addWithActivity(this, 1, request, this, true, true);
    }

    /**
     * Outer list with one row per receipt line. Each row builds its own nested `DetailsAdapter`
     * for that line's products.
     */
    class ReceiptListAdapter extends RecyclerView.Adapter<ReceiptListAdapter.ReceiptViewHolder> {
        private Context context;
        private List<BuyInfoNewBean.DataBean.RECLISTBean> items;

        public ReceiptListAdapter(Context context, List<BuyInfoNewBean.DataBean.RECLISTBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ReceiptViewHolder holder, int position) {
            holder.bind(items.get(position), position);
        }

        @Override
        public ReceiptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_buy_history_info_receipt, parent, false);
            return new ReceiptViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the list stays blank until data arrives.
            return items != null ? items.size() : 0;
        }

        public class ReceiptViewHolder extends RecyclerView.ViewHolder {//详情recycle
            private TextView invoiceText;
            private RecyclerView detailsRecycler;

            public ReceiptViewHolder(View itemView) {
                super(itemView);
                invoiceText = itemView.findViewById(R.id.text_invoice);
                detailsRecycler = itemView.findViewById(R.id.recycler_details);
            }

            //绑定二级收货列表中的产品和图片
            public void bind(BuyInfoNewBean.DataBean.RECLISTBean bean, int position) {
                // Each bind gives the nested list a new layout manager and a new adapter over
                // `bean.getDetails()`, so a recycled row shows the new line's products. A divider
                // decoration is added on every bind.
                invoiceText.setText(bean.getINVOICE());
                //绑定数据
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ILSShop_BuyHistoryInfoActivity.this);
                detailsRecycler.setLayoutManager(linearLayoutManager);
                //分割线
                detailsRecycler.addItemDecoration(new DividerItemDecoration(ILSShop_BuyHistoryInfoActivity.this, 0, R.drawable.line_shape_lighter_color));
                DetailsAdapter detailsAdapter = new DetailsAdapter(ILSShop_BuyHistoryInfoActivity.this, bean.getDetails());
                detailsRecycler.setAdapter(detailsAdapter);
            }
        }
    }

    /**
     * Tool rows showing a name and a count, backed by the shared `toolsList`.
     */
    class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ToolsViewHolder> {
        private Context context;
        private List<BuyInfoNewBean.DataBean.RECTOOLSBean> items;

        public ToolsAdapter(Context context, List<BuyInfoNewBean.DataBean.RECTOOLSBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ToolsViewHolder holder, int position) {
            holder.bind(items.get(position), position);
        }

        @Override
        public ToolsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_buy_history_info_tools, parent, false);
            return new ToolsViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public class ToolsViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView countText;

            public ToolsViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.text_tools_name);
                countText = itemView.findViewById(R.id.text_tools_count);
            }

            //绑定工具列表
            public void bind(BuyInfoNewBean.DataBean.RECTOOLSBean bean, int position) {
                nameText.setText(bean.getCARGOTOOLS_NAME());
                // Appending "" makes the argument a String, so `setText` takes the text overload
                // and never the one that treats an int as a resource id.
                countText.setText(bean.getCARGOTOOLS_NUM() + "");
            }
        }
    }

    /**
     * Product rows inside one receipt line, each with quantities and up to two driver photos and
     * two receipt photos.
     */
    class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.DetailsViewHolder> {
        private Context context;
        private List<BuyInfoNewBean.DataBean.RECLISTBean.DetailsBean> items;

        public DetailsAdapter(Context context, List<BuyInfoNewBean.DataBean.RECLISTBean.DetailsBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(DetailsViewHolder holder, int position) {
            holder.bind(items.get(position), position);
        }

        @Override
        public DetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_buy_history_info_details, parent, false);
            return new DetailsViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public class DetailsViewHolder extends RecyclerView.ViewHolder {// 收货中二级产品item

            public TextView nameText;
            public ImageView imageView1;
            public ImageView imageView2;

            public ImageView driverImage1;
            public ImageView driverImage2;

            public TextView realQuantityText;
            public TextView quantityText;

            public LinearLayout driverImageLayout;
            public LinearLayout imageLayout;


            /**
             * All child views are looked up once here; `bind` then only sets text, visibility,
             * images and listeners.
             */
            public DetailsViewHolder(View itemView) {
                super(itemView);
                //最上面的产品名
                nameText = itemView.findViewById(R.id.text_product_name);
                //下面的入库数
                quantityText = itemView.findViewById(R.id.text_quantity);
                realQuantityText = itemView.findViewById(R.id.text_real_receipt_quantity);
                //司机拍摄图
                driverImage1 = itemView.findViewById(R.id.image_driver1);
                driverImage2 = itemView.findViewById(R.id.image_driver2);
                //收货图
                imageView1 = itemView.findViewById(R.id.image1);
                imageView2 = itemView.findViewById(R.id.image2);
                driverImageLayout = itemView.findViewById(R.id.layout_driver_image);
                imageLayout = itemView.findViewById(R.id.layout_img);

            }

            //绑定图片数据
            public void bind(BuyInfoNewBean.DataBean.RECLISTBean.DetailsBean bean, int position) {
                //绑定产品名称和进货数字符串
                nameText.setText(bean.getCOMMODITY_NAME().trim());
                quantityText.setText("门店入库数:" + bean.getRECEIPT_QUANTITY() + bean.getUNIT());

                // The actual quantity row is shown only when that value is non-empty. Visibility
                // is set in both branches, so a recycled row never keeps a stale state.
                if (CommonUtil.isEmpty(bean.getREAL_QUANTITY())) {
                    realQuantityText.setVisibility(View.GONE);
                } else {
                    realQuantityText.setVisibility(View.VISIBLE);
                    realQuantityText.setText("实际分货数:" + bean.getREAL_QUANTITY() + bean.getUNIT());
                }
                //司机拍摄图处理
                if(!CommonUtil.isEmpty(bean.getIMG_URL_DRIVER())){
                    if (bean.getIMG_URL_DRIVER().split(",").length == 1) {
                        driverImageLayout.setVisibility(View.VISIBLE);
                        driverImage1.setVisibility(View.VISIBLE);
                        driverImage2.setVisibility(View.GONE);
                        //显示一个图片
                        RequestCreator imageRequest = Picasso.with(context).load(CommonUtil.getImageUrl(ILSShop_BuyHistoryInfoActivity.this) + bean.getIMG_URL_DRIVER());
                        imageRequest.fit();
                        imageRequest.into(driverImage1);
                        // A tap opens `ILSShop_ImgActivity` with the photo's relative path under
                        // "img" and 16 under "tag". The listener is replaced on every bind, so a
                        // recycled row opens the current photo.
                        driverImage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ILSShop_BuyHistoryInfoActivity.this, ILSShop_ImgActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("img", bean.getIMG_URL_DRIVER());
                                bundle.putInt("tag", 16);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });


                    } else {
                        driverImageLayout.setVisibility(View.VISIBLE);
                        driverImage1.setVisibility(View.VISIBLE);
                        driverImage2.setVisibility(View.VISIBLE);

                        //绑定url图片
                        RequestCreator firstImageRequest = Picasso.with(context).load(CommonUtil.getImageUrl(ILSShop_BuyHistoryInfoActivity.this) + bean.getIMG_URL_DRIVER().split(",")[0]);
                        firstImageRequest.fit();
                        firstImageRequest.into(driverImage1);
                        RequestCreator secondImageRequest = Picasso.with(context).load(CommonUtil.getImageUrl(ILSShop_BuyHistoryInfoActivity.this) + bean.getIMG_URL_DRIVER().split(",")[1]);
                        secondImageRequest.fit();
                        secondImageRequest.into(driverImage2);

                        // Each listener splits the path again at click time and passes only its
                        // own photo's path.
                        driverImage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ILSShop_BuyHistoryInfoActivity.this, ILSShop_ImgActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("img", bean.getIMG_URL_DRIVER().split(",")[0]);
                                bundle.putInt("tag", 16);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });

                        driverImage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ILSShop_BuyHistoryInfoActivity.this, ILSShop_ImgActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("img", bean.getIMG_URL_DRIVER().split(",")[1]);
                                bundle.putInt("tag", 16);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }
                }else{
                    driverImageLayout.setVisibility(View.GONE);
                }

                //收货图处理
                if(!CommonUtil.isEmpty(bean.getIMG_URL())){
                    if (bean.getIMG_URL().split(",").length == 1) {
                        imageLayout.setVisibility(View.VISIBLE);
                        imageView1.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.GONE);
                        //显示一个图片
                        RequestCreator imageRequest = Picasso.with(context).load(CommonUtil.getImageUrl(ILSShop_BuyHistoryInfoActivity.this) + bean.getIMG_URL());
                        imageRequest.fit();
                        imageRequest.into(imageView1);
                        imageView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ILSShop_BuyHistoryInfoActivity.this, ILSShop_ImgActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("img", bean.getIMG_URL());
                                bundle.putInt("tag", 16);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });


                    } else {
                        imageLayout.setVisibility(View.VISIBLE);
                        imageView1.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.VISIBLE);

                        //绑定url图片
                        RequestCreator firstImageRequest = Picasso.with(context).load(CommonUtil.getImageUrl(ILSShop_BuyHistoryInfoActivity.this) + bean.getIMG_URL().split(",")[0]);
                        firstImageRequest.fit();
                        firstImageRequest.into(imageView1);
                        RequestCreator secondImageRequest = Picasso.with(context).load(CommonUtil.getImageUrl(ILSShop_BuyHistoryInfoActivity.this) + bean.getIMG_URL().split(",")[1]);
                        secondImageRequest.fit();
                        secondImageRequest.into(imageView2);

                        //点击查看图片
                        imageView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ILSShop_BuyHistoryInfoActivity.this, ILSShop_ImgActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("img", bean.getIMG_URL().split(",")[0]);
                                bundle.putInt("tag", 16);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });

                        imageView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ILSShop_BuyHistoryInfoActivity.this, ILSShop_ImgActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("img", bean.getIMG_URL().split(",")[1]);
                                bundle.putInt("tag", 16);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }
                }else{
                    imageLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Stores an empty token, so requests made after this carry no session. It then opens the login
     * screen and closes this one.
     */
    protected void returnToLogin(){
        PrefsUtil.putString(this, "token", "");

        Intent intent = new Intent(this, ILSShop_LoginActivity.class);
        startActivity(intent);
        finish();
    }

}
