// Stand-in for libGDX InputProcessor: keyDown b(int), keyUp c(int), keyTyped a(char), touchDown/touchUp a/b(x,y,pointer,button), touchDragged a(x,y,pointer), mouseMoved b(x,y), scrolled d(int).
package com.badlogic.gdx;

public interface h {

	boolean b(int keycode);

	boolean c(int keycode);

	boolean a(char character);

	boolean a(int screenX, int screenY, int pointer, int button);

	boolean b(int screenX, int screenY, int pointer, int button);

	boolean a(int screenX, int screenY, int pointer);

	boolean b(int screenX, int screenY);

	boolean d(int amount);
}
