/*
 * Runs on a worker thread and fetches the agreement. It stores the reply, its status text and the
 * content on the activity before signalling handler, because ProtocolHandler reads resultText on
 * code 3 and statusText otherwise.
 */
package com.brileno.internpoolcom;

import org.json.JSONObject;

/** Fetches the service agreement and keeps the outcome in the activity's fields. */
class ProtocolLoadTask implements Runnable {

	private final ProtocolActivity activity;

	ProtocolLoadTask(ProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject reply = ApiReply.parse(activity.apiClient.get("comapi/get_agreement"));
			if (reply == null) {
				activity.handler.sendEmptyMessage(1);
				return;
			}
			activity.jsonResult = reply;
			// A reply without "success", or a success without data.content, throws JSONException
			// and ends as code 1.
			if (reply.getBoolean("success")) {
				activity.statusText = "success";
				activity.resultText = reply.getJSONObject("data").getString("content");
				activity.handler.sendEmptyMessage(3);
			} else {
				activity.statusText = reply.getString("message");
				activity.handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1);
		}
	}
}
