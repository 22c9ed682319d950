/*
 * Uploads image files to the store server and records each success in the local img table.
 * onStartCommand loads the token and store id from preferences, gets the database helper, and
 * takes the path list from the intent's "imgdata" extra. A client that binds receives an
 * UploadBinder whose callUpload uploads that list. These fields are only set in onStartCommand, so
 * the service has to be started with the intent before callUpload is used. Each file is posted
 * separately; on success its row is marked uploaded and the file deleted, while failures are only
 * logged and the file stays.
 */
package com.fenravan.jjystore.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Binder;
import android.os.IBinder;

import com.fenravan.jjystore.mobile.custom.DatabaseManager;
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
import java.util.ArrayList;

public class UpLoadService extends Service {
    private ArrayList<String> imagePaths = new ArrayList<>();
    private String token;
    private String storeId;
    private SQLiteOpenHelper dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.log("-----onStartCommand----");

        token = PrefsUtil.getString(this, "token");
        storeId = PrefsUtil.getString(this, "sid");
        dbHelper = DatabaseManager.getHelper(this);
        if (intent!=null) {
            // Replaces the whole path list with the latest intent's list rather than adding to it.
            imagePaths = intent.getStringArrayListExtra("imgdata");
            LogUtil.log("-----onStartCommand----" + imagePaths.size());
        }
        // START_REDELIVER_INTENT asks the system to restart the service with the same intent if it
        // is killed, so the path list comes back.
        int flags2 = START_REDELIVER_INTENT;
        super.onStartCommand(intent, flags, startId);
        return flags2;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new UploadBinderImpl();
    }

    private class UploadBinderImpl extends Binder implements UploadBinder {
        @Override
        public void callUpload() {
            LogUtil.log("--callUpLoad----");
            uploadAll();
        }
    }

    public static String getFileName(String pathandname) {

        // Returns the text after the last slash: "/sdcard/img/a.jpg" gives "a.jpg", and a path
        // without a slash is returned whole.
        String[] split = pathandname.split("/");
        return split[split.length - 1];

    }

    /**
     * 根据文件路径删除文件
     *
     * @param path
     */
    public void deleteLocalFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        file.delete();
    }

    protected void markUploaded(final String path) {
        LogUtil.log("--update--" + path);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Rows are matched by bare file name, so every row with that name is marked; the database
        // is closed before the file is removed.
        db.execSQL("update img set isupload =? where name =?", new Object[]{"1", getFileName(path)});
        db.close();
        deleteLocalFile(path);



    }

    public void uploadAll() {
        // Requests are queued one per path without waiting for earlier ones to finish.
        for (String path : imagePaths) {
            LogUtil.log("-----sssss----" + path);
            uploadFile(path);
        }
    }

    public void uploadFile(final String path) {
        // POST carrying the file, store id and token; the outcome arrives through the listener
        // below.
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Store/Upload", RequestMethod.POST);
        request.add("image", new FileBinary(new File(path)));
        request.add("StoreID", storeId);
        request.add("token", token);
        RequestManager.getInstance().add(2, request, new RequestListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtil.log("上传成功" + response.get());
                // Only a successful response marks the row and deletes the file, so a failed file
                // stays on disk for a later attempt.
                markUploaded(path);

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                LogUtil.log("上传失败" + response.getException().getMessage());
            }
        }, true, false);


    }

}
