// Stand-in for the support library's DefaultItemAnimator (recyclerview-v7); the stand-in RecyclerView shows changes without animation.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
