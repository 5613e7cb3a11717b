/*
 * Shows one trainee's subject marks as an expandable list. Each group row carries a title and an
 * average credit, and its children list course names with marks. Two tabs pick which mark list the
 * server returns, and onClick keeps filterType and the tab buttons in step. reloadData empties the
 * lists and starts refreshTask and loadTask on new threads. requestMarks fetches and parses a
 * list, posts the rows to the UI thread through statusHandler, reports failures to it as message
 * codes, and keeps the outcome text in resultStatus and resultMessage.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 查看成绩
 */
public class MarkActivity extends Activity implements View.OnClickListener{
    /**
     * onResume restarts the tasks only while this is true and progress is below 100.
     */
    boolean shouldRefresh = false;
    int progress = 0;
    int limit = 3;
    private ApiClient apiClient = null;
    private DeviceInfo networkHelper = null;
    /**
     * "1" for tab one and "0" for tab two; the runnable posted by requestMarks compares it to drop
     * rows from a tab that is no longer selected.
     */
    private String filterType = "1";
    private String userId = "";
    Context context;
    private PreferenceStore preferences;
    private Button tabOneButton,tabTwoButton;
    ImageView emptyImage;
    ExpandableListView markList;
    SimpleExpandableListAdapter markAdapter;
    /**
     * The adapter is built over these exact list objects, so they are refilled in place rather
     * than replaced. Entry i of children holds the child rows of group i.
     */
    List groups = new ArrayList();
    private List children = new ArrayList();
	//进度条
	RoundProgressBar progressBar;
	RelativeLayout loadingLayout,contentLayout;
	TextView emptyText;
	//进度条
	Handler statusHandler = new MarkStatusHandler(this);
	
	/**
	 * Empties both lists, shows the loading layout and hides the list, content and empty views. If
	 * networkHelper.isNetworkConnected returns false, message 4 goes to statusHandler and refreshTask
	 * is skipped; loadTask always starts.
	 */
	private void reloadData(){
		this.children.clear();
		this.groups.clear();
		
		this.progress = 0;
		this.limit = 3;
		
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.markList.setVisibility(View.INVISIBLE);
		this.contentLayout.setVisibility(View.INVISIBLE);
		this.emptyText.setVisibility(TextView.GONE);        
		this.emptyImage.setVisibility(ImageView.GONE);
		if(!networkHelper.isNetworkConnected(this.context)){
			statusHandler.sendEmptyMessage(4);
		}else{
			new Thread(refreshTask).start();
		}
        new Thread(loadTask).start();
	}
	/**
	 * Set to "success" and a text on success, or to the response's field and message when success
	 * is false; paths that send code 1 leave the previous values.
	 */
	String resultStatus="";
	String resultMessage="";
	/**
	 * Returns true only for HTTP 200, a non-empty body and success true. Every other path sends a
	 * code to statusHandler: 2 when the server answers success false, and 1 for a non-200 status,
	 * an empty body or any thrown exception.
	 */
	final boolean requestMarks() {
		boolean isSuccess = false;
		String url = "";
		// The rows are gathered here and handed to the UI thread, which keeps them only while the
		// tab they were asked for is still selected.
		final String requestType = filterType;
		final List newGroups = new ArrayList();
		final List newChildren = new ArrayList();
		
		// The path flag follows the selected tab button: /1 for tab one and /0 otherwise. onClick
		// changes button selection and filterType together.
		if(tabOneButton.isSelected()){
			url = "comapi/get_trainee_subject_mark_list/"+this.userId+"/1?sid=sid-" + preferences.getValue("USER_SESSION_ID");
		}else{
			url = "comapi/get_trainee_subject_mark_list/"+this.userId+"/0?sid=sid-" + preferences.getValue("USER_SESSION_ID");
		}
		
		try {
			HttpResponse response = apiClient.get(url);
			if (response.getStatusLine().getStatusCode() == 200) {
				String responseStr = EntityUtils.toString(response.getEntity(),"utf-8");
				if( !responseStr.equals("") ){
					Object json = new JSONTokener(responseStr).nextValue();  
					// A body whose top-level value is not an object fails this cast and ends in
					// the catch with code 1.
					JSONObject jsonObj = (JSONObject) json;  
					if(jsonObj==null||jsonObj.equals("")){
						statusHandler.sendEmptyMessage(1);
					}else{
						boolean success = jsonObj.getBoolean("success");	
						if(success){
							JSONObject dataObject = jsonObj.getJSONObject("data");
							if(dataObject!=null&&!dataObject.equals("")){
								JSONArray jsonArray = dataObject.getJSONArray("item_list");
								int totalItems = jsonArray.length();
								// Example: two items, the first with three subject_mark_item_list
								// entries and the second with none, give two group maps and
								// children [three maps, empty list]. The empty list is still added
								// so group and child indices stay aligned.
								for(int i=0;i<totalItems;i++){
									JSONObject obj = jsonArray.getJSONObject(i);
									if(obj==null||obj.equals("")){
										continue;
									}
									HashMap childMap = new HashMap();  
						            childMap.put("title", obj.getString("title")); 
						            childMap.put("average_credit", obj.getString("average_credit")); 
						            newGroups.add(childMap);
						            
						            List child = new ArrayList();
						            // A missing subject_mark_item_list throws, so the whole
						            // request fails with code 1 and nothing is posted.
						            JSONArray jsonChildArr = obj.getJSONArray("subject_mark_item_list");
						            int subItems = jsonChildArr.length();
									for(int j=0;j<subItems;j++){
										JSONObject childObj = jsonChildArr.getJSONObject(j);
										if(childObj==null||childObj.equals("")){
											continue;
										}
										HashMap childItemMap = new HashMap();  
										childItemMap.put("course_name", childObj.getString("course_name")); 
										childItemMap.put("mark", childObj.getString("mark")); 
										child.add(childItemMap);
									}
									newChildren.add(child);
								}
							}
							// Posted only after the full parse, so the shown lists never hold part
							// of a response. Example: a tab-one request whose reply arrives after
							// the user switched to tab two finds filterType "0" against
							// requestType "1", and its rows are dropped.
							statusHandler.post(new Runnable() {
								@Override
								public void run() {
									if (requestType.equals(filterType)) {
										groups.clear();
										groups.addAll(newGroups);
										children.clear();
										children.addAll(newChildren);
									}
								}
							});
							isSuccess = true;
							resultStatus="success";
							resultMessage=getString(R.string.request_data_success);							
						}else{
							// If field or message is absent, getString throws and the catch sends
							// code 1 instead of 2.
							resultStatus=jsonObj.getString("field");
							resultMessage=jsonObj.getString("message");
							statusHandler.sendEmptyMessage(2);
						}
					}
				}else{
					statusHandler.sendEmptyMessage(1);
				}
			}else{
				statusHandler.sendEmptyMessage(1);
			}
		}catch (Exception e) {
			statusHandler.sendEmptyMessage(1);
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	private Runnable refreshTask = new MarkRefreshTask(this);
	
	Handler dataHandler = new MarkDataHandler(this);
	private Runnable loadTask = new MarkLoadTask(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mark);
		
		//友盟统计
		this.context = this.getApplicationContext();
		/**统计应用启动数据**/
		PushAgent.getInstance(this.context).onAppStart();	
		// Both helpers must exist before reloadData runs at the end of onCreate, since it checks
		// the network through networkHelper.
		this.apiClient = new ApiClient();
	    this.networkHelper = new DeviceInfo();
		//友盟统计
		
		this.preferences = new PreferenceStore(this.getApplicationContext());
		
		//返回
		Button button = (Button)findViewById(R.id.page_back_button);
		button.setOnClickListener(this);
		//按钮
		tabOneButton = (Button)findViewById(R.id.tab_one_button);
		tabTwoButton = (Button)findViewById(R.id.tab_two_button);
		
		tabOneButton.setSelected(true);
		
		tabOneButton.setOnClickListener(this);
		tabTwoButton.setOnClickListener(this);
		//按钮

		//加载
        this.emptyImage = (ImageView)findViewById(R.id.image_emptybox);
        this.progressBar = (RoundProgressBar)findViewById(R.id.roundProgressBar);
        this.loadingLayout = (RelativeLayout)findViewById(R.id.layout_loading);
        this.contentLayout = (RelativeLayout)findViewById(R.id.layout_content);
        this.emptyText = (TextView)findViewById(R.id.text_empty);
        //加载
	    //内容
        this.markList = (ExpandableListView)findViewById(R.id.mark_listview);
        markAdapter = new SimpleExpandableListAdapter(  
	            this, groups, R.layout.mark_item_group,new String[] { "title", "average_credit" },new int[] {R.id.text_title,R.id.text_credit },children, R.layout.mark_item_detail,new String[] { "course_name", "mark", },new int[] { R.id.text_course_name, R.id.text_mark });  
        markList.setAdapter(markAdapter);
        
        // Without a user_id extra, userId stays empty and the URL carries an empty path segment.
        if(getIntent().getExtras() != null) {
	    	if(getIntent().getExtras().containsKey("user_id")) {
	    		this.userId = getIntent().getStringExtra("user_id");
	    	}
	    }
        reloadData();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return super.onKeyDown(keyCode, event);
    }	
	
	//动作监听
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v){
		// Tapping the tab already selected does nothing. Switching updates both buttons and
		// filterType before reloadData, so requestMarks builds the URL for the new tab.
		switch (v.getId()) {
		case R.id.page_back_button:						// 返回
			finish();
			break;
		case R.id.tab_one_button:						// 按钮		
			if(!filterType.equals("1")){				
				tabOneButton.setSelected(true);
				tabTwoButton.setSelected(false);
				filterType="1";
				reloadData();
			}
			break;
		case R.id.tab_two_button:						// 按钮		
			if(!filterType.equals("0")){				
				tabOneButton.setSelected(false);
				tabTwoButton.setSelected(true);
				filterType="0";
				reloadData();
			}
			break;
		}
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
		// Unlike reloadData, this neither empties the lists nor shows the loading layout; it only
		// restarts the tasks.
		if((progress<100)&&shouldRefresh){
			if(!networkHelper.isNetworkConnected(this.context)){
				statusHandler.sendEmptyMessage(4);
			}else{
				new Thread(refreshTask).start();
			}
			new Thread(loadTask).start();
		}

	}
	//友盟统计
}
