/*
 * Lists trainees tied to one job, either interview applicants (type "1") or hired trainees, in a
 * pull-to-refresh XListView with an edit mode for selecting and deleting entries. onCreate reads
 * the "job_id" and "type" extras, sets up the views, and starts loadRefreshTask when online plus
 * loadTask in every case; onRestart and onResume start them again under their own conditions.
 * loadTrainees requests one page built from maxId, lastId, limit and page, fills displayItems and
 * advances the paging fields, posting code 1 or 2 to loadHandler on failure. Edit state lives in
 * each trainees map as is_edit and is_select strings, which the adapter reads after
 * notifyDataSetChanged.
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

import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.pla.xlistview.TraineeListAdapter;
import com.brileno.internpoolcom.pla.xlistview.XListView;
import com.brileno.internpoolcom.pla.xlistview.XListViewListener;
import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TraineeInterviewActivity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, XListViewListener {

	// 上下文对象
	Context context;

	// sp数据存取对象
	PreferenceStore preferenceStore;

	// 是否已经加载数据
	boolean isLoaded = false;

	// 已加载的列表
	ArrayList trainees = new ArrayList(); // map 结构 id real_name school major
											// is_work ...

	// 列表视图
	private RelativeLayout editBar;
	/**
	 * The progress bar, loading layout and empty layout with its text stand in for the list until
	 * data is loaded.
	 */
	RoundProgressBar progressBar;
	RelativeLayout loadingLayout;
	RelativeLayout emptyLayout;
	TextView emptyText;
	/**
	 * Cleared at the start of every loadTrainees call, so it only holds the rows of the latest
	 * response.
	 */
	ArrayList displayItems = new ArrayList(); // 加载的列表 图片地址 id real_name
												// school major user_resume
	XListView listView = null;
	TraineeListAdapter adapter = null;
	/**
	 * Reset to 0 and 3 when a flush is requested in onRestart; onResume only reloads while
	 * pageIndex is below 100.
	 */
	int pageIndex = 0;
	int pageCount = 3;

	// 网络请求对象
	ApiClient apiClient = null;
	private DeviceInfo networkHelper = null;

	// 状态和消息
	String status = "";
	String message = "";

	// 分页
	int hasNextPage = 0;
	/**
	 * maxId is the highest id seen during a full refresh; lastId is the highest id seen in any
	 * load; both are sent in the request path.
	 */
	int maxId = 0;
	int lastId = 0;
	int pageLimit = 50;
	/**
	 * Starts at 1 and only advances when the server reports another page.
	 */
	int page = 1;

	// 当前的加载模式 0：初始化加载 1：下拉刷新 2：上拉加载
	int loadMode = 0;

	// 已选
	String selectedIds = "";

	// 职位ID和类型
	private String jobId = "";
	private String type = "";

	// 按钮点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button: {
			finish();
			break;
		}
		case R.id.trainee_edit_btn: {
			// Hiding the edit bar clears both is_edit and is_select on every entry; showing it
			// only sets is_edit, so earlier selections remain.
			if (this.editBar.getVisibility() == View.VISIBLE) {
				this.editBar.setVisibility(View.GONE);
				if (trainees.size() > 0) {
					int len = trainees.size();
					HashMap item;
					for (int i = 0; i < len; i++) {
						item = (HashMap) trainees.get(i);
						item.put("is_edit", "0");
						item.put("is_select", "0");
						trainees.set(i, item);
					}
					// Without this the rows would keep drawing the old edit state.
					adapter.notifyDataSetChanged();
				}
			} else {
				this.editBar.setVisibility(View.VISIBLE);
				if (trainees.size() > 0) {
					int len = trainees.size();
					HashMap item;
					for (int i = 0; i < len; i++) {
						item = (HashMap) trainees.get(i);
						item.put("is_edit", "1");
						trainees.set(i, item);
					}
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
		case R.id.trainee_delete_btn: {
			// Gathers selected ids with a trailing comma and then trims it: ids 3 and 7 give
			// "3,7," and then "3,7".
			selectedIds = "";
			if (trainees.size() > 0) {
				int len = trainees.size();
				HashMap item;
				for (int i = 0; i < len; i++) {
					item = (HashMap) trainees.get(i);
					if (item.get("is_select").equals("1")) {
						selectedIds += item.get("id") + ",";
					}
				}
				if (!selectedIds.equals("")) {
					selectedIds = selectedIds.substring(0,
							selectedIds.length() - 1);
				}
			}
			// With nothing selected a toast is shown and the confirmation dialog never opens.
			if (selectedIds.equals("")) {
				Toast.makeText(context, getString(R.string.not_select),
						Toast.LENGTH_SHORT).show();
			} else {
				new AlertDialog.Builder(this)
						.setTitle(getString(R.string.prompt))
						.setMessage("您确定要删除选定的信息吗？")
						.setPositiveButton(R.string.yes_delete,
								new DeleteConfirmListener(this))
						.setNegativeButton(R.string.cancel,
								new DeleteCancelListener(this)).show();
			}
			break;
		}
		// Cancel leaves edit mode the same way the edit toggle does, clearing every entry's edit
		// and selection flags.
		case R.id.trainee_cancel_btn: {
			this.editBar.setVisibility(View.GONE);
			if (trainees.size() > 0) {
				int len = trainees.size();
				HashMap item;
				for (int i = 0; i < len; i++) {
					item = (HashMap) trainees.get(i);
					item.put("is_edit", "0");
					item.put("is_select", "0");
					trainees.set(i, item);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
		case R.id.trainee_resume: {
			// The row's tag holds the entry id; if no entry matches, user_id and display are
			// passed on as empty strings.
			String itemId = v.getTag().toString();
			String userId = "";
			String display = "";
			if (trainees.size() > 0) {
				int len = trainees.size();
				HashMap item;
				for (int i = 0; i < len; i++) {
					item = (HashMap) trainees.get(i);
					if (item.get("id").equals(itemId)) {
						userId = ((HashMap) trainees.get(i)).get("user_id")
								.toString();
						display = ((HashMap) trainees.get(i)).get("display")
								.toString();
						break;
					}
				}
			}

			// The interview id passed on is the entry id taken from the tag.
			Intent intent = new Intent(context, UserTraineeInfoActivity.class);
			intent.putExtra("user_id", userId);
			intent.putExtra("interview_id", itemId);
			intent.putExtra("display", display);
			startActivity(intent);
			
			break;
		}
		default:
			break;
		}
	}

	// 错误处理
	Handler errorHandler = new TraineeHandler(this);

	// 加载数据异步任务
	private Runnable loadTask = new TraineeLoadTask(this);

	// 失败处理
	Handler loadHandler = new TraineeErrorHandler(this);
	// 加载数据失败处理
	Handler emptyHandler = new TraineeEmptyHandler(this);

	// 异步下拉刷新任务
	private Runnable loadRefreshTask = new TraineeLoadRefreshTask(this);

	// 下拉加载更多数据异步任务
	Runnable loadMoreTask = new TraineeLoadMoreTask(this);

	// 加载数据
	final boolean loadTrainees(int maxId, int lastId, int limit, int page,
			boolean realFresh, int load) {
		// A real refresh resets both the fields and the parameters, so the request starts from id
		// 0 and page 1.
		if (realFresh) {
			this.maxId = 0;
			this.lastId = 0;
			this.page = 1;
			maxId = 0;
			lastId = 0;
			page = 1;
		}
		displayItems.clear();
		// For type "1", jobId "9", limit 50 after a reset, the path is
		// "comapi/get_interview_trainee_list/1/9/0/0/50/1" followed by "?sid=sid-" and the session
		// id.
		String url = "comapi/get_interview_trainee_list/" + type + "/" + this.jobId + "/"
				+ maxId + "/" + lastId + "/" + limit + "/" + page
				+ "?sid=sid-" + this.preferenceStore.getString("USER_SESSION_ID");
		try {
			HttpResponse response = apiClient.get(url);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String resString = EntityUtils.toString(response.getEntity(),
						"utf-8");
				if (!resString.equals("")) {
					JSONTokener jsonParser = new JSONTokener(resString);
					JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
					// 检测接口是否有错误
					if (jsonObject != null && !jsonObject.equals("")) {
						if (jsonObject.getBoolean("success")) {
							JSONObject data = jsonObject.getJSONObject("data");
							if (data != null && !data.equals("")) {
								JSONArray itemList = data
										.getJSONArray("item_list");
								// In mode 1 hasNextPage keeps its earlier value instead of taking
								// this reply's is_next_page.
								if (load != 1) {
									this.hasNextPage = data.getInt("is_next_page");
								}
								int len = itemList.length();
								JSONObject item;
								for (int i = 0; i < len; i++) {
									item = itemList.getJSONObject(i);
									if (item != null && !item.equals("")) {
										HashMap subItem = new HashMap();
										subItem.put("id", item.getString("id"));
										subItem.put("user_id",
												item.getString("from_user_id"));
										subItem.put("path", item.getString("path"));
										subItem.put("path_thumb",
												item.getString("path_thumb"));
										subItem.put("real_name",
												item.getString("real_name"));
										subItem.put("school",
												item.getString("school"));
										subItem.put("major",
												item.getString("major"));
										// Type "1" labels the time as an application time from
										// interview_time; any other type labels it as a hire time
										// from offer_time.
										if (this.type.equals("1")) {
											subItem.put("add_time_format",
													"申请时间："
															+ item.getString("interview_time"));
										} else {
											subItem.put("add_time_format",
													"录用时间："
															+ item.getString("offer_time"));
										}
					
										subItem.put("credit", item.getString("credit"));
										// Stored as HTML markup: a grey label, four non-breaking
										// spaces, then the trainee's text.
										subItem.put("user_resume",
												"<font color=\"#757575\">自荐：</font>"
														+ "&nbsp;&nbsp;&nbsp;&nbsp;"
														+ item.getString("user_resume"));
										subItem.put("is_work", item.getString("is_work"));
										subItem.put("is_edit", "0");
										subItem.put("is_select", "0");
										subItem.put("display", item.getString("display"));
										displayItems.add(subItem);
										// Ids are read as ints, so a non-numeric id throws and the
										// load reports code 1; for ids 12, 15 and 9, lastId ends
										// at 15.
										if (realFresh) {
											// 更新最大ID
											this.maxId = Math.max(this.maxId,
													item.getInt("id"));
										}
										// 更新已拉取的ID
										this.lastId = Math.max(this.lastId,
												item.getInt("id"));
									}
								}
							}
							status = "success";
							message = getString(R.string.sucess);
							// The page moves from n to n + 1 only when hasNextPage is 1; otherwise
							// later requests reuse the same page.
							if(this.hasNextPage == 1){
								this.page = page + 1;
							}
							return true;
						} else {
							// 错误处理
							status = jsonObject.getString("field");
							message = jsonObject.getString("message");
							loadHandler.sendEmptyMessage(2);
							return false;
						}
					} else {
						loadHandler.sendEmptyMessage(1);
						return false;
					}
				} else {
					loadHandler.sendEmptyMessage(1);
					return false;
				}
			} else {
				loadHandler.sendEmptyMessage(1);
				return false;
			}
		} catch (Exception e) {
			loadHandler.sendEmptyMessage(1);
			e.printStackTrace();
			return false;
		}
	}

	// 设置加载页数
	static void setPageCount(TraineeInterviewActivity activity, int count) {
		activity.pageCount = 10;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trainee_interview);
		context = getApplicationContext();
		PushAgent.getInstance(context).onAppStart();
		
		// 创建网络请求对象
		apiClient = new ApiClient();
		this.networkHelper = new DeviceInfo();

		preferenceStore = new PreferenceStore(getApplicationContext());

		// Both extras default to empty strings; any type other than "1" shows the record title.
		if ((this.getIntent().getExtras() != null && this.getIntent()
				.getExtras().containsKey("job_id"))) {
			this.jobId = this.getIntent().getStringExtra("job_id");
		}
		if ((this.getIntent().getExtras() != null && this.getIntent().getExtras()
				.containsKey("type"))) {
			this.type = this.getIntent().getStringExtra("type");
		}
		// 找到控件
		if (this.type.equals("1")) {
			((TextView) findViewById(R.id.title))
					.setText(R.string.app_interview);
		} else {
			((TextView) findViewById(R.id.title))
					.setText(R.string.app_record);
		}
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		TextView editBtn = (TextView) findViewById(R.id.trainee_edit_btn);
		editBtn.setOnClickListener(this);
		Button deleteBtn = (Button) findViewById(R.id.trainee_delete_btn);
		deleteBtn.setOnClickListener(this);
		Button cancelBtn = (Button) findViewById(R.id.trainee_cancel_btn);
		cancelBtn.setOnClickListener(this);
		editBar = (RelativeLayout) findViewById(R.id.edit_bar);
		// The edit bar gets its own touch listener built with this activity.
		editBar.setOnTouchListener(new EditBarTouchListener(this));

		progressBar = (RoundProgressBar) findViewById(R.id.progress_bar);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		emptyText = (TextView)findViewById(R.id.empty_text);
		
		// Loading is shown first and the list hidden until data arrives.
		loadingLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.INVISIBLE);
		emptyText.setVisibility(View.GONE);
		
		listView = (XListView) findViewById(R.id.trainee_list);
		listView.setVisibility(View.INVISIBLE);
	
		// 设置允许上拉加载数据
		listView.setPullLoadEnable(true);
		// 设置允许下拉刷新
		listView.setPullRefreshEnable(true);

		listView.setXListViewListener(this);
		// The adapter is given trainees, not displayItems, and this activity as both click and
		// check listener.
		adapter = new TraineeListAdapter(context, trainees, this, this);
		listView.setAdapter(adapter);

		// 网络检测
		if (!DeviceInfo.isNetworkConnected(context)) {
			// Offline, code 4 is sent and loadRefreshTask is skipped, but loadTask below still
			// starts.
			loadHandler.sendEmptyMessage(4);
		} else {
			// 开启线程请求加载数据
			new Thread(loadRefreshTask).start();
		}
		new Thread(loadTask).start();
	}

	// 刷新事件回调
	@Override
	public final void onRefresh() {
		// Mode 1 marks a pull-down refresh; the refresh label shows the current month, day, hour
		// and minute.
		this.loadMode = 1;
		// 刷新提示信息
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
		String date = dateFormat.format(new Date(System.currentTimeMillis())); // 当前时间
		listView.setRefreshTime(date);
		// 刷新数据
		new TraineeListAsyncTask(this).execute();
	}

	// 加载更多事件回调
	@Override
	public final void onLoadMore() {
		// Mode 2 marks a pull-up load; the same async task runs and uses loadMode to tell the two
		// apart.
		this.loadMode = 2;
		new TraineeListAsyncTask(this).execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	// Activity中定义onCheckedChangeListener
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each entry whose id equals the checkbox's tag gets is_select set to match the box; the
		// list is not redrawn here.
		int len;
		len = trainees.size();
		if (len > 0) {
			HashMap item;
			for (int i = 0; i < len; i++) {
				item = (HashMap) trainees.get(i);
				if (item.get("id").equals(buttonView.getTag())) {
					if (isChecked) {
						item.put("is_select", "1");
						trainees.set(i, item);
					} else {
						item.put("is_select", "0");
						trainees.set(i, item);
					}
				}
			}
		}
	}

	// 暂停时执行的方法
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onRestart() {
		// A non-empty FLUSH_TRAINEE_INTERVIEW value requests a full reload; it is cleared first so
		// each request reloads only once.
		if (preferenceStore.contains("FLUSH_TRAINEE_INTERVIEW")) {
			if (!preferenceStore.getString("FLUSH_TRAINEE_INTERVIEW").equals("")) {
				// 刷新消息列表
				preferenceStore.putString("FLUSH_TRAINEE_INTERVIEW", "");
				// The list and paging counters are reset and the loading view shown again before
				// the threads start.
				trainees.clear();
				pageIndex = 0;
				pageCount = 3;
				listView.setVisibility(View.INVISIBLE);
				loadingLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.INVISIBLE);
				emptyText.setVisibility(View.GONE);
				// 网络检测
				if (!DeviceInfo.isNetworkConnected(context)) {
					loadHandler.sendEmptyMessage(4);
				} else {
					// 开启线程请求加载数据
					new Thread(loadRefreshTask).start();
				}
				new Thread(loadTask).start();
			}
		}
		// Called after the reload threads have been started.
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		// isLoaded starts false, so this reload only runs once it is set to true; because onResume
		// follows onRestart, a flush and this reload can both start.
		if (this.pageIndex < 100 && isLoaded) {
			// 网络检测
			if (!DeviceInfo.isNetworkConnected(context)) {
				loadHandler.sendEmptyMessage(4);
			} else {
				// 开启线程请求加载数据
				new Thread(loadRefreshTask).start();
			}
			new Thread(loadTask).start();
		}
	}
}
