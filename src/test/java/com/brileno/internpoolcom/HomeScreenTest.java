/*
 * Checks JobActivity, the home screen whose ViewPager holds two fragment pages: page 0 shows
 * trainees and page 1 the company's jobs, both loaded from the server after login. Page contents
 * are compared as text through texts, which flattens a page's visible TextViews into one string. A
 * test can therefore wait for loaded data without knowing the row layout. Clicks are checked
 * through the intent the activity starts, using started and opens, because Robolectric only
 * records that intent.
 */
package com.brileno.internpoolcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home screen: its two pages, the tabs, the menu and the rows' actions. */
public class HomeScreenTest extends ServerTest {

	/** The texts a view shows, its shown children's included, each followed by "|". */
	static String texts(View view) {
		// A view that is not VISIBLE contributes nothing, and neither do its children. A visible
		// group with TextViews "A" and "B" gives "A|B|", so a contains check can match several
		// adjacent texts in order.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		String all = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all += texts(((ViewGroup) view).getChildAt(i));
		}
		return all;
	}

	static String page(JobActivity activity, int index) {
		return texts(((Fragment) activity.fragments.get(index)).getView());
	}

	static Intent started(JobActivity activity, int id) {
		// The next started intent after the click is the one that click caused.
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	static void opens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void homeShowsTheTwoPagesTheTabsSwitchThemAndATraineeOpens() throws Exception {
		login(PHONE, PASSWORD);
		JobActivity activity = Robolectric.setupActivity(JobActivity.class);
		waitFor(() -> page(activity, 0).contains("张晓明|华南理工大学|"));
		waitFor(() -> page(activity, 1).contains("Android开发实习生|"));
		assertEquals(0, activity.viewPager.getCurrentItem());
		// firstpage_button moves the pager to item 1 and selects leftTabIcon; secondpage_button
		// moves it back to item 0 and selects rightTabIcon instead.
		activity.findViewById(R.id.firstpage_button).performClick();
		assertEquals(1, activity.viewPager.getCurrentItem());
		assertTrue(activity.leftTabIcon.isSelected());
		assertFalse(activity.rightTabIcon.isSelected());
		activity.findViewById(R.id.secondpage_button).performClick();
		assertEquals(0, activity.viewPager.getCurrentItem());
		assertTrue(activity.rightTabIcon.isSelected());
		assertFalse(activity.leftTabIcon.isSelected());
		Intent trainee = started(activity, R.id.trainee_row);
		opens(UserTraineeInfoActivity.class, trainee);
		assertEquals("11", trainee.getStringExtra("user_id"));
	}

	@Test
	public void theMenuOpensItsScreens() throws Exception {
		login(PHONE, PASSWORD);
		JobActivity activity = Robolectric.setupActivity(JobActivity.class);
		// The menu frame is hidden until the avatar is clicked, and the company name in it is
		// filled in asynchronously.
		assertFalse(activity.findViewById(R.id.menu_frame).isShown());
		activity.findViewById(R.id.user_avatar).performClick();
		assertTrue(activity.findViewById(R.id.menu_frame).isShown());
		TextView name = activity.findViewById(R.id.menu_company_name);
		waitFor(() -> name.getText().toString().equals("星海科技有限公司"));
		Intent profile = started(activity, R.id.menu_profile);
		opens(AddUserInfoActivity.class, profile);
		// The profile screen is told which screen opened it.
		assertEquals("JobActivity", profile.getStringExtra("preActivityName"));
		opens(JobInterviewActivity.class, started(activity, R.id.menu_interview));
		opens(FavoriteActivity.class, started(activity, R.id.menu_favorite));
		opens(SettingActivity.class, started(activity, R.id.menu_setting));
	}

	@Test
	public void aJobRowOpensItsApplicantsAndRecordsAndTheListFollowsAnEdit() throws Exception {
		login(PHONE, PASSWORD);
		ActivityController<JobActivity> controller = Robolectric.buildActivity(JobActivity.class).setup();
		JobActivity activity = controller.get();
		activity.findViewById(R.id.firstpage_button).performClick();
		waitFor(() -> page(activity, 1).contains("Android开发实习生|"));
		Intent applicants = started(activity, R.id.job_row_apply);
		opens(TraineeInterviewActivity.class, applicants);
		assertEquals("21", applicants.getStringExtra("job_id"));
		assertEquals("1", applicants.getStringExtra("type"));
		// Applicants and hired records open the same screen, told apart by type "1" or "2".
		assertEquals("2", started(activity, R.id.job_row_record).getStringExtra("type"));
		Intent edit = started(activity, R.id.job_row_edit);
		opens(JobAddActivity.class, edit);
		assertEquals("21", edit.getStringExtra("job_id"));
		((Fragment) activity.fragments.get(1)).getView().findViewById(R.id.page_add_button).performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		opens(JobAddActivity.class, add);
		assertFalse(add.hasExtra("job_id"));

		// The job is renamed on the server; cycling the activity through stop and restart must
		// make page 1 show the new title, so the list reloads on return.
		server.find("jobs", "21").put("title", "Java后端实习生");
		controller.pause().stop().restart().start().resume();
		waitFor(() -> page(activity, 1).contains("Java后端实习生|"));
	}

	@Test
	public void aCompanyWithoutJobsSeesTheEmptyText() throws Exception {
		// The second seeded account has no jobs, so page 1 shows the no-jobs text.
		login("13800000002", "654321");
		JobActivity activity = Robolectric.setupActivity(JobActivity.class);
		waitFor(() -> page(activity, 1).contains(activity.getString(R.string.home_no_jobs)));
	}

	@Test
	public void withoutNetworkThePagesSaySo() throws Exception {
		login(PHONE, PASSWORD);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		JobActivity activity = Robolectric.setupActivity(JobActivity.class);
		waitForToast(activity.getString(R.string.network_error));
		// Without network no job row is ever inflated.
		assertTrue(((Fragment) activity.fragments.get(1)).getView().findViewById(R.id.job_row_title) == null);
	}
}
