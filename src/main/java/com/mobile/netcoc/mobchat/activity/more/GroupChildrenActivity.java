/*
 * Organization picker: reads the company's cached organization JSON from a local file, flattens
 * nested departments and members into PDFOutlineElement lists, and shows part of them as an
 * indented list with a select icon per row. jsonsOrganData walks the top-level departments, and
 * json2OrganData recurses into each "member" and "desc" array, giving each node a string id from
 * my_id plus its parent's id and depth. ShowGroup keeps the entries whose isMhasChild() is true in
 * mPdfOutlinesCount, and mPdUpdata turns these into adapter rows. The chosen row or root title is
 * held in select_name and select_id, with its position in MoreContants.GROUPSELECT. Save returns
 * the choice through static MoreContants fields.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.common.bean.PDFOutlineElement;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通讯录组织界面
 *
 * @Description: 通讯录
 */
public class GroupChildrenActivity extends CommunicationBaseActivity implements View.OnClickListener,
        MySimpleAdapter.AdapterListener, ISendUpdateBroadcast {
    private Button btn_submit;
    public static GroupChildrenActivity activity;

    /**
     * Next node id: each parsed department or member takes the current value as its string id and
     * then increments it, so ids run "0", "1", "2" in parse order.
     */
    private int my_id;
    /**
     * The displayed rows; list positions index into this list, so it must stay in step with
     * commun_organ_list.
     */
    private ArrayList<PDFOutlineElement> mPdfOutlinesCount;
    /**
     * Every parsed node in depth-first order: each department comes first, then its members, then
     * its sub-departments, each followed by its own subtree.
     */
    private ArrayList<PDFOutlineElement> mPdfOutlines;
    private ListView comm_children_listview;
    private MySimpleAdapter simleAdpter_organ;
    /**
     * Adapter data built by mPdUpdata; it is cleared and refilled in place because the adapter
     * holds this same list.
     */
    private ArrayList<Map<String, Object>> commun_organ_list;
    private View view;
    private TextView commun_organ_title_tv;
    /**
     * Icons changed by the last row click, kept so that tapping the root title can reset them;
     * they are found by tag, so either may be null when that row is not on screen.
     */
    private ImageView imageView_old, imageView_new;
    private String select_name; // 当前选择的组织名称
    private String select_id; // 当前选择的组织ID
    private RelativeLayout submit_line;
    private ScrollView s1;
    private ImageView children_organstate_isSelect_image;

    @Override
    protected void initView() {
        // super.initView runs first; inflateLaout then supplies the layout through which the list
        // view is looked up.
        super.initView();
        my_id = 0;
        mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
        mPdfOutlines = new ArrayList<PDFOutlineElement>();

        select_name = "";
        select_id = "";
        imageView_new = null;
        imageView_old = null;
        view = inflateLaout(R.layout.you_communication_children_activity);
        activity = this;
        BaseActivity.addActivity(this, this);
        Utility.setTitle(mActivity, "组织架构管理");
        // GROUPSELECT is static, so a row position left from an earlier visit is cleared here.
        MoreContants.GROUPSELECT = -1;
        // Views and the adapter must exist before the data is read, because parsing writes the
        // title text and fills the list rows.
        initFindViewId();
        readNowotkData(1);

    }

    // 读取本地的数据
    private void readNowotkData(int id) {
        switch (id) {
            case 1:

                // The cache name is "order" plus the current USERID, so each user reads a separate
                // file; id 1 is the only case handled.
                String result3 = FileUtils.readTxtFile("order" + MoreContants.USERID + ".txt",
                        FileUtils.fileRootTxt);
                jsonsOrganData(result3);

                break;
            default:
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initFindViewId() {
        commun_organ_list = new ArrayList<Map<String, Object>>();

        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
        submit_line.setVisibility(View.VISIBLE);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setText("保存");

        ImageView submit_image = (ImageView) findViewById(R.id.submit_image);
        submit_image.setVisibility(View.GONE);

        s1 = (ScrollView) findViewById(R.id.s11);

        commun_organ_title_tv = (TextView) findViewById(R.id.commun_organ_title_tv);
        commun_organ_title_tv.setOnClickListener(this);
        children_organstate_isSelect_image = (ImageView) findViewById(R.id.children_organstate_isSelect_image);
        comm_children_listview = (ListView) view
                .findViewById(R.id.comm_children_listview);
        comm_children_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                // Both icon references are cleared and looked up again for this click, so they
                // refer only to rows that are on screen now.
                imageView_new = null;
                imageView_old = null;

                // 点击改变样式
                // 判断是否是第一次点击
                if (MoreContants.GROUPSELECT == -1) {
                    // A GROUPSELECT of -1 means the root title or nothing is selected, so there is
                    // no old row icon to clear.
                    imageView_new = (ImageView) comm_children_listview
                            .findViewWithTag(position);
                    if (imageView_new != null) {
                        imageView_new.setImageResource(R.drawable.icon_select);
                    }

                } else {
                    imageView_new = (ImageView) comm_children_listview
                            .findViewWithTag(position);
                    // The old icon is found by the previous position, which addListener stored as
                    // the tag on that row's icon.
                    imageView_old = (ImageView) comm_children_listview
                            .findViewWithTag(MoreContants.GROUPSELECT);

                    if (imageView_old != null) {
                        imageView_old.setImageResource(R.drawable.icon_notselect);
                    }
                    if (imageView_new != null) {
                        imageView_new.setImageResource(R.drawable.icon_select);
                    }
                }
                // 选中值回传
                children_organstate_isSelect_image
                        .setImageResource(R.drawable.icon_notselect);
                // Stores the row position statically, so addListener draws the right icon when
                // rows are reused and the next click can clear it; the root-title icon was
                // switched off just above.
                MoreContants.GROUPSELECT = position;

                String title = mPdfOutlinesCount.get(position).getOutlineTitle();// 获取组织名称
                // Department titles are built as code plus " (online/total)", so cutting before
                // "(" keeps the code with its trailing space: "Sales (3/10)" gives "Sales ". A
                // title without "(" would make indexOf return -1 and substring throw.
                int index = title.indexOf("(");
                select_name = title.substring(0, index);// 选中的组织名称
                select_id = mPdfOutlinesCount.get(position).getOrgan_ocfd_id();// 选中的组织id

            }
        });

        btn_submit.setOnClickListener(this);
        initSimpleAdpter();

    }

    /*
     * 通讯录
     */
    @SuppressWarnings("deprecation")
    private void initSimpleAdpter() {
        // Binds map keys IMG, "title", "phone", "msg" and "name" to the five item views in the
        // same order; this is passed as the AdapterListener whose addListener sets each row's icon
        // and indent.
        simleAdpter_organ = new MySimpleAdapter(this, commun_organ_list,
                R.layout.you_children_organ_item, new String[]{IDoc.IMG, "title",
                "phone", "msg", "name"}, new int[]{R.id.commun_organ_item_image,
                R.id.commun_organ_item_t_tv, R.id.commun_organ_item_p_tv,
                R.id.commun_organ_item_m_tv, R.id.commun_organ_item_name_tv},
                this);
        comm_children_listview.setAdapter(simleAdpter_organ);
    }

    // 更新view界面
    private void mPdUpdata() {
        // Rebuilds the rows from mPdfOutlinesCount in the same order, so row i matches
        // mPdfOutlinesCount index i, which the click handler depends on.
        commun_organ_list.clear();
        for (int i = 0; i < mPdfOutlinesCount.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(IDoc.IMG, null);
            // "title" receives the organ name and "name" receives the outline title, which for
            // departments is the "code (online/total)" text.
            map.put("title", mPdfOutlinesCount.get(i).getOrgan_name());
            map.put("ocfd_id", mPdfOutlinesCount.get(i).getOrgan_ocfd_id());
            map.put("id", mPdfOutlinesCount.get(i).getOrgan_uid());
            map.put("phone", mPdfOutlinesCount.get(i).getOrgan_phone());
            map.put("msg", mPdfOutlinesCount.get(i).getOrgan_mood());
            map.put("name", mPdfOutlinesCount.get(i).getOutlineTitle());
            map.put("num", "");
            commun_organ_list.add(map);
        }
        // An empty list skips notifyDataSetChanged, so the adapter is not told that the rows were
        // cleared.
        if (mPdfOutlinesCount.size() > 0) {
            simleAdpter_organ.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.btn_back: // 返回键
                GroupChildrenActivity.this.finish();
                break;
            case R.id.commun_organ_title_tv:

                children_organstate_isSelect_image
                        .setImageResource(R.drawable.icon_select);
                if (imageView_new != null) {
                    imageView_new.setImageResource(R.drawable.icon_notselect);
                }

                if (imageView_old != null) {
                    imageView_old.setImageResource(R.drawable.icon_notselect);
                }
                // Tapping the root title selects the whole organization: row icons are reset,
                // GROUPSELECT returns to -1, and select_id becomes "0" with the title text as the
                // name.
                MoreContants.GROUPSELECT = -1;
                select_name = commun_organ_title_tv.getText().toString();
                select_id = "0";
                break;

            case R.id.btn_submit:
                // Save copies the choice into static MoreContants fields; if nothing was picked,
                // both values are the empty strings set in initView.
                MoreContants.ORG_NAME = select_name;
                MoreContants.ORG_ID = select_id;

                // When ACTIVITY_STATE equals "EditGroupDepartmentActivity", the same choice is
                // also copied to UPDEP_ID and UPDEP_NAME.
                if (MoreContants.ACTIVITY_STATE
                        .equals("EditGroupDepartmentActivity")) {
                    MoreContants.UPDEP_ID = MoreContants.ORG_ID;
                    MoreContants.UPDEP_NAME = MoreContants.ORG_NAME;
                }
                GroupChildrenActivity.this.finish();
                break;
            default:
                break;
        }
    }


    /**
     * Called for each row with its position; the local icon variable hides the root-icon field. It
     * tags the icon with the position so clicks can find it, sets its image from GROUPSELECT so
     * reused views show the right state, and indents the name by level.
     */
    @Override
    public void addListener(int position, View convertView, Object... Obj) {
        //组织目录行
        LinearLayout children_organ_parent_line = (LinearLayout) convertView.findViewById(R.id.children_organ_parent_line);

        //是否选中
        ImageView children_organstate_isSelect_image = (ImageView) convertView.findViewById(R.id.children_organstate_isSelect_image);
        children_organstate_isSelect_image.setTag(position);
        children_organstate_isSelect_image.setImageResource(position == MoreContants.GROUPSELECT
                ? R.drawable.icon_select : R.drawable.icon_notselect);

        //组织目录名称
        TextView children_organ_item_name_tv = (TextView) convertView.findViewById(R.id.children_organ_item_name_tv);


        int level = mPdfOutlinesCount.get(position).getLevel();

        //判断是否有子节点及是否展开
        if (mPdfOutlinesCount.get(position).isMhasChild() && !mPdfOutlinesCount.get(position).isExpanded()) {
            children_organ_parent_line.setVisibility(View.VISIBLE);
            // The indent is 18dp times (level + 1), converted to pixels: level 0 gets 18dp and
            // level 2 gets 54dp.
            children_organ_item_name_tv.setPadding(
                    Utility.dp2px(this, 18) * (level + 1),
                    children_organ_item_name_tv.getPaddingTop(), 0,
                    children_organ_item_name_tv.getPaddingBottom());
            children_organ_item_name_tv.setText(mPdfOutlinesCount
                    .get(position).getOutlineTitle());

        } else if (mPdfOutlinesCount.get(position).isMhasChild() && mPdfOutlinesCount.get(position).isExpanded()) {
            // Expanded and collapsed entries are drawn the same way; an entry whose isMhasChild()
            // is false gets no padding or text here.
            children_organ_parent_line.setVisibility(View.VISIBLE);
            children_organ_item_name_tv.setPadding(
                    Utility.dp2px(this, 18) * (level + 1),
                    children_organ_item_name_tv.getPaddingTop(), 0,
                    children_organ_item_name_tv.getPaddingBottom());
            children_organ_item_name_tv.setText(mPdfOutlinesCount
                    .get(position).getOutlineTitle());

        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseActivity.popActivity();
        // Clears the static reference only if it still points at this instance, so a newer
        // instance set in the meantime is kept.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public void updateData(Activity activity) {
        if (activity instanceof GroupChildrenActivity) {

        }
    }

    /*
     * 解析组织机构
     */
    private void jsonsOrganData(String json) {
        // Expected layout: index 0 is a header with "cmd", index 1 a body with "parent" and
        // "oci_code", and index 2 the top-level department array when parent is 1. Any exception,
        // such as unparsable text or a missing key, stops parsing and shows the read-failure
        // toast, leaving the lists as they were at that point.
        JSONArray json_Array;
        try {
            json_Array = new JSONArray(json);
            JSONObject jsonObject;
            jsonObject = (JSONObject) json_Array.get(0);
            int cmd = jsonObject.getInt("cmd");
            // Only a positive cmd is accepted; the same text is then written back to the cache
            // file, and all three lists are emptied before they are rebuilt.
            if (cmd > 0) {
                FileUtils.saveFile("order" + MoreContants.USERID + ".txt", json, FileUtils.fileRootTxt);
                mPdfOutlinesCount.clear();
                mPdfOutlines.clear();
                commun_organ_list.clear();
                boolean isChild = false;
                jsonObject = (JSONObject) json_Array.get(1);
                int parent = jsonObject.getInt("parent");

                // oci_code becomes the root title text, which the title click later uses as the
                // selected name.
                commun_organ_title_tv.setText(jsonObject.getString("oci_code"));

                if (parent == 1) {
                    JSONArray organArray = (JSONArray) json_Array.get(2);
                    for (int i = 0; i < organArray.length(); i++) {
                        // Entries whose ocfd_id is "0" or empty are skipped, along with their
                        // whole subtrees.
                        if (!organArray.getJSONObject(i).getString("ocfd_id")
                                .equals("0")
                                && !organArray.getJSONObject(i).getString("ocfd_id")
                                .equals("")) {
                            if (organArray.getJSONObject(i).getJSONArray("desc")
                                    .length() < 1
                                    || organArray.getJSONObject(i)
                                    .getJSONArray("member").length() < 1) {
                                isChild = false;
                            }
                            PDFOutlineElement outlineElement;

                            // Top-level nodes get parent "00" and level 0; the title joins
                            // ocfd_code with statususer and usercount, so code "Sales" with 3 and
                            // 10 gives "Sales (3/10)".
                            outlineElement = new PDFOutlineElement(my_id++
                                    + "", organArray.getJSONObject(i).getString(
                                    "ocfd_code")
                                    + " ("
                                    + organArray.getJSONObject(i).getInt(
                                    "statususer")
                                    + "/"
                                    + organArray.getJSONObject(i).getInt(
                                    "usercount") + ")",
                                    organArray.getJSONObject(i).getString("ocfd_id"),
                                    organArray.getJSONObject(i).getString("ocfd_pid"),
                                    organArray.getJSONObject(i).getString("ocfa_name"),
                                    organArray.getJSONObject(i).getString(
                                            "ocfd_piname"),
                                    organArray.getJSONObject(i).getString(
                                            "ocfa_userid"), isChild, false,
                                    true, "00", 0, false, "11", "", "", "", "0",
                                    "1", "no");
                            mPdfOutlines.add(outlineElement);
                            // Serializes the entry again and recurses with this node's id as the
                            // parent code and level 1 for its contents.
                            json2OrganData(organArray.getString(i),
                                    outlineElement.getId(), 1);
                        }
                    }
                }

                ShowGroup();// 数据显示的函数
            }
        } catch (Exception e) {
            Toast.makeText(this, "组织数据读取失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Adds the members of one department, then each sub-department followed by its own subtree,
     * all tagged with pcode and lev. An exception silently stops the rest of this department;
     * earlier nodes stay in place and the caller goes on.
     */
    private void json2OrganData(String json, String pcode, int lev) {
        JSONObject organObject;
        try {
            organObject = new JSONObject(json);
            if (!organObject.isNull("member")) {
                JSONArray memberArray = organObject.getJSONArray("member");
                for (int j = 0; j < memberArray.length(); j++) {
                    JSONObject memberObject = (JSONObject) memberArray.get(j);
                    PDFOutlineElement outlineElement;
                    // Member nodes carry empty department fields and take the member's logo,
                    // mobile, name, position id, user id and status.
                    outlineElement = new PDFOutlineElement(my_id++ + "", "",
                            "", "", "", "", "", false, true, false, pcode, lev,
                            false, memberObject.getString("oui_logo"),
                            memberObject.getString("oui_mobile"),
                            memberObject.getString("oud_name"),
                            memberObject.getString("oud_positionid"),
                            memberObject.getString("oud_userid"),
                            memberObject.getString("ous_status"), "no");
                    mPdfOutlines.add(outlineElement);

                }
            }
            if (!organObject.isNull("desc")) {
                JSONArray descArray = organObject.getJSONArray("desc");
                boolean isChild = true;
                for (int j = 0; j < descArray.length(); j++) {
                    // isChild is reset for each sub-department and becomes false when its "desc"
                    // or "member" array is empty; a missing array throws instead and ends this
                    // level.
                    isChild = true;
                    if (descArray.getJSONObject(j).getJSONArray("desc").length() < 1
                            || descArray.getJSONObject(j).getJSONArray("member")
                            .length() < 1) {
                        isChild = false;
                    }
                    PDFOutlineElement outlineElement;
                    outlineElement = new PDFOutlineElement(my_id++ + "",
                            descArray.getJSONObject(j).getString("ocfd_code")
                                    + " ("
                                    + descArray.getJSONObject(j).getInt("statususer")
                                    + "/"
                                    + descArray.getJSONObject(j).getInt("usercount")
                                    + ")", descArray.getJSONObject(j).getString(
                            "ocfd_id"), descArray.getJSONObject(j).getString(
                            "ocfd_pid"), descArray.getJSONObject(j).getString(
                            "ocfa_name"), descArray.getJSONObject(j).getString(
                            "ocfd_piname"), descArray.getJSONObject(j).getString(
                            "ocfa_userid"), isChild, true, true, pcode, lev,
                            false, "11", "", "", "", "0", "1", "no");
                    mPdfOutlines.add(outlineElement);
                    // Recursion depth follows the nesting of "desc", and each step raises the
                    // level by one.
                    json2OrganData(descArray.getString(j), outlineElement.getId(),
                            lev + 1);

                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Copies each entry whose isMhasChild() is true into mPdfOutlinesCount, keeping its fields but
     * passing true as the tenth and thirteenth constructor arguments, then refreshes the rows.
     * Nothing clears mPdfOutlinesCount here, so it depends on jsonsOrganData having cleared it
     * first.
     */
    private void ShowGroup() {
        for (int i = 0; i < mPdfOutlines.size(); i++) {
            if (mPdfOutlines.get(i).isMhasChild()) {
                PDFOutlineElement outlineElement = new PDFOutlineElement(
                        mPdfOutlines.get(i).getId(), // 节点id
                        mPdfOutlines.get(i).getOutlineTitle(), // 组织名称
                        mPdfOutlines.get(i).getOrgan_ocfd_id(),
                        mPdfOutlines.get(i).getOrgan_ocfd_pid(),
                        mPdfOutlines.get(i).getOrgan_ocfa_name(),
                        mPdfOutlines.get(i).getOrgan_ocfd_piname(), mPdfOutlines
                        .get(i).getOrgan_ocfa_userid(), mPdfOutlines
                        .get(i).getIsChild(), mPdfOutlines.get(i)
                        .getMhasParent(), true, mPdfOutlines.get(i)
                        .getParent(), mPdfOutlines.get(i).getLevel(), true,
                        mPdfOutlines.get(i).getOrgan_url(), mPdfOutlines.get(i)
                        .getOrgan_phone(), mPdfOutlines.get(i)
                        .getOrgan_name(), mPdfOutlines.get(i).getOrgan_mood(),
                        mPdfOutlines.get(i).getOrgan_uid(), mPdfOutlines.get(i)
                        .getState(), mPdfOutlines.get(i).getIsselect());
                mPdfOutlinesCount.add(outlineElement);

            }
        }
        mPdUpdata();

    }


}
