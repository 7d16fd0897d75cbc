/*
 * Keeps at most one progress dialog in a static field: show dismisses any existing dialog before
 * creating a new one, and dismiss clears the reference.
 */
package com.mobile.netcoc.mobchat.zzother;

import android.app.Activity;

import com.mobile.netcoc.mobchat.custom.CustomProgressDialog;

public class ZZDialog {
	public static CustomProgressDialog dialog = null;

	public static void show(Activity act) {
		show(act, null);
	}

	public static void show(Activity act, String nessage) {
		dismiss();
		dialog = CustomProgressDialog.createDialog(act);
		dialog.setTitle("提示");
		if (nessage == null)
			CustomProgressDialog.setMessage("正在加载...");
		else
			CustomProgressDialog.setMessage(nessage);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null)
			dialog.dismiss();
		dialog = null;
	}
}
