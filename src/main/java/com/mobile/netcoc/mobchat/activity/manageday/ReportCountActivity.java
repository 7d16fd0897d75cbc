/*
 * Lets the user pick a start date, an end date and a subset of report senders, then opens either a
 * grouped report list or a chart for that range. initView loads every sender from the local report
 * store into alldatas and builds the grid. Tapping the grid's first cell hands alldatas to
 * UserSelectActivity through a static field, and onActivityResult writes the returned indices back
 * into each sender's bool flag before rebuilding selectdatas. The date popups report back through
 * sendWindow, whose confirm button copies the wheel's day into startTime or endTime. Both action
 * buttons check the date order with checkTime before starting the next activity.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.adapter.UserGridItem;
import com.mobile.netcoc.mobchat.common.bean.FriendMessage;
import com.mobile.netcoc.mobchat.common.bean.report.db.ZZQueryReportDB;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.custom.CalendarSendSelectWindow;
import com.mobile.netcoc.mobchat.zzother.ZZ;
import com.mobile.netcoc.mobchat.zzother.ZZDate;
import com.su.wheelview.WheelMain;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportCountActivity extends CalendarBaseActivity implements CalendarSendSelectWindow.SendWindowInterface
{
	private View view;
	
	private TextView tvStartTime;
	private TextView tvEndTime;
	private Button btnLeft;
	private Button btnRight;
	private GridView grid;

	private List<FriendMessage> selectdatas;
	private List<FriendMessage> alldatas;
	private UserGridItem<FriendMessage> adapter;

	// 日期选择器弹出层
	private RelativeLayout include_starttime;
	private RelativeLayout include_endtime;
	private LinearLayout add_send_pop_line;

	// 日期选择器变量
	private WheelMain wheelMain;
	
	/**
	 * Both calendars start at the current moment, time of day included, until a wheel pick
	 * replaces them.
	 */
	private Calendar startTime;//日历当前的时间(年月日)
	private Calendar endTime;//日历当前的时间(年月日)
	
	@Override
	protected void initView()
	{
		super.initView();
		// view must be inflated before findView, which looks up every widget inside it.
		view = inflateLaout(R.layout.report_count_activity);

		Utility.PIX_WIDTH = Utility.getPixWidth(this);
		
		startTime = Calendar.getInstance();
		endTime = Calendar.getInstance();

		findView();
		initData();
		setClickListener();
	}

	private void findView()
	{
		tvStartTime = (TextView) view.findViewById(R.id.startTime);
		tvEndTime = (TextView) view.findViewById(R.id.endTime);

		grid = (GridView) view.findViewById(R.id.grid);

		include_starttime = (RelativeLayout) view.findViewById(R.id.include_starttime);
		include_endtime = (RelativeLayout) view.findViewById(R.id.include_endtime);
		add_send_pop_line = (LinearLayout) view.findViewById(R.id.add_send_pop_line);

		btnLeft = (Button) view.findViewById(R.id.btn_left);
		btnRight = (Button) view.findViewById(R.id.btn_right);
	}

	private void initData()
	{
		Utility.setTitle(this, "销售汇报统计");

		String time1 = ZZDate.format(startTime.getTimeInMillis(), "yyyy-MM-dd");
		tvStartTime.setText(time1);
		String time2 = ZZDate.format(endTime.getTimeInMillis(), "yyyy-MM-dd");
		tvEndTime.setText(time2);
		alldatas = ZZQueryReportDB.queryAllSendUser();
		// The adapter is given this list once, so updateSelectDatas clears and refills this same
		// instance and then notifies the adapter, rather than assigning a new list.
		selectdatas = new ArrayList<FriendMessage>();

		adapter = new UserGridItem<FriendMessage>(this, "oud_name");
		adapter.setDatas(selectdatas);
		grid.setAdapter(adapter);

		updateSelectDatas();
	}

	/**
	 * Marks each sender selected when its position in alldatas appears in res, and unselected
	 * otherwise; a null res leaves every flag unchanged. For example, res [0, 2] with three
	 * senders sets the flags to true, false, true. The indices only line up because the picker was
	 * given the senders in alldatas order.
	 */
	private void updateState(ArrayList<Integer> res)
	{
		if (res != null)
		{
			for (int i = 0; i < alldatas.size(); i++)
			{
				if (res.contains(i))
				{
					alldatas.get(i).bool = true;
				} else
				{
					alldatas.get(i).bool = false;
				}
			}
		}
	}

	/**
	 * Position 0 is always a placeholder cell labelled "点击选择" that opens the picker, followed by
	 * every flagged sender in alldatas order. As a result, selectdatas.size() is one more than the
	 * number of selected senders, which both action buttons rely on.
	 */
	private void updateSelectDatas()
	{
		selectdatas.clear();

		FriendMessage top = new FriendMessage();
		top.oud_name = "点击选择";
		selectdatas.add(top);

		for (FriendMessage f : alldatas)
		{
			if (f.bool)
			{
				selectdatas.add(f);
			}
		}

		adapter.notifyDataSetChanged();
	}

	private void setClickListener()
	{
		tvStartTime.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Type 3 marks the start-date popup; sendWindow checks for 3 to decide which
				// calendar gets the picked day.
				CalendarSendSelectWindow.showSendCalendar(v, ReportCountActivity.this, ReportCountActivity.this, 3, startTime, include_starttime, include_endtime, include_endtime, include_endtime, add_send_pop_line);
			}
		});

		tvEndTime.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				CalendarSendSelectWindow.showSendCalendar(v, ReportCountActivity.this, ReportCountActivity.this, 2, endTime, include_starttime, include_endtime, include_starttime, include_starttime, add_send_pop_line);
			}
		});

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
			{
				// Only the placeholder cell reacts; tapping a selected sender does nothing.
				if (pos == 0)
				{
					Intent intent = new Intent(ReportCountActivity.this, UserSelectActivity.class);

					// Each map carries state "2" for an already selected sender and "1" otherwise,
					// in alldatas order, so the indices returned in "res" match what updateState
					// expects.
					List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();

					Map<String, Object> u;
					for (FriendMessage f : alldatas)
					{
						u = new HashMap<String, Object>();
						u.put("name", f.oud_name);
						u.put("logo", f.userlogo_url);
						u.put("phone", f.oui_mobile);
						u.put("postion", f.oud_positionid);
						if (f.bool)
						{
							u.put("state", "2");
						} else
						{
							u.put("state", "1");
						}

						users.add(u);
					}

					// 放入全局变量中
					MoreContants.user_select_datas = users;
					// Request code 0 is the only one that onActivityResult handles.
					startActivityForResult(intent, 0);
				}
			}
		});

		btnLeft.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if(!checkTime())
				{
					ZZ.toast(ReportCountActivity.this, "选择的时间先后不正确");
					return;
				}
				
				if(alldatas != null && !alldatas.isEmpty())
				{
					Intent intent = new Intent(ReportCountActivity.this, ReportListActivity.class);
					intent.putExtra("startTime", ZZDate.format(startTime.getTimeInMillis(), "yyyy-MM-dd"));
					intent.putExtra("endTime", ZZDate.format(endTime.getTimeInMillis(), "yyyy-MM-dd"));
					// A size above 1 means at least one sender sits after the placeholder, and the
					// copy skips index 0. For example, the placeholder plus two senders gives size
					// 3 and a uids array of length 2, taken from positions 1 and 2.
					if(selectdatas.size() > 1)
					{
						//点击了选择某些用户
						String[] uids = new String[selectdatas.size() - 1];
						for(int i=0;i<uids.length;i++)
						{
							uids[i] = selectdatas.get(i+1).oud_userid;
						}
						intent.putExtra("uids", uids);
					}
					else
					{
						//点击全部，需要处理
						intent.removeExtra("uids");
					}
					// isScan makes ReportListActivity query by the dates and uids instead of
					// loading every report.
					intent.putExtra("isScan", true);
					startActivity(intent);
				}
				else
				{
					ZZ.toast(ReportCountActivity.this, "无统计数据");
				}	
			}
		});
		
		btnRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if(!checkTime())
				{
					ZZ.toast(ReportCountActivity.this, "选择的时间先后不正确");
					return;
				}

				if(alldatas != null && !alldatas.isEmpty())
				{
					Intent intent = new Intent(ReportCountActivity.this, ReportChartActivity.class);
					intent.putExtra("startTime", ZZDate.format(startTime.getTimeInMillis(), "yyyy-MM-dd"));
					intent.putExtra("endTime", ZZDate.format(endTime.getTimeInMillis(), "yyyy-MM-dd"));
					
					if(selectdatas.size() > 1)
					{
						//点击了选择某些用户
						String[] uids = new String[selectdatas.size() - 1];
						String[] unames = new String[selectdatas.size() - 1];
						for(int i=0;i<uids.length;i++)
						{
							uids[i] = selectdatas.get(i+1).oud_userid;
							unames[i] = selectdatas.get(i+1).oud_name;
						}
						intent.putExtra("uids", uids);
						intent.putExtra("unames", unames);
					}
					else
					{
						//点击全部，需要处理
						String[] uids = new String[alldatas.size()];
						String[] unames = new String[alldatas.size()];
						for(int i=0;i<uids.length;i++)
						{
							uids[i] = alldatas.get(i).oud_userid;
							unames[i] = alldatas.get(i).oud_name;
						}

						intent.putExtra("uids", uids);
						intent.putExtra("unames", unames);
					}
					startActivity(intent);
				}
				else
				{
					ZZ.toast(ReportCountActivity.this, "无统计数据");
				}
			}
		});
	}

	/**
	 * Accepts the range when both dates fall on the same calendar day, whatever the time of day;
	 * otherwise the end must not be before the start. The same-day test comes first because both
	 * calendars carry a time of day, so an end on the same date as the start could still compare
	 * as before it.
	 */
	private boolean checkTime()
	{
		if(endTime.get(Calendar.YEAR) == startTime.get(Calendar.YEAR) && endTime.get(Calendar.DAY_OF_YEAR) == startTime.get(Calendar.DAY_OF_YEAR))
			return true;
		
		if(endTime.before(startTime))
			return false;
		
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker leaves the current selection unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK)
		{
			// 成功
			ArrayList<Integer> res = data.getIntegerArrayListExtra("res");
			updateState(res);
			updateSelectDatas();
		}
	}

	@Override
	protected void back()
	{
		// Back first closes any open date popup; the activity only goes back when
		// dismissReturnCalendarDialog returns false.
		if (!CalendarSendSelectWindow.dismissReturnCalendarDialog(this, include_starttime, include_endtime, include_endtime, include_endtime, add_send_pop_line))
			super.back();
	}

	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url)
	{

	}

	// ---------------日期选择器回调操作部分---------------------------------------

	@Override
	public void sendWindow(View popwindow, final int type, WheelMain wheelMain)
	{
		// The confirm handler reads this field at click time, so it always uses the wheel from the
		// most recently built popup.
		this.wheelMain = wheelMain;

		Button calendar_send_select_btn = (Button) popwindow.findViewById(R.id.calendar_send_select_btn);
		calendar_send_select_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Type 3 comes from the start field; any other type, including 2 from the end
				// field, updates endTime.
				if (type == 3)
				{
					CalendarSendSelectWindow.dismissCalendarDialog(ReportCountActivity.this, include_starttime, add_send_pop_line);
					startTime.setTimeInMillis(ReportCountActivity.this.wheelMain.getDayCalendar());
					String time = ZZDate.format(startTime.getTimeInMillis(), "yyyy-MM-dd");
					tvStartTime.setText(time);
				}
				else
				{
					CalendarSendSelectWindow.dismissCalendarDialog(ReportCountActivity.this, include_endtime, add_send_pop_line);
					endTime.setTimeInMillis(ReportCountActivity.this.wheelMain.getDayCalendar());
					String time = ZZDate.format(endTime.getTimeInMillis(), "yyyy-MM-dd");
					tvEndTime.setText(time);
				}
			}
		});

		Button calendar_send_calcel_btn = (Button) popwindow.findViewById(R.id.calendar_send_calcel_btn);
		calendar_send_calcel_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Cancel closes the popup without animation and leaves both dates as they were.
				CalendarSendSelectWindow.dismissNoAnimalCalendarDialog(ReportCountActivity.this, include_starttime, include_endtime, include_endtime, include_endtime, add_send_pop_line);
			}
		});

	}

	@Override
	public void sendWarnWindow()
	{
	}

	@Override
	public void sendPicWindow()
	{
	}

}
