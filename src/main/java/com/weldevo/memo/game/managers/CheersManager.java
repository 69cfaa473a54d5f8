/*
 * Singleton that hands out random strings from the cheers resource array; init must run before
 * get, or get reads a null array.
 */
package com.weldevo.memo.game.managers;

import android.content.Context;

import java.util.Random;

import pl.weldevo.memo.R;

public class CheersManager {

    private static CheersManager instance = new CheersManager();

    private CheersManager() {
    }

    public static CheersManager instance() {
        return instance;
    }

    public void init(Context context) {
        cheers = context.getResources().getStringArray(R.array.cheers);
    }

    private String[] cheers;
    private final int MAX_RET_TIMES = 4;
    private int lastId = -1;
    Random random = new Random();

    /**
     * Draws at most four times to avoid repeating the last cheer; with one entry every draw hits
     * lastId and it repeats, and an empty array makes nextInt throw.
     */
    public String get() {
        int i = MAX_RET_TIMES;
        int id;
        do {
            id = random.nextInt(cheers.length);
        } while (id == lastId && --i > 0);
        lastId = id;
        return cheers[id];
    }

}
