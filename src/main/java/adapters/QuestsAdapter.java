/*
 * Shows quests in a RecyclerView list, one inflated row per QuestData, and claims a quest's reward
 * over the socket when the row's claim button is tapped. The constructor keeps the list and the
 * screen size in static fields that the static nested holder reads: the size when a row is
 * created, and the list to find the quest behind a click. Binding fills a row from its quest,
 * shows progress as won total minus won remaining, and enables the button only when the claim flag
 * is 1. A claim accepts at most one click per row in two seconds, notifies the quests screen's
 * handler, emits the claim and a share event, and refreshes the list three seconds later.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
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

import adapters.QuestData;

import com.welritia.solitairethreemultiplayer.Activity_Quests;
import com.welritia.solitairethreemultiplayer.GameState;
import com.welritia.solitairethreemultiplayer.Login;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SocketActivity;
import com.welritia.solitairethreemultiplayer.StorageKeys;
import com.welritia.solitairethreemultiplayer.UserProfileKeys;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Raw RecyclerView.Adapter, so the overrides take the base holder type and cast to
 * QuestViewHolder.
 */
public class QuestsAdapter extends RecyclerView.Adapter {

	Activity activity;
	private Context context;
	LayoutInflater inflater;
	/**
	 * Static so the static nested holder can size its views; every constructor call overwrites
	 * them for all instances.
	 */
	private static int screenHeight,screenWidth;

	/**
	 * Shared by all instances and read by the holders' click handler; the most recently
	 * constructed adapter's list is the one every row reads.
	 */
	public static  ArrayList<QuestData> quests;

	/**
	 * context must be an Activity, or the cast below throws ClassCastException.
	 */
	public QuestsAdapter(Context context,ArrayList<QuestData> questsList)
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
		return createQuestViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindQuest((QuestViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		return quests.size();
	}

	public QuestViewHolder createQuestViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.questsadapter, parent, false);
		return new QuestViewHolder(view);
	}

	public void bindQuest(QuestViewHolder holder, int position)
	{


		QuestData q = quests.get(position);
		// Derived progress: won total 5 with won remain 5 gives 0, shown as 0 Of 5 and an empty
		// bar.
		final int progress_val = q.getWonTotal() - q.getWonRemain();
		final int progress_max = q.getWonTotal();
		holder.titleText.setText(q.getFName());

		// A null type throws NullPointerException; c_won quests get the Continuously suffix and
		// size 16, while other quests get size 20.
		if ((q.getType()).equals("c_won")) {
			holder.statusText.setText(formatStatus(q.getTag()) + " " + Integer.toString((q.getWonTotal() - q.getWonRemain())) + " " + "Of" + " " + Integer.toString(q.getWonTotal()) + " Continuously");
			// Reads the static Login.appTypeface on every bind.
			holder.statusText.setTypeface(Login.appTypeface);
			holder.statusText.setTextSize(0, scale(16));
		} else {
			holder.statusText.setText(formatStatus(q.getTag()) + " " + Integer.toString((q.getWonTotal() - q.getWonRemain())) + " " + "Of" + " " + Integer.toString(q.getWonTotal()));
			holder.statusText.setTypeface(Login.appTypeface);
			holder.statusText.setTextSize(0, scale(20));
		}

		holder.magicText.setText(Integer.toString(q.getMagic()) +" Magic");
		holder.coinText.setText(Integer.toString(q.getCoin())+" coins");
		// Max is set before progress so the new value is not clamped to a recycled row's old max.
		holder.progressBar.setMax((int) (progress_max));
		// the progress bar only displays progress, so touches are swallowed
		holder.progressBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
			
		});
		holder.progressBar.setProgress(progress_val);
		// Only a flag of exactly 1 enables the button; any other value dims it and turns off
		// clicking.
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

		// Both branches are needed because a recycled row keeps its old visibility; GONE also
		// frees the container's space.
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

		// First match wins: magic 2 with coin 150 takes quests4, magic 0 with coin 50 reaches
		// quests1, and coin 6000 with magic 1 takes quests3.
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
		
		// Resets the fonts, sizes and claim label after the texts are filled.
		applyFonts(holder);
		
		
	}
	
	/**
	 * Sizes are fixed pixel values from scale: the claim label at scale(22) is 33 px on a
	 * 1920-pixel-tall screen.
	 */
	private void applyFonts(QuestViewHolder holder){
		holder.titleText.setTypeface(Login.appTypeface);
		holder.titleText.setTextSize(0,scale(18));
		holder.coinText.setTypeface(Login.appTypeface);
		holder.coinText.setTextSize(0,scale(18));
		holder.magicText.setTypeface(Login.appTypeface);
		holder.magicText.setTextSize(0,scale(20));
		holder.claimButton.setTypeface(Login.appTypeface);
		holder.claimButton.setText("CLAIM");
		holder.claimButton.setTextSize(0,scale(22));
		
	}

	/**
	 * Each branch assigns the string it just matched, so the result always equals the input; a
	 * null status throws NullPointerException at the first equals.
	 */
	private String formatStatus(String status)
	{
		if(status.equals("Converted"))
		{
			status="Converted";
		}
		else if(status.equals("Moved"))
		{
			status="Moved";
		}
		else if(status.equals("Changed"))
		{
			status="Changed";
		}
		else if(status.equals("Completed"))
		{
			status="Completed";
		}
		else if(status.equals("Won"))
		{
			status="Won";
		}
		return status;
	}

	/**
	 * Each branch assigns back the name it matched, and unmatched names pass through as well, so
	 * the title always equals the input; a null name throws NullPointerException.
	 */
	private String formatTitle(String status)
	{
		if(status.equals("Round"))
		{
			status="Round";
		}
		else if(status.equals("Tournament"))
		{
			status="Tournament";
		}
		else if(status.equals("Convet Coin to Magic"))
		{
			status="Convet Coin to Magic";
		}
		else if(status.equals("Deck Change"))
		{
			status="Deck Change";
		}
		else if(status.equals("All card move foundation"))
		{
			status="All card move foundation";
		}
		else if(status.equals("Buy Magic"))
		{
			status="Buy Magic";
		}
		else if(status.equals("Buy Coin"))
		{
			status="Buy Coin";
		}
		else if(status.equals("Play with friend"))
		{
			status="Play with friend";
		}
		else if(status.equals("Play with world"))
		{
			status="Play with world";
		}
		return status;
	}


	/**
	 * Converts a size given for a 1280-pixel-tall screen, truncating: scale(20) on a
	 * 1000-pixel-tall screen is 15 (20000/1280 = 15.6).
	 */
	public float scale(int a)
	{
		int b = ((screenHeight*a)/1280);
		return b;
	}
	/**
	 * Static, so it holds no adapter reference and reaches the list and screen size through the
	 * adapter's static fields.
	 */
	public static class QuestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		RelativeLayout containerLayout,magicContainer,coinContainer;
		ImageView questImage;
		LinearLayout firstContainer,secondContainer;
		TextView titleText,statusText,magicText,coinText,claimButton;
		SeekBar progressBar;
		ImageView coinImage,magicImage,progressBarBackground;
		/**
		 * Time of the last accepted click on this holder in elapsedRealtime milliseconds, with 0
		 * meaning none yet; a recycled holder carries it over to its new row.
		 */
		long lastClickTime = 0;


		public QuestViewHolder(View itemView) {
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

			applyLayoutSizes();
		}

		/**
		 * Changes the params in place before first layout and requires each cast view's parent to
		 * be a RelativeLayout; at 1920 px tall the claim button is 84 px high and 124*84/56 = 186
		 * px wide.
		 */
		public void applyLayoutSizes()
		{
			containerLayout.getLayoutParams().height = (104*screenHeight)/1280;

			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)questImage.getLayoutParams();
			param.height = (108*screenHeight)/1280;
			param.width = (param.height*132)/108;

			param = (RelativeLayout.LayoutParams)firstContainer.getLayoutParams();
			param.width = (250*((104*screenHeight)/1280))/104;
			param.leftMargin = (115*screenWidth)/720;

			param = (RelativeLayout.LayoutParams)secondContainer.getLayoutParams();
			param.width = (130*((104*screenHeight)/1280))/104;
			param.rightMargin = (140*screenWidth)/720;

			param = (RelativeLayout.LayoutParams)claimButton.getLayoutParams();
			param.height = (56*screenHeight)/1280;
			param.width = (124*param.height)/56;
			param.rightMargin = (10*screenWidth)/720;

			claimButton.setPadding(0,0,0,(7*screenHeight)/1280);

			param = (RelativeLayout.LayoutParams)coinImage.getLayoutParams();
			param.height = (35*screenHeight)/1280;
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
		 * Requests the list for the current quest type and user; a JSON failure is printed and
		 * nothing is sent.
		 */
		public void requestQuestList(){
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
			// ignore clicks within two seconds of the last handled one
			if (SystemClock.elapsedRealtime() - lastClickTime <= 2000){
				return;
			}
			lastClickTime = SystemClock.elapsedRealtime();

			switch(v.getId()) {
			case R.id.btnClaim:
				// NO_POSITION means the row was removed or the data changed before layout; the
				// click is dropped.
				int m = getAdapterPosition();
				if (m == RecyclerView.NO_POSITION)
					break;
				QuestData q = quests.get(m);
				// Sends message code 10184 to the quests screen only when its static handler is
				// set; the claim goes ahead either way.
				if(Activity_Quests.handler!=null)
					Activity_Quests.handler.sendEmptyMessage(10184);

				// Sends every quest field plus the user id as claim_quest_rewards; a failure skips
				// only this event.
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
					data.put("userId", GameState.userId);

					JSONObject request = new JSONObject();
					request.put("data", data);
					request.put("en", "claim_quest_rewards");

					SocketActivity.emitEvent("req", request);
				}catch (Exception e){
					e.printStackTrace();
				}


				// The share event sends the quest's display name under type and its won total
				// under pos.
				try {
					JSONObject data = new JSONObject();
					data.put("type", q.getFName());
					data.put("pos", q.getWonTotal());
					JSONObject resquest = new JSONObject();
					resquest.put("data", data);
					resquest.put("en", "quest_share");
					SocketActivity.emitEvent("req", resquest);
				}catch (Exception e){
					e.printStackTrace();
				}

				// Bound to the looper of the thread running onClick, the main thread, so the list
				// refresh runs there after 3000 ms.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() 
				{
					@Override
					public void run() 
					{
						requestQuestList();
					}
				}, 3000);
				break;

			default:
				break;
			}
		}
	}
	
}
