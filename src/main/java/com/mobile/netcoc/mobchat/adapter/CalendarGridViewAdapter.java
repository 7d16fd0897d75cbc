/*
 * Builds the six-week month grid for CalendarGridView. setSelectedDate copies the shown month and
 * the selected day into the adapter's own calendars and rebuilds the 42 dates, and getView colours
 * each cell from them. The constructor starts from the static current_Date and lineNum, so a new
 * adapter opens on whatever date and row those statics hold at that moment. When day_every is set,
 * the days listed in it get a mark.
 */
package com.mobile.netcoc.mobchat.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月历适配器：6 行 x 7 列，每行从周一开始，首尾补上前后月的日期（灰色）。
 * 每个格子是 id 为 position + 5000 的 RelativeLayout，tag 为该格的 Date。
 */
public class CalendarGridViewAdapter extends BaseAdapter {

	/** 当前选中的日期，CalendarManageActivity 点击日期时设置 */
	public static Calendar current_Date = Calendar.getInstance();
	/** 选中日期所在的行（从 0 开始） */
	public static int lineNum = 0;

	private Activity activity;
	private LayoutInflater inflater;
	private Calendar calStartDate = Calendar.getInstance();// 显示的月份
	private Calendar calSelected = Calendar.getInstance();// 选中的日期
	private boolean bIsSelection;
	private int selectLine;
	/** 有日程的日期，格式 yyyyMMdd（CalendarSQLManager.findMonthTimeContainInfo），可为 null */
	private List<String> day_every;
	private ArrayList<Date> titles;

	public CalendarGridViewAdapter(Activity activity, boolean bIsSelection, Calendar cal) {
		this(activity, bIsSelection, cal, null);
	}

	public CalendarGridViewAdapter(Activity activity, boolean bIsSelection, Calendar cal, List<String> day_every) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.day_every = day_every;
		setSelectedDate(cal, current_Date, bIsSelection, lineNum);
	}

	public void setSelectedDate(Calendar cal, Calendar selected, boolean bIsSelection, int lineNum, List<String> day_every) {
		this.day_every = day_every;
		setSelectedDate(cal, selected, bIsSelection, lineNum);
	}

	/**
	 * 重新指定显示的月份和选中日期，调用者随后 notifyDataSetChanged。
	 */
	public void setSelectedDate(Calendar cal, Calendar selected, boolean bIsSelection, int lineNum) {
		// Copies the millis rather than keeping the caller's Calendar objects, so later changes to
		// cal or selected do not move the grid until this is called again.
		calStartDate.setTimeInMillis(cal.getTimeInMillis());
		calSelected.setTimeInMillis(selected.getTimeInMillis());
		this.bIsSelection = bIsSelection;
		this.selectLine = lineNum;
		// titles is rebuilt on every call, and getCount and getView read it, so the constructor
		// must go through here before the grid asks for cells.
		titles = getDates();
	}

	/**
	 * 42 天：从本月 1 日所在周的周一开始（保留月历的时刻）。
	 */
	private ArrayList<Date> getDates() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(calStartDate.getTimeInMillis());
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Calendar numbers Sunday 1 and Monday 2, so this counts the days back to Monday. Sunday
		// gives -1 and becomes 6. For example, a month starting on Thursday (5) gives 3, so the
		// grid opens three days earlier.
		int iDay = cal.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
		if (iDay < 0) {
			iDay = 6;
		}
		cal.add(Calendar.DAY_OF_MONTH, -iDay);
		ArrayList<Date> dates = new ArrayList<Date>();
		// Six weeks always reach past the month's end: at most 6 leading days plus 31 days is 37,
		// which is under 42.
		for (int i = 0; i < 42; i++) {
			dates.add(cal.getTime());
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout cell = (RelativeLayout) convertView;
		if (cell == null) {
			cell = (RelativeLayout) inflater.inflate(R.layout.calendar_grid_item, parent, false);
		}
		Date date = titles.get(position);
		cell.setId(position + 5000);
		cell.setTag(date);
		TextView day_tv = (TextView) cell.findViewById(R.id.calendar_grid_day_tv);
		View mark = cell.findViewById(R.id.calendar_grid_mark);

		Calendar calCell = Calendar.getInstance();
		calCell.setTime(date);
		String day = CalendarUtil.dfyyyyMMdd.format(date);
		Resources res = activity.getResources();
		day_tv.setText(String.valueOf(calCell.get(Calendar.DAY_OF_MONTH)));

		// Only the month field is compared. The 42-day window cannot hold the same month of
		// another year, so this is enough to grey out the neighbouring months' days.
		boolean presentMonth = calCell.get(Calendar.MONTH) == calStartDate.get(Calendar.MONTH);
		day_tv.setTextColor(res.getColor(presentMonth ? R.color.isPresentMonth_FontColor : R.color.unPresentMonth_FontColor));
		int week = calCell.get(Calendar.DAY_OF_WEEK);
		// The background rules run in order and the last match wins: weekend or weekday, then the
		// selected row, then today, then the selected date with white text.
		int bg = (week == Calendar.SATURDAY || week == Calendar.SUNDAY) ? R.color.isHoliday_BgColor : R.color.Calendar_DayBgColor;
		// 选中状态下突出选中日期所在的行
		if (bIsSelection && position / 7 == selectLine) {
			bg = R.color.Calendar_WeekBgColor;
		}
		// Formatted yyyyMMdd strings are compared, so the time of day carried in the dates does
		// not matter.
		if (day.equals(CalendarUtil.dfyyyyMMdd.format(new Date()))) {
			bg = R.color.isToday_BgColor;
		}
		if (bIsSelection && day.equals(CalendarUtil.dfyyyyMMdd.format(calSelected.getTime()))) {
			bg = R.color.current_day_color;
			day_tv.setTextColor(res.getColor(R.color.white));
		}
		cell.setBackgroundColor(res.getColor(bg));
		// 有日程的日期显示圆点
		mark.setVisibility(day_every != null && day_every.contains(day) ? View.VISIBLE : View.GONE);
		return cell;
	}

}
