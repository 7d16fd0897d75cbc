package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 图片查看
 */
public class ScanImageActivity extends Activity implements View.OnClickListener,
		ISendUpdateBroadcast {

	/**
	 * 图片地址
	 */
	private String url = "";
	public static ScanImageActivity activity;
	/**
	 * 返回键
	 */
	private Button button;
	/**
	 * title
	 */
	private TextView textView;
	/**
	 * 保存
	 */
	private Button btn_submit;
	/**
	 * 容器布局
	 */
	private RelativeLayout submit_line;
	/**
	 * web图片控件
	 */
	private WebView imageWeb;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_image_activity);
		// The extra must be present, because loadImage and saveBitmap call startsWith on this
		// value.
		url = getIntent().getStringExtra("url");
		activity = this;
		// 将该Activity添加到容器中
		BaseActivity.addActivity(this, ScanImageActivity.this);
		// Cleared again only by the on-screen back button in onClick.
		MoreContants.SUBIMAGE = "sub";
		submit_line = (RelativeLayout) this.findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);
		btn_submit = (Button) this.findViewById(R.id.btn_submit);
		btn_submit.setText("保存");
		btn_submit.setOnClickListener(this);

		textView = (TextView) this.findViewById(R.id.tv_title);
		textView.setText("图片查看");
		textView.setVisibility(View.VISIBLE);

		button = (Button) this.findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		imageWeb = (WebView) this.findViewById(R.id.sub_image_web);
		// 背景色
		imageWeb.setBackgroundColor(0);
		// 启用内置缩放控件
		imageWeb.getSettings().setBuiltInZoomControls(true);
		// 设置可以支持缩放
		imageWeb.getSettings().setSupportZoom(true);
		// 扩大比例的缩放
		imageWeb.getSettings().setUseWideViewPort(true);
		// 自适应屏幕
		imageWeb.getSettings().setLoadWithOverviewMode(true);
		imageWeb.getSettings().setSupportMultipleWindows(true);
		// 滚动条覆盖在内容内部
		imageWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 设置布局方式
		imageWeb.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		loadImage(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 将该Activity从容器中移除
		BaseActivity.popActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// The button is disabled until saveBitmap re-enables it on the UI thread, which stops
			// a second save from starting while one is running.
			btn_submit.setEnabled(false);
			new Thread() {
				@Override
				public void run() {
					// Network and file I/O run on this separate thread, off the UI thread.
					saveBitmap(url);
				}
			}.start();

			break;
		case R.id.btn_back:
			MoreContants.SUBIMAGE = "";
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof ScanImageActivity) {

		}
	}

	/**
	 * 图片加载方法
	 * 
	 * @param url
	 */
	private void loadImage(String url) {
		if (url.startsWith("http://")) {
			imageWeb.loadData(getHtml(url), "text/html", "UTF-8");
		} else {
			String imgUrl = "file:///" + url;
			imageWeb.loadDataWithBaseURL(
					imgUrl.substring(0, imgUrl.lastIndexOf("/")),
					getHtml(imgUrl), "text/html", "UTF-8", null);
		}
	}

	private String getHtml(String image_url) {
		String image_div = "<div align='center'><img src='%s' /></div>";
		// htmlEncode escapes characters such as ' and <, so the URL stays inside the single-quoted
		// src attribute.
		return String.format(image_div, TextUtils.htmlEncode(image_url));
	}

	private void saveBitmap(String image_url) {
		boolean saved = false;
		try {

			if (!image_url.startsWith("http://")) {
				image_url = "file:///" + image_url;
			}
			// 截取文件名
			String filename = image_url
					.substring(image_url.lastIndexOf("/") + 1);
			filename = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + filename;

			File file = new File(filename);
			// If the local source already is that target file, nothing is copied and the save
			// counts as done. Copying would first delete the very file being read.
			if (!image_url.startsWith("http://")
					&& new File(image_url.substring("file:///".length()))
							.getCanonicalPath().equals(file.getCanonicalPath())) {
				// 图片已在内存卡根目录中
				saved = true;
			} else {
				if (file.exists()) {
					// Any existing file with the same name is replaced.
					file.delete();
				}
				file.createNewFile();
				URL url = new URL(image_url);
				URLConnection con = url.openConnection();
				// The length is only printed; the copy loop reads until end of stream regardless
				// of this value.
				int filesize = con.getContentLength();
				System.out.println("长度 :" + filesize);
				InputStream is = con.getInputStream();
				OutputStream os = null;
				try {
					byte[] bs = new byte[1024];
					int len;
					// Data is copied through a 1024-byte buffer. URLConnection handles both file:
					// and http: URLs, so this one loop serves both cases.
					os = new FileOutputStream(filename);
					while ((len = is.read(bs)) != -1) {
						os.write(bs, 0, len);
					}
				} finally {
					try {
						if (os != null) {
							os.close();
						}
					} finally {
						// The nested finally closes the input stream even if closing the output
						// stream throws.
						is.close();
					}
				}
				// Reached only when the copy loop finishes; any exception above leaves saved
				// false, and the user sees the failure toast.
				saved = true;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		// The anonymous Runnable needs a final copy of the local flag.
		final boolean finalSaved = saved;
		runOnUiThread(new Runnable() {
			public void run() {
				// The button and Toast must be used on the UI thread, so the result is posted
				// there from the worker thread.
				btn_submit.setEnabled(true);
				if (finalSaved) {
					Toast.makeText(ScanImageActivity.this, "已保存在内存卡中",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ScanImageActivity.this, "保存失败",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
}
