/*
 * Drives a receiving screen for one store location and vehicle. The buyer enters a received
 * quantity for each goods line, attaches up to two driver photos per line, lists cargo tools with
 * counts, and then submits a receipt confirmation. Every network request passes this activity as
 * its listener. onSucceed and onFailed turn each request code into a message for the shared
 * handler, which parses the JSON, updates jobListBean, jobs, tools and cargoTools, and refreshes
 * the adapters. JobAdapter, BodyAdapter and GoodsAdapter nest to render the job, body and detail
 * tree, and typed quantities are written back into jobListBean. Submitting runs
 * checkReceiptAllowed, then submitReceipt, then requestReceivingPrompts, then an optional
 * comparison dialog and a confirm dialog, and ends with createReceiptConfirmation.
 */
package com.fenravan.jjystore.mobile;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.fenravan.jjystore.mobile.adapter.ItemClickListener;
import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.ILSPurchaseListNewBean;
import com.fenravan.jjystore.mobile.beans.OrderGoodsInfo;
import com.fenravan.jjystore.mobile.beans.PostDetialBean;
import com.fenravan.jjystore.mobile.beans.PostStoreBean;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
import com.fenravan.jjystore.mobile.beans.StoreBeanNew;
import com.fenravan.jjystore.mobile.beans.ToolBean;
import com.fenravan.jjystore.mobile.custom.DividerItemDecoration;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Serves as its own click listener, string-response listener and permission callback. Every
 * request below passes this instance, so all server results come back through onSucceed or
 * onFailed and are then routed to the handler.
 */
public class ILS_PurchaseNewActivity extends BaseActivity implements View.OnClickListener,RequestListener<String>, EasyPermissions.PermissionCallbacks {
    private TextView titleView,backButton,addToolButton,checkReceiptButton;
    private ImageButton actionButton;
    private RecyclerView jobRecyclerView,toolRecyclerView;
    /**
     * Output location handed to the camera app. It is saved in onSaveInstanceState and restored in
     * onCreate, so onActivityResult can still find the photo file if the activity was recreated
     * while the camera was open.
     */
    Uri photoUri;
    private JobAdapter jobAdapter;
    private ToolAdapter toolAdapter;
    /**
     * Parsed store-info response holding the job, body and detail tree. Quantity watchers write
     * into it, and submitReceipt and the photo merge read ids and image paths from it. It starts
     * as an empty bean so the handler's failure branch can call getData, which it null-checks,
     * before any response has arrived.
     */
    private ILSPurchaseListNewBean jobListBean =new ILSPurchaseListNewBean();
    private ToolBean toolBean=new ToolBean();
    /**
     * The JSON fields are filled by submitReceipt and kept here. The prompts response (message 26)
     * and the comparison dialog's OK button can then pass the same strings to the confirm dialog
     * later.
     */
    private String cacheDir,cameraDir,taskNo,carNo,orderType,storeJson,pieceListJson,toolsJson,receiptDetailsJson;
    private LinearLayout bottomBar;
    /**
     * Backing list of JobAdapter. Case 2 fills it with addAll from jobListBean, so its elements
     * are the same objects as in that tree. A flag set through jobs in case 37 is therefore what
     * GoodsAdapter sees on rebind.
     */
    private List<ILSPurchaseListNewBean.DataBean.QueryJobBean> jobs=new ArrayList<>();
    /**
     * Tool rows shown by ToolAdapter. Each row's count is mirrored from its input by a watcher,
     * and the list is serialized as toolsJson.
     */
    private List<ToolBean.DataBean> tools=new ArrayList<>();
    private StoreBeanNew.DataBean.LocationListBean location;
    /**
     * Static, so the debounce window in isFastClick is shared by every instance of this activity.
     */
    private static long lastClickTime;
    /**
     * Set by the quantity watcher on every text change, and read by case 37 to find which detail
     * the piecewise-check response belongs to. An edit in another row before that response arrives
     * moves these indices to the new row.
     */
    private int jobIndex,bodyIndex,detailIndex;


    /**
     * Catalogue of selectable cargo tools from the combo-box request; showToolPicker builds its
     * choices from it.
     */
    private List<ToolBean.DataBean> cargoTools=new ArrayList<ToolBean.DataBean>();
    /**
     * Rebuilt by submitReceipt from the visible quantity inputs, with the body ID as PID. It is
     * sent only to the receiving-prompts request.
     */
    private List<PostDetialBean> receiptDetails=new ArrayList<PostDetialBean>();
    /**
     * Rebuilt by submitReceipt with each detail's RECEIVINGINFO_ID as PID. Serialized as
     * pieceListJson, it is what the final confirmation sends as receiInfoList.
     */
    private List<PostDetialBean> pieceDetails=new ArrayList<PostDetialBean>();


    /**
     * Builds the two working directory paths under the external storage root without touching the
     * disk; createCacheDirs creates them once storage permission is held. location gets a
     * placeholder so it is non-null until initViews replaces it from the intent.
     */
    public ILS_PurchaseNewActivity() {
        cacheDir= Environment.getExternalStorageDirectory().getAbsolutePath()+"/jjycache/";
        cameraDir= Environment.getExternalStorageDirectory().getAbsolutePath()+"/JJYCamera/";
        location=new StoreBeanNew.DataBean.LocationListBean();
    }

    /**
     * Reads the "info", "car" and "ordertype" extras, so the launching intent must carry them. It
     * then wires the title bar, starts the store-info request and attaches the job and tool
     * adapters.
     */
    private void initViews(){
        Bundle bundle=getIntent().getExtras();
        location= (StoreBeanNew.DataBean.LocationListBean) bundle.getSerializable("info");
        carNo=bundle.getString("car");
        orderType=bundle.getString("ordertype");
        LogUtil.log("----"+carNo);
        LogUtil.log("--tt--"+orderType);
        backButton=(TextView)findViewById(R.id.btnBack);
        titleView=(TextView)findViewById(R.id.title);
        actionButton=(ImageButton)findViewById(R.id.btnAction);
        addToolButton=(TextView)findViewById(R.id.addToolButton);
        checkReceiptButton=(TextView)findViewById(R.id.checkReceiptButton);
        jobRecyclerView=(RecyclerView)findViewById(R.id.jobList);
        bottomBar=(LinearLayout)findViewById(R.id.bottomBar);
        toolRecyclerView=(RecyclerView)findViewById(R.id.toolList);
        // The bottom bar with the tool and submit buttons stays hidden until case 2 gets a
        // successful response with jobs.
        bottomBar.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        addToolButton.setOnClickListener(this);
        checkReceiptButton.setOnClickListener(this);
        titleView.setTextSize(18);
        titleView.setText("分货信息("+location.getLOCATION_NAME()+")");

        // Safe to send before the adapters are set below: the result reaches the main-thread
        // handler only as a queued message, which cannot run until onCreate returns.
        loadStoreInfo(carNo,location.getLOCATION_NUMBER(),orderType);

        // Both lists turn off their own vertical scrolling and leave scrolling to whatever holds
        // them; the tool list below is set up the same way.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        jobRecyclerView.setLayoutManager(layoutManager);
        jobRecyclerView.addItemDecoration(new DividerItemDecoration(this,0,R.drawable.divider_gray_vertical));
        jobAdapter=new JobAdapter(this,jobs);
        jobRecyclerView.setAdapter(jobAdapter);

        LinearLayoutManager layoutManager2=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        toolRecyclerView.setLayoutManager(layoutManager2);
        toolAdapter=new ToolAdapter(this,tools);
        toolRecyclerView.setAdapter(toolAdapter);

        // Storage permission is requested last. If it is already held the directories are created
        // now; otherwise the annotated method runs again after the grant with request code 1.
        saveToFileByPermission();
    }


    /**
     * Runs Luban on the given paths, writes output into cacheDir and leaves files under the
     * ignoreBy size of 100 KB as they are. onSuccess hands the resulting path to the handler as
     * message 20, which starts the upload on the main thread. onStart and onError do nothing, so a
     * failed compression produces no upload and no message.
     */
    private void compressPhotos(List<String> paths){
        Luban.Builder builder=Luban.with(this);
        builder.load(paths);
        builder.ignoreBy(100);
        builder.setTargetDir(cacheDir);
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                Message message=handler.obtainMessage();
                message.what=20;
                message.obj=file.getPath();
                handler.sendMessage(message);
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
        builder.launch();
    }


    /**
     * Sends the store number and the receiptDetails JSON under request code 25. onSucceed turns
     * the reply into message 26, where the flow chooses between the comparison dialog and the
     * confirm dialog.
     */
    private void requestReceivingPrompts(String storeNo,String goods){
        Request<String> request= NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)+"/Purchase/GetReceivingPrompts", RequestMethod.POST);
        request.add("token", PrefsUtil.get(this,"token"));
        request.add("STORE_NUMBER",storeNo);
        request.add("receiInfoList",goods);
        RequestManager.getInstance().addWithActivity(this, 25,request,this,true,true);
    }



    /**
     * Middle level of the tree: one row per body of a job. Each row builds its own GoodsAdapter
     * and forwards the job position as a string, so the goods watchers can find their detail in
     * jobListBean.
     */
    class BodyAdapter extends RecyclerView.Adapter<BodyAdapter.BodyViewHolder>{
        private Context context;
        private List<ILSPurchaseListNewBean.DataBean.QueryJobBean.BodyBean> bodies;
        private String jobIndexStr;

        public BodyAdapter(Context context,List<ILSPurchaseListNewBean.DataBean.QueryJobBean.BodyBean> bodies,String jobIndex){
            this.context=context;
            this.bodies=bodies;
            this.jobIndexStr=jobIndex;
        }

        @Override
        public void onBindViewHolder(BodyViewHolder holder, int position) {
            holder.bind(bodies.get(position),position);
        }

        @Override
        public BodyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(R.layout.job_body_item,parent,false);
            return new BodyViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return bodies!=null?bodies.size():0;
        }

        public class BodyViewHolder extends RecyclerView.ViewHolder{
            private TextView titleText;
            private RecyclerView goodsList;
            public BodyViewHolder(View itemView) {
                super(itemView);
                titleText=(TextView)itemView.findViewById(R.id.titleText);
                goodsList=(RecyclerView)itemView.findViewById(R.id.goodsList);
            }

            /**
             * Rebuilds the inner goods list on every bind. The body position becomes bodyIndexStr
             * for the goods rows, and the body itself is passed along so the piecewise check can
             * read CENTERNO and DEPCODE.
             */
            public void bind(ILSPurchaseListNewBean.DataBean.QueryJobBean.BodyBean body,int pos){
                titleText.setText("("+body.getBILL_TYPE_NAME()+")采购直采 "+body.getINVOICE()+body.getCENTERNAME());
                LinearLayoutManager layoutManager2=new LinearLayoutManager(ILS_PurchaseNewActivity.this);
                goodsList.setLayoutManager(layoutManager2);
                goodsList.addItemDecoration(new DividerItemDecoration(ILS_PurchaseNewActivity.this,0,R.drawable.divider_gray_vertical));
                GoodsAdapter goodsAdapter=new GoodsAdapter(ILS_PurchaseNewActivity.this,body.getDetails(),jobIndexStr,pos+"",body);
                goodsList.setAdapter(goodsAdapter);
            }
        }
    }


    /**
     * Leaf level: one row per goods detail, holding the quantity input and two photo slots. The
     * job and body indices arrive as strings and are parsed back to ints whenever the model is
     * touched.
     */
    class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder>{
        private Context context;
        private List<ILSPurchaseListNewBean.DataBean.QueryJobBean.BodyBean.DetailsBean> details;
        private String jobIndexStr,bodyIndexStr;
        private ILSPurchaseListNewBean.DataBean.QueryJobBean.BodyBean body;

        public GoodsAdapter(Context context,List<ILSPurchaseListNewBean.DataBean.QueryJobBean.BodyBean.DetailsBean> details,String jobIndex,String bodyIndex,ILSPurchaseListNewBean.DataBean.QueryJobBean.BodyBean body){
            this.context=context;
            this.details=details;
            this.jobIndexStr=jobIndex;
            this.bodyIndexStr=bodyIndex;
            this.body=body;
        }

        @Override
        public void onBindViewHolder(GoodsViewHolder holder, int position) {
            holder.bind(details.get(position),position);
        }

        @Override
        public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(R.layout.job_goods_item,parent,false);
            return new GoodsViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return details!=null?details.size():0;
        }

        public class GoodsViewHolder extends RecyclerView.ViewHolder{
            public TextView nameView,priceView;
            public ImageView photoView1,photoView2;
            public EditText quantityInput;

            public GoodsViewHolder(View itemView) {
                super(itemView);
                nameView=(TextView)itemView.findViewById(R.id.goodsName);
                priceView=(TextView)itemView.findViewById(R.id.goodsPrice);
                quantityInput=(EditText)itemView.findViewById(R.id.quantityInput);
                photoView1=(ImageView)itemView.findViewById(R.id.photoView1);
                photoView2=(ImageView)itemView.findViewById(R.id.photoView2);
            }

            public void bind(final ILSPurchaseListNewBean.DataBean.QueryJobBean.BodyBean.DetailsBean detail,final int pos){
                // IMG_URL_DRIVER is a comma-separated list of relative paths, each appended to the
                // image base URL. With one entry only photoView1 loads; with two, for example
                // "a.jpg,b.jpg", photoView1 gets base+"a.jpg" and photoView2 gets base+"b.jpg".
                // Any other count loads nothing.
                if(!CommonUtil.isEmpty(detail.getIMG_URL_DRIVER())){
                    if(detail.getIMG_URL_DRIVER().split(",").length==1){
                        com.squareup.picasso.RequestCreator imageRequest=Picasso.with(context).load(CommonUtil.getImageBaseUrl(ILS_PurchaseNewActivity.this)+detail.getIMG_URL_DRIVER());
                        imageRequest.fit();
                        imageRequest.placeholder(R.drawable.load_default);
                        imageRequest.into(photoView1);
                    }else if(detail.getIMG_URL_DRIVER().split(",").length==2){
                        com.squareup.picasso.RequestCreator imageRequest=Picasso.with(context).load(CommonUtil.getImageBaseUrl(ILS_PurchaseNewActivity.this)+detail.getIMG_URL_DRIVER().split(",")[0]);
                        imageRequest.fit();
                        imageRequest.placeholder(R.drawable.load_default);
                        imageRequest.into(photoView1);

                        com.squareup.picasso.RequestCreator imageRequest2=Picasso.with(context).load(CommonUtil.getImageBaseUrl(ILS_PurchaseNewActivity.this)+detail.getIMG_URL_DRIVER().split(",")[1]);
                        imageRequest2.fit();
                        imageRequest2.placeholder(R.drawable.load_default2);
                        imageRequest2.into(photoView2);
                    }
                }
                nameView.setText(detail.getGOODS_NAME()+"("+detail.getGOODS_NO()+")");
                // The watcher from an earlier bind is kept in the view tag and removed first.
                // Otherwise a recycled holder would keep writing into another detail's
                // RECEIPT_QUANTITY when setText runs below.
                if(quantityInput.getTag() instanceof TextWatcher){
                    quantityInput.removeTextChangedListener((TextWatcher)quantityInput.getTag());
                }
                // The watcher captures jobIndexStr, bodyIndexStr and pos of this binding, which is
                // how typed text finds its way back to the right detail in jobListBean.
                TextWatcher textWatcher=new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The row position is recorded before the empty check, so clearing a field
                        // still updates the indices that case 37 uses.
                        jobIndex=Integer.parseInt(jobIndexStr);
                        bodyIndex=Integer.parseInt(bodyIndexStr);
                        detailIndex=pos;

                        if(CommonUtil.isEmpty(s.toString())){
                            return;
                        }

                        // A trailing dot means the user has started a decimal. That sends the
                        // piecewise-goods check (request 36), and a non-zero errcode in the reply
                        // marks the detail as piecewise in case 37.
                        char[] cs=s.toString().toCharArray();
                        if(".".equals(String.valueOf(cs[cs.length-1]))){
                            checkPiecewiseGoods(body.getCENTERNO(), body.getDEPCODE(), detail.getGOODS_NO(), detail.getGOODS_NAME());
                        }

                        // Caps the text at two decimals. For "1.234" the dot index is 1 and the
                        // length is 5, so 5-1-1=3 is over 2 and the text becomes
                        // substring(0,4)="1.23". setText fires this watcher again with the shorter
                        // text, which then passes.
                        if (s.toString().contains(".")) {
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0, s.toString().indexOf(".") + 2+1);
                                quantityInput.setText(s);
                                quantityInput.setSelection(s.length());
                            }
                        }
                        // A lone "." is turned into "0." and the cursor is placed after it, at
                        // index 2.
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            quantityInput.setText(s);
                            quantityInput.setSelection(2);
                        }

                        // A leading zero followed by anything but a dot is cut back to "0": "05"
                        // becomes "0", while "0.5" is kept.
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                quantityInput.setText(s.subSequence(0, 1));
                                quantityInput.setSelection(1);
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Copies the text into the model after every change, including an empty
                        // string. The model is what bind restores from when the row is recycled.
                        jobListBean.getData().getQuery_job().get(Integer.parseInt(jobIndexStr)).getBody().get(Integer.parseInt(bodyIndexStr)).getDetails().get(pos).setRECEIPT_QUANTITY(s.toString());
                    }
                };
                quantityInput.addTextChangedListener(textWatcher);
                quantityInput.setTag(textWatcher);
                // The watcher is already attached here, so the setText calls below also run it.
                // For a piecewise detail holding "3.5", the field shows "3" and afterTextChanged
                // stores "3" back into RECEIPT_QUANTITY. A non-piecewise value that is empty or
                // zero is shown as a blank field.
                if(detail.isCheckPiecewise()){
                    if(!CommonUtil.isEmpty(detail.getRECEIPT_QUANTITY())){
                        String qq=detail.getRECEIPT_QUANTITY();
                        // piecewise goods show only the integer part
                        String qq2=qq.contains(".")?qq.substring(0,qq.indexOf(".")):qq;
                        quantityInput.setText(qq2);
                        quantityInput.setSelection(quantityInput.getText().toString().length());
                    }
                }else {
                    quantityInput.setText(CommonUtil.isEmptyOrZero(detail.getRECEIPT_QUANTITY())?"":detail.getRECEIPT_QUANTITY());
                }
                priceView.setText("单价: "+detail.getPRICE()+"元");
                // Starts the camera flow, then stores "pindex" as "job--body--pos--slot", for
                // example "0--2--1--one". The camera result comes back later, so the key is in
                // place when case 13 reads it to merge the uploaded path.
                photoView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraTask();
                        PrefsUtil.put(ILS_PurchaseNewActivity.this,"pindex",jobIndexStr+"--"+bodyIndexStr+"--"+pos+"--one");
                    }
                });
                photoView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraTask();
                        PrefsUtil.put(ILS_PurchaseNewActivity.this,"pindex",jobIndexStr+"--"+bodyIndexStr+"--"+pos+"--two");
                    }
                });
            }
        }
    }


    /**
     * Top level of the tree: one row per delivery job. jobList is the same list object as the
     * field jobs, so the handler's clear and addAll followed by notifyDataSetChanged are shown
     * here directly.
     */
    class JobAdapter extends RecyclerView.Adapter<JobAdapter.JobViewHolder>{

        private Context context;
        private List<ILSPurchaseListNewBean.DataBean.QueryJobBean> jobList;
        public JobAdapter(Context context,List<ILSPurchaseListNewBean.DataBean.QueryJobBean> jobs){
            this.context=context;
            this.jobList=jobs;
        }

        @Override
        public void onBindViewHolder(JobViewHolder holder, int position) {
            holder.bind(jobList.get(position),position);
        }

        @Override
        public JobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(R.layout.job_item,parent,false);
            return new JobViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return jobList!=null?jobList.size():0;
        }

        public class JobViewHolder extends RecyclerView.ViewHolder{
            private TextView dateView;
            private RecyclerView bodyList;
            public JobViewHolder(View itemView) {
                super(itemView);
                dateView=(TextView)itemView.findViewById(R.id.dateView);
                bodyList=(RecyclerView)itemView.findViewById(R.id.bodyList);
            }

            public void bind(ILSPurchaseListNewBean.DataBean.QueryJobBean job,int pos){
                // Keeps only the text before the first space of DELIVERY_DATE, which drops any
                // time part.
                dateView.setText(job.getDELIVERY_DATE().split(" ")[0]);

                LinearLayoutManager layoutManager=new LinearLayoutManager(ILS_PurchaseNewActivity.this);
                bodyList.setLayoutManager(layoutManager);
                bodyList.addItemDecoration(new DividerItemDecoration(ILS_PurchaseNewActivity.this,0,R.drawable.divider_gray_vertical));

                // The job position is passed down as a string and becomes the first index into
                // query_job for every goods watcher and photo key beneath it.
                BodyAdapter bodyAdapter=new BodyAdapter(ILS_PurchaseNewActivity.this,job.getBody(),pos+"");
                bodyList.setAdapter(bodyAdapter);
            }
        }
    }

    private boolean hasCameraPermission(){
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }

    /**
     * Returns true for a click within 1000 ms of the last accepted one. Only accepted clicks
     * update lastClickTime, so a burst of taps is measured from the first. For example, with an
     * accept at 5000, a tap at 5600 (difference 600) is ignored and a tap at 6200 (difference
     * 1200) is accepted. A difference of zero or less counts as not fast.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Does nothing unless external storage is mounted. It creates the camera and cache directories
     * if absent and ignores the results of mkdirs.
     */
    private void createCacheDirs(){
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return;
        }

        File file_camera=new File(cameraDir);
        if(!file_camera.exists()){
            file_camera.mkdirs();
        }
        File file=new File(cacheDir);
        if(!file.exists()){
            file.mkdirs();
        }
    }

    /**
     * Fetches the jobs, bodies, details and pre-assigned tools for this vehicle, store and bill
     * type under request code 1. Success becomes message 2 and failure message 3.
     */
    protected void loadStoreInfo(String carNoStr,String storeNumber,String type){
        Request<String> request=NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)+"/Purchase/GetStoreInfo_LoadCargo_Buyer", RequestMethod.POST);
        request.add("token",PrefsUtil.get(this,"token"));
        request.add("LICENSE_NUMBER",carNoStr);
        request.add("STORE_NUMBER",storeNumber);
        request.add("billType",type);
        request.add("UserId",PrefsUtil.get(this,"unameid"));
        LogUtil.log("------"+carNoStr);
        LogUtil.log("------"+storeNumber);
        LogUtil.log("------"+PrefsUtil.get(this,"unameid"));
        RequestManager.getInstance().addWithActivity(this,1,request,this,true,true);
    }

    /**
     * Request code 4. Its success (message 5) refreshes the catalogue and then appends one blank
     * tool row for the user to fill in, which is how the add-tool button works.
     */
    protected void loadCargoTools(){
        Request<String> request= NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)+"/Purchase/GetDdpCargoToolComBoxList", RequestMethod.POST);
        request.add("token",PrefsUtil.get(this,"token"));
        RequestManager.getInstance().addWithActivity(this,4,request,ILS_PurchaseNewActivity.this,true,true);
    }


    /**
     * Same endpoint under code 30. Message 31 only refreshes the catalogue, which lets the picker
     * offer choices for tool rows that came pre-filled with the store info.
     */
    protected void loadCargoToolsForCheck(){
        Request<String> request= NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)+"/Purchase/GetDdpCargoToolComBoxList", RequestMethod.POST);
        request.add("token",PrefsUtil.get(this,"token"));
        RequestManager.getInstance().addWithActivity(this,30,request,ILS_PurchaseNewActivity.this,true,false);
    }

    /**
     * Asks whether a goods item, identified by center, department and code, must be received in
     * whole units. Code 36 maps to message 37 on success and 38 on failure.
     */
    protected void checkPiecewiseGoods(String centerNo,String depCode,String pluCode,String fName){
        Request<String> request=NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)+"/Purchase/CheckedPiecewiseGoods_Buyer", RequestMethod.POST);
        request.add("token",PrefsUtil.get(this,"token"));
        request.add("centerno",centerNo);
        request.add("depcode",depCode);
        request.add("plucode",pluCode);
        request.add("fname",fName);
        RequestManager.getInstance().addWithActivity(this,36,request,this,true,false);
    }

    /**
     * Final submission under code 9. On errcode 0, message 10 closes the screen; other errcodes
     * show the server message.
     */
    protected void createReceiptConfirmation(String receiInfo,String receiInfoList,String receiTools,String billType){
        Request<String> request=NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)+"/Purchase/CreateReceiptConfirmation_Buyer", RequestMethod.POST);
        request.add("token",PrefsUtil.get(this,"token"));
        request.add("receiInfo",receiInfo);
        request.add("receiInfoList",receiInfoList);
        request.add("receiTools",receiTools);
        request.add("billType",billType);
        RequestManager.getInstance().addWithActivity(this,9,request,this,true,true);
    }

    /**
     * Server gate checked before any local validation. Message 34 runs submitReceipt only when the
     * response data is the string "true", and otherwise shows a dialog.
     */
    protected void checkReceiptAllowed(){
        Request<String> request=NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)+"/Purchase/IsAllowReceipt_Buyer", RequestMethod.POST);
        request.add("token",PrefsUtil.get(this,"token"));
        RequestManager.getInstance().addWithActivity(this,33,request,this,true,false);
    }

    /**
     * Validates the visible tool rows and goods inputs and builds two detail lists and the store
     * header as JSON. After checking that there is something to receive and that no tool repeats,
     * it sends the prompts request. Any failed check shows a warning and returns before a request
     * is made.
     */
    public void submitReceipt(){
        if(cargoTools!=null){
            // Child view i is taken as tools position i. Its entered count is copied into that
            // bean after the name and a non-zero count are checked.
            for (int i=0;i<toolRecyclerView.getChildCount();i++){
                LinearLayout toolItem=(LinearLayout)toolRecyclerView.getChildAt(i);
                TextView nameView=(TextView)toolItem.findViewById(R.id.name);
                EditText quantityInput=(EditText)toolItem.findViewById(R.id.quantityInput);
                if(CommonUtil.isEmpty(nameView.getText().toString())){
                    CommonUtil.showWarning(this,"请选择载具");
                    return;
                }
                if(CommonUtil.isEmptyOrZero(quantityInput.getText().toString())){
                    CommonUtil.showWarning(this,"请填写载具数量");
                    return;
                }
                tools.get(i).setCARGOTOOLS_NUM(quantityInput.getText().toString());
            }
        }

        // Both lists are cleared so that a repeated submit rebuilds them instead of appending to
        // the previous attempt.
        if(receiptDetails.size()>0){
            receiptDetails.clear();
        }
        if(pieceDetails.size()>0){
            pieceDetails.clear();
        }
        // Walks the three nested lists by child view and uses the child indices i, k and m as
        // indices into query_job, body and details.
        for (int i=0;i<jobRecyclerView.getChildCount();i++){
            LinearLayout job=(LinearLayout) jobRecyclerView.getChildAt(i);
            RecyclerView bodiesList=(RecyclerView) job.findViewById(R.id.bodyList);
            for (int k=0;k<bodiesList.getChildCount();k++){
                LinearLayout body=(LinearLayout) bodiesList.getChildAt(k);
                RecyclerView goodsList=(RecyclerView) body.findViewById(R.id.goodsList);
                for (int m=0;m<goodsList.getChildCount();m++){
                    LinearLayout goods=(LinearLayout) goodsList.getChildAt(m);
                    EditText quantityInput=(EditText) goods.findViewById(R.id.quantityInput);
                    if(!CommonUtil.isEmpty(quantityInput.getText().toString())){
                        // Text that is non-empty but that CommonUtil treats as zero stops the
                        // whole submit with a warning, rather than being skipped.
                        if(CommonUtil.isEmptyOrZero(quantityInput.getText().toString())){
                            CommonUtil.showWarning(this,"收货数量不能为0");
                            return;
                        }
                        String ProductID=jobListBean.getData().getQuery_job().get(i).getBody().get(k).getDetails().get(m).getID()+"";
                        String POID=jobListBean.getData().getQuery_job().get(i).getBody().get(k).getID()+"";
                        PostDetialBean postDetialBean=new PostDetialBean();
                        postDetialBean.setID(ProductID);
                        postDetialBean.setPID(POID);
                        postDetialBean.setRECEIPT_QUANTITY(quantityInput.getText().toString());
                        postDetialBean.setCREATE_USER(PrefsUtil.get(this,"unameid"));
                        postDetialBean.setIMG_URL_DRIVER(jobListBean.getData().getQuery_job().get(i).getBody().get(k).getDetails().get(m).getIMG_URL_DRIVER());
                        receiptDetails.add(postDetialBean);
                    }
                }
            }
        }

        // Second pass over the same views. A piecewise detail whose text contains a dot stops the
        // submit, and rows that are empty or zero are skipped without a warning.
        for (int i=0;i<jobRecyclerView.getChildCount();i++){
            LinearLayout job=(LinearLayout) jobRecyclerView.getChildAt(i);
            RecyclerView bodiesList=(RecyclerView) job.findViewById(R.id.bodyList);
            for (int k=0;k<bodiesList.getChildCount();k++){
                LinearLayout body=(LinearLayout) bodiesList.getChildAt(k);
                RecyclerView goodsList=(RecyclerView) body.findViewById(R.id.goodsList);
                for (int m=0;m<goodsList.getChildCount();m++){
                    LinearLayout goods=(LinearLayout) goodsList.getChildAt(m);
                    EditText quantityInput=(EditText) goods.findViewById(R.id.quantityInput);
                    if(jobListBean.getData().getQuery_job().get(i).getBody().get(k).getDetails().get(m).isCheckPiecewise()){
                        if(quantityInput.getText().toString().contains(".")){
                            CommonUtil.showWarning(this,jobListBean.getData().getQuery_job().get(i).getBody().get(k).getDetails().get(m).getGOODS_NAME()+"为计件商品，收货量不能是小数");
                            return;
                        }
                    }

                    if(!CommonUtil.isEmptyOrZero(quantityInput.getText().toString())){
                        String ProductID=jobListBean.getData().getQuery_job().get(i).getBody().get(k).getDetails().get(m).getID()+"";
                        String POID=jobListBean.getData().getQuery_job().get(i).getBody().get(k).getDetails().get(m).getRECEIVINGINFO_ID();
                        PostDetialBean postDetialBean=new PostDetialBean();
                        postDetialBean.setID(ProductID);
                        postDetialBean.setPID(POID);
                        postDetialBean.setRECEIPT_QUANTITY(quantityInput.getText().toString());
                        postDetialBean.setCREATE_USER(PrefsUtil.get(this,"unameid"));
                        postDetialBean.setIMG_URL_DRIVER(jobListBean.getData().getQuery_job().get(i).getBody().get(k).getDetails().get(m).getIMG_URL_DRIVER());
                        pieceDetails.add(postDetialBean);
                    }
                }
            }
        }

        PostStoreBean postStoreBean=new PostStoreBean();
        postStoreBean.setSTORE_NUMBER(location.getLOCATION_NUMBER());
        postStoreBean.setSTORE_NAME(location.getLOCATION_NAME());
        postStoreBean.setLICENSE_NUMBER(carNo);
        postStoreBean.setBILL_TYPE(orderType);
        postStoreBean.setCREATE_USER(PrefsUtil.get(this,"unameid"));

        // The JSON is built before the checks below and kept in fields, because later dialogs, not
        // this method, pass it on to the confirmation request.
        storeJson= JJYStoreApp.gson.toJson(postStoreBean);
        receiptDetailsJson=JJYStoreApp.gson.toJson(receiptDetails);
        pieceListJson=JJYStoreApp.gson.toJson(pieceDetails);
        toolsJson=JJYStoreApp.gson.toJson(tools);

        // Requires at least one entered quantity. Because this check comes after serialization,
        // the fields hold the new JSON even when the submit stops here.
        if(receiptDetails.size()==0){
            CommonUtil.showWarning(this,"请填写收货信息");
            return;
        }

        // Rejects repeated tools by comparing the list size with a HashSet of it. The result
        // depends on how ToolBean.DataBean defines equality and hash code.
        if(tools.size()!=new HashSet<ToolBean.DataBean>(tools).size()){
            CommonUtil.showWarning(this,"载具不能重复");
            return;
        }
        LogUtil.log("-----"+storeJson);
        // Only receiptDetails go to the prompts request; pieceDetails wait in pieceListJson until
        // the user confirms.
        requestReceivingPrompts(location.getLOCATION_NUMBER(),receiptDetailsJson);
    }

    /**
     * Sends the three JSON strings, with pieceListJson as the goods list, and the current
     * orderType as the bill type.
     */
    public void submitReceiptConfirm(String storeJson,String pieceListJson,String toolsJson){
        System.out.println("------"+storeJson);
        System.out.println("------"+pieceListJson);
        System.out.println("------"+toolsJson);
        createReceiptConfirmation(storeJson,pieceListJson,toolsJson,orderType);
    }



    /**
     * photoUri is restored before initViews, so a camera result delivered after recreation still
     * has its target path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            photoUri=savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.job_content);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri",photoUri);
    }

    /**
     * The submit button is debounced with isFastClick before the server gate, so rapid taps do not
     * queue several gate checks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;
            case R.id.addToolButton:
                loadCargoTools();
                break;
            case R.id.checkReceiptButton:
                if(isFastClick()){
                    return;
                }
                checkReceiptAllowed();
                break;
        }
    }


    /**
     * Maps each request code to a handler message and passes the raw response body along: 1 to 2,
     * 4 to 5, 9 to 10, 12 to 13, 25 to 26, 30 to 31, 33 to 34 and 36 to 37. All parsing and UI
     * work then happens in handleMessage.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        if(what==1){
            Message message=handler.obtainMessage();
            message.what=2;
            message.obj=response.get();
            handler.sendMessage(message);
        }else if(what==4){
            Message message=handler.obtainMessage();
            message.what=5;
            message.obj=response.get();
            handler.sendMessage(message);
        }else if(what==9){
            Message message=handler.obtainMessage();
            message.what=10;
            message.obj=response.get();
            handler.sendMessage(message);
        }else if(what==12){
            Message message=handler.obtainMessage();
            message.what=13;
            message.obj=response.get();
            handler.sendMessage(message);
        }else if(what==25){
            Message message=handler.obtainMessage();
            message.what=26;
            message.obj=response.get();
            handler.sendMessage(message);
        }else if(what==30){
            Message message=handler.obtainMessage();
            message.what=31;
            message.obj=response.get();
            handler.sendMessage(message);
        }else if(what==33){
            Message message=handler.obtainMessage();
            message.what=34;
            message.obj=response.get();
            handler.sendMessage(message);
        }else if(what==36){
            Message message=handler.obtainMessage();
            message.what=37;
            message.obj=response.get();
            handler.sendMessage(message);
        }
    }

    /**
     * Maps failures to messages 3, 6, 11, 14, 32, 35 and 38, carrying the exception message. Code
     * 25 has no branch, so a failed prompts request produces no message from this method.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        if(what==1){
            Message message=handler.obtainMessage();
            message.what=3;
            message.obj=response.getException().getMessage();
            handler.sendMessage(message);
        }else if(what==4){
            Message message=handler.obtainMessage();
            message.what=6;
            message.obj=response.getException().getMessage();
            handler.sendMessage(message);
        }else if(what==9){
            Message message=handler.obtainMessage();
            message.what=11;
            message.obj=response.getException().getMessage();
            handler.sendMessage(message);
        }else if(what==12){
            Message message=handler.obtainMessage();
            message.what=14;
            message.obj=response.getException().getMessage();
            handler.sendMessage(message);
        }else if(what==30){
            Message message=handler.obtainMessage();
            message.what=32;
            message.obj=response.getException().getMessage();
            handler.sendMessage(message);
        }else if(what==33){
            Message message=handler.obtainMessage();
            message.what=35;
            message.obj=response.getException().getMessage();
            handler.sendMessage(message);
        }else if(what==36){
            Message message=handler.obtainMessage();
            message.what=38;
            message.obj=response.getException().getMessage();
            handler.sendMessage(message);
        }
    }


    /**
     * Rows for the cargo tools. Tapping the name opens the picker for that position, and the
     * delete button posts message 8 with the position.
     */
    class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder>{
        private Context context;
        private List<ToolBean.DataBean> items;

        public ToolAdapter(Context context,List<ToolBean.DataBean> items){
            this.context=context;
            this.items=items;
        }

        @Override
        public void onBindViewHolder(ToolViewHolder holder, int position) {
            holder.bind(items.get(position),position);
        }

        @Override
        public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(R.layout.tool_item,parent,false);
            return new ToolViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items!=null?items.size():0;
        }

        public class ToolViewHolder extends RecyclerView.ViewHolder{
            public TextView nameView,deleteButton;
            public EditText numberInput;

            public ToolViewHolder(View itemView) {
                super(itemView);
                nameView=(TextView)itemView.findViewById(R.id.name);
                numberInput=(EditText)itemView.findViewById(R.id.quantityInput);
                deleteButton=(TextView)itemView.findViewById(R.id.deleteButton);
            }

            public void bind(ToolBean.DataBean data,final int pos){
                nameView.setText(data.getCARGOTOOLS_NAME());

                // Unlike GoodsAdapter, the stored count is set before the new watcher is attached,
                // so restoring it on bind does not write back into tools.
                if(numberInput.getTag() instanceof TextWatcher){
                    numberInput.removeTextChangedListener((TextWatcher)numberInput.getTag());
                }
                numberInput.setText(data.getCARGOTOOLS_NUM());
                TextWatcher textWatcher=new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Mirrors the typed count into the bean at the position captured when the
                        // row was bound.
                        tools.get(pos).setCARGOTOOLS_NUM(s.toString());
                    }
                };

                numberInput.addTextChangedListener(textWatcher);
                numberInput.setTag(textWatcher);

                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToolPicker(pos);
                    }
                });

                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion goes through the handler as message 8. There the row is removed
                        // and notifyDataSetChanged rebinds every row, so each watcher and listener
                        // captures its new position.
                        Message message=handler.obtainMessage();
                        message.what=8;
                        message.obj=pos;
                        handler.sendMessage(message);
                    }
                });
            }
        }
    }


    /**
     * Builds two parallel arrays from cargoTools: the names shown in the list and "NAME--NUMBER"
     * strings. Picking one posts message 17 as "NAME--NUMBER--pos"; for example "Crate--T01--2"
     * gives tool row 2 the name Crate and the number T01. An empty catalogue gives a dialog with
     * no items.
     */
    public void showToolPicker(int position){
        final String[] toolArray=new String[cargoTools.size()];
        final String[] showToolArray=new String[cargoTools.size()];
        for(int i=0;i<cargoTools.size();i++){
            toolArray[i]=cargoTools.get(i).getCARGOTOOLS_NAME()+"--"+cargoTools.get(i).getCARGOTOOLS_NUMBER();
            showToolArray[i]=cargoTools.get(i).getCARGOTOOLS_NAME();
        }
        final int pos=position;
        AlertDialog.Builder toolDialog=new AlertDialog.Builder(this);
        toolDialog.setTitle("选择载具");
        toolDialog.setItems(showToolArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Message message=handler.obtainMessage();
                message.what=17;
                message.obj=toolArray[which]+"--"+pos;
                handler.sendMessage(message);
            }
        });
        Dialog dl=toolDialog.create();
        dl.show();
    }


    /**
     * Created on the main thread during field initialization, so it runs on the main looper. Every
     * response, photo result and row action ends up in this switch, which keeps model changes and
     * view updates on one thread.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Store info arrived. The job list is cleared and refilled, and the tools
                // pre-assigned by the server are turned into editable tool rows.
                case 2:
                    String message2=(String) msg.obj;
                    LogUtil.log("------"+message2);
                    if(jobs.size()>0){
                        jobs.clear();
                    }
                    jobListBean=JJYStoreApp.gson.fromJson(message2, ILSPurchaseListNewBean.class);
                    // Errcodes 10000 and 10001 are both handled as an expired session: the token
                    // is cleared and the login screen opens.
                    if(jobListBean.getErrcode()==10001||jobListBean.getErrcode()==10000){
                        redirectToLogin();
                    }else if(jobListBean.getErrcode()==0){
                        // Returning here on a null job list leaves the bottom bar hidden and the
                        // job list empty.
                        if(jobListBean.getData().getQuery_job()==null){
                            return;
                        }

                        // Each RECTOOLS entry becomes a tool row with the current user as creator
                        // and is inserted one at a time.
                        for (int m=0;m<jobListBean.getData().getRECTOOLS().size();m++){
                            ToolBean.DataBean dataBean=new ToolBean.DataBean();
                            dataBean.setCARGOTOOLS_NAME(jobListBean.getData().getRECTOOLS().get(m).getCARGOTOOLS_NAME());
                            dataBean.setCARGOTOOLS_NUM(jobListBean.getData().getRECTOOLS().get(m).getCARGOTOOLS_NUM());
                            dataBean.setCARGOTOOLS_NUMBER(jobListBean.getData().getRECTOOLS().get(m).getCARGOTOOLS_NUMBER());
                            dataBean.setCREATE_USER(PrefsUtil.get(ILS_PurchaseNewActivity.this,"unameid"));
                            tools.add(dataBean);
                            toolRecyclerView.getAdapter().notifyItemInserted(tools.size()-1);
                        }
                        jobs.addAll(jobListBean.getData().getQuery_job());
                        jobRecyclerView.getAdapter().notifyDataSetChanged();
                        bottomBar.setVisibility(View.VISIBLE);

                        // The catalogue is refreshed after a successful load so the picker can
                        // offer choices for the pre-filled rows.
                        loadCargoToolsForCheck();

                    }else {
                        // Any other errcode clears the jobs held in the bean, hides the bottom bar
                        // and shows the server message.
                        if(jobListBean.getData()!=null){
                            jobListBean.getData().getQuery_job().clear();
                        }
                        bottomBar.setVisibility(View.GONE);
                        jobRecyclerView.getAdapter().notifyDataSetChanged();
                        CommonUtil.showMessage(ILS_PurchaseNewActivity.this,jobListBean.getErrmsg());
                    }
                    break;
                // A failed store-info request clears any jobs in the bean before showing the
                // error.
                case 3:
                    if(jobListBean.getData()!=null){
                        jobListBean.getData().getQuery_job().clear();
                    }
                    jobRecyclerView.getAdapter().notifyDataSetChanged();
                    String message3=(String) msg.obj;
                    CommonUtil.showMessage(ILS_PurchaseNewActivity.this,message3);
                    break;
                // Catalogue reply to the add-tool button. The catalogue is replaced and one blank
                // row carrying only the creator is appended; the user then names it through the
                // picker.
                case 5:
                    if(cargoTools.size()>0){
                        cargoTools.clear();
                    }
                    String message5=(String) msg.obj;
                    LogUtil.log("------"+message5);
                    ToolBean toolResult5=JJYStoreApp.gson.fromJson(message5, ToolBean.class);
                    if(toolResult5.getErrcode()==10001||toolResult5.getErrcode()==10000){
                        redirectToLogin();
                    }else if(toolResult5.getErrcode()==0){
                        toolBean=toolResult5;
                        cargoTools.addAll(toolBean.getData());
                        if(cargoTools!=null){
                            ToolBean.DataBean dataBean=new ToolBean.DataBean();
                            dataBean.setCREATE_USER(PrefsUtil.get(ILS_PurchaseNewActivity.this,"unameid"));
                            tools.add(dataBean);
                            toolRecyclerView.getAdapter().notifyItemInserted(tools.size()-1);
                        }

                    }else {
                        CommonUtil.showMessage(ILS_PurchaseNewActivity.this,toolResult5.getErrmsg());
                    }
                    break;
                case 6:
                    String message6=(String) msg.obj;
                    CommonUtil.showMessage(ILS_PurchaseNewActivity.this,message6);
                    break;
                // Carries the "resultcode" returned by an activity started with request code 16;
                // it is shown in the title and kept as taskNo.
                case 7:
                    String message7=(String) msg.obj;
                    titleView.setText("采购直采任务("+message7+")");
                    taskNo=message7;
                    break;
                // msg.obj holds the boxed position posted by the delete button.
                case 8:
                    int positionToolD=(int) msg.obj;
                    tools.remove(positionToolD);
                    toolRecyclerView.getAdapter().notifyDataSetChanged();
                    LogUtil.log("----"+tools.toString());
                    break;
                // errcode 0 closes the screen and still shows the server message; other codes show
                // it and keep the screen open.
                case 10:
                    String message10=(String) msg.obj;
                    System.out.println("----postsucc-----"+message10);
                    ResponseBase responseBase10= JJYStoreApp.gson.fromJson(message10,ResponseBase.class);
                    if(responseBase10.getErrcode()==10001||responseBase10.getErrcode()==10000){
                        redirectToLogin();
                    }else if(responseBase10.getErrcode()==0){
                        finish();
                        CommonUtil.showMessage(ILS_PurchaseNewActivity.this,responseBase10.getErrmsg());
                    }else {
                        CommonUtil.showMessage(ILS_PurchaseNewActivity.this,responseBase10.getErrmsg());
                    }
                    break;
                case 11:
                    String message11=(String) msg.obj;
                    System.out.println("----postfail-----"+message11);
                    CommonUtil.showMessage(ILS_PurchaseNewActivity.this,message11);
                    break;
                // Photo upload reply. The data field is the new server path, which is placed into
                // slot one or two of the detail named by "pindex".
                case 13:
                    String message13=(String) msg.obj;
                    System.out.println("----photosucc-----"+message13);
                    ResponseBase responseBase13= JJYStoreApp.gson.fromJson(message13,ResponseBase.class);
                    if(responseBase13.getErrcode()==10001||responseBase13.getErrcode()==10000){
                        redirectToLogin();
                    }else if(responseBase13.getErrcode()==0){
                        // job index, body index, goods index and photo slot
                        String index=PrefsUtil.get(ILS_PurchaseNewActivity.this,"pindex");
                        System.out.println("----index-----"+index);
                        // The "pindex" value written by the photo click is split on "--" into job,
                        // body and detail indices plus the slot word.
                        int j=Integer.parseInt(index.split("--")[0]);
                        int k=Integer.parseInt(index.split("--")[1]);
                        int m=Integer.parseInt(index.split("--")[2]);
                        String postion=index.split("--")[3];
                        String imgStr=jobListBean.getData().getQuery_job().get(j).getBody().get(k).getDetails().get(m).getIMG_URL_DRIVER();
                        // Slot one takes the new path. If a second path existed it is kept, a
                        // single existing path is dropped, and with no existing paths IMG_TWO is
                        // left as it was.
                        if("one".equals(postion)){
                            if(CommonUtil.isEmpty(imgStr)){
                                jobListBean.getData().getQuery_job().get(j).getBody().get(k).getDetails().get(m).setIMG_ONE(responseBase13.getData());
                            }else {
                                if(imgStr.contains(",")){
                                    jobListBean.getData().getQuery_job().get(j).getBody().get(k).getDetails().get(m).setIMG_ONE(responseBase13.getData());
                                    jobListBean.getData().getQuery_job().get(j).getBody().get(k).getDetails().get(m).setIMG_TWO(imgStr.split(",")[1]);
                                }else {
                                    jobListBean.getData().getQuery_job().get(j).getBody().get(k).getDetails().get(m).setIMG_ONE(responseBase13.getData());
                                    jobListBean.getData().getQuery_job().get(j).getBody().get(k).getDetails().get(m).setIMG_TWO("");
                                }
                            }
                        }

                        // Slot two takes the new path and keeps the existing first path: with
                        // imgStr "a.jpg" and a new path "n.jpg", IMG_ONE is "a.jpg" and IMG_TWO is
                        // "n.jpg".
                        if("two".equals(postion)){
                            if(CommonUtil.isEmpty(imgStr)){
                                jobListBean.getData().getQuery_job().get(j).getBody().get(k).getDetails().get(m).setIMG_TWO(responseBase13.getData());
                            }else {
                                if(imgStr.contains(",")){
                                    jobListBean.getData().getQuery_job().get(j).getBody().get(k).getDetails().get(m).setIMG_ONE(imgStr.split(",")[0]);
                                    jobListBean.getData().getQuery_job().get(j).getBody().get(k).getDetails().get(m).setIMG_TWO(responseBase13.getData());
                                }else {
                                    jobListBean.getData().getQuery_job().get(j).getBody().get(k).getDetails().get(m).setIMG_ONE(imgStr);
                                    jobListBean.getData().getQuery_job().get(j).getBody().get(k).getDetails().get(m).setIMG_TWO(responseBase13.getData());
                                }
                            }
                        }

                        // The slots are joined with a comma. "n.jpg," splits to a single piece
                        // because Java's split drops trailing empty strings, so the comma is
                        // removed and "n.jpg" remains. "a.jpg,n.jpg" is kept whole.
                        String me=jobListBean.getData().getQuery_job().get(j).getBody().get(k).getDetails().get(m).getIMG_ONE()+","+jobListBean.getData().getQuery_job().get(j).getBody().get(k).getDetails().get(m).getIMG_TWO();
                        String posturl="";
                        if(me.split(",").length!=0){
                            if(me.split(",").length==1){
                                posturl=me.replace(",","");
                            }else {
                                posturl=me;
                            }
                        }
                        LogUtil.log("--posturl--"+posturl);
                        jobListBean.getData().getQuery_job().get(j).getBody().get(k).getDetails().get(m).setIMG_URL_DRIVER(posturl);
                        jobRecyclerView.getAdapter().notifyDataSetChanged();
                        // After a successful upload both working directories are deleted, which
                        // removes the camera original and the compressed copy.
                        CommonUtil.deleteDir(cacheDir);
                        CommonUtil.deleteDir(cameraDir);
                    }else {
                        CommonUtil.showMessage(ILS_PurchaseNewActivity.this,"上传失败");
                    }
                    break;
                case 14:
                    String message14=(String) msg.obj;
                    System.out.println("----photofail-----"+message14);
                    CommonUtil.showMessage(ILS_PurchaseNewActivity.this,message14);
                    break;
                // Applies a picker choice to the tool row given by the third "--" field and
                // rebinds only that row.
                case 17:
                    String message17=(String) msg.obj;
                    System.out.println("----toolStr-----"+message17);
                    int tPos=Integer.parseInt(message17.split("--")[2]);
                    tools.get(tPos).setCARGOTOOLS_NAME(message17.split("--")[0]);
                    tools.get(tPos).setCARGOTOOLS_NUMBER(message17.split("--")[1]);
                    toolRecyclerView.getAdapter().notifyItemChanged(tPos);
                    LogUtil.log("----"+tools.toString());
                    break;
                // Expects "count--position" and sets that tool row's count.
                case 18:
                    String toolMessage18=(String) msg.obj;
                    LogUtil.log("---"+toolMessage18);
                    int toolPosition=Integer.parseInt(toolMessage18.split("--")[1]);
                    tools.get(toolPosition).setCARGOTOOLS_NUM(toolMessage18.split("--")[0]);
                    toolRecyclerView.getAdapter().notifyItemChanged(toolPosition);
                    break;
                // Compressed photo path from compressPhotos; it is uploaded under request code 12.
                case 20:
                    String photoStr=(String) msg.obj;
                    System.out.println("----photoStr-----"+photoStr);
                    uploadPhoto(photoStr);
                    break;
                // Receiving-prompts reply. With no data, or when orderType is "1", the confirm
                // dialog opens directly. Otherwise the comparison dialog lists the returned orders
                // first, and its OK button leads to the same confirm dialog.
                case 26:
                    String message26=(String) msg.obj;
                    LogUtil.log("--------"+message26);
                    OrderGoodsInfo orderGoodsInfo= JJYStoreApp.gson.fromJson(message26, OrderGoodsInfo.class);
                    if(orderGoodsInfo.getErrcode()==10001||orderGoodsInfo.getErrcode()==10000){
                        redirectToLogin();
                    }else if(orderGoodsInfo.getErrcode()==0){
                        if(orderGoodsInfo.getData()==null){
                            showConfirmDialog(storeJson,pieceListJson,toolsJson);
                        }else {
                            if("1".equals(orderType)){
                                showConfirmDialog(storeJson,pieceListJson,toolsJson);
                            }else {
                                showOrderGoodsDialog(orderGoodsInfo.getData());
                            }
                        }
                    }else {
                        CommonUtil.showMessage(ILS_PurchaseNewActivity.this,orderGoodsInfo.getErrmsg());
                    }
                    break;
                case 27:
                    String message27=(String) msg.obj;
                    CommonUtil.showMessage(ILS_PurchaseNewActivity.this,message27);
                    break;

                // Catalogue refresh only, with no row added. It runs after store info so that
                // pre-filled rows can be renamed.
                case 31:
                    if(cargoTools.size()>0){
                        cargoTools.clear();
                    }
                    String message31=(String) msg.obj;
                    LogUtil.log("------"+message31);
                    ToolBean toolResult31= JJYStoreApp.gson.fromJson(message31,ToolBean.class);
                    if(toolResult31.getErrcode()==10001||toolResult31.getErrcode()==10000){
                        redirectToLogin();
                    }else if(toolResult31.getErrcode()==0){
                        toolBean=toolResult31;
                        cargoTools.addAll(toolBean.getData());
                    }else {
                        CommonUtil.showMessage(ILS_PurchaseNewActivity.this,toolResult31.getErrmsg());
                    }
                    break;
                case 32:
                    String message32=(String) msg.obj;
                    CommonUtil.showMessage(ILS_PurchaseNewActivity.this,message32);
                    break;
                // Apart from the session codes, any errcode falls through to the data check, so
                // only a data value of "true" lets submitReceipt run.
                case 34:
                    String message34=(String) msg.obj;
                    LogUtil.log("-----syssuccess------"+message34);
                    ResponseBase checkBase= JJYStoreApp.gson.fromJson(message34,ResponseBase.class);
                    if(checkBase.getErrcode()==10001||checkBase.getErrcode()==10000){
                        redirectToLogin();
                    }else {
                        if("true".equals(checkBase.getData())){
                            submitReceipt();
                        }else {
                            showMessageDialog("系统已启动刹帐，今日无法给门店分货");
                        }
                    }
                    break;
                case 35:
                    String message35=(String) msg.obj;
                    CommonUtil.showMessage(ILS_PurchaseNewActivity.this,message35);
                    break;
                // A non-zero errcode means the goods must be received in whole units. The detail
                // found by the recorded indices is flagged and its job row rebound, so
                // GoodsAdapter shows and stores only the integer part. errcode 0 changes nothing.
                case 37:
                    String message37=(String) msg.obj;
                    ResponseBase responseBase37= JJYStoreApp.gson.fromJson(message37,ResponseBase.class);
                    if(responseBase37.getErrcode()==10001||responseBase37.getErrcode()==10000){
                        redirectToLogin();
                    }else if(responseBase37.getErrcode()!=0){
                        jobs.get(jobIndex).getBody().get(bodyIndex).getDetails().get(detailIndex).setCheckPiecewise(true);
                        jobRecyclerView.getAdapter().notifyItemChanged(jobIndex);
                        CommonUtil.showMessage(ILS_PurchaseNewActivity.this,responseBase37.getErrmsg());
                    }
                    break;
                case 38:
                    String message38=(String) msg.obj;
                    CommonUtil.showMessage(ILS_PurchaseNewActivity.this,message38);
                    break;
            }
        }
    };

    /**
     * Clears the stored token before opening the login screen and finishes, so this screen is not
     * left in the back stack.
     */
    protected void redirectToLogin(){
        PrefsUtil.put(this,"token","");
        startActivity(new Intent(this,ILSShop_LoginActivity.class));
        finish();
    }

    /**
     * Wraps a single path in a list for compressPhotos.
     */
    public void compressPhoto(String path){
        List<String> paths=new ArrayList<String>();
        paths.add(path);
        compressPhotos(paths);
    }

    /**
     * Multipart upload of the compressed file as "image", along with the token and buyer id. The
     * reply arrives as message 13 or 14.
     */
    protected void uploadPhoto(String photoPath){
        Request<String> request=NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)+"/Purchase/Upload_Buyer", RequestMethod.POST);
        request.add("token",PrefsUtil.get(this,"token"));
        request.add("BuyerID", PrefsUtil.get(this,"unameid"));
        request.add("image", new FileBinary(new File(photoPath)));
        RequestManager.getInstance().addWithActivity(this,12,request,ILS_PurchaseNewActivity.this,true,true);
    }


    /**
     * Confirm dialog that cannot be closed by an outside touch. OK sends the confirmation only
     * when CommonUtil.isProcessing() reports false; cancel just closes the dialog.
     */
    public void showConfirmDialog(final String storeJson,final String pieceListJson,final String toolsJson){
        View view= LayoutInflater.from(this).inflate(R.layout.custom_dialog,null,false);
        final Dialog dialog=new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(view);

        TextView titleText=(TextView) view.findViewById(R.id.dialogTitle);
        TextView messageText=(TextView)view.findViewById(R.id.dialogMessage);
        titleText.setText("提示");
        messageText.setText("您确定要分货吗?");

        Button okButton=(Button) view.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                LogUtil.log("-----"+pieceListJson);
                LogUtil.log("-----"+toolsJson);
                if(!CommonUtil.isProcessing()){
                    submitReceiptConfirm(storeJson,pieceListJson,toolsJson);
                }
            }
        });

        Button cancelButton=(Button) view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }


    /**
     * Lists the order comparison returned by the prompts request. OK goes on to the confirm dialog
     * with the JSON fields kept by submitReceipt, not with values from the list.
     */
    public void showOrderGoodsDialog(List<OrderGoodsInfo.DataBean> list){
        View view= LayoutInflater.from(this).inflate(R.layout.order_goods_dialog,null,false);
        final Dialog dialog=new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(view);
        RecyclerView recyclerView=(RecyclerView) view.findViewById(R.id.invoiceList);
        LinearLayout headerView=(LinearLayout)view.findViewById(R.id.headerView);
        headerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,0,R.drawable.divider_gray_vertical2));
        OrderAdapter orderAdapter=new OrderAdapter(this,list);
        recyclerView.setAdapter(orderAdapter);

        Button okButton=(Button) view.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                showConfirmDialog(storeJson,pieceListJson,toolsJson);
            }
        });

        Button cancelButton=(Button) view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Reuses the confirm layout with the cancel button hidden, leaving a single OK that closes it.
     */
    public void showMessageDialog(String message){
        View view= LayoutInflater.from(this).inflate(R.layout.custom_dialog,null,false);
        final Dialog dialog=new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(view);

        TextView titleText=(TextView) view.findViewById(R.id.dialogTitle);
        TextView messageText=(TextView)view.findViewById(R.id.dialogMessage);
        titleText.setText("提示");
        messageText.setText(message);

        Button okButton=(Button) view.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        Button cancelButton=(Button) view.findViewById(R.id.cancelButton);
        cancelButton.setVisibility(View.GONE);
    }

    /**
     * Top level of the comparison dialog: one row per invoice, each with a nested list of goods. A
     * row gets a click handler only when itemClickListener is non-null.
     */
    class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder>{
        private Context orderContext;
        private List<OrderGoodsInfo.DataBean> orders=new ArrayList<OrderGoodsInfo.DataBean>();
        private ItemClickListener itemClickListener;

        public OrderAdapter(Context orderContext,List<OrderGoodsInfo.DataBean> orders){
            this.orderContext=orderContext;
            this.orders=orders;
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(orderContext).inflate(R.layout.order_goods_invoice_item,parent,false);
            return new OrderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final OrderViewHolder holder, int position) {
            holder.bind(orders.get(position));

            if(itemClickListener!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos=holder.getLayoutPosition();
                        itemClickListener.onItemClick(holder.itemView,pos);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return orders!=null?orders.size():0;
        }

        public class OrderViewHolder extends RecyclerView.ViewHolder{
            private TextView invoiceView;
            private RecyclerView detailList;

            public OrderViewHolder(View itemView) {
                super(itemView);
                invoiceView=(TextView)itemView.findViewById(R.id.titleText);
                detailList=(RecyclerView)itemView.findViewById(R.id.goodsList);
            }

            public void bind(OrderGoodsInfo.DataBean data){
                invoiceView.setText(data.getINVOICE());
                LinearLayoutManager layoutManager=new LinearLayoutManager(ILS_PurchaseNewActivity.this,LinearLayoutManager.VERTICAL,false);
                detailList.setLayoutManager(layoutManager);
                detailList.addItemDecoration(new DividerItemDecoration(ILS_PurchaseNewActivity.this,0,R.drawable.divider_gray_vertical));
                OrderGoodsAdapter orderGoodsAdapter=new OrderGoodsAdapter(ILS_PurchaseNewActivity.this,data.getDetail());
                detailList.setAdapter(orderGoodsAdapter);
            }
        }
    }


    /**
     * Goods rows inside an invoice in the comparison dialog, showing the shipped, received and
     * surplus values.
     */
    class OrderGoodsAdapter extends RecyclerView.Adapter<OrderGoodsAdapter.OrderGoodsViewHolder>{
        private List<OrderGoodsInfo.DataBean.DetailBean> details=new ArrayList<OrderGoodsInfo.DataBean.DetailBean>();
        private Context context;
        private ItemClickListener itemClickListener;

        public OrderGoodsAdapter(Context context,List<OrderGoodsInfo.DataBean.DetailBean> details){
            this.context=context;
            this.details=details;
        }

        @Override
        public void onBindViewHolder(final OrderGoodsViewHolder holder, int position) {
            holder.bind(details.get(position));
            if(itemClickListener!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos=holder.getLayoutPosition();
                        itemClickListener.onItemClick(holder.itemView,pos);
                    }
                });
            }
        }

        @Override
        public OrderGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(R.layout.order_goods_compare_item,parent,false);
            return new OrderGoodsViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return details!=null?details.size():0;
        }

        public class OrderGoodsViewHolder extends RecyclerView.ViewHolder{
            private TextView shipQuantityView,goodsNameView,receiptQuantityView,goodsNoView,surplusView;
            private LinearLayout backgroundLayout;

            public OrderGoodsViewHolder(View itemView) {
                super(itemView);
                shipQuantityView=(TextView)itemView.findViewById(R.id.shipQuantity);
                goodsNameView=(TextView)itemView.findViewById(R.id.goodsName);
                receiptQuantityView=(TextView)itemView.findViewById(R.id.receiptQuantity);
                goodsNoView=(TextView)itemView.findViewById(R.id.goodsNo);
                surplusView=(TextView)itemView.findViewById(R.id.surplus);
                backgroundLayout=(LinearLayout)itemView.findViewById(R.id.backgroundLayout);
            }

            /**
             * The background follows SURPLUS. An empty or zero value, or one containing "-", is
             * white; anything else is red_light. For example "2" is red and "-1" is white.
             */
            public void bind(OrderGoodsInfo.DataBean.DetailBean bean){
                shipQuantityView.setText(bean.getSHIP_QUANTITY());
                goodsNameView.setText(bean.getGOODS_NAME());
                receiptQuantityView.setText(bean.getRECEIPT_QUANTITY());
                goodsNoView.setText(bean.getGOODS_NO());
                if(CommonUtil.isEmptyOrZero(bean.getSURPLUS())){
                    backgroundLayout.setBackgroundColor(getResources().getColor(R.color.white));
                }else {
                    if(bean.getSURPLUS().contains("-")){
                        backgroundLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    }else {
                        backgroundLayout.setBackgroundColor(getResources().getColor(R.color.red_light));
                    }
                }
                surplusView.setText(bean.getSURPLUS());
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * When a request was denied with "don't ask again", the app-settings dialog is shown, since
     * asking again would not bring up the system prompt.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if(EasyPermissions.somePermissionPermanentlyDenied(this,perms)){
            new AppSettingsDialog.Builder(this).build().show();
        }
    }


    /**
     * Annotated with code 123, so it runs again after camera permission is granted from the
     * request below. The photo goes into cameraDir under a timestamped name. From Android N a
     * FileProvider content URI is used, and earlier versions use a plain file URI. The result
     * returns to onActivityResult with request code 3.
     */
    @AfterPermissionGranted(123)
    public void cameraTask(){
        if(hasCameraPermission()){
            String photoName="IMG_"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+".jpg";
            File file=new File(cameraDir,photoName);
            Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                System.out.println("----FileProvider--");
                photoUri= FileProvider.getUriForFile(this,"com.fenravan.jjystore.mobile.provider",file);
            }else {
                photoUri=Uri.fromFile(file);
                System.out.println("----Uri--");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
            startActivityForResult(intent,3);
        }else {
            EasyPermissions.requestPermissions(this, getString(R.string.takephoto_rationale), 123, Manifest.permission.CAMERA);
        }
    }

    /**
     * Handles only RESULT_OK. Request 3 turns photoUri back into a file path for compression, and
     * request 16 forwards the returned "resultcode" as message 7.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    System.out.println("---"+photoUri.getEncodedPath());
                    // A FileProvider URI carries the "external_storage_root" segment, which is
                    // replaced by the real storage root. For example
                    // "/external_storage_root/JJYCamera/IMG_x.jpg" becomes
                    // root+"/JJYCamera/IMG_x.jpg". A file URI's encoded path is used as it is.
                    if(photoUri.getEncodedPath().contains("external_storage_root")){
                        compressPhoto(Environment.getExternalStorageDirectory().getAbsolutePath()+photoUri.getEncodedPath().replace("/external_storage_root",""));
                    }else {
                        compressPhoto(photoUri.getEncodedPath());
                    }
                    break;
                case 16:
                    String resultCode2=data.getStringExtra("resultcode");
                    Message message=handler.obtainMessage();
                    message.what=7;
                    message.obj=resultCode2;
                    handler.sendMessage(message);
                    break;
            }
        }
    }

    /**
     * Annotated with code 1, so after the user grants the storage pair this runs again and creates
     * the directories.
     */
    @AfterPermissionGranted(1)
    public void saveToFileByPermission(){
        String[] storagePerm=new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        boolean hasPerm= EasyPermissions.hasPermissions(this,storagePerm);
        if(hasPerm){
            createCacheDirs();
        }else {
            EasyPermissions.requestPermissions(this,"请授予保存图片权限",1,storagePerm);
        }
    }
}
