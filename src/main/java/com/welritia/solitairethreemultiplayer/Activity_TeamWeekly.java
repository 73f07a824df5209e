/*
 * Shows the top three teams of a weekly result, with each team's name, score, member list and
 * magic count. onCreate builds the three-team view arrays, creates the shared static handler and
 * sends a TM_WIN request through SocketActivity.emitEvent. It then scales the layout to the screen
 * and attaches one RecyclerView adapter to each member list. A handler message with what 261
 * carrying JSON text fills the names, scores and magic labels and appends members to the lists
 * behind the adapters. onResume points the SocketActivity instance at this activity and its
 * handler, and the close button may notify home.mainHandler before finishing.
 */
package com.welritia.solitairethreemultiplayer;

import adapters.TeamWinAdapter;
import adapters.TeamWinAdapter2;
import adapters.TeamWinnerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import models.TeamOneMember;
import models.TeamOneMember;
import models.TeamOneMember;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_TeamWeekly extends Activity implements View.OnClickListener {

	RelativeLayout teamContainers[];
	TextView teamLabels[], teamNames[], scoreLabels[], scores[],
			memberLabels[], magicLabels[];
	ImageView closeButton, magicImages[];
	TextView titleText;
	RecyclerView teamLists[];
	RelativeLayout magicContainers[];
	SocketActivity network;
	/**
	 * Static, so it outlives any one instance; onResume creates it again only when it is null and
	 * hands it to the network object.
	 */
	public static Handler handler;
	/**
	 * Backing lists shared with the three adapters by reference; the 261 handler appends to them
	 * and then notifies the matching adapter.
	 */
	ArrayList<TeamOneMember> teamOneMembers;
	ArrayList<TeamOneMember> teamTwoMembers;
	ArrayList<TeamOneMember> teamThreeMembers;
	/**
	 * Each of these holds the last member built by its loop in the handler and is not read
	 * elsewhere in this class.
	 */
	TeamOneMember lastTeamOneMember;
	TeamOneMember lastTeamTwoMember;
	TeamOneMember lastTeamThreeMember;
	TeamWinAdapter2 teamOneAdapter;
	TeamWinnerAdapter teamTwoAdapter;
	TeamWinAdapter teamThreeAdapter;
	LinearLayoutManager layoutManager;

	/**
	 * Scales views from a 720x1280 design to the real screen, using screen height as the main
	 * factor so boxes keep their design aspect ratio. It needs bindViews to have filled the view
	 * arrays first.
	 */
	private void adjustLayout() {

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;

		View mainContainer = findViewById(R.id.rcmainContainer);
		ViewGroup.LayoutParams rlParams = (ViewGroup.LayoutParams) mainContainer
				.getLayoutParams();
		float baseLayoutHeight = 1280;
		int bgRLHeight = 700;
		// Integer math, so fractions are truncated: on a 1920-pixel-tall screen, 700*1920/1280 =
		// 1050, and the width becomes 1050*700/700 = 1050.
		int rectangularLayoutHeight = bgRLHeight * screenHeight
				/ (int) baseLayoutHeight;
		int rectangularLayoutWidth = 700;
		int rectangularLayoutCalcWidth = rectangularLayoutHeight
				* rectangularLayoutWidth / bgRLHeight;
		rlParams.width = rectangularLayoutCalcWidth;
		rlParams.height = rectangularLayoutHeight;

		View imgWinnerImages = findViewById(R.id.imgWinnerImages);
		RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) imgWinnerImages
				.getLayoutParams();

		int baseImgWidth = 679;
		int baseImgHeight = 291;
		int imgHeight = baseImgHeight * screenHeight / (int) baseLayoutHeight;
		// With height 1920, imgHeight = 291*1920/1280 = 436 and imgWidth = 679*436/291 = 1017,
		// preserving the 679:291 banner ratio.
		int imgWidth = baseImgWidth * imgHeight / baseImgHeight;
		imgParams.width = imgWidth;
		imgParams.height = imgHeight;

		for (int i = 0; i < teamLabels.length; i++) {
			// All three team boxes get the same width (196*436/291 = 293 in the 1920 example). The
			// middle box (index 1) also gets a left margin, the first sits higher at 160 design
			// units, and the third uses 180.
			if (i == 1) {
				RelativeLayout.LayoutParams teamParams = (RelativeLayout.LayoutParams) teamContainers[i]
						.getLayoutParams();
				teamParams.width = 196 * imgHeight / baseImgHeight;
				teamParams.leftMargin = (20 * screenWidth) / 720;
				teamParams.topMargin = 180 * screenHeight / (int) baseLayoutHeight;
			} else {
				RelativeLayout.LayoutParams teamParams1;
				if (i == 0) {
					teamParams1 = (RelativeLayout.LayoutParams) teamContainers[i]
							.getLayoutParams();
					teamParams1.width = 196 * imgHeight / baseImgHeight;
					teamParams1.topMargin = 160 * screenHeight / (int) baseLayoutHeight;
				} else {
					teamParams1 = (RelativeLayout.LayoutParams) teamContainers[i]
							.getLayoutParams();
					teamParams1.width = 196 * imgHeight / baseImgHeight;
					teamParams1.topMargin = 180 * screenHeight / (int) baseLayoutHeight;
				}
			}
			RelativeLayout.LayoutParams paramstxtTeamMember = (RelativeLayout.LayoutParams) memberLabels[i]
					.getLayoutParams();
			float baseTeamMemberCollapseHeight = 25;
			float baseTeamMemberCollapsWidth = 172;
			// The member header is 25x172 in design units, scaled by height: 25*1920/1280 = 37,
			// then 172*37/25 = 254 wide.
			int teamMLHeight = (int) (baseTeamMemberCollapseHeight * screenHeight / baseLayoutHeight);
			int teamMRHWidth = (int) (baseTeamMemberCollapsWidth * teamMLHeight / baseTeamMemberCollapseHeight);
			paramstxtTeamMember.width = teamMRHWidth;
			paramstxtTeamMember.height = teamMLHeight;
			paramstxtTeamMember.topMargin = 20 * screenHeight / (int) baseLayoutHeight;
			RelativeLayout.LayoutParams paramsTeamlist = (RelativeLayout.LayoutParams) teamLists[0]
					.getLayoutParams();
			paramsTeamlist.topMargin = 20 * screenHeight / (int) baseLayoutHeight;
		}

		// The three magic badges are placed at x = 40, 220 and 440 of a 720-wide design, with the
		// middle one raised to 50 instead of 70.
		RelativeLayout.LayoutParams paramsMagicContainer1 = (RelativeLayout.LayoutParams) magicContainers[0]
				.getLayoutParams();
		paramsMagicContainer1.leftMargin = 40 * screenWidth / 720;
		paramsMagicContainer1.topMargin = 70 * screenHeight / (int) baseLayoutHeight;

		RelativeLayout.LayoutParams paramsMagicContainer2 = (RelativeLayout.LayoutParams) magicContainers[1]
				.getLayoutParams();
		paramsMagicContainer2.leftMargin = 220 * screenWidth / 720;
		paramsMagicContainer2.topMargin = 50 * screenHeight / (int) baseLayoutHeight;

		RelativeLayout.LayoutParams paramsMagicContainer3 = (RelativeLayout.LayoutParams) magicContainers[2]
				.getLayoutParams();
		paramsMagicContainer3.leftMargin = 440 * screenWidth / 720;
		paramsMagicContainer3.topMargin = 70 * screenHeight / (int) baseLayoutHeight;

		RelativeLayout.LayoutParams paramsImgClose = (RelativeLayout.LayoutParams) closeButton
				.getLayoutParams();
		float baseCloseBtnHeight = 68;
		float baseCloseBtnWidth = 67;
		// The close button keeps its 67:68 design ratio, for example 102 high and 100 wide at a
		// height of 1920.
		int cbRLHeight = (int) (baseCloseBtnHeight * screenHeight / baseLayoutHeight);
		int cbRLWidth = (int) (baseCloseBtnWidth * cbRLHeight / baseCloseBtnHeight);
		paramsImgClose.width = cbRLWidth;
		paramsImgClose.height = cbRLHeight;
		paramsImgClose.topMargin = 10 * screenHeight / (int) baseLayoutHeight;

		RelativeLayout.LayoutParams paramstxtTitle = (RelativeLayout.LayoutParams) titleText
				.getLayoutParams();
		float basetxtTitleHeight = 81;
		float basetxtTitleWidth = 479;
		int tTRLHeight = (int) (basetxtTitleHeight * screenHeight / baseLayoutHeight);
		int tTRLWidth = (int) (basetxtTitleWidth * tTRLHeight / basetxtTitleHeight);
		paramstxtTitle.width = tTRLWidth;
		paramstxtTitle.height = tTRLHeight;
		titleText.setPadding(0, 5 * screenHeight / (int) baseLayoutHeight, 0,
				0);

	}

	/**
	 * Fills the fixed-size arrays of three. Index i of every array refers to the same team slot,
	 * and adjustLayout, applyTexts and the handler all depend on that alignment.
	 */
	private void bindViews() {

		teamLabels = new TextView[3];
		teamNames = new TextView[3];

		scoreLabels = new TextView[3];
		scores = new TextView[3];

		memberLabels = new TextView[3];
		teamLists = new RecyclerView[3];

		teamContainers = new RelativeLayout[3];

		magicContainers = new RelativeLayout[3];
		magicImages = new ImageView[3];
		magicLabels = new TextView[3];
		closeButton = (ImageView) findViewById(R.id.imgClose);
		closeButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.txtTitle);
		teamLabels[0] = (TextView) findViewById(R.id.lblTeamName1);
		teamLabels[1] = (TextView) findViewById(R.id.lblTeamName2);
		teamLabels[2] = (TextView) findViewById(R.id.lblTeamName3);

		teamNames[0] = (TextView) findViewById(R.id.txtTeamName1);
		teamNames[1] = (TextView) findViewById(R.id.txtTeamName2);
		teamNames[2] = (TextView) findViewById(R.id.txtTeamName3);

		scoreLabels[0] = (TextView) findViewById(R.id.lblScore1);
		scoreLabels[1] = (TextView) findViewById(R.id.lblScore2);
		scoreLabels[2] = (TextView) findViewById(R.id.lblScore3);

		scores[0] = (TextView) findViewById(R.id.txtScore1);
		scores[1] = (TextView) findViewById(R.id.txtScore2);
		scores[2] = (TextView) findViewById(R.id.txtScore3);

		memberLabels[0] = (TextView) findViewById(R.id.txtTeamMember1);
		memberLabels[1] = (TextView) findViewById(R.id.txtTeamMember2);
		memberLabels[2] = (TextView) findViewById(R.id.txtTeamMember3);

		teamLists[0] = (RecyclerView) findViewById(R.id.teamlist1);
		teamLists[1] = (RecyclerView) findViewById(R.id.teamlist2);
		teamLists[2] = (RecyclerView) findViewById(R.id.teamlist3);

		teamContainers[0] = (RelativeLayout) findViewById(R.id.FirstTeam);
		teamContainers[1] = (RelativeLayout) findViewById(R.id.SecondTeam);
		teamContainers[2] = (RelativeLayout) findViewById(R.id.ThirdTeam);

		magicContainers[0] = (RelativeLayout) findViewById(R.id.magiccontainer1);
		magicContainers[1] = (RelativeLayout) findViewById(R.id.magiccontainer2);
		magicContainers[2] = (RelativeLayout) findViewById(R.id.magiccontainer3);

		magicImages[0] = (ImageView) findViewById(R.id.imgwinmagic1);
		magicImages[1] = (ImageView) findViewById(R.id.imgwinmagic2);
		magicImages[2] = (ImageView) findViewById(R.id.imgwinmagic3);

		// Index 0 is bound to txtWinmagic2 and index 1 to txtWinmagic1, so the handler writes
		// magic[0] into txtWinmagic2.
		magicLabels[0] = (TextView) findViewById(R.id.txtWinmagic2);
		magicLabels[1] = (TextView) findViewById(R.id.txtWinmagic1);
		magicLabels[2] = (TextView) findViewById(R.id.txtWinmagic3);
	}

	/**
	 * The handler is built on the thread that runs onCreate, so its messages are dispatched
	 * through that thread's looper after onCreate returns, by which time the adapters exist.
	 */
	private void createHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Only what == 261 is handled; every other code falls through to return false.
				if (msg.what == 261) {
					try {
						// Expects msg.obj to print as a JSON object with data.Winner holding w1,
						// w2 and w3, each with name, score and team_member.
						JSONObject jObj = new JSONObject(msg.obj.toString());
						JSONObject data = jObj.getJSONObject("data")
								.getJSONObject("Winner");

						teamNames[0].setText(data.getJSONObject("w1")
								.getString("name"));
						teamNames[1].setText(data.getJSONObject("w2")
								.getString("name"));
						teamNames[2].setText(data.getJSONObject("w3")
								.getString("name"));

						scores[0].setText(data.getJSONObject("w1").getInt(
								"score")
								+ "");
						scores[1].setText(data.getJSONObject("w2").getInt(
								"score")
								+ "");
						scores[2].setText(data.getJSONObject("w3").getInt(
								"score")
								+ "");

						// Each member object must have _id, tpoint, un and pp. The lists are
						// appended to and never cleared, so a second 261 message adds the members
						// again.
						JSONArray jArry = data.getJSONObject("w1").getJSONArray(
								"team_member");
						for (int i = 0; i < jArry.length(); i++) {
							JSONObject obj = jArry.getJSONObject(i);
							lastTeamOneMember = new TeamOneMember(obj
									.getString("_id"), obj.getInt("tpoint"),
									obj.getString("un"), obj.getString("pp"));
							teamOneMembers.add(lastTeamOneMember);
						}

						// Called after the loop so the RecyclerView sees the whole batch in one
						// refresh.
						teamOneAdapter.notifyDataSetChanged();

						jArry = data.getJSONObject("w2").getJSONArray(
								"team_member");
						for (int i = 0; i < jArry.length(); i++) {
							JSONObject obj = jArry.getJSONObject(i);
							lastTeamTwoMember = new TeamOneMember(obj
									.getString("_id"), obj.getInt("tpoint"),
									obj.getString("un"), obj.getString("pp"));
							teamTwoMembers.add(lastTeamTwoMember);
						}
						teamTwoAdapter.notifyDataSetChanged();

						jArry = data.getJSONObject("w3").getJSONArray(
								"team_member");
						for (int i = 0; i < jArry.length(); i++) {
							JSONObject obj = jArry.getJSONObject(i);
							lastTeamThreeMember = new TeamOneMember(obj
									.getString("_id"), obj.getInt("tpoint"),
									obj.getString("un"), obj.getString("pp"));
							teamThreeMembers.add(lastTeamThreeMember);
						}
						teamThreeAdapter.notifyDataSetChanged();

						// The magic array sits under data, not under Winner, and may hold at most
						// three values, one per magic label.
						jArry = jObj.getJSONObject("data").getJSONArray(
								"magic");
						for (int i = 0; i < jArry.length(); i++) {
							magicLabels[i].setText(jArry.getInt(i) + "");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Returning false lets the Handler fall back to its own handleMessage, which does
				// nothing by default.
				return false;
			}
		});
	}

	/**
	 * Maps a design pixel size on a 1280-high layout to the screen. The product is divided in int
	 * math before it becomes a float, so 16 on a 1920-high screen gives 24.0 and any fraction is
	 * dropped.
	 */
	public float scaleHeight(int h) {
		return (h * getResources().getDisplayMetrics().heightPixels / 1280);
	}


	/**
	 * Sends {"en":"TM_WIN","data":{"userId":...}} under the "req" event. Any failure is only
	 * printed, so the screen keeps its empty lists.
	 */
	public void requestWinners() {
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("userId", GameState.userId);

			JSONObject obj = new JSONObject();
			obj.put("data", reqObj);
			obj.put("en", "TM_WIN");
			SocketActivity.emitEvent("req", obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets font, height-scaled pixel size and fixed captions. Team names and scores get only
	 * styling here, since their text comes from the 261 message.
	 */
	public void applyTexts() {
		titleText.setTypeface(Login.appTypeface);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
		titleText.setText("WEEKLY WINNER");

		for (int i = 0; i < teamLabels.length; i++) {
			teamLabels[i].setTypeface(Login.appTypeface);
			teamLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
			teamLabels[i].setText("TEAM : ");

			teamNames[i].setTypeface(Login.appTypeface);
			teamNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));

			scoreLabels[i].setTypeface(Login.appTypeface);
			scoreLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
			scoreLabels[i].setText("Score : ");

			scores[i].setTypeface(Login.appTypeface);
			scores[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));

			memberLabels[i].setTypeface(Login.appTypeface);
			memberLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
			memberLabels[i].setText("Members");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgClose:
			Intent intent = getIntent();
			// The extra is checked with hasExtra first, so getExtras() is non-null when getInt
			// runs. Message 1316 goes to home only when callNext is 1 and home.mainHandler exists.
			if (intent.hasExtra("callNext") && intent.getExtras().getInt("callNext") == 1) {
				Message msg = new Message();
				msg.what = 1316;
				if (home.mainHandler != null) {
					home.mainHandler.sendMessage(msg);
				}
			}
			// Finishes whether or not home was notified.
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teamweekly);
		teamOneMembers = new ArrayList<TeamOneMember>();
		teamTwoMembers = new ArrayList<TeamOneMember>();
		teamThreeMembers = new ArrayList<TeamOneMember>();
		bindViews();
		network = new SocketActivity();
		createHandler();

		requestWinners();
		adjustLayout();
	
		teamOneAdapter = new TeamWinAdapter2(this, teamOneMembers);
		// A new LinearLayoutManager is made for each list because one layout manager cannot be
		// attached to two RecyclerViews.
		layoutManager = new LinearLayoutManager(getApplicationContext());
		teamLists[0].setLayoutManager(layoutManager);
		teamLists[0].setItemAnimator(new DefaultItemAnimator());
		teamLists[0].setAdapter(teamOneAdapter);

		teamTwoAdapter = new TeamWinnerAdapter(this, teamTwoMembers);
		layoutManager = new LinearLayoutManager(getApplicationContext());
		teamLists[1].setLayoutManager(layoutManager);
		teamLists[1].setItemAnimator(new DefaultItemAnimator());
		teamLists[1].setAdapter(teamTwoAdapter);

		teamThreeAdapter = new TeamWinAdapter(this, teamThreeMembers);
		layoutManager = new LinearLayoutManager(getApplicationContext());
		teamLists[2].setLayoutManager(layoutManager);
		teamLists[2].setItemAnimator(new DefaultItemAnimator());
		teamLists[2].setAdapter(teamThreeAdapter);


		applyTexts();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The static handler can be null here after being cleared, so it is rebuilt before being
		// registered.
		if (handler == null) {
			createHandler();
		}
		// Reattaches the network object to this instance on every resume so incoming messages
		// reach this screen's handler.
		network.activity = this;
		network.context = this;
		network.setHandler(handler);
	}
}
