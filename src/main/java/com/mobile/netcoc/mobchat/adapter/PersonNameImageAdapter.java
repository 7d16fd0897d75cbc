/*
 * Shows selected people as name entries rather than avatars, one per SendCopyFriendList entry,
 * using the calendar_sendname_item layout. The first entry gets the selector_btn_person background
 * and the rest get calendar_person_bg. In delete state, the first entry never shows a delete
 * marker. The badge follows send_type as in the avatar adapters: 2 and 3 have their own icons and
 * other values clear it.
 */
package com.mobile.netcoc.mobchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.SendCopyFriendList;

import java.util.List;

/**
 * 人员名称
 */
public class PersonNameImageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference. Position 0 of this list is handled specially in getView.
     */
    private List<SendCopyFriendList> sendCopyFriendLists;
    private LayoutInflater inflater;
    // 是否为删除状态
    private boolean is_detele_type = false;

    public PersonNameImageAdapter(Context context, List<SendCopyFriendList> sendCopyFriendLists, boolean is_detele_type) {
        this.is_detele_type = is_detele_type;
        this.mContext = context;
        this.sendCopyFriendLists = sendCopyFriendLists;
        // The inflater is created once here and reused for every new row.
        inflater = LayoutInflater.from(context);
    }

    // 设置删除状态
    public void setDeteState(boolean is_detele_type) {
        // Only stores the flag. Rows follow it when they are next bound, so the caller has to
        // redraw.
        this.is_detele_type = is_detele_type;
    }

    @Override
    public int getCount() {
        return sendCopyFriendLists.size();
    }

    @Override
    public Object getItem(int position) {
        return sendCopyFriendLists.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.calendar_sendname_item, null);
            holder.progress_detele = (ImageView) convertView.findViewById(R.id.progress_detele);
            holder.progress_show = (ProgressBar) convertView.findViewById(R.id.progress_show);
            holder.calendar_select_person_image = (ImageView) convertView.findViewById(R.id.calendar_select_person_image);
            holder.calendar_select_person_name = (TextView) convertView.findViewById(R.id.calendar_select_person_name);
            holder.calendar_send_person_rel = (RelativeLayout) convertView.findViewById(R.id.calendar_send_person_rel);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Reset to visible on every bind because this row may be recycled.
        holder.calendar_select_person_image.setVisibility(View.VISIBLE);
        // Both branches set a background, so a row recycled from position 0 loses the selector
        // when it is reused at another position.
        if (position == 0) {

            holder.calendar_send_person_rel.setBackgroundResource(R.drawable.selector_btn_person);
        } else {
            holder.calendar_send_person_rel.setBackgroundResource(R.drawable.calendar_person_bg);
        }
        // The row's text is the entry's oud_name, shown as is.
        holder.calendar_select_person_name.setText(sendCopyFriendLists.get(position).oud_name);

        if (sendCopyFriendLists.get(position).send_type == 2) {
            // 表示是抄送
            holder.calendar_select_person_image.setBackgroundResource(R.drawable.icon_completelog_bmessagel);

        } else if (sendCopyFriendLists.get(position).send_type == 3) {
            // 表示是接收
            holder.calendar_select_person_image.setBackgroundResource(R.drawable.icon_completelog_bluemessag);

        } else {
            // 表示自己
            holder.calendar_select_person_image.setBackgroundDrawable(null);
        }
        // Example with three entries and delete state on: row 0 hides the marker and rows 1 and 2
        // show it. With delete state off, all three hide it.
        if (is_detele_type) {
            // 可删除，第一个除外
            if (position == 0) {

                holder.progress_detele.setVisibility(View.GONE);
            } else {

                holder.progress_detele.setVisibility(View.VISIBLE);
            }

        } else {
            // 不可删除
            holder.progress_detele.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Filled once per inflated row and kept in its tag.
     */
    class ViewHolder {

        private RelativeLayout calendar_send_person_rel;
        private ImageView progress_detele;
        private ProgressBar progress_show;
        private ImageView calendar_select_person_image;
        private TextView calendar_select_person_name;

    }
}
