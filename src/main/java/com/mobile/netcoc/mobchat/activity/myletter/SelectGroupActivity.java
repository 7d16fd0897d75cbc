/*
 * Shows the user's groups that are also stored locally, and opens the group chat for the group the
 * user taps. onCreate replaces the shared lists in MoreContants and binds the adapter to them. It
 * then calls getGroupList, which starts an HttpRequestAsynTask. When the request finishes,
 * doPostExecute hands the response to jsonGroupList, which fills both lists and refreshes the
 * adapter. A tap stores the chosen group's ocb_id and title in MoreContants, sets SELECTGROUP,
 * starts TalkInfoActivity and finishes this screen.
 */
package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter1;
import com.mobile.netcoc.mobchat.common.bean.GroupList;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.Loader;
import com.mobile.netcoc.mobchat.common.util.PageProcess;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.zzdb.ZZDBGroupMembers;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 选择群组
 * </p>
 */
public class SelectGroupActivity extends Activity implements View.OnClickListener, MySimpleAdapter1.AdapterListener1, ISendUpdateBroadcast{
	private TextView textView;
	private Button button;
	private Button button_save;			//提交按钮
	private TextView group_num_txt;		//群组数
	public static SelectGroupActivity activity;
	private MySimpleAdapter adapter;    //远程获取数据的适配器
	private int group_num;		//群组数
	private RelativeLayout submit_line;    //提交区域
	/** 群组列表 */
	private ListView select_group_all_listview;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager winManager = (WindowManager)getApplicationContext()
							.getSystemService(Context.WINDOW_SERVICE); 
		//设置竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_select_group_view);
		activity=this;
		BaseActivity.addActivity(this,this);
		textView = (TextView)findViewById(R.id.tv_title);
		textView.setText("选择一个群");
		/**设置返回键始终显示*/
		button = (Button)findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		//设置提交键始终隐藏
		button_save = (Button)findViewById(R.id.btn_submit);
		button_save.setVisibility(View.GONE);
		button_save.setOnClickListener(this);
		button_save.setText("提交");
		
		// The adapter below is bound to this exact list instance, so rows added later in
		// jsonGroupList appear once notifyDataSetChanged is called.
		MoreContants.grouplist=new ArrayList<java.util.Map<String, Object>>();
		MoreContants.group= new ArrayList<GroupList>();
		/** 组数 */
		group_num_txt=(TextView) findViewById(R.id.group_num_txt);
		
		// Rows are maps: the IDoc.IMG key goes to the join layout and "title" goes to the name
		// view, matching the keys jsonGroupList puts in each map.
		adapter = new MySimpleAdapter(SelectGroupActivity.this, MoreContants.grouplist, 
				R.layout.you_group_item, new String[] { IDoc.IMG,"title"}, new int[] { R.id.select_group_item_join_layout, R.id.select_group_item_join_group_name});
		
		/** 群组列表 */
		select_group_all_listview=(ListView)findViewById(R.id.select_group_all_listview);
		select_group_all_listview.setAdapter(adapter);
		
		// This only starts the request, and the list fills later on the callback. An exception
		// while building the request is printed and the list stays empty.
		try {
			getGroupList();
		} catch (Exception e) {
			e.printStackTrace();
		}

		select_group_all_listview.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// 跳转到群聊天界面
				MoreContants.TALK_ID = MoreContants.grouplist.get(arg2).get("ocb_id").toString();
				MoreContants.TALK_ROOM_NAME = MoreContants.grouplist.get(arg2).get("title").toString();
				MoreContants.SELECTGROUP=true;
				Intent intent = new Intent();
				intent.setClass(SelectGroupActivity.this, TalkInfoActivity.class);
				// CLEAR_TOP brings an existing TalkInfoActivity in the task forward and closes the
				// activities above it. finish() then removes this picker too.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
	}
	
	
	/**
	 * 获得群组列表信息
	 */
	private void getGroupList() throws Exception {
		// A null result is ignored, so a failed request leaves the list empty without a message.
		HttpRequestAsynTask task = new HttpRequestAsynTask(this.getParent()) {
			@Override
			protected void doPostExecute(String result) {
				if(result!=null) jsonGroupList(result);
			}
		};
		String sessionid = UtilTools.getSessionid(SelectGroupActivity.this,LoginActivity.user.uid);
		int userid=LoginActivity.user.uid;
		String eid=UtilTools.getEid(SelectGroupActivity.this);
		String api= IDoc.MOBCHAT_COMM_GROUP;
		int useridInfo=LoginActivity.user.uid;
		// The request body is key:value pairs joined by ';'. With uid 5 it reads
		// "global_sessionid:<id>;global_userid:5;global_ip:<eid>;global_api:<api>;userid:5", and
		// execute prefixes it with "Form:".
		String param = "global_sessionid:"+sessionid
					+ ";global_userid:"+userid
					+ ";global_ip:"+eid
					+ ";global_api:"+api
					+ ";userid:"+useridInfo;
		task.execute(new String[] { IDoc.HOSTURL, "Form:" + param, "UTF-8" });
	}
	
	/** 解析群组列表 */
	private void jsonGroupList(String reslut) {
		try {
			// Element 0 carries "cmd". Only cmd == 1 is parsed, and then element 1 holds the count
			// and the "ogicodedata" array. Any other cmd leaves the lists as they are.
			JSONArray jsonArray = new JSONArray(reslut);
			JSONObject jsp = (JSONObject) jsonArray.get(0);
			int cmd = jsp.getInt("cmd");
			if (cmd >= 0) {
				if (cmd == 1) {
					JSONObject json = (JSONObject) jsonArray.get(1);
					// An empty count keeps the previous group_num, which is 0 on first load. The
					// heading shows the server's count, not the number of rows kept below.
					if(!json.getString("OrganizationListCount").equals("")){
						group_num=Integer.valueOf(json.getString("OrganizationListCount"));
					}
					//解析数据
					JSONArray ja = json.getJSONArray("ogicodedata");
					group_num_txt.setText("群组 ("+group_num+")");
					/** 群组信息处理 */
					ZZDBGroupMembers zzgm=new ZZDBGroupMembers();
					for (int i = 0; i < ja.length(); i++) {
						JSONObject job = (JSONObject) ja.get(i);
						GroupList grouplist = new GroupList();
						grouplist.ogi_id=job.getString("ogi_id");
						grouplist.ogi_code=job.getString("ogi_code");
						grouplist.userlogo_url=job.getString("userlogo_url");
						grouplist.ocb_id=job.getString("ocb_id");
						HashMap<String, Object> map = new HashMap<String, Object>();
						grouplist.setImgURL(job.getString("userlogo_url"));
						// No image is put in the row map; the logo URL is kept only on the
						// GroupList object.
						map.put(IDoc.IMG,null);
						map.put("title", job.getString("ogi_code"));
						map.put("ogi_id", job.getString("ogi_id"));
						map.put("ocb_id", job.getString("ocb_id"));
						// 本地存在该群组时才添加
						if(zzgm.existsObj(grouplist.ogi_id)){
							MoreContants.grouplist.add(map);
							MoreContants.group.add(grouplist);
						}
					}
					// The paging scroll listener is attached only when at least one group was
					// kept.
					if(MoreContants.group.size()>0){
						adapter.notifyDataSetChanged(); 
						Loader loader=new Loader(SelectGroupActivity.this);
						PageProcess pageProcess=new PageProcess(SelectGroupActivity.this,MoreContants.grouplist,
								MoreContants.group,adapter,loader);
						select_group_all_listview.setOnScrollListener(pageProcess);
					}
				}
			}
		} catch (JSONException e) {
			// Any missing key or wrong type ends up here. Rows added before the failure stay in
			// the shared lists.
			Toast.makeText(SelectGroupActivity.this, "群组不存在", 0).show();
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with BaseActivity.addActivity in onCreate.
		BaseActivity.popActivity();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is handled; the hidden submit button falls through to default.
		case R.id.btn_back:{
			this.finish();
			break;
		}
		default:
		}
	}

	@Override
	public void updateData(Activity activity) {
		boolean flag = activity instanceof SelectGroupActivity;
	}

	@Override
	public void addListener1(int position, View v, Object... uid) {
		
	}
}
