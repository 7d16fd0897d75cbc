/*
 * Scroll listener that loads row images as a list view scrolls. On each scroll callback it
 * computes an index window around the visible rows. For each ImageData in that window, downImg
 * asks Loader for up to three images and marks each slot as requested so later callbacks skip it.
 * mAllDataList and list are parallel by index. The synchronized recycle methods, run from mHandler
 * messages, recycle the bitmaps of the row four places outside the window and clear its flags so
 * the row can load again.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter2;

import java.util.ArrayList;
import java.util.Map;

public class PageProcess implements AbsListView.OnScrollListener {

	private Activity mActivity;
	private int firstItemId;// 第一个可以看见的元素
	private int lastItemId = 0;// 最后一个可以看见的元素
	private BaseAdapter mSimpleAdapter;
	private ArrayList<? extends ImageData> mAllDataList;
	/**
	 * Row maps read by the adapter; entry i belongs to mAllDataList.get(i), and Loader's handler
	 * writes into the same maps.
	 */
	private ArrayList<Map<String, Object>> list;
	private int offset = 2;// 可偏移量
	private static final int RECYCLE_UP_BITMAP = 0;
	private static final int RECYCLE_DOWN_BITMAP = 1;

	private Loader loader;
	/**
	 * Created when the object is built, so it runs recycleUp and recycleDown on the constructing
	 * thread's Looper.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RECYCLE_UP_BITMAP:
				recycleUp();
				break;
			case RECYCLE_DOWN_BITMAP:
				recycleDown();
				break;
			}
		}

	};

	public PageProcess(Activity tabDocActivity,
			ArrayList<Map<String, Object>> list,
			ArrayList<? extends ImageData> allDataList,
			MySimpleAdapter2 simpleAdapter, Loader loader) {
		super();
		this.mActivity = tabDocActivity;
		this.list = list;
		this.mAllDataList = allDataList;
		this.mSimpleAdapter = simpleAdapter;
		// The loader argument is not kept; each PageProcess builds its own Loader, with its own
		// thread pool, over the shared static memory map.
		this.loader = new Loader(tabDocActivity);
	}

	public PageProcess(Activity tabDocActivity,
			ArrayList<Map<String, Object>> list,
			ArrayList<? extends ImageData> allDataList,
			MySimpleAdapter mSimpleAdapter1, Loader loader) {
		super();
		this.mActivity = tabDocActivity;
		this.list = list;
		this.mAllDataList = allDataList;
		this.mSimpleAdapter = mSimpleAdapter1;
		this.loader = new Loader(tabDocActivity);
	}

	// 执行中
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,// 第一个可视的位置
			int visibleItemCount, // 一屏幕可以显示多少项
			int totalItemCount) // 一共有多少项数据
	{
		System.out.println("开始执行");
		// The window starts one row above the first visible row. For example, firstVisibleItem 5
		// with 6 visible gives indices 4 through 11, or 4 through 15 if HAS_CACHE were true. With
		// 8 items the loop stops at 7 because i reaches the size.
		firstItemId = firstVisibleItem - 1;
		lastItemId = firstVisibleItem + visibleItemCount
				+ (MyApp.HAS_CACHE ? 4 : 0);
		for (int i = firstItemId; mAllDataList != null
				&& mAllDataList.size() != 0 && i <= lastItemId
				&& mAllDataList.size() != i; i++) {
			// Index -1 occurs at the top of the list and is skipped instead of read.
			if (i != -1) {
				ImageData data = mAllDataList.get(i);
				downImg(i, data);
			}
		}

		// 首次加载
		for (int i = firstItemId; mAllDataList != null
				&& mAllDataList.size() != 0 && i <= lastItemId
				&& mAllDataList.size() != i; i++) {
			if (i != -1) {
				ImageData data = mAllDataList.get(i);
				downImg(i, data);
			}
		}

	}

	/**
	 * Each slot is requested at 100 dp wide and height 0, with message kinds 1, 2 and 3 matching
	 * Loader's IDoc.IMG, img2 and img3 cases. Immediate hits are written here because Loader posts
	 * no message for them. The flag is set even when the result is null and pending, so the slot
	 * is not requested twice.
	 */
	private void downImg(int i, ImageData data) {
		if (!data.isImgDown()) {
			String imgUrl1 = data.getImgURL();
			System.out.println("list   " + imgUrl1);
			int dp2px = Utility.dp2px(mActivity, 100);
			Bitmap loadBitmap = loader.loadBitmap(imgUrl1, dp2px, 0,
					mSimpleAdapter, list, i, 1);
			if (loadBitmap != null) {
				list.get(i).put(IDoc.IMG, loadBitmap);
				mSimpleAdapter.notifyDataSetChanged();
			}

			data.setImgDown(true);

		}
		if (!data.isImgDown2()) {
			String imgUrl2 = data.getImgURL2();
			int dp2px2 = Utility.dp2px(mActivity, 100);
			Bitmap loadBitmap2 = loader.loadBitmap(imgUrl2, dp2px2, 0,
					mSimpleAdapter, list, i, 2);
			if (loadBitmap2 != null) {
				list.get(i).put("img2", loadBitmap2);
				mSimpleAdapter.notifyDataSetChanged();
			}
			data.setImgDown2(true);
		}
		if (!data.isImgDown3()) {
			String imgUrl3 = data.getImgURL3();
			int dp2px3 = Utility.dp2px(mActivity, 100);
			Bitmap loadBitmap3 = loader.loadBitmap(imgUrl3, dp2px3, 0,
					mSimpleAdapter, list, i, 3);
			if (loadBitmap3 != null) {
				list.get(i).put("img3", loadBitmap3);
				mSimpleAdapter.notifyDataSetChanged();
			}
			data.setImgDown3(true);
		}
	}

	/**
	 * 回收可见区域上方第四项的图片
	 */
	private synchronized void recycleUp() {
		// Targets the row four places above the window; for example, firstItemId 6 gives row 2.
		int i = firstItemId - 4;
		// 未滑动时 firstItemId 为 -1，需检查下标
		if (mAllDataList == null || i < 0 || i >= mAllDataList.size()) {
			return;
		}
		ImageData data = mAllDataList.get(i);
		// The instanceof check skips rows holding the placeholder resource id or nothing. Clearing
		// the flag lets a later onScroll request the slot again, and Loader then finds the
		// recycled bitmap, drops it from memory and reloads it from disk.
		if (data.isImgDown() && list.get(i).get(IDoc.IMG) instanceof Bitmap) {
			Bitmap bitmap = (Bitmap) list.get(i).get(IDoc.IMG);
			if (bitmap != null && !bitmap.isRecycled()) {
				System.out.println("上面的第 " + i + " 张发表图片回");
				bitmap.recycle();// 回收掉
			}

			data.setImgDown(false);
		}
		if (data.isImgDown2() && list.get(i).get(IDoc.IMG2) instanceof Bitmap) {
			Bitmap bitmap2 = (Bitmap) list.get(i).get(IDoc.IMG2);
			if (bitmap2 != null && !bitmap2.isRecycled()) {
				System.out.println("上面的第 " + i + " 张发表图片回");
				bitmap2.recycle();// 回收掉
			}

			data.setImgDown2(false);
		}
		if (data.isImgDown3() && list.get(i).get(IDoc.IMG3) instanceof Bitmap) {
			Bitmap bitmap3 = (Bitmap) list.get(i).get(IDoc.IMG3);
			if (bitmap3 != null && !bitmap3.isRecycled()) {
				System.out.println("上面的第 " + i + " 张发表图片回");
				bitmap3.recycle();// 回收掉
			}
			data.setImgDown3(false);
		}
	}

	/**
	 * 回收可见区域下方第四项的图片
	 */
	private synchronized void recycleDown() {
		// lastItemId is never negative after a scroll, so only the upper bound needs checking; for
		// example, lastItemId 11 targets row 15.
		int j = lastItemId + 4;
		if (mAllDataList == null || j >= mAllDataList.size()) {
			return;
		}

		ImageData data = mAllDataList.get(j);
		if (data.isImgDown() && list.get(j).get(IDoc.IMG) instanceof Bitmap) {
			Bitmap bitmap = (Bitmap) list.get(j).get(IDoc.IMG);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();// 回收掉
			}

			data.setImgDown(false);
		}
		if (data.isImgDown2() && list.get(j).get(IDoc.IMG2) instanceof Bitmap) {
			Bitmap bitmap2 = (Bitmap) list.get(j).get(IDoc.IMG2);
			if (bitmap2 != null && !bitmap2.isRecycled()) {
				bitmap2.recycle();// 回收掉
			}

			data.setImgDown2(false);
		}
		if (data.isImgDown3() && list.get(j).get(IDoc.IMG3) instanceof Bitmap) {
			Bitmap bitmap3 = (Bitmap) list.get(j).get(IDoc.IMG3);
			if (bitmap3 != null && !bitmap3.isRecycled()) {
				bitmap3.recycle();// 回收掉
			}

			data.setImgDown3(false);
		}
	}

	// 停止滑动
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

}
