/*
 * Read-only avatar cells for a person's detail view. They use the same calendar_send_file_item
 * layout as the other avatar adapters but always hide the delete marker and the progress bar. The
 * send_type badge also works differently: 0 hides the badge view, 2 and 3 show their own icons,
 * and any other value shows the view with no background.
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
 * 人员详情图片
 */
public class PersonInfoImageAdapter extends BaseAdapter {

    /**
     * Context this adapter instance inflates its item views with.
     */
    private Context mContext;
    /**
     * Caller's list, kept by reference; it must not be null, because getCount calls size() on it.
     */
    private List<SendCopyFriendList> bitmaps;

    public PersonInfoImageAdapter(Context context, List<SendCopyFriendList> bitmaps) {

        mContext = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only when a cell is first inflated, then reused through the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_send_file_item, null);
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

        // Both are hidden on every bind, so these cells never offer deletion or show progress.
        holder.progress_detele.setVisibility(View.GONE);
        holder.progress_show.setVisibility(View.GONE);

        // Each branch sets visibility explicitly because the cell may be recycled. For example, a
        // send_type 0 entry hides the badge, and if the cell is reused for a send_type 2 entry,
        // VISIBLE is restored before the icon is set.
        if (bitmaps.get(position).send_type == 0) {
            // 表示自己
            holder.calendar_select_person_image.setVisibility(View.GONE);

        } else if (bitmaps.get(position).send_type == 2) {
            // 表示是抄送
            holder.calendar_select_person_image.setVisibility(View.VISIBLE);
            holder.calendar_select_person_image.setBackgroundResource(R.drawable.icon_completelog_bmessagel);

        } else if (bitmaps.get(position).send_type == 3) {
            // 表示是接收
            holder.calendar_select_person_image.setVisibility(View.VISIBLE);
            holder.calendar_select_person_image.setBackgroundResource(R.drawable.icon_completelog_bluemessag);

        } else {
            // 表示其它
            holder.calendar_select_person_image.setVisibility(View.VISIBLE);
            holder.calendar_select_person_image.setBackgroundDrawable(null);
        }

        return convertView;
    }

    /**
     * Kept in the cell's tag after the first inflate so that later binds skip the lookups.
     */
    class ViewHolder {

        private RemoteImageView pic;
        private ImageView progress_detele;
        private ProgressBar progress_show;
        private ImageView calendar_select_person_image;

    }

}
