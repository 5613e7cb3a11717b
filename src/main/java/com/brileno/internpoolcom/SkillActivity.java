/*
 * Shows a user's skills in a list and their skill tags in a flow layout, fetching both from the
 * server on background threads. onCreate reads an optional "user_id" extra, binds displayItems to
 * a SkillAdapter and, when a network is present, starts loadSkillsTask and loadTagsTask on new
 * threads; offline it only sends code 4 to loadHandler. loadSkills and loadTags rebuild skillItems
 * and tagItems, set status and message, and post code 1 or 2 to a handler when a request fails.
 * showTags turns tagItems into styled TextViews inside flowLayout, so it adds views and belongs on
 * the UI thread. onResume repeats both loads only while needRefresh is true.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SkillActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	// 上下文对象
	Context context;

	// sp数据存取对象
	private PreferenceStore preferenceStore;

	// 标识是否需要刷新
	boolean needRefresh = false;

	// 加载框
	ProgressDialog progressDialog = null;

	// 显示的列表
	ArrayList displayItems = new ArrayList(); // map结构，id title grade
												// is_select is_edit
	// tag list
	ListView listView;
	/**
	 * Rebuilt by loadSkills: each entry is a map with id, title, grade_name, path_thumb, and
	 * is_select and is_edit both starting as "0".
	 */
	ArrayList skillItems = new ArrayList();
	SimpleAdapter adapter;
	XCFlowLayout flowLayout;
	/**
	 * Rebuilt by loadTags with id, title and is_delete "0"; showTags reads is_delete to choose
	 * each tag's background.
	 */
	ArrayList tagItems = new ArrayList();

	// 网络请求对象
	private ApiClient apiClient = null;
	/**
	 * Only created here; the connection checks below use the static isNetworkConnected instead.
	 */
	private DeviceInfo networkHelper = null;

	// 状态和消息
	String status = "";
	/**
	 * Both load methods set these before returning: "success" plus the success string, or the
	 * server's "field" and "message" when the reply reports failure.
	 */
	String message = "";

	/**
	 * Stays empty unless the "user_id" extra is present; it becomes the last path segment of both
	 * request URLs.
	 */
	private String userId = "";

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it just closes the screen; any other view is
		// ignored.
		switch (v.getId()) {
		case R.id.back_button: {
			finish();
			break;
		}
		default:
			break;
		}
	}

	// 错误处理
	Handler errorHandler = new SkillHandler(this);

	// 异步加载任务标签
	private Runnable loadTagsTask = new SkillLoadTagsTask(this);

	// 异步失败处理
	Handler loadHandler = new SkillErrorHandler(this);

	// 异步加载技能任务
	private Runnable loadSkillsTask = new SkillLoadSkillsTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skill);
		// The application context serves analytics, push and preferences, while the progress
		// dialog is built with the activity because a dialog needs an activity window.
		context = getApplicationContext();

		PushAgent.getInstance(context).onAppStart();

		// Shown before any request starts so it covers the screen while both loads run.
		this.showProgressDialog(R.string.loading);

		// 创建网络请求对象
		apiClient = new ApiClient();
		this.networkHelper = new DeviceInfo();

		preferenceStore = new PreferenceStore(getApplicationContext());

		// 找到控件
		listView = (ListView) findViewById(R.id.list_view);
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		flowLayout = (XCFlowLayout) findViewById(R.id.flow_layout);

		// Extras are checked first so a launch without extras leaves userId empty instead of
		// failing.
		if ((this.getIntent().getExtras() != null && this.getIntent()
				.getExtras().containsKey("user_id"))) {
			this.userId = this.getIntent().getStringExtra("user_id");
		}

		// 显示数据
		displayItems.clear();
		// The adapter binds each map's "title" and "grade_name" values in displayItems to the
		// title and skill_grade views, and gets this activity as its listener.
		adapter = new SkillAdapter(context, displayItems, R.layout.skill_item,
				new String[] { "title", "grade_name" }, new int[] {
						R.id.title, R.id.skill_grade }, this);
		listView.setAdapter(adapter);

		// 网络检测
		if (!DeviceInfo.isNetworkConnected(context)) {
			// Offline, neither load thread starts; code 4 is the only signal sent.
			loadHandler.sendEmptyMessage(4);
		} else {
			// 开启线程请求加载数据
			new Thread(loadSkillsTask).start();

			// 开启线程请求加载标签
			new Thread(loadTagsTask).start();
		}

	}

	/**
	 * Reuses one dialog across calls and only swaps its text; it can be dismissed with the back
	 * key but not by touching outside it.
	 */
	private void showProgressDialog(int stringId) {
		if (progressDialog != null) {
			progressDialog.setMessage(getString(stringId));
			progressDialog.show();
		} else {
			progressDialog = new ProgressDialog(this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage(getString(stringId));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	// 加载标签
	final boolean loadTags() {
		// Cleared first so a repeated load replaces the tags instead of appending to them.
		tagItems.clear();
		// The session id from preferences is sent with a "sid-" prefix; with userId "42" and
		// session "abc" the path is "comapi/get_trainee_skill_2_list/42?sid=sid-abc".
		String url = "comapi/get_trainee_skill_2_list/" + this.userId + "?sid=sid-" + preferenceStore.getString("USER_SESSION_ID");
		try {
			HttpResponse response = apiClient.get(url);
			// Any status other than 200, an empty body or a null object all report code 1.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String resString = EntityUtils.toString(response.getEntity(),
						"utf-8");
				if (!resString.equals("")) {
					JSONTokener jsonParser = new JSONTokener(resString);
					// The cast assumes the body's top-level value is a JSON object; anything else
					// throws and ends in the catch as code 1.
					JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
					// 检测接口是否有错误
					if (jsonObject != null && !jsonObject.equals("")) {
						// When "success" is false, the server's field and message are kept and
						// code 2 goes to errorHandler; loadSkills reports the same cases through
						// loadHandler.
						if (jsonObject.getBoolean("success")) {
							JSONObject data = jsonObject.getJSONObject("data");
							if (data != null && !data.equals("")) {
								JSONArray itemList = data
										.getJSONArray("item_list");
								int len = itemList.length();
								JSONObject item;
								for (int i = 0; i < len; i++) {
									item = itemList.getJSONObject(i);
									if (item != null && !item.equals("")) {
										HashMap subItem = new HashMap();
										subItem.put("id", item.getString("id"));
										subItem.put("title",
												item.getString("title"));
										// Every loaded tag starts unmarked, so showTags gives it
										// the normal background.
										subItem.put("is_delete", "0");
										tagItems.add(subItem);
									}
								}
							}
							// Success is reported even when item_list is empty and tagItems stays
							// empty.
							status = "success";
							message = getString(R.string.sucess);
							return true;
						} else {
							// 错误处理
							status = jsonObject.getString("field");
							message = jsonObject.getString("message");
							errorHandler
									.sendEmptyMessage(2);
							return false;
						}
					} else {
						errorHandler.sendEmptyMessage(1);
						return false;
					}
				} else {
					errorHandler.sendEmptyMessage(1);
					return false;
				}
			} else {
				errorHandler.sendEmptyMessage(1);
				return false;
			}
		} catch (Exception e) {
			// Network errors, missing JSON keys and failed casts all land here and all map to code
			// 1.
			errorHandler.sendEmptyMessage(1);
			e.printStackTrace();
			return false;
		}
	}

	// 加载技能列表
	final boolean loadSkills() {
		// Same request and parse steps as loadTags, but a different endpoint, more fields per
		// item, and failures reported through loadHandler.
		skillItems.clear();
		String url = "comapi/get_trainee_skill_list/" + this.userId + "?sid=sid-" + preferenceStore.getString("USER_SESSION_ID");
		try {
			HttpResponse response = apiClient.get(url);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String resString = EntityUtils.toString(response.getEntity(),
						"utf-8");
				if (!resString.equals("")) {
					JSONTokener jsonParser = new JSONTokener(resString);
					JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
					// 检测接口是否有错误
					if (jsonObject != null && !jsonObject.equals("")) {
						if (jsonObject.getBoolean("success")) {
							JSONObject data = jsonObject.getJSONObject("data");
							if (data != null && !data.equals("")) {
								JSONArray itemList = data
										.getJSONArray("item_list");
								int len = itemList.length();
								JSONObject item;
								for (int i = 0; i < len; i++) {
									item = itemList.getJSONObject(i);
									if (item != null && !item.equals("")) {
										HashMap subItem = new HashMap();
										subItem.put("id", item.getString("id"));
										subItem.put("title",
												item.getString("title"));
										subItem.put("grade_name",
												item.getString("grade_name"));
										subItem.put("path_thumb",
												item.getString("path_thumb"));
										// Each skill starts unselected and out of edit mode.
										subItem.put("is_select", "0");
										subItem.put("is_edit", "0");
										skillItems.add(subItem);
									}
								}
							}
							status = "success";
							message = getString(R.string.sucess);
							return true;
						} else {
							// 错误处理
							status = jsonObject.getString("field");
							message = jsonObject.getString("message");
							// A rejected reply posts code 2 to loadHandler after status and
							// message are copied from it.
							loadHandler
									.sendEmptyMessage(2);
							return false;
						}
					} else {
						loadHandler.sendEmptyMessage(1);
						return false;
					}
				} else {
					loadHandler.sendEmptyMessage(1);
					return false;
				}
			} else {
				loadHandler.sendEmptyMessage(1);
				return false;
			}
		} catch (Exception e) {
			loadHandler.sendEmptyMessage(1);
			e.printStackTrace();
			return false;
		}
	}

	// 把标签添加到流式布局中
	static void showTags(SkillActivity activity) {
		// Margins are given in dp and converted with the screen density; on a density 2.0 screen
		// leftMargin is 36 px and bottomMargin 20 px.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;
		// One params object is shared by every tag view added in the loop.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (18.0F * density);
		params.rightMargin = 0;
		params.topMargin = 0;
		params.bottomMargin = (int) (density * 10.0F);
		int len = activity.tagItems.size();
		HashMap item;
		for (int i = 0; i < len; i++) {
			item = (HashMap) activity.tagItems.get(i);
			TextView view = new TextView(activity);
			view.setText(item.get("title").toString());
			view.setTag(item.get("id").toString());
			view.setTextColor(Color.WHITE);
			// Text size is in sp, so it follows the user's font scale.
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
			// "1" selects the delete-style background; tags built by loadTags always carry "0".
			if (item.get("is_delete").equals("1")) {
				view.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.tag_delete_bg));
			} else {
				view.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.tag_bg));
			}
			activity.flowLayout.addView(view, params);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	// Activity中定义onCheckedChangeListener
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	// 暂停时执行的方法
	@Override
	public void onPause() {
		super.onPause();
		// The analytics pause and resume calls are paired so each visit to this screen is timed as
		// a session.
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

		// needRefresh starts false, so this reload runs only once something sets it.
		if (needRefresh) {
			this.showProgressDialog(R.string.loading);

			// 网络检测
			if (!DeviceInfo.isNetworkConnected(context)) {
				loadHandler.sendEmptyMessage(4);
			} else {
				// 开启线程请求加载数据
				new Thread(loadSkillsTask).start();

				// 开启线程请求加载标签
				new Thread(loadTagsTask).start();
			}
		}
	}
}
