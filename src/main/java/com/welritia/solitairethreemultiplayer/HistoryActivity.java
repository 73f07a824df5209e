/*
 * Shows the player's chip and magic history. On creation it sizes and styles the screen from the
 * display height, sends a chips_history request over the shared socket connection, and shows a
 * wait dialog. A static Handler receives socket messages. Code 2024 carries JSON whose "data"
 * array backs a list adapter, while 1888 and 1889 show and hide a reconnecting dialog. All sizes
 * and text sizes set here scale from a 1280-pixel design height, so screenHeight must be read
 * before any view is sized. Amounts appear as grouped digits, or shortened with an M, B or T
 * suffix.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.DebugLog;

/*
 *  Defines activity for history screen that shows the user's chips and magic history.
 */
public class HistoryActivity extends Activity implements View.OnClickListener {
	String logTag = "History Activity";
	
	ImageView divider;
	
	/**
	 * These hold the output of computeScaledSize. Each call overwrites both, so they must be read
	 * before the next call.
	 */
	int scaledWidth = 0;
	int scaledHeight = 0;
	
	int displayHeight, screenWidth, screenHeight;
	
	ListView historyList;
	
	Button closeButton;
	
	/**
	 * Set from a 2024 reply before the adapter is created; getCount and getView read it directly.
	 */
	JSONArray dataArray;
	
	TextView historyTitle;
	TextView header11, header12, header13;
	TextView header21, header22, header31, header32;
	
	/**
	 * Created on first use and reused for both the wait message and the reconnecting message.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Grouping format that formatNumber uses for values under a million. It is created in
	 * initConnection, so formatNumber depends on that running first.
	 */
	private DecimalFormat numberFormat;
	public static Handler handler;
	
	SocketActivity serverConnection;
	
	/**
	 * Width scales with the ratio of screen height to 1280, and height keeps the input aspect
	 * ratio. All of it is integer arithmetic, so results truncate, and inputWidth must not be
	 * zero.
	 */
	private void computeScaledSize(int inputWidth, int inputHeight) 
	{
		scaledWidth = (int) ((screenHeight * inputWidth) / 1280);
		scaledHeight = (int) ((scaledWidth * inputHeight) / inputWidth);
	}
	
	private void initViews(){ 
		closeButton  = (Button)         findViewById(R.id.historyBtnClose);
		
		historyTitle = (TextView)       findViewById(R.id.historyTitle);
		divider      = (ImageView)      findViewById(R.id.ivhistorydivider);
		historyList  = (ListView)       findViewById(R.id.llhistory);
		
		header11     = (TextView)       findViewById(R.id.tvh11);
		header12     = (TextView)       findViewById(R.id.tvh12);
		header13     = (TextView)       findViewById(R.id.tvh13);
		header21     = (TextView)       findViewById(R.id.tvh21);
		header22     = (TextView)       findViewById(R.id.tvh22);
		header31     = (TextView)       findViewById(R.id.tvh31);
		header32     = (TextView)       findViewById(R.id.tvh32);
		
		// For the title on a 720-pixel-high screen, 480x81 becomes 720*480/1280 = 270 wide and
		// 270*81/480 = 45 high.
		computeScaledSize(480, 81);
		LinearLayout.LayoutParams historyTitleParam = (LinearLayout.LayoutParams) historyTitle.getLayoutParams();
		historyTitleParam.width  = scaledWidth;
		historyTitleParam.height = scaledHeight;
		
		// Only the divider height is scaled; its width stays as the layout sets it.
		computeScaledSize(1280, 15);
		LinearLayout.LayoutParams dividerParam = (LinearLayout.LayoutParams) divider.getLayoutParams();
		dividerParam.height = scaledHeight;
		
		computeScaledSize(80, 80);
		FrameLayout.LayoutParams closeButParam = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		closeButParam.width  = scaledWidth;
		closeButParam.height = scaledHeight;
		
		// Fonts are applied here as well because setScaledTextSize also depends on screenHeight.
		applyFonts();
	}
	/**************************************************************************
	 * 																		  *
	 * Initialize listeners.												      *
	 * 																		  *
	 **************************************************************************/
	private void initListeners() {
		closeButton.setOnClickListener(this);
	}
	/**************************************************************************
	 * 																		  *
	 * Initialize handler to receive response of client's request.			  *
	 * 																		  *
	 **************************************************************************/
	private void initHandler(){
		// The handler is static so that SocketActivity can deliver responses to it. It is
		// cleared in finish and onDestroy, so the activity stops receiving messages once it is
		// leaving.
		handler=new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				try{
					// Codes 1888 and 1889 show and hide the reconnecting dialog; 2024 carries the
					// history reply as JSON text in msg.obj.
					if(msg.what == 1888){
						showReconnectingDialog();
					}else if(msg.what == 1889){
						dismissProgressDialog();
					}
					else if(msg.what == 2024){
						JSONObject data = new JSONObject(msg.obj.toString());
						DebugLog.log(logTag, "DATA = "+data.toString());
						// A missing "data" key throws and is caught below, which leaves the list
						// unchanged and the wait dialog open.
						dataArray = data.getJSONArray("data");
						// Each reply creates a new adapter, so the whole list is rebuilt.
						historyList.setAdapter(new HistoryAdapter());
					}
				}catch(Exception e){
					DebugLog.log(logTag,"listenEvent == EXP == "+e);
					e.printStackTrace();
				}
				// Returning false lets the Handler's own handleMessage run as well.
				return false;
			}
		});
	}
	/**************************************************************************
	 * 																		  *
	 * Adapter for list view that displays the user's history entries.        *
	 * 																		  *
	 **************************************************************************/	 
	private class HistoryAdapter extends BaseAdapter {
		/**
		 * Creating the adapter means the reply has arrived, so the wait dialog shown by onCreate
		 * is closed here.
		 */
		public HistoryAdapter() {
			dismissProgressDialog();
		}
		
		@Override
		public int getCount() {
			return dataArray.length();
		}
		@Override
		public Object getItem(int position) {
			// Rows are looked up by position in dataArray, so an item is just its index.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Sizes and fonts are set only when a row is inflated. Recycled rows keep them and are
			// found again through the ViewHolder tag.
			if (convertView == null) {
				convertView = (View) getLayoutInflater().inflate(R.layout.history_row, parent, false);
				
				holder = new ViewHolder();
				
				holder.reasonText     = (TextView) convertView.findViewById(R.id.tvh00);
				holder.coinPlusText   = (TextView) convertView.findViewById(R.id.tvh01);
				holder.coinMinusText  = (TextView) convertView.findViewById(R.id.tvh02);
				holder.magicPlusText  = (TextView) convertView.findViewById(R.id.tvh03);
				holder.magicMinusText = (TextView) convertView.findViewById(R.id.tvh04);
				
				holder.coinPlusIcon   = (ImageView) convertView.findViewById(R.id.ivh01);
				holder.coinMinusIcon  = (ImageView) convertView.findViewById(R.id.ivh02);
				holder.magicPlusIcon  = (ImageView) convertView.findViewById(R.id.ivh03);
				holder.magicMinusIcon = (ImageView) convertView.findViewById(R.id.ivh04);
				
				// Coin icons are square: at a 720-pixel height, 35x35 gives 720*35/1280 = 19 on
				// both sides.
				computeScaledSize(35, 35);
				LinearLayout.LayoutParams coinPlusParam =  (LinearLayout.LayoutParams) holder.coinPlusIcon.getLayoutParams();
				coinPlusParam.width = scaledWidth;
				coinPlusParam.height = scaledHeight;
				
				LinearLayout.LayoutParams coinMinusParam =  (LinearLayout.LayoutParams) holder.coinMinusIcon.getLayoutParams();
				coinMinusParam.width = scaledWidth;
				coinMinusParam.height = scaledHeight;
				
				// Magic icons at a 720-pixel height: 24x29 gives 13 wide and 13*29/24 = 15 high.
				computeScaledSize(24, 29);
				LinearLayout.LayoutParams magicPlusParam =  (LinearLayout.LayoutParams) holder.magicPlusIcon.getLayoutParams();
				magicPlusParam.width = scaledWidth;
				magicPlusParam.height = scaledHeight;
				
				LinearLayout.LayoutParams magicMinusParam =  (LinearLayout.LayoutParams) holder.magicMinusIcon.getLayoutParams();
				magicMinusParam.width = scaledWidth;
				magicMinusParam.height = scaledHeight;
				
				holder.reasonText.setTypeface(SPreferenceManager.getAppTypeface());
				setScaledTextSize(holder.reasonText,12);
				
				holder.coinPlusText.setTypeface(SPreferenceManager.getAppTypeface());
				setScaledTextSize(holder.coinPlusText,12);
				
				holder.coinMinusText.setTypeface(SPreferenceManager.getAppTypeface());
				setScaledTextSize(holder.coinMinusText,12);
				
				holder.magicPlusText.setTypeface(SPreferenceManager.getAppTypeface());
				setScaledTextSize(holder.magicPlusText,12);
				
				holder.magicMinusText.setTypeface(SPreferenceManager.getAppTypeface());
				setScaledTextSize(holder.magicMinusText,12);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			try{
				// Each entry needs the status, magic, coin and resion keys. A missing key throws
				// before any text is set, so a recycled row keeps its earlier texts.
				JSONObject data = dataArray.getJSONObject(position); 
				String status = data.getString("status");
				long mlCount = data.getLong("magic");
				long chipCount = data.getLong("coin");
				holder.reasonText.setText(data.getString("resion"));
				
				// set coin text
				if(chipCount > 0){
					if(status.equalsIgnoreCase("plus")){
						holder.coinPlusText.setText(formatNumber(chipCount));
						holder.coinPlusIcon.setVisibility(View.VISIBLE);
						holder.coinMinusText.setText("-");
						holder.coinMinusIcon.setVisibility(View.INVISIBLE);
					}
					else{
						holder.coinMinusText.setText(formatNumber(chipCount));
						holder.coinMinusIcon.setVisibility(View.VISIBLE);
						holder.coinPlusText.setText("-");
						holder.coinPlusIcon.setVisibility(View.INVISIBLE);
					}
				}else{
					holder.coinPlusText.setText("-");
					holder.coinPlusIcon.setVisibility(View.INVISIBLE);
					holder.coinMinusText.setText("-");
					holder.coinMinusIcon.setVisibility(View.INVISIBLE);
				}
				
				// set magic text
				if(mlCount > 0){
					if(status.equalsIgnoreCase("plus")){
						holder.magicPlusText.setText(formatNumber(mlCount));
						holder.magicPlusIcon.setVisibility(View.VISIBLE);
						holder.magicMinusText.setText("-");
						holder.magicMinusIcon.setVisibility(View.INVISIBLE);
					}
					else{
						holder.magicMinusText.setText(formatNumber(mlCount));
						holder.magicMinusIcon.setVisibility(View.VISIBLE);
						holder.magicPlusText.setText("-");
						holder.magicPlusIcon.setVisibility(View.INVISIBLE);
					}
				}else{
					holder.magicPlusText.setText("-");
					holder.magicPlusIcon.setVisibility(View.INVISIBLE);
					holder.magicMinusText.setText("-");
					holder.magicMinusIcon.setVisibility(View.INVISIBLE);
				}
			}catch (Exception e) {
				DebugLog.log(logTag, "CHIPS HISTORY ADAPTER == EXP == "+e);
				e.printStackTrace();
			}	
			return convertView;
		}
		
		class ViewHolder {
			TextView reasonText,coinPlusText,coinMinusText,magicPlusText,magicMinusText;
			ImageView coinPlusIcon,coinMinusIcon,magicPlusIcon,magicMinusIcon;
		}
	}
	/**************************************************************************
	 * 																		  *
	 * Applies custom font and scaled size to the header TextViews.			  *
	 * 																		  *
	 **************************************************************************/
	private void applyFonts() {
		historyTitle.setTypeface(SPreferenceManager.getAppTypeface());
		setScaledTextSize(historyTitle,17);
		
		header11.setTypeface(SPreferenceManager.getAppTypeface());
		// Column headers use design size 15 and sub-headers 13. At a 720-pixel height, 15 becomes
		// 2*15*720/1280 = 16 px.
		setScaledTextSize(header11,15);
		
		header12.setTypeface(SPreferenceManager.getAppTypeface());
		setScaledTextSize(header12,15);
		
		header13.setTypeface(SPreferenceManager.getAppTypeface());
		setScaledTextSize(header13,15);
		
		header21.setTypeface(SPreferenceManager.getAppTypeface());
		setScaledTextSize(header21,13);
		
		header22.setTypeface(SPreferenceManager.getAppTypeface());
		setScaledTextSize(header22,13);
		
		header31.setTypeface(SPreferenceManager.getAppTypeface());
		setScaledTextSize(header31,13);
		
		header32.setTypeface(SPreferenceManager.getAppTypeface());
		setScaledTextSize(header32,13);
	}
	/********************************************************************************************
	 *
	 * Shows progress dialog to notify user about request status.
	 *
	 ********************************************************************************************/
	private void showProgress(){
		// The dialog is shared with showReconnectingDialog, so only the message text differs
		// between the two.
		if(progressDialog == null){
			progressDialog = CommonHelper.createLoadingDialog(HistoryActivity.this);
		}
		CommonHelper.showDialog(HistoryActivity.this, progressDialog, "Please wait...");
	}
	/********************************************************************************************
	 * 
	 * Shows progress dialog while reconnecting to the server.
	 * 
	 ********************************************************************************************/
	private void showReconnectingDialog(){
		if (progressDialog == null) {
			progressDialog = CommonHelper.createLoadingDialog(HistoryActivity.this);
		}
		CommonHelper.showDialog(HistoryActivity.this, progressDialog, "Reconnecting...");
	}
	/********************************************************************************************
	 *
	 * Dismisses progress dialog if it is opened.
	 *
	 ********************************************************************************************/
	private void dismissProgressDialog(){
		// This may run before any dialog was created, in which case progressDialog is still null.
		CommonHelper.dismissDialog(progressDialog);
	}
	
	long pauseTimeMillis = 0;
	/********************************************************************************************
	 *
	 * Called when the user left the screen.
	 *
	 ********************************************************************************************/
	@Override
	protected void onPause() {
		super.onPause();
		// Stores the pause moment plus 300 ms on the elapsed-realtime clock, which wall-clock
		// changes do not affect.
		pauseTimeMillis = SystemClock.elapsedRealtime() + 300;
	}
	/********************************************************************************************
	 * 
	 * Perform any final cleanup before an activity is destroyed.
	 * 
	 ********************************************************************************************/
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		// Clearing the static field means the anonymous callback, which captures this activity, is
		// no longer reachable through it.
		handler = null;
	}
	/********************************************************************************************
	 * 
	 * Called when the current activity is being re-displayed to the user.
	 * 
	 ********************************************************************************************/
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on each return to the screen. It points the shared connection
		// back at this activity and hands it the handler built in initHandler.
		serverConnection.activity = HistoryActivity.this;
		serverConnection.context  = HistoryActivity.this;
		SocketActivity.setActivity(HistoryActivity.this);
		serverConnection.setHandler(handler);
	}
	/**************************************************************************
	 * 																		  *
	 * Helper method for rounding to two decimal places.					  *
	 * 																		  *
	 **************************************************************************/
	public double roundTwoDecimals(double d) {
		// The pattern keeps at most two decimals, so 1.234567 becomes "1.23", and the text is then
		// parsed back into a double.
		DecimalFormat twoDForm = new DecimalFormat("###.##");
		return Double.valueOf(twoDForm.format(d));
	}
	/**************************************************************************
	 * 																		  *
	 * Helper method that formats chips and magic counts, adding 'T', 'B'     *
	 * or 'M' for large values.  											  *
	 * 																		  *
	 **************************************************************************/
	public String formatNumber(long count) {
		String str = "";
		double d = 0.0D;
		try {
			// Each range divides by its unit. A whole quotient prints as a double, so 3,000,000
			// gives "3.0M". Otherwise the quotient is rounded to two decimals, so 1,234,567 gives
			// "1.23M" and 2,500,000 gives "2.5M".
			if (count >= 1000000000000L) {
				d = count / 1000000000000.0D;
				// d*10 % 10 is zero only when d has no fractional part, since 2.5 gives 25 % 10 =
				// 5.
				if ((d * 10.0D % 10.0D == 0.0D))
					str = d * 10.0D / 10.0D + "T";
				else
					str = roundTwoDecimals(d) + "T";
				
			} else if (count >= 1000000000) {
				d = count / 1000000000.0D;
				if ((d * 10.0D % 10.0D == 0.0D))
					str = d * 10.0D / 10.0D + "B";
				else
					str = roundTwoDecimals(d) + "B";
				
			} else if (count >= 1000000) {
				d = count / 1000000.0D;
				if ((d * 10.0D % 10.0D == 0.0D))
					str = d * 10.0D / 10.0D + "M";
				else
					str = roundTwoDecimals(d) + "M";
			} else {
				// Values below a million, including zero and negatives, get grouping separators,
				// so 12345 gives "12,345".
				return numberFormat.format(count);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If formatting throws, the plain digits of count are returned instead.
			str = count+"";
		}
		return str;
	}
	/**************************************************************************
	 * 																		  *
	 * Initialize connection various variables..							  *
	 * 																		  *
	 **************************************************************************/
	public void initConnection() {
		// This must run before initViews, because screenHeight feeds every scaled size and
		// formatNumber needs numberFormat.
		serverConnection = new SocketActivity();

		screenHeight = displayHeight = getResources().getDisplayMetrics().heightPixels;
		screenWidth = getResources().getDisplayMetrics().widthPixels;

		serverConnection.activity = HistoryActivity.this;
		serverConnection.context = HistoryActivity.this;
		SocketActivity.setActivity(HistoryActivity.this);

		serverConnection.setHandler(handler);

		// Only the grouping in this pattern matters: with a group size of three, 1234567 formats
		// as "1,234,567".
		numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
	}
	/**************************************************************************
	 * 																		  *
	 * Sets the scaled text size of TextView.				                  *
	 * 																		  *
	 **************************************************************************/
	public void setScaledTextSize(TextView tv, int designFontSize) {
		int actualHeight = 1280;
		int orignalHeight = screenHeight;
		int fontSize = designFontSize;
		// Integer division truncates before the cast. Design size 12 at a 720-pixel height gives
		// 2*12*720/1280 = 13 px, not 13.5.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (2 * fontSize * orignalHeight / actualHeight));
	}
	/********************************************************************************************
	 * 
	 * Finish current activity.
	 * 
	 ********************************************************************************************/
	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the fade animation replaces the default exit transition.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		handler= null;
	}
	/********************************************************************************************
	 * 
	 * Called when a button is clicked.
	 * 
	 ********************************************************************************************/
	@Override
	public void onClick(View v) {
		// The view is compared by reference, because the close button is the only view this
		// listener is registered on.
		if(v== closeButton){
			finish();
		}
	}
	/********************************************************************************************
	 * 
	 * Called when the activity is first created.
	 * 
	 ********************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.history_screen);
			// Fade animation for entering the screen.
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			// Order matters here. initConnection reads the screen height that initViews and
			// applyFonts scale from, and initHandler creates the handler before the request is
			// sent.
			initConnection();
			initViews();
			initListeners();
			initHandler();
			
			// The request body is {"en":"chips_history","data":{"userId":...}}, sent under the req
			// event. The list fills when the handler gets code 2024.
			JSONObject object = new JSONObject();
			object.put("userId",GameState.userId);
			
			JSONObject data = new JSONObject();
			data.put("data", object);
			data.put("en", "chips_history");
			SocketActivity.emitEvent("req", data);
			
			// The wait dialog stays open until the adapter constructor or a 1889 message dismisses
			// it.
			showProgress();
		}catch (Exception e) {
			// Any failure during setup is only logged, and the activity stays open.
			DebugLog.log(logTag, "onCreate == EXP == " + e);
			e.printStackTrace();
		}
	}
}
