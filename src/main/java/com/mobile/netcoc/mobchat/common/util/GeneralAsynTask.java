/*
 * Base AsyncTask with String parameters and a String result; subclasses must supply doPostExecute.
 * setShow creates and shows a CustomProgressDialog when one is wanted. It uses the prompt or a
 * default message and runs the doPreExecuteBeforeDialogShow hook just before showing.
 * onPostExecute here only dismisses a showing dialog and does not call doPostExecute itself. The
 * constructors differ only in whether they store a dialog, a prompt or alertResultNull.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.mobile.netcoc.mobchat.custom.CustomProgressDialog;

/**
 * 通用异步任务，具备显示进度对话框的功能
 *
 */
public abstract class GeneralAsynTask extends AsyncTask<String, Integer, String> {

	protected boolean alertResultNull = false;
	protected boolean showProgressDialog = true;	//是否显示进度框default ture
	protected boolean lockScreen = true;	//锁定屏幕 default true
	protected boolean stopped = false;			//task是否被停止
	public CustomProgressDialog progressDialog;
	protected Context context;
	protected  String prompt;						//对话框提示消息默认为“正在加载数据，请稍等。。。”

	public GeneralAsynTask(Context context) {
		this.context = context;
	}
	

	public GeneralAsynTask(Context context, CustomProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
		this.context = context;
	}

	public GeneralAsynTask(Context context, String prompt) {
		this.context = context;
		this.prompt = prompt;
	}
	
	public GeneralAsynTask(Context context, boolean alertResultNull) {
		this(context);
		this.alertResultNull = alertResultNull;
	}

	/**
	 * 显示进度框
	 * @param title 对话框标题
	 */
	protected void setShow(String title) {
		// A dialog passed to the constructor makes this block skip entirely, so setShow neither
		// rebuilds nor shows it. setShowProgressDialog(false) also turns it off.
		if (showProgressDialog && progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setTitle("提示");
			// The message goes through a static method on CustomProgressDialog, not through this
			// dialog instance.
			if (prompt == null)
				CustomProgressDialog.setMessage("正在加载数据，请稍等...");
			else
				CustomProgressDialog.setMessage(prompt);
			
			// Cancelling the dialog runs an empty listener, so the task keeps running.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});

			doPreExecuteBeforeDialogShow();
			progressDialog.show();
		}
	}

	protected void onPreExecute() {
		
	}

	protected abstract void doPostExecute(String result);

	@Override
	protected void onPostExecute(String result) {
		
		// The null and isShowing checks let tasks that never showed a dialog finish without error.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	public void doPreExecuteBeforeDialogShow() {
		
	}
	
	public void setShowProgressDialog(boolean show) {
		this.showProgressDialog = show;
	}
	
	public void setLockScreen(boolean lockScreen) {
		this.lockScreen = lockScreen;
	}
	
}
