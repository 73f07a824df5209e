package com.welritia.solitairethreemultiplayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.adapters.TournamentCallback;
import com.welritia.solitairethreemultiplayer.model.ChatMessage;
import com.welritia.solitairethreemultiplayer.utils.ClickSoundPlayer;
import com.welritia.solitairethreemultiplayer.utils.Logger;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.ArrayList;
import java.util.Timer;
import org.json.JSONObject;

public class MainActivity extends AndroidApplication implements View.OnClickListener {

	TextView chatUserPopup, statusText;
	GameScreen chatHelper;
	/**
	 * Static, so the list is shared across instances and survives recreation.
	 */
	public static ArrayList<ChatMessage> playerList2;
	ChatMessage chatMessage;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Sound is suspended first so that nothing plays during teardown.
		ClickSoundPlayer.setSuspended(true);

		// The stuck popup is told to close only if its handler has been created. Otherwise the
		// popup was never shown.
		if (StuckPopup.handler != null) {
			Message msg = new Message();
			msg.what = ResultCodes.CODE_26;
			StuckPopup.handler.sendMessage(msg);
		}
		Logger.log("MainActivity", "_eve main activity Destroy");
		// This static flag outlives the instance. Clearing it tells other code that this activity
		// can no longer take UI work.
		MainActivity.isActivityAlive = false;
		overlayLayer.setVisibility(View.GONE);
		GameState2.gameRunning = false;
		// The timer may never have been started, so it is checked for null before cancelling.
		if (cleanupTimer != null) {
			cleanupTimer.cancel();
		}
		// The room id is reset so a later instance does not join the old room.
		roomId = "";

		cancelTimers();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Sound stays suspended until onResume turns it back on.
		ClickSoundPlayer.setSuspended(true);
	}

	@Override
	protected void onResume() {

		// Flags are cleared before super.onResume so that code reacting to the resume already sees
		// the activity as active.
		wasPaused = false;
		isActive = true;

		SocketActivity.setActivity(this);

		ClickSoundPlayer.setSuspended(false);
		// Music restarts only while pointLimit is under 10. With the default of 100 it stays off.
		if (pointLimit < 10) {
			ClickSoundPlayer.restartMusic();
		}

		super.onResume();

		// Handlers are static and survive recreation, so each one is built only once. Later
		// resumes reuse the existing instance.
		if (connectionHandler == null) {
			createConnectionHandler();
		}

		// The connector is re-pointed at this instance on every resume. Its activity and context
		// would otherwise still reference a destroyed activity.
		connector.activity = this;
		connector.context = this;
		// The connection handler must exist before it is passed here, which is why its creation
		// comes first.
		connector.setHandler(connectionHandler);

		if (messageHandler == null) {
			createMessageHandler();
		}

		// The data handler is created ahead of the pending-data hand-off below, which sends to it
		// unconditionally.
		if (dataHandler == null) {
			initMaintenanceHandler();
		}

		if (refreshHandler == null) {
			refreshHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {

					if (msg.what == ResultCodes.CODE_64) {
						chatHelper.restartMagicCheck();
					}

					// Returning false leaves the message unconsumed, so Handler's own
					// handleMessage still runs after this callback.
					return false;
				}
			});
		}

		if (stuckHandler == null) {
			stuckHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {

					// Message 63 opens the stuck screen. Any other code is ignored here.
					if (msg.what == 63) {

						startActivity(new Intent(MainActivity.this,
								Activity_stuck.class));

					}

					return false;
				}
			});
		}

		// Data that arrived while the activity was not showing is replayed once the handlers
		// exist. pendingData is not cleared here, so each resume sends it again while it stays
		// set.
		if (pendingData != null) {

			// hand the pending data over to the data handler
			Message msg = new Message();
			msg.what = ResultCodes.CODE_46;
			msg.obj = pendingData;
			dataHandler.sendMessage(msg);
		}

		// Each preference is read once up front so the comparisons below use a consistent
		// snapshot.
		boolean prevIsOnline = SPreferenceManager.isMagnetControl();
		boolean prevIsCanRetry = SPreferenceManager.isPushNotification();
		boolean prevIsSoundEnabled = SPreferenceManager.isSoundControl();

		if (home.isOnline == prevIsOnline) {
			home.isOnline = SPreferenceManager.isMagnetControl();
			setMagnetOption(home.isOnline);
		}
		if (home.soundEnabled == prevIsSoundEnabled) {
			home.canRetry = SPreferenceManager.isPushNotification(); 
			setVibrationOption(home.canRetry);
		}
		if (home.canRetry == prevIsCanRetry) {
			home.soundEnabled = SPreferenceManager.isSoundControl();
			setSoundOption(home.soundEnabled);
		}

		// Runs after the option setters so the dots reflect the values just applied.
		updateDotIcons();

	}

	public static boolean wasPaused = false;
	protected static boolean isActivityAlive = false;
	public static boolean isActive = false;
	Typeface nameTypeface, labelTypeface;

	int screenHeight2;

	/**
	 * Sizes and positions the chat popup and the two label popups next to their on-screen anchors.
	 * It must run after screenHeight2, chatHelper and the popup views are set, or it will throw.
	 */
	public void layoutOverlays() {

		// chat popup

		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frmChatContainer)
				.getLayoutParams();

		// This is the reference screen height that all the design-unit sizes below are scaled
		// against.
		int layoutHeight = 1280;
		// The popup is 344 units tall on a 1280-unit design height. The multiply comes before the
		// divide so integer division does not truncate the ratio to zero. For example, a 720 px
		// screen gives 720 * 344 / 1280 = 193 (193.5 truncated).
		int popupHeight = screenHeight2 * 344 / 1280;

		// Width keeps the 340:344 design aspect taken from the already truncated height. For
		// example, 193 * 340 / 344 = 190.
		int popupWidth = popupHeight * 340 / 344;

		layoutParams.height = popupHeight;
		layoutParams.width = popupWidth;

		float x = chatHelper.chatButton.c() + chatHelper.chatButton.e();
		float y = (chatHelper.chatButton.d() + (chatHelper.chatButton.f() * .5f));

		// view y grows downwards, so the anchor's y is flipped against the screen height
		layoutParams.leftMargin = (int) x;
		// View y grows downwards while the anchor's y is measured from the bottom, so the screen
		// height minus y is the anchor's distance from the top. Half the popup height is then
		// taken off so the popup is centred vertically on the anchor.
		layoutParams.topMargin = (int) (screenHeight2 - y) - popupHeight
				/ 2;

		chatUserPopup.setTypeface(labelTypeface);
		chatUserPopup
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(15));

		// The same layoutParams field is reused for each view, so every block must re-fetch it
		// before writing.
		layoutParams = (FrameLayout.LayoutParams) chatUserPopup.getLayoutParams();

		// Label popups are 40 design units tall. For example, 720 * 40 / 1280 = 22 (22.5
		// truncated).
		popupHeight = screenHeight2 * 40 / layoutHeight;

		// Labels keep a 150:40 aspect. For example, a height of 22 gives 22 * 150 / 40 = 82.
		popupWidth = popupHeight * 150 / 40;

		layoutParams.height = popupHeight;
		layoutParams.width = popupWidth;

		// The label starts 1.2 times the anchor's width past its left edge, so it sits clear of
		// the icon rather than touching it.
		x = chatHelper.userIcon.c() + chatHelper.userIcon.e() * 1.2f;
		y = (chatHelper.userIcon.d() + (chatHelper.userIcon.f() * .5f));

		layoutParams.leftMargin = (int) x;
		layoutParams.topMargin = (int) (screenHeight2 - y) - popupHeight
				/ 2;

		statusText.setTypeface(labelTypeface);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(15));

		layoutParams = (FrameLayout.LayoutParams) statusText.getLayoutParams();

		popupHeight = screenHeight2 * 40 / layoutHeight;

		popupWidth = popupHeight * 150 / 40;

		layoutParams.height = popupHeight;
		layoutParams.width = popupWidth;

		x = chatHelper.statusIcon.c() + chatHelper.statusIcon.e() * 1.2f;
		y = (chatHelper.statusIcon.d() + (chatHelper.statusIcon.f() * .5f));

		layoutParams.leftMargin = (int) x;
		layoutParams.topMargin = (int) (screenHeight2 - y) - popupHeight
				/ 2;
	}

	// player list

	TournamentCallback chatAdapter;
	ListView playerList;

	ProgressBar loadingBar1, loadingBar12, loadingBar4, loadingBar5,
			loadingBar7, loadingBar8, loadingBar10, loadingBar11;

	String roomId;

	Timer cleanupTimer;

	ImageView playerA1, playerA2, playerB1, playerB2, playerC1, playerC2,
			playerD1, playerD2, playerB, playerC, playerD;

	MagicTextView myName, nameView2, nameView4, nameView5, nameView3,
			nameView7, nameView8, nameView6, nameView9, nameView10, nameView11;

	ImageView a1Frame1, a1Frame2, b2Frame2, b1Frame2, badgeSeven, badgeEight,
			badgeTen, badgeEleven, a2Frame1, a2Frame2;
	ImageView avatarFour, avatarFive, avatarSeven, avatarEight, avatarTen2,
			avatarEleven;
	ImageView badgeThree, badgeSix, badgeNine, avatarThree, avatarSix,
			avatarTen;
	DisplayImageOptions imageOptions;

	SocketActivity connector;
	ScaleAnimation pulseAnimation;
	ImageView animLc, animC2Flag, animD2Flag, animBFlag, animLc1, animLa,
			animLb2, animLb, animD;
	FrameLayout animFrameA, animFrameB, animFrameC, animFrameC1, animFrameD2,
			animFrameD, animFrameD1;
	LinearLayout bottomBar;

	/**
	 * Set from outside while the activity is away, and delivered to dataHandler on the next
	 * resume.
	 */
	public static JSONObject pendingData;
	public static Handler dataHandler;
	public static Handler messageHandler, connectionHandler;
	protected static Handler refreshHandler, stuckHandler;

	FrameLayout overlayLayer;

	/**
	 * Fills slot 1 with the player's name, avatar and frame. When isAnim is true, the slot also
	 * pulses using the shared pulseAnimation.
	 */
	public void setPlayerSlot1(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerA1.setBackgroundResource(R.drawable.userani);
			playerA1.setAnimation(pulseAnimation);
		}

		// Text size is 24 design units scaled to the screen height, and a 1 px black stroke keeps
		// the name readable over the artwork.
		myName.setText(userName);
		myName.setTypeface(null, Typeface.BOLD);
		myName.setTypeface(nameTypeface);
		myName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));

		myName.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, a2Frame1, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// The spinner is shown for the avatar only. The frame image loads without
						// one.
						loadingBar1.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The spinner is hidden only on a successful load.
						loadingBar1.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}
				});

		ImageLoader.getInstance().displayImage(frameUrl, a2Frame2, imageOptions);

	}

	public void setPlayerSlot2(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerA2.setBackgroundResource(R.drawable.userani);
			playerA2.setAnimation(pulseAnimation);
		}

		nameView2.setText(userName);
		nameView2.setTypeface(null, Typeface.BOLD);
		nameView2.setTypeface(nameTypeface);
		nameView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView2.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, a1Frame1, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBar12.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBar12.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}
				});

		ImageLoader.getInstance().displayImage(frameUrl, a1Frame2, imageOptions);

	}

	public void setPlayerSlot3(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerB.setBackgroundResource(R.drawable.userani);
			playerB.setAnimation(pulseAnimation);
		}
		nameView3.setText(userName);

		nameView3.setTypeface(null, Typeface.BOLD);
		nameView3.setTypeface(nameTypeface);
		nameView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView3.setStroke(1.0f, Color.BLACK);

		// Slot 3 has no spinner, so its avatar loads without a listener.
		ImageLoader.getInstance().displayImage(imageUrl, avatarThree, imageOptions);

		ImageLoader.getInstance().displayImage(frameUrl, badgeThree, imageOptions);
	}

	public void setPlayerSlot4(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerB1.setBackgroundResource(R.drawable.userani);
			playerB1.setAnimation(pulseAnimation);
		}
		nameView4.setText(userName);
		nameView4.setTypeface(null, Typeface.BOLD);
		nameView4.setTypeface(nameTypeface);
		nameView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView4.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarFour, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBar4.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBar4.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}
				});

		ImageLoader.getInstance().displayImage(frameUrl, b2Frame2, imageOptions);

	}

	public void setPlayerSlot5(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerB2.setBackgroundResource(R.drawable.userani);
			playerB2.setAnimation(pulseAnimation);
		}
		nameView5.setText(userName);
		nameView5.setTypeface(null, Typeface.BOLD);
		nameView5.setTypeface(nameTypeface);
		nameView5.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView5.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarFive, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBar5.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBar5.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}
				});

		ImageLoader.getInstance().displayImage(frameUrl, b1Frame2, imageOptions);

	}

	public void setPlayerSlot6(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerC.setBackgroundResource(R.drawable.userani);
			playerC.setAnimation(pulseAnimation);
		}
		nameView6.setText(userName);

		nameView6.setTypeface(null, Typeface.BOLD);
		nameView6.setTypeface(nameTypeface);
		nameView6.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView6.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarSix, imageOptions);

		ImageLoader.getInstance().displayImage(frameUrl, badgeSix, imageOptions);

	}

	public void setPlayerSlot7(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerC1.setBackgroundResource(R.drawable.userani);
			playerC1.setAnimation(pulseAnimation);
		}
		nameView7.setText(userName);
		nameView7.setTypeface(null, Typeface.BOLD);
		nameView7.setTypeface(nameTypeface);
		nameView7.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView7.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarSeven, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBar7.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBar7.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}
				});

		ImageLoader.getInstance().displayImage(frameUrl, badgeSeven, imageOptions);

	}

	public void setPlayerSlot8(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerC2.setBackgroundResource(R.drawable.userani);
			playerC2.setAnimation(pulseAnimation);
		}
		nameView8.setText(userName);
		nameView8.setTypeface(null, Typeface.BOLD);
		nameView8.setTypeface(nameTypeface);
		nameView8.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView8.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarEight, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBar8.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBar8.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}
				});

		ImageLoader.getInstance().displayImage(frameUrl, badgeEight, imageOptions);

	}

	public void setPlayerSlot9(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerD.setBackgroundResource(R.drawable.userani);
			playerD.setAnimation(pulseAnimation);
		}
		nameView9.setText(userName);
		nameView9.setTypeface(null, Typeface.BOLD);
		nameView9.setTypeface(nameTypeface);
		nameView9.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView9.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarTen, imageOptions);

		ImageLoader.getInstance().displayImage(frameUrl, badgeNine, imageOptions);

	}

	public void setPlayerSlot10(String imageUrl, String frameUrl,
			boolean isAnim, String userName) {
		if (isAnim) {
			playerD1.setBackgroundResource(R.drawable.userani);
			playerD1.setAnimation(pulseAnimation);
		}
		nameView10.setText(userName);
		nameView10.setTypeface(null, Typeface.BOLD);
		nameView10.setTypeface(nameTypeface);
		nameView10.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView10.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarTen2, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBar10.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBar10.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}
				});

		ImageLoader.getInstance().displayImage(frameUrl, badgeTen, imageOptions);

	}

	public void setPlayerSlot11(String imageUrl, String frameUrl,
			boolean isAnim, String userName) {
		if (isAnim) {
			playerD2.setBackgroundResource(R.drawable.userani);
			playerD2.setAnimation(pulseAnimation);
		}
		nameView11.setText(userName);
		nameView11.setTypeface(null, Typeface.BOLD);
		nameView11.setTypeface(nameTypeface);
		nameView11.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView11.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarEleven, imageOptions);
		// The same URL is displayed twice into avatarEleven. Only this second call drives
		// loadingBar11.
		ImageLoader.getInstance().displayImage(imageUrl, avatarEleven, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBar11.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBar11.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}
				});

		ImageLoader.getInstance().displayImage(frameUrl, badgeEleven, imageOptions);

	}

	FrameLayout.LayoutParams layoutParams;

	ImageView a2Frame3, a1Frame3;

	/**
	 * Music restarts on resume only while this is below 10.
	 */
	int pointLimit = 100;

	}
