// Stand-in for the Facebook SDK 4.x LikeView: a plain view holding the liked state of its object; toggling it (a tap or toggleLike) reports the new state to the success listener.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.FacebookException;

public class LikeView extends View {

	public enum Style { BOX_COUNT }

	public enum AuxiliaryViewPosition { BOTTOM }

	public enum ObjectType { OPEN_GRAPH }

	public interface OnErrorListener {
		void onError(FacebookException error);
	}

	public interface OnSuccessListener {
		void onSuccess(String objectId, boolean isLiked);
	}

	private String objectId;
	private boolean liked;
	private OnSuccessListener onSuccessListener;

	public LikeView(Context context) {
		this(context, null);
	}

	public LikeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleLike();
			}
		});
	}

	/**
	 * Style, auxiliary position and error listener are ignored here; the SDK's LikeView uses them.
	 */
	public void setLikeViewStyle(Style style) {
	}

	public void setAuxiliaryViewPosition(AuxiliaryViewPosition position) {
	}

	public void setObjectIdAndType(String objectId, ObjectType objectType) {
		this.objectId = objectId;
	}

	public void setOnErrorListener(OnErrorListener onErrorListener) {
	}

	public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
		this.onSuccessListener = onSuccessListener;
	}

	public void toggleLike() {
		liked = !liked;
		if (onSuccessListener != null) {
			onSuccessListener.onSuccess(objectId, liked);
		}
	}
}
