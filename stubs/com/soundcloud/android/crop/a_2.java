package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Stand-in for the image-crop library (SoundCloud's android-crop, under the name the app calls):
 * picking an image, taking a photo, and a small crop activity (CropImageActivity) that writes a
 * centred square of the image to the output Uri. The results come back to onActivityResult.
 */
public class a_2 {

	/** The crop activity's request code. */
	public static final int REQUEST_CROP = 6709;
	/** The camera's request code. */
	public static final int REQUEST_CAMERA = 9000;
	/** The crop activity's result code on an error, with the Throwable under "error". */
	public static final int RESULT_ERROR = 404;

	private final Intent cropIntent = new Intent();

	private a_2(Uri source, Uri destination) {
		cropIntent.setData(source);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
	}

	/** A crop of source, written to destination. */
	public static a_2 a(Uri source, Uri destination) {
		return new a_2(source, destination);
	}

	/** Crops a square. */
	public a_2 a() {
		cropIntent.putExtra("square", true);
		return this;
	}

	/** Starts the crop activity for the result REQUEST_CROP. */
	public void a(Activity activity) {
		activity.startActivityForResult(cropIntent.setClass(activity, CropImageActivity.class), REQUEST_CROP);
	}

	/** The cropped image's Uri in the crop activity's result. */
	public static Uri a(Intent result) {
		return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	/** Picks an image (ACTION_GET_CONTENT); its Uri comes back as the result's data. */
	public static void a(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
	}

	/** Takes a photo into camera.jpg at the root of external storage, for the result REQUEST_CAMERA. */
	public static void b(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "camera.jpg")));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}
}
