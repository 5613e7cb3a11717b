/*
 * Android screen where a user fills in a profile form, attaches a thumbnail and gallery images,
 * picks a category, type, size and ownership, adds tags, and submits everything to the server.
 * onCreate binds the views, fills the fixed size and ownership lists, and then starts four loader
 * runnables on new threads. Workers post results to Handlers built on the main looper, so views
 * are only touched on the UI thread. Message code 3 means success, 2 means a server message, and 1
 * means an error. Shared state lives in fields: HashMap item lists, the selected*Id strings, and
 * resultField/resultMessage, which workers write and handlers read. onClick dispatches every
 * button by view id.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brileno.internpoolcom.image.ImageLoader;
import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.third_party.ImagePickerDialog;
import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AddUserInfoActivity extends Activity implements View.OnClickListener {
	
	
	/**
	 * Adapters and lists below are changed by mutating the backing list in place and then calling
	 * notifyDataSetChanged on the matching adapter.
	 */
	SimpleAdapter leftListAdapter;
	SimpleAdapter rightListAdapter;
	private ListView sizeListView;
	SimpleAdapter sizeAdapter;
	private ListView ownershipListView;
	private SimpleAdapter ownershipAdapter;
	/**
	 * tagFlowLayout holds the user's tag views. skillFlowLayout receives the salary items from
	 * addSalaryViews. Both expose lineViews, a list of per-line view lists that the tag removal
	 * code walks.
	 */
	XCFlowLayout tagFlowLayout;
	XCFlowLayout skillFlowLayout;
	/**
	 * Tag edit popup parts. The top_tag_item_panel and cancel_button cases toggle them, and
	 * popupList is hidden in every path.
	 */
	RelativeLayout popupOverlay;
	LinearLayout popupList;
	RelativeLayout popupFooter;
	RelativeLayout headerLayout;
	TextView headerTitle;
	ImageView thumbnailView;
	/**
	 * The four choice panels. Each open case in onClick makes exactly one of them visible, and
	 * each tip panel case hides all four.
	 */
	RelativeLayout categoryPanel;
	RelativeLayout typePanel;
	RelativeLayout sizePanel;
	RelativeLayout ownershipPanel;
	/**
	 * Checked for emptiness on menu_ok in the order name, contact, phone, email, address, detail,
	 * then extra (after the category check). The first empty one stops the submit.
	 */
	EditText nameInput;
	EditText contactInput;
	EditText phoneInput;
	EditText emailInput;
	EditText addressInput;
	EditText detailInput;
	/**
	 * View the image picker dialog is anchored to when shown.
	 */
	ImageView pickerAnchor;
	private ImagePickerDialog imagePickerDialog;
	EditText extraInput;
	private Gallery imageGallery;
	private EditText tagInput;
	Context appContext;
	/**
	 * Preference store for USER_SESSION_ID (sent with requests), the ADD_USER_* keys read in
	 * onRestart, and USER_INFO_AUDIT written by SubmitHandler.
	 */
	PreferenceStore sessionPreferences;
	BaseAdapter imageAdapter;
	private  ListView topListView;  //上下滚动的上部分
	ListView bottomListView; //上下滚动的下部分
	SimpleAdapter topListAdapter;
	SimpleAdapter bottomListAdapter;
	private  ListView leftListView;  //左右联动的左部分
	ListView rightListView; //左右联动的右部分
	/**
	 * Starts false. When true, onResume shows the loading dialog and reruns loadSalaryRunnable.
	 */
	boolean reloadOnResume = false;
	/**
	 * Created on the first showProgressDialog call and reused after that. Handlers dismiss it when
	 * any message arrives.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Every list element is a HashMap of strings keyed by "id" and "title", plus "is_selector" for
	 * choice lists or "is_delete" for tags.
	 */
	ArrayList bottomItems = new ArrayList();
	ArrayList rightItems = new ArrayList();
	ArrayList topItems = new ArrayList();
	/**
	 * bottomGroups and rightGroups hold one item list per entry of topItems and leftItems. Opening
	 * a panel copies group j into bottomItems or rightItems, so group order must match the parent
	 * list order.
	 */
	List bottomGroups = new ArrayList();
	ArrayList leftItems = new ArrayList();
	List rightGroups = new ArrayList();
	ArrayList sizeItems = new ArrayList();
	ArrayList ownershipItems = new ArrayList();
	/**
	 * Capped at 10 entries by the add-tag case. Each entry's "is_delete" is "1" when marked for
	 * removal and "0" otherwise.
	 */
	ArrayList tagItems = new ArrayList();
	ArrayList salaryItems = new ArrayList();
	ArrayList skillItems = new ArrayList();
	/**
	 * On submit, each entry's "id" is joined with "_" into selectedImageIds.
	 */
	ArrayList imageItems = new ArrayList();
	ImageLoader imageLoader = new ImageLoader();
	ApiClient apiClient = null;
	private DeviceInfo networkHelper = null;
	/**
	 * Set to "upload" for the job image and "batch" for the gallery add button, before the picker
	 * dialog is shown.
	 */
	String pickMode = "";
	/**
	 * Filled from a failing server response's "field" and "message", and then shown by the
	 * handlers through FailureToast.
	 */
	String resultField = "";
	String resultMessage = "";
	JSONObject pendingJson = null;
	/**
	 * An empty string means nothing has been chosen yet. A non-empty id makes the opened panel
	 * mark the matching item with is_selector "1".
	 */
	String selectedLeftId = "";
	String selectedRightId = "";
	String selectedTypeId = "";
	String selectedTopId = "";
	String selectedBottomId = "";
	String selectedSizeId = "";
	String selectedOwnershipId = "";
	String imagePath = "";
	String imageUrl = "";
	String selectedCategoryId = "";
	/**
	 * Built with a trailing separator, so image ids 4 and 7 give "4_7_".
	 */
	String selectedImageIds = "";
	/**
	 * Joined without a trailing separator, so tags "java" and "ui" give "java|ui".
	 */
	String tagTitles = "";
	String lastTagTitle = "";
	/**
	 * Source of local ids for new tags. It is incremented before use, so the first tag gets "1",
	 * and ids are not reused after a deletion.
	 */
	int tagCounter = 0;
	/**
	 * Empty unless the launching intent carries "preActivityName". When empty, the return and back
	 * paths open JobActivity before finishing.
	 */
	String preActivityName = "";
	//for camera
	private int cameraRequestCode=9000;
	/**
	 * The two request codes (camera 9000, gallery 8000) tell onActivityResult which picker result
	 * it is handling.
	 */
	private int galleryRequestCode=8000;
	/**
	 * Path handed to the upload runnable. A camera capture always uses camera.jpg at the root of
	 * external storage. A gallery pick that is not a png or jpg leaves it empty.
	 */
	String capturedPath = "";
	
	/**
	 * 上下联动 顶部栏点击事件
	 */
	private AdapterView.OnItemClickListener topItemClickListener = new TopItemClickListener(this);
	/**
	 * 上下联动 底部栏点击方法
	 */
	private AdapterView.OnItemClickListener bottomItemClickListener = new BottomItemClickListener(this);
	/**
	 * 左右联动 左边列表点击方法
	 */
	private AdapterView.OnItemClickListener leftItemClickListener = new LeftItemClickListener(this);
	/**
	 * 左右联动 右边列表点击方法
	 */
	private AdapterView.OnItemClickListener rightItemClickListener = new RightItemClickListener(this);
	/**
	 * 企业规模点点击事件
	 */
	private AdapterView.OnItemClickListener sizeItemClickListener = new SizeItemClickListener(this);
	/**
	 * 公司性质点击事件
	 */
	private AdapterView.OnItemClickListener ownershipItemClickListener = new OwnershipItemClickListener(this);
	
	/**
	 * Each Runnable below is started on a new Thread (from onCreate, onResume, onActivityResult,
	 * onClick or saveTags), and the Handlers bring results back to the UI thread.
	 */
	Handler loadHandler = new LoadHandler(this);
	private Runnable loadSalaryRunnable = new LoadSalaryRunnable(this);
	Handler submitHandler = new SubmitHandler(this);
	private Runnable submitRunnable = new SubmitRunnable(this);
	private Runnable loadOptionsRunnable = new LoadOptionsRunnable(this);
	private Runnable loadFormRunnable = new LoadFormRunnable(this);
	Handler uploadHandler = new UploadHandler(this);
	private Runnable uploadImageRunnable = new UploadImageRunnable(this);
	Handler listHandler = new ListHandler(this);
	private Runnable loadSizeRunnable = new LoadSizeRunnable(this);
	Handler tagHandler = new TagHandler(this);
	private Runnable saveTagsRunnable = new SaveTagsRunnable(this);

	/**
	 * 把标签列表加入标签布局
	 */
	static void addTagViews(AddUserInfoActivity activity) {
		// Margins are 18dp left and 10dp bottom, converted with the screen density. For example, a
		// density of 2.0 gives 36px and 20px. Every tag map must contain "title", "id" and
		// "is_delete", or this loop throws.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float scale = metrics.density;
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int) ((18) * scale);
		lp.rightMargin = 0;
		lp.topMargin = 0;
		lp.bottomMargin = (int) ((10) * scale);
		int count = activity.tagItems.size();
		for (int i = 0; i < count; i++) {
			HashMap map = (HashMap) activity.tagItems.get(i);
			TextView textView = new TextView(activity);
			textView.setText(map.get("title").toString());
			// The view's tag is the item id. saveTags and delete_button find the view to remove by
			// comparing this tag with the item's "id".
			textView.setTag(map.get("id").toString());
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			// Marked tags use tag_pre and the rest use tag_bg, so the layout reflects the current
			// deletion marks.
			if (map.get("is_delete").equals("1")) {
				textView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tag_pre));
			} else {
				textView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tag_bg));
			}
			activity.tagFlowLayout.addView(textView, lp);
		}
	}

	/**
	 * Dialog theme 3 is passed on first creation. An outside touch cannot cancel it, but the back
	 * key can.
	 */
	private void showProgressDialog(int res){
		if(progressDialog != null){
			progressDialog.setMessage(getString(res));
			progressDialog.show();
		}else{
			progressDialog = new ProgressDialog(this, 3);
			progressDialog.setMessage(getString(res));
			progressDialog.setCanceledOnTouchOutside(false);
	        progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	/**
	 * 把薪资列表加入技能标签布局
	 */
	static void addSalaryViews(AddUserInfoActivity activity) {
		// Same 18dp/10dp spacing as addTagViews. Every salary item is drawn with tag_pre, and the
		// item id is stored as the view tag.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float scale = metrics.density;
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int) ((18) * scale);
		lp.rightMargin = 0;
		lp.topMargin = 0;
		lp.bottomMargin = (int) ((10) * scale);
		int count = activity.salaryItems.size();
		for (int i = 0; i < count; i++) {
			HashMap map = (HashMap) activity.salaryItems.get(i);
			TextView textView = new TextView(activity);
			textView.setText(map.get("title").toString());
			textView.setTag(map.get("id").toString());
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tag_pre));
			activity.skillFlowLayout.addView(textView, lp);
		}
	}

	/**
	 * Blocking network call meant for a worker thread. It clears salaryItems, fetches the salary
	 * list, and fills salaryItems with id/title maps. It returns true only for HTTP 200, a
	 * non-empty body and "success" true, and it sends no message on success. Every failure sends
	 * listHandler code 1 (empty body, non-200, parse or network error) or code 2 (server reported
	 * failure), then returns false.
	 */
	final boolean loadSalaryList(){
		// 清空数据
		salaryItems.clear();
		// The session id is sent with a literal "sid-" prefix. For example, a stored id abc gives
		// sid=sid-abc.
		String parm = "sid=sid-" + sessionPreferences.getString("USER_SESSION_ID");
		String api_url = "comapi/get_salary_list?" + parm;
		// 发起 HTTP 请求
		try{
			HttpResponse resp = apiClient.get(api_url);
	    	if (resp.getStatusLine().getStatusCode() == 200) {
	    		//取出回应字串
                String strResult = EntityUtils.toString(resp.getEntity(),"utf-8");
                if (strResult.equals("")) {
					listHandler.sendEmptyMessage(1);
					return false;
				}
                // 创建一个新的JSONTokener用于解析
                
    			JSONTokener jsonTokener = new	JSONTokener(strResult);
    			// A top-level value that is not a JSON object makes this cast throw. The catch
    			// below then sends code 1.
    			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
    			if(jsonObject == null || jsonObject.equals("")){
    				listHandler.sendEmptyMessage(1);
    				return false;
    			}
    			// 判断操作返回结果
                boolean SuccessFull = jsonObject.getBoolean("success");
                if (SuccessFull) {
                	// 操作成功
					// 获取返回的JSON 数据
					jsonObject = jsonObject.getJSONObject("data");
					if(jsonObject != null && !jsonObject.equals("")){
						// 获取薪资列表(JSONArray)
						JSONArray salaryJsonArray = jsonObject.getJSONArray("item_list");
						int count = salaryJsonArray.length();
						for (int i = 0; i < count; i++) {
							// Each list entry needs both "id" and "title". One missing key aborts
							// the whole load through the catch.
							JSONObject newJsonObject = salaryJsonArray.getJSONObject(i);
							if(newJsonObject != null && !newJsonObject.equals("")){
								HashMap item = new HashMap();
								item.put("id", newJsonObject.getString("id"));
								item.put("title", newJsonObject.getString("title"));
								salaryItems.add(item);
							}
						}
					}
					resultField = "success";
					resultMessage = getString(R.string.operation_success);						
					return true;	
				} else {
					// 操作失败
					// 获取返回的JSON 数据
					resultField = jsonObject.getString("field");
					resultMessage = jsonObject.getString("message");
					// 通知Handler 操作失败
					listHandler.sendEmptyMessage(2);
					return false;
				}
            } else {

				listHandler.sendEmptyMessage(1);
				return false;
			}
		} catch (Exception e) {

			// Catches network, HTTP and JSON errors alike. They all map to code 1.
			listHandler.sendEmptyMessage(1);
			e.printStackTrace();

			return false;
		}
	}
	
	/**
	 * 保存标签
	 */
	public final void saveTags(){
		// Removes every tag marked is_delete "1" from both tagItems and tagFlowLayout, then
		// rebuilds tagTitles and saves in the background. After a removal, i-- keeps the index on
		// the element that shifted into place. For example, with ids 1,2,3 and 2 marked, i=1
		// removes it, drops to 0, and the next pass checks id 3.
		for (int i = 0; i < tagItems.size(); i++) {
			HashMap map = (HashMap)tagItems.get(i);
			// Set for every item visited, marked or not, so it ends as the title of the last item
			// the loop reads.
			lastTagTitle = ((HashMap)tagItems.get(i)).get("title").toString();
			if (map.get("is_delete").equals("1")) {
				tagItems.remove(i);
				if(tagFlowLayout.lineViews.size() > 0){
					for(int j=0;j < tagFlowLayout.lineViews.size();j++){
						for (int k = 0; k < ((List)tagFlowLayout.lineViews.get(j)).size(); k++) {
							// Matches the view by its tag, the item id set when the view was
							// built. Removing from both the layout and its lineViews entry keeps
							// the two in step, and k-- rechecks the shifted position.
							if (((View)((List)tagFlowLayout.lineViews.get(j)).get(k)).getTag().equals(map.get("id"))) {
								tagFlowLayout.removeView((View)((List)tagFlowLayout.lineViews.get(j)).get(k));
								((List)tagFlowLayout.lineViews.get(j)).remove(k);
								k--;
							}
						}
					}
				}
				i--;
			}
		}
		// Rebuilt from the remaining tags. For example, titles a and b give "a|b|" and then "a|b".
		// With no tags it stays empty.
		tagTitles = "";
		if(tagItems.size() > 0){
			for (int i = 0;i < tagItems.size();i++) {
				tagTitles = tagTitles + ((HashMap)tagItems.get(i)).get("title") + "|";
			}
			if (!tagTitles.equals("")) {
				tagTitles  = tagTitles.substring(0, tagTitles.length() - 1);
			}
		}
		// The save thread starts even when no tags remain.
		new Thread(saveTagsRunnable).start();
	}

	   @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Results other than RESULT_OK are ignored. For a camera result, the path is rebuilt
			// to the same camera.jpg file that camera_button passed as EXTRA_OUTPUT.
			if (requestCode == cameraRequestCode && resultCode==RESULT_OK) {
				capturedPath = Environment.getExternalStorageDirectory()+"/"+"camera.jpg";
				new Thread(uploadImageRunnable).start();
			}
			else if(requestCode==galleryRequestCode&&resultCode==RESULT_OK){
				// Reads the picked file's path from the "_data" column through the
				// activity-managed query. A null cursor or null column value becomes "".
				Uri selectedImageUri=data.getData();
				String[] projection = {"_data"};
				Cursor cursor = managedQuery(selectedImageUri, projection, null, null, null);
				String selectedImagePath;
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
					cursor.moveToFirst();
					selectedImagePath = cursor.getString(columnIndex);
					// The cursor is closed by hand only below API 14. On newer releases a managed
					// cursor is left to the activity.
					if (Integer.parseInt(Build.VERSION.SDK) < 14) {
						cursor.close();
					}
				} else {
					selectedImagePath = "";
				}
		    	if (selectedImagePath == null) {
		    		selectedImagePath = "";
				}
		    	// Only .png, .PNG, .jpg and .JPG are accepted. For example, "a.jpeg" sets
		    	// capturedPath to "" and shows the not_photo_file toast.
		    	if ((selectedImagePath.endsWith(".png") || selectedImagePath.endsWith(".PNG") || selectedImagePath.endsWith(".jpg")|| selectedImagePath.endsWith(".JPG"))) {
					capturedPath = selectedImagePath;
				} else {
					capturedPath = "";
				}
		    	if(capturedPath.equals("")) {
		    		Toast.makeText(appContext, getString(R.string.not_photo_file), Toast.LENGTH_SHORT).show();	
		    	}
		    	
				// Started whether or not the path was accepted, so the upload runnable can receive
				// an empty capturedPath.
				new Thread(uploadImageRunnable).start();
				
			}
		}
	    @Override
		public void onClick(View view) {
			Intent intent=null;
			switch (view.getId()) {
			case R.id.job_image_view:
				// The activity is passed to the dialog as its listener. The pick_button,
				// camera_button and clear_button cases below dismiss the dialog.
				pickMode = "upload";				
				// 创建对话框
				imagePickerDialog = new ImagePickerDialog(this, AddUserInfoActivity.this);				
				// 显示对话框
				imagePickerDialog.show(pickerAnchor, this);
				break;
			case R.id.thumb_image_view:
				// Opens the image editor with the current imagePath. onRestart later reads the
				// ADD_USER_* preference keys to refresh the thumbnail, imageUrl and imagePath.
				Intent addImage = new Intent(appContext, AddUserImageActivity.class);
				addImage.putExtra("action", "add_image");
				addImage.putExtra("image_path", imagePath);
				startActivity(addImage);
				break;
			case R.id.public_menu_return_view:
				if(preActivityName.equals("")){
					startActivity(new Intent(this,JobActivity.class));
					finish();
				}else{
					finish();
				}
				break;
			case R.id.menu_ok:
				// Checks run in a fixed order, and the first failure toasts and returns, so only
				// one hint shows per tap. An uploaded image (imageUrl) is required before any text
				// field is checked.
				if(imageUrl.equals("")){
					Toast.makeText(appContext, R.string.add_new_job_thumbnail, Toast.LENGTH_SHORT).show(); 
					return;
				}
				// A null Editable is not treated as empty. Only a non-null text of length 0 blocks
				// the submit.
				if(nameInput.getText() != null && nameInput.getText().length() <=0 ){
					Toast.makeText(appContext, R.string.real_name_input_tips, Toast.LENGTH_SHORT).show(); 
					return;
				}
				if(contactInput.getText() != null && contactInput.getText().length() <=0) {
					Toast.makeText(appContext, R.string.nickname_input_tips, Toast.LENGTH_SHORT).show(); 
					return;
				}
				if(phoneInput.getText() != null && phoneInput.getText().length() <=0) {
					Toast.makeText(appContext, R.string.phone_input_tips, Toast.LENGTH_SHORT).show(); 
					return;
				}
				if(emailInput.getText() != null && emailInput.getText().length() <=0) {
					Toast.makeText(appContext, R.string.email_input_tips, Toast.LENGTH_SHORT).show(); 
					return;
				}
				if(addressInput.getText() != null && addressInput.getText().length() <=0) {
					Toast.makeText(appContext, R.string.address_input_tips, Toast.LENGTH_SHORT).show(); 
					return;
				}
				if(detailInput.getText() != null && detailInput.getText().length() <=0) {
					Toast.makeText(appContext, R.string.detail_input_tips, Toast.LENGTH_SHORT).show(); 
					return;
				}
				if(selectedCategoryId.equals("")) {
					Toast.makeText(appContext, R.string.category_input_tips, Toast.LENGTH_SHORT).show(); 
					return;
				}
				if(extraInput.getText() != null && extraInput.getText().length() <=0) {
					Toast.makeText(appContext, R.string.extra_input_tips, Toast.LENGTH_SHORT).show(); 
					return;
				}
				// At least one gallery image is required. With no images, selectedImageIds stays
				// "" and the submit stops.
				selectedImageIds = "";
				if(imageItems.size() > 0) {
					for(int i =0; i < imageItems.size(); i++) {
						selectedImageIds = selectedImageIds + ((HashMap)imageItems.get(i)).get("id").toString() + "_";
					}
				}
				if(selectedImageIds.equals("")) {
					Toast.makeText(appContext, R.string.add_new_img_more, Toast.LENGTH_SHORT).show(); 
					return;
				}
				// At least one tag is required, and the titles are joined exactly as in saveTags.
				tagTitles = "";
				if(tagItems.size() > 0){
					for (int i = 0;i < tagItems.size();i++) {
						tagTitles = tagTitles + ((HashMap)tagItems.get(i)).get("title") + "|";
					}
					if (!tagTitles.equals("")) {
						tagTitles  = tagTitles.substring(0, tagTitles.length() - 1);
					}
				}
				if(tagTitles.equals("")) {
					Toast.makeText(appContext, R.string.tags_input_tips, Toast.LENGTH_SHORT).show(); 
					return;
				}
				// The dialog is shown before the worker starts. SubmitHandler dismisses it on any
				// reply.
				showProgressDialog(R.string.sending);
				new Thread(submitRunnable).start();
				break;
			case R.id.top_tag_item_panel:
				// Toggles tag edit mode based on whether the footer is visible. In both directions
				// every deletion mark is cleared and every tag view is reset to tag_bg, so edit
				// mode always starts and ends with nothing marked.
				if (popupFooter.getVisibility() == View.VISIBLE) {
					popupOverlay.setVisibility(View.GONE);
					popupList.setVisibility(View.GONE);
					popupFooter.setVisibility(View.GONE);					
				} else {
					popupOverlay.setVisibility(View.VISIBLE);
					popupList.setVisibility(View.GONE);
					popupFooter.setVisibility(View.VISIBLE);					
				}

				for(int i = 0; i < tagItems.size(); i++) {
					if(((HashMap)tagItems.get(i)).get("is_delete").equals("1")) { 
						HashMap map = (HashMap)tagItems.get(i);
						map.put("is_delete", "0");
						tagItems.set(i, map);						
					}
				}
				if(tagFlowLayout.lineViews.size() > 0){
					for(int i=0;i < tagFlowLayout.lineViews.size();i++){
						for (int j = 0; j < ((List)tagFlowLayout.lineViews.get(i)).size(); j++) {
							((View)((List)tagFlowLayout.lineViews.get(i)).get(j)).setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg));	
						}
					}
				}
				break;
			case R.id.cancel_button:
				// Leaves edit mode and discards the marks without removing any tag.
				popupOverlay.setVisibility(View.GONE);
				popupList.setVisibility(View.GONE);
				popupFooter.setVisibility(View.GONE);
				for(int i = 0; i < tagItems.size(); i++) {
					if(((HashMap)tagItems.get(i)).get("is_delete").equals("1")) { 
						HashMap map = (HashMap)tagItems.get(i);
						map.put("is_delete", "0");
						tagItems.set(i, map);						
					}
				}
				if(tagFlowLayout.lineViews.size() > 0){
					for(int i=0;i < tagFlowLayout.lineViews.size();i++){
						for (int j = 0; j < ((List)tagFlowLayout.lineViews.get(i)).size(); j++) {
							((View)((List)tagFlowLayout.lineViews.get(i)).get(j)).setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg));	
						}
					}
				}
				break;
			case R.id.delete_button:
				// Same removal as saveTags: items and their views are dropped by id. It does not
				// rebuild tagTitles or start a save.
				for(int i =0; i < tagItems.size(); i++) {
					HashMap map = (HashMap)tagItems.get(i);
					if(map.get("is_delete").equals("1")) {
						tagItems.remove(i);
						i--;
						if (tagFlowLayout.lineViews.size() > 0) {
							for (int j = 0; j < tagFlowLayout.lineViews.size(); j++) {
								for (int k = 0; k < ((List)tagFlowLayout.lineViews.get(j)).size(); k++) {
									if (((View)((List)tagFlowLayout.lineViews.get(j)).get(k)).getTag().equals(map.get("id"))) {
										tagFlowLayout.removeView((View)((List)tagFlowLayout.lineViews.get(j)).get(k));
										((List)tagFlowLayout.lineViews.get(j)).remove(k);
										k--;
									}
								}
							}
						}
					}
				}
				break;
			case R.id.category_image_view: {
				// Shows only the category panel. It marks the selected left item, or the first
				// item when none is chosen, and records its index j. For example, if
				// selectedLeftId matches index 2, rightGroups.get(2) fills the right list. An id
				// that matches nothing leaves j at 0.
				categoryPanel.setVisibility(View.VISIBLE);
				typePanel.setVisibility(View.GONE);
				sizePanel.setVisibility(View.GONE);
				ownershipPanel.setVisibility(View.GONE);
				int j =0;
				if(leftListView != null) {
					if (!selectedLeftId.equals("")) {
						for(int i =0; i < leftItems.size(); i++) {
							if(((HashMap)leftItems.get(i)).get("id").equals(selectedLeftId)) {
								HashMap map = (HashMap)leftItems.get(i);
								map.put("is_selector", "1");
								leftItems.set(i, map);
								j = i;
								break;
							}
						}
					}else {
						if(leftItems.size() > 0) {
							HashMap map = (HashMap)leftItems.get(0);
							map.put("is_selector", "1");
							leftItems.set(0, map);
						}
					}
					leftListAdapter.notifyDataSetChanged();
				}
				if(rightListView != null && rightGroups.size() > 0) {
					rightItems.clear();
					// Requires rightGroups to hold a group at index j. ListHandler fills leftItems
					// and rightGroups together from the same reply.
					rightItems.addAll((Collection)rightGroups.get(j));
					if(!selectedRightId.equals("")) {
						for(int i = 0; i < rightItems.size(); i++) {
							if(((HashMap)rightItems.get(i)).get("id").equals(selectedRightId)) {
								HashMap map  = (HashMap)rightItems.get(i);
								map.put("is_selector", "1");
								rightItems.set(i, map);
								break;
							}
						}
					}
					rightListAdapter.notifyDataSetChanged();
				}
				break;
			}
			case R.id.type_image_view: {
				// Same steps as the category case, using the top list and bottomGroups for the job
				// type panel.
				categoryPanel.setVisibility(View.GONE);
				typePanel.setVisibility(View.VISIBLE);
				sizePanel.setVisibility(View.GONE);
				ownershipPanel.setVisibility(View.GONE);
				int j =0;
				if(topListView != null) {
					if (!selectedTopId.equals("")) {
						for(int i =0; i < topItems.size(); i++) {
							if(((HashMap)topItems.get(i)).get("id").equals(selectedTopId)) {
								HashMap map = (HashMap)topItems.get(i);
								map.put("is_selector", "1");
								topItems.set(i, map);
								j = i;
								break;
							} 
						}
					}else {
						if(topItems.size() > 0) {
							HashMap map = (HashMap)topItems.get(0);
							map.put("is_selector", "1");
							topItems.set(0, map);
						}
					}
					topListAdapter.notifyDataSetChanged();
				}
				if(bottomListView != null && bottomGroups.size() > 0) {
					bottomItems.clear();
					bottomItems.addAll((Collection)bottomGroups.get(j));
					if(!selectedBottomId.equals("")) {
						if(bottomItems.size() > 0) {
							for(int i = 0; i < bottomItems.size(); i++) {
								if(((HashMap)bottomItems.get(i)).get("id").equals(selectedBottomId)) {
									HashMap map  = (HashMap)bottomItems.get(i);
									map.put("is_selector", "1");
									bottomItems.set(i, map);
									break;
								}
							}
						}
					}
					bottomListAdapter.notifyDataSetChanged();
				}
				break;
			}
			case R.id.service_img_panel:
				// Shows only the size panel. The adapter is refreshed only when a size was already
				// chosen.
				categoryPanel.setVisibility(View.GONE);
				typePanel.setVisibility(View.GONE);
				sizePanel.setVisibility(View.VISIBLE);
				ownershipPanel.setVisibility(View.GONE);
				if(sizeItems.size() > 0) {
					if(!selectedSizeId.equals("")) {
						for(int i = 0; i < sizeItems.size(); i++) {
							if(((HashMap)sizeItems.get(i)).get("id").equals(selectedSizeId)) {
								HashMap map = (HashMap)sizeItems.get(i);
								map.put("is_selector", "1");
								sizeItems.set(i, map);
								break;
							}
						}
						sizeAdapter.notifyDataSetChanged();
					}
				}
				
				break;
			case R.id.ownership_img_panel:
				// Shows only the ownership panel, re-marking selectedOwnershipId when one was
				// chosen.
				categoryPanel.setVisibility(View.GONE);
				typePanel.setVisibility(View.GONE);
				sizePanel.setVisibility(View.GONE);
				ownershipPanel.setVisibility(View.VISIBLE);
				if(ownershipItems.size() > 0) {
					if(!selectedOwnershipId.equals("")) {
						for( int i =0 ; i < ownershipItems.size(); i++) {
							if(((HashMap)ownershipItems.get(i)).get("id").equals(selectedOwnershipId)) {
								HashMap map = (HashMap)ownershipItems.get(i);
								map.put("is_selector", "1");
								ownershipItems.set(i, map);
								break;
							}
						}
						ownershipAdapter.notifyDataSetChanged();
					}
				}
				break;
			case R.id.category_tip_panel:
				categoryPanel.setVisibility(View.GONE);
				typePanel.setVisibility(View.GONE);
				sizePanel.setVisibility(View.GONE);
				ownershipPanel.setVisibility(View.GONE);
				break;
			case R.id.job_type_tip_panel:
				categoryPanel.setVisibility(View.GONE);
				typePanel.setVisibility(View.GONE);
				sizePanel.setVisibility(View.GONE);
				ownershipPanel.setVisibility(View.GONE);
				break;
			case R.id.service_img_tip_panel:
				categoryPanel.setVisibility(View.GONE);
				typePanel.setVisibility(View.GONE);
				sizePanel.setVisibility(View.GONE);
				ownershipPanel.setVisibility(View.GONE);
				break;
			case R.id.ownership_img_tip_panel:
				categoryPanel.setVisibility(View.GONE);
				typePanel.setVisibility(View.GONE);
				sizePanel.setVisibility(View.GONE);
				ownershipPanel.setVisibility(View.GONE);
				break;
			case R.id.pick_button:
				// The pick comes back through onActivityResult with galleryRequestCode.
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, galleryRequestCode);
				if(imagePickerDialog!=null){
					imagePickerDialog.dismiss();
				}
				break;
			case R.id.camera_button:
				// Capture runs only with mounted external storage, writing to camera.jpg at its
				// root. Otherwise a toast explains why. The dialog is dismissed in both cases.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"camera.jpg")));
					startActivityForResult(intent, cameraRequestCode);
				}else {
					Toast.makeText(appContext, R.string.sdcard_media_tips, Toast.LENGTH_SHORT).show();	
				}
				if(imagePickerDialog!=null){
					imagePickerDialog.dismiss();
				}
				break;
			case R.id.clear_button:
				if(imagePickerDialog!=null){
					imagePickerDialog.dismiss();
				}
				break;
			case R.id.protocol_text_view:
				intent = new Intent(AddUserInfoActivity.this,ProtocolActivity.class);
				startActivity(intent);
				break;
			case R.id.delete_image:
				// The delete control's view tag holds the image id. Entries with that id are
				// removed and the gallery refreshed.
				String deleteId = view.getTag().toString();
				if(imageItems.size() > 0){
					for(int i =0; i < imageItems.size(); i++) {
						if(((HashMap)imageItems.get(i)).get("id").equals(deleteId)) {
							imageItems.remove(i);
						}
					}
					imageAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.top_add_item_button:
				// Rejects empty input and refuses a new tag once 10 exist. The new tag gets the
				// next tagCounter id, is_delete "0", and a view styled like addTagViews with
				// tag_bg.
				if(tagInput.getText() != null && tagInput.getText().length() <=0 ){
					Toast.makeText(appContext, R.string.tags_input_tips, Toast.LENGTH_SHORT).show(); 
					return;
				}
				if(tagItems.size() >= 10) {
					Toast.makeText(appContext, R.string.add_new_job_tags, Toast.LENGTH_SHORT).show();
					return;
				}
				tagCounter = tagCounter + 1;
				HashMap map = new HashMap();
				map.put("id", String.valueOf(tagCounter));
				map.put("title", tagInput.getText().toString());
				map.put("is_delete", "0");
				tagItems.add(map);
				Display d=getWindowManager().getDefaultDisplay();		
				DisplayMetrics metrics=new DisplayMetrics();
				d.getMetrics(metrics);
				final float scale=metrics.density;
				ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.leftMargin=(int)((18) * scale);
				lp.rightMargin=0;
				lp.topMargin=0;
				lp.bottomMargin=(int)((10) * scale);
				TextView textView = new TextView(AddUserInfoActivity.this);
				textView.setText(tagInput.getText().toString());
				textView.setTag(String.valueOf(tagCounter));
				textView.setTextColor(Color.WHITE);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_bg));	
				tagFlowLayout.addView(textView, lp);
				tagInput.setText("");
				break;
			case R.id.job_gallery_add_image:
				// Same picker as the job image, but with mode "batch".
				pickMode = "batch";				
				// 创建对话框
				imagePickerDialog = new ImagePickerDialog(this, AddUserInfoActivity.this);				
				// 显示对话框
				imagePickerDialog.show(pickerAnchor, this);
				break;
			default:
				break;
			}

		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_user_info);
		appContext = getApplicationContext();
		// Reports the app start to the push library before any other setup.
		PushAgent.getInstance(appContext).onAppStart();
		// Stays up until the first loader reply reaches a handler that dismisses it.
		showProgressDialog(R.string.loading);
		apiClient = new ApiClient();
		networkHelper = new DeviceInfo();
		sessionPreferences = new PreferenceStore(appContext);
		((TextView)findViewById(R.id.public_menu_return_view)).setOnClickListener(this);
		headerLayout = (RelativeLayout)findViewById(R.id.header_layout);
		headerTitle = (TextView)findViewById(R.id.header_title_text_view);
		thumbnailView = (ImageView)findViewById(R.id.thumb_image_view);
		((Button)findViewById(R.id.menu_ok)).setOnClickListener(AddUserInfoActivity.this);
		thumbnailView.setOnClickListener(AddUserInfoActivity.this);
		((ImageView)findViewById(R.id.type_image_view)).setOnClickListener(AddUserInfoActivity.this);
		((ImageView)findViewById(R.id.service_img_panel)).setOnClickListener(AddUserInfoActivity.this);
		((ImageView)findViewById(R.id.category_image_view)).setOnClickListener(AddUserInfoActivity.this);
		((ImageView)findViewById(R.id.ownership_img_panel)).setOnClickListener(AddUserInfoActivity.this);
		((ImageView)findViewById(R.id.job_image_view)).setOnClickListener(AddUserInfoActivity.this);
		((ImageView)findViewById(R.id.category_tip_panel)).setOnClickListener(AddUserInfoActivity.this);
		((ImageView)findViewById(R.id.job_type_tip_panel)).setOnClickListener(AddUserInfoActivity.this);
		((ImageView)findViewById(R.id.service_img_tip_panel)).setOnClickListener(AddUserInfoActivity.this);
		((ImageView)findViewById(R.id.ownership_img_tip_panel)).setOnClickListener(AddUserInfoActivity.this);
		((TextView)findViewById(R.id.protocol_text_view)).setOnClickListener(AddUserInfoActivity.this);
		categoryPanel = (RelativeLayout)findViewById(R.id.category_list_panel);
		typePanel = (RelativeLayout)findViewById(R.id.type_list_panel);
		sizePanel = (RelativeLayout)findViewById(R.id.service_list_panel);
		ownershipPanel = (RelativeLayout)findViewById(R.id.ownership_list_panel);
		categoryPanel.setOnTouchListener(new CategoryPanelTouchListener(this));
		typePanel.setOnTouchListener(new TypePanelTouchListener(this));
		sizePanel.setOnTouchListener(new SizePanelTouchListener(this));
		ownershipPanel.setOnTouchListener(new OwnershipPanelTouchListener(this));
		if(getIntent().getExtras() != null){
			if(getIntent().getExtras().containsKey("preActivityName")){
				preActivityName = getIntent().getStringExtra("preActivityName");
			}
		}
		nameInput = (EditText)findViewById(R.id.name);
		contactInput = (EditText)findViewById(R.id.comment);
		phoneInput = (EditText)findViewById(R.id.nickname);
		emailInput = (EditText)findViewById(R.id.Email);
		addressInput = (EditText)findViewById(R.id.address);
		detailInput = (EditText)findViewById(R.id.detail);
		pickerAnchor = (ImageView)findViewById(R.id.picker_anchor);
		extraInput = (EditText)findViewById(R.id.extra);
		imageGallery = (Gallery)findViewById(R.id.image_gallery);
		
		imageAdapter = new ImageGalleryAdapter(AddUserInfoActivity.this, imageItems , AddUserInfoActivity.this);
		imageGallery.setAdapter(imageAdapter);
		((Button)findViewById(R.id.top_tag_item_panel)).setOnClickListener(AddUserInfoActivity.this);
		((Button)findViewById(R.id.delete_button)).setOnClickListener(AddUserInfoActivity.this);
		((Button)findViewById(R.id.cancel_button)).setOnClickListener(AddUserInfoActivity.this);
		((TextView)findViewById(R.id.top_add_item_button)).setOnClickListener(AddUserInfoActivity.this);
		((ImageView)findViewById(R.id.job_gallery_add_image)).setOnClickListener(AddUserInfoActivity.this);
		tagInput = (EditText)findViewById(R.id.tag_text_edit);
	        
	        //初始化上下滚动栏
	        topListView = (ListView)findViewById(R.id.top_list_view);
	        bottomListView = (ListView)findViewById(R.id.bottom_list_view);
	        topListView.setOnItemClickListener(topItemClickListener);
	        bottomListView.setOnItemClickListener(bottomItemClickListener);
	        // Every choice list uses job_list_item and shows each map's "title" in R.id.job_title.
	        topListAdapter = new JobTitleAdapter(appContext, topItems,
	                R.layout.job_list_item, new String[] {"title"},
	                new int[] {R.id.job_title});
	        topListView.setAdapter(topListAdapter);
	        bottomListAdapter = new JobTitleAdapter(appContext, bottomItems,
	                R.layout.job_list_item, new String[] {"title"},
	                new int[] {R.id.job_title});
	        bottomListView.setAdapter(bottomListAdapter);
	        
	        //初始化左右联动布局
	        leftListView = (ListView)findViewById(R.id.left_list_view);
	        rightListView = (ListView)findViewById(R.id.right_list_view);
	        leftListView.setOnItemClickListener(leftItemClickListener);
	        rightListView.setOnItemClickListener(rightItemClickListener);
	        leftListAdapter = new JobTitleAdapter(appContext, leftItems,
	                R.layout.job_list_item, new String[] {"title"},
	                new int[] {R.id.job_title});
	        leftListView.setAdapter(leftListAdapter);
	        rightListAdapter = new JobTitleAdapter(appContext, rightItems,
	                R.layout.job_list_item, new String[] {"title"},
	                new int[] {R.id.job_title});
	        rightListView.setAdapter(rightListAdapter);    
	        
	        // Five fixed company sizes with ids "1" to "5", all unselected. selectedSizeId is
	        // compared with these ids.
	        HashMap map = new HashMap();
            map.put("id","1");
            map.put("title","1-49人");
            map.put("is_selector", "0");
            sizeItems.add(map);
            map = new HashMap();
            map.put("id","2");
            map.put("title","50-99人");
            map.put("is_selector", "0");
            sizeItems.add(map);
            map = new HashMap();
            map.put("id","3");
            map.put("title","100-499人");
            map.put("is_selector", "0");
            sizeItems.add(map);
            map = new HashMap();
            map.put("id","4");
            map.put("title","500-999人");
            map.put("is_selector", "0");
            sizeItems.add(map);
            map = new HashMap();
            map.put("id","5");
            map.put("title","1000人以上");
            map.put("is_selector", "0");
            sizeItems.add(map);
            sizeListView = (ListView)findViewById(R.id.size_list_view);
	        sizeListView.setOnItemClickListener(sizeItemClickListener);
	        sizeAdapter = new JobTitleAdapter(appContext, sizeItems,
	                R.layout.job_list_item, new String[] {"title"},
	                new int[] {R.id.job_title});
	        sizeListView.setAdapter(sizeAdapter);
	        
	        // Ten fixed ownership kinds with ids "1" to "10", all unselected.
	        map = new HashMap();
            map.put("id","1");
            map.put("title","私营");
            map.put("is_selector", "0");
            ownershipItems.add(map);
            map = new HashMap();
            map.put("id","2");
            map.put("title","国有");
            map.put("is_selector", "0");
            ownershipItems.add(map);
            map = new HashMap();
            map.put("id","3");
            map.put("title","股份制");
            map.put("is_selector", "0");
            ownershipItems.add(map);
            map = new HashMap();
            map.put("id","4");
            map.put("title","外商独资/办事处");
            map.put("is_selector", "0");
            ownershipItems.add(map);
            map = new HashMap();
            map.put("id","5");
            map.put("title","中外合资/合作");
            map.put("is_selector", "0");
            ownershipItems.add(map);
            map = new HashMap();
            map.put("id","6");
            map.put("title","上市公司");
            map.put("is_selector", "0");
            ownershipItems.add(map);
            map = new HashMap();
            map.put("id","7");
            map.put("title","事业单位");
            map.put("is_selector", "0");
            ownershipItems.add(map);
            map = new HashMap();
            map.put("id","8");
            map.put("title","政府机关");
            map.put("is_selector", "0");
            ownershipItems.add(map);
            map = new HashMap();
            map.put("id","9");
            map.put("title","非营利机构");
            map.put("is_selector", "0");
            ownershipItems.add(map);
            map = new HashMap();
            map.put("id","10");
            map.put("title","个人企业");
            map.put("is_selector", "0");
            ownershipItems.add(map);
            
            ownershipListView = (ListView)findViewById(R.id.ownership_list_view);
	        ownershipListView.setOnItemClickListener(ownershipItemClickListener);
	        ownershipAdapter = new JobTitleAdapter(appContext, ownershipItems,
	                R.layout.job_list_item, new String[] {"title"},
	                new int[] {R.id.job_title});
			ownershipListView.setAdapter(ownershipAdapter);
			// 初始化弹出框与标签
			popupOverlay = (RelativeLayout) findViewById(R.id.popup_overlay);
			popupOverlay.setOnTouchListener(new PopupOverlayTouchListener(this));
			popupList = (LinearLayout) findViewById(R.id.popup_list);
			popupFooter = (RelativeLayout) findViewById(R.id.popup_footer);
			tagFlowLayout = (XCFlowLayout) findViewById(R.id.top_tag_flow_layout);
			skillFlowLayout = (XCFlowLayout) findViewById(R.id.top_skill_flow_layout);
			
			tagFlowLayout.setTagListener(new TagFlowListener(this));
			skillFlowLayout.setTagListener(new SkillFlowListener(this));
				
			// The four loaders run concurrently, so their replies may arrive in any order. The
			// shared progress dialog is dismissed by whichever shown handler runs first.
			new Thread(loadSalaryRunnable).start();
			new Thread(loadSizeRunnable).start();
			new Thread(loadOptionsRunnable).start();
			new Thread(loadFormRunnable).start();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no preActivityName, back opens JobActivity and finishes. The event is still passed
		// to super in every case, so default back handling runs as well.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(preActivityName.equals("")){
				startActivity(new Intent(this,JobActivity.class));
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause() {

		super.onPause();
		/**
		 * 此方法要在Activity中每一个onPause中添加，MobclickAgent.onPause必须要与MobclickAgent.onResume成对使用。
		 */
		MobclickAgent.onPause(appContext);
	}
	@Override
	protected void onRestart() {
		
		// USER_PATH_FLUSH is reset to "" as soon as it is seen, so one image edit is applied only
		// once. The thumbnail reloads only when the stored URL differs from the view's tag.
		if(sessionPreferences.contains("USER_PATH_FLUSH") && !sessionPreferences.getString("USER_PATH_FLUSH").equals("")){
			sessionPreferences.putString("USER_PATH_FLUSH","");
			if(sessionPreferences.contains("ADD_USER_PATH_THUMB") && !sessionPreferences.getString("ADD_USER_PATH_THUMB").equals("")){
				if(!sessionPreferences.getString("ADD_USER_PATH_THUMB").equals(thumbnailView.getTag())){
					thumbnailView.setTag(sessionPreferences.getString("ADD_USER_PATH_THUMB"));
					imageLoader.displayImage(thumbnailView, sessionPreferences.getString("ADD_USER_PATH_THUMB"), R.drawable.default_avatar);
				}
			}
			if(sessionPreferences.contains("ADD_USER_IMAGE_PATH") && !sessionPreferences.getString("ADD_USER_IMAGE_PATH").equals("")){
				// imageUrl is the value menu_ok requires to be non-empty before submitting.
				imageUrl = sessionPreferences.getString("ADD_USER_IMAGE_PATH");
				imagePath = sessionPreferences.getString("ADD_USER_PATH");
			}
		}
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 此方法要在Activity中每一个onResume中添加，MobclickAgent.onResume必须要与MobclickAgent.onPause成对使用。
		 */
		MobclickAgent.onResume(appContext);
		
		if(reloadOnResume){
			showProgressDialog(R.string.loading);
			new Thread(loadSalaryRunnable).start();
		}
	}

	/**
	 * The profile's save (3 with the audit state the server answers: stored, then home when no
	 * preActivityName is given, else back to it); the server's message (2) or an error (1).
	 */
	static class SubmitHandler extends Handler {
		private final AddUserInfoActivity activity;

		SubmitHandler(AddUserInfoActivity activity) {
			// Bound to the main looper, so handleMessage runs on the UI thread even though results
			// are produced on worker threads.
			super(android.os.Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			if (msg.what == 3) {
				// For code 3, msg.obj must be the audit state String.
				activity.sessionPreferences.putString("USER_INFO_AUDIT", (String) msg.obj);
				Toast.makeText(activity, R.string.operation_success, Toast.LENGTH_SHORT).show();
				if (activity.preActivityName.equals("")) {
					activity.startActivity(new Intent(activity, JobActivity.class));
				}
				activity.finish();
			} else {
				// Any code other than 3 goes to FailureToast along with the message set by the
				// worker.
				FailureToast.show(activity, msg.what, activity.resultMessage);
			}
		}
	}

	/**
	 * The choice lists: the category and job type trees (3) copied into the lists; the server's
	 * message (2), no network (4) or an error (1).
	 */
	static class ListHandler extends Handler {
		private final AddUserInfoActivity activity;

		ListHandler(AddUserInfoActivity activity) {
			super(android.os.Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			switch (msg.what) {
				case 3:
					// msg.obj must be a four-element array in this order: left items, right
					// groups, top items, bottom groups. rightItems and bottomItems are not filled
					// here; the category and type cases in onClick fill them when a panel opens.
					ArrayList[] trees = (ArrayList[]) msg.obj;
					activity.leftItems.clear();
					activity.leftItems.addAll(trees[0]);
					activity.rightGroups.clear();
					activity.rightGroups.addAll(trees[1]);
					activity.topItems.clear();
					activity.topItems.addAll(trees[2]);
					activity.bottomGroups.clear();
					activity.bottomGroups.addAll(trees[3]);
					activity.leftListAdapter.notifyDataSetChanged();
					activity.topListAdapter.notifyDataSetChanged();
					break;
				default:
					// Codes 1, 2 and 4 (and any other non-3 code) go to FailureToast with
					// resultMessage.
					FailureToast.show(activity, msg.what, activity.resultMessage);
					break;
			}
		}
	}

	/** A touch beside the category lists closes their panel. */
	static class CategoryPanelTouchListener implements View.OnTouchListener {
		private final AddUserInfoActivity activity;

		CategoryPanelTouchListener(AddUserInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, android.view.MotionEvent event) {
			// Returning true consumes every touch on the panel, so views beneath it receive none.
			// Only the category panel is hidden.
			activity.categoryPanel.setVisibility(View.GONE);
			return true;
		}
	}
}
