/*
 * Shows a list of avatars the user can pick from and records the picked avatar's id in
 * ChangeAvatar.selectedAvatarId. Each entry is a list of strings: the image path, the avatar id
 * and an optional price. getView reuses a row's views through an AvatarHolder kept in the view's
 * tag, and sizes them once per inflated row against a 720x1280 reference screen. A click stores
 * the row's position in selectedPosition and redraws every visible row. The redraw moves the
 * border and updates the selected id. Until the first click, the row whose image matches
 * GameState.profileImageUrl is preselected.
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

import com.welritia.solitairethreemultiplayer.ChangeAvatar;
import com.welritia.solitairethreemultiplayer.CommonHelper;
import com.welritia.solitairethreemultiplayer.Login;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.GameState;

import utils.DebugLog;

import java.util.ArrayList;

public class AvatarAdapter extends BaseAdapter {
    private Context context;
    /**
     * Inner list layout: index 0 is an image path appended to CommonHelper.imagesUrl, index 1 is
     * the avatar id and index 2, when present, is the price text.
     */
    private ArrayList<ArrayList<String>> avatars;
    /**
     * Stores the image options for only once.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    /**
     * An array list, which contains a single avatar items.
     */
    private ArrayList<String> currentItem;
    /**
     * Defines the holder, which provides the references to all views of single
     * avatar.
     */
    private AvatarHolder holder;
    /**
     * Indicates, the position of selected avatar icon.
     */
    public int selectedPosition = -1;

    /**
     * Defines the constructor, which set's the required values in first place
     * of action.
     * 
     * @param context
     *            The application context.
     * @param avatars
     *            The avatar data.
     */
    public AvatarAdapter(Context context, ArrayList<ArrayList<String>> avatars) {
	this.avatars = avatars;
	// Built once and shared by every row: images are cached in memory and on disk, scaled exactly
	// to the view, and drawn with 10 px rounded corners.
	this.imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
		.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
	this.context = context;
    }

    @Override
    public int getCount() {
	return avatars.size();
    }

    @Override
    public Object getItem(int position) {
	// Returns the position itself, not the entry, so callers must index avatars themselves to read
	// an entry.
	return position;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	LayoutInflater mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// Inflation and sizing run only for new views, because a recycled view already carries sized
	// children and its holder in the tag.
	if (convertView == null) {
	    holder = new AvatarHolder();
	    View view = new View(context);

	    view = (View) mInflater
		    .inflate(R.layout.avatar_layout, parent, false);
	    convertView = view;
	    holder.avatarImage = (ImageView) view.findViewById(R.id.imgAvatar);
	    holder.border = (FrameLayout) view.findViewById(R.id.imgBorder);
	    holder.coinPrice = (TextView) view.findViewById(R.id.txtCoinPrice);
	    holder.container = (RelativeLayout) view
		    .findViewById(R.id.frmAvatarLayout);
	    holder.priceContainer = (LinearLayout) view
		    .findViewById(R.id.coinsPriceCon);
	    holder.coinIcon = (ImageView) view.findViewById(R.id.imageCoin);
	    // Sizes scale from a 1280 px tall reference, so a 1920 px tall screen gives a 150 px
	    // square image (1920*100/1280).
	    int internalHeight = context.getResources().getDisplayMetrics().heightPixels;
	    int internalWidth = context.getResources().getDisplayMetrics().widthPixels;

	    RelativeLayout.LayoutParams rel = (RelativeLayout.LayoutParams) holder.border
		    .getLayoutParams();
	    int h = (internalHeight * 10) / 1280;
	    rel.topMargin = h;

	    FrameLayout.LayoutParams lay = (FrameLayout.LayoutParams) holder.avatarImage
		    .getLayoutParams();
	    int imgHeight = (internalHeight * 100) / 1280;
	    lay.height = imgHeight;
	    lay.width = imgHeight;

	    // The top margin scales with height and the other three with width, so a 1080x1920 screen
	    // gives 9 px on every side.
	    int margin1 = (internalHeight * 6) / 1280;
	    int margin2 = (internalWidth * 6) / 720;
	    lay.topMargin = margin1;
	    lay.bottomMargin = margin2;
	    lay.rightMargin = margin2;
	    lay.leftMargin = margin2;

	    RelativeLayout.LayoutParams lParms = (RelativeLayout.LayoutParams) holder.priceContainer
		    .getLayoutParams();
	    int h1 = (internalHeight * 30) / 1280;
	    // The price box keeps a 110:30 ratio: at a height of 1920, h1 is 45 and w2 is 165.
	    int w2 = (h1 * 110) / 30;
	    lParms.height = h1;
	    lParms.width = w2;

	    LinearLayout.LayoutParams ltd = (LinearLayout.LayoutParams) view
		    .findViewById(R.id.imageCoin).getLayoutParams();
	    h1 = (internalHeight * 30) / 1280;

	    ltd.height = h1;
	    ltd.width = h1;

	    holder.coinPrice.setTypeface(Login.appTypeface);
	    holder.coinPrice.setIncludeFontPadding(false);

	    // Sized in raw pixels; integer division truncates, so a 1920 px screen gives 37 rather
	    // than 37.5.
	    holder.coinPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,
		    (internalHeight * 25) / 1280);

	    view.setTag(holder);
	} else {
	    holder = (AvatarHolder) convertView.getTag();
	}

	// currentItem is a field overwritten on each call, so it only describes this row while getView
	// runs.
	currentItem = avatars.get(position);
	// A new listener is set on every bind and captures this bind's position, so a recycled view
	// reports the row it now shows. notifyDataSetChanged redraws all rows, which clears the old
	// border and lets the branch below write the new id.
	holder.container.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		selectedPosition = position;
		notifyDataSetChanged();
	    }
	});

	DebugLog.log("AllAvatarAdapter", "selectedItem---" + selectedPosition);

	// The selected id is written only while the selected row is drawn, so it updates after the
	// redraw that follows a click.
	if (selectedPosition == position) {
	    ChangeAvatar.selectedAvatarId = currentItem.get(1);
	    holder.border.setBackgroundResource(R.drawable.border);
	} else {
	    // Resource 0 clears the background; without this, a recycled view would keep a border from
	    // its earlier row.
	    holder.border.setBackgroundResource(0);
	}
	// Applies only while selectedPosition is -1, before any click. A case-insensitive match on the
	// full URL both highlights the current profile avatar and preselects its id.
	if (GameState.profileImageUrl.equalsIgnoreCase(CommonHelper.imagesUrl
		+ currentItem.get(0))
		&& selectedPosition == -1) {
	    ChangeAvatar.selectedAvatarId = currentItem.get(1);
	    holder.border.setBackgroundResource(R.drawable.border);
	}

	// and now we will load the avatar icon.
	com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
		CommonHelper.imagesUrl + currentItem.get(0), holder.avatarImage,
		imageOptions);

	// A price of "0" hides the coin icon and shows "Free". A missing third element hides the whole
	// price box. Both are shown again for a recycled view whose entry has a price.
	try {
	    holder.priceContainer.setVisibility(View.VISIBLE);
	    if (currentItem.get(2).equals("0")) {
		holder.coinIcon.setVisibility(View.GONE);
		holder.coinPrice.setText("Free");
	    } else {
		holder.coinIcon.setVisibility(View.VISIBLE);
		holder.coinPrice.setText(currentItem.get(2));
	    }
	} catch (Exception e) {
	    // Also reached when the price element is null, since calling equals on it throws.
	    holder.priceContainer.setVisibility(View.GONE);
	}
	return convertView;
    }

    /**
     * Caches the six child views looked up once per inflated row, so rebinding skips findViewById.
     */
    class AvatarHolder {

	RelativeLayout container;
	ImageView avatarImage;
	FrameLayout border;
	TextView coinPrice;
	LinearLayout priceContainer;
	ImageView coinIcon;
    }
}
