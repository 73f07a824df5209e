/*
 * Shows a list of challengeable friends, one row per ChallengeFriend, and turns a tap on a row's
 * play button into either a challenge request or a buzz. RecyclerView calls onCreateViewHolder,
 * which inflates a row and builds a holder. The holder sizes its views once, from the screen size.
 * onBindViewHolder then fills the name, the picture, the Play or Buzz label and a platform and
 * online icon. A click reads the friend from the holder's adapter position. An online friend gets
 * an "FR" request sent over the socket. For an offline friend, the friend's buzz data is passed to
 * the challenge screen's handler.
 */
package adapters;

import android.content.Context;
import android.os.Message;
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

import com.welritia.solitairethreemultiplayer.Activity_ChallengeFriends;
import com.welritia.solitairethreemultiplayer.GameState;
import com.welritia.solitairethreemultiplayer.Login;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SocketActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import models.ChallengeFriend;
import utils.DebugLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class FbChallengeAdapter
        extends RecyclerView.Adapter {
    /**
     * The caller's list is stored by reference; the item count, every binding and every click read
     * it by position.
     */
    ArrayList<ChallengeFriend> items;
    /**
     * Static, so each new adapter overwrites it and the last one built sets it for all.
     */
    public static Context con;
    /**
     * Binding and clicks both overwrite this before reading it, so it only ever holds the row most
     * recently bound or clicked.
     */
    ChallengeFriend currentItem;
    private DisplayImageOptions options;
    public FbChallengeAdapter(Context context, ArrayList<ChallengeFriend> items) {
        this.con = context;
        this.items = items;

        // Pictures are cached in memory and on disk, scaled exactly to the target view, turned by
        // their EXIF data and drawn with 10 px rounded corners.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true).displayer(new RoundedBitmapDisplayer(10)).build();
    }

    // Bind Data to our holder
    public void bindViewHolder(FbChallengeViewHolder holder,
                               int position) {

        // A position outside the list throws here, so the list must not shrink without the adapter
        // being told.
        currentItem = items.get(position);


        holder.userNameText.setText(currentItem.getUserName());

            // The load is asynchronous and uses the shared options, so the picture may arrive
            // after the row is already on screen.
            ImageLoader.getInstance().displayImage(currentItem.getImageUrl(), holder.profileImage,options);


        // Online friends can be challenged at once and read "Play"; offline ones read "Buzz",
        // which matches the two branches in onClick.
        if (currentItem.isOnline()) {
            holder.playText.setText("Play");
        } else {
            holder.playText.setText("Buzz");
        }

        // The icon is chosen by platform and online state; an online "ios" friend gets
        // ios_online_c. Any other platform value matches no branch, and the icon keeps whatever
        // background the recycled row already had. A null platform throws.
        if (currentItem.getPlatform().equals("ios")) {
            if (currentItem.isOnline()) {
                holder.iconImage.setBackgroundResource(R.drawable.ios_online_c);
            } else {
                holder.iconImage.setBackgroundResource(R.drawable.ios_offline_c);
            }

        } else if (currentItem.getPlatform().equals("android")) {
            if (currentItem.isOnline()) {
                holder.iconImage.setBackgroundResource(R.drawable.android_online_c);
            } else {
                holder.iconImage.setBackgroundResource(R.drawable.android_offline_c);
            }
        } else if (currentItem.getPlatform().equals("FB")) {
            if (currentItem.isOnline()) {
                holder.iconImage.setBackgroundResource(R.drawable.facebook_online_c);
            } else {
                holder.iconImage.setBackgroundResource(R.drawable.facebook_offline_c);
            }
        }


    }


    /**
     * An inner class rather than a static one, so its click handler reaches the adapter's items
     * and currentItem.
     */
    public class FbChallengeViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView userNameText, playText;
        ImageView profileImage, iconImage;
        RelativeLayout userDataContainer;
        FrameLayout profileContainer;
        LinearLayout playButton;
        /**
         * Read once when the holder is built; every size in resizeViews is derived from these.
         */
        int screenWidth, screenHeight;

        public FbChallengeViewHolder(View itemView) {
            super(itemView);
            profileImage = (ImageView) itemView.findViewById(R.id.userProfile);
            userNameText = (TextView) itemView.findViewById(R.id.UserName);
            playButton = (LinearLayout) itemView.findViewById(R.id.btnplay);
            iconImage = (ImageView) itemView.findViewById(R.id.userIcon);
            playText = (TextView) itemView.findViewById(R.id.txtplay);
            userDataContainer = (RelativeLayout) itemView.findViewById(R.id.ContainerUserData);
            profileContainer = (FrameLayout) itemView.findViewById(R.id.ProfileContainer);
            // The play button is the only view given this listener, so onClick only needs its id.
            playButton.setOnClickListener(this);
            screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            screenHeight = itemView.getResources().getDisplayMetrics().heightPixels;

            // Runs once per holder, not per binding, so a row keeps these sizes for as long as it
            // is recycled.
            resizeViews();


        }

        /**
         * Each size is scaled from a 1280-pixel-high or 720-pixel-wide reference screen.
         * Multiplying before dividing matters, because the integer 20 / 1280 would be 0.
         */
        public void resizeViews() {

            RelativeLayout.LayoutParams lpUserDataContainer =
                    (RelativeLayout.LayoutParams) userDataContainer.getLayoutParams();
            // On a 1920-pixel-high screen this gives 1920*20/1280 = 30 px.
            lpUserDataContainer.topMargin = screenHeight*20 / 1280;

            RelativeLayout.LayoutParams lpProfileContainer =
                    (RelativeLayout.LayoutParams) profileContainer.getLayoutParams();
            lpProfileContainer.width = screenHeight*120 / 1280;
            // The container is square: 180 px on a 1920-high screen, with the 165 px picture
            // inside it.
            lpProfileContainer.height = lpProfileContainer.width;

            FrameLayout.LayoutParams lpProfileImage =
                    (FrameLayout.LayoutParams) profileImage.getLayoutParams();
            lpProfileImage.width = screenHeight*110 / 1280;
            lpProfileImage.height = lpProfileImage.width;

            RelativeLayout.LayoutParams lpUserName =
                    (RelativeLayout.LayoutParams) userNameText.getLayoutParams();
            lpUserName.topMargin = screenHeight*4/1280;

            RelativeLayout.LayoutParams lpPlayButton =
                    (RelativeLayout.LayoutParams) playButton.getLayoutParams();
            lpPlayButton.height = screenHeight*45 / 1280;
            // Keeps a 91:45 shape: on a 1920-high screen the height is 67 (86400/1280 truncated),
            // and the width is 67*91/45 = 135.
            lpPlayButton.width = lpPlayButton.height*91 / 45;
            lpPlayButton.topMargin = screenHeight*4 / 1280;

            LinearLayout.LayoutParams lpIcon =
                    (LinearLayout.LayoutParams) iconImage.getLayoutParams();
            lpIcon.height = screenHeight*20 / 1280;
            // A 14:20 icon: 30 px high and 21 px wide on a 1920-high screen.
            lpIcon.width = lpIcon.height*14/20;
            // Horizontal margins scale with the width instead: a 1080-wide screen gives 12 px here
            // and 6 px for the text below.
            lpIcon.leftMargin = screenWidth*8 / 720;


            LinearLayout.LayoutParams lpText =
                    (LinearLayout.LayoutParams) playText.getLayoutParams();
            lpText.leftMargin = screenWidth*4 / 720;


            // Pixel units make the text follow the same screen ratio, 30 px on a 1920-high screen,
            // rather than the user's font scale.
            userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight*20 / 1280);
            userNameText.setTypeface(Login.appTypeface);
            playText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight*20/1280);
            playText.setTypeface(Login.appTypeface);




        }


        @Override
        public void onClick(View v) {
            // A holder that is being removed or not yet laid out has no position, and reading
            // items with it would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;

            switch (v.getId()) {
                case R.id.btnplay:
                    // The item is taken again from the current adapter position, so the click
                    // always acts on the friend now shown in this row.
                    currentItem = items.get(this.getAdapterPosition());
                    if (currentItem.isOnline()) {
                        try {
                            // The request is {"data":{"userId","rUserId"},"en":"FR"}, sent as a
                            // "req" event with the local user and the chosen friend.
                            JSONObject dataObject = new JSONObject();
                            dataObject.put("userId", GameState.userId);
                            dataObject.put("rUserId", currentItem.getUserId());
                            JSONObject sendObject = new JSONObject();
                            sendObject.put("data", dataObject);
                            sendObject.put("en", "FR");
                            SocketActivity.emitEvent("req", sendObject);
                            // Set only when building and emitting the request did not throw.
                            GameState.challengeRequest = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        DebugLog.log("FbChallengeAdapter", "_CHALLENGE btnplay clicked ");
                        // If the challenge screen has no handler, the tap only logs.
                        if (Activity_ChallengeFriends.handler != null) {

                            DebugLog.log("FbChallengeAdapter", "_CHALLENGE handler send ");
                            Message msg = new Message();
                            // The message carries whatever getBuzzData returns, under the what
                            // code that the handler receives.
                            msg.what = 9874;
                            msg.obj = currentItem.getBuzzData();
                            Activity_ChallengeFriends.handler.sendMessage(msg);
                        }

                    }
                    break;

            }


        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        // The cast holds because createHolder is the only place holders come from.
        bindViewHolder((FbChallengeViewHolder) holder, position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    // Create New Views
    public FbChallengeViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflate the layout
        View v = LayoutInflater.from
                (parent.getContext()).inflate(R.layout.rowfbchallenge, parent, false);

        return new FbChallengeViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The view type is ignored; every row uses the same layout.
        return createHolder(viewGroup, i);
    }
}
