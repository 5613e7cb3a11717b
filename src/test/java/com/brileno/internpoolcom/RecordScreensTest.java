/*
 * Opens each trainee-record activity with a "user_id" extra against the per-test server and checks
 * the rows, tags, tab switches, empty states and error states it shows. open only builds and sets
 * up the activity; because data arrives on worker threads, tests wait with waitFor on a ready
 * marker such as progress or itemCount reaching 100. row advances the main looper clock so the
 * list lays out, then returns a visible child after the header views, and text and shownImage read
 * that child's text and drawable resource. Most tests log in first; the refusal test does not. Two
 * tests hold the server's replies with holdReplies while switching tabs.
 */
package com.brileno.internpoolcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** The trainee's record screens, each opened with a user_id, against the server stand-in. */
public class RecordScreensTest extends ServerTest {

	/**
	 * Returns straight after setup, before any data has arrived.
	 */
	static <T extends Activity> T open(Class<T> type, String userId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("user_id", userId);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int shownImage(View row, int id) {
		// Reads the resource id the drawable was created from through the Robolectric shadow, so
		// this only works for images set from a resource.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Lets the clock run a frame so the list lays out, then its row at index (headers aside), or null. */
	static View row(ListView list, int index) {
		// Advances the main looper clock by 50 ms so that delayed posts run. getChildAt counts
		// only laid-out children, so an index past them gives null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return list.getChildAt(list.getHeaderViewsCount() + index);
	}

	@Test
	public void skillsAndTagsAreShown() throws Exception {
		login(PHONE, PASSWORD);
		SkillActivity activity = open(SkillActivity.class, "11");
		waitFor(() -> activity.flowLayout.getChildCount() == 2 && row(activity.listView, 1) != null);
		assertEquals("团队协作", ((TextView) activity.flowLayout.getChildAt(0)).getText().toString());
		assertEquals("111", activity.flowLayout.getChildAt(0).getTag());
		assertEquals("Android", text(row(activity.listView, 1), R.id.title));
		assertEquals("良好", text(row(activity.listView, 1), R.id.skill_grade));
		assertFalse(activity.progressDialog.isShowing());
	}

	@Test
	public void hobbiesAreShownAsTags() throws Exception {
		login(PHONE, PASSWORD);
		HobbyActivity activity = open(HobbyActivity.class, "11");
		waitFor(() -> activity.flowLayout.getChildCount() == 3);
		assertEquals("阅读", ((TextView) activity.flowLayout.getChildAt(2)).getText().toString());
		assertFalse(activity.progressDialog.isShowing());
	}

	@Test
	public void refusalShowsServerMessage() throws Exception {
		HobbyActivity activity = open(HobbyActivity.class, "11");
		waitForToast("登录已失效，请重新登录");
		assertEquals(0, activity.flowLayout.getChildCount());
		assertFalse(activity.progressDialog.isShowing());
	}

	@Test
	public void practiceRowOpensAndSecondTabShowsInternships() throws Exception {
		login(PHONE, PASSWORD);
		PracticeActivity activity = open(PracticeActivity.class, "11");
		// progress reaching 100 marks the load as done. The first row's detail text starts hidden
		// and only appears after text_contact is clicked.
		waitFor(() -> activity.progress == 100 && row(activity.listView, 0) != null);
		View first = row(activity.listView, 0);
		assertEquals("广州蓝天网络公司", text(first, R.id.text_company_name));
		assertEquals("2025-07-01 至 2025-08-31", text(first, R.id.text_time));
		assertEquals(R.drawable.qualify, shownImage(first, R.id.image_display));
		assertEquals(View.GONE, first.findViewById(R.id.text_content).getVisibility());
		first.findViewById(R.id.text_contact).performClick();
		waitFor(() -> row(activity.listView, 0).findViewById(R.id.text_content).getVisibility() == View.VISIBLE);
		assertEquals("负责移动应用的功能测试，编写测试用例。", text(row(activity.listView, 0), R.id.text_content));

		activity.findViewById(R.id.practice_tab_two_button).performClick();
		// Rows from the first tab can still be on screen, so the wait also requires the new
		// company name before checking that tab two has one item.
		waitFor(() -> activity.progress == 100 && row(activity.listView, 0) != null
				&& "星海科技有限公司".equals(text(row(activity.listView, 0), R.id.text_company_name)));
		assertEquals(1, activity.items.size());
		assertEquals("Android开发实习生", text(row(activity.listView, 0), R.id.text_job_name));
	}

	@Test
	public void marksOfBothTabsAreShown() throws Exception {
		login(PHONE, PASSWORD);
		MarkActivity activity = open(MarkActivity.class, "11");
		ListView list = activity.markList;
		// Row 0 is a semester group showing its credit. Clicking it expands the group, so row 2
		// becomes a course row.
		waitFor(() -> activity.progress == 100 && row(list, 0) != null);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("2025-2026学年第一学期", text(row(list, 0), R.id.text_title));
		assertEquals("86.5", text(row(list, 0), R.id.text_credit));
		list.performItemClick(row(list, 0), 0, list.getItemIdAtPosition(0));
		waitFor(() -> row(list, 2) != null);
		assertEquals("操作系统", text(row(list, 2), R.id.text_course_name));
		assertEquals("83", text(row(list, 2), R.id.text_mark));

		activity.findViewById(R.id.tab_two_button).performClick();
		waitFor(() -> activity.progress == 100 && row(list, 0) != null
				&& "2024-2025学年第二学期".equals(text(row(list, 0), R.id.text_title)));
		assertEquals(1, activity.groups.size());
	}

	@Test
	public void aTabSwitchDuringTheLoadShowsOnlyTheNewTabsMarks() throws Exception {
		login(PHONE, PASSWORD);
		CountDownLatch replies = holdReplies();
		MarkActivity activity = open(MarkActivity.class, "11");
		activity.findViewById(R.id.tab_two_button).performClick();
		replies.countDown();
		waitFor(() -> activity.progress == 100 && row(activity.markList, 0) != null);
		assertEquals(1, activity.groups.size());
		assertEquals("2024-2025学年第二学期", text(row(activity.markList, 0), R.id.text_title));
	}

	@Test
	public void aTabSwitchDuringTheLoadShowsOnlyInternships() throws Exception {
		login(PHONE, PASSWORD);
		CountDownLatch replies = holdReplies();
		PracticeActivity activity = open(PracticeActivity.class, "11");
		activity.findViewById(R.id.practice_tab_two_button).performClick();
		replies.countDown();
		waitFor(() -> activity.progress == 100 && row(activity.listView, 0) != null);
		assertEquals(1, activity.items.size());
		assertEquals("星海科技有限公司", text(row(activity.listView, 0), R.id.text_company_name));
	}

	@Test
	public void noMarksShowEmptyState() throws Exception {
		login(PHONE, PASSWORD);
		MarkActivity activity = open(MarkActivity.class, "13");
		waitFor(() -> activity.emptyText.getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.records_no_marks), activity.emptyText.getText().toString());
		assertEquals(View.VISIBLE, activity.emptyImage.getVisibility());
		assertEquals(View.INVISIBLE, activity.markList.getVisibility());
		assertNull(toast());
	}

	@Test
	public void noNetworkShowsToastAndNoList() throws Exception {
		login(PHONE, PASSWORD);
		Context context = RuntimeEnvironment.getApplication();
		// The network is removed before open, so the network_error toast is already there right
		// after setup. The load still ends at progress 100 with no groups and the content hidden.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MarkActivity activity = open(MarkActivity.class, "11");
		assertEquals(activity.getString(R.string.network_error), toast());
		waitFor(() -> activity.progress == 100 && activity.loadingLayout.getVisibility() == View.GONE);
		assertTrue(activity.groups.isEmpty());
		assertEquals(View.INVISIBLE, activity.contentLayout.getVisibility());
	}

	@Test
	public void schoolActivitiesAreShown() throws Exception {
		login(PHONE, PASSWORD);
		SchoolActivityActivity activity = open(SchoolActivityActivity.class, "11");
		// The second row shows the activity's title and date, and the loading layout is gone once
		// progress reaches 100.
		waitFor(() -> activity.progress == 100 && row(activity.listView, 1) != null);
		assertEquals("志愿者支教", text(row(activity.listView, 1), R.id.textViewNTSTitle));
		assertEquals("2025-07-20", text(row(activity.listView, 1), R.id.textViewActivityTime));
		assertEquals(View.GONE, activity.loadingLayout.getVisibility());
	}

	@Test
	public void evaluationOpensAndCloses() throws Exception {
		login(PHONE, PASSWORD);
		EvaluateActivity activity = open(EvaluateActivity.class, "11");
		// This screen's ready marker is itemCount. Rows are fetched again after each click because
		// the list may rebuild them: detail_layout shows the content, and detail_close hides it
		// and brings detail_layout back.
		waitFor(() -> activity.itemCount == 100 && row(activity.listView, 0) != null);
		View first = row(activity.listView, 0);
		assertEquals("测试实习生", text(first, R.id.job_name));
		assertEquals(R.drawable.icon_commented, shownImage(first, R.id.display_img));
		first.findViewById(R.id.detail_layout).performClick();
		waitFor(() -> row(activity.listView, 0).findViewById(R.id.content).getVisibility() == View.VISIBLE);
		assertEquals("工作认真负责，沟通顺畅。", text(row(activity.listView, 0), R.id.content));
		row(activity.listView, 0).findViewById(R.id.detail_close).performClick();
		waitFor(() -> row(activity.listView, 0).findViewById(R.id.content).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, row(activity.listView, 0).findViewById(R.id.detail_layout).getVisibility());
	}

	@Test
	public void unknownTraineeHasNoEvaluations() throws Exception {
		login(PHONE, PASSWORD);
		EvaluateActivity activity = open(EvaluateActivity.class, "99");
		waitFor(() -> activity.itemCount == 100 && activity.listView.getVisibility() == View.VISIBLE);
		assertEquals(2, activity.listView.getCount());
		assertTrue(activity.items.isEmpty());
		assertNull(toast());
	}
}
