/*
 * Shows a month grid above an expandable list of days, with both built from local database
 * queries. onCreate calls initFindView, which builds the grid through UpdateStartDateForMonth and
 * generateContentView, wires the list and loads a first 15-day block; repuestNwework then
 * recomputes that window and reloads it. The fields calToday1 and calToday2 bound the window,
 * while pullDown, count_pull and count_low drive paging. onRefresh prepends earlier blocks and
 * onMore appends later ones; both go through addLocalData, which posts to mUIHandler to refresh
 * the adapter and scroll. Grid swipes change the month, taps select a day and re-centre the list
 * on it, and static flags in Utility decide how the list reloads after other screens return.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechUser;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.more.HostCreatGroupActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.CalendarGridView;
import com.mobile.netcoc.mobchat.adapter.CalendarGridViewAdapter;
import com.mobile.netcoc.mobchat.adapter.ConSimleAdpter;
import com.mobile.netcoc.mobchat.common.bean.CalendarDay;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.report.db.ZZQueryReportDB;
import com.mobile.netcoc.mobchat.common.interfac.ICalendarManage;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.common.util.WebImageView.ImageListener;
import com.mobile.netcoc.mobchat.custom.CalendarMyDialog;
import com.mobile.netcoc.mobchat.custom.CalendarMyDialog.ListenDialog;
import com.mobile.netcoc.mobchat.custom.PullDownView;
import com.mobile.netcoc.mobchat.custom.PullDownView.OnPullDownListener;
import com.mobile.netcoc.mobchat.database.CalendarSQLManager;
import com.mobile.netcoc.mobchat.zzother.ZZMessageUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click, touch, pull-down, image and dialog listener, so the views wired in
 * initFindView and the month dialog call straight back into the methods below.
 */
public class CalendarManageActivity extends Activity implements OnClickListener,
		ImageListener, OnPullDownListener, OnTouchListener,
		ISendUpdateBroadcast, ICalendarManage, ListenDialog {
	/**
	 * Built near the end of initFindView; onTouch forwards grid touches to it, so it stays null
	 * until then.
	 */
	private GestureDetector mGesture = null;
	private ViewFlipper viewFlipper;
	/**
	 * gAdapter drives the shown month (gView2), gAdapter1 the month before and gAdapter3 the month
	 * after; all three are replaced each time CreateGirdView runs.
	 */
	private CalendarGridViewAdapter gAdapter, gAdapter1, gAdapter3;
	/**
	 * Pixel and pixel-per-second limits read by GestureListener.onFling to tell a swipe from a tap
	 * or drift.
	 */
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MAX_OFF_PATH = 350;
	private static final int SWIPE_THRESHOLD_VELOCITY = 60;
	/**
	 * True while a grid day is selected; a tap toggles it, an upward list drag clears it, and
	 * every adapter receives it.
	 */
	private boolean bIsSelection = false;
	// Parameter
	private Calendar calStartDate = Calendar.getInstance();
	/**
	 * Date last tapped in the grid; the adapters draw it as selected, and getCalendarStartDate
	 * starts the grid on it unless its millis are 0.
	 */
	private Calendar calSelected = Calendar.getInstance();// Selected date
	/**
	 * Reset to the current time in getCalendarStartDate and used by setToDayViewItem to jump back
	 * to today.
	 */
	private Calendar calToday = Calendar.getInstance();// Today
	/**
	 * Filled from the tapped cell's Date and compared with calSelected using Calendar.equals,
	 * which also compares the calendar settings, not just the instant.
	 */
	private Calendar calCurrentSelected = Calendar.getInstance();// Tap on the
																	// date
	private int iMonthViewCurrentMonth = 0;
	/**
	 * Kept in step with calStartDate; setPrevViewItem and setNextViewItem wrap the month within
	 * 0..11 and carry the change into the year.
	 */
	private int iMonthViewCurrentYear = 0;
	/**
	 * First weekday given to calToday and calStartDate; UpdateStartDateForMonth uses its own local
	 * Monday value instead.
	 */
	private int iFirstDayOfWeek = Calendar.MONDAY;
	/**
	 * 0 after a plain reload, otherwise the value copied from Utility.LOACTOIN_POSTION; the
	 * WHAT_QUERY_MORE case uses it to choose between selecting group 6 and one of its children.
	 */
	private int return_type = 0;
	/**
	 * True from the moment a pull-down block is prepended until WHAT_DID_REFRESH has been handled;
	 * finishScroll ignores scroll positions meanwhile, because the group indices are shifting.
	 */
	private boolean isPull = false;
	/**
	 * Static so it outlives the instance: onPause stores the first visible day here, and
	 * repuestNwework centres the window on it after a return from another screen.
	 */
	public static Calendar calNewOrMessageage = Calendar.getInstance();// Get the
																		// time
																		// after
																		// a
																		// message
	public static boolean isOrgan = false;// Whether the user belongs to a company

	/**
	 * Taken from mPullDownView; each group is one CalendarDay entry in calendarDays.
	 */
	private ExpandableListView daything_listview;

	private Button btn_submit;

	private TextView calendar_notread_tv;
	private LinearLayout calendar_notread_line, relative_center_calendar,calendar_low_state_line;

	private PullDownView mPullDownView;
	private Button btn_back;
	private TextView Top_Date;
	private Button btn_pre_month = null;
	private Button btn_next_month = null;
	private RelativeLayout rela_mainLayout;
	private LinearLayout mainLayout = null;

	/**
	 * The flipper and all three grids share this id, and the 1 px divider in generateContentView
	 * is placed BELOW it.
	 */
	private static final int calLayoutID = 55;
	private static final int mainLayoutID = 88;

	/**
	 * Set in onCreate before initFindView, because CreateGirdView builds the grids with this
	 * context.
	 */
	public static CalendarManageActivity activity;
	public static int screenWidth;
	public static int screenHight;
	

	private GridView gView1, gView2, gView3;
	private TextView show_organ_tv;
	/**
	 * Fixed when the activity is constructed; showMonthTop returns to this instant when the dialog
	 * asks for today.
	 */
	public Calendar calTodayTime = Calendar.getInstance();// If the calendar
															// daily what.
	public Calendar calTodays = Calendar.getInstance();// The current pop-up
														// calendar, time calendar
														// is showing the
														// beginning of the
														// second week
	public Calendar calToday1 = Calendar.getInstance();
	/**
	 * Seven days after calTodays; onMore counts forward from it to place each appended block.
	 */
	public Calendar calToday2 = Calendar.getInstance();
	/**
	 * Anchor of the block for pull modes 2 and 3; getNoWorkCurrentTime passes it to addLocalData,
	 * and in mode 2 addLocalData moves it forward by 15 days.
	 */
	public Calendar calToday3 = Calendar.getInstance();
	/**
	 * Set in onRefresh and onMore as the far end of the block that calToday3 starts.
	 */
	public Calendar calToday4 = Calendar.getInstance();

	/**
	 * Shared by reference with ConSimleAdpter, so each change must be followed by
	 * notifyDataSetChanged. A day with several stored entries contributes several groups.
	 */
	private List<CalendarDay> calendarDays = new ArrayList<CalendarDay>();//The data source

	/**
	 * Only assigned in ToGetCurrentTime.
	 */
	private List<CalendarDayItem> calendarDayItems;


	private ConSimleAdpter conSimleAdpter;//Source

	/**
	 * Handed to CalendarNoReadManageActivity as the "read_count" extra.
	 */
	private ArrayList<Integer> list_read = new ArrayList<Integer>();//Announcement calendar for the month read

	private int pullDown = 1;//1 initial load, 2 pull-down refresh (earlier days), 3 load more (later days)

	/**
	 * Start at 1 and 0; each pull-down adds one to count_pull and each load-more adds one to
	 * count_low, and the block offsets multiply by them. Two pull-downs leave count_pull at 3.
	 */
	private int count_pull = 1;
	private int count_low = 0;

	/**
	 * Loaded in initFindView, and each one has animationListener attached, so a month flip
	 * rebuilds the grids when it ends.
	 */
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private Animation slideTopIn;
	private Animation slideTopOut;
	private Animation slideBottomIn;
	private Animation slideBottomOut;

	
	/**
	 * Message codes for mUIHandler: initial load, prepend finished, append finished, and first
	 * block of a reload ready.
	 */
	private final static int WHAT_DID_LOAD_DATA = 0;
	private final static int WHAT_DID_REFRESH = WHAT_DID_LOAD_DATA + 1;
	private final static int WHAT_DID_MORE = WHAT_DID_REFRESH + 1;
	private final static int WHAT_QUERY_MORE = WHAT_DID_MORE + 1;
	/**
	 * Shared by every flip animation; when one ends, CreateGirdView rebuilds the three grids
	 * around the new calStartDate. The in and out animations both fire this, so one flip can
	 * rebuild twice.
	 */
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			CreateGirdView();
		}
	};

	/**
	 * A Handler made without a Looper binds to the thread that constructs the activity (the main
	 * thread), so posted refreshes and scrolls run after the current load call returns.
	 */
	private Handler mUIHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Fifteen days were just placed at the front, so with one entry per day group 14 is
			// the last new day; selecting it keeps the rows the user was looking at in view.
			case WHAT_DID_REFRESH:
				conSimleAdpter.notifyDataSetChanged();
				conSimleAdpter
						.onGroupExpanded(calendarDays.size());
                if(calendarDays.size()>0){
                	daything_listview.setSelectedGroup(14);
                }
				isPull = false;
				break;
			case WHAT_DID_MORE:
				conSimleAdpter.notifyDataSetChanged();
				conSimleAdpter
						.onGroupExpanded(calendarDays.size());
				break;
			case WHAT_DID_LOAD_DATA:
				if (msg.obj != null) {
					conSimleAdpter.notifyDataSetChanged();
				}
				break;
			// The first block starts the day after calToday1, which is 7 days before the anchor,
			// so with one entry per day group 6 is the anchor day. If calTodays is the 20th, the
			// groups run from the 14th and group 6 is the 20th.
			case WHAT_QUERY_MORE:

				if (calendarDays.size() > 0) {
					conSimleAdpter
							.notifyDataSetChanged();
					conSimleAdpter.onGroupExpanded(calendarDays.size());
					if (return_type == 0 || return_type == 1
							|| return_type == 3) {
						// Return types 0, 1 and 3 select the whole group; any other type selects
						// child Utility.LOACTION_CHILD of that group.
						daything_listview.setSelectedGroup(6);		
					} else {
						daything_listview.setSelectedChild(6, Utility.LOACTION_CHILD, true);
					}
				} 
				break;
			default:
				break;
			}
		};
	};


	/**
	 * Receives touches from the three grids only, because CreateGirdView registers this activity
	 * on them; the detector's result decides whether the touch is consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent even) {
		return mGesture.onTouchEvent(even);
	}

	/**
	 * Rebuilds the flipper with three grids: the current month marked with the days that have
	 * entries, plus the month before and the month after.
	 */
	private void CreateGirdView() {
		Calendar tempSelected1 = Calendar.getInstance();
		Calendar tempSelected2 = Calendar.getInstance();
		Calendar tempSelected3 = Calendar.getInstance();
		// Each grid gets its own copy, so adding months below never moves calStartDate itself.
		tempSelected1.setTime(calStartDate.getTime());
		tempSelected2.setTime(calStartDate.getTime());
		tempSelected3.setTime(calStartDate.getTime());
		gView1 = new CalendarGridView(activity);
		tempSelected1.add(Calendar.MONTH, -1);
		gAdapter1 = new CalendarGridViewAdapter(this, bIsSelection, tempSelected1);
		gView1.setAdapter(gAdapter1);
		gView1.setId(calLayoutID);
		gView2 = new CalendarGridView(activity);
		// Only the shown month is queried for the days that hold entries; the neighbouring grids
		// are built without that list.
		List<String> day_every=CalendarSQLManager.findMonthTimeContainInfo(this, calStartDate);
		gAdapter = new CalendarGridViewAdapter(this, bIsSelection,tempSelected2,day_every);
		gView2.setAdapter(gAdapter);
		gView2.setId(calLayoutID);
		gView3 = new CalendarGridView(activity);
		tempSelected3.add(Calendar.MONTH, +1);
		gAdapter3 = new CalendarGridViewAdapter(this, bIsSelection, tempSelected3);
		gView3.setAdapter(gAdapter3);
		gView3.setId(calLayoutID);
	
		
		gView2.setOnTouchListener(this);
		gView1.setOnTouchListener(this);
		gView3.setOnTouchListener(this);
		// Clears the previous grids so the flipper always holds exactly three children.
		if (viewFlipper.getChildCount() != 0) {
			viewFlipper.removeAllViews();
		}
	
		// The order is current, next, previous: showNext reveals the next month, and showPrevious
		// wraps round to the last child, the previous month. The rebuild after the animation puts
		// the current month first again.
		viewFlipper.addView(gView2);
		viewFlipper.addView(gView3);
		viewFlipper.addView(gView1);
		// The title reads year, a dash, then the 1-based month without padding, so March shows a
		// month part of 3.
		String s = new StringBuilder().append(calStartDate.get(Calendar.YEAR))
				.append("-").append(calStartDate.get(Calendar.MONTH) + 1)
				.toString();
		Top_Date.setText(s);
		
	}

	/**
	 * Builds a RelativeLayout holding the flipper with a 1 px divider under it. It has to run
	 * after initFindView has found Top_Date, because CreateGirdView sets its text.
	 */
	private View generateContentView() {
		viewFlipper = new ViewFlipper(this);
		viewFlipper.setId(calLayoutID);
		rela_mainLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams params_main = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rela_mainLayout.setLayoutParams(params_main);
		rela_mainLayout.setId(mainLayoutID);
		rela_mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Resets calStartDate from calSelected, or from now, before the first grids are made.
		calStartDate = getCalendarStartDate();

		CreateGirdView();

		RelativeLayout.LayoutParams params_cal = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		rela_mainLayout.addView(viewFlipper, params_cal);

		LinearLayout br = new LinearLayout(this);
		RelativeLayout.LayoutParams params_br = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		params_br.addRule(RelativeLayout.BELOW, calLayoutID);
		br.setBackgroundColor(getResources().getColor(R.color.bg_color));
		rela_mainLayout.addView(br, params_br);

		return rela_mainLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// Lock
																			// the
																			// horizontal
																			// and
																			// vertical
																			// screen
		activity = this;
		screenWidth = Utility.getPixWidth(activity);
		screenHight =Utility.getPixHight(activity);
		
		setContentView(R.layout.calendar_main);

		BaseActivity.addActivity(this, this);//Add an activity
		initFindView();

		// Logs in to the speech service with the app id string from resources; the listener
		// ignores every callback.
		SpeechUser.getUser().login(
				CalendarManageActivity.this,
				null,
				null,
				"appid=" + getString(R.string.app_id),
				listener);

		
		// A companyid that is neither "0" nor empty marks an organization user. Its number goes
		// into MoreContants.isGroupMananger; if parsing fails, the previous value stays.
		if (LoginActivity.user != null) {
			if (!LoginActivity.user.companyid
					.equals("0") && !LoginActivity.user.companyid.equals("")) {// 商户
				calendar_low_state_line.setVisibility(View.VISIBLE);
				try {
					MoreContants.isGroupMananger = Integer
							.parseInt(LoginActivity.user.companyid);
				} catch (Exception e) {

				}
				calendar_low_state_line.setVisibility(View.VISIBLE);
				isOrgan = true;
			} else {
				calendar_low_state_line.setVisibility(View.VISIBLE);
				// A personal user whose uid_creat is "2" is sent to the prompt for creating an
				// organization.
				if (LoginActivity.user.uid_creat
						.equals("2")) {
					Intent intent = new Intent();//Prompt to create an organization
					intent.setClass(this, CalendarCreatOrganPrompt.class);
					startActivity(intent);
				}
				MoreContants.isGroupMananger = 0;
				isOrgan = false;
			}
			initOrgan();
		}
		startService(new Intent(this, MoreContants.class));
		repuestNwework();

	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.TAB_CUTTERT = 4;
        
		int postion = getGrouppostion(daything_listview.getFirstVisiblePosition(), calendarDays);
		calNewOrMessageage.setTimeInMillis(Long
				.valueOf(calendarDays.get(postion).oti_Milltime));
		
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		repuestNwework();
		Utility.TAB_CUTTERT = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Utility.TAB_CUTTERT != 0 && Utility.LOACTOIN_POSTION != 4) {// The affairs, meetings, reports to the pop-up pages, refesh local data
			repuestNwework();
			Utility.TAB_CUTTERT = 0;
		}
		// The stored talk type and id are applied once through ZZMessageUtil and then cleared.
		if (MoreContants.LAST_TALKTYPE != null) {
			ZZMessageUtil.setLastTime(MoreContants.LAST_TALKTYPE,
					MoreContants.LAST_TALKID);
			MoreContants.LAST_TALKTYPE = null;
			MoreContants.LAST_TALKID = null;
			
		}
	}

	/**
	 * Picks the window centre and reloads. Because the condition also needs TAB_CUTTERT == 0, the
	 * first branch is taken only when TAB_CUTTERT is 0, count_pull is 1, count_low is 0 and
	 * LOACTOIN_POSTION is not 1, 2 or 3.
	 */
	private void repuestNwework() {
		initOrgan();//Organization
		 pullDown = 1;//Tag down
		if ((count_pull == 1 && count_low == 0 && Utility.LOACTOIN_POSTION != 1
				&& Utility.LOACTOIN_POSTION != 2
				&& Utility.LOACTOIN_POSTION != 3 ||

		Utility.TAB_CUTTERT != 0) && Utility.TAB_CUTTERT == 0) {
			return_type = 0;
			calToday1.setTime(calTodays.getTime());
			// Lenient Calendar normalises out-of-range days, so on the 3rd, setting day -4 lands
			// exactly 7 days earlier in the month before.
			calToday1.set(Calendar.DAY_OF_MONTH, calTodays.get(Calendar.DAY_OF_MONTH) - 7);
			calToday2.setTime(calTodays.getTime());
			calToday2.set(Calendar.DAY_OF_MONTH, calTodays.get(Calendar.DAY_OF_MONTH) + 7);
		} else {
			// Get the pop-up page jumped to receive and display the type of business (which is used to locate to different modules
			return_type = Utility.LOACTOIN_POSTION;
			// The position is consumed here, so a later reload falls back to the first branch
			// unless it is set again.
			Utility.LOACTOIN_POSTION = 0;
			count_pull = 1;
			count_low = 0;
			calToday1.setTimeInMillis(calNewOrMessageage.getTimeInMillis());
			calToday2.setTimeInMillis(calNewOrMessageage.getTimeInMillis());
			calToday1.set(Calendar.DAY_OF_MONTH, calNewOrMessageage.get(Calendar.DAY_OF_MONTH) - 7);
			calToday2.set(Calendar.DAY_OF_MONTH, calNewOrMessageage.get(Calendar.DAY_OF_MONTH) + 7);
		}

		getNoWorkCurrentTime(1);
	}

	/**
	 * Loads the local data for the current pull state
	 */
	public void getNoWorkCurrentTime(int type_network) {

		if (pullDown == 1) {
			calendarDays.clear();
			addLocalData(calToday1,pullDown);
		} else if (pullDown == 2) {
			addLocalData(calToday3,pullDown);
		}else if(pullDown == 3){
			addLocalData(calToday3,pullDown);
		}
	}

	/**
	 * Ends the PullDownView refresh and posts WHAT_DID_REFRESH; the handler does not read obj for
	 * that message.
	 */
	private void pulldownRefesh() {
		mPullDownView.RefreshComplete();
		Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
		msg.obj = "After refresh " + System.currentTimeMillis();
		msg.sendToTarget();
	}

	/**
	 * Ends the PullDownView load-more and posts WHAT_DID_MORE so the adapter redraws.
	 */
	private void pullmoreRefesh() {
		mPullDownView.notifyDidMore();
		Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
		msg.obj = "After more " + System.currentTimeMillis();
		msg.sendToTarget();
	}

	/**
	 * Finds views, wires the list, grid, animations and touch handling, then loads the first
	 * block. Top_Date must be found before UpdateStartDateForMonth, and the adapter set before the
	 * first load.
	 */
	private void initFindView() {

		calendar_notread_tv = (TextView) findViewById(R.id.calendar_notread_tv);// Number
																				// to
																				// read
		calendar_notread_line = (LinearLayout) findViewById(R.id.calendar_notread_line);// Relative
																							// layout
																							// of
																							// the
																							// number
																							// to
																							// be
																							// read
		relative_center_calendar = (LinearLayout) findViewById(R.id.relative_center_calendar);//The middle part of the 
		calendar_low_state_line= (LinearLayout) findViewById(R.id.calendar_low_state_line);//The lowest part of the 
		btn_submit = (Button) findViewById(R.id.btn_submit);//Submit
		show_organ_tv = (TextView) findViewById(R.id.show_organ_tv);
		ImageView mill_line = (ImageView) findViewById(R.id.submit_image1);
		mill_line.setBackgroundResource(R.drawable.icon_dash);

		mainLayout = (LinearLayout) this.findViewById(R.id.line_calendar);
		btn_back = (Button) findViewById(R.id.btn_back);

		mPullDownView = (PullDownView) findViewById(R.id.daything_listview);
		mPullDownView.setOnPullDownListener(this);
		daything_listview = mPullDownView.getListView();
        // The adapter keeps the calendarDays list itself, so later additions show up after
        // notifyDataSetChanged.
        conSimleAdpter=new ConSimleAdpter(this, calendarDays,daything_listview);
		daything_listview.setGroupIndicator(null);
		daything_listview.setDivider(null);
		daything_listview.setAdapter(conSimleAdpter);
		// Enable auto fetch more listener, auto implemented load more when
		// scroll bottom.
		mPullDownView.enableAutoFetchMore(true, 1);// Is support the drop-down,
													// did you follow the screen
		mPullDownView.setShowFooter();
		mPullDownView.setShowHeader();

		btn_pre_month = (Button) findViewById(R.id.btn_pre_month);
		btn_next_month = (Button) findViewById(R.id.btn_next_month);
		Top_Date = (TextView) findViewById(R.id.Top_Date);

		btn_pre_month.setOnClickListener(this);
		btn_next_month.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		relative_center_calendar.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		calendar_notread_line.setOnClickListener(this);
		
		// Moves calStartDate to the 1st of its month and sets the grid row of the original day
		// before the grid is built.
		UpdateStartDateForMonth();
		mainLayout.addView(generateContentView());//Date of the week

		// previous slide of the view
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		// previous slide out of the view
		slideLeftOut = AnimationUtils
				.loadAnimation(this, R.anim.slide_left_out);
		// next page on the slide in
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		// next page left the slide
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);
		// Slide the view up
		slideTopIn = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
		// Sliding out on top of the view
		slideTopOut = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
		// Slide the view up
		slideBottomIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_bottom_in);
		// Sliding out on top of the view
		slideBottomOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_bottom_out);
		slideLeftIn.setAnimationListener(animationListener);
		slideLeftOut.setAnimationListener(animationListener);
		slideRightIn.setAnimationListener(animationListener);
		slideRightOut.setAnimationListener(animationListener);

		slideTopIn.setAnimationListener(animationListener);
		slideTopOut.setAnimationListener(animationListener);
		slideBottomIn.setAnimationListener(animationListener);
		slideBottomOut.setAnimationListener(animationListener);
		mGesture = new GestureDetector(this, new GestureListener());

		// Returning true consumes group taps, so tapping a day header never collapses or expands
		// it.
		daything_listview
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition,
							long id) {
						return true;
					}
				});

		Top_Date.setOnClickListener(new OnClickListener() {// Top time button to
															// switch

			@Override
			public void onClick(View v) {
				CalendarMyDialog.showTopCalendarMonth(v,
						CalendarManageActivity.this,
						CalendarManageActivity.this, calTodays);
			}
		});
		
		// The same ±7 day window around calTodays that repuestNwework's first branch uses.
		calToday1.setTime(calTodays.getTime());
		calToday1.set(Calendar.DAY_OF_MONTH, calTodays.get(Calendar.DAY_OF_MONTH) - 7);
		calToday2.setTime(calTodays.getTime());
		calToday2.set(Calendar.DAY_OF_MONTH, calTodays.get(Calendar.DAY_OF_MONTH) + 7);

		// An upward drag of more than 10 px while a day is selected clears the selection and
		// redraws all three grids. The return value is the selection state at the start of the
		// event, so events are consumed while it was on, and scrolling resumes once it is off.
		daything_listview.setOnTouchListener(new OnTouchListener() {

			private float startY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isParent = bIsSelection;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startY = event.getY();

					break;
				case MotionEvent.ACTION_MOVE:
					float movey = event.getY();

					if (startY - movey > 10) {
						if (bIsSelection) {
							bIsSelection = false;
							Calendar tempSelected1 = Calendar.getInstance();
							Calendar tempSelected2 = Calendar.getInstance();
							Calendar tempSelected3 = Calendar.getInstance();
							tempSelected1.setTime(calStartDate.getTime());
							tempSelected2.setTime(calStartDate.getTime());
							tempSelected3.setTime(calStartDate.getTime());
							tempSelected1.add(Calendar.MONTH, -1);
							tempSelected3.add(Calendar.MONTH, +1);
							List<String> day_every=CalendarSQLManager.findMonthTimeContainInfo(CalendarManageActivity.this, calStartDate);
							gAdapter.setSelectedDate(tempSelected2, calSelected,bIsSelection, CalendarGridViewAdapter.lineNum,day_every);
							gAdapter.notifyDataSetChanged();
							gAdapter1.setSelectedDate(tempSelected1, calSelected,bIsSelection, CalendarGridViewAdapter.lineNum);
							gAdapter1.notifyDataSetChanged();
							gAdapter3.setSelectedDate(tempSelected3, calSelected,bIsSelection, CalendarGridViewAdapter.lineNum);
							gAdapter3.notifyDataSetChanged();
						}
					}

					break;
				case MotionEvent.ACTION_UP:

					break;
				}
				return isParent;
			}
		});


		 getNoWorkCurrentTime(1);

	}

	/**
	 * The two menu buttons open CalendarPopActivity with request code 100, and its choice comes
	 * back through onActivityResult. isOrgan chooses between the organization and personal menu
	 * types.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.relative_center_calendar:// Query
			intent.setClass(this, CalendarPopActivity.class);
			if (isOrgan) {
				intent.putExtra("poptype", CalendarPopActivity.CALENDAR_CENTER_INDEX);
			} else {
				intent.putExtra("poptype", CalendarPopActivity.CALENDAR_NO_CENTER_INDEX);
			}
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_back:
			intent.setClass(this, CalendarPopActivity.class);
			if (isOrgan) {
				intent.putExtra("poptype", CalendarPopActivity.CALENDAR_INDEX_RIGHT_INDEX);
			} else {
				intent.putExtra("poptype", CalendarPopActivity.CALENDAR_NO_INDEX_RIGHT_INDEX);
			}
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_pre_month:
			setPrevViewItem(1);

			break;

		case R.id.btn_next_month:
			setNextViewItem(1);

			break;

		case R.id.calendar_notread_line:
			// The unread page opens only with a network connection; otherwise a toast asks the
			// user to check the network.
			if (Utility
					.isNetworkAvailable(this)) {
				intent.setClass(this, CalendarNoReadManageActivity.class);
				intent.putIntegerArrayListExtra("read_count",list_read);
				startActivity(intent);
			} else {
				UtilTools.ShowToast(this, "请检查网络");
			}

			break;

		}

	}
	/**
	 * Re-centres the ±7 day window on calTodays and reloads; callers set calTodays first.
	 */
	private void setDateTime() {
		calToday1.setTimeInMillis(calTodays.getTimeInMillis());// The current
																// display of
																// the first date
		calToday2.setTimeInMillis(calTodays.getTimeInMillis());
		calToday1.set(Calendar.DAY_OF_MONTH, calTodays.get(Calendar.DAY_OF_MONTH) - 7);// The
																						// current
																						// display
																						// is
																						// earlier
																						// than
																						// 7
																						// local
																						// data
																						// days
		calToday2.set(Calendar.DAY_OF_MONTH, calTodays.get(Calendar.DAY_OF_MONTH) + 7);
		getNoWorkCurrentTime(1);

	}

	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
		if (bm != null) {
			im.setImageBitmap(bm);
		} else {

			im.setImageResource(R.drawable.avatar_small);
		}
	}

	@Override
	public void onRefresh() {// Drop-down refesh
		pullDown = 2;
		count_pull++;
		calToday3.setTimeInMillis(calToday1.getTimeInMillis());
		calToday4.setTimeInMillis(calToday1.getTimeInMillis());
		calToday3.add(Calendar.DATE, count_pull * (-15));
		calToday4.add(Calendar.DATE, (count_pull - 1) * (-15));
		getNoWorkCurrentTime(1);
	}

	@Override
	public void onMore() {
		pullDown=3;
		count_low++;
		calToday3.setTimeInMillis(calToday2.getTimeInMillis());
		calToday4.setTimeInMillis(calToday2.getTimeInMillis());
		calToday3.add(Calendar.DATE, (count_low - 1) * 15 + 1);
		calToday4.add(Calendar.DATE, (count_low) * 15);
		getNoWorkCurrentTime(1);
	}

	/**
	 * A first press of back, not a key repeat, shows the exit dialog through Utility and consumes
	 * the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog_exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void dialog_exit() {
		Utility.dialog_exit(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Builds date strings from 1 to 15 days after calendar_new, then queries the database and
	 * passes the result through ZZQueryReportDB.query. In mode 1 with calToday1 on the 13th, the
	 * query covers the 14th to the 28th.
	 */
	private void addLocalData(Calendar calendar_new,int pullDown) {
		Calendar short_calendar = Calendar.getInstance();
		short_calendar.setTimeInMillis(calendar_new.getTimeInMillis());
		short_calendar.add(Calendar.DATE, 1);
		String oti_time=CalendarUtil.getTodayStr(short_calendar.getTimeInMillis());
		short_calendar.add(Calendar.DATE,14);
		String end_time=CalendarUtil.getTodayStr(short_calendar.getTimeInMillis());
		
		String now_time ="";
		List<CalendarDay> data_calend ;
		
		switch(pullDown){
		case 1:
			data_calend =CalendarSQLManager.findTimeContainInfo(this,oti_time,end_time,calendar_new);//Query the local data
			
			data_calend=ZZQueryReportDB.query(data_calend, calendar_new);
			
			addInitCalendarData(calendar_new, data_calend, now_time);
			break;
		case 2:
			data_calend =CalendarSQLManager.findTimeContainInfo(this,oti_time,end_time,short_calendar);
			
			// Moves the caller's calendar (calToday3) forward 15 days; onRefresh recomputes
			// calToday3 each time, so this does not pile up across pulls.
			calendar_new.add(Calendar.DATE,15);
			data_calend=ZZQueryReportDB.query(data_calend, calendar_new);
			addPullCalendarData(short_calendar, data_calend, now_time);
			break;
		case 3:
			data_calend =CalendarSQLManager.findTimeContainInfo(this,oti_time,end_time,calendar_new);
			
			data_calend=ZZQueryReportDB.query(data_calend, calendar_new);
			addDropCalendarData(calendar_new, data_calend, now_time);
		    break;		
		}
	
	}

	/**
	 * For each of the 15 days after the anchor, appends every entry whose oti_time matches that
	 * day, or one blank day if none matches. The block therefore holds at least 15 groups, and a
	 * null list yields 15 blanks.
	 */
	private void addInitCalendarData(Calendar calendar_new,List<CalendarDay> data_calend,String now_time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(calendar_new.getTimeInMillis());
		
		for (int i = 0; i < 15; i++) {
			// Lenient day arithmetic: day 31 + 1 normalises to the 1st of the next month.
			calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) + 1);
			String todayStr = CalendarUtil.getTodayStr(calendar.getTimeInMillis());
			if (data_calend != null) {
				boolean isHaveDataCalendar = false;
				for (int j = 0; j < data_calend.size(); j++) {
					if (data_calend.get(j).oti_time.equals(todayStr)) {
						isHaveDataCalendar = true;
						calendarDays.add(data_calend.get(j));
					}
				}
				if (!isHaveDataCalendar) {
					addEmpityData(calendar);
				}
			}else{
				addEmpityData(calendar);
			}
		}
		Message msg = mUIHandler.obtainMessage(WHAT_QUERY_MORE);
		msg.sendToTarget();
	}
	
	/**
	 * Builds the days in a separate list, then inserts it at index 0 in one step, so the earlier
	 * block keeps its date order in front of the existing days.
	 */
	private void addPullCalendarData(Calendar calendar_new,List<CalendarDay> data_calend,String now_time) {
		Calendar short_calendar = Calendar.getInstance();
		short_calendar.setTimeInMillis(calendar_new.getTimeInMillis());
		List<CalendarDay> days=new ArrayList<CalendarDay>();
		
		for (int i = 0; i < 15; i++) {
			// short_calendar starts 15 days after calToday3 (moved in addLocalData), so the loop
			// covers the 15 days that end on calToday1 for the first pull-down.
			short_calendar.set(Calendar.DAY_OF_MONTH, short_calendar.get(Calendar.DAY_OF_MONTH) + 1);
			String todayStr =CalendarUtil.getTodayStr(short_calendar.getTimeInMillis());
			if (data_calend != null) {
				boolean isHaveDataCalendar = false;
				for (int j = 0; j < data_calend.size(); j++) {
					if (data_calend.get(j).oti_time.equals(todayStr)) {
						isHaveDataCalendar = true;
						days.add(data_calend.get(j));
					}
				}
				if (!isHaveDataCalendar) {
					days.add(getEmpityData(short_calendar));
				}
			}else{
				days.add(getEmpityData(short_calendar));
			}
		}
		// Set before the insert so finishScroll ignores the position jump until the handler clears
		// it.
		isPull = true;
		calendarDays.addAll(0,days);
		pulldownRefesh();
	}
	
   /**
    * Appends 15 days starting the day after calendar_new, matching entries as addInitCalendarData
    * does. It notifies the adapter at once, then posts WHAT_DID_MORE through pullmoreRefesh.
    */
   private void addDropCalendarData(Calendar calendar_new,List<CalendarDay> data_calend,String now_time) {
	   Calendar short_calendar = Calendar.getInstance();
	   short_calendar.setTimeInMillis(calendar_new.getTimeInMillis());
	
		for (int i = 0; i < 15; i++) {
			short_calendar.set(Calendar.DAY_OF_MONTH, short_calendar.get(Calendar.DAY_OF_MONTH) + 1);
			String todayStr = CalendarUtil.getTodayStr(short_calendar.getTimeInMillis());
			if (data_calend != null) {
				boolean isHaveDataCalendar = false;
				for (int j = 0; j < data_calend.size(); j++) {
					if (data_calend.get(j).oti_time.equals(todayStr)) {
						isHaveDataCalendar = true;
						calendarDays.add(data_calend.get(j));
					}
				}
				if (!isHaveDataCalendar) {
					calendarDays.add(getEmpityData(short_calendar));
				}
			}else{
				calendarDays.add(getEmpityData(short_calendar));
			}
		}
		if (calendarDays.size() > 0) {
			conSimleAdpter.notifyDataSetChanged();
		}
		pullmoreRefesh();
	}
	   
	/**
	 * Builds a blank day and appends it to calendarDays directly; getEmpityData builds the same
	 * fields but returns the object. oti_Milltime is the millis that onPause reads back.
	 */
	private void addEmpityData(Calendar calendar_new) {
		CalendarDay calendarDay = new CalendarDay();
		calendarDay.oti_Milltime = String.valueOf(calendar_new.getTimeInMillis());
		calendarDay.oti_time = CalendarUtil.getTodayStr(calendar_new.getTimeInMillis());
		// The month and day are unpadded, so the 5th of March gives "3-5". oti_week is Calendar's
		// DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday.
		calendarDay.oti_day = String.valueOf(calendar_new.get(Calendar.MONTH) + 1)
				+ "-" + String.valueOf(calendar_new.get(Calendar.DAY_OF_MONTH));
		calendarDay.oti_week = String.valueOf(calendar_new.get(Calendar.DAY_OF_WEEK));
		calendarDays.add(calendarDay);
	}

	private CalendarDay getEmpityData(Calendar calendar_new) {
		CalendarDay calendarDay = new CalendarDay();
		calendarDay.oti_Milltime = String.valueOf(calendar_new.getTimeInMillis());
		calendarDay.oti_time =CalendarUtil.getTodayStr(calendar_new.getTimeInMillis());
		calendarDay.oti_day = String.valueOf(calendar_new.get(Calendar.MONTH) + 1)
				+ "-" + String.valueOf(calendar_new.get(Calendar.DAY_OF_MONTH));
		calendarDay.oti_week = String.valueOf(calendar_new
				.get(Calendar.DAY_OF_WEEK));
		return calendarDay;
	}


	private void initOrgan() {
	}

	/**
	 * Maps a flat list position to a group index by counting each group header plus its children,
	 * and stops at the first group whose rows hold that position. It returns 0 when no group
	 * holds it, and for an empty list.
	 */
	private int getGrouppostion(int total, List<CalendarDay> calendarDays) {
		int total_num = 0;
		int select_postion = 0;
		for (int i = 0; i < calendarDays.size(); i++) {
			total_num++;
			total_num += conSimleAdpter.getChildrenCount(i);
			// With child counts 2, 0 and 1, the running totals are 3, 4 and 6. Position 4 first
			// falls below a total at group 2, so 2 is returned.
			if (total_num > total) {
				select_postion = i;
				break;
			}
		}
		return select_postion;

	}

	/**
	 * Type 1 slides sideways and any other type slides vertically. The day is set to 1 before the
	 * month so a 31st cannot spill into the month after; the rebuilt grids come from
	 * animationListener when the flip ends.
	 */
	private void setPrevViewItem(int animation_type) {
		if (animation_type == 1) {
			viewFlipper.setInAnimation(slideRightIn);
			viewFlipper.setOutAnimation(slideRightOut);
		} else {
			viewFlipper.setInAnimation(slideTopIn);
			viewFlipper.setOutAnimation(slideBottomOut);
		}
		viewFlipper.showPrevious();
		iMonthViewCurrentMonth--;
		// January minus one wraps to December of the year before.
		if (iMonthViewCurrentMonth == -1) {
			iMonthViewCurrentMonth = 11;
			iMonthViewCurrentYear--;
		}
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
	}

	/**
	 * Jumps straight to today's month and rebuilds the grids at once, without a flip animation.
	 */
	private void setToDayViewItem() {
		calStartDate.setTimeInMillis(calToday.getTimeInMillis());
		calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		UpdateStartDateForMonth();
		CreateGirdView();
	}

	/**
	 * Jumps straight to the month holding selectCalendar and rebuilds at once; the month dialog
	 * and finishScroll use this.
	 */
	private void setToDaySelectViewItem(Calendar selectCalendar) {
		calStartDate.setTimeInMillis(selectCalendar.getTimeInMillis());
		calStartDate.setFirstDayOfWeek(Calendar.MONDAY);
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		UpdateStartDateForMonth();
		CreateGirdView();
	}

	private void setNextViewItem(int animation_type) {
		if (animation_type == 1) {
			viewFlipper.setInAnimation(slideLeftIn);
			viewFlipper.setOutAnimation(slideLeftOut);
		} else {
			viewFlipper.setInAnimation(slideBottomIn);
			viewFlipper.setOutAnimation(slideTopOut);
		}
		viewFlipper.showNext();

		iMonthViewCurrentMonth++;
		// December plus one wraps to January of the next year.
		if (iMonthViewCurrentMonth == 12) {
			iMonthViewCurrentMonth = 0;
			iMonthViewCurrentYear++;
		}
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
	}

	/**
	 * Moves calStartDate to the 1st, updates the title and stores in
	 * CalendarGridViewAdapter.lineNum the grid row of the day it held. If the 1st is a Wednesday,
	 * there are 2 leading cells, so the 15th gives (2 + 15 - 1) / 7 = 2, the third row.
	 */
	private void UpdateStartDateForMonth() {
		 int frist_day=calStartDate.get(Calendar.DAY_OF_MONTH);
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		String s = new StringBuilder().append(calStartDate.get(Calendar.YEAR))
				.append("-").append(calStartDate.get(Calendar.MONTH) + 1)
				.toString();
		Top_Date.setText(s);
		int iDay = 0;
		int iFirstDayOfWeek = Calendar.MONDAY;
		int iStartDay = iFirstDayOfWeek;
		if (iStartDay == Calendar.MONDAY) {
			// A Sunday 1st gives 1 - 2 = -1, which is mapped to 6 leading cells in a Monday-first
			// grid.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0)
				iDay = 6;
		}
		if (iStartDay == Calendar.SUNDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0)
				iDay = 6;
		}
		CalendarGridViewAdapter.lineNum=(Math.abs(iDay)+frist_day-1)/7;
	
	}

	

	/**
	 * Refreshes calToday to now, then starts calStartDate on calSelected, or on now when
	 * calSelected's millis are 0.
	 */
	private Calendar getCalendarStartDate() {
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);
		if (calSelected.getTimeInMillis() == 0) {
			calStartDate.setTimeInMillis(System.currentTimeMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		} else {
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		}

		return calStartDate;
	}

	/**
	 * Turns grid gestures into month changes, day selection and new-entry actions; it is attached
	 * through mGesture to all three grids.
	 */
	class GestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean ret = false;
			try {

				// A fling that travels more than 350 px vertically is ignored entirely. Horizontal
				// swipes are tested before vertical ones, so a diagonal fling that passes both
				// tests changes the month sideways.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// A horizontal travel over 100 px at more than 60 px/s counts as a swipe. The
					// vertical branches check the vertical velocity instead.
					setNextViewItem(1);
					ret = true;
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {// left
																			// to
																			// right
																			// swipe
					setPrevViewItem(1);
					ret = true;
				} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {// Slide
																			// down
					setNextViewItem(2);
					ret = true;
				} else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {// Slide
																			// up
					setPrevViewItem(2);
					ret = true;
				}

			} catch (Exception e) {
				// nothing
			}
			return ret;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// Finds the cell under the finger in the shown month, looks up its view by id pos +
			// 5000 and reads the Date stored in its tag; a cell without a tag does nothing.
			int pos = gView2.pointToPosition((int) e.getX(), (int) e.getY());
			RelativeLayout txtDay = (RelativeLayout) gView2
					.findViewById(pos + 5000);
			if (txtDay != null && txtDay.getTag() != null) {// Click on the date
															// box buttons
				Calendar new_calendar = Calendar.getInstance();
				Calendar tempSelected2 = Calendar.getInstance();
				tempSelected2.setTime(calStartDate.getTime());
				Date date = (Date) txtDay.getTag();
				new_calendar.setTime(date);
				// Personal users go straight to CalendarSendActivity with the pressed day as both
				// "calendar" and "calendar1". Organization users get a popup, given the 1-based
				// cell index.
				if (!isOrgan) {
					Intent intent = new Intent();// If it is a personal card, click on the jump calendar newly-built to add calendar things.
					intent.setClass(CalendarManageActivity.this,
							CalendarSendActivity.class);
					intent.putExtra("calend_type", 1);
					intent.putExtra("calendar",
							String.valueOf(new_calendar.getTimeInMillis()));
					intent.putExtra("calendar1",
							String.valueOf(new_calendar.getTimeInMillis()));
					startActivity(intent);
				} else {// Long press on the pop-up, friendly Tips
					CalendarMyDialog.showPopNewCalendar(txtDay,
							CalendarManageActivity.this,
							String.valueOf(new_calendar.getTimeInMillis()),
							pos + 1);
				}

			}
			super.onLongPress(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Uses the same cell lookup as onLongPress; the method returns false whether or not a
			// day was hit.
			int pos = gView2.pointToPosition((int) e.getX(), (int) e.getY());
			RelativeLayout txtDay = (RelativeLayout) gView2
					.findViewById(pos + 5000);
			if (txtDay != null && txtDay.getTag() != null) {
				Calendar tempSelected1 = Calendar.getInstance();
				Calendar tempSelected2 = Calendar.getInstance();
				Calendar tempSelected3 = Calendar.getInstance();
				tempSelected1.setTime(calStartDate.getTime());
				tempSelected2.setTime(calStartDate.getTime());
				tempSelected3.setTime(calStartDate.getTime());
				tempSelected1.add(Calendar.MONTH, -1);
				tempSelected3.add(Calendar.MONTH, +1);
				Date date = (Date) txtDay.getTag();
				calCurrentSelected.setTime(date);

				// When a day was already selected, the selection row becomes the tapped cell's
				// row: cell 17 gives 17 / 7 = 2.
				if (bIsSelection) {
					CalendarGridViewAdapter.lineNum = pos / 7;
				}
				// Tapping the selected day toggles the selection on or off. Tapping a different
				// day selects it, resets paging, makes it calTodays and reloads the list around
				// it.
				if (calCurrentSelected.equals(calSelected) && !bIsSelection) {
					bIsSelection = true;
					calSelected.setTime(date);
				} else if (calCurrentSelected.equals(calSelected)
						&& bIsSelection) {
					bIsSelection = false;
					calSelected.setTime(date);
				} else {
					bIsSelection = true;
					calSelected.setTime(date);
					initParameter();//Initialization parameters, demo the current day
					calTodays.setTimeInMillis(calSelected.getTimeInMillis());
					setDateTime();
				}
				// All three adapters get the new selection and row, so the highlight stays
				// consistent when the month flips.
				CalendarGridViewAdapter.current_Date.setTime(date);
				gAdapter.setSelectedDate(tempSelected2, calSelected, bIsSelection,
						CalendarGridViewAdapter.lineNum);
				gAdapter.notifyDataSetChanged();
				gAdapter1.setSelectedDate(tempSelected1, calSelected,bIsSelection, CalendarGridViewAdapter.lineNum);
				gAdapter1.notifyDataSetChanged();
				gAdapter3.setSelectedDate(tempSelected3, calSelected,bIsSelection, CalendarGridViewAdapter.lineNum);
				gAdapter3.notifyDataSetChanged();

				
			}
			return false;
		}
	}

	/**
	 * Initialization parameters
	 */
	private void initParameter() {
		return_type = 0;
		pullDown = 1;
		count_pull = 1;
		count_low = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof CalendarManageActivity) {
		
		}

	}

	@Override
	public void toPulldownRefesh() {
		this.pulldownRefesh();
	}

	@Override
	public void toPullmoreRefesh() {
		this.pullmoreRefesh();
	}
	
	@Override
	public void ToGetCurrentTime(List<CalendarDayItem> calendarDayItem) {
		if (calendarDayItems != null) {
			calendarDayItems = calendarDayItem;
		} else {
			calendarDayItems = new ArrayList<CalendarDayItem>();
			calendarDayItems = calendarDayItem;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results of the request code 100 menus that carry data are handled; a result without
		// an Intent is ignored.
		if (requestCode == 100 && data != null) {
			popShowLocation(data);
		}
	}

	/**
	 * According to the pop-up page location, jump to different pages
	 */
	
	private void popShowLocation(Intent data) {
		// Set to 4 so onResume skips its reload when coming back from the launched page. The send
		// entries set it back to 0, and repuestNwework copies it into return_type and clears it.
		Utility.LOACTOIN_POSTION = 4;
		Intent intent = new Intent();
		// result_type names the menu that was shown and result_potion the row picked; a row with
		// no case launches nothing.
		int popType = data.getIntExtra("result_type", 0);
		int popLocation = data.getIntExtra("result_potion", 0);
		switch (popType) {
		case CalendarPopActivity.CALENDAR_CENTER_INDEX:// The queries
			switch (popLocation) {
			case 0:
			case 1:
			case 2:
				intent.setClass(this, CalendarClassActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("result_potion", popLocation);
				startActivity(intent);
				break;
			case 3:
				intent.setClass(this, CalendarClassActivity.class);
				intent.putExtra("type", 4);
				startActivity(intent);
				break;
			case 4:
				intent.setClass(this, ReportListActivity.class);
				startActivity(intent);
				break;
			case 5:
				intent.setClass(this, CalendarSearchActivity.class);
				startActivity(intent);
				break;
			}

			break;
		case CalendarPopActivity.CALENDAR_NO_CENTER_INDEX:// Personal query
			switch (popLocation) {
			case 0:
				intent.setClass(this, CalendarClassActivity.class);
				intent.putExtra("type", 5);
				startActivity(intent);
				break;
			case 1:
				intent.setClass(this, CalendarClassActivity.class);
				intent.putExtra("type", 6);
				startActivity(intent);
				break;
			case 2:
				intent.setClass(this, CalendarSearchActivity.class);
				startActivity(intent);
				break;
			case 3:
				intent.setClass(this,HostCreatGroupActivity.class);
			    startActivity(intent);
				break;
			}

			break;
		// Each send page gets the calTodays millis as both "calendar" and "calendar1". Types 1 and
		// 2 open CalendarSendActivity and type 3 opens ReportSendActivity.
		case CalendarPopActivity.CALENDAR_INDEX_RIGHT_INDEX:// Send
			switch (popLocation) {
			case 0:
				intent.setClass(this, CalendarSendActivity.class);
				Utility.LOACTOIN_POSTION = 0;
				intent.putExtra("calend_type", 1);
				intent.putExtra("calendar",
						String.valueOf(calTodays.getTimeInMillis()));
				intent.putExtra("calendar1",
						String.valueOf(calTodays.getTimeInMillis()));
				startActivity(intent);
				break;
			case 1:
				intent.setClass(this, CalendarSendActivity.class);
				Utility.LOACTOIN_POSTION = 0;
				intent.putExtra("calend_type", 2);
				intent.putExtra("calendar",
						String.valueOf(calTodays.getTimeInMillis()));
				intent.putExtra("calendar1",
						String.valueOf(calTodays.getTimeInMillis()));
				startActivity(intent);
				break;
			case 2:
				intent.setClass(this, ReportSendActivity.class);
				Utility.LOACTOIN_POSTION = 0;
				intent.putExtra("calend_type", 3);
				intent.putExtra("calendar",
						String.valueOf(calTodays.getTimeInMillis()));
				intent.putExtra("calendar1",
						String.valueOf(calTodays.getTimeInMillis()));
				startActivity(intent);
				break;
			}
			break;
		case CalendarPopActivity.CALENDAR_NO_INDEX_RIGHT_INDEX:// Personal send
			switch (popLocation) {
			case 0:
				Utility.LOACTOIN_POSTION = 0;
				intent.setClass(this, CalendarSendActivity.class);
				intent.putExtra("calend_type", 5);
				intent.putExtra("calendar",
						String.valueOf(calTodays.getTimeInMillis()));
				intent.putExtra("calendar1",
						String.valueOf(calTodays.getTimeInMillis()));
				startActivity(intent);
				break;

			}

			break;
		}
	}
	
	@Override
	public void showCalendar(int potion) {

	}

	@Override
	public void showRightCalendar(int potion) {
	
	}

	@Override
	public void showLeftCalendar(int potion) {
		
	}

	@Override
	public void show(int postion) {
		
	}

	@Override
	public void showMonthTop(Calendar calendar, int monthType) {
		if (monthType == 1) {
			CalendarGridViewAdapter.current_Date.setTime(calTodayTime.getTime());
			setToDayViewItem();
			initParameter();
			calTodays.setTimeInMillis(calTodayTime.getTimeInMillis());
			calToday1.setTimeInMillis(calTodayTime.getTimeInMillis());
			calToday2.setTimeInMillis(calTodayTime.getTimeInMillis());
			calToday1.set(Calendar.DAY_OF_MONTH, calTodayTime.get(Calendar.DAY_OF_MONTH) - 7);
			calToday2.set(Calendar.DAY_OF_MONTH, calTodayTime.get(Calendar.DAY_OF_MONTH) + 7);

		} else {
			CalendarGridViewAdapter.current_Date.setTime(calendar.getTime());
			setToDaySelectViewItem(calendar);
			initParameter();
			 calTodays.setTimeInMillis(calendar.getTimeInMillis());
			 calToday1.setTimeInMillis(calendar.getTimeInMillis());
			 calToday2.setTimeInMillis(calendar.getTimeInMillis());
			 calToday1.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 7);
			 calToday2.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 7);
		
		}
		 getNoWorkCurrentTime(1);
	}

	@Override
	public void finishScroll() {
		int postion = getGrouppostion(daything_listview.getFirstVisiblePosition(),
				calendarDays);
		if (calendarDays.get(postion) != null
				&& calendarDays.get(postion).oti_time != null && !isPull) {
			Calendar calendar = Calendar.getInstance();
			String	oti_milltime=CalendarUtil.getStryyyyMMdd(calendarDays.get(postion).oti_time);
			calendar.setTimeInMillis(Long.valueOf(oti_milltime));
			System.out.println();
			CalendarGridViewAdapter.current_Date.setTime(calendar.getTime());
			setToDaySelectViewItem(calendar);
		}
	}

	/**
	 * Passed to the speech login in onCreate; every callback is empty, so the login result has no
	 * effect here.
	 */
	private SpeechListener listener = new SpeechListener() {
		@Override
		public void onData(byte[] arg0) {

		}

		@Override
		public void onCompleted(SpeechError error) {

		}

		@Override
		public void onEvent(int arg0, Bundle arg1) {

		}
	};
}
