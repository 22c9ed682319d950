/*
 * Drives a goods-receiving screen: it fetches purchase jobs and their goods lines from the server,
 * lets the user enter received quantities and photos per line and add cargo tools with counts,
 * then posts all of it as one receipt confirmation. Each request goes through RequestManager with
 * this activity as listener and a numeric id. onSucceed and onFailed turn that id into a handler
 * message code, and the handler parses the JSON with Gson and updates the UI. The parsed response
 * in bean, the adapter list data and postTools are shared by the handler, the nested adapters and
 * the submit path, and edits are written back into them by list position. A photo goes through the
 * camera, Luban compression and upload, and the returned image path is then stored on the detail
 * named by the "pindex" preference.
 */
package com.fenravan.jjystore.mobile;

import android.Manifest;
import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.PostDetialBean;
import com.fenravan.jjystore.mobile.beans.PostStoreBean;
import com.fenravan.jjystore.mobile.beans.PurchaseListBean;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
import com.fenravan.jjystore.mobile.beans.ToolBean;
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
 * Acts as its own click listener, network callback and EasyPermissions callback, so every button,
 * response and permission result is routed back into this class.
 */
public class ILSShop_PurchaseActivity extends BaseActivity implements View.OnClickListener, RequestListener<String>, EasyPermissions.PermissionCallbacks {
    /**
     * Target of the camera intent. It is saved in onSaveInstanceState and restored in onCreate so
     * the photo can still be found if the activity is recreated while the camera is open.
     */
    Uri photoUri;
    private TextView backButton;
    private TextView toolsButton;
    private TextView submitButton;
    private RecyclerView jobList;
    private JobAdapter jobAdapter;
    /**
     * Latest parsed job response. Adapters and the submit path index into its query_job list by
     * position, so it must stay in step with data.
     */
    private PurchaseListBean bean = new PurchaseListBean();
    private ToolBean toolBean = new ToolBean();
    /**
     * Catalog of selectable cargo tools from the last successful tool load. showToolDialog builds
     * its choices from it.
     */
    private List<ToolBean.DataBean> toolList = new ArrayList<>();

    /**
     * This list builds up across loads and is cleared at the start of each submit.
     */
    private List<PostDetialBean> postDetails = new ArrayList<>();

    /**
     * Backing list of JobAdapter. Case 2 fills it from bean's query_job in the same order, so a
     * row position in the job list is also an index into bean.
     */
    private List<PurchaseListBean.DataBean.QueryJobBean> data = new ArrayList<>();


    /**
     * Tool rows the user is editing. ToolAdapter shows this same list, and it is serialized as
     * receiTools on submit.
     */
    private List<ToolBean.DataBean> postTools = new ArrayList<>();
    private RecyclerView toolListView;

    private TextView titleView;

    private LinearLayout contentLayout;
    private ToolAdapter toolAdapter;
    /**
     * Output directory for compressed photos. It is deleted with photoFilePath after an upload
     * succeeds.
     */
    private String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jjycache/";

    /**
     * Directory where cameraTask asks the camera to write the full-size photo.
     */
    private String photoFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JJYCamera/";
    private ImageButton scanView;

    /**
     * Created on the main thread, so every message it receives updates views there. Codes 2/3 are
     * the job load, 5/6 the tool load, 10/11 the submit, 13/14 the photo upload and 26/27 the
     * receiving-info check. Codes 7, 8, 17, 18 and 20 come from local UI events.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String responesdata1 = (String) msg.obj;
                    LogUtil.log("------" + responesdata1);
                    if (data.size() > 0) {
                        data.clear();
                    }

                    // Replaces bean entirely, so indexes held from the previous response, such as
                    // a stored pindex, refer to the new list from here on.
                    bean = JJYStoreApp.gson.fromJson(responesdata1, PurchaseListBean.class);
                    // Either of these error codes clears the token and sends the user to the login
                    // screen.
                    if (bean.getErrcode() == 10001 || bean.getErrcode() == 10000) {
                        gotoLogin();
                    } else if (bean.getErrcode() == 0) {
                        // With a null job list the handler stops here, so nothing is queued in
                        // postDetails and the content stays as it was.
                        if (bean.getData().getQuery_job() == null) {
                            return;
                        }
                        // Details that already have a quantity from the server are queued in
                        // postDetails right away.
                        for (int i = 0; i < bean.getData().getQuery_job().size(); i++) {
                            for (int j = 0; j < bean.getData().getQuery_job().get(i).getDetails().size(); j++) {
                                if (!CommonUtil.isEmpty(bean.getData().getQuery_job().get(i).getDetails().get(j).getRECEIPT_QUANTITY())) {
                                    PostDetialBean postDetialBean = new PostDetialBean();
                                    postDetialBean.setID(bean.getData().getQuery_job().get(i).getDetails().get(j).getID() + "");
                                    postDetialBean.setRECEIPT_QUANTITY(bean.getData().getQuery_job().get(i).getDetails().get(j).getRECEIPT_QUANTITY());
                                    postDetialBean.setCREATE_USER(PrefsUtil.getString(ILSShop_PurchaseActivity.this, "unameid"));
                                    postDetialBean.setIMG_URL(bean.getData().getQuery_job().get(i).getDetails().get(j).getIMG_URL());
                                    postDetails.add(postDetialBean);
                                }
                            }
                        }

                        // Appending the same list objects that bean holds keeps adapter positions
                        // equal to bean's query_job indexes.
                        data.addAll(bean.getData().getQuery_job());
                        jobList.getAdapter().notifyDataSetChanged();
                        contentLayout.setVisibility(View.VISIBLE);
                    } else {
                        // On any other error code the job list is emptied, the content area is
                        // hidden and the server message is shown.
                        if (bean.getData() != null) {
                            bean.getData().getQuery_job().clear();
                        }
                        contentLayout.setVisibility(View.GONE);
                        jobList.getAdapter().notifyDataSetChanged();
                        CommonUtil.showToast(ILSShop_PurchaseActivity.this, bean.getErrmsg());

                    }
                    break;
                // The job load failed: both views of the job list are emptied and the exception
                // message is shown.
                case 3:
                    if (bean.getData() != null) {
                        bean.getData().getQuery_job().clear();
                    }
                    data.clear();
                    jobList.getAdapter().notifyDataSetChanged();
                    String responesdata2 = (String) msg.obj;
                    CommonUtil.showToast(ILSShop_PurchaseActivity.this, responesdata2);
                    break;
                // Tool catalog loaded. toolList is rebuilt from scratch, but postTools keeps its
                // rows.
                case 5:
                    if (toolList.size() > 0) {
                        toolList.clear();
                    }
                    String responesdata3 = (String) msg.obj;
                    LogUtil.log("------" + responesdata3);

                    ToolBean toolResponse = JJYStoreApp.gson.fromJson(responesdata3, ToolBean.class);
                    if (toolResponse.getErrcode() == 10001 || toolResponse.getErrcode() == 10000) {
                        gotoLogin();
                    } else if (toolResponse.getErrcode() == 0) {
                        toolBean = toolResponse;
                        toolList.addAll(toolBean.getData());
                        // Each successful load appends one blank tool row stamped with the current
                        // user id. For example, tapping the add button twice yields two empty rows
                        // to fill.
                        if (toolList != null) {
                            ToolBean.DataBean toolBean = new ToolBean.DataBean();
                            toolBean.setCREATE_USER(PrefsUtil.getString(ILSShop_PurchaseActivity.this, "unameid"));
                            postTools.add(toolBean);
                            toolAdapter.notifyItemInserted(postTools.size() - 1);
                        }
                    } else {
                        CommonUtil.showToast(ILSShop_PurchaseActivity.this, toolResponse.getErrmsg());
                    }
                    break;
                case 6:
                    String responesdata4 = (String) msg.obj;
                    CommonUtil.showToast(ILSShop_PurchaseActivity.this, responesdata4);
                    break;
                // Scanned license from request code 16. It is shown in the title and kept in sid
                // before the jobs for it are requested.
                case 7:
                    String license = (String) msg.obj;
                    //扫码结果 加载物流单信息
                    titleView.setText("采购直采任务(" + license + ")");
                    sid = license;
                    loadStoreByLicense(license);
                    break;
                // Removes the tool row whose delete control was tapped. The position was captured
                // when that row was bound.
                case 8:
                    int position = (int) msg.obj;
                    postTools.remove(position);
                    toolAdapter.notifyDataSetChanged();
                    LogUtil.log("----" + postTools.toString());
                    break;
                // Submit response. On error code 0 the screen closes and the server message is
                // shown.
                case 10:
                    String responesdata5 = (String) msg.obj;
                    System.out.println("----postsucc-----" + responesdata5);
                    ResponseBase responseBase = JJYStoreApp.gson.fromJson(responesdata5, ResponseBase.class);
                    if (responseBase.getErrcode() == 10001 || responseBase.getErrcode() == 10000) {
                        gotoLogin();
                    } else if (responseBase.getErrcode() == 0) {
                        finish();
                        CommonUtil.showToast(ILSShop_PurchaseActivity.this, responseBase.getErrmsg());
                    } else {
                        CommonUtil.showToast(ILSShop_PurchaseActivity.this, responseBase.getErrmsg());
                    }
                    break;
                case 11:
                    String responesdata6 = (String) msg.obj;
                    System.out.println("----postfail-----" + responesdata6);
                    CommonUtil.showToast(ILSShop_PurchaseActivity.this, responesdata6);
                    break;
                // Upload response. On success data holds the stored image path to attach to a
                // detail.
                case 13:
                    String photoStr1 = (String) msg.obj;
                    System.out.println("----photosucc-----" + photoStr1);
                    ResponseBase responseBasep = JJYStoreApp.gson.fromJson(photoStr1, ResponseBase.class);
                    if (responseBasep.getErrcode() == 10001 || responseBasep.getErrcode() == 10000) {
                        gotoLogin();
                    } else if (responseBasep.getErrcode() == 0) {
                        // The preference holds job index and detail index joined by "--". For
                        // example "2--3" makes i = 2 and j = 3, and the image path is set on
                        // detail 3 of job 2.
                        String pindex = PrefsUtil.getString(ILSShop_PurchaseActivity.this, "pindex");
                        System.out.println("----index-----" + pindex);
                        int i = Integer.parseInt(pindex.split("--")[0]);
                        int j = Integer.parseInt(pindex.split("--")[1]);
                        bean.getData().getQuery_job().get(i).getDetails().get(j).setIMG_URL(responseBasep.getData());
                        jobList.getAdapter().notifyDataSetChanged();
                        // Both local photo directories are cleared once the server has the image.
                        CommonUtil.deleteDir(filePath);
                        CommonUtil.deleteDir(photoFilePath);
                    } else {
                        CommonUtil.showToast(ILSShop_PurchaseActivity.this, "上传失败");
                    }
                    break;
                case 14:
                    String photoStr2 = (String) msg.obj;
                    System.out.println("----photofail-----" + photoStr2);
                    CommonUtil.showToast(ILSShop_PurchaseActivity.this, photoStr2);
                    break;
                // Message is tool name, tool number and row position joined by "--". For example
                // "A--7--1" sets name A and number 7 on postTools row 1.
                case 17:
                    String dstr = (String) msg.obj;
                    System.out.println("----toolStr-----" + dstr);
                    int poi = Integer.parseInt(dstr.split("--")[2]);
                    postTools.get(poi).setCARGOTOOLS_NAME(dstr.split("--")[0]);
                    postTools.get(poi).setCARGOTOOLS_NUMBER(dstr.split("--")[1]);
                    toolListView.getAdapter().notifyItemChanged(poi);
                    LogUtil.log("----" + postTools.toString());
                    break;
                // Message is count and row position joined by "--". For example "5--0" sets the
                // count of row 0 to "5".
                case 18:
                    String dstr2 = (String) msg.obj;
                    LogUtil.log("---" + dstr2);
                    int poi2 = Integer.parseInt(dstr2.split("--")[1]);
                    postTools.get(poi2).setCARGOTOOLS_NUM(dstr2.split("--")[0]);
                    toolListView.getAdapter().notifyItemChanged(poi2);
                    break;

                // Path of the compressed file from compressImages. It is uploaded right away.
                case 20:
                    String photoStr = (String) msg.obj;
                    System.out.println("----photoStr-----" + photoStr);
                    uploadStorePhoto(photoStr);
                    break;
                // The receiving-info result is only logged. Its failure path, code 27, shows a
                // toast.
                case 26:
                    String checkImgStr = (String) msg.obj;
                    System.out.println("----goodStr-----" + checkImgStr);
                    break;
                case 27:
                    String goodfailStr = (String) msg.obj;
                    System.out.println("----goodfailStr-----" + goodfailStr);
                    CommonUtil.showToast(ILSShop_PurchaseActivity.this, goodfailStr);
                    break;
            }
        }
    };
    /**
     * License number from the last scan. Submit sends it as LICENSE_NUMBER.
     */
    private String sid;

    /**
     * Creates the camera and compression directories only when external storage is mounted.
     * Otherwise neither exists and later file writes there have no parent directory.
     */
    private void createDirs() {
        String status = Environment.getExternalStorageState();
        // 判断是否有SD卡
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File sf = new File(photoFilePath);
            if (!sf.exists()) {
                sf.mkdirs();
            }
            File cf = new File(filePath);
            if (!cf.exists()) {
                cf.mkdirs();
            }
        }
    }

    /**
     * EasyPermissions calls this again after camera permission is granted for request 124, so the
     * scan resumes without another tap.
     */
    @AfterPermissionGranted(124)
    private void goScanning() {
        if (hasCameraPermission()) {
            Intent intent1 = new Intent(this, com.dtr.zxing.activity.CaptureActivity.class);
            // The scan result comes back in onActivityResult under request code 16.
            startActivityForResult(intent1, 16);
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_camera),
                    124,
                    Manifest.permission.CAMERA);
        }
    }

    /**
     * Binds views and listeners, starts the receiving-info request, attaches adapters that share
     * data and postTools, and asks for storage permission last. Responses arrive later on the
     * handler, so the adapters are set by the time any of them is handled.
     */
    private void initViews() {

        backButton = (TextView) findViewById(R.id.back_main);
        toolsButton = (TextView) findViewById(R.id.add_tool_button);
        submitButton = (TextView) findViewById(R.id.submit_button);
        jobList = (RecyclerView) findViewById(R.id.job_list);
        contentLayout = (LinearLayout) findViewById(R.id.content_view);
        toolListView = (RecyclerView) findViewById(R.id.tool_list);
        titleView = (TextView) findViewById(R.id.title);
        scanView = (ImageButton) findViewById(R.id.scan_view);
        // The job area stays hidden until a job load succeeds in case 2.
        contentLayout.setVisibility(View.GONE);
        scanView.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        scanView.setOnClickListener(this);
        toolsButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        titleView.setText("采购直送收货");

        loadReceivingInfo();

        LogUtil.log("----" + PrefsUtil.getString(this, "unameid"));

        // The job list is told it cannot scroll vertically on its own.
        LinearLayoutManager postMAnager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        jobList.setLayoutManager(postMAnager);
        jobAdapter = new JobAdapter(this, data);
        jobList.setAdapter(jobAdapter);


        LinearLayoutManager llmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        toolListView.setLayoutManager(llmanager);
        toolAdapter = new ToolAdapter(this, postTools);
        toolListView.setAdapter(toolAdapter);

        saveToFileByPermission();
    }

    /**
     * Compresses the given photos into filePath with Luban. Each successful result is posted as
     * code 20 so the upload starts on the main thread.
     */
    private void compressImages(List<String> photoFile) {
        Luban.with(this)
                .load(photoFile)
                .ignoreBy(100)
                .setTargetDir(filePath)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {

                        Message msg = handler.obtainMessage();
                        msg.what = 20;
                        msg.obj = file.getPath();
                        handler.sendMessage(msg);
                    }

                    // A compression error is dropped, so no upload happens for that photo.
                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }

    /**
     * When the user has chosen never to be asked again, the only way forward is the app settings
     * screen, so that dialog is opened.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .build()
                    .show();
        }
    }

    /**
     * Runs again through EasyPermissions after camera permission is granted for request 123.
     */
    @AfterPermissionGranted(123)
    public void cameraTask() {
        if (hasCameraPermission()) {
            // File name follows the pattern IMG_yyyyMMdd_HHmmss.jpg in photoFilePath. Two shots
            // within the same second get the same name.
            String filename = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
            File out = new File(photoFilePath, filename);
            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                System.out.println("----FileProvider--");
                photoUri = FileProvider.getUriForFile(this, "com.fenravan.jjystore.mobile.provider", out);
            } else {
                photoUri = Uri.fromFile(out);
                System.out.println("----Uri--");
            }
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // The camera result returns under request code 3, where photoUri is turned back into a
            // file path.
            startActivityForResult(intent1, 3);
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_camera),
                    123,
                    Manifest.permission.CAMERA);
        }
    }

    /**
     * Clearing the stored token before opening login keeps later requests from sending the
     * rejected token. finish removes this screen from the back stack.
     */
    protected void gotoLogin() {
        PrefsUtil.putString(this, "token", "");
        startActivity(new Intent(this, ILSShop_LoginActivity.class));
        finish();
    }

    /**
     * Wraps one path in a list because compressImages takes a batch.
     */
    public void handlePhotoPath(String filePath) {
        List<String> list = new ArrayList<>();
        list.add(filePath);
        compressImages(list);
    }

    /**
     * Results other than RESULT_OK, such as a cancelled scan or photo, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 16:
                    String tracecode = data.getStringExtra("resultcode");
                    Message msg = handler.obtainMessage();
                    msg.what = 7;
                    msg.obj = tracecode;
                    handler.sendMessage(msg);
                    break;
                case 3:
                    System.out.println("---" + photoUri.getEncodedPath());
                    if (photoUri.getEncodedPath().contains("external_storage_root")) {
                        handlePhotoPath(Environment.getExternalStorageDirectory().getAbsolutePath() + photoUri.getEncodedPath().replace("/external_storage_root", ""));
                    } else {
                        handlePhotoPath(photoUri.getEncodedPath());
                    }
                    break;
            }
        }
    }

    /**
     * Builds two arrays in toolList order: names to show, and "name--number" strings to send. The
     * tapped index picks from both, so they must stay the same length and order.
     */
    public void showToolDialog(int position) {
        String[] tools = new String[toolList.size()];
        final String[] tooltexts = new String[toolList.size()];
        for (int i = 0; i < toolList.size(); i++) {
            String text = "";
            text = toolList.get(i).getCARGOTOOLS_NAME() + "--" + toolList.get(i).getCARGOTOOLS_NUMBER();
            tooltexts[i] = text;
            String value = "";
            value = toolList.get(i).getCARGOTOOLS_NAME();
            tools[i] = value;
        }
        new AlertDialog.Builder(this)
                .setTitle("选择载具")
                .setItems(tools, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Message msg = handler.obtainMessage();
                        msg.what = 17;
                        // The row position is appended so case 17 can split the message into name,
                        // number and row.
                        msg.obj = tooltexts[i] + "--" + position;
                        handler.sendMessage(msg);
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_main:
                finish();
                break;
            case R.id.add_tool_button:
                loadToolList();
                break;
            case R.id.scan_view:
                // Scanning starts a new license, so existing tool rows are dropped first.
                if (postTools.size() > 0) {
                    postTools.clear();
                    toolAdapter.notifyDataSetChanged();
                }
                goScanning();
                break;
            case R.id.submit_button:

                // Validates only the tool rows currently attached to toolListView. An empty name
                // or count stops the submit with a toast.
                if (toolList != null) {
                    int childCount = toolListView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        LinearLayout childAt = (LinearLayout) toolListView.getChildAt(i);
                        TextView tooltext = (TextView) childAt.findViewById(R.id.text1);
                        EditText countView = (EditText) childAt.findViewById(R.id.count);
                        if (CommonUtil.isEmpty(tooltext.getText().toString())) {
                            CommonUtil.showShortToast(this, "请选择载具");
                            return;
                        }
                        if (CommonUtil.isEmpty(countView.getText().toString())) {
                            CommonUtil.showShortToast(this, "请填写载具数量");
                            return;
                        }
                        // Child index i is used as the postTools index, so this assumes attached
                        // children line up with postTools from position 0.
                        postTools.get(i).setCARGOTOOLS_NUM(countView.getText().toString());
                    }
                }

                LogUtil.log("--444444444--" + jobList.getChildCount());
                // postDetails is rebuilt only from detail rows whose count field is not empty.
                // Child indexes k and n are used directly as the job and detail indexes in bean.
                postDetails.clear();
                for (int k = 0; k < jobList.getChildCount(); k++) {
                    RecyclerView detail_list = (RecyclerView) ((LinearLayout) jobList.getChildAt(k)).findViewById(R.id.detail_list);
                    for (int n = 0; n < detail_list.getChildCount(); n++) {
                        EditText countView = (EditText) ((LinearLayout) detail_list.getChildAt(n)).findViewById(R.id.count);
                        if (!CommonUtil.isEmpty(countView.getText().toString())) {
                            String id = "";
                            id = bean.getData().getQuery_job().get(k).getDetails().get(n).getID() + "";
                            PostDetialBean postDetialBean = new PostDetialBean();
                            postDetialBean.setID(id);
                            postDetialBean.setRECEIPT_QUANTITY(countView.getText().toString());
                            postDetialBean.setCREATE_USER(PrefsUtil.getString(this, "unameid"));
                            postDetialBean.setIMG_URL(bean.getData().getQuery_job().get(k).getDetails().get(n).getIMG_URL());
                            postDetails.add(postDetialBean);
                        }
                    }
                }
                PostStoreBean storeBean = new PostStoreBean();
                storeBean.setSTORE_NUMBER(PrefsUtil.getString(this, "sid"));
                storeBean.setSTORE_NAME(PrefsUtil.getString(this, "name"));
                storeBean.setLICENSE_NUMBER(PrefsUtil.getString(this, "sid"));
                // This later call replaces the LICENSE_NUMBER set just above, so the scanned sid
                // is what gets sent.
                storeBean.setLICENSE_NUMBER(sid);
                storeBean.setCREATE_USER(PrefsUtil.getString(this, "unameid"));

                String postStore = JJYStoreApp.gson.toJson(storeBean);
                String postReceipt = JJYStoreApp.gson.toJson(postDetails);
                String postTool = JJYStoreApp.gson.toJson(postTools);

                // The JSON is already built, but nothing is sent when no detail has a quantity.
                if (postDetails.size() == 0) {
                    CommonUtil.showShortToast(this, "请填写收货信息");
                    return;
                }
                System.out.println("------" + postStore);
                System.out.println("------" + postReceipt);
                System.out.println("------" + postTool);
                submitReceipt(postStore, postReceipt, postTool);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // photoUri is restored before initViews so a camera result arriving after recreation still
        // has its target.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.activity_ilsshop_purchase);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    /**
     * Maps failed request ids to handler codes: 1 to 3, 6 to 6, 9 to 11, 12 to 14 and 25 to 27.
     * The exception message becomes the toast text. Other ids are ignored.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        if (what == 1) {
            Message msg = handler.obtainMessage();
            msg.what = 3;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        } else if (what == 6) {
            Message msg = handler.obtainMessage();
            msg.what = 6;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        } else if (what == 9) {
            Message msg = handler.obtainMessage();
            msg.what = 11;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        } else if (what == 12) {
            Message msg = handler.obtainMessage();
            msg.what = 14;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        } else if (what == 25) {
            Message msg = handler.obtainMessage();
            msg.what = 27;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * Maps successful request ids to handler codes: 1 to 2, 4 to 5, 9 to 10, 12 to 13 and 25 to
     * 26. The raw response body is passed along unparsed.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == 1) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = response.get();
            handler.sendMessage(msg);
        } else if (what == 4) {
            Message msg = handler.obtainMessage();
            msg.what = 5;
            msg.obj = response.get();
            handler.sendMessage(msg);
        } else if (what == 9) {
            Message msg = handler.obtainMessage();
            msg.what = 10;
            msg.obj = response.get();
            handler.sendMessage(msg);
        } else if (what == 12) {
            Message msg = handler.obtainMessage();
            msg.what = 13;
            msg.obj = response.get();
            handler.sendMessage(msg);
        } else if (what == 25) {
            Message msg = handler.obtainMessage();
            msg.what = 26;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }
    }

    /**
     * Request code 1 lets EasyPermissions call this again after the storage permissions are
     * granted, which then creates the directories.
     */
    @AfterPermissionGranted(1)
    public void saveToFileByPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            createDirs();
        } else {
            EasyPermissions.requestPermissions(this, "请授予保存图片权限", 1, perms);
        }
    }

    protected void loadStoreByLicense(String license) {
        // Request id 1: the response becomes handler code 2, or 3 on failure.
        Request<String> stringRequest = NoHttp.createStringRequest(CommonUtil.getServerUrl(this) + "/Purchase/GetStoreInfo_LoadCargo_ScanQrCode", RequestMethod.POST);
        stringRequest.add("token", PrefsUtil.getString(this, "token"));
        stringRequest.add("LICENSE_NUMBER", license);
        stringRequest.add("UserId", PrefsUtil.getString(this, "unameid"));

        RequestManager.getInstance().addWithActivity(this, 1, stringRequest, this, true, true);
    }

    protected void loadToolList() {
        // Request id 4: the response becomes handler code 5.
        Request<String> stringRequest = NoHttp.createStringRequest(CommonUtil.getServerUrl(this) + "/Purchase/GetDdpCargoToolComBoxList", RequestMethod.POST);
        stringRequest.add("token", PrefsUtil.getString(this, "token"));
        RequestManager.getInstance().addWithActivity(this, 4, stringRequest, this, true, true);
    }

    //提交收货确认
    protected void submitReceipt(String postStore, String postReceipt, String postTool) {
        // Request id 9: the three JSON strings built in onClick go as separate form fields, and
        // the response becomes handler code 10 or 11.
        Request<String> stringRequest = NoHttp.createStringRequest(CommonUtil.getServerUrl(this) + "/Purchase/CreateReceiptConfirmation", RequestMethod.POST);
        stringRequest.add("token", PrefsUtil.getString(this, "token"));
        stringRequest.add("receiInfo", postStore);
        stringRequest.add("receiInfoList", postReceipt);
        stringRequest.add("receiTools", postTool);

        RequestManager.getInstance().addWithActivity(this, 9, stringRequest, this, true, true);
    }

    //上传图片
    protected void uploadStorePhoto(String filepath) {
        // Request id 12: the file is sent as a multipart part with the store id from preferences,
        // and the response becomes handler code 13 or 14.
        Request<String> stringRequest = NoHttp.createStringRequest(CommonUtil.getServerUrl(this) + "/Purchase/Upload_Store", RequestMethod.POST);
        stringRequest.add("token", PrefsUtil.getString(this, "token"));
        stringRequest.add("StoreID", PrefsUtil.getString(this, "sid"));
        stringRequest.add("image", new FileBinary(new File(filepath)));
        RequestManager.getInstance().addWithActivity(this, 12, stringRequest, this, true, true);
    }

    // 收货单信息检测
    protected void loadReceivingInfo() {
        // Request id 25, keyed by the stored store id. The response reaches handler code 26 or 27.
        Request<String> stringRequest = NoHttp.createStringRequest(CommonUtil.getServerUrl(this) + "/Purchase/GetReceivingInfosByStoreId_Store", RequestMethod.POST);
        stringRequest.add("token", PrefsUtil.getString(this, "token"));
        stringRequest.add("StoreID", PrefsUtil.getString(this, "sid"));
        LogUtil.log("--StoreID--" + PrefsUtil.getString(this, "sid"));

        RequestManager.getInstance().addWithActivity(this, 25, stringRequest, this, true, true);
    }

    /**
     * One row per job. Each row holds its own nested list of goods details.
     */
    class JobAdapter extends RecyclerView.Adapter<JobAdapter.JobViewHolder> {
        private Context context;

        private List<PurchaseListBean.DataBean.QueryJobBean> data;

        public JobAdapter(Context context, List<PurchaseListBean.DataBean.QueryJobBean> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public void onBindViewHolder(JobViewHolder holder, int position) {
            holder.bind(data.get(position), position);
        }

        @Override
        public JobAdapter.JobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_ilsshop_purchase_list, parent, false);
            return new JobViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // A null list shows as zero rows instead of throwing.
            return data != null ? data.size() : 0;
        }

        public class JobViewHolder extends RecyclerView.ViewHolder {

            private TextView job_no;
            private RecyclerView detail_list;

            public JobViewHolder(View itemView) {
                super(itemView);
                job_no = (TextView) itemView.findViewById(R.id.job_no);
                detail_list = (RecyclerView) itemView.findViewById(R.id.detail_list);
            }

            /**
             * The invoice is read from the activity's bean at the same position, which relies on
             * data and bean's query_job having the same order.
             */
            public void bind(PurchaseListBean.DataBean.QueryJobBean bean, int position) {
                job_no.setText("采购直采 " + ILSShop_PurchaseActivity.this.bean.getData().getQuery_job().get(position).getINVOICE());
                LinearLayoutManager llmanager = new LinearLayoutManager(ILSShop_PurchaseActivity.this);
                detail_list.setLayoutManager(llmanager);
                // A new DetailAdapter is made on each bind and given the job position as text, so
                // detail edits can be written back to the right job in bean.
                DetailAdapter adapter = new DetailAdapter(ILSShop_PurchaseActivity.this, bean.getDetails(), position + "");
                detail_list.setAdapter(adapter);
            }
        }
    }

    /**
     * Lists the goods lines of one job. Quantity edits and photo taps are tied to the job index
     * and detail position.
     */
    class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
        private Context context;

        private List<PurchaseListBean.DataBean.QueryJobBean.DetailsBean> details;
        /**
         * Job position as a decimal string. It is parsed back to an int to reach bean and joined
         * into the "pindex" preference.
         */
        private String index;

        public DetailAdapter(Context context, List<PurchaseListBean.DataBean.QueryJobBean.DetailsBean> details, String index) {
            this.context = context;
            this.details = details;
            this.index = index;
        }

        @Override
        public void onBindViewHolder(DetailViewHolder holder, int position) {
            holder.bind(details.get(position), position);
        }

        @Override
        public DetailAdapter.DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_ilsshop_purchase_detail_list, parent, false);
            return new DetailViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return details != null ? details.size() : 0;
        }

        public class DetailViewHolder extends RecyclerView.ViewHolder {

            public TextView name;
            public TextView price;
            public EditText countView;
            public ImageView photoView;

            public DetailViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name);
                price = (TextView) itemView.findViewById(R.id.price);
                countView = (EditText) itemView.findViewById(R.id.count);
                photoView = (ImageView) itemView.findViewById(R.id.addphoto);
            }

            public void bind(PurchaseListBean.DataBean.QueryJobBean.DetailsBean bean, int position) {
                // An image is loaded only when the detail already has a stored path, which is
                // joined to the image server URL.
                if (!CommonUtil.isBlank(bean.getIMG_URL())) {
                    com.squareup.picasso.RequestCreator dr = Picasso.with(context).load(CommonUtil.getImageServerUrl(ILSShop_PurchaseActivity.this) + bean.getIMG_URL());
                    dr.fit();
                    dr.placeholder(R.drawable.delever_book_bg);
                    dr.into(photoView);
                }
                name.setText(bean.getGOODS_NAME());

                // Recycled holders still carry the previous row's watcher. It is removed before
                // setText so filling this row cannot write into another row's bean.
                if (countView.getTag() instanceof TextWatcher) {
                    countView.removeTextChangedListener((TextWatcher) countView.getTag());
                }
                countView.setText(CommonUtil.isEmpty(bean.getRECEIPT_QUANTITY()) ? "" : bean.getRECEIPT_QUANTITY());
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    // Keeps the text a plain decimal with at most two fractional digits. Each
                    // setText here fires this watcher again, and the rules stop once the text
                    // passes them.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.toString().contains(".")) {
                            // Example: "1.234" has a dot at index 1 and 5 - 1 - 1 = 3 digits after
                            // it, so it is cut to subSequence(0, 4), giving "1.23".
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                                countView.setText(s);
                                countView.setSelection(s.length());
                            }
                        }
                        // Example: a lone "." becomes "0." with the cursor after the dot.
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            countView.setText(s);
                            countView.setSelection(2);
                        }
                        // Example: "05" has a leading zero not followed by a dot, so it is cut
                        // back to "0". "0.5" is kept.
                        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                countView.setText(s.subSequence(0, 1));
                                countView.setSelection(1);
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Every change, including an emptied field, is stored on the matching
                        // detail in bean, so the typed value survives rebinding.
                        ILSShop_PurchaseActivity.this.bean.getData().getQuery_job().get(Integer.parseInt(index)).getDetails().get(position).setRECEIPT_QUANTITY(editable.toString());
                    }
                };
                countView.addTextChangedListener(textWatcher);
                // The watcher is kept in the view tag so the next bind of this holder can remove
                // it.
                countView.setTag(textWatcher);
                price.setText("单价: " + bean.getPRICE() + "元");
                // Opens the camera and records "job--detail" in preferences, so case 13 knows
                // which detail gets the uploaded image path.
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cameraTask();
                        PrefsUtil.putString(ILSShop_PurchaseActivity.this, "pindex", index + "--" + position);
                    }
                });
            }
        }
    }

    /**
     * Shows the postTools rows. Each row has a name picker, a count field and a delete control.
     */
    class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder> {
        private Context context;

        private List<ToolBean.DataBean> tools;

        public ToolAdapter(Context context, List<ToolBean.DataBean> tools) {
            this.context = context;
            this.tools = tools;
        }

        @Override
        public void onBindViewHolder(ToolViewHolder holder, int position) {
            holder.bind(tools.get(position), position);
        }

        @Override
        public ToolAdapter.ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_ilsshop_purchase_tool_list, parent, false);
            return new ToolViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return tools != null ? tools.size() : 0;
        }

        public class ToolViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView;
            public EditText countView;
            public TextView lessView;

            public ToolViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.text1);
                countView = (EditText) itemView.findViewById(R.id.count);
                lessView = (TextView) itemView.findViewById(R.id.lessto);
            }

            public void bind(ToolBean.DataBean bean, int position) {
                nameView.setText(bean.getCARGOTOOLS_NAME());

                // The old watcher is removed before setText so rebinding a recycled row does not
                // overwrite another row's count.
                if (countView.getTag() instanceof TextWatcher) {
                    countView.removeTextChangedListener((TextWatcher) countView.getTag());
                }
                countView.setText(bean.getCARGOTOOLS_NUM());
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Writes to the activity's postTools by bound position. This is the same
                        // list the adapter was given in initViews.
                        postTools.get(position).setCARGOTOOLS_NUM(editable.toString());
                    }
                };
                countView.addTextChangedListener(textWatcher);
                countView.setTag(textWatcher);
                // Tapping the name opens the tool chooser, and the choice comes back through
                // handler code 17 for this position.
                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToolDialog(position);
                    }
                });
                // Deletion is posted as code 8 so the list changes on the handler, outside this
                // click callback.
                lessView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message msg = handler.obtainMessage();
                        msg.what = 8;
                        msg.obj = position;
                        handler.sendMessage(msg);
                    }
                });
            }
        }
    }

}
