/*
 * Shows a user's evaluation list. onCreate binds a ListView (with header and footer views) through
 * EvaluateAdapter to items and shows the loading layout. It then starts loadRunnable on a new
 * thread when the network is up, or posts code 4 to messageHandler when it is not, and always
 * starts fetchRunnable. loadEvaluations requests the evaluation list for the user_id extra and
 * turns each entry into a row map in loadedItems, posting failures to messageHandler. Taps on a
 * row's detail or close view flip its is_open flag and redraw the list. onResume repeats the
 * start-up load only while needsReload is true and itemCount is under 100.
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

public class EvaluateActivity extends Activity implements View.OnClickListener {

	Context context;
	private PreferenceStore session;
	boolean needsReload = false;
	
	/**
	 * Rows the adapter displays; each is a HashMap keyed as in loadEvaluations, such as id,
	 * company_name, display and is_open.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Scratch list that loadEvaluations clears and refills on each call; it is not the list bound
	 * to the adapter.
	 */
	ArrayList loadedItems = new ArrayList();
	
	int itemCount = 0;
	int maxAttempts = 3;
	ListView listView;
	private View headerView;
	private View footerView;
	SimpleAdapter adapter;
	RelativeLayout loadingLayout;
	RoundProgressBar progressBar;
	private ApiClient apiClient = null;
	private DeviceInfo networkChecker = null;
	String status = "";
	String message = "";
	
	private String userId = "";
	
	/**
	 * Receives the status codes this class posts: 1 for a failed request or unparseable reply, 2
	 * for a server-side refusal with status and message filled in, 4 for no network.
	 */
	Handler messageHandler = new EvaluateHandler(this);

	private Runnable loadRunnable = new EvaluateLoader(this);
	
	Handler loadHandler = new EvaluateErrorHandler(this);
	
	private Runnable fetchRunnable = new EvaluateFetcher(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_evaluate);

		context = getApplicationContext();
		
		PushAgent mPushAgent = PushAgent.getInstance(context);

		mPushAgent.onAppStart();
		
		apiClient = new ApiClient();
		networkChecker = new DeviceInfo();
		session = new PreferenceStore(getApplicationContext());
		
		Button backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		
		progressBar = (RoundProgressBar) findViewById(R.id.round_progress_bar);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_reminder);
		listView = (ListView) findViewById(R.id.listview);

		headerView = getLayoutInflater().inflate(R.layout.list_headview, null);
		footerView = getLayoutInflater().inflate(R.layout.list_footview3, null);
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		
		loadingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.INVISIBLE);
		
		// The from and to arrays pair by position: each row's company_name goes to
		// R.id.company_name, display (a drawable id) to R.id.display_img, and so on; the activity
		// itself is passed in as the click listener.
		adapter = new EvaluateAdapter(context, 
        		items, 
        		R.layout.evaluate_item, 
        		new String[] { "company_name", 
        			"job_name",
        			"display",
        			"content",
        			"time_start_end" }, 
        		new int[] { R.id.company_name, 
        			R.id.job_name,
        			R.id.display_img,
        			R.id.content,
        			R.id.time_start_end },
        		this
        );

		listView.setAdapter(adapter);
		
		// userId stays empty when the extra is absent, and the request path then has an empty
		// segment before the query string.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("user_id")) {
				userId = getIntent().getStringExtra("user_id");
			}
		}
		
		// With no network only the code-4 message is posted, but fetchRunnable below still starts
		// either way.
		if (!networkChecker.isNetworkConnected(context)) {
			messageHandler.sendEmptyMessage(4);
		} else {
			new Thread(loadRunnable).start();
		}
		
		new Thread(fetchRunnable).start();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns true only when the reply is HTTP 200, non-empty, parses as a JSON object and has
	 * success true; every other path posts a message and returns false.
	 */
	final boolean loadEvaluations() {

		loadedItems.clear();
		
		// The session id is read from PreferenceStore under USER_SESSION_ID and sent as the sid
		// query parameter with a sid- prefix.
		String url = "comapi/get_user_evaluate_list/" + userId + "?sid=sid-" + session.getValue("USER_SESSION_ID");
		
		try {
			HttpResponse response = apiClient.get(url);
			
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity(), "utf-8");
				
				if (!result.equals("")) {
					JSONTokener jsonTokener = new JSONTokener(result);
					
					// A reply whose top-level value is not an object throws ClassCastException
					// here, which the catch below reports as code 1.
					JSONObject responseObj = (JSONObject) jsonTokener.nextValue();
					
					if ((responseObj != null) && !responseObj.equals("")) {
						
						if (responseObj.getBoolean("success") == true) {
							JSONObject dataObj = responseObj.getJSONObject("data");
							
							if ((dataObj != null) && !dataObj.equals("")) {
								
								JSONArray listObj = dataObj.getJSONArray("item_list");

								int listCount = listObj.length();

								// Fields are read with getString and getInt, so one entry missing
								// a key throws and aborts the whole load; rows added before it
								// stay in loadedItems.
								for (int i = 0; i < listCount; i++) {
									JSONObject item = listObj.getJSONObject(i);

									if ((item != null) && !item.equals("")) {
										HashMap tempItem = new HashMap();
										
										tempItem.put("id", item.getString("id"));
										tempItem.put("company_name", item.getString("company_name"));
										tempItem.put("job_name", item.getString("job_name"));
										tempItem.put("start_time", item.getString("offer_time"));
										tempItem.put("end_time", item.getString("leave_time"));
										// Combined label is offer_time, the separator 至, then
										// leave_time, giving text such as A 至 B.
										tempItem.put("time_start_end", item.getString("offer_time") + " 至 " + item.getString("leave_time"));
										
										// Only auth_com equal to 1 picks the commented icon; 0 or
										// any other value shows the plain comment icon.
										if (item.getInt("auth_com") == 1) {
											tempItem.put("display", R.drawable.icon_commented);
										} else {
											tempItem.put("display", R.drawable.icon_comment);
										}
										
										tempItem.put("content", item.getString("content"));
										tempItem.put("level", item.getString("level"));
										tempItem.put("path_thumb", item.getString("path_thumb"));
										
										// Every row starts collapsed; onClick flips this flag
										// between 0 and 1.
										tempItem.put("is_open", "0");

										loadedItems.add(tempItem);
									}
								}
							}
							
							status = "success";
							message = getString(R.string.msg_tip_data_service_normal);
							
							return true;
						} else {
							// When success is false, the server's field value becomes status and
							// its message text is kept for the handler.
							status = responseObj.getString("field");
							message = responseObj.getString("message");

							messageHandler.sendEmptyMessage(2);
							
							return false;
						}
					} else {
						messageHandler.sendEmptyMessage(1);
						return false;
					}
				} else {
					messageHandler.sendEmptyMessage(1);
					return false;
				}
			} else {
				messageHandler.sendEmptyMessage(1);
				return false;
			}
		} catch (Exception ex) {
			messageHandler.sendEmptyMessage(1);
			ex.printStackTrace();
			
			return false;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				EvaluateActivity.this.finish();
				break;
			
			// Marks the first row whose id equals the tapped view's tag text as open; the list is
			// redrawn even when no row matches.
			case R.id.detail_layout:
				if (items.size() > 0) {
					for (int i = 0, j = items.size(); i < j; i++) {
						if (((HashMap) items.get(i)).get("id").equals(v.getTag().toString())) {
							HashMap item = (HashMap) items.get(i);
							
							item.put("is_open", "1");
							
							items.set(i, item);
							
							break;
						}
					}
					
					adapter.notifyDataSetChanged();
				}
				break;
				
			// Same lookup as for detail_layout, but it sets is_open back to 0.
			case R.id.detail_close:
				if (items.size() > 0) {
					for (int i = 0, j = items.size(); i < j; i++) {
						if (((HashMap) items.get(i)).get("id").equals(v.getTag().toString())) {
							HashMap item = (HashMap) items.get(i);
							
							item.put("is_open", "0");
							
							items.set(i, item);
							
							break;
						}
					}
					
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}
	
	public void onPause() {

		super.onPause();

		MobclickAgent.onPause(context);
	}

	public void onResume() {

		super.onResume();

		MobclickAgent.onResume(context);

		// needsReload starts false, so this block does nothing until it is set; when it runs, it
		// repeats the onCreate start-up in the same order.
		if ((itemCount < 100) && (needsReload)) {
			if (!networkChecker.isNetworkConnected(context)) {
				messageHandler.sendEmptyMessage(4);
			} else {
				new Thread(loadRunnable).start();
			}
			
			new Thread(fetchRunnable).start();
		}
	}
}
