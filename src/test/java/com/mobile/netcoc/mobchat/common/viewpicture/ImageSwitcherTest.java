/*
 * Writes three small PNGs to the cache directory and opens ImageSwitcher with their paths and
 * index 2. It then checks the pager position, the counter title and which bitmap is shown.
 */
package com.mobile.netcoc.mobchat.common.viewpicture;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** A schedule's pictures open full screen at the tapped one ("pathes", "index"). */
@RunWith(RobolectricTestRunner.class)
public class ImageSwitcherTest {
	@Test
	public void showsThePictureAtIndex() throws Exception {
		ArrayList<String> pathes = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".png");
			FileOutputStream out = new FileOutputStream(f);
			// The widths are 20, 21 and 22 px, so a picture can be told apart by its width; index
			// 2 is the 22 px one.
			Bitmap.createBitmap(20 + i, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			pathes.add(f.getPath());
		}
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ImageSwitcher.class);
		it.putStringArrayListExtra("pathes", pathes);
		it.putExtra("index", 2);
		// setup() takes the activity through create, start and resume, so the pager is laid out
		// and filled.
		ImageSwitcher a = Robolectric.buildActivity(ImageSwitcher.class, it).setup().get();

		ViewPager pager = (ViewPager) a.findViewById(R.id.image_switcher_pager);
		assertEquals(2, pager.getCurrentItem());
		// The counter is 1-based: index 2 of 3 pictures shows "3/3".
		assertEquals("3/3", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		boolean found = false;
		// The pager holds only some pages as children, and a child's index is not its page
		// position, so every child is searched for the 22 px bitmap.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i);
			found |= page.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 22;
		}
		assertTrue("picture 3 is not on a page", found);
	}
}
