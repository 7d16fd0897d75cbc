package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;

/**
 * 聊天更多功能网格（图片、照片、名片、表情……）：每格一个图标和名称。
 */
public class GridSkillAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private int[] imageid;
	private String[] itemNames;

	public GridSkillAdapter(Activity activity, int[] imageid, String[] itemNames) {
		this.mInflater = LayoutInflater.from(activity);
		this.imageid = imageid;
		this.itemNames = itemNames;
	}

	@Override
	public int getCount() {
		return imageid.length;
	}

	@Override
	public Object getItem(int position) {
		return itemNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_skill_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.grid_skill_item_image)).setImageResource(imageid[position]);
		((TextView) convertView.findViewById(R.id.grid_skill_item_name)).setText(itemNames[position]);
		return convertView;
	}

}
