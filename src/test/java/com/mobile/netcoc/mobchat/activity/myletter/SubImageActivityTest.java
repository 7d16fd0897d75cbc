/*
 * Writes a real 30×40 JPEG to the cache, registers a content provider under the authority
 * "gallery" that answers with that file's path, and hands SelectBackGroundActivity a picker result
 * pointing at it. The preview intent that SelectBackGroundActivity starts is then built into a
 * SubImageActivity, whose image view must show the picture. Its submit button must leave a
 * 30-pixel-wide bitmap in MoreContants.talk_background_bitmap and finish. The static picture field
 * is the only link between the file the test writes and the provider's query.
 */
package com.mobile.netcoc.mobchat.activity.myletter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.more.SelectBackGroundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** A picture picked for the chat background is previewed and, once confirmed, becomes the background. */
@RunWith(RobolectricTestRunner.class)
public class SubImageActivityTest {

	/**
	 * Static because Robolectric creates the provider itself, so the path can't be passed to it;
	 * it must be set before any query runs.
	 */
	static String picture;

	/** The gallery: images/ gives its one picture's file path, cloud/ an item with no file path column, empty/ no row. */
	public static class Gallery extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// The path picks the column: /cloud gives only a display-name column, so a reader of
			// DATA finds no such column, and every other path gives DATA.
			MatrixCursor c = new MatrixCursor(new String[] { uri.getPath().startsWith("/cloud") ? "_display_name" : MediaStore.Images.Media.DATA });
			if (uri.getPath().startsWith("/images")) {
				c.addRow(new Object[] { picture });
			}
			return c;
		}
		/**
		 * Every uri reports a JPEG, and the write methods below change nothing.
		 */
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void previewsThePickedPictureAndSetsItAsBackground() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.jpg");
		FileOutputStream out = new FileOutputStream(f);
		// A real encoded JPEG, so decoding it later yields width 30, the number checked at the
		// end.
		Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		picture = f.getPath();
		// The authority matches the one in the result uri below.
		Robolectric.setupContentProvider(Gallery.class, "gallery");

		SelectBackGroundActivity select = Robolectric.buildActivity(SelectBackGroundActivity.class).setup().get();
		select.findViewById(R.id.select_photobook_line).performClick();
		// The picker intent is captured only so receiveResult can answer it as if the gallery
		// returned OK.
		ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
		shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/images/1")));

		Intent preview = shadowOf(select).getNextStartedActivity();
		assertEquals(SubImageActivity.class.getName(), preview.getComponent().getClassName());
		SubImageActivity sub = Robolectric.buildActivity(SubImageActivity.class, preview).setup().get();
		assertNotNull(((ImageView) sub.findViewById(R.id.sub_image_view)).getDrawable());
		sub.findViewById(R.id.btn_submit).performClick();
		// Width 30 proves the background is the decoded picture rather than some default bitmap.
		assertEquals(30, MoreContants.talk_background_bitmap.getWidth());
		assertTrue(sub.isFinishing());
	}
}
