/*
 * Adapter that shows one page of a shared list of image entries: the constructor copies the items
 * for page and size from mFullList into mAppList. getView draws each cell as a WebImageView loaded
 * from the entry's IDoc.IMG URL. The entry that is last in the full list shows a fixed drawable
 * instead.
 */
package com.mobile.netcoc.mobchat.activity.myletter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScrollLayoutAdpate extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, Object>> mAppList;
	private List<Map<String, Object>> mFullList;
	private Context context;

	/**
	 * A single field reused on every getView call; it only carries the current cell's holder
	 * within that call.
	 */
	private ViewHolder holder;

	private int page;
	private int size;

	public ScrollLayoutAdpate(Context context,
			List<Map<String, Object>> appList, int page, int size) {
		this.mFullList = appList;
		this.context = context;
		this.page = page;
		this.size = size;
		mAppList = new ArrayList<Map<String, Object>>();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 取出当前页的数据
		int start = this.page * this.size;
		int end = start + this.size;
		for (int i = start; i < mFullList.size() && i < end; i++) {
			mAppList.add(mFullList.get(i));
		}
	}

	/**
	 * Replaces only the page list; mFullList, used for the last-item check, stays unchanged.
	 */
	public void setData(List<Map<String, Object>> mAppList) {
		this.mAppList = mAppList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Every position returns 0, so callers cannot read entries through getItem.
		return 0;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if (view == null) {
			view = mInflater.inflate(R.layout.you_hualang_item, null);
			holder = new ViewHolder();
			holder.hualang_item_one = (WebImageView) view
					.findViewById(R.id.hualang_item_one);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The last item of the full list shows a fixed image instead of a URL. Its index is
		// counted as page * size + position, e.g. page 1, size 4, position 2 gives 6.
		if (page * size + position == (mFullList.size() - 1)) {
			holder.hualang_item_one
					.setImageResource(R.drawable.avatar_bottom_not);
		} else {
			// The entry value is cast to String, so the IMG key must hold a String or be absent.
			holder.hualang_item_one.setImageFromURL(
					(String) mAppList.get(position).get(IDoc.IMG), 1);
		}
		return view;
	}

	private static class ViewHolder {
		public WebImageView hualang_item_one;
	}

}
