/*
 * Shows the organisation as a collapsible tree of departments and members, with a pinyin search
 * over the members. At start-up the activity finds its views and builds both adapters. It then
 * reads a cached JSON text file named after MoreContants.USERID and parses it into two lists of
 * outline elements: one holds every node, the other holds the rows currently visible. mPdUpdata
 * turns the visible list into row maps for the organisation adapter, so a row's position indexes
 * both lists. Clicking a department inserts or removes rows; clicking a member or a search hit
 * opens the messaging screen with that user's id.
 */
package com.mobile.netcoc.mobchat.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.communication.CommunFriendMessageActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarBaseActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter1;
import com.mobile.netcoc.mobchat.common.bean.FriendList;
import com.mobile.netcoc.mobchat.common.bean.SendPDFOutlineElement;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.Loader;
import com.mobile.netcoc.mobchat.common.util.PageProcess1;
import com.mobile.netcoc.mobchat.common.util.PinyinUtils;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for its own adapters, avatar loads and both lists, so the callbacks below
 * work directly on the shared fields.
 */
public class OrganInfoActivity extends CalendarBaseActivity implements View.OnClickListener, com.mobile.netcoc.mobchat.adapter.MySimpleAdapter.AdapterListener,
        com.mobile.netcoc.mobchat.adapter.MySimpleAdapter1.AdapterListener1, WebImageView.ImageListener, AdapterView.OnItemClickListener
        , ISendUpdateBroadcast
{
    private Button calend_person_btn;
    private ListView commun_organization_list,comm_search_listview;
    private View view;
    private ArrayList<Map<String, Object>> commun_organ_list;
    private ArrayList<Map<String, Object>> commun_search_list;
    private LinearLayout commun_organization_line ,search_list_line,search_line;
    private MySimpleAdapter simleAdpter_organ;
    private MySimpleAdapter1 simleAdpter_search;
    private EditText edit_search;
    /**
     * Running counter that gives each parsed node a unique string id such as "0" or "1". Parent
     * links are matched against these ids. Top-level departments use "00" as their parent, and
     * ""+int never produces that value.
     */
    private int my_id = 0;
    public static HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
    /**
     * Rows currently shown, in display order. Position i here matches row i of commun_organ_list,
     * and addListener and onItemClick both rely on that match.
     */
    public ArrayList<SendPDFOutlineElement> mPdfOutlinesCount = new ArrayList<SendPDFOutlineElement>();// 用来存储要显示的文档缓存
    private TextView commun_organ_title_tv;
    /** 用来存储要显示的所以文档缓存 */
    public ArrayList<SendPDFOutlineElement> mPdfOutlines = new ArrayList<SendPDFOutlineElement>();
    /**
     * Latest search result. Row i of commun_search_list is built from element i, so a search click
     * uses its position to index this list.
     */
    private ArrayList<FriendList>  sFriendLists=new ArrayList<FriendList>();
    /**
     * Holds the live instance. onDestroy clears it only while it still points to itself, so
     * destroying an older instance cannot wipe a newer instance's reference.
     */
    public static OrganInfoActivity activity ;
    @Override
    protected void initView()
    {
        super.initView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before initFindView, because most of the views are looked up inside this
        // inflated view.
        view = inflateLaout(R.layout.calendar_send_person);
        activity = this;
        BaseActivity.addActivity(this, this);
        Utility.setTitle(mActivity, "通讯录");
        initFindView();
        // The adapters must exist before mPdUpdata notifies them and before the search watcher can
        // fire.
        initSimpleAdpter();
        // Parsing fills both outline lists, but only the top-level departments are visible at
        // first; mPdUpdata then turns them into rows.
        String in = FileUtils.readTxtFile("order"+MoreContants.USERID+".txt", FileUtils.fileRootTxt);
        jsonsOrganData(in);
        mPdUpdata();
    }

    private void initFindView() {
        View gallry_layout = findViewById(R.id.gallry_layout);
        gallry_layout.setVisibility(View.GONE);
        RelativeLayout submit_line2 = (RelativeLayout) findViewById(R.id.submit_line2);
        submit_line2.setVisibility(View.GONE);
        commun_organ_list = new ArrayList<Map<String, Object>>();
        commun_search_list = new ArrayList<Map<String, Object>>();
        calend_person_btn = (Button) findViewById(R.id.calend_person_btn);
        commun_organization_list = (ListView)view. findViewById(R.id.commun_organization_list);
        comm_search_listview = (ListView)view.findViewById(R.id.comm_search_listview);//搜索的list
        search_list_line = (LinearLayout) view.findViewById(R.id.search_list_line);//搜索结果的布局
        search_line = (LinearLayout) view .findViewById(R.id.search_line);//搜索的整个布局
        commun_organization_line = (LinearLayout) view.findViewById(R.id.commun_organization_line);// 通讯录的显示的view
        edit_search = (EditText) view.findViewById(R.id.edit_search);// 搜索的显示的view
        commun_organ_title_tv = (TextView) view.findViewById(R.id.commun_organ_title_tv);
        commun_organization_list.setOnItemClickListener(this);
        comm_search_listview.setOnItemClickListener(this);
        calend_person_btn.setOnClickListener(this);
        // 添加编辑监听时间
        edit_search.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String searchcontent = s.toString();
                String pintying = PinyinUtils.getPingYin(searchcontent);
                // An empty field switches back to the organisation tree. Any other edit runs the
                // search again on the pinyin form of the whole text.
                if (s.length() == 0)
                {
                    commun_organization_line.setVisibility(View.VISIBLE);
                    search_list_line.setVisibility(View.GONE);
                    simleAdpter_organ.notifyDataSetChanged();
                }
                else
                {
                    // Cleared first so that results from the previous keystroke do not pile up
                    // under the new ones.
                    commun_search_list.clear();
                    commun_organization_line.setVisibility(View.GONE);
                    search_list_line.setVisibility(View.VISIBLE);
                    // Searches the full node list rather than the visible rows.
                    sFriendLists=(ArrayList<FriendList>)UtilTools.getSearchSendOrganFriend(mPdfOutlines,pintying);
                    initialData();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }
    private void initialData()
    {
        for (int i = 0; i < sFriendLists.size(); i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            sFriendLists.get(i).setImgURL(sFriendLists.get(i).userlogo_url);
            item.put(IDoc.IMG, null);
            // A status of "0" or "1" gives the online icon; any other value gives the offline
            // icon.
            if (sFriendLists.get(i).ous_status.equals("0")  || sFriendLists.get(i).ous_status.equals("1") ) {
                item.put("state", R.drawable.icon_online);
            } else {
                item.put("state", R.drawable.icon_notonline);
            }
            item.put("title", sFriendLists.get(i).oud_name);
            item.put("phone", sFriendLists.get(i).oui_mobile);
            item.put("msg", sFriendLists.get(i).oud_usersign);
            commun_search_list.add(item);
        }
        // The adapter is always refreshed. A new PageProcess1 scroll listener is set only when
        // there is at least one match. Each search replaces the listener set by the previous one.
        simleAdpter_search.notifyDataSetChanged();
        if(sFriendLists.size()>0)
        {
            Loader loader = new Loader(this);
            PageProcess1 pageProcess= new PageProcess1(this, commun_search_list,sFriendLists,simleAdpter_search,loader);
            comm_search_listview.setOnScrollListener(pageProcess);
        }
    }


    /**
     * Each key in a row map is bound to the view at the same index in the id array; for example,
     * "title" goes to the item's t_tv text view. Organisation rows add "name" for the department
     * title. Both adapters receive this activity as their row listener.
     */
    private void initSimpleAdpter()
    {

        simleAdpter_search = new MySimpleAdapter1(this, commun_search_list, R.layout.
                communication_search_item, new String[]{IDoc.IMG,
                "state", "title", "phone", "msg"}, new int[]{
                R.id.commun_contact_item_image, R.id.commun_contactstate_item_image,
                R.id.commun_contact_item_t_tv, R.id.commun_contact_item_p_tv,
                R.id.commun_contact_item_m_tv}, this);
        comm_search_listview.setAdapter(simleAdpter_search);

        simleAdpter_organ = new MySimpleAdapter(this, commun_organ_list, R.layout.communication_organ_item, new String[]{IDoc.IMG,
                "state", "title", "phone", "msg", "name"}, new int[]{
                R.id.commun_organ_item_image, R.id.commun_organstate_item_image,
                R.id.commun_organ_item_t_tv, R.id.commun_organ_item_p_tv,
                R.id.commun_organ_item_m_tv, R.id.commun_organ_item_name_tv}, this);
        commun_organization_list.setAdapter(simleAdpter_organ);

    }
    /**
     * Rebuilds every row map from mPdfOutlinesCount in order, so it must run after each change to
     * that list, or positions would stop matching. The same "0"/"1" state rule picks the online
     * icon.
     */
    private void mPdUpdata() {
        {
            commun_organ_list.clear();
            System.out.println(mPdfOutlines.size());
            for(int i=0;i<mPdfOutlinesCount.size();i++){

                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put(IDoc.IMG, null);
                if (mPdfOutlinesCount.get(i).getState().equals("0") || mPdfOutlinesCount.get(i).getState().equals("1"))
                {
                    item.put("state", R.drawable.icon_online);
                } else
                {
                    item.put("state", R.drawable.icon_notonline);
                }
                item.put("title", mPdfOutlinesCount.get(i).getOrgan_name());
                item.put("phone", "");
                item.put("msg", mPdfOutlinesCount.get(i).getOrgan_mood());
                item.put("name", mPdfOutlinesCount.get(i).getOutlineTitle());
                item.put("num","(10/22)");
                commun_organ_list.add(item);
            }
            // When no rows are visible, the adapter is not notified here.
            if(mPdfOutlinesCount.size()>0)
            {//刷新适配
                simleAdpter_organ.notifyDataSetChanged();
            }

        }
    }


    @Override
    public void addListener1(int id, View convertView, Object... params)
    {
    }

    /**
     * The organisation adapter calls this for each row, and id is used as an index into
     * mPdfOutlinesCount. A department row shows the parent layout, indented by (level + 1) * 20
     * pixels (level 2 gives 60). Its arrow is icon_ar when collapsed and icon_atop when expanded.
     * A member row shows the child layout with the same indent and starts loading its avatar.
     */
    @Override
    public void addListener(int id, View convertView, Object... params)
    {
        LinearLayout commun_organ_parent_line = (LinearLayout) convertView.findViewById(R.id.commun_organ_parent_line);
        LinearLayout commun_organ_child_line = (LinearLayout) convertView.findViewById(R.id.commun_organ_child_line);
        ImageView commun_organ_item_tag_tv = (ImageView) convertView.findViewById(R.id.commun_organ_item_tag_tv);
        TextView commun_organ_item_name_tv = (TextView) convertView.findViewById(R.id.commun_organ_item_name_tv);
        WebImageView commun_organ_item_image = (WebImageView) convertView.findViewById(R.id.commun_organ_item_image);

        int level = mPdfOutlinesCount.get(id).getLevel();
        if (mPdfOutlinesCount.get(id).isMhasChild() && !mPdfOutlinesCount.get(id).isExpanded())
        {
            commun_organ_child_line.setVisibility(View.GONE);
            commun_organ_parent_line.setVisibility(View.VISIBLE);
            commun_organ_item_name_tv.setPadding((level + 1) * 20,
                    commun_organ_item_name_tv.getPaddingTop(), 0,
                    commun_organ_item_name_tv.getPaddingBottom());
            commun_organ_item_name_tv.setText(mPdfOutlinesCount.get(id).getOutlineTitle());
            commun_organ_item_tag_tv.setBackgroundResource(R.drawable.icon_ar);
        } else if (mPdfOutlinesCount.get(id).isMhasChild() && mPdfOutlinesCount.get(id).isExpanded())
        {
            commun_organ_child_line.setVisibility(View.GONE);
            commun_organ_parent_line.setVisibility(View.VISIBLE);
            commun_organ_item_name_tv.setPadding((level + 1) * 20,
                    commun_organ_item_name_tv.getPaddingTop(), 0,
                    commun_organ_item_name_tv.getPaddingBottom());
            commun_organ_item_name_tv.setText(mPdfOutlinesCount.get(id).getOutlineTitle());
            commun_organ_item_tag_tv.setBackgroundResource(R.drawable.icon_atop);

        } else if (!mPdfOutlinesCount.get(id).isMhasChild())
        {
            commun_organ_child_line.setVisibility(View.VISIBLE);
            commun_organ_parent_line.setVisibility(View.GONE);

            commun_organ_child_line.setPadding((level + 1) * 20,
                    commun_organ_item_name_tv.getPaddingTop(), 0,
                    commun_organ_item_name_tv.getPaddingBottom());
            // The avatar arrives later through onImageLoaded.
            commun_organ_item_image.setImageListener(OrganInfoActivity.this);
            commun_organ_item_image.setImageFromURL(
                    mPdfOutlinesCount.get(id).getOrgan_url(), 1);
        }

    }
    /**
     * Expects a JSON array laid out as follows. Element 0 holds "cmd". Element 1 holds "parent"
     * and "oci_code". Element 2 is the array of top-level departments. Nothing is added unless cmd
     * > 0 and parent == 1. Each department gets the label "code (statususer/usercount)"; for
     * example, statususer 3 and usercount 10 give "Sales (3/10)". It also gets parent "00" and
     * level 0.
     */
    private void jsonsOrganData(String organ_data){
        try {
            JSONArray jsonarr = new JSONArray(organ_data);
            JSONObject jControl = (JSONObject) jsonarr.get(0);
            int cmd = jControl.getInt("cmd");
            if(cmd>0){
                JSONObject js = (JSONObject)jsonarr.get(1);
                int parent = js.getInt("parent");
                if(parent==1){
                    commun_organ_title_tv.setText(js.getString("oci_code"));
                    JSONArray js1 = (JSONArray)jsonarr.get(2);
                    for(int i=0;i<js1.length();i++){
                        SendPDFOutlineElement oi = new SendPDFOutlineElement("" + my_id++,
                                js1.getJSONObject(i).getString("ocfd_code")+" ("+js1.getJSONObject(i).getInt("statususer")+"/"+js1.getJSONObject(i).getInt("usercount")+")" , false, true, "00", 0, false,
                                "11", "", "", "", "0", "1", 0);
                        // Descendants are parsed before the department itself is appended, so they
                        // come before it in mPdfOutlines. Expansion matches children by parent id,
                        // so this order does not matter.
                        json2OrganData(js1.getString(i),oi.getId(),1);
                        // Top-level departments go into both lists, so they are visible from the
                        // start.
                        mPdfOutlinesCount.add(oi);
                        mPdfOutlines.add(oi);
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure ends the loop, and the departments already added stay.
            e.printStackTrace();
        }

    }
    // 递归解析部门下的成员和子部门
    private void json2OrganData(String childStr,String parent,int level){
        // Members of this department become nodes built from their oui_logo, oui_mobile, oud_name,
        // oud_positionid, oud_userid and ous_status fields. Sub-departments are built like the top
        // level, with true instead of false as the third argument, and are parsed recursively at
        // level + 1. Only mPdfOutlines receives these nodes, so they stay hidden until their
        // parent is expanded. A failure silently ends this subtree, and nodes already added are
        // kept.
        try {
            JSONObject jsChild = new JSONObject(childStr);
            if(!jsChild.isNull("member")){
                JSONArray member_arr = jsChild.getJSONArray("member");
                for(int i=0;i<member_arr.length();i++){
                    JSONObject js = (JSONObject)member_arr.get(i);
                    SendPDFOutlineElement oi = new SendPDFOutlineElement(""+my_id++,
                            "", true, false, parent, level, false,
                            js.getString("oui_logo"),js.getString("oui_mobile"),
                            js.getString("oud_name"),js.getString("oud_positionid"),js.getString("oud_userid"),
                            js.getString("ous_status"), 0);
                    mPdfOutlines.add(oi);
                }
            }
            // Members are added before sub-departments, so an expanded department lists its people
            // first.
            if(!jsChild.isNull("desc")){
                JSONArray desc_arr = jsChild.getJSONArray("desc");
                for(int j=0;j<desc_arr.length();j++){
                    SendPDFOutlineElement oi = new SendPDFOutlineElement(""+my_id++,
                            desc_arr.getJSONObject(j).getString("ocfd_code")+" ("+desc_arr.getJSONObject(j).getInt("statususer")+"/"+desc_arr.getJSONObject(j).getInt("usercount")+")" ,
                            true, true, parent, level, false,
                            "11","","","", "0", "1", 0);
                    // Added before recursing, so a sub-department comes before its own
                    // descendants.
                    mPdfOutlines.add(oi);
                    json2OrganData(desc_arr.getString(j),oi.getId(),level+1);
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    public void onImageLoaded(WebImageView imageView, Bitmap imageBitmap, String url)
    {
        // A null bitmap falls back to avatar_small.
        if (imageBitmap != null)
        {
            imageView.setImageBitmap(imageBitmap);

        } else
        {
            imageView.setImageResource(R.drawable.avatar_small);
        }
    }

    /**
     * position indexes mPdfOutlinesCount or sFriendLists, depending on which list was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent();
        switch (parent.getId())
        {
            case R.id.commun_organization_list:
                // A member row opens the messaging screen with that user's id and "what" set to
                // "index".
                if (!mPdfOutlinesCount.get(position).isMhasChild())
                {
                    intent.setClass(this, CommunFriendMessageActivity.class);
                    intent.putExtra("u_id", mPdfOutlinesCount.get(position).getOrgan_uid());
                    System.out.println(mPdfOutlinesCount.get(position).getOrgan_name());
                    intent.putExtra("what", "index");
                    startActivity(intent);
                } else
                {
                    if (mPdfOutlinesCount.get(position).isExpanded())
                    {// mPdfOutlinesCount 数据进行折叠
                        // Collapsing removes the run of rows directly after this one that have a
                        // deeper level, which includes rows under expanded sub-departments. For
                        // example, clicking position 2 at level 0, with rows 3 to 5 at level 1 and
                        // row 6 at level 0, removes rows 3 to 5, and the scan stops at row 6.
                        mPdfOutlinesCount.get(position).setExpanded(false);
                        final SendPDFOutlineElement element = mPdfOutlinesCount.get(position);
                        final ArrayList<SendPDFOutlineElement> temp = new ArrayList<SendPDFOutlineElement>();
                        for (int i = position + 1; i < mPdfOutlinesCount.size(); i++)
                        {
                            if (element.getLevel() < mPdfOutlinesCount.get(i).getLevel())
                            {
                                temp.add(mPdfOutlinesCount.get(i));
                            } else
                            {
                                break;
                            }
                        }
                        mPdfOutlinesCount.removeAll(temp);
                        mPdUpdata();
                        simleAdpter_organ.notifyDataSetChanged();
                    } else
                    {// 数据展开
                        // Expanding inserts only direct children, meaning the nodes whose parent
                        // matches this row's id. They go right after the clicked row, in
                        // mPdfOutlines order, at level + 1. Each child is reset to collapsed
                        // because its own descendants are not reinserted. A leftover expanded flag
                        // would show the wrong arrow and make the next click collapse instead of
                        // expand.
                        mPdfOutlinesCount.get(position).setExpanded(true);
                        int level = mPdfOutlinesCount.get(position).getLevel();
                        int addAmount = 1;
                        int j = 1;
                        for (SendPDFOutlineElement i : mPdfOutlines)
                        {
                            if (i.getParent() == mPdfOutlinesCount.get(position).getId())
                            {
                                i.setLevel(level + addAmount);
                                i.setExpanded(false);
                                mPdfOutlinesCount.add(position + j, i);
                                j++;
                            }
                        }
                        // Rebuilding the row maps keeps their positions aligned with the changed
                        // visible list.
                        mPdUpdata();
                        simleAdpter_organ.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.comm_search_listview:
                intent.setClass(this, CommunFriendMessageActivity.class);
                // The search rows were built in sFriendLists order, so the same position picks the
                // clicked user.
                intent.putExtra("u_id", sFriendLists.get(position).oud_userid);
                startActivity(intent);
                break;
        }

    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the BaseActivity.addActivity call in initView.
        BaseActivity.popActivity();
        if (activity == this)
        {
            activity = null;
        }
    }
    @Override
    public void updateData(Activity activity)
    {
        if(activity instanceof OrganInfoActivity){

        }

    }
}
