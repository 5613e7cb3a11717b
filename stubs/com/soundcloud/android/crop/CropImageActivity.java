package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for android-crop's crop screen (see a_2): reads the image at the intent's data, writes
 * its centred square (or all of it) as a JPEG to the EXTRA_OUTPUT Uri and finishes with RESULT_OK,
 * or with a_2.RESULT_ERROR and the Throwable under "error".
 */
public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri source = getIntent().getData();
		Uri destination = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			Bitmap image;
			try (InputStream in = getContentResolver().openInputStream(source)) {
				image = BitmapFactory.decodeStream(in);
			}
			if (image == null) {
				throw new IOException("无法读取图片: " + source);
			}
			int width = image.getWidth();
			int height = image.getHeight();
			if (getIntent().getBooleanExtra("square", false)) {
				int side = Math.min(width, height);
				image = Bitmap.createBitmap(image, (width - side) / 2, (height - side) / 2, side, side);
			}
			try (OutputStream out = getContentResolver().openOutputStream(destination)) {
				image.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, destination));
		} catch (Exception e) {
			setResult(a_2.RESULT_ERROR, new Intent().putExtra("error", e));
		}
		finish();
	}
}
