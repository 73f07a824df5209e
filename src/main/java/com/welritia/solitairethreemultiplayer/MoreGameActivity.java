/*
 * Lists up to three other games in a vertical RecyclerView. onCreate wires the adapter to the
 * games list before loadGames fills that list from JSON cached in
 * SPreferenceManager.cachedDeviceId, trims it and notifies the adapter. layoutViews then sizes the
 * title, the list and the close button from screen height. The only user action is closing the
 * screen.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import adapters.MoreGamesAdapter;
import models.GameItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.DebugLog;

public class MoreGameActivity extends Activity implements View.OnClickListener {

	RecyclerView gamesList;
	ArrayList<GameItem> games;
	MoreGamesAdapter adapter;
	GameItem currentGame;
	JSONObject gameJson;
	TextView titleView;
	ImageView closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.log("MoreGameActivity", "MoreGameActivity Screen Open............................!");

		setContentView(R.layout.moregames_actiivty);

		games = new ArrayList<GameItem>();
		gamesList = (RecyclerView) findViewById(R.id.moregamesrecyclerview);
		titleView = (TextView) findViewById(R.id.txttitle);

		closeButton = (ImageView) findViewById(R.id.imgClose);
		closeButton.setOnClickListener(this);

		// The adapter gets this same list object, so loadGames edits it in place and then calls
		// notifyDataSetChanged.
		adapter = new MoreGamesAdapter(this, games);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

		gamesList.setLayoutManager(layoutManager);

		gamesList.setItemAnimator(new DefaultItemAnimator());

		gamesList.setAdapter(adapter);

		SocketActivity.setActivity(MoreGameActivity.this);

		loadGames();
		layoutViews();
	}


	// =========================================================================
	// Load Games From SPREFERENCE
	// =========================================================================

	private void loadGames()
	{
		try {
			DebugLog.log("MoreGameActivity","MoreGame Data   "+ SPreferenceManager.cachedDeviceId);

			// Expects {"games":[{"n":...,"pn":...,"i":...}, ...]}; a bad string or missing key
			// lands in the catch, and games parsed before the failure stay in the list without a
			// notify.
			JSONObject json = new JSONObject(SPreferenceManager.cachedDeviceId);

			JSONArray arr = json.getJSONArray("games");

			for (int i = 0; i < arr.length(); i++) 
			{
				gameJson = arr.getJSONObject(i);
				String bName = gameJson.getString("n");
				String pName = gameJson.getString("pn");
				String iS = gameJson.getString("i");
				currentGame = new GameItem(bName, pName, iS);
				games.add(currentGame);
			}
			
			// Keep at most three games
			GameItem obj;
			// Trims from the end until at most three games remain. An empty array makes
			// games.get(-1) throw, and the exception is caught, so notifyDataSetChanged is skipped.
			while(true)
			{
				// With five games, the last one is removed twice, leaving the first three.
				obj = games.get(games.size() - 1);
				if (games.size()>3) 
				{
					games.remove(obj);
				}
				else
					break;
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// =========================================================================
	// Set view sizes on layout
	// =========================================================================

	private void layoutViews()
	{
		int width = (int) getResources().getDisplayMetrics().widthPixels;
		int height = (int) getResources().getDisplayMetrics().heightPixels; 

		// At 1280 pixels the title is 133 high and 532 wide, the list 1000 high and 400 wide, and
		// the close button 67 square; all of them scale with screen height.
		titleView.setPadding(0, (height*10)/1280, 0, 0);

		FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
		int hTitle = (height*133)/1280; 
		titleParams.width = (hTitle * 532) / 133 ;
		titleParams.height = hTitle;  	

		FrameLayout.LayoutParams gamesparams = (FrameLayout.LayoutParams) gamesList.getLayoutParams();
		int hMoregames = (height*1000)/1280; 
		gamesparams.width = (hMoregames * 400) / 1000;
		gamesparams.height = hMoregames;  

		FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		closeParams.height = (67*height)/1280; 
		closeParams.width = closeParams.height;   

	}

	// =========================================================================
	// Click Listener of front view
	// =========================================================================

	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.imgClose:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Makes this screen SocketActivity's registered activity again on every resume.
		SocketActivity.setActivity(MoreGameActivity.this);
	}
}
