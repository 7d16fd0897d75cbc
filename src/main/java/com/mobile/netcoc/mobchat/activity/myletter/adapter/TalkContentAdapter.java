/*
 * Builds each row of a chat conversation list from a TalkContent message. The row layout depends
 * on whether the sender uid equals MoreContants.USERID, and the sub-layout depends on the attach
 * type: "2" voice, "4" picture, "6" contact card, "0" text with inline face images. Content is
 * parsed from a bracketed form of '|'-separated key=value pairs, and click listeners parse it
 * again from mList. Long presses store the row in the shared selectPos, selectId and selectTxt
 * fields before opening either dialog_talkinfo or a MessageDialog, whose choices come back to the
 * handler, which reads those fields.
 */
package com.mobile.netcoc.mobchat.activity.myletter.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.CrashApplication;
import com.mobile.netcoc.mobchat.activity.communication.CommunFriendMessageActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarAcceptMeetingActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarAcceptWorkingActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarCopyWorkingActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarSendActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarSendMeetingActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarSendWorkingSelfActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.myletter.MessageDialog;
import com.mobile.netcoc.mobchat.activity.myletter.ScanImageActivity;
import com.mobile.netcoc.mobchat.activity.myletter.TalkInfoActivity;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.common.bean.messagecontent.TalkContent;
import com.mobile.netcoc.mobchat.common.record.RecorFuncUtil;
import com.mobile.netcoc.mobchat.common.util.ImageUtil;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.common.widget.RemoteImageView;
import com.mobile.netcoc.mobchat.zzother.ZZCommunication;
import com.mobile.netcoc.mobchat.zzother.ZZDate;
import com.mobile.netcoc.mobchat.zzother.ZZUser;
import com.wy.adapter.ArrayListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Adapter over the message list mList held by ArrayListAdapter. It treats mContext as an Activity,
 * since it calls getLayoutInflater and getIntent on it.
 */
public class TalkContentAdapter extends ArrayListAdapter<TalkContent> {

    /**
     * Content of the text message that was last long-pressed. Only the text-row listener sets it,
     * and handler cases 1 to 3 read it to copy, send to the calendar or share.
     */
    private String selectTxt = "";
    /**
     * Row index of the last long press, -1 until one happens. The handler and the delete dialog
     * both use it as a list index, so a long press must set it before either one acts.
     */
    private int selectPos = -1;
    /**
     * oci_id of the long-pressed message, passed to dialog_talkinfo as the database key to delete.
     */
    private String selectId = "";
    /**
     * Read once in the constructor from the launching intent's "roomType" extra, and copied into
     * MoreContants.MESSTYPE when an avatar is tapped.
     */
    private String roomType;

    /**
     * getView recomputes this at the start of each call, so its value only describes the row being
     * bound.
     */
    private int tipFlag = 0; // 0 无提示显示 1 名字 + 时间 2 显示名字 3 显示时间

    /**
     * Application-wide bitmap cache, fetched in setImage. Local pictures are keyed by their file
     * path.
     */
    private CrashApplication.ImageCache imageCache;

    /**
     * Receives the option chosen in the MessageDialog opened from a text row (what 0 to 3). Every
     * case acts on the message at selectPos or on selectTxt, both captured by that long press.
     */
    @SuppressLint("NewApi")
    private Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 清除聊天记录
                    // Both keys are read up front. oci_id is preferred, and oci_localid is used
                    // when oci_id is null or empty.
                    String ociid = mList.get(selectPos).getOci_id();
                    String localid = mList.get(selectPos).getOci_localid();
                    try {
                        MyLetterDBHelper dbHelper = new MyLetterDBHelper(mContext);
                        Dao<TalkContent, String> talkContentDao = dbHelper.getTalkContentDao();
                        UpdateBuilder<TalkContent, String> db = talkContentDao.updateBuilder();
                        // Sets oci_status to "0" on the stored row rather than deleting it, unlike
                        // dialog_talkinfo, which removes the record.
                        db.updateColumnValue("oci_status", "0");
                        if (ociid != null && !ociid.equals("")) {
                            db.where().eq("oci_id", ociid);

                        } else {
                            db.where().eq("oci_localid", localid);
                        }
                        db.update();
                        // The row leaves mList only after the update succeeds. If any step throws,
                        // the exception is swallowed and the list is unchanged, but
                        // notifyDataSetChanged still runs below.
                        mList.remove(selectPos);
                    } catch (Exception e) {
                    }
                    notifyDataSetChanged();
                    break;

                case 1:// 复制
                    MoreContants.COPYSTRING = selectTxt;
                    // Copies through the system clipboard service, and also keeps a copy in the
                    // static MoreContants.COPYSTRING.
                    ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(MoreContants.COPYSTRING);
                    Toast.makeText(mContext, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                    break;

                case 2:// 跳转日历
                    // The text reaches the calendar screen only through the static
                    // MoreContants.COPYDATASTRING; the intent itself carries just calend_type.
                    MoreContants.COPYDATASTRING = selectTxt;

                    Intent intent;
                    // Organization users get calend_type 5 and everyone else gets 1. Both cases
                    // open the same CalendarSendActivity.
                    if (CalendarManageActivity.isOrgan) {
                        // 判断机构用户
                        intent = new Intent(mContext, CalendarSendActivity.class);
                        intent.putExtra("calend_type", 5);
                    } else {
                        intent = new Intent(mContext, CalendarSendActivity.class);
                        intent.putExtra("calend_type", 1);
                    }
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing CalendarSendActivity in the task
                    // and finishes the activities above it, instead of stacking another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    break;

                case 3:// 转发
                    MoreContants.COPYSTRING = selectTxt;
                    // Hands the text to any app that accepts a plain-text ACTION_SEND. No chooser
                    // is built here, so the system picks the target or asks.
                    Intent intent3 = new Intent(Intent.ACTION_SEND);
                    intent3.setType("text/plain");
                    intent3.putExtra(Intent.EXTRA_TEXT, MoreContants.COPYSTRING);
                    mContext.startActivity(intent3);
                    break;

            }
        }
    };
    /**
     * Duration and sound pairs from the last voice row bound, each split at '=' so that index 1
     * holds the value. Every voice row overwrites them, so listeners copy what they need into
     * final locals.
     */
    private String str_time[];
    private String str_sound[];
    /**
     * Pieces of the last voice message's bracket content, split at '|'.
     */
    private ArrayList<String> str_vid_all;
    private ImageView imageView;

    /**
     * The activity must have been started with an intent; roomType is null if that intent lacks
     * the "roomType" extra. The AssetManager is kept for loading face images in text rows.
     */
    public TalkContentAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        roomType = mContext.getIntent().getStringExtra("roomType");
        this.manager = activity.getAssets();
    }

    /**
     * Kept so that MessageDialog can be given the hosting activity.
     */
    private Activity activity;

    /**
     * Returns thisStamp formatted as "HH-mm" only when it is more than 180000 ms (three minutes)
     * after lastStamp, otherwise null. For example, lastStamp 0 with thisStamp 200000 gives a
     * time, and thisStamp 150000 gives null.
     */
    private String getDate(long lastStamp, long thisStamp) {
        String date = null;
        if ((thisStamp - lastStamp) > 1000 * 60 * 3) {
            SimpleDateFormat format = new SimpleDateFormat("HH-mm");
            date = format.format(thisStamp);
            System.out.println("date=========>" + date);
        }
        return date;
    }

    /**
     * Contact card fields from the last card row parsed or clicked, each split at '=' with the
     * value at index 1. str_icon is null when the card has no third pair.
     */
    private String[] str_card_id;
    private String[] str_card_name;
    private String[] str_icon;
    /**
     * image 取出实际的名字
     */
    private String[] str_image;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TalkContent talkContent = mList.get(position);

        LayoutInflater mInflater = mContext.getLayoutInflater();
        View view;
        if (talkContent.getOci_uid().equals(MoreContants.USERID)) {
            view = mInflater.inflate(R.layout.you_talk_message_about_item2, null);
            System.out.println("========本账号发送=======");
        } else {
            view = mInflater.inflate(R.layout.you_talk_message_about_item, null);
            System.out.println("=======对方账号发送=======");
        }

        ViewHolder holder = new ViewHolder();
        holder.message_send_data = (TextView) view.findViewById(R.id.message_send_data);
        holder.send_message_txt = (TextView) view.findViewById(R.id.send_message_txt);
        holder.send_message_txt2 = (TextView) view.findViewById(R.id.send_message_txt2);
        holder.send_message_txt3 = (TextView) view.findViewById(R.id.send_message_txt3);
        holder.send_message_name_txt = (TextView) view.findViewById(R.id.send_message_name_txt);
        holder.send_message_sound_txt_temp = (TextView) view.findViewById(R.id.send_message_sound_txt_temp);
        holder.message_talk_send_icon = (RemoteImageView) view.findViewById(R.id.message_talk_send_icon);
        holder.send_message_image = (RemoteImageView) view.findViewById(R.id.send_message_image);
        holder.send_message_image_about = (WebImageView) view.findViewById(R.id.send_message_image_about);
        holder.message_txt_layout = (LinearLayout) view.findViewById(R.id.message_txt_layout);
        holder.message_image_layout = (LinearLayout) view.findViewById(R.id.message_image_layout);
        holder.message_image_and_txt_layout = (LinearLayout) view.findViewById(R.id.message_image_and_txt_layout);
        holder.message_sound_layout = (LinearLayout) view.findViewById(R.id.message_sound_layout);
        holder.send_message_sound_txt = (TextView) view.findViewById(R.id.send_message_sound_txt);
        holder.linearLayout = (LinearLayout) view.findViewById(R.id.is_erreo_layout);
        holder.imageView = (ImageView) view.findViewById(R.id.is_erreo_icon);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        holder.send_message_sound_about = (ImageView) view.findViewById(R.id.send_message_sound_about);
        holder.timeTv = (TextView) view.findViewById(R.id.timeTextView);
        // Listeners treat a non-null tag as the row position, so tags are cleared first. Below,
        // only the sub-layout for this message type gets a position tag.
        holder.message_image_and_txt_layout.setTag(null);
        holder.send_message_image.setTag(null);
        holder.message_sound_layout.setTag(null);
        holder.message_image_layout.setTag(null);
        holder.message_txt_layout.setTag(null);

        view.setTag(holder);

        // 时间显示逻辑
        tipFlag = 0; // 重置时间显示标志
        // The first row shows name and time. Rows whose sender is ZZUser.USER_ID show the time
        // only. Other rows show the name, and add the time when the sender changed or more than
        // 180 oci_time units passed since the previous row. Example: previous 1000 and this 1200
        // from the same sender gives 200 > 180, so flag 1; this 1100 gives flag 2.
        if (position == 0) {
            tipFlag = 1; // 第一条 显示名字 + 时间
        } else {
            TalkContent lastTalkContent = mList.get(position - 1);
            if (talkContent.getOci_uid().equals(ZZUser.USER_ID)) {
                tipFlag = 3;// 自己发送 显示时间
            } else if (talkContent.getOci_uid().equals(lastTalkContent.getOci_uid())) { // 人员相同
                if ((talkContent.getOci_time() - lastTalkContent.getOci_time()) > 60 * 3) {
                    tipFlag = 1; // 超过 3 分钟 显示名字 + 时间
                } else {
                    tipFlag = 2; // 3分钟 以内 只显示名字
                }
            } else { // 人员不同 显示名字 + 时间
                tipFlag = 1;
            }

        }

        // Hidden by default, so flag 0, or any flag without a case, leaves no header.
        holder.message_send_data.setText("");
        holder.message_send_data.setVisibility(View.GONE);

        switch (tipFlag) {
            case 0:
                holder.message_send_data.setText("");
                holder.message_send_data.setVisibility(View.GONE);
                break;

            case 1:
                // Element 1 of the array from ZZCommunication.findUser is shown as the sender's
                // name, followed by the date from getStrTimeData.
                holder.message_send_data.setText(ZZCommunication.findUser(talkContent.getOci_uid())[1] + " " + getStrTimeData(talkContent.getOci_time()));
                holder.message_send_data.setVisibility(View.VISIBLE);
                break;

            case 2:
                holder.message_send_data.setText(ZZCommunication.findUser(talkContent.getOci_uid())[1]);
                holder.message_send_data.setVisibility(View.VISIBLE);
                break;

            case 3:
                holder.message_send_data.setText(getStrTimeData(talkContent.getOci_time()));
                holder.message_send_data.setVisibility(View.VISIBLE);
                break;

        }

        // The default avatar is set first, so it stays when no URL is known and shows until a
        // remote image loads.
        holder.message_talk_send_icon.setDefaultImage(R.drawable.avatar_small);
        holder.message_talk_send_icon.setImageResource(R.drawable.avatar_small);
        holder.message_talk_send_icon.setTag(null);

        // Sender uid "2" gets the fixed zz_chattype_5 icon and no click listener, so tapping it
        // opens no profile.
        if (talkContent.getOci_uid().equals("2")) {
            holder.message_talk_send_icon.setImageResource(R.drawable.zz_chattype_5);
            holder.message_talk_send_icon.setOnClickListener(null);
        } else {

            String url = ZZCommunication.findHeadURL(talkContent.getOci_uid());
            if (url != null) {
                // Strips backslashes from the stored URL, so an escaped "\/" becomes "/". The
                // cleaned URL serves as both the tag and the image source.
                url = url.replace("\\", "");
                holder.message_talk_send_icon.setTag(url);
                holder.message_talk_send_icon.setImageUrl(url);
            } else {
                holder.message_talk_send_icon.setImageResource(R.drawable.avatar_small);
            }

            // 跳转到好友信息
            holder.message_talk_send_icon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The profile screen gets the uid both as the "u_id" extra and through static
                    // MoreContants fields, along with this adapter's roomType.
                    MoreContants.ACTIVITY_STATE = "MessageAdpate";
                    MoreContants.FRIENDID = talkContent.getOci_uid();
                    MoreContants.MESSTYPE = roomType;
                    Intent intent = new Intent();
                    intent.putExtra("u_id", MoreContants.FRIENDID);
                    intent.setClass(mContext, CommunFriendMessageActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }

        // attachType and content must be non-null, because equals and contains are called on them
        // directly.
        final String attachType = talkContent.getOci_attachtype();
        final String str = talkContent.getOci_content();


        //点击语音自动播放
        if (attachType.equals("2")) {
            holder.send_message_sound_about.setTag(position + "sounds");
            // Voice content is handled only in bracket form. StringTokenizer with "[]" treats both
            // brackets as separators, so for "[s=dir/v1.amr|t=5]" the first token is
            // "s=dir/v1.amr|t=5". That token is split at '|' into a sound pair and a duration
            // pair. Without brackets, none of the visibility or listeners below are set.
            if (str.contains("[") && str.contains("]")) {
                String splite = "[]";
                StringTokenizer tokenizer = new StringTokenizer(str, splite);
                String temp = String.valueOf(tokenizer.nextToken());
                splite = "|";
                StringTokenizer tokenizer2 = new StringTokenizer(temp, splite);
                str_vid_all = new ArrayList<String>();
                while (tokenizer2.hasMoreElements()) {
                    temp = String.valueOf(tokenizer2.nextToken());
                    str_vid_all.add(temp);
                }
                // The first pair holds the sound path and the second the duration, which is shown
                // with an 's' suffix, such as "5s".
                str_sound = str_vid_all.get(0).split("=");
                str_time = str_vid_all.get(1).split("=");
                holder.message_txt_layout.setVisibility(View.GONE);
                holder.message_image_layout.setVisibility(View.GONE);
                holder.message_image_and_txt_layout.setVisibility(View.GONE);
                holder.message_sound_layout.setVisibility(View.VISIBLE);
                if (str_time.length > 1)
                    holder.send_message_sound_txt.setText(str_time[1] + 's');
                if (str_sound.length > 1)
                    holder.send_message_sound_txt_temp.setText(str_sound[1]);
                // Only the last path segment, "v1.amr" in the example, is used as the local file
                // name. The final copies tie this row's name and duration to its own listener,
                // since the next voice row overwrites the fields.
                final String[] str_vname = str_sound[1].split("/");
                final String[] str_vtime = str_time;
                holder.message_sound_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Re-reads the URL at click time as the text between the first '=' and the
                        // first '|'. For "[s=dir/v1.amr|t=5]" that is indices 3 to 13, giving
                        // "dir/v1.amr".
                        String sound_str = talkContent.getOci_content();
                        String sound_url = "";
                        if (!sound_str.equals("")) {
                            int start = sound_str.indexOf("=");

                            int end = sound_str.indexOf("|");
                            sound_url = sound_str.substring(start + 1, end);
                        }
                        ImageView image = (ImageView) v.findViewById(R.id.send_message_sound_about);
                        // SOUNDTYPE 1 marks the user's own voice message and 2 marks a received
                        // one. It is passed to RecorFuncUtil.download_sound together with the
                        // tapped icon.
                        if (talkContent.getOci_uid().equals(MoreContants.USERID)) {
                            MoreContants.SOUNDTYPE = 1;
                        } else {
                            MoreContants.SOUNDTYPE = 2;
                        }

                        // The duration is the one captured when this row was bound. It must be
                        // integer text, or Integer.valueOf throws. The file goes under <external
                        // storage>/com.mobchat/video/.
                        RecorFuncUtil.download_sound(sound_url, Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "com.mobchat" + "/" + "video" + "/", str_vname[str_vname.length - 1], 1, Integer.valueOf(str_vtime[1]), image, MoreContants.SOUNDTYPE);

                    }
                });
                // The long-press listener finds the message through this position tag. The click
                // listener needs no tag, because it captures talkContent.
                holder.message_sound_layout.setTag(position);
                holder.message_sound_layout.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press on a voice row offers deletion through dialog_talkinfo, not
                        // the MessageDialog used for text.
                        if (v.getTag() != null) {
                            selectPos = Integer.parseInt(v.getTag().toString());
                            selectId = mList.get(selectPos).getOci_id();
                            dialog_talkinfo(selectId);
                        }
                        return true;
                    }
                });
            }
        }

        if (attachType.equals("4")) {
            // Bracketed picture content is split at '=', so str_image[1] is the URL. Content
            // without brackets is treated as a local file path and loaded by setImage.
            if (str.contains("[") && str.contains("]")) {
                String splite = "[]";
                StringTokenizer tokenizer = new StringTokenizer(str, splite);
                String temp = String.valueOf(tokenizer.nextToken());
                str_image = temp.split("=");
            }
            holder.message_txt_layout.setVisibility(View.GONE);
            holder.message_image_layout.setVisibility(View.VISIBLE);
            holder.message_image_and_txt_layout.setVisibility(View.GONE);
            holder.message_sound_layout.setVisibility(View.GONE);
            // The click listener looks the message up again through this tag instead of using the
            // captured talkContent.
            holder.message_image_layout.setTag(position);
            holder.message_image_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        try {
                            String url = mList.get(Integer.parseInt(v.getTag().toString())).getOci_content();
                            // Bracketed content opens ScanImageActivity with the value after '='.
                            // Content starting with '/' is passed on as a file path, and anything
                            // else does nothing. Parse errors and a missing tag are silently
                            // ignored.
                            if (url.contains("[") && url.contains("]")) {
                                String splite = "[]";
                                StringTokenizer tokenizer = new StringTokenizer(url, splite);
                                String str_image = String.valueOf(tokenizer.nextToken()).split("=")[1];
                                Intent intent = new Intent();
                                intent.putExtra("url", str_image);
                                intent.setClass(mContext, ScanImageActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            } else if (url.startsWith("/")) {
                                Intent intent = new Intent();
                                intent.putExtra("url", url);
                                intent.setClass(mContext, ScanImageActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            }
                        } catch (Exception e) {
                        }
                    }

                }
            });
            // As on voice rows, a long press asks to delete the message by its oci_id.
            holder.message_image_layout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (v.getTag() != null) {
                        selectPos = Integer.parseInt(v.getTag().toString());
                        selectId = mList.get(selectPos).getOci_id();
                        dialog_talkinfo(selectId);
                    }
                    return true;
                }
            });
            holder.send_message_image.setVisibility(View.VISIBLE);
            // The static MoreContants.SUBIMAGE_ID receives the attach type, "4" here, each time a
            // picture row is bound.
            MoreContants.SUBIMAGE_ID = talkContent.getOci_attachtype();
            if (str.contains("[") && str.contains("]")) {
                String tempt = str_image[1];
                System.out.println("[]=========>" + tempt);
                holder.send_message_image.setImageUrl(tempt);
            } else {
                String tempt = str;
                try {
                    // If decoding the local path throws, the error is only printed and the image
                    // view keeps what it had.
                    setImage(str, holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("str=========>" + tempt);
            }
        } else if (attachType.equals("6")) {
            holder.message_txt_layout.setVisibility(View.GONE);
            holder.message_image_layout.setVisibility(View.GONE);
            holder.message_image_and_txt_layout.setVisibility(View.VISIBLE);
            // Card content has the form "[card=ID|name=N|logo=U]", with the logo pair optional.
            // The position tag lets both listeners re-read it from mList.
            holder.message_image_and_txt_layout.setTag(position);

            holder.message_image_and_txt_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        selectPos = Integer.parseInt(v.getTag().toString());
                        selectId = mList.get(selectPos).getOci_id();

                        // 名片分享
                        String str = mList.get(selectPos).getOci_content();
                        String splite = "[]";
                        StringTokenizer tokenizer = new StringTokenizer(str, splite);
                        String temp = String.valueOf(tokenizer.nextToken());
                        splite = "|";
                        StringTokenizer tokenizer2 = new StringTokenizer(temp, splite);
                        list_str2 = null;
                        list_str2 = new ArrayList<String>();
                        while (tokenizer2.hasMoreElements()) {
                            temp = String.valueOf(tokenizer2.nextToken());
                            list_str2.add(temp);
                        }
                        str_card_id = list_str2.get(0).split("=");
                        str_card_name = list_str2.get(1).split("=");
                        str_icon = null;
                        if (list_str2.size() > 2)
                            str_icon = list_str2.get(2).split("=");
                        // Unlike the avatar listener, this one sets MoreContants.FRIEND_ID rather
                        // than FRIENDID, and leaves MESSTYPE unchanged.
                        MoreContants.FRIEND_ID = str_card_id[1];
                        MoreContants.ACTIVITY_STATE = "MessageAdpate";
                        Intent intent = new Intent();
                        intent.putExtra("u_id", MoreContants.FRIEND_ID);// 为好友uid
                        intent.setClass(mContext, CommunFriendMessageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    }

                }
            });
            holder.message_image_and_txt_layout.setTag(position);
            holder.message_image_and_txt_layout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (v.getTag() != null) {
                        selectPos = Integer.parseInt(v.getTag().toString());
                        selectId = mList.get(selectPos).getOci_id();

                        dialog_talkinfo(selectId);
                        // Returning true consumes the long press, so the click above is not
                        // delivered when the finger lifts.
                        return true;
                    }
                    return true;
                }
            });

            holder.message_sound_layout.setVisibility(View.GONE);

            // Display checks each key. The first pair is shown only if keyed "card", the second
            // only if keyed "name", and the logo is requested only if a third pair exists keyed
            // "logo". For "[card=100|name=N]" the card number and N are shown and no logo is
            // loaded.
            if (str.contains("[") && str.contains("]")) {
                String splite = "[]";
                StringTokenizer tokenizer = new StringTokenizer(str, splite);
                String temp = String.valueOf(tokenizer.nextToken());
                splite = "|";
                StringTokenizer tokenizer2 = new StringTokenizer(temp, splite);
                list_str2 = null;
                list_str2 = new ArrayList<String>();
                while (tokenizer2.hasMoreElements()) {
                    temp = String.valueOf(tokenizer2.nextToken());
                    list_str2.add(temp);
                }
                str_card_id = list_str2.get(0).split("=");
                str_card_name = list_str2.get(1).split("=");
                str_icon = null;
                if (list_str2.size() > 2)
                    str_icon = list_str2.get(2).split("=");
                if (str_card_id[0].equals("card")) {
                    holder.send_message_txt2.setText("司信号 :" + str_card_id[1]);
                }
                if (str_card_name[0].equals("name")) {
                    holder.send_message_txt3.setText(str_card_name[1]);
                }
                if (str_icon != null && str_icon[0].equals("logo")) {
                    holder.send_message_image_about.setImageFromURL(str_icon[1], 1);
                }
            }

        } else if (attachType.equals("0")) {
            /** 文字 */

            System.out.println("================文字==================");
            // Text rows are the only rows that open the MessageDialog (type 7, with this adapter's
            // handler), whose choice arrives in the handler cases.
            holder.message_txt_layout.setVisibility(View.VISIBLE);
            holder.message_txt_layout.setTag(position);
            holder.message_txt_layout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (v.getTag() != null) {
                        selectPos = Integer.parseInt(v.getTag().toString());
                        selectId = mList.get(selectPos).getOci_id();
                        // selectTxt must be captured here, before the dialog shows, because
                        // handler cases 1 to 3 read it afterwards.
                        selectTxt = mList.get(selectPos).getOci_content();
                        MessageDialog messageDialog = new MessageDialog(mContext, activity, 7, "", handler);
                        messageDialog.creat_messageDialog();
                        // Returns false after showing the dialog, so the long press is reported as
                        // not consumed. A missing tag returns true.
                        return false;
                    }
                    return true;
                }
            });

            holder.message_image_layout.setVisibility(View.GONE);
            holder.message_image_and_txt_layout.setVisibility(View.GONE);
            holder.message_sound_layout.setVisibility(View.GONE);
            if (str.contains("[") && str.contains("]")) {
                // 表情包

                String[] temp_str;
                // Splitting at '[' leaves tokens such as "f12]rest". The part before ']' becomes a
                // face name such as "f12" only if it is 'f' plus an integer from 0 to 107. "[fun]"
                // fails to parse and is skipped, and "[f200]" is out of range.
                list_str = new ArrayList<String>();
                String delimiter = "[";
                StringTokenizer tokenizer = new StringTokenizer(str, delimiter);
                while (tokenizer.hasMoreElements()) {
                    String token = String.valueOf(tokenizer.nextToken());
                    if (token.contains("f") && token.contains("]")) {
                        temp_str = token.split("]");
                        // 只接受 [f数字] 形式的表情编号
                        int faceIndex;
                        try {
                            String temp3 = temp_str[0].substring(1, temp_str[0].length());
                            faceIndex = Integer.valueOf(temp3);
                        } catch (RuntimeException e) {
                            continue;
                        }
                        if (faceIndex >= 0 && faceIndex <= 107) {
                            token = temp_str[0].substring(0, temp_str[0].length());
                            list_str.add(token);
                        }
                    }
                }

                // The view is cleared first because the result is appended, and append adds to
                // existing text.
                holder.send_message_txt.setText("");
                SpannableString spanString2 = new SpannableString(str);
                // str_index keeps the index of each "[f" in the text, computed by formatString.
                str_index = formatString(str);
                SpannableString spanString = new SpannableString(str);
                // faceFrom moves past each matched face, so repeated faces such as "[f1][f1]" map
                // to their own occurrences in order.
                int faceFrom = 0;
                for (int i = 0; i < list_str.size(); i++) {
                    if (list_str.get(i).contains("f")) {
                        InputStream inputStream;
                        try {
                            int faceAt = str.indexOf("[" + list_str.get(i) + "]", faceFrom);
                            // Face images are read from the assets as image/<name>.png and scaled
                            // to a square whose side is the text_20_size dimension. If an asset is
                            // missing, the open throws before setSpan, so that face stays as plain
                            // text.
                            inputStream = manager.open("image/" + list_str.get(i) + ".png");
                            Drawable d = Drawable.createFromStream(inputStream, list_str.get(i) + ".png");
                            inputStream.close();
                            d.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.text_20_size), (int) mContext.getResources().getDimension(R.dimen.text_20_size));
                            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                            // Each face name is paired with its own "[name]" in the text, searched
                            // from the end of the previous face, so bracketed words that are not
                            // faces are skipped. The span covers the bracket, the name and
                            // the closing bracket. For example, "[f12]" at index 3 spans 3 to
                            // 3+3+2=8.
                            spanString.setSpan(span, faceAt, faceAt + list_str.get(i).length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            faceFrom = faceAt + list_str.get(i).length() + 2;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (spanString.equals("")) {
                    holder.send_message_txt.append(str);
                } else {
                    holder.send_message_txt.append(spanString);
                }

            } else {
                // Text without brackets is set directly, with no span work.
                holder.send_message_txt.setText(talkContent.getOci_content());
            }
        }

        return view;
    }

    /**
     * Calls ImageUtil.fitSizeImg on the path every time, even when the path is already cached. The
     * cache keeps the first bitmap stored for a path, and the view shows that cached bitmap.
     */
    private void setImage(String str, ViewHolder holder) {

        Bitmap bitmap = ImageUtil.fitSizeImg(str);
        imageCache = CrashApplication.getApplication().getImageCache();
        if (!imageCache.isCached(str)) {
            imageCache.put(str, bitmap);
        }
        holder.send_message_image.setImageBitmap(imageCache.get(str));
    }

    /**
     * Asks for confirmation, then deletes the row with this oci_id from the TalkContent table. It
     * also removes index selectPos from the static talklist of the screen named by
     * MoreContants.MESSAGETALKTYPE. If no name matches, only the database row is deleted. Any
     * exception is printed, and the dialog closes either way.
     */
    protected void dialog_talkinfo(final String oci_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        builder.setMessage("确定要清除这条聊天记录吗？");
        builder.setTitle("清空聊天记录");
        builder.setIcon(R.drawable.ic_launcher);
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    MyLetterDBHelper dbHelper = new MyLetterDBHelper(CrashApplication.getApplication());
                    Dao<TalkContent, String> dao = dbHelper.getTalkContentDao();
                    // deleteById removes the whole record, unlike handler case 0, which only
                    // rewrites oci_status.
                    dao.deleteById(oci_id);
                    if (MoreContants.MESSAGETALKTYPE.equals("TalkInfoActivity"))
                        TalkInfoActivity.talklist.remove(selectPos);
                    else if (MoreContants.MESSAGETALKTYPE.equals("CalendarAcceptWorkingActivity"))
                        CalendarAcceptWorkingActivity.talklist.remove(selectPos);
                    else if (MoreContants.MESSAGETALKTYPE.equals("CalendarSendWorkingSelfActivity"))
                        CalendarSendWorkingSelfActivity.talklist.remove(selectPos);
                    else if (MoreContants.MESSAGETALKTYPE.equals("CalendarCopyWorkingActivity"))
                        CalendarCopyWorkingActivity.talklist.remove(selectPos);
                    else if (MoreContants.MESSAGETALKTYPE.equals("CalendarAcceptMeetingActivity"))
                        CalendarAcceptMeetingActivity.talklist.remove(selectPos);
                    else if (MoreContants.MESSAGETALKTYPE.equals("CalendarSendMeetingActivity"))
                        CalendarSendMeetingActivity.talklist.remove(selectPos);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * Holds the views of one inflated row. It is stored as the row view's tag, but getView always
     * builds a new one.
     */
    private static class ViewHolder {
        public TextView message_send_data;
        public TextView send_message_txt;
        public TextView timeTv;
        public TextView send_message_txt2;
        public TextView send_message_txt3;
        public TextView send_message_name_txt;
        public RemoteImageView message_talk_send_icon;
        public RemoteImageView send_message_image;
        public TextView send_message_sound_txt;
        public TextView send_message_sound_txt_temp;
        public LinearLayout message_sound_layout;
        public WebImageView send_message_image_about;
        public LinearLayout message_image_layout;
        public LinearLayout message_txt_layout;
        public LinearLayout message_image_and_txt_layout;
        public LinearLayout linearLayout;
        public ImageView imageView;
        public ProgressBar progressBar;
        public TextView message_item_system_text;
        public ImageView send_message_sound_about;
    }

    // 改变txt内容
    private ArrayList<String> list_str;
    /**
     * Card pairs split at '|' from the last card parsed or clicked. The list is replaced before
     * each refill.
     */
    private ArrayList<String> list_str2;
    /**
     * Positions of "[f" in the last text row that had faces, from formatString.
     */
    private ArrayList<Integer> str_index;
    /**
     * Assets of the hosting activity; the face PNGs are loaded from here.
     */
    private AssetManager manager;

    /**
     * Returns the index of every '[' immediately followed by 'f'. The bounds check keeps a
     * trailing '[' from reading past the end. For "a[f1][x][f2]" the result is [1, 8].
     */
    private ArrayList<Integer> formatString(String str) {
        char[] s = str.toCharArray();
        ArrayList<Integer> temp = new ArrayList<Integer>();
        for (int i = 0; i < s.length; i++) {
            if (s[i] == '[' && i + 1 < s.length && s[i + 1] == 'f') {
                temp.add(i);
            }
        }
        return temp;
    }

    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // This first pass uses inJustDecodeBounds, so it reads only the width and height. The
            // real decode below opens a new stream.
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);
            final int REQUIRED_SIZE = 100;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                // Halves both sides until either one would drop below 100 pixels, so scale stays a
                // power of two. For 800x600: 400x300 gives scale 2, 200x150 gives scale 4, then 75
                // < 100 stops the loop, so the image decodes at about 200x150.
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {
        }
        // A missing file leaves b null, and null is returned.
        return b;
    }

    /**
     * Formats an oci_time value with the pattern "yyyy-MM-dd HH:mm" through ZZDate.Long2Format,
     * for the row headers.
     */
    private String getStrTimeData(long times) {
        return ZZDate.Long2Format(times, "yyyy-MM-dd HH:mm");
    }
}
