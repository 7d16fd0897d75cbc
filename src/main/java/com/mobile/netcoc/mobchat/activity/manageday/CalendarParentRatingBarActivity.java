/*
 * Shows the rating screen for one task. On every resume it rebuilds its rows from the static crs
 * list of CalendarParentWorkingActivity, and the adapter calls addListener to bind each row's star
 * bars, other raters' scores and a finish button. Changing a row's own rating sends a score
 * request for that row's user; when the server answers with a positive cmd, the row's finish
 * button is hidden by its position tag and the local score is updated through
 * CalendarPersonSQLManager. The finish button sends a second request and removes the row on
 * success. Both requests carry the task id c_id, which initView reads from the intent before any
 * row exists.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.common.bean.CalendarCommentRatingbar;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.database.CalendarPersonSQLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarParentRatingBarActivity extends CalendarBaseActivity implements View.OnClickListener,
		MySimpleAdapter.AdapterListener, WebImageView.ImageListener,ISendUpdateBroadcast {
	/**
	 * Static handle to the most recently created instance, set in initView.
	 */
	public static CalendarParentRatingBarActivity activity;
	private Button btn_submit;
	private ImageView submit_image;
	private RelativeLayout submit_line;
	private Button calend_message_delete_btn;
	private LayoutInflater inflater;
	private View view;
	private ImageView image_detele;
	private LinearLayout rating_show_line;
	private ListView calendar_ratingbar_listview;
	/**
	 * One map per person; addListener reads the keys img, myscore, total, rp, mytime and id from
	 * each map.
	 */
	private List<Map<String, Object>> calendar_ratingbar_list;
	private MySimpleAdapter simpleAdapter;
	private String c_id;// 记录当前任务的ID
	/**
	 * Filled only by getAllRatingInfo, in step with score_rating, so the n-th id lines up with the
	 * n-th score.
	 */
	private StringBuffer id_rating = new StringBuffer();
	private StringBuffer score_rating = new StringBuffer();
	/**
	 * Maps a user id to a score string, which getAllRatingInfo flattens into the two buffers.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	@Override
	protected void initView() {
		super.initView();
		// Task id sent as task or taskid in both server requests.
		c_id = getIntent().getStringExtra("c_id");
		inflater = LayoutInflater.from(this);
		view = inflateLaout(R.layout.calendar_ratingbar_layout);
		activity = this;
		BaseActivity.addActivity(this,this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinding here rather than once in initView makes the rows reflect the shared crs data
		// each time the screen comes back.
		initFindViewID();
	}

	private void initFindViewID() {
		// A fresh list and a fresh adapter are made on every call, so no rows carry over from an
		// earlier resume.
		calendar_ratingbar_list = new ArrayList<Map<String, Object>>();
		calendar_ratingbar_listview = (ListView) findViewById(R.id.calendar_rating_listview);
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2); // 提交头部按钮条
		btn_submit = (Button) findViewById(R.id.btn_submit); // 提交按钮
		submit_image = (ImageView) findViewById(R.id.submit_image);
		submit_line.setVisibility(View.GONE);
		btn_submit.setBackgroundResource(R.drawable.selector_btn_bule);
		btn_submit.setOnClickListener(this);
		btn_submit.setText("提交");
		image_detele = (ImageView) findViewById(R.id.imageView_detele);// 评价完成界面的叉叉
		rating_show_line = (LinearLayout) findViewById(R.id.rating_show_line);
		// The adapter binds only these five keys directly; the other keys put into each row map
		// are read by hand in addListener.
		simpleAdapter = new MySimpleAdapter(this, calendar_ratingbar_list,
				R.layout.calendar_ratingbar_item, new String[] {
						IDoc.IMG, "name", "total", "myscore", "time" },
				new int[] { R.id.calendar_ratingbar_head_image,
						R.id.calendar_ratingbar_name_tv,
						R.id.calendar_total_ratingbar,
						R.id.calendar_message_ratingbar,
						R.id.calendar_ratingbar_time_tv }, this);
		calendar_ratingbar_listview.setAdapter(simpleAdapter);
		// When crs is null the list stays empty and the screen shows no rows.
		if (CalendarParentWorkingActivity.crs != null) {
			for (int i = 0; i < CalendarParentWorkingActivity.crs.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("img", CalendarParentWorkingActivity.crs.get(i).r_url);
				map.put("name", CalendarParentWorkingActivity.crs.get(i).r_name);
				map.put("total",CalendarParentWorkingActivity.crs.get(i).r_total_star);
				map.put("myscore", CalendarParentWorkingActivity.crs.get(i).r_my_star);
				map.put("isscore", CalendarParentWorkingActivity.crs.get(i).otir_ifscore);
				map.put("mytime", CalendarParentWorkingActivity.crs.get(i).my_time);
				// The time text is the formatted r_time followed by a fixed suffix, so it always
				// ends with that suffix.
				map.put("time",
						CalendarUtil.correctyyyy_MM_dd_hh_mmDate(CalendarParentWorkingActivity.crs.get(i).r_time)
								+ "提交完成");
				map.put("isfinish",CalendarParentWorkingActivity.crs.get(i).r_isfinish);
				// Holds the other raters' scores as a list of CalendarCommentRatingbar, or null
				// when there are none.
				map.put("rp",CalendarParentWorkingActivity.crs.get(i).commentRatingbar);
				map.put("id", CalendarParentWorkingActivity.crs.get(i).r_uid);
				calendar_ratingbar_list.add(map);
			}
		}
	
		image_detele.setOnClickListener(this);		
		calendar_ratingbar_listview.setAdapter(simpleAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the close icon is handled here; clicks on head images also reach this method but
		// fall to default.
		case R.id.imageView_detele:
			rating_show_line.setVisibility(View.GONE);
			break;
		
		default:
			break;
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

	@SuppressWarnings("unchecked")
	@Override
	public void addListener(final int position, View convertView,
			Object... objects) {
		LinearLayout calendar_rating_other_line =  (LinearLayout) convertView.findViewById(R.id.calendar_rating_other_line);
		final RatingBar calendar_message_ratingbar = (RatingBar) convertView.findViewById(R.id.calendar_message_ratingbar);
		RatingBar calendar_total_ratingbar =(RatingBar) convertView.findViewById(R.id.calendar_total_ratingbar);
		WebImageView calendar_ratingbar_head_image = (WebImageView) convertView.findViewById(R.id.calendar_ratingbar_head_image);
		TextView calendar_message_mytime_tv = (TextView) convertView.findViewById(R.id.calendar_message_mytime_tv);
		calendar_ratingbar_head_image.setOnClickListener(this);
		calendar_ratingbar_head_image.setImageFromURL((String)calendar_ratingbar_list.get(position).get("img"),1);	
		final Button rating_set_finish_btn =(Button)convertView.findViewById(R.id.rating_set_finish_btn);

		//显示他人的中打分
		if (calendar_ratingbar_list.get(position).get("rp")!=null) {
			List<CalendarCommentRatingbar> calendrar = new ArrayList<CalendarCommentRatingbar>();
			calendrar = (List<CalendarCommentRatingbar>) calendar_ratingbar_list.get(position).get("rp");
			// The row view may be recycled, so earlier raters' views are cleared first; without
			// this, sub-rows from another position would pile up.
			calendar_rating_other_line.removeAllViews();
			calendar_rating_other_line.setVisibility(View.VISIBLE);
			for (int i = 0; i < calendrar.size(); i++) {
				LayoutInflater inflater = LayoutInflater.from(this);
				View view = inflater.inflate(R.layout.calendar_ratingbar_everybady_item, null);
				TextView rat_name = (TextView) view.findViewById(R.id.calendar_message_rat_name);
				RatingBar calendar_ratingbar = (RatingBar) view.findViewById(R.id.calendar_message_ratingbar);
				TextView calendar_message_time_tv = (TextView) view.findViewById(R.id.calendar_message_time_tv);
				rat_name.setText(calendrar.get(i).c_name);
				calendar_ratingbar.setRating(Float.valueOf(calendrar.get(i).c_my_star));
				calendar_message_time_tv.setText(CalendarUtil.correctMM_dd_hh_mmDate(calendrar.get(i).c_time));
				calendar_rating_other_line.addView(view);
			}
			// The user's own bar is editable only when the row has other raters' scores; otherwise
			// it is display-only.
			calendar_message_ratingbar.setIsIndicator(false);
		}else{
			calendar_rating_other_line.setVisibility(View.GONE);
			calendar_message_ratingbar.setIsIndicator(true);
		}
		// The old listener is removed before setRating, so loading the stored score into a
		// recycled bar does not send a score request for the wrong user.
		calendar_message_ratingbar.setOnRatingBarChangeListener(null);
		// myscore and total must be numeric strings such as "3.5"; Float.valueOf throws on null or
		// non-numeric text.
		calendar_message_ratingbar.setRating(Float.valueOf((String) calendar_ratingbar_list.get(position).get("myscore")));
		calendar_total_ratingbar.setRating(Float.valueOf((String)calendar_ratingbar_list.get(position).get("total")));
		// This Integer tag lets jsonCalendarRating find the button later through
		// findViewWithTag(position).
		rating_set_finish_btn.setTag(position);
		calendar_message_ratingbar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating,
							boolean fromUser) {
						// Any later change to the bar sends the new value as text, for example a
						// rating of 4 becomes "4.0".
						submitAllRating(
								(String) calendar_ratingbar_list.get(position)
										.get("id"),
								String.valueOf(rating),position);
					}
				});
		
		if (calendar_ratingbar_list.get(position).get("mytime")!=null) {
			calendar_message_mytime_tv.setText(CalendarUtil.correctMM_dd_hh_mmDate((String) calendar_ratingbar_list.get(position).get("mytime")));
		}
		// A total above zero hides the finish button; a total of "0" shows it.
		if(Float.valueOf((String)calendar_ratingbar_list.get(position).get("total"))>0){
			rating_set_finish_btn.setVisibility(View.GONE);
		}else{
			rating_set_finish_btn.setVisibility(View.VISIBLE);
		}
		rating_set_finish_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rating_set_finish_btn.setTag(position);
				setStart((String) calendar_ratingbar_list.get(position).get("id"), position);
			}
		});
	}



	/**
	 * Sends the type 4 request to the MOBCHAT_CALENDAR_CELCAL_MEETING_WORK api for one user; tag
	 * is the row index taken at bind time.
	 */
	private void setStart(String uid,final int tag) {
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {

				if (result != null) {
					try {
						JSONArray json = new JSONArray(result);
						// The reply must be a JSON array whose first object has cmd: below zero
						// shows desc as a toast, above zero succeeds, and zero does nothing.
						JSONObject jo = (JSONObject) json.get(0);
						int cmd = jo.getInt("cmd");
						if (cmd < 0) {
							Toast.makeText(CalendarParentRatingBarActivity.this,jo.getString("desc"), Toast.LENGTH_SHORT).show();
						} else if (cmd > 0) {
							// On success the row is removed from the backing list and the adapter
							// redraws, so later positions shift down by one.
							calendar_ratingbar_list.remove(tag);
							simpleAdapter.notifyDataSetChanged();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

		};
		
		try {
			StringBuilder sb = new StringBuilder();
			// The request body is one "Form:" string of name:value pairs separated by semicolons.
			sb.append("Form:");
			sb.append("global_sessionid:").append(UtilTools.getSessionid(this, LoginActivity.user.uid));
			sb.append(";global_userid:").append(LoginActivity.user.uid);
			sb.append(";global_ip:").append(UtilTools.getEid(this));
			sb.append(";global_api:").append(IDoc.MOBCHAT_CALENDAR_CELCAL_MEETING_WORK);
			sb.append(";task:").append(c_id);
			sb.append(";uid:").append(uid);
			sb.append(";type:").append(4);
	
			// The task receives the host URL, the form string and the charset, in that order.
			asynTask.execute(new String[] { IDoc.HOSTURL, sb.toString(), "UTF-8" });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 对所有进行评分
	private void submitAllRating(final String user_id, final String socre,final int postion) {
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					System.out.println("评分全部：" + result);
					boolean isSuccess = jsonCalendarRating(result,postion);
					if (isSuccess) {// 更改数据库评分值
						
						// The "4" passed here matches the types value sent in the request.
						CalendarPersonSQLManager.updareScorePersonData(context, c_id, user_id, "4",socre);
					}
				}

			}

		};
		StringBuilder sb = null;
		try {
			 sb = new StringBuilder();
			sb.append("Form:");
			sb.append("global_sessionid:").append(UtilTools.getSessionid(this,LoginActivity.user.uid));
			sb.append(";global_userid:").append(LoginActivity.user.uid);
			sb.append(";global_ip:").append(UtilTools.getEid(this));
			sb.append(";global_api:").append(IDoc.MOBCHAT_CALENDAR_RATING_ITEM);
			sb.append(";taskid:").append(c_id);
			// Type 4 is the same value setStart sends, here under the field name types.
			sb.append(";types:").append("4");
			sb.append(";user_id:").append(user_id);
			sb.append(";otis_score:").append(socre);
		} catch (Exception e) {
			e.printStackTrace();
		}
		asynTask.execute(new String[] { IDoc.HOSTURL, sb.toString(), "UTF-8" });

	}

	// 解析评分全部人
	private boolean jsonCalendarRating(String result,int postion) {
		boolean success = false;
		try {
			JSONArray json = new JSONArray(result);
			JSONObject jo = (JSONObject) json.get(0);
			int cmd = jo.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(this, jo.getString("desc"), Toast.LENGTH_SHORT)
						.show();
			} else if (cmd > 0) {
				UtilTools.ShowToast(this, "评分成功");
				// Searches the visible list rows for the view tagged with this position; the
				// result is null when that row is off screen, so the null check is needed.
				Button btn = (Button) calendar_ratingbar_listview.findViewWithTag(postion);
				if (btn != null) {
					btn.setVisibility(View.GONE);
				}
				success = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Rebuilds both buffers from map, each entry ending with a comma; for example {a=3} gives "a,"
	 * and "3,", and an empty map gives two empty buffers.
	 */
	private void getAllRatingInfo() {
		id_rating = new StringBuffer();
		score_rating = new StringBuffer();
		Set<String> keys = map.keySet();
		Iterator<String> iters = null;
		if (keys != null) {
			iters = keys.iterator();
		} else {
			return;
		}

		while (iters.hasNext()) {
			String key = iters.next();
			String value = map.get(key);
			id_rating.append(key + ",");
			score_rating.append(value + ",");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in initView.
		BaseActivity.popActivity();
	}

	@Override
	public void updateData(Activity activity) {
			if(activity instanceof CalendarParentRatingBarActivity){
				
			}
		
	}
}
