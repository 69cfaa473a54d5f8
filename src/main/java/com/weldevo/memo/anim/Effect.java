/*
 * Stores a start and end time with a start and end value, and maps a time inside that window
 * linearly onto the value range.
 */
package com.weldevo.memo.anim;

/*
 * Class: Effect
 * Used to keep effect parameters
 */
public class Effect {
    float duration;
    float timeStart;
    float timeEnd;
    float valStart;
    float valEnd;
    float valChange;

    public Effect (float timeStart, float timeEnd, float valStart, float valEnd) {
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.valStart = valStart;
        this.valEnd = valEnd;
        valChange = valEnd - valStart;
    }

    public float getEndTime() {
        return timeEnd;
    }


    public boolean isInRange(float time) {
        return time >= timeStart && time <= timeEnd;
    }


    /**
     * Example: window 0..10 with values 2..6 gives 4 at time 5. A time outside the window returns
     * 0. If start and end time are equal, the division is by zero and the float result is NaN.
     */
    public float apply(float time) {
        if(isInRange(time)) {
            return Interpolator.calculateLinear(time-timeStart, valStart, valChange, timeEnd-timeStart);
        }
        return 0;
    }

}
