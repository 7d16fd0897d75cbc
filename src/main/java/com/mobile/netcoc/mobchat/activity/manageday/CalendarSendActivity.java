/*
 * Drives a form for composing a new calendar entry, or editing one passed in, with a title (typed
 * or dictated), start and end time, reminder choice, pictures and recipients. initView turns
 * intent extras into startTime, endTime, WARN_TYPE and MEET_WORK_TYPE, then initFindView wires
 * views and adapters. CalendarSendSelectWindow shows the pickers and hands their views back
 * through sendWindow, and clickPopWindowType applies the picked value by SELECT_TYPE. Each picture
 * uploads on its own thread, reporting through update and the handler. Finishing builds a
 * CalendarMainBean for SendCalendarUtil, while recipients live in static lists of
 * CalendarCopyPersonActivity that leaving resets.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.communication.CommunFriendMessageActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.CameraImageAdapter;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.adapter.PersonNameImageAdapter;
import com.mobile.netcoc.mobchat.common.bean.CalendarOrganManage;
import com.mobile.netcoc.mobchat.common.bean.CalendarSendPersonName;
import com.mobile.netcoc.mobchat.common.bean.SendCopyFriendList;
import com.mobile.netcoc.mobchat.common.bean.UpdateImage;
import com.mobile.netcoc.mobchat.common.interfac.IAlert;
import com.mobile.netcoc.mobchat.common.record.UploadUtil;
import com.mobile.netcoc.mobchat.common.sqlitebean.CalendarMainBean;
import com.mobile.netcoc.mobchat.common.sqlitebean.FilePathBean;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.ImageUtil;
import com.mobile.netcoc.mobchat.common.util.SendCalendarUtil;
import com.mobile.netcoc.mobchat.common.util.ThreadUpdateImage;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.common.viewpicture.ImageSwitcher;
import com.mobile.netcoc.mobchat.custom.CalendarSendSelectWindow;
import com.mobile.netcoc.mobchat.custom.MyDialog;
import com.mobile.netcoc.mobchat.zzother.ZZDate;
import com.mobile.netcoc.mobchat.zzother.ZZIAT;
import com.su.wheelview.WheelMain;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新发日程页面
 */
public class CalendarSendActivity extends CalendarBaseActivity  implements View.OnClickListener,MySimpleAdapter.AdapterListener,
	ThreadUpdateImage.UpdateImageImpl,UploadUtil.UpdateSoundImpl,CalendarSendSelectWindow.SendWindowInterface,WebImageView.ImageListener{

	private LayoutInflater inflater;
	
	private View view;
	
	
	private ScrollView send_scroll;
	//滚动条
	private HorizontalScrollView mScrollView1;
	//完成
	private Button calendar_send_btn ;
	
	
	private LinearLayout calendar_send_warn_line;
	
	//提醒时间
	private TextView calendar_new_warn_tv;
	
	//开始时间
	private TextView calendar_new_send_starttime_tv;
	//开始日期
	private TextView calendar_new_send_startdate_tv;
	//结束时间
	private TextView calendar_new_send_endtime_tv;
	//结束日期
	private TextView calendar_new_send_enddate_tv;
	//日程标题
	private EditText calend_send_title_edit;
	//文件
	private Button calendar_new_send_camera;
	
	private GridView calendar_new_galleryFlow_pic;
	
	//参与人
	private Button calendar_new_send_person_btn;

	private ArrayList<CalendarSendPersonName> calendarSendPersonNames = new ArrayList<CalendarSendPersonName>();
	private GridView calendar_new_galleryFlow_person;
	private LinearLayout calendar_isorgan_have_line;
	private LinearLayout calendar_organ_send_line;
	private CalendarOrganManage calendarOrganManage;
	
	private Button calendar_new_warn_no;
	private Button calendar_new_warn_five;
	private Button calendar_new_warn_ten;
	private Button calendar_new_warn_half;
	private Button calendar_new_warn_hour;
	private Button calendar_new_warn_3hour;
	private Button calendar_new_warn_1day;
	private Button calendar_new_warn_2day;
	private Button calendar_new_warn_3day;
	
	
	//开始时间，完成时间
	private LinearLayout calendar_work_starttime_line;
	private LinearLayout calendar_work_endtime_line;
	
	private LinearLayout calendar_send_pic_line;
	//语音识别
	private ImageView calendar_send_type_image;
	private LinearLayout calendar_send_bottom_line;
	
	/**
	 * Wheel of the time picker that is open now; sendWindow stores it and clickPopWindowType reads
	 * the chosen time from it.
	 */
	private WheelMain wheelMain;
	
	//选择时间，提醒时间，日期，装速名单的popwindow
	private Button calendar_send_select_btn;
	private Button calendar_send_calcel_btn;
	private RelativeLayout include_endtime;
	private RelativeLayout include_startendtime;
	private RelativeLayout include_warn;
	private RelativeLayout include_pic;
	private LinearLayout add_send_pop_line;
	//选择图片
	private Button calendar_select_pic;
	private Button calendar_select_camera;
	/**
	 * Which picker is open: 1 reminder, 2 end time, 3 start time, 5 picture source.
	 * clickPopWindowType branches on it when the select button is pressed, so every opener sets it
	 * before showing the picker.
	 */
	private int SELECT_TYPE = 0;
	/**
	 * True while the picture grid is in delete mode after a long press; a tap then removes the
	 * image instead of opening the viewer.
	 */
	private boolean is_dete_image = false;
	//提醒时间
	private int WARN_TYPE = 0;
	/**
	 * Attached pictures in display order; each entry's id is the tag its upload thread reports
	 * back with. getSoundPath may replace this list object, so the picture adapter has to be built
	 * after that call.
	 */
	private ArrayList<UpdateImage> cameraBitmap = new ArrayList<UpdateImage>();
	/**
	 * Next candidate image id; nextImageId raises it above every id in cameraBitmap before handing
	 * one out.
	 */
	private int imageIdSeq = 0;
	private CameraImageAdapter cameraImageAdapter;
	private PersonNameImageAdapter personImageAdapter;
	/**
	 * True while the person grid is in delete mode after a long press on it.
	 */
	private boolean  is_dete_person = false;
	/**
	 * Kind of entry, from the 'calend_type' extra, 5 when absent. Values 1 to 6 are checked: 5 and
	 * 6 make a personal entry, 1 and 3 entry type '2', others type '3'; 3, 4 and 6 reload stored
	 * pictures on edit.
	 */
	private int MEET_WORK_TYPE = 1;
	
	private ZZIAT iat;
	/**
	 * Created in initFindView; clickPopWindowType also reads its WARN_TYPE field back after the
	 * reminder picker closes.
	 */
	private SendCalendarUtil sendCalendarUtil;
	
	private static final int CROP_BIG_PICTURE = 3;
	
	 private static final int CROP_BIG_CPICTURE= 4;
	
	 /**
	  * Static path list handed to ImageSwitcher under 'pathes'; it is cleared and refilled on each
	  * tap in the picture grid.
	  */
	 public static ArrayList<String> picCameraBitmap = new ArrayList<String>();
	 /**
	  * Taken once when the activity object is created; the finish button rejects a start time
	  * earlier than this instant, not earlier than the clock at the moment of the tap.
	  */
	 private Calendar nowTime = Calendar.getInstance();
	 private Calendar startTime = Calendar.getInstance();
	 /**
	  * Raw 'calendar1' extra, the start in milliseconds as a string; null when none was passed.
	  */
	 private String startCalend;
	 
	 private Calendar endTime = Calendar.getInstance();
	
	/**
	 * Reads the extras, fixes the default times, inflates the body and then wires it through
	 * initFindView, which relies on view and MEET_WORK_TYPE being set here first.
	 */
	@Override
	protected void initView() {
		super.initView();
		Intent intent = getIntent();
		if(intent!=null){
			MEET_WORK_TYPE = intent.getIntExtra("calend_type", 5);
			calendarOrganManage = (CalendarOrganManage)intent.getSerializableExtra("calendInfo");
			
			startCalend = intent.getStringExtra("calendar1");
			
			// With no 'calendar1' extra the start stays at the moment the Calendar object was
			// created.
			if(startCalend!=null){
				startTime.setTimeInMillis(Long.parseLong(startCalend));
			}
			
			// Both dates are compared as yyyyMMdd text: a start on today's date becomes the
			// current time, any other day starts at 08:00:00 on that day.
			if(ZZDate.format(startTime.getTimeInMillis(), "yyyyMMdd").equals(ZZDate.format(System.currentTimeMillis(), "yyyyMMdd"))){
				startTime.setTimeInMillis(System.currentTimeMillis());
			}else{
				startTime.set(Calendar.HOUR_OF_DAY, 8);
				startTime.set(Calendar.MINUTE, 0);
				startTime.set(Calendar.SECOND, 0);
			}
			
			// End is copied from start before adding, so a start of 08:00 gives an end of 10:00,
			// and a start at 22:00 or later ends on the next day.
			endTime.setTimeInMillis(startTime.getTimeInMillis());
			
			//没有结束时间的则结束时间为开始时间+2小时
			endTime.add(Calendar.HOUR_OF_DAY, 2);
			if(calendarOrganManage!=null){
				// An edit keeps the item's own start ("calendar1") and end ("calendar").
				startTime.setTimeInMillis(Long.parseLong(startCalend));
				// For an edit both extras must hold numeric strings; Long.parseLong throws if
				// either is missing or malformed.
				endTime.setTimeInMillis(Long.parseLong(intent.getStringExtra("calendar")));
				calendarOrganManage.oti_top.equals("");
					
				// A null oti_nocktime leaves WARN_TYPE at 0 as well; a non-numeric one makes
				// Integer.valueOf throw.
				if(calendarOrganManage.oti_nocktime!=null){
					if(calendarOrganManage.oti_nocktime.equals("")){
						//提醒时间
						WARN_TYPE = 0;
					}else{
						WARN_TYPE = Integer.valueOf(calendarOrganManage.oti_nocktime);
					}
				}
			}
			
		}
		inflater =LayoutInflater.from(this);
		// The inflated body is kept in view, and initFindView looks up the form's widgets through
		// it, so this must run before that call.
		view = inflateLaout(R.layout.calendar_new_send);
		
		// PIX_WIDTH is read later by choosePicture to size decoded thumbnails.
		Utility.PIX_WIDTH = Utility.getPixWidth(CalendarSendActivity.this);
	
		initFindView();
	}
	
	/**
	 * Binds every view and listener, seeds the shared recipient list and fills the form from the
	 * times prepared in initView. The order matters: the helper is created first, stored pictures
	 * load before the picture adapter gets the list, and the bottom bar is set up before the grids
	 * refresh.
	 */
	private void initFindView() {
		sendCalendarUtil= new SendCalendarUtil();
		
		// send_friend is a static list shared with the recipient picker. It is emptied and given
		// one placeholder 'click to add' entry with user id '0' and send_type 0 that stays at grid
		// position 0, so a size of 1 means no recipients yet.
		CalendarCopyPersonActivity.send_friend.clear();
		
		SendCopyFriendList sendCopyFriendList = new SendCopyFriendList();
		sendCopyFriendList.oud_name = "点击添加";
		sendCopyFriendList.send_type = 0;
		sendCopyFriendList.oud_userid = "0" ;
		sendCopyFriendList.oud_postion = "";
		sendCopyFriendList.userlogo_url ="";
		sendCopyFriendList.oui_mobile = "";
		CalendarCopyPersonActivity.send_friend.add(sendCopyFriendList);
		
		View include_titlebar = findViewById(R.id.include_titlebar);
		include_titlebar.setVisibility(View.GONE);
		send_scroll = (ScrollView)findViewById(R.id.send_scroll);
		//完成提交按钮
		calendar_send_btn = (Button)findViewById(R.id.calendar_send_btn);
		calendar_send_btn.setOnClickListener(this);
		
		// Returning false lets the ScrollView keep scrolling while each touch hides the keyboard
		// and closes any open picker without animation.
		send_scroll.setOnTouchListener(new View.OnTouchListener() {//监听事件
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboard();
				
				CalendarSendSelectWindow.dismissNoAnimalCalendarDialog(CalendarSendActivity.this, include_startendtime, include_endtime, include_warn,include_pic, add_send_pop_line);
				
				return false;
			}
		});

		iat = new ZZIAT(this);
		// Each recognised phrase is appended to the title and the cursor moved to its end, so
		// several results in one session accumulate.
		iat.setListener(new ZZIAT.OnResulte() {
			@Override
			public void onResulte(String text) {
				calend_send_title_edit.append(text);
				calend_send_title_edit.setSelection(calend_send_title_edit.length());
			}
		});
		
		//滚动条
		mScrollView1 = (HorizontalScrollView)findViewById(R.id.scroll_view1);
		//所有弹出框
		//开始时间，完成时间，提醒时间，照片时间弹出窗
		include_startendtime = (RelativeLayout)findViewById(R.id.include_starttime);
		include_endtime = (RelativeLayout)findViewById(R.id.include_endtime);
		include_warn = (RelativeLayout)findViewById(R.id.include_warn);
		include_pic = (RelativeLayout)findViewById(R.id.include_pic);
		
		add_send_pop_line = (LinearLayout)findViewById(R.id.add_send_pop_line);
		
		
		calendar_send_pic_line = (LinearLayout)findViewById(R.id.calendar_send_pic_line);
		
		calendar_send_type_image = (ImageView)findViewById(R.id.calendar_send_type_image);
		calendar_send_bottom_line = (LinearLayout)findViewById(R.id.calendar_send_bottom_line);
		
		calendar_work_starttime_line  = (LinearLayout)view.findViewById(R.id.calendar_work_starttime_line);
		calendar_work_endtime_line = (LinearLayout)view.findViewById(R.id.calendar_work_endtime_line);
		
		/**提醒时间*/
		calendar_send_warn_line  = (LinearLayout)view.findViewById(R.id.calendar_send_warn_line);
		/**显示提醒时间*/
		calendar_new_warn_tv  = (TextView)view.findViewById(R.id.calendar_new_warn_tv);
		/**开始时间*/
		calendar_new_send_starttime_tv = (TextView)view.findViewById(R.id.calendar_new_send_starttime_tv);
		calendar_new_send_startdate_tv  = (TextView)view.findViewById(R.id.calendar_new_send_startdate_tv);
		
		calendar_new_send_endtime_tv = (TextView)view.findViewById(R.id.calendar_new_send_endtime_tv);
		calendar_new_send_enddate_tv = (TextView)view.findViewById(R.id.calendar_new_send_enddate_tv);
		
		calendar_new_send_camera = (Button)view.findViewById(R.id.calendar_new_send_camera);
		
		
		//图片显示
		calendar_new_galleryFlow_pic= (GridView)view.findViewById(R.id.calendar_new_galleryFlow_pic);
		
		
		calendar_new_send_person_btn = (Button)view.findViewById(R.id.calendar_new_send_person_btn);
		calendar_new_galleryFlow_person = (GridView)view.findViewById(R.id.calendar_new_galleryFlow_person);
		
		calendar_isorgan_have_line = (LinearLayout)view.findViewById(R.id.calendar_isorgan_have_line);
		
		//标题
		calend_send_title_edit = (EditText)view.findViewById(R.id.calend_send_title_edit);
		
		calendar_send_warn_line.setOnClickListener(this);
		
		calendar_work_starttime_line.setOnClickListener(this);
		calendar_work_endtime_line.setOnClickListener(this);
		
		calendar_new_send_camera.setOnClickListener(this);
		calendar_new_send_person_btn.setOnClickListener(this);
		
		calendar_send_type_image.setOnClickListener(this);
		
		//传过来的参数赋值
		if(MoreContants.COPYDATASTRING!=null&&!MoreContants.COPYDATASTRING.equals("")){
			calend_send_title_edit.setText(MoreContants.COPYDATASTRING);
			MoreContants.COPYDATASTRING = "";
		}
		
		sendCalendarUtil.setSendDateAndTime(mActivity,MEET_WORK_TYPE,startTime,endTime,calendar_new_send_starttime_tv,calendar_new_send_startdate_tv,calendar_new_send_endtime_tv,
				calendar_new_send_enddate_tv,calendar_isorgan_have_line,calend_send_title_edit,calendarOrganManage,
				calendar_new_warn_tv,WARN_TYPE,calendar_organ_send_line);
		
		//加载文件
		getSoundPath();
		//加载人员
		personImageAdapter = new PersonNameImageAdapter(CalendarSendActivity.this,CalendarCopyPersonActivity.send_friend,is_dete_person);
		calendar_new_galleryFlow_person.setAdapter(personImageAdapter);
		//加载图片
		cameraImageAdapter = new CameraImageAdapter(CalendarSendActivity.this,cameraBitmap,is_dete_image);
		calendar_new_galleryFlow_pic.setAdapter(cameraImageAdapter);
		
		
		// With no pictures the file row goes into the bottom bar; otherwise the picture row is
		// shown directly.
		if(cameraBitmap.size()==0){
			sendCalendarUtil.addOrRomoveFileLine(CalendarSendActivity.this,calendar_send_bottom_line, CalendarSendActivity.this);
		}else{
			calendar_send_pic_line.setVisibility(View.VISIBLE);
		}
		
		//是否已经有人了
		if((MEET_WORK_TYPE==1||MEET_WORK_TYPE==2||MEET_WORK_TYPE==3||MEET_WORK_TYPE==4)&&CalendarCopyPersonActivity.send_friend.size()==1){
			sendCalendarUtil.addOrRomovePersonLine(MEET_WORK_TYPE,CalendarSendActivity.this,calendar_send_bottom_line, 
					CalendarSendActivity.this, include_startendtime, include_endtime, include_warn,include_pic, add_send_pop_line);
			calendar_isorgan_have_line.setVisibility(View.GONE);
		}else{
			if(MEET_WORK_TYPE == 5||MEET_WORK_TYPE==6){
				calendar_isorgan_have_line.setVisibility(View.GONE);
			}else{
				//发送个人默认展示人员
				calendar_isorgan_have_line.setVisibility(View.VISIBLE);
			}
		}
		
		// Both grids refresh once to match the lists loaded above; false means the scroll to the
		// newest picture is posted with a short delay.
		addDataSetChane(false);
		addDataPersonChane();
		
		// A long press puts the whole picture grid into delete mode; returning true consumes the
		// press so the item click does not also fire.
		calendar_new_galleryFlow_pic.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				//长摁
				is_dete_image = true;
				cameraImageAdapter.setDeteState(is_dete_image);
				cameraImageAdapter.notifyDataSetChanged();
				return true;
			}
		});
		
		calendar_new_galleryFlow_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//非长摁才能响应
				if(!is_dete_image){
					
					picCameraBitmap.clear();
					// One path per image in list order, so the 'index' extra lines up with the
					// tapped position in the viewer.
					for(int i=0;i<cameraBitmap.size();i++){
						if(cameraBitmap.get(i).image_url!=null&& cameraBitmap.get(i).equals("")){
							picCameraBitmap.add(cameraBitmap.get(i).image_url);
						}else{
							picCameraBitmap.add(cameraBitmap.get(i).image_path);
						}
						
					}
					
					Intent it = new Intent();
					it.setClass(CalendarSendActivity.this,ImageSwitcher.class);
					it.putStringArrayListExtra("pathes", picCameraBitmap);
					it.putExtra("index", position);
					startActivity(it);
				}else{
					//删除
					cameraBitmap.remove(position);
					//底部部分的状态
					CalendarSendSelectWindow.setShowPic(calendar_send_pic_line, CalendarSendActivity.this,cameraBitmap.size(),sendCalendarUtil,calendar_send_bottom_line, CalendarSendActivity.this);
					addDataSetChane(false);
				}
			}
		});
		
		//长摁删除
		calendar_new_galleryFlow_person.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				//长摁
				is_dete_person = true;
				// Same delete mode for the person grid; the next tap removes a person instead of
				// opening the picker or a profile.
				personImageAdapter.setDeteState(is_dete_person);
				personImageAdapter.notifyDataSetChanged();
				
				
				return true;
			}
		});
		
		//人员标志为可发，可抄送人员移除
		calendar_new_galleryFlow_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(is_dete_person){
					// Position 0 is the placeholder tile; tapping it in delete mode only leaves
					// delete mode and refreshes the grid.
					if(position==0){
						if(is_dete_person){
							is_dete_person = false;
							personImageAdapter.setDeteState(is_dete_person);
							addDataPersonChane();
						}else{
							//人员更新页面
							Intent intent = new Intent();
					    	intent.setClass(CalendarSendActivity.this, CalendarCopyPersonActivity.class);
					    	//否则为固定的两个类型
					    	if(MEET_WORK_TYPE==2||MEET_WORK_TYPE==4){
					    		intent.putExtra("send_type", "3");
					    	}else{
					    		intent.putExtra("send_type", "2");
					    	}
					    	
							

							startActivity(intent);
						}
					}else{
						// The removed person's organ uid is looked up in both static picker lists
						// and every match gets send_type 0, so those lists no longer mark the
						// person as selected.
						int i = 0;
						for(i=0;i<CalendarCopyPersonActivity.mPdfOutlinesCount.size();i++){
							if(CalendarCopyPersonActivity.mPdfOutlinesCount.get(i).getOrgan_uid().equals(CalendarCopyPersonActivity.send_friend.get(position).oud_userid)){
								//设置为0默认
								CalendarCopyPersonActivity.mPdfOutlinesCount.get(i).setSend_type(0);
							}
						}
						int j = 0;
						for(j=0;j<CalendarCopyPersonActivity.mPdfOutlines.size();j++){
							if(CalendarCopyPersonActivity.mPdfOutlines.get(j).getOrgan_uid().equals(CalendarCopyPersonActivity.send_friend.get(position).oud_userid)){
								//设置为0默认
								CalendarCopyPersonActivity.mPdfOutlines.get(j).setSend_type(0);
							}
						}
						//移除点击项
						CalendarCopyPersonActivity.send_friend.remove(position);	
						//直接更新人员区和显示筛选选择栏（个人情况含：自己和默认显示）
						CalendarSendSelectWindow.setShowPerson(calendar_isorgan_have_line,CalendarSendActivity.this,CalendarCopyPersonActivity.send_friend.size(),sendCalendarUtil,
								calendar_send_bottom_line,CalendarSendActivity.this,MEET_WORK_TYPE,include_startendtime,include_endtime,include_warn,include_pic,add_send_pop_line);
						addDataPersonChane();
					}
				}else{
					if(position==0){
						//点击添加
						Intent intent = new Intent();
				    	intent.setClass(CalendarSendActivity.this, CalendarCopyPersonActivity.class);
				    	
				    	//否则为固定的两个类型
				    	if(MEET_WORK_TYPE==2||MEET_WORK_TYPE==4){
				    		intent.putExtra("send_type", "3");
				    	}else{
				    		intent.putExtra("send_type", "2");
				    	}
						startActivity(intent);
					}else{
						//否则查看个人信息
						Intent intent = new Intent(CalendarSendActivity.this, CommunFriendMessageActivity.class);
				 		 intent.putExtra("u_id", CalendarCopyPersonActivity.send_friend.get(position).oud_userid);
						  startActivity(intent);
					}
					
				}
			}
		});
		
		
		
		
	}
	
	@Override
	public void updateSound(int number, int tag) {
	}

	/**
	 * Upload callback registered in testHand: stores the server file id and URL on the image whose
	 * id equals tag. With no match, because the image was removed, nothing changes. The finish
	 * button later reads oai_id and image_url from these entries.
	 */
	@Override
	public void update(int number, int tag,String image_url) {
		for(int j=0;j<cameraBitmap.size();j++){
			if(cameraBitmap.get(j).id == tag){
				cameraBitmap.get(j).oai_id = number;
				cameraBitmap.get(j).image_url = image_url;
			}
		}
	}
	
	/**
	 * Receives upload progress from ThreadUpdateImage: arg1 is the image tag and arg2 the state,
	 * where 2 means failure. The progress bar is found by findViewWithTag with a boxed Integer, so
	 * it only hides when the adapter tagged it with an equal Integer.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int tag = msg.arg1;
			int isfinish = msg.arg2;
			
			ProgressBar requestProgressBar = (ProgressBar) calendar_new_galleryFlow_pic.findViewWithTag(Integer.valueOf(tag));
			if(requestProgressBar!=null){
				requestProgressBar.setVisibility(View.GONE);
			}
			
			if(isfinish==2){
				// On failure, the image with this tag is dropped and the bottom bar is
				// refreshed for the new count.
				for(int j=cameraBitmap.size()-1;j>=0;j--){
					// The loop runs from the end so that removing an entry does not shift entries
					// that have not been checked yet.
					if(cameraBitmap.get(j).id == tag){
						cameraBitmap.remove(j);
					}
				}
				//刷新界面
				addDataSetChane(true);
				UtilTools.ShowToast(CalendarSendActivity.this, "上传失败");
				CalendarSendSelectWindow.setShowPic(calendar_send_pic_line, CalendarSendActivity.this,cameraBitmap.size(),sendCalendarUtil,calendar_send_bottom_line, CalendarSendActivity.this);
			}
		};
	};
	
	
	@Override
	public void addListener(int position, View convertView, Object... object) {
		
	}

	/**
	 * One click handler for the form and for buttons inside the pickers, which sendWindow
	 * registers with this activity; cases are keyed by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendar_work_starttime_line:
			//时间选择
			keyboard();
			
			// The value tells clickPopWindowType which time the wheel edits: 3 for start, 2 for
			// end.
			SELECT_TYPE = 3;
			CalendarSendSelectWindow.showSendCalendar(v, this, CalendarSendActivity.this, SELECT_TYPE,startTime,
					include_startendtime, include_endtime,include_warn, include_pic,add_send_pop_line);
			
			break;
		case R.id.calendar_work_endtime_line:
			keyboard();
			SELECT_TYPE = 2;
			CalendarSendSelectWindow.showSendCalendar(v, this, CalendarSendActivity.this, SELECT_TYPE,endTime,
					include_startendtime, include_endtime,include_warn,include_pic, add_send_pop_line);
			break;
			
			
		case R.id.calendar_send_type_image://语音识别
			showIatDialog();
			break;
		case R.id.calendar_send_warn_line:
			//提醒时间
			showWarnDilog();	
			break;
	 	case R.id.calendar_new_send_camera:
	 		//添加照片
	 		keyboard();
	 		
	 		// While pictures are in delete mode this button only ends delete mode; a second tap
	 		// opens the source picker.
	 		if(is_dete_image){
	 			is_dete_image = false;
	 			cameraImageAdapter.setDeteState(is_dete_image);
	 			//刷新界面
	 			addDataSetChane(false);
	 		}else{
	 			showPicDilog();
	 		}
			break;
		case R.id.calendar_send_btn:
			//完成
			keyboard();
			// nowTime was fixed when the activity was created, so a start chosen as 'now' later
			// still passes this check.
			if(startTime.before(nowTime)){
				Toast.makeText(this, "开始时间不能早于当前时间", Toast.LENGTH_SHORT).show();
			}else{
				// Without a network the tap does nothing and shows no message.
				if(Utility.isNetworkAvailable(CalendarSendActivity.this.mActivity)){
					
					// Seconds since the epoch, taken as the first 10 digits of a 13-digit
					// millisecond count, so 1234567890123 gives 1234567890, which fits an int. The
					// same 10-digit cut turns startTime and endTime into seconds below.
					int localId = Integer.valueOf(new StringBuilder().append(System.currentTimeMillis()).toString().substring(0,10));
					
					//日程实体
					CalendarMainBean calendarMainBean = new CalendarMainBean();
					//本地
					calendarMainBean.setIsLocal(0);
					//本地ID
					calendarMainBean.setLocalId(localId);
					//日程名称
					calendarMainBean.setOti_title(""+calend_send_title_edit.getText());
					//公司ID
					calendarMainBean.setOti_companyid(LoginActivity.user.companyid);
					//修改时间
					calendarMainBean.setOti_edittime(new StringBuilder().append(localId).toString());
					//结束时间
					calendarMainBean.setOti_endtime(new StringBuilder().append(endTime.getTimeInMillis()).toString().substring(0,10));
					//开始时间
					calendarMainBean.setOti_starttime(new StringBuilder().append(startTime.getTimeInMillis()).toString().substring(0,10));
					//日程ID
					calendarMainBean.setOti_id("100000");
					//是否评分
					calendarMainBean.setOti_ifscore("0");
					//提醒
					calendarMainBean.setOti_nocktime(new StringBuilder().append(WARN_TYPE).toString());
					//日程先前状态
					calendarMainBean.setOti_status("1");
					//日程状态
					calendarMainBean.setOti_step("0");
					//是否置顶
					calendarMainBean.setOti_top("0");
					
					// oti_day is built from MONTH+1 because Calendar counts months from 0, so the
					// first month and day 5 read '1-5'; oti_Milltime keeps the full milliseconds,
					// unlike the cut oti_starttime.
					calendarMainBean.setOti_score("0");
					
					// Entry type: 5 and 6 give '1', 1 and 3 give '2', any other value '3'. Right
					// after, a type '2' whose send_friend holds at most the placeholder is turned
					// into '1'.
					if(MEET_WORK_TYPE==5||MEET_WORK_TYPE==6){
						//添加个人日程
						calendarMainBean.setOti_type("1");
					}else{
						
						if(MEET_WORK_TYPE== 1||MEET_WORK_TYPE ==3){
							calendarMainBean.setOti_type("2"); 
						}else{
							calendarMainBean.setOti_type("3"); 
						}
						
					}
					//没有选人时按个人日程处理
					if(calendarMainBean.getOti_type().equals("2") && (CalendarCopyPersonActivity.send_friend == null || CalendarCopyPersonActivity.send_friend.size()<=1)){
						//个人传递
						calendarMainBean.setOti_type("1"); 
					}
					
					//List 第一天毫秒数
					calendarMainBean.setOti_Milltime(new StringBuilder().append(startTime.getTimeInMillis()).toString());
					//日程日期
					calendarMainBean.setOti_time(Integer.valueOf(CalendarUtil.getTodayStr(startTime.getTimeInMillis())));
					//日程周期
					calendarMainBean.setOti_week(String.valueOf(startTime.get(Calendar.DAY_OF_WEEK)));
					//日程日期，显示用
					calendarMainBean.setOti_day(new StringBuilder().append(String.valueOf(startTime.get(Calendar.MONTH)+1)).append("-").append(String.valueOf(startTime.get(Calendar.DATE))).toString());
					//发送进度
					calendarMainBean.setOtir_type("1");
					//阅读，未，已读
					calendarMainBean.setOtir_status("1");
					//评分
					calendarMainBean.setOti_score("0");
					//用户ID
					calendarMainBean.setOti_uid(new StringBuilder().append(LoginActivity.user.uid).toString());
					//用户头像
					calendarMainBean.setUser_logo(LoginActivity.user.logo);
					//房间id
					calendarMainBean.setRoomid("0");
					//真实姓名
					calendarMainBean.setOti_username(LoginActivity.user.name);
					
					//插入图片
					ArrayList<FilePathBean> filePathBeans = new ArrayList<FilePathBean>();
					// One FilePathBean per picture, sharing the fixed oti_id '100000' and localId
					// with the entry; oai_id is the server id stored by update(), or '0' while
					// that upload has not reported.
					for(int i=0;i<cameraBitmap.size();i++){
						FilePathBean filePathBean = new FilePathBean();
						filePathBean.setOti_id("100000");
						filePathBean.setOai_type("4");
						filePathBean.setOai_long("0");
						if(cameraBitmap.get(i).oai_id!=0){
							filePathBean.setOai_id(new StringBuilder().append(cameraBitmap.get(i).oai_id).toString());
						}else{
							filePathBean.setOai_id("0");
						}
						filePathBean.setLocal_file_id(new StringBuilder().append(System.currentTimeMillis()).toString());
						filePathBean.setLocalId(localId);
						filePathBean.setIsLocal(0);
						// The uploaded URL is used when it is non-null and non-empty, otherwise the local path.
						if(cameraBitmap.get(i).image_url!=null&&!cameraBitmap.get(i).image_url.equals("")){
							filePathBean.setFile_path(cameraBitmap.get(i).image_url);
						}else{
							filePathBean.setFile_path(cameraBitmap.get(i).image_path);
						}
						filePathBeans.add(filePathBean);
					}
					
					
						// MEET_WORK_TYPE is passed as both the first and the last argument; the
						// raw picture list is also passed for file and picture ids.
						sendCalendarUtil.sendCalendararMeetingAndEditCalendarMeeting(MEET_WORK_TYPE, this, calend_send_title_edit,
								0,WARN_TYPE,sendCalendarUtil.getFileId(cameraBitmap,0),startTime,endTime,0,0, sendCalendarUtil.getPicId(cameraBitmap),calendarOrganManage,calendar_send_btn,calendarMainBean,filePathBeans,MEET_WORK_TYPE);
				}
			}
			break;
		case R.id.calendar_select_pic:
			CalendarSendSelectWindow.dismissNoAnimalCalendarDialog(CalendarSendActivity.this, include_startendtime, include_endtime, include_warn,include_pic, add_send_pop_line);
			// Opens the album; the chosen paths come back through onNewIntent as the 'paths'
			// extra.
			Intent intent = new Intent();
			intent.setClass(CalendarSendActivity.this, PhotoAlbumActivity.class);
			startActivity(intent);
			break;
		case R.id.calendar_select_camera:
			//拍照,大图
			CalendarSendSelectWindow.dismissNoAnimalCalendarDialog(CalendarSendActivity.this, include_startendtime, include_endtime, include_warn,include_pic, add_send_pop_line);
	    	// The photo file is named by the current millisecond count; its full .png path is kept
	    	// in MoreContants.SUBPHOTOURL so onActivityResult can load it and start its upload.
	    	String fileName1 =  new StringBuilder().append(System.currentTimeMillis()).toString();
	    	
	    	MyDialog.showSelectCamera(CalendarSendActivity.this,FileUtils.fileRoot,fileName1);
	    	
	    	MoreContants.SUBPHOTOURL = new StringBuilder().append(FileUtils.fileRoot).append("/").append(fileName1).append(".png").toString();
			break;
		case R.id.calendar_send_select_btn:
			clickPopWindowType();
			break;
		case R.id.calendar_priority_high:
			setPriorityBackgroud(3);
			break;
		case R.id.calendar_priority_mid:
			setPriorityBackgroud(2);
			break;
		case R.id.calendar_priority_low:
			setPriorityBackgroud(1);
			break;
		case R.id.calendar_priority_no:
			setPriorityBackgroud(0);
			break;
		case R.id.calendar_send_calcel_btn:
			//取消
			CalendarSendSelectWindow.dismissNoAnimalCalendarDialog(CalendarSendActivity.this, include_startendtime, include_endtime, include_warn,include_pic, add_send_pop_line);
			break;
		case R.id.calendar_new_warn_no:
			setWarnBackgroud(0);
			
			break;
		//结束时间必须大于提醒时间
		case R.id.calendar_new_warn_five:
			// Each timed reminder is accepted only if endTime is later than now plus its lead
			// time, and 'none' is taken unconditionally. The buttons map to indices 1 to 8 by
			// growing lead time; the largest offset, 3*24*60*60*1000 = 259200000 ms, still fits in
			// int arithmetic.
			if(endTime.getTimeInMillis()>System.currentTimeMillis()+5*60*1000){
				setWarnBackgroud(1);
			}else{
				UtilTools.ShowToast(CalendarSendActivity.this, "当前时间必须大于提醒时间");
			}
			break;
		case R.id.calendar_new_warn_ten:
			if(endTime.getTimeInMillis()>System.currentTimeMillis()+10*60*1000){
				setWarnBackgroud(2);
			}else{
				UtilTools.ShowToast(CalendarSendActivity.this, "当前时间必须大于提醒时间");
			}
			break;
		case R.id.calendar_new_warn_half:
			if(endTime.getTimeInMillis()>System.currentTimeMillis()+30*60*1000){
				setWarnBackgroud(3);
			}else{
				UtilTools.ShowToast(CalendarSendActivity.this, "当前时间必须大于提醒时间");
			}
			break;
		case R.id.calendar_new_warn_hour:
			if(endTime.getTimeInMillis()>System.currentTimeMillis()+60*60*1000){
				setWarnBackgroud(4);
			}else{
				UtilTools.ShowToast(CalendarSendActivity.this, "当前时间必须大于提醒时间");
			}
			break;
		case R.id.calendar_new_warn_3hour:
			if(endTime.getTimeInMillis()>System.currentTimeMillis()+3*60*60*1000){
				setWarnBackgroud(5);
			}else{
				UtilTools.ShowToast(CalendarSendActivity.this, "当前时间必须大于提醒时间");
			}
			break;
		case R.id.calendar_new_warn_1day:
			if(endTime.getTimeInMillis()>System.currentTimeMillis()+24*60*60*1000){
				setWarnBackgroud(6);
			}else{
				UtilTools.ShowToast(CalendarSendActivity.this, "当前时间必须大于提醒时间");
			}
			break;
		case R.id.calendar_new_warn_2day:
			if(endTime.getTimeInMillis()>System.currentTimeMillis()+2*24*60*60*1000){
				setWarnBackgroud(7);
			}else{
				UtilTools.ShowToast(CalendarSendActivity.this, "当前时间必须大于提醒时间");
			}
			break;
		case R.id.calendar_new_warn_3day:
			if(endTime.getTimeInMillis()>System.currentTimeMillis()+3*24*60*60*1000){
				setWarnBackgroud(8);
			}else{
				UtilTools.ShowToast(CalendarSendActivity.this, "当前时间必须大于提醒时间");
			}
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Called with a picker's view once it is built: stores the wheel for clickPopWindowType and
	 * registers this activity on the picker's buttons. The reminder picker (type 1) also
	 * highlights the current WARN_TYPE; type 5 binds the album and camera buttons and binds no
	 * cancel button.
	 */
	@Override
	public void sendWindow(View popwindow,int type,WheelMain wheelMain) {
		this.wheelMain = wheelMain;
		   calendar_send_select_btn = (Button)popwindow.findViewById(R.id.calendar_send_select_btn);
		   calendar_send_select_btn.setOnClickListener(this);
		  
		   switch (type) {
		   	case 1://提醒时间
		   		 calendar_send_calcel_btn = (Button)popwindow.findViewById(R.id.calendar_send_calcel_btn);
		   		 calendar_send_calcel_btn.setOnClickListener(this);
		   		
		   		calendar_new_warn_no =  (Button)popwindow.findViewById(R.id.calendar_new_warn_no);
		   		calendar_new_warn_five =  (Button)popwindow.findViewById(R.id.calendar_new_warn_five);
		   		calendar_new_warn_ten =  (Button)popwindow.findViewById(R.id.calendar_new_warn_ten);
		   		calendar_new_warn_half=  (Button)popwindow.findViewById(R.id.calendar_new_warn_half);
		   		calendar_new_warn_hour =  (Button)popwindow.findViewById(R.id.calendar_new_warn_hour);
		   		calendar_new_warn_3hour =  (Button)popwindow.findViewById(R.id.calendar_new_warn_3hour);
		   		calendar_new_warn_1day =  (Button)popwindow.findViewById(R.id.calendar_new_warn_1day);
		   		calendar_new_warn_2day =  (Button)popwindow.findViewById(R.id.calendar_new_warn_2day);
		   		calendar_new_warn_3day =  (Button)popwindow.findViewById(R.id.calendar_new_warn_3day);
		   		
		   		
		   		calendar_new_warn_no.setOnClickListener(this);
		   		calendar_new_warn_five.setOnClickListener(this);
		   		calendar_new_warn_ten.setOnClickListener(this);
		   		calendar_new_warn_half.setOnClickListener(this);
		   		calendar_new_warn_hour.setOnClickListener(this);
		   		calendar_new_warn_3hour.setOnClickListener(this);
		   		calendar_new_warn_1day.setOnClickListener(this);
		   		calendar_new_warn_2day.setOnClickListener(this);
		   		calendar_new_warn_3day.setOnClickListener(this);
		   		
		   		setWarnBackgroud(WARN_TYPE);
		   		break;
		   	case 2://完成日期
		   		calendar_send_calcel_btn  = (Button)popwindow.findViewById(R.id.calendar_send_calcel_btn);
		   		calendar_send_calcel_btn.setOnClickListener(this);
		   		break;
		   	case 3:
		   		calendar_send_calcel_btn  = (Button)popwindow.findViewById(R.id.calendar_send_calcel_btn);
		   		calendar_send_calcel_btn.setOnClickListener(this);
		   		break;
		   	case 5://照片选择
				calendar_select_pic  = (Button)popwindow.findViewById(R.id.calendar_select_pic);
				calendar_select_camera  = (Button)popwindow.findViewById(R.id.calendar_select_camera);
				calendar_select_pic.setOnClickListener(this);
				calendar_select_camera.setOnClickListener(this);
				break;
		   	default:
		   		break;
		   }
	}
	
	/**
	 * Handles only RESULT_OK from TAKE_PICTURE: the photo at SUBPHOTOURL is decoded small, added
	 * with a fresh id, shown and uploaded under that id. An exception at any step is printed and
	 * the remaining steps are skipped.
	 */
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) { 
            switch (requestCode) {  
            case MoreContants.TAKE_PICTURE://拍照
	            	try {
	            		Bitmap smallBitmap = ImageUtil.getCameraBitmap(MoreContants.SUBPHOTOURL,10);
	    	     		UpdateImage updateImage = new UpdateImage();
	    	     		// The id comes from nextImageId(), the same tag scheme used in
	    	     		// choosePicture().
	    	     		updateImage.id = nextImageId();
	    	     		updateImage.image_bitmap = smallBitmap;
	    	     		updateImage.image_type = 0;
	    	     		updateImage.image_url = "";
	    	     		updateImage.local_file_id = new StringBuilder().append(System.currentTimeMillis()).toString();
	    	     		updateImage.image_path = MoreContants.SUBPHOTOURL;
	    	     		cameraBitmap.add(updateImage);
	    	     		//底部部分的状态
	    				CalendarSendSelectWindow.setShowPic(calendar_send_pic_line, CalendarSendActivity.this,cameraBitmap.size(),sendCalendarUtil,calendar_send_bottom_line,CalendarSendActivity.this);
	    				addDataSetChane(false);
	    				testHand(updateImage.id,new File(MoreContants.SUBPHOTOURL));
					} catch (Exception e) {
						e.printStackTrace();
					}
	    		break;
            	default:
            		
            		break;
             }
		}
	 }
	
	/**
	 * Sees only touches no child view consumed: lifting or moving hides the keyboard, pressing
	 * down closes pickers without animation, and the event then gets the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(event.getAction()==MotionEvent.ACTION_UP){
			keyboard();
		}
		
		if(event.getAction()== MotionEvent.ACTION_MOVE){
			keyboard();
		}
		
		if(event.getAction()== MotionEvent.ACTION_DOWN){
			CalendarSendSelectWindow.dismissNoAnimalCalendarDialog(CalendarSendActivity.this, include_startendtime, include_endtime, include_warn,include_pic, add_send_pop_line);
		}
		
				
		return super.onTouchEvent(event);
	}
	
	
	/**
	 * 关闭软键盘
	 */
	private void keyboard() {
		if (this.getCurrentFocus() != null) // 没有焦点时没有软键盘可关
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow( this.getCurrentFocus()
         .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private void setPriorityBackgroud(int type) {
		
	}
	
	/**
	 * Passes all nine reminder buttons and the chosen index to SendCalendarUtil; the buttons stay
	 * null until sendWindow has bound the reminder picker.
	 */
	private void setWarnBackgroud(int type) {
		sendCalendarUtil.setBtnWarnBackColor(calendar_new_warn_no,calendar_new_warn_five,calendar_new_warn_ten,calendar_new_warn_half,calendar_new_warn_hour,
				calendar_new_warn_3hour,calendar_new_warn_1day,calendar_new_warn_2day,calendar_new_warn_3day, type);
	}
	
	/**
	 * Closes the open picker with animation, then applies the picked value by SELECT_TYPE; type 5
	 * has nothing to apply here.
	 */
	private void clickPopWindowType() {
		
		
		CalendarSendSelectWindow.dismissCalendarDialog(CalendarSendActivity.this, include_startendtime, include_endtime, include_warn,include_pic, add_send_pop_line);
		switch (SELECT_TYPE) {
		case 1://点击提醒完成按钮
			// WARN_TYPE is read back from sendCalendarUtil's field rather than taken from the
			// button that was tapped.
			WARN_TYPE = sendCalendarUtil.WARN_TYPE;
			CalendarSendSelectWindow.setShowWarn(calendar_send_warn_line, CalendarSendActivity.this,WARN_TYPE,sendCalendarUtil,calendar_send_bottom_line, CalendarSendActivity.this);
			calendar_new_warn_tv.setText(SendCalendarUtil.getWarnStr(WARN_TYPE));
			break;
		case 2://点击时间选择按钮
			// A new end is kept only if strictly after startTime; otherwise the labels and endTime
			// stay as they were and a message is shown.
			if(wheelMain.getCalendar()>startTime.getTimeInMillis()){
				calendar_new_send_enddate_tv.setText(wheelMain.getDateTime());
				calendar_new_send_endtime_tv.setText(wheelMain.getTime());
				
				endTime.setTimeInMillis(wheelMain.getCalendar());
			}else{
				UtilTools.ShowToast(CalendarSendActivity.this, "完成时间必须大于开始时间");
			}
			break;
		case 3://点击时间选择按钮
			calendar_new_send_startdate_tv.setText(wheelMain.getDateTime());
			calendar_new_send_starttime_tv.setText(wheelMain.getTime());
			// A new start always moves the end to start plus two hours, dropping any end chosen
			// before. The formatted end is split by position: characters 0 to 9 become the date
			// label and everything from index 11 the time label.
			startTime.setTimeInMillis(wheelMain.getCalendar());
			endTime.setTimeInMillis(startTime.getTimeInMillis());
			
			endTime.add(Calendar.HOUR_OF_DAY, 2);
			String setTime = CalendarUtil.getStrTimeData1(new StringBuilder().append(endTime.getTimeInMillis()).toString());
			calendar_new_send_enddate_tv.setText(setTime.substring(0, 10));
			calendar_new_send_endtime_tv.setText(setTime.substring(11));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 实时上传图片
	 * */
	private void testHand(int tag,File filename){
		// One upload thread per image with type '4'; it reports progress through handler and the
		// final id and URL through update(), both keyed by tag.
		ThreadUpdateImage threadImage = new ThreadUpdateImage("4", this, filename, tag, handler);
		threadImage.setHandListen(this);
		threadImage.start();
	}
	
	/**
	 * Returns an id larger than every id now in cameraBitmap and larger than any returned before.
	 * With ids 0, 1 and 4 and imageIdSeq at 2, the scan raises it to 5, 5 is returned and
	 * imageIdSeq becomes 6.
	 */
	private int nextImageId(){
		for(UpdateImage u : cameraBitmap){
			if(u.id>=imageIdSeq){
				imageIdSeq = u.id+1;
			}
		}
		return imageIdSeq++;
	}
	
	@Override
	protected void onResume() {
		// When CalendarCopyPersonActivity.ISFRIST is 2 the person row and grid are refreshed from
		// send_friend; back() and onDestroy set it back to 1.
		super.onResume();
		//人员信息只针对当前页面，当跳转新的页面时就置为第一次进入的状态
		if(CalendarCopyPersonActivity.ISFRIST==2){
			updateSendCopyPerson();
		}
		
		switch (CalendarCopyPersonActivity.ISFRIST) {
		case 1://第一次进入
			
			break;
		case 2://二次进入
			
			break;
		default:
			break;
		}
		
		
	}
	
	/**
	 * Splits send_friend by send_type 1 and 2, then recomputes the person row and bottom bar from
	 * the full list size, placeholder included, and refreshes the grid.
	 */
	private void updateSendCopyPerson() {
		List<SendCopyFriendList> send_person = new ArrayList<SendCopyFriendList>();
		List<SendCopyFriendList> copy_person = new ArrayList<SendCopyFriendList>();
		for(int i=0;i<CalendarCopyPersonActivity.send_friend.size();i++){
			//可发
			if(CalendarCopyPersonActivity.send_friend.get(i).send_type==1){
				send_person.add(CalendarCopyPersonActivity.send_friend.get(i));
			}else if(CalendarCopyPersonActivity.send_friend.get(i).send_type==2){
				//可抄送
				copy_person.add(CalendarCopyPersonActivity.send_friend.get(i));
			}
		}
		
		//直接更新人员区和显示筛选选择栏（个人情况含：自己和默认显示）
		CalendarSendSelectWindow.setShowPerson(calendar_isorgan_have_line,CalendarSendActivity.this,CalendarCopyPersonActivity.send_friend.size(),sendCalendarUtil,
				calendar_send_bottom_line,CalendarSendActivity.this,MEET_WORK_TYPE,include_startendtime,include_endtime,include_warn,include_pic,add_send_pop_line);
		addDataPersonChane();
	}

	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
	}
	

	/**
	 * Back first closes an open picker and leaves only when dismissReturnCalendarDialog returns
	 * false. Types 1, 2 and 5 with a non-empty title ask for confirmation; on confirm, or with an
	 * empty title, all shared recipient and id lists are cleared and ISFRIST reset to 1. Other
	 * types leave at once, clearing only send_friend and ISFRIST here.
	 */
	@Override
	protected void back() {
		keyboard();
		if(!CalendarSendSelectWindow.dismissReturnCalendarDialog(CalendarSendActivity.this,include_startendtime, include_endtime, include_warn,include_pic, add_send_pop_line))
		{
			if(MEET_WORK_TYPE==2||MEET_WORK_TYPE==1||MEET_WORK_TYPE==5){
				if(calend_send_title_edit.getText().toString()!=null&&!calend_send_title_edit.getText().toString().equals("")){
					//已输入内容,检测并提示
					Utility.showAlertExit(mActivity, sendCalendarUtil.back(MEET_WORK_TYPE), new IAlert() {
						@Override
						public void addAlertListener() {
							CalendarSendActivity.this.finish();
							CalendarCopyPersonActivity.ISFRIST = 1;
							CalendarCopyPersonActivity.send_friend.clear();
							CalendarCopyPersonActivity.mPdfOutlines.clear();
							CalendarCopyPersonActivity.mPdfOutlinesCount.clear();
							CalendarMessageManageActivity.send_id.clear();
							CalendarMessageManageActivity.copy_id.clear();
						}
						@Override
						public void calelAlertListener() {
							
						}
					});
					// Cancelling the dialog keeps the screen open with its input intact.
					return;
				}else{
					super.back();
					CalendarCopyPersonActivity.ISFRIST = 1;
					CalendarCopyPersonActivity.send_friend.clear();
					CalendarCopyPersonActivity.mPdfOutlines.clear();
					CalendarCopyPersonActivity.mPdfOutlinesCount.clear();
					CalendarMessageManageActivity.send_id.clear();
					CalendarMessageManageActivity.copy_id.clear();
				}
			}else{
				finish();
				CalendarCopyPersonActivity.ISFRIST = 1;
				//清空传递数据
				CalendarCopyPersonActivity.send_friend.clear();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	
	/**
	 * Only edits of types 3, 4 and 6 load stored pictures; cameraBitmap then becomes the list
	 * returned by getPicFile, which is why the picture adapter is created after this call.
	 */
	private void getSoundPath() {
		switch (MEET_WORK_TYPE) {
		case 1:
			
			break;
		case 2:
			
			break;
		case 3:
			if(calendarOrganManage!=null){
				cameraBitmap.clear();
				cameraBitmap = sendCalendarUtil.getPicFile();
			}
			break;
		case 4:
			if(calendarOrganManage!=null){
				cameraBitmap.clear();
				cameraBitmap = sendCalendarUtil.getPicFile();
			}
			break;
		case 5:
			
			break;
		case 6:
			if(calendarOrganManage!=null){
				cameraBitmap.clear();
				cameraBitmap =sendCalendarUtil.getPicFile();
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sizes the picture grid as a single row inside the horizontal scroll view: width is count
	 * times 60dp and each of count columns 61dp with no stretching. isThead true scrolls at once;
	 * false posts the scroll 50ms later, after a layout pass can apply the new width.
	 */
	private void addDataSetChane(boolean isThead) {
		android.widget.LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) calendar_new_galleryFlow_pic.getLayoutParams();
		//每张图片占60dp
		linearParams.width = cameraBitmap.size()*Utility.dp2px(CalendarSendActivity.this, 60);
        calendar_new_galleryFlow_pic.setLayoutParams(linearParams);
        calendar_new_galleryFlow_pic.setNumColumns(cameraBitmap.size());
        calendar_new_galleryFlow_pic.setColumnWidth(Utility.dp2px(CalendarSendActivity.this, 61));
        calendar_new_galleryFlow_pic.setStretchMode(GridView.NO_STRETCH);
        //超过四张时滚动到最新的图片
        if(isThead){
        	// Scrolls by (count - 3) * 62dp once there are at least four pictures: 3 gives 0, 4
        	// gives 62dp, 6 gives 186dp.
        	int scrollInt = (cameraBitmap.size()-4)<0?0:(cameraBitmap.size()-3)*Utility.dp2px(CalendarSendActivity.this, 62);
			mScrollView1.smoothScrollBy(scrollInt, 0);
        }else{
        	handler.postDelayed(new Runnable() {
    			@Override
    			public void run() {
    				int scrollInt = (cameraBitmap.size()-4)<0?0:(cameraBitmap.size()-3)*Utility.dp2px(CalendarSendActivity.this, 62);
    				mScrollView1.smoothScrollBy(scrollInt, 0);
    			}
    		}, 50);
        }
        cameraImageAdapter.notifyDataSetChanged();
	}
	
	private void addDataPersonChane() {
		personImageAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * SELECT_TYPE is set before showing so the later select tap is read as a reminder choice.
	 */
	private void showWarnDilog() {
		keyboard();
		SELECT_TYPE = 1;
		CalendarSendSelectWindow.showSendCalendar(null, this, CalendarSendActivity.this, SELECT_TYPE, null, 
				include_startendtime, include_endtime, include_warn,include_pic,add_send_pop_line);
	}
	
	private void showPicDilog() {
		keyboard();
		//添加照片
		SELECT_TYPE = 5;
		CalendarSendSelectWindow.showSendCalendar(null, this, CalendarSendActivity.this, SELECT_TYPE,null, 
				include_startendtime, include_endtime, include_warn,include_pic,add_send_pop_line);
	}

	/**
	 * SendWindowInterface callbacks through which the picker helper reopens the reminder or
	 * picture pickers.
	 */
	@Override
	public void sendWarnWindow() {
		showWarnDilog();
	}

	@Override
	public void sendPicWindow() {
		showPicDilog();
	}
	
	/**
	 * Clears the title first, so dictation replaces it; results are then appended by the listener
	 * set in initFindView.
	 */
	public void showIatDialog(){
		keyboard();
		this.calend_send_title_edit.setText(null);//清空显示内容
		iat.showIatDialog();
	}
	
	/**
	 * Pictures picked in the album arrive as a 'paths' string list; a missing or empty list adds
	 * nothing.
	 */
	@Override
	protected void onNewIntent(Intent intent) {  
	    super.onNewIntent(intent);  
	    ArrayList<String> path = new ArrayList<String>();
	    if(intent != null){
	    	path = intent.getStringArrayListExtra("paths");
	    }
	    // 增加数据  
	    if (path != null && path.size() > 0) {
	   	      choosePicture(path);
	   }
	}

	/*选择照片*/
	  private void choosePicture(List<String> picPath) {
	        // Each path is added, shown and uploaded in turn, and the bottom bar and grid width
	        // are refreshed after every single image.
	        for(int i=0;i<picPath.size();i++){
	        	// The size argument is evaluated left to right in int arithmetic: with PIX_WIDTH
	        	// 720 it is 720/8 = 90, 90*720 = 64800, /8 = 8100, which is (width/8) squared.
	        	Bitmap smallBitmap = ImageUtil.getDynamicBitmap(picPath.get(i), Utility.PIX_WIDTH /8 *Utility.PIX_WIDTH /8);
	    		UpdateImage updateImage = new UpdateImage();
	    		// The id is unique among the images. testHand() uses it as the tag that
	    		// update() and the handler match on.
	    		updateImage.id = nextImageId();
	    		updateImage.image_bitmap = smallBitmap;
	    		updateImage.image_type = 0;
	    		updateImage.image_url = "";
	    		updateImage.local_file_id = new StringBuilder().append(System.currentTimeMillis()).toString();
	    		updateImage.image_path = picPath.get(i);
	    		cameraBitmap.add(updateImage);
	            
	          //底部部分的状态
	    		CalendarSendSelectWindow.setShowPic(calendar_send_pic_line, CalendarSendActivity.this,cameraBitmap.size(),sendCalendarUtil,calendar_send_bottom_line, CalendarSendActivity.this);
	    		addDataSetChane(false);
	    		testHand(updateImage.id,new File(picPath.get(i)));
	    		
	    		// The 1ms sleep lets the millisecond clock advance between images, so their
	    		// local_file_id values normally differ.
	    		try {
	    			Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	        }
	   }
	  
	
	
	
	
	/**
	 * Leaving the screen ends both delete modes so the grids come back in normal mode.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		if(is_dete_image){
			//删除
			is_dete_image = false;
			cameraImageAdapter.setDeteState(is_dete_image);
			//刷新界面
			addDataSetChane(false);
		}
		
		if(is_dete_person){
			//长摁删除
			is_dete_person = false;
			personImageAdapter.setDeteState(is_dete_person);
			//刷新界面
			personImageAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Resets every shared static list and ISFRIST so the next compose screen starts with no
	 * recipients or selected ids.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CalendarCopyPersonActivity.ISFRIST = 1;
		CalendarCopyPersonActivity.send_friend.clear();
		CalendarCopyPersonActivity.mPdfOutlines.clear();
		CalendarCopyPersonActivity.mPdfOutlinesCount.clear();
		CalendarMessageManageActivity.send_id.clear();
		CalendarMessageManageActivity.copy_id.clear();
	}
	
}
