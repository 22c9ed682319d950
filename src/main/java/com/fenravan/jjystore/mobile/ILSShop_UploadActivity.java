package com.fenravan.jjystore.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.adapter.ThumbnailGridAdapter;
import com.fenravan.jjystore.mobile.custom.DatabaseManager;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LoadingDialog;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists photos that have not yet been uploaded and posts each one, with the store id and token, to
 * /Store/Upload.
 */
public class ILSShop_UploadActivity extends BaseActivity implements View.OnClickListener, RequestListener<String> {

    private GridView imageGrid;
    private TextView backButton;
    private TextView titleView;
    private TextView emptyView;
    private TextView uploadButton;

    private ThumbnailGridAdapter imageAdapter;

    private int thumbSize;
    private int gridSpacing;

    private String[] imagePaths;
    private int imageCount;

    private String imageDir = Environment.getExternalStorageDirectory() + "/Image/";

    private SQLiteOpenHelper dbHelper;

    private String token;
    private String storeId;

    private List<String> pendingNames = new ArrayList<String>();

    // Uploads of the last tap that the server took; message 3 comes when it has taken them all.
    private int uploadedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ils_upload);

        token = PrefsUtil.getString(ILSShop_UploadActivity.this, "token");
        storeId = PrefsUtil.getString(ILSShop_UploadActivity.this, "sid");

        backButton = (TextView) findViewById(R.id.back_button);
        uploadButton = (TextView) findViewById(R.id.save_button);

        uploadButton.setText("上传");

        backButton.setVisibility(View.VISIBLE);
        uploadButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        emptyView = (TextView) findViewById(R.id.empty_view);

        titleView.setText("上传图片");

        dbHelper = DatabaseManager.getHelper(ILSShop_UploadActivity.this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Only rows with isupload = "0" are loaded. Each stored name is joined to imageDir below
        // to build the full file path.
        Cursor cursor = db.query("img", new String[]{"name"}, "isupload=?",
                new String[]{"0"}, null, null, null);


        LogUtil.log("---" + cursor.getCount());

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String filename = cursor.getString(cursor.getColumnIndex("name"));
                pendingNames.add(filename);
                LogUtil.log("--**--" + filename + "-----");
            }
        }


        imagePaths = new String[pendingNames.size()];
        for (int i = 0; i < pendingNames.size(); i++) {
            String filepath = imageDir + pendingNames.get(i);
            imagePaths[i] = filepath;

        }

        imageCount = imagePaths.length;
        LogUtil.log("--size--" + imageCount);

        if (pendingNames.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }


        thumbSize = getResources().getDimensionPixelSize(R.dimen.img_thumb_size);
        gridSpacing = getResources().getDimensionPixelSize(R.dimen.grid_spacing);

        imageGrid = (GridView) findViewById(R.id.grid_img);

        imageAdapter = new ThumbnailGridAdapter(ILSShop_UploadActivity.this, 0, imagePaths, imageGrid);
        imageGrid.setAdapter(imageAdapter);


        // Sizes the thumbnails once the grid has a real width. Example: width 1080, thumb 300 and
        // spacing 20 gives 3 columns and an item width of 1080/3−20 = 340. The listener is removed
        // only after a non-zero column count.
        imageGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int columnCount = (int) Math.floor((double) imageGrid.getWidth()
                        / (thumbSize + gridSpacing));
                if (columnCount > 0) {
                    int itemWidth = imageGrid.getWidth() / columnCount - gridSpacing;
                    imageAdapter.setThumbHeight(itemWidth);
                    imageGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    public static String fileNameOf(String filepath) {
        // Returns the text after the last "/". Example: "/sd/Image/a.png" gives "a.png". A path
        // with no "/" is returned unchanged.
        String[] filenames = filepath.split("/");
        return filenames[filenames.length - 1];
    }

    protected void markUploaded(String filepath) {
        LogUtil.log("--update--" + filepath);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Rows are matched by bare file name, because the img table stores names and imagePaths
        // holds full paths built from imageDir.
        db.execSQL("update img set isupload =? where name =?",
                new Object[]{"1", fileNameOf(filepath)});
        db.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void uploadImage(String imgPath, int index) {
        // 上传图片
        String url = CommonUtil.getBaseUrl(ILSShop_UploadActivity.this) + "/Store/Upload";

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("image", new FileBinary(new File(imgPath)));
        request.add("StoreID", storeId);
        request.add("token", token);

        // The request code is the image's index in imagePaths, so a reply marks its own image.
        RequestManager.getInstance().addWithActivity(ILSShop_UploadActivity.this, index, request, this, true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;

            case R.id.save_button:


                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        int size = imagePaths.length;

                        if (size > 0) {
                            uploadedCount = 0;
                            for (int i = 0; i < size; i++) {
                                // index is 1-based for the progress text. Example: "第2张/共5张" for
                                // the second of five images.
                                int index = i + 1;
                                LoadingDialog.show(ILSShop_UploadActivity.this, "正在上传第" + index + "张图片/共" + size + "张");
                                uploadImage(imagePaths[i], i);
                                LogUtil.log("--load--" + fileNameOf(imagePaths[i]));

                            }
                        } else {
                            CommonUtil.showToast(ILSShop_UploadActivity.this, "您还没有拍摄图片！");
                        }


                    }
                });


            default:
                break;
        }
    }


    @Override
    public void onSucceed(int what, Response<String> response) {
        LogUtil.log("--response--" + response);
        Message msg = messageHandler.obtainMessage();
        msg.what = 1;
        msg.arg1 = what;
        msg.obj = response.get();
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        Message msg = messageHandler.obtainMessage();
        msg.what = 2;
        msg.obj = response.getException().getMessage();
        messageHandler.sendMessage(msg);
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LoadingDialog.dismiss();
                    // Only an image the server took is marked uploaded; a failed one stays for the
                    // next try. Message 3 is sent once every image of the tap has been taken.
                    markUploaded(imagePaths[msg.arg1]);
                    uploadedCount++;
                    if (uploadedCount == imageCount) {
                        Message done = messageHandler.obtainMessage();
                        done.what = 3;
                        messageHandler.sendMessage(done);
                    }
                    break;

                case 2:
                    LoadingDialog.dismiss();
                    String error = (String) msg.obj;

                    LogUtil.log("---" + error);

                    // A missing failure message, or one containing "10000ms", is shown as a generic
                    // connection-failure toast. Other messages are shown as they are.
                    if (error == null || error.contains("10000ms")) {
                        CommonUtil.showToast(ILSShop_UploadActivity.this, "网络连接失败,请重新刷新");
                    } else {
                        CommonUtil.showToast(ILSShop_UploadActivity.this, error);
                    }

                    break;

                case 3:
                    // Every image has been taken and marked uploaded, which takes it out of the
                    // isupload=0 query the next time this screen opens.
                    LoadingDialog.dismiss();
                    CommonUtil.showToast(ILSShop_UploadActivity.this, "上传成功！");
                    finish();
                    break;
            }
        }
    };
}
