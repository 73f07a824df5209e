// Stand-in for the support library's RecyclerView (recyclerview-v7): a scrolling container that creates and binds one view per adapter item.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, it creates and binds a holder for every item at once and never recycles
 * them; the item views sit in nested LinearLayouts inside a ScrollView or HorizontalScrollView.
 */
public class RecyclerView extends FrameLayout {

	public static final int NO_POSITION = -1;

	private Adapter adapter;
	private LayoutManager layoutManager;
	private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
	private ViewGroup scroller;
	private boolean building;

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.attached.remove(this);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.attached.add(this);
		}
		rebuild();
	}

	public void setLayoutManager(LayoutManager layoutManager) {
		this.layoutManager = layoutManager;
		if (layoutManager != null) {
			layoutManager.recyclerView = this;
		}
		rebuild();
	}

	/** Changes show at once: the stand-in does not animate them. */
	public void setItemAnimator(ItemAnimator itemAnimator) {
	}

	public void scrollToPosition(int position) {
		scrollToItem(position, false);
	}

	public void smoothScrollToPosition(int position) {
		if (layoutManager != null) {
			layoutManager.smoothScrollToPosition(this, new State(), position);
		}
	}

	/** Lays out a view for every adapter item, in rows or columns as the layout manager says. */
	void rebuild() {
		if (building) {
			return;
		}
		building = true;
		try {
			removeAllViews();
			holders.clear();
			scroller = null;
			if (adapter == null || layoutManager == null) {
				return;
			}
			boolean horizontal = layoutManager.orientation == LinearLayoutManager.HORIZONTAL;
			scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
			LinearLayout content = new LinearLayout(getContext());
			content.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
			scroller.addView(content);
			addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			int span = layoutManager.spanCount();
			LinearLayout row = null;
			for (int position = 0; position < adapter.getItemCount(); position++) {
				ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
				holder.position = position;
				holders.add(holder);
				adapter.onBindViewHolder(holder, position);
				if (span <= 1) {
					content.addView(holder.itemView);
					continue;
				}
				if (position % span == 0) {
					row = new LinearLayout(getContext());
					row.setOrientation(horizontal ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
					content.addView(row);
				}
				FrameLayout cell = new FrameLayout(getContext());
				cell.addView(holder.itemView);
				row.addView(cell, horizontal ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f)
						: new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			}
		} finally {
			building = false;
		}
	}

	void scrollToItem(final int position, final boolean smooth) {
		if (scroller == null || holders.isEmpty()) {
			return;
		}
		final View target = holders.get(Math.max(0, Math.min(position, holders.size() - 1))).itemView;
		post(new Runnable() {
			@Override
			public void run() {
				int x = 0, y = 0;
				for (View v = target; v != null && v != scroller; v = (View) v.getParent()) {
					x += v.getLeft();
					y += v.getTop();
				}
				if (smooth && scroller instanceof ScrollView) {
					((ScrollView) scroller).smoothScrollTo(0, y);
				} else if (smooth) {
					((HorizontalScrollView) scroller).smoothScrollTo(x, 0);
				} else if (scroller instanceof ScrollView) {
					scroller.scrollTo(0, y);
				} else {
					scroller.scrollTo(x, 0);
				}
			}
		});
	}

	public abstract static class Adapter<VH extends ViewHolder> {

		final List<RecyclerView> attached = new ArrayList<RecyclerView>();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		/**
		 * Rebuilds and rebinds every holder at once, where the library only marks the items
		 * changed and rebinds them on the next layout pass.
		 */
		public final void notifyDataSetChanged() {
			for (RecyclerView recyclerView : new ArrayList<RecyclerView>(attached)) {
				recyclerView.rebuild();
			}
		}
	}

	public abstract static class ViewHolder {

		public final View itemView;
		int position = NO_POSITION;

		public ViewHolder(View itemView) {
			if (itemView == null) {
				throw new IllegalArgumentException("itemView may not be null");
			}
			this.itemView = itemView;
		}

		/**
		 * Same value as getLayoutPosition; in the library the two can differ while adapter changes
		 * are pending.
		 */
		public final int getAdapterPosition() {
			return position;
		}

		public final int getLayoutPosition() {
			return position;
		}
	}

	public abstract static class LayoutManager {

		RecyclerView recyclerView;
		int orientation = LinearLayoutManager.VERTICAL;

		int spanCount() {
			return 1;
		}

		public void scrollToPosition(int position) {
			if (recyclerView != null) {
				recyclerView.scrollToItem(position, false);
			}
		}

		public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
			recyclerView.scrollToItem(position, true);
		}

		/**
		 * Ignores the scroller's own speed and snapping and only reads its target, where the
		 * library starts the scroller and runs its callbacks.
		 */
		public void startSmoothScroll(SmoothScroller smoothScroller) {
			if (recyclerView != null) {
				recyclerView.scrollToItem(smoothScroller.getTargetPosition(), true);
			}
		}
	}

	public static class State {
	}

	public abstract static class ItemAnimator {
	}

	public abstract static class SmoothScroller {

		private int targetPosition = -1;

		public void setTargetPosition(int targetPosition) {
			this.targetPosition = targetPosition;
		}

		public int getTargetPosition() {
			return targetPosition;
		}

		public abstract PointF computeScrollVectorForPosition(int targetPosition);
	}
}
