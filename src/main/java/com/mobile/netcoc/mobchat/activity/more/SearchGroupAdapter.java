/*
 * Binds each GroupInfo to a row that shows its oci_code as the name, a join button and an icon
 * loaded from userlogo_url. The button reads 申请加入 when repat is "0" and 已加入 otherwise. A click
 * sends a join request through GetJoinGroupData only when repat is "0", and getData_Join turns the
 * response into a success or failure toast. The list comes from the constructor and is replaced by
 * setData, which the search screen calls after each page arrives.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.ImageDownloader;
import com.mobile.netcoc.mobchat.common.util.ListViewOnNet;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGroupAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局   
	private List<GroupInfo> list;//查询到的群组列表
	private ListViewOnNet listView;
	/**
	 * Shared across getView calls and reassigned on each call, so it refers only to the row bound
	 * last.
	 */
	private ViewHolder holder;
	private ImageDownloader mDownloader;
	
	public SearchGroupAdapter(Context con,List<GroupInfo> list,ListViewOnNet listView){
		this.context = con;
		this.list = list;
		this.listView = listView;
		this.mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * 更新列表数据
	 * @param list
	 */
	public void setData(List<GroupInfo> list) {
        this.list = list;
        this.notifyDataSetChanged();
        Log.e("", "-------size--------"+list.size());
    }
	
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// New rows inflate the layout and cache their views in a ViewHolder kept as the tag.
		// Recycled rows take the holder back from the tag.
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.you_search_group_item, null);
			holder = new ViewHolder();
			holder.item_join_group_name = (TextView)convertView.findViewById(R.id.item_join_group_name);
			holder.item_join_group_btn = (Button)convertView.findViewById(R.id.item_join_group_btn);
			holder.item_join_group_icon = (WebImageView)convertView.findViewById(R.id.item_join_group_icon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.item_join_group_name.setText(list.get(position).getoci_code().toString());
		// Worked example: the fourth row is tagged "btn3".
		holder.item_join_group_btn.setTag("btn"+position);
		if(list.get(position).getrepat().toString()
				.equals("0")){
			holder.item_join_group_btn.setText("申请加入");
		}else{
			holder.item_join_group_btn.setText("已加入");
		}
		/**
		 * 加入组织
		 */
		holder.item_join_group_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(list.get(position).getrepat()
						.equals("0")){
					try {
						// Sends type "1". The current USERID is passed as both oqc_fromuid and
						// oqc_uid.
						GetJoinGroupData(MoreContants.USERID, list.get(position).getoci_id() , "1");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		
		// The icon is tagged with the URL followed by the position. For example, row 2 gets the
		// URL with "2" appended.
		holder.item_join_group_icon.setTag(list.get(position).getuserlogo_url().toString()+position);
		holder.item_join_group_icon.setImageFromURL(list.get(position).getuserlogo_url().toString(),
				3);

		return convertView;
	}
	
	class ViewHolder {
		public TextView item_join_group_name;
		public Button item_join_group_btn;
		public WebImageView item_join_group_icon;
	}
	
	/**
	 * 加入组织
	 */
	private void GetJoinGroupData(String uid,String tocompanyid,
			String type) throws Exception {
				// The response goes only to getData_Join, which shows a toast. Neither the row
				// label nor repat is changed here.
				HttpRequestAsynTask task = new HttpRequestAsynTask(context) {

					@Override
					protected void doPostExecute(String result) {
						getData_Join(result);
					}
				};
				String global_sessionid = UtilTools.getSessionid(context,Integer.valueOf(MoreContants.USERID));
				String global_userid = MoreContants.USERID;
				String global_ip = UtilTools.getEid(context);
				String global_api = IDoc.MOBCHAT_MORE_ORGAN;
				String oqc_fromuid = uid;
				String oqc_tocompanyid = tocompanyid;
				String oqc_uid = uid;
				String opc_type = type;
				// The form string uses the same Form key:value; layout as the search request and
				// adds the type and the from, to and user ids.
				task.execute(new String[] { IDoc.HOSTURL,
						"Form:global_sessionid:" + global_sessionid
								+ ";global_userid:" + global_userid
								+ ";global_ip:" + global_ip 
								+ ";global_api:" + global_api
								+";type:" + opc_type
								+ ";oqc_fromuid:" + oqc_fromuid
								+ ";oqc_tocompanyid:" + oqc_tocompanyid
								+ ";oqc_uid:" + oqc_uid, "UTF-8" });
	}
	
	
	/**
	 * cmd < 0 and malformed JSON both show 申请失败, cmd 1 shows 申请成功, and any other cmd shows
	 * nothing.
	 */
	private void getData_Join(String s){		
		 try {
			JSONArray array = new JSONArray(s);
			JSONObject status = (JSONObject) array.get(0);// 状态信息
			JSONObject content = (JSONObject) array.get(1);// 返回的信息
			int cmd = status.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(context, "申请失败", 2*1000).show();
			} else if (cmd == 1) {
				Toast.makeText(context, "申请成功", 2*1000).show();
		  }
		} catch (JSONException e) {
			Toast.makeText(context, "申请失败", 2*1000).show();
			e.printStackTrace();
		}
	}
}
