/*
 * Drives the company-profile form AddUserInfoActivity under Robolectric against the per-test
 * server. open keeps the activity's controller and waits until the category rows, four skill chips
 * and pendingJson have loaded. Small helpers type text, pick list rows, add tags, take a photo
 * through the picker popup with a faked camera result, and press the OK menu while reading the
 * toast. The tests cover a full save that is then read back by a second instance, marking and
 * deleting tags, the order of the submit checks, and the tag limit together with the back key.
 */
package com.brileno.internpoolcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brileno.internpoolcom.util.PreferenceStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/** The company-profile form: choices, pictures, tags, its checks, saved and read back. */
public class ProfileFormTest extends ServerTest {

	/**
	 * Kept so a test can run the same activity through pause, stop, restart and resume again; each
	 * call to open replaces it.
	 */
	ActivityController<AddUserInfoActivity> controller;

	AddUserInfoActivity open(Intent intent) throws Exception {
		controller = Robolectric.buildActivity(AddUserInfoActivity.class, intent).setup();
		AddUserInfoActivity a = controller.get();
		waitFor(() -> !a.leftItems.isEmpty() && a.skillFlowLayout.getChildCount() == 4 && a.pendingJson != null);
		return a;
	}

	static void type(AddUserInfoActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Idles the main looper first, because getChildAt returns null until the ListView has laid out
	 * its rows; the child view is passed on to the click.
	 */
	static void pick(AddUserInfoActivity a, int listId, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = a.findViewById(listId);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	static void addTag(AddUserInfoActivity a, String title) {
		type(a, R.id.tag_text_edit, title);
		a.findViewById(R.id.top_add_item_button).performClick();
		// Lets the work the click posts run, so the new chip exists before the next step reads
		// tagFlowLayout.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Takes a photo through the picker the button opens; the form uploads it. */
	static void photo(AddUserInfoActivity a, int buttonId) throws Exception {
		a.findViewById(buttonId).performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Mounts external storage and writes a three-byte camera.jpg there, so a file exists
		// before the camera result is delivered.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Files.write(new File(Environment.getExternalStorageDirectory(), "camera.jpg").toPath(), new byte[] {1, 2, 3});
		picker.getContentView().findViewById(R.id.camera_button).performClick();
		// Feeds RESULT_OK with null data back to the intent that the camera button started. The
		// upload then runs on a worker thread, which is why callers wait afterwards.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
	}

	/**
	 * Reads the toast right after the click without waiting, so it only suits checks the activity
	 * makes before any server call.
	 */
	static void submitShows(AddUserInfoActivity a, int text) {
		a.findViewById(R.id.menu_ok).performClick();
		assertEquals(a.getString(text), toast());
	}

	@Test
	public void theFilledFormIsSavedAuditedAndReadBack() throws Exception {
		// This is company 2, the unaudited one. The "preActivityName" extra is JobActivity, yet a
		// save must start no new activity.
		login("13800000002", "654321");
		AddUserInfoActivity a = open(new Intent().putExtra("preActivityName", "JobActivity"));
		type(a, R.id.name, "云帆教育");
		type(a, R.id.comment, "王老师");
		type(a, R.id.nickname, "020-66668888");
		type(a, R.id.address, "广州市越秀区");
		type(a, R.id.detail, "在线教育企业");
		type(a, R.id.extra, "周末双休");
		a.findViewById(R.id.category_image_view).performClick();
		pick(a, R.id.left_list_view, 1);
		pick(a, R.id.right_list_view, 1);
		assertEquals(View.GONE, a.categoryPanel.getVisibility());
		a.findViewById(R.id.type_image_view).performClick(); // opens on its first row's group
		pick(a, R.id.bottom_list_view, 1);
		a.findViewById(R.id.service_img_panel).performClick();
		pick(a, R.id.size_list_view, 2);
		a.findViewById(R.id.ownership_img_panel).performClick();
		pick(a, R.id.ownership_list_view, 0);
		a.skillFlowLayout.getChildAt(2).performClick();
		photo(a, R.id.job_image_view);
		waitFor(() -> !a.imageUrl.equals("")); // the company's picture
		photo(a, R.id.job_gallery_add_image);
		waitFor(() -> a.imageItems.size() == 1);
		addTag(a, "五险一金");
		addTag(a, "弹性工作");
		assertTrue(a.skillFlowLayout.getHeight() > 0 && a.tagFlowLayout.getHeight() > 0); // the choices and tags take room
		// An address without "@" is refused with a toast, and the corrected address then lets the
		// save go through.
		type(a, R.id.Email, "hr.yunfan.cn");
		a.findViewById(R.id.menu_ok).performClick();
		waitForToast("邮箱格式不正确");
		type(a, R.id.Email, "hr@yunfan.cn");
		a.findViewById(R.id.menu_ok).performClick();
		waitFor(a::isFinishing);
		assertNull(shadowOf(a).getNextStartedActivity());
		JSONObject company = server.find("companies", "2");
		// Saving marks the company as audited both on the server and in the stored USER_INFO_AUDIT
		// preference.
		assertEquals("1", company.getString("is_audit"));
		assertEquals("1", new PreferenceStore(a).getValue("USER_INFO_AUDIT"));
		// The category and type ids come from the picked rows. Salary_id 3 comes from clicking the
		// third skill chip, and the second instance later holds that chip as skillItems' first
		// entry with id 3.
		assertEquals("52|522|71|712|3|1|3", company.getString("category_id") + "|" + company.getString("sub_category_id") + "|"
				+ company.getString("type_id") + "|" + company.getString("sub_type_id") + "|"
				+ company.getString("size_id") + "|" + company.getString("ownership_id") + "|" + company.getString("salary_id"));
		assertEquals("[\"五险一金\",\"弹性工作\"]", company.getJSONArray("tags").toString());

		// An empty intent opens the form again; it must read back the saved email, picture,
		// gallery, tags, chip and category rows.
		AddUserInfoActivity b = open(new Intent());
		assertEquals("hr@yunfan.cn", ((EditText) b.findViewById(R.id.Email)).getText().toString());
		assertEquals(a.imageUrl, b.thumbnailView.getTag());
		assertEquals(a.imageItems, b.imageItems);
		assertEquals("五险一金|弹性工作|", HomeScreenTest.texts(b.tagFlowLayout));
		assertEquals("3", ((HashMap) b.skillItems.get(0)).get("id"));
		b.findViewById(R.id.category_image_view).performClick();
		assertEquals("1", ((HashMap) b.leftItems.get(1)).get("is_selector"));
		assertEquals("1", ((HashMap) b.rightItems.get(1)).get("is_selector"));
	}

	@Test
	public void tagsAreMarkedDeletedAndSaved() throws Exception {
		login(PHONE, PASSWORD);
		AddUserInfoActivity a = open(new Intent());
		addTag(a, "A");
		addTag(a, "B");
		addTag(a, "C");
		a.findViewById(R.id.top_tag_item_panel).performClick();
		a.tagFlowLayout.getChildAt(0).performClick();
		a.tagFlowLayout.getChildAt(2).performClick();
		a.tagFlowLayout.getChildAt(2).performClick();
		assertEquals("1", ((HashMap) a.tagItems.get(0)).get("is_delete"));
		a.findViewById(R.id.delete_button).performClick();
		assertEquals("B|C|", HomeScreenTest.texts(a.tagFlowLayout));
		// Lets the rebuilt chips lay out before chip B is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		a.tagFlowLayout.getChildAt(0).performClick();
		// After chip B is clicked, an ACTION_DOWN on popupOverlay leads to B's removal and a save,
		// leaving company 1 with the tags ["C"].
		a.popupOverlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		waitForToast(a.getString(R.string.operation_success));
		assertEquals("C|", HomeScreenTest.texts(a.tagFlowLayout));
		assertEquals("[\"C\"]", server.find("companies", "1").getJSONArray("tags").toString());
	}

	@Test
	public void submitChecksTheFormInOrder() throws Exception {
		login("13800000002", "654321");
		AddUserInfoActivity a = open(new Intent());
		submitShows(a, R.string.add_new_job_thumbnail);
		PreferenceStore store = new PreferenceStore(a); // as AddUserImageActivity leaves them
		// These are the preference keys that the restart sequence below makes the activity pick
		// up; the "_thumb" path becomes the thumbnail view's tag.
		for (String key : new String[] {"ADD_USER_PATH", "ADD_USER_IMAGE_PATH", "USER_PATH_FLUSH"}) {
			store.putString(key, "upload/p.png");
		}
		store.putString("ADD_USER_PATH_THUMB", "upload/p_thumb.png");
		controller.pause().stop().restart().start().resume();
		assertEquals("upload/p_thumb.png", a.thumbnailView.getTag());
		submitShows(a, R.string.real_name_input_tips);
		type(a, R.id.name, "x");
		submitShows(a, R.string.nickname_input_tips);
		type(a, R.id.comment, "x");
		submitShows(a, R.string.phone_input_tips);
		type(a, R.id.nickname, "x");
		submitShows(a, R.string.email_input_tips);
		type(a, R.id.Email, "a@b.cn");
		submitShows(a, R.string.address_input_tips);
		type(a, R.id.address, "x");
		submitShows(a, R.string.detail_input_tips);
		type(a, R.id.detail, "x");
		submitShows(a, R.string.category_input_tips);
		a.findViewById(R.id.category_image_view).performClick();
		// Picking only a sub-category row, with the default left row, satisfies the category
		// check.
		pick(a, R.id.right_list_view, 0);
		submitShows(a, R.string.extra_input_tips);
		type(a, R.id.extra, "x");
		submitShows(a, R.string.add_new_img_more);
		photo(a, R.id.job_gallery_add_image);
		waitFor(() -> a.imageItems.size() == 1);
		submitShows(a, R.string.tags_input_tips);
	}

	@Test
	public void tagsMustBeGivenAndAtMostTenAndBackGoesHome() throws Exception {
		login(PHONE, PASSWORD);
		AddUserInfoActivity a = open(new Intent());
		addTag(a, "");
		assertEquals(a.getString(R.string.tags_input_tips), toast());
		for (int i = 0; i <= 10; i++) {
			addTag(a, "t" + i);
		}
		assertEquals(a.getString(R.string.add_new_job_tags), toast());
		assertEquals(10, a.tagFlowLayout.getChildCount());
		// Back with no "preActivityName" extra starts JobActivity and finishes the form.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		HomeScreenTest.opens(JobActivity.class, shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
	}
}
