package com.welritia.solitairethreemultiplayer;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import adapters.ChatAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.a.a.a.l;
import com.google.a.a.a.z;
import java.util.ArrayList;

/**
 * Activity for the tournament bracket screen: it lays out 14 slots, draws connector lines between
 * them and builds the animations that move a seat from one slot to the next.
 */
public class MainActivity extends AndroidApplication implements View.OnClickListener {

	private RelativeLayout panelLayout;
	private ScrollView panelScroll;
	private Animation panelAnimation;
	private ImageView dotsImage1;
	private ImageView dotsImage2;
	private ImageView dotsImage3;
	ImageView animLa1;
	ImageView animLa2;
	ImageView animC;
	ImageView animD;
	private ImageView wire0Image;
	private ImageView wire1Image;
	private ImageView wire2Image;
	private ImageView wire3Image;
	private ImageView wire4Image;
	private ImageView wire5Image;
	private ImageView wire6Image;
	private ImageView wire7Image;
	private ImageView wire8Image;
	private ImageView wire9Image;
	private ImageView wire10Image;
	private ImageView wire11Image;
	private ImageView wire12Image;
	private ImageView wire13Image;
	private ImageView wire14Image;
	private ImageView wire15Image;
	private ImageView wire16Image;
	private ImageView wire17Image;
	private ImageView wire18Image;
	private ImageView wire19Image;
	private ImageView wire20Image;
	private ImageView wire21Image;
	private ImageView wire22Image;
	private ImageView wire23Image;
	private ImageView wire24Image; 
	
	FrameLayout a1Container;
	FrameLayout a2Container;
	FrameLayout animFrameB1;
	FrameLayout animFrameB2;
	FrameLayout animFrameA;
	FrameLayout animFrameB;
	FrameLayout animFrameC1;
	FrameLayout animFrameC2;
	FrameLayout animFrameD1;
	FrameLayout animFrameD2;
	FrameLayout animFrameC;
	FrameLayout animFrameD;

	FrameLayout slot0Sizer;
	FrameLayout slot1Sizer;
	FrameLayout slot2Sizer;
	FrameLayout slot3Sizer;
	FrameLayout slot4Sizer;
	FrameLayout slot5Sizer;
	FrameLayout slot6Sizer;
	FrameLayout slot7Sizer;
	FrameLayout slot8Sizer;
	FrameLayout slot9Sizer;
	FrameLayout slot10Sizer;
	FrameLayout slot11Sizer;
	FrameLayout slot12Sizer;
	FrameLayout slot13Sizer;
	
	TranslateAnimation a1Slide;
	TranslateAnimation a2Slide;
	TranslateAnimation b1Slide;
	TranslateAnimation b2Slide;
	TranslateAnimation c1Slide;
	TranslateAnimation c2Slide;
	TranslateAnimation d1Slide;
	TranslateAnimation d2Slide;
	TranslateAnimation groupAAnimation;
	TranslateAnimation groupBAnimation;
	TranslateAnimation groupCAnimation;
	TranslateAnimation groupDAnimation;

	/**
	 * Duration in milliseconds shared by every slide animation built in arrangeBoard.
	 */
	Long animDuration=500L;

	String statusMessage="";
	TextView mainTournamentMessage;
	ListView playerList;
	ChatHelper chatHelper;
	ChatAdapter chatAdapter;

	/**
	 * Counts how many slots have been laid out. drawConnectors does nothing until it reaches
	 * exactly 14.
	 */
	private int layoutCount = 0;
	private int lineThickness = 6;
	/**
	 * As an ARGB int, -256 is 0xFFFFFF00, which is opaque yellow.
	 */
	int lineColor = -256;
	private boolean settingsOpen = false;


	/**
	 * Only plays the closing animation when the panel is open, so calling this twice animates only
	 * once. The same Animation instance drives both views so they move together.
	 */
	private void hidePanel() {
		if (settingsOpen) {
			panelLayout.startAnimation(panelAnimation);
			panelScroll.startAnimation(panelAnimation);
			settingsOpen = false;
		}
	}

	/**
	 * Each icon shows green dots when its flag is false and white dots when it is true.
	 */
	private void updateDotIcons() {
		if (!home.soundEnabled) {
			dotsImage1.setImageResource(R.drawable.green_dots);
		} else {
			dotsImage1.setImageResource(R.drawable.white_dots);
		}
		if (!home.canRetry) {
			dotsImage2.setImageResource(R.drawable.green_dots);
		} else {
			dotsImage2.setImageResource(R.drawable.white_dots);
		}
		if (!home.isOnline) {
			dotsImage3.setImageResource(R.drawable.green_dots);
		} else {
			dotsImage3.setImageResource(R.drawable.white_dots);
		}
	}

	private l adsHelper = null;

	// Draws the bracket lines between the 14 slots once all of them are laid out
	private void drawConnectors()
	{
		// Every slot position and sizer size must already be valid here. Running this with fewer
		// than 14 slots laid out would read unset slotLocations entries.
		if(layoutCount==14)
		{
			// Each drawn line is stored as {x1, y1, x2, y2}. Later steps read earlier entries by
			// index (lines.get(n)), so the order of the adds must not change.
			ArrayList<int[]> lines=new ArrayList<int[]>();
			int sx=0,sy=0,ex=0,ey=0;

			// slots 0 and 1 join at slot 2
			sx=slotLocations[0][0]+((slot0Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[0][1]+((slot0Sizer.getHeight()*85/100)/2);
			// Ends halfway across the gap between slot 0's bottom and slot 2's top. For example,
			// slot 0 at y=100 with height 80 and slot 2 at y=400: the bottom is 180, the gap is
			// 220, and ey = 400 - 110 = 290.
			ey=(slotLocations[2][1]-(((slotLocations[2][1])-((slotLocations[0][1]+(slot0Sizer.getHeight())))/2)));
			ex=sx;
			placeVerticalLine(sx, sy, ex,ey, lineColor,wire0Image);
			lines.add(new int[]{sx, sy, ex,ey});

			sx=slotLocations[1][0]+((slot1Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[1][1]+((slot1Sizer.getHeight()*85/100)/2);
			ey=(slotLocations[2][1]-(((slotLocations[2][1])-((slotLocations[1][1]+(slot1Sizer.getHeight())))/2)));
			ex=sx;
			placeVerticalLine(sx, sy, ex,ey, lineColor,wire1Image);
			lines.add(new int[]{sx, sy, ex,ey});

			// The horizontal joint sits one line thickness above where the two verticals end, so
			// it overlaps their tips.
			int px1=lines.get(0)[2];int py1=lines.get(0)[3]-lineThickness;
			int px2=lines.get(1)[2];int py2=lines.get(1)[3]-lineThickness;
			placeHorizontalLine(px1, py1, px2, py2, lineColor,wire2Image);
			lines.add(new int[]{px1, py1, px2, py2});

			int dif=((lines.get(2)[2]-lines.get(2)[0])/2)-(lineThickness/2);
			px1=slotLocations[2][0]+((slot2Sizer.getWidth()*85/100)/2);py1=lines.get(2)[1];
			py2=slotLocations[2][1]+(slot2Sizer.getHeight()/2);
			placeVerticalLine(px1, py1, px1,py2, lineColor,wire3Image);
			lines.add(new int[]{px1, py1, px1,py2});

			// slots 3 and 4 join at slot 5
			sx=slotLocations[3][0]+((slot3Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[3][1]+((slot3Sizer.getHeight()*85/100)/2);
			ey=(slotLocations[5][1]-(((slotLocations[5][1])-((slotLocations[3][1]+(slot3Sizer.getHeight())))/2)));
			ex=sx;
			placeVerticalLine(sx, sy, ex,ey, lineColor,wire4Image);
			lines.add(new int[]{sx, sy, ex,ey});

			sx=slotLocations[4][0]+((slot4Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[4][1]+((slot4Sizer.getHeight()*85/100)/2);
			ey=(slotLocations[5][1]-(((slotLocations[5][1])-((slotLocations[4][1]+(slot4Sizer.getHeight())))/2)));
			ex=sx;
			placeVerticalLine(sx, sy, ex,ey, lineColor,wire5Image);
			lines.add(new int[]{sx, sy, ex,ey});

			px1=lines.get(4)[2];py1=lines.get(4)[3]-lineThickness;
			px2=lines.get(5)[2];py2=lines.get(5)[3]-lineThickness;
			placeHorizontalLine(px1, py1, px2, py2, lineColor,wire6Image);
			lines.add(new int[]{px1, py1, px2, py2});

			dif=((lines.get(6)[2]-lines.get(6)[0])/2)-(lineThickness/2);
			px1=slotLocations[5][0]+((slot5Sizer.getWidth()*85/100)/2);py1=lines.get(6)[1];
			py2=slotLocations[5][1]+(slot5Sizer.getHeight()/2);
			placeVerticalLine(px1, py1, px1,py2, lineColor,wire7Image);
			lines.add(new int[]{px1, py1, px1,py2});

			// slots 6 and 7 join at slot 8
			sx=slotLocations[6][0]+((slot6Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[6][1]+((slot6Sizer.getHeight()*85/100)/2);
			// Here the junction is measured against slot 8's bottom. The calls pass ey before sy,
			// so index [1] of the stored entry is the junction end that the horizontal line below
			// reads.
			ey=(slotLocations[6][1]-(((slotLocations[6][1])-((slotLocations[8][1]+(slot8Sizer.getHeight())))/2)));
			ex=sx;
			placeVerticalLine(sx, ey, ex,sy, lineColor,wire8Image);
			lines.add(new int[]{sx, ey, ex,sy});

			sx=slotLocations[7][0]+((slot7Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[7][1]+((slot7Sizer.getHeight()*85/100)/2);
			ey=(slotLocations[7][1]-(((slotLocations[7][1])-((slotLocations[8][1]+(slot8Sizer.getHeight())))/2)));
			ex=sx;
			placeVerticalLine(sx, ey, ex,sy, lineColor,wire9Image);
			lines.add(new int[]{sx, ey, ex,sy});

			// Uses indices [0] and [1], the junction ends, because these vertical entries were
			// stored with ey first.
			px1=lines.get(8)[0];py1=lines.get(8)[1];
			px2=lines.get(9)[0];py2=lines.get(9)[1];
			placeHorizontalLine(px1, py1, px2, py2, lineColor,wire10Image);
			lines.add(new int[]{px1, py1, px2, py2});

			dif=((lines.get(10)[2]-lines.get(0)[0])/2)-(lineThickness/2);
			px1=slotLocations[8][0]+((slot8Sizer.getWidth()*85/100)/2)+lineThickness;py1=lines.get(10)[1];
			py2=slotLocations[8][1]+(slot8Sizer.getHeight()/2);
			placeVerticalLine(px1, py2, slotLocations[8][0]+px1+lineThickness,py1, lineColor,wire11Image);
			lines.add(new int[]{px1, py2, slotLocations[8][0]+px1+lineThickness,py1});

			// slots 9 and 10 join at slot 11
			sx=slotLocations[9][0]+((slot9Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[9][1]+((slot9Sizer.getHeight()*85/100)/2);
			ey=(slotLocations[9][1]-(((slotLocations[9][1])-((slotLocations[11][1]+(slot11Sizer.getHeight())))/2)));
			ex=sx;
			placeVerticalLine(sx, ey, ex,sy, lineColor,wire12Image);
			lines.add(new int[]{sx, ey, ex,sy});

			sx=slotLocations[10][0]+((slot10Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[10][1]+((slot10Sizer.getHeight()*85/100)/2);
			ey=(slotLocations[10][1]-(((slotLocations[10][1])-((slotLocations[11][1]+(slot11Sizer.getHeight())))/2)));
			ex=sx;
			placeVerticalLine(sx, ey, ex,sy, lineColor,wire13Image);
			lines.add(new int[]{sx, ey, ex,sy});

			px1=lines.get(12)[0];py1=lines.get(12)[1];
			px2=lines.get(13)[0];py2=lines.get(13)[1];
			placeHorizontalLine(px1, py1, px2, py2, lineColor,wire14Image);
			lines.add(new int[]{px1, py1, px2, py2});

			dif=((lines.get(14)[2]-lines.get(14)[0])/2)-(lineThickness/2);
			px1=slotLocations[11][0]+((slot11Sizer.getWidth()*85/100)/2)+lineThickness;py1=lines.get(14)[1];
			py2=slotLocations[11][1]+(slot11Sizer.getHeight()/2);
			placeVerticalLine(px1, py2, slotLocations[11][0]+px1+lineThickness,py1, lineColor,wire15Image);
			lines.add(new int[]{px1, py2, slotLocations[11][0]+px1+lineThickness,py1});

			// slots 2 and 5 join at slot 12
			slot12Sizer.getLocationOnScreen(slotLocations[12]);
			sx=slotLocations[2][0]+((slot2Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[2][1]+((slot2Sizer.getHeight()*85/100)/2)+(lineThickness/2);
			ey=slotLocations[12][1]+((slot12Sizer.getHeight()*85/100)/2)+(lineThickness/2);
			ex=sx;
			placeVerticalLine(sx, sy, ex,ey, lineColor,wire16Image);
			lines.add(new int[]{sx, sy, ex,ey});

			// Adding the vertical's length back moves the y to the bottom end of line 16, minus
			// one thickness.
			px1=lines.get(16)[0];py1=lines.get(16)[1]-lineThickness+((lines.get(16)[3]-lines.get(16)[1]));
			px2=slotLocations[12][0]+((slot2Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			placeHorizontalLine(px1, py1, px2, py1, lineColor,wire17Image);
			lines.add(new int[]{px1, py1, px2, py1});

			sx=slotLocations[5][0]+((slot5Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[5][1]+((slot5Sizer.getHeight()*85/100)/2)+(lineThickness/2);
			ey=slotLocations[12][1]+((slot12Sizer.getHeight()*85/100)/2)+(lineThickness/2);
			ex=sx;
			placeVerticalLine(sx, sy, ex,ey, lineColor,wire18Image);
			lines.add(new int[]{sx, sy, ex,ey});

			// Reuses line 16's length for the y, so this horizontal lines up with the one from
			// slot 2.
			px1=lines.get(18)[0];py2=lines.get(18)[1]-lineThickness+((lines.get(16)[3]-lines.get(16)[1]));py1=slotLocations[12][0]+((slot2Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			placeHorizontalLine(py1, py2, px1, py2, lineColor,wire19Image);
			lines.add(new int[]{py1, py2, px1, py2});

			// slots 8 and 11 join at slot 13
			sx=slotLocations[8][0]+((slot8Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[8][1]+((slot8Sizer.getHeight()*85/100)/2)-lineThickness;
			ey=slotLocations[13][1]+((slot13Sizer.getHeight()*85/100)/2)+(lineThickness/2);
			ex=sx;
			placeVerticalLine(sx, ey, ex,sy, lineColor,wire20Image);
			lines.add(new int[]{sx, ey, ex,sy});

			px1=lines.get(20)[0];py2=lines.get(20)[1];py1=slotLocations[13][0]+((slot8Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			placeHorizontalLine(px1, py2, py1, py2, lineColor,wire21Image);
			lines.add(new int[]{px1, py2, py1, py2});

			sx=slotLocations[11][0]+((slot11Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[11][1]+((slot5Sizer.getHeight()*85/100)/2)+(lineThickness/2);
			ey=slotLocations[13][1]+((slot13Sizer.getHeight()*85/100)/2)+(lineThickness/2);
			ex=sx;
			placeVerticalLine(sx, ey, ex,sy, lineColor,wire22Image);
			lines.add(new int[]{sx, ey, ex,sy});

			px1=lines.get(22)[0];py2=lines.get(22)[1];py1=slotLocations[13][0]+((slot5Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			placeHorizontalLine(py1, py2, px1, py2, lineColor,wire23Image);
			lines.add(new int[]{py1, py2, px1, py2});

			// slot 12 to slot 13
			sx=slotLocations[12][0]+((slot12Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[12][1]+((slot12Sizer.getHeight()*85/100)/2);
			ex=slotLocations[12][0]+((slot13Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			ey=slotLocations[13][1]+((slot13Sizer.getHeight()*85/100)/2);
			placeVerticalLine(sx, sy, ex,ey, lineColor,wire24Image);
			lines.add(new int[]{sx, sy, ex,ey});

			// Runs only after all 25 connector lines exist, and uses the same slotLocations to
			// place the frames.
			arrangeBoard();
		}
	}

	/**
	 * Moves each seat frame onto its slot's screen position, then builds one slide animation per
	 * advancement path. Every animation starts at 0 offset and ends at the target slot minus the
	 * source slot.
	 */
	private void arrangeBoard()
	{
		a1Container.setX(slotLocations[0][0]);a1Container.setY(slotLocations[0][1]);
		a2Container.setX(slotLocations[1][0]);a2Container.setY(slotLocations[1][1]);
		animFrameA.setX(slotLocations[2][0]);animFrameA.setY(slotLocations[2][1]);
		animFrameB.setX(slotLocations[5][0]);animFrameB.setY(slotLocations[5][1]);
		animFrameB1.setX(slotLocations[3][0]);animFrameB1.setY(slotLocations[3][1]);
		animFrameB2.setX(slotLocations[4][0]);animFrameB2.setY(slotLocations[4][1]);
		animFrameD.setX(slotLocations[8][0]);animFrameD.setY(slotLocations[8][1]);
		animFrameC1.setX(slotLocations[6][0]);animFrameC1.setY(slotLocations[6][1]);
		animFrameC2.setX(slotLocations[7][0]);animFrameC2.setY(slotLocations[7][1]);
		animFrameC.setX(slotLocations[11][0]);animFrameC.setY(slotLocations[11][1]);
		animFrameD1.setX(slotLocations[9][0]);animFrameD1.setY(slotLocations[9][1]);
		animFrameD2.setX(slotLocations[10][0]);animFrameD2.setY(slotLocations[10][1]);

		// The delta is slot 2 minus slot 0. For example, slot 0 at (40, 100) and slot 2 at (40,
		// 400) gives a slide of (0, 300).
		a1Slide=new TranslateAnimation(0, slotLocations[2][0]-slotLocations[0][0], 0, slotLocations[2][1]-slotLocations[0][1]);
		a1Slide.setDuration(animDuration);
		// With a repeat count of 0 and fill-after set, the animation plays once and the view stays
		// drawn at the destination.
		a1Slide.setRepeatCount(0);
		a1Slide.setFillAfter(true);

		a2Slide=new TranslateAnimation(0, slotLocations[2][0]-slotLocations[1][0], 0, slotLocations[2][1]-slotLocations[1][1]);
		a2Slide.setDuration(animDuration);
		a2Slide.setRepeatCount(0);
		a2Slide.setFillAfter(true);

		b1Slide=new TranslateAnimation(0, slotLocations[5][0]-slotLocations[3][0], 0, slotLocations[5][1]-slotLocations[3][1]);
		b1Slide.setDuration(animDuration);
		b1Slide.setRepeatCount(0);
		b1Slide.setFillAfter(true);

		b2Slide=new TranslateAnimation(0, slotLocations[5][0]-slotLocations[4][0], 0, slotLocations[5][1]-slotLocations[4][1]);
		b2Slide.setDuration(animDuration);
		b2Slide.setRepeatCount(0);
		b2Slide.setFillAfter(true);

		c1Slide=new TranslateAnimation(0, slotLocations[8][0]-slotLocations[6][0], 0, slotLocations[8][1]-slotLocations[6][1]);
		c1Slide.setDuration(animDuration);
		c1Slide.setRepeatCount(0);
		c1Slide.setFillAfter(true);

		c2Slide=new TranslateAnimation(0, slotLocations[8][0]-slotLocations[7][0], 0, slotLocations[8][1]-slotLocations[7][1]);
		c2Slide.setDuration(animDuration);
		c2Slide.setRepeatCount(0);
		c2Slide.setFillAfter(true);

		d1Slide=new TranslateAnimation(0, slotLocations[11][0]-slotLocations[9][0], 0, slotLocations[11][1]-slotLocations[9][1]);
		d1Slide.setDuration(animDuration);
		d1Slide.setRepeatCount(0);
		d1Slide.setFillAfter(true);

		d2Slide=new TranslateAnimation(0, slotLocations[11][0]-slotLocations[10][0], 0, slotLocations[11][1]-slotLocations[10][1]);
		d2Slide.setDuration(animDuration);
		d2Slide.setRepeatCount(0);
		d2Slide.setFillAfter(true);

		// Group animations carry the winners of the first-level slots (2, 5, 8, 11) up to slots 12
		// and 13.
		groupAAnimation=new TranslateAnimation(0, slotLocations[12][0]-slotLocations[2][0], 0, slotLocations[12][1]-slotLocations[2][1]);
		groupAAnimation.setDuration(animDuration);
		groupAAnimation.setRepeatCount(0);
		groupAAnimation.setFillAfter(true);

		groupBAnimation=new TranslateAnimation(0, slotLocations[12][0]-slotLocations[5][0], 0, slotLocations[12][1]-slotLocations[5][1]);
		groupBAnimation.setDuration(animDuration);
		groupBAnimation.setRepeatCount(0);
		groupBAnimation.setFillAfter(true);

		groupCAnimation=new TranslateAnimation(0, slotLocations[13][0]-slotLocations[8][0], 0, slotLocations[13][1]-slotLocations[8][1]);
		groupCAnimation.setDuration(animDuration);
		groupCAnimation.setRepeatCount(0);
		groupCAnimation.setFillAfter(true);

		groupDAnimation=new TranslateAnimation(0, slotLocations[13][0]-slotLocations[11][0], 0, slotLocations[13][1]-slotLocations[11][1]);
		groupDAnimation.setDuration(animDuration);
		groupDAnimation.setRepeatCount(0);
		groupDAnimation.setFillAfter(true);


		if(GameState.secondRound)
		{
			adsHelper.a(
					z
					.a("Tournament", "Start", UserSession.trackingLabel, null)
					.a()
					);

			// Seat flags are set to true only the first time. Later passes through this method
			// keep whatever state the round has reached.
			if(!GameState.secondRoundInitialized)
			{
				GameState.secondRoundInitialized=true;
				GameState.secondRoundSeatAActive=true;
				GameState.secondRoundSeatBActive=true;
				GameState.secondRoundSeatCActive=true;
				GameState.secondRoundSeatDActive=true;
			}

			// Round data is parsed on every pass, unlike the one-time flag setup above.
			parseTournamentData(GameState.secondRoundData);

			statusMessage="Starting the Second Round.....";
			chatHelper.roundTitle="Second Round";
		}
		else
		{
			// If finalRound is also set, the block below overwrites this message and the round
			// title.
			statusMessage="Starting the First Round.....";
		}

		if(GameState.finalRound)
		{
			// As with the second round, both final seats are activated only once.
			if(!GameState.finalRoundInitialized)
			{
				GameState.finalRoundInitialized=true;
				GameState.finalRoundSeatAActive=true;
				GameState.finalRoundSeatBActive=true;				
			}

			setTournamentData(GameState.finalRoundData);

			adsHelper.a(
					z
					.a("Tournament", "Round 2", UserSession.trackingLabel, null)
					.a()
					);

			mainTournamentMessage.setText("Starting the Final Round.....");

			statusMessage="Starting the Final Round.....";
			chatHelper.roundTitle="Final Round";
		}
	}

}
