package com.brileno.internpoolcom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A home page: the rows one endpoint lists, fetched on a worker thread (run) each time the page
 * resumes, or the page's empty text. Subclasses give the endpoint, the rows' layout, keys and ids,
 * the ids of the rows' clickable views, the empty text, and handle the clicks.
 */
abstract class ListPageFragment extends Fragment implements View.OnClickListener, Runnable {

	final ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	final Handler handler = new ListPageHandler(this);
	SimpleAdapter adapter;
	TextView emptyText;
	private PreferenceStore preferences;
	private final String path;
	private final int rowLayout;
	private final String[] keys;
	private final int[] ids;
	private final int[] clickIds;
	final int emptyTextRes;

	ListPageFragment(String path, int rowLayout, String[] keys, int[] ids, int[] clickIds, int emptyTextRes) {
		this.path = path;
		this.rowLayout = rowLayout;
		this.keys = keys;
		this.ids = ids;
		this.clickIds = clickIds;
		this.emptyTextRes = emptyTextRes;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View page = inflater.inflate(R.layout.page_list, container, false);
		emptyText = (TextView) page.findViewById(R.id.page_empty_text);
		adapter = new RowAdapter(getActivity(), items, rowLayout, keys, ids, clickIds, this);
		((ListView) page.findViewById(R.id.page_list)).setAdapter(adapter);
		preferences = new PreferenceStore(getActivity().getApplicationContext());
		return page;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (DeviceInfo.isNetworkConnected(getActivity())) {
			new Thread(this).start();
		} else {
			handler.sendEmptyMessage(4);
		}
	}

	/** Fetches the rows for the handler: 3 with the rows, 2 with the server's message, 1 on failure. */
	@Override
	public void run() {
		try {
			JSONObject reply = ApiReply.parse(new ApiClient()
					.get(path + "?sid=sid-" + preferences.getValue("USER_SESSION_ID")));
			if (reply == null) {
				handler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				JSONArray list = reply.getJSONObject("data").getJSONArray("item_list");
				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < list.length(); i++) {
					HashMap<String, String> row = new HashMap<String, String>();
					for (Iterator<String> keys = list.getJSONObject(i).keys(); keys.hasNext();) {
						String key = keys.next();
						row.put(key, list.getJSONObject(i).getString(key));
					}
					rows.add(row);
				}
				Message.obtain(handler, 3, rows).sendToTarget();
			} else {
				Message.obtain(handler, 2, reply.getString("message")).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}
}
