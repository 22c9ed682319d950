/*
 * Shows the detail of one receiving record. initViews reads a PurHistoryBean.DataBean from the
 * launching intent, fills the header from it, and posts a detail request for that record's ID. The
 * reply comes back through onSucceed or onFailed under request id 1 and is forwarded to the
 * handler as message 2 or 3. Message 2 parses the JSON into PurInfoBean and refills jobList and
 * toolsList in place, and the job and tools adapters hold those same lists. Each job row nests its
 * own list of receipt lines, which load up to two driver images and two photos and open
 * ILSShop_ImgActivity on tap.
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

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.PurHistoryBean;
import com.fenravan.jjystore.mobile.beans.PurInfoBean;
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
 * The activity is its own click listener for the back button and its own RequestListener for the
 * detail request, so both kinds of callback land in the methods at the end of the class.
 */
public class ILSShop_PurchaseHistoryInfoActivity extends BaseActivity implements View.OnClickListener, RequestListener<String> {
    private RecyclerView jobRecycler;
    private RecyclerView toolsRecycler;
    private JobAdapter jobAdapter;
    private ToolsAdapter toolsAdapter;
    /**
     * Replaced by a freshly parsed bean on every successful reply; the initial empty instance is
     * only a placeholder until then.
     */
    private PurInfoBean purInfo = new PurInfoBean();
    /**
     * Handed by reference to jobAdapter in initViews and only ever cleared and refilled, never
     * reassigned, so the adapter always reads the current rows.
     */
    private List<PurInfoBean.DataBean.QueryJobBean> jobList = new ArrayList<>();
    /**
     * Shared with toolsAdapter the same way as jobList, so it must likewise be changed in place
     * rather than replaced.
     */
    private List<PurInfoBean.DataBean.RECTOOLSBean> toolsList = new ArrayList<>();
    public TextView nameText;
    public TextView stateText;
    public TextView receiptNameText;
    public TextView receiptDateText;
    public TextView emptyToolsText;
    public TextView footerView;

    /**
     * A Handler built without a Looper argument binds to the thread that creates the activity, the
     * main thread, so the view updates in handleMessage run on the UI thread whatever thread
     * posted the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 carries the response body and message 3 carries an error text; any other
            // value is ignored.
            switch (msg.what) {
                case 2:
                    String json = (String) msg.obj;
                    LogUtil.print("------" + json);
                    // Both lists are emptied before the error code is checked, so a repeated reply
                    // replaces the earlier rows rather than appending to them.
                    if(jobList.size()>0){
                        jobList.clear();
                    }
                    if(toolsList.size()>0){
                        toolsList.clear();
                    }
                    purInfo = JJYStoreApp.gson.fromJson(json,PurInfoBean.class);
                    // Codes 10000 and 10001 both end the screen through logoutAndRedirect, 0 means
                    // success, and any other code shows the server's errmsg as a message.
                    if (purInfo.getErrcode() == 10001||purInfo.getErrcode() == 10000) {
                        logoutAndRedirect();
                    } else if (purInfo.getErrcode() == 0) {
                        // A successful reply with no data returns here without touching any view,
                        // even though both lists were already cleared above.
                        if (purInfo.getData() == null) {
                            return;
                        }

                        // A non-null tools array shows the recycler and hides the placeholder
                        // text; a null array does the reverse. An empty but non-null array still
                        // shows the recycler, just with zero rows.
                        if(purInfo.getData().getRECTOOLS()!=null){
                            emptyToolsText.setVisibility(View.GONE);
                            toolsRecycler.setVisibility(View.VISIBLE);
                            toolsList.addAll(purInfo.getData().getRECTOOLS());
                            // getAdapter returns the toolsAdapter attached in initViews, which
                            // reads toolsList directly, so the notify call is enough to redraw it.
                            toolsRecycler.getAdapter().notifyDataSetChanged();
                        }else{
                            emptyToolsText.setVisibility(View.VISIBLE);
                            toolsRecycler.setVisibility(View.GONE);
                        }

                        // With no else branch, a null job array leaves the job list visible but
                        // empty after the clear above.
                        if (purInfo.getData().getQuery_job() != null) {
                            jobList.addAll(purInfo.getData().getQuery_job());
                            jobRecycler.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        CommonUtil.showMessage(ILSShop_PurchaseHistoryInfoActivity.this, purInfo.getErrmsg());
                    }
                    break;

                // The failure path only reports the text; it leaves both lists and all views as
                // they were.
                case 3:
                    String errmsg = (String) msg.obj;
                    CommonUtil.showMessage(ILSShop_PurchaseHistoryInfoActivity.this,errmsg);
                    break;
            }
        }
    };

    private TextView backButton;
    private TextView titleText;

    /**
     * Must run after setContentView, since every view is looked up here. The launching intent must
     * carry extras holding a serializable PurHistoryBean.DataBean under "info", because dataBean
     * is dereferenced without a null check.
     */
    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        nameText = (TextView) findViewById(R.id.name_text);
        stateText = (TextView) findViewById(R.id.state_text);
        receiptNameText = (TextView) findViewById(R.id.receipt_name_text);
        receiptDateText = (TextView) findViewById(R.id.receipt_date_text);
        emptyToolsText = (TextView) findViewById(R.id.empty_tools_text);
        footerView = (TextView) findViewById(R.id.footer_view);
        jobRecycler = (RecyclerView) findViewById(R.id.job_recycler);
        toolsRecycler = (RecyclerView) findViewById(R.id.tools_recycler);
        backButton = (TextView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title);

        backButton.setVisibility(View.VISIBLE);
        // The footer view is hidden on this screen.
        footerView.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        titleText.setText("收货详情");

        PurHistoryBean.DataBean dataBean = (PurHistoryBean.DataBean) bundle.getSerializable("info");

        // The request goes out before the adapters below are attached. Even if the reply came back
        // at once, handleMessage runs from the main thread's queue, so it cannot run until
        // initViews has finished attaching them.
        requestDetail(String.valueOf(dataBean.getID()));

        // The name shown comes from the stored preference "name", not from the record bean.
        nameText.setText(PrefsUtil.get(this,"name"));
        String state = "";

        // STORE_STATE codes "10" through "60" each map to one fixed label. Any other value,
        // including null, leaves state as the empty string, so the state text is blank.
        if ("10".equals(dataBean.getSTORE_STATE())) {

            state = "门店未确认";
        } else if ("20".equals(dataBean.getSTORE_STATE())) {
            state = "现场收货";
        } else if ("30".equals(dataBean.getSTORE_STATE())) {
            state = "非现场收货";
        } else if ("40".equals(dataBean.getSTORE_STATE())) {
            state = "系统自动收货";
        } else if ("50".equals(dataBean.getSTORE_STATE())) {
            state = "已推送DC未确认";
        } else if ("60".equals(dataBean.getSTORE_STATE())) {
            state = "DC确认完成";
        }
        stateText.setText(state);

        String goods_time = dataBean.getGOODS_RECEIPT_TIME();
        receiptNameText.setText("收货人: "+dataBean.getGOODS_RECEIPT_NAME());
        // When the receipt time is empty, the label is shown with nothing after it; otherwise the
        // time goes through CommonUtil.formatDate.
        receiptDateText.setText("收货日期: "+ (!CommonUtil.isEmpty(goods_time)?CommonUtil.formatDate(goods_time):""));

        // Returning false from canScrollVertically stops this list from scrolling on its own.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        jobRecycler.setLayoutManager(manager);
        jobAdapter = new JobAdapter(this,jobList);
        jobRecycler.setAdapter(jobAdapter);
        // Only the job list gets a divider decoration; the tools list below has none.
        jobRecycler.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.line_bg_item));

        // A second manager instance is needed because a LayoutManager can be attached to only one
        // RecyclerView at a time.
        LinearLayoutManager manager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        toolsRecycler.setLayoutManager(manager2);
        toolsAdapter = new ToolsAdapter(this,toolsList);
        toolsRecycler.setAdapter(toolsAdapter);
    }

    /**
     * POSTs the stored token and the record ID as PID. The what value 1 is the id that onSucceed
     * and onFailed switch on, so the two must be changed together.
     */
    protected void requestDetail(String id) {
        // Only prints the stored "unameid" value to standard output; the request does not use it.
        System.out.println("----"+PrefsUtil.get(this,"unameid"));
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/GetReceivingInformation_ToolsDetails", RequestMethod.POST);
        request.add("token", PrefsUtil.get(this, "token"));
        request.add("PID", id);
        RequestManager.getInstance().addWithActivity(this, 1, request, this, true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilsshop_purchasehistoryinfo_act);

        initViews();
    }

    /**
     * Overwrites the stored token with an empty string, opens the login screen and finishes this
     * activity, so going back does not return to this screen.
     */
    protected void logoutAndRedirect() {
        PrefsUtil.put(this, "token", "");
        Intent intent = new Intent(this, ILSShop_LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * One row per job: the invoice text above a nested list of the receipt lines under that job.
     */
    class JobAdapter extends RecyclerView.Adapter<JobAdapter.JobHolder> {
        private Context context;
        private List<PurInfoBean.DataBean.QueryJobBean> items;

        public JobAdapter(Context context, List<PurInfoBean.DataBean.QueryJobBean> items) {
            this.context = context;
            this.items = items;
        }

        public class JobHolder extends RecyclerView.ViewHolder {
            private TextView invoiceText;
            private RecyclerView itemRecycler;

            public JobHolder(View itemView) {
                super(itemView);

                invoiceText = (TextView) itemView.findViewById(R.id.invoice_text);
                itemRecycler = (RecyclerView) itemView.findViewById(R.id.item_recycler);
            }

            /**
             * Each bind builds a new LayoutManager and a new ReceiptInfoAdapter for the item's
             * RECINFO list, so a recycled holder shows the lines of the job it is bound to now.
             * The position argument is not used.
             */
            public void bind(PurInfoBean.DataBean.QueryJobBean item, int position) {
                invoiceText.setText(item.getINVOICE());
                LinearLayoutManager manager = new LinearLayoutManager(ILSShop_PurchaseHistoryInfoActivity.this);
                itemRecycler.setLayoutManager(manager);
                itemRecycler.addItemDecoration(new DividerItemDecoration(ILSShop_PurchaseHistoryInfoActivity.this, 0, R.drawable.line_bg_item_shape));

                // If getRECINFO returns null, the nested list shows zero rows, because
                // getItemCount guards against a null list.
                ReceiptInfoAdapter adapter = new ReceiptInfoAdapter(ILSShop_PurchaseHistoryInfoActivity.this, item.getRECINFO());
                itemRecycler.setAdapter(adapter);
            }
        }

        @Override
        public JobHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_job, parent, false);
            return new JobHolder(view);
        }

        @Override
        public void onBindViewHolder(JobHolder holder, int position) {
            holder.bind(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of failing.
            return items != null ? items.size() : 0;
        }
    }

    /**
     * Binds one receipt line: the name with quantity and unit, the unit price, and optional driver
     * images and photos that open full screen when tapped.
     */
    class ReceiptInfoAdapter extends RecyclerView.Adapter<ReceiptInfoAdapter.ReceiptInfoHolder> {
        private Context context;
        private List<PurInfoBean.DataBean.QueryJobBean.RECINFOBean> items;

        public ReceiptInfoAdapter(Context context, List<PurInfoBean.DataBean.QueryJobBean.RECINFOBean> items) {
            this.context = context;
            this.items = items;
        }

        public class ReceiptInfoHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView priceText;
            public ImageView driverImageFirst;
            public ImageView driverImageSecond;
            public ImageView photoImageFirst;
            public ImageView photoImageSecond;
            public LinearLayout driverLayout;
            public LinearLayout photoLayout;

            public ReceiptInfoHolder(View itemView) {
                super(itemView);

                nameText = (TextView) itemView.findViewById(R.id.commodity_name_text);
                priceText = (TextView) itemView.findViewById(R.id.price_text);
                driverImageFirst = (ImageView) itemView.findViewById(R.id.driver_image_first);
                driverImageSecond = (ImageView) itemView.findViewById(R.id.driver_image_second);
                photoImageFirst = (ImageView) itemView.findViewById(R.id.photo_image_first);
                photoImageSecond = (ImageView) itemView.findViewById(R.id.photo_image_second);
                driverLayout = (LinearLayout) itemView.findViewById(R.id.driver_layout);
                photoLayout = (LinearLayout) itemView.findViewById(R.id.photo_layout);
            }

            public void bind(PurInfoBean.DataBean.QueryJobBean.RECINFOBean item, int position) {
                // The trimmed name, two spaces, then the quantity and unit with no space between
                // them. For example, "Rice " with quantity 3 and unit "kg" gives "Rice  3kg".
                nameText.setText(item.getCOMMODITY_NAME().trim()+"  "+item.getRECEIPT_QUANTITY()+item.getUNIT());
                // The price is forced visible on every bind, so a recycled holder never keeps an
                // earlier visibility state.
                priceText.setVisibility(View.VISIBLE);
                priceText.setText("单价:"+item.getUNIT_PRICE()+"元");
                //司机图片
                if(!CommonUtil.isEmpty(item.getIMG_URL_DRIVER())){
                    // IMG_URL_DRIVER is a comma-separated list of relative paths. One entry shows
                    // one image; two or more show only the first two, so "a.jpg,b.jpg,c.jpg"
                    // displays a.jpg and b.jpg. A trailing comma, as in "a.jpg,", still gives
                    // length 1, because split drops trailing empty strings.
                    if(item.getIMG_URL_DRIVER().split(",").length ==1){
                        driverLayout.setVisibility(View.VISIBLE);
                        driverImageFirst.setVisibility(View.VISIBLE);
                        driverImageSecond.setVisibility(View.GONE);

                        // The full URL is the image base URL followed by the stored path. fit()
                        // resizes the decoded image to the ImageView's measured bounds.
                        com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(context).load(CommonUtil.getImageBaseUrl(ILSShop_PurchaseHistoryInfoActivity.this) +item.getIMG_URL_DRIVER());
                        requestCreator.fit();
                        requestCreator.into(driverImageFirst);

                        // The listener is replaced on every bind, so a recycled holder opens the
                        // current item's image rather than an earlier one.
                        driverImageFirst.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ILSShop_PurchaseHistoryInfoActivity.this,ILSShop_ImgActivity.class);
                                Bundle bundle = new Bundle();
                                // Passes the relative path, without the base URL, under "img"
                                // together with tag 16.
                                bundle.putString("img", item.getIMG_URL_DRIVER());
                                bundle.putInt("tag", 16);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }else{
                        // In this branch the driver layout is made visible again, so a holder
                        // recycled from a row where it was hidden shows it.
                        driverLayout.setVisibility(View.VISIBLE);
                        driverImageFirst.setVisibility(View.VISIBLE);
                        driverImageSecond.setVisibility(View.VISIBLE);

                        // Index 0 and index 1 are both safe here, because this branch runs only
                        // when the split gave at least two entries.
                        com.squareup.picasso.RequestCreator requestCreator =com.squareup.picasso.Picasso.with(context).load(CommonUtil.getImageBaseUrl(ILSShop_PurchaseHistoryInfoActivity.this) +item.getIMG_URL_DRIVER().split(",")[0]);
                        requestCreator.fit();
                        requestCreator.into(driverImageFirst);
                        com.squareup.picasso.RequestCreator requestCreator2 = com.squareup.picasso.Picasso.with(context).load(CommonUtil.getImageBaseUrl(ILSShop_PurchaseHistoryInfoActivity.this) +item.getIMG_URL_DRIVER().split(",")[1]);
                        requestCreator2.fit();
                        requestCreator2.into(driverImageSecond);

                        driverImageFirst.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ILSShop_PurchaseHistoryInfoActivity.this,ILSShop_ImgActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("img", item.getIMG_URL_DRIVER().split(",")[0]);
                                bundle.putInt("tag", 16);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });


                        // Opens the second path, matching the image loaded into driverImageSecond
                        // above.
                        driverImageSecond.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ILSShop_PurchaseHistoryInfoActivity.this,ILSShop_ImgActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("img", item.getIMG_URL_DRIVER().split(",")[1]);
                                bundle.putInt("tag", 16);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }
                }else{
                    // An empty or absent driver string hides the whole driver block. The listeners
                    // set by an earlier bind stay on the hidden views.
                    driverLayout.setVisibility(View.GONE);
                }

                //照片
                if(!CommonUtil.isEmpty(item.getIMG_URL())){
                    // Photos follow the same rules as driver images: one entry fills the first
                    // slot, and two or more fill both slots with the first two entries.
                    if(item.getIMG_URL().split(",").length  ==1){
                        photoLayout.setVisibility(View.VISIBLE);
                        photoImageFirst.setVisibility(View.VISIBLE);
                        photoImageSecond.setVisibility(View.GONE);


                        // In the single-entry case the whole IMG_URL string is appended to the
                        // base URL, not the split result.
                        com.squareup.picasso.RequestCreator requestCreator =com.squareup.picasso.Picasso.with(context).load(CommonUtil.getImageBaseUrl(ILSShop_PurchaseHistoryInfoActivity.this) +item.getIMG_URL());
                        requestCreator.fit();
                        requestCreator.into(photoImageFirst);

                        photoImageFirst.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(ILSShop_PurchaseHistoryInfoActivity.this,ILSShop_ImgActivity.class);
                                Bundle bundle = new Bundle();
                                // As with the driver image, only the relative path is passed on,
                                // with the same tag 16.
                                bundle.putString("img", item.getIMG_URL());
                                bundle.putInt("tag", 16);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }else{
                        // As with the driver images, photoLayout is set visible on the
                        // two-image path.
                        photoLayout.setVisibility(View.VISIBLE);
                        photoImageFirst.setVisibility(View.VISIBLE);
                        photoImageSecond.setVisibility(View.VISIBLE);


                        com.squareup.picasso.RequestCreator requestCreator =com.squareup.picasso.Picasso.with(context).load(CommonUtil.getImageBaseUrl(ILSShop_PurchaseHistoryInfoActivity.this) +item.getIMG_URL().split(",")[0]);
                        requestCreator.fit();
                        requestCreator.into(photoImageFirst);


                        com.squareup.picasso.RequestCreator requestCreator2 =com.squareup.picasso.Picasso.with(context).load(CommonUtil.getImageBaseUrl(ILSShop_PurchaseHistoryInfoActivity.this)  + item.getIMG_URL().split(",")[1]);
                        requestCreator2.fit();
                        requestCreator2.into(photoImageSecond);

                        photoImageFirst.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ILSShop_PurchaseHistoryInfoActivity.this,ILSShop_ImgActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("img", item.getIMG_URL().split(",")[0]);
                                bundle.putInt("tag", 16);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });

                        photoImageSecond.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ILSShop_PurchaseHistoryInfoActivity.this,ILSShop_ImgActivity.class);
                                Bundle bundle = new Bundle();
                                // Uses the second entry so the tap opens the same image that
                                // photoImageSecond shows.
                                bundle.putString("img", item.getIMG_URL().split(",")[1]);
                                bundle.putInt("tag", 16);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }
                }else{
                    // Hides the whole photo block when IMG_URL is empty or absent.
                    photoLayout.setVisibility(View.GONE);
                }



            }
        }


        @Override
        public ReceiptInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_receipt_info, parent, false);
            return new ReceiptInfoHolder(view);
        }

        @Override
        public void onBindViewHolder(ReceiptInfoHolder holder, int position) {
            holder.bind(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    /**
     * One row per returning tool: its name, count and status text.
     */
    class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ToolsHolder> {
        private Context context;
        private List<PurInfoBean.DataBean.RECTOOLSBean> items;

        public ToolsAdapter(Context context, List<PurInfoBean.DataBean.RECTOOLSBean> items) {
            this.context = context;
            this.items = items;
        }

        public class ToolsHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView numText;
            public TextView statText;

            public ToolsHolder(View itemView) {
                super(itemView);

                nameText = (TextView) itemView.findViewById(R.id.tools_name_text);
                numText = (TextView) itemView.findViewById(R.id.num_text);
                statText = (TextView) itemView.findViewById(R.id.stat_text);
            }

            public void bind(PurInfoBean.DataBean.RECTOOLSBean item, int position) {
                // All three fields are set on every bind, so a recycled row always shows the
                // current tool.
                nameText.setText(item.getCARGOTOOLS_NAME());
                numText.setText(item.getCARGOTOOLS_NUM());
                statText.setText(item.getSTAT_CN());
            }
        }

        @Override
        public ToolsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_tools, parent, false);
            return new ToolsHolder(view);
        }

        @Override
        public void onBindViewHolder(ToolsHolder holder, int position) {
            holder.bind(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    /**
     * Only request id 1 is handled. Its body is passed to the handler as message 2, so parsing and
     * view updates happen in handleMessage.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            case 1:
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = response.get();
                handler.sendMessage(msg);
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        switch (what) {
            case 1:
                Message msg = handler.obtainMessage();
                msg.what = 3;
                // Forwards the exception's message text as message 3, which handleMessage shows to
                // the user.
                msg.obj = response.getException().getMessage();
                handler.sendMessage(msg);
                break;
        }
    }

    /**
     * Only the back button is wired to this listener, and it simply finishes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
