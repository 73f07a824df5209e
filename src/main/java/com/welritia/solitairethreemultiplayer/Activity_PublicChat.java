/*
 * Shows the shared public chat room. onCreate binds views, creates the message list and
 * RecyclerView adapter, builds the static handler, requests the history and sizes views from the
 * stored screen dimensions. Server replies come through the handler that onResume registers with
 * the socket helper. History replaces the list in reversed order and single messages are appended.
 * A friend request received from another user opens the request screen and closes this one, and
 * the reconnect codes show or hide a dialog. finish and onDestroy clear the static handler, so
 * onResume creates a fresh one next time.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import models.PublicChatMessage;
import adapters.PublicChatAdapter;

public class Activity_PublicChat extends Activity implements
		View.OnClickListener {

	EditText messageInput;

	TextView sendButton;
	RecyclerView chatRecycler;
	ArrayList<PublicChatMessage> messages;
	PublicChatAdapter adapter;
	SocketActivity socketHelper;
	/**
	 * Static; finish and onDestroy set it to null, and onResume rebuilds it when null before
	 * handing it to socketHelper.
	 */
	public static Handler handler;
	PublicChatMessage currentMessage;
	TextView ribbonText;
	ImageView closeButton;
	private ProgressDialog progressDialog;
	
	/**
	 * Sizes views from the SPreferenceManager screen size, using a 720-pixel-wide and
	 * 1280-pixel-tall design. For a 1080x1920 screen the side margins are 1080*3/720 = 4 and the
	 * top margin 1920*70/1280 = 105.
	 */
	private void layoutViews(){
		
		int width = SPreferenceManager.screenWidth;
		int height = SPreferenceManager.screenHeight;
		
		FrameLayout.LayoutParams chatContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.chatContainer).getLayoutParams();
		chatContainerParams.leftMargin = width * 3 / 720;
		chatContainerParams.rightMargin = width * 3 / 720;
		chatContainerParams.topMargin = height * 70 /1280;
		
		RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams)findViewById(R.id.linearContainer).getLayoutParams();
		barParams.height = (int)(height * 80)/1280;
		barParams.bottomMargin = (int)(height * 20) / 1280;
		
		LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams)messageInput.getLayoutParams();
		// Input width is 500/80 of the truncated bar height: for 1920 pixels, 120*500/80 = 750.
		inputParams.width = (int)(barParams.height * 500) / 80;
		
		LinearLayout.LayoutParams sendParams = (LinearLayout.LayoutParams)sendButton.getLayoutParams();
		sendParams.width = (int)(barParams.height * 150) / 80;
		sendButton.setPadding(0, 0, 0, (int)(height * 10) / 1280);
		
		RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams)chatRecycler.getLayoutParams();
		chatParams.height = (int)(height * 960 )/1280;
		chatParams.bottomMargin = (height * 20)/ 1280;
		
		RelativeLayout.LayoutParams ribbonTextParams = (RelativeLayout.LayoutParams)ribbonText.getLayoutParams();
		ribbonTextParams.height = (int)(height * 133)/ 1280;
		ribbonTextParams.width = (int)(ribbonTextParams.height * 532) / 133;
		
		// A negative margin pulls the ribbon upward, -(1920*60)/1280 = -90 on a 1920-pixel-tall
		// screen; the close button is raised the same way by 40/1280.
		ribbonTextParams.topMargin = -(int)(height * 60) / 1280;
		
		ribbonText.setPadding(0, (int)(height * 15) / 1280, 0, 0);
		
	    RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams)closeButton.getLayoutParams();
		closeParams.height = ((int)(height * 80)/1280);
		closeParams.width = closeParams.height;
		
		closeParams.topMargin = -(int)(height * 40) / 1280;
		
		ribbonText.setText("Public Chat");
		
		ribbonText.setTypeface(Login.appTypeface);
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(35));
		
		sendButton.setText("Send");
		sendButton.setTypeface(Login.appTypeface);
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
		
	}
	
	/**
	 * Must run before setupRecycler and layoutViews, which use the bound views.
	 */
	private void bindViews(){
		
		chatRecycler = (RecyclerView)findViewById(R.id.publicChat);
		messageInput = (EditText) findViewById(R.id.writechatmessage);

		sendButton = (TextView) findViewById(R.id.sendchatmessage);
		closeButton = (ImageView)findViewById(R.id.btnClose);
		ribbonText = (TextView)findViewById(R.id.txtImgRibbon);
		
		closeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}
	
	/**
	 * The adapter is given the messages list, so that list must exist first; the default
	 * LinearLayoutManager lays rows top to bottom.
	 */
	private void setupRecycler(){
		
		adapter = new PublicChatAdapter(this, messages);
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
		chatRecycler.setLayoutManager(layoutManager);
		chatRecycler.setItemAnimator(new DefaultItemAnimator());
		chatRecycler.setAdapter(adapter);
	}
	
	private void createHandler(){
		
		// Created on the main thread's Looper from onCreate or onResume, so the callback runs on
		// the main thread.
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
				// public chat history, newest entry first
				if(msg.what == 210){
					
					Activity_PublicChat.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							try {
								messages.clear();
								JSONObject chatJson = new JSONObject(msg.obj.toString());
								JSONArray dataArray = chatJson.getJSONArray("data");
								// Walks the array from its end, so a newest-first history becomes
								// oldest-first in the list with the newest message at the bottom.
								// With three entries, index 2 is added first and index 0 last.
								for(int i = dataArray.length() - 1; i >= 0; i --){
									
									JSONObject dataObject = dataArray.getJSONObject(i);
									currentMessage = new PublicChatMessage(dataObject.getString("_id")
											, dataObject.getString("s_name")
											, dataObject.getString("s_id")
											, dataObject.getString("msg"));
									
									messages.add(currentMessage);
								}
								adapter.notifyDataSetChanged();
								// Jumps without animation to the last, newest row.
								chatRecycler.scrollToPosition(messages.size() - 1);
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					});
					
				}
				
				// single incoming public message
				else if(msg.what == 209){
					
					// Appends to the end without clearing, matching the oldest-first order of the
					// history.
					try {
						JSONObject chatJson = new JSONObject(msg.obj.toString());
						JSONObject dataObject = chatJson.getJSONObject("data");
						
						currentMessage = new PublicChatMessage(dataObject.getString("_id")
								, dataObject.getString("s_name")
								, dataObject.getString("s_id")
								, dataObject.getString("msg"));
						
						messages.add(currentMessage);
						adapter.notifyDataSetChanged();
						
						chatRecycler.scrollToPosition(messages.size() - 1);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				else if(msg.what == ResultCodes.LOGIN_WITH_ANOTHER_DEVICE){
					if(msg.obj.toString() != null){
						
						Intent j = new Intent(Activity_PublicChat.this, Activity_LoginWithAnotherDevice.class);
						j.putExtra("DATA", msg.obj.toString());
						startActivity(j);
					}
				}
				
				else if (msg.what == ResultCodes.FRIEND_REQUEST) {

					// Reads the status, the sender's name, picture and id, and the user's own id
					// from data; any missing key throws JSONException and the request is ignored.
					String s = "", n = "";

					try {
						JSONObject j = new JSONObject(msg.obj.toString());
						s = j.getJSONObject("data").getString("status");
						// The timer is read but not stored, so a missing or non-numeric timer
						// still aborts this branch.
						j.getJSONObject("data").getLong("timer");

						n = j.getJSONObject("data").getJSONObject("comp")
								.getString("un");

						String p = j.getJSONObject("data").getJSONObject("comp")
								.getString("pp");
						String id = j.getJSONObject("data").getJSONObject("you")
								.getString("_id");
						String oid = j.getJSONObject("data").getJSONObject("comp")
								.getString("_id");
						// Only a receiver status opens the request screen, passing play=false and
						// the sender details, and then closes this chat; other statuses do
						// nothing.
						if (s.equals("receiver")) {
							Intent i = new Intent(Activity_PublicChat.this,
									Activity_Frd_Requests.class);
							i.putExtra("play", false);
							i.putExtra("name", n);
							i.putExtra("url", p);
							i.putExtra("id", id);
							i.putExtra("oid", oid);
							startActivity(i);
							finish();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				else if(msg.what == ResultCodes.LOGIN_WITH_ANOTHER_DEVICE){
					if(msg.obj.toString() != null){
						
						Intent j = new Intent(Activity_PublicChat.this, Activity_LoginWithAnotherDevice.class);
						j.putExtra("DATA", msg.obj.toString());
						startActivity(j);
					}
				}
				
				
				else if(msg.what == 1888){
					showReconnecting();
				}
				
				else if(msg.what == 1889){
					hideReconnecting();
				}
				
				return false;
			}
		});
	}
	
	/**
	 * Asks the server for the room's history with the signed-in user id; errors while building or
	 * emitting are only logged.
	 */
	private void requestChatHistory(){
		
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("userId", GameState.userId);
			JSONObject emitObj = new JSONObject();
			emitObj.put("data", jsonobj);
			emitObj.put("en", "GG_chat");
			SocketActivity.emitEvent("req", emitObj);

		} catch (Exception e) {
			e.printStackTrace();
		}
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
	
	public float scaleToScreen(int size) {
		
		// Same height scaling as layoutViews: the int product is divided before conversion, so
		// 1920*25/1280 = 37.5 becomes 37.0.
		return this.getResources().getDisplayMetrics().heightPixels * size / 1280;
	}

	/**
	 * Clears the static handler on every finish, including the one after a friend request, so a
	 * later onResume builds a fresh handler.
	 */
	@Override
	public void finish() {
		
		super.finish();
		handler = null;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.sendchatmessage:
			
			// Blank or whitespace-only input opens the popup with index 17 instead; sent text goes
			// out untrimmed and is not added to the list here.
			if (messageInput.getText().toString().trim().length() > 0) {
				try {
					JSONObject jsonobj = new JSONObject();
					jsonobj.put("msg", messageInput.getText().toString());
					jsonobj.put("userId", GameState.userId);
					JSONObject emitObj = new JSONObject();
					emitObj.put("data", jsonobj);
					emitObj.put("en", "G_chat");
					SocketActivity.emitEvent("req", emitObj);
					messageInput.setText("");

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				messageInput.setText("");
				// show empty-message popup
				Intent in = new Intent(Activity_PublicChat.this,
						MessagePopup.class);
				in.putExtra("index", 17);
				startActivity(in);
			}
			// Hides the soft keyboard after either outcome, when some view has focus.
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
			
			// Closes without sending anything to the server.
			finish();
			
			break;

		default:
			break;
		}
		
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.actpublicchat);
		
		// Order matters: views first, then the list and adapter, then the handler, then the
		// history request, and sizing last.
		bindViews();
		messages = new ArrayList<PublicChatMessage>();
		setupRecycler();
		socketHelper = new SocketActivity();
		SocketActivity.setActivity(this);
		createHandler();
		requestChatHistory();
		layoutViews();
		
			}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also clears the handler when the activity is destroyed without going through finish.
		handler = null;
	}

	@Override
	protected void onResume() {

		super.onResume();
		SocketActivity.setActivity(this);
		if(handler == null){
			createHandler();
		}
		// Re-registers this activity and the current handler with the socket helper on every
		// resume.
		socketHelper.activity = this;
		socketHelper.context = this;
		socketHelper.setHandler(handler);
	}

	

	
}
