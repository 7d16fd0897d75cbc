/*
 * Tracks open screens in two static stacks kept in step: one holds Activity objects and the other
 * their ISendUpdateBroadcast listeners, so every push, pop and removal changes both at the same
 * index. sendBroadcast routes a refresh either to one of the four tab screens, picked by
 * Utility.TAB_CUTTERT, or to the listener on top of the stack. Subclasses get empty initView, init
 * and back hooks, plus reload, which checks the network and offers a retry that calls init. The
 * static JSON getters return null or zero for absent or JSON-null keys instead of throwing.
 */
package com.mobile.netcoc.mobchat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.communication.CommunicationActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreManageActivity;
import com.mobile.netcoc.mobchat.activity.myletter.LetterManageActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.sqlitebean.SaveNoFinishQuest;
import com.mobile.netcoc.mobchat.common.util.Utility;

import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity {
	protected Activity mActivity;
	protected Activity mParentActivity;
	/**
	 * Default handler drops every message; subclasses override handleMessage to act on posts.
	 */
	protected  Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only requests a collection; the VM is free to skip it.
		System.gc();
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * A tab index of 0 to 3 passes that tab's static activity to the caller's updateData. Any
	 * other value skips the caller and notifies the top listener of sendbroad with activity2, so
	 * that stack must not be empty or peek throws EmptyStackException.
	 */
	public static void sendBroadcast(ISendUpdateBroadcast activity,Activity activity2){
		if(Utility.TAB_CUTTERT == 0) {
			activity.updateData(CalendarManageActivity.activity);
		}else if(Utility.TAB_CUTTERT == 1) {
			activity.updateData(LetterManageActivity.activity);
		}else if(Utility.TAB_CUTTERT == 2) {
			activity.updateData(CommunicationActivity.activity);
		}else if(Utility.TAB_CUTTERT == 3) {
			activity.updateData(MoreManageActivity.activity);
		} else {
			sendbroad.peek().updateData(activity2);
		}
	}
	
	/**
	 * activity的堆栈,方便调用君不见的页面
	 */
	public static Stack<Activity> activities =  new Stack<Activity>();
	public static Stack<ISendUpdateBroadcast> sendbroad = new Stack<ISendUpdateBroadcast>();	
	public static Stack<SaveNoFinishQuest> sendUpdateDate = new Stack<SaveNoFinishQuest>();
	
	/**
	 * A null activity registers nothing, and a listener is pushed only together with its activity,
	 * so both stacks keep the same size.
	 */
	public static void addActivity(Activity activity,ISendUpdateBroadcast send ){
		if (activity != null) {
			activities.push(activity);
			sendbroad.push(send);
		}
	}
	
	public static Activity peekActivity(){
		Activity activity = null;
		if (activities.size() > 0) {
			sendbroad.peek();
			activity = activities.peek();
		}
		return activity;
	}
	
	public static Activity popActivity(){
		Activity activity = null;
		if (activities.size() > 0) {
			sendbroad.pop();
			activity = activities.pop();
		}
		return activity;
	}
	
	
	/**
	 * Pops every entry except the bottom one without finishing any of them. With four entries,
	 * three are popped and the first one pushed stays; zero or one entry is left as it is.
	 */
	public static void clearStack(){
		int count = activities.size();
		if (count > 1) {
			for (int i = 0; i < count -1; i++) {
				sendbroad.pop();
				activities.pop();
			}
		}
	}
	
	/**
	 * Pops the same way as clearStack: only the bottom entry remains and none is finished.
	 */
	public static void clearAllStack() {
		int count = activities.size();
		if(count > 1) {
			for(int i =0;i < count -1; i++) {
				sendbroad.pop();
				activities.pop();
			}
		}
	}
	/**
	 * Size is read once before the loop, so each entry is finished and popped from the top down
	 * until both stacks are empty.
	 */
	public static void clearAllActivity(){
		int count = activities.size();
		if (count > 0) {
			for(int i = 0; i < count; i++){
				Activity act = activities.peek();
				sendbroad.peek();
				act.finish();
				activities.pop();
				sendbroad.pop();
			}
		}
	}
	/**
	 * Works from the bottom instead: while more than one entry remains, each pass finishes and
	 * drops index 0. With three entries the two oldest go and only the newest survives.
	 */
	public static void clearAllTopActivity(){
		int count = activities.size();
		if (count > 0) {
			for(int i = 0; i < count; i++){
				int size = activities.size();
				if(size > 1) {
					Activity act = activities.get(0);
					act.finish();
					activities.remove(0);
					sendbroad.remove(0);
				}
			}
		}
	}
	
	/**
	 * The index counts from the bottom, with 0 being the first activity pushed; the activity
	 * leaves both stacks but is not finished.
	 */
	public static void romovePostionActivity(int postion){
		int count = activities.size();
		if (count > postion) {
			activities.removeElementAt(postion);
			sendbroad.removeElementAt(postion);
		}
	}
	
	protected void initView(){
	}
	
	protected void init(){
	}
	
	protected void back(){
	}
	
	/**
	 * Returns the connectivity result at once, because the dialog does not block. It needs
	 * mActivity to be set and, when offline, a parent activity such as the tab host to show the
	 * dialog on.
	 */
	protected boolean reload(){
		boolean connected = Utility.isNetworkAvailable(mActivity);		
		if(!connected) {
			new AlertDialog.Builder(mActivity.getParent())  
	         .setMessage(getResources().getString(R.string.dialog_network))  
	         .setPositiveButton(getResources().getString(R.string.dialog_try_again), new DialogInterface.OnClickListener() {  
	            public void onClick(DialogInterface dialog, int which) {  
	            	// Retry reruns the subclass's init hook; the dialog appears again only if init
	            	// calls reload.
	            	init();	
	            }  
	         })  
	         .setNegativeButton(getResources().getString(R.string.dialog_cancel), null)  
	         .show();  
		}
		return connected;		
	}
	
	/**
	 * 服务器数据获取
	 * 根据name字段获取对应value
	 * @throws org.json.JSONException
	 */
	public  static String getString(JSONObject jo,String name) throws org.json.JSONException{
		String value = null;
		// isNull is true both for a missing key and for JSON null, so either case returns null and
		// logs the key; a present value of any other type is converted by getString.
		if(!jo.isNull(name)){
			value = jo.getString(name);
		}else{ 
			Log.i("jsonNull",name);
		}
		return value;
	}
	
	public  static int getInt(JSONObject jo,String name) throws org.json.JSONException{
		int value = 0;
		// An absent or null key gives 0, but a present non-numeric string still makes getInt throw
		// JSONException.
		if(!jo.isNull(name)){
			value = jo.getInt(name);
		}else{
			Log.i("jsonNull",name);
		}
		return value;
	}
	
	public  static double getDouble(JSONObject jo,String name) throws org.json.JSONException{
		double value = 0 ;
		if(!jo.isNull(name)){
			value = jo.getDouble(name);
		}else{
			Log.i("jsonNull",name);
		}
		return value;
	}
	
	/**
	 * Returns null rather than an empty array, so callers must check before iterating.
	 */
	public  static JSONArray getArray(JSONObject jo,String name) throws org.json.JSONException{
		JSONArray value = null;
		if(!jo.isNull(name)){
			value = jo.getJSONArray(name);
		}else{
			Log.i("jsonArrayNull",name);
		}
		return value;
	}
}
