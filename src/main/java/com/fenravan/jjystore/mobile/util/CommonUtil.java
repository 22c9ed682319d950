package com.fenravan.jjystore.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fenravan.jjystore.mobile.R;
import com.fenravan.jjystore.mobile.app.JJYStoreApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 公共工具类. Where the screens call one thing by several names, each name calls the one body.
 */
public class CommonUtil {

    // ---- 服务器地址 ----

    /**
     * The server the preference "sip" names: a typed host[:port] is that server, "formal" and
     * "test" are the two servers of res/values/settings.xml, nothing set is the formal one.
     * Callers append paths such as "/account/Token".
     */
    public static String getServerUrl(Context context) {
        return "http://" + host(context, R.string.server_formal, R.string.server_test);
    }

    public static String getBaseUrl(Context context) {
        return getServerUrl(context);
    }

    /**
     * What callers put before an image path the server returns: a typed "sip" serves its own
     * uploads, "formal" and "test" (or nothing) use the image servers of settings.xml.
     */
    public static String getImageUrl(Context context) {
        return "http://" + host(context, R.string.image_server_formal, R.string.image_server_test);
    }

    public static String getImageBaseUrl(Context context) {
        return getImageUrl(context);
    }

    public static String getImageServerUrl(Context context) {
        return getImageUrl(context);
    }

    public static String getImageUrlPrefix(Context context) {
        return getImageUrl(context);
    }

    private static String host(Context context, int formal, int test) {
        String sip = PrefsUtil.getString(context, "sip");
        // The comparison is case-sensitive: "Formal" is taken as a host. A sip of spaces only
        // counts as unset.
        if (isEmpty(sip) || "formal".equals(sip)) {
            return context.getString(formal);
        }
        if ("test".equals(sip)) {
            return context.getString(test);
        }
        // A typed sip is used untrimmed.
        return sip;
    }

    // ---- 提示 ----

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The resource overload goes through the app's own toast, not Toast here.
     */
    public static void showToast(Context context, int resString) {
        JJYStoreApp.showToast(context, resString);
    }

    public static void showShortToast(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showTip(Context context, String message) {
        showToast(context, message);
    }

    public static void showWarning(Context context, String message) {
        showToast(context, message);
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    // ---- 空值与数字 ----

    /** null, "" and text of spaces only. */
    public static boolean isEmpty(String text) {
        // trim() also drops tabs and line breaks, so text of those alone counts as empty.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmptyString(String text) {
        return isEmpty(text);
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return isEmpty(text);
    }

    /** Empty text, null and any number equal to 0 ("0", "0.00"); other text is not zero. */
    public static boolean isZero(String text) {
        if (isEmpty(text)) {
            return true;
        }
        // The number check comes first, so "abc" gives false instead of throwing. "-0.0" and
        // "0E+3" give true.
        return !isInvalidNumber(text) && new BigDecimal(text.trim()).signum() == 0;
    }

    public static boolean isEmptyOrZero(String text) {
        return isZero(text);
    }

    /** Text that is no number (as BigDecimal and Float read numbers). */
    public static boolean isInvalidNumber(String text) {
        try {
            // text must not be null, because only NumberFormatException is caught. " 12 " counts
            // as a number.
            new BigDecimal(text.trim());
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String text) {
        // The whole text must match: "1390000002" (10 digits) and text with spaces or "+86" fail.
        return text != null && text.matches("1\\d{10}");
    }

    /** A licence number (the buyer's vehicle) means receipt mode; none means the store is picked for the caller. */
    public static boolean isCarMode(String carNo) {
        // True when carNo is null, empty or spaces only.
        return isEmpty(carNo);
    }

    private static long lastSubmit;

    /** True for a second tap within half a second of the last one, so a confirmation is sent once. */
    public static boolean isProcessing() {
        long now = System.currentTimeMillis();
        // lastSubmit moves on every call, even a rejected one. Taps at 0, 300 and 900 ms give
        // false, true, false. The field is static and shared by every screen.
        boolean processing = now - lastSubmit < 500;
        lastSubmit = now;
        return processing;
    }

    // ---- 日期 ----
    // Server times come as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-ddTHH:mm:ss[.fff]"; the date part
    // keeps its own separators.

    /** "yyyy-MM-dd HH:mm:ss" of a server time. */
    public static String formatDateTime(String time) {
        // Every 'T' is replaced. A 23-character time with ".fff" is cut to 19 characters, and
        // shorter text is kept whole.
        String text = time.replace('T', ' ');
        return text.length() > 19 ? text.substring(0, 19) : text;
    }

    public static String formatDateTime(long millis) {
        // This uses the device's time zone. Locale.CHINA only fixes the digits and symbols.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** The date part of a server time. */
    public static String formatDate(String time) {
        // Text with no space is returned whole.
        return formatDateTime(time).split(" ")[0];
    }

    public static String formatDate(long millis) {
        // Going through the text form makes both overloads cut the same way.
        return formatDate(formatDateTime(millis));
    }

    public static String formatShortDate(String time) {
        return formatDate(time);
    }

    /** "yyyy-MM-dd HH:mm" of a server time, the form the time pickers give. */
    public static String formatTime(String time) {
        String text = formatDateTime(time);
        // Cutting at 16 characters drops ":ss".
        return text.length() > 16 ? text.substring(0, 16) : text;
    }

    public static String formatYear(long millis) {
        return new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date(millis));
    }

    /** Two digits: 3 -> "03". */
    public static String padTwoDigits(int value) {
        // Values of 10 and over are printed as they are: 123 gives "123".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String padZero(int value) {
        return padTwoDigits(value);
    }

    /**
     * Start not later than end, for "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" texts (zero-padded, so
     * their text order is their time order).
     */
    public static boolean isTimeOrderValid(String start, String end) {
        // This is a plain text comparison, so both texts must have the same form. Equal texts
        // pass. "yyyy-MM-dd" sorts before the same day with a time.
        return start.compareTo(end) <= 0;
    }

    public static boolean isTimeRangeValid(String start, String end) {
        return isTimeOrderValid(start, end);
    }

    /** Start later than end. */
    public static boolean isDateAfter(String start, String end) {
        // Equal texts are not "after".
        return !isTimeOrderValid(start, end);
    }

    // ---- 文本 ----

    /** Comma-separated, in list order. */
    public static String join(List<String> items) {
        StringBuilder text = new StringBuilder();
        for (String item : items) {
            // The check is on the text built so far, so an empty first item gets no comma: ["",
            // "a"] gives "a". Commas inside items are not escaped.
            if (text.length() > 0) {
                text.append(",");
            }
            text.append(item);
        }
        return text.toString();
    }

    public static String joinCodes(List<String> codes) {
        return join(codes);
    }

    /** The bill type as the server's record holds it. */
    public static String getBillTypeName(String billType) {
        return billType;
    }

    public static String formatValue(String billType) {
        return getBillTypeName(billType);
    }

    /** The history screen builds its spinner adapter but shows it nowhere: there are no choices. */
    public static String[] getSpinnerItems() {
        return new String[0];
    }

    /** The query string with its signature appended: sign = MD5(secret + params + secret), upper case. */
    public static String signParams(String params, String secret) {
        try {
            // Bytes are taken as UTF-8, with the secret on both sides of params.
            byte[] digest = MessageDigest.getInstance("MD5").digest((secret + params + secret).getBytes("UTF-8"));
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                // "& 0xff" makes each byte 0 to 255, so each adds exactly two hex digits and the
                // sign is always 32 characters.
                sign.append(String.format("%02X", b & 0xff));
            }
            // The sign covers params exactly as given. Any later change to params no longer
            // matches it.
            return params + "&sign=" + sign;
        } catch (NoSuchAlgorithmException | IOException e) {
            // MD5 and UTF-8 are always present in Java, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    /** The image file as Base64 text (for the web page), "" when it cannot be read. */
    public static String convertImage(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP gives one line with no line breaks.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtil.log("convertImage " + e);
            // An unreadable file and an empty file both give "".
            return "";
        }
    }

    // ---- 键盘 ----

    /** Hides the soft keyboard of the activity's focused view. */
    public static void hideKeyboard(Context context, Activity activity) {
        View focus = activity.getCurrentFocus();
        // When no view has focus, nothing is hidden.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, Activity activity) {
        hideKeyboard(context, activity);
    }

    public static void hideInput(Context context, Activity activity) {
        hideKeyboard(context, activity);
    }

    /** Called before a search, a dialog or a finish; nothing dismisses it: it puts the keyboard away. */
    public static void showLoading(Context context, Activity activity) {
        hideKeyboard(context, activity);
    }

    public static void showProgress(Context context, Activity activity) {
        hideKeyboard(context, activity);
    }

    /** After the login has opened the main tab: the keyboard of the login form goes away. */
    public static void onLoginSuccess(Context context, Activity activity) {
        hideKeyboard(context, activity);
    }

    // ---- 退出 ----

    /** Finishes the activities the app keeps (the main tab) and this one. */
    public static void exitApp(Activity activity) {
        // The kept activities go first. This one is finished separately, as it may not be among
        // them.
        JJYStoreApp.finishAllActivities();
        activity.finish();
    }

    private static long lastBack;

    /** Back on a main tab: the first press asks for a second, a second within 2 s exits. */
    public static void handleBackKey(Activity activity) {
        long now = System.currentTimeMillis();
        // For example, a press at 0 shows the toast, 1500 ms later exits, and 2500 ms later asks
        // again with a new window. The field is static.
        if (now - lastBack < 2000) {
            exitApp(activity);
        } else {
            lastBack = now;
            showToast(activity, "再按一次退出程序");
        }
    }

    public static void onBackKey(Activity activity) {
        handleBackKey(activity);
    }

    // ---- 网络 ----

    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as unavailable.
        return info == null || !info.isConnected();
    }

    public static void showNetworkError(Context context) {
        showToast(context, "没有网络连接");
    }

    public static void showNetworkUnavailable(Context context) {
        showNetworkError(context);
    }

    public static void showNetworkDialog(Context context) {
        showNetworkError(context);
    }

    // ---- 设备与版本 ----

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static String getVersionCode(Context context) {
        return String.valueOf(packageInfo(context).versionCode);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always found.
            throw new IllegalStateException(e);
        }
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    // ---- 文件夹 ----

    /** Deletes what the folder holds; the folder stays for the next photos. */
    public static void deleteDir(String path) {
        File[] files = new File(path).listFiles();
        // A missing path or a plain file gives null, and nothing is done.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Folders are emptied first, because File.delete does not remove a folder that still
            // holds files. Failed deletes are ignored.
            if (file.isDirectory()) {
                deleteDir(file.getPath());
            }
            file.delete();
        }
    }

    public static void clearDir(String path) {
        deleteDir(path);
    }
}
