package com.welritia.solitairethreemultiplayer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.adapters.TournamentCallback;
import com.welritia.solitairethreemultiplayer.model.ChatMessage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Logger;

public class MainActivity extends AndroidApplication implements View.OnClickListener {

    ImageView userPhotoView, opponentPhotoView, userFlagView, opponentFlagView, avatarTen, avatarSix, avatarThree,
            badgeNine, badgeSix, badgeThree, cardSlotA, flagA, animLc1, animLc2, a1Frame4, a2Frame4;
    MagicTextView opponentNameTextView, playerNameTextView;
    ImageView animA, animB, animC1, animC, animD, animAFlag, animBFlag, animC1Flag, animCFlag, animDFlag, animC2Flag, animC2;
    Animation mAnimation1, mAnimation2;
    ScaleAnimation pulseAnimation;

    Long animDuration = 500L;

    Typeface nameTypeface;
    MagicTextView animNameC1, animNameC2;

    int textSize = 24;

    public static int roundCounter = 0;

    public static ArrayList<ChatMessage> chatMessages;
    ChatMessage chatMessage;

    TournamentCallback tournamentCallback;
    ListView listView;
    FrameLayout.LayoutParams layoutParams;
    LinearLayout linearLayout;
    TextView textView;
    RelativeLayout relativeLayout;
    Timer timer;

    FrameLayout animFrameA, animFrameB, frameLayout, animFrameC, animFrameD;

    ChatHelper chatHelper;
    DisplayImageOptions imageOptions;

    int imageSizePx;
    int screenHeight2;
    ImageSize imageSize = new ImageSize(80, 80);

    ColorMatrixColorFilter grayColorFilter;

    TranslateAnimation groupCAnimation, groupDAnimation, groupAAnimation, groupBAnimation;

    // Loads one image into a game sprite; each finished step starts loading the next type.
    public void loadSpriteImage(final String imageUrl, final int type) {
        if (type == 0) {
            // Worked example: on a 1280-px-tall screen type 0 asks for an 80x80 image; on a
            // 1920-px screen it asks for 120x120. Integer division truncates, so small screens
            // round down.
            imageSizePx = (80 * screenHeight2) / 1280;
            imageSize = new ImageSize(imageSizePx, imageSizePx);
            Logger.log("MainActivity", "_checkImageProblem --" + PlayerInfo.userPhotoUrl);
            Logger.log("MainActivity", "_checkImageProblem --" + PlayerInfo.userFlagUrl);
            Logger.log("MainActivity", "_checkImageProblem --" + PlayerInfo.chatZoomUrl);
            Logger.log("MainActivity", "_checkImageProblem --" + PlayerInfo.opponentPhotoUrl);
            Logger.log("MainActivity", "_checkImageProblem --" + PlayerInfo.opponentFlagUrl);
            Logger.log("MainActivity", "_checkImageProblem --" + PlayerInfo.firstLineUrl);
        }

        if (type == 1) {
            imageSizePx = (80 * screenHeight2) / 1280;
            imageSize = new ImageSize(imageSizePx, imageSizePx);
        }

        if (type == 2) {
            imageSizePx = (38 * screenHeight2) / 1280;
            imageSize = new ImageSize(imageSizePx, imageSizePx);
        }

        if (type == 3) {
            imageSizePx = (38 * screenHeight2) / 1280;
            imageSize = new ImageSize(imageSizePx, imageSizePx);
        }

        if (type == 4) {
            imageSizePx = (50 * screenHeight2) / 1280;
            imageSize = new ImageSize(imageSizePx, imageSizePx);
        }

        if (type == 5) {
            imageSizePx = (50 * screenHeight2) / 1280;
            imageSize = new ImageSize(imageSizePx, imageSizePx);
        }

        // Type 6 leaves imageSizePx at whatever the previous call set, so its size depends on the
        // order of calls.
        if (type == 6) {

            imageSize = new ImageSize(imageSizePx, imageSizePx);
        }


        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ImageLoader.getInstance()
                        .loadImage(imageUrl, imageSize, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                try {
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    loadedImage.compress(Bitmap.CompressFormat.PNG, 70,
                                            stream);
                                    byte[] byteArray = stream.toByteArray();
                                    int mBitmapSize;

                                    // A zero size skips building the sprite entirely, and no later
                                    // type is requested, so the loading chain stops here.
                                    mBitmapSize = (int) getBitmapSize(loadedImage);
                                    if (mBitmapSize != 0) {
                                        // The Pixmap is decoded from the PNG bytes, not from the
                                        // Bitmap's pixel memory, so the compress step above has to
                                        // come first.
                                        final Pixmap texture = new Pixmap(
                                                byteArray, 0, mBitmapSize);
                                        final int sourceWidth = texture.b();
                                        final int sourceHeight = texture.d();
                                        // Width and height are padded up with MathUtils.b, and the
                                        // region below crops back to the source size so the
                                        // padding never shows. For example, a 100x60 image is
                                        // drawn into a larger texture but displayed at 100x60.
                                        int paddedWidth = MathUtils.b(texture.b());
                                        int paddedHeight = MathUtils.b(texture.d());
                                        final Pixmap finalTexture = new Pixmap(
                                                paddedWidth, paddedHeight,
                                                texture.i());
                                        finalTexture.drawPixmap(texture, 0, 0, 0, 0,
                                                texture.b(), texture.d());
                                        // The decoded source pixmap is released once it has been
                                        // copied. finalTexture is kept because the GL-thread
                                        // runnable still needs it.
                                        texture.c();

                                        // Texture creation needs the GL context, so it is posted
                                        // to the render thread and never run on the UI thread.
                                        Gdx.app.postRunnable(new Runnable() {

                                            @Override
                                            public void run() {
                                                TextureRegion mRegion = new TextureRegion(new Texture(finalTexture), 0, 0,
                                                        sourceWidth, sourceHeight);
                                                Sprite mSprite = new Sprite(mRegion);
                                                if (type == 0) {
                                                    try {
                                                        // Each branch copies the old sprite's size and
                                                        // position onto the new image before replacing it,
                                                        // so the swapped sprite keeps the placement it had
                                                        // on screen.
                                                        mSprite.b(chatHelper.photoSprite.c(), chatHelper.photoSprite.d());
                                                        mSprite.a(chatHelper.photoSprite.e(), chatHelper.photoSprite.f());
                                                        chatHelper.photoSprite = new Sprite(mSprite);
                                                        chatHelper.photoSprite.b(mSprite.c(), mSprite.d());
                                                        chatHelper.photoSprite.a(mSprite.e(), mSprite.f());
                                                        // Chain order is 0 to 1 to 2 to 3 to 4 to 5. Each
                                                        // step starts the next even if the current one
                                                        // throws, so one bad sprite does not stop the rest.
                                                        // Type 5 has no catch and ends the chain.
                                                        loadSpriteImage(PlayerInfo.opponentPhotoUrl, 1);
                                                    } catch (Exception e) {
                                                        // The URL passed here is the one loaded as type 1,
                                                        // and it is stored into flagSprite. The pairing of
                                                        // URL to sprite follows the argument order, not the
                                                        // field names.
                                                        loadSpriteImage(PlayerInfo.opponentPhotoUrl, 1);
                                                    }

                                                } else if (type == 1) {
                                                    try {
                                                        mSprite.b(chatHelper.flagSprite.c(), chatHelper.flagSprite.d());
                                                        mSprite.a(chatHelper.flagSprite.e(), chatHelper.flagSprite.f());
                                                        chatHelper.flagSprite = new Sprite(mSprite);
                                                        chatHelper.flagSprite.b(mSprite.c(), mSprite.d());
                                                        chatHelper.flagSprite.a(mSprite.e(), mSprite.f());
                                                        loadSpriteImage(PlayerInfo.userFlagUrl, 2);
                                                    } catch (Exception e) {
                                                        loadSpriteImage(PlayerInfo.userFlagUrl, 2);
                                                    }

                                                } else if (type == 2) {
                                                    try {

                                                        mSprite.b(chatHelper.opponentFlagSprite.c(), chatHelper.opponentFlagSprite.d());
                                                        mSprite.a(chatHelper.opponentFlagSprite.e(), chatHelper.opponentFlagSprite.f());
                                                        chatHelper.opponentFlagSprite = new Sprite(mSprite);

                                                        chatHelper.opponentFlagSprite.b(mSprite.c(), mSprite.d());
                                                        chatHelper.opponentFlagSprite.a(mSprite.e(), mSprite.f());
                                                        // An opponent flag URL without "png" in it is
                                                        // replaced by a default flag before the next load.
                                                        // This also changes PlayerInfo for every other
                                                        // reader.
                                                        if (!PlayerInfo.opponentFlagUrl.contains("png")) {
                                                            PlayerInfo.opponentFlagUrl = "https://assets.example/images/flag/in.png";
                                                        }
                                                        loadSpriteImage(PlayerInfo.opponentFlagUrl, 3);
                                                    } catch (Exception e) {
                                                        loadSpriteImage(PlayerInfo.opponentFlagUrl, 3);
                                                    }

                                                } else if (type == 3) {
                                                    try {
                                                        mSprite.b(chatHelper.chatZoomSprite.c(), chatHelper.chatZoomSprite.d());
                                                        mSprite.a(chatHelper.chatZoomSprite.e(), chatHelper.chatZoomSprite.f());
                                                        chatHelper.chatZoomSprite = new Sprite(mSprite);
                                                        chatHelper.chatZoomSprite.b(mSprite.c(), mSprite.d());
                                                        chatHelper.chatZoomSprite.a(mSprite.e(), mSprite.f());
                                                        loadSpriteImage(PlayerInfo.chatZoomUrl, 4);
                                                    } catch (Exception e) {
                                                        loadSpriteImage(PlayerInfo.chatZoomUrl, 4);
                                                    }

                                                } else if (type == 4) {
                                                    try {

                                                        mSprite.b(chatHelper.firstLineSprite.c(), chatHelper.firstLineSprite.d());
                                                        mSprite.a(chatHelper.firstLineSprite.e(), chatHelper.firstLineSprite.f());
                                                        chatHelper.firstLineSprite = new Sprite(mSprite);
                                                        // The origin is set to the centre from the current
                                                        // size, before the size is copied back, so any
                                                        // rotation or scale pivots around the middle.
                                                        chatHelper.firstLineSprite.d(chatHelper.firstLineSprite.e() / 2, chatHelper.firstLineSprite.f() / 2);
                                                        chatHelper.firstLineSprite.b(mSprite.c(), mSprite.d());
                                                        chatHelper.firstLineSprite.a(mSprite.e(), mSprite.f());
                                                        loadSpriteImage(PlayerInfo.firstLineUrl, 5);
                                                    } catch (Exception e) {
                                                        loadSpriteImage(PlayerInfo.firstLineUrl, 5);
                                                    }

                                                } else if (type == 5) {

                                                    mSprite.b(chatHelper.chatSprite.c(), chatHelper.chatSprite.d());
                                                    mSprite.a(chatHelper.chatSprite.e(), chatHelper.chatSprite.f());
                                                    chatHelper.chatSprite = new Sprite(mSprite);
                                                    chatHelper.chatSprite.d(chatHelper.chatSprite.e() / 2, chatHelper.chatSprite.f() / 2);
                                                    chatHelper.chatSprite.b(mSprite.c(), mSprite.d());
                                                    chatHelper.chatSprite.a(mSprite.e(), mSprite.f());

                                                }
                                            }
                                        });

                                    }
                                } catch (Exception e) {
                                    // Any decode or sprite failure is swallowed here. In that case
                                    // the following types are never requested.
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Only the current player's slot gets the highlight background and pulse. Other players' slots
     * are left unchanged, and nothing here clears an earlier highlight.
     */
    public void setPlayerOneData(String photoUrl, String flagUrl, boolean isCurrentPlayer, String playerName) {

        if (isCurrentPlayer) {
            animLc1.setBackgroundResource(R.drawable.userani);
            animLc1.setAnimation(pulseAnimation);
        }
        animNameC1.setText(playerName);
        animNameC1.setTypeface(null, Typeface.BOLD);
        // Text size unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size scales with screen height
        // rather than density.
        animNameC1.setTextSize(0, scaleToScreenHeight(textSize));
        // The second setTypeface replaces the bold one set just before it, so the bold style only
        // has an effect if nameTypeface is null.
        animNameC1.setTypeface(nameTypeface);
        animNameC1.setStroke(1.0f, Color.BLACK);
        ImageLoader.getInstance().displayImage(photoUrl, animC1, imageOptions);
        ImageLoader.getInstance().displayImage(flagUrl, animC1Flag, imageOptions);
    }


    public void setPlayerTwoData(String photoUrl, String flagUrl, boolean isCurrentPlayer, String playerName) {

        if (isCurrentPlayer) {
            animLc2.setBackgroundResource(R.drawable.userani);
            animLc2.setAnimation(pulseAnimation);
        }
        animNameC2.setText(playerName);
        animNameC2.setTypeface(null, Typeface.BOLD);
        animNameC2.setTypeface(nameTypeface);
        animNameC2.setTextSize(0, scaleToScreenHeight(textSize));
        animNameC2.setStroke(1.0f, Color.BLACK);
        ImageLoader.getInstance().displayImage(photoUrl, animC2, imageOptions);
        ImageLoader.getInstance().displayImage(flagUrl, animC2Flag, imageOptions);
    }


    public void initPlayerViews() {

        playerNameTextView = (MagicTextView) findViewById(R.id.main_pname);
        opponentNameTextView = (MagicTextView) findViewById(R.id.main_oname);

        userPhotoView = (ImageView) findViewById(R.id.main_user_photo);
        opponentPhotoView = (ImageView) findViewById(R.id.main_opp_user_photo);

        userFlagView = (ImageView) findViewById(R.id.main_user_flag);
        opponentFlagView = (ImageView) findViewById(R.id.main_opp_flag);


        playerNameTextView.setText(PlayerInfo.playerName);
        playerNameTextView.setTypeface(null, Typeface.BOLD);
        playerNameTextView.setTypeface(nameTypeface);
        playerNameTextView.setTextSize(0, scaleToScreenHeight(24));
        playerNameTextView.setStroke(1.0f, Color.BLACK);

        opponentNameTextView.setText(PlayerInfo.opponentName);
        opponentNameTextView.setTypeface(null, Typeface.BOLD);
        opponentNameTextView.setTypeface(nameTypeface);
        opponentNameTextView.setTextSize(0, scaleToScreenHeight(24));
        opponentNameTextView.setStroke(1.0f, Color.BLACK);


        ImageLoader.getInstance().displayImage(PlayerInfo.userPhotoUrl, userPhotoView, imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });
        ImageLoader.getInstance().displayImage(PlayerInfo.opponentPhotoUrl, opponentPhotoView, imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });

        ImageLoader.getInstance().displayImage(PlayerInfo.userFlagUrl, userFlagView, imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });
        ImageLoader.getInstance().displayImage(PlayerInfo.opponentFlagUrl, opponentFlagView, imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });

        // The event timer starts only when this is not a friend or rematch game.
        if (!AppState.friendOrRematch) {
            Logger.log("MainActivity", "!!!!!!!!!!!! start friend or rematch game");
            startEventTimer();
            Logger.log("MainActivity", "!!!!!!!!!!!!load head to head image draw match");
        }
    }

    public void applyTournamentData(String response) {
        Logger.log("MainActivity", "_tournament setdata3");
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only round 3 responses are handled. Any other round, or any missing key, leaves the
            // views untouched; the exception is caught below.
            if (jsonObject.getJSONObject("data").getInt("round") == 3) {

                JSONArray groupArray = jsonObject.getJSONObject("data").getJSONArray("group3");

                for (int a = 0; a < groupArray.length(); a++) {
                    // JSONObject.length() is never negative, so this check always passes.
                    if (groupArray.getJSONObject(a).length() > -1) {
                        JSONObject c = groupArray.getJSONObject(a);
                        String groupName = c.getString("group_name");
                        String photoUrl = c.getString("pp");
                        String flagUrl = c.getString("countryFlag");
                        String userName = c.getString("un");
                        String userId = c.getString("userId");

                        // A photo value shorter than five characters makes substring throw. That
                        // aborts the whole loop through the catch, so later group entries are
                        // skipped.
                        if (!photoUrl.substring(0, 5).equals("https")) {
                            photoUrl = CommonHelper.imagesUrl + photoUrl;
                        }

                        // Flag paths are always treated as relative and prefixed, unlike photos,
                        // which may already be absolute.
                        flagUrl = UserProfileKeys.baseUrlKey + flagUrl;

                        boolean isPlayer = userId.equals(PlayerInfo.userId);

                        if (groupName.equals("A1")) {
                            avatarThree.setColorFilter(grayColorFilter);
                            badgeThree.setColorFilter(grayColorFilter);
                            animB.setColorFilter(grayColorFilter);
                            animBFlag.setColorFilter(grayColorFilter);

                            // The A/B pending flag is shared by A1, A2, B1 and B2. Only the first
                            // of them in a response plays its slide animation, and every later one
                            // falls through to showTopPlayer.
                            if (AppState.groupABPending) {
                                AppState.groupABPending = false;
                                animFrameA.startAnimation(groupAAnimation);

                                groupAAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                showTopPlayer(photoUrl, flagUrl, isPlayer, userName);
                            }
                        }

                        if (groupName.equals("A2")) {
                            avatarThree.setColorFilter(grayColorFilter);
                            badgeThree.setColorFilter(grayColorFilter);
                            animB.setColorFilter(grayColorFilter);
                            animBFlag.setColorFilter(grayColorFilter);

                            if (AppState.groupABPending) {
                                AppState.groupABPending = false;
                                animFrameA.startAnimation(groupAAnimation);

                                groupAAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                showTopPlayer(photoUrl, flagUrl, isPlayer, userName);
                            }
                        }

                        if (groupName.equals("B1")) {
                            cardSlotA.setColorFilter(grayColorFilter);
                            flagA.setColorFilter(grayColorFilter);
                            animA.setColorFilter(grayColorFilter);
                            animAFlag.setColorFilter(grayColorFilter);

                            if (AppState.groupABPending) {
                                AppState.groupABPending = false;
                                animFrameB.startAnimation(groupBAnimation);

                                groupBAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                showTopPlayer(photoUrl, flagUrl, isPlayer, userName);
                            }
                        }

                        if (groupName.equals("B2")) {
                            cardSlotA.setColorFilter(grayColorFilter);
                            flagA.setColorFilter(grayColorFilter);
                            animA.setColorFilter(grayColorFilter);
                            animAFlag.setColorFilter(grayColorFilter);

                            if (AppState.groupABPending) {
                                AppState.groupABPending = false;
                                animBFlag.setVisibility(View.VISIBLE);
                                animFrameB.startAnimation(groupBAnimation);
                                groupBAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                showTopPlayer(photoUrl, flagUrl, isPlayer, userName);
                            }

                        }

                        if (groupName.equals("C1")) {
                            avatarTen.setColorFilter(grayColorFilter);
                            badgeNine.setColorFilter(grayColorFilter);
                            animD.setColorFilter(grayColorFilter);
                            animDFlag.setColorFilter(grayColorFilter);

                            // The C/D pending flag works the same way for C1, C2, D1 and D2. The
                            // first of them animates, and the rest call showSecondPlayer.
                            if (AppState.groupCDPending) {
                                AppState.groupCDPending = false;
                                animFrameC.startAnimation(groupCAnimation);

                                groupCAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                showSecondPlayer(photoUrl, flagUrl, isPlayer, userName);
                            }
                        }

                        if (groupName.equals("C2")) {
                            avatarTen.setColorFilter(grayColorFilter);
                            badgeNine.setColorFilter(grayColorFilter);
                            animD.setColorFilter(grayColorFilter);
                            animDFlag.setColorFilter(grayColorFilter);

                            if (AppState.groupCDPending) {
                                AppState.groupCDPending = false;
                                animFrameC.startAnimation(groupCAnimation);

                                groupCAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                showSecondPlayer(photoUrl, flagUrl, isPlayer, userName);
                            }
                        }

                        if (groupName.equals("D1")) {
                            avatarSix.setColorFilter(grayColorFilter);
                            badgeSix.setColorFilter(grayColorFilter);
                            animC.setColorFilter(grayColorFilter);
                            animCFlag.setColorFilter(grayColorFilter);

                            if (AppState.groupCDPending) {
                                AppState.groupCDPending = false;
                                animFrameD.startAnimation(groupDAnimation);

                                groupDAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        animDFlag.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                showSecondPlayer(photoUrl, flagUrl, isPlayer, userName);
                            }
                        }

                        if (groupName.equals("D2")) {
                            avatarSix.setColorFilter(grayColorFilter);
                            badgeSix.setColorFilter(grayColorFilter);
                            animC.setColorFilter(grayColorFilter);
                            animCFlag.setColorFilter(grayColorFilter);

                            if (AppState.groupCDPending) {
                                AppState.groupCDPending = false;
                                // D2 hides the D flag before sliding, and the end listener shows
                                // it again. D1 only shows it at the end, so it assumes the flag is
                                // already in place.
                                animDFlag.setVisibility(View.INVISIBLE);
                                animFrameD.startAnimation(groupDAnimation);
                                // The listener is attached after startAnimation. This still works
                                // because the animation begins on the next frame, but
                                // onAnimationStart could be missed if that ever changed.
                                groupDAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                        animDFlag.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                showSecondPlayer(photoUrl, flagUrl, isPlayer, userName);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shortens a display name. "ab-cdef" becomes "ab-cde..", and "John Smith" becomes "John".
     * Names with neither a dash nor a space are returned unchanged.
     */
    public String shortenUserName(String actualUserName) {
        Logger.log("MainActivity", "UserName::::------>" + actualUserName);
        String newUserName = actualUserName;
        if (actualUserName.contains("-")) {
            String userArray[] = actualUserName.split("-");
            try {
                // If either part around the dash is too short, or the dash is the last character,
                // this falls back to the text before the first dash. For example, "a-bcdef"
                // becomes "a".
                newUserName = userArray[0].substring(0, 2) + "-" + userArray[1].substring(0, 3) + "..";
            } catch (Exception e) {
                e.printStackTrace();
                newUserName = userArray[0];
            }
        } else if (actualUserName.contains(" ")) {
            String userArray[] = actualUserName.split(" ");
            Logger.log("MainActivity", "UserName::::------>" + userArray.toString());
            try {
                // This call only checks that a second word exists. Both outcomes keep the first
                // word, so a leading space produces an empty name.
                userArray[1].substring(0, 1);
                newUserName = userArray[0];
            } catch (Exception e) {
                e.printStackTrace();
                newUserName = userArray[0];
            }

        }

        return newUserName;
    }
}
