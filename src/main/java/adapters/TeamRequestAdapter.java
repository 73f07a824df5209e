/*
 * Lists pending requests to join a team in a RecyclerView, one row per TeamRequest, with avatar,
 * name, level, win count, and accept and reject buttons. The constructor stores the list and
 * screen height in static fields. The holder sizes each child from the screen height when it is
 * created. bindRequest fills the texts and loads the avatar. A tap on either button, at most once
 * per second, sends a request through SocketActivity.emitEvent naming the current user and the
 * requesting user.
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

import com.welritia.solitairethreemultiplayer.CommonHelper;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SPreferenceManager;
import com.welritia.solitairethreemultiplayer.SocketActivity;
import com.welritia.solitairethreemultiplayer.GameState;

import java.util.ArrayList;

import models.TeamRequest;

import org.json.JSONObject;

public class TeamRequestAdapter extends RecyclerView.Adapter<TeamRequestAdapter.TeamRequestHolder> {
    /**
     * Static so scale() in the static holder can read it. Every new adapter overwrites it.
     */
    private static int screenHeight = 0;
    private static int screenWidth = 0;

    public static Context context;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Static so holders can find the clicked request. It is the caller's list reference, replaced
     * by each new adapter.
     */
    public static ArrayList<TeamRequest> requests;
    /**
     * The avatar is cached in memory and on disc, scaled exactly, and drawn with 2-pixel rounded
     * corners.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    public TeamRequestAdapter(Context context, ArrayList<TeamRequest> list) {
        this.requests = list;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.context = context;

        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(2))
                .build();

        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity)context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // Counts the static list that the latest constructor stored.
        return requests.size();
    }

    public TeamRequestHolder createHolder(final ViewGroup parent, int viewType) {
        // Inflated without attaching, so the row gets the parent's layout params and the
        // RecyclerView adds it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teamradopter, parent, false);
        TeamRequestHolder holder = new TeamRequestHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(TeamRequestHolder holder, int position) {
        bindRequest(holder, position);
    }
    /**
     * Sets the fixed labels and values on every bind. The level shows as "Level: " plus the value,
     * so level 3 reads "Level: 3".
     */
    public void bindRequest(TeamRequestHolder holder, int position) {
        TeamRequest r = requests.get(position);
        holder.nameText.setText(r.getName());
        holder.scoreText.setText("Level: " + r.getLevel());
        holder.acceptButton.setText("ACCEPT");
        holder.rejectButton.setText("Reject".toUpperCase());
        holder.winLabel.setText("Win");
        holder.winText.setText("" + r.getWins());

        // A value containing "https" is loaded as a full URL; otherwise it is a path appended to
        // CommonHelper.imagesUrl.
        if(r.getProfileImage().contains("https")){
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(r.getProfileImage(), holder.avatar, imageOptions);
        }else {
            String url = CommonHelper.imagesUrl + r.getProfileImage();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, holder.avatar, imageOptions);
        }
    }
    @Override
    public TeamRequestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    public static class TeamRequestHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RelativeLayout container;
        ImageView avatar;
        TextView nameText, scoreText, winLabel, winText, acceptButton, rejectButton;
        /**
         * elapsedRealtime milliseconds of the last accepted click, starting at 0.
         */
        Long lastClickTime = 0L;

        public TeamRequestHolder(View itemView) {
            super(itemView);

            this.container = (RelativeLayout)itemView.findViewById(R.id.ContainerTeamRequest);
            this.avatar = (ImageView)itemView.findViewById(R.id.imgUserProfile);
            this.nameText = (TextView)itemView.findViewById(R.id.txtUserName);
            this.scoreText = (TextView)itemView.findViewById(R.id.txtUserScore);
            this.winLabel = (TextView)itemView.findViewById(R.id.lblWin);
            this.winText = (TextView)itemView.findViewById(R.id.txtWin);
            this.acceptButton = (TextView)itemView.findViewById(R.id.btnAccept);
            this.rejectButton = (TextView)itemView.findViewById(R.id.btnReject);
            // Both buttons share this holder as listener; onClick tells them apart by view id.
            this.acceptButton.setOnClickListener(this);
            this.rejectButton.setOnClickListener(this);


            // Sizes are fixed once per holder and kept when it is recycled.
            applyLayout(itemView);
        }

        // Scales a size designed for a 1280px-high screen
        public float scale(int size) {
            // At screenHeight 1920, scale(20) = 30. The int division truncates, so height 1000
            // gives 15.
            return (size * TeamRequestAdapter.screenHeight) / 1280;
        }
        public void applyLayout(View v) {
            // Every size is a design size for a 1280px-high screen, multiplied by the real height.
            // Widths follow from heights by a fixed ratio.
            int screenHeight = v.getResources().getDisplayMetrics().heightPixels;
            int screenWidth = v.getResources().getDisplayMetrics().widthPixels;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            // At height 1920, value = 120, so the row is 990 by 120, the name and level columns
            // 270 wide, and the win columns 180 wide.
            int value = screenHeight * 80 / 1280;
            params.width = value * 660 / 80;
            params.height = value;

            int infoWidth = value * 180 / 80;
            // These casts require the texts' parent to be a LinearLayout, while the buttons and
            // avatar below must sit in a RelativeLayout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) nameText.getLayoutParams();
            linearParams.width = infoWidth;
            linearParams = (LinearLayout.LayoutParams) scoreText.getLayoutParams();
            linearParams.width = infoWidth;

            int winWidth = value * 120 / 80;
            linearParams = (LinearLayout.LayoutParams) winLabel.getLayoutParams();
            linearParams.width = winWidth;
            linearParams = (LinearLayout.LayoutParams) winText.getLayoutParams();
            linearParams.width = winWidth;

            params = (RelativeLayout.LayoutParams) acceptButton.getLayoutParams();
            // At 1920 each button is 84 high and 84*124/56 = 186 wide.
            value = screenHeight * 56 / 1280;
            params.width = value * 124 / 56;
            params.height = value;

            params = (RelativeLayout.LayoutParams) rejectButton.getLayoutParams();
            value = screenHeight * 56 / 1280;
            params.width = value * 124 / 56;
            params.height = value;


            params = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
            // The avatar stays square: 50 by 50 at 1280, 75 by 75 at 1920.
            value = screenHeight * 50 / 1280;
            params.width = value * 50 / 50;
            params.height = value;

            // Text sizes are raw pixels from scale(), so system font scaling does not apply.
            nameText.setTypeface(SPreferenceManager.getAppTypeface());
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));

            scoreText.setTypeface(SPreferenceManager.getAppTypeface());
            scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));

            winLabel.setTypeface(SPreferenceManager.getAppTypeface());
            winText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));

            acceptButton.setTypeface(SPreferenceManager.getAppTypeface());
            acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));

            rejectButton.setTypeface(SPreferenceManager.getAppTypeface());
            rejectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));

        }

        /**
         * Sends "req" with {"data": {"userId": GameState.userId, "opp_id": oppId}, "en":
         * "TM_AJR"}. A JSON error is only printed.
         */
        public void accept(String oppId){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", GameState.userId);
                jsonObject.put("opp_id", oppId);

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("data", jsonObject);
                jsonObject1.put("en","TM_AJR");

                SocketActivity.emitEvent("req",jsonObject1);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * Sends the same body shape as accept but with event name "TM_RJR".
         */
        public void reject(String oppId){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", GameState.userId);
                jsonObject.put("opp_id", oppId);

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("data", jsonObject);
                jsonObject1.put("en","TM_RJR");

                SocketActivity.emitEvent("req",jsonObject1);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        @Override
        public void onClick(View v) {
            // A row with no adapter position has no request to look up, so the tap is ignored
            // before the debounce starts.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // Ignore clicks repeated within a second
            if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                lastClickTime = SystemClock.elapsedRealtime();

                // The request is read at the current position, and its userId becomes opp_id. The
                // list is not changed here.
                TeamRequest request = requests.get(getAdapterPosition());
                switch (v.getId()){
                    case R.id.btnAccept:
                        accept(request.getUserId());
                        break;
                    case R.id.btnReject:
                        reject(request.getUserId());
                        break;
                }
            }
        }
    }
}
