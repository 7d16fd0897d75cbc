/*
 * Shows the user's blacklist as a paged list fetched from the server and opens an entry's detail
 * screen when it is tapped. onCreate requests page 1 through GetNoFriendData, whose doPostExecute
 * callback hands the JSON reply to getData. getData fills the shared MoreContants.NOFRIEND_LIST
 * and records the server's total in MoreContants.BLACKFRIENDNUM. The first reply with cmd 1
 * creates the adapter and reveals the list; later replies, from load-more or onRestart, only push
 * the list back into that adapter. Paging state lives in pageStart and pageNum, and onLoadMore
 * compares the stored total with the list size to decide whether another page exists.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.ListViewOnNet;
import com.mobile.netcoc.mobchat.common.util.ListViewOnNet.OnRefreshLoadingMoreListener;
import com.mobile.netcoc.mobchat.common.util.UtilTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoFriendBookActivity extends Activity implements OnClickListener,ISendUpdateBroadcast{
	private User user;
	private Button button;
	private TextView textView;
	private Button button_save;
	private RelativeLayout submit_line;
	/**
	 * One-based page index sent as global_page; refresh and restart reset it to 1, and onLoadMore
	 * advances it.
	 */
	private int pageStart = 1;
	private int pageNum = 15;
	private NoFriendAdapter adapter;
	private ListViewOnNet listViewOnNet;
	/**
	 * True until the first reply with cmd 1 builds the adapter; after that, getData only refreshes
	 * the existing adapter.
	 */
	private boolean isFrist;
	/**
	 * Empty-state view, shown when loading fails or the server reports no result.
	 */
	private LinearLayout no_friend_layout;
	/**
	 * Points at the most recently created instance; onCreate sets it and nothing here clears it.
	 */
	public static NoFriendBookActivity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager windowManager = (WindowManager) getApplicationContext()  
		            .getSystemService(WINDOW_SERVICE);  
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_no_friendbook_activity);
		//add activity
		activity=this;
		// Paired with BaseActivity.popActivity in onDestroy.
		BaseActivity.addActivity(this, this);
		if (MoreContants.USERID.equals("")) {
			user=FileReadWriteTools.readUser(this);
		}
		submit_line=(RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.GONE);
		textView=(TextView) findViewById(R.id.tv_title);
		textView.setText("黑名单");
		
		isFrist=true;
		
		button=(Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		button_save=(Button) findViewById(R.id.btn_submit);
		button_save.setVisibility(View.GONE);
		button_save.setOnClickListener(this);
		button_save.setText("保存");
		no_friend_layout=(LinearLayout) findViewById(R.id.no_friend_layout);
		// Only exceptions thrown while building or starting the request land here; failures in the
		// reply itself are handled inside getData.
		try {
			GetNoFriendData(pageStart, pageNum);
		} catch (Exception e) {
			no_friend_layout.setVisibility(View.VISIBLE);
			Toast.makeText(this, "未搜索到相关内容", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		
		listViewOnNet=(ListViewOnNet) findViewById(R.id.no_friend_book_list);
		listViewOnNet.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					// The position is shifted by one, so position 1 maps to the first entry of
					// NOFRIEND_LIST. The chosen id reaches BlackFriendInfoActivity through
					// MoreContants.MOREBLACKID, not through the intent.
					MoreContants.MOREBLACKID=MoreContants.NOFRIEND_LIST.get(arg2-1).getoud_userid();				
					Intent in=new Intent();
					in.setClass(NoFriendBookActivity.this, BlackFriendInfoActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					NoFriendBookActivity.this.startActivity(in);
			}
		});
		listViewOnNet.setOnRefreshListener(new OnRefreshLoadingMoreListener() {
			
			@Override
			public void onRefresh() {
				// Only resets the paging counters and ends the refresh indicator; no request is
				// sent from here.
				pageStart=1;
				pageNum=15;
				listViewOnNet.onRefreshComplete();
			}
			
			@Override
			public void onLoadMore() {
				// Load-more does nothing unless the server total exceeds one page of 15.
				if (Integer.valueOf(MoreContants.BLACKFRIENDNUM)>15) {
					
					// getData appends every page after the first, so size() is the running total.
					// Example: total 40 with 15 rows gives 25 ≥ 15, so a full page 2 is requested.
					// Total 20 with 15 rows gives 5, so page 2 is requested for the remaining rows.
					if (Integer.valueOf(MoreContants.BLACKFRIENDNUM)-MoreContants.NOFRIEND_LIST.size()>=15) {
						pageNum=15;
						pageStart++;
						try {
							GetNoFriendData(pageStart, pageNum);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						// Fewer than 15 rows remain but at least one, so the next page is still
						// requested; once the list holds the whole total, nothing is sent.
						if (Integer.valueOf(MoreContants.BLACKFRIENDNUM)-MoreContants.NOFRIEND_LIST.size()>0) {
							pageNum=15;
							pageStart++;
							try {
								GetNoFriendData(pageStart, pageNum);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
		
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
	}

	@Override
	protected void onRestart() {
		try {
			// Reloads from page 1 with a full page.
			pageStart=1;
			pageNum=15;
			GetNoFriendData(pageStart, pageNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Empties the shared list and hands the empty list to the adapter; since pageStart is 1,
		// getData clears it again and refills it when the reply is handled.
		MoreContants.NOFRIEND_LIST.clear();
		if (adapter!=null) {
			adapter.setData(MoreContants.NOFRIEND_LIST);
		}
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}		
	}

	private void GetNoFriendData(int start,int num) throws Exception{
		HttpRequestAsynTask asynTask=new HttpRequestAsynTask(this) {

			@Override
			protected void doPostExecute(String doPostResult) {
				// An empty reply is ignored, leaving the list and the views as they were.
				if (!doPostResult.equals("")) {
					getData(doPostResult);
				}
			}
		}; 	
		// The form is one string of key:value pairs separated by semicolons, and the per-page
		// value sent is the pageNum field. Integer.valueOf throws if MoreContants.USERID is not
		// numeric, and that exception propagates to the caller.
		asynTask.execute(
				IDoc.HOSTURL,
				new StringBuilder()
				.append(      	"Form:global_sessionid:").append(UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID))) 
				.append(";global_userid:").append(MoreContants.USERID)
				.append(";global_ip:").append(UtilTools.getEid(this))  
				.append(";global_api:").append(IDoc.MOBCHAT_MORE_NOFRIEND)
				.append(";userid:").append(MoreContants.USERID)
				.append(";global_page:").append(start)
				.append(";global_perpage:").append(pageNum)
				.toString(),
				"UTF-8"
				);
	}
	private void getData(String str){
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(str);
			// The reply is a JSON array whose element 0 holds the cmd status and element 1 the
			// payload; with fewer than two elements a JSONException is thrown and the empty state
			// is shown.
			JSONObject headObject=(JSONObject) jsonArray.get(0);
			JSONObject bodyObject=(JSONObject) jsonArray.get(1);
			int cmd=headObject.getInt("cmd");
			// A negative cmd hides the list and shows the empty view; any cmd other than 1 or a
			// negative value changes nothing.
			if (cmd<0) {
				listViewOnNet.setVisibility(View.GONE);
				no_friend_layout.setVisibility(View.VISIBLE);
				Toast.makeText(this, "未搜索到相关内容", 2000).show();
			}else if(cmd==1){
				// Stored as a string and parsed again by onLoadMore to compare with the list size.
				MoreContants.BLACKFRIENDNUM=bodyObject.getString("BlacklistListCount");
				String data=bodyObject.getString("BlacklistListData");
				JSONArray jsonArrayData=new JSONArray(data);
				if (MoreContants.NOFRIEND_LIST==null) {
					MoreContants.NOFRIEND_LIST=new ArrayList<NoFriendInfo>();
				}
				// The first page replaces the list; later pages are appended.
				if (pageStart==1) {
					MoreContants.NOFRIEND_LIST.clear();
				}
				// Each entry must carry all six keys; a missing key throws JSONException and shows
				// the empty state, while rows added before it stay in the list.
				for(int i=0;i<jsonArrayData.length();i++){
					JSONObject dataJsonObject=jsonArrayData.getJSONObject(i);
					NoFriendInfo noFriendInfo=new NoFriendInfo();
					noFriendInfo.setoud_userid(dataJsonObject.getString("oud_userid"));
					noFriendInfo.setoud_logo(dataJsonObject.getString("oud_logo"));
					noFriendInfo.setoud_name(dataJsonObject.getString("oud_name"));
					noFriendInfo.setoud_usersign(dataJsonObject.getString("oud_usersign"));
					noFriendInfo.setoui_mobile(dataJsonObject.getString("oui_mobile"));
					noFriendInfo.setuserlogo_url(dataJsonObject.getString("userlogo_url"));
					MoreContants.NOFRIEND_LIST.add(noFriendInfo);
				}
				// Only the first successful reply creates the adapter and swaps the empty view for
				// the list.
				if (isFrist) {
					adapter=new NoFriendAdapter(this, MoreContants.NOFRIEND_LIST, listViewOnNet);
					listViewOnNet.setAdapter(adapter);
					no_friend_layout.setVisibility(View.GONE);
					listViewOnNet.setVisibility(View.VISIBLE);
					isFrist=false;
					
				}else{
					adapter.setData(MoreContants.NOFRIEND_LIST);
				}
				
			}
		} catch (JSONException e) {
			Toast.makeText(this, "未搜索到相关内容", 2000).show();
			listViewOnNet.setVisibility(View.GONE);
			no_friend_layout.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof NoFriendBookActivity) {
			
		}
		
	}
}
