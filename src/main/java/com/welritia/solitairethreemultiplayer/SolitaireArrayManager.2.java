package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.CountDownTimer;

import utils.DebugLog;
import utils.MusicManager;

import java.util.ArrayList;
import org.json.JSONObject;

public class SolitaireArrayManager {

    private int hintCardIndex;
    float scale;
    String message;
    int faceIndex;
    int rank1;
    int rank2;
    Byte suit1;
    Byte suit2;

    public boolean gameWon = false;
    Pile[] piles = new Pile[15];
    Activity activity;
    int moveCount = 0;

    /** Cards that refill piles 8, 13 and 14 when they run empty */
    ArrayList<Card> discardedCards;

    ArrayList<String> fromPiles = new ArrayList<>();
    ArrayList<String> piles2 = new ArrayList<>();
    ArrayList<String> cardCounts = new ArrayList<>();
    ArrayList<String> cardIndices = new ArrayList<>();
    ArrayList<Boolean> flips = new ArrayList<>();
    com.badlogic.gdx.graphics.g2d.f atlas2;

    /**
     * Draws any pending move animations on the board.
     */
    public void drawPendingMove(com.badlogic.gdx.graphics.g2d.g batch, float dx, float dy) {
        // Only the most recent pending move is drawn; the lists are read from their last entries
        // and are assumed to be equal in length.
        if (fromPiles.size() > 0) {
            int index = fromPiles.size()-1;
            int fromPile = Integer.parseInt(fromPiles.get(index));
            int toPile = Integer.parseInt(piles2.get(index));

            // Tableau-to-tableau moves, and moves from piles 8, 13 or 14 onto the tableau, draw
            // the moved run from the destination pile; every other move goes through the pile-14
            // branch below.
            if ((fromPile >= 0 && fromPile < 7 && toPile >= 0 && toPile < 7)
                    || ((fromPile == 8 || fromPile == 14
                    || fromPile == 13) && toPile < 7)){
                int index2 = cardIndices.size()-1;
                int cardIndex = Integer.parseInt(cardIndices.get(index2));
                int cardCount = Integer.parseInt(cardCounts.get(index2));

                // A move out of pile 8 draws a single card, whatever cardCount says; other sources
                // draw cardCount cards starting at cardIndex.
                int end = (fromPile == 8) ? cardIndex + 1 : cardIndex + cardCount;

                try {
                    // Each card sits 27 units below the previous one, so a run of three starting
                    // at dy = 400 is drawn at 400, 373 and 346.
                    for (int i = cardIndex; i < end; i++) {
                        piles[toPile].cards[i].setPosition(dx, dy);
                        piles[toPile].cards[i].draw(batch);
                        dy -= 27.0F;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {

                try {
                    // An empty pile 14 refills the stock instead of drawing anything.
                    if (piles[14].topIndex == -1) {
                        refillStock();
                    }else {
                        DebugLog.log("SolitaireArrayManagerOneDraw", "Handleundo:::UNDO()::  ");
                        int index2 = cardIndices.size() - 1;
                        int cardIndex = Integer.parseInt(cardIndices.get(index2));
                        int cardCount = cardIndex + Integer.parseInt(cardCounts.get(index2));

                        DebugLog.log("SolitaireArrayManagerOneDraw", "Handleundo:::UNDO()::start  " + cardIndex);
                        DebugLog.log("SolitaireArrayManagerOneDraw", "Handleundo:::UNDO()::end  " + cardCount);


                        // The loop count comes from the recorded range, but every pass draws the
                        // same card, the one at pile 14's top index, at the same position.
                        for (int i = cardIndex; i < cardCount; i++) {
                            int top = piles[14].topIndex;

                            piles[toPile].cards[top].setPosition(dx, dy);
                            piles[toPile].cards[top].draw(batch);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Draws the selected pile's top card at the given point; the selected pile must hold at least
     * one card.
     */
    public void drawTopCard(com.badlogic.gdx.graphics.g2d.g batch, int dx, int dy) {
        int top = piles[GameState.selectedPile].topIndex;
        piles[GameState.selectedPile].cards[top].setPosition(dx, dy);
        piles[GameState.selectedPile].cards[top].draw(batch);

    }

    /**
     * Sends {"en": "FRC", "data": {"color": ..., "value": ...}} as a "req" event. The drag lock is
     * cleared only after the emit succeeds; if building the JSON or emitting throws, the lock
     * stays as it was.
     */
    public void sendColorValue(String color, int value) {
        try {
            JSONObject json1 = new JSONObject();
            json1.put("color", color);
            json1.put("value", value);

            JSONObject json5 = new JSONObject();
            json5.put("data", json1);
            json5.put("en", "FRC");

            SocketActivity.emitEvent("req", json5);
            clearDragLock();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Searches for one hint in a fixed order and stops at the first match: tableau tops to
     * foundations (piles 9 to 12), tableau tops onto other tableau piles, the card from
     * nextCardIndex onto the tableau, then the first non-empty pile among 8, 13 and 14. Returns
     * true and fills the GameState hint fields when a hint is found.
     */
    public boolean findHint() {
        // gameWon is set to true whenever a hint is found. The reshuffle and game-over handling at
        // the end runs only when it stays false.
        gameWon = false;
        GameState.hintShown = false;

        for (int i = 0; i < 7; i++) {
            if (piles[i].topIndex > -1) {
                // rank1 and rank2 take the byte of the card's suit field, and suit1 and suit2 take
                // its value field. The comparisons below follow these names, not the card fields.
                rank1 = piles[i].cards[piles[i].topIndex].suit.byteValue();
                suit1 = piles[i].cards[piles[i].topIndex].value;
                for (int j = 9; j < 13; j++) {
                    if (piles[j].topIndex > -1) {
                        rank2 = piles[j].cards[piles[j].topIndex].suit.byteValue();
                        suit2 = piles[j].cards[piles[j].topIndex].value;

                        // A card fits a foundation when its rank1 is one more than the foundation
                        // top's and the two suit fields are equal. For example, a 5 goes onto a 4
                        // of the same suit.
                        if (rank1 - 1 == rank2 && suit1 == suit2) {
                            GameState.hintFromX = piles[i].cards[piles[i].topIndex].getGridX();
                            GameState.hintFromY = piles[i].cards[piles[i].topIndex].getGridY();
                            GameState.hintToX = piles[j].getBaseX();
                            GameState.hintToY = piles[j].getBaseY();

                            GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                            gameWon = true;
                            GameState.hintShown = true;

                            return true;
                        }
                    }else {
                        // Only a rank1 of 1 may start an empty foundation; faceValue picks which
                        // of piles 9 to 12 it goes to.
                        if (rank1 == 1) {
                            faceIndex = faceValue(suit1.byteValue());
                            // The target is set only when faceValue returns 9 to 12. Any other
                            // result keeps the earlier hint target, yet the method still returns
                            // true.
                            if (faceIndex == 9) {
                                GameState.hintFromX = piles[i].cards[piles[i].topIndex].getGridX();
                                GameState.hintFromY = piles[i].cards[piles[i].topIndex].getGridY();
                                GameState.hintToX = piles[9].getBaseX();
                                GameState.hintToY = piles[9].getBaseY();

                            } else if (faceIndex == 10) {
                                GameState.hintFromX = piles[i].cards[piles[i].topIndex].getGridX();
                                GameState.hintFromY = piles[i].cards[piles[i].topIndex].getGridY();
                                GameState.hintToX = piles[10].getBaseX();
                                GameState.hintToY = piles[10].getBaseY();

                            } else if (faceIndex == 11) {
                                GameState.hintFromX = piles[i].cards[piles[i].topIndex].getGridX();
                                GameState.hintFromY = piles[i].cards[piles[i].topIndex].getGridY();
                                GameState.hintToX = piles[11].getBaseX();
                                GameState.hintToY = piles[11].getBaseY();

                            } else if (faceIndex == 12) {
                                GameState.hintFromX = piles[i].cards[piles[i].topIndex].getGridX();
                                GameState.hintFromY = piles[i].cards[piles[i].topIndex].getGridY();
                                GameState.hintToX = piles[12].getBaseX();
                                GameState.hintToY = piles[12].getBaseY();

                            }

                            GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                            gameWon = true;
                            GameState.hintShown = true;

                            return true;
                        }
                    }
                }
            }
        }

        for (int i = 0; i < 7; i++) {
            // canMoveFrom filters source piles here only; the later tableau pass does not call it.
            if (piles[i].topIndex > -1 && canMoveFrom(i)) {
                rank1 = piles[i].cards[piles[i].topIndex].suit.byteValue();
                suit1 = piles[i].cards[piles[i].topIndex].value;
                for (int j = 0; j < 7; j++) {
                    if (i != j) {
                        // A king with maxStack above -1 can only go to an empty tableau pile. No
                        // other destination is checked for it.
                        if (rank1 == 13 && piles[i].maxStack > -1) {
                            // If top card in the source pile is a king, and the destination pile is empty
                            if (piles[j].topIndex == -1) {
                                // This branch cannot be reached, because the enclosing check
                                // already requires a non-empty source pile.
                                if (piles[i].topIndex == -1) {
                                    GameState.hintToX = piles[i].getBaseX();
                                    GameState.hintToY = piles[i].getBaseY();

                                } else {
                                    GameState.hintFromX = piles[i].cards[piles[i].topIndex].getGridX();
                                    GameState.hintFromY = piles[i].cards[piles[i].topIndex].getGridY();

                                }

                                GameState.hintToX = piles[j].getBaseX();
                                GameState.hintToY = piles[j].getBaseY();

                                GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                                gameWon = true;
                                GameState.hintShown = true;

                                return true;
                            }
                        } else {
                            if (piles[j].topIndex > -1) {
                                rank2 = piles[j].cards[piles[j].topIndex].suit.byteValue();
                                suit2 = piles[j].cards[piles[j].topIndex].value;

                                // The card goes onto a tableau top one rank higher when
                                // isValidStack accepts the two suit fields.
                                if (rank1 + 1 == rank2 && isValidStack(suit1, suit2)) {
                                    GameState.hintFromX = piles[i].cards[piles[i].topIndex].getGridX();
                                    GameState.hintFromY = piles[i].cards[piles[i].topIndex].getGridY();
                                    GameState.hintToX = piles[j].cards[piles[j].topIndex].getGridX();
                                    GameState.hintToY = piles[j].cards[piles[j].topIndex].getGridY();
                                    // The target point sits 27 units below the destination's top
                                    // card, where the moved card would be placed, matching the
                                    // spacing used when drawing runs.
                                    GameState.hintToY -= 27.0F;

                                    GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                                    gameWon = true;
                                    GameState.hintShown = true;

                                    return true;
                                }
                            }

                        }
                    }
                }
            }
        }

        for (int i = 0; i < 7; i++) {
            if (piles[i].topIndex > -1) {
                // This pass hints with the card at nextCardIndex rather than the top card. Its
                // index is read again before each hint is written.
                hintCardIndex = nextCardIndex(i);
                rank1 = piles[i].cards[hintCardIndex].suit.byteValue();
                suit1 = piles[i].cards[hintCardIndex].value;

                for (int j = 0; j < 7; j++) {
                    if (i != j) {
                        if (rank1 == 13 && piles[i].maxStack > -1) {
                            // If top card in the source pile is a king, and the destination pile is empty
                            if (piles[j].topIndex == -1) {
                                hintCardIndex = nextCardIndex(i);
                                GameState.hintFromX = piles[i].cards[hintCardIndex].getGridX();
                                GameState.hintFromY = piles[i].cards[hintCardIndex].getGridY();
                                GameState.hintToX = piles[j].getBaseX();
                                GameState.hintToY = piles[j].getBaseY();

                                GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                                gameWon = true;
                                GameState.hintShown = true;

                                return true;
                            }
                        } else {
                            if (piles[j].topIndex > -1) {
                                rank2 = piles[j].cards[piles[j].topIndex].suit.byteValue();
                                suit2 = piles[j].cards[piles[j].topIndex].value;

                                if (rank1 + 1 == rank2 && isValidStack(suit1, suit2)) {
                                    hintCardIndex = nextCardIndex(i);
                                    GameState.hintFromX = piles[i].cards[hintCardIndex].getGridX();
                                    GameState.hintFromY = piles[i].cards[hintCardIndex].getGridY();
                                    GameState.hintToX = piles[j].cards[piles[j].topIndex].getGridX();
                                    GameState.hintToY = piles[j].cards[piles[j].topIndex].getGridY();
                                    GameState.hintToY -= 27.0F;

                                    GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                                    gameWon = true;
                                    GameState.hintShown = true;

                                    return true;
                                }
                            }

                        }
                    }
                }
            }
        }

        // Only the first non-empty pile among 8, 13 and 14 is searched, in that order. Cards in
        // the later ones are never hinted while an earlier one holds cards.
        if (piles[8].topIndex > -1) {
            rank1 = piles[8].cards[piles[8].topIndex].suit.byteValue();
            suit1 = piles[8].cards[piles[8].topIndex].value;

            for (int j = 9; j < 13; j++) {
                if (piles[j].topIndex > -1) {
                    rank2 = piles[j].cards[piles[j].topIndex].suit.byteValue();
                    suit2 = piles[j].cards[piles[j].topIndex].value;

                    if (rank1 - 1 == rank2 && suit1 == suit2) {
                        GameState.hintFromX = piles[8].cards[piles[8].topIndex].getGridX();
                        GameState.hintFromY = piles[8].cards[piles[8].topIndex].getGridY();
                        GameState.hintToX = piles[j].getBaseX();
                        GameState.hintToY = piles[j].getBaseY();

                        GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                        gameWon = true;
                        GameState.hintShown = true;

                        return true;
                    }
                }else {
                    if (rank1 == 1) {
                        faceIndex = faceValue(suit1.byteValue());
                        if (faceIndex == 9) {
                            GameState.hintFromX = piles[8].cards[piles[8].topIndex].getGridX();
                            GameState.hintFromY = piles[8].cards[piles[8].topIndex].getGridY();
                            GameState.hintToX = piles[9].getBaseX();
                            GameState.hintToY = piles[9].getBaseY();

                        } else if (faceIndex == 10) {
                            GameState.hintFromX = piles[8].cards[piles[8].topIndex].getGridX();
                            GameState.hintFromY = piles[8].cards[piles[8].topIndex].getGridY();
                            GameState.hintToX = piles[10].getBaseX();
                            GameState.hintToY = piles[10].getBaseY();

                        } else if (faceIndex == 11) {
                            GameState.hintFromX = piles[8].cards[piles[8].topIndex].getGridX();
                            GameState.hintFromY = piles[8].cards[piles[8].topIndex].getGridY();
                            GameState.hintToX = piles[11].getBaseX();
                            GameState.hintToY = piles[11].getBaseY();

                        } else if (faceIndex == 12) {
                            GameState.hintFromX = piles[8].cards[piles[8].topIndex].getGridX();
                            GameState.hintFromY = piles[8].cards[piles[8].topIndex].getGridY();
                            GameState.hintToX = piles[12].getBaseX();
                            GameState.hintToY = piles[12].getBaseY();

                        }
                        GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                        gameWon = true;
                        GameState.hintShown = true;

                        return true;
                    }
                }
            }

            for (int j = 0; j < 7; j++) {
                // A king from these piles may go to any empty tableau pile; unlike the tableau
                // passes, there is no maxStack condition.
                if (rank1 == 13) {
                    if (piles[j].topIndex == -1){
                        GameState.hintFromX = piles[8].cards[piles[8].topIndex].getGridX();
                        GameState.hintFromY = piles[8].cards[piles[8].topIndex].getGridY();
                        GameState.hintToX = piles[j].getBaseX();
                        GameState.hintToY = piles[j].getBaseY();

                        GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                        gameWon = true;
                        GameState.hintShown = true;

                        return true;
                    }
                } else {
                    if (piles[j].topIndex > -1) {
                        rank2 = piles[j].cards[piles[j].topIndex].suit.byteValue();
                        suit2 = piles[j].cards[piles[j].topIndex].value;

                        if (rank1 + 1 == rank2 && isValidStack(suit1, suit2)) {
                            GameState.hintFromX = piles[8].cards[piles[8].topIndex].getGridX();
                            GameState.hintFromY = piles[8].cards[piles[8].topIndex].getGridY();
                            GameState.hintToX = piles[j].cards[piles[j].topIndex].getGridX();
                            GameState.hintToY = piles[j].cards[piles[j].topIndex].getGridY();
                            GameState.hintToY -= 27.0F;

                            GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                            gameWon = true;
                            GameState.hintShown = true;

                            return true;
                        }
                    }
                }
            }
        }else if (piles[13].topIndex > -1) {
            rank1 = piles[13].cards[piles[13].topIndex].suit.byteValue();
            suit1 = piles[13].cards[piles[13].topIndex].value;

            for (int j = 9; j < 13; j++) {
                if (piles[j].topIndex > -1) {
                    rank2 = piles[j].cards[piles[j].topIndex].suit.byteValue();
                    suit2 = piles[j].cards[piles[j].topIndex].value;

                    if (rank1 - 1 == rank2 && suit1 == suit2) {
                        GameState.hintFromX = piles[13].cards[piles[13].topIndex].getGridX();
                        GameState.hintFromY = piles[13].cards[piles[13].topIndex].getGridY();
                        GameState.hintToX = piles[j].getBaseX();
                        GameState.hintToY = piles[j].getBaseY();

                        GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                        gameWon = true;
                        GameState.hintShown = true;

                        return true;
                    }
                }else {
                    if (rank1 == 1) {
                        faceIndex = faceValue(suit1.byteValue());
                        if (faceIndex == 9) {
                            GameState.hintFromX = piles[13].cards[piles[13].topIndex].getGridX();
                            GameState.hintFromY = piles[13].cards[piles[13].topIndex].getGridY();
                            GameState.hintToX = piles[9].getBaseX();
                            GameState.hintToY = piles[9].getBaseY();

                        } else if (faceIndex == 10) {
                            GameState.hintFromX = piles[13].cards[piles[13].topIndex].getGridX();
                            GameState.hintFromY = piles[13].cards[piles[13].topIndex].getGridY();
                            GameState.hintToX = piles[10].getBaseX();
                            GameState.hintToY = piles[10].getBaseY();

                        } else if (faceIndex == 11) {
                            GameState.hintFromX = piles[13].cards[piles[13].topIndex].getGridX();
                            GameState.hintFromY = piles[13].cards[piles[13].topIndex].getGridY();
                            GameState.hintToX = piles[11].getBaseX();
                            GameState.hintToY = piles[11].getBaseY();

                        } else if (faceIndex == 12) {
                            GameState.hintFromX = piles[13].cards[piles[13].topIndex].getGridX();
                            GameState.hintFromY = piles[13].cards[piles[13].topIndex].getGridY();
                            GameState.hintToX = piles[12].getBaseX();
                            GameState.hintToY = piles[12].getBaseY();

                        }
                        GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                        gameWon = true;
                        GameState.hintShown = true;

                        return true;
                    }
                }
            }

            for (int j = 0; j < 7; j++) {
                if (rank1 == 13) {
                    if (piles[j].topIndex == -1){
                        GameState.hintFromX = piles[13].cards[piles[13].topIndex].getGridX();
                        GameState.hintFromY = piles[13].cards[piles[13].topIndex].getGridY();
                        GameState.hintToX = piles[j].getBaseX();
                        GameState.hintToY = piles[j].getBaseY();

                        GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                        gameWon = true;
                        GameState.hintShown = true;

                        return true;
                    }
                } else {
                    if (piles[j].topIndex > -1) {
                        rank2 = piles[j].cards[piles[j].topIndex].suit.byteValue();
                        suit2 = piles[j].cards[piles[j].topIndex].value;

                        if (rank1 + 1 == rank2 && isValidStack(suit1, suit2)) {
                            GameState.hintFromX = piles[13].cards[piles[13].topIndex].getGridX();
                            GameState.hintFromY = piles[13].cards[piles[13].topIndex].getGridY();
                            GameState.hintToX = piles[j].cards[piles[j].topIndex].getGridX();
                            GameState.hintToY = piles[j].cards[piles[j].topIndex].getGridY();
                            GameState.hintToY -= 27.0F;

                            GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                            gameWon = true;
                            GameState.hintShown = true;

                            return true;
                        }
                    }
                }
            }
        }else if (piles[14].topIndex > -1) {
            rank1 = piles[14].cards[piles[14].topIndex].suit.byteValue();
            suit1 = piles[14].cards[piles[14].topIndex].value;

            for (int j = 9; j < 13; j++) {
                if (piles[j].topIndex > -1) {
                    rank2 = piles[j].cards[piles[j].topIndex].suit.byteValue();
                    suit2 = piles[j].cards[piles[j].topIndex].value;

                    if (rank1 - 1 == rank2 && suit1 == suit2) {
                        GameState.hintFromX = piles[14].cards[piles[14].topIndex].getGridX();
                        GameState.hintFromY = piles[14].cards[piles[14].topIndex].getGridY();
                        GameState.hintToX = piles[j].getBaseX();
                        GameState.hintToY = piles[j].getBaseY();

                        GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                        gameWon = true;
                        GameState.hintShown = true;

                        return true;
                    }
                }else {
                    if (rank1 == 1) {
                        faceIndex = faceValue(suit1.byteValue());
                        if (faceIndex == 9) {
                            GameState.hintFromX = piles[14].cards[piles[14].topIndex].getGridX();
                            GameState.hintFromY = piles[14].cards[piles[14].topIndex].getGridY();
                            GameState.hintToX = piles[9].getBaseX();
                            GameState.hintToY = piles[9].getBaseY();

                        } else if (faceIndex == 10) {
                            GameState.hintFromX = piles[14].cards[piles[14].topIndex].getGridX();
                            GameState.hintFromY = piles[14].cards[piles[14].topIndex].getGridY();
                            GameState.hintToX = piles[10].getBaseX();
                            GameState.hintToY = piles[10].getBaseY();

                        } else if (faceIndex == 11) {
                            GameState.hintFromX = piles[14].cards[piles[14].topIndex].getGridX();
                            GameState.hintFromY = piles[14].cards[piles[14].topIndex].getGridY();
                            GameState.hintToX = piles[11].getBaseX();
                            GameState.hintToY = piles[11].getBaseY();

                        } else if (faceIndex == 12) {
                            GameState.hintFromX = piles[14].cards[piles[14].topIndex].getGridX();
                            GameState.hintFromY = piles[14].cards[piles[14].topIndex].getGridY();
                            GameState.hintToX = piles[12].getBaseX();
                            GameState.hintToY = piles[12].getBaseY();

                        }
                        GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                        gameWon = true;
                        GameState.hintShown = true;

                        return true;
                    }
                }
            }

            for (int j = 0; j < 7; j++) {
                if (rank1 == 13) {
                    if (piles[j].topIndex == -1){
                        GameState.hintFromX = piles[14].cards[piles[14].topIndex].getGridX();
                        GameState.hintFromY = piles[14].cards[piles[14].topIndex].getGridY();
                        GameState.hintToX = piles[j].getBaseX();
                        GameState.hintToY = piles[j].getBaseY();

                        GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                        gameWon = true;
                        GameState.hintShown = true;

                        return true;
                    }
                } else {
                    if (piles[j].topIndex > -1) {
                        rank2 = piles[j].cards[piles[j].topIndex].suit.byteValue();
                        suit2 = piles[j].cards[piles[j].topIndex].value;

                        if (rank1 + 1 == rank2 && isValidStack(suit1, suit2)) {
                            GameState.hintFromX = piles[14].cards[piles[14].topIndex].getGridX();
                            GameState.hintFromY = piles[14].cards[piles[14].topIndex].getGridY();
                            GameState.hintToX = piles[j].cards[piles[j].topIndex].getGridX();
                            GameState.hintToY = piles[j].cards[piles[j].topIndex].getGridY();
                            GameState.hintToY -= 27.0F;

                            GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                            gameWon = true;
                            GameState.hintShown = true;

                            return true;
                        }
                    }
                }
            }
        }

        // Reached only when no hint was found, so gameWon is still false below.
        GameState.hintShown = false;


        if (!gameWon) {
            // A remaining move clears the reshuffle flag. With none left: an empty 7 and 8 plus a
            // face-down card forces a reshuffle; otherwise, if redraw is allowed, any non-empty
            // tableau pile triggers one; failing both, the game ends.
            if (hasPossibleMove()) {
                GameState2.reshuffleNeeded = false;
            } else {
                if (piles[7].topIndex == -1
                        && piles[8].topIndex == -1
                        && hasFaceDownCard()) {
                    GameState2.reshuffleNeeded = true;
                    GameState2.reshuffleStarted = true;
                    MusicManager.playMagicShakeSound();
                }

                else if (GameState2.redrawAllowed) {
                    // The reshuffle starts at most once, on the first non-empty tableau pile
                    // found. If every tableau pile is empty, nothing is set and the game is not
                    // marked over.
                    for (int i = 0; i < 7; i++) {
                        if (piles[i].topIndex > -1) {
                            GameState2.reshuffleNeeded = true;
                            GameState2.reshuffleStarted = true;
                            MusicManager.playMagicShakeSound();
                            break;
                        }
                    }
                }
                else {
                    GameState2.gameOver = true;
                    GameState2.gameOverShown = true;
                }
            }
        }
        return false;
    }

    /**
     * Two values stack only when one is in {1, 2} and the other in {3, 4}. For example, (1, 3) and
     * (4, 2) are accepted, while (1, 2), (3, 4) and anything outside 1 to 4 are rejected.
     */
    public boolean isValidStack(int rank1, int rank2) {
        if (rank1 == 1) {
            return (rank2 == 3 || rank2 == 4);
        } else if (rank1 == 2) {
            return (rank2 == 3 || rank2 == 4);
        } else if (rank1 == 3) {
            return (rank2 == 1 || rank2 == 2);
        } else if (rank1 == 4) {
            return (rank2 == 1 || rank2 == 2);
        }
        return false;
    }

    /**
     * Moves the selected pile's top card onto the target pile, then refills the waste chain 8, 13
     * and 14 from discardedCards when the move came from pile 8.
     */
    public void undoMove(com.badlogic.gdx.graphics.g2d.g batch, int dx, int dy) {
        int top = piles[GameState.selectedPile].topIndex;
        // The card is copied to the target before the source's top index drops; reversing these
        // two lines would copy the wrong card.
        piles[GameState.targetPile].addCard(piles[GameState.selectedPile].cards[top]);
        piles[GameState.selectedPile].topIndex--;

        coverTopCard(GameState.selectedPile);

        // Refill order: an empty pile 14 takes the last discarded card. Otherwise an empty 13
        // takes 14's top and 14 takes a discard. Otherwise an empty 8 takes 13's top, 13 takes
        // 14's, and 14 takes a discard. Each path uses exactly one discarded card.
        if (piles[14].topIndex == -1 && discardedCards.size() > 0 && GameState.selectedPile == 8){
            piles[14].addCard(discardedCards.get(discardedCards.size() - 1));
            // remove(Object) drops the first element equal to the last one; with no duplicate
            // cards in the list, that is the last element.
            discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
        }else if(piles[13].topIndex == -1 && discardedCards.size() > 0 && GameState.selectedPile == 8){
            piles[13].addCard(piles[14].cards[piles[14].topIndex]);
            piles[14].topIndex = piles[14].topIndex - 1;
            piles[14].addCard(discardedCards.get(discardedCards.size() - 1));
            discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
        }else if (discardedCards.size() > 0 && piles[8].topIndex == -1 && GameState.selectedPile == 8) {
            piles[8].addCard(piles[13].cards[piles[13].topIndex]);
            piles[13].topIndex = piles[13].topIndex -1;
            piles[13].addCard(piles[14].cards[piles[14].topIndex]);
            piles[14].topIndex = piles[14].topIndex -1;
            piles[14].addCard(discardedCards.get(discardedCards.size() - 1));
            discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
        }

        GameState.moveInProgress = false;
        GameState.hintShown = false;
        // All pending-move lists are emptied together so that drawPendingMove sees no move.
        fromPiles.clear();
        piles2.clear();
        cardCounts.clear();
        cardIndices.clear();
        flips.clear();
        // CountDownTimer needs a thread with a Looper, which is why it is started on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Input stays locked and hints stay disabled for about one second after the undo,
                // until onFinish.
                new CountDownTimer(1000, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        GameState2.inputLocked = false;
                        GameState2.readyForHint = true;
                    }
                }.start();
            }
        });
    }

}
