/*
 * Builds an animation timeline for MenuStripItems by chaining windows end to end, so each added
 * single or group effect starts where the previous one ended. initialize snaps an item to every
 * effect's final value. apply runs the first effect whose window holds the item's time, or reports
 * completion through the listener when that time lies outside the whole timeline.
 */
package com.weldevo.memo.anim;

import com.weldevo.memo.ui.menu.MenuStripItem;

import java.util.ArrayList;
import java.util.List;

public class EffectsCollection {

    private float startTime;
    private float currTime;
    private EffectFinishListener listener;
    private List<ListedBindedEffect> groupEffects = new ArrayList<ListedBindedEffect>();
    List<BindedEffect> singleEffects = new ArrayList<BindedEffect>();

    public EffectsCollection(float startTime) {
        currTime = startTime;
        this.startTime = startTime;
    }

    public void setFinishListener(EffectFinishListener l) {
        listener = l;
    }

    /**
     * The group starts at the timeline's current end, and the end moves to endTime. Effects are
     * then added to the returned group. Example: created at 0, groups ending at 1 and then 3 get
     * windows 0..1 and 1..3.
     */
    public ListedBindedEffect addListBindedEffect(float endTime) {
        final ListedBindedEffect ef = new ListedBindedEffect(currTime, endTime);
        groupEffects.add(ef);
        currTime = endTime;
        return ef;
    }

    public float getCurrentEndTime() {
        return currTime;
    }

    public void addBindedEffect(float endTime, final BindedEffect.Type type, float startValue, float endValue) {
        final BindedEffect ef = new BindedEffect(type, currTime, endTime, startValue, endValue);
        singleEffects.add(ef);
        currTime = endTime;
    }

    /**
     * Groups are applied before single effects, each at its own end time, so the final values are
     * written and later effects override earlier ones on the same property. The item's time is
     * restored afterwards.
     */
    public void initialize(MenuStripItem item) {
        float tmpTime = item.getTime();
        for(ListedBindedEffect e : groupEffects) {
            item.setTime(e.getEndTime());
            e.apply(item);
        }
        for(BindedEffect e : singleEffects) {
            item.setTime(e.getEndTime());
            e.apply(item);
        }
        item.setTime(tmpTime);
    }

    public void apply(MenuStripItem item) {

        // No effect is applied outside startTime..currTime; the listener, if set, is told instead.
        if(item.getTime() > currTime || item.getTime() < startTime) {
            if (listener != null) listener.onFinish(item);
            return;
        }

        // Neighbouring windows share their boundary time, so at a boundary the earlier effect
        // wins. Groups are always checked before single effects.
        for (ListedBindedEffect e : groupEffects) {
            if (e.isInRange(item.getTime())) {
                e.apply(item);
                return;
            }
        }
        for (BindedEffect e : singleEffects) {
            if (e.isInRange(item.getTime())) {
                e.apply(item);
                return;
            }
        }
    }

}
