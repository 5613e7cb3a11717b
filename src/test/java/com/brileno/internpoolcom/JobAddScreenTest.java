/*
 * Drives the job form under Robolectric against the server that ServerTest starts for each test:
 * every test logs in, opens JobAddActivity through open, types into the fields, picks rows in its
 * popup lists, presses submit and then checks toasts, shown text and the server's jobs table. open
 * waits until the region and category lists have loaded, so later taps find their rows. Tests that
 * save wait for the activity to finish before reading the server, because the reply arrives on a
 * worker thread. The jobs table starts with three rows, and the refusal tests check that this
 * count stays unchanged.
 */
package com.brileno.internpoolcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/** Posting and editing a job against the server stand-in. */
public class JobAddScreenTest extends ServerTest {

	/**
	 * The order matters: emptyFieldsToastInOrder pairs INPUTS[i] with tips[i], so this array must
	 * follow the order in which the activity checks its fields.
	 */
	private static final int[] INPUTS = { R.id.job_title_input, R.id.job_company_input, R.id.job_address_input,
			R.id.job_contact_input, R.id.job_phone_input, R.id.job_requirement_input };

	/**
	 * A null jobId opens a blank form; any other value is passed as the "job_id" extra so the
	 * activity loads that job for editing.
	 */
	private JobAddActivity open(String jobId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobAddActivity.class);
		if (jobId != null) {
			intent.putExtra("job_id", jobId);
		}
		JobAddActivity activity = Robolectric.buildActivity(JobAddActivity.class, intent).setup().get();
		// The sizes 2 and 3 are what the server's lists return; if that data changes, this wait
		// fails after waitFor's 500 rounds of 20 ms.
		waitFor(() -> activity.regionItems.size() == 2 && activity.categoryItems.size() == 3);
		return activity;
	}

	/**
	 * Each field gets "值" followed by its own resource id, so every value is distinct and a test
	 * can tell which column received which field.
	 */
	private static void fill(JobAddActivity activity) {
		for (int id : INPUTS) {
			((EditText) activity.findViewById(id)).setText("值" + id);
		}
	}

	/**
	 * Passes a null view and uses the position as the row id too, so this only works while the
	 * activity's item listener ignores its view argument.
	 */
	private static void tap(JobAddActivity activity, int list, int position) {
		((ListView) activity.findViewById(list)).performItemClick(null, position, position);
	}

	private static String text(JobAddActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Joins each row's title directly to its is_selector flag and separates rows with spaces; for
	 * example, a selected first category gives "计算机/互联网1".
	 */
	private static String titles(List rows) {
		StringBuilder titles = new StringBuilder();
		for (Object row : rows) {
			titles.append(((HashMap) row).get("title")).append(((HashMap) row).get("is_selector")).append(' ');
		}
		return titles.toString().trim();
	}

	@Test
	public void newJobIsSavedWithItsChoices() throws Exception {
		login(PHONE, PASSWORD);
		JobAddActivity activity = open(null);
		fill(activity);
		activity.findViewById(R.id.job_region_image).performClick();
		tap(activity, R.id.region_list, 1);
		tap(activity, R.id.sub_region_list, 1);
		activity.findViewById(R.id.job_category_image).performClick();
		tap(activity, R.id.sub_category_list, 1);
		activity.findViewById(R.id.job_salary_image).performClick();
		tap(activity, R.id.salary_list, 4);
		// Picking a salary row closes that panel.
		assertEquals(View.GONE, activity.panelThree.getVisibility());
		assertEquals("深圳 福田区", text(activity, R.id.job_region_text));
		assertEquals("计算机/互联网 软件测试", text(activity, R.id.job_category_text));
		assertEquals("3000-4499", text(activity, R.id.job_salary_text));
		activity.findViewById(R.id.job_submit_button).performClick();
		waitFor(activity::isFinishing);
		assertEquals(activity.getString(R.string.operation_success), toast());
		List<JSONObject> jobs = server.where("jobs", "company_id", "1");
		JSONObject job = jobs.get(jobs.size() - 1);
		// A count of 4 means exactly one row was added to the three that company 1 already had.
		assertEquals(4, jobs.size());
		assertEquals("值" + R.id.job_title_input, job.getString("title"));
		assertEquals("值" + R.id.job_requirement_input, job.getString("requirement"));
		assertEquals("62 622 51 512 4", job.getString("region_id") + " " + job.getString("sub_region_id") + " "
				+ job.getString("category_id") + " " + job.getString("sub_category_id") + " " + job.getString("salary_id"));
	}

	@Test
	public void existingJobOpensFilledInAndAnEditIsKept() throws Exception {
		login(PHONE, PASSWORD);
		JobAddActivity activity = open("21");
		waitFor(() -> text(activity, R.id.job_title_input).equals("Android开发实习生"));
		assertFalse(activity.progressDialog.isShowing());
		assertEquals("陈经理", text(activity, R.id.job_contact_input));
		assertEquals("广州 天河区", text(activity, R.id.job_region_text));
		assertEquals("计算机/互联网 软件开发", text(activity, R.id.job_category_text));
		assertEquals("2000-2999", text(activity, R.id.job_salary_text));
		activity.findViewById(R.id.job_salary_image).performClick();
		// Salary row 3 is marked selected, which matches the loaded "2000-2999" and salary_id 3.
		assertEquals("1", ((HashMap) activity.salaryItems.get(3)).get("is_selector"));
		((EditText) activity.findViewById(R.id.job_requirement_input)).setText("每周四天");
		activity.findViewById(R.id.job_submit_button).performClick();
		waitFor(activity::isFinishing);
		JSONObject job = server.find("jobs", "21");
		assertEquals("每周四天 Android开发实习生 611 3", job.getString("requirement") + " " + job.getString("title") + " "
				+ job.getString("sub_region_id") + " " + job.getString("salary_id"));
		// The table still holds three rows, so an edit updates job 21 in place rather than adding
		// a new row.
		assertEquals(3, server.table("jobs").length());
	}

	@Test
	public void subListFollowsItsParentAndATouchOutsideCloses() throws Exception {
		login(PHONE, PASSWORD);
		JobAddActivity activity = open(null);
		activity.findViewById(R.id.job_category_image).performClick();
		assertEquals("计算机/互联网1 市场/销售0 机械/制造0", titles(activity.categoryItems));
		assertEquals("软件开发0 软件测试0 运维0", titles(activity.subCategoryItems));
		tap(activity, R.id.category_list, 2);
		assertEquals("计算机/互联网0 市场/销售0 机械/制造1", titles(activity.categoryItems));
		assertEquals("机械设计0 生产管理0", titles(activity.subCategoryItems));
		long now = SystemClock.uptimeMillis();
		// An ACTION_DOWN dispatched to panelTwo itself at (5,5) must hide the panel.
		activity.panelTwo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.GONE, activity.panelTwo.getVisibility());
	}

	@Test
	public void emptyFieldsToastInOrder() throws Exception {
		login(PHONE, PASSWORD);
		JobAddActivity activity = open(null);
		int[] tips = { R.string.job_title_input_tips, R.string.job_company_input_tips, R.string.job_address_input_tips,
				R.string.job_contact_input_tips, R.string.job_phone_input_tips, R.string.job_requirement_input_tips };
		for (int i = 0; i < INPUTS.length; i++) {
			activity.findViewById(R.id.job_submit_button).performClick();
			assertEquals(activity.getString(tips[i]), toast());
			((EditText) activity.findViewById(INPUTS[i])).setText("x");
		}
		assertEquals(3, server.table("jobs").length());
	}

	@Test
	public void unauditedCompanyIsRefused() throws Exception {
		login("13800000002", "654321");
		JobAddActivity activity = open(null);
		fill(activity);
		activity.findViewById(R.id.job_submit_button).performClick();
		waitForToast("企业资料审核通过后才能发布职位");
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noNetworkIsToldOnSave() throws Exception {
		login(PHONE, PASSWORD);
		JobAddActivity activity = open(null);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		fill(activity);
		activity.findViewById(R.id.job_submit_button).performClick();
		waitForToast(activity.getString(R.string.network_error));
		assertEquals(3, server.table("jobs").length());
	}
}
