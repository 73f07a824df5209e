/*
 * In-game chat screen. The upper list shows fixed phrases parsed from a JSON string, the lower
 * list shows the running chat, and a text field sends a typed message over the socket. onCreate
 * binds the views, registers with SocketActivity, fills both lists and scales sizes from a
 * 720×1280 reference. A typed message is emitted as one request event and the screen then closes;
 * whitespace-only input opens a popup instead. A static handler, created in onResume and cleared
 * in onDestroy, lets other code close the screen by posting any message.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import models.ChatMessage;
import adapters.StaticChatAdapter;

/**
 * In-game chat screen: fixed phrases from GameState.cmrData and the running chat from
 * MainActivity.gameList.
 */
public class Activity_PlayingChat extends Activity implements View.OnClickListener
{
	EditText					messageInput;
	TextView					sendText,ribbonText;

	RecyclerView				staticChatList;
	ListView 					globalChatList;

	StaticChatAdapter			staticChatAdapter;
	GlobalChatAdapter 			globalChatAdapter;

	ArrayList<String>			staticChatMessages;

	/**
	 * Static so other code can close this screen; it is set only between an instance's onResume
	 * and its onDestroy or the handler's own callback.
	 */
	public static Handler		closeHandler = null;
	
	ImageView closeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_playingchat);
		bindViews();

		// Makes this screen the socket layer's current activity while the chat is open.
		SocketActivity.setActivity(this);

		setupStaticChat();
		setupGlobalChat();

		applyLayout();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		SocketActivity.setActivity(this);

		// Created only when absent, so resuming after a pause keeps the existing handler.
		if(closeHandler == null)
		{
			// Any message sent to this handler closes the screen
			closeHandler = new Handler(new Handler.Callback() 
			{	
				@Override
				public boolean handleMessage(Message msg) 
				{
					// The message contents are ignored. Clearing the field lets the next chat
					// screen build its own handler.
					finish();
					closeHandler = null;
					return false;
				}
			});
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The handler belongs to this screen, so a chat opened later makes its own in onResume.
		closeHandler = null;
	}

	private void applyLayout() 
	{
		// On a 1920-high screen, for example, the outer chat container gets 1920*790/1280 = 1185
		// pixels and the list gets 975.
		int width 	= getResources().getDisplayMetrics().widthPixels;
		int height 	= getResources().getDisplayMetrics().heightPixels;

		RelativeLayout.LayoutParams param1 =(RelativeLayout.LayoutParams)findViewById(R.id.gloableChatContainer).getLayoutParams();
		param1.height = height*790/1280;

		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) globalChatList.getLayoutParams();
		param.height = height*650/1280;

		LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) findViewById(R.id.linearContainer).getLayoutParams();
		param2.height = height*80/1280;

		LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) messageInput.getLayoutParams();
		// Input and send widths keep 550:80 and 150:80 to the row height. A 1920-high screen gives
		// a row of 120, an input 825 wide and a send label 225 wide.
		param3.width = height*80/1280*550/80;
		messageInput.setPadding(width*10/720, 0, 0, 0);

		LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams) sendText.getLayoutParams();
		param4.width = height*80/1280*150/80;
		messageInput.setPadding(0, 0, 0, height*10/1280);

		RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) staticChatList.getLayoutParams();
		param5.height =height*340/1280;
		
		RelativeLayout.LayoutParams param6 =(RelativeLayout.LayoutParams) ribbonText.getLayoutParams();
		param6.width = height*81/1280*479/81;
		param6.height = height*81/1280;
		param6.topMargin = height*20/1280;
		ribbonText.setPadding(0, height*4/1280, 0, 0);
		
		RelativeLayout.LayoutParams param7 =(RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		// Square close button, 120 pixels on a 1920-high screen.
		param7.height = param7.width = height*80/1280;
		
		ribbonText.setText("Playing Chat");
		ribbonText.setTypeface(Login.appTypeface);
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(35));

	}

	private void setupGlobalChat()
	{
		// The adapter stores the MainActivity.gameList object itself, not a copy.
		globalChatAdapter = new GlobalChatAdapter(this, MainActivity.gameList);
		globalChatList.setAdapter(globalChatAdapter);
	}

	private void setupStaticChat()
	{
		try
		{
			// Created before parsing, so the adapter never receives null. If the JSON fails, the
			// list keeps whatever phrases were read before the failure, possibly none.
			staticChatMessages = new ArrayList<String>();
			JSONObject object = new JSONObject(GameState.cmrData);
			JSONArray array = object.getJSONArray("data");

			for (int i = 0; i < array.length(); i++)
				staticChatMessages.add(array.getString(i));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		staticChatAdapter = new StaticChatAdapter(this, staticChatMessages);

		RecyclerView.LayoutManager mLayoutManager;
		mLayoutManager = new LinearLayoutManager(getApplicationContext());
		staticChatList.setLayoutManager(mLayoutManager);
		staticChatList.setItemAnimator(new DefaultItemAnimator());
		staticChatList.setAdapter(staticChatAdapter);
	}

	private void bindViews()
	{
		ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		staticChatList 	= (RecyclerView) findViewById(R.id.staticChat);
 		globalChatList 	= (ListView) findViewById(R.id.gloableChat);

		messageInput 	= (EditText) findViewById(R.id.writechatmessage);
		sendText 		= (TextView) findViewById(R.id.sendchatmessage);

		sendText.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	/**
	 * Int arithmetic happens before the float conversion: 35 on a 1080-high screen gives
	 * 35*1080/1280 = 29.
	 */
	public float scaleSize(int value)
	{
		int height = getResources().getDisplayMetrics().heightPixels;
		float tempVal = value*height/1280;
		return tempVal;
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btnClose:
			finish();
			break;

		case R.id.sendchatmessage:
			try
			{
				// Hides the keyboard using the focused view's window token. This sits in its own
				// try so that a failure here does not stop the send.
				View view = getCurrentFocus();
				if (view != null)
				{  
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				// Only whitespace-only text is refused, and the text is sent untrimmed.
				if(messageInput.getText().toString().trim().length() > 0)
				{
					JSONObject object 	= new JSONObject();
					object.put("msg", messageInput.getText().toString());
					object.put("type", "text");

					JSONObject main 	= new JSONObject();
					main.put("data", 	object);
					main.put("en", 		"SCM");

					SocketActivity.emitEvent("req", main);
					// The screen closes right after emitting; the message is not added to the chat
					// list here.
					finish();
				}
				else
				{
					// Empty input clears the field and opens MessagePopup with index 17.
					messageInput.setText("");
					Intent mintent = new Intent(Activity_PlayingChat.this, MessagePopup.class);
					mintent.putExtra("index", 17);
					startActivity(mintent);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			break;
		}

	}

	public class GlobalChatAdapter extends BaseAdapter
	{
		public Context					context;
		Activity 						activity;

		ArrayList<ChatMessage>			items;

		int								screenHeight;

		/**
		 * The context is cast to Activity, so an Activity must be passed.
		 */
		public GlobalChatAdapter(Context context, ArrayList<ChatMessage> itemList)
		{
			this.activity 	= (Activity)context;
			this.context 	= context;
			screenHeight 	= context.getResources().getDisplayMetrics().heightPixels;
			this.items 		= itemList;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ChatRowHolder holder;
			// Rows are recycled. A new row is inflated and its two text views are stored as the
			// row's tag; a reused row gets its holder back from that tag.
			if(convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.playinggloablechatrow, parent, false);

				holder = new ChatRowHolder();

				holder.opponentText		= (TextView) convertView.findViewById(R.id.opponentText);
				holder.userText			= (TextView) convertView.findViewById(R.id.userText);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ChatRowHolder) convertView.getTag();
			}

			// Own messages are shown on the user side, others on the opponent side
			if(items.get(position).getSenderId().equals(GameState.userId))
			{
				// Each branch sets the visibility of both views, so a recycled row never keeps the
				// other side's text showing; INVISIBLE keeps the hidden side's space.
				holder.opponentText.setVisibility(View.INVISIBLE);
				holder.userText.setVisibility(View.VISIBLE);
				holder.userText.setText(items.get(position).getMessage());
			}
			else
			{
				holder.opponentText.setVisibility(View.VISIBLE);
				holder.userText.setVisibility(View.INVISIBLE);
				holder.opponentText.setText(items.get(position).getMessage());
			}

			holder.opponentText.setTypeface(Login.appTypeface);
			// Recomputed on every bind as 25 pixels per 1280 of screen height, truncated, so 37 on
			// a 1920-high screen.
			holder.opponentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*25)/1280);

			holder.userText.setTypeface(Login.appTypeface);
			holder.userText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*25)/1280);

			return convertView;
		}
	}

	/**
	 * Per-row cache of the two text views, kept in the row's tag.
	 */
	public class ChatRowHolder
	{
		TextView				opponentText, userText;
	}
}
