/*
 * A list adapter for friend-request and notice rows, each row a Map of string-keyed values.
 * getView reuses tagged row views, formats oli_time, and uses the row's type ("1", "2" or "3") to
 * choose the label, icon, name and optional content line. orf_status then decides the button text
 * and whether the add icon shows. Tapping the icon of a type "1" row puts olr_uid into
 * MoreContants.FRIENDID and opens CommunFriendMessageActivity. setData swaps in a new list and
 * refreshes; clear empties the current list without a refresh.
 */
package com.mobile.netcoc.mobchat.activity.myletter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.communication.CommunFriendMessageActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.util.List;
import java.util.Map;

public class FriendsAddAdpate extends BaseAdapter {
    /**
     * Each map needs non-null type and oli_time values, plus url, oud_name and orf_status for
     * types 1 to 3 and content for types 1 and 3, since getView calls toString on them.
     */
    private List<Map<String, Object>> mAppList;
    private LayoutInflater mInflater;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound in that call.
     */
    private ViewHolder holder;
    private Context context;
    public FriendsAddAdpate(Context c, List<Map<String, Object>> appList) {
        mAppList = appList;
        context = c;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws at once.
     */
    public void setData(List<Map<String, Object>> appList) {
        mAppList = appList;
        notifyDataSetChanged();
    }

    /**
     * Empties the same list object the caller passed in and calls no notifyDataSetChanged, so the
     * list on screen changes only at the next refresh.
     */
    public void clear() {
        if (mAppList != null) {
            mAppList.clear();
        }
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row: inflate it and cache its child views in a holder; a
        // recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.you_add_friends_item, null);
            holder = new ViewHolder();
            holder.item_friend_add_type_txt = (TextView) convertView.findViewById(R.id.item_friend_add_type_txt);
            holder.item_friend_add_name_txt = (TextView) convertView.findViewById(R.id.item_friend_add_name_txt);
            holder.item_friend_add_about_txt = (TextView) convertView.findViewById(R.id.item_friend_add_about_txt);
            holder.item_friend_add_txt = (TextView) convertView.findViewById(R.id.item_friend_add_txt);
            holder.item_friend_add_btn = (ImageView) convertView.findViewById(R.id.item_friend_add_btn);
            holder.item_friend_add_time = (TextView) convertView.findViewById(R.id.item_friend_add_time);
            holder.item_friend_add_icon = (WebImageView)convertView.findViewById(R.id.item_friend_add_icon);
            holder.add_friends_layout = (RelativeLayout)convertView.findViewById(R.id.add_friends_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so the icon listener below sees this row's type.
        final String type = mAppList.get(position).get("type").toString();
        String dateTime = CalendarUtil.getStrTimeData(mAppList.get(position).get("oli_time").toString());
        holder.item_friend_add_time.setText(dateTime);

        // A type other than "1", "2" or "3" updates only the time, so a recycled view keeps the
        // other texts from the row it last showed.
        if(type.equals("1")){
            holder.item_friend_add_icon.setImageFromURL(mAppList.get(position).get("url").toString(), 1);
            holder.item_friend_add_type_txt.setText("朋友验证消息");
            holder.item_friend_add_name_txt.setText(mAppList.get(position).get("oud_name").toString());
            holder.item_friend_add_about_txt.setVisibility(View.VISIBLE);
            holder.item_friend_add_about_txt.setText(mAppList.get(position).get("content").toString());
            // Type "1": status "3" shows the added text and hides the add icon; "1" and any other
            // status show the add text with the icon.
            if(mAppList.get(position).get("orf_status").toString().equals("1")){
                holder.item_friend_add_txt.setText("添加");
                holder.item_friend_add_btn.setVisibility(View.VISIBLE);
            }else if(mAppList.get(position).get("orf_status").toString().equals("3")){
                holder.item_friend_add_txt.setText("已添加");
                holder.item_friend_add_btn.setVisibility(View.GONE);
            }else{
                holder.item_friend_add_txt.setText("添加");
                holder.item_friend_add_btn.setVisibility(View.VISIBLE);
            }

        }else if(type.equals("2")){
            holder.item_friend_add_icon.setImageFromURL(mAppList.get(position).get("url").toString(), 1);
            holder.item_friend_add_type_txt.setText("组织邀请请求");
            holder.item_friend_add_name_txt.setText(mAppList.get(position).get("oud_name").toString());
            holder.item_friend_add_about_txt.setVisibility(View.GONE);
            // Type "2": status "5" shows the bound text, hides the icon and sets
            // CalendarManageActivity.isOrgan; "2" and any other status show the bind text with the
            // icon.
            if(mAppList.get(position).get("orf_status").toString().equals("2")){
                holder.item_friend_add_txt.setText("绑定");
                holder.item_friend_add_btn.setVisibility(View.VISIBLE);
            }else if(mAppList.get(position).get("orf_status").toString().equals("5")){
                // Set each time such a row is bound; nothing here ever sets it back to false.
                CalendarManageActivity.isOrgan = true;
                holder.item_friend_add_txt.setText("已绑定");
                holder.item_friend_add_btn.setVisibility(View.GONE);
            }else{
                holder.item_friend_add_txt.setText("绑定");
                holder.item_friend_add_btn.setVisibility(View.VISIBLE);
            }
        }else if(type.equals("3")){
            holder.item_friend_add_icon.setImageFromURL(mAppList.get(position).get("url").toString(), 1);
            holder.item_friend_add_type_txt.setText("手机通讯录");
            holder.item_friend_add_name_txt.setText(mAppList.get(position).get("oud_name").toString());
            holder.item_friend_add_about_txt.setVisibility(View.VISIBLE);
            holder.item_friend_add_about_txt.setText(mAppList.get(position).get("content").toString());
            // Type "3" uses the same status mapping as type "1": "3" is added, everything else
            // offers adding.
            if(mAppList.get(position).get("orf_status").toString().equals("1")){
                holder.item_friend_add_txt.setText("添加");
                holder.item_friend_add_btn.setVisibility(View.VISIBLE);
            }else if(mAppList.get(position).get("orf_status").toString().equals("3")){
                holder.item_friend_add_txt.setText("已添加");
                holder.item_friend_add_btn.setVisibility(View.GONE);
            }else{
                holder.item_friend_add_txt.setText("添加");
                holder.item_friend_add_btn.setVisibility(View.VISIBLE);
            }
        }

        //朋友验证消息中点击头像跳到好友详情页面
        holder.item_friend_add_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type "1" rows react; icon taps on types "2" and "3" do nothing.
                if(type.equals("1")){
                    // The id goes into MoreContants and into the u_id extra of the intent.
                    MoreContants.FRIENDID = mAppList.get(position).get("olr_uid").toString();   //好友的id
                    MoreContants.ACTIVITY_STATE = "FriendsAddAdpate";
                    Intent bt = new Intent();
                    bt.putExtra("u_id", MoreContants.FRIENDID);
                    bt.setClass(context, CommunFriendMessageActivity.class); //好友详情页面
                    context.startActivity(bt);
                }
            }
        });

        return convertView;
    }
    /**
     * Static, so it holds no reference to the adapter; it caches the row's child views.
     */
    private static class ViewHolder {
        public TextView  item_friend_add_name_txt,item_friend_add_about_txt,item_friend_add_txt, item_friend_add_time;
        public WebImageView item_friend_add_icon;
        public RelativeLayout add_friends_layout;
        public TextView item_friend_add_type_txt;
        public ImageView item_friend_add_btn;
    }
}
