package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.mobile.netcoc.mobchat.activity.manageday.CalendarCopyPersonActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.more.MoreManageActivity;
import com.mobile.netcoc.mobchat.activity.myletter.LetterManageActivity;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.report.db.ReportDBHelper;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.zznotic.NotificationHelper;
import com.mobile.netcoc.mobchat.zzother.ZZUser;
import com.mobile.netcoc.mobchat.zzserver.ZZService;

/**
 * Stand-in for the phone that runs the app, under Robolectric: it starts the server stand-in and points
 * {@code IDoc.HOSTURL} at it, gives the app a device id, starts the launcher that the manifest names, then
 * starts what the app asks it to start (the next activity of each started Intent, and services), and runs
 * the main thread's queue in real time so the app's timers and background requests come through.
 * Each Host is a fresh start of the app: nothing of an earlier test's run (statics, poll threads, cached files) is left.
 */
public class Host {
	public static final String DEVICE_ID = "860000000000001";
	public final StubServer server;
	public Activity current;

	public Host(StubServer server) {
		this.server = server;
		IDoc.HOSTURL = server.apiUrl();
		IDoc.ADMINURL = server.store.baseUrl + "/web/app.php";
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		fresh();
		File[] cached = new File(FileUtils.fileRootTxt).listFiles();// the friend and organisation lists an earlier run saved
		for (int i = 0; cached != null && i < cached.length; i++) {
			cached[i].delete();
		}
	}

	/** What a new process of the app holds: its statics as declared, no poll thread, no open database of another user. */
	public void fresh() {
		ZZService.serviceState = false;
		for (Thread t : Thread.getAllStackTraces().keySet()) {// an earlier service's poll loop would poll again once a new one starts
			for (StackTraceElement e : t.getStackTrace()) {// a login's calendar thread still reads the user that is cleared below
				if (e.getClassName().equals(ZZService.class.getName()) || e.getClassName().equals(LoginActivity.class.getName() + "$updateNoFinishTheard")) {
					t.interrupt();
					try {
						t.join(3000);
					} catch (InterruptedException x) {
						throw new IllegalStateException(x);
					}
					break;
				}
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		new MyLetterDBHelper(app).close();// their DAOs are static
		new ReportDBHelper(app).close();
		try {
			Field f = NotificationHelper.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		LoginActivity.user = null;
		ZZUser.USER_ID = "-1";
		MoreManageActivity.USER_NAME = null;
		LetterManageActivity.messageHomeAdpate = null;
		CalendarManageActivity.isOrgan = false;
		CalendarCopyPersonActivity.ISFRIST = 1;
		CalendarCopyPersonActivity.piyueren = null;
		CalendarCopyPersonActivity.send_friend.clear();
		MoreContants.USERINFO = null;
		MoreContants.UPDATA = false;
		MoreContants.UPDATA_URL = "";
		MoreContants.ACTIVITY_STATE = "";
		MoreContants.isGroupMananger = 0;
	}

	/** Leaves the app logged in as {@code u} on this device, as a manual login does (saved user, current ids; no prompt to create an organisation). */
	public void signIn(Store.User u) {
		Application app = RuntimeEnvironment.getApplication();
		u.device = DEVICE_ID;
		FileReadWriteTools.writeUser(app, (int) u.id, u.mobile, u.logo, String.valueOf(u.companyid), u.password, u.stauts, "", u.name, "1");
		LoginActivity.user = FileReadWriteTools.readUser(app);
		ZZUser.SIXIN_ID = String.valueOf(u.sixinId);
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

	/** The camera's picture, where the app asks for it (image.jpg on the external storage). */
	public File shot() throws IOException {
		File f = new File(Environment.getExternalStorageDirectory(), "image.jpg");
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		return f;
	}

	/** Signs {@code u} in and lets the app's poll service take his whole push queue. */
	public void poll(Store.User u) {
		signIn(u);
		long last = 0;
		for (Store.Push p : server.store.queue) {
			last = p.uid == u.id ? p.id : last;
		}
		long l = last;
		Application app = RuntimeEnvironment.getApplication();
		if (!ZZService.serviceState) {
			app.startService(new Intent(app, ZZService.class));
		}
		until(() -> ZZUser.getLastId() == l, 15000);
	}

	/** Starts the manifest's launcher activity. */
	public Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo ri = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		return open(main.setClassName(app, ri.activityInfo.name));
	}

	/** Starts one activity for the given Intent, as the system would. */
	@SuppressWarnings("unchecked")
	public Activity open(Intent intent) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			current = Robolectric.buildActivity(c, intent).setup().get();
			return current;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts activity {@code c} with a plain Intent. */
	public Activity open(Class<? extends Activity> c) {
		return open(new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** Robolectric only records a TabActivity's tabs: this opens the content of its current tab, as the phone shows it. */
	public Activity openCurrentTab() {
		TabHost tabs = ((TabActivity) current).getTabHost();
		return open(shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent());
	}

	/**
	 * Runs the main thread in real time (its clock too, so delayed posts come) for up to {@code ms}, starting what the app asks to start;
	 * returns as soon as a new activity is shown (or after {@code ms}).
	 */
	@SuppressWarnings("unchecked")
	public Activity run(long ms) {
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Intent service;
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				try {
					ComponentName cn = service.getComponent();
					Class<?> c = Class.forName(cn.getClassName());
					if (Service.class.isAssignableFrom(c)) { // the system starts no service for a class that is none
						Robolectric.buildService((Class<? extends Service>) c, service).create().startCommand(0, 1);
					}
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return open(next);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		} while (System.currentTimeMillis() < end);
		return current;
	}

	/** Runs the main thread until {@code c} holds; fails after {@code ms}. */
	public void until(BooleanSupplier c, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!c.getAsBoolean() && System.currentTimeMillis() < end) {
			run(100);
		}
		if (!c.getAsBoolean()) {
			throw new AssertionError("timed out on " + screen());
		}
	}

	/** Taps view {@code id} of the current screen; returns the screen shown half a second later (or sooner, a new one). */
	public Activity click(int id) {
		current.findViewById(id).performClick();
		return run(500);
	}

	/** Taps into field {@code id} of the current screen and types {@code text}. */
	public void type(int id, String text) {
		EditText e = current.findViewById(id);
		shadowOf(current).setCurrentFocus(e);
		e.setText(text);
	}

	/** The activity shown and its visible texts, as one line. */
	public String screen() {
		StringBuilder sb = new StringBuilder(current.getClass().getSimpleName()).append(":");
		texts(current.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" [").append(((TextView) v).getText()).append("]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
