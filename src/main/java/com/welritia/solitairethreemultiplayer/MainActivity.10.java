package com.welritia.solitairethreemultiplayer;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import adapters.ChatAdapter;
import utils.DebugLog;
import utils.MusicManager;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.e.a.b.c_2;
import com.e.a.b.d_2;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class MainActivity extends AndroidApplication implements
		View.OnClickListener {
	public static String userRegion;
	ImageView animD, animC, animB, animB2, animD2, animC2, animC1, animD1,
			animA, a1Frame4, a2Frame4, animAFlag, animBFlag, animB1Flag,
			animB2Flag, badgeThree, animCFlag, animC2Flag, animC1Flag,
			animDFlag, animD1Flag, animD2Flag, badgeSix, badgeSeven,
			badgeEight, badgeNine, badgeTen, badgeEleven, a1Frame3, a2Frame3,
			animB1;
	ImageView flagA, a1Frame2, a2Frame2, b1Frame2, b2Frame2, flagAB, flagCD;
	ImageView avatarThree, avatarFour, avatarFive, avatarSix, avatarSeven,
			avatarEight, avatarTen, avatarTen2, avatarEleven;
	ImageView playerD, playerC, playerB, playerB1, playerB2, playerA, playerA1,
			playerA2, playerD1, playerD2, playerC1, playerC2, playerAB,
			playerCD;
	MagicTextView  nameTextThree, nameView6, nameView9, nameView11,
			nameView10, nameView8, nameView7, nameTextTwo, nameView4,
			nameView5, nameTextOne, nameView2;
	MagicTextView nameView3;
	ImageView cardSlotA, cardSlotAB, cardSlotCD;
	Typeface nameTypeface;
	ProgressBar loadingBar12;
	Timer pauseTimer;
	ScaleAnimation pulseAnimation;
	c_2 imageOptions;
	int textSize = 24;
	Timer idleTimer;
	int elapsedSeconds = 0;
	Long animDuration = 500l;

	/**
	 * Each field is bound to the id named in its own call, not the one its name suggests. For
	 * example, a2Frame4 holds anim_A1flag, animA holds anim_B2, and avatarThree holds B. The
	 * showSlot methods depend on these exact pairings.
	 */
	public void findViews() {
		cardSlotA = (ImageView) findViewById(R.id.A);
		a1Frame1 = (ImageView) findViewById(R.id.A1);
		a2Frame1 = (ImageView) findViewById(R.id.A2);
		cardSlotAB = (ImageView) findViewById(R.id.AB);
		cardSlotCD = (ImageView) findViewById(R.id.CD);
		avatarThree = (ImageView) findViewById(R.id.B);
		avatarFour = (ImageView) findViewById(R.id.B1);
		avatarFive = (ImageView) findViewById(R.id.B2);
		avatarSix = (ImageView) findViewById(R.id.C);
		avatarSeven = (ImageView) findViewById(R.id.C1);
		avatarEight = (ImageView) findViewById(R.id.C2);
		avatarTen = (ImageView) findViewById(R.id.D);
		avatarTen2 = (ImageView) findViewById(R.id.D1);
		avatarEleven = (ImageView) findViewById(R.id.D2);

		animB2 = (ImageView) findViewById(R.id.anim_A);
		a1Frame3 = (ImageView) findViewById(R.id.anim_A1);
		a2Frame3 = (ImageView) findViewById(R.id.anim_A2);
		animB = (ImageView) findViewById(R.id.anim_B);
		animB1 = (ImageView) findViewById(R.id.anim_B1);
		animA = (ImageView) findViewById(R.id.anim_B2);
		animC = (ImageView) findViewById(R.id.anim_C);
		animC1 = (ImageView) findViewById(R.id.anim_C1);
		animC2 = (ImageView) findViewById(R.id.anim_C2);
		animD = (ImageView) findViewById(R.id.anim_D);
		animD1 = (ImageView) findViewById(R.id.anim_D1);
		animD2 = (ImageView) findViewById(R.id.anim_D2);
		animAFlag = (ImageView) findViewById(R.id.anim_Aflag);
		a2Frame4 = (ImageView) findViewById(R.id.anim_A1flag);
		a1Frame4 = (ImageView) findViewById(R.id.anim_A2flag);
		animBFlag = (ImageView) findViewById(R.id.anim_Bflag);
		animB1Flag = (ImageView) findViewById(R.id.anim_B1flag);
		animB2Flag = (ImageView) findViewById(R.id.anim_B2flag);
		animCFlag = (ImageView) findViewById(R.id.anim_Cflag);
		animC1Flag = (ImageView) findViewById(R.id.anim_C1flag);
		animC2Flag = (ImageView) findViewById(R.id.anim_C2flag);
		animDFlag = (ImageView) findViewById(R.id.anim_Dflag);
		animD1Flag = (ImageView) findViewById(R.id.anim_D1flag);
		animD2Flag = (ImageView) findViewById(R.id.anim_D2flag);

		animLa = (ImageView) findViewById(R.id.anim_a);
		animLa1 = (ImageView) findViewById(R.id.anim_a1);
		animLa2 = (ImageView) findViewById(R.id.anim_a2);
		animLb = (ImageView) findViewById(R.id.anim_b);
		animLb1 = (ImageView) findViewById(R.id.anim_b1);
		animLb2 = (ImageView) findViewById(R.id.anim_b2);
		animLc = (ImageView) findViewById(R.id.anim_c);
		animLc1 = (ImageView) findViewById(R.id.anim_c1);
		animLc2 = (ImageView) findViewById(R.id.anim_c2);
		animLd = (ImageView) findViewById(R.id.anim_d);
		animLd1 = (ImageView) findViewById(R.id.anim_d1);
		animLd2 = (ImageView) findViewById(R.id.anim_d2);

		animFrameA = (FrameLayout) findViewById(R.id.anim_frm_A);
		a1Container = (FrameLayout) findViewById(R.id.anim_frm_A1);
		a2Container = (FrameLayout) findViewById(R.id.anim_frm_A2);

		animFrameB = (FrameLayout) findViewById(R.id.anim_frm_B);
		animFrameB1 = (FrameLayout) findViewById(R.id.anim_frm_B1);
		animFrameB2 = (FrameLayout) findViewById(R.id.anim_frm_B2);

		animFrameC = (FrameLayout) findViewById(R.id.anim_frm_C);
		animFrameC1 = (FrameLayout) findViewById(R.id.anim_frm_C1);
		animFrameC2 = (FrameLayout) findViewById(R.id.anim_frm_C2);

		animFrameD = (FrameLayout) findViewById(R.id.anim_frm_D);
		animFrameD1 = (FrameLayout) findViewById(R.id.anim_frm_D1);
		animFrameD2 = (FrameLayout) findViewById(R.id.anim_frm_D2);

		animNameA = (MagicTextView) findViewById(R.id.anim_aname);
		animNameA1 = (MagicTextView) findViewById(R.id.anim_a1name);
		animNameA2 = (MagicTextView) findViewById(R.id.anim_a2name);
		animNameB = (MagicTextView) findViewById(R.id.anim_bname);
		animNameB1 = (MagicTextView) findViewById(R.id.anim_b1name);
		animNameB2 = (MagicTextView) findViewById(R.id.anim_b2name);
		animNameC = (MagicTextView) findViewById(R.id.anim_cname);
		animNameC1 = (MagicTextView) findViewById(R.id.anim_c1name);
		animNameC2 = (MagicTextView) findViewById(R.id.anim_c2name);
		animNameD = (MagicTextView) findViewById(R.id.anim_dname);
		animNameD1 = (MagicTextView) findViewById(R.id.anim_d1name);
		animNameD2 = (MagicTextView) findViewById(R.id.anim_d2name);

		flagAB = (ImageView) findViewById(R.id.ABflag);
		flagCD = (ImageView) findViewById(R.id.CDflag);
		flagA = (ImageView) findViewById(R.id.Aflag);
		a2Frame2 = (ImageView) findViewById(R.id.A1flag);
		a1Frame2 = (ImageView) findViewById(R.id.A2flag);
		badgeThree = (ImageView) findViewById(R.id.Bflag);
		b2Frame2 = (ImageView) findViewById(R.id.B1flag);
		b1Frame2 = (ImageView) findViewById(R.id.B2flag);
		badgeSix = (ImageView) findViewById(R.id.Cflag);
		badgeSeven = (ImageView) findViewById(R.id.C1flag);
		badgeEight = (ImageView) findViewById(R.id.C2flag);
		badgeNine = (ImageView) findViewById(R.id.Dflag);
		badgeTen = (ImageView) findViewById(R.id.D1flag);
		badgeEleven = (ImageView) findViewById(R.id.D2flag);

		playerA = (ImageView) findViewById(R.id.a);
		playerA1 = (ImageView) findViewById(R.id.a1);
		playerA2 = (ImageView) findViewById(R.id.a2);
		playerB = (ImageView) findViewById(R.id.b);
		playerB1 = (ImageView) findViewById(R.id.b1);
		playerB2 = (ImageView) findViewById(R.id.b2);
		playerC = (ImageView) findViewById(R.id.c);
		playerC1 = (ImageView) findViewById(R.id.c1);
		playerC2 = (ImageView) findViewById(R.id.c2);
		playerD = (ImageView) findViewById(R.id.d);
		playerD1 = (ImageView) findViewById(R.id.d1);
		playerD2 = (ImageView) findViewById(R.id.d2);
		playerAB = (ImageView) findViewById(R.id.ab);
		playerCD = (ImageView) findViewById(R.id.cd);

		myName = (MagicTextView) findViewById(R.id.a1name);
		nameView2 = (MagicTextView) findViewById(R.id.a2name);
		nameTextOne = (MagicTextView) findViewById(R.id.aname);
		nameView4 = (MagicTextView) findViewById(R.id.b1name);
		nameView5 = (MagicTextView) findViewById(R.id.b2name);
		nameView3 = (MagicTextView) findViewById(R.id.bname);
		nameTextTwo = (MagicTextView) findViewById(R.id.abname);
		nameView7 = (MagicTextView) findViewById(R.id.c1name);
		nameView8 = (MagicTextView) findViewById(R.id.c2name);
		nameView6 = (MagicTextView) findViewById(R.id.cname);
		nameView10 = (MagicTextView) findViewById(R.id.d1name);
		nameView11 = (MagicTextView) findViewById(R.id.d2name);
		nameView9 = (MagicTextView) findViewById(R.id.dname);
		nameTextThree = (MagicTextView) findViewById(R.id.cdname);

	}

	int turnCounter;
	ImageView a2Frame1, a1Frame1;
	MagicTextView myName;

	int pointLimit = 100;

	ChatAdapter adapter;
	FrameLayout a2Container, a1Container;
	ListView playerList;
	ImageView animLa, animLa1, animLa2, animLb, animLb1, animLb2, animLc,
			animLc1, animLc2, animLd, animLd1, animLd2;
	FrameLayout animFrameA, animFrameB, animFrameB1, animFrameB2, animFrameC,
			animFrameC1, animFrameC2, animFrameD, animFrameD1, animFrameD2;
	MagicTextView animNameA, animNameB, animNameC, animNameD, animNameA1,
			animNameA2, animNameB1, animNameB2, animNameC1, animNameC2,
			animNameD1, animNameD2;
	ChatHelper chatHelper;

	/**
	 * The showSlot methods fill one animated player slot. The pulse background is set only when
	 * anim is true. icon1 is loaded into the slot's avatar view and icon2 into its flag view.
	 */
	public void showSlotA2(String icon1, String icon2, boolean anim, String nm) {
		if (anim) {
			animLa2.setBackgroundResource(R.drawable.userani);
			animLa2.setAnimation(pulseAnimation);
		}
		animNameA2.setText(nm);
		animNameA2.setTypeface(null, Typeface.BOLD);
		// This second call sets the typeface used for the name.
		animNameA2.setTypeface(nameTypeface);
		// textSize is scaled to the screen height and applied in raw pixels, so the scaled value
		// is used as given.
		animNameA2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));

		animNameA2.setStroke(1.0F, Color.BLACK);

		// For slot A2, the avatar goes to anim_A2 and the flag to anim_A2flag.
		d_2.a().a(icon1, a2Frame3, imageOptions);
		d_2.a().a(icon2, a1Frame4, imageOptions);

	}

	// Raises the turn hint for the first two seconds and stops once eight have passed.
	public void startTurnTimer2() {

		if (pauseTimer == null) {
			pauseTimer = new Timer();
		} else {
			// Restarting cancels the old schedule and clears the hint, so two timers never run
			// side by side.
			pauseTimer.cancel();
			pauseTimer = new Timer();
			UserSession.turnHintVisible = false;
		}

		// The count starts at -1 because the first tick runs with no delay and raises it to 0.
		// Ticks 0 and 1 show the hint, and the timer stops on tick 9.
		turnCounter = -1;
		pauseTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {

				turnCounter++;

				// When the turn timer is turned off, this tick stops the schedule and clears the
				// hint. The checks below still run for this same tick.
				if (!UserSession.turnTimerEnabled) {
					UserSession.turnHintVisible = false;
					if (pauseTimer != null) {
						pauseTimer.cancel();
					}
					pauseTimer = null;
				}

				if (turnCounter < 2) {
					UserSession.turnHintVisible = true;
				}

				if (turnCounter < 8) {

				}
				if (turnCounter > 8) {
					UserSession.turnHintVisible = false;
					if (pauseTimer != null) {
						pauseTimer.cancel();
					}
					pauseTimer = null;
				}

			}
		}, 0, 1000);

	}

	public void showSlotB(String icon1, String icon2, boolean anim, String nm) {
		if (anim) {
			animLb.setBackgroundResource(R.drawable.userani);
			animLb.setAnimation(pulseAnimation);
		}
		animNameB.setText(nm);
		animNameB.setTypeface(null, Typeface.BOLD);
		animNameB.setTypeface(nameTypeface);
		animNameB.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));

		animNameB.setStroke(1.0F, Color.BLACK);

		d_2.a().a(icon1, animB, imageOptions);
		d_2.a().a(icon2, animBFlag, imageOptions);

	}

	// Counts down the round time once a second and asks the server for the winner when it runs out.
	public void startRoundTimer() {
		elapsedSeconds = 0;
		UserSession.minutePassed = false;
		if (idleTimer == null) {
			idleTimer = new Timer();
		} else {
			idleTimer.cancel();
			idleTimer = new Timer();
		}

		try {
			JSONObject msgObj = new JSONObject(ResponseHolder.lastResponse);
			DebugLog.log("MainActivity", "Timer Handling data = " + msgObj);
			if (msgObj.getJSONObject("data").has("time")) {
				Double date = msgObj.getJSONObject("data").getDouble("time");
				DebugLog.log("MainActivity", "jordan  time---->" + date);

				// The server gives the round length in minutes, so 2.0 becomes 120 seconds, plus
				// 5, for a start of 125.
				pointLimit = (int) (date * 60.0);
				pointLimit += 5;
			} else {
				// Without a "time" field the local setting is used with no extra 5 seconds. If
				// parsing fails, pointLimit keeps whatever value it had before.
				pointLimit = (int) (UserSession.gameMinutes * 60.0);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		DebugLog.log("MainActivity", "BUSY FLAG FALSE 4");

		UserSession.isBusy = false;
		// The first tick runs at once, so the counter drops by one right at start. A start of 125
		// reaches 0 after about 124 seconds.
		idleTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				pointLimit--;

				elapsedSeconds++;
				// Only the sixtieth tick sets the flag. Later ticks below 60 seconds left clear it
				// again.
				if (elapsedSeconds == 60) {
					UserSession.minutePassed = true;

				}
				// These checks use ==, so each fires only on the single tick that hits that exact
				// value.
				if (pointLimit == 10) {
					MusicManager.onTimerWarning();
				}

				if (pointLimit == 40) {
					SPreferenceManager.flagMagnetOn = false;
				}
				// From 60 seconds down, the countdown text is refreshed on every tick unless it
				// has been hidden. The one-minute flag is also cleared on every tick in this
				// range.
				if (pointLimit <= 60) {

					if (!UserSession.countdownHidden) {
						UserSession.countdownVisible = true;
						userRegion = formatTime(pointLimit);
					}
					UserSession.minutePassed = false;

				}

				// The timeout request goes out on the tick that reaches 0, and this timer is
				// stopped on the next tick, at -1. So it is sent once for a positive start. A
				// start of 0 or less reaches -1 on the first tick and stops without sending it.
				if (pointLimit == -1) {

					if (idleTimer != null) {
						idleTimer.cancel();
					}

				} else if (pointLimit <= 0) {
					MusicManager.onTimerExpired();

					userRegion = "0:0";
					UserSession.countdownVisible = false;
					try {
						JSONObject msg = new JSONObject();
						msg.put("msg", "check");
						msg.put("event", "timeout");
						JSONObject data = new JSONObject();
						data.put("data", msg);
						data.put("en", "checkTimerWinner");
						// The request is built as {"en": "checkTimerWinner", "data": {"msg":
						// "check", "event": "timeout"}} and sent under "req".
						ServerConnection.emitEvent("req", data);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}, 0, 1000);
	}

	public void showSlotB1(String icon1, String icon2, boolean anim, String nm) {
		if (anim) {
			animLb1.setBackgroundResource(R.drawable.userani);
			animLb1.setAnimation(pulseAnimation);
		}
		animNameB1.setText(nm);
		animNameB1.setTypeface(null, Typeface.BOLD);
		animNameB1.setTypeface(nameTypeface);
		animNameB1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));

		animNameB1.setStroke(1.0F, Color.BLACK);

		d_2.a().a(icon1, animB1, imageOptions);
		d_2.a().a(icon2, animB1Flag, imageOptions);

	}

	/**
	 * Clears chatHelper.locked three seconds after this call. The ticks do nothing; only onFinish
	 * matters.
	 */
	public void startDelayedUnlock() {
		new CountDownTimer(3000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				chatHelper.locked = false;

			}

		}.start();

	}

	public void showSlotB2(String icon1, String icon2, boolean anim, String nm) {
		if (anim) {
			animLb2.setBackgroundResource(R.drawable.userani);
			animLb2.setAnimation(pulseAnimation);
		}
		animNameB2.setText(nm);
		animNameB2.setTypeface(null, Typeface.BOLD);
		animNameB2.setTypeface(nameTypeface);
		animNameB2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));

		animNameB2.setStroke(1.0F, Color.BLACK);

		// animA is the view bound to anim_B2, so this loads slot B2's avatar.
		d_2.a().a(icon1, animA, imageOptions);
		d_2.a().a(icon2, animB2Flag, imageOptions);

	}

	/**
	 * Sends the move to the server and then clears UserSession.cardMoving three seconds later.
	 * This happens even when building or sending the message throws.
	 */
	public void sendCardMoving() {

		try {

			// The message is {"en": "cardMoving", "data": {"userId", "event"}}, sent under "req",
			// the same envelope as the timeout request.
			JSONObject cmnd = new JSONObject();
			cmnd.put("userId", UserSession.userId);
			cmnd.put("event", UserSession.moveEvent);
			JSONObject data;
			data = new JSONObject();
			data.put("data", cmnd);
			data.put("en", "cardMoving");
			ServerConnection.emitEvent("req", data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		new CountDownTimer(3000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				UserSession.cardMoving = false;

			}

		}.start();

	}

}
