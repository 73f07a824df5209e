// Stand-in for libGDX TextureRegion: a texture and a rectangle of it; getTexture() as k().
package com.badlogic.gdx.graphics.g2d;

public class i {

	final com.badlogic.gdx.graphics.m texture;
	final int regionX, regionY, regionWidth, regionHeight;

	/** TextureRegion(texture, x, y, width, height) */
	public i(com.badlogic.gdx.graphics.m texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.regionX = x;
		this.regionY = y;
		this.regionWidth = width;
		this.regionHeight = height;
	}

	/** getTexture() */
	public com.badlogic.gdx.graphics.m k() {
		return texture;
	}

	public int getRegionWidth() {
		return regionWidth;
	}

	public int getRegionHeight() {
		return regionHeight;
	}
}
