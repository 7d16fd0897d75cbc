/*
 * Walks the organisation screens as a person with no organisation and as a member or manager, and
 * checks the server's organisation records and the toasts. The creation test loads the trade and
 * area data, then fills the form through the picker. The search test applies twice to the same
 * organisation. The last test has a member ask to leave, then has the manager read the pending
 * counts and ask to dissolve with a password.
 */
package com.mobile.netcoc.mobchat.activity.more;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.util.ConstantApp2;

import stubserver.OrganApi;

/** Applying to create an organisation, searching one and applying to join, my organisation (counts, leave, dissolve). */
@RunWith(RobolectricTestRunner.class)
public class OrganCreateJoinTest extends OrganJobsBase {

	/** Picks rows on the industry/area picker's levels, then saves. */
	private void pick(int... rows) {
		// The picker is the activity started by the click just before. rows[i] is tapped on level
		// i, so at most three rows can be given.
		Activity picker = host.run(2000);
		assertTrue(picker instanceof ConstantApp2);
		int[] lists = { R.id.listView1, R.id.listView2, R.id.listView3 };
		for (int i = 0; i < rows.length; i++) {
			ListView l = picker.findViewById(lists[i]);
			l.performItemClick(null, rows[i], rows[i]);
		}
		picker.findViewById(R.id.btn_submit).performClick();
		// Saving returns to the form, and the wait lets it show the choice.
		host.run(1500);
	}

	@Test
	public void createsAnOrganisationWithIndustryAndArea() {
		// The picker lists are filled from these text files, so they load before the picker opens.
		MoreContants.TxtJSON_TRADE(RuntimeEnvironment.getApplication(), "trade.txt");
		MoreContants.TxtJSON_AREA(RuntimeEnvironment.getApplication(), "area.txt");
		as(zhang);
		host.open(MyNoGroupActivity.class).findViewById(R.id.no_group_host_btn).performClick();
		Activity create = host.run(2000);
		assertTrue(create instanceof HostCreatGroupActivity);
		create.findViewById(R.id.btn_submit).performClick();
		// An empty name is refused before anything is sent.
		assertEquals("请输入组织名称", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.host_group_trade_line).performClick();
		pick(0, 1); // 信息技术 › 互联网
		create.findViewById(R.id.host_group_area_line).performClick();
		pick(1, 0, 0); // 广东 › 广州 › 天河区
		((EditText) create.findViewById(R.id.host_group_name_txt)).setText("云帆科技");
		create.findViewById(R.id.btn_submit).performClick();
		host.run(1500);
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		// The new organisation is found under zhang's updated companyid.
		OrganApi.Organ o = server.organs.organs.get(zhang.companyid);
		assertEquals("云帆科技", o.name);
		// These are the ids stored for the rows picked above.
		assertEquals("102", o.industryid);
		assertEquals("20101", o.areaid);
		// Both the server's user and the app's signed-in user get stauts "8".
		assertEquals("8", zhang.stauts);
		assertEquals("8", LoginActivity.user.stauts);
	}

	@Test
	public void searchesAnOrganisationAndAppliesToJoin() {
		organ();
		as(zhang);
		Activity search = host.open(SearchGroupActivity.class);
		((EditText) search.findViewById(R.id.search_search_txt)).setText("星海");
		search.findViewById(R.id.search_search_image).performClick();
		host.run(1500);
		ListView list = search.findViewById(R.id.group_search_list);
		// The first result after the header views.
		GroupInfo g = (GroupInfo) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals("星海公司", g.getoci_code());
		clickInRow(list, list.getHeaderViewsCount(), R.id.item_join_group_btn);
		host.run(1500);
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
		assertEquals(organ.id, quest(1, zhang).company);
		// A second application to the same organisation must fail.
		clickInRow(list, list.getHeaderViewsCount(), R.id.item_join_group_btn);
		host.run(1500);
		assertEquals("申请失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myOrganisationShowsPendingCountsAndLeavesOrDissolves() {
		// li is a member, and zhang has a pending join request.
		organ(li);
		pending(1, zhang);
		as(li);
		Activity mine = host.open(MyGroupActivity.class);
		host.run(1500);
		assertEquals("星海公司", ((TextView) mine.findViewById(R.id.group_groupname_txt)).getText().toString());
		mine.findViewById(R.id.group_server_manager_btn).performClick();
		host.run(1500);
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		// Asking to leave stores li's leave request with status "1"; a second ask is refused.
		assertEquals("1", quest(3, li).status);
		mine.findViewById(R.id.group_server_manager_btn).performClick();
		host.run(1500);
		assertEquals("不可重复提交申请", ShadowToast.getTextOfLatestToast());

		as(boss);
		mine = host.open(MyGroupActivity.class);
		host.run(1500);
		// The manager sees one pending join and one pending leave on the two buttons.
		assertEquals("成员加入(1)", ((TextView) mine.findViewById(R.id.group_join_num_btn)).getText().toString());
		assertEquals("成员退出(1)", ((TextView) mine.findViewById(R.id.group_exit_num_btn)).getText().toString());
		mine.findViewById(R.id.group_server_manager_btn).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.pass_editText)).setText("123456");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(1500);
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		// The server counts dissolve requests; at least one must have arrived.
		assertTrue(organ.dissolveAsked > 0);
	}
}
