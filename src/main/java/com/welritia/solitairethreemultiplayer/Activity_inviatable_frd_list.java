/*
 * Shows a Facebook friend picker where a logged-in player selects friends and sends them game
 * requests, or where a guest first logs in with Facebook. For a non-guest, onCreate checks the
 * user_friends permission and asks the game server, over the socket, for names already invited.
 * The CODE_1001 reply in messageHandler stores those names and calls fetchInvitableFriends, which
 * filters the Graph list before populateFriends fills the index-aligned name and picture arrays
 * and showFriendsList builds the grid. Selection lives in the static checkedStates map, keyed by
 * friend name. sendInvites turns the checked names back into ids for a GameRequestDialog, and a
 * guest login instead sends FBSignup and moves to home on the CODE_1 reply.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapters.InvitableFriendAdapter;

import utils.MusicManager;
import utils.DebugLog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_inviatable_frd_list extends Activity implements View.OnClickListener {

	/**
	 * messageHandler receives socket replies once onResume passes it to serverConnection; all
	 * three static handlers are nulled in onDestroy.
	 */
	public static Handler messageHandler, closeHandler;
	/**
	 * Starts from R.integer.to_invite, is lowered to the friend count by populateFriends when
	 * fewer than 50 friends remain, and sizes friendNames and bounds the sendInvites loop.
	 */
	private int inviteLimit;
	private ImageView invitableListClose;
	private GridView friendsListView;
	private String accessTokenString, invitableFriendsUrl;
	/**
	 * Index-aligned with friendNames; search copies matching entries from both arrays together.
	 */
	private String[] friendPictureUrls;
	private InvitableFriendAdapter adapter;
	private LinearLayout inviteButton;
	private ProgressDialog progressDialog;
	private CheckBox selectAll;
	private TextView txtmsg, txt_search;
	private TextView fb_inviteFreemagictext;
	private AccessToken accessToken;
	private Button fbLoginButton;
	LoginManager loginManager;
	private CallbackManager callbackManager;
	private LinearLayout loginScreen;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor preferencesEditor;
	private FrameLayout frmInvitableFriendList;
	private JSONArray receivedFriendJsonArray;
	private LinearLayout frmLoggedIn;
	/**
	 * Keyed by display name, so two friends with the same name share one entry. It is replaced by
	 * an empty map on every CODE_1001 reply, and populateFriends then refills it.
	 */
	public static Map<String, Boolean> checkedStates = new HashMap<String, Boolean>();
	/**
	 * Rebuilt on each non-empty search; select-all writes only these names while search text is
	 * present.
	 */
	private ArrayList<String> filteredNames = new ArrayList<String>();
	private ArrayList<String> filteredUrls = new ArrayList<String>();
	/**
	 * Filled from the "ifl" array of a CODE_1001 reply and compared against Graph names by exact
	 * string match.
	 */
	private String[] alreadyInvitediFriendNames = new String[0];
	protected static Handler finishHandler;
	/**
	 * Set once FBSignup is scheduled, so that the next CODE_1 reply sends the Registration
	 * analytics event a single time.
	 */
	private boolean signupAPIcalledFlag = false;
	private EasyTracker tracker = null;
	private SocketActivity serverConnection;
	private SharedPreferences myGamePreferences;

	/**
	 * Entry i matches friendArraylist entry i for the first inviteLimit friends; sendInvites
	 * relies on this to map a checked name back to its id.
	 */
	private String[] friendNames = new String[0];
	GameRequestDialog gameRequestDialog;
	private ArrayList<JSONObject> friendArraylist;
	/**
	 * Collects the names of every friend selected in sendInvites for the life of this activity and
	 * is never cleared, so each SIF report also carries names from earlier sends.
	 */
	JSONArray sentInvitedFriendJsonArr1 = new JSONArray();

	private void setFriendsAdapter(InvitableFriendAdapter adapter) {
		// Graph and search callbacks can arrive after finish(), so attaching an adapter is skipped
		// then.
		if(!isFinishing())
			friendsListView.setAdapter(adapter);
	}

	private void showProgressDialog(String message) {
		// The dialog is created lazily and then reused by every later call.
		if (progressDialog == null)
			progressDialog = CommonHelper.createLoadingDialog(this);

		CommonHelper.showDialog(this, progressDialog, message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from the login and game request dialogs reach their registered FacebookCallbacks
		// only through this forwarding.
		if (callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();
		// An exception thrown by any branch is only printed, so views changed before the throw
		// keep their new state.
		try {
			switch (v.getId()) {
			case R.id.btnAppInvite:

				// Disabled before sending to block repeat taps; sendInvites re-enables it when
				// nothing is selected or the dialog result is null.
				inviteButton.setEnabled(false);
				sendInvites();

				break;

			case R.id.btn_inviteclose:
				tracker.send(MapBuilder.createEvent("Invite Friends", "Close", GameState.userId, null).build());
				
				finish();
				break;
			case R.id.chkSelectAll:
				boolean isChecked = true;
				if (selectAll.isChecked() == true) {
					isChecked = true;
				} else {
					isChecked = false;
					tracker.send(MapBuilder.createEvent("Invite Friends", "Unchecked", GameState.userId, null).build());
				}

				// While a search is active only the filtered names change, so friends hidden by
				// the filter keep their state.
				if (txt_search.getText().toString().length() > 0) {
					setFilteredChecked(isChecked);
				} else {
					setAllChecked(isChecked);
				}
				break;
			case R.id.fbLogin:
				// The login callback's onCancel and onError re-enable the button.
				fbLoginButton.setEnabled(false);
				loginWithFacebook();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The callback manager must exist before loginWithFacebook or sendInvites register
		// callbacks on it.
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.acti_invitable_frd_list);
		fbLoginButton = (Button) findViewById(R.id.fbLogin);
		fbLoginButton.setOnClickListener(this);
		tracker = EasyTracker.getInstance(Activity_inviatable_frd_list.this);
		tracker.send(MapBuilder.createEvent("send", "pageview", "/Invite Friends", null).build());

		frmLoggedIn = (LinearLayout) findViewById(R.id.frmLoggedIn);
		loginScreen = (LinearLayout) findViewById(R.id.loginButtonMain);
		frmInvitableFriendList = (FrameLayout) findViewById(R.id.frmInvitableFriendList);
		DebugLog.log("Activity_inviatable_frd_list", "_FACEBOOK_INVITE  :::8:::");
		serverConnection = new SocketActivity();
		SocketActivity.setActivity(this);

		// messageHandler is created before any socket request goes out, so the reply to the
		// invited-friends request has a handler.
		initHandler();

		initViews();

		// Guests see only the login screen; every other login type goes straight to the permission
		// check and the friend list.
		if (SPreferenceManager.getLoginType().equals("GUEST")) {
			invitableListClose = (ImageView) findViewById(R.id.btn_inviteclose);
			invitableListClose.setOnClickListener(this);

			fbLoginButton.setVisibility(View.VISIBLE);

			loginScreen.setVisibility(View.VISIBLE);
			frmLoggedIn.setVisibility(View.GONE);
			fb_inviteFreemagictext.setVisibility(View.INVISIBLE);

		} else {
			loginScreen.setVisibility(View.GONE);
			frmLoggedIn.setVisibility(View.VISIBLE);
			fb_inviteFreemagictext.setVisibility(View.VISIBLE);
			fb_inviteFreemagictext.setText("Get " + SPreferenceManager.currentLevel + " FREE Magics for each invite.");
			// to chk the friend premission
			checkFriendPermission();

		}
		// Runs after initViews because it reads view fields that initViews assigns, such as
		// txt_search, selectAll and invitableListClose.
		resizeLayouts();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the shared statics; onResume recreates messageHandler whenever it finds it null.
		closeHandler = null;
		messageHandler = null;
		finishHandler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Points the socket layer back at this instance on every resume, so replies reach its
		// messageHandler.
		SocketActivity.setActivity(this);
		// The handler is static, so another instance's onDestroy can leave it null even while this
		// activity lives.
		if (messageHandler == null)
			initHandler();
		serverConnection.activity = this;
		serverConnection.context = this;
		serverConnection.setHandler(messageHandler);

		if (finishHandler == null) {

			// Any message to finishHandler clears all three static handlers and closes this
			// screen.
			finishHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					closeHandler = null;
					messageHandler = null;
					finishHandler = null;

					finish();
					return false;
				}
			});
		}
	}

	private void setAllChecked(boolean isChecked) {

		// Writes a state for every listed name. adapter is set only in showFriendsList, and
		// select-all stays disabled until then.
		for (int index = 0; index < friendNames.length; index++) {
			checkedStates.put(friendNames[index], isChecked);
		}
		adapter.notifyDataSetChanged();
	}

	private void loadInvitableFriends() {
		try {
			fbLoginButton.setVisibility(View.GONE);
			loginScreen.setVisibility(View.GONE);
			frmLoggedIn.setVisibility(View.VISIBLE);

			friendArraylist = new ArrayList<JSONObject>();
			receivedFriendJsonArray = new JSONArray();

			// Reads the token that onLoginResult stored as Gson JSON under "tokenPROSKEY".
			myGamePreferences = getSharedPreferences("myGamePreferences", 0);

			accessTokenString = myGamePreferences.getString("tokenPROSKEY", "");

			DebugLog.log("Activity_inviatable_frd_list", "recieved access token");

			accessToken = new Gson().fromJson(accessTokenString, AccessToken.class);
			// The Graph path carries the token in its query string and asks for up to 5000 friends
			// in one page.
			invitableFriendsUrl = "me/invitable_friends" + "?access_token=" + accessToken.getToken() + "&limit=5000";
			// The limit is reset from the resource on each load, before populateFriends may lower
			// it.
			inviteLimit = getResources().getInteger(R.integer.to_invite);
			// The reply to this request arrives as CODE_1001 and triggers fetchInvitableFriends.
			requestInvitedFriends(); 

		} catch (JsonSyntaxException e) {

			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	private void setFilteredChecked(boolean isChecked) {
		for (int index = 0; index < filteredNames.size(); index++) {

			checkedStates.put(filteredNames.get(index), isChecked);
		}
		adapter.notifyDataSetChanged();
	}

	private void checkFriendPermission() {

		// The invited-friends request goes out first, so the server reply and the permissions
		// query run at the same time.
		loadInvitableFriends();
		// code to check whether the user have user_friend permission
		String graphPath = "/" + SPreferenceManager.getFbid() + "/permissions";
		// Only the first "user_friends" entry decides: granted fetches friends, any other status
		// logs in again. If no such entry exists, nothing happens, and any parse failure also
		// leads to a fresh login.
		GraphRequest grpReq = new GraphRequest(AccessToken.getCurrentAccessToken(), graphPath, null, HttpMethod.GET, new GraphRequest.Callback() {
			public void onCompleted(GraphResponse response) {
				try {
					JSONObject result = new JSONObject(response.getRawResponse());
					JSONArray json = result.getJSONArray("data");
					int i = 0;
					for (i = 0; i < json.length(); i++) {
						if (json.getJSONObject(i).getString("permission").equals("user_friends")) {
							if (json.getJSONObject(i).getString("status").equals("granted")) {
								fetchInvitableFriends();
							} else
								loginWithFacebook();
							break;
						}
					}
				} catch (Exception e) {
					loginWithFacebook();
				}
			}
		});
		grpReq.executeAsync();
	}

	private void resizeLayouts() {
		// Every size is scaled from a 720x1280 design. Heights follow the screen height, and most
		// widths follow the new height to keep the design's aspect ratio.
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int screenWidth = getResources().getDisplayMetrics().widthPixels;

		// ////////////// SEARCH CONTAINER /////////////
		View mainContainer = findViewById(R.id.mainContainer);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainContainer.getLayoutParams();
		// Called from onCreate before the first layout pass, so editing the params objects in
		// place is enough. Multiplying before dividing keeps integer precision: on a
		// 1920-pixel-tall screen this gives 690*1920/1280 = 1035.
		params.height = 690 * screenHeight / 1280;

		// ///////////////////BACK GROUND
		// IMAGE/////////////////////////////////
		View imgBackContainer = findViewById(R.id.backgroundImageHolder);
		FrameLayout.LayoutParams backLayoutparams = (FrameLayout.LayoutParams) imgBackContainer.getLayoutParams();
		backLayoutparams.height = 690 * screenHeight / 1280;
		// Width keeps the 670:690 ratio; with the 1035 height above this is 1035*670/690 = 1005.
		backLayoutparams.width = (backLayoutparams.height * 670) / 690;
		backLayoutparams.topMargin = 16 * screenHeight / 1280;

		// /Facebook lgogbutton
		LinearLayout.LayoutParams fbButtonParams = (LinearLayout.LayoutParams) fbLoginButton.getLayoutParams();
		fbButtonParams.height = (120 * screenHeight) / 1280;
		fbButtonParams.width = (fbButtonParams.height * 460) / 120;

		// ////LOGINCONTAINER
		View frmLoggedIn = findViewById(R.id.frmLoggedIn);
		FrameLayout.LayoutParams loginParams = (FrameLayout.LayoutParams) frmLoggedIn.getLayoutParams();
		loginParams.height = (600 * screenHeight) / 1280;
		loginParams.width = (loginParams.height * 560) / 600;
		loginParams.topMargin = (15 * screenHeight) / 1280;

		// ///////////MAIN CONTAINER////////////
		LinearLayout containerMargin = (LinearLayout) findViewById(R.id.containerMargin);
		LinearLayout.LayoutParams contaiViewParams = (LinearLayout.LayoutParams) containerMargin.getLayoutParams();
		contaiViewParams.bottomMargin = 8 * screenHeight / 1280;
		containerMargin.setPadding(4 * screenWidth / 720, 0, 4 * screenWidth / 720, 0);

		// Search
		FrameLayout.LayoutParams searchParams = (FrameLayout.LayoutParams) txt_search.getLayoutParams();
		searchParams.height = (50 * screenHeight) / 1280;
		txt_search.setPadding((50 * screenWidth) / 720, 0, 0, 0);

		// //////////STRIP
		View inviteStrip = findViewById(R.id.InviteBackground);
		LinearLayout.LayoutParams stripLayoutparams = (LinearLayout.LayoutParams) inviteStrip.getLayoutParams();
		stripLayoutparams.height = (400 * screenHeight) / 1280;
		stripLayoutparams.width = (stripLayoutparams.height * 560) / 400;

		// ////GRID_VIEW///////////

		LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) friendsListView.getLayoutParams();
		gridParams.height = (386 * screenHeight) / 1280;
		gridParams.width = (gridParams.height * 560) / 386;
		gridParams.bottomMargin = (2 * screenHeight) / 1280;

		// ///////////A select all and find view ////////////
		RelativeLayout bottomStrip = (RelativeLayout) findViewById(R.id.bottomOptions);
		LinearLayout.LayoutParams stripParams = (LinearLayout.LayoutParams) bottomStrip.getLayoutParams();
		// Unlike most widths here, this one scales with screen width: on a 1080-pixel-wide screen,
		// 1080*560/720 = 840.
		stripParams.width = (screenWidth * 560) / 720;
		int stripYSpacing = (6 * screenHeight) / 1280;
		int stripXSpacing = (6 * screenWidth) / 720;
		bottomStrip.setPadding(stripXSpacing, stripYSpacing, stripXSpacing, stripYSpacing);

		// ///CHECKBoX
		RelativeLayout.LayoutParams chkSelectAllParams = (RelativeLayout.LayoutParams) selectAll.getLayoutParams();
		chkSelectAllParams.height = (50 * screenHeight) / 1280;
		chkSelectAllParams.width = (chkSelectAllParams.height * 52) / 50;

		// BUTTON
		RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) findViewById(R.id.btnAppInvite).getLayoutParams();
		buttonParams.height = (int) (70 * screenHeight) / 1280;
		buttonParams.width = (int) (buttonParams.height * 150) / 70;
		buttonParams.topMargin = (int) (14 * screenHeight) / 1280;

		TextView txtSndInvite = (TextView) findViewById(R.id.txtInvite);
		// Label
		txtSndInvite.setPadding(0, 0, 0, (int) (4 * screenHeight) / 1280);

		// HEADER

		TextView headerText = (TextView) findViewById(R.id.imgRibbon);
		FrameLayout.LayoutParams buttonParamsHeader = (FrameLayout.LayoutParams) headerText.getLayoutParams();
		buttonParamsHeader.height = (90 * screenHeight) / 1280;
		buttonParamsHeader.width = (buttonParamsHeader.height * 536) / 90;
		headerText.setPadding(0, (4 * screenHeight) / 1280, 0, 0);

		// Close button
		FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) invitableListClose.getLayoutParams();
		params3.height = (80 * screenHeight) / 1280;
		// Both sides use screen height, so the close button stays square.
		params3.width = (80 * screenHeight) / 1280;
		params3.topMargin = (10 * screenHeight) / 1280;

		setTextProperty();
	}

	private void setTextProperty() {
		int displayHeight = getResources().getDisplayMetrics().heightPixels;
		// Text sizes are in pixels, from the screen height: 1280 gives 32, 24 and 20, and 1920
		// gives 48, 36 and 30.
		int textSize1 = (displayHeight * 32) / 1280;
		int textSize2 = (displayHeight * 24) / 1280;
		int textSize3 = (displayHeight * 20) / 1280;

		// HEADER

		TextView headerText = (TextView) findViewById(R.id.imgRibbon);
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
		headerText.setTypeface(Login.appTypeface);

		fbLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
		fbLoginButton.setTypeface(Login.appTypeface);

		// Search
		TextView txtSearch = (TextView) findViewById(R.id.txtSearch);
		txtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
		txtSearch.setTypeface(Login.appTypeface);

		// selectall
		TextView txtTitleSelectAll = (TextView) findViewById(R.id.txtTitleSelectAll);
		txtTitleSelectAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
		txtTitleSelectAll.setTypeface(Login.appTypeface);

		// send invite
		TextView txtSndInvite = (TextView) findViewById(R.id.txtInvite);
		txtSndInvite.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
		txtSndInvite.setTypeface(Login.appTypeface);

		fb_inviteFreemagictext.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
		fb_inviteFreemagictext.setTypeface(Login.appTypeface);
	}

	private void initViews() {

		fb_inviteFreemagictext = (TextView) findViewById(R.id.inviteFreemagictext);
		friendsListView = (GridView) findViewById(R.id.gridview);
		friendsListView.setVerticalSpacing(2);
		friendsListView.setHorizontalSpacing(2);

		invitableListClose = (ImageView) findViewById(R.id.btn_inviteclose);
		invitableListClose.setOnClickListener(this);

		selectAll = (CheckBox) findViewById(R.id.chkSelectAll);
		// R.bool.inti_checked is the starting state here, in every adapter built below and in each
		// checkedStates entry.
		selectAll.setChecked(getResources().getBoolean(R.bool.inti_checked));
		selectAll.setOnClickListener(this);
		// Select-all, search and invite all start disabled. showFriendsList enables the first two,
		// and a non-empty fetch enables invite.
		selectAll.setEnabled(false);

		txtmsg = (TextView) findViewById(R.id.txtDisplayMsg);

		txt_search = (TextView) findViewById(R.id.txtSearch);
		txt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Non-empty text rebuilds a filtered adapter on each keystroke, and clearing the
				// text restores the full list.
				if (!(txt_search.getText().length() == 0)) {

					tracker.send(MapBuilder.createEvent("Invite Friends", "Search", GameState.userId, null).build());
					
					int length = 0;
					filteredNames = new ArrayList<String>();
					filteredUrls = new ArrayList<String>();

					try {
						length = friendNames.length;
					} catch (NullPointerException e) {
						DebugLog.log("Activity_inviatable_frd_list", "txtSearch ----" + e);
					}

					for (int i = 0; i < length; i++) {

						// Only the first word of the name is matched, as a case-insensitive
						// substring: "Anna Smith" matches "nn" but not "smi".
						if (friendNames[i].split(" ")[0].toLowerCase().contains(txt_search.getText().toString().toLowerCase())) {

							DebugLog.log("Activity_inviatable_frd_list", "txtSearch url  : " + friendPictureUrls[i]);
							String nameStr = "";
							nameStr = friendNames[i];

							filteredNames.add(nameStr);
							filteredUrls.add(friendPictureUrls[i]);

						}
					}
					String[] filteredNamesArray = filteredNames.toArray(new String[filteredNames.size()]);
					String[] filteredUrlsArray = filteredUrls.toArray(new String[filteredUrls.size()]);

					boolean isChecked = getResources().getBoolean(R.bool.inti_checked);
					// A fresh adapter is built for each change and gets the same default check
					// flag and limit as the full list.
					adapter = new InvitableFriendAdapter(getApplicationContext(), filteredNamesArray, filteredUrlsArray, isChecked, inviteLimit);

					setFriendsAdapter(adapter);
					
					adapter.notifyDataSetChanged();
				} else {

					boolean isChecked = getResources().getBoolean(R.bool.inti_checked);
					adapter = new InvitableFriendAdapter(getApplicationContext(), friendNames, friendPictureUrls, isChecked, inviteLimit);

					setFriendsAdapter(adapter);
					
					adapter.notifyDataSetChanged();

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		txt_search.setEnabled(false);

		inviteButton = (LinearLayout) findViewById(R.id.btnAppInvite);
		inviteButton.setEnabled(false);
		inviteButton.setOnClickListener(this);
	}

	private void requestInvitedFriends() {

		DebugLog.log("Activity_inviatable_frd_list", "Receivig invited friends Friends");
		try {
			// Sends event "GIF" with the user id over the socket. Failures are only printed, and
			// no reply then ever triggers the fetch.
			JSONObject data = new JSONObject();
			data.put("userId", GameState.userId);

			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("data", data);
			jsonRequest.put("en", "GIF");

			SocketActivity.emitEvent("req", jsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Friends whose name is in alreadyInvitediFriendNames are dropped; until the CODE_1001 reply
	 * fills that array (the permission check may answer first), none are. The finally block
	 * always runs: if no friend is left, including after a parse error, the screen closes and
	 * NoFriendInvites opens.
	 */
	private void fetchInvitableFriends() {

		GraphRequest request = new GraphRequest(accessToken, invitableFriendsUrl, null, HttpMethod.GET, new GraphRequest.Callback() {
			public void onCompleted(GraphResponse response) {
				friendArraylist = new ArrayList<JSONObject>();
				try {

					JSONObject result = new JSONObject(response.getRawResponse());

					JSONArray data = result.getJSONArray("data");

					for (int friendCounter = 0; friendCounter < data.length(); friendCounter++) {

						JSONObject singleFriend = data.getJSONObject(friendCounter);
						String nameStr = singleFriend.getString("name");

						if (!Arrays.asList(alreadyInvitediFriendNames).contains(nameStr)) {
							friendArraylist.add(singleFriend);
						}

					}

				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (friendArraylist.size() > 0) {
						populateFriends();
						inviteButton.setEnabled(true);
					} else {
						finish();
						startActivity(new Intent(Activity_inviatable_frd_list.this, NoFriendInvites.class));
					}

				}
			}
		});

		request.executeAsync();
	}

	private void sendInvitedFriends() {

		DebugLog.log("Activity_inviatable_frd_list", "sending invited friends");
		try {
			JSONObject data = new JSONObject();
			data.put("userId", GameState.userId);
			// The whole accumulated name array goes out as "ifl" with event "SIF".
			data.put("ifl", sentInvitedFriendJsonArr1);

			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("data", data);
			jsonRequest.put("en", "SIF");

			SocketActivity.emitEvent("req", jsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even if building the request fails. Its CODE_1001 reply refreshes the
			// already-invited names and refetches the list, so friends who were just invited drop
			// out.
			requestInvitedFriends();
		}
	}

	private void sendInvites() {

		String selectedFriendIds = "";

		DebugLog.log("Activity_inviatable_frd_list", "InviteProblem Start  ");
		List<String> array_list = null;
		// friendNames stays empty until populateFriends runs, and that branch shows the no-friends
		// message.
		if (friendNames.length > 0) {
			JSONArray selectedIds = new JSONArray();
            array_list = new ArrayList<String>();
			// Walks only the first inviteLimit slots, using index i in friendNames and in
			// friendArraylist as the same friend.
			for (int index = 0; index < inviteLimit; index++) {

				// A name missing from the map gives null, which counts as unchecked.
				if (Boolean.TRUE.equals(checkedStates.get(friendNames[index]))) {
					try {
						selectedFriendIds += friendArraylist.get(index).getString("id") + ",";

						selectedIds.put(friendArraylist.get(index).getString("id"));
						
						array_list.add(friendArraylist.get(index).getString("id"));

						sentInvitedFriendJsonArr1.put(friendArraylist.get(index).getString("name"));

					} catch (JSONException e) {
						Log.e("cant parse json", e.toString());
					}
				}
			}

			if (selectedFriendIds.length() > 0) {
				// Strips the trailing comma: "a,b," becomes "a,b". The string's only other use is
				// the empty test above.
				selectedFriendIds = selectedFriendIds.substring(0, selectedFriendIds.length() - 1); // to remove the tail from csv (removes the , at the end of the string)

				// A new dialog is made for each send, and its callback is registered on the shared
				// callbackManager.
				gameRequestDialog = new GameRequestDialog(this);

				// callback
				gameRequestDialog.registerCallback(callbackManager, new FacebookCallback() {
					public void onResult(GameRequestDialog.Result e) {

						// A null result re-enables the invite button. Otherwise the SIF report is
						// sent, followed by an IFBF event that lists the recipients Facebook
						// returned.
						if (e != null) {
							Toast.makeText(Activity_inviatable_frd_list.this, "Successfull", Toast.LENGTH_SHORT).show();
							sendInvitedFriends();

							try {
								JSONObject data = new JSONObject();
								data.put("id", GameState.userId);
								data.put("friendsArr",   new JSONArray(e.getRequestRecipients()));
								
								JSONObject jsonRequest = new JSONObject();
								jsonRequest.put("data", data);
								jsonRequest.put("en", "IFBF");

								SocketActivity.emitEvent("req", jsonRequest);
								
								DebugLog.log("Activity_inviatable_frd_list", "INVITEDATA::" + jsonRequest);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						} else {
							inviteButton.setEnabled(true);
							Toast.makeText(getApplicationContext(), "Network error", 0).show();
						}
					}

					@Override
					public void onError(FacebookException arg0) {

						// An error or a cancel of the request dialog closes this screen without
						// reporting anything to the server.
						finish();
						arg0.printStackTrace();
					}

					@Override
					public void onCancel() {
						finish();
					}

					@Override
					public void onSuccess(Object result) {
						onResult((GameRequestDialog.Result) result);
					}

				});

				// Recipients are the ids gathered above, and the request data carries
				// cachedGuestName.
				GameRequestContent gameRequestContent = new GameRequestContent.Builder().setMessage("Come and play free games with me at world's best game!").setData(SPreferenceManager.cachedGuestName).setRecipients(array_list).build();

				// send request
				gameRequestDialog.show(gameRequestContent);

			} else {
				inviteButton.setEnabled(true);
				Toast.makeText(this, "Please select friends to send invite", Toast.LENGTH_SHORT).show();
			}

		} else {
			// Hides the grid and disables search and select-all so that no further selection can
			// be made.
			txtmsg.setVisibility(View.VISIBLE);
			friendsListView.setVisibility(View.GONE);
			txt_search.setEnabled(false);
			selectAll.setEnabled(false);
			txtmsg.setText("You do not have friends to invite.");
			Toast.makeText(this, "No friends to invite", Toast.LENGTH_SHORT).show();
		}
	}

	private void showFriendsList() {

		// From here on the grid holds friends, so search and select-all become usable.
		txt_search.setEnabled(true);
		selectAll.setEnabled(true);

		txtmsg.setVisibility(View.GONE);
		friendsListView.setVisibility(View.VISIBLE);

		boolean isChecked = getResources().getBoolean(R.bool.inti_checked);
		// Uses the activity context, while search-built adapters use the application context.
		adapter = new InvitableFriendAdapter(this, friendNames, friendPictureUrls, isChecked, inviteLimit);

		setFriendsAdapter(adapter);

		friendsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i("clicked ", view.getClass().getName());
				Toast.makeText(getApplicationContext(), ((TextView) view.findViewById(R.id.grid_item_text_onTap)).getText(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void populateFriends() {
		// With fewer than 50 friends the limit becomes the friend count: 30 friends gives arrays
		// of 30. Otherwise the resource value stays, and slots past the list end stay null.
		if (friendArraylist.size() < 50)
			inviteLimit = friendArraylist.size();

		friendNames = new String[inviteLimit];
		friendPictureUrls = new String[inviteLimit];

		int friendArraylistSize = friendArraylist.size();

		// Stops at whichever is smaller, the limit or the list size, so the list is never read
		// past its end.
		for (int index = 0; index < inviteLimit && index < friendArraylistSize; index++) {
			try {
				String nameStr = "";
				String url = "";

				// to get the friend image url at index
				url = friendArraylist.get(index).getJSONObject("picture").getJSONObject("data").getString("url");
				nameStr = friendArraylist.get(index).getString("name");

				// Each listed name is reset to the default check state. An entry without picture
				// data throws before this, so its name is neither marked nor listed.
				checkedStates.put(nameStr, getResources().getBoolean(R.bool.inti_checked));

				friendNames[index] = nameStr;
				friendPictureUrls[index] = url;

			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.log("Activity_inviatable_frd_list", "" + e);
			}
		}
		DebugLog.log("Activity_inviatable_frd_list", "DATA111" + friendArraylist.toString());

		// The arrays are full at this point, so the grid adapter can be built.
		showFriendsList();
	}

	private void loginWithFacebook() {

		loginManager = LoginManager.getInstance();
		// The login is launched before the callback is registered; the result arrives later
		// through onActivityResult, once registration is in place.
		loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
		loginManager.registerCallback(callbackManager, new FacebookCallback() {

			@Override
			public void onSuccess(Object result) {

				onLoginResult((LoginResult) result);

			}

			public void onLoginResult(LoginResult loginResult) {
				// Hides the list while signup is pending; onCancel and onError restore it.
				frmInvitableFriendList.setAlpha(0f);

				final AccessToken accessTokenData = loginResult.getAccessToken();
				accessTokenString = accessTokenData.getToken();
				Gson con = new Gson();

				// The full AccessToken is stored as JSON so that loadInvitableFriends can rebuild
				// it later.
				String sAccessToken = con.toJson(accessTokenData);

				sharedPreferences = getSharedPreferences("myGamePreferences", 0);
				preferencesEditor = sharedPreferences.edit();
				preferencesEditor.putString("tokenPROSKEY", sAccessToken);
				preferencesEditor.commit();

				accessTokenString = loginResult.getAccessToken().getToken();
				Set<String> rdp = loginResult.getRecentlyDeniedPermissions();
				DebugLog.log("Activity_inviatable_frd_list", "Facebook Problem with permission size" + rdp.toString());
				DebugLog.log("Activity_inviatable_frd_list", "Facebook Problem with permission size" + rdp.size());
				DebugLog.log("Activity_inviatable_frd_list", "Facebook Problem with permission type 1");

				GraphRequest graphReq = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {

						// A missing id, name or gender throws JSONException and starts the login
						// again; any other exception does the same.
						try {
							// Disconnecting from Previous user

							try {
								JSONObject jsonData = new JSONObject();
								JSONObject jsonRequest = new JSONObject();
								jsonRequest.put("data", jsonData);
								jsonRequest.put("en", "logout");
								// The logout event goes out at once, and the FBSignup below is
								// sent 2000 ms later.
								SocketActivity.emitEvent("req", jsonRequest);

							} catch (JSONException ex) {
								ex.printStackTrace();
							}

							try {
								SPreferenceManager.setFbUserAccessToken(accessTokenString);

								String userId = object.getString("id");
								SPreferenceManager.setFbid(userId);
								String userGender = object.getString("gender");
								String userEmail = "";
								String userName = object.getString("name");
								// Builds a 90x90 Graph picture URL from the user id.
								String userImage = "https://graph.facebook.com/v2.2/" + userId + "/picture?height=" + 90 + "&width=" + 90;
								SPreferenceManager.setCurrentUserId(SPreferenceManager.getCurrentUserId());
								JSONArray accessTokens = new JSONArray();
								accessTokens.put("public_profile");
								accessTokens.put("user_friends");
								accessTokens.put("email");

								try {
									// Email is optional: if the profile has none, userEmail stays
									// "".
									userEmail = object.getString("email");
								} catch (Exception e) {
									e.printStackTrace();
								}

								final JSONObject userData = new JSONObject();
								userData.put("ult", "FB");
								userData.put("sno", Build.SERIAL);
								userData.put(UserProfileKeys.nameKey, userName);
								userData.put(UserProfileKeys.emailKey, userEmail);
								userData.put(UserProfileKeys.facebookIdKey, userId);
								userData.put(UserProfileKeys.genderKey, userGender);
								userData.put("prms", accessTokens);
								userData.put("at", accessTokenString);
								userData.put("pushid", SPreferenceManager.cachedCsNo);
								userData.put("giftCode", GameState.giftCode);
								userData.put("det", "android");
								userData.put(UserProfileKeys.profilePictureKey, userImage);
								userData.put("dids", SPreferenceManager.getCdId());

								// Sets the login type to "FB", so the next onCreate takes the
								// non-guest branch.
								SPreferenceManager.setLoginType("FB");
								SPreferenceManager.setCsNo(Build.SERIAL);

								SPreferenceManager.setFName(userName);
								SPreferenceManager.setFEmail(userEmail);
								SPreferenceManager.setFid(userId);
								SPreferenceManager.setFGender(userGender);
								SPreferenceManager.setFUrl(userImage);
								SPreferenceManager.setCdId(SPreferenceManager.getCdId());
								final JSONObject jsonRequest = new JSONObject();
								jsonRequest.put("data", userData);
								jsonRequest.put("en", "FBSignup");

								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {

										SocketActivity.emitEvent("req", jsonRequest);
									}
								}, (2000));

								signupAPIcalledFlag = true;

								// CODE_1 or CODE_2 dismisses this dialog when the server replies.
								showProgressDialog("Please wait...");
							} catch (JSONException e) {
								loginWithFacebook();
								e.printStackTrace();
							}
						} catch (Exception ex) {
							loginWithFacebook();
						}

					}
				});

				Bundle grpReqBundle = new Bundle();
				// Sets the fields that the /me callback above reads, plus birthday.
				grpReqBundle.putString("fields", "id,name,email,gender, birthday");
				graphReq.setParameters(grpReqBundle);
				graphReq.executeAsync();

			}

			@Override
			public void onCancel() {
				fbLoginButton.setEnabled(true);
				dismissProgressDialog();
				frmInvitableFriendList.setAlpha(1f);
			}

			@Override
			public void onError(FacebookException e) {
				fbLoginButton.setEnabled(true);
				dismissProgressDialog();
				frmInvitableFriendList.setAlpha(1f);
			}
		});
	}

	private void dismissProgressDialog() {
		CommonHelper.dismissDialog(progressDialog);
	}

	/**
	 * CODE_72 is checked first. After it, whenever MainActivity.animHandler exists, every
	 * other message is forwarded there, so the branches below run only when it is null.
	 */
	public void initHandler() {
		messageHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// CODE_72 closes the screen even when MainActivity.animHandler is set.
				if (msg.what == ResultCodes.CODE_72) {

					messageHandler = null;
					finish();
				} else if (MainActivity.animHandler != null) {
					Message backMsg = new Message();
					backMsg.what = msg.what;
					backMsg.obj = msg.obj;
					MainActivity.animHandler.sendMessage(backMsg);
				} else if (msg.what == ResultCodes.CODE_36) {
					Intent intent = new Intent(Activity_inviatable_frd_list.this, Activity_LoginWithAnotherDevice.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
				} else if (msg.what == ResultCodes.CODE_1001) {
					 // Notifies home.mainHandler with message 10189 before handling the
					 // invited-friends list.
					 if(home.mainHandler !=  null)
		                  home.mainHandler.sendEmptyMessage(10189);
					// Clears all selections; populateFriends refills them for the names it lists.
					checkedStates = new HashMap<String, Boolean>();
					String responseData = msg.obj.toString();
					DebugLog.log("Activity_inviatable_frd_list", "invited friends recieved : " + responseData);
					try {
						JSONArray invitedFriendNames;
						JSONObject jsonData = new JSONObject(responseData).getJSONObject("data");
						invitedFriendNames = jsonData.getJSONArray("ifl");
						alreadyInvitediFriendNames = new String[invitedFriendNames.length()];

						int invitedFriendNamesLength = invitedFriendNames.length();

						for (int counter = 0; counter < invitedFriendNamesLength; counter++) {
							alreadyInvitediFriendNames[counter] = invitedFriendNames.get(counter).toString();
						}

					} catch (JSONException e) {
						// On a parse error alreadyInvitediFriendNames keeps its earlier contents,
						// and the fetch still runs.
						e.printStackTrace();
					} finally {
						DebugLog.log("Activity_inviatable_frd_list", "getting facebook invitable");
						// Select-all is ticked even though each entry's state comes from
						// R.bool.inti_checked.
						selectAll.setChecked(true);
						fetchInvitableFriends(); // to get all the invitable friends
					}

				} else if (msg.what == ResultCodes.CODE_1) {

					dismissProgressDialog();

					// Sends the Registration event only for a reply that follows this screen's
					// FBSignup, then clears the flag.
					if (signupAPIcalledFlag) {
						try {
							String userId = new JSONObject(msg.obj.toString()).getJSONObject("data").getString("_id");
							tracker.send(MapBuilder.createEvent("Registration", "FB", userId, null).build());

							signupAPIcalledFlag = false;
						} catch (Exception e) {
						}
					}

					// Moves to home with TYPE "f", clearing activities above it, and closes this
					// screen.
					Intent intent = new Intent(Activity_inviatable_frd_list.this, home.class);
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("TYPE", "f");
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					Activity_inviatable_frd_list.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();

				}

				else if (msg.what == ResultCodes.CODE_2) {
					dismissProgressDialog();
					tracker.send(MapBuilder.createEvent("User", "Preloader End", GameState.userId, null).build());
					// CODE_2 also moves to home, but with TYPE "g" and a "Preloader End" event.
					Intent intent = new Intent(Activity_inviatable_frd_list.this, home.class);
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("TYPE", "g");
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					Activity_inviatable_frd_list.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				} else {
					// Any other code is copied to home.mainHandler if it exists, and dropped
					// otherwise.
					if (home.mainHandler != null) {
						Message homeMessage = new Message();
						homeMessage.what = msg.what;
						homeMessage.obj = msg.obj;
						home.mainHandler.sendMessage(homeMessage);
					}
				}

				return false;
			}

		});

	}

}
