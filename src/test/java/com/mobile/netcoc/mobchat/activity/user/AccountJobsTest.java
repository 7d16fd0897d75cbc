package com.mobile.netcoc.mobchat.activity.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;

import java.io.File;
import java.security.Permission;

import com.mobile.netcoc.mobchat.Jobs;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.MainTab;
import com.mobile.netcoc.mobchat.activity.communication.CommunicationActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.more.MoreManageActivity;
import com.mobile.netcoc.mobchat.activity.myletter.LetterManageActivity;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubserver.Host;
import stubserver.Store;

/** Start, register, log in, auto-login, find password, log out, exit; against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends Jobs {
	Store.User u;

	@Override
	public void setUp() throws Exception {
		// The app ends itself with System.exit: refuse that to the app's code, so the test JVM lives on.
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission p) {
				}

				@Override
				public void checkExit(int status) {
					for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
						if (e.getClassName().startsWith("com.mobile.netcoc") && !e.getClassName().startsWith(AccountJobsTest.class.getName())) {
							throw new SecurityException("exit");
						}
					}
				}
			});
		}
		super.setUp();
		u = server.store.addUser("13800000001", "secret1", "阿明");
	}

	SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("mobchat_user", Context.MODE_PRIVATE);
	}

	/** The app asks to end the process: the kill is recorded, the exit refused. */
	void confirmExit() {
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			host.run(500);
			fail("the app did not exit");
		} catch (SecurityException expected) {
		}
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** The camera, then the crop, answer OK; the picture is at the place the app asked for. */
	void photo(Activity a) throws Exception {
		host.shot();
		for (int i = 0; i < 2; i++) {
			shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		}
	}

	/** The splash animates, loads the lists, wipes the files of a first run, then shows the guide. */
	@Test
	public void splashPreparesAndOpensTheGuide() throws Exception {
		File old = new File(FileUtils.fileRoot, "old.png");
		old.getParentFile().mkdirs();
		old.createNewFile();
		host.launch();
		assertTrue(host.current.findViewById(R.id.logining_anim_imgview).getBackground() instanceof AnimationDrawable);
		assertTrue(host.run(8000) instanceof IntroduceActivity);
		assertEquals(1, saved().getInt("isfrist", 0));
		assertTrue(MoreContants.APPTRADE_NAME_LIST.contains("软件"));
		assertTrue(MoreContants.APPAREA_NAME_LIST.contains("天河区"));
		assertEquals(MoreContants.APPAREA_ID_LIST.size(), MoreContants.APPAREA_NAME_LIST.size());
		host.until(() -> !old.exists(), 3000);
	}

	/** Four pages, register and login buttons; the last page's start button opens the login. */
	@Test
	public void guideShowsFourPagesThenLogin() {
		host.open(IntroduceActivity.class);
		ViewPager pager = (ViewPager) host.current.findViewById(R.id.guidePages);
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(host.screen().contains("注册") && host.screen().contains("登录"));
		pager.setCurrentItem(3);
		host.current.findViewById(R.id.btn_start).performClick();
		assertTrue(host.run(1000) instanceof LoginActivity);
	}

	/** From the start, register with phone, password, name and a photo; the app logs in and uploads the avatar. */
	@Test
	public void registerFromTheGuide() throws Exception {
		host.launch();
		host.run(8000);
		host.click(R.id.introduce_resgister_btn);
		RegisterUserActivity reg = (RegisterUserActivity) host.current;
		reg.findViewById(R.id.resigter_user_icon).performClick();
		Intent pick = shadowOf(reg).getNextStartedActivity();
		Activity sheet = host.open(pick);
		sheet.findViewById(R.id.Photograph).performClick();
		shadowOf(reg).receiveResult(pick, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
		photo(reg);
		host.current = reg;
		host.type(R.id.register_phone_edit, "13900000002");
		host.type(R.id.register_password_edit, "secret2");
		host.type(R.id.register_name_edit, "小白");
		host.click(R.id.register_finish_btn);
		host.until(() -> host.current instanceof MainTab, 10000);
		Store.User n = server.store.byMobile("13900000002");
		assertEquals("小白", n.name);
		assertEquals(n.id, saved().getInt("uid", -1));
		assertEquals(String.valueOf(n.id), ZZUser.USER_ID);
		host.until(() -> n.logo.length() > 0, 5000);
	}

	/** The register screen's second step (AuthCodeActivity, which nothing starts) sets the name and the photo, then goes on to the main screen. */
	@Test
	public void registerStepTwoSetsNameAndPhoto() throws Exception {
		host.signIn(u);
		AuthCodeActivity a = (AuthCodeActivity) host.open(AuthCodeActivity.class);
		a.findViewById(R.id.resigter_user_icon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		photo(a);
		host.until(() -> u.logo.length() > 0, 5000);
		host.type(R.id.registr_code_edit, "明明");
		host.click(R.id.btn_submit);
		host.until(() -> host.current instanceof MainTab, 10000);
		assertEquals("明明", u.name);
	}

	/** From the start, log in by hand; the user is saved and bound to this device. */
	@Test
	public void logInFromTheGuide() {
		host.launch();
		host.run(8000);
		host.click(R.id.introduce_login_btn);
		host.type(R.id.login_phone_edit, u.mobile);
		host.type(R.id.login_password_edit, "secret1");
		host.click(R.id.login_btn);
		host.until(() -> host.current instanceof MainTab, 10000);
		assertEquals(u.id, saved().getInt("uid", -1));
		assertEquals(String.valueOf(u.id), ZZUser.USER_ID);
		assertEquals(Host.DEVICE_ID, u.device);
	}

	/** Login errors: empty phone, empty password and a wrong password each keep the form with a message. */
	@Test
	public void logInRefusesEmptyOrWrongInput() {
		host.open(LoginActivity.class);
		host.click(R.id.login_btn);
		assertEquals("用户名不能为空请输入用户名", ShadowToast.getTextOfLatestToast());
		host.type(R.id.login_phone_edit, u.mobile);
		host.click(R.id.login_btn);
		assertEquals("密码不能为空请输入用密码", ShadowToast.getTextOfLatestToast());
		host.type(R.id.login_password_edit, "wrong1");
		host.click(R.id.login_btn);
		host.until(() -> "您输的账号或密码不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertTrue(host.current instanceof LoginActivity);
		assertEquals(-1, saved().getInt("uid", -1));
	}

	/** A saved login goes straight to the main screen and takes the server's fresh data. */
	@Test
	public void autoLoginAtStart() {
		host.signIn(u);
		host.fresh();
		u.name = "阿明2";
		host.launch();
		host.until(() -> host.current instanceof MainTab, 10000);
		host.until(() -> "阿明2".equals(saved().getString("name", "")), 5000);
	}

	/** Auto-login, error -79: the account was logged in on another device, so the app logs out and starts over at the login form. */
	@Test
	public void autoLoginFromAnotherDeviceLogsOut() {
		host.signIn(u);
		host.fresh();
		u.device = "860000000000002";
		host.launch();
		host.until(() -> "该用户已在其它设备登录请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(-1, saved().getInt("uid", 0));
		host.until(() -> host.current instanceof LoginActivity, 8000); // started over, to the login form
	}

	/** From the login form, ask for a new password; the server sends it by SMS and it logs in. */
	@Test
	public void findPassword() {
		host.open(LoginActivity.class);
		host.type(R.id.login_phone_edit, u.mobile);
		host.click(R.id.login_find_password_tv);
		assertTrue(host.current instanceof FindPasswordActivity);
		host.click(R.id.find_btn);
		host.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("找回成功"), 5000);
		assertNotEquals("secret1", u.password);
		assertTrue(server.store.sms.get(0)[1].contains(u.password));
	}

	/** More › 退出登录 forgets the login but keeps phone and password, tells the server, ends the app; the next start shows the filled form. */
	@Test
	public void logOut() {
		host.signIn(u);
		host.fresh();
		host.launch();
		host.until(() -> host.current instanceof MainTab, 10000);
		host.openCurrentTab();// the schedule tab, shown first as on the phone
		host.open(new Intent(host.current, MoreManageActivity.class));
		slow("/home/logout.php");
		host.click(R.id.moreinfo_exit_line);
		confirmExit();
		assertEquals(-1, saved().getInt("uid", 0));
		assertEquals("-1", ZZUser.USER_ID);
		assertNull(u.device);// the server ended the session before the app ended
		host.fresh();
		host.launch();
		host.until(() -> host.current instanceof LoginActivity, 8000);
		assertEquals(u.mobile, ((EditText) host.current.findViewById(R.id.login_phone_edit)).getText().toString());
	}

	/** Back on the messages, contacts and more tabs asks, then ends the app; the login stays saved. */
	@Test
	public void backOnTheTabsExits() {
		host.signIn(u);
		for (Class<?> c : new Class<?>[] { LetterManageActivity.class, CommunicationActivity.class, MoreManageActivity.class }) {
			ShadowProcess.clearKilledProcesses();
			Activity a = host.open(new Intent(RuntimeEnvironment.getApplication(), c));
			a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			confirmExit();
			assertEquals(u.id, saved().getInt("uid", -1));
		}
	}

	/** Poll error -92: another device took the account over; the service logs out and ends the app. */
	@Test
	public void pollAfterTakeOverLogsOut() {
		host.signIn(u);
		host.fresh();
		u.name = "阿明2";
		host.launch();
		host.until(() -> "阿明2".equals(saved().getString("name", "")), 10000); // the auto-login is through
		u.device = "860000000000002";
		host.until(() -> ShadowProcess.wasKilled(Process.myPid()), 12000);
		assertEquals(-1, saved().getInt("uid", 0));
		assertEquals(u.mobile, saved().getString("phone", ""));
	}
}
