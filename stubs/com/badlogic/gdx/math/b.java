// Stand-in for libGDX MathUtils: nextPowerOfTwo(int) as b(int).
package com.badlogic.gdx.math;

public class b {

	/** nextPowerOfTwo(value) */
	public static int b(int value) {
		if (value <= 1)
			return 1;
		return Integer.highestOneBit(value - 1) << 1;
	}
}
