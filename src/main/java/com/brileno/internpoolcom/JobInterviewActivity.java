/*
 * Shows the signed-in company's interview records, filtered by four tabs that set statusFilter to
 * 1 through 4. onCreate wires the views and sets the wheel date picker to the current time. It
 * then starts syncRunnable (only when the network check passes) and fetchListRunnable on their own
 * threads, and each tab click clears the list and restarts the same pair. loadInterviewList runs
 * off the UI thread: it builds a request path from its arguments and the stored session id, then
 * turns the JSON reply into one HashMap per record in fetchedItems. It also moves the paging
 * fields maxId, page and hasNextPage. Row buttons carry tags that choose between opening another
 * activity, showing the date panel, and asking for confirmation before a submit.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brileno.internpoolcom.util.DateCheck;
import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.third_party.wheel.WheelDatePicker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import com.brileno.internpoolcom.util.ScreenMetrics;
import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.DeviceInfo;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Lists the company's interview records under four status tabs. List loads and submits run on
 * worker threads and report back to the handlers through Message.what codes: 1 for a failed
 * request or a bad reply, 2 for a failure reported by the server, and 4 when
 * networkHelper.isNetworkConnected returns false.
 */
public class JobInterviewActivity extends Activity implements View.OnClickListener {
    /**
     * Application context, used for toasts, network checks, analytics and building intents.
     */
    Context context;
    /**
     * Key/value store that supplies USER_SESSION_ID for every list request and JOB_INTERVIEW_ID,
     * which onRestart reads and then clears.
     */
    PreferenceStore sessionStore;
    RelativeLayout emptyLayout;
    TextView emptyText = null;
    RelativeLayout loadingLayout;
    RoundProgressBar progressBar;
    // 信息面试列表
    PullToRefreshListView interviewList;
    /**
     * Bound to items, so rows change only after items is changed and notifyDataSetChanged is
     * called on this adapter.
     */
    SimpleAdapter listAdapter;
    // 列表数据
    ArrayList items = new ArrayList();
    /**
     * Holds only the records parsed by the latest loadInterviewList call, because that method
     * clears it first; items is the list the adapter shows.
     */
    ArrayList fetchedItems = new ArrayList();

    // 是否还有更多数据标识
    boolean hasMore = false;
    /**
     * onResume reloads only while this is below 100 and hasMore is true; every tab click resets it
     * to 0.
     */
    int loadedCount = 0;
    // 数据请求加载数量
    int pageSize = 3;

    // 各选项卡按钮对象
    private Button allTabButton = null;
    /**
     * onClick keeps exactly one of the four tab buttons selected; the selected tab matches
     * statusFilter 1, 2, 3 or 4.
     */
    private Button pendingTabButton = null;
    private Button doneTabButton = null;
    private Button closedTabButton = null;

    // 数据请求处理类
    ApiClient requestHelper = null;
    /**
     * Checked before starting any network thread; when it reports no connection a code 4 message
     * is posted instead.
     */
    private DeviceInfo networkHelper = null;

    /**
     * Set by loadInterviewList before it posts a message: "success" with a string resource on
     * success, or the reply's "field" and "message" values on a server failure.
     */
    String resultStatus = "";
    String resultMessage = "";

    // 是否有下一页标识
    int hasNextPage = 0;
    // 刷新时的最大ID
    int maxIdRefresh = 0;
    // 最大ID
    int maxId = 0;
    // 请求数据每页样本数
    int limit = 50;
    /**
     * Next page to request; loadInterviewList sets it to its page argument plus one when the reply
     * says another page exists.
     */
    int page = 1;
    int offset = 0;
    // 职位状态
    int statusFilter = 1;
    // 操作类型
    String actionType = "";
    // 职位申请ID
    String jobInterviewId = "";

    // 获取列表记录的处理对象
    Handler refreshHandler = new RefreshHandler(this);
    // 获取列表数据线程
    private Runnable fetchListRunnable = new FetchListTask(this);
    // 获取列表数据错误处理函数
    Handler errorHandler = new ErrorHandler(this);
    // 网站接口错误处理函数
    Handler networkErrorHandler = new NetworkErrorHandler(this);

    // 执行更新操作处理线程
    Runnable submitRunnable = new SubmitTask(this);
    // 网络可用时启动的加载线程
    private Runnable syncRunnable = new SyncTask(this);

    // 职位筛选浮层控件对象
    RelativeLayout filterLayout;
    // 日期滚轮对象
    private WheelDatePicker datePicker;

    // 选择日期
    String selectedDate = "";

    // 格式化日期对象
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Builds the screen and starts the first list load; the picker, adapter and handlers must
     * exist before the worker threads start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_interview);
        // The application context, not the activity, is kept; dialogs below are built from
        // JobInterviewActivity.this instead.
        context = getApplicationContext();
        // 友盟统计
        PushAgent.getInstance(context).onAppStart();
        requestHelper = new ApiClient();
        networkHelper = new DeviceInfo();
        sessionStore = new PreferenceStore(getApplicationContext());

        // 返回按钮
        Button backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnClickListener(JobInterviewActivity.this);

        // 全部、待回复、待面试、已结束等选项卡数据
        allTabButton = (Button) findViewById(R.id.all_tab);
        // The "all" tab starts selected, matching the default statusFilter of 1.
        allTabButton.setSelected(true);
        pendingTabButton = (Button) findViewById(R.id.pending_tab);
        doneTabButton = (Button) findViewById(R.id.done_tab);
        closedTabButton = (Button) findViewById(R.id.closed_tab);
        allTabButton.setOnClickListener(JobInterviewActivity.this);
        pendingTabButton.setOnClickListener(JobInterviewActivity.this);
        doneTabButton.setOnClickListener(JobInterviewActivity.this);
        closedTabButton.setOnClickListener(JobInterviewActivity.this);

        // Formats the current time in the same pattern as dateFormat, so parsing it back gives the
        // current minute with seconds dropped.
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        String now = sFormat.format(date);

        // 筛选浮层对象
        filterLayout = (RelativeLayout) findViewById(R.id.filter_layout);
        // The filter panel gets its own touch listener, so touches on the open panel go to that
        // listener.
        filterLayout
                .setOnTouchListener(new FilterTouchListener(JobInterviewActivity.this));
        // 选择按钮
        TextView selectedCurrent = (TextView) findViewById(R.id.selected_current);
        selectedCurrent.setOnClickListener(JobInterviewActivity.this);
        // 获取使用滚轮选择中塞入的容器对象
        LinearLayout layout = (LinearLayout) findViewById(R.id.slider_time_layout);
        // 初始化滚轮控件
        View root = LayoutInflater.from(this).inflate(R.layout.picker, null);
        // The screen height is handed to the wheel picker before its date is set.
        ScreenMetrics screenMetrics = new ScreenMetrics(this);
        datePicker = new WheelDatePicker(root, true);
        datePicker.screenHeight = screenMetrics.getHeight();
        // 获取当前日期
        Calendar c = Calendar.getInstance();
        // 初始化通过日期筛选选项框的日期为当前日期
        if (DateCheck.isValid(now, "yyyy-MM-dd HH:mm")) {
            // A parse failure is only logged, and c keeps the current time from
            // Calendar.getInstance, so the picker still starts at now.
            try {
                c.setTime(dateFormat.parse(now));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (March gives 2), and it is passed to setDateTime unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        // Hour and minute come from the Date in local time, for example 14 and 5 for 14:05.
        int hour = c.getTime().getHours();
        int minute = c.getTime().getMinutes();
        datePicker.setDateTime(year, month, day, hour, minute);
        // The inflated picker view goes into the slider container only after its date has been
        // set.
        layout.addView(root);

        progressBar = (RoundProgressBar) findViewById(R.id.progressBar);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_panel);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_panel);
        emptyText = (TextView) findViewById(R.id.empty_prompt);
        // The empty-result panel and its text start hidden.
        emptyLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);

        interviewList = (PullToRefreshListView) findViewById(R.id.interview_list);
        // The list starts hidden while the first load is pending.
        interviewList.setVisibility(View.GONE);

        // BOTH turns on pull-down and pull-up gestures, and both go to RefreshListener.
        interviewList.setMode(PullToRefreshBase.Mode.BOTH);
        interviewList.setOnRefreshListener(new RefreshListener(JobInterviewActivity.this));

        // 列表数据与样式绑定
        listAdapter = new InterviewAdapter(
                context,
                items,
                R.layout.interview_item,
                new String[]{"title", "real_name", "major"},
                new int[]{R.id.title_text, R.id.account_name,
                        R.id.trainee_major}, JobInterviewActivity.this);
        // The adapter maps each record's title, real_name and major keys to the three row
        // TextViews, in that order.
        interviewList.setAdapter(listAdapter);

        // 判断网络是否可用
        if (!networkHelper.isNetworkConnected(context)) {
            // Offline at start: code 4 is posted to errorHandler and syncRunnable is not started.
            Message msg = new Message();
            msg.what = 4;
            errorHandler.sendMessage(msg);
        } else {
            // 加载数据
            Thread syncThread = new Thread(syncRunnable);
            syncThread.start();
        }
        // 开启实习生信息线程
        Thread fetchListThread = new Thread(fetchListRunnable);
        // fetchListRunnable is started whether or not the network check passed.
        fetchListThread.start();
    }

    // 返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes key presses to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    // 生命周期
    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(context);
        // Reloads on resume only while fewer than 100 records are counted as loaded and more are
        // flagged; otherwise the current list stays as is.
        if ((loadedCount < 100) && hasMore) {
            if (!networkHelper.isNetworkConnected(context)) {
                Message msg = new Message();
                msg.what = 4;
                errorHandler.sendMessage(msg);
            } else {
                // 加载数据
                Thread syncThread = new Thread(syncRunnable);
                syncThread.start();
            }
            // 开启实习生信息线程
            Thread fetchListThread = new Thread(fetchListRunnable);
            fetchListThread.start();
        }
    }

    // 生命周期
    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(context);
    }

    /**
     * On return to this screen, marks the interview named by JOB_INTERVIEW_ID as evaluated. For
     * example, a stored id "57" turns the item whose "id" is "57" from is_evaluate_to_trainee "0"
     * to "1".
     */
    @Override
    protected void onRestart() {
        // 刷新列表中面试完成后被评价的面试记录
        Boolean hasChange = false;
        // Runs only when the key exists, is non-empty and there are items to search.
        if (sessionStore.hasKey("JOB_INTERVIEW_ID")
                && !sessionStore.getValue("JOB_INTERVIEW_ID").equals("")
                && items.size() > 0) {
            int itemsLen = items.size();
            for (int i = 0; i < itemsLen; i++) {
                // Ids are compared as strings, which works because loadInterviewList stores "id"
                // with getString.
                if (((HashMap) items.get(i)).get("id").equals(
                        sessionStore.getValue("JOB_INTERVIEW_ID"))) {
                    if (((HashMap) items.get(i)).get("is_evaluate_to_trainee").equals(
                            "0")) {
                        HashMap itemMap = (HashMap) items.get(i);
                        itemMap.put("is_evaluate_to_trainee", "1");
                        items.set(i, itemMap);
                        hasChange = true;
                    }
                    // Stops at the first item with that id, even when its flag was already "1".
                    break;
                }
            }
            // The key is cleared whether or not a match was found, so the update is applied at
            // most once per stored id.
            sessionStore.setValue("JOB_INTERVIEW_ID", "");
            if (hasChange) {
                // The list is redrawn only when a flag actually changed.
                listAdapter.notifyDataSetChanged();
                interviewList.onRefreshComplete();
            }
        }

        // The superclass call comes after the list update.
        super.onRestart();
    }

    /**
     * Handles every click on the screen by view id; several branches share actionType and
     * jobInterviewId across separate clicks.
     */
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.back_button:
                // 返回
                this.finish();
                break;
            case R.id.selected_current:
                // 筛选条件中使用滚轮的日期选择
                selectedDate = datePicker.getTime();
                // Only when the pending action is "21" does an empty date stop the submit with a
                // toast and keep the panel open.
                if (actionType.equals("21")) {
                    // 面试完成，选中时间的数据校验
                    if (selectedDate.equals("")) {
                        Toast.makeText(context, R.string.valid_edit_end_date,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The panel is closed before the submit starts or the network error is shown.
                filterLayout.setVisibility(View.GONE);
                // 判断网络是否可用
                if (!networkHelper.isNetworkConnected(context)) {
                    Message msg = new Message();
                    msg.what = 4;
                    // Offline submits report to networkErrorHandler, while list loads use
                    // errorHandler.
                    networkErrorHandler.sendMessage(msg);
                } else {
                    // 发送信息面试评分审核信息
                    Thread submitThread = new Thread(submitRunnable);
                    // submitRunnable uses the actionType and jobInterviewId set by the earlier row
                    // click, and selectedDate.
                    submitThread.start();
                }
                break;
            case R.id.all_tab:
                // 样式修改
                allTabButton.setSelected(true);
                pendingTabButton.setSelected(false);
                doneTabButton.setSelected(false);
                closedTabButton.setSelected(false);
                // 发送状态参数
                statusFilter = 1;
                // 重新加载列表
                items.clear();
                // Resets the loaded count and page size so the list restarts from empty under the
                // new status filter.
                loadedCount = 0;
                pageSize = 3;
                // The list becomes INVISIBLE, not GONE, so it keeps its layout space while the
                // loading panel shows.
                loadingLayout.setVisibility(View.VISIBLE);
                interviewList.setVisibility(View.INVISIBLE);
                // 判断网络是否可用
                if (!networkHelper.isNetworkConnected(context)) {
                    Message msg = new Message();
                    msg.what = 4;
                    errorHandler.sendMessage(msg);
                } else {
                    new Thread(syncRunnable).start();
                }
                // Started even when the offline message was posted, as in onCreate.
                new Thread(fetchListRunnable).start();
                break;
            // Same reset and reload as the "all" tab, with statusFilter 2.
            case R.id.pending_tab:
                // 样式修改
                allTabButton.setSelected(false);
                pendingTabButton.setSelected(true);
                doneTabButton.setSelected(false);
                closedTabButton.setSelected(false);
                // 发送状态参数
                statusFilter = 2;
                // 重新加载列表
                items.clear();
                loadedCount = 0;
                pageSize = 3;
                loadingLayout.setVisibility(View.VISIBLE);
                interviewList.setVisibility(View.INVISIBLE);
                // 判断网络是否可用
                if (!networkHelper.isNetworkConnected(context)) {
                    Message msg = new Message();
                    msg.what = 4;
                    errorHandler.sendMessage(msg);
                } else {
                    new Thread(syncRunnable).start();
                }
                new Thread(fetchListRunnable).start();
                break;
            // Same reset and reload, with statusFilter 3.
            case R.id.done_tab:
                // 样式修改
                allTabButton.setSelected(false);
                pendingTabButton.setSelected(false);
                doneTabButton.setSelected(true);
                closedTabButton.setSelected(false);
                // 发送状态参数
                statusFilter = 3;
                // 重新加载列表
                items.clear();
                loadedCount = 0;
                pageSize = 3;
                loadingLayout.setVisibility(View.VISIBLE);
                interviewList.setVisibility(View.INVISIBLE);
                // 判断网络是否可用
                if (!networkHelper.isNetworkConnected(context)) {
                    Message msg = new Message();
                    msg.what = 4;
                    errorHandler.sendMessage(msg);
                } else {
                    new Thread(syncRunnable).start();
                }
                new Thread(fetchListRunnable).start();
                break;
            // Same reset and reload, with statusFilter 4.
            case R.id.closed_tab:
                // 样式修改
                allTabButton.setSelected(false);
                pendingTabButton.setSelected(false);
                doneTabButton.setSelected(false);
                closedTabButton.setSelected(true);
                // 发送状态参数
                statusFilter = 4;
                // 重新加载列表
                items.clear();
                loadedCount = 0;
                pageSize = 3;
                loadingLayout.setVisibility(View.VISIBLE);
                interviewList.setVisibility(View.INVISIBLE);
                // 判断网络是否可用
                if (!networkHelper.isNetworkConnected(context)) {
                    Message msg = new Message();
                    msg.what = 4;
                    errorHandler.sendMessage(msg);
                } else {
                    new Thread(syncRunnable).start();
                }
                new Thread(fetchListRunnable).start();
                break;
            // The button's tag holds the interview record id, used to find the applicant in items.
            case R.id.go_interview_confirm:
                // 审批同意面试按钮点击
                String itemHolder = v.getTag().toString();

                // If no item has that id, both extras are sent as empty strings.
                String traineeUserId = "";
                String traineeDisplay = "";
                if (items.size() > 0) {
                    int itemsLen = items.size();
                    for (int i = 0; i < itemsLen; i++) {

                        // Linear search stops at the first matching id.
                        if (((HashMap) items.get(i)).get("id").equals(itemHolder)) {
                            traineeUserId = ((HashMap) items.get(i)).get(
                                    "from_user_id").toString();
                            traineeDisplay = ((HashMap) items.get(i)).get("display")
                                    .toString();
                            break;
                        }
                    }
                }

                // Opens the applicant's profile with the user id, display status and interview id.
                Intent intent = new Intent(context, UserTraineeInfoActivity.class);
                // 面试记录ID化为字符串传到下一页
                intent.putExtra("user_id", traineeUserId);
                intent.putExtra("display", traineeDisplay);
                intent.putExtra("interview_id", itemHolder);
                startActivity(intent);
                break;
            // The tag is the action code and the row's grandparent layout carries the interview
            // id; both are kept in fields for later clicks.
            case R.id.do_end_interview:
                // 发布邀请面试终止
                actionType = v.getTag().toString();
                // 获取父层的面试记录ID
                LinearLayout rootLayout = (LinearLayout) v.getParent().getParent();
                // If the grandparent is null, jobInterviewId keeps its previous value.
                if (rootLayout != null) {
                    jobInterviewId = rootLayout.getTag().toString();
                }
                // Action "21" only opens the date panel; the submit happens later in the
                // selected_current branch using these same fields.
                if (actionType.equals("21")) {
                    // 打开筛选面板
                    filterLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // Goes on only when both the action code and the interview id are non-empty.
                if ((!actionType.equals("")) && (actionType.length() > 0)
                        && (!jobInterviewId.equals(""))
                        && (jobInterviewId.length() > 0)) {
                    // "jg" opens the result screen straight away, without a network check or
                    // dialog.
                    if (actionType.equals("jg")) {
                        // 查看面试结果
                        Intent viewEndIntent = new Intent(context,
                                InterviewEndInfoActivity.class);
                        // 结束操作的面试记录ID
                        viewEndIntent.putExtra("job_interview_id", jobInterviewId);
                        startActivity(viewEndIntent);

                        return;
                    }
                    // 判断网络是否可用
                    if (!networkHelper.isNetworkConnected(context)) {
                        // Offline: code 4 goes to networkErrorHandler and no dialog is shown.
                        Message msg = new Message();
                        msg.what = 4;
                        networkErrorHandler.sendMessage(msg);
                    } else {
                        // 弹出提示框
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                JobInterviewActivity.this)
                                .setTitle(getString(R.string.confirm_alert))
                                .setMessage("您确定要执行此操作吗？")
                                .setPositiveButton(
                                        R.string.fire_confirm,
                                        new EndConfirmListener(
                                                JobInterviewActivity.this))
                                .setNegativeButton(
                                        R.string.fire_cancel,
                                        new EndCancelListener(
                                                JobInterviewActivity.this));
                        // The confirm and cancel buttons go to EndConfirmListener and
                        // EndCancelListener, which see the fields set above.
                        builder.show();
                    }
                }
                break;
            // Same steps as the end action, with "dp" as the code that opens a screen instead of
            // confirming.
            case R.id.do_evaluate_interview:
                // 发布面试评价
                actionType = v.getTag().toString();
                LinearLayout parentLayout = (LinearLayout) v.getParent().getParent();
                if (parentLayout != null) {
                    // The interview id again comes from the tag on the button's grandparent
                    // layout.
                    jobInterviewId = parentLayout.getTag().toString();
                }
                if ((!actionType.equals("")) && (actionType.length() > 0)
                        && (!jobInterviewId.equals(""))
                        && (jobInterviewId.length() > 0)) {
                    // "dp" opens AddUserEvaluateActivity with the interview id, with no network
                    // check or dialog.
                    if (actionType.equals("dp")) {
                        // 查看评价
                        Intent viewEvaluateIntent = new Intent(context,
                                AddUserEvaluateActivity.class);
                        // 结束操作的面试记录ID
                        viewEvaluateIntent.putExtra("job_interview_id",
                                jobInterviewId);
                        startActivity(viewEvaluateIntent);

                        return;
                    }
                    // 判断网络是否可用
                    if (!networkHelper.isNetworkConnected(context)) {
                        // Offline: code 4 goes to networkErrorHandler and no dialog is shown.
                        Message msg = new Message();
                        msg.what = 4;
                        networkErrorHandler.sendMessage(msg);
                    } else {
                        // 弹出提示框
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                JobInterviewActivity.this)
                                .setTitle(getString(R.string.confirm_alert))
                                .setMessage("您确定要执行此操作吗？")
                                .setPositiveButton(
                                        R.string.fire_confirm,
                                        new EvaluateConfirmListener(
                                                JobInterviewActivity.this))
                                .setNegativeButton(
                                        R.string.fire_cancel,
                                        new EvaluateCancelListener(
                                                JobInterviewActivity.this));
                        // The confirm and cancel buttons go to EvaluateConfirmListener and
                        // EvaluateCancelListener.
                        builder.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    // 面试列表数据加载
    final boolean loadInterviewList(int requestNum, int offset, int limit, int maxId,
                                    int page, boolean isRefresh, int getCount) {
        // Does one blocking GET and returns true only for a success reply. On refresh it zeroes
        // the paging fields, empties items, and sets the local offset, limit and page to 0, 0 and
        // 1; the maxId argument is not changed, so the path still carries the caller's value.
        if (isRefresh) {
            maxIdRefresh = 0;
            this.maxId = 0;
            this.page = 1;
            offset = 0;
            limit = 0;
            page = 1;
            items.clear();
        }
        // Cleared on every call, so fetchedItems never mixes two replies.
        fetchedItems.clear();

        boolean success = false;

        // Path segments in order: request number, offset, limit, maxId, page. For example 2, 0,
        // 50, 0, 1 gives "2/0/50/0/1".
        String requestField = String.valueOf(requestNum) + "/"
                + String.valueOf(offset) + "/" + String.valueOf(limit) + "/"
                + String.valueOf(maxId) + "/" + String.valueOf(page);
        // The session id is appended as the sid query value after a "sid-" prefix.
        String requestPath = "comapi/get_interview_list/" + requestField
                + "?sid=sid-" + sessionStore.getValue("USER_SESSION_ID");

        try {
            // A synchronous HTTP call, so this method must run off the UI thread.
            HttpResponse httpResponse = requestHelper.get(requestPath);
            int resultCode = httpResponse.getStatusLine().getStatusCode();

            // Any status other than 200 is reported as code 1.
            if (resultCode == 200) {
                String data = EntityUtils.toString(httpResponse.getEntity(),
                        "utf-8");
                if (!data.equals("")) {
                    // A reply whose top level is not a JSON object throws; the catch below turns
                    // that into code 1.
                    JSONObject jsonObj = (JSONObject) new JSONTokener(data)
                            .nextValue();
                    if (jsonObj != null && !jsonObj.equals("")) {
                        // 请求成功
                        if (jsonObj.getBoolean("success")) {
                            // 获取Items对象
                            JSONObject dataObj = jsonObj.getJSONObject("data");
                            if (dataObj != null && !dataObj.equals("")) {
                                JSONArray jsonArray = dataObj
                                        .getJSONArray("item_list");
                                // 是否有下一页
                                if (getCount != 1) {
                                    hasNextPage = dataObj.getInt("is_next_page");
                                }
                                // 样本项Map
                                HashMap itemsMap = null;
                                // A missing key in any item throws, which drops the rest of the
                                // reply and reports code 1.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray
                                            .getJSONObject(i);

                                    if (jsonObject != null
                                            && !jsonObject.equals("")) {
                                        // Every value is stored as a string except credit, which
                                        // is a double, and request_type, which is the request
                                        // number as text.
                                        itemsMap = new HashMap();
                                        // 面试记录ID
                                        itemsMap.put("id",
                                                jsonObject.getString("id"));
                                        // 职位申请ID
                                        itemsMap.put("job_id",
                                                jsonObject.getString("job_id"));
                                        // 操作者用户ID
                                        itemsMap.put(
                                                "from_user_id",
                                                jsonObject
                                                        .getString("from_user_id"));
                                        // 标题
                                        itemsMap.put("title",
                                                jsonObject.getString("title"));
                                        // 专业类别
                                        itemsMap.put("major",
                                                jsonObject.getString("major"));
                                        // 实习生姓名
                                        itemsMap.put(
                                                "real_name",
                                                jsonObject
                                                        .getString("real_name"));
                                        // 征信星级
                                        itemsMap.put("credit",
                                                jsonObject.getDouble("credit"));
                                        // 反馈回来的生成的缩略图地址
                                        itemsMap.put(
                                                "path_thumb",
                                                jsonObject
                                                        .getString("path_thumb"));
                                        // 发布时间
                                        itemsMap.put("add_time",
                                                jsonObject.getString("add_time"));
                                        // 面试时间
                                        itemsMap.put(
                                                "interview_time",
                                                jsonObject
                                                        .getString("interview_time"));
                                        // 发送offer时间
                                        itemsMap.put("offer_time",
                                                jsonObject.getString("offer_time"));
                                        // 离职时间
                                        itemsMap.put("leave_time",
                                                jsonObject.getString("leave_time"));
                                        // 面试状态
                                        itemsMap.put("display",
                                                jsonObject.getString("display"));
                                        // 请求状态
                                        itemsMap.put("request_type",
                                                String.valueOf(requestNum));
                                        // 是否评价实习生
                                        itemsMap.put(
                                                "is_evaluate_to_trainee",
                                                jsonObject
                                                        .getString("is_evaluate_to_trainee"));
                                        // 是否评价企业
                                        itemsMap.put("is_evaluate_to_com",
                                                jsonObject
                                                        .getString("is_evaluate_to_com"));
                                        // 压入Intern列表
                                        fetchedItems.add(itemsMap);

                                        // On refresh, maxIdRefresh holds the highest id in this
                                        // reply; for ids 12, 40 and 33 it ends at 40.
                                        if (isRefresh) {
                                            maxIdRefresh = Math.max(
                                                    maxIdRefresh,
                                                    jsonObject.getInt("id"));
                                        }
                                        // maxId is raised on every call, so it holds the highest
                                        // id seen since the last refresh.
                                        this.maxId = Math.max(this.maxId,
                                                jsonObject.getInt("id"));
                                    }
                                }
                            }

                            // These are set before returning, for the calling thread to use.
                            resultStatus = "success";
                            resultMessage = getString(R.string.info_deal_success);

                            // 如果有下一页，增加请求页数
                            if (hasNextPage == 1) {
                                // Based on the page argument; for page 1 this sets the next page
                                // to 2.
                                this.page = page + 1;
                            }
                            success = true;
                            // 结束请求
                        } else {

                            // The server's field and message are stored before code 2 is posted,
                            // so the handler can show them.
                            resultStatus = jsonObj.getString("field");
                            resultMessage = jsonObj.getString("message");
                            Message errMsg = new Message();
                            errMsg.what = 2;
                            errorHandler.sendMessage(errMsg);
                        }
                    } else {
                        // 抛出异常
                        Message errMsg = new Message();
                        // A null parsed object is reported as a bad reply.
                        errMsg.what = 1;
                        errorHandler.sendMessage(errMsg);
                    }
                } else {
                    // 抛出异常
                    Message errMsg = new Message();
                    // An empty body is reported the same way as a bad reply.
                    errMsg.what = 1;
                    errorHandler.sendMessage(errMsg);
                }
            } else {
                // 请求页面得到错误状态码
                Message errMsg = new Message();
                // The failure is posted to errorHandler, which handles it on its own thread.
                errMsg.what = 1;
                errorHandler.sendMessage(errMsg);
            }
        } catch (Exception e) {
            // 抛出异常
            Message errMsg = new Message();
            // Any exception, including a JSON error or an I/O error, ends here as code 1 and
            // success stays false.
            errMsg.what = 1;
            errorHandler.sendMessage(errMsg);

            e.printStackTrace();
        }
        // False for every failure path, after its error message has already been posted.
        return success;
    }
}
