package com.welritia.solitairethreemultiplayer;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import adapters.ChatAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import model.PlayerInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.DebugLog;
import utils.MusicManager;

public class MainActivity extends AndroidApplication implements
		View.OnClickListener {


	private static TextView titleText;

	ListView playerList;
	ChatAdapter chatAdapter;

	public static Handler dataHandler;
	public static Handler animHandler;
	com.e.a.b.c_2 imageOptions;
	private ImageView dotsImage1;
	private ImageView dotsImage2;

	private ImageView dotsImage3;
	FrameLayout animFrameA;
	LinearLayout bottomBar;

	FrameLayout animFrameB;

	MagicTextView animNameC;

	FrameLayout animFrameC;

	FrameLayout animFrameD;
	FrameLayout animFrameD1;
	ImageView a1Frame;
	ImageView animLc, animLc1, animLc2, animLb, animRb, animD, animCFlag, animC;
	ImageView animBFlag, animC2Flag, animD2Flag;


	PlayerInfo currentPlayer;

	Animation magnetOffAnimation = null;
	Animation magnetOnAnimation = null;

	public static ArrayList<PlayerInfo> playerList2;

	private ProgressDialog progressDialog;
	String roomId;

	Typeface nameTypeface;

	ScaleAnimation pulseAnimation;

	FrameLayout overlayLayer;
	TextView winnerMessage;

	View anchorView;
	FrameLayout.LayoutParams layoutParams;

	int textSize = 24;

	String formattedTime = "";
	public boolean countdownFinished = false;

	private ImageView selectedOptionIcon;
	private ImageView soundKnob;
	private ImageView notificationToggleButton;
	TextView statusText;
	TextView mainTournamentMessage;
	int remainingSeconds = 0;

	static Timer pollTimer;
	Timer refreshTimer;
	Timer tickTimer;
	Timer eventTimer;
	Timer endGameTimer;
	Timer cleanupTimer;
	Timer roundTimer;
	Timer idleTimer;
	Timer pauseTimer;
	Timer statusTimer;
	
	int countdownMode;

	private int lineThickness = 6;

	private ImageView magnetKnob;
	/**
     * Cancels all running timers.
     */
    private void cancelTimers() {
        // The running flag is cleared before the timers are cancelled. Each field is set to null
        // so that later null checks can schedule a fresh timer. pollTimer is not touched here,
        // because startCountdown replaces it.
        UserSession.timerRunning = false;

        if (null != idleTimer) {
            idleTimer.cancel();
            idleTimer = null;
        }
        if (null != pauseTimer) {
        	pauseTimer.cancel();
        	pauseTimer = null;
        }
        if (null != cleanupTimer) {
        	cleanupTimer.cancel();
        	cleanupTimer = null;
        }
        if (null != eventTimer) {
            eventTimer.cancel();
            eventTimer = null;
        }
        if (null != roundTimer) {
        	roundTimer.cancel();
        	roundTimer = null;
        }
        if (endGameTimer != null) {
            endGameTimer.cancel();
            endGameTimer = null;
        }
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
    }

	/**
	 * The dialog is created once and reused on every later show.
	 */
	private void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CommonHelper.createLoadingDialog(this);
        }
		CommonHelper.showDialog(this,progressDialog, "Please wait...");
	}

	private void hideProgressDialog() {
		CommonHelper.dismissDialog(progressDialog);
	}

	/**
	 * The size counts row bytes, including any row padding, times the height. The product is
	 * computed as an int before it is widened to long.
	 */
	public static long getBitmapSize(Bitmap paramBitmap){
		return paramBitmap.getRowBytes() * paramBitmap.getHeight();
	}



	/**
	 * Minutes wrap at 60 and hours are dropped, so 3725 seconds gives "02:05", not "62:05". The
	 * countdown stops before a negative value reaches this method.
	 */
	public static String formatTime(long secondsRemainings) {
		long minutes = secondsRemainings / 60 % 60;
		long seconds = secondsRemainings % 60;
		return String.format("%02d:%02d", minutes, seconds);
	}

	/**
	 * The height is the end Y minus the start Y, so the end must not lie above the start. The
	 * width is fixed at lineThickness.
	 */
	private void placeVerticalLine(float startX, float startY, float startX1,
			float startY1, int color, ImageView line) {
		int height = (int) (startY1 - startY);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				lineThickness, height);
		params.topMargin = (int) startY;
		params.leftMargin = (int) startX;

		line.setLayoutParams(params);
		line.setBackgroundColor(color);
	}

	/**
	 * The counter runs from the start value to the end value over 1000 ms. Each update writes the
	 * current value into the target view as text.
	 */
	private void animateCounter(final TextView targetView, int startValue,
			int endValue) {
		com.d.a.h counterAnimator = new com.d.a.h();
		counterAnimator.a(Integer.valueOf(startValue),
				Integer.valueOf(endValue));
		counterAnimator.a(1000L);
		counterAnimator
				.a(new com.d.a.h.b_2() {
					@Override
					public void a(com.d.a.h animator) {
						targetView.setText(animator.e() + "");
					}
				});

		counterAnimator.a();
	}

	/**
	 * The width is the end X minus the start X, so the end must not lie left of the start. The
	 * height is fixed at lineThickness.
	 */
	private void placeHorizontalLine(float startX, float startY, float startX1,
			float startY1, int color, ImageView line) {
		int width = (int) (startX1 - startX);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				lineThickness);
		params.topMargin = (int) startY;
		params.leftMargin = (int) startX;

		line.setLayoutParams(params);
		line.setBackgroundColor(color);
	}

	/**
	 * The value passed is the "off" state: true plays the off animation and disables sound. The
	 * value is saved in preferences before the animations end. Listeners are attached after the
	 * animation starts, but the end callback still arrives later on the UI thread.
	 */
	private void setSoundOption(boolean isSoundOff) {
		Animation offAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(),
				com.welritia.solitairethreemultiplayer.R.anim.off_option);
		Animation onAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(),
				com.welritia.solitairethreemultiplayer.R.anim.on_option);
		selectedOptionIcon = dotsImage1;
		if (isSoundOff) {
			soundKnob.startAnimation(offAnimation);
			home.soundEnabled = false;
		} else {
			soundKnob.startAnimation(onAnimation);
			home.soundEnabled = true;
		}
		SPreferenceManager.setSoundControl(isSoundOff);
		offAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The end callback reads selectedOptionIcon at the moment it runs. If another
				// toggle reassigns the field first, that newer icon is the one updated.
				selectedOptionIcon
						.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.green_dots);
				updateDotIcons();
			}
		});
		onAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				selectedOptionIcon
						.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.white_dots);
				updateDotIcons();
			}
		});
	}

	/**
	 * This mirrors the sound toggle for the magnet setting. It also sends a "magnetStatus" request
	 * over the socket with a "flag" value that depends on the branch. A failure to build the
	 * request is only logged, and the toggle itself still takes effect.
	 */
	private void setMagnetOption(boolean isSoundOff) {

		selectedOptionIcon = dotsImage3;

		if (isSoundOff) {
			magnetOffAnimation = AnimationUtils
					.loadAnimation(
							getApplicationContext(),
							com.welritia.solitairethreemultiplayer.R.anim.off_option);

			magnetKnob.startAnimation(magnetOffAnimation);
			home.isOnline = false;

			// The value saved in preferences is the raw parameter, so true means off.
			SPreferenceManager.setMagnetControl(isSoundOff);
			magnetOffAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					selectedOptionIcon
							.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.green_dots);
					updateDotIcons();
				}
			});
			try {
				JSONObject dataObject = new JSONObject();
				dataObject.put("flag", "on");
				JSONObject magnetObject = new JSONObject();
				magnetObject.put("data", dataObject);
				magnetObject.put("en", "magnetStatus");
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(magnetObject);
				SocketActivity.emitEvent("req",magnetObject);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} else {
			magnetOnAnimation = AnimationUtils.loadAnimation(
					getApplicationContext(),
					com.welritia.solitairethreemultiplayer.R.anim.on_option);
			magnetKnob.startAnimation(magnetOnAnimation);
			home.isOnline = true;

			SPreferenceManager.setMagnetControl(isSoundOff);
			magnetOnAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					selectedOptionIcon
							.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.white_dots);
					updateDotIcons();
				}
			});

			try {
				JSONObject dataObject = new JSONObject();
				dataObject.put("flag", "false");
				JSONObject magnetObject = new JSONObject();
				magnetObject.put("data", dataObject);
				magnetObject.put("en", "magnetStatus");
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(magnetObject);
				SocketActivity.emitEvent("req",magnetObject);

			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Same pattern as the sound toggle, but it stores the value through setPushNotification and
	 * sets home.canRetry.
	 */
	private void setVibrationOption(boolean isSoundOff) {
		Animation offAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(),
				com.welritia.solitairethreemultiplayer.R.anim.off_option);
		Animation onAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(),
				com.welritia.solitairethreemultiplayer.R.anim.on_option);


		selectedOptionIcon = dotsImage2;

		if (isSoundOff) {
			notificationToggleButton.startAnimation(offAnimation);
			home.canRetry = false;

		} else {
			notificationToggleButton.startAnimation(onAnimation);
			home.canRetry = true;
		}
		SPreferenceManager.setPushNotification(isSoundOff);
		offAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				selectedOptionIcon
						.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.green_dots);
				updateDotIcons();
			}
		});
		onAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				selectedOptionIcon
						.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.white_dots);
				updateDotIcons();
			}
		});
	}

	/**
	 * Sizes are written for a 1280-pixel-tall screen and scaled by the real height. For example,
	 * 24 on a 1920-pixel screen gives 36. Integer division truncates before the float is returned.
	 */
	public float scaleToScreenHeight(int textSize) {
		int newTextSize = getResources().getDisplayMetrics().heightPixels
				* textSize / 1280;
		return newTextSize;
	}

	/**
	 * Only messages with what == 232 are handled; all others are ignored. The text gets a space on
	 * each side and goes to both the title and the maintenance note view. Returning false leaves
	 * the message unconsumed.
	 */
	public void initMaintenanceHandler() {
		dataHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message message) {
				if (message.what == 232) {

					String msg = message.obj.toString() + "";
					try {
						titleText.setText(" " + msg + " ");

						((TextView) findViewById(com.welritia.solitairethreemultiplayer.R.id.txtMaintenanceNoteMA)).setText(" " + msg + " ");

					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
				return false;
			}
		});
	}

	/**
	 * Any earlier poll timer is cancelled and replaced, so only one countdown ticks at a time. The
	 * first tick runs with no delay and decrements at once, so a start value of 10 first shows 09.
	 * The timer stops after the value drops below 0, so 00:00 is the last text shown.
	 */
	public void startCountdown(int paramInt, int countDown) {
		remainingSeconds = 0;
		remainingSeconds = paramInt;
		countdownMode = countDown;
		if(pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		if(pollTimer == null) {
			pollTimer = new Timer();
		}
		pollTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				// The decrement runs on the timer thread, while the display below reads the value
				// on the UI thread.
				remainingSeconds--;
				runOnUiThread(new Runnable() {
					public void run() {
						// A null animHandler marks the screen as left, and each tick then resets
						// the disconnect state.
						if (animHandler == null) {
							DebugLog.log("MainActivity", "iiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiii");
							resetDisconnectState();
						}
						// An external stop request cancels the timer. The flag is cleared so that
						// the next countdown is not stopped at once.
						if (countdownFinished && pollTimer!=null) {
							pollTimer.cancel();
							countdownFinished = false;
						}
						if (remainingSeconds < 0) {
							if(pollTimer != null)
							pollTimer.cancel();
						} else if (countdownMode == 1) {
							formattedTime = formatTime(remainingSeconds);
							mainTournamentMessage
									.setText("Hang on "
											+ UserSession.userName
											+ ", we are waiting for other players to finish their round in approximately "
											+ formattedTime + ".");
						} else {
							formattedTime = formatTime(remainingSeconds);
							mainTournamentMessage
									.setText("Little bit more waiting " + UserSession.userName + ", those players renewed their ending time, so the round ends in approximately " + formattedTime + " seconds.");
						}
					}
				});
			}
		}, 0L, 1000L);
	}

	/**
	 * The count always starts from zero.
	 */
	public void animateCounterTo(TextView textView, int value) {
		animateCounter(textView, 0, value);
	}

	/**
	 * Only round 1 data is used. "data.group" is an array of arrays of player entries, and each
	 * entry goes to the slot named by its "group_name". Until GameState.slotsInitialized is set,
	 * the first placement in a slot also runs the setup call for that slot. A missing key, or a
	 * "pp" shorter than five characters, throws. The catch below then skips every entry that
	 * follows.
	 */
	public void parseTournamentData(String input) {
		// The dialog is dismissed before parsing, so it closes even when the input is malformed.
		hideProgressDialog();
		DebugLog.log("MainActivity", "_tournament setdata1");
		try {
			JSONObject obj = new JSONObject(input);

			if (obj.getJSONObject("data").getInt("round") == 1) {
				JSONArray groupArray = obj.getJSONObject("data").getJSONArray(
						"group");
				for (int i = 0; i < groupArray.length(); i++) {
					groupArray.getJSONArray(i).length();

					if (groupArray.getJSONArray(i).length() > -1) {
						JSONArray items = groupArray.getJSONArray(i);
						for (int j = 0; j < items.length(); j++) {
							JSONObject item = items.getJSONObject(j);
							String group_name = item.getString("group_name");
							String profile_picture = item.getString("pp");
							String flag = item.getString("countryFlag");
							String userName = item.getString("un");
							String userIdentifier = item.getString("userId");
							// Only a "pp" that starts with "https" is kept as a full address.
							// Anything else is treated as relative and gets CommonHelper.imagesUrl
							// as a prefix.
							String acronymLowercase = profile_picture.substring(0, 5);
							String formattedUserName = shortenUserName(userName);
							if (!acronymLowercase.equals("https")) {
								profile_picture = CommonHelper.imagesUrl + profile_picture;
							}
							// The flag image path is the base URL key followed by the country flag
							// value.
							String tournamentService = UserProfileKeys.baseUrlKey + flag;

							boolean currentUser;
							if (userIdentifier.equals(UserSession.userId)) {
								currentUser = true;
							} else {
								currentUser = false;
							}
							if (group_name.equals("A1")) {
								if (GameState.slotsInitialized) {
									setPlayerSlot1(profile_picture, tournamentService, currentUser, formattedUserName);
								} else {
									setPlayer5Info(profile_picture, tournamentService, currentUser, formattedUserName);
									setPlayerSlot1(profile_picture, tournamentService, currentUser, formattedUserName);
								}
							}
							if (group_name.equals("A2")) {
								if (GameState.slotsInitialized) {
									setPlayerSlot2(profile_picture, tournamentService, currentUser, formattedUserName);
								} else {
									showSlotA2(profile_picture, tournamentService, currentUser, formattedUserName);
									setPlayerSlot2(profile_picture, tournamentService, currentUser, formattedUserName);
								}
							}
							if (group_name.equals("B1")) {
								if (GameState.slotsInitialized) {
									setPlayerSlot4(profile_picture, tournamentService, currentUser, formattedUserName);
								} else {
									showSlotB1(profile_picture, tournamentService, currentUser, formattedUserName);
									setPlayerSlot4(profile_picture, tournamentService, currentUser, formattedUserName);
								}
							}
							if (group_name.equals("B2")) {
								if (GameState.slotsInitialized) {
									setPlayerSlot5(profile_picture, tournamentService, currentUser, formattedUserName);
								} else {
									showSlotB2(profile_picture, tournamentService, currentUser, formattedUserName);
									setPlayerSlot5(profile_picture, tournamentService, currentUser, formattedUserName);
								}
							}
							if (group_name.equals("C1")) {
								if (GameState.slotsInitialized) {
									setPlayerSlot7(profile_picture, tournamentService, currentUser, formattedUserName);
								} else {
									setPlayerOneData(profile_picture, tournamentService, currentUser, formattedUserName);
									setPlayerSlot7(profile_picture, tournamentService, currentUser, formattedUserName);
								}
							}
							if (group_name.equals("C2")) {
								if (GameState.slotsInitialized) {
									setPlayerSlot8(profile_picture, tournamentService, currentUser, formattedUserName);
								} else {
									setPlayerTwoData(profile_picture, tournamentService, currentUser, formattedUserName);
									setPlayerSlot8(profile_picture, tournamentService, currentUser, formattedUserName);
								}
							}
							if (group_name.equals("D1")) {
								if (GameState.slotsInitialized) {
									setPlayerSlot10(profile_picture, tournamentService, currentUser, formattedUserName);
								} else {
									setPlayer3Info(profile_picture, tournamentService, currentUser, formattedUserName);
									setPlayerSlot10(profile_picture, tournamentService, currentUser, formattedUserName);
								}
							}
							if (group_name.equals("D2")) {
								if (GameState.slotsInitialized) {
									setPlayerSlot11(profile_picture, tournamentService, currentUser, formattedUserName);
								} else {
									setPlayer2Info(profile_picture, tournamentService, currentUser, formattedUserName);
									setPlayerSlot11(profile_picture, tournamentService, currentUser, formattedUserName);
								}
							}
						}
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * A "draw" game status takes precedence over the type. Type 1 handles a single match and type
	 * 2 a tournament. In both cases the data is parsed as JSON before the message is sent, so
	 * malformed data throws first and the activity stays open.
	 */
	public void handleWinnerResult(String data, int type) {
		DebugLog.log("MainActivity",
				"callWinnerScreen called.................! Data = " + data
						+ "   TYPE = " + type);

		if (UserSession.gameStatus.equals("draw")) {
			UserSession.isMatchDraw = true;
			if (type == 2) {
				GameState.isTournamentDraw = true;
			}
		} else {
			if (type == 1) {
				try {
					DebugLog.log("MainActivity", "_winnerscrren 5  come  ");
					UserSession.isTournament = false;
					JSONObject jsonObject = new JSONObject(data);
					Message message = new Message();
					message.what = MessageCodes.WINNER_SCREEN;
					message.obj = data.toString();
					UserSession.winnerData = data.toString();

					// The winner data is stored in UserSession and also passed in the message, so
					// both copies hold the same string.
					home.mainHandler.sendMessage(message);
					overlayLayer.setVisibility(View.GONE);
					// The handler is cleared before finish(). Any countdown tick still pending
					// then takes its reset branch.
					MainActivity.animHandler = null;
					finish();
				} catch (Exception exception) {
					exception.printStackTrace();
				}

			} else if (type == 2) {
				try {
					DebugLog.log("MainActivity",
							"_tournament type==2 ");
					UserSession.isTournament = true;
					UserSession.isTournamentResult = true;
					JSONObject jsonObject = new JSONObject(data);
					String status = jsonObject.getJSONObject("data").getString(
							"status");
					UserSession.gameStatus = "";
					// The status read from the tournament result replaces the stored game status.
					// Later checks for "draw" depend on this value.
					UserSession.gameStatus = status;
					Message message = new Message();
					message.what = MessageCodes.WINNER_SCREEN;
					message.obj = data.toString();
					UserSession.winnerData = data.toString();
					home.mainHandler.sendMessage(message);
					MainActivity.animHandler = null;
					finish();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	/**
	 * The status string picks the message. The "win" text depends on the score being 52 or on
	 * roomId being "disconnect", and roomId must be non-null when a win has any other score. An
	 * unknown status changes nothing.
	 */
	public void setWinnerMessage(String str, int score, int points) {
		DebugLog.log("MainActivity", "setWinnerMessage CALLED   STATUS = "
				+ str + " p = " + score + "  op = " + points);

		if (str.equals("win")) {
			MusicManager.playWinSound();

			if (score == 52) {
				winnerMessage
						.setText("Great! You move all cards to the foundation before opponent! You are the winner!");

			} else if (roomId.equals("disconnect")) {
				winnerMessage
						.setText("Your opponent left the game, So you are the winner! congratulations.");
			} else {
				winnerMessage
						.setText("Boom! your score is greater then opponent. You are the winner!");
			}
		}
		if (str.equals("lose")) {
			MusicManager.playLostSound();
			if (points == 50) {
				winnerMessage
						.setText("Ohh! your opponent's move all cards to the foundation before you, so you lost it this time. Better luck next time!");
			} else {
				winnerMessage
						.setText("Ohh! your opponent's score is greater than you, so you lost it this time.Better luck next time!");

			}
		}
		if (str.equals("draw")) {
			winnerMessage
					.setText("Match Tied!\n You are going to rematch with the same opponent again.");
			// A draw also sets the rematch flag, whatever the scores are.
			UserSession.isMatchDraw = true;
		}
	}

	/**
	 * Only the owner's card gets the highlight background and the pulse animation. The name size
	 * is scaled by screen height, so the default 24 stays 24 on a 1280-pixel screen. Both images
	 * load with the shared imageOptions.
	 */
	public void setPlayerCard(String avatarUrl, String flagUrl,
			boolean isOwner, String name) {

		if (isOwner) {

			animLc.setBackgroundResource(com.welritia.solitairethreemultiplayer.R.drawable.userani);
			animLc.setAnimation(pulseAnimation);

		}
		animNameC.setText(name);
		animNameC.setTypeface(null, Typeface.BOLD);
		// This call replaces the bold style set just above with nameTypeface.
		animNameC.setTypeface(nameTypeface);

		animNameC.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreenHeight(textSize));
		animNameC.setStroke(1f, Color.BLACK);


		com.e.a.b.d_2.a().a(avatarUrl, animC, imageOptions);
		com.e.a.b.d_2.a().a(flagUrl, animCFlag, imageOptions);

	}

}
