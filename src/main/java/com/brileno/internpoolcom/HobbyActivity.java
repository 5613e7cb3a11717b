/*
 * Loads a user's hobby tags and shows them as styled text views inside a flow layout. onCreate
 * reads an optional user_id extra and shows a progress dialog. If the network check passes it
 * starts loadFunc on a new thread, otherwise it sends message 4 to handler. fetchHobbies fills the
 * shared hobbies list and the resultStatus and resultMessage fields, and reports failures by
 * sending message 1 or 2 to handler. showHobbyTags turns each entry in hobbies into a view, so it
 * needs a filled list and, since it adds views, the UI thread.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HobbyActivity extends Activity implements OnClickListener {
	/* 全局变量 */
	ProgressDialog progressDialog = null;
	/**
	 * Raw list of HashMap entries keyed id, title and is_delete. fetchHobbies clears and refills
	 * it, and showHobbyTags casts each entry back to HashMap to read it.
	 */
	ArrayList hobbies = new ArrayList();
	Handler handler = new HobbyHandler(this);
	Context appContext;
	boolean needsReload = false;
	XCFlowLayout flowLayout = null;
	/**
	 * Set by fetchHobbies: "success" plus a localized text when the request succeeds, or the
	 * server's field and message values when its success flag is false.
	 */
	String resultStatus = "", resultMessage = "";
	private static final String USER_SESSION_ID = "USER_SESSION_ID";
	private PreferenceStore sessionStore;
	private String userId = "";
	private ApiClient apiClient = null;
	private DeviceInfo networkHelper = null;
	/**
	 * Started on a fresh thread from onCreate, and again from onResume whenever needsReload is
	 * true.
	 */
	private Runnable loadFunc = new HobbyLoader(this);

	/**
	 * 显示进度框
	 * 
	 * @param message
	 */
	private void showProgress(int message) {
		// Reuses the dialog from an earlier call, so repeated reloads show one dialog instead of
		// stacking new ones.
		if (progressDialog != null) {
			progressDialog.setMessage(getString(R.string.str_loading));
			progressDialog.show();
		} else {
			progressDialog = new ProgressDialog(this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage(getString(R.string.str_loading));
			progressDialog.setCanceledOnTouchOutside(false);
			// The back key can dismiss the dialog, but a touch outside it cannot.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	/**
	 * 获取数据
	 */
	final boolean fetchHobbies() {
		// Cleared first, so a failed request leaves an empty list rather than entries from a
		// previous load.
		hobbies.clear();
		// If no user_id extra was given, userId is empty and the path has an empty id segment
		// before the sid query.
		String targetUrl = "comapi/get_trainee_hobby_list/" + userId
				+ "?sid=sid-" + sessionStore.getValue(USER_SESSION_ID);
		try {
			HttpResponse response = apiClient.get(targetUrl);
			// A status other than 200, an empty body, a null top-level value or any exception all
			// end in message 1 and false. Exceptions include a missing JSON key or a top-level
			// value that is not an object and so fails the cast.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity(),
						"utf-8");
				if (!result.equals("")) {
					JSONObject jsonObj = (JSONObject) new JSONTokener(result)
							.nextValue();
					if (jsonObj == null || jsonObj.equals("")) {
						handler.sendEmptyMessage(1);
						return false;
					} else if (jsonObj.getBoolean("success") == true) {
						// A true success flag returns true without sending any handler message, so
						// the caller decides what happens next.
						JSONObject data = jsonObj.getJSONObject("data");
						if (data != null && !data.equals("")) {
							JSONArray itemList = data.getJSONArray("item_list");
							int length = itemList.length();
							for (int i = 0; i < length; i++) {
								JSONObject itemObj = itemList.getJSONObject(i);
								// Null array slots are skipped, so hobbies can end up shorter than
								// item_list.
								if (itemObj == null || itemObj.equals(""))
									continue;
								Map itemMap = new HashMap();
								itemMap.put("id", itemObj.getString("id"));
								itemMap.put("title", itemObj.getString("title"));
								// Entries fetched here are always marked "0", so showHobbyTags
								// gives them the normal tag background.
								itemMap.put("is_delete", "0");
								hobbies.add(itemMap);
							}
						}
						resultStatus = "success";
						resultMessage = getString(R.string.str_success);
						return true;
					} else {
						// When success is false, the server's field and message are kept for the
						// handler, which then receives message 2.
						resultStatus = jsonObj.getString("field");
						resultMessage = jsonObj.getString("message");
						handler.sendEmptyMessage(2);
						return false;
					}
				} else {
					handler.sendEmptyMessage(1);
					return false;
				}
			} else {
				handler.sendEmptyMessage(1);
				return false;
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(1);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 将兴趣标签添加到容器中
	 */
	static void showHobbyTags(HobbyActivity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins are dp values converted to pixels and truncated by the int cast. At density 2.0
		// the left margin is 36 px and the bottom margin 20 px; at 1.5 they are 27 and 15.
		params.leftMargin = (int) (18.0f * density);
		params.rightMargin = 0;
		params.topMargin = 0;
		params.bottomMargin = (int) (density * 10.0f);
		// Views are appended to whatever flowLayout already holds; nothing here removes earlier
		// tags.
		int size = activity.hobbies.size();
		for (int i = 0; i < size; i++) {
			TextView view = new TextView(activity);
			view.setText(((HashMap) activity.hobbies.get(i)).get("title")
					.toString());
			view.setTag(((HashMap) activity.hobbies.get(i)).get("id")
					.toString());
			view.setTextColor(Color.WHITE);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
			// 已删除的标签使用不同背景
			if (((HashMap) activity.hobbies.get(i)).get("is_delete").equals("1")) {
				view.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.bg_hobby_tag_delete));
			} else {
				view.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.bg_hobby_tag));
			}
			activity.flowLayout.addView(view, params);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		// Only the exit button is handled, and it closes the activity; clicks from any other view
		// are ignored.
		switch (view.getId()) {
		// 关闭
		case R.id.button_exit:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * activity被创建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hobby);
		// 获取全局上下文对象
		appContext = getApplicationContext();
		// 初始化推送
		PushAgent.getInstance(appContext).onAppStart();
		// 显示进度框
		showProgress(R.string.str_loading);
		// 初始化类
		apiClient = new ApiClient();
		networkHelper = new DeviceInfo();
		// 初始化类
		sessionStore = new PreferenceStore(getApplicationContext());
		// 设置面板按钮
		Button exitButton = (Button) findViewById(R.id.button_exit);
		exitButton.setOnClickListener(this);
		// 自定义容器
		flowLayout = (XCFlowLayout) this.findViewById(R.id.flowLayout);

		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("user_id")) {
			userId = getIntent().getStringExtra("user_id");
		}
		// 判断网络状况
		if (!DeviceInfo.isNetworkConnected(appContext)) {
			// When offline, no load thread is started and handler receives message 4 instead.
			handler.sendEmptyMessage(4);
		} else
			new Thread(loadFunc).start();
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
			// needsReload starts false, so the first resume after onCreate does not start a second
			// load.
			showProgress(R.string.str_loading);
			new Thread(loadFunc).start();
		}
	}

}
