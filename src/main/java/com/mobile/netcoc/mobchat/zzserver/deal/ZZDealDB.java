/*
 * Stores server push payloads that have already been parsed, with one method per numeric push
 * type, by handing each to the matching local store or schedule helper. Each method creates a
 * fresh store object per call, so calls share only the log tag fixed at construction. Where a
 * store returns a boolean it is only logged, so a failed write never reaches the caller.
 */
package com.mobile.netcoc.mobchat.zzserver.deal;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mobile.netcoc.mobchat.common.bean.report.Report;
import com.mobile.netcoc.mobchat.common.bean.report.db.ZZReportDB;
import com.mobile.netcoc.mobchat.zzdb.ZZDBFriends;
import com.mobile.netcoc.mobchat.zzdb.ZZDBGroupMembers;
import com.mobile.netcoc.mobchat.zzdb.ZZDBOrganization;
import com.mobile.netcoc.mobchat.zzdb.ZZDBReciveGrade;
import com.mobile.netcoc.mobchat.zzobj.ZZFriendsObj;
import com.mobile.netcoc.mobchat.zzobj.ZZGroupMembersObj;
import com.mobile.netcoc.mobchat.zzobj.ZZOrganizationObj;
import com.mobile.netcoc.mobchat.zzobj.ZZReciveGradeObj;
import com.mobile.netcoc.mobchat.zzobj.ZZScheduleUserObj;
import com.mobile.netcoc.mobchat.zzother.ZZScheduleUtil;
import com.mobile.netcoc.mobchat.zzserver.ZZData;

import java.util.List;

public class ZZDealDB {
    /**
     * Log tag supplied by the owner, so these entries appear under the caller's tag.
     */
    public String TAG;

    public ZZDealDB(final String TAG) {
        this.TAG = TAG;
    }

    public void dealType1(final Object object) {

    }

    public void dealType2(final Object object) {

    }

    public void dealType3(final List<ZZGroupMembersObj> list) {
        //type 3
        ZZDBGroupMembers groupMembers = new ZZDBGroupMembers();
        // The whole list goes to the store in one call, and the result ends up only in the log.
        boolean putListBool = groupMembers.putList(list);
        Log.d(TAG, "db for type 3 bool : " + putListBool);
    }

    public void dealType4(final ZZFriendsObj friendsObj) {
        //type 4
        ZZDBFriends friends = new ZZDBFriends();
        boolean putObjBool = friends.put(friendsObj);
        Log.d(TAG, "db for type 4 bool : " + putObjBool);
    }

    public void dealType5(final ZZOrganizationObj organizationObj) {
        //type 5
        ZZDBOrganization organization = new ZZDBOrganization();
        boolean putObjBool = organization.put(organizationObj);
        Log.d(TAG, "db for type 5 bool : " + putObjBool);
    }

    public void dealType6(final ZZData zzData, final ZZScheduleUserObj zzScheduleUserObj) {
        //type 6
        ZZScheduleUtil.Schedule2Calendar(zzScheduleUserObj);
    }

    public void dealType7(final JsonArray dataArr) {
        // Each element must be a JSON object carrying all four keys. A missing key makes get
        // return null, so getAsString throws and the loop stops before later elements are
        // scheduled.
        for (int i = 0; i < dataArr.size(); i++) {
            JsonObject jsonObj = dataArr.get(i).getAsJsonObject();
            String task_id = jsonObj.get("otia_taskid").getAsString();
            String userId = jsonObj.get("oai_id").getAsString();
            String filePath = jsonObj.get("file_path").getAsString();
            String file_id = jsonObj.get("otia_localid").getAsString();
            ZZScheduleUtil.Schedule2File(task_id, userId, filePath, file_id);
        }
    }

    public void dealType8(final List<ZZReciveGradeObj> reciveGradeObjs) {
        //type 8
        ZZDBReciveGrade gradezzDB = new ZZDBReciveGrade();
        // Writes one object at a time and logs each result. An empty list writes nothing, and a
        // false result does not stop the remaining writes.
        for (ZZReciveGradeObj gradeObj : reciveGradeObjs) {
            boolean putGradeBcl = gradezzDB.put(gradeObj);
            Log.d(TAG, "db for type 8 bool : " + putGradeBcl);
        }
    }

    /**
     * Type 13 goes through a static insert-or-update helper instead of an instance store, and its
     * outcome is not logged.
     */
    public void dealType13(final Report report) {
        //type 13
        ZZReportDB.insertORupdate(report);
    }
}
