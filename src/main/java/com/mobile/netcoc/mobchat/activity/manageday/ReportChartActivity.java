/*
 * Shows per-user report totals as a chart in a WebView that loads a bundled HTML page. initView
 * configures the WebView, starts the page load, reads the date range and the user id and name
 * arrays from the launching Intent, then runs four queries per user on a background thread. The
 * totals are joined into comma-separated strings and passed to the page's JavaScript init
 * function. The page and the queries may finish in either order, so the call runs at once or waits
 * in pendingScript until onPageFinished.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.report.db.ZZQueryReportChartDB;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

@SuppressLint({ "SetJavaScriptEnabled" })
public class ReportChartActivity extends CalendarBaseActivity {
	private View view;
	private WebView webview;
	private ZZQueryReportChartDB chartDB = null;
	private String startTime;
	private String endTime;
	private String[] uids;
	private String[] unames;
	private Long[] counts;
	private Long[] baifangs;
	private Long[] qiandans;
	private Long[] huikuans;
	// pageFinished and pendingScript are read and written only from UI-thread code (runOnUiThread
	// and the WebViewClient callbacks), so they need no locking.
	private boolean pageFinished = false;
	private String pendingScript = null;

	@Override
	protected void initView() {
		super.initView();
		view = inflateLaout(R.layout.report_chart_activity);

		Utility.PIX_WIDTH = Utility.getPixWidth(this);
		findView();

		// Must follow findView, because initData loads the page into webview and later scripts
		// depend on it.
		initData();

		setClickListener();
	}

	private void findView() {
		webview = (WebView) view.findViewById(R.id.webview);
		webview.setBackgroundColor(0);
		WebSettings setting = webview.getSettings();
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);
		setting.setUseWideViewPort(false);
		setting.setJavaScriptEnabled(true);
		setting.setAllowFileAccess(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setSupportMultipleWindows(false);
		setting.setLoadWithOverviewMode(true);

		webview.setWebChromeClient(new SimpleWebChomeClient());
		webview.setWebViewClient(new SimpleWebViewClient());
	}

	private void initData() {
		Utility.setTitle(this, "汇报统计");
		webview.loadUrl("file:///android_asset/html/report_count.html");

		startTime = getIntent().getStringExtra("startTime");
		endTime = getIntent().getStringExtra("endTime");

		chartDB = new ZZQueryReportChartDB(startTime, endTime);

		uids = getIntent().getStringArrayExtra("uids");
		unames = getIntent().getStringArrayExtra("unames");

		Utility.showProgressDialog();
		loadData();
	}

	private void loadData() {
		new Thread() {
			public void run() {
				// Index i of each array holds the totals for uids[i], in the same order as unames,
				// so the page can pair names with numbers by position.
				counts = new Long[uids.length];
				baifangs = new Long[uids.length];
				qiandans = new Long[uids.length];
				huikuans = new Long[uids.length];

				for (int i = 0; i < uids.length; i++) {
					counts[i] = chartDB.queryCount(uids[i]);
					baifangs[i] = chartDB.queryBaifang(uids[i]);
					qiandans[i] = chartDB.queryQiandan(uids[i]);
					huikuans[i] = chartDB.queryHuikuan(uids[i]);
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utility.closeProgressDialog();

						StringBuffer buf = new StringBuffer();
						buf.append("javascript:init(");
						buf.append("'" + escapeJs(startTime) + "',");
						buf.append("'" + escapeJs(endTime) + "',");
						buf.append("'" + escapeJs(Array2String(unames)) + "',");
						// The Long arrays are not escaped, since they print as digits; a null
						// element appends as the text null.
						buf.append("'" + Array2String(counts) + "',");
						buf.append("'" + Array2String(baifangs) + "',");
						buf.append("'" + Array2String(qiandans) + "',");
						buf.append("'" + Array2String(huikuans) + "'");
						buf.append(")");

						// If the page is still loading, a loadUrl of the script now could be lost,
						// so the script is parked for onPageFinished.
						if (pageFinished) {
							webview.loadUrl(buf.toString());
						} else {
							pendingScript = buf.toString();
						}
					}
				});
			}
		}.start();
	}

	// Joins elements with commas and no trailing comma, so {3, 0, 12} becomes "3,0,12" and an
	// empty array becomes "".
	private String Array2String(Object[] ls) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < ls.length; i++) {
			if (i > 0)
				buf.append(",");
			buf.append(ls[i]);
		}
		return buf.toString();
	}

	// Escapes text placed inside a single-quoted JavaScript string literal
	private String escapeJs(String s) {
		if (s == null)
			return null;
		// Backslashes are doubled first, so the backslashes added before quotes and newlines are
		// not doubled again; O'Neil becomes O\'Neil.
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	private void setClickListener() {

	}

	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {

	}

	public class SimpleWebChomeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
		}

	}

	public class SimpleWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning true for every URL stops the WebView from navigating on its own. Only http
			// and https links are loaded, in this same view, and other schemes are ignored.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			pageFinished = true;
			if (pendingScript != null) {
				String script = pendingScript;
				// Clearing the field before loading means a later onPageFinished, such as after a
				// followed link, does not run the init call again.
				pendingScript = null;
				view.loadUrl(script);
			}
		}
	}
}
