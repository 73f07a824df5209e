/*
 * Runs the team screen, a set of tabs for the team leaderboard, the user's own team, invitations,
 * and a requests tab that becomes team search for plain users. Each action builds a JSON envelope
 * with an "en" event name and a "data" object and passes it to SocketActivity.emitEvent under
 * "req". Messages posted to the static messageHandler are sorted by their what code; each branch
 * parses msg.obj, refills the ArrayList behind one RecyclerView adapter, toggles containers, and
 * on success often sends follow-up requests. onCreate binds views before sizing, fonts and
 * adapters, and onResume hands the handler and this instance to the socket client.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapters.TeamInviteAdapter;
import adapters.TeamLeaderboardAdapter;
import adapters.TeamMemberAdapter;
import adapters.TeamRequestAdapter;
import adapters.TeamSearchAdapter;
import models.MemberInfo;
import models.TeamListItem;
import models.TeamListItem;
import models.TeamRequest;
import models.TeamListItem;
import utils.DebugLog;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for every clickable view in bindViews, so onClick
 * dispatches on the view id; views that get this listener but have no case in the switch fall to
 * the default branch and do nothing.
 */
public class Activity_Team extends Activity implements View.OnClickListener {

    /**
     * Public static, so it holds whichever instance last ran bindViews; its text is replaced from
     * the "name" field of each team-info reply that carries a t_id.
     */
    public static TextView teamNameView;
    /**
     * One status line shared by every tab: a branch that ends with an empty list writes its own
     * text here and shows it, and the tab switches in onClick hide it again with GONE.
     */
    TextView messageView;
    /**
     * Badge counts for the requests and invitations tabs; the handler shows each one only while
     * its count in the payload is above zero and hides it otherwise.
     */
    TextView requestsCounter;
    TextView invitationsCounter;
    TextView titleView;
    /**
     * Shows the "D H M" string built by formatRemainingTime from the "time" field of the config
     * reply.
     */
    TextView remainingTimeView;
    ImageView helpButton;
    RelativeLayout invitationContainer;
    RelativeLayout teamInfoPart1;
    RelativeLayout teamInfoPart2;
    RelativeLayout adminInfoLayout;
    RelativeLayout memberInfoLayout;
    RelativeLayout requestContainer;
    ImageView closeButton;
    Button leaderboardButton;
    Button teamButton;
    Button invitationButton;
    Button requestsButton;
    Button currentWeekButton;
    Button previousWeekButton;
    Button globalButton;
    RelativeLayout leaderboardContainer;
    RelativeLayout teamContainer;
    TextView crownView;
    TextView shareButton;
    TextView errorView;
    TextView teamMessage;
    TextView createTableButton;
    TextView searchButton;
    RelativeLayout firstTimeLayout;
    RelativeLayout createTableLayout;
    RelativeLayout teamInfoLayout;
    EditText teamNameInput;
    TextView teamNameLabel;
    TextView createTableConfirm;
    TextView backButton;
    TextView placeLabel;
    TextView rankView;
    TextView leaveButton;
    ImageView adminPicView;
    ImageView adminLevelView;
    TextView adminNameView;
    TextView adminScoreView;
    TextView membersLabel;
    TextView inviteButton;

    /**
     * Written from "join_btn" by both the config branch and the invitation-list branch; this class
     * only writes it, and as a public static it keeps its last value across instances.
     */
    public static int joinButtonMode = 0;
    /**
     * Sent as "skip" with each leaderboard request; onCreate, onDestroy, every week button, the
     * leaderboard and team tabs, searchTeams and a successful 256 reply set it to 0, and nothing
     * in this class increases it.
     */
    public static int skipCount = 0;
    /**
     * Holds the last type passed to requestLeaderboard, one of "c", "l" or "g" as the three week
     * buttons send them.
     */
    public static String leaderboardType = "c";
    /**
     * The leaderboard branch sets it true up front and then false when the returned page has no
     * entries; the search branch applies the same empty-page rule to its own results.
     */
    public static boolean hasMoreItems = true;
    /**
     * True only after the search button runs with non-empty trimmed text; an empty search or
     * opening the requests tab sets it back to false.
     */
    public static boolean isSearching = false;
    /**
     * Backing list for leaderboardAdapter; a reply whose "skip" is 0 replaces its contents, any
     * other skip appends the page to the end.
     */
    ArrayList<TeamListItem> teamItemList;
    RecyclerView leaderboardRecycler;
    TeamLeaderboardAdapter leaderboardAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Backing list for invitationAdapter, rebuilt from scratch by every invitation-list reply.
     */
    ArrayList<TeamListItem> invitationList;
    RecyclerView invitationRecycler;
    TeamInviteAdapter invitationAdapter;
    /**
     * Scratch holder reassigned for every parsed invitation; after a reply it refers to the last
     * one only.
     */
    TeamListItem currentInvitation;
    /**
     * Backing list for memberAdapter; the team-info branch clears it together with memberIds and
     * refills both in one loop, so memberIds.get(i) is always the id of memberList.get(i).
     */
    ArrayList<MemberInfo> memberList;
    MemberInfo currentMember;
    RecyclerView memberRecycler;
    TeamMemberAdapter memberAdapter;
    TextView teamNameTitle;
    RelativeLayout searchContainer;
    LinearLayout searchLayout;
    EditText searchInput;
    TextView searchButtonText;
    /**
     * Backing list for searchAdapter; like the leaderboard list, a reply with skip 0 replaces it
     * and any other skip appends.
     */
    ArrayList<TeamListItem> searchResults;
    RecyclerView searchRecycler;
    TeamSearchAdapter searchAdapter;
    TeamListItem currentSearchResult;
    /**
     * Backing list for requestAdapter, cleared at the start of every request-list reply before
     * parsing.
     */
    ArrayList<TeamRequest> requestUsers;
    RecyclerView requestRecycler;
    TeamRequestAdapter requestAdapter;
    TeamRequest currentRequestUser;
    TextView headerLabel;
    TextView ribbonText;
    TextView scoreLabel;
    TextView scoreView;
    ImageView raysBackground;
    ImageView magicBox;
    /**
     * Built once in onCreate and used for both the admin picture and the admin level image.
     */
    private DisplayImageOptions imageOptions;
    TeamListItem currentTeamItem;
    /**
     * Raw "userInfo" array from the most recent team-info reply that carried a t_id; the member
     * list is parsed from it.
     */
    public JSONArray userInfoArray;
    /**
     * Static and recreated in every onCreate, so another instance's ids are dropped when this
     * screen is built again.
     */
    public static ArrayList<String> memberIds;
    /**
     * Empty until a team-info reply with a t_id arrives; the leave request sends it and the invite
     * button passes it on as the "TeamId" extra.
     */
    public static String teamId = "";
    SocketActivity socketClient;
    /**
     * Built by setupMessageHandler; onCreate always replaces it, while onResume only rebuilds it
     * when it is null.
     */
    public static Handler messageHandler;
    public static Handler finishHandler;
    /**
     * Empty until the first config reply; "User", "Admin" and "Member" set the requests tab label
     * and visibility, and onClick reads it to choose between search and the join-request list.
     */
    public static String userType = "";
    /**
     * Created before super.onCreate and shared by the share dialog's callback registration and
     * onActivityResult, which must use this same instance for share results to reach that
     * callback.
     */
    CallbackManager callbackManager;
    /**
     * Id of the team admin, taken from "admininfo" in each team-info reply that carries a t_id.
     */
    public static String adminId;
    /**
     * Static, so the dialog is created once and reused by showReconnecting until onDestroy nulls
     * it.
     */
    private static ProgressDialog progressDialog;
    ImageView editNameButton;
    private boolean isFirstLoad = true;

    /**
     * Splits a millisecond span into whole days, hours and minutes by subtracting each larger
     * unit's total from the smaller unit's total. For example 90,061,000 ms gives 1 day, 25 total
     * hours minus 24 = 1, 1501 total minutes minus 1500 = 1, and 1 second, so it returns "1 D 1 H
     * 1 M". Seconds go only to the log line; the value is truncated, not rounded.
     */
    private String formatRemainingTime(long remainingTime) {
        final int days = (int) TimeUnit.MILLISECONDS.toDays(remainingTime);
        // days is an int, so days * 24 is computed in int and then widened to long when subtracted
        // from the long total of hours.
        final long hours = TimeUnit.MILLISECONDS.toHours(remainingTime) - (days * 24);
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingTime) - (TimeUnit.MILLISECONDS.toHours(remainingTime) * 60);
        final long seconds = TimeUnit.MILLISECONDS.toSeconds(remainingTime) - (TimeUnit.MILLISECONDS.toMinutes(remainingTime) * 60);

        DebugLog.log("Activity_Team", days + " " + hours + " " + minutes + " " + seconds);

        return "" + days + " D " + hours + " H " + minutes + " M";
    }

    /**
     * Creates a new ShareDialog on every call and registers a callback on it through
     * callbackManager; the share outcome only reaches that callback because onActivityResult
     * forwards results to the same callbackManager. The content holds just the shareUrl link.
     */
    private void shareToFacebook(String imageUrl, String shareUrl, String caption, String description) {

        DebugLog.log("Activity_Team", imageUrl + "_SHARE hello............" + shareUrl);

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onError(FacebookException error) {
                DebugLog.log("Activity_Team", "_SHARE onError : ");

            }

            @Override
            public void onCancel() {
                DebugLog.log("Activity_Team", "_SHARE onCancel : ");

            }
        });

        // When the SDK reports that link content cannot be shown, the method returns without
        // showing anything and without any callback firing.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareUrl)).build();
            shareDialog.show(content);
        }

    }

    /**
     * Handler(Callback) without a Looper binds to the calling thread's looper; this is called from
     * onCreate and onResume, which run on the main thread, so every branch below may touch views
     * directly.
     */
    private void setupMessageHandler() {
        messageHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // Reads userType and join_btn before formatting "time", so a payload missing
                // "time" still updates both statics and the JSONException then skips only the view
                // changes. A userType other than the three listed leaves the requests tab and edit
                // button as they were.
                if (msg.what == 248) {
                    try {
                        JSONObject jObject = new JSONObject(msg.obj.toString());

                        userType = jObject.getJSONObject("data").getString("userType");
                        joinButtonMode = jObject.getJSONObject("data").getInt("join_btn");

                        DebugLog.log("Activity_Team", "Handling Team Config..............! " + jObject);

                        String remaingTime = "" + formatRemainingTime(jObject.getJSONObject("data").getLong("time"));
                        remainingTimeView.setText(remaingTime);

                        // "User" turns the requests tab into a SEARCH tab and hides the rename
                        // button; "Admin" keeps REQUESTS and shows rename; "Member" removes the
                        // tab with GONE so it takes no space in the tab row.
                        if (userType.equals("User")) {
                            requestsButton.setText("Search".toUpperCase());
                            requestsButton.setVisibility(View.VISIBLE);
                            editNameButton.setVisibility(View.INVISIBLE);
                        } else if (userType.equals("Admin")) {
                            requestsButton.setVisibility(View.VISIBLE);
                            requestsButton.setText("Requests".toUpperCase());
                            editNameButton.setVisibility(View.VISIBLE);
                        } else if (userType.equals("Member")) {
                            editNameButton.setVisibility(View.INVISIBLE);
                            requestsButton.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 266) {
                    try {
                        JSONObject jObject = new JSONObject(msg.obj.toString());

                        if (jObject.getJSONObject("data").getInt("r") > 0) {
                            requestsCounter.setVisibility(View.VISIBLE);
                            requestsCounter.setText("" + jObject.getJSONObject("data").getInt("r"));
                        } else {
                            requestsCounter.setVisibility(View.INVISIBLE);
                        }

                        if (jObject.getJSONObject("data").getInt("i") > 0) {
                            invitationsCounter.setVisibility(View.VISIBLE);
                            invitationsCounter.setText("" + jObject.getJSONObject("data").getInt("i"));
                        } else {
                            invitationsCounter.setVisibility(View.INVISIBLE);
                        }
                        // The same payload is passed on to home.mainHandler when that static
                        // handler exists; when it is null the forward is skipped silently.
                        if (home.mainHandler != null) {
                            // A fresh Message is built because msg is still being dispatched and
                            // cannot be sent again; the copy carries the same what code and the
                            // payload as a string.
                            Message message = new Message();
                            message.what = 266;
                            message.obj = msg.obj.toString();
                            home.mainHandler.sendMessage(message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 249) {
                    // The leaderboard tab and container are selected before the payload is parsed,
                    // so the screen switches to the leaderboard even when parsing then fails.
                    hasMoreItems = true;
                    leaderboardContainer.setVisibility(View.VISIBLE);
                    teamContainer.setVisibility(View.INVISIBLE);
                    invitationContainer.setVisibility(View.INVISIBLE);
                    searchContainer.setVisibility(View.INVISIBLE);
                    requestContainer.setVisibility(View.INVISIBLE);
                    leaderboardButton.setClickable(false);
                    teamButton.setClickable(true);
                    invitationButton.setClickable(true);
                    requestsButton.setClickable(true);
                    leaderboardButton.setSelected(true);
                    teamButton.setSelected(false);
                    invitationButton.setSelected(false);
                    requestsButton.setSelected(false);
                    try {
                        JSONObject jObject = new JSONObject(msg.obj.toString());
                        JSONArray teamList = jObject.getJSONObject("data").getJSONArray("userlist");

                        if (teamList.length() > 0) {
                            hasMoreItems = true;
                        } else {
                            hasMoreItems = false;
                        }

                        // A page with skip 0 replaces the list; any other skip appends, so later
                        // pages grow the same list that leaderboardAdapter shows.
                        if (jObject.getJSONObject("data").getInt("skip") == 0) {
                            teamItemList.clear();
                        }

                        // The reply's own "type" field decides which score column is read, not the
                        // local leaderboardType.
                        String leaderBoardType = jObject.getJSONObject("data").getString("type");
                        JSONObject currentItem;
                        for (int i = 0; i < teamList.length(); i++) {
                            currentItem = teamList.getJSONObject(i);
                            // These flags mark whether the current user already asked to join this
                            // team or is already in it. Both are matched by exact string
                            // comparison against GameState.userId.
                            boolean alreadyRequested = false;
                            boolean alreadyMember = false;
                            JSONArray requestArray = currentItem.getJSONArray("request");
                            for (int j = 0; j < requestArray.length(); j++) {
                                // GameState.userId is the receiver of equals, so a null entry in
                                // the JSON array simply does not match, while a null userId would
                                // throw and abort the whole page.
                                if (GameState.userId.equals(requestArray.getString(j))) {
                                    alreadyRequested = true;
                                    break;
                                }
                            }
                            JSONArray teamArray = currentItem.getJSONArray("team_member");
                            for (int j = 0; j < teamArray.length(); j++) {
                                if (GameState.userId.equals(teamArray.getString(j))) {
                                    alreadyMember = true;
                                    break;
                                }
                            }
                            long score = currentItem.getLong("score");

                            // Case-insensitive choice of score column: "l" or "L" reads
                            // "lastWeek", "g" or "G" reads "global", and any other type keeps
                            // "score"; for an item with score 40, lastWeek 25 and global 900, type
                            // "g" lists it with 900.
                            if (leaderBoardType.equalsIgnoreCase("l")) {
                                score = currentItem.getLong("lastWeek");
                            } else if (leaderBoardType.equalsIgnoreCase("g")) {
                                score = currentItem.getLong("global");
                            }

                            // currentTeamItem is only scratch space for the loop; after the reply
                            // it holds the last team parsed.
                            currentTeamItem = new TeamListItem(currentItem.getString("_id"), alreadyMember, alreadyRequested, score, currentItem.getString("name"), currentItem.getInt("size"));
                            teamItemList.add(currentTeamItem);
                        }

                        leaderboardAdapter.notifyDataSetChanged();

                        // Checked after appending, so the "Team not available!" text appears only
                        // when the whole accumulated list is empty, not when a later page is
                        // empty.
                        if (teamItemList.size() > 0) {
                            messageView.setVisibility(View.INVISIBLE);
                        } else {
                            messageView.setText("Team not available!");
                            messageView.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 250) {
                    // showTeamTab hides all three team sublayouts first, so after this branch at
                    // most one of first-time, create and team-info is visible; if parsing fails
                    // all three stay hidden.
                    showTeamTab();


                    try {
                        DebugLog.log("Activity_Team", "TM_CTI DATA :::::::::::::::" + msg.obj.toString());
                        JSONObject jObject = new JSONObject(msg.obj.toString());
                        // When "is_first_t" is 1 the first-time layout is shown whatever else the
                        // payload holds, and the member list and ids are left untouched.
                        if (jObject.getJSONObject("data").getInt("is_first_t") == 1) {
                            firstTimeLayout.setVisibility(View.VISIBLE);
                            createTableLayout.setVisibility(View.INVISIBLE);
                        } else {
                            // Both lists are cleared before the t_id check, so a reply without a
                            // t_id also drops the previous team's members.
                            memberList.clear();
                            memberIds.clear();


                            // The presence of "t_id", not its value, decides between showing the
                            // team and the first-time layout; without it the ribbon, rays and
                            // magic box images are hidden too.
                            if (jObject.getJSONObject("data").has("t_id")) {
                                userInfoArray = jObject.getJSONObject("data").getJSONArray("userInfo");
                                JSONObject memberData;
                                // Any member missing one of the five fields throws and ends the
                                // loop, leaving the lists partly filled and the layouts unchanged
                                // because the visibility steps come after it.
                                for (int i = 0; i < userInfoArray.length(); i++) {
                                    memberData = userInfoArray.getJSONObject(i);
                                    memberIds.add(memberData.getString("_id"));
                                    currentMember = new MemberInfo(memberData.getString("_id"), memberData.getString("un"), memberData.getString("tpoint"), memberData.getString("pp"), memberData.getString("level"));
                                    memberList.add(currentMember);
                                }


                                firstTimeLayout.setVisibility(View.INVISIBLE);
                                createTableLayout.setVisibility(View.INVISIBLE);
                                teamInfoLayout.setVisibility(View.VISIBLE);
                                memberAdapter.notifyDataSetChanged();

                                // teamId is assigned only after all members parsed, so a failure
                                // earlier in the branch keeps the previous team's id.
                                teamId = jObject.getJSONObject("data").getString("t_id");
                                teamNameView.setText(jObject.getJSONObject("data").getString("name"));
                                scoreView.setText(jObject.getJSONObject("data").getString("score"));
                                rankView.setText(jObject.getJSONObject("data").getString("position"));

                                String adminPicUrl = jObject.getJSONObject("data").getJSONObject("admininfo").getString("pp");
                                // A picture path containing "https" anywhere is loaded as given;
                                // anything else, such as "a.png", is loaded from
                                // CommonHelper.imagesUrl + "a.png".
                                if (adminPicUrl.contains("https")) {
                                    ImageLoader.getInstance().displayImage(adminPicUrl, adminPicView, imageOptions);
                                } else {
                                    ImageLoader.getInstance().displayImage(CommonHelper.imagesUrl + adminPicUrl, adminPicView, imageOptions);
                                }

                                adminId = jObject.getJSONObject("data").getJSONObject("admininfo").getString("_id");

                                // The admin level image is always prefixed with
                                // CommonHelper.imagesUrl, with no "https" check.
                                String adminLvlUrl = jObject.getJSONObject("data").getJSONObject("admininfo").getString("level");
                                ImageLoader.getInstance().displayImage(CommonHelper.imagesUrl + adminLvlUrl, adminLevelView, imageOptions);
                                adminNameView.setText(jObject.getJSONObject("data").getJSONObject("admininfo").getString("un"));
                                adminScoreView.setText(jObject.getJSONObject("data").getJSONObject("admininfo").getString("tpoint"));

                                // The invite button is dimmed to alpha 0.5 and made unclickable
                                // only when memberList holds exactly 5 entries; 4 members, for
                                // example, re-enable it, restore full alpha and make it visible.
                                if (memberList.size() == 5) {
                                    inviteButton.setAlpha((float) 0.5);
                                    inviteButton.setClickable(false);
                                } else {
                                    inviteButton.setClickable(true);
                                    inviteButton.setAlpha((float) 1);
                                    inviteButton.setVisibility(View.VISIBLE);
                                }
                            } else {
                                firstTimeLayout.setVisibility(View.VISIBLE);
                                createTableLayout.setVisibility(View.INVISIBLE);
                                teamInfoLayout.setVisibility(View.INVISIBLE);
                                ribbonText.setVisibility(View.INVISIBLE);
                                raysBackground.setVisibility(View.INVISIBLE);
                                magicBox.setVisibility(View.INVISIBLE);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // A second if/else chain, separate from the first; since the what codes are
                // distinct, each message still runs at most one branch of either chain.
                if (msg.what == 264) {
                    try {
                        JSONObject jObject = new JSONObject(msg.obj.toString());
                        JSONObject data = jObject.getJSONObject("data");

                        String image = data.getString("image");
                        String caption = data.getString("caption");
                        String description = data.getString("description");


                        // The image path is prefixed with UserProfileKeys.baseUrlKey and the link
                        // comes from CommonHelper.getFacebookUrl, independent of the payload.
                        shareToFacebook(UserProfileKeys.baseUrlKey + image, CommonHelper.getFacebookUrl(), caption, description);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 252) {
                    try {
                        JSONObject jObject = new JSONObject(msg.obj.toString());

                        // On success the config is requested before the team info, so the tab
                        // labels and the team view are both refreshed; a false "success" is
                        // ignored.
                        if (jObject.getJSONObject("data").getBoolean("success")) {
                            requestTeamConfig();
                            requestTeamInfo();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 251) {
                    try {
                        JSONObject jObject = new JSONObject(msg.obj.toString());

                        if (jObject.getJSONObject("data").getBoolean("success")) {
                            // The name input is cleared only on success, so on failure the
                            // errorCode 3 message below still quotes the name the user typed.
                            teamNameInput.setText("");
                            requestTeamConfig();
                            requestTeamInfo();
                        } else {
                            // Only errorCode 3 sets a message; other codes leave errorView empty,
                            // since the create click cleared it before sending.
                            if (3 == jObject.getJSONObject("data").getInt("errorCode")) {
                                errorView.setText("team already exists with this " + teamNameInput.getText().toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 253) {
                    // Cleared before the try, and the empty check after it runs outside the try,
                    // so a payload that fails to parse still ends with the "no invitations" text
                    // shown.
                    invitationList.clear();
                    try {
                        JSONObject jobject = new JSONObject(msg.obj.toString());
                        JSONArray invitationArray = jobject.getJSONObject("data").getJSONArray("t_list");
                        joinButtonMode = jobject.getJSONObject("data").getInt("join_btn");
                        JSONObject currentItem;
                        for (int i = 0; i < invitationArray.length(); i++) {
                            currentItem = invitationArray.getJSONObject(i);
                            // Invitations use the four-argument TeamListItem constructor with id,
                            // size, score and name and carry no membership or request flags.
                            currentInvitation = new TeamListItem(currentItem.getString("_id"), currentItem.getInt("size"), currentItem.getInt("score"), currentItem.getString("name"));
                            invitationList.add(currentInvitation);
                        }

                        invitationAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (invitationList.size() == 0) {
                        messageView.setText("There are no invitations yet!");
                        messageView.setVisibility(View.VISIBLE);
                    }

                } else if (msg.what == 254) {
                    try {
                        JSONObject jObject = new JSONObject(msg.obj.toString());

                        // On success the team view is reloaded; on failure the invitation list is
                        // reloaded and MessagePopup opens with index 27 and the server's errorCode
                        // as extras.
                        if (jObject.getJSONObject("data").getBoolean("success")) {
                            requestTeamInfo();
                        } else {
                            requestInvitations();
                            Intent errorIntent = new Intent(Activity_Team.this,
                                    MessagePopup.class);
                            errorIntent.putExtra("index", 27);
                            errorIntent.putExtra("code",
                                    jObject.getJSONObject("data").getInt("errorCode"));
                            startActivity(errorIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 255) {
                    try {
                        JSONObject jObject = new JSONObject(msg.obj.toString());

                        // Only a successful reply reloads the invitation list; a failure is
                        // ignored without any message.
                        if (jObject.getJSONObject("data").getBoolean("success")) {
                            requestInvitations();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 256) {
                    try {
                        JSONObject jObject = new JSONObject(msg.obj.toString());

                        // Success restarts the leaderboard from the first page with type "c",
                        // whichever week button was selected before.
                        if (jObject.getJSONObject("data").getBoolean("success")) {
                            skipCount = 0;
                            requestLeaderboard("c");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 267) {
                    try {
                        JSONObject jObject = new JSONObject(msg.obj.toString());

                        // Only a successful reply reloads the team view.
                        if (jObject.getJSONObject("data").getBoolean("success")) {
                            requestTeamInfo();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 257) {
                    // Same paging and membership detection as the leaderboard branch, but the
                    // score always comes from "score" and each item also keeps its "admin_id",
                    // using the seven-argument TeamListItem constructor.
                    try {
                        JSONObject jObject = new JSONObject(msg.obj.toString());
                        JSONArray teamList = jObject.getJSONObject("data").getJSONArray("t_list");

                        if (teamList.length() > 0) {
                            hasMoreItems = true;
                        } else {
                            hasMoreItems = false;
                        }

                        if (jObject.getJSONObject("data").getInt("skip") == 0) {
                            searchResults.clear();
                        }
                        JSONObject currentItem;
                        for (int i = 0; i < teamList.length(); i++) {
                            currentItem = teamList.getJSONObject(i);
                            boolean alreadyRequested = false;
                            boolean alreadyMember = false;
                            JSONArray requestArray = currentItem.getJSONArray("request");
                            for (int j = 0; j < requestArray.length(); j++) {
                                if (GameState.userId.equals(requestArray.getString(j))) {
                                    alreadyRequested = true;
                                    break;
                                }
                            }
                            JSONArray teamArray = currentItem.getJSONArray("team_member");
                            for (int j = 0; j < teamArray.length(); j++) {
                                if (GameState.userId.equals(teamArray.getString(j))) {
                                    alreadyMember = true;
                                    break;
                                }
                            }
                            currentSearchResult = new TeamListItem(currentItem.getString("_id"), alreadyMember, alreadyRequested, currentItem.getString("name"), currentItem.getInt("size"), currentItem.getInt("score"), currentItem.getString("admin_id"));
                            searchResults.add(currentSearchResult);
                            alreadyMember = false;
                            alreadyRequested = false;
                        }

                        searchAdapter.notifyDataSetChanged();

                        // Checked after appending, so "No Match Found..!!" appears only when the
                        // accumulated result list is empty.
                        if (searchResults.size() == 0) {
                            messageView.setText("No Match Found..!!");
                            messageView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 258) {
                    // Cleared before parsing so the request list always shows only the latest
                    // reply; a parse failure leaves it empty.
                    requestUsers.clear();
                    try {
                        JSONObject jObject = new JSONObject(msg.obj.toString());
                        JSONArray requestArray = jObject.getJSONObject("data").getJSONArray("userInfo");
                        JSONObject currentItem;
                        for (int i = 0; i < requestArray.length(); i++) {
                            currentItem = requestArray.getJSONObject(i);
                            currentRequestUser = new TeamRequest(currentItem.getString("_id"), currentItem.getInt("tpoint"), currentItem.getString("un"), currentItem.getString("pp"), currentItem.getString("level"));
                            requestUsers.add(currentRequestUser);
                        }

                        requestAdapter.notifyDataSetChanged();

                        if (requestUsers.size() == 0) {
                            messageView.setText("No Requests!");
                            messageView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 260 || msg.what == 259) {
                    try {
                        JSONObject jObject = new JSONObject(msg.obj.toString());

                        if (jObject.getJSONObject("data").getBoolean("success")) {
                            requestJoinRequests();
                        } else {
                            requestJoinRequests();
                            Intent errorIntent = new Intent(Activity_Team.this,
                                    MessagePopup.class);
                            errorIntent.putExtra("index", 27);
                            errorIntent.putExtra("code",
                                    jObject.getJSONObject("data").getInt("errorCode"));
                            startActivity(errorIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 265) {
                    // The payload is passed unparsed as the "DATA" extra; Activity_TeamInfo is
                    // left to read it.
                    Intent openLeaderBoardIntent = new Intent(Activity_Team.this, Activity_TeamInfo.class);
                    openLeaderBoardIntent.putExtra("DATA", msg.obj.toString());
                    startActivity(openLeaderBoardIntent);
                } else if (msg.what == ResultCodes.REJOIN_GAME && GameState.isConnected) {
                    // The raw payload is stored before parsing, so StorageKeys.pendingValue holds
                    // it even when the parsing below fails.
                    StorageKeys.pendingValue = msg.obj.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(StorageKeys.pendingValue);
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        JSONArray userInfoArray = jsonData.getJSONArray("user");

                        // Chooses which of the first two "user" entries is the local player: if
                        // entry 0's _id equals GameState.userId, entry 0 fills the user fields and
                        // entry 1 the opponent; otherwise entry 1 becomes the user and its _id
                        // overwrites GameState.userId.
                        if (GameState.userId.equals(userInfoArray.getJSONObject(0).getString("_id"))) {
                            GameState.userId = userInfoArray.getJSONObject(0).getString("_id");
                            GameState.userPicUrl = userInfoArray.getJSONObject(0).getString("pp");
                            // Flag and level URLs are always prefixed with
                            // UserProfileKeys.baseUrlKey, while picture URLs are stored raw first
                            // and then replaced with CommonHelper.imagesUrl + path only when they
                            // lack "https".
                            GameState.userFlagUrl = UserProfileKeys.baseUrlKey + userInfoArray.getJSONObject(0).getString("countryFlag");
                            GameState.userLevel = UserProfileKeys.baseUrlKey + userInfoArray.getJSONObject(0).getString("level");
                            GameState.userName = userInfoArray.getJSONObject(0).getString("un");
                            GameState.userDetail = userInfoArray.getJSONObject(0).getString("det");

                            GameState.opponentPicUrl = userInfoArray.getJSONObject(1).getString("pp");
                            GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey + userInfoArray.getJSONObject(1).getString("countryFlag");
                            GameState.opponentLevel = UserProfileKeys.baseUrlKey + userInfoArray.getJSONObject(1).getString("level");
                            GameState.opponentName = userInfoArray.getJSONObject(1).getString("un");
                            GameState.opponentDetail = userInfoArray.getJSONObject(1).getString("det");

                            String pic = userInfoArray.getJSONObject(0).getString("pp");
                            if (!pic.contains("https")) {
                                GameState.userPicUrl = CommonHelper.imagesUrl + pic;
                            }
                            String otherpic = userInfoArray.getJSONObject(1).getString("pp");
                            if (!otherpic.contains("https")) {
                                GameState.opponentPicUrl = CommonHelper.imagesUrl + otherpic;
                            }

                        } else {
                            GameState.userId = userInfoArray.getJSONObject(1).getString("_id");
                            GameState.userPicUrl = userInfoArray.getJSONObject(1).getString("pp");
                            GameState.userFlagUrl = UserProfileKeys.baseUrlKey + userInfoArray.getJSONObject(1).getString("countryFlag");
                            GameState.userLevel = UserProfileKeys.baseUrlKey + userInfoArray.getJSONObject(1).getString("level");
                            GameState.userName = userInfoArray.getJSONObject(1).getString("un");
                            GameState.userDetail = userInfoArray.getJSONObject(1).getString("det");

                            GameState.opponentPicUrl = userInfoArray.getJSONObject(0).getString("pp");
                            GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey + userInfoArray.getJSONObject(0).getString("countryFlag");
                            GameState.opponentLevel = UserProfileKeys.baseUrlKey + userInfoArray.getJSONObject(0).getString("level");
                            GameState.opponentName = userInfoArray.getJSONObject(0).getString("un");
                            GameState.opponentDetail = userInfoArray.getJSONObject(0).getString("det");

                            String pic = userInfoArray.getJSONObject(1).getString("pp");
                            if (!pic.contains("https")) {
                                GameState.userPicUrl = CommonHelper.imagesUrl + pic;
                            }
                            String otherpic = userInfoArray.getJSONObject(0).getString("pp");
                            if (!otherpic.contains("https")) {
                                GameState.opponentPicUrl = CommonHelper.imagesUrl + otherpic;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // These steps sit outside the try, so MainActivity is started and this screen
                    // finished even when parsing failed; the connection and game flags are cleared
                    // and the reconnecting dialog is dismissed on the way out.
                    Intent intent = new Intent(Activity_Team.this, MainActivity.class);
                    startActivity(intent);
                    GameState.isConnected = false;
                    GameState.isGameActive = false;
                    hideReconnecting();
                    finish();
                } else if (msg.what == ResultCodes.FRIEND_PLAY_REQUEST) {
                    DebugLog.log("Activity_Team", "GET FPRR EVENT COME");
                    try {
                        JSONObject jbect = new JSONObject(msg.obj.toString());
                        String status = jbect.getJSONObject("data").getString("status");
                        String comp_name = jbect.getJSONObject("data").getJSONObject("comp").getString("un");
                        String comp_pic = jbect.getJSONObject("data").getJSONObject("comp").getString("pp");
                        String userId = jbect.getJSONObject("data").getJSONObject("you").getString("_id");
                        String rUserId = jbect.getJSONObject("data").getJSONObject("comp").getString("_id");

                        if (status.equals("receiver")) {
                            // When GameState.isAppActive is false the request screen is opened
                            // with name, url, id and oid extras; when it is true a BFR event
                            // carrying both ids is emitted directly and no screen is shown.
                            if (!GameState.isAppActive) {

                                Intent intent = new Intent(Activity_Team.this, Activity_Frd_Requests.class);
                                intent.putExtra("name", comp_name);
                                intent.putExtra("url", comp_pic);
                                intent.putExtra("id", userId);
                                intent.putExtra("oid", rUserId);
                                startActivity(intent);
                            } else {
                                try {
                                    JSONObject childJbect = new JSONObject();
                                    childJbect.put("userId", userId);
                                    childJbect.put("rUserId", rUserId);

                                    JSONObject socketObject = new JSONObject();
                                    socketObject.put("data", childJbect);
                                    socketObject.put("en", "BFR");
                                    SocketActivity.emitEvent("req", socketObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1888) {
                    // 1888 and 1889 only show or dismiss the shared reconnecting dialog.
                    showReconnecting();
                } else if (msg.what == 1889) {
                    hideReconnecting();
                }
                // Returning false lets Handler also run its own handleMessage, which does nothing
                // for a plain Handler like this one.
                return false;
            }
        });
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout; every later
     * method dereferences these fields, and an id missing from the layout would make the
     * setOnClickListener calls throw.
     */
    private void bindViews() {

        requestsCounter = (TextView) findViewById(R.id.RequestsCounter);
        invitationsCounter = (TextView) findViewById(R.id.InvitationCounter);
        titleView = (TextView) findViewById(R.id.txtTitle);
        remainingTimeView = (TextView) findViewById(R.id.remainingTime);


        helpButton = (ImageView) findViewById(R.id.Help);
        helpButton.setOnClickListener(this);

        invitationContainer = (RelativeLayout) findViewById(R.id.rlInvitationContainer);

        teamInfoPart1 = (RelativeLayout) findViewById(R.id.teaminfopart1);

        teamInfoPart2 = (RelativeLayout) findViewById(R.id.teaminfopart2);
        adminInfoLayout = (RelativeLayout) findViewById(R.id.admininfo);

        memberInfoLayout = (RelativeLayout) findViewById(R.id.rlMemberInfo);

        requestContainer = (RelativeLayout) findViewById(R.id.rlRequestContainer);
        memberRecycler = (RecyclerView) findViewById(R.id.memberlist);
        invitationRecycler = (RecyclerView) findViewById(R.id.ListInvitation);

        closeButton = (ImageView) findViewById(R.id.imgClose);
        closeButton.setOnClickListener(this);

        leaderboardRecycler = (RecyclerView) findViewById(R.id.lstData);

        leaderboardButton = (Button) findViewById(R.id.btnLeaderboard);
        leaderboardButton.setOnClickListener(this);
        teamButton = (Button) findViewById(R.id.btnTeam);
        teamButton.setOnClickListener(this);
        invitationButton = (Button) findViewById(R.id.btnInvitation);
        invitationButton.setOnClickListener(this);
        requestsButton = (Button) findViewById(R.id.btnRequests);
        requestsButton.setOnClickListener(this);
        currentWeekButton = (Button) findViewById(R.id.btnCurrentWeek);
        currentWeekButton.setOnClickListener(this);
        previousWeekButton = (Button) findViewById(R.id.btnPreviousWeek);
        previousWeekButton.setOnClickListener(this);
        globalButton = (Button) findViewById(R.id.btnGloableLeaderboard);
        globalButton.setOnClickListener(this);

        leaderboardContainer = (RelativeLayout) findViewById(R.id.frmLeaderboardContainer);
        teamContainer = (RelativeLayout) findViewById(R.id.frmTeamContainer);

        shareButton = (TextView) findViewById(R.id.TeamShare);
        shareButton.setOnClickListener(this);
        errorView = (TextView) findViewById(R.id.erorTeamCreate);

        raysBackground = (ImageView) findViewById(R.id.teamraysbackground);
        magicBox = (ImageView) findViewById(R.id.magicbox);
        teamMessage = (TextView) findViewById(R.id.teammessage);

        createTableButton = (TextView) findViewById(R.id.txtCreateTabel);
        createTableButton.setOnClickListener(this);
        searchButton = (TextView) findViewById(R.id.txtSearch);
        searchButton.setOnClickListener(this);

        firstTimeLayout = (RelativeLayout) findViewById(R.id.firsttime);
        createTableLayout = (RelativeLayout) findViewById(R.id.rlcreateTable);
        teamInfoLayout = (RelativeLayout) findViewById(R.id.rlTeamInfo);

        teamNameInput = (EditText) findViewById(R.id.edtTeamName);
        teamNameLabel = (TextView) findViewById(R.id.lblTeamName);

        createTableConfirm = (TextView) findViewById(R.id.txtCreateTable1);
        createTableConfirm.setOnClickListener(this);

        // Bound to R.id.txtSearch1; its onClick case returns from the create form to the
        // first-time layout.
        backButton = (TextView) findViewById(R.id.txtSearch1);
        backButton.setOnClickListener(this);

        // From here down several labels and value views also get this activity as click listener;
        // onClick has no case for them, so their taps end in the default branch.
        teamNameTitle = (TextView) findViewById(R.id.lblTeamNameI);
        teamNameTitle.setOnClickListener(this);

        teamNameView = (TextView) findViewById(R.id.txtTeamNameI);
        teamNameView.setOnClickListener(this);

        placeLabel = (TextView) findViewById(R.id.lblLeaderboardtext);
        placeLabel.setOnClickListener(this);

        rankView = (TextView) findViewById(R.id.txtLeaderboardRank);
        rankView.setOnClickListener(this);

        scoreLabel = (TextView) findViewById(R.id.lblScoreI);
        scoreLabel.setOnClickListener(this);

        scoreView = (TextView) findViewById(R.id.txtScoreI);
        scoreView.setOnClickListener(this);

        leaveButton = (TextView) findViewById(R.id.txtLeave);
        leaveButton.setOnClickListener(this);

        crownView = (TextView) findViewById(R.id.LeaderCrowon);
        crownView.setOnClickListener(this);

        adminNameView = (TextView) findViewById(R.id.txtUserName);
        adminNameView.setOnClickListener(this);

        adminScoreView = (TextView) findViewById(R.id.txtUserScore);
        adminScoreView.setOnClickListener(this);

        membersLabel = (TextView) findViewById(R.id.txtMember);
        membersLabel.setOnClickListener(this);

        // Bound to R.id.txtJoin; its onClick case opens the friend-challenge screen with teamId,
        // and the team-info branch disables it at five members.
        inviteButton = (TextView) findViewById(R.id.txtJoin);
        inviteButton.setOnClickListener(this);

        headerLabel = (TextView) findViewById(R.id.lblHeader);
        headerLabel.setOnClickListener(this);

        adminPicView = (ImageView) findViewById(R.id.imgUserPic);
        adminLevelView = (ImageView) findViewById(R.id.imgUserLevel);

        ribbonText = (TextView) findViewById(R.id.txtRibbin);
        ribbonText.setOnClickListener(this);
        // Its visibility is decided later by userType in the config branch: visible only for
        // "Admin".
        editNameButton = (ImageView) findViewById(R.id.editTeamName);
        editNameButton.setOnClickListener(this);

        searchContainer = (RelativeLayout) findViewById(R.id.rlSearchContainer);
        searchLayout = (LinearLayout) findViewById(R.id.teamsearchcontainer);

        searchInput = (EditText) findViewById(R.id.edtTeamSearch);
        searchButtonText = (TextView) findViewById(R.id.txtTeamSearch);
        searchButtonText.setOnClickListener(this);
        searchRecycler = (RecyclerView) findViewById(R.id.ListSearchTabel);

        requestRecycler = (RecyclerView) findViewById(R.id.listRequest);

        messageView = (TextView) findViewById(R.id.TeamGlobleMessage);
    }

    /**
     * Sizes are given in units of a 1280-pixel-tall reference and scaled by multiplying before
     * dividing by 1280, so integer division truncates once at the end; most widths are the scaled
     * height times a fixed width/height ratio, keeping each image's proportions. Each cast must
     * match the view's parent layout type or getLayoutParams throws ClassCastException, and
     * bindViews must have run.
     */
    private void adjustLayoutSizes() {
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        int displayHeight = getResources().getDisplayMetrics().heightPixels;
        // On a 1920-pixel-tall display the main container becomes 740 * 1920 / 1280 = 1110 pixels
        // high and 1110 * 700 / 740 = 1050 pixels wide, whatever the display width.
        findViewById(R.id.mainContainer).getLayoutParams().height = 740 * displayHeight / 1280;
        findViewById(R.id.mainContainer).getLayoutParams().width = (740 * displayHeight / 1280) * 700 / 740;

        RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.layoutcontainer);
        ((RelativeLayout.LayoutParams) mainContainer.getLayoutParams()).topMargin = 10 * displayHeight / 1280;
        // Horizontal padding scales with width over 720 and vertical with height over 1280; at
        // 1080 x 1920 this gives 37 px left and right (27000 / 720 truncated), 45 px top and 75 px
        // bottom.
        mainContainer.setPadding(25 * displayWidth / 720, 30 * displayHeight / 1280, 25 * displayWidth / 720, 50 * displayHeight / 1280);

        ((RelativeLayout.LayoutParams) findViewById(R.id.MainManu).getLayoutParams()).height = 60 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) findViewById(R.id.MainManu).getLayoutParams()).width = (60 * displayHeight / 1280) * 700 / 60;
        ((RelativeLayout.LayoutParams) findViewById(R.id.MainManu).getLayoutParams()).topMargin = 50 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) leaderboardContainer.getLayoutParams()).height = 600 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) findViewById(R.id.gridOptions).getLayoutParams()).height = 80 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) findViewById(R.id.gridOptions).getLayoutParams()).width = (80 * displayHeight / 1280) * 700 / 80;

        ((LinearLayout.LayoutParams) findViewById(R.id.btnCurrentWeek).getLayoutParams()).width = 175 * displayHeight / 1280;

        // the three week tabs and the timer share the current-week button's layout params
        findViewById(R.id.remainingTime).setLayoutParams(((LinearLayout.LayoutParams) findViewById(R.id.btnCurrentWeek).getLayoutParams()));
        // Because the four views now hold one and the same LayoutParams object, any later change
        // made through one of them resizes all four.
        findViewById(R.id.btnPreviousWeek).setLayoutParams(((LinearLayout.LayoutParams) findViewById(R.id.btnCurrentWeek).getLayoutParams()));
        findViewById(R.id.btnGloableLeaderboard).setLayoutParams(((LinearLayout.LayoutParams) findViewById(R.id.btnCurrentWeek).getLayoutParams()));

        ((RelativeLayout.LayoutParams) editNameButton.getLayoutParams()).height = 40 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) editNameButton.getLayoutParams()).width = (40 * displayHeight / 1280) * 38 / 40;
        ((RelativeLayout.LayoutParams) editNameButton.getLayoutParams()).leftMargin = 20 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) teamContainer.getLayoutParams()).height = 600 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) ribbonText.getLayoutParams()).height = 95 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) ribbonText.getLayoutParams()).width = (95 * displayHeight / 1280) * 448 / 95;
        ((RelativeLayout.LayoutParams) ribbonText.getLayoutParams()).topMargin = 4 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) raysBackground.getLayoutParams()).height = 425 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) raysBackground.getLayoutParams()).width = (425 * displayHeight / 1280) * 424 / 425;

        ((RelativeLayout.LayoutParams) teamMessage.getLayoutParams()).topMargin = 10 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) magicBox.getLayoutParams()).height = 249 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) magicBox.getLayoutParams()).width = (249 * displayHeight / 1280) * 280 / 249;

        ((LinearLayout.LayoutParams) createTableButton.getLayoutParams()).height = 76 * displayHeight / 1280;
        ((LinearLayout.LayoutParams) createTableButton.getLayoutParams()).width = (76 * displayHeight / 1280) * 230 / 76;
        createTableButton.setPadding(0, 0, 0, 8 * displayHeight / 1280);

        ((LinearLayout.LayoutParams) searchButton.getLayoutParams()).height = 76 * displayHeight / 1280;
        ((LinearLayout.LayoutParams) searchButton.getLayoutParams()).width = (76 * displayHeight / 1280) * 230 / 76;
        createTableButton.setPadding(0, 0, 0, 8 * displayHeight / 1280);

        ((RelativeLayout.LayoutParams) teamNameInput.getLayoutParams()).height = 66 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) teamNameInput.getLayoutParams()).width = (66 * displayHeight / 1280) * 353 / 66;

        ((RelativeLayout.LayoutParams) teamNameLabel.getLayoutParams()).bottomMargin = 20 * displayHeight / 1280;

        ((LinearLayout.LayoutParams) createTableConfirm.getLayoutParams()).height = 76 * displayHeight / 1280;
        ((LinearLayout.LayoutParams) createTableConfirm.getLayoutParams()).width = (76 * displayHeight / 1280) * 230 / 76;
        createTableButton.setPadding(0, 0, 0, 8 * displayHeight / 1280);

        ((LinearLayout.LayoutParams) backButton.getLayoutParams()).height = 76 * displayHeight / 1280;
        ((LinearLayout.LayoutParams) backButton.getLayoutParams()).width = (76 * displayHeight / 1280) * 230 / 76;
        createTableButton.setPadding(0, 0, 0, 8 * displayHeight / 1280);

        ((LinearLayout.LayoutParams) teamInfoPart1.getLayoutParams()).height = 560 * displayHeight / 1280;
        ((LinearLayout.LayoutParams) teamInfoPart1.getLayoutParams()).width = (560 * displayHeight / 1280) * 300 / 560;
        ((LinearLayout.LayoutParams) teamInfoPart1.getLayoutParams()).leftMargin = -20 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) placeLabel.getLayoutParams()).width = 200 * displayWidth / 720;
        ((RelativeLayout.LayoutParams) placeLabel.getLayoutParams()).topMargin = 30 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) rankView.getLayoutParams()).height = 195 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) rankView.getLayoutParams()).width = (195 * displayHeight / 1280) * 205 / 195;
        // Top-only padding of 60 units pushes the rank text down inside its 195-unit-tall view.
        rankView.setPadding(0, 60 * displayHeight / 1280, 0, 0);

        ((RelativeLayout.LayoutParams) leaveButton.getLayoutParams()).height = 70 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) leaveButton.getLayoutParams()).width = (70 * displayHeight / 1280) * 180 / 70;
        ((RelativeLayout.LayoutParams) leaveButton.getLayoutParams()).topMargin = 10 * displayHeight / 1280;


        ((RelativeLayout.LayoutParams) shareButton.getLayoutParams()).height = 67 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) shareButton.getLayoutParams()).width = (67 * displayHeight / 1280) * 67 / 67;
        ((RelativeLayout.LayoutParams) shareButton.getLayoutParams()).topMargin = 10 * displayHeight / 1280;

        // Guests get the same leave-button size plus a left margin of 67 units, equal to the share
        // button's scaled width; onCreate hides the share button for guests.
        if (SPreferenceManager.getLoginType().equals("GUEST")) {
            ((RelativeLayout.LayoutParams) leaveButton.getLayoutParams()).height = 70 * displayHeight / 1280;
            ((RelativeLayout.LayoutParams) leaveButton.getLayoutParams()).width = (70 * displayHeight / 1280) * 180 / 70;
            ((RelativeLayout.LayoutParams) leaveButton.getLayoutParams()).topMargin = 10 * displayHeight / 1280;
            ((RelativeLayout.LayoutParams) leaveButton.getLayoutParams()).leftMargin = 67 * displayHeight / 1280;
        }

        ((LinearLayout.LayoutParams) teamInfoPart2.getLayoutParams()).height = 560 * displayHeight / 1280;
        ((LinearLayout.LayoutParams) teamInfoPart2.getLayoutParams()).width = (560 * displayHeight / 1280) * 300 / 560;
        ((LinearLayout.LayoutParams) teamInfoPart2.getLayoutParams()).leftMargin = 20 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) adminInfoLayout.getLayoutParams()).height = 66 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) adminInfoLayout.getLayoutParams()).width = (66 * displayHeight / 1280) * 353 / 66;
        ((RelativeLayout.LayoutParams) adminInfoLayout.getLayoutParams()).topMargin = 10 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) crownView.getLayoutParams()).height = 47 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) crownView.getLayoutParams()).width = (47 * displayHeight / 1280) * 58 / 47;

        ((RelativeLayout.LayoutParams) findViewById(R.id.frmUserInfo).getLayoutParams()).height = 59 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) findViewById(R.id.frmUserInfo).getLayoutParams()).width = (59 * displayHeight / 1280) * 58 / 59;
        ((RelativeLayout.LayoutParams) findViewById(R.id.frmUserInfo).getLayoutParams()).leftMargin = 5 * displayWidth / 720;
        ((RelativeLayout.LayoutParams) findViewById(R.id.frmUserInfo).getLayoutParams()).topMargin = 5 * displayHeight / 1280;

        ((FrameLayout.LayoutParams) adminPicView.getLayoutParams()).height = 40 * displayHeight / 1280;
        ((FrameLayout.LayoutParams) adminPicView.getLayoutParams()).width = (40 * displayHeight / 1280) * 40 / 40;
        ((FrameLayout.LayoutParams) adminPicView.getLayoutParams()).rightMargin = 5 * displayWidth / 720;
        ((FrameLayout.LayoutParams) adminPicView.getLayoutParams()).topMargin = 5 * displayHeight / 1280;

        ((FrameLayout.LayoutParams) adminLevelView.getLayoutParams()).height = 21 * displayHeight / 1280;
        ((FrameLayout.LayoutParams) adminLevelView.getLayoutParams()).width = (21 * displayHeight / 1280) * 19 / 21;
        ((FrameLayout.LayoutParams) adminLevelView.getLayoutParams()).topMargin = 30 * displayHeight / 1280;
        ((FrameLayout.LayoutParams) adminLevelView.getLayoutParams()).leftMargin = 3 * displayHeight / 1280;


        ((RelativeLayout.LayoutParams) memberInfoLayout.getLayoutParams()).height = 384 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) memberInfoLayout.getLayoutParams()).width = (384 * displayHeight / 1280) * 354 / 384;
        ((FrameLayout.LayoutParams) adminLevelView.getLayoutParams()).bottomMargin = 5 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) membersLabel.getLayoutParams()).topMargin = 2 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) memberRecycler.getLayoutParams()).height = 260 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) memberRecycler.getLayoutParams()).topMargin = 6 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) inviteButton.getLayoutParams()).height = 70 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) inviteButton.getLayoutParams()).width = (70 * displayHeight / 1280) * 180 / 70;
        ((RelativeLayout.LayoutParams) inviteButton.getLayoutParams()).topMargin = 10 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) findViewById(R.id.rlInvitationContainer).getLayoutParams()).height = 530 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) searchContainer.getLayoutParams()).height = 530 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).height = 81 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).width = (81 * displayHeight / 1280) * 479 / 81;

        ((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).height = 68 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).width = (68 * displayHeight / 1280) * 66 / 68;
        ((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).topMargin = 10 * displayHeight / 1280;

        ((RelativeLayout.LayoutParams) helpButton.getLayoutParams()).height = 68 * displayHeight / 1280;
        ((RelativeLayout.LayoutParams) helpButton.getLayoutParams()).width = (68 * displayHeight / 1280) * 66 / 68;
        ((RelativeLayout.LayoutParams) helpButton.getLayoutParams()).topMargin = 10 * displayHeight / 1280;

        searchButtonText.setPadding(0, 0, 0, 8 * displayHeight / 1280);

        ((FrameLayout.LayoutParams) invitationsCounter.getLayoutParams()).height = 36 * displayHeight / 1280;
        ((FrameLayout.LayoutParams) invitationsCounter.getLayoutParams()).width = (36 * displayHeight / 1280) * 36 / 36;
        ((FrameLayout.LayoutParams) invitationsCounter.getLayoutParams()).topMargin = -18 * displayHeight / 1280;

        ((FrameLayout.LayoutParams) requestsCounter.getLayoutParams()).height = 36 * displayHeight / 1280;
        ((FrameLayout.LayoutParams) requestsCounter.getLayoutParams()).width = (36 * displayHeight / 1280) * 36 / 36;
        ((FrameLayout.LayoutParams) requestsCounter.getLayoutParams()).topMargin = -18 * displayHeight / 1280;

        // Uses the width over 1280, so a 1080-pixel-wide display gives 5 * 1080 / 1280 = 4 px of
        // top padding.
        int padding = 5 * displayWidth / 1280;
        remainingTimeView.setPadding(0, padding, 0, 0);
    }

    /**
     * The dialog is created lazily and, being static, reused by later calls; onDestroy sets it to
     * null so the next instance builds a dialog tied to its own context.
     */
    private void showReconnecting() {
        if (progressDialog == null) {
            progressDialog = CommonHelper.createLoadingDialog(Activity_Team.this);
        }
        CommonHelper.showDialog(Activity_Team.this, progressDialog, "Reconnecting...");
    }

    /**
     * Called from the 1889 and rejoin branches and from onDestroy, so it can run before
     * showReconnecting ever created the dialog.
     */
    private void hideReconnecting() {
        CommonHelper.dismissDialog(progressDialog);
    }

    /**
     * The arithmetic is integer and only the result becomes float, so fractions are lost: 18 on an
     * 800-pixel-tall display gives 14400 / 1280 = 11.0, and on 1920 pixels gives 27.0.
     */
    public float scaleByHeight(int dpValue) {
        int currentHeight = getResources().getDisplayMetrics().heightPixels;
        return (dpValue * currentHeight / 1280);
    }

    /**
     * Every text size is set in raw pixels from scaleByHeight so text scales with the
     * height-scaled layout; the labels set here replace the layout's text, and the config branch
     * later overrides the requests tab label per userType. Must run after bindViews.
     */
    public void applyFonts() {
        leaderboardButton.setTypeface(SPreferenceManager.getAppTypeface());
        leaderboardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(18));
        leaderboardButton.setText("LEADERBOARD");
        teamButton.setTypeface(SPreferenceManager.getAppTypeface());
        teamButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(18));
        teamButton.setText("TEAM");
        invitationButton.setTypeface(SPreferenceManager.getAppTypeface());
        invitationButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(18));
        invitationButton.setText("Invitations".toUpperCase());
        requestsButton.setTypeface(SPreferenceManager.getAppTypeface());
        requestsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(18));
        requestsButton.setText("Requests".toUpperCase());
        currentWeekButton.setTypeface(SPreferenceManager.getAppTypeface());
        currentWeekButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(18));
        currentWeekButton.setText("Current Week".toUpperCase());
        previousWeekButton.setTypeface(SPreferenceManager.getAppTypeface());
        previousWeekButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(18));
        previousWeekButton.setText("Previous Week".toUpperCase());
        globalButton.setTypeface(SPreferenceManager.getAppTypeface());
        globalButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(18));
        globalButton.setText("Global".toUpperCase());

        teamMessage.setTypeface(SPreferenceManager.getAppTypeface());
        teamMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));
        teamMessage.setText("YOU ARE NOT IN ANY TEAM YET CREATE NEW TEAM OR JOIN PRESENT ONE.".toUpperCase());

        ribbonText.setTypeface(SPreferenceManager.getAppTypeface());
        ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));
        ribbonText.setText("JOIN A TEAM AND GET 5 MAGIC!".toUpperCase());

        createTableButton.setTypeface(SPreferenceManager.getAppTypeface());
        createTableButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));
        createTableButton.setText("Create".toUpperCase());

        searchButton.setTypeface(SPreferenceManager.getAppTypeface());
        searchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));
        searchButton.setText("Search".toUpperCase());

        teamNameLabel.setTypeface(SPreferenceManager.getAppTypeface());
        teamNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));
        teamNameLabel.setText("Enter a team name:".toUpperCase());

        createTableConfirm.setTypeface(SPreferenceManager.getAppTypeface());
        createTableConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));
        createTableConfirm.setText("Create".toUpperCase());

        backButton.setTypeface(SPreferenceManager.getAppTypeface());
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));
        backButton.setText("Back".toUpperCase());

        teamNameTitle.setTypeface(SPreferenceManager.getAppTypeface());
        teamNameTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));
        teamNameTitle.setText("TEAM".toUpperCase());

        teamNameView.setTypeface(SPreferenceManager.getAppTypeface());
        teamNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));

        placeLabel.setTypeface(SPreferenceManager.getAppTypeface());
        placeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));
        placeLabel.setText("PLACE IN LEADERBOARD");

        rankView.setTypeface(SPreferenceManager.getAppTypeface());
        rankView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(30));

        scoreLabel.setTypeface(SPreferenceManager.getAppTypeface());
        scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));
        scoreLabel.setText("Score".toUpperCase());

        scoreView.setTypeface(SPreferenceManager.getAppTypeface());
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));

        leaveButton.setTypeface(SPreferenceManager.getAppTypeface());
        leaveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(22));
        leaveButton.setText("Leave".toUpperCase());

        headerLabel.setTypeface(SPreferenceManager.getAppTypeface());
        headerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));
        headerLabel.setText("Leader");

        adminNameView.setTypeface(SPreferenceManager.getAppTypeface());
        adminNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));

        adminScoreView.setTypeface(SPreferenceManager.getAppTypeface());
        adminScoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));

        membersLabel.setTypeface(SPreferenceManager.getAppTypeface());
        membersLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(30));
        membersLabel.setText("Members");

        inviteButton.setTypeface(SPreferenceManager.getAppTypeface());
        inviteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(22));
        inviteButton.setText("Invite".toUpperCase());

        searchButtonText.setTypeface(SPreferenceManager.getAppTypeface());
        searchButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(22));
        searchButtonText.setText("Search".toUpperCase());

        searchInput.setTypeface(SPreferenceManager.getAppTypeface());
        searchInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(22));
        searchInput.setHint("Search team here");

        errorView.setTypeface(SPreferenceManager.getAppTypeface());
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(22));

        messageView.setTypeface(SPreferenceManager.getAppTypeface());
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(22));

        remainingTimeView.setTypeface(SPreferenceManager.getAppTypeface());
        remainingTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(12));

        titleView.setTypeface(SPreferenceManager.getAppTypeface());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(30));
        titleView.setText("TEAM");

        requestsCounter.setTypeface(SPreferenceManager.getAppTypeface());
        requestsCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(15));

        invitationsCounter.setTypeface(SPreferenceManager.getAppTypeface());
        invitationsCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(15));
    }

    /**
     * Stores the type before sending and sends the current skipCount, so callers wanting the first
     * page set skipCount to 0 first, as every click handler here does.
     */
    public void requestLeaderboard(String type) {
        leaderboardType = type;
        try {
            JSONObject childJbect = new JSONObject();
            childJbect.put("userId", GameState.userId);
            childJbect.put("skip", skipCount);
            childJbect.put("type", type);

            JSONObject socketObject = new JSONObject();
            socketObject.put("data", childJbect);
            socketObject.put("en", "TM_LB");
            // Every request in this class uses the same envelope: an object with "data" and an
            // "en" event name, emitted under the "req" event.
            SocketActivity.emitEvent("req", socketObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rank and score are parsed back from their on-screen text; if either is not an integer, for
     * example still empty before team info has loaded, Integer.parseInt throws, the catch prints
     * it, and nothing is sent. The key "socre" is sent as written.
     */
    public void sendTeamShare() {
        try {
            JSONObject childJbect = new JSONObject();
            childJbect.put("userId", GameState.userId);
            childJbect.put("pos", Integer.parseInt(rankView.getText().toString()));
            childJbect.put("socre", Integer.parseInt(scoreView.getText().toString()));
            childJbect.put("name", teamNameView.getText().toString());

            JSONObject socketObject = new JSONObject();
            socketObject.put("data", childJbect);
            socketObject.put("en", "TM_SHARE");
            SocketActivity.emitEvent("req", socketObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches always request the first page, so paging starts again from it. An empty name is what
     * the tab buttons send to list teams without a filter.
     */
    public void searchTeams(String teamName) {
        skipCount = 0;
        try {
            JSONObject childJbect = new JSONObject();
            childJbect.put("t_name", teamName);
            childJbect.put("userId", GameState.userId);
            // The skip sent is always the literal 0, independent of skipCount.
            childJbect.put("skip", 0);

            JSONObject socketObject = new JSONObject();
            socketObject.put("data", childJbect);
            socketObject.put("en", "TM_S");
            SocketActivity.emitEvent("req", socketObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the user id; the config branch of the handler updates userType, join_btn and the
     * timer text.
     */
    public void requestTeamConfig() {
        try {
            JSONObject childJbect = new JSONObject();
            childJbect.put("userId", GameState.userId);

            JSONObject socketObject = new JSONObject();
            socketObject.put("data", childJbect);
            socketObject.put("en", "TM_CONFIG");
            SocketActivity.emitEvent("req", socketObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent once, at the end of onCreate, after layout and fonts are set.
     */
    public void requestNextChallenge() {
        try {
            JSONObject childJbect = new JSONObject();
            childJbect.put("userId", GameState.userId);

            JSONObject socketObject = new JSONObject();
            socketObject.put("data", childJbect);
            socketObject.put("en", "TM_N_C");
            SocketActivity.emitEvent("req", socketObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the team tab and after successful create, join and related replies, so the team
     * view is rebuilt from the server each time.
     */
    public void requestTeamInfo() {
        try {
            JSONObject childJbect = new JSONObject();
            childJbect.put("userId", GameState.userId);

            JSONObject socketObject = new JSONObject();
            socketObject.put("data", childJbect);
            socketObject.put("en", "TM_CTI");
            SocketActivity.emitEvent("req", socketObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the invitations tab opens and after invitation replies, to rebuild the list from
     * scratch.
     */
    public void requestInvitations() {
        try {
            JSONObject childJbect = new JSONObject();
            childJbect.put("userId", GameState.userId);

            JSONObject socketObject = new JSONObject();
            socketObject.put("data", childJbect);
            socketObject.put("en", "TM_IL");
            SocketActivity.emitEvent("req", socketObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a non-"User" opens the requests tab and after every accept or reject reply,
     * whatever its outcome.
     */
    public void requestJoinRequests() {
        try {
            JSONObject childJbect = new JSONObject();
            childJbect.put("userId", GameState.userId);

            JSONObject socketObject = new JSONObject();
            socketObject.put("data", childJbect);
            socketObject.put("en", "TM_RL");
            SocketActivity.emitEvent("req", socketObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only by the team-info branch; it leaves all three team sublayouts hidden so the reply
     * decides which one to show, and it neither resets skipCount nor sends a request, unlike the
     * btnTeam click.
     */
    public void showTeamTab() {
        messageView.setVisibility(View.GONE);
        errorView.setText("");
        leaderboardButton.setClickable(true);
        teamButton.setClickable(false);
        invitationButton.setClickable(true);
        requestsButton.setClickable(true);
        leaderboardButton.setSelected(false);
        teamButton.setSelected(true);
        invitationButton.setSelected(false);
        requestsButton.setSelected(false);
        leaderboardContainer.setVisibility(View.INVISIBLE);
        teamContainer.setVisibility(View.VISIBLE);
        invitationContainer.setVisibility(View.INVISIBLE);
        searchContainer.setVisibility(View.INVISIBLE);
        requestContainer.setVisibility(View.INVISIBLE);
        firstTimeLayout.setVisibility(View.INVISIBLE);
        createTableLayout.setVisibility(View.INVISIBLE);
        teamInfoLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to callbackManager is what delivers the share dialog's result to the
        // FacebookCallback registered in shareToFacebook.
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first-time layout's search button opens the search container, selects the
            // requests tab, and lists all teams by searching with an empty name.
            case R.id.txtSearch:
                messageView.setVisibility(View.GONE);
                searchTeams("");
                leaderboardButton.setClickable(true);
                teamButton.setClickable(true);
                invitationButton.setClickable(true);
                requestsButton.setClickable(false);
                leaderboardButton.setSelected(false);
                teamButton.setSelected(false);
                invitationButton.setSelected(false);
                requestsButton.setSelected(true);
                leaderboardContainer.setVisibility(View.INVISIBLE);
                teamContainer.setVisibility(View.INVISIBLE);
                invitationContainer.setVisibility(View.INVISIBLE);
                searchContainer.setVisibility(View.VISIBLE);
                requestContainer.setVisibility(View.INVISIBLE);

                break;
            case R.id.imgClose:
                finish();

                break;

            // Each week button resets paging, selects itself, re-enables the other two and
            // requests its own type; the tab row and containers are not touched.
            case R.id.btnCurrentWeek:
                skipCount = 0;
                currentWeekButton.setClickable(false);
                previousWeekButton.setClickable(true);
                globalButton.setClickable(true);
                currentWeekButton.setSelected(true);
                previousWeekButton.setSelected(false);
                globalButton.setSelected(false);
                requestLeaderboard("c");
                break;
            // Requests config and the first "c" page, then switches to the leaderboard container;
            // the week buttons keep whatever selection they had.
            case R.id.btnLeaderboard:
                skipCount = 0;
                requestTeamConfig();
                requestLeaderboard("c");
                messageView.setVisibility(View.GONE);
                leaderboardButton.setClickable(false);
                teamButton.setClickable(true);
                invitationButton.setClickable(true);
                requestsButton.setClickable(true);
                leaderboardButton.setSelected(true);
                teamButton.setSelected(false);
                invitationButton.setSelected(false);
                requestsButton.setSelected(false);
                leaderboardContainer.setVisibility(View.VISIBLE);
                teamContainer.setVisibility(View.INVISIBLE);
                invitationContainer.setVisibility(View.INVISIBLE);
                searchContainer.setVisibility(View.INVISIBLE);
                requestContainer.setVisibility(View.INVISIBLE);
                break;
            // Resets paging, selects the team tab and hides all team sublayouts until the
            // team-info reply decides which one to show.
            case R.id.btnTeam:
                skipCount = 0;
                messageView.setVisibility(View.GONE);
                errorView.setText("");
                leaderboardButton.setClickable(true);
                teamButton.setClickable(false);
                invitationButton.setClickable(true);
                requestsButton.setClickable(true);
                leaderboardButton.setSelected(false);
                teamButton.setSelected(true);
                invitationButton.setSelected(false);
                requestsButton.setSelected(false);
                requestTeamInfo();
                leaderboardContainer.setVisibility(View.INVISIBLE);
                teamContainer.setVisibility(View.VISIBLE);
                invitationContainer.setVisibility(View.INVISIBLE);
                searchContainer.setVisibility(View.INVISIBLE);
                requestContainer.setVisibility(View.INVISIBLE);
                firstTimeLayout.setVisibility(View.INVISIBLE);
                createTableLayout.setVisibility(View.INVISIBLE);
                teamInfoLayout.setVisibility(View.INVISIBLE);

                break;
            case R.id.btnInvitation:
                messageView.setVisibility(View.GONE);
                leaderboardButton.setClickable(true);
                teamButton.setClickable(true);
                invitationButton.setClickable(false);
                requestsButton.setClickable(true);
                leaderboardButton.setSelected(false);
                teamButton.setSelected(false);
                invitationButton.setSelected(true);
                requestsButton.setSelected(false);
                leaderboardContainer.setVisibility(View.INVISIBLE);
                teamContainer.setVisibility(View.INVISIBLE);
                invitationContainer.setVisibility(View.VISIBLE);
                searchContainer.setVisibility(View.INVISIBLE);
                requestContainer.setVisibility(View.INVISIBLE);
                requestInvitations();

                break;
            case R.id.btnRequests:
                // Opening this tab clears isSearching whichever container is then shown.
                isSearching = false;
                messageView.setVisibility(View.GONE);
                leaderboardButton.setClickable(true);
                teamButton.setClickable(true);
                invitationButton.setClickable(true);
                requestsButton.setClickable(false);
                leaderboardButton.setSelected(false);
                teamButton.setSelected(false);
                invitationButton.setSelected(false);
                requestsButton.setSelected(true);
                leaderboardContainer.setVisibility(View.INVISIBLE);
                teamContainer.setVisibility(View.INVISIBLE);
                invitationContainer.setVisibility(View.INVISIBLE);

                // Only exactly "User" gets the search list; any other value, including the empty
                // string before the first config reply, opens the join-request list.
                if (userType.equals("User")) {
                    searchContainer.setVisibility(View.VISIBLE);
                    requestContainer.setVisibility(View.INVISIBLE);
                    searchTeams("");
                } else {
                    searchContainer.setVisibility(View.INVISIBLE);
                    requestContainer.setVisibility(View.VISIBLE);
                    requestJoinRequests();
                }

                break;
            case R.id.btnPreviousWeek:
                skipCount = 0;
                currentWeekButton.setClickable(true);
                previousWeekButton.setClickable(false);
                globalButton.setClickable(true);
                currentWeekButton.setSelected(false);
                previousWeekButton.setSelected(true);
                globalButton.setSelected(false);
                requestLeaderboard("l");
                break;
            case R.id.btnGloableLeaderboard:
                skipCount = 0;
                currentWeekButton.setClickable(true);
                previousWeekButton.setClickable(true);
                globalButton.setClickable(false);
                currentWeekButton.setSelected(false);
                previousWeekButton.setSelected(false);
                globalButton.setSelected(true);
                requestLeaderboard("g");
                break;
            // Swaps the first-time layout for the create form; nothing is sent until the form's
            // own create button is tapped.
            case R.id.txtCreateTabel:
                firstTimeLayout.setVisibility(View.INVISIBLE);
                createTableLayout.setVisibility(View.VISIBLE);
                teamInfoLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.txtCreateTable1:
                errorView.setText("");
                // The length check uses the raw text, so more than 3 characters means at least 4,
                // while the name sent is the trimmed text.
                if (teamNameInput.getText().length() > 3) {
                    try {
                        JSONObject childObject = new JSONObject();
                        childObject.put("userId", GameState.userId);
                        childObject.put("name", teamNameInput.getText().toString().trim());

                        JSONObject parentObject = new JSONObject();
                        parentObject.put("data", childObject);
                        parentObject.put("en", "TM_C");
                        SocketActivity.emitEvent("req", parentObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // getCurrentFocus returns null when no view has focus; the resulting
                        // NullPointerException is swallowed by the empty catch, so hiding the
                        // keyboard is best-effort and never blocks the request already sent.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                } else {
                    errorView.setText("Enter minimum 4 characters.");
                }

                break;
            case R.id.txtSearch1:
                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
                firstTimeLayout.setVisibility(View.VISIBLE);
                createTableLayout.setVisibility(View.INVISIBLE);
                teamInfoLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.editTeamName:
                Intent intent = new Intent(Activity_Team.this, Activity_editTeamName.class);
                startActivity(intent);
                break;
            case R.id.txtLeave:
                try {
                    JSONObject childObject = new JSONObject();
                    childObject.put("userId", GameState.userId);
                    // teamId is still the empty string if no team-info reply with a t_id has
                    // arrived in this process.
                    childObject.put("team_id", teamId);

                    JSONObject parentObject = new JSONObject();
                    parentObject.put("data", childObject);
                    parentObject.put("en", "TM_L");
                    SocketActivity.emitEvent("req", parentObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.TeamShare:
                sendTeamShare();
                break;
            case R.id.txtJoin: {
                // Passes the static teamId as "TeamId" to the friend-challenge screen.
                Intent InvitationIntent = new Intent(Activity_Team.this, Activity_TeamChallengeFriends.class);
                InvitationIntent.putExtra("TeamId", teamId);
                startActivity(InvitationIntent);
            }
            break;
            case R.id.txtTeamSearch:
                messageView.setVisibility(View.GONE);
                // isSearching records whether the trimmed text was non-empty; the input is cleared
                // after sending, so the query is not kept on screen.
                if (searchInput.getText().toString().trim().length() > 0) {
                    isSearching = true;
                } else {
                    isSearching = false;
                }
                searchTeams(searchInput.getText().toString().trim());
                searchInput.setText("");
                break;
            case R.id.Help:
                startActivity(new Intent(Activity_Team.this, Activity_TeamHelp.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // callbackManager is created before super.onCreate and anything else that may use it.
        callbackManager = CallbackManager.Factory.create();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.team);
        // Lists are created before the adapters so each adapter wraps the same ArrayList that the
        // handler branches clear and refill; assigning a new list to a field later would leave its
        // adapter showing the old one.
        teamItemList = new ArrayList<TeamListItem>();
        memberList = new ArrayList<MemberInfo>();
        memberIds = new ArrayList<String>();
        skipCount = 0;
        invitationList = new ArrayList<TeamListItem>();
        searchResults = new ArrayList<TeamListItem>();
        requestUsers = new ArrayList<TeamRequest>();
        // Images are cached in memory and on disk, scaled EXACTLY to the view and drawn with
        // RoundedBitmapDisplayer using a 5-pixel corner radius.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();

        // bindViews has to come before the handler, the requests, the adapters, sizing and fonts,
        // since all of them use the view fields.
        bindViews();
        socketClient = new SocketActivity();
        setupMessageHandler();
        requestTeamConfig();
        requestLeaderboard("c");
        leaderboardAdapter = new TeamLeaderboardAdapter(this, teamItemList);
        // The layoutManager field is reassigned for each RecyclerView because a LayoutManager can
        // be attached to only one RecyclerView; afterwards the field holds the request list's
        // manager.
        layoutManager = new LinearLayoutManager(this);
        leaderboardRecycler.setLayoutManager(layoutManager);
        leaderboardRecycler.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        leaderboardRecycler.setAdapter(leaderboardAdapter);
        // The initial selection matches the request just sent: leaderboard tab and current week,
        // both made unclickable while selected.
        leaderboardButton.setSelected(true);
        leaderboardButton.setClickable(false);
        currentWeekButton.setSelected(true);
        currentWeekButton.setClickable(false);
        leaderboardContainer.setVisibility(View.VISIBLE);
        teamContainer.setVisibility(View.INVISIBLE);
        memberAdapter = new TeamMemberAdapter(this, memberList, false);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        memberRecycler.setLayoutManager(layoutManager);
        memberRecycler.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        memberRecycler.setAdapter(memberAdapter);
        invitationAdapter = new TeamInviteAdapter(this, invitationList);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        invitationRecycler.setLayoutManager(layoutManager);
        invitationRecycler.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        invitationRecycler.setAdapter(invitationAdapter);
        searchAdapter = new TeamSearchAdapter(this, searchResults);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        searchRecycler.setLayoutManager(layoutManager);
        searchRecycler.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        searchRecycler.setAdapter(searchAdapter);
        requestAdapter = new TeamRequestAdapter(this, requestUsers);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        requestRecycler.setLayoutManager(layoutManager);
        requestRecycler.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        requestRecycler.setAdapter(requestAdapter);
        // Sizing and fonts run after all views and adapters are set up; both read the view fields
        // filled by bindViews.
        adjustLayoutSizes();
        applyFonts();
        requestNextChallenge();

        // Guests never see the share button; adjustLayoutSizes shifts the leave button by the
        // share button's width for the same login type.
        if (SPreferenceManager.getLoginType().equals("GUEST")) {
            shareButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog, then nulls the static so a later instance creates its own;
        // skipCount is reset so the next screen starts from the first page.
        super.onDestroy();
        hideReconnecting();
        progressDialog = null;
        skipCount = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // messageHandler is only null here if nothing has set it yet, since onCreate always builds
        // a new one before onResume runs.
        if (messageHandler == null) {
            setupMessageHandler();
        }
        // The socket client is pointed at this instance and handed messageHandler on every resume,
        // after any other screen may have changed them.
        socketClient.activity = this;
        socketClient.context = this;
        socketClient.setHandler(messageHandler);

        // finishHandler closes this screen when any message arrives, then clears itself. Every
        // resume creates a fresh one bound to this instance.
        finishHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                Activity_Team.this.finish();
                finishHandler = null;
                return false;
            }
        });
    }

}
