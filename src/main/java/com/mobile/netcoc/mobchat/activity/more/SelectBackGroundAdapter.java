/*
 * Adapts an array of drawable resource ids into rows that each show one image and a check mark.
 * The mark is visible only on the row whose position equals TALKBG_INDEX. setTALKBG_INDEX changes
 * that position without refreshing, so rows already drawn keep their old mark until the list
 * redraws them.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.netcoc.mobchat.R;

/**
 * 选择背景适配器
 */
public class SelectBackGroundAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局   
	private int[] imageid;
	private ViewHolder holder;
	/**
	 * Defaults to 0, so the first image is marked until the setter is called.
	 */
	private int TALKBG_INDEX;
	
	public SelectBackGroundAdapter(Context con,int[] imageid){
		this.context = con;
		this.imageid = imageid;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return imageid.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the resource id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setTALKBG_INDEX(int TALKBG_INDEX) {
		this.TALKBG_INDEX = TALKBG_INDEX;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.you_selectbg_item, null);
			holder = new ViewHolder();
			holder.bg_item_image = (ImageView)convertView.findViewById(R.id.bg_item_image);
			holder.bg_select_right_image = (ImageView)convertView.findViewById(R.id.bg_select_right_image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.bg_item_image.setImageResource(imageid[position]);
		// Worked example: with TALKBG_INDEX 2, only the third row shows the mark. The else branch
		// hides the mark on recycled rows that showed it before.
		if (position == TALKBG_INDEX) {
			holder.bg_select_right_image.setVisibility(View.VISIBLE);
		} else {
			holder.bg_select_right_image.setVisibility(View.GONE);
		}
		// Worked example: the mark on row 4 is tagged "right4".
		holder.bg_select_right_image.setTag("right"+position);
		return convertView;
	}

	class ViewHolder {
		public ImageView bg_item_image;
		public ImageView bg_select_right_image;
	}
}
