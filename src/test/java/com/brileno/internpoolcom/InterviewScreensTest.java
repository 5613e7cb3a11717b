/*
 * Tests JobInterviewActivity's tabbed interview list, InterviewEndInfoActivity and
 * AddUserEvaluateActivity against the server. Rows are found by a tag equal to the interview id,
 * so assertions follow an interview wherever it lands in the list. A row's two buttons change
 * their labels with its state, and button reads them. Actions go through the time picker overlay
 * filled by pick, through confirmation dialogs or through the rating page, and each is checked
 * both in the row and in the server's interview record. drag imitates a finger on the
 * pull-to-refresh list to load another page or reload.
 */
package com.brileno.internpoolcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;

/** The interview list, an ended interview's page and the rating page against the server stand-in. */
public class InterviewScreensTest extends ServerTest {

	/**
	 * Once the loading layout is GONE the first load has finished, so callers can read rows at
	 * once.
	 */
	JobInterviewActivity openList() throws Exception {
		login(PHONE, PASSWORD);
		JobInterviewActivity activity = Robolectric.setupActivity(JobInterviewActivity.class);
		waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);
		return activity;
	}

	static View row(JobInterviewActivity activity, String id) {
		// The row view is tagged with its interview id; null when that interview is not shown,
		// which button passes on as null.
		return activity.interviewList.findViewWithTag(id);
	}

	static String button(JobInterviewActivity activity, String id, int button) {
		View row = row(activity, id);
		return row == null ? null : ((Button) row.findViewById(button)).getText().toString();
	}

	/**
	 * The values fill the year, month, day, hour and minute wheels in that order, so at least five
	 * must be given.
	 */
	static void pick(JobInterviewActivity activity, int... values) {
		int[] wheels = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.minute};
		for (int i = 0; i < wheels.length; i++) {
			((NumberPicker) activity.findViewById(wheels[i])).setValue(values[i]);
		}
	}

	static void drag(JobInterviewActivity activity, float dy) {
		long t = SystemClock.uptimeMillis();
		activity.interviewList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 200, 0));
		// in steps, as a finger moves: the library takes over the drag past the touch slop, then refreshes on
		// release only once the pull has gone past its loading header's height
		for (int i = 1; i <= 10; i++) {
			// Each move goes a tenth of dy further and 5 ms later; for dy = -400 that is -40 per
			// step, ending at y = -200. A negative dy pulls up for the next page, a positive one
			// pulls down to reload.
			activity.interviewList.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * i, MotionEvent.ACTION_MOVE, 5, 200 + dy * i / 10, 0));
		}
		activity.interviewList.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 200 + dy, 0));
	}

	/** Interview 33 (trainee 13 at work for job 21) as ended. */
	void endInterview33() throws Exception {
		server.find("interviews", "33").put("display", "21").put("leave_time", "2026-12-31 18:00").put("is_work", "0");
	}

	@Test
	public void tabListsInterviewsAndRowOpensTrainee() throws Exception {
		JobInterviewActivity activity = openList();
		// The default tab shows the three seeded interviews. Interview 33 is at work, so its end
		// button offers to end the internship and its evaluate button is hidden.
		assertEquals(3, activity.listAdapter.getCount());
		View first = row(activity, "33");
		assertEquals("Android开发实习生", ((TextView) first.findViewById(R.id.title_text)).getText().toString());
		assertEquals("王浩", ((TextView) first.findViewById(R.id.account_name)).getText().toString());
		assertEquals("机械设计", ((TextView) first.findViewById(R.id.trainee_major)).getText().toString());
		assertEquals("结束实习", button(activity, "33", R.id.do_end_interview));
		assertEquals(View.GONE, first.findViewById(R.id.do_evaluate_interview).getVisibility());

		// The pending tab shows only interview 31, without an end button; its confirm button opens
		// the trainee with display "1".
		activity.findViewById(R.id.pending_tab).performClick();
		waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);
		assertEquals(1, activity.listAdapter.getCount());
		assertEquals(View.GONE, row(activity, "31").findViewById(R.id.do_end_interview).getVisibility());
		row(activity, "31").findViewById(R.id.go_interview_confirm).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserTraineeInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("11", intent.getStringExtra("user_id"));
		assertEquals("1", intent.getStringExtra("display"));
		assertEquals("31", intent.getStringExtra("interview_id"));

		activity.findViewById(R.id.all_tab).performClick();
		waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);
		assertEquals(3, activity.listAdapter.getCount());

		activity.findViewById(R.id.closed_tab).performClick();
		// Nothing has ended yet, so the closed tab shows the empty layout and text and hides the
		// list.
		waitFor(() -> activity.emptyLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
		assertEquals(View.GONE, activity.interviewList.getVisibility());
	}

	@Test
	public void aTabSwitchDuringTheLoadShowsOnlyTheNewTab() throws Exception {
		login(PHONE, PASSWORD);
		// The default tab's load is still outstanding when the pending tab is clicked, because
		// replies are released only afterwards. The result must therefore contain only the pending
		// tab's single row, not the earlier answer.
		CountDownLatch replies = holdReplies();
		JobInterviewActivity activity = Robolectric.setupActivity(JobInterviewActivity.class);
		activity.findViewById(R.id.pending_tab).performClick();
		replies.countDown();
		waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);
		assertEquals(1, activity.listAdapter.getCount());
		assertTrue(row(activity, "31") != null);
	}

	@Test
	public void endingOnChosenDateMovesToEndedTab() throws Exception {
		JobInterviewActivity activity = openList();
		row(activity, "33").findViewById(R.id.do_end_interview).performClick();
		assertEquals(View.VISIBLE, activity.filterLayout.getVisibility());
		long t = SystemClock.uptimeMillis();
		// A tap on the overlay itself closes the picker without ending anything.
		activity.filterLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		activity.filterLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(View.GONE, activity.filterLayout.getVisibility());
		row(activity, "33").findViewById(R.id.do_end_interview).performClick();
		// The chosen time must reach the server unchanged as leave_time, and the row flips to the
		// ended labels, offering the result and a rating.
		pick(activity, 2026, 12, 28, 18, 0);
		activity.findViewById(R.id.selected_current).performClick();
		assertEquals(View.GONE, activity.filterLayout.getVisibility());
		waitFor(() -> "查看结果".equals(button(activity, "33", R.id.do_end_interview)));
		assertEquals("2026-12-28 18:00", server.find("interviews", "33").getString("leave_time"));
		assertEquals("评价学员", button(activity, "33", R.id.do_evaluate_interview));

		activity.findViewById(R.id.closed_tab).performClick();
		waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);
		// The ended interview now appears on the closed tab, and only there.
		assertEquals(1, activity.listAdapter.getCount());
		assertEquals("33", ((java.util.Map) activity.items.get(0)).get("id"));
	}

	@Test
	public void confirmedActionChangesRow() throws Exception {
		JobInterviewActivity activity = openList();
		// Interview 32 is still undecided; confirming the dialog from its evaluate button hires
		// the trainee. The server sets display "13", is_work "1" and an offer time, and the row
		// then offers to end the internship.
		assertEquals("不录用", button(activity, "32", R.id.do_end_interview));
		row(activity, "32").findViewById(R.id.do_evaluate_interview).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "结束实习".equals(button(activity, "32", R.id.do_end_interview)));
		JSONObject interview = server.find("interviews", "32");
		assertEquals("13", interview.getString("display"));
		assertEquals("1", interview.getString("is_work"));
		assertFalse(interview.getString("offer_time").isEmpty());
	}

	@Test
	public void pullingUpLoadsNextPageAndDownReloads() throws Exception {
		// Fifty copies of interview 31 get ids 100 to 149; with the three seeded ones that makes
		// 53, so the first page holds 50.
		for (int i = 100; i < 150; i++) {
			server.table("interviews").put(new JSONObject(server.find("interviews", "31").toString()).put("id", "" + i));
		}
		JobInterviewActivity activity = openList();
		assertEquals(50, activity.listAdapter.getCount());
		ListView list = activity.interviewList.getRefreshableView();
		// the library's list has a header view before the rows and a footer view after them; neither can be
		// selected
		int lastRow = list.getHeaderViewsCount() + 49;
		// Selecting the last data row scrolls to the bottom, where an upward pull loads the next
		// page of 3.
		list.setSelection(lastRow);
		waitFor(() -> list.getLastVisiblePosition() >= lastRow);
		drag(activity, -400);
		waitFor(() -> activity.listAdapter.getCount() == 53);
		int firstRow = list.getHeaderViewsCount();
		// Back at the first row, a downward pull reloads page one, shrinking the list from 53 to
		// 50.
		list.setSelection(firstRow);
		waitFor(() -> list.getFirstVisiblePosition() == firstRow);
		drag(activity, 400);
		waitFor(() -> activity.listAdapter.getCount() == 50);
	}

	@Test
	public void endedInterviewPageShowsDetails() throws Exception {
		endInterview33();
		JobInterviewActivity list = openList();
		row(list, "33").findViewById(R.id.do_end_interview).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		// For an ended interview the end button opens its details page with the interview id.
		assertEquals("33", intent.getStringExtra("job_interview_id"));
		InterviewEndInfoActivity page = Robolectric.buildActivity(InterviewEndInfoActivity.class, intent).setup().get();
		TextView text = page.findViewById(R.id.description_text);
		// The description is filled asynchronously, and the progress dialog must be closed by
		// then.
		waitFor(() -> text.getText().length() > 0);
		assertTrue(text.getText().toString().contains("实习生：王浩（机械设计）"));
		assertTrue(text.getText().toString().contains("离职时间：2026-12-31 18:00"));
		assertFalse(page.progressDialog.isShowing());
		page.findViewById(R.id.expand_image).performClick();
		// Expanding lifts the line limit to 100 and swaps in the collapse image.
		assertEquals(100, text.getMaxLines());
		assertEquals(View.VISIBLE, page.findViewById(R.id.collapse_image).getVisibility());
	}

	@Test
	public void ratingIsKeptAndFlipsRowWhenListComesBack() throws Exception {
		endInterview33();
		login(PHONE, PASSWORD);
		ActivityController<JobInterviewActivity> controller = Robolectric.buildActivity(JobInterviewActivity.class).setup();
		JobInterviewActivity list = controller.get();
		// The evaluate label appears only once the list has loaded the ended interview.
		waitFor(() -> "评价学员".equals(button(list, "33", R.id.do_evaluate_interview)));
		row(list, "33").findViewById(R.id.do_evaluate_interview).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(AddUserEvaluateActivity.class.getName(), intent.getComponent().getClassName());
		AddUserEvaluateActivity page = Robolectric.buildActivity(AddUserEvaluateActivity.class, intent).setup().get();
		TextView subject = page.findViewById(R.id.textEvaluateContent);
		waitFor(() -> subject.getText().toString().startsWith("实习生：王浩"));
		// The fourth star stores level "4"; the rating is added to trainee 13's evaluations and
		// the interview is flagged as rated.
		page.findViewById(R.id.imageStar4).performClick();
		((EditText) page.findViewById(R.id.editComment)).setText("动手能力强");
		page.findViewById(R.id.btnSubmit).performClick();
		waitFor(page::isFinishing);
		assertEquals("1", server.find("interviews", "33").getString("is_evaluate_to_trainee"));
		JSONObject kept = server.find("trainees", "13").getJSONArray("evaluations").getJSONObject(0);
		assertEquals("4", kept.getString("level"));
		assertEquals("动手能力强", kept.getString("content"));

		// Coming back to the list reloads it, so the row shows the rated label and its button is
		// disabled.
		controller.pause().stop().restart().resume();
		waitFor(() -> "已评价".equals(button(list, "33", R.id.do_evaluate_interview)));
		assertFalse(row(list, "33").findViewById(R.id.do_evaluate_interview).isEnabled());
	}

	@Test
	public void emptyCommentToastStopsTheSubmit() throws Exception {
		endInterview33();
		login(PHONE, PASSWORD);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddUserEvaluateActivity.class)
				.putExtra("job_interview_id", "33");
		AddUserEvaluateActivity page = Robolectric.buildActivity(AddUserEvaluateActivity.class, intent).setup().get();
		// The page's own loading dialog must be closed first. An empty comment is then stopped
		// with a toast, and no submit dialog opens.
		waitFor(() -> !page.progressDialog.isShowing());
		page.findViewById(R.id.btnSubmit).performClick();
		assertEquals(page.getString(R.string.please_tell_us_something), toast());
		assertFalse(page.progressDialog.isShowing());
	}

	@Test
	public void refusedEndDateShowsServerMessage() throws Exception {
		JobInterviewActivity activity = openList();
		row(activity, "33").findViewById(R.id.do_end_interview).performClick();
		// A time before the interview's start is refused; the server's message is toasted and
		// display stays "13".
		pick(activity, 2026, 11, 1, 9, 0);
		activity.findViewById(R.id.selected_current).performClick();
		waitForToast("结束日期不能早于入职日期");
		assertEquals("13", server.find("interviews", "33").getString("display"));
	}

	@Test
	public void noNetworkShowsToast() throws Exception {
		login(PHONE, PASSWORD);
		Context context = RuntimeEnvironment.getApplication();
		// With no active network the list shows its empty layout and the network error toast.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		JobInterviewActivity activity = Robolectric.setupActivity(JobInterviewActivity.class);
		waitFor(() -> activity.emptyLayout.getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.network_error), toast());
	}
}
