/*
 * Holds a start time and a list of Effect objects.
 */
package com.weldevo.memo.anim;

import java.util.ArrayList;
import java.util.List;

public class EffectsList {
    List<Effect> effects = new ArrayList<Effect>();

    private float startTime;

    public EffectsList(float startTime) {
        this.startTime = startTime;
    }

    public void addEffect(BindedEffect.Type type, float endTime, float startVal, float endVal) {
    }

}
