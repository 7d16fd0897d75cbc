/*
 * Shows a sorted contact list built from 20 sample names, with an index bar that jumps the list to
 * a chosen letter. onCreate builds UserInfo rows from sampleNames, with pinyin initials from
 * PinyinUtils, sorts them and binds ListViewAdapter. When the bar reports a letter,
 * onTouchingLetterChanged shows it in the overlay, schedules OverlayThread to hide it one second
 * later, and scrolls to the first row whose mPy starts with that letter. The activity registers
 * with BaseActivity on create and pops on destroy, and it exposes itself through the static
 * activity field.
 */
package com.mobile.netcoc.mobchat.activity.user;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.bean.UserInfo;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.PinyinUtils;
import com.mobile.netcoc.mobchat.custom.AToZSlideView;

import java.util.ArrayList;
import java.util.Collections;

public class AToZSearch extends Activity implements AToZSlideView.OnTouchingLetterChangedListener,ISendUpdateBroadcast{

	private AToZSlideView myView;
	private ListView lv_list;
	private TextView overlay;
	private ArrayList<UserInfo> mUserinfos=new ArrayList<UserInfo>();
	/**
	 * Holds the most recently created instance until it is destroyed.
	 */
	public static  AToZSearch activity;
	private String sampleNames[]={"度人物 ","美轰动 ","上百万","啊啊","ccc","班导弹","hdd","gsfga","国家",
	"主页","明天","知道","晚班","大多数","的","wwws","搜索","发的","人多","sdd"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		BaseActivity.addActivity(this,this);
		activity=this;
		
		lv_list=(ListView) findViewById(R.id.lvShow);
		overlay=(TextView) findViewById(R.id.tvLetter);
		lv_list.setTextFilterEnabled(true);
		// The overlay stays hidden until a letter is touched.
		overlay.setVisibility(View.INVISIBLE);
		
		myView=(AToZSlideView) findViewById(R.id.myView);
		myView.setOnTouchingLetterChangedListener(this);
		
		
		
        // The count must not exceed sampleNames.length, which is 20, or sampleNames[i] throws.
        for (int i=0;i<20;i++) 
        {
        UserInfo mUserInfo=new UserInfo();
       String py = PinyinUtils.getAlpha(sampleNames[i]);
       mUserInfo.mContactsName=sampleNames[i];
       mUserInfo.mContactsNumber="13000000000";
       mUserInfo.mContactsPhonto=BitmapFactory.decodeResource(getResources(), R.drawable.show_head_toast_bg);
       mUserInfo.mPy=py;
       mUserinfos.add(mUserInfo);
		}
        // getView hides a header only when the previous row has the same initial, so each group
        // gets a single header only if this sort keeps its rows adjacent.
        Collections.sort(mUserinfos);
        ListViewAdapter ltAdapter=new ListViewAdapter();
        lv_list.setAdapter(ltAdapter);
	} 
	
	/**
	 * Despite the name, this never starts a thread. It is posted to handler, so it hides the
	 * overlay on the thread that created the handler.
	 */
	private class OverlayThread implements Runnable 
	{
		@Override
		public void run() 
		{
			overlay.setVisibility(View.GONE);
		}
	}
	
	
	public class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mUserinfos.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the UserInfo. Callers read rows from mUserinfos directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflater=getLayoutInflater();
			if (convertView==null)
			{
				// Recycled rows keep the previous header visibility, so every branch below sets
				// tv_catalog's visibility explicitly.
				convertView=inflater.inflate(R.layout.list_item, null);
			}
			TextView tvName= (TextView) convertView.findViewById(R.id.tv_nick);
			TextView tvPhone= (TextView) convertView.findViewById(R.id.tv_mobile);
			ImageView iv_pic=(ImageView) convertView.findViewById(R.id.contactitem_avatar_iv);
			TextView tv_catalog=(TextView) convertView.findViewById(R.id.tv_catalog);
			//如果是第一个显示分类名字
			
			String catalog=PinyinUtils.converterToFirstSpell(mUserinfos.get(position).mContactsName.substring(0,1));
			
			// The first row always shows a header. Any later row shows one only when its first
			// spell differs from the row above, so of two adjacent names with the same first spell
			// only the upper one gets a header.
			if(position == 0)
			{
				tv_catalog.setVisibility(View.VISIBLE);
				tv_catalog.setText(catalog);
			}
			else
			{
				String lastCatalog=PinyinUtils.converterToFirstSpell(mUserinfos.get(position-1).mContactsName.substring(0, 1));
				if (catalog.equals(lastCatalog)) {
					tv_catalog.setVisibility(View.GONE);
				} 
				else
				{
					tv_catalog.setVisibility(View.VISIBLE);
					tv_catalog.setText(catalog);
				}
			}
			
			tvName.setText(mUserinfos.get(position).mContactsName);
			iv_pic.setImageBitmap(mUserinfos.get(position).mContactsPhonto);
			tvPhone.setText(mUserinfos.get(position).mContactsNumber);
			return convertView;
		}
		
	}
	
/**
 * Linear scan for the first row whose mPy starts with s. It returns 0 both on a match at row 0 and
 * on no match at all. With an empty list, the log line's get(0) throws.
 */
public int alphaIndexer(String s)
{
	int position = 0;
	for (int i = 0; i<mUserinfos.size();i++) {
		if (mUserinfos.get(i).mPy.startsWith(s)) 
		{
			position = i;
			break;
		}
	}
	Log.i("coder", "i" + position+mUserinfos.get(position).mPy);
	return position;
}	
	@Override
	public void onTouchingLetterChanged(String s) 
	{
		Log.i("coder", "s:"+s);
		overlay.setText(s);
		overlay.setVisibility(View.VISIBLE);
		// Removing the pending hide first restarts the one-second timer on each letter change, so
		// the overlay stays visible until one second after the last letter.
		handler.removeCallbacks(overlayThread);
		handler.postDelayed(overlayThread, 1000);
		
		// Because 0 means both "no match" and "first row", the row is checked to tell them apart.
		if (mUserinfos.get(alphaIndexer(s)).mPy.startsWith(s)) 
		{
			// This repeats the same scan and gets the same index that was checked above.
			int position = alphaIndexer(s);
			Log.i("coder", "position:"+position);
			lv_list.setSelection(position);
		}
		
	}

	/**
	 * The activity is created on the main thread, so this handler is bound to the main looper and
	 * the delayed hide can touch views.
	 */
	private Handler handler = new Handler() 
	{
	};
	private OverlayThread overlayThread=new OverlayThread();
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		BaseActivity.popActivity();
		// Clears the static field only if it still points here, so a newer instance's reference
		// survives when an older one is destroyed later.
		if (activity == this) {
			activity = null;
		}
	}

	@Override
	public void updateData(Activity act) {
		if (act instanceof AToZSearch) {
			
		}
		
	}
}
