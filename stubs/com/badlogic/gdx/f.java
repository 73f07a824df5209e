// Stand-in for libGDX Graphics (Gdx.graphics): view size, frame time and the continuous-rendering switch.
package com.badlogic.gdx;

public class f {

	int width;
	int height;
	float deltaTime;
	boolean continuousRendering = true;

	/** getWidth() */
	public int a() {
		return width;
	}

	/** getHeight() */
	public int b() {
		return height;
	}

	/** getDeltaTime() */
	public float c() {
		return deltaTime;
	}

	/** setContinuousRendering(boolean) */
	public void a(boolean continuous) {
		// Only stored, so frames keep coming, while libGDX would stop continuous frames.
		continuousRendering = continuous;
	}

	/** Backend: the view's size. */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Backend: seconds since the last frame. */
	public void setDeltaTime(float deltaTime) {
		this.deltaTime = deltaTime;
	}
}
