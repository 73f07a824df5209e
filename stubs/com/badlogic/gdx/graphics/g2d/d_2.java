// Stand-in for libGDX GlyphLayout: setText a(font, text) measures the text; width (b) and height (c).
package com.badlogic.gdx.graphics.g2d;

public class d_2 {

	public float b;
	public float c;

	/** setText(font, text) */
	public void a(b_2 font, CharSequence text) {
		b = font.textWidth(text);
		c = font.lineHeight();
	}
}
