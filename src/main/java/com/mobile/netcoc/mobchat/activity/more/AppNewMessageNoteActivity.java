/*
 * Settings screen for new-message alerts with three check boxes: a master switch, sound, and
 * vibrate. Each box starts from ZZUser's stored value, and every change is written back through
 * ZZUser. Turning the master switch on or off sets both sub-boxes to match. Ticking a sub-box
 * forces the master on and plays a preview: the default notification tone for sound, or a short
 * vibration for vibrate. Row taps invert their box, so they go through the same listeners. The
 * instance registers in BaseActivity's stack on create and pops it on destroy.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import java.io.IOException;

/**
 * 新消息提醒
 *
 */
public class AppNewMessageNoteActivity extends Activity implements View.OnClickListener, ISendUpdateBroadcast {

    public static AppNewMessageNoteActivity activity;
    private Button button;//返回按钮
    private TextView textView;

    private Button button_save;
    private RelativeLayout submit_line;

    private LinearLayout new_message_note_line;
    private LinearLayout new_message_note_sound_line;
    private LinearLayout new_message_note_nosound_line;

    private CheckBox new_message_note_box;
    private CheckBox new_message_note_sound_box;
    private CheckBox new_message_note_nosound_box;
    private User user;

    /**
     * Window features must be requested before setContentView, which is why requestWindowFeature
     * runs first.
     */
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.you_set_new_message_note_activity);
        activity = this;
        BaseActivity.addActivity(this, this);

        //确定上传按钮
        submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
        submit_line.setVisibility(View.VISIBLE);

        textView = (TextView) findViewById(R.id.tv_title);//标题
        textView.setText("新消息提醒");
        button = (Button) findViewById(R.id.btn_back);//返回按钮
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);

        new_message_note_box = (CheckBox) findViewById(R.id.new_message_note_box);
        new_message_note_sound_box = (CheckBox) findViewById(R.id.new_message_note_sound_box);
        new_message_note_nosound_box = (CheckBox) findViewById(R.id.new_message_note_nosound_box);

        if (MoreContants.USERID.equals("")) {
            user = FileReadWriteTools.readUser(AppNewMessageNoteActivity.this);
        }

        // Each box is given its stored value before its own listener is attached, so loading the
        // settings neither writes back to ZZUser nor plays a preview.
        new_message_note_box.setChecked(ZZUser.getNote());
        new_message_note_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton n_m_n_b,
                                         boolean isChecked) {
                // setChecked calls a box's listener only when its state actually changes. Ticking
                // the master therefore fires the sound and vibrate listeners for each sub-box that
                // was off, which stores the value and plays that box's preview. Unticking it
                // stores false without any preview.
                ZZUser.setNote(isChecked);
                new_message_note_sound_box.setChecked(isChecked);
                new_message_note_nosound_box.setChecked(isChecked);
            }
        });
        new_message_note_sound_box.setChecked(ZZUser.getSound());
        new_message_note_sound_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton n_m_n_s_b,
                                         boolean isChecked) {
                ZZUser.setSound(isChecked);
                // Unticking a sub-box never clears the master, so the master can stay on with both
                // sound and vibrate off.
                if (isChecked) {
                    // The master is already on when this runs from the master's own cascade, so
                    // setChecked changes nothing and the master listener does not fire again.
                    new_message_note_box.setChecked(isChecked);
                    AppNewMessageNoteActivity.this.PlaySound();
                }
            }
        });
        new_message_note_nosound_box.setChecked(ZZUser.getVibrate());
        new_message_note_nosound_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton n_m_n_n_b,
                                         boolean isChecked) {
                ZZUser.setVibrate(isChecked);
                if (isChecked) {
                    new_message_note_box.setChecked(isChecked);
                    AppNewMessageNoteActivity.this.PlayNoSound();
                }
            }
        });

        new_message_note_line = (LinearLayout) findViewById(R.id.new_message_note_line);
        new_message_note_line.setOnClickListener(this);
        new_message_note_sound_line = (LinearLayout) findViewById(R.id.new_message_note_sound_line);
        new_message_note_sound_line.setOnClickListener(this);
        new_message_note_nosound_line = (LinearLayout) findViewById(R.id.new_message_note_nosound_line);
        new_message_note_nosound_line.setOnClickListener(this);

    }

    //当Activity不在前台，被销毁时，此方法会被调用
    protected void onDestroy() {
        super.onDestroy();
        BaseActivity.popActivity();
    }

    //当Activity不在前台，重新加入ActivityStack时，此方法会被调用
    protected void onRestart() {
        super.onRestart();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.new_message_note_line:
                // Inverting the box here triggers its change listener, so tapping a row behaves
                // the same as tapping the box itself.
                new_message_note_box.setChecked(!new_message_note_box.isChecked());
                break;
            case R.id.new_message_note_sound_line:
                new_message_note_sound_box.setChecked(!new_message_note_sound_box.isChecked());
                break;
            case R.id.new_message_note_nosound_line:
                new_message_note_nosound_box.setChecked(!new_message_note_nosound_box.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * Vibrates for 100 milliseconds as a preview of the vibrate setting.
     */
    private void PlayNoSound() {
        Vibrator vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }

    /**
     * Plays the system's default notification sound once as a preview. When the notification
     * stream volume is 0, the player is released without playing. Otherwise it is prepared
     * synchronously and releases itself in onCompletion when the sound ends. The caught exceptions
     * are only logged, so a preview that fails stays silent without affecting the saved setting.
     */
    private void PlaySound() {

        try {
            Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            MediaPlayer mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(this, alert);

            final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.prepare();
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mMediaPlayer.start();
            } else {
                mMediaPlayer.release();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateData(Activity activity) {
        if (activity instanceof AppNewMessageNoteActivity) {

        }
    }

}
