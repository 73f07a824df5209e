/*
 * Lists friends who can be invited to a team and sends one team invite per tap. RecyclerView
 * creates rows through createHolder, and each holder sizes its views and sets fixed texts once. A
 * tap on "Invite" records the friend's user id and swaps the row to a "Request Sent" group. It
 * then emits a "TM_SI" request over the socket. Binding reads the recorded ids, so a recycled row
 * shows the right state for whichever friend it now holds.
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.Activity_TeamChallengeFriends;
import com.welritia.solitairethreemultiplayer.CommonHelper;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SPreferenceManager;
import com.welritia.solitairethreemultiplayer.SocketActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import models.ChallengeFriend;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

public class TeamChallengeAdapter
        extends RecyclerView.Adapter {
    /**
     * Kept by reference; the count, each binding and each click read it by position.
     */
    ArrayList<ChallengeFriend> items;
    /**
     * Static, so each new adapter replaces the value for all.
     */
    public static Context con;
    /**
     * Overwritten by every binding and click before it is read.
     */
    ChallengeFriend currentItem;
    /**
     * Ids of friends already invited through this adapter. A repeated id changes nothing, and the
     * set is never cleared, so a row stays in the sent state for the adapter's whole life.
     */
    private final HashSet<String> sentUserIds = new HashSet<String>();
    private DisplayImageOptions options;
    public TeamChallengeAdapter(Context context, ArrayList<ChallengeFriend> items) {
        this.con = context;
        this.items = items;

        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                 .considerExifParams(true).displayer(new RoundedBitmapDisplayer(10)).build();
    }

    // Bind Data to our holder
    public void bindViewHolder(TeamChallengeViewHolder holder,
                               int position) {

        currentItem = items.get(position);


        holder.userNameText.setText(currentItem.getUserName());
        // A sent friend shows the request group and hides "Invite". Otherwise both views go back
        // to the states the layout started with, so a row recycled from a sent friend does not
        // carry that state over.
        boolean sent = sentUserIds.contains(currentItem.getUserId());
        holder.sendRequestLayout.setVisibility(sent ? RelativeLayout.VISIBLE : holder.initialRequestVisibility);
        holder.inviteText.setVisibility(sent ? TextView.INVISIBLE : holder.initialInviteVisibility);
        // URLs containing "https" load as given; any other value is a path prefixed with
        // CommonHelper.imagesUrl.
        if (currentItem.getImageUrl().contains("https")) {
            ImageLoader.getInstance().displayImage(currentItem.getImageUrl(), holder.profileImage, options);
        } else {
            ImageLoader.getInstance().displayImage(CommonHelper.imagesUrl + currentItem.getImageUrl(), holder.profileImage, options);
        }

    }


    public class TeamChallengeViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView userNameText, inviteText,sendRequestText;
        ImageView profileImage,acceptIcon;
        RelativeLayout userDataContainer,sendRequestLayout;
        FrameLayout profileContainer;
        int screenWidth, screenHeight;
        /**
         * Visibilities read right after inflation; binding restores them for friends not yet
         * invited.
         */
        int initialInviteVisibility, initialRequestVisibility;

        public TeamChallengeViewHolder(View itemView) {
            super(itemView);
            profileImage = (ImageView) itemView.findViewById(R.id.userProfile);
            userNameText = (TextView) itemView.findViewById(R.id.UserName);
            inviteText = (TextView) itemView.findViewById(R.id.txtplay);
            userDataContainer = (RelativeLayout) itemView.findViewById(R.id.ContainerUserData);
            profileContainer = (FrameLayout) itemView.findViewById(R.id.ProfileContainer);
            sendRequestLayout=(RelativeLayout) itemView.findViewById(R.id.sendRequestGroup);
            sendRequestText = (TextView)itemView.findViewById(R.id.sendRequestText);
            acceptIcon = (ImageView)itemView.findViewById(R.id.iconAccept);
            initialInviteVisibility = inviteText.getVisibility();
            initialRequestVisibility = sendRequestLayout.getVisibility();

            // Only the invite text is clickable; once hidden as INVISIBLE it receives no touches,
            // so one view cannot resend.
            inviteText.setOnClickListener(this);
            screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            screenHeight = itemView.getResources().getDisplayMetrics().heightPixels;

            resizeViews();

        }

        /**
         * Emits {"data":{"opp_id","team_id"},"en":"TM_SI"} as a "req" event, using the screen's
         * static team id. A failure is only printed, and the row is already marked as sent.
         */
        private void sendRequest(String opp_id){
            try
            {
                JSONObject dataObject = new JSONObject();
                dataObject.put("opp_id", opp_id);
                dataObject.put("team_id", Activity_TeamChallengeFriends.teamId);
                JSONObject sendObject = new JSONObject();
                sendObject.put("data", dataObject);
                sendObject.put("en", "TM_SI");
                SocketActivity.emitEvent("req", sendObject);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Scales each size from a 1280-high reference screen, multiplying first so the integer
         * division keeps precision; 20/1280 alone would be 0.
         */
        public void resizeViews() {

            RelativeLayout.LayoutParams lpUserDataContainer =
                    (RelativeLayout.LayoutParams) userDataContainer.getLayoutParams();
            lpUserDataContainer.topMargin = screenHeight*20 / 1280;

            RelativeLayout.LayoutParams lpProfileContainer =
                    (RelativeLayout.LayoutParams) profileContainer.getLayoutParams();
            lpProfileContainer.width = screenHeight*120 / 1280;
            lpProfileContainer.height = lpProfileContainer.width;

            FrameLayout.LayoutParams lpProfileImage =
                    (FrameLayout.LayoutParams) profileImage.getLayoutParams();
            lpProfileImage.width = screenHeight*110 / 1280;
            lpProfileImage.height = lpProfileImage.width;

            RelativeLayout.LayoutParams lpUserName =
                    (RelativeLayout.LayoutParams) userNameText.getLayoutParams();
            lpUserName.topMargin = screenHeight*4/1280;

            RelativeLayout.LayoutParams lpPlayButton =
                    (RelativeLayout.LayoutParams) inviteText.getLayoutParams();
            lpPlayButton.height = screenHeight*45 / 1280;
            // On a 1920-high screen the invite button is 67 px high and 67*91/45 = 135 px wide.
            lpPlayButton.width = lpPlayButton.height*91 / 45;
            lpPlayButton.topMargin = screenHeight*4/1280;

            RelativeLayout.LayoutParams lpAccept=(RelativeLayout.LayoutParams) acceptIcon.getLayoutParams();
            // 30 px high and 23*30/20 = 34 px wide on a 1920-high screen.
            lpAccept.height=20*screenHeight/1280;
            lpAccept.width=23*lpAccept.height/20;

            lpAccept=(RelativeLayout.LayoutParams) sendRequestText.getLayoutParams();
            // Here the screen width is divided by 1280: a 1080-wide screen gives 140*1080/1280 =
            // 118 px.
            lpAccept.width=140*screenWidth/1280;

            userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight*20 / 1280);
            userNameText.setTypeface(SPreferenceManager.getAppTypeface());
            inviteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight*20 / 1280);
            inviteText.setTypeface(SPreferenceManager.getAppTypeface());
            // The texts are set once at creation, not during binding; the sent/invite
            // visibility is set again on each binding from the friends already invited.
            inviteText.setText("Invite");
            sendRequestText.setTypeface(SPreferenceManager.getAppTypeface());
            sendRequestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight*20 / 1280);
            sendRequestText.setText("Request Sent");

        }


        @Override
        public void onClick(View v) {
            // A holder without a position, such as one being removed, must not index items.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;

            switch (v.getId()) {
                case R.id.txtplay:
                    // The friend is read from the current adapter position, not from the last
                    // bound row.
                    currentItem = items.get(this.getAdapterPosition());
                    // The layout is swapped before the request is sent and stays swapped for this friend.
                    sentUserIds.add(currentItem.getUserId());
                    sendRequestLayout.setVisibility(RelativeLayout.VISIBLE);
                    inviteText.setVisibility(TextView.INVISIBLE);
                    sendRequest(currentItem.getUserId());

            }


        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        // The cast holds because createHolder builds every holder.
        bindViewHolder((TeamChallengeViewHolder) holder, position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    // Create New Views
    public TeamChallengeViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflate the layout
        View v = LayoutInflater.from
                (parent.getContext()).inflate(R.layout.rowfbteamchallenge, parent, false);

        // The row is inflated against the parent without attaching it; RecyclerView adds it
        // itself.
        return new TeamChallengeViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The view type is ignored; all rows share one layout.
        return createHolder(viewGroup, i);
    }
}
