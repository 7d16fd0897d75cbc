/*
 * Splash screen that stays up for a fixed three seconds and then hands off to IntroduceActivity.
 * onCreate starts a background parse of trade and area data into MoreContants and fills
 * weather_list with seven date strings from today on. It also asks for network location updates,
 * starts ZZService, and caches screen width and calendar colours in static fields. A daemon Timer
 * starts a frame animation and, after duration, stops it and posts message 0 to handler. On the UI
 * thread, handler records the launch, deletes the file root on first use and opens the intro.
 */
package com.mobile.netcoc.mobchat.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.SDCardUtil;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.zznotic.NotificationHelper;
import com.mobile.netcoc.mobchat.zzserver.ZZService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends Activity implements ISendUpdateBroadcast {

    public static LoadingActivity activity;

    /**
     * Static, so it outlives this activity; onCreate clears it before each refill.
     */
    public static List<String> weather_list = new ArrayList<String>();
    /**
     * The colour fields hold their initial values until onCreate loads them from resources;
     * isToday_BgColor starts as opaque green but is overwritten as well.
     */
    public static int Calendar_WeekBgColor = 0; // 周背景颜色
    public static int Calendar_DayBgColor = 0; // 日颜色
    public static int isHoliday_BgColor = 0; // 节假日背景颜色
    public static int unPresentMonth_FontColor = 0; // 非当前月 字体颜色
    public static int isPresentMonth_FontColor = 0; // 当前月 字体颜色
    public static int isToday_BgColor = 0xFF00FF00; // 今日背景颜色
    public static int special_Reminder = 0; // 特殊提醒颜色
    public static int common_Reminder = 0; // 颜色
    public static int Calendar_WeekFontColor = 0; // 周
    private AnimationDrawable mAnim;
    private ImageView logining_anim_imgview;
    /**
     * Milliseconds before the splash stops its animation and moves on.
     */
    private static final int duration = 3000;
    private Timer mAniTimer;
    private AnimationTimer mAniTimerTask;
    private LocationManager locationManager;
    /**
     * Coordinates in degrees times 1E6, filled by mLocationListener.
     */
    private double userLatitude, userLongitude;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 固定竖屏

        setContentView(R.layout.activity_loading);
        activity = this;
        NotificationHelper.instance(this).cancelAll();

        BaseActivity.addActivity(this, this);
        new loginThead().start();

        /*
         * 初始化属性 从今天起连续7天的日期
         */
        Calendar calendar = Calendar.getInstance();
        // Cleared first because the list is static and would otherwise gain seven more entries
        // each time the splash is created.
        weather_list.clear();
        for (int i = 0; i < 7; i++) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(calendar.get(Calendar.YEAR) + "");

            // Calendar.MONTH is zero-based, hence the +1; a single-digit month or day gets a
            // leading zero, so month index 2 becomes "03".
            if (calendar.get(Calendar.MONTH) + 1 < 10) {
                stringBuffer.append("0" + (calendar.get(Calendar.MONTH) + 1));
            } else {
                stringBuffer.append((calendar.get(Calendar.MONTH) + 1) + "");
            }

            if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
                stringBuffer.append("0" + calendar.get(Calendar.DAY_OF_MONTH));
            } else {
                stringBuffer.append(calendar.get(Calendar.DAY_OF_MONTH) + "");
            }

            weather_list.add(stringBuffer.toString());

            // Setting a day past the month's end relies on the default lenient Calendar rolling
            // over into the next month and year.
            calendar.set(Calendar.DAY_OF_MONTH,
		    calendar.get(Calendar.DAY_OF_MONTH) + 1);
        }

        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        // Updates are requested only when the network provider exists and already has a last known
        // location; otherwise no listener is registered.
        if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
            String currentProvider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER).getName();
            Location currentLocation = locationManager.getLastKnownLocation(currentProvider);
            if (currentLocation != null) {
                locationManager.requestLocationUpdates(currentProvider, 0, 0, mLocationListener);
            }
        }
        // 启动系统工具服务
        startService(new Intent(this, ZZService.class));

        Utility.PIX_WIDTH = Utility.getPixWidth(this);

        Calendar_WeekBgColor = getResources().getColor(R.color.Calendar_WeekBgColor);
        Calendar_DayBgColor = getResources().getColor(R.color.Calendar_DayBgColor);
        isHoliday_BgColor = getResources().getColor(R.color.isHoliday_BgColor);
        unPresentMonth_FontColor = getResources().getColor(R.color.unPresentMonth_FontColor);
        isPresentMonth_FontColor = getResources().getColor(R.color.isPresentMonth_FontColor);
        isToday_BgColor = getResources().getColor(R.color.isToday_BgColor);
        special_Reminder = getResources().getColor(R.color.specialReminder);
        common_Reminder = getResources().getColor(R.color.commonReminder);
        Calendar_WeekFontColor = getResources().getColor(R.color.Calendar_WeekFontColor);

        logining_anim_imgview = (ImageView) findViewById(R.id.logining_anim_imgview);
        // The ImageView's background must be an AnimationDrawable for this cast to succeed.
        mAnim = (AnimationDrawable) logining_anim_imgview.getBackground();
        mAniTimerTask = new AnimationTimer(mAnim);
        // startAnimation creates mAniTimer, so it has to run before the schedule call below, when
        // mAniTimer would otherwise still be null.
        startAnimation();
        mAniTimer.schedule(new TimerTask() {

            // Runs on the timer thread after duration ms; navigation is posted to handler so it
            // happens on the UI thread.
            public void run() {
                stopAnimation();
                handler.sendEmptyMessage(0);
            }
        }, duration);

    }

    /**
     * The null check makes repeat calls harmless: the first stops the frames, cancels task and
     * timer, and nulls the timer, and later calls such as the one in onDestroy do nothing.
     */
    public void stopAnimation() {
        if (mAniTimer != null) {
            mAnim.stop();
            mAniTimerTask.cancel();
            mAniTimer.cancel();
            mAniTimer = null;
        }
    }

    /**
     * The timer is a daemon, so it does not keep the process alive; the animation starts 100 ms
     * after scheduling, not at once.
     */
    private void startAnimation() {
        if (mAniTimer == null) {
            mAniTimer = new Timer(true);
            mAniTimer.schedule(mAniTimerTask, 100);
        }
    }

    /**
     * One-shot task that starts the given animation and then cancels itself.
     */
    public static class AnimationTimer extends TimerTask {
        AnimationDrawable animation;

        public AnimationTimer(AnimationDrawable ani) {
            animation = ani;
        }

        @Override
        public void run() {
            animation.start();
            this.cancel();
        }

    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A value of 0 is treated as first use, and the file root is deleted on a separate
            // thread; writeLoginFrist then records the launch either way.
            if (FileReadWriteTools.readLoginFrist(LoadingActivity.this) == 0) // 是否是第一次使用软件
            {
                new removeFileThread().start();
            }
            FileReadWriteTools.writeLoginFrist(LoadingActivity.this);

            Intent intent = new Intent();
            intent.setClass(LoadingActivity.this, IntroduceActivity.class);
            startActivity(intent);
            // Finishing removes the splash, so back from the intro cannot return here.
            finish();

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseActivity.popActivity();
        stopAnimation();
        // Drops a pending message 0 so that leaving early does not open the intro from a destroyed
        // activity.
        handler.removeMessages(0);
        locationManager.removeUpdates(mLocationListener);
    }

    @Override
    public void updateData(Activity activity) {
        if (activity instanceof LoadingActivity) {

        }

    }

    /**
     * The same trade and area parsing as IntroduceActivity's loader, without the image asset
     * listing.
     */
    private class loginThead extends Thread {
        @Override
        public void run() {
            System.out.println("run");
            MoreContants.TxtJSON_TRADE(LoadingActivity.this, "trade.txt");
            MoreContants.APPTRADE_ID_LIST = MoreContants.getListID(MoreContants.APPINFO_LIST);
            MoreContants.APPTRADE_NAME_LIST = MoreContants.getListCode(MoreContants.APPINFO_LIST);

            MoreContants.TxtJSON_AREA(LoadingActivity.this, "area.txt");
            MoreContants.APPAREA_ID_LIST = MoreContants.getListID(MoreContants.APPAREA_LIST);
            MoreContants.APPAREA_NAME_LIST = MoreContants.getListCode(MoreContants.APPAREA_LIST);
        }
    }

    /**
     * 用来接收定位信息的内部类
     */
    private LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // 如果获取到的信息有效
            if (location != null) {

                // Example: a latitude of 30.5 degrees is stored as 30500000.0.
                userLatitude = location.getLatitude() * 1E6; // 纬度
                userLongitude = location.getLongitude() * 1E6; // 经度

                System.out.println("定位成功" + userLatitude + ":" + userLongitude);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // 当LocationProvider禁用时调用
        }

        @Override
        public void onProviderEnabled(String provider) {
            // 当LocationProvider可用时调用
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // 当LocationProvider的状态变化时调用
        }
    };

    /**
     * Deletes everything under FileUtils.fileRoot off the UI thread; started only on first use.
     */
    class removeFileThread extends Thread{

	@Override
	public void run() {
	    SDCardUtil.deleteFile(new File(FileUtils.fileRoot));
	    super.run();
	}
	
    }

}
