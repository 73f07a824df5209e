package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapters.TeamChallengeAdapter;
import models.ChallengeFriend;
import utils.DebugLog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_TeamChallengeFriends extends Activity implements View.OnClickListener {

	// a reference to the Handler
	public static Handler messageHandler ;

	// declare the GameRequestDialog
	GameRequestDialog requestDialog;
	
	// declare the callbackManager
	CallbackManager callbackManager;
	
	// define a list of String user ids
	ArrayList<String> m_fbSuggestedFriendsArray;
	
	// declare a serverConnection object
	SocketActivity serverConnection;
	
	// declare the displayed layouts
	RecyclerView recyclerView;
	LinearLayout optionsLayout;

	// declare the buttons..
	Button friendsButton,
	buddiesButton,
	fbLoginButton;
	
	// declare the recyclerView adapter..
	TeamChallengeAdapter adapter;
	
	// declare an arrayList of ChallengeFriend here..
	ArrayList<ChallengeFriend> friends;
	
	// declare a ChallengeFriend..
	ChallengeFriend cFriend;

	// a close button
	ImageView close;
	
	// teamId received from the previous activity..
	public static String teamId;
	
	// a title view textView..
	TextView title;
	
	// a error textView
	TextView error;
	// a method to scale the layout..
	private void scaleLayout(){
		// All sizes are scaled from a 720 x 1280 reference screen. For example, on 1080 x 1920 the
		// container becomes 1080*700/720 = 1050 wide and 1920*700/1280 = 1050 high.
		Resources resources = getResources();
		int width = resources.getDisplayMetrics().widthPixels;
		int height = resources.getDisplayMetrics().heightPixels;
		
		// scaling the whole layout..
		RelativeLayout container = (RelativeLayout) findViewById(R.id.layoutcontainer);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
		
		int w = 700;
		int h = 700;
		
		params.width = (width * w) / 720;
		params.height = (height * h) / 1280;
		
		// scaling the layout that will hold users
		RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
		
		w = 580;
		h = 580;
		
		rParams.width = (width * w) / 720;
		rParams.height = (height * h) / 1280;
		
		// also scale the optionButtons 
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
		// The options bar keeps its 440:90 ratio from the scaled height; at 1920 high it is 135
		// high and 660 wide.
		h = (height * 90) / 1280;
		w = (h * 440) / 90;
		
		lParams.height = h;
		lParams.width = w;
		optionsLayout.setPadding((height * 6) / 720, (height * 4) / 1280, (height * 6) / 720, 
				(height / 10) / 1280);
		
		// scaling the friends and buddies buttons..
		LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) friendsButton.getLayoutParams();
		// Each button overlaps its neighbour by a margin of one reference pixel, scaled by width.
		buttonParams.rightMargin = (-1 * width) / 720;
		friendsButton.setPadding(0, 0, 0, (height * 10)/ 1280);
		
		LinearLayout.LayoutParams rightButtonParams = (LinearLayout.LayoutParams) buddiesButton.getLayoutParams();
		rightButtonParams.leftMargin = (-1 * width) / 720;
		buddiesButton.setPadding(0, 0, 0, (height * 10) / 1280);
		
		RelativeLayout.LayoutParams tParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
		// The title keeps a 479:81 ratio from its scaled height.
		h = (height * 81) / 1280;
		
		tParams.width = (h * 479) / 81;
		tParams.height = h;
		title.setPadding(0, 0, 0, (height * 10) / 1280);
		
		// scaling the close button
		RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) close.getLayoutParams();
		// The close button is square and sized from the height alone.
		w = (height * 80) / 1280;
		closeParams.width = w;
		closeParams.height = w;
		closeParams.topMargin = (height * 10) /1280;
		
		// scaling the fbLogin button..
		RelativeLayout.LayoutParams fbParams = (RelativeLayout.LayoutParams) fbLoginButton.getLayoutParams();
		
		// The login button keeps a 460:120 ratio; at 1920 high it is 180 by 690.
		h = (height * 120) / 1280;
		w = (h * 460) / 120;
		
		fbParams.width = w;
		fbParams.height = h;
		
		fbLoginButton.setPadding((height * 90)/1280, (height * -5)/1280, 0, 0);
		
		String text = null;
		// set the text of the fbLogin button
		try{
			text = "LOGIN WITH FACEBOOK";
			text.toUpperCase();
		}catch(Exception exception){
			exception.printStackTrace();
		}
		
		fbLoginButton.setTypeface(Login.appTypeface);
		// Text sizes are in raw pixels, so they scale with screen height like the layout.
		fbLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (height * 25)/1280);
		fbLoginButton.setText(text);
		
		// set the size, typeface of the error message..
		error.setTypeface(Login.appTypeface);
		error.setTextSize(TypedValue.COMPLEX_UNIT_PX, (height * 30)/1280);
		
		// show title as "Team"
		title.setText("Team");
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (height * 30)/1280);
		title.setTypeface(Login.appTypeface);
		
		// also set the text to Buddies and Friends button..
		buddiesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (height * 25)/1280);
		buddiesButton.setTypeface(Login.appTypeface);
		buddiesButton.setText("BUDDIES");
		
		friendsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (height * 25)/1280);
		friendsButton.setTypeface(Login.appTypeface);
		friendsButton.setText("Friends");
		
	}
	
	// a method to intialize the layout items..
	private void bindViews(){
		// initialize the layout items..
		optionsLayout = (LinearLayout) findViewById(R.id.gridOptions);
		
		friendsButton = (Button) findViewById(R.id.btnFriends);
		friendsButton.setOnClickListener(this);
		
		buddiesButton = (Button) findViewById(R.id.btnBuddies);
		buddiesButton.setOnClickListener(this);
		
		recyclerView = (RecyclerView) findViewById(R.id.rcvfrdchallenge);
		
		close = (ImageView) findViewById(R.id.imgClose);
		close.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.txtTitle);
		
		fbLoginButton = (Button) findViewById(R.id.fbLogin);
		fbLoginButton.setOnClickListener(this);
		
		fbLoginButton.setOnClickListener(this);
		
		error = (TextView)findViewById(R.id.tvcentererrormsg);
	}
	
	// a method to initialize the customAdapter..
	private void setupRecycler(){
		// initalize the adapter..
		adapter = new TeamChallengeAdapter(this, friends);
		
		// create a new LinearLayoutManager..
		// choosing a horizontal layout..
		LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), 
				LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(manager);
		// The grid shows four friends per row.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
	}
	
	/**
	 * Asks the server for the friend list for GameState.userId; the reply arrives on
	 * messageHandler as message 224.
	 */
	private void requestFriendList(){
		try{
			JSONObject data = new JSONObject();
			data.put("userId", GameState.userId);
			
			JSONObject frdReqObject = new JSONObject();
			frdReqObject.put("data", data);
			frdReqObject.put("en", "RPF");
			
			SocketActivity.emitEvent("req", frdReqObject);
		}catch(Exception exception){
			exception.printStackTrace();
		}
	}
	
	private void createHandler(){
		// create a handler..
		messageHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				// check what the will be handled..
				if(msg.what == 224){
					// handle the response of the server..
					try{
						// first clear friends from the list
						friends.clear();
						
						// parse the json object..
						JSONObject jObject = new JSONObject(msg.obj.toString());
						
						// parse the sub json object..
						JSONObject sharingUser = jObject.getJSONObject("data");
						JSONArray friendsArray = sharingUser.getJSONArray("friends");
						
						// create the arrayList of ChallengeFriends..
						for(int i = 0; i < friendsArray.length(); i++){
							// get each json object..
							JSONObject friendsObject = friendsArray.getJSONObject(i);
							
							// first check if friend is already a member of the team..
							// if is, do not add it to the LIST..
							// else add it..
							boolean hasToBeAdded = true;
							
							// A friend whose "_id" matches any id in Activity_Team.memberIds is
							// left out of the list, so people already on the team are never
							// offered again.
							for(int j = 0; j < Activity_Team.memberIds.size(); j++){
								if(friendsObject.getString("_id").equals(Activity_Team.memberIds.get(j))){
									hasToBeAdded = false;
									continue;
								}
							}
							
							if(hasToBeAdded){
								// creating a ChallengeFriend
								if(friendsObject.has("fId")){
									cFriend = new ChallengeFriend(friendsObject.getString("det"), 
											shortenName(friendsObject.getString("un")), friendsObject.getString("pp"),
											friendsObject.getBoolean("online"), 
											friendsObject.getString("fId"), friendsObject.getString("_id"));
								}else{
									cFriend = new ChallengeFriend(friendsObject.getString("det"), 
											shortenName(friendsObject.getString("un")), friendsObject.getString("pp"),
											friendsObject.getBoolean("online"), 
											"",friendsObject.getString("_id"));
								}
								
								
								// add the ChallengeFriend to arraylist..
								friends.add(cFriend);
							}
						}
						
						// notify the recyclerView adapter that
						// something has changed..
						adapter.notifyDataSetChanged();
						
						// hide the error message
						error.setVisibility(View.INVISIBLE);
						
						// Now if list of friends is zero,
						// leave the message stating 'No Friends Playing'
						if(!SPreferenceManager.getLoginType().equals("GUEST") && friends.size() <= 0){
							error.setText("Sorry but none of your friends are\nplaying this awesome game!");
							error.setVisibility(View.VISIBLE);
							fbLoginButton.setVisibility(View.INVISIBLE);
						}else if(SPreferenceManager.getLoginType().equals("GUEST")){
							recyclerView.setVisibility(View.INVISIBLE);
							fbLoginButton.setVisibility(View.VISIBLE);
						}
					}catch(Exception exception){
						exception.printStackTrace();
					}
				}else if(msg.what == 220){
					// response for buddies
					// handle the response of the server..
					try{
						// first clear friends from the list
						friends.clear();
						adapter.notifyDataSetChanged();
						
						// parse the json object..
						JSONObject jObject = new JSONObject(msg.obj.toString());
						
						// parse the sub json object..
						if(jObject.has("data")){
							JSONArray friendsArray = jObject.getJSONArray("data");
							
							// create the arrayList of ChallengeFriends..
							for(int i = 0; i < friendsArray.length(); i++){
								// get each json object..
								JSONObject friendsObject = friendsArray.getJSONObject(i);
								
								// create a ChallengeFriend from the current friend object
								cFriend = new ChallengeFriend("", 
										shortenName(friendsObject.getString("name")), friendsObject.getString("pp"),
										false, "", 
										friendsObject.getString("id"));
								
								// add the ChallengeFriend to arraylist..
								friends.add(cFriend);
							}
							
							// notify the recyclerView adapter that
							// something has changed..
							adapter.notifyDataSetChanged();
						}
						
						// The message reflects the list after this reply, so it clears whenever at
						// least one buddy was added.
						if(friends.size() > 0){
							// hide the error message
							error.setVisibility(View.INVISIBLE);
						}else{
							// Now if list of buddies is zero,
							// leave the message stating 'No buddy yet'
							error.setText("You haven't any buddy yet!");
							error.setVisibility(View.VISIBLE);
						}
						
					}catch(Exception exception){
						exception.printStackTrace();
					}
				}else if(msg.what == ResultCodes.CODE_10 && GameState.headToHeadStarted){
					// handle this here..
					
					StorageKeys.pendingValue = msg.obj.toString();
					
					// parse the data received..
					try{
						// parse the msg object..
						JSONObject jMessage = new JSONObject(StorageKeys.pendingValue);
						
						// parse the data object..
						JSONObject jData = jMessage.getJSONObject("data");
						
						// get the array of users..
						JSONArray userArray = jData.getJSONArray("user");
						
						// check whether the ID is as the current user..
						// if yes get the another user's details..
						if(GameState.userId.equals(userArray.getJSONObject(0).getString("_id"))){
							GameState.userId = userArray.getJSONObject(0).getString("_id");
							GameState.userPicUrl = userArray.getJSONObject(0).getString("pp");
							GameState.userFlagUrl =  UserProfileKeys.baseUrlKey + userArray.getJSONObject(0).getString("countryFlag");
							GameState.userLevel = UserProfileKeys.baseUrlKey + userArray.getJSONObject(0).getString("level");
							GameState.userName = userArray.getJSONObject(0).getString("un");
							GameState.userDetail = userArray.getJSONObject(0).getString("det");
							
							GameState.opponentPicUrl = userArray.getJSONObject(1).getString("pp");
							GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey +  userArray.getJSONObject(1).getString("countryFlag");
							GameState.opponentLevel = UserProfileKeys.baseUrlKey +  userArray.getJSONObject(1).getString("level");
							GameState.opponentName = userArray.getJSONObject(1).getString("un");
							GameState.opponentDetail = userArray.getJSONObject(1).getString("det");
							
							String url = userArray.getJSONObject(0).getString("pp");
							
							// check whether url is https or not..
							if(!url.contains("https")){
								GameState.userPicUrl = CommonHelper.imagesUrl + url;
							}
							
							url = userArray.getJSONObject(1).getString("pp");
							
							// check whether url is https or not..
							if(!url.contains("https")){
								GameState.opponentPicUrl = CommonHelper.imagesUrl + url;
							}
						}
						// else it is for other person..
						else{
							GameState.userId = userArray.getJSONObject(1).getString("_id");
							GameState.userPicUrl = userArray.getJSONObject(1).getString("pp");
							GameState.userFlagUrl =  UserProfileKeys.baseUrlKey + userArray.getJSONObject(1).getString("countryFlag");
							GameState.userLevel = UserProfileKeys.baseUrlKey + userArray.getJSONObject(1).getString("level");
							GameState.userName = userArray.getJSONObject(1).getString("un");
							GameState.userDetail = userArray.getJSONObject(1).getString("det");
							
							GameState.opponentPicUrl = userArray.getJSONObject(0).getString("pp");
							GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey +  userArray.getJSONObject(0).getString("countryFlag");
							GameState.opponentLevel = UserProfileKeys.baseUrlKey +  userArray.getJSONObject(0).getString("level");
							GameState.opponentName = userArray.getJSONObject(0).getString("un");
							GameState.opponentDetail = userArray.getJSONObject(0).getString("det");
							
							
							String url = userArray.getJSONObject(1).getString("pp");
							
							// check whether url is https or not..
							if(!url.contains("https")){
								GameState.userPicUrl = CommonHelper.imagesUrl + url;
							}
							
							url = userArray.getJSONObject(0).getString("pp");
							
							// check whether url is https or not..
							if(!url.contains("https")){
								GameState.opponentPicUrl = CommonHelper.imagesUrl + url;
							}
						}
					}catch(Exception exception){
						exception.printStackTrace();
					}
					
					// finally end Activity
					// and go to MainActivity
					Intent toTeam = new Intent(Activity_TeamChallengeFriends.this, MainActivity.class);
					startActivity(toTeam);
					
					// no longer needs the current activity
					// close Activity_TeamChallengeFriends
					GameState.headToHeadStarted = false;
					GameState.inGame = false;
					Activity_TeamChallengeFriends.this.finish();
					
				}else if(msg.what == ResultCodes.CODE_20){
					// open the request screen when this user is the receiver..

					Intent toPlay = null;

					try{
						JSONObject jObject = new JSONObject(msg.obj.toString());
						String status = jObject.getJSONObject("data").getString("status");

						// Only the receiving side opens the request screen; any other status is
						// ignored.
						if(status.equals("receiver")){
							String name = jObject.getJSONObject("data").getJSONObject("comp").getString("un");
							String url = jObject.getJSONObject("data").getJSONObject("comp").getString("pp");
							String userId = jObject.getJSONObject("data").getJSONObject("you").getString("_id");
							String oppId = jObject.getJSONObject("data").getJSONObject("comp").getString("_id");
							
							toPlay = new Intent(Activity_TeamChallengeFriends.this, 
									Activity_Frd_Requests.class);
							// The extras read by Activity_Frd_Requests: "id" is this user and
							// "oid" is the challenger taken from "comp".
							toPlay.putExtra("play", false);
							toPlay.putExtra("name", name);
							toPlay.putExtra("url", url);
							toPlay.putExtra("id", userId);
							toPlay.putExtra("oid", oppId);
							toPlay.putExtra("from", true);

							startActivity(toPlay);
						}
					}catch(JSONException jsonException){
						jsonException.printStackTrace();
					}

				}else if(msg.what == ResultCodes.CODE_70){
					Intent head = new Intent(Activity_TeamChallengeFriends.this, 
							Activity_frd_headtohead.class);
					head.putExtra("DATA", msg.obj.toString());
					head.putExtra("va", true);
					
					// mark that the head to head activity has been started
					GameState.headToHeadStarted = true;
					
					startActivity(head);
					Activity_TeamChallengeFriends.this.finish();
				}else if(msg.what == ResultCodes.CODE_36){
					if(msg.obj.toString() != null){
						Intent intent = new Intent(Activity_TeamChallengeFriends.this, Activity_LoginWithAnotherDevice.class);
						intent.putExtra("DATA",msg.obj.toString());
						startActivity(intent);
					}
				}else if(msg.what == 9874){
					DebugLog.log("Activity_TeamChallengeFriends", "_CHALLENGE handler come "+msg.obj.toString());
					
					// got the FB id of the friend to challenge
					m_fbSuggestedFriendsArray.clear();
					m_fbSuggestedFriendsArray.add(msg.obj.toString());
					// send request by default.
					sendGameRequest();
				}else if(msg.what == 1888){
					
				}else if(msg.what == 1889){
					
				}
				
				// Returning false lets the Handler also pass the message to its own handleMessage.
				return false;
			}
		});
	}
	
	
	// a method to re-create the name structure..
	// shortening the surname
	public String shortenName(String name){
		// A hyphen takes precedence over a space when a name contains both.
		if(name.contains("-")){
			// create a sequence of string..
			String[] sequence = name.split("-");
			
			// change the appearance
			try{
				String extra = sequence[1].substring(0, 3);
				name = sequence[0] + " " + extra + "..";
			}catch(Exception exception){
				exception.printStackTrace();
				name = sequence[0];
			}
		}else if(name.contains(" ")){
			// create a sequence of string..
			String[] sequence = name.split(" ");
			
			// change the appearance
			try{
				String extra = sequence[1].substring(0, 1);
				name = sequence[0] + " " + extra + ".";
			}catch(Exception exception){
				exception.printStackTrace();
				name = sequence[0];
			}
		}
		
		return name;
	}
	
	// method to send the game request..
	public void sendGameRequest(){
		DebugLog.log("Activity_TeamChallengeFriends", "_CHALLENGE sendGameRequest");
		// initialize the requestDialog..
		requestDialog = new GameRequestDialog(this);
		
		// register for the callback..
		requestDialog.registerCallback(callbackManager, new FacebookCallback() {

			@Override
			public void onSuccess(Object arg0) {
				handleResult((GameRequestDialog.Result) arg0);
			}

			// handling the result..
			public void handleResult(GameRequestDialog.Result result){
				// A null result is reported to the user as a network error; a non-null result
				// needs no feedback.
				if(result == null){
					Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(FacebookException exception) {
				exception.printStackTrace();
			}

			@Override
			public void onCancel() {
				
			}
		});


		// create a new GameRequestContent..
		GameRequestContent content = new GameRequestContent.Builder()
		.setMessage("Come and play free games "
				+ "with me at world's best game!")
				.setData(SPreferenceManager.cachedGuestName)
				.setRecipients(m_fbSuggestedFriendsArray)
				.build();

		// The dialog reports back through onActivityResult, which forwards to callbackManager.
		requestDialog.show(content);
	}
	
	// a method to request for buddies..
	public void requestBuddies(){
		try{
			// send a buddy request..
			JSONObject innerObject = new JSONObject();
			innerObject.put("uid", GameState.userId);
			
			JSONObject outerObject = new JSONObject();
			outerObject.put("data", innerObject);
			outerObject.put("en", "BI");
			
			SocketActivity.emitEvent("req", outerObject);
		}catch(Exception exception){
			exception.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The callback manager must receive activity results, otherwise the game request callbacks
		// never fire.
		if(callbackManager != null){
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgClose:
			Activity_TeamChallengeFriends.this.finish();
			break;
			
		// The selected tab is made non-clickable so tapping it again sends no duplicate request.
		case R.id.btnBuddies:
			// hide fb login button..
			fbLoginButton.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			
			friendsButton.setSelected(false);
			buddiesButton.setSelected(true);
			
			friendsButton.setClickable(true);
			buddiesButton.setClickable(false);
			
			requestBuddies();
			break;
			
		case R.id.btnFriends:
			// A guest cannot list friends, so the list is hidden and the Facebook login button
			// shown instead; the request is still sent.
			if(SPreferenceManager.getLoginType().equals("GUEST")){
				recyclerView.setVisibility(View.INVISIBLE);
				fbLoginButton.setVisibility(View.VISIBLE);
			}else{
				recyclerView.setVisibility(View.VISIBLE);
				fbLoginButton.setVisibility(View.GONE);
			}
			
			
			friendsButton.setSelected(true);
			buddiesButton.setSelected(false);
			
			friendsButton.setClickable(false);
			buddiesButton.setClickable(true);
			
			// send a request to the server for the latest friend list..
			requestFriendList();
			break;
			
		// Login is handled by the home screen: the message is posted there, if its handler exists,
		// and this screen closes.
		case R.id.fbLogin:
			Message message = new Message();
			message.what = 1315;
			if(home.mainHandler != null){
				home.mainHandler.sendMessage(message);
			}
			
			Activity_TeamChallengeFriends.this.finish();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created before any dialog can be shown, so sendGameRequest and onActivityResult always
		// find it.
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.act_teamchallengefrd);
		
		m_fbSuggestedFriendsArray = new ArrayList<String>();
		
		// array to hold friend list..
		friends = new ArrayList<ChallengeFriend>();
		
		// intialize the serverConnection..
		serverConnection = new SocketActivity();
		
		// get team Id from prev activity..
		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry extras, since getExtras is used without a null check.
		teamId = bundle.getString("TeamId");
		
		// Views must be bound before the recycler setup and scaling use them.
		bindViews();
		
		// The handler exists before the request is sent, so the reply can be delivered once
		// onResume registers it.
		createHandler();
		requestFriendList();
		setupRecycler();
		// Scaling runs after setupRecycler because it reads the recycler's layout params.
		scaleLayout();
		
		// select friends by default..
		friendsButton.setSelected(true);
		buddiesButton.setSelected(false);

		friendsButton.setClickable(false);
		buddiesButton.setClickable(true);
		
		// verify the flow of the button according to the existing SPreferences..
		if(SPreferenceManager.getLoginType().equals("GUEST")){
			recyclerView.setVisibility(View.INVISIBLE);
			fbLoginButton.setVisibility(View.VISIBLE);
		}else{
			recyclerView.setVisibility(View.VISIBLE);
			fbLoginButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// ensuring that handler is non-null..
		if(messageHandler == null){
			createHandler();
		}
		
		// ensure the Handler of the serverConnection is set..
		serverConnection.activity = this;
		serverConnection.context = this;
		// The connection is pointed at this screen on every resume, so server replies come here
		// while it is in front.
		serverConnection.setHandler(messageHandler);
	}
	
	
}
