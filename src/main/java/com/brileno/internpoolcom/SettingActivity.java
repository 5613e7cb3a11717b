/*
 * Settings screen that routes taps to the change-password, protocol and rebind-phone screens and
 * shows the app version. It also holds a push on/off toggle whose starting state comes from the
 * stored GLOBAL_PUSH value. Logging out first asks for confirmation in a dialog. logoutTask and
 * handler are built with this activity.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class SettingActivity extends Activity implements View.OnClickListener {

	Context context = null;
	
	/** 配置文件操作类 */
	PreferenceStore prefs;
	
	/** 操作提示文字 */
	String tempText = "";
	String tempValue = "";
	
	private TextView versionText;
	
	ApiClient apiClient = null;
	/** PUSH操作帮助类 */
	private DeviceInfo deviceInfo = null;
	
	/**
	 * As field initializers, handler and logoutTask exist before onCreate runs.
	 */
	Handler handler = new SettingHandler(this);
	
	/** 退出登录操作线程 */
	Runnable logoutTask = new LogoutTask(this);
	
	private Button backButton;
	private ToggleButton pushToggle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = getApplicationContext();
		//推送消息接口，每次启动时使用
		PushAgent.getInstance(context).onAppStart();
		
		//返回
		backButton = (Button)findViewById(R.id.bt_userbottom_bg);
        backButton.setOnClickListener(this);
        
        //更改密码
     	((RelativeLayout)findViewById(R.id.user_setting_repass_layout)).setOnClickListener(this);
     	
     	//白天黑夜模式
     	((RelativeLayout)findViewById(R.id.user_setting_lights_layout)).setOnClickListener(this);
     	
     	//协议
     	((RelativeLayout)findViewById(R.id.user_setting_protocol_layout)).setOnClickListener(this);
        
     	//退出登录
     	((RelativeLayout)findViewById(R.id.logout_layout)).setOnClickListener(this);
     	//更改绑定手机号码
     	((RelativeLayout)findViewById(R.id.user_setting_bind_phone_layout)).setOnClickListener(this);
     	//推送开关
     	pushToggle = (ToggleButton)findViewById(R.id.user_setting_push_toggle_button);
     	// The listener is attached before setChecked below, so it is invoked whenever that call
     	// changes the toggle's current state.
     	pushToggle.setOnCheckedChangeListener(new PushToggleListener(this));
     	
     	versionText = (TextView)findViewById(R.id.user_setting_version_textview);
     	
        apiClient = new ApiClient();
        
        //PUSH助手
        deviceInfo =new  DeviceInfo();
        
        // 配置设定 
        prefs = new PreferenceStore(getApplicationContext());
        
        // Only an existing GLOBAL_PUSH equal to "0" turns the toggle off. A missing key or any
        // other value leaves push on.
        if (prefs.contains("GLOBAL_PUSH") && prefs.getValue("GLOBAL_PUSH").equals("0")) {    	
        	pushToggle.setChecked(false);
        } else {
			//没有此key或GLOBAL_PUSH不为0则为开启状态 
        	pushToggle.setChecked(true);
        }
        
        // Label is the app name, a space, then the app's version name.
        versionText.setText(getString(R.string.app_name) + " " + deviceInfo.getVersionName(context));
        
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//返回
		case R.id.bt_userbottom_bg:
			finish();
			break;
		//更改密码
		case R.id.user_setting_repass_layout:	
			// These screens open on top without finishing settings, so pressing back returns here.
			startActivity(new Intent(this, ChangePassActivity.class));
			break;
				//协议
		case R.id.user_setting_protocol_layout:	
			Intent intent=new Intent(this,ProtocolActivity.class);
			startActivity(intent);
			break;
		//退出登录　	
		case R.id.logout_layout:
			(new AlertDialog.Builder(this))
		    .setTitle(getString(R.string.label_tips))
		    .setMessage("您确定要退出登录？")
		    .setPositiveButton(R.string.btn_ok, new LogoutConfirmListener(this))
		    .setNegativeButton(R.string.btn_cancel, new LogoutCancelListener(this))
		    .show();
			break;
			//更改绑定手机号码
		case R.id.user_setting_bind_phone_layout:	
			startActivity(new Intent(this, BindNewMobileActivity.class));
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	 // ——————————————————————友盟统计API------------------------------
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
	
}
