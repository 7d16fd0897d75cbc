/*
 * Lets the user tick people in a list that is handed over through the static
 * MoreContants.user_select_datas and returns the positions of the ticked rows. Each row map holds
 * a "state" of "1" for not ticked or "2" for ticked: a row tap flips it and refreshes the adapter,
 * and addListener then redraws that row's tick icon and avatar from the state. Submit returns the
 * ticked positions under "res" with RESULT_OK, and back returns RESULT_CANCELED. Both paths clear
 * the shared static list.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserSelectActivity extends CalendarBaseActivity implements
		MySimpleAdapter.AdapterListener {
	private ListView listview;
	private Button btn_submit;
	private List<Map<String, Object>> datas;
	private MySimpleAdapter adapter;
	private View view;

	@Override
	protected void initView() {
		super.initView();
		// datas refers to the same list object as the static field, so toggling a state here
		// changes that shared list too.
		datas = MoreContants.user_select_datas;
		view = inflateLaout(R.layout.user_select);
		Utility.PIX_WIDTH = Utility.getPixWidth(UserSelectActivity.this);

		findView();
		initData();
		setClickListener();
	}

	private void findView() {
		listview = (ListView) view.findViewById(R.id.listview);
		// Unlike the list, the submit button is looked up on the activity's own content and not on
		// the inflated view.
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	private void initData() {
		Utility.setTitle(UserSelectActivity.this, "选择对象");
		btn_submit.setText("完成");
		adapter = new MySimpleAdapter(this, datas,
				R.layout.calendar_low_person_item, new String[] { "name",
						"phone", "postion" }, new int[] {
						R.id.calendae_warn_lowname_tv,
						R.id.calendae_warn_lowphone_tv,
						R.id.calendae_warn_lowpostion_tv }, this);
		listview.setAdapter(adapter);
	}

	private void setClickListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				// Only "1" and "2" are swapped. A row with any other state value stays as it is
				// and is never returned as ticked.
				if (datas.get(postion).get("state").equals("1")) {
					datas.get(postion).put("state", "2");
				} else if (datas.get(postion).get("state").equals("2")) {
					datas.get(postion).put("state", "1");
				}
				adapter.notifyDataSetChanged();
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				ArrayList<Integer> res = new ArrayList<Integer>();
				// Example: with states "2","1","2", res becomes [0, 2], which are the row
				// positions in datas.
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).get("state").equals("2")) {
						res.add(i);
					}
				}
				intent.putIntegerArrayListExtra("res", res);
				// The shared list is cleared before returning, so the next caller must fill it
				// again before starting this screen.
				MoreContants.user_select_datas = null;
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onImageLoaded(WebImageView image, Bitmap bitmap, String url) {
		// A failed load (null bitmap) falls back to the small default avatar.
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			image.setImageResource(R.drawable.avatar_small);
		}
	}

	@Override
	public void addListener(final int position, View convertView,
			Object... object) {
		final ImageView calendar_warn_lowstate_btn = (ImageView) convertView
				.findViewById(R.id.calendar_warn_lowstate_btn);
		WebImageView calendar_image = (WebImageView) convertView
				.findViewById(R.id.calendae_warn_low_image);
		calendar_image.setImageListener(this);
		calendar_image.setImageFromURL(
				datas.get(position).get("logo").toString(), 1);

		// The icon follows the row's state, so a change made in onItemClick shows after
		// notifyDataSetChanged rebuilds the row.
		if (datas.get(position).get("state").equals("1")) {
			calendar_warn_lowstate_btn
					.setBackgroundResource(R.drawable.icon_notselect);
		} else if (datas.get(position).get("state").equals("2")) {
			calendar_warn_lowstate_btn
					.setBackgroundResource(R.drawable.icon_select);
		}
	}

	@Override
	protected void back() {
		// Cancelling clears the shared list in the same way that submit does, before the base
		// class handles the back step.
		MoreContants.user_select_datas = null;
		setResult(RESULT_CANCELED);
		super.back();
	}

}
