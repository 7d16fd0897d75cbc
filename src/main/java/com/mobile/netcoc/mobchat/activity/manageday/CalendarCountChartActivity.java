/*
 * Shows statistics charts for a CalendarCountList passed in the "count" extra, with the "time"
 * extra as a label. When type is "1", it builds two lists: per-user completion-status rows and
 * per-user score rows. Each row map holds only a "name" label, in the same order as
 * countList.array_status or array_score. Each adapter calls back addListener or addListener1 with
 * a row's position; the callback then configures that row's ViewCircle or ViewRating from the
 * matching countList entry. A ViewCyliner bar chart is added whenever countList.array is non-null,
 * whatever the type.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter1;
import com.mobile.netcoc.mobchat.common.bean.CalendarCountList;
import com.mobile.netcoc.mobchat.common.bean.CalendarStarList;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.custom.ViewCircle;
import com.mobile.netcoc.mobchat.custom.ViewCyliner;
import com.mobile.netcoc.mobchat.custom.ViewRating;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CalendarCountChartActivity extends CalendarBaseActivity implements
		View.OnClickListener,MySimpleAdapter.AdapterListener,MySimpleAdapter1.AdapterListener1,ISendUpdateBroadcast {
	private View view;
	/**
	 * Set in initView; onDestroy clears it only if it still refers to this instance.
	 */
	public static CalendarCountChartActivity activity;
	private LinearLayout calendar_chart_line;
	private ViewCyliner cyliner;
	private CalendarCountList countList;
	private String time = "";
	private ArrayList<Map<String, Object>> chart_list;
	private ArrayList<Map<String, Object>> chart_list1;
	private ListView calendar_chart_listview, calendar_chart_rating_listview;
	private MySimpleAdapter mySimpleAdapter;
	private MySimpleAdapter1 mySimpleAdapter1;
	private DecimalFormat df ;
	private TextView calendar_chart_time_tv;
	private String type="1";
	
	
	@Override
	protected void initView() {
		super.initView();
		Intent intent = getIntent();
		countList = (CalendarCountList) intent.getSerializableExtra("count");
		time = intent.getStringExtra("time");
		type = intent.getStringExtra("type");
		view = inflateLaout(R.layout.calendar_chart_layout);
		activity = this;
		BaseActivity.addActivity(this, activity);
		df= new DecimalFormat("0.0");
		Utility.setTitle(mActivity, "统计图");
		initFindView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initFindView() {
		chart_list = new ArrayList<Map<String, Object>>();
		chart_list1 = new ArrayList<Map<String, Object>>();
		RelativeLayout btn_line = (RelativeLayout) findViewById(R.id.submit_line2);
		btn_line.setVisibility(View.GONE);
		calendar_chart_line = (LinearLayout) view
				.findViewById(R.id.calendar_chart_line);
		// Looked up on the activity rather than on view; this works because inflateLaout has
		// already attached view to the activity's layout.
		calendar_chart_listview = (ListView) findViewById(R.id.calendar_chart_listview);
		calendar_chart_rating_listview = (ListView) findViewById(R.id.calendar_chart_rating_listview);
		calendar_chart_time_tv = (TextView) findViewById(R.id.calendar_chart_time_tv);
		calendar_chart_time_tv.setText(time);
		
		// Only type "1" fills and binds both lists. Any other value hides the status list and
		// leaves the rating list without an adapter.
		if(type.equals("1")){
			for (int i = 0; i < countList.array_status.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				//status
				if(countList.array_status.get(i).sum ==0 ){
					map.put("name", countList.array_status.get(i).oti_username + "-"+"无相关日程数据");
				}else{
					map.put("name", countList.array_status.get(i).oti_username + "-"+"日程完成状态统计");
				}
				chart_list.add(map);
			}
			
			mySimpleAdapter = new MySimpleAdapter(this, chart_list,
					R.layout.calendar_chart_item, new String[] { "name" },
					new int[] { R.id.calendar_chart_item_name_tv },this);
			calendar_chart_listview.setAdapter(mySimpleAdapter);
			
			
			for (int i = 0; i < countList.array_score.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				// A count_num of "" or "0" means no score data. addListener1 uses the same test,
				// so a "no data" label never gets a rating chart.
				if(countList.array_score.get(i).count_num.equals("") ||countList.array_score.get(i).count_num.equals("0")){
					map.put("name", countList.array_score.get(i).oti_username + "-"+"无相关评分数据");
				}else{
					map.put("name", countList.array_score.get(i).oti_username + "-"+"评分状态统计");
				}
				
				chart_list1.add(map);
			}
			mySimpleAdapter1 = new MySimpleAdapter1(this, chart_list1,
					R.layout.calendar_chart_rating_item, new String[] { "name" },
					new int[] { R.id.calendar_chart_item_name_tv },this);
			calendar_chart_rating_listview.setAdapter(mySimpleAdapter1);
		}else{
			calendar_chart_listview.setVisibility(View.GONE);
		}
		
		// Without an array, no bar chart is added and calendar_chart_line stays empty.
		if (countList.array != null) {
			cyliner = new ViewCyliner(this, countList.array);
			cyliner.invalidate();
			calendar_chart_line.addView(cyliner);
		}
		
	}

	@Override
	public void onImageLoaded(WebImageView imgView, Bitmap bmp, String source) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void addListener(int position, View view, Object... obj) {
		ViewCircle chart_viewCircle = (ViewCircle) view.findViewById(R.id.chart_viewCircle);
		// position indexes array_status directly. This relies on chart_list having been built one
		// row per entry, in the same order.
		if(countList.array_status.get(position).sum ==0){
			chart_viewCircle.setVisibility(View.GONE);	
		}else{
			chart_viewCircle.setVisibility(View.VISIBLE);
			// The circle receives the total and the punctual, delayed and unfinished counts.
			chart_viewCircle.setInitAngle(this, countList.array_status.get(position).sum, countList.array_status.get(position).punctual, countList.array_status.get(position).delay, countList.array_status.get(position).notfinal);
			chart_viewCircle.invalidate();
		}
	}
	
	@Override
	public void addListener1(int position, View view, Object... obj) {
		ViewRating chart_viewRating = (ViewRating) view.findViewById(R.id.chart_viewRating);
		CalendarStarList socre = countList.array_score.get(position);
		// socre and countList.array_score.get(position) are the same entry. Only count_num is
		// checked before its string values are parsed to floats.
		if(countList.array_score.get(position).count_num.equals("")||countList.array_score.get(position).count_num.equals("0")){
			chart_viewRating.setVisibility(View.GONE);
		}else{
			chart_viewRating.setVisibility(View.VISIBLE);
			// Arguments are the score count followed by the six STEP0 to STEP5 values, parsed from
			// strings.
			chart_viewRating.setInitAngle(this, Float.valueOf(socre.count_num), Float.valueOf(socre.STEP0), Float.valueOf(socre.STEP1), Float.valueOf(socre.STEP2), Float.valueOf(socre.STEP3), Float.valueOf(socre.STEP4), Float.valueOf(socre.STEP5));
			chart_viewRating.invalidate();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
		// The check keeps a newer instance's static reference from being wiped when an older
		// instance is destroyed later.
		if (activity == this) {
			activity = null;
		}
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof CalendarCountChartActivity) {
			
		}
	}

}
