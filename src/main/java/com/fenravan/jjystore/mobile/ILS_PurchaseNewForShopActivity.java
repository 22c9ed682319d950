/*
 * Lets a buyer record how goods on one vehicle are split out to one store. The store, licence
 * plate and bill type come from intent extras, and the server's job list fills three nested
 * RecyclerViews (jobs, customer bodies, goods details) beside a list of cargo-tool rows. Each
 * NoHttp callback becomes a Handler message whose what code picks the branch that parses the JSON
 * and updates the shared purchaseInfo and toolRows models. Submitting runs an allowance check,
 * local validation, a prompt lookup, optional order and confirm dialogs, then the confirmation
 * post. Detail photos go from camera to Luban compression to upload, and are written back into the
 * detail named by the saved "pindex" key.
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
import java.math.BigDecimal;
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
 * The RequestListener side tells requests apart by what codes 1, 4, 9, 12, 25, 30 and 33. The
 * EasyPermissions side handles the storage prompt (code 1) and the camera prompt (code 123).
 */
public class ILS_PurchaseNewForShopActivity extends BaseActivity implements View.OnClickListener, RequestListener<String>,
        EasyPermissions.PermissionCallbacks {

    private TextView backButton;
    private TextView addToolButton;
    private TextView submitButton;
    private RecyclerView queryJobList;
    private RecyclerView toolList;
    private TextView titleText;
    private LinearLayout bottomLayout;

    /**
     * The header's extra button is not used on this screen; initViews hides it.
     */
    private ImageButton extraButton;

    private QueryJobAdapter queryJobAdapter;
    private ToolAdapter toolAdapter;
    /**
     * Same list object that QueryJobAdapter displays. It is filled from purchaseInfo's query_job
     * list in the same order, so job index i here and in purchaseInfo refer to the same
     * QueryJobBean.
     */
    private List<ILSPurchaseListNewBean.DataBean.QueryJobBean> queryJobs;
    /**
     * Cargo-tool rows shown by ToolAdapter, which holds this same list. Row i matches adapter
     * position i, and submitReceipt serialises the whole list as toolsJson.
     */
    private List<ToolBean.DataBean> toolRows;

    /**
     * Set only when message 7 arrives; it holds the id shown in the title.
     */
    private String taskTitle;
    /**
     * Comes from the "ordertype" extra. It is sent with the store load, put in the store bean and
     * sent again with the final confirmation.
     */
    private String billType;
    private String carNumber;

    /**
     * Luban writes compressed photos into this folder. It is emptied, together with cameraDir,
     * after each successful upload.
     */
    private String cacheDir;
    private String cameraDir;
    /**
     * Replaced in initViews by the "info" extra; its number and name identify the store in every
     * request and in the store bean.
     */
    private StoreBeanNew.DataBean.LocationListBean location;
    private List<ILSPurchaseListNewBean.DataBean.QueryJobBean.BodyBean> bodys = new ArrayList<>();
    /**
     * The last successful store-load response. Adapters and the "pindex" key reach a detail
     * through it by job, body and detail index, and quantities and photo URLs typed on screen are
     * written back into it.
     */
    private ILSPurchaseListNewBean purchaseInfo = new ILSPurchaseListNewBean();
    /**
     * Whole response of the last tool-list request; toolOptions is copied from its data.
     */
    private ToolBean toolInfo = new ToolBean();
    /**
     * Choices offered by showToolPicker. Messages 5 and 31 clear and refill it; message 5 also
     * adds a blank row.
     */
    private List<ToolBean.DataBean> toolOptions = new ArrayList<>();
    /**
     * Rebuilt on every submit from details whose real-quantity field is not empty. It is sent to
     * GetReceivingPrompts as detailsJson.
     */
    private List<PostDetialBean> receiptDetails = new ArrayList<>();
    /**
     * Rebuilt on every submit from details whose real quantity is not zero. Its JSON is what the
     * final confirmation posts.
     */
    private List<PostDetialBean> realReceiptDetails = new ArrayList<>();

    /**
     * Created in the constructor with the no-argument Handler constructor, so it runs on the
     * looper of the thread that builds the activity. Every network and UI callback funnels through
     * it.
     */
    public Handler handler;
    /**
     * Camera output target, kept across recreation by onSaveInstanceState and read in
     * onActivityResult for request code 3.
     */
    Uri photoUri;

    /**
     * The four JSON strings below are built in submitReceipt and read later by the prompt and
     * confirm dialogs, so they stay valid only until the next submit.
     */
    String detailsJson;
    String realDetailsJson;
    String toolsJson;
    String storeJson;

    /**
     * Fields are set up here rather than in onCreate, so the lists and handler exist before any
     * view or request uses them.
     */
    public ILS_PurchaseNewForShopActivity() {
        queryJobs = new ArrayList<>();
        toolRows = new ArrayList<>();
        // Both folders sit at the root of external storage; createAppDirs creates them once
        // storage permission is held.
        cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jjycache/";
        cameraDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JJYCamera/";
        location = new StoreBeanNew.DataBean.LocationListBean();

        // The handler is the single place where responses change the models and lists.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each case is the follow-up of one request or UI event: 2 and 3 for the store
                // load, 5, 6, 31 and 32 for tool lists, 10 and 11 for the confirmation, 13 and 14
                // for photo upload, and 34 and 35 for the allowance check.
                switch (msg.what) {
                    // Successful store load (request 1): parses the job list, copies server tool
                    // rows and loads picker options.
                    case 2: {
                        String str = (String) msg.obj;
                        LogUtil.log("------" + str);
                        // Old jobs are dropped first so that a reload does not append a second
                        // copy.
                        if (queryJobs.size() > 0) {
                            queryJobs.clear();
                        }
                        purchaseInfo = JJYStoreApp.gson.fromJson(str, ILSPurchaseListNewBean.class);
                        // Errcodes 10000 and 10001 send the user back to login on every response
                        // handled here.
                        if (purchaseInfo.getErrcode() == 10001 || purchaseInfo.getErrcode() == 10000) {
                            redirectToLogin();
                        } else if (purchaseInfo.getErrcode() == 0) {
                            // A successful reply without a job list stops here, leaving the bottom
                            // bar hidden and the list empty.
                            if (purchaseInfo.getData().getQuery_job() == null) {
                                return;
                            }

                            // Each tool already recorded on the server becomes an editable row
                            // stamped with the current user id. Each row is announced with
                            // notifyItemInserted at its new last index.
                            for (int i = 0; i < purchaseInfo.getData().getRECTOOLS().size(); i++) {
                                ToolBean.DataBean toolDetail =
                                        new ToolBean.DataBean();
                                toolDetail.setCARGOTOOLS_NAME(purchaseInfo.getData().getRECTOOLS().get(i).getCARGOTOOLS_NAME());
                                toolDetail.setCARGOTOOLS_NUM(purchaseInfo.getData().getRECTOOLS().get(i).getCARGOTOOLS_NUM());
                                toolDetail.setCARGOTOOLS_NUMBER(purchaseInfo.getData().getRECTOOLS().get(i).getCARGOTOOLS_NUMBER());
                                toolDetail.setCREATE_USER(PrefsUtil.get(ILS_PurchaseNewForShopActivity.this, "unameid"));
                                toolRows.add(
                                        toolDetail);

                                toolList.getAdapter().notifyItemInserted(toolRows.size() - 1);
                            }

                            // The same QueryJobBean objects now live in queryJobs and
                            // purchaseInfo, so edits made through either are seen by both.
                            queryJobs.addAll(purchaseInfo.getData().getQuery_job());
                            queryJobList.getAdapter().notifyDataSetChanged();
                            // The submit bar appears only once a job list has loaded.
                            bottomLayout.setVisibility(View.VISIBLE);
                            // Loads picker choices (request 30, handled by case 31) without adding
                            // a blank tool row, unlike the add-tool button.
                            refreshCargoTools();

                        } else {
                            // On an error errcode the parsed job list is cleared and the bar
                            // hidden; queryJobs was emptied above, so the list redraws empty.
                            if (purchaseInfo.getData() != null) {
                                purchaseInfo.getData().getQuery_job().clear();
                            }
                            bottomLayout.setVisibility(View.GONE);
                            queryJobList.getAdapter().notifyDataSetChanged();
                            CommonUtil.showMessage(ILS_PurchaseNewForShopActivity.this, purchaseInfo.getErrmsg());
                        }
                        break;
                    }
                    // Network failure of the store load; msg.obj carries the exception message.
                    case 3: {
                        // purchaseInfo may still hold the previous successful response, so its
                        // jobs are cleared before the list is redrawn.
                        if (purchaseInfo.getData() != null) {
                            purchaseInfo.getData().getQuery_job().clear();
                        }
                        queryJobList.getAdapter().notifyDataSetChanged();
                        String errMessage = (String) msg.obj;
                        CommonUtil.showMessage(ILS_PurchaseNewForShopActivity.this, errMessage);
                        break;
                    }
                    // Reply to the add-tool button (request 4): refreshes the picker choices and
                    // appends one blank row to fill in.
                    case 5: {
                        // The choices are cleared before parsing, so on an error reply the picker
                        // is left empty.
                        if (toolOptions.size() > 0) {
                            toolOptions.clear();
                        }
                        String str = (String) msg.obj;
                        LogUtil.log("------" + str);
                        ToolBean toolBean = JJYStoreApp.gson.fromJson(str, ToolBean.class);
                        if (toolBean.getErrcode() == 10001
                                || toolBean.getErrcode() == 10000) {
                            redirectToLogin();
                        } else {
                            if (toolBean.getErrcode() == 0) {
                                toolInfo = toolBean;
                                // The options list gets its own copy of the entries, separate from
                                // toolInfo's list.
                                toolOptions.addAll(toolInfo.getData());
                                if (toolOptions != null) {
                                    // A blank row carries only the creating user; name, number and
                                    // count are filled later through the picker (message 17) and
                                    // the count field.
                                    ToolBean.DataBean toolDetail = new ToolBean.DataBean();
                                    toolDetail.setCREATE_USER(PrefsUtil.get(ILS_PurchaseNewForShopActivity.this, "unameid"));
                                    toolRows.add(
                                            toolDetail);

                                    // Only the new last row is inserted, so existing rows keep
                                    // their views and watchers.
                                    toolList.getAdapter().notifyItemInserted(toolRows.size() - 1);
                                }
                            } else {
                                CommonUtil.showMessage(ILS_PurchaseNewForShopActivity.this, toolBean.getErrmsg());
                            }
                        }
                        break;
                    }
                    // Network failure of the tool-list request from the add-tool button.
                    case 6: {
                        String errMessage = (String) msg.obj;
                        CommonUtil.showMessage(ILS_PurchaseNewForShopActivity.this, errMessage);
                        break;
                    }
                    // Result of request code 16 from onActivityResult: the returned string becomes
                    // the title suffix and taskTitle.
                    case 7: {
                        String taskId = (String) msg.obj;
                        titleText.setText("采购直采任务(" + taskId + ")");
                        ILS_PurchaseNewForShopActivity.this.taskTitle = taskId;
                        break;
                    }
                    // Sent by a tool row's delete button with that row's adapter position.
                    case 8: {
                        int position = (int) msg.obj;
                        toolRows.remove(position);
                        // A full refresh is needed because every row's watcher and click listeners
                        // hold the position captured at bind time; after a removal the rows below
                        // must rebind with their new indices.
                        toolList.getAdapter().notifyDataSetChanged();
                        LogUtil.log("----" + toolRows.toString());
                        break;
                    }
                    // Reply to the final confirmation post (request 9).
                    case 10: {
                        String currazyResult = (String) msg.obj;
                        System.out.println("----postsucc-----" + currazyResult);
                        ResponseBase responseBase = JJYStoreApp.gson
                                .fromJson(currazyResult, ResponseBase.class);
                        if (responseBase.getErrcode() == 10001
                                || responseBase.getErrcode() == 10000) {
                            redirectToLogin();
                        } else {
                            if (responseBase.getErrcode() == 0) {
                                // On success the screen closes and the server message is shown;
                                // finish() only schedules the close, so the toast still appears.
                                ILS_PurchaseNewForShopActivity.this.finish();
                                CommonUtil.showMessage(ILS_PurchaseNewForShopActivity.this, responseBase.getErrmsg());
                            } else {
                                CommonUtil.showMessage(ILS_PurchaseNewForShopActivity.this, responseBase.getErrmsg());
                            }
                        }
                        break;
                    }
                    // Network failure of the confirmation post; the exception message is shown.
                    case 11: {
                        String currazyResult = (String) msg.obj;
                        System.out.println("----postfail-----" + currazyResult);
                        CommonUtil.showMessage(ILS_PurchaseNewForShopActivity.this, currazyResult);
                        break;
                    }
                    // Reply to a photo upload (request 12). On success the server's data is the
                    // stored image path, which goes into the slot named by "pindex".
                    case 13: {
                        String photoStr = (String) msg.obj;
                        System.out.println("----photosucc-----" + photoStr);
                        ResponseBase responseBase = JJYStoreApp.gson
                                .fromJson(photoStr, ResponseBase.class);
                        if (responseBase.getErrcode() == 10001
                                || responseBase.getErrcode() == 10000) {
                            redirectToLogin();
                        } else {
                            if (responseBase.getErrcode() == 0) {
                                // "pindex" is written by a detail's photo click as
                                // "job--body--detail--one|two". For example "0--1--2--two" means
                                // job 0, body 1, detail 2, second photo slot.
                                String indexTag = PrefsUtil.get(ILS_PurchaseNewForShopActivity.this, "pindex");
                                System.out.println("----index-----" + indexTag);
                                int currQuery_jobPosition = Integer.parseInt(indexTag.split("--")[0]);
                                int currPostion = Integer.parseInt(indexTag.split("--")[1]);
                                int currDetailPosisiton = Integer.parseInt(indexTag.split("--")[2]);
                                String imageParseTag = indexTag.split("--")[3];
                                // The detail's current pair, as "first" or "first,second", is read
                                // before either slot is changed, so the slot not being replaced
                                // can be kept.
                                String url = purchaseInfo.getData().getQuery_job().get(currQuery_jobPosition).getBody().get(currPostion).getDetails().get(currDetailPosisiton).getIMG_URL_DRIVER();
                                // Replacing the first photo: with no old URL only IMG_ONE is set.
                                // With "a.jpg,b.jpg" IMG_ONE becomes the upload and IMG_TWO stays
                                // "b.jpg". With a single "a.jpg" the new file replaces it and
                                // IMG_TWO is blanked.
                                if ("one".equals(imageParseTag)) {
                                    if (CommonUtil.isEmpty(url)) {
                                        purchaseInfo.getData().getQuery_job().get(currQuery_jobPosition).getBody().get(currPostion).getDetails().get(currDetailPosisiton).setIMG_ONE(responseBase.getData());
                                    } else {
                                        if (url.contains(",")) {
                                            purchaseInfo.getData().getQuery_job().get(currQuery_jobPosition).getBody().get(currPostion).getDetails().get(currDetailPosisiton).setIMG_ONE(responseBase.getData());
                                            purchaseInfo.getData().getQuery_job().get(currQuery_jobPosition).getBody().get(currPostion).getDetails().get(currDetailPosisiton).setIMG_TWO(url.split(",")[1]);
                                        } else {
                                            purchaseInfo.getData().getQuery_job().get(currQuery_jobPosition).getBody().get(currPostion).getDetails().get(currDetailPosisiton).setIMG_ONE(responseBase.getData());
                                            purchaseInfo.getData().getQuery_job().get(currQuery_jobPosition).getBody().get(currPostion).getDetails().get(currDetailPosisiton).setIMG_TWO("");
                                        }
                                    }
                                }
                                // Replacing the second photo: with "a.jpg,b.jpg" IMG_ONE stays
                                // "a.jpg". With a single "a.jpg" that file is kept as IMG_ONE. In
                                // both cases IMG_TWO becomes the upload.
                                if ("two".equals(imageParseTag)) {
                                    if (CommonUtil.isEmpty(url)) {
                                        purchaseInfo.getData().getQuery_job().get(currQuery_jobPosition).getBody().get(currPostion).getDetails().get(currDetailPosisiton).setIMG_TWO(responseBase.getData());
                                    } else {
                                        if (url.contains(",")) {
                                            purchaseInfo.getData().getQuery_job().get(currQuery_jobPosition).getBody().get(currPostion).getDetails().get(currDetailPosisiton).setIMG_ONE(url.split(",")[0]);
                                            purchaseInfo.getData().getQuery_job().get(currQuery_jobPosition).getBody().get(currPostion).getDetails().get(currDetailPosisiton).setIMG_TWO(responseBase.getData());
                                        } else {
                                            purchaseInfo.getData().getQuery_job().get(currQuery_jobPosition).getBody().get(currPostion).getDetails().get(currDetailPosisiton).setIMG_ONE(url);
                                            purchaseInfo.getData().getQuery_job().get(currQuery_jobPosition).getBody().get(currPostion).getDetails().get(currDetailPosisiton).setIMG_TWO(responseBase.getData());
                                        }
                                    }
                                }

                                // 拼接两张图片地址，只有一张图片时去掉逗号
                                String postUrl = purchaseInfo.getData().getQuery_job().get(currQuery_jobPosition).getBody().get(currPostion).getDetails().get(currDetailPosisiton).getIMG_ONE()
                                        + "," + purchaseInfo.getData().getQuery_job().get(currQuery_jobPosition).getBody().get(currPostion).getDetails().get(currDetailPosisiton).getIMG_TWO();
                                // Java's split drops trailing empty strings. So "new.jpg," gives
                                // one part and becomes "new.jpg", and "," gives no parts and
                                // becomes "". ",b.jpg" gives two parts and is kept as it is.
                                if (postUrl.split(",").length == 0) {
                                    postUrl = "";
                                } else if (postUrl.split(",").length == 1) {
                                    postUrl = postUrl.replace(",", "");
                                }

                                LogUtil.log("--posturl--" + postUrl);
                                // IMG_URL_DRIVER is the field that DetailViewHolder.bind draws
                                // from and submitReceipt posts, so the joined string must be
                                // written here.
                                purchaseInfo.getData().getQuery_job().get(currQuery_jobPosition).getBody().get(currPostion).getDetails().get(currDetailPosisiton).setIMG_URL_DRIVER(postUrl);

                                // A full refresh rebinds every detail, so the new photo shows in
                                // its slot.
                                queryJobList.getAdapter().notifyDataSetChanged();
                                // Both the compressed copy and the camera original are deleted
                                // once the server holds the image.
                                CommonUtil.clearDir(cacheDir);
                                CommonUtil.clearDir(cameraDir);
                            } else {
                                CommonUtil.showMessage(ILS_PurchaseNewForShopActivity.this, "上传失败");
                            }
                        }
                        break;
                    }
                    // Network failure of a photo upload; the slots keep their old URLs.
                    case 14: {
                        String currazyResult = (String) msg.obj;
                        System.out.println("----photofail-----" + currazyResult);
                        CommonUtil.showMessage(ILS_PurchaseNewForShopActivity.this, currazyResult);
                        break;
                    }
                    // Sent by showToolPicker as "name--number--position". For example
                    // "Crate--C7--2" sets row 2's name to "Crate" and its number to "C7".
                    case 17: {
                        String toolStr = (String) msg.obj;
                        System.out.println("----toolStr-----" + toolStr);
                        // The row index is the third "--" part, so a name or number that itself
                        // held "--" would shift the parts.
                        int position = Integer.parseInt(toolStr.split("--")[2]);
                        toolRows.get(position).setCARGOTOOLS_NAME(toolStr.split("--")[0]);
                        toolRows.get(position).setCARGOTOOLS_NUMBER(toolStr.split("--")[1]);
                        toolList.getAdapter().notifyItemChanged(position);
                        LogUtil.log("----" + toolRows.toString());
                        break;
                    }
                    // Expects "count--position"; the count is stored on the row at that position.
                    case 18: {
                        String numStr = (String) msg.obj;
                        LogUtil.log("---" + numStr);
                        int position = Integer.parseInt(numStr.split("--")[1]);
                        toolRows.get(position).setCARGOTOOLS_NUM(numStr.split("--")[0]);
                        toolList.getAdapter().notifyItemChanged(position);
                        break;
                    }
                    // Path of a compressed photo from compressImages, which is then uploaded as
                    // request 12.
                    case 20: {
                        String photoStr = (String) msg.obj;
                        System.out.println("----photoStr-----" + photoStr);
                        uploadPhoto(photoStr);
                        break;
                    }
                    // Reply to GetReceivingPrompts (request 25), sent after local validation in
                    // submitReceipt.
                    case 26: {
                        String currazyResult = (String) msg.obj;
                        LogUtil.log("--------" + currazyResult);
                        // OrderGoodsInfo.data is the list of orders for the dialog. When it is
                        // null the user goes straight to the yes/no confirmation.
                        OrderGoodsInfo orderInfo = JJYStoreApp.gson.fromJson(currazyResult, OrderGoodsInfo.class);
                        if (orderInfo.getErrcode() != 10001 && orderInfo.getErrcode() != 10000) {
                            if (orderInfo.getErrcode() == 0) {

                                if (orderInfo.getData() == null) {
                                    // Arguments are the fields that submitReceipt set just before
                                    // request 25.
                                    showConfirmDialog(storeJson, realDetailsJson, toolsJson);
                                } else {
                                    // 弹窗展示单据信息
                                    showOrderGoodsDialog(orderInfo.getData());
                                }
                            } else {
                                CommonUtil.showMessage(ILS_PurchaseNewForShopActivity.this, orderInfo.getErrmsg());
                            }
                        } else {
                            redirectToLogin();
                        }
                        break;
                    }
                    case 27: {
                        String message = (String) msg.obj;
                        CommonUtil.showMessage(ILS_PurchaseNewForShopActivity.this, message);
                        break;
                    }
                    // Reply to refreshCargoTools (request 30): like case 5 it replaces the picker
                    // choices, but it does not add a blank row.
                    case 31: {
                        if (toolOptions.size() > 0) {
                            toolOptions.clear();
                        }
                        String result = (String) msg.obj;
                        LogUtil.log("------" + result);
                        ToolBean toolBean = JJYStoreApp.gson.fromJson(result, ToolBean.class);
                        // Login errcodes are checked before the success code, as in the other
                        // branches.
                        if (toolBean.getErrcode() != 10001 && toolBean.getErrcode() != 10000) {
                            if (toolBean.getErrcode() == 0) {
                                toolInfo = toolBean;
                                toolOptions.addAll(toolInfo.getData());
                            } else {
                                CommonUtil.showMessage(ILS_PurchaseNewForShopActivity.this, toolBean.getErrmsg());
                            }
                        } else {
                            redirectToLogin();
                        }
                        break;
                    }
                    case 32: {
                        String message = (String) msg.obj;
                        CommonUtil.showMessage(ILS_PurchaseNewForShopActivity.this, message);
                        break;
                    }
                    // Reply to IsAllowReceipt_Buyer (request 33), sent by the submit button. Its
                    // data is compared as the string "true".
                    case 34: {
                        String response = (String) msg.obj;
                        LogUtil.log("-----syssuccess------" + response);
                        ResponseBase base = JJYStoreApp.gson.fromJson(response, ResponseBase.class);
                        if (base.getErrcode() != 10001 && base.getErrcode() != 10000) {
                            // Only an explicit "true" goes on to validation and submission. Any
                            // other value, including null, shows the blocking notice instead.
                            if ("true".equals(base.getData())) {
                                submitReceipt();
                            } else {
                                showMessageDialog("系统已启动刹帐，今日无法给门店分货");
                            }

                        } else {
                            redirectToLogin();
                        }
                        break;
                    }
                    // Network failure of the allowance check; submitReceipt is not run.
                    case 35: {
                        String response = (String) msg.obj;
                        CommonUtil.showMessage(ILS_PurchaseNewForShopActivity.this, response);
                        break;
                    }
                }
            }
        };
    }


    /**
     * Checked by cameraTask before each capture; the camera prompt uses request code 123.
     */
    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }

    /**
     * Runs only after storage permission is held, from saveToFileByPermission.
     */
    private void createAppDirs() {
        boolean status = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);

        // Without mounted external storage nothing is created, and later camera or compression
        // writes to these paths have no folder.
        if (!status) {
            return;
        }

        // mkdirs also creates any missing parent folders; its result is not checked.
        File cameraDirFile = new File(cameraDir);
        if (!cameraDirFile.exists()) {
            cameraDirFile.mkdirs();
        }

        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }
    }

    /**
     * Reads the launch extras, binds views, starts the store load and sets up both lists. The
     * extras "info", "car" and "ordertype" must be present, since their values are used straight
     * away.
     */
    private void initViews() {
        Bundle extras = getIntent().getExtras();
        // The store passed by the caller replaces the empty placeholder made in the constructor.
        location = (StoreBeanNew.DataBean.LocationListBean) extras.getSerializable("info");
        carNumber = extras.getString("car");
        billType = extras.getString("ordertype");

        LogUtil.log("----" + carNumber);
        LogUtil.log("--tt--" + billType);


        backButton = (TextView) findViewById(R.id.back_btn);
        extraButton = (ImageButton) findViewById(R.id.extra_btn);
        addToolButton = (TextView) findViewById(R.id.add_tool);
        submitButton = (TextView) findViewById(R.id.add_btn);
        queryJobList = (RecyclerView) findViewById(R.id.purchase_list);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        toolList = (RecyclerView) findViewById(R.id.tool_list);
        // The title view is looked up with the support library's R.id.title, not this app's R.
        titleText = (TextView) findViewById(android.support.v4.R.id.title);

        // The submit bar stays hidden until message 2 delivers a job list.
        bottomLayout.setVisibility(View.GONE);
        extraButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);


        backButton.setOnClickListener(this);
        addToolButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);


        titleText.setTextSize(18);
        titleText.setText("分货信息(" + location.getLOCATION_NAME() + ")");
        // The load starts before the adapters are attached; its reply is handled on the main
        // looper after initViews returns, by which time both lists have adapters.
        loadStoreInfo(carNumber, location.getLOCATION_NUMBER(), billType);


        // Vertical scrolling is turned off for the job list. submitReceipt pairs the k-th child
        // view with the k-th model entry, and that pairing needs every item laid out as a child in
        // adapter order.
        LinearLayoutManager querylayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        queryJobList.setLayoutManager(querylayoutManager);
        // The divider is added once here; nested lists add theirs in their bind methods.
        queryJobList.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.recyclerview_divider_light_grey));
        queryJobAdapter = new QueryJobAdapter(this, queryJobs);
        queryJobList.setAdapter(queryJobAdapter);


        LinearLayoutManager toollayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        toolList.setLayoutManager(toollayoutManager);
        // The adapter gets the activity's toolRows list itself, so rows added or removed in the
        // handler show after a notify call.
        toolAdapter = new ToolAdapter(this, toolRows);
        toolList.setAdapter(toolAdapter);

        // Asks for storage permission last; once it is granted createAppDirs runs, and the
        // annotation reruns this method after a grant.
        saveToFileByPermission();
    }

    /**
     * Compression runs asynchronously in Luban; each finished file is handed to the handler as
     * message 20, which uploads it.
     */
    private void compressImages(List<String> imagesPath) {
        Luban.Builder builder = Luban.with(this);
        builder.load(imagesPath);
        // ignoreBy(100) tells Luban to leave files under roughly 100 KB as they are.
        builder.ignoreBy(100);
        // Output goes to cacheDir, which is cleared after a successful upload.
        builder.setTargetDir(cacheDir);
        // Only success is acted on; start and error callbacks do nothing, so a failed compression
        // does not start an upload.
        builder.setCompressListener(new OnCompressListener() {

            // Called once per compressed file; the single path from onImagePicked gives one
            // upload.
            @Override
            public void onSuccess(File file) {
                Message message = handler.obtainMessage();
                message.what = 20;
                message.obj = file.getPath();
                handler.sendMessage(message);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
        builder.launch();
    }

    /**
     * The final post (request 9). It carries the store JSON, the real-quantity details and the
     * tool rows, and its reply is handled by case 10 or 11.
     */
    protected void submitReceiptConfirmation(String receiInfo, String receiInfoList, String receiTools, String billType) {
        Request<String> r = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/CreateReceiptConfirmation_Buyer", RequestMethod.POST);
        r.add("token", PrefsUtil.get(this, "token"));
        r.add("receiInfo", receiInfo);
        r.add("receiInfoList", receiInfoList);
        r.add("receiTools", receiTools);
        r.add("billType", billType);
        // The what value 9 is how onSucceed and onFailed route this reply.
        RequestManager.getInstance().addWithActivity(this, 9, r, this, true, true);
    }

    /**
     * Multipart upload (request 12) of one image file, tagged with the buyer id; its reply is
     * handled by case 13 or 14.
     */
    protected void uploadPhoto(String imagePath) {
        Request<String> r = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/Upload_Buyer", RequestMethod.POST);
        r.add("token", PrefsUtil.get(this, "token"));
        r.add("BuyerID", PrefsUtil.get(this, "unameid"));
        // FileBinary streams the file from disk, so the file must still exist when the request is
        // sent; it is deleted only after a successful reply.
        r.add("image", new FileBinary(new File(imagePath)));

        RequestManager.getInstance().addWithActivity(this, 12, r, this, true, true);
    }

    /**
     * Used for errcodes 10000 and 10001.
     */
    protected void redirectToLogin() {
        // The stored token is blanked before the login screen opens, and this screen is then
        // finished.
        PrefsUtil.put(ILS_PurchaseNewForShopActivity.this, "token", "");
        Intent intent = new Intent(ILS_PurchaseNewForShopActivity.this, ILSShop_LoginActivity.class);
        startActivity(intent);
        ILS_PurchaseNewForShopActivity.this.finish();
    }

    /**
     * Dispatches the three header and footer buttons bound in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn: {
                this.finish();
                break;
            }
            // Submitting first asks the server whether receipts are allowed today (request 33);
            // the form is only checked and sent when case 34 gets "true".
            case R.id.add_btn: {
                checkReceiptAllowed();
                break;
            }
            // Each press fetches the tool list again (request 4); case 5 then adds one blank row.
            case R.id.add_tool: {
                loadCargoTools();
                break;
            }
        }
    }

    /**
     * photoUri is restored before initViews so that a camera result arriving after recreation
     * still finds the output file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on a first launch, leaving photoUri unset until cameraTask runs.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.ils_purchase_orderlist);
        initViews();
    }

    /**
     * Keeps the camera target across process death or rotation while the camera app is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }


    /**
     * Wraps one photo path in a list for Luban.
     */
    public void onImagePicked(String imagePath) {
        List<String> imagesPath = new ArrayList<>();


        imagesPath.add(imagePath);
        compressImages(imagesPath);

    }

    /**
     * Last step before posting: on "yes" the three JSON strings passed in are sent through
     * confirmReceipt.
     */
    public void showConfirmDialog(final String storeJson, final String realDetailsJson, final String toolsJson) {
        final View v = LayoutInflater.from(ILS_PurchaseNewForShopActivity.this).inflate(R.layout.dialog_with_btn, null, false);

        // The AlertDialog is shown before setContentView, so its window exists when the custom
        // layout is placed in it.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(v);

        TextView dialogTitle = (TextView) v.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) v.findViewById(R.id.dialog_content);

        dialogTitle.setText("提示");
        dialogContent.setText("您确定要分货吗?");

        // Only the positive button leads on; cancelling leaves the built JSON unsent until the
        // next submit rebuilds it.
        Button positiveButton = (Button) v.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                LogUtil.log("-----" + realDetailsJson);
                LogUtil.log("-----" + toolsJson);
                // Posts request 9 with the billType field appended by confirmReceipt.
                confirmReceipt(storeJson, realDetailsJson, toolsJson);
            }
        });

        Button negtiveButton = (Button) v.findViewById(R.id.negtive_button);
        negtiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }

    /**
     * 展示单据信息
     */
    public void showOrderGoodsDialog(final List<OrderGoodsInfo.DataBean> orders) {


        // Lists the orders returned by GetReceivingPrompts, each with its goods; confirming goes
        // on to the yes/no dialog.
        final View v = LayoutInflater.from(ILS_PurchaseNewForShopActivity.this).inflate(R.layout.order_goods_confirm_dialog, null, false);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(v);

        RecyclerView orderList = (RecyclerView) v.findViewById(R.id.order_list);
        LinearLayout orderTitleLayout = (LinearLayout) v.findViewById(R.id.order_title_layout);
        // The title row of the shared layout is hidden here.
        orderTitleLayout.setVisibility(View.GONE);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        orderList.setLayoutManager(layoutManager);
        orderList.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.recyclerview_divider_grey));
        OrderAdapter orderAdapter = new OrderAdapter(this, orders);
        orderList.setAdapter(orderAdapter);

        // The parameter names in showConfirmDialog shadow the fields, but this call passes the
        // activity fields set by the latest submitReceipt.
        Button positiveButton = (Button) v.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The order dialog is cancelled before the confirmation opens, so only one dialog
                // is open at a time.
                showConfirmDialog(storeJson, realDetailsJson, toolsJson);
            }
        });

        Button negtiveButton = (Button) v.findViewById(R.id.negtive_button);
        negtiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }


    /**
     * Builds a chooser from toolOptions for the tool row at position. If the options are still
     * empty, the dialog has no items.
     */
    public void showToolPicker(final int position) {
        final String[] namesTemp = new String[toolOptions.size()];
        final String[] users = new String[toolOptions.size()];
        for (int i = 0; i < toolOptions.size(); i++) {
            // namesTemp holds "name--number" for message 17, while users holds only the names
            // shown in the list; both are indexed the same way.
            namesTemp[i] = toolOptions.get(i).getCARGOTOOLS_NAME() + "--" + toolOptions.get(i).getCARGOTOOLS_NUMBER();
            users[i] = toolOptions.get(i).getCARGOTOOLS_NAME();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ILS_PurchaseNewForShopActivity.this);
        builder.setTitle("选择载具");
        builder.setItems(users, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Message message = handler.obtainMessage();
                message.what = 17;
                // Appending the row index gives the three-part string that case 17 splits.
                message.obj = namesTemp[which] + "--" + position;
                handler.sendMessage(message);
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Request 33; its reply (case 34 or 35) decides whether submitReceipt runs.
     */
    protected void checkReceiptAllowed() {
        Request<String> r = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/IsAllowReceipt_Buyer", RequestMethod.POST);
        r.add("token", PrefsUtil.get(this, "token"));
        RequestManager.getInstance().addWithActivity(this, 33, r, this, true, false);
    }

    /**
     * Moves each successful reply onto the handler with the follow-up code: 1→2, 4→5, 9→10, 12→13,
     * 25→26, 30→31, 33→34. The body string is the message object.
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
        } else if (what == 30) {
            Message msg = handler.obtainMessage();
            msg.what = 31;
            msg.obj = response.get();
            handler.sendMessage(msg);
        } else if (what == 33) {
            Message msg = handler.obtainMessage();
            msg.what = 34;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }
    }

    /**
     * Failures pass the exception message on: 1→3, 4→6, 9→11, 12→14, 30→32, 33→35.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        if (what == 1) {
            Message msg = handler.obtainMessage();
            msg.what = 3;
            // The message text, which may be null, is what the handler shows to the user.
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        } else if (what == 4) {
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
        } else if (what == 30) {
            Message msg = handler.obtainMessage();
            msg.what = 32;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        } else if (what == 33) {
            Message msg = handler.obtainMessage();
            msg.what = 35;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * Handles the camera result (request code 3) and request code 16, whose returned string sets
     * the title.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // -1 is Activity.RESULT_OK; cancelled results are ignored, and any half-written camera
        // file stays until the next successful upload clears the folder.
        if (resultCode == -1) {
            if (requestCode == 3) {
                System.out.println("---" + photoUri.getEncodedPath());
                // A FileProvider URI for this app's provider carries a path such as
                // "/external_storage_root/JJYCamera/IMG_x.jpg". Dropping the prefix and adding the
                // external storage root rebuilds the real file path. A file URI used below API 24
                // already has an absolute path.
                if (photoUri.getEncodedPath().contains("external_storage_root")) {
                    onImagePicked(Environment.getExternalStorageDirectory().getAbsolutePath() + photoUri.getEncodedPath().replace("/external_storage_root", ""));
                } else {
                    onImagePicked(photoUri.getEncodedPath());
                }
            } else if (requestCode == 16) {
                // The returned "resultcode" string becomes the title id through message 7.
                String toolStr = result.getStringExtra(
                        "resultcode");
                Message message = handler.obtainMessage();
                message.what = 7;
                message.obj = toolStr;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Storage permission is needed before the camera and cache folders can be made. After the user
     * grants code 1, EasyPermissions calls this method again and it reaches createAppDirs.
     */
    @AfterPermissionGranted(1)
    public void saveToFileByPermission() {
        String localSDCardStorePermisson[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both write and read external storage are required; if either is missing the folders are
        // not created yet.
        if (!EasyPermissions.hasPermissions(this, localSDCardStorePermisson)) {
            EasyPermissions.requestPermissions(this, "请授予保存图片权限", 1, localSDCardStorePermisson);
        } else {
            createAppDirs();
        }
    }

    /**
     * Starts a full-size capture into cameraDir. If camera permission is missing it asks for it,
     * and the annotation reruns this method after a grant.
     */
    @AfterPermissionGranted(123)
    public void cameraTask() {
        if (hasCameraPermission()) {
            // A timestamped name gives each capture its own file in cameraDir.
            String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
            File imgsFile = new File(cameraDir, fileName);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From API 24 a file URI can't be shared with another app, so a FileProvider URI is
            // used there.
            if (Build.VERSION.SDK_INT < 24) {
                photoUri = Uri.fromFile(imgsFile);
                System.out.println("----Uri--");
            } else {
                // The authority must match the provider declared for the app, and the file's
                // folder must be one that provider exposes.
                photoUri = FileProvider.getUriForFile(ILS_PurchaseNewForShopActivity.this, "com.fenravan.jjystore.mobile.provider", imgsFile);
                System.out.println("----FileProvider--");
            }

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Request code 3 is what onActivityResult uses to find this capture.
            startActivityForResult(cameraIntent, 3);
        } else {
            // This prompt uses request code 123.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                    123, Manifest.permission.CAMERA);
        }
    }

    /**
     * When the user has chosen "don't ask again", only the system settings screen can grant the
     * permission, so the settings dialog is offered.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Grants need no handling here; the AfterPermissionGranted methods rerun themselves.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }


    /**
     * Called only after the server allows receipts. It checks tool rows, builds the two detail
     * lists and the store JSON, rejects an empty form or duplicate tools, then asks
     * GetReceivingPrompts (request 25) before any confirmation.
     */
    public void submitReceipt() {

        if (toolOptions != null) {
            // Tool values are read from the on-screen rows, so child i is taken to be toolRows
            // entry i.
            for (int i = 0; i < toolList.getChildCount(); i++) {
                LinearLayout layout = (LinearLayout) toolList.getChildAt(i);
                TextView tool = (TextView) layout.findViewById(R.id.tool_name);
                EditText number = (EditText) layout.findViewById(R.id.real_quantity);
                // A row with no chosen tool name stops the whole submit.
                if (CommonUtil.isEmpty(tool.getText().toString())) {
                    CommonUtil.showWarning(ILS_PurchaseNewForShopActivity.this, "请选择载具");
                    return;
                }
                // A count that CommonUtil.isZero treats as zero also stops it, with a warning to
                // enter the tool count.
                if (CommonUtil.isZero(number.getText().toString())) {
                    CommonUtil.showWarning(ILS_PurchaseNewForShopActivity.this, "请填写载具数量");
                    return;
                }
                // The typed count is copied into the model so that toolsJson carries what is on
                // screen.
                toolRows.get(i).setCARGOTOOLS_NUM(number.getText().toString());
            }
        }

        // Both lists are rebuilt from scratch on each attempt, so a failed earlier attempt leaves
        // nothing behind.
        if (receiptDetails.size() > 0) {
            receiptDetails.clear();
        }

        if (realReceiptDetails.size() > 0) {
            realReceiptDetails.clear();
        }

        // First pass: the three nested child loops use i, j and k to index purchaseInfo's job,
        // body and detail.
        for (int i = 0; i < queryJobList.getChildCount(); i++) {
            RecyclerView bodyList = (RecyclerView) ((LinearLayout) queryJobList.getChildAt(i)).findViewById(R.id.customer_list);

            for (int j = 0; j < bodyList.getChildCount(); j++) {
                RecyclerView detailList = (RecyclerView) ((LinearLayout) bodyList.getChildAt(j)).findViewById(R.id.goods_list);

                for (int k = 0; k < detailList.getChildCount(); k++) {
                    LinearLayout detail = (LinearLayout) detailList.getChildAt(k);
                    EditText real = (EditText) detail.findViewById(R.id.real_quantity);


                    // Details with an empty field are skipped. A filled field that reads as zero
                    // aborts with the warning that the real quantity can't be 0.
                    if (!CommonUtil.isEmpty(real.getText().toString())) {
                        if (CommonUtil.isZero(real.getText().toString())) {
                            CommonUtil.showWarning(ILS_PurchaseNewForShopActivity.this, "实际分货数不能为0");
                            return;
                        }

                        // Here PID is the body's ID, while the second pass uses the detail's
                        // RECEIVINGINFO_ID.
                        String id = purchaseInfo.getData().getQuery_job().get(i).getBody().get(j).getDetails().get(k).getID() + "";
                        // IDs are made strings by appending "".
                        String pId = purchaseInfo.getData().getQuery_job().get(i).getBody().get(j).getID() + "";

                        PostDetialBean postDetail = new PostDetialBean();
                        postDetail.setID(id);
                        postDetail.setPID(pId);
                        postDetail.setRECEIPT_QUANTITY(real.getText().toString());
                        postDetail.setCREATE_USER(PrefsUtil.get(this, "unameid"));
                        postDetail.setIMG_URL_DRIVER(purchaseInfo.getData().getQuery_job().get(i).getBody().get(j).getDetails().get(k).getIMG_URL_DRIVER());

                        receiptDetails.add(postDetail);
                    }

                }
            }
        }

        // Second pass over the same views, building the list that is finally posted.
        for (int i = 0; i < queryJobList.getChildCount(); i++) {
            RecyclerView bodyList = (RecyclerView) ((LinearLayout) queryJobList.getChildAt(i)).findViewById(R.id.customer_list);

            for (int j = 0; j < bodyList.getChildCount(); j++) {
                RecyclerView detailList = (RecyclerView) ((LinearLayout) bodyList.getChildAt(j)).findViewById(R.id.goods_list);
                for (int k = 0; k < detailList.getChildCount(); k++) {
                    LinearLayout detail = (LinearLayout) detailList.getChildAt(k);
                    EditText real = (EditText) detail.findViewById(R.id.real_quantity);
                    TextView shouldQuantity = (TextView) detail.findViewById(R.id.should_quantity);


                    // Any field that CommonUtil.isZero does not treat as zero is included.
                    if (!CommonUtil.isZero(real.getText().toString())) {
                        String id = purchaseInfo.getData().getQuery_job().get(i).getBody().get(j).getDetails().get(k).getID() + "";
                        // PID comes from the detail's RECEIVINGINFO_ID.
                        String pId = purchaseInfo.getData().getQuery_job().get(i).getBody().get(j).getDetails().get(k).getRECEIVINGINFO_ID();
                        PostDetialBean postDetail = new PostDetialBean();
                        postDetail.setID(id);
                        postDetail.setPID(pId);
                        postDetail.setREAL_QUANTITY(real.getText().toString());
                        // RECEIPT_QUANTITY takes the expected amount the watcher computed from the
                        // real quantity and scale rate, read from its TextView.
                        postDetail.setRECEIPT_QUANTITY(shouldQuantity.getText().toString());
                        postDetail.setCREATE_USER(PrefsUtil.get(this, "unameid"));
                        postDetail.setIMG_URL_DRIVER(purchaseInfo.getData().getQuery_job().get(i).getBody().get(j).getDetails().get(k).getIMG_URL_DRIVER());

                        realReceiptDetails.add(postDetail);
                    }
                }
            }
        }


        // Store, plate, bill type and user for the receipt header.
        PostStoreBean postStoreBean = new PostStoreBean();
        postStoreBean.setSTORE_NUMBER(location.getLOCATION_NUMBER());
        postStoreBean.setSTORE_NAME(location.getLOCATION_NAME());
        postStoreBean.setLICENSE_NUMBER(carNumber);
        postStoreBean.setBILL_TYPE(billType);
        postStoreBean.setCREATE_USER(PrefsUtil.get(this, "unameid"));

        // All four JSON fields are refreshed before the checks below, so a rejected attempt still
        // replaces them.
        storeJson = JJYStoreApp.gson.toJson(postStoreBean);
        detailsJson = JJYStoreApp.gson.toJson(receiptDetails);
        realDetailsJson = JJYStoreApp.gson.toJson(realReceiptDetails);
        toolsJson = JJYStoreApp.gson.toJson(toolRows);


        // At least one detail must have a real quantity entered.
        if (receiptDetails.size() == 0) {
            CommonUtil.showWarning(this, "请填写收货信息");
            return;
        }

        // Duplicates are found through a HashSet, so two rows count as the same tool only if
        // ToolBean.DataBean's equals and hashCode say so.
        if (toolRows.size() != new HashSet<ToolBean.DataBean>(toolRows).size()) {
            CommonUtil.showWarning(this, "载具不能重复");
            return;
        }


        LogUtil.log("-----" + detailsJson);
        // The prompt lookup gets the first-pass list; the confirmation later posts
        // realDetailsJson.
        requestReceivingPrompts(location.getLOCATION_NUMBER(), detailsJson);
    }

    /**
     * Adds the current billType to the three JSON strings and posts request 9.
     */
    public void confirmReceipt(String receiInfo, String receiInfoList, String receiTools) {
        System.out.println("------" + receiInfo);
        System.out.println("------" + receiInfoList);
        System.out.println("------" + receiTools);
        submitReceiptConfirmation(receiInfo, receiInfoList, receiTools, billType);
    }

    /**
     * Request 25; its reply in case 26 shows either the order dialog or the confirmation.
     */
    private void requestReceivingPrompts(String storeNumber, String detailList) {
        Request<String> r = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/GetReceivingPrompts", RequestMethod.POST);
        r.add("token", PrefsUtil.get(this, "token"));
        r.add("STORE_NUMBER", storeNumber);
        r.add("receiInfoList", detailList);
        RequestManager.getInstance().addWithActivity(this, 25, r, this, true, true);
    }

    /**
     * Request 1, sent once from initViews. Its reply fills the job list and any existing tool
     * rows.
     */
    protected void loadStoreInfo(String carNumber, String storeNumber, String billType) {
        Request<String> r = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/GetStoreInfo_LoadCargo_Buyer", RequestMethod.POST);
        r.add("token", PrefsUtil.get(this, "token"));
        r.add("LICENSE_NUMBER", carNumber);
        r.add("STORE_NUMBER", storeNumber);
        r.add("billType", billType);
        r.add("UserId", PrefsUtil.get(this, "unameid"));
        LogUtil.log("------" + carNumber);
        LogUtil.log("------" + storeNumber);
        LogUtil.log("------" + PrefsUtil.get(this, "unameid"));
        RequestManager.getInstance().addWithActivity(this, 1, r, this, true, true);
    }


    /**
     * Request 4 from the add-tool button; case 5 replaces the choices and appends a blank row.
     */
    protected void loadCargoTools() {

        Request<String> r = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/GetDdpCargoToolComBoxList", RequestMethod.POST);
        r.add("token", PrefsUtil.get(this, "token"));
        RequestManager.getInstance().addWithActivity(this, 4, r, this, true, true);
    }

    /**
     * Request 30 after the store load; case 31 only replaces the choices.
     */
    protected void refreshCargoTools() {

        Request<String> r = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/GetDdpCargoToolComBoxList", RequestMethod.POST);
        r.add("token", PrefsUtil.get(this, "token"));
        RequestManager.getInstance().addWithActivity(this, 30, r, this, true, false);
    }

    /**
     * One-button notice dialog using the confirm layout with the negative button hidden.
     */
    public void showMessageDialog(String message) {
        final View v = LayoutInflater.from(ILS_PurchaseNewForShopActivity.this).inflate(R.layout.dialog_with_btn, null, false);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(v);

        TextView dialogTitle = (TextView) v.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) v.findViewById(R.id.dialog_content);

        dialogTitle.setText("提示");
        dialogContent.setText(message);

        Button positiveButton = (Button) v.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        Button negtiveButton = (Button) v.findViewById(R.id.negtive_button);
        // Hiding the negative button leaves a single OK that only closes the dialog.
        negtiveButton.setVisibility(View.GONE);

    }

    /**
     * Outer list, one row per job. Each row builds its own BodyAdapter and passes the job index
     * down.
     */
    class QueryJobAdapter extends RecyclerView.Adapter<QueryJobAdapter.QueryJobViewHolder> {
        private List<ILSPurchaseListNewBean.DataBean.QueryJobBean> queryJobs;
        private Context context;

        public QueryJobAdapter(Context context, List<ILSPurchaseListNewBean.DataBean.QueryJobBean> queryJobs) {
            this.context = context;
            // Holds the activity's list itself, so the handler's clear, addAll and notify calls
            // act on what this adapter shows.
            this.queryJobs = queryJobs;
        }

        @Override
        public void onBindViewHolder(QueryJobViewHolder holder, final int position) {
            holder.bind(queryJobs.get(position), position);
        }

        @Override
        public QueryJobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_purchase_layout, parent, false);
            QueryJobViewHolder holder = new QueryJobViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return queryJobs != null ? queryJobs.size() : 0;
        }

        public class QueryJobViewHolder extends RecyclerView.ViewHolder {
            private TextView dateText;
            private RecyclerView bodyList;

            public QueryJobViewHolder(View view) {
                super(view);
                dateText = (TextView) view.findViewById(R.id.date_text);
                bodyList = (RecyclerView) view.findViewById(R.id.customer_list);
            }


            /**
             * Each bind builds a new body adapter for this job, passing the job index as a string
             * for DetailAdapter and "pindex".
             */
            public void bind(ILSPurchaseListNewBean.DataBean.QueryJobBean purchase, int position) {
                // Only the text before the first space of DELIVERY_DATE is shown, dropping any
                // time part.
                dateText.setText(purchase.getDELIVERY_DATE().split(" ")[0]);
                LinearLayoutManager layoutManager = new LinearLayoutManager(ILS_PurchaseNewForShopActivity.this);
                bodyList.setLayoutManager(layoutManager);
                bodyList.addItemDecoration(new DividerItemDecoration(ILS_PurchaseNewForShopActivity.this, 0, R.drawable.recyclerview_divider_light_grey));
                // purchase.getBody() is the list inside the shared QueryJobBean, so body index j
                // matches purchaseInfo's bodies.
                BodyAdapter bodyAdapter = new BodyAdapter(ILS_PurchaseNewForShopActivity.this, purchase.getBody(), position + "");
                bodyList.setAdapter(bodyAdapter);
            }
        }
    }

    /**
     * Middle list, one row per customer body of a job; it passes the job and body indices to
     * DetailAdapter.
     */
    class BodyAdapter extends RecyclerView.Adapter<BodyAdapter.BodyViewHolder> {
        private List<ILSPurchaseListNewBean.DataBean.QueryJobBean.BodyBean> bodys;
        private Context context;
        /**
         * The job index as a string, parsed back with Integer.parseInt in DetailAdapter's watcher
         * and in message 13.
         */
        private String parentPosition;

        public BodyAdapter(Context context, List<ILSPurchaseListNewBean.DataBean.QueryJobBean.BodyBean> bodys, String parentPosition) {
            this.context = context;
            this.bodys = bodys;
            this.parentPosition = parentPosition;
        }

        @Override
        public void onBindViewHolder(BodyViewHolder holder, final int position) {
            holder.bind(bodys.get(position), position);
        }

        @Override
        public BodyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_customer, parent, false);
            BodyViewHolder holder = new BodyViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return bodys != null ? bodys.size() : 0;
        }

        public class BodyViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText;
            private RecyclerView detailList;

            public BodyViewHolder(View view) {
                super(view);
                titleText = (TextView) view.findViewById(R.id.customer_name);
                detailList = (RecyclerView) view.findViewById(R.id.goods_list);
            }


            /**
             * The title joins the bill type name, invoice and centre name; each bind makes a fresh
             * DetailAdapter for this body.
             */
            public void bind(ILSPurchaseListNewBean.DataBean.QueryJobBean.BodyBean data, int position) {
                titleText.setText("(" + data.getBILL_TYPE_NAME() + ")" + "采购直采 " + data.getINVOICE() + "  " + data.getCENTERNAME());

                LinearLayoutManager layoutManager = new LinearLayoutManager(ILS_PurchaseNewForShopActivity.this);
                detailList.setLayoutManager(layoutManager);
                detailList.addItemDecoration(new DividerItemDecoration(ILS_PurchaseNewForShopActivity.this, 0, R.drawable.recyclerview_divider_light_grey));
                // The job and body indices, with the detail position added in DetailViewHolder,
                // locate the same detail in purchaseInfo.
                DetailAdapter detailAdapter = new DetailAdapter(ILS_PurchaseNewForShopActivity.this, data.getDetails(),
                        parentPosition, position + "");
                detailList.setAdapter(detailAdapter);
            }
        }
    }

    /**
     * Inner list, one row per goods detail. It shows up to two driver photos, takes the real
     * quantity and computes the expected quantity.
     */
    class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
        private List<ILSPurchaseListNewBean.DataBean.QueryJobBean.BodyBean.DetailsBean> details;
        private Context context;
        /**
         * The job and body indices as strings. Together with the bind position they form the first
         * three parts of "pindex" and the path the watcher writes through.
         */
        private String parentPosition;
        private String bodyPosition;

        public DetailAdapter(Context context, List<ILSPurchaseListNewBean.DataBean.QueryJobBean.BodyBean.DetailsBean> details, String parentPosition, String bodyPosition) {
            this.context = context;
            this.details = details;
            this.parentPosition = parentPosition;
            this.bodyPosition = bodyPosition;
        }

        @Override
        public void onBindViewHolder(DetailViewHolder holder, final int position) {
            holder.bind(details.get(position), position);
        }

        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_goods_detail, parent, false);
            DetailViewHolder holder = new DetailViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return details != null ? details.size() : 0;
        }

        public class DetailViewHolder extends RecyclerView.ViewHolder {
            public TextView goodsNameText;
            public TextView priceText;
            public EditText realQuantityEdit;
            public TextView receiptQuantityText;
            public ImageView photoOne;
            public ImageView photoTwo;

            public DetailViewHolder(View view) {
                super(view);
                goodsNameText = (TextView) view.findViewById(R.id.goods_name);
                priceText = (TextView) view.findViewById(R.id.price);
                realQuantityEdit = (EditText) view.findViewById(R.id.real_quantity);
                receiptQuantityText = (TextView) view.findViewById(R.id.should_quantity);
                photoOne = (ImageView) view.findViewById(R.id.product_image);
                photoTwo = (ImageView) view.findViewById(R.id.product_image_two);
            }


            /**
             * Binds photos, name, expected and real quantity, a watcher that writes the real
             * quantity back into purchaseInfo, and the two photo click handlers.
             */
            public void bind(final ILSPurchaseListNewBean.DataBean.QueryJobBean.BodyBean.DetailsBean detail, final int position) {

                LogUtil.log("---url--" + detail.getIMG_URL_DRIVER());

                // IMG_URL_DRIVER holds one relative path or two joined by a comma. Each path is
                // prefixed with the image base URL before Picasso loads it.
                if (!CommonUtil.isEmpty(detail.getIMG_URL_DRIVER())) {

                    // One part fills only photoOne; two parts fill both slots, with photoTwo using
                    // the double-camera placeholder. A detail with no URL loads nothing, so a
                    // recycled view can still show the images of the row it held before.
                    if (detail.getIMG_URL_DRIVER().split(",").length == 1) {
                        com.squareup.picasso.RequestCreator imageRequest = Picasso.with(context).load(CommonUtil.getImageBaseUrl(ILS_PurchaseNewForShopActivity.this) + detail.getIMG_URL_DRIVER());
                        imageRequest.fit();
                        imageRequest.placeholder(R.drawable.ic_camera);
                        imageRequest.into(photoOne);
                    } else if (detail.getIMG_URL_DRIVER().split(",").length == 2) {
                        // fit() scales each image to its ImageView, which must already be laid out
                        // or have a fixed size.
                        com.squareup.picasso.RequestCreator imageRequest = Picasso.with(context).load(CommonUtil.getImageBaseUrl(ILS_PurchaseNewForShopActivity.this) + detail.getIMG_URL_DRIVER().split(",")[0]);
                        imageRequest.fit();
                        imageRequest.placeholder(R.drawable.ic_camera);
                        imageRequest.into(photoOne);

                        com.squareup.picasso.RequestCreator secondImageRequest = Picasso.with(context).load(CommonUtil.getImageBaseUrl(ILS_PurchaseNewForShopActivity.this) + detail.getIMG_URL_DRIVER().split(",")[1]);
                        secondImageRequest.fit();
                        secondImageRequest.placeholder(R.drawable.ic_camera_double);
                        secondImageRequest.into(photoTwo);
                    }

                }

                goodsNameText.setText(detail.getGOODS_NAME() + "(" + detail.getGOODS_NO() + ")");
                receiptQuantityText.setText(detail.getRECEIPT_QUANTITY());
                // The watcher from this view's previous binding is stored in its tag. It is
                // removed before setText, or filling in this row's value would fire the old
                // watcher and write into another detail.
                if (realQuantityEdit.getTag() instanceof TextWatcher) {
                    realQuantityEdit.removeTextChangedListener((TextWatcher) realQuantityEdit.getTag());
                }
                // A zero real quantity is shown as an empty field.
                realQuantityEdit.setText(CommonUtil.isZero(detail.getREAL_QUANTITY()) ? "" : detail.getREAL_QUANTITY());
                // A new watcher is made per bind, capturing this detail and its position so that
                // edits reach the right model entry.
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Keeps at most two decimals: "1.234" has 3 digits after the point (5 - 1
                        // - 1), so it is cut to "1.23" and the cursor moved to the end.
                        if (s.toString().contains(".")) {
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 2 + 1);
                                realQuantityEdit.setText(s);
                                realQuantityEdit.setSelection(s.length());
                            }
                        }

                        // A lone "." becomes "0." with the cursor after the point.
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            realQuantityEdit.setText(s);
                            realQuantityEdit.setSelection(2);
                        }

                        // A leading zero followed by a digit is cut back to "0". For example "07"
                        // becomes "0", while "0.5" is left as it is.
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                realQuantityEdit.setText(s.subSequence(0, 1));
                                realQuantityEdit.setSelection(1);
                                return;
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty field blanks the expected quantity and returns before the model
                        // write at the end.
                        if (CommonUtil.isEmpty(s.toString())) {
                            receiptQuantityText.setText("");
                            return;
                        } else {
                            // A lone point or text that CommonUtil.isInvalidNumber rejects returns
                            // early, so BigDecimal never parses it.
                            if (s.toString().length() == 1 && ".".equals(s.toString())) {
                                return;
                            }
                            if (CommonUtil.isInvalidNumber(s.toString())) {
                                return;
                            }
                            // A two-character value starting with zero and without a point has its
                            // zeros removed. For example "07" becomes "7" with the cursor at 1,
                            // and "00" becomes empty with no selection set.
                            if (s.toString().startsWith("0") && (s.toString().trim().length() == 2 && !s.toString().contains("."))) {
                                realQuantityEdit.setText(s.toString().replace("0", ""));
                                if (!CommonUtil.isEmpty(s.toString().replace("0", ""))) {
                                    realQuantityEdit.setSelection(1);
                                }
                            }

                            // BigDecimal keeps the typed decimal value exactly, with no
                            // floating-point rounding before the final setScale.
                            BigDecimal real = new BigDecimal(s.toString());
                            // SCALESRATE is a percentage; an empty rate counts as 0, so the
                            // expected quantity then equals the real one.
                            BigDecimal ratio = new BigDecimal(CommonUtil.isEmpty(detail.getSCALESRATE()) ? "0" : detail.getSCALESRATE());
                            BigDecimal currRatio = new BigDecimal("1");
                            BigDecimal percent = new BigDecimal("100");

                            // expected = real × (1 − rate/100). For example real "10" and rate "5"
                            // give 10 × 0.95 = 9.50. Dividing by 100 always ends, so divide()
                            // without a scale does not throw here.
                            BigDecimal should = real.multiply(currRatio.subtract(ratio.divide(percent)));

                            // Rounded half-up to two places; submitReceipt reads this text back as
                            // RECEIPT_QUANTITY.
                            receiptQuantityText.setText(should.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                        }

                        // The detail is found through purchaseInfo by job, body and detail index
                        // rather than through the captured bean. This relies on the indices
                        // matching the order in which the adapters received their lists.
                        ILSPurchaseListNewBean.DataBean.QueryJobBean.BodyBean.DetailsBean detailsBean = purchaseInfo.getData().getQuery_job().get(Integer.parseInt(parentPosition)).getBody().get(Integer.parseInt(bodyPosition)).getDetails().get(position);
                        detailsBean.setREAL_QUANTITY(s.toString());
                    }
                };
                // The watcher is attached after setText and kept in the tag, so the next bind of
                // this view can detach it.
                realQuantityEdit.addTextChangedListener(textWatcher);
                realQuantityEdit.setTag(textWatcher);
                // The real quantity was filled before the watcher was attached: its expected quantity is worked out now.
                textWatcher.afterTextChanged(realQuantityEdit.getText());

                // The unit price is shown as received from the server.
                priceText.setText("单价: " + detail.getPRICE() + "元");
                // Opens the camera and then records which slot the coming upload belongs to.
                // startActivityForResult returns at once, so "pindex" is written before any result
                // arrives.
                photoOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraTask();
                        // The fourth part "one" marks the first slot; case 13 reads it after the
                        // upload succeeds.
                        PrefsUtil.put(ILS_PurchaseNewForShopActivity.this, "pindex", parentPosition + "--" + bodyPosition + "--" + position + "--" + "one");
                    }
                });

                photoTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraTask();
                        PrefsUtil.put(ILS_PurchaseNewForShopActivity.this, "pindex", parentPosition + "--" + bodyPosition + "--" + position + "--" + "two");
                    }
                });
            }
        }
    }

    /**
     * Editable tool rows. It holds the activity's toolRows list itself, and each row's watcher and
     * buttons refer to the position captured at bind.
     */
    class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder> {
        private List<ToolBean.DataBean> toolRows;
        private Context context;

        public ToolAdapter(Context context, List<ToolBean.DataBean> toolRows) {
            this.context = context;
            this.toolRows = toolRows;
        }

        @Override
        public void onBindViewHolder(ToolViewHolder holder, final int position) {
            holder.bind(toolRows.get(position), position);
        }

        @Override
        public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_tool_layout, parent, false);
            ToolViewHolder holder = new ToolViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return toolRows != null ? toolRows.size() : 0;
        }

        public class ToolViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public EditText numberEdit;
            public TextView deleteButton;

            public ToolViewHolder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.tool_name);
                numberEdit = (EditText) view.findViewById(R.id.real_quantity);
                deleteButton = (TextView) view.findViewById(R.id.delete_tool);
            }


            /**
             * Shows the tool name, rebinds the count watcher, and wires the name to the picker and
             * the delete button to message 8.
             */
            public void bind(ToolBean.DataBean tool, final int position) {
                nameText.setText(tool.getCARGOTOOLS_NAME());
                // Same tag-based detach as the detail rows, so setting this row's count doesn't
                // fire the watcher left by a previous binding.
                if (numberEdit.getTag() instanceof TextWatcher) {
                    numberEdit.removeTextChangedListener((TextWatcher) numberEdit.getTag());
                }

                // The count is filled in before the new watcher is attached, so filling it does
                // not write back to the model.
                numberEdit.setText(tool.getCARGOTOOLS_NUM());

                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    // Every edit goes straight into the activity's row at the bound position;
                    // submitReceipt later copies the on-screen value over it again.
                    @Override
                    public void afterTextChanged(Editable s) {
                        ILS_PurchaseNewForShopActivity.this.toolRows.get(position).setCARGOTOOLS_NUM(s.toString());
                    }
                };
                numberEdit.addTextChangedListener(textWatcher);
                numberEdit.setTag(textWatcher);

                // Tapping the name opens the picker for this row; the choice comes back as message
                // 17.
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToolPicker(position);
                    }
                });

                // Deletion goes through the handler, which removes the row and refreshes all rows
                // so their captured positions stay correct.
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = handler.obtainMessage();
                        message.what = 8;
                        message.obj = position;
                        handler.sendMessage(message);
                    }
                });
            }
        }
    }

    /**
     * Lists the orders returned by GetReceivingPrompts in the order dialog, each with a nested
     * goods list.
     */
    class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
        private List<OrderGoodsInfo.DataBean> orders = new ArrayList<>();
        private Context context;
        private ItemClickListener listener;

        public OrderAdapter(Context context, List<OrderGoodsInfo.DataBean> orders) {
            this.context = context;
            this.orders = orders;
        }

        /**
         * A click handler is attached only when listener is set; it reports the holder's layout
         * position at click time.
         */
        @Override
        public void onBindViewHolder(OrderViewHolder holder, final int position) {
            holder.bind(orders.get(position));
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getLayoutPosition();
                        listener.onItemClick(holder.itemView, adapterPosition);
                    }
                });
            }
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_layout, parent, false);
            OrderViewHolder holder = new OrderViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return orders != null ? orders.size() : 0;
        }

        public class OrderViewHolder extends RecyclerView.ViewHolder {

            private TextView invoiceText;
            private RecyclerView detailList;


            public OrderViewHolder(View view) {
                super(view);
                invoiceText = (TextView) view.findViewById(R.id.customer_name);
                detailList = (RecyclerView) view.findViewById(R.id.goods_list);
            }


            /**
             * Shows the order's invoice and builds a fresh OrderDetailAdapter for its goods on
             * every bind.
             */
            public void bind(OrderGoodsInfo.DataBean data) {

                invoiceText.setText(data.getINVOICE());

                LinearLayoutManager layoutManager = new LinearLayoutManager(ILS_PurchaseNewForShopActivity.this, LinearLayoutManager.VERTICAL, false);
                detailList.setLayoutManager(layoutManager);
                detailList.addItemDecoration(new DividerItemDecoration(ILS_PurchaseNewForShopActivity.this, 0, R.drawable.recyclerview_divider_light_grey));
                OrderDetailAdapter orderDetailAdapter = new OrderDetailAdapter(ILS_PurchaseNewForShopActivity.this, data.getDetail());
                detailList.setAdapter(orderDetailAdapter);
            }
        }
    }

    /**
     * Goods lines of one order: shipped and received quantities, goods number and surplus.
     */
    class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.OrderDetailViewHolder> {
        private List<OrderGoodsInfo.DataBean.DetailBean> details = new ArrayList<>();
        private Context context;
        private ItemClickListener listener;

        public OrderDetailAdapter(Context context, List<OrderGoodsInfo.DataBean.DetailBean> details) {
            this.context = context;
            this.details = details;
        }

        @Override
        public void onBindViewHolder(OrderDetailViewHolder holder, final int position) {
            holder.bind(details.get(position));
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getLayoutPosition();
                        listener.onItemClick(holder.itemView, adapterPosition);
                    }
                });
            }
        }

        @Override
        public OrderDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_layout, parent, false);
            OrderDetailViewHolder holder = new OrderDetailViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return details != null ? details.size() : 0;
        }

        public class OrderDetailViewHolder extends RecyclerView.ViewHolder {

            private TextView shipText;
            private TextView goodsNameText;
            private TextView receiptText;
            private TextView goodsNoText;
            private TextView surplusText;
            private LinearLayout surplusLayout;


            public OrderDetailViewHolder(View view) {
                super(view);
                shipText = (TextView) view.findViewById(R.id.ship_num);
                goodsNameText = (TextView) view.findViewById(R.id.goods_name);
                receiptText = (TextView) view.findViewById(R.id.rec_num);
                goodsNoText = (TextView) view.findViewById(R.id.goods_no);
                surplusText = (TextView) view.findViewById(R.id.surplus);
                surplusLayout = (LinearLayout) view.findViewById(R.id.surplus_layout);
            }


            /**
             * Quantities and surplus are strings from the server and are shown as given.
             */
            public void bind(OrderGoodsInfo.DataBean.DetailBean data) {
                shipText.setText(data.getSHIP_QUANTITY());
                goodsNameText.setText(data.getGOODS_NAME());
                receiptText.setText(data.getRECEIPT_QUANTITY());
                goodsNoText.setText(data.getGOODS_NO());
                // A surplus that is not zero per CommonUtil.isZero and has no minus sign, such as
                // "3", gets a yellow background. "0" or "-2" stays white.
                if (!CommonUtil.isZero(data.getSURPLUS()) && !data.getSURPLUS().contains("-")) {
                    surplusLayout.setBackgroundColor(ILS_PurchaseNewForShopActivity.this.getResources().getColor(R.color.yellow1));
                } else {
                    surplusLayout.setBackgroundColor(ILS_PurchaseNewForShopActivity.this.getResources().getColor(R.color.colorWhite));
                }
                surplusText.setText(data.getSURPLUS());
            }
        }
    }
}
