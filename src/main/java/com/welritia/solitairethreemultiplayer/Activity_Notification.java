/*
 * Shows the player's notification list and message list in one RecyclerView, with two tab buttons
 * to switch between them. onCreate binds the views, builds the static handler and sends the first
 * list request through SocketActivity. Socket replies reach notificationHandler as Message codes;
 * these refill the shared notifications list in place and redraw the adapter. After each list
 * arrives, requestNotifications sends a further request, and code 216 fills the two counter
 * badges. Sizes are scaled from a 720×1280 reference screen, and one progress dialog serves both
 * the loading and the reconnecting states.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import models.NotificationData;
import adapters.NotificationAdapter;
import utils.DebugLog;

public class Activity_Notification extends Activity implements View.OnClickListener
{

	RelativeLayout		mainContainer, layoutContainer;

	Button				notificationButton, chatListButton;

	RecyclerView		buddyList;

	/**
	 * Socket helper; onResume points its activity, context and handler at this screen.
	 */
	SocketActivity		helper;

	TextView			titleText, statusText, notificationCounter, chatCounter;

	ImageView			closeImage;

	NotificationAdapter adapter;

	/**
	 * Static so code outside this activity can post socket replies here; it is nulled in onDestroy
	 * and rebuilt in onResume when missing.
	 */
	public static Handler		notificationHandler	= null;

	LinearLayout				gridOptions;

	/**
	 * Scratch slot that is reused for each entry while a reply is parsed.
	 */
	NotificationData			currentItem;

	/**
	 * notifications is the list object the adapter renders, so it is cleared and refilled in place
	 * rather than reassigned.
	 */
	ArrayList<NotificationData>	notifications, pendingItems;

	/**
	 * Static, so every instance shares it; each onCreate replaces it.
	 */
	private static ProgressDialog	progressDialog;

	/**
	 * Set from outside this class; code 82789 removes this entry from the list.
	 */
	public static NotificationData	removedItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notification);

		bindViews();

		progressDialog 		= CommonHelper.createLoadingDialog(this);

		notifications 		= new ArrayList<NotificationData>();

		pendingItems 		= new ArrayList<NotificationData>();

		helper 				= new SocketActivity();

		// Registers this screen with the socket layer before any request goes out.
		SocketActivity.setActivity(this);

		// Built before requestTab(1) so the static handler exists once replies start; onResume
		// then hands it to helper.
		createHandler();

		// The dialog stays up until a reply hides it; in this class only codes 214, 215 and 1889
		// call hideLoading.
		showLoading();

		// Opens on the notifications tab, which matches the button selection set next.
		requestTab(1);

		notificationButton.setSelected(true);
		chatListButton.setSelected(false);

		// The adapter keeps this same list object, which the handler refills.
		adapter = new NotificationAdapter(this, notifications);

		RecyclerView.LayoutManager mLayoutManager;
		mLayoutManager = new LinearLayoutManager(getApplicationContext());
		buddyList.setLayoutManager(mLayoutManager);
		buddyList.setItemAnimator(new DefaultItemAnimator());
		buddyList.setAdapter(adapter);

		// Runs in onCreate, before the first layout pass, so the layout params changed in place
		// take effect without requestLayout.
		applyLayout();
		// Sends code 10185 to the home screen's handler, but only when that handler exists.
		if (home.mainHandler != null) 
		{
			home.mainHandler.sendEmptyMessage(10185);
		}
	}

	// Handles the socket responses shown on this screen
	private void createHandler() 
	{
		// The Handler is created on the main thread in onCreate or onResume, so its callback runs
		// there too.
		notificationHandler = new Handler(new Handler.Callback() 
		{

			@Override
			public boolean handleMessage(final Message msgs) 
			{
				// Code 214 carries a notifications list as JSON with a data array. Entries whose
				// mt is "Free Magic" keep their magic count; all others store 0.
				if (msgs.what == 214) 
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							try 
							{
								// Clearing first means a reply with an empty array leaves an empty
								// list and shows the status text.
								notifications.clear();
								JSONArray array = new JSONObject(msgs.obj.toString()).getJSONArray("data");
								for (int i = 0; i < array.length(); i++) 
								{
									JSONObject object = array.getJSONObject(i);

									if ("Free Magic".equals(object.getString("mt")))
									{
										currentItem = new NotificationData("", object.getString("pp"), object.getString("nid"), abbreviateName(object.getString("name")),
												object.getString("mt"), object.getString("id"), object.getString("date"), object.getInt("magic"), object.getString("msg"));
									}
									else
									{
										currentItem = new NotificationData("", object.getString("pp"), object.getString("nid"), abbreviateName(object.getString("name")),
												object.getString("mt"), object.getString("id"), object.getString("date"), 0, object.getString("msg"));
									}

									notifications.add(currentItem);
								}
								adapter.notifyDataSetChanged();

								if(notifications.size() == 0)
								{
									statusText.setText("You haven't any notification yet !!!");
									statusText.setVisibility(View.VISIBLE);
								}
								else
									statusText.setVisibility(View.GONE);
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}
							// These two calls sit outside the try, so the follow-up request is
							// sent and the dialog is hidden even when parsing throws.
							requestNotifications();
							hideLoading();
						}
					});
				} 

				else if (msgs.what == 215) 
				{
					// Code 215 carries the message list in the same shape, but every entry gets a
					// magic count of 0.
					try 
					{
						notifications.clear();
						JSONArray array = new JSONObject(msgs.obj.toString()).getJSONArray("data");
						for (int i = 0; i < array.length(); i++) 
						{
							JSONObject object = array.getJSONObject(i);
							currentItem = new NotificationData("", object.getString("pp"), object.getString("nid"), abbreviateName(object.getString("name")), object.getString("mt"),
									object.getString("id"), object.getString("date"), 0, object.getString("msg"));
							notifications.add(currentItem);
						}
						adapter.notifyDataSetChanged();

						if(notifications.size() == 0)
						{
							statusText.setText("You haven't any message yet !!!");
							statusText.setVisibility(View.VISIBLE);
						}
						else
							statusText.setVisibility(View.GONE);

						// Unlike code 214, these calls sit inside the try, so they run only when
						// parsing succeeds.
						hideLoading();
						requestNotifications();
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				} 

				else if (msgs.what == 216) 
				{

					DebugLog.log("Activity_Notification", "NCDATA Notification Screen " + msgs.obj.toString());

					try 
					{
						JSONObject jsonObject = new JSONObject(msgs.obj.toString());

						// Each badge reads its own field of data, noti or msg. A positive count
						// such as 3 shows "3"; a count of 0 or less blanks the badge and hides it
						// with INVISIBLE, which keeps its space in the layout.
						int count1 = jsonObject.getJSONObject("data").getInt("noti");
						if (count1 > 0) 
						{
							notificationCounter.setVisibility(View.VISIBLE);
							notificationCounter.setText(count1 + "");
						} 

						else 
						{
							notificationCounter.setText("");
							notificationCounter.setVisibility(View.INVISIBLE);
						}

						int count2 = jsonObject.getJSONObject("data").getInt("msg");
						if (count2 > 0) 
						{
							chatCounter.setVisibility(View.VISIBLE);
							chatCounter.setText(count2 + "");
						} 

						else 
						{
							chatCounter.setText("");
							chatCounter.setVisibility(View.INVISIBLE);
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				} 

				else if (msgs.what == ResultCodes.CODE_36) 
				{
					// The reply payload is passed on as the DATA extra of the next screen.
					if (msgs.obj.toString() != null) 
					{
						Intent intent = new Intent(Activity_Notification.this, Activity_LoginWithAnotherDevice.class);
						intent.putExtra("DATA", msgs.obj.toString());
						startActivity(intent);
					}
				} 

				else if (msgs.what == 82789)
				{
					DebugLog.log("Activity_Notification", "REFRESHING the view.......................!");
					try
					{
						// remove does nothing when removedItem is not in the list. The dialog
						// shown here stays up until a later 214, 215 or 1889 message.
						showLoading();

						notifications.remove(removedItem);

						adapter.notifyDataSetChanged();
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}

				else if (msgs.what == 1888)
				{
					// Codes 1888 and 1889 reuse the single progress dialog: the first shows it
					// with reconnecting text, the second hides it.
					showReconnecting();
				}

				else if (msgs.what == 1889)
				{
					hideLoading();
				}

				// Returning false lets the Handler's own handleMessage run as well, which does
				// nothing on the plain Handler built here.
				return false;
			}
		});
	}

	private void bindViews() 
	{
		statusText	= (TextView) findViewById(R.id.UserDataStatus);
		notificationCounter = (TextView) findViewById(R.id.notificationcounter);
		chatCounter	= (TextView) findViewById(R.id.chatlistcounter);
		notificationButton	= (Button) findViewById(R.id.btnNotification);
		notificationButton.setOnClickListener(this);
		chatListButton	= (Button) findViewById(R.id.btnChatList);
		chatListButton.setOnClickListener(this);
		mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);

		layoutContainer 	= (RelativeLayout) findViewById(R.id.layoutcontainer);

		buddyList 			= (RecyclerView) findViewById(R.id.buddylistdata);

		titleText 			= (TextView) findViewById(R.id.txtTitle);

		closeImage 			= (ImageView) findViewById(R.id.imgClose);
		closeImage.setOnClickListener(this);
		gridOptions = (LinearLayout) findViewById(R.id.gridOptions);
	}

	private void applyLayout() 
	{
		// Each size is its pixel value on a 720×1280 screen, scaled to the real one. On a
		// 1080×1920 screen, for example, the container becomes 1080*700/720 = 1050 wide and
		// 1920*700/1280 = 1050 high.
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		ViewGroup.LayoutParams param = mainContainer.getLayoutParams();
		param.width = width * 700 / 720;
		param.height = height * 700 / 1280;

		layoutContainer.setPadding(width * 40 / 720, height * 80 / 1280, width * 40 / 720, height * 70 / 1280);

		RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
		param1.topMargin = height * 10 / 1280;

		RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) buddyList.getLayoutParams();
		param2.height = height * 500 / 1280;

		RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) statusText.getLayoutParams();
		param3.width = width * 560 / 720;

		titleText.setPadding(0, height * 5 / 1280, 0, 0);

		RelativeLayout.LayoutParams d = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
		// Keeps the 479:81 ribbon proportion, derived from the height. On a 1920-high screen,
		// 1920*81/1280 truncates to 121, and 121*479/81 gives 715.
		d.width = height * 81 / 1280 * 479 / 81;
		d.height = height * 81 / 1280;

		RelativeLayout.LayoutParams dd = (RelativeLayout.LayoutParams) closeImage.getLayoutParams();
		// Square: width equals height, which is 102 pixels on a 1920-high screen.
		dd.width = height * 68 / 1280 * 68 / 68;
		dd.height = height * 68 / 1280;
		dd.topMargin = height * 20 / 1280;

		FrameLayout.LayoutParams d1 = (FrameLayout.LayoutParams) notificationCounter.getLayoutParams();
		d1.width = d1.height = height * 36 / 1280;

		FrameLayout.LayoutParams d3 = (FrameLayout.LayoutParams) chatCounter.getLayoutParams();
		d3.width = d3.height = height * 36 / 1280;

		FrameLayout.LayoutParams d2 = (FrameLayout.LayoutParams) gridOptions.getLayoutParams();
		d2.height = height * 90 / 1280;
		// Width follows height at 440:90, so a height of 135 gives a width of 660.
		d2.width = d2.height * 440 / 90;

		gridOptions.setPadding(height * 6 / 720, height * 4 / 1280, height * 6 / 720, height / 10 / 1280);

		LinearLayout.LayoutParams paramsButton = (LinearLayout.LayoutParams) notificationButton.getLayoutParams();
		// Makes the two tab buttons overlap. Integer division gives -1 for widths from 720 to 1439
		// and 0 for widths below 720.
		paramsButton.rightMargin = width*-1/720;
		notificationButton.setPadding(0, 0, 0, height * 10 / 1280);

		LinearLayout.LayoutParams paramsButton1 = (LinearLayout.LayoutParams) chatListButton.getLayoutParams();
		paramsButton1.leftMargin = width*-1/720;
		chatListButton.setPadding(0, 0, 0, height * 10 / 1280);

		titleText.setText("Notification");
		titleText.setTypeface(Login.appTypeface);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));

		notificationButton.setText("Notification");
		notificationButton.setTypeface(Login.appTypeface);
		notificationButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));
		chatListButton.setText("Message");
		chatListButton.setTypeface(Login.appTypeface);
		chatListButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));
		chatCounter.setTypeface(Login.appTypeface);
		chatCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(20));
		notificationCounter.setTypeface(Login.appTypeface);
		notificationCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(20));
		statusText.setTypeface(Login.appTypeface);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(35));
	}

	/**
	 * All three dialog helpers share progressDialog, so whichever call came last decides its text
	 * and whether it shows.
	 */
	private void showLoading()
	{
		CommonHelper.showDialog(this, progressDialog, "Please wait...");
	}

	private void hideLoading()
	{
		CommonHelper.dismissDialog(progressDialog);
	}

	private void showReconnecting()
	{
		CommonHelper.showDialog(this, progressDialog, "Reconnecting...");
	}

	/**
	 * The multiply and divide happen in int before the float conversion, so the result is a whole
	 * number: 30 on a 1920-high screen gives 45.0.
	 */
	public float scaleSize(int value) 
	{
		int height = getResources().getDisplayMetrics().heightPixels;
		float tempVal = value * height / 1280;
		return tempVal;
	}

	/**
	 * Shortens a name for a row: "john-smith" becomes "john smi..", "Ann Lee" becomes "Ann L.",
	 * and a name with neither separator comes back whole.
	 */
	public String abbreviateName(String name) 
	{
		String modName="";
		// The hyphen is checked before the space, so "Mary Ann-Lee" splits on "-" and becomes
		// "Mary Ann Lee..".
		if(name.contains("-"))
		{
			String str[] 	= name.split("-");
			try
			{
				// A missing second part, or one shorter than three characters, throws here, and
				// the catch falls back to the first part: "ab-c" gives "ab".
				String temp 	= str[1].substring(0, 3);
				modName			= str[0]+" "+temp+"..";
			}
			catch(Exception e)
			{
				e.printStackTrace();
				modName			= str[0];
			}
		}
		else if(name.contains(" "))
		{
			String str[] 	= name.split(" ");
			try
			{
				// An empty second part, as from a double space or a trailing space, throws, and
				// the catch falls back to the first word: "Ann  Lee" gives "Ann".
				String temp 	= str[1].substring(0, 1);
				modName			= str[0]+" "+temp+".";
			}
			catch(Exception e)
			{
				e.printStackTrace();
				modName			= str[0];
			}
		}
		else
			modName=name;
		return modName;
	}

	/**
	 * This is the follow-up request sent after list replies; its payload carries only the user id,
	 * under the key uid.
	 */
	public void requestNotifications() 
	{
		try 
		{
			JSONObject object = new JSONObject();
			object.put("uid", GameState.userId);

			JSONObject main = new JSONObject();
			main.put("data", object);
			main.put("en", "GCMC");

			SocketActivity.emitEvent("req", main);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Tab 1 sends the GN event and any other value sends GGCH. The user id goes under userId, a
	 * different key from the one requestNotifications uses.
	 */
	public void requestTab(int tab) 
	{
		try 
		{
			JSONObject object = new JSONObject();
			object.put("userId", GameState.userId);

			JSONObject main = new JSONObject();
			main.put("data", object);
			if (tab == 1) 
			{
				main.put("en", "GN");
			}

			else 
			{
				main.put("en", "GGCH");
			}
			SocketActivity.emitEvent("req", main);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.imgClose:
			// Only when the screen was started with callNext equal to 1 does it send message 1316
			// to the home handler before closing. Because hasExtra returned true, getExtras is not
			// null here.
			Intent startingIntent = getIntent();
			if(startingIntent.hasExtra("callNext"))
			{
				if(startingIntent.getExtras().getInt("callNext") == 1)
				{
					Message m = new Message();
					m.what = 1316;
					if(home.mainHandler!= null)
						home.mainHandler.sendMessage(m);
				}
			}
			finish();
			break;

		case R.id.btnNotification:
			// A tab switch sends a new request without showing the dialog; whichever list reply
			// then arrives clears and refills the list.
			requestTab(1);
			notificationButton.setSelected(true);
			chatListButton.setSelected(false);
			break;

		case R.id.btnChatList:
			requestTab(2);

			notificationButton.setSelected(false);
			chatListButton.setSelected(true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Drops the static reference to this finished screen's handler; onResume builds a new one
		// when it finds null.
		notificationHandler = null;
		notifications.clear();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Registers again, because another activity, such as the chat screen, may have registered
		// itself while this one was paused.
		SocketActivity.setActivity(this);
		if(notificationHandler == null)
			createHandler();

		// Points the helper at this instance and its current handler, so replies arrive here after
		// returning from another screen.
		helper.activity = this;
		helper.context = this;
		helper.setHandler(notificationHandler);
	}
}
