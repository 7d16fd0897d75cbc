/*
 * Shows a popup list of icon-and-label actions chosen by the int extra POPTYPE, and hands the
 * tapped row's position back to the caller as an activity result. onCreate reads the type,
 * sendType fills calendar_message through one of the add methods, and PopAdpter renders that list,
 * so the list is filled before the adapter is attached. Each add method appends rows in a fixed
 * order, so a returned position maps to that order. For the four calendar-index menus the type is
 * also returned, so the caller can tell which of them was shown. A touch outside the list closes
 * the popup without a result.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.util.Utility;

import java.util.ArrayList;

/**
 * 日历列表的弹出框
 */
public class CalendarPopActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private ListView listViewPop;
	private PopAdpter popAdpter;
	/**
	 * Rows of the popup in display order; filled once in onCreate and read by PopAdpter by index.
	 */
	private ArrayList<ImageText> calendar_message;
	/**
	 * Menu type read from the intent; kept so onItemClick can decide whether to return it.
	 */
	private int type;

//	日历中心人的ID标记
	public static final int CALENDAR_CENTER_INDEX = 5;
//	日历中心非个人的
	public static final int CALENDAR_NO_CENTER_INDEX = 6;
//	组织日历右上形
	public static final int CALENDAR_INDEX_RIGHT_INDEX = 7;
//	中心日历右上
	public static final int CALENDAR_NO_INDEX_RIGHT_INDEX = 8;
//	班级日程列表弹窗
	public static final int CALENDAR_CLASS_LIST = 9;
//	汇报弹窗
	public static final int REPORT_POP_INDEX = 10;
	
//	用户发起会议
	public static final int SEND_MEET_ORGAN = 3;
//	管理者发起
	public static final int SEND_WORK_ORGAN = 1;
//	家长发起
	public static final int PARENT_WORK_ORGAN = 2;
//	个人、家长发起工作安排
	public static final int SEND_WORK_SELF = 4;
	/**
	 * Intent keys and result code shared with callers: RESULT_POSTION carries the zero-based row
	 * index, and RESULTCODE_POP is the code passed to setResult on every row tap.
	 */
	public static final String POPTYPE = "poptype";
	public static final String RESULT_TYPE = "result_type";
	public static final String RESULT_POSTION = "result_potion";
	public static final int RESULTCODE_POP = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_pop_layout);
		// Stretches the window to full width while its height follows the list content.
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		calendar_message = new ArrayList<ImageText>();

		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra falls back to SEND_WORK_ORGAN, the edit/score/delete menu. With
			// no intent, type stays 0 and the list stays empty.
			type = intent.getIntExtra(POPTYPE, SEND_WORK_ORGAN);
			sendType(type);
		}

		listViewPop = (ListView) findViewById(R.id.listViewPop);
		popAdpter = new PopAdpter();
		listViewPop.setAdapter(popAdpter);
		listViewPop.setOnItemClickListener(this);
	}

	/**
	 * 添加列表中的内容
	 * 
	 * @param type
	 */
	private void sendType(int type) {
		// Each case appends one fixed menu; an unknown type adds nothing and leaves the list
		// empty.
		switch (type) {
		case SEND_WORK_ORGAN:
			addCaledarMessage();
			break;
		case PARENT_WORK_ORGAN:
			addCaledarParentMessage();
			break;
		case SEND_MEET_ORGAN:
			addMeetMessage();
			break;
		case SEND_WORK_SELF:
			addSelfMessage();
			break;
		case CALENDAR_CENTER_INDEX:
			addOrganIndexMessage();
			// Only the four calendar-index menus reset Utility.TAB_CUTTERT to 0 before the list is
			// shown.
			Utility.TAB_CUTTERT=0;
			break;
		case CALENDAR_NO_CENTER_INDEX:
			addIndexMessage();
			Utility.TAB_CUTTERT=0;
			break;
		case CALENDAR_INDEX_RIGHT_INDEX:
			addOrganSendIndexMessage();
			Utility.TAB_CUTTERT=0;
			break;
		case CALENDAR_NO_INDEX_RIGHT_INDEX:
			addSendIndexMessage();
			Utility.TAB_CUTTERT=0;
			break;
		case CALENDAR_CLASS_LIST:
			addClassListMessage();
			break;
		case REPORT_POP_INDEX:
			addReportMessage();
		default:
			break;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events that no view consumed, such as a tap outside the list, close the popup;
		// setResult is not called here, so the caller gets the default cancelled result.
		finish();
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Only the four calendar-index menus send their type back, and every other menu returns
		// just the position; for example, type 7 and a tap on "发起会议" return result_type 7 and
		// result_potion 1.
		if (type == CALENDAR_CENTER_INDEX || type == CALENDAR_NO_CENTER_INDEX|| type == CALENDAR_INDEX_RIGHT_INDEX || type ==CALENDAR_NO_INDEX_RIGHT_INDEX) {
			intent.putExtra(RESULT_TYPE, type);
		}
		intent.putExtra(RESULT_POSTION, position);
		setResult(RESULTCODE_POP, intent);
		finish();
	}

	/**
	 * Pop背景image和text实体类
	 */
	class ImageText {
		private int drawableId;
		private String text;

		public int getDrawableId() {
			return drawableId;
		}

		public void setDrawableId(int drawableId) {
			this.drawableId = drawableId;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public ImageText(int drawableId, String text) {
			super();
			this.drawableId = drawableId;
			this.text = text;
		}

	}

	interface PopActivityImpl {
		void popDiologShowLocation(int position);
	}

	/**
	 * Pop适配器 将文件里的布局文件inflate出来
	 */
	class PopAdpter extends BaseAdapter {
		private LayoutInflater inflater;

		public PopAdpter() {
			inflater = LayoutInflater.from(CalendarPopActivity.this);
		}

		@Override
		public int getCount() {
			return calendar_message.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is offered; a recycled row is refilled
			// below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.calendar_pop_item, null);
			}

			ImageView pop_show_image = (ImageView) convertView
					.findViewById(R.id.pop_show_image);
			TextView pop_show_text = (TextView) convertView
					.findViewById(R.id.pop_show_text);
			ImageView pop_image_line = (ImageView) convertView
					.findViewById(R.id.pop_image_line);
			ImageView state_image = (ImageView) convertView.findViewById(R.id.pop_show_state_image);

			pop_show_image.setImageResource(calendar_message.get(position).drawableId);
			pop_show_text.setText(calendar_message.get(position).text);
			// Hides the divider under the last row only, so in a three-item menu position 2 has no
			// line; both branches set visibility because a recycled view may carry the other
			// state.
			if (position == calendar_message.size() - 1) {
				pop_image_line.setVisibility(View.GONE);
			} else {
				pop_image_line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	/***
	 * 关于日历中心人员的弹窗
	 */

	private void addOrganIndexMessage() {
		// Builds six rows; the loop index i is the position returned on tap, so reordering the
		// cases changes what callers receive.
		for (int i = 0; i < 6; i++) {
			ImageText imageText = null;
			switch (i) {
			case 0:
				imageText = new ImageText(R.drawable.icon_calendar_deal, "待办日程");
				break;
			case 1:
				imageText = new ImageText(R.drawable.icon_calendar_finish, "完成日程");
				break;
			case 2:
				imageText = new ImageText(R.drawable.icon_calendar_copy, "抄送日程");
				break;
			case 3:
				imageText = new ImageText(R.drawable.icon_calendar_meet, "会议通知");
				break;
			case 4:
				imageText = new ImageText(R.drawable.icon_calendar_report, "销售汇报");
				break;
			case 5:
				imageText = new ImageText(R.drawable.icon_calendar_search, "内容搜索");
				break;
			default:
				break;
			}
			calendar_message.add(imageText);
		}

	}
	
	/**
	 * 关于个人日历上的弹窗
	 */
	private void addIndexMessage(){
		// Four rows, with positions 0 to 3 in case order.
		for (int i = 0; i < 4; i++) {
			ImageText imageText = null;
			switch (i) {
			case 0:
				imageText = new ImageText(R.drawable.icon_calendar_deal, "待办日程");
				break;
			case 1:
				imageText = new ImageText(R.drawable.icon_calendar_finish, "完成日程");
				break;
			case 2:
				imageText = new ImageText(R.drawable.icon_calendar_search, "搜索日程");
				break;
			case 3:
				imageText = new ImageText(R.drawable.icon_calendar_creat, "创建组织");
				break;
			default:
				break;
			}
			calendar_message.add(imageText);
		}
	}
	
	
	/***
	 * 关于班级人发布方式列表
	 */
	
	private void addOrganSendIndexMessage(){
		// Three rows at positions 0 to 2: start a schedule, a meeting or a report.
		for (int i = 0; i < 3; i++) {
			ImageText imageText = null;
			switch (i) {
			case 0:
				imageText = new ImageText(R.drawable.icon_calendar_deal, "发起日程");
				break;
			case 1:
				imageText = new ImageText(R.drawable.icon_calendar_meet, "发起会议");
				break;
			case 2:
				imageText = new ImageText(R.drawable.icon_calendar_report, "发起汇报");
				break;
			default:
				break;
			}
			calendar_message.add(imageText);
		}
	}
	
	/**
	 * 个人日程发布方式的列表
	 */
	private void addSendIndexMessage(){
		// A single row, so a tap here always returns position 0.
		for (int i = 0; i < 1; i++) {
			ImageText imageText = null;
			switch (i) {
			case 0:
				imageText = new ImageText(R.drawable.icon_calendar_deal, "发起日程");
				break;
			default:
				break;
			}
			calendar_message.add(imageText);
		}
	}

	/**
	 * 班级人主导日历背景 添加列表项
	 */
	private void addCaledarMessage() {
		// Three rows: edit at 0, score at 1, delete at 2.
		for (int i = 0; i < 3; i++) {
			ImageText imageText = null;
			switch (i) {
			case 0:
				imageText = new ImageText(R.drawable.icon_datenew_activeedit,
						"编辑");
				break;
			case 1:
				imageText = new ImageText(R.drawable.icon_datenew_activescore,
						"评分");
				break;
			case 2:
				imageText = new ImageText(R.drawable.icon_datenew_activedelte,
						"删除");
				break;
			default:
				break;
			}
			calendar_message.add(imageText);
		}
	}

	/**
	 * 家长发布传递数据
	 */
	private void addCaledarParentMessage() {
		// One row only, so the caller always gets position 0.
		ImageText imageText = new ImageText(R.drawable.icon_datenew_details,
				"评分");
		calendar_message.add(imageText);

	}

	/**
	 * 个人发布日历时的弹窗
	 */
	private void addSelfMessage() {
		// Two rows, edit at 0 and delete at 1; addMeetMessage builds the same list.
		for (int i = 0; i < 2; i++) {
			ImageText imageText = null;
			switch (i) {
			case 0:
				imageText = new ImageText(R.drawable.icon_datenew_activeedit,
						"编辑");
				break;
			case 1:
				imageText = new ImageText(R.drawable.icon_datenew_activedelte,
						"删除");
				break;

			default:
				break;
			}
			calendar_message.add(imageText);
		}
	}

	/**
	 * 会议通知列表方式
	 */
	private void addMeetMessage() {
		for (int i = 0; i < 2; i++) {
			ImageText imageText = null;
			switch (i) {
			case 0:
				imageText = new ImageText(R.drawable.icon_datenew_activeedit,
						"编辑");
				break;
			case 1:
				imageText = new ImageText(R.drawable.icon_datenew_activedelte,
						"删除");
				break;

			default:
				break;
			}
			calendar_message.add(imageText);
		}
	}
	
	
	/**
	 * 日历班级列表中的弹窗情况
	 */
	private void addClassListMessage(){
		// Three rows matching the first three rows of addOrganIndexMessage, so positions 0 to 2
		// mean the same items in both menus.
		for (int i = 0; i < 3; i++) {
			ImageText imageText = null;
			switch (i) {
			case 0:
				imageText = new ImageText(R.drawable.icon_calendar_deal, "待办日程");
				break;
			case 1:
				imageText = new ImageText(R.drawable.icon_calendar_finish, "完成日程");
				break;
			case 2:
				imageText = new ImageText(R.drawable.icon_calendar_copy, "抄送日程");
				break;

			default:
				break;
			}
			calendar_message.add(imageText);
		}
	}
	
	/**
	 * 汇报时弹窗情况
	 */
	private void addReportMessage(){
		// One delete row at position 0.
		for(int i=0;i<1;i++){
			ImageText imageText=null;
			switch (i) {
			case 0:
				 imageText=new ImageText(R.drawable.icon_datenew_activedelte, "删除");
				break;

			default:
				break;
			}
			calendar_message.add(imageText);
		}
	}
}
