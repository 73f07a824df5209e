/*
 * Shows a four-column grid of friends the user can challenge and reacts to server replies through
 * a static Handler. onCreate registers this screen with SocketActivity, binds and sizes the views,
 * and emits an "RPF" request; onResume registers again and hands the handler to the SocketActivity
 * helper. handleMessage refills the shared friends list, copies both players' details into
 * GameState when a friend game starts, and opens the request or head-to-head screens. Message 9874
 * opens a Facebook game request dialog, whose result returns through onActivityResult and the
 * CallbackManager. Sizes are scaled from a 720x1280 reference.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import models.ChallengeFriend;
import adapters.FbChallengeAdapter;
import utils.DebugLog;

/**
 * Activity_ChallengeFriends <p>
 * This Class will provide you access to browse through all your friends.
 */
public class Activity_ChallengeFriends extends Activity implements View.OnClickListener{
	
	/**
	 * Shared with friendsAdapter, so it is cleared and refilled in place rather than replaced; the
	 * adapter only sees the new entries after notifyDataSetChanged().
	 */
	ArrayList<ChallengeFriend> friends;
	/**
	 * Holds the entry built on each pass of the friend-list parse loop; it is overwritten for
	 * every array element before being added to friends.
	 */
	ChallengeFriend currentFriend;
	/**
	 * Static, so it is reachable without an instance; onDestroy empties its queue and nulls it,
	 * and onResume builds a new one when it is null.
	 */
	public static Handler handler;
	
	FbChallengeAdapter friendsAdapter;
	RecyclerView friendsList;
	TextView titleView;

	ImageView closeButton;
	/**
	 * Created in onCreate; onResume points its activity and context at this screen and gives it
	 * the current handler.
	 */
	SocketActivity networkHelper;

	GameRequestDialog requestDialog;
	/**
	 * Recipients for the game request dialog; message 9874 clears it and adds the one value that
	 * message carries, so each request has a single recipient.
	 */
	ArrayList<String> friendNames;
	/**
	 * Created first in onCreate so sendGameRequest can register against it.
	 */
	CallbackManager callbackManager;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding lets the game request dialog's FacebookCallback receive its success, cancel
		// or error outcome.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the close image is wired to this listener in bindViews, so other ids fall through
		// to the no-op default.
		case R.id.imgClose:
			finish();
			break;
		
		default:
			
			break;
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callbackManager = CallbackManager.Factory.create();

		setContentView(R.layout.act_challengefrd);
		friendNames = new ArrayList<>();


		// initialize the ArrayList for holding friends
		friends = new ArrayList<ChallengeFriend>();
		// Registers this activity with SocketActivity before the helper is built. bindViews must
		// come before setupFriendsList and layoutViews, which use the bound views.
		SocketActivity.setActivity(this);
		networkHelper = new SocketActivity();

		bindViews();
		// createHandler runs before requestUserInfo emits, so handler is non-null by then; it is
		// handed to networkHelper only in onResume.
		createHandler();
		requestUserInfo();	
		setupFriendsList();
		layoutViews();
		
	}
	
	/**
	 * Set the properties of the activity elements in this method like
	 * widths ,heights,padding for all, the views in this activity <p>
	 * calculate all the properties on the basis of window width and height 
	 */
    private void layoutViews() {
    	int windowWidth = getResources().getDisplayMetrics().widthPixels;
		int windowHeight = getResources().getDisplayMetrics().heightPixels;

		// set the properties of the layout container
		RelativeLayout layoutContainer = (RelativeLayout) findViewById(R.id.layoutcontainer);
		RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
		// Integer scaling from a 720x1280 reference: on a 1080x1920 screen the container is
		// 1080*700/720 = 1050 wide and 1920*600/1280 = 900 high.
		containerParams.width = windowWidth * 700 / 720;			
		containerParams.height = windowHeight * 600 / 1280;
		
		// set properties of the friends list (width, height)
		RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) friendsList.getLayoutParams();
		listParams.width = windowWidth * 580 / 720;
		listParams.height = windowHeight * 580 / 1280;
		
		// set the properties of the Title bar
		RelativeLayout.LayoutParams blueTitleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		// The title height follows the screen height and its width keeps a 479:81 ratio:
		// 1920*81/1280 = 121 after truncation, then 121*479/81 = 715.
		int blueTitleHeight = windowHeight * 81 / 1280;
		blueTitleParams.width = blueTitleHeight * 479 / 81;
		blueTitleParams.height = blueTitleHeight;
		titleView.setPadding(0, 0, 0, ((windowHeight * 10 / 1280)));		
		
		RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		// The close button is square, 80/1280 of the screen height, so 120 px on a 1920-pixel
		// screen.
		closeParams.width = windowHeight * 80/1280;
		closeParams.height = windowHeight * 80/1280;
		closeParams.topMargin = windowHeight * 10/1280;
		
		titleView.setText("CHALLENGE FRIENDS");	
		// Text size is given in raw pixels so it scales like the views: 45 px at 1920 high.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, windowHeight * 30/1280);
		titleView.setTypeface(Login.appTypeface);
		
	}

    /**
     * link all the button's IDs in this method to refer them
     */
	private void bindViews() {
		friendsList = (RecyclerView) findViewById(R.id.rcvfrdchallenge);
		closeButton = (ImageView) findViewById(R.id.imgClose);
		closeButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.txtTitle);
	}

	/**
	 * the adapter and layout managers for the list of friends
	 */
	private void setupFriendsList()
	{
		// initialize the adapter
		friendsAdapter = new FbChallengeAdapter(this, friends);

		// initialize the layout manager
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(
				getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
		friendsList.setLayoutManager(mLayoutManager);
		// initialize grid layout manager
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
		// Four friends per row; the adapter starts over the empty friends list and shows entries
		// only after the handler refills it and notifies.
		friendsList.setLayoutManager(gridLayoutManager);
		friendsList.setItemAnimator(new DefaultItemAnimator());
		// set the adapter
		friendsList.setAdapter(friendsAdapter);
	}

	private void requestUserInfo()
	{
		try {
			JSONObject userData = new JSONObject();		
			// The request carries the current user id under "data" and the event name "RPF"; any
			// JSON or emit failure is only printed.
			userData.put("userId", GameState.userId);		
			JSONObject reqObj = new JSONObject();
			reqObj.put("data", userData);
			reqObj.put("en", "RPF");
			SocketActivity.emitEvent("req", reqObj);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Handler to parse all the responses coming from the server in this activity 
	 */
	private void createHandler() {
		// Handler(Callback) binds to the calling thread's looper, the main thread here, so
		// handleMessage can touch views and the adapter directly; returning false lets the
		// Handler's own handleMessage run too.
		handler = new Handler(new Handler.Callback()
		{

			/* In this method all the responses coming from the server will be parsed and
			 * there actions will be taken like parsing the response and populating the data
			 * into the layouts or redirection to different activities
			 */
			@Override
			public boolean handleMessage(Message msg) {
				try {
					DebugLog.log("Activity_ChallengeFriends","_CHALLENGE ---" + msg.what);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				// friend list response
				if (msg.what == 224)
				{
					try {
						// Cleared before parsing; if parsing throws part way, the list keeps the
						// entries read so far and notifyDataSetChanged() is skipped.
						friends.clear();
						// The payload is read through toString and must be JSON with data.friends;
						// each element needs det, un, pp and online plus fId or _id, and a missing
						// key throws and ends the loop.
						JSONObject responseObj = new JSONObject(msg.obj.toString());						
						JSONObject dataObj = responseObj.getJSONObject("data");
						JSONArray friendsArray = dataObj.getJSONArray("friends");
						
						for (int i = 0; i < friendsArray.length(); i++)
						{
							JSONObject friendObj = friendsArray.getJSONObject(i);
							// Entries with fId pass it as the fifth argument and an empty sixth;
							// the rest pass an empty fifth and their _id sixth, so exactly one id
							// slot is filled.
							if(friendObj.has("fId")) {
							currentFriend = new ChallengeFriend(
									friendObj.getString("det"),
									shortenName(friendObj.getString("un")),
									friendObj.getString("pp"),
									friendObj.getBoolean("online"),
									friendObj.getString("fId"), "");
								}
							else {
								currentFriend = new ChallengeFriend(
										friendObj.getString("det"),
										shortenName(friendObj.getString("un")),
										friendObj.getString("pp"),
										friendObj.getBoolean("online"),
										"",friendObj.getString("_id"));
							}
							friends.add(currentFriend);
						}
						
						// notify about the collection change
						friendsAdapter.notifyDataSetChanged();
						
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if(msg.what == ResultCodes.GAME_START && GameState.isFriendChallenge)
				{
					// The raw start payload is stored before parsing, so it is kept even when
					// parsing fails.
					StorageKeys.pendingValue = msg.obj.toString();
					try {
						JSONObject data = new JSONObject(StorageKeys.pendingValue);
						JSONArray users = data.getJSONObject("data").getJSONArray("user");
						// The entry whose _id equals GameState.userId is taken as this user and
						// the other as the opponent, so users needs at least two entries; flag and
						// level values get UserProfileKeys.baseUrlKey prepended.
						if(GameState.userId.equals(users.getJSONObject(0).getString("_id"))) {
							GameState.userId = users.getJSONObject(0).getString("_id");
							GameState.userPicUrl = users.getJSONObject(0).getString("pp");
							GameState.userFlagUrl = UserProfileKeys.baseUrlKey+users.getJSONObject(0).getString("countryFlag");
							GameState.userLevel = UserProfileKeys.baseUrlKey+users.getJSONObject(0).getString("level");
							GameState.userName = users.getJSONObject(0).getString("un");
							GameState.userDetail = users.getJSONObject(0).getString("det");
							
							GameState.opponentPicUrl = users.getJSONObject(1).getString("pp");
							GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey+users.getJSONObject(1).getString("countryFlag");
							GameState.opponentLevel = UserProfileKeys.baseUrlKey+users.getJSONObject(1).getString("level");
							GameState.opponentName = users.getJSONObject(1).getString("un");
							GameState.opponentDetail = users.getJSONObject(1).getString("det");
							String ppUrl = users.getJSONObject(0).getString("pp");
							// A pp without "https" is taken as relative and prefixed with
							// CommonHelper.imagesUrl, so "a.png" becomes imagesUrl + "a.png".
							if(!ppUrl.contains("https")){
								GameState.userPicUrl = CommonHelper.imagesUrl+ppUrl;
							}
							String ppUrl2 = users.getJSONObject(1).getString("pp");
							if(!ppUrl2.contains("https")){
								GameState.opponentPicUrl = CommonHelper.imagesUrl+ppUrl2;
							}
						}
						else {
							GameState.userId = users.getJSONObject(1).getString("_id");
							GameState.userPicUrl = users.getJSONObject(1).getString("pp");
							GameState.userFlagUrl = UserProfileKeys.baseUrlKey+users.getJSONObject(1).getString("countryFlag");
							GameState.userLevel = UserProfileKeys.baseUrlKey+users.getJSONObject(1).getString("level");
							GameState.userName = users.getJSONObject(1).getString("un");
							GameState.userDetail = users.getJSONObject(1).getString("det");
							
							GameState.opponentPicUrl = users.getJSONObject(0).getString("pp");
							GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey+users.getJSONObject(0).getString("countryFlag");
							GameState.opponentLevel = UserProfileKeys.baseUrlKey+users.getJSONObject(0).getString("level");
							GameState.opponentName = users.getJSONObject(0).getString("un");
							GameState.opponentDetail = users.getJSONObject(0).getString("det");
							String ppUrl = users.getJSONObject(1).getString("pp");
							if(!ppUrl.contains("https")){
								GameState.userPicUrl = CommonHelper.imagesUrl+ppUrl;
							}
							String ppUrl2 = users.getJSONObject(0).getString("pp");
							if(!ppUrl2.contains("https")){
								GameState.opponentPicUrl = CommonHelper.imagesUrl+ppUrl2;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached even when parsing threw; clearing isFriendChallenge afterwards means
					// a later start message no longer matches this branch.
					Intent i = new Intent(Activity_ChallengeFriends.this,MainActivity.class);
					startActivity(i);
					GameState.isFriendChallenge = false;
					GameState.inGame = false;
					finish();
				}
				else if(msg.what == ResultCodes.CHALLENGE_REQUEST) {
					try {
						JSONObject data = new JSONObject(msg.obj.toString());
						// Only the receiving side opens the request screen: comp supplies the
						// challenger's name, picture and id, you supplies this user's id; other
						// statuses are ignored.
						if( data.getJSONObject("data").getString("status").equals("receiver")) {
							String oappName = data.getJSONObject("data").getJSONObject("comp").getString("un");
							String oappUrl = data.getJSONObject("data").getJSONObject("comp").getString("pp");
							String appId = data.getJSONObject("data").getJSONObject("you").getString("_id");
							String oppId = data.getJSONObject("data").getJSONObject("comp").getString("_id");
							
							 Intent i = new Intent(Activity_ChallengeFriends.this,Activity_Frd_Requests.class);
							 i.putExtra("play", false);
							 i.putExtra("name", oappName);
							 i.putExtra("url",oappUrl);
							 i.putExtra("id",appId);
							 i.putExtra("oid", oppId);
							 i.putExtra("from", true);
							 startActivity(i);
						}					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if(msg.what == ResultCodes.CHALLENGE_ACCEPTED)
				{
					Intent i = new Intent(Activity_ChallengeFriends.this,Activity_frd_headtohead.class);
					i.putExtra("DATA", msg.obj.toString());
					i.putExtra("va", true);
					// Setting the flag before leaving marks the match as a friend challenge, which
					// the game-start branch requires.
					GameState.isFriendChallenge = true;
					startActivity(i);
					finish();
				}
				else if(msg.what == ResultCodes.LOGIN_FROM_ANOTHER_DEVICE)
				{
					if(msg.obj.toString()!= null){
						Intent i = new Intent(Activity_ChallengeFriends.this, Activity_LoginWithAnotherDevice.class);
						i.putExtra("DATA", msg.obj.toString());
						startActivity(i);
					}
				}
				// a Facebook friend was chosen to be challenged
				else if(msg.what == 9874)
				{
					DebugLog.log("Activity_ChallengeFriends","_CHALLENGE handler come "+msg.obj.toString());
					friendNames.clear();
					friendNames.add(msg.obj.toString());
					sendGameRequest();
				}
				return false;	
			}
			
		});
		
	}
	public String shortenName(String nameStr){
		// Hyphen is checked before space: "John-Smith" gives "John Smi.." and "John Smith" gives
		// "John S.". A missing or short second part throws and falls back to the first part, so
		// "John-Al" gives "John"; other names return unchanged.
		if(nameStr.contains("-")){
			String[] temp = nameStr.split("-");
			try {
				String lname = (temp[1].substring(0, 3));
				nameStr = temp[0] + " " + lname + "..";
			} catch (Exception e) {
				e.printStackTrace();
				nameStr = temp[0];
			}
		}
		else if(nameStr.contains(" ")){
			String[] temp = nameStr.split(" ");
			try {
				String lname = (temp[1].substring(0, 1));
				nameStr = temp[0] + " " + lname + ".";
			} catch (Exception e) {
				e.printStackTrace();
				nameStr = temp[0];
			}
		}	
		return nameStr;
	}
	
	public void sendGameRequest()
	{
		DebugLog.log("Activity_ChallengeFriends","_CHALLENGE sendGameRequest");
		// Each call builds a new dialog on the shared callbackManager; the request goes to
		// friendNames and carries SPreferenceManager.cachedGuestName as its data.
		requestDialog = new GameRequestDialog(Activity_ChallengeFriends.this);

		requestDialog.registerCallback(callbackManager, new FacebookCallback() {
			@Override
			public void onSuccess(Object o) {
				handleResult((GameRequestDialog.Result) o);
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException error) {
				error.printStackTrace();
			}

			public void handleResult(GameRequestDialog.Result results) {
				// A null result on success shows a network error toast; cancel is ignored and
				// errors are only printed.
				if(results == null){
					Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Build the game request.
		GameRequestContent content = new GameRequestContent.Builder()
				.setMessage("Come and play free games with me at world's best game!")
				.setData(SPreferenceManager.cachedGuestName)
				.setRecipients(friendNames)
				.build();

		// Show the game request dialog.
		requestDialog.show(content);
	}
	
	/**
	 * override methods of the activity life cycle to manage the handles and context
	 * when the activity is resumed
	 */
	@Override
	protected void onDestroy() {
		// Removing queued callbacks and messages keeps server replies from running against a
		// destroyed screen; nulling the static field lets a later onResume build a fresh handler.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration is repeated on every resume, as other screens such as Activity_Complain
		// register themselves with SocketActivity too.
		SocketActivity.setActivity(this);
		if (handler == null)
			createHandler();
		
		networkHelper.activity = this;
		networkHelper.context = this;
		networkHelper.setHandler(handler);
		
	}
}
