/*
 * Gives a map its card front and back bitmaps, decoded from app drawables through the context's
 * resources. Each bitmap is decoded once, on first use. The same instance is then handed to every
 * later map this manager styles.
 */
package com.weldevo.memo.game.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weldevo.memo.game.Map;
import com.weldevo.memo.game.options.MapOptions;

import pl.weldevo.memo.R;

public class StyleManager {

    private Context context;

    private Bitmap cardFront;
    private Bitmap cardBack;

    public StyleManager(Context context) {
        this.context = context;
    }

    public void style(Map map) {
        map.setCardBack(getCardBack(map.getOptions()));
        map.setCardFront(getCardFront(map.getOptions()));
    }

    /**
     * The options argument is not read, so every map size gets the same front image.
     */
    private Bitmap getCardFront(MapOptions option) {
        if (cardFront == null) {
            cardFront = BitmapFactory.decodeResource(context.getResources(), R.drawable.card_front);
        }
        return cardFront;
    }

    private Bitmap getCardBack(MapOptions option) {
        if (cardBack == null) {
            cardBack = BitmapFactory.decodeResource(context.getResources(), R.drawable.card_back);
        }
        return cardBack;
    }
}
