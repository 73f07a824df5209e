/*
 * Lists friends, showing each one's name and round avatar image, with row parts sized against a
 * 720x1280 reference screen. The constructor copies five parallel arrays, and position indexes all
 * of them. ids sets the row count. New rows are inflated and sized once and keep a FriendHolder in
 * their tag; each bind then sets the name and starts the avatar load.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.R;

public class OnlineFriendsAdapter extends BaseAdapter {

	String[] ids;
	String[] levels;
	String[] statuses;
	String[] avatarUrls;
	String[] userNames;
	
	LayoutInflater inflater = null;
	
	Context context ;
	
	Activity activity ;
	
	FriendHolder holder ;
	
	Typeface typeface ;
	
	 com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions ;
	
	/**
	 * The arrays are cloned, so later changes to the caller's arrays don't reach the list.
	 * userNames and avatarUrls must be at least as long as ids, or getView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public OnlineFriendsAdapter(String[] id ,String[] c_levels, String[] status, String[] imageUrl, String[] userName,Context ctx) {
		
		typeface = Typeface.createFromAsset(ctx.getAssets(), "RobotoSlab-Bold.ttf");
		
		
		ids = new String[id.length];
		levels = new String[c_levels.length];
		statuses = new String[status.length];
		avatarUrls = new String[imageUrl.length];
		userNames = new String[userName.length];
		
		ids =  id.clone();
		levels =  c_levels.clone();
		statuses =  status.clone();
		avatarUrls =  imageUrl.clone();
		userNames = userName.clone();
		
		context = ctx ;
		// ctx must be an Activity; any other Context makes this cast throw ClassCastException.
		activity = (Activity) context ;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		
	}

	@Override
	public int getCount() {
		return ids.length ;
	}

	@Override
	public Object getItem(int position) {
		// Returns the friend's id string for the row.
		return ids[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids don't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A fresh holder is built on each call but kept only when a view is inflated; for a
		// recycled view it is replaced by the tag.
		holder = new FriendHolder();
		if( convertView == null)
		{
			int internalHeight = context.getResources().getDisplayMetrics().heightPixels;
			int internalWidth = context.getResources().getDisplayMetrics().widthPixels ;
			
			// Rows keep a 340:70 ratio: 105 px high and 510 px wide on a 1920 px tall screen.
			final int height = (70*internalHeight)/1280 ;
			final int width = height * 340/70 ;
			convertView = inflater.inflate(R.layout.adp_online_frd_list, null);
			int textSize = (internalHeight * 20)/1280 ;
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.online_status);
			holder.nameText = (TextView) convertView.findViewById(R.id.online_u_name);
			holder.nameText.setTypeface(typeface);
			holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			
			
			holder.avatarIcon = (ImageView) convertView.findViewById(R.id.online_usericon);
			
		
			ViewGroup.LayoutParams parms = ((FrameLayout) convertView.findViewById(R.id.firstFrame)).getLayoutParams();
			parms.width = width ;
			parms.height = height ;
			FrameLayout.LayoutParams firstLayout = (FrameLayout.LayoutParams) ((ImageView) convertView.findViewById(R.id.online_status)).getLayoutParams();
			firstLayout.height = (internalHeight * 25)/1280 ;
			firstLayout.width = (internalHeight * 25)/1280 ;
			firstLayout.leftMargin = (internalWidth * 4)/720 ;
			
			FrameLayout.LayoutParams pParms = (FrameLayout.LayoutParams) ((FrameLayout) convertView.findViewById(R.id.frmProfilecontainer)).getLayoutParams();
			int h = (internalHeight * 51)/1280 ;
			// The profile frame keeps a 49:51 ratio: 76 px high and 73 px wide at a height of
			// 1920.
			pParms.width = (h * 49)/51 ;
			pParms.height = h ;
			pParms.leftMargin = (internalWidth * 30)/720 ;
			
			FrameLayout.LayoutParams iParms = (FrameLayout.LayoutParams) ((ImageView) convertView.findViewById(R.id.online_usericon)).getLayoutParams();
			h = (internalHeight * 30)/1280 ;
			iParms.height = h  ;
			iParms.width = h ;
			
			FrameLayout.LayoutParams nameParms = (FrameLayout.LayoutParams) ((TextView) convertView.findViewById(R.id.online_u_name)).getLayoutParams();
			h = (internalHeight * 40)/1280 ;
			nameParms.width = (h * 200)/40 ;
			nameParms.height = h ;
			nameParms.leftMargin =(internalWidth * 20)/720 ;
			
			FrameLayout.LayoutParams playParms = (FrameLayout.LayoutParams) ((ImageView) convertView.findViewById(R.id.online_play)).getLayoutParams();
			h = (internalHeight * 33)/1280 ;
			playParms.width = (h * 32)/33 ;
			playParms.height = h ;
			playParms.rightMargin = (internalWidth * 10)/720 ;
			
			convertView.setTag(holder);
		}
		else {
			holder = (FriendHolder) convertView.getTag();
		}
		 holder.nameText.setText(userNames[position]);
		 // Rebuilt on each bind; the radius of 50 rounds the avatar far more than the 10 used by
		 // the other adapters.
		 imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
					.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(50))
					.build();
		
		 
		 	// Any exception from starting the load is printed, and the row is still returned with
		 	// its name set.
		 	try {		 
		 com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(avatarUrls[position], holder.avatarIcon,imageOptions,
				 new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener()
		 {
			 @Override
			 public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				 super.onLoadingComplete(imageUri, view, loadedImage);
			 }
		 });	
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		return convertView;
	}
	class FriendHolder{
		
		ImageView statusIcon;
		TextView nameText;
		ImageView avatarIcon ;
	}
}
