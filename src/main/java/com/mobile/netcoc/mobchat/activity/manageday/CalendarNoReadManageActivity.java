package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.ArrayList;

/**
 * 未读提醒总览: 每类一行(标题与条数), 点击打开该类的CalendarNoReadActivity。
 * The counts come from the "read_count" extra, in row order, where the starter gives one, and
 * otherwise from the local stores.
 */
public class CalendarNoReadManageActivity extends CalendarBaseActivity implements ISendUpdateBroadcast {

	/** The read_type of each row, in the order the message tab lists its rooms 11 to 14. */
	private static final int[] READ_TYPES = { 1, 4, 3, 7 };

	private ListView calendar_no_read_manage_list;
	private ArrayAdapter<String> adapter;
	private ArrayList<Integer> read_count;

	@Override
	protected void initView() {
		super.initView();
		View view = inflateLaout(R.layout.calendar_no_read_manage_activity);
		Utility.setTitle(mActivity, "未读提醒");
		BaseActivity.addActivity(this, this);
		RelativeLayout submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.GONE);

		read_count = getIntent().getIntegerArrayListExtra("read_count");
		calendar_no_read_manage_list = (ListView) view.findViewById(R.id.calendar_no_read_manage_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		calendar_no_read_manage_list.setAdapter(adapter);
		calendar_no_read_manage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(CalendarNoReadManageActivity.this, CalendarNoReadActivity.class);
				intent.putExtra("read_type", READ_TYPES[position]);
				startActivity(intent);
				// 看过之后以本地数据为准
				read_count = null;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		showCounts();
	}

	private void showCounts() {
		adapter.clear();
		for (int i = 0; i < READ_TYPES.length; i++) {
			int count;
			if (read_count != null && i < read_count.size() && read_count.get(i) != null) {
				count = read_count.get(i);
			} else {
				count = CalendarNoReadActivity.loadItems(this, READ_TYPES[i]).size();
			}
			adapter.add(CalendarNoReadActivity.getReadTitle(READ_TYPES[i]) + " (" + count + ")");
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof CalendarNoReadManageActivity) {
			showCounts();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
	}
}
