package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.mobile.netcoc.mobchat.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 表情的一页：显示第 page 页的 size 个表情（page*size 起），图片取自 assets 的 image/ 目录。
 */
public class SmileImageAdapter extends BaseAdapter {

	private Activity activity;
	private List<Map<String, Object>> list;
	private int page;
	private int size;
	private AssetManager manager;

	/**
	 * The grid is the page's GridView; the caller sets its columns and listener itself.
	 */
	public SmileImageAdapter(Activity activity, List<Map<String, Object>> list, int page,
			GridView gridView, int size, AssetManager manager) {
		this.activity = activity;
		this.list = list;
		this.page = page;
		this.size = size;
		this.manager = manager;
	}

	@Override
	public int getCount() {
		// 最后一页可能不满
		int count = list.size() - page * size;
		return count < 0 ? 0 : Math.min(count, size);
	}

	@Override
	public Object getItem(int position) {
		return list.get(page * size + position);
	}

	@Override
	public long getItemId(int position) {
		return page * size + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			int width = (int) activity.getResources().getDimension(R.dimen.smile_width);
			imageView = new ImageView(activity);
			imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = manager.open("image/" + list.get(page * size + position).get("image"));
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		imageView.setImageBitmap(bitmap);
		return imageView;
	}

}
