package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.adapter.ConSimleItemAdpter;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.CalendarSeclectClass;
import com.mobile.netcoc.mobchat.common.bean.report.db.ZZQueryReportDB;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.database.CalendarMainSQLManager;
import com.mobile.netcoc.mobchat.zzdb.ZZDBCalendar;
import com.mobile.netcoc.mobchat.zzdb.ZZDBReciveGrade;
import com.mobile.netcoc.mobchat.zzobj.ZZReciveGradeObj;
import com.mobile.netcoc.mobchat.zzother.ZZCommunication;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表(司信页的四个系统会话): read_type 1 新收到任务提醒(未读日程与汇报), 4 逾期未完成日程,
 * 3 新收到的评分, 7 我需评分日程。 A row opens the item's detail screen.
 */
public class CalendarNoReadActivity extends CalendarBaseActivity implements WebImageView.ImageListener,
		ISendUpdateBroadcast, View.OnClickListener {

	private int read_type;
	private ListView calendar_no_read_list;
	private TextView calendar_no_read_empty_tv;
	private ConSimleItemAdpter adapter;
	private List<CalendarDayItem> items = new ArrayList<CalendarDayItem>();

	@Override
	protected void initView() {
		super.initView();
		View view = inflateLaout(R.layout.calendar_no_read_activity);
		read_type = getIntent().getIntExtra("read_type", 1);
		Utility.setTitle(mActivity, getReadTitle(read_type));
		BaseActivity.addActivity(this, this);

		// 标题栏右键: 只有新收到任务提醒有"全部已读"
		RelativeLayout submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		Button btn_submit = (Button) findViewById(R.id.btn_submit);
		if (read_type == 1) {
			submit_line.setVisibility(View.VISIBLE);
			btn_submit.setText("全部已读");
			btn_submit.setOnClickListener(this);
		} else {
			submit_line.setVisibility(View.GONE);
		}

		calendar_no_read_list = (ListView) view.findViewById(R.id.calendar_no_read_list);
		calendar_no_read_empty_tv = (TextView) view.findViewById(R.id.calendar_no_read_empty_tv);
		adapter = new ConSimleItemAdpter(this);
		calendar_no_read_list.setAdapter(adapter);
		calendar_no_read_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				CalendarDayItem item = items.get(position);
				if (read_type == 1) {
					// 查看即已读
					if ("4".equals(item.oti_type)) {
						ZZQueryReportDB.changeRead(item.oti_id);
					} else {
						ZZDBCalendar.changeRead(CalendarNoReadActivity.this, item.oti_id);
					}
				}
				CalendarSeclectClass.selentIntentToView(CalendarNoReadActivity.this, item, item.oti_id,
						item.oti_type, item.otir_type, item.oti_uid, item.otir_userid);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从详情返回时重新读取(已读的不再出现)
		showItems();
	}

	private void showItems() {
		items = loadItems(this, read_type);
		adapter.setDatas(items);
		adapter.notifyDataSetChanged();
		calendar_no_read_empty_tv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** 会话标题, as the message tab names the four system rooms. */
	static String getReadTitle(int read_type) {
		switch (read_type) {
		case 4:
			return "逾期未完成日程";
		case 3:
			return "新收到的评分";
		case 7:
			return "我需评分日程";
		default:
			return "新收到任务提醒";
		}
	}

	/** The items of one kind from the local stores; never null. */
	static List<CalendarDayItem> loadItems(Context context, int read_type) {
		List<CalendarDayItem> list = null;
		switch (read_type) {
		case 4:
			list = ZZDBCalendar.findDelay(context);
			break;
		case 3:
			// 评分记录对应的日程, 评分人和星数放在人名一行
			list = new ArrayList<CalendarDayItem>();
			for (ZZReciveGradeObj grade : ZZDBReciveGrade.zzdb().queryMyGrade()) {
				CalendarDayItem item = CalendarMainSQLManager.findOtiIdCalendar(context, grade.otis_taskid);
				if (item != null) {
					String[] user = ZZCommunication.findUser(grade.otis_uid);
					item.oti_username = user[1] + "给我评了" + grade.otis_score + "颗星";
					item.user_logo = user[2];
					list.add(item);
				}
			}
			break;
		case 7:
			list = ZZDBCalendar.findREAD_GRADE(context);
			break;
		default:
			list = ZZQueryReportDB.queryNoRead(ZZDBCalendar.findNoread(context));
			break;
		}
		return list != null ? list : new ArrayList<CalendarDayItem>();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {
			ZZDBCalendar.changeAllRead(this);
			ZZQueryReportDB.changeAllRead();
			showItems();
		}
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
	public void updateData(Activity activity) {
		if (activity instanceof CalendarNoReadActivity) {
			showItems();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
	}
}
