// Stand-in for libGDX FreeTypeFontGenerator: generateFont a(parameter) gives a BitmapFont of the given size; renders no glyphs.
package com.badlogic.gdx.graphics.g2d.freetype;

public class a_2 {

	/** Stand-in for FreeTypeFontParameter: size (a), borderWidth (f), shadowColor (l). */
	public static class b_2 {
		public int a = 16;
		public float f;
		public com.badlogic.gdx.graphics.b_2 l;
	}

	final com.badlogic.gdx.files.a fontFile;

	/** FreeTypeFontGenerator(FileHandle) */
	public a_2(com.badlogic.gdx.files.a fontFile) {
		this.fontFile = fontFile;
	}

	/** generateFont(parameter) */
	public com.badlogic.gdx.graphics.g2d.b_2 a(b_2 parameter) {
		// Only the size counts; the border and shadow are ignored.
		return new com.badlogic.gdx.graphics.g2d.b_2(parameter.a);
	}

	/** dispose() */
	public void c() {
	}
}
