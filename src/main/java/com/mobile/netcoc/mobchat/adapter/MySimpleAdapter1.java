/*
 * Binds rows exactly as MySimpleAdapter does, then passes each bound row to an AdapterListener1.
 * The parent is built without its own listener, so only addListener1 runs for each row.
 */
package com.mobile.netcoc.mobchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * 与 MySimpleAdapter 相同，每行交给 AdapterListener1（一个界面可同时有两种列表的监听）。
 */
public class MySimpleAdapter1 extends MySimpleAdapter {

	private AdapterListener1 listener1;

	public interface AdapterListener1 {
		void addListener1(int position, View convertView, Object... objects);
	}

	public MySimpleAdapter1(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to, AdapterListener1 listener1) {
		// The five-argument parent constructor leaves AdapterListener null.
		super(context, data, resource, from, to);
		this.listener1 = listener1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (listener1 != null) {
			listener1.addListener1(position, view);
		}
		return view;
	}

}
