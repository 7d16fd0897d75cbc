/*
 * Builds and caches the list of conversations and notices shown on the message home screen.
 * updateHomeList reads conversation headers from the local ORMLite database and keeps those with
 * at least one stored message, stamping each with its newest message time. It then appends
 * synthetic rows for the assistant, tasks, grades and recommendations, sorts the list, moves
 * pinned rows to the front and publishes the result in a shared static list. A row counts as
 * unread when its time is later than a last-viewed time kept in SharedPreferences, either per type
 * or per conversation. Every access to the cached list goes through synchronized static methods.
 */
package com.mobile.netcoc.mobchat.zzother;

import android.content.SharedPreferences;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mobile.netcoc.mobchat.activity.CrashApplication;
import com.mobile.netcoc.mobchat.activity.MainTab;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.common.bean.messagecontent.TalkContent;
import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;
import com.mobile.netcoc.mobchat.zzdb.ZZDBCalendar;
import com.mobile.netcoc.mobchat.zzdb.ZZDBFriends;
import com.mobile.netcoc.mobchat.zzdb.ZZDBOrganization;
import com.mobile.netcoc.mobchat.zzdb.ZZDBReciveGrade;
import com.mobile.netcoc.mobchat.zzobj.ZZFriendsObj;
import com.mobile.netcoc.mobchat.zzobj.ZZOrganizationObj;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息列表工具类
 */
public class ZZMessageUtil {
	/**
	 * Result of the last updateHomeList run; it starts empty, is replaced as a whole rather than
	 * changed in place, and is read only under the class lock.
	 */
	private static List<MessageHome> homeList = new ArrayList<MessageHome>();
	
	///////////////以下为消息返回结果展示////////////////////
	
	public synchronized static boolean isMessageHomeOK(){ //数据是否准备就绪
		// An empty list means no update has published rows yet, so callers get false until a
		// populated list is in place.
		return homeList == null || !homeList.isEmpty();
	}
	
	/**
	 * Returns a copy, so callers can iterate or modify it while another thread runs
	 * updateHomeList.
	 */
	public synchronized static ArrayList<MessageHome> getMessageHomeList() {
		return new ArrayList<MessageHome>(homeList);
	}
	
	/**
	 * Holds the class lock for the whole rebuild, so readers wait until the new list is published;
	 * database errors are not caught here and propagate to the caller.
	 */
	public synchronized static void updateHomeList() throws Exception{
        MyLetterDBHelper dbhelper = new MyLetterDBHelper(CrashApplication.getApplication());
		List<MessageHome> tempList = new ArrayList<MessageHome>();
	    	//取得所有数据用于比对
			Dao<TalkContent, String> dao = dbhelper.getTalkContentDao();
			
            Dao<MessageHome, String> msgHomeDao = dbhelper.getMsgHomeDao();	
            QueryBuilder<MessageHome, String> qb = msgHomeDao.queryBuilder();
            // Newest headers come first, though the later sort with ComparatorMessageHome sets the
            // final order.
            qb.orderBy("ocb_time", false);  //以时间为排序
            List<MessageHome> msgHomeList = msgHomeDao.query(qb.prepare());
			
            //选出所有存在的进tempList
            QueryBuilder<TalkContent, String> qb1 = dao.queryBuilder();
            // Keeps only headers that have at least one TalkContent row whose oci_baseid equals
            // the header id, using a COUNT query instead of loading the messages.
            for (MessageHome m : msgHomeList) {
				qb1.where().eq("oci_baseid", m.getOcb_id());
				qb1.setCountOf(true);
				if (dao.countOf(qb1.prepare()) > 0) tempList.add(m);
			}
            msgHomeList.clear();
			
			List<MessageHome> list = new ArrayList<MessageHome>();
			for (MessageHome m : tempList) {
				TalkContent talkContent=getLastTalkContentFromRoomId(m.getOcb_id());
				if(talkContent!=null){
					// Message times are stored in seconds; multiplying by 1000 puts them in
					// milliseconds, the unit of the last-viewed times, so 1500 s becomes 1500000
					// ms.
					m.setOcb_time(talkContent.getOci_time() * 1000L);
					m.isNew = isNew(m);
					list.add(m);
				}
			}
			// Synthetic rows from getFakeData are added before sorting, so they are ordered
			// together with real conversations.
			list.addAll(getFakeData());//添加假数据
			Collections.sort(list, new ComparatorMessageHome());
			// Each row with ocu_iftop "1" is moved to index 0. Removing and then inserting shifts
			// the earlier rows down by one, so the next element stays at i+1 and none is skipped.
			// Pinned rows end up in reverse order: [a,P,b,Q] becomes [P,a,b,Q] and then [Q,P,a,b].
			for (int i = 0; i < list.size(); i++) {//将置顶数据排在最前面
				if (list.get(i).getOcu_iftop().equals("1")) {
					list.add(0, list.remove(i));
				}
			}
			if(list != null) homeList = list;

			// The tab badge is switched on if any published row is newer than its last-viewed
			// time.
			boolean hasNew = false;
			for(MessageHome home : list){
				if(home.isNew){
					hasNew = true;
					break;
				}
			}
            // Any exception from the tab update, including a null activity, is swallowed, so the
            // refreshed list stays published.
            try {  //MainTab可能为null
                MainTab.activity.updateMessageTab(hasNew);
            } catch (Exception e) {}
	}
	
    /**
     * Builds six placeholder rows. Each row's time is the newest matching event from another
     * source: the assistant's last chat message (0 if none), calendar lookups for types 11, 12 and
     * 14, the grade table for type 13, and getLasthaoyoutuijianxiaoxiTime for type 6. Each row's
     * unread flag is computed here through isNew.
     */
    private static List<MessageHome> getFakeData() {
        List<MessageHome> list = new ArrayList<MessageHome>();
        
        MessageHome m0 = new MessageHome();
        m0.setOcb_chatid("");
        m0.setOcb_chattype("5");
        m0.setOcb_id(ZZUser.SIXIN_ID);
        m0.setOcb_title("司信小助手");
        m0.setOcb_path("");
        m0.setOcu_ifshow("0");
        m0.setOcu_iftop("0");
		TalkContent talkContent = getLastTalkContentFromRoomId(m0.getOcb_id());
		if (talkContent != null) {
			m0.setOcb_time(talkContent.getOci_time() * 1000L);
		} else {
			m0.setOcb_time(0);
		}
        m0.isNew = isNew(m0);

        MessageHome m1 = new MessageHome();
        m1.setOcb_chatid("");
        m1.setOcb_chattype("11");
        m1.setOcb_id("");
        m1.setOcb_title("新收到任务提醒");
        m1.setOcb_path("");
        m1.setOcu_ifshow("0");
        m1.setOcu_iftop("0");
        m1.setOcb_time(ZZDBCalendar.findNoreadFirstTime());
        m1.isNew = isNew(m1);

        MessageHome m2 = new MessageHome();
        m2.setOcb_chatid("");
        m2.setOcb_chattype("12");
        m2.setOcb_id("");
        m2.setOcb_title("逾期未完成日程");
        m2.setOcb_path("");
        m2.setOcu_ifshow("0");
        m2.setOcu_iftop("0");
        m2.setOcb_time(ZZDBCalendar.findDelayFirstTime());
        m2.isNew = isNew(m2);

        MessageHome m3 = new MessageHome();
        m3.setOcb_chatid("");
        m3.setOcb_chattype("13");
        m3.setOcb_id("");
        m3.setOcb_title("新收到的评分");
        m3.setOcb_path("");
        m3.setOcu_ifshow("0");
        m3.setOcu_iftop("0");
        m3.setOcb_time(ZZDBReciveGrade.zzdb().queryMyGradeFirstTime());
        m3.isNew = isNew(m3);

        MessageHome m4 = new MessageHome();
        m4.setOcb_chatid("");
        m4.setOcb_chattype("14");
        m4.setOcb_id("");
        m4.setOcb_title("我需评分日程");
        m4.setOcb_path("");
        m4.setOcu_ifshow("0");
        m4.setOcu_iftop("0");
        m4.setOcb_time(ZZDBCalendar.findREAD_GRADEFirstTime());
        m4.isNew = isNew(m4);
        
        MessageHome m5 = new MessageHome();
        m5.setOcb_chatid("");
        m5.setOcb_chattype("6");
        m5.setOcb_id("");
        m5.setOcb_title("好友推荐消息");
        m5.setOcb_path("");
        m5.setOcu_ifshow("0");
        m5.setOcu_iftop("0");
        m5.setOcb_time(getLasthaoyoutuijianxiaoxiTime());
        m5.isNew = isNew(m5);
        

        // Organization users get all six rows; other users get only types 12, 6 and 5, so types
        // 11, 13 and 14 are computed but not returned.
        if (CalendarManageActivity.isOrgan) {
	        list.add(m4);
	        list.add(m3);
	        list.add(m2);
	        list.add(m1);
	        list.add(m5);
	        list.add(m0);
        } else {
        	list.add(m2);
        	list.add(m5);
        	list.add(m0);
        }
        return list;
    }

    
	/**
	 * Returns the later of the newest friend record time and the newest organization record time,
	 * in milliseconds.
	 */
	public static long getLasthaoyoutuijianxiaoxiTime() {

		ZZDBFriends mZZdbFriends = new ZZDBFriends();
		ZZFriendsObj mFriends = mZZdbFriends.queryTop();
		ZZDBOrganization mZZDbOrganization = new ZZDBOrganization();
		ZZOrganizationObj mOrganization = mZZDbOrganization.queryTop();
		long mFriendsLong = 0;
		long mOrganizationLong = 0;
		if (mFriends != null) {
			try {
				// Times are stored as strings of seconds, so "120" becomes 120000. A missing
				// record or an unparsable value leaves that side at 0, so the method returns 0
				// when both are missing.
				mFriendsLong = Long.parseLong(mFriends.orf_time) * 1000;
			} catch (Exception e) {

			}
		}
		if (mOrganization != null) {
			try {
				mOrganizationLong = Long.parseLong(mOrganization.oqc_edittime) * 1000;
			} catch (Exception e) {

			}
		}
		return Math.max(mFriendsLong, mOrganizationLong);
	}

	/**
	 * Returns the room's newest message by oci_time. It returns null when the table is empty, when
	 * nothing matches, or when a SQLException occurs, which is printed.
	 */
	public static TalkContent getLastTalkContentFromRoomId(String roomId) {//返回单个聊天记录
        MyLetterDBHelper dbhelper = new MyLetterDBHelper(CrashApplication.getApplication());
    	try {
			Dao<TalkContent, String> dao = dbhelper.getTalkContentDao();
			long count = dao.countOf();
            // Returns early on an empty table without building a query.
            if(count <= 0) return null;
            
            QueryBuilder<TalkContent, String> qb = dao.queryBuilder();
            Where<TalkContent,String> where = qb.where();
            where.eq("oci_baseid", roomId);
            qb.orderBy("oci_time", false); //按照时间降序排列
			TalkContent talkContent = dao.queryForFirst(qb.prepare());
			if(talkContent != null) return talkContent;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
    /**
     * True only when the entry's time is later than the stored last-viewed time; any exception
     * gives false.
     */
    private static boolean isNew(MessageHome m){
    	boolean result = false;
    	try {
			long lastTime = getLastTime(m.getOcb_chattype(), m.getOcb_id());
			if (lastTime < m.getOcb_time()) result = true;
		} catch (Exception e) {}
    	
    	return result;
    }
	
	///////////////以下为最后查看消息时间存取相关项////////////////////
    
    private static final String LAST_LOOK = "last_look_" + ZZUser.USER_ID;
    
    /**
     * Types 5, 6, 11, 12, 13 and 14 use the key "type" plus the type, e.g. "type12", so each
     * synthetic row has one shared timestamp; any other type is keyed by baseid. The preferences
     * file name LAST_LOOK holds the user id read when the class was initialized.
     */
    public static long getLastTime(String type,String baseid){
		SharedPreferences userInfo = CrashApplication.getApplication().getSharedPreferences(LAST_LOOK, CrashApplication.MODE_MULTI_PROCESS );
		long result = 0; //如果用0表示没有，则每条项目如果首次看到都会置顶。

		if(type.equals("5")){
			result = userInfo.getLong("type" + type,0);
        }else if(type.equals("6")) {
			result = userInfo.getLong("type" + type, 0);
		}else if(type.equals("11")){
			result = userInfo.getLong("type" + type,0);
        }else if(type.equals("12")){
        	result = userInfo.getLong("type" + type,0);
        }else if(type.equals("13")){
			result = userInfo.getLong("type" + type,0);
        }else if(type.equals("14")){
			result = userInfo.getLong("type" + type,0);
        }else{
        	result = userInfo.getLong(baseid,0);
        }
		
		// With no stored value, this records the current time and returns it, so an item seen for
		// the first time is marked new only if its time is after that moment.
		if(result == 0){
			setLastTime(type,baseid);
			result = System.currentTimeMillis();
		}
		
		return result;
	}
	
	/**
	 * Stores the current time under the same key scheme as getLastTime, so on the next
	 * updateHomeList isNew is false for that row unless its time is later; commit writes
	 * synchronously.
	 */
	public static void setLastTime(String type,String baseid){
		SharedPreferences userInfo = CrashApplication.getApplication().getSharedPreferences(LAST_LOOK, CrashApplication.MODE_MULTI_PROCESS );
		if(type.equals("5")){
	        userInfo.edit().putLong("type" + type, System.currentTimeMillis()).commit();
		}else if(type.equals("6")) {
			userInfo.edit().putLong("type" + type, System.currentTimeMillis()).commit();
		}else if(type.equals("11")) {
			userInfo.edit().putLong("type" + type, System.currentTimeMillis()).commit();
        }else if(type.equals("12")){
        	userInfo.edit().putLong("type" + type, System.currentTimeMillis()).commit();
        }else if(type.equals("13")){
        	userInfo.edit().putLong("type" + type, System.currentTimeMillis()).commit();
        }else if(type.equals("14")){
        	userInfo.edit().putLong("type" + type, System.currentTimeMillis()).commit();
		}else{
            userInfo.edit().putLong(baseid, System.currentTimeMillis()).commit();
		}
	}

}
