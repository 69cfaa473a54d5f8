/*
 * Groups several BindedEffects that share one time window, so one menu item can change several
 * properties at once. addEffect returns this so that calls can be chained.
 */
package com.weldevo.memo.anim;

import com.weldevo.memo.ui.menu.MenuStripItem;

import java.util.ArrayList;
import java.util.List;

public class ListedBindedEffect {
    List<BindedEffect> groupEffects = new ArrayList<BindedEffect>();
    private float startTime;
    private float endTime;

    public ListedBindedEffect(float st, float et) {
        startTime = st;
        endTime = et;
    }


    public float getEndTime() {
        return endTime;
    }

    public ListedBindedEffect addEffect(final BindedEffect.Type type, float sv, float ev) {
        groupEffects.add(new BindedEffect(type, startTime, endTime, sv, ev));
        return this;
    }

    public boolean isInRange(float time) {
        return time >= startTime && time <= endTime;
    }

    /**
     * Runs every effect only when the item's time lies inside the shared window. List order
     * decides which effect writes last when a property repeats.
     */
    public void apply(MenuStripItem item) {
        if (isInRange(item.getTime())) {
            for (BindedEffect e : groupEffects) {
                e.apply(item);
            }
        }
    }

}
