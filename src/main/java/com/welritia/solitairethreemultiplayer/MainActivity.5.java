package com.welritia.solitairethreemultiplayer;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.callback.TournamentCallback;
import com.welritia.solitairethreemultiplayer.chat.ChatMessage;
import com.welritia.solitairethreemultiplayer.utils.ClickSoundPlayer;
import com.welritia.solitairethreemultiplayer.utils.Logger;
import com.badlogic.gdx.backends.android.AndroidApplication;
import java.util.ArrayList;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hosting the multiplayer game; server and screen events reach it as Handler messages
 * keyed by msg.what and are handled in createAnimHandler.
 */
public class MainActivity extends AndroidApplication implements View.OnClickListener {

	Animation slideInAnimation;
	ImageView animA, a1Frame3, a1Frame4, animB2Flag, animB, animAFlag,
			animB1Flag, animBFlag, animB2, animC1, animC2, animC1Flag,
			animC2Flag, animD1, animD2, animC, animD, animLa1, animLa2, animLb1,
			animLb2, animLa, animLb, animLc1, animLc2, animLd1, animLd2, animLc;
	FrameLayout notificationLayout;
	FrameLayout animFrameA, animFrameB, animFrameC1, animFrameD1, animFrameD2,
			animFrameC, animFrameD;
	FrameLayout.LayoutParams layoutParams;
	Long animDuration = Long.valueOf(500);
	public static ArrayList<ChatMessage> gameList;
	static FrameLayout bottomFrame;
	private static TextView titleText;
	static FrameLayout middleFrame;
	public static Handler animHandler;
	FrameLayout drawLayout;
	TranslateAnimation b1Slide, a2Slide, b2Slide, a1Slide;

	ProgressBar loadingBar8, loadingBar1, loadingBar12, loadingBar10;
	TextView statusText;
	MagicTextView animNameA1, animNameD, animNameB1, animNameC, animNameB,
			animNameD1, ruName, roName;
	TextView backButton, tournamentMsg;
	LinearLayout bottomBar;


	FrameLayout overlayLayer;
	TextView chatUserPopup;
	TournamentCallback chatAdapter;
	ArrayList<String> chatMessages;
	ListView playerList;
	View anchorView;
	
	private boolean settingsOpen = false;
	private RelativeLayout panelLayout;
	private ScrollView panelScroll;
	private Animation panelAnimation;
	private Animation settingsShowAnimation;
	GameScreen chatHelper;
	
	int textSize = 24;
	ChatMessage currentPlayer;
	Timer tickTimer;
	static Timer pollTimer;
	String formattedTime = "";
	String roomId;
	String statusMessage = "";
	public boolean countdownFinished = false;
	int remainingSeconds = 0;
	long remainingSeconds2;
	long endGameSeconds;
	long rematchSeconds;
	boolean flagBf = false, flagO, flagP;

	String opponentName, opponentPicUrl, myUserId, opponentId;
	Timer idleTimer, endGameTimer;
	int pointLimit = 100;

	TextView mainTournamentMessage, notificationCounter;

	/**
	 * Installs the static animHandler that other screens post to. Branches test msg.what in order,
	 * so a code matched earlier hides any later branch for the same code, and every message is
	 * forwarded to GameScreen at the end.
	 */
	private void createAnimHandler() {

		animHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Logging is wrapped because msg.obj may be null for some codes; a null obj must
				// not stop the dispatch below.
				try {
					Logger.log("MainActivity", "_tournament MainActivity"
							+ msg.obj.toString());
				} catch (Exception e) {

				}

				// This check is not part of the else-if chain, so after finish() is requested the
				// message still falls through to the tests below and is still forwarded to
				// GameScreen.
				if (msg.what == ResultCodes.CODE_74) {
					// Clearing the static handler before finishing stops other screens from
					// posting into a closing activity; they check it for null first.
					animHandler = null;
					if (idleTimer != null) {
						idleTimer.cancel();
						// AppState is reset only when an idle timer existed, so an exit with no
						// idle timer keeps the tournament state.
						AppState.reset();
					}
					finish();

				}
				if (msg.what == ResultCodes.CODE_31) {

					AppState.tournamentJoined = true;
					AppState.tournamentReady = true;
					AppState.joinedTournamentJson = msg.obj.toString();
					// Parses the previously stored tournamentJson, not this message; the joined
					// data in msg.obj is applied next.
					parseTournamentData(AppState.tournamentJson);
					applyTournamentData(msg.obj.toString());

					try {
						JSONObject res = new JSONObject(
								AppState.joinedTournamentJson);
						remainingSeconds = res.getJSONObject("data").getInt(
								"remianTime");
						AppState.tournamentId = res.getJSONObject("data")
								.getString("tournamentId");
						// The server sends remianTime in milliseconds; integer division gives
						// whole seconds, e.g. 45999 becomes 45.
						remainingSeconds = remainingSeconds / 1000;
						startCountdown(remainingSeconds, 1);
					} catch (Exception jsesed) {
						jsesed.printStackTrace();
					}

				} else if (msg.what == ResultCodes.CODE_30) {

					// A pending tournament update is ignored once the player has joined, so it
					// cannot overwrite the joined state or restart the countdown.
					if (!AppState.tournamentJoined) {

						AppState.pendingTournamentJson = msg.obj.toString();
						setTournamentData(msg.obj.toString());
						AppState.tournamentFound = true;
						AppState.pendingFlag = true;

						try {
							JSONObject res = new JSONObject(
									AppState.pendingTournamentJson);
							remainingSeconds = res.getJSONObject("data")
									.getInt("remianTime");
							AppState.tournamentId = res.getJSONObject("data")
									.getString("tournamentId");
							remainingSeconds = remainingSeconds / 1000;
							startCountdown(remainingSeconds, 1);
						} catch (Exception jj) {
							jj.printStackTrace();
						}
					}

				} else if (msg.what == ResultCodes.CODE_25) {

					// An invite is ignored while a pending tournament is already known, which
					// keeps the found tournament from being replaced.
					if (!AppState.pendingFlag) {
						AppState.invitedFlag = true;
						AppState.tournamentJson = msg.obj.toString();
						parseTournamentData(AppState.tournamentJson);

						try {
							JSONObject json = new JSONObject(
									AppState.tournamentJson);
							AppState.tournamentId = json.getJSONObject("data")
									.getString("tournamentId");
							mainTournamentMessage
									.setText("Waiting for other opponent to join the tournament");
							chatHelper.statusText = "First Round";

						} catch (Exception jj) {
							jj.printStackTrace();
						}
					}

				} else if (msg.what == ResultCodes.CODE_10
						&& (GameState2.friendRequest
								|| GameState2.challengeRequest)) { // Friend Or
																	// Challenge

					AppState.waitingForRoom = false;
					// The room payload is stored before the home screen is notified, so code
					// reading pendingValue there sees this match.
					StorageKeys.pendingValue = msg.obj.toString();

					Message m = new Message();
					m.what = ResultCodes.CODE_204;
					m.obj = msg.obj;
					// Assumes home.mainHandler is alive; a null handler throws here and the
					// finish() below is never reached.
					home.mainHandler.sendMessage(m);
					countdownFinished = true;
					Logger.log("MainActivity",
							"frd send data into home screen");
					Logger.log("MainActivity", "frd finish Activity");

					if (pollTimer != null)
						pollTimer.cancel();

					GameState.gameActive = false;
					animHandler = null;
					finish();
				}

				else if (msg.what == ResultCodes.CODE_10) { // when Game Ready

					if (pollTimer != null) {
						pollTimer.cancel();
					}

					countdownFinished = true;
					StorageKeys.pendingValue = msg.obj.toString();



					// Tournament matches read both player profiles from the payload here; normal
					// matches take the branch below.
					if (GameState2.tournamentActive) {
						backButton.setVisibility(View.INVISIBLE);
						AppState.isLoading = false;
						mainTournamentMessage.setText(statusMessage);
						// tournamentActive is already true inside this branch; both flags stay set
						// for the tournament match.
						GameState2.tournamentActive = true;
						GameState2.tournamentFlag = true;
						JSONObject data;

						try {

							String data1 = "";
							JSONObject jsonObject = new JSONObject(
									StorageKeys.pendingValue);
							GameState2.opponentUserId = jsonObject
									.getJSONObject("data")
									.getJSONObject("compUserDetail")
									.getString("_id");
							data = jsonObject.getJSONObject("data");

							data1 = data.getJSONObject("userDetail").getString(
									"pp");

							String uri = data.getJSONObject("userDetail")
									.getString("level");

							String uri2 = data.getJSONObject("compUserDetail")
									.getString("level");

							GameState2.userDetail = data.getJSONObject(
									"userDetail").getString("det");

							GameState2.opponentDetail = data.getJSONObject(
									"compUserDetail").getString("det");
							GameState2.userLevel = UserProfileKeys.baseUrlKey
									+ uri;
							GameState2.opponentLevel = UserProfileKeys.baseUrlKey
									+ uri2;

							String tempProfileUrl = data1;
							String newUrl1 = "";
							// Checks the first five characters for an absolute https link;
							// anything else is treated as a path under CommonHelper.imagesUrl. A
							// "pp" shorter than five characters throws and skips all the parsing
							// after it.
							newUrl1 = tempProfileUrl.substring(0, 5);

							GameState2.userPicUrl = "";
							if (newUrl1.equals("https")) {
								GameState2.userPicUrl = tempProfileUrl;
							} else {
								GameState2.userPicUrl = CommonHelper.imagesUrl
										+ tempProfileUrl;
							}

							GameState2.userFlagUrl = "";
							String tempFlagUrl = data.getJSONObject("userDetail")
									.getString("countryFlag");
							GameState2.userFlagUrl = UserProfileKeys.baseUrlKey
									+ tempFlagUrl;

							// The result is discarded; the call only makes a missing "un" throw
							// and skip the rest of the parsing.
							data.getJSONObject("userDetail").getString("un");

							data1 = data.getJSONObject("compUserDetail")
									.getString("pp");
							String newUrl2 = "";
							newUrl2 = data1.substring(0, 5);

							GameState2.opponentPicUrl = "";
							if (newUrl2.equals("https")) {
								GameState2.opponentPicUrl = data1;
							} else {
								GameState2.opponentPicUrl = CommonHelper.imagesUrl
										+ data1;
							}

							GameState2.opponentFlagUrl = "";
							String tempOpponentFlagUrl = data.getJSONObject(
									"compUserDetail").getString("countryFlag");
							GameState2.opponentFlagUrl = UserProfileKeys.baseUrlKey
									+ tempOpponentFlagUrl;

							String tempOpponentName = data.getJSONObject(
									"compUserDetail").getString("un");
							GameState2.opponentShortName = "";
							GameState2.opponentShortName = shortenUserName(tempOpponentName);

						} catch (Exception po) {
							po.printStackTrace();
						}

						// Runs after the try, so the tournament match screen opens even when the
						// payload was incomplete.
						showTournamentMatch();
						loadSpriteImage(GameState2.userPicUrl, 0);

					} else {

						try {

							// When waiting for a room, the game is prepared first and the levels
							// and details are then read from the stored payload; otherwise the
							// existing profile data is used as is.
							if (AppState.waitingForRoom) {

								prepareGame();
								JSONObject json = new JSONObject(
										StorageKeys.pendingValue);
								GameState2.opponentUserId = json
										.getJSONObject("data")
										.getJSONObject("compUserDetail")
										.getString("_id");
								String uri = json.getJSONObject("data")
										.getJSONObject("userDetail").getString(
												"level");
								String uri2 = json.getJSONObject("data")
										.getJSONObject("compUserDetail")
										.getString("level");

								GameState2.userDetail = json.getJSONObject(
										"data").getJSONObject("userDetail")
										.getString("det");

								GameState2.opponentDetail = json.getJSONObject(
										"data").getJSONObject("compUserDetail")
										.getString("det");

								GameState2.userLevel = UserProfileKeys.baseUrlKey
										+ uri;
								GameState2.opponentLevel = UserProfileKeys.baseUrlKey
										+ uri2;
								loadSpriteImage(GameState2.userPicUrl, 0);

								AppState.waitingForRoom = false;
								GameState2.opponentUserId = json
										.getJSONObject("data")
										.getJSONObject("compUserDetail")
										.getString("_id");

							} else {
								loadSpriteImage(GameState2.userPicUrl, 0);
								prepareGame();
							}
						} catch (Exception po) {
							po.printStackTrace();
						}

					}

				}

				else if (msg.what == 216) {

					Logger.log("MainActivity", "NCDATA Dashboard Screen ");

					int notificationCount;

					try {
						JSONObject notificationObject = new JSONObject(msg.obj.toString());
						JSONObject data = notificationObject.getJSONObject("data");
						notificationCount = data.getInt("cnt");

						// A zero or negative count hides the badge and clears its text.
						if (notificationCount > 0) {

							notificationLayout.setVisibility(View.VISIBLE);
							notificationCounter.setVisibility(View.VISIBLE);
							notificationCounter
									.setText((notificationCount + ""));
						} else {

							notificationLayout.setVisibility(View.INVISIBLE);
							notificationCounter.setText("");
							notificationCounter.setVisibility(View.INVISIBLE);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// Passes the same count on to the notification screen when it is open, so both
					// screens show the same number.
					if (Activity_Notification.notificationHandler != null) {

						Logger.log("MainActivity",
								"NCDATA Notification Screen to Dashboard Activity ");
						Message m = new Message();
						m.what = 216;
						m.obj = msg.obj;
						Activity_Notification.notificationHandler
								.sendMessage(m);

					}
				}

				else if (msg.what == ResultCodes.CODE_203) {
					try {

						bottomBar.setVisibility(View.INVISIBLE);
						// msg.obj holds the index of a preset chat message; that index is sent to
						// the server as "mid" and used to find the local text.
						int mid = Integer.parseInt(msg.obj.toString());
						JSONObject jObj = new JSONObject();
						jObj.put("mid", mid);
						JSONObject headObj = new JSONObject();
						headObj.put("data", jObj);
						headObj.put("en", "SCM");
						SocketActivity.emitEvent("req", headObj);
						Logger.log("MainActivity", "_chat send object message"
								+ headObj);
						// An index outside chatMessages throws after the message has already been
						// sent, so the local popup is not shown.
						String playerMessage = chatMessages.get(mid);
						chatUserPopup.setVisibility(View.VISIBLE);
						chatUserPopup.setText(playerMessage);

						hideUserPopup();

					} catch (Exception e) {

						e.printStackTrace();
					}
				}

				else if (msg.what == 1889) {
					clearSession();
				} else if (msg.what == 1888) {
					showProgressDialog();
				} else if (msg.what == ResultCodes.CODE_71) {
					try {
						int rSeconds = 0;
						JSONObject json = new JSONObject(msg.obj.toString());
						// The time is given in milliseconds and converted to whole seconds before
						// the countdown starts.
						rSeconds = json.getJSONObject("data").getInt("time") / 1000;
						startCountdown(rSeconds, 2);
					} catch (JSONException e) {
						e.printStackTrace();

					}

				}

				else if (msg.what == ResultCodes.CODE_202) {
					try {

						JSONObject object = new JSONObject(msg.obj.toString());
						JSONObject object1 = object.getJSONObject("data");
						String senderId = object.getJSONObject("data")
								.getString("id");
						String playerMessage = "";

						// Text messages carry their own body; other types carry a "mid" index into
						// the local preset list.
						if (object.getJSONObject("data").getString("type")
								.equals("text")) {
							playerMessage = object1.getString("msg");
							currentPlayer = new ChatMessage(object1
									.getInt("gI"), object1.getString("uname"),
									object1.getString("type"), object1
											.getString("msg"), 0, object1
											.getString("id"));

						} else {
							int mid = object.getJSONObject("data")
									.getInt("mid");
							playerMessage = chatMessages.get(mid);
							currentPlayer = new ChatMessage(object1
									.getInt("gI"), object1.getString("uname"),
									object1.getString("type"), playerMessage,
									object1.getInt("mid"), object1
											.getString("id"));

						}

						// The message is appended to the shared chat history before the popup is
						// chosen.
						gameList.add(currentPlayer);

						// A message from this user shows in the user's popup, anything else in the
						// opponent's status text.
						if (GameState2.currentUserId.equals(senderId)) {
							chatUserPopup.setVisibility(View.VISIBLE);
							chatUserPopup.setText(playerMessage);
							hideUserPopup();
						} else {

							statusText.setVisibility(View.VISIBLE);
							statusText.setText(playerMessage);
							hideOpponentPopup();

						}

					} catch (Exception esc) {
						esc.printStackTrace();
					}
				}

				else if (msg.what == ResultCodes.CODE_201) {
					Intent intent = new Intent(MainActivity.this,
							Activity_PlayingChat.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);

				} else if (msg.what == ResultCodes.CODE_66) {
					startTurnTimer();

				} else if (msg.what == ResultCodes.CODE_90) {
					startDelayedUnlock();
				} else if (msg.what == ResultCodes.CODE_91) {
					sendCardMoving();
				}

				else if (msg.what == ResultCodes.CODE_65) {
					Intent popup = new Intent(MainActivity.this,
							StuckPopup.class);
					startActivity(popup);

				} else if (msg.what == 1111) {
					// Message 1111 toggles the settings panel. Closing only plays panelAnimation
					// and leaves visibility to it; opening makes the views visible first so the
					// show animation can be seen.
					if (settingsOpen) {
						panelLayout.startAnimation(panelAnimation);
						panelScroll.startAnimation(panelAnimation);
						settingsOpen = false;
					} else {
						panelLayout.setVisibility(View.VISIBLE);
						setMagnetOption(GameState.magnetOn);
						panelScroll.setVisibility(View.VISIBLE);
						panelScroll.startAnimation(settingsShowAnimation);
						panelLayout.startAnimation(settingsShowAnimation);
						settingsOpen = true;
					}

				} else if (msg.what == 10187) {
					try {
						JSONObject notificationObject = new JSONObject(
								msg.obj.toString());

						if (notificationObject.has("Message")) {

							// Only the exact server text "table not found.!" (case ignored) resets
							// the state and shows the disconnect dialog; other messages are
							// ignored.
							if (notificationObject.getString("Message")
									.equalsIgnoreCase("table not found.!")) {
								animHandler = null;
								AppState.reset();
								showDisconnectDialog();
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (msg.what == ResultCodes.CODE_36) {
					Intent anotherDevice = new Intent(MainActivity.this,
							Activity_LoginWithAnotherDevice.class);
					anotherDevice.putExtra("DATA", msg.obj.toString());
					startActivity(anotherDevice);

				} else if (msg.what == ResultCodes.CODE_4) {
					Intent magic = new Intent(MainActivity.this.getApplicationContext(),
							Activity_getmagic.class);
					magic.putExtra("DATA", msg.obj.toString());
					magic.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(magic);

				} else if (msg.what == ResultCodes.CODE_35) {
					startEventTimer();

				} else if (msg.what == ResultCodes.CODE_33) {
					// Requests profile info: CODE_33 asks about the opponent, CODE_32 about the
					// current user.
					try {

						JSONObject object = new JSONObject();
						object.put("userId", GameState2.opponentUserId);
						JSONObject object2 = new JSONObject();
						object2.put("data", object);
						object2.put("en", "UPIT");
						SocketActivity.emitEvent("req", object2);
						showProgressDialog();

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == ResultCodes.CODE_32) {
					try {

						JSONObject object = new JSONObject();
						object.put("userId", GameState2.currentUserId);
						JSONObject object2 = new JSONObject();
						object2.put("data", object);
						object2.put("en", "UPIT");
						SocketActivity.emitEvent("req", object2);
						showProgressDialog();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				else if (msg.what == 223) {
					// The session is cleared before the profile screen opens.
					clearSession();
					Intent profile = new Intent(MainActivity.this,
							Activity_Profile.class);
					profile.putExtra("DATA", msg.obj.toString());
					profile.putExtra("fromHome", true);
					profile.putExtra("fromPlaying", true);

					profile.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(profile);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);

				} else if (msg.what == ResultCodes.CODE_3) {
					Intent profile = new Intent(MainActivity.this,
							Activity_Profile.class);
					profile.putExtra("DATA", msg.obj.toString());
					profile.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(profile);

				}

				else if (msg.what == ResultCodes.CODE_16) {
					JSONObject JSON = null;

					try {
						JSON = new JSONObject(msg.obj.toString());
						JSONObject data = JSON.getJSONObject("data");
						flagO = data.getBoolean("res");
						long seconds = data.getInt("time");
						endGameSeconds = 0;
						// The time arrives in milliseconds and is stored as seconds; the (int)
						// cast truncates values beyond int range.
						endGameSeconds = (int) (seconds / 1000);

						// res decides the leading and magnet flags of the game screen: false leads
						// with magnet off, true does not lead and has magnet on.
						if (flagO == false) {
							chatHelper.leading = true;
							chatHelper.magnetOff = true;
							chatHelper.magnetOn = false;
						}
						if (flagO == true) {
							chatHelper.leading = false;
							chatHelper.magnetOff = false;
							chatHelper.magnetOn = true;
						}
						// The end-game timer starts only when fewer than pointLimit seconds
						// remain, e.g. 80 seconds with the default limit of 100.
						if (endGameSeconds < pointLimit) {
							GameState2.timerReady = true;
							startEndGameTimer();
							GameState2.waitingFlag = false;
						}

					} catch (Exception e) {
						
						e.printStackTrace();
					}

				}

				else if (msg.what == ResultCodes.CODE_17) {

					JSONObject JSON = null;

					try {

						JSON = new JSONObject(msg.obj.toString());
						JSONObject data = JSON.getJSONObject("data");

						flagP = data.getBoolean("res");
						long seconds = data.getInt("time");
						rematchSeconds = 0;
						rematchSeconds = (int) (seconds / 1000);
						GameState2.timerReady = true;

						if (flagP == true) {

							chatHelper.leading = true;
						} else {
							chatHelper.leading = false;
						}
						startRematchTimer();
					} catch (Exception e) {

						e.printStackTrace();
					}

				}

				else if (msg.what == ResultCodes.CODE_15) {
					// Brings the existing MainActivity instance to the front before the winner
					// overlay is shown.
					Intent winScreen = new Intent(MainActivity.this,
							MainActivity.class);
					winScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(winScreen);
					Logger.log("MainActivity", "BUSY FLAG TRUE 1");
					// busyFlag marks this player as busy, so later friend requests are refused
					// automatically in the CODE_20 branch.
					GameState2.busyFlag = true;

					GameState2.winnerData = msg.obj.toString();
					bottomFrame.setVisibility(View.GONE);
					AppState.winnerPending = false;
					Logger.log("MainActivity", "_winnerscrren 1  come  "
							+ msg.obj.toString());

					if (endGameTimer != null) {
						endGameTimer.cancel();
					}
					if (idleTimer != null) {
						idleTimer.cancel();
					}
					mainTournamentMessage.setText("");
					if (tickTimer != null) {
						tickTimer.cancel();
						titleText.setText("");
					}

					// pointLimit goes back to its default of 100 for the next match.
					pointLimit = 100;

					if (Activity_stuck.messageHandler != null) {

						Message mesg = new Message();
						mesg.what = ResultCodes.CODE_108;
						Activity_stuck.messageHandler.sendMessage(mesg);
					}

					GameState2.waitingFlag = false;

					if (idleTimer != null) {
						idleTimer.cancel();
					}

					flagBf = true;

					try {

						Logger.log("MainActivity", "_winnerscrren 2  come  ");
						GameState2.isWin = false;
						GameState2.lastResultJson = "";
						GameState2.lastResultJson = msg.obj.toString();

						JSONObject result = new JSONObject(msg.obj.toString());
						String status = "";
						GameState2.resultJson = msg.obj.toString();
						status = result.getJSONObject("data")
								.getString("status");
						// The room id is read from the "msg" field of the result.
						roomId = result.getJSONObject("data").getString("msg");

						// sd holds this player's score and osd the opponent's; both go to the
						// winner message.
						int score0 = result.getJSONObject("data")
								.getJSONObject("sd").getInt("p");
						int score1 = result.getJSONObject("data")
								.getJSONObject("osd").getInt("p");

						GameState2.resultStatus = status;
						setWinnerMessage(status, score0, score1);

						if (Act_Extra2MinuteTime.handler != null) {
							Message mesg = new Message();
							mesg.what = ResultCodes.CODE_109;
							Act_Extra2MinuteTime.handler.sendMessage(mesg);
						}

						if (Activity_conformation_playing.resultHandler != null) {
							Message mesg = new Message();
							mesg.what = ResultCodes.CODE_110;
							Activity_conformation_playing.resultHandler
									.sendMessage(mesg);
						}

					} catch (Exception esc) {
						esc.printStackTrace();
					}
					hidePanel();

					Logger.log("MainActivity", "_winnerscrren 3  come  ");
					overlayLayer.setVisibility(View.VISIBLE);

					// The listener is set after the animation has started, and every callback is
					// empty.
					overlayLayer.setAnimation(slideInAnimation);
					overlayLayer.startAnimation(slideInAnimation);

					slideInAnimation
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}
							});

					// Gives the overlay about 2.4 seconds before the result is handled; CODE_28
					// uses 2 seconds and mode 2.
					new CountDownTimer(2400, 1000) {

						public void onTick(long millisUntilFinished) {

						}

						public void onFinish() {

							Logger.log("MainActivity", "_winnerscrren 4  come  ");
							handleWinnerResult(GameState2.resultJson, 1);

						}
					}.start();

				}

				else if (msg.what == ResultCodes.CODE_28) {

					Logger.log(
							"MainActivity",
							"CLEAR ALL BCZ TOURNAMENT IS OVER.........!");

					Intent tourOverScreen = new Intent(MainActivity.this,
							MainActivity.class);
					tourOverScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

					startActivity(tourOverScreen);

					if (endGameTimer != null) {
						endGameTimer.cancel();
					}
					if (tickTimer != null) {
						tickTimer.cancel();
						titleText.setText("");
					}

					ClickSoundPlayer.stopMusic();

					pointLimit = 100;


					flagBf = true;

					AppState.winnerPending = false;

					if (Activity_stuck.messageHandler != null) {

						Message mesg = new Message();
						mesg.what = ResultCodes.CODE_108;
						Activity_stuck.messageHandler.sendMessage(mesg);
					}

					GameState2.waitingFlag = false;

					if (idleTimer != null) {
						idleTimer.cancel();
					}

					try {

						// A finished tournament sets isWin to true; a single match result
						// (CODE_15) sets it to false.
						GameState2.isWin = true;
						GameState2.lastResultJson = "";
						GameState2.lastResultJson = msg.obj.toString();

						JSONObject result = new JSONObject(msg.obj.toString());
						String status = "";
						GameState2.resultJson = msg.obj.toString();
						status = result.getJSONObject("data").getString(
								"status");
						GameState2.resultStatus = status;

						roomId = result.getJSONObject("data").getString("msg");

						// The presence of "star", not its value, sets the notification flag.
						if (result.getJSONObject("data").has("star")) {
							SPreferenceManager.isNotificationOn = true;
						} else {
							SPreferenceManager.isNotificationOn = false;
						}

						int score0 = result.getJSONObject("data")
								.getJSONObject("sd").getInt("p");
						int score1 = result.getJSONObject("data")
								.getJSONObject("osd").getInt("p");
						setWinnerMessage(status, score0, score1);

						if (Act_Extra2MinuteTime.handler != null) {
							Message mesg = new Message();
							mesg.what = ResultCodes.CODE_109;
							Act_Extra2MinuteTime.handler.sendMessage(mesg);
						}

						if (Activity_conformation_playing.resultHandler != null) {
							Message mesg = new Message();
							mesg.what = ResultCodes.CODE_110;
							Activity_conformation_playing.resultHandler
									.sendMessage(mesg);
						}

					} catch (Exception esc) {
						esc.printStackTrace();
					}

					hidePanel();

					if (idleTimer != null) {
						idleTimer.cancel();
						GameState2.waitingFlag = false;
					}
					
					overlayLayer.setVisibility(View.VISIBLE);

					overlayLayer.setAnimation(slideInAnimation);
					overlayLayer.startAnimation(slideInAnimation);

					new CountDownTimer(2000, 1000) {

						public void onTick(long millisUntilFinished) {

						}

						public void onFinish() {
							
							handleWinnerResult(GameState2.resultJson, 2);
						}
					}.start();

					slideInAnimation
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}
							});

				}

				else if (msg.what == 701) {
					Intent exitscreen = new Intent(MainActivity.this,
							Activity_playtimeAreyousure.class);
					startActivity(exitscreen);
				}

				else if (msg.what == 702) {
					Intent exitscreen = new Intent(MainActivity.this,
							Activity_firstExit.class);
					startActivity(exitscreen);

				}

				else if (msg.what == ResultCodes.CODE_refreshCode) {

					GameState2.roomReady = true;
					// In a tournament only the overlays are laid out; the round timer and frame
					// hiding apply to normal rooms only.
					if (!GameState2.tournamentActive) {
						loadSpriteImage(GameState2.userPicUrl, 0);
						middleFrame.setVisibility(View.GONE);
						bottomFrame.setVisibility(View.GONE);
						
						drawLayout.setVisibility(View.GONE);
						GameState2.roomReady = true;
						
						startRoundTimer();
					}

					layoutOverlays();

				}

				else if (msg.what == ResultCodes.CODE_20) {

					Logger.log("MainActivity", "_frd getfprr request");

					try {

						JSONObject result = new JSONObject(msg.obj.toString());
						String status = result.getJSONObject("data").getString(
								"status");
						Long timer = result.getJSONObject("data").getLong(
								"timer");
						// Only the seconds part within a minute is kept, e.g. 125000 ms gives 5,
						// not 125.
						remainingSeconds2 = (int) ((timer / 1000) % 60);
						opponentName = result.getJSONObject("data").getJSONObject(
								"comp").getString("un");
						opponentPicUrl = result.getJSONObject("data").getJSONObject(
								"comp").getString("pp");

						myUserId = result.getJSONObject("data").getJSONObject(
								"you").getString("_id");
						opponentId = result.getJSONObject("data").getJSONObject(
								"comp").getString("_id");

						// Only the receiver side reacts; other statuses are parsed and then
						// dropped.
						if (status.equals("receiver")) {

							Logger.log("MainActivity",
									"frd  request status receiver BUSY FLAG IS = "
											+ GameState2.busyFlag);

							// While this player is busy the request is answered with BFR;
							// otherwise the request screen is opened with the sender's details.
							if (GameState2.busyFlag) {

								try {

									JSONObject object = new JSONObject();
									object.put("userId", myUserId);
									object.put("rUserId", opponentId);
									JSONObject object2 = new JSONObject();
									object2.put("data", object);
									object2.put("en", "BFR");
									SocketActivity.emitEvent("req", object2);

								} catch (Exception i) {
									i.printStackTrace();
								}

							}

							else {

								Logger.log("MainActivity",
										"frd  request status open are you sure pop up");
								Intent exitscreen = new Intent(MainActivity.this,
										Activity_Frd_Requests.class);
								exitscreen.putExtra("play", true);
								exitscreen.putExtra("name", opponentName);
								exitscreen.putExtra("url", opponentPicUrl);
								exitscreen.putExtra("id", myUserId);
								exitscreen.putExtra("oid", opponentId);
								startActivity(exitscreen);

							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				else if (msg.what == 10183) {

					Logger.log("MainActivity",
							"Main Activity FINISH ALL TOP COME...........!");

					Intent forLogout = new Intent(MainActivity.this,
							MainActivity.class);
					// CLEAR_TOP with SINGLE_TOP closes every activity above this one and reuses
					// this instance.
					forLogout
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(forLogout);

				}

				else if (msg.what == 10186) {
					cancelTimers();

				}

				// every message is passed on to the game screen as well
				Message message = new Message();
				message.what = msg.what;
				message.obj = msg.obj;
				GameScreen.messageHandler.sendMessage(message);
				// Returning false lets the Handler's own handleMessage also run.
				return false;
			}
		});
	}
}
