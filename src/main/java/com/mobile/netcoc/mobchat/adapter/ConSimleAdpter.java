/*
 * Binds a list of calendar days and their items to an expandable list, with one group row per day
 * and one child row per item, and turns taps and long-presses into navigation, share dialogs and
 * status requests. A long-press records the pressed item in calendarDayItem, picks a dialog by the
 * item's type and status, and sets handleType. The dialog then reports back through handler: arg2
 * 0 or 1 shares the item's text, and any other value runs the request that handleType selects.
 * When the server answers, GoCalendarMessage writes the new status into the item and the local
 * database and then redraws the list.
 */
package com.mobile.netcoc.mobchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.communication.CommunFriendMessageActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarSendActivity;
import com.mobile.netcoc.mobchat.activity.myletter.MessageDialog;
import com.mobile.netcoc.mobchat.activity.user.LoadingActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.CalendarDay;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.CalendarSeclectClass;
import com.mobile.netcoc.mobchat.common.util.CalendarInfoUtil;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.custom.CalendarMyDialog;
import com.mobile.netcoc.mobchat.database.CalendarMainSQLManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日期分类列表展示数据
 */
public class ConSimleAdpter extends BaseExpandableListAdapter {
	/*日期分组数据源*/
	private List<CalendarDay> calendarDays;
	/*数据实体对象*/
	private CalendarDayItem calendarDayItem;
	/*日期分组展示上下文对象*/
	private Context context;
	/*展开日期分组视图*/
	private ExpandableListView expandableListView;
	/**
	 * Selects what handler does for a dialog reply that is not a share: 18 cancels (meetingOut),
	 * 19 completes (meetingGo), and 20 does nothing. It is set by whichever handld* method opened
	 * the last dialog.
	 */
	private int handleType = 20;
	private int groupId = 0;
	private int childId = 0;
	/*服务器应答对应的数据实体*/
	private CalendarDayItem replyItem;
	/**
	 * Runs on the thread that built the adapter and is handed to every MessageDialog created
	 * below. The share text is the pressed item's title, its end time, its owner's name and the
	 * logged-in user's uid.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg2 == 0) {//短信分享
				String bodyStr = calendarDayItem.oti_title+","+" "+"完成时间" + CalendarUtil.getStrTimeData(calendarDayItem.oti_endtime)+","+"来自"+calendarDayItem.oti_username+"(司信号:"+LoginActivity.user.uid+")的分享,司信安装:http://download.example/download";
				Utility.sendSMS(context,bodyStr,"");
			} else if (msg.arg2 == 1) {//微信分享
				String bodyStr = calendarDayItem.oti_title+","+" "+"完成时间" + CalendarUtil.getStrTimeData(calendarDayItem.oti_endtime)+","+"来自"+calendarDayItem.oti_username+"(司信号:"+LoginActivity.user.uid+")的分享,司信安装:http://download.example/download";
				Utility.weixinShare((Activity) context,bodyStr);
			} else {
				// Both requests run only for items whose islocal is 1, so for other items a
				// completion or cancel choice has no effect.
				switch (handleType) {
					/*撤销操作*/
				case 18:
					if(calendarDayItem!=null&&calendarDayItem.islocal==1){
						meetingOut(calendarDayItem.oti_id);
					}
					break;
					/*设置完成操作*/
				case 19:
					if(calendarDayItem!=null&&calendarDayItem.islocal==1){
						meetingGo(calendarDayItem.oti_id);
					}
					break;
				default:
					break;
				}
			}
		}
	};


	/**
	 * The adapter reads calendarDays at each call and does not copy it. Changes the caller makes
	 * to the list only show after notifyDataSetChanged.
	 */
	public ConSimleAdpter(Context context, List<CalendarDay> calendarDays,
			ExpandableListView expandableListView) {
		this.context = context;
		this.calendarDays = calendarDays;
		this.expandableListView = expandableListView;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	/**
	 * When one group is expanded, the list is asked to expand every group too.
	 */
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		for (int i = 0; i < getGroupCount(); i++) {
			expandableListView.expandGroup(i);// 展开列表
		}
	}

	public Object getChild(int groupPosition, int childPosition) {
		return calendarDays.get(groupPosition).calendarDays.get(childPosition);
	}

	/**
	 * Child and group ids are just positions, which matches hasStableIds returning false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// The holder is stored as the view's tag so that a recycled view keeps it, but its fields
		// are looked up again on every bind.
		final ChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(R.layout.calendar_every_day_item, null);

			holder = new ChildViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		holder.calendar_every_person_line = (LinearLayout) convertView
				.findViewById(R.id.calendar_every_person_line);
		holder.calend_list_calss_line = (LinearLayout) convertView
				.findViewById(R.id.calend_list_calss_line);
		holder.calender_state_image = (ImageView) convertView
				.findViewById(R.id.calender_state_image);
		holder.day_thing_person_name_tv = (TextView) convertView
				.findViewById(R.id.day_thing_person_name_tv);
		holder.day_thing_msg_tv = (TextView) convertView
				.findViewById(R.id.day_thing_msg_tv);
		holder.day_thing_time_tv = (TextView) convertView
				.findViewById(R.id.day_thing_time_tv);
		holder.calend_head_image = (WebImageView) convertView
				.findViewById(R.id.calend_head_image);
		holder.day_thing_person_image = (ImageView) convertView
				.findViewById(R.id.day_thing_person_image);
		holder.day_thing_color = (LinearLayout) convertView
				.findViewById(R.id.day_thing_color);

		// Content is bound only when both positions fall inside the data. A row outside that range
		// keeps whatever a recycled view last showed, although the long-press listener below is
		// still attached.
		if (calendarDays.size() > groupPosition
				&& calendarDays.get(groupPosition).calendarDays != null
				&& calendarDays.get(groupPosition).calendarDays.size() > childPosition) {
			if (calendarDays.get(groupPosition).calendarDays != null
					&& calendarDays.get(groupPosition).calendarDays
							.get(childPosition).otir_type.equals("0")) {
			
				// The icon depends on otir_type. "0", "1", "4" and "5" share one drawable, "2" and
				// "3" each get their own, and any other value clears the background by passing
				// resource 0.
				holder.day_thing_person_image
						.setBackgroundResource(R.drawable.icon_completelog_messager);
			} else if (calendarDays.get(groupPosition).calendarDays != null
					&& calendarDays.get(groupPosition).calendarDays
							.get(childPosition).otir_type.equals("1")) {
			
				holder.day_thing_person_image
						.setBackgroundResource(R.drawable.icon_completelog_messager);
			} else if (calendarDays.get(groupPosition).calendarDays != null
					&& calendarDays.get(groupPosition).calendarDays
							.get(childPosition).otir_type.equals("2")) {
			
				holder.day_thing_person_image
						.setBackgroundResource(R.drawable.icon_completelog_messagel);
			} else if (calendarDays.get(groupPosition).calendarDays != null
					&& calendarDays.get(groupPosition).calendarDays
							.get(childPosition).otir_type.equals("3")) {
				holder.day_thing_person_image
						.setBackgroundResource(R.drawable.icon_completelog_message);
			} else if (calendarDays.get(groupPosition).calendarDays != null
					&& calendarDays.get(groupPosition).calendarDays
							.get(childPosition).otir_type.equals("4")) {
				holder.day_thing_person_image
						.setBackgroundResource(R.drawable.icon_completelog_messager);
			
			} else if (calendarDays.get(groupPosition).calendarDays != null
					&& calendarDays.get(groupPosition).calendarDays
							.get(childPosition).otir_type.equals("5")) {
			
				holder.day_thing_person_image
						.setBackgroundResource(R.drawable.icon_completelog_messager);
			} else {
				holder.day_thing_person_image
						.setBackgroundResource(0);
			}

			// Both branches load the owner's logo and show the person line the same way. The
			// context must be a CalendarManageActivity, because it is cast to one to act as the
			// image listener.
			if (CalendarManageActivity.isOrgan){
				holder.calend_head_image.setImageListener((CalendarManageActivity)context);
				holder.calend_head_image.setImageFromURL(
						  calendarDays
						 	.get(groupPosition).calendarDays
							.get(childPosition).user_logo
							,1);
				holder.calendar_every_person_line.setVisibility(View.VISIBLE);
			}else{
				holder.calend_head_image.setImageListener((CalendarManageActivity)context);
				holder.calend_head_image.setImageFromURL(
						  calendarDays
						 	.get(groupPosition).calendarDays
							.get(childPosition).user_logo
							,1);
				holder.calendar_every_person_line.setVisibility(View.VISIBLE);
			}
			
			// The state icon is derived from the item's type, status, category, category status
			// and start and end times together.
			CalendarInfoUtil.setWeekOrMeetState(holder.calender_state_image,  calendarDays.get(groupPosition).calendarDays.get(childPosition).oti_type
					,  calendarDays.get(groupPosition).calendarDays.get(childPosition).oti_status
						,  calendarDays.get(groupPosition).calendarDays.get(childPosition).oti_endtime,
						                                  calendarDays.get(groupPosition).calendarDays.get(childPosition).otir_type
						                                   ,calendarDays.get(groupPosition).calendarDays.get(childPosition).otir_status
						                                   , calendarDays.get(groupPosition).calendarDays.get(childPosition).oti_starttime);
			//查看人员信息
			holder.calend_head_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Positions are read when the tap happens, not when the row is bound, so the
					// item opened is whatever sits at that position at that moment. Before the
					// profile screen opens, the shared calendar is moved to this day's
					// oti_Milltime, which must parse as a decimal long.
					if(calendarDays.get(groupPosition)!=null&&calendarDays.get(groupPosition).calendarDays.get(childPosition)!=null){
					Utility.LOACTOIN_POSTION = 2; // 分组标识
					Utility.LOACTION_CHILD = childPosition; // 点击每一条的标识
					CalendarManageActivity.calNewOrMessageage.setTimeInMillis(Long
							.valueOf(calendarDays.get(groupPosition).oti_Milltime));
					Intent intent = new Intent();
					intent.setClass(context,
							CommunFriendMessageActivity.class);
					intent.putExtra("u_id", calendarDays
							.get(groupPosition).calendarDays
							.get(childPosition).oti_uid);
					context.startActivity(intent);
				}
				}
			});

			// Items whose otir_status is "1" are drawn in black, and all other statuses in gray.
			if (calendarDays.get(groupPosition).calendarDays
							.get(childPosition).otir_status.equals("1")) {
				holder.day_thing_msg_tv.setTextColor(Color.parseColor("#000000"));
			} else {
				holder.day_thing_msg_tv.setTextColor(Color.parseColor("#808080"));
			}
		
			holder.day_thing_msg_tv
					.setText(calendarDays.get(groupPosition).calendarDays
							.get(childPosition).oti_title);
			holder.day_thing_person_name_tv
					.setText(calendarDays.get(groupPosition).calendarDays
							.get(childPosition).oti_username);
			// Items of type "4" show only their start time. Every other type shows a range, for
			// example "09:00 至 10:00" if getTimeData formats that way.
			if (calendarDays.get(groupPosition).calendarDays.get(childPosition).oti_type
						.equals("3")) {
				// 时间
				holder.day_thing_time_tv.setText(CalendarUtil
						.getTimeData(calendarDays.get(groupPosition).calendarDays
								.get(childPosition).oti_starttime)
						+ " 至 "
						+ CalendarUtil.getTimeData(calendarDays
								.get(groupPosition).calendarDays
								.get(childPosition).oti_endtime));
			} else if (calendarDays.get(groupPosition).calendarDays
							.get(childPosition).oti_type.equals("4")) {
				// Type "4" shows only a single time.
				holder.day_thing_time_tv.setText(CalendarUtil
						.getTimeData(calendarDays.get(groupPosition).calendarDays
								.get(childPosition).oti_starttime));
			} else {
				// 时间
				holder.day_thing_time_tv.setText(CalendarUtil
						.getTimeData(calendarDays.get(groupPosition).calendarDays
								.get(childPosition).oti_starttime)
						+ " 至 "
						+ CalendarUtil.getTimeData(calendarDays
								.get(groupPosition).calendarDays
								.get(childPosition).oti_endtime));
			}
			// A tap stores the group marker 2 and the child index in Utility's static fields. It
			// also moves the shared calendar to this day before handing the item, its id, type,
			// category, owner and recipient to selentIntentToView.
			holder.calend_list_calss_line
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Utility.LOACTOIN_POSTION = 2; // 分组标识
							Utility.LOACTION_CHILD = childPosition; // 点击每一条的标识
							CalendarManageActivity.calNewOrMessageage
									.setTimeInMillis(Long
											.valueOf(calendarDays
													.get(groupPosition).oti_Milltime));
							String oti_type = calendarDays.get(groupPosition).calendarDays
									.get(childPosition).oti_type;// 类型
							String otir_type = calendarDays.get(groupPosition).calendarDays
									.get(childPosition).otir_type;// 分类
							String oti_uid = calendarDays.get(groupPosition).calendarDays
									.get(childPosition).oti_uid;
							String otir_userid = calendarDays.get(groupPosition).calendarDays
									.get(childPosition).otir_userid;
							CalendarSeclectClass
									.selentIntentToView(
											(Activity) context,
											calendarDays.get(groupPosition).calendarDays
													.get(childPosition),
											calendarDays.get(groupPosition).calendarDays
													.get(childPosition).oti_id,
											oti_type, otir_type, oti_uid,
											otir_userid);
							//更新本地数据库状态
							if (calendarDays.get(groupPosition).calendarDays.get(childPosition).otir_status.equals("1")){
								// An item still at status "1" has its local row, found by localid,
								// updated once it has been opened.
								CalendarMainSQLManager
								.UpdateShopInfo(
										context,
										calendarDays
												.get(groupPosition).calendarDays
												.get(childPosition).localid+"");
							}
							
						}
					});
		}
		// This listener is attached even when the guard above failed. At press time it reads the
		// list at the captured positions, so those positions must still be valid then.
		holder.calend_list_calss_line.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String oti_type = calendarDays.get(groupPosition).calendarDays
						.get(childPosition).oti_type;// 类型
				String otir_type = calendarDays.get(groupPosition).calendarDays
						.get(childPosition).otir_type;// 分类
				String otir_status = calendarDays
						.get(groupPosition).calendarDays
						.get(childPosition).otir_status;
				// Remembers the pressed item and its position. GoCalendarMessage later updates
				// the item that the request was sent for when the server answers.
				calendarDayItem = calendarDays.get(groupPosition).calendarDays
						.get(childPosition);
				groupId = groupPosition;
				childId = childPosition;
				// Dialog choice: for type "1", and for type "2" with category "2", status "5" gets
				// the share plus cancel dialog (18), and any other status gets share plus complete
				// (19). Type "2" with category "1" or "3", and every type "3" item, get share only
				// (20). Any other combination opens no dialog but still records the item.
				if (oti_type.equals("1")) {
					if (otir_status.equals("5")) {
						handldStrNoFinishShare();
					} else {
						handldStrFinishShare();
					}
				} else if (oti_type.equals("2") && otir_type.equals("3")) {
					handldStrShare();
				} else if (oti_type.equals("2") && otir_type.equals("1")) {
					handldStrShare();
				}  else if (oti_type.equals("2") && otir_type.equals("2")) {
					if (otir_status.equals("5")) {
						handldStrNoFinishShare();
					} else {
						handldStrFinishShare();
					}
				}else if (oti_type.equals("3") && otir_type.equals("1")) {
					handldStrShare();
				} else if (oti_type.equals("3")) {
					handldStrShare();
				}
				// Returning true consumes the press, so the row's click listener does not also
				// fire when the finger lifts.
				return true;
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// A null day list or a day with a null item list counts as zero children, while
		// getGroupCount has no such guard for a null list.
		return calendarDays == null ? 0
				: (calendarDays.get(groupPosition).calendarDays == null ? 0
						: calendarDays.get(groupPosition).calendarDays.size());
	}

	@Override
	public Object getGroup(int groupPosition) {
		return calendarDays.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return calendarDays.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group rows use their own holder and layout, separate from the child rows.
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.calendar_every_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.calender_day_tv = (TextView) convertView
				.findViewById(R.id.calender_day_tv);
		holder.calender_week_tv = (TextView) convertView
				.findViewById(R.id.calender_week_tv);
		holder.calend_newday_line = (LinearLayout) convertView
				.findViewById(R.id.calend_newday_line);
		holder.weather_image = (ImageView) convertView
				.findViewById(R.id.weather_image);
		holder.weather_title_tv = (TextView) convertView
				.findViewById(R.id.weather_title_tv);
		holder.weather_temperature_tv = (TextView) convertView
				.findViewById(R.id.weather_temperature_tv);
		
		// The header shows the day text and a weekday name. oti_week must be a numeric string, or
		// Integer.valueOf throws.
		if (calendarDays.size() > groupPosition
				&& calendarDays.get(groupPosition) != null) {
			holder.calender_day_tv
					.setText(calendarDays.get(groupPosition).oti_day);
			holder.calender_week_tv.setText(CalendarUtil.getWeekdDay(
					Integer.valueOf(calendarDays.get(groupPosition).oti_week)
					.intValue()));
			holder.calend_newday_line.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Outside organization mode, tapping the header opens CalendarSendActivity
					// with calend_type 5 and the day's millisecond string as both "calendar" and
					// "calendar1". In organization mode a new-entry popup opens instead, anchored
					// at the tapped view.
					if (!CalendarManageActivity.isOrgan) {
						Intent intent = new Intent();
						Utility.LOACTOIN_POSTION = 1;
						String creatStartTime = calendarDays
								.get(groupPosition).oti_Milltime;
						CalendarManageActivity.calNewOrMessageage.setTimeInMillis(Long.valueOf(calendarDays.get(groupPosition).oti_Milltime));
						intent.setClass(context,CalendarSendActivity.class);
						intent.putExtra("calend_type", 5);
						intent.putExtra("calendar", creatStartTime);
						intent.putExtra("calendar1",creatStartTime);
						context.startActivity(intent);
					} else {// 新建日程
						CalendarMyDialog.showPopNewCalendar(v,context,
								calendarDays.get(groupPosition).oti_Milltime,
								 1);
					}
				}
			});
			// The weather views end up hidden whether or not the day's oti_time appears in the
			// weather list.
			if (LoadingActivity.weather_list
							.contains(calendarDays.get(groupPosition).oti_time)) {
				holder.weather_image.setVisibility(View.GONE);
				holder.weather_title_tv.setVisibility(View.GONE);
				holder.weather_temperature_tv.setVisibility(View.GONE);
			} else {
				holder.weather_image.setVisibility(View.GONE);
				holder.weather_title_tv.setVisibility(View.GONE);
				holder.weather_temperature_tv.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Ids come from positions, so they are not stable across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class ViewHolder {
		TextView calender_day_tv, calender_week_tv;
		LinearLayout calend_newday_line;
		ImageView weather_image;
		TextView weather_title_tv, weather_temperature_tv;
	}

	class ChildViewHolder {

		TextView day_thing_person_name_tv, day_thing_msg_tv, day_thing_time_tv;
		ImageView calender_state_image, day_thing_person_image;
		LinearLayout calendar_every_person_line, calend_list_calss_line,
				day_thing_color;
		WebImageView calend_head_image;
	}
	/**
	 * 处理当前用户未完成待办事项
	 */
	private void handldStrNoFinishShare() {
		// The dialog gets the same code 18 that handleType records, together with three options:
		// SMS, WeChat and the status action.
		handleType = 18;
		String[] str = { "短信分享", "微信分享", "设置未完成" };
		MessageDialog dialog = new MessageDialog(context, (Activity) context, 18,
				"操作", str, handler);
		dialog.creat_messageDialog();
	}
	/**
	 * 处理当前用户完成待办时间
	 */
	private void handldStrFinishShare() {
		handleType = 19;
		String[] str = { "短信分享","微信分享","设置完成" };
		MessageDialog dialog = new MessageDialog(context, (Activity) context, 19,
				"操作", str, handler);
		dialog.creat_messageDialog();
	}

	/**
	 * 处理当前用户分享代办时间
	 */
	private void handldStrShare() {
		handleType = 20;
		String[] str = { "短信分享","微信分享"};
		MessageDialog dialog = new MessageDialog(context, (Activity) context, 20,
				"操作", str, handler);
		dialog.creat_messageDialog();
	}
	/**
	 * 设置完成
	 * 
	 * @param oti_id
	 */
	private void meetingGo(String oti_id) {
		// The item is captured when the request is sent. A long-press on another row while the
		// request is running changes calendarDayItem, but the reply is still applied to the item
		// it was sent for.
		final CalendarDayItem item = calendarDayItem;
		HttpRequestAsynTask async = new HttpRequestAsynTask(context) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					replyItem = item;
					GoCalendarMessage(result, 1);
				}
			}
		};
		StringBuilder sb = null;
		try {
			// The body is a "Form:" prefix followed by key:value pairs joined by ';'. For example,
			// it ends in "taskid:<id>;types:2". The session id and the eid are looked up for the
			// logged-in uid.
			sb = new StringBuilder()
					.append("Form").append(":")
					.append("global_sessionid").append(":")
					.append(UtilTools.getSessionid(context, LoginActivity.user.uid)).append(";")
					.append("global_userid").append(":")
					.append(LoginActivity.user.uid).append(";")
					.append("global_ip").append(":")
					.append(UtilTools.getEid(context)).append(";")
					.append("global_api").append(":")
					.append(IDoc.MOBCHAT_CALENDAR_MEETING_WORK).append(";")
					.append("taskid").append(":")
					.append(oti_id).append(";")
					.append("types").append(":")
					.append(2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The task is given the host, the body and its charset. The reply reaches doPostExecute,
		// and a null result is ignored.
		async.execute(new String[] {IDoc.HOSTURL, sb.toString(), "UTF-8" });
	}

	/**
	 * 撤销
	 * 
	 * @param oti_id
	 */
	private void meetingOut(String oti_id) {
		// The target item is captured here for the same reason as in meetingGo.
		final CalendarDayItem item = calendarDayItem;
		HttpRequestAsynTask async = new HttpRequestAsynTask(context) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					replyItem = item;
					GoCalendarMessage(result, 2);
				}
			}
		};
		StringBuilder sb = null;
		try {
			// The cancel request names the task under "task" instead of "taskid" and sends uid 0
			// and type 0.
			sb = new StringBuilder()
					.append("Form").append(":")
					.append("global_sessionid").append(":")
					.append(UtilTools.getSessionid(context, LoginActivity.user.uid)).append(";")
					.append("global_userid").append(":")
					.append(LoginActivity.user.uid).append(";")
					.append("global_ip").append(":")
					.append(UtilTools.getEid(context)).append(";")
					.append("global_api").append(":")
					.append(IDoc.MOBCHAT_CALENDAR_CELCAL_MEETING_WORK).append(";")
					.append("task").append(":")
					.append(oti_id).append(";")
					.append("uid").append(":")
					.append(0).append(";")
					.append("type").append(":")
					.append(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		async.execute(new String[] {IDoc.HOSTURL, sb.toString(), "UTF-8"});
	}
	
	/**
	 * 解析json
	 */
	private void GoCalendarMessage(String info, int isFinish) {
		try {
			// Only the first object of the reply array is read. A reply that is not a JSON array,
			// or has no "cmd", ends in the JSONException branch without changing anything.
			JSONObject json = (JSONObject) new JSONArray(info).get(0);
			int cmd = json.getInt("cmd");
			// A negative cmd shows the server's "desc" text, a positive cmd applies the change,
			// and zero does nothing.
			if (cmd < 0) {
				Toast.makeText(context,json.getString("desc"), Toast.LENGTH_SHORT).show();
			} else if (cmd > 0) {
				// isFinish 2 comes from meetingOut and sets status "2", while 1 comes from
				// meetingGo and sets "5". For example, a completed type "1" item (status "5") that
				// is long-pressed and cancelled goes back to "2". On its next long-press it then
				// gets the complete dialog again.
				if (isFinish == 2) {
					UtilTools.ShowToast(context,"撤销成功");
					replyItem.otir_status = "2";
					CalendarMainSQLManager
							.UpdateSetShopInfo(context,
									replyItem.oti_id,
									"2");
					notifyDataSetChanged();
				} else if (isFinish == 1) {
					UtilTools.ShowToast(context,"提交成功");
					// The status is written both to the in-memory item and to the local database
					// keyed by oti_id, then notifyDataSetChanged redraws the rows with the new
					// color and icon.
					replyItem.otir_status = "5";
					CalendarMainSQLManager
							.UpdateSetShopInfo(context,
									replyItem.oti_id,
									"5");
					notifyDataSetChanged();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
