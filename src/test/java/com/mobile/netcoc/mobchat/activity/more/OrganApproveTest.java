/*
 * Signs in as the manager, opens the pending join and leave lists from the my-organisation screen,
 * taps the approve or refuse button in a row, and checks the server's records and the directory.
 * requests clicks one of the two count buttons, expects the check screen, waits for it to load and
 * returns the list inside its pull-down view. pending creates the join request from zhang and the
 * leave request from li before the manager signs in.
 */
package com.mobile.netcoc.mobchat.activity.more;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.ListView;
import android.widget.ListAdapter;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.custom.PullDownView2;

/** The manager approves a join request (the applicant then shows in the directory) and refuses a leave request. */
@RunWith(RobolectricTestRunner.class)
public class OrganApproveTest extends OrganJobsBase {

	/**
	 * Returns the inner ListView. Row indexes must be offset by its header views.
	 */
	private ListView requests(Activity mine, int button) {
		mine.findViewById(button).performClick();
		Activity check = host.run(2000);
		assertTrue(check instanceof CheckFriendsActivity);
		host.run(1500);
		return ((PullDownView2) check.findViewById(R.id.group_check_listview)).getListView();
	}

	@Test
	public void approvesAJoinAndRefusesALeave() {
		organ(li);
		pending(1, zhang);
		pending(3, li);
		as(boss);
		Activity mine = host.open(MyGroupActivity.class);
		host.run(1500);
		ListView list = requests(mine, R.id.group_join_num_btn);
		// The first data row comes right after the header views.
		int row = list.getHeaderViewsCount();
		assertEquals("张三", ((Map<?, ?>) list.getAdapter().getItem(row)).get("oud_name"));
		// After a pause and resume the rows stay, and load-more asks for the next page, not page 1 again.
		CheckFriendsActivity check = (CheckFriendsActivity) host.current;
		int rows = list.getAdapter().getCount();
		new Instrumentation().callActivityOnPause(check);
		new Instrumentation().callActivityOnResume(check);
		// A pause and resume followed by load-more must leave the row count unchanged, so page 1
		// is not appended a second time.
		check.onMore();
		host.run(1500);
		assertEquals(rows, list.getAdapter().getCount());
		clickInRow(list, row, R.id.check_right_btn);
		host.run(1500);
		assertEquals("允许加入组织", ShadowToast.getTextOfLatestToast());
		// Approving moves zhang into the organisation and pushes a type-5 message whose oqc_type
		// is "5".
		assertEquals(organ.id, zhang.companyid);
		assertEquals("5", lastPush(zhang.id, 5).data.get("oqc_type").getAsString());

		// The host is pointed back at the my-organisation screen so that the next click opens the
		// leave list from it.
		host.current = mine;
		list = requests(mine, R.id.group_exit_num_btn);
		assertEquals("李四", ((Map<?, ?>) list.getAdapter().getItem(row)).get("oud_name"));
		clickInRow(list, row, R.id.check_wrong_btn);
		host.run(1500);
		assertEquals("拒绝退出组织", ShadowToast.getTextOfLatestToast());
		// Refusing the leave sets the request's status to "3", and li stays in the organisation.
		assertEquals("3", quest(3, li).status);
		assertEquals(organ.id, li.companyid);

		// the directory now lists 张三
		Activity dir = host.open(GroupCommunicationActivity.class);
		host.run(1500);
		ListAdapter tree = ((ListView) dir.findViewById(R.id.commun_organization_list)).getAdapter();
		String names = "";
		// Collects each directory entry's "title" so that the failure message shows the whole
		// list.
		for (int i = 0; i < tree.getCount(); i++) {
			names += ((Map<?, ?>) tree.getItem(i)).get("title") + " ";
		}
		assertTrue(names, names.contains("张三"));
	}
}
