/*
 * Builds one row map holding a Bitmap under "img" and text under "name", and binds it through
 * MySimpleAdapter's parallel from/to arrays into a list-item layout. The test then checks that the
 * ImageView shows that very Bitmap and that the TextView shows the text. It also checks that the
 * listener received position 0 and the same view getView returned.
 */
package com.mobile.netcoc.mobchat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The list rows of the screens: map values bound by from/to (a Bitmap that PageProcess loaded, text), then the row handed to the screen's listener. */
@RunWith(RobolectricTestRunner.class)
public class MySimpleAdapterTest {
	@Test
	public void bindsTheRowAndHandsItToTheListener() {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap avatar = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("img", avatar);
		row.put("name", "新建日程");
		list.add(row);
		// An array holds the listener's arguments, because the anonymous class may only capture
		// effectively final locals.
		final Object[] handed = new Object[2];
		// The "num" key is absent from the row, so its view gets no value, and getView must still
		// succeed.
		MySimpleAdapter adapter = new MySimpleAdapter(context, list, R.layout.calend_show_index_more_item,
				new String[] { "img", "name", "num" },
				new int[] { R.id.image_show_more, R.id.tv_show_title, R.id.tv_show_title_num },
				new MySimpleAdapter.AdapterListener() {
					@Override
					public void addListener(int position, View convertView, Object... objects) {
						handed[0] = position;
						handed[1] = convertView;
					}
				});
		// A null convertView makes the adapter inflate a fresh row.
		View view = adapter.getView(0, null, new ListView(context));
		assertSame(avatar, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.image_show_more)).getDrawable()).getBitmap());
		assertEquals("新建日程", ((TextView) view.findViewById(R.id.tv_show_title)).getText().toString());
		assertEquals(0, handed[0]);
		assertSame(view, handed[1]);
	}
}
