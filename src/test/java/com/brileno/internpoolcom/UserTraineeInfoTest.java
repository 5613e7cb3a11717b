/*
 * Checks UserTraineeInfoActivity, opened with the extras user_id, interview_id and display,
 * against the server ServerTest provides. open builds the screen straight from an intent;
 * openLoaded logs in first and waits until the name field fills, the sign that the profile
 * arrived. After each action the tests compare views, the status image's drawable and the server's
 * stored rows read through server.find, server.where and server.data. setWheels puts 2030-01-15
 * 10:30 on the date and time wheels, the value the interview tests then expect in interview_time.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brileno.internpoolcom.util.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The trainee's profile screen against the server stand-in. */
public class UserTraineeInfoTest extends ServerTest {

	/**
	 * Extras are added only when given; display is sent only together with interview_id.
	 */
	private UserTraineeInfoActivity open(String userId, String interviewId, String display) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserTraineeInfoActivity.class);
		if (userId != null) {
			intent.putExtra("user_id", userId);
		}
		if (interviewId != null) {
			intent.putExtra("interview_id", interviewId).putExtra("display", display);
		}
		return Robolectric.buildActivity(UserTraineeInfoActivity.class, intent).setup().get();
	}

	/**
	 * Logs in with the seeded account before opening, then waits for user_name to get text.
	 */
	private UserTraineeInfoActivity openLoaded(String userId, String interviewId, String display) throws Exception {
		login(PHONE, PASSWORD);
		UserTraineeInfoActivity activity = open(userId, interviewId, display);
		TextView name = activity.findViewById(R.id.user_name);
		waitFor(() -> name.length() > 0);
		return activity;
	}

	private static boolean shown(UserTraineeInfoActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Gives the resource id the status image was created from, so tests can tell big_passed from
	 * big_reject.
	 */
	private static int stamp(UserTraineeInfoActivity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.item_trainee_status)).getDrawable()).getCreatedFromResId();
	}

	private static void setWheels(UserTraineeInfoActivity activity) {
		// Each pair is a wheel id and its value; together they give 2030-01-15 10:30.
		int[][] wheels = {{R.id.year, 2030}, {R.id.month, 1}, {R.id.day, 15}, {R.id.hour, 10}, {R.id.minute, 30}};
		for (int[] wheel : wheels) {
			((NumberPicker) activity.findViewById(wheel[0])).setValue(wheel[1]);
		}
	}

	/**
	 * Reads the server's current row each time, so calls inside waitFor see later updates.
	 */
	private JSONObject interview(String id) {
		return server.find("interviews", id);
	}

	/**
	 * Builds the row afresh from the adapter, so it works whether or not the row is on screen.
	 */
	private static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.title_text)).getText().toString();
	}

	@Test
	public void profileAndOpenJobsAreShown() throws Exception {
		UserTraineeInfoActivity activity = openLoaded("11", null, null);
		assertEquals("华南理工大学", ((TextView) activity.findViewById(R.id.user_school)).getText().toString());
		assertEquals("软件工程", ((TextView) activity.findViewById(R.id.user_major)).getText().toString());
		TextView intro = activity.findViewById(R.id.text_introduce);
		assertTrue(intro.getText().toString().startsWith("热爱编程"));
		assertEquals("13600000011", activity.findViewById(R.id.btn_phone).getTag());
		assertEquals("13600000011", activity.findViewById(R.id.btn_reject).getTag());
		assertFalse(activity.progressDialog.isShowing());
		activity.findViewById(R.id.expand).performClick();
		// Expanding the introduction lifts its line limit to 100 and shows the collapse control.
		assertEquals(100, intro.getMaxLines());
		assertTrue(shown(activity, R.id.collapse));
		// Job 21 already has 11's application: only 22 and 23 can be offered.
		ListView list = activity.findViewById(R.id.list_item);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("市场推广实习生", title(list, 0));
		assertEquals("机械制图实习生", title(list, 1));
		assertTrue(shown(activity, R.id.trainee_layout_detail));
		assertFalse(shown(activity, R.id.trainee_layout_action));
	}

	@Test
	public void acceptWithTimeArrangesTheInterview() throws Exception {
		// display "1" shows the accept and reject buttons; accepting opens the time panel, and
		// confirming closes it and sends the chosen time.
		UserTraineeInfoActivity activity = openLoaded("11", "31", "1");
		assertTrue(shown(activity, R.id.trainee_layout_action));
		activity.findViewById(R.id.btn_pass_confirm).performClick();
		assertTrue(shown(activity, R.id.bottom_panel));
		setWheels(activity);
		activity.findViewById(R.id.btn_confirm).performClick();
		assertFalse(shown(activity, R.id.bottom_panel));
		// Waits on the server's row, not the screen, so the stored display "12" and the time are
		// checked after the request landed.
		waitFor(() -> "12".equals(interview("31").optString("display")));
		assertEquals("2030-01-15 10:30", interview("31").getString("interview_time"));
		waitFor(() -> shown(activity, R.id.item_trainee_status));
		assertEquals(R.drawable.big_passed, stamp(activity));
		assertFalse(shown(activity, R.id.trainee_layout_action));
		assertFalse(shown(activity, R.id.call_button));
		assertEquals("1", new PreferenceStore(activity).getValue("FLUSH_TRAINEE_INTERVIEW"));
	}

	@Test
	public void rejectAfterConfirmStampsTheApplication() throws Exception {
		UserTraineeInfoActivity activity = openLoaded("11", "31", "1");
		// Rejecting asks first; the dialog's positive button sends the refusal, stored as display
		// "11".
		activity.findViewById(R.id.btn_pass).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shown(activity, R.id.item_trainee_status));
		assertEquals("11", interview("31").getString("display"));
		assertEquals(R.drawable.big_reject, stamp(activity));
		assertTrue(shown(activity, R.id.trainee_layout_detail));
		assertEquals("1", new PreferenceStore(activity).getValue("FLUSH_TRAINEE_INTERVIEW"));
	}

	@Test
	public void inviteForChosenJobCreatesAnInterview() throws Exception {
		UserTraineeInfoActivity activity = openLoaded("11", null, null);
		ListView list = activity.findViewById(R.id.list_item);
		waitFor(() -> list.getAdapter().getCount() == 2);
		activity.findViewById(R.id.call_button).performClick();
		assertTrue(shown(activity, R.id.reject_panel));
		// Position 1 is the second offered job; only that row shows selected, and the time panel
		// opens. After confirming, the interview is made for job 23 and one job remains.
		list.performItemClick(null, 1, 1);
		assertTrue(list.getAdapter().getView(1, null, list).isSelected());
		assertFalse(list.getAdapter().getView(0, null, list).isSelected());
		assertTrue(shown(activity, R.id.bottom_panel));
		setWheels(activity);
		activity.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("市场推广实习生", title(list, 0));
		JSONArray rows = server.data.getJSONArray("interviews");
		// The new interview is appended, so it is the last row.
		JSONObject made = rows.getJSONObject(rows.length() - 1);
		assertEquals("23", made.getString("job_id"));
		assertEquals("11", made.getString("from_user_id"));
		assertEquals("12", made.getString("display"));
		assertEquals("2030-01-15 10:30", made.getString("interview_time"));
	}

	@Test
	public void favouriteIsKeptOnceThenRefused() throws Exception {
		UserTraineeInfoActivity activity = openLoaded("13", null, null);
		// The first tap stores one favourite; the second is refused by the server and the row
		// count stays 1.
		activity.findViewById(R.id.call_image).performClick();
		waitForToast(activity.getString(R.string.trainee_msg_favorite_added));
		assertEquals(1, server.where("favorites", "to_user_id", "13").size());
		activity.findViewById(R.id.call_image).performClick();
		waitForToast("该学员已在收藏夹中");
		assertEquals(1, server.where("favorites", "to_user_id", "13").size());
	}

	@Test
	public void callButtonsDialTheTraineeAndRecordButtonsOpenTheirScreens() throws Exception {
		UserTraineeInfoActivity activity = openLoaded("11", "31", "1");
		// btn_tel opens the call panel; btn_phone dials the number held in its tag, and btn_skill
		// opens SkillActivity for the same user.
		activity.findViewById(R.id.btn_tel).performClick();
		assertTrue(shown(activity, R.id.bottom_panel));
		activity.findViewById(R.id.btn_phone).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13600000011", call.getDataString());
		activity.findViewById(R.id.btn_skill).performClick();
		Intent skill = shadowOf(activity).getNextStartedActivity();
		assertEquals(SkillActivity.class.getName(), skill.getComponent().getClassName());
		assertEquals("11", skill.getStringExtra("user_id"));
	}

	@Test
	public void notAuditedCompanyCannotInviteOrAccept() {
		// The audit key is set to "0" before the screen opens, and no login is needed: both invite
		// and accept stop at a toast with their panels closed.
		new PreferenceStore(RuntimeEnvironment.getApplication()).setValue("USER_INFO_AUDIT", "0");
		UserTraineeInfoActivity activity = open(null, null, null);
		activity.findViewById(R.id.call_button).performClick();
		assertEquals(activity.getString(R.string.msg_error_not_audit), toast());
		assertFalse(shown(activity, R.id.reject_panel));
		activity.findViewById(R.id.btn_pass_confirm).performClick();
		assertFalse(shown(activity, R.id.bottom_panel));
	}

	@Test
	public void noPhoneKnownKeepsTheCallPanelClosed() throws Exception {
		// Trainee 13 in interview 33 has no phone, so the call panel stays shut.
		UserTraineeInfoActivity activity = openLoaded("13", "33", "1");
		activity.findViewById(R.id.btn_tel).performClick();
		assertEquals(activity.getString(R.string.notice_error_phone_null), toast());
		assertFalse(shown(activity, R.id.bottom_panel));
	}

	@Test
	public void answeredApplicationIsRefused() throws Exception {
		// The list still said "1", but interview 32 was accepted meanwhile.
		UserTraineeInfoActivity activity = openLoaded("12", "32", "1");
		// The server refuses the answer, and the accept and reject buttons stay shown.
		activity.findViewById(R.id.btn_confirm).performClick();
		waitForToast("该面试申请已处理");
		assertTrue(shown(activity, R.id.trainee_layout_action));
	}

	@Test
	public void noNetworkIsToasted() throws Exception {
		// The network is removed after login and before the screen opens, so loading fails with a
		// toast and the name stays empty.
		login(PHONE, PASSWORD);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		UserTraineeInfoActivity activity = open("11", null, null);
		waitForToast(activity.getString(R.string.network_error));
		assertEquals("", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
	}

	@Test
	public void displayCasesOfOnCreate() {
		// Each pair is a display value and the stamp onCreate must show: 12 and 13 show passed, 11
		// and 21 show reject. Without interview_id the invite button shows and no stamp does.
		String[][] cases = {{"11", "reject"}, {"12", "passed"}, {"13", "passed"}, {"21", "reject"}};
		for (String[] c : cases) {
			UserTraineeInfoActivity activity = open(null, "31", c[0]);
			assertTrue(shown(activity, R.id.trainee_layout_detail));
			assertFalse(shown(activity, R.id.call_button));
			assertEquals(c[1].equals("passed") ? R.drawable.big_passed : R.drawable.big_reject, stamp(activity));
		}
		UserTraineeInfoActivity none = open(null, null, null);
		assertTrue(shown(none, R.id.call_button));
		assertFalse(shown(none, R.id.item_trainee_status));
	}
}
