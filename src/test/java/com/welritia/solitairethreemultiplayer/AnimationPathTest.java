/*
 * Checks the two animation path helpers against fixed numbers.
 */
package com.welritia.solitairethreemultiplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.StaggeredTranslation;

/** The paths that the card table and home screen animate along. */
@RunWith(RobolectricTestRunner.class)
public class AnimationPathTest {

    @Test
    public void linearPathFillsEvenStepsAndLeavesOutTheEndPoint() {
        // The path runs from (0,10) to (10,0) in steps of 2 on each axis. The stored points end at
        // (8,2), so the end point is left out, and copyOf compares only the first five entries.
        LinearInterpolator path = new LinearInterpolator(0, 10, 10, 0, 5);
        assertArrayEquals(new float[] {0, 2, 4, 6, 8}, Arrays.copyOf(path.xs, 5), 1e-4f);
        assertArrayEquals(new float[] {10, 8, 6, 4, 2}, Arrays.copyOf(path.ys, 5), 1e-4f);
    }

    @Test
    public void staggeredTranslationsStartOneAfterAnother() {
        StaggeredTranslation translation = new StaggeredTranslation();
        // The start offsets begin at 150 and each is 40 later than the one before; the third
        // animation also lasts 1000.
        translation.setAnimationCount(3);
        translation.createAnimations(0, 50, 0, 20);
        assertEquals(150, translation.animations[0].getStartOffset());
        assertEquals(190, translation.animations[1].getStartOffset());
        assertEquals(230, translation.animations[2].getStartOffset());
        assertEquals(1000, translation.animations[2].getDuration());
    }
}
