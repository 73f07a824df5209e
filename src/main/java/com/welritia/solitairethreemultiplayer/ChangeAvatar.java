/*
 * Lets the player change their avatar either by picking one from two server-supplied lists or by
 * supplying a photo, and then asks the server to apply it. onCreate parses both lists from the
 * intent, shows the all-avatars list first and chooses where the temporary photo file lives. A
 * photo goes from the gallery or camera through a square crop to an upload, whose reply comes back
 * on the static handler. The handler turns that reply into the same UpdateAvatar request that a
 * list pick sends. Replies to that request arrive on the same handler, which forwards the new
 * picture to parentHandler and swaps the option panel for a success note.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import adapters.AvatarAdapter;
import eu.janmuller.android.simplecropimage.CropImage;
import utils.DebugLog;
import utils.MusicManager;
import utils.UploadPictureTask;

/**
 * Stands in for the missing change-avatar screen, written from its callers: Activity_Profile opens
 * it with the "myAvatar" (myAvatarListRes) and "allAvatar" (AvatarListRes) replies, AvatarAdapter
 * writes the picked avatar into selectedAvatarId, UploadPictureTask posts its reply to handler as
 * CODE_109, and home listens on parentHandler for the new profile picture. The avatar is chosen
 * from the server's lists (as ChangeDeck chooses decks) or from a photo that is cropped by
 * CropImage and uploaded by UploadPictureTask (as GuestLogin does), and is sent as "UpdateAvatar".
 */
public class ChangeAvatar extends Activity implements View.OnClickListener {

	/**
	 * Static so that other classes can post to the live screen; onResume also hands it to the
	 * socket connection, and onDestroy clears it.
	 */
	public static Handler handler;
	/**
	 * Set by the opener; when it is null, a PROFILE_PICTURE_UPDATED reply is still shown here but
	 * not forwarded.
	 */
	public static Handler parentHandler;
	/**
	 * Empty means nothing is picked; it is reset on create and on each list switch, so an id from
	 * a list no longer on screen is never sent.
	 */
	public static String selectedAvatarId = "";

	private ImageView btnClose;
	private Button myAvatarButton, allAvatarButton, changeAvatarButton, choosePictureButton, btnOk;
	private GridView avatarGrid;
	private TextView txtNote, txtNoteSuccess;
	private RelativeLayout optContainer, noteContainer;
	private ProgressDialog progressDialog;
	private Dialog dialog;
	/**
	 * One file shared by the gallery copy, the camera capture and the crop request.
	 */
	private File mFileTemp;
	private SocketActivity serverConnection;
	ArrayList<ArrayList<String>> allAvatarList = new ArrayList<ArrayList<String>>();
	ArrayList<ArrayList<String>> myAvatarList = new ArrayList<ArrayList<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_avatar);
		serverConnection = new SocketActivity();
		SocketActivity.setActivity(this);
		selectedAvatarId = "";

		btnClose = (ImageView) findViewById(R.id.btnClose);
		avatarGrid = (GridView) findViewById(R.id.gridView1);
		changeAvatarButton = (Button) findViewById(R.id.btnChangeAvatar);
		myAvatarButton = (Button) findViewById(R.id.btnMyAvatar);
		allAvatarButton = (Button) findViewById(R.id.btnAllAvatar);
		choosePictureButton = (Button) findViewById(R.id.btnChoosePicture);
		txtNote = (TextView) findViewById(R.id.txtNote);
		optContainer = (RelativeLayout) findViewById(R.id.DefaultContainer);
		noteContainer = (RelativeLayout) findViewById(R.id.noteCotainer);
		txtNoteSuccess = (TextView) findViewById(R.id.txtNoteSuccess);
		btnOk = (Button) findViewById(R.id.btnOk);

		btnClose.setOnClickListener(this);
		changeAvatarButton.setOnClickListener(this);
		myAvatarButton.setOnClickListener(this);
		allAvatarButton.setOnClickListener(this);
		choosePictureButton.setOnClickListener(this);
		btnOk.setOnClickListener(this);

		try {
			// A missing or malformed extra throws and skips the rest: a failure on allAvatar
			// leaves both lists empty, while rows appended before a failing entry stay in their
			// list.
			readAvatars(new JSONObject(getIntent().getExtras().getString("allAvatar")), allAvatarList);
			readAvatars(new JSONObject(getIntent().getExtras().getString("myAvatar")), myAvatarList);
		} catch (Exception e) {
			DebugLog.log("ChangeAvatar", "avatar list error " + e);
		}
		// The all list is shown first, and its tab is marked selected to match.
		allAvatarButton.setSelected(true);
		showAvatars(allAvatarList);

		optContainer.setVisibility(View.VISIBLE);
		noteContainer.setVisibility(View.GONE);

		// External storage is used when mounted, otherwise the app's private files directory; the
		// camera app is told to write the photo to this file.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
		}
		// Created here as well, so replies that come in before onResume already have a handler.
		createHandler();
	}

	/**
	 * Rows are [path, id, coin], the order AvatarAdapter reads.
	 */
	private void readAvatars(JSONObject reply, ArrayList<ArrayList<String>> list) throws Exception {
		// Expects reply.data.avail; a missing coin becomes "0", but a missing path or _id throws
		// and stops the rest of the list.
		JSONArray avatars = reply.getJSONObject("data").getJSONArray("avail");
		for (int i = 0; i < avatars.length(); i++) {
			JSONObject avatar = avatars.getJSONObject(i);
			ArrayList<String> row = new ArrayList<String>();
			row.add(avatar.getString("path"));
			row.add(avatar.getString("_id"));
			row.add(avatar.optString("coin", "0"));
			list.add(row);
		}
	}

	private void showAvatars(ArrayList<ArrayList<String>> list) {
		// For an empty list the grid is hidden and the note is shown, and the grid keeps its
		// previous adapter while hidden.
		if (list.size() == 0) {
			txtNote.setVisibility(View.VISIBLE);
			avatarGrid.setVisibility(View.GONE);
			return;
		}
		txtNote.setVisibility(View.GONE);
		avatarGrid.setVisibility(View.VISIBLE);
		AvatarAdapter adapter = new AvatarAdapter(getApplicationContext(), list);
		avatarGrid.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sends {data:{userId, key:value}, en:"UpdateAvatar"} as a "req" event; key is "avatarId" for
	 * a list pick or "image" for an uploaded photo. The progress dialog stays up until
	 * PROFILE_PICTURE_UPDATED or NOT_ENOUGH_COINS hides it.
	 */
	private void sendUpdateAvatar(String key, String value) {
		try {
			showProgress();
			JSONObject data = new JSONObject();
			data.put("userId", GameState.userId);
			data.put(key, value);
			JSONObject json = new JSONObject();
			json.put("data", data);
			json.put("en", "UpdateAvatar");
			SocketActivity.emitEvent("req", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == ResultCodes.CODE_109) {
					// UploadPictureTask's reply: {isUploaded, image}
					try {
						JSONObject reply = new JSONObject(msg.obj.toString());
						// If the reply is false or cannot be parsed, the flow ends here and
						// nothing is sent.
						if (reply.getBoolean("isUploaded")) {
							sendUpdateAvatar("image", reply.getString("image"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == ResultCodes.PROFILE_PICTURE_UPDATED) {
					hideProgress();
					if (parentHandler != null) {
						// A new Message is built because msg is still in use by this dispatch and
						// cannot be queued again.
						Message message = new Message();
						message.what = ResultCodes.PROFILE_PICTURE_UPDATED;
						message.obj = msg.obj;
						parentHandler.sendMessage(message);
					}
					// After success the options and the close button are hidden, so btnOk in the
					// note is the way out.
					optContainer.setVisibility(View.GONE);
					txtNoteSuccess.setText("Avatar updated successfully.");
					noteContainer.setVisibility(View.VISIBLE);
					btnClose.setVisibility(View.GONE);
				} else if (msg.what == ResultCodes.NOT_ENOUGH_COINS) {
					hideProgress();
					Intent intent = new Intent(getApplicationContext(), Activity_getcoin.class);
					// The server's payload goes to Activity_getcoin unchanged, as DATA.
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
				} else if (msg.what == ResultCodes.CODE_36) {
					Intent intent = new Intent(ChangeAvatar.this, Activity_LoginWithAnotherDevice.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
				}
				// Returning false lets Handler call its own handleMessage too, which does nothing
				// for a plain Handler.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();
		switch (v.getId()) {
		case R.id.btnClose:
		case R.id.btnOk:
			finish();
			break;
		case R.id.btnMyAvatar:
			selectedAvatarId = "";
			allAvatarButton.setSelected(false);
			myAvatarButton.setSelected(true);
			showAvatars(myAvatarList);
			break;
		case R.id.btnAllAvatar:
			selectedAvatarId = "";
			allAvatarButton.setSelected(true);
			myAvatarButton.setSelected(false);
			showAvatars(allAvatarList);
			break;
		case R.id.btnChangeAvatar:
			// With nothing picked, a notice screen opens instead of a request.
			if (selectedAvatarId != null && selectedAvatarId.length() > 0) {
				sendUpdateAvatar("avatarId", selectedAvatarId);
			} else {
				Intent intent = new Intent(ChangeAvatar.this, Activity_cancel_request.class);
				intent.putExtra("name", "Please select any Avatar.");
				startActivity(intent);
			}
			break;
		case R.id.btnChoosePicture:
			showPictureSelectionDialog();
			break;
		}
	}

	private void showPictureSelectionDialog() {
		dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.setContentView(R.layout.picture_chooser);
		Button btnGallary = (Button) dialog.findViewById(R.id.btnGallary);
		Button btnTakePicture = (Button) dialog.findViewById(R.id.btnTakePicture);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnGallary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				// The request codes are 1 for the gallery, 2 for the camera and 3 for the crop,
				// matched in onActivityResult.
				startActivityForResult(intent, 1);
				dialog.dismiss();
			}
		});
		btnTakePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					// The camera writes the photo straight to mFileTemp, so case 2 crops that file
					// without reading the returned intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 2);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void startCropImage() {
		Intent intent = new Intent(getApplicationContext(), CropImage.class);
		// The crop gets the file by path; an aspect of 6 by 6 keeps the result square.
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 6);
		intent.putExtra("aspectY", 6);
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, shots and crops end here and leave the screen as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
			try {
				// The picked content Uri is copied into mFileTemp because the crop step takes a
				// file path.
				InputStream inputStream = getContentResolver().openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
				GuestLogin.copyStream(inputStream, fileOutputStream);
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
			String path = data.getStringExtra("image-path");
			// A crop result without a path ends the flow without an upload.
			if (path != null) {
				new UploadPictureTask(ChangeAvatar.this, path).execute();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketActivity.setActivity(this);
		// The handler is recreated if an earlier instance's onDestroy cleared the shared static.
		if (handler == null) {
			createHandler();
		}
		// The connection is re-pointed on each resume, so replies reach this screen and its
		// current handler.
		serverConnection.activity = this;
		serverConnection.context = this;
		serverConnection.setHandler(handler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the static no longer refers to this finished screen; a later instance's
		// onResume recreates it.
		handler = null;
	}

	private void showProgress() {
		// The loading dialog is built once and reused for each request.
		if (progressDialog == null)
			progressDialog = CommonHelper.createLoadingDialog(this);
		CommonHelper.showDialog(this, progressDialog, "Please wait...");
	}

	private void hideProgress() {
		CommonHelper.dismissDialog(progressDialog);
	}
}
