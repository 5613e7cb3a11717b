/*
 * Lets the user choose a new avatar from the gallery or the camera, crops it to a square, and
 * starts an upload on a background thread. onClick opens an AvatarPickerDialog anchored to the
 * pick button and handles that dialog's buttons. The chosen image comes back through
 * onActivityResult, which chains a crop request; on a successful crop it stores imagePath and
 * starts uploadTask. onCreate shows the current picture from an image_path extra when an action
 * extra is given, or otherwise from the USER_PATH preference.
 */
package com.brileno.internpoolcom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.brileno.internpoolcom.image.ImageLoader;
import com.brileno.internpoolcom.util.CameraCapture;
import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.third_party.AvatarPickerDialog;
import com.brileno.internpoolcom.util.ApiClient;
import com.brileno.internpoolcom.util.DeviceInfo;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;

import org.json.JSONObject;

public class AddUserImageActivity extends Activity
implements View.OnClickListener {

	/** Control instance section */
	private AvatarPickerDialog pickerDialog;
		
	private ImageView avatarView;
	private Button pickButton;
	
	Context context;
	
	PreferenceStore prefs;
	
	/** Variable instance section */
	private ImageLoader imageLoader = new ImageLoader();
	
	ApiClient dataHelper = null;
	
	String nameText = "", emailText = "";
	JSONObject userJson = null;
	
	String imagePath = "";
	
	String action = "";
	
	Handler imageHandler = new ImageUploadHandler (this);
	
	/**
	 * Built with this activity; it is started on a new thread after each successful crop, with
	 * imagePath already set.
	 */
	private Runnable uploadTask = new ImageUploadTask(this);
	
	@Override
	public void onClick (View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnPickAvatar:
			// A new dialog is created on every tap and replaces the reference, so the dismiss
			// calls in the other cases act on the latest one.
			pickerDialog = new AvatarPickerDialog(this, this);
			pickerDialog.show (pickButton, this);
			break;
		case R.id.btnPickGallery:
			// The preview is cleared before the gallery opens, so the old picture is not shown
			// while a new one is chosen.
			if (avatarView != null) {
				avatarView.setImageDrawable (null);
				
				/** Pick an image from Gallery */
				Crop.pickImage (this, Crop.REQUEST_PICK);
				if (pickerDialog != null) {
					pickerDialog.dismiss();
				}
			}
			break;
		case R.id.btnTakePhoto:
			// The camera path needs mounted external storage, because onActivityResult reads the
			// capture from camera.jpg in that directory; without it only a toast appears. The
			// picker is dismissed in both cases.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				avatarView.setImageDrawable (null);
				
				/** Capture an image from Camera */
				CameraCapture.start (this);
			} else {
				Toast.makeText (context, R.string.can_not_find_sd_card, Toast.LENGTH_SHORT).show();
			}
			if (pickerDialog != null) {
				pickerDialog.dismiss();
			}
			break;
		case R.id.btnClosePicker:
			if (pickerDialog != null) {
				pickerDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_image);
		
		context = getApplicationContext();
		
		PushAgent mPushAgent = PushAgent.getInstance (context);
		mPushAgent.onAppStart();
		
		dataHelper = new ApiClient();
		new DeviceInfo();
		
		prefs = new PreferenceStore (getApplicationContext());
		
		 Button backButton = (Button) findViewById (R.id.btnBack);
    	 backButton.setOnClickListener(this);
    	 
    	 avatarView = (ImageView) findViewById (R.id.imageAvatar);
    	 
    	 pickButton = (Button) findViewById (R.id.btnPickAvatar);
    	 pickButton.setOnClickListener(this);
    	 
    	 if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("action")) {
    		 action = getIntent().getStringExtra ("action");
    	 }
    	 
    	 // action decides where the initial picture comes from: a non-empty action uses the
    	 // image_path extra, an empty one uses the stored USER_PATH. A missing or empty path
    	 // leaves the view as laid out.
    	 if (!action.equals ("")) {
    		 if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_path")) {
        		 String imageUrl = getIntent().getStringExtra("image_path");
        		 if (!imageUrl.equals ("")) {
        			 imageLoader.loadImage(avatarView, imageUrl, R.drawable.no_thumbnail);
            	 }
        	 }
    	 } else {
    		 if (prefs.contains("USER_PATH") && !prefs.getString("USER_PATH").equals ("")) {
        		 imageLoader.loadImage (avatarView, prefs.getString("USER_PATH"), R.drawable.no_thumbnail);
        	 }
    	 }
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent result) {
		// Camera and gallery feed the same cropper with the same output file, user_image.jpg in
		// the cache directory, so each crop overwrites the previous one; asSquare fixes a 1:1
		// aspect.
		if (requestCode == CameraCapture.REQUEST_CAMERA && resultCode == RESULT_OK) {
			/** Crop an image captured from camera */
			Uri outputUri = Uri.fromFile (new File (getCacheDir(), "user_image.jpg"));
			Crop.of (Uri.fromFile (new File (Environment.getExternalStorageDirectory() + "/camera.jpg")), outputUri).asSquare().start (this);
		} else if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
			/** Crop an image picked from Gallery */
			Uri outputUri = Uri.fromFile (new File (getCacheDir(), "user_image.jpg"));
			Crop.of (result.getData(), outputUri).asSquare().start (this);
		} else if (requestCode == Crop.REQUEST_CROP) {
			/** Handle the cropped result */
			if (resultCode == RESULT_OK) {
				// Only a successful crop sets imagePath and starts the upload. A crop ending with
				// neither RESULT_OK nor RESULT_ERROR does nothing, and an error shows the
				// library's message in a toast.
				avatarView.setImageURI(Crop.getOutput(result));
				imagePath = Crop.getOutput(result).getPath();
				(new Thread (uploadTask)).start();
			} else if (resultCode == Crop.RESULT_ERROR) {
				Toast.makeText(context, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the onResume call so analytics sees each period the screen is in the
		// foreground.
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}
}
