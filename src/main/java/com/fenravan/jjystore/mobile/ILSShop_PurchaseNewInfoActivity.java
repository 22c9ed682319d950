/*
 * Shows one store receiving record: it loads the record by ID, lists its receipt groups with their
 * goods and the cargo tools, lets staff photograph goods, and posts a receiving confirmation. Each
 * network call is tagged with a request number, and its reply is relayed as a Handler message
 * (1→2/3, 12→13/14, 15→16/17, 18→19/20), so all parsing and view updates run in handleMessage. A
 * photo runs camera → compressPhotos → message 6 → uploadPhoto → message 13, which writes the
 * returned name into the detail chosen by the "psindex" preference. Confirming runs dialog →
 * message 21 → checkReceiptAllowed → message 19 → submitReceipt → postConfirmReceipt → message 16.
 */
package com.fenravan.jjystore.mobile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import com.fenravan.jjystore.mobile.beans.PostGoods;
import com.fenravan.jjystore.mobile.beans.PurHistoryNewBean;
import com.fenravan.jjystore.mobile.beans.PurInfoNewBean;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
import com.fenravan.jjystore.mobile.beans.ResponseBasePost;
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
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as the click handler for its own buttons, the listener for every NoHttp request it sends,
 * and the receiver of EasyPermissions results. Each callback is told apart by its request number.
 */
public class ILSShop_PurchaseNewInfoActivity extends BaseActivity implements View.OnClickListener, RequestListener<String>, EasyPermissions.PermissionCallbacks {

    public TextView storeNameView;
    public TextView statusView;
    public TextView driverView;
    public TextView dateView;
    public TextView emptyToolsView;
    public TextView confirmButton;

    private RecyclerView receiptListView;
    private RecyclerView toolsListView;

    private ReceiptAdapter receiptAdapter;
    private ToolsAdapter toolsAdapter;

    private String purchaseId;

    /**
     * Holds the latest parsed load response. Message 2 replaces it as a whole, and the photo and
     * submit steps read and change the detail beans inside it.
     */
    private PurInfoNewBean purInfo = new PurInfoNewBean();
    /**
     * The adapters keep these same list objects. Message 2 refills them in place with clear and
     * addAll, so a notify is enough to show new data. addAll copies references, so each receipt
     * bean here is the same object as the one inside purInfo.
     */
    private List<PurInfoNewBean.DataBean.RECINFOBean> receipts = new ArrayList<>();
    private List<PurInfoNewBean.DataBean.RECTOOLSBean> tools = new ArrayList<>();

    /**
     * Luban writes compressed copies here. The folder is emptied after each successful upload.
     */
    private String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jjycache/";
    /**
     * The camera writes full-size captures here, under names built in cameraTask. The folder is
     * emptied after each successful upload.
     */
    private String photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JJYCamera/";

    private TextView backButton;
    private TextView titleView;

    /**
     * Target of the current camera capture. It is kept in the saved state because this activity
     * can be recreated while the camera app is in front, and onActivityResult needs it afterwards.
     */
    Uri photoUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture target before the camera result can arrive in a recreated instance.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.activity_poststore_new);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    private void initViews() {
        // The extras must carry a serializable "info" entry. Without it, the cast and getID calls
        // below fail.
        Bundle bundle = getIntent().getExtras();
        storeNameView = (TextView) findViewById(R.id.tv_storename);
        statusView = (TextView) findViewById(R.id.tv_status);
        driverView = (TextView) findViewById(R.id.tv_driver);
        dateView = (TextView) findViewById(R.id.tv_date);
        emptyToolsView = (TextView) findViewById(R.id.tv_empty_import);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        receiptListView = (RecyclerView) findViewById(R.id.rl_rec);
        toolsListView = (RecyclerView) findViewById(R.id.rl_tools);
        backButton = (TextView) findViewById(R.id.tv_back);
        titleView = (TextView) findViewById(R.id.title);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        titleView.setText("收货详情");
        // This local holds the summary passed in and hides the purInfo field. The field gets its
        // value only from the load response.
        PurHistoryNewBean.DataBean purInfo = (PurHistoryNewBean.DataBean)bundle.getSerializable("info");
        // The response goes through the handler queue. It is therefore processed after initViews
        // returns, by which time both adapters are set.
        loadReceivingInfo(purInfo.getID()+"");
        purchaseId = purInfo.getID()+"";

        storeNameView.setText(purInfo.getSTORE_NAME());

        // Each of the six codes from "10" to "60" picks a fixed label. Any other value, null
        // included, leaves the status text empty.
        String status = "";
        if ("10".equals(purInfo.getSTORE_STATE())) {
            status = "门店未确认";
        } else if ("20".equals(purInfo.getSTORE_STATE())) {
            status = "现场收货";
        } else if ("30".equals(purInfo.getSTORE_STATE())) {
            status = "非现场收货";
        } else if ("40".equals(purInfo.getSTORE_STATE())) {
            status = "系统自动收货";
        } else if ("50".equals(purInfo.getSTORE_STATE())) {
            status = "已推送DC未确认";
        } else if ("60".equals(purInfo.getSTORE_STATE())) {
            status = "DC确认完成";
        }

        String dateStr = purInfo.getCREATE_TIME();
        statusView.setText(status);
        driverView.setText("分货人: " + purInfo.getDRIVER_NAME() + "(" + purInfo.getLICENSE_NUMBER() + ")");
        // The date is formatted only when it is present. An empty or null CREATE_TIME shows just
        // the prefix.
        dateView.setText("分货日期: " + (!CommonUtil.isEmpty(dateStr) ? CommonUtil.formatDate(dateStr) : ""));

        // Turning off the list's own vertical scrolling. The same is done for the tools list
        // below.
        LinearLayoutManager receiptManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        receiptListView.setLayoutManager(receiptManager);
        receiptListView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.shape_recycler_receipt));
        receiptAdapter = new ReceiptAdapter(this, receipts);
        receiptListView.setAdapter(receiptAdapter);

        LinearLayoutManager toolsManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        toolsListView.setLayoutManager(toolsManager);
        toolsAdapter = new ToolsAdapter(this, tools);
        toolsListView.setAdapter(toolsAdapter);

        // Makes sure the storage folders exist, or asks for storage permission first. If
        // permission is granted later, annotation 1 runs the method again.
        saveToFileByPermission();
    }

    /**
     * Compresses the given files asynchronously with Luban. Each result is handed to the main
     * thread as message 6 with its path, and that message starts the upload. A compression error
     * sends no message, so no upload happens.
     */
    private void compressPhotos(List<String> paths) {

        Luban.Builder builder = Luban.with(this);
        builder.load(paths);
        // Luban leaves images under this size threshold (in KB) uncompressed and passes them
        // through as they are.
        builder.ignoreBy(100);
        builder.setTargetDir(cacheDir);

        builder.setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    // The Luban callback posts to the handler so that uploadPhoto and any later
                    // view work run on the main looper.
                    Message msg = handler.obtainMessage();
                    msg.what = 6;
                    msg.obj = file.getPath();
                    handler.sendMessage(msg);
                }

                @Override
                public void onError(Throwable e) {
                }
            });

        builder.launch();
    }

    private boolean hasCameraPermission() {

        String[] perms = {Manifest.permission.CAMERA};

        return EasyPermissions.hasPermissions(this, perms);
    }

    /**
     * Creates the photo and cache folders only while external storage is mounted. When it is not
     * mounted, nothing is created and later file writes have no folder.
     */
    private void createStorageDirs() {

        String storageState = Environment.getExternalStorageState();

        //检测SD卡状态
        if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        File file = new File(photoDir);

        if (!file.exists()) {
            file.mkdirs();
        }

        File cacheFile = new File(cacheDir);

        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // The system settings dialog appears only when a permission was denied with "don't ask
        // again". A plain denial leaves the screen as it is.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }

    }

    /**
     * EasyPermissions calls this again once request 123 (camera) is granted, so a tap that first
     * triggers the permission prompt still ends with the camera opening.
     */
    @AfterPermissionGranted(123)
    public void cameraTask() {

        if (hasCameraPermission()) {

            // The timestamp has one-second precision, so for example "IMG_yyyyMMdd_HHmmss.jpg"
            // names one file per second in photoDir.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

            String fileName = "IMG_" + sdf.format(new Date()) + ".jpg";

            File file = new File(photoDir, fileName);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                System.out.println("----FileProvider--");
                photoUri = FileProvider.getUriForFile(this, "com.fenravan.jjystore.mobile.provider", file);

            } else {

                photoUri = Uri.fromFile(file);
                System.out.println("----Uri--");
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            // Request code 3 is the only one onActivityResult acts on.
            startActivityForResult(intent, 3);
        } else {
            // Asks for the camera with request code 123, which ties the grant back to this method
            // through the annotation.
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission), 123, Manifest.permission.CAMERA);
        }
    }

    /**
     * Gathers every detail, across all receipt groups, whose IMG_URL is non-empty into PostGoods
     * entries with its ID and IMG_URL. It serializes them with the app's Gson and posts them.
     * Details without photos are left out. If none have photos, the empty list still serializes
     * and is posted.
     */
    public void submitReceipt() {

        List<PostGoods> postList = new ArrayList<>();

        // With no loaded data, for example when the load failed or returned an error, nothing is
        // posted and no message is shown.
        if (purInfo.getData() == null || purInfo.getData().getRECINFO() == null) {
            return;
        }

        LogUtil.log("---" + purInfo.getData().getRECINFO().toString());

        for (int i = 0; i < purInfo.getData().getRECINFO().size(); i++) {

            for (int j = 0; j < purInfo.getData().getRECINFO().get(i).getDetails().size(); j++) {

                // getDetails must be non-null for each group here, or the inner loop throws.
                if (!CommonUtil.isEmpty(purInfo.getData().getRECINFO().get(i).getDetails().get(j).getIMG_URL())) {

                    PostGoods goods = new PostGoods();
                    goods.setID(purInfo.getData().getRECINFO().get(i).getDetails().get(j).getID() + "");
                    goods.setIMG_URL(purInfo.getData().getRECINFO().get(i).getDetails().get(j).getIMG_URL());
                    postList.add(goods);
                }

            }
        }

        // Gson turns the list into a JSON array, for example one element per photographed detail,
        // or "[]" when the list is empty.
        String json = JJYStoreApp.getInstance().gson.toJson(postList);

        LogUtil.log("---" + json);

        postConfirmReceipt(purchaseId, json);
    }

    /**
     * Handles only a successful capture for request 3. It turns photoUri back into a file path and
     * sends that file to compression. A cancelled capture does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 3) {

            System.out.println("---" + photoUri.getEncodedPath());

            if (photoUri.getEncodedPath().contains("external_storage_root")) {

                compressSinglePhoto(Environment.getExternalStorageDirectory().getAbsolutePath() + photoUri.getEncodedPath().replace("/external_storage_root", ""));
            } else {
                compressSinglePhoto(photoUri.getEncodedPath());
            }

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_confirm:
                showConfirmDialog();
                break;
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    //用于刷新UI
    private Handler handler = new Handler() {
        // The handler is created during construction, on the main thread, so every message below
        // is handled on the UI thread. The codes are: 2/3 load reply/failure, 6 compressed photo
        // ready, 13/14 upload reply/failure, 16/17 confirm reply/failure, 19/20 permission-check
        // reply/failure, and 21 the user confirmed.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Parses the load reply into purInfo and refills the shared lists. An errcode of
                // 10000 or 10001 logs out, 0 fills the lists, and any other code shows errmsg.
                case 2:
                    String purStr = (String) msg.obj;
                    LogUtil.log("------" + purStr);
                    // Clearing first keeps a repeated load from doubling the rows. The lists stay
                    // cleared even if the reply then turns out to be an error.
                    if (receipts.size() > 0) {
                        receipts.clear();
                    }
                    if (tools.size() > 0) {
                        tools.clear();
                    }
                    purInfo = JJYStoreApp.getInstance().gson.fromJson(purStr, PurInfoNewBean.class);
                    if (purInfo.getErrcode() == 10001 || purInfo.getErrcode() == 10000) {
                        logout();
                    } else if (purInfo.getErrcode() == 0) {
                        // With no data, both lists stay cleared and the tools placeholder keeps
                        // whatever visibility it had.
                        if (purInfo.getData() == null) return;


                        // A null tool list shows the empty-tools text in place of the list. A
                        // non-null but empty list still shows the list view, with no rows.
                        if (purInfo.getData().getRECTOOLS() != null) {
                            emptyToolsView.setVisibility(View.GONE);
                            toolsListView.setVisibility(View.VISIBLE);
                            tools.addAll(purInfo.getData().getRECTOOLS());
                            toolsListView.getAdapter().notifyDataSetChanged();
                        } else {
                            emptyToolsView.setVisibility(View.VISIBLE);
                            toolsListView.setVisibility(View.GONE);
                        }

                        if (purInfo.getData().getRECINFO() != null) {
                            receipts.addAll(purInfo.getData().getRECINFO());
                            receiptListView.getAdapter().notifyDataSetChanged();
                        }

                    } else {
                        CommonUtil.showMessage(ILSShop_PurchaseNewInfoActivity.this, purInfo.getErrmsg());
                    }

                    break;
                // Load failure shows the exception message from onFailed.
                case 3:
                    String errorMsg = (String) msg.obj;
                    CommonUtil.showMessage(ILSShop_PurchaseNewInfoActivity.this, errorMsg);
                    break;
                // Carries the compressed file path from the Luban callback into the upload
                // request.
                case 6:
                    String photoStr = (String) msg.obj;
                    System.out.println("----photoStr-----" + photoStr);
                    uploadPhoto(photoStr);
                    break;
                case 14:
                    String photofail = (String) msg.obj;
                    System.out.println("----photofail-----" + photofail);
                    CommonUtil.showMessage(ILSShop_PurchaseNewInfoActivity.this, photofail);
                    break;
                // A successful upload reply carries the stored image name in data. It is written
                // into slot one or two of the detail picked when its image was tapped. Then
                // IMG_URL is rebuilt from both slots, the receipt list is refreshed, and both
                // photo folders are emptied.
                case 13:
                    String photosucc = (String) msg.obj;
                    System.out.println("----photosucc-----" + photosucc);

                    ResponseBase postBean = JJYStoreApp.getInstance().gson.fromJson(photosucc, ResponseBase.class);
                    if (postBean.getErrcode() == 10001 || postBean.getErrcode() == 10000) {
                        logout();
                    } else if (postBean.getErrcode() == 0) {
                        //更新UI
                        String sampleIndex = PrefsUtil.get(ILSShop_PurchaseNewInfoActivity.this, "psindex");

                        System.out.println("----index-----" + sampleIndex);

                        // "psindex" is written on each image tap as group--position--slot. For
                        // example "0--3--one" gives group 0, detail 3, slot one. If the key is
                        // missing or malformed, parsing here throws.
                        int groupIndex = Integer.parseInt(sampleIndex.split("--")[0]);
                        int position = Integer.parseInt(sampleIndex.split("--")[1]);
                        String oneOrTwo = sampleIndex.split("--")[2];

                        // Any slot text other than "one" or "two" changes neither image field, but
                        // IMG_URL is still rebuilt below.
                        if ("one".equals(oneOrTwo)) {
                            purInfo.getData().getRECINFO().get(groupIndex).getDetails().get(position).setIMG_ONE(postBean.getData());
                        }

                        if ("two".equals(oneOrTwo)) {
                            purInfo.getData().getRECINFO().get(groupIndex).getDetails().get(position).setIMG_TWO(postBean.getData());
                        }

                        // Builds the stored image list from the slots that are set, e.g.
                        // "a.jpg,b.jpg", or "a.jpg" when only one slot has a photo.
                        String imgOne = purInfo.getData().getRECINFO().get(groupIndex).getDetails().get(position).getIMG_ONE();
                        String imgTwo = purInfo.getData().getRECINFO().get(groupIndex).getDetails().get(position).getIMG_TWO();
                        String url = CommonUtil.isEmpty(imgOne) ? "" : imgOne;
                        if (!CommonUtil.isEmpty(imgTwo)) {
                            url = url.isEmpty() ? imgTwo : url + "," + imgTwo;
                        }

                        // Only a string made of commas alone splits into zero parts and becomes
                        // empty. With one part, any trailing comma is dropped, e.g. "a.jpg,"
                        // becomes "a.jpg".
                        if (url.split(",").length == 0) {
                            url = "";
                        } else if (url.split(",").length == 1) {
                            url = url.replace(",", "");
                        }

                        LogUtil.log("--posturl--" + url);

                        purInfo.getData().getRECINFO().get(groupIndex).getDetails().get(position).setIMG_URL(url);

                        receiptListView.getAdapter().notifyDataSetChanged();

                        // Both folders are emptied only after a successful upload, so a failed
                        // upload leaves its files in place.
                        CommonUtil.clearDir(cacheDir);
                        CommonUtil.clearDir(photoDir);
                    } else {
                        CommonUtil.showMessage(ILSShop_PurchaseNewInfoActivity.this, "上传失败");
                    }
                    break;
                case 17:
                    String postfail = (String) msg.obj;
                    System.out.println("----postfail-----" + postfail);
                    CommonUtil.showMessage(ILSShop_PurchaseNewInfoActivity.this, postfail);
                    break;
                // A successful confirmation shows the server's message and closes the screen. The
                // logout codes and other errors are handled as in the load reply.
                case 16:
                    String postsucc = (String) msg.obj;
                    System.out.println("----postsucc-----" + postsucc);
                    ResponseBasePost postRespBean = JJYStoreApp.getInstance().gson.fromJson(postsucc, ResponseBasePost.class);
                    if (postRespBean.getErrcode() == 10001 || postRespBean.getErrcode() == 10000) {
                        logout();
                    } else if (postRespBean.getErrcode() == 0) {
                        CommonUtil.showMessage(ILSShop_PurchaseNewInfoActivity.this, postRespBean.getData().getMess());
                        finish();

                    } else {
                        CommonUtil.showMessage(ILSShop_PurchaseNewInfoActivity.this, postRespBean.getErrmsg());
                    }
                    break;
                // Sent by the confirm dialog. It starts the server check that must pass before
                // anything is submitted.
                case 21:
                    checkReceiptAllowed();
                    break;
            // The server must answer with data exactly "true" for the submission to go ahead. Any
            // other value shows a blocking notice and posts nothing.
            case 19:
                String checkback = (String) msg.obj;

                LogUtil.log("-----syssuccess------" + checkback);

                ResponseBase checkBean = JJYStoreApp.getInstance().gson.fromJson(checkback, ResponseBase.class);

                if (checkBean.getErrcode() == 10001 || checkBean.getErrcode() == 10000) {
                    logout();
                    return;
                }

                // The comparison is with the string "true", so a null data field also lands in the
                // notice branch.
                if ("true".equals(checkBean.getData())) {
                    submitReceipt();
                } else {
                    showMessageDialog("系统已启动刹帐，今天无法收货");
                }

                break;
                // Failure of the permission check shows the exception message and does not submit.
                case 20:
                    String checkfail = (String) msg.obj;
                    CommonUtil.showMessage(ILSShop_PurchaseNewInfoActivity.this, checkfail);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps each request number to its reply message and passes the response body along. Request
     * numbers not listed are ignored.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == 1) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }

        if (what == 12) {
            Message msg = handler.obtainMessage();
            msg.what = 13;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }

        if (what == 15) {
            Message msg = handler.obtainMessage();
            msg.what = 16;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }

        if (what == 18) {
            Message msg = handler.obtainMessage();
            msg.what = 19;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }

    }

    /**
     * Maps each request number to its failure message, carrying the exception's message text.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        if (what == 1) {
            Message msg = handler.obtainMessage();
            msg.what = 3;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }

        if (what == 12) {
            Message msg = handler.obtainMessage();
            msg.what = 14;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }

        if (what == 15) {
            Message msg = handler.obtainMessage();
            msg.what = 17;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }

        if (what == 18) {
            Message msg = handler.obtainMessage();
            msg.what = 20;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }
    }


    /**
     * Posts the confirmation for the record with the token, the stored user ID and the photo JSON
     * under "imgUrl". The reply returns as request 15.
     */
    protected void postConfirmReceipt(String invoice, String json) {

        LogUtil.log("-uu--" + PrefsUtil.get(this, "unameid"));

        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/ConfirmReceipt_Store", RequestMethod.POST);
        request.add("token", PrefsUtil.get(this, "token"));
        request.add("pid",invoice);
        request.add("userId", PrefsUtil.get(this, "unameid"));
        request.add("imgUrl", json);

        RequestManager.getInstance().addWithActivity(this,
                15,
                request,
                this,
                true,
                true);
    }


    /**
     * Requests the full record for the given ID. The reply returns as request 1 and fills purInfo
     * through message 2.
     */
    protected void loadReceivingInfo(String invoice) {

        System.out.println("----" + PrefsUtil.get(this, "unameid"));

        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/GetReceivingInfosByStoreId_Store", RequestMethod.POST);
        request.add("token", PrefsUtil.get(this, "token"));
        request.add("pid",invoice);

        RequestManager.getInstance().addWithActivity(this,
                1,
                request,
                this,
                true,
                true);
    }

    /**
     * Asks the server whether receiving is allowed right now, with only the token. The reply
     * returns as request 18.
     */
    protected void checkReceiptAllowed() {

        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/IsAllowReceipt_Buyer", RequestMethod.POST);
        request.add("token", PrefsUtil.get(this, "token"));

        RequestManager.getInstance().addWithActivity(this,
                18,
                request,
                this,
                true,
                false);
    }

    /**
     * EasyPermissions calls this again when request 1 (storage read and write) is granted, which
     * then creates the folders.
     */
    @AfterPermissionGranted(1)
    public void saveToFileByPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {

            createStorageDirs();

        } else {

            EasyPermissions.requestPermissions(this, "请授予保存图片权限", 1, perms);
        }
    }



    /**
     * Lists the receipt groups. Each row holds its own nested list of goods details.
     */
    class ReceiptAdapter extends RecyclerView.Adapter<ReceiptAdapter.ReceiptViewHolder> {

        private Context context;
        private List<PurInfoNewBean.DataBean.RECINFOBean> receipts;

        public ReceiptAdapter(Context context, List<PurInfoNewBean.DataBean.RECINFOBean> receipts) {
            this.context = context;
            this.receipts = receipts;
        }

        @Override
        public ReceiptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_receipt_new, parent, false);
            return new ReceiptViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ReceiptViewHolder holder, int position) {
            holder.bind(receipts.get(position), position);
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, although this screen always passes a non-null one.
            return receipts != null ? receipts.size() : 0;
        }

        public class ReceiptViewHolder extends RecyclerView.ViewHolder {

            private TextView invoiceView;
            private RecyclerView detailsList;

            public ReceiptViewHolder(View itemView) {
                super(itemView);

                invoiceView = (TextView) itemView.findViewById(R.id.tv_invoice);
                detailsList = (RecyclerView) itemView.findViewById(R.id.rl_details);
            }

            /**
             * Builds a fresh details adapter for the group on every bind and passes the row
             * position as the group index that image taps write to "psindex".
             */
            public void bind(PurInfoNewBean.DataBean.RECINFOBean receiptBean, int position) {
                invoiceView.setText(receiptBean.getINVOICE() + "  (柜组" + receiptBean.getDEPCODE() + ")");

                LinearLayoutManager manager = new LinearLayoutManager(ILSShop_PurchaseNewInfoActivity.this);
                detailsList.setLayoutManager(manager);
                detailsList.addItemDecoration(new DividerItemDecoration(ILSShop_PurchaseNewInfoActivity.this, 0, R.drawable.shape_recycler_invoice));
                // The position is passed as text because it only goes into the "psindex" string.
                DetailsAdapter adapter = new DetailsAdapter(ILSShop_PurchaseNewInfoActivity.this, receiptBean.getDetails(), position + "");
                detailsList.setAdapter(adapter);
            }
        }
    }


    /**
     * Lists the goods details of one receipt group. Each row shows up to two store photos and up
     * to two driver photos, and tapping a store photo slot starts a capture for that slot.
     */
    class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.DetailViewHolder> {

        private Context context;
        private List<PurInfoNewBean.DataBean.RECINFOBean.DetailsBean> details;
        /**
         * The receipt group's position in receipts, used as the first part of "psindex".
         */
        private String groupIndex;

        public DetailsAdapter(Context context, List<PurInfoNewBean.DataBean.RECINFOBean.DetailsBean> details, String groupIndex) {
            this.context = context;
            this.details = details;
            this.groupIndex = groupIndex;
        }

        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_detail_new, parent, false);
            return new DetailViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DetailViewHolder holder, int position) {
            holder.bind(details.get(position), position);
        }


        @Override
        public int getItemCount() {
            return details != null ? details.size() : 0;
        }

        public class DetailViewHolder extends RecyclerView.ViewHolder {

            public TextView goodsNameView;
            public TextView priceView;
            public LinearLayout driverImagesLayout;
            public ImageView driverImageOneView, driverImageTwoView;
            public ImageView imageOneView;
            public ImageView imageTwoView;

            public DetailViewHolder(View itemView) {
                super(itemView);

                goodsNameView = (TextView) itemView.findViewById(R.id.tv_goodname);
                priceView = (TextView) itemView.findViewById(R.id.tv_goodprice);
                imageOneView = (ImageView) itemView.findViewById(R.id.iv_one);
                imageTwoView = (ImageView) itemView.findViewById(R.id.iv_two);
                driverImageOneView = (ImageView) itemView.findViewById(R.id.iv_driverone);
                driverImageTwoView = (ImageView) itemView.findViewById(R.id.iv_drivertwo);
                driverImagesLayout = (LinearLayout) itemView.findViewById(R.id.ll_driverimgs);
            }

            /**
             * Fills one goods row. IMG_URL and IMG_URL_DRIVER are comma-separated image names,
             * appended to the image base URL. One name fills the first view, two names fill both,
             * and any other count loads nothing.
             */
            public void bind(PurInfoNewBean.DataBean.RECINFOBean.DetailsBean details, int position) {

                // An empty IMG_URL loads no picture into either store photo view.
                if (!CommonUtil.isEmpty(details.getIMG_URL())) {

                    // With one name, the whole string is used as the path, e.g. "a.jpg" loads
                    // base+"a.jpg" into slot one.
                    if (details.getIMG_URL().split(",").length == 1) {
                        RequestCreator obtain = Picasso.with(context)
                                .load(CommonUtil.getImageUrl(ILSShop_PurchaseNewInfoActivity.this) + details.getIMG_URL());
                        obtain.fit();
                        obtain.placeholder(R.drawable.putstore_empty);
                        obtain.into(imageOneView);
                    } else if (details.getIMG_URL().split(",").length == 2) {

                        RequestCreator obtain = Picasso.with(context)
                                .load(CommonUtil.getImageUrl(ILSShop_PurchaseNewInfoActivity.this) + details.getIMG_URL().split(",")[0]);
                        obtain.fit();
                        obtain.placeholder(R.drawable.putstore_empty);
                        obtain.into(imageOneView);

                        RequestCreator obtain2 = Picasso.with(context)
                                .load(CommonUtil.getImageUrl(ILSShop_PurchaseNewInfoActivity.this) + details.getIMG_URL().split(",")[1]);
                        obtain2.fit();
                        obtain2.placeholder(R.drawable.putstore_full);
                        obtain2.into(imageTwoView);

                    }
                }

                // getCOMMODITY_NAME must be non-null here, because trim is called on it.
                goodsNameView.setText(details.getCOMMODITY_NAME().trim() + "  " + details.getRECEIPT_QUANTITY() + details.getUNIT());
                priceView.setVisibility(View.VISIBLE);
                priceView.setText("单价:" + details.getUNIT_PRICE() + "元");

                // Driver photos are shown only when present, and the whole driver block is hidden
                // otherwise. Each shown photo opens ILSShop_ImgActivity with that one image name.
                if (!CommonUtil.isEmpty(details.getIMG_URL_DRIVER())) {
                    driverImagesLayout.setVisibility(View.VISIBLE);

                    if (details.getIMG_URL_DRIVER().split(",").length == 1) {
                        RequestCreator obtain = Picasso.with(context)
                                .load(CommonUtil.getImageUrl(ILSShop_PurchaseNewInfoActivity.this) + details.getIMG_URL_DRIVER());
                        obtain.fit();
                        obtain.into(driverImageOneView);

                        driverImageOneView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // With a single driver image, the full IMG_URL_DRIVER string is
                                // passed as the image.
                                Intent intent = new Intent(ILSShop_PurchaseNewInfoActivity.this, ILSShop_ImgActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("img", details.getIMG_URL_DRIVER());
                                bundle.putInt("tag", 16);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });

                    } else if (details.getIMG_URL_DRIVER().split(",").length == 2) {

                        RequestCreator obtain = Picasso.with(context)
                                .load(CommonUtil.getImageUrl(ILSShop_PurchaseNewInfoActivity.this) + details.getIMG_URL_DRIVER().split(",")[0]);
                        obtain.fit();
                        obtain.into(driverImageOneView);

                        RequestCreator obtain2 = Picasso.with(context)
                                .load(CommonUtil.getImageUrl(ILSShop_PurchaseNewInfoActivity.this) + details.getIMG_URL_DRIVER().split(",")[1]);
                        obtain2.fit();
                        obtain2.into(driverImageTwoView);

                        driverImageOneView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(ILSShop_PurchaseNewInfoActivity.this, ILSShop_ImgActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("img", details.getIMG_URL_DRIVER().split(",")[0]);
                                bundle.putInt("tag", 16);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        driverImageTwoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ILSShop_PurchaseNewInfoActivity.this, ILSShop_ImgActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("img", details.getIMG_URL_DRIVER().split(",")[1]);
                                bundle.putInt("tag", 16);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    driverImagesLayout.setVisibility(View.GONE);
                }


                // Opens the camera and records which detail and slot the photo belongs to. The key
                // is written right after the capture intent is sent, so it is in place before the
                // result and upload arrive.
                imageOneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraTask();
                        // Each tap overwrites "psindex", so only the slot tapped last receives the
                        // next upload.
                        PrefsUtil.put(ILSShop_PurchaseNewInfoActivity.this, "psindex", groupIndex + "--" + position + "--one");
                    }
                });

                imageTwoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraTask();
                        PrefsUtil.put(ILSShop_PurchaseNewInfoActivity.this, "psindex", groupIndex + "--" + position + "--two");
                    }
                });

            }

        }

    }


    /**
     * Lists the cargo tools that come with the record, one row each with name, count and status
     * text.
     */
    class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ToolViewHolder> {

        private Context context;
        private List<PurInfoNewBean.DataBean.RECTOOLSBean> tools;

        public ToolsAdapter(Context context, List<PurInfoNewBean.DataBean.RECTOOLSBean> tools) {
            this.context = context;
            this.tools = tools;
        }

        @Override
        public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(this.context).inflate(R.layout.item_tools, parent, false);

            return new ToolViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ToolViewHolder holder, int position) {

            holder.bind(tools.get(position), position);
        }

        @Override
        public int getItemCount() {
            return tools != null ? tools.size() : 0;
        }

        public class ToolViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView;
            public TextView numView, statView;

            public ToolViewHolder(View itemView) {
                super(itemView);

                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                numView = (TextView) itemView.findViewById(R.id.tv_number);
                statView = (TextView) itemView.findViewById(R.id.tv_stat);
            }

            /**
             * Shows the tool's name, number and status text exactly as the server sent them.
             */
            public void bind(PurInfoNewBean.DataBean.RECTOOLSBean tool, int position) {

                nameView.setText(tool.getCARGOTOOLS_NAME());
                numView.setText(tool.getCARGOTOOLS_NUM());
                statView.setText(tool.getSTAT_CN());
            }
        }
    }

    /**
     * Shows a one-button notice with the given text. The cancel button is hidden, and the confirm
     * button only dismisses it.
     */
    public void showMessageDialog(String message) {

        View updateView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null, false);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // setContentView comes after show() so the custom layout replaces the content AlertDialog
        // installs when it is first shown.
        dialog.setContentView(updateView);
        TextView titleView = (TextView) updateView.findViewById(R.id.tv_dig_title);
        TextView msgView = (TextView) updateView.findViewById(R.id.tv_dig_msg);


        titleView.setText("提示");
        msgView.setText(message);

        Button confirmBtn = (Button) updateView.findViewById(R.id.btn_dig_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        Button cancelBtn = (Button) updateView.findViewById(R.id.btn_dig_cancel);
        // Hiding the cancel button leaves a single dismiss action.
        cancelBtn.setVisibility(View.GONE);

    }

    /**
     * Asks the user to confirm receiving. Only the confirm button goes on, by posting message 21,
     * and cancel just dismisses.
     */
    public void showConfirmDialog() {

        View digView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(digView);
        TextView titleView = (TextView) digView.findViewById(R.id.tv_dig_title);
        TextView msgView = (TextView) digView.findViewById(R.id.tv_dig_msg);

        titleView.setText("提示");
        msgView.setText("是否收货确认？");

        Button confirmBtn = (Button) digView.findViewById(R.id.btn_dig_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                // The dialog is dismissed first, then the allow-receipt check starts through the
                // handler.
                Message msg = handler.obtainMessage();
                msg.what = 21;
                handler.sendMessage(msg);
            }
        });

        Button cancelBtn = (Button) digView.findViewById(R.id.btn_dig_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Clears the stored token, opens the login screen and closes this one. It is reached from
     * every reply whose errcode is 10000 or 10001.
     */
    protected void logout() {

        PrefsUtil.put(this, "token", "");
        startActivity(new Intent(this, ILSShop_LoginActivity.class));
        finish();
    }

    /**
     * Uploads one compressed image as multipart field "image" with the token and the stored "sid".
     * The reply returns as request 12, which leads to message 13.
     */
    protected void uploadPhoto(String path) {

        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/Upload_Store", RequestMethod.POST);

        request.add("token",PrefsUtil.get(this, "token"));
        request.add("StoreID", PrefsUtil.get(this, "sid"));
        // The file at path must still exist when the request is sent. The folders are emptied only
        // after a successful upload reply.
        FileBinary binary = new FileBinary(new File(path));
        request.add("image", binary);

        RequestManager.getInstance().addWithActivity(this,
                12,
                request,
                this,
                true,
                true);

    }

    /**
     * Wraps one path in a list so a single capture goes through the same Luban batch path.
     */
    public void compressSinglePhoto(String path) {
        List<String> pathList = new ArrayList<>();
        pathList.add(path);
        compressPhotos(pathList);
    }
}
