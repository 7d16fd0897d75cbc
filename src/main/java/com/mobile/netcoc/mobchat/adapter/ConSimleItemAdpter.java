/*
 * Backs a list of one day's calendar entries, turning each CalendarDayItem in the held list into
 * one calendar_every_day_item row. getView picks a message-type icon from otir_type. It shows or
 * hides the poster's avatar row based on the static CalendarManageActivity.isOrgan flag and hands
 * the state image to CalendarInfoUtil. It greys the title unless otir_status is "1" and builds the
 * time text from oti_type. The list starts empty and is swapped whole by setDatas.
 */
package com.mobile.netcoc.mobchat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarNoReadActivity;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.util.CalendarInfoUtil;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击日历之后，信息的简易显示
 */
public class ConSimleItemAdpter extends BaseAdapter {

    /**
     * Used to get a LayoutInflater for new rows and, when isOrgan is set, cast to
     * CalendarNoReadActivity as the avatar's image listener.
     */
    private Context context;
    /**
     * Never null: it starts as an empty list and setDatas ignores null, so getCount can always
     * call size().
     */
    private List<CalendarDayItem> datas;

    public ConSimleItemAdpter(Context context) {
        this.context = context;
        this.datas = new ArrayList<CalendarDayItem>();
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show on the next redraw. A null
     * argument leaves the current list in place. Nothing here notifies observers, so the caller
     * must refresh the list view after the swap.
     */
    public void setDatas(List<CalendarDayItem> datas) {
        if (datas != null) {
            this.datas = datas;
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * A position outside 0..getCount()-1 throws IndexOutOfBoundsException, as List.get does.
     */
    @Override
    public CalendarDayItem getItem(int pos) {
        return datas.get(pos);
    }

    /**
     * The id is just the position, so it follows the row's place in the list rather than the entry
     * itself.
     */
    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Every call rebinds the icon, visibility, colour and texts, because a recycled convertView
     * still shows the previous entry's values.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup group) {
        ChildViewHolder childViewHolder = null;

        // A new row is inflated without a parent and tagged with a fresh holder. A recycled row
        // brings its holder back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_every_day_item, null);
            childViewHolder = new ChildViewHolder();
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // 获取控件
        childViewHolder.calendar_every_person_line = (LinearLayout) convertView.findViewById(R.id.calendar_every_person_line);
        childViewHolder.calend_list_calss_line = (LinearLayout) convertView.findViewById(R.id.calend_list_calss_line);
        childViewHolder.calender_state_image = (ImageView) convertView.findViewById(R.id.calender_state_image);
        childViewHolder.day_thing_person_name_tv = (TextView) convertView.findViewById(R.id.day_thing_person_name_tv);
        childViewHolder.day_thing_msg_tv = (TextView) convertView.findViewById(R.id.day_thing_msg_tv);
        childViewHolder.day_thing_time_tv = (TextView) convertView.findViewById(R.id.day_thing_time_tv);
        childViewHolder.calend_head_image = (WebImageView) convertView.findViewById(R.id.calend_head_image);
        childViewHolder.day_thing_person_image = (ImageView) convertView.findViewById(R.id.day_thing_person_image);
        childViewHolder.day_thing_color = (LinearLayout) convertView.findViewById(R.id.day_thing_color);

        CalendarDayItem calendarDayItem = getItem(pos);

        // otir_type must not be null, or equals throws. Types "0", "1", "4" and "5" share one
        // icon, "2" and "3" each have their own, and other values clear the icon.
        if (calendarDayItem.otir_type.equals("0")) {
            // 普通发送的信息
            childViewHolder.day_thing_person_image.setBackgroundResource(R.drawable.icon_completelog_messager);
        } else if (calendarDayItem.otir_type.equals("1")) {
            // 抄送的信息
            childViewHolder.day_thing_person_image.setBackgroundResource(R.drawable.icon_completelog_messager);
        } else if (calendarDayItem.otir_type.equals("2")) {
            // 要求接收的信息
            childViewHolder.day_thing_person_image.setBackgroundResource(R.drawable.icon_completelog_messagel);
        } else if (calendarDayItem.otir_type.equals("3")) {
            // 会议通知
            childViewHolder.day_thing_person_image.setBackgroundResource(R.drawable.icon_completelog_message);
        } else if (calendarDayItem.otir_type.equals("4")) {
            // 全员通知
            childViewHolder.day_thing_person_image.setBackgroundResource(R.drawable.icon_completelog_messager);
        } else if (calendarDayItem.otir_type.equals("5")) {
            // 邮件
            childViewHolder.day_thing_person_image.setBackgroundResource(R.drawable.icon_completelog_messager);
        } else {
            // Resource id 0 removes the background, so a row recycled from a typed entry does not
            // keep its old icon.
            childViewHolder.day_thing_person_image.setBackgroundResource(0);
        }
        // isOrgan is read at bind time, so every row bound after it changes follows the new value.
        // In this branch the context must be a CalendarNoReadActivity, because it is cast to one
        // to receive the avatar's image callbacks.
        if (CalendarManageActivity.isOrgan) {
            // 组织头像
            childViewHolder.calend_head_image.setImageListener((CalendarNoReadActivity) context);
            childViewHolder.calend_head_image.setImageFromURL(calendarDayItem.user_logo, 1);

            childViewHolder.calendar_every_person_line.setVisibility(View.VISIBLE);

        } else {
            // 非组织头像的隐藏
            childViewHolder.calend_head_image.setVisibility(View.GONE);
            // Hides the whole person row as well as the avatar, so the poster's details are not
            // shown in this mode.
            childViewHolder.calendar_every_person_line.setVisibility(View.GONE);
        }

        // The choice of state image is delegated, with the entry's type, status and time fields
        // passed straight through.
        CalendarInfoUtil.setWeekOrMeetState(childViewHolder.calender_state_image, calendarDayItem.oti_type,
                calendarDayItem.oti_status, calendarDayItem.oti_endtime, calendarDayItem.otir_type,
                calendarDayItem.otir_status, calendarDayItem.oti_starttime);

        // otir_status must not be null. Status "1" draws the title in black (#000000), and any
        // other value draws it grey (#808080).
        if (calendarDayItem.otir_status.equals("1")) {

            childViewHolder.day_thing_msg_tv.setTextColor(Color.parseColor("#000000"));
        } else {
            childViewHolder.day_thing_msg_tv.setTextColor(Color.parseColor("#808080"));
        }
        childViewHolder.day_thing_msg_tv.setText(calendarDayItem.oti_title);
        childViewHolder.day_thing_person_name_tv.setText(calendarDayItem.oti_username);
        // oti_type must not be null. Type "4" shows only the start time. Type "3" and every other
        // type show both times, e.g. a type "3" entry gets getTimeData(start) + " 至 " +
        // getTimeData(end).
        if (calendarDayItem.oti_type.equals("3")) {
            // 表示的是会议类型的
            childViewHolder.day_thing_time_tv.setText(CalendarUtil.getTimeData(calendarDayItem.oti_starttime) + " 至 "
                    + CalendarUtil.getTimeData(calendarDayItem.oti_endtime));
        } else if (calendarDayItem.oti_type.equals("4")) {
            // 只显示开始时间
            childViewHolder.day_thing_time_tv.setText(CalendarUtil.getTimeData(calendarDayItem.oti_starttime));
        } else {
            // 其他类型的
            childViewHolder.day_thing_time_tv.setText(CalendarUtil.getTimeData(calendarDayItem.oti_starttime) + " 至 "
                    + CalendarUtil.getTimeData(calendarDayItem.oti_endtime));
        }
        return convertView;
    }

    /**
     * Holds the child views of one row. It is attached with setTag when the row is inflated and
     * read back when the row is recycled.
     */
    class ChildViewHolder {
        LinearLayout calendar_every_person_line;
        LinearLayout calend_list_calss_line;

        ImageView calender_state_image;
        TextView day_thing_person_name_tv;
        TextView day_thing_msg_tv;
        TextView day_thing_time_tv;
        WebImageView calend_head_image;
        ImageView day_thing_person_image;
        LinearLayout day_thing_color;
    }
}
