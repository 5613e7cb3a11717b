/*
 * Covers the applicant and hired lists of TraineeInterviewActivity and the favourites of
 * FavoriteActivity against the server. The tests cover listing, row clicks that start the profile
 * screen, paging through the XListView footer and pull-to-refresh, and edit-mode selection with
 * deletion. They also cover the empty, refused-session and no-network states. rows lays a list out
 * tall enough to hold all loaded rows and keeps only the data rows, so tests index them directly.
 * Paging tests first insert records through server.table, so the server holds more than one page
 * of 50.
 */
package com.brileno.internpoolcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brileno.internpoolcom.pla.xlistview.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** A job's applicants and hired records, and the company's favourites, against the server stand-in. */
public class ApplicantsFavoritesTest extends ServerTest {

	/**
	 * The type extra chooses the list: "1" gives applicants titled as interviews, "2" the hired
	 * records, as the titles asserted below show.
	 */
	private static TraineeInterviewActivity applicants(String jobId, String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TraineeInterviewActivity.class)
				.putExtra("job_id", jobId).putExtra("type", type);
		return Robolectric.buildActivity(TraineeInterviewActivity.class, intent).setup().get();
	}

	/** Waits for the ring to end; answers the rows the list shows, top down, by the name they show. */
	private static List<View> rows(ListView list) throws InterruptedException {
		// The list becomes visible only once loading has ended.
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		// Nothing lays the list out on its own here, so it is measured and laid out by hand at
		// 480x4000, tall enough for every loaded row to get a child view.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// XListView adds header and footer children; only views holding a real_name TextView
			// are data rows.
			if (list.getChildAt(i).findViewById(R.id.real_name) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void applicantsListedAndRowOpensProfile() throws Exception {
		login(PHONE, PASSWORD);
		TraineeInterviewActivity activity = applicants("21", "1");
		List<View> rows = rows(activity.listView);
		assertEquals(1, rows.size());
		assertEquals("张晓明", text(rows.get(0), R.id.real_name));
		assertEquals("面试", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		// The resume button inside the row starts the profile, passing the trainee, the interview
		// and display "1".
		rows.get(0).findViewById(R.id.trainee_resume).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserTraineeInfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("11", started.getStringExtra("user_id"));
		assertEquals("31", started.getStringExtra("interview_id"));
		assertEquals("1", started.getStringExtra("display"));
	}

	@Test
	public void hiredRecordsListedUnderType2() throws Exception {
		login(PHONE, PASSWORD);
		TraineeInterviewActivity activity = applicants("21", "2");
		List<View> rows = rows(activity.listView);
		assertEquals(1, rows.size());
		assertEquals("王浩", text(rows.get(0), R.id.real_name));
		// Hired rows prefix the hire time and the credit score with their labels.
		assertEquals("录用时间：2026-11-25 10:00", text(rows.get(0), R.id.add_time));
		assertEquals("信用：3.5", text(rows.get(0), R.id.credit));
		assertEquals("录用记录", ((TextView) activity.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void favoritesListedAndRowOpensProfile() throws Exception {
		login(PHONE, PASSWORD);
		FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);
		List<View> rows = rows(activity.listView);
		assertEquals(2, rows.size());
		assertEquals("李雨晴", text(rows.get(0), R.id.real_name));
		assertEquals("收藏时间：2026-12-04 16:20", text(rows.get(0), R.id.add_time));
		assertEquals("张晓明", text(rows.get(1), R.id.real_name));
		// A favourite row's own click starts the profile of the user it points at.
		rows.get(1).performClick();
		assertEquals("11", shadowOf(activity).getNextStartedActivity().getStringExtra("user_id"));
	}

	/**
	 * Inserts count favourites for company 1 with ids from to from+count-1; to_user_id cycles
	 * through 11, 12 and 13 by id mod 3. For example id 100 gives 100 % 3 = 1, so user "12".
	 */
	private void addFavorites(int from, int count) throws Exception {
		for (int id = from; id < from + count; id++) {
			server.table("favorites").put(new JSONObject().put("id", "" + id).put("company_id", "1")
					.put("to_user_id", "" + (11 + id % 3)).put("add_time", "2026-12-05 09:00"));
		}
	}

	@Test
	public void footerLoadsNextPageAndPullRefreshesFirstPage() throws Exception {
		login(PHONE, PASSWORD);
		// Two seeded favourites plus 55 make 57, more than the first page of 50.
		addFavorites(100, 55);
		FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);
		XListView list = activity.listView;
		rows(list);
		assertEquals(50, activity.favorites.size());
		TextView footer = list.findViewById(R.id.xlistview_footer_hint);
		// The footer click fetches the second page, 57 - 50 = 7 rows. With everything loaded the
		// footer hides, and seeded favourite 41 ends up last at index 56.
		footer.performClick();
		waitFor(() -> activity.favorites.size() == 57);
		assertEquals(View.GONE, footer.getVisibility());
		assertEquals("41", ((java.util.Map) activity.favorites.get(56)).get("id"));

		// One more favourite goes in before the pull; it comes first after the reload, which shows
		// a refresh fetches page one anew instead of appending.
		addFavorites(200, 1);
		long now = SystemClock.uptimeMillis();
		// The finger moves down in 40-pixel steps to 400, far enough past the header's height that
		// releasing it starts a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 40; y <= 400; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 400, 0));
		// The refresh replaces all 57 items with a first page of 50, though 58 are now on the
		// server.
		waitFor(() -> activity.favorites.size() == 50);
		assertEquals("200", ((java.util.Map) activity.favorites.get(0)).get("id"));
		TextView time = list.findViewById(R.id.xlistview_header_time);
		// After the refresh the header shows its last-refresh label and collapses back to height
		// 0. The footer reappears because more pages remain.
		assertTrue(time.getText().toString().startsWith("最后刷新："));
		waitFor(() -> list.findViewById(R.id.xlistview_header_content).getLayoutParams().height == 0);
		assertEquals(View.VISIBLE, footer.getVisibility());
	}

	@Test
	public void selectedApplicantIsDeletedOnServer() throws Exception {
		login(PHONE, PASSWORD);
		TraineeInterviewActivity activity = applicants("21", "1");
		rows(activity.listView);
		// Edit mode reveals the check boxes, so the rows are read again after the click.
		activity.findViewById(R.id.trainee_edit_btn).performClick();
		CheckBox check = rows(activity.listView).get(0).findViewById(R.id.select_check);
		assertEquals(View.VISIBLE, check.getVisibility());
		check.performClick();
		activity.findViewById(R.id.trainee_delete_btn).performClick();
		// Deletion happens only after the confirmation dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.emptyLayout.getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.operation_success), toast());
		// Interview 31 is gone while 33 remains, so only the checked row was deleted; with no rows
		// left the empty layout shows.
		assertNull(server.find("interviews", "31"));
		assertEquals("33", server.find("interviews", "33").getString("id"));
	}

	@Test
	public void selectedFavoriteIsDeletedOnServer() throws Exception {
		login(PHONE, PASSWORD);
		FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);
		rows(activity.listView);
		activity.findViewById(R.id.edit_btn).performClick();
		rows(activity.listView).get(1).findViewById(R.id.select_check).performClick();
		activity.findViewById(R.id.delete_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.favorites.size() == 1);
		assertEquals("李雨晴", text(rows(activity.listView).get(0), R.id.real_name));
		assertNull(server.find("favorites", "41"));
		// Exactly one favourite of company 1 is left on the server.
		assertEquals(1, server.where("favorites", "company_id", "1").size());
	}

	@Test
	public void deleteWithNothingSelectedToastsAndOpensNoDialog() throws Exception {
		login(PHONE, PASSWORD);
		FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);
		rows(activity.listView);
		activity.findViewById(R.id.edit_btn).performClick();
		activity.findViewById(R.id.delete_btn).performClick();
		assertEquals(activity.getString(R.string.msg_tip_not_selected), toast());
		// With nothing checked the delete button only toasts, and no dialog is created.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void leavingEditModeClearsTheSelection() throws Exception {
		login(PHONE, PASSWORD);
		TraineeInterviewActivity activity = applicants("21", "1");
		rows(activity.listView);
		View edit = activity.findViewById(R.id.trainee_edit_btn);
		edit.performClick();
		rows(activity.listView).get(0).findViewById(R.id.select_check).performClick();
		// The second click leaves edit mode, hiding the bar and dropping the selection. The third
		// re-enters with the box unchecked, so delete reports nothing selected.
		edit.performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.edit_bar).getVisibility());
		edit.performClick();
		assertFalse(((CheckBox) rows(activity.listView).get(0).findViewById(R.id.select_check)).isChecked());
		activity.findViewById(R.id.trainee_delete_btn).performClick();
		assertEquals(activity.getString(R.string.not_select), toast());
	}

	@Test
	public void jobWithoutApplicantsShowsEmptyText() throws Exception {
		login(PHONE, PASSWORD);
		TraineeInterviewActivity activity = applicants("23", "1");
		// Job 23 has no applicants: the empty text shows, the list stays INVISIBLE rather than
		// GONE, and no error toast appears.
		waitFor(() -> activity.emptyText.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, activity.listView.getVisibility());
		assertNull(toast());
	}

	@Test
	public void refusalMessageShown() throws Exception {
		// No login here, so the server refuses the request and its message is toasted before the
		// empty layout shows.
		FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);
		waitForToast("登录已失效，请重新登录");
		waitFor(() -> activity.emptyLayout.getVisibility() == View.VISIBLE);
	}

	@Test
	public void noNetworkShown() throws Exception {
		login(PHONE, PASSWORD);
		Context ctx = RuntimeEnvironment.getApplication();
		// With no active network the screen must report the error and leave its list empty.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		TraineeInterviewActivity activity = applicants("21", "1");
		assertEquals(activity.getString(R.string.network_error), toast());
		waitFor(() -> activity.emptyText.getVisibility() == View.VISIBLE);
		assertTrue(activity.trainees.isEmpty());
	}

	@Test
	public void scrollingToTheFooterLoadsNextApplicants() throws Exception {
		login(PHONE, PASSWORD);
		// Fifty-two copies of interview 32 get ids 300 to 351; together with 32 itself job 22 has
		// 53 applicants, so pages of 50 and 3.
		for (int id = 300; id < 352; id++) {
			server.table("interviews").put(new JSONObject(server.find("interviews", "32").toString()).put("id", "" + id));
		}
		TraineeInterviewActivity activity = applicants("22", "1");
		XListView list = activity.listView;
		rows(list);
		assertEquals(50, activity.trainees.size());
		// The list shrinks to 800 pixels so its rows overflow and a drag can scroll down to the
		// footer.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 700, 0));
		// The finger drags upward in 200-pixel steps, and the list is laid out again after each
		// step so scrolling brings the footer into view. Releasing it loads the next page.
		for (int y = 650; y > -20000; y -= 200) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
			list.layout(0, 0, 480, 800);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, -20000, 0));
		waitFor(() -> activity.trainees.size() == 53);
		// Index 52, the last of 53, is the original interview 32.
		assertEquals("32", ((java.util.Map) activity.trainees.get(52)).get("id"));
	}
}
