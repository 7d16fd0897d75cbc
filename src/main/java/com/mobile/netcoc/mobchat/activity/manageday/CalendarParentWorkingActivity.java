/*
 * Shows the details of one organized calendar entry handed in through the launching Intent: its
 * title, start and end time, reminder, attached pictures, the people it was sent or copied to, and
 * averaged ratings for recipients who finished it. initView turns the Intent's item into a
 * CalendarOrganManage. Each onResume then rebuilds the lists and adapters, reads files and people
 * from the local SQL managers in getCalendarMessage, and fills the widgets in showCalenderInfo.
 * Static lists in CalendarMessageManageActivity and the static crs list are reset and refilled on
 * each resume and cleared again in onDestroy. The top button, the share line and a Handler route
 * the user to rating, messaging, SMS and Utility.weixinShare.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.communication.CommunFriendMessageActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.myletter.MessageDialog;
import com.mobile.netcoc.mobchat.activity.myletter.SelectCommunicationActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.CalPersonNameImageAdapter;
import com.mobile.netcoc.mobchat.adapter.CameraInfoImageAdapter;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter2;
import com.mobile.netcoc.mobchat.common.bean.CalendarCommentRatingbar;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.CalendarOrganManage;
import com.mobile.netcoc.mobchat.common.bean.CalendarPerson;
import com.mobile.netcoc.mobchat.common.bean.CalendarRatingbarPerson;
import com.mobile.netcoc.mobchat.common.bean.CalendarSeclectClass;
import com.mobile.netcoc.mobchat.common.bean.SendCopyFriendList;
import com.mobile.netcoc.mobchat.common.bean.UpdateImage;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.sqlitebean.FilePathBean;
import com.mobile.netcoc.mobchat.common.sqlitebean.PersonInfoBean;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.ImageData;
import com.mobile.netcoc.mobchat.common.util.SendCalendarUtil;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.common.viewpicture.ImageSwitcher;
import com.mobile.netcoc.mobchat.custom.MultiListView;
import com.mobile.netcoc.mobchat.database.CalendarFileSQLManager;
import com.mobile.netcoc.mobchat.database.CalendarPersonSQLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class registers itself for four callbacks: View.OnClickListener for its buttons,
 * WebImageView.ImageListener for loaded pictures, MySimpleAdapter2.AdapterListener2 to bind each
 * rating row, and ISendUpdateBroadcast.
 */
@SuppressLint("HandlerLeak")
public class CalendarParentWorkingActivity extends CalendarBaseActivity implements View.OnClickListener,WebImageView.ImageListener,MySimpleAdapter2.AdapterListener2,ISendUpdateBroadcast{
	/**
	 * Static handle to the live instance. initView sets it, and onDestroy clears it only while it
	 * still points at this instance. getCalendarMessage passes it as the context for the SQL
	 * lookups.
	 */
	public static CalendarParentWorkingActivity activity;
	private LinearLayout calendar_info_expand_line,calendar_expand_btn,calendar_isorgan_have_line,calendar_ispic_have_line;
	private RelativeLayout calender_more_message_layout,submit_line;
	private TextView calendar_info_submit_text,calendar_title_tv,calendar_info_warn_tv,calendar_new_send_starttime_tv,calendar_new_send_startdate_tv,calendar_new_send_endtime_tv,calendar_new_send_enddate_tv;
	private ImageView expand_imageView,calendar_state_imgae,submit_image;
	private Button btn_submit;
	private ListView calend_work_rating_listview;
	private GridView calendar_new_galleryFlow_person,calendar_pic_galleryFlow;
	private MySimpleAdapter2 simpleAdapter2;
	private CameraInfoImageAdapter imageAdapter;
	private CalPersonNameImageAdapter personAdpter;
	private LinearLayout calendar_info_centershow_line,calend_share_weixin_line,calend_share_info_line,calendar_info_submit_btn;
	/**
	 * One rating summary per finished recipient, rebuilt by getCalendarMessage on each resume.
	 * Because it is static it outlives the instance, so onResume clears the old list before the
	 * rebuild.
	 */
	public static List<CalendarRatingbarPerson> crs;
	private CalendarOrganManage calendarOrganManage;
	private List<Map<String, Object>> calendar_rating_list;
	private ArrayList<UpdateImage> updateImages;
	private ArrayList<String> imageList;
	private ArrayList<ImageData> datas;
	private LayoutInflater inflater;
	private View sendCalendInfo,view;
	private ArrayList<SendCopyFriendList> sendCopyFriendLists;
	/**
	 * Only the null check on c_id is used. The id actually sent to the rating screen is
	 * calendarOrganManage.oti_id, or "0" when c_id is null.
	 */
	private String c_id="";
	private MessageDialog dialog;
	/**
	 * Both default to empty strings, so the title span and the share texts still build when no
	 * item arrives. getClickableSpan uses the length of send_name as the end of its span.
	 */
	private String send_name = "",send_uid = "";
	private List<CalendarPerson> calendarSendPersons;
	private List<CalendarPerson> calendarParentPersons;
	/**
	 * getAcceptPersonRating only appends to this list, so it must be non-null whenever the two
	 * lists above it are both non-empty.
	 */
	private List<CalendarPerson> calendarCurrentPersons;
	/**
	 * Sets everything onResume later depends on: calendarOrganManage, send_name, send_uid and the
	 * inflated view. Callers must supply "item_calendar", because getCalendarMessage and
	 * showCalenderInfo read calendarOrganManage without a null check.
	 */
	@Override
	protected void initView() {
		super.initView();
		Intent mIntent = getIntent();
		c_id = mIntent.getStringExtra("c_id");
		CalendarDayItem item = (CalendarDayItem) mIntent.getSerializableExtra("item_calendar");
		if(item!=null){
			calendarOrganManage = CalendarSeclectClass.getCalendarOrganManage(item);
			send_name = calendarOrganManage.oti_username;
			send_uid = calendarOrganManage.oti_uid;
		}
		inflater = LayoutInflater.from(this);
		// Most detail widgets are looked up inside this inflated layout, not through the
		// activity's own findViewById.
		view = inflateLaout(R.layout.calendar_working_organ);
		activity = this;
		BaseActivity.addActivity(this, this);
	    Utility.setTitle(mActivity, "日程详情");
	}
	/**
	 * Empties every list and the shared buffers, then notifies the three adapters so the grids and
	 * rating list redraw empty. initFindViewID and addCalendarInfo must already have created these
	 * lists and adapters.
	 */
	private void initData(){
		calendar_rating_list.clear();
		imageList.clear();
		datas.clear();
		updateImages.clear();
		sendCopyFriendLists.clear();
		CalendarMessageManageActivity.send_person = new StringBuffer();
		CalendarMessageManageActivity.copy_person = new StringBuffer();
		CalendarMessageManageActivity.calendar_file_list.clear();
		simpleAdapter2.notifyDataSetChanged();
		addDataSetChane();
		addDataPersonChane();
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
  	    WindowManager wm = (WindowManager) getApplicationContext()
        .getSystemService(CalendarParentWorkingActivity.WINDOW_SERVICE);
		// The shared send and copy buffers and lists are reset before getCalendarMessage refills
		// send_id, copy_id and calendar_file_list. Without this, repeated resumes would pile up
		// duplicate entries.
		CalendarMessageManageActivity.send_person = new StringBuffer();
		CalendarMessageManageActivity.copy_person = new StringBuffer();
		CalendarMessageManageActivity.calendar_file_list.clear();
		CalendarMessageManageActivity.send_id.clear();
		CalendarMessageManageActivity.copy_id.clear();
		// Order matters. initFindViewID creates updateImages, sendCopyFriendLists, imageList and
		// the rating adapter. addCalendarInfo then binds the picture and person adapters to those
		// new lists and creates datas. Only after both can getCalendarMessage fill them.
		initFindViewID();
		addCalendarInfo();
		if(crs!=null){
			crs.clear();
		}
		getCalendarMessage();
	    // One-shot flag. It is cleared before the rating screen starts, so that screen opens once
	    // per set flag, with the entry's oti_id.
	    if(MoreContants.COME_READ_GRADE){
	    	MoreContants.COME_READ_GRADE = false;
	    	Intent intent = new Intent();
	    	intent.setClass(this, CalendarParentRatingBarActivity.class);
	    	if (c_id!=null) {
	    		intent.putExtra("c_id", calendarOrganManage.oti_id);
			}else{
				intent.putExtra("c_id", "0");
			}
	    	startActivity(intent);
	    }
	}
	private void addCalendarInfo(){
		// Finds the widgets inside the inflated view and binds the picture and person grids to the
		// lists made in initFindViewID. It shows the organizer section and hides the submit
		// button.
		datas = new ArrayList<ImageData>();
		calendar_info_submit_text = (TextView) view.findViewById(R.id.calendar_info_submit_text);
		expand_imageView = (ImageView) view.findViewById(R.id.expand_imageView);
		calendar_title_tv = (TextView) view.findViewById(R.id.calendar_title_tv);
		calendar_state_imgae = (ImageView) view.findViewById(R.id.calendar_state_imgae);
		calendar_info_submit_btn = (LinearLayout) view.findViewById(R.id.calendar_info_submit_btn);
		calendar_isorgan_have_line = (LinearLayout) view.findViewById(R.id.calendar_isorgan_have_line);
		calendar_new_galleryFlow_person = (GridView) view.findViewById(R.id.calendar_new_galleryFlow_person);
		calendar_isorgan_have_line.setVisibility(View.VISIBLE);
		calendar_info_submit_btn.setVisibility(View.GONE);
		calendar_info_warn_tv = (TextView) view.findViewById(R.id.calendar_info_warn_tv);
		calendar_new_send_starttime_tv = (TextView) view.findViewById(R.id.calendar_new_send_starttime_tv);
		calendar_new_send_startdate_tv = (TextView) view.findViewById(R.id.calendar_new_send_startdate_tv);
		calendar_new_send_endtime_tv = (TextView) view.findViewById(R.id.calendar_new_send_endtime_tv);
		calendar_new_send_enddate_tv = (TextView) view.findViewById(R.id.calendar_new_send_enddate_tv);
        calendar_ispic_have_line = (LinearLayout) view.findViewById(R.id.calendar_ispic_have_line);
		calendar_pic_galleryFlow = (GridView) view.findViewById(R.id.calendar_pic_galleryFlow);
		imageAdapter = new CameraInfoImageAdapter(this, updateImages);
		calendar_pic_galleryFlow.setAdapter(imageAdapter);
		personAdpter = new CalPersonNameImageAdapter(this, sendCopyFriendLists);
		calendar_new_galleryFlow_person.setAdapter(personAdpter);
		calendar_info_submit_btn.setOnClickListener(this);
		calendar_new_galleryFlow_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
                Intent intent = new Intent(CalendarParentWorkingActivity.this,CommunFriendMessageActivity.class);
                // The position indexes sendCopyFriendLists directly, because personAdpter is built
                // over that same list.
                intent.putExtra("u_id",sendCopyFriendLists.get(position).oud_userid);
                startActivity(intent);
			}
		});
		calendar_pic_galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(CalendarParentWorkingActivity.this, ImageSwitcher.class);
				// updateImages and imageList are appended in the same loop in getCalendarMessage.
				// A grid position is therefore also the index of the tapped picture's path in
				// "pathes".
				intent.putStringArrayListExtra("pathes", imageList);
				intent.putExtra("index", position);
				startActivity(intent);
			}
		});
	}
	private void initFindViewID(){
		
		// Views found with the activity's findViewById belong to its content layout. Those found
		// through view belong to the inflated calendar layout.
		calender_more_message_layout = (RelativeLayout) findViewById(R.id.calender_more_message_layout);
		calender_more_message_layout.setVisibility(View.GONE);
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		submit_image = (ImageView) findViewById(R.id.submit_image);
		submit_line.setVisibility(View.VISIBLE);
		calendar_info_centershow_line = (LinearLayout) findViewById(R.id.calendar_info_centershow_line);
		calend_share_info_line = (LinearLayout) view.findViewById(R.id.calend_share_info_line);
		calend_share_info_line.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_submit.setText("");
		submit_image.setImageResource(R.drawable.icon_calendar_message);
		// New lists are made on every resume. addCalendarInfo must run after this so its adapters
		// hold these instances and not the previous ones.
		sendCopyFriendLists = new ArrayList<SendCopyFriendList>();
		calendar_rating_list = new ArrayList<Map<String, Object>>();
		updateImages = new ArrayList<UpdateImage>();
		imageList = new ArrayList<String>();
		calendar_info_expand_line = (LinearLayout) findViewById(R.id.calendar_info_expand_line);
		calendar_expand_btn = (LinearLayout) view.findViewById(R.id.calendar_expand_btn);
	    calendar_expand_btn.setOnClickListener(this);
		calend_work_rating_listview = (MultiListView) findViewById(R.id.calend_work_rating_listview);
		// The "name" key fills the name text and "num" fills the rating bar. Passing this as
		// AdapterListener2 lets addListener2 set each bar from the String stored under "num".
		simpleAdapter2 = new MySimpleAdapter2(this, calendar_rating_list, R.layout.calendar_message_copy_comment,
				                                  new String[]{"name","num"}, 
				                                  new int[]{R.id.calendar_message_rat_name,R.id.calendar_message_ratingbar}, this
				                                  );
		calend_work_rating_listview.setAdapter(simpleAdapter2);
		calend_work_rating_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent();
		    	intent.setClass(CalendarParentWorkingActivity.this, CalendarParentRatingBarActivity.class);
		    	if (c_id!=null) {
		    		intent.putExtra("c_id", calendarOrganManage.oti_id);
				}else{
					intent.putExtra("c_id", "0");
				}
		    	startActivity(intent);
			}
		});
		// setOnItemClickListener keeps a single listener, so this second one is the one in effect.
		// A tap on any row, whatever its position, opens the rating screen for the whole entry.
		calend_work_rating_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent();
		    	intent.setClass(CalendarParentWorkingActivity.this, CalendarParentRatingBarActivity.class);
		    	if (c_id!=null) {
		    		intent.putExtra("c_id", calendarOrganManage.oti_id);
				}else{
					intent.putExtra("c_id", "0");
				}
		    	startActivity(intent);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pop menu opened with request code 100 is handled. resultCode is not checked, so
		// any returned Intent goes on to popShowLocation.
		if (requestCode==100 && data!=null) {
			popShowLocation(data);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Opens CalendarPopActivity in PARENT_WORK_ORGAN mode. The user's pick comes back
			// through onActivityResult under code 100.
			Intent intent = new Intent();
			intent.setClass(this, CalendarPopActivity.class);
			intent.putExtra("poptype", CalendarPopActivity.PARENT_WORK_ORGAN);
			startActivityForResult(intent,100);
			break;
		case R.id.calend_share_info_line:
			// handler is passed to the dialog, and handleMessage below reads the chosen share
			// channel from msg.arg1.
			dialog=new MessageDialog(this,this,6,"操作菜单",handler);
			dialog.creat_messageDialog();
			break;
		case R.id.calendar_expand_btn:
			// The arrow icon follows the section: down when the section is collapsed, up when it
			// is expanded.
			if (calendar_info_expand_line.getVisibility() == View.VISIBLE) {
				calendar_info_expand_line.setVisibility(View.GONE);
				expand_imageView.setImageResource(R.drawable.btn_down);	   
			} else {
				calendar_info_expand_line.setVisibility(View.VISIBLE);
				expand_imageView.setImageResource(R.drawable.btn_up);	    
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 需要日程的信息
	 */
	public void getCalendarMessage(){
		// Status "5" always shows the white icon. Any other status passes the end time to
		// CalendarUtil.compareTime, and getStateType maps the returned state to a colour.
		if (calendarOrganManage.oti_status.equals("5")) {
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_white);
		}else{
			getStateType(CalendarUtil.compareTime(calendarOrganManage.oti_endtime,"2"));		
		}
		getAcceptPersonRating();
		/** 讨论组的房间*/
		MoreContants.TALK_ID = calendarOrganManage.roomid;
		// Files and people are both looked up by the local id together with the server id oti_id.
		List<FilePathBean> filePathBeans = CalendarFileSQLManager.findFileCalendar(activity, calendarOrganManage.localid, calendarOrganManage.oti_id);
		List<PersonInfoBean> personInfoBeans = CalendarPersonSQLManager.findFileCalendar(activity, calendarOrganManage.localid, calendarOrganManage.oti_id);
		int i;
		   if (filePathBeans!=null) {
			   // Each stored file appends one entry to four lists in step: the shared file map,
			   // updateImages, datas and imageList. Index i therefore lines up across them, and
			   // the map "id" equals image.id.
			   for (i = 0; i < filePathBeans.size(); i++) {
				   // The picture row becomes visible only when at least one file exists.
				   calendar_ispic_have_line.setVisibility(View.VISIBLE);
				   ImageData entity = new ImageData();
				   Map<String, Object>map = new HashMap<String,Object>();
				   map.put(IDoc.IMG, R.drawable.avatar_small);
				   map.put("image_url",filePathBeans.get(i).getFile_path());
				   map.put("tag_num", filePathBeans.get(i).getOai_id());
				   map.put("local_file_id", filePathBeans.get(i).getLocal_file_id());
				   map.put("image_type", 1);
				   map.put("image_bitmap", null);
				   map.put("id", i);
				   UpdateImage image = new UpdateImage();
				   image.id = i;
				   image.image_bitmap=null;
				   image.image_type=0;
				   image.image_url=filePathBeans.get(i).getFile_path();
				   image.oai_id=1;
				   updateImages.add(image);
				   CalendarMessageManageActivity.calendar_file_list.add(map);
				   entity.setImgURL(filePathBeans.get(i).getFile_path());
				   datas.add(entity);
				   imageList.add(filePathBeans.get(i).getFile_path());
			   }
		}
		if (personInfoBeans!=null) {
			List<String> all_userId = new ArrayList<String>();
			List<PersonInfoBean> all_UserUrl = new ArrayList<PersonInfoBean>();
			List<PersonInfoBean> person_stars = new ArrayList<PersonInfoBean>();
			for (i = 0; i < personInfoBeans.size(); i++) {
				// Type "4" rows are ratings and never become people in the grid. Type "2" goes to
				// send_id and "3" goes to copy_id. Every other non-"4" row except type "1" joins
				// the person grid, so types 1, 2, 3 and 4 show two people. Integer.valueOf throws
				// on a non-numeric type.
				if(!personInfoBeans.get(i).getOtir_type().equals("4")){
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("id", personInfoBeans.get(i).getOtir_userid());
					hashMap.put("userid", personInfoBeans.get(i).getOtir_username());
					hashMap.put("url", personInfoBeans.get(i).getUser_logo());
					if(personInfoBeans.get(i).getOtir_type().equals("2")){
						CalendarMessageManageActivity.send_id.add(hashMap);
					}
					if(personInfoBeans.get(i).getOtir_type().equals("3")){
						CalendarMessageManageActivity.copy_id.add(hashMap);
					}
					SendCopyFriendList sendcopy = new SendCopyFriendList();
					sendcopy.oud_name = personInfoBeans.get(i).getOtir_username();
					sendcopy.oud_userid= personInfoBeans.get(i).getOtir_userid();
					sendcopy.oui_mobile = "";
					sendcopy.userlogo_url = personInfoBeans.get(i).getUser_logo();
					sendcopy.send_type = Integer.valueOf(personInfoBeans.get(i).getOtir_type());
					if(!personInfoBeans.get(i).getOtir_type().equals("1")){
						sendCopyFriendLists.add(sendcopy);
					}
				}
				// A row counts as a given rating when its type is "4" or its ifscore is "2". Its
				// childid is later matched against a recipient's user id.
				if(personInfoBeans.get(i).getOtir_type().equals("4")||personInfoBeans.get(i).getOtir_ifscore().equals("2")){
					person_stars.add(personInfoBeans.get(i));
				}
				// Only type "2" rows with status "5" get a summary, and each user only once.
				// Together the two branches add an id only when it is absent, so ids u1, u1, u2
				// give [u1, u2], and all_UserUrl keeps the first row for each user.
				if(personInfoBeans.get(i).getOtir_type().equals("2")&&personInfoBeans.get(i).getOtir_status().equals("5")){
					if(all_userId.size()>0&&!all_userId.contains(personInfoBeans.get(i).getOtir_userid())){
						all_userId.add(personInfoBeans.get(i).getOtir_userid());
						all_UserUrl.add(personInfoBeans.get(i));
					}else if(all_userId.size()==0){
					    all_userId.add(personInfoBeans.get(i).getOtir_userid());
					    all_UserUrl.add(personInfoBeans.get(i));
					}
				}
			}
			// The recipient's own score counts unless it is "0" or "0.0", and each matching rating
			// row adds one more. For example, own "4" plus raters 3 and 5 gives count 3 and total
			// 12, so r_total_star is "4". Own "0" with no raters gives 0/0f, which is NaN, and
			// Math.round turns that into "0". Float.parseFloat throws on a non-numeric score.
			crs = new ArrayList<CalendarRatingbarPerson>();
			for (i = 0 ; i< all_userId.size();i++) {
				int count = 0;
				float total_score = 0;
				CalendarRatingbarPerson cr = new CalendarRatingbarPerson();
				cr.r_my_star="0";
				cr.r_isfinish="5";
				cr.r_url = all_UserUrl.get(i).getUser_logo();
				cr.r_calendid=calendarOrganManage.oti_id;
				cr.r_name = all_UserUrl.get(i).getOtir_username();
				cr.r_time = all_UserUrl.get(i).getOtir_time();
				cr.r_uid=all_UserUrl.get(i).getOtir_userid();
				cr.r_my_star=all_UserUrl.get(i).getOtir_score();
				if(!cr.r_my_star.equals("0.0")&&!cr.r_my_star.equals("0")){
					count=count+1;
					total_score = total_score+Float.parseFloat(cr.r_my_star);
				}
				cr.otir_ifscore="1";
				List<CalendarCommentRatingbar> commentRatingbars = new ArrayList<CalendarCommentRatingbar>();
				for (int j = 0; j < person_stars.size(); j++) {
					// Both halves of this test name the same user, because all_userId and
					// all_UserUrl are filled together.
					if(all_userId.get(i).equals(person_stars.get(j).getOtir_childid())&&cr.r_uid.equals(person_stars.get(j).getOtir_childid())){
						CalendarCommentRatingbar ratingbarPerson = new CalendarCommentRatingbar();
						ratingbarPerson.c_uid = person_stars.get(j).getOtir_userid();
						ratingbarPerson.c_my_star = person_stars.get(j).getOtir_score();
						ratingbarPerson.c_name = person_stars.get(j).getOtir_username();
						ratingbarPerson.c_time=person_stars.get(j).getOtir_time();
						count=count+1;
						total_score = total_score+Float.parseFloat(ratingbarPerson.c_my_star);
						commentRatingbars.add(ratingbarPerson);
					}
				}
				// Math.round on a float returns an int and rounds halves up, so an average of 3.5
				// is stored as "4".
				cr.r_total_star = (Math.round(total_score/count))+"";
				cr.commentRatingbar = commentRatingbars;
			    crs.add(cr);
			}
		}
		showCalenderInfo();
	}
	private void getAcceptPersonRating(){
		// Adds each sender whose otir_userid equals some parent's otir_childid. Because of the
		// nested loops, a sender matched by two parents is added twice, and the target list is
		// never cleared here.
		if(calendarSendPersons!=null&&calendarSendPersons.size()>0){
			if(calendarParentPersons!=null&&calendarParentPersons.size()>0){
				for (int i = 0; i < calendarParentPersons.size(); i++) {
					for (int j = 0; j < calendarSendPersons.size(); j++) {
						if(calendarParentPersons.get(i).otir_childid.equals(calendarSendPersons.get(j).otir_userid)){
							calendarCurrentPersons.add(calendarSendPersons.get(j));
						}
					}
				}
			}
		}
	}
	private void getStateType(int state){
		// State 0 shows green, 1 yellow and 2 white. Any other value, negatives included, shows
		// red.
		if(state==0){
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_green);
		}else if (state==1) {
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_yellow);
		}else if (state==2){
		    calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_white);
		}
		else{
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_red);
		}
	}
	private  void showCalenderInfo(){
		// The grids are refreshed first, because getCalendarMessage has just filled updateImages
		// and sendCopyFriendLists.
		addDataSetChane();
		addDataPersonChane();
		calendar_title_tv.setText(getClickableSpan());
		// The ClickableSpan on the title only receives taps once LinkMovementMethod is set on the
		// TextView.
		calendar_title_tv.setMovementMethod(LinkMovementMethod.getInstance());
		// Appending "000" to the stored string multiplies the time by 1000 (for example "1500"
		// becomes "1500000") before SendCalendarUtil formats it.
		calendar_new_send_starttime_tv.setText(SendCalendarUtil.getTimeCalendar(calendarOrganManage.oti_starttime + "000"));
		calendar_new_send_startdate_tv.setText(SendCalendarUtil.getDateCalendar(calendarOrganManage.oti_starttime + "000"));
		calendar_new_send_endtime_tv.setText(SendCalendarUtil.getTimeCalendar(calendarOrganManage.oti_endtime + "000"));
		calendar_new_send_enddate_tv.setText(SendCalendarUtil.getDateCalendar(calendarOrganManage.oti_endtime + "000"));	
		// An empty reminder and the literal on-time label both show the on-time text. Any other
		// value must parse as an integer for getWarnStr, or Integer.valueOf throws.
		if (calendarOrganManage.oti_nocktime.equals("")) {
			
			calendar_info_warn_tv.setText("准时提醒");
		}else{
			if (calendarOrganManage.oti_nocktime.equals("准时提醒")) {
				calendar_info_warn_tv.setText("准时提醒");
			}else {
				calendar_info_warn_tv.setText(SendCalendarUtil.getWarnStr(Integer.valueOf(calendarOrganManage.oti_nocktime)));
			}
		}
		updateRatingOnly();
	}
	private void updateRatingOnly(){
    
	}
	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
		// A null bitmap leaves whatever image the view already shows.
		if (bm != null) 
		{
			im.setImageBitmap(bm);
		}
	}
	@Override
	public void addListener2(int position, View view, Object... args) {
	    RatingBar ratingBar = (RatingBar) view.findViewById(R.id.calendar_message_ratingbar);	
	    ImageView image_arrow = (ImageView) view.findViewById(R.id.image_arrow);	
		// An empty list returns before the row is touched. "num" is stored as a String and parsed
		// with Float.valueOf, and a null value leaves the bar as it is.
		if(position>calendar_rating_list.size()||calendar_rating_list.size()==0){
			return;
		}
		if(calendar_rating_list.get(position).get("num")!=null){
			ratingBar.setRating(Float.valueOf((String) calendar_rating_list.get(position).get("num")));
		}
        image_arrow.setVisibility(View.VISIBLE);
	}
	private SpannableString getClickableSpan(){
	    View.OnClickListener l = new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(CalendarParentWorkingActivity.this,CommunFriendMessageActivity.class);
				mIntent.putExtra("u_id",send_uid);
				startActivity(mIntent);
			}
		} ;
		// The text is send_name, then ":", then the title. The span covers only the name, so "Ann"
		// and "Plan" give "Ann:Plan" with "Ann" opening send_uid's message screen. An empty name
		// gives a zero-length span.
		SpannableString spanableInfo = new SpannableString(send_name+":"+calendarOrganManage.oti_title);
		int start = 0;
        int end = send_name.length();
		spanableInfo.setSpan(new Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}
	/**
	 * ClickableSpan requires onClick(View). This class forwards it to the wrapped listener, and
	 * the same method also satisfies View.OnClickListener.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {    
        private final View.OnClickListener mListener;    

        public Clickable(View.OnClickListener l) {    
            mListener = l;    
        }    
    
        @Override
        public void onClick(View v) {    
            mListener.onClick(v);    
        }
    }
	private void addDataSetChane(){
		//设置gridview布局参数
		android.widget.LinearLayout.LayoutParams linearParams =(android.widget.LinearLayout.LayoutParams) calendar_pic_galleryFlow.getLayoutParams(); //取gridview当前的布局参数
		// The grid gets one column per image, each dp2px(61) wide and not stretched, so all
		// pictures sit in a single row. Three images give a width of 3 × dp2px(60). No images give
		// width 0 and zero columns.
		linearParams.width = (updateImages.size())*(Utility.dp2px(this, 60.0F));// 宽度按图片数量计算
		calendar_pic_galleryFlow.setLayoutParams(linearParams); //使设置好的布局参数应用到gridview
		calendar_pic_galleryFlow.setNumColumns(updateImages.size());
		calendar_pic_galleryFlow.setColumnWidth(Utility.dp2px(this, 61.0F));
		calendar_pic_galleryFlow.setStretchMode(GridView.NO_STRETCH);
		imageAdapter.notifyDataSetChanged();
		
	}
	private void addDataPersonChane(){
		personAdpter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		// The shared lists are cleared on exit. The static activity is nulled only if it still
		// refers to this instance, so a newer instance that has already replaced it keeps its
		// reference.
		CalendarMessageManageActivity.calendar_file_list.clear();
		CalendarMessageManageActivity.send_id.clear();
		CalendarMessageManageActivity.copy_id.clear();
		if (activity == this) {
			activity = null;
		}
		BaseActivity.popActivity();
		super.onDestroy();
	}
	@Override
	public void updateData(Activity activity) {
		if (activity instanceof CalendarParentWorkingActivity) {
			  
	    }
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// msg.arg1 picks the channel: 0 opens SelectCommunicationActivity with a share title,
			// 1 sends an SMS text and 2 calls Utility.weixinShare. Other values do nothing, and a
			// null calendarOrganManage shows a toast instead.
			if(calendarOrganManage!=null){
				switch (msg.arg1) {
				case 0:
					if(calendarOrganManage!=null){
						// The text reuses the end date and time TextViews, so showCalenderInfo
						// must have filled them. Cases 1 and 2 also need LoginActivity.user to be
						// set.
						String send_content = send_name+":[日程分享]"+calendarOrganManage.oti_title+","+" "+"完成时间"+calendar_new_send_enddate_tv.getText().toString()+" "+calendar_new_send_endtime_tv.getText().toString();
						Intent mIntent = new Intent();
						mIntent.setClass(mActivity, SelectCommunicationActivity.class );
						mIntent.putExtra("title", send_content);
						startActivity(mIntent);
					}else{
						Utility.sendSMS(CalendarParentWorkingActivity.this, "", "");
					}
					break;
				case 1:
					if(calendarOrganManage!=null){
						Utility.sendSMS(CalendarParentWorkingActivity.this,calendarOrganManage.oti_title+","+" "+"完成时间"+calendar_new_send_enddate_tv.getText().toString()+" "+calendar_new_send_endtime_tv.getText().toString()+",来自"+send_name+"(司信号:"+LoginActivity.user.uid+")的分享,司信安装:"+"http://app.example/download", "");
					}else{
						Utility.sendSMS(CalendarParentWorkingActivity.this,"司信安装:http://app.example/download", "");
					}
					break;
				case 2:
					if(calendarOrganManage!=null){
						Utility.weixinShare(CalendarParentWorkingActivity.this,calendarOrganManage.oti_title+","+" "+"完成时间"+calendar_new_send_enddate_tv.getText().toString()+" "+calendar_new_send_endtime_tv.getText().toString()+",来自"+send_name+"(司信号:"+LoginActivity.user.uid+")的分享,司信安装:"+"http://app.example/download");
					}else{
						Utility.weixinShare(CalendarParentWorkingActivity.this,"司信安装:http://app.example/download");
					}
					break;
				default:
					break;
				}
			}else{
				UtilTools.ShowToast(CalendarParentWorkingActivity.this, "请检查网络");
			}
		}	
	};
	/**
	 * 根据不同的返回值，显示不同的需要显示的对用的activity
	 * @param data
	 */
	private  void popShowLocation(Intent data){
	     // Because the default is 0, a missing "result_potion" opens the rating screen just as
	     // choosing item 0 does. Every other value is ignored.
	     int popLocation = data.getIntExtra("result_potion", 0);
	     switch (popLocation) {
		 case 0:
			Intent intent = new Intent();
	    	intent.setClass(this, CalendarParentRatingBarActivity.class);
	    	if (c_id!=null) {
	    		intent.putExtra("c_id", calendarOrganManage.oti_id);
			}else{
				intent.putExtra("c_id", "0");
			}
	    	startActivity(intent);
			break;
		 }
     } 
}
