/*
 * Loads up to three images per list row for rows around the visible window while a list scrolls,
 * and frees them for rows far outside it. onScroll stores the window bounds in firstItemId and
 * lastItemId and calls downImg per row, which puts any bitmap the loader returns into that row's
 * map and refreshes the adapter. mHandler's recycleUp and recycleDown read the same bounds,
 * recycle one row's bitmaps and clear its flags so a later scroll loads them again.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter1;

import java.util.ArrayList;
import java.util.Map;

public class PageProcess1 implements AbsListView.OnScrollListener {

	private Context mActivity;
	private ArrayList<Map<String, Object>> list;
	/**
	 * Source records with image URLs and per-slot loaded flags; index i here must match row i in
	 * list.
	 */
	private ArrayList<? extends ImageData> mAllDataList;
	private MySimpleAdapter1 mSimpleAdapter;

	private int firstItemId;
	private int lastItemId = 0;
	private int offset = 2;
	private Loader loader;

	private static final int RECYCLE_UP_BITMAP = 0;
	private static final int RECYCLE_DOWN_BITMAP = 1;

	public PageProcess1(Context mActivity, ArrayList<Map<String, Object>> list,
			ArrayList<? extends ImageData> mAllDataList,
			MySimpleAdapter1 mSimpleAdapter, Loader loader1) {
		this.mActivity = mActivity;
		this.list = list;
		this.mAllDataList = mAllDataList;
		this.mSimpleAdapter = mSimpleAdapter;
		loader = new Loader(mActivity);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// One row above the first visible one; this is -1 when the top row is visible, and the
		// loop skips that index.
		firstItemId = firstVisibleItem - 1;
		// One row past the last visible one, so firstVisibleItem 10 with 5 visible gives rows 9
		// through 15, and the loop stops early at the list size.
		lastItemId = firstVisibleItem + visibleItemCount + 0;

		/**
		 * 列表滚动时下载图片
		 */
		for (int i = firstItemId; (mAllDataList != null)
				&& (mAllDataList.size() != 0) && (i <= lastItemId)
				&& (mAllDataList.size() != i); i++) {
			if (i != -1) {
				ImageData item = mAllDataList.get(i);

				downImg(i, item);

			}
		}

	}

	/**
	 * Each slot whose flag is unset is requested at 100 dp in pixels, with the adapter, rows, row
	 * index and slot number passed to the loader.
	 */
	private void downImg(final int i, final ImageData item) {
		if (!item.isImgDown()) {

			String imgUrl = item.getImgURL();

			int size = Utility.dp2px(mActivity, 100);
			Bitmap bitmap = loader.loadBitmap(imgUrl, size, 0, mSimpleAdapter,
					list, i, 1);

			// 如果图片没有下载下来则不作处理
			if (bitmap == null) {
			} else {

				list.get(i).put(IDoc.IMG, bitmap);
				mSimpleAdapter.notifyDataSetChanged();
			}
			// The flag is set even when no bitmap came back, so later scrolls don't request this
			// slot again until a recycle method clears it.
			item.setImgDown(true);
		}
		if (!item.isImgDown2()) {

			String imgUrl = item.getImgURL2();

			int size = Utility.dp2px(mActivity, 100);
			Bitmap bitmap = loader.loadBitmap(imgUrl, size, 0, mSimpleAdapter,
					list, i, 2);

			// 如果图片没有下载下来则不作处理
			if (bitmap == null) {
			} else {

				list.get(i).put("img2", bitmap);
				mSimpleAdapter.notifyDataSetChanged();
			}
			item.setImgDown2(true);
		}
		if (!item.isImgDown3()) {

			String imgUrl = item.getImgURL3();

			int size = Utility.dp2px(mActivity, 100);
			Bitmap bitmap = loader.loadBitmap(imgUrl, size, 0, mSimpleAdapter,
					list, i, 3);

			// 如果图片没有下载下来则不作处理
			if (bitmap == null) {
			} else {

				list.get(i).put("img3", bitmap);
				mSimpleAdapter.notifyDataSetChanged();
			}
			item.setImgDown3(true);
		}
	}

	/**
	 * Handler() binds to the looper of the thread that builds this object; message what 0 frees a
	 * row above the window, 1 a row below.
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

	@SuppressWarnings("unused")
	private synchronized void recycleUp() {
		// Four rows above firstItemId, so firstItemId 9 gives row 5; nothing happens for a
		// negative or out-of-range row.
		int i = firstItemId - 4;
		if (mAllDataList != null && i >= 0 && i < mAllDataList.size()) {

			ImageData item = mAllDataList.get(i);
			if (item.isImgDown() && list.get(i).get(IDoc.IMG) instanceof Bitmap) {
				Bitmap bitmap = (Bitmap) list.get(i).get(IDoc.IMG);
				// 释放首张图
				if (bitmap != null && !bitmap.isRecycled()) {
					System.out.println("上面的第 " + i + " 张发表图片回");
					bitmap.recycle();

				}
				// Clearing the flag lets downImg load this slot again when the row comes back into
				// view.
				item.setImgDown(false);
			}
			if (item.isImgDown2() && list.get(i).get(IDoc.IMG2) instanceof Bitmap) {
				Bitmap bitmap = (Bitmap) list.get(i).get(IDoc.IMG2);
				// 释放第二张图
				if (bitmap != null && !bitmap.isRecycled()) {
					System.out.println("上面的第 " + i + " 张发表图片回");
					bitmap.recycle();
				}
				item.setImgDown2(false);
			}
			if (item.isImgDown3() && list.get(i).get(IDoc.IMG3) instanceof Bitmap) {
				Bitmap bitmap = (Bitmap) list.get(i).get(IDoc.IMG3);
				// 释放第三张图
				if (bitmap != null && !bitmap.isRecycled()) {
					System.out.println("上面的第 " + i + " 张发表图片回");
					bitmap.recycle();
				}
				item.setImgDown3(false);
			}

		}
	}

	@SuppressWarnings("unused")
	private synchronized void recycleDown() {
		// Four rows below lastItemId, so 15 gives row 19; only one row is freed per message.
		int i = lastItemId + 4;

		if (mAllDataList != null && i < mAllDataList.size()) {
			ImageData item = mAllDataList.get(i);
			if (item.isImgDown() && list.get(i).get(IDoc.IMG) instanceof Bitmap) {
				Bitmap bitmap = (Bitmap) list.get(i).get(IDoc.IMG);

				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				item.setImgDown(false);
			}
			if (item.isImgDown2() && list.get(i).get(IDoc.IMG2) instanceof Bitmap) {
				Bitmap bitmap = (Bitmap) list.get(i).get(IDoc.IMG2);

				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				item.setImgDown2(false);
			}
			if (item.isImgDown3() && list.get(i).get(IDoc.IMG3) instanceof Bitmap) {
				Bitmap bitmap = (Bitmap) list.get(i).get(IDoc.IMG3);

				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				item.setImgDown3(false);
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

}
