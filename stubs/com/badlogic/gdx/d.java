// Stand-in for libGDX Files (Gdx.files): internal(String) gives a handle on an asset path.
package com.badlogic.gdx;

import android.content.res.AssetManager;

public class d {

	final AssetManager assets;

	public d(AssetManager assets) {
		this.assets = assets;
	}

	/** internal(String) */
	public com.badlogic.gdx.files.a b(String path) {
		return new com.badlogic.gdx.files.a(assets, path);
	}
}
