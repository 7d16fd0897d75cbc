/*
 * Shows a four-page swipeable introduction with a row of dot indicators, and in mode 0 it also
 * decides whether to skip itself. In mode 0 it starts a background load of trade and area lists
 * and image asset names into MoreContants. It then forwards straight to LoginActivity when a saved
 * user has a uid other than -1, or when this is not the first login. The mode comes from the
 * "introduce_type" intent extra; mode 1 hides the register and login buttons instead. findViewId
 * must run before the mode check because the mode-1 branch uses the buttons it looks up.
 */
package com.mobile.netcoc.mobchat.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 引导界面
 */
public class IntroduceActivity extends Activity implements
		ISendUpdateBroadcast, View.OnClickListener {

	private ViewPager viewPager; // 页卡内容
	private ArrayList<View> pageViews; // Tab页面列表
	private View v1, v2, v3,v4,v5;
	private ViewGroup group; // 引导页面
	private ImageView imageView; // 引导页面内显示界面
	private ImageView[] imageViews; // Tab页面列表
	private AssetManager manager;
	private Button btn_start;
	/**
	 * Asset file names under "image", written by loginThead on its own thread and read by addData;
	 * null until that listing succeeds.
	 */
	private String[] images = null;
	/**
	 * Set to the current instance in onCreate so other code can reach this screen statically.
	 */
	public static IntroduceActivity activity;
	private Button introduce_resgister_btn, introduce_login_btn;

	private int introduce_type = 0; // 0 （首页进入的介绍页,有注册、登陆按钮）1=（进入中的介绍页，没有其他按钮）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduce_user);
		activity = this;
		// Registers this screen with BaseActivity's activity tracking; onDestroy pairs it with
		// popActivity.
		BaseActivity.addActivity(this, this);

		Intent introduce_intent = getIntent();
		if (introduce_intent != null) {
			// A missing extra falls back to 0, the home-entry mode with buttons.
			introduce_type = introduce_intent.getIntExtra("introduce_type", 0);
		}

		findViewId();

		if (introduce_type == 0) {

			// Started before the redirect checks, so the parsing still runs when those checks
			// finish this screen at once.
			new loginThead().start();
			
			// The saved user is read from storage only when none is in memory; if it is still null
			// afterwards, the intro stays on screen.
			if (LoginActivity.user == null) {
				LoginActivity.user = FileReadWriteTools.readUser(this);
			}

			if (LoginActivity.user != null) {
				// A uid other than -1 counts as a known account, so the intro is skipped and
				// finished so back cannot return to it.
				if (LoginActivity.user.uid != -1) {

					Intent intent = new Intent();
					intent.setClass(IntroduceActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				} else if (!FileReadWriteTools.isFirstLogin(this)) {

					Intent intent = new Intent();
					intent.setClass(IntroduceActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			}
		} else {
			introduce_resgister_btn.setVisibility(View.GONE);
			introduce_login_btn.setVisibility(View.GONE);
		}

	}

	private void findViewId() {
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		group = (ViewGroup) findViewById(R.id.viewGroup);

		introduce_resgister_btn = (Button) findViewById(R.id.introduce_resgister_btn);
		introduce_login_btn = (Button) findViewById(R.id.introduce_login_btn);

		pageViews = new ArrayList<View>();
		manager = getAssets();

		LayoutInflater inflater = getLayoutInflater();
		// v4 is inflated first but added last, so it is the final page and the one holding the
		// start button.
		v4 = inflater.inflate(R.layout.introduce_4, null);
		v1 = inflater.inflate(R.layout.introduce_1, null);
		v2 = inflater.inflate(R.layout.introduce_2, null);
		v3 = inflater.inflate(R.layout.introduce_3, null);

		pageViews.add(v1);
		pageViews.add(v2);
		pageViews.add(v3);
		pageViews.add(v4);

		// One dot per page, sharing indices with pageViews.
		imageViews = new ImageView[pageViews.size()];

		btn_start = (Button) v4.findViewById(R.id.btn_start);

		btn_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When ISHOME is set, the tap only clears the flag and does not navigate, so the
				// next tap opens login.
				if (!MoreContants.ISHOME) {
					Intent intent = new Intent();
					intent.setClass(IntroduceActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					MoreContants.ISHOME = false;
				}
			}
		});
		
		introduce_resgister_btn.setOnClickListener(this);
		introduce_login_btn.setOnClickListener(this);

		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Example: four pages give four 10dp-square dots with 1dp margins, and index 0 starts
		// focused to match the pager's first page.
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(this);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utility.dp2px(
					IntroduceActivity.this, 10), Utility.dp2px(IntroduceActivity.this, 10));
			int m = Utility.dp2px(IntroduceActivity.this, 1);
			lp.setMargins(m, m, m, m);

			imageView.setLayoutParams(lp);

			imageView.setPadding(Utility.dp2px(IntroduceActivity.this, 10), 0,
					Utility.dp2px(IntroduceActivity.this, 10), 0);
			imageViews[i] = imageView;

			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.point);
			}

			group.addView(imageViews[i]);
		}
	}

	// 生成图片信息 项
	private void addData() {

		// Runs only when the shared list exists and is empty, so a filled list is kept and a null
		// list is left null.
		if (MoreContants.imageID != null && MoreContants.imageID.size() < 1) {

			MoreContants.imageID = new ArrayList<Map<String, Object>>();

			// 全部数据
			for (int i = 0; i < images.length; i++) {
				// 单条数据
				Map<String, Object> item = new HashMap<String, Object>();
				// Names come from the index, not from the asset names: three assets give f0.png,
				// f1.png and f2.png.
				item.put("image", "f" + i + ".png");

				MoreContants.imageID.add(item);
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// In mode 0 a first back press (repeat count 0) closes every tracked activity and kills
		// the process, so the return below is not reached; mode 1 falls through to default
		// handling.
		if (introduce_type == 0) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {

				BaseActivity.clearAllActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof IntroduceActivity) {

		}

	}

	/**
	 * Serves the prebuilt views in pageViews directly; each view is its own page key, which is why
	 * isViewFromObject compares by identity.
	 */
	private class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Detaches the view at that position from the pager; the view stays in pageViews for
		 * reuse.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		/**
		 * Attaches the stored view and returns it as the key matched by isViewFromObject.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is persisted, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Gives the selected dot (arg0) the focused background and every other index the plain
		 * one; the same layout params as in findViewId keep the dot size unchanged.
		 */
		@Override
		public void onPageSelected(int arg0) {

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utility.dp2px(
					IntroduceActivity.this, 10), Utility.dp2px(IntroduceActivity.this, 10));
			int m = Utility.dp2px(IntroduceActivity.this, 1);
			lp.setMargins(m, m, m, m);

			for (int i = 0; i < imageViews.length; i++) {

				imageViews[arg0].setLayoutParams(lp);
				imageViews[arg0].setBackgroundResource(R.drawable.point_focused);

				if (arg0 != i) {

					imageViews[arg0].setLayoutParams(lp);
					imageViews[i].setBackgroundResource(R.drawable.point);

				}

			}

		}
	}

	/**
	 * Parses trade.txt and area.txt into MoreContants, derives ID and name lists, then lists the
	 * image assets and calls addData; addData comes last because it reads images.
	 */
	private class loginThead extends Thread {
		@Override
		public void run() {
			System.out.println("run");
			MoreContants.TxtJSON_TRADE(IntroduceActivity.this,"trade.txt");
			MoreContants.APPTRADE_ID_LIST = MoreContants
					.getListID(MoreContants.APPINFO_LIST);
			MoreContants.APPTRADE_NAME_LIST = MoreContants
					.getListCode(MoreContants.APPINFO_LIST);

			MoreContants.TxtJSON_AREA(IntroduceActivity.this,"area.txt");
			MoreContants.APPAREA_ID_LIST = MoreContants
					.getListID(MoreContants.APPAREA_LIST);
			MoreContants.APPAREA_NAME_LIST = MoreContants
					.getListCode(MoreContants.APPAREA_LIST);
			try {
				images = manager.list("image");
			} catch (IOException e) {
				e.printStackTrace();
			}
			addData();

		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons follow the start button's ISHOME rule: when the flag is set, a tap clears
		// it instead of opening a screen.
		switch(v.getId())
		{
		case R.id.introduce_resgister_btn:
			if (!MoreContants.ISHOME) {
				Intent intent = new Intent();
				intent.setClass(IntroduceActivity.this, RegisterUserActivity.class);
				startActivity(intent);
			} else {
				MoreContants.ISHOME = false;
			}
			break;
		case R.id.introduce_login_btn:
			if (!MoreContants.ISHOME) {
				Intent intent = new Intent();
				intent.setClass(IntroduceActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				MoreContants.ISHOME = false;
			}
			break;
		}
	}

}
