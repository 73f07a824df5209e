/*
 * Binds coin-pack rows for a store list. Each data entry is a list of strings holding the image
 * URL, coin count, discount percentage, base price and current price, in that order. getView
 * inflates a row once, scales its layout from screen height and width, styles its texts through
 * styleTexts and caches its views in a CoinViewHolder tag. Every bind then fills the texts, loads
 * the image through Universal Image Loader and sets a buy listener. Tapping buy posts a message
 * carrying the row position to the handler of the screen chosen by fromStore; no purchase logic
 * runs here.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.Activity_getStore;
import com.welritia.solitairethreemultiplayer.Activity_getcoin;
import com.welritia.solitairethreemultiplayer.Login;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SPreferenceManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import utils.DebugLog;

/**
 * This Class used as an adapter of the coin store layout
 *
 */
public class CoinAdapter extends BaseAdapter {

    private boolean fromStore = false;
    /**
     * Pixel sizes recomputed from screen height on every styleTexts call.
     */
    int textSizeSmall, textSizeLarge;
    /**
     * Row data indexed by list position; each inner list must hold at least five strings, read at
     * indexes 0 to 4 in getView.
     */
    ArrayList<ArrayList<String>> data;
    /**
     * Holder of the row most recently created or bound; it is shared across getView calls, so it
     * is only meaningful within one call.
     */
    CoinViewHolder holder;
    DecimalFormat priceFormat;
    private Context context;

    /**
     * fromStore picks which screen's handler gets the buy message:
     * Activity_getStore.messageHandler when true, Activity_getcoin.handler otherwise.
     */
    public CoinAdapter(Context context, ArrayList<ArrayList<String>> data, boolean fromStore) {
        this.data = data;
        this.context = context;
        this.fromStore = fromStore;
        // Image options keep decoded images in memory and use RGB_565, which stores two bytes per
        // pixel instead of the four of ARGB_8888.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        priceFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
    }

    /**
     * Sets text sizes and typeface of the row's texts
     *
     * @param convertView row view
     */
    private void styleTexts(View convertView) {
        // Sizes scale with screen height against a 1280-pixel base: on a 1920-pixel screen 24
        // becomes 1920*24/1280 = 36 px, and 23 becomes 34 px (34.5 truncated by integer division).
        int scr450Height = SPreferenceManager.screenHeight * 24 / 1280;
        int scr560Height = SPreferenceManager.screenHeight * 23 / 1280;
        textSizeLarge = SPreferenceManager.screenHeight * 20 / 1280;
        textSizeSmall = SPreferenceManager.screenHeight * 18 / 1280;

        // Coin count, percentage and title texts use the 23-unit size; the price and buy texts
        // below use 24.
        TextView textView = (TextView) convertView.findViewById(R.id.cl_coins);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scr560Height);
        textView.setTypeface(Login.appTypeface);

        textView = (TextView) convertView.findViewById(R.id.cl_per);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scr560Height);
        textView.setTypeface(Login.appTypeface);

        textView = (TextView) convertView.findViewById(R.id.txtTitleOff);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scr560Height);
        textView.setTypeface(Login.appTypeface);

        textView = (TextView) convertView.findViewById(R.id.cl_baseprice);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scr450Height);
        textView.setTypeface(Login.appTypeface);

        textView = (TextView) convertView.findViewById(R.id.cl_cur_price);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scr450Height);
        textView.setTypeface(Login.appTypeface);

        textView = (TextView) convertView.findViewById(R.id.cl_buy);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scr450Height);
        textView.setTypeface(Login.appTypeface);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row's list; row contents are read from the data
        // list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Full screen dimensions in pixels; every size below is a fraction of them, with heights
        // against 1280 and widths mostly against 720.
        int scr450Height = SPreferenceManager.screenHeight;
        int scr450Width = SPreferenceManager.screenWidth;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Layout sizing and styling run only when a row is first inflated. Discount visibility is
        // set again on every bind below for the offer now shown.
        if (convertView == null) {

            // A fresh holder for a newly inflated row; it is stored as the view's tag at the end
            // of this branch, so recycled rows skip all the sizing below.
            holder = new CoinViewHolder();
            DebugLog.log("Adapter_getCoin", "12112 Listview is null at " + position);
            DebugLog.log("Adapter_getCoin", "12112 Data is : " + data.get(position).get(2));
            convertView = inflater.inflate(R.layout.coin_layout,
                    parent, false);

            DebugLog.log("Adapter_getCoin", "12112 no discount at" + position);

            holder.percent = (TextView) convertView.findViewById(R.id.cl_per);
            holder.basePrice = (TextView) convertView.findViewById(R.id.cl_baseprice);
            holder.titleOff = (TextView) convertView.findViewById(R.id.txtTitleOff);
            // Set once at inflation; no bind below changes this text.
            holder.titleOff.setText("Free");

            // here use to scalling artwork
            View docktest_2_con = convertView.findViewById(R.id.mainContainer);
            // Each layout-params cast must match the parent layout type in coin_layout, or a
            // ClassCastException is thrown here.
            LinearLayout.LayoutParams parmDclstore_con = (LinearLayout.LayoutParams) docktest_2_con.getLayoutParams();
            // Widths follow heights to keep each box's shape: at 1280 px high the container is 100
            // by 630, and at 1920 it is 150 by 945.
            int Height_con = scr450Height * 100 / 1280;
            int Width_con = (Height_con * 630) / 100;
            parmDclstore_con.height = Height_con;
            parmDclstore_con.width = Width_con;

            View docktest_2_conl = convertView.findViewById(R.id.mainContainerMargin);
            FrameLayout.LayoutParams parmDclstore_conl = (FrameLayout.LayoutParams) docktest_2_conl.getLayoutParams();
            parmDclstore_conl.topMargin = scr450Height * 2 / 1280;

            View docktest_2_we = convertView.findViewById(R.id.listBackground);
            FrameLayout.LayoutParams parmDclstore_we = (FrameLayout.LayoutParams) docktest_2_we.getLayoutParams();
            parmDclstore_we.height = scr450Height * 90 / 1280;

            View dockstore_img = convertView.findViewById(R.id.cl_image);
            LinearLayout.LayoutParams parmeImgDock = (LinearLayout.LayoutParams) dockstore_img.getLayoutParams();
            int imageHeight = scr450Height * 82 / 1280;
            // Image is 82 units high and 100/82 as wide, for example 82 by 100 px at 1280 high;
            // leftMargin uses width over 720, so it is 5 px on a 720-wide screen.
            int imageWidth = imageHeight * 100 / 82;
            parmeImgDock.height = imageHeight;
            parmeImgDock.width = imageWidth;
            parmeImgDock.leftMargin = scr450Width * 5 / 720;

            View convertView_dock = convertView.findViewById(R.id.cl_coins);
            LinearLayout.LayoutParams parmdock = (LinearLayout.LayoutParams) convertView_dock.getLayoutParams();
            int convertDock_height = scr450Height * 90 / 1280;
            int convertDock_width = convertDock_height * 145 / 90;
            parmdock.height = convertDock_height;
            parmdock.width = convertDock_width;

            View convertViewC_dock = convertView.findViewById(R.id.ContainerDiscount);
            LinearLayout.LayoutParams parmViewdock = (LinearLayout.LayoutParams) convertViewC_dock.getLayoutParams();
            int convertViewC_dock_height = scr450Height * 80 / 1280;
            int convertViewC_dock_width = convertViewC_dock_height * 90 / 80;
            parmViewdock.height = convertViewC_dock_height;
            parmViewdock.width = convertViewC_dock_width;
            // Negative top margin pulls the discount box upward: -10 px at 1280 high, -15 at 1920.
            parmViewdock.topMargin = scr450Height * -10 / 1280;
            parmViewdock.leftMargin = scr450Width * 5 / 1280;

            LinearLayout.LayoutParams parmdock_per = (LinearLayout.LayoutParams) holder.percent.getLayoutParams();
            parmdock_per.topMargin = scr450Height * 10 / 1280;
            holder.percent.setIncludeFontPadding(false);

            LinearLayout.LayoutParams parmdock_per_f = (LinearLayout.LayoutParams) holder.titleOff.getLayoutParams();
            // Java integer division truncates toward zero, so this margin is 0 below 1280 px high
            // and -1 px from 1280 to 2559.
            parmdock_per_f.topMargin = scr450Height * -1 / 1280;
            holder.titleOff.setIncludeFontPadding(false);

            LinearLayout dclstore_container = (LinearLayout) convertView.findViewById(R.id.priceContainer);
            LinearLayout.LayoutParams parmDclstore = (LinearLayout.LayoutParams)
                    dclstore_container.getLayoutParams();
            int Height = scr450Height * 80 / 1280;
            int Width = Height * 155 / 80;
            parmDclstore.height = Height;
            parmDclstore.width = Width;
            parmDclstore.rightMargin = scr450Width * 6 / 720;

            View dclstore_Old_con = convertView.findViewById(R.id.oldPriceCon);
            LinearLayout.LayoutParams parmDclstore_Old = (LinearLayout.LayoutParams)
                    dclstore_Old_con.getLayoutParams();
            parmDclstore_Old.topMargin = scr450Height * 4 / 1280;

            View docktest_2_con_line = convertView.findViewById(R.id.lineOverPrice);
            FrameLayout.LayoutParams parmDclstore_con_line = (FrameLayout.LayoutParams) docktest_2_con_line.getLayoutParams();
            int line_con_Height = scr450Height * 30 / 1280;
            int line_con_width = line_con_Height * 80 / 30;
            parmDclstore_con_line.height = line_con_Height;
            parmDclstore_con_line.width = line_con_width;

            View los = convertView.findViewById(R.id.cl_cur_price);
            LinearLayout.LayoutParams lasf = (LinearLayout.LayoutParams)
                    los.getLayoutParams();
            lasf.topMargin = scr450Height * 4 / 1280;

            View dclstore_buy = convertView.findViewById(R.id.ContainerButtonBuy);
            LinearLayout.LayoutParams parmDclstore_buy = (LinearLayout.LayoutParams)
                    dclstore_buy.getLayoutParams();
            int Height_buy = scr450Height * 60 / 1280;
            int Width_buy = Height_buy * 125 / 60;
            parmDclstore_buy.height = Height_buy;
            parmDclstore_buy.width = Width_buy;
            parmDclstore_buy.topMargin = scr450Height * 4 / 1280;
            parmDclstore_buy.leftMargin = scr450Width * 2 / 720;
            // Text sizing reads only screen height, so it too runs once per inflated row.
            styleTexts(convertView);
            // The check is an exact string match, so "0", "0.0%" or "0 %" all count as a discount.
            // INVISIBLE keeps the box's space so rows line up, and the old-price box is GONE in
            // both cases.
            if (!data.get(position).get(2).equals("0%")) {
                LinearLayout discountCon = (LinearLayout) convertView.findViewById(R.id.ContainerDiscount);
                discountCon.setVisibility(View.VISIBLE);
                FrameLayout oldPriceCon = (FrameLayout) convertView.findViewById(R.id.oldPriceCon);
                oldPriceCon.setVisibility(View.GONE);
            } else {
                LinearLayout discountCon = (LinearLayout) convertView.findViewById(R.id.ContainerDiscount);
                discountCon.setVisibility(View.INVISIBLE);
                FrameLayout oldPriceCon = (FrameLayout) convertView.findViewById(R.id.oldPriceCon);
                oldPriceCon.setVisibility(View.GONE);
            }
            holder.image = (ImageView) convertView.findViewById(R.id.cl_image);
            holder.coins = (TextView) convertView.findViewById(R.id.cl_coins);
            holder.curPrice = (TextView) convertView.findViewById(R.id.cl_cur_price);
            holder.buyButton = (TextView) convertView.findViewById(R.id.cl_buy);

            convertView.setTag(holder);
        } else {
            DebugLog.log("Adapter_getCoin", "12112 returning existing " + position);
            // Recycled row: its views were sized and styled when inflated, so only the cached
            // holder is needed.
            holder = (CoinViewHolder) convertView.getTag();
        }

        ArrayList<String> dataList = data.get(position);
        // Read the image, coins, percentage, base & current prices
        String imgSrc = dataList.get(0);
        // Coin count must parse as a long, or Long.valueOf throws NumberFormatException; US
        // grouping turns "1500000" into "1,500,000 Coins".
        String coins = NumberFormat.getNumberInstance(Locale.US).format(Long.valueOf(dataList.get(1))) + " Coins";
        String percentage = dataList.get(2);
        String basePrice = dataList.get(3);
        String currentPrice = dataList.get(4);

        // Loads the image asynchronously into the holder's view, using the options built in the
        // constructor.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgSrc, holder.image, displayOptions);
        System.out.print(coins + "<<coins");
        holder.coins.setText(coins);

        // Percent and base-price texts are written only for discounted rows; a recycled
        // non-discount row keeps its old texts, hidden under the INVISIBLE box.
        if (!data.get(position).get(2).equals("0%")) {
            convertView.findViewById(R.id.ContainerDiscount).setVisibility(View.VISIBLE);
            holder.percent.setText(percentage);
            holder.basePrice.setText(basePrice);
        } else {
            convertView.findViewById(R.id.ContainerDiscount).setVisibility(View.INVISIBLE);
        }
        holder.curPrice.setText(currentPrice);

        // A new listener is set on each bind, so a recycled button reports the position it now
        // shows rather than the one it was inflated for.
        holder.buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both branches send the same message, what 2001 with the row position in arg1,
                // and differ only in the static handler used; if that handler is null the tap is
                // dropped silently.
                if (fromStore) {
                    Message msg = new Message();
                    msg.what = 2001;
                    msg.arg1 = position;

                    if (Activity_getStore.messageHandler != null)
                        Activity_getStore.messageHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2001;
                    msg.arg1 = position;

                    if (Activity_getcoin.handler != null)
                        Activity_getcoin.handler.sendMessage(msg);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views as the row view's tag so recycled rows avoid repeated findViewById
     * calls.
     */
    class CoinViewHolder {
        ImageView image;
        TextView coins, basePrice, curPrice, buyButton, percent, titleOff;
    }

    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
}
