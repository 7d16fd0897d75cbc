/*
 * Feeds a Gallery with one ImageView per UpdateImage, built from each entry's in-memory
 * image_bitmap.
 */
package com.mobile.netcoc.mobchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.mobile.netcoc.mobchat.common.bean.UpdateImage;

import java.util.List;

public class PicterGrallyAdapter extends BaseAdapter {

	private Context context;
	private List<UpdateImage> updateImages;
	private LayoutInflater layoutInflater;

	public PicterGrallyAdapter(Context context,
			List<UpdateImage> updateImages) {
		this.context = context;
		this.updateImages = updateImages;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return updateImages.size();
	}

	@Override
	public Object getItem(int position) {
		return updateImages.get(position);
	}

	/**
	 * Every item reports id 0, so ids cannot tell items apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A new ImageView is built on each call and convertView is not reused.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		UpdateImage image = updateImages.get(position);

		// An entry without a bitmap yields an empty ImageView with no gallery layout params set.
		if (image.image_bitmap != null) {
			imageView.setImageBitmap(image.image_bitmap);
			imageView.setAdjustViewBounds(true);
			// The requested size is ten times the bitmap's pixel size; a 48x32 bitmap, for
			// example, asks for 480x320. adjustViewBounds keeps the aspect ratio when the gallery
			// limits the size.
			imageView.setLayoutParams(new Gallery.LayoutParams(
					updateImages.get(position).image_bitmap.getWidth()*10,
					updateImages.get(position).image_bitmap.getHeight()*10));

		}
		return imageView;
	}

}
