/*
 * Shows quests in a RecyclerView list, one inflated row per QuestData, and sends a claim over the
 * socket when a row's claim button is tapped. The constructor stores the list and the screen size
 * in static fields, and the static nested view holder reads them later: the sizes to lay out each
 * new row, and the list to find the quest behind a tapped row. Binding fills each row from its
 * quest, draws progress as won total minus won remaining, and enables the button only when the
 * quest's claim flag is 1. A claim emits a reward request and then a second request, and three
 * seconds later asks again for the quest list.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.Activity_Quests;
import com.welritia.solitairethreemultiplayer.GameState;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SPreferenceManager;
import com.welritia.solitairethreemultiplayer.SocketActivity;
import com.welritia.solitairethreemultiplayer.StorageKeys;
import com.welritia.solitairethreemultiplayer.UserProfileKeys;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Raw RecyclerView.Adapter, so onCreateViewHolder and onBindViewHolder use the base holder type
 * and cast to ChallengeViewHolder.
 */
public class ChallengeQuestsAdapter extends RecyclerView.Adapter {

	Activity activity;
	private Context context;
	LayoutInflater inflater;
	/**
	 * Static because the static nested holder reads them in applyLayoutSizes; each constructor
	 * call overwrites them for every instance.
	 */
	private static int screenHeight,screenWidth;


	/**
	 * Shared by every instance and read by the holders' click handler, so constructing another
	 * adapter replaces the list that all rows read.
	 */
	public static  ArrayList<QuestData> quests;


	/**
	 * context must be an Activity, or the cast below throws ClassCastException.
	 */
	public ChallengeQuestsAdapter(Context context,ArrayList<QuestData> questsList)
	{
		quests = questsList;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;

		this.context = context;
		activity = (Activity)context;
		inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createChallengeViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Every holder comes from createChallengeViewHolder, so the cast holds.
		bindChallenge((ChallengeViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		// Throws NullPointerException if the adapter was built with a null list.
		return quests.size();
	}

	public ChallengeViewHolder createChallengeViewHolder(ViewGroup parent, int viewType)
	{
		// attachToRoot is false so that RecyclerView adds the row itself; the parent is still
		// passed so the root's layout params are built for it.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.questsadapter, parent, false);
		return new ChallengeViewHolder(view);
	}

	public void bindChallenge(ChallengeViewHolder holder, int position)
	{
		QuestData q = quests.get(position);
		// Progress counts won games: with won total 10 and won remain 3 this is 7, shown as 7 Of
		// 10 in the status text and on the bar.
		int f_val = q.getWonTotal()- q.getWonRemain();
		final int Final_val = f_val;
		final int max = q.getWonTotal();
		// Overwritten later by formatTitle, which returns the same string.
		holder.titleText.setText(q.getFName());


		// A null type throws NullPointerException here; a c_won quest gets the Continuously suffix
		// and text size 16, against 20 for the other types.
		if ((q.getType()).equals("c_won")){
			holder.statusText.setText(formatStatus(q.getTag()) + " " + Integer.toString((q.getWonTotal()-q.getWonRemain()))+ " " + "Of" + " " +  Integer.toString(q.getWonTotal())+" "+"(Continuously)");
			holder.statusText.setTypeface(SPreferenceManager.getAppTypeface());
			// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so scale(16) is a pixel size: 24 px on a
			// 1920-pixel-tall screen.
			holder.statusText.setTextSize(0,scale(16));
		}

		else{
			holder.statusText.setText(formatStatus(q.getTag()) + " " + Integer.toString((q.getWonTotal()-q.getWonRemain()))+ " " + "Of" + " " +  Integer.toString(q.getWonTotal()));
			holder.statusText.setTypeface(SPreferenceManager.getAppTypeface());
			holder.statusText.setTextSize(0,scale(20));
		}

		holder.magicText.setText(Integer.toString(q.getMagic()) +" Magic");
		holder.coinText.setText(Integer.toString(q.getCoin())+" coins");
		// Max is set before progress so the new value is not clamped to the old max left by a
		// recycled row.
		holder.progressBar.setMax((int) (max));
		// the progress bar only displays progress, so touches are swallowed
		holder.progressBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		holder.progressBar.setProgress(Final_val);



		// Only a claim flag of exactly 1 enables the button; any other value dims it to half alpha
		// and turns off clicking, so touches on that row do not reach onClick.
		if(q.getBClaim()==1)
		{
			holder.claimButton.setBackgroundResource(R.drawable.questsclaim);
			holder.claimButton.setAlpha(1.0f);
			holder.claimButton.setClickable(true);

		}
		else
		{
			holder.claimButton.setBackgroundResource(R.drawable.btnclaimquestspress);
			holder.claimButton.setAlpha(.5f);
			holder.claimButton.setClickable(false);

		}

		// Zero rewards hide their container with GONE, which also frees its space; both branches
		// are needed because a recycled row keeps the previous row's visibility.
		if(q.getCoin() == 0) {
			holder.coinContainer.setVisibility(View.GONE);
		}
		else {
			holder.coinContainer.setVisibility(View.VISIBLE);
		}
		if(q.getMagic() == 0) {
			holder.magicContainer.setVisibility(View.GONE);
		}
		else {
			holder.magicContainer.setVisibility(View.VISIBLE);
		}

		holder.titleText.setText(formatTitle(q.getFName()));

		// Branches are tested in order and the first match wins: magic 1 with coin 200 falls
		// through to quests2, magic 0 with coin 2000 takes quests6, and magic 1 with coin 2000
		// fits none of the coin ranges (above 1000, below 5000) and gets quests1.
		if((q.getMagic()>1)&&q.getCoin()>100){
			holder.questImage.setBackgroundResource(R.drawable.quests4);
		}
		else if((q.getMagic()==0 )&& (q.getCoin()>100)){
			holder.questImage.setBackgroundResource(R.drawable.quests6);
		}
		else if((q.getMagic()>0) && (q.getCoin()==0)){
			holder.questImage.setBackgroundResource(R.drawable.quests5);
		}
		else if((q.getCoin()>100)&&(q.getCoin()<=1000)){

			holder.questImage.setBackgroundResource(R.drawable.quests2);
		}
		else if(q.getCoin()>=5000){

			holder.questImage.setBackgroundResource(R.drawable.quests3);
		}
		else{

			holder.questImage.setBackgroundResource(R.drawable.quests1);
		}

		// Runs after the texts are set and resets the fonts, sizes and claim label on every bind.
		applyFonts(holder);


	}

	/**
	 * Sizes come from fixed strings: coins has 5 characters, which is not more than 5, so the coin
	 * text gets scale(18); CLAIM has 5, so the button gets scale(22).
	 */
	private void applyFonts(ChallengeViewHolder holder){
		holder.titleText.setTypeface(SPreferenceManager.getAppTypeface());
		holder.titleText.setTextSize(0,scale(18));
		holder.coinText.setTypeface(SPreferenceManager.getAppTypeface());

		String text = "coins";
		if(text.length() > 5){
			holder.coinText.setTextSize(0,scale(16));
		}
		else {
			holder.coinText.setTextSize(0,scale(18));
		}

		holder.magicText.setTypeface(SPreferenceManager.getAppTypeface());
		holder.magicText.setTextSize(0,scale(20));
		holder.claimButton.setTypeface(SPreferenceManager.getAppTypeface());
		holder.claimButton.setText("CLAIM");
		int length = ("CLAIM").length();
		if(length > 12){
			holder.claimButton.setTextSize(0,scale(13));
		}
		else if(length > 10){
			holder.claimButton.setTextSize(0,scale(15));
		}
		else {
			holder.claimButton.setTextSize(0,scale(22));
		}


	}

	/**
	 * Returns its argument unchanged, so the status line starts with the quest tag as received.
	 */
	private String formatStatus(String status)
	{
		return status;
	}

	private String formatTitle(String status)
	{
		return status;
	}


	/**
	 * Scales a size given for a 1280-pixel-tall screen to this screen's height using integer
	 * division, so the result is truncated: scale(18) on a 1000-pixel-tall screen gives 14, not
	 * 14.06.
	 */
	public float scale(int a)
	{
		int b = ((screenHeight*a)/1280);
		return b;
	}
	/**
	 * Static, so it holds no reference to the adapter; it reaches the list and the screen size
	 * through the adapter's static fields.
	 */
	public static class ChallengeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		RelativeLayout containerLayout,magicContainer,coinContainer;
		ImageView questImage;
		LinearLayout firstContainer,secondContainer;
		TextView titleText,statusText,magicText,coinText,claimButton;
		SeekBar progressBar;
		ImageView coinImage,magicImage,progressBarBackground;


		public ChallengeViewHolder(View itemView) {
			super(itemView);


			containerLayout = (RelativeLayout)itemView.findViewById(R.id.ContainerQuests);
			questImage = (ImageView)itemView.findViewById(R.id.questsImage);
			firstContainer = (LinearLayout)itemView.findViewById(R.id.firstContainer);
			secondContainer = (LinearLayout)itemView.findViewById(R.id.secondContainer);
			titleText = (TextView)itemView.findViewById(R.id.fullname);
			statusText = (TextView)itemView.findViewById(R.id.wonStatus);
			magicText = (TextView)itemView.findViewById(R.id.questsmagic);
			coinText = (TextView)itemView.findViewById(R.id.questscoin);
			progressBar = (SeekBar)itemView.findViewById(R.id.questsProgress);
			claimButton = (TextView)itemView.findViewById(R.id.btnClaim);
			magicContainer = (RelativeLayout)itemView.findViewById(R.id.magicContainer);
			coinContainer = (RelativeLayout)itemView.findViewById(R.id.coinContainer);
			magicImage = (ImageView)itemView.findViewById(R.id.imgMagic);
			coinImage = (ImageView)itemView.findViewById(R.id.imgCoin);
			progressBarBackground = (ImageView)itemView.findViewById(R.id.progressbarbg);

			claimButton.setOnClickListener(this);

			// Sizes are applied once per created holder, not on each bind, because they depend
			// only on the screen.
			applyLayoutSizes();
		}

		/**
		 * Changes the inflated layout params in place, before the row is first laid out; each
		 * RelativeLayout.LayoutParams cast requires that view's parent to be a RelativeLayout. On
		 * a 1920 by 1080 screen the row is 104*1920/1280 = 156 px high, and the quest image is 162
		 * px high and 162*132/108 = 198 px wide.
		 */
		public void applyLayoutSizes()
		{
			containerLayout.getLayoutParams().height = (104*screenHeight)/1280;

			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)questImage.getLayoutParams();
			param.height = (108*screenHeight)/1280;
			param.width = (param.height*132)/108;

			param = (RelativeLayout.LayoutParams)firstContainer.getLayoutParams();
			// Width follows the row height, 250*156/104 = 375 px at 1920 px tall, while margins
			// scale from a 720-pixel-wide base, e.g. 115*1080/720 = 172 px.
			param.width = (250*((104*screenHeight)/1280))/104;
			param.leftMargin = (115*screenWidth)/720;

			param = (RelativeLayout.LayoutParams)secondContainer.getLayoutParams();
			param.width = (130*((104*screenHeight)/1280))/104;
			param.rightMargin = (140*screenWidth)/720;

			param = (RelativeLayout.LayoutParams)claimButton.getLayoutParams();
			param.height = (56*screenHeight)/1280;
			// Width keeps the 124:56 ratio to the height: 84 px high gives 186 px wide.
			param.width = (124*param.height)/56;
			param.rightMargin = (10*screenWidth)/720;

			claimButton.setPadding(0,0,0,(7*screenHeight)/1280);

			param = (RelativeLayout.LayoutParams)coinImage.getLayoutParams();
			param.height = (35*screenHeight)/1280;
			// Width equals height, so the icon stays square.
			param.width = (35*param.height)/35;

			param = (RelativeLayout.LayoutParams)magicImage.getLayoutParams();
			param.height = (33*screenHeight)/1280;
			param.width = (33*param.height)/33;

			param = (RelativeLayout.LayoutParams)progressBarBackground.getLayoutParams();
			param.width = (200*screenWidth)/720;

			param = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
			param.width = (200*screenWidth)/720;

		}

		/**
		 * Asks the server for the quest list of the current quest type for the current user; if
		 * building the JSON throws, the trace is printed and nothing is sent.
		 */
		public void requestChallengeList(){
			try {
				JSONObject data = new JSONObject();
				data.put("type", Activity_Quests.questType);
				data.put(UserProfileKeys.userIdKey,GameState.userId);
				JSONObject resquest = new JSONObject();
				resquest.put("data", data);
				resquest.put("en", StorageKeys.questListKey);
				SocketActivity.emitEvent("req", resquest);

			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.btnClaim:
				// The row index is used to read the static list, which must still hold that row.
				int m = getAdapterPosition();
				// NO_POSITION is returned when the row was removed or the data changed before
				// layout; the click is then dropped.
				if (m == RecyclerView.NO_POSITION) {
					break;
				}
				QuestData q = quests.get(m);

				// Sends every quest field plus the user id as the claim_quest_rewards event; if
				// this fails, only this event is skipped and the next requests still go out.
				try{
					JSONObject data = new JSONObject();
					data.put("tag", q.getTag());
					data.put("type", q.getType());
					data.put("claim", q.getClaim());
					data.put("won_total", q.getWonTotal());
					data.put("f_name", q.getFName());
					data.put("sub_type", q.getSubType());
					data.put("coin", q.getCoin());
					data.put("magic",q.getMagic());
					data.put("time", q.getTime());
					data.put("mid", q.getMid());
					data.put("c_t", q.getCT());
					data.put("won_remain",q.getWonRemain());
					data.put("b_claim",q.getBClaim());
					data.put("userId",GameState.userId);

					JSONObject request = new JSONObject();
					request.put("data", data);
					request.put("en", "claim_quest_rewards");

					SocketActivity.emitEvent("req", request);
				}catch (Exception e){
					e.printStackTrace();
				}


				// Sent straight after the claim and carries only the user id.
				try {
					JSONObject data = new JSONObject();
					data.put(UserProfileKeys.userIdKey,GameState.userId);
					JSONObject resquest = new JSONObject();
					resquest.put("data", data);
					resquest.put("en", "Challange_quest");
					SocketActivity.emitEvent("req", resquest);
				}catch (Exception e){
					e.printStackTrace();
				}

				// The Handler binds to the looper of the thread running onClick, which is the main
				// thread, so the list refresh runs there 3000 ms later; until then it keeps this
				// holder reachable.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						requestChallengeList();
					}
				}, 3000);
				break;

			default:
				break;
			}
		}
	}
	
}
