/*
 * Lets the player browse two deck lists built from JSON strings passed in the intent extras, the
 * purchasable decks under "allDeck" and the owned decks under "myDeck", and asks the server to
 * apply the chosen deck. onCreate binds views and parses the extras in _declaration before
 * loadDeckLists fills the lists, then sizes the layout to the screen. The picked deck lives in the
 * static currentDeck fields, and each tab switch clears them. The change button emits an
 * "updateDeck" request through SocketActivity. The reply comes back through the static
 * updateHandler, which on success copies the deck url and name into GameState and swaps the option
 * panel for a success note.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.DeckAdapter;
import utils.MusicManager;
import utils.DebugLog;

public class ChangeDeck extends Activity implements View.OnClickListener {
	private ImageView btnClose;
	private Button myDeckBt, allDeckBt, chDeckBt;
	private GridView GridAvatarlist;
	private JSONObject alldeckMain, myDeckMain;

	// 1 while the "my decks" tab is shown, 0 for the purchasable decks
	int updateMode = 0;
	// deck currently picked in the grid
	public static String currentDeckUrl = "", currentDeckId = "", currentDeckName = "";
	/**
	 * Each purchasable deck is a list of four strings in the order path, id, coin price, name.
	 */
	ArrayList<ArrayList<String>> deckListMain = new ArrayList<ArrayList<String>>();
	/**
	 * Owned decks hold path, id and name, except the first entry, a built-in default with only a
	 * path and the id "default".
	 */
	ArrayList<ArrayList<String>> mydeckList = new ArrayList<ArrayList<String>>();
	private TextView txtNote;
	private ProgressDialog pdUpdate;
	 /**
	  * Static so other code can reach the current handler. It is nulled after a successful update
	  * and rebuilt in onResume.
	  */
	 public static Handler updateHandler;
	 private RelativeLayout optCotainer, noteCotainer;
	 private TextView txtNoteSuccess;
	 private Button btnOk;
	 /**
	  * Static handler that other screens can message to close this activity. It is created in
	  * onResume and cleared on destroy or once it fires.
	  */
	 public static Handler finishHandler;
	 
	 private SocketActivity serverConnection;

	/**
	 * Must run after setContentView, since every findViewById here depends on the inflated layout.
	 * A missing or malformed extra is only logged, which leaves the matching JSONObject null.
	 */
	private void _declaration() {
		serverConnection = new SocketActivity();
		SocketActivity.setActivity(ChangeDeck.this);
		createUpdateHandler();
		
		try {
			myDeckMain = new JSONObject(getIntent().getExtras().getString(
					"myDeck"));
			DebugLog.log("ChangeDeck","ChangeDeck.java >> myDeck  : " + myDeckMain);
			alldeckMain = new JSONObject(getIntent().getExtras().getString(
					"allDeck"));
			DebugLog.log("ChangeDeck","ChangeDeck.java >> allDeck  : "
							+ alldeckMain);
		} catch (Exception e) {
			DebugLog.log("ChangeDeck","json object error");
		}

		btnClose = (ImageView) findViewById(R.id.btnClose);
		GridAvatarlist = (GridView) findViewById(R.id.gridView1);
		chDeckBt = (Button) findViewById(R.id.btnChangeAvatar);

		myDeckBt = (Button) findViewById(R.id.btnMyAvatar);
		allDeckBt = (Button) findViewById(R.id.btnAllAvatar);
		txtNote = (TextView) findViewById(R.id.txtNote);

		optCotainer = (RelativeLayout) findViewById(R.id.DefaultContainer);
		noteCotainer = (RelativeLayout) findViewById(R.id.noteCotainer);
		txtNoteSuccess = (TextView) findViewById(R.id.txtNoteSuccess);
		btnOk = (Button) findViewById(R.id.btnOk);

		btnClose.setOnClickListener(this);
		chDeckBt.setOnClickListener(this);
		myDeckBt.setOnClickListener(this);
		allDeckBt.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	/**
	 * A new adapter is built on every call, so the grid always shows exactly the list passed in.
	 */
	private void showDeckList(ArrayList<ArrayList<String>> mdeckList) {
		DeckAdapter allAvatarList = new DeckAdapter( getApplicationContext(), mdeckList);
		GridAvatarlist.setAdapter(allAvatarList);
		allAvatarList.notifyDataSetChanged();
	}

	/**
	 * Throws JSONException if "data", "avail" or any deck field is missing, and onCreate swallows
	 * it, so entries added before the failure stay in the lists. Entries are appended, not
	 * replaced, so a second call would list every deck twice.
	 */
	private void loadDeckLists() throws JSONException {
		JSONArray decksAV = alldeckMain.getJSONObject("data").getJSONArray(
				"avail");
		if (decksAV.length() > 0) {
			for (int i = 0; i < decksAV.length(); i++) {
				JSONObject aDeck = decksAV.getJSONObject(i);
				ArrayList<String> deck = new ArrayList<String>();
				String url = aDeck.getString("path");
				String coin = aDeck.getString("coin");
				String did = aDeck.getString("_id");
				String name = aDeck.getString("name");
				
				deck.add(url); // 0 preview
				deck.add(did); // id
				deck.add(coin); // coin
				deck.add(name); // name
				deckListMain.add(deck);
			}
			// The grid starts on the purchasable list, matching the tab that onCreate marks as
			// selected.
			showDeckList(deckListMain);
		} else {
			// With no purchasable decks, the note replaces the grid.
			txtNote.setVisibility(View.VISIBLE);
			GridAvatarlist.setVisibility(View.GONE);
		}

		// My Deck
		JSONArray decksMy = myDeckMain.getJSONArray("data");
		ArrayList<String> deckMy = new ArrayList<String>();
		// Added before the owned decks, so the default deck is always first and the owned list is
		// never empty.
		deckMy.add("images/deck/0.png"); // 0 preview
		deckMy.add("default"); // id
		mydeckList.add(deckMy);
		if (decksMy.length() > 0) {
			for (int j = 0; j < decksMy.length(); j++) {
				JSONObject mDeck = decksMy.getJSONObject(j);
				ArrayList<String> myDeckPer = new ArrayList<String>();
				String uri = mDeck.getString("path");
				String did = mDeck.getString("_id");
				String mname = mDeck.getString("name");
				myDeckPer.add(uri); // 0 preview
				myDeckPer.add(did); // id
				myDeckPer.add(mname); // name
				mydeckList.add(myDeckPer);
			}
		}

	}

	/**
	 * Sends the request only when a deck is picked. The progress dialog stays up until
	 * updateHandler gets DECK_UPDATED or NOT_ENOUGH_COINS.
	 */
	private void sendUpdateDeck() {
		if (currentDeckId != null && currentDeckId != "") {
			try {
				showProgress();
				JSONObject jData = new JSONObject();
				jData.put("deckId", currentDeckId);

				JSONObject json = new JSONObject();
				json.put("data", jData);
				// The emitted payload is {"data":{"deckId":...},"en":"updateDeck"}, sent under the
				// socket event "req".
				json.put("en", "updateDeck");
				
				JSONArray msgToSend = new JSONArray();
				msgToSend.put(json);
				
				DebugLog.log("ChangeDeck", "sending purchase :: "+msgToSend);
				SocketActivity.emitEvent("req", json);
				// Set as soon as the emit returns, before any reply arrives.
				CommonHelper.needsDownload = true;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else
		{
			// Without a selection, a separate screen shows the prompt and nothing is sent.
			Intent intent = new Intent(ChangeDeck.this, Activity_cancel_request.class);
			intent.putExtra("name", "Please select any Deck.");
			startActivity(intent);
		}
	}
	
	/**
	 * Scales each view from a 720x1280 design, using integer math on the real screen size. On a
	 * 1080x1920 screen the panel is 1920*700/1280 = 1050 px high, and the tab bar is 1920*90/1280
	 * = 135 px high and 135*440/90 = 660 px wide, which keeps its 440:90 shape.
	 */
	private void applyLayoutSizes() {
		DisplayMetrics metrics=getResources().getDisplayMetrics();				
		int scr_height=metrics.heightPixels;
		int scr_width=metrics.widthPixels;
			
		RelativeLayout mainC = (RelativeLayout) findViewById(R.id.ChangeAvatarMain);
		ViewGroup.LayoutParams plC = mainC.getLayoutParams();
		int hSize = scr_height * 700 / 1280;
		int wSize = scr_width * 700 / 720;
		plC.height =hSize;
		plC.width =hSize;
	
		RelativeLayout bgC = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
		RelativeLayout.LayoutParams plBg = (RelativeLayout.LayoutParams) bgC.getLayoutParams();
		int hSizebg = scr_height * 700 / 1280;
		// The width follows the height in a 690:700 ratio, so the background keeps its shape on
		// any aspect ratio.
		int wSizebg = ((hSizebg*690)/700);
		plBg.height =hSizebg;
		plBg.width =wSizebg;
		plBg.topMargin=scr_height * 10 / 1280;
		
		int pLeft=scr_width * 40 / 720;
		int pTop=scr_height * 80 / 1280;
		int pRight=scr_width * 40 / 720;
		int pBottom=scr_height * 70 / 1280;
		
		bgC.setPadding(pLeft, pTop, pRight, pBottom);
		
		LinearLayout tbs = (LinearLayout) findViewById(R.id.gridAvtarsOptions);
		RelativeLayout.LayoutParams plTb = (RelativeLayout.LayoutParams) tbs.getLayoutParams();
		int tbH = (scr_height * 90) / 1280; 
		int tbW = tbH*440/90;	
		plTb.height=tbH;
		plTb.width=tbW;
		
		int pTbLeft=scr_width * 6 / 720;
		int pTbTop=scr_height * 4 / 1280;
		int pTbRight= scr_width * 6 / 720;
		int pTbBottom=scr_height / 10 / 1280;		
		tbs.setPadding(pTbLeft, pTbTop, pTbRight, pTbBottom);
		
		Button bt1 = (Button) findViewById(R.id.btnMyAvatar);
		LinearLayout.LayoutParams pl1 = (LinearLayout.LayoutParams) bt1.getLayoutParams();
		// The small negative margins on the two tab buttons pull them together so their edges
		// meet.
		pl1.rightMargin=scr_width * -1 / 720;
		bt1.setPadding(0, 0, 0, scr_height * 10 / 1280);
	
		Button bt2 = (Button) findViewById(R.id.btnAllAvatar);
		LinearLayout.LayoutParams pl2 = (LinearLayout.LayoutParams) bt2.getLayoutParams();
		pl2.leftMargin=scr_width * -1 / 720;
		bt2.setPadding(0, 0, 0, scr_height * 10 / 1280);
		
		GridView gw = (GridView) findViewById(R.id.gridView1);
		RelativeLayout.LayoutParams plgw = (RelativeLayout.LayoutParams) gw.getLayoutParams();
		plgw.topMargin=scr_height * 10 / 1280;
		
		Button ca = (Button) findViewById(R.id.btnChangeAvatar);
		RelativeLayout.LayoutParams plCa = (RelativeLayout.LayoutParams) ca.getLayoutParams();
		int caH = (scr_height * 80) / 1280;
		int caW = (caH * 220) / 80;
		plCa.height=caH;
		plCa.width=caW;
		plCa.topMargin=scr_height * 16 / 1280;
		ca.setPadding(0, 0, 0, scr_height * 10 / 1280);
		
		TextView nt = (TextView) findViewById(R.id.txtNote);
		int pLeftNT=scr_width * 20 / 720;
		int pTopNT=scr_height * 20 / 1280;
		int pRightNT=scr_width * 20 / 720;
		int pBottomNT=scr_height * 20 / 1280;		
		nt.setPadding(pLeftNT, pTopNT, pRightNT, pBottomNT);
		
		TextView t1 = (TextView) findViewById(R.id.txtTitleAvatarList);
		RelativeLayout.LayoutParams pl = (RelativeLayout.LayoutParams) t1.getLayoutParams();
		int benH = (scr_height * 90) / 1280;
		int benW = benH*536/90;		
		pl.height=benH;
		pl.width=benW;
		t1.setPadding(0, scr_height * 8 / 1280, 0, 0);

		ImageView bc = (ImageView) findViewById(R.id.btnClose);
		RelativeLayout.LayoutParams plBc = (RelativeLayout.LayoutParams) bc.getLayoutParams();
		int bcH = (scr_height * 68) / 1280;
		int bcW = benH*67/68;	
		plBc.height=bcH;
		plBc.width=bcW;

		
		TextView ts = (TextView) findViewById(R.id.txtNoteSuccess);
		RelativeLayout.LayoutParams plts = (RelativeLayout.LayoutParams) ts.getLayoutParams();
		int tsW = (scr_width * 600) / 720;
		plts.width=tsW;

		Button bo = (Button) findViewById(R.id.btnOk);
		RelativeLayout.LayoutParams plOk = (RelativeLayout.LayoutParams) bo.getLayoutParams();
		int boH = (scr_height * 80) / 1280;
		int boW = boH*200/80;
		plOk.height=boH;
		plOk.width=boW;
		plOk.bottomMargin=scr_height * 78 / 1280;
		bo.setPadding(0, 0, 0, scr_height * 6 / 1280);
		
		// Fonts are sized here so they scale from the same screen height as the layout.
		applyFonts();
		
		
	}
	
	/**
	 * Text sizes are raw pixels scaled from the 1280 design height. On a 1920 px screen the title
	 * is 45 px, the change button 39 px and the tabs 33 px.
	 */
	private void applyFonts() {
		int scr_height= getResources().getDisplayMetrics().heightPixels;
		int noteTextSize = (scr_height * 26) / 1280;
		int titleTextSize = (scr_height * 30) / 1280;
		int txtTextSize = (scr_height * 22) / 1280;
		
		TextView t1 = (TextView) findViewById(R.id.txtTitleAvatarList);
		t1.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize);
		t1.setTypeface(Login.appTypeface);
		
		Button ca = (Button) findViewById(R.id.btnChangeAvatar);
		ca.setTextSize(TypedValue.COMPLEX_UNIT_PX,noteTextSize);
		ca.setTypeface(Login.appTypeface);
		
		
		Button bt1 = (Button) findViewById(R.id.btnMyAvatar);
		bt1.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtTextSize);
		bt1.setTypeface(Login.appTypeface);
		
		Button bt2 = (Button) findViewById(R.id.btnAllAvatar);
		bt2.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtTextSize);
		bt2.setTypeface(Login.appTypeface);
		
		txtNoteSuccess.setTypeface(Login.appTypeface);
		txtNoteSuccess.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize);
		
		btnOk.setTypeface(Login.appTypeface);
		btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize);
	}

	@Override
	public void onClick(View v) {
		// The button sound plays on every click, including ids that match no case.
		MusicManager.playButtonSound();
		switch (v.getId()) {
		case R.id.btnClose:
			finish();
			break;

		case R.id.btnOk:
			finish();
			break;

		case R.id.btnMyAvatar:
			// Switching tabs clears the selection, so a deck picked in the other list is never
			// sent.
			currentDeckId = "";
			currentDeckUrl = "";
			currentDeckName = "";
			allDeckBt.setSelected(false);
			myDeckBt.setSelected(true);
			if (mydeckList == null || mydeckList.size() <= 0) {
				txtNote.setVisibility(View.VISIBLE);
				GridAvatarlist.setVisibility(View.GONE);
			} else {
				// updateMode picks the success text: 1 reports a change of owned deck, 0 a
				// purchase.
				updateMode = 1;
				showDeckList(mydeckList);
				txtNote.setVisibility(View.GONE);
				GridAvatarlist.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.btnAllAvatar:
			currentDeckId = "";
			currentDeckUrl = "";
			currentDeckName = "";
			showDeckList(deckListMain);
			allDeckBt.setSelected(true);
			myDeckBt.setSelected(false);
			txtNote.setVisibility(View.GONE);
			updateMode = 0;
			GridAvatarlist.setVisibility(View.VISIBLE);
			break;

		case R.id.btnChangeAvatar:
			sendUpdateDeck();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView has to come before _declaration, which looks up the views.
		setContentView(R.layout.activity_change_deck);
		_declaration();
		// The purchasable tab starts selected, since that is the list loadDeckLists puts in the
		// grid.
		allDeckBt.setSelected(true);
		myDeckBt.setSelected(false);
		try {
			loadDeckLists();
		} catch (JSONException e) {
		}

		// The success note stays hidden until updateHandler gets DECK_UPDATED.
		optCotainer.setVisibility(View.VISIBLE);
		noteCotainer.setVisibility(View.GONE);
		applyLayoutSizes();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static reference so nothing messages a destroyed activity.
		finishHandler = null; 
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registered on every resume, so socket replies reach this screen again after another
		// activity was in front.
		SocketActivity.setActivity(ChangeDeck.this);
		// Rebuilt here because a successful update leaves updateHandler null.
		if (updateHandler == null)
			createUpdateHandler();
		if (finishHandler == null) {
			finishHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					ChangeDeck.this.finish();
					finishHandler = null;
					return false;
				}
			});
		}

		// The connection object is pointed at this activity and its handler on each resume, so
		// server messages are routed into updateHandler.
		serverConnection.activity = this;
		serverConnection.context = ChangeDeck.this;
		serverConnection.setHandler(updateHandler);
	}
	
	public void createUpdateHandler() {
		// Handles server results on the main thread. DECK_UPDATED applies the deck and shows the
		// success panel, NOT_ENOUGH_COINS opens the coin screen, and any other code is passed on.
		updateHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				DebugLog.log("ChangeDeck","Recieved : "+msg.what);
				if(msg.what==ResultCodes.DECK_UPDATED)
				{
					hideProgress();
					DebugLog.log("ChangeDeck","receieved update in ChangeAvata.java");
					// The chosen url and name take effect only after the server confirms the
					// change.
					GameState.DECK_URL = currentDeckUrl;
					GameState.DECK_NAME = currentDeckName;
					DebugLog.log("ChangeDeck","_CHANGE_DECK changing Current_info.DECK_URL = " + GameState.DECK_URL);
					DebugLog.log("ChangeDeck","_CHANGE_DECK changing Current_info.DECK_NAME = " + currentDeckName);
					if (MainActivity.animHandler != null)
						MainActivity.animHandler.sendEmptyMessage(ResultCodes.DECK_CHANGED);
					// Cleared so that onResume builds a fresh handler next time.
					updateHandler = null;
					
					optCotainer.setVisibility(View.GONE);
					if(updateMode==1){
						
						txtNoteSuccess.setText("Deck updated successfully.");
					}else{
						txtNoteSuccess.setText("Deck purchase successfully! You can "
								+ "see it under MY DECKS.");
					}	
					noteCotainer.setVisibility(View.VISIBLE);	
					// Hiding close leaves OK as the only on-screen way out of the success panel.
					btnClose.setVisibility(View.GONE);
					
				}else if(msg.what==ResultCodes.NOT_ENOUGH_COINS){
					hideProgress();
					Intent intent = new Intent(getApplicationContext(), Activity_getcoin.class);
					// msg.obj must be non-null for this message, since toString is called on it.
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
					
				}else {
					// pass any other server message on to the shared handler
					if(CommonHelper.handler!=null){
						// A new Message is built because the one being handled still belongs to
						// the looper and cannot be sent again.
						Message newMsg=new Message();
						newMsg.what=msg.what;
						newMsg.obj=msg.obj;
						CommonHelper.handler.sendMessage(newMsg);
					}
				}
				return false;
			}
		});
	}

	// progress
	private void showProgress() {
		if (pdUpdate == null)
			pdUpdate = CommonHelper.createLoadingDialog(this);
		CommonHelper.showDialog(this, pdUpdate,"Please wait...");
	}
	
	private void hideProgress() {
		CommonHelper.dismissDialog(pdUpdate);
	}
}
