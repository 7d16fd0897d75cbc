/*
 * Searches other users by phone number through a paged HTTP request and shows the matches in a
 * load-more list, where tapping a row opens a friend's profile or sends a friend request. After
 * initView builds the screen, a search click resets the paging state and calls getSearchPhone. Its
 * asynchronous result goes to jsonSearchFriend, which fills two parallel lists: searchFriendLists
 * holds the result beans and commun_phone_list holds the adapter rows, and onItemClick indexes
 * into both. onLoadMore requests the next page while now_page is below all_page, and the static
 * activity field points at the live instance until it is destroyed.
 */
package com.mobile.netcoc.mobchat.activity.communication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.common.bean.SearchFriendList;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.Loader;
import com.mobile.netcoc.mobchat.common.util.PageProcess;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.custom.XListView;
import com.mobile.netcoc.mobchat.custom.XListViewFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunSearchPhoneActivity extends CommunicationBaseActivity
		implements View.OnClickListener,AdapterView.OnItemClickListener,com.mobile.netcoc.mobchat.custom.XListView.IXListViewListener,WebImageView.ImageListener,ISendUpdateBroadcast{

	/**
	 * Root of the inflated search layout; some widgets are looked up inside it, others through the
	 * activity window.
	 */
	private View view;
	private EditText edit_search_phone;
	private Button btn_search_calcel;
	private TextView add_friend_tv;
	/** 好友列表 **/
	private XListView coumm_search_friend_list;
	/** 在搜好友 空 显示布局**/
	private LinearLayout coumm_search_ishavef_line;
	/** 所有好友列表集合 **/
	private ArrayList<SearchFriendList> searchFriendLists= new ArrayList<SearchFriendList>();
	/** 当前页好友列表集合 **/
	private ArrayList<SearchFriendList> now_searchFriendLists;
	/** simpleadapter 集合 **/
	private ArrayList<Map<String, Object>> commun_phone_list;
	/** simpleadapter **/
	private MySimpleAdapter simleAdpter_phone;
	/** 手机  **/
	private String  phone="";
	/**总页数**/
	private int all_page = -1;
	/**当前页面索引**/
	private int now_page = 1;
	/**
	 * Set in initView and cleared in onDestroy only while it still refers to that same instance.
	 */
	public static CommunSearchPhoneActivity activity;

	/**
	 * Inflation must come before initFindViewId, because the widget lookups search the inflated
	 * view; the footer stays hidden until a result page arrives.
	 */
	@Override
	protected void initView() {
		super.initView();
		view = inflateLaout(R.layout.communication_search_phone);
		activity = this;
		addActivity(this,activity);
		Utility.setTitle(mActivity, "搜号码");
		initFindViewId();
		coumm_search_friend_list.setFooterGone();
		// The hint view is reached through the class, so this text is set on a static field shared
		// by every footer.
		XListViewFooter.mHintView.setText("查看更多");
	}
	/**
	 * 动态获取控件
	 */
	private void initFindViewId(){
		commun_phone_list = new ArrayList<Map<String,Object>>();
		// Looked up in the activity window rather than the inflated body, and hidden for this
		// screen.
		RelativeLayout r1 = (RelativeLayout) findViewById(R.id.submit_line2);
		r1.setVisibility(View.GONE);
		edit_search_phone = (EditText) view.findViewById(R.id.edit_search_phone);
		btn_search_calcel = (Button) view.findViewById(R.id.btn_search_calcel);
		add_friend_tv = (TextView) view.findViewById(R.id.add_friend_tv);
		coumm_search_ishavef_line = (LinearLayout) findViewById(R.id.coumm_search_ishavef_line);
		coumm_search_friend_list = (XListView) findViewById(R.id.coumm_search_friend_list);
		coumm_search_friend_list.setXListViewListener(this);
		// Only pull-to-load is used, which is why onRefresh is empty.
		coumm_search_friend_list.setPullLoadEnable(true);
		coumm_search_friend_list.setPullRefreshEnable(false);
		edit_search_phone.setOnClickListener(this);
		btn_search_calcel.setOnClickListener(this);
		coumm_search_ishavef_line.setOnClickListener(this);
		add_friend_tv.setOnClickListener(this);
		coumm_search_friend_list.setOnItemClickListener(this);

		initSimpleAdpter();
	}
	/**
	 * 初始化 simpleadapter
	 */
	private void initSimpleAdpter(){
		// Keys and view ids pair by position: the image, name, phone and state keys fill the four
		// item views in that order.
		simleAdpter_phone =  new MySimpleAdapter(this,commun_phone_list,
				R.layout.communication_search_phone_item,
				new String[]{IDoc.IMG,"name","phone","state"},
				new int[]{R.id.comm_search_item_image,R.id.comm_search_itemname_tv,R.id.comm_search_itemphone_tv,R.id.comm_search_state_tv});
		coumm_search_friend_list.setAdapter(simleAdpter_phone);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_friend_tv://邀请朋友
			// The invite text is the SMS template with the logged-in user's uid appended, so
			// LoginActivity.user must be set.
			String msg = getResources().getString(R.string.sms_message)+LoginActivity.user.uid;
			Utility.share(CommunSearchPhoneActivity.this, msg);
			//邀请后继续执行搜索
		case R.id.btn_search_calcel:
			keyboard();
			// The number is captured once here, so later pages query the same number even if the
			// field is edited.
			phone = edit_search_phone.getText().toString();
			try {
				// now_page 1 makes jsonSearchFriend replace rather than append, and all_page -1
				// keeps onLoadMore from fetching before the first response sets the real count.
				now_page = 1;
				all_page=-1;
				searchFriendLists.clear();
				commun_phone_list.clear();
				// Clearing and notifying right away removes stale rows while the new request is in
				// flight.
				simleAdpter_phone.notifyDataSetChanged();
				coumm_search_friend_list.setFooterGone();
				getSearchPhone();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		
	}
	public boolean onTouchEvent(MotionEvent event) {
		// Lifting or dragging a finger hides the soft keyboard.
		if(event.getAction() == MotionEvent.ACTION_UP){
			keyboard();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			keyboard();
		}
		return super.onTouchEvent(event);
	}
	/**
	 * 隐藏输入法
	 */
	private void keyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Nothing to hide when no view has focus (e.g. the search button pressed first).
		if (getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Results are read at position-1, so list position 1 maps to the first entry of
			// searchFriendLists; searching one's own number is refused by comparing ids as
			// strings.
			if(LoginActivity.user !=null  && searchFriendLists.get(position-1).oui_id.equals(String.valueOf(LoginActivity.user.uid))){
				UtilTools.ShowToast(this, "不能添加自己好友");
				return;
			}
			// A flag of 1 opens the profile with the user id and the source "search"; any other
			// value sends a friend request instead.
			if(searchFriendLists.get(position-1).firend == 1){//已经添加的好友
				Intent intent = new Intent();
				intent.setClass(this,CommunFriendMessageActivity.class);
				intent.putExtra("u_id", searchFriendLists.get(position-1).oui_id);
				intent.putExtra("what", "search");
				startActivity(intent);
			}else{//未添加的好友
				try {
					addFriend(searchFriendLists.get(position-1).oui_id,position);//添加好友
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}
	/**
	 * 请求--添加好友
	 * @throws Exception
	 */
	private void addFriend(String u_id,final int postion) throws Exception {
		// The reply's first element carries cmd: -108 is reported as added, other negatives show
		// the server's desc, positives mean the request awaits confirmation, and 0 shows nothing.
		HttpRequestAsynTask httpRequest = new HttpRequestAsynTask(CommunSearchPhoneActivity.this) {
			@Override
			protected void doPostExecute(String result) {
				System.out.println("添加好友："+result);
				if(result!=null){
					try {
						JSONArray jsonArray_sendMessage = new JSONArray(result);
						JSONObject jsonObject_sendMessage = (JSONObject) jsonArray_sendMessage.get(0);
						int cmd = jsonObject_sendMessage.getInt("cmd");
						if(cmd <0){
							if(cmd == -108){
								Toast.makeText(CommunSearchPhoneActivity.this, "加入好友成功", 0).show();
							}else {
								Toast.makeText(CommunSearchPhoneActivity.this, jsonObject_sendMessage.getString("desc"), 0).show();
							}
						}else if(cmd >0){
							Toast.makeText(CommunSearchPhoneActivity.this, "加入好友成功等待好友验证", 0).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
		};
		try {
			// The form is a "Form:" prefix followed by semicolon-separated key:value pairs, sent
			// as UTF-8; exceptions thrown while starting the request are caught here.
			httpRequest.execute(IDoc.HOSTURL,
					"Form:global_sessionid:"+UtilTools.getSessionid(CommunSearchPhoneActivity.this, LoginActivity.user.uid)//sessionid
					+";global_userid:"+LoginActivity.user.uid//从用户ID
					+";global_ip:"+UtilTools.getEid(CommunSearchPhoneActivity.this)//eid
	    			+";global_api:"+IDoc.MOBCHAT_COMM_ADD_FRIEND//API
	    			+";orf_fromuid:"+LoginActivity.user.uid//当前登录用户的ID
	    			+";orf_touid:"+u_id//到用户ID
	    			+";type:1","UTF-8"
			);
		} catch (Exception e) {
		}
	}
	/**
	 * 通过手机号，搜索好友
	 * @throws Exception
	 */
	private void getSearchPhone() throws Exception {
		HttpRequestAsynTask httpRequest = new HttpRequestAsynTask(CommunSearchPhoneActivity.this) {
			@Override
			protected void doPostExecute(String result) {
				System.out.println("搜索号码："+result);
				if(result!=null){
					jsonSearchFriend(result);
				}
			}
		};
		// The page size of 20 must match the divisor used for all_page in jsonSearchFriend.
		httpRequest.execute(IDoc.HOSTURL,
				"Form:global_sessionid:"+UtilTools.getSessionid(CommunSearchPhoneActivity.this, LoginActivity.user.uid)//sessionid
				+";global_userid:"+LoginActivity.user.uid//从用户ID
				+";global_ip:"+UtilTools.getEid(CommunSearchPhoneActivity.this)//eid
				+";global_api:"+IDoc.MOBCHAT_COMM_S_PHONE//API
    			+";oui_mobile:"+phone//phone
				+";userid:"+LoginActivity.user.uid
				+";global_page:"+now_page//第几页
				+";global_perpage:20",//每页显示多少条
    		"UTF-8"
		);
	}
	/**
	 * 搜索好友列表数据 解析
	 * @param result
	 */
	private void jsonSearchFriend(String result) {
		// Element 0 of the reply holds cmd, and element 1 holds the count and rows when cmd is 1.
		// A cmd of 2 shows the empty layout, other values change nothing, and unparsable JSON
		// shows the no-results toast.
		try {
			JSONArray jsonArray_friend = new JSONArray(result);
			JSONObject jsonObject_friend = (JSONObject) jsonArray_friend.get(0);
			int cmd = jsonObject_friend.getInt("cmd");
			if(cmd>=0){//操作成功
				if(cmd == 1){
					coumm_search_ishavef_line.setVisibility(View.GONE);
					jsonObject_friend = (JSONObject) jsonArray_friend.get(1);
					int count = jsonObject_friend.getInt("SearchFriendCount");
					// Rounded up: 45 results give 3 pages, 40 results give 2, and 0 results give 0.
					all_page = (count+19)/20;
					JSONArray jsonArray_Data = jsonObject_friend.getJSONArray("SearchFriendData");
					// Page 1 replaces the earlier results; later pages are appended to the end.
					if(now_page ==1){
						searchFriendLists.clear();
						commun_phone_list.clear();
						XListViewFooter.mHintView.setText("查看更多");
					}
					now_searchFriendLists = new ArrayList<SearchFriendList>();
					if(jsonArray_Data.length()>0){
						for (int i = 0; i < jsonArray_Data.length(); i++) {
							JSONObject jsonObject_Data = (JSONObject) jsonArray_Data.get(i);
							SearchFriendList searchFriend = new SearchFriendList();
							searchFriend.oui_id = jsonObject_Data.getString("oui_id");
							searchFriend.oui_mobile = jsonObject_Data.getString("oui_mobile");
							searchFriend.oud_name = jsonObject_Data.getString("oud_name");
							searchFriend.userlogo_url = jsonObject_Data.getString("userlogo_url");
							Map<String, Object> map = new HashMap<String, Object>();
							searchFriend.setImgURL(searchFriend.userlogo_url);
							// The row's image slot starts empty, and the logo URL is kept on the
							// bean through setImgURL.
							map.put(IDoc.IMG, null);
							// A missing or null flag is treated like 0; any nonzero value counts
							// as already a friend.
							if(!jsonObject_Data.isNull("firend")){
								if(jsonObject_Data.getInt("firend") ==0){
									map.put("state", "+ 添加");
									searchFriend.firend =0;
								}else {
									map.put("state", "已添加");
									searchFriend.firend =1;
								}
							}else {
								map.put("state", "+ 添加");
								searchFriend.firend =0;
							}
							map.put("name", searchFriend.oud_name);
							map.put("phone", searchFriend.oui_mobile);
							now_searchFriendLists.add(searchFriend);
							commun_phone_list.add(map);
						}
						// The beans are appended in the same order their maps were added, which
						// keeps both lists index-aligned.
						searchFriendLists.addAll(now_searchFriendLists);
						// With 45 results, all_page is 3, so the no-more hint appears when page 3
						// arrives; the all_page 1 check covers a single page.
						if(all_page == now_page || all_page ==1){
							coumm_search_friend_list.setFooterVisible();
							XListViewFooter.mHintView.setText("没有更多数据");
						}else {
							if(now_searchFriendLists == null){
								coumm_search_friend_list.setFooterGone();
							}else {
								coumm_search_friend_list.setFooterVisible();
							}
						}
						if(searchFriendLists != null){
							simleAdpter_phone.notifyDataSetChanged();
							// Each page builds a new PageProcess over both lists and the adapter,
							// which replaces the list's earlier scroll listener.
							Loader loader = new Loader(this);
							PageProcess pageProcess = new PageProcess(this,commun_phone_list,searchFriendLists,simleAdpter_phone,loader);
							coumm_search_friend_list.setOnScrollListener(pageProcess);
						}
					}
				}else if(cmd ==2){
					coumm_search_ishavef_line.setVisibility(View.VISIBLE);
					Toast.makeText(CommunSearchPhoneActivity.this, "没有相关信息", 0).show();
				}
			}
		} catch (JSONException e) {
			Toast.makeText(CommunSearchPhoneActivity.this, "没有相关信息", 0).show();
			e.printStackTrace();
		}
	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		// With all_page 3 and now_page 2, page 3 is fetched; at page 3, or before any response
		// while all_page is -1, the footer is switched to its no-more state.
		if(now_page<all_page){
			now_page++;
			try {
				getSearchPhone();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			coumm_search_friend_list.mFooterView.setState(XListViewFooter.STATE_NOMORE);
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pops the entry that addActivity pushed in initView.
		popActivity();
		if (activity == this) {
			activity = null;
		}
	}
	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
		
	}
	@Override
	public void updateData(Activity activity) {
		
		
	}
	
}
