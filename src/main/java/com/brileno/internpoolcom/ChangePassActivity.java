/*
 * Changes the account password. The submit button checks that the old and new password fields are
 * both non-empty, then shows a progress dialog and runs changeTask on a new thread. The task and
 * the ChangePassHandler are built with this activity; the back button only finishes the screen.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ChangePassActivity extends Activity implements View.OnClickListener {
	
	private Context context;
	
	PreferenceStore prefs;
	
	ProgressDialog progressDialog = null;

	private Button backButton = null, submitButton = null;
	EditText oldPassInput = null, newPassInput = null;

	ApiClient dataHelper = null;
	
	String oldPass = "", newPass = "";
	
	Handler changeHandler = new ChangePassHandler (this);
		
	private Runnable changeTask = new ChangePassTask(this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnBack:
				finish();
				break;
				
			case R.id.btnSubmit:
				// The old password is checked first: if it is empty, it gets focus and a toast and
				// nothing else happens. The new password is checked the same way next.
				if (oldPassInput.getText() != null && oldPassInput.getText().length() > 0) {
					if (newPassInput.getText() != null && newPassInput.getText().length() > 0) {
							// One dialog is reused across submits. It is created cancelable with
							// the back key but not by touches outside, and nothing in this class
							// dismisses it.
							if (progressDialog != null) {
								progressDialog.setMessage(getString(R.string.submitting_data));
								progressDialog.show();
							} else {
								progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
								progressDialog.setMessage(getString(R.string.submitting_data));
								progressDialog.setCanceledOnTouchOutside (false);
								progressDialog.setCancelable (true);
								progressDialog.show();
							}
							(new Thread (changeTask)).start();
					} else {
						newPassInput.setFocusable(true);
						newPassInput.setFocusableInTouchMode(true);
						newPassInput.requestFocus();
						Toast.makeText(ChangePassActivity.this, getString(R.string.please_enter_your_new_password_field), Toast.LENGTH_SHORT).show();
					}
				} else {
					oldPassInput.setFocusable(true);
					oldPassInput.setFocusableInTouchMode(true);
					oldPassInput.requestFocus();
					Toast.makeText(ChangePassActivity.this, getString(R.string.please_enter_your_password_field), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pass);
		
		context = getApplicationContext();
		
		PushAgent mPushAgent = PushAgent.getInstance (context);
		mPushAgent.onAppStart();
		
		backButton = (Button) findViewById (R.id.btnBack);
		submitButton = (Button) findViewById (R.id.btnSubmit);
		
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		oldPassInput = (EditText) findViewById (R.id.editOldPass);
		newPassInput = (EditText) findViewById (R.id.editNewPass);
		
		// A fresh ApiClient and PreferenceStore are made for each activity instance, and the store
		// is given the application context.
		dataHelper = new ApiClient();
		
		prefs = new PreferenceStore (getApplicationContext());
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the onResume call so analytics sees each period the screen is in the
		// foreground.
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}
}
