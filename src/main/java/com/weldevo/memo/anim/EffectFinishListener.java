/*
 * Callback for an item whose time has left its effects timeline.
 */
package com.weldevo.memo.anim;

import com.weldevo.memo.ui.menu.MenuStripItem;

public interface EffectFinishListener {
    public void onFinish(MenuStripItem item);
}
