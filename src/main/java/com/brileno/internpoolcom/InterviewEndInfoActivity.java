/*
 * Shows the details of a finished interview, with a description that can be expanded and
 * collapsed. onCreate binds the close, expand and collapse controls and shows a progress dialog.
 * When the intent carries job_interview_id, it parses it into interviewId and starts loadFunc on a
 * new thread; onResume starts it again if needsReload is true. Fetched data, status text and the
 * result handler live in package-private fields that the loader and handler objects created here
 * can share.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.internpoolcom.image.ImageLoader;
import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public class InterviewEndInfoActivity extends Activity implements
		OnClickListener {
	/* 全局变量 */
	PreferenceStore preferenceStore;
	boolean needsReload = false;
	ProgressDialog progressDialog = null;
	ImageLoader imageLoader = new ImageLoader();
	Context appContext = null;
	ApiClient apiClient = null;
	DeviceInfo networkHelper = null;
	String resultStatus = "", resultMessage = "";
	int interviewId = 0;
	JSONObject interviewInfo = null;
	Handler handler = new InterviewEndHandler(this);
	private Runnable loadFunc = new InterviewEndLoader(this);
	private Button closeButton = null;
	private TextView descriptionText = null;
	private ImageView expandButton = null;
	private ImageView collapseButton = null;

	/**
	 * 显示进度框
	 * 
	 * @param message
	 */
	private void showProgress(int message) {
		// Reuses the one dialog across reloads, so a second load does not open another dialog.
		if (progressDialog != null) {
			progressDialog.setMessage(getString(R.string.str_loading_normal));
			progressDialog.show();
		} else {
			progressDialog = new ProgressDialog(this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage(getString(R.string.str_loading_normal));
			progressDialog.setCanceledOnTouchOutside(false);
			// The back key can dismiss the dialog, but a touch outside it cannot.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭
		case R.id.button_exit:
			finish();
			break;
		// 展开
		case R.id.expand_image:
			// Expanding swaps the two icons and raises the description limit to 100 lines.
			// Collapsing reverses the swap and restores a two-line limit.
			expandButton.setVisibility(View.GONE);
			collapseButton.setVisibility(View.VISIBLE);
			descriptionText.setMaxLines(100);
			break;
		// 折叠
		case R.id.collapse_image:
			expandButton.setVisibility(View.VISIBLE);
			collapseButton.setVisibility(View.GONE);
			descriptionText.setMaxLines(2);
			break;
		}
	}

	/**
	 * activity被创建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interview_end_info);
		// 获取全局上下文对象
		appContext = getApplicationContext();
		// 初始化推送
		PushAgent.getInstance(appContext).onAppStart();
		// 显示进度框
		showProgress(R.string.str_loading_normal);
		// 获取控件
		closeButton = (Button) findViewById(R.id.button_exit);
		closeButton.setOnClickListener(this);
		descriptionText = (TextView) findViewById(R.id.description_text);
		expandButton = (ImageView) findViewById(R.id.expand_image);
		collapseButton = (ImageView) findViewById(R.id.collapse_image);
		expandButton.setOnClickListener(this);
		collapseButton.setOnClickListener(this);
		apiClient = new ApiClient();
		networkHelper = new DeviceInfo();
		preferenceStore = new PreferenceStore(getApplicationContext());
		// 判断有无面试编号
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("job_interview_id")) {
			// The extra must be a string of decimal digits, because Integer.parseInt throws on
			// anything else, including null. Without the extra, interviewId stays 0 and no load is
			// started.
			interviewId = Integer.parseInt(getIntent().getStringExtra(
					"job_interview_id"));
			new Thread(loadFunc).start();
		}
	}

	/**
	 * 键盘事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 暂停事件
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 统计打开应用量
		MobclickAgent.onPause(appContext);
	}

	/**
	 * 恢复事件
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 统计打开应用量
		MobclickAgent.onResume(appContext);
		// 判断是否重新装载
		if (needsReload) {
			// needsReload starts false, so the first resume after onCreate does not start a
			// duplicate load.
			showProgress(R.string.str_loading_normal);
			new Thread(loadFunc).start();
		}
	}
}
