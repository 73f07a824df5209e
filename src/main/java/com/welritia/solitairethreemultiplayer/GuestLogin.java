/*
 * Runs the guest sign-in screen, where a player enters a name and picks an avatar before the name
 * and avatar URL are returned to the calling activity. The avatars offered in the grid come from a
 * JSON array in the launching intent's "data" extra. Custom pictures follow a request-code chain
 * through onActivityResult: 1 for gallery or 2 for camera, then 3 for the cropper, whose output
 * goes to UploadPictureTask. The upload reply reaches loginHandler, which stores the returned
 * image name in the static avatarUrl and shows it. Login only succeeds once avatarUrl is
 * non-empty.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import eu.janmuller.android.simplecropimage.CropImage;

import adapters.AvatarAdapter2;
import utils.DebugLog;
import utils.UploadPictureTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuestLogin extends Activity implements OnClickListener{

	private GridView imageList;
	private RelativeLayout mainContainer, backgroundHolder;
	private EditText txtName;
	private Button btnChoosePicture, btnLogin;
	private ImageView btnClose;
	/**
	 * Static, and bound to the same view as uploadedImage; the static handler's callbacks draw the
	 * uploaded avatar through this field.
	 */
	private static ImageView imgUploadedImage;
	private TextView txtTitle;
	private ImageView uploadedImage;
	private Dialog dialog;
	private File mFileTemp;
	/**
	 * Replaced on every onResume, so it always belongs to the most recently resumed instance.
	 */
	public static Handler loginHandler;
	/**
	 * Empty means no avatar has been chosen yet; onCreate resets it, and login refuses to proceed
	 * while it is empty.
	 */
	public static String avatarUrl = "";
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;
	private AvatarAdapter2 adapter;;
	
	/**
	 * Copies in 1024-byte chunks until read returns -1. A 2500-byte input is written as 1024, 1024
	 * and 452 bytes. Neither stream is closed here, so the caller must close both.
	 */
	static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}
	
	/**
	 * Every size is scaled from a 1280x720 pixel reference with integer division. For a height of
	 * 1920, the container height is 1920*760/1280 = 1140 and its width is 1140*700/760 = 1050.
	 * Widths are derived from heights so each element keeps its aspect ratio.
	 */
	private void setLayouts(){
		int height = getResources().getDisplayMetrics().heightPixels;
		int width = getResources().getDisplayMetrics().widthPixels;

		ViewGroup.LayoutParams containerParam = mainContainer.getLayoutParams();
		containerParam.height = (height * 760)/1280;
		containerParam.width = (containerParam.height*700)/760;

		
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) backgroundHolder.getLayoutParams();
		param.topMargin = (height * 10)/1280;
		backgroundHolder.setPadding((width*50)/720, 0, (width*50)/720, 0);
		
		param = (RelativeLayout.LayoutParams) txtName.getLayoutParams();
		param.height = (height * 60)/1280;
		param.width = (param.height*460)/60;
		param.topMargin = (height * 80)/1280;
		txtName.setPadding((width*6)/720, 0, 0, 0);
		txtName.setTypeface(Login.appTypeface);
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (height * 24)/1280);
		
		param = (RelativeLayout.LayoutParams) btnChoosePicture.getLayoutParams();
		param.height = (height * 80)/1280;
		param.width = (param.height*280)/80;
		param.topMargin = (height * 10)/1280;
		
		param = (RelativeLayout.LayoutParams) imageList.getLayoutParams();
		param.bottomMargin = (height * 20)/1280;
		param.topMargin = (height * 10)/1280;
		
		param = (RelativeLayout.LayoutParams) btnLogin.getLayoutParams();
		param.height = (height * 120)/1280;
		param.width = (param.height*354)/120;
		param.bottomMargin = (height * 70)/1280;
		btnLogin.setPadding(0, 0, 0, (height*4)/1280);
		btnLogin.setTypeface(Login.appTypeface);
		btnLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, (height * 28)/1280);
		
		// The uploaded avatar preview is kept square, with its width equal to its height.
		param = (RelativeLayout.LayoutParams) uploadedImage.getLayoutParams();
		param.height = (height * 130)/1280;
		param.width = (param.height);
		
		param = (RelativeLayout.LayoutParams) txtTitle.getLayoutParams();
		param.height = (height * 81)/1280;
		param.width = (param.height*479)/81;
		param.bottomMargin = (height * 70)/1280;
		btnLogin.setPadding(0, (height*4)/1280, 0, 0);
		btnLogin.setTypeface(Login.appTypeface);
		btnLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, (height * 28)/1280);
		
		param = (RelativeLayout.LayoutParams) btnClose.getLayoutParams();
		param.height = (height * 68)/1280;
		param.width = (param.height*67)/68;
		param.topMargin = (height * 10)/1280;
	}
	
	/**
	 * Must run before SetClickListeners and setLayouts, because both of them dereference these
	 * fields.
	 */
	private void findViews(){
		imageList = (GridView) findViewById(R.id.imageList);
		mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
		backgroundHolder = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
		txtName = (EditText) findViewById(R.id.txtName);
		btnChoosePicture = (Button) findViewById(R.id.btnChoosePicture);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnClose = (ImageView) findViewById(R.id.btnClose);
		imgUploadedImage = (ImageView) findViewById(R.id.imgUploadedImage);
		uploadedImage = (ImageView) findViewById(R.id.imgUploadedImage);
	}
	
	private void SetClickListeners(){
		btnClose.setOnClickListener(this);
		btnChoosePicture.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
	}
	
	/**
	 * Each call creates a new dialog in the shared dialog field. Gallery launches request 1 and
	 * camera launches request 2; both results are handled in onActivityResult.
	 */
	private void showPictureSelectionDialog(){
		dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.setContentView(R.layout.picture_chooser);

		Button btnGallary = (Button) dialog.findViewById(R.id.btnGallary);
		Button btnTakePicture = (Button) dialog.findViewById(R.id.btnTakePicture);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		
		btnGallary.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent,
						1);
				dialog.dismiss();
			}
		});

		btnTakePicture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					// The camera is told to write into mFileTemp only when external storage is
					// mounted. Request 2 later crops mFileTemp directly.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,Environment.MEDIA_MOUNTED
									.equals(Environment
											.getExternalStorageState()) ? Uri
									.fromFile(mFileTemp) : null);
					intent.putExtra("return-data", true);
					startActivityForResult(intent,
							2);
				} catch (ActivityNotFoundException e) {
					
					e.printStackTrace();
				}

				dialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * Opens the cropper on mFileTemp with a 6:6 (square) aspect as request 3. Any launch failure
	 * is only printed.
	 */
	private void startCropImage() {
		try {
			Intent intent = new Intent(getApplicationContext(), CropImage.class);
			intent.putExtra("image-path", mFileTemp.getPath());
			intent.putExtra("scale", true);
			intent.putExtra("aspectX", 6);
			intent.putExtra("aspectY", 6);
			startActivityForResult(intent, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.log("GuestLogin", "WWWWWWWWWWWWWWWWWWWWWWW:: " + requestCode + ",, resultCode:: " + resultCode);
		if (resultCode == RESULT_OK) {
			DebugLog.log("GuestLogin", "WWWWWWWWWWWWWWWWWWWWWWW:: " + requestCode);
			switch (requestCode) {
			case 1:
				try {
					// The picked content is copied into mFileTemp, so the cropper always works on
					// the same file path whether the source was the gallery or the camera.
					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					startCropImage();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				startCropImage();
				break;
			case 3:
				// The cropper reports the cropped file path in "image-path". If no path comes
				// back, no upload is started.
				String path = data.getStringExtra("image-path");
				if (path != null) {
					Log.d("DEBUG", "Choose: " + path);
					// The upload result comes back later as a CODE_109 message to loginHandler,
					// which was installed in onResume.
					new UploadPictureTask(GuestLogin.this, path).execute();
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_login);
		SocketActivity.setActivity(GuestLogin.this);
		avatarUrl = "";
		AvatarAdapter2.selectedPosition = -1;
		findViews();
		SetClickListeners();
		setLayouts();
		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
							.considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
		
		Bundle b = getIntent().getExtras();
		// Without the avatar list extra, the screen closes at once; the return skips the rest of
		// the setup.
		if(b == null || !b.containsKey("data")){
			finish();
			return;
		}
		
		try {
			// Each array element must have an "AvatarImage" string. If anything fails to parse, no
			// adapter is set and the grid stays empty.
			JSONArray imagesData = new JSONArray(b.getString("data"));
			ArrayList<String> images = new ArrayList<String>();
			for(int i = 0;i<imagesData.length();i++){
				JSONObject imgData = imagesData.getJSONObject(i);
				images.add(imgData.getString("AvatarImage"));
			}
			adapter = new AvatarAdapter2(getApplicationContext(), images);
			imageList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {}
		
		// The temp file is named "temp_photo.jpg" on external storage when it is mounted, and
		// otherwise in the app's private files directory.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
		}
		
		// Re-enables the Login screen's guest text one second later; any failure is only logged.
		if(Login.guestText != null){
			new android.os.Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					try {
						Login.guestText.setEnabled(true);
					} catch (Exception e) {
						DebugLog.log("GuestLogin", "textview is null");
					}
				}
			}, 1000);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnChoosePicture:
			showPictureSelectionDialog();
			break;
		case R.id.btnClose:
			finish();
			break;
		case R.id.btnLogin:
			if(txtName.getText().toString().length() < 1 || avatarUrl.equals("")){
				dialog = new Dialog(this, R.style.Theme_Transparent);
				dialog.setContentView(R.layout.message);
				Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
				btnOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("url", avatarUrl);
				intent.putExtra("name", txtName.getText().toString());
				setResult(ResultCodes.CODE_107, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SocketActivity.setActivity(GuestLogin.this);
		// The handler is created again on each resume and kept in a static field. Its callback
		// refers to the adapter and image view of the instance that created it.
		loginHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				DebugLog.log("GuestLogin", "_LOGIN message received : " + msg.what);
				// A CODE_109 payload is JSON with "isUploaded" and "image". On success, the
				// returned image name becomes avatarUrl, the grid selection is cleared, and the
				// image is loaded from CommonHelper.imagesUrl plus that name. On failure, a toast
				// asks the user to retry.
				if(msg.what == ResultCodes.CODE_109){
					try {
						JSONObject obj = new JSONObject(msg.obj.toString());
						if(obj.getBoolean("isUploaded")){
							avatarUrl = obj.getString("image");
							AvatarAdapter2.selectedPosition = -1;
							adapter.notifyDataSetChanged();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(CommonHelper.imagesUrl + avatarUrl, imgUploadedImage, options);
								}
							});
							
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
								Toast.makeText(GuestLogin.this, "Image upload failed, Please try again.", Toast.LENGTH_LONG).show();
								}
							});
						}
					} catch (Exception e) {
						System.err.println(e);
					}
				}
				// CODE_110 carries no payload that is read here; it only redraws the current
				// avatarUrl.
				if(msg.what == ResultCodes.CODE_110){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(CommonHelper.imagesUrl + avatarUrl, imgUploadedImage, options);
						}
					});
				}
				// Returning false lets the Handler's own handleMessage run as well; a plain
				// Handler does nothing there.
				return false;
			}
		});
		// UploadPictureTask posts its reply to ChangeAvatar.handler, the screen uploading now.
		ChangeAvatar.handler = loginHandler;
	}
	
	
}
