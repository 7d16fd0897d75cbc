/*
 * Statistics setup screen. The user picks a start and end date and whether to count as executor or
 * dispatcher, then opens either a list view (CalendarCountLookActivity) or a form view
 * (CalendarCountFormActivity). Both dates live only as "year-month-day" text in two TextViews.
 * Both buttons re-parse that text through CalendarUtil.getStrSelectData to compare the dates and
 * to pass them on. The field type records which date row opened the shared date picker, so the
 * picker's result lands in the right TextView. getCalendarClassMessage posts a request whose
 * response is handed to dealDataCalendar, which only reports a negative cmd.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarCountActivity extends CalendarBaseActivity implements
		View.OnClickListener, ISendUpdateBroadcast {
	/**
	 * Set in initView and registered with BaseActivity.addActivity; onDestroy pops the
	 * registration.
	 */
	public static CalendarCountActivity activity;
	private View view;
	private TextView calendar_count_start_tv, calendar_count_end_tv;
	private LinearLayout calendar_count_end_line, calendar_count_start_line;
	private Button calendar_count_read_btn, calendar_count_total_btn;
	// 定义一个 Calendar 对象
	private Calendar calendar = Calendar.getInstance();
	private ImageView submit_image;
	private RadioGroup calendar_rg_count;
	private RadioButton calendar_rb_accept;
	private RadioButton calendar_rb_send;
	/**
	 * 1 when the start row opened the date picker, 2 when the end row did; read in onDateSet.
	 */
	private int type = 1;
	private String u_ids = "";
	private String u_name = "";
	/**
	 * "4" counts as executor and "3" as dispatcher. The default "4" matches the accept radio
	 * button, which is checked at startup.
	 */
	private String checkType="4";

	@Override
	protected void initView() {
		super.initView();
		Intent intent = getIntent();
		// Both extras are forwarded unchanged to the next screens; u_name goes only to the form
		// screen.
		u_ids = intent.getStringExtra("u_id");
		u_name = intent.getStringExtra("u_name");
		view = inflateLaout(R.layout.calendar_count_date_layout);
		Utility.setTitle(mActivity, "选择统计字段");
		activity = this;
		BaseActivity.addActivity(this, activity);
		initFindView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initFindView() {
		calendar_rg_count  = (RadioGroup) view.findViewById(R.id.calendar_rg_count);
		calendar_rb_accept= (RadioButton)view.findViewById(R.id.calendar_rb_accept);
		calendar_rb_send= (RadioButton)view.findViewById(R.id.calendar_rb_send);
		// The button is checked before the change listener is attached, so this does not fire it;
		// checkType's default keeps the two in step.
		calendar_rb_accept.setChecked(true);
		
		RelativeLayout btn_line = (RelativeLayout) findViewById(R.id.submit_line2);
		btn_line.setVisibility(View.GONE);
		submit_image = (ImageView) findViewById(R.id.submit_image);
		calendar_count_end_line = (LinearLayout) view
				.findViewById(R.id.calendar_count_end_line);
		calendar_count_start_line = (LinearLayout) view
				.findViewById(R.id.calendar_count_start_line);
		calendar_count_start_tv = (TextView) view
				.findViewById(R.id.calendar_count_start_tv);
		calendar_count_end_tv = (TextView) view
				.findViewById(R.id.calendar_count_end_tv);
		calendar_count_read_btn = (Button) view
				.findViewById(R.id.calendar_count_read_btn);
		calendar_count_total_btn = (Button) view
				.findViewById(R.id.calendar_count_total_btn);
		calendar_count_end_line.setOnClickListener(this);
		calendar_count_start_line.setOnClickListener(this);
		calendar_count_read_btn.setOnClickListener(this);
		calendar_count_total_btn.setOnClickListener(this);
		// Both rows start at the current date. Calendar.MONTH is zero-based, so month index 2
		// shows as 3.
		calendar_count_start_tv
				.setText(calendar.get(Calendar.YEAR)
						+ "-"
						+ (calendar.get(Calendar.MONTH) + 1)
						+ "-"
						+ calendar.get(Calendar.DAY_OF_MONTH));
		calendar_count_end_tv
				.setText(calendar.get(Calendar.YEAR)
						+ "-"
						+ (calendar.get(Calendar.MONTH) + 1)
						+ "-"
						+ calendar.get(Calendar.DAY_OF_MONTH));
		// Any checked id other than the two buttons leaves checkType unchanged.
		calendar_rg_count.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.calendar_rb_accept){
					checkType="4";
				}else if (checkedId == R.id.calendar_rb_send) {
					checkType = "3";
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.calendar_count_start_line:
			type = 1;
			selectDataDialog();
			break;
		case R.id.calendar_count_end_line:
			type = 2;
			selectDataDialog();
			break;
		case R.id.calendar_count_read_btn:
			// The dates are compared as numbers after conversion. Equal dates pass, so a
			// single-day range is allowed. A start after the end only shows a toast and opens
			// nothing.
			if(Long.valueOf(CalendarUtil.getStrSelectData(calendar_count_start_tv.getText().toString()))
					>Long.valueOf(CalendarUtil.getStrSelectData(calendar_count_end_tv.getText().toString()))){
				UtilTools.ShowToast(this, "结束时间必须大于开始时间");
			}else{
				intent.setClass(this, CalendarCountLookActivity.class);
				intent.putExtra("u_id", u_ids);
				// The list screen receives the radio value as is ("4" or "3").
				intent.putExtra("type", checkType); // 4是执行者,3是派送者
				intent.putExtra("starttime", CalendarUtil.getStrSelectData(calendar_count_start_tv.getText().toString()));
				intent.putExtra("endtime", CalendarUtil.getStrSelectData(calendar_count_end_tv.getText().toString()));
				startActivity(intent);
			}
			break;
		case R.id.calendar_count_total_btn:
			if(Long.valueOf(CalendarUtil.getStrSelectData(calendar_count_start_tv.getText().toString()))
					>Long.valueOf(CalendarUtil.getStrSelectData(calendar_count_end_tv.getText().toString()))){
				UtilTools.ShowToast(this, "结束时间必须大于开始时间");
			}else{
				intent.setClass(this, CalendarCountFormActivity.class);
				intent.putExtra("u_id", u_ids);
				intent.putExtra("u_name", u_name);
				// The form screen uses a different code: "4" becomes "1"; anything else becomes
				// "2".
				if(checkType.equals("4")){
					intent.putExtra("type", "1");
				}else{
					intent.putExtra("type", "2"); // 1是执行者,2是派送者
				}
				
				intent.putExtra("starttime", CalendarUtil.getStrSelectData(calendar_count_start_tv.getText().toString()));
				intent.putExtra("endtime", CalendarUtil.getStrSelectData(calendar_count_end_tv.getText().toString()));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	// 获取日程
	public void getCalendarClassMessage() {
		// doPostExecute receives the response body; a null result is ignored.
		HttpRequestAsynTask httpRequest = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(final String result) {
				if (result != null) {
					System.out.println("统计日程：" + result);
					dealDataCalendar(result);
				}
			}
		};
		StringBuilder builder = null;
		try {
			// The body is one string starting with "Form:", followed by key:value pairs separated
			// by semicolons: session id, user id, the value from UtilTools.getEid, the API name,
			// and types fixed at 3.
			builder = new StringBuilder()
					.append("Form:")
					.append("global_sessionid")
					.append(":")
					.append(UtilTools.getSessionid(this,LoginActivity.user.uid))
					.append(";")
					.append("global_userid")
					.append(":")
					.append(LoginActivity.user.uid)
					.append(";")
					.append("global_ip")
					.append(":")
					.append(UtilTools
							.getEid(this)).append(";")
					.append("global_api").append(":")
					.append(IDoc.MOBCHAT_CALENDAR_STATE_ITEM)
					.append(";").append("types").append(":")
					.append(3);
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The task receives the host URL, the body and the charset name, in that order.
		httpRequest.execute(new String[] { IDoc.HOSTURL, builder.toString(),
				"UTF-8" });
	}

	private void dealDataCalendar(String result) {
		try {
			// The response must be a JSON array whose first element carries cmd. A negative cmd
			// shows the server's desc as a toast. Other values are ignored, and parse errors are
			// only printed.
			JSONArray jsonArray = new JSONArray(result);
			JSONObject jsonObject = (JSONObject) jsonArray.get(0);
			int cmd = jsonObject.getInt("cmd");
			if (cmd < 0) {// 失败
				// 这里不进行跳转。需要显示报错信息。
				Toast.makeText(this, jsonObject.getString("desc"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void selectDataDialog() {
		// The field calendar is set once at construction and never changed, so the picker always
		// opens at the date the screen was created, not at the last date chosen.
		new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))
				.show();
	}

	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The text uses the same year-month-day format as the initial values, so the buttons
			// can parse either one.
			if (type == 1) {
				calendar_count_start_tv.setText(year + "-" + (monthOfYear + 1)
						+ "-" + dayOfMonth);
			} else {
				calendar_count_end_tv.setText(year + "-" + (monthOfYear + 1)
						+ "-" + dayOfMonth);
			}
		}
	};

	@Override
	public void onImageLoaded(WebImageView imgView, Bitmap bmp, String source) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof CalendarCountActivity) {
		}
	}
}
