/*
 * Lets the player change their username in a small dialog-style screen. The field opens with the
 * current name and the cursor at its end. On OK the trimmed text must be non-empty and contain
 * only letters, digits, dots, spaces and hyphens. A valid name is stored in GameState and the
 * profile screen's cache, sent to the server as an "editName" request, and signalled to the home
 * screen as message 206 before the screen closes. CANCEL closes without changes.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.DebugLog;

import org.json.JSONObject;

public class Activity_editName extends Activity implements View.OnClickListener{

	RelativeLayout mainContainer;
	TextView titleRibbon;
	Button exitButton,cancelButton;
	EditText nameInput;
	ImageView backgroundImage;
	LinearLayout buttonContainer;

	private void initViews() {
		mainContainer = (RelativeLayout)findViewById(R.id.mainContainer);
		backgroundImage = (ImageView)findViewById(R.id.backgroundImageHolder);
		nameInput = (EditText)findViewById(R.id.txtNote);
		titleRibbon = (TextView)findViewById(R.id.imgRibbon);
		buttonContainer = (LinearLayout)findViewById(R.id.buttonContainer);
		exitButton = (Button)findViewById(R.id.btnExit);
		cancelButton = (Button)findViewById(R.id.btnCancel);
	}
	private void setListeners() {
		exitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	/**
	 * Scales the board, input, buttons and ribbon from a 720x1280 reference. At 1280 tall the
	 * board is 350 high and 350*600/350 = 600 wide.
	 */
	private void applyLayout() {
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams params = (ViewGroup.LayoutParams)mainContainer.getLayoutParams();
		int boardHeight = 350*screenHeight/1280;
		int boardWidth = boardHeight*600/350;
		params.height=boardHeight;
		params.width = boardWidth;

		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)backgroundImage.getLayoutParams();
		params2.topMargin = 22*screenHeight/1280;

		params2 = (RelativeLayout.LayoutParams)nameInput.getLayoutParams();
		params2.topMargin = screenHeight*40/1280;
		params2.width = screenWidth*480/720;
		params2.rightMargin = params2.leftMargin = screenWidth*30/720;
		nameInput.setTypeface(Login.appTypeface);
		nameInput.setTextSize(0, screenHeight*34/1280);

		params2 = (RelativeLayout.LayoutParams)buttonContainer.getLayoutParams();
		params2.bottomMargin = screenHeight*50/1280;

		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)exitButton.getLayoutParams();
		int extBtnHeight = 80*screenHeight/1280;
		// Width follows the scaled height at 3:1; bottom padding of 8/80 of the height lifts the
		// label on the button image.
		int extBtnWidth = 240*extBtnHeight/80;
		params1.height = extBtnHeight;
		params1.width = extBtnWidth;
		exitButton.setTypeface(Login.appTypeface);
		exitButton.setTextSize(0, screenHeight*34/1280);
		exitButton.setPadding(0, 0, 0, 8*extBtnHeight/80);

		params1 = (LinearLayout.LayoutParams)cancelButton.getLayoutParams();
		int cncBtnHeight = 80*screenHeight/1280;
		int cncBtnWidth = 240*cncBtnHeight/80;
		params1.height = cncBtnHeight;
		params1.width = cncBtnWidth;
		cancelButton.setTypeface(Login.appTypeface);
		cancelButton.setTextSize(0, screenHeight*34/1280);
		cancelButton.setPadding(0, 0, 0, 8*cncBtnHeight/80);
		
		params2 = (RelativeLayout.LayoutParams)titleRibbon.getLayoutParams();
		int titleRibbonHeight = 80*screenHeight/1280;
		params2.height = titleRibbonHeight;
		params2.width = 400*titleRibbonHeight/80;
		
		titleRibbon.setTypeface(Login.appTypeface);
		titleRibbon.setTextSize(0, screenHeight*34/1280);
		titleRibbon.setText("Change Name");
		// If userName is null, setSelection's length() call throws, and the catch leaves the
		// cursor at its default position.
		try {
			nameInput.setText(GameState.userName);
			nameInput.setSelection(GameState.userName.length());
		} catch (Exception e) {
			e.printStackTrace();
		} 
		exitButton.setText("OK");
		cancelButton.setText("CANCEL");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnExit:
			String note = nameInput.getText().toString().trim();

			DebugLog.log("Activity_editName", "_textSize Problem----->" + note.length());
			DebugLog.log("Activity_editName", "_textSize Problem----->" + note.toString());
			// Trimming first means a name of only spaces counts as empty and gets the "Please
			// enter Username" prompt.
			if(note.length()>0 ){

				// Only ASCII letters, digits, dot, space and hyphen pass, so "Ann-Lee 2" is
				// accepted and "Ann_Lee" is rejected. Empty input never reaches this check.
				if (note.matches("[0-9a-zA-Z. -]*")) {
					Message msg = new Message();
					msg.what = 206;

					GameState.userName = nameInput.getText().toString().trim();
					// The profile screen's cached copy is updated to the new name before the
					// request goes out.
					Activity_Profile.lastUserData = GameState.userName;
					try {
						JSONObject data = new JSONObject();
						data.put("name", GameState.userName);	
						JSONObject object = new JSONObject();
						object.put("data", data);
						object.put("en", "editName");
						SocketActivity.emitEvent("req", object);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Message 206 is sent only when the home handler exists; the screen finishes
					// either way.
					if(home.mainHandler!=null) {
						home.mainHandler.sendMessage(msg);
					}

					Activity_editName.this.finish();
				}
				else {
					AlertDialog.Builder dialogBuilder	= new AlertDialog.Builder(Activity_editName.this);
					dialogBuilder.setTitle("Alert");
					dialogBuilder.setMessage("special characters not allowed in username");
					dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							nameInput.requestFocus();
						}
					});
					AlertDialog alertDialog	= dialogBuilder.create();
					alertDialog.show();
				}
			}else {


				AlertDialog.Builder dialogBuilder	= new AlertDialog.Builder(Activity_editName.this);


				dialogBuilder.setMessage("Please enter Username");

				dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						nameInput.requestFocus();
					}
				});
				AlertDialog alertDialog	= dialogBuilder.create();
				alertDialog.show();
			}
			break;
			
		case R.id.btnCancel:
			Activity_editName.this.finish();
			
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_editname);
		SocketActivity.setActivity(this);
		
		initViews();
		setListeners();
		applyLayout();
	}

	protected void onResume() {
		super.onResume();
		// Re-registers this screen with the socket layer each time it returns to the foreground.
		SocketActivity.setActivity(this);
	};
}
