/*
 * Routes each incoming server push by its type: a ZZDealParse turns the payload into objects and a
 * ZZDealDB stores them. Both are created once per instance and share its log tag. For types 3, 4
 * and 5 it also asks ZZCommunication to reload a list, and that callback sets a MoreContants flag
 * to 2 and broadcasts a "communication_update" intent through the held Context. Types 4 and 13
 * compare the parsed record with ZZUser.USER_ID before deciding whether to save it or how to mark
 * it.
 */
package com.mobile.netcoc.mobchat.zzserver.deal;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.bean.report.Report;
import com.mobile.netcoc.mobchat.zzdb.ZZDBCalendar;
import com.mobile.netcoc.mobchat.zzobj.ZZFriendsObj;
import com.mobile.netcoc.mobchat.zzobj.ZZGroupMembersObj;
import com.mobile.netcoc.mobchat.zzobj.ZZOrganizationObj;
import com.mobile.netcoc.mobchat.zzobj.ZZReciveGradeObj;
import com.mobile.netcoc.mobchat.zzother.ZZCommunication;
import com.mobile.netcoc.mobchat.zzother.ZZUser;
import com.mobile.netcoc.mobchat.zzserver.ZZData;

import java.util.List;

/**
 * 说明：处理类，
 * 将数据经过解析后分类，
 * 根据服务类型加以处理
 */
public class ZZDealData {
    private static final String TAG = ZZDealData.class.getSimpleName();
    /**
     * Used only to send broadcasts from the refresh callbacks.
     */
    private Context context;

    private ZZDealParse parse;
    private ZZDealDB db;

    public ZZDealData(final Context context) {
        this.context = context;
        parse = new ZZDealParse(TAG);
        db = new ZZDealDB(TAG);
    }

    /**
     * 处理函数，传入ZZData对象，按类型分类处理
     *
     * @param zzData
     */
    public void deal(ZZData zzData) {
        Log.d(TAG, "分类处理TYPE : " + zzData.type);
        // Any type without a case here, such as 9, 10 or 11, matches nothing and is dropped, with
        // only the log line above to show it arrived.
        switch (zzData.type) {
            case 1: {
                parse.dealType1(zzData);
            }
            break;
            case 2: {
                parse.dealType2(zzData);
            }
            break;
            case 3: {
                //更新本地缓存
                ZZCommunication.getGroupList(new ZZCommunication.OnResultListener() {
                    @Override
                    public void onResult() {
                        MoreContants.CREAT_GROUP_TYPE = 2;
                        Intent intent = new Intent();
                        intent.setAction("communication_update");
                        context.sendBroadcast(intent);
                    }
                });
                //解析
                List<ZZGroupMembersObj> objList = parse.dealType3(zzData);
                //保存本地
                db.dealType3(objList);
            }
            break;
            case 4: {
                Log.e(TAG, zzData.data.toString());
                //更新本地缓存
                ZZCommunication.getFriendList(new ZZCommunication.OnResultListener() {
                    @Override
                    public void onResult() {
                        MoreContants.CREAT_FRIEND_TYPE = 2;
                        Intent intent = new Intent();
                        intent.setAction("communication_update");
                        context.sendBroadcast(intent);
                    }
                });
                //解析
                ZZFriendsObj friendsObj = parse.dealType4(zzData);
                // A friend record whose oud_userid equals the current user is neither cleared from
                // the home card data nor stored. A null oud_userid throws here.
                if (!friendsObj.oud_userid.equals(ZZUser.USER_ID)) {
                    //清除首页沟通卡片数据
                    ZZDBCalendar.setHaoyoutuijianContent(friendsObj);
                    //保存本地
                    db.dealType4(friendsObj);
                }
            }
            break;
            case 5: {
                Log.e(TAG, zzData.data.toString());
                //更新本地缓存
                ZZCommunication.getOrganManage(new ZZCommunication.OnResultListener() {
                    @Override
                    public void onResult() {
                        MoreContants.CREAT_ORGAN_TYPE = 2;
                        Intent intent = new Intent();
                        intent.setAction("communication_update");
                        context.sendBroadcast(intent);
                    }
                });
                //解析
                ZZOrganizationObj orgObj = parse.dealType5(zzData);
                //清除首页沟通卡片数据
                ZZDBCalendar.setHaoyoutuijianContent(orgObj);
                //保存本地
                db.dealType5(orgObj);
            }
            break;
            case 6: {
                parse.dealType6(zzData);
            }
            break;
            case 7: {
                parse.dealType7(zzData);
            }
            break;
            case 8: {
                //解析
                List<ZZReciveGradeObj> reciveGradeObjs = parse.dealType8(zzData);
                //保存本地
                db.dealType8(reciveGradeObjs);
            }
            break;
            case 12: {
                parse.dealType12(zzData);
            }
            break;
            case 13: {
                //解析
                Report report = parse.dealType13(zzData);
                // If obi_uid equals ZZUser.USER_ID, the report gets isread "0" and the card data
                // is left alone. Any other sender gets isread "1" and is passed to
                // setNoreadContent first. Both branches still reach db.dealType13.
                if (report.obi_uid.equals(ZZUser.USER_ID)) {
                    report.isread = "0";
                } else {
                    report.isread = "1";
                    //清除首页沟通卡片数据
                    ZZDBCalendar.setNoreadContent(report);
                }
                //保存本地
                db.dealType13(report);
            }
            break;
        }
    }
}
