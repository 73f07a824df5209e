/*
 * Shows team members as ranked rows with a name and a profile picture fetched by Universal Image
 * Loader. The constructor keeps the list, context and screen height in static fields, and the
 * static TeamWinnerViewHolder sizes its views from that height when a row is created. bindHolder
 * then writes the rank, the name and the picture URL for each position.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.CommonHelper;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SPreferenceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import models.TeamOneMember;

import java.util.ArrayList;

/**
 * Constructing an instance replaces the static list and screen size seen by every instance and
 * holder of this class.
 */
public class TeamWinnerAdapter extends RecyclerView.Adapter {

	LayoutInflater inflater;
	public static Context context;
	public static ArrayList<TeamOneMember> teams;
	private DisplayImageOptions imageOptions;
	Activity activity;
	private static int screenHeight=0,screenWidth=0;

	public TeamWinnerAdapter(Context con, ArrayList<TeamOneMember> list)
	{

		teams=list;
		screenHeight = con.getResources().getDisplayMetrics().heightPixels;
		screenWidth=con.getResources().getDisplayMetrics().widthPixels;
		context=con;

		// Pictures are cached in memory and on disk, sized exactly to the ImageView, and faded in
		// over 5 ms.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(5)).build();
		// Only an Activity works here; any other Context makes the cast throw ClassCastException.
		activity= (Activity) con;
		inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemCount() {
		return teams.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public TeamWinnerViewHolder createHolder(ViewGroup parent, int viewType) {

		// Shares the teamwinadopter1 row layout with TeamWinAdapter2, so changes to that layout
		// affect both adapters.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teamwinadopter1, parent, false);
		return new TeamWinnerViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		bindHolder((TeamWinnerViewHolder) holder, position);
	}

	public  void bindHolder(final TeamWinnerViewHolder holder, final int position)
	{
		final	TeamOneMember current=teams.get(position);

		// Ranks start at 1: position 0 is shown as "1".
		holder.indexView.setText(""+(position+1));
		holder.nameView.setText(current.getUserName());
		// URLs containing "https" go straight to the loader; any other value is a relative path
		// appended to CommonHelper.imagesUrl. A null image URL throws NullPointerException.
		if(current.getImageUrl().contains("https"))
		{
			ImageLoader.getInstance().displayImage(current.getImageUrl(), holder.profileImage, imageOptions);
		}
		else
			{
				String imageUrl= CommonHelper.imagesUrl+current.getImageUrl();
				ImageLoader.getInstance().displayImage(imageUrl, holder.profileImage, imageOptions);
			}
	}


	public static class TeamWinnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		Long lastClickTime=0l;
		RelativeLayout container;
		ImageView profileImage;
		TextView indexView, nameView;
		FrameLayout infoFrame;
		LinearLayout infoContainer;
		public TeamWinnerViewHolder(View v) {

			super(v);

			container=(RelativeLayout)v.findViewById(R.id.ContainerTeamMember);
			profileImage=(ImageView)v.findViewById(R.id.userProfile);
			indexView=(TextView)v.findViewById(R.id.TeamIndex);
			nameView=(TextView)v.findViewById(R.id.txtUserName);
			infoFrame=(FrameLayout)v.findViewById(R.id.userInfo);
			infoContainer=(LinearLayout)v.findViewById(R.id.userInfoContainer);
			layoutViews(v);
		}

		public float scale(int r)
		{
			// Computed in int before the float conversion; for example, a 1280 height with r 18
			// gives exactly 18, and a 1920 height with r 16 gives 24.
			return screenHeight*r/1280;
		}
		public void layoutViews(View v)
		{
			int ScreenHeight=v.getResources().getDisplayMetrics().heightPixels;
			int ScreenWidth=v.getResources().getDisplayMetrics().widthPixels;

			RelativeLayout.LayoutParams lParams=(RelativeLayout.LayoutParams)container.getLayoutParams();
			// The row height is 55/1280 of the screen height, and its width is 300/55 of that, so
			// 1920 high gives 82 by 447.
			int rowHeight=(55*ScreenHeight)/1280;
			lParams.width=(rowHeight*300)/55;
			lParams.height=rowHeight;

			lParams=(RelativeLayout.LayoutParams)infoFrame.getLayoutParams();
			// The frame is 45/1280 of the screen height and 42:45 wide, 67 by 62 at 1920; the left
			// margin is 5/720 of the screen width, 7 on a 1080-wide screen.
			int infoHeight=(45*ScreenHeight)/1280;
			lParams.width=(infoHeight*42)/45;
			lParams.height=infoHeight;
			lParams.leftMargin=(ScreenWidth*5)/720;

			FrameLayout.LayoutParams fParams=(FrameLayout.LayoutParams)profileImage.getLayoutParams();
			// (H*32*32/32) equals H*32, so the width matches the height and the picture is square,
			// 48 pixels at 1920.
			fParams.width=(ScreenHeight*32*32/32)/1280;
			fParams.height=(32*ScreenHeight)/1280;

			nameView.setTypeface(SPreferenceManager.getAppTypeface());
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(16));

			indexView.setTypeface(SPreferenceManager.getAppTypeface());
			indexView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));

		}
		@Override
		public void onClick(View v) {

		Long currentTime= SystemClock.elapsedRealtime();

		if(currentTime-lastClickTime>1000) {

			lastClickTime= SystemClock.elapsedRealtime();

			switch (v.getId())
			{
				
				case R.id.ContainerTeamMember:
					
				break;

			}
		}
		}
	}

}
