/*
 * Shows the user's buddy list in a RecyclerView and turns taps on each row's buttons into socket
 * requests or new screens. The constructor keeps the caller's list and copies the screen size into
 * static fields that every view holder reads when it sizes its row, so an adapter must exist
 * before any holder is built. onCreateViewHolder inflates a row and gives the holder the same list
 * the adapter binds from. onBindViewHolder then sets the row's buttons by buddy type and online
 * state. Each holder handles its own clicks, looking up the buddy by adapter position and starting
 * activities through the static context.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.Activity_PrivateChat;
import com.welritia.solitairethreemultiplayer.Activity_SendMagic;
import com.welritia.solitairethreemultiplayer.CommonHelper;
import com.welritia.solitairethreemultiplayer.GameState;
import com.welritia.solitairethreemultiplayer.Login;
import com.welritia.solitairethreemultiplayer.MessagePopup;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SPreferenceManager;
import com.welritia.solitairethreemultiplayer.SocketActivity;

import models.BuddyData;

import utils.DebugLog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This class is used to display the list of user buddies
 *
 */
public class BuddyAdapter extends RecyclerView.Adapter  {

	/**
	 * Cast from the constructor's context, so the context passed in must be an Activity or the
	 * constructor throws ClassCastException.
	 */
	Activity activity;

	/**
	 * Static, so these are shared by every adapter and holder and overwritten by each new adapter;
	 * applySizes reads screenHeight for its view and text sizes.
	 */
	private static int screenWidth, screenHeight;

	/**
	 * The list that getItemCount, binding and every holder's clicks all index into; it is the
	 * caller's list object itself, so the caller's edits to it change what a position means for
	 * binding and clicks alike.
	 */
	public ArrayList<BuddyData> buddies;
	public ArrayList<BuddyData> displayedBuddies;
	/**
	 * Built once here and reused for every avatar load: it caches in memory and on disc, scales
	 * exactly and rounds corners with radius 10.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;
	LayoutInflater inflater;
	/**
	 * Static and replaced by each new adapter; holders start their activities and popups through
	 * it, so clicks go through the context of the most recently created adapter.
	 */
	public static Context context;

	/**
	 * This is constuctor used to initialise the values.
	 */
	public BuddyAdapter(Context context, ArrayList<BuddyData> buddies)
	{
		this.buddies=buddies;
		this.displayedBuddies=buddies;

		BuddyAdapter.screenHeight=SPreferenceManager.screenWidth;
		BuddyAdapter.screenWidth=SPreferenceManager.screenHeight;
		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();

		BuddyAdapter.context=context;
		activity=(Activity)context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemCount() {
		// Counts the same list that bindHolder and the holders' clicks index, so the count and the
		// positions stay in step.
		return buddies.size();
	}

	/**
	 * Inflates a buddyrow without attaching it, since RecyclerView attaches it, and passes the
	 * adapter's own list so the holder's position lookups match the bound data.
	 */
	public BuddyViewHolder createHolder(ViewGroup parent, int viewType)
	{
         View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.buddyrow, parent, false);
         BuddyViewHolder bHolder=new BuddyViewHolder(itemView,buddies);
		return bHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// The cast holds because onCreateViewHolder only ever creates BuddyViewHolder instances.
		bindHolder((BuddyViewHolder)holder, position);
	}

	 /**
	  * Every branch sets the challenge text, its enabled state and alpha, and the visibility of
	  * the other four buttons, because holders are reused and would otherwise keep a previous
	  * buddy's state. The type is compared with equals, so it must be non-null.
	  */
	 public void bindHolder(BuddyViewHolder holder,final int position)
	{
		
		BuddyData buddyData= buddies.get(position);
		holder.nameText.setText(buddyData.getName());
		holder.levelText.setText(buddyData.getLevel());

		// Blocked buddies get an enabled UNBLOCK button and no other actions; online status
		// changes only the icon.
		if(buddyData.getType().equals("block")) /* blocked user */
		{
			holder.challengeButton.setEnabled(true);
			holder.challengeButton.setAlpha(1f);
			holder.challengeButton.setText("UNBLOCK");
			holder.blockButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.magicButton.setVisibility(View.GONE);
			holder.chatButton.setVisibility(View.GONE);
			if(buddyData.getOnlineStatus() ==1)
			{
				holder.statusIcon.setBackgroundResource(R.drawable.online);
			}
			else
			{
				holder.statusIcon.setBackgroundResource(R.drawable.offline);
			}
		}
		else if(buddyData.getType().equals("fb")) /* user opponent from facebook */
		{

			// Facebook buddies can be challenged, sent magic or chatted with, but not blocked or
			// deleted; the challenge is disabled and at half alpha unless getOnlineStatus() is
			// exactly 1.
			holder.challengeButton.setText("CHALLENGE");
			holder.blockButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.magicButton.setVisibility(View.VISIBLE);
			holder.chatButton.setVisibility(View.VISIBLE);


			if(buddyData.getOnlineStatus() ==1)
			{
				holder.statusIcon.setBackgroundResource(R.drawable.online);
				holder.challengeButton.setEnabled(true);
				holder.challengeButton.setAlpha(1f);
			}
			else
			{
				holder.challengeButton.setEnabled(false);
				holder.challengeButton.setAlpha(0.5f);
				holder.statusIcon.setBackgroundResource(R.drawable.offline);
			}
		}
		else /* any other buddy */
		{
			// Other buddies show all five actions, with the same online rule: any status other
			// than 1 disables the challenge button.
			holder.challengeButton.setText("CHALLENGE");
			holder.magicButton.setVisibility(View.VISIBLE);
			holder.chatButton.setVisibility(View.VISIBLE);
			holder.blockButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.VISIBLE);

			if(buddyData.getOnlineStatus() ==1)
			{
				holder.statusIcon.setBackgroundResource(R.drawable.online);
				holder.challengeButton.setEnabled(true);
				holder.challengeButton.setAlpha(1f);
			}
			else
			{
				holder.challengeButton.setEnabled(false);
				holder.challengeButton.setAlpha(0.5f);
				holder.statusIcon.setBackgroundResource(R.drawable.offline);
			}
		}

		if(buddyData.getProfilePicture().contains("https")) /** full image url */
		{
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(buddyData.getProfilePicture(),holder.avatarImage,options);
		}
		else
		{
			// A picture value without https in it is treated as a path on the image server: a
			// value a.png loads CommonHelper.imagesUrl followed by a.png. A value containing https
			// anywhere is loaded as given.
			String cpurl = CommonHelper.imagesUrl+buddyData.getProfilePicture();
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(cpurl, holder.avatarImage,options);
		}




	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Delegates so that createHolder can also be called directly and return the typed holder.
		return createHolder(parent, viewType);
	}




	/**
	 * This class used to display the buddy name,avatar,level,status etc
	 *
	 */
	public static class BuddyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


		ImageView statusIcon, avatarImage;
		TextView nameText,levelText;
		TextView challengeButton,deleteButton,blockButton, magicButton,chatButton;
        /**
         * Filled by applySizes from the display metrics and used only for horizontal margins;
         * heights and text sizes use the adapter's static screenHeight instead.
         */
        int screenWidth=0,screenHeight=0;
		/**
		 * Replaced in the constructor by the adapter's list, so positions from getAdapterPosition()
		 * index the same data the adapter binds.
		 */
		ArrayList<BuddyData> buddyList=new ArrayList<BuddyData>();

		public BuddyViewHolder(View itemView, ArrayList<BuddyData> buddies)
		{
			super(itemView);
			// Replaces the empty default with the adapter's list itself, so items added or removed
			// through that list are seen by clicks.
			this.buddyList=buddies;

			statusIcon=  (ImageView) itemView.findViewById(R.id.imgUserStatus);
			avatarImage = (ImageView)  itemView.findViewById(R.id.imgUserImage);
			nameText = (TextView) itemView.findViewById(R.id.txtUserName);
			levelText = (TextView) itemView.findViewById(R.id.txtUserLevel);
			challengeButton= (TextView) itemView.findViewById(R.id.btnChallenge);
			deleteButton = (TextView) itemView.findViewById(R.id.btnBuddiesDelete);
			blockButton = (TextView) itemView.findViewById(R.id.btnBuddiesBlock);
			magicButton = (TextView) itemView.findViewById(R.id.btnSendMagic);
			chatButton = (TextView) itemView.findViewById(R.id.btnChat);

			/** click listeners for the row buttons **/
			challengeButton.setOnClickListener(this);
			// All five buttons share this holder as their listener; onClick tells them apart by
			// view id.
			deleteButton.setOnClickListener(this);
			blockButton.setOnClickListener(this);
			magicButton.setOnClickListener(this);
			chatButton.setOnClickListener(this);

			// Sizes are set once when the holder is created, not on each bind, since they depend
			// only on screen size.
			applySizes(itemView);
		}

		/**
		 * Scales each view from a 720 by 1280 layout: a size d becomes d * screenHeight / 1280 in
		 * integer math, and widths keep that layout's ratio. With screenHeight 1920, the status
		 * icon is 20*1920/1280 = 30 px and the avatar 75 px.
		 */
		private void applySizes(View itemView)
		{
			/**get the screen Height and Width    **/
			screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
			screenHeight = itemView.getResources().getDisplayMetrics().heightPixels;

			/** Layout params of the background image holder   **/
			RelativeLayout.LayoutParams lbackgroundImageHolder = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.backgroundImageHolder).getLayoutParams();

			/** Setting width for user details   **/
			int userDetailsHeight=90 * BuddyAdapter.screenHeight / 1280;
			RelativeLayout.LayoutParams luserDetails = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.userDetails).getLayoutParams();
			// Width keeps a 200:90 ratio to the scaled height; with screenHeight 1920,
			// 90*1920/1280 = 135 and 200*135/90 = 300 px.
			luserDetails.width = 200 * userDetailsHeight / 90;
			// Margins scale by the holder's own width against 720, so a 5 at width 1080 gives 7 px
			// (7.5 truncated).
			luserDetails.leftMargin = 5 * screenWidth / 720;

			/** Setting width and height for the statusIcon   **/
			RelativeLayout.LayoutParams lstatusIcon = (RelativeLayout.LayoutParams)statusIcon.getLayoutParams();
			lstatusIcon.width = 20 * BuddyAdapter.screenHeight / 1280;
			lstatusIcon.height = 20 * BuddyAdapter.screenHeight / 1280;

			/** Setting width and height for the avatarImage   **/
			RelativeLayout.LayoutParams lavatarImage = (RelativeLayout.LayoutParams)avatarImage.getLayoutParams();
			lavatarImage.width = 50 * BuddyAdapter.screenHeight / 1280;
			lavatarImage.height = 50 * BuddyAdapter.screenHeight / 1280;

			/** Setting width and height for the chatButton    **/
			int chatButtonHeight=57*BuddyAdapter.screenHeight/1280;
			// Chat, magic, block and delete all share this 64:57 size; with screenHeight 1920 the
			// height is 85 (85.5 truncated) and the width 64*85/57 = 95.
			int chatButtonWidth=64*chatButtonHeight/ 57;
			RelativeLayout.LayoutParams lChatButton = (RelativeLayout.LayoutParams)chatButton.getLayoutParams();
			lChatButton.width = chatButtonWidth;
			lChatButton.height = chatButtonHeight;

			/** Setting width and height for the magicButton    **/
			RelativeLayout.LayoutParams lMagicButton = (RelativeLayout.LayoutParams)magicButton.getLayoutParams();
			lMagicButton.width = chatButtonWidth;
			lMagicButton.height = chatButtonHeight;

			/** Setting width and height for the blockButton    **/
			RelativeLayout.LayoutParams lBlockButton = (RelativeLayout.LayoutParams)blockButton.getLayoutParams();
			lBlockButton.width = chatButtonWidth;
			lBlockButton.height = chatButtonHeight;

			/** Setting width and height for the deleteButton    **/
			RelativeLayout.LayoutParams lDeleteButton = (RelativeLayout.LayoutParams)deleteButton.getLayoutParams();
			lDeleteButton.width = chatButtonWidth;
			lDeleteButton.height =chatButtonHeight;

			/** Setting width and height for the challengeButton    **/
			int challengeButtonheight = 57 * BuddyAdapter.screenHeight / 1280;
			// The challenge button uses a wider 120:57 ratio; with a height of 85 that gives
			// 10200/57 = 178 px.
			int challengeButtonwidth = challengeButtonheight * 120 / 57;
			RelativeLayout.LayoutParams lchallengeButton = (RelativeLayout.LayoutParams) challengeButton.getLayoutParams();
			lchallengeButton.width = challengeButtonwidth;
			lchallengeButton.height = challengeButtonheight;
			lchallengeButton.rightMargin = 10 * screenWidth / 720;

			nameText.setTypeface(Login.appTypeface);
			// Text sizes are set in raw pixels, so they follow the same screen scaling and ignore
			// the user's font scale.
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));

			levelText.setTypeface(Login.appTypeface);
			levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));

			// Default label only; bindHolder sets CHALLENGE or UNBLOCK on every bind.
			challengeButton.setText("CHALLENGE");
			challengeButton.setTypeface(Login.appTypeface);
			challengeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(16));
		}
		/**
		 * The multiply and divide run in int before widening to float, so fractions are lost: with
		 * screenHeight 1000, scale(18) is 18000/1280 = 14, not 14.06.
		 */
		public float scale(int s) {
			return BuddyAdapter.screenHeight * s / 1280;
		}

		@Override
		public void onClick(View view)
		{
			// NO_POSITION means the holder is no longer tied to an item, for example while it is
			// being removed, so there is no buddy to act on and indexing buddyList would fail.
			if (getAdapterPosition() == RecyclerView.NO_POSITION)
				return;
			switch (view.getId())
			{
                /***** Used for defining the buttons click for unblocking or sending challenge request  **/
				case R.id.btnChallenge:

					// The buddy is looked up at click time so a rebound holder acts on its current
					// buddy.
					BuddyData buddy =  buddyList.get(getAdapterPosition());
					// Blocked buddy: sends UBU with the user and buddy ids, then BUI with only the
					// user id, both as req events.
					if(buddy.getType().equals("block"))
					{
						try {
							JSONObject jData = new JSONObject();
							jData.put("uid", GameState.userId);
							jData.put("bdid", buddy.getId());

							JSONObject jData2 = new JSONObject();
							jData2.put("data", jData);
							jData2.put("en", "UBU");

							SocketActivity.emitEvent("req", jData2);


							JSONObject jData3 = new JSONObject();
							jData3.put("uid", GameState.userId);

							JSONObject jData4 = new JSONObject();
							jData4.put("data", jData3);
							jData4.put("en", "BUI");

							SocketActivity.emitEvent("req", jData4);

						} catch (Exception e) {
							// A failure while building the JSON is printed and ignored; if it
							// happens before the first emit, no request goes out.
							e.printStackTrace();
						}
					}
					else
					{
						try {
							JSONObject jData = new JSONObject();
							jData.put("userId", GameState.userId);
							jData.put("rUserId", buddy.getId());

							JSONObject jData2 = new JSONObject();
							jData2.put("data", jData);
							jData2.put("en", "FR");

							SocketActivity.emitEvent("req", jData2);

							// Set only after the FR emit call returns, marking a pending
							// challenge.
							GameState.challengeRequest = true;

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
                 /*** Used for defining the buttons click for delete ***/
				case R.id.btnBuddiesDelete:
					BuddyData buddy2 =  buddyList.get(getAdapterPosition());
					// Delete sends nothing from here; it only opens MessagePopup with index 28 and
					// the buddy's name and id.
					Intent messageIntent=new Intent(context.getApplicationContext(),MessagePopup.class);
					messageIntent.putExtra("index",28);
					messageIntent.putExtra("name",buddy2.getName());
					messageIntent.putExtra("o",buddy2.getId());
					context.startActivity(messageIntent);
					break;

                 /*** Used for defining the buttons click for block ***/
				case R.id.btnBuddiesBlock:
					BuddyData buddy3 =  buddyList.get(getAdapterPosition());
					try {
						JSONObject jData = new JSONObject();
						jData.put("uid", GameState.userId);
						jData.put("bdid", buddy3.getId());

						JSONObject jData2 = new JSONObject();
						jData2.put("data", jData);
						jData2.put("en", "BU");

						// Block mirrors unblock: BU with the user and buddy ids, then BI with the
						// user id, in that order.
						SocketActivity.emitEvent("req", jData2);


						JSONObject jData3 = new JSONObject();
						jData3.put("uid", GameState.userId);

						JSONObject jData4 = new JSONObject();
						jData4.put("data", jData3);
						jData4.put("en", "BI");

						SocketActivity.emitEvent("req", jData4);

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;


				case R.id.btnSendMagic:

					// Magic is checked before the buddy is read, so with GameState.magic at 0 or
					// below only the popup shows and no screen is started.
					if(GameState.magic>0) {
						BuddyData buddy4 =  buddyList.get(getAdapterPosition());
						// Facebook buddies pass their Facebook id as fb; other buddies pass an
						// empty string, so Activity_SendMagic gets the fb extra in both cases.
						if(buddy4.getType().equals("fb"))
						{
							Intent intent=new Intent(context, Activity_SendMagic.class);
							intent.putExtra("magic", buddy4.getMagic());
							intent.putExtra("n", buddy4.getName());
							intent.putExtra("fb", buddy4.getFacebookId());
							intent.putExtra("oid", buddy4.getId());
							context.startActivity(intent);

						}
						else {
							DebugLog.log("BuddyAdapter", "Magic:::::" + buddy4.getMagic());
							Intent checkIn=new Intent(context, Activity_SendMagic.class);
							checkIn.putExtra("magic", buddy4.getMagic());
							checkIn.putExtra("oid", buddy4.getId());
							checkIn.putExtra("n", buddy4.getName());
							checkIn.putExtra("fb","");
							context.startActivity(checkIn);
						}
					}
					else {
						SPreferenceManager.showPopup(context, "You have not enough magic!");
					}

					break;

				case R.id.btnChat:
					// Opens Activity_PrivateChat with the buddy's id, name and raw picture value,
					// which may be a full https URL or a server path, as in bindHolder.
					BuddyData buddy5=buddyList.get(getAdapterPosition());
					Intent chatin= new Intent(context, Activity_PrivateChat.class);
					chatin.putExtra("oid", buddy5.getId());
					chatin.putExtra("n", buddy5.getName());
					chatin.putExtra("p", buddy5.getProfilePicture());
					context.startActivity(chatin);
					break;


			}
		}
	}

}
