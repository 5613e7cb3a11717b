/*
 * Lists the signed-in user's saved trainee favorites in a pull-to-refresh XListView, with an edit
 * bar for bulk deletion. onCreate wires the buttons and shows the loading layout. It then starts
 * fetchRunnable when the network is up, or posts code 4 to errorHandler when it is not, and always
 * starts refreshRunnable. loadFavorites fetches one page into fetchedItems and keeps the paging
 * fields (pageNumber, isNextPage, maxId, refreshMaxId) across calls; pulling down or up sets
 * loadMode and runs a FavoriteLoadTask. Rows in favorites carry is_edit and is_select flags
 * changed by the edit, cancel and checkbox handlers, and delete joins the selected ids before
 * asking for confirmation.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brileno.internpoolcom.pla.xlistview.XListView;
import com.brileno.internpoolcom.pla.xlistview.XListViewAdapter;
import com.brileno.internpoolcom.pla.xlistview.XListViewListener;
import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FavoriteActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, XListViewListener {

	Context context;
	PreferenceStore session;
	boolean needsReload = false;
	
	/**
	 * Rows bound to the XListViewAdapter; each HashMap holds the keys set in loadFavorites plus
	 * the is_edit and is_select flags.
	 */
	ArrayList favorites = new ArrayList();
	/**
	 * Cleared and refilled by each loadFavorites call; not the adapter's list.
	 */
	ArrayList fetchedItems = new ArrayList();
	
	XListView listView = null;
	XListViewAdapter adapter = null;
	
	int itemCount = 0;
	int maxAttempts = 3;
	RoundProgressBar progressBar;
	RelativeLayout loadingLayout;
	RelativeLayout emptyLayout;
	TextView emptyText;
	private RelativeLayout editBar;
	ApiClient apiClient = null;
	private DeviceInfo networkChecker = null;
	String status = "";
	String message = "";
	
	/**
	 * Paging state shared across calls. isNextPage is the server's is_next_page flag, maxId the
	 * highest favorite id seen since the last reload, refreshMaxId the highest id of the last
	 * reload, and pageNumber the next page to request. loadMode is 1 after a pull-to-refresh, 2
	 * after a load-more and 0 before either.
	 */
	int isNextPage = 0;
	int refreshMaxId = 0;
	int maxId = 0;
	int pageSize = 50;
	int pageNumber = 1;
	int loadMode = 0;
	
	/**
	 * Comma-joined ids of the rows that were selected when delete was tapped, such as 3,8.
	 */
	String selectedIds = "";
	
	Handler messageHandler = new FavoriteMessageHandler(this);

	private Runnable refreshRunnable = new FavoriteLoader(this);

	Handler errorHandler = new FavoriteErrorHandler(this);
	
	Handler uiHandler = new FavoriteUiHandler(this);
	
	private Runnable fetchRunnable = new FavoriteFetcher(this);
	
	Runnable loadRunnable = new FavoriteRefreshTask(this);
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_favorite);

		context = getApplicationContext();
		
		PushAgent mPushAgent = PushAgent.getInstance(context);

		mPushAgent.onAppStart();
		
		apiClient = new ApiClient();
		networkChecker = new DeviceInfo();
		session = new PreferenceStore(getApplicationContext());
		
		Button backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		
		TextView editButton = (TextView) findViewById(R.id.edit_btn);
		editButton.setOnClickListener(this);
		
		Button deleteButton = (Button) findViewById(R.id.delete_btn);
		deleteButton.setOnClickListener(this);
		
		Button cancelButton = (Button) findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(this);
		
		editBar = (RelativeLayout) findViewById(R.id.edit_bar);
		editBar.setOnTouchListener(new FavoriteTouchListener(this));
		
		progressBar = (RoundProgressBar) findViewById(R.id.round_progress_bar);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_reminder);
		
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		emptyText = (TextView) findViewById(R.id.empty_message);
		
		loadingLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.INVISIBLE);
		emptyText.setVisibility(View.GONE);
		
		// Both pull directions are enabled; this activity is the listener, so onRefresh and
		// onLoadMore below are its callbacks.
		listView = (XListView) findViewById(R.id.favorite_listview);
		listView.setVisibility(View.INVISIBLE);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		
		// The activity, which implements both the click and the checked-change listener types, is
		// passed in twice alongside the favorites list.
		adapter = new XListViewAdapter(context, favorites, this, this);

		listView.setAdapter(adapter);
		
		if (!networkChecker.isNetworkConnected(context)) {
			errorHandler.sendEmptyMessage(4);
		} else {
			new Thread(fetchRunnable).start();
		}
		
		new Thread(refreshRunnable).start();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A reload ignores the caller's fromId, toId and page and resets the paging fields, so it
	 * always asks for page 1 with both ids 0. Returns true only for HTTP 200 with a non-empty JSON
	 * object whose success is true. Other outcomes post code 1 (request or parse failure) or code
	 * 2 (server refusal) to errorHandler and return false.
	 */
	final boolean loadFavorites(int fromId, int toId, int count, int page, boolean isReload, int type) {
		if (isReload) {
			refreshMaxId = 0;
			maxId = 0;
			pageNumber = 1;
			fromId = 0;
			toId = 0;
			page = 1;
		}
		
		fetchedItems.clear();
		
		// The path carries fromId, toId, count and page in that order, then the PreferenceStore
		// session id as sid with a sid- prefix.
		String url = "comapi/get_trainee_favorite_list/" + fromId + "/" + toId + "/" + count + "/" + page + "?sid=sid-" + session.getValue("USER_SESSION_ID");
		
		try {
			HttpResponse response = apiClient.get(url);
			
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity(), "utf-8");
				
				if (!result.equals("")) {
					JSONTokener jsonTokener = new JSONTokener(result);
					
					// A non-object top-level value throws here and ends in the catch as code 1.
					JSONObject responseObj = (JSONObject) jsonTokener.nextValue();
					
					if ((responseObj != null) && !responseObj.equals("")) {
						
						if (responseObj.getBoolean("success") == true) {
							JSONObject dataObj = responseObj.getJSONObject("data");
							
							if ((dataObj != null) && !dataObj.equals("")) {
								JSONArray listObj = dataObj.getJSONArray("item_list");

								// Type 1 keeps the earlier isNextPage, so the pageNumber step
								// below then follows the previous reply's flag.
								if (type != 1) {
									isNextPage = dataObj.getInt("is_next_page");
								}
								
								int listCount = listObj.length();

								// An entry missing any key throws out of the loop; rows already
								// added stay in fetchedItems, and maxId keeps the value it
								// reached.
								for (int i = 0; i < listCount; i++) {
									JSONObject item = listObj.getJSONObject(i);

									if ((item != null) && !item.equals("")) {
										HashMap tempItem = new HashMap();
										
										tempItem.put("id", item.getString("id"));
										tempItem.put("user_id", item.getString("to_user_id"));
										tempItem.put("path", item.getString("path"));
										tempItem.put("path_thumb", item.getString("path_thumb"));
										tempItem.put("real_name", item.getString("real_name"));
										tempItem.put("school", item.getString("school"));
										tempItem.put("major", item.getString("major"));
										// The display text is the fixed label 收藏时间： followed by
										// the server's formatted add time.
										tempItem.put("add_time_format", "收藏时间：" + item.getString("add_time_format"));
										tempItem.put("credit", item.getString("credit"));
										// user_resume holds HTML markup (a grey label and four
										// &nbsp;), not plain text.
										tempItem.put("user_resume", "<font color=\"#757575\">自荐：</font>&nbsp;&nbsp;&nbsp;&nbsp;" + item.getString("user_resume"));
										
										// New rows start out of edit mode and unselected, even
										// when the edit bar is open.
										tempItem.put("is_edit", "0");
										tempItem.put("is_select", "0");

										fetchedItems.add(tempItem);
										
										// Example: after a reload whose entries have ids 7, 12 and
										// 9, both refreshMaxId and maxId end at 12; later
										// non-reload pages raise only maxId.
										if (isReload) {
											refreshMaxId = Math.max(refreshMaxId, item.getInt("id"));
										}
										
										maxId = Math.max(maxId, item.getInt("id"));
									}
								}
							}
							
							status = "success";
							message = getString(R.string.msg_tip_data_service_normal);
							
							// pageNumber advances only when there is a next page: a reply for page
							// 1 with is_next_page 1 sets it to 2, while 0 leaves it unchanged.
							if (isNextPage == 1) {
								pageNumber = page + 1;
							}
							
							return true;
						} else {
							status = responseObj.getString("field");
							message = responseObj.getString("message");
							
							errorHandler.sendEmptyMessage(2);
							
							return false;
						}
					} else {
						errorHandler.sendEmptyMessage(1);
						return false;
					}
				} else {
					errorHandler.sendEmptyMessage(1);
					return false;
				}
			} else {
				errorHandler.sendEmptyMessage(1);
				return false;
			}
		} catch (Exception ex) {
			errorHandler.sendEmptyMessage(1);
			ex.printStackTrace();
			
			return false;
		}
	}
	
	@Override
    public final void onRefresh() {
		// loadMode records which pull started the task, 1 here and 2 in onLoadMore, and it is set
		// before the task is created.
		loadMode = 1;
		
		// The refresh time shows month and day with the 月 and 日 markers, then 24-hour hour and
		// minute.
		String time = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(System.currentTimeMillis()));
		listView.setRefreshTime(time);
		
		new FavoriteLoadTask(this).execute();
	}

	@Override
    public final void onLoadMore() {
		loadMode = 2;
		
		new FavoriteLoadTask(this).execute();
	}
	
	/**
	 * Sets is_select on every row whose id equals the checkbox tag, so the tag must be an equal
	 * String to match. The adapter is not notified, so only the stored flag changes.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (favorites.size() > 0) {
			int itemSize = favorites.size();
			
			for (int i = 0; i < itemSize; i++) {
				if (((HashMap) favorites.get(i)).get("id").equals(buttonView.getTag())) {
					if (isChecked) {
						HashMap c = (HashMap) favorites.get(i);
						
						c.put("is_select", "1");
						
						favorites.set(i, c);
					} else {
						HashMap c = (HashMap) favorites.get(i);
						
						c.put("is_select", "0");
						
						favorites.set(i, c);
					}
				}
			}
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				FavoriteActivity.this.finish();
				break;
				
			case R.id.edit_btn:
				// Leaving edit mode clears both flags on every row so no selection survives;
				// entering edit mode sets only is_edit.
				if (editBar.getVisibility() == RelativeLayout.VISIBLE) {
					editBar.setVisibility(RelativeLayout.GONE);
					
					if (favorites.size() > 0) {
						int itemSize = favorites.size();
						
						for (int i = 0; i < itemSize; i++) {
							HashMap c = (HashMap) favorites.get(i);
							
							c.put("is_edit", "0");
							c.put("is_select", "0");
							
							favorites.set(i, c);
						}
						
						adapter.notifyDataSetChanged();
					}
				} else {
					editBar.setVisibility(RelativeLayout.VISIBLE);
					
					if (favorites.size() > 0) {
						int itemSize = favorites.size();
						
						for (int i = 0; i < itemSize; i++) {
							HashMap c = (HashMap) favorites.get(i);
							
							c.put("is_edit", "1");
							
							favorites.set(i, c);
						}
						
						adapter.notifyDataSetChanged();
					}
				}
				break;
				
			// Cancel does the same as leaving edit mode through the edit button.
			case R.id.cancel_btn:
				editBar.setVisibility(RelativeLayout.GONE);
				
				if (favorites.size() > 0) {
					int itemSize = favorites.size();
					
					for (int i = 0; i < itemSize; i++) {
						HashMap c = (HashMap) favorites.get(i);
						
						c.put("is_edit", "0");
						c.put("is_select", "0");
						
						favorites.set(i, c);
					}
					
					adapter.notifyDataSetChanged();
				}
				break;
			
			case R.id.delete_btn:
				// Reset first so that ids from an earlier tap are not carried over.
				selectedIds = "";

				if (favorites.size() > 0) {
					int headerCount = favorites.size();
					
					for (int i = 0; i < headerCount; i++) {
						if (((HashMap) favorites.get(i)).get("is_select").equals("1")) {
							selectedIds += ((HashMap) favorites.get(i)).get("id") + ",";
						}
					}
					
					if (!selectedIds.equals("")) {
						// Drops the trailing comma, so 3,8, becomes 3,8.
						selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
					}
				}

				// With nothing selected only a toast shows. Otherwise the confirm and cancel
				// listeners receive this activity, and selectedIds keeps the joined ids while the
				// dialog is open.
				if (!selectedIds.equals("")) {
					new AlertDialog.Builder(this)
					.setTitle(getString(R.string.title_alert_dialog_delete))
					.setMessage("您确定要删除选定的收藏信息吗？")
					.setPositiveButton(R.string.button_dialog_confirm, new FavoriteDeleteConfirmListener(this))
					.setNegativeButton(R.string.button_dialog_cancle, new FavoriteDeleteCancelListener(this))
					.show();
				} else {
					Toast.makeText(context, getString(R.string.msg_tip_not_selected), Toast.LENGTH_SHORT).show();
				}
				break;
			
			case R.id.trainee_item:
				// The row's tag is passed on as the user_id extra of the trainee detail screen.
				String tid = v.getTag().toString();
				Intent intent = new Intent(context, UserTraineeInfoActivity.class);
				intent.putExtra("user_id", tid);
				startActivity(intent);
				break;
		}
	}

	public void onPause() {

		super.onPause();

		MobclickAgent.onPause(context);
	}

	public void onResume() {

		super.onResume();

		MobclickAgent.onResume(context);

		// Repeats the onCreate start-up only when needsReload is true and itemCount is under 100.
		if ((itemCount < 100) && (needsReload)) {
			if (!networkChecker.isNetworkConnected(context)) {
				errorHandler.sendEmptyMessage(4);
			} else {
				new Thread(fetchRunnable).start();
			}
			
			new Thread(refreshRunnable).start();
		}
	}
}
