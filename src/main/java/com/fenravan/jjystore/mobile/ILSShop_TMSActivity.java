/*
 * Hosts the TMS web app in a WebView and links it to the native barcode scanner and image picker.
 * Startup requests storage permission, creating the image folder once it is granted, then loads a
 * fixed login page with JavaScript on. After each page load, injected script makes elements of
 * class messagepic call ScanBridge.scanCode, which posts message 14 so the handler opens the
 * scanner. The scanned text returns through onActivityResult as message 13 and is typed into the
 * page's search box before searchOrder runs. Page file inputs open a gallery-or-camera dialog, and
 * onActivityResult answers the stored chooser callback.
 */
package com.fenravan.jjystore.mobile;

import android.Manifest;
import android.app.AlertDialog;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dtr.zxing.activity.CaptureActivity;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;

import java.io.File;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ILSShop_TMSActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    private WebView webView;

    /**
     * Pending WebView file-chooser callback, set in onShowFileChooser and answered in
     * onActivityResult or by the dialog's cancel button; WebView expects one onReceiveValue call
     * per chooser, with null when nothing was picked.
     */
    private ValueCallback<Uri[]> filePathCallback;


    /**
     * Target the camera app is told to write to; set in cameraTask and handed to the page when
     * request 10001 returns RESULT_OK.
     */
    Uri cameraUri;
    private String[] pickOptions = new String[]{"选择本地图片", "拍照"};
    /**
     * Same folder that ensureImageDir creates; cameraTask writes each photo here.
     */
    private String imageDir = Environment.getExternalStorageDirectory() + "/Image/";
    private String tempImagePath = Environment.getExternalStorageDirectory() + "/Image/ilstemp.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ils_tms);

        initViews();

    }

    /**
     * Asks with code 101, so after a grant EasyPermissions runs this method again and the scanner
     * opens.
     */
    @AfterPermissionGranted(101)
    private void goScanning() {

        // 请求相机权限
        if (hasCameraPermission()) {
            // 已有权限
            LogUtil.log("----Have permission--");

            // 扫一扫
            Intent intent = new Intent(ILSShop_TMSActivity.this, CaptureActivity.class);
            // The scan result comes back in onActivityResult under request code 102.
            startActivityForResult(intent, 102);

        } else {
            // 没有权限则申请
            LogUtil.log("----one permission--");
            EasyPermissions.requestPermissions(ILSShop_TMSActivity.this, getString(R.string.rationale_camera), 101, Manifest.permission.CAMERA);
        }

    }


    /**
     * 动态权限相关。
     */
    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this,
                Manifest.permission.CAMERA);
    }

    private void initViews() {
        TextView backButton = (TextView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.tms_webview);


        // Storage permission is asked for before the page loads; if it is already held the folder
        // is created now, otherwise EasyPermissions runs saveToFileByPermission again after the
        // grant through code 1.
        saveToFileByPermission();

        titleView.setText("TMS");
        String url = "https://wx.scm-portal.example/SCM.Customer.App/store/login.html?server=store,https://tms.retail-chain.example/SCM.TMS7.WebApi/";
        loadWebPage(url);
    }

    private void ensureImageDir() {
        String sdRoot = "";
        // Without mounted external storage nothing is created and the method returns early.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdRoot = Environment.getExternalStorageDirectory() + "/Image/";
        } else {
            return;
        }

        //create store path
        File sdDir = new File(sdRoot);

        // mkdirs also creates any missing parent folders.
        if (!sdDir.exists()) {
            sdDir.mkdirs();
        }

    }


    // 拍照，照片写入图片目录
    @AfterPermissionGranted(3)
    public void cameraTask() {
        if (hasCameraPermission()) {

            // The current-time prefix gives each shot its own name, for example 12345ilstemp.png,
            // so earlier photos are not overwritten.
            String mPhotograph = System.currentTimeMillis() + "ilstemp.png";
            File file = new File(imageDir, mPhotograph);
            // 拍照得到图片
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 7.0 以上
                System.out.println("----FileProvider--");
                cameraUri = FileProvider.getUriForFile(ILSShop_TMSActivity.this, "com.fenravan.jjystore.mobile.provider", file);
            } else {
                // 7.0 以下
                cameraUri = Uri.fromFile(file);
                System.out.println("----Uri--");
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // Request 10001 is handled in onActivityResult, which passes cameraUri to the page's
            // file input.
            startActivityForResult(intent, 10001);
        } else {
            // Code 3 makes EasyPermissions call cameraTask again after the camera grant.
            EasyPermissions.requestPermissions(ILSShop_TMSActivity.this, getString(R.string.rationale_camera), 3, Manifest.permission.CAMERA);
        }
    }

    public void loadWebPage(String url) {
        LogUtil.log("--------"+url);
        //设置是否显示水平滚动条
        webView.setHorizontalScrollBarEnabled(true);
        //设置是否显示垂直滚动条
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();

        //设置支持运行js 脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true); //设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);  //设置出现缩放工具
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        //支持 DOM 存储
        webSettings.setDomStorageEnabled(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Back steps through WebView history while there is any; otherwise false is returned so
        // the key reaches the activity's onKeyDown.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    // 返回上一个页面
                    webView.goBack();
                    return true;
                } else {
                    return false;
                }

            }
        });

        bindWebView(webView, url);
        // bindWebView only posts its work, so this line runs before loading starts and the page
        // sees window.Android from the first load; only the @JavascriptInterface method scanCode
        // is callable from script.
        webView.addJavascriptInterface(new ScanBridge(), "Android");
    }

    /**
     * 由于要弹出选择意图，所以在webchromeclient的onshowfilechooser回调中实现
     */
    public void bindWebView(final WebView webView, final String url) {
        // Loading and client setup are queued on the view, so they run after loadWebPage returns.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Runs after every page finish and attaches a click handler to each
                        // messagepic element present at that moment; each handler calls
                        // ScanBridge.scanCode through window.Android.
                        view.loadUrl("javascript:(function(){" +
                                "var imgs=document.getElementsByClassName(\"messagepic\");" +
                                "for(var i=0;i<imgs.length;i++){" +
                                "imgs[i].onclick=function(){" +
                                "window.Android.scanCode();" +
                                "}" +
                                "}" +
                                "})()");
                    }
                });
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onShowFileChooser(WebView webView,
                                                     ValueCallback<Uri[]> filepathCallback,
                                                     FileChooserParams fileChooserParams) {
                        // The callback is kept for onActivityResult; returning true tells WebView
                        // the app will answer it later.
                        ILSShop_TMSActivity.this.filePathCallback = filepathCallback;
                        showPickerDialog();
                        return true;
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                // With no result Intent nothing is sent to the page.
                if (data == null) {
                    return;
                }

                // 扫一扫
                String result = data.getStringExtra("resultcode");

                // Posted as message 13, which writes the text into the page's search box and
                // starts the search.
                Message message = messageHandler.obtainMessage();
                message.what = 13;
                message.obj = result;
                messageHandler.sendMessage(message);



                break;

            case 10000:  // 从相册选择
                // Even without data the callback is answered with null, so the page's file input
                // can be opened again.
                if (data == null) {
                    if (filePathCallback != null) filePathCallback.onReceiveValue(null);
                    return;
                }
                if (filePathCallback != null) {
                    Uri uri = data.getData();
                    filePathCallback.onReceiveValue(new Uri[]{uri});
                }
                break;


            // Only RESULT_OK with a non-null cameraUri delivers the photo; every other outcome
            // answers with null.
            case 10001:  // 拍照获取
                if (resultCode == RESULT_OK) {
                    if (cameraUri != null) {
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(new Uri[]{cameraUri});
                        }
                    } else if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    }

                } else if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }

                break;


        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // The keyboard is hidden before the activity finishes.
                CommonUtil.hideKeyboard(ILSShop_TMSActivity.this, ILSShop_TMSActivity.this);
                finish();
                break;
        }
    }

    /**
     * WebView calls JavaScript interface methods on its own background thread, so scanCode only
     * posts message 14 and the handler opens the scanner on the main thread.
     */
    class ScanBridge {

        ScanBridge() {

        }

        @JavascriptInterface
        public void scanCode() {
            Message msg = messageHandler.obtainMessage();
            msg.what = 14;
            messageHandler.sendMessage(msg);
        }
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12:
                    String imgname = (String) msg.obj;
                    LogUtil.log("---gg----" + imgname);

                    String sourcePath = CommonUtil.convertImage(imageDir + imgname);
                    LogUtil.log("---gg----" + sourcePath);

                    break;

                case 13:
                    // 扫一扫返回数据
                    String resultcode = (String) msg.obj;
                    LogUtil.log("------" + resultcode);

                    // An empty scan stops here with a toast, and nothing is written into the page.
                    if (CommonUtil.isEmpty(resultcode)) {
                        CommonUtil.showToast(ILSShop_TMSActivity.this, "扫描内容为空！");
                        return;
                    }

                    // 把内容设置给输入框，先转义成 JS 字符串字面量
                    String escapedCode = resultcode.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");

                    // search_input and searchOrder belong to the loaded page; the fill statement
                    // ends with a semicolon so both scripts can be joined into one string.
                    final String fillScript =
                            String.format("javascript:document.getElementById('search_input').value='%s';",
                                    escapedCode);
                    final String searchScript =
                            String.format("javascript:searchOrder()");

                    // The script runs 800 ms after the handler gets the result instead of running
                    // at once.
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // evaluateJavascript parses each javascript: prefix as a statement
                            // label, so the joined string runs as two statements, fill then
                            // search.
                            webView.evaluateJavascript(fillScript + searchScript, null);
                        }
                    }, 800);

                    break;

                case 14:
                    // 打开扫一扫
                    goScanning();
                    break;
            }


        }
    };

    public void showPickerDialog() {

        View titleView = LayoutInflater.from(ILSShop_TMSActivity.this).inflate(R.layout.dialog_pick, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(ILSShop_TMSActivity.this);
        // Not cancelable, so back or an outside tap cannot close it; item 0 opens the gallery as
        // request 10000 and item 1 goes through cameraTask as request 10001.
        builder.setTitle("拍照").setCustomTitle(titleView).setCancelable(false).setItems(pickOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 10000);

                        break;
                    case 1:
                        cameraTask();

                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel answers the pending chooser with null so the page can open it again.
                filePathCallback.onReceiveValue(null);
                dialog.dismiss();
            }
        }).show();

    }

    // 获取读写SD卡权限
    // 权限请求代码
    @AfterPermissionGranted(1)
    public void saveToFileByPermission() {

        //获取读写 相册及文件权限
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        if (EasyPermissions.hasPermissions(
                ILSShop_TMSActivity.this, perms)) {

            // 已经得到授权
            ensureImageDir();

        } else {

            // 没有授权，编写申请权限代码
            EasyPermissions.requestPermissions(ILSShop_TMSActivity.this,
                    "请授予保存图片权限",
                    1, perms);

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back arriving here, for example when the WebView has no history left, goes to
        // CommonUtil.handleBackKey and is consumed, so the default back handling in super never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtil.handleBackKey(ILSShop_TMSActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
