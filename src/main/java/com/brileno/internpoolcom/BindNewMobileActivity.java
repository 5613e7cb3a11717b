/*
 * Binds a new mobile number: the user enters the number, the account password and a verification
 * code, asks for the code to be sent, then submits. The send-code button disables itself, a Timer
 * schedules CountdownTask every second starting from countdown = 60, and sendCodeTask runs on a
 * thread. The submit button validates all three fields in order, then shows a dialog and starts
 * bindTask on a thread. Tasks and handlers are all built with this activity, and onDestroy cancels
 * the timer and dismisses the dialog.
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
import com.brileno.internpoolcom.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Timer;

public class BindNewMobileActivity extends Activity
implements View.OnClickListener {
	
	/** Control instance section */
	private Context context;
	
	PreferenceStore prefs;	
	
	/** Global variable instance section */
	ProgressDialog progressDialog = null;
		
	Button sendCodeButton = null;
	
	private Button bindButton = null, backButton = null;
	
	EditText mobileInput = null, passwordInput = null, codeInput = null;

	ApiClient dataHelper = null;
	
	String mobile = "";
	String code = "";
	
	/**
	 * Seconds shown on the send-code button; it starts at 60, and this is the value the sent_text
	 * format receives when sending begins.
	 */
	int countdown = 60;
	/**
	 * Created on the first send and kept for later ones; onDestroy cancels it and sets it back to
	 * null.
	 */
	Timer countdownTimer = null;
	
	Handler sendCodeHandler = new SendCodeHandler (this);
	Handler bindHandler = new BindResultHandler (this);
	
	private Runnable sendCodeTask = new SendCodeTask(this);
	private Runnable bindTask = new BindMobileTask(this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnBack:
				finish();
				break;
				
			case R.id.btnSubmit:
				// Fields are checked in screen order: mobile, then password, then code. Only the
				// first empty one gets focus and a toast, so one message shows per tap.
				if (mobileInput.getText() != null && mobileInput.getText().length() > 0) {
					if (passwordInput.getText() != null && passwordInput.getText().length() > 0) {
						if (codeInput.getText() != null && codeInput.getText().length() > 0) {
							// The dialog is created once and reused; it can be cancelled with the
							// back key but not by touches outside it.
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
							(new Thread (bindTask)).start();
						} else {
							// Making the field focusable in touch mode lets requestFocus move the
							// cursor there even when the user is using touch.
							codeInput.setFocusable(true);
							codeInput.setFocusableInTouchMode(true);
							codeInput.requestFocus();
							Toast.makeText(BindNewMobileActivity.this, getString(R.string.please_enter_your_verification_code_field), Toast.LENGTH_SHORT).show();
						}
					} else {
						passwordInput.setFocusable(true);
						passwordInput.setFocusableInTouchMode(true);
						passwordInput.requestFocus();
						Toast.makeText(BindNewMobileActivity.this, getString(R.string.please_enter_your_account_password_field), Toast.LENGTH_SHORT).show();
					}
				} else {
					mobileInput.setFocusable(true);
					mobileInput.setFocusableInTouchMode(true);
					mobileInput.requestFocus();
					Toast.makeText(BindNewMobileActivity.this, getString(R.string.please_enter_your_mobile_number_field), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btnSendCode:
				if (mobileInput.getText() != null && mobileInput.getText().length() > 0) {
					// The button is disabled before the timer and thread start, so further taps
					// are ignored while it stays disabled.
					sendCodeButton.setSelected (true);
					sendCodeButton.setEnabled(false);
					sendCodeButton.setText(getString (R.string.sent_text, countdown));
					if (countdownTimer == null) {
						countdownTimer = new Timer();
					}
					// The first tick runs after 1000 ms and then every 1000 ms; each send
					// schedules one new CountdownTask on the shared timer.
					countdownTimer.schedule (new CountdownTask (this), 1000, 1000);
					(new Thread (sendCodeTask)).start();
				} else {
					mobileInput.setFocusable(true);
					mobileInput.setFocusableInTouchMode(true);
					mobileInput.requestFocus();
					Toast.makeText(BindNewMobileActivity.this, getString(R.string.please_enter_your_mobile_number_field), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_new_mobile);
		
		context = getApplicationContext();
		
		PushAgent mPushAgent = PushAgent.getInstance (context);
		mPushAgent.onAppStart();
		
		bindButton = (Button) findViewById (R.id.btnSubmit);
		backButton = (Button) findViewById (R.id.btnBack);
		sendCodeButton = (Button) findViewById (R.id.btnSendCode);
		
		bindButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		mobileInput = (EditText) findViewById (R.id.editMobile);
		passwordInput = (EditText) findViewById (R.id.editPassword);
		codeInput = (EditText) findViewById (R.id.editCode);
		
		dataHelper = new ApiClient();
		new DeviceInfo();
		
		prefs = new PreferenceStore (getApplicationContext());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending countdown ticks so none run after the activity is destroyed, and
		// the submit dialog closes with it.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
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
