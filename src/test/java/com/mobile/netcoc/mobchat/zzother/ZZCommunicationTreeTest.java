/*
 * Writes a small organisation reply to the user's cache file and has
 * ZZCommunication.FirstOrganManage parse it. It then drives a copy of the shown rows with click,
 * which mirrors the activity's tap handling. Each click either adds a department's direct children
 * one level deeper or removes everything below it. rows renders the list as a "|"-joined string so
 * each step can be compared in one line.
 */
package com.mobile.netcoc.mobchat.zzother;

import static org.junit.Assert.assertEquals;

import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.bean.SendPDFOutlineElement;
import com.mobile.netcoc.mobchat.common.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The organisation tree parsed from the cached reply: tapping a department shows its own rows one
 * level deeper, tapping it again hides its whole subtree (as CommunicationActivity.onItemClick does).
 */
@RunWith(RobolectricTestRunner.class)
public class ZZCommunicationTreeTest {

	@Test
	public void expandsOneLevelAndCollapsesTheSubtree() {
		// Sales has statususer 1 and usercount 3, which gives "(1/3)". It lists Ann and Bob, plus
		// a sub-department East holding Eve. HR has no counts and a null member list, and it shows
		// as "(0/0)".
		String org = "[{\"cmd\":1},{\"parent\":1,\"oci_code\":\"Acme\"},[{\"ocfd_code\":\"Sales\",\"statususer\":1,"
				+ "\"usercount\":3,\"member\":[" + member("Ann", "11") + "," + member("Bob", "12") + "],\"desc\":[{\"ocfd_code\":"
				+ "\"East\",\"statususer\":0,\"usercount\":1,\"member\":[" + member("Eve", "13") + "]}]},"
				+ "{\"ocfd_code\":\"HR\",\"member\":null}]]";
		FileUtils.saveFile("order" + MoreContants.USERID + ".txt", org, FileUtils.fileRootTxt);
		ZZCommunication.FirstOrganManage();

		// This is a copy, so the clicks add and remove rows without changing ZZCommunication's own
		// list.
		List<SendPDFOutlineElement> shown = new ArrayList<SendPDFOutlineElement>(ZZCommunication.mPdfOutlinesCount);
		assertEquals("Sales (1/3)|HR (0/0)", rows(shown));
		click(shown, 0);
		assertEquals("Sales (1/3)|Ann|Bob|East (0/1)|HR (0/0)", rows(shown));
		click(shown, 3);
		assertEquals("Sales (1/3)|Ann|Bob|East (0/1)|Eve|HR (0/0)", rows(shown));
		// Eve is two levels down: Sales is 0 and East is 1.
		assertEquals(2, shown.get(4).getLevel());
		assertEquals("13", shown.get(4).getOrgan_uid());
		// Collapsing Sales removes East and Eve too, because both are deeper than level 0. HR,
		// back at level 0, stops the sweep.
		click(shown, 0);
		assertEquals("Sales (1/3)|HR (0/0)", rows(shown));
	}

	/** CommunicationActivity.onItemClick on a department row. */
	private static void click(List<SendPDFOutlineElement> shown, int position) {
		SendPDFOutlineElement row = shown.get(position);
		if (row.isExpanded()) {
			row.setExpanded(false);
			List<SendPDFOutlineElement> temp = new ArrayList<SendPDFOutlineElement>();
			// The sweep ends at the first following row that is not deeper than the tapped one, so
			// sibling departments stay.
			for (int i = position + 1; i < shown.size() && row.getLevel() < shown.get(i).getLevel(); i++) {
				temp.add(shown.get(i));
			}
			shown.removeAll(temp);
		} else {
			row.setExpanded(true);
			// j puts the children straight after the tapped row, in the order mPdfOutlines holds
			// them.
			int j = 1;
			for (SendPDFOutlineElement e : ZZCommunication.mPdfOutlines) {
				if (e.getParent() == row.getId()) {
					e.setLevel(row.getLevel() + 1);
					// Children come in collapsed, so opening Sales again shows East without Eve.
					e.setExpanded(false);
					shown.add(position + j++, e);
				}
			}
		}
	}

	private static String rows(List<SendPDFOutlineElement> shown) {
		StringBuilder b = new StringBuilder();
		for (SendPDFOutlineElement e : shown) {
			// Department rows show their outline title with counts; member rows show the person's
			// name.
			b.append(b.length() > 0 ? "|" : "").append(e.isMhasChild() ? e.getOutlineTitle() : e.getOrgan_name());
		}
		return b.toString();
	}

	private static String member(String name, String uid) {
		// Only the name and the uid differ between members; the other fields are fixed filler.
		return "{\"oui_logo\":\"\",\"oui_mobile\":\"1\",\"oud_name\":\"" + name + "\",\"oud_positionid\":\"\",\"oud_userid\":\""
				+ uid + "\",\"ous_status\":\"2\"}";
	}
}
