/*
 * Shows a ranked team list in a RecyclerView, where each row holds its 1-based position, a member
 * name and an avatar. The member list, context and screen size are static fields set by each
 * construction. The static TeamViewHolder reads screenHeight from them for text sizes, while it
 * sizes boxes from the view's own display metrics. Avatars load through Universal Image Loader,
 * with relative paths joined to CommonHelper.imagesUrl.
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

import java.util.ArrayList;

import models.TeamOneMember;

public class TeamWinAdapter extends
        RecyclerView.Adapter {

    public static Context context;
    /**
     * Static: set in the constructor and read by TeamViewHolder.scale, so the adapter must exist
     * before holders are built.
     */
    private static int screenHeight, screenWidth;
    public static ArrayList<TeamOneMember> teams;
    LayoutInflater inflater;
    Activity activity;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    @SuppressWarnings("static-access")
    public TeamWinAdapter(Context context, ArrayList<TeamOneMember> team) {
        this.teams = team;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.context = context;
        // Avatars are cached in memory and on disk, scaled to the exact view size and drawn with
        // 5-pixel rounded corners.
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();
        // Cast requires an Activity context, or it throws ClassCastException.
        activity = (Activity) context;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teamwinadopter1, parent, false);

        return new TeamViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTeam((TeamViewHolder) holder, position);
    }

    public void bindTeam(TeamViewHolder holder, int position) {
        TeamOneMember team = teams.get(position);
        // Position is 0-based, so the first row shows "1".
        holder.index.setText("" + (position + 1));
        // /* change name */
        holder.name.setText(team.getName());

        /* change user picture */
        if (team.getImageUrl().contains("https")) {

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(team.getImageUrl(),
                    holder.avatar, imageOptions);
        } else {

            String TempImage = CommonHelper.imagesUrl + team.getImageUrl();

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(TempImage,
                    holder.avatar, imageOptions);
        }
    }

    public static class TeamViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        RelativeLayout container;
        LinearLayout infoContainer;
        FrameLayout infoFrame;
        TextView index, name;
        ImageView avatar;
        /**
         * Kept per holder, so the one-second window applies to each row separately; starting at 0
         * lets the first click through, since elapsedRealtime counts from boot.
         */
        Long lastClickTime = 0L;

        public TeamViewHolder(View v) {
            super(v);
            container = (RelativeLayout) v.findViewById(R.id.ContainerTeamMember);
            avatar = (ImageView) v.findViewById(R.id.userProfile);
            index = (TextView) v.findViewById(R.id.TeamIndex);

            name = (TextView) v.findViewById(R.id.txtUserName);
            infoFrame = (FrameLayout) v.findViewById(R.id.userInfo);
            infoContainer = (LinearLayout) v.findViewById(R.id.userInfoContainer);
            // Sizing runs once per holder at creation; binds change only the text and the image.
            layoutViews(v);

        }

        public float scale(int size) {
            // Uses the adapter's static screen height, with integer division before the float
            // result: 16 units become 24 px at 1920 high.
            return screenHeight * size / 1280;
        }

        public void layoutViews(View v) {

            // These locals shadow the static fields, so box sizes come from this view's own
            // resources.
            int screenHeight = v.getResources().getDisplayMetrics().heightPixels;
            int screenWidth = v.getResources().getDisplayMetrics().widthPixels;

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) container
                    .getLayoutParams();
            // Row is 55 units high and 300/55 as wide: 55 by 300 px at 1280 high, and 82 by 447 at
            // 1920.
            int adoptorHeight = screenHeight * 55 / 1280;
            int adoptorWidth = adoptorHeight * 300 / 55;

            params1.width = adoptorWidth;
            params1.height = adoptorHeight;

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) infoFrame
                    .getLayoutParams();
            // Info frame is 45 units high by 42/45 as wide, so 45 by 42 px at 1280; its left
            // margin is 5 px per 720 of screen width.
            int infoFrameHeight = screenHeight * 45 / 1280;
            int infoFrameWidth = infoFrameHeight * 42 / 45;

            params2.width = infoFrameWidth;
            params2.height = infoFrameHeight;
            int adopterLeftmargin = screenWidth * 5 / 720;
            params2.leftMargin = adopterLeftmargin;

            FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) avatar
                    .getLayoutParams();
            int imageHeight = screenHeight * 32 / 1280;
            // Square avatar: the 32/32 ratio keeps width equal to height.
            int imageWidth = imageHeight * 32 / 32;

            params3.width = imageWidth;
            params3.height = imageHeight;

            name.setTypeface(SPreferenceManager.getAppTypeface());
            int nameSize = (int) scale(16);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);

            index.setTypeface(SPreferenceManager.getAppTypeface());
            int indexSize = (int) scale(18);
            index.setTextSize(TypedValue.COMPLEX_UNIT_PX, indexSize);

        }

        @Override
        public void onClick(View v) {

            // ignore clicks coming within a second of the last one
            if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {

                lastClickTime = SystemClock.elapsedRealtime();

                int id = v.getId();
                switch (id) {
                    case R.id.ContainerTeamMember:
                        break;
                }
            }
        }
    }
}
