/*
 * Runs a two-step sign-up screen: step one takes a phone number and a verification code, and step
 * two takes a password and agreement to the protocol. Requesting a code disables its button,
 * starts a one-second countdown on a Timer and sends the request on a background thread through
 * sendCodeTask. The final submit shows a progress dialog and runs registerTask on another thread,
 * with results coming back through codeHandler and registerHandler, which are all built with this
 * activity. The back key needs two presses within one second to quit the whole app, unless the
 * screen was opened from "SwitchUsername".
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Timer;

public class RegActivity extends Activity implements View.OnClickListener {

	ProgressDialog progressDialog = null;
	RelativeLayout stepOneLayout = null;
	RelativeLayout stepTwoLayout = null;
	private Button nextButton = null;
	private Button registerButton = null;
	Button getCodeButton = null;
	private ImageView loginImage = null;
	
	private ImageView stepImageA = null; 
	private ImageView stepImageB = null;
	private CheckBox agreeCheckBox = null;
	
	Button clearPhoneButton;
	Button clearCodeButton;
	
	EditText phoneEdit = null;
	EditText codeEdit = null;
	EditText passwordEdit = null;
	
	ApiClient apiClient = null;
	
	/** 配置文件操作类 */
	PreferenceStore prefs = null;
	
	String phoneText = "";
	String codeText = "";
	
	/** 验证码60秒倒计时 */
	int countdownSeconds = 60;
	/** 计时器 */
	Timer countdownTimer = null;
	
	/** 调用当前Activity的Activity名 */
	private String previousActivity = "";
	
	private Context context;
	/**
	 * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
	 * the first press always only shows the hint.
	 */
	private long lastBackPressTime;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        
        //上下文
        context = getApplicationContext();
        //推送消息接口，每次启动时使用
        PushAgent.getInstance(context).onAppStart();
        
        stepOneLayout = (RelativeLayout)findViewById(R.id.reg_step_layout_one);
        stepTwoLayout = (RelativeLayout)findViewById(R.id.reg_step_layout_two);
        
        
        //获取验证码
        getCodeButton = (Button)findViewById(R.id.get_code);
        //下一步
        nextButton = (Button)findViewById(R.id.to_step_2);
        //完成注册
        registerButton = (Button)findViewById(R.id.reg_button);
        //LOGO图片
        loginImage = (ImageView)findViewById(R.id.wellcome_image);
        
        stepImageA = (ImageView)findViewById(R.id.step_image_1);
        stepImageB = (ImageView)findViewById(R.id.step_image_2);
        clearPhoneButton=(Button)findViewById(R.id.clear_phone_number_text);
        clearCodeButton=(Button)findViewById(R.id.clear_password_text);
        
        getCodeButton.setOnClickListener(this);
        
        nextButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginImage.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearCodeButton.setOnClickListener(this);
        
        stepImageA.setVisibility(View.VISIBLE);
        stepImageB.setVisibility(View.GONE);
        
        //阅读协议复选框
        agreeCheckBox = (CheckBox)findViewById(R.id.check_box);        
        
        //手机号
        phoneEdit = (EditText)findViewById(R.id.phone_number_text);
        //验证码
        codeEdit = (EditText)findViewById(R.id.reg_code_text);
        //设置密码
        passwordEdit = (EditText)findViewById(R.id.password_text);
        
        //添加监听输入框值变化事件
        phoneEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(codeWatcher);
        
        //阅读用户协议
        ((TextView)findViewById(R.id.protocol_text)).setOnClickListener(this);
        
        apiClient = new ApiClient();
        prefs = new PreferenceStore(getApplicationContext());
      	
      	//前一个页面跳转时传入的值
		if (getIntent().getExtras() != null) {
			//前一个页面的名称
			if (getIntent().getExtras().containsKey("preActivityName")) {
				// Kept so it can be passed on to the login screen and checked by the back-key
				// handling.
				previousActivity = getIntent().getStringExtra("preActivityName");
			}
		}
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//注销验证码时间触发器
		if (countdownTimer != null) {
			// Cancelling stops further countdown ticks once the screen is gone. Nulling the field
			// means a later code request builds a new Timer.
			countdownTimer.cancel();
			countdownTimer = null;
		}
		
		if (apiClient != null) {
			apiClient = null;
		}

		if (prefs != null) {
			prefs = null;
		}
		
	}
	
	//监听手机号输入框值变化
	private TextWatcher phoneWatcher = new PhoneTextWatcher(this);
	
	//监听密码输入框值变化
	private TextWatcher codeWatcher = new PasswordTextWatcher(this);
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//清空文本框按钮
		  case R.id.clear_phone_number_text:
			phoneEdit.setText(""); 
		  	break;
		  case R.id.clear_password_text:
			passwordEdit.setText("");
		  	break;
		  //获取验证码
		case R.id.get_code:
			    // Only checks that some text exists, so any non-empty phone string starts the
			    // countdown and the send thread.
			    if (phoneEdit.getText() != null && phoneEdit.getText().length() > 0) {
					getCodeButton.setSelected(true);
					getCodeButton.setEnabled(false);
					getCodeButton.setText(getString(R.string.get_code_text, countdownSeconds));
					//验证码定时器
					if (countdownTimer == null) {
						// An existing Timer is reused. schedule(task, 1000, 1000) waits one second
						// before the first tick, then repeats every second.
						countdownTimer = new Timer();
					}
					countdownTimer.schedule(new CountdownTask2(this), 1000, 1000);
					//加载发送验证码
					new Thread(sendCodeTask).start();
				}else{
					//显示提示框，并定位到输入焦点
					phoneEdit.setFocusable(true);
					phoneEdit.setFocusableInTouchMode(true);
					phoneEdit.requestFocus();
					//显示提示框
					Toast.makeText(this, getString(R.string.msg_no_phone_entered), Toast.LENGTH_SHORT).show();
				}
			
			break;
		//点击下一步按钮	
		case R.id.to_step_2:
			//手机号没有填写,显示提示框，并定位到输入焦点，不能往下走
			if (phoneEdit.getText() == null || phoneEdit.getText().length() <= 0) {
				
				phoneEdit.setFocusable(true);
				phoneEdit.setFocusableInTouchMode(true);
				phoneEdit.requestFocus();
				
				Toast.makeText(this, getString(R.string.msg_no_phone_entered), Toast.LENGTH_SHORT).show();
				
			} else { 
				//验证码没有填写,显示提示框，并定位到输入焦点，不能往下走
				if (codeEdit.getText() == null || codeEdit.getText().length() <= 0) {
					
					codeEdit.setFocusable(true);
					codeEdit.setFocusableInTouchMode(true);
					codeEdit.requestFocus();
					
					Toast.makeText(this, getString(R.string.msg_no_code_entered), Toast.LENGTH_SHORT).show();
				}else{
				//正确输入手机号和验证码后
					stepOneLayout.setVisibility(View.GONE);
					stepTwoLayout.setVisibility(View.VISIBLE);
				}
					
			}
			break;
		//点击完成注册：校正信息，	
		case R.id.reg_button:
			//checkbox没有选中，显示提示信息，不能往下走
			if(!agreeCheckBox.isChecked()) {
				Toast.makeText(this, getString(R.string.msg_no_agree_protocol), Toast.LENGTH_SHORT).show();
				//提示显示完则不再往下执行了
				return;
			}
			
			//手机号不能为空
			if (phoneEdit.getText() == null || phoneEdit.getText().length() <= 0) {
				
				phoneEdit.setFocusable(true);
				phoneEdit.setFocusableInTouchMode(true);
				phoneEdit.requestFocus();
				
				Toast.makeText(this, getString(R.string.msg_no_phone_entered), Toast.LENGTH_SHORT).show();
			//验证码不能为空
			} else if (codeEdit.getText() == null || codeEdit.getText().length() <= 0) {
				
				codeEdit.setFocusable(true);
				codeEdit.setFocusableInTouchMode(true);
				codeEdit.requestFocus();
				
				Toast.makeText(this, getString(R.string.msg_no_code_entered), Toast.LENGTH_SHORT).show();
			//密码框不能为空
			} else if (passwordEdit.getText() == null || passwordEdit.getText().length() <= 0) {
				
				passwordEdit.setFocusable(true);
				passwordEdit.setFocusableInTouchMode(true);
				passwordEdit.requestFocus();
				//显示设置密码提示
				Toast.makeText(this, getString(R.string.msg_no_password_entered), Toast.LENGTH_SHORT).show();
			}  else { 
				
				//启动加载提示层
				if (progressDialog != null) {
					// The dialog is created once and reused on later submits. It is built on this
					// activity because a dialog needs an activity window.
					progressDialog.setMessage(getString(R.string.msg_loading_regging));
					progressDialog.show();
				} else {
					progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
					progressDialog.setMessage(getString(R.string.msg_loading_regging));
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setCancelable(true);
					progressDialog.show();
				}
				
				//——启动注册线程
				new Thread(registerTask).start();
				
			}
			break;
		//点击进入登录页面
		case R.id.wellcome_image:
			Intent intent = new Intent(this, LoginActivity.class);
			//把前一个页面名称放在意图里，以便登陆页面传回时显示正确的页面
			intent.putExtra("preActivityName", previousActivity);
			startActivity(intent);
			// Finishing after starting the login screen removes this screen from the back stack,
			// so pressing back on login does not return here.
			finish();
			break;
		//查看用户协议
		case R.id.protocol_text:
			// The protocol screen opens on top without finishing this one, so pressing back
			// returns to the filled-in form.
			Intent intentToProtocol=new Intent(this,ProtocolActivity.class);
			startActivity(intentToProtocol);
			break;
			
		}
	}

	//--------------------加载发送验证码
	
	/** 任务：发送验证码 */
	private Runnable sendCodeTask = new SendCodeTask2(this);
	
	//--------------------完成注册
	
	/** 任务：完成注册 */
	private Runnable registerTask = new RegisterTask(this);
	
	Handler codeHandler = new RegCodeHandler(this);
	
    /**
     * 完成注册操作后所作的操作<br />
     * Step 3.0
     */
    Handler registerHandler = new RegHandler(this);
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Example: a press at 5000 ms after one at 3000 ms differs by 2000, so it only shows the
		// hint and stores 5000. A press at 5600 ms then differs by 600, so the job screen is
		// finished, Umeng is flushed and the process exits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Any previousActivity other than "SwitchUsername", including empty, takes the
			// double-press path. For "SwitchUsername" the key falls through to the default back
			// behaviour.
			if (previousActivity.equals("") || !previousActivity.equals("SwitchUsername")) {
				//双击返回两次退出程序
				long currentBackPressTime = System.currentTimeMillis();
				if (currentBackPressTime - lastBackPressTime > 1000) {
					//大于1秒不退出
					Toast.makeText(this, getString(R.string.msg_double_click_back), Toast.LENGTH_SHORT).show();
					lastBackPressTime = currentBackPressTime;
					// Returning true consumes the key, so the activity stays open.
					return true;
				} else {
					if (JobActivity.currentActivity != null) {
						JobActivity.currentActivity.finish();
					}
					//友盟统计，程序退出时上传数据
					MobclickAgent.onKillProcess(context);
					System.exit(0);
					return false;
				}
			}
		}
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
