package com.mobile.netcoc.mobchat.activity.myletter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.more.SelectBackGroundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** A photo taken for the chat background is previewed and, once confirmed, becomes the background. */
@RunWith(RobolectricTestRunner.class)
public class SubImageActivityTest {
	@Test
	public void previewsTheShotAndSetsItAsBackground() throws Exception {
		SelectBackGroundActivity select = Robolectric.buildActivity(SelectBackGroundActivity.class).setup().get();
		select.findViewById(R.id.select_photoplay_line).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
		// The camera writes image.jpg at the storage root, where the screen reads it back.
		FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
		Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(select).receiveResult(camera.intent, Activity.RESULT_OK, null);

		Intent preview = shadowOf(select).getNextStartedActivity();
		assertEquals(SubImageActivity.class.getName(), preview.getComponent().getClassName());
		SubImageActivity sub = Robolectric.buildActivity(SubImageActivity.class, preview).setup().get();
		assertNotNull(((ImageView) sub.findViewById(R.id.sub_image_view)).getDrawable());
		sub.findViewById(R.id.btn_submit).performClick();
		assertEquals(30, MoreContants.talk_background_bitmap.getWidth());
		assertTrue(sub.isFinishing());
	}
}
