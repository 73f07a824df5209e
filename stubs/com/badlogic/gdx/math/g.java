// Stand-in for libGDX Vector3: x (a), y (b), z (c) and set a(x,y,z).
package com.badlogic.gdx.math;

public class g {

	public float a;
	public float b;
	public float c;

	/** set(x, y, z) */
	public g a(float x, float y, float z) {
		this.a = x;
		this.b = y;
		this.c = z;
		return this;
	}
}
