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
import com.mobile.netcoc.mobchat.common.bean.PDFOutlineElement;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.List;

/**
 * 选择聊天对象：组织结构树。部门行按层级缩进，显示展开/收起图标；人员行显示头像、名称、
 * 电话、签名和选择标记（tag 为 tagName + "position" + 位置 + "isselect"）。
 */
public class SelComOrganAdpate extends BaseAdapter {

	protected String tagName = "addListener";
	private Activity activity;
	private LayoutInflater mInflater;
	private List<PDFOutlineElement> list;

	public SelComOrganAdpate(Activity activity, List<PDFOutlineElement> list) {
		this.activity = activity;
		this.mInflater = LayoutInflater.from(activity);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.communication_organ_select_item, parent, false);
		}
		View parent_line = convertView.findViewById(R.id.commun_organ_parent_line);
		View child_line = convertView.findViewById(R.id.commun_organ_child_line);
		ImageView tag_image = (ImageView) convertView.findViewById(R.id.commun_organ_item_tag_tv);
		TextView name_tv = (TextView) convertView.findViewById(R.id.commun_organ_item_name_tv);
		PDFOutlineElement element = list.get(position);
		int indent = Utility.dp2px(activity, 15);
		if (element.isMhasChild()) {
			// 部门
			child_line.setVisibility(View.GONE);
			parent_line.setVisibility(View.VISIBLE);
			name_tv.setPadding(element.getLevel() * indent, name_tv.getPaddingTop(), 0, name_tv.getPaddingBottom());
			name_tv.setText(element.getOutlineTitle());
			tag_image.setVisibility(View.VISIBLE);
			tag_image.setBackgroundResource(element.isExpanded() ? R.drawable.icon_atop : R.drawable.icon_ar);
		} else {
			// 人员
			child_line.setVisibility(View.VISIBLE);
			parent_line.setVisibility(View.GONE);
			child_line.setPadding((element.getLevel() + 1) * indent, child_line.getPaddingTop(), 0, child_line.getPaddingBottom());
			WebImageView image = (WebImageView) convertView.findViewById(R.id.commun_organ_item_image);
			image.setImageResource(R.drawable.avatar_small);
			if (element.getOrgan_url() != null && !element.getOrgan_url().equals("")) {
				image.setImageFromURL(element.getOrgan_url(), 1);
			}
			((TextView) convertView.findViewById(R.id.commun_organ_item_t_tv)).setText(element.getOrgan_name());
			((TextView) convertView.findViewById(R.id.commun_organ_item_p_tv)).setText(element.getOrgan_phone());
			((TextView) convertView.findViewById(R.id.commun_organ_item_m_tv)).setText(element.getOrgan_mood());
		}
		ImageView isSelect_Image = (ImageView) convertView.findViewById(R.id.pel_organstate_isSelect_image);
		isSelect_Image.setTag(tagName + "position" + position + "isselect");
		isSelect_Image.setImageResource("yes".equals(element.getisselect()) ? R.drawable.icon_select : R.drawable.icon_notselect);
		// 部门不可选；查看个人详情时不选择
		isSelect_Image.setVisibility(element.isMhasChild() || MoreContants.ACTIVITY_STATE.equals("TalkInfoActivity")
				? View.GONE : View.VISIBLE);
		return convertView;
	}

}
