/*
 * Shows people as avatar cells, one per SendCopyFriendList entry in a list owned by the caller.
 * Each cell loads userlogo_url into a RemoteImageView and badges it by send_type: 2 and 3 get
 * different icons, and any other value gets none. While delete state is on, every cell shows a
 * delete marker. The state is set in the constructor and can be changed later with setDeteState.
 */
package com.mobile.netcoc.mobchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.SendCopyFriendList;
import com.mobile.netcoc.mobchat.common.widget.RemoteImageView;

import java.util.List;

/**
 * 人员图片
 */
public class PersonImageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so the caller's additions or removals show once the adapter
     * is refreshed.
     */
    private List<SendCopyFriendList> bitmaps;
    private LayoutInflater inflater;
    // 是否为删除状态
    private boolean is_detele_type = false;

    public PersonImageAdapter(Context context, List<SendCopyFriendList> bitmaps, boolean is_detele_type) {
        this.is_detele_type = is_detele_type;
        this.mContext = context;
        this.bitmaps = bitmaps;
        inflater = LayoutInflater.from(context);
    }

    // 设置删除状态
    public void setDeteState(boolean is_detele_type) {
        // Only stores the flag. Cells change when getView binds them again, so the caller has to
        // trigger a redraw.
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
     * Each bind hides the progress bar and shows the badge view, so a recycled cell does not keep
     * state from the entry it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.calendar_send_file_item, null);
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

        // send_type 2 and 3 choose different badge icons. Any other value, such as the user's own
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

        // With delete state on, every cell shows the delete marker, the first cell included.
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
     * Filled once when a cell is inflated and kept in the cell's tag for reuse.
     */
    class ViewHolder {

        private RemoteImageView pic;
        private ImageView progress_detele;
        private ProgressBar progress_show;
        private ImageView calendar_select_person_image;

    }
}
