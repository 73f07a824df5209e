// Stand-in for libGDX SpriteBatch: begin b() / end d(); nothing is rendered.
package com.badlogic.gdx.graphics.g2d;

public class g {

	boolean drawing;

	/** begin() */
	public void b() {
		// A nested begin is not rejected, where libGDX throws.
		drawing = true;
	}

	/** end() */
	public void d() {
		drawing = false;
	}

	/** A sprite or a text drawn with this batch: nothing to render. */
	void drawn() {
	}
}
