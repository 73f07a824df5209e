/*
 * Lists team members in a RecyclerView, filling each row with a 1-based rank, name, score, profile
 * and level images, and a delete control. The constructor stores the list and screen size in
 * static fields. Each new holder logs a debug message, sizes its children in proportion to the
 * screen height and listens for delete taps. bindMember picks the delete control's visibility from
 * Activity_Team.adminId, Activity_Team.userType and readOnly. onClick sends a member-removal
 * request for the clicked row through SocketActivity.emitEvent, at most once per second.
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

import utils.DebugLog;

public class TeamMemberLoggingAdapter extends RecyclerView.Adapter<TeamMemberLoggingAdapter.TeamMemberLoggingHolder> {
    /**
     * Static so holder code, which has no adapter reference, can read it through scale(). Every
     * constructor call overwrites it.
     */
    private static int screenHeight = 0;
    private static int screenWidth = 0;

    public static Context context;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Static list read by holders in onClick. The constructor stores the passed reference, so the
     * newest adapter's list is the one all holders see.
     */
    public static ArrayList<MemberInfo> members;
    /**
     * Images are cached in memory and on disc, scaled exactly to the ImageView, and drawn with
     * 5-pixel rounded corners.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    /**
     * True hides the delete control on every row.
     */
    boolean readOnly;
    public TeamMemberLoggingAdapter(Context context, ArrayList<MemberInfo> list, boolean readOnly) {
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

        // Requires an Activity context; any other Context fails this cast with ClassCastException.
        activity = (Activity)context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getItemCount() {
        // Size of the static list, so it follows whichever list the latest adapter was given.
        return members.size();
    }

    public TeamMemberLoggingHolder createHolder(final ViewGroup parent, int viewType) {
        // Inflated without attaching, so the row carries the parent's layout params for
        // applyLayout to cast, and the RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teammemberadopter, parent, false);
        TeamMemberLoggingHolder holder = new TeamMemberLoggingHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(TeamMemberLoggingAdapter.TeamMemberLoggingHolder holder, int position) {
        bindMember(holder, position);
    }
    public void bindMember(TeamMemberLoggingHolder holder, final int position) {
        // Shows rank position + 1, so position 0 shows "1".
        MemberInfo m = members.get(position);
        holder.indexText.setText("" + (position + 1));
        holder.nameText.setText(m.getName());
        holder.scoreText.setText(m.getScore());
        // The admin's row hides the control with GONE, taking no space. Other rows show it only
        // when the viewer's userType is "Admin", and otherwise use INVISIBLE, which keeps its
        // space. Each path sets visibility because rows are reused.
        if(m.getId().equals(Activity_Team.adminId))
            holder.deleteButton.setVisibility(View.GONE);
        else {
            if(Activity_Team.userType.equals("Admin")){
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
            else
                holder.deleteButton.setVisibility(View.INVISIBLE);
        }
        // Runs last, so readOnly overrides both the VISIBLE and GONE choices above.
        if(readOnly){
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }

        // Values containing "https" load as given; others are prefixed with
        // CommonHelper.imagesUrl.
        if(m.getProfileImage().contains("https")) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(m.getProfileImage(),holder.profileImage, imageOptions);
        }else {
            String imgUrl = CommonHelper.imagesUrl + m.getProfileImage();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl, holder.profileImage, imageOptions);

        }
        //Get user level
        String lvlUrl = CommonHelper.imagesUrl + m.getLevelImage();
        // The level image path is always prefixed with imagesUrl.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(lvlUrl, holder.levelImage, imageOptions);
    }
    @Override
    public TeamMemberLoggingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    public static class TeamMemberLoggingHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RelativeLayout container;
        ImageView profileImage, levelImage;
        LinearLayout infoContainer;
        FrameLayout infoFrame;
        TextView indexText, nameText, scoreText, deleteButton;
        /**
         * Milliseconds from elapsedRealtime of the last accepted click. Starting at 0, the first
         * click passes once the device has been up more than a second.
         */
        Long lastClickTime = 0L;

        public TeamMemberLoggingHolder(View itemView) {
            super(itemView);
            // Logs once per holder created, which, with recycling, can be fewer times than there
            // are rows.
            DebugLog.log("TeamMemberInfoAdapter", "setScreenRes CALLED...........!");
            this.container = (RelativeLayout)itemView.findViewById(R.id.ContainerTeamMember);
            this.profileImage = (ImageView)itemView.findViewById(R.id.userProfile);
            this.levelImage = (ImageView)itemView.findViewById(R.id.userLevel);
            this.indexText = (TextView)itemView.findViewById(R.id.TeamIndex);
            this.nameText = (TextView)itemView.findViewById(R.id.txtUserName);
            this.scoreText = (TextView)itemView.findViewById(R.id.txtUserScore);
            this.infoFrame = (FrameLayout)itemView.findViewById(R.id.userInfo);
            this.deleteButton = (TextView) itemView.findViewById(R.id.txtdeleteMember);
            // Only the delete control is wired to onClick.
            this.deleteButton.setOnClickListener(this);
            this.infoContainer = (LinearLayout) itemView.findViewById(R.id.userInfoContainer);

            // Layout is fixed here at creation; binding does not resize.
            applyLayout(itemView);
        }

        // Scales a size designed for a 1280px-high screen
        public float scale(int size) {
            // At screenHeight 1920, scale(18) = 18*1920/1280 = 27. The integer division drops any
            // fraction before the float return.
            return (size * TeamMemberLoggingAdapter.screenHeight) / 1280;
        }
        public void applyLayout(View v) {
            // Heights scale against a 1280px-high design and horizontal margins against 720px
            // wide. Widths keep a fixed ratio to their height.
            int screenHeight = v.getResources().getDisplayMetrics().heightPixels;
            int screenWidth = v.getResources().getDisplayMetrics().widthPixels;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            // At height 1280 the row is 300 by 70, and at 1920 it is 450 by 105.
            int value = screenHeight * 70 / 1280;
            params.width = value * 300 / 70;
            params.height = value;

            params = (RelativeLayout.LayoutParams) infoFrame.getLayoutParams();
            value = screenHeight * 59 / 1280;
            params.width = value * 58 / 59;
            params.height = value;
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
            // The badge sits 55 design pixels up: 55 at height 1280, and 55*1920/1280 = 82 at 1920
            // after truncation.
            frameParams.bottomMargin = screenHeight * 55 / 1280;

            // The delete control is 44 by 40 at the 1280 design height.
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
            value = screenHeight * 40 / 1280;
            relativeParams.width = value * 44 / 40;
            relativeParams.height = value;

            // Sizes are raw pixels, so user font scaling has no effect.
            nameText.setTypeface(SPreferenceManager.getAppTypeface());
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));

            scoreText.setTypeface(SPreferenceManager.getAppTypeface());
            scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));

            indexText.setTypeface(SPreferenceManager.getAppTypeface());
            indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));
        }
        @Override
        public void onClick(View v) {
            // Checked before the debounce, so a tap on a row with no position neither sends a
            // request nor starts the one-second window.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // Ignore clicks repeated within a second
            if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                // Only clicks more than 1000 ms after the last accepted one get here.
                lastClickTime = SystemClock.elapsedRealtime();

                // The member is looked up by the row's current adapter position.
                MemberInfo member = members.get(getAdapterPosition());
                switch (v.getId()){
                    case R.id.txtdeleteMember:
                        try
                        {
                            // Emitted as "req" with {"data": {"team_id": Activity_Team.teamId,
                            // "m_id": member id}, "en": "TM_R_M"}. The list is not changed here.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("team_id", Activity_Team.teamId);
                            jsonObject.put("m_id", member.getId());

                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("data",jsonObject);
                            jsonObject1.put("en", "TM_R_M");

                            SocketActivity.emitEvent("req", jsonObject1);
                        }catch(Exception ex){
                            // On a JSON error the stack trace is printed and nothing is sent.
                            ex.printStackTrace();
                        }
                        break;
                }
            }
        }
    }
}
