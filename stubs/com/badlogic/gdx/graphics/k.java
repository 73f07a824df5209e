// Stand-in for libGDX Pixmap: keeps only the image size (decoded bounds); drawPixmap a(...) draws nothing.
package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

public class k {

	/** Stand-in for Pixmap.Format. */
	public enum a_2 {
		RGBA8888
	}

	final int width;
	final int height;
	final a_2 format;

	/** Pixmap(encodedData, offset, len): reads the size of the encoded image. */
	public k(byte[] encodedData, int offset, int len) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(encodedData, offset, len, options);
		// An undecodable image gives size 0 here, where libGDX throws.
		this.width = Math.max(options.outWidth, 0);
		this.height = Math.max(options.outHeight, 0);
		this.format = a_2.RGBA8888;
	}

	/** Pixmap(width, height, format) */
	public k(int width, int height, a_2 format) {
		this.width = width;
		this.height = height;
		this.format = format;
	}

	/** getWidth() */
	public int b() {
		return width;
	}

	/** getHeight() */
	public int d() {
		return height;
	}

	/** getFormat() */
	public a_2 i() {
		return format;
	}

	/** drawPixmap(pixmap, x, y, srcX, srcY, srcWidth, srcHeight) */
	public void a(k pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
	}

	/** dispose() */
	public void c() {
	}
}
