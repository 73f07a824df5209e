// Stand-in for the support library's GridLayoutManager (recyclerview-v7): lays RecyclerView items out in rows of spanCount cells.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

	private final int spanCount;

	public GridLayoutManager(Context context, int spanCount) {
		super(context);
		// No check that spanCount is at least 1, unlike the library, which throws.
		this.spanCount = spanCount;
	}

	@Override
	int spanCount() {
		return spanCount;
	}
}
