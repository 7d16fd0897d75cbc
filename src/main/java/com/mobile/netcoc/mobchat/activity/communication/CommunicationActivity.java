/*
 * Drives a contacts screen with two tabs: a personal tab listing friends and discussion groups,
 * and an organization tab showing a collapsible department tree. Data is read from per-user cache
 * files after a 500 ms delay on the UI handler, parsed from JSON into bean lists, and mirrored
 * into map lists that the adapters display. Clicks and deletes use the same position in both
 * lists, so each bean list and its map list must stay index-aligned. The static TYPE flag tracks
 * the active tab. MoreContants flags set elsewhere trigger one-shot reloads on resume or when a
 * communication_update broadcast arrives.
 */
package com.mobile.netcoc.mobchat.activity.communication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.more.HostCreatGroupActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.more.MyGroupActivity;
import com.mobile.netcoc.mobchat.activity.more.SearchGroupActivity;
import com.mobile.netcoc.mobchat.activity.myletter.TalkInfoActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter1;
import com.mobile.netcoc.mobchat.common.bean.FriendList;
import com.mobile.netcoc.mobchat.common.bean.GroupList;
import com.mobile.netcoc.mobchat.common.bean.SendPDFOutlineElement;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.Loader;
import com.mobile.netcoc.mobchat.common.util.PageProcess;
import com.mobile.netcoc.mobchat.common.util.PageProcess1;
import com.mobile.netcoc.mobchat.common.util.PinyinUtils;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.custom.AToZSlideView;
import com.mobile.netcoc.mobchat.custom.MultiListView;
import com.mobile.netcoc.mobchat.zzdb.ZZDBGroupMembers;
import com.mobile.netcoc.mobchat.zzother.ZZCommunication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter row callbacks, the list, click and letter-bar listeners, and the image
 * listener itself, so every view and adapter built here reports back to this one instance.
 */
public class CommunicationActivity extends CommunicationBaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, MySimpleAdapter.AdapterListener,
		AToZSlideView.OnTouchingLetterChangedListener, MySimpleAdapter1.AdapterListener1,
		AdapterView.OnItemLongClickListener, WebImageView.ImageListener, ISendUpdateBroadcast {

	/**
	 * Letter index bar beside the contact list; touching a letter scrolls to the first friend
	 * whose mPy starts with it.
	 */
	private AToZSlideView myView;
	private Button btn_submit;
	/**
	 * Layout sections toggled between normal, search and empty states; the names ending in 1
	 * belong to the organization tab.
	 */
	private LinearLayout search_list_line, search_list_line1, search_line, search_line1,commun_have_contact_line, commun_my_line, commun_organization_line,
			rg_line, commun_group_line, commun_show_contact_line,commun_organization_have_line,commun_organization_null_line;
	private RelativeLayout submit_line;
	private MultiListView commun_contact_listview, commun_group_listview;
	private EditText edit_search,edit_search1;
	private TextView commun_group_num_tv, commun_contact_num_tv, commun_organ_title_tv;
	private ListView comm_search_listview,comm_search_listview1,commun_organization_list;
	private RadioButton rb_person_commun, rb_organ_commun;
	private Button commun_organ_creat_btn,commun_organ_search_btn;
	/**
	 * simleAdpter_search and simleAdpter_search1 share commun_search_list, so whichever search box
	 * runs last decides that list's contents for both.
	 */
	private MySimpleAdapter simleAdpter_group, simleAdpter_search,simleAdpter_search1, simleAdpter_organ;
	private MySimpleAdapter1 simleAdpter_contact;
	private ArrayList<Map<String, Object>> commun_group_list,commun_contact_list,commun_organ_list,commun_search_list;
	private View view;
	private ScrollView s1;
	/**
	 * Counts shown in brackets beside the section titles; deleteData decrements them by one per
	 * successful removal instead of re-counting.
	 */
	private int group_num = 0;
	private int friend_num = 0;
	/**
	 * 1 while the personal tab is active, 2 while the organization tab is; read by the submit
	 * button and by the personal search watcher.
	 */
	public static int TYPE = 1;
	/**
	 * Running counter that gives every outline element a unique string id; it is never reset, so
	 * ids keep growing across reloads.
	 */
	private int my_id = 0;
	/**
	 * Declared here, but no code in this class assigns or registers it; the receiver actually used
	 * is bReceiver.
	 */
	public static BroadcastReceiver mCommunMessReceiver;
	/**
	 * Visible rows of the organization tree, in display order; the organization adapter and the
	 * click handlers index into it.
	 */
	private ArrayList<SendPDFOutlineElement> mPdfOutlinesCount = new ArrayList<SendPDFOutlineElement>();
	/**
	 * Every parsed node of the organization tree, as one flat list: departments, sub-departments
	 * and members, each pointing to its parent by id.
	 */
	private ArrayList<SendPDFOutlineElement> mPdfOutlines = new ArrayList<SendPDFOutlineElement>();
	/**
	 * Top-level departments only, kept so the title toggle can collapse the whole tree back to
	 * them.
	 */
	private ArrayList<SendPDFOutlineElement> colsePdfOutlines = new ArrayList<SendPDFOutlineElement>();
	private ArrayList<FriendList> mFriendLists = new ArrayList<FriendList>();
	/**
	 * Search results for whichever search box last changed; search list clicks index into it.
	 */
	private ArrayList<FriendList> sFriendLists = new ArrayList<FriendList>();
	private ArrayList<GroupList> mgGroupLists = new ArrayList<GroupList>();
	// 是否展开或折叠
	private boolean isCloseOrExpand = false;
	/**
	 * Organization name from the oci_code field; it is also written into the tree title.
	 */
	private String parent_Name = "";

	private TextView overlay;
	/**
	 * Clears the letter overlay; it is re-posted on each letter touch so the overlay stays visible
	 * until touches stop for a second.
	 */
	private OverlayThread overlayThread = new OverlayThread();
	private Handler handler = new Handler();
	/**
	 * Currently live instance, cleared in onDestroy only if no newer instance has replaced it.
	 */
	public static CommunicationActivity activity;

	@Override
	protected void initView() {
		super.initView();
		System.gc();
		resgisterCommuntionReceiver();
		activity = this;
		BaseActivity.addActivity(this, this);
		// Each mode inflates its own layout; the view ids looked up later must exist in both
		// layouts.
		if ((CalendarManageActivity.isOrgan)) {
			view = inflateLaout(R.layout.communication_main1);
		} else {
			view = inflateLaout(R.layout.communication_main2);
		}
		Utility.setTitle(mActivity, "通讯录");
		initFindView();
		initSimpleAdpter();
		if (CalendarManageActivity.isOrgan) {
			if (LoginActivity.user != null) {
				// Parses stauts as an integer, so a non-numeric value throws here; only values
				// above 5 keep the submit button.
				if (Integer.valueOf(LoginActivity.user.stauts) > 5) {
					submit_line.setVisibility(View.VISIBLE);
					submit_image.setImageResource(R.drawable.icon_coumm_index);
				} else {
					submit_line.setVisibility(View.GONE);
				}
			}

			TYPE = 2;
			mPdfOutlinesCount.clear();
			mPdfOutlines.clear();
			readNowotkData(3);
			// Runs before the delayed read posted just above, so it renders the lists it has just
			// cleared; jsonsOrganData redraws once the cache has been parsed.
			mPdUpdata();
		} else {
			TYPE = 1;
			// Both branches read the same cached files; network state only decides whether the
			// offline toast is shown.
			if (Utility.isNetworkAvailable(mActivity)) {
				readNowotkData(1);
				readNowotkData(2);
			} else {
				UtilTools.ShowToast(mActivity, "没有网络连接,请检查网络");
				readNowotkData(1);
				readNowotkData(2);
			}
		}
	}

	/**
	 * Reads cache file friend, group or order, each followed by the user id, for type 1, 2 or 3,
	 * and hands the text to the matching parser. It posts with a 500 ms delay, so the parse
	 * happens later on the handler's thread, and callers cannot rely on data being present when
	 * this returns.
	 */
	private void readNowotkData(final int type) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String result = null;
				switch (type) {
				case 1:
					// If the file can't be read the result may be null; jsonFriendData and
					// jsonGroupList skip null, while jsonsOrganData lands in its catch block.
					result = FileUtils.readTxtFile("friend" + MoreContants.USERID + ".txt", FileUtils.fileRootTxt);
					jsonFriendData(result);
					break;
				case 2:
					result = FileUtils.readTxtFile("group" + MoreContants.USERID + ".txt", FileUtils.fileRootTxt);
					jsonGroupList(result);
					break;
				case 3:
					result = FileUtils.readTxtFile("order" + MoreContants.USERID + ".txt", FileUtils.fileRootTxt);
					jsonsOrganData(result);
					break;
				}
			}
		}, 500);

	}

	/**
	 * Allocates the four map lists that the adapters are bound to, then looks up views. Title-bar
	 * views, the overlay, the letter bar and the scroll view come from the activity window;
	 * content views come from the inflated layout.
	 */
	private void initFindView() {
		commun_group_list = new ArrayList<Map<String, Object>>();
		commun_contact_list = new ArrayList<Map<String, Object>>();
		commun_organ_list = new ArrayList<Map<String, Object>>();
		commun_search_list = new ArrayList<Map<String, Object>>();
		findViewById(R.id.head_return_image).setVisibility(View.GONE);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.GONE);
		// Made visible here; initView or the tab handler may hide it again depending on the user's
		// status.
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		submit_image = (ImageView) findViewById(R.id.submit_image);
		submit_image.setVisibility(View.VISIBLE);
		commun_organization_list = (ListView) view.findViewById(R.id.commun_organization_list);
		comm_search_listview = (ListView) view.findViewById(R.id.comm_search_listview);
		comm_search_listview1 = (ListView) view.findViewById(R.id.comm_search_listview1);
		commun_have_contact_line=(LinearLayout) view.findViewById(R.id.commun_have_contact_line);
		search_line = (LinearLayout) view.findViewById(R.id.search_line);
		search_line1 = (LinearLayout) view.findViewById(R.id.search_line1);
		edit_search=(EditText) view.findViewById(R.id.edit_search);
		edit_search1=(EditText) view.findViewById(R.id.edit_search1);
		search_list_line=(LinearLayout) view.findViewById(R.id.search_list_line);
		search_list_line1=(LinearLayout) view.findViewById(R.id.search_list_line1);
		commun_contact_listview = (MultiListView) view.findViewById(R.id.commun_contact_listview);
		commun_group_listview = (MultiListView) view.findViewById(R.id.commun_group_listview);
		overlay = (TextView) findViewById(R.id.tvLetter);
		myView = (AToZSlideView) findViewById(R.id.myView);
		overlay.setVisibility(View.INVISIBLE);
		s1 = (ScrollView) findViewById(R.id.s11);
		search_list_line = (LinearLayout) view.findViewById(R.id.search_list_line);
		commun_organization_have_line=(LinearLayout) view.findViewById(R.id.commun_organization_have_line);
		search_line = (LinearLayout) view.findViewById(R.id.search_line);
		commun_my_line = (LinearLayout) view.findViewById(R.id.commun_my_line);
		commun_organization_line = (LinearLayout) view.findViewById(R.id.commun_organization_line);
		rg_line = (LinearLayout) view.findViewById(R.id.rg_line);
		commun_organization_null_line=(LinearLayout) view.findViewById(R.id.commun_organization_null_line);
		commun_group_line = (LinearLayout) view.findViewById(R.id.commun_group_line);
		commun_show_contact_line = (LinearLayout) view.findViewById(R.id.commun_show_contact_line);
		commun_group_num_tv = (TextView) view.findViewById(R.id.commun_group_num_tv);
		commun_group_num_tv.setVisibility(View.GONE);
		commun_contact_num_tv = (TextView) view.findViewById(R.id.commun_contact_num_tv);
		edit_search = (EditText) view.findViewById(R.id.edit_search);
		commun_organ_title_tv = (TextView) view.findViewById(R.id.commun_organ_title_tv);
		rb_person_commun = (RadioButton) view.findViewById(R.id.rb_person_commun);
		rb_organ_commun = (RadioButton) view.findViewById(R.id.rb_organ_commun);
		commun_organ_creat_btn = (Button) view.findViewById(R.id.commun_organ_creat_btn);
		commun_organ_search_btn = (Button) view.findViewById(R.id.commun_organ_search_btn);
		// Returns false so the touch still reaches the layout and list after the keyboard is
		// hidden.
		commun_organization_line.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboard();
				return false;
			}
		});
		commun_organization_list.setOnItemClickListener(this);
		commun_organ_title_tv.setOnClickListener(this);
		commun_contact_listview.setOnItemClickListener(this);
		commun_group_listview.setOnItemClickListener(this);
		commun_organization_list.setOnItemClickListener(this);
		comm_search_listview.setOnItemClickListener(this);
		comm_search_listview1.setOnItemClickListener(this);
		rb_person_commun.setOnCheckedChangeListener(this);
		rb_organ_commun.setOnCheckedChangeListener(this);
		commun_organ_creat_btn.setOnClickListener(this);
		commun_organ_search_btn.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		commun_organization_have_line.setOnClickListener(this);
		commun_my_line.setOnClickListener(this);
		commun_organization_list.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboard();
				return false;
			}
		});
		commun_contact_listview.setOnItemLongClickListener(this);
		commun_group_listview.setOnItemLongClickListener(this);
		// Organization search: converts the query to pinyin and filters the organization member
		// nodes in mPdfOutlines through UtilTools.
		edit_search1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String pintying=PinyinUtils.getPingYin(s.toString());
				// The field is treated as cleared from its text: only an empty field restores
				// the normal view.
				if (s.length()==0 )
				{
					commun_organization_have_line.setVisibility(View.VISIBLE);
					search_list_line1.setVisibility(View.GONE);
				}
				else
				{
					commun_search_list.clear();
					search_list_line1.setVisibility(View.VISIBLE);
					commun_organization_have_line.setVisibility(View.GONE);
					// Replaces sFriendLists before initialData1 rebuilds the maps, so search list
					// clicks resolve against these results.
					sFriendLists  = (ArrayList<FriendList>) UtilTools.getSearchSendOrganFriend(mPdfOutlines, pintying);
					initialData1();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		// Personal search; it acts only while TYPE is 1, so typing on the organization tab leaves
		// this list untouched.
		edit_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String pintying=PinyinUtils.getPingYin(s.toString());
				if (TYPE==1)
				{
					if (s.length()==0 )
					{
						commun_my_line.setVisibility(View.VISIBLE);
						myView.setVisibility(View.VISIBLE);
						search_list_line.setVisibility(View.GONE);
					}
					else
					{
						commun_search_list.clear();
						commun_my_line.setVisibility(View.GONE);
						myView.setVisibility(View.GONE);
						search_list_line.setVisibility(View.VISIBLE);
						// Matches both friends and groups; group hits come back with send_type 2,
						// which initialData and the click handler treat separately.
						sFriendLists  = (ArrayList<FriendList>) UtilTools.getSearchFriendAndGroup(mFriendLists, mgGroupLists, pintying);
						initialData();
					}
					
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		myView.setOnTouchingLetterChangedListener(this);

	}

	private ImageView submit_image;

	@Override
	public void onClick(View v) {
		keyboard();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.commun_organization_have_line:
			keyboard();
			break;
		case R.id.btn_submit:
			// On the personal tab the submit button opens the add-friend screen; on the
			// organization tab it opens the group screen, but only when the network is available.
			if (TYPE == 1) {
				intent.setClass(CommunicationActivity.this, CommunAddFriendActivity.class);
				startActivity(intent);
			} else {
				if (Utility.isNetworkAvailable(CommunicationActivity.this)) {
					intent.setClass(CommunicationActivity.this, MyGroupActivity.class);
					startActivity(intent);
				} else {
					UtilTools.ShowToast(CommunicationActivity.this, "请检查网络");
				}
			}
			break;
		case R.id.commun_organ_title_tv:
			// Toggles the whole tree. When expanded, it collapses to the top-level departments.
			// When collapsed, it shows every node in mPdfOutlines, and each node with children is
			// rebuilt as a new element that copies its fields.
			mPdfOutlinesCount.clear();
			if (isCloseOrExpand) {
				// Clears the expanded flag on each top-level department so their arrows and later
				// clicks start from the collapsed state.
				for (SendPDFOutlineElement closeElement : colsePdfOutlines) {
					closeElement.setExpanded(false);
				}
				mPdfOutlinesCount.addAll(colsePdfOutlines);
				isCloseOrExpand = false;
			} else {
				for (int i = 0; i < mPdfOutlines.size(); i++) {
					if (mPdfOutlines.get(i).isMhasChild()) {
						SendPDFOutlineElement Element = new SendPDFOutlineElement(mPdfOutlines.get(i).getId(),
								mPdfOutlines.get(i).getOutlineTitle(), mPdfOutlines.get(i).isMhasParent(), true, mPdfOutlines.get(i)
										.getParent(), mPdfOutlines.get(i).getLevel(), true,
								mPdfOutlines.get(i).getOrgan_url(), mPdfOutlines.get(i).getOrgan_phone(), mPdfOutlines.get(i)
										.getOrgan_name(), mPdfOutlines.get(i).getOrgan_mood(), mPdfOutlines.get(i).getOrgan_uid(),
								mPdfOutlines.get(i).getState(), mPdfOutlines.get(i).getSend_type());
						mPdfOutlinesCount.add(Element);
					} else {
						mPdfOutlinesCount.add(mPdfOutlines.get(i));
					}

					// Set inside the loop, so an empty mPdfOutlines leaves the flag false and the
					// next click tries to expand again.
					isCloseOrExpand = true;
				}
			}

			mPdUpdata();
			break;
		case R.id.commun_organ_creat_btn:
			intent.setClass(CommunicationActivity.this, HostCreatGroupActivity.class);
			startActivity(intent);
			break;
		case R.id.commun_organ_search_btn:
			intent.setClass(CommunicationActivity.this, SearchGroupActivity.class);
			startActivity(intent);
			break;

		case R.id.commun_my_line:
			keyboard();			
			break;
		default:
			break;
		}
	}
	/**
	 * Turns the organization search results into rows for the organization search list. Status 0,
	 * 1 or empty gets the offline icon, and any other status gets the online icon. The list is
	 * cleared by the caller, so rows are appended onto an empty list.
	 */
	private void initialData1() 
	{
		for(int i=0;i<sFriendLists.size();i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			sFriendLists.get(i).setImgURL(sFriendLists.get(i).userlogo_url);
			map.put(IDoc.IMG, R.drawable.avatar_small);
			if (sFriendLists.get(i).ous_status.equals("0") || (sFriendLists.get(i).ous_status.equals("1"))
					|| (sFriendLists.get(i).ous_status.equals(""))) {
				map.put("state", R.drawable.icon_notonline);
			} else {
				map.put("state", R.drawable.icon_online);
			}
			map.put("title", sFriendLists.get(i).oud_name);
			map.put("phone", sFriendLists.get(i).oui_mobile);
			map.put("msg", sFriendLists.get(i).oud_usersign);
			commun_search_list.add(map);		
		}
		simleAdpter_search1.notifyDataSetChanged();
		if (sFriendLists.size() > 0) {
			System.gc();
			// The scroll listener receives the map list, the beans and the adapter together, so
			// they must be the same size and order.
			Loader loader = new Loader(CommunicationActivity.this);
			PageProcess p = new PageProcess(CommunicationActivity.this, commun_search_list, sFriendLists, simleAdpter_search1, loader);
			comm_search_listview1.setOnScrollListener(p);
		}
	}

	/**
	 * Same as initialData1 but for the personal search. Group results (send_type 2) get a neutral
	 * icon instead of an online state.
	 */
	private void initialData() {		
		for(int i=0;i<sFriendLists.size();i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			sFriendLists.get(i).setImgURL(sFriendLists.get(i).userlogo_url);
			map.put(IDoc.IMG, R.drawable.avatar_small);
			if(sFriendLists.get(i).send_type==2){
				map.put("state", R.drawable.icon_no_color);
			}else{
				if (sFriendLists.get(i).ous_status.equals("0") || (sFriendLists.get(i).ous_status.equals("1"))
						|| (sFriendLists.get(i).ous_status.equals(""))) {
					map.put("state", R.drawable.icon_notonline);
				} else {
					map.put("state", R.drawable.icon_online);
				}
			}
			map.put("title", sFriendLists.get(i).oud_name);
			map.put("phone", sFriendLists.get(i).oui_mobile);
			map.put("msg", sFriendLists.get(i).oud_usersign);
			commun_search_list.add(map);
		}
		simleAdpter_search.notifyDataSetChanged();
		if (sFriendLists.size() > 0) {
			System.gc();
			Loader loader = new Loader(CommunicationActivity.this);
			PageProcess p = new PageProcess(CommunicationActivity.this, commun_search_list, sFriendLists, simleAdpter_search, loader);
			comm_search_listview.setOnScrollListener(p);
		}
	}
	/**
	 * Creates the adapters and binds each to its list. The organization and contact adapters
	 * receive this activity as listener, so each row they draw calls back into addListener or
	 * addListener1 with its position.
	 */
	private void initSimpleAdpter() {
		simleAdpter_search = new MySimpleAdapter(this, commun_search_list, R.layout.communication_search_item, new String[] { IDoc.IMG,"state",
				"title", "phone", "msg" }, new int[] { R.id.commun_contact_item_image,R.id.commun_contactstate_item_image, R.id.commun_contact_item_t_tv,
				R.id.commun_contact_item_p_tv, R.id.commun_contact_item_m_tv });
		comm_search_listview.setAdapter(simleAdpter_search);
		simleAdpter_search1 = new MySimpleAdapter(this, commun_search_list, R.layout.communication_search_item, new String[] { IDoc.IMG,"state",
				"title", "phone", "msg" }, new int[] { R.id.commun_contact_item_image,R.id.commun_contactstate_item_image, R.id.commun_contact_item_t_tv,
				R.id.commun_contact_item_p_tv, R.id.commun_contact_item_m_tv });
		comm_search_listview1.setAdapter(simleAdpter_search1);
		simleAdpter_organ = new MySimpleAdapter(this, commun_organ_list, R.layout.communication_organ_item, new String[] { IDoc.IMG,"state",
				"title", "phone", "msg", "name" }, new int[] { R.id.commun_organ_item_image, R.id.commun_organstate_item_image,R.id.commun_organ_item_t_tv,
				R.id.commun_organ_item_p_tv, R.id.commun_organ_item_m_tv, R.id.commun_organ_item_name_tv }, this);
		commun_organization_list.setAdapter(simleAdpter_organ);
		simleAdpter_group = new MySimpleAdapter(this, commun_group_list, R.layout.communication_group_item, new String[] { IDoc.IMG, "title" },
				new int[] { R.id.commun_group_item_image, R.id.commun_group_item_tv });
		commun_group_listview.setAdapter(simleAdpter_group);
		simleAdpter_contact = new MySimpleAdapter1(this, commun_contact_list, R.layout.communication_conact_item, new String[] { IDoc.IMG,"state",
				"title", "phone", "msg" }, new int[] { R.id.commun_contact_item_image,R.id.commun_contactstate_item_image, R.id.commun_contact_item_t_tv,
				R.id.commun_contact_item_p_tv, R.id.commun_contact_item_m_tv }, this);
		commun_contact_listview.setAdapter(simleAdpter_contact);
	}
	/**
	 * Rebuilds the organization rows from mPdfOutlinesCount and notifies the adapter. The image
	 * slot is left null because addListener loads member logos straight into the row's
	 * WebImageView.
	 */
	private void mPdUpdata() {
		commun_organ_list.clear();
		System.out.println(mPdfOutlines.size());
		for (int i = 0; i < mPdfOutlinesCount.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(IDoc.IMG, null);
			if (mPdfOutlinesCount.get(i).getState().equals("0") || (mPdfOutlinesCount.get(i).getState().equals("1"))
					|| (mPdfOutlinesCount.get(i).getState().equals(""))) {
				map.put("state", R.drawable.icon_notonline);
			} else {
				map.put("state", R.drawable.icon_online);
			}
			map.put("title", mPdfOutlinesCount.get(i).getOrgan_name());
			map.put("phone", "");
			map.put("msg", mPdfOutlinesCount.get(i).getOrgan_mood());
			map.put("name", mPdfOutlinesCount.get(i).getOutlineTitle());
			// A fixed string, the same for every row.
			map.put("num", "(10/22)");
			commun_organ_list.add(map);
		}
		if (mPdfOutlinesCount.size() > 0) {
			System.gc();
		}
		simleAdpter_organ.notifyDataSetChanged();
	}

	@Override
	public void addListener1(int position, View convertView, Object... arg) {
		TextView tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
		LinearLayout tv_catalog_line = (LinearLayout) convertView.findViewById(R.id.tv_catalog_line);
		String catalog = "";
		if (!(mFriendLists.get(position).oud_name.equals(""))) {
			// Takes only the first character of the name, so the header depends on the name's
			// first letter alone.
			catalog = PinyinUtils.converterToFirstSpell(mFriendLists.get(position).oud_name.substring(0, 1));
		} else {
			catalog = "#";
		}
		if (position == 0) {
			tv_catalog_line.setVisibility(View.VISIBLE);
			tv_catalog.setVisibility(View.VISIBLE);
			tv_catalog.setText(catalog);
		} else {
			String lastCatalog = "";
			if (!(mFriendLists.get(position - 1).oud_name.equals(""))) {
				lastCatalog = PinyinUtils.converterToFirstSpell(mFriendLists.get(position - 1).oud_name.substring(0, 1));
			} else {
				lastCatalog = "#";
			}
			System.out.println(catalog + ":" + lastCatalog);
			if (catalog.equals(lastCatalog)) {
				tv_catalog.setVisibility(View.GONE);
				tv_catalog_line.setVisibility(View.GONE);
			} else {
				tv_catalog_line.setVisibility(View.VISIBLE);
				tv_catalog.setVisibility(View.VISIBLE);
				tv_catalog.setText(catalog);
			}
		}
	}

	@Override
	public void addListener(int position, View convertView, Object... arg) {
		LinearLayout commun_organ_parent_line = (LinearLayout) convertView.findViewById(R.id.commun_organ_parent_line);
		LinearLayout commun_organ_child_line = (LinearLayout) convertView.findViewById(R.id.commun_organ_child_line);
		ImageView commun_organ_item_tag_tv = (ImageView) convertView.findViewById(R.id.commun_organ_item_tag_tv);
		TextView commun_organ_item_name_tv = (TextView) convertView.findViewById(R.id.commun_organ_item_name_tv);
		WebImageView commun_organ_item_image = (WebImageView) convertView.findViewById(R.id.commun_organ_item_image);
		int level = mPdfOutlinesCount.get(position).getLevel();
		if (mPdfOutlinesCount.get(position).isMhasChild() && !mPdfOutlinesCount.get(position).isExpanded()) {
			commun_organ_child_line.setVisibility(View.GONE);
			commun_organ_parent_line.setVisibility(View.VISIBLE);
			// Indents department names by 15 dp per level; a level 2 department gets 2 × dp2px(15)
			// of left padding.
			commun_organ_item_name_tv.setPadding(level * Utility.dp2px(this, 15), commun_organ_item_name_tv.getPaddingTop(), 0,
					commun_organ_item_name_tv.getPaddingBottom());
			commun_organ_item_name_tv.setText(mPdfOutlinesCount.get(position).getOutlineTitle());
			commun_organ_item_tag_tv.setBackgroundResource(R.drawable.icon_ar);
		} else if (mPdfOutlinesCount.get(position).isMhasChild() && mPdfOutlinesCount.get(position).isExpanded()) {
			commun_organ_child_line.setVisibility(View.GONE);
			commun_organ_parent_line.setVisibility(View.VISIBLE);
			commun_organ_item_name_tv.setPadding(level * Utility.dp2px(this, 15), commun_organ_item_name_tv.getPaddingTop(), 0,
					commun_organ_item_name_tv.getPaddingBottom());
			commun_organ_item_name_tv.setText(mPdfOutlinesCount.get(position).getOutlineTitle());
			commun_organ_item_tag_tv.setBackgroundResource(R.drawable.icon_atop);
		} else if (!mPdfOutlinesCount.get(position).isMhasChild()) {
			commun_organ_child_line.setVisibility(View.VISIBLE);
			commun_organ_parent_line.setVisibility(View.GONE);
			// Members sit one step deeper than their stored level, so a level 1 member is indented
			// by 2 × 15 dp.
			commun_organ_child_line.setPadding((level + 1) * Utility.dp2px(this, 15), commun_organ_item_name_tv.getPaddingTop(), 0,
					commun_organ_item_name_tv.getPaddingBottom());
			commun_organ_item_image.setImageListener(this);
			commun_organ_item_image.setImageFromURL(mPdfOutlinesCount.get(position).getOrgan_url(), 1);
		}

	}

	/**
	 * Parses the cached organization JSON. Element 0 carries cmd, element 1 the organization info,
	 * and element 2 the top-level departments. Any exception, including a null read, stops parsing
	 * and leaves whatever was already added.
	 */
	private void jsonsOrganData(String data) {
		JSONArray array;
		try {
			array = new JSONArray(data);
			JSONObject jsonObject = (JSONObject) array.get(0);
			int cmd = jsonObject.getInt("cmd");
			if (cmd > 0) {
				// cmd 2 means no organization; the empty layout is shown only when not in
				// organization mode.
				if (cmd == 2) {
					if(!CalendarManageActivity.isOrgan)
					{
						commun_organization_have_line.setVisibility(View.GONE);
						commun_organization_null_line.setVisibility(View.VISIBLE);
						search_line1.setVisibility(View.GONE);
					}
				} else {
					commun_organization_have_line.setVisibility(View.VISIBLE);
					commun_organization_null_line.setVisibility(View.GONE);
					// All four tree lists are cleared together so stale nodes from an earlier load
					// can't mix with the new ones.
					mPdfOutlinesCount.clear();
					mPdfOutlines.clear();
					commun_organ_list.clear();
					colsePdfOutlines.clear();
					JSONObject organInfo = (JSONObject) array.get(1);
					int parent = organInfo.getInt("parent");
					if (parent == 1) {
						parent_Name = organInfo.getString("oci_code");
						commun_organ_title_tv.setText(parent_Name);
						JSONArray array2 = (JSONArray) array.get(2);
						for (int i = 0; i < array2.length(); i++) {
							SendPDFOutlineElement OutlineElement;
							if (!array2.getJSONObject(i).isNull("member")) {
								// Top-level department titles carry online and total member
								// counts, for example Sales (3/10) from statususer 3 and usercount
								// 10; a department without a member field shows (0/0).
								OutlineElement = new SendPDFOutlineElement(my_id++ + "", array2.getJSONObject(i).getString(
										"ocfd_code")
										+ " (" + array2.getJSONObject(i).getInt("statususer") + "/"
										+ array2.getJSONObject(i).getInt("usercount") + ")", false, true, "00", 0, false, "11", "",
										"", "", "0", "1", 0);
								// Top-level departments go into the visible list, the full list
								// and the collapse list; their children go only into mPdfOutlines.
								mPdfOutlinesCount.add(OutlineElement);
								mPdfOutlines.add(OutlineElement);
								colsePdfOutlines.add(OutlineElement);
							} else {
								OutlineElement = new SendPDFOutlineElement(my_id++ + "", array2.getJSONObject(i).getString(
										"ocfd_code")
										+ " (" + 0 + "/" + 0 + ")", false, true, "00", 0, false, "11", "", "", "", "0", "1", 0);
								mPdfOutlinesCount.add(OutlineElement);
								mPdfOutlines.add(OutlineElement);
								colsePdfOutlines.add(OutlineElement);
							}
							// Recurses into this department's members and sub-departments, giving
							// them this department's id as parent and level 1.
							json2OrganData(array2.getString(i), OutlineElement.getId(), 1);
						}
					} else if (parent == 0) {
						if(!CalendarManageActivity.isOrgan){
						commun_organization_have_line.setVisibility(View.GONE);
						commun_organization_null_line.setVisibility(View.VISIBLE);
						search_line1.setVisibility(View.GONE);
						}
					}
					mPdUpdata();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recursively adds one department's children to mPdfOutlines. Members first, then
	 * sub-departments, each with parent id pcode and level lev. Each sub-department recurses with
	 * its own id and lev + 1. Exceptions are swallowed, so a malformed node silently ends the walk
	 * for its remaining siblings and children.
	 */
	private void json2OrganData(String data, String pcode, int lev) {
		JSONArray array2;
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (!jsonObject.isNull("member")) {
				array2 = jsonObject.getJSONArray("member");
				for (int j = 0; j < array2.length(); j++) {
					JSONObject object = (JSONObject) array2.get(j);
					SendPDFOutlineElement OutlineElement = new SendPDFOutlineElement(my_id++ + "", "", true, false, pcode, lev, false,
							object.getString("oui_logo"), object.getString("oui_mobile"), object.getString("oud_name"),
							object.getString("oud_positionid"), object.getString("oud_userid"), object.getString("ous_status"), 0);
					mPdfOutlines.add(OutlineElement);
				}
			}
			if (!jsonObject.isNull("desc")) {
				JSONArray subDepartments = jsonObject.getJSONArray("desc");
				for (int i = 0; i < subDepartments.length(); i++) {
					SendPDFOutlineElement OutlineElement = new SendPDFOutlineElement(my_id++ + "", subDepartments.getJSONObject(i)
							.getString("ocfd_code")
							+ " (" + subDepartments.getJSONObject(i).getInt("statususer") + "/"
							+ subDepartments.getJSONObject(i).getInt("usercount") + ")", true, true, pcode, lev, false, "11", "", "",
							"", "0", "1", 0);
					mPdfOutlines.add(OutlineElement);
					// Passes the raw JSON of the sub-department, so the recursion reads its member
					// and desc arrays the same way as for the top level.
					json2OrganData(subDepartments.getString(i), OutlineElement.getId(), lev + 1);
				}
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent();
		keyboard();
		switch (arg0.getId()) {
		case R.id.commun_organization_list:
			// A member opens its profile; a department toggles its children in place.
			if (!mPdfOutlinesCount.get(position).isMhasChild()) {
				intent.setClass(CommunicationActivity.this, CommunFriendMessageActivity.class);
				intent.putExtra("u_id", mPdfOutlinesCount.get(position).getOrgan_uid());
				System.out.println(mPdfOutlinesCount.get(position).getOrgan_name());
				intent.putExtra("what", "1");
				startActivity(intent);
			} else {
				if (mPdfOutlinesCount.get(position).isExpanded()) {
					mPdfOutlinesCount.get(position).setExpanded(false);
					SendPDFOutlineElement SendPDFOutlineElement = mPdfOutlinesCount.get(position);
					ArrayList<SendPDFOutlineElement> temp = new ArrayList<SendPDFOutlineElement>();
					// Collapsing removes the run of rows right after this one that have a deeper
					// level. Example: clicking a level 0 row at position 2 with rows of levels 1,
					// 2, 0 following removes positions 3 and 4 and stops at the level 0 row.
					for (int i = position + 1; i < mPdfOutlinesCount.size() && SendPDFOutlineElement.getLevel() < mPdfOutlinesCount.get(i).getLevel(); i++) {
						temp.add(mPdfOutlinesCount.get(i));
					}
					mPdfOutlinesCount.removeAll(temp);
					mPdUpdata();
					System.gc();
					simleAdpter_organ.notifyDataSetChanged();
				} else {
					mPdfOutlinesCount.get(position).setExpanded(true);
					int level = mPdfOutlinesCount.get(position).getLevel();
					int nextLevel = level + 1;
					int j = 1;
					// Expanding inserts only direct children, in mPdfOutlines order, right after
					// the clicked row. It sets them one level deeper and collapsed, so
					// grandchildren appear only when their own parent is expanded.
					for (SendPDFOutlineElement SendPDFOutlineElement : mPdfOutlines) {
						if (SendPDFOutlineElement.getParent() == mPdfOutlinesCount.get(position).getId()) {
							SendPDFOutlineElement.setLevel(nextLevel);
							SendPDFOutlineElement.setExpanded(false);
							mPdfOutlinesCount.add(position + j, SendPDFOutlineElement);
							j++;
						}
					}
					mPdUpdata();
					System.gc();
					simleAdpter_organ.notifyDataSetChanged();
				}
			}

			break;
		case R.id.comm_search_listview:
			// Group search hits open the group chat through the shared MoreContants talk fields;
			// friend hits open the profile.
			if(sFriendLists.get(position).send_type==2){
				MoreContants.TALK_ID = sFriendLists.get(position).oud_userid;
				MoreContants.TALK_ROOM_NAME = sFriendLists.get(position).oud_name;
				MoreContants.TALK_TYPE = "3";
				intent.setClass(this, TalkInfoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else{
				intent.setClass(CommunicationActivity.this, CommunFriendMessageActivity.class);
				intent.putExtra("u_id", sFriendLists.get(position).oud_userid);
				intent.putExtra("what", "index");
				startActivity(intent);
			}
			break;
		case R.id.comm_search_listview1:
			intent.setClass(CommunicationActivity.this, CommunFriendMessageActivity.class);
			intent.putExtra("u_id", sFriendLists.get(position).oud_userid);
			System.out.println(sFriendLists.get(position).oud_name);
			intent.putExtra("what", "1");
			startActivity(intent);
			
			break;
		case R.id.commun_group_listview:
			MoreContants.TALK_ID = mgGroupLists.get(position).ocb_id;
			MoreContants.TALK_ROOM_NAME = mgGroupLists.get(position).ogi_code;
			MoreContants.TALK_TYPE = "3";
			System.out.println("MoreContants.TALK_ID grouplist " + MoreContants.TALK_ID);
			intent.setClass(this, TalkInfoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.commun_contact_listview:
			intent.setClass(CommunicationActivity.this, CommunFriendMessageActivity.class);
			intent.putExtra("u_id", mFriendLists.get(position).oud_userid);
			intent.putExtra("what", "index");
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Hides the soft keyboard when some view has focus; with no focused view there is no window
	 * token to pass, so nothing happens.
	 */
	private void keyboard() {
		// 输出法管理器
		getParent();
		InputMethodManager inputMM = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		
		View focus = this.getCurrentFocus();
		if (focus != null) {
			inputMM.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		keyboard();
		return super.onTouchEvent(event);
	}

	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		MoreContants.CREAT_UPDATE_TYPE = 2;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MoreContants.CREAT_UPDATE_TYPE = 1;

		Utility.TAB_CUTTERT = 2;
		updateCoummicationInfo();
		if(MoreContants.SHANCHUQUNZU==1){
			MoreContants.SHANCHUQUNZU =0;
			readNowotkData(2);
		}
		if(MoreContants.SHANCHUHAOYOU==1){
			MoreContants.SHANCHUHAOYOU =0;
			readNowotkData(1);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		keyboard();
		switch (arg0.getId()) {
		case R.id.commun_group_listview:
			dialogDelete(mgGroupLists.get(arg2).ogi_id, arg2, "2");//删除群组
			break;
		case R.id.commun_contact_listview:
			dialogDelete(mFriendLists.get(arg2).oud_userid, arg2, "1");//删除联系人
			break;
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	/**
	 * Shows the delete confirmation on the parent activity's window; only the positive button
	 * acts, and any exception from building the request is only printed.
	 */
	private void dialogDelete(final String id, final int postion, String type1) {
		String message;
		String title;
		if (type1.equals("1")) {
			message = "移除之后该好友不在通讯录中显示";
			title = "删除联系人";
		} else {
			message = "移除之后讨论群不在通讯录中显示";
			title = "删除该群";
		}
		new AlertDialog.Builder(this.getParent())
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							deleteData(id, postion, type1);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).show();
	}

	/**
	 * Sends the delete request as a Form string of key:value pairs joined by semicolons: session,
	 * user id, client id, API name, then the friend id or chat id and the type. LoginActivity.user
	 * must be set, because its uid is read when the request is built.
	 */
	private void deleteData(final String id, final int postion, final String type1) throws Exception {
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this.getParent()) {

			@Override
			protected void doPostExecute(String result) {
				System.out.println("删除好友或群组：" + result);
				if (result != null) {
					JSONArray array;
					try {
						array = new JSONArray(result);
						JSONObject jsonObject = (JSONObject) array.get(0);
						int cmd = jsonObject.getInt("cmd");
						// Negative cmd shows the server's desc text; cmd 0 changes nothing.
						if (cmd < 0) {
							Toast.makeText(CommunicationActivity.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT)
									.show();
						} else if (cmd > 0) {
							if (type1.equals("1")) {
								// The bean row and its map row are removed at the same index to
								// keep the adapter and click positions aligned.
								mFriendLists.remove(postion);
								commun_contact_list.remove(postion);
								System.gc();
								simleAdpter_contact.notifyDataSetChanged();
								friend_num = friend_num-1;
								commun_contact_num_tv.setText("(" + friend_num + ")");
								// Reaching zero friends brings back the empty-contacts layout.
								if(friend_num==0){
									commun_have_contact_line.setVisibility(View.VISIBLE);
								}else{
									commun_have_contact_line.setVisibility(View.GONE);
								}
								// After the local removal, asks ZZCommunication for a new list and
								// re-reads the cache file when it reports back.
								ZZCommunication.getFriendList(new ZZCommunication.OnResultListener() {
									@Override
									public void onResult() {
										readNowotkData(1);
									}
								});
							} else if (type1.equals("2")) {
								mgGroupLists.remove(postion);
								commun_group_list.remove(postion);
								System.gc();
								simleAdpter_group.notifyDataSetChanged();
								group_num = group_num-1;
								commun_group_num_tv.setText("(" + group_num + ")");
								ZZCommunication.getGroupList(new ZZCommunication.OnResultListener() {
									@Override
									public void onResult() {
										readNowotkData(2);
									}
								});
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		StringBuilder builder = new StringBuilder();
		builder.append("Form:").append("global_sessionid:")
				.append(UtilTools.getSessionid(CommunicationActivity.this, LoginActivity.user.uid)).append(";global_userid:")
				.append(LoginActivity.user.uid).append(";global_ip:").append(UtilTools.getEid(CommunicationActivity.this))
				.append(";global_api:").append(IDoc.MOBCHAT_COMM_F_GROUP);
		if (type1.equals("1")) {
			builder.append(";orf_fromuid:").append(id);
		} else if (type1.equals("2")) {
			builder.append(";ocu_chatid:").append(id);
		}
		builder.append(";type:").append(type1);
		asynTask.execute(IDoc.HOSTURL, builder.toString(), "UTF-8");
	}

	/**
	 * Returns the index of the first friend whose mPy starts with the letter, or 0 when none
	 * matches, which scrolls to the top.
	 */
	public int alphaIndexer(String s) {
		int position = 0;
		for (int i = 0; i < mFriendLists.size(); i++) {
			if (mFriendLists.get(i).mPy.startsWith(s)) {
				position = i;
				break;
			}

		}
		return position;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		overlay.setText(s);
		overlay.setVisibility(View.VISIBLE);
		handler.removeCallbacks(overlayThread);
		handler.postDelayed(overlayThread, 1000);
		if (alphaIndexer(s) >= 0) {
			int position = alphaIndexer(s);
			// Scrolling waits until the contact list has laid out child rows.
			if (commun_contact_listview.getChildCount() > 0) {
				Log.i("coder", "position:" + position);
				commun_contact_listview.requestFocusFromTouch();
				commun_contact_listview.setSelection(position);
				// The offset is the row's top plus the heights of the sections above the list.
				// Example: row top 300 with sections of 40, 120 and 50 gives a scroll of 510.
				int offsetY=commun_contact_listview.getChildAt(position).getTop()+commun_show_contact_line.getMeasuredHeight()+commun_group_line.getHeight()+search_line.getHeight();
				s1.scrollTo(0, offsetY );
			}

		}

	}

	/**
	 * Plain Runnable run on the handler, not a separate thread.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.rb_person_commun:
			keyboard();
			if (isChecked) {
				rg_line.setBackgroundResource(R.drawable.tab_blog1);
				rb_person_commun.setTextColor(getResources().getColor(R.color.black));
				rb_organ_commun.setTextColor(getResources().getColor(R.color.tv_small_color));
				commun_organization_line.setVisibility(View.GONE);
				submit_line.setVisibility(View.VISIBLE); 
				myView.setVisibility(View.VISIBLE);
				s1.setVisibility(View.VISIBLE);
				submit_image.setImageResource(R.drawable.icon_coumm_index);
				TYPE = 1;
				if (Utility.isNetworkAvailable(mActivity)) {
					readNowotkData(1);
					readNowotkData(2);
				} else {
					UtilTools.ShowToast(mActivity, "没有网络连接,请检查网络");
					readNowotkData(1);
					readNowotkData(2);
				}
			}
			break;
		case R.id.rb_organ_commun:
			keyboard();
			if (isChecked) {
				if (LoginActivity.user != null) {
					if (Integer.valueOf(LoginActivity.user.stauts) > 5) {
						submit_line.setVisibility(View.VISIBLE);
						submit_image.setImageResource(R.drawable.icon_coumm_index);
					} else {
						submit_line.setVisibility(View.GONE);
					}
				}
				rg_line.setBackgroundResource(R.drawable.tab_blog2);
				rb_person_commun.setTextColor(getResources().getColor(R.color.tv_small_color));
				rb_organ_commun.setTextColor(getResources().getColor(R.color.black));
				commun_organization_line.setVisibility(View.VISIBLE);
				myView.setVisibility(View.GONE);
				s1.setVisibility(View.GONE);
				mPdfOutlinesCount.clear();
				mPdfOutlines.clear();
				TYPE = 2;
				if(CalendarManageActivity.isOrgan)
				{
				commun_organization_have_line.setVisibility(View.VISIBLE);
				commun_organization_null_line.setVisibility(View.GONE);
				search_line1.setVisibility(View.VISIBLE);
				readNowotkData(3);
				mPdUpdata();
				}
				else
				{
					commun_organization_have_line.setVisibility(View.GONE);
					commun_organization_null_line.setVisibility(View.VISIBLE);
					search_line1.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	/**
	 * Parses cached friend JSON. cmd 1 replaces the list, cmd 2 empties it, and a negative cmd
	 * shows a network toast. A missing field throws and ends the parse, leaving the lists partly
	 * filled.
	 */
	private void jsonFriendData(String data) {
		if (data != null) {
			JSONArray array;
			try {
				array = new JSONArray(data);
				int cmd = ((JSONObject) array.get(0)).getInt("cmd");
				if (cmd < 0) {
					Toast.makeText(CommunicationActivity.this, "网络异常", 0).show();
				} else {
					if (cmd == 1) {
						commun_have_contact_line.setVisibility(View.GONE);
						// Writes the text back to the same cache file it came from.
						FileUtils.saveFile("friend" + MoreContants.USERID + ".txt", data, FileUtils.fileRootTxt);
						commun_contact_list.clear();
						mFriendLists.clear();
						System.gc();
						simleAdpter_contact.notifyDataSetChanged();
						JSONArray json1 = ((JSONObject) array.get(1)).getJSONArray("FriendListData");
						for (int i = 0; i < json1.length(); i++) {
							JSONObject obj = (JSONObject) json1.get(i);
							FriendList friendList = new FriendList();
							friendList.oud_userid = obj.getString("oud_userid");
							friendList.oud_name = obj.getString("oud_name");

							// Friends with a null or empty name get # as their index letter and an
							// empty pinyin string, so they sort and match under #.
							if (friendList.oud_name != null) {
								if (!friendList.oud_name.equals("")) {
									friendList.mPy = PinyinUtils.getAlpha(obj.getString("oud_name"));
									friendList.pingying_s = PinyinUtils.getPingYin(obj.getString("oud_name"));
								} else {
									friendList.mPy = "#";
									friendList.pingying_s = "";
								}
							} else {
								friendList.mPy = "#";
								friendList.pingying_s = "";
							}
							friendList.ous_status = obj.getString("ous_status");
							friendList.oud_usersign = obj.getString("oud_usersign");
							friendList.userlogo_url = obj.getString("userlogo_url");
							friendList.oui_mobile = obj.getString("oui_mobile");
							mFriendLists.add(friendList);
						}
						if (mFriendLists.size() > 1) {
							// Sorts by FriendList's own ordering before the maps are built, so the
							// map list, alphabet headers and letter jumps all follow the sorted
							// order.
							Collections.sort(mFriendLists);
						}
						// 列表数量
						friend_num = mFriendLists.size();
						commun_contact_num_tv.setText("(" + friend_num + ")");
						for (int i = 0; i < mFriendLists.size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							mFriendLists.get(i).setImgURL(mFriendLists.get(i).userlogo_url);
							map.put(IDoc.IMG, R.drawable.avatar_small);
							if (mFriendLists.get(i).ous_status.equals("0") || (mFriendLists.get(i).ous_status.equals("1"))
									|| (mFriendLists.get(i).ous_status.equals(""))) {
								map.put("state", R.drawable.icon_notonline);
							} else {
								map.put("state", R.drawable.icon_online);
							}
							map.put("title", mFriendLists.get(i).oud_name);
							map.put("phone", mFriendLists.get(i).oui_mobile);
							map.put("msg", mFriendLists.get(i).oud_usersign);
							commun_contact_list.add(map);
						}
						if (mFriendLists.size() > 0) {
							System.gc();
							simleAdpter_contact.notifyDataSetChanged();
							Loader loader = new Loader(CommunicationActivity.this);
							// Attaches the paging scroll listener only when there are friends,
							// giving it the map list, beans, adapter and a Loader.
							PageProcess1 p = new PageProcess1(CommunicationActivity.this, commun_contact_list, mFriendLists,
									simleAdpter_contact, loader);
							commun_contact_listview.setOnScrollListener(p);
						}
					} else if (cmd == 2) {
						FileUtils.saveFile("friend" + MoreContants.USERID + ".txt", data, FileUtils.fileRootTxt);						
						commun_contact_list.clear();
						mFriendLists.clear();
						System.gc();
						simleAdpter_contact.notifyDataSetChanged();
						commun_contact_num_tv.setText("(0)");
						commun_have_contact_line.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析---群组列表
	 * 
	 * @param reslut
	 */
	private void jsonGroupList(String reslut) {
		if (reslut != null) {
			JSONArray array;
			try {
				array = new JSONArray(reslut);
				JSONObject jsonObject = (JSONObject) array.get(0);
				int cmd = jsonObject.getInt("cmd");
				if (cmd >= 0) {
					if (cmd == 1) {
						FileUtils.saveFile("group" + MoreContants.USERID + ".txt", reslut, FileUtils.fileRootTxt);
						commun_group_list.clear();
						mgGroupLists.clear();
						System.gc();
						simleAdpter_group.notifyDataSetChanged();
						JSONArray json1 = ((JSONObject) array.get(1)).getJSONArray("ogicodedata");
						ZZDBGroupMembers zzgm = new ZZDBGroupMembers();
						for (int i = 0; i < json1.length(); i++) {
							JSONObject obj = (JSONObject) json1.get(i);
							GroupList groupList = new GroupList();
							groupList.ogi_id = obj.getString("ogi_id");
							groupList.ogi_code = obj.getString("ogi_code");
							groupList.userlogo_url = obj.getString("userlogo_url");
							groupList.ocb_id = obj.getString("ocb_id");
							// usercount is optional and defaults to 0; the title shows it in
							// brackets, for example Team(5).
							if (obj.has("usercount")) {
								groupList.usercount = obj.getInt("usercount");
							} else {
								groupList.usercount = 0;
							}
							HashMap<String, Object> map = new HashMap<String, Object>();
							groupList.setImgURL(obj.getString("userlogo_url"));
							map.put(IDoc.IMG, R.drawable.avatar_small);
							map.put("title", obj.getString("ogi_code") + "(" + groupList.usercount + ")");
							// Map and bean are added together and only for known groups, so both
							// lists stay aligned and group_num counts only the kept groups.
							if (zzgm.existsObj(groupList.ogi_id)) {
								commun_group_list.add(map);
								mgGroupLists.add(groupList);
							}

						}
						if (mgGroupLists.size() > 0) {
							System.gc();
							simleAdpter_group.notifyDataSetChanged();
							Loader loader = new Loader(CommunicationActivity.this);
							PageProcess p = new PageProcess(CommunicationActivity.this, commun_group_list, mgGroupLists,
									simleAdpter_group, loader);
							commun_group_listview.setOnScrollListener(p);
						}
						group_num = mgGroupLists.size();
						commun_group_num_tv.setText("(" + group_num + ")");
					} else if (cmd == 2) {
						FileUtils.saveFile("group" + MoreContants.USERID + ".txt", reslut, FileUtils.fileRootTxt);
						commun_group_list.clear();
						mgGroupLists.clear();
						System.gc();
						simleAdpter_group.notifyDataSetChanged();
						commun_group_num_tv.setText("(" + 0 + ")");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * 注册广播
	 */
	private void resgisterCommuntionReceiver() {
		// Listens for the communication_update action; bReceiver is a field initializer, so it
		// already exists when initView calls this.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("communication_update");
		if (bReceiver == null)
			return;
		registerReceiver(bReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
		if (activity == this) {
			activity = null;
		}
		if (bReceiver != null) {
			unregisterReceiver(bReceiver);
		}
	}

	/**
	 * 动态创建更新数据
	 */
	public BroadcastReceiver bReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateCoummicationInfo();
		}
	};

	/**
	 * Each MoreContants flag set to 2 triggers one reload of its list (organization, groups or
	 * friends) and is then reset to 1, so repeated calls don't reload again.
	 */
	private void updateCoummicationInfo() {
		if (MoreContants.CREAT_ORGAN_TYPE == 2) {
			mPdfOutlinesCount.clear();
			mPdfOutlines.clear();
			readNowotkData(3);
			// Runs before the delayed read completes, so it renders the emptied tree;
			// jsonsOrganData redraws after parsing.
			mPdUpdata();
			MoreContants.CREAT_ORGAN_TYPE = 1;
		}
		if (MoreContants.CREAT_GROUP_TYPE == 2) {
			readNowotkData(2);
			MoreContants.CREAT_GROUP_TYPE = 1;
		}
		if (MoreContants.CREAT_FRIEND_TYPE == 2) {
			readNowotkData(1);
			MoreContants.CREAT_FRIEND_TYPE = 1;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sets TAB_CUTTERT to 4 while paused; onResume sets it back to 2.
		Utility.TAB_CUTTERT = 4;
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof ISendUpdateBroadcast) {

		} else {
			return;
		}
	}

}
