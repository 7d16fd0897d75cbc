/*
 * Builds the calendar screens' popup menus, a date picker and reminder banners drawn over other
 * apps, all through static methods. Each popup method inflates a layout into a PopupWindow and
 * shows it relative to an anchor view. It closes the popup on the back key or on a touch that
 * reaches the popup's root, and fills a ListView through MySimpleAdapter from label/icon maps.
 * When a row is clicked, the popup closes and the row's position goes to a ListenDialog callback.
 * The create*FloatView methods add inflated banners to the WindowManager as overlays and track
 * them in mFloatLayout with a cap of five; the banners' buttons remove them again. The static
 * dialog, wmParams and mWindowManager fields are overwritten by every call, so handlers read
 * whatever the latest call stored.
 */
package com.mobile.netcoc.mobchat.custom;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarSendActivity;
import com.mobile.netcoc.mobchat.activity.manageday.ReportSendActivity;
import com.mobile.netcoc.mobchat.activity.user.LoadingActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter.AdapterListener;
import com.mobile.netcoc.mobchat.common.util.SendCalendarUtil;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.su.wheelview.WheelMain;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so the class keeps one shared set of popup and overlay state for the
 * whole process.
 */
public class CalendarMyDialog {
	/**
	 * Overlay layout parameters, rebuilt by each create*FloatView call and passed to addView right
	 * away, so only the most recent set is kept here.
	 */
	private static WindowManager.LayoutParams wmParams;
	/**
	 * Replaced on every create*FloatView call. Banner remove handlers read this field when
	 * clicked, so they use the manager stored by the latest call, not necessarily the one that
	 * added their view.
	 */
	public static WindowManager mWindowManager;
	/**
	 * Holds every floating view the create methods have added and not yet removed. The remove
	 * handlers take entries out when they remove a view from the window. The size check of five
	 * therefore counts overlays still shown, and while five are shown, further calls show nothing.
	 */
	public static List<RelativeLayout> mFloatLayout = new ArrayList<RelativeLayout>();
	/**
	 * Listener for row clicks, set by most popup methods. Click handlers read it at click time, so
	 * if another popup method runs while an older popup is still open, the older popup's clicks go
	 * to the newer listener.
	 */
	static ListenDialog dialog;
	/**
	 * Set to true when a completion banner from createDealFloatView opens LoadingActivity; nothing
	 * in this class sets it back to false.
	 */
	public  static boolean is_WarnFinish=false;
	/**
	 * Shows a menu of calendar views, centred horizontally below the anchor v. The context must be
	 * an Activity because it is cast for the dp/sp conversions. Two rows are always present, two
	 * more appear when CalendarManageActivity.isOrgan is true, and a warning row appears when
	 * warn_num is positive and isOrgan is true. For example, isOrgan true and warn_num 3 give five
	 * rows, the last showing "(3)". With isOrgan false there are two rows whatever warn_num is.
	 * The clicked row's position goes to showCalendar.
	 */
	public static void showPopNoOrgan(final View v, final Context context,
			ListenDialog listenDialog, List<String> list_count, int warn_num) {
		dialog = listenDialog;
		View popwindow = null;
		// 创建popwindow
		if (warn_num > 0) {
			popwindow = LayoutInflater.from(context).inflate(
					R.layout.calend_show_more_center, null);
		} else {
			popwindow = LayoutInflater.from(context).inflate(
					R.layout.calend_show_small_center, null);
		}
		// The last argument makes the window focusable, which lets the popup content receive the
		// back key handled below.
		final PopupWindow mPopupWindow = new PopupWindow(popwindow,
				LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		popwindow.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					mPopupWindow.dismiss();
				}
				// Returning false leaves the key event unconsumed, so it continues on after the
				// dismiss.
				return false;
			}
		});

		popwindow.setFocusable(true);
		popwindow.setFocusableInTouchMode(true);

		mPopupWindow.setOutsideTouchable(true);
		int basewidth = Utility.dp2px((Activity) context, 0);
		// Vertical offset from the top of the window: the anchor's height plus 25 sp in pixels.
		// For example, if 25 sp converts to 50 px, a 96 px anchor gives an offset of 146 px.
		int baseheight = v.getHeight() + Utility.sp2px((Activity) context, 25);
		mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, basewidth, baseheight);
		ListView lv1 = (ListView) popwindow
				.findViewById(R.id.merchant_pop_lv1);
		lv1.setItemsCanFocus(false);
		// 点击其他页面取消
		popwindow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});

		// 加载进列表
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		// Each pass builds one candidate row. Rows 2 and 3 are appended only when isOrgan is true;
		// because they come last, positions 0 and 1 mean the same entries in both cases.
		for (int i = 0; i < 4; i++) {
			map = new HashMap<String, Object>();
			// The num column is blank for every fixed row; only the warning row below fills it.
			if (list_count.size()>0&&list_count.size()==4) {
				map.put("num", "");
			} else {
				map.put("num", "");
			}
			if (i == 0) {
				map.put("name", "待办日程");

				map.put("image", R.drawable.icon_logprimarymenu_pending);
				list.add(map);
			} else if (i == 1) {
				map.put("name", "完成日程");
				map.put("image", R.drawable.icon_logprimarymenu_finish);
				list.add(map);
			} else if (i == 2) {
				if (CalendarManageActivity.isOrgan) {
					map.put("name", "抄送日程");
					map.put("image", R.drawable.icon_logprimarymenu_copy);
					list.add(map);
				}
			}else if (i == 3) {
				if (CalendarManageActivity.isOrgan) {
					map.put("name", "会议通知");
					map.put("image", R.drawable.icon_logprimarymenu_meeting);
					list.add(map);
				}
			}

		}
		// This row is appended after the loop. Since the branch also requires isOrgan, rows 2 and
		// 3 are then present, so the warning row is always at position 4.
		if (warn_num > 0&&CalendarManageActivity.isOrgan) {
			map = new HashMap<String, Object>();
			if (warn_num > 0) {
				map.put("num", "(" + warn_num + ")");
			}
			map.put("name", "最新消息");
			map.put("image", R.drawable.icon_logprimarymenu_pendsin);
			list.add(map);
		}

		// The three keys bind to the icon, title and count views of each row. The AdapterListener
		// receives each row's position and view, and this code attaches the row's click handler
		// there.
		MySimpleAdapter firAdapter = new MySimpleAdapter(context, list,
				R.layout.calend_show_index_more_item, new String[] { "image",
						"name", "num" }, new int[] { R.id.image_show_more,
						R.id.tv_show_title, R.id.tv_show_title_num },
				new AdapterListener() {

					@Override
					public void addListener(final int position,
							View convertView, Object... param) {
						LinearLayout calendar_warn_shownum_line = (LinearLayout) convertView
								.findViewById(R.id.calendar_warn_shownum_line);
						final LinearLayout line_popwin = (LinearLayout) convertView
								.findViewById(R.id.calend_show_line);
						TextView view = (TextView) convertView
								.findViewById(R.id.tv_show_title);
						// The count line is shown on every row whenever warn_num is positive, not
						// only on the warning row.
						if (warn_num > 0) {
							calendar_warn_shownum_line
									.setVisibility(View.VISIBLE);
						} else {
							calendar_warn_shownum_line.setVisibility(View.GONE);
						}
						line_popwin.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The row is tinted, the popup closed and then the listener told,
								// so the listener runs after this popup is gone.
								line_popwin
										.setBackgroundResource(R.color.litghtbule);
								mPopupWindow.dismiss();
								dialog.showCalendar(position);

							}
						});
					}

				});
		lv1.setAdapter(firAdapter);

	}
	/**
	 * Shows three fixed rows at positions 0, 1 and 2, at the top-right below the anchor, and
	 * passes the clicked position to showRightCalendar. The context must be an Activity for the
	 * unit conversions.
	 */
	public static void showGroupPop(final View v, final Context context,
			ListenDialog listenDialog) {
		dialog = listenDialog;
		View popwindow = null;
		// 创建popwindow
		popwindow = LayoutInflater.from(context).inflate(
				R.layout.calend_show_more, null);
		final PopupWindow mPopupWindow = new PopupWindow(popwindow,
				LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		popwindow.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});
		System.out.println(" v.getHeight()   "+v.getHeight());
		popwindow.setFocusable(true);
		popwindow.setFocusableInTouchMode(true);

		mPopupWindow.setOutsideTouchable(true);
		int basewidth = Utility.dp2px((Activity) context, 0);
		// The offset here is 35 sp against 25 sp in showPopNoOrgan, so this menu sits lower under
		// the same anchor.
		int baseheight = v.getHeight() + Utility.sp2px((Activity) context, 35);
		mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, basewidth,
				baseheight);
		ListView lv1 = (ListView) popwindow
				.findViewById(R.id.merchant_pop_lv1);
		lv1.setItemsCanFocus(false);
		// 点击其他页面取消
		popwindow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});

		// 加载进列表
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		for (int i = 0; i < 3; i++) {
			map = new HashMap<String, Object>();

			if (i == 0) {
				map.put("name", "添加部门");
				list.add(map);
			} else if (i == 1) {
				map.put("name", "添加成员");
				list.add(map);
			} else{
				map.put("name", "批量邀请");
				list.add(map);
			}

		}
		MySimpleAdapter firAdapter = new MySimpleAdapter(context, list,
				R.layout.you_calend_show_more_item, new String[] { "name" },
				new int[] { R.id.tv_show_title }, new AdapterListener() {
					@Override
					public void addListener(final int position,
							View convertView, Object... param) {
						final LinearLayout line_popwin = (LinearLayout) convertView
								.findViewById(R.id.calend_show_line);
						line_popwin.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								line_popwin
										.setBackgroundResource(R.color.litghtbule);
								mPopupWindow.dismiss();
								dialog.showRightCalendar(position);
							}
						});
					}

				});
		lv1.setAdapter(firAdapter);

	}
	/**
	 * 显示弹出的popwindow
	 */
	public static void showPop(final View v, final Context context,
			ListenDialog listenDialog) {
		// Shows the left-aligned assist menu and reports clicks to showRightCalendar, the same
		// callback showGroupPop uses. With isOrgan true there are two rows and with isOrgan false
		// there are three. Position 1 names a different entry in each case, so the listener must
		// check isOrgan as well.
		dialog = listenDialog;
		View popwindow = null;
		// 创建popwindow
		popwindow = LayoutInflater.from(context).inflate(
				R.layout.calend_show_more, null);
		final PopupWindow mPopupWindow = new PopupWindow(popwindow,
				LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		popwindow.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});

		popwindow.setFocusable(true);
		popwindow.setFocusableInTouchMode(true);

		mPopupWindow.setOutsideTouchable(true);
		int basewidth = Utility.dp2px((Activity) context, 0);
		int baseheight = v.getHeight() + Utility.sp2px((Activity) context, 35);
		mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, basewidth,
				baseheight);
		ListView lv1 = (ListView) popwindow
				.findViewById(R.id.merchant_pop_lv1);
		lv1.setItemsCanFocus(false);
		// 点击其他页面取消
		popwindow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});

		// 加载进列表
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		for (int i = 0; i < 3; i++) {
			map = new HashMap<String, Object>();

			if (i == 0) {
				map.put("name", "搜索日程");

				map.put("image", R.drawable.icon_logassistmenu_search);
				list.add(map);
			} else if (i == 1) {
				if (CalendarManageActivity.isOrgan) {
					map.put("name", "日程统计");
					map.put("image", R.drawable.icon_logassistmenu_count);
					list.add(map);
				} else {
					map.put("name", "创建组织");
					map.put("image", R.drawable.icon_logassistmenu_founda);
					list.add(map);
				}

			} else {
				// Organisation users get no third row, so their list holds only positions 0 and 1.
				if (CalendarManageActivity.isOrgan) {
				} else {
					map.put("name", "我的日程");
					map.put("image", R.drawable.icon_logprimarymenu_mgray);
					list.add(map);
				}
			}

		}
		MySimpleAdapter firAdapter = new MySimpleAdapter(context, list,
				R.layout.calend_show_more_item, new String[] { "image", "name" },
				new int[] { R.id.image_show_more, R.id.tv_show_title },
				new AdapterListener() {
					@Override
					public void addListener(final int position,
							View convertView, Object... param) {
						final LinearLayout line_popwin = (LinearLayout) convertView
								.findViewById(R.id.calend_show_line);
						line_popwin.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								line_popwin
										.setBackgroundResource(R.color.litghtbule);
								mPopupWindow.dismiss();
								dialog.showRightCalendar(position);
							}
						});
					}

				});
		lv1.setAdapter(firAdapter);

	}
	/**
	 * 显示弹出的popwindow
	 */
	public static void showLeftPop(final View v, final Context context,
			ListenDialog listenDialog) {
		// Shows two fixed rows at the top-right below the anchor and reports the clicked position,
		// 0 or 1, to showLeftCalendar.
		dialog = listenDialog;
		View popwindow = null;
		// 创建popwindow
		popwindow = LayoutInflater.from(context).inflate(
				R.layout.calend_show_index_more, null);
		final PopupWindow mPopupWindow = new PopupWindow(popwindow,
				LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		popwindow.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});

		popwindow.setFocusable(true);
		popwindow.setFocusableInTouchMode(true);

		mPopupWindow.setOutsideTouchable(true);
		int basewidth = Utility.dp2px((Activity) context, 0);
		int baseheight = v.getHeight() + Utility.sp2px((Activity) context, 35);
		mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, basewidth,
				baseheight);
		ListView lv1 = (ListView) popwindow
				.findViewById(R.id.merchant_pop_lv1);
		lv1.setItemsCanFocus(false);
		// 点击其他页面取消
		popwindow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});

		// 加载进列表
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		for (int i = 0; i < 2; i++) {
			map = new HashMap<String, Object>();

			if (i == 0) {
				map.put("name", "发起日程");
				map.put("image", R.drawable.icon_logprimarymenu_mgray);
			} else if (i == 1) {
				map.put("name", "发起会议");
				map.put("image", R.drawable.icon_logprimarymenu_meeting);
			} 
			// The add sits outside the branches, so both rows are always added, each with a name
			// and an icon.
			list.add(map);
		}
		MySimpleAdapter firAdapter = new MySimpleAdapter(context, list,
				R.layout.calend_show_more_item, new String[] { "image", "name" },
				new int[] { R.id.image_show_more, R.id.tv_show_title },
				new AdapterListener() {
					@Override
					public void addListener(final int position,
							View convertView, Object... param) {
						final LinearLayout line_popwin = (LinearLayout) convertView
								.findViewById(R.id.calend_show_line);
						line_popwin.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								line_popwin
										.setBackgroundResource(R.color.litghtbule);
								mPopupWindow.dismiss();
								dialog.showLeftCalendar(position);
							}
						});
					}

				});
		lv1.setAdapter(firAdapter);

	}


	/**
	 * 显示弹出的popwindow
	 */
	public static void showSearch(final View v, final Context context,
								  ListenDialog listenDialog) {
		// Drops a two-row menu directly under the anchor with no offset and reports clicks through
		// ListenDialog.show. No unit conversion is done here, so this method has no Activity cast.
		dialog = listenDialog;
		View popwindow = null;
		// 创建popwindow
		popwindow = LayoutInflater.from(context).inflate(
				R.layout.calend_show_index_more, null);
		final PopupWindow mPopupWindow = new PopupWindow(popwindow,
				LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				true);


		popwindow.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});

		popwindow.setFocusable(true);
		popwindow.setFocusableInTouchMode(true);

		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAsDropDown(v, 0,0);
		ListView lv1 = (ListView) popwindow
				.findViewById(R.id.merchant_pop_lv1);
		lv1.setItemsCanFocus(false);
		// 点击其他页面取消
		popwindow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});

		// 加载进列表
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		for (int i = 0; i < 2; i++) {
			map = new HashMap<String, Object>();

			if (i == 0) {
				map.put("name", "日程安排");
			} else if (i == 1) {
				map.put("name", "会议通知");
			}
			list.add(map);
		}
		MySimpleAdapter firAdapter = new MySimpleAdapter(context, list,
				R.layout.calend_show_more_item, new String[] {  "name" },
				new int[] { R.id.tv_show_title },
				new AdapterListener() {
					@Override
					public void addListener(final int position,
											View convertView, Object... param) {
						final ImageView image_show_more = (ImageView) convertView
								.findViewById(R.id.image_show_more);
						final LinearLayout line_popwin = (LinearLayout) convertView
								.findViewById(R.id.calend_show_line);
								// The item layout has an icon slot, but these rows supply no image
								// key, so the slot is hidden rather than left blank.
								image_show_more.setVisibility(View.GONE);
						line_popwin.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								line_popwin
										.setBackgroundResource(R.color.litghtbule);
								mPopupWindow.dismiss();
								dialog.show(position);
							}
						});
					}

				});
		lv1.setAdapter(firAdapter);

	}
	/**
	 * Opens a full-screen date wheel seeded with selectDay's year, month and day. The chosen day
	 * goes back through listenDialog.showMonthTop: the confirm button passes 2 and the today
	 * button passes 1. Both buttons read the same wheel value, so the number tells the listener
	 * which button was pressed, not a different date. Cancel only dismisses.
	 */
	public static void showTopCalendarMonth(View v, final Context context, final ListenDialog listenDialog, Calendar selectDay){
		dialog=listenDialog;
		// Starts at the current time but is overwritten with the wheel's milliseconds before each
		// callback, so only the wheel value reaches the listener.
		final Calendar selectCalendar=Calendar.getInstance();
		// 创建popwindow
		View popwindow = LayoutInflater.from(context).inflate(
				R.layout.calendar_top_time_layout, null);
		final PopupWindow mPopupWindow = new PopupWindow(popwindow,
				LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				true);

		popwindow.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});

		popwindow.setFocusable(true);
		popwindow.setFocusableInTouchMode(true);

		mPopupWindow.setOutsideTouchable(true);
		// With MATCH_PARENT in both directions, the popup is placed from the anchor's bottom-left
		// corner downward.
		mPopupWindow.showAsDropDown(v, 0,0);
		popwindow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});
		LinearLayout timePicker1 = (LinearLayout) popwindow.findViewById(R.id.timePicker1);
		Button top_month_calcel_btn = (Button) popwindow.findViewById(R.id.top_month_calcel_btn);
		Button top_month_ok_btn = (Button) popwindow.findViewById(R.id.top_month_ok_btn);
		Button top_month_today_btn = (Button) popwindow.findViewById(R.id.top_month_today_btn);
		final WheelMain wheelMain = new WheelMain(timePicker1);
		// Calendar.MONTH is zero-based, so a selectDay in March passes 2, and WheelMain receives
		// that value unchanged.
		wheelMain.initDateTimePicker(selectDay.get(Calendar.YEAR),selectDay.get(Calendar.MONTH),selectDay.get(Calendar.DAY_OF_MONTH));
		top_month_calcel_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			mPopupWindow.dismiss();
			}
		});
		top_month_ok_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				selectCalendar.setTimeInMillis(wheelMain.getDayCalendar());
				// Uses the listenDialog argument rather than the shared dialog field, so a later
				// popup call cannot redirect this callback.
				listenDialog.showMonthTop(selectCalendar,2);
			}
		});
		top_month_today_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				selectCalendar.setTimeInMillis(wheelMain.getDayCalendar());
				listenDialog.showMonthTop(selectCalendar, 1);
			}
		});
	}
	public static boolean checkBrowser(String packName,Context context) {
		// 若此包名同时是某个任务的顶部与底部Activity则返回false，否则返回true
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 100 tasks are inspected, and the first match ends the scan with false; an empty
		// list gives true.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);

		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(
					packName) && info.baseActivity.getPackageName().equals(
					packName)) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Callbacks the popups report to: show from showSearch, showRightCalendar from showGroupPop
	 * and showPop, showLeftCalendar from showLeftPop, showCalendar from showPopNoOrgan, and
	 * showMonthTop from showTopCalendarMonth. Each int is the clicked row's list position, except
	 * showMonthTop's time, which is 2 for confirm and 1 for today.
	 */
	public static interface ListenDialog {
		public void show(int position);

		public void showRightCalendar(int position);

		public void showLeftCalendar(int position);

		public void showCalendar(int position);

		public void showMonthTop(Calendar calendar,int time);
	}
	/**
	 * Shows a three-button menu for creating an entry at oti_Milltime, a millisecond timestamp
	 * held as a decimal string. Each button stores that time in
	 * CalendarManageActivity.calNewOrMessageage and sets Utility.LOACTOIN_POSTION to 1. It then
	 * starts CalendarSendActivity with calend_type 1 or 2, or ReportSendActivity with 3, passing
	 * the timestamp under calendar and calendar1. A non-numeric oti_Milltime makes Long.valueOf
	 * throw on click, before any activity starts.
	 */
	public static void showPopNewCalendar(View v, final Context context,final String oti_Milltime,final int pos) {
		View popwindow = null;
		// 创建popwindow
		popwindow = LayoutInflater.from(context).inflate(
				R.layout.calendar_meet_send, null);
		final PopupWindow mPopupWindow = new PopupWindow(popwindow,
				LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		popwindow.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});

		popwindow.setFocusable(true);
		popwindow.setFocusableInTouchMode(true);

		mPopupWindow.setOutsideTouchable(true);
        // The negative y offset of 70 dp moves the popup up from the anchor's bottom edge, so it
        // overlaps the anchor.
        mPopupWindow.showAsDropDown(v, 0, -Utility.dp2px(context, 70));
		// 点击其他页面取消
		popwindow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});

		 // One Intent serves all three buttons. Each click sets the target class and all three
		 // extras again before starting.
		 final Intent intent=new Intent();
		Button calendar_new_send_btn = (Button) popwindow.findViewById(R.id.calendar_new_send_btn);
		Button meet_new_send_btn = (Button) popwindow.findViewById(R.id.meet_new_send_btn);
		Button report_new_send_btn = (Button) popwindow.findViewById(R.id.report_new_send_btn);

		// When pos is a multiple of 7 (0, 7, 14 and so on), the three buttons get these
		// backgrounds; for a pos such as 6 or 8 they keep the layout's defaults.
		if(pos%7==0){
			report_new_send_btn.setBackgroundResource(R.drawable.setting_list_top_button_low);
			calendar_new_send_btn.setBackgroundResource(R.drawable.setting_list_top_button_low);
			meet_new_send_btn.setBackgroundResource(R.drawable.setting_list_bottom_button);
		}
		calendar_new_send_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Utility.LOACTOIN_POSTION=1;
	 			CalendarManageActivity.calNewOrMessageage.setTimeInMillis(Long.valueOf(oti_Milltime));
				intent.setClass(context, CalendarSendActivity.class);
				intent.putExtra("calend_type",1);
				intent.putExtra("calendar",oti_Milltime);
				intent.putExtra("calendar1",oti_Milltime);
				context.startActivity(intent);
			}
		});
		meet_new_send_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Utility.LOACTOIN_POSTION=1;
				CalendarManageActivity.calNewOrMessageage.setTimeInMillis(Long.valueOf(oti_Milltime));
				intent.setClass(context, CalendarSendActivity.class);
				intent.putExtra("calend_type",2);
				intent.putExtra("calendar",oti_Milltime);
				intent.putExtra("calendar1",oti_Milltime);
				context.startActivity(intent);
			}
		});
		report_new_send_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Utility.LOACTOIN_POSTION=1;
				CalendarManageActivity.calNewOrMessageage.setTimeInMillis(Long.valueOf(oti_Milltime));
				intent.setClass(context, ReportSendActivity.class);
				intent.putExtra("calend_type",3);
				intent.putExtra("calendar",oti_Milltime);
				intent.putExtra("calendar1",oti_Milltime);
				context.startActivity(intent);
			}
		});

	}
	/**
	 * Adds a reminder banner across the bottom of the screen as a TYPE_PHONE overlay, which draws
	 * over other apps and so needs the system-alert-window permission. The banner shows alert, a
	 * type label from task_type, and a date and time built from time.
	 */
	public static void createFloatView(final  Context context, final String c_id,final String task_type,String alert,String time) {
		wmParams = new WindowManager.LayoutParams();
		// Inflating with the application context means the banner's views do not reference the
		// calling Activity.
		final  Context mContext=context.getApplicationContext();
        mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wmParams.type = LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		// FLAG_NOT_FOCUSABLE keeps key input going to the window underneath while the banner still
		// takes touches.
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		// BOTTOM|LEFT with x and y at 0 and full width pins every banner to the same spot, so
		// several shown at once overlap.
		wmParams.gravity =   Gravity.BOTTOM | Gravity.LEFT;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		final RelativeLayout mFloatLayout1 = (RelativeLayout) LayoutInflater.from(
				mContext).inflate(R.layout.warnset, null);
		final LinearLayout warn_date_line=(LinearLayout) mFloatLayout1.findViewById(R.id.warn_date_line);
		final LinearLayout warn_btn_line=(LinearLayout) mFloatLayout1.findViewById(R.id.warn_btn_line);
		final TextView warn_title_alert_tv=(TextView) mFloatLayout1.findViewById(R.id.warn_title_alert_tv);
		final TextView warn_type_tv=(TextView) mFloatLayout1.findViewById(R.id.warn_type_tv);
		TextView warn_date_tv=(TextView) mFloatLayout1.findViewById(R.id.warn_date_tv);
		warn_date_tv.setText(SendCalendarUtil.getDateCalendar(time)+" "+SendCalendarUtil.getTimeCalendar(time));
		warn_title_alert_tv.setText(alert);
        // Only "2" and "3" set a label; any other task_type keeps the layout's own text.
        if(task_type.equals("2")){
            warn_type_tv.setText("工作任务");
        }else if(task_type.equals("3")){
            warn_type_tv.setText("会议通知");
        }
		Button warn_look_btn=(Button)mFloatLayout1.findViewById(R.id.warn_look_btn);
		Button warn_time_btn=(Button)mFloatLayout1.findViewById(R.id.warn_time_btn);
		Button warn_delay5_btn=(Button)mFloatLayout1.findViewById(R.id.warn_delay5_btn);
		Button warn_delay10_btn=(Button)mFloatLayout1.findViewById(R.id.warn_delay10_btn);
		Button warn_delay30_btn=(Button)mFloatLayout1.findViewById(R.id.warn_delay30_btn);
		// At the cap, the banner is inflated and filled but never added, and no handlers are
		// attached.
		if(mFloatLayout.size()<5){
			mFloatLayout.add(mFloatLayout1);
			// get(size - 1) is the view appended on the line above, mFloatLayout1.
			mWindowManager.addView(mFloatLayout.get(mFloatLayout.size() - 1),
					wmParams);
			warn_look_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The look button only swaps which line is visible; the banner stays on screen
					// and in mFloatLayout.
					warn_btn_line.setVisibility(View.GONE);
					warn_date_line.setVisibility(View.VISIBLE);
				}
			});
			warn_time_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// These buttons take the overlay off the screen and out of mFloatLayout.
					mWindowManager.removeView(mFloatLayout1);
					mFloatLayout.remove(mFloatLayout1);
				}
			});
			warn_delay5_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mWindowManager.removeView(mFloatLayout1);
					mFloatLayout.remove(mFloatLayout1);
				}
			});
			warn_delay10_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mWindowManager.removeView(mFloatLayout1);
					mFloatLayout.remove(mFloatLayout1);
				}
			});
			warn_delay30_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mWindowManager.removeView(mFloatLayout1);
					mFloatLayout.remove(mFloatLayout1);
				}
			});
		}

	}
	/**
	 * 任务完成提醒
	 */
	public static void createDealFloatView(final  Context context,String alert) {
		// Adds a one-button completion banner with the same overlay settings and five-banner cap
		// as createFloatView. Its button removes the banner and then picks a destination. If no
		// task has this app's package as both its top and base activity, it sets is_WarnFinish and
		// opens LoadingActivity. Otherwise it opens LoginActivity only when LoginActivity.user is
		// null or its uid is -1.
		wmParams = new WindowManager.LayoutParams();
		final  Context mContext=context.getApplicationContext();
		mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wmParams.type = LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity =   Gravity.BOTTOM | Gravity.LEFT;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		final RelativeLayout mFloatLayout1 = (RelativeLayout) LayoutInflater.from(
				mContext).inflate(R.layout.warnset_deal, null);
		final TextView warn_title_alert_tv=(TextView) mFloatLayout1.findViewById(R.id.warn_title_alert_tv);
		Button warn_time_btn=(Button)mFloatLayout1.findViewById(R.id.warn_time_btn);
		warn_title_alert_tv.setText(alert);
		if(mFloatLayout.size()<5){
			mFloatLayout.add(mFloatLayout1);
			// The listener is attached before addView; it cannot fire until the view is on screen,
			// so the order is harmless.
			warn_time_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					// A true result leads to LoadingActivity; false leads to the login check
					// below.
					if(checkBrowser("com.mobile.netcoc.mobchat",context)){
						mWindowManager.removeView(mFloatLayout1);
						mFloatLayout.remove(mFloatLayout1);
						is_WarnFinish=true;
						intent.setClass(context, LoadingActivity.class);
						// FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a
						// context that is not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}else{
						if (mFloatLayout1 != null){
							mWindowManager.removeView(mFloatLayout1);
							mFloatLayout.remove(mFloatLayout1);
						}
						// A user with uid -1 is treated like no user, and both open LoginActivity.
						// Any other uid opens nothing, so the click only closes the banner.
						if(LoginActivity.user!=null){
							if(LoginActivity.user.uid==-1){
								intent.setClass(context, LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						}else{
							intent.setClass(context, LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}

					}


				}
			});
			mWindowManager.addView(mFloatLayout.get(mFloatLayout.size() - 1),
					wmParams);
		}
	}
	/**
	 * 任务完成提醒
	 */
	public static void createSendFloatView(final  Context context, final String eventbsid,String tasktype,String alert) {
		// Same banner, cap and click flow as createDealFloatView, except that the button leaves
		// is_WarnFinish unchanged.
		wmParams = new WindowManager.LayoutParams();
		final  Context mContext=context.getApplicationContext();
		mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wmParams.type = LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity =   Gravity.BOTTOM | Gravity.LEFT;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		final RelativeLayout mFloatLayout1 = (RelativeLayout) LayoutInflater.from(
				mContext).inflate(R.layout.warnset_deal, null);
		final TextView warn_title_alert_tv=(TextView) mFloatLayout1.findViewById(R.id.warn_title_alert_tv);
		Button warn_time_btn=(Button)mFloatLayout1.findViewById(R.id.warn_time_btn);
		warn_title_alert_tv.setText(alert);
		if(mFloatLayout.size()<5){
			mFloatLayout.add(mFloatLayout1);
			warn_time_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					if(checkBrowser("com.mobile.netcoc.mobchat",context)){
						mWindowManager.removeView(mFloatLayout1);
						mFloatLayout.remove(mFloatLayout1);
						intent.setClass(context, LoadingActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}else{
						if (mFloatLayout1 != null){
							mWindowManager.removeView(mFloatLayout1);
							mFloatLayout.remove(mFloatLayout1);
						}
						if(LoginActivity.user!=null){
							if(LoginActivity.user.uid==-1){
								intent.setClass(context, LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						}else{
							intent.setClass(context, LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}

					}


				}
			});
			mWindowManager.addView(mFloatLayout.get(mFloatLayout.size() - 1),
					wmParams);
		}
	}
}
