/*
 * Shows a list of activities for the user named by the "user_id" extra, behind a loading layout
 * with a round progress bar. onCreate clears the adapter data, resets progress and loadState, and
 * hides the list. It then starts loadTask on a worker thread, and starts pushCheckTask only when
 * the network is up. loadActivityList fetches the list and parses it into activityList, sending
 * failures as numbered messages to messageHandler. onResume restarts loading when needReload is
 * set and progress is below 100.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SchoolActivityActivity extends Activity implements View.OnClickListener {

	ListView listView;
	private View footerView;
	private View headerView;
	SimpleAdapter adapter;
	RoundProgressBar progressBar;
	RelativeLayout loadingLayout;
	
	Context context;
	private PreferenceStore prefs;
	
	boolean needReload = false;
	
	/** 适配器所需数据 */
	ArrayList adapterData = new ArrayList();
	
	ArrayList activityList = new ArrayList();
	
	/** 已完成进度 */
	int progress = 0;
	/** 加载状态 */
	int loadState = 3;
	
	/** API帮助类 */
	private ApiClient apiClient = null;
	/** PUSH操作帮助类 */
	private DeviceInfo networkHelper = null;
	
	/** 操作结果 */
	String resultField = "";
	String resultMessage = "";
	
	private String userId = "";
	
	@Override
   	public void onCreate(Bundle savedInstanceState) {
   		super.onCreate(savedInstanceState);
   		setContentView(R.layout.activity_school);
   		context = getApplicationContext();
   		//推送消息接口，每次启动时使用
		PushAgent.getInstance(context).onAppStart();
   		apiClient = new ApiClient();
   		networkHelper = new DeviceInfo();
        prefs = new PreferenceStore(getApplicationContext());
   		//返回
   		Button backButton = (Button)findViewById(R.id.bt_userbottom_bg);
   		backButton.setOnClickListener(this);
   		// ----------------------- 加载框 ---------------------------
   		progressBar = (RoundProgressBar)findViewById(R.id.textViewLoading);
   		loadingLayout = (RelativeLayout)findViewById(R.id.layoutLoading);
   		//-----------------------------------------------------------
   		listView = (ListView)findViewById(R.id.listViewSchool);
   		// -----------------------启用ListHeaderView--------------------
   		headerView = getLayoutInflater().inflate(R.layout.info_item_list_header, null);
   		// ----------------------启用ListFooterView---------------------
   		footerView = getLayoutInflater().inflate(R.layout.school_activity_list_footer, null);
   		/** 把HeaderView和FooterView加入ListView */
   		listView.addHeaderView(headerView);
   		// Header and footer are added before setAdapter, because older ListView versions reject
   		// addHeaderView after an adapter is set.
   		listView.addFooterView(footerView);
   		
 		//前一个页面跳转时传入的值
 		if (getIntent().getExtras() != null) {
 			//前一个页面传入的用户ID
 			if (getIntent().getExtras().containsKey("user_id")) {
 				userId = getIntent().getStringExtra("user_id");
 			}
 		}
   		
   		adapterData.clear();
   		progress = 0;
   		loadState = 3;
   		loadingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.INVISIBLE);
   		// Each row maps the keys title, content and activity_time to the three text views of the
   		// item layout.
   		adapter = new ActivityAdapter(context,
   				adapterData,
   				R.layout.school_activity_list_item,
   				new String[] {"title","content","activity_time"},
   				new int[] {R.id.textViewNTSTitle,R.id.textViewActivityContent,R.id.textViewActivityTime},this);
   		listView.setAdapter(adapter);
   		
   		// With no network the list load still starts; only the push check is skipped, and message
   		// 4 is sent.
   		if (!networkHelper.isNetworkConnected(context)) {
			messageHandler.sendEmptyMessage(4);
		} else {
			//检测PUSH配置
			new Thread(pushCheckTask).start();
		}
   		new Thread(loadTask).start();
	}
	
	//返回
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_userbottom_bg:
			finish();
		}
		
	}
	
	//任务：加载所有的数据
	private Runnable loadTask = new SchoolLoadTask(this);
	//与UI线程交互
	Handler loadHandler = new SchoolHandler(this);
	
	/** 通过API取得活动列表，成功时返回true */
	final boolean loadActivityList()
	{   
		// The list is cleared first, so any failure below leaves it empty instead of holding a
		// previous load.
		this.activityList.clear();
		
		// The session id is the stored "USER_SESSION_ID" value, sent with a "sid-" prefix.
		String urlString = "comapi/get_t_s_activity_list/"+userId + "?sid=sid-" + prefs.getValue("USER_SESSION_ID");
		
		try {
			HttpResponse hr = apiClient.get(urlString);
			
			int statusCode = hr.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				String jsonstring = EntityUtils.toString(hr.getEntity(), "utf-8");
				if (jsonstring.equals("")) {
					messageHandler.sendEmptyMessage(1);
					return false;
				}
				
				JSONTokener jsonParser = new JSONTokener(jsonstring);
				
				// A body that parses to something other than an object fails this cast, and the
				// catch turns that into message 1.
				JSONObject jsonObject = (JSONObject)jsonParser.nextValue();
				
				if (jsonObject == null || jsonObject.equals("")) {
					messageHandler.sendEmptyMessage(1);
					return false;
				}
				
				// Message 1 covers transport and parse problems: a non-200 status, an empty body,
				// or any exception, including a missing "data" or "item_list" key. Message 2
				// carries the server's own field and message when success is false.
				if (jsonObject.getBoolean("success")) {
					
					HashMap item = null;
					JSONObject jo = jsonObject.getJSONObject("data");
					if (jo != null && !jo.equals("")) {
						JSONArray ja = jo.getJSONArray("item_list");
						int length=ja.length();
						for (int i = 0; i < length; i++){
							JSONObject jt = ja.getJSONObject(i);
							if (jt != null && !jt.equals("")){
	
			    			    item = new HashMap();
		    			        item.put("id", jt.getString("id"));
			    		        item.put("title", jt.getString("title"));
			    		        item.put("activity_time", jt.getString("activity_time"));
			    		        item.put("content", jt.getString("content"));
			    		        // Every item starts with is_edit and is_open both set to "0".
			    		        item.put("is_edit", "0");//默认状态为不可编辑
			    		        item.put("is_open", "0");
			    				
			    		        activityList.add(item);
							}	
						}
					}
					
					resultField = "success";
					resultMessage = this.getString(R.string.msg_load_finish);
					return true;
					
				} else {
					resultField = jsonObject.getString("field");
					resultMessage = jsonObject.getString("message");
					messageHandler.sendEmptyMessage(2);
					return false;
				}
				
			} else {
				messageHandler.sendEmptyMessage(1);
				return false;
				
			}
		} catch (Exception e) {
			messageHandler.sendEmptyMessage(1);
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 加载提示层显示的文字进行设定<br />
	 * Step 3.0
	 */
	Handler messageHandler = new SchoolMessageHandler(this);
	
	// ----------------------事件处理-----------------
 	/** PUSH事件初始化 */
 	private Runnable pushCheckTask = new PushCheckTask(this);
   	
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
   		// Reloading happens only when a previous load left progress under 100 and needReload has
   		// been set.
   		if (progress < 100 && needReload) {
   			//进度未完成且需要重新加载时重新加载数据
   			if (!networkHelper.isNetworkConnected(context)) {
   				messageHandler.sendEmptyMessage(4);
   			} else {
   				//检测PUSH配置
   				new Thread(pushCheckTask).start();
   			}
   			
   	   		new Thread(loadTask).start();
		}  	
	}
}
