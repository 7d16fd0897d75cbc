package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.List;
import java.util.Map;

/**
 * 聊天成员网格：先是成员（头像、名称），后面 tempIndex 个格子依次是“添加”和“删除”。
 * 删除状态（MoreContants.isDelect）下成员显示删除标记。
 */
public class GridLayoutAdpate extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, Object>> talk_list;
	private int tempIndex;

	public GridLayoutAdpate(Activity activity, List<Map<String, Object>> talk_list, int tempIndex) {
		this.mInflater = LayoutInflater.from(activity);
		this.talk_list = talk_list;
		this.tempIndex = tempIndex;
	}

	@Override
	public int getCount() {
		return talk_list.size();
	}

	@Override
	public Object getItem(int position) {
		return talk_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_layout_item, parent, false);
		}
		WebImageView image = (WebImageView) convertView.findViewById(R.id.grid_layout_item_image);
		ImageView delete = (ImageView) convertView.findViewById(R.id.grid_layout_item_delete);
		TextView name = (TextView) convertView.findViewById(R.id.grid_layout_item_name);
		Map<String, Object> item = talk_list.get(position);
		name.setText(item.get("title") == null ? "" : item.get("title").toString());
		// 成员之后的格子：第一个添加，第二个删除
		int extra = position - (talk_list.size() - tempIndex);
		if (extra == 0) {
			image.setImageResource(R.drawable.icon_add);
			delete.setVisibility(View.GONE);
		} else if (extra == 1) {
			image.setImageResource(R.drawable.icon_datenew_activedelte);
			delete.setVisibility(View.GONE);
		} else {
			image.setImageResource(R.drawable.avatar_small);
			Object url = item.get(IDoc.IMG);
			if (url != null && !url.toString().equals("")) {
				image.setImageFromURL(url.toString(), 1);
			}
			delete.setVisibility(MoreContants.isDelect ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

}
