/*
 * Fills a list view of Hall of Fame entries, one LuckyDrawItem per row. The rank, a round profile
 * picture, the name, the win count and a platform icon showing online state appear in each row.
 * getView inflates a row only when no recycled view is offered. It sizes the row from the screen
 * height and keeps the looked-up views in a holder stored as the view's tag. Every call then
 * rebinds that holder from the item at its position. The current holder is shared through a field,
 * which applyTextSizes reads.
 */
package adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.CommonHelper;
import com.welritia.solitairethreemultiplayer.Login;
import com.welritia.solitairethreemultiplayer.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import utils.DebugLog;

import java.util.ArrayList;

public class HallOfFameAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LuckyDrawItem> items;
    /**
     * Reassigned on every getView call, either to a new holder or to the recycled view's tag;
     * applyTextSizes styles whichever holder is here.
     */
    private HallOfFameViewHolder holder;
    private DisplayImageOptions options;
    /**
     * Read once in the constructor and used for every row and font size.
     */
    private int screenHeight;
    public HallOfFameAdapter(Context context, ArrayList<LuckyDrawItem> items) {
        DebugLog.log("HallOfFame", "_HALL_OF_FAME called constructor");
        this.items = items;

        // The 1000 px corner radius is far larger than the 61 px picture used on a 1920-high
        // screen, so pictures are drawn rounded.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        this.context=context;
    }

    class HallOfFameViewHolder {
        ImageView profileImage, onlineIcon;
        TextView rankText, userNameText, winText;
        RelativeLayout container;
        FrameLayout  imageContainer;
    }

    /**
     * Must run only after holder points at the new row's views. The font is 28/1280 of the screen
     * height, 42 px on a 1920-high screen.
     */
    private void applyTextSizes() {
        int fontSize = screenHeight * 28 / 1280;
        holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        holder.rankText.setTypeface(Login.appTypeface);
        holder.userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        holder.userNameText.setTypeface(Login.appTypeface);
        holder.winText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        holder.winText.setTypeface(Login.appTypeface);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, as getItemId does, not the LuckyDrawItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LuckyDrawItem item;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a new row is measured and sized; a recycled view already carries its sizes and
        // holder.
        if (convertView == null) {
            holder = new HallOfFameViewHolder();
            convertView = new View(context);
            convertView = mInflater.inflate(R.layout.hall_of_fame_list, parent, false);

            ViewGroup.LayoutParams containerLp = convertView.getLayoutParams();
            // Inflating with the parent but not attaching gives the view layout params to change.
            // On a 1920-high screen the row is 156 px high and 156*600/104 = 900 px wide.
            containerLp.height = screenHeight * 104 / 1280;
            containerLp.width = containerLp.height * 600 / 104;

            holder.onlineIcon = (ImageView) convertView.findViewById(R.id.imgOnlineOffline);
            holder.rankText = (TextView) convertView.findViewById(R.id.txtLeaderRank);
            holder.profileImage = (ImageView) convertView.findViewById(R.id.imgUserRoundImage);
            holder.userNameText = (TextView) convertView.findViewById(R.id.txtUserName);
            holder.winText = (TextView) convertView.findViewById(R.id.txtWin);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.ContainerInner);
            holder.imageContainer = (FrameLayout)convertView.findViewById(R.id.userImageContainer);

            // Inner sizes are fractions of a 642-wide reference row; here 900*14/642 = 19 px.
            holder.container.setPadding(
                    (int) (containerLp.width * 14 / 642),
                    0, 0, 0);

            holder.onlineIcon.getLayoutParams().width=screenHeight*25/1280;

            RelativeLayout.LayoutParams Lprank =
                    (RelativeLayout.LayoutParams) holder.rankText.getLayoutParams();
            // 900*90/642 = 126 px for the rank column on a 1920-high screen.
            Lprank.width = (int) (containerLp.width * 90 / 642);
            Lprank.leftMargin = (int) (containerLp.width * 14 / 642);

            RelativeLayout.LayoutParams Lpimage =
                    (RelativeLayout.LayoutParams) holder.imageContainer.getLayoutParams();

            // The picture frame is a 84 px square, holding a 900*44/642 = 61 px picture.
            Lpimage.width = (int) (containerLp.width * 60 / 642);
            Lpimage.height = Lpimage.width;
            Lpimage.leftMargin = (int) (containerLp.width * 10 / 642);


            FrameLayout.LayoutParams Lpuserimage =
                    (FrameLayout.LayoutParams) holder.profileImage.getLayoutParams();
            Lpuserimage.width = (int) (containerLp.width * 44 / 642);
            Lpuserimage.height = Lpuserimage.width;

            convertView.setTag(holder);
            // Called after the tag is set, while holder is still the newly built one.
            applyTextSizes();
        } else {
            holder =(HallOfFameViewHolder) convertView.getTag();



        }

        item=this.items.get(position);
        // Only the exact string "true" counts as online; a null value throws.
        boolean online = item.getOnline().equals("true") ? true : false;
        String platform = item.getPlatform();


        // Only "android" and "ios" are matched; every other platform falls through to the facebook
        // icons.
        if (online) {

            DebugLog.log("HallOfFame", position + "setting online");
            if (platform.equals("android")) {
                holder.onlineIcon.setImageResource(R.drawable.android_online);
            } else if (platform.equals("ios")) {
                holder.onlineIcon.setImageResource(R.drawable.ios_online);
            } else {
                holder.onlineIcon.setImageResource(R.drawable.facebook_online);
            }


        } else {
            DebugLog.log("HallOfFame", position + "setting offline");


            if (platform.equals("android")) {
                holder.onlineIcon.setImageResource(R.drawable.android_offline);
            } else if (platform.equals("ios")) {
                holder.onlineIcon.setImageResource(R.drawable.ios_offline);
            } else {
                holder.onlineIcon.setImageResource(R.drawable.facebook_offline);
            }

        }



        holder.rankText.setText(
                item.getRank());
        // URLs containing "https" are used as they are; any other value is treated as a path and
        // prefixed with CommonHelper.imagesUrl.
        if (item.getImageUrl().contains("https")) {
            ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.profileImage,options);
        } else {
            ImageLoader.getInstance().displayImage(CommonHelper.imagesUrl + item.getImageUrl(), holder.profileImage,options);
        }




        holder.userNameText.setText(item.getUserName());
        holder.winText.setText(item.getWin());
        return convertView;
    }
}
