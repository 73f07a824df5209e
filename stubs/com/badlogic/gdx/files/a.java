// Stand-in for libGDX FileHandle: an internal (assets) path; opens the asset when it exists.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class a {

	final AssetManager assets;
	final String path;

	public a(AssetManager assets, String path) {
		this.assets = assets;
		this.path = path;
	}

	/** The asset's stream, or null when there is no such asset. */
	public InputStream read() {
		if (assets == null)
			return null;
		// A missing asset gives null here, where libGDX's FileHandle.read() throws.
		try {
			return assets.open(path);
		} catch (IOException e) {
			return null;
		}
	}
}
