/*
 * Shows a set of avatar images from a list of image path strings, each loaded through Universal
 * Image Loader after the shared images URL is put in front of it. Tapping a cell stores its
 * position in a static selection field and asks the adapter to rebind. On rebind the selected cell
 * gets a border, its path goes into GuestLogin.avatarUrl, and a message goes to GuestLogin's
 * handler. Cell sizes scale against a 720x1280 reference screen.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welritia.solitairethreemultiplayer.CommonHelper;
import com.welritia.solitairethreemultiplayer.GuestLogin;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.ResultCodes;

import java.util.ArrayList;

public class AvatarAdapter2 extends BaseAdapter {
	private ArrayList<String> items;

	private Context context;
	/**
	 * Static, so every instance shares one selection. -1 matches no position, so no cell is marked
	 * until a tap.
	 */
	public static int selectedPosition = -1;
	/**
	 * Caches images in memory and on disc and draws them with corners rounded by 10 px.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	private AvatarViewHolder holder;

	
	public AvatarAdapter2(Context context, ArrayList<String> imageUrls) {
		
		this.items = imageUrls;
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
		this.context=context;
	}
	@Override
	public int getCount() {		
		
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the path string at that position.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = convertView;
		// A new row is inflated, its children are cached in a holder stored as the view's tag, and
		// they are sized once. A recycled row just reads its holder back from the tag.
		if (v == null) {
			holder = new AvatarViewHolder();
			View view = new View(context);			
			v = mInflater.inflate(R.layout.login_avatar, parent, false);
			holder.avatarImage = (ImageView) v.findViewById(R.id.imgAvatar);
			holder.borderFrame=(FrameLayout) v.findViewById(R.id.imgBorder);
			holder.avatarLayout=(RelativeLayout) v.findViewById(R.id.frmAvatarLayout);
			int sh=context.getResources().getDisplayMetrics().heightPixels;
			int sw=context.getResources().getDisplayMetrics().widthPixels;
			
			RelativeLayout.LayoutParams pmb = (RelativeLayout.LayoutParams) holder.borderFrame.getLayoutParams();
			// Scales with screen height, and integer division truncates: on a 1920 px tall screen
			// the margin is 10*1920/1280 = 15 px.
			pmb.topMargin=10*sh/1280;
			
			FrameLayout.LayoutParams pma = (FrameLayout.LayoutParams) holder.avatarImage.getLayoutParams();
			pma.width=150*sh/1280;
			pma.height=150*sh/1280;
			pma.topMargin=6*sh/1280;
			// The side and bottom margins scale by width against 720, while the size and top
			// margin scale by height.
			pma.leftMargin=pma.bottomMargin=pma.rightMargin=6*sw/720;			
			
			v.setTag(holder);
		} else {
			holder = (AvatarViewHolder) v.getTag();
		}
		
		// The listener is set again on every bind so that it captures this bind's position, even
		// when the view is recycled.
		holder.avatarLayout.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				selectedPosition=position;
				notifyDataSetChanged();
				
				
			}
		});
		
		
		
		// This check runs on every bind, so the avatarUrl write and the handler message repeat
		// each time the selected row is bound again, such as after notifyDataSetChanged or on
		// scrolling.
		if (selectedPosition == position) {
			GuestLogin.avatarUrl = items.get(position);
			holder.borderFrame.setBackgroundResource(R.drawable.border);
			GuestLogin.loginHandler.sendEmptyMessage(ResultCodes.avatarSelected);
			
		}
		
		else {
			
			// A resource id of 0 clears the background, so a recycled view does not keep a border
			// from another position.
			holder.borderFrame.setBackgroundResource(0);
		}
		// Each item holds a relative path that is added to the end of CommonHelper.imagesUrl.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(CommonHelper.imagesUrl+items.get(position),holder.avatarImage,imageOptions);
		return v;
	}

	class AvatarViewHolder {
		ImageView avatarImage;
		RelativeLayout avatarLayout;
		FrameLayout borderFrame;
	}
	


}
