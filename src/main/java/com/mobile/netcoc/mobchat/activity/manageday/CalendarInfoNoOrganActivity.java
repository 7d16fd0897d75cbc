/*
 * Shows the details of one calendar item handed over in the launching intent, and lets the user
 * mark it finished or undo that, share it, open attached images, or edit and delete it from a
 * popup menu. initView turns the intent's CalendarDayItem into the static calendarOrganManage.
 * Each onResume either closes the screen, when a delete or edit flag is set, or rebuilds the views
 * in a fixed order: initFindViewID, addCalendarInfo, initData, then getCalendarMessage. The finish
 * toggle and delete either call the server through HttpRequestAsynTask and parse the JSON reply,
 * or change the local SQLite tables directly. The static fields and the shared lists in
 * CalendarMessageManageActivity are read and cleared across this class and other screens.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.communication.CommunFriendMessageActivity;
import com.mobile.netcoc.mobchat.activity.myletter.MessageDialog;
import com.mobile.netcoc.mobchat.activity.myletter.SelectCommunicationActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.CameraInfoImageAdapter;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.CalendarOrganManage;
import com.mobile.netcoc.mobchat.common.bean.CalendarSeclectClass;
import com.mobile.netcoc.mobchat.common.bean.UpdateImage;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.sqlitebean.FilePathBean;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.ImageData;
import com.mobile.netcoc.mobchat.common.util.SendCalendarUtil;
import com.mobile.netcoc.mobchat.common.util.Util;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.common.viewpicture.ImageSwitcher;
import com.mobile.netcoc.mobchat.database.CalendarFileSQLManager;
import com.mobile.netcoc.mobchat.database.CalendarMainSQLManager;
import com.mobile.netcoc.mobchat.database.CalendarPersonSQLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarInfoNoOrganActivity extends CalendarBaseActivity implements View.OnClickListener,MySimpleAdapter.AdapterListener,WebImageView.ImageListener, ISendUpdateBroadcast {
	/**
	 * Static item being shown; set in initView, read by the handler and every action, and set to
	 * null in onDestroy so a later instance does not see a stale item.
	 */
	private static CalendarOrganManage calendarOrganManage;
	private View view;
	private TextView calendar_info_submit_text,calendar_new_send_enddate_tv,calendar_new_send_endtime_tv,calendar_info_warn_tv,calendar_new_send_startdate_tv,calendar_new_send_starttime_tv,calendar_title_tv;
	private ImageView calendar_state_imgae;
	private LinearLayout calendar_info_submit_btn,calend_share_info_line,calendar_ispic_have_line;
	private RelativeLayout submit_line;
	private ImageView submit_image;
	private Button btn_submit;
    private GridView calendar_pic_galleryFlow;
	private ArrayList<UpdateImage> updateImages;
	private CameraInfoImageAdapter imageAdapter;
	private ArrayList<String> imageList;
	private ArrayList<ImageData> datas;
	/**
	 * Finish toggle state: 1 means the button submits completion, 2 means it undoes it;
	 * getCalendarMessage sets it from otir_status and setSubmitState flips it.
	 */
	private int isFinish=2;
	/**
	 * Last value returned by CalendarUtil.compareTime for the end time, passed to getStateType to
	 * choose the status icon.
	 */
	private int state_type=1;
	private MessageDialog dialog;
	/**
	 * Static handle to the running instance, set in initView and used as the context when loading
	 * attached files.
	 */
	public static CalendarInfoNoOrganActivity activity;
	private HorizontalScrollView mScrollView;
	
	@Override
	protected void initView() {
		super.initView();
		// The item may be missing; then calendarOrganManage keeps its previous static value, and
		// getCalendarMessage skips all filling only when that value is null.
		CalendarDayItem calendarItem=(CalendarDayItem) getIntent().getSerializableExtra("item_calendar");
		if(calendarItem!=null){
		calendarOrganManage=CalendarSeclectClass.getCalendarOrganManage(calendarItem);
		}
		LayoutInflater.from(this);
		view=inflateLaout(R.layout.calendar_info_no_organ);
		activity=this;
		BaseActivity.addActivity(this, this);
		Utility.setTitle(mActivity,"日程详情");
		findViews();
	}
	private void findViews(){
		mScrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// dele_type is set to 1 by the delete paths below, and SUCCESS_EDIT is checked here after
		// returning from the edit screen, so either flag closes this now-stale detail view. Only
		// SUCCESS_EDIT is reset here.
		if(CalendarMessageManageActivity.dele_type==1||Util.SUCCESS_EDIT==1){//日程已删除或已编辑
			Util.SUCCESS_EDIT=0;
			finish();
		}else{
			// Order matters: initFindViewID creates updateImages and imageList, addCalendarInfo
			// builds the adapter on updateImages, initData resizes the grid through that adapter,
			// and getCalendarMessage fills everything.
			initFindViewID();
			addCalendarInfo();
			initData();
			getCalendarMessage();
		}
	}

	/**
	 * Empties every image list and the shared file list before getCalendarMessage reloads them, so
	 * repeated resumes do not duplicate attachments.
	 */
	private void initData() {
		updateImages.clear();
		imageList.clear();
		datas.clear();
		addDataSetChane();
		CalendarMessageManageActivity.calendar_file_list.clear();
		
	}
	/**
	 * 加载日程详情视图
	 */
	private void addCalendarInfo() {
		// datas is recreated on every resume, while the grid adapter wraps the updateImages list
		// created in initFindViewID.
		datas=new ArrayList<ImageData>();
		calendar_info_submit_text=(TextView) view.findViewById(R.id.calendar_info_submit_text);
		calendar_title_tv=(TextView) view.findViewById(R.id.calendar_title_tv);
		calendar_state_imgae=(ImageView) view.findViewById(R.id.calendar_state_imgae);
		calendar_info_submit_btn=(LinearLayout) view.findViewById(R.id.calendar_info_submit_btn);
		calendar_info_submit_btn.setVisibility(View.VISIBLE);
		calend_share_info_line=(LinearLayout) view.findViewById(R.id.calend_share_info_line);
		calendar_info_warn_tv=(TextView) view.findViewById(R.id.calendar_info_warn_tv);
		calendar_new_send_starttime_tv=(TextView) view.findViewById(R.id.calendar_new_send_starttime_tv);
		calendar_new_send_startdate_tv=(TextView) view.findViewById(R.id.calendar_new_send_startdate_tv);
		calendar_new_send_endtime_tv=(TextView) view.findViewById(R.id.calendar_new_send_endtime_tv);
		calendar_new_send_enddate_tv=(TextView) view.findViewById(R.id.calendar_new_send_enddate_tv);
		calendar_ispic_have_line=(LinearLayout)view.findViewById(R.id.calendar_ispic_have_line);
		calendar_pic_galleryFlow=(GridView) view.findViewById(R.id.calendar_pic_galleryFlow);
		imageAdapter = new CameraInfoImageAdapter(this,updateImages);
		calendar_pic_galleryFlow.setAdapter(imageAdapter);
		//设置事件监听
		calendar_info_submit_btn.setOnClickListener(this);
		calend_share_info_line.setOnClickListener(this);
		// Tapping a grid cell opens ImageSwitcher with all attachment paths and the tapped
		// position; imageList and the grid are filled in the same order, so the position selects
		// the matching image.
		calendar_pic_galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				intent.setClass(CalendarInfoNoOrganActivity.this, ImageSwitcher.class);
				intent.putStringArrayListExtra("pathes", imageList);
				intent.putExtra("index", position);
				startActivity(intent);
			}
		});


	}
	private void initFindViewID() {
		submit_line=(RelativeLayout)findViewById(R.id.submit_line2);
		btn_submit=(Button)findViewById(R.id.btn_submit);
	    submit_image=(ImageView)findViewById(R.id.submit_image);
		submit_line.setVisibility(View.VISIBLE);
		submit_image.setImageResource(R.drawable.icon_calendar_message);
		btn_submit.setOnClickListener(this);
		btn_submit.setText("");
		// New lists on every resume; the adapter built in addCalendarInfo must be created after
		// this so it holds these instances.
		updateImages=new ArrayList<UpdateImage>();
		imageList=new ArrayList<String>();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit://菜单
			Intent pop=new Intent();
			pop.setClass(this,CalendarPopActivity.class);
			// The popup's choice comes back in onActivityResult under request code 100 and is
			// handled by popShowLocation.
			pop.putExtra("poptype", CalendarPopActivity.SEND_WORK_SELF);
			startActivityForResult(pop, 100);
			break;
		case R.id.calendar_info_submit_btn://日程完成
			// Goes to the server when the network is up and either islocal is 1, or islocal is 0
			// and oti_id is not "1000000". In any other case, for example when offline, only the
			// local row keyed by localid is changed and the UI flips without a server call.
			if(isFinish==1){
				if(Utility.isNetworkAvailable(mActivity)&&calendarOrganManage.islocal==1){
					meetingGo();
				}else if(Utility.isNetworkAvailable(mActivity)&&calendarOrganManage.islocal==0&&!calendarOrganManage.oti_id.equals("1000000")){
					meetingGo();
				}else{
					CalendarMainSQLManager.setFinishLocalInfo(this, calendarOrganManage.localid+"",true);
					setSubmitState(false);
					}
			}else{
				if(Utility.isNetworkAvailable(mActivity)&&calendarOrganManage.islocal==1){
					meetingOut();
				}else if(Utility.isNetworkAvailable(mActivity)&&calendarOrganManage.islocal==0&&!calendarOrganManage.oti_id.equals("1000000")){
					meetingOut();
				}else{
					// Offline undo path: clears the finished mark in the local table, then
					// setSubmitState(false) flips the button without touching the server-side
					// rows.
					CalendarMainSQLManager.setNoFinishLocalInfo(this, calendarOrganManage.localid+"");
					setSubmitState(false);
					}
				
			}
			
			break;
		case R.id.calend_share_info_line:
			// The dialog reports the chosen share target back through handler with msg.arg1.
			dialog=new MessageDialog(this, this, 6, "操作菜单", handler);
			dialog.creat_messageDialog();
			break;
		}
	}
	//日程完成信息上传
	private void meetingGo() {
		// The callback runs only for a non-null reply; a null result leaves the button state
		// unchanged.
		HttpRequestAsynTask task=new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				if(result!=null){
					//解析数据
					GoCalendarMessage(result);
				}
			}
		};
		StringBuilder httpUrl =null;
		try {
		// The request body is a "Form:" string of key:value pairs joined by ";", sent with the
		// host URL and charset as the task's three arguments.
		httpUrl = new StringBuilder("Form:") 
		.append("global_sessionid:").append(UtilTools.getSessionid(this,LoginActivity.user.uid)).append(";")
		.append("global_userid:").append(LoginActivity.user.uid).append(";")
		.append("global_ip:").append(UtilTools.getEid(this)).append(";")
		.append("global_api:").append(IDoc.MOBCHAT_CALENDAR_MEETING_WORK).append(";")
		.append("taskid:").append(calendarOrganManage.oti_id).append(";")
		.append("types:").append(3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		task.execute(new String[]{IDoc.HOSTURL,httpUrl.toString(),"UTF-8"});
	
	}
	//撤销日程完成
	private void meetingOut() {
		HttpRequestAsynTask task=new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				if(result!=null){
					//解析数据
					GoCalendarMessage(result);
				}
			}
		};
		// Same request shape as meetingGo, but with the cancel API and the keys task, uid and type
		// instead of taskid and types.
		StringBuilder httpUrl =null;
		try {
		httpUrl = new StringBuilder("Form:") 
		.append("global_sessionid:").append(UtilTools.getSessionid(this,LoginActivity.user.uid)).append(";")
		.append("global_userid:").append(LoginActivity.user.uid).append(";")
		.append("global_ip:").append(UtilTools.getEid(this)).append(";")
		.append("global_api:").append(IDoc.MOBCHAT_CALENDAR_CELCAL_MEETING_WORK).append(";")
		.append("task:").append(calendarOrganManage.oti_id).append(";")
		.append("uid:").append(0).append(";")
		.append("type:").append(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		task.execute(new String[]{IDoc.HOSTURL,httpUrl.toString(),"UTF-8"});
	}
	//日程完成或撤销完成解析数据
	private void GoCalendarMessage(String result) {
		try {
			JSONArray array = new JSONArray(result);
			JSONObject json = (JSONObject) array.get(0);
			int cmd=json.getInt("cmd");
			if (cmd < 0) {
				switch (cmd) {
				case -41:
					setSubmitState(true);
					break;
				default:
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(this, json.getString("desc"), 0).show();
					break;
				}
			} else if (cmd > 0) {
				setSubmitState(true);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Fills the screen from calendarOrganManage and the attachment table; does nothing at all when
	 * no item is set.
	 */
	public void getCalendarMessage() {
		if(calendarOrganManage!=null){
			if(calendarOrganManage.oti_uid.equals(LoginActivity.user.uid+"")){
				calendar_info_submit_btn.setVisibility(View.VISIBLE);
			}
			// oti_status "5" forces the white icon; otherwise the icon follows compareTime on the
			// end time. otir_status then decides the button text, its color and isFinish, and may
			// set the icon again.
			if(calendarOrganManage.oti_status.equals("5")){
				calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_white);
			}else{
				getStateType(CalendarUtil.compareTime(calendarOrganManage.oti_endtime, "2"));
			}	
			if(calendarOrganManage.otir_status.equals("5")){
				isFinish=2;
				calendar_info_submit_btn.setBackgroundResource(R.color.gray);
				calendar_info_submit_text.setText("撤销完成");
				calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_white);
			}else{
			    isFinish=1;
				calendar_info_submit_btn.setBackgroundResource(R.color.blue);
				calendar_info_submit_text.setText("提交完成");
				state_type=CalendarUtil.compareTime(calendarOrganManage.oti_endtime, "2");
				 getStateType(state_type);
			}
			// Each file row feeds four parallel collections with the same index i: the shared
			// calendar_file_list map, an UpdateImage for the grid, an ImageData, and the path for
			// the viewer. With no rows the picture area keeps its current visibility.
			List<FilePathBean> filePathBeans=CalendarFileSQLManager.findFileCalendar(activity, calendarOrganManage.localid, calendarOrganManage.oti_id);
			if(filePathBeans!=null){
			for(int i=0;i<filePathBeans.size();i++){
				calendar_ispic_have_line.setVisibility(View.VISIBLE);
	    		ImageData item=new ImageData();
	    		Map<String, Object> imageItem = new HashMap<String, Object>();
	    		imageItem.put(IDoc.IMG, R.drawable.avatar_small);
	    		imageItem.put("image_url",filePathBeans.get(i).getFile_path());
	    		imageItem.put("tag_num",filePathBeans.get(i).getOai_id());
	    		imageItem.put("image_type",1);
	    		imageItem.put("local_file_id",filePathBeans.get(i).getLocal_file_id());
	    		// The map keys written here are the ones the shared calendar_file_list is filled
	    		// with; other screens using that list read the same keys.
	    		imageItem.put("image_bitmap",null);
	    		imageItem.put("id",i);
                UpdateImage image=new UpdateImage();
                image.id=i;
                image.image_bitmap=null;
                image.image_type=0;
                image.image_url=filePathBeans.get(i).getFile_path();
                image.oai_id=1;
                updateImages.add(image);
                CalendarMessageManageActivity.calendar_file_list.add(imageItem);
                item.setImgURL(filePathBeans.get(i).getFile_path());
	    		datas.add(item);
	    		imageList.add(filePathBeans.get(i).getFile_path());
	    		}
			}
			// Text fields are filled only after the lists, because showCalenderInfo first resizes
			// the grid to the new image count.
			showCalenderInfo();
		}
	}
	
	/**
	 * Flips isFinish between 1 and 2 and updates the button, toast and icon to match.
	 * Utility.SUNMIT_FINISH is set to 1 in both directions. isHttp is true only after a server
	 * reply; then the local row is updated by oti_id. On the offline path the caller already
	 * updated it by localid.
	 */
	private void setSubmitState(boolean isHttp) {
		if(isFinish==1){
			isFinish=2;
			calendar_info_submit_btn.setBackgroundResource(R.color.gray);
			calendar_info_submit_text.setText("撤销完成");
			UtilTools.ShowToast(this, "提交成功");
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_white);
			Utility.SUNMIT_FINISH=1;
			if(isHttp){
				CalendarMainSQLManager.setFinishServiceInfo(this, calendarOrganManage.oti_id, true);
			}
		}else if(isFinish==2){
			isFinish=1;
			calendar_info_submit_btn.setBackgroundResource(R.color.blue);
			calendar_info_submit_text.setText("提交完成");
			UtilTools.ShowToast(this, "撤销成功");
			state_type=CalendarUtil.compareTime(calendarOrganManage.oti_endtime, "2");
			 getStateType(state_type);
			Utility.SUNMIT_FINISH=1;
			if(isHttp){
				CalendarMainSQLManager.setNoFinishServiceInfo(this, calendarOrganManage.oti_id);
			}
		}
	
	}
		/**
		 * Maps a compareTime result to the status icon: 0 green, 1 yellow, 2 white, and any other
		 * value red.
		 */
		private void getStateType(int type){
		if(type==0){
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_green);//绿色
		}else if(type==1){
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_yellow);//定时
		}else if(type==2){
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_white);//完成
		}else{
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_red);//过期
		}
	}

	/**
	 * Start and end values get "000" appended before formatting, turning a seconds string into
	 * milliseconds, for example "1400000000" becomes "1400000000000".
	 */
	private void showCalenderInfo() {
				//text 加载
        addDataSetChane();
				calendar_title_tv.setText(getClickableSpan());
				calendar_title_tv.setMovementMethod(LinkMovementMethod.getInstance());
				calendar_new_send_starttime_tv.setText(SendCalendarUtil.getTimeCalendar(calendarOrganManage.oti_starttime+"000"));
				calendar_new_send_startdate_tv.setText(SendCalendarUtil.getDateCalendar(calendarOrganManage.oti_starttime+"000"));
				calendar_new_send_endtime_tv.setText(SendCalendarUtil.getTimeCalendar(calendarOrganManage.oti_endtime+"000"));
				calendar_new_send_enddate_tv.setText(SendCalendarUtil.getDateCalendar(calendarOrganManage.oti_endtime+"000"));
				// An empty oti_nocktime means an on-time reminder. Any other value is parsed with
				// Integer.valueOf, which throws NumberFormatException if it is not numeric.
				if(calendarOrganManage.oti_nocktime.equals("")){
					calendar_info_warn_tv.setText("准时提醒");
				}else{
					calendar_info_warn_tv.setText(SendCalendarUtil.getWarnStr(Integer.valueOf(calendarOrganManage.oti_nocktime)));
				}
	}
	@Override
	public void addListener(int position, View view, Object... viewItem) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // A null data intent, for example when the popup is dismissed, is ignored.
		 if(requestCode==100){
			 if(data!=null){
			 popShowLocation(data);
			 }
		    }
	}

	@Override
	protected void onDestroy() {
		// Clears the state shared with CalendarMessageManageActivity and removes this screen from
		// BaseActivity's stack before the static item is released.
		CalendarMessageManageActivity.calendar_file_list.clear();
		CalendarMessageManageActivity.send_id.clear();
		CalendarMessageManageActivity.copy_id.clear();
		BaseActivity.popActivity();
		calendarOrganManage=null;
		super.onDestroy();
	}
	/**
	 * Handles share choices from MessageDialog: arg1 0 opens the in-app contact picker with a
	 * share title, 1 opens SMS, 2 shares through Utility.weixinShare. Every text is built from the
	 * title, the username and the end date and time shown on screen.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(calendarOrganManage!=null){
			switch (msg.arg1) {
			case 0:
				if(calendarOrganManage!=null){
				String shareTitle=calendarOrganManage.oti_username+":[日程分享]"+calendarOrganManage.oti_title+","+" "+"完成时间"+calendar_new_send_enddate_tv.getText().toString()+" "+calendar_new_send_endtime_tv.getText().toString();
				Intent intent=new Intent();
				intent.setClass(mActivity, SelectCommunicationActivity.class);
				intent.putExtra("title",shareTitle);
				startActivity(intent);
				}else{
				Utility.sendSMS(CalendarInfoNoOrganActivity.this, "", "");
				}
				break;
			case 1:
				if(calendarOrganManage!=null){
				Utility.sendSMS(CalendarInfoNoOrganActivity.this, calendarOrganManage.oti_title+","+" "+"完成时间"+calendar_new_send_enddate_tv.getText().toString()+" "+calendar_new_send_endtime_tv.getText().toString()+",来自"+calendarOrganManage.oti_username+"(司信号:"+LoginActivity.user.uid+")的分享,司信安装:"+"http://app.example/download","");
				}else{
				Utility.sendSMS(CalendarInfoNoOrganActivity.this, "司信安装:http://app.example/download","");
				}
				break;
			case 2:
				if(calendarOrganManage!=null){
					Utility.weixinShare(CalendarInfoNoOrganActivity.this, calendarOrganManage.oti_title+","+" "+"完成时间"+calendar_new_send_enddate_tv.getText().toString()+" "+calendar_new_send_endtime_tv.getText().toString()+",来自"+calendarOrganManage.oti_username+"(司信号:"+LoginActivity.user.uid+")的分享,司信安装:"+"http://app.example/download");
				}else{
					Utility.weixinShare(CalendarInfoNoOrganActivity.this, "司信安装:http://app.example/download");
				}
				break;

			default:
				break;
			}
			}else{
				// Reached only when no item is loaded; the user just sees a toast.
				UtilTools.ShowToast(CalendarInfoNoOrganActivity.this, "请检查网络");
			}
		}
		
    };
	@Override
	public void updateData(Activity activity) {
		if(activity instanceof CalendarInfoNoOrganActivity){
		
		}
	}
	/**
	 * 菜单选项
	 * @param data
	 */
	private void popShowLocation(Intent data) {
		// A missing extra defaults to 0, which opens the edit screen.
		int pop=data.getIntExtra("result_potion", 0);
		switch (pop) {
		case 0:
			//编辑
			Intent intent=new Intent();
			intent.setClass(this, CalendarSendActivity.class);
			// The editor gets type 6, the item itself, and the end and start times already
			// converted to milliseconds under the keys "calendar" and "calendar1".
			intent.putExtra("calend_type", 6);
			intent.putExtra("calendInfo", calendarOrganManage);
			intent.putExtra("calendar", calendarOrganManage.oti_endtime+"000");
			intent.putExtra("calendar1", calendarOrganManage.oti_starttime+"000");
			startActivity(intent);
			break;
		case 1:
			//删除
			 new AlertDialog.Builder(this) .setTitle("提示") .setMessage("你确定需要删除该条日程")  
		       .setPositiveButton("确定",new DialogInterface.OnClickListener() {  
		            public void onClick(DialogInterface dialog, int whichButton) { 
		            	// The local delete path is taken when the oti_id test matches or when the
		            	// network is down. The file and person rows are removed only if the main
		            	// row was deleted, and dele_type=1 tells the list screen that a delete
		            	// happened.
		            	if((calendarOrganManage!=null&&calendarOrganManage.oti_id.equals("100000")||(!Utility.isNetworkAvailable(mActivity)))){//本地日程或网络不可用时删除本地数据
		            		boolean deleted=CalendarMainSQLManager.deleFileCalendar(CalendarInfoNoOrganActivity.this, calendarOrganManage.localid+"");
		            		if(deleted){
		            		CalendarFileSQLManager.deleFileCalendar(CalendarInfoNoOrganActivity.this, calendarOrganManage.localid+"");
		            		CalendarPersonSQLManager.deleFileCalendar(CalendarInfoNoOrganActivity.this, calendarOrganManage.localid+"");
		            		CalendarMessageManageActivity.dele_type=1;
			     		    finish();
		            		}
		            	}else{
		            	//调用服务器删除数据
						    deleCalendarMessage();
		            	}
		         } }) .setNegativeButton("取消",new DialogInterface.OnClickListener() {  
		                public void onClick(DialogInterface dialog, int whichButton) { 
		                dialog.dismiss();
		                } }) .show(); 
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the delete request in the same "Form:" format, with oti_id as the only parameter, and
	 * hands the reply to jsonCalendarDetele.
	 */
	public void deleCalendarMessage() {
		HttpRequestAsynTask task=new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					System.out.println("删除日程："+result);
					jsonCalendarDetele(result);
					
				}
			}
		};
		StringBuilder httpUrl = null;
		try {
			httpUrl = new StringBuilder("Form:")
					.append("global_sessionid:").append(UtilTools.getSessionid(this,LoginActivity.user.uid)).append(";")
					.append("global_userid:").append(LoginActivity.user.uid).append(";")
					.append("global_ip:").append(UtilTools.getEid(this)).append(";")
					.append("global_api:").append(IDoc.MOBCHAT_CALENDAR_DETELE_ITEM).append(";")
					.append("oti_id:").append(calendarOrganManage.oti_id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		task.execute(new String[] { IDoc.HOSTURL, httpUrl.toString(), "UTF-8" });
	}
	/**
	 * On a positive cmd, deletes the main, file and person rows keyed by oti_id; the file and
	 * person rows go only if the main delete succeeded, and then the screen closes. A negative cmd
	 * shows the server's desc text; cmd 0 and unparsable JSON change nothing.
	 */
	private void jsonCalendarDetele(String result) {
		try {
			JSONArray array = new JSONArray(result);
			JSONObject json = (JSONObject) array.get(0);
			int cmd = json.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(this, json.getString("desc"), Toast.LENGTH_SHORT).show();
			} else if (cmd > 0) {
				if(calendarOrganManage!=null){
				boolean deleted=CalendarMainSQLManager.deleFileServiceCalendar(this, calendarOrganManage.oti_id+"");
				if(deleted){
				CalendarFileSQLManager.deleFileServiceCalendar(this, calendarOrganManage.oti_id+"");
				CalendarPersonSQLManager.deleFileServiceCalendar(this, calendarOrganManage.oti_id+"");
				CalendarMessageManageActivity.dele_type=1;
				finish();
				}
				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Adapts a plain View.OnClickListener into a ClickableSpan so part of a TextView's text can
	 * react to taps.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;
		public Clickable(View.OnClickListener l) {
			mListener = l;
		}
		public void onClick(View v) {
			mListener.onClick(v);
		}
	}
	/**
	 * Sizes the grid to a single row that scrolls horizontally: width is count × 60dp, one column
	 * per image, 61dp columns, no stretching. The scroll is posted 150 ms later and then uses the
	 * current size of updateImages.
	 */
	private void addDataSetChane(){
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams)calendar_pic_galleryFlow.getLayoutParams(); //取图片列表当前的布局参数
		linearParams.width = updateImages.size()*Utility.dp2px(this, 60);// 宽度随图片数量变化
		calendar_pic_galleryFlow.setLayoutParams(linearParams); //使设置好的布局参数应用到图片列表
		calendar_pic_galleryFlow.setNumColumns(updateImages.size());
		calendar_pic_galleryFlow.setColumnWidth(Utility.dp2px(this, 61));
		calendar_pic_galleryFlow.setStretchMode(GridView.NO_STRETCH);
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				int scroll;
				// Scrolls only when there are 4 or more images, by (count − 3) × 62dp. For
				// example, 6 images scroll 3 × 62dp, while 3 images give num = −1 and no scroll.
				int num=updateImages.size()-4;
				if(num<0){
					scroll=0;
				}else{
					scroll=(updateImages.size()-3)*Utility.dp2px(CalendarInfoNoOrganActivity.this, 62);
				}
				mScrollView.smoothScrollBy(scroll, 0);
			}
		}, 150);
	
		imageAdapter.notifyDataSetChanged();
	}
	/**
	 * Shows "username:title" with only the username part clickable. For "ab:Review" the span
	 * covers [0, 2). A tap opens CommunFriendMessageActivity with the logged-in user's uid.
	 */
	private SpannableString getClickableSpan() {
		View.OnClickListener l=new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(CalendarInfoNoOrganActivity.this,
						CommunFriendMessageActivity.class);
				mIntent.putExtra("u_id", LoginActivity.user.uid+"");
				startActivity(mIntent);
			}
		};
		SpannableString spanableInfo = new SpannableString(calendarOrganManage.oti_username+":"+calendarOrganManage.oti_title);
		int start = 0;
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge.
		int end = calendarOrganManage.oti_username.length();
		spanableInfo.setSpan(new Clickable(l),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	
	}

	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
		  // A null bitmap, such as a failed load, leaves the view's current image in place.
		  if (bm != null) {
			  im.setImageBitmap(bm);
			}
	}
}
