package com.welritia.solitairethreemultiplayer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import adapters.ChatAdapter;
import utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AndroidApplication implements View.OnClickListener {

    DisplayImageOptions imageOptions;
    LinearLayout tournamentScreen;
    ListView playerList;
    ChatAdapter chatAdapter;

    FrameLayout a1Container, a2Container, animFrameB1, animFrameB2, animFrameC1, animFrameC2,
            animFrameD1, animFrameD2;

    ImageView a1Frame1, a2Frame1, animB1Flag, animB2Flag, animB1, animB2,
            animC1Flag, animC2Flag, animD1Flag, animD2Flag,
            a2Frame2, a1Frame2, b1Frame2, b2Frame2, animC1, animC2, animD1, animD2, avatarFour, avatarFive,
            avatarSeven, avatarEight, avatarTen2, avatarEleven, a1Frame3,
            a2Frame3, a1Frame4, a2Frame4,
            badgeSeven, badgeEight, badgeTen, badgeEleven, ruImage, ruFlag, roImage, roFlag;

    MagicTextView ruName, roName, myName;
    TextView uPoints, uBonus, uLikes, oPoints, oBonus, oLikes, ruScore, roScore, rematchText, rematchMessage;

    Long animDuration = 500L;

    Typeface nameTypeface;
    int textSize = 24;

    ColorMatrixColorFilter grayColorFilter;

    TranslateAnimation a1Slide, a2Slide, b1Slide, b2Slide, c1Slide, c2Slide, d1Slide, d2Slide;

    @SuppressWarnings("ResourceType")
    public void initTournamentViews() {

        rematchText = (TextView) findViewById(R.id.rematchtime);

        ruImage = (ImageView) findViewById(R.id.r_u_image);
        ruFlag = (ImageView) findViewById(R.id.r_u_flag);
        roImage = (ImageView) findViewById(R.id.r_o_image);
        roFlag = (ImageView) findViewById(R.id.r_o_flag);
        ruName = (MagicTextView) findViewById(R.id.r_u_name);
        roName = (MagicTextView) findViewById(R.id.r_o_name);
        uBonus = (TextView) findViewById(R.id.u_b);
        oBonus = (TextView) findViewById(R.id.o_b);
        uPoints = (TextView) findViewById(R.id.u_p);
        oPoints = (TextView) findViewById(R.id.o_p);
        uLikes = (TextView) findViewById(R.id.u_lk);
        oLikes = (TextView) findViewById(R.id.o_lk);
        ruScore = (TextView) findViewById(R.id.r_u_score);
        roScore = (TextView) findViewById(R.id.r_o_score);
        rematchMessage = (TextView) findViewById(R.id.r_msg);

        rematchMessage.setText("You both have same points.\n  wait for rematch!.");

        try {

            Logger.log("MainActivity", "_tournament data (mainactivity)" + UserSession.tournamentData);

            // Both players' names, scores and stats come from the rematch payload, while the
            // avatar and flag URLs come from the session fields.
            JSONObject rematch = new JSONObject(UserSession.rematchData);

            JSONObject jsDATA = rematch.getJSONObject("data");

            JSONObject ud = jsDATA.getJSONObject("ud");
            String user1 = ud.getString("un");
            // Only the first word of each name is shown. An empty "un" still gives one empty
            // element, so index 0 is always there.
            String[] name1 = user1.split(" "); //Split String by space

            ruName.setText(name1[0]);
            ruName.setTypeface(null, Typeface.BOLD);
            // The font is loaded from assets again on every call. The bold style is set first and
            // then replaced by the asset font.
            Typeface typeface1 = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");
            ruName.setTypeface(typeface1);
            // The text size is given in pixels scaled to the screen height, so it does not depend
            // on screen density.
            ruName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
            ruName.setStroke(1, Color.BLACK);

            JSONObject oud = jsDATA.getJSONObject("oud");

            String user2 = oud.getString("un");
            String[] name2 = user2.split(" "); //Split String by space

            roName.setText(name2[0]);
            roName.setTypeface(null, Typeface.BOLD);
            roName.setTypeface(typeface1);
            roName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
            roName.setStroke(1, Color.BLACK);

            int Myscore = jsDATA.getInt("score");
            int Oscore = jsDATA.getInt("oppScore");

            // A zero score is never animated, so the score view keeps whatever text it already
            // had.
            if (Myscore > 0) {
                animateCounterTo(ruScore, Myscore);
            }

            if (Oscore > 0) {
                animateCounterTo(roScore, Oscore);
            }

            int up = jsDATA.getJSONObject("sd").getInt("p");
            int ub = jsDATA.getJSONObject("sd").getInt("b");
            int ulike = jsDATA.getJSONObject("sd").getInt("lk");

            uPoints.setText("" + up);
            uBonus.setText("" + ub);
            uLikes.setText("" + ulike);

            int op = jsDATA.getJSONObject("osd").getInt("p");
            int ob = jsDATA.getJSONObject("osd").getInt("b");
            int olike = jsDATA.getJSONObject("osd").getInt("lk");

            oPoints.setText("" + op);
            oBonus.setText("" + ob);
            oLikes.setText("" + olike);

            ImageLoader.getInstance().displayImage(UserSession.userImage, ruImage, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });

            ImageLoader.getInstance().displayImage(UserSession.opponentImage, roImage, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });

            ImageLoader.getInstance().displayImage(UserSession.userFlag, ruFlag, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });

            ImageLoader.getInstance().displayImage(UserSession.opponentFlag, roFlag, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The timer starts whether or not the data could be parsed.
        startEventTimer();
    }

    /**
     * Applies a round-two tournament bracket update. Each player entry greys out its group's
     * frames and then either plays its group's slide once or fills the player slots for that
     * group.
     */
    public void setTournamentData(String data) {

        Logger.log("MainActivity", "_tournament setdata2");

        try {

            JSONObject rematch = new JSONObject(data);

            // Only round 2 is handled; payloads for any other round change nothing on screen.
            int round = rematch.getJSONObject("data").getInt("round");

            if (round == 2) {

                JSONArray jsArray2 = rematch.getJSONObject("data").getJSONArray("group2");

                for (int i = 0; i < jsArray2.length(); i++) {

                    jsArray2.getJSONArray(i).length();

                    // A group entry with no players still passes this check, because length() is
                    // never below zero; the inner loop then runs zero times.
                    if (jsArray2.getJSONArray(i).length() > -1) {

                        JSONArray group = jsArray2.getJSONArray(i);

                        for (int j = 0; j < group.length(); j++) {
                            JSONObject groupStatus = group.getJSONObject(j);

                            String group_name = groupStatus.getString("group_name");

                            String avatar = groupStatus.getString("pp");

                            String country = groupStatus.getString("countryFlag");

                            String displayName = groupStatus.getString("un");

                            String playerId = groupStatus.getString("userId");

                            String Protocal = avatar.substring(0, 5);

                            String name = shortenUserName(displayName);

                            // relative avatar paths get the image server prefix
                            if (!Protocal.equals("https")) {
                                avatar = CommonHelper.imagesUrl + avatar;
                            }

                            // The flag value is always treated as relative and prefixed, unlike
                            // the avatar, which is prefixed only when it is not already an https
                            // URL.
                            country = UserProfileKeys.baseUrlKey + country;

                            boolean IsSessionUser = false;

                            // Marks the entry that belongs to the signed-in user so the slot
                            // helpers can show it differently from other players.
                            if (playerId.equals(UserSession.userId)) {
                                IsSessionUser = true;
                            }

                            // Group names are matched exactly and case sensitive; a name matching
                            // none of the eight cases leaves the screen as it is for that player.
                            if (group_name.equals("A1")) {

                                //set grey color for all group left 1 players
                                a1Frame1.setColorFilter(grayColorFilter);
                                a1Frame2.setColorFilter(grayColorFilter);
                                a1Frame3.setColorFilter(grayColorFilter);
                                a1Frame4.setColorFilter(grayColorFilter);


                                // The pending flag is shared by A1 and A2, so only the first of
                                // them in the payload plays the slide; clearing it here keeps the
                                // second from sliding too and sends it to the else branch instead.
                                if (AppState.groupAAnimationPending) {

                                    AppState.groupAAnimationPending = false;

                                    myName.setText(name);
                                    myName.setTypeface(null, Typeface.BOLD);
                                    myName.setTypeface(nameTypeface);
                                    myName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));
                                    myName.setStroke(1, Color.BLACK);

                                    // The listener is set after the animation starts, but both run
                                    // on the UI thread in this call, so it is in place before any
                                    // callback fires.
                                    a1Container.startAnimation(a1Slide);

                                    a1Slide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {

                                        }
                                    });

                                } else {

                                    // When the intro animation has already been shown, only the
                                    // round-two slot is filled; otherwise the group's first-round
                                    // slot is filled too, so a late join still shows both.
                                    if (AppState.animationShown) {
                                        showThirdPlayer(avatar, country, IsSessionUser, name);
                                    } else {
                                        showSlotA(avatar, country, IsSessionUser, name);
                                        showThirdPlayer(avatar, country, IsSessionUser, name);
                                    }
                                }

                            }

                            if (group_name.equals("A2")) {

                                a2Frame1.setColorFilter(grayColorFilter);
                                a2Frame2.setColorFilter(grayColorFilter);
                                a2Frame3.setColorFilter(grayColorFilter);
                                a2Frame4.setColorFilter(grayColorFilter);

                                if (AppState.groupAAnimationPending) {

                                    AppState.groupAAnimationPending = false;

                                    // This timer does nothing when it finishes and does not delay
                                    // the slide below, which starts at once.
                                    new CountDownTimer(500, 1000) {
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        public void onFinish() {

                                        }
                                    }.start();

                                    a2Container.startAnimation(a2Slide);

                                    a2Slide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {

                                        }
                                    });

                                } else {

                                    if (AppState.animationShown) {
                                        showThirdPlayer(avatar, country, IsSessionUser, name);
                                    } else {
                                        showSlotA(avatar, country, IsSessionUser, name);
                                        showThirdPlayer(avatar, country, IsSessionUser, name);
                                    }
                                }
                            }

                            if (group_name.equals("B1")) {

                                // Each B or C or D entry greys its opposite side: B1 greys the B2
                                // images and B2 greys the B1 images, and the same holds for C and
                                // D.
                                avatarFive.setColorFilter(grayColorFilter);
                                b1Frame2.setColorFilter(grayColorFilter);
                                animB2.setColorFilter(grayColorFilter);
                                animB2Flag.setColorFilter(grayColorFilter);


                                // A1/A2, B1/B2, C1/C2 and D1/D2 each share one pending flag, so
                                // each pair slides at most once per time its flag is set.
                                if (AppState.groupBAnimationPending) {

                                    AppState.groupBAnimationPending = false;
                                    animFrameB1.startAnimation(b1Slide);

                                    b1Slide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {

                                        }
                                    });

                                } else {

                                    if (AppState.animationShown) {

                                        setPlayerSlot3(avatar, country, IsSessionUser, name);
                                    } else {

                                        setPlayerSlot3(avatar, country, IsSessionUser, name);
                                        showSlotB(avatar, country, IsSessionUser, name);


                                    }
                                }

                            }

                            if (group_name.equals("B2")) {

                                avatarFour.setColorFilter(grayColorFilter);
                                b2Frame2.setColorFilter(grayColorFilter);
                                animB1.setColorFilter(grayColorFilter);
                                animB1Flag.setColorFilter(grayColorFilter);


                                if (AppState.groupBAnimationPending) {

                                    AppState.groupBAnimationPending = false;

                                    animFrameB2.startAnimation(b2Slide);

                                    b2Slide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {

                                        }
                                    });

                                } else {

                                    if (AppState.animationShown) {
                                        setPlayerSlot3(avatar, country, IsSessionUser, name);

                                    } else {
                                        setPlayerSlot3(avatar, country, IsSessionUser, name);
                                        showSlotB(avatar, country, IsSessionUser, name);

                                    }
                                }
                            }

                            if (group_name.equals("C1")) {

                                avatarEight.setColorFilter(grayColorFilter);
                                badgeEight.setColorFilter(grayColorFilter);
                                animC2.setColorFilter(grayColorFilter);
                                animC2Flag.setColorFilter(grayColorFilter);


                                if (AppState.groupCAnimationPending) {

                                    AppState.groupCAnimationPending = false;

                                    animFrameC1.startAnimation(c1Slide);

                                    c1Slide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {

                                        }
                                    });

                                } else {

                                    if (AppState.animationShown) {

                                        setPlayerSlot6(avatar, country, IsSessionUser, name);

                                    } else {

                                        setPlayerSlot6(avatar, country, IsSessionUser, name);
                                        setPlayerCard(avatar, country, IsSessionUser, name);

                                    }
                                }

                            }

                            if (group_name.equals("C2")) {

                                avatarSeven.setColorFilter(grayColorFilter);
                                badgeSeven.setColorFilter(grayColorFilter);
                                animC1.setColorFilter(grayColorFilter);
                                animC1Flag.setColorFilter(grayColorFilter);

                                if (AppState.groupCAnimationPending) {

                                    AppState.groupCAnimationPending = false;

                                    animFrameC2.startAnimation(c2Slide);

                                    c2Slide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {

                                        }
                                    });

                                } else {

                                    if (AppState.animationShown) {

                                        setPlayerSlot6(avatar, country, IsSessionUser, name);

                                    } else {
                                        setPlayerSlot6(avatar, country, IsSessionUser, name);
                                        setPlayerCard(avatar, country, IsSessionUser, name);

                                    }
                                }

                            }


                            if (group_name.equals("D1")) {

                                avatarEleven.setColorFilter(grayColorFilter);
                                badgeEleven.setColorFilter(grayColorFilter);
                                animD2.setColorFilter(grayColorFilter);
                                animD2Flag.setColorFilter(grayColorFilter);


                                if (AppState.groupDAnimationPending) {

                                    AppState.groupDAnimationPending = false;


                                    animFrameD1.startAnimation(d1Slide);

                                    d1Slide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {

                                        }
                                    });

                                } else {
                                    if (AppState.animationShown) {

                                        setPlayerSlot9(avatar, country, IsSessionUser, name);

                                    } else {
                                        setPlayerSlot9(avatar, country, IsSessionUser, name);
                                        setPlayer1Info(avatar, country, IsSessionUser, name);

                                    }
                                }

                            }

                            if (group_name.equals("D2")) {

                                avatarTen2.setColorFilter(grayColorFilter);
                                badgeTen.setColorFilter(grayColorFilter);
                                animD1.setColorFilter(grayColorFilter);
                                animD1Flag.setColorFilter(grayColorFilter);

                                if (AppState.groupDAnimationPending) {

                                    AppState.groupDAnimationPending = false;
                                    AppState.groupDAnimationPending = false;

                                    animFrameD2.startAnimation(d2Slide);

                                    d2Slide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {

                                        }
                                    });

                                } else {
                                    if (AppState.animationShown) {
                                        setPlayerSlot9(avatar, country, IsSessionUser, name);
                                    } else {
                                        setPlayerSlot9(avatar, country, IsSessionUser, name);
                                        setPlayer1Info(avatar, country, IsSessionUser, name);


                                    }
                                }

                            }

                        }
                    }
                }

            }
        } catch (Exception ex) {
            // Any parse or view error stops the whole update at that point and is only printed;
            // views already changed stay changed.
            ex.printStackTrace();
        }

    }

}
