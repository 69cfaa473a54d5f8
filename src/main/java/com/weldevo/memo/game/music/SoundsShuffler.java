package com.weldevo.memo.game.music;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/*
 Sounds shuffle algorithm.
 Draws a resource id for each pair and hands them out, each id once or twice
 depending on oneState, in random order.
 */
public class SoundsShuffler {
    /**
     * A pair's id is handed out from START, then ONE_TO_GO, and stops at DONE.
     */
    enum SoundState {START, ONE_TO_GO, DONE}

    // try desired number of sounds out of all available this many times to avoid picking the same ones
    private final static int DRAW_REPEAT_COUNT = 5;

    private boolean oneState; // when true, each drawn sound is handed out only once
    private int resourceNum;
    private int desiredPairs;

    // link drawnResource to SoundState for given stage of game
    private Random random = new Random();
    private LotteryItem[] lotteryItems;

    /**
     * resourceNum is the count of available ids, and pairs is the number of items. With zero ids and
     * at least one pair, nextInt throws.
     */
    public SoundsShuffler(int resourceNum, int pairs, boolean oneState) {
        this.oneState = oneState;
        this.resourceNum = resourceNum;
        desiredPairs = pairs;
        lotteryItems = new LotteryItem[pairs];
        initSoundStates();
    }

    private void initSoundStates() {
        int repeatGlobal = DRAW_REPEAT_COUNT;
        boolean allTheSame = true;
        int prev = -1;
        int rand = -1;

        // Enough ids for every pair, so each pair gets a distinct id.
        if (desiredPairs <= resourceNum) {

            List<Integer> drawnNums = new ArrayList<Integer>();

            for (int i = 0; i < desiredPairs; i++) {

                rand = random.nextInt(resourceNum);

                // Linear probe with wraparound. A free id always exists because desiredPairs <=
                // resourceNum, so at most resourceNum steps are needed. For example, with 5 ids
                // and {2,3} taken, 2 moves to 3 and then to 4.
                int repeatRand = resourceNum * 2;
                // skip numbers that are already taken
                while (drawnNums.contains(rand) && --repeatRand > 0) {
                    rand++;
                    rand %= resourceNum;
                }

                drawnNums.add(rand);

                Log.i("ART", "WYLOSOWALEM: " + rand);

                if (lotteryItems[i] == null) {
                    lotteryItems[i] = new LotteryItem(SoundState.START);
                }
                lotteryItems[i].setDrawnResourceId(rand);

            }

        } else {
            // More pairs than ids, so repeats are unavoidable. The whole draw is redone at most 4
            // times while every id comes out equal. With a single id it stays all equal.
            while (allTheSame && --repeatGlobal > 0) {

                for (int i = 0; i < desiredPairs; i++) {
                    // remember the last
                    prev = rand;

                    // Redraws up to 4 times to avoid repeating the previous item's id. rand starts
                    // at -1, so the first item always draws.
                    int repeatRand = DRAW_REPEAT_COUNT;
                    while (rand == prev && --repeatRand > 0) {
                        rand = random.nextInt(resourceNum);
                    }

                    if (lotteryItems[i] == null) {
                        lotteryItems[i] = new LotteryItem(SoundState.START);
                    }
                    lotteryItems[i].setDrawnResourceId(rand);

                }
                // check whether all sounds are the same
                for (LotteryItem item : lotteryItems) {
                    if (item.getDrawnResourceId() != lotteryItems[0].getDrawnResourceId()) {
                        allTheSame = false;
                        break;
                    }
                }
            }
        }


    }

    /**
     * Returns an id from a random not-DONE item. Each id comes out twice, or once when oneState is
     * true. Returns -1 once every item is DONE. Throws when there are zero pairs.
     */
    public int getNext() {
        // get random int [0,desiredPairs)
        int position = random.nextInt(desiredPairs);

        int resourceId = -1;
        SoundState newSoundState;

        int repeatDesired = desiredPairs; // try every position once before giving up

        while (repeatDesired-- > 0) {
            if (lotteryItems[position].getState() == SoundState.DONE) {
                position++;
                position %= desiredPairs;


                continue;
            }

            // START goes to ONE_TO_GO, or straight to DONE when oneState is true. ONE_TO_GO goes
            // to DONE.
            if (lotteryItems[position].getState() == SoundState.START) {
                if (oneState) {
                    newSoundState = SoundState.DONE;
                } else {
                    newSoundState = SoundState.ONE_TO_GO;
                }
            } else {
                newSoundState = SoundState.DONE;
            }

            lotteryItems[position].setState(newSoundState);

            resourceId = lotteryItems[position].getDrawnResourceId();
            break;
        }

        return resourceId;
    }

    class LotteryItem {
        private int drawnResourceId = -1;
        private SoundState state;

        public LotteryItem(SoundState startState) {
            this.state = startState;
        }

        public int getDrawnResourceId() {
            return drawnResourceId;
        }

        public void setDrawnResourceId(int drawnResourceId) {
            this.drawnResourceId = drawnResourceId;
        }

        public SoundState getState() {
            return state;
        }

        public void setState(SoundState state) {
            this.state = state;
        }
    }
}
