/*
 * Shows lucky-draw cards in a RecyclerView from strings of the form "<letter>-<number>". The
 * letter picks one of four static drawable arrays in Activity_LuckyDraw, and the number minus one
 * indexes that array. Card size scales with screen height, and item clicks go to an
 * OnCardClickListener when one is set.
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welritia.solitairethreemultiplayer.Activity_LuckyDraw;
import com.welritia.solitairethreemultiplayer.R;

import java.util.ArrayList;

public class LuckyDrawAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<String> items = new ArrayList<String>();
	private LayoutInflater inflater;
	/**
	 * Static and overwritten by every constructor. resizeCard reads it from each holder.
	 */
	public static int screenHeight=0;
	
	public LuckyDrawAdapter2(Context c,ArrayList<String> data) {
		inflater = LayoutInflater.from(c);
		this.items = data;
		screenHeight = c.getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
	/**
	 * Stays null unless assigned. While it is null, card taps do nothing.
	 */
	private OnCardClickListener listener;
	public interface OnCardClickListener {
		void onItemClick(View item, int position);
	}

	public CardViewHolder createCardHolder(ViewGroup parent, int viewType) {

		View view = inflater.inflate(R.layout.mycardluckydrawadp, parent, false);
		CardViewHolder holder = new CardViewHolder(view);
		return holder;

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return (RecyclerView.ViewHolder) createCardHolder(parent, viewType);
	}
	public void bindCard(CardViewHolder holder, int position) {
		String value = items.get(position);
		// The k01 drawable stays as the background when the prefix matches none of the four
		// letters.
		holder.cardImage.setBackgroundResource(R.drawable.k01);
		// For example, "L-3" splits into ["L","3"] and selects heartSelectedCards[2]. A matching
		// letter needs a number from 1 to the array's length. A missing "-" or a non-numeric part
		// throws.
		String data[] = items.get(position).split("-");
		if(data[0].equals("L")){
		    
		    holder.cardImage.setBackgroundResource(Activity_LuckyDraw.heartSelectedCards[Integer.parseInt(data[1])-1]);
		}else if(data[0].equals("K")){
		   
		    holder.cardImage.setBackgroundResource(Activity_LuckyDraw.spadeSelectedCards[Integer.parseInt(data[1])-1]);
		}else if(data[0].equals("S")){
		    
		    holder.cardImage.setBackgroundResource(Activity_LuckyDraw.diamondSelectedCards[Integer.parseInt(data[1])-1]);
		}else if(data[0].equals("F")){
		    
		    holder.cardImage.setBackgroundResource(Activity_LuckyDraw.clubSelectedCards[Integer.parseInt(data[1])-1]);
		}
	
	}
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder carHolder, final int position) {
		bindCard((CardViewHolder) carHolder, position);
	}
	

	public class CardViewHolder extends RecyclerView.ViewHolder

	implements View.OnClickListener{		public ImageView cardImage;
	
		public CardViewHolder(View view) {
			super(view);

			cardImage = (ImageView) view.findViewById(R.id.imgCard);
			view.setOnClickListener(this);
			resizeCard();

		}

		

		public void resizeCard() {
			FrameLayout.LayoutParams laymCCard = (FrameLayout.LayoutParams) cardImage.getLayoutParams();
			// Height is 150*screenHeight/1280 and width keeps a 114:150 ratio: on a 1920 px screen
			// that gives 225 px high and 171 px wide.
			int cardHeight = 150 * screenHeight / 1280;
			laymCCard.width = cardHeight * 114 / 150;
			laymCCard.height = cardHeight;			
			
			
		}

		@Override
		public void onClick(View v) {
			if(listener != null){
				// Passes the clicked view and its position in the current layout.
				listener.onItemClick(v, getLayoutPosition());
			}
		
			
		}

	}
}
