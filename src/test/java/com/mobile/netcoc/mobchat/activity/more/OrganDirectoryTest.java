/*
 * Drives the organisation's info, directory and web screens as the manager and checks the server's
 * organisation records after each step. type and submit fill a form field and press its submit
 * button, then let the host run 1500 ms. Each form is reached by clicking a row on the screen
 * before it, and each result is checked on the server's organ record. The last test makes the
 * organisation request fail with no active network and counts how often it is sent.
 */
package com.mobile.netcoc.mobchat.activity.more;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.util.ConstantApp2;
import com.mobile.netcoc.mobchat.zzother.ZZCommunication;

import stubserver.OrganApi;
import stubserver.Store;

/** Editing the organisation (name, address, area, logo), its directory (department, members, invitation), the batch-invite page. */
@RunWith(RobolectricTestRunner.class)
public class OrganDirectoryTest extends OrganJobsBase {

	private void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Returns the activity that host.run gives after the submit, which the about form uses to
	 * reach its edit screen.
	 */
	private Activity submit(Activity a) {
		a.findViewById(R.id.btn_submit).performClick();
		return host.run(1500);
	}

	@Test
	public void editsNameAddressAreaAndLogo() throws Exception {
		MoreContants.TxtJSON_AREA(org.robolectric.RuntimeEnvironment.getApplication(), "area.txt");
		organ();
		as(boss);
		Activity mine = host.open(MyGroupActivity.class);
		host.run(1500);
		mine.findViewById(R.id.group_info_layout).performClick();
		Activity info = host.run(2000);
		assertTrue(info instanceof GroupInfoActivity);
		info.findViewById(R.id.groupinfo_name_line).performClick();
		Activity name = host.run(2000);
		// An empty name is refused before anything is sent.
		type(name, R.id.user_edit_name_txt, "");
		submit(name);
		assertEquals("名字不能为空，请输入姓名", ShadowToast.getTextOfLatestToast());
		type(name, R.id.user_edit_name_txt, "星河集团");
		submit(name);
		assertEquals("星河集团", organ.name);
		info.findViewById(R.id.groupinfo_about_line).performClick();
		submit(host.run(2000));
		type(host.current, R.id.about_edit_txt, "深圳南山科技园");
		submit(host.current);
		assertEquals("深圳南山科技园", organ.address);
		info.findViewById(R.id.groupinfo_areaName_line).performClick();
		Activity area = host.run(2000);
		assertTrue(area instanceof ConstantApp2);
		((ListView) area.findViewById(R.id.listView1)).performItemClick(null, 1, 1);
		((ListView) area.findViewById(R.id.listView2)).performItemClick(null, 1, 1); // 广东 › 深圳
		((ListView) area.findViewById(R.id.listView3)).performItemClick(null, 0, 0);
		submit(area);
		// Rows (1, 1, 0) on the three area levels give the area id "20201".
		assertEquals("20201", organ.areaid);

		// logo: the picked picture comes back cropped and is uploaded
		File pic = new File(Environment.getExternalStorageDirectory(), "image.jpg");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		MoreContants.SUBPHOTOURL = pic.getPath();
		shadowOf(info).callOnActivityResult(4, Activity.RESULT_OK, null);
		// Polls for up to 20 × 200 ms, so 4 s, until an uploaded file key contains "o" + organ.id
		// + "_".
		for (int i = 0; i < 20 && !server.store.files.keySet().toString().contains("o" + organ.id + "_"); i++) {
			host.run(200);
		}
		assertTrue(server.store.files.keySet().toString().contains("o" + organ.id + "_"));
	}

	@Test
	public void addsADepartmentAndMembersAndInvitesANonMember() {
		organ(zhang);
		as(boss);
		GroupCommunicationActivity dir = (GroupCommunicationActivity) host.open(GroupCommunicationActivity.class);
		host.run(1500);
		// Entry 0 of this menu opens the new-department form.
		dir.showRightCalendar(0);
		Activity dep = host.run(2000);
		type(dep, R.id.editdep_group_name_txt, "销售部");
		dep.findViewById(R.id.dep_upgroup_name_line).performClick();
		Activity up = host.run(2000);
		((ListView) up.findViewById(R.id.comm_children_listview)).performItemClick(null, 0, 0); // under 默认部门
		up.findViewById(R.id.btn_submit).performClick();
		new Instrumentation().callActivityOnResume(dep); // back in front
		submit(dep);
		// The default department is at index 0, so the new one is at index 1 with the default as
		// its parent.
		OrganApi.Dept sales = organ.depts.get(1);
		assertEquals("销售部", sales.name);
		assertEquals(organ.depts.get(0).id, sales.pid);

		dir = (GroupCommunicationActivity) host.open(GroupCommunicationActivity.class);
		host.run(1500);
		// Entry 1 opens the add-member form.
		dir.showRightCalendar(1);
		Activity pel = host.run(2000);
		type(pel, R.id.editpel_group_phone_txt, "13800000009");
		type(pel, R.id.editpel_group_name_txt, "赵六");
		type(pel, R.id.editpel_group_jobs_txt, "销售");
		submit(pel);
		// Without a department the form is refused.
		assertEquals("请选择组织部门", ShadowToast.getTextOfLatestToast());
		pel.findViewById(R.id.my_group_name_line).performClick();
		Activity pick = host.run(2000);
		ListView deps = pick.findViewById(R.id.comm_children_listview);
		// Each row whose name starts with the department's name is tapped; if several match, the
		// last one tapped is the choice.
		for (int i = 0; i < deps.getAdapter().getCount(); i++) {
			if (String.valueOf(((Map<?, ?>) deps.getAdapter().getItem(i)).get("name")).startsWith("销售部")) {
				deps.performItemClick(null, i, i);
			}
		}
		pick.findViewById(R.id.btn_submit).performClick();
		new Instrumentation().callActivityOnResume(pel); // back in front
		submit(pel);
		assertEquals("提交完成", ShadowToast.getTextOfLatestToast());
		// A new mobile number creates a user, who joins the sales department with the job typed
		// and gets the organisation's company id.
		Store.User zhao = server.store.byMobile("13800000009");
		assertEquals("销售", sales.members.get(zhao.id));
		assertEquals(organ.id, zhao.companyid);

		type(pel, R.id.editpel_group_phone_txt, zhang.mobile);
		submit(pel);
		// A mobile number that is already a member is refused.
		assertEquals("该成员已加入组织", ShadowToast.getTextOfLatestToast());
		type(pel, R.id.editpel_group_phone_txt, li.mobile);
		submit(pel);
		// A registered non-member needs confirming in a dialog; it sends an invitation push with
		// oqc_type "2" and leaves li's companyid at 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(1500);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", lastPush(li.id, 5).data.get("oqc_type").getAsString());
		assertEquals(0, li.companyid);

		// From the title's menu, a member goes to the organisation itself, not to the row tapped before.
		dir = (GroupCommunicationActivity) host.open(GroupCommunicationActivity.class);
		host.run(1500);
		ListView rows = dir.findViewById(R.id.commun_organization_list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (String.valueOf(((Map<?, ?>) rows.getAdapter().getItem(i)).get("name")).startsWith("销售部")) {
				rows.performItemClick(null, i, i);
			}
		}
		// Tapping a department opens a dialog, which is closed before the title menu is used.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		dir.findViewById(R.id.commun_organ_title_tv).performClick();
		((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_listview)).performItemClick(null, 2, 0); // 添加成员
		pel = host.run(2000);
		type(pel, R.id.editpel_group_phone_txt, "13800000010");
		type(pel, R.id.editpel_group_name_txt, "钱七");
		type(pel, R.id.editpel_group_jobs_txt, "出纳");
		submit(pel);
		assertEquals("出纳", organ.depts.get(0).members.get(server.store.byMobile("13800000010").id));
	}

	@Test
	public void batchInviteShowsTheServersPage() throws Exception {
		organ();
		as(boss);
		Activity web = host.open(GroupWebActivity.class);
		String url = shadowOf((WebView) web.findViewById(R.id.group_webview)).getLastLoadedUrl();
		// The web view loads the app page with the session id appended.
		assertTrue(url, url.startsWith(server.store.baseUrl + "/web/app.php?global_sessionid="));
		// The page is fetched directly from the server and must show the batch-invite title with
		// the organisation's name.
		String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("批量邀请 · 星海公司"));
		// Inserting "0" after "sessionid=" makes a different session id, which the server answers
		// with 403.
		HttpURLConnection other = (HttpURLConnection) new URL(url.replace("sessionid=", "sessionid=0")).openConnection();
		assertEquals(403, other.getResponseCode());
	}

	/** Without a network, a failed organisation request is not sent again and again. */
	@Test
	public void organisationIsNotAskedAgainWithoutANetwork() {
		as(boss);
		int[] asked = {0};
		// The handler counts each request and fails it.
		server.on("/home_address/OrganizationData.php", r -> {
			asked[0]++;
			throw new IllegalStateException("no network");
		});
		// Clearing the active network info makes the device appear offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ZZCommunication.getOrganManage();
		host.run(1500);
		// Over 1500 ms the failed request must have been sent exactly once.
		assertEquals(1, asked[0]);
	}
}
