package com.mobile.netcoc.mobchat.activity.myletter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import java.io.File;
import java.util.Arrays;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.bean.FriendList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatApi;

/** Creating chats and the chat settings: A runs the app, his friends B and C are in the server's store. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest extends ChatJobs {
	@Override
	public void setUp() throws Exception {
		super.setUp();
		server.contacts.befriend(a.id, b.id);
		server.contacts.befriend(a.id, c.id);
		room = server.chats.createRoom("3", "项目组", Arrays.asList(a.id, b.id, c.id));
		for (long uid : room.members) {
			server.chats.pushMembers(room, uid);
		}
		server.chats.send(room, b.id, "0", "开会", "1");
		start(() -> titles().contains("项目组") && friendsSaved());
	}

	/** "+" then two friends then create: the server makes a group of three, C's app is told, the chat opens. */
	@Test
	public void createAGroupChatFromFriends() throws Exception {
		letters.findViewById(R.id.btn_submit).performClick();
		SelectCommunicationActivity pick = (SelectCommunicationActivity) host.run(2000);
		pick.findViewById(R.id.creat_myletter_btn).performClick();
		assertEquals("请选择聊天对象", ShadowToast.getTextOfLatestToast());
		assertTrue(pick.findViewById(R.id.creat_myletter_btn).isEnabled());
		// the search box finds a friend also after 组织 and back to 个人
		((RadioButton) pick.findViewById(R.id.message_rb_organ_commun)).setChecked(true);
		((RadioButton) pick.findViewById(R.id.message_rb_person_commun)).setChecked(true);
		((EditText) pick.findViewById(R.id.message_edit_search)).setText("大川");
		ListView found = (ListView) pick.findViewById(R.id.message_comm_search_listview);
		assertTrue(found.isShown());
		assertEquals(1, found.getAdapter().getCount());
		((EditText) pick.findViewById(R.id.message_edit_search)).setText("");
		ListView friends = (ListView) pick.findViewById(R.id.message_commun_contact_listview);
		// A friend's logo shows in his row.
		File logo = host.shot();
		((FriendList) friends.getAdapter().getItem(0)).userlogo_url = logo.getPath();
		ImageView face = friends.getAdapter().getView(0, null, friends).findViewById(R.id.single_contact_user_image);
		host.until(() -> face.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth() == 8, 5000);
		friends.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		friends.layout(0, 0, 480, 1600);// the rows as the screen draws them (their check marks are looked up by tag)
		assertTrue(friends.getOnItemLongClickListener().onItemLongClick(friends, null, 0, 0));// long press asks to delete
		AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你确定删除该条记录信息", shadowOf(delete).getMessage().toString());
		delete.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		friends.performItemClick(null, 0, 0);
		friends.performItemClick(null, 1, 0);
		pick.findViewById(R.id.creat_myletter_btn).performClick();
		host.run(5000);
		assertTrue(host.screen(), host.current instanceof TalkInfoActivity);
		ChatApi.Room made = server.chats.byRoom(MoreContants.TALK_ID);
		assertEquals("3", made.type);
		assertTrue(made.members.containsAll(Arrays.asList(a.id, b.id, c.id)));
		assertTrue(server.store.queue.stream().anyMatch(p -> p.uid == c.id && p.type == 2 && p.eid == made.id));
	}

	/** The group's info screen lists the members; the owner renames it and removes a member, a member already gone is refused. */
	@Test
	public void renameAndRemoveMembersInTheSettings() throws Exception {
		TalkInfoActivity chat = openRow("项目组");
		chat.findViewById(R.id.btn_submit).performClick();
		TalkInfoViewActivity info = (TalkInfoViewActivity) host.run(2000);
		host.until(() -> MoreContants.talk_list.size() == 5, 5000);
		info.findViewById(R.id.talk_info_talkname_line).performClick();
		ChangeTalkNameActivity rename = (ChangeTalkNameActivity) host.run(2000);
		((EditText) rename.findViewById(R.id.talkinfo_edit_talkname_txt)).setText("新项目组");
		rename.findViewById(R.id.btn_submit).performClick();
		host.until(() -> rename.isFinishing(), 5000);
		assertEquals("新项目组", room.title);
		GridView grid = (GridView) info.findViewById(R.id.talk_info_gridview);
		grid.performItemClick(null, 4, 0);// 删除模式
		grid.performItemClick(null, MoreContants.talk_index.indexOf(String.valueOf(b.id)), 0);
		host.until(() -> !room.members.contains(b.id) && !MoreContants.talk_index.contains(String.valueOf(b.id)), 5000);// the app has its answer (the rename also said 提交成功)
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		room.members.remove(c.id);// C left meanwhile: A's grid still shows him
		ShadowToast.reset();
		grid.performItemClick(null, 4, 0);
		grid.performItemClick(null, MoreContants.talk_index.indexOf(String.valueOf(c.id)), 0);
		host.run(1500);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(MoreContants.talk_index.contains(String.valueOf(c.id)));
		// sound and vibrate switched off and on again are on when the screen is opened again
		for (int id : new int[] { R.id.talkinfoview_sound_box, R.id.talkinfoview_nosound_box }) {
			((CheckBox) info.findViewById(id)).setChecked(false);
			((CheckBox) info.findViewById(id)).setChecked(true);
		}
		chat.findViewById(R.id.btn_submit).performClick();
		TalkInfoViewActivity again = (TalkInfoViewActivity) host.run(2000);
		assertTrue(((CheckBox) again.findViewById(R.id.talkinfoview_sound_box)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.talkinfoview_nosound_box)).isChecked());
	}
}
