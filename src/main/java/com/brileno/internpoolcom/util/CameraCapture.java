package com.brileno.internpoolcom.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a photo with the phone's camera app into camera.jpg at the root of external storage; the
 * activity hears of it in onActivityResult with REQUEST_CAMERA.
 */
public class CameraCapture {

	/** The camera's request code. */
	public static final int REQUEST_CAMERA = 9000;

	/** Starts the camera (ACTION_IMAGE_CAPTURE) for the result REQUEST_CAMERA. */
	public static void start(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "camera.jpg")));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}
}
