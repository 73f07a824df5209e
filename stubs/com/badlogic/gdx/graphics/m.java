// Stand-in for libGDX Texture: loads nothing, answers its size (read from the asset image when it exists).
package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

import java.io.InputStream;

public class m {

	/** Stand-in for Texture.TextureFilter. */
	public enum a_2 {
		Linear
	}

	/** Size answered when the image cannot be read. */
	public static final int DEFAULT_SIZE = 64;

	final int width;
	final int height;

	/** Texture(String internalPath) */
	public m(String internalPath) {
		int[] size = readSize(com.badlogic.gdx.e_2.e == null ? null : com.badlogic.gdx.e_2.e.b(internalPath));
		this.width = size[0];
		this.height = size[1];
	}

	/** Texture(FileHandle) */
	public m(com.badlogic.gdx.files.a file) {
		int[] size = readSize(file);
		this.width = size[0];
		this.height = size[1];
	}

	/** Texture(Pixmap) */
	public m(k pixmap) {
		this.width = pixmap.b();
		this.height = pixmap.d();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** setFilter(minFilter, magFilter) */
	public void a(a_2 minFilter, a_2 magFilter) {
	}

	static int[] readSize(com.badlogic.gdx.files.a file) {
		// An unreadable or missing image answers 64 by 64, where libGDX's Texture throws.
		int[] size = { DEFAULT_SIZE, DEFAULT_SIZE };
		InputStream in = file == null ? null : file.read();
		if (in != null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, options);
				if (options.outWidth > 0 && options.outHeight > 0) {
					size[0] = options.outWidth;
					size[1] = options.outHeight;
				}
				in.close();
			} catch (Exception e) {
				// keep the default size
			}
		}
		return size;
	}
}
