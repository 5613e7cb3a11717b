package com.brileno.internpoolcom;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the category tree for the category panel; jobDetailHandler puts it into categoryItems and
 * subCategoryGroups (5). The region tree comes the same way (loadTree).
 */
class LoadCategoriesTask implements Runnable {

	private final JobAddActivity activity;

	LoadCategoriesTask(JobAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		loadTree(activity, "comapi/get_category_list", 5);
	}

	/**
	 * Reads a two-level list {"item_list":[{id,title,sub_item_list:[{id,title}]}]} into the top
	 * rows and, in step with them, each row's group of sub-rows; sends them to jobDetailHandler
	 * under `what` as {rows, groups}.
	 */
	static void loadTree(JobAddActivity activity, String path, int what) {
		try {
			JSONObject reply = ApiReply.parse(activity.apiClient.get(path + "?sid=sid-"
					+ activity.dataHelper.getValue("USER_SESSION_ID")));
			if (reply == null) {
				activity.jobDetailHandler.sendEmptyMessage(1);
				return;
			}
			if (!reply.getBoolean("success")) {
				Message.obtain(activity.jobDetailHandler, 2, reply.getString("message")).sendToTarget();
				return;
			}
			ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
			ArrayList<ArrayList<HashMap<String, String>>> groups = new ArrayList<ArrayList<HashMap<String, String>>>();
			JSONArray items = reply.getJSONObject("data").getJSONArray("item_list");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				rows.add(row(item));
				ArrayList<HashMap<String, String>> group = new ArrayList<HashMap<String, String>>();
				JSONArray subItems = item.getJSONArray("sub_item_list");
				for (int j = 0; j < subItems.length(); j++) {
					group.add(row(subItems.getJSONObject(j)));
				}
				groups.add(group);
			}
			Message.obtain(activity.jobDetailHandler, what, new Object[] { rows, groups }).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.jobDetailHandler.sendEmptyMessage(1);
		}
	}

	private static HashMap<String, String> row(JSONObject item) throws Exception {
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("id", item.getString("id"));
		row.put("title", item.getString("title"));
		row.put("is_selector", "0");
		return row;
	}
}
