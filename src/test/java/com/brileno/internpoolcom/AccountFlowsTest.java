/*
 * Robolectric tests that drive the registration, password reset and settings screens by typing and
 * clicking, then check the toasts, the activity started next, the stored preferences and the rows
 * of the test server inherited from ServerTest. Replies arrive on worker threads, so each test
 * waits with waitFor or waitForToast before asserting on anything that depends on them. The login
 * helper also stores the session so that screens needing one can be tested.
 */
package com.brileno.internpoolcom;

import static com.brileno.internpoolcom.StartScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Registration, password reset and the settings screen against the server stand-in. */
public class AccountFlowsTest extends ServerTest {

	/**
	 * A phone the server does not know until registersWithTheSentCodeAndOpensTheProfileForm
	 * registers it; PHONE from ServerTest is the account that already exists.
	 */
	static final String NEW_PHONE = "13900000007";
	/**
	 * Built on the Robolectric application context, so it reads the same preferences file the
	 * activities write.
	 */
	final PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());

	/**
	 * Sets the text directly, without key events; the view with the id must be an EditText, or the
	 * cast throws.
	 */
	static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void registersWithTheSentCodeAndOpensTheProfileForm() throws Exception {
		ActivityController<RegActivity> controller = Robolectric.buildActivity(RegActivity.class).setup();
		RegActivity activity = controller.get();
		type(activity, R.id.phone_number_text, NEW_PHONE);
		activity.findViewById(R.id.get_code).performClick();
		// The code is sent on a worker thread, so codeFor stays null until that call reaches the
		// server.
		waitFor(() -> server.codeFor(NEW_PHONE) != null);
		// Types the code the server actually generated, so the registration below passes the
		// server's code check.
		type(activity, R.id.reg_code_text, server.codeFor(NEW_PHONE));
		activity.findViewById(R.id.to_step_2).performClick();
		// Passing step one swaps the layouts: step one becomes GONE and step two VISIBLE.
		assertEquals(View.GONE, activity.stepOneLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.stepTwoLayout.getVisibility());
		type(activity, R.id.password_text, "abc123");
		((CheckBox) activity.findViewById(R.id.check_box)).setChecked(true);
		activity.findViewById(R.id.reg_button).performClick();
		waitFor(activity::isFinishing);
		assertEquals(AddUserInfoActivity.class.getName(), next(activity));
		// A newly registered company is not yet audited, so the stored audit flag is "0".
		assertEquals("0", prefs.getValue("USER_INFO_AUDIT"));
		assertEquals("abc123", server.findBy("companies", "phone", NEW_PHONE).getString("password"));
		assertTrue(login(NEW_PHONE, "abc123").getBoolean("success"));
		controller.destroy();
	}

	@Test
	public void registrationChecksInOrderAndRefusesAWrongCode() throws Exception {
		RegActivity activity = Robolectric.setupActivity(RegActivity.class);
		activity.findViewById(R.id.to_step_2).performClick();
		assertEquals(activity.getString(R.string.msg_no_phone_entered), toast());
		type(activity, R.id.phone_number_text, NEW_PHONE);
		activity.findViewById(R.id.to_step_2).performClick();
		assertEquals(activity.getString(R.string.msg_no_code_entered), toast());
		// Any non-empty code passes the local check, so this wrong code only fails at the server.
		type(activity, R.id.reg_code_text, "000000x");
		// reg_button tests the agreement box before the password, so the password is still empty
		// at this point.
		activity.findViewById(R.id.reg_button).performClick();
		assertEquals(activity.getString(R.string.msg_no_agree_protocol), toast());
		((CheckBox) activity.findViewById(R.id.check_box)).setChecked(true);
		activity.findViewById(R.id.reg_button).performClick();
		assertEquals(activity.getString(R.string.msg_no_password_entered), toast());
		type(activity, R.id.password_text, "abc123");
		activity.findViewById(R.id.reg_button).performClick();
		// The refusal text comes from the server's reply, which is delivered through the main
		// looper, so the test waits for it instead of reading toast() at once.
		waitForToast("验证码错误");
		// The refused registration left no company row behind.
		assertNull(server.findBy("companies", "phone", NEW_PHONE));
	}

	@Test
	public void codeCountdownShowsTheSecondsThenEnds() throws Exception {
		ActivityController<RegActivity> controller = Robolectric.buildActivity(RegActivity.class).setup();
		RegActivity activity = controller.get();
		Button button = activity.findViewById(R.id.get_code);
		type(activity, R.id.phone_number_text, NEW_PHONE);
		// Three seconds instead of the default keeps the run within waitFor's limit of 500 rounds
		// of 20 ms.
		activity.countdownSeconds = 3;
		button.performClick();
		assertFalse(button.isEnabled());
		// Waits for the label to show the seconds left; the label reads 2 after one tick of the
		// 3-second countdown.
		waitFor(() -> activity.getString(R.string.get_code_text, 2).equals(button.getText().toString()));
		waitFor(button::isEnabled);
		assertEquals(activity.getString(R.string.label_get_code), button.getText().toString());
		// When the countdown ends, the button is enabled again and countdownSeconds is back to 60
		// for the next request.
		assertEquals(60, activity.countdownSeconds);
		controller.destroy();
	}

	@Test
	public void resetPasswordThenLogInWithIt() throws Exception {
		ActivityController<GetPassActivity> controller = Robolectric.buildActivity(GetPassActivity.class).setup();
		GetPassActivity activity = controller.get();
		View submit = activity.findViewById(R.id.get_pass_btn);
		submit.performClick();
		assertEquals(activity.getString(R.string.msg_tip_phone_empty), toast());
		type(activity, R.id.phone_input, PHONE);
		submit.performClick();
		assertEquals(activity.getString(R.string.msg_tip_code_empty), toast());
		Button send = activity.findViewById(R.id.get_code_btn);
		send.performClick();
		// The button shows the 60-second label right on the click, before the server has answered.
		assertEquals(activity.getString(R.string.msg_tip_resent_code, 60), send.getText().toString());
		waitFor(() -> server.codeFor(PHONE) != null);
		type(activity, R.id.code_input, server.codeFor(PHONE));
		submit.performClick();
		assertEquals(activity.getString(R.string.msg_tip_pass_empty), toast());
		type(activity, R.id.password_input, "new777");
		submit.performClick();
		waitFor(activity::isFinishing);
		assertEquals(LoginActivity.class.getName(), next(activity));
		assertTrue(login(PHONE, "new777").getBoolean("success"));
		// The old password is refused, which shows the reset replaced it rather than adding a
		// second one.
		assertFalse(login(PHONE, PASSWORD).getBoolean("success"));
		controller.destroy();
	}

	@Test
	public void wrongResetCodeIsRefused() throws Exception {
		GetPassActivity activity = Robolectric.setupActivity(GetPassActivity.class);
		type(activity, R.id.phone_input, PHONE);
		type(activity, R.id.code_input, "123");
		type(activity, R.id.password_input, "new777");
		activity.findViewById(R.id.get_pass_btn).performClick();
		waitForToast("验证码错误");
		// A refused code leaves the screen open so the user can retry, and the stored password is
		// unchanged.
		assertFalse(activity.isFinishing());
		assertTrue(login(PHONE, PASSWORD).getBoolean("success"));
	}

	@Test
	public void pushToggleIsStoredAndVersionShown() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		TextView version = activity.findViewById(R.id.user_setting_version_textview);
		// The version text is the app name, a space, then the package's version name.
		assertEquals(activity.getString(R.string.app_name) + " 1.0", version.getText().toString());
		// The toggle starts on, so the first click turns it off: GLOBAL_PUSH becomes "0" and the
		// push agent is disabled. The second click restores both.
		activity.findViewById(R.id.user_setting_push_toggle_button).performClick();
		assertEquals("0", prefs.getValue("GLOBAL_PUSH"));
		assertFalse(PushAgent.getInstance(activity).isEnabled());
		activity.findViewById(R.id.user_setting_push_toggle_button).performClick();
		assertEquals("1", prefs.getValue("GLOBAL_PUSH"));
		assertTrue(PushAgent.getInstance(activity).isEnabled());
	}

	@Test
	public void logoutEndsTheSessionAndOpensLogin() throws Exception {
		login(PHONE, PASSWORD);
		String sid = prefs.getValue("USER_SESSION_ID");
		// JobActivity is opened first so the test can check that logging out finishes it along
		// with the settings screen.
		JobActivity home = Robolectric.setupActivity(JobActivity.class);
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		activity.findViewById(R.id.logout_layout).performClick();
		// Logging out waits for the confirm dialog; only its positive button carries on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(activity::isFinishing);
		assertEquals(LoginActivity.class.getName(), next(activity));
		assertTrue(home.isFinishing());
		assertFalse(prefs.contains("USER_SESSION_ID"));
		// The old sid no longer opens a session on the server, so a call that needs one replies
		// with the expired-login message.
		JSONObject reply = ApiReply.parse(new ApiClient().get("comapi/change_password?sid=sid-" + sid));
		assertEquals("登录已失效，请重新登录", reply.getString("message"));
	}
}
