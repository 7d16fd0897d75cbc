/*
 * Saves a Report, its users, its three Kehu-linked lists and their Kehu rows to a local ORMLite
 * database, replacing any stored copy. insertORupdate picks a type from two checks: whether obi_id
 * is non-empty, and whether a row with that server id or local id already exists. It deletes the
 * old report and its child rows by the matching key. Then create stamps each child with the
 * report's key, gives Kehu entries without a server id a generated local id, and inserts
 * everything. Last, it runs the same replace logic over the gathered Kehu list. Every step opens
 * its own ReportDBHelper, and most DAO errors are swallowed.
 */
package com.mobile.netcoc.mobchat.common.bean.report.db;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mobile.netcoc.mobchat.activity.CrashApplication;
import com.mobile.netcoc.mobchat.common.bean.report.Kehu;
import com.mobile.netcoc.mobchat.common.bean.report.Kehubaifang;
import com.mobile.netcoc.mobchat.common.bean.report.Kehuhuikuan;
import com.mobile.netcoc.mobchat.common.bean.report.Kehuqiandan;
import com.mobile.netcoc.mobchat.common.bean.report.Report;
import com.mobile.netcoc.mobchat.common.bean.report.ReportUser;

import java.util.ArrayList;
import java.util.List;

public class ZZReportDB
{
	/**
	 * Offset added to the Kehu row count so that local ids issued during one create call differ
	 * from each other. No Kehu row is written until the end of create, so the row count alone
	 * would repeat. create resets it to 0.
	 */
	public static int nextKehuLocalidTemp = 0;

	public static boolean hasServerId(String obi_id)
	{
		return has("obi_id",obi_id);
	}

	public static boolean hasLocalId(String obi_localid)
	{
		return has("obi_localid",obi_localid);
	}

	/**
	 * Counts Report rows whose column nameStr equals valueStr and returns true if there is at
	 * least one. Any exception, such as a bad column name or a database failure, gives false, so
	 * callers treat an error as "not stored" and do a plain create.
	 */
	public static boolean has(String nameStr, String valueStr)
	{
		boolean hasReport = true;
		ReportDBHelper dbHelper = new ReportDBHelper(CrashApplication.getApplication());
		try
		{
			Dao<Report, String> reportDao = dbHelper.getReportDao();
			QueryBuilder<Report, String> queryBuilder = reportDao.queryBuilder();
			queryBuilder.setCountOf(true);
			queryBuilder.where().eq(nameStr, valueStr);
			long cnt = reportDao.countOf(queryBuilder.prepare());
			if(cnt > 0)
			{
				hasReport = true;
			}
			else
			{
				hasReport = false;
			}
		}
		catch (Exception e)
		{
			hasReport = false;
		}
		return hasReport;
	}

	/**
	 * A string of spaces still counts as not null; only null and "" are rejected.
	 */
	public static boolean isNotNull(String str)
	{
		if(str!=null && !str.equals(""))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Static synchronized, so calls lock on the class and run one at a time. Type 2: obi_id is
	 * stored, so delete by obi_id and recreate. Type 1: obi_id is not stored but the local id is,
	 * so delete by local id and recreate under obi_id. Type 3: new report with a server id. Type
	 * 0: empty obi_id. For example, a report with obi_id "" becomes type 0, and its children are
	 * keyed by obi_localid.
	 */
	public synchronized static void insertORupdate(Report report)
	{
		try
		{
			if(isNotNull(report.obi_id))
			{
				if(hasServerId(report.obi_id))
				{
					int type = 2;
					// Dao.create only inserts, so the old report and its child rows are removed
					// first under the same key.
					delete(type,report);
					create(type,report);
				}
				else
				{
					if(hasLocalId(report.obi_localid))
					{
						int type = 1;
						delete(type,report);//本地根据localid删除
						create(type,report);
					}
					else
					{
						int type = 3;
						create(type,report);
					}
				}

			}
			else
			{
				int type = 0;
				create(type,report);
			}
		}
		catch (Exception e)
		{
			Log.e("ZZReportDB", "---insertORupdate-->",e);
		}
	}

	/**
	 * Gathers the report's child rows into fresh lists and sets their link fields. Type 0 keys
	 * children by obi_localid; every other type keys them by obi_id. Then it inserts the report
	 * and children, and passes the collected Kehu objects to the Kehu replace step.
	 */
	private static void create(int type,Report report)
	{
		nextKehuLocalidTemp = 0;
		List<ReportUser> userlist = new ArrayList<ReportUser>();
		List<Kehubaifang> baifanglist = new ArrayList<Kehubaifang>();
		List<Kehuqiandan> qiandanlist = new ArrayList<Kehuqiandan>();
		List<Kehuhuikuan> huikuanlist = new ArrayList<Kehuhuikuan>();
		List<Kehu> kehulist = new ArrayList<Kehu>();

		if(report.piyueren!=null)
		{
			// piyueren is marked "1"; in the loops below every other user is set to "2" unless it
			// already holds "1".
			report.piyueren.obir_type = "1";
			userlist.add(report.piyueren);
		}

		if(report.chaosongrenlist!=null)
		{
			userlist.addAll(report.chaosongrenlist);
		}

		if(report.baifanglist!=null)
		{
			baifanglist.addAll(report.baifanglist);
		}

		if(report.qiandanlist!=null)
		{
			qiandanlist.addAll(report.qiandanlist);
		}

		if(report.huikuanlist!=null)
		{
			huikuanlist.addAll(report.huikuanlist);
		}

		switch (type)
		{
			case 0://本地插入
				for(ReportUser ru : userlist)
				{
					ru.obi_id = report.obi_localid;
					if(!"1".equals(ru.obir_type))
					{
						ru.obir_type = "2";
					}
				}

				for(Kehubaifang k : baifanglist)
				{
					k.obi_id = report.obi_localid;
					// A Kehu counts as known to the server only if its id is non-null, non-empty
					// and not "0"; otherwise it gets a generated local id. k.kehu must be
					// non-null, or the exception leaves create and is logged by insertORupdate
					// before anything is inserted.
					if(k.kehu.id!=null && !k.kehu.id.equals("") && !k.kehu.id.equals("0"))
					{
						k.kehu_id = k.kehu.id;
					}
					else
					{
						k.kehu.localid = nextKehuLocalid();
						k.kehu_localid = k.kehu.localid;
					}

					// A Kehu is added once for each entry that refers to it, so a customer listed
					// in two lists reaches the Kehu replace step twice.
					kehulist.add(k.kehu);
				}

				for(Kehuqiandan k : qiandanlist)
				{
					k.obi_id = report.obi_localid;
					if(k.kehu.id!=null && !k.kehu.id.equals("") && !k.kehu.id.equals("0"))
					{
						k.kehu_id = k.kehu.id;
					}
					else
					{
						k.kehu.localid = nextKehuLocalid();
						k.kehu_localid = k.kehu.localid;
					}

					kehulist.add(k.kehu);
				}

				for(Kehuhuikuan k : huikuanlist)
				{
					k.obi_id = report.obi_localid;
					if(k.kehu.id!=null && !k.kehu.id.equals("") && !k.kehu.id.equals("0"))
					{
						k.kehu_id = k.kehu.id;
					}
					else
					{
						k.kehu.localid = nextKehuLocalid();
						k.kehu_localid = k.kehu.localid;
					}

					kehulist.add(k.kehu);
				}

			break;
			default:
				// Types 1, 2 and 3 all key children by the report's server id.
				for(ReportUser ru : userlist)
				{
					ru.obi_id = report.obi_id;
					if(!"1".equals(ru.obir_type))
					{
						ru.obir_type = "2";
					}
				}

				for(Kehubaifang k : baifanglist)
				{
					k.obi_id = report.obi_id;
					if(k.kehu.id!=null && !k.kehu.id.equals("") && !k.kehu.id.equals("0"))
					{
						k.kehu_id = k.kehu.id;
					}
					else
					{
						k.kehu.localid = nextKehuLocalid();
						k.kehu_localid = k.kehu.localid;
					}

					kehulist.add(k.kehu);
				}

				for(Kehuqiandan k : qiandanlist)
				{
					k.obi_id = report.obi_id;
					if(k.kehu.id!=null && !k.kehu.id.equals("") && !k.kehu.id.equals("0"))
					{
						k.kehu_id = k.kehu.id;
					}
					else
					{
						k.kehu.localid = nextKehuLocalid();
						k.kehu_localid = k.kehu.localid;
					}

					kehulist.add(k.kehu);
				}

				for(Kehuhuikuan k : huikuanlist)
				{
					k.obi_id = report.obi_id;
					if(k.kehu.id!=null && !k.kehu.id.equals("") && !k.kehu.id.equals("0"))
					{
						k.kehu_id = k.kehu.id;
					}
					else
					{
						k.kehu.localid = nextKehuLocalid();
						k.kehu_localid = k.kehu.localid;
					}

					kehulist.add(k.kehu);
				}
		}

		// The report row is written first, then users, then the three lists. Each table has its
		// own try, so a failure in one table does not stop the others. Failures in the three
		// Kehu-linked tables are not reported.
		ReportDBHelper dbHelper = new ReportDBHelper(CrashApplication.getApplication());
		try
		{
			Dao<Report, String> reportDao = dbHelper.getReportDao();
			reportDao.create(report);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			Dao<ReportUser, String> reportuserDao = dbHelper.getReportUserDao();
			for(ReportUser ru : userlist)
			{
				reportuserDao.create(ru);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			Dao<Kehubaifang, String> kehudao = dbHelper.getKehubaifangDao();
			for(Kehubaifang k : baifanglist)
			{
				kehudao.create(k);
			}
		}
		catch (Exception e)
		{

		}
		try
		{
			Dao<Kehuqiandan, String> kehudao = dbHelper.getKehuqiandanDao();
			for(Kehuqiandan k : qiandanlist)
			{
				kehudao.create(k);
			}
		}
		catch (Exception e)
		{

		}
		try
		{
			Dao<Kehuhuikuan, String> kehudao = dbHelper.getKehuhuikuanDao();
			for(Kehuhuikuan k : huikuanlist)
			{
				kehudao.create(k);
			}
		}
		catch (Exception e)
		{

		}

		// Kehu rows go in last, after the link rows already carry kehu_id or kehu_localid.
		insertORupdate(kehulist);
	}


	public static void delete(Report report)
	{
		delete(report.obi_id,report.obi_localid);
	}

	/**
	 * Uses type 0 (by obi_id) only when obi_id is non-empty and stored; otherwise uses type 1 (by
	 * local id). The private delete treats any type other than 1 as an obi_id delete.
	 */
	public static void delete(String obi_id,String obi_localid)
	{
		if(isNotNull(obi_id))
		{
			if(hasServerId(obi_id))
			{
				delete(0,obi_id,obi_localid);
			}
			else
			{
				delete(1,obi_id,obi_localid);
			}
		}
		else
		{
			delete(1,obi_id,obi_localid);
		}
	}

	private static void delete(int type,Report report)
	{
		delete(type,report.obi_id,report.obi_localid);
	}

	/**
	 * For type 1 the local id takes the place of obi_id. It then matches the report's obi_localid
	 * column and the children's obi_id column, the same value create type 0 writes into the
	 * children.
	 */
	private static void delete(int type,String obi_id,String obi_localid)
	{
		if(type == 1)
		{
			obi_id = obi_localid;
		}

		ReportDBHelper dbHelper = new ReportDBHelper(CrashApplication.getApplication());
		try
		{
			Dao<Report, String> reportDao = dbHelper.getReportDao();
			DeleteBuilder<Report, String> deleteBuilder = reportDao.deleteBuilder();
			if(type == 1)
			{
				deleteBuilder.where().eq("obi_localid", obi_id);
			}
			else
			{
				deleteBuilder.where().eq("obi_id", obi_id);
			}
			reportDao.delete(deleteBuilder.prepare());
		}
		catch (Exception e)
		{

		}

		try
		{
			Dao<ReportUser, String> reportuserDao = dbHelper.getReportUserDao();
			DeleteBuilder<ReportUser, String> deleteBuilder = reportuserDao.deleteBuilder();
			deleteBuilder.where().eq("obi_id", obi_id);
			reportuserDao.delete(deleteBuilder.prepare());
		}
		catch (Exception e)
		{

		}

		try
		{
			Dao<Kehubaifang, String> kehudao = dbHelper.getKehubaifangDao();
			DeleteBuilder<Kehubaifang, String> deleteBuilder = kehudao.deleteBuilder();
			deleteBuilder.where().eq("obi_id", obi_id);
			kehudao.delete(deleteBuilder.prepare());
		}
		catch (Exception e)
		{

		}
		try
		{
			Dao<Kehuqiandan, String> kehudao = dbHelper.getKehuqiandanDao();
			DeleteBuilder<Kehuqiandan, String> deleteBuilder = kehudao.deleteBuilder();
			deleteBuilder.where().eq("obi_id", obi_id);
			kehudao.delete(deleteBuilder.prepare());
		}
		catch (Exception e)
		{

		}
		try
		{
			Dao<Kehuhuikuan, String> kehudao = dbHelper.getKehuhuikuanDao();
			DeleteBuilder<Kehuhuikuan, String> deleteBuilder = kehudao.deleteBuilder();
			deleteBuilder.where().eq("obi_id", obi_id);
			kehudao.delete(deleteBuilder.prepare());
		}
		catch (Exception e)
		{

		}
	}

	///////////////////////////客户////////////////////////////////////////////////////////////////////////////////////

	public static boolean hasKehuServerId(String id)
	{
		return hasKehu("id",id);
	}

	public static boolean hasKehuLocalId(String localid)
	{
		return hasKehu("localid",localid);
	}

	/**
	 * Same count test as has, but on the Kehu table; any exception leaves found false.
	 */
	public static boolean hasKehu(String nameStr, String valueStr)
	{
		boolean found = false;
		ReportDBHelper dbHelper = new ReportDBHelper(CrashApplication.getApplication());
		try
		{
			Dao<Kehu, String> kehuDao = dbHelper.getKehuDao();
			QueryBuilder<Kehu, String> queryBuilder = kehuDao.queryBuilder();
			queryBuilder.setCountOf(true);
			queryBuilder.where().eq(nameStr, valueStr);
			long cnt = kehuDao.countOf(queryBuilder.prepare());
			if(cnt > 0)
			{
				found = true;
			}
		}
		catch (Exception e)
		{

		}
		return found;
	}

	/**
	 * Same four-way choice as the report version, except that an id of "0" counts as absent.
	 * deleteKehu uses localid for type 1 and id for any other type.
	 */
	private static void insertORupdate(List<Kehu> kehulist)
	{
		for(Kehu kehu : kehulist)
		{
			if(isNotNull(kehu.id) && !kehu.id.equals("0"))
			{
				if(hasKehuServerId(kehu.id))
				{
					int type = 2;
					deleteKehu(type,kehu);
					createKehu(type,kehu);
				}
				else
				{
					if(hasKehuLocalId(kehu.localid))
					{
						int type = 1;
						deleteKehu(type,kehu);//本地根据localid删除
						createKehu(type,kehu);
					}
					else
					{
						int type = 3;
						createKehu(type,kehu);
					}
				}
			}
			else
			{
				int type = 0;
				createKehu(type,kehu);
			}
		}
	}

	private static void deleteKehu(int type,Kehu kehu)
	{
		String id = kehu.id;
		if(type == 1)
		{
			id = kehu.localid;
		}

		ReportDBHelper dbHelper = new ReportDBHelper(CrashApplication.getApplication());
		try
		{
			Dao<Kehu, String> kehuDao = dbHelper.getKehuDao();
			DeleteBuilder<Kehu, String> deleteBuilder = kehuDao.deleteBuilder();
			if(type == 1)
			{
				deleteBuilder.where().eq("localid", id);
			}
			else
			{
				deleteBuilder.where().eq("id", id);
			}
			kehuDao.delete(deleteBuilder.prepare());
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Plain insert; any DAO error is dropped.
	 */
	private static void createKehu(int type,Kehu kehu)
	{
		ReportDBHelper dbHelper = new ReportDBHelper(CrashApplication.getApplication());
		try
		{
			Dao<Kehu, String> kehuDao = dbHelper.getKehuDao();
			kehuDao.create(kehu);
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Builds the prefix "666000" followed by the Kehu row count plus the incremented offset. With
	 * 10 stored rows, the first call in a create gives "66600011" and the second "66600012". If
	 * countOf throws, the offset has already been incremented and the bare prefix "666000" is
	 * returned.
	 */
	private static String nextKehuLocalid()
	{
		String localid = "666" + "000";
		ReportDBHelper dbHelper = new ReportDBHelper(CrashApplication.getApplication());
		try
		{
			Dao<Kehu, String> kehuDao = dbHelper.getKehuDao();
			nextKehuLocalidTemp++;
			localid = "666" + "000" + (kehuDao.countOf() + nextKehuLocalidTemp);
		}
		catch (Exception e)
		{

		}
		return localid;
	}
}
