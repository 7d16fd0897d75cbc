package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

/**
 * Stand-in for the phone that runs the app, under Robolectric: it starts the server stand-in and points
 * {@code IDoc.HOSTURL} at it, gives the app a device id, starts the launcher that the manifest names, then
 * starts what the app asks it to start (the next activity of each started Intent, and services), and runs
 * the main thread's queue in real time so the app's timers and background requests come through.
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
	}

	/** Leaves the app logged in as {@code u} on this device, as a manual login does (saved user, current ids; no prompt to create an organisation). */
	public void signIn(Store.User u) {
		Application app = RuntimeEnvironment.getApplication();
		u.device = DEVICE_ID;
		FileReadWriteTools.writeUser(app, (int) u.id, u.mobile, u.logo, String.valueOf(u.companyid), u.password, u.stauts, "", u.name, "1");
		LoginActivity.user = FileReadWriteTools.readUser(app);
		ZZUser.SIXIN_ID = String.valueOf(u.sixinId);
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
