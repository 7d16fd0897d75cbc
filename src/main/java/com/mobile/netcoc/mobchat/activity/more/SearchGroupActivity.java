/*
 * Lets the user type a search term, sends it with session, user and page fields through an
 * HttpRequestAsynTask, and shows the returned organizations in a paged list. getData parses each
 * response into the shared MoreContants.GROUPSEARCH_LIST and MoreContants.SEARCHGROUPNUM. The
 * first successful response builds the SearchGroupAdapter and shows the list, and later responses
 * pass the list to that adapter through setData. The pageStart and pageNum fields are shared by
 * the search click, the load-more listener and getData, so each of them must leave these fields
 * set to the page that was requested. onCreate calls BaseActivity.addActivity and onDestroy calls
 * BaseActivity.popActivity.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mobile.netcoc.mobchat.common.util.UtilTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索群组
 */
public class SearchGroupActivity extends Activity implements OnClickListener, ISendUpdateBroadcast{

    /**
     * Set in onCreate to the instance most recently created.
     */
    public static SearchGroupActivity activity;
	private TextView textView;
	private Button button ,button_save;
	private RelativeLayout submit_line;
	private ImageView search_search_image;
	private EditText search_search_txt;
	private User user;
	private ListViewOnNet listViewOnNet;
	/**
	 * One-based page number sent as global_page. getData compares it with 1 to choose between
	 * replacing the shared list and appending to it.
	 */
	private int pageStart = 1;//分页开始
	/**
	 * Sent as global_perpage. Every path in this class sets it to 15.
	 */
	private int pageNum = 15;// 分页的页量
	private SearchGroupAdapter adapter;
	/**
	 * Stays true until the first response with cmd 1 builds the adapter. If the first response
	 * fails, the adapter stays null and the callback in GetSearchGroupData skips setData.
	 */
	private boolean isFrist = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager manager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_search_group_activity);
		//初始化
		activity = this;
		BaseActivity.addActivity(this, activity);
		// The user is read from file only when USERID is the empty string; otherwise the field
		// stays null.
		if (MoreContants.USERID.equals("")) {
			user = FileReadWriteTools.readUser(this);
		}
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.GONE);
		textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("搜索组织");

		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		if(MoreContants.GROUPSEARCH_LIST != null){
			// Drops the result list from any earlier visit; getData builds a new list for each
			// first page.
			MoreContants.GROUPSEARCH_LIST = null;
		}
		button_save = (Button) findViewById(R.id.btn_submit);
		button_save.setVisibility(View.GONE);
		button_save.setOnClickListener(this);
		button_save.setText("提交");
		listViewOnNet = (ListViewOnNet)findViewById(R.id.group_search_list);
		// Stays hidden until getData builds the adapter on the first successful search.
		listViewOnNet.setVisibility(View.GONE);
		//listview的形变监听事件
        listViewOnNet.setOnRefreshListener(new ListViewOnNet.OnRefreshLoadingMoreListener() {

        	//刷新监听事件
			@Override
			public void onRefresh() {
				// Resets paging to page 1 and ends the refresh without sending a request.
				pageStart = 1;
				pageNum = 15;
				listViewOnNet.onRefreshComplete();
			}
			
			//更多监听事件
			@Override
			public void onLoadMore() {
				// Paging starts only when the server total exceeds one page of 15. The remainder
				// is SEARCHGROUPNUM minus the rows held: 15 or more asks for a full page of 15,
				// fewer asks for the next page of 15, which holds the rest, and none
				// sends nothing.
				if(Integer.valueOf(MoreContants.SEARCHGROUPNUM)>15) {
					// Worked example: a total of 40 with 30 rows held leaves a remainder of 10, so
					// the second branch runs and pageStart goes from 2 to 3.
					if(Integer.valueOf(MoreContants.SEARCHGROUPNUM)-MoreContants.GROUPSEARCH_LIST.size()>=15) {
						pageNum = 15;
						pageStart++;
						try {
							GetSearchGroupData(pageStart,pageNum);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if (Integer.valueOf(MoreContants.SEARCHGROUPNUM)-MoreContants.GROUPSEARCH_LIST.size()>0){
						pageNum = 15;
						pageStart++;
						try {
							GetSearchGroupData(pageStart,pageNum);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
        });
        
		search_search_image = (ImageView) findViewById(R.id.search_search_image);
		search_search_image.setOnClickListener(this);
		search_search_txt = (EditText) findViewById(R.id.search_search_txt);
		// The field cannot take focus from a touch until onTouch enables that. Returning false
		// lets the EditText still handle the touch as usual.
		search_search_txt.setFocusableInTouchMode(false);
		search_search_txt.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				search_search_txt.setFocusableInTouchMode(true);
				search_search_txt.requestFocus();
				return false;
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
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Hides the soft keyboard before the window closes.
			keyboard();
			finish();
			break;
        case R.id.search_search_image:
			keyboard();
        	// Both empty text and the literal 搜索 count as no input, so a toast is shown instead of
        	// a request.
        	if(search_search_txt.getText().toString().equals("")
        			||search_search_txt.getText().toString().equals("搜索")){
        		Toast.makeText(this, "请输入搜索内容", 2*1000).show();
        	}else{
        		try {
					// A new search always starts from page 1 of 15.
					pageStart = 1;
					pageNum = 15;
					GetSearchGroupData(pageStart,pageNum);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
			break;
		default:
			break;
		}
	}
	
	//获取搜索组织信息
	private void GetSearchGroupData(int pageStart,int pageSize) throws Exception {
				// The callback runs getData first, so on the first success the adapter already
				// exists and isFrist is false when setData runs.
				HttpRequestAsynTask task = new HttpRequestAsynTask(this) {
					@Override
					protected void doPostExecute(String result) {
						getData(result);
						if(isFrist==false){
							adapter.setData(MoreContants.GROUPSEARCH_LIST);
						}
					}
				};
				// Integer.valueOf needs a numeric USERID. A NumberFormatException propagates to
				// the callers, which catch Exception.
				String global_sessionid = UtilTools.getSessionid(this,Integer.valueOf(MoreContants.USERID));
				String global_userid = MoreContants.USERID;
				String global_ip = UtilTools.getEid(this);
				String global_api = IDoc.MOBCHAT_MORE_SEARCHGROUP;
				// The raw search text is sent as oci_code. The page number comes from the
				// pageStart parameter, while global_perpage comes from the pageNum field and not
				// from pageSize.
				String oci_code = search_search_txt.getText().toString();
				int global_perpage = pageNum;
				// The form is a single string of key:value pairs joined by semicolons. It is
				// passed with the host URL and the UTF-8 charset.
				task.execute(new String[] {IDoc.HOSTURL,
						"Form:global_sessionid:" + global_sessionid
								+ ";global_userid:" + global_userid
								+ ";global_ip:" + global_ip + ";global_api:"
								+ global_api + ";oci_code:" + oci_code
								+ ";global_page:" + pageStart
								+ ";global_perpage:" + global_perpage, "UTF-8" });
	}
	
	/**
	 * The response must be a JSON array of a status object holding cmd, then a content object. cmd
	 * < 0 and malformed JSON both show the not-found toast. cmd 1 replaces GROUPSEARCH_LIST with
	 * this response on page 1 and appends to it on later pages, and other cmd values change nothing.
	 */
	private void getData(String s){		
		 try {
			JSONArray array = new JSONArray(s);
			JSONObject status = (JSONObject) array.get(0);// 状态信息
			JSONObject content = (JSONObject) array.get(1);// 返回的信息
			int cmd = status.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(this, "未搜索到相关内容", 2*1000).show();
			} else if (cmd == 1) {
				// Stored as a string. onLoadMore parses it to decide whether to ask for more
				// pages.
				MoreContants.SEARCHGROUPNUM = content.getString("countsuosorganization");
				String organizationData = content.getString("suosorganizationdata");
				JSONArray jsonarray = new JSONArray(organizationData);
				// Worked example: page 1 always starts a new list. A page 2 of 15 rows on top of
				// 15 held gives 30. The null check covers a later page arriving before any list
				// exists.
				if (pageStart == 1 || MoreContants.GROUPSEARCH_LIST == null) {
					MoreContants.GROUPSEARCH_LIST = new ArrayList<GroupInfo>();
				}
				int length = jsonarray.length();
				for (int i = 0; i < length; i++) {
					JSONObject mJsonObjects = jsonarray.getJSONObject(i);
					GroupInfo info = new GroupInfo();
					info.setoci_id(mJsonObjects.getString("oci_id"));
					info.setoci_code(mJsonObjects.getString("oci_code"));
					info.setoci_lowcode(mJsonObjects.getString("oci_lowcode"));
					info.setrepat(mJsonObjects.getString("repat"));
					info.setuserlogo_url(mJsonObjects.getString("userlogo_url"));
					MoreContants.GROUPSEARCH_LIST.add(info);
				}
				if(isFrist == true){
					// The adapter is given the same list object, so pages appended later show up
					// after setData calls notifyDataSetChanged.
					adapter = new SearchGroupAdapter(this,MoreContants.GROUPSEARCH_LIST,listViewOnNet);
					listViewOnNet.setAdapter(adapter);
					listViewOnNet.setVisibility(View.VISIBLE);
					isFrist = false;
				}
		  }
		} catch (JSONException e) {
			Toast.makeText(this, "未搜索到相关内容", 2*1000).show();
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides the soft input using the window token of the search field.
	 */
	private void keyboard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_search_txt.getWindowToken(), 0);
	}
	
	@Override
	public void updateData(Activity activity) {
		// The branch is empty, so updateData does nothing for any argument.
		if(activity instanceof SearchGroupActivity){
		}
	}
}
