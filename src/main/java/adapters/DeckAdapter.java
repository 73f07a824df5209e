/*
 * Shows card decks in a list as an image, a coin price and a selection border, and records the
 * chosen deck in ChangeDeck's static fields. Each deck is a list of strings read by index: 0 is
 * the image path, 1 the id, 2 the price and the last entry the name. Tapping a deck's image area
 * stores its position in selectedIndex and calls notifyDataSetChanged. The next getView call for
 * the selected row is what copies its id, path and name into ChangeDeck. Until a deck is tapped,
 * the row whose image path equals GameState.DECK_URL gets the border.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.ChangeDeck;
import com.welritia.solitairethreemultiplayer.GameState;
import com.welritia.solitairethreemultiplayer.Login;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.UserProfileKeys;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * This class used to list the card decks for selection.
 *
 */
public class DeckAdapter extends BaseAdapter
{
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    private Context context;
    /**
     * Reassigned on every getView call to the current row's holder, so it is valid only within
     * that call.
     */
    private DeckHolder holder;
    private ArrayList<String> deck;
    private ArrayList<ArrayList<String>> decks;
    /**
     * Groups digits in threes with commas, so 1500000 shows as 1,500,000.
     */
    private DecimalFormat formatter;
    /**
     * -1 means no deck has been tapped yet; a tap sets it to that row's position, and it stays set
     * until another tap.
     */
    public int selectedIndex = -1;



    /**
     * This is constructor used to initialize the values
     */
    public DeckAdapter(Context context, ArrayList<ArrayList<String>> decks)
    {
        this.decks=decks;
        options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
        this.context = context;
        formatter = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
    }

    /**
     *This method is used for getting the size of deck list
     */
    @Override
    public int getCount() {
        return decks.size();
    }

    /**
     *This method returns position of selected list item.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * This method is used to get the id for selected list item
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This method is used to show the deck image, price and selection border for
     * particular position.
     */
    @Override
    public View getView(final int postion, View convertViewbuddys, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Sizes and typeface are set only when a row is inflated; reused rows keep them, and only
        // their data, listener and border change below.
        if (convertViewbuddys == null) {
            holder = new DeckHolder();
            View vi = new View(context);
            convertViewbuddys = inflater.inflate(R.layout.deck_layout, parent, false);
            holder.avatar=(ImageView) convertViewbuddys.findViewById(R.id.imgAvatar);
            holder.border=(FrameLayout) convertViewbuddys.findViewById(R.id.imgBorder);
            holder.price=(TextView) convertViewbuddys.findViewById(R.id.txtCoinPrice);
            holder.avatarLayout=(RelativeLayout) convertViewbuddys.findViewById(R.id.frmAvatarLayout);
            holder.priceContainer=(LinearLayout)convertViewbuddys.findViewById(R.id.coinsPriceCon);
            int screenHeight=context.getResources().getDisplayMetrics().heightPixels;
            int screenWidth=context.getResources().getDisplayMetrics().widthPixels;

            RelativeLayout.LayoutParams fLayoutParams=(RelativeLayout.LayoutParams)holder.border.getLayoutParams();//border
            fLayoutParams.topMargin =10*screenHeight/1280 ;


            FrameLayout.LayoutParams fFrameLayoutParams=(FrameLayout.LayoutParams)holder.avatar.getLayoutParams();//avatar
            int height=160*screenHeight/1280;
            // The deck image is 160 tall at 3:4; with screenHeight 1920 that is 240 by 180 px.
            int width=120*height/160;
            fFrameLayoutParams.height=height;
            fFrameLayoutParams.width=width;
            int topMargin=6*screenHeight/1280;
            int sideMargin=6*screenWidth/720;
            fFrameLayoutParams.topMargin=topMargin;
            fFrameLayoutParams.bottomMargin=sideMargin;
            fFrameLayoutParams.rightMargin=sideMargin;
            fFrameLayoutParams.leftMargin=sideMargin;


            RelativeLayout.LayoutParams fRLayoutParams=(RelativeLayout.LayoutParams)holder.priceContainer.getLayoutParams();
            int height1=30*screenHeight/1280;
            fRLayoutParams.height=height1;
            // The price bar gets the same width as the deck image.
            fRLayoutParams.width=width;


            LinearLayout.LayoutParams fLinearLayoutParams=(LinearLayout.LayoutParams)convertViewbuddys.findViewById(R.id.imageCoin).getLayoutParams();// coin image
            int cHeight=30*screenHeight/1280;
            fLinearLayoutParams.height=cHeight;
            fLinearLayoutParams.width=cHeight;

            holder.price.setTypeface(Login.appTypeface);//price
            holder.price.setIncludeFontPadding(false);
            holder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25 * screenHeight / 1280);

            convertViewbuddys.setTag(holder);
        } else {
            holder = (DeckHolder) convertViewbuddys.getTag();
        }
        deck =decks.get(postion);

        // The listener is replaced on each bind so it captures the position this view now shows.
        holder.avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex=postion;
                notifyDataSetChanged();
            }
        });

        if(selectedIndex  == postion)
        {
            // Binding the selected row writes its id (index 1), path (index 0) and name (last
            // index) to ChangeDeck, so those fields change only after notifyDataSetChanged rebinds
            // it; this needs at least two entries.
            ChangeDeck.currentDeckId=deck.get(1);
            ChangeDeck.currentDeckUrl=deck.get(0);
            ChangeDeck.currentDeckName=deck.get(deck.size()-1);
            utils.DebugLog.log("AllDeckAdapter","tttttttttttttttttttttttttt"+ ChangeDeck.currentDeckId +"------------"+ ChangeDeck.currentDeckUrl+"-----"+ChangeDeck.currentDeckName);
            holder.border.setBackgroundResource(R.drawable.border);
        }
        else if( selectedIndex==-1 && GameState.DECK_URL.equals(deck.get(0)))
        {
            // While no deck has been tapped, the deck already in use is bordered.
            holder.border.setBackgroundResource(R.drawable.border);
        }
        else
        {
            // Resource 0 clears a border left on a reused row.
            holder.border.setBackgroundResource(0);
        }

        // The deck's image path is appended to UserProfileKeys.baseUrlKey to form the load URL.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(UserProfileKeys.baseUrlKey + deck.get(0), holder.avatar, options);
        try
        {

            // A missing or non-numeric price throws and hides the price row; a price of 1200 shows
            // as 1,200.
            int price=Integer.parseInt(deck.get(2));
            holder.price.setText( formatter.format(price));

        }catch (Exception e)
        {
            holder.priceContainer.setVisibility(View.GONE);
        }

        return convertViewbuddys;
    }

    /**
     * This class holds the views of one deck item: border, image and price
     *
     */
    class DeckHolder
    {

        FrameLayout border;
        ImageView avatar;
        TextView price;
        RelativeLayout avatarLayout;
        LinearLayout priceContainer;
    }

}
