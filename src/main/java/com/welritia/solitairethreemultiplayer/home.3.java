package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.AccessToken;

import java.text.DecimalFormat;

/**
 * Home screen activity. It also handles clicks on its own views as their View.OnClickListener.
 */
public class home extends Activity implements View.OnClickListener {

	TextView actionButton = null;
	TextView coinCountText;
	TextView coinToMagicText2;
	ImageView badgeImage;
	TextView badgeCount;
	TextView fbIconText;
	public TextView specialOfferText;
	TextView freePlayText;
	private TextView hintText;
	public TextView infoText;
	/**
	 * Static, so this reference is shared by all instances and stays set after the activity that
	 * assigned it is gone.
	 */
	static TextView rankText;
	TextView tiltedLabel;
	TextView historyText;
	TextView descText;
	TextView dailyBonusText;

	TextView titleText;
	TextView birthdayText;
	TextView bonusText;
	TextView avatarPhoto;
	TextView avatarFrame;
	TextView profileIcon;
	ImageView profileImage;
	TextView cardFrameC;
	TextView cardFrameA;
	private ImageView arrowImage;

	private RelativeLayout contentLayout;

	TextView rankLabel;
	FrameLayout coinFrame;
	FrameLayout bannerLayout;
	FrameLayout bannerLayout2;
	FrameLayout bottomLayout;
	FrameLayout overlayFrame;
	FrameLayout bannerFrame;

	TextView closeIconLeft;
	TextView closeIconRight;
	FrameLayout coinToMagicFrame;
	ImageButton actionButton2;

	private ScrollView settingsScroll;

	private TextView boosterText;
	int baseWidth;
	int baseHeight;

	private RelativeLayout countdownLayout;

	private ImageView soundDots;
	private ImageView cardImageOne;
	private ImageView cardImageThree;
	private ImageView cardImageFour;
	private ImageView cardImageFive;
	private ImageView cardImageSix;

	/**
	 * Fixed at 10 slots. Every slot must hold a view before scaleLayouts runs, or the sizing loops
	 * there throw on a null element.
	 */
	ImageView[] imageAnims = new ImageView[10];
	ImageView[] largeIcons = new ImageView[10];

	private ImageView boardImage;
	DecimalFormat numberFormat;
	int buttonWidth;
	int buttonHeight;

	// Sizes the home screen views relative to a 720x1280 reference layout.
	private void scaleLayouts() {
		// Sizes come from the current display, so a rotation or window change needs this method to
		// run again to get matching sizes.
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		// Kept in fields so code outside this method can scale against the same screen size.
		baseWidth = width;
		baseHeight = height;

		// Logs the raw pixel size the rest of the method scales from.
		utils.DebugLog.log("home", "w = " + width + " h = " + height);

		// Every size multiplies before dividing, so integer division loses only the last fraction.
		// On a 1080x1920 screen, 90 * 1920 / 1280 = 135 px high, and the width becomes 264 * 135 /
		// 90 = 396 px. Dividing first would give 90 / 1280 = 0 and collapse the view.
		int newHeight = 90 * height / 1280;
		int newWidth = 264 * newHeight / 90;
		// These casts assume the parent types set in the XML layout. If a parent changes to
		// another layout type, the cast throws ClassCastException at startup.
		LayoutParams params = (LayoutParams) ((LinearLayout) findViewById(R.id.set_profile_window)).getLayoutParams();
		// This edits the view's existing LayoutParams object in place and does not call
		// setLayoutParams.
		params.height = newHeight;
		params.width = newWidth;

		newHeight = 142 * height / 1280;

		params = (LayoutParams) bannerLayout2.getLayoutParams();
		// The width comes from the scaled height, not from the screen width, so the artwork keeps
		// its 139:142 aspect ratio on any screen shape.
		params.width = 139 * newHeight / 142;
		params.height = newHeight;

		newHeight = 123 * height / 1280;
		// An N/N ratio like 123/123 gives a square whose side follows the screen height.
		newWidth = 123 * newHeight / 123;

		params = (LayoutParams) coinFrame.getLayoutParams();
		params.width = newWidth;
		params.height = newHeight;

		newHeight = 122 * height / 1280;

		params = (LayoutParams) bottomLayout.getLayoutParams();
		params.width = 140 * newHeight / 122;
		params.height = newHeight;

		newHeight = 129 * height / 1280;

		params = (LayoutParams) bannerFrame.getLayoutParams();
		params.width = 144 * newHeight / 129;
		params.height = newHeight;

		newHeight = 157 * height / 1280;
		newWidth = 170 * newHeight / 157;

		params = (LayoutParams) overlayFrame.getLayoutParams();
		params.width = newWidth;
		params.height = newHeight;
		// Horizontal margins mostly scale with width and vertical sizes with height. The divisor
		// is 720 or 1280 depending on the line, so check which one is used before copying a
		// formula.
		params.leftMargin = 10 * width / 1280;

		newHeight = 105 * height / 1280;

		params = (LayoutParams) bannerLayout.getLayoutParams();
		params.width = 138 * newHeight / 105;
		params.height = newHeight;
		params.leftMargin = 15 * height / 1280;

		android.widget.FrameLayout.LayoutParams params2 = (android.widget.FrameLayout.LayoutParams) tiltedLabel.getLayoutParams();
		params2.width = 130 * height / 1280;
		params2.bottomMargin = 20 * height / 1280;
		// A fixed tilt of 10 degrees counter-clockwise around the view's pivot. It does not depend
		// on screen size.
		tiltedLabel.setRotation(-10f);

		params2 = (android.widget.FrameLayout.LayoutParams) badgeCount.getLayoutParams();
		params2.width = 96 * newHeight / 129;
		params2.bottomMargin = 24 * height / 1280;

		newHeight = 83 * height / 1280;

		android.widget.RelativeLayout.LayoutParams profileParams = (android.widget.RelativeLayout.LayoutParams
				) profileImage.getLayoutParams();
		profileParams.width = 90 * newHeight / 83;
		profileParams.height = newHeight;
		profileParams.rightMargin = 20 * width / 720;

		params2 = (android.widget.FrameLayout.LayoutParams) dailyBonusText.getLayoutParams();
		params2.width = 80 * width / 720;
		params2 = (android.widget.FrameLayout.LayoutParams) descText.getLayoutParams();
		params2.width = 80 * width / 720;

		params2 = (android.widget.FrameLayout.LayoutParams) specialOfferText.getLayoutParams();
		params2.width = 85 * width / 720;

		params2 = (android.widget.FrameLayout.LayoutParams) titleText.getLayoutParams();
		params2.topMargin = 10 * height / 1280;
		params2.width = 80 * width / 720;

		LinearLayout userPic = (LinearLayout) findViewById(R.id.userPicContainer);

		newHeight = 64 * height / 1280;
		newWidth = 64 * newHeight / 64;

		LayoutParams lp = (LayoutParams) userPic.getLayoutParams();
		lp.height = newHeight;
		lp.width = newWidth;
		// The margins are a fraction of the box itself. With a 96 px box, the left margin is 12 *
		// 96 / 64 = 18 px and the top margin is 8 * 96 / 64 = 12 px.
		lp.leftMargin = 12 * newWidth / 64;
		lp.topMargin = 8 * newHeight / 64;

		LinearLayout userNameLevel = (LinearLayout) findViewById(R.id.userNameLevel);
		lp = (LayoutParams) userNameLevel.getLayoutParams();
		lp.leftMargin = 10 * width / 720;
		lp.bottomMargin = 4 * height / 1280;

		lp = (LayoutParams) findViewById(R.id.levelContainer).getLayoutParams();
		lp.height = 30 * height / 1280;

		LinearLayout coinLayout = (LinearLayout) findViewById(R.id.h_coinlin);

		newHeight = 90 * height / 1280;
		newWidth = 173 * newHeight / 90;

		lp = (LayoutParams) coinLayout.getLayoutParams();
		lp.height = newHeight;
		lp.width = newWidth;

		coinLayout = (LinearLayout) findViewById(R.id.h_coinlin);
		coinLayout.setPadding(60 * width / 720, 0, 0, 7 * height / 1280);

		newHeight = 90 * height / 1280;
		newWidth = 156 * newHeight / 90;

		coinLayout = (LinearLayout) findViewById(R.id.getmagic);
		lp = (LayoutParams) coinLayout.getLayoutParams();
		lp.height = newHeight;
		lp.width = newWidth;
		coinLayout.setPadding(0, 38 * newHeight / 91, 0, 0);

		newHeight = 120 * height / 1280;
		newWidth = 120 * newHeight / 120;

		lp = (LayoutParams) coinToMagicFrame.getLayoutParams();
		lp.width = newWidth;
		lp.height = newHeight;

		params2 = (android.widget.FrameLayout.LayoutParams) coinCountText.getLayoutParams();
		params2.bottomMargin = 30 * height / 1280;

		params2 = (android.widget.FrameLayout.LayoutParams) coinToMagicText2.getLayoutParams();
		params2.bottomMargin = 2 * height / 1280;

		newHeight = 90 * height / 1280;
		newWidth = 89 * newHeight / 90;

		lp = (LayoutParams) ((LinearLayout) findViewById(R.id.optSettings)).getLayoutParams();
		lp.height = newHeight;
		lp.width = newWidth;

		lp = (LayoutParams) ((LinearLayout) findViewById(R.id.linearLayout1)).getLayoutParams();
		lp.bottomMargin = 10 * height / 1280;

		newHeight = 180 * height / 1280;
		newWidth = 592 * newHeight / 180;

		// actionButton2 is assigned from the layout here. This is also the only place in this
		// method that calls setLayoutParams.
		actionButton2 = (ImageButton) findViewById(R.id.imageButton1);
		ViewGroup.LayoutParams params1 = actionButton2.getLayoutParams();
		params1.height = newHeight;
		params1.width = newWidth;
		actionButton2.setLayoutParams(params1);

		newHeight = 117 * height / 1280;
		newWidth = 437 * newHeight / 117;

		View img = findViewById(R.id.fbLoginPlayScreen);
		lp = (LayoutParams) img.getLayoutParams();
		lp.height = newHeight;
		lp.width = newWidth;

		View im = findViewById(R.id.facebookLogo);
		lp = (LayoutParams) im.getLayoutParams();
		newHeight = 58 * height / 1280;
		newWidth = 57 * newHeight / 58;
		lp.height = newHeight;
		lp.width = newWidth;
		lp.bottomMargin = 6 * height / 1280;
		lp.leftMargin = 24 * width / 720;

		newHeight = 91 * height / 1280;
		params2 = (android.widget.FrameLayout.LayoutParams) profileIcon.getLayoutParams();
		params2.width = 89 * newHeight / 91;
		params2.height = newHeight;
		// fbIconText receives the same LayoutParams object as profileIcon. Any later change to
		// that object resizes both views.
		fbIconText.setLayoutParams(params2);

		params2 = (android.widget.FrameLayout.LayoutParams) hintText.getLayoutParams();
		// A negative top margin pulls the text upward so it overlaps the view above it.
		params2.topMargin = -5 * height / 1280;

		newHeight = 123 * height / 1280;
		lp = (LayoutParams) badgeImage.getLayoutParams();
		lp.width = 249 * newHeight / 123;
		lp.height = newHeight;

		newHeight = 91 * height / 1280;
		lp = (LayoutParams) avatarFrame.getLayoutParams();
		lp.width = 89 * newHeight / 91;
		lp.height = newHeight;

		lp = (LayoutParams) avatarPhoto.getLayoutParams();
		lp.width = 89 * newHeight / 91;
		lp.height = newHeight;

		img = findViewById(R.id.fbText);
		newHeight = 104 * height / 1280;
		newWidth = 340 * newHeight / 104;
		lp = (LayoutParams) img.getLayoutParams();
		lp.height = newHeight;
		lp.width = newWidth;
		lp.leftMargin = 6 * width / 1280;

		newHeight = 128 * height / 1280;
		newWidth = 444 * newHeight / 128;

		android.widget.FrameLayout.LayoutParams frameParams = (android.widget.FrameLayout.LayoutParams) actionButton.getLayoutParams();
		frameParams.height = newHeight;
		frameParams.width = newWidth;

		LinearLayout.LayoutParams imageViewParams = (LayoutParams) boosterText.getLayoutParams();
		imageViewParams.height = newHeight;
		imageViewParams.width = newWidth;

		ViewGroup.LayoutParams imbParams = rankText.getLayoutParams();
		imbParams.height = newHeight;
		imbParams.width = newWidth;

		imbParams = bonusText.getLayoutParams();
		imbParams.height = newHeight;
		imbParams.width = newWidth;

		frameParams = (android.widget.FrameLayout.LayoutParams) cardFrameC.getLayoutParams();
		frameParams.height = newHeight;
		frameParams.width = newWidth;
		frameParams = (android.widget.FrameLayout.LayoutParams) cardFrameA.getLayoutParams();
		frameParams.height = newHeight;
		frameParams.width = newWidth;

		newHeight = 123 * height / 1280;
		newWidth = 218 * newHeight / 123;

		frameParams = (android.widget.FrameLayout.LayoutParams) closeIconLeft.getLayoutParams();
		newHeight = 36 * height / 1280;
		newWidth = 36 * newHeight / 36;
		frameParams.height = newHeight;
		frameParams.width = newWidth;

		frameParams = (android.widget.FrameLayout.LayoutParams) closeIconRight.getLayoutParams();
		newHeight = 36 * height / 1280;
		newWidth = 36 * newHeight / 36;
		frameParams.height = newHeight;
		frameParams.width = newWidth;

		RelativeLayout.LayoutParams mapFrameParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		mapFrameParams.topMargin = 85 * height / 1280;
		newHeight = 70 * height / 1280;
		newWidth = 94 * newHeight / 70;

		// The arrow is 94:70 of a height scaled from 70 px at 1280. At 1920 high it is 105 px tall
		// and 141 px wide.
		ViewGroup.LayoutParams ap = ((ViewGroup.LayoutParams) arrowImage.getLayoutParams());
		ap.height = newHeight;

		ap.width = newWidth;
		// The anonymous listener below can only capture final or effectively final locals, so the
		// width is copied here.
		final int iconWidth = newWidth;

		// The on-screen position is only known once layout has run, so the animation start is
		// computed in a global-layout callback. The listener is not removed here, so it runs, and
		// restarts the animation, on every global layout of the tree.
		actionButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int[] location = {0, 0};
				actionButton.getLocationOnScreen(location);
				// The arrow ends just left of the button. With the button at x = 500, a 720 px
				// wide screen and a 94 px icon, x = 500 - 94 - 5 = 401 and startX = 401 - 35 =
				// 366.
				int x = location[0] - iconWidth - 5 * width / 720;
				int startX = x - 35 * width / 720;
				startTranslateAnimation(startX, x, height);
			}
		});

		params2 = (android.widget.FrameLayout.LayoutParams) findViewById(R.id.settings_background).getLayoutParams();
		params2.topMargin = 20 * height / 1280;
		params2.leftMargin = 20 * width / 720;

		params2 = (android.widget.FrameLayout.LayoutParams) findViewById(R.id.backImage).getLayoutParams();
		params2.height = 1080 * height / 1280;
		params2.width = 400 * width / 720;

		params2 = (android.widget.FrameLayout.LayoutParams) settingsScroll.getLayoutParams();
		params2.height = 1040 * height / 1280;
		params2.width = 400 * width / 720;
		params2.topMargin = 21 * width / 1280;

		params2 = (android.widget.FrameLayout.LayoutParams) boardImage.getLayoutParams();
		params2.height = 68 * width / 720;
		params2.width = 67 * height / 1280;

		android.widget.FrameLayout optSoundControl = (android.widget.FrameLayout) findViewById(R.id.optSoundControl);
		lp = (LayoutParams) optSoundControl.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optSoundControl.setPadding(0, 0, 14 * width / 720, 0);
		TextView tmtextView = (TextView) findViewById(R.id.txtSound);
		tmtextView.setPadding(50 * width / 720, 0, 0, 0);

		android.widget.FrameLayout childFrame = (android.widget.FrameLayout) findViewById(R.id.frmOptSoundContainer);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame.getLayoutParams();
		params2.rightMargin = 8 * width / 720;

		childFrame.setPadding(6 * width / 720, 6 * height / 1280, 6 * width / 720, 6 * height / 1280);

		imbParams = soundDots.getLayoutParams();
		imbParams.height = 38 * height / 1280;
		imbParams.width = 63 * width / 720;

		imbParams = cardImageOne.getLayoutParams();
		imbParams.height = 38 * height / 1280;
		imbParams.width = 38 * width / 720;

		android.widget.FrameLayout optPushNotification = (android.widget.FrameLayout) findViewById(R.id.optPushNotification);
		lp = (LayoutParams) optPushNotification.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optPushNotification.setPadding(0, 0, 14 * width / 720, 0);
		TextView tmtextView1 = (TextView) findViewById(R.id.txtPush);
		tmtextView1.setPadding(50 * width / 720, 0, 0, 0);

		android.widget.FrameLayout childFrame1 = (android.widget.FrameLayout) findViewById(R.id.frmOptNotificationContainer);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame1.getLayoutParams();
		params2.rightMargin = 8 * width / 720;

		childFrame1.setPadding(6 * width / 720, 6 * height / 1280, 6 * width / 720, 6 * height / 1280);

		imbParams = cardImageFour.getLayoutParams();
		imbParams.height = 38 * height / 1280;
		imbParams.width = 63 * width / 720;

		imbParams = cardImageThree.getLayoutParams();
		imbParams.height = 38 * height / 1280;
		imbParams.width = 38 * width / 720;

		android.widget.FrameLayout optMagnetControl = (android.widget.FrameLayout) findViewById(R.id.optMagnetControl);
		lp = (LayoutParams) optMagnetControl.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optMagnetControl.setPadding(0, 0, 14 * width / 720, 0);
		TextView tmtextView2 = (TextView) findViewById(R.id.txtMagnet);
		tmtextView2.setPadding(50 * width / 720, 0, 0, 0);

		android.widget.FrameLayout childFrame2 = (android.widget.FrameLayout) findViewById(R.id.frmOptMagnetContainer);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame2.getLayoutParams();
		params2.rightMargin = 8 * width / 720;

		childFrame2.setPadding(6 * width / 720, 6 * height / 1280, 6 * width / 720, 6 * height / 1280);

		imbParams = cardImageSix.getLayoutParams();
		imbParams.height = 38 * height / 1280;
		imbParams.width = 63 * width / 720;

		imbParams = cardImageFive.getLayoutParams();
		imbParams.height = 38 * height / 1280;
		imbParams.width = 38 * width / 720;

		img = findViewById(R.id.conFacebookLogout);
		lp = (LayoutParams) img.getLayoutParams();
		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		TextView tm = (TextView) findViewById(R.id.fbText1);

		int textSize;
		// The label and its size are chosen only while this method runs. A later login or logout
		// does not update them unless the method runs again.
		if (AccessToken.getCurrentAccessToken() == null) {
			tm.setText("LOGIN WITH FACEBOOK");
			textSize = 21;
		} else {
			tm.setText("Logout");
			textSize = 26;
		}

		im = (ImageView) findViewById(R.id.facebookLogo1);
		lp = (LayoutParams) im.getLayoutParams();
		newHeight = 48 * height / 1280;
		newWidth = 47 * newHeight / 48;
		lp.height = newHeight;
		lp.width = newWidth;
		lp.bottomMargin = 6 * height / 1280;
		lp.leftMargin = 24 * width / 720;

		lp = (LayoutParams) tm.getLayoutParams();
		lp.height = 74 * height / 1280;
		lp.leftMargin = 6 * width / 720;

		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in raw pixels, not sp. 21 * 1920 /
		// 1280 = 31 px.
		tm.setTextSize(0, textSize * height / 1280);

		tm.setTypeface(Login.typeface);

		params2 = (android.widget.FrameLayout.LayoutParams) findViewById(R.id.fbLogin).getLayoutParams();

		int h = 85 * height / 1280;
		// measure(0, 0) passes UNSPECIFIED specs, which gives the natural size of the text and
		// logo before layout. The text and typeface must already be set above, or the measured
		// width is wrong.
		tm.measure(0, 0); // must call measure!
		im.measure(0, 0);

		// The container width is text width + a 45/720 gap + logo width. With a 200 px text and a
		// 47 px logo on a 720 px screen, that is 200 + 45 + 47 = 292 px.
		int w = tm.getMeasuredWidth() + 45 * width / 720 + im.getMeasuredWidth();

		params2.height = h;
		params2.width = w;

		// The typeface and pixel size are set together so that text metrics match the scaled
		// layout.
		rankLabel.setTypeface(Login.typeface);
		rankLabel.setTextSize(0, 25 * height / 1280);
		historyText.setTypeface(Login.typeface);
		historyText.setTextSize(0, 25 * height / 1280);

		android.widget.FrameLayout optFeedback = (android.widget.FrameLayout) findViewById(R.id.optFeedback);
		lp = (LayoutParams) optFeedback.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optFeedback.setPadding(0, 0, 14 * width / 720, 0);
		TextView tmtextView3 = (TextView) findViewById(R.id.txtFeedback);
		tmtextView3.setPadding(50 * width / 720, 0, 0, 0);

		View childFrame3 = findViewById(R.id.imgFeedback);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame3.getLayoutParams();
		params2.width = 88 * width / 720;
		params2.height = 79 * height / 1280;

		android.widget.FrameLayout optWeekly = (android.widget.FrameLayout) findViewById(R.id.optWeekly);
		lp = (LayoutParams) optWeekly.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optWeekly.setPadding(0, 0, 14 * width / 720, 0);
		tmtextView3 = (TextView) findViewById(R.id.txtWeekly);
		tmtextView3.setPadding(50 * width / 720, 0, 0, 0);

		childFrame3 = findViewById(R.id.imgWeekly);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame3.getLayoutParams();
		params2.width = 88 * width / 720;
		params2.height = 79 * height / 1280;

		android.widget.FrameLayout optHistory = (android.widget.FrameLayout) findViewById(R.id.optHistory);
		lp = (LayoutParams) optHistory.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optHistory.setPadding(0, 0, 14 * width / 720, 0);
		tmtextView3 = (TextView) findViewById(R.id.txtHistory);
		tmtextView3.setPadding(50 * width / 720, 0, 0, 0);

		childFrame3 = findViewById(R.id.imgHistory);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame3.getLayoutParams();
		params2.width = 88 * width / 720;
		params2.height = 79 * height / 1280;

		android.widget.FrameLayout optHowTo = (android.widget.FrameLayout) findViewById(R.id.optHowTo);
		lp = (LayoutParams) optHowTo.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optHowTo.setPadding(0, 0, 14 * width / 720, 0);
		tmtextView3 = (TextView) findViewById(R.id.txthowto);
		tmtextView3.setPadding(50 * width / 720, 0, 0, 0);

		childFrame3 = findViewById(R.id.imgHowTo);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame3.getLayoutParams();
		params2.width = 88 * width / 720;
		params2.height = 79 * height / 1280;

		android.widget.FrameLayout optRateApp = (android.widget.FrameLayout) findViewById(R.id.optRateApp);
		lp = (LayoutParams) optRateApp.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optRateApp.setPadding(0, 0, 14 * width / 720, 0);
		tmtextView3 = (TextView) findViewById(R.id.txtRateApp);
		tmtextView3.setPadding(50 * width / 720, 0, 0, 0);

		childFrame3 = findViewById(R.id.imgRateApp);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame3.getLayoutParams();
		params2.width = 88 * width / 720;
		params2.height = 79 * height / 1280;

		android.widget.FrameLayout optshare = (android.widget.FrameLayout) findViewById(R.id.optshare);
		lp = (LayoutParams) optshare.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optshare.setPadding(0, 0, 14 * width / 720, 0);
		tmtextView3 = (TextView) findViewById(R.id.txtshare);
		tmtextView3.setPadding(50 * width / 720, 0, 0, 0);

		childFrame3 = findViewById(R.id.imgshare);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame3.getLayoutParams();
		params2.width = 88 * width / 720;
		params2.height = 79 * height / 1280;

		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) infoText.getLayoutParams();
		params3.topMargin = 200 * height / 1280;

		android.widget.FrameLayout optPrivacyPolicy = (android.widget.FrameLayout) findViewById(R.id.optPrivacyPolicy);
		lp = (LayoutParams) optPrivacyPolicy.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optPrivacyPolicy.setPadding(0, 0, 14 * width / 720, 0);
		tmtextView3 = (TextView) findViewById(R.id.txtPrivacy);
		tmtextView3.setPadding(50 * width / 720, 0, 0, 0);

		childFrame3 = findViewById(R.id.imgPrivacy);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame3.getLayoutParams();
		params2.width = 88 * width / 720;
		params2.height = 79 * height / 1280;

		android.widget.FrameLayout optTnC = (android.widget.FrameLayout) findViewById(R.id.optTnC);
		lp = (LayoutParams) optTnC.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optTnC.setPadding(0, 0, 14 * width / 720, 0);
		tmtextView3 = (TextView) findViewById(R.id.txtTermsCondition);
		tmtextView3.setPadding(50 * width / 720, 0, 0, 0);

		childFrame3 = findViewById(R.id.imgTermsCondition);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame3.getLayoutParams();
		params2.width = 88 * width / 720;
		params2.height = 79 * height / 1280;

		// One left margin shared by all nine divider lines, so they stay aligned with each other.
		int marginX = 10 * width / 720;
		im = findViewById(R.id.imgBreakLines1);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		im = findViewById(R.id.imgBreakLines2);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		im = findViewById(R.id.imgBreakLines3);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		im = findViewById(R.id.imgBreakLines4);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		im = findViewById(R.id.imgBreakLines5);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		im = findViewById(R.id.imgBreakLines6);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		im = findViewById(R.id.imgBreakLines7);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		im = findViewById(R.id.imgBreakLines8);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		im = findViewById(R.id.imgBreakLines9);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) countdownLayout.getLayoutParams();
		rp.leftMargin = 20 * width / 720;
		rp.topMargin = 110 * height / 1280;

		// The bottom padding lifts the text slightly inside its scaled box.
		freePlayText.setPadding(0, 0, 0, 4 * height / 1280);
		rp = (RelativeLayout.LayoutParams) freePlayText.getLayoutParams();
		newHeight = 85 * height / 1280;
		rp.width = 115 * newHeight / 85;
		rp.height = newHeight;

		specialOfferText.setTextSize(0, scaleHeight(20));
		specialOfferText.setTypeface(Login.typeface);

		freePlayText.setText("Free Play");
		freePlayText.setTextSize(0, scaleHeight(20));

		birthdayText.setTextSize(0, scaleHeight(20));

		// Each element must be non-null and sit inside a FrameLayout, or the cast and lookup
		// throw. At 1280 high, side = 5 and width = 4 * 5 / 5 = 4 px. Below 256 px of height, side
		// becomes 0.
		for (int i = 0; i < imageAnims.length; i++) {
			params2 = (android.widget.FrameLayout.LayoutParams) imageAnims[i].getLayoutParams();
			int side = 5 * height / 1280;
			params2.width = 4 * side / 5;
			params2.height = side;
		}

		// A square side of 20/1280 of the screen height: 30 px at 1920 high.
		for (int i = 0; i < largeIcons.length; i++) {
			params2 = (android.widget.FrameLayout.LayoutParams) largeIcons[i].getLayoutParams();
			int side = 20 * height / 1280;
			params2.width = 20 * side / 20;
			params2.height = side;
		}

		// computeScale stores its result in buttonWidth / buttonHeight
		computeScale(436, 100);

		img = findViewById(R.id.fbLoginPlayScreen);
		lp = (LayoutParams) img.getLayoutParams();
		lp.topMargin = 0;
		lp.width = buttonWidth;
		lp.height = buttonHeight;

		// Called again with the same arguments before headtohead, so both buttons get identical
		// sizes.
		computeScale(444, 112);

		View img1 = findViewById(R.id.playnow);
		params2 = (android.widget.FrameLayout.LayoutParams) img1.getLayoutParams();
		params2.topMargin = 0;
		params2.rightMargin = 4 * height / 1280;
		params2.width = buttonWidth;
		params2.height = buttonHeight;

		computeScale(444, 112);

		img = findViewById(R.id.headtohead);
		lp = (LayoutParams) img.getLayoutParams();
		lp.topMargin = 0;
		lp.rightMargin = 4 * height / 1280;
		lp.width = buttonWidth;
		lp.height = buttonHeight;

		// The spacing above each button row is 7 px at 1280 high, scaled by screen height.
		int containerMargin = 7;
		computeScale(434, 105);

		img = findViewById(R.id.btnWorldTour);
		lp = (LayoutParams) img.getLayoutParams();
		lp.topMargin = containerMargin * height / 1280;
		lp.width = buttonWidth;
		lp.height = buttonHeight;

		containerMargin = 7;
		// The holder gets only a top margin; its child button is sized next from the following
		// computeScale call.
		img = findViewById(R.id.frmQuestHolder);
		params = (LayoutParams) img.getLayoutParams();
		params.topMargin = containerMargin * height / 1280;

		computeScale(432, 102);

		View fl = findViewById(R.id.btnQuest);
		params2 = (android.widget.FrameLayout.LayoutParams) fl.getLayoutParams();
		params2.topMargin = 0;
		params2.width = buttonWidth;
		params2.height = buttonHeight;

		containerMargin = 7;
		img = findViewById(R.id.frmTeamHolder);
		params = (LayoutParams) img.getLayoutParams();
		params.topMargin = containerMargin * height / 1280;

		computeScale(436, 110);

		img1 = findViewById(R.id.Team);
		params2 = (android.widget.FrameLayout.LayoutParams) img1.getLayoutParams();
		params2.rightMargin = 4 * height / 1280;
		params2.topMargin = 0;
		params2.width = buttonWidth;
		params2.height = buttonHeight;

		// Text styling runs last, after all sizes and margins in this method have been set.
		applyTextStyles();
	}

}
