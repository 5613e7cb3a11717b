package com.brileno.internpoolcom;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches the category tree (left list, right groups) and the job type tree (top list, bottom
 * groups), each group parallel to its parent row, for listHandler (3); 2 refused, 1 failed.
 */
class LoadOptionsRunnable implements Runnable {

	private final AddUserInfoActivity activity;

	LoadOptionsRunnable(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList left = new ArrayList(), rightGroups = new ArrayList(), top = new ArrayList(), bottomGroups = new ArrayList();
		try {
			if (load("get_category_list", left, rightGroups) && load("get_job_type_list", top, bottomGroups)) {
				Message.obtain(activity.listHandler, 3, new ArrayList[] {left, rightGroups, top, bottomGroups}).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.listHandler.sendEmptyMessage(1);
		}
	}

	/** Reads one tree into its parent rows and their groups; false when the failure is already reported. */
	private boolean load(String name, ArrayList parents, ArrayList groups) throws Exception {
		JSONObject reply = ApiReply.parse(activity.apiClient.get("comapi/" + name + "?sid=sid-"
				+ activity.sessionPreferences.getString("USER_SESSION_ID")));
		if (reply == null) {
			activity.listHandler.sendEmptyMessage(1);
			return false;
		}
		if (!reply.getBoolean("success")) {
			activity.resultMessage = reply.getString("message");
			activity.listHandler.sendEmptyMessage(2);
			return false;
		}
		JSONArray list = reply.getJSONObject("data").getJSONArray("item_list");
		for (int i = 0; i < list.length(); i++) {
			parents.add(row(list.getJSONObject(i)));
			ArrayList group = new ArrayList();
			JSONArray subs = list.getJSONObject(i).getJSONArray("sub_item_list");
			for (int j = 0; j < subs.length(); j++) {
				group.add(row(subs.getJSONObject(j)));
			}
			groups.add(group);
		}
		return true;
	}

	private static HashMap row(JSONObject item) throws Exception {
		HashMap row = new HashMap();
		row.put("id", item.getString("id"));
		row.put("title", item.getString("title"));
		row.put("is_selector", "0");
		return row;
	}
}
