package com.brileno.internpoolcom.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

import java.util.Map;
import java.util.WeakHashMap;
import com.brileno.internpoolcom.util.ApiClient;

/**
 * Shows a picture from the server in an ImageView: the default resource at once, then the fetched
 * picture, decoded on a worker thread and set on the UI thread. Paths are resolved like the API's.
 */
public class ImageLoader {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/** The url each view shows last, so that a late answer for an older url is dropped. */
	private static final Map<ImageView, String> CURRENT = new WeakHashMap<ImageView, String>();

	public void displayImage(final ImageView view, final String url, int defaultResource) {
		view.setImageResource(defaultResource);
		synchronized (CURRENT) {
			CURRENT.put(view, url);
		}
		if (url == null || url.equals("")) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpResponse response = new ApiClient().get(url);
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						return;
					}
					byte[] bytes = EntityUtils.toByteArray(response.getEntity());
					final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					if (bitmap == null) {
						return;
					}
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							synchronized (CURRENT) {
								if (url.equals(CURRENT.get(view))) {
									view.setImageBitmap(bitmap);
								}
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void loadImage(ImageView view, String url, int defaultResource) {
		displayImage(view, url, defaultResource);
	}
}
