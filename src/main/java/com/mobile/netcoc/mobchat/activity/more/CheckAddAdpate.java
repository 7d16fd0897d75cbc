/*
 * Shows list rows built from server maps and sends an approve or reject decision for one row.
 * getView inflates or reuses a row, fills the name, time and avatar, and wires two buttons to
 * addAgree with type 1 (right) or 2 (wrong). The action is "add" or "exit", picked by comparing
 * MoreContants.ACTIVITY_STATE with two fixed strings. addAgree posts the decision asynchronously;
 * when the reply's cmd is positive it shows a toast and removes the row from the list the caller
 * passed in, which is held by reference, not copied.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckAddAdpate extends BaseAdapter {

	/**
	 * Row maps keyed by server field names: getView reads oqc_time, userlogo_url and oud_name, and
	 * addAgree reads oud_userid. getCount and getItem use this list directly, so it must be
	 * non-null once the adapter is attached.
	 */
	private List<Map<String, Object>> mAppList;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Reassigned on every getView call before it is used, so it carries nothing from one row to
	 * the next.
	 */
	private ViewHolder holder;

	public CheckAddAdpate(Context c,
			List<Map<String, Object>> appList) {
		mAppList = appList;
		context = c;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the backing list and redraws; passing the list already held just forces a redraw.
	 */
	public void setData(List<Map<String, Object>> appList) {
		mAppList = appList;
		notifyDataSetChanged();
	}

	/**
	 * Empties the held list in place, skips a null list, and asks for no redraw itself.
	 */
	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int index) {
		return mAppList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
		// a row is first inflated.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.you_check_group_item, null);
			holder = new ViewHolder();
			holder.item_check_name_txt = (TextView) convertView
					.findViewById(R.id.item_check_name_txt);
			holder.item_check_about_txt = (TextView) convertView
					.findViewById(R.id.item_check_about_txt);
			holder.check_wrong_btn = (LinearLayout) convertView
					.findViewById(R.id.check_wrong_btn);
			holder.check_right_btn = (LinearLayout) convertView
					.findViewById(R.id.check_right_btn);
			holder.item_check_icon = (WebImageView) convertView
					.findViewById(R.id.item_check_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String oqc_status = mAppList.get(position).get("oqc_status")
				.toString();
		// oqc_time is passed as text to CalendarUtil.getStrTimeData, and the result becomes the
		// row's second line.
		String checkTime = CalendarUtil.getStrTimeData(mAppList.get(position)
				.get("oqc_time").toString());

		holder.item_check_about_txt.setText(checkTime);
		holder.item_check_icon.setImageFromURL(mAppList.get(position).get(
				"userlogo_url").toString(), 1);
		System.out.println("icon     icon     icon     icon     "
				+ mAppList.get(position).get("userlogo_url").toString());
		holder.item_check_name_txt.setText(mAppList.get(position)
				.get("oud_name").toString());
		
		
		// Listeners are set on every bind, replacing those from the row's earlier position, so a
		// click always uses the position now shown. If ACTIVITY_STATE matches neither string, a
		// click sends nothing.
		holder.check_wrong_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final int index = position;
				try {
					if (MoreContants.ACTIVITY_STATE
							.equals("group_join_num_btn")) {
						addAgree(index, 2, "add");
					} else if (MoreContants.ACTIVITY_STATE
							.equals("group_exit_num_btn")) {
						addAgree(index, 2, "exit");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		holder.check_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final int index = position;
				try {
					if (MoreContants.ACTIVITY_STATE
							.equals("group_join_num_btn")) {
						addAgree(index, 1, "add");
					} else if (MoreContants.ACTIVITY_STATE
							.equals("group_exit_num_btn")) {
						addAgree(index, 1, "exit");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});


		return convertView;
	}

	private static class ViewHolder {
		public LinearLayout check_wrong_btn, check_right_btn;
		public TextView item_check_about_txt, item_check_name_txt;
		public WebImageView item_check_icon;

	}

	/**
	 * The row map is captured before the request, so the later removal targets this entry even if
	 * positions shift while the request is in flight.
	 */
	private void addAgree(final int index, final int type,final String action)
			throws Exception {
		final Map<String, Object> item = mAppList.get(index);
		HttpRequestAsynTask httpRequestAsynTask = new HttpRequestAsynTask(
				context) {
			@Override
			protected void doPostExecute(String result) {
				// A null result leaves the row in place. Element 0 of the reply holds cmd: a
				// negative value shows the server's desc, zero does nothing, and a positive value
				// confirms the decision.
				if (result != null) {
					JSONArray array;
					try {
						array = new JSONArray(result);
						JSONObject descObj = (JSONObject) array.get(0);
						int cmd = descObj.getInt("cmd");
						if (cmd < 0) {
							Toast.makeText(context, descObj.getString("desc"),
									Toast.LENGTH_SHORT).show();
						} else if (cmd > 0) {
							if(action.equals("add")){
								if(type == 1){
									Toast.makeText(context, "允许加入组织",
											Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(context, "拒绝加入组织", 
											Toast.LENGTH_SHORT).show();
								}
							}else{
								if(type == 1){
									Toast.makeText(context, "允许退出组织",
											Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(context, "拒绝退出组织", 
											Toast.LENGTH_SHORT).show();
								}
							}
							
							// List.remove(Object) drops the first map equal to the captured one,
							// and the redraw then hides the row.
							mAppList.remove(item);
							CheckAddAdpate.this.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		// The body is "Form:" followed by key:value pairs joined by semicolons. type encodes
		// action and choice: add+1 gives 4, add+other gives 5, exit+1 gives 6 and exit+other gives
		// 7. For example, the right button in exit state sends type:6.
		StringBuilder postAction;
		if(action.equals("add")){
			postAction = new StringBuilder();

			postAction.append("Form:global_sessionid:"
					+ UtilTools.getSessionid(context, LoginActivity.user.uid));
			postAction.append(";global_userid:"
					+ LoginActivity.user.uid);
			postAction.append(";global_ip:"
					+ UtilTools.getEid(context));
			postAction.append(";global_api:"
					+ IDoc.MOBCHAT_MORE_ORGAN);
			if(type == 1){
				postAction.append(";type:" + 4);
			}else{
				postAction.append(";type:" + 5);
			}
			postAction.append(";oqc_fromuid:" + mAppList.get(index)
					.get("oud_userid").toString());
			postAction.append(";oqc_tocompanyid:"
					+ MoreContants.MYGROUPID);
			postAction.append(";oqc_uid:" + MoreContants.USERID);
			
			httpRequestAsynTask.execute(new String[] { IDoc.HOSTURL,
					postAction.toString() });
		}else{
			postAction = new StringBuilder();

			postAction.append("Form:global_sessionid:"
					+ UtilTools.getSessionid(context, LoginActivity.user.uid));
			postAction.append(";global_userid:"
					+ LoginActivity.user.uid);
			postAction.append(";global_ip:"
					+ UtilTools.getEid(context));
			postAction.append(";global_api:"
					+ IDoc.MOBCHAT_MORE_ORGAN);
			if(type == 1){
				postAction.append(";type:" + 6);
			}else{
				postAction.append(";type:" + 7);
			}
			postAction.append(";oqc_fromuid:" + mAppList.get(index)
					.get("oud_userid").toString());
			postAction.append(";oqc_tocompanyid:"
					+ MoreContants.MYGROUPID);
			postAction.append(";oqc_uid:" + MoreContants.USERID);
			
			httpRequestAsynTask.execute(new String[] { IDoc.HOSTURL,
					postAction.toString() });
		}
	}
	
	
}
