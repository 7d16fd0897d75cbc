/*
 * Stores reports through ZZReportDB.insertORupdate, then asks ZZQueryReportChartDB for per-user
 * totals over March 2024. One report is written three times, before and after it gets a server id,
 * and is expected to be counted once. A report dated 1 April falls outside the period, and one
 * dated 31 March falls inside it. Every visit, order and payment names a customer with id "K9",
 * and that customer should be stored once.
 */
package com.mobile.netcoc.mobchat.common.bean.report.db;

import static org.junit.Assert.assertEquals;

import com.mobile.netcoc.mobchat.common.bean.report.Kehu;
import com.mobile.netcoc.mobchat.common.bean.report.Kehubaifang;
import com.mobile.netcoc.mobchat.common.bean.report.Kehuhuikuan;
import com.mobile.netcoc.mobchat.common.bean.report.Kehuqiandan;
import com.mobile.netcoc.mobchat.common.bean.report.Report;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The report chart counts, per user and period, the sent reports ZZReportDB stored and their visits, orders and payments. */
@RunWith(RobolectricTestRunner.class)
public class ZZQueryReportChartDBTest {

	@Test
	public void countsSentReportsOfTheUserInThePeriod() throws Exception {
		ReportDBHelper helper = new ReportDBHelper(RuntimeEnvironment.getApplication());
		helper.close(); // the DAOs are static: drop any left from an earlier test's database
		// Saved locally, then accepted by the server, then pushed again: stored once.
		Report a = report("7", "", "2024-03-05", "0", 2, 1, 1);
		// All three writes of this report share the local id "L72024-03-05"; only the server id
		// and status change after the first.
		ZZReportDB.insertORupdate(a);
		a.obi_id = "101";
		a.obi_status = "2";
		ZZReportDB.insertORupdate(a);
		ZZReportDB.insertORupdate(a);
		// Dated after 2024-03-31, so none of user 7's totals may include it.
		ZZReportDB.insertORupdate(report("7", "102", "2024-04-01", "2", 1, 0, 0));
		// On the last day of the period, so the end date has to count as inside it.
		ZZReportDB.insertORupdate(report("8", "103", "2024-03-31", "2", 0, 1, 0));

		ZZQueryReportChartDB chart = new ZZQueryReportChartDB("2024-03-01", "2024-03-31");
		// User 7 has only report a in March, so the totals are 1 report, 2 visits, 1 order and 1
		// payment.
		assertEquals(1, chart.queryCount("7"));
		assertEquals(2, chart.queryBaifang("7"));
		assertEquals(1, chart.queryQiandan("7"));
		assertEquals(1, chart.queryHuikuan("7"));
		assertEquals(1, chart.queryCount("8"));
		assertEquals(0, chart.queryBaifang("8"));
		assertEquals(1, chart.queryQiandan("8"));
		// the customer of all these entries is kept once
		assertEquals(1, helper.getKehuDao().queryForEq("id", "K9").size());
		helper.close();
	}

	/**
	 * Local ids come from uid plus date, e.g. "L7" + "2024-03-05"; each entry gets its own Kehu
	 * object.
	 */
	private static Report report(String uid, String id, String date, String status, int visits, int orders, int payments) {
		Report r = new Report();
		r.obi_id = id;
		r.obi_localid = "L" + uid + date;
		r.obi_uid = uid;
		r.obi_date = date;
		r.obi_status = status;
		r.baifanglist = new ArrayList<Kehubaifang>();
		r.qiandanlist = new ArrayList<Kehuqiandan>();
		r.huikuanlist = new ArrayList<Kehuhuikuan>();
		for (int i = 0; i < visits; i++) {
			Kehubaifang k = new Kehubaifang();
			k.kehu = kehu();
			r.baifanglist.add(k);
		}
		for (int i = 0; i < orders; i++) {
			Kehuqiandan k = new Kehuqiandan();
			k.kehu = kehu();
			r.qiandanlist.add(k);
		}
		for (int i = 0; i < payments; i++) {
			Kehuhuikuan k = new Kehuhuikuan();
			k.kehu = kehu();
			r.huikuanlist.add(k);
		}
		return r;
	}

	/**
	 * Each call makes a new object with the same id "K9", so the helper DAO check expects one
	 * customer row despite five entries.
	 */
	private static Kehu kehu() {
		Kehu k = new Kehu();
		k.id = "K9";
		k.mingcheng = "Acme";
		return k;
	}
}
