/*
 * Builds the menu view, keeps references to the name and avatar views, and sends all four entries
 * through one click handler. Each onResume shows the stored thumbnail and starts a thread running
 * this fragment's run, which fetches the profile and posts the name back to the view's UI thread.
 */
package com.brileno.internpoolcom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.internpoolcom.image.ImageLoader;
import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;

import org.json.JSONObject;

/**
 * The home screen's menu: the company's avatar and name (fetched from its profile each time the
 * menu resumes) and the entries that open the profile form, the interviews, the favourites and
 * the settings.
 */
public class MenuFragment extends Fragment implements View.OnClickListener, Runnable {

	private TextView nameView;
	private ImageView avatarView;
	private PreferenceStore preferences;
	/**
	 * A single loader is used for the fragment's whole lifetime and reused on every resume.
	 */
	private final ImageLoader imageLoader = new ImageLoader();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View menu = inflater.inflate(R.layout.fragment_menu, container, false);
		nameView = (TextView) menu.findViewById(R.id.menu_company_name);
		avatarView = (ImageView) menu.findViewById(R.id.menu_avatar);
		menu.findViewById(R.id.menu_profile).setOnClickListener(this);
		menu.findViewById(R.id.menu_interview).setOnClickListener(this);
		menu.findViewById(R.id.menu_favorite).setOnClickListener(this);
		menu.findViewById(R.id.menu_setting).setOnClickListener(this);
		// preferences must be set here, because onResume, which comes after onCreateView, reads
		// it.
		preferences = new PreferenceStore(getActivity().getApplicationContext());
		return menu;
	}

	@Override
	public void onResume() {
		super.onResume();
		// USER_PATH_THUMB is stored at login; an empty value leaves the avatar view unchanged.
		if (!preferences.getValue("USER_PATH_THUMB").equals("")) {
			imageLoader.displayImage(avatarView, preferences.getValue("USER_PATH_THUMB"), R.drawable.default_avatar);
		}
		// A new thread starts on every resume, so each return to the menu repeats the name fetch.
		new Thread(this).start();
	}

	/** Fetches the company's name; a failed fetch leaves the name as it was. */
	@Override
	public void run() {
		try {
			// A fresh ApiClient is created for each fetch.
			JSONObject reply = ApiReply.parse(new ApiClient()
					.get("comapi/get_company_info?sid=sid-" + preferences.getValue("USER_SESSION_ID")));
			// A null reply or a refusal is dropped without any message to the user.
			if (reply != null && reply.getBoolean("success")) {
				final String name = reply.getJSONObject("data").getString("name");
				// run executes on a worker thread, so setText is posted to the view's UI thread;
				// name is final so the lambda can capture it.
				nameView.post(() -> nameView.setText(name));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Any view id other than the three tested here opens favourites, and menu_favorite is
		// handled that way.
		if (v.getId() == R.id.menu_profile) {
			intent = new Intent(getActivity(), AddUserInfoActivity.class);
			// Only the profile entry gets an extra, preActivityName "JobActivity"; the other
			// entries start with a plain intent.
			intent.putExtra("preActivityName", "JobActivity");
		} else if (v.getId() == R.id.menu_interview) {
			intent = new Intent(getActivity(), JobInterviewActivity.class);
		} else if (v.getId() == R.id.menu_setting) {
			intent = new Intent(getActivity(), SettingActivity.class);
		} else {
			intent = new Intent(getActivity(), FavoriteActivity.class);
		}
		startActivity(intent);
	}
}
