package com.mobile.netcoc.mobchat.common.bean.report.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.mobile.netcoc.mobchat.activity.CrashApplication;
import com.mobile.netcoc.mobchat.common.bean.report.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇报统计: per user, the reports of the period (the ones ZZQueryReportDB.query4Count lists: sent,
 * obi_date from startTime to endTime inclusive, yyyy-MM-dd) and the visits, orders and payments
 * on them. Any database failure counts as 0.
 */
public class ZZQueryReportChartDB {

	private String startTime;
	private String endTime;

	public ZZQueryReportChartDB(String startTime, String endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/**
	 * 汇报数
	 */
	public long queryCount(String uid) {
		return reportIds(uid).size();
	}

	/**
	 * 拜访数
	 */
	public long queryBaifang(String uid) {
		try {
			return countOf(new ReportDBHelper(CrashApplication.getApplication())
					.getKehubaifangDao(), uid);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 签单数
	 */
	public long queryQiandan(String uid) {
		try {
			return countOf(new ReportDBHelper(CrashApplication.getApplication())
					.getKehuqiandanDao(), uid);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 回款数
	 */
	public long queryHuikuan(String uid) {
		try {
			return countOf(new ReportDBHelper(CrashApplication.getApplication())
					.getKehuhuikuanDao(), uid);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Rows of a child table whose obi_id is one of the user's reports in the period.
	 */
	private <T> long countOf(Dao<T, String> dao, String uid) throws Exception {
		List<SelectArg> ids = new ArrayList<SelectArg>();
		for (String id : reportIds(uid)) {
			ids.add(new SelectArg(id));
		}
		if (ids.isEmpty()) {
			return 0;
		}
		QueryBuilder<T, String> qb = dao.queryBuilder();
		qb.setCountOf(true);
		qb.where().in("obi_id", ids.toArray());
		return dao.countOf(qb.prepare());
	}

	/**
	 * The keys the child rows of the user's reports carry in obi_id: the server id, or the local
	 * id of a report that has none (as ZZReportDB stores them).
	 */
	private List<String> reportIds(String uid) {
		List<String> ids = new ArrayList<String>();
		ReportDBHelper dbHelper = new ReportDBHelper(
				CrashApplication.getApplication());
		try {
			Dao<Report, String> dao = dbHelper.getReportDao();
			QueryBuilder<Report, String> qb = dao.queryBuilder();
			qb.where().ge("obi_date", new SelectArg(startTime)).and()
					.le("obi_date", new SelectArg(endTime)).and()
					.eq("obi_status", "2").and().eq("obi_uid", new SelectArg(uid));
			for (Report r : dao.query(qb.prepare())) {
				if (r.obi_id != null && !r.obi_id.equals("")) {
					ids.add(r.obi_id);
				} else {
					ids.add(r.obi_localid);
				}
			}
		} catch (Exception e) {
		}
		return ids;
	}
}
