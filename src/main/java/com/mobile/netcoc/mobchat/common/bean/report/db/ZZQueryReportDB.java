/*
 * Reads and updates report records in a local ORMLite database, each method opening its own
 * ReportDBHelper over the application context and taking DAOs from it. Report rows are selected
 * mostly on obi_status "2" and turned into report lists, calendar days, day items or a list of
 * distinct senders, with names and logos taken from ZZUser for the current user and from
 * ZZCommunication.findUser for anyone else. queryReport assembles one report with its people and
 * its customer visit, order and payment rows, resolving each customer through findKehu. Every
 * method catches and drops exceptions; those with a result return what was built before the
 * failure or a default.
 */
package com.mobile.netcoc.mobchat.common.bean.report.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.mobile.netcoc.mobchat.activity.CrashApplication;
import com.mobile.netcoc.mobchat.common.bean.CalendarDay;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.FriendMessage;
import com.mobile.netcoc.mobchat.common.bean.report.Kehu;
import com.mobile.netcoc.mobchat.common.bean.report.Kehubaifang;
import com.mobile.netcoc.mobchat.common.bean.report.Kehuhuikuan;
import com.mobile.netcoc.mobchat.common.bean.report.Kehuqiandan;
import com.mobile.netcoc.mobchat.common.bean.report.Report;
import com.mobile.netcoc.mobchat.common.bean.report.ReportUser;
import com.mobile.netcoc.mobchat.zzother.ZZCommunication;
import com.mobile.netcoc.mobchat.zzother.ZZDate;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ZZQueryReportDB {

	/**
	 * 读取所有报告
	 * 
	 * @return
	 */
	public static List<Report> queryAll() {
		List<Report> list = new ArrayList<Report>();
		ReportDBHelper dbHelper = new ReportDBHelper(
				CrashApplication.getApplication());
		try {
			Dao<Report, String> dao = dbHelper.getReportDao();
			QueryBuilder<Report, String> qb = dao.queryBuilder();
			// Only status "2" rows are read, ordered by obi_date descending as stored text.
			qb.where().eq("obi_status", "2");
			qb.orderBy("obi_date", false);
			PreparedQuery<Report> prq = qb.prepare();
			list = dao.query(prq);
		} catch (Exception e) {
		}
		// An empty list, not null, comes back when the query fails.
		return list;
	}

	/**
	 * 获取所有服务报告
	 * 
	 * @param start_time
	 * @param end_time
	 * @param user_ids
	 * @return
	 */
	public static List<Report> query4Count(String start_time, String end_time,
			String[] user_ids) {
		List<Report> list = new ArrayList<Report>();
		ReportDBHelper dbHelper = new ReportDBHelper(
				CrashApplication.getApplication());
		try {
			Dao<Report, String> dao = dbHelper.getReportDao();
			QueryBuilder<Report, String> qb = dao.queryBuilder();
			// Both bounds are inclusive and compared as strings, so start_time and end_time must
			// use the same format as obi_date for the range to hold.
			Where<Report, String> where = qb.where().ge("obi_date", start_time).and()
					.le("obi_date", end_time).and().eq("obi_status", "2");
			// A null user_ids leaves the query open to every user; otherwise only reports whose
			// obi_uid is in the array match.
			if (user_ids != null) {
				where.and().in("obi_uid", (Object[]) user_ids);
			}
			qb.orderBy("obi_date", false);
			PreparedQuery<Report> prq = qb.prepare();
			list = dao.query(prq);
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 读取14天的报告
	 * 
	 * @param data_calend
	 * @param start_calendar
	 * @return
	 */
	public static List<CalendarDay> query(List<CalendarDay> data_calend,
			Calendar start_calendar) {
		ReportDBHelper dbHelper = new ReportDBHelper(
				CrashApplication.getApplication());
		try {
			Calendar tempc = Calendar.getInstance();
			// A copy is moved so that the caller's start_calendar is left unchanged.
			tempc.setTimeInMillis(start_calendar.getTimeInMillis());
			tempc.add(Calendar.DATE, 1);
			String startTime = ZZDate.format(tempc.getTimeInMillis(),
					"yyyy-MM-dd");
			// The window runs from the day after start_calendar to fifteen days after it, both
			// ends included: with start on day D, startTime is D+1 and endTime is D+15.
			tempc.add(Calendar.DATE, 14);
			String endTime = ZZDate.format(tempc.getTimeInMillis(),
					"yyyy-MM-dd");
			Dao<Report, String> dao = dbHelper.getReportDao();
			QueryBuilder<Report, String> qb = dao.queryBuilder();
			qb.where().ge("obi_date", startTime).and()
					.le("obi_date", endTime).and().eq("obi_status", "2");
			PreparedQuery<Report> prq = qb.prepare();
			List<Report> list = dao.query(prq);
			for (Report r : list) {
				// The day key drops the dashes, so a stored yyyy-MM-dd date becomes yyyyMMdd, the
				// form compared with CalendarDay.oti_time.
				String time = r.obi_date.replace("-", "");
				// The list is created only once a report exists, so a null argument comes back
				// null when the window holds no reports.
				if (data_calend == null)
					data_calend = new ArrayList<CalendarDay>();
				boolean isadd = false;
				// The report is added to every existing day whose key matches; isadd records
				// whether any did.
				for (CalendarDay day : data_calend) {
					if (day.oti_time.equals(time)) {
						if (day.calendarDays == null) {
							day.calendarDays = new ArrayList<CalendarDayItem>();
						}
						CalendarDayItem item = new CalendarDayItem();
						// A non-empty obi_id gives islocal 0 with that id; otherwise islocal is 1
						// and obi_localid is used.
						if (r.obi_id != null && !r.obi_id.equals("")) {
							item.islocal = 0;
							item.oti_id = r.obi_id;
						} else {
							item.islocal = 1;
							item.oti_id = r.obi_localid;
						}
						item.oti_title = r.obi_title;
						item.oti_starttime = ZZDate.Format2Long(r.obi_date,
								"yyyy-MM-dd") + "";
						// These type and status codes are constants, set the same way in each of
						// the three places that build an item from a Report.
						item.oti_type = "4";
						item.otir_type = "1";
						item.oti_uid = r.obi_uid;
						item.otir_status = "5";
						item.oti_username = "";
						item.user_logo = "";
						item.roomid=r.roomid;
						// The current user's name and logo come from ZZUser; any other uid goes
						// through findUser, whose result is read as index 1 for the name and 2 for
						// the logo.
						if (item.oti_uid.equals(ZZUser.USER_ID)) {
							item.oti_username = ZZUser.USER.name;
							item.user_logo = ZZUser.USER.logo;
						} else {
							String arr[] = ZZCommunication
									.findUser(item.oti_uid);
							item.oti_username = arr[1];
							item.user_logo = arr[2];
						}
						day.calendarDays.add(item);
						isadd = true;
					}
				}
				// With no matching day, a new CalendarDay is built and appended, so later reports
				// on the same date join it through the loop above.
				if (!isadd) {
					CalendarDay calendarDay = new CalendarDay();
					// Appending "000" multiplies the Format2Long value by 1000 before it is parsed
					// as milliseconds below.
					calendarDay.oti_Milltime = ZZDate.Format2Long(r.obi_date,
							"yyyy-MM-dd") + "000";
					calendarDay.oti_time = time;
					Calendar calendar_new = Calendar.getInstance();
					calendar_new.setTimeInMillis(Long
							.parseLong(calendarDay.oti_Milltime));
					// Calendar.MONTH is zero-based, hence the +1; the label is month-day without
					// zero padding, and oti_week holds DAY_OF_WEEK, 1 for Sunday through 7 for
					// Saturday.
					calendarDay.oti_day = (calendar_new.get(Calendar.MONTH) + 1)
							+ "-" + calendar_new.get(Calendar.DATE);
					calendarDay.oti_week = calendar_new
							.get(Calendar.DAY_OF_WEEK) + "";

					calendarDay.calendarDays = new ArrayList<CalendarDayItem>();
					CalendarDayItem item = new CalendarDayItem();
					if (r.obi_id != null && !r.obi_id.equals("")) {
						item.islocal = 0;
						item.oti_id = r.obi_id;
					} else {
						item.islocal = 1;
						item.oti_id = r.obi_localid;
					}
					item.oti_title = r.obi_title;
					item.oti_starttime = ZZDate.Format2Long(r.obi_date,
							"yyyy-MM-dd") + "";
					item.oti_type = "4";
					item.otir_type = "1";
					item.oti_uid = r.obi_uid;
					item.otir_status = "5";
					item.oti_username = "";
					item.user_logo = "";
					item.roomid=r.roomid;
					if (item.oti_uid.equals(ZZUser.USER_ID)) {
						item.oti_username = ZZUser.USER.name;
						item.user_logo = ZZUser.USER.logo;
					} else {
						String arr[] = ZZCommunication.findUser(item.oti_uid);
						item.oti_username = arr[1];
						item.user_logo = arr[2];
					}
					calendarDay.calendarDays.add(item);
					data_calend.add(calendarDay);
				}
			}
		} catch (Exception e) {
		}
		// Days created here sit after the caller's entries in the order their reports were read,
		// not sorted.
		return data_calend;
	}

	/**
	 * 获取未读报告
	 * 
	 * @param list
	 * @return
	 */
	public static List<CalendarDayItem> queryNoRead(List<CalendarDayItem> list) {
		ReportDBHelper dbHelper = new ReportDBHelper(
				CrashApplication.getApplication());
		try {
			// Items are appended to the caller's list, or to a new one when null is passed.
			if (list == null)
				list = new ArrayList<CalendarDayItem>();
			Dao<Report, String> dao = dbHelper.getReportDao();
			QueryBuilder<Report, String> qb = dao.queryBuilder();
			// Unread rows carry isread "1"; changeRead and changeAllRead set it to 0, which drops
			// them from this query.
			qb.where().eq("isread", "1").and().eq("obi_status", "2");
			PreparedQuery<Report> prq = qb.prepare();
			List<Report> olist = dao.query(prq);
			for (Report r : olist) {
				CalendarDayItem item = new CalendarDayItem();
				if (r.obi_id != null && !r.obi_id.equals("")) {
					item.islocal = 0;
					item.oti_id = r.obi_id;
				} else {
					item.islocal = 1;
					item.oti_id = r.obi_localid;
				}
				item.oti_title = r.obi_title;
				item.oti_starttime = ZZDate.Format2Long(r.obi_date,
						"yyyy-MM-dd") + "";
				item.oti_type = "4";
				item.otir_type = "1";
				item.oti_uid = r.obi_uid;
				item.otir_status = "5";
				item.oti_username = "";
				item.user_logo = "";
				item.roomid=r.roomid;
				if (item.oti_uid.equals(ZZUser.USER_ID)) {
					item.oti_username = ZZUser.USER.name;
					item.user_logo = ZZUser.USER.logo;
				} else {
					String arr[] = ZZCommunication.findUser(item.oti_uid);
					item.oti_username = arr[1];
					item.user_logo = arr[2];
				}
				list.add(item);
			}
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 修改已读
	 * 
	 * @param id
	 */
	public static void changeRead(String id) {
		ReportDBHelper dbHelper = new ReportDBHelper(
				CrashApplication.getApplication());
		try {
			Dao<Report, String> dao = dbHelper.getReportDao();
			UpdateBuilder<Report, String> ub = dao.updateBuilder();
			// Only rows whose obi_id equals id change, so a report known only by its local id is
			// not matched here.
			ub.where().eq("obi_id", id);
			ub.updateColumnValue("isread", 0);
			PreparedUpdate<Report> prq = ub.prepare();
			dao.update(prq);
		} catch (Exception e) {
		}
	}

	/**
	 * 全部已读
	 */
	public static void changeAllRead() {
		ReportDBHelper dbHelper = new ReportDBHelper(
				CrashApplication.getApplication());
		try {
			Dao<Report, String> dao = dbHelper.getReportDao();
			UpdateBuilder<Report, String> ub = dao.updateBuilder();
			// With no where clause, isread becomes 0 on every Report row, whatever its status.
			ub.updateColumnValue("isread", 0);
			PreparedUpdate<Report> prq = ub.prepare();
			dao.update(prq);
		} catch (Exception e) {

		}
	}

	/**
	 * 读取报告
	 * 
	 * @param id
	 * @return
	 */
	public static Report queryReport(String id, String localid) {
		Report entity = null;
		ReportDBHelper dbHelper = new ReportDBHelper(
				CrashApplication.getApplication());
		try {
			Dao<Report, String> dao = dbHelper.getReportDao();
			QueryBuilder<Report, String> qb = dao.queryBuilder();
			// The server id is preferred; when it is null or empty the local id is used, and the
			// assignment makes id hold it for the lookups below.
			if (id != null && !id.equals("")) {
				qb.where().eq("obi_id", id);
			} else {
				qb.where().eq("obi_localid", (id = localid));
			}
			PreparedQuery<Report> prq = qb.prepare();
			entity = dao.queryForFirst(prq);
			// The lists are set to empty so a found report carries non-null lists even when it has
			// no child rows.
			entity.chaosongrenlist = new ArrayList<ReportUser>();
			entity.baifanglist = new ArrayList<Kehubaifang>();
			entity.qiandanlist = new ArrayList<Kehuqiandan>();
			entity.huikuanlist = new ArrayList<Kehuhuikuan>();
			if (entity.obi_uid.equals(ZZUser.USER_ID)) {
				entity.obi_uname = ZZUser.USER.name;
				entity.obi_uurl = ZZUser.USER.logo;
			} else {
				String[] arr = ZZCommunication.findUser(entity.obi_uid);
				entity.obi_uname = arr[1];
				entity.obi_uurl = arr[2];
			}
			// Child rows are matched on obi_id with the same key used for the report, so for a
			// report found by local id the local id is compared with obi_id.
			List<ReportUser> rus = dbHelper.getReportUserDao().queryForEq(
					"obi_id", id);
			if (rus != null) {
				for (ReportUser ru : rus) {
					// A row with obir_type "1" becomes piyueren, a later one replacing an earlier;
					// every other row goes to chaosongrenlist.
					if (ru.obir_type.equals("1")) {
						entity.piyueren = ru;
					} else {
						entity.chaosongrenlist.add(ru);
					}
				}
			}
			List<Kehubaifang> bfs = dbHelper.getKehubaifangDao().queryForEq(
					"obi_id", id);
			if (bfs != null) {
				for (Kehubaifang kb : bfs) {
					// findKehu always returns an object, blank when no customer row is found.
					kb.kehu = findKehu(kb.kehu_id, kb.kehu_localid);
					entity.baifanglist.add(kb);
				}
			}

			List<Kehuqiandan> qds = dbHelper.getKehuqiandanDao().queryForEq(
					"obi_id", id);
			if (qds != null) {
				for (Kehuqiandan kb : qds) {
					kb.kehu = findKehu(kb.kehu_id, kb.kehu_localid);
					entity.qiandanlist.add(kb);
				}
			}

			List<Kehuhuikuan> hks = dbHelper.getKehuhuikuanDao().queryForEq(
					"obi_id", id);
			if (hks != null) {
				for (Kehuhuikuan kb : hks) {
					kb.kehu = findKehu(kb.kehu_id, kb.kehu_localid);
					entity.huikuanlist.add(kb);
				}
			}
		} catch (Exception e) {
		}
		// When no report row matches or a step fails before entity is set, a blank Report is
		// returned instead of null.
		if (entity == null) {
			entity = new Report();
		}
		return entity;
	}

	/**
	 * 查询客户
	 * 
	 * @param kehu_id
	 * @param localid
	 * @return
	 */
	public static Kehu findKehu(String kehu_id, String localid) {
		Kehu kehu = null;
		ReportDBHelper dbHelper = new ReportDBHelper(
				CrashApplication.getApplication());
		boolean suc = false;
		try {
			Dao<Kehu, String> k_dao = dbHelper.getKehuDao();
			QueryBuilder<Kehu, String> qb = k_dao.queryBuilder();
			qb.where().eq("id", kehu_id == null ? "" : kehu_id); // a customer not synced yet has a null id (SQLite binds no null)
			PreparedQuery<Kehu> prep = qb.prepare();
			List<Kehu> ks = k_dao.query(prep);
			if (ks != null && !ks.isEmpty()) {
				suc = true;
				kehu = ks.get(0);
			} else {
				// clear resets the builder's where clause, so the fallback lookup matches on
				// localid alone.
				qb.clear();
				qb.where().eq("localid", localid);
				prep = qb.prepare();
				ks = k_dao.query(prep);
				if (ks != null && !ks.isEmpty()) {
					suc = true;
					kehu = ks.get(0);
				}
			}
		} catch (Exception e) {
		}
		// A blank Kehu is returned when neither lookup finds a row or a query fails.
		if (!suc) {
			kehu = new Kehu();
		}
		return kehu;
	}

	/**
	 * 查询所有接收人
	 * 
	 * @return
	 */
	public static List<FriendMessage> queryAllSendUser() {
		List<FriendMessage> friendlist = new ArrayList<FriendMessage>();
		ReportDBHelper dbHelper = new ReportDBHelper(
				CrashApplication.getApplication());
		try {
			Dao<Report, String> dao = dbHelper.getReportDao();
			QueryBuilder<Report, String> qb = dao.queryBuilder();
			qb.where().eq("obi_status", "2");
			// Only obi_uid is selected and grouped, so each returned Report has just that field
			// set and each uid appears once.
			qb.selectColumns("obi_uid");
			qb.groupBy("obi_uid");
			qb.orderBy("obi_date", false);
			PreparedQuery<Report> prep = qb.prepare();
			List<Report> list = dao.query(prep);
			if (list != null) {
				for (Report ru : list) {
					FriendMessage u = new FriendMessage();
					String uid = ru.obi_uid;
					String[] arr;
					// The findUser result is read as name, logo, mobile and position at indexes 1
					// to 4.
					arr = ZZCommunication.findUser(uid);
					u.oud_userid = uid;
					u.oud_name = arr[1];
					u.userlogo_url = arr[2];
					u.oui_mobile = arr[3];
					u.oud_positionid = arr[4];
					u.bool = false;
					friendlist.add(u);
				}
			}
		} catch (Exception e) {
		}
		return friendlist;
	}
}
