/*
 * Binds a list of NoFriendInfo to rows showing name, mobile number and a web-loaded logo, reusing
 * row views through a ViewHolder kept in each row's tag. setData swaps in a new list and asks the
 * list view to redraw.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.util.ImageDownloader;
import com.mobile.netcoc.mobchat.common.util.ListViewOnNet;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.List;

public class NoFriendAdapter extends BaseAdapter {
	private List<NoFriendInfo> list;
	private Context context;
	private LayoutInflater mInflater;
	private ImageDownloader mDownloader;
	private ListViewOnNet listView;
	private ViewHolder holder;

	public NoFriendAdapter(Context con, List<NoFriendInfo> list,
			ListViewOnNet listView) {
		super();
		this.context = con;
		this.list = list;
		this.listView = listView;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The list reference is replaced, not copied, and notifyDataSetChanged makes the list view
	 * call getCount and getView again.
	 */
	public void setData(List<NoFriendInfo> list) {
		this.list = list;
		notifyDataSetChanged();
		Log.e("", "-------size--------" + list.size());
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled; otherwise the holder saved in its tag is
		// reused, skipping the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.you_no_friend_conact_item,
					null);
			holder = new ViewHolder();
			holder.item_no_friend_name_txt = (TextView) convertView
					.findViewById(R.id.item_no_friend_name_txt);
			holder.item_no_friend_phone_txt = (TextView) convertView
					.findViewById(R.id.item_no_friend_phone_txt);
			holder.item_no_friend_image = (WebImageView) convertView
					.findViewById(R.id.item_no_friend_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each getter result is passed through toString, so a null name, mobile or logo URL throws
		// here.
		holder.item_no_friend_name_txt
				.setText(list.get(position).getoud_name().toString());
		holder.item_no_friend_phone_txt.setText(list.get(position)
				.getoui_mobile().toString());
		// 此处设置图片
		holder.item_no_friend_image.setTag(list.get(position)
				.getuserlogo_url().toString()
				+ position);
		// The image tag is set to URL plus position just before loading, e.g. URL u at position 4
		// gives tag u4, so a recycled image view carries a tag for its current row.
		holder.item_no_friend_image.setImageFromURL(list.get(position)
				.getuserlogo_url().toString(), 1);
		return convertView;
	}

	/**
	 * Holds the three child views of one row so getView can reach them without looking them up
	 * again.
	 */
	class ViewHolder {
		public TextView item_no_friend_name_txt;
		public TextView item_no_friend_phone_txt;
		public WebImageView item_no_friend_image;
	}
}
