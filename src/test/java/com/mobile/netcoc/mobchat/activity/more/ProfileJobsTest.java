package com.mobile.netcoc.mobchat.activity.more;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import com.mobile.netcoc.mobchat.Jobs;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.myletter.SubImageActivityTest;
import com.mobile.netcoc.mobchat.common.util.ConstantApp2;
import com.mobile.netcoc.mobchat.common.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The More tab's profile (avatar, name, sex, area, signature) and password, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends Jobs {
	Store.User u;

	@Override
	public void setUp() throws Exception {
		super.setUp();
		u = server.store.addUser("13800000001", "secret1", "阿明");
		host.signIn(u);
		host.open(MoreManageActivity.class);
	}

	/** Saves the screen's form and waits until the server's answer closes it. */
	void save() {
		Activity a = host.current;
		host.click(R.id.btn_submit);
		host.until(a::isFinishing, 5000);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}

	String text(int id) {
		return ((TextView) host.current.findViewById(id)).getText().toString();
	}

	/** The profile shows the server's data, and each edit screen changes it on the server; the profile shows the new values. */
	@Test
	public void editsNameSexAreaAndSignature() throws Exception {
		Activity info = host.click(R.id.more_user_icon_image);
		assertTrue(info instanceof UserInfoActivity);
		host.until(() -> text(R.id.userinfo_name).equals("阿明"), 5000);
		assertTrue(new File(FileUtils.fileRootUser, u.id + ".txt").exists());

		host.click(R.id.userinfo_name_line);
		host.type(R.id.user_edit_name_txt, "明明");
		save();
		host.current = info;
		host.click(R.id.userinfo_sex_line);
		host.click(R.id.edit_gril_line);
		save();
		assertEquals("女", MoreContants.USERINFO.get(0).getoud_gender());// as the profile shows it
		host.current = info;
		assertTrue(host.click(R.id.userinfo_areaName_line) instanceof ConstantApp2);
		pick(R.id.listView1, 1);// 广东
		pick(R.id.listView2, 0);// 广州
		pick(R.id.listView3, 0);// 天河区
		save();
		host.current = info;
		host.click(R.id.userinfo_about_line);
		host.type(R.id.about_edit_txt, "天天;向上:加油");// ';' and ':' stay in the text
		save();
		assertEquals("明明|2|20101|广州-天河区|天天;向上:加油", u.name + "|" + u.gender + "|" + u.areaid + "|" + u.areastr + "|" + u.sign);

		host.open(new Intent(info, UserInfoActivity.class));// back on the profile
		host.until(() -> text(R.id.userinfo_name).equals("明明"), 5000);
		assertEquals("女|广州-天河区|天天;向上:加油", text(R.id.userinfo_sex) + "|" + text(R.id.userinfo_areaName) + "|" + text(R.id.userinfo_about));
	}

	void pick(int list, int row) {
		((ListView) host.current.findViewById(list)).performItemClick(null, row, row);
		host.run(100);
	}

	/** The avatar: camera, then the 600x600 crop, then the upload; the server keeps the picture as the new logo. */
	@Test
	public void takesCropsAndUploadsTheAvatar() throws Exception {
		Activity info = host.click(R.id.more_user_icon_image);
		host.click(R.id.userinfo_icon_image_line);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);// 相册, an item that the gallery no longer has
		Robolectric.setupContentProvider(SubImageActivityTest.Gallery.class, "gallery");
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/empty/1")));
		assertEquals(600, shadowOf(info).getNextStartedActivityForResult().intent.getIntExtra("outputX", 0));// on to the crop
		host.click(R.id.userinfo_icon_image_line);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);// 拍照
		File f = host.shot();
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(600, crop.getIntExtra("outputX", 0));
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		host.until(() -> u.logo.startsWith(server.store.baseUrl), 5000);
		assertEquals(f.length(), server.store.files.get(u.logo.substring(u.logo.lastIndexOf('/') + 1)).length);
		host.until(() -> MoreContants.USERLOGO.equals(u.logo), 5000);
	}

	/** 我的帐号 › 修改密码; a wrong old password is refused, the right one changes it on the server. */
	@Test
	public void changesThePassword() {
		host.click(R.id.moreinfo_mylogin_line);
		assertTrue(host.click(R.id.user_editpass_line) instanceof EditPassWordActivity);
		host.type(R.id.edit_oldpassword_txt, "wrong1");
		host.type(R.id.edit_newpassword_txt, "newpass");
		host.type(R.id.edit_rightpassword_txt, "newpass");
		host.click(R.id.btn_submit);
		host.until(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("secret1", u.password);

		host.type(R.id.edit_oldpassword_txt, "secret1");
		save();
		assertEquals("newpass", u.password);
	}
}
