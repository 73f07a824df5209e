/*
 * Shows the ranked team leaderboard, one row per TeamListItem. Each row has a rank badge for the
 * top three, a shortened score, a member count and a join button. Tapping a row asks the server
 * for the team's owner info, and tapping join sends a join request; both are socket events
 * carrying the current user id. Binding the last row asks for the next page through
 * requestLeaderboard, using paging state kept in static fields of Activity_Team. The team list and
 * context are static, so the adapter constructed last supplies them to every static ViewHolder.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import utils.DebugLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class TeamLeaderboardAdapter extends RecyclerView.Adapter {
    LayoutInflater inflater;
    /**
     * Static, so the ViewHolder click handler and this adapter read the list passed to the most
     * recent constructor.
     */
    public static ArrayList<TeamListItem> teams;
    /**
     * Static so the static ViewHolder's scaledSize can reach resources. It is set only by the
     * constructor.
     */
    public static Context context;
    TeamListItem team;
    Activity activity;
    private DisplayImageOptions options;
    /**
     * Grouping formatter for scores under a million. It is created in createHolder, so before any
     * holder exists formatScore hits a null here and falls into its catch branch.
     */
    private DecimalFormat df;
    public ArrayList<TeamListItem> teamList;

    public TeamLeaderboardAdapter(Context c, ArrayList<TeamListItem> teams) {
        this.teams = teams;
        this.teamList = teams;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();

        context = c;
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) c;

        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Formats with at most two fraction digits, using DecimalFormat's default half-even rounding,
     * then parses the text back to a double. For example, 1.234567 gives 1.23 and 2.5 stays 2.5.
     */
    public double roundToTwoDecimals(double value) {
        final DecimalFormat df = new DecimalFormat("###.##");
        return Double.valueOf(df.format(value));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView joinButton;
        TextView indexView;
        TextView teamNameView;
        RelativeLayout sendRequestGroup, backgroundHolder;
        TextView requestSentText, teamLabel, scoreLabel, memberLabel;
        ImageView acceptIcon;
        TextView scoreView;
        TextView memberView;

        public ViewHolder(View v, ArrayList<TeamListItem> teamsList) {
            super(v);

            //Request sent group
            sendRequestGroup = (RelativeLayout) v.findViewById(R.id.sendRequestGroup);
            acceptIcon = (ImageView) v.findViewById(R.id.iconAccept);
            indexView = (TextView) v.findViewById(R.id.index);
            teamLabel = (TextView) v.findViewById(R.id.lblTeam);
            teamNameView = (TextView) v.findViewById(R.id.txtTeam);
            scoreLabel = (TextView) v.findViewById(R.id.lblScore);
            scoreView = (TextView) v.findViewById(R.id.txtScore);
            memberLabel = (TextView) v.findViewById(R.id.lblMember);
            memberView = (TextView) v.findViewById(R.id.txtMember);
            requestSentText = (TextView) v.findViewById(R.id.sendRequestText);
            backgroundHolder = (RelativeLayout) v.findViewById(R.id.backgroundImageHolder);
            // The row background and the join button share one listener, and onClick tells them
            // apart by view id.
            backgroundHolder.setOnClickListener(this);
            joinButton = (TextView) v.findViewById(R.id.txtJoin);

            joinButton.setOnClickListener(this);

            // Runs after the view lookups, because it casts and resizes the layout params of those
            // views.
            applyLayout(v);
        }

        private void applyLayout(View v) {

            int h, w;
            w = v.getResources().getDisplayMetrics().widthPixels;
            h = v.getResources().getDisplayMetrics().heightPixels;

            RelativeLayout container = (RelativeLayout) v.findViewById(R.id.backgroundImageHolder);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) container.getLayoutParams();
            // The row is 80 units high in a 700:80 ratio. At h = 1920 it is 120 px high and 1050
            // px wide.
            param.width = h * 80 / 1280 * 700 / 80;
            param.height = h * 80 / 1280;
            RelativeLayout.LayoutParams indexParam = (RelativeLayout.LayoutParams) indexView.getLayoutParams();
            // The rank badge is 53 units high in a 64:53 ratio. At h = 1920 it is 1920*53/1280 =
            // 79 px high (79.5 truncated) and 79*64/53 = 95 px wide.
            indexParam.width = h * 53 / 1280 * 64 / 53;
            indexParam.height = h * 53 / 1280;
            // Margins and the score and member column widths scale with screen width against 720
            // instead of height. On a 1080 px wide screen, 5/720 gives 7 px.
            indexParam.leftMargin = w * 5 / 720;

            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) v.findViewById(R.id.TeamDetails).getLayoutParams();
            param2.width = h * 150 / 1280;
            param2.leftMargin = w * 15 / 720;

            param2 = (RelativeLayout.LayoutParams) v.findViewById(R.id.ScoreDeatils).getLayoutParams();
            param2.width = w * 100 / 720;
            param2.leftMargin = w * 5 / 720;

            param2 = (RelativeLayout.LayoutParams) v.findViewById(R.id.MemberDeatils).getLayoutParams();
            param2.width = w * 100 / 720;
            param2.leftMargin = w * 5 / 720;

            RelativeLayout.LayoutParams iconParam = (RelativeLayout.LayoutParams) v.findViewById(R.id.iconAccept).getLayoutParams();
            iconParam.width = h * 20 / 1280 * 23 / 20;
            iconParam.height = h * 20 / 1280;

            param2 = (RelativeLayout.LayoutParams) requestSentText.getLayoutParams();
            // This width is 140/1280 of the screen width, so 1080 px gives 118 px.
            param2.width = w * 140 / 1280;

            param2 = (RelativeLayout.LayoutParams) joinButton.getLayoutParams();
            // The join button is 60 units high in a 120:60 ratio. At h = 1920 it is 90 px high and
            // 180 px wide, with 15 px of bottom padding.
            param2.width = h * 60 / 1280 * 120 / 60;
            param2.height = h * 60 / 1280;
            joinButton.setPadding(0, 0, 0, (h * 10) / 1280);

            indexView.setTypeface(SPreferenceManager.getAppTypeface());
            indexView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(20));

            //set header title texts
            teamLabel.setTypeface(SPreferenceManager.getAppTypeface());
            teamLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(22));
            teamLabel.setText("Team");

            scoreLabel.setTypeface(SPreferenceManager.getAppTypeface());
            scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(22));
            scoreLabel.setText("Score");

            memberLabel.setTypeface(SPreferenceManager.getAppTypeface());
            memberLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(22));
            memberLabel.setText("Members");

            //end header title

            teamNameView.setTypeface(SPreferenceManager.getAppTypeface());
            teamNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(18));
            scoreView.setTypeface(SPreferenceManager.getAppTypeface());
            scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(18));
            memberView.setTypeface(SPreferenceManager.getAppTypeface());
            memberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(18));
            requestSentText.setTypeface(SPreferenceManager.getAppTypeface());
            requestSentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(18));
            requestSentText.setText("Request Sent");

            joinButton.setTypeface(SPreferenceManager.getAppTypeface());
            joinButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(20));
            joinButton.setText("Join".toUpperCase());
        }


        // Scales a size designed for a 1280 px tall screen to the current screen height
        public float scaledSize(int pixel) {
            // Reads the static context, so it needs an adapter to have been constructed. The
            // integer math truncates, so 20 at 1920 px gives 30.
            return pixel * context.getResources().getDisplayMetrics().heightPixels / 1280;
        }

        /**
         * Emits a TM_SJR request with the current user id and the team id. A JSON error is printed
         * and nothing is sent.
         */
        public void sendJoinRequest(String team_id) {
            try {
                JSONObject data = new JSONObject();

                data.put("userId", GameState.userId);
                data.put("team_id", team_id);

                JSONObject req = new JSONObject();
                req.put("data", data);
                req.put("en", "TM_SJR");
                SocketActivity.emitEvent("req", req);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Emits a TM_O_INFO request with the same two fields. Any reply is handled outside this
         * adapter.
         */
        public void requestOwnerInfo(String teamId) {
            try {
                JSONObject data = new JSONObject();

                data.put("userId", GameState.userId);
                data.put("team_id", teamId);

                JSONObject req = new JSONObject();
                req.put("data", data);
                req.put("en", "TM_O_INFO");
                SocketActivity.emitEvent("req", req);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onClick(View view) {
            int id = view.getId();

            // Read once so the bounds check and the list lookup use the same position.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            TeamListItem team = teams.get(pos);
            switch (id) {
                case R.id.backgroundImageHolder:
                    requestOwnerInfo(team.getTeamId());
                    break;
                case R.id.txtJoin:
                    sendJoinRequest(team.getTeamId());
                    // Only this holder's view changes here. The next bind sets the row from
                    // team.isRequestSent(), so that flag decides what a recycled or rebound row
                    // shows.
                    requestSentText.setVisibility(View.VISIBLE);

                    break;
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

    // Shortens large scores with a T, B or M suffix; smaller ones get digit grouping
    public String formatScore(long score) {
        // Shortens large scores; for example, 3,000,000 gives 3.0M, 2,500,000 gives 2.5M and
        // 1,234,567 gives 1.23M.
        String finalString = " ";


        try {if (score >= 1000000000000L) {
            double s = (double)score / 1000000000000d;
            // s * 10 % 10 is zero only when s is a whole number, and then the value prints as a
            // double such as 3.0. For 2.5, 25 % 10 is 5, so the value goes through
            // roundToTwoDecimals.
            finalString = ((s * 10 % 10) == 0 ? ((s * 10) / 10) : roundToTwoDecimals(s)) + "T";
        } else if (score >= 1000000000) {
            double s = (double)score / 1000000000d;
            finalString = ((s * 10 % 10) == 0 ? ((s * 10) / 10) : roundToTwoDecimals(s)) + "B";
        } else if (score >= 1000000) {
            double s = (double)score / 1000000d;
            finalString = ((s * 10 % 10) == 0 ? ((s * 10) / 10) : roundToTwoDecimals(s)) + "M";
        } else {
            // Below a million the grouping pattern applies, so 12345 becomes 12,345, with
            // separators taken from the default locale.
            finalString = df.format(score);
        }
        } catch(Exception e){
            e.printStackTrace();
            // Falls back to the plain digits when formatting throws, including when df has not
            // been created yet.
            finalString = String.valueOf(score);
        }
        return finalString;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Recreated each time a holder is created, and formatScore uses whichever instance is
        // current.
        df = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teamleaderboardlist, parent, false);
        return new ViewHolder(v, teams);
    }


    public void bindTeam(ViewHolder holder, int position) {
        team = teams.get(position);


        // Ranks are one-based list positions and this adapter does no sorting, so the list must
        // already be in leaderboard order.
        holder.indexView.setText((position + 1) + "");
        holder.teamNameView.setText(team.getTeamName());

        holder.scoreView.setText(formatScore(team.getScore()));
        holder.memberView.setText(team.getMemberCount() + "/" + SPreferenceManager.scoreF);


        // Sets the default badge first so that a recycled row that showed a top-three badge is
        // reset. Positions 0 to 2 then get their own badges.
        holder.indexView.setBackgroundResource(R.drawable.img);
        if (position == 0)
            holder.indexView.setBackgroundResource(R.drawable.teamicon1);
        else if (position == 1)
            holder.indexView.setBackgroundResource(R.drawable.teamicon2);
        else if (position == 2)
            holder.indexView.setBackgroundResource(R.drawable.teamicon3);
        DebugLog.log("TeamLeaderboardAdapter", (position + 1) + "  " + team.isRequestSent());
        // The joinButtonMode block below runs after this one and sets the same two properties, so
        // it decides the final clickable state and background.
        if (team.isJoinDisabled()) {
            holder.joinButton.setClickable(false);
            holder.joinButton.setBackgroundResource(R.drawable.btndisable);
        } else {
            holder.joinButton.setClickable(true);
            holder.joinButton.setBackgroundResource(R.drawable.newchatselector);
        }

        // Each row shows either the request-sent group or the join button, never both.
        if (team.isRequestSent()) {
            holder.sendRequestGroup.setVisibility(View.VISIBLE);
            holder.joinButton.setVisibility(View.GONE);
        } else {
            holder.joinButton.setVisibility(View.VISIBLE);
            holder.sendRequestGroup.setVisibility(View.GONE);
        }

        if (Activity_Team.joinButtonMode == 0) {
            holder.joinButton.setClickable(true);
            holder.joinButton.setBackgroundResource(R.drawable.newchatselector);
        } else {
            holder.joinButton.setClickable(false);
            holder.joinButton.setBackgroundResource(R.drawable.btndisable);
        }
        // Reaching the last row loads the next page when more teams are available. hasMoreItems
        // stays false until that page's reply sets it again, so binding the last row once more
        // meanwhile asks for no second page.
        if (position == teams.size() - 1) {
            if (Activity_Team.hasMoreItems) {
                Activity_Team.hasMoreItems = false;
                // skipCount grows by one per page and requestLeaderboard sends it as skip, so it
                // has to be incremented before that call.
                Activity_Team.skipCount += 1;
                requestLeaderboard();
            }
        }
    }

    /**
     * Sends a TM_LB request with the user id, Activity_Team.skipCount and
     * Activity_Team.leaderboardType, read at call time. On a JSON error it prints the error and
     * sends nothing, and nothing here sets hasMoreItems back to true.
     */
    public void requestLeaderboard() {
        try {
            JSONObject data = new JSONObject();

            data.put("userId", GameState.userId);
            data.put("skip", Activity_Team.skipCount);
            data.put("type", Activity_Team.leaderboardType);

            JSONObject req = new JSONObject();
            req.put("data", data);
            req.put("en", "TM_LB");
            SocketActivity.emitEvent("req", req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
