/*
 * Form for recording a customer visit. The user either types the customer details or picks a
 * customer from KehuListActivity, then chooses a level in a dialog and saves. On save the input is
 * validated and packed into a Kehubaifang with ZZUser.USER_ID, a timestamp in seconds and status
 * "2". The result goes back to the caller in the "k" extra with RESULT_OK, while back returns
 * RESULT_CANCELED. The kehu field is the shared state: a pick sets it, and otherwise the save
 * handler builds it from the text fields.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.report.Kehu;
import com.mobile.netcoc.mobchat.common.bean.report.Kehubaifang;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.zzother.ZZ;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

public class AddKehubaifangActivity extends Activity {

	private TextView tv_title, kehujibie;
	private EditText kehumingcheng, gongsidizhi, baifangbeizhu;
	private EditText lianxiren, shoujihaoma, youxiang;
	private Button selectKehu,btn_back, btn_submit;
	/**
	 * Index 0 is shown by default in findView, and the level dialog offers both entries. The
	 * chosen entry's text is what gets saved as jibie.
	 */
	private static final String[] arrayjibie = { "新增客户", "回访客户" };
	/**
	 * Stays null until a customer is picked in onActivityResult. The save handler builds one from
	 * the typed fields only while it is still null, so a picked customer takes precedence.
	 */
	private Kehu kehu = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_kehubaifang_activity);
		// Writes the width returned by Utility.getPixWidth into a static on Utility each time the
		// screen is created.
		Utility.PIX_WIDTH = Utility.getPixWidth(this);
		// findView must run before setClickListener, because the listeners attach to the views it
		// looks up.
		findView();
		initData();
		setClickListener();
	}
	private void hidesoft() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks to hide the keyboard only when the input method reports it is active. The decor
		// view's token identifies this window.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	private void findView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("新增拜访");
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_submit = (Button) this.findViewById(R.id.btn_submit);
		btn_submit.setText("保存");
		kehumingcheng = (EditText) this.findViewById(R.id.kehumingcheng);
		kehujibie = (TextView) this.findViewById(R.id.kehujibie);
		kehujibie.setText(arrayjibie[0]);
		gongsidizhi = (EditText) this.findViewById(R.id.gongsidizhi);
		baifangbeizhu = (EditText) this.findViewById(R.id.baifangbeizhu);
		lianxiren = (EditText) this.findViewById(R.id.lianxiren);
		shoujihaoma = (EditText) this.findViewById(R.id.shoujihaoma);
		youxiang = (EditText) this.findViewById(R.id.youxiang);
		selectKehu = (Button) this.findViewById(R.id.selectKehu);
	}

	private void initData() {
	}

	private void setClickListener() {
		kehujibie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog alertDialog = new AlertDialog.Builder(
						AddKehubaifangActivity.this).setTitle("选择客户级别")
						.setIcon(R.drawable.logo)
						.setItems(arrayjibie, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								// which is the tapped index into arrayjibie, so tapping index 1
								// shows "回访客户".
								kehujibie.setText(arrayjibie[which]);
							}
						}).setNegativeButton("取消", null).create();
				alertDialog.show();
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hidesoft();
				// When check fails it has already shown a toast, so nothing is returned and the
				// form stays open for correction.
				if (check()) {
					Kehubaifang k = new Kehubaifang();
					if(kehu==null){
						kehu = new Kehu();
						kehu.mingcheng = ZZ.getText(kehumingcheng);
						kehu.dizhi = ZZ.getText(gongsidizhi);
						kehu.lianxiren = ZZ.getText(lianxiren);
						kehu.shoujihao = ZZ.getText(shoujihaoma);
						kehu.youxiang = ZZ.getText(youxiang);
					}
					k.kehu = kehu;
					k.jibie = ZZ.getText(kehujibie);
					k.beizhu = ZZ.getText(baifangbeizhu);
					k.obiv_uid = ZZUser.USER_ID;
					// Converts to seconds as a string; for example, 1234567 ms becomes "1234".
					k.obiv_time = System.currentTimeMillis()/1000+ "";
					k.obiv_status = "2";
					Intent data = new Intent();
					data.putExtra("k", k);
					// The caller reads the Kehubaifang from the "k" extra. setResult runs before
					// finish so the result is in place when the activity ends.
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
		});
		
		selectKehu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddKehubaifangActivity.this,KehuListActivity.class);
				// Request code 0 is the code onActivityResult checks for.
				startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * Checks the name first and then the level, and shows a toast only for the first one that
	 * fails.
	 */
	private boolean check() {
		boolean isTrue = false;
		if (ZZ.isnull(kehumingcheng.getText())) {
			ZZ.toast(this, "请填写客户名称");
		} else if (ZZ.isnull(kehujibie.getText())) {
			ZZ.toast(this, "请填写客户级别");
		}  else {
			isTrue = true;
		}
		return isTrue;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes leave the form unchanged and editable.
		if (resultCode == RESULT_OK && requestCode == 0) {
			try {
				Kehu k = (Kehu) data.getSerializableExtra("kehu");
				this.kehu = k;
				kehumingcheng.setText(k.mingcheng);
				// Fields filled from the picked customer are disabled, so the shown details stay
				// equal to the kehu object that is saved. The remark field stays editable.
				kehumingcheng.setEnabled(false);
				gongsidizhi.setText(k.dizhi);
				gongsidizhi.setEnabled(false);
				lianxiren.setText(k.lianxiren);
				lianxiren.setEnabled(false);
				shoujihaoma.setText(k.shoujihao);
				shoujihaoma.setEnabled(false);
				youxiang.setText(k.youxiang);
				youxiang.setEnabled(false);
				this.kehu = k;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The cancelled result carries no Intent, so the caller receives null data.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
}
