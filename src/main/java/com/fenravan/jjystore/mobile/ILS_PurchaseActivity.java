/*
 * Runs a receiving screen for one store and one vehicle: it loads the purchase jobs and their
 * goods lines, lets the user enter quantities, take up to two photos per line and list carrying
 * tools, then submits everything as JSON. Network replies arrive through onSucceed/onFailed as
 * request codes and are re-sent as differently numbered messages to messageHandler, which parses
 * them and updates the shared lists behind three RecyclerViews. Submission runs in a set order:
 * the submit click gathers input from the visible rows into postDetails and the JSON fields, the
 * prompts request checks the lines, an optional order dialog follows, then a confirm dialog, and
 * finally the receipt request, which closes the screen on success. Photo capture, compression and
 * upload pass the target row through the "pindex" preference, because the camera result itself
 * does not carry it.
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
import com.fenravan.jjystore.mobile.beans.ILSPurchaseListBean;
import com.fenravan.jjystore.mobile.beans.OrderGoodsInfo;
import com.fenravan.jjystore.mobile.beans.PostDetialBean;
import com.fenravan.jjystore.mobile.beans.PostStoreBean;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
import com.fenravan.jjystore.mobile.beans.StoreBean;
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
 * Acts as the click listener for the header and footer buttons, as the RequestListener for every
 * NoHttp request made here, and as the EasyPermissions callback for the camera and storage
 * prompts.
 */
public class ILS_PurchaseActivity extends BaseActivity implements View.OnClickListener, RequestListener<String>, EasyPermissions.PermissionCallbacks{
    private TextView backButton, addToolButton, submitButton, titleView;
    private ImageButton helpButton;
    private LinearLayout bottomBar;
    private RecyclerView purchaseRecyclerView, toolRecyclerView;
    private JobAdapter jobAdapter;
    private ToolAdapter toolAdapter;
    /**
     * Last parsed reply from the store-info request; the detail adapters and the submit loop index
     * into getData().getQuery_job() by position, so it must stay in step with jobList.
     */
    private ILSPurchaseListBean purchaseBean = new ILSPurchaseListBean();
    private ToolBean toolBean = new ToolBean();
    /**
     * Tool choices from the server that feed showToolPicker; refilled on each tool-list reply
     * (messages 5 and 31), never appended to.
     */
    private List<ToolBean.DataBean> serverToolList = new ArrayList<>();
    /**
     * Goods lines that have a quantity, built as the payload of the receipt list; rebuilt from
     * scratch on each submit click.
     */
    private List<PostDetialBean> postDetails = new ArrayList<>();
    /**
     * Backing list of jobAdapter; the handler refills it in place so the adapter keeps the same
     * list reference.
     */
    private List<ILSPurchaseListBean.DataBean.QueryJobBean> jobList = new ArrayList<>();
    private String jobNumber;
    /**
     * Tool rows shown by toolAdapter and serialized as the tools JSON; row index equals list
     * index, which the picker and delete messages depend on.
     */
    private List<ToolBean.DataBean> selectedTools = new ArrayList<>();
    /**
     * Output folder for compressed photos; emptied after each successful upload.
     */
    private String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jjycache/";
    /**
     * Folder where the camera writes full-size photos; created by createPhotoDirs and emptied
     * after each successful upload.
     */
    private String photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JJYCamera/";
    /**
     * Uri handed to the camera in cameraTask and read back in onActivityResult, so it must survive
     * between those two calls.
     */
    Uri imageUri;
    private StoreBean.DataBean storeInfo = new StoreBean.DataBean();
    private String licenseNumber;
    /**
     * JSON strings built on submit and kept here so that the order dialog's confirm button can
     * still reach them after the prompts reply comes back.
     */
    String receiptJson, receiptListJson, toolsJson;

    /**
     * Created on the main thread during field setup, so it runs on the main looper; each message
     * number comes from a request code mapped in onSucceed/onFailed or from a UI callback, and
     * every view update happens here.
     */
    public Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String resultStr;
            switch (msg.what){
                // Store-info reply: errcode 10000 or 10001 leads to login, 0 fills the screen, and
                // any other value hides the footer and shows the server message.
                case 2:
                    resultStr = (String)msg.obj;
                    LogUtil.log("------"+resultStr);
                    // jobList is cleared before parsing so a repeated load replaces the jobs
                    // instead of adding to them.
                    if(jobList.size() > 0){
                        jobList.clear();
                    }
                    purchaseBean = JJYStoreApp.getInstance().gson.fromJson(resultStr,ILSPurchaseListBean.class);

                    if(purchaseBean.getErrcode() == 10001 || purchaseBean.getErrcode() == 10000){
                        redirectToLogin();
                    }else if(purchaseBean.getErrcode() == 0){
                        // With no jobs the handler returns before the footer is shown and before
                        // the tool-combo request is sent.
                        if(purchaseBean.getData().getQuery_job() == null){
                            return;
                        }
                        // Lines that already carry a quantity from the server are seeded into
                        // postDetails with the current user id; the submit click rebuilds this
                        // list, so this seed mainly mirrors the server state.
                        for (int i = 0; i < purchaseBean.getData().getQuery_job().size(); i++) {
                            for (int j = 0; j < purchaseBean.getData().getQuery_job().get(i).getDetails().size(); j++) {
                                if (!CommonUtil.isEmpty(purchaseBean.getData().getQuery_job().get(i).getDetails().get(j).getRECEIPT_QUANTITY())) {
                                    PostDetialBean postDetialBean = new PostDetialBean();
                                    postDetialBean.setID("" + purchaseBean.getData().getQuery_job().get(i).getDetails().get(j).getID());
                                    postDetialBean.setRECEIPT_QUANTITY(purchaseBean.getData().getQuery_job().get(i).getDetails().get(j).getRECEIPT_QUANTITY());
                                    postDetialBean.setCREATE_USER(PrefsUtil.getString(ILS_PurchaseActivity.this, "unameid"));
                                    postDetialBean.setIMG_URL_DRIVER(purchaseBean.getData().getQuery_job().get(i).getDetails().get(j).getIMG_URL_DRIVER());
                                    postDetails.add(postDetialBean);
                                }
                            }
                        }

                        // Each tool already recorded on the server becomes an editable row in
                        // selectedTools, with notifyItemInserted called one row at a time.
                        for(int k = 0; k < purchaseBean.getData().getRECTOOLS().size(); k++){
                            ToolBean.DataBean toolDate = new ToolBean.DataBean();
                            toolDate.setCARGOTOOLS_NAME(purchaseBean.getData().getRECTOOLS().get(k).getCARGOTOOLS_NAME());
                            toolDate.setCARGOTOOLS_NUM(purchaseBean.getData().getRECTOOLS().get(k).getCARGOTOOLS_NUM());
                            toolDate.setCARGOTOOLS_NUMBER(purchaseBean.getData().getRECTOOLS().get(k).getCARGOTOOLS_NUMBER());
                            toolDate.setCREATE_USER(PrefsUtil.getString(ILS_PurchaseActivity.this, "unameid"));
                            selectedTools.add(toolDate);
                            toolRecyclerView.getAdapter().notifyItemInserted(selectedTools.size() - 1);
                        }
                        jobList.addAll(purchaseBean.getData().getQuery_job());
                        purchaseRecyclerView.getAdapter().notifyDataSetChanged();
                        bottomBar.setVisibility(View.VISIBLE);
                        // Loads the tool choices for the picker (request 30 to message 31) without
                        // adding an empty row, unlike the add button's request.
                        loadDdpToolList();
                    }else{
                        if(purchaseBean.getData() != null){
                            purchaseBean.getData().getQuery_job().clear();
                        }
                        bottomBar.setVisibility(View.GONE);
                        purchaseRecyclerView.getAdapter().notifyDataSetChanged();
                        CommonUtil.showMessage(ILS_PurchaseActivity.this, purchaseBean.getErrmsg());
                    }
                    break;
                // Reply to the add-tool button: it refreshes the picker choices and appends one
                // blank tool row holding only CREATE_USER, which the user fills through the picker
                // and the quantity box.
                case 5:
                    if(serverToolList.size() > 0){
                        serverToolList.clear();
                    }
                    resultStr = (String)msg.obj;
                    LogUtil.log("------"+resultStr);
                    ToolBean addToolBean = JJYStoreApp.getInstance().gson.fromJson(resultStr,ToolBean.class);

                    if(addToolBean.getErrcode() == 10001 || addToolBean.getErrcode() == 10000){
                        redirectToLogin();
                    }else if(addToolBean.getErrcode() == 0){
                        toolBean = addToolBean;
                        serverToolList.addAll(toolBean.getData());
                        if(serverToolList != null){
                            ToolBean.DataBean toolDate = new ToolBean.DataBean();
                            toolDate.setCREATE_USER(PrefsUtil.getString(ILS_PurchaseActivity.this, "unameid"));
                            selectedTools.add(toolDate);
                            toolRecyclerView.getAdapter().notifyItemInserted(selectedTools.size() - 1);
                        }
                    }else{
                        CommonUtil.showMessage(ILS_PurchaseActivity.this, addToolBean.getErrmsg());
                    }
                    break;
                // Receipt submission failed at the transport level; the exception message is shown
                // as is.
                case 11:
                    resultStr = (String)msg.obj;
                    System.out.println("----postfail-----" + resultStr);
                    CommonUtil.showMessage(ILS_PurchaseActivity.this, resultStr);
                    break;
                // Receipt submission reply; on errcode 0 the screen finishes and the server
                // message is shown as a toast.
                case 10:
                    resultStr = (String)msg.obj;
                    System.out.println("----postsucc-----" + resultStr);
                    ResponseBase base = JJYStoreApp.getInstance().gson.fromJson(resultStr, ResponseBase.class);
                    if (base.getErrcode() == 10001 || base.getErrcode() == 10000) {
                        redirectToLogin();
                    } else if (base.getErrcode() == 0) {
                        ILS_PurchaseActivity.this.finish();
                        CommonUtil.showMessage(ILS_PurchaseActivity.this, base.getErrmsg());
                    } else {
                        CommonUtil.showMessage(ILS_PurchaseActivity.this, base.getErrmsg());
                    }
                    break;
                // Store-info transport failure: it clears the job list of the last parsed reply,
                // refreshes, and shows the exception text.
                case 3:
                    if(purchaseBean.getData() != null){
                        purchaseBean.getData().getQuery_job().clear();
                    }
                    purchaseRecyclerView.getAdapter().notifyDataSetChanged();
                    resultStr = (String)msg.obj;
                    CommonUtil.showMessage(ILS_PurchaseActivity.this, resultStr);
                    break;
                case 6:
                    resultStr = (String)msg.obj;
                    CommonUtil.showMessage(ILS_PurchaseActivity.this, resultStr);
                    break;
                // Photo upload transport failure; the row keeps its old image URLs.
                case 14:
                    resultStr = (String)msg.obj;
                    System.out.println("----photofail-----" + resultStr);
                    CommonUtil.showMessage(ILS_PurchaseActivity.this, resultStr);
                    break;
                // Upload reply: on success getData() holds the stored image path, which goes into
                // slot one or two of the row named by "pindex".
                case 13:
                    resultStr = (String)msg.obj;
                    System.out.println("----photosucc-----" + resultStr);
                    ResponseBase responseBase = JJYStoreApp.getInstance().gson.fromJson(resultStr, ResponseBase.class);
                    if (responseBase.getErrcode() == 10001 || responseBase.getErrcode() == 10000) {
                        redirectToLogin();
                    } else if (responseBase.getErrcode() == 0) {
                        String indexStr = PrefsUtil.getString(ILS_PurchaseActivity.this, "pindex");
                        System.out.println("----index-----" + indexStr);
                        int groupPosition = Integer.parseInt(indexStr.split("--")[0]);
                        int childPosition = Integer.parseInt(indexStr.split("--")[1]);
                        String photoPosition = indexStr.split("--")[2];
                        if ("one".equals(photoPosition)) {
                            purchaseBean.getData().getQuery_job().get(groupPosition).getDetails().get(childPosition).setIMG_ONE(responseBase.getData());
                        }
                        if ("two".equals(photoPosition)) {
                            purchaseBean.getData().getQuery_job().get(groupPosition).getDetails().get(childPosition).setIMG_TWO(responseBase.getData());
                        }
                        // Both slots are joined with a comma, and the result is trimmed so that a
                        // single photo is kept without a separator.
                        String photoStr = purchaseBean.getData().getQuery_job().get(groupPosition).getDetails().get(childPosition).getIMG_ONE() + ","
                                + purchaseBean.getData().getQuery_job().get(groupPosition).getDetails().get(childPosition).getIMG_TWO();
                        String postUrl = "";
                        // Worked cases: "a.jpg,b.jpg" splits into 2 and is kept; "a.jpg," splits
                        // into 1 (Java drops trailing empties) and becomes "a.jpg"; "," splits
                        // into 0 and leaves postUrl empty.
                        if (photoStr.split(",").length != 0) {
                            if (photoStr.split(",").length == 1) {
                                postUrl = photoStr.replace(",", "");
                            } else {
                                postUrl = photoStr;
                            }
                        }
                        LogUtil.log("--posturl--" + postUrl);
                        purchaseBean.getData().getQuery_job().get(groupPosition).getDetails().get(childPosition).setIMG_URL_DRIVER(postUrl);
                        purchaseRecyclerView.getAdapter().notifyDataSetChanged();
                        // Once the server holds the image, both local folders are emptied,
                        // removing the original and the compressed copy.
                        CommonUtil.clearDir(cacheDir);
                        CommonUtil.clearDir(photoDir);
                    } else {
                        CommonUtil.showMessage(ILS_PurchaseActivity.this, "上传失败");
                    }
                    break;
                // Compression finished; obj is the compressed file path, which now goes to the
                // upload request.
                case 20:
                    resultStr = (String)msg.obj;
                    System.out.println("----photoStr-----" + resultStr);
                    uploadPhoto(resultStr);
                    break;
                // Picker choice: obj is "name--number--row", for example "N--K--2" sets row 2's
                // name to N and number to K.
                case 17:
                    resultStr = (String)msg.obj;
                    System.out.println("----toolStr-----" + resultStr);
                    int index = Integer.parseInt(resultStr.split("--")[2]);
                    selectedTools.get(index).setCARGOTOOLS_NAME(resultStr.split("--")[0]);
                    selectedTools.get(index).setCARGOTOOLS_NUMBER(resultStr.split("--")[1]);
                    toolRecyclerView.getAdapter().notifyItemChanged(index);
                    LogUtil.log("----" + selectedTools.toString());
                    break;
                // obj is "quantity--row", for example "5--1" sets row 1's quantity to 5.
                case 18:
                    resultStr = (String)msg.obj;
                    LogUtil.log("---"+resultStr);
                    int index1 = Integer.parseInt(resultStr.split("--")[1]);
                    selectedTools.get(index1).setCARGOTOOLS_NUM(resultStr.split("--")[0]);
                    toolRecyclerView.getAdapter().notifyItemChanged(index1);
                    break;
                // Delete of a tool row; a full refresh is used instead of notifyItemRemoved so
                // every row rebinds with its new position for its listeners.
                case 8:
                    int index2 = (int)msg.obj;
                    selectedTools.remove(index2);
                    toolRecyclerView.getAdapter().notifyDataSetChanged();
                    LogUtil.log("----" + selectedTools.toString());
                    break;
                // Prompts reply: null data goes straight to the confirm dialog, while a list of
                // orders is shown first so the user can review the quantities.
                case 26:
                    resultStr = (String)msg.obj;
                    LogUtil.log("--------"+resultStr);
                    OrderGoodsInfo orderGoodsInfo = JJYStoreApp.getInstance().gson.fromJson(resultStr, OrderGoodsInfo.class);

                    if(orderGoodsInfo.getErrcode() == 10001 || orderGoodsInfo.getErrcode() == 10000){
                        redirectToLogin();
                    }else if(orderGoodsInfo.getErrcode() == 0){
                        if(orderGoodsInfo.getData() == null){
                            showConfirmDialog(receiptJson, receiptListJson, toolsJson);
                        }else{
                            List<OrderGoodsInfo.DataBean> data = orderGoodsInfo.getData();
                            showOrderGoodsDialog(data);
                        }
                    }else{
                        CommonUtil.showMessage(ILS_PurchaseActivity.this, orderGoodsInfo.getErrmsg());
                    }
                    break;
                case 27:
                    resultStr = (String)msg.obj;
                    CommonUtil.showMessage(ILS_PurchaseActivity.this,resultStr);
                    break;
                // Tool-combo reply from the first load: it only replaces the picker choices and
                // adds no row.
                case 31:
                    if(serverToolList.size() > 0){
                        serverToolList.clear();
                    }
                    resultStr = (String)msg.obj;
                    LogUtil.log("------"+resultStr);
                    ToolBean comboToolBean = JJYStoreApp.getInstance().gson.fromJson(resultStr,ToolBean.class);

                    if(comboToolBean.getErrcode() == 10001 || comboToolBean.getErrcode() == 10000){
                        redirectToLogin();
                    }else if(comboToolBean.getErrcode() == 0){
                        ILS_PurchaseActivity.this.toolBean = comboToolBean;
                        serverToolList.addAll(ILS_PurchaseActivity.this.toolBean.getData());
                    }else {
                        CommonUtil.showMessage(ILS_PurchaseActivity.this, comboToolBean.getErrmsg());
                    }
                    break;
                case 32:
                    resultStr = (String)msg.obj;
                    CommonUtil.showMessage(ILS_PurchaseActivity.this,resultStr);
                    break;
                // Carries the "resultcode" extra from a result with request code 16; it is stored
                // as jobNumber and shown in the title.
                case 7:
                    resultStr = (String)msg.obj;
                    jobNumber = resultStr;
                    titleView.setText("采购直采任务("+resultStr+")");
                    break;
            }
        }

    };

    /**
     * 拍照权限
     */
    private boolean hasCameraPermission() {
        // EasyPermissions checks the runtime CAMERA grant.
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }

    /**
     * The annotation value must equal the request code passed to requestPermissions below, so
     * EasyPermissions calls this method again once the camera is granted.
     */
    @AfterPermissionGranted(123)
    public void cameraTask() {
        if (hasCameraPermission()) {

            // Create the File where the photo should go
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // The file name is built from a second-level timestamp, so each shot gets a new file
            // unless two are taken in the same second.
            String imageFileName = "IMG_" + timeStamp + ".jpg";
            File photo = new File(photoDir, imageFileName);

            Intent photoI = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if(Build.VERSION.SDK_INT >= 24){
                System.out.println("----FileProvider--");
                imageUri = FileProvider.getUriForFile(this, "com.fenravan.jjystore.mobile.provider", photo);
            }else {
                imageUri = Uri.fromFile(photo);
                System.out.println("----Uri--");
            }

            photoI.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 3 is matched in onActivityResult, which reads imageUri back to find the
            // file.
            startActivityForResult(photoI, 3);

        } else {
            // Asks with code 123; if the user grants, the annotated method runs again, and the
            // photo row was already stored in "pindex" by the click handler.
            EasyPermissions.requestPermissions(this, getString(R.string.camera_and_location),  123, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {}

    /**
     * When a permission is denied with "don't ask again", only the system settings can restore it,
     * so the settings dialog is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }

    }

    /**
     * Does nothing unless external storage is mounted; mkdirs creates missing parent folders and
     * both folders are created here.
     */
    private void createPhotoDirs() {
        String SDCardState = Environment.getExternalStorageState();
        if (!SDCardState.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File filedir = new File(photoDir);
        if (!filedir.exists()) {
            filedir.mkdirs();
        }

        File cache = new File(cacheDir);
        if (!cache.exists()) {
            cache.mkdirs();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other results are ignored, so nothing is uploaded when the camera
        // is dismissed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    System.out.println("---"+imageUri.getEncodedPath());
                    // A FileProvider Uri exposes a virtual path such as
                    // "/external_storage_root/JJYCamera/IMG_x.jpg"; removing that segment and
                    // adding the external storage root gives the real file path that the
                    // compressor needs.
                    if (imageUri.getEncodedPath().contains("external_storage_root")) {
                        compressPhoto(Environment.getExternalStorageDirectory().getAbsolutePath() + imageUri.getEncodedPath().replace("/external_storage_root",""));
                    }else {
                        compressPhoto(imageUri.getEncodedPath());
                    }
                    break;
                // Forwards the returned code through the handler as message 7, which updates the
                // title.
                case 16:
                    String resultcode = data.getStringExtra("resultcode");
                    Message msg7 = messageHandler.obtainMessage();
                    msg7.what = 7;
                    msg7.obj = resultcode;
                    messageHandler.sendMessage(msg7);
                    break;
            }
        }
    }

    /**
     * Wraps a single path in a list for the batch compressor.
     */
    public void compressPhoto(String path){

        List<String> paths = new ArrayList<>();
        paths.add(path);
        compressPhotos(paths);
    }

    private void compressPhotos(List<String> paths) {

        // Luban compresses asynchronously into cacheDir and calls onSuccess once per output file;
        // each result is sent on to the handler as message 20, which starts the upload.
        Luban.with(this)
                .load(paths)
                .ignoreBy(100)
                .setTargetDir(cacheDir)
                .setCompressListener(new OnCompressListener(){

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        Message msg = messageHandler.obtainMessage();
                        msg.what = 20;
                        msg.obj = file.getPath();
                        messageHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    /**
     * initViews needs the layout to be set first, because it looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ils__purchase);
        initViews();
    }

    private void initViews() {
        // Precondition: the starting Intent must carry a Serializable "info" store and a "car"
        // string, or this line and the title below fail.
        storeInfo = (StoreBean.DataBean)getIntent().getExtras().getSerializable("info");
        licenseNumber = getIntent().getExtras().getString("car");
        LogUtil.log("----"+licenseNumber);
        backButton = (TextView)findViewById(R.id.back_button);
        helpButton = (ImageButton)findViewById(R.id.help_button);
        addToolButton = (TextView)findViewById(R.id.add_button);
        submitButton = (TextView)findViewById(R.id.submit_button) ;
        purchaseRecyclerView = (RecyclerView)findViewById(R.id.purchase_list);
        bottomBar = (LinearLayout)findViewById(R.id.bottom_bar);
        toolRecyclerView = (RecyclerView)findViewById(R.id.tool_recycler_view);
        titleView = (TextView)findViewById(R.id.title);

        // The footer stays hidden until the store-info reply brings at least one job.
        bottomBar.setVisibility(View.GONE);
        helpButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
        addToolButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        titleView.setTextSize(18);
        titleView.setText("分货信息("+storeInfo.getLOCATION_NAME()+")");

        // Sent before the adapters are attached below; the reply is handled later on the main
        // looper, so the adapters exist by the time the handler uses them.
        loadStoreInfo(licenseNumber,storeInfo.getLOCATION_NUMBER());

        // Vertical scrolling is turned off for this list's layout manager, and the tool list below
        // is set up the same way.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        purchaseRecyclerView.setLayoutManager(layoutManager);
        purchaseRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_common));
        jobAdapter = new JobAdapter(this, jobList);
        purchaseRecyclerView.setAdapter(jobAdapter);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        toolRecyclerView.setLayoutManager(layoutManager1);
        toolAdapter = new ToolAdapter(this, selectedTools);
        toolRecyclerView.setAdapter(toolAdapter);

        // Asks for storage access so the photo folders exist before any capture writes into them.
        saveToFileByPermission();
    }

    /**
     * Code 1 ties this method to its permission request, so it runs again and creates the folders
     * once storage access is granted.
     */
    @AfterPermissionGranted(1)
    public void saveToFileByPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            createPhotoDirs();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "请授予保存图片权限", 1, perms);
        }
    }

    /**
     * Shows one card per job, each holding its own nested list of goods lines.
     */
    class JobAdapter extends RecyclerView.Adapter<JobAdapter.JobViewHolder>{
        private Context context;
        private List<ILSPurchaseListBean.DataBean.QueryJobBean> jobs ;

        public JobAdapter(Context context, List<ILSPurchaseListBean.DataBean.QueryJobBean> jobs) {
            this.context = context;
            this.jobs = jobs;
        }

        @Override
        public void onBindViewHolder(JobViewHolder holder, int position) {
            // The adapter position is passed along so that the nested detail adapter can find its
            // job again in purchaseBean.
            holder.bindItem(jobs.get(position), position);
        }

        @Override
        public JobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.job_item, parent, false);
            return new JobViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return jobs != null ? jobs.size() : 0;
        }

        /**
         * Holds the invoice title and the nested RecyclerView for one job.
         */
        public class JobViewHolder extends RecyclerView.ViewHolder{
            private TextView invoiceView;
            private RecyclerView detailRecyclerView;

            public JobViewHolder(View itemView) {
                super(itemView);
                invoiceView = (TextView)itemView.findViewById(R.id.invoice);
                detailRecyclerView = (RecyclerView)itemView.findViewById(R.id.detail_list);
            }

            public void bindItem(final ILSPurchaseListBean.DataBean.QueryJobBean job, final int position) {
                // Reads the invoice through purchaseBean by position instead of from job, which
                // works only while jobList and the parsed query_job hold the same order.
                invoiceView.setText("采购直采 "+purchaseBean.getData().getQuery_job().get(position).getINVOICE());

                LinearLayoutManager layoutManager = new LinearLayoutManager(ILS_PurchaseActivity.this);
                detailRecyclerView.setLayoutManager(layoutManager);
                detailRecyclerView.addItemDecoration(new DividerItemDecoration(ILS_PurchaseActivity.this, 0, R.drawable.divider_gray));
                // A new DetailAdapter is built on every bind and given the job index as a string;
                // it later parses that string to write quantities and to build "pindex".
                DetailAdapter adapter = new DetailAdapter(ILS_PurchaseActivity.this,job.getDetails(), ""+position);
                detailRecyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Binds the goods lines of one job; position is the owning job's index in query_job, kept as
     * text.
     */
    class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder>{
        private Context context;

        /**
         * The owning job's index as text, which shadows the per-row position parameters in the
         * methods below.
         */
        private String position;
        private List<ILSPurchaseListBean.DataBean.QueryJobBean.DetailsBean> details;

        public DetailAdapter(Context context, List<ILSPurchaseListBean.DataBean.QueryJobBean.DetailsBean> details, String position) {
            this.context = context;
            this.details = details;
            this.position = position;
        }

        @Override
        public void onBindViewHolder(DetailViewHolder holder, int position) {
            holder.bindItem(details.get(position), position);
        }

        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.detail_item, parent, false);
            return new DetailViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return details != null ? details.size() : 0;
        }

        public class DetailViewHolder extends RecyclerView.ViewHolder{

            public TextView goodsNameView, priceView;
            public EditText quantityInput;
            public ImageView photoView1, photoView2;

            public DetailViewHolder(View itemView) {
                super(itemView);

                goodsNameView = (TextView)itemView.findViewById(R.id.goods_name);
                priceView = (TextView)itemView.findViewById(R.id.price);
                quantityInput = (EditText)itemView.findViewById(R.id.quantity);
                photoView1 = (ImageView)itemView.findViewById(R.id.photo_1);
                photoView2 = (ImageView)itemView.findViewById(R.id.photo_2);
            }

            /**
             * Binds one goods line: it shows the stored photos, wires a quantity watcher that
             * writes back into purchaseBean, and wires both photo views to the camera.
             */
            public void bindItem(final ILSPurchaseListBean.DataBean.QueryJobBean.DetailsBean detail, final int position) {

                LogUtil.log("---url--"+detail.getIMG_URL_DRIVER());

                // IMG_URL_DRIVER holds one relative path or two separated by a comma; each is
                // prefixed with the image base URL from CommonUtil.
                if(!CommonUtil.isNullOrEmpty(detail.getIMG_URL_DRIVER())){
                    if(detail.getIMG_URL_DRIVER().split(",").length == 1){
                        Picasso.with(DetailAdapter.this.context).load(CommonUtil.getImageUrlPrefix(ILS_PurchaseActivity.this) + detail.getIMG_URL_DRIVER()).fit().placeholder(R.drawable.camera_empty).into(photoView1);
                    }else if(detail.getIMG_URL_DRIVER().split(",").length == 2){
                        Picasso.with(DetailAdapter.this.context).load(CommonUtil.getImageUrlPrefix(ILS_PurchaseActivity.this) + detail.getIMG_URL_DRIVER().split(",")[0]).fit().placeholder(R.drawable.camera_empty).into(photoView1);
                        Picasso.with(DetailAdapter.this.context).load(CommonUtil.getImageUrlPrefix(ILS_PurchaseActivity.this) + detail.getIMG_URL_DRIVER().split(",")[1]).fit().placeholder(R.drawable.camera_empty2).into(photoView2);
                    }
                }

                goodsNameView.setText(detail.getGOODS_NAME());

                // Recycled views keep their old watcher in the tag; it is removed first, or the
                // setText below would write this row's text into the bean of the row the view
                // showed before.
                if(quantityInput.getTag() instanceof TextWatcher){
                    quantityInput.removeTextChangedListener((TextWatcher)quantityInput.getTag());
                }

                // An empty stored quantity shows an empty box instead of a literal value.
                quantityInput.setText(CommonUtil.isEmpty(detail.getRECEIPT_QUANTITY())?"":detail.getRECEIPT_QUANTITY());

                //增加实时变化的监听方法事件
                TextWatcher watcher = new TextWatcher() {

                    // Edits the text as it changes to keep it a valid decimal; each setText fires
                    // this watcher again with the corrected value.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        //判断小数点后只能输入两位
                        String s1 = s.toString();
                        if (s1.contains(".")) {
                            // Limits the text to two decimals: "1.234" has 3 digits after the
                            // point at index 1, so it is cut to subSequence(0, 4), giving "1.23".
                            if (s1.length() - 1 - s1.indexOf(".") > 2) {
                                s = s1.subSequence(0,
                                        s1.indexOf(".") + 2 + 1);
                                quantityInput.setText(s);
                                quantityInput.setSelection(s.length());
                            }
                        }

                        // A lone "." becomes "0." with the cursor after it.
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            quantityInput.setText(s);
                            quantityInput.setSelection(2);
                        }

                        // A leading zero may only be followed by a point: "05" is cut to "0",
                        // while "0.5" is left alone.
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                quantityInput.setText(s.subSequence(0, 1));
                                quantityInput.setSelection(1);
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Every change is written straight into the parsed reply, at job index
                        // from the adapter and line index from this bind, so the model matches
                        // what the user typed.
                        purchaseBean.getData().getQuery_job().get(Integer.parseInt(DetailAdapter.this.position)).getDetails().get(position).setRECEIPT_QUANTITY(s.toString());

                    }
                };

                quantityInput.addTextChangedListener(watcher);

                // The watcher is kept in the tag so the next bind of this recycled view can remove
                // it.
                quantityInput.setTag(watcher);

                priceView.setText("单价: "+detail.getPRICE()+ "元");

                // "pindex" is written in the same click that starts the camera; the activity
                // result comes back later, so the key holds this row's position before the upload
                // reply reads it.
                photoView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraTask();
                        PrefsUtil.putString(ILS_PurchaseActivity.this,"pindex", DetailAdapter.this.position+"--"+position + "--" + "one");
                    }
                });

                photoView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraTask();
                        PrefsUtil.putString(ILS_PurchaseActivity.this,"pindex", DetailAdapter.this.position+"--"+position + "--" + "two");
                    }
                });
            }
        }

    }

    /**
     * Fetches the jobs for one vehicle at one store; the reply arrives as request code 1 and is
     * handled as message 2 (or 3 on failure).
     */
    protected void loadStoreInfo(String number, String code) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)+ "/Purchase/GetStoreInfo_LoadCargo_Buyer", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("LICENSE_NUMBER", number);
        request.add("STORE_NUMBER", code);
        request.add("UserId",PrefsUtil.getString(this,"unameid"));

        LogUtil.log("------"+number);
        LogUtil.log("------"+code);
        LogUtil.log("------"+PrefsUtil.getString(this,"unameid"));

        // The request code given here is the key that onSucceed and onFailed switch on.
        RequestManager.getInstance().addWithActivity(this, 1, request, this, true, true);
    }

    /**
     * Final receipt post with the three JSON payloads; request code 9 maps to message 10 on
     * success and 11 on failure.
     */
    protected void submitReceiptConfirmation(String json, String listJson, String toolJson) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/CreateReceiptConfirmation_Buyer", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("receiInfo", json);
        request.add("receiInfoList", listJson);
        request.add("receiTools", toolJson);
        RequestManager.getInstance().addWithActivity(this, 9, request, this, true, true);
    }

    /**
     * Used by the add button; request 4 maps to message 5, which also appends a blank tool row.
     */
    protected void loadToolList() {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)+ "/Purchase/GetDdpCargoToolComBoxList", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        RequestManager.getInstance().addWithActivity(this, 4, request, this, true, true);
    }

    /**
     * Same endpoint as loadToolList, but with request code 30 (message 31), so the reply only
     * fills the picker choices; the last flag also differs from the other calls.
     */
    protected void loadDdpToolList() {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)+ "/Purchase/GetDdpCargoToolComBoxList", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        RequestManager.getInstance().addWithActivity(this, 30, request, this, true,false);
    }

    /**
     * Sends the compressed image as a multipart file with the user id; request 12 maps to message
     * 13 or 14.
     */
    protected void uploadPhoto(String path) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/Upload_Buyer", RequestMethod.POST);
        request.add("token",PrefsUtil.getString(this,"token"));
        request.add("BuyerID",PrefsUtil.getString(this,"unameid"));
        request.add("image", new FileBinary(new File(path)));
        RequestManager.getInstance().addWithActivity(this, 12, request, this, true, true);
    }

    /**
     * The saved token is cleared before the login screen opens, and this screen is finished so
     * Back does not return to it.
     */
    protected void redirectToLogin() {
        PrefsUtil.putString(this, "token", "");
        startActivity(new Intent(this, ILSShop_LoginActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back_button:
                finish();
                break;
            // Each tap fetches the tool list again and adds one more blank row when the reply
            // arrives.
            case R.id.add_button:
                loadToolList();
                break;
            case R.id.submit_button:
                if(serverToolList != null){
                    // Validates the tool rows through their child views: any row with no name or
                    // no quantity stops the submit with a tip, and otherwise the typed quantity is
                    // copied into selectedTools at the same index.
                    for(int i = 0; i < toolRecyclerView.getChildCount(); i++){
                        LinearLayout layout = (LinearLayout) toolRecyclerView.getChildAt(i);
                        TextView nameView = (TextView)layout.findViewById(R.id.name);
                        EditText quantityView = (EditText)layout.findViewById(R.id.quantity);
                        if(CommonUtil.isEmpty(nameView.getText().toString())){
                            CommonUtil.showTip(ILS_PurchaseActivity.this,"请选择载具");
                            return;
                        }

                        else if(CommonUtil.isEmpty(quantityView.getText().toString())){
                            CommonUtil.showTip(ILS_PurchaseActivity.this,"请填写载具数量");
                            return;
                        }
                        else{
                            selectedTools.get(i).setCARGOTOOLS_NUM("" + quantityView.getText().toString());
                        }
                    }
                }

                LogUtil.log("--444444444--"+purchaseRecyclerView.getChildCount());

                // postDetails is rebuilt from the inputs on each tap, so lines seeded by the load
                // or left from an earlier tap are not sent twice.
                if(postDetails.size() > 0){
                    postDetails.clear();
                }

                // Child i of the job list is matched with job i and child j of its nested list
                // with line j, so the ids come from the bean while the quantities come from the
                // views.
                for (int i = 0; i < purchaseRecyclerView.getChildCount(); i++) {

                    LinearLayout layout = (LinearLayout)purchaseRecyclerView.getChildAt(i);
                    RecyclerView detailRecyclerView = (RecyclerView)layout.findViewById(R.id.detail_list);
                    for (int j = 0; j < detailRecyclerView.getChildCount(); j++) {
                        LinearLayout detailLayout = (LinearLayout)detailRecyclerView.getChildAt(j);
                        EditText quantityView = (EditText)detailLayout.findViewById(R.id.quantity);

                        // Lines with an empty quantity are left out of the payload; the photo URLs
                        // come from the bean, where the upload handler stored them.
                        if(!CommonUtil.isEmpty(quantityView.getText().toString())){
                            String id = "" + purchaseBean.getData().getQuery_job().get(i).getDetails().get(j).getID();
                            PostDetialBean postDetialBean = new PostDetialBean();
                            postDetialBean.setID(id);
                            postDetialBean.setRECEIPT_QUANTITY(quantityView.getText().toString());
                            postDetialBean.setCREATE_USER(PrefsUtil.getString(this, "unameid"));
                            postDetialBean.setIMG_URL_DRIVER(purchaseBean.getData().getQuery_job().get(i).getDetails().get(j).getIMG_URL_DRIVER());
                            postDetails.add(postDetialBean);
                        }

                    }

                }

                PostStoreBean storeBean = new PostStoreBean();
                storeBean.setSTORE_NUMBER(storeInfo.getLOCATION_NUMBER());
                storeBean.setSTORE_NAME(storeInfo.getLOCATION_NAME());
                storeBean.setLICENSE_NUMBER(licenseNumber);
                storeBean.setCREATE_USER(PrefsUtil.getString(this,"unameid"));
                // The three JSON strings are stored in fields because the dialogs opened after the
                // prompts reply read them back from there.
                receiptJson = JJYStoreApp.getInstance().gson.toJson(storeBean);
                receiptListJson = JJYStoreApp.getInstance().gson.toJson(postDetails);
                toolsJson = JJYStoreApp.getInstance().gson.toJson(selectedTools);
                // At least one line with a quantity is required before the server is asked
                // anything.
                if(postDetails.size() == 0){
                    CommonUtil.showTip(this,"请填写收货信息");
                }else{
                    // Duplicates are judged by ToolBean.DataBean's equals and hashCode; if the set
                    // is smaller than the list, two rows count as the same tool and the submit
                    // stops.
                    HashSet<ToolBean.DataBean> toolHashSet = new HashSet<ToolBean.DataBean>(selectedTools);

                    if(selectedTools.size() != toolHashSet.size()){
                        CommonUtil.showTip(this,"载具不能重复");
                    }else{
                        LogUtil.log("-----"+receiptListJson);
                        // Only the store number and the lines go to the prompts check; the tools
                        // are sent later, with the final receipt.
                        requestReceivingPrompts(storeInfo.getLOCATION_NUMBER(),receiptListJson);
                    }
                }
                break;
        }
    }

    /**
     * Asks the server for quantity prompts on the lines about to be received; request 25 maps to
     * message 26, which opens the order dialog or the confirm dialog.
     */
    protected void requestReceivingPrompts(String number, String listJson) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this)+ "/Purchase/GetReceivingPrompts", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("STORE_NUMBER", number);
        request.add("receiInfoList", listJson);
        RequestManager.getInstance().addWithActivity(this, 25, request, this, true, true);
    }

    /**
     * Binds the editable tool rows in selectedTools: a name chosen from the picker, a typed
     * quantity and a delete button.
     */
    class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder>{
        private Context context;
        private List<ToolBean.DataBean> toolList;

        public ToolAdapter(Context context, List<ToolBean.DataBean> toolList) {
            this.context = context;
            this.toolList = toolList;
        }

        @Override
        public void onBindViewHolder(ToolViewHolder holder, int position) {
            holder.bindItem(toolList.get(position), position);
        }

        @Override
        public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.tool_item, parent, false);
            return new ToolViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return toolList != null ? toolList.size() : 0;
        }

        public class ToolViewHolder extends RecyclerView.ViewHolder{
            public TextView nameView;
            public EditText quantityInput;
            public TextView deleteButton;

            public ToolViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView)itemView.findViewById(R.id.name);
                quantityInput = (EditText)itemView.findViewById(R.id.quantity);
                deleteButton = (TextView)itemView.findViewById(R.id.delete);
            }

            /**
             * Binds one tool row; position is captured by the watcher and by both click listeners,
             * which is why a delete refreshes every row.
             */
            public void bindItem(final ToolBean.DataBean tool, final int position) {

                nameView.setText(tool.getCARGOTOOLS_NAME());

                // Removes the recycled view's old watcher before setText, so the previous row's
                // tool is not overwritten with this row's quantity.
                if(quantityInput.getTag() instanceof TextWatcher){
                    quantityInput.removeTextChangedListener((TextWatcher)quantityInput.getTag());
                }

                quantityInput.setText(tool.getCARGOTOOLS_NUM());

                //增加实时变化的监听方法事件
                TextWatcher watcher = new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Typed quantities are written straight into selectedTools at this row's
                        // index.
                        selectedTools.get(position).setCARGOTOOLS_NUM(s.toString());
                    }
                };

                quantityInput.addTextChangedListener(watcher);

                quantityInput.setTag(watcher);

                // Tapping the name opens the picker for this row, and the choice comes back as
                // message 17.
                nameView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showToolPicker(position);
                    }
                });

                // The delete goes through the handler as message 8 instead of removing the row
                // here.
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = messageHandler.obtainMessage();
                        msg.what = 8;
                        msg.obj = position;
                        messageHandler.sendMessage(msg);
                    }
                });
            }
        }
    }

    /**
     * Runs NoHttp's success callback and turns each request code into a handler message number,
     * carrying the raw response string: 1 to 2, 4 to 5, 9 to 10, 12 to 13, 25 to 26, 30 to 31.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what){
            case 1:
                Message msg1 = messageHandler.obtainMessage();
                msg1.what = 2;
                msg1.obj = response.get();
                messageHandler.sendMessage(msg1);
                break;
            case 4:
                Message msg4 = messageHandler.obtainMessage();
                msg4.what = 5;
                msg4.obj = response.get();
                messageHandler.sendMessage(msg4);
                break;
            case 9:
                Message msg9 = messageHandler.obtainMessage();
                msg9.what = 10;
                msg9.obj = response.get();
                messageHandler.sendMessage(msg9);
                break;
            case 12:
                Message msg12 = messageHandler.obtainMessage();
                msg12.what = 13;
                msg12.obj = response.get();
                messageHandler.sendMessage(msg12);
                break;
            case 25:
                Message msg17 = messageHandler.obtainMessage();
                msg17.what = 26;
                msg17.obj = response.get();
                messageHandler.sendMessage(msg17);
                break;
            case 30:
                Message msg19 = messageHandler.obtainMessage();
                msg19.what = 31;
                msg19.obj = response.get();
                messageHandler.sendMessage(msg19);
                break;
        }
    }

    /**
     * For failures it forwards only the exception message: request 1 to 3, 6 to 6, 9 to 11, 12 to
     * 14, 30 to 32.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        switch (what){
            case 1:
                Message msg1 = messageHandler.obtainMessage();
                msg1.what = 3;
                msg1.obj = response.getException().getMessage();
                messageHandler.sendMessage(msg1);
                break;
            case 6:
                Message msg2 = messageHandler.obtainMessage();
                msg2.what = 6;
                msg2.obj = response.getException().getMessage();
                messageHandler.sendMessage(msg2);
                break;
            case 9:
                Message msg3 = messageHandler.obtainMessage();
                msg3.what = 11;
                msg3.obj = response.getException().getMessage();
                messageHandler.sendMessage(msg3);
                break;
            case 12:
                Message msg4 = messageHandler.obtainMessage();
                msg4.what = 14;
                msg4.obj = response.getException().getMessage();
                messageHandler.sendMessage(msg4);
                break;
            case 30:
                Message msg6 = messageHandler.obtainMessage();
                msg6.what = 32;
                msg6.obj = response.getException().getMessage();
                messageHandler.sendMessage(msg6);
                break;
        }
    }

    /**
     * Shows the goods lines of one order in the order dialog; the click hook is only wired when
     * itemClickListener is set.
     */
    class GoodsDetailAdapter extends RecyclerView.Adapter<GoodsDetailAdapter.GoodsDetailViewHolder>{

        private Context context;
        private List<OrderGoodsInfo.DataBean.DetailBean> details = new ArrayList<>();
        private ItemClickListener itemClickListener;

        public GoodsDetailAdapter(Context context, List<OrderGoodsInfo.DataBean.DetailBean> details) {
            this.context = context;
            this.details = details;
        }

        @Override
        public void onBindViewHolder(final GoodsDetailViewHolder holder, int position) {
            holder.bindItem(details.get(position));

            // getLayoutPosition is read when the click happens, so the index given to the listener
            // is still right after the rows move.
            if(itemClickListener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int layoutPosition = holder.getLayoutPosition();
                        itemClickListener.onItemClick(holder.itemView,layoutPosition);
                    }
                });
            }
        }

        @Override
        public GoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.goods_item,parent,false);
            return new GoodsDetailViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return details != null ? details.size() : 0;
        }

        public class GoodsDetailViewHolder extends RecyclerView.ViewHolder{

            private TextView shipQuantityView;
            private TextView goodsNameView;
            private TextView receiptQuantityView;
            private TextView goodsNoView;
            private TextView surplusView;
            private LinearLayout rowContainer;

            public GoodsDetailViewHolder(View itemView) {
                super(itemView);

                shipQuantityView = (TextView)itemView.findViewById(R.id.ship_quantity);
                goodsNameView = (TextView)itemView.findViewById(R.id.goods_name);
                receiptQuantityView = (TextView)itemView.findViewById(R.id.receipt_quantity);
                goodsNoView = (TextView)itemView.findViewById(R.id.goods_no);
                surplusView = (TextView)itemView.findViewById(R.id.surplus);
                rowContainer = (LinearLayout)itemView.findViewById(R.id.row_container);
            }

            /**
             * Fills one goods row, and the row colour comes from the surplus text.
             */
            public void bindItem(final OrderGoodsInfo.DataBean.DetailBean detail) {

                shipQuantityView.setText(detail.getSHIP_QUANTITY());
                goodsNameView.setText(detail.getGOODS_NAME());
                receiptQuantityView.setText(detail.getRECEIPT_QUANTITY());
                goodsNoView.setText(detail.getGOODS_NO());
                // An empty surplus or one containing "-" (for example "-3") gets colorDark1, while
                // any other value (for example "2") is highlighted with qty_tip.
                if(CommonUtil.isEmpty(detail.getSURPLUS())){
                    rowContainer.setBackgroundColor(getResources().getColor(R.color.colorDark1));
                }else{
                    if(detail.getSURPLUS().contains("-")){
                        rowContainer.setBackgroundColor(getResources().getColor(R.color.colorDark1));
                    }else{
                        rowContainer.setBackgroundColor(getResources().getColor(R.color.qty_tip));
                    }
                }
                surplusView.setText(detail.getSURPLUS());
            }
        }

    }

    /**
     * Lists the orders from the prompts reply, each with a nested goods list.
     */
    class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder>{

        private Context context;
        private List<OrderGoodsInfo.DataBean> orders = new ArrayList<>();
        private ItemClickListener itemClickListener;

        public OrderAdapter(Context context, List<OrderGoodsInfo.DataBean> orders) {
            this.context = context;
            this.orders = orders;
        }

        @Override
        public void onBindViewHolder(final OrderViewHolder holder, int position) {
            holder.bindItem(orders.get(position));

            if(itemClickListener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int layoutPosition = holder.getLayoutPosition();
                        itemClickListener.onItemClick(holder.itemView,layoutPosition);
                    }
                });
            }
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_item,parent,false);
            return new OrderViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return orders != null ? orders.size() : 0;
        }

        public class OrderViewHolder extends RecyclerView.ViewHolder{

            private TextView invoiceView;
            private RecyclerView goodsDetailRecyclerView;

            public OrderViewHolder(View itemView) {
                super(itemView);

                invoiceView = (TextView)itemView.findViewById(R.id.invoice);
                goodsDetailRecyclerView = (RecyclerView) itemView.findViewById(R.id.detail_list);

            }

            /**
             * A new GoodsDetailAdapter is attached on every bind, so the nested list always shows
             * this order's details.
             */
            public void bindItem(final OrderGoodsInfo.DataBean order) {
                invoiceView.setText(order.getINVOICE());

                LinearLayoutManager layoutManager = new LinearLayoutManager(ILS_PurchaseActivity.this, LinearLayoutManager.VERTICAL, false);
                goodsDetailRecyclerView.setLayoutManager(layoutManager);
                goodsDetailRecyclerView.addItemDecoration(new DividerItemDecoration(ILS_PurchaseActivity.this, 0, R.drawable.divider_gray));
                GoodsDetailAdapter adapter = new GoodsDetailAdapter(ILS_PurchaseActivity.this, order.getDetail());
                goodsDetailRecyclerView.setAdapter(adapter);
            }
        }

    }

    /**
     * The arguments are copied into final locals so the confirm button's listener can pass them to
     * submitReceipt.
     */
    public void showConfirmDialog(String json, String listJson, String toolJson){
        final String confirmJson = json;
        final String confirmListJson = listJson;
        final String confirmToolJson = toolJson;
        LayoutInflater factory = LayoutInflater.from(this);
        View confirmView = factory.inflate(R.layout.dialog_confirm, null, false);
        // The content view is set after show(), because an AlertDialog builds its window when it
        // is first shown.
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(confirmView);
        TextView titleView = (TextView)confirmView.findViewById(R.id.dialog_title);
        TextView tipView = (TextView)confirmView.findViewById(R.id.dialog_tip);
        titleView.setText("提示");
        tipView.setText("您确定要分货吗?");

        Button button1 = (Button)confirmView.findViewById(R.id.position_button);
        Button button2 = (Button)confirmView.findViewById(R.id.negative_button);

        final Dialog finalDialog = dialog;
        // Confirm closes the dialog and sends the receipt; cancel only closes it, leaving the
        // screen as it was.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.cancel();
                submitReceipt(confirmJson, confirmListJson, confirmToolJson);
            }
        });

        final Dialog finalDialog1 = dialog;
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog1.cancel();
            }
        });
    }

    /**
     * Shows the server's order prompts; its positive button leads on to the confirm dialog using
     * the JSON stored by the last submit tap.
     */
    public void showOrderGoodsDialog(List<OrderGoodsInfo.DataBean> dataBean){
        LayoutInflater factory = LayoutInflater.from(this);
        View orderView = factory.inflate(R.layout.dialog_order_goods_list, null, false);
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(orderView);

        RecyclerView recyclerView = (RecyclerView) orderView.findViewById(R.id.order_list);

        LinearLayout negativeBar = (LinearLayout) orderView.findViewById(R.id.negative_bar);
        // The negative bar is hidden, which leaves only the two buttons below to close the dialog.
        negativeBar.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_common));
        OrderAdapter orderAdapter = new OrderAdapter(this,dataBean);
        recyclerView.setAdapter(orderAdapter);

        Button button1 = (Button)orderView.findViewById(R.id.position_button);
        Button button2 = (Button)orderView.findViewById(R.id.negative_button);

        final Dialog finalDialog = dialog;
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.cancel();
                showConfirmDialog(receiptJson, receiptListJson, toolsJson);
            }
        });

        final Dialog finalDialog1 = dialog;
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog1.cancel();
            }
        });

    }

    /**
     * Prints the three payloads, then hands them to submitReceiptConfirmation unchanged.
     */
    public void submitReceipt(final String json, final String listJson, final String toolJson){
        System.out.println("------"+json);
        System.out.println("------"+listJson);
        System.out.println("------"+toolJson);
        submitReceiptConfirmation(json,listJson, toolJson);
    }

    /**
     * Builds two parallel arrays from serverToolList: the dialog shows only the names, while the
     * picked index selects the matching "name--number" entry.
     */
    public void showToolPicker(final int position){
        String[] toolRealArr = new String[serverToolList.size()];
        final String[] toolArr = new String[serverToolList.size()];
        for(int i = 0; i < serverToolList.size(); i++){
            toolArr[i] = serverToolList.get(i).getCARGOTOOLS_NAME()+"--"+serverToolList.get(i).getCARGOTOOLS_NUMBER();
            toolRealArr[i] = serverToolList.get(i).getCARGOTOOLS_NAME();
        }
        new AlertDialog.Builder(this).setTitle("选择载具").setItems(toolRealArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Message msg = messageHandler.obtainMessage();
                msg.what = 17;
                // The row index is added as a third field, so message 17 receives
                // "name--number--row" and updates the right row; an empty serverToolList shows an
                // empty list.
                msg.obj = toolArr[which]+"--"+position;
                messageHandler.sendMessage(msg);
            }
        }).create().show();
    }
}
