/*
 * Avatar cells for choosing people, bound the same way as the plain avatar adapter. Each
 * SendCopyFriendList entry loads userlogo_url and gets a send_type badge. In delete state, every
 * cell gets a delete marker. Rows come from calendar_send_file_item through a LayoutInflater
 * obtained from the stored context on each inflate, and holder views are looked up once per new
 * row.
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

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.SendCopyFriendList;
import com.mobile.netcoc.mobchat.common.widget.RemoteImageView;

import java.util.List;

public class SelectPersonImageAdapter extends BaseAdapter {

    /**
     * Context this adapter instance inflates its item views with.
     */
    private Context mContext;
    /**
     * Caller's list, kept by reference, so changes show after the adapter is refreshed.
     */
    private List<SendCopyFriendList> bitmaps;

    // 是否为删除状态
    private boolean is_detele_type = false;

    public SelectPersonImageAdapter(Context context, List<SendCopyFriendList> bitmaps, boolean is_detele_type) {

        this.is_detele_type = is_detele_type;
        mContext = context;
        this.bitmaps = bitmaps;
    }

    // 设置删除状态
    public void setDeteState(boolean is_detele_type) {
        // Only stores the flag. The caller must redraw for the cells to follow it.
        this.is_detele_type = is_detele_type;
    }

    /**
     * Also prints the size to standard output on every call.
     */
    @Override
    public int getCount() {
        System.out.println("多少人" + bitmaps.size());
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Prints the position on every bind. The steps below reset the progress bar and badge
     * visibility so recycled cells start from a known state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        System.out.println("" + position + ":");
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_send_file_item, null);
            holder.calendar_send_person_rel = (RelativeLayout) convertView.findViewById(R.id.calendar_send_person_rel);

            holder.pic = (RemoteImageView) convertView.findViewById(R.id.progress_image);
            holder.progress_detele = (ImageView) convertView.findViewById(R.id.progress_detele);
            holder.progress_show = (ProgressBar) convertView.findViewById(R.id.progress_show);
            holder.calendar_select_person_image = (ImageView) convertView.findViewById(R.id.calendar_select_person_image);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.pic.setSize(1600);

        holder.pic.setImageUrl(bitmaps.get(position).userlogo_url);
        holder.progress_show.setVisibility(View.GONE);
        holder.calendar_select_person_image.setVisibility(View.VISIBLE);

        // send_type 2 and 3 get distinct badge icons. Any other value, such as the user's own
        // entry, clears the background.
        if (bitmaps.get(position).send_type == 2) {
            // 表示是抄送
            holder.calendar_select_person_image.setBackgroundResource(R.drawable.icon_completelog_bmessagel);

        } else if (bitmaps.get(position).send_type == 3) {
            // 表示是接收
            holder.calendar_select_person_image.setBackgroundResource(R.drawable.icon_completelog_bluemessag);

        } else {
            // 表示自己
            holder.calendar_select_person_image.setBackgroundDrawable(null);
        }

        // Unlike the name adapter, the first cell is not exempt: in delete state every cell shows
        // the marker.
        if (is_detele_type) {
            // 可删除
            holder.progress_detele.setVisibility(View.VISIBLE);

        } else {
            // 不可删除
            holder.progress_detele.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Filled when a cell is first inflated and carried in its tag afterwards.
     */
    class ViewHolder {

        private RelativeLayout calendar_send_person_rel;

        private RemoteImageView pic;
        private ImageView progress_detele;
        private ProgressBar progress_show;
        private ImageView calendar_select_person_image;

    }

}
