/*
 * Login screen. It checks that username and password are not empty and that the network is up,
 * then shows a progress dialog and runs loginRunnable on a worker thread; the result is sent
 * through loginHandler. Registration and password-recovery links open their screens and close this
 * one. Text watchers follow each input field. Back press works as a double-press exit unless the
 * screen was opened from SwitchUsername.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class LoginActivity extends Activity implements View.OnClickListener {
    Context context;
    PreferenceStore sessionStore;
    /**
     * Created on the first login attempt and reused after that, with only its message reset.
     */
    ProgressDialog progressDialog = null;

    // 主要按钮
    private ImageView registerImage = null;
    private ImageView logoImage = null;
    private ImageView iconImage = null;
    // 登录按钮
    private Button loginButton = null;
    // 忘记密码
    private TextView forgetPasswordText = null;

    // 用户名输入控件
    EditText usernameInput = null;
    // 密码输入控件
    EditText passwordInput = null;

    // 用户名清空按钮
    Button clearUsernameButton;
    // 密码清空按钮
    Button clearPasswordButton;

    // HTTP请求处理类
    ApiClient httpHelper = null;
    /**
     * Checked before a login thread starts; offline gives a toast instead.
     */
    private DeviceInfo networkHelper = null;

    // 用户名输入框变量
    String username = "";
    // 密码输入框变量
    String password = "";
    // 前一页面名称
    String preActivityName = "";

    // 返回按钮计时变量
    private long lastBackPressTime;

    // 登录线程处理
    Handler loginHandler = new LoginHandler(this);

    // 登录线程运行类
    private Runnable loginRunnable = new LoginTask(this);

    // 用户名输入框监测函数类
    private TextWatcher usernameWatcher = new UsernameWatcher(this);

    // 密码输入框监测函数类
    private TextWatcher passwordWatcher = new PasswordWatcher(this);

    /**
     * Binds the views and listeners and reads preActivityName from the launching intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        context = getApplicationContext();
        // 友盟统计
        PushAgent.getInstance(context).onAppStart();
        // 组件绑定
        registerImage = (ImageView) findViewById(R.id.register_image);
        findViewById(R.id.back_text);
        loginButton = (Button) findViewById(R.id.login_button);
        forgetPasswordText = (TextView) findViewById(R.id.forget_password_text);
        logoImage = (ImageView) findViewById(R.id.login_logo);
        iconImage = (ImageView) findViewById(R.id.login_icon);
        clearUsernameButton = (Button) findViewById(R.id.clear_username_btn);
        clearPasswordButton = (Button) findViewById(R.id.clear_password_btn);

        // 修改事件绑定
        registerImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        // 用户名密码清空按钮事件绑定
        clearUsernameButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);

        // Logo控制点文字复位
        logoImage.setVisibility(View.GONE);

        // The small icon is shown while the logo image stays hidden.
        iconImage.setVisibility(View.VISIBLE);


        // 用户名输入框
        usernameInput = (EditText) findViewById(R.id.log_email);
        // 密码输入框
        passwordInput = (EditText) findViewById(R.id.log_password);

        // 用户名输入框修改事件监听
        usernameInput.addTextChangedListener(usernameWatcher);
        // 密码输入框修改事件监听
        passwordInput.addTextChangedListener(passwordWatcher);

        // HTTP处理类实例化
        httpHelper = new ApiClient();
        // The HTTP helper and network checker are created here, before any click can start a
        // login.
        networkHelper = new DeviceInfo();

        // The preference store is also built from the application context.
        sessionStore = new PreferenceStore(context);

        // 获取来源页面名称值
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("preActivityName")) {
            // Read only when the extra is present; otherwise the empty default makes Back exit the
            // app.
            preActivityName = getIntent().getStringExtra("preActivityName");
        }
    }

    /**
     * Drops references to the helpers and store after the superclass teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 资源回收
        if (httpHelper != null) {
            httpHelper = null;
        }
        if (networkHelper != null) {
            networkHelper = null;
        }
        if (sessionStore != null) {
            sessionStore = null;
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_image:
                // 转向注册页面
                Intent intent = new Intent(LoginActivity.this, RegActivity.class);
                // Passes the source page name on to registration before this screen closes.
                intent.putExtra("preActivityName", preActivityName);

                startActivity(intent);
                // This login screen is finished, so going back from registration does not return
                // here.
                this.finish();
                break;
            case R.id.forget_password_text:
                // 忘记密码
                startActivity(new Intent(LoginActivity.this, GetPassActivity.class));
                this.finish();
                break;
            case R.id.login_button:
                // 登录
                // 数据校验
                if (usernameInput.getText() == null
                        || usernameInput.getText().length() <= 0) {
                    // 获得焦点
                    usernameInput.setFocusable(true);
                    // Focus moves to the empty field before the toast, and the login is not
                    // started.
                    usernameInput.setFocusableInTouchMode(true);
                    usernameInput.requestFocus();
                    // 提示用户帐户不能为空
                    Toast.makeText(LoginActivity.this, getString(R.string.username_empty), Toast.LENGTH_SHORT).show();
                    // Returns so the password check and login thread are skipped.
                    return;
                } else if (passwordInput.getText() == null
                        || passwordInput.getText().length() <= 0) {
                    // 获得焦点
                    passwordInput.setFocusable(true);
                    passwordInput.setFocusableInTouchMode(true);
                    passwordInput.requestFocus();
                    // 提示用户密码不能为空
                    Toast.makeText(LoginActivity.this, getString(R.string.password_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // 判断网络是否可用
                if (!networkHelper.isNetworkConnected(context)) {
                    // Offline: a toast is shown and no dialog or thread is started.
                    Toast.makeText(LoginActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // 弹出载入框
                    if (progressDialog != null) {
                        // A dialog from an earlier attempt is shown again.
                        progressDialog.setMessage(getString(R.string
                                .login_progress_message));
                        progressDialog.show();
                    } else {
                        progressDialog = new ProgressDialog(LoginActivity.this,
                                ProgressDialog.THEME_HOLO_LIGHT);

                        progressDialog.setMessage(getString(R.string
                                .login_progress_message));
                        // Touches outside the dialog are ignored, but the Back key can still
                        // cancel it; cancelling does not stop the login thread.
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(true);

                        progressDialog.show();
                    }
                    // 开启发送登录认证线程
                    Thread loginThread = new Thread(loginRunnable);
                    // Runs the login request on its own thread; the reply is handled through
                    // loginHandler.
                    loginThread.start();
                }
                break;
            // 用户名清理输入内容按钮
            case R.id.clear_username_btn:
                // Clears the username field, which the username watcher also sees.
                usernameInput.setText("");
                break;
            // 密码清理输入内容按钮
            case R.id.clear_password_btn:
                passwordInput.setText("");
                break;
            default:
                break;
        }
    }

    // 返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理返回键按事件
        boolean ret;
        // 若不是从切换用户页面跳转进入，则直接关闭程序
        if (keyCode == KeyEvent.KEYCODE_BACK
                && (preActivityName.equals("") || !preActivityName
                .equals("SwitchUsername"))) {
            // A first Back press, or one more than 1000 ms after the last, shows a prompt and
            // records the time. A second press within 1000 ms exits: presses at 5000 and 5600
            // exit, but 5000 then 6200 prompts again. Any preActivityName other than
            // "SwitchUsername" gets this behavior.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 1000) {
                Toast.makeText(LoginActivity.this, getString(R.string.backpress_prompt),
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
                ret = true;
            } else {
                // Closes the screen held in JobActivity.currentActivity before the process ends.
                if (JobActivity.currentActivity != null) {
                    // 关闭首页
                    JobActivity.currentActivity.finish();
                }

                // 杀死该应用进程
                // 友盟统计
                MobclickAgent.onKillProcess(context);
                // Ends the whole process after analytics is told, so no further lifecycle
                // callbacks run.
                System.exit(0);
                ret = false;
            }
        } else {
            // Back from SwitchUsername, and every other key, gets the default handling.
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    // 生命周期
    @Override
    public void onResume() {
        // Resume and pause are both reported to analytics.
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(context);
    }

    // 生命周期
    @Override
    public void onPause() {
        // Pairs with the onResume call to close the analytics session.
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(context);
    }
}
