/*
 * Shows a vehicle's GPS data in a WebView for the Goods record passed in the launching intent.
 * onCreate reads the goods and the "tag" mode from the extras and sets up the WebView, then builds
 * one signed URL: mode 1 gives the live position page and any other value gives the track-playback
 * page. loadPage shows a loading dialog and posts the load. The WebChromeClient closes the dialog
 * once progress reaches 100.
 */
package com.fenravan.jjystore.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.beans.Goods;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LoadingDialog;
import com.fenravan.jjystore.mobile.util.LogUtil;

/**
 * 位置页面
 */
public class ILSShop_LocationActivity extends Activity implements View.OnClickListener {

	private TextView backButton, titleView;

	/**
	 * Web页面加载类
	 */
	private WebView webView;

	/**
	 * 当前加载的url
	 */
	private String currentUrl;

	private Goods goods = new Goods();

	/**
	 * 0:进入GPS跟踪页面，1：进入GPS定位页面
	 */
	private int mode;

	/**
	 * 显示GPS历史轨迹
	 */
	private void loadTrackPage() {
		// The playback window runs from the goods' getTimC time, formatted with formatTime, up to
		// now. The timestamp and etime come from separate clock reads.
		String str = "appkey=YOUR_TRACK_APP_KEY&format=json&method=GetVehicleOdometer&timestamp="
				+ CommonUtil.formatDateTime(System.currentTimeMillis())
				+ "&vehicle="
				+ goods.getVehicle_Number()
				+ "&sessionid=''&btime="
				+ CommonUtil.formatTime(goods.getTimC())
				+ "&etime="
				+ CommonUtil.formatDateTime(System.currentTimeMillis());
		LogUtil.log(str);
		// The plain query string goes through CommonUtil.signParams with the track secret, and the
		// result follows the page path. The URL is kept in currentUrl.
		currentUrl = "http://api.56beidou.com/MapServices/PlayTrack.aspx?"
				+ CommonUtil.signParams(str,
						"YOUR_TRACK_APP_SECRET");

		loadPage(webView, currentUrl);
		LogUtil.log("--url---" + currentUrl);
	}

	/**
	 * 显示车辆GPS定位
	 */
	private void loadOrientationPage() {
		// The position page needs only key, timestamp and vehicle number; unlike the track page it
		// takes no time window.
		String str = "appkey=YOUR_ORIENTATION_APP_KEY&timestamp="
				+ CommonUtil.formatDateTime(System.currentTimeMillis())
				+ "&vehicle="
				+ goods.getVehicle_Number();
		currentUrl = "http://api.56beidou.com/MapServices/Orientation.aspx?"
				+ CommonUtil.signParams(str,
						"YOUR_ORIENTATION_APP_SECRET");

		loadPage(webView, currentUrl);
		LogUtil.log("--url---" + currentUrl);
	}

	/**
	 * webView页面加载
	 * 
	 * @param webView
	 *            加载显示页面
	 * @param url
	 *            页面地址
	 */
	public void loadPage(final WebView webView, final String url) {

		// The dialog stays up until onProgressChanged sees 100. Posting to the view's queue runs
		// loadUrl on the UI thread after the current message.
		LoadingDialog.show(this, "数据载入中，请稍候！");
		webView.post(new Runnable() {
			public void run() {
				webView.loadUrl(url);

			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_button:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationalert_activity);
		Bundle extras = getIntent().getExtras();

		// The caller must supply a Serializable Goods under "goodinfo" and an int under "tag". The
		// field's default Goods is replaced here.
		goods = (Goods) extras.getSerializable("goodinfo");

		mode = extras.getInt("tag");
		LogUtil.log("----" + goods.toString());

		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("GPS追踪");

		webView = (WebView) findViewById(R.id.webView);
		webView.setHorizontalScrollBarEnabled(true);// 水平显示滚动条
		webView.setVerticalScrollBarEnabled(false); // 垂直不显示滚动条

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		webSettings.setUseWideViewPort(true);// 任意比例缩放
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only a complete load closes the dialog shown by loadPage; partial progress is
				// ignored.
				if (newProgress == 100) {
					LoadingDialog.dismiss();
				}
				super.onProgressChanged(view, newProgress);
			}

		});

		// Only tag 1 selects the position page; 0 or any other value loads the track page.
		if (mode == 1) {
			loadOrientationPage();
		} else {
			loadTrackPage();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's own history and finishes the activity only when there is
		// nothing left to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}
}
