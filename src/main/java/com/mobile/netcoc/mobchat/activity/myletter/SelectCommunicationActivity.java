/*
 * Lets the user pick people from a personal friend list, an expandable organization tree or a
 * search result list. Depending on MoreContants.ACTIVITY_STATE, the picks then create a new chat
 * room, are added to the current chat, or a tap opens a person's detail screen. Friends and the
 * organization tree are parsed from per-user text files read through FileUtils, and recent
 * contacts come from a server request. Each pick is recorded in index-aligned lists
 * (MoreContants.AddList, listID, listNAME and image_list), and image_list is drawn as a paged
 * strip of grids by addData and setGrid. Creating a room chains getHoursID, getHoursData,
 * getHoursTalkID and getHoursTalkData; inviting chains getAddUser and getData, and
 * creat_myletter_btn stays disabled while these requests run.
 */
package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.CrashApplication;
import com.mobile.netcoc.mobchat.activity.communication.CommunAddFriendActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.AdderList;
import com.mobile.netcoc.mobchat.common.bean.FriendList;
import com.mobile.netcoc.mobchat.common.bean.PDFOutlineElement;
import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.PinyinUtils;
import com.mobile.netcoc.mobchat.common.util.ScrollLayout;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.custom.AToZSlideView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择通讯录 Contact List
 */
public class SelectCommunicationActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AToZSlideView.OnTouchingLetterChangedListener,
        AdapterView.OnItemLongClickListener, ISendUpdateBroadcast {

    /**
     * Title-bar back button; its id is R.id.btn_back, so onClick handles it by finishing the
     * activity.
     */
    private Button button;
    private TextView textView;
    /**
     * Looked up with the same id as btn_submit, so both fields end up referring to one view: the
     * title-bar add button whose click opens the add-friend screen.
     */
    private Button button_save;
    /**
     * Counter that gives every organization outline element a unique string id ("0", "1", ...) in
     * parse order. It is reset to 0 each time the organization tab is chosen, just before the file
     * is parsed again, so ids restart from zero on every reload.
     */
    private int my_id = 0;

    /**
     * Static, so it is reset in onCreate to match the list's visibility, which starts from the
     * layout.
     */
    private static boolean isPersonCloseOrExpand = false;
    private Button commun_organ_search_btn, btn_submit;// 搜索
    private Button commun_organ_creat_btn;// 添加

    private Button creat_myletter_btn;// 生成新聊天对话
    /**
     * Public and static, so it is shared by all instances. A value of 1 means the personal tab and
     * 2 the organization tab. The search watcher reads it to pick the friend search or the
     * organization search and to choose which layout to restore when the text is emptied.
     */
    public static int TYPE = 1;// 切换通讯录标识
    private RadioButton rb_person_commun, rb_organ_commun;

    private RelativeLayout commun_show_group_line;
    private LinearLayout commun_show_contact_line;
    private LinearLayout commun_my_line;
    private LinearLayout commun_organization_line, search_list_line,
            commun_organization_have_line;
    private LinearLayout commun_new_person_line;// 最近联系人Container
    private ListView commun_new_person_list;// 最近联系人List
    private ImageView commun_new_person_icon;// 最近联系人组images
    private TextView commun_organ_title_tv;// 当前组织名
    public static BroadcastReceiver mCommunMessReceiver;

    /**
     * Rows currently visible in the organization tree, in display order. comOrganAdpate is built
     * over this exact list, so it is always changed in place: expanding inserts children after a
     * row, collapsing removes its deeper rows, and the title tap clears and refills it.
     */
    private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();// 临时处理折叠list
    /**
     * Recent contacts shown by comPersonAdpate. jsonsNewPersonData clears and refills this same
     * object and then notifies the adapter.
     */
    private ArrayList<PDFOutlineElement> mPdfOutlinesPerson = new ArrayList<PDFOutlineElement>();// 最近联系人
    /**
     * Every organization node, departments and members alike, in the depth-first order in which
     * jsonsOrganData and json2OrganData add them. Each node records its parent's id and its level.
     * Expanding a row searches this list for children, and the organization search reads it.
     */
    private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();// 正常list
    /**
     * Only the top-level departments. The title tap uses it to rebuild the collapsed view of the
     * tree.
     */
    private ArrayList<PDFOutlineElement> colsePdfOutlines = new ArrayList<PDFOutlineElement>();
    /**
     * Map rows built for each section (title, phone, msg, state icon). The adapters created in
     * this class receive the object lists, not these maps. Each list is cleared by its rebuilding
     * code before it is refilled.
     */
    private ArrayList<Map<String, Object>> commun_contact_list, commun_organ_list,
            commun_search_list;// 各个通讯录的存储list

    private ListView commun_contact_listview;
    private ListView commun_organization_list, comm_search_listview;
    private TextView commun_contact_tv;
    private TextView commun_contact_num_tv;// 我的联系人数
    private LinearLayout rg_line, search_line;
    private EditText edit_search;

    private SelComPersonAdpate comPersonAdpate;// 最近联系人
    private SelComContactAdpate comContactAdpate;// 联系人
    private SelComOrganAdpate comOrganAdpate;// 组织
    private SelComSearchAdpate comSearchAdpate;// 搜索
    /**
     * Title-tap toggle: false means the next tap shows the whole tree, true means the next tap
     * collapses it back to the top-level departments.
     */
    private boolean isCloseOrExpand = false;

    /**
     * Only changed by a type "2" deletion in deleteData.
     */
    private int group_num = 0;
    private int friend_num = 0;

    private GridView gridView;
    private ScrollLayout read_gallery_hualang;
    private ScrollLayoutAdpate scrollAdpate;
    private RelativeLayout gallry_layout;

    /**
     * Cells of the selection strip: one map per selected person, in selection order, plus one
     * trailing placeholder added by addData. The index of a person here matches their index in
     * listID, listNAME and MoreContants.AddList.
     */
    private ArrayList<Map<String, Object>> image_list;
    /**
     * Parallel to listNAME and AddList. On deselection, the index of the user id in this list is
     * used to remove the matching entry from the other lists, so listID must be the last one
     * shortened.
     */
    private List<String> listID;
    private List<String> listNAME;
    /**
     * Number of strip pages, recomputed by setGrid as ceil(image_list.size() / PAGE_SIZE).
     */
    private int PageCount = 1;
    /**
     * Kept as a float so the division in setGrid is not integer division. For example, 5 cells
     * give 5 / 4.0 = 1.25, rounded up to 2 pages.
     */
    private float PAGE_SIZE = 4;
    private String uid;
    /**
     * Static pointer to the latest instance, assigned in onCreate.
     */
    public static SelectCommunicationActivity activity;
    /**
     * Friends parsed from the local file and sorted. comContactAdpate holds this list, so a click
     * position on the contact list is an index into it.
     */
    private ArrayList<FriendList> mFriendLists = new ArrayList<FriendList>();
    /**
     * Search results. comSearchAdpate holds this list, so a click position on the search list is
     * an index into it.
     */
    private ArrayList<FriendList> sFriendLists = new ArrayList<FriendList>();// 搜索结果数组
    private View view;

    /**
     * Sets up the window and title, resets the shared selection state in MoreContants, and
     * prepares the selection strip. It then calls initFindViewId and finally reads the friend
     * file. That order matters: jsonFriendData writes to commun_contact_num_tv and notifies
     * comContactAdpate, and both are only assigned inside initFindViewId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before setContentView adds content, so this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.you_message_communication_activity);
        // Asks the runtime for a garbage collection before the lists are built.
        System.gc();
        activity = this;
        // Paired with BaseActivity.popActivity in onDestroy.
        BaseActivity.addActivity(this, this);
        isPersonCloseOrExpand = false;

        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);

        textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("选择联系人");
        button = (Button) findViewById(R.id.btn_back);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
        activity = this;
        // The shared DATA_STR is cleared first, so a "title" extra left over from a previous
        // launch cannot stay in place when this intent carries none.
        MoreContants.DATA_STR = "";
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("title") != null) {
            MoreContants.DATA_STR = intent.getStringExtra("title");
        }

        gallry_layout = (RelativeLayout) findViewById(R.id.gallry_layout);

        image_list = new ArrayList<Map<String, Object>>();
        // A fresh shared selection list each time, so picks made on an earlier screen do not
        // reappear in the strip.
        MoreContants.AddList = new ArrayList<AdderList>();

        // In the detail mode "TalkInfoActivity", a tap opens a profile instead of selecting, so
        // the selection strip is hidden.
        if (MoreContants.ACTIVITY_STATE.equals("TalkInfoActivity")) {
            gallry_layout.setVisibility(View.GONE);
        } else {
            gallry_layout.setVisibility(View.VISIBLE);
        }

        button_save = (Button) findViewById(R.id.btn_submit);
        button_save.setVisibility(View.VISIBLE);
        button_save.setOnClickListener(this);
        // Clears the button text; an icon is set on submit_image in initFindViewId instead.
        button_save.setText("");

        listID = new ArrayList<String>();
        listNAME = new ArrayList<String>();
        // Shared list reset here together with the other selection state.
        MoreContants.imageFriendID = new ArrayList<Map<String, Object>>();

        read_gallery_hualang = (ScrollLayout) this.findViewById(R.id.read_gallery_hualang);
        // The page callback is empty; paging is driven from this class through setToScreen.
        read_gallery_hualang.setPageListener(new ScrollLayout.PageListener() {
          public void page(int page) {
          }
        });
        // An initial grid, so that setGrid's non-null check clears the strip before it adds pages.
        gridView = new GridView(this);
        scrollAdpate = new ScrollLayoutAdpate(this, image_list, 0, 1);

        // With nothing selected yet, addData puts a single empty placeholder map into image_list.
        // setGrid then builds ceil(1 / 4.0) = 1 page.
        addData();
        initFindViewId();
        readNowotkData(1);

    }

    /**
     * 初始化组件
     */
    private void initFindViewId() {
        // 存储各个通讯录的Array
        commun_contact_list = new ArrayList<Map<String, Object>>();
        commun_organ_list = new ArrayList<Map<String, Object>>();
        commun_search_list = new ArrayList<Map<String, Object>>();

        // 添加联系人
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        // The second submit bar is not used on this screen.
        RelativeLayout submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
        submit_line.setVisibility(View.GONE);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        ImageView submit_image = (ImageView) findViewById(R.id.submit_image);
        submit_image.setBackgroundResource(R.drawable.icon_add);

        // 生成新聊天对话
        creat_myletter_btn = (Button) findViewById(R.id.creat_myletter_btn);
        // Enabled at start. onClick disables it as soon as it is tapped, and each failure path of
        // the requests enables it again.
        creat_myletter_btn.setEnabled(true);
        creat_myletter_btn.setOnClickListener(this);

        // 我的个人联系人！！！！！！！！！！！！
        commun_contact_listview = (ListView) findViewById(R.id.message_commun_contact_listview);

        // Click on a personal contact. The row's selection icon is found by a tag built from the
        // position, e.g. "addListener1position3isselect" for row 3. What happens next depends on
        // ACTIVITY_STATE: "TalkInfoViewActivity" adds people to the current chat,
        // "TalkInfoActivity" opens a profile, and any other value selects people for a new room.
        commun_contact_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
              final ImageView isSelect_Image = (ImageView) commun_contact_listview.findViewWithTag("addListener1position" + arg2 + "isselect");
              if (MoreContants.ACTIVITY_STATE.equals("TalkInfoViewActivity")) {
                  // 邀请成员
                  if (MoreContants.talkinfo_list.size() + MoreContants.AddList.size() < 200) {
                      isSelect_Image.setVisibility(View.VISIBLE);
                      // talk_index holds the ids already in the chat; indexOf returning 0 or more
                      // means this friend is already a member, so the tap ends here.
                      if (MoreContants.talk_index.indexOf(mFriendLists.get(arg2).oud_userid) >= 0) {
                          Toast.makeText(SelectCommunicationActivity.this, "用户已在该群，不能重复邀请", 1000).show();
                          return;
                      }
                      // isselect is the string "yes" or "no" on each FriendList, so a second tap
                      // on a selected friend takes the deselect branch below.
                      if (!mFriendLists.get(arg2).isselect.equals("yes")) {
                          boolean isContact = false;
                          // Scans the chat member list for this friend's id and stops at the first
                          // match, which blocks the selection.
                          for (int i = 0; i < MoreContants.talkinfo_list.size(); i++) {
                              if (mFriendLists.get(arg2).oud_userid.toString().equals(MoreContants.talkinfo_list.get(i).ogr_userid)) {
                                  Toast.makeText(SelectCommunicationActivity.this, "该好友已在群中", 1000).show();
                                  isContact = true;
                                  break;
                              }
                          }
                          if (!isContact) {
                              isSelect_Image.setImageResource(R.drawable.icon_select);
                              mFriendLists.get(arg2).isselect = "yes";
                              // The AdderList fields are used as they stand: id receives the user
                              // id, userid receives the display name and url receives the logo
                              // address.
                              AdderList add = new AdderList();
                              add.id = mFriendLists.get(arg2).oud_userid;
                              add.userid = mFriendLists.get(arg2).oud_name;
                              add.url = mFriendLists.get(arg2).userlogo_url;
                              MoreContants.AddList.add(add);
                              listID.add(mFriendLists.get(arg2).oud_userid);
                              listNAME.add(mFriendLists.get(arg2).oud_name);
                              // Rebuilds image_list from AddList, now including the new pick, and
                              // redraws the strip pages.
                              addData();
                              // Integer division gives the index of the strip page that holds the
                              // newest pick. For example, 5 picks give 5 / 4 = 1, the second page;
                              // 8 picks give 2, the third page, which with the placeholder (9
                              // cells) is the last one.
                              if (MoreContants.AddList.size() > 4)
                                  read_gallery_hualang.setToScreen(MoreContants.AddList.size() / 4);
                          }
                      } else {
                          isSelect_Image.setImageResource(R.drawable.icon_notselect);
                          mFriendLists.get(arg2).isselect = "no";
                          // Each remove looks up the friend's index in listID again. This only
                          // works while listID is still unchanged, which is why listID itself is
                          // shortened last; removing it earlier would make the other lookups
                          // return -1 or a different index.
                          MoreContants.AddList.remove(listID.indexOf(mFriendLists.get(arg2).oud_userid));
                          listNAME.remove(listID.indexOf(mFriendLists.get(arg2).oud_userid));
                          image_list.remove(listID.indexOf(mFriendLists.get(arg2).oud_userid));
                          // image_list was already shortened in place, so setGrid only redraws the
                          // pages from it.
                          setGrid();
                          listID.remove(listID.indexOf(mFriendLists.get(arg2).oud_userid));
                          // With 4 or fewer picks, everything fits on the first page, so the strip
                          // goes back to index 0.
                          if (MoreContants.AddList.size() > 4)
                              read_gallery_hualang.setToScreen(MoreContants.AddList.size() / 4);
                          else
                              read_gallery_hualang.setToScreen(0);
                      }
                  } else {
                      Toast.makeText(SelectCommunicationActivity.this, "聊天成员已超过上限，只能邀请200人", 1000).show();
                  }
              } else if (MoreContants.ACTIVITY_STATE.equals("TalkInfoActivity")) {
                  // 个人详情
                  isSelect_Image.setVisibility(View.GONE);
                  // Builds the "id&name&logo" string in the shared RECOMMED_FRIEND_INFO before
                  // UserAboutActivity is started.
                  MoreContants.RECOMMED_FRIEND_INFO = "";
                  MoreContants.RECOMMED_FRIEND_INFO = mFriendLists.get(arg2).oud_userid + "&"
                          + mFriendLists.get(arg2).oud_name + "&" + mFriendLists.get(arg2).userlogo_url;
                  Intent intent = new Intent();
                  intent.setClass(SelectCommunicationActivity.this, UserAboutActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  startActivity(intent);
              } else {
                  // 创建群
                  if (MoreContants.AddList.size() < 200) {
                      isSelect_Image.setVisibility(View.VISIBLE);
                      if (mFriendLists.get(arg2).isselect.equals("yes")) {
                          isSelect_Image.setImageResource(R.drawable.icon_notselect);
                          mFriendLists.get(arg2).isselect = "no";
                          MoreContants.AddList.remove(listID.indexOf(mFriendLists.get(arg2).oud_userid));
                          listNAME.remove(listID.indexOf(mFriendLists.get(arg2).oud_userid));
                          image_list.remove(listID.indexOf(mFriendLists.get(arg2).oud_userid));
                          setGrid();
                          listID.remove(listID.indexOf(mFriendLists.get(arg2).oud_userid));
                          if (MoreContants.AddList.size() > 4)
                              read_gallery_hualang.setToScreen(MoreContants.AddList.size() / 4);
                          else
                              read_gallery_hualang.setToScreen(0);
                      } else if (mFriendLists.get(arg2).oud_userid.toString().equals(MoreContants.USERID)) {
                          Toast.makeText(SelectCommunicationActivity.this, "聊天对象不能是自己", 1000).show();
                      } else {
                          isSelect_Image.setImageResource(R.drawable.icon_select);
                          mFriendLists.get(arg2).isselect = "yes";
                          AdderList add = new AdderList();
                          add.id = mFriendLists.get(arg2).oud_userid;
                          add.userid = mFriendLists.get(arg2).oud_name;
                          add.url = mFriendLists.get(arg2).userlogo_url;
                          MoreContants.AddList.add(add);
                          listID.add(mFriendLists.get(arg2).oud_userid);
                          listNAME.add(mFriendLists.get(arg2).oud_name);
                          addData();
                          if (MoreContants.AddList.size() > 4)
                              read_gallery_hualang.setToScreen(MoreContants.AddList.size() / 4);
                      }
                  } else {
                      Toast.makeText(SelectCommunicationActivity.this, "聊天成员已超过上限，只能邀请200人", 1000).show();
                  }
              }
          }
        });

        // 组织结构！！！！！！！！！！！！！！！！！
        commun_organization_list = (ListView) findViewById(R.id.message_commun_organization_list);

        // Click on an organization row. Only rows without children are selected, using the same
        // three ACTIVITY_STATE modes as the contact list. After that, every tap also runs the
        // collapse/expand code at the end of this handler.
        commun_organization_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
              if (!mPdfOutlinesCount.get(arg2).isMhasChild()) {
                  // Organization rows use the tag prefix "addListenerposition", without the digit
                  // the other lists add.
                  final ImageView isSelect_Image = (ImageView) commun_organization_list.findViewWithTag("addListenerposition" + arg2 + "isselect");

                  if (MoreContants.ACTIVITY_STATE.equals("TalkInfoViewActivity")) {
                      // 邀请成员
                      isSelect_Image.setVisibility(View.VISIBLE);
                      // Organization members are identified by getOrgan_uid(), which holds the
                      // member's user id.
                      if (MoreContants.talk_index.indexOf(mPdfOutlinesCount.get(arg2).getOrgan_uid()) >= 0) {
                          Toast.makeText(SelectCommunicationActivity.this, "用户已在该群，不能重复邀请", 1000).show();
                      } else if (mPdfOutlinesCount.get(arg2).getisselect().equals("yes")) {
                          isSelect_Image.setImageResource(R.drawable.icon_notselect);
                          mPdfOutlinesCount.get(arg2).setisselect("no");
                          MoreContants.AddList.remove(listID.indexOf(mPdfOutlinesCount.get(arg2).getOrgan_uid()));
                          listNAME.remove(listID.indexOf(mPdfOutlinesCount.get(arg2).getOrgan_uid()));
                          image_list.remove(listID.indexOf(mPdfOutlinesCount.get(arg2).getOrgan_uid()));
                          setGrid();
                          listID.remove(listID.indexOf(mPdfOutlinesCount.get(arg2).getOrgan_uid()));
                          if (MoreContants.AddList.size() > 4)
                              read_gallery_hualang.setToScreen(MoreContants.AddList.size() / 4);
                          else
                              read_gallery_hualang.setToScreen(0);
                      } else {
                          boolean isContact = false;
                          // 只比较第一个群成员
                          if (MoreContants.talkinfo_list.size() > 0
                                  && mPdfOutlinesCount.get(arg2).getId().toString().equals(MoreContants.talkinfo_list.get(0).ogr_userid)) {
                              Toast.makeText(SelectCommunicationActivity.this, "该好友已在群中", 1000).show();
                              isContact = true;
                          }
                          if (!isContact) {
                              isSelect_Image.setImageResource(R.drawable.icon_select);
                              mPdfOutlinesCount.get(arg2).setisselect("yes");
                              AdderList add = new AdderList();
                              add.id = mPdfOutlinesCount.get(arg2).getOrgan_uid();
                              add.userid = mPdfOutlinesCount.get(arg2).getOrgan_name();//组织名称
                              add.url = mPdfOutlinesCount.get(arg2).getImgURL();
                              MoreContants.AddList.add(add);
                              listID.add(mPdfOutlinesCount.get(arg2).getOrgan_uid());
                              listNAME.add(mPdfOutlinesCount.get(arg2).getOrgan_name());
                              addData();
                              if (MoreContants.AddList.size() > 4)
                                  read_gallery_hualang.setToScreen(MoreContants.AddList.size() / 4);
                          }
                      }
                  } else if (MoreContants.ACTIVITY_STATE.equals("TalkInfoActivity")) {
                      // 个人详情
                      isSelect_Image.setVisibility(View.GONE);
                      MoreContants.RECOMMED_FRIEND_INFO = "";
                      MoreContants.RECOMMED_FRIEND_INFO = mPdfOutlinesCount.get(arg2).getOrgan_uid() + "&"
                              + mPdfOutlinesCount.get(arg2).getOrgan_name() + "&" + mPdfOutlinesCount.get(arg2).getImgURL();
                      Intent intent = new Intent();
                      intent.setClass(SelectCommunicationActivity.this, UserAboutActivity.class);
                      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                      startActivity(intent);
                  } else {
                      isSelect_Image.setVisibility(View.VISIBLE);
                      System.out.println("mPdfOutlinesCount.get(arg2).getisselect()   " + mPdfOutlinesCount.get(arg2).getisselect());
                      // Create mode for organization members: a second tap deselects, the user's
                      // own id is refused, and otherwise the member is appended to all selection
                      // lists.
                      if (mPdfOutlinesCount.get(arg2).getisselect().equals("yes")) {
                          isSelect_Image.setImageResource(R.drawable.icon_notselect);
                          mPdfOutlinesCount.get(arg2).setisselect("no");
                          MoreContants.AddList.remove(listID.indexOf(mPdfOutlinesCount.get(arg2).getOrgan_uid()));
                          listNAME.remove(listID.indexOf(mPdfOutlinesCount.get(arg2).getOrgan_uid()));
                          image_list.remove(listID.indexOf(mPdfOutlinesCount.get(arg2).getOrgan_uid()));
                          setGrid();
                          listID.remove(listID.indexOf(mPdfOutlinesCount.get(arg2).getOrgan_uid()));
                          if (MoreContants.AddList.size() > 4)
                              read_gallery_hualang.setToScreen(MoreContants.AddList.size() / 4);
                          else
                              read_gallery_hualang.setToScreen(0);
                      } else if (mPdfOutlinesCount.get(arg2).getOrgan_uid().toString().equals(MoreContants.USERID)) {
                          Toast.makeText(SelectCommunicationActivity.this, "聊天对象不能是自己", 1000).show();
                      } else {
                          isSelect_Image.setImageResource(R.drawable.icon_select);
                          System.out.println("yesyesyesyesyesyesyesyes");
                          mPdfOutlinesCount.get(arg2).setisselect("yes");
                          AdderList add = new AdderList();
                          add.id = mPdfOutlinesCount.get(arg2).getOrgan_uid();
                          add.userid = mPdfOutlinesCount.get(arg2).getOrgan_name();//组织名称
                          add.url = mPdfOutlinesCount.get(arg2).getImgURL();
                          MoreContants.AddList.add(add);
                          listID.add(mPdfOutlinesCount.get(arg2).getOrgan_uid());
                          listNAME.add(mPdfOutlinesCount.get(arg2).getOrgan_name());
                          addData();
                          if (MoreContants.AddList.size() > 4)
                              read_gallery_hualang.setToScreen(MoreContants.AddList.size() / 4);
                      }
                  }
              }
              // Collapse: the rows after the tapped one that have a deeper level are its visible
              // descendants. They are collected until the first row at the same or a shallower
              // level. For example, if index 2 has level 0 and indexes 3, 4 and 5 have levels 1, 2
              // and 0, then rows 3 and 4 are removed and the loop stops at 5. The return keeps the
              // expand step below from running in the same tap.
              if (mPdfOutlinesCount.get(arg2).isExpanded()) {
                  mPdfOutlinesCount.get(arg2).setExpanded(false);
                  PDFOutlineElement element = mPdfOutlinesCount.get(arg2);
                  ArrayList<PDFOutlineElement> temp = new ArrayList<PDFOutlineElement>();
                  int level = element.getLevel();
                  for (int i = arg2 + 1; i < mPdfOutlinesCount.size(); i++) {
                      if (level < mPdfOutlinesCount.get(i).getLevel()) {
                          temp.add(mPdfOutlinesCount.get(i));
                      } else {
                          break;
                      }
                  }
                  mPdfOutlinesCount.removeAll(temp);
                  mPdUpdata();
                  // Notified here directly, in addition to the refresh inside mPdUpdata.
                  comOrganAdpate.notifyDataSetChanged();
                  return;
              }
              // Expand: the direct children of the tapped row are taken from the full list
              // mPdfOutlines. Each gets the parent's level plus one, is marked collapsed, and is
              // inserted right after the row, keeping their order in mPdfOutlines; j counts the
              // offset. For example, three children of the row at index 1 land at indexes 2, 3 and
              // 4. Grandchildren appear only when a child is expanded in turn.
              if (mPdfOutlinesCount.get(arg2).isMhasChild()) {
                  mPdfOutlinesCount.get(arg2).setExpanded(true);
                  int level = mPdfOutlinesCount.get(arg2).getLevel();
                  level++;
                  int j = 1;
                  for (PDFOutlineElement element : mPdfOutlines) {
                      if (element.getParent() == mPdfOutlinesCount.get(arg2).getId()) {
                          element.setLevel(level);
                          element.setExpanded(false);
                          mPdfOutlinesCount.add(arg2 + j, element);
                          j++;
                      }
                  }
                  mPdUpdata();
              }
          }
        });
        // 查询
        // 选择联系人！！！！！！！！！！！
        comm_search_listview = (ListView) findViewById(R.id.message_comm_search_listview);

        // Click on a search result. The position indexes sFriendLists, and the icon tag uses the
        // prefix "addListener2position". The branches mirror the contact list, but the invite
        // branch here only checks the chat member list before adding.
        comm_search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
              final ImageView isSelect_Image = (ImageView) comm_search_listview
                      .findViewWithTag("addListener2position" + arg2 + "isselect");
              if (MoreContants.ACTIVITY_STATE.equals("TalkInfoViewActivity")) {
                  // 邀请成员
                  isSelect_Image.setVisibility(View.VISIBLE);
                  if (sFriendLists.get(arg2).isselect.equals("yes")) {
                      isSelect_Image.setImageResource(R.drawable.icon_notselect);
                      sFriendLists.get(arg2).isselect = "no";
                      MoreContants.AddList.remove(listID.indexOf(sFriendLists.get(arg2).oud_userid));
                      listNAME.remove(listID.indexOf(sFriendLists.get(arg2).oud_userid));
                      image_list.remove(listID.indexOf(sFriendLists.get(arg2).oud_userid));
                      setGrid();
                      listID.remove(listID.indexOf(sFriendLists.get(arg2).oud_userid));
                      if (MoreContants.AddList.size() > 4)
                          read_gallery_hualang.setToScreen(MoreContants.AddList.size() / 4);
                      else
                          read_gallery_hualang.setToScreen(0);
                  } else {
                      boolean isContact = false;
                      // The scan has no break, so every matching entry in talkinfo_list is checked
                      // and each one sets isContact.
                      for (int i = 0; i < MoreContants.talkinfo_list.size(); i++) {
                          if (sFriendLists.get(arg2).oud_userid.toString().equals(MoreContants.talkinfo_list.get(i).ogr_userid)) {
                              Toast.makeText(SelectCommunicationActivity.this, "该好友已在群中", 1000).show();
                              isContact = true;
                          }
                      }
                      if (!isContact) {
                          isSelect_Image.setImageResource(R.drawable.icon_select);
                          sFriendLists.get(arg2).isselect = "yes";
                          AdderList add = new AdderList();
                          add.id = sFriendLists.get(arg2).oud_userid;
                          add.userid = sFriendLists.get(arg2).oud_name;
                          add.url = sFriendLists.get(arg2).userlogo_url;
                          MoreContants.AddList.add(add);
                          listID.add(sFriendLists.get(arg2).oud_userid);
                          listNAME.add(sFriendLists.get(arg2).oud_name);
                          addData();
                          if (MoreContants.AddList.size() > 4)
                              read_gallery_hualang.setToScreen(MoreContants.AddList.size() / 4);
                      }
                  }
              } else if (MoreContants.ACTIVITY_STATE.equals("TalkInfoActivity")) {
                  // 个人详情
                  isSelect_Image.setVisibility(View.GONE);
                  MoreContants.RECOMMED_FRIEND_INFO = "";
                  MoreContants.RECOMMED_FRIEND_INFO = sFriendLists.get(arg2).oud_userid + "&"
                          + sFriendLists.get(arg2).oud_name + "&" + sFriendLists.get(arg2).userlogo_url;
                  Intent intent = new Intent();
                  intent.setClass(SelectCommunicationActivity.this, UserAboutActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  startActivity(intent);
              } else {
                  // 创建群
                  isSelect_Image.setVisibility(View.VISIBLE);
                  // Create mode from search: the same toggle, self check and append as on the
                  // contact list, writing to the search result's own isselect flag.
                  if (sFriendLists.get(arg2).isselect.equals("yes")) {
                      isSelect_Image.setImageResource(R.drawable.icon_notselect);
                      sFriendLists.get(arg2).isselect = "no";
                      MoreContants.AddList.remove(listID.indexOf(sFriendLists.get(arg2).oud_userid));
                      listNAME.remove(listID.indexOf(sFriendLists.get(arg2).oud_userid));
                      image_list.remove(listID.indexOf(sFriendLists.get(arg2).oud_userid));
                      setGrid();
                      listID.remove(listID.indexOf(sFriendLists.get(arg2).oud_userid));
                      if (MoreContants.AddList.size() > 4)
                          read_gallery_hualang.setToScreen(MoreContants.AddList.size() / 4);
                      else
                          read_gallery_hualang.setToScreen(0);
                  } else if (sFriendLists.get(arg2).oud_userid.toString().equals(MoreContants.USERID)) {
                      Toast.makeText(SelectCommunicationActivity.this, "聊天对象不能是自己", 1000).show();
                  } else {
                      isSelect_Image.setImageResource(R.drawable.icon_select);
                      sFriendLists.get(arg2).isselect = "yes";
                      AdderList add = new AdderList();
                      add.id = sFriendLists.get(arg2).oud_userid;
                      add.userid = sFriendLists.get(arg2).oud_name;
                      add.url = sFriendLists.get(arg2).userlogo_url;
                      MoreContants.AddList.add(add);
                      listID.add(sFriendLists.get(arg2).oud_userid);
                      listNAME.add(sFriendLists.get(arg2).oud_name);
                      addData();
                      if (MoreContants.AddList.size() > 4)
                          read_gallery_hualang.setToScreen(MoreContants.AddList.size() / 4);
                  }
              }
          }
        });
        // 查询
        search_list_line = (LinearLayout) findViewById(R.id.message_search_list_line);
        // 个人 选项条件
        commun_my_line = (LinearLayout) findViewById(R.id.message_commun_my_line);
        // 组织 选项条件
        commun_organization_line = (LinearLayout) findViewById(R.id.message_commun_organization_line);
        // 群、（新的朋友、通讯录） 按钮布局修改
        commun_show_group_line = (RelativeLayout) findViewById(R.id.message_commun_show_group_line);
        commun_show_contact_line = (LinearLayout) findViewById(R.id.message_commun_show_contact_line);
        // 组织 按钮布局修改
        commun_organization_have_line = (LinearLayout) findViewById(R.id.message_commun_organization_have_line);
        // 最近联系人
        commun_new_person_line = (LinearLayout) findViewById(R.id.commun_new_person_line);
        commun_new_person_icon = (ImageView) findViewById(R.id.commun_new_person_icon);
        commun_new_person_list = (ListView) findViewById(R.id.commun_new_person_list);
        mPdfOutlinesPerson = new ArrayList<PDFOutlineElement>();
        comPersonAdpate = new SelComPersonAdpate(this, mPdfOutlinesPerson);
        commun_new_person_list.setAdapter(comPersonAdpate);
        getNewSendPerson();

        // Hides the group entry in detail mode; the comparison is made with == on the string
        // references.
        if (MoreContants.ACTIVITY_STATE == "TalkInfoActivity") {
            commun_show_group_line.setVisibility(View.GONE);
        } else {
            commun_show_group_line.setVisibility(View.VISIBLE);
        }
        // 个人、组织 RadioGroup
        rg_line = (LinearLayout) findViewById(R.id.message_rg_communication);
        // 查询整体 Layout
        search_line = (LinearLayout) findViewById(R.id.message_search_line);
        // 查询EditText
        edit_search = (EditText) findViewById(R.id.message_edit_search);
        // Live search. Every edit converts the text with PinyinUtils.getPingYin and passes that
        // converted form to UtilTools. TYPE chooses between the friend list and the organization
        // list as the source. Both paths reuse sFriendLists, so the search adapter picks up the
        // new results.
        edit_search.addTextChangedListener(new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
              String pinying = PinyinUtils.getPingYin(s.toString());
              if (TYPE == 1) {
                  // An empty text, as when the whole text is deleted, switches back to the full
                  // list instead of searching.
                  if (s.length() == 0) {
                      commun_my_line.setVisibility(View.VISIBLE);
                      search_list_line.setVisibility(View.GONE);
                  } else {
                      // Cleared first because initialData only appends; without this, rows from
                      // earlier keystrokes would pile up.
                      commun_search_list.clear();
                      commun_my_line.setVisibility(View.GONE);
                      search_list_line.setVisibility(View.VISIBLE);
                      sFriendLists.clear();// 搜索列表的 adapter 持有这个列表, 只换内容
                      sFriendLists.addAll(UtilTools.getSearchFriend(mFriendLists, pinying));
                      initialData();
                  }
              } else {
                  // Organization tab: the same show/hide switch, with the organization layout in
                  // place of the personal one.
                  if (s.length() == 0) {
                      commun_organization_line.setVisibility(View.VISIBLE);
                      search_list_line.setVisibility(View.GONE);
                  } else {
                      commun_search_list.clear();
                      commun_organization_line.setVisibility(View.GONE);
                      search_list_line.setVisibility(View.VISIBLE);
                      sFriendLists.clear();// 搜索列表的 adapter 持有这个列表, 只换内容
                      sFriendLists.addAll(UtilTools.getSearchOrganFriend(mPdfOutlines, pinying));
                      initialData();
                  }
              }

          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void afterTextChanged(Editable s) {
          }

        });

        // 联系人数量显示
        commun_contact_tv = (TextView) findViewById(R.id.message_commun_contact_tv);
        // 联系人数显示
        commun_contact_num_tv = (TextView) findViewById(R.id.message_commun_contact_num_tv);
        // 组织名称 查询后显示
        commun_organ_title_tv = (TextView) findViewById(R.id.message_commun_organ_title_tv);
        // 个人、组织 radiobutton
        rb_person_commun = (RadioButton) findViewById(R.id.message_rb_person_commun);
        rb_organ_commun = (RadioButton) findViewById(R.id.message_rb_organ_commun);
        commun_organ_creat_btn = (Button) findViewById(R.id.message_commun_organ_creat_btn);
        commun_organ_search_btn = (Button) findViewById(R.id.message_commun_organ_search_btn);

        // Tapping the organization title toggles between the collapsed view (top-level
        // departments) and the whole tree. In the whole-tree branch, rows with children are added
        // as new element objects built from every getter of the original, while leaf rows are
        // added as the same objects held in mPdfOutlines. The flag is only set inside the loop, so
        // an empty mPdfOutlines leaves the view empty and the flag false.
        commun_organ_title_tv.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
              mPdfOutlinesCount.clear();
              if (isCloseOrExpand) {
                  // Marks every top-level department as collapsed, so the next tap on one of them
                  // goes through the expand branch of the click handler.
                  for (PDFOutlineElement closeElement : colsePdfOutlines) {
                      closeElement.setExpanded(false);
                  }
                  mPdfOutlinesCount.addAll(colsePdfOutlines);
                  isCloseOrExpand = false;
              } else {
                  for (int i = 0; i < mPdfOutlines.size(); i++) {
                      if (mPdfOutlines.get(i).isMhasChild()) {
                          PDFOutlineElement element = new PDFOutlineElement(mPdfOutlines
                                  .get(i).getId(), mPdfOutlines.get(i).getOutlineTitle(),
                                  mPdfOutlines.get(i).getOrgan_ocfd_id(), mPdfOutlines
                                  .get(i).getOrgan_ocfd_pid(), mPdfOutlines.get(i)
                                  .getOrgan_ocfa_name(), mPdfOutlines.get(i)
                                  .getOrgan_ocfd_piname(), mPdfOutlines.get(i)
                                  .getOrgan_ocfa_userid(), mPdfOutlines.get(i)
                                  .getIsChild(), mPdfOutlines.get(i).getMhasParent(),
                                  true, mPdfOutlines.get(i).getParent(), mPdfOutlines
                                  .get(i).getLevel(), true, mPdfOutlines.get(i)
                                  .getOrgan_url(), mPdfOutlines.get(i).getOrgan_phone(),
                                  mPdfOutlines.get(i).getOrgan_name(), mPdfOutlines
                                  .get(i).getOrgan_mood(), mPdfOutlines.get(i)
                                  .getOrgan_uid(), mPdfOutlines.get(i).getState(),
                                  mPdfOutlines.get(i).getIsselect());
                          mPdfOutlinesCount.add(element);
                      } else
                          mPdfOutlinesCount.add(mPdfOutlines.get(i));
                      isCloseOrExpand = true;
                  }
              }
              // Rebuilds the organization map rows from the new visible list.
              mPdUpdata();
          }
        });

        // Both entries are routed to onClick; only the group line has a case there.
        commun_show_group_line.setOnClickListener(this);
        commun_show_contact_line.setOnClickListener(this);
        // 个人、组织 RadioGroup响应
        rb_person_commun.setOnCheckedChangeListener(this);
        rb_organ_commun.setOnCheckedChangeListener(this);
        commun_organ_creat_btn.setOnClickListener(this);
        commun_organ_search_btn.setOnClickListener(this);
        commun_new_person_line.setOnClickListener(this);
        // 添加
        btn_submit.setOnClickListener(this);
        // 删除好友 长按
        commun_contact_listview.setOnItemLongClickListener(this);
        // Runs before initSimpleAdpter creates comSearchAdpate, so the adapter call inside
        // initialData is skipped here.
        initialData();
        // 个人联系人
        initSimpleAdpter();
    }

    /**
     * 个人联系人数据
     */
    private void initialData() {

        // Builds one map row per search result and appends it to commun_search_list, which the
        // caller has already cleared. The status strings "0" and "1" get the offline icon and any
        // other value the online icon. Each result's logo address is copied into its image URL
        // field on the way.
        for (int i = 0; i < sFriendLists.size(); i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            sFriendLists.get(i).setImgURL(sFriendLists.get(i).userlogo_url);
            item.put(IDoc.IMG, null);
            if (sFriendLists.get(i).ous_status.equals("0") || sFriendLists.get(i).ous_status.equals("1")) {
                item.put("state", R.drawable.icon_notonline);
            } else {
                item.put("state", R.drawable.icon_online);
            }
            item.put("title", sFriendLists.get(i).oud_name);
            item.put("phone", sFriendLists.get(i).oui_mobile);
            item.put("msg", sFriendLists.get(i).oud_usersign);
            commun_search_list.add(item);
        }
        if (comSearchAdpate != null) {

            comSearchAdpate.notifyDataSetChanged();
        }

    }

    /**
     * 最近联系人信息
     */
    private void getNewSendPerson() {
        // Recent contacts are requested asynchronously. doPostExecute receives the response text,
        // and a null value is simply ignored, so the list keeps its current contents.
        HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
          @Override
          protected void doPostExecute(String value) {
              if (value != null) {
                  // 处理返回JSON
                  System.out.println("最近联系人：" + value);
                  jsonsNewPersonData(value);
              }
          }
        };
        try {
            // If building the request throws, the exception is printed and execute is never
            // reached, so no request is sent.
            String sessionid = UtilTools.getSessionid(this, LoginActivity.user.uid);
            int userid = LoginActivity.user.uid;

            String eid = UtilTools.getEid(this);
            String api = IDoc.MOBCHAT_COMM_ORGAN_NEW_PERSON;

            // The request body is one "Form:" string of key:value pairs joined by ";". For
            // example: "Form:global_sessionid:S;global_userid:U;global_ip:E;global_api:A". The
            // same layout is used by every request in this class.
            StringBuilder sBuilder = new StringBuilder().append("Form:").append("global_sessionid:").append(sessionid).append(";").append(
                    "global_userid:").append(userid).append(";").append(
                    "global_ip:").append(eid).append(";").append(
                    "global_api:").append(api);
            // The task receives the host URL, the form string and the character set, in that
            // order.
            asynTask.execute(new String[]{IDoc.HOSTURL, sBuilder.toString(), "UTF-8"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Json解析
     *
     * @param json
     */
    private void jsonsNewPersonData(String json) {
        try {
            // Expected response: element 0 is a header whose "cmd" must be positive, and element 1
            // is an object whose "array" lists the persons. The list is only cleared once cmd is
            // positive, so a rejected response keeps the previous entries.
            JSONArray array = new JSONArray(json);
            JSONObject jsonObject = (JSONObject) array.get(0);
            int cmd = jsonObject.getInt("cmd");
            if (cmd > 0) {
                mPdfOutlinesPerson.clear();
                JSONArray json1 = ((JSONObject) array.get(1)).getJSONArray("array");
                for (int i = 0; i < json1.length(); i++) {
                    JSONObject person = json1.getJSONObject(i);
                    PDFOutlineElement ele = new PDFOutlineElement();
                    // The numeric oti_uid is stored as its decimal string, e.g. 42 becomes "42",
                    // so it compares the same way as the other string ids.
                    ele.setOrgan_uid(new StringBuilder("").append(person.getInt("oti_uid")).toString());
                    ele.setOrgan_name(person.getString("oti_username"));
                    ele.setOrgan_mood("");
                    ele.setOrgan_url(person.getString("user_logo"));
                    ele.setisselect("no");
                    mPdfOutlinesPerson.add(ele);
                }
                comPersonAdpate.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 初始化adpter 个人通讯录
    private void initSimpleAdpter() {
        // Both adapters keep references to mFriendLists and sFriendLists. That is why these lists
        // are only cleared and refilled in place elsewhere and never reassigned; a new list would
        // not be seen by the adapters.
        comContactAdpate = new SelComContactAdpate(this, mFriendLists);
        commun_contact_listview.setAdapter(comContactAdpate);
        comSearchAdpate = new SelComSearchAdpate(this, sFriendLists);
        comm_search_listview.setAdapter(comSearchAdpate);
    }

    // 更新数据 组织结构
    private void mPdUpdata() {

        // Rebuilds the organization map rows from the visible list mPdfOutlinesCount, one row per
        // element in display order. Each element's organization URL is also copied into its image
        // URL field. State "0" or "1" gives the offline icon, any other value the online icon, and
        // "num" is the same fixed text for every row.
        commun_organ_list.clear();
        for (int i = 0; i < mPdfOutlinesCount.size(); i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            mPdfOutlinesCount.get(i).setImgURL(mPdfOutlinesCount.get(i).getOrgan_url());
            item.put(IDoc.IMG, mPdfOutlinesCount.get(i).getOrgan_url());
            if (mPdfOutlinesCount.get(i).getState().equals("0") || mPdfOutlinesCount.get(i).getState().equals("1")) {
                item.put("state", R.drawable.icon_notonline);
            } else {
                item.put("state", R.drawable.icon_online);
            }
            item.put("title", mPdfOutlinesCount.get(i).getOrgan_name());
            item.put("phone", mPdfOutlinesCount.get(i).getOrgan_phone());
            item.put("msg", mPdfOutlinesCount.get(i).getOrgan_mood());
            item.put("name", mPdfOutlinesCount.get(i).getOutlineTitle());
            item.put("num", "(10/22)");
            commun_organ_list.add(item);
        }
        // When the visible list is empty, the adapter is not notified here.
        if (mPdfOutlinesCount.size() > 0) {
            comOrganAdpate.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {
            // Same view as button_save; opens the add-friend screen.
            case R.id.btn_submit:// 添加好友
                intent = new Intent();
                intent.setClass(this, CommunAddFriendActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_back:
                finish();
                break;
            // Shows or hides the recent-contacts list and swaps the arrow icon;
            // isPersonCloseOrExpand remembers which state is on screen.
            case R.id.commun_new_person_line:
                if (!isPersonCloseOrExpand) {
                    commun_new_person_list.setVisibility(View.VISIBLE);
                    commun_new_person_icon.setBackgroundResource(R.drawable.icon_atop);
                    isPersonCloseOrExpand = true;
                } else {
                    commun_new_person_list.setVisibility(View.GONE);
                    commun_new_person_icon.setBackgroundResource(R.drawable.icon_ar);
                    isPersonCloseOrExpand = false;
                }
                break;
            case R.id.creat_myletter_btn:// 添加
                // Disabled straight away so repeated taps cannot start a second request chain.
                // Each return or failure path below that should allow a retry enables it again.
                creat_myletter_btn.setEnabled(false);
                String str_id = "";
                String str_name = "";

                if (MoreContants.ACTIVITY_STATE.equals("TalkInfoViewActivity")) {
                    // A one-to-one chat cannot simply take new members. Instead, a new room is
                    // created for the other person plus the picks, and that person's id and name
                    // are put at index 0. For example, other person "7" and picks "3" and "9" give
                    // str_id "7,3,9".
                    if (MoreContants.talkinfo_list != null && MoreContants.talkinfo_list.size() == 1) {// 单聊
                        String id = MoreContants.talkinfo_list.get(0).ogr_userid;
                        String name = MoreContants.talkinfo_list.get(0).oud_name;
                        if (!listID.contains(id)) {// already added by an earlier tap whose request failed
                            listID.add(0, id);
                            listNAME.add(0, name);
                        }
                        // Joins the ids and names with commas, without a trailing comma: ["3","9"]
                        // becomes "3,9".
                        for (int i = 0; i < listID.size(); i++) {
                            str_id += listID.get(i);
                            str_name += listNAME.get(i);
                            if (i != listID.size() - 1) {
                                str_id += ",";
                                str_name += ",";
                            }
                        }
                        getHoursID(str_id, str_name);
                    } else {// 多聊直接邀请
                        for (int i = 0; i < listID.size(); i++) {
                            str_id += listID.get(i);
                            str_name += listNAME.get(i);
                            if (i != listID.size() - 1) {
                                str_id += ",";
                                str_name += ",";
                            }
                        }
                        try {
                            if (str_id.equals("")) {
                                finish();
                            } else {
                                getAddUser(MoreContants.TALK_ID, str_id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            creat_myletter_btn.setEnabled(true);
                        }
                    }
                } else {

                    for (int i = 0; i < listID.size(); i++) {
                        str_id += listID.get(i);
                        str_name += listNAME.get(i);
                        if (i != listID.size() - 1) {
                            str_id += ",";
                            str_name += ",";
                        }
                    }
                    // An empty selection counts as nothing chosen.
                    if (listID.size() < 1) {
                        Toast.makeText(this, "请选择聊天对象", 1000).show();
                        creat_myletter_btn.setEnabled(true);// 可再选
                        return;
                    }
                    // With more than one pick, the joined names are sent as the room's code. A
                    // single pick sends an empty code, e.g. ids "3" and code "".
                    if (listID.size() > 1) {
                        getHoursID(str_id, str_name);
                    } else {
                        getHoursID(str_id, "");
                    }
                }
                break;
            // Opens the group picker. onRestart closes this screen when MoreContants.SELECTGROUP
            // is set on return.
            case R.id.message_commun_show_group_line:// 群
                intent = new Intent();
                intent.setClass(this, SelectGroupActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 个人、组织 RadioGroup切换响应！！！！！！！！！！！！！！！！！
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // The personal tab shows the friend list and hides both the organization list and any
            // open search results.
            case R.id.message_rb_person_commun:
                if (isChecked) {
                    rg_line.setBackgroundResource(R.drawable.tab_blog1);
                    TYPE = 1;
                    commun_my_line.setVisibility(View.VISIBLE);
                    commun_organization_line.setVisibility(View.GONE);
                    search_list_line.setVisibility(View.GONE);
                }
                break;
            case R.id.message_rb_organ_commun:
                if (isChecked) {
                    rg_line.setBackgroundResource(R.drawable.tab_blog2);
                    // The organization tab resets the id counter and attaches a new adapter to
                    // mPdfOutlinesCount. It then reads the organization file, whose parser clears
                    // and refills that same list in place. The file is parsed again each time this
                    // tab is chosen.
                    TYPE = 2;
                    my_id = 0;
                    System.out.println("mPdfOutlinesCount " + mPdfOutlinesCount);
                    comOrganAdpate = new SelComOrganAdpate(this, mPdfOutlinesCount);

                    commun_organization_list.setAdapter(comOrganAdpate);
                    // 获取组织信息
                    commun_my_line.setVisibility(View.GONE);
                    commun_organization_line.setVisibility(View.VISIBLE);
                    readNowotkData(3);
                    search_list_line.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * read json data
     */
    private void readNowotkData(int type) {
        // Each case reads a per-user file named prefix + USERID + ".txt" from
        // FileUtils.fileRootTxt, e.g. "friend" plus "12" gives "friend12.txt". Type 1 feeds the
        // friend parser and type 3 the organization parser; any other value does nothing.
        switch (type) {
            case 1:
                String json = FileUtils.readTxtFile("friend" + MoreContants.USERID + ".txt", FileUtils.fileRootTxt);
                jsonFriendData(json);
                break;
            case 2:
                FileUtils.readTxtFile("group" + MoreContants.USERID + ".txt", FileUtils.fileRootTxt);
                break;
            case 3:
                String json3 = FileUtils.readTxtFile("order" + MoreContants.USERID + ".txt", FileUtils.fileRootTxt);
                jsonsOrganData(json3);
                break;
        }
    }

    /**
     * 个人通讯录 TOP 字符显示 移动到相同首字符item
     */
    public int alphaIndexer(String s) {
        // Returns the index of the first friend whose mPy starts with s, relying on the list being
        // sorted. For example, with mPy values "A", "B", "C" and s = "B", the result is 1. When
        // nothing matches, the result is 0, the same as a match at the first row.
        int position = 0;
        for (int i = 0; i < mFriendLists.size(); i++) {
            if (mFriendLists.get(i).mPy.startsWith(s)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 本地获取 个人信息 json & 解析
     */
    private void jsonFriendData(String json) {
        try {
            // Expected data: element 0 is a header with cmd equal to 1, and element 1 holds
            // "FriendListCount" and the "FriendListData" array. Friends are appended without
            // clearing first, which matches the single call from onCreate.
            JSONArray array = new JSONArray(json);
            JSONObject object = (JSONObject) array.get(0);
            int cmd = object.getInt("cmd");
            if (cmd == 1) {

                JSONObject json2 = (JSONObject) array.get(1);
                // The count arrives as a string. If it is missing or not a number, the shown count
                // falls back to 0 instead of stopping the parse.
                try {
                    friend_num = Integer.valueOf(json2.getString("FriendListCount"));
                } catch (Exception ex) {
                    friend_num = 0;
                }
                commun_contact_num_tv.setText("(" + friend_num + ")");
                JSONArray json1 = json2.getJSONArray("FriendListData");
                for (int i = 0; i < json1.length(); i++) {
                    JSONObject friend = (JSONObject) json1.get(i);
                    FriendList friendItem = new FriendList();
                    friendItem.oud_userid = friend.getString("oud_userid");
                    friendItem.oud_name = friend.getString("oud_name");
                    // An empty name gets "#" as its initial and an empty pinyin string, so it
                    // still has values to sort and search on.
                    if (!friendItem.oud_name.equals("")) {
                        friendItem.mPy = PinyinUtils.getAlpha(friend.getString("oud_name"));
                        friendItem.pingying_s = PinyinUtils.getPingYin(friend.getString("oud_name"));
                    } else {
                        friendItem.mPy = "#";
                        friendItem.pingying_s = "";
                    }

                    friendItem.ous_status = friend.getString("ous_status");
                    friendItem.oud_usersign = friend.getString("oud_usersign");
                    friendItem.userlogo_url = friend.getString("userlogo_url");
                    friendItem.oui_mobile = friend.getString("oui_mobile");
                    friendItem.isselect = "no";
                    mFriendLists.add(friendItem);
                }
                // Collections.sort uses FriendList's natural ordering. The map rows are built
                // after the sort, so each row index matches the index in mFriendLists that the
                // click handlers use.
                if (mFriendLists.size() > 1)
                    Collections.sort(mFriendLists);
                for (int i = 0; i < mFriendLists.size(); i++) {
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    mFriendLists.get(i).setImgURL(mFriendLists.get(i).userlogo_url);
                    item.put(IDoc.IMG, null);
                    if (mFriendLists.get(i).ous_status.equals("0") || mFriendLists.get(i).ous_status.equals("1")) {
                        item.put("state", R.drawable.icon_notonline);
                    } else {
                        item.put("state", R.drawable.icon_online);
                    }
                    item.put("title", mFriendLists.get(i).oud_name);
                    item.put("phone", mFriendLists.get(i).oui_mobile);
                    item.put("msg", mFriendLists.get(i).oud_usersign);
                    commun_contact_list.add(item);
                }

                if (mFriendLists.size() > 0) {

                    comContactAdpate.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with BaseActivity.addActivity in onCreate.
        super.onDestroy();
        BaseActivity.popActivity();
    }

    @Override
    protected void onRestart() {
        // When SELECTGROUP is set, this screen closes as soon as it comes back into view. The flag
        // is cleared first so that it does not also close the next screen that checks it.
        super.onRestart();
        // 群界面返回后 关闭通讯录界面！！！！！！！！！！！！！！！
        if (MoreContants.SELECTGROUP) {
            MoreContants.SELECTGROUP = false;
            finish();
        }
    }

    // 删除好友 长按
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the personal contact list is handled; the position is the friend's index in
        // mFriendLists and "1" selects friend deletion.
        switch (parent.getId()) {
            case R.id.message_commun_contact_listview:
                dialogDelete(mFriendLists.get(position).oud_userid, position, "1");
                break;
            default:
                break;
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * Built on this screen, which is started on its own, so getParent() is null here. The request
     * tasks below still pass getParent().
     */
    private void dialogDelete(final String id, final int postion,
                              final String type1) {
        // 添加Dialog组件
        new AlertDialog.Builder(this)
                .setTitle("删除")
                .setMessage("你确定删除该条记录信息")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                  // Cancel does nothing; the dialog just closes.
                  public void onClick(DialogInterface dialog, int whichButton) {
                  }// 响应事件
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Confirm sends the delete request; an exception while building it is printed and
                // nothing else happens.
                try {
                    deleteData(id, postion, type1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();// 显示
    }

    /**
     * 删除好友
     *
     * @throws Exception
     */
    private void deleteData(final String id, final int postion, final String type1) throws Exception {
        // Response handling: a negative cmd shows the server's "desc" text, a positive cmd removes
        // the row, and 0 changes nothing. The row removed is the position captured at the long
        // press, so it assumes the list has not been reordered while the request was running.
        HttpRequestAsynTask asynTask = new HttpRequestAsynTask(getParent()) {
          @Override
          protected void doPostExecute(String value) {
              if (value != null) {
                  // 处理返回JSON
                  try {
                      JSONArray array = new JSONArray(value);
                      JSONObject jsonObject = (JSONObject) array.get(0);
                      int cmd = jsonObject.getInt("cmd");
                      if (cmd < 0) {
                          Toast.makeText(SelectCommunicationActivity.this, jsonObject.getString("desc"), 0).show();
                      } else if (cmd > 0) {
                          if (type1.equals("1")) {
                              mFriendLists.remove(postion);
                              comContactAdpate.notifyDataSetChanged();
                              // Keeps the shown friend count in step with the removal, e.g. "(12)"
                              // becomes "(11)".
                              friend_num = friend_num - 1;
                              commun_contact_num_tv.setText("(" + friend_num + ")");
                          } else if (type1.equals("2")) {
                              mFriendLists.remove(postion);
                              comContactAdpate.notifyDataSetChanged();
                              group_num = group_num - 1;
                          }
                      }
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
              }
          }
        };
        StringBuilder sBuffer = new StringBuilder().append("Form:").append("global_sessionid:").append(
                UtilTools.getSessionid(this, LoginActivity.user.uid)).append(";").append("global_userid:").append(LoginActivity.user.uid)
                .append(";").append("global_ip:").append(UtilTools.getEid(this)).append(";").append(
                "global_api:").append(IDoc.MOBCHAT_COMM_F_GROUP);

        // Type "1" sends the friend id as orf_fromuid and type "2" sends a chat id as ocu_chatid.
        // The type itself is always appended, e.g. "...;orf_fromuid:42;type:1".
        if (type1.equals("1")) {
            sBuffer.append(";").append("orf_fromuid:").append(id);
        } else if (type1.equals("2")) {
            sBuffer.append(";").append("ocu_chatid:").append(id);
        }

        sBuffer.append(";").append("type:").append(type1);
        asynTask.execute(new String[]{IDoc.HOSTURL, sBuffer.toString(), "UTF-8"});

    }

    /**
     * 获取组织信息 json & 解析
     */
    private void jsonsOrganData(String json) {
        try {
            // Expected data: element 0 is a header with a positive cmd, element 1 holds "parent"
            // and "oci_code", and element 2 is the array of top-level departments. All four tree
            // lists are cleared before any are refilled, so a reload never mixes old and new
            // nodes.
            JSONArray array = new JSONArray(json);
            JSONObject header = (JSONObject) array.get(0);
            boolean ischild = false;
            int cmd = header.getInt("cmd");
            if (cmd > 0) {
                mPdfOutlinesCount.clear();
                mPdfOutlines.clear();
                commun_organ_list.clear();
                colsePdfOutlines.clear();
                JSONObject json1 = (JSONObject) array.get(1);
                int parent = json1.getInt("parent");
                // parent 1 means there is an organization tree to show; parent 0 hides the
                // organization header line and adds no nodes.
                if (parent == 1) {
                    commun_organ_title_tv.setText(json1.getString("oci_code"));

                    JSONArray departments = (JSONArray) array.get(2);
                    for (int i = 0; i < departments.length(); i++) {
                        if (departments.getJSONObject(i).getJSONArray("desc").length() < 1 || departments.getJSONObject(i).getJSONArray("member").length() < 1) {
                            ischild = false;
                        }
                        // Top-level departments get level 0 and the title "code (online/total)".
                        // For example, code "Sales" with statususer 3 and usercount 10 becomes
                        // "Sales (3/10)".
                        PDFOutlineElement pe = new PDFOutlineElement("" + (my_id++),
                                departments.getJSONObject(i).getString("ocfd_code")
                                        + " (" + departments.getJSONObject(i).getInt("statususer") + "/" + departments.getJSONObject(i).getInt("usercount") + ")",
                                departments.getJSONObject(i).getString("ocfd_id"),
                                departments.getJSONObject(i).getString("ocfd_pid"),
                                departments.getJSONObject(i).getString("ocfa_name"),
                                departments.getJSONObject(i).getString("ocfd_piname"),
                                departments.getJSONObject(i).getString("ocfa_userid"), ischild,
                                false, true, "00", 0, false, "11", "", "", "", "0", "1", "no");
                        // Top departments go into the visible, full and collapsed lists. Their
                        // members and sub-departments are added only to the full list by the
                        // recursive call, and appear on screen only when expanded.
                        mPdfOutlinesCount.add(pe);
                        mPdfOutlines.add(pe);
                        colsePdfOutlines.add(pe);
                        json2OrganData(departments.getString(i),pe.getId(),1);
                    }
                } else if (parent == 0) {
                    commun_organization_have_line.setVisibility(View.GONE);
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //群ID获取
    private void getHoursID(String str_id, String str_name) {
        // First step of creating a room. It sends the comma-joined ids as "str" and the names as
        // "code" to the create-talk API. A null response enables the button again so the user can
        // retry.
        HttpRequestAsynTask asynTask = new HttpRequestAsynTask(getParent()) {
          @Override
          protected void doPostExecute(String value) {
              if (value != null) {
                  // 处理返回JSON
                  getHoursData(value);
              } else {
                  creat_myletter_btn.setEnabled(true);
              }
          }
        };

        StringBuilder sBuffer = null;

        try {
            sBuffer = new StringBuilder().append("Form:").append(
                    "global_sessionid:").append(
                    UtilTools.getSessionid(this, LoginActivity.user.uid)).append(";").append(
                    "global_userid:").append(LoginActivity.user.uid).append(";").append("global_ip:").append(
                    UtilTools.getEid(this)).append(";").append("global_api:").append(IDoc.MOBCHAT_MESSAGE_CREAT_TALK)
                    .append(";").append("str:").append(str_id).append(";")
                    .append("code:").append(str_name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request starts only after sBuffer has been built in the try block above.
        asynTask.execute(new String[]{IDoc.HOSTURL, sBuffer.toString(), "UTF-8"});
    }

    //群ID数据解析
    private void getHoursData(String json) {
        try {
            JSONArray array = new JSONArray(json);
            JSONObject header = (JSONObject) array.get(0);
            int cmd = header.getInt("cmd");
            // A positive cmd stores the returned "gid" and "type" in MoreContants and starts the
            // second step with them. Any other cmd, or a parse error, shows the failure toast and
            // enables the button again.
            if (cmd > 0) {
                JSONObject json1 = (JSONObject) array.get(1);
                MoreContants.CREATTALK_ID = json1.getString("gid");
                MoreContants.TALK_TYPE = json1.getString("type");
                getHoursTalkID(MoreContants.CREATTALK_ID, MoreContants.TALK_TYPE);
            } else {
                Toast.makeText(SelectCommunicationActivity.this, "房间创建失败", 1000).show();
                creat_myletter_btn.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SelectCommunicationActivity.this, "房间创建失败", 1000).show();
            creat_myletter_btn.setEnabled(true);
        }
    }

    //聊天室ID获取
    private void getHoursTalkID(String gid, String type) {
        // Second step: asks the talk-room API for a room using the gid and type from the first
        // step. A null response enables the button again.
        HttpRequestAsynTask asynTask = new HttpRequestAsynTask(getParent()) {
          @Override
          protected void doPostExecute(String value) {
              if (value != null) {
                  // 处理返回JSON
                  getHoursTalkData(value);
              } else {
                  creat_myletter_btn.setEnabled(true);
              }
          }
        };

        StringBuilder sBuffer = null;

        try {
            sBuffer = new StringBuilder().append("Form:").append(
                    "global_sessionid:").append(
                    UtilTools.getSessionid(this, LoginActivity.user.uid)).append(";").append(
                    "global_userid:").append(LoginActivity.user.uid).append(";").append("global_ip:").append(
                    UtilTools.getEid(this)).append(";").append("global_api:").append(IDoc.MOBCHAT_MESSAGE_CREAT_TALK_ROOM)
                    .append(";").append("gid:").append(gid).append(";")
                    .append("type:").append(type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        asynTask.execute(new String[]{IDoc.HOSTURL, sBuffer.toString(), "UTF-8"});
    }

    //聊天室ID解析
    private void getHoursTalkData(String json) {
        try {
            JSONArray array = new JSONArray(json);
            JSONObject header = (JSONObject) array.get(0);
            int cmd = header.getInt("cmd");
            // On success, the shared talk id, owner and room name are set, the room is saved
            // locally, and the chat screen opens. The room name is the first three picked names at
            // most, joined by commas: A, B, C, D gives "A,B,C", and a single pick "A" gives "A".
            if (cmd > 0) {
                JSONObject json1 = (JSONObject) array.get(1);
                MoreContants.TALK_ID = json1.getString("id");
                MoreContants.CHATUSER_ID = MoreContants.USERID;
                MoreContants.TALK_ROOM_NAME = "";
                int temp = Math.min(listNAME.size(), 3);
                for (int h = 0; h < temp; h++) {
                    MoreContants.TALK_ROOM_NAME += listNAME.get(h);
                    if (h != temp - 1) {
                        MoreContants.TALK_ROOM_NAME += ",";
                    }
                }
                // Saved before navigating, so the local room record exists when the chat screen
                // opens.
                createRoomToDB();
                // In invite mode, the chat detail and chat screens that are still open are closed
                // through their static pointers, so only the new chat screen remains.
                if (MoreContants.ACTIVITY_STATE.equals("TalkInfoViewActivity")) {
                    if (TalkInfoViewActivity.activity != null) {
                        TalkInfoViewActivity.activity.finish();
                    }
                    if (TalkInfoActivity.activity != null) {
                        TalkInfoActivity.activity.finish();
                    }
                }
                Intent intent = new Intent();
                intent.setClass(SelectCommunicationActivity.this, TalkInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("roomId", MoreContants.TALK_ID);
                intent.putExtra("roomName", MoreContants.TALK_ROOM_NAME);
                intent.putExtra("roomType", "");
                startActivity(intent);
                // Closes this picker once the new chat screen has been started.
                SelectCommunicationActivity.this.finish();
            } else {
                Toast.makeText(SelectCommunicationActivity.this, "房间创建失败", 1000).show();
                creat_myletter_btn.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SelectCommunicationActivity.this, "房间创建失败", 1000).show();
            creat_myletter_btn.setEnabled(true);
        }
    }

    /**
     * Stores the new room in the local database through ORMLite. If a row with the same ocb_id
     * already exists, its primary id is copied over, so createOrUpdate replaces that row instead
     * of adding a second one; otherwise createIfNotExists inserts it. Failures are only printed,
     * and the caller goes on to open the chat either way.
     */
    private void createRoomToDB() {
        try {
            MessageHome msgHome = new MessageHome(MoreContants.TALK_ID, MoreContants.TALK_TYPE, MoreContants.CREATTALK_ID,
                    System.currentTimeMillis() / 1000L, "", "", "", "", "", "", "", "", "", MoreContants.TALK_ROOM_NAME, "", "", "");
            // The time was taken in whole seconds and is stored in milliseconds. For example,
            // 1234567 ms becomes 1234 s and is then stored as 1234000.
            msgHome.setOcb_time(msgHome.getOcb_time() * 1000L);
            MyLetterDBHelper msgHelper = new MyLetterDBHelper(CrashApplication.getApplication());
            Dao<MessageHome, String> msgHomeDao = msgHelper.getMsgHomeDao();
            QueryBuilder<MessageHome, String> qb = msgHomeDao.queryBuilder();
            Where<MessageHome, String> where = qb.where();
            where.eq("ocb_id", msgHome.getOcb_id());
            List<MessageHome> msgH = msgHomeDao.query(qb.prepare());
            if (msgH.size() > 0) {
                msgHome.setId(msgH.get(0).getId());
                msgHomeDao.createOrUpdate(msgHome);
            } else {
                msgHomeDao.createIfNotExists(msgHome);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //递归组织架构数据解析
    private void json2OrganData(String json,String pcode,int lev) {
        // Recursively adds one department's members and sub-departments to mPdfOutlines, with
        // parent id pcode and level lev. Members come before sub-departments, and each
        // sub-department is followed by its own subtree. For example, department "0" with two
        // members gives ids "1" and "2" (parent "0", level 1); a sub-department then gets "3", and
        // its members get parent "3" and level 2. Any parse error is silently dropped, which skips
        // the rest of that department's entries.
        try {
            JSONObject objt = new JSONObject(json);
            if (!objt.isNull("member")) {
                JSONArray members = objt.getJSONArray("member");
                for (int i = 0; i < members.length(); i++) {
                    JSONObject member = (JSONObject) members.get(i);
                    PDFOutlineElement pe = new PDFOutlineElement("" + (my_id++),
                            "", "", "", "", "",
                            "", false, true, false, pcode, lev, false,
                            member.getString("oui_logo"),
                            member.getString("oui_mobile"),
                            member.getString("oud_name"),
                            member.getString("oud_positionid"),
                            member.getString("oud_userid"),
                            member.getString("ous_status"), "no");
                    mPdfOutlines.add(pe);
                }
            }
            if (!objt.isNull("desc")) {
                JSONArray departments = objt.getJSONArray("desc");
                boolean ischild = true;
                for (int i = 0; i < departments.length(); i++) {
                    if (departments.getJSONObject(i).getJSONArray("desc").length() < 1
                            || departments.getJSONObject(i).getJSONArray("member").length() < 1) {
                        ischild = false;
                    }
                    PDFOutlineElement pe = new PDFOutlineElement("" + (my_id++),
                            departments.getJSONObject(i).getString("ocfd_code")
                                    + " (" + departments.getJSONObject(i).getInt("statususer") + "/" + departments.getJSONObject(i).getInt("usercount") + ")",
                            departments.getJSONObject(i).getString("ocfd_id"),
                            departments.getJSONObject(i).getString("ocfd_pid"),
                            departments.getJSONObject(i).getString("ocfa_name"),
                            departments.getJSONObject(i).getString("ocfd_piname"),
                            departments.getJSONObject(i).getString("ocfa_userid"), ischild,
                            true, true, pcode, lev, false, "11", "", "", "", "0", "1", "no");
                    mPdfOutlines.add(pe);
                    // Recurses on the sub-department's serialized JSON, one level deeper, with its
                    // own generated id as the parent.
                    json2OrganData(departments.getString(i),pe.getId(),lev+1);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
    }

    private void addData() {
        // Rebuilds image_list from AddList: one cell per pick (logo, name and id), plus a final
        // cell with an empty title and id. For example, 2 picks give 3 cells on one page.
        // image_list is replaced by a new list object, which setGrid picks up because it makes new
        // adapters over it.
        try {
            if (MoreContants.AddList.size() > 0) {
                image_list.clear();
                image_list = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < MoreContants.AddList.size() + 1; i++) {
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    if (i < MoreContants.AddList.size()) {
                        MoreContants.AddList.get(i).setImgURL(MoreContants.AddList.get(i).url);
                        item.put(IDoc.IMG, MoreContants.AddList.get(i).url);
                        item.put("title", MoreContants.AddList.get(i).userid);
                        item.put("ogr_userid", MoreContants.AddList.get(i).id);
                    } else {
                        if (i == MoreContants.AddList.size()) {
                            Integer.parseInt(R.drawable.class.getDeclaredField(
                                    "avatar_bottom_not").get(null).toString());
                        }
                        item.put("title", "");
                        item.put("ogr_userid", "");
                    }
                    image_list.add(item);
                }
            } else {
                // With no picks, the strip holds one empty map.
                HashMap<String, Object> item = new HashMap<String, Object>();
                Integer.parseInt(R.drawable.class.getDeclaredField("avatar_bottom_not").get(
                        null).toString());
                image_list.add(item);
            }
            setGrid();

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void setGrid() {
        // Replaces all strip pages with one GridView per group of four cells, handing each new
        // ScrollLayoutAdpate the page index. For example, 9 cells give ceil(2.25) = 3 pages, with
        // indexes 0, 1 and 2. An empty image_list gets a single one-column grid.
        if (image_list != null) {
            if (image_list.size() > 0) {
                PageCount = ((int) Math.ceil(image_list.size() / PAGE_SIZE));
                if (gridView != null) {
                    read_gallery_hualang.removeAllViews();
                }

                if (PageCount > 0) {
                    for (int i = 0; i < PageCount; i++) {
                        gridView = new GridView(this);
                        scrollAdpate = new ScrollLayoutAdpate(SelectCommunicationActivity.this, image_list, i, 4);
                        gridView.setAdapter(scrollAdpate);
                        gridView.setGravity(Gravity.CENTER_VERTICAL);
                        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                        gridView.setNumColumns(4);
                        gridView.setHorizontalSpacing(5);
                        gridView.setVerticalSpacing(5);
                        gridView.setPadding(
                                (int) getResources().getDimension(R.dimen.message_conctact_scroll_20padding),
                                (int) getResources().getDimension(R.dimen.message_conctact_scroll_20padding),
                                (int) getResources().getDimension(R.dimen.message_conctact_scroll_20padding),
                                (int) getResources().getDimension(R.dimen.message_conctact_scroll_20padding));
                        read_gallery_hualang.addView(gridView);
                    }
                } else {
                    gridView = new GridView(this);
                    scrollAdpate = new ScrollLayoutAdpate(this, image_list, 0, 4);
                    gridView.setAdapter(scrollAdpate);
                    gridView.setNumColumns(4);
                    gridView.setHorizontalSpacing(2);
                    gridView.setVerticalSpacing(5);
                    gridView.setPadding(10, 10, 10, 10);
                    read_gallery_hualang.addView(gridView);
                }
            } else {
                gridView = new GridView(this);
                scrollAdpate = new ScrollLayoutAdpate(this, image_list, 0, 1);
                gridView.setAdapter(scrollAdpate);
                gridView.setNumColumns(1);
                gridView.setHorizontalSpacing(2);
                gridView.setVerticalSpacing(5);
                gridView.setPadding(10, 10, 10, 10);
                read_gallery_hualang.addView(gridView);
            }
        }
    }

    /**
     * add group user
     *
     * @throws Exception
     */
    private void getAddUser(String chatId, String suid) throws Exception {
        // Adds the comma-joined user ids to chat chatId through the add-group-user API. A null
        // response enables the button again. The session is looked up with USERID parsed as an
        // int, so a non-numeric id throws here, and the caller's catch handles it.
        HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
          @Override
          protected void doPostExecute(String value) {
              if (value != null) {
                  getData(value);
              } else {
                  creat_myletter_btn.setEnabled(true);
              }
          }
        };

        String sessionid = UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID));
        String userid = MoreContants.USERID;

        String eid = UtilTools.getEid(this);
        String api = IDoc.MOBCHAT_EDIT_ADD_GROUP_USER;

        StringBuilder sBuilder = new StringBuilder().append("Form:").append("global_sessionid:").append(sessionid).append(";").append(
                "global_userid:").append(userid).append(";").append(
                "global_ip:").append(eid).append(";").append("global_api:").append(api).append(";").append("chatid:").append(chatId).append(";").append("suid:").append(suid);

        asynTask.execute(new String[]{IDoc.HOSTURL, sBuilder.toString(), "UTF-8"});
    }

    /**
     * json & parser
     */
    private void getData(String json) {
        try {
            // cmd below 0 means failure: a toast, and the button is enabled again. cmd equal to 1
            // takes the returned chat id, opens the chat screen and closes this one. Any other cmd
            // value leaves the screen as it is.
            JSONArray array = new JSONArray(json);
            JSONObject object = (JSONObject) array.get(0);
            int cmd = object.getInt("cmd");
            if (cmd < 0) {
                Toast.makeText(SelectCommunicationActivity.this, "添加失败", 2000).show();
                creat_myletter_btn.setEnabled(true);
            } else if (cmd == 1) {
                Toast.makeText(SelectCommunicationActivity.this, "添加成功", 2000).show();
                object = (JSONObject) array.get(1);
                MoreContants.TALK_ID = object.getString("id");
                Intent intent = new Intent();
                intent.setClass(this, TalkInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        } catch (JSONException e) {
            Toast.makeText(SelectCommunicationActivity.this, "添加失败", 2000).show();
            creat_myletter_btn.setEnabled(true);
            e.printStackTrace();
        }
    }

    @Override
    public void updateData(Activity ac) {
        // Nothing is refreshed for this activity; the type check has no body.
        if (ac instanceof SelectCommunicationActivity) {
        }
    }

}
