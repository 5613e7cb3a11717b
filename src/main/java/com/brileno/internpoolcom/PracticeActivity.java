/*
 * Lists one trainee's entries in a ListView with a header and footer, under two tabs: practice
 * records on tab one and internpool records on tab two. Each tab switch empties items, builds a
 * new adapter over it (PracticeListAdapter or InternpoolListAdapter, each with its own row
 * layout), shows the loading layout, and starts refreshTask and loadTask on new threads.
 * requestPractice and requestInternpool each fetch one list into fetchedItems as maps with shared
 * key names, so both adapters bind the same five keys. Both report failures to dataHandler as
 * message codes. Clicks on a row's contact view toggle that row's is_open flag.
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

public class PracticeActivity extends Activity implements View.OnClickListener{
    
    ListView listView;
	private View headerView,footerView;	
	/**
	 * Rows the current adapter shows. fetchedItems holds only the latest request's parsed rows,
	 * since each request method empties it first.
	 */
	ArrayList items = new ArrayList();
	//进度条
	RoundProgressBar progressBar;
	RelativeLayout loadingLayout;
	//进度条
	
	boolean shouldRefresh = false;
	int progress = 0;
	int limit = 3;
	private ApiClient apiClient = null;
	private DeviceInfo networkHelper = null;
	
	Context context;
	private PreferenceStore prefs;
	Button tabOneButton;
	private Button tabTwoButton;
	/**
	 * Holds 1 or 2 to mirror which tab button is selected; onClick ignores taps on the tab already
	 * shown.
	 */
	private int selectedTab = 1;
	private String userId = "";
	@SuppressWarnings("rawtypes")
	SimpleAdapter listAdapter;
	
	ArrayList fetchedItems = new ArrayList();
	Handler statusHandler = new PracticeStatusHandler(this);
	/**
	 * Sets up tab one. A fresh adapter is built each time, so coming back from tab two swaps back
	 * to the practice_list_item1 layout. The five keys bind to the five view ids in order, and
	 * this activity is passed as the click listener. Without network, code 4 goes to dataHandler
	 * and only loadTask starts.
	 */
	private void reloadData(){
		this.items.clear();
		this.progress = 0;
		this.limit = 3;            	
		
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.INVISIBLE);   
        listAdapter = new PracticeListAdapter(this.context, this.items, R.layout.practice_list_item1, 
        		new String[] { "company_name", "job_name" ,"display","content","time_start_end" }, 
        		new int[]{R.id.text_company_name,R.id.text_job_name,R.id.image_display,R.id.text_content,R.id.text_time},this);
        this.listView.setAdapter(listAdapter);
        
        if(!networkHelper.isNetworkConnected(this.context)){
			dataHandler.sendEmptyMessage(4);
		}else{
			new Thread(refreshTask).start();
		}
        new Thread(loadTask).start();
	}
	private Runnable loadTask = new PracticeLoadTask(this);
	@SuppressWarnings("rawtypes")
	Handler dataHandler = new PracticeDataHandler(this);
	/**
	 * Hold "success" and a text, or the response's field and message when success is false; paths
	 * that send code 1 leave the earlier values.
	 */
	String resultStatus="";
	String resultMessage="";
	@SuppressWarnings("unchecked")
	final boolean requestPractice() {
		boolean isSuccess = false;
		String url = "";
		url = "comapi/get_trainee_practice_list/"+this.userId+"?sid=sid-" + this.prefs.getValue("USER_SESSION_ID");
		this.fetchedItems.clear();
		try {
			HttpResponse response = this.apiClient.get(url);
			if (response.getStatusLine().getStatusCode() == 200) {
				String responseStr = EntityUtils.toString(response.getEntity(),"utf-8");
				if( !responseStr.equals("") ){
					Object json = new JSONTokener(responseStr).nextValue();  
					JSONObject jsonObj = (JSONObject) json;  
					if(jsonObj==null||jsonObj.equals("")){
						this.dataHandler.sendEmptyMessage(1);
					}else{
						boolean success = jsonObj.getBoolean("success");	
						if(success){
							JSONObject dataObject = jsonObj.getJSONObject("data");
							if(dataObject!=null&&!dataObject.equals("")){
								JSONArray jsonArray = dataObject.getJSONArray("item_list");
								int totalItems = jsonArray.length();
								for(int i=0;i<totalItems;i++){
									JSONObject obj = jsonArray.getJSONObject(i);
									if(obj==null||obj.equals("")){
										continue;
									}
									HashMap map = new HashMap();
									map.put("id", obj.getString("id"));
									map.put("company_name", obj.getString("company_name"));
									map.put("job_name", obj.getString("job_name"));
									map.put("start_time", obj.getString("start_time"));
									map.put("end_time", obj.getString("end_time"));
									// Joins the two times with a fixed separator, so start "A" and
									// end "B" give "A 至 B".
									map.put("time_start_end", obj.getString("start_time")+" 至 "+obj.getString("end_time"));
									// A display of 1 selects the qualify drawable and any other
									// number selects the promise drawable; a missing or
									// non-numeric display throws and fails the request.
									if(obj.getInt("display")==1){
										map.put("display",R.drawable.qualify);
									}else{
										map.put("display",R.drawable.promise);
									}
									map.put("path_thumb", obj.getString("path_thumb"));
									map.put("content", obj.getString("content"));
									// Both flags start at "0"; onClick flips is_open on contact
									// clicks.
									map.put("is_edit", "0");
									map.put("is_open", "0");
									this.fetchedItems.add(map);
								}
							}
							isSuccess = true;
							this.resultStatus="success";
							this.resultMessage=getString(R.string.request_data_success);							
						}else{
							this.resultStatus=jsonObj.getString("field");
							this.resultMessage=jsonObj.getString("message");
							this.dataHandler.sendEmptyMessage(2);
						}
					}
				}else{
					this.dataHandler.sendEmptyMessage(1);
				}
			}else{
				this.dataHandler.sendEmptyMessage(1);
			}
		}catch (Exception e) {
			this.dataHandler.sendEmptyMessage(1);
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	@SuppressWarnings("unchecked")
	final boolean requestInternpool() {
		boolean isSuccess = false;
		String url = "";
		url = "comapi/get_user_internpool_list/"+this.userId+"?sid=sid-" + this.prefs.getValue("USER_SESSION_ID");
		this.fetchedItems.clear();
		try {
			HttpResponse response = this.apiClient.get(url);
			if (response.getStatusLine().getStatusCode() == 200) {
				String responseStr = EntityUtils.toString(response.getEntity(),"utf-8");
				if( !responseStr.equals("") ){
					Object json = new JSONTokener(responseStr).nextValue();  
					JSONObject jsonObj = (JSONObject) json;  
					if(jsonObj==null||jsonObj.equals("")){
						this.dataHandler.sendEmptyMessage(1);
					}else{
						boolean success = jsonObj.getBoolean("success");	
						if(success){
							JSONObject dataObject = jsonObj.getJSONObject("data");
							if(dataObject!=null&&!dataObject.equals("")){
								JSONArray jsonArray = dataObject.getJSONArray("item_list");
								int totalItems = jsonArray.length();
								for(int i=0;i<totalItems;i++){
									JSONObject obj = jsonArray.getJSONObject(i);
									if(obj==null||obj.equals("")){
										continue;
									}
									HashMap map = new HashMap();
									map.put("id", obj.getString("id"));
									map.put("company_name", obj.getString("company_name"));
									map.put("job_name", obj.getString("job_name"));
									map.put("start_time", obj.getString("offer_time"));
									map.put("end_time", obj.getString("leave_time"));
									map.put("time_start_end", obj.getString("offer_time")+" 至 "+obj.getString("leave_time"));
									if(obj.getInt("auth_com")==1){
										map.put("display", R.drawable.qualify);
									}else{
										map.put("display", R.drawable.promise);
									}
									map.put("content", obj.getString("content"));
									map.put("level", obj.getString("level"));
									map.put("path_thumb", obj.getString("path_thumb"));
									map.put("is_edit", "0");
									map.put("is_open", "0");
									this.fetchedItems.add(map);
								}
							}
							isSuccess = true;
							this.resultStatus="success";
							this.resultMessage=getString(R.string.request_data_success);							
						}else{
							this.resultStatus=jsonObj.getString("field");
							this.resultMessage=jsonObj.getString("message");
							this.dataHandler.sendEmptyMessage(2);
						}
					}
				}else{
					this.dataHandler.sendEmptyMessage(1);
				}
			}else{
				this.dataHandler.sendEmptyMessage(1);
			}
		}catch (Exception e) {
			this.dataHandler.sendEmptyMessage(1);
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	private Runnable refreshTask = new PracticeRefreshTask(this);
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.page_back_button:									// 返回
			finish();
			break;
		// The view's tag carries a row id. The first row whose id equals the tag's string form has
		// is_open flipped between "0" and "1", and then the list is redrawn. Example: with rows
		// "7" and "9" and a tag of 9, only row "9" changes, from "0" to "1" on the first click.
		// With no rows, nothing happens.
		case R.id.text_contact:
			if(this.items.size()>0){
				for(int i=0,size=this.items.size();i<size;i++){
					if(((HashMap) items.get(i)).get("id").equals(v.getTag().toString())){
						if(((HashMap) items.get(i)).get("is_open").equals("1")){
							HashMap map = ((HashMap) items.get(i));
							map.put("is_open","0");
							items.set(i,map);
						}else{
							HashMap map = ((HashMap) items.get(i));
							map.put("is_open","1");
							items.set(i,map);
						}
						break;
					}
				}
				listAdapter.notifyDataSetChanged();	
			}
			break;

		// Repeats reloadData's reset for tab two, with InternpoolListAdapter and the
		// practice_list_item2 layout; selectedTab becomes 2 only after the threads start.
		case R.id.practice_tab_two_button:									// 按钮	
			if(selectedTab!=2){				
				tabOneButton.setSelected(false);
				tabTwoButton.setSelected(true);
				this.items.clear();
				this.progress = 0;
				this.limit = 3;            	
				
				this.loadingLayout.setVisibility(View.VISIBLE);
				this.listView.setVisibility(View.INVISIBLE);            
				
				listAdapter = new InternpoolListAdapter(this.context, this.items, R.layout.practice_list_item2, 
	            		new String[] { "company_name", "job_name" ,"display","content","time_start_end" }, 
	            		new int[]{R.id.text_company_name,R.id.text_job_name,R.id.image_display,R.id.text_content,R.id.text_time},this);
	       		listView.setAdapter(listAdapter);
	        
	       		if(!networkHelper.isNetworkConnected(this.context)){
					dataHandler.sendEmptyMessage(4);
				}else{
					new Thread(refreshTask).start();
				}
	            new Thread(loadTask).start();
				selectedTab=2;
			}
			break;
		// Tab one reuses reloadData, which rebuilds the PracticeListAdapter.
		case R.id.practice_tab_one_button:
			if(selectedTab!=1){
				tabOneButton.setSelected(true);
				tabTwoButton.setSelected(false);
				this.reloadData();
				selectedTab=1;
			}
			break;
		}
	}
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.practice);
		//友盟统计
		this.context = this.getApplicationContext();
		/**统计应用启动数据**/
		PushAgent.getInstance(this.context).onAppStart();
		this.apiClient = new ApiClient();
	    this.networkHelper = new DeviceInfo();

	    this.prefs = new PreferenceStore(this.getApplicationContext());
	    
		//返回
		Button button = (Button)findViewById(R.id.page_back_button);
		button.setOnClickListener(this);
		//按钮
		tabOneButton = (Button)findViewById(R.id.practice_tab_one_button);
		tabTwoButton = (Button)findViewById(R.id.practice_tab_two_button);
		tabOneButton.setSelected(true);
		tabOneButton.setOnClickListener(this);
		tabTwoButton.setOnClickListener(this);
			
		//加载
        this.progressBar = (RoundProgressBar)findViewById(R.id.roundProgressBar);
        this.loadingLayout = (RelativeLayout)findViewById(R.id.layout_loading);
		//加载
        listView = (ListView)findViewById(R.id.listView);
        // Header and footer are added before reloadData sets the adapter; older platform versions
        // reject addHeaderView after setAdapter.
        this.headerView =  this.getLayoutInflater().inflate(R.layout.practice_list_header, null);
        this.footerView = this.getLayoutInflater().inflate(R.layout.practice_list_footer, null);
	    listView.addHeaderView(headerView);
	    listView.addFooterView(footerView);
		
	    // Without a user_id extra, userId stays empty and both request URLs carry an empty path
	    // segment.
	    if(this.getIntent().getExtras() != null) {
	    	if(this.getIntent().getExtras().containsKey("user_id")) {
	    		this.userId = this.getIntent().getStringExtra("user_id");
	    	}
	    }
        
	    reloadData();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return super.onKeyDown(keyCode, event);
    }

	//友盟统计
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.context);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.context);
		// Only restarts the tasks: unlike a tab switch, items is not emptied and the loading
		// layout is not shown. Without network, code 4 goes to dataHandler and only loadTask
		// starts.
		if((this.progress<100)&&this.shouldRefresh){
			if(!networkHelper.isNetworkConnected(this.context)){
				dataHandler.sendEmptyMessage(4);
			}else{
				new Thread(refreshTask).start();
			}
			new Thread(loadTask).start();
		}
	}
	//友盟统计
}
