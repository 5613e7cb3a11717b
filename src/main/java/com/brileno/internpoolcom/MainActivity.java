/*
 * Acts as the launch screen: returning users are sent onward, and everyone else sees a three-page
 * swipe guide. The FIRST_START_GO and USER_INFO_AUDIT preferences choose between JobActivity,
 * AddUserInfoActivity and LoginActivity. Umeng analytics, update and push are then set up. The
 * guide pages feed a ViewPager through GuidePagerAdapter, and onPageSelected keeps a row of dots
 * in step with the page, where the disabled dot marks the current one. Two Back presses within one
 * second end the process.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brileno.internpoolcom.third_party.pager.GuidePagerAdapter;
import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

public class MainActivity extends Activity implements OnPageChangeListener {
	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	private ArrayList pageViews;
	
	private ImageView[] indicators;
	private int currentIndex;
	
	private View.OnClickListener clickListener = new PageButtonListener(this);
	
	/**
	 * Takes the first count children of layout_page_indicator as dots, so the layout must hold at
	 * least count ImageView children. Every dot is enabled and tagged with its index, then dot 0
	 * is disabled to mark the first page; with count 3, dots 0, 1 and 2 end up disabled, enabled
	 * and enabled.
	 */
	private void initIndicators(int count){
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout_page_indicator);
		indicators = new ImageView[count];
		for(int i=0; i<count; i++){
			indicators[i] = (ImageView) layout.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setTag(i);
		}
		this.currentIndex = 0;
		indicators[ this.currentIndex ].setEnabled(false);
	}
	
	/**
	 * Starts at 0, so the first Back press is always more than 1000 ms later and only shows the
	 * hint.
	 */
	private long lastBackPressTime;
	Context context;
    PreferenceStore preferences;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.context = this.getApplicationContext();
        this.preferences = new PreferenceStore(this.context);
        // Only an exact "1" counts, so a missing FIRST_START_GO or any other value keeps the user
        // on the guide. Inside, a missing USER_INFO_AUDIT opens login, "1" opens JobActivity, and
        // any other value shows a toast and opens AddUserInfoActivity.
        if(preferences.hasKey("FIRST_START_GO") && preferences.getValue("FIRST_START_GO").equals("1")){
			if(preferences.hasKey("USER_INFO_AUDIT")){
				if(preferences.getValue("USER_INFO_AUDIT").equals("1")){
					startActivity(new Intent(MainActivity.this.context,JobActivity.class));
	 		    	MainActivity.this.finish();	
				}else{
					Toast.makeText(MainActivity.this.context, getString(R.string.go_add_moreusers_info), Toast.LENGTH_SHORT).show();
					startActivity(new Intent(MainActivity.this.context,AddUserInfoActivity.class));
	 		    	MainActivity.this.finish();
				}
			}else{
				startActivity(new Intent(MainActivity.this.context,LoginActivity.class));
	 		    this.finish();
			}
        }
          
        setContentView(R.layout.main);
        
        //友盟统计
		/**统计应用启动数据**/
        try{	
        	MobclickAgent.setDebugMode( false );
	        UmengUpdateAgent.update(this);
	        UmengUpdateAgent.setDeltaUpdate(false);
	        
	        PushAgent mPushAgent = PushAgent.getInstance(this.context);
	        // Push is turned off only when GLOBAL_PUSH exists and equals "0"; an absent key or any
	        // other value enables it.
	        if(preferences.hasKey("GLOBAL_PUSH") && preferences.getValue("GLOBAL_PUSH").equals("0")){
	        	mPushAgent.disable();
	        }else{
	        	mPushAgent.enable();
	        }
	        PushAgent.getInstance(this.context).onAppStart();
        }catch(Exception ex){
        	ex.printStackTrace();
        }
		//友盟统计
		
		@SuppressWarnings("unused")
		ApiClient apiClient = new ApiClient();
	    @SuppressWarnings("unused")
		DeviceInfo networkHelper = new DeviceInfo();
        LayoutInflater inflater = LayoutInflater.from(this);  
        
        View pageOne = inflater.inflate(R.layout.page_one, null);
        View pageTwo = inflater.inflate(R.layout.page_two, null);
        View pageFinish = inflater.inflate(R.layout.page_finish, null);
        
        pageOne.findViewById(R.id.page_one_button).setOnClickListener(this.clickListener);
        pageTwo.findViewById(R.id.page_two_button).setOnClickListener(this.clickListener);
        pageFinish.findViewById(R.id.page_finish_button).setOnClickListener(this.clickListener);
        
        // Insertion order is page order, and the list size sets how many dots initIndicators
        // takes.
        this.pageViews = new ArrayList();
        pageViews.add(pageOne);
        pageViews.add(pageTwo);
        pageViews.add(pageFinish);
        
        this.viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        this.pagerAdapter = new GuidePagerAdapter(this.pageViews);
        this.viewPager.setOnPageChangeListener(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.initIndicators(pageViews.size());
    }
    
    @Override
    public void onPause() {
        super.onPause();
        try{MobclickAgent.onPause(this.context);}catch(Exception ex){ex.printStackTrace();}
    }

    @Override
    public void onResume() {
        super.onResume(); 
        try{MobclickAgent.onResume(this.context);}catch(Exception ex){ex.printStackTrace();}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Exiting needs two Back presses within 1000 ms. Example: a press at 5000 ms shows the
        // hint and stores 5000. A press at 5800 (gap 800) then reports to MobclickAgent and calls
        // System.exit(0). A press at 6200 instead (gap 1200) shows the hint again and restarts the
        // window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentPressTime = System.currentTimeMillis();
     	    if((currentPressTime-lastBackPressTime) > 1000){     	    	
     	    	Toast.makeText(this,getString(R.string.first_backtips), Toast.LENGTH_SHORT).show();
     	    	lastBackPressTime = currentPressTime;
     	    	// Returning true consumes the key, so the default Back handling does not close the
     	    	// activity.
     	    	return true;
     	    }else{
     	    	MobclickAgent.onKillProcess(this.context);
 	    		System.exit(0);
 	    		return false;
     	    }            
        }        
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onPageScrollStateChanged(int state) {}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// Only positions 0 to 2 are handled, matching the three pages. Moving from 0 to 2 disables
		// dot 2, re-enables dot 0 and stores 2; reselecting the current page changes nothing.
		if(position>-1&&position<3){
			if(this.currentIndex != position){
				this.indicators[position].setEnabled(false);
				this.indicators[this.currentIndex].setEnabled(true);
				this.currentIndex = position;
			}
		}
	}
}
