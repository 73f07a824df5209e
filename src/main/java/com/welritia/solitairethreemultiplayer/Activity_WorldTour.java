/*
 * Runs the world tour screen: a horizontal strip of countries above a map of one country, with a
 * marker, star count and lock state for each city, and a progress bar toward unlocking the next
 * country. onCreate lays out views scaled from a 720 by 1280 design, registers with SocketActivity
 * and emits a W_T request. The handler's 211 branch fills the country list and asks for one map
 * with Get_map, and its 212 branch rebuilds that map through drawCities. Tapping a city emits
 * TPR_world, while other socket messages open the match, cooldown, friend request or
 * login-elsewhere screens. State is shared through static fields here and in GameState and
 * SPreferenceManager, and a guest login chains a win animation, a slide-out, a new Get_map and a
 * slide-in.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import adapters.WorldTourAdapter;
import models.City;
import models.Country;
import utils.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most view fields are looked up once in initViews and layoutViews. The countries and cities lists
 * are refilled only from socket replies handled in initSocketHandler, and the marker arrays are
 * rebuilt by each drawCities call.
 */
public class Activity_WorldTour extends Activity implements View.OnClickListener {

	TextView titleText;
	/**
	 * Written by sendTournamentResult just before it emits TPR_world. They are public and static,
	 * so they outlive this instance and can be read after the screen is gone.
	 */
	public static int selectedCountry, selectedCity;
	/**
	 * Set in the 211 branch from the country whose active flag is 1; if several match, the last
	 * one in the array wins. It drives the Get_map request, the initial scroll of the country
	 * strip and the country number sent when a city is tapped. Being static, it keeps its value
	 * from an earlier visit until a new 211 reply arrives.
	 */
	public static int currentCountryNo = 0;
	/**
	 * Scratch layout params: first used for the map container in initViews, then replaced with a
	 * fresh object for every marker, star and hand view in drawCities.
	 */
	FrameLayout.LayoutParams cityLayoutParams;
	FrameLayout mapContainer;
	/**
	 * Side length in pixels of the square map. Every city coordinate is stored in a 700-unit space
	 * and multiplied by mapSize/700 before use.
	 */
	int mapSize;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions1;
	ArrayList<Country> countries;
	ArrayList<City> cities;
	Country selectedCountryItem;
	/**
	 * Holds the most recently parsed country entry from the 211 reply; it is overwritten on each
	 * loop pass.
	 */
	JSONObject cityJson;
	City currentCity;
	WorldTourAdapter countryAdapter;
	RecyclerView countryList;
	/**
	 * Loaded once in onCreate. The same drawable instance is put behind the active city marker in
	 * drawCities and in playStars, and is started from delayed runnables.
	 */
	AnimationDrawable countryAnimation;
	ImageView closeButton;
	TextView countryNameText, allCityWinText, starInfoText, starInfo, unlockText;
	ImageView allCityWinIcon, countryIcon, starProgressBackground,
			cityStarStatus, handImage;
	SeekBar cityProgressBar;
	FrameLayout backgroundImageHolder;
	/**
	 * Parallel to cityStars and to the cities list: index i is the marker of cities.get(i). Both
	 * arrays are replaced on each drawCities call.
	 */
	ImageView[] cityButtons;
	ImageView[] cityStars;
	AnimationDrawable cityStarAnim;
	RelativeLayout secondContainer;
	LinearLayoutManager countryLayoutManager;
	SocketActivity socket;
	/**
	 * Static and shared by showProgress, showReconnecting and hideProgress. onCreate assigns a new
	 * dialog, and the show methods create one lazily if it is still null.
	 */
	public static ProgressDialog progressDialog;
	/**
	 * True while a map transition is pending: set just before playCityWin in the guest path, and
	 * read and cleared by the next drawCities call, which then slides the new map in.
	 */
	boolean isAnimating = false;
	Animation centerToLeftAnim, rightToCenterAnim;

	/**
	 * cityIconSize starts at 50 but is recomputed in layoutViews from mapSize, and cityHalfSize is
	 * half of it, used to centre each marker on its coordinate.
	 */
	int screenWidth, screenHeight, cityIconSize = 50, cityHalfSize;

	/**
	 * Static handlers. SocketActivity gets messageHandler through setHandler in onResume. Any
	 * message posted to finishHandler closes this screen.
	 */
	public static Handler messageHandler, finishHandler;

	/**
	 * Sum of the star counts of every city in the latest 212 reply, compared against max_star in
	 * updateCityProgress.
	 */
	int starTotal = 0;
	/**
	 * The done value of the latest 212 reply. A value of 1 shows the all-cities-won icon, colours
	 * the active marker blue instead of green and stops the pointing hand.
	 */
	int doneCount = 0;
	/**
	 * Time of the last accepted city tap in elapsedRealtime milliseconds, used by
	 * cityClickListener to drop taps that come within two seconds of it.
	 */
	Long lastClickTime = 0L;

	/**
	 * Slides handImage horizontally between startPos and endPos with no vertical move, so the hand
	 * appears to tap toward the active city.
	 */
	private void animateHand(int startPos, int endPos, int duration) {
		TranslateAnimation anim = new TranslateAnimation(startPos, endPos,
				0.0f, 0.0f);

		// Each pass takes 500 ms. REVERSE with INFINITE repeat swings the hand back and forth
		// until clearAnimation is called in drawCities, in the 1515 branch or when doneCount is 1.
		anim.setDuration(500);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setFillAfter(false);

		handImage.startAnimation(anim);
	}

	/**
	 * Finds the static views, sizes the map container and adds it to backgroundImageHolder, then
	 * hands off to layoutViews. It must run after setContentView and before anything touches
	 * mapContainer or the progress views.
	 */
	private void initViews() {
		// Real screen height in pixels. Sizes below are scaled from a 1280-pixel-tall design.
		final int height = getResources().getDisplayMetrics().heightPixels;

		secondContainer = (RelativeLayout) findViewById(R.id.secondContainer);
		cityStarStatus = (ImageView) findViewById(R.id.cityStarProgressStatus);
		allCityWinIcon = (ImageView) findViewById(R.id.allcitywinicon);
		countryIcon = (ImageView) findViewById(R.id.countryicon);
		starProgressBackground = (ImageView) findViewById(R.id.imgStarProgressBKG);
		allCityWinText = (TextView) findViewById(R.id.allcitywintext);
		starInfoText = (TextView) findViewById(R.id.starInfotext);
		unlockText = (TextView) findViewById(R.id.unlocktext);
		starInfo = (TextView) findViewById(R.id.starInfo);
		cityProgressBar = (SeekBar) findViewById(R.id.SKCityProgressCount);
		// Returning true consumes every touch, so the player cannot drag the seek bar. It only
		// displays progress set by updateCityProgress.
		cityProgressBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				return true;
			}
		});

		// Dynamic Seekbar Thumb
		cityProgressBar.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Runs on the first pre-draw pass, when the seek bar is about to be drawn,
						// to swap in a thumb scaled to the screen.
						Resources res = getResources();
						Drawable thumb = res
								.getDrawable(R.drawable.icnprogressstar);

						// Thumb side scaled from 35 pixels on a 1280 design, for example 35 * 1920
						// / 1280 = 52 with integer division on a 1920-pixel-tall screen.
						int h = 35 * height / 1280;

						// The cast needs icnprogressstar to resolve to a bitmap drawable. A vector
						// or shape resource would throw here.
						Bitmap bitmap = ((BitmapDrawable) thumb).getBitmap();
						Bitmap scaleThumb = Bitmap.createScaledBitmap(bitmap,
								h, h, true);

						Drawable d = new BitmapDrawable(res, scaleThumb);

						d.setBounds(0, 0, d.getIntrinsicWidth(),
								d.getIntrinsicHeight());
						cityProgressBar.setThumb(d);
						// Removing the listener makes the scaling run once. Without it, a new
						// bitmap would be built on every frame.
						cityProgressBar.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return true;
					}
				});
		closeButton = (ImageView) findViewById(R.id.btn_close);
		countryNameText = (TextView) findViewById(R.id.currentCounteryName);
		backgroundImageHolder = (FrameLayout) findViewById(R.id.backgroundImageHolder);
		countryList = (RecyclerView) findViewById(R.id.flagcontainer);
		closeButton.setOnClickListener(this);

		int topMar;
		// Screens of exactly 1536 by 2048 get a smaller map and a smaller top margin. drawCities
		// checks the same size again to place stars and the hand differently.
		if (getResources().getDisplayMetrics().widthPixels == 1536
				&& getResources().getDisplayMetrics().heightPixels == 2048) {
			// Example: 600 * 1536 / 720 = 1280 pixels, with top margin 40 * 2048 / 1280 = 64. On a
			// 1080 by 1920 screen the else branch gives 700 * 1080 / 720 = 1050 and 50 * 1920 /
			// 1280 = 75.
			mapSize = 600 * getResources().getDisplayMetrics().widthPixels / 720;
			topMar = 40 * height / 1280;
		} else {
			mapSize = 700 * getResources().getDisplayMetrics().widthPixels / 720;
			topMar = 50 * height / 1280;
		}
		// The square map is centred in its holder and pushed down by topMar. mapContainer is the
		// parent of every city marker, star and hand view, and its background is the country
		// image.
		cityLayoutParams = new FrameLayout.LayoutParams(mapSize, mapSize, Gravity.CENTER);
		cityLayoutParams.topMargin = topMar;
		mapContainer = new FrameLayout(this);
		mapContainer.setLayoutParams(cityLayoutParams);
		backgroundImageHolder.addView(mapContainer);

		// layoutViews reads mapSize and closeButton, so it has to come after both are set above.
		layoutViews();
	}

	/**
	 * Static so it can be called from the handler and from the delayed runnable in playCityWin. It
	 * asks the server for one country's map, keyed by the user id and sr_no; the reply comes back
	 * as message 212.
	 */
	public static void requestCountryMap(int country) {
		try {
			JSONObject data = new JSONObject();
			data.put(UserProfileKeys.userIdKey, GameState.userId);
			data.put("sr_no", country);
			JSONObject json = new JSONObject();
			json.put("data", data);
			json.put("en", "Get_map");
			// Any exception while building the JSON is only printed, so a failed request leaves
			// the screen waiting with no retry.
			SocketActivity.emitEvent("req", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets fixed labels, the shared app typeface and pixel font sizes. It is called from the end
	 * of layoutViews because titleText is only looked up there.
	 */
	private void setupTexts() {
		starInfoText.setText("Star Required");
		allCityWinText.setText("All cities win");
		titleText.setText("World Tour");

		titleText.setTypeface(Login.appTypeface);
		starInfoText.setTypeface(Login.appTypeface);
		allCityWinText.setTypeface(Login.appTypeface);
		unlockText.setTypeface(Login.appTypeface);

		// Example: on a 1920-pixel-tall screen, scaleByScreenHeight(22) gives 33 pixels, and the
		// title's 25 gives 37.
		allCityWinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByScreenHeight(22));
		starInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByScreenHeight(22));
		unlockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByScreenHeight(22));
		starInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByScreenHeight(22));

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByScreenHeight(25));
	}

	/**
	 * Builds the static handler that SocketActivity feeds with server events. Each branch picks on
	 * msg.what, and msg.obj is read through toString() as a JSON string. The Handler binds to the
	 * looper of the calling thread, which is the main thread when called from onCreate or
	 * onResume, so the branches can touch views.
	 */
	private void initSocketHandler() {
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// These four event codes are passed on as copies to MainActivity.animHandler when
				// it exists. Otherwise they fall through to the later branches that test them.
				if ((msg.what == ResultCodes.gameStart || msg.what == ResultCodes.mainScreenEvent
						|| msg.what == ResultCodes.mainScreenNotice || msg.what == ResultCodes.usersInfo)
						&& MainActivity.animHandler != null) {
					// A fresh Message is built because the one being handled still belongs to its
					// queue and cannot be sent again. Only what and obj are carried over.
					Message m = new Message();

					m.what = msg.what;
					m.obj = msg.obj;

					MainActivity.animHandler.sendMessage(m);
				} else if (msg.what == ResultCodes.tournamentCooldown) {
					DebugLog.log("Activity_WorldTour", "_eve getts in cooldown tournament");
					// The tournament opens in the match screen's tournament mode.
					GameState.isTournament = true;
					// Opens the match screen and closes this one, so back navigation will not
					// return here.
					Intent mainMenu = new Intent(Activity_WorldTour.this,
							MainActivity.class);
					startActivity(mainMenu);
					finish();
				} else if (msg.what == ResultCodes.cooldownActive) {
					hideProgress();
					Intent cooldown = new Intent(Activity_WorldTour.this,
							Activity_cooldown_active.class);
					// The raw event text is passed through unparsed, and the cooldown screen
					// decides what to show from it.
					cooldown.putExtra("DATA", msg.obj.toString());
					startActivity(cooldown);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} else if (msg.what == 1515) {
					secondContainer.setVisibility(View.INVISIBLE);
					if (handImage != null) {
						if (handImage.getAnimation() != null) {
							DebugLog.log("Activity_WorldTour", "AnimationProblem clear Animation");
							handImage.clearAnimation();
						}
					}

					mapContainer.setBackgroundResource(countryDrawables[100]);

					// Markers are removed only when a previous drawCities call created some. The
					// arrays themselves are left in place.
					if (cityButtons != null && cityButtons.length > 0) {
						mapContainer.removeAllViews();
					}
					countryAdapter.notifyDataSetChanged();
				} else if (msg.what == ResultCodes.usersInfo) {
					// This branch is reached only when MainActivity.animHandler is null, because
					// the first branch catches usersInfo otherwise. It acts only if
					// GameState.awaitingUserData was set elsewhere; onCreate clears it.
					if (GameState.awaitingUserData) {
						// The raw reply is kept in StorageKeys.pendingValue before parsing, so it
						// stays available even if parsing below fails.
						StorageKeys.pendingValue = msg.obj.toString();
						hideProgress();
						try {

							JSONObject jObj = new JSONObject(
									StorageKeys.pendingValue);
							JSONArray jArray = jObj.getJSONObject("data")
									.getJSONArray("user");

							// The reply lists two users under data.user. Whichever entry has the
							// current user id becomes the player and the other the opponent; this
							// branch covers the player being at index 0.
							if (GameState.userId.equals(jArray
									.getJSONObject(0).getString("_id"))) {
								GameState.userId = jArray.getJSONObject(0)
										.getString("_id");
								GameState.userPicUrl = jArray
										.getJSONObject(0).getString("pp");
								// Flag and level are stored as full URLs by prefixing baseUrlKey
								// to the values from the reply.
								GameState.userFlagUrl = UserProfileKeys.baseUrlKey
										+ jArray.getJSONObject(0).getString(
												"countryFlag");
								GameState.userLevel = UserProfileKeys.baseUrlKey
										+ jArray.getJSONObject(0).getString(
												"level");
								GameState.userName = jArray.getJSONObject(0)
										.getString("un");
								GameState.userDetail = jArray
										.getJSONObject(0).getString("det");

								GameState.opponentPicUrl = jArray
										.getJSONObject(1).getString("pp");
								GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey
										+ jArray.getJSONObject(1).getString(
												"countryFlag");
								GameState.opponentLevel = UserProfileKeys.baseUrlKey
										+ jArray.getJSONObject(1).getString(
												"level");
								GameState.opponentName = jArray
										.getJSONObject(1).getString("un");
								GameState.opponentDetail = jArray
										.getJSONObject(1).getString("det");

								String pp = jArray.getJSONObject(0).getString(
										"pp");
								// A picture value without https in it is treated as a relative
								// path and prefixed with CommonHelper.imagesUrl. Values containing
								// https are kept as given.
								if (!pp.contains("https")) {
									GameState.userPicUrl = CommonHelper.imagesUrl
											+ pp;
								}

								pp = jArray.getJSONObject(1).getString("pp");
								if (!pp.contains("https")) {
									GameState.opponentPicUrl = CommonHelper.imagesUrl
											+ pp;
								}
							} else {
								// Mirror of the branch above with indexes 1 and 0 swapped, for
								// when the player is the second entry. userId is rewritten with
								// entry 1's id.
								GameState.userId = jArray.getJSONObject(1)
										.getString("_id");
								GameState.userPicUrl = jArray
										.getJSONObject(1).getString("pp");
								GameState.userFlagUrl = UserProfileKeys.baseUrlKey
										+ jArray.getJSONObject(1).getString(
												"countryFlag");
								GameState.userLevel = UserProfileKeys.baseUrlKey
										+ jArray.getJSONObject(1).getString(
												"level");
								GameState.userName = jArray.getJSONObject(1)
										.getString("un");
								GameState.userDetail = jArray
										.getJSONObject(1).getString("det");

								GameState.opponentPicUrl = jArray
										.getJSONObject(0).getString("pp");
								GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey
										+ jArray.getJSONObject(0).getString(
												"countryFlag");
								GameState.opponentLevel = UserProfileKeys.baseUrlKey
										+ jArray.getJSONObject(0).getString(
												"level");
								GameState.opponentName = jArray
										.getJSONObject(0).getString("un");
								GameState.opponentDetail = jArray
										.getJSONObject(0).getString("det");

								String pp = jArray.getJSONObject(1).getString(
										"pp");
								if (!pp.contains("https")) {
									GameState.userPicUrl = CommonHelper.imagesUrl
											+ pp;
								}

								pp = jArray.getJSONObject(0).getString("pp");
								if (!pp.contains("https")) {
									GameState.opponentPicUrl = CommonHelper.imagesUrl
											+ pp;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The match screen opens even when parsing threw, because startActivity
						// comes after the catch. In that case GameState keeps whatever values were
						// set before the exception.
						Intent mainMenu = new Intent(Activity_WorldTour.this,
								MainActivity.class);
						startActivity(mainMenu);

						// Clearing awaitingUserData makes any later usersInfo message fall through
						// without opening another screen.
						GameState.awaitingUserData = false;
						GameState.isLoading = false;
						hideProgress();
					}
				} else if (msg.what == ResultCodes.friendRequest) {
					// Reads the sender (data.comp) and the receiver (data.you) of a friend
					// request. Only the receiver side acts, and a missing key throws
					// JSONException, which is printed and ignored.
					DebugLog.log("Activity_WorldTour", "GET FPRR EVENT COME");

					try {

						JSONObject jObj = new JSONObject(msg.obj.toString());

						String status = jObj.getJSONObject("data").getString(
								"status");
						String name = jObj.getJSONObject("data")
								.getJSONObject("comp").getString("un");
						String pic = jObj.getJSONObject("data")
								.getJSONObject("comp").getString("pp");
						String userId = jObj.getJSONObject("data")
								.getJSONObject("you").getString("_id");
						String oId = jObj.getJSONObject("data")
								.getJSONObject("comp").getString("_id");

						if (status.equals("receiver")) {

							if (!GameState.inGame) {
								// Outside a match, the request screen opens with the sender's
								// name, picture, the current user id as id and the sender's id as
								// oid.
								Intent intent = new Intent(
										Activity_WorldTour.this,
										Activity_Frd_Requests.class);
								intent.putExtra("name", name);
								intent.putExtra("url", pic);
								intent.putExtra("id", userId);
								intent.putExtra("oid", oId);
								startActivity(intent);
							} else { // JO YE REQEST AAYE AUR AP PLAY GAME HO
										// RAHI HO
								try {
									// During a match no screen opens. A BFR event goes back to the
									// server with both user ids instead.
									JSONObject custom_request = new JSONObject();
									custom_request.put("userId", userId);
									custom_request.put("rUserId", oId);
									JSONObject json = new JSONObject();
									json.put("data", custom_request);
									json.put("en", "BFR");
									SocketActivity.emitEvent("req", json);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (msg.what == ResultCodes.gameStart) {
					// Reached only when MainActivity.animHandler is null, since the first branch
					// forwards gameStart otherwise. The raw event is stored in
					// GameState.lastMessage and returnFromWorldTour is set before opening the
					// match screen, and this screen stays on the back stack.
					hideProgress();
					GameState.returnFromWorldTour = true;
					GameState.lastMessage = msg.obj.toString();
					Intent mainMenu = new Intent(Activity_WorldTour.this,
							MainActivity.class);
					startActivity(mainMenu);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);

				} else if (msg.what == ResultCodes.cooldownActive) {
					hideProgress();
					Intent cooldown = new Intent(Activity_WorldTour.this,
							Activity_cooldown_active.class);
					cooldown.putExtra("DATA", msg.obj.toString());
					startActivity(cooldown);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);

				} else if (msg.what == ResultCodes.loginOnAnotherDevice) {
					// Opens the login-elsewhere popup with the raw event text.
					if (msg.obj.toString() != null) {
						Intent guestPopup = new Intent(Activity_WorldTour.this,
								Activity_LoginWithAnotherDevice.class);
						guestPopup.putExtra("DATA", msg.obj.toString());
						startActivity(guestPopup);
					}
				} else if (msg.what == 211) {

					// Message 211 carries the country list as a data array. Each entry needs
					// active, country, c_image and sr_no, or the whole loop stops at the first bad
					// entry and the exception is printed.
					try {
						JSONObject j = new JSONObject(msg.obj.toString());
						JSONArray ary = j.getJSONArray("data");

						for (int i = 0; i < ary.length(); i++) {
							cityJson = ary.getJSONObject(i);
							// The entry flagged active 1 sets currentCountryNo. With no such entry
							// it keeps its previous value, 0 on first launch.
							if (cityJson.getInt("active") == 1) {
								currentCountryNo = cityJson.getInt("sr_no");
							}

							selectedCountryItem = new Country(
									cityJson.getInt("active"),
									cityJson.getString("country"),
									cityJson.getString("c_image"),
									cityJson.getInt("sr_no"));

							// The list is appended to, not cleared, so each 211 message adds its
							// entries after any already present.
							countries.add(selectedCountryItem);
						}

						DebugLog.log("Activity_WorldTour", "SRNO:::: Lenth"
								+ ary.length());

						// A closing Coming Soon item with sr_no 500 and the cached image id is
						// added after the real countries. drawCities relies on it being last when
						// it compares against countries.size() - 2.
						selectedCountryItem = new Country(0, "Coming Soon",
								SPreferenceManager.cachedCdId, 500);
						countries.add(selectedCountryItem);

						countryAdapter.notifyDataSetChanged();

						DebugLog.log("Activity_WorldTour", "SRNO::::"
								+ currentCountryNo);
						// Keeps the current country near the start of the strip. For example,
						// currentCountryNo 5 scrolls to position 3, while values up to 2 leave the
						// strip at the start.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (currentCountryNo > 2) {
									countryLayoutManager
											.scrollToPosition(currentCountryNo - 2);
								}
							}
						});
						DebugLog.log("Activity_WorldTour", "AnimationProblem ANICOUNTRYWIN"
								+ SPreferenceManager.isGuestLogin);

						// A guest login asks for the previous country's map first. drawCities then
						// plays the win animation on that map's last city and requests
						// currentCountryNo afterwards.
						if (SPreferenceManager.isGuestLogin) {
							requestCountryMap(currentCountryNo - 1);
						} else {
							requestCountryMap(currentCountryNo);
						}

						hideProgress();
						DebugLog.log("Activity_WorldTour", "TOTAL DATA:::---->"
								+ countries.size());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 212) {
					// Message 212 carries one country's map: done, the city array, the display
					// name, msg, optional max_star, cnt_name and sr. The info panel is shown again
					// in case the 1515 branch hid it.
					try {
						secondContainer.setVisibility(View.VISIBLE);
						hideProgress();
						JSONObject j = new JSONObject(msg.obj.toString());
						doneCount = j.getJSONObject("data").getInt("done");

						JSONArray ary = j.getJSONObject("data").getJSONArray(
								"city");
						// Cities and the star total restart from empty, so markers always match
						// the latest map only.
						cities.clear();
						starTotal = 0;
						for (int i = 0; i < ary.length(); i++) {

							JSONObject city = ary.getJSONObject(i);
							// Example: cities with 3, 2 and 0 stars give starTotal 5.
							starTotal += city.getInt("star");
							currentCity = new City(city.getInt("star"),
									city.getInt("no"), city.getString("c_name"),
									city.getInt("active"));
							cities.add(currentCity);

							// This runs for every city and overwrites the icon each time, so the
							// icon left showing is decided by the last city's active value, unless
							// done is 1, which forces the win icon.
							if (city.getInt("active") == 2 || doneCount == 1) {
								allCityWinIcon
										.setBackgroundResource(R.drawable.worldtourwinstatus1);
							} else {
								allCityWinIcon
										.setBackgroundResource(R.drawable.worldtourallcityicon);
							}
						}

						countryNameText.setText(j.getJSONObject("data")
								.getString("country"));

						// Without max_star the maximum is 0, which makes updateCityProgress show a
						// full bar and the win status.
						if (j.getJSONObject("data").has("max_star")) {
							updateCityProgress(
									j.getJSONObject("data").getInt("msg"),
									j.getJSONObject("data").getInt("max_star"),
									j.getJSONObject("data")
											.getString("cnt_name"));
						} else {
							updateCityProgress(
									j.getJSONObject("data").getInt("msg"), 0, j
											.getJSONObject("data").getString(
													"cnt_name"));
						}

						// The server's sr is 1-based and drawCities takes a 0-based index. The
						// city count comes from the same array that filled the cities list, so the
						// two stay in step.
						drawCities(
								j.getJSONObject("data").getInt("sr") - 1,
								j.getJSONObject("data").getJSONArray("city")
										.length());
						countryAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1311) {
					// The remaining codes only show or hide the shared progress dialog, show the
					// reconnecting text or close the screen.
					hideProgress();
				} else if (msg.what == 1312) {
					showProgress();
				} else if (msg.what == 1888) {
					showReconnecting();
				} else if (msg.what == 1889) {
					hideProgress();
				} else if (msg.what == ResultCodes.closeWorldTour) {
					finish();
				} else if (msg.what == 10184) {
					showProgress();
				}
				// Returning false from every branch tells the Handler the callback did not fully
				// handle the message. With a plain Handler, the default handleMessage does nothing
				// further.
				return false;
			}
		});
	}

	/**
	 * Celebrates the city just before cityIndex: its star view runs a star1 to star3 sequence up
	 * to the given count, then the active marker at cityIndex gets the pulsing country animation
	 * and the hand appears. It is called from drawCities with activeIndex and the previous city's
	 * stars.
	 */
	private void playStars(final int cityIndex, int star) {

		cityStarAnim = new AnimationDrawable();

		// One frame per star, each held 1000 ms. A count outside 1 to 3 leaves the drawable with
		// no frames.
		if (star == 1) {
			cityStarAnim.addFrame(getResources().getDrawable(R.drawable.star1),
					1000);
		} else if (star == 2) {
			cityStarAnim.addFrame(getResources().getDrawable(R.drawable.star1),
					1000);
			cityStarAnim.addFrame(getResources().getDrawable(R.drawable.star2),
					1000);
		} else if (star == 3) {
			cityStarAnim.addFrame(getResources().getDrawable(R.drawable.star1),
					1000);
			cityStarAnim.addFrame(getResources().getDrawable(R.drawable.star2),
					1000);
			cityStarAnim.addFrame(getResources().getDrawable(R.drawable.star3),
					1000);
		}

		// One-shot means the drawable stops on the last frame, leaving the earned star count
		// showing.
		cityStarAnim.setOneShot(true);
		cityStars[cityIndex - 1].setBackgroundDrawable(cityStarAnim);
		// Waits one second so the new map has drawn before the stars start.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				cityStarAnim.start();
			}
		}, 1000);

		cityButtons[cityIndex].setBackgroundDrawable(countryAnimation);
		// After four seconds, once the star sequence of up to three seconds has run, the active
		// marker starts pulsing and the hand is shown.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				countryAnimation.start();
				handImage.setVisibility(View.VISIBLE);
			}
		}, 4000);

		// Clearing this flag makes later drawCities calls skip playStars until the flag is set
		// again elsewhere.
		SPreferenceManager.isFbConnected = false;
	}

	/**
	 * Asks the server for the whole country list with the user id. The reply arrives as message
	 * 211.
	 */
	private void requestWorldTour() {
		try {
			JSONObject data = new JSONObject();
			data.put(UserProfileKeys.userIdKey, GameState.userId);

			JSONObject json = new JSONObject();
			json.put("data", data);
			json.put("en", "W_T");
			SocketActivity.emitEvent("req", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses the shared dialog and only creates one if it is null, so repeated calls show the same
	 * dialog with the new text.
	 */
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = CommonHelper.createLoadingDialog(Activity_WorldTour.this);
		}

		CommonHelper.showDialog(Activity_WorldTour.this, progressDialog, "Please wait...");
	}

	private void showReconnecting() {
		if (progressDialog == null) {
			progressDialog = CommonHelper.createLoadingDialog(Activity_WorldTour.this);
		}

		CommonHelper.showDialog(Activity_WorldTour.this, progressDialog, "Reconnecting...");
	}

	/**
	 * Dismisses through CommonHelper. The dialog object is kept for reuse by later show calls.
	 */
	private void hideProgress() {
		CommonHelper.dismissDialog(progressDialog);
	}

	/**
	 * The product is computed in int before the float conversion, so the result is truncated. For
	 * example, 800 * 22 / 1280 gives 13, not 13.75.
	 */
	public float scaleByScreenHeight(int fs) {
		float finalFontSize = getResources().getDisplayMetrics().heightPixels
				* fs / 1280;

		return finalFontSize;
	}

	/**
	 * Sizes and spaces every panel, icon and label from the screen size, using 720 as the
	 * reference width and 1280 as the reference height, then applies texts through setupTexts.
	 */
	public void layoutViews() {
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		// Marker side scales with the map. With mapSize 1050, 52 * 1050 / 700 = 78 pixels, so
		// cityHalfSize is 39.
		cityIconSize = 52 * mapSize / 700;
		cityHalfSize = cityIconSize / 2;

		// Looks up the same view that the field of the same name holds; this local shadows the
		// field inside this method.
		RelativeLayout secondContainer = (RelativeLayout) findViewById(R.id.secondContainer);
		FrameLayout.LayoutParams lyPa = (FrameLayout.LayoutParams) secondContainer
				.getLayoutParams();
		// Example: 110 * 1920 / 1280 = 165 pixels on a 1920-pixel-tall screen.
		lyPa.topMargin = 110 * screenHeight / 1280;

		RelativeLayout worldTourInfo = (RelativeLayout) findViewById(R.id.worldtourbasicinfo);
		worldTourInfo.setPadding(10 * screenWidth / 720, 0, 0, 0);
		RelativeLayout.LayoutParams worldTourInfoPara = (RelativeLayout.LayoutParams) worldTourInfo
				.getLayoutParams();
		worldTourInfoPara.topMargin = 80 * screenHeight / 1280;

		// CITY STAR STATUS
		LinearLayout.LayoutParams cityStarStatusParam = (LinearLayout.LayoutParams) cityStarStatus
				.getLayoutParams();
		// Keeps the 38:34 aspect of the icon. At 1920 pixels tall the height is 51 and the width
		// 51 * 38 / 34 = 57.
		int scaledStarStatus = 34 * screenHeight / 1280;
		cityStarStatusParam.width = scaledStarStatus * 38 / 34;
		cityStarStatusParam.height = scaledStarStatus;

		RelativeLayout cityProgressContainer = (RelativeLayout) findViewById(R.id.cityProgressContainer);
		LinearLayout.LayoutParams cityProgressContainerPara = (LinearLayout.LayoutParams) cityProgressContainer
				.getLayoutParams();
		cityProgressContainerPara.leftMargin = 10 * screenWidth / 720;

		// The star background and the seek bar share this box, 40 by 150 on the design, so the bar
		// sits on the image. At 1920 pixels tall that is 60 by 225.
		int starProHeight = 40 * screenHeight / 1280;
		int starProWidth = starProHeight * 150 / 40;
		RelativeLayout.LayoutParams starProPara = (RelativeLayout.LayoutParams) starProgressBackground
				.getLayoutParams();
		starProPara.width = starProWidth;
		starProPara.height = starProHeight;

		SeekBar cp = (SeekBar) findViewById(R.id.SKCityProgressCount);
		int starPadding = 5 * screenHeight / 1280;
		RelativeLayout.LayoutParams cityProgressCountPara = (RelativeLayout.LayoutParams) cp
				.getLayoutParams();
		cityProgressCountPara.width = starProWidth;
		cityProgressCountPara.height = starProHeight;
		// Vertical padding keeps the bar track inside the background image.
		cp.setPadding(0, starPadding, 0, starPadding);

		LinearLayout allCityWinContinerLayout = (LinearLayout) findViewById(R.id.allcitywincontainer);
		RelativeLayout.LayoutParams allCityWinContinerPara = (RelativeLayout.LayoutParams) allCityWinContinerLayout
				.getLayoutParams();
		allCityWinContinerPara.topMargin = 40 * screenHeight / 1280;

		LinearLayout.LayoutParams allCityWinPara = (LinearLayout.LayoutParams) allCityWinIcon
				.getLayoutParams();
		int allWinIconHeight = 34 * screenHeight / 1280;
		allCityWinPara.width = allWinIconHeight * 38 / 34;
		allCityWinPara.height = allWinIconHeight;

		LinearLayout.LayoutParams allCityWinTextPara = (LinearLayout.LayoutParams) allCityWinText
				.getLayoutParams();
		allCityWinTextPara.leftMargin = 10 * screenWidth / 720;

		FrameLayout secondContainerInfo = (FrameLayout) findViewById(R.id.secondcontainerinfo);
		RelativeLayout.LayoutParams secondContainerInfoPara = (RelativeLayout.LayoutParams) secondContainerInfo
				.getLayoutParams();
		int secondContainerInfoHeight = 74 * screenHeight / 1280;
		int secondContainerInfoWidth = secondContainerInfoHeight * 258 / 74;

		FrameLayout.LayoutParams starInfoTextPara = (FrameLayout.LayoutParams) starInfoText
				.getLayoutParams();
		// Text width follows the panel height at a 180:74 ratio, so it scales with screen height
		// rather than width.
		int starInfoTextWidth = 180 * secondContainerInfoHeight / 74;
		starInfoTextPara.width = starInfoTextWidth;
		starInfoTextPara.height = secondContainerInfoHeight;
		starInfoTextPara.leftMargin = 60 * screenWidth / 720;

		FrameLayout.LayoutParams starInfoPara = (FrameLayout.LayoutParams) starInfo
				.getLayoutParams();
		int starInfoHeight = 50 * screenHeight / 1280;
		starInfoPara.width = 80 * starInfoHeight / 50;
		starInfoPara.height = starInfoHeight;

		LinearLayout.LayoutParams unlockTextPara = (LinearLayout.LayoutParams) unlockText
				.getLayoutParams();
		unlockTextPara.width = 160 * screenWidth / 720;

		LinearLayout.LayoutParams countryIconPara = (LinearLayout.LayoutParams) countryIcon
				.getLayoutParams();
		countryIconPara.width = 65 * screenWidth / 720;
		countryIconPara.height = 65 * screenWidth / 720;

		FrameLayout.LayoutParams flagContainerPara = (FrameLayout.LayoutParams) countryList
				.getLayoutParams();
		flagContainerPara.height = 190 * screenHeight / 1280;

		// titleText is first assigned here, so setupTexts, which sets its text and font, has to
		// run after this line.
		titleText = (TextView) findViewById(R.id.txtTitleWorldTour);

		titleText.setPadding(0, 5 * screenHeight / 1280, 0, 0);
		FrameLayout.LayoutParams titlePara = (FrameLayout.LayoutParams) titleText
				.getLayoutParams();

		int titleHeight = 81 * screenHeight / 1280;
		int titleWidth = 479 * titleHeight / 81;
		titlePara.width = titleWidth;
		titlePara.height = titleHeight;
		titlePara.topMargin = 20 * screenHeight / 1280;

		// The close button is square, 80 design pixels scaled by screen height.
		final int cpBtnSize = 80 * screenHeight / 1280;
		FrameLayout.LayoutParams lyParam = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		lyParam.width = cpBtnSize;
		lyParam.height = cpBtnSize;
		lyParam.topMargin = 10 * screenHeight / 1280;

		setupTexts();
	}

	/**
	 * Records the chosen country and 1-based city in the statics, shows the progress dialog and
	 * emits TPR_world with the user id. The dialog stays up until a later message hides it.
	 */
	public void sendTournamentResult(int country, int city) {
		selectedCountry = country;
		selectedCity = city;
		try {
			showProgress();
			JSONObject data = new JSONObject();
			data.put("id", GameState.userId);
			data.put("wt_c", country);
			data.put("wt_s", city);

			JSONObject json = new JSONObject();
			json.put("data", data);
			json.put("en", "TPR_world");
			SocketActivity.emitEvent("req", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows starTotal against max as text and on the seek bar. Reaching or passing max pins the
	 * bar full and swaps the status icon. Example: starTotal 14 with max 20 shows 14/20 and
	 * progress 14, while 22 with max 20 shows 22/20 with a full bar.
	 */
	public void updateCityProgress(int msg, int max, String countryName) {
		cityProgressBar.setMax(max);
		starInfo.setText(starTotal + "/" + max);

		if (starTotal >= max) {
			cityProgressBar.setProgress(max);
			cityStarStatus.setBackgroundResource(R.drawable.worldtourwinstatus1);
		} else {
			cityProgressBar.setProgress(starTotal);
			cityStarStatus.setBackgroundResource(R.drawable.worldtourallcityicon);
		}
	}

	/**
	 * Map backgrounds for country indexes 0 to 99, followed by the commingsoon image at index 100,
	 * for 101 entries in all. drawCities indexes this array with the server's sr minus one.
	 */
	int[] countryDrawables = { R.drawable.country1, R.drawable.country2,
			R.drawable.country3, R.drawable.country4, R.drawable.country5,
			R.drawable.country6, R.drawable.country7, R.drawable.country8,
			R.drawable.country9, R.drawable.country10, R.drawable.country11,
			R.drawable.country12, R.drawable.country13, R.drawable.country14,
			R.drawable.country15, R.drawable.country16, R.drawable.country17,
			R.drawable.country18, R.drawable.country19, R.drawable.country20,
			R.drawable.country21, R.drawable.country22, R.drawable.country23,
			R.drawable.country24, R.drawable.country25, R.drawable.country26,
			R.drawable.country27, R.drawable.country28, R.drawable.country29,
			R.drawable.country30, R.drawable.country31, R.drawable.country32,
			R.drawable.country33, R.drawable.country34, R.drawable.country35,
			R.drawable.country36, R.drawable.country37, R.drawable.country38,
			R.drawable.country39, R.drawable.country40, R.drawable.country41,
			R.drawable.country42, R.drawable.country43, R.drawable.country44,
			R.drawable.country45, R.drawable.country46, R.drawable.country47,
			R.drawable.country48, R.drawable.country49, R.drawable.country50,
			R.drawable.country51, R.drawable.country52, R.drawable.country53,
			R.drawable.country54, R.drawable.country55, R.drawable.country56,
			R.drawable.country57, R.drawable.country58, R.drawable.country59,
			R.drawable.country60, R.drawable.country61, R.drawable.country62,
			R.drawable.country63, R.drawable.country64, R.drawable.country65,
			R.drawable.country66, R.drawable.country67, R.drawable.country68,
			R.drawable.country69, R.drawable.country70, R.drawable.country71,
			R.drawable.country72, R.drawable.country73, R.drawable.country74,
			R.drawable.country75, R.drawable.country76, R.drawable.country77,
			R.drawable.country78, R.drawable.country79, R.drawable.country80,
			R.drawable.country81, R.drawable.country82, R.drawable.country83,
			R.drawable.country84, R.drawable.country85, R.drawable.country86,
			R.drawable.country87, R.drawable.country88, R.drawable.country89,
			R.drawable.country90, R.drawable.country91, R.drawable.country92,
			R.drawable.country93, R.drawable.country94, R.drawable.country95,
			R.drawable.country96, R.drawable.country97, R.drawable.country98,
			R.drawable.country99, R.drawable.country100, R.drawable.commingsoon };
	int pendingIndex = 0;
	boolean hasActiveCity = false;
	int defaultIconSize = 50;

	/**
	 * Converts a 700-unit map coordinate to pixels. For example, 542 with mapSize 1050 gives 813.
	 * scaleToTop and scaleToMargin below use the same formula.
	 */
	public int scaleToWidth(int value) {
		return value * mapSize / 700;
	}

	/**
	 * Plays the win of the last city on a map: it turns the marker green, runs the star sequence,
	 * then turns the marker blue, slides the map out and requests the map for currentCountryNo.
	 * That request's 212 reply brings the new map in through drawCities, which sees isAnimating
	 * set.
	 */
	public void playCityWin(int stars, final int cityIndex) {
		cityStarAnim = new AnimationDrawable();
		if (stars == 1) {
			cityStarAnim.addFrame(getResources().getDrawable(R.drawable.star1),
					1000);
		} else if (stars == 2) {
			cityStarAnim.addFrame(getResources().getDrawable(R.drawable.star1),
					1000);
			cityStarAnim.addFrame(getResources().getDrawable(R.drawable.star2),
					1000);
		} else if (stars == 3) {
			cityStarAnim.addFrame(getResources().getDrawable(R.drawable.star1),
					1000);
			cityStarAnim.addFrame(getResources().getDrawable(R.drawable.star2),
					1000);
			cityStarAnim.addFrame(getResources().getDrawable(R.drawable.star3),
					1000);
		}

		cityStarAnim.setOneShot(true);
		// star0 is set first and then replaced by the animation, so the view starts empty until
		// the sequence begins.
		cityButtons[cityIndex].setBackgroundResource(R.drawable.icncitygreen);
		cityStars[cityIndex].setBackgroundResource(R.drawable.star0);
		cityStars[cityIndex].setBackgroundDrawable(cityStarAnim);
		// The stars start after half a second and run up to three seconds.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				cityStarAnim.start();
			}
		}, 500);

		// At three seconds the marker becomes blue, the map starts sliding out and the next map is
		// requested, so the slide-out and the network round trip overlap.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				cityButtons[cityIndex]
						.setBackgroundResource(R.drawable.icncityblue);
				mapContainer.startAnimation(centerToLeftAnim);
				requestCountryMap(currentCountryNo);
			}
		}, 3000);

		// The listener is attached synchronously, before the delayed runnable starts the
		// animation, so it is in place when the slide ends.
		centerToLeftAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				try {
					// Hiding the container at the end of the slide keeps the old map from snapping
					// back after clearAnimation. drawCities makes it visible again.
					mapContainer.clearAnimation();
					mapContainer.setVisibility(View.INVISIBLE);
					DebugLog.log("Activity_WorldTour", "Call Animation ::::");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public int scaleToTop(int value) {
		return value * mapSize / 700;
	}

	public int scaleToMargin(int value) {
		return value * mapSize / 700;
	}

	int[][] cityPositions;

	/**
	 * Shared by every marker. It finds which city was tapped by comparing the view against
	 * cityButtons and sends that city's 1-based number with the current country.
	 */
	private View.OnClickListener cityClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps within two seconds of the last accepted one are dropped. For example, a second
			// tap 1.5 s after the first is ignored, while one 2.1 s after it is sent.
			if (SystemClock.elapsedRealtime() - lastClickTime > 2000) {
				lastClickTime = SystemClock.elapsedRealtime();
				for (int i = 0; i < cityButtons.length; i++) {
					if (v == cityButtons[i]) {
						currentCity = cities.get(i);
						// Cities are numbered from 1 on the wire, so marker 0 is sent as city 1.
						sendTournamentResult(currentCountryNo, i + 1);
					}
				}
			}
		}
	};

	/**
	 * Rebuilds the map for 0-based country index c: background, next-country hint, one marker and
	 * one star view per city placed from cityPositions, and the pointing hand on the active city.
	 * It needs the cities list to hold at least numCities entries, and the cityPositions branch
	 * for c to have at least that many rows.
	 */
	public void drawCities(int c, int numCities) {
		// Stops the hand from the previous map before a new hand view replaces it.
		if (handImage != null) {
			if (handImage.getAnimation() != null) {
				DebugLog.log("Activity_WorldTour", "AnimationProblem clear Animation");
				handImage.clearAnimation();
			}
		}

		// c must lie between 0 and 100, or the array lookup throws.
		mapContainer.setBackgroundResource(countryDrawables[c]);

		// Old markers are removed before new ones are added. On the first call there are none.
		if (cityButtons != null && cityButtons.length > 0) {
			mapContainer.removeAllViews();
		}

		// Both arrays and the hand are recreated, so views from the previous map are no longer
		// referenced here.
		cityButtons = new ImageView[numCities];
		cityStars = new ImageView[numCities];
		handImage = new ImageView(this);

		DebugLog.log("Activity_WorldTour", "AnimationProblem Start");
		for (int i = 0; i < cityButtons.length; i++) {
			cityButtons[i] = new ImageView(this);
			cityStars[i] = new ImageView(this);
			// The listener is set on every marker, including ones made unclickable further down.
			cityButtons[i].setOnClickListener(cityClickListener);
		}

		DebugLog.log("Activity_WorldTour", "INDEX-COUNTRY LENTH::::" + c + "--"
				+ countryDrawables.length);
		// Index 100 is the commingsoon map, which has no next country to unlock, so the hint is
		// hidden.
		if (c == countryDrawables.length - 1) {
			unlockText.setText("");
			countryIcon.setVisibility(View.INVISIBLE);
		} else if (c == countries.size() - 2) {
			unlockText.setText("");
			countryIcon.setVisibility(View.INVISIBLE);
		} else {
			countryIcon.setVisibility(View.VISIBLE);
			// Assumes the country strip is in map order, so the entry after index c is the next
			// country to unlock.
			selectedCountryItem = countries.get(c + 1);

			unlockText.setText("To Unlock\n" + selectedCountryItem.getName());
			// Loads the next country's image into the small icon with the rounded, cached options
			// built in onCreate.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					UserProfileKeys.baseUrlKey + selectedCountryItem.getImage(),
					countryIcon, imageOptions1);
		}

		// City marker positions on each country map, as {top, left} in 700-unit map space
		if (c == 0) {
			cityPositions = new int[][] { 
				{ 495, 542 },
				{ 537, 338 },
				{ 367, 330 },
				{ 197, 462 },
				{ 235, 244 },
				{ 320, 116 } 
			};
		} else if (c == 1) {
			cityPositions = new int[][] { 
				{ 585, 355 },
				{ 512, 391 },
				{ 372, 448 },
				{ 332, 345 },
				{ 258, 302 },
				{ 206, 396 },
				{ 262, 222 },
				{ 420, 243 } 
			};
		} else if (c == 2) {
			cityPositions = new int[][] { 
				{ 567, 534 },
				{ 562, 408 },
				{ 513, 364 },
				{ 458, 476 },
				{ 430, 372 },
				{ 349, 420 },
				{ 275, 395 },
				{ 203, 360 },
				{ 148, 304 } 
			};
		} else if (c == 3) {
			cityPositions = new int[][] { 
				{ 515, 299 },
				{ 454, 314 },
				{ 367, 327 },
				{ 308, 310 },
				{ 252, 322 },
				{ 195, 389 },
				{ 163, 323 },
				{ 106, 326 } 
			};
		} else if (c == 4) {
			cityPositions = new int[][] { { 574, 437 }, { 529, 283 },
					{ 477, 361 }, { 421, 265 }, { 412, 177 }, { 309, 217 },
					{ 317, 358 }, { 368, 474 }, { 256, 486 }, { 249, 400 },
					{ 242, 273 }, { 150, 322 } };
		} else if (c == 5) {
			cityPositions = new int[][] { { 590, 377 }, { 602, 462 },
					{ 421, 531 }, { 385, 422 }, { 318, 362 }, { 231, 342 },
					{ 207, 221 }, { 171, 155 }, { 133, 244 } };
		} else if (c == 6) {
			cityPositions = new int[][] { { 450, 563 }, { 512, 451 },
					{ 480, 335 }, { 476, 186 }, { 383, 191 } };
		} else if (c == 7) {
			cityPositions = new int[][] { { 575, 389 }, { 456, 451 },
					{ 390, 518 }, { 292, 327 }, { 277, 398 }, { 292, 457 },
					{ 278, 563 }, { 184, 472 } };
		} else if (c == 8) {
			cityPositions = new int[][] { { 394, 623 }, { 430, 456 },
					{ 443, 181 }, { 404, 115 }, { 392, 255 }, { 353, 339 },
					{ 297, 307 }, { 305, 233 }, { 310, 146 }, { 257, 148 } };
		} else if (c == 9) {
			cityPositions = new int[][] { { 504, 569 }, { 481, 475 },
					{ 422, 342 }, { 339, 386 }, { 310, 252 }, { 216, 225 },
					{ 204, 143 } };
		} else if (c == 10) {
			cityPositions = new int[][] { { 589, 442 }, { 548, 295 },
					{ 499, 508 }, { 418, 555 }, { 414, 330 }, { 360, 435 },
					{ 344, 122 }, { 252, 175 }, { 263, 565 }, { 192, 308 } };
		} else if (c == 11) {
			cityPositions = new int[][] { { 424, 188 }, { 442, 259 },
					{ 406, 393 }, { 353, 614 }, { 318, 440 }, { 302, 325 },
					{ 238, 232 }, { 193, 226 }, { 230, 345 }, { 229, 510 },
					{ 133, 361 } };
		} else if (c == 12) {
			cityPositions = new int[][] { { 318, 621 }, { 391, 424 },
					{ 324, 229 }, { 263, 382 }, { 165, 408 }, { 189, 180 } };
		} else if (c == 13) {
			cityPositions = new int[][] { { 454, 253 }, { 380, 269 },
					{ 323, 298 }, { 265, 316 }, { 239, 390 }, { 200, 345 },
					{ 127, 301 }, { 118, 404 } };
		} else if (c == 14) {
			cityPositions = new int[][] { { 620, 369 }, { 528, 325 },
					{ 454, 312 }, { 372, 305 }, { 290, 312 }, { 198, 310 },
					{ 111, 312 } };
		} else if (c == 15) {
			cityPositions = new int[][] { { 500, 319 }, { 527, 496 },
					{ 417, 402 }, { 360, 390 }, { 301, 374 }, { 289, 221 },
					{ 226, 273 }, { 161, 221 }, { 93, 245 } };
		} else if (c == 16) {
			cityPositions = new int[][] { 
				{ 542, 422 },
				{ 493, 156 },
				{ 423, 213 },
				{ 296, 277 },
				{ 377, 317 },
				{ 425, 404 },
				{ 324, 433 },
				{ 294, 544 },
				{ 225, 474 },
				{ 171, 422 },
				{ 151, 544 } 
			};
		} else if (c == 17) {
			cityPositions = new int[][] { 
				{ 386, 77 },
				{ 457, 148 },
				{ 406, 290 },
				{ 463, 369 },
				{ 511, 454 },
				{ 484, 516 },
				{ 428, 549 },
				{ 372, 580 },
				{ 323, 573 },
				{ 266, 542 },
				{ 187, 492 },
				{ 262, 399 },
				{ 267, 283 },
				{ 160, 247 } 
			};
		} else if (c == 18) {
			cityPositions = new int[][] { 
				{ 389, 578 },
				{ 411, 529 },
				{ 451, 484 },
				{ 433, 388 },
				{ 464, 297 },
				{ 394, 144 },
				{ 278, 140 },
				{ 325, 254 },
				{ 304, 372 },
				{ 265, 289 },
				{ 223, 296 } 
			};
		} else if (c == 19) {
			cityPositions = new int[][] { 
				{ 326, 226 },
				{ 318, 284 },
				{ 343, 411 },
				{ 315, 538 },
				{ 215, 523 },
				{ 249, 462 },
				{ 163, 390 },
				{ 238, 321 },
				{ 181, 141 },
				{ 150, 261 } 
			};
		} else if (c == 20) {
			cityPositions = new int[][] { 
				{ 494, 261 },
				{ 415, 179 },
				{ 401, 308 },
				{ 341, 362 },
				{ 314, 256 },
				{ 278, 420 },
				{ 232, 251 },
				{ 207, 358 },
				{ 148, 262 },
				{ 139, 338 },
				{ 58, 387 }, 
				{ 66, 325 } 
			};
		} else if (c == 21) {
			cityPositions = new int[][] { { 486, 226 }, { 401, 123 },
					{ 289, 150 }, { 337, 210 }, { 300, 294 }, { 361, 348 },
					{ 468, 399 }, { 403, 467 }, { 300, 493 }, { 235, 533 },
					{ 221, 463 } };
		} else if (c == 22) {
			cityPositions = new int[][] { 
				{ 410, 516 },
				{ 428, 388 },
				{ 463, 272 },
				{ 474, 139 },
				{ 383, 102 },
				{ 298, 156 },
				{ 263, 291 },
				{ 318, 393 },
				{ 188, 428 },
				{ 234, 509 },
				{ 271, 611 } 
			};
		} else if (c == 23) {
			cityPositions = new int[][] { 
				{ 661, 522 },
				{ 544, 477 },
				{ 554, 353 },
				{ 471, 325 },
				{ 376, 432 },
				{ 384, 297 },
				{ 303, 245 },
				{ 216, 217 },
				{ 242, 387 },
				{ 191, 468 } 
			};
		} else if (c == 24) {
			cityPositions = new int[][] { 
				{ 459, 233 },
				{ 393, 312 },
				{ 390, 162 },
				{ 348, 217 },
				{ 275, 120 },
				{ 230, 223 },
				{ 159, 185 },
				{ 123, 266 },
				{ 102, 362 },
				{ 112, 438 } 
			};
		} else if (c == 25) {
			cityPositions = new int[][] { 
				{ 487, 489 },
				{ 521, 384 },
				{ 478, 251 },
				{ 397, 164 },
				{ 385, 246 },
				{ 362, 327 },
				{ 404, 422 },
				{ 383, 554 },
				{ 317, 600 },
				{ 308, 504 },
				{ 274, 380 } 
			};
		} else if (c == 26) {
			cityPositions = new int[][] { 
				{ 422, 479 },
				{ 510, 430 },
				{ 430, 366 },
				{ 481, 290 },
				{ 525, 209 },
				{ 440, 131 },
				{ 436, 204 },
				{ 357, 162 },
				{ 297, 115 },
				{ 213, 169 },
				{ 127, 309 },
				{ 195, 281 },
				{ 254, 267 },
				{ 330, 304 } 
			};
		} else if (c == 27) {
			cityPositions = new int[][] { 
				{ 600, 464 },
				{ 501, 465 },
				{ 510, 339 },
				{ 420, 450 },
				{ 345, 428 },
				{ 416, 294 },
				{ 305, 241 },
				{ 273, 342 },
				{ 223, 229 },
				{ 157, 225 },
				{ 85, 288 } 
			};
		} else if (c == 28) {
			cityPositions = new int[][] { 
				{ 448, 382 },
				{ 436, 296 },
				{ 415, 208 },
				{ 360, 170 },
				{ 328, 102 },
				{ 260, 66 },
				{ 292, 125 },
				{ 290, 230 },
				{ 379, 306 },
				{ 298, 324 },
				{ 298, 451 },
				{ 341, 391 },
				{ 394, 398 } 
			};
		} else if (c == 29) {
			cityPositions = new int[][] { 
				{ 596, 288 },
				{ 540, 276 },
				{ 483, 315 },
				{ 449, 364 },
				{ 400, 320 },
				{ 361, 368 },
				{ 298, 380 },
				{ 243, 420 },
				{ 179, 448 },
				{ 117, 465 } 
			};
		} else if (c == 30) {
			cityPositions = new int[][] { 
				{ 573, 429 },
				{ 528, 288 },
				{ 485, 218 },
				{ 532, 151 },
				{ 422, 217 },
				{ 400, 281 },
				{ 430, 342 },
				{ 462, 381 },
				{ 426, 427 },
				{ 365, 475 },
				{ 371, 407 },
				{ 357, 358 },
				{ 344, 311 } 
			};
		} else if (c == 31) {
			cityPositions = new int[][] { 
				{ 590, 183 },
				{ 579, 256 },
				{ 487, 336 },
				{ 412, 313 },
				{ 372, 435 },
				{ 278, 423 },
				{ 266, 511 },
				{ 200, 502 },
				{ 128, 432 },
			};
		} else if (c == 32) {
			cityPositions = new int[][] { 
				{ 629, 243 },
				{ 599, 289 },
				{ 563, 189 },
				{ 540, 345 },
				{ 499, 189 },
				{ 473, 334 },
				{ 421, 232 },
				{ 381, 362 },
				{ 279, 393 },
				{ 200, 436 } 
			};
		} else if (c == 33) {
			cityPositions = new int[][] { 
				{ 532, 145 },
				{ 620, 262 },
				{ 547, 404 },
				{ 455, 398 },
				{ 425, 230 },
				{ 332, 223 },
				{ 318, 350 },
				{ 355, 487 },
				{ 264, 475 },
				{ 189, 409 } 
			};
		} else if (c == 34) {
			cityPositions = new int[][] { 
				{ 551, 341 },
				{ 456, 321 },
				{ 456, 230 },
				{ 290, 69 }, 
				{ 223, 123 },
				{ 132, 268 },
				{ 69, 330 }, 
				{ 137, 407 },
				{ 230, 418 },
				{ 249, 532 },
				{ 177, 559 } 
			};
		} else if (c == 35) {
			cityPositions = new int[][] { 
				{ 603, 298 },
				{ 561, 252 },
				{ 434, 280 },
				{ 350, 493 },
				{ 266, 195 },
				{ 359, 149 },
				{ 465, 161 } 
			};
		} else if (c == 36) {
			cityPositions = new int[][] { 
				{ 360, 293 },
				{ 417, 210 },
				{ 276, 274 },
				{ 253, 339 },
				{ 226, 411 },
				{ 226, 488 },
				{ 168, 529 },
				{ 142, 432 } 
			};
		} else if (c == 37) {
			cityPositions = new int[][] { 
				{ 473, 90 },
				{ 411, 179 },
				{ 499, 224 },
				{ 554, 321 },
				{ 456, 465 },
				{ 289, 404 },
				{ 348, 312 } 
			};
		} else if (c == 38) {
			cityPositions = new int[][] { 
				{ 470, 349 },
				{ 406, 309 },
				{ 254, 399 },
				{ 306, 452 },
				{ 253, 485 },
				{ 308, 517 },
				{ 366, 541 } 
			};
		} else if (c == 39) {
			cityPositions = new int[][] { { 324, 210 }, { 369, 249 },
					{ 323, 356 }, { 265, 425 }, { 365, 444 }, { 450, 455 } };
		} else if (c == 40) {
			cityPositions = new int[][] { 
				{ 86, 171 },
				{ 491, 267 },
				{ 353, 396 },
				{ 357, 486 },
				{ 381, 573 },
				{ 268, 561 },
				{ 187, 494 },
				{ 187, 432 } 
			};
		} else if (c == 41) {
			cityPositions = new int[][] { 
				{ 503, 350 }, 
				{ 416, 325 },
				{ 398, 452 }, 
				{ 363, 537 }, 
				{ 250, 419 } 
			};
		} else if (c == 42) {
			cityPositions = new int[][] { 
				{ 256, 96 },
				{ 428, 313 },
				{ 366, 413 },
				{ 283, 429 },
				{ 377, 566 },
				{ 339, 612 },
				{ 283, 523 },
				{ 201, 427 } 
			};
		} else if (c == 43) {
			cityPositions = new int[][] { 
				{ 445, 213 },
				{ 397, 77 },
				{ 339, 98 }, 
				{ 361, 310 },
				{ 201, 371 } 
			};
		} else if (c == 44) {
			cityPositions = new int[][] { 
				{ 466, 479 },
				{ 435, 542 },
				{ 414, 607 },
				{ 381, 560 },
				{ 381, 484 }, 
				{ 341, 363 },
				{ 281, 313 }, 
				{ 240, 254 }, 
				{ 267, 179 } 
			};
		} else if (c == 45) {
			cityPositions = new int[][] { 
				{ 621, 443 },
				{ 531, 436 },
				{ 413, 384 },
				{ 457, 298 },
				{ 336, 270 },
				{ 215, 297 },
				{ 118, 383 },
				{ 245, 428 } 
			};
		} else if (c == 46) {
			cityPositions = new int[][] { 
				{ 490, 362 }, 
				{ 583, 368 },
				{ 552, 237 },
				{ 457, 171 }, 
				{ 404, 259 },
				{ 343, 164 },
				{ 211, 146 } 
			};
		} else if (c == 47) {
			cityPositions = new int[][] { 
				{ 463, 110 },
				{ 525, 189 },
				{ 496, 379 },
				{ 480, 450 },
				{ 561, 462 },
				{ 484, 582 },
				{ 459, 528 },
				{ 248, 431 },
				{ 199, 523 }, 
			};
		} else if (c == 48) {
			cityPositions = new int[][] { 
				{ 502, 126 },
				{ 342, 153 },
				{ 216, 171 }, 
				{ 241, 257 },
				{ 328, 276 },
				{ 290, 375 },
				{ 224, 468 } 
			};
		} else if (c == 49) {
			cityPositions = new int[][] { 
				{ 496, 497 },
				{ 586, 445 },
				{ 375, 383 },
				{ 423, 293 },
				{ 321, 232 },
				{ 350, 147 },
				{ 267, 161 } 
			};
		} else if (c == 50) {
			cityPositions = new int[][] { 
				{ 527, 328 },
				{ 544, 244 },
				{ 483, 143 },
				{ 339, 210 },
				{ 389, 315 },
				{ 428, 404 },
				{ 315, 413 },
				{ 356, 568 } 
			};
		} else if (c == 51) {
			cityPositions = new int[][] { 
				{ 533, 142 },
				{ 450, 137 },
				{ 427, 221 },
				{ 468, 275 },
				{ 406, 275 },
				{ 438, 363 },
				{ 365, 334 },
				{ 365, 401 },
				{ 301, 376 },
				{ 195, 434 },
				{ 290, 433 } 
			};
		} else if (c == 52) {
			cityPositions = new int[][] { 
				{ 170, 492 },
				{ 327, 430 },
				{ 420, 336 },
				{ 520, 313 },
				{ 514, 247 },
				{ 611, 224 },
				{ 475, 182 },
				{ 368, 242 },
				{ 262, 258 },
				{ 186, 316 },
				{ 116, 394 } 
			};
		} else if (c == 53) {
			cityPositions = new int[][] { 
				{ 196, 433 },
				{ 314, 516 },
				{ 451, 489 },
				{ 582, 406 },
				{ 584, 212 },
				{ 564, 135 },
				{ 500, 328 },
				{ 387, 290 },
				{ 320, 177 },
				{ 229, 274 },
				{ 280, 380 },
				{ 170, 342 } 
			};
		} else if (c == 54) {
			cityPositions = new int[][] { 
				{ 390, 507 },
				{ 469, 404 },
				{ 548, 335 },
				{ 550, 249 },
				{ 533, 145 },
				{ 440, 264 },
				{ 333, 216 },
				{ 356, 351 },
				{ 242, 347 },
				{ 268, 436 },
				{ 232, 536 },
				{ 171, 468 } 
			};
		} else if (c == 55) {
			cityPositions = new int[][] { 
				{ 303, 544 },
				{ 394, 536 },
				{ 537, 555 },
				{ 519, 469 },
				{ 580, 364 },
				{ 497, 393 },
				{ 401, 348 },
				{ 521, 243 },
				{ 433, 189 },
				{ 326, 204 },
				{ 233, 223 },
				{ 252, 364 },
				{ 199, 416 },
				{ 130, 337 }, 				
			};
		} else if (c == 56) {
			cityPositions = new int[][] { 
				{ 573, 285 },
				{ 474, 315 },
				{ 326, 397 },
				{ 270, 447 },
				{ 262, 350 },
				{ 198, 393 },
				{ 129, 280 } 
			};
		} else if (c == 57) {
			cityPositions = new int[][] { 
				{ 440, 304 },
				{ 557, 255 },
				{ 535, 173 },
				{ 344, 123 },
				{ 229, 93 },
				{ 248, 185 },
				{ 299, 332 },
				{ 198, 418 },
				{ 333, 536 },
				{ 315, 422 },
				{ 384, 360 },
				{ 485, 379 },
				{ 523, 436 },
			};
		} else if (c == 58) {
			cityPositions = new int[][] { 
				{ 405, 599 },
				{ 467, 536 }, { 
				421, 480 }, 
				{ 364, 453 }, 
				{ 396, 402 }, 						
				{ 375, 341 },
				{ 379, 281 },
				{ 355, 225 },
				{ 391, 168 },
				{ 329, 178 },
				{ 289, 123 } 
			};
		} else if (c == 59) {
			cityPositions = new int[][] { 
				{ 615, 474 },
				{ 518, 473 },
				{ 425, 515 },
				{ 403, 448 },
				{ 357, 372 },
				{ 323, 499 },
				{ 114, 376 } 
			};
		} else if (c == 60) {
			cityPositions = new int[][] { 
				{ 379, 318 },
				{ 440, 404 },
				{ 358, 424 }, 
				{ 361, 501 },
				{ 261, 427 }, 
				{ 225, 370 },
				{ 183, 310 },
				{ 238, 182 }, 
				{ 339, 101 }, 
				{ 367, 257 } 
			};
		} else if (c == 61) {
			cityPositions = new int[][] { 
				{ 354, 466 },
				{ 464, 417 }, 
				{ 583, 325 }, 
				{ 635, 276 }, 
				{ 485, 244 }, 
				{ 354, 213 }, 
				{ 373, 278 },
				{ 321, 353 }, 
				{ 241, 402 }, 
				{ 241, 299 }, 
				{ 192, 222 }, 
				{ 170, 344 } 
			};
		} else if (c == 62) {
			cityPositions = new int[][] { 
				{ 578, 485 },
				{ 496, 499 },
				{ 346, 419 }, 
				{ 260, 198 }, 
				{ 224, 360 }, 
				{ 117, 322 } 
			};
		} else if (c == 63) {
			cityPositions = new int[][] { 
				{ 375, 296 },
				{ 440, 380 }, 
				{ 390, 498 }, 
				{ 428, 619 }, 
				{ 338, 569 }, 
				{ 277, 420 }, 
				{ 255, 347 }, 
				{ 241, 205 }, 
				{ 258, 96 },
				{ 308, 63 }, 
				{ 330, 153 } 
			};
		} else if (c == 64) {
			cityPositions = new int[][] { 
				{ 287, 162 }, 
				{ 328, 110 },
				{ 395, 78 }, 
				{ 427, 166 },
				{ 519, 199 }, 
				{ 498, 251 }, 
				{ 439, 316 }, 
				{ 424, 430 }, 
				{ 332, 598 } 
			};
		} else if (c == 65) {
			cityPositions = new int[][] { 
				{ 418, 385 }, 
				{ 316, 418 }, 
				{ 213, 462 }, 
				{ 116, 439 }, 
				{ 84, 354 },
				{ 111, 292 }, 
				{ 219, 275 }, 
				{ 277, 339 },
				{ 323, 258 } 
			};
		} else if (c == 66) {
			cityPositions = new int[][] { 
				{ 586, 239 }, 
				{ 481, 261 }, 
				{ 488, 192 },
				{ 362, 261 }, 
				{ 396, 341 }, 
				{ 299, 430 }, 
				{ 207, 483 }, 
				{ 178, 395 }, 
				{ 162, 327 }, 
				{ 124, 257 }, 
				{ 254, 265 }, 
				{ 230, 214 } 
			};
		} else if (c == 67) {
			cityPositions = new int[][] { 
				{ 471, 182 }, 
				{ 516, 318 },
				{ 458, 380 },
				{ 534, 493 }, 
				{ 432, 541 }, 
				{ 294, 578 }, 
				{ 348, 447 }, 
				{ 248, 512 } 
			};
		} else if (c == 68) {
			cityPositions = new int[][] { 
				{ 525, 545 }, 
				{ 415, 515 }, 
				{ 365, 434 }, 
				{ 273, 374 }, 
				{ 154, 335 }, 
				{ 69, 292 }, 
				{ 270, 304 },
				{ 460, 323 }, 
				{ 543, 381 }, 
				{ 589, 477 } 
			};
		} else if (c == 69) {
			cityPositions = new int[][] { 
				{ 382, 548 }, 
				{ 446, 459 }, 
				{ 489, 380 }, 
				{ 422, 229 }, 
				{ 501, 162 },
				{ 469, 78 }, 
				{ 375, 150 }, 
				{ 338, 244 }, 
				{ 301, 87 }, 
				{ 258, 144 }, 
				{ 242, 199 }, 
				{ 182, 232 } 
			};
		} else if (c == 70) {
			cityPositions = new int[][] { 
				{ 224, 595 }, 
				{ 289, 584 }, 
				{ 319, 482 }, 
				{ 440, 481 }, 
				{ 328, 424 }, 
				{ 260, 383 }, 
				{ 433, 352 },
				{ 519, 311 }, 
				{ 410, 211 },
				{ 393, 155 }, 
				{ 334, 80 },
				{ 190, 113 },
				{ 212, 179 },
				{ 219, 296 },
				{ 196, 348 } 
			};
		} else if (c == 71) {
			cityPositions = new int[][] { 
				{ 457, 82 },
				{ 554, 186 },
				{ 335, 391 }, 
				{ 317, 507 },
				{ 236, 502 }, 
				{ 174, 547 } 
			};
		} else if (c == 72) {
			cityPositions = new int[][] { 
				{ 302, 152 },
				{ 289, 231 }, 
				{ 376, 316 },
				{ 465, 436 }, 
				{ 329, 546 },
				{ 253, 487 },
				{ 197, 404 }, 
				{ 340, 395 }, 
				{ 214, 310 }, 
				{ 131, 252 } 
			};
		} else if (c == 73) {
			cityPositions = new int[][] { 
				{ 475, 287 }, 
				{ 505, 166 }, 
				{ 478, 117 }, 
				{ 397, 159 }, 
				{ 305, 129 }, 
				{ 342, 272 },
				{ 298, 361 }, 
				{ 235, 269 }, 
				{ 200, 373 }, 
				{ 225, 470 } 
			};
		} else if (c == 74) {
			cityPositions = new int[][] { 
				{ 596, 289 }, 
				{ 558, 267 }, 
				{ 484, 294 }, 
				{ 371, 273 }, 
				{ 156, 260 }, 
				{ 301, 480 }, 
				{ 436, 477 } 
			};
		} else if (c == 75) {
			cityPositions = new int[][] { 
				{ 504, 488 }, 
				{ 576, 389 }, 
				{ 589, 334 }, 
				{ 540, 300 }, 
				{ 475, 368 }, 
				{ 402, 440 }, 
				{ 419, 297 }, 
				{ 350, 366 }, 
				{ 257, 365 }, 
				{ 145, 438 } 
			};
		} else if (c == 76) {
			cityPositions = new int[][] { 
				{ 337, 480 }, 
				{ 417, 342 }, 
				{ 391, 240 }, 
				{ 285, 229 }, 
				{ 269, 160 }, 
				{ 170, 241 }, 
				{ 138, 311 }, 
				{ 210, 408 }, 
				{ 292, 364 }, 
				{ 258, 540 } 
			};
		} else if (c == 77) {
			cityPositions = new int[][] { 
				{ 567, 224 }, 
				{ 389, 326 }, 
				{ 181, 359 }, 
				{ 77, 330 }, 
				{ 142, 436 }, 
				{ 229, 455 }, 
				{ 191, 524 }, 
				{ 251, 555 } 
			};
		} else if (c == 78) {
			cityPositions = new int[][] { 
				{ 520, 539 }, 
				{ 578, 431 }, 
				{ 460, 347 }, 
				{ 347, 169 }, 
				{ 326, 326 }, 
				{ 412, 449 }, 
				{ 338, 483 }, 
				{ 304, 408 }, 
				{ 196, 338 }, 
				{ 161, 236 }, 
				{ 170, 420 } 
			};
		} else if (c == 79) {
			cityPositions = new int[][] { 
				{ 557, 258 }, 
				{ 384, 396 }, 
				{ 512, 362 }, 
				{ 382, 543 }, 
				{ 231, 620 }, 
				{ 170, 559 }, 
				{ 262, 503 },
				{ 313, 440 }, 
				{ 392, 206 } 
			};
		} else if (c == 80) {
			cityPositions = new int[][] { 
				{ 546, 94 }, 
				{ 501, 169 }, 
				{ 568, 184 }, 
				{ 463, 221 }, 
				{ 466, 337 }, 
				{ 376, 262 }, 
				{ 352, 364 }, 
				{ 138, 492 }, 
				{ 127, 564 } 
			};
		} else if (c == 81) {
			cityPositions = new int[][] { 
				{ 565, 270 }, 
				{ 546, 339 }, 
				{ 479, 407 }, 
				{ 392, 408 }, 
				{ 315, 338 }, 
				{ 229, 273 }, 
				{ 150, 316 }, 
				{ 89, 252 }, 
				{ 126, 188 } 
			};
		} else if (c == 82) {
			cityPositions = new int[][] { 
				{ 470, 300 }, 
				{ 539, 232 }, 
				{ 595, 308 }, 
				{ 392, 383 }, 
				{ 506, 407 },
				{ 405, 473 }, 
				{ 337, 233 }, 
				{ 267, 298 }, 
				{ 189, 220 } 
			};
		} else if (c == 83) {
			cityPositions = new int[][] { 
				{ 446, 106 }, 
				{ 330, 224 }, 
				{ 271, 282 }, 
				{ 324, 380 }, 
				{ 421, 372 }, 
				{ 341, 445 }, 
				{ 232, 529 }, 
				{ 144, 492 }, 
				{ 229, 422 } 
			};
		} else if (c == 84) {
			cityPositions = new int[][] { 
				{ 522, 242 }, 
				{ 235, 243 }, 
				{ 146, 260 }, 
				{ 368, 320 }, 
				{ 479, 374 }, 
				{ 535, 433 }, 
				{ 419, 543 }, 
				{ 286, 408 } 
			};
		} else if (c == 85) {
			cityPositions = new int[][] { 
				{ 505, 440 }, 
				{ 417, 346 }, 
				{ 346, 417 }, 
				{ 258, 360 }, 
				{ 278, 255 }, 
				{ 208, 115 }, 
				{ 88, 162 }, 
				{ 82, 387 }, 
				{ 109, 520 }, 
				{ 202, 529 }, 
				{ 172, 457 } 
			};
		} else if (c == 86) {
			cityPositions = new int[][] { 
				{ 460, 520 }, 
				{ 499, 354 }, 
				{ 457, 199 }, 
				{ 365, 140 }, 
				{ 362, 299 }, 
				{ 185, 333 }, 
				{ 220, 203 },
				{ 293, 85 }, 
				{ 124, 250 } 
			};
		} else if (c == 87) {
			cityPositions = new int[][] { 
				{ 108, 251 }, 
				{ 214, 289 }, 
				{ 300, 270 }, 
				{ 390, 221 }, 
				{ 497, 205 }, 
				{ 615, 236 }, 
				{ 581, 331 }, 
				{ 459, 416 }, 
				{ 469, 493 }, 
				{ 353, 485 }, 
				{ 254, 389 }, 
				{ 175, 432 } 
			};
		} else if (c == 88) {
			cityPositions = new int[][] { 
				{ 534, 307 }, 
				{ 460, 211 }, 
				{ 382, 168 }, 
				{ 309, 215 }, 
				{ 213, 121 }, 
				{ 188, 229 }, 
				{ 264, 453 }, 
				{ 381, 451 }, 
				{ 330, 358 } 
			};
		} else if (c == 89) {
			cityPositions = new int[][] { 
				{ 463, 93 }, 
				{ 371, 131 }, 
				{ 334, 251 }, 
				{ 401, 201 }, 
				{ 318, 322 }, 
				{ 424, 310 }, 
				{ 453, 438 }, 
				{ 350, 542 }, 
				{ 283, 562 } 
			};
		} else if (c == 90) {
			cityPositions = new int[][] { 
				{ 602, 301 }, 
				{ 495, 355 }, 
				{ 401, 386 }, 
				{ 330, 336 }, 
				{ 302, 439 }, 
				{ 216, 411 }, 
				{ 161, 477 }, 
				{ 160, 382 }, 
				{ 334, 226 }, 
				{ 439, 206 } 
			};
		} else if (c == 91) {
			cityPositions = new int[][] { 
				{ 620, 288 }, 
				{ 494, 329 }, 
				{ 358, 369 }, 
				{ 282, 275 }, 
				{ 95, 367 }, 
				{ 106, 418 }, 
				{ 276, 342 } 
			};
		} else if (c == 92) {
			cityPositions = new int[][] { 
				{ 584, 371 }, 
				{ 443, 324 }, 
				{ 385, 388 }, 
				{ 321, 495 }, 
				{ 261, 393 }, 
				{ 171, 447 }, 
				{ 110, 499 }, 
				{ 288, 324 }, 
				{ 272, 257 }, 
				{ 345, 206 }, 
				{ 401, 250 }, 
				{ 453, 129 } 
			};
		} else if (c == 93) {
			cityPositions = new int[][] { 
				{ 514, 292 }, 
				{ 592, 202 }, 
				{ 428, 155 }, 
				{ 303, 263 }, 
				{ 335, 389 }, 
				{ 98, 493 }, 
				{ 213, 469 } 
			};
		} else if (c == 94) {
			cityPositions = new int[][] { 
				{ 507, 484 }, 
				{ 403, 532 }, 
				{ 315, 581 }, 
				{ 258, 471 }, 
				{ 190, 337 }, 
				{ 278, 314 }, 
				{ 246, 243 }, 
				{ 216, 162 }, 
				{ 292, 116 }, 
				{ 346, 238 }, 
				{ 346, 418 }, 
				{ 447, 404 } 
			};
		} else if (c == 95) {
			cityPositions = new int[][] { 
				{ 472, 625 },
				{ 412, 581 },
				{ 474, 504 },
				{ 436, 435 },
				{ 388, 397 },
				{ 384, 332 },
				{ 318, 176 },
				{ 258, 146 },
				{ 365, 479 },
				{ 303, 369 } };
		} else if (c == 96) {
			cityPositions = new int[][] { 
				{ 367, 598 },
				{ 317, 516 },
				{ 365, 466 },
				{ 414, 428 },
				{ 509, 428 },
				{ 457, 386 },
				{ 407, 336 },
				{ 306, 308 },
				{ 321, 214 },
				{ 283, 162 } };
		} else if (c == 97) {
			cityPositions = new int[][] { 
				{ 581, 397 },
				{ 461, 346 },
				{ 399, 389 },
				{ 314, 331 },
				{ 226, 383 },
				{ 135, 339 } };
		} else if (c == 98) {
			cityPositions = new int[][] { 
				{ 489, 147 },
				{ 480, 240 },
				{ 465, 440 },
				{ 418, 529 },
				{ 311, 468 },
				{ 241, 511 },
				{ 159, 486 },
				{ 219, 403 },
				{ 326, 371 },
				{ 380, 272 },
				{ 324, 214 },
				{ 349, 142 } };
		} else if (c == 99) {
			cityPositions = new int[][] {
				{ 435, 303 },
				{ 458, 206 },
				{ 346, 171 },
				{ 361, 248 },
				{ 343, 368 },
				{ 446, 384 },
				{ 375, 457 },
				{ 438, 495 },
				{ 394, 536 } };
		}

		DebugLog.log("Activity_WorldTour", "AnimationProblem Active city" + isAnimating);
		// Remembers the marker whose status is 1. If several cities have status 1, the last one
		// wins. It stays 0 when none does, but hasActiveCity then stays false and the block using
		// it is skipped.
		int activeIndex = 0;
		for (int i = 0; i < cityButtons.length; i++) {
			DebugLog.log("Activity_WorldTour", "AnimationProblem Active city" + isAnimating);
			currentCity = cities.get(i);

			// Status 1 marks the active city. Its icon is chosen after the loop, once isAnimating
			// and doneCount are known.
			if (currentCity.getStatus() == 1) {
				hasActiveCity = true;
				DebugLog.log("Activity_WorldTour", "AnimationProblem Active city"
						+ isAnimating);
				activeIndex = i;
				
			} else if (currentCity.getStatus() == 2) {
				// Status 2 cities get the blue icon and stay clickable.
				cityButtons[i]
						.setBackgroundResource(R.drawable.icncityblue);
				
			} else {
				cityButtons[i]
						.setBackgroundResource(R.drawable.icnlockcity);
				// Any other status shows a lock and turns off clicks. This has to come after
				// setOnClickListener, which sets the view clickable again.
				cityButtons[i].setClickable(false);
			}

			// Star views start visible and are hidden again when the city has no stars, so a view
			// reused from an earlier state cannot stay hidden by mistake.
			cityStars[i].setVisibility(View.VISIBLE);
			if (currentCity.getStars() == 3) {
				cityStars[i].setBackgroundResource(R.drawable.star3);
			} else if (currentCity.getStars() == 2) {
				cityStars[i].setBackgroundResource(R.drawable.star2);
			} else if (currentCity.getStars() == 1) {
				cityStars[i].setBackgroundResource(R.drawable.star1);
			} else {
				cityStars[i].setVisibility(View.INVISIBLE);
			}

			// Centres the marker on its coordinate. With mapSize 1050, the first city of country 0
			// at top 495 and left 542 gets top margin 742 - 39 = 703 and left margin 813 - 39 =
			// 774.
			cityLayoutParams = new FrameLayout.LayoutParams(cityIconSize, cityIconSize);
			cityLayoutParams.topMargin = scaleToTop(cityPositions[i][0]) - cityHalfSize;
			cityLayoutParams.leftMargin = scaleToWidth(cityPositions[i][1]) - cityHalfSize;
			cityButtons[i].setLayoutParams(cityLayoutParams);
			mapContainer.addView(cityButtons[i]);

			// The star badge is 56 by 29 on the 700-unit map. With mapSize 1050 it is 84 by 43
			// pixels.
			int starWidth = 56 * mapSize / 700;
			int starheight = starWidth * 29 / 56; 
			cityLayoutParams = new FrameLayout.LayoutParams(starWidth, starheight);
			// On a 1536 by 2048 screen the lift is subtracted in map units before scaling: with
			// mapSize 1280 and star height 52, (495 - 46) * 1280 / 700 = 821. Elsewhere the lift
			// is 0.9 of the marker size in pixels, for example 742 - 70 = 672.
			if (getResources().getDisplayMetrics().widthPixels == 1536
					&& getResources().getDisplayMetrics().heightPixels == 2048) {
				cityLayoutParams.topMargin = scaleToMargin(cityPositions[i][0] - (int) (starheight * 0.9f));
			} else {
				cityLayoutParams.topMargin = scaleToMargin(cityPositions[i][0]) - (int) (cityIconSize * 0.9);
			}
			
			cityLayoutParams.leftMargin = scaleToWidth(cityPositions[i][1]) - cityHalfSize;
			cityStars[i].setLayoutParams(cityLayoutParams);
			mapContainer.addView(cityStars[i]);
		}

		// The hand, the active icon and the delayed star play are set up only when some city has
		// status 1.
		if (hasActiveCity) {
			// During a map transition the active marker shows the pulsing drawable, which the
			// isAnimating block below starts one second later.
			if (isAnimating) {
				cityButtons[activeIndex].setBackgroundResource(R.drawable.icnlockcity);
				cityButtons[activeIndex].setBackgroundDrawable(countryAnimation);
			} else {
				// done 1 shows the active city as already won with the blue icon, while otherwise
				// it is green.
				if (doneCount == 1) {
					cityButtons[activeIndex].setBackgroundResource(R.drawable.icncityblue);
				} else {
					cityButtons[activeIndex].setBackgroundResource(R.drawable.icncitygreen);
				}
			}

			// When the isFbConnected flag is set, the previous city's stars are replayed and the
			// hand stays hidden until playStars shows it four seconds later.
			if (SPreferenceManager.isFbConnected) {
				handImage.setVisibility(View.INVISIBLE);
				playStars(activeIndex, cities.get(activeIndex - 1).getStars());
			} else {
				handImage.setVisibility(View.VISIBLE);
			}
			
			// The hand is rotated -60 degrees and sized 94 by 70 from the 720 design width. At
			// 1080 wide that is 141 by 105 pixels.
			handImage.setBackgroundResource(R.drawable.bkgplayhand);

			handImage.setRotation(-60);
			int handWidth = 94 * screenWidth / 720;
			int handHeight = 70 * handWidth / 94;
			cityLayoutParams = new FrameLayout.LayoutParams(handWidth, handHeight);
			cityLayoutParams.topMargin = scaleToTop(cityPositions[activeIndex][0]) - cityHalfSize;
			
			// Horizontal offset of the hand to the left of the city. At 1080 wide it is 150 * 1080
			// / 720 = 225, so a city at map x 813 puts the hand's left edge at 588.
			int s;
			if (getResources().getDisplayMetrics().widthPixels == 1536
					&& getResources().getDisplayMetrics().heightPixels == 2048) {
				s = 250 * screenWidth / 720;
			} else { 
				s = 150 * screenWidth / 720;
			}

			cityLayoutParams.leftMargin = scaleToWidth(cityPositions[activeIndex][1]) - s;
			handImage.setLayoutParams(cityLayoutParams);
			mapContainer.addView(handImage);

			// Screen position of the hand, read right after it is added. Its x seeds the swing
			// range below.
			int posX[] = new int[2];
			handImage.getLocationOnScreen(posX);
			int animDistance;
			if (getResources().getDisplayMetrics().widthPixels == 1536
					&& getResources().getDisplayMetrics().heightPixels == 2048) {
				animDistance = 15 * screenWidth / 720;
			} else { 
				animDistance = 25 * screenWidth / 720;
			}
			
			// Reset here so the next drawCities call starts with no active city until its own loop
			// finds one.
			hasActiveCity = false;
			// Both ends pass through scaleToWidth, so the swing width is animDistance scaled by
			// mapSize/700. At 1080 wide with mapSize 1050 and an x of 0, the hand swings from 0 to
			// 37 * 1050 / 700 = 55 pixels.
			animateHand(scaleToWidth(posX[0]), scaleToWidth(animDistance + posX[0]), 0);

			// A finished country stops and hides the hand that was just started. Otherwise it
			// stays visible.
			if (doneCount == 1) {
				if (handImage.getAnimation() != null) {
					handImage.clearAnimation();
					handImage.setVisibility(View.INVISIBLE);
				}
			} else {
				handImage.setVisibility(View.VISIBLE);
			}
			
		}

		// Leaves currentCity on the last city of the map, whose stars the guest branch below
		// celebrates.
		currentCity = cities.get(cityButtons.length - 1);

		// Second half of the guest transition: the map slides in from the right and the active
		// marker's pulsing drawable starts a second later. isAnimating is cleared so the next map
		// draws normally.
		if (isAnimating) {
			mapContainer.setVisibility(View.VISIBLE);
			mapContainer.startAnimation(rightToCenterAnim);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					countryAnimation.start();
				}
			}, 1000);

			isAnimating = false;
		}

		// A guest login is handled once: the flag is cleared, isAnimating is set for the next
		// drawCities, and the last city's win plays, which leads to the next Get_map request.
		if (SPreferenceManager.isGuestLogin) {
			SPreferenceManager.isGuestLogin = false;
			isAnimating = true;
			playCityWin(currentCity.getStars(), cityButtons.length - 1);
		}

		// Undoes the INVISIBLE set when a slide-out ends, so the new map shows even without a
		// transition.
		mapContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			break;
		}
	}

	/**
	 * Horizontal by default, for the country strip. smoothScrollToPosition is routed through the
	 * nested scroller below.
	 */
	public class LinearLayoutManagerWithSmoothScroller extends
			LinearLayoutManager {
		public LinearLayoutManagerWithSmoothScroller(Context context) {
			super(context, LinearLayoutManager.HORIZONTAL, false);
		}

		public LinearLayoutManagerWithSmoothScroller(Context context,
				int orientation, boolean reverseLayout) {
			super(context, orientation, reverseLayout);
		}

		/**
		 * Starts a custom smooth scroll to the given adapter position instead of the default one.
		 */
		@Override
		public void smoothScrollToPosition(RecyclerView recyclerView,
				RecyclerView.State state, int position) {
			RecyclerView.SmoothScroller smoothScroller = new SmoothScroller(
					recyclerView.getContext());
			smoothScroller.setTargetPosition(position);
			startSmoothScroll(smoothScroller);
		}

		private class SmoothScroller extends LinearSmoothScroller {
			public SmoothScroller(Context context) {
				super(context);
			}

			/**
			 * Delegates to the outer manager so the scroller knows which way the target lies.
			 */
			@Override
			public PointF computeScrollVectorForPosition(int targetPosition) {
				return LinearLayoutManagerWithSmoothScroller.this
						.computeScrollVectorForPosition(targetPosition);
			}

			/**
			 * SNAP_TO_START aligns the target item's top edge with the list's top when scrolling
			 * vertically.
			 */
			@Override
			protected int getVerticalSnapPreference() {
				return LinearSmoothScroller.SNAP_TO_START;
			}
		}
	}

	/**
	 * Order matters: the layout must be set before initViews looks views up, the lists and handler
	 * must exist before replies can be handled, and requestWorldTour starts the 211 and then 212
	 * exchange. The adapter and layout manager are set up after the request; the 211 branch uses
	 * countryAdapter, so a reply handled before this method returns would find it still null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.worldtour);
		// Replaces any dialog left in the static field by an earlier instance with one bound to
		// this activity.
		progressDialog = CommonHelper.createLoadingDialog(Activity_WorldTour.this);

		initViews();

		// Used by drawCities for the next-country icon: cached in memory and on disk, scaled
		// exactly, rotated from EXIF data and drawn with rounded corners of radius 10.
		imageOptions1 = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();

		countries = new ArrayList<Country>();
		cities = new ArrayList<City>();
		// This instance only gets its activity, context and handler set in onResume. Events are
		// sent through the static emitEvent.
		socket = new SocketActivity();
		// SocketActivity needs this activity before requestWorldTour sends the first event.
		SocketActivity.setActivity(Activity_WorldTour.this);
		// Cleared so a usersInfo message arriving on this screen does nothing unless something
		// sets the flag again.
		GameState.awaitingUserData = false;

		// Always builds a new handler bound to this instance before the first request goes out.
		initSocketHandler();
		requestWorldTour();

		// The cast needs the countryanimation resource to be an animation-list drawable.
		countryAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.countryanimation);
		countryAdapter = new WorldTourAdapter(this, countries);
		countryLayoutManager = new LinearLayoutManagerWithSmoothScroller(
				getApplicationContext());
		countryList.setLayoutManager(countryLayoutManager);
		countryList.setItemAnimator(new DefaultItemAnimator());
		countryList.setAdapter(countryAdapter);

		// Returning false leaves touches to the RecyclerView, so the strip still scrolls.
		countryList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});

		// Shows the wait dialog until the 211 reply hides it.
		showProgress();

		// Loaded once and reused: centertoleft by playCityWin for the slide-out, righttocenter by
		// drawCities for the slide-in.
		centerToLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.centertoleft);
		rightToCenterAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.righttocenter);

	}

	/**
	 * Clearing the static lets the next instance's onResume create a fresh finishHandler.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finishHandler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers again on each resume, because another screen may have taken over
		// SocketActivity's activity and handler while this one was hidden.
		SocketActivity.setActivity(Activity_WorldTour.this);
		// onCreate always builds the handler, so this only rebuilds it when the static was cleared
		// elsewhere while this screen was hidden.
		if (messageHandler == null) {
			initSocketHandler();
		}
		// The socket instance gets this activity as both activity and context before the handler
		// is registered.
		socket.activity = Activity_WorldTour.this;
		socket.context = Activity_WorldTour.this;
		socket.setHandler(messageHandler);

		// Created once and kept until used: any message finishes this screen and nulls the static,
		// so a later onResume builds a new one.
		if (finishHandler == null) {
			finishHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					Activity_WorldTour.this.finish();
					finishHandler = null;
					return false;
				}
			});
		}
	}
}
