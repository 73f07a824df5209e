// Stand-in for the support library's LinearLayoutManager (recyclerview-v7): lays RecyclerView items out in one row or column.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PointF;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public LinearLayoutManager(Context context) {
		this(context, VERTICAL, false);
	}

	public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		// reverseLayout is ignored, unlike the library, which lays items out from the end.
		this.orientation = orientation;
	}

	public PointF computeScrollVectorForPosition(int targetPosition) {
		// Every item is laid out from position 0, so the target lies forward of the start.
		int direction = targetPosition < 0 ? -1 : 1;
		return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
	}
}
