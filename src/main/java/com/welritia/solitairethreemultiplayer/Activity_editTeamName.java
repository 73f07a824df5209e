/*
 * Edits the current team's name in a small dialog-style screen. applyLayout fills the text box
 * from Activity_Team.teamNameView and sizes each view from the screen height. Tapping OK sends a
 * "TM_EDIT" request through SocketActivity.emitEvent, and the reply arrives on the static
 * updateHandler, which onResume hands to this screen's SocketActivity client. A successful reply
 * writes the trimmed name back into Activity_Team.teamNameView and closes the screen, while a
 * failed one opens MessagePopup with the raw reply.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class Activity_editTeamName extends Activity implements View.OnClickListener
{

	RelativeLayout mainContainer;
	ImageView backgroundImageHolder;
	EditText noteEditText;
	TextView ribbonText;
	LinearLayout buttonContainer;
	Button exitButton;
	Button cancelButton;
	/**
	 * Separate SocketActivity instance whose activity, context and handler are pointed at this
	 * screen again on every resume.
	 */
	SocketActivity client;
	/**
	 * Name shown when the screen opened, read from Activity_Team.teamNameView in applyLayout.
	 */
	String originalName;

	/**
	 * Receives socket replies once onResume passes it to the client; onResume rebuilds it only
	 * when it is null.
	 */
	public static Handler updateHandler;

	private void bindViews()
	{
		mainContainer = (RelativeLayout)findViewById(R.id.mainContainer);
		backgroundImageHolder = (ImageView)findViewById(R.id.backgroundImageHolder);
		noteEditText = (EditText)findViewById(R.id.txtNote);
		ribbonText = (TextView)findViewById(R.id.imgRibbon);
		buttonContainer = (LinearLayout)findViewById(R.id.buttonContainer);
		exitButton = (Button)findViewById(R.id.btnExit);
		cancelButton = (Button)findViewById(R.id.btnCancel);
	}

	private void registerListeners()
	{
		exitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	private void applyLayout()
	{
		// Sizes scale from a 1280-pixel reference height: at height 1920 the container is
		// 350*1920/1280 = 525 px tall and 525*600/350 = 900 px wide, keeping a 600:350 ratio. Each
		// expression multiplies before dividing, so integer truncation happens only at the end.
		int height = (int) getResources().getDisplayMetrics().heightPixels;
		int width = (int) getResources().getDisplayMetrics().widthPixels;

		ViewGroup.LayoutParams param = mainContainer.getLayoutParams();
		param.height = 350 * height / 1280;
		param.width = param.height * 600 / 350;

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)backgroundImageHolder.getLayoutParams();
		params.topMargin = 22 * height / 1280;

		// Text box width follows its top margin at 480:40, so at height 1920 the margin is 60 px
		// and the width is 720 px.
		params = (RelativeLayout.LayoutParams)noteEditText.getLayoutParams();
		params.topMargin = 40 * height / 1280;
		params.width = params.topMargin * 480 / 40;
		noteEditText.setTypeface(SPreferenceManager.getAppTypeface());
		noteEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34 * height / 1280);

		params = (RelativeLayout.LayoutParams)buttonContainer.getLayoutParams();
		params.bottomMargin = 50 * height / 1280;

		// Both buttons keep a 240:80 shape: at height 1920 they are 120 by 360 px with 12 px
		// bottom padding (8*120/80).
		LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams)exitButton.getLayoutParams();
		lparam.height = 80 * height / 1280;
		lparam.width = lparam.height * 240 / 80;
		exitButton.setTypeface(SPreferenceManager.getAppTypeface());
		exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34 * height / 1280);
		exitButton.setPadding(0, 0, 0, 8 * lparam.height / 80);

		lparam = (LinearLayout.LayoutParams)cancelButton.getLayoutParams();
		lparam.height = 80 * height / 1280;
		lparam.width = lparam.height * 240 / 80;
		cancelButton.setTypeface(SPreferenceManager.getAppTypeface());
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34 * height / 1280);
		cancelButton.setPadding(0, 0, 0, 8 * lparam.height / 80);

		params = (RelativeLayout.LayoutParams)ribbonText.getLayoutParams();
		params.height = 80 * height / 1280;
		params.width = params.height * 400 / 80;
		ribbonText.setTypeface(SPreferenceManager.getAppTypeface());
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34 * height / 1280);
		ribbonText.setText("Change Name");
		// Activity_Team.teamNameView must already be set when this screen is created, or this line
		// fails.
		originalName = Activity_Team.teamNameView.getText().toString();
		noteEditText.setText(originalName);
		String buttonText = "OK";
		buttonText = buttonText.toUpperCase();
		exitButton.setText(buttonText);

		// Labels longer than nine characters switch both buttons to the smaller 22/1280 text size.
		if (buttonText.length() > 9 || "cancel".length() > 9)
		{
			exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22 * height / 1280);
			cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22 * height / 1280);
		}
		cancelButton.setText("CANCEL");
	}

	private void createHandler()
	{
		updateHandler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{
				// 263: server response to the team name edit request
				if(msg.what == 263)
				{
					try
					{
						// The reply must hold a "data" object with a boolean "success"; unparsable
						// text or missing keys throw, are only logged, and leave the screen open.
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						JSONObject data = jsonObj.getJSONObject("data");
						if(data.getBoolean("success"))
						{
							// Copies the trimmed text now in the box into the team screen's name
							// view before closing.
							Activity_Team.teamNameView.setText(noteEditText.getText().toString().trim());
							finish();
						}
						else
						{
							// On failure MessagePopup gets the typed name, index 26 and the raw
							// reply, and this screen stays open so the name can be edited again.
							Intent intent = new Intent(Activity_editTeamName.this, MessagePopup.class);
							intent.putExtra("tname", noteEditText.getText().toString().trim());
							intent.putExtra("index", 26);
							intent.putExtra("DATA", msg.obj.toString());
							startActivity(intent);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnExit:
			// Length is counted on the untrimmed text, while the trimmed text must be non-empty:
			// four spaces pass the first test but fail the second.
			if(noteEditText.getText().toString().length()>=4 && !noteEditText.getText().toString().trim().equalsIgnoreCase(""))
			{
				try
				{
					// Request shape is {"en":"TM_EDIT","data":{"team_id":…,"name":trimmed text}};
					// the screen closes only when the reply reaches updateHandler.
					JSONObject data = new JSONObject();
					data.put("team_id", Activity_Team.teamId);
					data.put("name", noteEditText.getText().toString().trim());
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("data", data);
					jsonObj.put("en", "TM_EDIT");
					SocketActivity.emitEvent("req", jsonObj);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Enter minimum 4 characters.");
				// The box is cleared before the dialog shows, and the dialog's OK returns focus to
				// it.
				noteEditText.setText("");
				builder.setPositiveButton("ok", new DialogInterface.OnClickListener()
						{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						noteEditText.requestFocus();
					}
						});
				builder.create().show();
			}
			break;
		case R.id.btnCancel:
			finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_editteamname);
		client = new SocketActivity();
		createHandler();
		// bindViews must run before registerListeners and applyLayout, which both use the bound
		// views.
		bindViews();
		registerListeners();
		applyLayout();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		if(updateHandler == null)
		{
			createHandler();
		}
		// Pointing the client back at this screen on each resume routes replies here again after
		// MessagePopup closes.
		client.activity = this;
		client.context = this;
		client.setHandler(updateHandler);
	}

}
