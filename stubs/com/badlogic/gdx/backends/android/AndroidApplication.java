// Stand-in for the libGDX Android backend: an Activity whose initializeForView gives a View that runs the ApplicationListener and hands it touches; nothing is drawn.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the libGDX backend, the listener runs on the UI thread, driven by postOnAnimation frames,
 * and there is no GL context: glClearColor and glClear do nothing.
 */
public class AndroidApplication extends Activity {

	GameView gameView;

	public View initializeForView(com.badlogic.gdx.b_2 listener, AndroidApplicationConfiguration config) {
		com.badlogic.gdx.e_2.a = new com.badlogic.gdx.a();
		com.badlogic.gdx.e_2.b = new com.badlogic.gdx.f();
		com.badlogic.gdx.e_2.d = new com.badlogic.gdx.g();
		com.badlogic.gdx.e_2.e = new com.badlogic.gdx.d(getAssets());
		com.badlogic.gdx.e_2.g = new com.badlogic.gdx.graphics.e() {
			@Override
			public void glClearColor(float red, float green, float blue, float alpha) {
			}

			@Override
			public void glClear(int mask) {
			}
		};
		gameView = new GameView(this, listener);
		return gameView;
	}

	@Override
	protected void onPause() {
		if (gameView != null)
			gameView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gameView != null)
			gameView.resume();
	}

	@Override
	protected void onDestroy() {
		if (gameView != null)
			gameView.dispose();
		super.onDestroy();
	}

	/** The view that stands in for libGDX's GLSurfaceView and its render thread. */
	static class GameView extends View {

		final com.badlogic.gdx.b_2 listener;
		boolean created;
		boolean paused;
		boolean disposed;
		boolean frameScheduled;
		long lastFrameTime;

		final Runnable frame = new Runnable() {
			@Override
			public void run() {
				frameScheduled = false;
				renderFrame();
				scheduleFrame();
			}
		};

		GameView(Context context, com.badlogic.gdx.b_2 listener) {
			super(context);
			this.listener = listener;
		}

		@Override
		protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
			super.onSizeChanged(width, height, oldWidth, oldHeight);
			if (width <= 0 || height <= 0 || disposed)
				return;
			com.badlogic.gdx.e_2.b.setSize(width, height);
			if (!created) {
				created = true;
				listener.a();
			}
			listener.a(width, height);
			scheduleFrame();
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			scheduleFrame();
		}

		@Override
		protected void onDetachedFromWindow() {
			removeCallbacks(frame);
			frameScheduled = false;
			super.onDetachedFromWindow();
		}

		void scheduleFrame() {
			if (created && !paused && !disposed && !frameScheduled && isAttachedToWindow()) {
				frameScheduled = true;
				postOnAnimation(frame);
			}
		}

		void renderFrame() {
			if (!created || paused || disposed)
				return;
			// the frames' own clock, as the frames are paced by it
			long now = android.os.SystemClock.uptimeMillis();
			com.badlogic.gdx.e_2.b.setDeltaTime(lastFrameTime == 0 ? 0f : (now - lastFrameTime) / 1000f);
			lastFrameTime = now;
			com.badlogic.gdx.e_2.a.runPosted();
			listener.f();
		}

		void pause() {
			if (created && !paused && !disposed) {
				paused = true;
				listener.e();
			}
		}

		void resume() {
			if (created && paused && !disposed) {
				paused = false;
				lastFrameTime = 0;
				listener.n();
				scheduleFrame();
			}
		}

		void dispose() {
			if (created && !disposed) {
				disposed = true;
				removeCallbacks(frame);
				listener.d();
			}
		}

		/**
		 * Hands each touch straight to the processor on the UI thread, where libGDX queues touch
		 * events for its render thread.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			com.badlogic.gdx.g input = com.badlogic.gdx.e_2.d;
			com.badlogic.gdx.h processor = input.getInputProcessor();
			if (!created || disposed || processor == null)
				return true;
			int action = event.getActionMasked();
			int index = event.getActionIndex();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				touch(event, index);
				processor.a(input.a(), input.b(), event.getPointerId(index), 0);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++) {
					touch(event, i);
					processor.a(input.a(), input.b(), event.getPointerId(i));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				touch(event, index);
				processor.b(input.a(), input.b(), event.getPointerId(index), 0);
				break;
			default:
				break;
			}
			return true;
		}

		void touch(MotionEvent event, int index) {
			com.badlogic.gdx.e_2.d.setPosition((int) event.getX(index), (int) event.getY(index));
		}
	}
}
