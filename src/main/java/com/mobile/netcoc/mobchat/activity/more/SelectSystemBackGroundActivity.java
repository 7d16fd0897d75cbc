/*
 * Shows a grid of built-in chat background images and saves the one the user taps. onCreate reads
 * the stored choice from ZZUser for the roomId passed in the intent. It gives that choice to the
 * adapter and to selectIndex, so the tick starts on the saved image. A tap moves the tick to the
 * tapped cell. It then writes the choice to the MessageHome row of that room, or to the global
 * setting when there is no roomId, and closes the screen. The instance is kept in the static field
 * and registered with BaseActivity on create, then popped on destroy.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

/**
 * 选择系统背景图Activity(选择系统默认的聊天背景图片)
 *
 */

public class SelectSystemBackGroundActivity extends Activity implements OnClickListener, ISendUpdateBroadcast{
	public static SelectSystemBackGroundActivity activity;
	private GridView gridView;
	private ImageView imageView;
	/**
	 * Grid position whose tick is shown now; it starts from the stored choice and is overwritten
	 * on each tap before saving.
	 */
	private int selectIndex = 0;
	private TextView textView;
	private Button button,button_save;
	private RelativeLayout submit_line;
	private SelectBackGroundAdapter adapter;
	private String roomId;//群聊Id
	/**
	 * Choice read at creation; it only seeds selectIndex and the adapter.
	 */
	private int lastSelect;//上一次选中的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  //去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        WindowManager manager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
		// The no-title feature is requested above because a window feature has to be set before
		// setContentView adds content.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_select_system_background_activity);
		activity = this;
		BaseActivity.addActivity(this, activity);
		roomId = getIntent().getStringExtra("roomId");
		
		 submit_line =(RelativeLayout) findViewById(R.id.submit_line2);
		 submit_line.setVisibility(View.GONE);
		
		 // The saved index for this room seeds both the selection and the adapter, so the tick
		 // starts on the image already in use.
		 lastSelect = ZZUser.getTalkBg(roomId);
		 selectIndex = lastSelect;
		 
		 gridView = (GridView) findViewById(R.id.select_system_bg_gridView);
		 gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tick views are looked up by the tag "right"+index. The old one is hidden first
				// so only one shows, and the null check covers a grid with no view under that tag.
				imageView = (ImageView) gridView.findViewWithTag("right"+selectIndex);
				if (imageView != null)
					imageView.setVisibility(View.GONE);
				imageView = (ImageView) gridView.findViewWithTag("right"+position);
				imageView.setVisibility(View.VISIBLE);
				selectIndex = position;
				
				// A non-empty roomId stores the choice on that room's MessageHome row, so it
				// applies to this chat only.
				if (roomId != null && !roomId.equals(""))
				{
				      try {
				          //获取操作消息记录表的模型
				          MyLetterDBHelper mydatabase = new MyLetterDBHelper(SelectSystemBackGroundActivity.this);
						  Dao<MessageHome, String> mybgDao;
				            mybgDao = mydatabase.getMsgHomeDao();
				            UpdateBuilder<MessageHome, String> updateBuilder
				            = mybgDao.updateBuilder();
				            //条件  
				            updateBuilder.where().eq("ocb_id", roomId);
				            
				            // Every save from this screen writes type "1", and the id is the grid
				            // position as text; for example, tapping the fourth cell stores "3".
				            updateBuilder.updateColumnValue("ocu_chatbgtype", "1");
				            updateBuilder.updateColumnValue("ocu_chatbgid", selectIndex+"");
				            
				            // update the value of your field(s)
				            mybgDao.update(updateBuilder.prepare());
				      		
				  		} catch (Exception e) {
				  			// On any database failure the screen stays open and no success message
				  			// shows, though selectIndex and the tick already show the new choice.
				  			Toast.makeText(SelectSystemBackGroundActivity.this, "设置失败", 500).show();
				  			return;
				  		}
					
				}
				else
				{
					//群聊sessionId空 聊天背景存成全局
					ZZUser.setTalkInfoBg(selectIndex);
				}
				
				// Both paths reach this point only when the save did not fail.
				Toast.makeText(SelectSystemBackGroundActivity.this, "设置成功", 500).show();
				finish();
			}
		});
		 
		 textView = (TextView) findViewById(R.id.tv_title);
			textView.setText("选择聊天背景");
			button = (Button) findViewById(R.id.btn_back);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
			button_save = (Button) findViewById(R.id.btn_submit);
			// The save button is hidden because a tap saves at once, and onClick has no case for
			// its id.
			button_save.setVisibility(View.GONE);
			button_save.setOnClickListener(this);
			button_save.setText("保存");
		 
		// Grid positions index MoreContants.imageid, so a stored index names an entry of that
		// array.
		adapter =new SelectBackGroundAdapter(this,MoreContants.imageid);
		adapter.setTALKBG_INDEX(lastSelect);
		gridView.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the addActivity call made in onCreate.
		BaseActivity.popActivity();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void updateData(Activity activity) {
		if (activity instanceof SelectSystemBackGroundActivity) {
 		}
	}
}
