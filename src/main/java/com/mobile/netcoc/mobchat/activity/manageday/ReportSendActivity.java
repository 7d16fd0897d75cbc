/*
 * Composes a new sales report, or edits a stored one, and sends it to the server. The report holds
 * a title, typed or from speech, a date, one piyueren, a chaosongren list, and three customer
 * lists: baifang, qiandan and huikuan. initView reads the intent, loads the stored report when
 * editing, then runs findView, initData and setClickListener in that order. People are picked in
 * CalendarCopyPersonActivity, whose static fields carry the choices back; onResume reads them, and
 * back and onDestroy clear them. send checks the input, saves the report locally, reads it back
 * and posts it as a form string; the response either updates the saved row or rolls it back.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.communication.CommunFriendMessageActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.UserGridItem;
import com.mobile.netcoc.mobchat.common.bean.report.Kehu;
import com.mobile.netcoc.mobchat.common.bean.report.Kehubaifang;
import com.mobile.netcoc.mobchat.common.bean.report.Kehuhuikuan;
import com.mobile.netcoc.mobchat.common.bean.report.Kehuqiandan;
import com.mobile.netcoc.mobchat.common.bean.report.Report;
import com.mobile.netcoc.mobchat.common.bean.report.ReportUser;
import com.mobile.netcoc.mobchat.common.bean.report.db.ZZQueryReportDB;
import com.mobile.netcoc.mobchat.common.bean.report.db.ZZReportDB;
import com.mobile.netcoc.mobchat.common.interfac.IAlert;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.custom.CalendarSendSelectWindow;
import com.mobile.netcoc.mobchat.zzother.ZZ;
import com.mobile.netcoc.mobchat.zzother.ZZDate;
import com.mobile.netcoc.mobchat.zzother.ZZIAT;
import com.mobile.netcoc.mobchat.zzother.ZZReport;
import com.mobile.netcoc.mobchat.zzother.ZZUser;
import com.su.wheelview.WheelMain;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 销售汇报发送类
 */
public class ReportSendActivity extends CalendarBaseActivity implements CalendarSendSelectWindow.SendWindowInterface {
	/**
	 * Root of the inflated report layout; findView reads the first views through it.
	 */
	private View view;
	private EditText calend_send_title_edit;// 销售汇报的标题
	private ImageView calendar_send_type_image;// 语音转文字按钮
	private Button calendar_send_btn;// 发送按钮
	private LinearLayout calendar_work_time_line;// 工作日历的单条item父view
	private LinearLayout add_send_pop_line;// 发送时间的弹出框布局
	private RelativeLayout include_time;// 发送时间，提醒类型选择弹出的父布局
	private TextView calendar_new_send_time_tv;// 发送工作日历需要传递的时间
	/**
	 * Report date, set from the "calendar1" extra, from the edited report's obi_date, or from the
	 * date wheel; send() stores only its yyyy-MM-dd part.
	 */
	private Calendar startTime = Calendar.getInstance();// 发送日历的时间
	private WheelMain wheelMain;
	private Button calendar_send_select_btn;// 发送日历的 确定 操作
	private Button calendar_send_calcel_btn;// 发送日历的 取消 操作

	/**
	 * Speech input helper; each result is appended to the title field.
	 */
	private ZZIAT iat;

	private View piyueren_layout;
	private View piyueren_hint;
	private View piyueren_rel;
	private TextView piyueren_name;

	/**
	 * Stays null until one is chosen; check() refuses to send while it is null.
	 */
	private ReportUser piyueren;

	private View chaosongren_hint;
	private ImageView chaosongren_image;

	private GridView chaosongren_grid;

	private UserGridItem<ReportUser> chaosongren_adapter;

	/**
	 * The grid handlers treat position 0 as the add entry, and send() drops index 0 before saving.
	 * A non-empty list is therefore expected to start with the "点击添加" placeholder, which initData
	 * inserts in edit mode.
	 */
	private List<ReportUser> chaosongrenlist = new ArrayList<ReportUser>();

	// 客户Layout
	private View kehu_layout;
	private View kehubaifang;
	private View kehuqiandan;
	private View kehuhuikuan;

	private View kehubaifang_layout;
	private View kehuqiandan_layout;
	private View kehuhuikuan_layout;

	private View kehubaifang_add;
	private View kehuqiandan_add;
	private View kehuhuikuan_add;

	private LinearLayout kehubaifang_content;
	private LinearLayout kehuqiandan_content;
	private LinearLayout kehuhuikuan_content;

	private LayoutInflater inflater;

	/**
	 * In edit mode these three fields are replaced by the stored report's own lists.
	 * onActivityResult appends to them and long clicks remove from them by index.
	 */
	private List<Kehubaifang> kehubaifanglist = new ArrayList<Kehubaifang>();
	private List<Kehuqiandan> kehuqiandanlist = new ArrayList<Kehuqiandan>();
	private List<Kehuhuikuan> kehuhuikuanlist = new ArrayList<Kehuhuikuan>();

	/**
	 * Read from the "isedit" extra; it decides whether a stored report is loaded, whether its ids
	 * are reused in send(), and whether that report is restored when sending fails.
	 */
	private boolean isedit = false;

	private Report editReport = null;

	@Override
	protected void initView() {
		super.initView();

		Intent intent = getIntent();

		if (null != intent) {

			// The extra carries epoch milliseconds as text; Long.parseLong throws if the text is
			// not a number.
			String startCalend = intent.getStringExtra("calendar1");
			if (startCalend != null) {
				startTime.setTimeInMillis(Long.parseLong(startCalend));
			}
			isedit = intent.getBooleanExtra("isedit", false);
		}

		inflater = LayoutInflater.from(this);
		view = inflateLaout(R.layout.report_send_activity);
		Utility.PIX_WIDTH = Utility.getPixWidth(this);
		// findReport must run before initData, because initData copies editReport's fields into
		// the form.
		if(isedit){
			findReport();
		}
		findView();
		initData();
		setClickListener();
	}
	
	private void findReport(){
		// The stored report is looked up by both its server id and its local id.
		String id=getIntent().getStringExtra("id");
		String localid=getIntent().getStringExtra("localid");
		editReport=ZZQueryReportDB.queryReport(id,localid);
	}

	private void findView() {
		// The base title bar is hidden; this layout has its own send button.
		findViewById(R.id.include_titlebar).setVisibility(View.GONE);
		calend_send_title_edit = (EditText) view.findViewById(R.id.calend_send_title_edit);
		calendar_send_type_image = (ImageView) view.findViewById(R.id.calendar_send_type_image);
		calendar_send_btn = (Button) view.findViewById(R.id.calendar_send_btn);
		calendar_work_time_line = (LinearLayout) view.findViewById(R.id.calendar_work_time_line);
		add_send_pop_line = (LinearLayout) view.findViewById(R.id.add_send_pop_line);
		include_time = (RelativeLayout) findViewById(R.id.include_time);
		calendar_new_send_time_tv = (TextView) findViewById(R.id.calendar_new_send_time_tv);

		piyueren_layout = findViewById(R.id.piyueren_layout);
		piyueren_hint = findViewById(R.id.piyueren_hint);
		piyueren_rel = findViewById(R.id.piyueren_rel);
		piyueren_name = (TextView) findViewById(R.id.piyueren_name);

		chaosongren_hint = findViewById(R.id.chaosongren_hint);
		chaosongren_image = (ImageView) findViewById(R.id.chaosongren_image);

		chaosongren_grid = (GridView) findViewById(R.id.chaosongren_grid);

		kehu_layout = findViewById(R.id.kehu_layout);
		kehubaifang = findViewById(R.id.kehubaifang);
		kehuqiandan = findViewById(R.id.kehuqiandan);
		kehuhuikuan = findViewById(R.id.kehuhuikuan);

		kehubaifang_layout = findViewById(R.id.kehubaifang_layout);
		kehuqiandan_layout = findViewById(R.id.kehuqiandan_layout);
		kehuhuikuan_layout = findViewById(R.id.kehuhuikuan_layout);

		kehubaifang_add = findViewById(R.id.kehubaifang_add);
		kehuqiandan_add = findViewById(R.id.kehuqiandan_add);
		kehuhuikuan_add = findViewById(R.id.kehuhuikuan_add);

		kehubaifang_content = (LinearLayout) findViewById(R.id.kehubaifang_content);
		kehuqiandan_content = (LinearLayout) findViewById(R.id.kehuqiandan_content);
		kehuhuikuan_content = (LinearLayout) findViewById(R.id.kehuhuikuan_content);
	}

	private void initData() {

		// Shared text is used once: it is copied into the title and then reset to "", so the next
		// compose screen does not pick it up again.
		if (null != MoreContants.COPYDATASTRING && !MoreContants.COPYDATASTRING.equals("")) {
			calend_send_title_edit.setText(MoreContants.COPYDATASTRING);
			MoreContants.COPYDATASTRING = "";
		}

		iat = new ZZIAT(this);
		iat.setListener(new ZZIAT.OnResulte() {

			@Override
			public void onResulte(String result) {
				// The cursor is moved to the end so the next recognised phrase follows this one.
				calend_send_title_edit.append(result);
				calend_send_title_edit.setSelection(calend_send_title_edit.length());
			}
		});
		
		if(isedit){
			calend_send_title_edit.setText(editReport.obi_title);
			// obi_date is parsed with the same "yyyy-MM-dd" pattern that send() writes it with.
			startTime.setTimeInMillis(ZZDate.tolong(editReport.obi_date,"yyyy-MM-dd"));
			piyueren=editReport.piyueren;
			// The current choices are pushed into the picker's static state, so the picker opens
			// with them already selected.
			CalendarCopyPersonActivity.piyueren=ZZReport.ReportUser2SendCopyFriendList(piyueren);
			if(null!=editReport.chaosongrenlist&&!editReport.chaosongrenlist.isEmpty()){
				chaosongrenlist=new ArrayList<ReportUser>(editReport.chaosongrenlist);
				// The placeholder has an empty id and the label "点击添加". It is inserted before
				// building send_friend, so send_friend and chaosongrenlist share indexes with the
				// grid positions.
				ReportUser ruadd=new ReportUser();
				ruadd.id="";
				ruadd.oud_name="点击添加";
				chaosongrenlist.add(0,ruadd);
				CalendarCopyPersonActivity.send_friend=ZZReport.ReportUsers2SendCopyFriendLists(chaosongrenlist);
			}
			kehubaifanglist=editReport.baifanglist;
			kehuqiandanlist=editReport.qiandanlist;
			kehuhuikuanlist=editReport.huikuanlist;
		}
		
		// The "E" adds the weekday name to the date, as in "2024-05-06 Mon" in an English locale.
		String time = ZZDate.format(startTime.getTimeInMillis(), "yyyy-MM-dd E");
		calendar_new_send_time_tv.setText(time);

		updatePiyueren();
		// The adapter holds this list object itself, so removals show after notifyDataSetChanged.
		// When onResume replaces the list it calls setDatas again.
		chaosongren_adapter = new UserGridItem<ReportUser>(this, "oud_name");
		chaosongren_adapter.setDatas(chaosongrenlist);
		chaosongren_grid.setAdapter(chaosongren_adapter);
		updateChaosongren();
		updateKehubaifang();
		updateKehuqiandan();
		updateKehuhuikuan();
	}

	private void setClickListener() {
		// 点击语音或者文字转换
		calendar_send_type_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showIatDialog();
			}
		});

		calendar_work_time_line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden first so it does not cover the date window.
				keyboard();
				CalendarSendSelectWindow.showSendCalendar(v, ReportSendActivity.this, ReportSendActivity.this, 3, startTime, include_time, include_time, include_time, include_time, add_send_pop_line);
			}
		});

		piyueren_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// onResume acts only when ISFRIST is 2 or 4. Setting it to 1 here means nothing
				// changes on return unless the value has moved to one of those by the time this
				// activity resumes.
				CalendarCopyPersonActivity.ISFRIST = 1;
				Intent intent = new Intent();
				intent.setClass(ReportSendActivity.this, CalendarCopyPersonActivity.class);
				intent.putExtra("send_type", "4");
				startActivity(intent);
			}
		});

		chaosongren_hint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CalendarCopyPersonActivity.ISFRIST = 1;
				Intent intent = new Intent();
				intent.setClass(ReportSendActivity.this, CalendarCopyPersonActivity.class);
				intent.putExtra("send_type", "5");
				startActivity(intent);
			}
		});

		chaosongren_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				// Position 0 is the add entry and cannot be removed. For any other position,
				// matching organ uids get send_type 0 in both picker lists, and the entry is
				// removed at the same index from send_friend and from this list. For example, with
				// [add, A, B], a long press on position 2 removes B from both.
				if (position != 0) {

					for (int i = 0; i < CalendarCopyPersonActivity.mPdfOutlinesCount.size(); i++) {
						if (CalendarCopyPersonActivity.mPdfOutlinesCount.get(i).getOrgan_uid().equals(((ReportUser) chaosongren_adapter.getItem(position)).id)) {
							CalendarCopyPersonActivity.mPdfOutlinesCount.get(i).setSend_type(0);
						}
					}

					for (int i = 0; i < CalendarCopyPersonActivity.mPdfOutlines.size(); i++) {
						if (CalendarCopyPersonActivity.mPdfOutlines.get(i).getOrgan_uid().equals(((ReportUser) chaosongren_adapter.getItem(position)).id)) {
							CalendarCopyPersonActivity.mPdfOutlines.get(i).setSend_type(0);
						}
					}
					CalendarCopyPersonActivity.send_friend.remove(position);
					chaosongrenlist.remove(position);
				}

				chaosongren_adapter.notifyDataSetChanged();
				return true;
			}
		});

		chaosongren_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 opens the picker in mode "5"; any other position opens a chat with
				// that user's id.
				if (position != 0) {
					Intent intent = new Intent(ReportSendActivity.this, CommunFriendMessageActivity.class);
					intent.putExtra("u_id", ((ReportUser) chaosongren_adapter.getItem(position)).id);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(ReportSendActivity.this, CalendarCopyPersonActivity.class);
					intent.putExtra("send_type", "5");
					startActivity(intent);
				}
			}
		});

		// The request codes 1, 2 and 3 match the branches in onActivityResult and the type codes
		// used by createKehuItem.
		View.OnClickListener addKehubaifang = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ReportSendActivity.this,AddKehubaifangActivity.class);
				startActivityForResult(intent, 1);
			}
		};

		kehubaifang.setOnClickListener(addKehubaifang);
		kehubaifang_add.setOnClickListener(addKehubaifang);

		View.OnClickListener addKehuqiandan = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				Intent intent=new Intent(ReportSendActivity.this,AddKehuqiandanActivity.class);
				startActivityForResult(intent, 2);
			}
		};

		kehuqiandan.setOnClickListener(addKehuqiandan);
		kehuqiandan_add.setOnClickListener(addKehuqiandan);

		View.OnClickListener addKehuhuikuan = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ReportSendActivity.this,AddKehuhuikuanActivity.class);
				startActivityForResult(intent, 3);
			}
		};

		kehuhuikuan.setOnClickListener(addKehuhuikuan);
		kehuhuikuan_add.setOnClickListener(addKehuhuikuan);

		calendar_send_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled. The new item arrives in extra "k", is cast to the type for
		// its request code, appended to its list, and that section is redrawn.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 1) {
				Kehubaifang k = (Kehubaifang) data.getSerializableExtra("k");
				kehubaifanglist.add(k);
				updateKehubaifang();
			} else if (requestCode == 2) {
				Kehuqiandan k = (Kehuqiandan) data.getSerializableExtra("k");
				kehuqiandanlist.add(k);
				updateKehuqiandan();
			} else if (requestCode == 3) {
				Kehuhuikuan k = (Kehuhuikuan) data.getSerializableExtra("k");
				kehuhuikuanlist.add(k);
				updateKehuhuikuan();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// ISFRIST 2 rebuilds the chaosongren list from send_friend, and 4 rebuilds the piyueren.
		// The flag is not reset here, so the same rebuild repeats on every later resume until
		// something sets it back to 1.
		if (CalendarCopyPersonActivity.ISFRIST == 2) {
			if (CalendarCopyPersonActivity.send_friend != null) {
				chaosongrenlist = ZZReport.SendCopyFriendLists2ReportUsers(CalendarCopyPersonActivity.send_friend);
				chaosongren_adapter.setDatas(chaosongrenlist);
			}

			chaosongren_adapter.notifyDataSetChanged();
			updateChaosongren();
		}

		if (CalendarCopyPersonActivity.ISFRIST == 4) {
			if (CalendarCopyPersonActivity.piyueren != null) {
				piyueren = ZZReport.SendCopyFriendList2ReportUser(CalendarCopyPersonActivity.piyueren);
			}

			updatePiyueren();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void back() {
		keyboard();
		// While the date window is open, back only closes it. Otherwise an empty title leaves at
		// once, and a non-empty one asks for confirmation first; either way the shared picker and
		// message-manage selections are cleared.
		if (CalendarSendSelectWindow.dismissReturnCalendarDialog(ReportSendActivity.this, include_time, include_time, include_time, include_time, add_send_pop_line)) {

		} else {
			if (calend_send_title_edit.getText().toString() == null || calend_send_title_edit.getText().toString().equals("")) {
				super.back();
				CalendarCopyPersonActivity.ISFRIST = 1;
				CalendarCopyPersonActivity.send_friend.clear();
				CalendarCopyPersonActivity.piyueren=null;
				CalendarCopyPersonActivity.mPdfOutlines.clear();
				CalendarCopyPersonActivity.mPdfOutlinesCount.clear();
				CalendarMessageManageActivity.send_id.clear();
				CalendarMessageManageActivity.copy_id.clear();
			} else {
				Utility.showAlertExit(mActivity, "确定要放弃这条销售汇报吗?", new IAlert() {

					@Override
					public void calelAlertListener() {

					}

					@Override
					public void addAlertListener() {
						ReportSendActivity.this.finish();
						CalendarCopyPersonActivity.ISFRIST = 1;
						CalendarCopyPersonActivity.send_friend.clear();
						CalendarCopyPersonActivity.piyueren=null;
						CalendarCopyPersonActivity.mPdfOutlines.clear();
						CalendarCopyPersonActivity.mPdfOutlinesCount.clear();
						CalendarMessageManageActivity.send_id.clear();
						CalendarMessageManageActivity.copy_id.clear();
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared static selections are cleared so the next report starts with nothing picked.
		// Clearing again after back() has done it leaves them the same.
		CalendarCopyPersonActivity.ISFRIST = 1;
		CalendarCopyPersonActivity.send_friend.clear();
		CalendarCopyPersonActivity.piyueren=null;
		CalendarCopyPersonActivity.mPdfOutlines.clear();
		CalendarCopyPersonActivity.mPdfOutlinesCount.clear();
		CalendarMessageManageActivity.send_id.clear();
		CalendarMessageManageActivity.copy_id.clear();
	}

	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {

	}

	/**
	 * 隐藏软键盘
	 */
	private void keyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// Nothing is done when no view has focus, since no window token is then available.
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 点击语音转换按钮
	 */
	private void showIatDialog() {
		keyboard();
		// The title is cleared first because the speech listener appends, so the recognised text
		// replaces the old title.
		calend_send_title_edit.setText(null);
		iat.showIatDialog();
	}

	@Override
	public void sendWindow(View popwindow, int type, WheelMain wheelMain) {
		// Called by CalendarSendSelectWindow with the popup view and its wheel. The wheel is kept
		// so the confirm button reads the day selected at the moment it is tapped.
		this.wheelMain = wheelMain;

		calendar_send_select_btn = (Button) popwindow.findViewById(R.id.calendar_send_select_btn);
		calendar_send_select_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CalendarSendSelectWindow.dismissCalendarDialog(ReportSendActivity.this, include_time, add_send_pop_line);
				// Confirm closes the window, moves startTime to the wheel's day and refreshes the
				// shown date.
				startTime.setTimeInMillis(ReportSendActivity.this.wheelMain.getDayCalendar());
				String time = ZZDate.format(startTime.getTimeInMillis(), "yyyy-MM-dd E");
				calendar_new_send_time_tv.setText(time);
			}
		});

		calendar_send_calcel_btn = (Button) popwindow.findViewById(R.id.calendar_send_calcel_btn);
		calendar_send_calcel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CalendarSendSelectWindow.dismissNoAnimalCalendarDialog(ReportSendActivity.this, include_time, include_time, include_time, include_time, add_send_pop_line);
			}
		});
	}

	@Override
	public void sendWarnWindow() {
	}

	@Override
	public void sendPicWindow() {
	}

	private void updatePiyueren() {
		// Shows the hint while no piyueren is chosen; otherwise it shows the name row.
		if (piyueren == null) {
			piyueren_hint.setVisibility(View.VISIBLE);
			piyueren_rel.setVisibility(View.GONE);
			piyueren_name.setText("");
		} else {
			piyueren_hint.setVisibility(View.GONE);
			piyueren_rel.setVisibility(View.VISIBLE);
			piyueren_name.setText(piyueren.oud_name);
		}
	}

	private void updateChaosongren() {
		// A list holding only the placeholder counts as non-empty, so the grid is shown.
		if (chaosongrenlist == null || chaosongrenlist.isEmpty()) {
			chaosongren_hint.setVisibility(View.VISIBLE);
			chaosongren_image.setImageResource(R.drawable.chaosongren_image_un);
			chaosongren_grid.setVisibility(View.GONE);
		} else {
			chaosongren_hint.setVisibility(View.GONE);
			chaosongren_image.setImageResource(R.drawable.chaosongren_image_on);
			chaosongren_grid.setVisibility(View.VISIBLE);
		}
	}

	private void updateKehuLayout() {
		// The outer customer layout stays visible while at least one of the three add entries is
		// visible, which is while at least one list is empty. When all three lists have items, all
		// three entries are gone and it is hidden. Each update method therefore calls this after
		// setting its own entry.
		if (kehubaifang.getVisibility() == View.VISIBLE || kehuqiandan.getVisibility() == View.VISIBLE || kehuhuikuan.getVisibility() == View.VISIBLE) {
			kehu_layout.setVisibility(View.VISIBLE);
		} else {
			kehu_layout.setVisibility(View.GONE);
		}
	}

	private void updateKehubaifang() {
		// With items, the section's add entry is hidden and its rows are rebuilt. With none, the
		// entry is shown and the rows are removed.
		if (kehubaifanglist != null && !kehubaifanglist.isEmpty()) {
			kehubaifang.setVisibility(View.GONE);
			kehubaifang_layout.setVisibility(View.VISIBLE);
			updateKehubaifangContent();
		} else {
			kehubaifang.setVisibility(View.VISIBLE);
			kehubaifang_content.removeAllViews();
			kehubaifang_layout.setVisibility(View.GONE);
		}
		updateKehuLayout();
	}

	private void updateKehubaifangContent() {
		// All rows are rebuilt so each row's stored index matches the list again. After removing
		// index 0 from [A, B], B is rebuilt with index 0.
		kehubaifang_content.removeAllViews();
		for (int i = 0; i < kehubaifanglist.size(); i++) {
			Kehubaifang k = kehubaifanglist.get(i);
			kehubaifang_content.addView(createKehuItem(1, i, k.kehu.mingcheng, k.jibie));
		}
	}

	private void updateKehuqiandan() {
		if (kehuqiandanlist != null && !kehuqiandanlist.isEmpty()) {
			kehuqiandan.setVisibility(View.GONE);
			kehuqiandan_layout.setVisibility(View.VISIBLE);
			updateKehuqiandanContent();
		} else {
			kehuqiandan.setVisibility(View.VISIBLE);
			kehuqiandan_content.removeAllViews();
			kehuqiandan_layout.setVisibility(View.GONE);
		}
		updateKehuLayout();
	}

	private void updateKehuqiandanContent() {
		kehuqiandan_content.removeAllViews();
		for (int i = 0; i < kehuqiandanlist.size(); i++) {
			Kehuqiandan k = kehuqiandanlist.get(i);
			// The signed amount is shown with the "元" suffix.
			kehuqiandan_content.addView(createKehuItem(2, i, k.kehu.mingcheng, k.qiandanjine + "元"));
		}
	}

	private void updateKehuhuikuan() {
		if (kehuhuikuanlist != null && !kehuhuikuanlist.isEmpty()) {
			kehuhuikuan.setVisibility(View.GONE);
			kehuhuikuan_layout.setVisibility(View.VISIBLE);
			updateKehuhuikuanContent();
		} else {
			kehuhuikuan.setVisibility(View.VISIBLE);
			kehuhuikuan_content.removeAllViews();
			kehuhuikuan_layout.setVisibility(View.GONE);
		}
		updateKehuLayout();
	}

	private void updateKehuhuikuanContent() {
		kehuhuikuan_content.removeAllViews();
		for (int i = 0; i < kehuhuikuanlist.size(); i++) {
			Kehuhuikuan k = kehuhuikuanlist.get(i);
			kehuhuikuan_content.addView(createKehuItem(3, i, k.kehu.mingcheng, k.huikuanjine + "元"));
		}
	}

	private View createKehuItem(int type, int pos, String one, String two) {
		// It is inflated without a parent, so its layout params are set by hand: full width,
		// wrapped height and a top margin of 10 pixels.
		View view = inflater.inflate(R.layout.report_simple_kehu, null);
		TextView tv1 = (TextView) view.findViewById(R.id.text_1);
		TextView tv2 = (TextView) view.findViewById(R.id.text_2);
		tv1.setText(one);
		tv2.setText(two);
		view.setOnLongClickListener(new OnKehuItemLongClickListener(type, pos));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = 10;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Holds a list type (1 = baifang, 2 = qiandan, 3 = huikuan) and a row index. A long press
	 * removes that index and redraws the section, which gives the remaining rows new listeners
	 * with current indexes; returning true consumes the press.
	 */
	private class OnKehuItemLongClickListener implements View.OnLongClickListener {
		private int type;
		private int pos;

		public OnKehuItemLongClickListener(int type, int pos) {
			this.type = type;
			this.pos = pos;
		}

		@Override
		public boolean onLongClick(View v) {
			switch (type) {
			case 1:
				kehubaifanglist.remove(pos);
				updateKehubaifang();
				break;
			case 2:
				kehuqiandanlist.remove(pos);
				updateKehuqiandan();
				break;
			case 3:
				kehuhuikuanlist.remove(pos);
				updateKehuhuikuan();
				break;
			}
			return true;
		}
	}

	/**
	 * Only the first failing rule is reported: an empty title first, then a missing piyueren.
	 */
	private boolean check() {
		if (ZZ.isnull(calend_send_title_edit.getText())) {
			ZZ.toast(this, "请填写工作描述");
		} else if (piyueren == null) {
			ZZ.toast(this, "请选择一位批阅人");
		} else {
			return true;
		}
		return false;
	}

	private void send() {
		if (check()) {
			// The button stays disabled until doPostExecute runs, so a second tap cannot send
			// twice.
			calendar_send_btn.setEnabled(false);
			
			final Report saveReport=new Report();
			// An edit keeps the stored server and local ids and sets
			// ReportDetailActivity.isUpdate. A new report has an empty server id and the current
			// milliseconds as its local id.
			if(isedit){
				ReportDetailActivity.isUpdate=true;
				saveReport.obi_id=editReport.obi_id;
				saveReport.obi_localid=editReport.obi_localid;
			}else{
				saveReport.obi_id="";
				saveReport.obi_localid=System.currentTimeMillis()+"";
			}
			saveReport.obi_title=ZZ.getText(calend_send_title_edit);
			saveReport.obi_date=ZZDate.format(startTime.getTimeInMillis(), "yyyy-MM-dd");
			saveReport.obi_uid=ZZUser.USER_ID;
			// obi_time is in seconds; obi_status "0" is replaced by "2" once the server accepts
			// the report.
			saveReport.obi_time=""+System.currentTimeMillis()/1000;
			saveReport.obi_status="0";
			saveReport.piyueren=piyueren;
			saveReport.chaosongrenlist=new ArrayList<ReportUser>(chaosongrenlist);
			// 去掉首项“点击添加”
			if(!saveReport.chaosongrenlist.isEmpty()){
				// saveReport holds its own copy of chaosongrenlist, so the placeholder stays in
				// the field's list.
				saveReport.chaosongrenlist.remove(0);
			}
			// These three are shared list objects, not copies.
			saveReport.baifanglist=kehubaifanglist;
			saveReport.qiandanlist=kehuqiandanlist;
			saveReport.huikuanlist=kehuhuikuanlist;
			
			if(isedit){
				// The old row is deleted before the new one is inserted. The report is then read
				// back, and that copy is used both to build the request and to apply the response.
				ZZReportDB.delete(editReport);
			}
			ZZReportDB.insertORupdate(saveReport);
			
			final Report report=ZZQueryReportDB.queryReport(saveReport.obi_id, saveReport.obi_localid);
			
			HttpRequestAsynTask asynTask=new HttpRequestAsynTask(this) {
				@Override
				protected void doPostExecute(String result) {
					// The button is re-enabled before the result is checked; a null result does
					// nothing else.
					calendar_send_btn.setEnabled(true);
					if(null!=result){
						try {
							JSONArray array=new JSONArray(result);
							JSONObject json=(JSONObject) array.get(0);
							// Element 0 holds cmd and desc. When cmd is "1", element 1 holds the
							// new server id, the chat id and an optional customarr.
							if(json.getString("cmd").equals("1")){
								JSONObject json2=(JSONObject) array.get(1);
								report.obi_id=json2.getString("id");
								report.roomid=json2.getString("chatid");
								report.obi_status="2";
								
								// customarr maps local customer ids to server ids. Items in all
								// three lists whose kehu_id is null, "" or "0" and whose
								// kehu_localid matches get the server id. For example, {id:"57",
								// localid:"123"} sets kehu_id "57" on a baifang item that has
								// kehu_id "0" and kehu_localid "123".
								if(json2.has("customarr")&&!json2.get("customarr").equals("")){
									JSONArray carr=json2.getJSONArray("customarr");
									for (int i = 0; i < carr.length(); i++) {
										String id=carr.getJSONObject(i).getString("id");
										String localid=carr.getJSONObject(i).getString("localid");
										for(Kehubaifang k:report.baifanglist){
											if((null==k.kehu_id||k.kehu_id.equals("")||k.kehu_id.equals("0"))&&k.kehu_localid.equals(localid)){
												k.kehu_id=id;
											}
										}
										for(Kehuqiandan k:report.qiandanlist){
											if((null==k.kehu_id||k.kehu_id.equals("")||k.kehu_id.equals("0"))&&k.kehu_localid.equals(localid)){
												k.kehu_id=id;
											}
										}
										for(Kehuhuikuan k:report.huikuanlist){
											if((null==k.kehu_id||k.kehu_id.equals("")||k.kehu_id.equals("0"))&&k.kehu_localid.equals(localid)){
												k.kehu_id=id;
											}
										}
									}
								}
								
								// The accepted report is saved with its server ids and status "2",
								// then the screen closes.
								ZZReportDB.insertORupdate(report);
								ReportSendActivity.this.finish();
							}else{
								// On rejection the row saved before sending is deleted, and when
								// editing, the original report is written back, so the stored data
								// is what existed before send().
								ZZ.toast(context, json.getString("desc"));
								ZZReportDB.delete(report);
								if(isedit){
									ZZReportDB.insertORupdate(editReport);
								}
							}
						} catch (Exception e) {
							// A response that cannot be parsed is rolled back the same way as a
							// rejection.
							ZZ.toast(context, "失败");
							ZZReportDB.delete(report);
							if(isedit){
								ZZReportDB.insertORupdate(editReport);
							}
						}
					}
				}
			};
			
			// The body is "Form:" followed by key:value pairs joined by ";", with the JSON arrays
			// given as text. A ";" typed in a field is written as the JSON escape \u003b, so it
			// does not end the pair; the server reads the same text.
			StringBuilder builder=new StringBuilder();
			// If building the text throws, the trace is printed and whatever was appended so far
			// is still sent.
			try {
				builder.append("Form:global_sessionid:").append(UtilTools.getSessionid(this, LoginActivity.user.uid));
				builder.append(";global_userid:").append(LoginActivity.user.uid);
				builder.append(";global_ip:").append(UtilTools.getEid(this));
				builder.append(";global_api:").append(IDoc.MOBCHAT_SEND_REPORT);
				// A report with no server id yet is sent as id "0".
				if(ZZ.isnull(report.obi_id)){
					builder.append(";id:").append("0");
				}else{
					builder.append(";id:").append(report.obi_id);
				}
				
				// info_arr holds one object: the piyueren id as uid_1 and the chaosongren ids
				// joined by "|" as uid_2 (ids 5 and 9 give "5|9"). The stored list has no
				// placeholder, since send() removed it before saving.
				JSONArray arr=new JSONArray();
				JSONObject json=new JSONObject();
				json.put("localid", report.obi_localid);
				json.put("uid_1", report.piyueren.id);
				StringBuffer uid_2=new StringBuffer();
				for(ReportUser ru:report.chaosongrenlist){
					if(uid_2.length()>0){
						uid_2.append("|");
					}
					uid_2.append(ru.id);
				}
				json.put("uid_2", uid_2.toString());
				json.put("title", report.obi_title);
				json.put("date", report.obi_date);
				json.put("time", report.obi_time);
				
				arr.put(json);
				
				builder.append(";info_arr:").append(arr.toString().replace(";", "\\u003b"));
				
				JSONArray arr1=new JSONArray();
				// Each customer from report.kehulist() is sent with id "0" when it has no server
				// id, with status "2", and with the current time in seconds as both edittime and
				// time.
				for(Kehu kehu:report.kehulist()){
					JSONObject json1=new JSONObject();
					if(ZZ.isnull(kehu.id)){
						json1.put("id", "0");
					}else{
						json1.put("id", kehu.id);
					}
					json1.put("localid", kehu.localid);
					json1.put("title", kehu.mingcheng);
					json1.put("address", kehu.dizhi);
					json1.put("name", kehu.lianxiren);
					json1.put("mobile", kehu.shoujihao);
					json1.put("email", kehu.youxiang);
					json1.put("edittime", System.currentTimeMillis()/1000+"");
					json1.put("time", System.currentTimeMillis()/1000+"");
					json1.put("status", "2");
					arr1.put(json1);
				}
				
				builder.append(";custom_arr:").append(arr1.toString().replace(";", "\\u003b"));
				
				arr1=new JSONArray();
				// Each item gets id "0" if it has none, customerid "0" if its kehu_id is null or
				// "", and a new localid from the current milliseconds; items built within the same
				// millisecond get the same localid.
				for(Kehubaifang k:report.baifanglist){
					JSONObject json1=new JSONObject();
					if(ZZ.isnull(k.id)){
						json1.put("id", "0");
					}else{
						json1.put("id", k.id);
					}
					json1.put("localid", System.currentTimeMillis()+"");
					if(null==k.kehu_id||k.kehu_id.equals("")){
						json1.put("customerid", "0");
					}else{
						json1.put("customerid", k.kehu_id);
					}
					json1.put("customerlocalid", k.kehu_localid);
					json1.put("type", k.jibie);
					json1.put("note", k.beizhu);
					json1.put("time", System.currentTimeMillis()/1000+"");
					json1.put("status", "2");
					arr1.put(json1);
				}
				
				builder.append(";visit_arr:").append(arr1.toString().replace(";", "\\u003b"));
				
				arr1=new JSONArray();
				// Same fields as visit_arr, with the signed amount as ordermoney.
				for(Kehuqiandan k:report.qiandanlist){
					JSONObject json1=new JSONObject();
					if(ZZ.isnull(k.id)){
						json1.put("id", "0");
					}else{
						json1.put("id", k.id);
					}
					json1.put("localid", System.currentTimeMillis()+"");
					if(null==k.kehu_id||k.kehu_id.equals("")){
						json1.put("customerid", "0");
					}else{
						json1.put("customerid", k.kehu_id);
					}
					json1.put("customerlocalid", k.kehu_localid);
					json1.put("ordermoney", k.qiandanjine);
					json1.put("time", System.currentTimeMillis()/1000+"");
					json1.put("status", "2");
					arr1.put(json1);
				}
				
				builder.append(";order_arr:").append(arr1.toString().replace(";", "\\u003b"));
				
				arr1=new JSONArray();
				// Both the signed amount (ordermoney) and the received amount (truemoney) are
				// sent.
				for(Kehuhuikuan k:report.huikuanlist){
					JSONObject json1=new JSONObject();
					if(ZZ.isnull(k.id)){
						json1.put("id", "0");
					}else{
						json1.put("id", k.id);
					}
					json1.put("localid", System.currentTimeMillis()+"");
					if(null==k.kehu_id||k.kehu_id.equals("")){
						json1.put("customerid", "0");
					}else{
						json1.put("customerid", k.kehu_id);
					}
					json1.put("customerlocalid", k.kehu_localid);
					json1.put("ordermoney", k.qiandanjine);
					json1.put("truemoney", k.huikuanjine);
					json1.put("time", System.currentTimeMillis()/1000+"");
					json1.put("status", "2");
					arr1.put(json1);
				}
				
				builder.append(";money_arr:").append(arr1.toString().replace(";", "\\u003b"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The task is handed the host URL, the form text and the charset name; its result
			// arrives in doPostExecute above.
			asynTask.execute(IDoc.HOSTURL,builder.toString(),"UTF-8");
		}
	}
}
