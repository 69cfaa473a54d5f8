/*
 * Owns the card grid of one game. prepareMap fills it with width × height card views, each given a
 * music file chosen by a shuffler, and wraps card events in its own listener. That wrapper locks
 * the grid while a card flips, tracks face-up cards and forwards events to the game's card
 * listener. Game then either hides the disclosed cards through removeDisclosed, which counts
 * toward isEmpty, or calls setReadyToClose so the next touch turns them face down.
 */
package com.weldevo.memo.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.weldevo.memo.game.music.MusicFile;
import com.weldevo.memo.game.music.SoundsShuffler;
import com.weldevo.memo.game.options.MapOptions;
import com.weldevo.memo.ui.TACGridView;
import com.weldevo.memo.ui.cards.Card;
import com.weldevo.memo.ui.cards.CardListener;
import com.weldevo.memo.ui.cards.CardView;
import com.weldevo.memo.ui.cards.CardsAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Map {

    /**
     * Face-up cards. A flip ending on a front image adds a card here; hiding, flipping back or a
     * face-down flip end removes it.
     */
    private List<CardView> disclosedCards;
    private Context context;
    private TACGridView grid;
    private MapOptions mapOption;
    private MapListener listener;
    private CardListener cardListener;
    private Bitmap cardFront;
    private Bitmap cardBack;
    /**
     * Set by setReadyToClose and cleared by whichever touch handler flips the disclosed cards
     * back.
     */
    private boolean close = false;
    /**
     * Together with invisibleCards it decides isEmpty: cardsNum is width times height, and
     * invisibleCards counts hidden cards and is reset by prepareMap.
     */
    private int cardsNum;
    private int invisibleCards;

    public Map(Context context, MapOptions mapOption) {
        this.context = context;
        this.mapOption = mapOption;
        disclosedCards = new ArrayList<CardView>();
    }

    public void setListener(MapListener listener) {
        this.listener = listener;
    }

    /**
     * After a wrong pair, the grid locks, so that the next touch flips the disclosed cards back.
     */
    public void setReadyToClose() {
        Log.d("MusicMemo", "Ready to close after click");
        close = true;
        lock();
    }

    /**
     * Both lock and unlock need the grid set by prepareMap.
     */
    public void lock() {
        grid.setClickable(false);
    }

    public void unlock() {
        grid.setClickable(true);
    }

    public void setCardFront(Bitmap bitmap) {
        this.cardFront = bitmap;
    }

    public void setCardBack(Bitmap bitmap) {
        this.cardBack = bitmap;
    }

    public MapOptions getOptions() {
        return mapOption;
    }

    /**
     * Each hidden card raises invisibleCards, which drives isEmpty. The map listener is told even
     * when nothing was disclosed.
     */
    public void removeDisclosed() {
        Iterator<CardView> iter = disclosedCards.iterator();
        while (iter.hasNext()) {
            CardView item = iter.next();

            item.setVisibility(View.INVISIBLE);
            invisibleCards++;
        }
        disclosedCards.clear();
        if (listener != null) {
            listener.onDisclosedHidden();
        }
    }

    /**
     * Asks every disclosed card to flip back, then clears the list right away.
     */
    public void flipDisclosed() {
        Iterator<CardView> iter = disclosedCards.iterator();
        while (iter.hasNext()) {
            CardView item = iter.next();

            item.flip(false);
        }
        disclosedCards.clear();
    }

    public void setCardListener(CardListener cardListener) {
        this.cardListener = cardListener;
    }

    /**
     * With >=, counts beyond cardsNum still read as empty. For a 4 × 4 map it turns true after 16
     * cards are hidden.
     */
    public boolean isEmpty() {
        return invisibleCards >= cardsNum;
    }

    public TACGridView getView() {
        return grid;
    }

    /**
     * Must run after the card bitmaps are set, because the adapter and every card view take
     * cardBack and cardFront here.
     */
    public void prepareMap(TACGridView grid, List<MusicFile> music) {
        this.grid = grid;
        grid.setSizes(this.mapOption.getWidth(), this.mapOption.getHeight());
        final CardsAdapter adapter = new CardsAdapter(cardBack);
        final CardListener flipListener = new CardListener() {

            // Every flip end unlocks the grid. Face-up cards join disclosedCards and face-down
            // ones leave it, and when the last one leaves the map listener is told. The game's
            // listener then receives the same event.
            public void onCardFlipEnd(CardView cv, boolean byUser, boolean isBackImage) {
                unlock();
                if (!isBackImage)
                    disclosedCards.add(cv);
                else {
                    disclosedCards.remove(cv);
                    if (disclosedCards.size() == 0 && listener != null) listener.onDisclosedHidden();
                }
                if (cardListener != null) cardListener.onCardFlipEnd(cv, byUser, isBackImage);
            }

            // The grid stays locked for the duration of a flip; the flip end unlocks it.
            public void onCardFlipStart(CardView cv, boolean byUser, boolean isBackImage) {
                lock();
                if (cardListener != null) cardListener.onCardFlipStart(cv, byUser, isBackImage);
            }

            // After a wrong pair, a touch on the locked grid is forwarded to the game listener,
            // then reported as a flip start (which locks again and forwards). After that the
            // disclosed cards are flipped back. Without the close flag the touch does nothing.
            public void onLockTouch(CardView cv, boolean byUser, boolean isBackImage) {
                if (close) {
                    if (cardListener != null) cardListener.onLockTouch(cv, byUser, isBackImage);
                    close = false;
                    onCardFlipStart(cv, byUser, isBackImage);
                    flipDisclosed();
                    Log.d("MusicMemo", "zamykam karty");
                }
            }

            // Closes the cards the same way on an unlocked grid, but without telling the game
            // listener.
            public void onUnlockTouch(View view) {
                if (close) {
                    close = false;
                    flipDisclosed();
                    Log.d("MusicMemo", "zamykam karty");
                }

            }
        };
        // The shuffler gets the number of music files and half the card count. A 4 × 3 map gives
        // 12 cards and 6; with an odd count such as 5 × 3, integer division gives 7.
        cardsNum = this.mapOption.getWidth() * this.mapOption.getHeight();
        SoundsShuffler shuffler = new SoundsShuffler(music.size(), cardsNum / 2
                , false);
        for (int i = 0; i < cardsNum; i++) {
            final CardView cv = new CardView(context);
            cv.setCardListener(flipListener);
            // The returned value indexes music, so music.get throws if it falls outside that list.
            final int sid = shuffler.getNext();
            final Card card = new Card(cv, music.get(sid));
            cv.setCard(card);

            adapter.addCardView(cv, cardFront);
        }
        grid.setAdapter(adapter);
        grid.invalidate();
        // Reset after building, so isEmpty starts false for a non-empty map.
        invisibleCards = 0;
    }
}
