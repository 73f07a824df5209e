/*
 * Lists games in a RecyclerView as a rounded icon and a name; tapping an icon launches the game if
 * its package is installed and otherwise opens its store page. The game list, context and screen
 * height are static so the static view holder can reach them at click time. Each construction of
 * the adapter replaces them. Icons and text are sized from screen height against a 1280-pixel
 * base.
 */
package adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.R;

import java.util.ArrayList;

import models.GameItem;
import utils.DebugLog;

public class MoreGamesAdapter extends
        RecyclerView.Adapter {

    /**
     * Static and set by the constructor, which must run before any holder is created because
     * sizeIcon reads it.
     */
    private static int screenHeight;
    public static Context context;
    public static ArrayList<GameItem> games;
    LayoutInflater inflater;
    Activity activity;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    @SuppressWarnings("static-access")
    public MoreGamesAdapter(Context context, ArrayList<GameItem> team) {
        // Assigning static fields through this sets them for every instance, hence the suppressed
        // static-access warning.
        this.games = team;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        this.context = context;

        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Icons are cached in memory and on disk, scaled to the exact view size and drawn with
        // 10-pixel rounded corners.
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))
                .build();
    }

    /**
     * Sets the text size of the game name
     *
     * @param holder holder whose name text is sized
     */
    private void styleName(MoreGamesViewHolder holder) {
        int digitSize = (int) scale(40);
        holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX,digitSize);

    }

    public float scale(int size) {
        // Integer arithmetic runs before the float result: 1920*40/1280 = 60, while 1000*40/1280 =
        // 31 (31.25 truncated).
        return screenHeight * size / 1280;
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    public MoreGamesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.moregamesadapter, parent, false);
        return new MoreGamesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGame((MoreGamesViewHolder) holder, position);
    }

    public void bindGame(final MoreGamesViewHolder holder, int position) {
        GameItem game = games.get(position);
        holder.name.setText(game.getName());
        // The progress bar shows while the icon loads and hides once it arrives; only these two
        // callbacks change it.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(game.getIconUrl(),
                holder.icon, imageOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.progress.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
        // Styling runs on every bind, and the size comes only from the static screen height.
        styleName(holder);
    }

    /**
     * Static nested, so it has no adapter reference and reads games and context through the static
     * fields.
     */
    public static class MoreGamesViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        RelativeLayout container;
        ImageView icon;
        TextView name;
        ProgressBar progress;

        public MoreGamesViewHolder(View v) {
            super(v);
            container = (RelativeLayout) v.findViewById(R.id.ContainerQuests);
            icon = (ImageView) v.findViewById(R.id.gameIcon);
            name = (TextView) v.findViewById(R.id.gameName);
            progress = (ProgressBar) v.findViewById(R.id.progressBar);
            // Only the icon is clickable; the container and name get no listener.
            icon.setOnClickListener(this);
            sizeIcon();
        }

        public void sizeIcon() {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon
                    .getLayoutParams();
            // Square icon, 320 units against 1280: 320 px at 1280 high, 480 at 1920.
            int iconSize = screenHeight * 320 / 1280;
            params.height = iconSize;
            params.width = iconSize;
        }

        public void openStore(String pkg) {
            // A market URI needs an app that handles it; without one startActivity throws
            // ActivityNotFoundException and the web page is opened instead.
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(goMarket);
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + pkg)));
            }
        }

        public boolean isInstalled(String pkg) {
            PackageManager pm = context.getPackageManager();
            boolean app_installed = true;

            try {
                // The lookup throws NameNotFoundException when the package is absent, which is the
                // only path to false.
                pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
            return app_installed;
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder is no longer bound to an item, for example while it is
            // being removed, so there is no game to open.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            DebugLog.log("moreGamesAdapter", "onClick()");
            int id = v.getId();
            switch (id) {
                case R.id.gameIcon:
                    // getAdapterPosition() gives this holder's adapter position; the position is looked up at click
                    // time in the shared static list.
                    String packageName = games.get(getAdapterPosition()).getPackageName();
                    if (isInstalled(packageName)) {
                        Intent i = context.getPackageManager().
                                getLaunchIntentForPackage(packageName);
                        // An installed package may have no launcher activity, which gives null;
                        // the tap then does nothing.
                        if (i != null) {
                            context.startActivity(i);
                        }
                    } else {
                        openStore(packageName);
                    }
                    DebugLog.log("moreGamesAdapter",
                            "check Flag" + isInstalled(packageName));
                    break;
            }
        }
    }
}
