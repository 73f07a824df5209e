// Stand-in for libGDX Color: constants BLACK (b), WHITE (c), YELLOW (s), RED (z) and valueOf(String) a(String).
package com.badlogic.gdx.graphics;

public class b_2 {

	public static final b_2 b = new b_2(0f, 0f, 0f, 1f);
	public static final b_2 c = new b_2(1f, 1f, 1f, 1f);
	public static final b_2 s = new b_2(1f, 1f, 0f, 1f);
	public static final b_2 z = new b_2(1f, 0f, 0f, 1f);

	public float red, green, blue, alpha;

	public b_2(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	/** valueOf(String): "RRGGBB" or "RRGGBBAA", with or without a leading '#'. */
	public static b_2 a(String hex) {
		hex = hex.charAt(0) == '#' ? hex.substring(1) : hex;
		int r = Integer.parseInt(hex.substring(0, 2), 16);
		int g = Integer.parseInt(hex.substring(2, 4), 16);
		int b = Integer.parseInt(hex.substring(4, 6), 16);
		int a = hex.length() != 8 ? 255 : Integer.parseInt(hex.substring(6, 8), 16);
		return new b_2(r / 255f, g / 255f, b / 255f, a / 255f);
	}
}
