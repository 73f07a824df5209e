// Stand-in for libGDX AndroidApplicationConfiguration: the game sets no option, so it holds none.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
}
