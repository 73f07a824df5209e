package com.welritia.solitairethreemultiplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stands in for the missing outlined text view, written from its callers (the player name labels
 * of MainActivity, Activity_WinnerScreen, Activity_2hth, Activity_frd_headtohead,
 * Activity_online_f_frd ... and their layouts): a TextView whose text can get an outline of a
 * given width and colour through setStroke, drawn under the normal text.
 */
public class MagicTextView extends TextView {

	private float strokeWidth = 0;
	private int strokeColor;
	/**
	 * Only a positive width turns the outline on; zero or less draws plain text.
	 */
	private boolean hasStroke = false;
	/**
	 * Set while onDraw swaps the text colour, so that the swap does not schedule another draw.
	 */
	private boolean frozen = false;

	public MagicTextView(Context context) {
		super(context);
	}

	public MagicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MagicTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setStroke(float width, int color) {
		strokeWidth = width;
		strokeColor = color;
		hasStroke = width > 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!hasStroke) {
			super.onDraw(canvas);
			return;
		}
		frozen = true;
		// Colour, style and stroke width are saved so the second pass, and later draws, show the
		// text exactly as it was set.
		int textColor = getCurrentTextColor();
		Paint paint = getPaint();
		Paint.Style style = paint.getStyle();
		float width = paint.getStrokeWidth();

		// The outline is drawn first, then the text in its own colour on top.
		setTextColor(strokeColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		// In STROKE style only the glyph edges are drawn, strokeWidth wide. The fill pass on top
		// covers the inner part, so the outline shows outside the letters.
		super.onDraw(canvas);

		setTextColor(textColor);
		paint.setStyle(style);
		paint.setStrokeWidth(width);
		super.onDraw(canvas);
		frozen = false;
	}

	/**
	 * setTextColor inside onDraw would call this; dropping the call while frozen keeps the draw
	 * from scheduling itself again.
	 */
	@Override
	public void invalidate() {
		if (!frozen) {
			super.invalidate();
		}
	}

	/**
	 * setTextColor can also ask for a layout, so that request is dropped while frozen too.
	 */
	@Override
	public void requestLayout() {
		if (!frozen) {
			super.requestLayout();
		}
	}
}
