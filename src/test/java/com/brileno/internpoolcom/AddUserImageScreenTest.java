/*
 * Exercises the avatar screen end to end with real bitmaps, since native graphics mode is on: a
 * generated PNG is picked through the popup and the gallery intent, cropped in the crop library's
 * activity and uploaded. Preferences and the server's company record are then checked. pickAndCrop
 * hands the intents between the screens by hand because Robolectric records started activities
 * without running them. The pick result goes back to the avatar screen, which starts the crop, and
 * the crop's result is delivered back in turn. open builds the screen either plainly or, given an
 * action, in the mode that keeps the picture for the profile form.
 */
package com.brileno.internpoolcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;
import com.soundcloud.android.crop.CropImageActivity;

import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Picking, cropping and uploading the company's picture against the server stand-in (real images). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddUserImageScreenTest extends ServerTest {

	/**
	 * Reads what the screen stored, through the same application context the activities use.
	 */
	private final PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());

	private static AddUserImageActivity open(String action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddUserImageActivity.class);
		// Without an action no extras are sent at all; with one, an empty image_path goes along
		// with it.
		if (action != null) {
			intent.putExtra("action", action).putExtra("image_path", "");
		}
		return Robolectric.buildActivity(AddUserImageActivity.class, intent).setup().get();
	}

	/** A 300x200 picture in the cache, as a file Uri. */
	private static Uri picture() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		// A 300x200 picture has a shorter side of 200, so the offered crop square is 4/5 of 200 =
		// 160 pixels wide, the width asserted for the shown avatar.
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	/**
	 * Opens the picker, picks the gallery, answers it with the Uri and runs the crop it starts: the
	 * crop screen loads the picture on a worker behind a progress dialog, then its done button saves
	 * the square it offers (4/5 of the shorter side, centred) on another.
	 */
	private static void pickAndCrop(AddUserImageActivity activity, Uri picked) throws InterruptedException {
		activity.findViewById(R.id.btnPickAvatar).performClick();
		PopupWindow picker = shadowOf(activity.getApplication()).getLatestPopupWindow();
		picker.getContentView().findViewById(R.id.btnPickGallery).performClick();
		// Choosing the gallery must also dismiss the popup.
		assertFalse(picker.isShowing());
		ShadowActivity screen = shadowOf(activity);
		Intent pick = screen.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The gallery never runs, so its answer, the picked Uri, is fed back as a successful
		// result.
		screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = screen.getNextStartedActivity();
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		// Either the crop screen finishes early because the picture cannot be read, or its
		// progress dialog closes once loading is done; only then is the done button usable.
		waitFor(() -> cropper.isFinishing() || !ShadowDialog.getLatestDialog().isShowing());
		cropper.findViewById(R.id.btn_done).performClick();
		waitFor(cropper::isFinishing);
		// The crop's own result code and intent are relayed, so the avatar screen sees success or
		// the crop error exactly as the crop screen set it.
		screen.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
	}

	@Test
	public void avatarIsCroppedUploadedAndShown() throws Exception {
		login(PHONE, PASSWORD);
		AddUserImageActivity activity = open(null);
		pickAndCrop(activity, picture());
		waitFor(activity::isFinishing);
		assertEquals(activity.getString(R.string.user_image_uploaded), toast());
		// In plain mode the server's new company paths are copied into USER_PATH and
		// USER_PATH_THUMB.
		assertEquals(server.find("companies", "1").getString("path"), prefs.getValue("USER_PATH"));
		assertEquals(server.find("companies", "1").getString("path_thumb"), prefs.getValue("USER_PATH_THUMB"));
		// The thumbnail is fetched from its stored path; the server scales it to 96 pixels wide.
		byte[] thumb = EntityUtils.toByteArray(new ApiClient().get(prefs.getValue("USER_PATH_THUMB")).getEntity());
		assertEquals(96, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());

		// A fresh screen loads the stored picture; its width is the 160-pixel crop, not the
		// 300-pixel original.
		ImageView avatar = open(null).findViewById(R.id.imageAvatar);
		waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 160);
	}

	@Test
	public void companyPictureIsKeptForTheProfileForm() throws Exception {
		login(PHONE, PASSWORD);
		AddUserImageActivity activity = open("add_image");
		pickAndCrop(activity, picture());
		waitFor(activity::isFinishing);
		// In add_image mode the upload lands only in the ADD_USER_* keys and USER_PATH_FLUSH
		// becomes "1", while the company's own path stays empty both in preferences and on the
		// server.
		assertTrue(prefs.getValue("ADD_USER_PATH").startsWith("upload/"));
		assertEquals(prefs.getValue("ADD_USER_PATH"), prefs.getValue("ADD_USER_IMAGE_PATH"));
		assertTrue(prefs.getValue("ADD_USER_PATH_THUMB").startsWith("upload/"));
		assertEquals("1", prefs.getValue("USER_PATH_FLUSH"));
		assertEquals("", prefs.getValue("USER_PATH"));
		assertEquals("", server.find("companies", "1").getString("path"));
	}

	@Test
	public void cropErrorShowsItsMessage() throws Exception {
		login(PHONE, PASSWORD);
		AddUserImageActivity activity = open(null);
		// This file is never written, so loading fails; the toast must name the file and the
		// screen must stay open.
		pickAndCrop(activity, Uri.fromFile(new File(activity.getCacheDir(), "missing.png")));
		assertTrue(toast(), toast().contains("missing.png"));
		assertFalse(activity.isFinishing());
	}
}
