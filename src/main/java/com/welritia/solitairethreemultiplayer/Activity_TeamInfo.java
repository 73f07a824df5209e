/*
 * Shows one team's details, read from a JSON string passed in the "DATA" intent extra: the team
 * name, score and leaderboard position, the admin's name, points, picture and level badge, and a
 * scrolling list of members. onCreate builds the image options, binds the views, attaches the
 * member adapter to the list, sizes every view against a 720x1280 reference screen, styles the
 * text, and only then parses the extra into the shared member list and the text views. Only the
 * close image acts on a click, which closes the screen.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import models.MemberInfo;
import adapters.TeamMemberLoggingAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_TeamInfo extends Activity  implements View.OnClickListener {
	SocketActivity teamInfoHelper;
	RelativeLayout part1Layout,part2Layout,adminInfoLayout,memberInfoLayout;
	/**
	 * Shared with memberAdapter: loadTeamData appends to this same instance and then tells the
	 * adapter to redraw, so it must not be replaced after onCreate hands it to the adapter.
	 */
	ArrayList<MemberInfo> members;
	/**
	 * Holds the most recently parsed member; each loop pass in loadTeamData overwrites it.
	 */
	MemberInfo currentMember;
	ImageView closeImage,userPicImage,userLevelImage;
	RecyclerView memberList;
	TeamMemberLoggingAdapter memberAdapter;
	public TextView teamNameText;
	TextView teamNameLabel,leaderboardLabel,rankText,scoreLabel,scoreText,leaveButton,leaderCrownText,headerLabel, userNameText, userScoreText,inviteButton,membersLabel;
	/**
	 * Built in onCreate before loadTeamData runs; both images in loadTeamData are displayed with
	 * these options.
	 */
	private DisplayImageOptions imageOptions;
	/**
	 * Needs the inflated layout from setContentView. Registers this activity as click listener on
	 * the close image and on most text views, but onClick only reacts to the close image; the two
	 * admin images get no listener.
	 */
	private void bindViews() {
		part1Layout = (RelativeLayout) findViewById(R.id.teaminfopart1) ;
		part2Layout = (RelativeLayout) findViewById(R.id.teaminfopart2) ;
		adminInfoLayout = (RelativeLayout) findViewById(R.id.admininfo) ;
		memberInfoLayout = (RelativeLayout) findViewById(R.id.rlMemberInfo) ;
		closeImage = (ImageView) findViewById(R.id.imgClose);
		closeImage.setOnClickListener(this);
		memberList = (RecyclerView) findViewById(R.id.memberlist);
		teamNameLabel = (TextView) findViewById(R.id.lblTeamNameI);
		teamNameLabel.setOnClickListener(this);
		teamNameText =(TextView) findViewById(R.id.txtTeamNameI);
		teamNameText.setOnClickListener(this);
		leaderboardLabel = (TextView) findViewById(R.id. lblLeaderboardtext);
		leaderboardLabel.setOnClickListener(this);
		rankText =(TextView) findViewById (R.id.txtLeaderboardRank);
		rankText.setOnClickListener(this);
		scoreLabel = (TextView) findViewById(R.id.lblScoreI);
		scoreLabel.setOnClickListener(this);
		scoreText =(TextView) findViewById(R.id.txtScoreI);
		scoreText.setOnClickListener(this);
		leaveButton = (TextView) findViewById(R.id.txtLeave);
		leaveButton.setOnClickListener(this);
		leaderCrownText = (TextView) findViewById(R.id.LeaderCrowon);
		leaderCrownText.setOnClickListener(this);
		userNameText = (TextView) findViewById(R.id.txtUserName);
		userNameText.setOnClickListener(this);
		userScoreText = (TextView) findViewById(R.id.txtUserScore);
		userScoreText.setOnClickListener(this);
		membersLabel = (TextView) findViewById(R.id.txtMember);
		membersLabel.setOnClickListener(this);
		inviteButton = (TextView) findViewById(R.id.txtJoin);
		inviteButton.setOnClickListener(this);
		headerLabel = (TextView) findViewById(R.id.lblHeader);
		headerLabel.setOnClickListener(this);
		userPicImage = (ImageView) findViewById(R.id.imgUserPic);
		userLevelImage = (ImageView) findViewById(R.id.imgUserLevel);
	}

	private void applyLayoutSizes() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		ViewGroup.LayoutParams p = findViewById(R.id.mainContainer).getLayoutParams();
		// Container height is 740/1280 of the screen height, and the width keeps a 700:740 ratio
		// to it. On a 1920-pixel-high screen: height 740*1920/1280 = 1110, width 1110*700/740 =
		// 1050. Multiplying before dividing keeps integer precision.
		p.height=740*screenHeight/1280;
		p.width=p.height*700/740;


		// PART 1 LAYOUT STARTS

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) part1Layout.getLayoutParams();
		// Each half panel takes 560/1280 of the screen height with a 300:560 width ratio; the
		// negative left margin here and the positive one on part 2 push the panels apart by the
		// same scaled amount.
		params.height=560*screenHeight/1280;
		params.width=params.height*300/560;
		params.leftMargin=-20*screenHeight/1280;
		RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) leaderboardLabel.getLayoutParams();
		// Unlike most sizes, this width scales with screen width against a 720 base, so a
		// 1080-wide screen gives 200*1080/720 = 300.
		p1.width=200*screenWidth/720;
		p1.topMargin=30*screenHeight/1280;
		RelativeLayout.LayoutParams p4 = (RelativeLayout.LayoutParams) rankText.getLayoutParams();
		p4.height=195*screenHeight/1280;
		p4.width=p4.height*205/195;
		// The scaled top padding pushes the rank number down inside its 205:195 box.
		rankText.setPadding(0, 60*screenHeight/1280, 0, 0);

		RelativeLayout.LayoutParams p5 = (RelativeLayout.LayoutParams) leaveButton.getLayoutParams();
		p5.height=70*screenHeight/1280;
		p5.width=p5.height*180/70;
		p5.topMargin=10*screenHeight/1280;

		// For guest logins the leave button also gets a left margin of 67 scaled by height; the
		// other three values repeat the ones just set on the same button.
		if(SPreferenceManager.getLoginType().equals("GUEST")){
			RelativeLayout.LayoutParams p5r = (RelativeLayout.LayoutParams) leaveButton.getLayoutParams();
			p5r.height=70*screenHeight/1280;
			p5r.width=p5r.height*180/70;
			p5r.topMargin=10*screenHeight/1280;
			p5r.leftMargin=67*screenHeight/1280;

		}

		// PART 2 LAYOUT STARTS

		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) part2Layout.getLayoutParams();
		params1.height=560*screenHeight/1280;
		params1.width=params1.height*300/560;
		params1.leftMargin=20*screenHeight/1280;

		RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) adminInfoLayout.getLayoutParams();
		params5.height=66*screenHeight/1280;
		params5.width=params5.height*353/66;
		params5.topMargin=10*screenHeight/1280;

		RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) leaderCrownText.getLayoutParams();
		params6.height=47*screenHeight/1280;
		params6.width=params6.height*58/47;
		RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) findViewById(R.id.frmUserInfo).getLayoutParams();
		params7.height=59*screenHeight/1280;
		params7.width=params7.height*58/59;
		// Horizontal margins here scale with screen width while heights and top margins scale with
		// height, so the two follow different ratios on screens that are not 9:16.
		params7.leftMargin=5*screenWidth/720;
		params7.topMargin=5*screenHeight/1280;

		FrameLayout.LayoutParams params8 = (FrameLayout.LayoutParams) userPicImage.getLayoutParams();
		params8.height=40*screenHeight/1280;
		// The 40/40 ratio keeps the admin picture square.
		params8.width=params8.height*40/40;
		params8.rightMargin=5*screenWidth/720;
		params8.topMargin=5*screenHeight/1280;


		FrameLayout.LayoutParams params9 = (FrameLayout.LayoutParams) userLevelImage.getLayoutParams();
		params9.height=21*screenHeight/1280;
		params9.width=params9.height*19/21;
		params9.topMargin=30*screenHeight/1280;
		params9.leftMargin=3*screenHeight/1280;

		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) memberInfoLayout.getLayoutParams();
		mParams.height=384*screenHeight/1280;
		mParams.width=mParams.height*354/384;
		params9.bottomMargin=5*screenHeight/1280;


		RelativeLayout.LayoutParams mParam2 = (RelativeLayout.LayoutParams) membersLabel.getLayoutParams();
		mParam2.topMargin=2*screenHeight/1280;

		RelativeLayout.LayoutParams mParam3 = (RelativeLayout.LayoutParams) memberList.getLayoutParams();
		// Only height and top margin are set for the list; its width comes from the layout file.
		mParam3.height=260*screenHeight/1280;
		mParam3.topMargin=6*screenHeight/1280;

		RelativeLayout.LayoutParams mParam4 = (RelativeLayout.LayoutParams) inviteButton.getLayoutParams();
		mParam4.height=70*screenHeight/1280;
		mParam4.width=mParam4.height*180/70;
		mParam4.topMargin=10*screenHeight/1280;


		TextView myTitle = (TextView) findViewById(R.id.txtTitle);
		myTitle.setTypeface(SPreferenceManager.getAppTypeface());
		// Sizes are given in raw pixels, so the height-scaled value from scaleToScreen is used as
		// is, without the user's font scaling.
		myTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
		myTitle.setText("TEAM");
		RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) myTitle.getLayoutParams();
		closeParams.height=81*screenHeight/1280;
		closeParams.width=closeParams.height*479/81;


		RelativeLayout.LayoutParams closeParams2 = (RelativeLayout.LayoutParams) closeImage.getLayoutParams();
		closeParams2.height=68*screenHeight/1280;
		closeParams2.width=closeParams2.height*66/68;
		closeParams2.topMargin=10*screenHeight/1280;
	}

	/**
	 * Scales a size from the 1280-pixel reference height to the real screen height. The arithmetic
	 * is integer and truncates before becoming a float: 30 on a 1920 screen gives 45, on an 800
	 * screen 30*800/1280 = 18 rather than 18.75.
	 */
	public float scaleToScreen(int value){
		return value * getResources().getDisplayMetrics().heightPixels/1280;
	}
	/**
	 * Gives each text view the app typeface and a height-scaled pixel size. Labels get fixed text
	 * here; the value views (team name, rank, score, admin name and points) are left for
	 * loadTeamData to fill.
	 */
	public void applyTextStyles(){
		teamNameLabel.setTypeface(SPreferenceManager.getAppTypeface());
		teamNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		teamNameLabel.setText(("Team").toUpperCase());
		teamNameText.setTypeface(SPreferenceManager.getAppTypeface());
		teamNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		leaderboardLabel.setTypeface(SPreferenceManager.getAppTypeface());
		leaderboardLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		leaderboardLabel.setText("PLACE IN LEADER BOARD");
		rankText.setTypeface(SPreferenceManager.getAppTypeface());
		rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
		scoreLabel.setTypeface(SPreferenceManager.getAppTypeface());
		scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		scoreLabel.setText(("Score").toUpperCase());
		scoreText.setTypeface(SPreferenceManager.getAppTypeface());
		scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		leaveButton.setTypeface(SPreferenceManager.getAppTypeface());
		leaveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
		leaveButton.setText(("Leave").toUpperCase());
		headerLabel.setTypeface(SPreferenceManager.getAppTypeface());
		headerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		headerLabel.setText("Leader");
		userNameText.setTypeface(SPreferenceManager.getAppTypeface());
		userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		userScoreText.setTypeface(SPreferenceManager.getAppTypeface());
		userScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		membersLabel.setTypeface(SPreferenceManager.getAppTypeface());
		membersLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
		membersLabel.setText("Members");
		inviteButton.setTypeface(SPreferenceManager.getAppTypeface());
		inviteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
		inviteButton.setText("Invite");
	}
	/**
	 * Expects
	 * {"data":{"userInfo":[...],"name","score","position","admininfo":{"pp","level","un","tpoint"}}},
	 * with each userInfo entry holding _id, un, tpoint, pp and level. org.json getString throws
	 * when a key is missing, and missing extras or bad JSON also throw. Any such exception is
	 * caught and printed, so every step after the failing one is skipped: members already added
	 * stay in the list, but a failure inside the loop also skips the adapter refresh and the text
	 * updates.
	 */
	public void loadTeamData(){
		try{
			JSONObject jsonObject= new JSONObject(getIntent().getExtras().getString("DATA"));
			JSONArray jsonArray=jsonObject.getJSONObject("data").getJSONArray("userInfo");
			for(int j=0;j<jsonArray.length();j++) {
				JSONObject user1 = jsonArray.getJSONObject(j);
				currentMember = new MemberInfo(user1.getString("_id"),user1.getString("un"),
						user1.getString("tpoint"),
						user1.getString("pp"),
						user1.getString("level"));
				members.add(currentMember);
			}
			// Called once after the loop, so the list redraws a single time for all added members.
			memberAdapter.notifyDataSetChanged();
			teamNameText.setText(jsonObject.getJSONObject("data").getString("name"));
			scoreText.setText(jsonObject.getJSONObject("data").getString("score"));
			rankText.setText(jsonObject.getJSONObject("data").getString("position"));
			String loadUlr=jsonObject.getJSONObject("data").getJSONObject("admininfo").getString("pp");
			// A picture value containing "https" is treated as a full address; anything else is
			// taken as a path under CommonHelper.imagesUrl.
			if(loadUlr.contains("https")){
				ImageLoader.getInstance().displayImage(loadUlr, userPicImage,imageOptions );
			} else {
				ImageLoader.getInstance().displayImage(CommonHelper.imagesUrl+loadUlr, userPicImage,imageOptions );
			}
			 // The level badge path is always prefixed with CommonHelper.imagesUrl, with no
			 // full-address check.
			 loadUlr=jsonObject.getJSONObject("data").getJSONObject("admininfo").getString("level");
			ImageLoader.getInstance().displayImage(CommonHelper.imagesUrl + loadUlr, userLevelImage,imageOptions );
			userNameText.setText(jsonObject.getJSONObject("data").getJSONObject("admininfo").getString("un"));
			userScoreText.setText(jsonObject.getJSONObject("data").getJSONObject("admininfo").getString("tpoint"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		// Only the close image has a case; clicks on the other registered views match nothing and
		// do nothing.
		switch(v.getId()){


			case R.id.imgClose: finish();
				break;

		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede bindViews, because findViewById needs the inflated layout.
		setContentView(R.layout.teaminfo);
		members=new ArrayList<>();

		// Admin images are cached in memory and on disk, scaled exactly to the view, and drawn
		// with rounded corners of radius 5.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(5)).build();

		bindViews();
		teamInfoHelper=new SocketActivity();
		memberAdapter=new TeamMemberLoggingAdapter(this, members, true);
		LinearLayoutManager mLayoutManager =new LinearLayoutManager(getApplicationContext());
		memberList.setLayoutManager(mLayoutManager);
		memberList.setItemAnimator(new DefaultItemAnimator());
		memberList.setAdapter(memberAdapter);
		// Order matters: sizing and styling need the bound views, and loadTeamData runs last
		// because it fills the list through the adapter and sets text on views that are already
		// styled.
		applyLayoutSizes();
		applyTextStyles();
		loadTeamData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
