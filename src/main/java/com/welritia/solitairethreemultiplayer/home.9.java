package com.welritia.solitairethreemultiplayer;

import adapters.MagicAdapter;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.Calendar;
import org.json.JSONException;
import org.json.JSONObject;
import utils.DebugLog;
import utils.NotifyUserMagics;
import utils.StaggeredTranslation;

public class home extends Activity implements View.OnClickListener {

    protected static boolean isTablet = false;
    public static boolean soundEnabled = true;
    public static boolean musicOn = true;

    public static boolean canRetry = true;
    public static boolean musicOn2 = true;
    public static boolean isOnline = true;
    public static boolean magnetFlag = true;
    static boolean active = false;

    public static Handler mainHandler;
    public static Handler drawHandler;
    private boolean fbSignupInProgress = false;

    TextView actionButton = null;
    long lastClickTime = 0L;

    public TextView coinText2;
    static TextView statusText;

    TextView nameText;
    TextView levelText;
    TextView coinText;
    TextView chipText;
    TextView bonusText;
    TextView timerText;

    ImageView profileImage;

    ImageView[] imageAnims = new ImageView[10];
    ImageView[] largeIcons = new ImageView[10];

    private int layoutWidth, layoutHeight,offsetX,offsetY;
    private StaggeredTranslation sizeHolder;
    private int paddingLeft,paddingTop,paddingRight,paddingBottom;
    private StaggeredTranslation marginHolder;
    private AnimationDrawable boxAnimation;
    private Handler bonusHandler;
    private Handler delayHandler;
    private ServerConnection config;

    @Override
    protected void onResume() {
        super.onResume();

        ConfigFileDownloader.downLoadInBackground(this,
                serverConfigCodes.baseUrlKey + ConfigPaths.configFile);
        // Resetting the click timestamp on every resume restarts the reference time for
        // elapsedRealtime-based click timing.
        lastClickTime = SystemClock.elapsedRealtime();
        fbSignupInProgress = false;
        ServerConnection.setActivity(this);
        com.ironsource.c.d_2.a(this);

        // The handlers are created only once and reused across resumes; config and the static
        // hooks are re-pointed at them every time.
        if (mainHandler == null) {

            createMessageHandler();
        }

        if (ServerConnection.lastWbbData != null) {
        }

        config.context = this;
        config.setHandler(mainHandler);
        DebugLog.log("home", "Handler set done............!");
        if (bonusHandler == null) {

            createFlagHandler();
        }
        if (drawHandler == null) {

            createMaintenanceHandler();
        }
        Intent i = getIntent();
        // The static active flag makes the config from the launch intent get forwarded only once
        // per process, even though onResume runs on every return to this screen.
        if (i.hasExtra("config") && i.getExtras().containsKey("config") && !active) {
            try {
                JSONObject js = new JSONObject(getIntent().getExtras().getString("config"));
                // The same Message instance is sent to two handlers; a Message should be enqueued
                // only once, so the second send relies on it not being in use yet.
                Message msg = new Message();
                msg.what = ResultCodes.CODE_CONFIG;
                msg.obj = js;
                if (drawHandler != null)
                    drawHandler.sendMessage(msg);
                if (MainActivity.uiHandler != null)
                    MainActivity.uiHandler.sendMessage(msg);
                active = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MagicAdapter.handler = bonusHandler;

        if (delayHandler == null) {

            createProfileHandler();

        }
        ChangeAvatar.parentHandler = delayHandler;

        boolean mgCont = SPreferenceManager.isMagnetControl();
        boolean pushCont = SPreferenceManager.isPushNotification();
        boolean soundCont = SPreferenceManager.isSoundControl();
        // Re-applies the magnet setting when the stored preference equals the current flag or the
        // flag disagrees with magnetFlag; otherwise the state is left unchanged.
        if (isOnline == mgCont || isOnline != magnetFlag) {
            isOnline = SPreferenceManager.isMagnetControl();
            toggleMagnet(isOnline);
        }
        // Same rule as the magnet check, comparing canRetry with the push preference and musicOn2.
        if (canRetry == pushCont || canRetry != musicOn2) {
            canRetry = SPreferenceManager.isPushNotification();
            togglePush(canRetry);
        }
        // Same rule again for sound, comparing soundEnabled with the stored preference and
        // musicOn.
        if (soundEnabled == soundCont || soundEnabled != musicOn) {
            soundEnabled = SPreferenceManager.isSoundControl();
            toggleSound(soundEnabled);
        }
        updateDots();
        // isTablet acts as a one-shot request: it is cleared before the simulated click so the
        // click is replayed only once.
        if (isTablet) {
            isTablet = false;
            onClick(actionButton);
        }
        sendMessage(10182);
    }




    FrameLayout mainFrame;
    FrameLayout popupFrame;
    FrameLayout loaderFrame;
    FrameLayout overlayFrame;
    LinearLayout coinLayout;
    LinearLayout footerLayout;

    /**
     * Sends the imageAnims icons from about 35% into profileImage toward a point 25% into the coin
     * area, hiding each icon when its animation ends.
     */
    public void animateMagicToCoins() {

        int[] layoutPositionHelper = new int[]{0, 0};
        int[] offsetPositionHelper = new int[]{0, 0};
        profileImage.getLocationOnScreen(layoutPositionHelper);
        coinLayout.getLocationOnScreen(offsetPositionHelper);

        // Start point on screen; for example, a profile image at x=100 with width 200 gives 100 +
        // 70 = 170.
        layoutWidth = (int)(layoutPositionHelper[0] + (profileImage.getWidth() * .35));
        layoutHeight = (int)(layoutPositionHelper[1] + (profileImage.getHeight() * .35));

        // Target point uses coinText2's size but coinLayout's position, so the icons land 25% of
        // coinText2's size past coinLayout's top-left.
        offsetX = (int)(offsetPositionHelper[0] + (coinText2.getWidth() * .25));
        offsetY = (int)(offsetPositionHelper[1] + (coinText2.getHeight() * .25));

        int size = scaleWidth(30);

        // All icons share one LayoutParams instance, so they all begin stacked at the same spot.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = layoutWidth;
        lp.topMargin = layoutHeight;
             for (int i = 0; i < imageAnims.length; i++) {

                 imageAnims[i].setLayoutParams(lp);

             }

        sizeHolder = new StaggeredTranslation();
        sizeHolder.setAnimationCount(imageAnims.length);
        sizeHolder.createAnimations(layoutWidth,offsetX,layoutHeight,offsetY);

         // Every element of imageAnims must already be non-null here, and sizeHolder must have
         // built one animation per icon.
         for (int i = 0; i < imageAnims.length; i++) {

            final int index = i;

            imageAnims[i].setVisibility(View.VISIBLE);
            imageAnims[i].startAnimation(sizeHolder.animations[i]);

            // The listener is attached after startAnimation; this still works because the end
            // callback fires later on the UI thread.
            sizeHolder.animations[i].setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    imageAnims[index].setVisibility(View.GONE);
                    profileImage.setBackgroundResource(R.drawable.magicboxa);

                }
            });
         }
    }

    /**
     * Same flight as animateMagicToCoins, but toward footerLayout, using the footer's own size for
     * the 25% target offset.
     */
    public void animateMagicToFooter() {

        int[] layoutPositionHelper = new int[]{0, 0};
        int[] offsetPositionHelper = new int[]{0, 0};
        profileImage.getLocationOnScreen(layoutPositionHelper);
        footerLayout.getLocationOnScreen(offsetPositionHelper);

        paddingLeft = (int)(layoutPositionHelper[0] + (profileImage.getWidth() * .35));
        paddingTop = (int)(layoutPositionHelper[1] + (profileImage.getHeight() * .35));

        paddingRight = (int)(offsetPositionHelper[0] + (footerLayout.getWidth() * .25));
        paddingBottom = (int)(offsetPositionHelper[1] + (footerLayout.getHeight() * .25));

        int size = scaleWidth(30);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = paddingLeft;
        lp.topMargin = paddingTop;
        for (int i = 0; i < largeIcons.length; i++) {

            largeIcons[i].setLayoutParams(lp);

        }

        marginHolder = new StaggeredTranslation();
        marginHolder.setAnimationCount(largeIcons.length);
        marginHolder.createAnimations(paddingLeft,paddingRight,paddingTop,paddingBottom);

        for (int i = 0; i < largeIcons.length; i++) {

            final int index = i;

            largeIcons[i].setVisibility(View.VISIBLE);
            largeIcons[i].startAnimation(marginHolder.animations[i]);

            marginHolder.animations[i].setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    largeIcons[index].setVisibility(View.GONE);

                    profileImage.setBackgroundResource(R.drawable.magicboxa);
                    // Stops boxAnimation when each icon finishes, so it is called ten times;
                    // boxAnimation must be non-null by then.
                    boxAnimation.stop();

                }
            });
        }
    }

    /**
     * Schedules the repeating welcome-bonus broadcast to NotifyUserMagics, first cancelling any
     * alarm already registered under ResultCodes.BONUS_ALARM.
     */
    public void scheduleWelcomeBonusAlarm(){
        AlarmManager alarmManager;
        alarmManager = (AlarmManager)getSystemService(this.ALARM_SERVICE);
        Calendar alarmStartTime = Calendar.getInstance();
        alarmStartTime.setTimeInMillis(System.currentTimeMillis());
        Intent intentAlarm = new Intent(this, NotifyUserMagics.class);
        // FLAG_NO_CREATE returns null when no matching broadcast exists, so a non-null result
        // means a bonus alarm with this request code and intent is already pending.
        boolean alarmUp = (PendingIntent.getBroadcast(this, ResultCodes.BONUS_ALARM,
                intentAlarm, PendingIntent.FLAG_NO_CREATE) != null);
        DebugLog.log("home", "boolean alarmUp : " + alarmUp);

        AlarmManager etSleepTimerAlarmManager = (AlarmManager) getApplicationContext().getSystemService(this.ALARM_SERVICE);

        // Cancel an already scheduled alarm before setting a new one
        if (alarmUp) {
            Intent intent = new Intent(getApplicationContext(), NotifyUserMagics.class);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), ResultCodes.BONUS_ALARM,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
            etSleepTimerAlarmManager.cancel(alarmIntent);
        }
        // Reuses the same request code and intent so any existing pending broadcast is updated in
        // place rather than duplicated.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this,ResultCodes.BONUS_ALARM,
                intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        // Multiplication happens in int before widening to long, so a very large minute count
        // overflows before being stored in cycle.
        long cycle = getResources().getInteger(R.integer.welcome_bonus_time_minutes)*60*1000;

        long cycleStart = System.currentTimeMillis()+cycle;
        // The first alarm fires one full cycle from now, then repeats every cycle; RTC_WAKEUP
        // wakes the device for each one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cycleStart,cycle , alarmIntent);
        DebugLog.log("home","set to millis : "+cycleStart+" : "+cycle);
    }

}
