package com.welritia.solitairethreemultiplayer;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import adapters.ChatAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * Activity hosting the game view alongside the Android menus, result screens and player-slot
 * overlays. Its view fields are filled elsewhere in the class and must be assigned before
 * layoutViews runs.
 */
public class MainActivity extends AndroidApplication implements View.OnClickListener{

	ChatAdapter chatAdapter;
	TextView titleText, winnerMessage, tournamentMsg, counterText, ribbonText;

	ImageView closeButton;
	FrameLayout.LayoutParams layoutParams;
	private ImageView dotsImage1, dotsImage2, dotsImage3, soundKnob, notificationToggleButton, magnetKnob;
	Typeface labelTypeface;
	private static TextView maintenanceNote;

	int screenWidth, screenHeight2;
	ImageView animD2;

	// Scales all views from the 720x1280 reference layout to the current screen size.
	private void layoutViews() {
        // Both dimensions are read once per call and kept in fields, so each value below is based
        // on the screen size at the moment of the call.
        screenWidth        = getResources().getDisplayMetrics().widthPixels;
        screenHeight2      = getResources().getDisplayMetrics().heightPixels;

		// Each cast must match the type of the view's parent in the layout. Moving a view into a
		// different container type makes the cast throw ClassCastException here.
		RelativeLayout.LayoutParams back = (RelativeLayout.LayoutParams) findViewById(R.id.back).getLayoutParams();
		back.height = (screenHeight2 * 90 / 1280);
		// Width is taken from the scaled height rather than from screenWidth, which keeps the
		// 89:90 image ratio on any aspect. Example: height 1920 gives 135, and 135 * 89 / 90 =
		// 133.
		back.width = (screenHeight2 * 90 / 1280) * 89 / 90;
		back.topMargin = (screenHeight2 * 10 / 1280);
		back.leftMargin = (screenWidth * 10 / 720);


		// ribbonText first points at the ribben view. It is reassigned later to txtImgRibbon, so
		// the later typeface and size calls act on txtImgRibbon, not on this view.
		ribbonText = (TextView)findViewById(R.id.ribben);
		RelativeLayout.LayoutParams ribben = (RelativeLayout.LayoutParams) ribbonText.getLayoutParams();
		ribben.height = (screenHeight2 * 90 / 1280);
		// Width follows the height at a 536:90 ratio so the ribbon art is not stretched. Example:
		// 135 * 536 / 90 = 804, which can exceed a 1080-wide screen's available margins only on
		// very tall, narrow displays.
		ribben.width = (screenHeight2 * 90 / 1280) * 536 / 90;
		ribben.topMargin = (screenHeight2 * 50 / 1280);
		// The top padding pushes the text down into the visible band of the ribbon image. It
		// scales with height like the ribbon itself.
		ribbonText.setPadding(0, (screenHeight2 * 10 / 1280), 0, 0);
		ribbonText.setTypeface(labelTypeface);
		// Text sizes are given in raw pixels, so density and font-scale settings do not enlarge
		// them again on top of the manual scaling.
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));

		tournamentMsg = (TextView) findViewById(R.id.main_tournamentmsg);
		// Only the height is set here. The typeface and text size for tournamentMsg are applied
		// near the end of the method.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tournamentMsg.getLayoutParams();
		params.height = (screenHeight2 * 100 / 1280);
		
		params = (RelativeLayout.LayoutParams) findViewById(R.id.first_line).getLayoutParams();
		params.bottomMargin = (screenHeight2 * 50 / 1280);
		
		titleText = (TextView) findViewById(R.id.title);
		// layoutParams is a shared field reused for many views. Each assignment replaces the
		// previous reference, so only the most recently fetched view is affected by the lines that
		// follow.
		layoutParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
		layoutParams.width = (screenHeight2 * 90 / 1280) * 536 / 90;
		layoutParams.height = (screenHeight2 * 90 / 1280);
		titleText.setPadding(0, (screenHeight2 * 10 / 1280), 0, 0);
		
		
		counterText = (TextView) findViewById(R.id.counter);
		layoutParams = (FrameLayout.LayoutParams) counterText.getLayoutParams();
		layoutParams.width = (screenHeight2 * 100 / 1280);
		layoutParams.height = (screenHeight2 * 100 / 1280);
		
		

		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.settings_background).getLayoutParams();
		layoutParams.topMargin = (screenHeight2 * 20 / 1280);
		layoutParams.leftMargin= (screenWidth * 20 / 720);
		

		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.backImage).getLayoutParams();
		layoutParams.width = (screenWidth * 400 / 720);
		layoutParams.height = (screenHeight2 * 780 / 1280);
		
		
		layoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		layoutParams.height = (screenWidth * 68 / 720);
		layoutParams.width = (screenHeight2 * 67 / 1280);
		
		
		// The seven option rows below (sound, push, magnet, feedback, how-to, rate, privacy,
		// terms) all use the same 400 x 90 reference size. Changing one row alone makes the menu
		// uneven.
		FrameLayout frmOptSoundControl = (FrameLayout) findViewById(R.id.optSoundControl);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) frmOptSoundControl.getLayoutParams();
		params1.height = (screenHeight2 * 90 / 1280);
		params1.width = (screenWidth * 400 / 720);
		
		// The right padding reserves room so the toggle container at the row's right edge does not
		// touch the frame border.
		frmOptSoundControl.setPadding(0, 0, screenWidth * 14 / 720, 0);
		
		TextView txtSound = (TextView) findViewById(R.id.txtSound);
		// The left padding shifts the label text right of the row's leading artwork.
		txtSound.setPadding(screenWidth * 50 / 720,0,0,0);
		
		FrameLayout frmOptSoundContainer = (FrameLayout) findViewById(R.id.frmOptSoundContainer);
		layoutParams = (FrameLayout.LayoutParams) frmOptSoundContainer.getLayoutParams();
		layoutParams.rightMargin = (screenWidth * 8/ 720);
		// P and T are the same 6-unit inset, scaled on each axis separately. They are reused for
		// every toggle container so all toggles share the same inner spacing.
		int P = (screenWidth * 6/ 720);
		int T = (screenHeight2 * 6/ 1280);
		frmOptSoundContainer.setPadding(P, T, P, T);
		
		// dotsImage1, soundKnob and the other toggle fields are dereferenced directly. If any of
		// them is still null when this runs, the method throws NullPointerException.
		ViewGroup.LayoutParams slipImageLayoutParams = dotsImage1.getLayoutParams();
		slipImageLayoutParams.height = (screenHeight2* 38/1280);
		// The track is 63 units wide and the knob only 38, which leaves 25 reference units of
		// travel for the knob inside the track.
		slipImageLayoutParams.width = screenWidth*63/720;
		
		ViewGroup.LayoutParams sliderLayoutParams = soundKnob.getLayoutParams();
		sliderLayoutParams.height = (screenHeight2* 38/1280);
		sliderLayoutParams.width = screenWidth*38/720;
		
		
		FrameLayout frmSettingsPopupMenu = (FrameLayout) findViewById(R.id.optPushNotification);
		params1 = (LinearLayout.LayoutParams) frmSettingsPopupMenu.getLayoutParams();
		params1.height = (screenHeight2 * 90 / 1280);
		params1.width = (screenWidth * 400 / 720);
		
		frmSettingsPopupMenu.setPadding(0, 0, screenWidth * 14 / 720, 0);
		
		TextView txtPush = (TextView) findViewById(R.id.txtPush);
		txtPush.setPadding(screenWidth * 50 / 720,0,0,0);
		
		FrameLayout frmOptNotificationContainer = (FrameLayout) findViewById(R.id.frmOptNotificationContainer);
		layoutParams = (FrameLayout.LayoutParams) frmOptNotificationContainer.getLayoutParams();
		layoutParams.rightMargin = (screenWidth * 8/ 720);
		P = (screenWidth * 6/ 720);
		T = (screenHeight2 * 6/ 1280);
		frmOptNotificationContainer.setPadding(P, T, P, T);
		
		slipImageLayoutParams = dotsImage2.getLayoutParams();
		slipImageLayoutParams.height = (screenHeight2* 38/1280);
		slipImageLayoutParams.width = screenWidth*63/720;
		
		sliderLayoutParams = notificationToggleButton.getLayoutParams();
		sliderLayoutParams.height = (screenHeight2* 38/1280);
		sliderLayoutParams.width = screenWidth*38/720;
		
		
		FrameLayout frmOptMagnetPopupMenu = (FrameLayout) findViewById(R.id.optMagnetControl);
		params1 = (LinearLayout.LayoutParams) frmOptMagnetPopupMenu.getLayoutParams();
		params1.height = (screenHeight2 * 90 / 1280);
		params1.width = (screenWidth * 400 / 720);
		
		frmOptMagnetPopupMenu.setPadding(0, 0, screenWidth * 14 / 720, 0);
		
		TextView txtMagnet = (TextView) findViewById(R.id.txtMagnet);
		txtMagnet.setPadding(screenWidth * 50 / 720,0,0,0);
		
		FrameLayout frmOptMagnetContainer = (FrameLayout) findViewById(R.id.frmOptMagnetContainer);
		layoutParams = (FrameLayout.LayoutParams) frmOptMagnetContainer.getLayoutParams();
		layoutParams.rightMargin = (screenWidth * 8/ 720);
		P = (screenWidth * 6/ 720);
		T = (screenHeight2 * 6/ 1280);
		frmOptMagnetContainer.setPadding(P, T, P, T);
		
		slipImageLayoutParams = dotsImage3.getLayoutParams();
		slipImageLayoutParams.height = (screenHeight2 * 38/1280);
		slipImageLayoutParams.width = screenWidth*63/720;
		
		sliderLayoutParams = magnetKnob.getLayoutParams();
		sliderLayoutParams.height = (screenHeight2 * 38/1280);
		sliderLayoutParams.width = screenWidth*38/720;
			
		
		FrameLayout frmOptFeedbackPopupMenu = (FrameLayout) findViewById(R.id.optFeedback);
		params1 = (LinearLayout.LayoutParams) frmOptFeedbackPopupMenu.getLayoutParams();
		params1.height = (screenHeight2 * 90 / 1280);
		params1.width = (screenWidth * 400 / 720);
		
		frmOptFeedbackPopupMenu.setPadding(0, 0, screenWidth * 14 / 720, 0);
		
		TextView txtFeedback = (TextView) findViewById(R.id.txtFeedback);
		txtFeedback.setPadding(screenWidth * 50 / 720,0,0,0);
		
		// Feedback, how-to, rate, privacy and terms rows carry an 88 x 79 icon instead of a
		// toggle.
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.imgFeedback).getLayoutParams();
		layoutParams.height = (screenHeight2 * 79/1280);
		layoutParams.width = (screenWidth * 88/720);
		
		
		FrameLayout frmOptHowtoPopupMenu = (FrameLayout) findViewById(R.id.optHowTo);
		params1 = (LinearLayout.LayoutParams) frmOptHowtoPopupMenu.getLayoutParams();
		params1.height = (screenHeight2 * 90 / 1280);
		params1.width = (screenWidth * 400 / 720);
		
		frmOptHowtoPopupMenu.setPadding(0, 0, screenWidth * 14 / 720, 0);
		
		TextView txthowto = (TextView) findViewById(R.id.txthowto);
		txthowto.setPadding(screenWidth * 50 / 720,0,0,0);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.imgHowTo).getLayoutParams();
		layoutParams.height = (screenHeight2 * 79/1280);
		layoutParams.width = (screenWidth * 88/720);

		
		FrameLayout frmOptRateAppPopupMenu = (FrameLayout) findViewById(R.id.optRateApp);
		params1 = (LinearLayout.LayoutParams) frmOptRateAppPopupMenu.getLayoutParams();
		params1.height = (screenHeight2 * 90 / 1280);
		params1.width = (screenWidth * 400 / 720);
		
		frmOptRateAppPopupMenu.setPadding(0, 0, screenWidth * 14 / 720, 0);
		
		TextView txtRateAppPopup = (TextView) findViewById(R.id.txtRateApp);
		txtRateAppPopup.setPadding(screenWidth * 50 / 720,0,0,0);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.imgRateApp).getLayoutParams();
		layoutParams.height = (screenHeight2 * 79/1280);
		layoutParams.width = (screenWidth * 88/720);
		
		
		FrameLayout frmOptPrivacyPopupMenu = (FrameLayout) findViewById(R.id.optPrivacyPolicy);
		params1 = (LinearLayout.LayoutParams) frmOptPrivacyPopupMenu.getLayoutParams();
		params1.height = (screenHeight2 * 90 / 1280);
		params1.width = (screenWidth * 400 / 720);
		
		frmOptPrivacyPopupMenu.setPadding(0, 0, screenWidth * 14 / 720, 0);
		
		TextView txtPrivacyPopup = (TextView) findViewById(R.id.txtPrivacy);
		txtPrivacyPopup.setPadding(screenWidth * 50 / 720,0,0,0);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.imgPrivacy).getLayoutParams();
		layoutParams.height = (screenHeight2 * 79/1280);
		layoutParams.width = (screenWidth * 88/720);
		
		
		FrameLayout frmOpTnCPopupMenu = (FrameLayout) findViewById(R.id.optTnC);
		params1 = (LinearLayout.LayoutParams) frmOpTnCPopupMenu.getLayoutParams();
		params1.height = (screenHeight2 * 90 / 1280);
		params1.width = (screenWidth * 400 / 720);
		
		frmOpTnCPopupMenu.setPadding(0, 0, screenWidth * 14 / 720, 0);
		
		TextView txtTermsCondition = (TextView) findViewById(R.id.txtTermsCondition);
		txtTermsCondition.setPadding(screenWidth * 50 / 720,0,0,0);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.imgTermsCondition).getLayoutParams();
		layoutParams.height = (screenHeight2 * 79/1280);
		layoutParams.width = (screenWidth * 88/720);
		
		// These are the divider lines between option rows. imgBreakLines4 is not touched here and
		// keeps its layout-file margin.
		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines1).getLayoutParams();
		layoutParams1.leftMargin = (screenWidth*10/720);
		layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines2).getLayoutParams();
		layoutParams1.leftMargin = (screenWidth*10/720);
		layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines3).getLayoutParams();
		layoutParams1.leftMargin = (screenWidth*10/720);
		layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines5).getLayoutParams();
		layoutParams1.leftMargin = (screenWidth*10/720);
		layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines6).getLayoutParams();
		layoutParams1.leftMargin = (screenWidth*10/720);
		layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines7).getLayoutParams();
		layoutParams1.leftMargin = (screenWidth*10/720);
		layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines8).getLayoutParams();
		layoutParams1.leftMargin = (screenWidth*10/720);
		layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines9).getLayoutParams();
		layoutParams1.leftMargin = (screenWidth*10/720);
		
		// Each player slot is a square 120-unit frame sized from height on both axes, so it stays
		// square even when the screen aspect differs from 720:1280.
		FrameLayout aa = (FrameLayout) findViewById(R.id.frm_A1);
		params = (RelativeLayout.LayoutParams)aa.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		// The right or left margin on each slot sets the horizontal gap between paired slots in a
		// row. A-side slots use rightMargin and B/D-side slots use leftMargin, so the pair is
		// spread away from the center.
		params.rightMargin = (screenWidth*30/720);
		
		// The lookup is scoped to the slot frame because every slot includes a child with the same
		// id userBackImageContainer. A global findViewById would always return the first match.
		View userBackImageContainer = aa.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		// A-side and C-side slots offset this container with leftMargin, while B-side and D-side
		// slots use rightMargin, mirroring the card artwork toward the outside.
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		
		View a = aa.findViewById(R.id.a1);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		View A = aa.findViewById(R.id.A1);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		// The expression evaluates left to right as ((h * 86 / 1280) * 80) / 86, keeping an 80:86
		// ratio after the height is truncated. Example: height 1920 gives 129, and 129 * 80 / 86 =
		// 120.
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		View aflag = aa.findViewById(R.id.A1flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		// The flag is a square badge of 36 units measured from height on both sides.
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		View aname = aa.findViewById(R.id.a1name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		// The name label is raised by 40 units so it sits above the card and flag at the bottom of
		// the slot.
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout bb = (FrameLayout) findViewById(R.id.frm_A2);
		params = (RelativeLayout.LayoutParams)bb.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		
		userBackImageContainer = bb.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = bb.findViewById(R.id.a2);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = bb.findViewById(R.id.A2);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin= (screenWidth*8/720);
		
		aflag = bb.findViewById(R.id.A2flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = bb.findViewById(R.id.a2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout bbb = (FrameLayout) findViewById(R.id.frm_B2);
		params = (RelativeLayout.LayoutParams)bbb.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		params.leftMargin = (screenWidth*30/720);
		
		userBackImageContainer = bbb.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = bbb.findViewById(R.id.b2);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = bbb.findViewById(R.id.B2);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin= (screenWidth*10/720);
		
		aflag = bbb.findViewById(R.id.B2flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = bbb.findViewById(R.id.b2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout bbbb = (FrameLayout) findViewById(R.id.frm_B1);
		params = (RelativeLayout.LayoutParams)bbbb.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);


		userBackImageContainer = bbbb.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = bbbb.findViewById(R.id.b1);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = bbbb.findViewById(R.id.B1);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin= (screenWidth*10/720);
		
		aflag = bbbb.findViewById(R.id.B1flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.leftMargin = (screenWidth*6/720);
		
		aname = bbbb.findViewById(R.id.b1name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		// second_line, third_line, fourthline and fifthline are the row containers of the bracket.
		// Their bottom margins set the vertical spacing between rows: 30 units for the inner rows
		// and 50 for fifthline.
		RelativeLayout.LayoutParams secondLineParams = (RelativeLayout.LayoutParams) findViewById(R.id.second_line).getLayoutParams();
		secondLineParams.bottomMargin = (screenHeight2*30/1280);
		
		FrameLayout aaa = (FrameLayout) findViewById(R.id.frm_A);
		params = (RelativeLayout.LayoutParams)aaa.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		// The 80- and 90-unit margins on frm_A, frm_B, frm_C and frm_D pull these middle-row slots
		// toward the center, which differs from the 30-unit spacing used on the outer rows.
		params.leftMargin = (screenWidth * 80/720);
		
		userBackImageContainer = aaa.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = aaa.findViewById(R.id.a);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = aaa.findViewById(R.id.A);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin= (screenWidth*8/720);
		
		aflag = aaa.findViewById(R.id.Aflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = aaa.findViewById(R.id.aname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout bbbbb = (FrameLayout) findViewById(R.id.frm_B);
		params = (RelativeLayout.LayoutParams)bbbbb.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		params.rightMargin = (screenWidth*90/720);
		
		userBackImageContainer = bbbbb.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = bbbbb.findViewById(R.id.b);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = bbbbb.findViewById(R.id.B);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin= (screenWidth*10/720);
		
		aflag = bbbbb.findViewById(R.id.Bflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = bbbbb.findViewById(R.id.bname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		RelativeLayout.LayoutParams thirdLineParams = (RelativeLayout.LayoutParams) findViewById(R.id.third_line).getLayoutParams();
		thirdLineParams.bottomMargin = (screenHeight2*30/1280);
		
		FrameLayout ab = (FrameLayout) findViewById(R.id.frm_AB);
		params = (RelativeLayout.LayoutParams)ab.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		
		userBackImageContainer = ab.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = ab.findViewById(R.id.ab);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = ab.findViewById(R.id.AB);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin= (screenWidth*8/720);
		
		aflag = ab.findViewById(R.id.ABflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = ab.findViewById(R.id.abname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		RelativeLayout.LayoutParams fourthlineParams = (RelativeLayout.LayoutParams) findViewById(R.id.fourthline).getLayoutParams();
		fourthlineParams.bottomMargin = (screenHeight2*30/1280);
		
		FrameLayout cd = (FrameLayout) findViewById(R.id.frm_CD);
		params = (RelativeLayout.LayoutParams)cd.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		
		userBackImageContainer = cd.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = cd.findViewById(R.id.cd);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = cd.findViewById(R.id.CD);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin= (screenWidth*8/720);
		
		aflag = cd.findViewById(R.id.CDflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = cd.findViewById(R.id.cdname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		RelativeLayout.LayoutParams fifthlineParams = (RelativeLayout.LayoutParams) findViewById(R.id.fifthline).getLayoutParams();
		fifthlineParams.bottomMargin = (screenHeight2*50/1280);
		
		FrameLayout c = (FrameLayout) findViewById(R.id.frm_C);
		params = (RelativeLayout.LayoutParams)c.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		params.leftMargin = (screenWidth * 80/720);
		
		userBackImageContainer = c.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = c.findViewById(R.id.c);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = c.findViewById(R.id.C);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin= (screenWidth*8/720);
		
		aflag = c.findViewById(R.id.Cflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = c.findViewById(R.id.cname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout dd = (FrameLayout) findViewById(R.id.frm_D);
		params = (RelativeLayout.LayoutParams)dd.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		params.rightMargin = (screenWidth*90/720);
		// frm_D carries both a right and a left margin. Inside a RelativeLayout, both margins only
		// take effect if the view is anchored on the matching side.
		params.leftMargin= (screenWidth*10/720);
		userBackImageContainer = dd.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = dd.findViewById(R.id.d);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = dd.findViewById(R.id.D);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin= (screenWidth*10/720);
		
		aflag = dd.findViewById(R.id.Dflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.leftMargin= (screenWidth*6/720);
		
		aname = dd.findViewById(R.id.dname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout cc1 = (FrameLayout) findViewById(R.id.frm_C1);
		params = (RelativeLayout.LayoutParams)cc1.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		params.rightMargin = (screenWidth*30/720);
		
		userBackImageContainer = cc1.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = cc1.findViewById(R.id.c1);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = cc1.findViewById(R.id.C1);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin= (screenWidth*8/720);
		
		aflag = cc1.findViewById(R.id.C1flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = cc1.findViewById(R.id.c1name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout cc2 = (FrameLayout) findViewById(R.id.frm_C2);
		params = (RelativeLayout.LayoutParams)cc2.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		
		userBackImageContainer = cc2.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = cc2.findViewById(R.id.c2);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = cc2.findViewById(R.id.C2);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin= (screenWidth*8/720);
		
		aflag = cc2.findViewById(R.id.C2flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = cc2.findViewById(R.id.c2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout dd2 = (FrameLayout) findViewById(R.id.frm_D2);
		params = (RelativeLayout.LayoutParams)dd2.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		params.leftMargin = (screenWidth*30/720);
		userBackImageContainer = dd2.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = dd2.findViewById(R.id.d2);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = dd2.findViewById(R.id.D2);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin= (screenWidth*10/720);
		
		aflag = dd2.findViewById(R.id.D2flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = dd2.findViewById(R.id.d2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout dd1 = (FrameLayout) findViewById(R.id.frm_D1);
		params = (RelativeLayout.LayoutParams)dd1.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		params.leftMargin= (screenWidth*10/720);
		userBackImageContainer = dd1.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = dd1.findViewById(R.id.d1);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = dd1.findViewById(R.id.D1);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin= (screenWidth*10/720);
		
		aflag = dd1.findViewById(R.id.D1flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.leftMargin = (screenWidth*6/720);
		
		aname = dd1.findViewById(R.id.d1name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		
		// firstFrame is 573 units tall, with its width derived at 720:573. On a 720 x 1280 screen
		// this gives exactly 720 wide. Example: height 1920 gives 859, and 859 * 720 / 573 = 1079.
		FrameLayout firstFrame = (FrameLayout) findViewById(R.id.firstFrame);
		layoutParams = (FrameLayout.LayoutParams)firstFrame.getLayoutParams();
		layoutParams.height = (screenHeight2 * 573/1280);
		layoutParams.width = (screenHeight2 * 573/1280) * 720 / 573;
		layoutParams.topMargin = (screenHeight2*20/1280);
		
		
		// The cast is to FrameLayout.LayoutParams even though the view is a LinearLayout, because
		// the cast depends on the parent's type, not the view's own type.
		LinearLayout ContainerUsers = (LinearLayout) findViewById(R.id.ContainerUsers);
		layoutParams = (FrameLayout.LayoutParams)ContainerUsers.getLayoutParams();
		layoutParams.height = (screenHeight2 * 500/1280);
		// The container keeps a 560:500 ratio from its scaled height. Example: 750 * 560 / 500 =
		// 840 at height 1920.
		layoutParams.width = (screenHeight2 * 500/1280) * 560 / 500;
		
		LinearLayout.LayoutParams paramsViewDraw = (LinearLayout.LayoutParams) findViewById(R.id.draw_msg).getLayoutParams();
		paramsViewDraw.height = (screenHeight2 * 40 / 1280);
		paramsViewDraw.topMargin = (screenHeight2 * 50 / 1280);
		paramsViewDraw.bottomMargin = (screenHeight2 * 20 / 1280);
		
		// The picture frame is slightly wider than tall, at a 181:176 ratio. Example: height 1920
		// gives 264, and 264 * 181 / 176 = 271.
		int userPicWidth = (screenHeight2 * 176/1280) * 181 / 176;
		int userPicHeight = (screenHeight2 * 176/1280);
		layoutParams = (FrameLayout.LayoutParams)((FrameLayout) findViewById(R.id.frmUserPicContainer)).getLayoutParams();
		layoutParams.height = userPicHeight;
		layoutParams.width = userPicWidth;
		layoutParams.topMargin = (screenHeight2 * 30/1280);
		
		// The photo is 130 units square, smaller than its 176-unit frame so the frame border stays
		// visible around it.
		int userPicSize = (screenHeight2 * 130/1280);
		layoutParams = (FrameLayout.LayoutParams)((ImageView) findViewById(R.id.main_user_photo)).getLayoutParams();
		layoutParams.height = userPicSize; 
		layoutParams.width  = userPicSize; 
		layoutParams.bottomMargin = (screenHeight2 * 10/1280);
		// The right margin and the flag margin below place the photo and flag toward the frame's
		// right edge for the local player. The opponent side mirrors this with leftMargin.
		layoutParams.rightMargin  = (screenWidth  * 12/720);
		
		int flagHeight = (screenHeight2 * 58/1280);
		// The flag is very slightly narrower than tall, at 58:59. At height 1280 this gives 58 *
		// 58 / 59 = 57.
		int flagWidth = (screenHeight2 * 58/1280) * 58 / 59;
		layoutParams = (FrameLayout.LayoutParams)((ImageView) findViewById(R.id.main_user_flag)).getLayoutParams();
		layoutParams.height = flagHeight;
		layoutParams.width  = flagWidth;
		layoutParams.bottomMargin = (screenHeight2 * 10/1280);
		layoutParams.rightMargin  = (screenWidth  * 6/720);
		
		layoutParams = (FrameLayout.LayoutParams)((MagicTextView) findViewById(R.id.main_pname)).getLayoutParams();
		int main_pname_height = (screenHeight2 * 50 / 1280);
		// The name box is three times as wide as it is tall, so it holds about one short name line
		// at 30 units of text.
		int main_pname_width = (screenHeight2 * 50 / 1280) * 150 / 50;
		layoutParams.width = main_pname_width;
		layoutParams.height = main_pname_height;
		layoutParams.topMargin = (screenHeight2 * 10 / 1280);

		LinearLayout.LayoutParams paramsViewCoin = (LinearLayout.LayoutParams) findViewById(R.id.h2h2_coin).getLayoutParams();
		int coinHeight = (screenHeight2 * 66 / 1280);
		// The coin box keeps a 188:66 ratio. Example: height 1920 gives 99, and 99 * 188 / 66 =
		// 282.
		int coinWidth = (screenHeight2 * 66 / 1280) * 188 / 66;
		paramsViewCoin.height = coinHeight;
		paramsViewCoin.width = coinWidth;
		paramsViewCoin.topMargin = (screenHeight2 * 10 / 1280);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.txtCenterVS).getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
				
		// The opponent block repeats the local player's sizes so the two sides stay symmetric.
		// Only margins and sides differ: a 20-unit top margin instead of 30, and left instead of
		// right.
		int oppUserPicWidth = (screenHeight2 * 176/1280) * 181 / 176;
		int oppUserPicHeight = (screenHeight2 * 176/1280);
		layoutParams = (FrameLayout.LayoutParams)((FrameLayout) findViewById(R.id.frmOppUserPicContainer)).getLayoutParams();
		layoutParams.height = oppUserPicHeight; 
		layoutParams.width  = oppUserPicWidth; 
		layoutParams.topMargin = (screenHeight2 * 20/1280);
		
		int OppUserPicSize = (screenHeight2 * 130/1280);
		layoutParams = (FrameLayout.LayoutParams)((ImageView) findViewById(R.id.main_opp_user_photo)).getLayoutParams();
		layoutParams.height =  OppUserPicSize; 
		layoutParams.width =  OppUserPicSize;
		layoutParams.bottomMargin = (screenHeight2 * 10/1280);
		layoutParams.leftMargin = (screenWidth  * 14/720);
		
		int oppFlagHeight = (screenHeight2 * 58/1280);
		int oppFlagWidth = (screenHeight2 * 58/1280) * 58 / 59;
		layoutParams = (FrameLayout.LayoutParams)((ImageView) findViewById(R.id.main_opp_flag)).getLayoutParams();
		layoutParams.height = oppFlagHeight;
		layoutParams.width = oppFlagWidth;
		layoutParams.bottomMargin = (screenHeight2 * 10/1280);
		layoutParams.leftMargin = (screenWidth  * 6/720);
		
		layoutParams = (FrameLayout.LayoutParams)((MagicTextView) findViewById(R.id.main_oname)).getLayoutParams();
		int main_oname_height = (screenHeight2 * 50 / 1280);
		int main_oname_width = (screenHeight2 * 50 / 1280) * 150 / 50;
		layoutParams.width = main_oname_width;
		layoutParams.height = main_oname_height;
		layoutParams.topMargin = (screenHeight2 * 10 / 1280);
		
		paramsViewCoin = (LinearLayout.LayoutParams) findViewById(R.id.h2h2_ocoin).getLayoutParams();
		coinHeight = (screenHeight2 * 66 / 1280);
		coinWidth = (screenHeight2 * 66 / 1280) * 188 / 66;
		paramsViewCoin.height = coinHeight;
		paramsViewCoin.width = coinWidth;
		// The opponent coin uses a 20-unit top margin where the local coin uses 10, matching the
		// frame's smaller top margin above it.
		paramsViewCoin.topMargin = (screenHeight2 * 20 / 1280);
		
		TextView maintimer = (TextView) findViewById(R.id.maintimer);
		LinearLayout.LayoutParams mainmsg_pts_mycoin_img_layout = (LinearLayout.LayoutParams) maintimer.getLayoutParams();
		mainmsg_pts_mycoin_img_layout.topMargin = (screenHeight2 * 10 / 1280);
		// The bottom padding keeps the timer digits clear of whatever sits below the text view.
		maintimer.setPadding(0,0,0, (screenHeight2 * 10 / 1280));
		
		ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
		// txtImgRibbon is the result-screen ribbon and uses the same 536:90 shape as the menu
		// ribbon.
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.txtImgRibbon).getLayoutParams();
		layoutParams.height = (screenHeight2 * 90 / 1280);
		layoutParams.width = (screenHeight2 * 90 / 1280) * 536 / 90;
		// The negative top margin pulls the ribbon 20 units upward so it overlaps the top edge of
		// the result panel.
		layoutParams.topMargin = -(screenHeight2 * 20 / 1280);
		ribbonText.setPadding(0, (screenHeight2 * 10 / 1280), 0, 0);
		
		View f2 = findViewById(R.id.f2);
		layoutParams = (FrameLayout.LayoutParams)f2.getLayoutParams();
		layoutParams.height = screenHeight2 *660/1280;
		// The result panel keeps a 700:660 ratio from height. Example: height 1920 gives 990, and
		// 990 * 700 / 660 = 1050.
		layoutParams.width = screenHeight2 *660/1280 * 700/660;
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.backgroundImageHolderResultScreen).getLayoutParams();
		layoutParams.topMargin = (screenHeight2 * 10 / 1280);
		
		LinearLayout.LayoutParams paramsRmsg = (LinearLayout.LayoutParams) findViewById(R.id.r_msg).getLayoutParams();
		paramsRmsg.bottomMargin = (screenHeight2 * 10 / 1280);
		
		paramsViewCoin = (LinearLayout.LayoutParams) findViewById(R.id.r_u_name).getLayoutParams();
		coinHeight = (screenHeight2 * 50 / 1280);
		// The name box keeps a 160:50 ratio, slightly wider than the 150:50 used for the
		// match-start names.
		coinWidth = (screenHeight2 * 50 / 1280) * 160 / 50;
		paramsViewCoin.height = coinHeight;
		paramsViewCoin.width = coinWidth;
		
		paramsViewDraw = (LinearLayout.LayoutParams) findViewById(R.id.userLeftBackground).getLayoutParams();
		// backloseimg is a scratch value reused for several square sizes: 140, 100, then 44 units.
		int backloseimg = (screenHeight2 * 140 / 1280);
		paramsViewDraw.height = backloseimg;
		paramsViewDraw.width = backloseimg;
		paramsViewDraw.topMargin = (screenHeight2 * 6 / 1280);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.r_u_image).getLayoutParams();
		backloseimg = (screenHeight2 * 100 / 1280);
		layoutParams.height = backloseimg;
		layoutParams.width = backloseimg;
		// The left margin is 10 percent of the photo size, centering the 100-unit photo inside the
		// 140-unit background. The opponent side uses 30 percent.
		layoutParams.leftMargin = backloseimg * 10 / 100;
		layoutParams.topMargin = (screenHeight2 * 12 / 1280);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.r_u_flag).getLayoutParams();
		backloseimg = (screenHeight2 * 44 / 1280);
		layoutParams.height = backloseimg;
		layoutParams.width = backloseimg;
		layoutParams.bottomMargin = (screenHeight2 * 10 / 1280);
		layoutParams.rightMargin = (screenWidth  * 6 / 720);
		
		LinearLayout.LayoutParams paramsScore = (LinearLayout.LayoutParams) findViewById(R.id.frmScoreBackground).getLayoutParams();
		int scorebackHeight = (screenHeight2 * 83 / 1280);
		// The score box keeps an 80:83 ratio. Example: height 1280 gives 83 * 80 / 83 = 80.
		int scorebackWidth = ((screenHeight2 * 83 / 1280) * 80 / 83);
		paramsScore.height = scorebackHeight;
		paramsScore.width = scorebackWidth;
		paramsScore.topMargin = (screenHeight2 * 20 / 1280);
		
		paramsScore = (LinearLayout.LayoutParams) findViewById(R.id.frmMiddleDetails).getLayoutParams();
		scorebackHeight = (screenHeight2 * 83 / 1280);
		// Only the width is assigned for frmMiddleDetails. Its height stays as defined in the
		// layout file.
		scorebackWidth = ((screenHeight2 * 83 / 1280) * 280 / 83);
		paramsScore.width = scorebackWidth;
		// The horizontal margins separate the middle details column from the two player columns on
		// either side.
		paramsScore.leftMargin = screenWidth*20/720;
		paramsScore.rightMargin = screenWidth*20/720;
		
		paramsViewCoin = (LinearLayout.LayoutParams) findViewById(R.id.txtTitleVS).getLayoutParams();
		coinHeight = (screenHeight2 * 50 / 1280);
		LinearLayout.LayoutParams paramsCoin = (LinearLayout.LayoutParams) findViewById(R.id.DetailsInnerContainer).getLayoutParams();
		paramsCoin.topMargin = (screenHeight2 * 6 / 1280);
		FrameLayout.LayoutParams paramsScore1 = (FrameLayout.LayoutParams) findViewById(R.id.DetailsInnerContainer2).getLayoutParams();
		paramsScore1.topMargin = (screenHeight2 * 10 / 1280);
		
		LinearLayout.LayoutParams paramsScorePoints = (LinearLayout.LayoutParams) findViewById(R.id.ContainerPoints).getLayoutParams();
		paramsScorePoints.topMargin = (screenHeight2 * 4 / 1280);
		
		paramsScore1 = (FrameLayout.LayoutParams) findViewById(R.id.o_p).getLayoutParams();
		paramsScore1.rightMargin = (screenWidth * 10 / 720);
		
		paramsScore = (LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal).getLayoutParams();
		paramsScore.topMargin = (screenHeight2 * 6 / 1280);
		
		paramsScorePoints = (LinearLayout.LayoutParams) findViewById(R.id.bonusPointsContainer).getLayoutParams();
		paramsScorePoints.topMargin = (screenHeight2 * 4 / 1280);
		
		paramsScore1 = (FrameLayout.LayoutParams) findViewById(R.id.u_b).getLayoutParams();
		paramsScore1.rightMargin = (screenWidth * 10 / 720);
		
		paramsScore1 = (FrameLayout.LayoutParams) findViewById(R.id.o_b).getLayoutParams();
		paramsScore1.rightMargin = (screenWidth * 10 / 720);
		
		paramsScore = (LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal2).getLayoutParams();
		paramsScore.topMargin = (screenHeight2 * 6 / 1280);
		
		paramsScorePoints = (LinearLayout.LayoutParams) findViewById(R.id.LastKingContainer).getLayoutParams();
		paramsScorePoints.topMargin = (screenHeight2 * 4 / 1280);
		
		paramsScore1 = (FrameLayout.LayoutParams) findViewById(R.id.u_lk).getLayoutParams();
		paramsScore1.rightMargin = (screenWidth * 10 / 720);
		
		paramsScore1 = (FrameLayout.LayoutParams) findViewById(R.id.u_lk).getLayoutParams();
		paramsScore1.rightMargin = (screenWidth * 10 / 720);
		
		paramsScore = (LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal3).getLayoutParams();
		paramsScore.topMargin = (screenHeight2 * 6 / 1280);
		
		paramsRmsg = (LinearLayout.LayoutParams) findViewById(R.id.RightContainer).getLayoutParams();
		// A fixed 340-unit height for the right column keeps it level with the left player column.
		paramsRmsg.height = (screenHeight2 * 340/ 1280);
		
		paramsViewCoin = (LinearLayout.LayoutParams) findViewById(R.id.r_o_name).getLayoutParams();
		coinHeight = (screenHeight2 * 50 / 1280);
		coinWidth = (screenHeight2 * 50 / 1280) * 160 / 50;
		paramsViewCoin.height = coinHeight;
		paramsViewCoin.width = coinWidth;
		
		paramsViewDraw = (LinearLayout.LayoutParams) findViewById(R.id.userRightBackground).getLayoutParams();
		backloseimg = (screenHeight2 * 140 / 1280);
		paramsViewDraw.height = backloseimg;
		paramsViewDraw.width = backloseimg;
		paramsViewDraw.topMargin = (screenHeight2 * 6 / 1280);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.r_o_image).getLayoutParams();
		backloseimg = (screenHeight2 * 100 / 1280);
		layoutParams.height = backloseimg;
		layoutParams.width = backloseimg;
		// The opponent photo uses a 30 percent left offset instead of 10 percent, because its
		// background is placed differently in the mirrored column.
		layoutParams.leftMargin = backloseimg * 30 / 100;
		layoutParams.topMargin = (screenHeight2 * 12 / 1280);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.r_o_flag).getLayoutParams();
		backloseimg = (screenHeight2 * 44 / 1280);
		layoutParams.height = backloseimg;
		layoutParams.width = backloseimg;
		layoutParams.bottomMargin = (screenHeight2 * 10 / 1280);
		layoutParams.rightMargin = (screenWidth  * 6 / 720);
		
		paramsScore = (LinearLayout.LayoutParams) findViewById(R.id.frmScoreBackground2).getLayoutParams();
		scorebackHeight = (screenHeight2 * 83 / 1280);
		scorebackWidth = ((screenHeight2 * 83 / 1280) * 80 / 83);
		paramsScore.height = scorebackHeight;
		paramsScore.width = scorebackWidth;
		paramsScore.topMargin = (screenHeight2 * 20 / 1280);
		
		// ribbonText now refers to txtImgRibbon. Its size 30 set here is later replaced by the
		// size 28 applied through txtImgRibbon, since the last call wins.
		ribbonText.setTypeface(labelTypeface);
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));

		// maintenanceNote is static, so it is shared by every instance of this activity. It must
		// already hold a view from the current layout, or this call throws or styles a view that
		// is no longer shown.
		maintenanceNote.setTypeface(labelTypeface);
		maintenanceNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(22));

		tournamentMsg.setTypeface(labelTypeface);
		tournamentMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(25));
		
		counterText.setTypeface(labelTypeface);
		counterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(40));

		titleText.setTypeface(labelTypeface);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(28));
		
		// txtTitleVS is styled twice in this method: size 26 here and size 28 further down. The
		// later call decides the final size.
		TextView txtTitleOpponent = (TextView) findViewById(R.id.txtTitleVS);
		txtTitleOpponent.setTypeface(labelTypeface);
		txtTitleOpponent.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(26));
		
		
		TextView r_msg = (TextView) findViewById(R.id.r_msg);
		r_msg.setTypeface(labelTypeface);
		r_msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(28));
		
		TextView r_u_score = (TextView) findViewById(R.id.r_u_score);
		r_u_score.setTypeface(labelTypeface);
		r_u_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(26));
		
		TextView r_o_score = (TextView) findViewById(R.id.r_o_score);
		r_o_score.setTypeface(labelTypeface);
		r_o_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(26));
		
		TextView u_p = (TextView) findViewById(R.id.u_p);
		u_p.setTypeface(labelTypeface);
		u_p.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView points = (TextView) findViewById(R.id.points);
		points.setTypeface(labelTypeface);
		points.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView o_p = (TextView) findViewById(R.id.o_p);
		o_p.setTypeface(labelTypeface);
		o_p.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView msg_point = (TextView) findViewById(R.id.msg_point);
		msg_point.setTypeface(labelTypeface);
		msg_point.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(16));
		
		TextView u_b = (TextView) findViewById(R.id.u_b);
		u_b.setTypeface(labelTypeface);
		u_b.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView bonus = (TextView) findViewById(R.id.bonus);
		bonus.setTypeface(labelTypeface);
		bonus.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView o_b = (TextView) findViewById(R.id.o_b);
		o_b.setTypeface(labelTypeface);
		o_b.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView msg_bonus = (TextView) findViewById(R.id.msg_bonus);
		msg_bonus.setTypeface(labelTypeface);
		msg_bonus.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(16));
		
		TextView u_lk = (TextView) findViewById(R.id.u_lk);
		u_lk.setTypeface(labelTypeface);
		u_lk.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView lastking = (TextView) findViewById(R.id.lastking);
		lastking.setTypeface(labelTypeface);
		lastking.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView o_lk = (TextView) findViewById(R.id.o_lk);
		o_lk.setTypeface(labelTypeface);
		o_lk.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView msg_lastking = (TextView) findViewById(R.id.msg_lastking);
		msg_lastking.setTypeface(labelTypeface);
		msg_lastking.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(16));
		
		TextView rematchtime = (TextView) findViewById(R.id.rematchtime);
		rematchtime.setTypeface(labelTypeface);
		rematchtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(26));
		
		TextView txtImgRibbon = (TextView)findViewById(R.id.txtImgRibbon);
		txtImgRibbon.setTypeface(labelTypeface);
		txtImgRibbon.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(28));
		
		// draw_msg gets its height and margins above and its font here. The 40-unit height roughly
		// matches a 28-unit text line.
		TextView draw = (TextView)findViewById(R.id.draw_msg);
		draw.setTypeface(labelTypeface);
		draw.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(28));
		
		TextView multibuddy = (TextView)findViewById(R.id.txtTitleVS);
		multibuddy.setTypeface(labelTypeface);
		multibuddy.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(28));
		
		TextView multibuddyCoins = (TextView)findViewById(R.id.h2h2_coin);
		multibuddyCoins.setTypeface(labelTypeface);
		multibuddyCoins.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
	
		
		TextView multibuddyCoinsopp = (TextView)findViewById(R.id.h2h2_ocoin);
		multibuddyCoinsopp.setTypeface(labelTypeface);
		multibuddyCoinsopp.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView maintimer1 = (TextView)findViewById(R.id.maintimer);
		maintimer1.setTypeface(labelTypeface);
		maintimer1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
	
		// The MagicTextView names only get a size. Their typeface comes from the layout or from
		// the class itself.
		MagicTextView main_pname = (MagicTextView)findViewById(R.id.main_pname);
		main_pname.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));
	
		MagicTextView main_oname = (MagicTextView)findViewById(R.id.main_oname);
		main_oname.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));
		
		// winnerMessage is a field, so it must be assigned before this runs, or the call throws.
		winnerMessage.setTypeface(labelTypeface);
		winnerMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(36));

		// These lookups return the same views found earlier for padding. Only the font settings
		// are new.
		txtSound = (TextView) findViewById(R.id.txtSound);
		txtSound.setTypeface(labelTypeface);
		txtSound.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));

		txtPush = (TextView) findViewById(R.id.txtPush);
		txtPush.setTypeface(labelTypeface);
		txtPush.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));

		txtMagnet = (TextView) findViewById(R.id.txtMagnet);
		txtMagnet.setTypeface(labelTypeface);
		txtMagnet.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));
		
		txtFeedback = (TextView) findViewById(R.id.txtFeedback);
		txtFeedback.setTypeface(labelTypeface);
		txtFeedback.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));
				
		txthowto = (TextView) findViewById(R.id.txthowto);
		txthowto.setTypeface(labelTypeface);
		txthowto.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));
			
		TextView txtRateAppp = (TextView) findViewById(R.id.txtRateApp);
		txtRateAppp.setTypeface(labelTypeface);
		txtRateAppp.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));
		
		TextView txtPrivacy = (TextView) findViewById(R.id.txtPrivacy);
		txtPrivacy.setTypeface(labelTypeface);
		txtPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));
		
		txtTermsCondition = (TextView) findViewById(R.id.txtTermsCondition);
		txtTermsCondition.setTypeface(labelTypeface);
		txtTermsCondition.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));

		
		// The anim_ overlay slots each use unique child ids, such as userBackImageContainerA1, so
		// global lookups find the right view without scoping to the frame. These copies match the
		// bracket slot sizes so the moving overlay lines up with the slot it stands for.
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A1).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);
		
		View userBackImageContainerA1 = findViewById(R.id.userBackImageContainerA1);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerA1.getLayoutParams();
		layoutParams.leftMargin = (screenWidth*10/720);
		// Only the margins of the overlay containers are set. Their size stays as defined in the
		// layout, unlike the bracket slot containers, which are forced to 120 units.
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_a1);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_A1);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_A1flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		// Overlay flags get size only, with no margins, so they sit wherever the layout file
		// places them.
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_a1name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		aaa = (FrameLayout) findViewById(R.id.anim_frm_A2);
		layoutParams = (FrameLayout.LayoutParams)aaa.getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);

		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A2).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);
		
		View userBackImageContainerA2 = findViewById(R.id.userBackImageContainerA2);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerA2.getLayoutParams();
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_a2);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_A2);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_A2flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_a2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B1).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*30/720);
		
		View userBackImageContainerB1 = findViewById(R.id.userBackImageContainerB1);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerB1.getLayoutParams();
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_b1);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_B1);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		
		aflag = findViewById(R.id.anim_B1flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_b2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B2).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*30/720);
		
		View userBackImageContainerB2 = findViewById(R.id.userBackImageContainerB2);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerB2.getLayoutParams();
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_b2);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_B2);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		
		aflag = findViewById(R.id.anim_B2flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_b2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);
		
		View userBackImageContainerA = findViewById(R.id.userBackImageContainerA);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerA.getLayoutParams();
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_a);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_A);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_Aflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_aname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_AB).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);
		
		View userBackImageContainerAB = findViewById(R.id.userBackImageContainerAB);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerAB.getLayoutParams();
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_ab);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_AB);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_ABflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_abname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*30/720);
		
		View userBackImageContainerB = findViewById(R.id.userBackImageContainerB);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerB.getLayoutParams();
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_b);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_B);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		
		aflag = findViewById(R.id.anim_Bflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_bname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C1).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);
		
		View userBackImageContainerC1 = findViewById(R.id.userBackImageContainerC1);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerC1.getLayoutParams();
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_c1);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_C1);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_C1flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_c1name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C2).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);
		
		View userBackImageContainerC2 = findViewById(R.id.userBackImageContainerC2);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerC2.getLayoutParams();
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_c2);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_C2);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_C2flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_c2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D1).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*30/720);

		View userBackImageContainerD1 = findViewById(R.id.userBackImageContainerD1);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerD1.getLayoutParams();
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_d1);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_D1);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		// The D1 and D2 overlays use 8-unit margins where the other overlays use 6 or 10, which
		// shifts those two cards slightly against the rest.
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_D1flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_d1name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D2).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*30/720);
		
		View userBackImageContainerD2 = findViewById(R.id.userBackImageContainerD2);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerD2.getLayoutParams();
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_d2);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_D2);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_D2flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_d2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);
		
		View userBackImageContainerC = findViewById(R.id.userBackImageContainerC);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerC.getLayoutParams();
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_c);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_C);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_Cflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_cname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);
		
		View userBackImageContainerD = findViewById(R.id.userBackImageContainerD);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerD.getLayoutParams();
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_d);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_D);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_Dflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_dname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		// frmLines1 is stretched to the full display size so the bracket lines drawn in it share
		// coordinates with the whole screen.
		View frmLines = findViewById(R.id.frmLines1);
		params = (RelativeLayout.LayoutParams)frmLines.getLayoutParams();
		// heightPixels excludes system bars on many devices, so this can be smaller than the
		// physical screen.
		params.height = screenHeight2;
		params.width= screenWidth;
	}
}
