/*
 * Binds rows through MySimpleAdapter's bindValue, then hands each finished row to an
 * AdapterListener2. No AdapterListener is given to the parent, so addListener2 is the only
 * callback for each row.
 */
package com.mobile.netcoc.mobchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * 与 MySimpleAdapter 相同，每行交给 AdapterListener2（日程详情里的评分列表）。
 */
public class MySimpleAdapter2 extends MySimpleAdapter {

	private AdapterListener2 listener2;

	public interface AdapterListener2 {
		void addListener2(int position, View convertView, Object... objects);
	}

	public MySimpleAdapter2(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to, AdapterListener2 listener2) {
		// The five-argument parent constructor leaves AdapterListener null.
		super(context, data, resource, from, to);
		this.listener2 = listener2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (listener2 != null) {
			listener2.addListener2(position, view);
		}
		return view;
	}

}
