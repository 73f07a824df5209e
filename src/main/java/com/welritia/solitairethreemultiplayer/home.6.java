package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.facebook.CallbackManager;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class home extends Activity implements View.OnClickListener
{
	
	public static boolean flagActive=false;
	public static int activeMode;

	FrameLayout bannerLayout, bottomLayout;
	private CallbackManager callbackManager;

	TextView statusText, messageText, labelText;
	ImageView iconImage;

	Timer countdownTimer, countdownTimer2;
	int cardIndex;
	public int p=0;
	static TextView timerLabel;
	public static int countdownSeconds=0;

	public void showRewardVideo()
	{
		if (com.ironsource.c.d_2.b())
		{
			utils.DebugLog.log("home", "startReward function call...........!");
			com.ironsource.c.d_2.a();
		}
		else
		{
			Intent i = new Intent(this, MessagePopup.class);
			i.putExtra("index", 18);
			i.putExtra("name", "Currently there is no Video, Please try later!");
			startActivity(i);
		}
	}
	public void showOfferWall()
	{
		if(com.ironsource.c.d_2.d())
		{
			com.ironsource.c.d_2.c();
		}
		else
		{
			Intent i = new Intent(this, MessagePopup.class);
			i.putExtra("index", 18);
			i.putExtra("name", "Currently OfferWall is not Availabel , Please try later!");
			startActivity(i);
		}

	}


	public void startReconnectTimer()
	{
		utils.DebugLog.log("home", "_SOCKET : Home Start Reconnect Method");
		if(countdownTimer==null)
		{
			countdownTimer = new Timer();
		}
		else
		{
			// Cancel and replace rather than reuse: a cancelled java.util.Timer cannot schedule
			// again, and dropping the old one without cancel would leave two tasks driving
			// cardIndex.
			countdownTimer.cancel();
			countdownTimer = new Timer();
		}
		// Countdown of reconnect attempts. The task fires immediately, so attempts run at counts 4
		// to 0 and the state check starts on the sixth tick, about 25 seconds in.
		cardIndex = 5;
		TimerTask cardTimerTask= new TimerTask()
		{
			@Override
			public void run()
			{
				// Decremented on the Timer thread but read on the UI thread, so the UI runnable
				// may see a later value than the tick that posted it.
				cardIndex--;
				utils.DebugLog.log("home", "Connection timer ---> " + cardIndex);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Attempts are used up. A connection-state popup opens only for no network
						// (2) or no socket (1); when connected (0) the timer is just cancelled.
						if (cardIndex<0)
						{
							utils.DebugLog.log("home", "_SOCKET : p < 0 ");
							int state = getConnectionState();
							if (state == 2) {
								countdownTimer.cancel();
								Intent i = new Intent(home.this, Check_Conection.class);
								i.putExtra("v", 2);
								startActivity(i);
							} else if (state == 1) {
								countdownTimer.cancel();
								Intent i = new Intent(home.this, Check_Conection.class);
								i.putExtra("v", 1);
								startActivity(i);
							}
							// Checked after the state branch, so a socket that connected in the
							// meantime still stops the timer.
							if (ServerConnection.socket.e())
							{
								countdownTimer.cancel();
							}

						} else {
							utils.DebugLog.log("home", "_SOCKET : p>0  " + cardIndex);

							// Each tick either stops the timer once the socket is up or starts
							// another connect attempt; attempts are not awaited, the next tick
							// checks again.
							if (ServerConnection.socket.e())
							{
								utils.DebugLog.log("home", "_SOCKET : socket connected and timer cancel  ");
								countdownTimer.cancel();
							} else {
								ServerConnection.connectSocket(ServerConnection.serverUrl);
								utils.DebugLog.log("home", "_SOCKET : socket not try to reconnect again " + cardIndex);
							}
						}
					}
				});
			}
		};
		// Period is 5000 ms with no initial delay, so the first attempt runs at once.
		countdownTimer.scheduleAtFixedRate(cardTimerTask, 0, 5000);
	}

	// 2: no network, 1: socket not connected, 0: connected
	public int getConnectionState()
	{
		if (!SPreferenceManager.isNetworkConnected(home.this))
			return 2;
		else if (!ServerConnection.socket.e())
			return 1;
		else
			return 0;
	}

	public void initLoginFlow()
	{
		String logType = SPreferenceManager.getLoginType();
		// A null login type throws here, since equals is called on the stored value.
		if (logType.equals("FB"))
		{
			checkFriendsPermission();
		}
		else {
			openFriendList();
		}
	}

	public void startCountdownTimer()
	{
		if (countdownTimer2 == null)
		{
			countdownTimer2 = new Timer();
		}
		else
		{
			countdownTimer2.cancel();
			// Replaced for the same reason as the reconnect timer: cancelled Timers cannot be
			// reused.
			countdownTimer2 = new Timer();
		}
		// Ticks once per second from zero delay, so flagActive is cleared about 90 seconds after
		// the start.
		countdownSeconds=90;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				countdownSeconds--;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (countdownSeconds <= 0)
						{
							countdownTimer2.cancel();
							// Cleared only when the countdown runs out; restarting the timer
							// resets the count to 90 without touching the flag.
							flagActive=false;
						}
					}
				});
			}
		};
		countdownTimer2.scheduleAtFixedRate(task, 0, 1000);
	}

	public void showFriendPermissionDialog()
	{
		utils.DebugLog.log("home", "_FACEBOOK_PERMISSION START  :::6:::");
		final Dialog d = new Dialog(home.this, R.style.Theme_Transparent);
		d.setContentView(R.layout.permissionpopup);

		TextView btnOK = (TextView)d.findViewById(R.id.txtok);
		TextView btnCancel = (TextView)d.findViewById(R.id.txtcancel);
		TextView txtdesc = (TextView)d.findViewById(R.id.txtNote);
		TextView title = (TextView)d.findViewById(R.id.title);
		ImageView imgClose = (ImageView)d.findViewById(R.id.imgClose);
		txtdesc.setText(" You have no friends to invite to this game\n\nOR\n\nYou havn't give permission to access your friends");
		btnOK.setText("Give Permission");

		int screenWidth = (int) getResources().getDisplayMetrics().widthPixels;
		int screenHeight = (int) getResources().getDisplayMetrics().heightPixels;

		FrameLayout oActLayout = (FrameLayout) d.findViewById(R.id.container);
		FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) oActLayout.getLayoutParams();
		// Sizes scale from a 720x1280 reference layout. At 1280 px height the box is 500 high and
		// 700 wide; at 1920 px it is 750 by 1050.
		lp1.height = screenHeight * 500 / 1280;
		lp1.width = lp1.height * 700 / 500;

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) txtdesc.getLayoutParams();
		lp.width = screenWidth * 600 / 720;

		FrameLayout.LayoutParams llsb = (FrameLayout.LayoutParams) ((LinearLayout) d.findViewById( R.id.buttonContainer)).getLayoutParams();
		llsb.bottomMargin = screenHeight * 60 / 1280;
		LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) btnOK.getLayoutParams();
		lp3.height = screenHeight * 100 / 1280;
		// Buttons keep a 3:1 aspect; at 1280 px height they are 100 by 300.
		lp3.width = lp3.height * 300 / 100;
		btnOK.setPadding(0, 0, 0, screenWidth * 6 / 720);
		LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
		lp4.height = screenHeight * 100 / 1280;
		lp4.width = lp4.height * 300 / 100;
		btnCancel.setPadding(0, 0, 0, screenWidth * 6 / 720);

		FrameLayout.LayoutParams lp5 = (FrameLayout.LayoutParams) title.getLayoutParams();
		lp5.width = screenWidth * 500 / 1280;
		lp5.height = lp5.width * 130 / 500;

		title.setPadding(0, screenHeight * 5 / 720, 0, 0);

		FrameLayout.LayoutParams lp6 = (FrameLayout.LayoutParams) imgClose.getLayoutParams();
		// Close icon is square, sized from screen height so it tracks the container.
		lp6.height = lp6.width = screenHeight * 68 / 1280;
		lp6.topMargin = screenHeight * 30 / 1280;

		btnOK.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 30 / 1280);
		btnOK.setTypeface(Login.typeface);

		btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 30 / 1280);
		btnCancel.setTypeface(Login.typeface);

		txtdesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight  * 25 / 1280);
		txtdesc.setTypeface(Login.typeface);

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 40 / 1280);
		title.setTypeface(Login.typeface);

		d.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (d != null && d.isShowing())
					d.dismiss();
			}
		});
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (d != null && d.isShowing())
					d.dismiss();
				// Dismissed before the Facebook login starts so the popup does not stay over the
				// login screen.
				loginWithFacebook();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (d != null && d.isShowing())
					d.dismiss();
			}
		});

		try {
			// Show can throw if the activity is finishing; the exception is only printed so the
			// caller keeps running.
			d.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (callbackManager != null) {
			// A pending share reward sends the LUSS event instead of treating the result as a
			// login return. The flag is reset in finally so it is sent at most once per result.
			if (ServerConnection.rewardShared) {
				try {
					JSONObject data1 = new JSONObject();
					JSONObject jObj = new JSONObject();
					jObj.put("data", data1);
					jObj.put("en", "LUSS");
					JSONArray params = new JSONArray();
					params.put(jObj);
					System.out.print("_SHARE sending event : " + jObj);
					ServerConnection.emitEvent("req", jObj);
				} catch (Exception e) {
				} finally {
					ServerConnection.rewardShared = false;
				}
			} else {
				cancelLogin();
			}
			utils.DebugLog.log("home", "_SHARE onActivityResult() home");
			// The Facebook SDK result is forwarded after the app's own handling, in both branches.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed()
	{
		startActivity(new Intent(this, Exit.class));
	}
}
