/*
 * Shows the lucky draw winners in a RecyclerView. Each row holds the winner's place, name and
 * picture, plus the free magic amount taken from the lucky draw screen. The constructor stores the
 * context and screen size in static fields before any holder exists. Each new holder reads that
 * static context to size its views once. Binding then fills in text and loads the picture.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.Activity_LuckyDraw;
import com.welritia.solitairethreemultiplayer.CommonHelper;
import com.welritia.solitairethreemultiplayer.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import adapters.LuckyDrawItem;
import utils.DebugLog;

import java.util.ArrayList;

public class LuckyDrawAdapter extends RecyclerView.Adapter {

    public ArrayList<LuckyDrawItem> items;
    /**
     * Static so the static holder class can read it; each new adapter overwrites it.
     */
    public static Context context;
    LayoutInflater inflater;
    Activity activity;
    private DisplayImageOptions options;
    /**
     * Shared by all instances and overwritten by the latest constructor.
     */
    private  static int screenHeight;
    private static int screenWidth;

    public LuckyDrawAdapter(Context context, ArrayList<LuckyDrawItem> items) {
        this.items = items;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth=context.getResources().getDisplayMetrics().widthPixels;

        // Pictures are cached in memory and on disk, scaled exactly to the view and drawn with a
        // 50 px corner radius.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(50))

                .build();

        this.context = context;

        // The context must be an Activity, or this cast throws.
        this.activity=(Activity) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    /**
     * A static class with no adapter reference, so it reaches screen data only through the
     * adapter's static context.
     */
    public static class LuckyDrawViewHolder extends RecyclerView.ViewHolder {
        TextView indexText,userNameText,freeMagicText;
        ImageView profileImage,magicIcon;
        int screenWidth=0,screenHeight=0;

        public LuckyDrawViewHolder(View itemView, ArrayList<LuckyDrawItem> arrayList) {
            super(itemView);


            indexText = (TextView) itemView.findViewById(R.id.index);
            userNameText = (TextView) itemView.findViewById(R.id.userName);
            freeMagicText = (TextView) itemView.findViewById(R.id.freeMagic);
            magicIcon = (ImageView) itemView.findViewById(R.id.lcmagicicon);
            profileImage = (ImageView) itemView.findViewById(R.id.userProfile);


            // Sizing runs once when the holder is built, not on each binding.
            layoutViews(itemView);

        }
        private void layoutViews(View view){
            // These reads need the static context, which is set only once an adapter has been
            // constructed.
            screenWidth=context.getResources().getDisplayMetrics().widthPixels;
            screenHeight=context.getResources().getDisplayMetrics().heightPixels;
            DebugLog.log("LcWinAdp", "HHHHHHHHHHHHHHHHH" + LuckyDrawAdapter.screenHeight);
            View background=view.findViewById(R.id.backgroundImageHolder);

            ViewGroup.LayoutParams lpBackground=background.getLayoutParams();
            // Sizes are scaled against a 1280-high screen. On a 1920-high screen the background is
            // 150 px high and 650*150/100 = 975 px wide.
            lpBackground.height=100*screenHeight/1280;
            lpBackground.width=650*lpBackground.height/100;

            View container=view.findViewById(R.id.userProfileContainer);
            RelativeLayout.LayoutParams lpProfileContainer=(RelativeLayout.LayoutParams) container.getLayoutParams();
            // A 112 px square on a 1920-high screen, with a 30 px left margin on a 1080-wide one.
            lpProfileContainer.width=75*screenHeight/1280;
            lpProfileContainer.height=lpProfileContainer.width;
            lpProfileContainer.leftMargin=20*screenWidth/720;

            View profile=view.findViewById(R.id.userProfile);
            FrameLayout.LayoutParams lpProfile =( FrameLayout.LayoutParams) profile.getLayoutParams();
            // The picture is a 105 px square on a 1920-high screen, inside the 112 px container.
            lpProfile.height=70*screenHeight/1280;
            lpProfile.width=lpProfile.height;


            View name=view.findViewById(R.id.userName);
            RelativeLayout.LayoutParams lpName =(RelativeLayout.LayoutParams) name.getLayoutParams();
            // Measured against a 720-wide screen: 495 px wide with a 45 px margin on a 1080-wide
            // screen.
            lpName.width=330*screenWidth/720;
            lpName.leftMargin=30*screenWidth/720;


            // the magic icon is sized with smaller values
            View resizedContainer=view.findViewById(R.id.lcmagicicon);
            // This is the magic icon, so the profile container keeps its earlier size.
            ViewGroup.MarginLayoutParams lpResizedContainer=(ViewGroup.MarginLayoutParams) resizedContainer.getLayoutParams();
            // A 49 px square on a 1920-high screen (63360/1280 truncated), with a 45 px margin on
            // a 1080-wide one.
            lpResizedContainer.height=33*screenHeight/1280;
            lpResizedContainer.width=lpResizedContainer.height;
            lpResizedContainer.leftMargin=30*screenWidth/720;


        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {


        // The cast holds because createHolder builds every holder.
        bindViewHolder(( LuckyDrawViewHolder) holder, position);

    }
    // Create New Views
    public LuckyDrawViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflate the layout

        View v = LayoutInflater.from
                (parent.getContext()).inflate(R.layout.lcwinrow, parent, false);

        return new LuckyDrawViewHolder(v, items);
    }

    // Bind Data to our holder
    public void bindViewHolder(final LuckyDrawViewHolder holder, int position) {

        LuckyDrawItem item = items.get(position);
        // Positions count from zero, so the first row shows "#1".
        holder.indexText.setText("#" + (position + 1));
        // Every row shows the same static value from the lucky draw screen.
        holder.freeMagicText.setText("" + Activity_LuckyDraw.luckyWinMagic);
        holder.userNameText.setText(item.getUserName());
        // URLs containing "https" load directly; any other value is a path appended to
        // CommonHelper.imagesUrl.
        if (item.getImageUrl().contains("https")) {
            ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.profileImage, options);
        } else {

          String imageUrl=CommonHelper.imagesUrl + item.getImageUrl();

            ImageLoader.getInstance().displayImage(imageUrl  , holder.profileImage, options);
        }

    }

}
