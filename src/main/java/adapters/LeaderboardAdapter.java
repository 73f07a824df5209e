/*
 * Binds leaderboard rows, each an ArrayList<String> read by fixed index: 0 is the online flag, 1
 * the rank, 2 the avatar URL, 3 the name, 4 the second rank text, 5 the platform token and 6 the
 * user id. Child sizes scale from itemWidth against a 642 reference and from the screen against
 * 720x1280. Online rows show a play button that emits a "req" socket event named "FR" and then
 * sets GameState.playRequestSent. Tapping a row emits a "req" event named "UPIT" with that row's
 * user id. The play button is removed on the current user's own row.
 */
package adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.Login;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SocketActivity;
import com.welritia.solitairethreemultiplayer.UserProfileKeys;
import com.welritia.solitairethreemultiplayer.GameState;

import java.util.ArrayList;

import org.json.JSONObject;

import utils.DebugLog;

public class LeaderboardAdapter extends BaseAdapter {
	private Context context;
	private int screenHeight, screenWidth;
	/**
	 * Points at the holder of the row being bound most recently. setFonts reads this field, so it
	 * must run while the field still holds the new row's holder.
	 */
	LeaderboardViewHolder holder;
	/**
	 * Shared by getView and the click handlers. Each one reassigns it from rows.get(position)
	 * before reading it.
	 */
	ArrayList<String> currentRow;
	ArrayList<ArrayList<String>> rows;
	
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	/**
	 * The pixel width given to each row. Horizontal child sizes are fractions of it against a 642
	 * reference.
	 */
	private int itemWidth;

	public LeaderboardAdapter(Context context,
			ArrayList<ArrayList<String>> chatMessages, int itemWidth) {
		DebugLog.log("Leaderboard", "called constructor");
		this.rows = chatMessages;
		this.itemWidth = itemWidth;
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1000)).build();
		DisplayMetrics displaymetrics = context.getResources()
				.getDisplayMetrics();
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		this.context = context;
	}

	@Override
	public int getCount() {
		return rows.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		View v = convertView;
		if (v == null) {
			holder = new LeaderboardViewHolder();
			View view = new View(context);			
			v = mInflater.inflate(R.layout.leader_layout, parent, false);
			android.view.ViewGroup.LayoutParams pm=v.getLayoutParams();
			// Row height scales with screen height: on a 1920 px screen it is 104*1920/1280 = 156
			// px.
			int height=screenHeight*104/1280;
			
			// Replaces the inflated layout's width with the width passed to the constructor.
			pm.width = itemWidth;
			pm.height = height;
			
			holder.statusIcon = (ImageView) v.findViewById(R.id.imgOnlineOffline);
			holder.rankText = (TextView) v.findViewById(R.id.txtLeaderRank);
			holder.avatarImage = (ImageView) v.findViewById(R.id.imgUserRoundImage);
			holder.nameText = (TextView) v.findViewById(R.id.txtUserName);
			
			holder.userRankText = (TextView) v.findViewById(R.id.txtUserRank);
			holder.containerInner = (RelativeLayout) v.findViewById(R.id.ContainerInner);
			holder.imageContainer = (FrameLayout) v.findViewById(R.id.userImageContainer);
			holder.playNowButton = (ImageView) v.findViewById(R.id.playnow);
			
			// When itemWidth is 963, this left padding is 14*963/642 = 21 px.
			holder.containerInner.setPadding(14*itemWidth/642, 0, 0, 0);
			
			android.view.ViewGroup.LayoutParams onlineofflineParams = holder.statusIcon.getLayoutParams();
			onlineofflineParams.width=25*screenHeight/1280;
			
			RelativeLayout.LayoutParams rankParams = (RelativeLayout.LayoutParams) holder.rankText.getLayoutParams();
			rankParams.width = 90*itemWidth/642;
			rankParams.leftMargin = 14*itemWidth/642;
			
			RelativeLayout.LayoutParams imageContainerParams = (RelativeLayout.LayoutParams) holder.imageContainer.getLayoutParams();
			// The 60-unit frame is larger than the 44-unit avatar inside it. At the 642 reference
			// that leaves a 16 px difference in each dimension.
			imageContainerParams.width = 60*itemWidth/642;
			imageContainerParams.height = 60*itemWidth/642;
			imageContainerParams.leftMargin = 10*itemWidth/642;
			
			FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) holder.avatarImage.getLayoutParams();
			avatarParams.width = 44*itemWidth/642;
			avatarParams.height = 44*itemWidth/642;
			
			RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
			nameParams.width = 220*screenWidth/720;
			
			RelativeLayout.LayoutParams playParams = (RelativeLayout.LayoutParams) holder.playNowButton.getLayoutParams();
			playParams.width = 34*screenWidth/720;
			playParams.height = 34*screenWidth/720;
			playParams.rightMargin = 20*screenWidth/720;
			
			// Hidden by default. Each bind shows it only for online rows that are not the current
			// user's own row.
			holder.playNowButton.setVisibility(View.INVISIBLE);
			
			v.setTag(holder);

			// Fonts are applied only when a row is first created. Recycled rows keep them.
			setFonts();
		} else {
			holder = (LeaderboardViewHolder) v.getTag();
		}
		currentRow=rows.get(position);
		// Only the exact string "true" counts as online. Any other value, in any other case,
		// counts as offline.
		boolean isOnline=currentRow.get(0).equals("true")?true:false;
		// "android" and "ios" select matching icons. Any other token falls through to the facebook
		// icon.
		String deviceToken=currentRow.get(5);
		if (isOnline) {
			DebugLog.log("Leaderboard", position+"setting online");
			holder.playNowButton.setVisibility(View.VISIBLE);
			
			if (deviceToken.equals("android")) {
				holder.statusIcon
						.setImageResource(R.drawable.android_online);
			} else if(deviceToken.equals("ios")) {
				holder.statusIcon.setImageResource(R.drawable.ios_online);
			}else{
				holder.statusIcon.setImageResource(R.drawable.facebook_online);
			}
			
			// Set again on each online bind so that it captures the current position.
			holder.playNowButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// Reads the row again at click time, so it sends the user id the list holds at
					// that position when the tap happens.
					currentRow=rows.get(position);
					String userId = currentRow.get(6);
					JSONObject jData = new JSONObject();   
					JSONObject data;
					try {
						// Sends the sender's own id and the target user id under "data", with
						// event name "FR" under "en", as a "req" emit.
						jData.put("userId", GameState.userId);
						jData.put("rUserId", userId);
						data= new JSONObject();
						data.put("data", jData);
						data.put("en", "FR");
						SocketActivity.emitEvent("req", data);
						// Set only if the emit returns without throwing. Any exception is printed
						// and the flag stays as it was.
						GameState.playRequestSent=true;
					}catch(Exception e){
						e.printStackTrace();
					}
				}

			});
		} else {
			DebugLog.log("Leaderboard", position+"setting offline");
			if (deviceToken.equals("android")) {
				holder.statusIcon.setImageResource(R.drawable.android_offline);
			} else if(deviceToken.equals("ios")) {
				holder.statusIcon.setImageResource(R.drawable.ios_offline);
			}else{
				holder.statusIcon.setImageResource(R.drawable.facebook_offline);
			}
			holder.playNowButton.setVisibility(View.INVISIBLE);
		}
		holder.rankText.setText(currentRow.get(1));
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
				currentRow.get(2),holder.avatarImage,
				displayOptions);
		holder.nameText.setText(currentRow.get(3));
		holder.userRankText.setText(currentRow.get(4));
		// Tapping the inner container emits "UPIT" with the row's user id under
		// UserProfileKeys.userIdKey. Exceptions are printed and otherwise ignored.
		holder.containerInner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jData = new JSONObject();
					currentRow=rows.get(position);
					jData.put(UserProfileKeys.userIdKey,currentRow.get(6));
					
					JSONObject data = new JSONObject();
					data.put("data", jData);
					data.put("en", "UPIT");
					SocketActivity.emitEvent("req", data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Runs after the online/offline branch, so it overrides the VISIBLE set there. GONE also
		// removes the button's space on the user's own row.
		if(currentRow.get(6).equals(GameState.userId)){
			holder.playNowButton.setVisibility(View.GONE);
		}
		
		return v;
	}

	class LeaderboardViewHolder {
		FrameLayout imageContainer;
		TextView rankText, nameText, userRankText;
		ImageView avatarImage, playNowButton, statusIcon;
		RelativeLayout containerInner;
	}
	
	/**
	 * All three texts use 28*screenHeight/1280 px, which is 42 px on a 1920 px tall screen, plus
	 * the app typeface.
	 */
	private void setFonts(){
		int fontwidth=(28*screenHeight)/1280;
		
		holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontwidth);
		holder.rankText.setTypeface(Login.appTypeface);
		holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontwidth);
		holder.nameText.setTypeface(Login.appTypeface);
		holder.userRankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontwidth);
		holder.userRankText.setTypeface(Login.appTypeface);
	}

}
