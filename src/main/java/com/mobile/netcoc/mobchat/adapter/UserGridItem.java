/*
 * Shows one text per cell for a list of any element type, reading the value by reflection. getView
 * looks up the public field named by fieldName on each element and shows its toString. It shows an
 * empty string when the field is missing, not public or null. setDatas swaps in a list and
 * refreshes the grid.
 */
package com.mobile.netcoc.mobchat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员网格：每格显示 T 的一个公有字段（如 "oud_name"）。
 */
public class UserGridItem<T> extends BaseAdapter {

	private LayoutInflater inflater;
	private String fieldName;
	private List<T> datas = new ArrayList<T>();

	public UserGridItem(Activity activity, String fieldName) {
		this.inflater = LayoutInflater.from(activity);
		this.fieldName = fieldName;
	}

	/**
	 * The list is kept by reference; the caller changes it and then notifies.
	 */
	public void setDatas(List<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and getView need a real list.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_grid_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.user_grid_item_name);
		Object value = null;
		try {
			// getField finds only public fields, including inherited ones. A missing field throws,
			// the error is logged, and the cell is left blank.
			value = datas.get(position).getClass().getField(fieldName).get(datas.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		name.setText(value == null ? "" : value.toString());
		return convertView;
	}

}
