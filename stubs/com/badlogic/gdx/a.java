// Stand-in for libGDX Application (Gdx.app): only postRunnable, run before the next frame.
package com.badlogic.gdx;

import java.util.ArrayList;

public class a {

	private final ArrayList<Runnable> runnables = new ArrayList<Runnable>();

	/** postRunnable(Runnable): runs on the render loop before the next frame. */
	public void a(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	/** Runs the posted runnables; called by the backend view once per frame. */
	public void runPosted() {
		ArrayList<Runnable> pending;
		synchronized (runnables) {
			pending = new ArrayList<Runnable>(runnables);
			runnables.clear();
		}
		for (Runnable runnable : pending) {
			runnable.run();
		}
	}
}
