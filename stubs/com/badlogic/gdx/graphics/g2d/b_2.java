// Stand-in for libGDX BitmapFont: colour, scale (getData().setScale), draw a(batch, text, x, y) measures and draws nothing.
package com.badlogic.gdx.graphics.g2d;

public class b_2 {

	/** Stand-in for BitmapFont.BitmapFontData: setScale(float) as a(float). */
	public static class a_2 {
		float scale = 1f;

		/** setScale(scale) */
		public void a(float scale) {
			this.scale = scale;
		}
	}

	final int size;
	final a_2 data = new a_2();
	final i region;
	com.badlogic.gdx.graphics.b_2 color = com.badlogic.gdx.graphics.b_2.c;

	public b_2(int size) {
		this.size = size;
		this.region = new i(new com.badlogic.gdx.graphics.m(new com.badlogic.gdx.graphics.k(size, size, null)), 0, 0, size, size);
	}

	/** setColor(Color) */
	public void a(com.badlogic.gdx.graphics.b_2 color) {
		this.color = color;
	}

	/** draw(batch, text, x, y) */
	public d_2 a(g batch, CharSequence text, float x, float y) {
		d_2 layout = new d_2();
		layout.a(this, text);
		batch.drawn();
		return layout;
	}

	/** getData() */
	public a_2 e() {
		return data;
	}

	/** getRegion() */
	public i b() {
		return region;
	}

	/** dispose() */
	public void c() {
	}

	/** Rough text width: an average glyph is a little over half the font size wide. */
	float textWidth(CharSequence text) {
		// Width is estimated from the character count, where libGDX sums the real glyph advances.
		return text.length() * size * 0.55f * data.scale;
	}

	/** Cap height, about 0.7 of the font size. */
	float lineHeight() {
		return size * 0.7f * data.scale;
	}
}
