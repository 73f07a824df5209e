package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.CountDownTimer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DebugLog;

/**
 * Holds fifteen piles and the 52-card deck, turns the server deal into cards, and runs touch, flip
 * and move handling for one game.
 */
public class SolitaireArrayManager {
    Activity activity;
    String label;
    int activePile2;
    int moveCount = 0;
    ArrayList<Card> discardedCards;
    boolean firstFrame = true;
    public int animStep;
    ArrayList<String> cardCodes = new ArrayList<>();
    boolean autoPlay = false;
    public int animFrame;
    Card cards[] = new Card[52];
    float cardWidthF;
    int cardWidth = 0, cardHeight = 0;
    int activePile = -1;
    float posX;
    Pile piles2[] = new Pile[15];
    public boolean dragging = false;
    float cardOffsetA;
    float cardOffsetB;
    float dragOffset;
    Byte cardNumber;
    com.badlogic.gdx.graphics.g2d.h atlas;
    com.badlogic.gdx.graphics.g2d.f atlas2;
    com.badlogic.gdx.graphics.g2d.h animationAtlas;

    float dragOffsetX = 0;
    float dragOffsetY = 0;
    com.badlogic.gdx.graphics.g2d.f cardBackSprite, emptySlotSprite;

    // Maps a key 1..4 to index 2, 2, 1, 1; anything else to 0
    public int keyToIndex(int k) {
        int pileIndex;
        if (k == 4) pileIndex = 1;
        else if (k == 3) pileIndex = 1;
        else if (k == 2) pileIndex = 2;
        else if (k == 1) pileIndex = 2;
        else pileIndex = 0;
        return pileIndex;
    }

    public void loadCards() {
        try {

            DebugLog.log("SolitaireArrayManagerOneDraw", "card data" + ResponseHolder.response);

            JSONObject jo = new JSONObject(ResponseHolder.response);

            JSONArray arry = jo.getJSONObject("data").getJSONArray("tableCards");
            // Runs only after both arrays are found, so a response missing "data" or "tableCards"
            // leaves the previous codes in place.
            cardCodes.clear();
            // Table cards come first, row by row, then stock cards, so cards[] follows that order
            // and dealCards() relies on it.
            for (int i = 0; i < arry.length(); i++) {
                JSONArray ja = arry.getJSONArray(i);
                for (int j = 0; j < ja.length(); j++) {
                    cardCodes.add(ja.getString(j));
                }

            }

            JSONArray ja = jo.getJSONObject("data").getJSONArray("stockCards");
            for (int i = 0; i < ja.length(); i++) {
                cardCodes.add(ja.getString(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Codes look like "<letter>-<number>": the first character picks the type and the part
        // after the dash is the card number.
        for (int i = 0; i < cardCodes.size(); i++) {
            String code = cardCodes.get(i);
            char typeCode = code.charAt(0);
            // A code without a dash or with a non-numeric part throws here, outside the JSON try
            // block.
            int num = Integer.parseInt(code.split("-")[1]);
            Byte cardnum = (byte) num;
            String type = String.valueOf(typeCode);
            // A letter other than K, F, S or L leaves type 0 and reuses the sprite from the
            // previous card.
            byte typccode = 0;
            if (type.equals("K")) {
                cardBackSprite = animationAtlas.a("K" + num);
                typccode = 1;
            }
            if (type.equals("F")) {
                cardBackSprite = animationAtlas.a("F" + num);
                typccode = 2;
            }
            // The letter S uses sprites with prefix "C".
            if (type.equals("S")) {
                cardBackSprite = animationAtlas.a("C" + num);
                typccode = 3;
            }
            if (type.equals("L")) {
                cardBackSprite = animationAtlas.a("L" + num);
                typccode = 4;
            }
            float cardSize = (int) (com.badlogic.gdx.e_2.b.a() / 7.8);
            // Height is width * 127 / 96; a width of 96 gives a height of 127.
            cards[i] = new Card(cardBackSprite, (cardSize), (cardSize * 127) / 96, typccode, cardnum);
        }
        dealCards();
    }

    public void onTouchDown( float x, float y)
    {

        GameApplication.musicEnabled=false;
        dragOffsetX = x;
        dragOffsetY = y;
        int i = findPile(dragOffsetX, dragOffsetY);
        if (i != -1) {
            if (piles2[i].topIndex >= 0) {
                activePile = i;
                // Piles 7 and 9 to 12 never get a selection from the touch point.
                if (i != 7 && i != 9 && i != 10 && i != 11 && i != 12) {
                    piles2[i].selectAt(dragOffsetX, dragOffsetY);
                }
                // Dragging starts only when the selection lies above maxStack; otherwise the
                // selection is cleared.
                if (piles2[i].selectedIndex > piles2[i].maxStack) {
                    dragging = true;
                } else {
                    dragging = false;
                    piles2[i].selectedIndex = -1;
                }

            }
        }
    }

    public void scheduleUnlock(final com.badlogic.gdx.graphics.g2d.g batch, final int x, final int y) {

        GameState.moving = true;
        applyMove(GameState.fromPile, GameState.toPile);
        // Releases the busy lock after 300 ms for moves from pile 8 and after 1000 ms for all
        // others. The timer is started on the UI thread because CountDownTimer needs a Looper.
        if (GameState.fromPile == 8) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new CountDownTimer(300, 500) {
                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            UserSession.busy = false;
                            UserSession.ready = true;
                        }
                    }.start();
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new CountDownTimer(1000, 1300) {
                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            UserSession.busy = false;
                            UserSession.ready = true;
                        }
                    }.start();
                }
            });
        }

    }

    public void dispose() {

        animationAtlas.c();
        atlas.c();
    }


    public void onTouchDrag( float x, float y)
    {
        DebugLog.log("SolitaireArrayManagerOneDraw", "DECKCOUNTER:::::" + piles2[8].topIndex + "--------" + piles2[8].selectedIndex);
        if (dragging) {
            // Deltas are previous minus current, so a move to the right gives a negative diffX.
            int diffX = (int) (dragOffsetX - x);
            int diffY = (int) (dragOffsetY - y);
            dragOffsetX = x;
            dragOffsetY = y;
            if (
                    ((activePile < 9 && activePile >= 0) || (activePile == 13 && piles2[8].topIndex == -1) ||

                            (activePile == 14 && piles2[8].topIndex == -1 && piles2[13].topIndex == -1))

            ) {

                // Pile 7 never moves, even while dragging is set.
                if (activePile != 7 && piles2[activePile].topIndex >= 0) {
                    DebugLog.log("SolitaireArrayManagerOneDraw", "DECKCOUNTER:::::  set drag flag");
                    piles2[activePile].moveSelected(diffX, diffY);
                }
            }
        }

    }

    public void revealTopCard(int pile) {
        if(piles2[pile].maxStack!=-1&&piles2[pile].topIndex!=-1) {
            if (piles2[pile].cards[piles2[pile].topIndex].state == CardStates.stateIdle) {
                piles2[pile].maxStack++;
                piles2[pile].cards[piles2[pile].topIndex].state = CardStates.stateStacked;
            }
        }
        // A single remaining card is always counted as stacked, even when the first check already
        // did so.
        if(piles2[pile].topIndex==0)
        {
            piles2[pile].maxStack++;
            piles2[pile].cards[piles2[pile].topIndex].state = CardStates.stateStacked;
        }
    }


    /**
     * Flip animation: the empty-slot sprite narrows, then the source card widens back to full
     * width while its rotation climbs by 0.02 per frame.
     */
    public void drawFan(com.badlogic.gdx.graphics.g2d.g batch, int x, int y) {

        // While the session is active, the card is drawn flat and all animation state is reset for
        // the next flip.
        if (UserSession.active) {
            piles2[GameState.srcPile].cards[GameState.srcCard].setRotation(1.0f);
            piles2[GameState.srcPile].cards[GameState.srcCard].setPosition(x, y);
            piles2[GameState.srcPile].cards[GameState.srcCard].draw(batch);
            animFrame = 0;
            animStep=0;
            cardWidthF=cardWidth;
            cardOffsetA=0;
            cardOffsetB=0;
            posX=1;
        }
        else {

            // animFrame grows by 2, so frames 0, 2, ..., 10 give six narrowing steps.
            if (animFrame < 11) {
                // animStep is reset to 20 each frame, so every step changes the width by 20%. For
                // example, 100 goes to 80 and then to 64.
                animStep = 20;

                float n = (cardWidthF * animStep / 100);
                cardWidthF -= n;
                animStep += 20;
                cardOffsetB = cardOffsetB + n;
                emptySlotSprite.a(cardWidthF, cardHeight);
                emptySlotSprite.b(x + cardOffsetB / 2, y);
                emptySlotSprite.a(batch);

            } else {
                animStep = 20;
                float n = (cardWidthF * animStep / 100);
                cardWidthF += n;
                animStep += 20;
                cardOffsetA = cardOffsetA + n;

                // Once the growing width reaches cardWidth, the card is drawn at its full size.
                if (cardWidth > cardWidthF) {

                    piles2[GameState.srcPile].cards[GameState.srcCard].setHome(cardWidthF, cardHeight);
                    piles2[GameState.srcPile].cards[GameState.srcCard].setPosition(x + cardWidth / 2 - cardOffsetA / 2, y);
                    posX += .02f;
                    piles2[GameState.srcPile].cards[GameState.srcCard].setRotation(posX);
                    piles2[GameState.srcPile].cards[GameState.srcCard].draw(batch);
                }
                else
                {
                    posX += .02f;
                    piles2[GameState.srcPile].cards[GameState.srcCard].setHome(cardWidth, cardHeight);
                    piles2[GameState.srcPile].cards[GameState.srcCard].setPosition(x, y);
                    piles2[GameState.srcPile].cards[GameState.srcCard].setRotation(posX);
                    piles2[GameState.srcPile].cards[GameState.srcCard].draw(batch);


                }

            }

            animFrame += 2;
        }
    }


    public int findPile(float x, float y) {

        int pileIndex = 0;
        while (pileIndex < 15) {
            float xLo = piles2[pileIndex].baseX;
            float xHi = xLo + cardWidth;
            float yLo = piles2[pileIndex].baseY;
            float yTop = piles2[pileIndex].topIndex >= 0 ? piles2[pileIndex].cards[piles2[pileIndex].topIndex].positionY : piles2[pileIndex].baseY;
            float yHi = yLo + cardHeight;
            // Hits inside the column width, below the pile's base plus one card height, and no
            // more than a third of a card above the top card.
            if (x >= xLo && x <= xHi && y <= yHi) {
                if (y >= yTop - cardHeight / 3) {
                    break;
                }
            }
            pileIndex++;
        }

        // A stock pile is blocked while the pile before it still holds cards. An empty pile 8
        // redirects to 13 in one step only, never on to 14.
        if (pileIndex == 14 && piles2[13].topIndex > -1) {
            pileIndex = -1;
        } else if (pileIndex == 13 && piles2[8].topIndex > -1) {
            pileIndex = -1;
        } else if (piles2[8].topIndex == -1 && pileIndex == 8) {
            pileIndex = 13;
        }
        else if (piles2[13].topIndex == -1 && pileIndex == 13)
            pileIndex = 14;
        // Reaching 15 means no pile was hit.
        if (pileIndex >= 15) {
            pileIndex = -1;
        }
        return pileIndex;
    }

    public void coverTopCard(int pileNum) {
        DebugLog.log("SolitaireArrayManagerOneDraw", "_status checkOpen card method called");

        if (piles2[pileNum].maxStack != -1 && piles2[pileNum].topIndex != -1) {
            DebugLog.log("SolitaireArrayManagerOneDraw", "_status true first condition");
            // When the top card is the last stacked one or is marked stacked, it is unstacked and
            // maxStack drops by one.
            if (piles2[pileNum].maxStack == piles2[pileNum].topIndex) {
                DebugLog.log("SolitaireArrayManagerOneDraw", "_status true second condition");
                piles2[pileNum].maxStack--;
                piles2[pileNum].cards[piles2[pileNum].topIndex].state = CardStates.stateIdle;
            } else if (piles2[pileNum].cards[piles2[pileNum].topIndex].state == CardStates.stateStacked) {
                DebugLog.log("SolitaireArrayManagerOneDraw", "_status fourth third condition");
                piles2[pileNum].maxStack--;
                piles2[pileNum].cards[piles2[pileNum].topIndex].state = CardStates.stateIdle;
            }
        }
    }

    public void moveCards(com.badlogic.gdx.graphics.g2d.g batch, int x, int y) {

        piles2[GameState.srcPile].selectedIndex = GameState.srcCard;
        piles2[GameState.dstPile].addCard(piles2[GameState.srcPile].cards[GameState.srcCard]);
        int count = piles2[GameState.srcPile].topIndex;

        // Shift the cards above the moved one down by one slot, keeping each slot's position
        for (int i = GameState.srcCard; i < count; i++) {
            int tempX = piles2[GameState.srcPile].cards[i + 1].getGridX();
            int tempY = piles2[GameState.srcPile].cards[i + 1].getGridY();
            piles2[GameState.srcPile].cards[i] = piles2[GameState.srcPile].cards[i + 1];
            piles2[GameState.srcPile].cards[i].setPosition(tempX, tempY);
        }
        // maxStack shrinks only when the moved card was below the last card of the pile.
        if (GameState.srcCard < --count) {
            piles2[GameState.srcPile].maxStack--;
        }
        piles2[GameState.srcPile].topIndex--;
        piles2[GameState.srcPile].relayout();

        coverTopCard(GameState.srcPile);

        // An emptied pile 14 is refilled from the end of discardedCards, except during auto play.
        if (GameState.srcPile == 14) {
            if(!autoPlay) {
                if (discardedCards.size() > 0 && piles2[14].topIndex == -1) {

                    DebugLog.log("SolitaireArrayManagerOneDraw", "TempList::::" + discardedCards.size());
                    piles2[14].addCard(discardedCards.get(discardedCards.size() - 1));
                    discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
                }
            }
        }
        else if (GameState.srcPile == 13) {
            if (piles2[14].topIndex > -1) {
                piles2[13].addCard(piles2[14].cards[piles2[14].topIndex]);
                piles2[14].topIndex = piles2[14].topIndex - 1;
            } else {
                if (discardedCards.size() > 0) {
                    piles2[13].addCard(discardedCards.get(discardedCards.size() - 1));
                    discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
                }
            }
            if (discardedCards.size() > 0 && piles2[14].topIndex == -1) {
                piles2[14].addCard(discardedCards.get(discardedCards.size() - 1));
                discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
            }
        }
        // Clears the busy lock one second after the move.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new CountDownTimer(1000, 100) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        UserSession.busy = false;
                        UserSession.ready = true;
                    }
                }.start();
            }
        });
    }


}
