/*
 * Lets the user pick calendar recipients from three sources: an organization tree parsed from a
 * locally cached JSON file, a recent-contacts list fetched from the server, and a pinyin search
 * over the tree. Each person's choice is kept as a send_type on its entry (0 none, 2 receiver, 3
 * copy), and every toggle rebuilds the static send_friend list through getPdfPersonCount, which
 * then resizes the selected-person grid. The intent extra "send_type" sets the mode: "2" offers
 * receiver and copy buttons, while "3", "4" and "5" show a single button, and in "4" the first
 * pick finishes the screen. The tree, recent contacts and selection are static, so they outlive
 * the activity. ISFRIST decides whether initView reloads them (1) or reuses them (any other
 * value), and the done button, back and a mode-"4" pick set it to 2, 3 and 4.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.communication.CommunFriendMessageActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter1;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter2;
import com.mobile.netcoc.mobchat.adapter.SelectPersonImageAdapter;
import com.mobile.netcoc.mobchat.common.bean.FriendList;
import com.mobile.netcoc.mobchat.common.bean.SendCopyFriendList;
import com.mobile.netcoc.mobchat.common.bean.SendPDFOutlineElement;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.Loader;
import com.mobile.netcoc.mobchat.common.util.PageProcess1;
import com.mobile.netcoc.mobchat.common.util.PinyinUtils;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日程管理
 */
public class CalendarCopyPersonActivity extends
		CalendarBaseActivity implements
		View.OnClickListener, MySimpleAdapter.AdapterListener,
		MySimpleAdapter1.AdapterListener1, AdapterView.OnItemClickListener,
		WebImageView.ImageListener, MySimpleAdapter2.AdapterListener2, ISendUpdateBroadcast {
	/**
	 * Root of the inflated calendar_send_person layout; most child views are looked up on it
	 * rather than on the activity.
	 */
	private View view;
	private LinearLayout commun_organization_line;// 通讯录组织
	private LinearLayout search_line;// 查询
	private LinearLayout search_list_line;// 查询列表
	private EditText edit_search;// 查询编辑
	private LinearLayout commun_new_person_line;// 最近联系人
	private ImageView commun_new_person_icon;// 最近联系人展开和合并符号
	private ListView commun_new_person_list;// 最近联系人列表
	/**
	 * Static, so it is reset in initView to match the recent-contacts list, which starts hidden
	 * from the layout.
	 */
	private static boolean isPersonCloseOrExpand = false;// 最近联系人展开和合并符号状态
	private TextView commun_organ_title_tv;// 通讯录组织标题
	private ListView comm_search_listview;// 搜索列表
	private ListView commun_organization_list;// 通讯录组织列表
	private ArrayList<Map<String, Object>> commun_organ_list;// 通讯录组织列表数据集
	private ArrayList<Map<String, Object>> commun_search_list;// 搜索列表数据集
	private MySimpleAdapter1 simleAdpter_search;// 搜索适配器
	private MySimpleAdapter simleAdpter_organ;// 组织结构适配器
	private MySimpleAdapter2 simleAdpter_person;// 最近联系人适配器
	/**
	 * Replaced in initView by the intent extra, so the extra must be present for the equals checks
	 * that follow there and in every row callback.
	 */
	private String send_type = "2";
	private Button calend_person_btn;// 完成
	private GridView calendar_select_person_gallery;// 已选联系人
	/**
	 * Set to the running instance in initView.
	 */
	public static CalendarCopyPersonActivity activity = null;
	/**
	 * Running counter that gives every department and member built by jsonsOrganData and
	 * json2OrganData a distinct id string ("0", "1", ...). It starts at 0 for each new instance.
	 */
	private int my_id = 0;// 组织id
	/**
	 * Rows currently visible in the tree list. Adapter position i maps to element i here, and
	 * expand, collapse and the title toggle insert or remove entries.
	 */
	public static ArrayList<SendPDFOutlineElement> mPdfOutlinesCount = new ArrayList<SendPDFOutlineElement>();// 组织结构数据集
	/**
	 * Every department and member parsed from the cache, whatever is expanded; selection state is
	 * written here, and search and getPdfPersonCount read it.
	 */
	public static ArrayList<SendPDFOutlineElement> mPdfOutlines = new ArrayList<SendPDFOutlineElement>();// 组织结构整体数据集
	/**
	 * Top-level departments only, used by the title toggle to collapse the tree back to its first
	 * level.
	 */
	private static ArrayList<SendPDFOutlineElement> colsePdfOutlines = new ArrayList<SendPDFOutlineElement>();// 组织结构收缩数据集
	/**
	 * True after the title tap has expanded the whole tree; the next tap collapses it again.
	 */
	private static boolean isCloseOrExpand = false;// 组织结构展开和隐藏
	/**
	 * Recent contacts, index-aligned with commun_person_list; kept static so the setMapNewPerson
	 * path can rebuild rows without a new request.
	 */
	private static ArrayList<SendCopyFriendList> new_person = new ArrayList<SendCopyFriendList>();// 最近联系人数据集
	/**
	 * Current search hits, index-aligned with commun_search_list; replaced on every edit of the
	 * search text.
	 */
	private ArrayList<FriendList> sFriendLists = new ArrayList<FriendList>();
	/**
	 * send_friend without its leading placeholder; it backs personImageAdapter, so it is refilled
	 * in place rather than reassigned.
	 */
	public List<SendCopyFriendList> new_send_friend = new ArrayList<SendCopyFriendList>();// 已选联系人数据集
	/**
	 * Selected people shared across instances. Index 0 is always the "点击添加" placeholder once
	 * getPdfPersonCount has run, and the real picks follow.
	 */
	public static List<SendCopyFriendList> send_friend = new ArrayList<SendCopyFriendList>();// 已选联系人数据集
	private ArrayList<Map<String, Object>> commun_person_list;// 最近联系人数据集
	/**
	 * Root title from the cache, restored to the title view when the screen reopens without
	 * reloading.
	 */
	public static String parent_Name = "";// 最上级
	/**
	 * 1 reloads the tree and recent contacts on open; the done button sets 2, back sets 3 and a
	 * mode-"4" pick sets 4.
	 */
	public static int ISFRIST = 1;// 是否重新初始化
	/**
	 * Person chosen in mode "4"; cleared at the start of each initView so a pick from an earlier
	 * visit does not carry over.
	 */
	public static SendCopyFriendList piyueren = null;
	/**
	 * Scroll container around the selected-person grid, scrolled by addDataSetChane.
	 */
	private HorizontalScrollView mScrollView;
	 private SelectPersonImageAdapter personImageAdapter;
	@Override
	protected void initView() {
		super.initView();
		Intent it = getIntent();
		// Reset before anything else so only a pick made on this visit is left in piyueren.
		piyueren = null;
		send_type = it.getStringExtra("send_type");
		view = inflateLaout(R.layout.calendar_send_person);
		activity = this;
		BaseActivity.addActivity(this, this);
		isPersonCloseOrExpand = false;
		// Titles by mode. Mode "4" also hides the selected-person area, because a single pick
		// closes the screen.
		if (send_type.equals("2")) {
			Utility.setTitle(mActivity, "选择接收人抄送人", 16);
		} else if (send_type.equals("3")) {
			Utility.setTitle(mActivity, "选择参会人");
		} else if (send_type.equals("4")) {
			Utility.setTitle(mActivity, "选择批阅人");
			findViewById(R.id.gallry_layout).setVisibility(View.GONE);
		} else if (send_type.equals("5")) {
			Utility.setTitle(mActivity, "选择抄送人");
		} 
		// Views must exist before the adapters are built on them, and the adapters must exist
		// before the cache is parsed, because jsonsOrganData ends in mPdUpdata, which notifies
		// simleAdpter_organ.
		initFindView();// 初始化View
		initSimpleAdpter();// 初始化适配器
		// On a reload the static tree is emptied and rebuilt from the cache, and recent contacts
		// are requested again. Otherwise the static tree is reused and new_person is mapped into
		// this instance's fresh row list.
		if (ISFRIST == 1) {
			mPdfOutlinesCount.clear();
			mPdfOutlines.clear();
			readNowotkData(3);// 组织结构 读取本地缓存
			mPdUpdata();// 组织结构数据刷新
			 // Asynchronous; the recent list fills later, when jsonsNewPersonData handles the
			 // response.
			 getNewSendPerson();// 最近联系人
		} else {
			commun_organ_title_tv.setText(parent_Name);
			mPdUpdata();// 组织结构数据刷新
			setMapNewPerson();
		}
	}

	/**
	 * 读本地数据
	 * 
	 * @param local
	 */
	private void readNowotkData(int local) {
		// Only case 3 is handled. It reads "order" plus the user id plus ".txt" from
		// FileUtils.fileRootTxt and hands the text to jsonsOrganData.
		switch (local) {
		case 3:// 组织结构 读取本地缓存
			String orderResult = FileUtils.readTxtFile("order"
					+ MoreContants.USERID + ".txt", FileUtils.fileRootTxt);
			jsonsOrganData(orderResult);
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化控件
	 */
	private void initFindView() {
		// The second submit bar is hidden on this screen.
		RelativeLayout submit_line2 = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line2.setVisibility(View.GONE);
		// New row lists for this instance; the adapters created afterwards wrap these same
		// objects, so later code clears and refills them in place.
		commun_organ_list = new ArrayList<Map<String, Object>>();
		commun_search_list = new ArrayList<Map<String, Object>>();
		commun_person_list = new ArrayList<Map<String, Object>>();
		calend_person_btn = (Button) findViewById(R.id.calend_person_btn);
		commun_new_person_line = (LinearLayout) view
				.findViewById(R.id.commun_new_person_line);
		commun_new_person_icon = (ImageView) view
				.findViewById(R.id.commun_new_person_icon);
		commun_organization_list = (ListView) view
				.findViewById(R.id.commun_organization_list);
		comm_search_listview = (ListView) view
				.findViewById(R.id.comm_search_listview);
		commun_new_person_list = (ListView) view
				.findViewById(R.id.commun_new_person_list);
		search_list_line = (LinearLayout) view
				.findViewById(R.id.search_list_line);
		search_line = (LinearLayout) view.findViewById(R.id.search_line);
		commun_organization_line = (LinearLayout) view
				.findViewById(R.id.commun_organization_line);

		edit_search = (EditText) view.findViewById(R.id.edit_search);// 查询编辑
		commun_organ_title_tv = (TextView) view
				.findViewById(R.id.commun_organ_title_tv);
		calendar_select_person_gallery = (GridView) view
				.findViewById(R.id.calendar_select_person_gallery);
		mScrollView= (HorizontalScrollView) findViewById(R.id.scroll_view);
		
		// The grid starts from the static selection, so people picked on an earlier visit show
		// again; the size check covers the first open, when send_friend is still empty.
		new_send_friend.clear();
		new_send_friend.addAll(send_friend);
		
		// 去除第一项“点击添加”
		if (new_send_friend.size() > 0) {
			new_send_friend.remove(0);
		}
		
		personImageAdapter=new SelectPersonImageAdapter(CalendarCopyPersonActivity.this, new_send_friend, false);
		calendar_select_person_gallery.setAdapter(personImageAdapter);
		commun_organization_list.setOnItemClickListener(this);
		commun_new_person_list.setOnItemClickListener(this);
		calend_person_btn.setOnClickListener(this);
		commun_organ_title_tv.setOnClickListener(this);
		commun_new_person_line.setOnClickListener(this);
		// Only onTextChanged acts; the other two callbacks are empty.
		edit_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The typed text is turned to pinyin before matching, so the search runs on pinyin
				// rather than on the raw characters.
				String pintying = PinyinUtils.getPingYin(s.toString());
				// An empty field switches back to the tree. Any other edit searches the full
				// tree using the pinyin of the text.
				if (s.length() == 0) {
					commun_organization_line.setVisibility(View.VISIBLE);
					search_list_line.setVisibility(View.GONE);
					simleAdpter_organ.notifyDataSetChanged();
				} else {
					// Cleared first because initialData only appends; otherwise hits from earlier
					// keystrokes would pile up.
					commun_search_list.clear();
					commun_organization_line.setVisibility(View.GONE);
					search_list_line.setVisibility(View.VISIBLE);
					// Searches mPdfOutlines, the whole tree, so members under collapsed
					// departments are found too.
					sFriendLists = (ArrayList<FriendList>) UtilTools.getSearchSendOrganFriend(
							mPdfOutlines, pintying);
					initialData();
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
	}

	@Override
	public void onClick(View v) {
		// Every click first hides the soft keyboard.
		keyboard();
		switch (v.getId()) {
		case R.id.commun_organ_title_tv:// 通讯录组织标题

			// Rebuilds the visible rows from scratch in one of two ways: back to the collapsed
			// top-level departments, or to the whole tree fully expanded.
			mPdfOutlinesCount.clear();
			if (isCloseOrExpand) {
				for (SendPDFOutlineElement closeElement : colsePdfOutlines) {
					closeElement.setExpanded(false);
				}
				mPdfOutlinesCount.addAll(colsePdfOutlines);
				isCloseOrExpand = false;
			} else {
				// Departments are replaced by a new element with the same fields and the expanded
				// flag set, so the shared entry in mPdfOutlines keeps its own flag; members are
				// added as they are.
				for (int i = 0; i < mPdfOutlines.size(); i++) {// 遍历每个子项目，如果它有孩子，则让它变成可扩展的
					if (mPdfOutlines.get(i).isMhasChild()) {
						SendPDFOutlineElement parent = new SendPDFOutlineElement(
								mPdfOutlines.get(i).getId(), mPdfOutlines
										.get(i).getOutlineTitle(),
								mPdfOutlines.get(i).isMhasParent(), true,
								mPdfOutlines.get(i).getParent(), mPdfOutlines
										.get(i).getLevel(), true,
								mPdfOutlines.get(i).getOrgan_url(),
								mPdfOutlines.get(i).getOrgan_phone(),
								mPdfOutlines.get(i).getOrgan_name(),
								mPdfOutlines.get(i).getOrgan_mood(),
								mPdfOutlines.get(i).getOrgan_uid(),
								mPdfOutlines.get(i).getState(),
								mPdfOutlines.get(i).getSend_type());
						mPdfOutlinesCount.add(parent);// 添加这个子项目（作为父项目）
					} else {
						mPdfOutlinesCount.add(mPdfOutlines.get(i));// 否则直接添加
					}
					// Set inside the loop, so the flag stays false when mPdfOutlines is empty.
					isCloseOrExpand = true;
				}
			}
			// Rebuilds the adapter rows from the new visible list.
			mPdUpdata();// 组织结构数据刷新
			break;
		case R.id.commun_new_person_line:// 最近联系人
			if (!isPersonCloseOrExpand) {
				commun_new_person_list.setVisibility(View.VISIBLE);
				commun_new_person_icon
						.setBackgroundResource(R.drawable.icon_atop);
				isPersonCloseOrExpand = true;
			} else {
				commun_new_person_list.setVisibility(View.GONE);
				commun_new_person_icon.setBackgroundResource(R.drawable.icon_ar);
				isPersonCloseOrExpand = false;
			}
			break;
		case R.id.calend_person_btn:// 完成
			// Marks the next open as a reuse of the current static state instead of a reload.
			ISFRIST = 2;
			// Drops entries whose user id equals the logged-in user's uid from send_friend before
			// closing.
			for (int i = 0; i < send_friend.size(); i++) {
				if (send_friend.get(i).oud_userid.equals("" + LoginActivity.user.uid)) {
					send_friend.remove(i);
				}
			}
			finish();
			break;

		}
	}

	/**
	 * 初始化搜索列表
	 */
	private void initialData() {
		// Builds one row per search hit and appends it to commun_search_list, so row i always
		// matches sFriendLists entry i, which addListener1 relies on.
		for (int i = 0; i < sFriendLists.size(); i++) {
			Map<String, Object> map_listmenu = new HashMap<String, Object>();
			sFriendLists.get(i).setImgURL(sFriendLists.get(i).userlogo_url);
			map_listmenu.put(IDoc.IMG, null);
			// Status "0", "1" or empty shows the offline icon; any other value shows the online
			// icon.
			if (sFriendLists.get(i).ous_status.equals("0")
					|| sFriendLists.get(i).ous_status.equals("1")
					|| sFriendLists.get(i).ous_status.equals("")) {
				map_listmenu.put("state", R.drawable.icon_notonline);
			} else {
				map_listmenu.put("state", R.drawable.icon_online);
			}
			map_listmenu.put("title", sFriendLists.get(i).oud_name);
			map_listmenu.put("phone", sFriendLists.get(i).oui_mobile);
			map_listmenu.put("msg", sFriendLists.get(i).oud_usersign);
			commun_search_list.add(map_listmenu);
		}
		simleAdpter_search.notifyDataSetChanged();
		// A PageProcess1 scroll listener, built on the same row list, hits and adapter, is
		// attached only when the search returned something.
		if (sFriendLists.size() > 0) {
			Loader loader = new Loader(this);
			PageProcess1 listener = new PageProcess1(this, commun_search_list,
					sFriendLists, simleAdpter_search, loader);
			comm_search_listview.setOnScrollListener(listener);
		}
	}

	/**
	 * 适配操作
	 */
	private void initSimpleAdpter() {
		// 搜索适配器
		simleAdpter_search = new MySimpleAdapter1(
				CalendarCopyPersonActivity.this, commun_search_list,
				R.layout.calendar_search_send_item, new String[] { IDoc.IMG,
						"state", "title", "phone", "msg" }, new int[] {
						R.id.commun_contact_item_image,
						R.id.commun_contactstate_item_image,
						R.id.commun_contact_item_t_tv,
						R.id.commun_contact_item_m_tv,
						R.id.commun_contact_item_p_tv }, this);
		comm_search_listview.setAdapter(simleAdpter_search);

		// 组织架构适配器
		simleAdpter_organ = new MySimpleAdapter(CalendarCopyPersonActivity.this,
				commun_organ_list, R.layout.calendar_person_organ_item,
				new String[] { IDoc.IMG, "state", "title", "phone", "msg",
						"name" }, new int[] { R.id.commun_organ_item_image,
						R.id.commun_organstate_item_image,
						R.id.commun_organ_item_t_tv, R.id.commun_organ_item_p_tv,
						R.id.commun_organ_item_m_tv,
						R.id.commun_organ_item_name_tv }, this);
		commun_organization_list.setAdapter(simleAdpter_organ);

		// 最近联系人适配器
		simleAdpter_person = new MySimpleAdapter2(
				CalendarCopyPersonActivity.this, commun_person_list,
				R.layout.calendar_person_organ_item, new String[] { IDoc.IMG,
						"state", "title", "phone", "msg", "name" }, new int[] {
						R.id.commun_organ_item_image,
						R.id.commun_organstate_item_image,
						R.id.commun_organ_item_t_tv, R.id.commun_organ_item_p_tv,
						R.id.commun_organ_item_m_tv,
						R.id.commun_organ_item_name_tv }, this);
		commun_new_person_list.setAdapter(simleAdpter_person);
	}

	/**
	 * 组织结构数据初始化
	 */
	private void mPdUpdata() {
		// Rebuilds commun_organ_list from mPdfOutlinesCount in the same order, so adapter position
		// i is element i of the visible list.
		commun_organ_list.clear();
		System.out.println(mPdfOutlines.size());
		for (int i = 0; i < mPdfOutlinesCount.size(); i++) {
			HashMap<String, Object> map_search = new HashMap<String, Object>();
			map_search.put(IDoc.IMG, null);
			// Same status-to-icon rule as the search rows.
			if (mPdfOutlinesCount.get(i).getState().equals("0")
					|| mPdfOutlinesCount.get(i).getState().equals("1")
					|| mPdfOutlinesCount.get(i).getState().equals("")) {
				map_search.put("state", R.drawable.icon_notonline);
			} else {
				map_search.put("state", R.drawable.icon_online);
			}

			map_search.put("title", mPdfOutlinesCount.get(i).getOrgan_name());
			map_search.put("phone", "");
			map_search.put("msg", mPdfOutlinesCount.get(i).getOrgan_mood());
			map_search.put("name", mPdfOutlinesCount.get(i).getOutlineTitle());
			map_search.put("num", "(10/22)");
			commun_organ_list.add(map_search);
		}
		// The adapter is notified only when at least one row was built.
		if (mPdfOutlinesCount.size() > 0) {
			simleAdpter_organ.notifyDataSetChanged();
		}
	}

	@Override
	public void addListener1(final int position, View convertView,
			Object... obj) {
		final Button calend_send_person_btn = (Button) convertView
				.findViewById(R.id.calend_send_person_btn);
		final Button calend_copy_person_btn = (Button) convertView
				.findViewById(R.id.calend_copy_person_btn);
		// Mode sets the button label; modes "3", "4" and "5" hide the copy button.
		if (send_type.equals("3")) {
			calend_copy_person_btn.setVisibility(View.GONE);
			calend_send_person_btn.setText("参会人");
		} else if (send_type.equals("4")) {
			calend_copy_person_btn.setVisibility(View.GONE);
			calend_send_person_btn.setText("批阅人");
		} else if (send_type.equals("5")) {
			calend_copy_person_btn.setVisibility(View.GONE);
			calend_send_person_btn.setText("抄送人");
		}
		// The row for the logged-in user has neither button, so a user cannot pick themselves.
		if (sFriendLists.get(position).oud_userid
				.equals(String.valueOf(LoginActivity.user.uid))) {
			calend_send_person_btn.setVisibility(View.GONE);
			calend_copy_person_btn.setVisibility(View.GONE);
		} else {
			if (send_type.equals("3") || send_type.equals("4") || send_type.equals("5")) {
				calend_copy_person_btn.setVisibility(View.GONE);
				calend_send_person_btn.setVisibility(View.VISIBLE);
			} else {
				calend_copy_person_btn.setVisibility(View.VISIBLE);
				calend_send_person_btn.setVisibility(View.VISIBLE);
			}
		}
		// The button backgrounds show the hit's current choice.
		if (sFriendLists.get(position).send_type == 0) {// 不选
			noSendPerson(calend_copy_person_btn, calend_send_person_btn);
		} else if (sFriendLists.get(position).send_type == 2) {// 收信人
			sendPerson(calend_copy_person_btn, calend_send_person_btn);
		} else if (sFriendLists.get(position).send_type == 3) {// 抄送人
			copyPerson(calend_copy_person_btn, calend_send_person_btn);
		}

		// The hit's id is a tree element id, so setmphdCountType can find the matching entry in
		// mPdfOutlines.
		final String id = sFriendLists.get(position).id;
		calend_send_person_btn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						keyboard();
						// Mode "4" copies the hit into piyueren, sets ISFRIST to 4 and closes at
						// once, without touching send_friend.
						if (send_type.equals("4")) {
							piyueren = new SendCopyFriendList();
							piyueren.oud_name = sFriendLists.get(position).oud_name;
							piyueren.oud_userid = sFriendLists.get(position).oud_userid;
							piyueren.oui_mobile = sFriendLists.get(position).oui_mobile;
							piyueren.send_type = sFriendLists.get(position).send_type;
							piyueren.userlogo_url = sFriendLists.get(position).userlogo_url;
							ISFRIST = 4;
							finish();
						} else {
							// The send button moves 0 to 2, 2 to 0 and 3 to 2. Each step updates
							// the tree by element id and the recent list by user id, rebuilds
							// send_friend, then stores the new value on the hit and redraws the
							// search list.
							if (sFriendLists.get(position).send_type == 0) {
								sendPerson(calend_copy_person_btn,
										calend_send_person_btn);
								setmphdCountType(id, 2);
								setNewPersonCountType(
										sFriendLists.get(position).oud_userid,
										2);
								getPdfPersonCount();
								sFriendLists.get(position).send_type = 2;
								simleAdpter_search.notifyDataSetChanged();
							} else if (sFriendLists.get(position).send_type == 2) {
								noSendPerson(calend_copy_person_btn,
										calend_send_person_btn);
								setmphdCountType(id, 0);
								setNewPersonCountType(
										sFriendLists.get(position).oud_userid,
										0);
								getPdfPersonCount();
								sFriendLists.get(position).send_type = 0;
								simleAdpter_search.notifyDataSetChanged();
							} else if (sFriendLists.get(position).send_type == 3) {
								sendPerson(calend_copy_person_btn,
										calend_send_person_btn);
								setmphdCountType(id, 2);
								setNewPersonCountType(
										sFriendLists.get(position).oud_userid,
										2);
								getPdfPersonCount();
								sFriendLists.get(position).send_type = 2;
								simleAdpter_search.notifyDataSetChanged();
							}
						}
					}
				});

		calend_copy_person_btn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						keyboard();
						// The copy button moves 0 to 3, 2 to 3 and 3 to 0, with the same update
						// order as the send button.
						if (sFriendLists.get(position).send_type == 0) {
							copyPerson(calend_copy_person_btn,
									calend_send_person_btn);
							setmphdCountType(id, 3);
							setNewPersonCountType(
									sFriendLists.get(position).oud_userid, 3);
							getPdfPersonCount();
							sFriendLists.get(position).send_type = 3;
							simleAdpter_search.notifyDataSetChanged();
						} else if (sFriendLists.get(position).send_type == 2) {// 收信人
							copyPerson(calend_copy_person_btn,
									calend_send_person_btn);
							setmphdCountType(id, 3);
							setNewPersonCountType(
									sFriendLists.get(position).oud_userid, 3);
							getPdfPersonCount();
							sFriendLists.get(position).send_type = 3;
							simleAdpter_search.notifyDataSetChanged();
						} else if (sFriendLists.get(position).send_type == 3) {
							noSendPerson(calend_copy_person_btn,
									calend_send_person_btn);
							setmphdCountType(id, 0);
							setNewPersonCountType(
									sFriendLists.get(position).oud_userid, 0);
							getPdfPersonCount();
							sFriendLists.get(position).send_type = 0;
							simleAdpter_search.notifyDataSetChanged();
						}

					}
				});
	}

	/**
	 * 刷新已选择联系人
	 */
	private void getPdfPersonCount() {
		// Rebuilt from scratch each time, so it can only reflect mPdfOutlines: first the
		// placeholder, then every entry there marked 2 or 3.
		send_friend.clear();
		SendCopyFriendList person = new SendCopyFriendList();
		person.oud_name = "点击添加";
		person.send_type = 0;
		person.oud_userid = "0";
		person.oud_postion = "";
		person.userlogo_url = "";
		person.oui_mobile = "";
		send_friend.add(person);
		/**
		 * 遍历组织结构 得到发送人 抄送人
		 */
		for (int i = 0; i < mPdfOutlines.size(); i++) {
			if (mPdfOutlines.get(i).getSend_type() == 2
					|| mPdfOutlines.get(i).getSend_type() == 3) {
				if (!mPdfOutlines.get(i).getOrgan_uid().equals(LoginActivity.user.uid+"")) {
					SendCopyFriendList friend = new SendCopyFriendList();
					friend.oud_name = mPdfOutlines.get(i).getOrgan_name();
					friend.oud_userid = mPdfOutlines.get(i).getOrgan_uid();
					friend.oui_mobile = mPdfOutlines.get(i).getOrgan_phone();
					friend.send_type = mPdfOutlines.get(i).getSend_type();
					friend.userlogo_url = mPdfOutlines.get(i).getOrgan_url();
					send_friend.add(friend);
				}
			}
		}

		// new_send_friend mirrors send_friend without the placeholder; removing index 0 is always
		// possible because the placeholder was just added.
		new_send_friend.clear();
		new_send_friend.addAll(send_friend);
		
		new_send_friend.remove(0);
		addDataSetChane();
	}

	/**
	 * 设置组织结构中的人员发送状态
	 * 
	 * @param id
	 * @param send_type
	 */
	private void setmphdCountType(String id, int send_type) {
		// Matches on the element id, which is unique because my_id grows for each element, and
		// stops at the first hit.
		for (int i = 0; i < mPdfOutlines.size(); i++) {
			if (mPdfOutlines.get(i).getId().equals(id)) {
				mPdfOutlines.get(i).setSend_type(send_type);
				break;
			}
		}
	}

	/**
	 * 设置整体组织结构中的人员发送状态
	 * 
	 * @param id
	 * @param send_type
	 */
	private void setNewCountType(String id, int send_type) {
		// Matches on the user id and changes only the first entry with it; the recent-contact rows
		// use this because they know the user, not the tree element.
		for (int i = 0; i < mPdfOutlines.size(); i++) {
			if (mPdfOutlines.get(i).getOrgan_uid().equals(id)) {
				mPdfOutlines.get(i).setSend_type(send_type);
				break;
			}
		}
	}

	/**
	 * 初始化最近联系人的发送状态
	 * 
	 * @param id
	 * @param send_type
	 */
	private void setNewPersonCountType(String id, int send_type) {
		// Updates the first recent contact with that user id and redraws the recent list, even
		// when no contact matched.
		for (int i = 0; i < new_person.size(); i++) {
			if (new_person.get(i).oud_userid.equals(id)) {
				new_person.get(i).send_type = send_type;
				break;
			}
		}
		simleAdpter_person.notifyDataSetChanged();
	}

	@Override
	public void addListener(int position, View convertView, Object... obj) {
		// Each row either shows the department line (title and expand arrow) or the member line
		// (photo and buttons), never both.
		final LinearLayout commun_organ_parent_line = (LinearLayout) convertView
				.findViewById(R.id.commun_organ_parent_line);// 父类图标和名称
		LinearLayout commun_organ_child_line = (LinearLayout) convertView
				.findViewById(R.id.commun_organ_child_line);// 子项图标和名称
		ImageView commun_organ_item_tag_tv = (ImageView) convertView
				.findViewById(R.id.commun_organ_item_tag_tv);
		TextView commun_organ_item_name_tv = (TextView) convertView
				.findViewById(R.id.commun_organ_item_name_tv);
		WebImageView commun_organ_item_image = (WebImageView) convertView
				.findViewById(R.id.commun_organ_item_image);
		final Button calend_send_person_btn = (Button) convertView
				.findViewById(R.id.calend_send_person_btn);
		final Button calend_copy_person_btn = (Button) convertView
				.findViewById(R.id.calend_copy_person_btn);
		if (send_type.equals("3")) {
			calend_copy_person_btn.setVisibility(View.GONE);
			calend_send_person_btn.setText("参会人");
		} else if (send_type.equals("4")) {
			calend_copy_person_btn.setVisibility(View.GONE);
			calend_send_person_btn.setText("批阅人");
		} else if (send_type.equals("5")) {
			calend_copy_person_btn.setVisibility(View.GONE);
			calend_send_person_btn.setText("抄送人");
		}
		// Indentation grows with depth: departments get 15dp per level on the name, and members
		// get 15dp per level plus one on the whole line. For example, at level 2 that is 30dp for
		// a department and 45dp for a member.
		int level = mPdfOutlinesCount.get(position).getLevel();
		// An expanded department shows the icon_atop arrow and a collapsed one shows icon_ar;
		// either way only the title line is visible.
		if (mPdfOutlinesCount.get(position).isMhasChild()
				&& mPdfOutlinesCount.get(position).isExpanded()) {
			commun_organ_child_line.setVisibility(View.GONE);
			commun_organ_parent_line.setVisibility(View.VISIBLE);
			commun_organ_item_name_tv.setPadding(Utility.dp2px(this, 15)
					* level, commun_organ_item_name_tv.getPaddingTop(), 0,
					commun_organ_item_name_tv.getPaddingBottom());
			commun_organ_item_name_tv.setText(mPdfOutlinesCount
					.get(position).getOutlineTitle());
			commun_organ_item_tag_tv
					.setBackgroundResource(R.drawable.icon_atop);
		} else if (mPdfOutlinesCount.get(position).isMhasChild()
				&& !mPdfOutlinesCount.get(position).isExpanded()) {
			commun_organ_child_line.setVisibility(View.GONE);
			commun_organ_parent_line.setVisibility(View.VISIBLE);
			commun_organ_item_name_tv.setPadding(Utility.dp2px(this, 15)
					* level, commun_organ_item_name_tv.getPaddingTop(), 0,
					commun_organ_item_name_tv.getPaddingBottom());
			commun_organ_item_name_tv.setText(mPdfOutlinesCount
					.get(position).getOutlineTitle());
			commun_organ_item_tag_tv.setBackgroundResource(R.drawable.icon_ar);
		} else if (!mPdfOutlinesCount.get(position).isMhasChild()) {
			commun_organ_child_line.setVisibility(View.VISIBLE);
			commun_organ_parent_line.setVisibility(View.GONE);
			commun_organ_child_line.setPadding(Utility.dp2px(this, 15)
					* (level + 1), commun_organ_item_name_tv
					.getPaddingTop(), 0, commun_organ_item_name_tv
					.getPaddingBottom());
			// Member photos load from the entry's URL, with the activity as image listener.
			commun_organ_item_image.setImageListener(this);
			commun_organ_item_image.setImageFromURL(
					mPdfOutlinesCount.get(position).getOrgan_url(), 1);
			// As in the search rows, the logged-in user's own entry gets no buttons, and modes "3"
			// to "5" show only the send button.
			if (mPdfOutlinesCount.get(position).getOrgan_uid()
					.equals(String.valueOf(LoginActivity.user.uid))) {
				calend_send_person_btn.setVisibility(View.GONE);
				calend_copy_person_btn.setVisibility(View.GONE);
			} else {
				if (send_type.equals("3") || send_type.equals("4") || send_type.equals("5")) {
					calend_copy_person_btn.setVisibility(View.GONE);
					calend_send_person_btn.setVisibility(View.VISIBLE);
				} else {
					calend_copy_person_btn.setVisibility(View.VISIBLE);
					calend_send_person_btn.setVisibility(View.VISIBLE);
				}
			}
			if (mPdfOutlinesCount.get(position).getSend_type() == 0) {// 不选
				noSendPerson(calend_copy_person_btn, calend_send_person_btn);
			} else if (mPdfOutlinesCount.get(position).getSend_type() == 2) {// 收信人
				sendPerson(calend_copy_person_btn, calend_send_person_btn);
			} else if (mPdfOutlinesCount.get(position).getSend_type() == 3) {// 抄送人
				copyPerson(calend_copy_person_btn, calend_send_person_btn);
			}

			// Tree element id of this row, used to find the same entry in mPdfOutlines.
			final String id = mPdfOutlinesCount.get(position).getId();
			calend_send_person_btn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							keyboard();
							// Mode "4" takes the member as the single pick, sets ISFRIST to 4 and
							// closes.
							if (send_type.equals("4")) {
								piyueren = new SendCopyFriendList();
								piyueren.oud_name = mPdfOutlinesCount
										.get(position).getOrgan_name();
								piyueren.oud_userid = mPdfOutlinesCount
										.get(position).getOrgan_uid();
								piyueren.oui_mobile = mPdfOutlinesCount
										.get(position).getOrgan_phone();
								piyueren.send_type = mPdfOutlinesCount
										.get(position).getSend_type();
								piyueren.userlogo_url = mPdfOutlinesCount
										.get(position).getOrgan_url();
								ISFRIST = 4;
								finish();
							} else {
								// Same transitions as the search rows. setmphdCountType must run
								// before getPdfPersonCount, because the rebuild reads only
								// mPdfOutlines. The visible row's own element is also updated,
								// since after a title toggle it can be a separate copy.
								if (mPdfOutlinesCount.get(position)
										.getSend_type() == 0) {// 不选
									sendPerson(calend_copy_person_btn,
											calend_send_person_btn);
									setmphdCountType(id, 2);
									setNewPersonCountType(
											mPdfOutlinesCount.get(position)
													.getOrgan_uid(), 2);
									mPdfOutlinesCount.get(position)
											.setSend_type(2);
									getPdfPersonCount();
								} else if (mPdfOutlinesCount
										.get(position).getSend_type() == 2) {// 收信人
									noSendPerson(calend_copy_person_btn,
											calend_send_person_btn);
									setmphdCountType(id, 0);
									setNewPersonCountType(
											mPdfOutlinesCount.get(position)
													.getOrgan_uid(), 0);
									mPdfOutlinesCount.get(position)
											.setSend_type(0);
									getPdfPersonCount();
								} else if (mPdfOutlinesCount
										.get(position).getSend_type() == 3) {
									sendPerson(calend_copy_person_btn,
											calend_send_person_btn);
									setmphdCountType(id, 2);
									setNewPersonCountType(
											mPdfOutlinesCount.get(position)
													.getOrgan_uid(), 2);
									mPdfOutlinesCount.get(position)
											.setSend_type(2);
									getPdfPersonCount();
								}
							}
						}
					});

			calend_copy_person_btn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							keyboard();
							// Copy transitions: 0 to 3, 2 to 3 and 3 to 0, in the same update
							// order.
							if (mPdfOutlinesCount.get(position)
									.getSend_type() == 0) {// 不选
								copyPerson(calend_copy_person_btn,
										calend_send_person_btn);
								setmphdCountType(id, 3);
								setNewPersonCountType(mPdfOutlinesCount
										.get(position).getOrgan_uid(), 3);
								mPdfOutlinesCount.get(position)
										.setSend_type(3);
								getPdfPersonCount();
							} else if (mPdfOutlinesCount.get(position)
									.getSend_type() == 2) {// 收信人
								copyPerson(calend_copy_person_btn,
										calend_send_person_btn);
								setmphdCountType(id, 3);
								setNewPersonCountType(mPdfOutlinesCount
										.get(position).getOrgan_uid(), 3);
								mPdfOutlinesCount.get(position)
										.setSend_type(3);
								getPdfPersonCount();
							} else if (mPdfOutlinesCount.get(position)
									.getSend_type() == 3) {
								noSendPerson(calend_copy_person_btn,
										calend_send_person_btn);
								setmphdCountType(id, 0);
								setNewPersonCountType(mPdfOutlinesCount
										.get(position).getOrgan_uid(), 0);
								mPdfOutlinesCount.get(position)
										.setSend_type(0);
								getPdfPersonCount();
							}
						}
					});
		}
	}

	/**
	 * 获取新的联系人
	 */
	private void getNewSendPerson() {
		// The response is handled on completion; a null result is ignored, so the recent list
		// keeps what it had.
		HttpRequestAsynTask NewPerson_task = new HttpRequestAsynTask(this) {

			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					System.out.println("最近联系人：" + result);
					jsonsNewPersonData(result);
				}
			}
		};
		// The request body is one "Form:" string of key:value pairs separated by semicolons, sent
		// with UTF-8. If building it throws, the error is printed and no request is sent.
		try {
			String global_sessionid = UtilTools.getSessionid(this,
					LoginActivity.user.uid);
			int global_userid = LoginActivity.user.uid;
			String global_ip = UtilTools.getEid(this);
			String global_api = IDoc.MOBCHAT_COMM_ORGAN_NEW_PERSON;
			NewPerson_task
					.execute(new String[] {
							IDoc.HOSTURL,
							"Form:global_sessionid:"
									+ global_sessionid
									+ ";global_userid:"
									+ global_userid
									+ ";global_ip:"
									+ global_ip
									+ ";global_api:"
									+ global_api,
							"UTF-8" });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析获取的新的联系人
	 * 
	 * @param data
	 */
	private void jsonsNewPersonData(String data) {
		// Expects an array whose first object holds "cmd" and whose second holds "array". Only a
		// positive cmd replaces the lists.
		try {
			JSONArray Jsons = new JSONArray(data);
			JSONObject cmd = (JSONObject) Jsons.get(0);
			int cmd_num = cmd.getInt("cmd");
			if (cmd_num > 0) {
				new_person.clear();
				commun_person_list.clear();
				JSONArray array = ((JSONObject) Jsons.get(1))
						.getJSONArray("array");
				for (int i = 0; i < array.length(); i++) {
					JSONObject person = array.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					SendCopyFriendList scfl = new SendCopyFriendList();
					// The numeric "oti_uid" becomes a string so it can be compared with the tree's
					// user ids.
					scfl.oud_userid = person.getInt("oti_uid") + "";
					scfl.oud_name = person.getString("oti_username");
					scfl.userlogo_url = person.getString("user_logo");
					// Every contact starts unselected and with the offline icon, whatever was
					// chosen before the reload.
					scfl.send_type = 0;
					map.put(IDoc.IMG, scfl.userlogo_url);
					map.put("title", scfl.oud_name);
					map.put("state", R.drawable.icon_notonline);
					map.put("phone", "");
					map.put("msg", "");
					map.put("name", "");
					new_person.add(scfl);
					commun_person_list.add(map);
				}

				simleAdpter_person.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 刷新最近联系人
	 */
	private void setMapNewPerson() {
		// Appends rows for the static contacts to this instance's empty list and keeps their
		// stored send_type, so their earlier choices still show.
		for (int i = 0; i < new_person.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(IDoc.IMG, new_person.get(i).userlogo_url);
			map.put("title", new_person.get(i).oud_name);
			map.put("state", R.drawable.icon_notonline);
			map.put("phone", "");
			map.put("msg", "");
			map.put("name", new_person.get(i).userlogo_url);
			commun_person_list.add(map);
		}
		simleAdpter_person.notifyDataSetChanged();
	}

	/**
	 * 解析本地组织结构数据
	 * 
	 * @param orgData
	 */
	private void jsonsOrganData(String orgData) {
		// Expects [ {cmd}, {parent, oci_code}, [top-level departments] ]. Only a positive cmd
		// clears and rebuilds the lists, and only parent == 1 fills them.
		try {
			JSONArray Jsons = new JSONArray(orgData);
			JSONObject cmdObject = (JSONObject) Jsons.get(0);
			int cmd_num = cmdObject.getInt("cmd");
			if (cmd_num > 0) {
				mPdfOutlinesCount.clear();
				mPdfOutlines.clear();
				commun_organ_list.clear();
				colsePdfOutlines.clear();
				JSONObject json_parent = (JSONObject) Jsons.get(1);
				int parent = json_parent.getInt("parent");
				if (parent == 1) {
					parent_Name = json_parent.getString("oci_code");
					commun_organ_title_tv.setText(parent_Name);
					JSONArray json_desc = (JSONArray) Jsons.get(2);
					// Each top-level department gets a title of code plus "
					// (statususer/usercount)", e.g. "X (3/10)", or "(0/0)" when it has no "member"
					// key. It goes into all three lists with level 0 and parent "00", then its
					// subtree is parsed at level 1.
					for (int i = 0; i < json_desc.length(); i++) {
						SendPDFOutlineElement parent1 = null;
						if (!json_desc.getJSONObject(i).isNull("member")) {
							parent1 = new SendPDFOutlineElement(
									my_id++ + "",
									json_desc.getJSONObject(i).getString(
											"ocfd_code")
											+ " ("
											+ json_desc.getJSONObject(i)
													.getInt("statususer")
											+ "/"
											+ json_desc.getJSONObject(i)
													.getInt("usercount") + ")",
									false, true, "00", 0, false, "11", "", "",
									"", "0", "1", 0);
							mPdfOutlinesCount.add(parent1);
							mPdfOutlines.add(parent1);
							colsePdfOutlines.add(parent1);
						} else {
							parent1 = new SendPDFOutlineElement(
									my_id++ + "",
									json_desc.getJSONObject(i).getString(
											"ocfd_code")
											+ " ("
											+ 0
											+ "/"
											+ 0 + ")", false, true, "00", 0,
									false, "11", "", "", "", "0", "1", 0);
							mPdfOutlinesCount.add(parent1);
							mPdfOutlines.add(parent1);
							colsePdfOutlines.add(parent1);
						}
						json2OrganData(json_desc.getString(i), parent1.getId(),
								1);
					}
				}
				// Runs even when parent is not 1, leaving the tree list empty.
				mPdUpdata();// 组织结构数据刷新
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 递归解析本地组织结构的子部门和成员
	 * 
	 * @param json_desc
	 * @param parent1
	 * @param lev
	 */
	private void json2OrganData(String json_desc, String parent1, int lev) {
		// Depth-first: a node's members come first, then each sub-department followed at once by
		// its own subtree. For example, top department "0" with two members gets ids "1" and "2",
		// and its first sub-department gets "3". Members and sub-departments go into mPdfOutlines
		// only; onItemClick shows them on expand.
		try {
			JSONObject json_obj = new JSONObject(json_desc);
			if (!json_obj.isNull("member")) {
				JSONArray json_member = json_obj.getJSONArray("member");
				for (int j = 0; j < json_member.length(); j++) {
					JSONObject json_people = (JSONObject) json_member.get(j);
					// Gets 2 (receiver) if the user is in CalendarMessageManageActivity.send_id and 3
					// (copy) if in copy_id. Because copy_id is checked second, it wins when a user is
					// in both.
					int send_type = 0;
					for (int d = 0; d < CalendarMessageManageActivity.send_id.size(); d++) {
						if (CalendarMessageManageActivity.send_id.get(d).get("id")
								.equals(json_people.getString("oud_userid"))) {
							send_type = 2;
						}
					}
					for (int d = 0; d < CalendarMessageManageActivity.copy_id.size(); d++) {
						if (CalendarMessageManageActivity.copy_id.get(d).get("id")
								.equals(json_people.getString("oud_userid"))) {
							send_type = 3;
						}
					}
					// Members have an empty title, no children, the given level and the parent
					// department's id as parent; the 2 or 3 found above becomes their send_type.
					SendPDFOutlineElement member = new SendPDFOutlineElement(
							my_id++ + "", "", true, false, parent1, lev, false,
							json_people.getString("oui_logo"),
							json_people.getString("oui_mobile"),
							json_people.getString("oud_name"),
							json_people.getString("oud_positionid"),
							json_people.getString("oud_userid"),
							json_people.getString("ous_status"), send_type);
					mPdfOutlines.add(member);
				}
			}
			if (!json_obj.isNull("desc")) {
				JSONArray desc_array = json_obj.getJSONArray("desc");
				for (int i = 0; i < desc_array.length(); i++) {
					// Sub-departments are marked as having children, with the same
					// "(statususer/usercount)" title format, and their own content is parsed one
					// level deeper.
					SendPDFOutlineElement parent3 = new SendPDFOutlineElement(
							my_id++ + "",
							desc_array.getJSONObject(i).getString("ocfd_code")
									+ " ("
									+ desc_array.getJSONObject(i).getInt(
											"statususer")
									+ "/"
									+ desc_array.getJSONObject(i).getInt(
											"usercount") + ")", true, true,
							parent1, lev, false, "11", "", "", "", "0", "1", 0);
					mPdfOutlines.add(parent3);
					json2OrganData(desc_array.getString(i), parent3.getId(),
							lev + 1);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The three lists share this handler, and the list's view id decides the branch.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
			long arg3) {
		Intent it = new Intent();
		keyboard();
		switch (arg0.getId()) {
		case R.id.commun_organization_list:// 通讯录组织
			// A department row toggles open or closed; a member row opens that member's message
			// screen.
			if (mPdfOutlinesCount.get(postion).isMhasChild()) {// 返回此类型是否组织类型
				if (mPdfOutlinesCount.get(postion).isExpanded()) {
					mPdfOutlinesCount.get(postion).setExpanded(false);
					SendPDFOutlineElement pressedItem = mPdfOutlinesCount
							.get(postion);
					ArrayList<SendPDFOutlineElement> forRemoval = new ArrayList<SendPDFOutlineElement>();
					// Collapse removes the rows after the pressed one while their level is greater
					// and stops at the first row at the same or a lower level. For example, at
					// position 2 with level 0, rows 3 (level 1) and 4 (level 2) go and row 5
					// (level 0) stops the scan.
					for (int i = (postion + 1); i < mPdfOutlinesCount.size(); i++) {
						if (pressedItem.getLevel() < mPdfOutlinesCount.get(i)
								.getLevel()) {
							forRemoval.add(mPdfOutlinesCount.get(i));
						} else {
							break;
						}
					}
					mPdfOutlinesCount.removeAll(forRemoval);
					mPdUpdata();// 组织结构数据刷新
					simleAdpter_organ.notifyDataSetChanged();
				} else {
					mPdfOutlinesCount.get(postion).setExpanded(true);
					int addedItems = 0;
					int level = mPdfOutlinesCount.get(postion).getLevel() + 1;
					// Expand inserts only direct children, found by comparing their parent with
					// the pressed id. They go right after the pressed row in mPdfOutlines order,
					// collapsed and with level one deeper.
					for (SendPDFOutlineElement child : mPdfOutlines) {
						if (child.getParent() == mPdfOutlinesCount.get(postion)
								.getId()) {
							child.setLevel(level);
							child.setExpanded(false);
							mPdfOutlinesCount.add(postion + addedItems + 1,
									child);
							addedItems++;
						}
					}
					mPdUpdata();// 组织结构数据刷新
					simleAdpter_organ.notifyDataSetChanged();
				}
			} else {// 组织成员
				// Opens the member's message screen with the user id and what=index.
				it.setClass(CalendarCopyPersonActivity.this,
						CommunFriendMessageActivity.class);
				it.putExtra("u_id", mPdfOutlinesCount.get(postion)
						.getOrgan_uid());
				System.out.println(mPdfOutlinesCount.get(postion)
						.getOrgan_name());
				it.putExtra("what", "index");
				startActivity(it);
			}
			break;
		case R.id.commun_new_person_list:// 最近联系人
			// Recent contacts and search hits open the same screen with only the user id.
			it.setClass(CalendarCopyPersonActivity.this,
					CommunFriendMessageActivity.class);
			it.putExtra("u_id", new_person.get(postion).oud_userid);
			startActivity(it);
			break;
		case R.id.comm_search_listview:// 搜索列表显示
			it.setClass(CalendarCopyPersonActivity.this,
					CommunFriendMessageActivity.class);
			it.putExtra("u_id", sFriendLists.get(postion).oud_userid);
			startActivity(it);
			break;
		}
	}

	@Override
	protected void back() {
		// Setting 3 means the next open reuses the static state instead of reloading it.
		finish();
		ISFRIST = 3;
	}

	/**
	 * 未添加
	 * 
	 * @param btn_copy
	 * @param btn_send
	 */
	private void noSendPerson(Button btn_copy, Button btn_send) {
		// Both buttons get the unselected background.
		btn_copy.setBackgroundResource(R.drawable.btn_accepter);
		btn_send.setBackgroundResource(R.drawable.btn_accepter);
	}

	/**
	 * 添加为接收人
	 * 
	 * @param btn_copy
	 * @param btn_send
	 */
	private void sendPerson(Button btn_copy, Button btn_send) {

		// Only the send button gets the highlighted background.
		btn_copy.setBackgroundResource(R.drawable.btn_accepter);
		btn_send.setBackgroundResource(R.drawable.btn_blueseed);
	}

	/**
	 * 添加为抄送人
	 * 
	 * @param btn_copy
	 * @param btn_send
	 */
	private void copyPerson(Button btn_copy, Button btn_send) {
		// Only the copy button gets the highlighted background.
		btn_copy.setBackgroundResource(R.drawable.btn_blueseed);
		btn_send.setBackgroundResource(R.drawable.btn_accepter);
	}

	/**
	 * 关闭键盘事件
	 */
	private void keyboard() {
		getParent();
		// Hides the soft keyboard through the window token of the view that has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Lifting or dragging a finger on the screen outside the child views also hides the
		// keyboard.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			keyboard();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			keyboard();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Required by WebImageView.ImageListener; loaded images need no extra handling here.
	 */
	@Override
	public void onImageLoaded(WebImageView im, Bitmap map, String params) {

	}

	/**
	 * 刷新已选人数
	 */
	private void addDataSetChane() {
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) calendar_select_person_gallery
				.getLayoutParams();
		// Sizes the grid to exactly one 60dp cell per pick, excluding the placeholder. For
		// example, 6 entries in send_friend give 5 columns and a width of 300dp.
		linearParams.width = (send_friend.size() - 1) * Utility.dp2px(this, 60);
		calendar_select_person_gallery.setLayoutParams(linearParams);
		calendar_select_person_gallery.setNumColumns(send_friend.size() - 1);
		calendar_select_person_gallery.setColumnWidth(Utility.dp2px(this, 61));
		calendar_select_person_gallery
				.setStretchMode(GridView.NO_STRETCH);
		// Scrolls 150ms later so the resized grid has been laid out. With 6 entries it scrolls (6
		// - 4) * 62dp = 124dp; with fewer than 4 it does not move.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				int scrollX;
				if (send_friend.size() - 4 < 0) {
					scrollX = 0;
				} else {
					scrollX = (send_friend.size() - 4)
							* Utility.dp2px(CalendarCopyPersonActivity.this, 62);
				}
				mScrollView.smoothScrollBy(scrollX, 0);
			}
		}, 150);
		personImageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		// Resizes the grid each time the screen comes back, so it matches send_friend as it
		// stands.
		super.onResume();
		addDataSetChane();
	}

	@Override
	public void addListener2(int position, View convertView, Object... obj) {
		LinearLayout commun_organ_parent_line = (LinearLayout) convertView
				.findViewById(R.id.commun_organ_parent_line);// 父类图标和名称
		// Recent rows reuse the tree item layout but never show the department line.
		commun_organ_parent_line.setVisibility(View.GONE);
		WebImageView commun_organ_item_image = (WebImageView) convertView
				.findViewById(R.id.commun_organ_item_image);
		final Button calend_send_person_btn = (Button) convertView
				.findViewById(R.id.calend_send_person_btn);
		final Button calend_copy_person_btn = (Button) convertView
				.findViewById(R.id.calend_copy_person_btn);
		if (send_type.equals("3")) {
			calend_copy_person_btn.setVisibility(View.GONE);
			calend_send_person_btn.setText("参会人");
		} else if (send_type.equals("4")) {
			calend_copy_person_btn.setVisibility(View.GONE);
			calend_send_person_btn.setText("批阅人");
		} else if (send_type.equals("5")) {
			calend_copy_person_btn.setVisibility(View.GONE);
			calend_send_person_btn.setText("抄送人");
		}

		// The backgrounds follow the contact's stored choice; the mode labels and hidden copy
		// button follow the same rule as the other lists.
		if (new_person.get(position).send_type == 0) {// 不选
			noSendPerson(calend_copy_person_btn, calend_send_person_btn);
		} else if (new_person.get(position).send_type == 2) {// 收信人
			sendPerson(calend_copy_person_btn, calend_send_person_btn);
		} else if (new_person.get(position).send_type == 3) {// 抄送人
			copyPerson(calend_copy_person_btn, calend_send_person_btn);
		}
		commun_organ_item_image.setImageListener(this);
		commun_organ_item_image.setImageFromURL(new_person.get(position).userlogo_url, 1);
		final String id = new_person.get(position).oud_userid;
		calend_send_person_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						keyboard();
						// In mode "4" the pick is the recent-contact object itself, then ISFRIST
						// is set to 4 and the screen closes.
						if (send_type.equals("4")) {
							piyueren = new_person.get(position);
							ISFRIST = 4;
							finish();
						} else {
							// Same transitions as the other lists: setNewCountType finds the tree
							// entry by user id before getPdfPersonCount rebuilds the selection,
							// and a contact with no tree entry does not reach send_friend.
							if (new_person.get(position).send_type == 0) {// 不选
								sendPerson(calend_copy_person_btn,
										calend_send_person_btn);
								setNewCountType(
										new_person.get(position).oud_userid, 2);
								new_person.get(position).send_type = 2;
								getPdfPersonCount();
							} else if (new_person.get(position).send_type == 2) {// 收信人
								noSendPerson(calend_copy_person_btn,
										calend_send_person_btn);
								setNewCountType(
										new_person.get(position).oud_userid, 0);
								new_person.get(position).send_type = 0;
								getPdfPersonCount();
							} else if (new_person.get(position).send_type == 3) {// 抄送人
								sendPerson(calend_copy_person_btn,
										calend_send_person_btn);
								setNewCountType(
										new_person.get(position).oud_userid, 2);
								new_person.get(position).send_type = 2;
								getPdfPersonCount();
							}
						}
					}
				});
		calend_copy_person_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						keyboard();
						// Copy transitions 0 to 3, 2 to 3 and 3 to 0, in the same order of
						// updates.
						if (new_person.get(position).send_type == 0) {// 不选
							copyPerson(calend_copy_person_btn,
									calend_send_person_btn);
							setNewCountType(
									new_person.get(position).oud_userid, 3);
							new_person.get(position).send_type = 3;
							getPdfPersonCount();
						} else if (new_person.get(position).send_type == 2) {// 收信人
							copyPerson(calend_copy_person_btn,
									calend_send_person_btn);
							setNewCountType(
									new_person.get(position).oud_userid, 3);
							new_person.get(position).send_type = 3;
							getPdfPersonCount();
						} else if (new_person.get(position).send_type == 3) {// 抄送人
							noSendPerson(calend_copy_person_btn,
									calend_send_person_btn);
							setNewCountType(
									new_person.get(position).oud_userid, 0);
							new_person.get(position).send_type = 0;
							getPdfPersonCount();
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with BaseActivity.addActivity in initView.
		BaseActivity.popActivity();
	}

	/**
	 * Required by ISendUpdateBroadcast; this screen does nothing on that update.
	 */
	@Override
	public void updateData(Activity mactivity) {
	}

}
