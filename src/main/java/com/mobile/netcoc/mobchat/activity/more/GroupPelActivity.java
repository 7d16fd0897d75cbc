/*
 * Lets the user pick one department manager from a company organization tree read from a cached
 * per-user text file, and hands the choice back through MoreContants. The cached JSON is parsed
 * depth-first into mPdfOutlines, copied into mPdfOutlinesCount, then flattened into the row maps
 * of commun_organ_list. MySimpleAdapter binds those maps and calls addListener for each row to set
 * its indent, icons and avatar. Row position is the shared index across mPdfOutlinesCount,
 * commun_organ_list, select and MoreContants.GROUPSELECT, so those lists must change together.
 * Saving copies the tapped row's name and uid into MoreContants and closes the screen, and a
 * confirm dialog can post a removal request for the selected row and drop it on success.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.common.bean.PDFOutlineElement;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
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

public class GroupPelActivity extends CommunicationBaseActivity implements android.view.View.OnClickListener, CalendarMyDialog.ListenDialog,MySimpleAdapter.AdapterListener,WebImageView.ImageListener,ISendUpdateBroadcast{


	private LinearLayout commun_organization_line;
	private ListView commun_organization_list;
	private TextView commun_organ_title_tv;


	/**
	 * Row maps for the adapter, one per entry of mPdfOutlinesCount at the same index; the keys
	 * match the from-array given to MySimpleAdapter.
	 */
	private ArrayList<Map<String, Object>> commun_organ_list;


	private MySimpleAdapter simleAdpter_organ;
	private View view;

	
	/**
	 * Last created instance; onDestroy clears it only if it still points to that instance.
	 */
	public static GroupPelActivity activity;
	
	/**
	 * Running counter for element ids; it is never reset, so ids keep growing across re-parses and
	 * stay unique within this instance.
	 */
	private int my_id = 0;



	/**
	 * Display list that rows and selection indices refer to, filled by ShowGroup.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
	/**
	 * Raw parse result in depth-first order, built by jsonsOrganData and json2OrganData.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();
	private RelativeLayout submit_line;
	private Button btn_submit;
	
	private ScrollView s1;
	
	/**
	 * Position of the tapped row, used by the removal dialog; it stays 0 until a row is tapped, so
	 * the first row is the default target.
	 */
	private int select = 0;
	
	private String select_id;
	private String select_name;
	
	@Override
	protected void initView() {
		super.initView();
		
		view = inflateLaout(R.layout.you_communication_select_pel);
		activity = this;
		
		BaseActivity.addActivity(this, this);
		
		Utility.setTitle(mActivity, "选择部门主管");
		
		// Reset the shared selection: -1 means no row is marked, and the name and id outputs start
		// at these defaults so backing out leaves no earlier pick behind.
		MoreContants.GROUPSELECT = -1;
		MoreContants.MANAGER_DEP_NAME = "";
		MoreContants.MANAGER_DEP_ID = "0";
		
		initFindViewId();

		try {
			if (Utility.isNetworkAvailable(mActivity)) {
				
					// Both branches read the same local cache; no network fetch happens here.
					readNowotkData(1);
			} else {
				readNowotkData(1);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	
	private void readNowotkData(int type) {
		switch (type) {
		case 1:
			// The cache file name is keyed by user id, so each user has its own organization
			// snapshot; type 1 is the only handled type and other values do nothing.
			String readObj = FileUtils.readTxtFile("order"+MoreContants.USERID+".txt", FileUtils.fileRootTxt);
			jsonsOrganData(readObj);
			break;
		
		}
	}

	private void initFindViewId() {

		commun_organ_list = new ArrayList<Map<String, Object>>();
		
		Button btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		
		submit_line=(RelativeLayout)findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);
		
		btn_submit=(Button)findViewById(R.id.btn_submit);
		btn_submit.setText("保存");
		ImageView imageView=(ImageView)findViewById(R.id.submit_image);
		imageView.setVisibility(View.GONE);
	
		
		s1=(ScrollView)findViewById(R.id.s11);


		commun_organization_list = (ListView) view
				.findViewById(R.id.commun_organization_list);
		commun_organization_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
			
						// Selection icons are tagged with their row position in addListener, so
						// findViewWithTag finds the icon of a visible row; the previously marked
						// row may be scrolled off screen, hence the null check before clearing its
						// icon.
						if (MoreContants.GROUPSELECT==-1) {
							ImageView imageView_new = (ImageView)commun_organization_list.findViewWithTag(position);
							 imageView_new.setImageResource(R.drawable.icon_select);
						}else {
							ImageView imageView_new = (ImageView)commun_organization_list.findViewWithTag(position);
							ImageView imageView_no = (ImageView)commun_organization_list.findViewWithTag(MoreContants.GROUPSELECT);
							if (imageView_no != null)
							 imageView_no.setImageResource(R.drawable.icon_notselect);
							 imageView_new.setImageResource(R.drawable.icon_select);
						}
						
						// Both the shared and the local index are updated, so re-bound rows and
						// the removal dialog agree on the selection.
						MoreContants.GROUPSELECT = position;
						select = position;
						
						// Name and uid come from mPdfOutlinesCount at the same position because
						// the rows were built from it in order.
						select_name=mPdfOutlinesCount.get(position).getOrgan_name().toString();
						select_id=mPdfOutlinesCount.get(position).getOrgan_uid();
						
					}
				});
		commun_organization_line = (LinearLayout) view
				.findViewById(R.id.commun_organization_line);
	
		commun_organ_title_tv = (TextView) view
				.findViewById(R.id.commun_organ_title_tv);
		commun_organ_title_tv.setOnClickListener(this);

		btn_submit.setOnClickListener(this);
		
		
		initSimpleAdpter();
	}

	private void initSimpleAdpter() {

		// Each key in the from-array fills the view at the same index in the to-array; "num" is
		// put into the maps but is not bound here.
		simleAdpter_organ = new MySimpleAdapter(
				GroupPelActivity.this,
				commun_organ_list, R.layout.communication_organ_select_item,
				new String[] { IDoc.IMG, "title", "phone", "msg", "name" }, new int[] {
						R.id.commun_organ_item_image, R.id.commun_organ_item_t_tv,
						R.id.commun_organ_item_p_tv, R.id.commun_organ_item_m_tv,
						R.id.commun_organ_item_name_tv }, this);

		commun_organization_list.setAdapter(simleAdpter_organ);
	}

	private void mPdUpdata() {
		// Rebuilds every row map from mPdfOutlinesCount in order, so adapter position i always
		// describes element i; IMG is left null because the avatar is loaded later in addListener.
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
		simleAdpter_organ.notifyDataSetChanged();

	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_submit:
			// Publishes the pick for the caller to read; if no row was tapped, both fields are
			// still null and overwrite the defaults set in initView.
			MoreContants.MANAGER_DEP_NAME=select_name;
			MoreContants.MANAGER_DEP_ID=select_id;
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;

		}
	}

	@Override
	public void addListener(int position, View convertView, Object... objects) {
		LinearLayout commun_organ_parent_line = (LinearLayout) convertView
				.findViewById(R.id.commun_organ_parent_line);
		RelativeLayout commun_organ_child_line = (RelativeLayout) convertView
				.findViewById(R.id.commun_organ_child_line);
		ImageView commun_organ_item_tag_tv = (ImageView) convertView
				.findViewById(R.id.commun_organ_item_tag_tv);
		// The expand arrow stays hidden, although the branches below still set its background.
		commun_organ_item_tag_tv.setVisibility(View.GONE);
		TextView commun_organ_item_name_tv = (TextView) convertView
				.findViewById(R.id.commun_organ_item_name_tv);
		WebImageView commun_organ_item_image = (WebImageView) convertView
				.findViewById(R.id.commun_organ_item_image);
		ImageView pel_organstate_isSelect_image=(ImageView)convertView.findViewById(R.id.pel_organstate_isSelect_image);
		// The tag lets the item click listener find this icon by position later; the icon is
		// recomputed on every bind, so a recycled view never keeps another row's mark.
		pel_organstate_isSelect_image.setTag(position);
		pel_organstate_isSelect_image.setImageResource(position == MoreContants.GROUPSELECT
				? R.drawable.icon_select : R.drawable.icon_notselect);

		int level = mPdfOutlinesCount.get(position).getLevel();

		if (mPdfOutlinesCount.get(position).isMhasChild()
				&& (!mPdfOutlinesCount.get(position).isExpanded())) {   //父元素收起
			commun_organ_child_line.setVisibility(View.GONE);
			commun_organ_parent_line.setVisibility(View.VISIBLE);
			commun_organ_item_name_tv.setPadding(
					Utility.dp2px(GroupPelActivity.this, 18.0F) * (level + 1),
					commun_organ_item_name_tv.getPaddingTop(), 0,
					commun_organ_item_name_tv.getPaddingBottom());
			commun_organ_item_name_tv.setText(mPdfOutlinesCount.get(
					position).getOutlineTitle());
			commun_organ_item_tag_tv.setBackgroundResource(R.drawable.icon_ar);
	
		} else if (mPdfOutlinesCount.get(position).isMhasChild()
				&& mPdfOutlinesCount.get(position).isExpanded()) {  //父元素展开
			commun_organ_child_line.setVisibility(View.GONE);
			commun_organ_parent_line.setVisibility(View.VISIBLE);
			
			commun_organ_item_name_tv.setPadding(
					Utility.dp2px(GroupPelActivity.this, 18.0F) * (level + 1),
					commun_organ_item_name_tv.getPaddingTop(), 0,
					commun_organ_item_name_tv.getPaddingBottom());
			commun_organ_item_name_tv.setText(mPdfOutlinesCount.get(
					position).getOutlineTitle());
			commun_organ_item_tag_tv.setBackgroundResource(R.drawable.icon_atop);

		} else if (!mPdfOutlinesCount.get(position).isMhasChild()) {    //子元素

			// Leaf entries show the child layout and load their avatar asynchronously;
			// onImageLoaded puts in the default small avatar when no bitmap arrives.
			commun_organ_child_line.setVisibility(View.VISIBLE);
			commun_organ_parent_line.setVisibility(View.GONE);
			commun_organ_child_line.setPadding(
					Utility.dp2px(GroupPelActivity.this, 18.0F) * (level + 1),
					commun_organ_item_name_tv.getPaddingTop(), 0,   		//设置各个子分组左边偏移量
					commun_organ_item_name_tv.getPaddingBottom());

			commun_organ_item_image.setImageListener(this);
			commun_organ_item_image.setImageFromURL(mPdfOutlinesCount.get(position)
					.getOrgan_url(), 1);
			
		}

	}

	@Override
	protected void onResume() {
		// Re-reads and re-parses the cache each time the screen comes back, rebuilding the tree
		// and the rows.
		super.onResume();
		try {
			if (Utility.isNetworkAvailable(mActivity)) {
				readNowotkData(1);
			} else {
				
					readNowotkData(1);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
		// Another instance may already have replaced the static field, so it is cleared only if it
		// still points here.
		if (activity == this) {
			activity = null;
		}
	}
	
	/**
	 * Parses the cached response: element 0 carries cmd, element 1 carries the parent flag and the
	 * title code, and element 2 holds the array of top-level departments. A positive cmd rewrites
	 * the same cache file and clears all three lists before rebuilding.
	 */
	private void jsonsOrganData(String json) {
		try {
			JSONArray jsonArray = new JSONArray(json);
			JSONObject jObject = (JSONObject) jsonArray.get(0);
			
			
			if (jObject.getInt("cmd") > 0) {
				
				FileUtils.saveFile("order"+MoreContants.USERID+".txt", json, FileUtils.fileRootTxt);

				mPdfOutlinesCount.clear();
				mPdfOutlines.clear();
				commun_organ_list.clear();

				JSONObject jObject1 = (JSONObject) jsonArray.get(1);
				int parent = jObject1.getInt("parent"); 
				
				
				// Only parent == 1 builds the tree; any other value leaves the cleared lists
				// empty, so ShowGroup produces no rows.
				if (parent == 1) {
					commun_organ_title_tv.setText(jObject1.getString("oci_code"));

					JSONArray allorgan= (JSONArray) jsonArray.get(2);
					boolean isChild=false;
					
					for (int i = 0; i < allorgan.length(); i++) {

						if(allorgan.getJSONObject(i).getJSONArray("desc").length()<1||allorgan.getJSONObject(i).getJSONArray("member").length()<1){
							isChild=false;
						}
						
						// Top-level department: the title is the code followed by
						// (statususer/usercount), so code ABC with 3 and 10 gives "ABC (3/10)";
						// parent id "00" and level 0 mark it as a root.
						PDFOutlineElement pdfOutlineElement=new PDFOutlineElement(my_id++ + "",allorgan
								.getJSONObject(i).getString("ocfd_code")+" ("+allorgan
								.getJSONObject(i).getInt("statususer")+"/"+allorgan
								.getJSONObject(i).getInt("usercount")+")",
								allorgan
								.getJSONObject(i).getString("ocfd_id"), allorgan
								.getJSONObject(i).getString("ocfd_pid"), allorgan
								.getJSONObject(i).getString("ocfa_name"),
								allorgan
								.getJSONObject(i).getString("ocfd_piname"),
										allorgan
										.getJSONObject(i).getString("ocfa_userid"),
										isChild,
								false, true,"00",0,false,"11", "","", "", "0","1","no");
						mPdfOutlines.add(pdfOutlineElement);
				
						// The object is passed on as JSON text and parsed again, so its members
						// and sub-departments are added right after it at level 1.
						json2OrganData(allorgan.getString(i), pdfOutlineElement.getId(), 1);			// 解析树形结构
						
					}
				}
				
				
				ShowGroup();
			}
		} catch (Exception e) {
			// On any parse failure, such as unparseable cache text, the rows are rebuilt from
			// whatever mPdfOutlinesCount still holds.
			e.printStackTrace();
			mPdUpdata();
		}
	}




	/**
	 * Adds one department's subtree to mPdfOutlines depth-first: its members first, as leaf
	 * entries with parent pcode at level lev, then each sub-department followed recursively by its
	 * own subtree at lev + 1. For a department with member m1 and sub-department B holding m2, the
	 * order is m1, B, m2. Any exception is swallowed, so a malformed node drops the rest of that
	 * subtree.
	 */
	private void json2OrganData(String data, String pcode, int lev) {

		
		try {
			JSONObject jObject2 = new JSONObject(data);

			if (!jObject2.isNull("member")) {

				JSONArray jsonArray_pel = jObject2.getJSONArray("member");

				for (int i = 0; i < jsonArray_pel.length(); i++) {
					JSONObject jObject = (JSONObject) jsonArray_pel.get(i);

					PDFOutlineElement pdfOutlineElement2 = new PDFOutlineElement(
							my_id++ + "", "", "", "", "", "", "", false, true,
							false, pcode, lev, false, jObject
									.getString("oui_logo"), jObject
									.getString("oui_mobile"), jObject
									.getString("oud_name"), jObject
									.getString("oud_positionid"), jObject
									.getString("oud_userid"), jObject
									.getString("ous_status"), "no");
					mPdfOutlines.add(pdfOutlineElement2);

				}
			}
			if (!jObject2.isNull("desc")) {
				boolean isChild=true;
				JSONArray jarray = jObject2.getJSONArray("desc");
				for (int i = 0; i < jarray.length(); i++) {
					isChild=true;

					// A sub-department counts as having children only when both its desc and
					// member arrays are non-empty.
					if(jarray.getJSONObject(i).getJSONArray("desc").length()<1||jarray.getJSONObject(i).getJSONArray("member").length()<1){
						isChild=false;
					}
					
					PDFOutlineElement pdfOutlineElement = new PDFOutlineElement(
							my_id++ + "", jarray
							.getJSONObject(i).getString("ocfd_code")+" ("+jarray
							.getJSONObject(i).getInt("statususer")+"/"+jarray
							.getJSONObject(i).getInt("usercount")+")",
							jarray.getJSONObject(i).getString(
							"ocfd_id"), jarray.getJSONObject(i)
							.getString("ocfd_pid"), jarray
							.getJSONObject(i).getString("ocfa_name"),
							jarray.getJSONObject(i).getString(
							"ocfd_piname"), jarray
							.getJSONObject(i).getString("ocfa_userid"),
							isChild, true, true,
							pcode, lev, false,"11", "","", "", "0","1","no");

					mPdfOutlines.add(pdfOutlineElement);
					json2OrganData(jarray.getString(i),
							pdfOutlineElement.getId(), lev + 1);
					
				}
			}

		} catch (Exception e) {

		}

	}



	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
		if (bm != null) {
			im.setImageBitmap(bm);

		} else {
			im.setImageResource(R.drawable.avatar_small);

		}
		
	}

	/**
	 * Copies mPdfOutlines into mPdfOutlinesCount in the same order. Entries reporting children are
	 * rebuilt from their own getters, with the flag after the level passed as true where the
	 * parser passed false; other entries are added as the same objects.
	 */
	private void ShowGroup() {

		for (int i = 0; i < mPdfOutlines.size(); i++) {

			if (mPdfOutlines.get(i).isMhasChild()) {
				PDFOutlineElement pdfOutlineElement = new PDFOutlineElement(
						mPdfOutlines.get(i).getId(), mPdfOutlines
								.get(i).getOutlineTitle(),
								mPdfOutlines.get(i).getOrgan_ocfd_id(),
								mPdfOutlines.get(i).getOrgan_ocfd_pid(),
								mPdfOutlines.get(i).getOrgan_ocfa_name(),
								mPdfOutlines.get(i).getOrgan_ocfd_piname(), 
								mPdfOutlines.get(i).getOrgan_ocfa_userid(),
								mPdfOutlines.get(i).getIsChild(),
								mPdfOutlines.get(i).getMhasParent(), true,
								mPdfOutlines.get(i).getParent(), mPdfOutlines
										.get(i).getLevel(), true,
										mPdfOutlines.get(i).getOrgan_url(),
										mPdfOutlines.get(i).getOrgan_phone(), mPdfOutlines
								.get(i).getOrgan_name(), mPdfOutlines
								.get(i).getOrgan_mood(),
								mPdfOutlines.get(i).getOrgan_uid(),
								mPdfOutlines.get(i).getState(),
								mPdfOutlines.get(i).getIsselect());
				mPdfOutlinesCount.add(pdfOutlineElement);

			} else {

				mPdfOutlinesCount.add(mPdfOutlines.get(i));

			}

		}

		mPdUpdata();
	}


	/**
	 * Posts a member-removal request for MoreContants.FRIENDID. The parameters go as one string of
	 * key:value pairs joined by semicolons after a "Form:" prefix, with type 3. Integer.valueOf
	 * throws NumberFormatException before any request is sent when USERID is not numeric.
	 */
	private void getGroupDelectPel() throws Exception {

		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {

			@Override
			protected void doPostExecute(String result) {
				// A null result is ignored, so the list stays unchanged.
				if (result != null) {
					getGroupDelectPelDate(result);
				}
			}
		};
		String params = "Form:global_sessionid:"
				+ UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID))
				+ ";global_userid:" + MoreContants.USERID + ";global_ip:"
				+ UtilTools.getEid(this) + ";global_api:" + IDoc.MOBCHAT_GROUP_ADD_PEL
				+ ";ocfd_companyid:" + LoginActivity.user.companyid
				+ ";oud_userid:" + MoreContants.FRIENDID + ";type:" + 3;
		asynTask.execute(IDoc.HOSTURL, params, "UTF-8");

	}

	private void getGroupDelectPelDate(String json) {

		try {
			JSONArray jsonArray = new JSONArray(json);
			JSONObject jObject2 = (JSONObject) jsonArray.get(0);

			// A negative cmd shows the server's desc text, a positive cmd removes the selected
			// row, and zero does nothing.
			int cmd = jObject2.getInt("cmd");

			if (cmd < 0) {
				Toast.makeText(this, jObject2.getString("desc"), 1000)
						.show();
			} else if (cmd > 0) {
				
				// Removes the same index from both lists so that element i and row i stay aligned.
				mPdfOutlinesCount.remove(select);
				commun_organ_list.remove(select);
				simleAdpter_organ.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			Toast.makeText(this, "连接失败", 0)
					.show();
			e.printStackTrace();
		}

	}



	@Override
	protected void dialog_exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setMessage("移除成员后，对方将从组织架构钟删除");

		builder.setTitle("司信");
		builder.setIcon(R.drawable.logo);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							
							// The removal target is the row at select; on an empty list get
							// throws, the catch below absorbs it, and the dialog still closes.
							MoreContants.FRIENDID=mPdfOutlinesCount.get(select).getOrgan_uid();
							getGroupDelectPel();
							
						} catch (Exception e) {

							e.printStackTrace();
						}

						dialog.dismiss();
					}

				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void showCalendar(int potion) {
		Intent intent= new Intent();
		switch (potion) {
		
		} 
	}

	/**
	 * Menu choice 0 opens department editing and 1 opens member editing, each after setting its
	 * MoreContants flag; other values do nothing. CLEAR_TOP closes any activities above an already
	 * running instance of the target.
	 */
	@Override
	public void showRightCalendar(int potion) {
		Intent intent= new Intent();
		switch (potion) {
		case 0:
			
			MoreContants.isAddDEP=true;
			
			intent.setClass(this, EditGroupDepartmentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 1:
			
			MoreContants.isAddPEL=true;
			intent.setClass(this, EditGroupPelActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		} 
	}

	@Override
	public void showLeftCalendar(int potion) {
		
	}

	@Override
	public void show(int postion) {
		
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof GroupPelActivity) {
			
		}
	}

	@Override
	public void showMonthTop(Calendar calendar,int monthType) {
		
	}

}
