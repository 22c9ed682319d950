/*
 * Keeps process-wide state in static fields: login flag, token, shared Gson, the application
 * instance, one reused Toast and a stack of activities. onCreate sets instance and gson,
 * configures NoHttp once over an OkHttp executor, then initializes the push SDK and registers
 * ILS_IntentService with it. Before onCreate runs, instance and gson are null.
 */
package com.fenravan.jjystore.mobile.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.fenravan.jjystore.mobile.service.ILS_IntentService;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;

import java.util.Stack;

public class JJYStoreApp extends Application {
    /**
     * 是否已经登陆
     */
    public static  boolean loggedIn = false;

    public static Gson gson;
    public static JJYStoreApp instance;

    public static String token;
    /**
     * Toast对象
     */
    private static Toast toast;
    public static Stack<Activity> activityStack;
    /**
     * 采用unique的方式显示Toast
     * @param context
     * @param resString
     */
    public static void showToast(Context context, @StringRes int resString) {
        // The toast is built once from the application context, so the static reference holds no
        // activity; later calls only swap its text and show it again.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), resString, Toast.LENGTH_SHORT);
        }
        toast.setText(resString);
        toast.show();
    }

    /**
     * 添加activity到栈
     * @param activity
     */
    public static void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }
    /**
     * Finishes every pushed activity, then empties the stack so later pushes start fresh; does
     * nothing before the first push.
     */
    public static void finishAllActivities() {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                activity.finish();
            }
            activityStack.clear();
        }
    }
    public static JJYStoreApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        instance = this;
        // The NoHttp config below sets connect and read timeouts of 2 * 60 * 1000 = 120000 ms, two
        // minutes each.
        gson=new Gson();
        //网络框架初始化，全局只初始化一次
        NoHttp.initialize(this, new NoHttp.Config()
                .setConnectTimeout(2 * 60 * 1000) // 设置全局连接超时时间。
                .setReadTimeout(2*60*1000)
                .setNetworkExecutor(new OkHttpNetworkExecutor())
        );
        //调试模式
        Logger.setDebug( true); // 开启NoHttp的调试模式, 配置后可看到请求过程、日志和错误信息。
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, ILS_IntentService.class);
    }
}
