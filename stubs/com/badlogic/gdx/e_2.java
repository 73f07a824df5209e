// Stand-in for libGDX Gdx: static app (a), graphics (b), input (d), files (e), gl (g), set by the Android backend view.
package com.badlogic.gdx;

public class e_2 {

	public static a a;
	public static f b;
	public static g d;
	public static d e;
	public static com.badlogic.gdx.graphics.e g;
}
