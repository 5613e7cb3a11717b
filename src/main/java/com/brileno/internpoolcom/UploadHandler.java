package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * An uploaded picture (3) joins the gallery's images when picked with "batch", or becomes the
 * company's picture with "upload". Toasts the server's message (2), no network (4) or an error (1).
 */
class UploadHandler extends Handler {

	private final AddUserInfoActivity activity;

	UploadHandler(AddUserInfoActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
			case 3:
				JSONObject image = (JSONObject) msg.obj;
				if (activity.pickMode.equals("batch")) {
					HashMap item = new HashMap();
					item.put("id", image.optString("id"));
					item.put("path", image.optString("path"));
					activity.imageItems.add(item);
					activity.imageAdapter.notifyDataSetChanged();
				} else {
					activity.imagePath = activity.imageUrl = image.optString("path");
					activity.thumbnailView.setTag(image.optString("path_thumb"));
					activity.imageLoader.displayImage(activity.thumbnailView, image.optString("path_thumb"), R.drawable.default_avatar);
				}
				break;
			default:
				FailureToast.show(activity, msg.what, activity.resultMessage);
				break;
		}
	}
}
