/*
 * Binds rows from a list of maps like SimpleAdapter, but sends every value through bindValue
 * first. bindValue handles rating bars, images, web images and backgrounds, and leaves text to
 * SimpleAdapter. After each row is bound, getView hands the finished row to the optional
 * AdapterListener. MySimpleAdapter1 and MySimpleAdapter2 reuse both steps with their own listener
 * types.
 */
package com.mobile.netcoc.mobchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.List;
import java.util.Map;

/**
 * 通用列表适配器：与 SimpleAdapter 一样按 from/to 绑定每行，
 * 绑定后把这一行交给 AdapterListener，由界面设置按钮等。
 */
public class MySimpleAdapter extends SimpleAdapter {

	private AdapterListener listener;

	public interface AdapterListener {
		void addListener(int position, View convertView, Object... objects);
	}

	public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		this(context, data, resource, from, to, null);
	}

	public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to, AdapterListener listener) {
		super(context, data, resource, from, to);
		this.listener = listener;
		// The binder is installed in the constructor, so every row of this class and of its
		// subclasses goes through bindValue before SimpleAdapter's own binding.
		setViewBinder(new ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				return bindValue(view, data);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The listener runs after SimpleAdapter has filled the row, so anything it sets on the
		// views overrides the bound data; no extra objects are passed.
		if (listener != null) {
			listener.addListener(position, view);
		}
		return view;
	}

	/**
	 * 行数据：文字给 TextView，图片资源 id 或 Bitmap 给 ImageView，图片地址交给 WebImageView 下载，
	 * 星数给 RatingBar，其它控件设为背景。null 表示图片还未加载（由 Loader 或监听稍后设置），不改动。
	 */
	static boolean bindValue(View view, Object data) {
		// A value that does not parse as a float, such as "4 stars", shows zero stars; a null
		// value leaves the bar as it was.
		if (view instanceof RatingBar) {
			if (data != null) {
				try {
					((RatingBar) view).setRating(Float.parseFloat(data.toString()));
				} catch (NumberFormatException e) {
					((RatingBar) view).setRating(0);
				}
			}
			return true;
		}
		if (view instanceof TextView) {
			// TextView 和 Checkable 交给 SimpleAdapter 自己处理
			return false;
		}
		// This is tested before the plain ImageView case, so a String on a WebImageView is
		// downloaded; an empty string leaves the view unchanged.
		if (data instanceof String && view instanceof WebImageView) {
			if (!((String) data).equals("")) {
				((WebImageView) view).setImageFromURL((String) data, 1);
			}
			return true;
		}
		// Returning true for any other data, including a String, stops SimpleAdapter from treating
		// the value as an image URI, so the view keeps what it had.
		if (view instanceof ImageView) {
			ImageView image = (ImageView) view;
			if (data instanceof Integer) {
				image.setImageResource((Integer) data);
			} else if (data instanceof Bitmap) {
				// PageProcess 可能已回收该图
				if (!((Bitmap) data).isRecycled()) {
					image.setImageBitmap((Bitmap) data);
				}
			} else if (data instanceof Drawable) {
				image.setImageDrawable((Drawable) data);
			}
			return true;
		}
		// Views of any other kind take an Integer as a background resource or a live Bitmap as a
		// background drawable; any other value is ignored.
		if (data instanceof Integer) {
			view.setBackgroundResource((Integer) data);
		} else if (data instanceof Bitmap && !((Bitmap) data).isRecycled()) {
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), (Bitmap) data));
		}
		return true;
	}

}
