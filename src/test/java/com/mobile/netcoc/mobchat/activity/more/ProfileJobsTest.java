package com.mobile.netcoc.mobchat.activity.more;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.util.ConstantApp2;
import com.mobile.netcoc.mobchat.common.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Host;
import stubserver.Store;
import stubserver.StubServer;

/** Jobs 59-60: the More tab's profile (avatar, name, sex, area, signature) and password, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	StubServer server;
	Host host;
	Store.User u;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		host = new Host(server);
		u = server.store.addUser("13800000001", "secret1", "阿明");
		MoreContants.USERINFO = null;
		host.signIn(u);
		host.open(new Intent(RuntimeEnvironment.getApplication(), MoreManageActivity.class));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void until(BooleanSupplier c, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!c.getAsBoolean() && System.currentTimeMillis() < end) {
			host.run(100);
		}
		assertTrue("timed out on " + host.screen(), c.getAsBoolean());
	}

	Activity click(int id) {
		host.current.findViewById(id).performClick();
		return host.run(500);
	}

	/** Saves the screen's form and waits until the server's answer closes it. */
	void save() {
		Activity a = host.current;
		click(R.id.btn_submit);
		until(a::isFinishing, 5000);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}

	String text(int id) {
		return ((TextView) host.current.findViewById(id)).getText().toString();
	}

	/** Job 59: the profile shows the server's data, and each edit screen changes it on the server; the profile shows the new values. */
	@Test
	public void editsNameSexAreaAndSignature() throws Exception {
		Activity info = click(R.id.more_user_icon_image);
		assertTrue(info instanceof UserInfoActivity);
		until(() -> text(R.id.userinfo_name).equals("阿明"), 5000);
		assertTrue(new File(FileUtils.fileRootUser, u.id + ".txt").exists());

		click(R.id.userinfo_name_line);
		((EditText) host.current.findViewById(R.id.user_edit_name_txt)).setText("明明");
		save();
		host.current = info;
		click(R.id.userinfo_sex_line);
		click(R.id.edit_gril_line);
		save();
		host.current = info;
		assertTrue(click(R.id.userinfo_areaName_line) instanceof ConstantApp2);
		pick(R.id.listView1, 1);// 广东
		pick(R.id.listView2, 0);// 广州
		pick(R.id.listView3, 0);// 天河区
		save();
		host.current = info;
		click(R.id.userinfo_about_line);
		((EditText) host.current.findViewById(R.id.about_edit_txt)).setText("天天向上");
		save();
		assertEquals("明明|2|20101|广州-天河区|天天向上", u.name + "|" + u.gender + "|" + u.areaid + "|" + u.areastr + "|" + u.sign);

		host.open(new Intent(info, UserInfoActivity.class));// back on the profile
		until(() -> text(R.id.userinfo_name).equals("明明"), 5000);
		assertEquals("女|广州-天河区|天天向上", text(R.id.userinfo_sex) + "|" + text(R.id.userinfo_areaName) + "|" + text(R.id.userinfo_about));
	}

	void pick(int list, int row) {
		((ListView) host.current.findViewById(list)).performItemClick(null, row, row);
		host.run(100);
	}

	/** The phone's media store: it scans the camera's output file and gives no content URI for it (the app keeps its file URI). */
	public static class Media extends ContentProvider {
		@Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Job 59, avatar: camera, then the 600x600 crop, then the upload; the server keeps the picture as the new logo. */
	@Test
	public void takesCropsAndUploadsTheAvatar() throws Exception {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Activity info = click(R.id.more_user_icon_image);
		click(R.id.userinfo_icon_image_line);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);// 拍照
		File f = new File(Environment.getExternalStorageDirectory(), "image.jpg");
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(600, crop.getIntExtra("outputX", 0));
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		until(() -> u.logo.startsWith(server.store.baseUrl), 5000);
		assertEquals(f.length(), server.store.files.get(u.logo.substring(u.logo.lastIndexOf('/') + 1)).length);
		until(() -> MoreContants.USERLOGO.equals(u.logo), 5000);
	}

	/** Job 60: 我的帐号 › 修改密码; a wrong old password is refused, the right one changes it on the server. */
	@Test
	public void changesThePassword() {
		click(R.id.moreinfo_mylogin_line);
		assertTrue(click(R.id.user_editpass_line) instanceof EditPassWordActivity);
		((EditText) host.current.findViewById(R.id.edit_oldpassword_txt)).setText("wrong1");
		((EditText) host.current.findViewById(R.id.edit_newpassword_txt)).setText("newpass");
		((EditText) host.current.findViewById(R.id.edit_rightpassword_txt)).setText("newpass");
		click(R.id.btn_submit);
		until(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("secret1", u.password);

		((EditText) host.current.findViewById(R.id.edit_oldpassword_txt)).setText("secret1");
		save();
		assertEquals("newpass", u.password);
	}
}
