/*
 * Runs a password reset by phone verification code. The code button needs a non-empty phone; it
 * disables itself, shows the countdown text, schedules a GetPassCountdownTask on countdownTimer
 * every second and starts sendCodeRunnable on a new thread. The submit button checks phone, code
 * and new password in that order, shows a progress dialog and starts submitRunnable. The back
 * button and the back key both open LoginActivity and finish this screen, and onDestroy cancels
 * the timer.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Timer;
import com.brileno.internpoolcom.util.ApiClient;

public class GetPassActivity extends Activity implements View.OnClickListener {
	
	private Context context;

	ProgressDialog progressDialog = null;
	Button sendCodeButton = null;
	private Button submitButton = null;
	private Button backButton = null;
	EditText phoneInput = null;
	EditText codeInput = null;
	EditText passwordInput = null;
	
	ApiClient apiClient = null;
	
	String phone = "";
	String code = "";
	
	/**
	 * Seconds shown in the resend label; starts at 60.
	 */
	int countdown = 60;
	
	/**
	 * Created on the first code request and reused after that; onDestroy cancels it and sets it
	 * back to null.
	 */
	Timer countdownTimer = null;
	
	Handler submitHandler = new GetPassSubmitHandler(this);

	Handler countdownHandler = new GetPassCountdownHandler(this);
	
	private Runnable sendCodeRunnable = new GetPassSendCodeTask(this);

	private Runnable submitRunnable = new GetPassSubmitTask(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_get_pass);
		
		context = getApplicationContext();
		
		PushAgent mPushAgent = PushAgent.getInstance(context);

		mPushAgent.onAppStart();
		
		submitButton = (Button) findViewById(R.id.get_pass_btn);
		backButton = (Button) findViewById(R.id.back_btn);
		sendCodeButton = (Button) findViewById(R.id.get_code_btn);
		submitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		phoneInput = (EditText) findViewById(R.id.phone_input);
		codeInput = (EditText) findViewById(R.id.code_input);
		passwordInput = (EditText) findViewById(R.id.password_input);
		
		apiClient = new ApiClient();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leads to LoginActivity rather than to whatever screen came before.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(GetPassActivity.this, LoginActivity.class);
			startActivity(intent);
			GetPassActivity.this.finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				Intent intent = new Intent(GetPassActivity.this, LoginActivity.class);
				startActivity(intent);
				GetPassActivity.this.finish();
				break;
			
			case R.id.get_pass_btn:
				// Fields are checked in the order phone, code, password; the first empty one gets
				// focus and a toast, and no request starts.
				if ((phoneInput.getText() != null) && (phoneInput.getText().length() > 0)) {
					if ((codeInput.getText() != null) && (codeInput.getText().length() > 0)) {
						if ((passwordInput.getText() != null) && (passwordInput.getText().length() > 0)) {
							// The dialog is built once and reused on later submits; back can
							// cancel it, but a touch outside cannot.
							if (progressDialog != null) {
								progressDialog.setMessage(getString(R.string.msg_tip_data_processing));
								progressDialog.show();
							} else {
								// 3 is the light Holo dialog theme
								progressDialog = new ProgressDialog(GetPassActivity.this, 3);
								progressDialog.setMessage(getString(R.string.msg_tip_data_processing));
								progressDialog.setCanceledOnTouchOutside(false);
								progressDialog.setCancelable(true);
								progressDialog.show();
							}
							
							new Thread(submitRunnable).start();
						} else {
							passwordInput.setFocusable(true);
							passwordInput.setFocusableInTouchMode(true);
							passwordInput.requestFocus();
							Toast.makeText(GetPassActivity.this, getString(R.string.msg_tip_pass_empty), Toast.LENGTH_SHORT).show();
						}
					} else {
						codeInput.setFocusable(true);
						codeInput.setFocusableInTouchMode(true);
						codeInput.requestFocus();
						Toast.makeText(GetPassActivity.this, getString(R.string.msg_tip_code_empty), Toast.LENGTH_SHORT).show();
					}
				} else {
					phoneInput.setFocusable(true);
					phoneInput.setFocusableInTouchMode(true);
					phoneInput.requestFocus();
					Toast.makeText(GetPassActivity.this, getString(R.string.msg_tip_phone_empty), Toast.LENGTH_SHORT).show();
				}
				break;
			
			case R.id.get_code_btn:
				if ((phoneInput.getText() != null) && (phoneInput.getText().length() > 0)) {
					// The button is left disabled and selected here; nothing in this method
					// enables it again.
					sendCodeButton.setSelected(true);
					sendCodeButton.setEnabled(false);
					
					sendCodeButton.setText(getString(R.string.msg_tip_resent_code, countdown));
					
					if (countdownTimer == null) {
						countdownTimer = new Timer();
					}
					
					// The first tick comes after one second, then one per second; every tap adds
					// another task to the same timer.
					countdownTimer.schedule(new GetPassCountdownTask(this), 1000, 1000);
					
					new Thread(sendCodeRunnable).start();
				} else {
					phoneInput.setFocusable(true);
					phoneInput.setFocusableInTouchMode(true);
					phoneInput.requestFocus();
					Toast.makeText(GetPassActivity.this, getString(R.string.msg_tip_phone_empty), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	
	public void onDestroy() {

		super.onDestroy();
		
		if (countdownTimer != null) {
			// A cancelled Timer cannot accept new tasks, so the field is cleared too; cancelling
			// stops the ticks once the screen is gone.
			countdownTimer.cancel();
			countdownTimer = null;
		}
		
	}

	public void onPause() {

		super.onPause();

		MobclickAgent.onPause(context);
	}

	public void onResume() {

		super.onResume();

		MobclickAgent.onResume(context);
	}
}
