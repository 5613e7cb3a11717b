/*
 * Checks MainActivity's three-page guide, how later starts of MainActivity route by stored
 * preference keys, and LoginActivity's validation and login against the server set up by
 * ServerTest, whose helpers waitFor, toast, waitForToast, PHONE and PASSWORD are used here. Each
 * check starts a screen with Robolectric, acts on its views, then reads the next started activity,
 * toasts and the PreferenceStore values the screens wrote. login types a phone and password, taps
 * login and can wait for the screen to finish before the caller inspects where it routed.
 */
package com.brileno.internpoolcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brileno.internpoolcom.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The guide, the routing of later starts, and login against the server stand-in. */
public class StartScreensTest extends ServerTest {

	/**
	 * Seeds keys before a screen starts and reads back the keys the screens stored.
	 */
	final PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());

	/**
	 * Takes the next started activity from the queue, so two calls read two different starts; it
	 * fails when nothing was started.
	 */
	static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Expects three dots where the current page's dot is the disabled one: on page 1, dots 0 and 2
	 * are enabled and dot 1 is not.
	 */
	static void dotsShow(MainActivity activity, int page) {
		LinearLayout dots = activity.findViewById(R.id.layout_page_indicator);
		for (int i = 0; i < 3; i++) {
			assertEquals("dot " + i, i != page, dots.getChildAt(i).isEnabled());
		}
	}

	@Test
	public void guidePagesAndDotsThenLogin() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ViewPager pager = activity.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		dotsShow(activity, 0);
		activity.findViewById(R.id.page_one_button).performClick();
		assertEquals(1, pager.getCurrentItem());
		dotsShow(activity, 1);
		activity.findViewById(R.id.page_two_button).performClick();
		assertEquals(2, pager.getCurrentItem());
		dotsShow(activity, 2);
		activity.findViewById(R.id.page_finish_button).performClick();
		// Finishing the guide stores FIRST_START_GO as "1", which the next test uses to skip the
		// guide.
		assertEquals("1", prefs.getValue("FIRST_START_GO"));
		assertEquals(LoginActivity.class.getName(), next(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void laterStartsRouteByStoredKeys() {
		prefs.setValue("FIRST_START_GO", "1");
		assertEquals(LoginActivity.class.getName(), next(Robolectric.setupActivity(MainActivity.class)));
		prefs.setValue("USER_INFO_AUDIT", "0");
		assertEquals(AddUserInfoActivity.class.getName(), next(Robolectric.setupActivity(MainActivity.class)));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.go_add_moreusers_info), toast());
		prefs.setValue("USER_INFO_AUDIT", "1");
		assertEquals(JobActivity.class.getName(), next(Robolectric.setupActivity(MainActivity.class)));
	}

	/**
	 * The clear button must be hidden while the phone field is empty and shown once text is typed.
	 * With finishes set, it waits until the screen finishes and checks the progress dialog has
	 * closed.
	 */
	LoginActivity login(String phone, String password, boolean finishes) throws Exception {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		View clear = activity.findViewById(R.id.clear_username_btn);
		assertFalse(clear.getVisibility() == View.VISIBLE);
		((EditText) activity.findViewById(R.id.log_email)).setText(phone);
		((EditText) activity.findViewById(R.id.log_password)).setText(password);
		assertEquals(View.VISIBLE, clear.getVisibility());
		activity.findViewById(R.id.login_button).performClick();
		if (finishes) {
			waitFor(activity::isFinishing);
			assertFalse(activity.progressDialog.isShowing());
		}
		return activity;
	}

	@Test
	public void seededAccountLogsInToHome() throws Exception {
		LoginActivity activity = login(PHONE, PASSWORD, true);
		assertEquals(JobActivity.class.getName(), next(activity));
		assertEquals("1", prefs.getValue("USER_INFO_AUDIT"));
		assertFalse(prefs.getValue("USER_SESSION_ID").isEmpty());
	}

	@Test
	public void unauditedAccountOpensTheProfileForm() throws Exception {
		// This account comes back not audited: the form opens and USER_INFO_AUDIT is stored as
		// "0".
		LoginActivity activity = login("13800000002", "654321", true);
		assertEquals(AddUserInfoActivity.class.getName(), next(activity));
		assertEquals(activity.getString(R.string.go_add_moreusers_info), toast());
		assertEquals("0", prefs.getValue("USER_INFO_AUDIT"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		// finishes is false since a refused login keeps the screen open; no session id may be
		// stored.
		LoginActivity activity = login(PHONE, "000000", false);
		waitForToast("手机号或密码错误");
		assertFalse(activity.isFinishing());
		assertFalse(prefs.contains("USER_SESSION_ID"));
	}

	@Test
	public void emptyFieldsAndNoNetworkToastInOrder() throws Exception {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		View login = activity.findViewById(R.id.login_button);
		login.performClick();
		assertEquals(activity.getString(R.string.username_empty), toast());
		((EditText) activity.findViewById(R.id.log_email)).setText(PHONE);
		login.performClick();
		assertEquals(activity.getString(R.string.password_empty), toast());
		((EditText) activity.findViewById(R.id.log_password)).setText(PASSWORD);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		login.performClick();
		assertEquals(activity.getString(R.string.network_error), toast());
		assertNull(activity.progressDialog);
	}
}
