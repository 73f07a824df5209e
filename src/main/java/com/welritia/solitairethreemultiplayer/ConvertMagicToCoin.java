/*
 * Builds a coin-conversion dialog whose views are sized from a 720x1280 reference layout. onCreate
 * must run in this order: setContentView, bindViews, setButtonListeners, layoutViews. It then
 * fills in one conversion step if the balance covers a unit, or otherwise shows the
 * not-enough-coins panel. Slider moves go through showConversion, which stores the coin amount
 * that the Yes button later sends as a "CCTM" request. onResume creates both static handlers only
 * while they are null, and the result callback switches from the default panel to the converted
 * panel.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * Lets the player trade coins for magic in fixed steps. One slider step is
 * CommonHelper.getConversionCoins() coins. The server's reply comes back through the static
 * convertResultHandler, and closeHandler lets other code close this screen.
 */
public class ConvertMagicToCoin extends Activity implements View.OnClickListener{
	
	private RelativeLayout progressContainer;
	private ImageView progressBackground;
	private SeekBar slider;
	private TextView firstNote, secondNote;
	private Button yesButton, noButton, okButton;
	private int magicAmount;
	private int coinsToConvert;
	private int magicBalance = 0;
	private int coinBalance = 0;
	/**
	 * These view fields are static, so each onCreate overwrites them with the newest screen's
	 * views, and the result callback writes to whichever views were bound last.
	 */
	private static TextView convertedText;
	/**
	 * Set by showConversion as the balance minus the coins chosen; only used for the second note.
	 */
	int remainingCoins;
	private static RelativeLayout defaultContainer, convertedContainer;
	private DecimalFormat numberFormat;
	/**
	 * Messages are expected to carry the reply JSON in msg.obj, which the callback reads through
	 * toString().
	 */
	public static Handler convertResultHandler;
	/**
	 * Any message finishes the screen. The field is nulled in the callback and again in onDestroy,
	 * so the next onResume builds a fresh handler.
	 */
	public static Handler closeHandler;

	/**
	 * Multiplies before dividing, so integer truncation happens only once; for example 16 on a
	 * 1920-pixel-tall screen gives 24.
	 */
	private int scaleHeight(int value){
		return getResources().getDisplayMetrics().heightPixels*value/1280;
	}

	/**
	 * Same scaling against a 720-pixel width; for example 16 on a 1080-wide screen gives 24.
	 */
	private int scaleWidth(int value){
		return getResources().getDisplayMetrics().widthPixels*value/720;
	}

	/**
	 * Must follow setContentView, because every lookup reads the inflated layout, and must precede
	 * layoutViews, which reads these fields.
	 */
	private void bindViews(){
		progressContainer =(RelativeLayout)findViewById(R.id.progressbar_cont);
		progressContainer.setPadding(scaleWidth(16), scaleHeight(16), scaleWidth(16), scaleHeight(16));

		progressBackground = (ImageView)findViewById(R.id.progressbarbg);

		slider = (SeekBar)findViewById(R.id.private_slider);

		firstNote = (TextView)findViewById(R.id.txtNote1);
		secondNote = (TextView)findViewById(R.id.txtNote2);

		noButton = (Button)findViewById(R.id.btnNo);
		yesButton = (Button)findViewById(R.id.btnYes);

		convertedText = (TextView)findViewById(R.id.convertedText);

		okButton = (Button)findViewById(R.id.btnOk);

		defaultContainer = (RelativeLayout)findViewById(R.id.DefaultContainer);
		convertedContainer = (RelativeLayout)findViewById(R.id.ConvertedContainer);

		// Each slider step is worth one unit of getConversionCoins() coins, so the slider max is the
		// number of whole units owned. A balance of zero or less still gets max 1, because a
		// SeekBar needs a positive range. parseInt throws if GameState.coins is not numeric, and
		// onCreate calls this before its own guarded parse.
		if(Integer.parseInt(GameState.coins) > 0){
			// Integer division drops the remainder, so 2500 coins with a 1000-coin unit give max
			// 2, and a balance under one unit gives 0; onCreate then shows the not-enough panel
			// instead.
			slider.setMax(Integer.parseInt(GameState.coins) / CommonHelper.getConversionCoins());
		} else {
			slider.setMax(1);
		}

		// onClick has no case for the slider's id, so a click on it falls through the switch and
		// does nothing.
		slider.setOnClickListener(this);

		slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			int progress = 0;

			public void onStopTrackingTouch(SeekBar arg0) {}
			
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			// Fires for both drags and programmatic changes. Progress 0 leaves the previous notes
			// and coinsToConvert in place, because showConversion ignores it.
			public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
				
				progress = progresValue;
				
				utils.DebugLog.log("ConvertMagicToCoin", "progresValue  -->" + progress);

				showConversion(progress);
			}
		});
	}

	private void setButtonListeners(){
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	/**
	 * Heights scale with screen height, and several widths are then derived from the height just
	 * set so the art keeps its ratio. For example, on a 1920-tall screen the background becomes
	 * 930 high and 930*700/620 = 1050 wide.
	 */
	private void layoutViews(){

		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		RelativeLayout backgroundHolder = (RelativeLayout)findViewById(R.id.backgroundImageHolder);
		RelativeLayout.LayoutParams lp = (LayoutParams) backgroundHolder.getLayoutParams();

		lp.height = (620 * height)/1280;
		// Reads back the height from the same params object, so it must come after the height
		// assignment above.
		lp.width = backgroundHolder.getLayoutParams().height * 700/620;

		lp.topMargin = (10 * height)/1280;

		backgroundHolder.setPadding((40 * width)/720, (80 * height)/1280, (40 * width)/720, (120 * height)/1280);

		// the yes/no buttons sit inside a LinearLayout
		LinearLayout.LayoutParams buttonLp = (LinearLayout.LayoutParams) yesButton.getLayoutParams();

		buttonLp.height = (80 * height)/1280;
		buttonLp.width = yesButton.getLayoutParams().height * 160/80;
		yesButton.setPadding(0, 0, 0, (6 * height)/1280);

		buttonLp = (LinearLayout.LayoutParams) noButton.getLayoutParams();

		buttonLp.height = (80 * height)/1280;
		buttonLp.width = noButton.getLayoutParams().height * 160/80;
		noButton.setPadding(0, 0, 0, (6 * height)/1280);

		lp = (LayoutParams) firstNote.getLayoutParams();

		lp.bottomMargin = (58 * height)/1280;

		lp = (LayoutParams) secondNote.getLayoutParams();

		lp.bottomMargin = (20 * height)/1280;

		lp = (LayoutParams) findViewById(R.id.imageView1).getLayoutParams();

		lp.bottomMargin = (80 * height)/1280;

		lp = (LayoutParams) findViewById(R.id.imageView2).getLayoutParams();

		lp.bottomMargin = (56 * height)/1280;

		TextView tv = (TextView)findViewById(R.id.txtTitle);

		// The title text is set here in code, not in the layout.
		tv.setText("COINS TO MAGIC");

		lp = (LayoutParams) tv.getLayoutParams();

		lp.height = (81 * height)/1280;
		lp.width = tv.getLayoutParams().height * 473/81;

		tv.setPadding(0, (8 * height)/1280, 0, 0);

		lp = (LayoutParams) convertedText.getLayoutParams();

		lp.topMargin = (60 * height)/1280;

		lp = (LayoutParams) okButton.getLayoutParams();

		lp.height = (80 * height)/1280;
		lp.width = okButton.getLayoutParams().height * 200/80;
		okButton.setPadding(0, 0, 0, (6 * height)/1280);

		lp = (LayoutParams) findViewById(R.id.progressbarbg).getLayoutParams();

		lp.width = scaleWidth(696);

		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (25 * height)/1280);
		firstNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, (25 * height)/1280);
		secondNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, (25 * height)/1280);
		yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (25 * height)/1280);
		noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (25 * height)/1280);
		convertedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (28 * height)/1280);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (28 * height)/1280);

		tv.setTypeface(Login.appTypeface);
		firstNote.setTypeface(Login.appTypeface);
		secondNote.setTypeface(Login.appTypeface);
		yesButton.setTypeface(Login.appTypeface);
		noButton.setTypeface(Login.appTypeface);
		convertedText.setTypeface(Login.appTypeface);
		okButton.setTypeface(Login.appTypeface);

	}
	
	/**
	 * Turns a slider step count into coins spent, magic gained and coins left. Progress 0 or below
	 * changes nothing. Magic is computed as units times getConversionMagic(). For example, with a unit
	 * of 1000 and a count of 5, progress 3 gives 3000 coins and 15 magic.
	 */
	public void showConversion(int progress){
		
		String html = null;
		int coinsForConversion = 0; 
		
		if(progress > 0){
			coinsForConversion = progress * CommonHelper.getConversionCoins();
			// The product and the quotient cancel, so this equals progress * getConversionMagic().
			// magicAmount and coinsToConvert keep the last values shown, and the Yes button later sends the coins.
			magicAmount = (coinsForConversion/CommonHelper.getConversionCoins()) * CommonHelper.getConversionMagic();
			coinsToConvert = coinsForConversion;
			
			// Because progress cannot exceed coins/unit, the remainder stays at zero or above
			// while the balance is unchanged; 2500 coins, a unit of 1000 and progress 2 leave 500.
			remainingCoins = Integer.parseInt(GameState.coins) - coinsForConversion;
			
			// Html.fromHtml turns the font tags into colored spans, so the amounts show in yellow
			// between white text.
			html = "<font color=#FFFFFF>Would you like to convert  </font><font color=#FFFF00>"+ numberFormat.format(coinsForConversion) +" coins  to " + numberFormat.format(magicAmount) +" Magic </font> <font color=#FFFFFF>? </font>";				
			firstNote.setText(Html.fromHtml(html));
			
			html = "<font color=#FFFFFF>You will have </font><font color=#FFFF00>"+ numberFormat.format(remainingCoins) +" coins </font> <font color=#FFFFFF>as remainder</font>";				
			secondNote.setText(Html.fromHtml(html));
			
		}		
		
	}

	
	/**
	 * Yes sends the request and keeps the screen open for the reply; No and Ok only finish.
	 */
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.btnYes :
		{
			// call the server to convert the coins
			
			JSONObject data = new JSONObject();
			
			try{
				// The coin figure sent is the last amount shown to the user. There is no local
				// check here, and no guard against pressing twice; the result arrives
				// asynchronously through convertResultHandler.
				data.put("coin", coinsToConvert); 
				
				JSONObject main = new JSONObject();
				main.put("data", data);
				// "en" names the server event, and the payload sits under "data".
				main.put("en", "CCTM");
				
				SocketActivity.emitEvent("req", main);
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
			break;
		
		case R.id.btnNo:
			finish();
			break;
			
		case R.id.btnOk:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.convert_magic_to_coin);

		// Groups digits in threes, using the default locale's grouping separator; 1234567 prints
		// as 1,234,567 in an English locale.
		numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");

		bindViews();
		
		setButtonListeners();

		layoutViews();
		
		// Registers this screen with SocketActivity; onResume repeats this when the screen comes
		// back.
		SocketActivity.setActivity(this);
		
		magicBalance = GameState.magic;

		// If parsing fails, coinBalance stays 0, so the not-enough branch below is taken.
		try{
			coinBalance = Integer.parseInt(GameState.coins);
		}catch(Exception e){
			e.printStackTrace();
		}

		// With a 1000-coin unit, a balance of 999 shows the sorry message and 1000 shows the
		// slider.
		if(coinBalance >= CommonHelper.getConversionCoins()){
			
			// Pre-fills the notes with one unit, so coinsToConvert is already set before Yes can
			// be pressed.
			showConversion(1);
			
			defaultContainer.setVisibility(View.VISIBLE);
			convertedContainer.setVisibility(View.GONE);

			yesButton.setText("Yes");
			noButton.setText("No");
			okButton.setText("Ok");

		}else{
			
			defaultContainer.setVisibility(View.GONE);
			convertedContainer.setVisibility(View.VISIBLE);
			
			String text = "Sorry but you do not have enough coins.  For this conversion, minimum "+numberFormat.format(CommonHelper.getConversionCoins())+" coins are required.";
			
			convertedText.setText(text);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cleared so the next screen's onResume creates its own close handler.
		closeHandler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		SocketActivity.setActivity(this);

		if(closeHandler == null){

			closeHandler = new Handler(new Handler.Callback() {
				
				public boolean handleMessage(Message msg) {

					finish();

					closeHandler = null;

					return false;

				}
			});

		}
		
		
		// new Handler(callback) binds to the calling thread's looper, here the main thread, so its
		// callback may touch views.
		this.runOnUiThread(new Runnable() {
			
			public void run() {
				

				if(convertResultHandler == null){

					convertResultHandler = new Handler(new Handler.Callback() {
						
						public boolean handleMessage(Message msg) {

							try{

								// The reply needs data.b_coin, b_magic, magic and coin as ints. A
								// missing key throws after the panels have switched, leaving the
								// converted panel with its earlier text.
								JSONObject main = new JSONObject(msg.obj.toString());

								defaultContainer.setVisibility(View.GONE);
								convertedContainer.setVisibility(View.VISIBLE);
								int x = main.getJSONObject("data").getInt("b_coin");

								// Placeholders are filled by plain string replace, each with the
								// grouped number.
								String text = "Great! <x> coins are converted to <y> magic successfully. You have now <a> magic and <b> coins remaining.";

								text = text.replace("<x>" , numberFormat.format(x));
								text = text.replace("<y>", numberFormat.format(main.getJSONObject("data").getInt("b_magic")));
								text = text.replace("<a>", numberFormat.format(main.getJSONObject("data").getInt("magic")));
								text = text.replace("<b>", numberFormat.format(main.getJSONObject("data").getInt("coin")));

								convertedText.setText(text);

							}catch(Exception e){
								e.printStackTrace();
							}

							return false;
						}
					});


				}
			}
		});
		
		

	}
}
