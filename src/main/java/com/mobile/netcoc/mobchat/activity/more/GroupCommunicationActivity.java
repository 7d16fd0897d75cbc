/*
 * Shows the user's organization as an indented tree of departments and members, offers a pinyin
 * search over members, and lets managers in edit mode add, edit and delete departments and
 * members. initView picks the mode, binds views and loads the tree from the cached JSON file and
 * then from the server. jsonsOrganData and the recursive json2OrganData flatten the JSON into
 * nodes; ShowGroup builds the display list and mPdUpdata turns it into adapter rows, which
 * addListener styles. In edit mode, taps open a MessageDialog that posts the choice back to
 * handler. handler fills MoreContants static fields and starts an edit activity, or confirms a
 * deletion, sends it and reloads the tree.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.communication.CommunicationBaseActivity;
import com.mobile.netcoc.mobchat.activity.myletter.MessageDialog;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.common.bean.FriendList;
import com.mobile.netcoc.mobchat.common.bean.PDFOutlineElement;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.Loader;
import com.mobile.netcoc.mobchat.common.util.PageProcess;
import com.mobile.netcoc.mobchat.common.util.PinyinUtils;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.custom.CalendarMyDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupCommunicationActivity extends CommunicationBaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		CalendarMyDialog.ListenDialog, MySimpleAdapter.AdapterListener,
		WebImageView.ImageListener, ISendUpdateBroadcast {
	/**
	 * Counter for node ids; it is never reset, so ids from every reload in this activity's
	 * lifetime are distinct strings such as "0", "1", "2".
	 */
	private int my_id = 0;
	/**
	 * Static handle set in initView so code outside this class can reach the live instance.
	 */
	public static GroupCommunicationActivity activity = null;
	private EditText edit_search;
	private LinearLayout search_line;
	private View view;
	private RelativeLayout submit_line;
	private Button btn_submit;
	private TextView commun_organ_title_tv;
	private LinearLayout commun_organization_line;
	private LinearLayout commun_organization_have_line;
	private LinearLayout search_list_line;
	private ListView commun_organization_list;
	private ListView comm_search_listview;
	private MySimpleAdapter simleAdpter_search;
	private MySimpleAdapter simleAdpter_organ;
	private ArrayList<Map<String, Object>> commun_search_list;
	private ArrayList<Map<String, Object>> commun_organ_list;
	/**
	 * Rows shown by the organization list, in the same order and count as commun_organ_list. The
	 * index `select` points into both lists, so they must change together.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
	/**
	 * Every parsed node in depth-first order: a department, then its members, then its
	 * sub-departments and their contents. The search runs over this list.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();
	// 折缩叠的数据
	private ArrayList<PDFOutlineElement> colsePdfOutlines = new ArrayList<PDFOutlineElement>();

	private ArrayList<FriendList> sFriendLists = new ArrayList<FriendList>();
	private ArrayList<ArrayList<String>> Group_arrayList = null;
	/**
	 * Row index of the organization list entry last tapped in edit mode; handler and the delete
	 * callbacks read it after the dialog returns.
	 */
	private int select = 0;
	private MessageDialog messageDialog = null;
	/**
	 * True only for a group manager whose login status is above 6; it gates the add button, the
	 * title dialog and the row dialogs.
	 */
	private boolean isEdit = false;
	private ScrollView s1;

	protected void initView() {
		super.initView();
		view = inflateLaout(R.layout.you_communication_main);
		activity = this;
		BaseActivity.addActivity(this, this);
		MoreContants.UPDATA = false;
		// If the status string cannot be parsed, the value stays 0, which keeps the screen
		// read-only.
		int stauts = 0;
		try {
			stauts = Integer.parseInt(LoginActivity.user.stauts);
		} catch (Exception e) {
		}

		if (MoreContants.isGroupMananger > 0 && stauts > 6) {
			isEdit = true;
		}
		// Views must be bound before the data load, because jsonsOrganData writes the title view
		// and mPdUpdata uses the list adapter.
		initFindViewId();

		try {
			// The cached tree is shown first, so the screen has content at once. When online, the
			// server result then replaces it, because getOrganManage parses its answer through the
			// same path.
			if (Utility.isNetworkAvailable(mActivity)) {
				// 读取缓存组织架构
				readNowotkData(1);
				// 获取服务端组织架构
				getOrganManage();
			} else {
				readNowotkData(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 读取缓存数据
	private void readNowotkData(int type) {
		// Only type 1, the organization tree, is handled. It reads the per-user cache file
		// order<USERID>.txt that jsonsOrganData writes after a successful response.
		switch (type) {
		// 读取组织架构
		case 1:
			String result = FileUtils.readTxtFile("order"
					+ MoreContants.USERID + ".txt", FileUtils.fileRootTxt);
			jsonsOrganData(result);
			break;
		default:
			break;
		}
	}

	private void initFindViewId() {
		// New lists per view setup; the adapters built in initSimpleAdpter hold these same
		// instances, so later code clears and refills them rather than reassigning them.
		commun_organ_list = new ArrayList<Map<String, Object>>();
		commun_search_list = new ArrayList<Map<String, Object>>();
		Group_arrayList = new ArrayList<ArrayList<String>>();
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		// The add bar and the add button are visible only in edit mode, and the title text shows
		// which mode is active.
		if (isEdit) {
			submit_line.setVisibility(View.VISIBLE);
		} else {
			submit_line.setVisibility(View.GONE);
		}

		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setText("添加");
		if (isEdit) {
			btn_submit.setVisibility(View.VISIBLE);
			Utility.setTitle(mActivity, "组织架构管理");
		} else {
			btn_submit.setVisibility(View.GONE);
			Utility.setTitle(mActivity, "组织通讯录");
		}

		ImageView submit_image = (ImageView) findViewById(R.id.submit_image);
		submit_image.setVisibility(View.GONE);

		s1 = (ScrollView) findViewById(R.id.s11);
		commun_organization_list = (ListView) view
				.findViewById(R.id.commun_organization_list);
		comm_search_listview = (ListView) view
				.findViewById(R.id.comm_search_listview);
		// Touching either list hides the soft keyboard that the search field may have opened.
		comm_search_listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboard();
				// Returning false lets the search list still scroll and take item clicks after
				// the keyboard is hidden.
				return false;
			}
		});
		commun_organization_list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				keyboard();
				return false;
			}
		});

		search_list_line = (LinearLayout) view.findViewById(R.id.search_list_line);
		commun_organization_line = (LinearLayout) view.findViewById(R.id.commun_organization_line);
		commun_organization_have_line = (LinearLayout) view.findViewById(R.id.commun_organization_have_line);
		commun_organization_have_line.setOnClickListener(this);
		search_line = (LinearLayout) view.findViewById(R.id.search_line);
		edit_search = (EditText) view.findViewById(R.id.edit_search);

		edit_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The query is converted to pinyin before searching, so Chinese input can be
				// matched by UtilTools.getSearchOrganFriend.
				String pintying = PinyinUtils.getPingYin(s.toString());
				// An empty field brings back the tree. Any other edit runs a search.
				if (s.length() == 0) {
					commun_organization_line.setVisibility(View.VISIBLE);
					search_list_line.setVisibility(View.GONE);
				} else {
					// The old results are cleared because initialData only appends. The list is
					// refilled from the members in mPdfOutlines that match.
					commun_search_list.clear();
					commun_organization_line.setVisibility(View.GONE);
					search_list_line.setVisibility(View.VISIBLE);
					sFriendLists = (ArrayList<FriendList>) UtilTools.getSearchOrganFriend(
							mPdfOutlines, pintying);
					initialData();
					simleAdpter_search.notifyDataSetChanged();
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
		commun_organ_title_tv = (TextView) view
				.findViewById(R.id.commun_organ_title_tv);
		commun_organ_title_tv.setOnClickListener(this);
		commun_organization_list.setOnItemClickListener(this);
		comm_search_listview.setOnItemClickListener(this);
		btn_submit.setOnClickListener(this);
		// Runs before initSimpleAdpter while sFriendLists is still empty, so the loop adds nothing
		// and the search adapter, not yet built, is never touched.
		initialData();
		initSimpleAdpter();
	}

	/**
	 * 初始化组件的适配器数据源
	 */

	private void initialData() {
		// Turns each matched member into a search row: a default avatar, an online icon, name,
		// mobile and signature. A status of "0" or "1" shows the offline icon, and any other value
		// shows the online icon.
		for (int i = 0; i < sFriendLists.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			sFriendLists.get(i).setImgURL(sFriendLists.get(i).userlogo_url);
			map.put(IDoc.IMG, R.drawable.avatar_small);
			if (sFriendLists.get(i).ous_status.equals("0")
					|| sFriendLists.get(i).ous_status.equals("1")) {
				map.put("state", R.drawable.icon_notonline);
			} else {
				map.put("state", R.drawable.icon_online);
			}

			map.put("title", sFriendLists.get(i).oud_name);
			map.put("phone", sFriendLists.get(i).oui_mobile);
			map.put("msg", sFriendLists.get(i).oud_usersign);
			commun_search_list.add(map);
		}
		// Only a non-empty result gets a new PageProcess scroll listener, which pages over the row
		// list, the member list and the adapter as the list scrolls.
		if (sFriendLists.size() > 0) {
			simleAdpter_search.notifyDataSetChanged();
			Loader mLoader = new Loader(this);
			PageProcess pageProcess = new PageProcess(this, commun_search_list,
					sFriendLists, simleAdpter_search, mLoader);
			comm_search_listview.setOnScrollListener(pageProcess);
		}
	}

	private void initSimpleAdpter() {
		// Search rows bind four keys to the search item layout. Organization rows add a "name" key
		// and pass this activity as the listener, so addListener can style each row as it is
		// drawn.
		simleAdpter_search = new MySimpleAdapter(this, commun_search_list,
				R.layout.communication_search_item, new String[] { IDoc.IMG,
						"title", "phone", "msg" }, new int[] {
						R.id.commun_contact_item_image,
						R.id.commun_contact_item_t_tv,
						R.id.commun_contact_item_p_tv,
						R.id.commun_contact_item_m_tv });
		comm_search_listview.setAdapter(simleAdpter_search);
		simleAdpter_organ = new MySimpleAdapter(this, commun_organ_list,
				R.layout.communication_organ_item, new String[] { IDoc.IMG,
						"title", "phone", "msg", "name" }, new int[] {
						R.id.commun_organ_item_image,
						R.id.commun_organ_item_t_tv,
						R.id.commun_organ_item_p_tv,
						R.id.commun_organ_item_m_tv,
						R.id.commun_organ_item_name_tv }, this);
		commun_organization_list.setAdapter(simleAdpter_organ);
	}

	/**
	 * Rebuilds the organization rows from mPdfOutlinesCount one-to-one. "name" carries the
	 * department title, and the image key is left null because addListener loads member avatars
	 * itself.
	 */
	private void mPdUpdata() {
		commun_organ_list.clear();
		for (int i = 0; i < mPdfOutlinesCount.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(IDoc.IMG, null);
			map.put("title", mPdfOutlinesCount.get(i).getOrgan_name());
			map.put("phone", mPdfOutlinesCount.get(i).getOrgan_phone());
			map.put("msg", mPdfOutlinesCount.get(i).getOrgan_mood());
			map.put("name", mPdfOutlinesCount.get(i).getOutlineTitle());
			map.put("num", "");
			commun_organ_list.add(map);
		}
		// Guarded because the rows can be rebuilt before the adapter has been created.
		if (simleAdpter_organ != null) {
			simleAdpter_organ.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click, whatever the view.
		Intent intent = new Intent();
		keyboard();
		switch (v.getId()) {
		case R.id.btn_submit:
			// Opens the add popup; the chosen entry comes back through showRightCalendar.
			CalendarMyDialog.showGroupPop(v, this, this);
			break;

		case R.id.commun_organ_search_btn:
			intent.setClass(this, SearchGroupActivity.class);
			startActivity(intent);
			break;
		case R.id.commun_organization_have_line:
		case R.id.commun_organ_title_tv:
			// In edit mode, tapping the organization title opens the type 13 dialog, whose choices
			// reach handler.
			if (isEdit) {
				messageDialog = null;
				messageDialog = new MessageDialog(this, this, 13, "组织管理",
						handler);
				messageDialog.creat_messageDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Receives MessageDialog choices: arg1 is the dialog type given when it was created (13
	 * organization title, 14 department row, 15 member row), and arg2 is the index of the chosen
	 * entry. The local `select` shadows the field, so row lookups use
	 * GroupCommunicationActivity.this.select.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			int type = msg.arg1;
			int select = msg.arg2;
			Intent intent;
			switch (type) {
			// 点击组织标题
			case 13:
				switch (select) {
				case 0:// 编辑组织
					intent = new Intent();
					intent.setClass(GroupCommunicationActivity.this,
							EditGroupActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
				case 1:// 添加部门
					// The top-level department form is primed: empty name and id, parent id "0",
					// and the organization title as parent name. The fields are set before
					// startActivity, because EditGroupDepartmentActivity reads them from
					// MoreContants.
					MoreContants.isAddDEP = true;
					MoreContants.DEP_NAME = "";
					MoreContants.DEP_ID = "";
					MoreContants.UPDEP_ID = "0";
					MoreContants.UPDEP_NAME = commun_organ_title_tv.getText()
							.toString();
					MoreContants.MANAGER_DEP_ID = "";
					MoreContants.MANAGER_DEP_NAME = "";
					intent = new Intent();
					intent.setClass(GroupCommunicationActivity.this,
							EditGroupDepartmentActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
				case 2:// 添加成员
					MoreContants.isAddPEL = true;
					// A member added from the title goes to the organization itself, with
					// department id "0", as GroupChildrenActivity gives for the title.
					MoreContants.ORG_ID = "0";
					MoreContants.ORG_NAME = commun_organ_title_tv.getText()
							.toString();
					MoreContants.FRIENDID = "";
					MoreContants.FRIENDPHONE = "";
					MoreContants.FRIENDNAME = "";
					MoreContants.FRIENDJOBS = "";
					intent = new Intent();
					intent.setClass(GroupCommunicationActivity.this,
							EditGroupPelActivity.class);
					intent.putExtra("person", 1);
					startActivity(intent);
					break;
				case 3:// 取消
					messageDialog.dismiss();
					break;
				default:
					break;
				}
				break;
			// 点击部门列表
			case 14:
				switch (select) {
				case 0:// 编辑
					// Department titles read "name (online/total)". The name is cut before "(", so
					// "Sales (3/10)" gives "Sales " with its trailing space. Parent and manager
					// fields are copied from the node for editing.
					MoreContants.DEP_ID = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_ocfd_id();
					String str = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOutlineTitle().toString();
					int end = str.indexOf("(");
					MoreContants.DEP_NAME = str.substring(0, end);
					MoreContants.UPDEP_ID = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_ocfd_pid();
					MoreContants.UPDEP_NAME = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_ocfd_piname();
					MoreContants.MANAGER_DEP_ID = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_ocfa_userid();
					MoreContants.MANAGER_DEP_NAME = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_ocfa_name();
					MoreContants.isAddDEP = false;
					intent = new Intent();
					intent.setClass(GroupCommunicationActivity.this,
							EditGroupDepartmentActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
				case 1:// 添加部门
					// Adding a sub-department makes the tapped department the parent: its id
					// becomes UPDEP_ID and its cut title becomes UPDEP_NAME, while the new
					// department's own fields start empty.
					str = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOutlineTitle().toString();
					end = str.indexOf("(");
					MoreContants.DEP_NAME = "";
					MoreContants.DEP_ID = "";
					MoreContants.UPDEP_ID = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_ocfd_id();
					MoreContants.UPDEP_NAME = str.substring(0, end);
					MoreContants.MANAGER_DEP_ID = "";
					MoreContants.MANAGER_DEP_NAME = "";
					MoreContants.isAddDEP = true;
					intent = new Intent();
					intent.setClass(GroupCommunicationActivity.this,
							EditGroupDepartmentActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
				case 2:// 添加成员
					// A member added here belongs to the tapped department, so DEP_ID and ORG_ID
					// both take its id. The "person" extra 1 marks a new member, and 0 marks an
					// edit.
					MoreContants.isAddPEL = true;
					MoreContants.DEP_ID = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_ocfd_id();
					MoreContants.ORG_ID = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_ocfd_id();
					str = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOutlineTitle().toString();
					end = str.indexOf("(");
					MoreContants.ORG_NAME = str.substring(0, end);
					MoreContants.FRIENDID = "";
					MoreContants.FRIENDPHONE = "";
					MoreContants.FRIENDNAME = "";
					MoreContants.FRIENDJOBS = "";
					intent = new Intent();
					intent.setClass(GroupCommunicationActivity.this,
							EditGroupPelActivity.class);
					intent.putExtra("person", 1);
					startActivity(intent);

					break;
				case 3:// 删除部门
					// getIsChild holds the flag set during parsing, which is false only when the
					// department had neither members nor sub-departments. Only such an empty
					// department reaches the delete confirmation.
					if (mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select).getIsChild()) {
						// 当前部门下仍有成员或子部门
						Toast.makeText(GroupCommunicationActivity.this,
								"删除部门前请先将成员移除该部门", 1000).show();
					} else {
						MoreContants.DEP_ID = mPdfOutlinesCount.get(
								GroupCommunicationActivity.this.select)
								.getOrgan_ocfd_id();
						dialog_group_exit();
					}

					break;
				case 4:// 取消

					messageDialog.dismiss();
					break;
				default:
					break;
				}

				break;
			// 点击成员列表
			case 15:
				switch (select) {
				case 0:// 编辑
					// For a member node, the ocfa_name slot holds the parent department's name and
					// the mood slot holds the position id, as json2OrganData stores them. The form
					// therefore opens with the department name and the job.
					MoreContants.FRIENDID = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_uid();
					MoreContants.ORG_ID = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_ocfd_id();
					MoreContants.isAddPEL = false;
					MoreContants.FRIENDPHONE = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_phone();
					MoreContants.ORG_NAME = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_ocfa_name();
					MoreContants.FRIENDNAME = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_name();
					MoreContants.FRIENDJOBS = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_mood();
					intent = new Intent();
					intent.setClass(GroupCommunicationActivity.this,
							EditGroupPelActivity.class);
					intent.putExtra("person", 0);
					startActivity(intent);
					break;
				case 1:// 删除该成员
					// A member whose uid equals the logged-in USERID cannot be removed; everyone
					// else goes through the dialog_exit confirmation.
					if (MoreContants.USERID.equals(mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_uid())) {
						Toast.makeText(GroupCommunicationActivity.this, "不能删除自己",
								1000).show();
					} else {
						dialog_exit();
					}
					break;
				case 2:// 取消
					messageDialog.dismiss();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> v, View itemView, int position,
			long id) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Only organization list taps in edit mode are handled; search list taps fall through to
		// default.
		case R.id.commun_organization_list:
			if (isEdit) {
				select = position;
				// DEP_ID is set from the tapped row before the branch, so it holds that row's
				// department id whether the row is a department or a member.
				MoreContants.DEP_ID = mPdfOutlinesCount.get(
						GroupCommunicationActivity.this.select)
						.getOrgan_ocfd_id();
				// Department nodes are the only ones ShowGroup marks expanded, so this tells
				// departments from members. Rows whose department id is "0" or empty get no
				// dialog.
				if (mPdfOutlinesCount.get(position).isExpanded()) {
					if (!MoreContants.DEP_ID.equals("0")
							&& !MoreContants.DEP_ID.equals("")) {
						String str = mPdfOutlinesCount.get(
								GroupCommunicationActivity.this.select)
								.getOutlineTitle().toString();
						int end = str.indexOf("(");
						MoreContants.DEP_NAME = str.substring(0, end);
						messageDialog = null;
						messageDialog = new MessageDialog(this, this, 14,
								MoreContants.DEP_NAME, handler);
						messageDialog.creat_messageDialog();
					}
				} else {
					MoreContants.FRIENDNAME = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_name();
					messageDialog = null;
					messageDialog = new MessageDialog(this, this, 15,
							MoreContants.FRIENDNAME, handler);
					messageDialog.creat_messageDialog();
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void addListener(int position, View convertView, Object... data) {
		// Called by MySimpleAdapter for each drawn row. Department nodes show the parent layout
		// with their title, and member nodes show the child layout and load the avatar.
		LinearLayout commun_organ_parent_line = (LinearLayout) convertView
				.findViewById(R.id.commun_organ_parent_line);
		LinearLayout commun_organ_child_line = (LinearLayout) convertView
				.findViewById(R.id.commun_organ_child_line);
		ImageView commun_organ_item_tag_tv = (ImageView) convertView
				.findViewById(R.id.commun_organ_item_tag_tv);
		commun_organ_item_tag_tv.setVisibility(View.GONE);
		TextView commun_organ_item_name_tv = (TextView) convertView
				.findViewById(R.id.commun_organ_item_name_tv);
		WebImageView commun_organ_item_image = (WebImageView) convertView
				.findViewById(R.id.commun_organ_item_image);
		// Indentation is 18dp times (level + 1): a top-level department at level 0 gets 18dp, and
		// its members and sub-departments at level 1 get 36dp.
		int level = mPdfOutlinesCount.get(position).getLevel();
		// 有下级，并且没有展开
		if (mPdfOutlinesCount.get(position).isMhasChild()
				&& !mPdfOutlinesCount.get(position).isExpanded()) {
			commun_organ_child_line.setVisibility(View.GONE);
			commun_organ_parent_line.setVisibility(View.VISIBLE);
			commun_organ_item_name_tv
					.setPadding(
							Utility.dp2px(this, 18) * (level + 1),
							commun_organ_item_name_tv.getPaddingTop(),
							0,
							commun_organ_item_name_tv.getPaddingBottom());
			commun_organ_item_name_tv.setText(mPdfOutlinesCount
					.get(position).getOutlineTitle());
			commun_organ_item_tag_tv.setBackgroundResource(R.drawable.icon_ar);
			// 有下级，并且展开
		} else if (mPdfOutlinesCount.get(position).isMhasChild()
				&& mPdfOutlinesCount.get(position).isExpanded()) {
			commun_organ_child_line.setVisibility(View.GONE);
			commun_organ_parent_line.setVisibility(View.VISIBLE);
			commun_organ_item_name_tv
					.setPadding(
							Utility.dp2px(this, 18) * (level + 1),
							commun_organ_item_name_tv.getPaddingTop(),
							0,
							commun_organ_item_name_tv.getPaddingBottom());
			commun_organ_item_name_tv.setText(mPdfOutlinesCount
					.get(position).getOutlineTitle());
			commun_organ_item_tag_tv.setBackgroundResource(R.drawable.icon_atop);
			// 无下级（成员）
		} else if (!mPdfOutlinesCount.get(position).isMhasChild()) {
			commun_organ_child_line.setVisibility(View.VISIBLE);
			commun_organ_parent_line.setVisibility(View.GONE);
			commun_organ_child_line
					.setPadding(
							Utility.dp2px(this, 18) * (level + 1),
							commun_organ_item_name_tv.getPaddingTop(),
							0,
							commun_organ_item_name_tv.getPaddingBottom());
			// The avatar is fetched asynchronously from the member's logo URL, and the result
			// comes back through onImageLoaded.
			commun_organ_item_image.setImageListener(this);
			commun_organ_item_image.setImageFromURL(mPdfOutlinesCount.get(
					position).getOrgan_url(), 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			readNowotkData(1);
			getOrganManage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the BaseActivity stack that initView added it to.
		BaseActivity.popActivity();
	}

	/************************* 获取组织架构管理接口 ****************************************/

	// 获取组织架构
	private void getOrganManage() {
		// Server responses are parsed through jsonsOrganData, the same path as the cache, and a
		// null result leaves the current tree as it is.
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(getParent()) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					jsonsOrganData(result);
				}
			}
		};
		StringBuilder sb = null;
		try {
			// The request body is a "Form:" string of key:value pairs joined by ";", naming the
			// session, user, device id, API code and the user whose organization is wanted.
			sb = new StringBuilder()
					.append("Form:")
					.append("global_sessionid:"
							+ UtilTools.getSessionid(GroupCommunicationActivity.this,
									LoginActivity.user.uid) + ";")
					.append("global_userid:" + LoginActivity.user.uid + ";")
					.append("global_ip:"
							+ UtilTools.getEid(GroupCommunicationActivity.this) + ";")
					.append("global_api:" + IDoc.MOBCHAT_COMM_ORGAN_FRIEND + ";")
					.append("userid:" + LoginActivity.user.uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		asynTask.execute(new String[] { IDoc.HOSTURL, sb.toString(), "UTF-8" });
	}

	// 获取组织架构json数据 初始化组织树状图
	private void jsonsOrganData(String body) {
		try {
			// The expected layout is element 0 holding "cmd", element 1 holding "parent" and the
			// title "oci_code", and element 2 holding the top-level departments. Only cmd > 0 is
			// accepted.
			JSONArray jsonArray = new JSONArray(body);
			JSONObject curJsonObj = (JSONObject) jsonArray.get(0);
			int cmd = curJsonObj.getInt("cmd");
			if (cmd > 0) {
				// An accepted body is written to the cache before parsing, so the next
				// readNowotkData shows this version.
				FileUtils.saveFile("order" + MoreContants.USERID + ".txt",
						body, FileUtils.fileRootTxt);
				// All four lists are emptied before the rebuild, because the parsers and ShowGroup
				// only append.
				mPdfOutlinesCount.clear();
				mPdfOutlines.clear();
				commun_organ_list.clear();
				colsePdfOutlines.clear();
				JSONObject dataJsonObject = (JSONObject) jsonArray.get(1);
				int parent = dataJsonObject.getInt("parent");
				// The title and department tree are filled only when "parent" is 1. Otherwise the
				// lists stay empty and ShowGroup shows no rows.
				if (parent == 1) {
					commun_organ_title_tv.setText(dataJsonObject
							.getString("oci_code"));
					JSONArray jArray = (JSONArray) jsonArray.get(2);
					for (int i = 0; i < jArray.length(); i++) {

						// treeFlag is false only when the department has no sub-departments
						// ("desc") and no members ("member"). It is stored in the node and later
						// gates department deletion.
						boolean treeFlag = true;
						if (jArray.getJSONObject(i).getJSONArray("desc")
								.length() < 1
								&& jArray.getJSONObject(i)
										.getJSONArray("member").length() < 1) {
							treeFlag = false;
						}

						// A top-level department node: the title gets the online/total count
						// appended, for example "Sales (3/10)". Its parent is "00" and its level
						// is 0. It is added to the full list, and to colsePdfOutlines as a
						// top-level entry.
						PDFOutlineElement outline = new PDFOutlineElement(
								"" + (my_id++),
								jArray.getJSONObject(i).getString("ocfd_code")
										+ " (" // 部门名 上线人数/总人数
										+ jArray.getJSONObject(i).getInt(
												"statususer") + "/"
										+ jArray.getJSONObject(i).getInt(
												"usercount") + ")",
								jArray.getJSONObject(i).getString("ocfd_id"),
								jArray.getJSONObject(i).getString("ocfd_pid"),
								jArray.getJSONObject(i).getString("ocfa_name"),
								jArray.getJSONObject(i)
										.getString("ocfd_piname"), jArray
										.getJSONObject(i).getString(
												"ocfa_userid"), treeFlag,
								false, true, "00", 0, false, 11 + "", "", "",
								"", "0", "1", "no");
						mPdfOutlines.add(outline);
						colsePdfOutlines.add(outline);
						// Its members and sub-departments are parsed next at level 1, with this
						// node's id as their parent.
						json2OrganData(jArray.getString(i), outline.getId(), 1,
								jArray.getJSONObject(i).getString("ocfd_id"),
								jArray.getJSONObject(i).getString("ocfd_code"));
					}
				}
				ShowGroup();
			}
		} catch (Exception e) {

		}
	}

	// 递归解析部门下的成员与子部门
	/*******************
	 * data:递归的数据 pcode：父节点的id lev：级别 ocfd_id：父级部门id ocfd_code：父级部门名称
	 **************************/
	private void json2OrganData(String data, String pcode, int lev,
			String ocfd_id, String ocfd_code) {
		// Appends one department's members first, then each sub-department followed recursively by
		// its own contents, one level deeper. The result is a depth-first flat list, and any parse
		// error ends this branch silently.
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (!jsonObject.isNull("member")) {
				JSONArray jArray = jsonObject.getJSONArray("member");

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject org_member = (JSONObject) jArray.get(i);
					// Member node: the parent department's name goes into the ocfa_name slot, and
					// logo, mobile, name, position id, user id and status go into the url, phone,
					// name, mood, uid and state slots.
					PDFOutlineElement outline = new PDFOutlineElement(""
							+ (my_id++), "", ocfd_id, "", ocfd_code, "", "",
							false, true, false, pcode, lev, false,
							org_member.getString("oui_logo"),
							org_member.getString("oui_mobile"),
							org_member.getString("oud_name"),
							org_member.getString("oud_positionid"),
							org_member.getString("oud_userid"),
							org_member.getString("ous_status"), "no");
					mPdfOutlines.add(outline);
				}
			}

			if (!jsonObject.isNull("desc")) {
				JSONArray jArray = jsonObject.getJSONArray("desc");
				for (int i = 0; i < jArray.length(); i++) {
					boolean treeFlag = true;
					if (jArray.getJSONObject(i).getJSONArray("desc").length() < 1
							&& jArray.getJSONObject(i)
									.getJSONArray("member").length() < 1) {
						treeFlag = false;
					}

					// Sub-department nodes are built like top-level ones, but they carry the
					// caller's node id as parent and the current level, and they are not added to
					// colsePdfOutlines.
					PDFOutlineElement outline = new PDFOutlineElement(""
							+ (my_id++),
							jArray.getJSONObject(i).getString("ocfd_code")
									+ " (" // 部门名 上线人数/总人数
									+ jArray.getJSONObject(i).getInt(
											"statususer") + "/"
									+ jArray.getJSONObject(i).getInt("usercount")
									+ ")",
							jArray.getJSONObject(i).getString("ocfd_id"),
							jArray.getJSONObject(i).getString("ocfd_pid"),
							jArray.getJSONObject(i).getString("ocfa_name"),
							jArray.getJSONObject(i).getString("ocfd_piname"),
							jArray.getJSONObject(i).getString("ocfa_userid"),
							treeFlag, true, true, pcode, lev, false, 11 + "",
							"", "", "", "0", "1", "no");
					mPdfOutlines.add(outline);
					json2OrganData(jArray.getString(i), outline.getId(),
							lev + 1, jArray.getJSONObject(i).getString(
									"ocfd_id"), jArray.getJSONObject(i)
									.getString("ocfd_code"));
				}

			}
		} catch (Exception e) {
		}
	}

	// 异步加载图片
	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
		// A failed download (null bitmap) falls back to the default small avatar.
		if (bm != null) {
			im.setImageBitmap(bm);
		} else {
			im.setImageResource(R.drawable.avatar_small);
		}
	}

	/**
	 * Builds the display list from every parsed node in the same order. Department nodes are
	 * copied with true where the parsed node had false, so every department shows as expanded and
	 * the whole tree is visible at once; member nodes are added as they are.
	 */
	private void ShowGroup() {
		for (int i = 0; i < mPdfOutlines.size(); i++) {
			if (mPdfOutlines.get(i).isMhasChild()) {
				PDFOutlineElement outline = new PDFOutlineElement(mPdfOutlines
						.get(i).getId(),
						mPdfOutlines.get(i).getOutlineTitle(),
						mPdfOutlines.get(i).getOrgan_ocfd_id(),
						mPdfOutlines.get(i).getOrgan_ocfd_pid(),
						mPdfOutlines.get(i).getOrgan_ocfa_name(),
						mPdfOutlines.get(i).getOrgan_ocfd_piname(),
						mPdfOutlines.get(i).getOrgan_ocfa_userid(),
						mPdfOutlines.get(i).getIsChild(), mPdfOutlines.get(i)
								.getMhasParent(), true, mPdfOutlines.get(i)
								.getParent(), mPdfOutlines.get(i).getLevel(),
						true, mPdfOutlines.get(i).getOrgan_url(), mPdfOutlines
								.get(i).getOrgan_phone(), mPdfOutlines.get(i)
								.getOrgan_name(), mPdfOutlines.get(i)
								.getOrgan_mood(), mPdfOutlines.get(i)
								.getOrgan_uid(), mPdfOutlines.get(i).getState(),
						mPdfOutlines.get(i).getIsselect());
				mPdfOutlinesCount.add(outline);
			} else {
				mPdfOutlinesCount.add(mPdfOutlines.get(i));
			}
		}
		mPdUpdata();
	}

	/******************** 删除人员 *******************************/

	private void getGroupDelectPel() throws Exception {
		// Sends a member removal: type "3" on the member API, with the member's uid and UPDEP_ID,
		// which dialog_exit sets to the member's department id.
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					getGroupDelectPelDate(result);
				}
			}
		};
		StringBuilder params = new StringBuilder();
		String global_sessionid = UtilTools.getSessionid(this,
				Integer.valueOf(MoreContants.USERID));
		String global_userid = MoreContants.USERID;
		String global_ip = UtilTools.getEid(this);
		String global_api = IDoc.MOBCHAT_GROUP_ADD_PEL;
		String Departmentid = MoreContants.UPDEP_ID;
		String ocd_companyid = LoginActivity.user.companyid;
		String oud_userid = MoreContants.FRIENDID;
		String type = "3";
		params.append("Form:global_sessionid:" + global_sessionid
				+ ";global_userid:" + global_userid + ";global_ip:" + global_ip
				+ ";global_api:" + global_api + ";Departmentid:" + Departmentid
				+ ";ocd_companyid:" + ocd_companyid + ";oud_userid:"
				+ oud_userid + ";type:" + type);
		asynTask.execute(new String[] { IDoc.HOSTURL, params.toString(),
				"UTF-8" });
	}

	private void getGroupDelectPelDate(String json) {
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(json);
			JSONObject jsonObject = (JSONObject) jsonArray.get(0);
			int cmd = jsonObject.getInt("cmd");
			// A negative cmd shows the server's "desc" message. A positive cmd removes the row at
			// `select` from both parallel lists and then reloads the tree from cache and server. A
			// cmd of 0 does nothing.
			if (cmd < 0) {
				String desc = jsonObject.getString("desc");
				Toast.makeText(GroupCommunicationActivity.this, desc, 1000)
						.show();
			} else if (cmd > 0) {
				// 删除数据源
				mPdfOutlinesCount.remove(select);
				commun_organ_list.remove(select);
				// 读取缓存组织架构
				readNowotkData(1);
				getOrganManage();
			}
		} catch (JSONException e) {
			Toast.makeText(GroupCommunicationActivity.this, "连接失败", 0).show();
			e.printStackTrace();
		}
	}

	/******************** 删除部门 *******************************/

	private void getGroupDelect() throws Exception {
		// Sends a department removal: type "3" on the department API, with DEP_ID set by the
		// handler's delete case and the current user as ocfa_uid.
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					getGroupDelectDate(result);
				}
			}
		};
		StringBuilder params = new StringBuilder();
		String global_sessionid = UtilTools.getSessionid(this,
				Integer.valueOf(MoreContants.USERID));
		String global_userid = MoreContants.USERID;
		String global_ip = UtilTools.getEid(this);
		String global_api = IDoc.MOBCHAT_GROUP_ADD_DEP;
		String ocd_companyid = LoginActivity.user.companyid;
		String ocfa_uid = MoreContants.USERID;
		String Departmentid = MoreContants.DEP_ID;
		String type = "3";
		params.append("Form:global_sessionid:" + global_sessionid
				+ ";global_userid:" + global_userid + ";global_ip:" + global_ip
				+ ";global_api:" + global_api + ";type:" + type
				+ ";ocd_companyid:" + ocd_companyid + ";ocfa_uid:" + ocfa_uid
				+ ";ocfd_id:" + Departmentid);
		asynTask.execute(new String[] { IDoc.HOSTURL, params.toString(),
				"UTF-8" });
	}

	private void getGroupDelectDate(String json) {
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(json);
			JSONObject jsonObject = (JSONObject) jsonArray.get(0);
			int cmd = jsonObject.getInt("cmd");
			// Same handling as the member removal: show the error for a negative cmd, or drop the
			// row and reload for a positive one.
			if (cmd < 0) {
				String desc = jsonObject.getString("desc");
				Toast.makeText(GroupCommunicationActivity.this, desc, 1000)
						.show();
			} else if (cmd > 0) {
				// 删除数据源
				mPdfOutlinesCount.remove(select);
				commun_organ_list.remove(select);
				// 读取缓存组织架构
				readNowotkData(1);
				getOrganManage();
			}
		} catch (JSONException e) {
			Toast.makeText(GroupCommunicationActivity.this, "连接失败", 0).show();
			e.printStackTrace();
		}
	}

	@Override
	public void showMonthTop(Calendar c, int w) {
	}

	@Override
	protected void dialog_exit() {
		// Confirmation for removing the member at `select`. On confirm, the member's uid and
		// department id are put into MoreContants before the request is sent.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置Dialog内容
		builder.setMessage("移除成员后，对方将从组织架构中删除");
		// 设置Dialog标题
		builder.setTitle("司信");
		// 设置Dialog图标
		builder.setIcon(R.drawable.logo);
		// 设置Dialog确定按钮
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					MoreContants.FRIENDID = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_uid();
					MoreContants.UPDEP_ID = mPdfOutlinesCount.get(
							GroupCommunicationActivity.this.select)
							.getOrgan_ocfd_id();
					getGroupDelectPel();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		// 设置Dialog取消按钮
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// 创建Dialog对象，此处的show()是创建并且显示
		builder.create().show();
	}

	protected void dialog_group_exit() {
		// Confirmation for deleting the department whose id the handler already put into DEP_ID.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置Dialog内容
		builder.setMessage("删除组织后，该组织将从架构中消失");
		// 设置Dialog标题
		builder.setTitle("司信");
		// 设置Dialog图标
		builder.setIcon(R.drawable.logo);
		// 设置Dialog确定按钮
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					getGroupDelect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		// 设置Dialog取消按钮
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// 创建Dialog对象，此处的show()是创建并且显示
		builder.create().show();
	}

	public void show(int postion) {
	}

	@Override
	public void showCalendar(int potion) {

	}

	@Override
	public void showRightCalendar(int potion) {
		Intent intent = new Intent();
		switch (potion) {
		case 0:
			MoreContants.isAddDEP = true;
			MoreContants.DEP_NAME = "";
			MoreContants.DEP_ID = "";
			MoreContants.UPDEP_ID = "";
			MoreContants.UPDEP_NAME = "";
			MoreContants.MANAGER_DEP_ID = "";
			MoreContants.MANAGER_DEP_NAME = "";
			intent.setClass(this, EditGroupDepartmentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 1:
			MoreContants.isAddPEL = true;
			MoreContants.FRIENDJOBS = "";
			MoreContants.FRIENDNAME = "";
			MoreContants.FRIENDPHONE = "";
			MoreContants.ORG_NAME = "";
			intent.setClass(this, EditGroupPelActivity.class);
			intent.putExtra("person", 1);
			startActivity(intent);
			break;

		case 2:
			intent.setClass(this, GroupWebActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void showLeftCalendar(int potion) {
	}

	/**
	 * 关闭键盘事件
	 */
	private void keyboard() {
		// Hides the soft keyboard by using the search field's window token, which works whichever
		// view currently has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
	}

	@Override
	public void updateData(Activity activity) {
		boolean isSame = (activity instanceof GroupCommunicationActivity);
	}
}
