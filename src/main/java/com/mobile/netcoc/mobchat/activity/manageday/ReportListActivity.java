/*
 * Shows reports grouped by sender name in a fully expanded list, with each group headed by the
 * name and its report count. initView reads isScan first because initData uses it to choose the
 * query: either the date range and optional uids from the intent, or every stored report. Each
 * report's uid is resolved to a name and avatar URL, and the report is appended to the group at
 * the matching index, so names and reports stay parallel lists. Tapping a report opens
 * ReportDetailActivity by its server id, or by its local id when the server id is empty.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.report.Report;
import com.mobile.netcoc.mobchat.common.bean.report.db.ZZQueryReportDB;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.zzother.ZZCommunication;
import com.mobile.netcoc.mobchat.zzother.ZZDate;

import java.util.ArrayList;
import java.util.List;

public class ReportListActivity extends CalendarBaseActivity 
{
	private View view;
	private ExpandableListView listview;
	private List<String> names;
	private List<List<Report>> reports;
	private MyExpandableListAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * This is true only when the caller passes isScan, as the count screen does.
	 */
	private boolean isScan = false;
	
	@Override
	protected void initView()
	{
		super.initView();
		isScan = getIntent().getBooleanExtra("isScan", false);

		inflater = LayoutInflater.from(this);
		view = inflateLaout(R.layout.report_list_activity);

		Utility.PIX_WIDTH = Utility.getPixWidth(this);
		
		// findView creates names, reports and the adapter, so it must run before initData fills
		// them.
		findView();
		initData();
		setClickListener();
	}

	private void findView()
	{
		names = new ArrayList<String>();
		reports = new ArrayList<List<Report>>();
		
		listview = (ExpandableListView) view.findViewById(R.id.listview);
		
		adapter = new MyExpandableListAdapter();
		listview.setAdapter(adapter);
		listview.setGroupIndicator(null);
	}
	
	private void initData()
	{
		Utility.setTitle(this, "查看汇报");
		
		List<Report> all = new ArrayList<Report>();
		if(isScan)
		{
			String[] uids = this.getIntent().getStringArrayExtra("uids");
			String startTime = this.getIntent().getStringExtra("startTime");
			String endTime = this.getIntent().getStringExtra("endTime");
			all = ZZQueryReportDB.query4Count(startTime, endTime, uids);
		}
		else
		{
			all = ZZQueryReportDB.queryAll();
		}
		
		names.clear();
		reports.clear();
		
		int index;
		String[] arr;
		for(Report r : all)
		{
			// The array returned by findUser is read at index 1 as the name and at index 2 as the
			// avatar URL.
			arr = ZZCommunication.findUser(r.obi_uid);
			r.obi_uname = arr[1];
			r.obi_uurl = arr[2];
			
			// 按用户名分组
			index = names.indexOf(r.obi_uname);
			if(index == -1)
			{
				names.add(r.obi_uname);
				List<Report> temp = new ArrayList<Report>();
				temp.add(r);
				reports.add(temp);
			}
			else
			{
				reports.get(index).add(r);
			}
		}
		
		adapter.notifyDataSetChanged();
        // Every group is expanded after the data change so the list opens with all reports
        // visible.
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++)
        {
            listview.expandGroup(i);
        }
	}
	
	private void setClickListener()
	{
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent();
				intent.setClass(ReportListActivity.this, ReportDetailActivity.class);
				Report r = adapter.getChild(groupPosition, childPosition);
				// A non-empty server id is sent under "id"; otherwise the local id is sent under
				// "localid".
				if(r.obi_id != null && !r.obi_id.equals(""))
				{
					intent.putExtra("id", r.obi_id);
				}
				else
					intent.putExtra("localid", r.obi_localid);
				startActivity(intent);
				return false;
			}
		});
	}

	/**
	 * Each child row registers this activity as its image listener, so a loaded avatar lands here;
	 * a null bitmap falls back to the default small avatar.
	 */
	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
		if (bm != null)
        {
            im.setImageBitmap(bm);
        }
        else
        {
            im.setImageResource(R.drawable.avatar_small);
        }
	}
	

	/**
	 * The adapter reads the activity's names and reports lists directly, with group i of names
	 * paired with list i of reports.
	 */
	private class MyExpandableListAdapter extends BaseExpandableListAdapter {

		@Override
		public Report getChild(int groupPosition, int childPosition) {
			return reports.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are just positions and hasStableIds returns false, so ids are not carried across
			// data changes.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) 
		{
			ChildViewHolder childViewHolder;
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.calendar_every_day_item, null);
				childViewHolder = new ChildViewHolder();

				childViewHolder.calendar_every_person_line = (LinearLayout) convertView
						.findViewById(R.id.calendar_every_person_line);
				childViewHolder.calender_state_image = (ImageView) convertView.findViewById(R.id.calender_state_image);
				childViewHolder.day_thing_person_name_tv = (TextView) convertView.findViewById(R.id.day_thing_person_name_tv);
				childViewHolder.day_thing_msg_tv = (TextView) convertView.findViewById(R.id.day_thing_msg_tv);
				childViewHolder.day_thing_time_tv = (TextView) convertView.findViewById(R.id.day_thing_time_tv);
				childViewHolder.calend_head_image = (WebImageView) convertView.findViewById(R.id.calend_head_image);

				convertView.setTag(childViewHolder);
			} else
			{
				// A recycled row reuses the view holder stored in its tag, which avoids repeating
				// the findViewById lookups.
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}
			
			Report r = getChild(groupPosition, childPosition);
			childViewHolder.calend_head_image.setImageListener(ReportListActivity.this);
			childViewHolder.calend_head_image.setImageFromURL(r.obi_uurl, 1);
			
			childViewHolder.calendar_every_person_line.setVisibility(View.VISIBLE);
			childViewHolder.calender_state_image.setImageResource(R.drawable.icon_listlogdetails_report);
			
			
			// Status "1" is drawn in black and any other value in grey; a null obi_status throws a
			// NullPointerException here.
			if(r.obi_status.equals("1"))
			{
				childViewHolder.day_thing_msg_tv.setTextColor(Color.parseColor("#000000"));
			}
			else
			{
				childViewHolder.day_thing_msg_tv.setTextColor(Color.parseColor("#808080"));
			}
			childViewHolder.day_thing_msg_tv.setText(r.obi_title);
			childViewHolder.day_thing_person_name_tv.setText(r.obi_uname);
			// The report date is parsed as yyyy-MM-dd into milliseconds, turned into decimal text
			// and passed to CalendarUtil.getTimeData for display.
			childViewHolder.day_thing_time_tv.setText(CalendarUtil.getTimeData(ZZDate.Format2Long(r.obi_date, "yyyy-MM-dd")+""));
			
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return reports.get(groupPosition).size();
		}

		@Override
		public String getGroup(int groupPosition) {
			// The header shows the name followed by the count in full-width parentheses; a name
			// with 3 reports appears as the name then （3）.
			return names.get(groupPosition)+"（"+getChildrenCount(groupPosition)+"）";
		}

		@Override
		public int getGroupCount() {
			return names.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			TextView tv;
			if(convertView == null)
			{
				// The header is built in code rather than inflated, and it uses
				// AbsListView.LayoutParams because it sits directly in the list.
				tv = new TextView(ReportListActivity.this);
				tv.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
				tv.setPadding(20, 15, 20, 15);
				convertView = tv;
			}
			else
			{
				tv = (TextView) convertView;
			}
			
			tv.setText(getGroup(groupPosition));
			
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		private class ChildViewHolder
		{

			LinearLayout calendar_every_person_line;
			ImageView calender_state_image;
			TextView day_thing_person_name_tv;
			TextView day_thing_msg_tv;
			TextView day_thing_time_tv;
			WebImageView calend_head_image;
		}
	}
}
