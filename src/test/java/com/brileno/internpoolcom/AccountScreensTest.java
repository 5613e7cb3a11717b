/*
 * Drives the agreement, change-password and bind-mobile activities under Robolectric against the
 * server inherited from ServerTest, and checks both what the screens show and what the server
 * holds afterwards. Most tests first log in with PHONE and PASSWORD so the screen's requests carry
 * a session. They then fill the EditTexts, click the submit button and wait either for the
 * activity to finish or for a toast. Where a result depends on the server, a later login with the
 * new phone or password confirms that the change was actually stored.
 */
package com.brileno.internpoolcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The agreement, change-password and bind-mobile screens against the server stand-in. */
public class AccountScreensTest extends ServerTest {

	@Test
	public void agreementIsShown() throws Exception {
		ProtocolActivity activity = Robolectric.setupActivity(ProtocolActivity.class);
		TextView text = activity.findViewById(R.id.protocol_text);
		// The agreement text arrives asynchronously, so the comparison runs only once the TextView
		// is no longer empty; by then the progress dialog must also be closed.
		waitFor(() -> text.getText().length() > 0);
		assertEquals(server.data.getString("agreement"), text.getText().toString());
		assertFalse(activity.progressDialog.isShowing());
	}

	@Test
	public void changedPasswordLogsInAndOldOneIsRefused() throws Exception {
		login(PHONE, PASSWORD);
		ChangePassActivity activity = Robolectric.setupActivity(ChangePassActivity.class);
		((EditText) activity.findViewById(R.id.editOldPass)).setText(PASSWORD);
		((EditText) activity.findViewById(R.id.editNewPass)).setText("abc999");
		activity.findViewById(R.id.btnSubmit).performClick();
		// The activity finishing is the sign that the server accepted the change, so the success
		// toast is read only after that.
		waitFor(activity::isFinishing);
		assertEquals(activity.getString(R.string.operation_success), toast());
		// login answers the server's JSON reply, so success and the refusal message of the old
		// password can both be asserted.
		assertTrue(login(PHONE, "abc999").getBoolean("success"));
		assertEquals("手机号或密码错误", login(PHONE, PASSWORD).getString("message"));
	}

	@Test
	public void wrongOldPasswordShowsServerMessage() throws Exception {
		login(PHONE, PASSWORD);
		ChangePassActivity activity = Robolectric.setupActivity(ChangePassActivity.class);
		((EditText) activity.findViewById(R.id.editOldPass)).setText("wrong");
		((EditText) activity.findViewById(R.id.editNewPass)).setText("abc999");
		activity.findViewById(R.id.btnSubmit).performClick();
		// A refused old password keeps the screen open so the user can correct it.
		waitForToast("原密码错误");
		assertFalse(activity.isFinishing());
	}

	@Test
	public void emptyFieldsToastInOrder() {
		ChangePassActivity change = Robolectric.setupActivity(ChangePassActivity.class);
		change.findViewById(R.id.btnSubmit).performClick();
		// Each click reports only the first empty field: the old password before the new one, and
		// for binding the mobile, then the account password, then the code. Filling one field
		// moves the toast to the next.
		assertEquals(change.getString(R.string.please_enter_your_password_field), toast());
		((EditText) change.findViewById(R.id.editOldPass)).setText("x");
		change.findViewById(R.id.btnSubmit).performClick();
		assertEquals(change.getString(R.string.please_enter_your_new_password_field), toast());

		BindNewMobileActivity bind = Robolectric.setupActivity(BindNewMobileActivity.class);
		bind.findViewById(R.id.btnSubmit).performClick();
		assertEquals(bind.getString(R.string.please_enter_your_mobile_number_field), toast());
		((EditText) bind.findViewById(R.id.editMobile)).setText("13900000009");
		bind.findViewById(R.id.btnSubmit).performClick();
		assertEquals(bind.getString(R.string.please_enter_your_account_password_field), toast());
		((EditText) bind.findViewById(R.id.editPassword)).setText(PASSWORD);
		bind.findViewById(R.id.btnSubmit).performClick();
		assertEquals(bind.getString(R.string.please_enter_your_verification_code_field), toast());
	}

	@Test
	public void mobileIsBoundWithTheSentCode() throws Exception {
		login(PHONE, PASSWORD);
		BindNewMobileActivity activity = Robolectric.setupActivity(BindNewMobileActivity.class);
		Button send = activity.findViewById(R.id.btnSendCode);
		((EditText) activity.findViewById(R.id.editMobile)).setText("13900000009");
		send.performClick();
		// Right after the click the label shows the full 60 seconds and the button is disabled, so
		// the code cannot be requested twice.
		assertEquals(activity.getString(R.string.sent_text, 60), send.getText().toString());
		assertFalse(send.isEnabled());
		// The code can only be read from the server once the send request has reached it; the
		// second wait sees one countdown tick, 60 to 59.
		waitFor(() -> server.codeFor("13900000009") != null);
		waitFor(() -> activity.getString(R.string.sent_text, 59).equals(send.getText().toString()));
		((EditText) activity.findViewById(R.id.editPassword)).setText(PASSWORD);
		((EditText) activity.findViewById(R.id.editCode)).setText(server.codeFor("13900000009"));
		activity.findViewById(R.id.btnSubmit).performClick();
		waitFor(activity::isFinishing);
		// Binding moves the account to the new number: logging in with it and the unchanged
		// password now succeeds.
		assertTrue(login("13900000009", PASSWORD).getBoolean("success"));
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		login(PHONE, PASSWORD);
		BindNewMobileActivity activity = Robolectric.setupActivity(BindNewMobileActivity.class);
		((EditText) activity.findViewById(R.id.editMobile)).setText("13900000009");
		((EditText) activity.findViewById(R.id.editPassword)).setText(PASSWORD);
		((EditText) activity.findViewById(R.id.editCode)).setText("000000x");
		activity.findViewById(R.id.btnSubmit).performClick();
		waitForToast("验证码错误");
		assertFalse(login("13900000009", PASSWORD).getBoolean("success"));
	}

	@Test
	public void countdownEndRestoresTheButton() throws Exception {
		// The controller is kept so the activity can be destroyed once the test ends.
		ActivityController<BindNewMobileActivity> controller = Robolectric.buildActivity(BindNewMobileActivity.class).setup();
		BindNewMobileActivity activity = controller.get();
		Button send = activity.findViewById(R.id.btnSendCode);
		((EditText) activity.findViewById(R.id.editMobile)).setText("13900000009");
		// Starting at 2 instead of 60 lets the countdown run out in two ticks; at the end the
		// button must be enabled, unselected and labelled again, with countdown reset to 60 for
		// the next send.
		activity.countdown = 2;
		send.performClick();
		waitFor(() -> send.isEnabled());
		assertEquals(activity.getString(R.string.label_get_code), send.getText().toString());
		assertFalse(send.isSelected());
		assertEquals(60, activity.countdown);
		controller.destroy();
	}
}
