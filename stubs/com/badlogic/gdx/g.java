// Stand-in for libGDX Input (Gdx.input): last touch position (screen coordinates, y down) and the input processor.
package com.badlogic.gdx;

public class g {

	int x;
	int y;
	h processor;

	/** getX() */
	public int a() {
		return x;
	}

	/** getY() */
	public int b() {
		return y;
	}

	/** setInputProcessor(InputProcessor) */
	public void a(h processor) {
		this.processor = processor;
	}

	/** Backend: the processor set by the game, or null. */
	public h getInputProcessor() {
		return processor;
	}

	/** Backend: the position of the touch being handed on. */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
