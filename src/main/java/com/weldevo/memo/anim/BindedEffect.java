/*
 * Pairs one time-windowed linear Effect with the MenuStripItem property it drives. apply reads the
 * item's current time, evaluates the effect at that time and writes the result into the item's
 * alpha, text size, x position or color.
 */
package com.weldevo.memo.anim;

import com.weldevo.memo.ui.menu.MenuStripItem;

/*
 * Class: BindedEffect
 * Used to bind "element at menu" with "effect"
 */
public class BindedEffect {

    public enum Type {
        ALPHA,
        TEXT_SIZE,
        POS_X,
        COLOR
    }

    private Effect effect;
    private Type type;

    public BindedEffect(Type t, float st, float et, float sv, float ev) {
        type = t;
        effect = new Effect(st, et, sv, ev);
    }


    public float getEndTime() {
        return effect.getEndTime();
    }

    public boolean isInRange(float time) {
        return effect.isInRange(time);
    }

    /**
     * Outside its window the effect yields 0, so each caller shown checks the range or sets the
     * time inside it first. For COLOR the float result is cast to int, which drops any fraction.
     */
    public void apply(MenuStripItem item) {
        switch (type) {
            case ALPHA:
                item.setAlpha(effect.apply(item.getTime()));
                break;
            case TEXT_SIZE:
                item.setTextSize(effect.apply(item.getTime()));
                break;
            case POS_X:
                item.setX(effect.apply(item.getTime()));
                break;
            case COLOR:
                item.setColor((int) effect.apply(item.getTime()));
                break;
        }
    }
}
