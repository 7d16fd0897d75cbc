package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.bean.FriendList;

import java.util.List;

/**
 * 选择聊天对象：个人联系人（按首字母分组，带选择标记）。
 * 选择标记的 tag 为 tagName + "position" + 位置 + "isselect"，SelectCommunicationActivity 按它查找。
 */
public class SelComContactAdpate extends SingleContactAdapter {

	protected String tagName = "addListener1";

	public SelComContactAdpate(Activity activity, List<FriendList> list) {
		super(activity, list, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ImageView isSelect_Image = (ImageView) view.findViewById(R.id.single_contact_isSelect_image);
		isSelect_Image.setTag(tagName + "position" + position + "isselect");
		isSelect_Image.setImageResource("yes".equals(((FriendList) getItem(position)).isselect)
				? R.drawable.icon_select : R.drawable.icon_notselect);
		// 查看个人详情时不选择
		isSelect_Image.setVisibility(MoreContants.ACTIVITY_STATE.equals("TalkInfoActivity") ? View.GONE : View.VISIBLE);
		return view;
	}

}
