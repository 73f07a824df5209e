/*
 * Shows a one-to-one chat with another user over the shared socket connection. onCreate reads the
 * other user's id, name and picture from the intent extras, sends a history request, then binds
 * the views, attaches the adapter and sizes everything to the screen height. Server replies reach
 * the static handler, which onResume registers with the SocketActivity helper. The handler
 * replaces the list on a history reply, appends on a single message, and shows or hides a
 * reconnecting dialog. The adapter reads the same messages list the handler fills, so every change
 * is followed by notifyDataSetChanged.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import models.PrivateChatMessage;

public class Activity_PrivateChat extends Activity implements
		View.OnClickListener {

	ListView chatList;
	EditText messageInput;
	TextView ribbonText;
	TextView sendButton;
	PrivateChatAdapter adapter;
	ArrayList<PrivateChatMessage> messages;
	public String otherUserId;
	/**
	 * Static, so one handler is shared by all instances; onResume rebuilds it when it is null and
	 * passes it to socketHelper, which is how server replies reach this screen.
	 */
	public static Handler handler;
	/**
	 * Scratch reference to the message most recently parsed by the handler; the list holds its own
	 * reference to each entry.
	 */
	PrivateChatMessage currentMessage;
	SocketActivity socketHelper;
	/**
	 * Both come from intent extras in onCreate and must be set before bindViews runs.
	 */
	String userName, profilePicUrl; 
	ImageView userProfileImage,userProfileBackground, closeButton;
	FrameLayout userProfileContainer;
	TextView userNameText;
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	private ProgressDialog progressDialog;
	
	/**
	 * Sizes each view as a fraction of screen height against a 1280-pixel design, deriving widths
	 * from the computed heights to keep their ratios. On a 1920-pixel-tall screen the profile
	 * container becomes 1920*126/1280 = 189 high and 189*122/126 = 183 wide. Integer division
	 * truncates at each step.
	 */
	private void layoutViews(){
		
		int height = this.getResources().getDisplayMetrics().heightPixels;
		int width = this.getResources().getDisplayMetrics().widthPixels;
		
		LinearLayout.LayoutParams userParams = (LinearLayout.LayoutParams)userProfileContainer.getLayoutParams();
		userParams.height = (int)(height * 126) / 1280;
		userParams.width = (int)(userParams.height * 122)/126;
		userParams.leftMargin = width * 40/ 1280;
		
		FrameLayout.LayoutParams profilebgParams = (FrameLayout.LayoutParams)userProfileBackground.getLayoutParams();
		profilebgParams.height = (int)(height * 126) / 1280;
		profilebgParams.width = (int)(profilebgParams.height * 122)/126;
		
		FrameLayout.LayoutParams profileParams = (FrameLayout.LayoutParams)userProfileImage.getLayoutParams();
		profileParams.height = height * 100 / 1280;
		profileParams.width = (int)(profileParams.height * 100)/100;
		
		LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams)messageInput.getLayoutParams();
		// The bar height is computed and truncated first, then stretched to 550/80 of it: for 1920
		// pixels, 1920*80/1280 = 120 and 120*550/80 = 825.
		inputParams.width = (int)((height * 80)/1280 * 550) / 80;
		
		// The input bar's layout params are cast to RelativeLayout params, so the cast throws if
		// its parent is a different layout type.
		RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams)findViewById(R.id.linearContainer).getLayoutParams();
		barParams.height = (int)(height * 80)/1280;
		
		LinearLayout.LayoutParams sendParams = (LinearLayout.LayoutParams)sendButton.getLayoutParams();
		sendParams.width = (int)(barParams.height * 150) / 80;
		
		RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams)chatList.getLayoutParams();
		chatParams.height = (int)(height * 900)/1280;
		chatParams.bottomMargin = (height * 20)/ 1280;
		
		RelativeLayout.LayoutParams ribbonTextParams = (RelativeLayout.LayoutParams)ribbonText.getLayoutParams();
		ribbonTextParams.height = height * 133 / 1280;
		ribbonTextParams.width = (int)(ribbonTextParams.height * 532) / 133;
		ribbonText.setPadding(0, height * 15 / 1280, 0, 0);
	    
	    RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams)closeButton.getLayoutParams();
		closeParams.height = height * 80/1280;
		// Square close button, as tall as the input bar.
		closeParams.width = closeParams.height;
		
		ribbonText.setTypeface(Login.appTypeface);
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(35));
		
		sendButton.setTypeface(Login.appTypeface);
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
		
		userNameText.setTypeface(Login.appTypeface);
		userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
		
	}
	
	/**
	 * The adapter is given the activity's messages list, so the handler's edits show after
	 * notifyDataSetChanged.
	 */
	private void setupAdapter(){
		
		adapter = new PrivateChatAdapter(this, messages);
		chatList.setAdapter(adapter);
	}
	
	/**
	 * Looks up views, wires both buttons to onClick and loads the avatar with the image loader.
	 * Needs userName and profilePicUrl already read from the extras. A URL containing https is
	 * used as is; anything else is appended to UserProfileKeys.baseUrlKey.
	 */
	private void bindViews(){
		
		userProfileImage = (ImageView)findViewById(R.id.UserProfile);
		userProfileBackground = (ImageView)findViewById(R.id.UserProfileBackground);
		userProfileContainer = (FrameLayout)findViewById(R.id.userProfileContainer);
		userNameText = (TextView)findViewById(R.id.txtuserName);
		ribbonText = (TextView)findViewById(R.id.txtImgRibbon);
		closeButton = (ImageView)findViewById(R.id.btnClose);
		chatList = (ListView)findViewById(R.id.privateChat);
		messageInput = (EditText)findViewById(R.id.writechatmessage);
		sendButton = (TextView)findViewById(R.id.sendchatmessage);
		sendButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
		userNameText.setText(userName);
		if(profilePicUrl.contains("https")){
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(profilePicUrl, userProfileImage, displayOptions);
		}
		else{
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(UserProfileKeys.baseUrlKey + profilePicUrl, userProfileImage, displayOptions);
		}
	}
	
	/**
	 * Builds the Handler on the calling thread's Looper; onCreate and onResume call it on the main
	 * thread, so its callback runs there.
	 */
	private void createHandler(){
		
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
				// private chat history
				if(msg.what == 217){
					
					// The list is cleared first, so the history replaces what was shown instead of
					// adding to it.
					Activity_PrivateChat.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							try {
								messages.clear();
								JSONObject chatJson = new JSONObject(msg.obj.toString());
								JSONArray dataArray = chatJson.getJSONArray("data");
								// Entries are added in the array's order; every key read below
								// must be present, or parsing stops at that entry.
								for(int i =0; i < dataArray.length(); i++){
									
									JSONObject dataObject = dataArray.getJSONObject(i);
									currentMessage = new PrivateChatMessage(dataObject.getString("_id"),
											dataObject.getInt("_idel")
											, dataObject.getInt("_iv")
											,dataObject.getString("cd")
											, dataObject.getString("fun")
											, dataObject.getString("fu")
											, dataObject.getString("m")
											, dataObject.getString("pp")
											, dataObject.getString("tu"));
									
									messages.add(currentMessage);
								}
								adapter.notifyDataSetChanged();
								chatList.smoothScrollToPosition(messages.size());
								
							} catch (Exception e) {
								// On a parse failure, entries added before the bad one stay in the
								// list and are shown.
								adapter.notifyDataSetChanged();
								e.printStackTrace();
							}
							
						}
					});
					
				}
				
				// single incoming private message
				else if(msg.what == 218){
					
					try {
						JSONObject chatJson = new JSONObject(msg.obj.toString());
						// Only the three values read from data are filled; the id, counters and
						// other strings are blank or zero. The message is appended without
						// clearing the list.
						currentMessage = new PrivateChatMessage("",
								0, 0, "", chatJson.getJSONObject("data").getString("fun"),
								chatJson.getJSONObject("data").getString("fu")
								, chatJson.getJSONObject("data").getString("m")
								, "", "");
						
						messages.add(currentMessage);
						adapter.notifyDataSetChanged();
						chatList.smoothScrollToPosition(messages.size());
						
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				else if(msg.what == ResultCodes.LOGIN_WITH_ANOTHER_DEVICE){
					if(msg.obj.toString() != null){
						
						Intent j = new Intent(Activity_PrivateChat.this, Activity_LoginWithAnotherDevice.class);
						j.putExtra("DATA", msg.obj.toString());
						startActivity(j);
					}
				}
				
				else if(msg.what == 1888){
					// One dialog is created on first need and reused; 1889 dismisses that same
					// instance.
					showReconnecting();
				}
				
				else if(msg.what == 1889){
					hideReconnecting();
				}
				
				// Returning false lets the Handler's own handleMessage run afterwards; a plain
				// Handler does nothing there.
				return false;
			}
		});
	}

	
	/**
	 * Feeds the list view from the activity's messages; each row holds two text views and shows
	 * only one of them.
	 */
	public class PrivateChatAdapter extends BaseAdapter{

		ArrayList<PrivateChatMessage> messages;
		Activity activity;
		public Context context;
		int scaledHeight;

		public PrivateChatAdapter(Context con, ArrayList<PrivateChatMessage> list) {
			
			activity = (Activity)con;	
			context = con;
			// Row text size in pixels is 25/1280 of screen height, for example 37 on a
			// 1920-pixel-tall screen.
			scaledHeight = con.getResources().getDisplayMetrics().heightPixels*25/1280;
			messages  = list;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int arg0) {
			return messages.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Rows are recycled: a row is inflated and its holder stored as the tag only when
			// convertView is null; otherwise the stored holder is reused.
			View view = convertView;
			ChatRowHolder holder = null;
			
			if(view == null){
				
				LayoutInflater li = getLayoutInflater();
				
				view = li.inflate(R.layout.privatechatrow, parent, false);
				
				holder = new ChatRowHolder();
				holder.opponentText = (TextView) view.findViewById(R.id.opponentText);
				holder.userText = (TextView) view.findViewById(R.id.userText);
				view.setTag(holder);
				
			}
			else{
				holder = (ChatRowHolder) view.getTag();
			}
			
			// A message whose sender id equals the signed-in user's goes to the userText side; all
			// others go to opponentText. INVISIBLE keeps the hidden side's space in the row.
			if(messages.get(position).getFromUserId().equals(GameState.userId)){
				
				holder.opponentText.setVisibility(View.INVISIBLE);
				holder.userText.setVisibility(View.VISIBLE);
				holder.userText.setText(messages.get(position).getMessage());
				
			}
			else{
				
				holder.opponentText.setVisibility(View.VISIBLE);
				holder.userText.setVisibility(View.INVISIBLE);
				holder.opponentText.setText(messages.get(position).getMessage());
				
			}
			
			// Typeface and size are set on every bind, for new and recycled rows alike.
			holder.opponentText.setTypeface(Login.appTypeface);
			holder.opponentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight);
			holder.userText.setTypeface(Login.appTypeface);
			holder.userText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight);

			
			return view;
		}
	}
	
	/**
	 * Caches a row's two text views so getView avoids repeated lookups.
	 */
	public class ChatRowHolder{
		
		TextView opponentText, userText;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.privatechat);
		
		// Created before createHandler and setupAdapter, both of which use it.
		messages = new ArrayList<PrivateChatMessage>();
		
		// Avatar options: disk cache on, exact scaling, EXIF orientation applied, corners rounded
		// with radius 20.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheOnDisc(true)
 		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
 		.considerExifParams(true)
 		.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20))
 		.build();
		
		socketHelper = new SocketActivity();
		SocketActivity.setActivity(this);
		createHandler();
		// If the intent has no extras, getExtras() returns null, the exception is logged and no
		// history request is sent.
		try {
			otherUserId = getIntent().getExtras().getString("oid");
			userName = getIntent().getExtras().getString("n");
			profilePicUrl = getIntent().getExtras().getString("p");
			
			try {
				// The history request carries the signed-in user and the other user's id and is
				// sent as a 'req' event.
				JSONObject jsonobj = new JSONObject();
				jsonobj.put("userId", GameState.userId);
				jsonobj.put("fu", otherUserId);
				JSONObject emitObj = new JSONObject();
				emitObj.put("data", jsonobj);
				emitObj.put("en", "GCTH");
				SocketActivity.emitEvent("req", emitObj);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Views are bound, given the adapter and sized only after the extras are read.
		bindViews();
		setupAdapter();
		layoutViews();
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		SocketActivity.setActivity(this);
		// The handler may have been cleared while the screen was away; it is rebuilt before being
		// registered.
		if(handler == null){
			createHandler();
		}
		// The socket helper's activity, context and handler are pointed at this instance on every
		// resume.
		socketHelper.activity = this;
		socketHelper.context = this;
		socketHelper.setHandler(handler);
	}
	
	/**
	 * The int product is divided before conversion, so the fraction is dropped: size 35 on a
	 * 1920-pixel-tall screen gives 1920*35/1280 = 52.5, returned as 52.0.
	 */
	public float scaleToScreen(int size) {
		
		return this.getResources().getDisplayMetrics().heightPixels * size / 1280;
	}
	
	private void showReconnecting(){
		
		if(progressDialog == null){
			progressDialog = CommonHelper.createLoadingDialog(this);
		}		
		CommonHelper.showDialog(this, progressDialog, "Reconnecting...");
	}
	
	private void hideReconnecting(){
		CommonHelper.dismissDialog(progressDialog);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.sendchatmessage:
			
			// Only text that is not blank after trimming is sent, and it goes out untrimmed. The
			// message is not added to the list here.
			if (messageInput.getText().toString().trim().length() > 0) {
				try {
					JSONObject jsonobj = new JSONObject();
					jsonobj.put("m", messageInput.getText().toString());
					jsonobj.put("tu", otherUserId);
					JSONObject emitObj = new JSONObject();
					emitObj.put("data", jsonobj);
					emitObj.put("en", "PC");
					SocketActivity.emitEvent("req", emitObj);
					messageInput.setText("");

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// Blank input is cleared and the popup is opened with index 17.
				messageInput.setText("");
				// show empty-message popup
				Intent in = new Intent(Activity_PrivateChat.this,
						MessagePopup.class);
				in.putExtra("index", 17);
				startActivity(in);
			}
			// Hides the soft keyboard in both cases, provided some view has focus.
			InputMethodManager imm = null;

			try {
				// fetching currently focused view
				View focused = getCurrentFocus();
				if (focused != null) {
					imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			break;
			
		case R.id.btnClose:
			
			// Sends an 'is_read' request naming both users, then finishes even if building the
			// request failed.
			try {
				JSONObject jsonobj = new JSONObject();
				jsonobj.put("fu", otherUserId);
				jsonobj.put("userId", GameState.userId);
				JSONObject emitObj = new JSONObject();
				emitObj.put("data", jsonobj);
				emitObj.put("en", "is_read");
				SocketActivity.emitEvent("req", emitObj);

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			finish();
			
			break;

		default:
			break;
		}
		
		
		
	}
	
	
}
