// Stand-in for the support library's LinearSmoothScroller (recyclerview-v7).
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PointF;

public abstract class LinearSmoothScroller extends RecyclerView.SmoothScroller {

	public static final int SNAP_TO_START = -1;

	public LinearSmoothScroller(Context context) {
	}

	/**
	 * Fixed 0, unlike the library's direction-based choice.
	 */
	protected int getVerticalSnapPreference() {
		return 0;
	}

	@Override
	public abstract PointF computeScrollVectorForPosition(int targetPosition);
}
