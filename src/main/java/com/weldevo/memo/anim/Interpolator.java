/*
 * Easing formulas in t, b, c, d form: elapsed time, start value, change and duration.
 */
package com.weldevo.memo.anim;

public class Interpolator {
    public static float calculateLinear(float t, float b, float c, float d) {
        return c * t / d + b;
    }

    /**
     * Cube-root curve: it changes fast at first and slows toward t = d, where it reaches b + c.
     */
    public static float calculateThirdReverse(float t, float b, float c, float d) {
        return (float) (c * Math.pow((t / d), 1 / 3d) + b);
    }
}
