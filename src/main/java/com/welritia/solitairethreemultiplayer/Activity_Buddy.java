/*
 * Shows the player's social lists on three tabs: Facebook friends, buddies and blocked buddies. A
 * list is requested over the socket with requestBuddyData, and the reply comes back through the
 * static mHandler, which onResume registers with SocketActivity. Each list reply refills both
 * originalData and tempData. The adapter displays tempData, and the search watcher rebuilds it
 * from originalData on every keystroke. The same handler also reacts to game-flow messages: a
 * head-to-head start, an incoming challenge and a login from another device. View sizes are scaled
 * from a 720x1280 reference screen, and guest logins get a Facebook login button instead of the
 * friends list.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import models.BuddyData;
import adapters.BuddyAdapter;
import utils.DebugLog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Buddy extends Activity implements View.OnClickListener{
	TextView txtSearch, txtTitle,userMessage;
	private Button btnBuddies,btnBlockBuddies,btnFacebookFrd;
	ImageView btnClose;
	RecyclerView BuddyList;
	BuddyAdapter buddyAdapter;
	private CallbackManager callbackManager;
	/**
	 * originalData holds the whole last list reply. tempData is the list handed to the adapter,
	 * and it is cleared and refilled in place so the adapter never needs replacing. Every reply
	 * and removal has to update both lists.
	 */
	public ArrayList<BuddyData> originalData,tempData;
	BuddyData buddyData;
	/**
	 * Holds the type passed to the latest requestBuddyData call (1, 2 or 3). The search watcher
	 * resends it when nothing has been loaded.
	 */
	public static int requestType = 0;
	ProgressDialog progressDialog;
	SocketActivity socketActivity;
	LinearLayout gridOptions;
	RelativeLayout backgroundImageHolder;
	/**
	 * Filled by calcDefaultScaledSize; applyLayout reads scaledHeight right after calling it.
	 */
	int scaledHeight,scaledWidth;
	Button fbLoginButton;
	
	RecyclerView.LayoutManager layoutManager;
	
	/**
	 * Static so the socket layer can deliver replies to it. onResume rebuilds it if it is null and
	 * hands it to SocketActivity.
	 */
	public static Handler mHandler = null;
	
	/**
	 * Scales a reference width by screenHeight/1280, then derives the height from the w:h ratio,
	 * using integer division at each step. Example for 770x700 on a 1920-high screen: newwidth =
	 * 770*1920/1280 = 1155, newheight = 1155*700/770 = 1050.
	 */
	private void calcDefaultScaledSize(int w, int h) {
		int newwidth = (w * SPreferenceManager.screenHeight) / 1280;
		int newheight = (newwidth * h) / w;
	  
		scaledWidth = newwidth;
		scaledHeight = newheight;
	}
	
	
	
	/**
	 * Sizes every view from screen height over 1280 and derives widths from fixed aspect ratios.
	 * It edits the existing LayoutParams objects in place, so it needs bindViews to have run
	 * first. Example: a tab button on a 1920-high screen gets h = 58*1920/1280 = 87 and w =
	 * 87*179/58 = 268 after truncation.
	 */
	private void applyLayout() {
  
		int myScreenWidth = SPreferenceManager.screenWidth;
		int myScreenHeight = SPreferenceManager.screenHeight;
		
		
		int w = 0, h= 0;
		
		RelativeLayout.LayoutParams rparam;
		rparam = (RelativeLayout.LayoutParams) backgroundImageHolder.getLayoutParams();
		
		// Only the height is used, because the width is set to MATCH_PARENT just below.
		calcDefaultScaledSize(770, 700);
		
		DebugLog.log("Activity_Buddy", "TW = "+scaledWidth+" TH = "+scaledHeight);
		rparam.width = FrameLayout.LayoutParams.MATCH_PARENT;
		rparam.height = scaledHeight;
		rparam.topMargin = (10 * myScreenHeight) / 1280;
  		
		rparam = (RelativeLayout.LayoutParams) gridOptions.getLayoutParams();
		
		h = (90 * myScreenHeight) / 1280;
		rparam.height = h;
		// Keeps the tab strip at a 660:90 width-to-height ratio; on a 1280-high screen it is
		// 660x90.
		rparam.width = (h * 660) / 90;
		
		rparam.topMargin = (20 * myScreenHeight) / 1280;
		gridOptions.setPadding((6 * myScreenWidth)/720, (4 * myScreenHeight)/1280, (6 * myScreenWidth)/720, (10 * myScreenHeight)/1280);
		
		
		LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) btnBuddies.getLayoutParams();
		
		h = (58 * myScreenHeight) / 1280;
		w = (h * 179) / 58;
		
		lparam.height = h;
		lparam.width = w;
		
		btnBuddies.setPadding(0, 0, 0, (10 * myScreenHeight)/1280);

		lparam = (LinearLayout.LayoutParams) btnBlockBuddies.getLayoutParams();
		
		h = (58 * myScreenHeight) / 1280;
		w = (h * 179) / 58;
		
		lparam.height = h;
		lparam.width = w;
		
		btnBlockBuddies.setPadding(0, 0, 0, (10 * myScreenHeight)/1280);
		
		lparam = (LinearLayout.LayoutParams) btnFacebookFrd.getLayoutParams();
		
		h = (58 * myScreenHeight) / 1280;
		w = (h * 179) / 58;
		
		lparam.height = h;
		lparam.width = w;
		
		btnFacebookFrd.setPadding(0, 0, 0, (10 * myScreenHeight)/1280);
  
		rparam = (RelativeLayout.LayoutParams) txtSearch.getLayoutParams();
		
		h = (50 * myScreenHeight) / 1280;
		w = (h * 620) / 50;
  
		rparam.width = w;
		rparam.height = h;
		rparam.topMargin = (10 * myScreenHeight) / 1280;
		txtSearch.setPadding((50 * myScreenWidth) / 720, 0, 0, 0);
  
		rparam = (RelativeLayout.LayoutParams) BuddyList.getLayoutParams();
		
		h = (360 * myScreenHeight) / 1280;
		// On a 1280-high screen the list is 720x360; the width grows with screen height, not
		// screen width.
		w = (h * 720) / 360;
		
		rparam.width = w;
		rparam.height = h;
		rparam.topMargin = (20 * myScreenHeight) / 1280;

		rparam = (RelativeLayout.LayoutParams) txtTitle.getLayoutParams();
		
		h = (81 * myScreenHeight) / 1280;
		w = (h * 479) / 81;
  
		rparam.width = w;
		rparam.height = h;
		txtTitle.setPadding(0, (8 * myScreenHeight) / 1280, 0, 0);
  
		rparam = (RelativeLayout.LayoutParams) btnClose.getLayoutParams();
  
		h = (80 * myScreenHeight) / 1280;
		rparam.width = h;
		rparam.height = h;
		rparam.topMargin = (10 * myScreenHeight) / 1280;

		rparam = (RelativeLayout.LayoutParams) fbLoginButton.getLayoutParams();
		
		h = (120 * myScreenHeight) / 1280;
		w = (h * 460) / 120;
  
		rparam.width = w;
		rparam.height = h;
		
		fbLoginButton.setPadding((100 * myScreenHeight) / 720, 0, 0, 0);
		
		String text = "LOGIN WITH <f>";
  
		// The placeholder is replaced here, which gives the button text "LOGIN WITH FACEBOOK".
		text = text.replace("<f>", "FACEBOOK");
		text.toUpperCase();
		fbLoginButton.setTypeface(Login.appTypeface);
		// Sizes are given in raw pixels, so scaleFontSize's screen-height scaling is applied as
		// is.
		fbLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(30));
		fbLoginButton.setText(text);
  
		// set the button texts
		txtTitle.setText("Buddies");
		txtTitle.setTypeface(Login.appTypeface);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(30));
		
		btnBuddies.setText("Buddies");
		btnBuddies.setTypeface(Login.appTypeface);
		btnBuddies.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(20));
		
		
		btnBlockBuddies.setText("Block Buddies");
		btnBlockBuddies.setTypeface(Login.appTypeface);
		btnBlockBuddies.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(20));
		
		
		btnFacebookFrd.setText("Friends");
		btnFacebookFrd.setTypeface(Login.appTypeface);
		btnFacebookFrd.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(20));
		
		
		userMessage.setTypeface(Login.appTypeface);
		userMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(30));
	}
	
	
	/**
	 * Uses the dialog built in onCreate, so it can only run after onCreate has created
	 * progressDialog.
	 */
	private void showProgressDialog(String message){
		CommonHelper.showDialog(Activity_Buddy.this, progressDialog, message);
	}
	
	/**
	 * Finds the views and wires the listeners. It marks the Facebook tab as selected, matching the
	 * Facebook request that onCreate starts for non-guest logins. The watcher reads originalData
	 * and tempData, so both lists must exist before any text is typed.
	 */
	private void bindViews(){
		userMessage = (TextView)findViewById(R.id.UserDataStatus);
		txtSearch = (TextView)findViewById(R.id.txtSearch);
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		
		gridOptions = (LinearLayout)findViewById(R.id.gridOptions);
		backgroundImageHolder = (RelativeLayout)findViewById(R.id.backgroundImageHolder);
		
		
		
		BuddyList = (RecyclerView)findViewById(R.id.BuddyList);
		btnBuddies = (Button)findViewById(R.id.btnBuddies);
		btnBlockBuddies = (Button)findViewById(R.id.btnBlockBuddies);
		btnFacebookFrd = (Button)findViewById(R.id.btnFacebookFrd);
		btnClose = (ImageView)findViewById(R.id.btnClose);
		
		fbLoginButton = (Button)findViewById(R.id.fbLogin);
		
		btnFacebookFrd.setOnClickListener(this);
		fbLoginButton.setOnClickListener(this);
		btnBuddies.setOnClickListener(this);
		btnBlockBuddies.setOnClickListener(this);
		btnFacebookFrd.setSelected(true);
		btnClose.setOnClickListener(this);
		txtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Matching is a case-insensitive substring test on the already shortened names.
				// For example, "jo" matches "John S." but not a part of the name that shortenName
				// cut off.
				String text = s.toString().trim().toLowerCase();
				DebugLog.log("Activity_Buddy", "SerachProblem String "+text);
				DebugLog.log("Activity_Buddy", "SerachProblem Original Data List "+originalData);
				
				try {
					// clear the displayed data array
					tempData.clear();
					if (text.length() > 0) {
						DebugLog.log("Activity_Buddy", "SerachProblem Original lenth>0 "+originalData);
						for (int index=0; index<originalData.size();index++) {
							BuddyData buddy = originalData.get(index);
							if (buddy.getName().toLowerCase().contains(text)) {
								DebugLog.log("Activity_Buddy", "SerachProblem Original Serched Value "+buddy.getName());
								tempData.add(buddy);
							}
						}
						buddyAdapter.notifyDataSetChanged();
					} else {
						DebugLog.log("Activity_Buddy", "SerachProblem Original lenth<0 "+originalData);
						// empty query: show all data
						for (int index=0; index<originalData.size(); index++) {
							BuddyData buddy = originalData.get(index);
							tempData.add(buddy);
						}
						buddyAdapter.notifyDataSetChanged();
					}
					
					// While nothing is loaded, each keystroke from a non-guest resends the last
					// request type, showing the progress dialog again.
					if(originalData.size() == 0 && !SPreferenceManager.getLoginType().equals("GUEST"))
						requestBuddyData(requestType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Builds the callback that dispatches on msg.what; for the list codes msg.obj is expected to
	 * hold JSON text. The Handler is tied to the looper of the thread that calls this, which is
	 * the UI thread for both onCreate and onResume. The callback returns false in every branch.
	 */
	private void initMessageHandler(){
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				JSONObject jsonObject;
				// List reply; an entry without "fId" gets a single space as its Facebook id.
				// Missing "pp", "name", "levelName", "isOnline", "is", "id" or "f_magic" throws,
				// which stops the loop with only part of the list filled and shown, and the progress
				// dialog is dismissed.
				if (msg.what == 219) {
					try {
						tempData.clear();
						originalData.clear();
						
						jsonObject = new JSONObject(msg.obj.toString());
						
						// A reply without "data" leaves both lists empty, so the empty-list
						// message is shown.
						if (jsonObject.has("data")) {
							JSONArray dataArray = jsonObject.getJSONArray("data");
							for(int count = 0; count < dataArray.length(); count++) {
								JSONObject object = dataArray.getJSONObject(count);
								if (object.has("fId")) {
									buddyData = new BuddyData(object.getString("pp"), shortenName(object.getString("name")),
		        							object.getString("levelName"), object.getInt("isOnline"), object.getString("is"),
		        							object.getString("id"), object.getString("fId"), object.getInt("f_magic"), "");
								} else {
									buddyData = new BuddyData(object.getString("pp"), shortenName(object.getString("name")),
		        							object.getString("levelName"), object.getInt("isOnline"), object.getString("is"),
		        							object.getString("id"), " ", object.getInt("f_magic"), "");
								}
								tempData.add(buddyData);
								originalData.add(buddyData);
							}
							DebugLog.log("Activity_Buddy", "DATA::::"+originalData);
						}
						buddyAdapter.notifyDataSetChanged();
						// The message is hidden first and shown again only when the reply held no
						// entries.
						userMessage.setVisibility(View.GONE);
						if (originalData.size() == 0) {
							userMessage.setVisibility(View.VISIBLE);
							userMessage.setText("You haven't any notification yet !!!");
						}
						dismissProgressDialog();
					} catch (Exception e) {
						buddyAdapter.notifyDataSetChanged();
						dismissProgressDialog();
						e.printStackTrace();
					}
				} else if (msg.what == 220) {
					try {
						tempData.clear();
						originalData.clear();
						
						jsonObject = new JSONObject(msg.obj.toString());
						if (jsonObject.has("data")) {
							JSONArray dataArray = jsonObject.getJSONArray("data");
							for(int count = 0; count < dataArray.length(); count++) {
								JSONObject object = dataArray.getJSONObject(count);
								if (object.has("fId")) {
									buddyData = new BuddyData(object.getString("pp"), shortenName(object.getString("name")),
		        							object.getString("levelName"), object.getInt("isOnline"), object.getString("is"),
		        							object.getString("id"),object.getString("fId"), object.getInt("f_magic"), "");
								} else {
									buddyData = new BuddyData(object.getString("pp"), shortenName(object.getString("name")),
		        							object.getString("levelName"), object.getInt("isOnline"), object.getString("is"),
		        							object.getString("id"), " ", object.getInt("f_magic"), "");
								}
	        					tempData.add(buddyData);
								originalData.add(buddyData);
							}
							DebugLog.log("Activity_Buddy", "DATA::::"+originalData);
						}
						buddyAdapter.notifyDataSetChanged();
						if (originalData.size() == 0) {
							userMessage.setText("You haven't  any buddy yet !!!");
							userMessage.setVisibility(View.VISIBLE);
						}else 
							userMessage.setVisibility(View.GONE);
						dismissProgressDialog();
					} catch (Exception e) {
						buddyAdapter.notifyDataSetChanged();
						dismissProgressDialog();
						e.printStackTrace();
					}
				} else if(msg.what == 221) {
	        		try {
						tempData.clear();
						originalData.clear();
						
						jsonObject = new JSONObject(msg.obj.toString());
	        			if (jsonObject.has("data")) {
	        				JSONArray dataArray = jsonObject.getJSONArray("data");
	        				for(int count = 0; count < dataArray.length(); count++) {
	        					JSONObject object = dataArray.getJSONObject(count);
	        					if(object.getString("is").equals("block")) {
			        				buddyData = new BuddyData(object.getString("pp"), shortenName(object.getString("name")),
			        						object.getString("levelName"), object.getInt("isOnline"), object.getString("is"),
			        						object.getString("id"), "", 0, "");
	        					}else {
	        						buddyData = new BuddyData(object.getString("pp"), shortenName(object.getString("name")),
			        						object.getString("levelName"), object.getInt("isOnline"), 
			        								object.getString("is"),	object.getString("id"), " ",
			        										object.getInt("f_magic"), "");
	        					}
	        					tempData.add(buddyData);
								originalData.add(buddyData);
	        				}
	        			}
	        			buddyAdapter.notifyDataSetChanged();
	        			if (originalData.size() == 0) {
	        				userMessage.setText("You haven't blocked any friends yet !!!");
	        				userMessage.setVisibility(View.VISIBLE);
	        			}else 
	        				userMessage.setVisibility(View.GONE);
	        			// Clears the progress dialog shown by requestBuddyData, in both the
	        			// success and the exception path.
	        			dismissProgressDialog();
	        		} catch (Exception e) {
	        			dismissProgressDialog();
						e.printStackTrace();
	        		}
	        	} else if (msg.what == 222) {
					try {
						jsonObject = new JSONObject(msg.obj.toString());
						String type = "";
						if (jsonObject.has("type"))
							type = jsonObject.getString("type");
						
						if (!type.equals("fb")) { 
							Intent intent = new Intent(Activity_Buddy.this, MessagePopup.class);
							intent.putExtra("index", 20);
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if(msg.what == ResultCodes.CODE_10 && GameState.headToHeadActive) {
					// head-to-head game start: store own and opponent details, then open the game
					StorageKeys.pendingValue = msg.obj.toString();
					try {
						JSONArray playerData = new JSONObject(StorageKeys.pendingValue).getJSONObject("data").getJSONArray("user");
						// Decides which of the two "user" entries is this player by comparing
						// entry 0's _id with GameState.userId; when they differ, entry 1 is taken
						// as the player. Each branch fills the player fields from one entry and
						// the opponent fields from the other.
						if(GameState.userId.equals(playerData.getJSONObject(0).getString("_id"))) {
							GameState.userId = playerData.getJSONObject(0).getString("_id");
							GameState.userPicUrl = playerData.getJSONObject(0).getString("pp");
							// Flag and level values are stored with the baseUrlKey prefix added in
							// front.
							GameState.userFlagUrl = UserProfileKeys.baseUrlKey+playerData.getJSONObject(0).getString("countryFlag");
							GameState.userLevel = UserProfileKeys.baseUrlKey+playerData.getJSONObject(0).getString("level");
							GameState.userName = playerData.getJSONObject(0).getString("un");
							GameState.userDetail = playerData.getJSONObject(0).getString("det");
							
							GameState.opponentPicUrl = playerData.getJSONObject(1).getString("pp");
							GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey+playerData.getJSONObject(1).getString("countryFlag");
							GameState.opponentLevel = UserProfileKeys.baseUrlKey+playerData.getJSONObject(1).getString("level");
							GameState.opponentName = playerData.getJSONObject(1).getString("un");
							GameState.opponentDetail = playerData.getJSONObject(1).getString("det");
							
							String fetchedUserPicString = playerData.getJSONObject(0).getString("pp");
							// A picture value without "https" is treated as a relative path and
							// prefixed with CommonHelper.imagesUrl. For example, "p.png" becomes
							// imagesUrl + "p.png"; a full https URL is kept as is.
							if(!fetchedUserPicString.contains("https")){
								GameState.userPicUrl = CommonHelper.imagesUrl +fetchedUserPicString;
							}
							String fetchedOpponentPicString = playerData.getJSONObject(1).getString("pp");
							if(!fetchedOpponentPicString.contains("https")){
								GameState.opponentPicUrl = CommonHelper.imagesUrl +fetchedOpponentPicString;
							}
						} else {
							GameState.userId = playerData.getJSONObject(1).getString("_id");
							GameState.userPicUrl = playerData.getJSONObject(1).getString("pp");
							GameState.userFlagUrl = UserProfileKeys.baseUrlKey+playerData.getJSONObject(1).getString("countryFlag");
							GameState.userLevel = UserProfileKeys.baseUrlKey+playerData.getJSONObject(1).getString("level");
							GameState.userName = playerData.getJSONObject(1).getString("un");
							GameState.userDetail = playerData.getJSONObject(1).getString("det");
							GameState.opponentPicUrl = playerData.getJSONObject(0).getString("pp");
							GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey+playerData.getJSONObject(0).getString("countryFlag");
							GameState.opponentLevel = UserProfileKeys.baseUrlKey+playerData.getJSONObject(0).getString("level");
							GameState.opponentName = playerData.getJSONObject(0).getString("un");
							GameState.opponentDetail = playerData.getJSONObject(0).getString("det");
							
							String fetchedUserPicString = playerData.getJSONObject(1).getString("pp");
							if(!fetchedUserPicString.contains("https")){
								GameState.userPicUrl = CommonHelper.imagesUrl +fetchedUserPicString;
							}
							String fetchedOpponentPicString = playerData.getJSONObject(0).getString("pp");
							if(!fetchedOpponentPicString.contains("https")){
								GameState.opponentPicUrl = CommonHelper.imagesUrl +fetchedOpponentPicString;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs even when the parsing above threw, so MainActivity opens with whatever
					// GameState holds. Clearing headToHeadActive stops this branch from acting on
					// another CODE_10.
					Intent intent = new Intent(Activity_Buddy.this, MainActivity.class);
					startActivity(intent);
					GameState.headToHeadActive = false;
					GameState.active = false;
					finish();
				} else if (msg.what == ResultCodes.CODE_20) {
					try {
						jsonObject = new JSONObject(msg.obj.toString());
							// Acts only when status is "receiver"; other statuses are ignored. The
							// "comp" object supplies the other player's name, picture and id, and
							// "you" supplies the player's own id.
							if(jsonObject.getJSONObject("data").getString("status").equals("receiver")) {
								String _name;
								String _pp;
								String _id;
								String _oppid;
								
								_name = jsonObject.getJSONObject("data").getJSONObject("comp").getString("un");
								_pp = jsonObject.getJSONObject("data").getJSONObject("comp").getString("pp");
								_id =  jsonObject.getJSONObject("data").getJSONObject("you").getString("_id");
								_oppid = jsonObject.getJSONObject("data").getJSONObject("comp").getString("_id");
								
								Intent intent = new Intent(Activity_Buddy.this, Activity_Frd_Requests.class);
								intent.putExtra("play", false);
								intent.putExtra("name", _name);
								intent.putExtra("url", _pp);
								intent.putExtra("id", _id);
								intent.putExtra("oid", _oppid);
								intent.putExtra("from", true);
								startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == ResultCodes.CODE_70) {
						// Passes the raw payload on and sets the global flag that the CODE_10
						// branch checks before this screen finishes.
						Intent intent = new Intent(Activity_Buddy.this, Activity_frd_headtohead.class);
						intent.putExtra("DATA", msg.obj.toString());
						intent.putExtra("va", true);
						GameState.headToHeadActive = true;
						startActivity(intent);
						finish();
				}else if(msg.what == 9874){
					// Challenge code 9874 is only logged here.
					DebugLog.log("Activity_Buddy", "_CHALLENGE handler come "+msg.obj.toString());
					
				} else if(msg.what == ResultCodes.CODE_36){
					if(msg.obj.toString()!=null){
						// Forwards the raw payload to the another-device login screen.
						Intent intent = new Intent(Activity_Buddy.this, Activity_LoginWithAnotherDevice.class);
						intent.putExtra("DATA", msg.obj.toString());
						startActivity(intent);
					}
				} else if(msg.what == 269) {
					// Only redraws the list and updates the empty-list message from tempData;
					// neither list is changed.
					buddyAdapter.notifyDataSetChanged();
					if (tempData.size() == 0) {
						userMessage.setText("You haven't  any buddy yet !!!");
						userMessage.setVisibility(View.VISIBLE);
					}else 
						userMessage.setVisibility(View.GONE);
				} else if(msg.what == 270) {
					try {
						// Removes the first entry whose buddy id equals "bdid" from each list.
						// Each list is searched on its own, because tempData may be a filtered
						// subset in a different order. If parsing fails, both lists stay unchanged
						// but the display is still refreshed.
						String buddyId = new JSONObject(msg.obj.toString()).getString("bdid");
						for (int i=0; i < originalData.size(); i++) {
							if (originalData.get(i).getBuddyId().equals(buddyId)) {
								originalData.remove(i);
								break;
							}
						}
						for (int i=0; i < tempData.size(); i++) {
							if (tempData.get(i).getBuddyId().equals(buddyId)) {
								tempData.remove(i);
								break;
							}
						}
					} catch (JSONException e) {
						DebugLog.log("Activity_Buddy", "EXP == "+e);
						e.printStackTrace();
					}
					
					buddyAdapter.notifyDataSetChanged();
					if (tempData.size() == 0) {
						userMessage.setText("You haven't  any buddy yet !!!");
						userMessage.setVisibility(View.VISIBLE);
					}else 
						userMessage.setVisibility(View.GONE);
				}
				return false;
			}
		});
	}
	
	
	/**
	 * Queries the Graph API for the logged-in user's permission list. The Facebook friends request
	 * (type 1) is sent before the permissions are inspected, so it goes out whatever they say. The
	 * permission dialog appears only when "user_friends" is listed with a status other than
	 * "granted", or when parsing the response throws; in that failure case no friends request is
	 * sent. If "user_friends" is simply absent, nothing more happens.
	 */
	private void checkFacebookPermission() {
		String graphPath = "/" + SPreferenceManager.getFbid() + "/permissions";
		DebugLog.log("Activity_Buddy", "_FBINVITEPROBLEM  CheckPermissionGranted--->" + graphPath);
		DebugLog.log("Activity_Buddy", "_FBINVITEPROBLEM  CheckPermissionGranted--->" + AccessToken.getCurrentAccessToken());
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), graphPath, null, HttpMethod.GET, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				DebugLog.log("Activity_Buddy", "_FBINVITEPROBLEM come graphrequest" + response.toString());
				try {
					JSONObject dataObject = new JSONObject(response.getRawResponse());
					JSONArray arrayObject = dataObject.getJSONArray("data");
					DebugLog.log("Activity_Buddy", "_FBINVITEPROBLEM data----->" + arrayObject.toString());

					requestBuddyData(1);
					for (int i = 0; i < arrayObject.length(); i++) {
						JSONObject object = arrayObject.getJSONObject(i);
						if (object.getString("permission").equals("user_friends")) {
							if(!object.getString("status").equals("granted")) {
								showPermissionDialog();
							}
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showPermissionDialog();
				}
			}
		});
		request.executeAsync();
	}

	
	/**
	 * Dismisses the dialog created in onCreate through CommonHelper.
	 */
	private void dismissProgressDialog(){
		CommonHelper.dismissDialog(progressDialog);
	}
	
	/**
	 * Reads height from the display metrics rather than SPreferenceManager. The product is divided
	 * as integers before conversion to float, so fractions are lost. Example: 20 on a 1080-high
	 * screen gives 21600/1280 = 16, not 16.875.
	 */
	public float scaleFontSize(int fontSize) {
		int myScreenHeight = getResources().getDisplayMetrics().heightPixels;

		float size = (myScreenHeight * fontSize) / 1280;
		
		return size;
	}
	
	/**
	 * Shortens a name to its first part followed by an abbreviated second part.
	 */
	public String shortenName(String name) {
		// A hyphen takes priority over a space. "Anna-Marie" becomes "Anna Mar.." and "John Smith"
		// becomes "John S.". When the second part is too short or missing, the exception falls
		// back to the first part: "Jo-Al" becomes "Jo", "Ann-" becomes "Ann", and "John  Smith"
		// (two spaces) becomes "John" because the middle part is empty. A name with neither
		// separator is returned unchanged.
		String shortName = name;
		if (name.contains("-")) {
			String nameParts[] = name.split("-");
			try {
				String prefix = nameParts[1].substring(0, 3);
				shortName = nameParts[0] + " " + prefix +"..";
			} catch (Exception e) {
				e.printStackTrace();
				shortName = nameParts[0];
			}
		} else if (name.contains(" ")) {
			String nameParts[] = name.split(" ");
			try {
				String prefix = nameParts[1].substring(0, 1);
				shortName = nameParts[0] + " " + prefix +".";
			} catch (Exception e) {
				e.printStackTrace();
				shortName = nameParts[0];
			}
		}
		return shortName;
	}
	
	/**
	 * Builds a transparent popup sized from display metrics against the 720x1280 reference. Its
	 * close button switches to the buddies tab and requests type 2. Its first button sets
	 * home.bonusCount, sends code 229 to home.mainHandler when that handler exists, and finishes
	 * this screen. Its cancel button only dismisses the popup.
	 */
	public void showPermissionDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.setContentView(R.layout.permissionpopup);
		
		TextView ok = (TextView) dialog.findViewById(R.id.txtok);
		TextView cencel = (TextView) dialog.findViewById(R.id.txtcancel);
		TextView note = (TextView) dialog.findViewById(R.id.txtNote);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		ImageView closeButton = (ImageView) dialog.findViewById(R.id.imgClose);
		
		note.setText(" You have no friends to invite to this game\n\nOR\n\nYou havn't give permission to access your friends");
		ok.setText("Give Permission");
		
		int myScreenWidth = getResources().getDisplayMetrics().widthPixels;
		int myScreenHeight = getResources().getDisplayMetrics().heightPixels;
		
		FrameLayout.LayoutParams fparam;
		LinearLayout.LayoutParams lparam;
		int width = 0;
		int height = 0;
		
		fparam = (FrameLayout.LayoutParams) ((FrameLayout) dialog.findViewById(R.id.container)).getLayoutParams();
		height = (myScreenHeight* 500)/1280;
		// Keeps the popup container at a 700:500 width-to-height ratio; for example, 500x700 on a
		// 1280-high screen.
		width = (height*700)/500;
		fparam.height = height;
		fparam.width = width;
		
		fparam = (FrameLayout.LayoutParams) note.getLayoutParams();
		width = (myScreenWidth * 600)/720;
		fparam.width = width;
		
		fparam = (FrameLayout.LayoutParams) ((LinearLayout) dialog.findViewById(R.id.buttonContainer)).getLayoutParams();
		fparam.bottomMargin = (myScreenHeight * 60)/1280;
		
		
		height =(myScreenHeight * 100)/1280;
		width = (height*300)/100;
		
		ok.setPadding(0, 0, 0, (int)((myScreenWidth*6)/720));
		lparam = (LinearLayout.LayoutParams) ok.getLayoutParams();
		lparam.height = height;
		lparam.width = width;
		
		cencel.setPadding(0, 0, 0, (int)((myScreenWidth*6)/720));
		lparam = (LinearLayout.LayoutParams) cencel.getLayoutParams();
		lparam.height = height;
		lparam.width = width;
		
		fparam = (FrameLayout.LayoutParams) title.getLayoutParams();
		width = (myScreenWidth* 500)/1280;
		height = (width * 130)/500;
		fparam.width = width;
		fparam.height = height;
		title.setPadding(0, (myScreenHeight* 5)/720, 0, 0);
		
		
		fparam = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		// The close icon is square, with its side scaled from a 68-pixel reference.
		fparam.height = fparam.width = (myScreenHeight * 68)/1280;
		fparam.topMargin = (myScreenHeight* 30)/1280;
		
		ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myScreenHeight*30)/1280);
		ok.setTypeface(Login.appTypeface);
		cencel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myScreenHeight*30)/1280);
		cencel.setTypeface(Login.appTypeface);
		note.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myScreenHeight*25)/1280);
		note.setTypeface(Login.appTypeface);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myScreenHeight*40)/1280);
		title.setTypeface(Login.appTypeface);
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Puts the tab buttons in the same state that a tap on the buddies tab gives,
				// apart from clickability, and then loads buddies.
				fbLoginButton.setVisibility(View.GONE);
				btnFacebookFrd.setSelected(false);
				btnBlockBuddies.setSelected(false);
				btnBuddies.setSelected(true);
				requestBuddyData(2);
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				home.bonusCount = 1;
				Message msg = new Message();
				msg.what = 229;
				if (home.mainHandler != null) {
					home.mainHandler.sendMessage(msg);
				}
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				finish();
			}
		});
		cencel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		// A failure to show the popup is caught and logged so the screen carries on.
		try {
			dialog.show();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	// type 1: facebook friends, 2: buddies, 3: blocked buddies
	public void requestBuddyData(int type) {
		// Saves the type in requestType and shows the progress dialog, which the list-reply
		// branches of mHandler dismiss. It emits "req" with {"data":{"uid":userId},"en":code}. A
		// type other than 1, 2 or 3 sends the request without "en".
		requestType=type;
		showProgressDialog("Please wait...");
		try {
			JSONObject object = new JSONObject();
			object.put("uid", GameState.userId);
				
			JSONObject object2 = new JSONObject();
			object2.put("data", object);
			if(type == 1)
				object2.put("en", "FBFI");
			else if(type == 2)
				object2.put("en", "BI");
			else if(type == 3)
				object2.put("en", "BUI");
			SocketActivity.emitEvent("req", object2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results to the Facebook CallbackManager created in onCreate.
		super.onActivityResult(requestCode, resultCode, data);
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBackPressed() {
		// back press is disabled on this screen
	}
	
	@Override
	public void onClick(View view) {
		// Each tab button selects itself and becomes non-clickable, so tapping the active tab
		// again sends no repeat request; the other two tabs are made clickable again.
		switch (view.getId()) {
		case R.id.btnFacebookFrd:
			btnBlockBuddies.setSelected(false);
			btnBuddies.setSelected(false);
			btnFacebookFrd.setSelected(true);
			userMessage.setVisibility(View.GONE);
			
			btnBuddies.setClickable(true);
			btnBlockBuddies.setClickable(true);
			btnFacebookFrd.setClickable(false);
			
			// Guests get no friends request: the lists are emptied and the login button is shown
			// in their place.
			if(SPreferenceManager.getLoginType().equals("GUEST")) {
				tempData.clear();
				originalData.clear();
				buddyAdapter.notifyDataSetChanged();
				fbLoginButton.setVisibility(View.VISIBLE);
			}else {
				fbLoginButton.setVisibility(View.GONE);
				checkFacebookPermission();
			}
			break;
		case R.id.btnBuddies:
			fbLoginButton.setVisibility(View.GONE);
			btnFacebookFrd.setSelected(false);
			btnBlockBuddies.setSelected(false);
			btnBuddies.setSelected(true);
			
			btnBuddies.setClickable(false);
			btnBlockBuddies.setClickable(true);
			btnFacebookFrd.setClickable(true);
			
			requestBuddyData(2);
			break;
		case R.id.btnBlockBuddies:
			fbLoginButton.setVisibility(View.GONE);
			btnBlockBuddies.setSelected(true);
			btnBuddies.setSelected(false);
			btnFacebookFrd.setSelected(false);
			// The request is sent before the clickability changes; the reply arrives later through
			// mHandler, so this order has no effect.
			requestBuddyData(3);
			
			btnBuddies.setClickable(true);
			btnBlockBuddies.setClickable(false);
			btnFacebookFrd.setClickable(true);
			break;
			
		case R.id.fbLogin:
			Message msg = new Message();
			// Asks the home screen to start Facebook login through code 1315, if its handler
			// exists, and closes this screen.
			msg.what = 1315;
			if (home.mainHandler != null ) {
				home.mainHandler.sendMessage(msg);
			}
			finish();
			break;
		case R.id.btnClose:
			finish();
			break;
		}
	}
	
	/**
	 * The order matters: the lists exist before bindViews attaches the search watcher, and
	 * progressDialog and mHandler exist before any request can start. The adapter is built after
	 * checkFacebookPermission, which is safe because its Graph callback and the socket reply
	 * arrive later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.act_buddy);
		tempData = new ArrayList<BuddyData>();
		originalData = new ArrayList<BuddyData>();
		
		bindViews();
		
		// This instance is kept so onResume can point it at this activity and at mHandler.
		socketActivity = new SocketActivity();
		SocketActivity.setActivity(this);
		
		progressDialog = CommonHelper.createLoadingDialog(this);
		
		initMessageHandler();
		if(SPreferenceManager.getLoginType().equals("GUEST")) {
			fbLoginButton.setVisibility(View.VISIBLE);
		}else {
			fbLoginButton.setVisibility(View.GONE);
			checkFacebookPermission();
		}
		
		// The adapter is given tempData itself, so later in-place changes to that list are what it
		// displays.
		buddyAdapter = new BuddyAdapter(this, tempData);
		
		layoutManager = new LinearLayoutManager(this);
		BuddyList.setLayoutManager(layoutManager);
		BuddyList.setItemAnimator(new DefaultItemAnimator());
		BuddyList.setAdapter(buddyAdapter);
		applyLayout();
	}
	
	@Override
	protected void onResume() {
		// Re-registers this activity and its handler with the socket layer on every resume, so
		// replies are delivered here again after returning from another screen.
		super.onResume();
		SocketActivity.setActivity(this);
		if (mHandler == null) {
			initMessageHandler();
		}
		socketActivity.activity = this;
		socketActivity.context = this;
		socketActivity.setHandler(mHandler);
	}
}
