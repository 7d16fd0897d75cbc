/*
 * Builds in code a dialog with a spinner and one line of text. The newest dialog built is kept in
 * a static field so setMessage can reach it from anywhere, and the field is cleared when that
 * dialog leaves its window.
 */
package com.mobile.netcoc.mobchat.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的对话框：进度圈和一行提示。setMessage 是静态的，改的是最后一个 createDialog 建的、尚未从窗口移除的对话框。
 */
public class CustomProgressDialog extends Dialog {

	private static CustomProgressDialog customProgressDialog = null;
	private TextView tvMsg;

	public CustomProgressDialog(Context context) {
		super(context);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the current dialog clears the field, so an older dialog that closes later does not
		// remove the newer one.
		if (customProgressDialog == this) {
			customProgressDialog = null;
		}
	}

	public static CustomProgressDialog createDialog(Context context) {
		customProgressDialog = new CustomProgressDialog(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// Converts 16 dp into pixels for the current density.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		customProgressDialog.tvMsg = new TextView(context);
		customProgressDialog.tvMsg.setTextColor(Color.parseColor("#333333"));
		customProgressDialog.tvMsg.setTextSize(16);
		customProgressDialog.tvMsg.setPadding(padding, 0, 0, 0);
		layout.addView(customProgressDialog.tvMsg);
		customProgressDialog.setContentView(layout);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
	}

	public static void setMessage(String strMessage) {
		// Does nothing when no dialog from createDialog is current; only dialogs made there have
		// tvMsg set.
		if (customProgressDialog != null) {
			customProgressDialog.tvMsg.setText(strMessage);
		}
	}
}
