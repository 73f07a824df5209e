/*
 * Shows pending team invitations, one row per TeamListItem, each with accept and reject buttons. A
 * button tap looks up the row's team in the static list and emits a socket request with the
 * current user id and that team's id. Taps that come within one second of the previous accepted
 * tap on the same row are dropped. Row, column and text sizes are scaled from the screen height;
 * the constructor reads that height into static fields that the static ViewHolder uses. Whether
 * accept can be pressed follows Activity_Team.joinButtonMode each time a row is bound.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.Activity_Team;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SPreferenceManager;
import com.welritia.solitairethreemultiplayer.SocketActivity;
import com.welritia.solitairethreemultiplayer.GameState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import models.TeamListItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class TeamInviteAdapter extends RecyclerView.Adapter {
    LayoutInflater inflater;
    /**
     * Static, so the nested ViewHolder's click handler reads whichever list the most recent
     * constructor stored. Row indexes from clicks must therefore match this list.
     */
    public static ArrayList<TeamListItem> teams;
    public static Context mContext;
    Activity activity;
    private DisplayImageOptions options;
    /**
     * Static so the static ViewHolder's scaledSize can read the height. The constructor is the
     * only code that sets them, so a holder built before any adapter would see zero and get zero
     * text sizes; createHolder is an instance method, so an adapter always exists first.
     */
    private static int screenHeight, screenWidth;

    public TeamInviteAdapter(Context c, ArrayList<TeamListItem> teams) {
        this.teams = teams;

        screenHeight = c.getResources().getDisplayMetrics().heightPixels;
        screenWidth = c.getResources().getDisplayMetrics().widthPixels;
        mContext = c;

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(5))
                .build();

        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) c;

        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout container;
        TextView acceptButton;
        TextView rejectButton;
        TextView nameView;
        TextView scoreView;
        TextView memberView, teamNameLabel, scoreLabel, memberLabel;
        /**
         * Debounce timestamp kept per holder. Both buttons of one row share it, while different
         * rows debounce independently. Starting at zero lets the first tap through, because
         * elapsedRealtime counts milliseconds since boot.
         */
        Long lastClickTime = 0L;

        public ViewHolder(View v) {
            super(v);


            container = (RelativeLayout) v.findViewById(R.id.ContainerTeamInvite);
            nameView = (TextView) v.findViewById(R.id.txtTeamName);
            scoreView = (TextView) v.findViewById(R.id.txtScore);
            memberView = (TextView) v.findViewById(R.id.txtMember);
            acceptButton = (TextView) v.findViewById(R.id.btnAccept);
            rejectButton = (TextView) v.findViewById(R.id.btnReject);

            teamNameLabel = (TextView) v.findViewById(R.id.lblTeamName);
            scoreLabel = (TextView) v.findViewById(R.id.lblScore);
            memberLabel = (TextView) v.findViewById(R.id.lblMember);


            // Both buttons share one listener, and onClick tells them apart by view id.
            acceptButton.setOnClickListener(this);
            rejectButton.setOnClickListener(this);

            // Runs after all the findViewById lookups, because it casts and resizes the layout
            // params of those views.
            applyLayout(v);
        }

        // Scales a size designed for a 1280 px tall screen to the current screen height
        public float scaledSize(int pixel) {
            // Truncating integer math on the static height. At 1920 px, 18 gives 27 and 22 gives
            // 33.
            return pixel * screenHeight / 1280;
        }

        void applyLayout(View v) {


            int h, w;
            h = v.getResources().getDisplayMetrics().heightPixels;
            w = v.getResources().getDisplayMetrics().widthPixels;

            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) container.getLayoutParams();
            // The row keeps a 660:80 ratio to its height. At h = 1920 it is 1920*80/1280 = 120 px
            // high and 120*660/80 = 990 px wide.
            param.width = h * 80 / 1280 * 660 / 80;
            param.height = h * 80 / 1280;

            LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) nameView.getLayoutParams();
            // Column widths are 150 or 120 parts of the same 80-unit height. At h = 1920 that is
            // 120*150/80 = 225 px or 120*120/80 = 180 px.
            param2.width = h * 80 / 1280 * 150 / 80;

            param2 = (LinearLayout.LayoutParams) memberLabel.getLayoutParams();
            // memberLabel's width is assigned again further down, and that later 120-part value is
            // the one that stays.
            param2.width = h * 80 / 1280 * 150 / 80;

            param2 = (LinearLayout.LayoutParams) scoreView.getLayoutParams();
            param2.width = h * 80 / 1280 * 120 / 80;

            param2 = (LinearLayout.LayoutParams) memberView.getLayoutParams();
            param2.width = h * 80 / 1280 * 120 / 80;

            param2 = (LinearLayout.LayoutParams) teamNameLabel.getLayoutParams();
            param2.width = h * 80 / 1280 * 120 / 80;

            param2 = (LinearLayout.LayoutParams) scoreLabel.getLayoutParams();
            param2.width = h * 80 / 1280 * 120 / 80;

            param2 = (LinearLayout.LayoutParams) memberLabel.getLayoutParams();
            param2.width = h * 80 / 1280 * 120 / 80;


            RelativeLayout.LayoutParams acceptButtonParams = (RelativeLayout.LayoutParams) acceptButton.getLayoutParams();
            // Both buttons are 56 units high in a 124:56 ratio. At h = 1920 they are 84 px high
            // and 84*124/56 = 186 px wide.
            acceptButtonParams.width = h * 56 / 1280 * 124 / 56;
            acceptButtonParams.height = h * 56 / 1280;

            RelativeLayout.LayoutParams rejectButtonParams = (RelativeLayout.LayoutParams) rejectButton.getLayoutParams();
            rejectButtonParams.width = h * 56 / 1280 * 124 / 56;
            rejectButtonParams.height = h * 56 / 1280;


            // Fonts, sizes and label texts are set once per holder here, not in bindTeam, because
            // they do not depend on the row's team.
            nameView.setTypeface(SPreferenceManager.getAppTypeface());
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(18));
            scoreView.setTypeface(SPreferenceManager.getAppTypeface());
            scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(18));
            memberView.setTypeface(SPreferenceManager.getAppTypeface());
            memberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(18));


            teamNameLabel.setTypeface(SPreferenceManager.getAppTypeface());
            teamNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(22));
            teamNameLabel.setText("Team");

            scoreLabel.setTypeface(SPreferenceManager.getAppTypeface());
            scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(22));
            scoreLabel.setText("Score");

            memberLabel.setTypeface(SPreferenceManager.getAppTypeface());
            memberLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(22));
            memberLabel.setText("Score");

            acceptButton.setTypeface(SPreferenceManager.getAppTypeface());
            acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(22));
            acceptButton.setText("ACCEPT");

            rejectButton.setTypeface(SPreferenceManager.getAppTypeface());
            rejectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(22));
            rejectButton.setText("Reject".toUpperCase());


        }


        /**
         * Builds a TM_AI request whose data holds the current user id and the given team id, then
         * emits it. A JSON error is printed and the request is dropped, with no retry and no
         * feedback to the user.
         */
        public void acceptInvite(String team_id) {
            try {
                JSONObject data = new JSONObject();

                data.put("userId", GameState.userId);
                data.put("team_id", team_id);

                JSONObject req = new JSONObject();
                req.put("data", data);
                req.put("en", "TM_AI");
                SocketActivity.emitEvent("req", req);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Same request shape as acceptInvite, with the event name TM_RI.
         */
        public void rejectInvite(String team_id) {
            try {
                JSONObject data = new JSONObject();

                data.put("userId", GameState.userId);
                data.put("team_id", team_id);

                JSONObject req = new JSONObject();
                req.put("data", data);
                req.put("en", "TM_RI");
                SocketActivity.emitEvent("req", req);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            // Ignores taps on a row that is being removed or not yet laid out.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            int id = view.getId();

            // Ignore clicks that follow the previous one within a second
            if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                // The timestamp is updated before the request is sent, so a tap whose request
                // fails still blocks this row's buttons for the next second.
                lastClickTime = SystemClock.elapsedRealtime();
                // Reads the static list at the holder's current position, so the list must still
                // match what the adapter displays.
                TeamListItem team = teams.get(getAdapterPosition());
                switch (id) {
                    case R.id.btnAccept:
                        acceptInvite(team.getTeamId());
                        break;

                    case R.id.btnReject:
                        rejectInvite(team.getTeamId());
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        bindTeam((ViewHolder) viewHolder, i);
    }


    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teaminvitation, parent, false);
        return new ViewHolder(v);
    }


    public void bindTeam(ViewHolder holder, int position) {


        TeamListItem team = teams.get(position);
        // The mode is read at each bind, so a change to joinButtonMode shows only on rows bound
        // after it, for example after the adapter is notified.
        if (Activity_Team.joinButtonMode == 0) {
            holder.acceptButton.setBackgroundResource(R.drawable.newchatselector);
            holder.acceptButton.setClickable(true);
        } else {
            holder.acceptButton.setBackgroundResource(R.drawable.btndisable);
            holder.acceptButton.setClickable(false);
        }
        holder.nameView.setText(team.getTeamName());
        // Appending an empty string turns the numeric score into text, because setText with an int
        // would be read as a resource id.
        holder.scoreView.setText(team.getScore() + "");
        // Shows the member count over SPreferenceManager.scoreF, as read at bind time.
        holder.memberView.setText(team.getMemberCount() + "/" + SPreferenceManager.scoreF);

    }


}
