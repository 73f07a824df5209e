// Stand-in for libGDX GL20 (Gdx.gl): the two calls the game makes; nothing is drawn.
package com.badlogic.gdx.graphics;

public interface e {

	void glClearColor(float red, float green, float blue, float alpha);

	void glClear(int mask);
}
