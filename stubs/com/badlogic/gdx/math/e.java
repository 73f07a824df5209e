// Stand-in for libGDX Rectangle: contains(x, y) as a(float,float).
package com.badlogic.gdx.math;

public class e {

	public float x, y, width, height;

	public e(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** contains(x, y) */
	public boolean a(float px, float py) {
		return x <= px && x + width >= px && y <= py && y + height >= py;
	}
}
