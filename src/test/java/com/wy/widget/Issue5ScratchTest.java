package com.wy.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;

import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.common.widget.RemoteImageView;
import com.mobile.netcoc.mobchat.custom.PullDownView;
import com.mobile.netcoc.mobchat.custom.PullDownView2;
import com.mobile.netcoc.mobchat.custom.CustomProgressDialog;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class Issue5ScratchTest {
	@Test
	public void pullRefresh() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView list = new PullToRefreshListView(a);
		final int[] n = {0};
		list.setOnRefreshListener(() -> n[0]++);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 40; i++) rows.add("r" + i);
		list.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, rows));
		a.setContentView(list, new ViewGroup.LayoutParams(-1, 600));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 50, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 50, 400, 0));
		System.out.println("DBG refresh=" + n[0]);
		assertEquals(1, n[0]);
		list.onRefreshComplete();
	}

	@Test
	public void pullDownView() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PullDownView v = new PullDownView(a);
		final int[] m = {0, 0, 0};
		v.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			public void onRefresh() { m[0]++; }
			public void onMore() { m[1]++; }
			public void finishScroll() { m[2]++; }
		});
		ExpandableListView l = v.getListView();
		v.enableAutoFetchMore(true, 1);
		v.setShowFooter(); v.setShowHeader();
		a.setContentView(v, new ViewGroup.LayoutParams(-1, 600));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("DBG pd more=" + m[1] + " h=" + v.getHeight() + " lh=" + l.getHeight());
		PullDownView2 v2 = new PullDownView2(a);
		final int[] k = {0};
		v2.setOnPullDownListener(new PullDownView2.OnPullDownListener() {
			public void onRefresh() {}
			public void onMore() { k[0]++; }
		});
		v2.enableAutoFetchMore(true, 1); v2.setHideFooter(); v2.setHideHeader();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 40; i++) rows.add("r" + i);
		v2.getListView().setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, rows));
		a.setContentView(v2, new ViewGroup.LayoutParams(-1, 600));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, k[0]);
		v2.getListView().setSelection(39);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, k[0]);
		CustomProgressDialog d = CustomProgressDialog.createDialog(a);
		d.setTitle("提示");
		CustomProgressDialog.setMessage("x");
		d.show();
		assertTrue(d.isShowing());
		d.dismiss();
	}

	@Test
	public void webImage() throws Exception {
		Bitmap b = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, bos);
		final byte[] png = bos.toByteArray();
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", ex -> { ex.sendResponseHeaders(200, png.length); OutputStream o = ex.getResponseBody(); o.write(png); o.close(); });
		s.start();
		try {
			Activity a = Robolectric.buildActivity(Activity.class).setup().get();
			WebImageView v = new WebImageView(a);
			final Object[] got = {null, null};
			v.setImageListener((im, bm, url) -> { got[0] = bm; got[1] = url; });
			String url = "http://127.0.0.1:" + s.getAddress().getPort() + "/a.png";
			v.setImageFromURL(url, 1);
			for (int i = 0; i < 50 && got[1] == null; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
			System.out.println("DBG web bm=" + got[0] + " url=" + got[1] + " drawable=" + v.getDrawable() + " png=" + png.length);
			assertNotNull(got[0]);
			RemoteImageView r = new RemoteImageView(a);
			r.setSize(1600);
			r.setDefaultImage(android.R.drawable.ic_delete);
			r.setImageUrl("http://127.0.0.1:" + s.getAddress().getPort() + "/b.png");
			for (int i = 0; i < 30; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
			System.out.println("DBG remote drawable=" + r.getDrawable());
		} finally {
			s.stop(0);
		}
	}
}
