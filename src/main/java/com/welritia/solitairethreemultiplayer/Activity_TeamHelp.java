/*
 * Shows a team help screen with three panels (about, prizes and rating, your team) that three tab
 * buttons switch between. It closes on the close image or on any message posted to the static
 * finishHandler. onCreate inflates the layout, then bindViews looks up every view and fills
 * default texts. applyTypefaceAndSizes then sets the app typeface and height-scaled pixel text
 * sizes while writing the same texts again, and applyLayoutSizes edits layout params as fractions
 * of a 720 by 1280 reference screen. Prize and point figures are read from static lists on
 * SPreferenceManager, so those lists must be filled before this screen opens, and onClick keeps
 * exactly one panel visible with its tab selected and unclickable.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Acts as its own click listener for the close image and the three tab buttons; onClick dispatches
 * on the id of the tapped view.
 */
public class Activity_TeamHelp extends Activity implements View.OnClickListener{

	/**
	 * Static so code outside this activity can reach it; it is replaced on each onResume and set
	 * to null once it has closed the screen, so a sender must check it for null before posting.
	 */
	public static Handler finishHandler;
	
	ImageView closeImage;
	/**
	 * The three content panels; bindViews and each onClick case leave exactly one of them VISIBLE
	 * and the other two GONE.
	 */
	RelativeLayout layoutYourTeam,layoutPrinceAndRating,layoutabout;
	TextView txtTitle,txtHelp1,txtHelp2;
	/**
	 * Info blocks of the six sample team rows; rows 1 to 3 sit in firstthreegroup and rows 4 to 6
	 * in secondthreegroup, and applyLayoutSizes gives each group its own margin rule.
	 */
	LinearLayout teaminfo1,teaminfo2,teaminfo3,teaminfo4,teaminfo5,teaminfo6;
	LinearLayout firstthreegroup,secondthreegroup;
	Button btnPrizeNrating,btnYoutTeam,btnAboutTeam;
	RelativeLayout teamContainer1,teamContainer2,teamContainer3,teamContainer4,teamContainer5,teamContainer6;
	/**
	 * Containers for the three prize rows, each pairing a txtwonmagic label with a reamprice image
	 * of the same number.
	 */
	RelativeLayout priceContainer1,priceContainer2,priceContainer3;
	RelativeLayout rContent1,rContent2,rContent3,rContent4;
	/**
	 * Thirteen rows of the your-team panel: layout, teamArrow and textview share indexes, so index
	 * i in each array refers to the same row, bound to the ids ending in i+1 (ytc, yta, ytr).
	 */
	RelativeLayout[]layout;
	TextView txtTeamIndex1,txtTeamIndex2,txtTeamIndex3;
	TextView teamName1,teamName2,teamName3,teamName4,teamName5,teamName6;
	TextView txtwonmagic1,txtwonmagic2,txtwonmagic3;
	ImageView reamprice1,reamprice2,reamprice3;
	TextView lblTeam1,lblTeam2,lblTeam3,lblTeam4,lblTeam5,lblTeam6;
	TextView txtHelpWelcomeMessage;
	TextView txtTeamRating,tr1,tr2,tr3,tr4,txtPriceAmount,txtYourTeam,txtJoinTeam;
	TextView txtCreateOwnTeam,txtAttention,txtTeamPoint;
	/**
	 * Must keep the same length as layout and teamArrow, because applyLayoutSizes walks all three
	 * arrays with textview.length as the loop bound.
	 */
	TextView[]textview;
	
	/**
	 * Bullet arrows of the four rating paragraphs tr1 to tr4, sized like the thirteen your-team
	 * arrows.
	 */
	ImageView teamarrow1,teamarrow2,teamarrow3,teamarrow4;
	ImageView[]teamArrow;
	
	/**
	 * Must run after setContentView, because findViewById searches the inflated hierarchy and
	 * returns null before it exists; every later method dereferences the fields set here.
	 */
	private void bindViews()
	{
		// Both arrays get 13 slots, one for each your-team row ytr1..ytr13 and yta1..yta13; layout
		// is sized to 13 further down.
		textview=new TextView[13];
		teamArrow=new ImageView[13];
		closeImage=(ImageView)findViewById(R.id.imgClose);
		// The close image and all three tabs route their clicks to onClick on this activity.
		closeImage.setOnClickListener(this);
		txtTitle=(TextView)findViewById(R.id.txtTitle);
		btnPrizeNrating=(Button)findViewById(R.id.btnPrizeNrating);
		btnYoutTeam=(Button)findViewById(R.id.btnYourTeam);
		btnAboutTeam=(Button)findViewById(R.id.btnAboutTeam);
		btnAboutTeam.setOnClickListener(this);
		btnPrizeNrating.setOnClickListener(this);
		btnYoutTeam.setOnClickListener(this);
		layoutabout=(RelativeLayout)findViewById(R.id.rlAboutTeam);
		layoutPrinceAndRating=(RelativeLayout)findViewById(R.id.rlPrizeNRating);
		layoutYourTeam=(RelativeLayout)findViewById(R.id.rlYourTeam);
		// The starting state matches the about case in onClick: the about panel is shown and the
		// other two are gone. The about tab is selected and made unclickable, so tapping the
		// active tab does nothing.
		layoutabout.setVisibility(View.VISIBLE);
		layoutPrinceAndRating.setVisibility(View.GONE);
		layoutYourTeam.setVisibility(View.GONE);
		btnAboutTeam.setSelected(true);
		btnAboutTeam.setClickable(false);
		btnPrizeNrating.setSelected(false);
		btnYoutTeam.setSelected(false);
		
		
		txtHelpWelcomeMessage=(TextView)findViewById(R.id.txtHelpWelcomeMessage);
		txtHelp1=(TextView)findViewById(R.id.help1);	
		txtHelp2=(TextView)findViewById(R.id.help2);
		txtTeamIndex1=(TextView)findViewById(R.id.txtTeamIndex1);
		txtTeamIndex2=(TextView)findViewById(R.id.txtTeamIndex2);
		txtTeamIndex3=(TextView)findViewById(R.id.txtTeamIndex3);
		
		lblTeam1=(TextView)findViewById(R.id.lblTeam1);
		lblTeam2=(TextView)findViewById(R.id.lblTeam2);
		lblTeam3=(TextView)findViewById(R.id.lblTeam3);
		lblTeam4=(TextView)findViewById(R.id.lblTeam4);
		lblTeam5=(TextView)findViewById(R.id.lblTeam5);
		lblTeam6=(TextView)findViewById(R.id.lblTeam6);
		
		teamName1=(TextView)findViewById(R.id.txtTeamName1);
		teamName2=(TextView)findViewById(R.id.txtTeamName2);
		teamName3=(TextView)findViewById(R.id.txtTeamName3);
		teamName4=(TextView)findViewById(R.id.txtTeamName4);
		teamName5=(TextView)findViewById(R.id.txtTeamName5);
		teamName6=(TextView)findViewById(R.id.txtTeamName6);
		
		firstthreegroup=(LinearLayout)findViewById(R.id.firstthreegroup);
		secondthreegroup=(LinearLayout)findViewById(R.id.secondthreegroup);
		
		teaminfo1=(LinearLayout)findViewById(R.id.teamInfo1);
		teaminfo2=(LinearLayout)findViewById(R.id.teamInfo2);
		teaminfo3=(LinearLayout)findViewById(R.id.teamInfo3);
		teaminfo4=(LinearLayout)findViewById(R.id.teamInfo4);
		teaminfo5=(LinearLayout)findViewById(R.id.teamInfo5);
		teaminfo6=(LinearLayout)findViewById(R.id.teamInfo6);
		
		teamContainer1=(RelativeLayout)findViewById(R.id.rlTeam1Container);
		teamContainer2=(RelativeLayout)findViewById(R.id.rlTeam2Container);
		teamContainer3=(RelativeLayout)findViewById(R.id.rlTeam3Container);
		teamContainer4=(RelativeLayout)findViewById(R.id.rlTeam4Container);
		teamContainer5=(RelativeLayout)findViewById(R.id.rlTeam5Container);
		teamContainer6=(RelativeLayout)findViewById(R.id.rlTeam6Container);
		txtTeamRating=(TextView )findViewById(R.id.txtTeamRating);
		txtPriceAmount=(TextView)findViewById(R.id.txtPricesAmount);
		tr1=(TextView )findViewById(R.id.tr1);
		tr2=(TextView )findViewById(R.id.tr2);
		tr3=(TextView )findViewById(R.id.tr3);
		tr4=(TextView)findViewById(R.id.tr4); 
		
		teamarrow1=(ImageView)findViewById(R.id.teamarrow1);
		teamarrow2=(ImageView)findViewById(R.id.teamarrow2);
		teamarrow3=(ImageView)findViewById(R.id.teamarrow3);
		teamarrow4=(ImageView)findViewById(R.id.teamarrow4);
		
		rContent1=(RelativeLayout)findViewById(R.id.trcontent1);
		rContent2=(RelativeLayout)findViewById(R.id.trcontent2);
		rContent3=(RelativeLayout)findViewById(R.id.trcontent3);
		rContent4=(RelativeLayout)findViewById(R.id.trcontent4);
		
		priceContainer1=(RelativeLayout)findViewById(R.id.rlTeamPriceContainer1);
		priceContainer2=(RelativeLayout)findViewById(R.id.rlTeamPriceContainer2);
		priceContainer3=(RelativeLayout)findViewById(R.id.rlTeamPriceContainer3);
		
		txtwonmagic1=(TextView)findViewById(R.id.txtwonmagic1);
		txtwonmagic2=(TextView)findViewById(R.id.txtwonmagic2);
		txtwonmagic3=(TextView)findViewById(R.id.txtwonmagic3);
		
		reamprice1=(ImageView)findViewById(R.id.reamprice1);
		reamprice2=(ImageView)findViewById(R.id.reamprice2);
		reamprice3=(ImageView)findViewById(R.id.reamprice3);
		
		txtYourTeam=(TextView)findViewById(R.id.txtYourTeam);
		txtJoinTeam=(TextView)findViewById(R.id.txtJointeam);
		txtCreateOwnTeam=(TextView)findViewById(R.id.txtCreateOwnTEam);
		txtAttention=(TextView)findViewById(R.id.txtAttention);
		txtTeamPoint=(TextView)findViewById(R.id.txtPoint);
		
		textview[0]=(TextView)findViewById(R.id.ytr1);
		textview[1]=(TextView)findViewById(R.id.ytr2);
		textview[2]=(TextView)findViewById(R.id.ytr3);
		textview[3]=(TextView)findViewById(R.id.ytr4);
		textview[4]=(TextView)findViewById(R.id.ytr5);
		textview[5]=(TextView)findViewById(R.id.ytr6);
		textview[6]=(TextView)findViewById(R.id.ytr7);
		textview[7]=(TextView)findViewById(R.id.ytr8);
		textview[8]=(TextView)findViewById(R.id.ytr9);
		textview[9]=(TextView)findViewById(R.id.ytr10);
		textview[10]=(TextView)findViewById(R.id.ytr11);
		textview[11]=(TextView)findViewById(R.id.ytr12);
		textview[12]=(TextView)findViewById(R.id.ytr13);
		
		// Row containers ytc1..ytc13, stored in the same index order as textview and teamArrow.
		layout=new RelativeLayout[13];
		layout[0]=(RelativeLayout)findViewById(R.id.ytc1);
		layout[1]=(RelativeLayout)findViewById(R.id.ytc2);
		layout[2]=(RelativeLayout)findViewById(R.id.ytc3);
		layout[3]=(RelativeLayout)findViewById(R.id.ytc4);
		layout[4]=(RelativeLayout)findViewById(R.id.ytc5);
		layout[5]=(RelativeLayout)findViewById(R.id.ytc6);
		layout[6]=(RelativeLayout)findViewById(R.id.ytc7);
		layout[7]=(RelativeLayout)findViewById(R.id.ytc8);
		layout[8]=(RelativeLayout)findViewById(R.id.ytc9);
		layout[9]=(RelativeLayout)findViewById(R.id.ytc10);
		layout[10]=(RelativeLayout)findViewById(R.id.ytc11);
		layout[11]=(RelativeLayout)findViewById(R.id.ytc12);
		layout[12]=(RelativeLayout)findViewById(R.id.ytc13);
		
		teamArrow[0]=(ImageView)findViewById(R.id.yta1);
		teamArrow[1]=(ImageView)findViewById(R.id.yta2);
		teamArrow[2]=(ImageView)findViewById(R.id.yta3);
		teamArrow[3]=(ImageView)findViewById(R.id.yta4);
		teamArrow[4]=(ImageView)findViewById(R.id.yta5);
		teamArrow[5]=(ImageView)findViewById(R.id.yta6);
		teamArrow[6]=(ImageView)findViewById(R.id.yta7);
		teamArrow[7]=(ImageView)findViewById(R.id.yta8);
		teamArrow[8]=(ImageView)findViewById(R.id.yta9);
		teamArrow[9]=(ImageView)findViewById(R.id.yta10);
		teamArrow[10]=(ImageView)findViewById(R.id.yta11);
		teamArrow[11]=(ImageView)findViewById(R.id.yta12);
		teamArrow[12]=(ImageView)findViewById(R.id.yta13);
		
		// Every text set from here on is set again in applyTypefaceAndSizes, which onCreate calls
		// right after this method, so the later values are the ones the user sees.
		txtTitle.setText("HELP");
		btnPrizeNrating.setText("PRIZES AND RATING");
		btnYoutTeam.setText("YOUR TEAM");
		btnAboutTeam.setText("ABOUT TEAM");
		
		// Welcome Text
		txtHelpWelcomeMessage.setText("Welcome to Teams!");
		txtHelp1.setText("You can make teams with other players and take part in team rating.");
		txtHelp2.setText("Following the week set-off, members of teams, which gain the largest number of points, will get free magic next week once according the position! Join a present team or create your own team.");
		
		lblTeam1.setText("Team");
		lblTeam2.setText("Team");
		lblTeam3.setText("Team");
		lblTeam4.setText("Team");
		lblTeam5.setText("Team");
		lblTeam6.setText("Team");
		
		txtTeamRating.setText("TEAM RATING");
		tr1.setText("The more points has the team — the higher place it has in the rating. Team points are total points gained by its members.");
		tr2.setText("Team points are reset to zero once a week at 00:00 EST on Wednesday. Those teams, which were at winning positions at the time of resetting to zero, are the winners.");
		tr3.setText("Depending on the place — first, second or third, members of winning teams will get magic reward according the position.");
		tr4.setText("Magic will be given when the player enters the game.");
		txtPriceAmount.setText("Prizes amounts:");
		
		// Prize lines read indexes 0, 1 and 2 of SPreferenceManager.pendingCardIds, so that list
		// needs entries at all three indexes. Each value goes through String.valueOf and gets a
		// suffix; a value of 50 would show as "50 of magic".
		String prince1=String.valueOf(SPreferenceManager.pendingCardIds.get(0))+" of magic";
		txtwonmagic1.setText(prince1);
		
		String prince2=String.valueOf(SPreferenceManager.pendingCardIds.get(1))+" of magic";
		txtwonmagic2.setText(prince2);
		
		String prince3=String.valueOf(SPreferenceManager.pendingCardIds.get(2))+" of magic";
		txtwonmagic3.setText(prince3);
		
		txtYourTeam.setText("YOUR TEAM");
		txtJoinTeam.setText("How to join a team?");
		txtCreateOwnTeam.setText("How to create your own team?");
		txtAttention.setText("Attention!");
		txtTeamPoint.setText("Point");
		
		textview[0].setText("If you want to take part in the team rating, win and get rewards, you need to be a member of one of such teams.");
		textview[1].setText("You can join an existing team or create your own team. If you want to join another team, when you are a team member, you must first leave the old team.");
		textview[2].setText("You can join a team through an invitation or via search, submitting an application. If someone has invited you to a team, this will be displayed in the 'Invitations'.");
		textview[3].setText("In the 'Search' tab you can find a team of concern, typing in its name. Also you will see a list of random teams, which you can join.");
		textview[4].setText("To join a team, your application needs to be approved by the team leader. Usually it takes some time.");
		textview[5].setText("You can create your own team if you are not a member of any other team. Otherwise you need to leave the team.");
		textview[6].setText("You can create a team in the 'Team' tab. You just need to choose a name. When you click the 'Create' button, you become the team leader. You can invite friends to join the team, approve or decline applications and pitch out other members.");
		textview[7].setText("You got the score point from play head to head, play tournaments, move all cards foundation or win head to head and tournament !!");
		// Point figures come from selectedCardIds at indexes 0 and 1 and from discardedCardIds.
		// Here rows 10 to 12 all read index 0; applyTypefaceAndSizes later replaces them with
		// values read from indexes 1, 2 and 0.
		textview[8].setText("START NEW HEAD TO HEAD:  "+String.valueOf(SPreferenceManager.selectedCardIds.get(0))+"  Points.");
		textview[9].setText("START TOURNAMENT:  "+String.valueOf(SPreferenceManager.selectedCardIds.get(1))+"  Points.");
		textview[10].setText("ALL CARD MOVE FOUNDATION:  "+String.valueOf(SPreferenceManager.discardedCardIds.get(0))+"  Points.");
		textview[11].setText("TOURNAMENT WON:  "+String.valueOf(SPreferenceManager.discardedCardIds.get(0))+"  Points.");
		textview[12].setText("HEAD TO HEAD WON:  "+String.valueOf(SPreferenceManager.discardedCardIds.get(0))+"  Points.");
		
	}
	
	
	/**
	 * Scales a size given for a 1280-pixel-high reference screen to the current screen height. The
	 * product is computed in int and divided before the float conversion, so fractions are
	 * dropped: scale 20 on a 1920-high screen gives 38400/1280 = 30, but on a 1000-high screen it
	 * gives 20000/1280 = 15, not 15.625.
	 */
	public float scaleByHeight(int scale){
		float ret = 1;
		int apki = getResources().getDisplayMetrics().heightPixels;
		// Assigning the int quotient to ret overwrites the initial 1 in every call.
		ret = (scale*apki)/1280;
		return ret;
	}
	
	/**
	 * Edits layout params in place as fractions of a 720-wide by 1280-high reference. Horizontal
	 * margins and padding mostly scale by screenWidth/720 and heights by screenHeight/1280, and
	 * widths are derived from the height to keep each element's aspect ratio. The params objects
	 * are changed without setLayoutParams; onCreate calls this before the first layout pass, so
	 * the views are measured with the new values. Each cast must match the type of the view's
	 * parent layout.
	 */
	public void applyLayoutSizes()
	{
		int screenWidth=getResources().getDisplayMetrics().widthPixels;
		int screenHeight=getResources().getDisplayMetrics().heightPixels;
		
		// Main container
		ViewGroup.LayoutParams params=findViewById(R.id.mainContainer).getLayoutParams();
		// The main container is 700/1280 of the screen height, and its width equals its height
		// (times 700, divided by 700), so it is square: 700 by 700 on a 1280-high screen, 1050 by
		// 1050 on a 1920-high one.
		params.height=(700*screenHeight)/1280;
		params.width=(params.height*700)/700;
		
		RelativeLayout layoutcontainer=(RelativeLayout)findViewById(R.id.layoutcontainer);
		// Padding is 25/720 of the width on both sides and 70/1280 and 60/1280 of the height on
		// top and bottom; on a 720x1280 screen that is exactly 25, 70, 25 and 60 pixels.
		layoutcontainer.setPadding((screenWidth*25)/720, (screenHeight*70)/1280,(screenWidth*25)/720,(screenHeight*60)/1280);
		
		RelativeLayout.LayoutParams menuparams=(RelativeLayout.LayoutParams)findViewById(R.id.MainManu).getLayoutParams();
		// The menu bar is 60/1280 of the screen height, with width in a 700:60 ratio: 60 by 700 at
		// 1280 high, 90 by 1050 at 1920 high.
		menuparams.height=(screenHeight*60)/1280;
		menuparams.width=(menuparams.height*700)/60;
		
		// About Team Layout
		RelativeLayout.LayoutParams aParams=(RelativeLayout.LayoutParams)layoutabout.getLayoutParams();
		// All three panels get the same height, 600/1280 of the screen (the other two are set
		// further down), so the dialog keeps its size when tabs switch.
		aParams.height=(screenHeight*600)/1280;
		
		RelativeLayout.LayoutParams hp1Params=(RelativeLayout.LayoutParams)txtHelp1.getLayoutParams();
		// Help text width is half the panel height (300/600); a 600-pixel panel gives a
		// 300-pixel-wide paragraph.
		hp1Params.width=(aParams.height*300)/600;
		hp1Params.topMargin=(screenHeight*40)/1280;
		
		RelativeLayout.LayoutParams hp2Params=(RelativeLayout.LayoutParams)txtHelp2.getLayoutParams();
		hp2Params.width=(aParams.height*300)/600;
		hp2Params.topMargin=(screenHeight*20)/1280;
		
		RelativeLayout.LayoutParams ffggParams=(RelativeLayout.LayoutParams)firstthreegroup.getLayoutParams();
		ffggParams.topMargin=(screenHeight*20)/1280;
		
		// Team containers sit in a LinearLayout, so their params are LinearLayout.LayoutParams;
		// each is 65/1280 of the screen height with width in a 309:65 ratio, giving 65 by 309 at
		// 1280 high.
		LinearLayout.LayoutParams tCon1Params=(LinearLayout.LayoutParams)teamContainer1.getLayoutParams();
		tCon1Params.height=(screenHeight*65)/1280;
		tCon1Params.width=(tCon1Params.height*309)/65;
		
		RelativeLayout.LayoutParams tin1Params=(RelativeLayout.LayoutParams)txtTeamIndex1.getLayoutParams();
		tin1Params.height=(screenHeight*60)/1280;
		// The index label is square, because its width is its height times 60 divided by 60.
		tin1Params.width=(tin1Params.height*60)/60;
		
		RelativeLayout.LayoutParams ti1Params=(RelativeLayout.LayoutParams)teaminfo1.getLayoutParams();
		// Rows 1 to 3 indent their info by 10/1280 of the height; rows 4 to 6 below use 70/720 of
		// the width instead and a 310:65 container ratio.
		ti1Params.leftMargin=(screenHeight*10)/1280;
		
		LinearLayout.LayoutParams tCon2Params=(LinearLayout.LayoutParams)teamContainer2.getLayoutParams();
		tCon2Params.height=(screenHeight*65)/1280;
		tCon2Params.width=(tCon2Params.height*309)/65;
		
		RelativeLayout.LayoutParams tin2Params=(RelativeLayout.LayoutParams)txtTeamIndex2.getLayoutParams();
		tin2Params.height=(screenHeight*60)/1280;
		tin2Params.width=(tin2Params.height*60)/60;
		
		RelativeLayout.LayoutParams ti2Params=(RelativeLayout.LayoutParams)teaminfo2.getLayoutParams();
		ti2Params.leftMargin=(screenHeight*10)/1280;
		
		LinearLayout.LayoutParams tCon3Params=(LinearLayout.LayoutParams)teamContainer3.getLayoutParams();
		tCon3Params.height=(screenHeight*65)/1280;
		tCon3Params.width=(tCon3Params.height*309)/65;
		
		RelativeLayout.LayoutParams tin3Params=(RelativeLayout.LayoutParams)txtTeamIndex3.getLayoutParams();
		tin3Params.height=(screenHeight*60)/1280;
		tin3Params.width=(tin3Params.height*60)/60;
		
		RelativeLayout.LayoutParams ti3Params=(RelativeLayout.LayoutParams)teaminfo3.getLayoutParams();
		ti3Params.leftMargin=(screenHeight*10)/1280;
		
		RelativeLayout.LayoutParams sggParams=(RelativeLayout.LayoutParams)secondthreegroup.getLayoutParams();
		sggParams.topMargin=(screenHeight*20)/1280;
		
		LinearLayout.LayoutParams tCon4Params=(LinearLayout.LayoutParams)teamContainer4.getLayoutParams();
		tCon4Params.height=(screenHeight*65)/1280;
		tCon4Params.width=(tCon4Params.height*310)/65;
		
		RelativeLayout.LayoutParams ti4Params=(RelativeLayout.LayoutParams)teaminfo4.getLayoutParams();
		// On a 720-wide screen this margin is 70 pixels; at 1080 wide it is 105.
		ti4Params.leftMargin=(screenWidth*70)/720;
		
		
		LinearLayout.LayoutParams tCon5Params=(LinearLayout.LayoutParams)teamContainer5.getLayoutParams();
		tCon5Params.height=(screenHeight*65)/1280;
		tCon5Params.width=(tCon5Params.height*310)/65;
		
		RelativeLayout.LayoutParams ti5Params=(RelativeLayout.LayoutParams)teaminfo5.getLayoutParams();
		ti5Params.leftMargin=(screenWidth*70)/720;
		
		LinearLayout.LayoutParams tCon6Params=(LinearLayout.LayoutParams)teamContainer6.getLayoutParams();
		tCon6Params.height=(screenHeight*65)/1280;
		tCon6Params.width=(tCon6Params.height*310)/65;
		
		RelativeLayout.LayoutParams ti6Params=(RelativeLayout.LayoutParams)teaminfo6.getLayoutParams();
		ti6Params.leftMargin=(screenWidth*70)/720;
		
		
		//Prices and Rating Layout
		RelativeLayout.LayoutParams prpParams=(RelativeLayout.LayoutParams)layoutPrinceAndRating.getLayoutParams();
		prpParams.height=(screenHeight*600)/1280;
		
		RelativeLayout.LayoutParams rc1Params=(RelativeLayout.LayoutParams)rContent1.getLayoutParams();
		// Of the four rating rows, only the first also gets a top margin; rows 2 to 4 get only the
		// left margin.
		rc1Params.leftMargin=(screenWidth*10)/720;
		rc1Params.topMargin=(screenHeight*10)/1280;
		
		RelativeLayout.LayoutParams ra1Params=(RelativeLayout.LayoutParams)teamarrow1.getLayoutParams();
		// Arrows are 23/1280 of the screen height, with width in a 28:23 ratio and a 2/1280 top
		// margin: 23 by 28 with a 2-pixel margin at 1280 high. The same sizing is repeated for
		// arrows 2 to 4 and for the 13 your-team arrows.
		ra1Params.height=(screenHeight*23)/1280;
		ra1Params.width=(ra1Params.height*28)/23;
		ra1Params.topMargin=(screenHeight*2)/1280;
		
		RelativeLayout.LayoutParams tr1Params=(RelativeLayout.LayoutParams)tr1.getLayoutParams();
		tr1Params.leftMargin=(screenWidth*10)/720;
		
		
		RelativeLayout.LayoutParams rc2Params=(RelativeLayout.LayoutParams)rContent2.getLayoutParams();
		rc2Params.leftMargin=(screenWidth*10)/720;
		
		RelativeLayout.LayoutParams ra2Params=(RelativeLayout.LayoutParams)teamarrow2.getLayoutParams();
		ra2Params.height=(screenHeight*23)/1280;
		ra2Params.width=(ra2Params.height*28)/23;
		ra2Params.topMargin=(screenHeight*2)/1280;
		
		RelativeLayout.LayoutParams tr2Params=(RelativeLayout.LayoutParams)tr2.getLayoutParams();
		tr2Params.leftMargin=(screenWidth*10)/720;
		
		RelativeLayout.LayoutParams rc3Params=(RelativeLayout.LayoutParams)rContent3.getLayoutParams();
		rc3Params.leftMargin=(screenWidth*10)/720;
		
		RelativeLayout.LayoutParams ra3Params=(RelativeLayout.LayoutParams)teamarrow3.getLayoutParams();
		ra3Params.height=(screenHeight*23)/1280;
		ra3Params.width=(ra3Params.height*28)/23;
		ra3Params.topMargin=(screenHeight*2)/1280;
		
		RelativeLayout.LayoutParams tr3Params=(RelativeLayout.LayoutParams)tr3.getLayoutParams();
		tr3Params.leftMargin=(screenWidth*10)/720;
		
		
		RelativeLayout.LayoutParams rc4Params=(RelativeLayout.LayoutParams)rContent4.getLayoutParams();
		rc4Params.leftMargin=(screenWidth*10)/720;
		
		RelativeLayout.LayoutParams ra4Params=(RelativeLayout.LayoutParams)teamarrow4.getLayoutParams();
		ra4Params.height=(screenHeight*23)/1280;
		ra4Params.width=(ra4Params.height*28)/23;
		ra4Params.topMargin=(screenHeight*2)/1280;
		
		RelativeLayout.LayoutParams tr4Params=(RelativeLayout.LayoutParams)tr4.getLayoutParams();
		tr4Params.leftMargin=(screenWidth*10)/720;
		
		
		RelativeLayout.LayoutParams tc1Params=(RelativeLayout.LayoutParams)priceContainer1.getLayoutParams();
		tc1Params.leftMargin=(screenWidth*10)/720;
		
		// Left padding of 30/720 of the width, combined with the negative 20/720 margin below,
		// shifts the label left by 20 pixels on a 720-wide screen. The padding then moves its text
		// 30 pixels right again, a net 10 pixels from the unshifted position. Prize rows 2 and 3
		// repeat this.
		txtwonmagic1.setPadding((screenWidth*30)/720, 0, 0, 0);
		RelativeLayout.LayoutParams wm1Params=(RelativeLayout.LayoutParams)txtwonmagic1.getLayoutParams();
		wm1Params.height=(screenHeight*53)/1280;
		// Label width keeps a 305:53 ratio to its height, giving 53 by 305 at 1280 high.
		wm1Params.width=(wm1Params.height*305)/53;
		wm1Params.leftMargin=-(screenWidth*20)/720;
		
		RelativeLayout.LayoutParams rp1Params=(RelativeLayout.LayoutParams)reamprice1.getLayoutParams();
		rp1Params.height=(screenHeight*65)/1280;
		// The prize image is 65/1280 of the height, with width in a 63:65 ratio: 65 by 63 at 1280
		// high.
		rp1Params.width=(rp1Params.height*63)/65;
		
		
		RelativeLayout.LayoutParams tc2Params=(RelativeLayout.LayoutParams)priceContainer2.getLayoutParams();
		tc2Params.leftMargin=(screenWidth*10)/720;
		
		txtwonmagic2.setPadding((screenWidth*30)/720, 0, 0, 0);
		RelativeLayout.LayoutParams wm2Params=(RelativeLayout.LayoutParams)txtwonmagic2.getLayoutParams();
		wm2Params.height=(screenHeight*53)/1280;
		wm2Params.width=(wm2Params.height*305)/53;
		wm2Params.leftMargin=-(screenWidth*20)/720;
		
		RelativeLayout.LayoutParams rp2Params=(RelativeLayout.LayoutParams)reamprice2.getLayoutParams();
		rp2Params.height=(screenHeight*65)/1280;
		rp2Params.width=(rp2Params.height*63)/65;
		
		
		RelativeLayout.LayoutParams tc3Params=(RelativeLayout.LayoutParams)priceContainer3.getLayoutParams();
		tc3Params.leftMargin=(screenWidth*10)/720;
		
		txtwonmagic3.setPadding((screenWidth*30)/720, 0, 0, 0);
		RelativeLayout.LayoutParams wm3Params=(RelativeLayout.LayoutParams)txtwonmagic3.getLayoutParams();
		wm3Params.height=(screenHeight*53)/1280;
		wm3Params.width=(wm3Params.height*305)/53;
		wm3Params.leftMargin=-(screenWidth*20)/720;
		
		RelativeLayout.LayoutParams rp3Params=(RelativeLayout.LayoutParams)reamprice3.getLayoutParams();
		rp3Params.height=(screenHeight*65)/1280;
		rp3Params.width=(rp3Params.height*63)/65;
		
		RelativeLayout.LayoutParams lpParams=(RelativeLayout.LayoutParams)layoutYourTeam.getLayoutParams();
		lpParams.height=(screenHeight*600)/1280;
		
		// textview.length bounds access into all three arrays, so layout, teamArrow and textview
		// must stay the same length. Each row container is cast to LinearLayout.LayoutParams
		// because its parent is a LinearLayout, while the arrow and text inside it use
		// RelativeLayout.LayoutParams.
		for(int index=0;index<textview.length;index++)
		{
			LinearLayout.LayoutParams rContainer=(LinearLayout.LayoutParams)layout[index].getLayoutParams();
			rContainer.leftMargin=(screenWidth*10)/720;
			
			RelativeLayout.LayoutParams raParam=(RelativeLayout.LayoutParams)teamArrow[index].getLayoutParams();
			raParam.height=(screenHeight*23)/1280;
			raParam.width=(raParam.height*28)/23;
			raParam.topMargin=(screenHeight*2)/1280;
			
			RelativeLayout.LayoutParams txtParam=(RelativeLayout.LayoutParams)textview[index].getLayoutParams();
			txtParam.leftMargin=(screenWidth*10)/720;
		}
		
		RelativeLayout.LayoutParams ttParam=(RelativeLayout.LayoutParams)txtTitle.getLayoutParams();
		ttParam.height=(screenHeight*81)/1280;
		// The title keeps a 479:81 ratio: 81 by 479 at 1280 high.
		ttParam.width=(ttParam.height*479)/81;
		
		RelativeLayout.LayoutParams clParams=(RelativeLayout.LayoutParams)closeImage.getLayoutParams();
		clParams.height=(screenHeight*68)/1280;
		// The close image is 68/1280 of the height, with width in a 66:68 ratio and a 10/1280 top
		// margin; at 1280 high it is 68 by 66 with a 10-pixel margin.
		clParams.width=(clParams.height*66)/68;
		clParams.topMargin=(screenHeight*10)/1280;
		
	}
	
	/**
	 * Gives each text view the typeface from SPreferenceManager.getAppTypeface and a pixel size
	 * from scaleByHeight, and writes the texts again. Sizes use COMPLEX_UNIT_PX, so they follow
	 * the screen height, not the density: 20 becomes 30 pixels on a 1920-high screen and 25
	 * becomes 37 (37.5 truncated). Must run after bindViews, as it dereferences the bound fields.
	 */
	public void applyTypefaceAndSizes()
	{
		txtTitle.setTypeface(SPreferenceManager.getAppTypeface());
		// The title uses base size 30, section headings 25 and all other texts 20.
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(30));
		txtTitle.setText("HELP");
		
		
		btnPrizeNrating.setText("PRIZES AND RATING");
		btnPrizeNrating.setTypeface(SPreferenceManager.getAppTypeface());
		btnPrizeNrating.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		btnYoutTeam.setText("YOUR TEAM");
		btnYoutTeam.setTypeface(SPreferenceManager.getAppTypeface());
		btnYoutTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));
		
		
		btnAboutTeam.setText("ABOUT TEAM");
		btnAboutTeam.setTypeface(SPreferenceManager.getAppTypeface());
		btnAboutTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));
		
		
		// Welcome Text
		txtHelpWelcomeMessage.setText("Welcome to Teams!");
		txtHelpWelcomeMessage.setTypeface(SPreferenceManager.getAppTypeface());
		txtHelpWelcomeMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		txtHelp1.setText("You can make teams with other players and take part in team rating.");
		txtHelp1.setTypeface(SPreferenceManager.getAppTypeface());
		txtHelp1.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		txtHelp2.setText("Following the week set-off, members of teams, which gain the largest number of points, will get free magic next week once according the position! Join a present team or create your own team.");
		txtHelp2.setTypeface(SPreferenceManager.getAppTypeface());
		txtHelp2.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		lblTeam1.setText("Team");
		lblTeam1.setTypeface(SPreferenceManager.getAppTypeface());
		lblTeam1.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		lblTeam2.setText("Team");
		lblTeam2.setTypeface(SPreferenceManager.getAppTypeface());
		lblTeam2.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		lblTeam3.setText("Team");
		lblTeam3.setTypeface(SPreferenceManager.getAppTypeface());
		lblTeam3.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		lblTeam4.setText("Team");
		lblTeam4.setTypeface(SPreferenceManager.getAppTypeface());
		lblTeam4.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		lblTeam5.setText("Team");
		lblTeam5.setTypeface(SPreferenceManager.getAppTypeface());
		lblTeam5.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		lblTeam6.setText("Team");
		lblTeam6.setTypeface(SPreferenceManager.getAppTypeface());
		lblTeam6.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		//Price and Rating Layout
		txtTeamRating.setText("TEAM RATING");
		txtTeamRating.setTypeface(SPreferenceManager.getAppTypeface());
		txtTeamRating.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		tr1.setText("The more points has the team — the higher place it has in the rating. Team points are total points gained by its members.");
		tr1.setTypeface(SPreferenceManager.getAppTypeface());
		tr1.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		tr2.setText("Team points are reset to zero once a week at 00:00 EST on Wednesday. Those teams, which were at winning positions at the time of resetting to zero, are the winners.");
		tr2.setTypeface(SPreferenceManager.getAppTypeface());
		tr2.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		tr3.setText("Depending on the place — first, second or third, members of winning teams will get magic reward according the position.");
		tr3.setTypeface(SPreferenceManager.getAppTypeface());
		tr3.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		tr4.setText("Magic will be given when the player enters the game.");
		tr4.setTypeface(SPreferenceManager.getAppTypeface());
		tr4.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		txtPriceAmount.setText("Prizes amounts:");
		txtPriceAmount.setTypeface(SPreferenceManager.getAppTypeface());
		txtPriceAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		// The prize labels read pendingCardIds again at indexes 0 to 2, with the same need for
		// entries at all three indexes as in bindViews.
		String prince1=String.valueOf(SPreferenceManager.pendingCardIds.get(0))+" of magic";
		txtwonmagic1.setText(prince1);
		txtwonmagic1.setTypeface(SPreferenceManager.getAppTypeface());
		txtwonmagic1.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		String prince2=String.valueOf(SPreferenceManager.pendingCardIds.get(1))+" of magic";
		txtwonmagic2.setText(prince2);
		txtwonmagic2.setTypeface(SPreferenceManager.getAppTypeface());
		txtwonmagic2.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		String prince3=String.valueOf(SPreferenceManager.pendingCardIds.get(2))+" of magic";
		txtwonmagic3.setText(prince3);
		txtwonmagic3.setTypeface(SPreferenceManager.getAppTypeface());
		txtwonmagic3.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		
		txtYourTeam.setText("YOUR TEAM");
		txtYourTeam.setTypeface(SPreferenceManager.getAppTypeface());
		txtYourTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(25));
		
		txtJoinTeam.setText("How to join a team?");
		txtJoinTeam.setTypeface(SPreferenceManager.getAppTypeface());
		txtJoinTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(25));
		
		txtCreateOwnTeam.setText("How to create your own team?");
		txtCreateOwnTeam.setTypeface(SPreferenceManager.getAppTypeface());
		txtCreateOwnTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(25));
		
		txtAttention.setText("Attention!");
		txtAttention.setTypeface(SPreferenceManager.getAppTypeface());
		txtAttention.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(25));
		
		txtTeamPoint.setText("Point");
		txtTeamPoint.setTypeface(SPreferenceManager.getAppTypeface());
		txtTeamPoint.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(25));
		
		textview[0].setText("If you want to take part in the team rating, win and get rewards, you need to be a member of one of such teams.");
		textview[1].setText("You can join an existing team or create your own team. If you want to join another team, when you are a team member, you must first leave the old team.");
		textview[2].setText("You can join a team through an invitation or via search, submitting an application. If someone has invited you to a team, this will be displayed in the 'Invitations'.");
		textview[3].setText("In the 'Search' tab you can find a team of concern, typing in its name. Also you will see a list of random teams, which you can join.");
		textview[4].setText("To join a team, your application needs to be approved by the team leader. Usually it takes some time.");
		textview[5].setText("You can create your own team if you are not a member of any other team. Otherwise you need to leave the team.");
		textview[6].setText("You can create a team in the 'Team' tab. You just need to choose a name. When you click the 'Create' button, you become the team leader. You can invite friends to join the team, approve or decline applications and pitch out other members.");
		textview[7].setText("You got the score point from play head to head, play tournaments, move all cards foundation or win head to head and tournament !!");
		// These are the point texts the user ends up seeing, since this method runs after
		// bindViews. Rows at textview indexes 8 and 9 read selectedCardIds 0 and 1, and rows 10,
		// 11 and 12 read discardedCardIds 1, 2 and 0.
		textview[8].setText("START NEW HEAD TO HEAD:  "+String.valueOf(SPreferenceManager.selectedCardIds.get(0))+"  Points.");
		textview[9].setText("START TOURNAMENT:  "+String.valueOf(SPreferenceManager.selectedCardIds.get(1))+"  Points.");
		textview[10].setText("ALL CARD MOVE FOUNDATION:  "+String.valueOf(SPreferenceManager.discardedCardIds.get(1))+"  Points.");
		textview[11].setText("TOURNAMENT WON:  "+String.valueOf(SPreferenceManager.discardedCardIds.get(2))+"  Points.");
		textview[12].setText("HEAD TO HEAD WON:  "+String.valueOf(SPreferenceManager.discardedCardIds.get(0))+"  Points.");
		
		// Typeface and a size of 20 for all 13 your-team rows are applied in one pass after their
		// texts are set.
		for(int index=0;index<textview.length;index++)
		{
			textview[index].setTypeface(SPreferenceManager.getAppTypeface());
			textview[index].setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(20));
		}
		
	}
	
	
	/**
	 * Each tab case selects its own button and makes it unclickable, makes the other two
	 * clickable, and shows only its own panel; the about case restores the same state bindViews
	 * sets up. Ids not listed fall to default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.imgClose:
			finish();
			break;
			
		case R.id.btnAboutTeam:
			
			btnAboutTeam.setSelected(true);
			btnPrizeNrating.setSelected(false);
			btnYoutTeam.setSelected(false);
			// Making the active tab unclickable keeps a second tap on it from running this case
			// again.
			btnAboutTeam.setClickable(false);
			btnPrizeNrating.setClickable(true);
			btnYoutTeam.setClickable(true);
			layoutabout.setVisibility(View.VISIBLE);
			layoutPrinceAndRating.setVisibility(View.GONE);
			layoutYourTeam.setVisibility(View.GONE);
			
			break;
			
		case R.id.btnPrizeNrating:
			btnAboutTeam.setSelected(false);
			btnPrizeNrating.setSelected(true);
			btnYoutTeam.setSelected(false);
			
			btnAboutTeam.setClickable(true);
			// This matches the pattern of the other tab cases: only the tab of the shown panel is
			// unclickable.
			btnPrizeNrating.setClickable(false);
			btnYoutTeam.setClickable(true);
			layoutYourTeam.setVisibility(View.GONE);
			layoutabout.setVisibility(View.GONE);
			layoutPrinceAndRating.setVisibility(View.VISIBLE);
			break;
			
		case R.id.btnYourTeam:
			btnAboutTeam.setSelected(false);
			btnPrizeNrating.setSelected(false);
			btnYoutTeam.setSelected(true);
			btnAboutTeam.setClickable(true);
			btnPrizeNrating.setClickable(true);
			btnYoutTeam.setClickable(false);
			layoutabout.setVisibility(View.GONE);
			layoutPrinceAndRating.setVisibility(View.GONE);
			layoutYourTeam.setVisibility(View.VISIBLE);
			break;
			
		default:
			break;
		}
		
	}
	
	
	/**
	 * Order matters: the layout must be inflated before bindViews can find views, and both later
	 * methods use the bound fields. The texts written by applyTypefaceAndSizes replace those from
	 * bindViews, and applyLayoutSizes then runs before the first layout pass.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.teamhelp);
		
		bindViews();
		
		applyTypefaceAndSizes();
		
		applyLayoutSizes();
	}
	
	/**
	 * The static handler is created again on every resume, so it belongs to the visible screen. It
	 * is tied to the main thread looper because onResume runs there. Posting any message to it
	 * closes the current help screen from elsewhere in the app.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		// Any message sent to this handler closes the screen
		finishHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message arg0) {
				// The message's contents are ignored. finish() runs on the looper the handler was
				// created on, and finishHandler is then cleared, so later senders see null rather
				// than a handler for a finished screen. Returning false lets the Handler's own
				// handleMessage run after this callback.
				finish();
				finishHandler = null;
				return false;
			}
		});
	}
}
