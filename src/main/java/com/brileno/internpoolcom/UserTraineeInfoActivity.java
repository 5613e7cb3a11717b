/*
 * Shows one user's profile screen and runs its actions: calling, confirming or rejecting, and
 * opening the sub-pages. onCreate wires every view and reads the display, interview_id and user_id
 * extras. It then starts loadInfoTask and jobListRunnable on new threads. The Runnable and Handler
 * helpers each receive this activity, so they share its fields, such as userId, items and the
 * result strings. Network work runs off the UI thread and reports back through handler messages;
 * fetchJobs, for example, sends error codes to errorHandler. Which panels appear depends on
 * interviewId and display.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brileno.internpoolcom.util.DateCheck;
import com.brileno.internpoolcom.image.ImageLoader;
import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.third_party.wheel.WheelDatePicker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import com.brileno.internpoolcom.util.ScreenMetrics;
import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.DeviceInfo;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as the one click listener for nearly every button on the screen; onClick dispatches on
 * the view id.
 */
public class UserTraineeInfoActivity extends Activity implements View.OnClickListener {

	PreferenceStore preferenceStore;
	WheelDatePicker wheelDatePicker;
	
	private ImageView expandImage;
	private ImageView collapseImage;
	private TextView introText;
	
	ImageView callImage;
	ImageView photoImage;
	Button callButton;
	Button auditButton;
	ImageView statusImage;
	
	RelativeLayout bottomPanel;
	RelativeLayout rejectPanel;
	
	ListView listView;
	SimpleAdapter adapter;
	
	LinearLayout actionLayout;
	LinearLayout detailLayout;
	
	/**
	 * When true, onResume shows the progress dialog again and reruns loadInfoTask on a new thread;
	 * because it starts false, the first resume after onCreate does not load a second time.
	 */
	boolean needsReload = false;
	
	ProgressDialog progressDialog = null;
	/**
	 * data backs the list adapter built in onCreate, and items is refilled by fetchJobs; both hold
	 * raw HashMap rows keyed by names such as id and title.
	 */
	ArrayList data = new ArrayList();
	ArrayList items = new ArrayList();
	ImageLoader imageLoader = new ImageLoader();
	Context context = null;
	ApiClient apiClient = null;
	DeviceInfo networkHelper = null;
	/**
	 * Set by fetchJobs: "success" with a localized message when the call succeeds, or the
	 * response's field and message when the server reports a failure.
	 */
	String resultStatus = "";
	String resultMessage = "";
	String userId = "";
	String interviewId = "";
	String display = "";
	String extra = "";
	String phone = "";
	JSONObject jsonData = null;
	float density = 1.0f;	
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	// 异步加载处理消息
	Handler loadInfoHandler = new LoadInfoHandler(this);
	
	// 异步加载任务
	private Runnable loadInfoTask = new LoadInfoTask(this);
		
	private void showProgress(final int res){
		// After the first call the same ProgressDialog is shown again, so calls from onCreate and
		// onResume never stack new dialogs.
		if(progressDialog != null){
			progressDialog.setMessage(getString(R.string.notice_wait));
			progressDialog.show();
		}else{
			progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage(getString(R.string.notice_wait));
			progressDialog.setCanceledOnTouchOutside(false);
			// Back can dismiss the dialog, but a touch outside it cannot.
			progressDialog.setCancelable(true);
			progressDialog.show();		
		}
	}
		
	Handler dialogHandler = new DialogHandler(this);
    private Runnable callRunnable = new CallTask(this);
        
    Handler listHandler = new ListHandler(this);    
    private Runnable interviewRunnable = new InterviewTask(this);
    
    Handler toastHandler = new ToastHandler(this);
    
    Runnable fetchRunnable = new FetchTask(this);
	
    /**
     * Makes a blocking network call, so it must run off the UI thread. It clears items and
     * requests the job list for userId with the stored session id. It returns true only when the
     * HTTP status is 200, the body is non-empty and success is true. Every other path returns
     * false after sending code 1 (transport, parse or empty-body failure) or code 2
     * (server-reported failure, with resultStatus and resultMessage set) to errorHandler.
     */
    final boolean fetchJobs(){
    	boolean status = false;
    	String queryForm = "";
    	String querySession = preferenceStore.getValue("USER_SESSION_ID");
    	
    	items.clear();
    	
    	// Example: session abc and userId 42 give the path
    	// comapi/get_job_list_for_interview/42?sid=sid-abc.
    	queryForm = "sid=sid-"+querySession;
    	String path = "comapi/get_job_list_for_interview/"+userId+"?"+queryForm;
    	
	    try
	    {
	    	HttpResponse response = apiClient.get(path);
	    	if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
	    	{
	    		String resultdata = EntityUtils.toString(response.getEntity(),"utf-8");
	    		if(!resultdata.equals(""))
	    		{
		    		Object varstr = new JSONTokener(resultdata).nextValue();
		    		// If the body's top value is not a JSON object, this cast throws and the catch
		    		// below turns it into code 1.
		    		JSONObject jo = (JSONObject)varstr;
		    		if(jo != null && !jo.equals(""))
		    		{
		    			boolean succ = jo.getBoolean("success");
		    			if(succ)
		    			{
		    				JSONObject jd = jo.getJSONObject("data");
		    				if(jd != null && !jd.equals("")){
				    			// A data object without item_list makes this throw, so the call
				    			// reports code 1 even though success was true.
				    			JSONArray ja = jd.getJSONArray("item_list");
				        		int rows = ja.length();
				        		
				        		for(int i= 0; i < rows; i++)
				    	    	{
				        			JSONObject row = ja.getJSONObject(i);
				    				
				    				if(row != null && !row.equals(""))
				        			{
				    					HashMap item = new HashMap();
				    					item.put("id", row.getString("id"));
				    					item.put("title", row.getString("title"));
				    					// Every job row starts unselected.
				    					item.put("is_selector", "0");
				    					items.add(item);
				        			}
				    	    	}	                		
		    				}
		    				
			    			resultStatus = "success";
			    			resultMessage = getString(R.string.success_query_data);
			    			status = true;
		    			}else{
		    				resultStatus = jo.getString("field");
		    				resultMessage = jo.getString("message");
		    				errorHandler.sendEmptyMessage(2);
		    			}
		    		}else{
		    			errorHandler.sendEmptyMessage(1);
		    		}
	    		}else{
	    			errorHandler.sendEmptyMessage(1);
	    		}
	    	}else{
	    		errorHandler.sendEmptyMessage(1);
	    	}	    		
	    }catch(Exception e){
	    	// Any exception ends up here, including a missing JSON key; rows appended before the
	    	// failure stay in items.
	    	errorHandler.sendEmptyMessage(1);
	    	e.printStackTrace();
	    }
	    
	    return status;
    }
    
	Handler statusHandler = new StatusHandler(this);
	
    private Runnable statusRunnable = new StatusTask(this);    
    
    @Override
    public void onClick(View v) {
    	Intent it = null;
    	switch (v.getId()) {
			case R.id.title_button_exit_intern_information:
				// 重载后退
				finish();
				break;
				
			case R.id.btn_phone:
			case R.id.btn_reject:
				// Both buttons dial the number stored in the view's tag; ACTION_CALL places the
				// call directly instead of opening the dialer.
				it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+v.getTag()));
				startActivity(it);
				break;
			case R.id.call_image:
				new Thread(callRunnable).start();
				break;
			case R.id.call_button:
				// The panel is blocked only when an audit flag is stored and differs from "1";
				// with no flag stored, it opens.
				if(preferenceStore.contains("USER_INFO_AUDIT") && !preferenceStore.getValue("USER_INFO_AUDIT").equals("1")){
					Toast.makeText(context, R.string.msg_error_not_audit, Toast.LENGTH_SHORT).show();
				}else{
					this.rejectPanel.setVisibility(View.VISIBLE);
					this.bottomPanel.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_pass_confirm:
				if(preferenceStore.contains("USER_INFO_AUDIT") && !preferenceStore.getValue("USER_INFO_AUDIT").equals("1")){
					Toast.makeText(context, R.string.msg_error_not_audit, Toast.LENGTH_SHORT).show();
				}else{
					this.bottomPanel.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_tel:
				// An empty phone string blocks the panel and shows a toast instead.
				if(phone.equals("")){
					Toast.makeText(context, R.string.notice_error_phone_null, Toast.LENGTH_SHORT).show();
				}else{
					this.bottomPanel.setVisibility(View.VISIBLE);
					this.rejectPanel.setVisibility(View.GONE);
				}			
				
				break;
			case R.id.expand:
				this.expandImage.setVisibility(View.GONE);
				this.collapseImage.setVisibility(View.VISIBLE);
				// A limit of 100 lines serves as the expanded height; collapse goes back to 2.
				this.introText.setMaxLines(100);
				break;
			case R.id.collapse:
				this.expandImage.setVisibility(View.VISIBLE);
				this.collapseImage.setVisibility(View.GONE);
				this.introText.setMaxLines(2);			
				break;				
			case R.id.btn_pass:
				// Both dialog listeners receive this activity; the reject action itself runs in
				// RejectConfirmListener.
				new AlertDialog.Builder(this)
				.setTitle(getString(R.string.notice_receive_title))
				.setMessage("您确定要拒绝此面试申请？")
				.setPositiveButton(R.string.button_confirm, new RejectConfirmListener(this))
				.setNegativeButton(R.string.button_cancel, new RejectCancelListener(this))
				.show();
				break;
			case R.id.btn_confirm:
				// Both panels are hidden before the request thread starts. With no interview_id
				// extra, statusRunnable runs; with one, interviewRunnable runs.
				rejectPanel.setVisibility(View.GONE);
				bottomPanel.setVisibility(View.GONE);
				
				if(interviewId.equals("")){
					new Thread(statusRunnable).start();
				}else{
					new Thread(interviewRunnable).start();
				}
				
				break;
			case R.id.btn_skill:
				// Each sub-page receives only the user_id of the profile shown here.
				it = new Intent(context, SkillActivity.class);
				it.putExtra("user_id", userId);
				startActivity(it);
				break;
			case R.id.btn_hobby:
				it = new Intent(context, HobbyActivity.class);
				it.putExtra("user_id", userId);
				startActivity(it);
				break;
			case R.id.btn_practice:
				it = new Intent(context, PracticeActivity.class);
				it.putExtra("user_id", userId);
				startActivity(it);
				break;
			case R.id.btn_mark:
				it = new Intent(context, MarkActivity.class);
				it.putExtra("user_id", userId);
				startActivity(it);
				break;
			case R.id.btn_school_activity:
				it = new Intent(context, SchoolActivityActivity.class);
				it.putExtra("user_id", userId);
				startActivity(it);
				break;
			case R.id.btn_evaluate:
				it = new Intent(context, EvaluateActivity.class);
				it.putExtra("user_id", userId);
				startActivity(it);
				break;
		}
    }
    
    private AdapterView.OnItemClickListener itemClickListener = new JobItemClickListener(this);
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_user_trainee_info);
		
		// The application context is kept in context and used for toasts, intents, the adapter and
		// the preference store.
		context = getApplicationContext();
		PushAgent.getInstance(context).onAppStart();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		density = dm.density;
		
		// 显示dialog
		showProgress(R.string.notice_wait);
		
		Button closeButton = (Button) findViewById(R.id.title_button_exit_intern_information);
		closeButton.setOnClickListener(this);
		
		RelativeLayout top = (RelativeLayout) findViewById(R.id.top_relative);
		top.setOnTouchListener(new TopTouchListener(this));
		
		actionLayout = (LinearLayout)this.findViewById(R.id.trainee_layout_action);
		detailLayout = (LinearLayout)this.findViewById(R.id.trainee_layout_detail);		
		actionLayout.setOnTouchListener(new DetailTouchListener(this));
		detailLayout.setOnTouchListener(new ActionTouchListener(this));;
		
		rejectPanel = (RelativeLayout) findViewById(R.id.reject_panel);
		
		introText = (TextView) findViewById(R.id.text_introduce);
		expandImage = (ImageView) findViewById(R.id.expand);
		collapseImage = (ImageView) findViewById(R.id.collapse);
		
		expandImage.setOnClickListener(this);
		collapseImage.setOnClickListener(this);
		
		rejectPanel.setOnTouchListener(new PanelTouchListener(this));
		
		RelativeLayout skillButton = (RelativeLayout) findViewById(R.id.btn_skill);
		skillButton.setOnClickListener(this);
		
		RelativeLayout hobbyButton = (RelativeLayout) findViewById(R.id.btn_hobby);
		hobbyButton.setOnClickListener(this);
		
		RelativeLayout practiceButton = (RelativeLayout) findViewById(R.id.btn_practice);
		practiceButton.setOnClickListener(this);
		
		RelativeLayout markButton = (RelativeLayout) findViewById(R.id.btn_mark);
		markButton.setOnClickListener(this);
		
		RelativeLayout activityButton = (RelativeLayout) findViewById(R.id.btn_school_activity);
		activityButton.setOnClickListener(this);
		
		RelativeLayout evaluateButton = (RelativeLayout) findViewById(R.id.btn_evaluate);
		evaluateButton.setOnClickListener(this);
		
		Button rejectButton = (Button) findViewById(R.id.btn_reject);
		rejectButton.setOnClickListener(this);
		
		Button passButton = (Button) findViewById(R.id.btn_pass);
		passButton.setOnClickListener(this);
		
		Button confirmButton = (Button) findViewById(R.id.btn_pass_confirm);
		confirmButton.setOnClickListener(this);
		
		TextView telButton = (TextView) findViewById(R.id.btn_tel);
		telButton.setOnClickListener(this);
		
		this.callButton = (Button) findViewById(R.id.btn_phone);
		this.auditButton = (Button) findViewById(R.id.call_button);
		this.statusImage = (ImageView) findViewById(R.id.item_trainee_status);		
		
		this.callImage = (ImageView) findViewById(R.id.call_image);
		this.photoImage = (ImageView) findViewById(R.id.user_image);
		
		this.callImage.setOnClickListener(this);		
		this.callButton.setOnClickListener(this);
		this.auditButton.setOnClickListener(this);
		
		this.listView = (ListView) this.findViewById(R.id.list_item);
		this.listView.setOnItemClickListener(itemClickListener);
		
		// The adapter is bound to data and maps each row's title key to title_text.
		adapter=new JobTitleAdapter(context, data, R.layout.item_user_title, new String[]{"title"}, new int[]{R.id.title_text});//生成适配器的Item和动态数组对应的元素
		this.listView.setAdapter(adapter);
		
		// apiClient and preferenceStore must exist before the threads below start, because
		// fetchJobs uses both.
		apiClient = new ApiClient();
		networkHelper = new DeviceInfo();		
		
		preferenceStore = new PreferenceStore(this.getApplicationContext());
		
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("display")){
			display = getIntent().getStringExtra("display");
		}
		
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("interview_id")){
			interviewId = getIntent().getStringExtra("interview_id");
		}
		
		// Without a user_id extra, neither loading thread starts.
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("user_id")){			
			userId = getIntent().getStringExtra("user_id");
			new Thread(loadInfoTask).start();
			
			// 抓取实习项目列表
			new Thread(jobListRunnable).start();
		}
		
		// Panel choice: with no interview id, only the detail layout shows. With one, display "1"
		// shows the action layout, "12" and "13" show the passed badge, and "11" or any unlisted
		// value shows the reject badge. Every case except "1" also hides the audit button.
		if(interviewId.equals("")){
			detailLayout.setVisibility(View.VISIBLE);
			actionLayout.setVisibility(View.GONE);
		}else{
			if(display.equals("1")){
				detailLayout.setVisibility(View.GONE);
				actionLayout.setVisibility(View.VISIBLE);
			}else if(display.equals("11")){
				detailLayout.setVisibility(View.VISIBLE);
				actionLayout.setVisibility(View.GONE);
				auditButton.setVisibility(View.GONE);
				statusImage.setVisibility(View.VISIBLE);
				statusImage.setImageResource(R.drawable.big_reject);
			}else if(display.equals("12")){
				detailLayout.setVisibility(View.VISIBLE);
				actionLayout.setVisibility(View.GONE);
				auditButton.setVisibility(View.GONE);
				statusImage.setVisibility(View.VISIBLE);
				statusImage.setImageResource(R.drawable.big_passed);
			}else if(display.equals("13")){
				detailLayout.setVisibility(View.VISIBLE);
				actionLayout.setVisibility(View.GONE);
				auditButton.setVisibility(View.GONE);
				statusImage.setVisibility(View.VISIBLE);
				statusImage.setImageResource(R.drawable.big_passed);
			}else{
				detailLayout.setVisibility(View.VISIBLE);
				actionLayout.setVisibility(View.GONE);
				auditButton.setVisibility(View.GONE);
				statusImage.setVisibility(View.VISIBLE);
				statusImage.setImageResource(R.drawable.big_reject);
			}
		}
		
		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
		// The current time is formatted to the minute and parsed back, so the picker starts at the
		// current minute with seconds dropped. If parsing fails, the calendar keeps the current
		// time from Calendar.getInstance().
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String str = formatter.format(curDate);
		
		bottomPanel = (RelativeLayout)findViewById(R.id.bottom_panel);
		bottomPanel.setOnTouchListener(new RejectPanelTouchListener(this));
		TextView confirmTextButton = (TextView)findViewById(R.id.btn_confirm);
		confirmTextButton.setOnClickListener(this);
		
		// 面试时间插件
		LinearLayout wheelWrap = (LinearLayout) findViewById(R.id.wheel_wrap);
		
		// The picker view is inflated with a null parent and attached to wheelWrap only at the end
		// of onCreate.
		final View view = LayoutInflater.from(this).inflate(R.layout.wheel_time_picker, null);
		ScreenMetrics screenMetrics = new ScreenMetrics(this);
        wheelDatePicker = new WheelDatePicker(view, true);
        wheelDatePicker.screenHeight = screenMetrics.getHeight();
                
        Calendar calendar = Calendar.getInstance();
        if (DateCheck.isValid(str, "yyyy-MM-dd HH:mm")) {
            try {
                calendar.setTime(dateFormat.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so January is passed to the picker as 0.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.getTime().getHours();
        int minute = calendar.getTime().getMinutes();
        
        wheelDatePicker.setDateTime(year, month, day, hour, minute);
        
        wheelWrap.addView(view);
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode, event);
	}
	
	Handler errorHandler = new ErrorHandler2(this);  
	
	private Runnable jobListRunnable = new JobListTask(this);
	
    @Override
    public void onPause() {
            super.onPause();
            // The analytics calls are paired: onPause and onResume each report with the same
            // application context.
            MobclickAgent.onPause(context);    
    }

    @Override
    public void onResume() {
            super.onResume();
            MobclickAgent.onResume(context);
            
            // Reloading here covers returning from another screen once needsReload has been set.
            if(this.needsReload){
            	showProgress(R.string.notice_wait);
            	new Thread(loadInfoTask).start();
            }
    }
}
