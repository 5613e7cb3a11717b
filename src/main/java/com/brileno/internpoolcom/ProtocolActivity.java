/*
 * Shows a protocol text screen. On create it raises a modal loading dialog, binds the back button
 * and the text view, then runs loadTask on a new thread. The result returns through handler, and
 * both helpers are built with this activity. Pause and resume are reported to the Umeng analytics
 * agent.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import com.brileno.internpoolcom.util.ApiClient;

public class ProtocolActivity extends Activity implements View.OnClickListener {
	
	ProgressDialog progressDialog = null;
	
	Context context = null;
	
	/** 操作提示文字 */
	String statusText = "";
	String resultText = "";
	JSONObject jsonResult = null;
	
	TextView contentView;
	
	ApiClient apiClient = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		context = getApplicationContext();
		
		//推送消息接口，每次启动时使用
		PushAgent.getInstance(context).onAppStart();
		
		//Step 1.1 启动加载提示层
		if (progressDialog != null) {
			progressDialog.setMessage(getString(R.string.label_loading));
			progressDialog.show();
		} else {
			// The dialog is built on this activity rather than the application context, because a
			// dialog window needs an activity. setCancelable(true) lets the back key close the
			// dialog while the load thread keeps running.
			progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage(getString(R.string.label_loading));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
		
		//返回
		Button backButton = (Button)findViewById(R.id.bt_userbottom_bg);
		backButton.setOnClickListener(this);
		
		contentView = (TextView)findViewById(R.id.protocol_text);
		
		apiClient = new ApiClient();
		
		//加载协议内容
		new Thread(loadTask).start();
	}
	
	//任务：加载协议内容
	private Runnable loadTask = new ProtocolLoadTask(this);
	
	/** 数据加载完毕后更新显示 */
	Handler handler = new ProtocolHandler(this);
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_userbottom_bg:
			finish();
			break;
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// 页面暂停时用于Umeng统计
		MobclickAgent.onPause(context);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 页面恢复时用于Umeng统计
		MobclickAgent.onResume(context);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
