/*
 * Shows a team's members in a RecyclerView, one row per MemberInfo, with a 1-based rank, name,
 * score, profile and level images and a delete control. onCreateViewHolder inflates a row, and the
 * holder sizes each child in proportion to the screen height. onBindViewHolder then fills the row
 * from the static members list. The delete control's visibility depends on Activity_Team.adminId,
 * Activity_Team.userType and the readOnly flag, and tapping it sends a removal request through
 * SocketActivity.emitEvent. The static screen size and list are written by the constructor, so an
 * adapter must be built before any holder is created or clicked.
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

import com.welritia.solitairethreemultiplayer.Activity_Team;
import com.welritia.solitairethreemultiplayer.CommonHelper;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SPreferenceManager;
import com.welritia.solitairethreemultiplayer.SocketActivity;

import java.util.ArrayList;

import models.MemberInfo;

import org.json.JSONObject;

public class TeamMemberAdapter extends RecyclerView.Adapter<TeamMemberAdapter.TeamMemberHolder> {
    /**
     * Static so the static holder class can read it in scale(). Each constructor call overwrites
     * it, so every instance shares the last value written.
     */
    private static int screenHeight = 0;
    private static int screenWidth = 0;

    public static Context context;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Static so holders can look up the clicked row's member. The constructor stores the caller's
     * list reference itself, so a later adapter replaces it for all holders.
     */
    public static ArrayList<MemberInfo> members;
    /**
     * Shared by both image loads in bindMember: cached in memory and on disc, scaled exactly to
     * the target view, with corners rounded by 5 pixels.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    /**
     * When true, no row shows the delete control, whatever the viewer's role.
     */
    boolean readOnly;
    public TeamMemberAdapter(Context context, ArrayList<MemberInfo> list, boolean readOnly) {
        this.members = list;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.context = context;
        this.readOnly = readOnly;

        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
                .build();

        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity)context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getItemCount() {
        // Counts the static list, so it reflects whichever list the most recently constructed
        // adapter received.
        return members.size();
    }

    public TeamMemberHolder createHolder(final ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so the RecyclerView
        // attaches it itself and the row gets the parent's layout params that applyLayout casts.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teammemberadopter, parent, false);
        TeamMemberHolder holder = new TeamMemberHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(TeamMemberAdapter.TeamMemberHolder holder, int position) {
        bindMember(holder, position);
    }
    /**
     * Fills one row. The rank shown is position + 1, so the first row reads "1".
     */
    public void bindMember(TeamMemberHolder holder, final int position) {
        MemberInfo m = members.get(position);
        holder.indexText.setText("" + (position + 1));
        holder.nameText.setText(m.getName());
        holder.scoreText.setText(m.getScore());
        // The admin's own row uses GONE, which takes no space. On other rows the viewer's role
        // decides: VISIBLE for "Admin", otherwise INVISIBLE, which keeps the space. Rows are
        // recycled, so each branch must set visibility explicitly.
        if(m.getId().equals(Activity_Team.adminId))
            holder.deleteButton.setVisibility(View.GONE);
        else {
            if(Activity_Team.userType.equals("Admin")){
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
            else
                holder.deleteButton.setVisibility(View.INVISIBLE);
        }
        // Applied after the role check so it overrides whatever was set there, including GONE on
        // the admin's row.
        if(readOnly){
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }

        // A value containing "https" is used as a full URL. Anything else is appended to
        // CommonHelper.imagesUrl, so "a.png" loads imagesUrl + "a.png".
        if(m.getProfileImage().contains("https")) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(m.getProfileImage(),holder.profileImage, imageOptions);
        }else {
            String imgUrl = CommonHelper.imagesUrl + m.getProfileImage();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl, holder.profileImage, imageOptions);
        }
        //Get user level
        String lvlUrl = CommonHelper.imagesUrl + m.getLevelImage();
        // The level image is always treated as a path relative to imagesUrl, with no https check.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(lvlUrl, holder.levelImage, imageOptions);
    }
    @Override
    public TeamMemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    /**
     * Static nested holder, so it reaches the list and screen height only through the adapter's
     * static fields.
     */
    public static class TeamMemberHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RelativeLayout container;
        ImageView profileImage, levelImage;
        LinearLayout infoContainer;
        FrameLayout infoFrame;
        TextView indexText, nameText, scoreText, deleteButton;
        /**
         * Time of the last accepted click in elapsedRealtime milliseconds. Starting at 0 lets the
         * first click through once the device has been up for more than a second.
         */
        Long lastClickTime = 0L;

        public TeamMemberHolder(View itemView) {
            super(itemView);

            this.container = (RelativeLayout)itemView.findViewById(R.id.ContainerTeamMember);
            this.profileImage = (ImageView)itemView.findViewById(R.id.userProfile);
            this.levelImage = (ImageView)itemView.findViewById(R.id.userLevel);
            this.indexText = (TextView)itemView.findViewById(R.id.TeamIndex);
            this.nameText = (TextView)itemView.findViewById(R.id.txtUserName);
            this.scoreText = (TextView)itemView.findViewById(R.id.txtUserScore);
            this.infoFrame = (FrameLayout)itemView.findViewById(R.id.userInfo);
            this.deleteButton = (TextView) itemView.findViewById(R.id.txtdeleteMember);
            // Only the delete control gets this listener, and onClick acts only on its id.
            this.deleteButton.setOnClickListener(this);
            this.infoContainer = (LinearLayout) itemView.findViewById(R.id.userInfoContainer);

            // Sizes are set once per holder, not on each bind, and recycled rows keep them.
            applyLayout(itemView);
        }

        // Scales a size designed for a 1280px-high screen
        public float scale(int size) {
            // With screenHeight 1920, scale(20) = 20*1920/1280 = 30. The division is done in int
            // before widening to float, so a height of 1000 gives 15, not 15.625.
            return (size * TeamMemberAdapter.screenHeight) / 1280;
        }
        /**
         * Sizes come from this view's display metrics. Heights use a 1280px-high design and
         * horizontal margins a 720px-wide one, and each width follows its height by a fixed ratio
         * so the shape is kept.
         */
        public void applyLayout(View v) {
            int screenHeight = v.getResources().getDisplayMetrics().heightPixels;
            int screenWidth = v.getResources().getDisplayMetrics().widthPixels;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            // At height 1920, value = 105 and the row is 450 by 105.
            int value = screenHeight * 70 / 1280;
            params.width = value * 300 / 70;
            params.height = value;

            params = (RelativeLayout.LayoutParams) infoFrame.getLayoutParams();
            value = screenHeight * 59 / 1280;
            params.width = value * 58 / 59;
            params.height = value;
            // At width 1080 this margin is 1080*5/720 = 7 pixels.
            params.leftMargin = screenWidth * 5 / 720;
            params.topMargin = screenHeight * 5 / 1280;

            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) profileImage.getLayoutParams();
            value = screenHeight * 40 / 1280;
            frameParams.width = value * 40 / 40;
            frameParams.height = value;
            frameParams.rightMargin = screenWidth * 5 / 720;
            frameParams.topMargin = screenHeight * 5 / 1280;

            frameParams = (FrameLayout.LayoutParams) levelImage.getLayoutParams();
            value = screenHeight * 21 / 1280;
            frameParams.width = value * 19 / 21;
            frameParams.height = value;
            frameParams.bottomMargin = screenHeight * 8 / 1280;

            params = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
            value = screenHeight * 40 / 1280;
            params.width = value * 44 / 40;
            params.height = value;

            // Text sizes are in raw pixels from scale(), so they follow the screen height and
            // ignore the user's font-size setting.
            nameText.setTypeface(SPreferenceManager.getAppTypeface());
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));

            scoreText.setTypeface(SPreferenceManager.getAppTypeface());
            scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));

            indexText.setTypeface(SPreferenceManager.getAppTypeface());
            indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));

        }
        @Override
        public void onClick(View v) {
            // Ignore clicks repeated within a second
            if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                // The timestamp is stored before the position check, so a click on a row with no
                // position still starts the one-second window.
                lastClickTime = SystemClock.elapsedRealtime();

                // A row with no position is ignored before the request is sent.
                int position = getAdapterPosition();
                // getAdapterPosition returns NO_POSITION when the row has been removed or the data
                // changed before the next layout, so there is no member to look up.
                if (position == RecyclerView.NO_POSITION)
                    return;
                // Uses the current adapter position, not the one bound earlier, so the request
                // targets the member now at this row.
                MemberInfo member = members.get(position);
                switch (v.getId()){
                    case R.id.txtdeleteMember:
                        try
                        {
                            // The request is emitted as "req" with body {"data": {"team_id",
                            // "m_id"}, "en": "TM_R_M"}. This method does not remove the member
                            // from the list.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("team_id", Activity_Team.teamId);
                            jsonObject.put("m_id", member.getId());

                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("data",jsonObject);
                            jsonObject1.put("en", "TM_R_M");

                            SocketActivity.emitEvent("req", jsonObject1);
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                        break;
                }
            }
        }
    }
}
