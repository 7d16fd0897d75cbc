/*
 * Registers a fake MediaStore provider with two image paths and opens PhotoAlbumActivity with a
 * bare intent. The test picks one picture and confirms. It then checks the started intent:
 * CalendarSendActivity, the chosen path in "paths", the SINGLE_TOP flag, and the album finishing.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.mobile.netcoc.mobchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The album lists the device's images and hands the chosen ones back to CalendarSendActivity as "paths". */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {

	/** The device's image index: two pictures. */
	public static class Media extends ContentProvider {
		/**
		 * The provider ignores the URI and projection and always returns one DATA column with two
		 * paths, b.jpg first.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { "/sdcard/DCIM/b.jpg" });
			c.addRow(new Object[] { "/sdcard/DCIM/a.jpg" });
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void returnsTheChosenPicturesToTheSchedule() {
		// Binding to MediaStore.AUTHORITY routes the album's image query to Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		// CalendarSendActivity's "calendar_select_pic" starts the album with a bare intent.
		PhotoAlbumActivity a = Robolectric.buildActivity(PhotoAlbumActivity.class, new Intent()).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.photo_album_grid);
		// One grid cell per cursor row.
		assertEquals(2, grid.getAdapter().getCount());
		// Position 1 is the second row, a.jpg, so the returned list shows the cursor's order is
		// kept.
		grid.performItemClick(null, 1, 1);
		a.findViewById(R.id.btn_submit).performClick();

		Intent back = shadowOf(a).getNextStartedActivity();
		assertEquals(CalendarSendActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg"), back.getStringArrayListExtra("paths"));
		// SINGLE_TOP lets an open CalendarSendActivity receive the paths without a second copy
		// being started.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
		assertTrue(a.isFinishing());
	}
}
