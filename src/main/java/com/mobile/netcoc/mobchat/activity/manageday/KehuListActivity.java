/*
 * Lets the user pick one customer from a list fetched from the server when the screen is created.
 * The tapped Kehu is returned to the caller as the "kehu" extra with RESULT_OK, while the back
 * button or back key returns RESULT_CANCELED. The request runs asynchronously: its callback fills
 * the shared datas list, and KehuAdapter reads that list to draw the rows. The callback then
 * switches between the list and the empty view depending on how many rows arrived.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.report.Kehu;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.zzother.ZZ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KehuListActivity extends Activity {

	private Button btn_back;
	private TextView tv_title,emptyView;
	private ListView listview;
	private KehuAdapter adapter;
	private List<Kehu>datas=new ArrayList<Kehu>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kehu_list_activity);
		// Stores the screen width in Utility's static field before any view is built.
		Utility.PIX_WIDTH = Utility.getPixWidth(this);
		findView();
		// findView has to run first because the request callback started here uses listview,
		// emptyView and adapter.
		initData();
		setClickListener();
		
	}
	
	private void findView(){
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择客户");
		btn_back=(Button) findViewById(R.id.btn_back);
		listview=(ListView) findViewById(R.id.listview);
		emptyView=(TextView) findViewById(R.id.emptyView);
	}
	
	private void initData(){
		initList();
		// The adapter is assigned right after the request starts, and the reply callback calls
		// notifyDataSetChanged on it, so it must exist by the time the reply arrives.
		adapter=new KehuAdapter();
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	
	private void initList() {
		// The dialog is closed at the start of the callback, including when the result is null.
		Utility.showProgressDialog();
    	HttpRequestAsynTask asynTask=new HttpRequestAsynTask(this)
    	{
    		@Override
    		protected void doPostExecute(String result) {
    			Utility.closeProgressDialog();
    			// A null result leaves the list and the visibility of both views unchanged.
    			if(result!=null)
    			{
    				try {
    				  JSONArray array = new JSONArray(result);
 					JSONObject json = (JSONObject) array.get(0);
 					// cmd is compared as the string "1". On success the second array element holds
 					// one string per customer, and each string is parsed by Kehu.getParasedData.
 					if (json.getString("cmd").equals("1")) {
 						array = array.getJSONArray(1);
 						for(int i=0;i<array.length();i++)
 						{
 							String s=array.getString(i);
 							Kehu kehu=new Kehu().getParasedData(s);
 							datas.add(kehu);
 						}
 						adapter.notifyDataSetChanged();
 					}else {

						ZZ.toast(context, json.getString("desc"));
					}
 					
 					
    				} catch (Exception e) {
    					ZZ.toast(context, "无客户名单");
    					adapter.notifyDataSetChanged();
    				}
    				
    			    // Shows the list when at least one customer arrived, otherwise shows the empty
    			    // view.
    			    if(adapter.getCount()>0)
    			    {
    			    	listview.setVisibility(View.VISIBLE);
    			    	emptyView.setVisibility(View.GONE);
    			    }else{
    			    	listview.setVisibility(View.GONE);
    			    	emptyView.setVisibility(View.VISIBLE);
    			    }
    			}
    		}
    	};
    	// Uses the same "Form:" key:value string as the other requests, with no extra parameters
    	// beyond the session, user, device and API fields.
    	StringBuilder strbul = new StringBuilder();
    	try {
			strbul.append("Form:");
			strbul.append("global_sessionid:").append(UtilTools.getSessionid(this, LoginActivity.user.uid));
			strbul.append(";global_userid:").append(LoginActivity.user.uid);
			strbul.append(";global_ip:").append(UtilTools.getEid(this));
			strbul.append(";global_api:").append(IDoc.MOBCHAT_REPORT_KEHU_LIST);
		} catch (Exception e) {}
    	asynTask.execute(IDoc.HOSTURL, strbul.toString(), "UTF-8");
	}
	
	private void setClickListener(){
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// pos indexes datas directly, which matches the adapter because the list has no
				// header rows.
				Kehu k=datas.get(pos);
				Intent d=new Intent();
				// putExtra takes the customer object directly, so Kehu must be Serializable or
				// Parcelable for this call to compile.
				d.putExtra("kehu", k);
				KehuListActivity.this.setResult(RESULT_OK, d);
				KehuListActivity.this.finish();
				
			}
		});

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	private class KehuAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Kehu getItem(int arg0) {
			return datas.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new view is inflated only when none can be reused; its five text views are cached
			// in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(KehuListActivity.this)
						.inflate(R.layout.kehu_item, null);
				holder = new ViewHolder();
				holder.mingcheng=(TextView) convertView.findViewById(R.id.mingcheng);
				holder.dizhi=(TextView) convertView.findViewById(R.id.dizhi);
				holder.lianxiren=(TextView) convertView.findViewById(R.id.lianxiren);
				holder.shoujihaoma=(TextView) convertView.findViewById(R.id.shoujihaoma);
				holder.youxiang=(TextView) convertView.findViewById(R.id.youxiang);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Kehu kehu=getItem(position);
			holder.mingcheng.setText(kehu.mingcheng);
			holder.dizhi.setText(kehu.dizhi);
			holder.lianxiren.setText(kehu.lianxiren);
			// The shoujihao field of Kehu fills the view whose id is shoujihaoma.
			holder.shoujihaoma.setText(kehu.shoujihao);
			holder.youxiang.setText(kehu.youxiang);
			return convertView;
		}
		
		private class ViewHolder
		{
			TextView mingcheng,dizhi,lianxiren,shoujihaoma,youxiang;
		}
		
	}

	
}
