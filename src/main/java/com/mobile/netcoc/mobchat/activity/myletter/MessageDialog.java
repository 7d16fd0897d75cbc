/*
 * Builds a small pop-up menu of text rows and reports the tapped row to a caller-supplied Handler.
 * A constructor fixes the menu kind (type), the row labels and the heading. creat_messageDialog
 * must then be called to build and show the window, load the labels into a ListView and install
 * the click listener. The listener switches on type to decide what to send. Some kinds send an
 * empty message whose what code stands for the action, others put the row position in arg1, and
 * kinds 13 to 20 put type in arg1 and the position in arg2. The menu appears in a separate
 * AlertDialog built from the activity, not in this Dialog's own window.
 */
package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 操作弹窗
 */

public class MessageDialog extends Dialog { 
	
	
	private SimpleAdapter adapter;
	
	/**
	 * One map per row, each holding its label under the key "title", in the same order as items,
	 * so a row position is also an index into items.
	 */
	private ArrayList<Map<String,String>> list;
 
	/**
	 * Close icon; tapping it only dismisses the window and sends nothing.
	 */
	private ImageView dialog_delect_image;
	
	private ListView dialog_listview;
	
	/**
	 * The window actually shown; every call to creat_messageDialog creates a new one, and the
	 * click handlers dismiss it.
	 */
	private AlertDialog alertDialog;
	
	private int selectIndex;
	
    /**
     * Menu kind; it chooses the labels in the first constructor and the message form in the click
     * handler, so both switches must agree on each value.
     */
    private int type;
    
    private String title = "";
    
    private TextView dialog_title_txt;
    
    private Context context;
    
    private Activity activity;
    
    /**
     * Receives every action the user picks; messages are sent from the click callback and handled
     * on this handler's thread.
     */
    private Handler handler;
    
    /**
     * Row labels; the first constructor sets them only for types 0 to 17, while the second takes
     * them from the caller.
     */
    private String[] items;
      
   
    
	/**
	 * MessageDialog
	 * @param context
	 * @param type 不同值(0-17)区分不同消息dialog
	 * @param title
	 */
	public MessageDialog( 
			Context context,final Activity activity, final int type,String title,Handler handler) { 
		super(context);
		this.context = context;
		this.activity = activity;
		this.type = type;
		this.handler = handler;
		// Each case sets the rows for one menu kind; type 0 ignores the title argument and uses
		// the fixed menu heading, the others show the given title.
		switch(type){
		case 0:
			/*编辑*/
			items = new String[]{"编辑","提醒对方","删除","分享"};
			this.title ="操作菜单";
			break;
		case 1:
			/*删除该聊天*/
			/*聊天置顶*/
			items = new String[]{"删除该聊天","聊天置顶"};
			this.title =title;
			break;
		case 2:
			/*删除该聊天*/
			/*取消置顶*/
			items = new String[]{"删除该聊天","取消置顶"};
			this.title = title;
			break;
		case 3:
			/*删除该聊天*/
			items = new String[]{"删除该聊天"};
			this.title = title;
			break;
		case 4:
			/*编辑*/
			/*删除*/
			/*司信分享*/
			items = new String[]{"编辑","删除","司信分享"};
			this.title = title;
			break;
		case 5:
			/*编辑*/
			/*提醒对方参加会议*/
			/*司信分享*/
			/*删除*/
			items = new String[]{"编辑","提醒对方参加会议","司信分享","删除"};
			this.title = title;
			break;
		case 6:
			/*司信分享*/
			/*短信分享*/
			/*微信分享*/
			items = new String[]{"司信分享","短信分享","微信分享"};
			this.title = title;
			break;
		case 7:
			/*删除消息*/
			/*复制消息*/
			/*转发日程*/
			/*短信分享*/
			items = new String[]{"删除消息","复制消息","转发日程","短信分享"};
			this.title = title;
			break;
		case 8:
			/*删除名片*/
			items = new String[]{"删除名片"};
			this.title = title;
			break;
		case 9:
			/*粘贴*/
			items = new String[]{"粘贴"};
			this.title = title;
			break;
		case 10:
			/*保存到本地*/
			/*取消*/
			items = new String[]{"保存到本地","取消"};
			this.title = title;
			break;
		case 11:
			/*移出黑名单*/
			/*删除*/
			/*取消*/
			items = new String[]{"移出黑名单","删除","取消"};
			this.title = title;
			break;
		case 12:
			/*编辑*/
			/*提醒对方完成*/
			/*司信分享*/
			/*删除*/
			items = new String[]{"编辑","提醒对方完成","司信分享","删除"};
			this.title = title;
			break;
		case 13:
			/*编辑组织架构*/
			/*添加下级部门*/
			/*添加部门成员*/
			/*取消*/
			items = new String[]{"编辑组织架构","添加下级部门","添加部门成员","取消"};
			this.title = title;
			break;
		case 14:
			/*编辑部门*/
			/*添加下级部门*/
			/*添加部门成员*/
			/*删除*/
			/*取消*/
			items = new String[]{"编辑部门","添加下级部门","添加部门成员","删除","取消"};
			this.title = title;
			break;
		case 15:
			/*编辑成员*/
			/*移除成员*/
			/*取消*/
			items = new String[]{"编辑成员","移除成员","取消"};
			this.title = title;
			break;
		case 16:
			/*删除*/
			/*取消*/
			items = new String[]{"删除","取消"};
			this.title = title;
			break;
		case 17:
			/*添加好友*/
			/*取消*/
			items = new String[]{"添加好友","取消"};
			this.title = title;
			break;
		}
	}
	 
	/**
	 * MessageDialog
	 * @param context
	 * @param type
	 * @param title
	 * @param items
	 */
	public MessageDialog( 
			Context context,final Activity activity, int type,String title,String[] items,Handler handler) { 
		super(context);
		this.context = context;
		this.activity = activity;
		this.type = type;
		this.handler = handler;
		// The title argument is not stored; this form always shows the fixed menu heading. It is
		// the only way kinds 18 to 20, which the click handler handles, get rows.
		this.items = items;
		this.title ="操作菜单";

		
	}
	
	public void creat_messageDialog(){
		//you_dialog
		View v = LayoutInflater.from(context).  
				   inflate(R.layout.you_dialog, null); 
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(null);
		builder.setView(v);
		this.alertDialog=builder.create();
		this.alertDialog.show();
		this.alertDialog.getWindow().setGravity(Gravity.CENTER);
		this.alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The window's content is replaced with a fresh you_dialog layout after show, so the view
		// v given to setView is no longer displayed and every lookup below goes through
		// alertDialog to reach the replacement's views.
		this.alertDialog.getWindow().setContentView(R.layout.you_dialog);
		

		list = new ArrayList<>();
		// Example: two labels give two maps, row 0 and row 1; an empty array gives an empty list
		// showing only the heading and the close icon.
		for(int i=0;i<items.length;i++){
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("title", items[i]);
			list.add(map);
		}
		
		dialog_delect_image = (ImageView) this.alertDialog.findViewById(R.id.dialog_delect_image);
		dialog_title_txt = (TextView) this.alertDialog.findViewById(R.id.dialog_title_txt);
		dialog_title_txt.setText(this.title);
		dialog_listview =  (ListView) this.alertDialog.findViewById(R.id.dialog_listview);
		
		// Copies each map's "title" value into dialog_item_txt of one you_dialog_item row.
		adapter = new SimpleAdapter(context, list, R.layout.you_dialog_item, new String[] { "title" }, new int[] { R.id.dialog_item_txt });
		dialog_listview.setAdapter(adapter);
		// Colour 0 is fully transparent, so tapped rows show no highlight.
		dialog_listview.setSelector(new ColorDrawable(0));
		
		dialog_delect_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		
	    dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row's position, equal to the label's index in items.
				switch(type){
				// Kinds 0 and 8 do nothing on a tap, and the window stays open.
				case 0:
					switch(arg2){
					
					}
					break;
				// Kinds 1 to 3 send empty messages whose what code names the action rather than
				// the row: delete is 2, pin is 1 and unpin is 0, so in kind 2 tapping row 1 sends
				// what 0.
				case 1:
					switch(arg2){
					case 0:
						/*删除该聊天*/
						alertDialog.dismiss();
						handler.sendEmptyMessage(2);
						break;
					case 1:
						/*聊天置顶*/
						alertDialog.dismiss();
						handler.sendEmptyMessage(1);
						break;
					}
					break;
				case 2:
					switch(arg2){
					case 0:
						/*删除该聊天*/
						alertDialog.dismiss();
						handler.sendEmptyMessage(2);
						break;
					case 1:
						/*取消置顶*/
						alertDialog.dismiss();
						handler.sendEmptyMessage(0);
						break;
					}
					break;
				case 3:
					/*删除该聊天*/
					switch(arg2){
					case 0:
						alertDialog.dismiss();
						handler.sendEmptyMessage(2);
						break;
					}
					break;
				// Kinds 4, 5, 6 and 12 send an obtained message with the default what of 0 and the
				// row position in arg1, then dismiss; in kind 5 the fourth row gives arg1 3.
				case 4:
					/*编辑*/
					/*删除*/
					/*司信分享*/
					Message message1 = handler.obtainMessage();
					message1.arg1 = arg2;
					handler.sendMessage(message1);
					alertDialog.dismiss();
					break;
				case 5:
					/*编辑*/
					/*提醒对方参加会议*/
					/*司信分享*/
					/*删除*/
					Message message2 = handler.obtainMessage();
					message2.arg1 = arg2;
					handler.sendMessage(message2);
					alertDialog.dismiss();
					break;
				case 6:
					/*司信分享*/
					/*短信分享*/
					/*微信分享*/
					Message message3 = handler.obtainMessage();
					message3.arg1 = arg2;
					handler.sendMessage(message3);
					alertDialog.dismiss();
					break;
				// Kind 7 sends the row position itself as what, 0 to 3.
				case 7:
					switch(arg2){
					case 0:
						/*删除消息*/
						alertDialog.dismiss();
						handler.sendEmptyMessage(0);
						break;
					case 1:
						/*复制消息*/
						alertDialog.dismiss();
						handler.sendEmptyMessage(1);
						break;
					case 2:
						/*转发日程*/
						alertDialog.dismiss();
						handler.sendEmptyMessage(2);
						break;
					case 3:
						/*短信分享*/
						alertDialog.dismiss();
						handler.sendEmptyMessage(3);
						break;
					}
					break;
				case 8:
					
					break;
				case 9:
					/*粘贴*/
					switch(arg2){
					case 0:
						alertDialog.dismiss();
						handler.sendEmptyMessage(0);
						break;
					}
					break;
				// In kinds 10 and 11 the cancel row only dismisses; the other rows send their
				// position as what.
				case 10:
					/*保存到本地*/
					/*取消*/
					switch(arg2){
					case 0:
						/*保存到本地*/
						alertDialog.dismiss();
						handler.sendEmptyMessage(0);
						break;
					case 1:
						/*取消*/
						alertDialog.dismiss();
						break;
					}
					break;
				case 11:
					/*移出黑名单*/
					/*删除*/
					/*取消*/
					switch(arg2){
					case 0:
						/*移出黑名单*/
						alertDialog.dismiss();
						handler.sendEmptyMessage(0);
						break;
					case 1:
						/*删除*/
						alertDialog.dismiss();
						handler.sendEmptyMessage(1);
						break;
					case 2:
						/*取消*/
						alertDialog.dismiss();
						break;
					}
					break;
				case 12:
					/*编辑*/
					/*提醒对方完成*/
					/*司信分享*/
					/*删除*/
					Message message11 = handler.obtainMessage();
					message11.arg1 = arg2;
					handler.sendMessage(message11);
					alertDialog.dismiss();
					break;
				// Kinds 13 to 20 send both the kind (arg1) and the row (arg2), so one handler can
				// serve several menus; cancel rows are sent too, so kind 14's last row gives arg1
				// 14 and arg2 4.
				case 13:
					/*编辑组织架构*/
					/*添加下级部门*/
					/*添加部门成员*/
					/*取消*/
					Message message13 = handler.obtainMessage();
					message13.arg1 = type;
					message13.arg2 = arg2;
					handler.sendMessage(message13);
					alertDialog.dismiss();
					break;
				case 14:
					/*编辑部门*/
					/*添加下级部门*/
					/*添加部门成员*/
					/*删除*/
					/*取消*/
					Message message14 = handler.obtainMessage();
					message14.arg1 = type;
					message14.arg2 = arg2;
					handler.sendMessage(message14);
					alertDialog.dismiss();
					break;
				case 15:
					/*编辑成员*/
					/*移除成员*/
					/*取消*/
					Message message15 = handler.obtainMessage();
					message15.arg1 = type;
					message15.arg2 = arg2;
					handler.sendMessage(message15);
					alertDialog.dismiss();
					break;
				case 16:
					/*删除*/
					/*取消*/
					Message message16 = handler.obtainMessage();
					message16.arg1 = type;
					message16.arg2 = arg2;
					handler.sendMessage(message16);
					alertDialog.dismiss();
					break;
				case 17:
					/*添加好友*/
					/*取消*/
					Message message17 = handler.obtainMessage();
					message17.arg1 = type;
					message17.arg2 = arg2;
					handler.sendMessage(message17);
					alertDialog.dismiss();
					break;
				// Kinds 18 to 20 have no labels in the first constructor and are reached only
				// through the constructor that takes items.
				case 18:
					Message message18 = handler.obtainMessage();
					message18.arg1 = type;
					message18.arg2 = arg2;
					handler.sendMessage(message18);
					alertDialog.dismiss();
					break;
				case 19:
					Message message19 = handler.obtainMessage();
					message19.arg1 = type;
					message19.arg2 = arg2;
					handler.sendMessage(message19);
					alertDialog.dismiss();
					break;
				case 20:
					Message message20 = handler.obtainMessage();
					message20.arg1 = type;
					message20.arg2 = arg2;
					handler.sendMessage(message20);
					alertDialog.dismiss();
					break;
				}
			}
	    });
		
	}

	
}
