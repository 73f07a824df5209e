package com.welritia.solitairethreemultiplayer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import engine.GameEngine;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import model.ChatMessage;
import org.json.JSONObject;
import utils.DebugLog;

public class MainActivity extends AndroidApplication implements
        View.OnClickListener {

    ImageView a2Frame3;
    ImageView a2Frame4;
    ImageView animD2Flag;
    ImageView animLd;
    ImageView animLa;
    ImageView animLa1;
    ImageView animLd2;
    ImageView animA;
    ImageView animD;
    public static boolean activeFlag = false;
    ImageView animC;
    ImageView animDFlag;
    ImageView animD1Flag;
    ImageView animAFlag;
    MagicTextView animNameA1;
    MagicTextView animNameA;
    MagicTextView animNameD;
    MagicTextView animNameD1;
    MagicTextView animNameD2;
    ImageView animD1;
    ImageView animD2;
    public static String userToken;
    public static String userName;
    ImageView animC2Flag;
    Animation blinkAnimation;
    Typeface nameTypeface;
    GameEngine gameEngine;
    ChatHelper chatHelper;
    LinearLayout contentLayout;
    FrameLayout drawLayout;
    static FrameLayout topFrame;
    static FrameLayout bottomFrame;
    static FrameLayout middleFrame;
    FrameLayout.LayoutParams layoutParams;
    String statusMessage = "";
    private ImageView rematchIcon;
    public static ArrayList<ChatMessage> chatMessages;
    ChatMessage chatMessage;
    Timer rematchTimer;
    Timer endGameTimer;
    Timer idleTimer;
    long endGameSeconds;
    long remainingSeconds;
    Timer mytimer_timeEnd;
    boolean extraTimeTaken;
    boolean skipForcedCards = false;
    View anchorView;

    int textSize = 24;

    TextView tourName;
    static TextView statusText;
    TextView resultTitle;
    TextView counterText2;
    TextView drawMessage;
    ProgressBar loadingBar12, loadingBar10;
    TextView mainTournamentMessage;
    TextView rematchText;
    ScaleAnimation mAnimation;
    DisplayImageOptions options;

    ImageView a2Frame4b;
    ImageView a2Frame3b;
    int pointLimit = 100, counter = 0;

    // Sends a forced FRC request with value 13 for each colour, one per tick
    public void startTurnTimer() {
        // Set to 14 because the counter is decremented before it is checked and the first tick
        // runs at once, so the ticks see 13, 12, … 0, −1. The L, S, K and F requests go out on the
        // ticks that see 4, 3, 2 and 1, about 9 to 12 seconds after the start. The timer cancels
        // itself on the tick that sees −1, about 14 seconds in.
        counter = 14;
        if (mytimer_timeEnd == null) {
            mytimer_timeEnd = new Timer();
        } else {
            if (mytimer_timeEnd != null) {
                mytimer_timeEnd.cancel();
            }
            // A cancelled java.util.Timer throws IllegalStateException if it is scheduled again,
            // so any earlier timer is cancelled and a new one is built instead of being reused.
            mytimer_timeEnd = new Timer();

        }
        mytimer_timeEnd.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                counter = counter - 1;
                DebugLog.log("MainActivity", "Kproblem " + counter);
                // When skipForcedCards is set, no FRC request is sent, but the counter still runs
                // down so the timer stops at the same time.
                if (skipForcedCards) {
                    if (counter < 0) {
                        if (mytimer_timeEnd != null) {
                            mytimer_timeEnd.cancel();
                        }
                    }
                } else {

                    if (counter == 4) {
                        try {
                            JSONObject jsons = new JSONObject();
                            jsons.put("color", "L");
                            jsons.put("value", 13);
                            JSONObject jso_1 = new JSONObject();
                            jso_1.put("data", jsons);
                            jso_1.put("en", "FRC");
                            // Each colour is sent once, on its own tick, because each branch
                            // matches a single counter value.
                            ServerConnection.emitEvent("req", jso_1);
                            DebugLog.log("MainActivity", "Kproblem send L13");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (counter == 3) {
                        try {
                            JSONObject jsons = new JSONObject();
                            jsons.put("color", "S");
                            jsons.put("value", 13);
                            JSONObject jso_1 = new JSONObject();
                            jso_1.put("data", jsons);
                            jso_1.put("en", "FRC");
                            ServerConnection.emitEvent("req", jso_1);
                            DebugLog.log("MainActivity", "Kproblem send S13");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (counter == 2) {
                        try {
                            JSONObject jsons = new JSONObject();
                            jsons.put("color", "K");
                            jsons.put("value", 13);
                            JSONObject jso_1 = new JSONObject();
                            jso_1.put("data", jsons);
                            jso_1.put("en", "FRC");
                            ServerConnection.emitEvent("req", jso_1);
                            DebugLog.log("MainActivity", "Kproblem send K13");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (counter == 1) {
                        try {
                            JSONObject jsons = new JSONObject();
                            jsons.put("color", "F");
                            jsons.put("value", 13);
                            JSONObject jso_1 = new JSONObject();
                            jso_1.put("data", jsons);
                            jso_1.put("en", "FRC");
                            ServerConnection.emitEvent("req", jso_1);
                            DebugLog.log("MainActivity", "Kproblem send F13");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (counter < 0) {
                        if (mytimer_timeEnd != null) {
                            mytimer_timeEnd.cancel();
                        }
                    }
                }
            }

        }, 0, 1000);
    }

    public void setPlayer1Info(String profilePicA, String flagA, boolean isPlayingA, String nameA) {

        if (isPlayingA) {
            animLd.setBackgroundResource(R.drawable.userani);
            animLd.setAnimation(mAnimation);
        }

        animNameD.setText(nameA);
        animNameD.setTypeface(null, Typeface.BOLD);
        animNameD.setTypeface(nameTypeface);
        // The name size is given in pixels after scaling textSize to the screen height, so names
        // keep the same share of the screen on any display.
        animNameD.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));
        animNameD.setStroke(1.0F, Color.BLACK);

        // The profile picture and the flag both load through the shared ImageLoader with the same
        // display options.
        ImageLoader.getInstance()
                .displayImage(profilePicA, animD, options);

        ImageLoader.getInstance()
                .displayImage(flagA, animDFlag, options);

    }

    public void startRematchTimer() {
        // rematchTimer must already exist and must not be cancelled. This method schedules on it
        // and does not create a new one.
        remainingSeconds = rematchSeconds;
        rematchTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The value is decremented before it is checked, so the first tick, which runs at
                // once, shows rematchSeconds − 1. The winner check is sent on tick rematchSeconds
                // + 1. For example, with 10 seconds the display counts 9 down to 0 and the request
                // goes out on the 11th tick.
                remainingSeconds = remainingSeconds - 1;
                if (remainingSeconds == -1) {
                    try {
                        JSONObject js = new JSONObject();
                        js.put("msg", "check");

                        JSONObject jso_2 = new JSONObject();
                        jso_2.put("data", js);
                        jso_2.put("en", "checkTimerWinner");

                        ServerConnection.emitEvent("req", jso_2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This runs on the Timer thread, not the UI thread. It only changes flags and
                    // stops the timer, so this timer never sends the winner check twice.
                    chatHelper.enabled = false;
                    UserSession.timerActive = false;
                    if (rematchTimer != null) {
                        rematchTimer.cancel();
                    }
                } else {
                    // userToken and userName both receive the same formatted remaining time on
                    // every tick.
                    userToken = formatTime(remainingSeconds);
                    userName = userToken;
                }
            }
        }, 0, 1000);
    }

    public void setPlayer2Info(String profilePicA, String flagA, boolean isPlayingA, String nameA) {

        if (isPlayingA) {
            animLd2.setBackgroundResource(R.drawable.userani);
            animLd2.setAnimation(mAnimation);
        }
        animNameD2.setText(nameA);
        animNameD2.setTypeface(null, Typeface.BOLD);
        animNameD2.setTypeface(nameTypeface);
        animNameD2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));
        animNameD2.setStroke(1.0F, Color.BLACK);

        ImageLoader.getInstance()
                .displayImage(profilePicA, animD2, options);

        ImageLoader.getInstance()
                .displayImage(flagA, animD2Flag, options);

    }

    public void startEndGameTimer() {
        // Any idle timer is stopped first so that only the end-game countdown runs from here on.
        if (idleTimer != null) {
            idleTimer.cancel();
        }
        remainingSeconds = endGameSeconds;
        // endGameTimer must already exist and must not be cancelled. Unlike startTurnTimer, this
        // method does not recreate it.
        endGameTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Here the value is checked before it is decremented, unlike in startRematchTimer.
                // The first tick shows endGameSeconds itself, and the −1 branch runs on tick
                // endGameSeconds + 2.
                if (remainingSeconds == -1) {
                    // The extra-time screen opens only if extra time has not been taken and
                    // pointLimit is above 130. Otherwise the timer just stops. Either way, chat
                    // and the session timer flag are turned off first.
                    if (!extraTimeTaken && pointLimit > 130) {
                        chatHelper.enabled = false;
                        UserSession.timerActive = false;
                        if (endGameTimer != null) {
                            endGameTimer.cancel();
                        }

                        // A pending reset is consumed here and turned into the extra-time flag
                        // before Act_Extra2MinuteTime starts.
                        if (GameState.resetPending) {
                            GameState.resetPending = false;
                            AppState.extraTimeFlag = true;
                        }
                        // This is called from the Timer thread, not the UI thread.
                        Intent i = new Intent(MainActivity.this, Act_Extra2MinuteTime.class);
                        startActivity(i);
                    } else {
                        chatHelper.enabled = false;
                        UserSession.timerActive = false;
                        if (endGameTimer != null) {
                            endGameTimer.cancel();
                        }
                    }

                } else {
                    userToken = formatTime(remainingSeconds);
                    userName = userToken;
                    DebugLog.log("MainActivity", "_event  endgame timer : " + remainingSeconds);
                }

                remainingSeconds = remainingSeconds - 1;
            }

        }, 0, 1000);
    }

    public void setPlayer3Info(String profilePicA, String flagA, boolean isPlayingA, String nameA) {

        if (isPlayingA) {
            animC.setBackgroundResource(R.drawable.userani);
            animC.setAnimation(mAnimation);
        }

        animNameD1.setText(nameA);
        animNameD1.setTypeface(null, Typeface.BOLD);
        animNameD1.setTypeface(nameTypeface);
        animNameD1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));
        animNameD1.setStroke(1.0F, Color.BLACK);

        ImageLoader.getInstance()
                .displayImage(profilePicA, animD1, options);

        ImageLoader.getInstance()
                .displayImage(flagA, animD1Flag, options);


    }

    @Override
    public void finish() {
        // super.finish() runs first. Clearing activeFlag and cancelling the timers happens
        // afterwards.
        super.finish();
        activeFlag = false;
        DebugLog.log("MainActivity", "MAIN ACTIVITY FINISH CALL...........!");

        // A failure while cancelling timers is only logged, so finish still completes and
        // activeFlag is still cleared.
        try {
            cancelTimers();
        } catch (Exception e) {
            DebugLog.log("MainActivity", "MAIN ACTIVITY FINISH == EXP == " + e);
            e.printStackTrace();
        }
    }

    Timer eventTimer;
    int cntEventTimer = 0;

    long rematchSeconds;

    public void startEventTimer() {
        DebugLog.log("MainActivity", "_eve Timer Start @@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        // Both busy flags are raised before the countdown starts. UserSession.busy is cleared at
        // the end only if a start is pending.
        AppState.appBusy = true;
        DebugLog.log("MainActivity","BUSY FLAG TRUE 2");
       UserSession.busy = true;

        // The old timer is dropped and a new one is built, because a cancelled Timer cannot be
        // scheduled again.
        if (eventTimer != null) {
            eventTimer.cancel();
            eventTimer = null;
        }
        eventTimer = new Timer();
        // The counter is decremented before the UI update is posted, so the normal display reads
        // 03, 02, 01, GO. The timer stops on the tick that sees −1, about 4 seconds after the
        // start.
        cntEventTimer = 4;

        eventTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                cntEventTimer--;

                // The view updates are posted to the UI thread because TimerTask.run executes on
                // the Timer's own thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // When a rematch is active, the same countdown drives the rematch text
                        // instead of the 03/02/01/GO display.
                        if (UserSession.rematchActive) {

                            rematchText = (TextView) findViewById(R.id.rematchtime);
                            statusText.setTextSize(15);
                            drawMessage.setVisibility(View.VISIBLE);
                            resultTitle.setText("RESULT");
                            // The top frame is made visible when the count reaches 1 in both
                            // modes.
                            if (cntEventTimer == 1) {
                                topFrame.setVisibility(View.VISIBLE);
                                drawMessage.setText("You both have same points. Wait for rematch!");
                                statusText.setText("Rematch starting in " + cntEventTimer + " seconds");
                                rematchText.setText("Rematch starting in " + cntEventTimer + " seconds");
                                rematchIcon.setVisibility(View.GONE);

                            } else if (cntEventTimer > -1) {
                                drawMessage.setText("You both have same points. Wait for rematch!");
                                statusText.setText("Rematch starting in " + cntEventTimer + " seconds");
                                rematchText.setText("Rematch starting in " + cntEventTimer + " seconds");
                                rematchIcon.setVisibility(View.GONE);
                            } else {
                                statusText.setText("Rematch starting in " + 0 + " seconds");
                                rematchText.setText("Rematch starting in " + 0 + " seconds");
                                UserSession.rematchActive = false;
                                if (eventTimer != null) {
                                    eventTimer.cancel();
                                }
                                SPreferenceManager.flagMagnetOn = true;
                            }

                        } else {
                            if (cntEventTimer == 1) {

                                System.out.println("_VISIBILTY setting visibility visibile");
                                topFrame.setVisibility(View.VISIBLE);
                                statusText.setText("0" + String.valueOf(cntEventTimer));
                                statusText.setAnimation(blinkAnimation);
                                statusText.startAnimation(blinkAnimation);
                            } else if (cntEventTimer == 0) {
                                System.out.println("_VISIBILTY setting visibility visibile");

                                statusText.setText("GO");
                                statusText.setAnimation(blinkAnimation);
                                statusText.startAnimation(blinkAnimation);

                            } else if (cntEventTimer > 0) {
                                DebugLog.log("MainActivity", "_VISIBILTY setting : " + cntEventTimer);
                                statusText.setText("0" + String.valueOf(cntEventTimer));
                                statusText.setAnimation(blinkAnimation);
                                statusText.startAnimation(blinkAnimation);

                            } else {
                                System.out.println("_VISIBILTY setting visibility gone");
                                GameState.busyFlag = false;
                                if (eventTimer != null) {
                                    eventTimer.cancel();
                                }
                                SPreferenceManager.flagMagnetOn = true;
                                if (UserSession.pendingStart) {
                                    UserSession.busy = false;
                                    UserSession.pendingStart = false;
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 1000);

    }

    public void setPlayer4Info(String profilePicA, String flagA, boolean isPlayingA, String nameA) {

        if (isPlayingA) {
            animLa.setBackgroundResource(R.drawable.userani);
            animLa.setAnimation(mAnimation);
        }
        animNameA.setText(nameA);
        animNameA.setTypeface(null, Typeface.BOLD);
        animNameA.setTypeface(nameTypeface);
        animNameA.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));
        animNameA.setStroke(1.0F, Color.BLACK);

        ImageLoader.getInstance()
                .displayImage(profilePicA, animA, options);

        ImageLoader.getInstance()
                .displayImage(flagA, animAFlag, options);

    }

    static Timer countdownTimer;
    int tournamentCountdown = 0;
    Timer roundTimer;

    public void startTournamentTimer() {
        // Any earlier countdownTimer is cancelled. The countdown below runs on roundTimer, which
        // is created new on every call.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        mainTournamentMessage.setText("Waiting for other opponent to join the tournament");

        // This message is written again on every tick from statusMessage, so changes to
        // statusMessage show up while the countdown runs.
        mainTournamentMessage.setText(statusMessage);
        AppState.appBusy = true;
        DebugLog.log("MainActivity","BUSY FLAG TRUE 3");
        UserSession.busy = true;
        // The decrement happens after the UI update is posted, so the display is meant to read 04,
        // 03, 02, 01 and then GO on the fifth tick.
        tournamentCountdown = 4;

        roundTimer = new Timer();
        roundTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainTournamentMessage.setText(statusMessage);
                        // When the count hits exactly zero, the game is marked as started and the
                        // busy flag is cleared. The waiting frames are hidden and the round timer
                        // starts. This branch is matched on one tick only.
                        if (tournamentCountdown == 0) {
                            counterText2.setText("GO");
                            counterText2.setAnimation(blinkAnimation);
                            counterText2.startAnimation(blinkAnimation);
                            middleFrame.setVisibility(View.GONE);
                            drawLayout.setVisibility(View.GONE);

                            UserSession.gameStarted = true;
                            GameState.busyFlag = false;

                            startRoundTimer();

                        } else if (tournamentCountdown >= 1) {

                            counterText2.setText("0" + String.valueOf(tournamentCountdown));
                            counterText2.setAnimation(blinkAnimation);
                            counterText2.startAnimation(blinkAnimation);

                        } else {

                            counterText2.setText("GO");
                            counterText2.setAnimation(blinkAnimation);
                            counterText2.startAnimation(blinkAnimation);

                            if (UserSession.pendingStart) {
                                bottomFrame.setVisibility(View.GONE);
                                if (roundTimer != null) {
                                    roundTimer.cancel();
                                }
                                UserSession.busy = false;
                                UserSession.pendingStart = false;
                                SPreferenceManager.flagMagnetOn = true;
                            }

                        }
                    }
                });
                tournamentCountdown--;
            }
        }, 0, 1000);
    }

    public void setPlayer5Info(String profilePicB, String flagB, boolean isPlayingB, String nameB) {

        animNameA1.setText(nameB);
        animNameA1.setTypeface(null, Typeface.BOLD);
        animNameA1.setTypeface(nameTypeface);
        animNameA1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));
        animNameA1.setStroke(1.0F, Color.BLACK);
        animNameA1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));

        // This slot sets the name first and the pulse animation afterwards. Its images go to
        // a2Frame3 and a2Frame4.
        if (isPlayingB) {
            animLa1.setBackgroundResource(R.drawable.userani);
            animLa1.setAnimation(mAnimation);
        }
        ImageLoader.getInstance()
                .displayImage(profilePicB, a2Frame3, options);


        ImageLoader.getInstance()
                .displayImage(flagB, a2Frame4, options);

    }

}
