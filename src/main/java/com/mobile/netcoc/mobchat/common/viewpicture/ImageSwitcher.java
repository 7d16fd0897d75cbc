/*
 * A full-screen picture viewer started with an intent that carries the list "pathes" and the start
 * "index". A ViewPager adapter inflates one page per path. It loads http addresses through
 * WebImageView with this activity as listener, and local paths through
 * MoreContants.loadImageFromFile. The title shows the position and is updated on each page change.
 */
package com.mobile.netcoc.mobchat.common.viewpicture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.ArrayList;

/**
 * 图片浏览: 全屏显示"pathes"中的图片(本地路径或http地址), 先显示第"index"张, 左右滑动切换。
 */
public class ImageSwitcher extends Activity implements View.OnClickListener, WebImageView.ImageListener {

	private ArrayList<String> pathes;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since a window feature cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_switcher);

		pathes = getIntent().getStringArrayListExtra("pathes");
		if (pathes == null) {
			pathes = new ArrayList<String>();
		}
		int index = getIntent().getIntExtra("index", 0);
		// An index outside the list falls back to the first picture; an empty list leaves the
		// title as 图片查看.
		if (index < 0 || index >= pathes.size()) {
			index = 0;
		}

		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.submit_line2).setVisibility(View.GONE);

		ViewPager image_switcher_pager = (ViewPager) findViewById(R.id.image_switcher_pager);
		image_switcher_pager.setAdapter(new ImagePagerAdapter());
		image_switcher_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		// For index 0 the pager is already on that item and onPageSelected does not fire, so the
		// title is also set directly below.
		image_switcher_pager.setCurrentItem(index);
		showTitle(index);
	}

	/** "2/5" for the second of five pictures. */
	private void showTitle(int position) {
		tv_title.setText(pathes.isEmpty() ? "图片查看" : (position + 1) + "/" + pathes.size());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
		// A failed load leaves the page empty; nothing is shown for a null bitmap.
		if (bm != null) {
			im.setImageBitmap(bm);
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pathes.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Inflated with no parent and then added to the pager, which keeps only nearby pages
			// and calls destroyItem for the rest.
			View page = LayoutInflater.from(ImageSwitcher.this).inflate(R.layout.image_switcher_item, null);
			WebImageView image = (WebImageView) page.findViewById(R.id.image_switcher_item_image);
			String path = pathes.get(position);
			if (path != null && path.startsWith("http")) {
				image.setImageListener(ImageSwitcher.this);
				image.setImageFromURL(path, 1);
			} else {
				// 本地图片按屏幕大小缩小读取
				image.setImageBitmap(MoreContants.loadImageFromFile(path));
			}
			((ViewPager) container).addView(page);
			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity.
			return page;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}
}
