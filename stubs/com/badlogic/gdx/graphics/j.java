// Stand-in for libGDX OrthographicCamera: setToOrtho a(yDown,w,h) and unproject a(Vector3) from screen (y down) to world.
package com.badlogic.gdx.graphics;

public class j {

	float viewportWidth;
	float viewportHeight;
	boolean yDown;

	public j(float viewportWidth, float viewportHeight) {
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
	}

	/** setToOrtho(yDown, viewportWidth, viewportHeight) */
	public void a(boolean yDown, float viewportWidth, float viewportHeight) {
		this.yDown = yDown;
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
	}

	/**
	 * unproject(Vector3): the camera covers the whole view, so screen x is world x scaled to the
	 * viewport, and y is flipped unless the camera is y-down.
	 */
	public com.badlogic.gdx.math.g a(com.badlogic.gdx.math.g screen) {
		// Ignores camera position and zoom, which libGDX's unproject applies.
		com.badlogic.gdx.f graphics = com.badlogic.gdx.e_2.b;
		float scaleX = graphics == null || graphics.a() == 0 ? 1f : viewportWidth / graphics.a();
		float scaleY = graphics == null || graphics.b() == 0 ? 1f : viewportHeight / graphics.b();
		screen.a = screen.a * scaleX;
		screen.b = yDown ? screen.b * scaleY : viewportHeight - screen.b * scaleY;
		return screen;
	}
}
