/*
 * Lets the user pick an industry or a region from a nested list of up to three levels, with each
 * level shown as a page in a ViewPager. onCreate inflates three page layouts that each hold one
 * ListView, then addData picks the source list by MoreContants.select and sets up the first page.
 * Tapping a row fills the next level's adapter from that row's child list and appends its page,
 * after trimming any deeper pages. A choice with no children writes a "parent-child" code string
 * and an id into MoreContants static fields. Save either just closes the screen (select 1) or, for
 * select 2, sends the chosen area id to the server and handles the JSON reply; the adapters read
 * this activity's selection indices and pageViews directly.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.user.AppInfo;
import com.mobile.netcoc.mobchat.activity.user.AppInfo2;
import com.mobile.netcoc.mobchat.activity.user.AppInfo3;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.common.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConstantApp2 extends Activity implements View.OnClickListener{
	private ViewPager component_guidePages;
	/**
	 * Pages the pager currently shows, in level order; GuidePageAdapter reads its size and
	 * indices, so pages are added or removed here and then notifyDataSetChanged is called.
	 */
	private List<ViewGroup> pageViews;
	private LayoutInflater inflater;
	private ViewGroup viewpage1;
	private ViewGroup viewpage2;
	private ViewGroup viewpage3;
	private ListView listview1;
	private ListView listview2;
	private ListView listview3;
	private Button btn_back;
	private TextView textView;
	private Button btn_submit;
	private List<AppInfo> list;
	private MySimpleAdapter simpleAdapter;
	private RelativeLayout submit_line;
	/**
	 * -1 means no row is selected at that level: no row position equals it, so no checkmark shows,
	 * and a tag such as "list_one-1" matches no view.
	 */
	private int selectIndex_one =-1;
	private int selectIndex_two =-1;
	private int selectIndex_three =-1;
	private ImageView imageView_one;
	private ImageView imageView_two;
	private ImageView imageView_three;
	private listViewAdapter adapter;
	private User user;
	/**
	 * Row chosen on level one; the level-two and level-three handlers use it to walk back into
	 * list.
	 */
	private int frist_postion;
	/**
	 * Row chosen on level two, set only when that row has a level-three list.
	 */
	private int two_postion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView adds content, so this call
		// comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_constant_view);
		component_guidePages = (ViewPager) findViewById(R.id.component_guidePages);
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);
		textView = (TextView) findViewById(R.id.tv_title);
		
		
		pageViews = new ArrayList<ViewGroup>();
		
		// Stored user data is read only when MoreContants holds an empty user id.
		if(MoreContants.USERID.equals("")){
			user = FileReadWriteTools.readUser(this);
		}
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setVisibility(View.VISIBLE);
		btn_submit.setText("保存");
		
		
		inflater = getLayoutInflater();
		// Pages are inflated without a parent because GuidePageAdapter.instantiateItem adds them
		// to the pager later.
		viewpage1 = (ViewGroup)inflater.inflate(R.layout.you_contans_item1,  null);
		viewpage2 = (ViewGroup)inflater.inflate(R.layout.you_contans_item2,  null);
		viewpage3 = (ViewGroup)inflater.inflate(R.layout.you_contans_item3,  null);
		listview1 = (ListView)viewpage1.findViewById(R.id.listView1);
		listview2 = (ListView)viewpage2.findViewById(R.id.listView2);
		listview3 = (ListView)viewpage3.findViewById(R.id.listView3);
		
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		// Runs last because it sets adapters and click listeners on the three ListViews found
		// above.
		addData(MoreContants.select);
		
		
	}
	
	private void addData(int select) {
		
		GuidePageAdapter homePagerAdaper = new GuidePageAdapter();
		component_guidePages.setAdapter(homePagerAdaper);
		// Picks the source list and title: 1 means industries, 2 means areas.
		switch (select) {
		case 1:
			list = MoreContants.APPINFO_LIST;
			textView.setText("选择行业");
			break;
		case 2:
			list = MoreContants.APPAREA_LIST;
			textView.setText("选择地区");
			break;
		}
		
		adapter = new listViewAdapter(list);
		listview1.setAdapter(adapter);
		 
		pageViews.add(viewpage1);
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				// The old checkmark is hidden by its tag before the new one is shown;
				// findViewWithTag finds only rows that are currently on screen, while getView sets
				// the checkmark again for rows that scroll into view.
				frist_postion = position;		
				imageView_one = (ImageView) listview1.findViewWithTag("list_one"+selectIndex_one);
				if (imageView_one != null) {
					imageView_one.setVisibility(View.GONE);
				}
				imageView_one = (ImageView) listview1.findViewWithTag("list_one"+position);
				if (imageView_one != null) {
					imageView_one.setVisibility(View.VISIBLE);
				}
				selectIndex_one = position;
				
				MoreContants.SELECT_INDEX = selectIndex_one;
				System.out.println("frist_postion   "+list.get(position).getCode());
				// Cuts the pages back to level one only; for example, with three pages it removes
				// index 2 and then index 1.
				if (pageViews.size()>1) {
					for (int i = pageViews.size() -1; i > 0; i--) {
						pageViews.remove(pageViews.get(i));
					}
				}
				// The level-two list is replaced, so the old level-two selection no longer
				// applies.
				selectIndex_two = -1;
				listViewAdapter2 adapter2 = new listViewAdapter2(list.get(position).getList());
				listview2.setAdapter(adapter2);
				pageViews.add(viewpage2);
				// Removed pages now give POSITION_NONE from getItemPosition, so the pager drops
				// them.
				component_guidePages.getAdapter().notifyDataSetChanged();
				// pageViews.size() is one past the last index; ViewPager clamps it to the last
				// page, so the new page comes into view.
				component_guidePages.setCurrentItem(pageViews.size());
				
			}
		});
		
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				
				imageView_two = (ImageView) listview2.findViewWithTag("list_two"+selectIndex_two);
				if (imageView_two != null) {
					imageView_two.setVisibility(View.GONE);
				}
				imageView_two = (ImageView) listview2.findViewWithTag("list_two"+position);
				if (imageView_two != null) {
					imageView_two.setVisibility(View.VISIBLE);
				}
				selectIndex_two = position;
				
				// Keeps only the first two pages; with three pages the loop runs once, for i = 1,
				// and removes index 2.
				if (pageViews.size()>2) {
					for (int i = 1; i < pageViews.size()-1; i++) {
						pageViews.remove(pageViews.get(i+1));
					}
				}
				component_guidePages.getAdapter().notifyDataSetChanged();
				AppInfo2 info2 = list.get(frist_postion).getList().get(position);
				List<AppInfo3> list2 = info2.getList();
				// A null child list means this level-two row is the final choice, so it is
				// recorded at once; otherwise a level-three page opens.
				if (list2 != null) {
					two_postion = position;
					selectIndex_three = -1;
					listViewAdapter3 adapter3 = new listViewAdapter3(list.get(frist_postion).getList().get(two_postion).getList());
					listview3.setAdapter(adapter3);
					pageViews.add(viewpage3);
					component_guidePages.getAdapter().notifyDataSetChanged();
					component_guidePages.setCurrentItem(pageViews.size());
				}else {
					switch (MoreContants.select) {
					case 1:
						// The stored string joins the level-one and level-two codes with "-"; for
						// example, codes "A" and "B" give "A-B". The id comes from the level-two
						// item.
						MoreContants.APP_STRING_TRADE = list.get(frist_postion).getCode()+"-"+list.get(frist_postion).getList().get(position).getCode();
						MoreContants.APP_ID_TRADE = list.get(frist_postion).getList().get(position).getId();
						break;
					case 2:
						MoreContants.APP_STRING_ARE = list.get(frist_postion).getCode()+"-"+list.get(frist_postion).getList().get(position).getCode();
						MoreContants.APP_ID_ARE= list.get(frist_postion).getList().get(position).getId();
						break;
					}
				}
			}
		});
		
		listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				
				imageView_three = (ImageView) listview3.findViewWithTag("list_three"+selectIndex_three);
				if (imageView_three != null) {
					imageView_three.setVisibility(View.GONE);
				}
				imageView_three = (ImageView) listview3.findViewWithTag("list_three"+position);
				if (imageView_three != null) {
					imageView_three.setVisibility(View.VISIBLE);
				}
				selectIndex_three = position;
				switch (MoreContants.select) {
				case 1:
					// At level three the string joins the level-two code and the level-three code,
					// and the id comes from the level-three item.
					MoreContants.APP_STRING_TRADE = list.get(frist_postion).getList().get(two_postion).getCode()+"-"+list.get(frist_postion).getList().get(two_postion).getList().get(position).getCode();
					MoreContants.APP_ID_TRADE = list.get(frist_postion).getList().get(two_postion).getList().get(position).getId();
					break;
				case 2:
					MoreContants.APP_STRING_ARE = list.get(frist_postion).getList().get(two_postion).getCode()+"-"+list.get(frist_postion).getList().get(two_postion).getList().get(position).getCode();
					MoreContants.APP_ID_ARE= list.get(frist_postion).getList().get(two_postion).getList().get(position).getId();
					break;
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			// For industries the choice is already in MoreContants, so saving only closes the
			// screen; for areas the id is sent to the server first.
			switch (MoreContants.select) {
			case 1:
				finish();
				break;
			case 2:
				try {
					// The value of ACTIVITY_STATE decides whether a group's area or the user's
					// area is being edited.
					if (MoreContants.ACTIVITY_STATE.equals("GroupInfoActivity")) {
						getEditGroupConstantData();
					}else {
						getEditConstantData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}
	/**
	 * Builds the semicolon-separated "key:value" form string (type 3, parameter = chosen area id)
	 * and runs it on the async task, whose doPostExecute passes the reply to getData.
	 */
	private void getEditConstantData() throws Exception{
		final HttpRequestAsynTask task = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				getData(result);
			}
		};
		System.out.println("MoreContants.APP_ID_ARE   "+MoreContants.APP_ID_ARE);
		String sessionid = UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID));
		String api = "Form:global_sessionid:" + sessionid
				+ ";global_userid:" + MoreContants.USERID
				+ ";global_ip:" + UtilTools.getEid(this)
				+ ";global_api:" + IDoc.MOBCHAT_MORE_MANAGE_DATA
				+ ";type:3;parameter:" + MoreContants.APP_ID_ARE;
		task.execute(IDoc.HOSTURL, api, "UTF-8");
	}
	/**
	 * Expects a JSON array of at least two objects, where the first holds "cmd": a negative value
	 * shows a failure toast; 1 updates the cached user and closes the screen; any other value
	 * changes nothing. Bad JSON or a missing element throws JSONException, which shows the failure
	 * toast.
	 */
	private void getData(String result) {
		try {
			JSONArray jarray =null;
				
			jarray = new JSONArray(result);
			JSONObject jsonObject = (JSONObject) jarray.get(0);
			JSONObject json1 = (JSONObject) jarray.get(1);
			
			System.out.println("jsonObject  "+jsonObject);
			System.out.println("json1  "+json1);
			
			int cmd = jsonObject.getInt("cmd");
			if (cmd<0) {
				Toast.makeText(ConstantApp2.this, "修改失败", 1000).show();
			}else if (cmd == 1) {
				// Only the first cached user entry is updated, and only when the cache exists and
				// an area string was chosen.
				if(MoreContants.USERINFO != null && !MoreContants.APP_STRING_ARE.equals("")){
					MoreContants.USERINFO.get(0).setoud_areaid(MoreContants.APP_STRING_ARE);
				}
				Toast.makeText(ConstantApp2.this, "修改成功", 1000).show();
				finish();
			}
		} catch (JSONException e) {
			Toast.makeText(ConstantApp2.this, "修改失败", 1000).show();
			e.printStackTrace();
		}
	}
	
	/**
	 * Same request flow as getEditConstantData, but uses the group-edit API with type 2, the
	 * logged-in user's uid and the area id as textContent; the reply goes to getGroupData.
	 */
	private void getEditGroupConstantData() throws Exception{
		final HttpRequestAsynTask task = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				getGroupData(result);
			}
		};
		System.out.println("MoreContants.APP_ID_ARE   "+MoreContants.APP_ID_ARE);
		String sessionid = UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID));
		String api = "Form:global_sessionid:" + sessionid
				+ ";global_userid:" + MoreContants.USERID
				+ ";global_ip:" + UtilTools.getEid(this)
				+ ";global_api:" + IDoc.MOBCHAT_EDIT_GROUP
				+ ";type:2;oud_userid:" + LoginActivity.user.uid
				+ ";textContent:" + MoreContants.APP_ID_ARE;
		task.execute(IDoc.HOSTURL, api, "UTF-8");
	}
	/**
	 * Parses the reply the same way as getData; on cmd 1 it stores the chosen area string as the
	 * group's area before closing.
	 */
	private void getGroupData(String result) {
		try {
			JSONArray jarray =null;
				
			jarray = new JSONArray(result);
			JSONObject jsonObject = (JSONObject) jarray.get(0);
			JSONObject json1 = (JSONObject) jarray.get(1);
			
			System.out.println("jsonObject  "+jsonObject);
			System.out.println("json1  "+json1);
			
			int cmd = jsonObject.getInt("cmd");
			if (cmd<0) {
				Toast.makeText(ConstantApp2.this, "修改失败", 1000).show();
			}else if (cmd == 1) {
				MoreContants.MYGROUPAREAID = MoreContants.APP_STRING_ARE;
				Toast.makeText(ConstantApp2.this, "修改成功", 1000).show();
				finish();
			}
		} catch (JSONException e) {
			Toast.makeText(ConstantApp2.this, "修改失败", 1000).show();
			e.printStackTrace();
		}
	}
	/**
	 * Level-one rows show each item's code and a checkmark tagged "list_one"+position, so the
	 * click handler can find it by tag. Visibility is set again from selectIndex_one on every
	 * bind, so recycled rows do not keep a stale checkmark.
	 */
	private class listViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<AppInfo> app;
		private ViewHolder holder;
		public listViewAdapter(List<AppInfo> lsit){
			this.app = lsit;
			mInflater = LayoutInflater.from(ConstantApp2.this);
		}
		@Override
		public int getCount() {
			return app.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the item; the click handlers index list themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row stores its holder in the row's own tag; the checkmark ImageView gets its
			// separate position tag below.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.you_contans_item_tv, null);
				holder = new ViewHolder();
				holder.you_contans_tv  = (TextView) convertView.findViewById(R.id.you_contans_tv);
				holder.system_select_right_image  = (ImageView) convertView.findViewById(R.id.system_select_right_image);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.you_contans_tv.setText(app.get(position).getCode());
			holder.system_select_right_image.setTag("list_one"+position);
			holder.system_select_right_image.setVisibility(position == selectIndex_one ? View.VISIBLE : View.GONE);
			return convertView;
		}
		class ViewHolder
		{
			public TextView you_contans_tv;
			public ImageView system_select_right_image;
		}
		
	}
	/**
	 * Same as listViewAdapter for level two, with tags "list_two"+position and selectIndex_two.
	 */
	private class listViewAdapter2 extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<AppInfo2> app2;
		private ViewHolder holder;
		public listViewAdapter2(List<AppInfo2> lsit){
			this.app2 = lsit;
			mInflater = LayoutInflater.from(ConstantApp2.this);
		}
		@Override
		public int getCount() {
			return app2.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.you_contans_item_tv, null);
				holder = new ViewHolder();
				holder.you_contans_tv  = (TextView) convertView.findViewById(R.id.you_contans_tv);
				holder.system_select_right_image  = (ImageView) convertView.findViewById(R.id.system_select_right_image);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.you_contans_tv.setText(app2.get(position).getCode());
			holder.system_select_right_image.setTag("list_two"+position);
			holder.system_select_right_image.setVisibility(position == selectIndex_two ? View.VISIBLE : View.GONE);
			return convertView;
		}
		
		class ViewHolder
		{
			public TextView you_contans_tv;
			public ImageView system_select_right_image;
		}
		
	}
	
	/**
	 * Same as listViewAdapter for level three, with tags "list_three"+position and
	 * selectIndex_three.
	 */
	private class listViewAdapter3 extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<AppInfo3> app3;
		private ViewHolder holder;
		public listViewAdapter3(List<AppInfo3> lsit3){
			this.app3 = lsit3;
			mInflater = LayoutInflater.from(ConstantApp2.this);
		}
		@Override
		public int getCount() {
			return app3.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.you_contans_item_tv, null);
				holder = new ViewHolder();
				holder.you_contans_tv  = (TextView) convertView.findViewById(R.id.you_contans_tv);
				holder.system_select_right_image  = (ImageView) convertView.findViewById(R.id.system_select_right_image);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.you_contans_tv.setText(app3.get(position).getCode());
			holder.system_select_right_image.setTag("list_three"+position);
			holder.system_select_right_image.setVisibility(position == selectIndex_three ? View.VISIBLE : View.GONE);
			return convertView;
		}
		
		class ViewHolder
		{
			public TextView you_contans_tv;
			public ImageView system_select_right_image;
		}
		
	}
	/**
	 * Pager adapter over pageViews in which each page's key is its view, so isViewFromObject
	 * compares by identity.
	 */
	private class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// A page still in pageViews keeps its index; a removed page gives POSITION_NONE, so
			// notifyDataSetChanged destroys it.
			int index = pageViews.indexOf(object);
			return index >= 0 ? index : POSITION_NONE;
		}
		
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Adds the stored page view and returns that same view as the key that isViewFromObject
		 * checks.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			
			return pageViews.get(position);
		}
		
		@Override
		public void finishUpdate(View container) {}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		/**
		 * No pager state is saved, so restoreState has nothing to restore.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {}

	}
}
