/*
 * Lists purchasable magic items, each with an image, a name, a discount badge and a current price,
 * and turns a buy tap into a Message. Each entry is a list of at least five strings, read by index
 * in getView. New rows are inflated, sized against a 720x1280 reference using the screen size
 * stored in SPreferenceManager, and given their fonts; recycled rows get their MagicHolder back
 * from the tag. The buy tap sends message 2002 with the row index either to the combined store's
 * handler or to the magic screen's purchase handler, depending on the withPrices flag given at
 * construction.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.Activity_getmagic;
import com.welritia.solitairethreemultiplayer.Activity_getStore;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SPreferenceManager;

import java.util.ArrayList;

public class MagicAdapter extends BaseAdapter {
	
	/**
	 * Entry layout by index: 0 image URL, 1 name, 2 discount percentage text, 3 base price, 4
	 * current price.
	 */
	ArrayList<ArrayList<String>> magicData;
	private Context context;
	/**
	 * Overwritten on every getView call. applyTypefaces reads this field, so it styles whichever
	 * row was assigned last.
	 */
	MagicHolder holder;
	private boolean initialized = false;
	int screenHeight;
	TranslateAnimation slideAnimation;
	
	private com.google.analytics.tracking.android.EasyTracker tracker = null;
	
	int screenWidth;
	Animation zoomAnimation;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	ArrayList<String> magics = null;
	public static Handler handler;
	boolean withPrices = false;
	/**
	 * pris becomes withPrices and picks which handler gets purchase messages; magicsAvailable is
	 * only kept and logged.
	 */
	public MagicAdapter(Context ctx, ArrayList<ArrayList<String>> magicList, ArrayList<String> magicsAvailable, boolean pris) {
		utils.DebugLog.log("Adapter_getmagic", "called constructor");
		this.magicData = magicList;
		context = ctx;
		magics = magicsAvailable;
		utils.DebugLog.log("Adapter_getmagic", "received magics " + magicsAvailable);
		withPrices = pris;

		// Every scaled size below comes from these two values; if they are zero, every computed
		// dimension and text size is zero too.
		screenHeight = SPreferenceManager.screenHeight;
		screenWidth = SPreferenceManager.screenWidth;

		// For a 1080 px wide screen these are 60 and 94 px.
		final int startMargin = (40 * screenWidth) / 720;
		final int endMargin = (63 * screenWidth) / 720;

		slideAnimation = new TranslateAnimation(startMargin, endMargin, 0, 0);
		slideAnimation.setDuration(600);
		// Infinite repeats in REVERSE mode make the slide swing back and forth until the animation
		// is cancelled.
		slideAnimation.setRepeatCount(Animation.INFINITE);
		slideAnimation.setRepeatMode(Animation.REVERSE);
		slideAnimation.setFillAfter(false);

		zoomAnimation = AnimationUtils.loadAnimation(ctx, R.anim.zoominandout);

		// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha; considerExifParams
		// applies the image's stored orientation.
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		tracker=com.google.analytics.tracking.android.EasyTracker.getInstance(this.context);
	}

	/**
	 * Gives the five text views of the current holder one font and a size of 24/1280 of the screen
	 * height, e.g. 36 px on a 1920 px tall screen.
	 */
	private void applyTypefaces() {

		int value = (SPreferenceManager.screenHeight * 24) / 1280;
		holder.description.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
		holder.description.setTypeface(SPreferenceManager.getAppTypeface());
		
		holder.percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
		holder.percentText.setTypeface(SPreferenceManager.getAppTypeface());
		
		holder.titleOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
		holder.titleOff.setTypeface(SPreferenceManager.getAppTypeface());
		
		holder.curPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
		holder.curPrice.setTypeface(SPreferenceManager.getAppTypeface());
		
		holder.buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
		holder.buyButton.setTypeface(SPreferenceManager.getAppTypeface());
	}

	@Override
	public int getCount() {
		return magicData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the entry; callers read magicData directly.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			holder = new MagicHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.magic_layout, parent, false);

			holder.image = (ImageView) convertView.findViewById(R.id.imgMagicImage);
			holder.description = (TextView) convertView.findViewById(R.id.txt_magicdes);
				
			holder.percentBlock = (LinearLayout) convertView.findViewById(R.id.blockPer);
			holder.percentText = (TextView) convertView.findViewById(R.id.txt_per) ;
			holder.titleOff = (TextView) convertView.findViewById(R.id.txtTitleOff) ;
			holder.basePrice = (TextView) convertView.findViewById(R.id.txt_baseprice) ;
			
			holder.curPrice = (TextView) convertView.findViewById(R.id.txt_cur_price);
			
			holder.buyBack = (LinearLayout) convertView.findViewById(R.id.btn_buy_back);
			holder.buyButton = (TextView) convertView.findViewById(R.id.btn_buy);
			
			
			// The base-price frame is hidden once at inflation, and nothing later in getView shows
			// it, so recycled rows keep it hidden.
			convertView.findViewById(R.id.frmmagicbasepriceholder).setVisibility(View.GONE);
			
			// sizes are scaled from a 720x1280 reference screen
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) convertView.findViewById(R.id.mainContainer).getLayoutParams();
	    	// The container keeps a 630:100 ratio: at a height of 1920 it is 150 px high and 945
	    	// px wide.
	    	int height = (screenHeight * 100)/1280 ;
	    	int width = (630 * height)/100 ;
	    	layout.height = height ;
	    	layout.width = width ;
	    	
	    	FrameLayout.LayoutParams layout1 = (FrameLayout.LayoutParams) convertView.findViewById(R.id.mainContainerMargin).getLayoutParams();
	    	layout1.topMargin = (screenHeight *2 )/1280;
	    	
	    	FrameLayout.LayoutParams layout2 = (FrameLayout.LayoutParams) convertView.findViewById(R.id.backgroundImageHolder).getLayoutParams();
	    	layout2.height = (screenHeight * 90)/1280;
			
	    	LinearLayout.LayoutParams layout3 = (LinearLayout.LayoutParams) convertView.findViewById(R.id.imgMagicImage).getLayoutParams();
	    	height = (screenHeight * 93)/1280 ;
	    	// The image keeps a 70:93 ratio: at a height of 1920 it is 139 px high and 104 px
	    	// wide, after truncation at each step.
	    	width = (70 * height)/93 ;
	    	layout3.height = height ;
	    	layout3.width = width ;
	    	layout3.leftMargin = (screenWidth * 10)/720;
	    	
	    	LinearLayout.LayoutParams layout4 = (LinearLayout.LayoutParams) convertView.findViewById(R.id.txt_magicdes).getLayoutParams();
	    	height = (screenHeight * 90)/1280 ;
	    	width = (145 * height)/90 ;
	    	layout4.height = height ;
	    	layout4.width = width ;
	    	layout4.leftMargin = (screenHeight*4)/1280 ;
	    	
	    	LinearLayout.LayoutParams layout6 = (LinearLayout.LayoutParams) holder.percentBlock.getLayoutParams();
	    	height = (screenHeight * 80)/1280 ;
	    	width = (90 * height)/80 ;
	    	layout6.height = height ;
	    	layout6.width = width ;
	    	// A negative margin pulls the badge upward, by -15 px on a 1920 px tall screen.
	    	layout6.topMargin = (screenHeight * -10)/1280 ;
	    	layout6.leftMargin = (screenWidth * 6)/1280 ;
	    	
	    	LinearLayout.LayoutParams layout7 = (LinearLayout.LayoutParams) holder.percentText.getLayoutParams();
	    	layout7.topMargin = (screenHeight * 8)/1280 ;
	    	
	    	// Removing font padding drops the extra ascent and descent space, so the small pixel
	    	// margins here line the text up as set.
	    	holder.percentText.setIncludeFontPadding(false);
	    	
	    	LinearLayout.LayoutParams layout8 = (LinearLayout.LayoutParams) holder.titleOff.getLayoutParams();
	    	layout8.topMargin = (screenHeight * -1)/1280 ;
	    	
	    	holder.titleOff.setIncludeFontPadding(false);
	    	
	    	LinearLayout.LayoutParams layout9 = (LinearLayout.LayoutParams) convertView.findViewById(R.id.priceBox).getLayoutParams();
	    	height = (screenHeight * 80)/1280 ;
	    	width = (155 * height)/80 ;
	    	layout9.height = height ;
	    	layout9.width = width ;
	    	layout9.leftMargin = (screenWidth * 10)/1280 ;
	    	
	    	FrameLayout.LayoutParams layout5 = (FrameLayout.LayoutParams) convertView.findViewById(R.id.imgLine).getLayoutParams();
	    	height = (screenHeight * 30)/1280 ;
	    	width = (80 * height)/30 ;
	    	layout5.height = height;
	    	layout5.width = width ;
			
			FrameLayout.LayoutParams layoutBuyBack = (FrameLayout.LayoutParams) convertView.findViewById(R.id.btn_buy_back).getLayoutParams();
			height = (screenHeight * 60)/1280 ;
			// The buy button background keeps a 125:60 ratio: 90x187 px on a 1920 px tall screen.
			width = (125 * height)/60 ;
			layoutBuyBack.height = height ;
			layoutBuyBack.width = width ;
			layoutBuyBack.rightMargin = (screenWidth * 5)/720;
			layoutBuyBack.topMargin = (screenHeight * 2)/1280 ;
			
			LinearLayout.LayoutParams layoutBuyButton = (LinearLayout.LayoutParams) holder.buyButton.getLayoutParams();
			// Bottom padding lifts the "BUY" label within its background.
			holder.buyButton.setPadding(0, 0, 0, (screenHeight * 12)/1280);
			holder.buyButton.setText("BUY");
			int value = (SPreferenceManager.screenHeight * 24) / 1280;
			holder.buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
			
			// Must run after every holder field above is assigned, because it styles the views
			// through the holder field.
			applyTypefaces();
			convertView.setTag(holder);
		} else {
			holder = (MagicHolder) convertView.getTag();
		}
		
		// An entry with fewer than five elements makes the reads below throw
		// IndexOutOfBoundsException.
		ArrayList<String> data = magicData.get(position) ;
		String image = data.get(0);
		// Index 1 gets " Magic" appended, so "Fire" is shown as "Fire Magic".
		String name = data.get(1) +" " + "Magic";
		String percent = data.get(2);
		String base = data.get(3);
		String currentPrice = data.get(4);

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(image, holder.image, imageOptions);
		holder.description.setText(name);
		
		holder.curPrice.setText(currentPrice);
		holder.percentText.setText(percent);
		holder.titleOff.setText("Free");
		int value = (screenHeight * 24) / 1280;
		holder.titleOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
		
		// Only the exact text "0%" hides the badge, so "20%" or "0 %" shows it. INVISIBLE keeps
		// the badge's space, so the row layout doesn't shift.
		if(!magicData.get(position).get(2).equals("0%")){
			holder.percentBlock.setVisibility(View.VISIBLE);
		}else{
			holder.percentBlock.setVisibility(View.INVISIBLE);
		}
		
		
		// Replaced on every bind so the captured position always matches the row the view now
		// shows.
		holder.buyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				utils.DebugLog.log("Adapter_getmagic", "Clicked");
				Message msg = new Message();
				// The receiver sees what = 2002 and the row index in arg1 and must map that index
				// back to its own copy of the list.
				msg.what = 2002;
				msg.arg1 = position;
				// Only the combined store lists its plans with prices (withPrices); its own handler buys them.
				if (withPrices) {
					// If the handler is null the tap is dropped. The return keeps the same Message
					// from also going to the magic handler.
					if (Activity_getStore.messageHandler != null) Activity_getStore.messageHandler.sendMessage(msg);
					return;
				}
				
				// Reached only when withPrices is false.
				if(Activity_getmagic.purchaseHandler !=null) Activity_getmagic.purchaseHandler.sendMessage(msg);	
			}
		});
		
		return convertView;
	}

	class MagicHolder {
		ImageView image;
		TextView description;
		TextView percentText ;
		TextView titleOff ;
		TextView basePrice ;
		TextView curPrice ;
		TextView buyButton ;
		LinearLayout percentBlock ;
		LinearLayout buyBack ;
	}
}
