/*
 * Shows an evaluation screen for a job interview whose id arrives as an Intent extra, lets the
 * user pick a one-to-five star rating and type a comment, and runs background work to load and to
 * submit the evaluation. onCreate wires every control to the single onClick switch. Only when the
 * id extra is present does it start loadTask on a new thread, behind a loading dialog. The rating
 * field and commentInput hold the user's choices at the moment onClick starts submitTask on its
 * own thread. Both tasks and both Handlers are built with this activity.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brileno.internpoolcom.image.ImageLoader;
import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public class AddUserEvaluateActivity extends Activity
implements View.OnClickListener {

	/** Control instance section */
	private ImageView collapseButton, expandButton;
	private Button backButton;
	
	private TextView contentText;
	
	PreferenceStore prefs;
	
	/** Variable instance section */
	boolean needReload = false;
	
	/** Global variable instance section */
	ProgressDialog progressDialog = null;
	
	ImageLoader imageLoader = new ImageLoader();
	
	/**
	 * The stars fill as a prefix. Picking star N marks stars 1 through N selected and the rest
	 * default, so tapping star 3 gives selected, selected, selected, default, default and sets
	 * rating to 3.
	 */
	ImageView star1 = null, star2 = null, star3 = null, star4 = null, star5 = null;
	
	Context context = null;
	
	ApiClient dataHelper = null;
	
	DeviceInfo networkHelper = null;
	
	String evaluateTitle = "", evaluateResult = "";
	
	int jobInterviewId = 0;
	
	JSONObject evaluateJson = null;
	
	EditText commentInput = null;
	
	/**
	 * Starts at 1, matching the lowest star; only the star cases in onClick change it, so it stays
	 * within 1 to 5.
	 */
	int rating = 1;
	
	/** Handler and Runnable instance section */
	Handler dataHandler = new EvaluateHandler2 (this);
	Handler submitHandler = new EvaluateResultHandler (this);
	
	private Runnable loadTask = new LoadEvaluateTask(this);
	private Runnable submitTask = new SubmitEvaluateTask (this);
	
	/**
	 * Reuses one dialog across calls, so a later call, as from onResume after onCreate, only
	 * changes the message and shows it again instead of stacking a second dialog. The first call
	 * creates it cancelable with the back key but not by touches outside it.
	 */
	private void showProgress (int caption) {
		if (progressDialog != null) {
			progressDialog.setMessage(getString (caption));
			progressDialog.show();
		} else {
			progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage(getString(caption));
			progressDialog.setCanceledOnTouchOutside (false);
			progressDialog.setCancelable (true);
			progressDialog.show();
		}
	}
	
	@Override
	public void onClick (View view) {
		switch (view.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.imageExpand:
				expandButton.setVisibility(View.GONE);
				collapseButton.setVisibility(View.VISIBLE);
				// 100 lines serves as the expanded limit and collapse returns to 2; the two image
				// buttons swap visibility so only the action that applies is shown.
				contentText.setMaxLines (100);
				break;
			case R.id.imageCollapse:
				expandButton.setVisibility(View.VISIBLE);
				collapseButton.setVisibility(View.GONE);
				contentText.setMaxLines (2);
				break;
			case R.id.imageStar1:
				rating = 1;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_default);
				star3.setImageResource(R.drawable.star_default);
				star4.setImageResource(R.drawable.star_default);
				star5.setImageResource(R.drawable.star_default);
				break;
			case R.id.imageStar2:
				rating = 2;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_selected);
				star3.setImageResource(R.drawable.star_default);
				star4.setImageResource(R.drawable.star_default);
				star5.setImageResource(R.drawable.star_default);
				break;
			case R.id.imageStar3:
				rating = 3;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_selected);
				star3.setImageResource(R.drawable.star_selected);
				star4.setImageResource(R.drawable.star_default);
				star5.setImageResource(R.drawable.star_default);
				break;
			case R.id.imageStar4:
				rating = 4;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_selected);
				star3.setImageResource(R.drawable.star_selected);
				star4.setImageResource(R.drawable.star_selected);
				star5.setImageResource(R.drawable.star_default);
				break;
			case R.id.imageStar5:
				rating = 5;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_selected);
				star3.setImageResource(R.drawable.star_selected);
				star4.setImageResource(R.drawable.star_selected);
				star5.setImageResource(R.drawable.star_selected);
				break;
			case R.id.btnSubmit:
				// An empty comment stops the submit with a toast, and no dialog or thread starts;
				// any non-empty text, even only spaces, passes this length check.
				if (commentInput.getText() == null || commentInput.getText().length() <= 0) {
					Toast.makeText(context, getString(R.string.please_tell_us_something), Toast.LENGTH_SHORT).show();
					break;
				}
				// The dialog is shown before the thread starts so it is on screen while the task
				// runs; nothing in this class dismisses it afterwards.
				showProgress (R.string.submitting_data);
				(new Thread (submitTask)).start();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_user_evaluate);
		
		// The application context, not the activity, is what the push, analytics and toast calls
		// here receive.
		context = getApplicationContext();
		
		PushAgent mPushAgent = PushAgent.getInstance (context);
		mPushAgent.onAppStart();
		
		// The loading dialog appears even when no interview id is passed and no load thread is
		// started below.
		showProgress (R.string.loading_data);
		
		backButton = (Button) findViewById (R.id.btnBack);
		backButton.setOnClickListener(this);
		
		contentText = (TextView) findViewById (R.id.textEvaluateContent);
		
		expandButton = (ImageView) findViewById (R.id.imageExpand);
		collapseButton = (ImageView) findViewById (R.id.imageCollapse);
		expandButton.setOnClickListener(this);
		collapseButton.setOnClickListener(this);
		
		star1 = (ImageView) findViewById (R.id.imageStar1);
		star2 = (ImageView) findViewById (R.id.imageStar2);
		star3 = (ImageView) findViewById (R.id.imageStar3);
		star4 = (ImageView) findViewById (R.id.imageStar4);
		star5 = (ImageView) findViewById (R.id.imageStar5);
		
		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);
		
		Button submitButton = (Button) findViewById (R.id.btnSubmit);
		submitButton.setOnClickListener(this);
		commentInput = (EditText) findViewById (R.id.editComment);
		dataHelper = new ApiClient();
		networkHelper = new DeviceInfo();
		prefs = new PreferenceStore (getApplicationContext());
				 
		// The id is read as a String extra and parsed, so a value that is not an integer string
		// throws NumberFormatException here; without the extra, jobInterviewId stays 0 and nothing
		// is loaded.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("job_interview_id")) {
			jobInterviewId = Integer.parseInt (getIntent().getStringExtra("job_interview_id"));
			(new Thread (loadTask)).start();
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
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		
		// needReload starts false and nothing in this class sets it; when it is true, resuming
		// shows the loading dialog and reloads on a fresh thread.
		if (needReload) {
			showProgress (R.string.loading_data);
			(new Thread (loadTask)).start();
		}
	}
}
