/*
 * Form for recording a signed order. The user types the customer details or picks a customer from
 * KehuListActivity, enters the signing amount and saves. On save the name and amount are required,
 * and the input is packed into a Kehuqiandan with ZZUser.USER_ID, a timestamp in seconds and
 * status "2". It is returned in the "k" extra with RESULT_OK, while back returns RESULT_CANCELED.
 * The kehu field is set by a pick, or else built from the text fields at save time.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.report.Kehu;
import com.mobile.netcoc.mobchat.common.bean.report.Kehuqiandan;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.zzother.ZZ;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

public class AddKehuqiandanActivity extends Activity {

	private TextView tv_title;
	private EditText kehumingcheng,qiandanjine;
	private EditText lianxiren, shoujihaoma, youxiang;
	private Button selectKehu,btn_back, btn_submit;
	/**
	 * Stays null until a customer is picked. The save handler builds one from the typed fields
	 * only while it is still null.
	 */
	private Kehu kehu = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_kehuqiandan_activity);
		// Writes the width returned by Utility.getPixWidth into a static on Utility each time the
		// screen is created.
		Utility.PIX_WIDTH = Utility.getPixWidth(this);
		// findView must run before setClickListener, because the listeners attach to the views it
		// looks up.
		findView();
		initData();
		setClickListener();
	}

	private void findView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("新增签单");
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_submit = (Button) this.findViewById(R.id.btn_submit);
		btn_submit.setText("保存");
		kehumingcheng = (EditText) this.findViewById(R.id.kehumingcheng);
		qiandanjine = (EditText) this.findViewById(R.id.qiandanjine);
		lianxiren = (EditText) this.findViewById(R.id.lianxiren);
		shoujihaoma = (EditText) this.findViewById(R.id.shoujihaoma);
		youxiang = (EditText) this.findViewById(R.id.youxiang);
		selectKehu = (Button) this.findViewById(R.id.selectKehu);
	}

	private void initData() {
	}
	
	private void hidesoft() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks to hide the keyboard only when the input method reports it is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	private void setClickListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hidesoft();
				// When check fails it has already shown a toast, so the form stays open.
				if (check()) {
					Kehuqiandan k = new Kehuqiandan();
					if(kehu==null){
						kehu = new Kehu();
						kehu.mingcheng = ZZ.getText(kehumingcheng);
						// This form has no address field, so a typed customer always gets an empty
						// address.
						kehu.dizhi = "";
						kehu.lianxiren = ZZ.getText(lianxiren);
						kehu.shoujihao = ZZ.getText(shoujihaoma);
						kehu.youxiang = ZZ.getText(youxiang);
					}
					k.kehu = kehu;
					k.qiandanjine= ZZ.getText(qiandanjine);
					k.obio_uid = ZZUser.USER_ID;
					// Converts to seconds as a string; for example, 1234567 ms becomes "1234".
					k.obio_time = System.currentTimeMillis()/1000+ "";
					k.obio_status = "2";
					Intent data = new Intent();
					data.putExtra("k", k);
					// The caller reads the Kehuqiandan from the "k" extra. setResult runs before
					// finish.
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
		});
		
		selectKehu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddKehuqiandanActivity.this,KehuListActivity.class);
				// Request code 0 is the code onActivityResult checks for.
				startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * Requires the customer name and then the signing amount, and shows a toast only for the first
	 * one that fails.
	 */
	private boolean check() {
		boolean isTrue = false;
		if (ZZ.isnull(kehumingcheng.getText())) {
			ZZ.toast(this, "请填写客户名称");
		} else if (ZZ.isnull(qiandanjine.getText())) {
			ZZ.toast(this, "请填写签单金额");
		}else {
			isTrue = true;
		}
		return isTrue;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes leave the form unchanged.
		if (resultCode == RESULT_OK && requestCode == 0) {
			try {
				Kehu k = (Kehu) data.getSerializableExtra("kehu");
				this.kehu = k;
				kehumingcheng.setText(k.mingcheng);
				// Fields filled from the picked customer are disabled so they match the saved
				// kehu. The amount field stays editable.
				kehumingcheng.setEnabled(false);
				lianxiren.setText(k.lianxiren);
				lianxiren.setEnabled(false);
				shoujihaoma.setText(k.shoujihao);
				shoujihaoma.setEnabled(false);
				youxiang.setText(k.youxiang);
				youxiang.setEnabled(false);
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
