package com.mobile.netcoc.mobchat.common.bean.report.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.mobile.netcoc.mobchat.common.bean.report.Kehu;
import com.mobile.netcoc.mobchat.common.bean.report.Kehubaifang;
import com.mobile.netcoc.mobchat.common.bean.report.Kehuhuikuan;
import com.mobile.netcoc.mobchat.common.bean.report.Kehuqiandan;
import com.mobile.netcoc.mobchat.common.bean.report.Report;
import com.mobile.netcoc.mobchat.common.bean.report.ReportUser;
import com.mobile.netcoc.mobchat.zzother.ZZUser;
import com.wy.dao.DatabaseHelper;

import java.sql.SQLException;

/**
 * ORMLite helper for the report tables, keeping one database file per user.
 */
public class ReportDBHelper extends DatabaseHelper {

	private static final int DATABASE_VERSION = 1;
	/**
	 * As in MyLetterDBHelper, the DAOs are static and shared by all instances (ZZReportDB makes a
	 * new helper for every call). They are cached on first use, so a helper made for another user
	 * reuses them until close() runs.
	 */
	private static Dao<Report, String> reportDao = null; // 汇报
	private static Dao<ReportUser, String> reportUserDao = null; // 批阅人、抄送人
	private static Dao<Kehu, String> kehuDao = null; // 客户
	private static Dao<Kehubaifang, String> kehubaifangDao = null; // 拜访
	private static Dao<Kehuqiandan, String> kehuqiandanDao = null; // 签单
	private static Dao<Kehuhuikuan, String> kehuhuikuanDao = null; // 回款

	public ReportDBHelper(Context context) {
		// For user 42 the file is "mobchatreport.42.db".
		super(context, "mobchatreport." + ZZUser.USER_ID + ".db",
				null, DATABASE_VERSION);
	}

	@Override
	public Class<?>[] getDataTableClass() {
		Class<?>[] classes = new Class[] { Report.class, ReportUser.class,
				Kehu.class, Kehubaifang.class, Kehuqiandan.class,
				Kehuhuikuan.class };
		return classes;
	}

	public Dao<Report, String> getReportDao() throws SQLException {
		if (reportDao == null) {
			reportDao = getDao(Report.class);
		}
		return reportDao;
	}

	public Dao<ReportUser, String> getReportUserDao() throws SQLException {
		if (reportUserDao == null) {
			reportUserDao = getDao(ReportUser.class);
		}
		return reportUserDao;
	}

	public Dao<Kehu, String> getKehuDao() throws SQLException {
		if (kehuDao == null) {
			kehuDao = getDao(Kehu.class);
		}
		return kehuDao;
	}

	public Dao<Kehubaifang, String> getKehubaifangDao() throws SQLException {
		if (kehubaifangDao == null) {
			kehubaifangDao = getDao(Kehubaifang.class);
		}
		return kehubaifangDao;
	}

	public Dao<Kehuqiandan, String> getKehuqiandanDao() throws SQLException {
		if (kehuqiandanDao == null) {
			kehuqiandanDao = getDao(Kehuqiandan.class);
		}
		return kehuqiandanDao;
	}

	public Dao<Kehuhuikuan, String> getKehuhuikuanDao() throws SQLException {
		if (kehuhuikuanDao == null) {
			kehuhuikuanDao = getDao(Kehuhuikuan.class);
		}
		return kehuhuikuanDao;
	}

	@Override
	public void close() {
		// The cached DAOs are cleared so the next get call fetches new ones after reopening.
		reportDao = null;
		reportUserDao = null;
		kehuDao = null;
		kehubaifangDao = null;
		kehuqiandanDao = null;
		kehuhuikuanDao = null;
		super.close();
	}
}
