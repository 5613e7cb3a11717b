/*
 * Hosts the main job screen: a two-page ViewPager, a left sliding menu and the user's avatar.
 * onCreate publishes the application context and this activity through static fields and binds the
 * two tab buttons to listener objects. It also loads the stored avatar thumbnail, puts
 * MenuFragment into the menu frame, and attaches the pager adapter and page-change listener.
 * onRestart reloads the avatar only when the stored path has changed. onKeyDown needs two back
 * presses within one second to end the process.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brileno.internpoolcom.image.ImageLoader;
import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.DeviceInfo;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class JobActivity extends SlidingFragmentActivity {
	/**
	 * Static, so other classes can reach the application context and the most recently created
	 * JobActivity. Both are overwritten on each onCreate and left untouched by onDestroy.
	 */
	public static Context appContext = null;
	public static Activity currentActivity = null;
	ViewPager viewPager = null;
	/**
	 * Filled in onCreate with the second-page fragment first, so index 0 holds SecondPageFragment
	 * and index 1 FirstPageFragment.
	 */
	List fragments = new ArrayList();
	private FragmentPagerAdapter pagerAdapter = null;
	private PreferenceStore preferenceStore = null;
	private ImageView avatarView = null;
	/**
	 * Time in milliseconds of the last back press that only showed the exit notice; 0 means none
	 * has happened yet.
	 */
	private long lastBackPressTime = 0;
	private ImageLoader imageLoader = new ImageLoader();
	private RelativeLayout leftTab = null;
	private RelativeLayout rightTab = null;
	ImageView leftTabIcon = null;
	ImageView rightTabIcon = null;
	private ApiClient apiClient = null;
	private DeviceInfo networkHelper = null;
	private OnClickListener leftTabListener = new LeftTabClickListener(this);
	private OnClickListener rightTabListener = new RightTabClickListener(this);

	/**
	 * activity被创建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job);
		appContext = getApplicationContext();
		// A failure to start push is only logged, so it cannot stop the screen from opening.
		try {
			PushAgent.getInstance(appContext).onAppStart();
		} catch (Exception e) {
			e.printStackTrace();
		}
		currentActivity = this;
		leftTab = (RelativeLayout) findViewById(R.id.firstpage_button);
		rightTab = (RelativeLayout) findViewById(R.id.secondpage_button);
		leftTab.setOnClickListener(leftTabListener);
		rightTab.setOnClickListener(rightTabListener);
		leftTabIcon = (ImageView) findViewById(R.id.firstpage_image);
		rightTabIcon = (ImageView) findViewById(R.id.secondpage_image);
		avatarView = (ImageView) findViewById(R.id.user_avatar);
		apiClient = new ApiClient();
		networkHelper = new DeviceInfo();
		preferenceStore = new PreferenceStore(getApplicationContext());
		// 设置用户头像
		if (preferenceStore.containsKey("USER_PATH_THUMB")
				&& !preferenceStore.getValue("USER_PATH_THUMB").equals("")) {
			// The path is also kept in the view tag so that onRestart can tell whether the avatar
			// needs reloading.
			avatarView.setTag(preferenceStore.getValue("USER_PATH_THUMB"));
			imageLoader.displayImage(avatarView,
					preferenceStore.getValue("USER_PATH_THUMB"),
					R.drawable.default_avatar);
		}
		Fragment mFrag = new MenuFragment();
		this.setBehindContentView(
				getLayoutInflater().inflate(R.layout.menuframe, null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		// MenuFragment replaces whatever is in menu_frame, so that id must exist in the behind
		// view inflated just above.
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		t.replace(R.id.menu_frame, mFrag);
		t.commit();
		// customize the SlidingMenu
		SlidingMenu menu = this.getSlidingMenu();
		menu.setMode(0);
		menu.setTouchModeAbove(0);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setFadeDegree(0.35f);
		menu.setSecondaryShadowDrawable(R.drawable.slidingmenu_shadow);
		viewPager = (ViewPager) findViewById(R.id.pager);
		FirstPageFragment firstPageFragment = new FirstPageFragment();
		SecondPageFragment secondPageFragment = new SecondPageFragment();
		// The order matters: whatever reads this list by position sees the second-page fragment
		// first.
		fragments.add(secondPageFragment);
		fragments.add(firstPageFragment);
		pagerAdapter = new JobPagerAdapter(this,
				this.getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new JobPageChangeListener(this));
	}

	/**
	 * activity被销毁
	 */
	@Override
	protected void onDestroy() {
		// Drops references to the helpers before super.onDestroy. The static appContext and
		// currentActivity are left set.
		if (imageLoader != null) {
			imageLoader = null;
		}
		if (fragments != null) {
			fragments = null;
		}
		if (pagerAdapter != null) {
			pagerAdapter = null;
		}
		if (apiClient != null) {
			apiClient = null;
		}
		if (networkHelper != null) {
			networkHelper = null;
		}
		if (preferenceStore != null) {
			preferenceStore = null;
		}
		super.onDestroy();
	}

	/**
	 * 键盘事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean tag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// 如果两次操作时间间隔大于1.0秒，则不退出
			if ((currentTime - lastBackPressTime) > 1000) {
				Toast.makeText(this, getString(R.string.str_exit_notice),
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = currentTime;
				// Returning true consumes the back press, so the activity is not finished by the
				// default handling.
				tag = true;
			} else { // 两次按键小于1秒时，退出应用
				// Reports the kill to analytics first, because System.exit(0) ends the whole
				// process and not just this activity.
				MobclickAgent.onKillProcess(appContext);
				System.exit(0);
			}
		} else {
			// Keys other than back keep their default behaviour.
			tag = super.onKeyDown(keyCode, event);
		}
		return tag;
	}

	/**
	 * 暂停事件
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 统计打开应用量
		try {
			MobclickAgent.onPause(appContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重启事件
	 */
	@Override
	protected void onRestart() {
		// 更新头像信息
		if (preferenceStore.containsKey("USER_PATH_THUMB")
				&& !preferenceStore.getValue("USER_PATH_THUMB").equals("")) {
			// Skips the reload when the stored path equals the tag set earlier. If onCreate found
			// no path the tag is null, so the first non-empty path always loads.
			if (!preferenceStore.getValue("USER_PATH_THUMB").equals(
					avatarView.getTag())) {
				avatarView.setTag(preferenceStore.getValue("USER_PATH_THUMB"));
				imageLoader.displayImage(avatarView,
						preferenceStore.getValue("USER_PATH_THUMB"),
						R.drawable.default_avatar);
			}
		}
		// super.onRestart runs after the avatar check rather than before it.
		super.onRestart();
	}

	/**
	 * 恢复事件
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 统计打开应用量
		try {
			MobclickAgent.onResume(appContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示左侧菜单
	 * 
	 * @param v
	 */
	public void showLeftMenu(View v) {
		// Opens the menu when it is closed and closes it when it is open.
		this.getSlidingMenu().toggle();
	}
}
