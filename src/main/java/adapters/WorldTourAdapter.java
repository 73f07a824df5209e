/*
 * Shows the countries of a world tour in a RecyclerView and starts loading a country's map when
 * its icon is tapped. The country list, context and screen size are static, so the static
 * WorldTourHolder can size its views and look up the tapped country. An adapter must therefore be
 * constructed before any holder is created. Binding shows a lock unless a country's status is 1 or
 * 2, highlights the country matching Activity_WorldTour.currentCountryNo, and loads its flag. A
 * tap stores the country number in that field and, depending on the number, messages the activity
 * or requests the map.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.Activity_WorldTour;
import com.welritia.solitairethreemultiplayer.Login;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.UserProfileKeys;

import models.Country;
import utils.DebugLog;

import java.util.ArrayList;

public class WorldTourAdapter extends RecyclerView.Adapter {

	/**
	 * Static so the static holder can read items; constructing another adapter replaces the list
	 * for every existing holder.
	 */
	public static Context context ;
	public static ArrayList<Country> items ;
	/**
	 * Read by WorldTourHolder.resizeViews, so these must be set before the first holder is
	 * created.
	 */
	private static int screenHeight, screenWidth;

	LayoutInflater inflater ;
	
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	Activity activity ;
	
	public WorldTourAdapter(Context ctx, ArrayList<Country> its) {
		context = ctx ;
		items = its ;
		screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;
		screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
		
		// ctx must be an Activity; any other Context makes this cast throw ClassCastException.
		activity = (Activity) ctx ;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
	   
		// Shared by every row: memory and disk cache, exact scaling, EXIF orientation and 10 px
		// rounded corners.
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
		.considerExifParams(true)
		.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))
		.build();
	}
	
	/**
	 * Applies the shared typeface and a screen-scaled text size to the country name.
	 */
	
	private void applyTypeface(WorldTourHolder holder) {
		holder.nameText.setTypeface(Login.appTypeface);
		
		holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
	}
	
	public float scale(int count)
	{
		// Integer division runs before the float conversion, so the result is truncated:
		// 1000*20/1280 gives 15, not 15.625.
		return  (screenHeight*count)/1280;
	}
	
	
	@Override
	public int getItemCount() {
		return items.size();
	}

	
	/**
	 * Inflates with attach set to false because RecyclerView attaches the item view itself.
	 */
	public WorldTourHolder createHolder(ViewGroup parent, int viewType) {
		// create a new view
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.worltouradapter, parent, false);
		// set the view's size, margins, paddings and layout parameters
		WorldTourHolder vh = new WorldTourHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		WorldTourHolder vh = (WorldTourHolder)holder;
		bindHolder(vh, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
	
	public void bindHolder(final WorldTourHolder holder , final int i){
		Country c = items.get(i);
		holder.nameText.setText(c.getName());
		
		// Statuses 1 and 2 both hide the lock; any other value shows it.
		if(c.getStatus() == 1){
			holder.lockIcon.setVisibility(View.INVISIBLE);
		}else if(c.getStatus() == 2){
			holder.lockIcon.setVisibility(View.INVISIBLE);
		}else{
			holder.lockIcon.setVisibility(View.VISIBLE);
		}
		
		// The highlight follows the activity's static field, so a tap only moves it once the rows
		// are rebound.
		if(Activity_WorldTour.currentCountryNo == c.getCountryNo()){
			holder.highlight.setVisibility(View.VISIBLE);
		}else{
			holder.highlight.setVisibility(View.INVISIBLE);
		}
		
		// The URL is UserProfileKeys.baseUrlKey plus the country's image path. The spinner appears
		// when loading starts and hides on completion. Failure and cancellation leave it as it is.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(UserProfileKeys.baseUrlKey+c.getImagePath(), holder.icon, imageOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.progress.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				holder.progress.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		// Applied on every bind, so the name always uses the app typeface at 20/1280 of the screen
		// height.
		applyTypeface(holder) ;
	}
	
	public static class WorldTourHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		RelativeLayout container ;
		ImageView icon, lockIcon, highlight ;
		TextView nameText ;
		ProgressBar progress ;
		FrameLayout frame ;

		public WorldTourHolder(View v) {
			super(v);
			
			container  = (RelativeLayout) v.findViewById(R.id.ContainerQuests) ;
			icon = (ImageView) v.findViewById(R.id.countryIcon) ;
			lockIcon = (ImageView) v.findViewById(R.id.countryIconLock) ;
			highlight = (ImageView) v.findViewById(R.id.hilightimage); ;
			nameText = (TextView) v.findViewById(R.id.countryName) ;
			progress = (ProgressBar) v.findViewById(R.id.progressBar);
			frame = (FrameLayout) v.findViewById(R.id.counteryContainer);
			
			// Only the icon listens for taps; the rest of the row doesn't react.
			icon.setOnClickListener(this);
			resizeViews();
		}
		
		public void resizeViews(){
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) icon.getLayoutParams();
			// Chained assignment keeps each view square: the icon is 120 px on a 1920 px tall
			// screen.
			layoutParams.height = layoutParams.width = (screenHeight * 80)/1280 ;
			
			layoutParams = (FrameLayout.LayoutParams) lockIcon.getLayoutParams();
			layoutParams.height = layoutParams.width = (screenHeight * 70)/1280 ;
						
			layoutParams = (FrameLayout.LayoutParams) highlight.getLayoutParams();
			layoutParams.height = layoutParams.width = (screenHeight * 81)/1280 ;
			
			RelativeLayout.LayoutParams layoutParamss = (RelativeLayout.LayoutParams) frame.getLayoutParams();
			layoutParamss.height = layoutParamss.width = (screenHeight * 100)/1280 ;
			
			RelativeLayout.LayoutParams reLayout = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
			// The name's width scales with screen width: 195 px on a 1080 px wide screen.
			reLayout.width = (screenWidth * 130)/720 ;
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition returns NO_POSITION (-1) while the adapter's data is changing;
			// returning here avoids items.get(-1).
			if (getAdapterPosition() == RecyclerView.NO_POSITION)
				return;
			switch(v.getId()){
				case R.id.countryIcon:{
					Country c = items.get(getAdapterPosition());
					Activity_WorldTour.currentCountryNo = c.getCountryNo() ;
					// Country number 500 sends message 1515 to the activity instead of requesting
					// a map.
					if(Activity_WorldTour.currentCountryNo == 500){
						Message msg = new Message();
						msg.what = 1515 ;
						if(Activity_WorldTour.messageHandler != null){
							Activity_WorldTour.messageHandler.sendMessage(msg);
						}
					}else{
						// The map request is made before message 10184 is sent; a null handler
						// only skips the message, not the request.
						Activity_WorldTour.requestCountryMap(Activity_WorldTour.currentCountryNo);
						if(Activity_WorldTour.messageHandler != null){
							Activity_WorldTour.messageHandler.sendEmptyMessage(10184);
						}
					}
					DebugLog.log("worldtourAdapter", "Country:::---->"+c.getName()+"--"+Activity_WorldTour.currentCountryNo+"---"+getAdapterPosition());
				}
				break ;
			}
		}
	}
}
