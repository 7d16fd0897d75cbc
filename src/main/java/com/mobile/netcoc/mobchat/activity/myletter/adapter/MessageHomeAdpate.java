package com.mobile.netcoc.mobchat.activity.myletter.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.messagecontent.TalkContent;
import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;
import com.mobile.netcoc.mobchat.common.widget.RemoteImageView;
import com.mobile.netcoc.mobchat.zzdb.ZZDBCalendar;
import com.mobile.netcoc.mobchat.zzother.ZZMessageUtil;
import com.wy.adapter.ArrayListAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Adapter for the recent-chat list. Each row shows an avatar, a title, a time, a preview of the
 * last message and an unread marker.
 */
public class MessageHomeAdpate extends ArrayListAdapter<MessageHome>{

	public MessageHomeAdpate(Activity context){
		super(context);
	}

	public MessageHome getItem(int position) {
		return (MessageHome) super.getItem(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The row views are looked up once per inflated view and kept in its tag. A recycled
		// convertView reuses them, so every branch below must set each view again.
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = mContext.getLayoutInflater().inflate(
					R.layout.you_communication_recent_item, null);

			holder = new ViewHolder();
			holder.recent_contact_user_name_txt = (TextView) convertView
					.findViewById(R.id.recent_contact_user_name_txt);

			holder.recent_contact_user_talktime_txt = (TextView) convertView
					.findViewById(R.id.recent_contact_user_talktime_txt);

			holder.recent_contact_user_talkabout_txt = (TextView) convertView
					.findViewById(R.id.recent_contact_user_talkabout_txt);

			holder.recent_contact_talkfriend_image = (RemoteImageView) convertView
					.findViewById(R.id.recent_contact_talkfriend_image);

            holder.recent_communication_layout =(LinearLayout) convertView
                    .findViewById(R.id.recent_communication_layout);

            holder.recent_contact_talk_isnew_image = (ImageView) convertView
                    .findViewById(R.id.recent_contact_talk_isnew_image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception thrown while binding ends binding for this row silently, and the view is
		// returned with whatever was set so far.
		try {
			MessageHome item = getItem(position); // 得到MessageHome
			Log.e("temp", item.toString());

			// 消息内容/聊天对象
			TalkContent talkContent = ZZMessageUtil
					.getLastTalkContentFromRoomId((item.getOcb_id())); // 获取每个聊天对象最后一条消息内容

            // A value of "1" marks a pinned session, which gets a fixed light-blue background. The
            // else branch is needed to reset recycled rows.
            if (item.getOcu_iftop().equals("1")) {
                holder.recent_communication_layout.setBackgroundColor(Color.argb(255, 153, 204, 255));
            }else{
                holder.recent_communication_layout.setBackgroundColor(mContext.getResources().getColor(R.color.msgHomeItem));
            }
			// 先设置默认头像
			holder.recent_contact_talkfriend_image
					.setDefaultImage(R.drawable.avatar_small);

			// 如果是系统功能---------------------

			if (item.getOcb_chattype().equals("5")) {
				holder.recent_contact_talkfriend_image
						.loadImageResource(R.drawable.zz_chattype_5);// 系统消息
			} else if (item.getOcb_chattype().equals("6")) {
				holder.recent_contact_talkfriend_image
						.loadImageResource(R.drawable.zz_chattype_6);// 好友推荐
			} else if (item.getOcb_chattype().equals("11")) {
				holder.recent_contact_talkfriend_image
						.loadImageResource(R.drawable.zz_chattype_11);// 未读消息
			} else if (item.getOcb_chattype().equals("12")) {
				holder.recent_contact_talkfriend_image
						.loadImageResource(R.drawable.zz_chattype_12);// 延时项目
			} else if (item.getOcb_chattype().equals("13")) {
				holder.recent_contact_talkfriend_image
						.loadImageResource(R.drawable.zz_chattype_13);// 我的评分
			} else if (item.getOcb_chattype().equals("14")) {
				holder.recent_contact_talkfriend_image
						.loadImageResource(R.drawable.zz_chattype_14);// 已读消息评分
			} else {
				// 一般聊天------------------------------
				String Remote_user_picurl = item.getOcb_path();

				if (Remote_user_picurl != null) {
					// Every backslash is removed, so "a\/b.jpg" becomes "a/b.jpg".
					Remote_user_picurl = Remote_user_picurl.replace("\\", "");
					holder.recent_contact_talkfriend_image
							.setImageUrl(Remote_user_picurl);
				}
			}

			// 设置聊天内容
			if (item.getOcb_chattype().equals("6")) {
				holder.recent_contact_user_talkabout_txt
						.setText(ZZDBCalendar.getHaoyoutuijianContent());
			} else if (item.getOcb_chattype().equals("11")) {
				holder.recent_contact_user_talkabout_txt
						.setText(ZZDBCalendar.getNoreadContent());
			} else if (item.getOcb_chattype().equals("12")) {
				holder.recent_contact_user_talkabout_txt
						.setText(ZZDBCalendar.findDelayFirstContent());
			} else if (item.getOcb_chattype().equals("13")) {
				holder.recent_contact_user_talkabout_txt
						.setText(ZZDBCalendar.getMyGradeContent());
			} else if (item.getOcb_chattype().equals("14")) {
				holder.recent_contact_user_talkabout_txt
						.setText(ZZDBCalendar.getREAD_GRADEContent());
			} else {
				// ----------------------------------

				if (talkContent != null) {

					String str = talkContent.getOci_content();
					String attachType = talkContent.getOci_attachtype();

					if (attachType.equals("2")) /** 语音 **/
					{
						holder.recent_contact_user_talkabout_txt.setText("[音频]");
					}
					if (attachType.equals("4")) {/** 图片 **/
						holder.recent_contact_user_talkabout_txt.setText("[图片]");
					} else if (attachType.equals("6")) {/** 名片 **/
						holder.recent_contact_user_talkabout_txt.setText("[名片]");
					} else if (attachType.equals("0")) {/** 普通文字 **/
						// Emoticons appear in the text as "[f" + number + "]". Only numbers from 0
						// to 107 get an image.
						if (str.contains("[") && str.contains("]")
								&& !str.contains("[日程分享]")) { // 表情

							list_str = new ArrayList<String>();
							// Splitting "hi[f012]ok" on "[" gives "hi" and "f012]ok". The second
							// token yields "f012", whose number part "012" parses to 12.
							StringTokenizer ken = new StringTokenizer(str, "[");
							while (ken.hasMoreElements()) {
								String temp = String.valueOf(ken.nextToken()); // 取值
								if (temp.contains("f") && temp.contains("]")) {
									String[] temp_str = temp.split("]");
									String temp3 = temp_str[0].substring(1,
											temp_str[0].length());
									// A token with "f" and "]" but no number after the first
									// character, such as "[fx]", makes Integer.valueOf throw. The
									// outer catch then ends binding of this row.
									if (Integer.valueOf(temp3) >= 0
											&& Integer.valueOf(temp3) <= 107) {
										// This is the whole first piece, for example "f012", and
										// it names the asset image/f012.png.
										String temp2 = temp_str[0].substring(0,
												temp_str[0].length());
										list_str.add(temp2);
									}
								}
							}

							holder.recent_contact_user_talkabout_txt.setText("");

							SpannableString spannableString = new SpannableString(str);

							spannableString = new SpannableString(str);

							// Each emoticon in list_str is paired with its own "[code]" in str,
							// searched from the end of the previous one, so bracketed words that
							// are not emoticons are skipped.
							str_index = formatString(str);
							spannableString = new SpannableString(str);
							int faceFrom = 0;
							for (int i = 0; i < list_str.size(); i++) {
								if (list_str.get(i).contains("f")) {
									int faceAt = str.indexOf("[" + list_str.get(i) + "]", faceFrom);
									if (faceAt < 0) {
										continue;
									}
									try {
										// 取的表情，List 的值要加 .png 字符串
										InputStream inputStream = mContext
												.getAssets().open(
														"image/" + list_str.get(i)
																+ ".png");
										Drawable drawable = Drawable.createFromStream(
												inputStream,
												list_str.get(i) + ".png");
										inputStream.close();
										// Each emoticon is drawn as a square with the side length
										// text_20_size.
										drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.text_20_size), (int) mContext.getResources().getDimension(R.dimen.text_20_size));
										ImageSpan imageSpan = new ImageSpan(drawable,
												ImageSpan.ALIGN_BOTTOM);
										int i2 = faceAt;
										// The span covers the brackets plus the code. For "[f012]"
										// at offset 3, the span runs from 3 to 3 + 4 + 2 = 9,
										// which is six characters.
										int i3 = faceAt
												+ Integer.valueOf(list_str.get(i)
												.length()) + 2;
										spannableString.setSpan(imageSpan, i2, i3,
												Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
										faceFrom = i3;
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
							holder.recent_contact_user_talkabout_txt
									.append(spannableString);
						} else {// 普通
							holder.recent_contact_user_talkabout_txt.setText(talkContent
									.getOci_content());
						}
					}
				} else {
					holder.recent_contact_user_talkabout_txt.setText("");
				}
				// ---------------------------------
			}

			// 设置名称，时间，是否有更新消息
            holder.recent_contact_user_name_txt
					.setText(item.getOcb_title());

			// A time of zero or less shows blank.
			if (item.getOcb_time() > 0) {
                holder.recent_contact_user_talktime_txt.setText(formatTime(item
						.getOcb_time()));
			}else{
                holder.recent_contact_user_talktime_txt.setText("");
            }

			if (item.isNew) {
				holder.recent_contact_talk_isnew_image.setImageResource(R.drawable.icon_redmessage);
			}else{
                // A null bitmap clears the marker left on a recycled row.
                holder.recent_contact_talk_isnew_image.setImageBitmap(null);
            }

		} catch (Exception e) {
		}

		return convertView;
	}

	private static class ViewHolder {
		public TextView recent_contact_user_name_txt;
		public TextView recent_contact_user_talktime_txt;
		public TextView recent_contact_user_talkabout_txt;
		public RemoteImageView recent_contact_talkfriend_image;
        public LinearLayout recent_communication_layout;
		public ImageView recent_contact_talk_isnew_image;
	}

	/******************************** 表情需要的变量 ****************************************/
	private ArrayList<String> list_str;
	private ArrayList<Integer> str_index;

	@SuppressLint("SimpleDateFormat")
	private String formatTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		String time1 = sdf.format(new Date(System.currentTimeMillis()));
		String time2 = sdf.format(new Date(time));

		if (time1.equals(time2)) {
			sdf = new SimpleDateFormat("HH:mm");
			String time3 = sdf.format(new Date(time));
			return time3;
		} else {
			return time2;
		}
	}

	/**
	 * Returns the offset of each "[" followed directly by "f". For example, "hi[f001]" gives [2].
	 */
	private ArrayList<Integer> formatString(String str) { // 查找出含有表情的字符串的位置
		char[] cs = str.toCharArray(); // 含有表情的字符串转换为字符数组
		ArrayList<Integer> temp = new ArrayList<Integer>();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] == '[' && i + 1 < cs.length && cs[i + 1] == 'f') {
				temp.add(i);
			}
		}
		return temp;
	}
}
