/*
 * Shows a list of UpdateImage entries as picture cells. getView picks the source for each entry: a
 * bitmap already in memory first, then the image_url through RemoteImageView, then a
 * broken-picture icon. The delete flag, set by the constructor or by setDeteState, decides whether
 * every cell shows its delete mark.
 */
package com.mobile.netcoc.mobchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.UpdateImage;
import com.mobile.netcoc.mobchat.common.widget.RemoteImageView;

import java.util.List;

/**
 * 日程附件图片：本地选取的图片显示其缩略图，已上传的图片按 image_url 下载显示。
 * 删除状态下每张图片显示删除标记。
 */
public class CameraImageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<UpdateImage> updateImages;
	// 是否为删除状态
	private boolean is_detele_type;

	/**
	 * The list is kept by reference; the caller changes it and then notifies.
	 */
	public CameraImageAdapter(Context context, List<UpdateImage> updateImages, boolean is_detele_type) {
		this.inflater = LayoutInflater.from(context);
		this.updateImages = updateImages;
		this.is_detele_type = is_detele_type;
	}

	// 设置删除状态，调用者随后 notifyDataSetChanged
	public void setDeteState(boolean is_detele_type) {
		this.is_detele_type = is_detele_type;
	}

	@Override
	public int getCount() {
		// The list must not be null, because size() is called on it directly on every layout pass.
		return updateImages.size();
	}

	@Override
	public Object getItem(int position) {
		return updateImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.calendar_send_file_item, null);
		}
		RemoteImageView pic = (RemoteImageView) convertView.findViewById(R.id.progress_image);
		UpdateImage image = updateImages.get(position);
		// Every branch sets the picture, so a recycled cell never keeps the previous entry's
		// image.
		if (image.image_bitmap != null) {
			pic.setImageBitmap(image.image_bitmap);
		} else if (image.image_url != null && !image.image_url.equals("")) {
			pic.setSize(1600);
			pic.setImageUrl(image.image_url);
		} else {
			pic.setImageResource(R.drawable.icon_picbreak);
		}
		// The progress and person-image views of the shared layout are hidden on every cell,
		// whatever a recycled view showed before.
		convertView.findViewById(R.id.progress_show).setVisibility(View.GONE);
		convertView.findViewById(R.id.calendar_select_person_image).setVisibility(View.GONE);
		convertView.findViewById(R.id.progress_detele).setVisibility(is_detele_type ? View.VISIBLE : View.GONE);
		return convertView;
	}

}
