/*
 * Adapts a list of FriendList entries into contact rows with alphabetic section headers. Each
 * row's letter is PinyinUtils' first spell of the first character of oud_name, or "#" for an empty
 * name. A header shows when that letter differs from the previous row's, so letters group cleanly
 * only if the list is ordered by them. Each row also shows name, mobile number, an online icon
 * from ous_status, and a logo loaded through WebImageView.
 */
package com.mobile.netcoc.mobchat.activity.myletter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.FriendList;
import com.mobile.netcoc.mobchat.common.util.ImageDownloader;
import com.mobile.netcoc.mobchat.common.util.PinyinUtils;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.List;

/**
 * 单聊适配器
 */
public class SingleContactAdapter extends BaseAdapter {
	private Context context;
	/** 好友列表对象 */
	private List<FriendList> list;
	/** 列表对象 */
	private ListView listView;
	/** 定义Inflater,加载我们自定义的布局 */
	private LayoutInflater mInflater;
	/**
	 * The holder is reassigned on every getView call and is valid only during that call.
	 */
	private ViewHolder holder;
	/**
	 * It is created lazily the first time a row has a non-empty logo URL.
	 */
	private ImageDownloader mDownloader;

	public SingleContactAdapter(Context con, List<FriendList> list,
			ListView listView) {
		super();
		this.context = con;
		this.list = list;
		this.listView = listView;
		/** 根据context上下文加载布局 */
		this.mInflater = LayoutInflater.from(this.context);
	}
	/**更新数据*/
	public void setData(List<FriendList> list){
		// The reference is stored, not copied, so later changes to the caller's list show on the
		// next refresh.
		this.list=list;
		notifyDataSetChanged();
		Log.e("", "-------size--------"+list.size());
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view. Its holder is stored as the
		// tag so reused rows skip findViewById.
		if (convertView == null) {
			/** 获取list_item布局文件的视图 */
			convertView = mInflater.inflate(
					R.layout.you_communication_conact_item, null);
			holder = new ViewHolder();
			// 对控件集赋值
			holder.single_tv_catalog_layout = (LinearLayout) convertView.findViewById(R.id.single_tv_catalog_layout);
			holder.single_tv_catalog = (TextView) convertView
					.findViewById(R.id.single_tv_catalog);
			holder.single_contact_isSelect_image = (ImageView) convertView
					.findViewById(R.id.single_contact_isSelect_image);
			holder.single_contact_user_image = (ImageView) convertView
					.findViewById(R.id.single_contact_user_image);
			holder.single_contact_isOnline_image = (ImageView) convertView
					.findViewById(R.id.single_contact_isOnline_image);
			holder.single_contact_user_name_txt = (TextView) convertView
					.findViewById(R.id.single_contact_user_name_txt);
			holder.single_contact_user_phone_txt = (TextView) convertView
					.findViewById(R.id.single_contact_user_phone_txt);
			/** 设置控件集到convertView */
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/** 获取当前得到跟姓名所对应的首字母 */
		String currentStr = "";
	    // For example, names "Li", "Liu", "Wang" give letters L, L, W: row 0 shows L, row 1 hides
	    // its header, and row 2 shows W.
	    if(!list.get(position).oud_name.equals("")){
		  currentStr = PinyinUtils.converterToFirstSpell(list.get(position).oud_name.substring(0, 1));
	    }else{
		  currentStr = "#";
	    }
		/** 上一个首字母,默认值为” ” */
		String previewStr = " ";
		/** 如果不是第一行，获得上一个首字母 */
		if (position != 0) {
			if(!list.get(position-1).oud_name.equals("")){
				previewStr = PinyinUtils.converterToFirstSpell(list.get(position - 1).oud_name.substring(0, 1));
			}else{
				previewStr = "#";
			}
		}else{
			/** 如果为首行，显示首字母 */
			holder.single_tv_catalog.setVisibility(View.VISIBLE);
			holder.single_tv_catalog_layout.setVisibility(View.VISIBLE);
			holder.single_tv_catalog.setText(currentStr);
		}
		/** 比较首字母 ,如果一样纳入同一组 隐藏 */
		if (currentStr.equals(previewStr)) {
			// This keeps the header that was just set visible on row 0.
			if(position!=0){
			holder.single_tv_catalog.setVisibility(View.GONE);
			holder.single_tv_catalog_layout.setVisibility(View.GONE);
			}
		} else {
			// A recycled row may still have GONE from earlier use, so visibility is set explicitly
			// both ways.
			holder.single_tv_catalog.setVisibility(View.VISIBLE);
			holder.single_tv_catalog_layout.setVisibility(View.VISIBLE);
			holder.single_tv_catalog.setText(currentStr);
		}
		// 姓名
		holder.single_contact_user_name_txt.setText(list.get(position).oud_name);
		// 手机号
		holder.single_contact_user_phone_txt
				.setText(list.get(position).oui_mobile);
		// The tag joins the mobile number with "isselect", for example "123isselect".
		holder.single_contact_isSelect_image.setTag(list.get(position).oui_mobile+"isselect");
		// A non-numeric ous_status throws NumberFormatException. Values above 1 show as online,
		// and 1 or less as offline.
		int status = Integer.valueOf(list.get(position).ous_status.toString());
		if (status > 1) {
			// 在线
			holder.single_contact_isOnline_image
					.setImageResource(R.drawable.icon_online);
		} else {
			// 不在线
			holder.single_contact_isOnline_image
					.setImageResource(R.drawable.icon_notonline);
		}
		// The tag joins logo URL and position, for example "logo.png3" at position 3.
		holder.single_contact_user_image.setTag(list.get(position).userlogo_url+ position);
		// 用户头像
		if (list.get(position).userlogo_url.toString().equals("")) {
			// 如果不存在 设默认头像
			holder.single_contact_user_image
					.setImageResource(R.drawable.ic_launcher);
		} else {
			// 如果存在 创建图片下载器
			if (mDownloader == null) {
				// The downloader is kept for all later rows.
				mDownloader = new ImageDownloader();
			}
			// The default shows until the logo arrives, so a recycled row keeps no other user's
			// image.
			holder.single_contact_user_image.setImageResource(R.drawable.ic_launcher);
			((WebImageView) holder.single_contact_user_image).setImageFromURL(
					list.get(position).userlogo_url, 1);
		}
		// The same view is returned whether freshly inflated or recycled.
		return convertView;
	}

	/**
	 * 存放控件
	 */
	class ViewHolder {
		/**
		 * These are filled once per inflated row; the catalog text and its layout are always shown
		 * or hidden together.
		 */
		public LinearLayout single_tv_catalog_layout;
		public TextView single_tv_catalog;
		public ImageView single_contact_isSelect_image;
		public ImageView single_contact_user_image;
		public ImageView single_contact_isOnline_image;
		public TextView single_contact_user_name_txt;
		public TextView single_contact_user_phone_txt;
	}

}
