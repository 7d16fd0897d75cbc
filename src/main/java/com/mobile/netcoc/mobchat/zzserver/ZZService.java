/*
 * Runs a background polling loop while a user is signed in. Each cycle reads the saved last id,
 * sends it to the queue query, requests the data records for the returned queue ids and hands each
 * record to ZZDealData, then saves the highest id it reached so the next cycle resumes from there.
 * onCreate starts one thread; onDestroy clears serviceState and pollingThread, and the loop ends
 * at its next check without being interrupted. A cmd of -92 in the queue reply rewrites the stored
 * user record, closes all activities and kills the process. The jsonArray and jsonObj fields hold
 * parsed replies only within one cycle.
 */
package com.mobile.netcoc.mobchat.zzserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.zzother.ZZUser;
import com.mobile.netcoc.mobchat.zzserver.deal.ZZDealData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主任务类
 * @ClassName: ZZService
 */
public class ZZService extends Service implements Runnable{
	/**
	 * 挂起时间
	 */
	private static final long POLLING_INTERVAL = 1000 * 5;
	/**
	 * TAG
	 */
	private static final String TAG = ZZService.class.getSimpleName();
	
	/**
	 * 服务开关
	 */
	public static volatile boolean serviceState = false;
	
	/**
	 * 数据处理
	 */
	private ZZDealData dealData = null;
	/**
	 * Counts data requests that failed in a row; any non-null data reply resets it to zero.
	 */
	private int errorCount=0;
	/**
	 * The polling thread owned by this instance.
	 */
	private volatile Thread pollingThread = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, ">>>>>>>" + TAG + " Start<<<<<<<");
		serviceState = true;
		dealData = new ZZDealData(this);
		Thread thread = new Thread(this);
		pollingThread = thread;
		thread.start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		serviceState = false;
		pollingThread = null;
	}

	/**
	 * 休眠
	 */
	private void sleep(long time) {
		// Waits POLLING_INTERVAL, 5 seconds; an interrupt ends the wait early and is swallowed.
		try {
			Thread.sleep(POLLING_INTERVAL);
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * 处理流程
	 */
	@Override
	public void run() {
		
		while(serviceState && pollingThread == Thread.currentThread()){
			
			// The loop polls only while a real user id is set; otherwise it just waits.
			if(ZZUser.USER_ID!=null&&!ZZUser.USER_ID.equals("")&&!ZZUser.USER_ID.equals("-1")){
				//判断有无登录
				
				try{
					Log.d(TAG,"---------- 任务开始 ----------");
					long lastId = ZZUser.getLastId();
					Log.d(TAG,"上次任务ID : "+lastId);
					//查询主键
					List<ZZQueue> queueList;
					{
						// Each reply is a JSON array: element 0 carries cmd, and element 1 carries
						// an info string holding the list as JSON.
						String queueReply = ZZHttp.request(IDoc.MOBCHAT_PULL_MAIN_QUERY,"id",String.valueOf(lastId));
						if(queueReply==null){
							sleep(POLLING_INTERVAL);
							continue;
						}
						jsonArray = new JSONArray(queueReply);
						jsonObj = (JSONObject) jsonArray.get(0);
						// cmd 1 means success and -92 forces the exit below; any other value waits
						// and retries with the same saved id.
						if(jsonObj.getInt("cmd")!=1){
							if(jsonObj.getInt("cmd")==-92){
								FileReadWriteTools.writeUser(this, -1, LoginActivity.user.username,LoginActivity.user.logo, "",LoginActivity.user.password,"2","","","2");
								BaseActivity.clearAllActivity();
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(0);
								break;
							}else{
								sleep(POLLING_INTERVAL);
								continue;
							}
						}else{
							Log.d(TAG,">>>获取消息成功");
						}
						queueReply = jsonArray.getJSONObject(1).getString("info");
						queueList = parseQueue(queueReply);
					}
					Log.d(TAG,"消息数 : "+queueList.size());
					//判断是否有数据请求
					if(queueList.isEmpty()){
						sleep(POLLING_INTERVAL);
						continue;
					}
					//请求数据
					StringBuffer listId = new StringBuffer();
					for (ZZQueue queue : queueList) {
						// For example, queue ids 7, 8 and 9 build "7,8,9,", and the trailing comma
						// is then removed to give "7,8,9".
						listId.append(queue.id);
						listId.append(",");
					}
					if(listId.length() > 0){
						listId.delete(listId.length() - 1, listId.length());
					}
					Log.d(TAG,"请求数据IDS : "+listId.toString());
					//请求
					{
						String dataReply = ZZHttp.request(IDoc.MOBCHAT_PULL_DATA_QUERY,"id",listId.toString());
						if(dataReply==null){
							errorCount++;
							// After three failed data requests in a row, the saved id moves to the
							// last queued id, so that batch is not requested again.
							if(errorCount>=3){
								if(listId.length() > 0){
									// Takes the text after the last comma, so "7,8,9" gives 9.
									lastId = Long.valueOf(listId.substring(listId.lastIndexOf(",")+1, listId.length()));
								}
								Log.d(TAG,"请求数据失败,记录任务ID : "+lastId);
								ZZUser.setLastId(lastId);
							}
							// Below three failures the saved id is unchanged, so the same queue
							// entries are requested next cycle.
							sleep(POLLING_INTERVAL);
							continue;
						}
						errorCount=0;
						jsonArray = new JSONArray(dataReply);
						jsonObj = (JSONObject) jsonArray.get(0);
						if(jsonObj.getInt("cmd")!=1){
							sleep(POLLING_INTERVAL);
							continue;
						}else{
							Log.d(TAG,">>>获取数据成功");
						}
						dataReply = jsonArray.getJSONObject(1).getString("info");
						//解析数据
						List<ZZData> dataList = parseData(dataReply);
						Log.d(TAG,"数据数 : "+dataList.size());
						//处理数据
						if(dataList.size()>0){
						// Keeps the maximum, so records out of order still give the highest id;
						// for example, lastId 5 with ids 9 and 7 gives 9. If deal throws, the
						// catch skips setLastId and the batch is fetched again.
						for (ZZData dataObj : dataList) {
							//保存当前最大ID
							lastId = Math.max(lastId, dataObj.id);
							//处理数据
							dealData.deal(dataObj);
						}
						}else{
							if(listId.length() > 0){
								// An empty data reply also moves past the batch to the last queued
								// id, for example 9, so those entries are not requested again.
								lastId = Long.valueOf(listId.substring(listId.lastIndexOf(",")+1, listId.length()));
							}
						}
					}
					//记录当前任务ID
					Log.d(TAG,"记录任务ID : "+lastId);
					ZZUser.setLastId(lastId);
					Log.d(TAG,"---------- 任务结束 ----------");
				}catch(Exception e){
					// Any parse or processing error is logged, and the next cycle starts again
					// from the unchanged saved id.
					Log.e(TAG,"========== run exception ==========", e);
				}
				
				sleep(POLLING_INTERVAL);
			}else{
				
				// No user is signed in yet, so the loop only waits.
				sleep(POLLING_INTERVAL);
			}
			
		}
		
	}
	
	/**
	 * 解析主任务
	 * @param value
	 * @return
	 */
	private List<ZZQueue> parseQueue(String value){
		Gson gson = new Gson();
		TypeToken<List<ZZQueue>> token = new TypeToken<List<ZZQueue>>() {};
		// Gson returns null for empty input; an empty list is returned instead so callers can call
		// size safely.
		List<ZZQueue> list = gson.fromJson(value, token.getType());
		if(list==null){
			list = new ArrayList<ZZQueue>();
		}
		return list;
	}
	
	/**
	 * 解析小任务
	 * @param value
	 * @return
	 */
	private List<ZZData> parseData(String value){
		Gson gson = new Gson();
		TypeToken<List<ZZData>> token = new TypeToken<List<ZZData>>() {};
		List<ZZData> list = gson.fromJson(value, token.getType());
		if(list==null){
			list = new ArrayList<ZZData>();
		}
		return list;
	}
	/**
	 * Only the polling thread reads and writes these.
	 */
	private JSONArray jsonArray;
	private JSONObject jsonObj;
}
