/*
 * Shows team search results in a RecyclerView and sends team requests over the socket for paging,
 * join requests and team details. The constructor stores the list, context and screen size in
 * static fields, so the static holder class and every instance read the values of the most
 * recently built adapter. Each holder sizes its row once, from the screen height, when it is
 * created. bindHolder fills a row from its TeamListItem and, on reaching the last row, raises
 * Activity_Team.skipCount and emits a TM_S request for the next page. A tap on a row or on its
 * join button emits TM_O_INFO or TM_SJR for that row's team id, with at most one tap accepted per
 * second per holder.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.Activity_Team;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SocketActivity;
import com.welritia.solitairethreemultiplayer.SPreferenceManager;
import com.welritia.solitairethreemultiplayer.GameState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import models.TeamListItem;
import utils.DebugLog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Every constructor call overwrites the static context, teams and screen size, so holders of all
 * instances read the list and height of the latest adapter.
 */
public class TeamSearchAdapter  extends RecyclerView.Adapter {

	LayoutInflater inflater;
	public static Context context;
	/**
	 * Static because TeamSearchViewHolder.onClick is in a static class with no adapter reference
	 * and looks rows up here.
	 */
	public static ArrayList<TeamListItem> teams;
	private DisplayImageOptions imageOptions;
	Activity activity;
	private static int screenHeight=0,screenWidth=0;

	public TeamSearchAdapter(Context con,ArrayList<TeamListItem> list)
	{

		teams=list;
		screenHeight = con.getResources().getDisplayMetrics().heightPixels;
		screenWidth=con.getResources().getDisplayMetrics().widthPixels;
		context=con;

		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(5)).build();
		// con must be an Activity, or this cast throws ClassCastException.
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

	public TeamSearchAdapter.TeamSearchViewHolder createHolder(ViewGroup parent, int viewType) {

		// Inflated with attachToRoot false so the RecyclerView adds the row itself; the holder
		// constructor then sizes the row's views.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teamsearch, parent, false);
		return new TeamSearchAdapter.TeamSearchViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		bindHolder((TeamSearchAdapter.TeamSearchViewHolder)holder, position);
	}

	public  void bindHolder(final TeamSearchAdapter.TeamSearchViewHolder holder, final int position)
	{
		final	TeamListItem current=teams.get(position);
		holder.teamNameView.setText(current.getTeamName());
		holder.scoreView.setText(""+current.getScore());
		// Rendered as count slash SPreferenceManager.scoreF; for example, 3 and 10 give "3/10".
		holder.memberView.setText(current.getMemberCount()+"/"+ SPreferenceManager.scoreF);
		DebugLog.log("TeamSAdapter","isTeam_member() == "+current.isTeamMember()+ " isRequest() == "+current.isRequest());
       // Holders are recycled, so both branches set background and clickability explicitly;
       // otherwise a reused row would keep the previous team's button state.
       if(current.isTeamMember())
	   {
		   holder.acceptButton.setBackgroundResource(R.drawable.btndisable);
		   holder.acceptButton.setClickable(false);

	   }
		else
	   {
		   holder.acceptButton.setBackgroundResource(R.drawable.newchatselector);
		   holder.acceptButton.setClickable(true);
	   }

		// A pending request swaps the join button for the "Request Sent" group; INVISIBLE rather
		// than GONE keeps the hidden view's space, so the row does not reflow.
		if(current.isRequest())
		{
			holder.sendRequestGroup.setVisibility(View.VISIBLE);
			holder.acceptButton.setVisibility(View.INVISIBLE);
		}
		else
			{
				holder.acceptButton.setVisibility(View.VISIBLE);
				holder.sendRequestGroup.setVisibility(View.INVISIBLE);
			}



		// Reaching the last row while the static flags say more results exist and no search is
		// running asks the server for the next page. hasMoreItems stays false until that page's
		// reply sets it again, so a rebind of the last row meanwhile asks for no second page.
		if(position==teams.size()-1 &&  Activity_Team.hasMoreItems  && !Activity_Team.isSearching)
		{//request for more item
			Activity_Team.hasMoreItems=false;
			// The counter is raised before the call, so the "skip" value sent is already the new
			// one; for example, 0 becomes 1.
			Activity_Team.skipCount=Activity_Team.skipCount+1;
			requestTeamSearch("");
		}
	}

	//TM_S

	public void requestTeamSearch(String teamName)
	{

		// Sends {"en":"TM_S","data":{"t_name","userId","skip"}} as a "req" event. Any exception is
		// printed and swallowed; when the call comes from bindHolder, hasMoreItems is already
		// false, so binding asks for no further page until the flag is set again.
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("t_name", teamName);
			dataObj.put("userId", GameState.userId);
			dataObj.put("skip", Activity_Team.skipCount);
			JSONObject reqObj = new JSONObject();
			reqObj.put("data",dataObj);
			reqObj.put("en", "TM_S");
			SocketActivity.emitEvent("req", reqObj);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}




	/**
	 * A static nested class, so it reaches row data and screenHeight only through the outer
	 * class's static fields.
	 */
	public static class TeamSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		/**
		 * Time of this holder's last accepted tap, from elapsedRealtime; starting at 0 lets the
		 * first tap through.
		 */
		Long lastClickTime=0l;

		RelativeLayout containerLayout,sendRequestGroup;
		TextView teamNameView, scoreView, memberView, acceptButton,teamNameLabel,scoreLabel,memberLabel,sendRequestText;
		ImageView acceptIcon;

		public TeamSearchViewHolder(View v) {

			super(v);

			containerLayout=((RelativeLayout)v.findViewById(R.id.ContainerTeamInvite));
			// The holder listens to both the row body and the join button; onClick tells them
			// apart by view id.
			containerLayout.setOnClickListener(this);
			teamNameView = (TextView) v.findViewById(R.id.txtTeamName);
			scoreView = (TextView) v.findViewById(R.id.txtScore);
			memberView = (TextView) v.findViewById(R.id.txtMember);
			acceptButton = (TextView) v.findViewById(R.id.btnAccept);
			sendRequestGroup=(RelativeLayout)v.findViewById(R.id.sendRequestGroup);
			teamNameLabel=(TextView) v.findViewById(R.id.lblTeamName);
			scoreLabel=(TextView)v.findViewById(R.id.lblScore);
			memberLabel=(TextView)v.findViewById(R.id.lblMember);
			acceptIcon=(ImageView)v.findViewById(R.id.iconAccept);
			sendRequestText=(TextView)v.findViewById(R.id.sendRequestText);
			acceptButton.setOnClickListener(this);
			layoutViews(v);
		}
		public float scale(int r)
		{
			// Pixel font size scaled from a 1280-pixel-high design; the multiply and divide are
			// int arithmetic, so a 1920 height with r 18 gives 27, and any fraction is dropped
			// before the float conversion.
			return screenHeight*r/1280;
		}
		public  void layoutViews(View v)
		{
			int ScreenHeight=v.getResources().getDisplayMetrics().heightPixels;
			int ScreenWidth=v.getResources().getDisplayMetrics().widthPixels;
			RelativeLayout.LayoutParams scoreParams=(RelativeLayout.LayoutParams)containerLayout.getLayoutParams();
			// The row is 80/1280 of the screen height and keeps a 660:80 width ratio; at 1920 high
			// that is 120 by 990, with the team name column 225 and the 120-unit columns 180.
			int rowHeight=(80*ScreenHeight)/1280;
			scoreParams.width=(rowHeight*660)/80;
			scoreParams.height=rowHeight;
			int Min = (rowHeight*150)/80;
			LinearLayout.LayoutParams minParams=(LinearLayout.LayoutParams) teamNameView.getLayoutParams();
			minParams.width=Min;

			minParams=(LinearLayout.LayoutParams)memberLabel.getLayoutParams();
			minParams.width=Min;
			LinearLayout.LayoutParams levelParams=(LinearLayout.LayoutParams) scoreView.getLayoutParams();
			levelParams.width=(rowHeight*120)/80;
			levelParams=(LinearLayout.LayoutParams)memberView.getLayoutParams();
			levelParams.width=levelParams.width=((rowHeight*120)/80);

			levelParams=(LinearLayout.LayoutParams) teamNameLabel.getLayoutParams();
			levelParams.width=levelParams.width=((rowHeight*120)/80);

			levelParams=(LinearLayout.LayoutParams)scoreLabel.getLayoutParams();
			levelParams.width=levelParams.width=((rowHeight*120)/80);

			levelParams=(LinearLayout.LayoutParams)memberLabel.getLayoutParams();
			levelParams.width=levelParams.width=((rowHeight*120)/80);

			RelativeLayout.LayoutParams joinParams=(RelativeLayout.LayoutParams)acceptButton.getLayoutParams();
			// The join button is 56/1280 of the screen height with a 124:56 width ratio, for
			// example 84 by 186 at 1920.
			int joinHeight=(56*ScreenHeight)/1280;
			joinParams.width=(joinHeight*124)/56;
			joinParams.height=joinHeight;

			RelativeLayout.LayoutParams acceptIconParams=(RelativeLayout.LayoutParams)v.findViewById(R.id.iconAccept).getLayoutParams();
			// The icon is 20/1280 of the screen height and 23:20 wide, for example 30 by 34 at
			// 1920.
			int iconHeight=(ScreenHeight*20)/1280;
			acceptIconParams.width=(iconHeight*23)/20;
			acceptIconParams.height=iconHeight;
			RelativeLayout.LayoutParams sendRequestTextParams=(RelativeLayout.LayoutParams)sendRequestText.getLayoutParams();
			// Only this width follows the screen width, at 140/1280 of it; a 1080-wide screen
			// gives 118.
			sendRequestTextParams.width=(ScreenWidth*140)/1280;

			teamNameView.setTypeface(SPreferenceManager.getAppTypeface());
			teamNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(18));

			scoreView.setTypeface(SPreferenceManager.getAppTypeface());
			scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));

			memberView.setTypeface(SPreferenceManager.getAppTypeface());
			memberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));

			teamNameLabel.setTypeface(SPreferenceManager.getAppTypeface());
			teamNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
			teamNameLabel.setText("Team");

			scoreLabel.setTypeface(SPreferenceManager.getAppTypeface());
			scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
			scoreLabel.setText("Score");

			memberLabel.setTypeface(SPreferenceManager.getAppTypeface());
			memberLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
			memberLabel.setText("Score");

			acceptButton.setTypeface(SPreferenceManager.getAppTypeface());
			acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
			acceptButton.setText("Join");

			sendRequestText.setTypeface(SPreferenceManager.getAppTypeface());
			sendRequestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));
			sendRequestText.setText("Request Sent");
		}

			//TM_SJR

			public void sendJoinRequest(String teamId)
			{

				// Emits a "req" event named TM_SJR with the user and team ids; exceptions are
				// printed and swallowed, and nothing here changes the row's isRequest state.
				try {
					JSONObject dataObj = new JSONObject();
					dataObj.put("userId", GameState.userId);
					dataObj.put("team_id",teamId);
					JSONObject reqObj = new JSONObject();
					reqObj.put("data",dataObj);
					reqObj.put("en", "TM_SJR");
					SocketActivity.emitEvent("req", reqObj);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}



		public void requestTeamInfo(String teamId)
		{

			// Same payload as sendJoinRequest, but the event name is TM_O_INFO; it is sent when
			// the row body is tapped.
			try {
				JSONObject dataObj = new JSONObject();
				dataObj.put("userId", GameState.userId);
				dataObj.put("team_id",teamId);
				JSONObject reqObj = new JSONObject();
				reqObj.put("data",dataObj);
				reqObj.put("en", "TM_O_INFO");
				SocketActivity.emitEvent("req", reqObj);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}



		@Override
		public void onClick(View v) {
			// NO_POSITION means the holder is detached or pending a layout pass; indexing teams
			// with -1 would throw.
			if (getAdapterPosition() == RecyclerView.NO_POSITION)
				return;

		Long currentTime= SystemClock.elapsedRealtime();

		// A tap less than 1000 ms after this holder's last accepted tap is dropped, whichever of
		// its two views got it; a tap at 5000 after one at 4500 is ignored.
		if(currentTime-lastClickTime>1000) {

			lastClickTime= SystemClock.elapsedRealtime();

			TeamListItem team=teams.get(getAdapterPosition());
			switch (v.getId())
			{
				case R.id.btnAccept:
				//send join request
					sendJoinRequest(team.getTeamId());
					break;

				case R.id.ContainerTeamInvite:

						requestTeamInfo(team.getTeamId());
					break;
			}
		}
		}
	}

}
