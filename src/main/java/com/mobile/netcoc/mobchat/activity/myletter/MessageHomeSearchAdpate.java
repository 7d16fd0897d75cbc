/*
 * Feeds search results into a list, one recent-conversation row per map: the map's IDoc.IMG value
 * loads the remote avatar, and its "code", "oci_time" and "oci_content" strings fill the name,
 * time and text fields.
 */
package com.mobile.netcoc.mobchat.activity.myletter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.widget.RemoteImageView;

import java.util.List;
import java.util.Map;

public class MessageHomeSearchAdpate extends BaseAdapter {

	private ViewHolder holder;

	private Context context;

	private List<Map<String, Object>> mAppList;

	private LayoutInflater mInflater;

	public MessageHomeSearchAdpate(Context c, List<Map<String, Object>> appList) {
		// The list is kept by reference, not copied, so the caller's later changes show after the
		// next notifyDataSetChanged.
		mAppList = appList;
		this.context = c;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Swaps in a new list and refreshes the rows; the log line calls appList.size(), so a non-null
	 * list is expected.
	 */
	public void setData(List<Map<String, Object>> appList){
		mAppList = appList;
		notifyDataSetChanged();
		Log.e("","-------size--------"+appList.size());
	}
	
	/**
	 * Empties the held list in place, which also empties the caller's list when it is the same
	 * object; with no list it only refreshes.
	 */
	public void clear(){
		if(mAppList!=null)
		mAppList.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The four views are looked up only for newly inflated rows; recycled rows get their
		// ViewHolder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.you_communication_recent_item, null);
			holder = new ViewHolder();
			holder.recent_contact_user_name_txt = (TextView) convertView
					.findViewById(R.id.recent_contact_user_name_txt);
			holder.recent_contact_user_talktime_txt = (TextView) convertView
					.findViewById(R.id.recent_contact_user_talktime_txt);
			holder.recent_contact_user_talkabout_txt = (TextView) convertView
					.findViewById(R.id.recent_contact_user_talkabout_txt);
			holder.recent_contact_talkfriend_image = (RemoteImageView) convertView
					.findViewById(R.id.recent_contact_talkfriend_image);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each value is cast to String, so each key must map to a String or be absent.
		holder.recent_contact_talkfriend_image.setImageUrl((String) mAppList
				.get(position).get(IDoc.IMG));
		holder.recent_contact_user_name_txt.setText((String) mAppList.get(position).get("code"));
		holder.recent_contact_user_talktime_txt.setText((String) mAppList.get(position).get("oci_time"));
		holder.recent_contact_user_talkabout_txt.setText((String) mAppList.get(position).get("oci_content"));
		return convertView;
	}

	private static class ViewHolder {
		public TextView recent_contact_user_name_txt;
		public TextView recent_contact_user_talktime_txt;
		public TextView recent_contact_user_talkabout_txt;
		public RemoteImageView recent_contact_talkfriend_image;

	}

}
