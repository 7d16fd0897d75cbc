package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册: 从系统图库中多选图片, 完成后以"paths"交回CalendarSendActivity(onNewIntent)。
 */
public class PhotoAlbumActivity extends Activity implements View.OnClickListener {

	private GridView photo_album_grid;
	private Button btn_submit;
	/** 图库中的全部图片路径, 新的在前 */
	private List<String> allPaths = new ArrayList<String>();
	/** 已选图片路径, 按选择先后 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_album_activity);

		((TextView) findViewById(R.id.tv_title)).setText("相册");
		findViewById(R.id.btn_back).setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		showSelectCount();

		allPaths = queryImages();
		findViewById(R.id.photo_album_empty_tv).setVisibility(allPaths.isEmpty() ? View.VISIBLE : View.GONE);
		photo_album_grid = (GridView) findViewById(R.id.photo_album_grid);
		final AlbumAdapter adapter = new AlbumAdapter();
		photo_album_grid.setAdapter(adapter);
		photo_album_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = allPaths.get(position);
				if (selectedPaths.contains(path)) {
					selectedPaths.remove(path);
				} else {
					selectedPaths.add(path);
				}
				showSelectCount();
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** The file paths of the device's images, newest first. */
	private List<String> queryImages() {
		List<String> paths = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " desc");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null) {
					paths.add(path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return paths;
	}

	private void showSelectCount() {
		btn_submit.setText("完成(" + selectedPaths.size() + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			if (!selectedPaths.isEmpty()) {
				// 回到正在编辑的CalendarSendActivity(singleTop), 由其onNewIntent加入图片
				Intent intent = new Intent(this, CalendarSendActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putStringArrayListExtra("paths", selectedPaths);
				startActivity(intent);
			}
			finish();
			break;
		default:
			break;
		}
	}

	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return allPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return allPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoAlbumActivity.this).inflate(R.layout.photo_album_item, parent, false);
			}
			String path = allPaths.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.photo_album_item_image);
			// 缩略图, 约100x100像素
			image.setImageBitmap(ImageUtil.getDynamicBitmap(path, 100 * 100));
			convertView.findViewById(R.id.photo_album_item_check)
					.setVisibility(selectedPaths.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
