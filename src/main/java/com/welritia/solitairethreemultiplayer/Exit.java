/*
 * Shows an exit confirmation dialog sized against a 1280-pixel reference height. Exit closes the
 * dialog, sends ResultCodes.CODE_72 to home.mainHandler when one is set, and sets home.active to
 * false. Cancel only closes the dialog.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

public class Exit extends Activity implements View.OnClickListener{
	
	RelativeLayout mainContainer;
	ImageView backgroundImage;
	TextView noteText, ribbonText;
	LinearLayout buttonContainer;
	Button exitButton, cancelButton;

	private void bindViews(){

		mainContainer = (RelativeLayout)findViewById(R.id.mainContainer);
		backgroundImage = (ImageView)findViewById(R.id.backgroundImageHolder);
		noteText = (TextView)findViewById(R.id.txtNote);
		ribbonText = (TextView)findViewById(R.id.imgRibbon);
		buttonContainer = (LinearLayout)findViewById(R.id.buttonContainer);
		exitButton = (Button)findViewById(R.id.btnExit);
		cancelButton = (Button)findViewById(R.id.btnCancel);

	}

	private void setButtonListeners(){

		exitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

	}

	/**
	 * Only the screen height is used: each width comes from the height just set, so a 350-high,
	 * 600-wide container becomes 525 by 900 on a 1920-tall screen.
	 */
	private void layoutViews(){

		int height = getResources().getDisplayMetrics().heightPixels;

		ViewGroup.LayoutParams containerLp = mainContainer.getLayoutParams();
		containerLp.height = (350 * height)/1280;
		// Reads the height back from the same params object, so it must follow the height
		// assignment.
		containerLp.width =  mainContainer.getLayoutParams().height * 600/350;

		LayoutParams lp = (LayoutParams) backgroundImage.getLayoutParams();
		lp.topMargin = (22 * height)/1280;

		lp = (LayoutParams) noteText.getLayoutParams();
		lp.topMargin = (40 * height)/1280;
		noteText.setTypeface(Login.appTypeface);
		noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (34 * height)/1280);

		lp = (LayoutParams) buttonContainer.getLayoutParams();
		lp.bottomMargin = (50 * height)/1280;

		// the buttons sit inside a LinearLayout
		LinearLayout.LayoutParams buttonLp = (LinearLayout.LayoutParams) exitButton.getLayoutParams();
		buttonLp.height = (80 * height)/1280;
		buttonLp.width =  exitButton.getLayoutParams().height * 240/80;

		exitButton.setTypeface(Login.appTypeface);
		exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (34 * height)/1280);
		// Bottom padding is 8/80 of the button height, for example 12 pixels on a 120-pixel
		// button.
		exitButton.setPadding(0, 0, 0, (8 * exitButton.getLayoutParams().height)/80);

		buttonLp = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
		buttonLp.height = (80 * height)/1280;
		buttonLp.width =  cancelButton.getLayoutParams().height * 240/80;

		cancelButton.setTypeface(Login.appTypeface);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (34 * height)/1280);
		cancelButton.setPadding(0, 0, 0, (8 * cancelButton.getLayoutParams().height)/80);

		lp = (LayoutParams) ribbonText.getLayoutParams();
		lp.height = (80 * height)/1280;
		lp.width =  ribbonText.getLayoutParams().height * 400/80;
		
		ribbonText.setTypeface(Login.appTypeface);
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (34 * height)/1280);
		
	}

	public void onClick(View v) {

		switch(v.getId()){

		case R.id.btnExit:
		{
			// finish() does not end the method, so the notification and flag update below still
			// run.
			finish();
			
			// With no handler registered, the message is skipped, but home.active is still
			// cleared.
			if(home.mainHandler != null){
				home.mainHandler.sendEmptyMessage(ResultCodes.CODE_72);
			}

			home.active = false;
		}
		break;

		case R.id.btnCancel:
			finish();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.exit);

		bindViews();

		setButtonListeners();

		layoutViews();

	}



}
