/*
 * Form screen for creating or editing a job posting, with six text inputs and three pop-up panels
 * for picking region and sub-region, category and sub-category, and salary. onCreate wires the
 * views to list adapters, builds the fixed salary list and starts background threads that load
 * categories and regions; when a non-empty job_id extra is present, it also loads that job.
 * onClick checks the inputs in order before starting the submit thread. Each panel-open button
 * marks the stored selection with "is_selector" "1" and refills the second-level list from the
 * group that sits at the selected first-level index. The selected* id strings are the shared
 * selection state read when a panel opens.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class JobAddActivity extends Activity implements View.OnClickListener{

	/**
	 * Checked for emptiness in this order when submit is pressed; the first empty one stops the
	 * submit with its own toast.
	 */
	EditText titleInput;
	EditText companyInput;
	EditText addressInput;
	EditText contactInput;
	EditText phoneInput;
	EditText requirementInput;
	
	Context context;

	/**
	 * Two-level picker: categoryList shows categoryItems, while subCategoryList shows one group
	 * copied out of subCategoryGroups.
	 */
	private ListView categoryList;
	SimpleAdapter categoryAdapter;
	ListView subCategoryList;
	SimpleAdapter subCategoryAdapter;

	/**
	 * Region picker built the same way, from regionItems and one group of subRegionGroups.
	 */
	private ListView regionList;
	SimpleAdapter regionAdapter;
	ListView subRegionList;
	SimpleAdapter subRegionAdapter;

	private ListView salaryList;
	SimpleAdapter salaryAdapter;

	/**
	 * onClick leaves at most one of these panels visible, and any panel's close icon hides all
	 * three.
	 */
	RelativeLayout panelOne;
	RelativeLayout panelTwo;
	RelativeLayout panelThree;

	PreferenceStore dataHelper;

	/**
	 * Starts false; when true, onResume shows the progress dialog and loads the job details again.
	 */
	boolean needsReload = false;

	/**
	 * Created lazily by showProgress and reused for every later message.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Row maps for the adapters, keyed "id", "title" and "is_selector"; the sub lists are cleared
	 * and refilled from a group list each time their panel opens.
	 */
	ArrayList subCategoryItems = new ArrayList();
	ArrayList subRegionItems = new ArrayList();
	ArrayList categoryItems = new ArrayList();
	/**
	 * Element i is a collection of row maps for category row i; onClick depends on this index
	 * alignment with categoryItems.
	 */
	List subCategoryGroups = new ArrayList();
	ArrayList regionItems = new ArrayList();
	/**
	 * Element i holds the sub-region rows of region row i, aligned with regionItems in the same
	 * way.
	 */
	List subRegionGroups = new ArrayList();
	ArrayList salaryItems = new ArrayList();

	JSONObject jobJson = null;

	ApiClient apiClient = null;
	
	/**
	 * Selection state, where an empty string means nothing is chosen; the ids are compared with
	 * each row's "id" when a panel opens.
	 */
	String selectedRegionName = "";
	String selectedSubRegionName = "";
	/**
	 * Stays empty unless the launching intent carries a non-empty job_id extra.
	 */
	String jobId = "";
	String selectedRegionId = "";
	String selectedSubRegionId = "";
	String selectedCategoryName = "";
	String selectedCategoryId = "";
	String selectedSubCategoryId = "";
	String selectedSalaryId = "";


	/**
	 * Each item listener, handler and task is built with a reference to this activity.
	 */
	private AdapterView.OnItemClickListener salaryClickListener = new SalaryItemClickListener(this);

	private AdapterView.OnItemClickListener subRegionClickListener = new SubRegionItemClickListener(this);

	private AdapterView.OnItemClickListener regionClickListener = new RegionItemClickListener(this);

	private AdapterView.OnItemClickListener categoryClickListener = new CategoryItemClickListener(this);

	private AdapterView.OnItemClickListener subCategoryClickListener = new SubCategoryItemClickListener(this);

	Handler jobDetailHandler = new JobDetailHandler(this);

	/**
	 * Run on a new thread from onCreate and onResume, behind the loading message.
	 */
	private Runnable loadJobRunnable = new LoadJobTask(this);

	Handler submitHandler = new SubmitHandler(this);

	/**
	 * Run on a new thread only after all six inputs pass the submit check.
	 */
	private Runnable submitJobRunnable = new SubmitJobTask(this);

	/**
	 * Both loaders are started unconditionally in onCreate, each on its own thread, alongside any
	 * job load.
	 */
	private Runnable loadCategoriesRunnable = new LoadCategoriesTask(this);

	private Runnable loadRegionsRunnable = new LoadRegionsTask(this);

	/**
	 * Shows a message given by resource id in one shared dialog. The first call creates the dialog
	 * so that the back key can cancel it but a touch outside cannot; later calls only swap the
	 * message and show it again.
	 */
	private void showProgress(int msg) {
		if (progressDialog != null) {
			progressDialog.setMessage(JobAddActivity.this.getString(msg));
			progressDialog.show();
		} else {
			progressDialog = new ProgressDialog(this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage(JobAddActivity.this.getString(msg));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903067);

		// The application context feeds the toasts, adapters, analytics and push calls, while the
		// progress dialog is built from the activity itself.
		context = getApplicationContext();

		PushAgent.getInstance(context).onAppStart();
		
		apiClient = new ApiClient();
		new DeviceInfo();
		dataHelper = new PreferenceStore(getApplicationContext());

		((Button) findViewById(2131034224)).setOnClickListener(this);
		((Button) findViewById(2131034181)).setOnClickListener(this);
		((TextView) findViewById(2131034301)).setOnClickListener(this);
		
		titleInput = (EditText) findViewById(2131034287);
		companyInput = (EditText) findViewById(2131034410);
		addressInput = (EditText) findViewById(2131034412);
		contactInput = (EditText) findViewById(2131034415);
		phoneInput = (EditText) findViewById(2131034418);
		requirementInput = (EditText) findViewById(2131034420);

		panelOne = (RelativeLayout) findViewById(2131034262);
		panelTwo = (RelativeLayout) findViewById(2131034267);
		panelThree = (RelativeLayout) findViewById(2131034421);
		
		panelOne.setOnTouchListener(new RegionPanelTouchListener(this));
		panelTwo.setOnTouchListener(new CategoryPanelTouchListener(this));
		panelThree.setOnTouchListener(new SalaryPanelTouchListener(this));
		

		((ImageView) findViewById(2131034264)).setOnClickListener(this);
		((ImageView) findViewById(2131034269)).setOnClickListener(this);
		((ImageView) findViewById(2131034423)).setOnClickListener(this);
		((ImageView) findViewById(2131034413)).setOnClickListener(this);
		((ImageView) findViewById(2131034416)).setOnClickListener(this);
		((ImageView) findViewById(2131034419)).setOnClickListener(this);

		categoryList = (ListView) findViewById(2131034270);
		subCategoryList = (ListView) findViewById(2131034271);
		categoryList.setOnItemClickListener(categoryClickListener);
		subCategoryList.setOnItemClickListener(subCategoryClickListener);

		// All five adapters share one row layout and bind only the "title" key. The backing lists
		// are passed in directly, and onClick calls notifyDataSetChanged after editing them.
		categoryAdapter = new JobTitleAdapter(
				context,
				categoryItems,
				2130903070,
				new String[] { "title" },
				new int[] { 2131034182 });
		categoryList.setAdapter(categoryAdapter);
		subCategoryAdapter = new JobTitleAdapter(
				context,
				subCategoryItems,
				2130903070,
				new String[] { "title" },
				new int[] { 2131034182 });
		subCategoryList.setAdapter(subCategoryAdapter);

		regionList = (ListView) findViewById(2131034265);
		subRegionList = (ListView) findViewById(2131034266);
		regionList.setOnItemClickListener(regionClickListener);
		subRegionList.setOnItemClickListener(subRegionClickListener);

		regionAdapter = new JobTitleAdapter(
				context,
				regionItems,
				2130903070,
				new String[] { "title" },
				new int[] { 2131034182 });
		regionList.setAdapter(regionAdapter);
		subRegionAdapter = new JobTitleAdapter(
				context,
				subRegionItems,
				2130903070,
				new String[] { "title" },
				new int[] { 2131034182 });
		subRegionList.setAdapter(subRegionAdapter);

		// Salary choices are fixed: thirteen rows with ids "0" to "12", all starting with
		// "is_selector" "0".
		HashMap salaryItemMap = new HashMap();
		salaryItemMap.put("id", "0");
		salaryItemMap.put("title", "面议");
		salaryItemMap.put("is_selector", "0");
		salaryItems.add(salaryItemMap);
		salaryItemMap = new HashMap();
		salaryItemMap.put("id", "1");
		salaryItemMap.put("title", "1500以下");
		salaryItemMap.put("is_selector", "0");
		salaryItems.add(salaryItemMap);
		salaryItemMap = new HashMap();
		salaryItemMap.put("id", "2");
		salaryItemMap.put("title", "1500-1999");
		salaryItemMap.put("is_selector", "0");
		salaryItems.add(salaryItemMap);
		salaryItemMap = new HashMap();
		salaryItemMap.put("id", "3");
		salaryItemMap.put("title", "2000-2999");
		salaryItemMap.put("is_selector", "0");
		salaryItems.add(salaryItemMap);
		salaryItemMap = new HashMap();
		salaryItemMap.put("id", "4");
		salaryItemMap.put("title", "3000-4499");
		salaryItemMap.put("is_selector", "0");
		salaryItems.add(salaryItemMap);
		salaryItemMap = new HashMap();
		salaryItemMap.put("id", "5");
		salaryItemMap.put("title", "4500-5999");
		salaryItemMap.put("is_selector", "0");
		salaryItems.add(salaryItemMap);
		salaryItemMap = new HashMap();
		salaryItemMap.put("id", "6");
		salaryItemMap.put("title", "6000-7999");
		salaryItemMap.put("is_selector", "0");
		salaryItems.add(salaryItemMap);
		salaryItemMap = new HashMap();
		salaryItemMap.put("id", "7");
		salaryItemMap.put("title", "8000-9999");
		salaryItemMap.put("is_selector", "0");
		salaryItems.add(salaryItemMap);
		salaryItemMap = new HashMap();
		salaryItemMap.put("id", "8");
		salaryItemMap.put("title", "10000-14999");
		salaryItemMap.put("is_selector", "0");
		salaryItems.add(salaryItemMap);
		salaryItemMap = new HashMap();
		salaryItemMap.put("id", "9");
		salaryItemMap.put("title", "15000-19999");
		salaryItemMap.put("is_selector", "0");
		salaryItems.add(salaryItemMap);
		salaryItemMap = new HashMap();
		salaryItemMap.put("id", "10");
		salaryItemMap.put("title", "20000-29999");
		salaryItemMap.put("is_selector", "0");
		salaryItems.add(salaryItemMap);
		salaryItemMap = new HashMap();
		salaryItemMap.put("id", "11");
		salaryItemMap.put("title", "30000-49999");
		salaryItemMap.put("is_selector", "0");
		salaryItems.add(salaryItemMap);
		salaryItemMap = new HashMap();
		salaryItemMap.put("id", "12");
		salaryItemMap.put("title", "50000及以上");
		salaryItemMap.put("is_selector", "0");
		salaryItems.add(salaryItemMap);

		salaryList = (ListView) findViewById(2131034424);
		salaryList.setOnItemClickListener(salaryClickListener);

		salaryAdapter = new JobTitleAdapter(
				context,
				salaryItems,
				2130903070,
				new String[] { "title" },
				new int[] { 2131034182 });
		salaryList.setAdapter(salaryAdapter);

		
		
		// A job_id extra that is absent or empty leaves jobId empty and skips the job load; a
		// non-empty one loads the existing job behind the progress dialog.
		if ((getIntent().getExtras() != null)
				&& (getIntent().getExtras()
						.containsKey("job_id"))) {
			jobId = this.getIntent().getStringExtra("job_id");
			if (!jobId.equals("")) {
				showProgress(2131230953);
				new Thread(loadJobRunnable).start();
			}
		}
		
		// Categories and regions always load, whether or not a job is also loading.
		new Thread(loadCategoriesRunnable).start();
		new Thread(loadRegionsRunnable).start();

	}

	@Override
	public void onClick(View v) {
		// Views not listed here are ignored.
		switch (v.getId()) {
		// Both of these views simply close the screen.
		case 2131034181:
		case 2131034301:
			finish();
			break;
		// Submit checks the fields from top to bottom, and the first empty one shows its toast and
		// leaves the switch. Only when all six hold text does the dialog appear and the submit
		// thread start. A null Editable passes the check.
		case 2131034224:
			if ((titleInput.getText() != null)
					&& (titleInput.getText().length() <= 0)) {
				Toast.makeText(context, 2131230925, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if ((companyInput.getText() != null)
					&& (companyInput.getText().length() <= 0)) {
				Toast.makeText(context, 2131230928, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if ((addressInput.getText() != null)
					&& (addressInput.getText().length() <= 0)) {
				Toast.makeText(context, 2131230930, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if ((contactInput.getText() != null)
					&& (contactInput.getText().length() <= 0)) {
				Toast.makeText(context, 2131230933, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if ((phoneInput.getText() != null)
					&& (phoneInput.getText().length() <= 0)) {
				Toast.makeText(context, 2131230936, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if ((requirementInput.getText() != null)
					&& (requirementInput.getText().length() <= 0)) {
				Toast.makeText(context, 2131230945, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			showProgress(2131230954);
			new Thread(submitJobRunnable).start();
			break;
		// Close icons of the three panels.
		case 2131034264:
		case 2131034269:
		case 2131034423:
			panelOne.setVisibility(RelativeLayout.GONE);
			panelTwo.setVisibility(RelativeLayout.GONE);
			panelThree.setVisibility(RelativeLayout.GONE);
			break;
		// Opens the region panel alone. For example, if selectedRegionId matches row 2, that row
		// gets "is_selector" "1" and group 2 fills the sub list. With no stored id, row 0 is
		// marked and group 0 is used.
		case 2131034413:
			panelOne.setVisibility(RelativeLayout.VISIBLE);
			panelTwo.setVisibility(RelativeLayout.GONE);
			panelThree.setVisibility(RelativeLayout.GONE);
			// Stays 0 when the stored id matches no row, so group 0 is shown and no region row is
			// marked.
			int selectedRegionIndex = 0;
			if (regionList != null)
			{
				if (!selectedRegionId.equals(""))
				{
					int listSize = regionItems.size();
					for (int i = 0; i < listSize; i++){
						if (((HashMap)regionItems.get(i)).get("id").equals(selectedRegionId))
						{
							selectedRegionIndex = i;
							HashMap newItem = (HashMap)regionItems.get(i);
							newItem.put("is_selector", "1");
							regionItems.set(i, newItem);
							break;
						}
					}
				}else{
					// With no stored region, the first row is flagged as a default, if any rows
					// have loaded.
					if (regionItems.size() > 0)
					{
						HashMap newItem = (HashMap)regionItems.get(0);
						newItem.put("is_selector", "1");
						regionItems.set(0, newItem);
					}
				}
				regionAdapter.notifyDataSetChanged();
			}
			// Skipped until the groups have loaded. The sub list is replaced rather than merged,
			// so rows from an earlier region never linger.
			if ((subRegionList != null) && (subRegionGroups.size() > 0))
				{
					subRegionItems.clear();
					// Needs an element at selectedRegionIndex in subRegionGroups, which holds
					// while the groups stay index-aligned with regionItems.
					subRegionItems.addAll((Collection<? extends HashMap<String, String>>) subRegionGroups.get(selectedRegionIndex));

					// Only the sub-row whose id equals the stored sub-region id is flagged;
					// without a stored id no sub-row is flagged.
					if ((!selectedSubRegionId.equals("")))
					{
						int subRegionCount = subRegionItems.size();
						for (int i = 0; i < subRegionCount; i++){
							if (((HashMap)subRegionItems.get(i)).get("id").equals(selectedSubRegionId))
							{
								HashMap newItem = (HashMap)subRegionItems.get(i);
								newItem.put("is_selector", "1");
								subRegionItems.set(i, newItem);
								break;
							}
						}
						
					}
					
					subRegionAdapter.notifyDataSetChanged();
				}
			break;
		// Category panel, following the same steps as the region case with the category lists and
		// selectedCategoryId.
		case 2131034416:
			panelOne.setVisibility(RelativeLayout.GONE);
			panelTwo.setVisibility(RelativeLayout.VISIBLE);
			panelThree.setVisibility(RelativeLayout.GONE);
			int selectedCategoryIndex = 0;
			if (categoryList != null)
			{
				if (!selectedCategoryId.equals(""))
				{
					int listSize = categoryItems.size();
					for (int i = 0; i < listSize; i++){
						if (((HashMap)categoryItems.get(i)).get("id").equals(selectedCategoryId))
						{
							selectedCategoryIndex = i;
							HashMap newItem = (HashMap)categoryItems.get(i);
							newItem.put("is_selector", "1");
							categoryItems.set(i, newItem);
							break;
						}
					}
				}else{
					if (categoryItems.size() > 0)
					{
						HashMap newItem = (HashMap)categoryItems.get(0);
						newItem.put("is_selector", "1");
						categoryItems.set(0, newItem);
					}
				}
				categoryAdapter.notifyDataSetChanged();
			}
			// Refilled from the group at the category index found above, which is 0 when nothing
			// matched.
			if ((subCategoryList != null) && (subCategoryGroups.size() > 0))
				{
					subCategoryItems.clear();
					subCategoryItems.addAll((Collection<? extends HashMap<String, String>>) subCategoryGroups.get(selectedCategoryIndex));

					if ((!selectedSubCategoryId.equals("")))
					{
						if (subCategoryItems.size() > 0)
						{
							int subCategoryCount = subCategoryItems.size();
							for (int i = 0; i < subCategoryCount; i++){
								if (((HashMap)subCategoryItems.get(i)).get("id").equals(selectedSubCategoryId))
								{
									HashMap newItem = (HashMap)subCategoryItems.get(i);
									newItem.put("is_selector", "1");
									subCategoryItems.set(i, newItem);
									break;
								}
							}
						}
						
					}
					subCategoryAdapter.notifyDataSetChanged();
				}
			break;
		// The salary list is always filled in onCreate, so only the stored id matters. With an
		// empty selectedSalaryId nothing is flagged and the adapter is not refreshed.
		case 2131034419:
			panelOne.setVisibility(RelativeLayout.GONE);
			panelTwo.setVisibility(RelativeLayout.GONE);
			panelThree.setVisibility(RelativeLayout.VISIBLE);
			if (salaryItems.size() > 0)
			{
				if (!selectedSalaryId.equals(""))
				{
					int listSize = salaryItems.size();
					for (int i = 0; i < listSize; i++){
						if (((HashMap)salaryItems.get(i)).get("id").equals(selectedSalaryId))
						{
							HashMap newItem = (HashMap)salaryItems.get(i);
							newItem.put("is_selector", "1");
							salaryItems.set(i, newItem);
							break;
						}
					}
					salaryAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics pause and resume are called in pairs from the matching lifecycle methods.
		MobclickAgent.onPause(context);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		// When needsReload is set, the job details load again on every resume, using the same
		// message as onCreate.
		if (needsReload) {
			showProgress(2131230953);
			new Thread(loadJobRunnable).start();
		}
	}

}
