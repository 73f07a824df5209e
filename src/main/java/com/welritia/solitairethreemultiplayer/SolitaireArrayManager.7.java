package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.welritia.solitairethreemultiplayer.utils.Logger;

/**
 * Holds the fifteen piles and the discard list, and runs the hint and stuck checks. The checks
 * return a move by writing the GameState.hint* fields. Pile roles as the code uses them: 0..6 are
 * scanned for tableau moves, 7 takes restored cards, 8, 13 and 14 take cards back on undo, and
 * 9..12 are the four targets.
 */
public class SolitaireArrayManager {

    public int moveCount2 = 0;
    ArrayList<Card> discardedCards;
    boolean autoPlay = false;
    ArrayList<String> fromPiles = new ArrayList<String>();
    ArrayList<String> piles = new ArrayList<String>();
    ArrayList<String> cardCounts = new ArrayList<String>();
    ArrayList<String> cardIndices = new ArrayList<String>();
    ArrayList<Boolean> flips = new ArrayList<Boolean>();
    Activity activity;
    /**
     * Every loop indexes this array up to 14, so all fifteen slots must be filled before any
     * method runs.
     */
    Pile[] piles2 = new Pile[15];
    int cardWidth = 0;
    int cardHeight = 0;

    Byte cardSuit;
    int cardRank;

    int deckIndex;

    int activePile2;
    float dragOffset;

    /**
     * Returns the index of the pile under (x, y), or -1. The first pile whose box contains the
     * point wins, so with overlapping boxes the lower index takes it.
     */
    public int findTouchedDeck(float x, float y) {

        int deckIndex2 = -1;

        for (int OneDraw_i = 0; OneDraw_i < 15;
             OneDraw_i ++) {

            // The horizontal box reaches a third of a card width past each side. For example,
            // cardWidth 90 gives baseX-30 .. baseX+120.
            if (x >= ((piles2[OneDraw_i].baseX)	- (cardWidth / 3))
                    && x <= ((piles2[OneDraw_i].baseX) + (cardWidth)
                    + (cardWidth / 3)))
            {

                float top = piles2[OneDraw_i].baseY;

                // For a non-empty pile the lower edge comes from the top card's gridY. For an
                // empty pile it falls back to baseY.
                float bottom = piles2[OneDraw_i].topIndex >= 0 ? piles2[OneDraw_i].cards[piles2[OneDraw_i
                        ].topIndex].gridY
                        - (cardHeight) : piles2[OneDraw_i].baseY;

                // Check if the point is within the card's vertical bounds
                if (y <= (top + (cardHeight))
                        && y >= (bottom - (cardHeight / 3))) {

                    deckIndex2 = OneDraw_i;
                    break;
                }
            }
        }

        Logger.log("SolitaireArrayManagerOneDraw", "DECKCOUNTER::::: findTouchedDeckForDrag 1 :::" + deckIndex2);

        // Pile 14 can only be picked when pile 13 is empty, and pile 13 only when pile 8 is empty.
        // Only the uppermost of these stacked piles accepts a touch.
        if (((deckIndex2 == 14) && (piles2[13].topIndex > -1))
                || ((deckIndex2 == 13) && (piles2[8].topIndex > -1))) {

            deckIndex2 = -1;

        } else {

            Logger.log("SolitaireArrayManagerOneDraw", "DECKCOUNTER::::: findTouchedDeckForDrag 1 :::" + deckIndex2);
        }

        return deckIndex2;
    }

    /**
     * Clears GameState.dragLocked 2500 ms after the call. The Handler is created inside
     * runOnUiThread because new Handler() binds to the calling thread's Looper, and a thread
     * without one would throw.
     */
    public void clearDragLock() {

        activity.runOnUiThread(new Runnable() {
            public void run() {

                final Handler handler = new Handler();

                handler.postDelayed(new Runnable() {

                    // Always false, so the delayed task only ever unlocks and never locks.
                    private final boolean unlocked = false;

                    @Override
                    public void run() {

                        GameState.dragLocked = unlocked;

                    }
                }, 2500);
            }
        });

    }

    /**
     * Moves up to three of the newest discarded cards back. The newest goes to pile 8, the next to
     * 13 and the third to 14. With fewer cards the fill starts at 13, or at 14 alone. An empty
     * list changes nothing.
     */
    public void handleUndo(int OneGame_f) {
        Logger.log("SolitaireArrayManagerOneDraw", "Handleundo:::3 UNDO:: TempList size-->" + discardedCards.size());

        // The branches are ordered from most to fewest cards. Each takes the list's last element,
        // so the get/remove pairs must stay together in this order.
        if (discardedCards.size() >= 3) {
            piles2[8].addCard(discardedCards.get(discardedCards.size() - 1));
            discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
            piles2[13].addCard(discardedCards.get(discardedCards.size() - 1));
            discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
            piles2[14].addCard(discardedCards.get(discardedCards.size() - 1));
            discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
        } else if (discardedCards.size() >= 2) {
            piles2[13].addCard(discardedCards.get(discardedCards.size() - 1));
            discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
            piles2[14].addCard(discardedCards.get(discardedCards.size() - 1));
            discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
        } else if (discardedCards.size() >= 1) {
            piles2[14].addCard(discardedCards.get(discardedCards.size() - 1));
            discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
        }
    }

    /**
     * Puts every discarded card back on pile 7, newest first, so the oldest discarded card is
     * added last. Then it empties the list and marks the game as restoring with magic off.
     */
    public void restoreUndoList() {

        for (int OneDraw_i = discardedCards.size() - 1; OneDraw_i >= 0; OneDraw_i--) {
            piles2[7].addCard(discardedCards.get(OneDraw_i));
        }

        discardedCards.clear();
        GameState2.restoring = true;
        GameState2.magicActive = false;
    }

    /**
     * The loop only copies each discarded card into cardRank/cardSuit for logging. The fields keep
     * the oldest card's values afterwards.
     */
    public void activateMagicState() {
        for (int OneDraw_i = discardedCards.size() - 1; OneDraw_i >= 0; OneDraw_i--) {
            Card OneDraw_temCard = discardedCards.get(OneDraw_i);
            cardRank = (OneDraw_temCard.suit).byteValue();
            cardSuit = OneDraw_temCard.value;
            Logger.log("SolitaireArrayManagerOneDraw", "CardStore:---" + cardSuit + "---" + cardRank + "-");
        }
        // Cleared before isStuck runs. isStuck may still fill the hint fields and, through
        // findBackCardMove, move a discarded card onto pile 14.
        GameState2.magicPending = false;

        // Magic is entered only once per activation. While magicActive is set, a second call goes
        // to the else branch.
        if (isStuck() && !GameState2.magicActive) {
            Logger.log("SolitaireArrayManagerOneDraw", "We are in MAGIC IF Condit");
            GameState2.magicActive = true;
            GameState.magicMode = true;
            // Starting magic mode wipes the five parallel move-history lists together. Clearing
            // only some of them would leave their entries misaligned.
            fromPiles.clear();
            piles.clear();
            cardCounts.clear();
            cardIndices.clear();
            flips.clear();
            GameState.boardLocked = false;
        } else {
            Logger.log("SolitaireArrayManagerOneDraw", "ELSE CONDITION OF MAGIC...!");
            // Outside magic, the pulse is shown only when pile 7 still holds cards.
            if (piles2[7].topIndex != -1) {
                GameScreen.pulseActive = true;
                GameState.magicMode = false;
            }
        }

    }

    /**
     * Returns true when some move is found, and leaves that move in the GameState.hint* fields.
     * The target piles are tried from the lowest top value upward. Then the tops of 13 and 14 are
     * tried, and last the discarded cards.
     */
    public boolean isStuck() {
        boolean stuckevaluate = false;

        String L = "";
        String K = "";
        String S = "";
        String F = "";

        // Each of piles 9..12 becomes a letter plus the suit field of its top card, with 0 when
        // the pile is empty. For example: L3, K12, S0, F7.
        for (int OneDraw_i = 9; OneDraw_i < 13; OneDraw_i++) {
            byte value;
            if (piles2[OneDraw_i].topIndex > -1) {
                value = piles2[OneDraw_i].cards[piles2[OneDraw_i].topIndex].suit;
                if (OneDraw_i == 9) {
                    L = "L" + value;
                } else if (OneDraw_i == 10) {
                    K = "K" + value;
                } else if (OneDraw_i == 11) {
                    S = "S" + value;
                } else if (OneDraw_i == 12) {
                    F = "F" + value;
                }
            } else {

                if (OneDraw_i == 9) {
                    L = "L0";
                } else if (OneDraw_i == 10) {
                    K = "K0";
                } else if (OneDraw_i == 11) {
                    S = "S0";
                } else if (OneDraw_i == 12) {
                    F = "F0";
                }
            }
        }

        List<String> list = new ArrayList<String>();
        list.add(L);
        list.add(K);
        list.add(S);
        list.add(F);
        int sub_str1_int = 0;
        int sub_str2_int = 0;

        // Order the foundation entries by the number after their letter
        for (int i = 0; i < 3; i++) {
            for (int j = i + 1; j < list.size(); j++) {

                String str1 = list.get(i);

                String str2 = list.get(j);

                if (str1.length() == 3) {
                    CharSequence sub_str1 = str1.subSequence(1, 3);
                    sub_str1_int = Integer.parseInt((String) sub_str1);
                } else {
                    sub_str1_int = Character.getNumericValue(list.get(i).charAt(1));
                }

                if (str2.length() == 3) {
                    CharSequence sub_str2 = str2.subSequence(1, 3);
                    sub_str2_int = Integer.parseInt((String) sub_str2);
                } else {
                    sub_str2_int = Character.getNumericValue(list.get(j).charAt(1));

                }

                if (sub_str1_int > sub_str2_int) {
                    Collections.swap(list, i, j);
                }
            }
        }

        // The first helper that finds a move ends the search. Each helper writes the hint fields
        // before returning true, so whichever succeeds first sets the hint.
        for (int OneDraw_i = 0; OneDraw_i < list.size(); OneDraw_i++)
        {
            String str = list.get(OneDraw_i);
            String getFirstChar = String.valueOf(str.charAt(0));

            // The letters map to helpers as follows: F to findHint3, S to the group-3 search, L to
            // the group-4 search and K to the group-1 search.
            if (getFirstChar.endsWith("F")) {
                if (findHint3()) {
                    stuckevaluate = true;
                    return stuckevaluate;
                }
            } else if (getFirstChar.endsWith("S")) {
                if (findLowSuitThreeMove()) {
                    stuckevaluate = true;
                    return stuckevaluate;
                }
            } else if (getFirstChar.endsWith("L")) {
                if (findLowSuitFourMove()) {
                    stuckevaluate = true;
                    return stuckevaluate;
                }
            } else if (getFirstChar.endsWith("K")) {
                if (findLowSuitOneMove()) {
                    stuckevaluate = true;
                    return stuckevaluate;
                }
            }
        }

        // Checks the tops of piles 13 and 14 before falling back to the discarded cards. Only the
        // discarded-card fallback moves a card.
        if (findStuckRecoveryMove())
        {
            Logger.log("SolitaireArrayManagerOneDraw", "StuckProblem:  AddnewStuckLogic() ");
            stuckevaluate = true;
        } else if (findBackCardMove()) // This methode use's for stuck. Earlier this cards where in undodiscardedlist. when all move are exausted, this card is used.
        {
            Logger.log("SolitaireArrayManagerOneDraw", "StuckProblem:  UsemagicFromBackCard() logic true ");
            stuckevaluate = true;
        }
        return stuckevaluate;

    }

    /**
     * Scans the tableau piles 0..6 for a card with value field 4 that can go to pile 9. Only cards
     * with state 2 count, and every card from index 0 up to topIndex is checked, not just the top
     * card.
     */
    public boolean findLowSuitFourMove() {
        boolean Lolval = false;
        for (int OneDraw_pileIndex = 0; OneDraw_pileIndex < 7; OneDraw_pileIndex++) {
            int OneDraw_cardIndex = -1;
            if (piles2[OneDraw_pileIndex].topIndex > -1) {
                for (int i = 0; i <= piles2[OneDraw_pileIndex].topIndex; i++) {
                    OneDraw_cardIndex = i;

                    // Case 1: the first card of suit 4
                    if (piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].state == 2
                            && piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].suit
                            .byteValue() == 1
                            && (piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].value)
                            .byteValue() == 4) {
                        // Found the target card. Set up the hint and return true.
                        GameState.hintActive = true;
                        GameState.hintFound = true;
                        GameState.hintFromPile = OneDraw_pileIndex;
                        GameState.hintCardValue = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].suit
                                .byteValue();

                        // hintCardValue receives the card's suit field and hintCardSuit the 1..4
                        // group. The two hint names are the reverse of the Card fields they come
                        // from.
                        GameState.hintCardSuit = (byte) 4;
                        GameState.hintTargetPile = 9;

                        GameState.hintTargetX = (int) piles2[9].getBaseX();
                        GameState.hintTargetY = (int) piles2[9].getBaseY();

                        // The source position is the card's own grid position, because the card
                        // may lie below the top of its pile.
                        GameState.hintSourceX = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].gridX;
                        GameState.hintSourceY = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].gridY;
                        GameState.hintCardIndex = OneDraw_cardIndex;

                        return Lolval = true;
                    }
                    // Case 2: the card that follows the top of pile 9
                    else if (piles2[9].topIndex > -1
                            && piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].state == 2) {

                        byte nextSuit = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].suit;
                        // The card fits when its suit field is one more than that of pile 9's top.
                        // For example, a top of 5 accepts 6.
                        int nextValue = piles2[9].cards[piles2[9].topIndex].suit
                                .byteValue() + 1;

                        if ((piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].value)
                                .byteValue() == 4
                                && nextSuit == nextValue) {

                            // Found the target card. Set up the hint and return true.
                            GameState.hintActive = true;
                            GameState.hintFound = true;
                            GameState.hintFromPile = OneDraw_pileIndex;
                            GameState.hintCardValue = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].suit
                                    .byteValue();

                            GameState.hintCardSuit = (byte) 4;
                            GameState.hintTargetPile = 9;

                            GameState.hintTargetX = (int) piles2[9].getBaseX();
                            GameState.hintTargetY = (int) piles2[9].getBaseY();

                            GameState.hintSourceX = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].gridX;
                            GameState.hintSourceY = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].gridY;
                            GameState.hintCardIndex = OneDraw_cardIndex;

                            return Lolval = true;
                        }
                    }

                }

            }

        }

        return Lolval;

    }

    /**
     * Same scan as findLowSuitFourMove, for value field 1 going to pile 10.
     */
    public boolean findLowSuitOneMove() {
        boolean Kolval = false;

        for (int OneDraw_pileIndex = 0; OneDraw_pileIndex < 7; OneDraw_pileIndex++) {
            int OneDraw_cardIndex = -1;
            if (piles2[OneDraw_pileIndex].topIndex > -1) {
                for (int i = 0; i <= piles2[OneDraw_pileIndex].topIndex; i++) {
                    OneDraw_cardIndex = i;

                    // Case 1: the first card of suit 1
                    if (piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].state == 2
                            && piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].suit
                            .byteValue() == 1
                            && (piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].value)
                            .byteValue() == 1) {

                        // Found the target card. Set up the hint and return true.
                        GameState.hintActive = true;
                        GameState.hintFound = true;
                        GameState.hintFromPile = OneDraw_pileIndex;
                        GameState.hintCardValue = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].suit
                                .byteValue();

                        GameState.hintCardSuit = (byte) 1;
                        GameState.hintTargetPile = 10;

                        GameState.hintTargetX = (int) piles2[10].getBaseX();
                        GameState.hintTargetY = (int) piles2[10].getBaseY();

                        GameState.hintSourceX = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].gridX;
                        GameState.hintSourceY = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].gridY;
                        GameState.hintCardIndex = OneDraw_cardIndex;

                        return Kolval = true;
                    }

                    // Case 2: the card that follows the top of pile 10
                    else if (piles2[10].topIndex > -1
                            && piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].state == 2) {

                        byte nextSuit = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].suit;
                        int nextValue = piles2[10].cards[piles2[10].topIndex].suit
                                .byteValue() + 1;

                        if ((piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].value)
                                .byteValue() == 1
                                && nextSuit == nextValue) {

                            // Found the target card. Set up the hint and return true.
                            GameState.hintActive = true;
                            GameState.hintFound = true;
                            GameState.hintFromPile = OneDraw_pileIndex;
                            GameState.hintCardValue = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].suit
                                    .byteValue();

                            GameState.hintCardSuit = (byte) 1;
                            GameState.hintTargetPile = 10;

                            GameState.hintTargetX = (int) piles2[10].getBaseX();
                            GameState.hintTargetY = (int) piles2[10].getBaseY();

                            GameState.hintSourceX = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].gridX;
                            GameState.hintSourceY = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].gridY;
                            GameState.hintCardIndex = OneDraw_cardIndex;

                            return Kolval = true;
                        }
                    }

                }

            }

        }

        return Kolval;
    }

    /**
     * Offers the top of pile 13 or 14 to a target pile. The targets are tried in the order 9, 10,
     * 11, 12, which expects groups 4, 1, 3 and 2. For each target, pile 13 is checked before 14.
     */
    public boolean findStuckRecoveryMove() {

        int cardValue = 0;

        for (int OneDraw_countL = 9; OneDraw_countL <= 12; OneDraw_countL++) {

            if (OneDraw_countL == 10) {
                cardValue = 1;
            } else if (OneDraw_countL == 11) {
                cardValue = 3;
            } else if (OneDraw_countL == 12) {
                cardValue = 2;
            } else if (OneDraw_countL == 9) {
                cardValue = 4;
            }

            if (piles2[13].topIndex > -1) {

                // A suit field of 1 can start an empty or non-empty target. Otherwise the target
                // must be non-empty, and the card needs a suit field one more than the target's
                // top.
                if ((piles2[13].cards[piles2[13].topIndex].value).byteValue() == cardValue
                        && piles2[13].cards[piles2[13].topIndex].suit.byteValue() == 1) {
                    // Found the target card. Set up the hint and return true.
                    GameState.hintActive = true;
                    GameState.hintFound = true;
                    GameState.hintFromPile = 13;

                    GameState.hintCardValue = piles2[13].cards[piles2[13].topIndex].suit.byteValue();
                    GameState.hintCardSuit = (byte) cardValue;
                    GameState.hintTargetPile = OneDraw_countL;
                    GameState.hintTargetX = (int) piles2[OneDraw_countL].getBaseX();
                    GameState.hintTargetY = (int) piles2[OneDraw_countL].getBaseY();

                    // The source position is the pile base rather than the card's grid position,
                    // since only the top card is offered.
                    GameState.hintSourceX = (int) piles2[13].getBaseX();
                    GameState.hintSourceY = (int) piles2[13].getBaseY();
                    GameState.hintCardIndex = piles2[13].topIndex;

                    return true;
                }

                else if (piles2[OneDraw_countL].topIndex > -1) {
                    int nextValue = piles2[OneDraw_countL].cards[piles2[OneDraw_countL].topIndex].suit
                            .byteValue() + 1;

                    byte currentValue = piles2[13].cards[piles2[13].topIndex].suit;

                    if ((piles2[13].cards[piles2[13].topIndex].value).byteValue() == cardValue
                            && currentValue == nextValue) {
                        // Found the target card. Set up the hint and return true.
                        GameState.hintActive = true;
                        GameState.hintFound = true;
                        GameState.hintFromPile = 13;

                        GameState.hintCardValue = piles2[13].cards[piles2[13].topIndex].suit.byteValue();
                        GameState.hintCardSuit = (byte) cardValue;
                        GameState.hintTargetPile = OneDraw_countL;
                        GameState.hintTargetX = (int) piles2[OneDraw_countL].getBaseX();
                        GameState.hintTargetY = (int) piles2[OneDraw_countL].getBaseY();

                        GameState.hintSourceX = (int) piles2[13].getBaseX();
                        GameState.hintSourceY = (int) piles2[13].getBaseY();
                        GameState.hintCardIndex = piles2[13].topIndex;

                        return true;
                    }
                }

            }

            if (piles2[14].topIndex > -1) {

                if ((piles2[14].cards[piles2[14].topIndex].value).byteValue() == cardValue
                        && piles2[14].cards[piles2[14].topIndex].suit.byteValue() == 1) {
                    // Found the target card. Set up the hint and return true.
                    GameState.hintActive = true;
                    GameState.hintFound = true;
                    GameState.hintFromPile = 14;

                    GameState.hintCardValue = piles2[14].cards[piles2[14].topIndex].suit.byteValue();
                    GameState.hintCardSuit = (byte) cardValue;
                    GameState.hintTargetPile = OneDraw_countL;
                    GameState.hintTargetX = (int) piles2[OneDraw_countL].getBaseX();
                    GameState.hintTargetY = (int) piles2[OneDraw_countL].getBaseY();

                    GameState.hintSourceX = (int) piles2[14].getBaseX();
                    GameState.hintSourceY = (int) piles2[14].getBaseY();
                    GameState.hintCardIndex = piles2[14].topIndex;

                    return true;
                }

                else if (piles2[OneDraw_countL].topIndex > -1) {
                    int nextValue = piles2[OneDraw_countL].cards[piles2[OneDraw_countL].topIndex].suit
                            .byteValue() + 1;
                    byte currentValue = piles2[14].cards[piles2[14].topIndex].suit;

                    if ((piles2[14].cards[piles2[14].topIndex].value).byteValue() == cardValue
                            && currentValue == nextValue) {
                        // Found the target card. Set up the hint and return true.
                        GameState.hintActive = true;
                        GameState.hintFound = true;
                        GameState.hintFromPile = 14;

                        GameState.hintCardValue = piles2[14].cards[piles2[14].topIndex].suit
                                .byteValue();

                        GameState.hintCardSuit = (byte) cardValue;
                        GameState.hintTargetPile = OneDraw_countL;
                        GameState.hintTargetX = (int) piles2[OneDraw_countL].getBaseX();
                        GameState.hintTargetY = (int) piles2[OneDraw_countL].getBaseY();

                        GameState.hintSourceX = (int) piles2[14].getBaseX();
                        GameState.hintSourceY = (int) piles2[14].getBaseY();
                        GameState.hintCardIndex = piles2[14].topIndex;

                        return true;
                    }
                }

            }
        }

        return false;
    }

    /**
     * Looks through the discarded cards from newest to oldest. Unlike the other searches it
     * changes state: the first card that fits is moved onto pile 14 and autoPlay is set. The hint
     * then points from 14 to the target.
     */
    public boolean findBackCardMove() {// This methode use's for stuck. Earlier this cards where in undo discardedlist.
        // when all move are exausted, this card is used.
        autoPlay = false;

        Logger.log("SolitaireArrayManagerOneDraw", "StuckProblem:  UsemagicFromBackCard:::---->start TempList Card = "
                + discardedCards);

        for (int OneDraw_i = discardedCards.size() - 1; OneDraw_i >= 0; OneDraw_i--) {

            Card OneDraw_tempCard = discardedCards.get(OneDraw_i);
            // Here cardRank holds the card's suit field, which is the ordering number, and
            // cardSuit holds its value field, which is the 1..4 group.
            cardRank = (OneDraw_tempCard.suit).byteValue();

            cardSuit = OneDraw_tempCard.value;

            // The groups map to piles as follows: 1 to 10, 2 to 12, 3 to 11 and 4 to 9. The rank
            // checks against the chosen pile's top plus one, as in the other searches.
            if (cardSuit == 1) {
                if (cardRank == 1) {
                    autoPlay = true;
                    piles2[14].addCard(discardedCards.get(OneDraw_i));
                    discardedCards.remove(discardedCards.get(OneDraw_i));

                    // Found the target card. Set up the hint and return true.
                    GameState.hintActive = true;
                    GameState.hintFound = true;
                    GameState.hintFromPile = 14;
                    GameState.hintCardValue = cardRank;
                    GameState.hintCardSuit = (byte) 1;
                    GameState.hintTargetPile = 10;

                    GameState.hintTargetX = (int) piles2[10].getBaseX();
                    GameState.hintTargetY = (int) piles2[10].getBaseY();

                    GameState.hintSourceX = (int) piles2[14].getBaseX();
                    GameState.hintSourceY = (int) piles2[14].getBaseY();
                    // Read after addCard, so the hint index is the moved card's new top position
                    // on pile 14.
                    GameState.hintCardIndex = piles2[14].topIndex;

                    Logger.log("SolitaireArrayManagerOneDraw", "StuckProblem:---->card:--->" + cardSuit + "--" + cardRank);
                    return true;
                } else if (piles2[10].topIndex > -1) {
                    int nextValue = piles2[10].cards[piles2[10].topIndex].suit.byteValue() + 1;

                    if (cardRank == nextValue) {
                        autoPlay = true;
                        piles2[14].addCard(discardedCards.get(OneDraw_i));
                        discardedCards.remove(discardedCards.get(OneDraw_i));

                        // Found the target card. Set up the hint and return true.
                        GameState.hintActive = true;
                        GameState.hintFound = true;
                        GameState.hintFromPile = 14;
                        GameState.hintCardValue = cardRank;
                        GameState.hintCardSuit = (byte) 1;
                        GameState.hintTargetPile = 10;

                        GameState.hintTargetX = (int) piles2[10].getBaseX();
                        GameState.hintTargetY = (int) piles2[10].getBaseY();

                        GameState.hintSourceX = (int) piles2[14].getBaseX();
                        GameState.hintSourceY = (int) piles2[14].getBaseY();
                        GameState.hintCardIndex = piles2[14].topIndex;

                        Logger.log("SolitaireArrayManagerOneDraw", "StuckProblem:---->card:--->" + cardSuit + "--" + cardRank);
                        return true;
                    }
                }

            }
            else if (cardSuit == 2) {
                if (cardRank == 1) {
                    autoPlay = true;
                    piles2[14].addCard(discardedCards.get(OneDraw_i));
                    discardedCards.remove(discardedCards.get(OneDraw_i));

                    // Found the target card. Set up the hint and return true.
                    GameState.hintActive = true;
                    GameState.hintFound = true;
                    GameState.hintFromPile = 14;
                    GameState.hintCardValue = cardRank;
                    GameState.hintCardSuit = (byte) 2;
                    GameState.hintTargetPile = 12;

                    GameState.hintTargetX = (int) piles2[12].getBaseX();
                    GameState.hintTargetY = (int) piles2[12].getBaseY();

                    GameState.hintSourceX = (int) piles2[14].getBaseX();
                    GameState.hintSourceY = (int) piles2[14].getBaseY();
                    GameState.hintCardIndex = piles2[14].topIndex;

                    Logger.log("SolitaireArrayManagerOneDraw", "StuckProblem:---->card:--->" + cardSuit + "--" + cardRank);
                    return true;
                } else if (piles2[12].topIndex > -1) {
                    int nextValue = piles2[12].cards[piles2[12].topIndex].suit.byteValue() + 1;

                    if (cardRank == nextValue) {
                        autoPlay = true;
                        piles2[14].addCard(discardedCards.get(OneDraw_i));
                        discardedCards.remove(discardedCards.get(OneDraw_i));

                        // Found the target card. Set up the hint and return true.
                        GameState.hintActive = true;
                        GameState.hintFound = true;
                        GameState.hintFromPile = 14;
                        GameState.hintCardValue = cardRank;
                        GameState.hintCardSuit = (byte) 2;
                        GameState.hintTargetPile = 12;

                        GameState.hintTargetX = (int) piles2[12].getBaseX();
                        GameState.hintTargetY = (int) piles2[12].getBaseY();

                        GameState.hintSourceX = (int) piles2[14].getBaseX();
                        GameState.hintSourceY = (int) piles2[14].getBaseY();
                        GameState.hintCardIndex = piles2[14].topIndex;

                        Logger.log("SolitaireArrayManagerOneDraw", "StuckProblem:---->card:--->" + cardSuit + "--" + cardRank);
                        return true;
                    }

                }
            }
            else if (cardSuit == 3) {
                if (cardRank == 1) {
                    autoPlay = true;
                    piles2[14].addCard(discardedCards.get(OneDraw_i));
                    discardedCards.remove(discardedCards.get(OneDraw_i));

                    // Found the target card. Set up the hint and return true.
                    GameState.hintActive = true;
                    GameState.hintFound = true;
                    GameState.hintFromPile = 14;
                    GameState.hintCardValue = cardRank;
                    GameState.hintCardSuit = (byte) 3;
                    GameState.hintTargetPile = 11;

                    GameState.hintTargetX = (int) piles2[11].getBaseX();
                    GameState.hintTargetY = (int) piles2[11].getBaseY();

                    GameState.hintSourceX = (int) piles2[14].getBaseX();
                    GameState.hintSourceY = (int) piles2[14].getBaseY();
                    GameState.hintCardIndex = piles2[14].topIndex;

                    Logger.log("SolitaireArrayManagerOneDraw", "StuckProblem:---->card:--->" + cardSuit + "--" + cardRank);
                    return true;
                } else if (piles2[11].topIndex > -1) {
                    int nextValue = piles2[11].cards[piles2[11].topIndex].suit.byteValue() + 1;

                    if (cardRank == nextValue) {
                        autoPlay = true;
                        piles2[14].addCard(discardedCards.get(OneDraw_i));
                        discardedCards.remove(discardedCards.get(OneDraw_i));

                        // Found the target card. Set up the hint and return true.
                        GameState.hintActive = true;
                        GameState.hintFound = true;
                        GameState.hintFromPile = 14;
                        GameState.hintCardValue = cardRank;
                        GameState.hintCardSuit = (byte) 3;
                        GameState.hintTargetPile = 11;

                        GameState.hintTargetX = (int) piles2[11].getBaseX();
                        GameState.hintTargetY = (int) piles2[11].getBaseY();

                        GameState.hintSourceX = (int) piles2[14].getBaseX();
                        GameState.hintSourceY = (int) piles2[14].getBaseY();
                        GameState.hintCardIndex = piles2[14].topIndex;

                        Logger.log("SolitaireArrayManagerOneDraw", "StuckProblem:---->card:--->" + cardSuit + "--" + cardRank);
                        return true;
                    }

                }
            }
            else if (cardSuit == 4) {
                if (cardRank == 1) {
                    autoPlay = true;
                    piles2[14].addCard(discardedCards.get(OneDraw_i));
                    discardedCards.remove(discardedCards.get(OneDraw_i));

                    // Found the target card. Set up the hint and return true.
                    GameState.hintActive = true;
                    GameState.hintFound = true;
                    GameState.hintFromPile = 14;
                    GameState.hintCardValue = cardRank;
                    GameState.hintCardSuit = (byte) 4;
                    GameState.hintTargetPile = 9;

                    GameState.hintTargetX = (int) piles2[9].getBaseX();
                    GameState.hintTargetY = (int) piles2[9].getBaseY();

                    GameState.hintSourceX = (int) piles2[14].getBaseX();
                    GameState.hintSourceY = (int) piles2[14].getBaseY();
                    GameState.hintCardIndex = piles2[14].topIndex;

                    Logger.log("SolitaireArrayManagerOneDraw", "StuckProblem:---->card:--->" + cardSuit + "--" + cardRank);
                    return true;
                } else if (piles2[9].topIndex > -1) {
                    int nextValue = piles2[9].cards[piles2[9].topIndex].suit.byteValue() + 1;

                    if (cardRank == nextValue) {
                        autoPlay = true;
                        piles2[14].addCard(discardedCards.get(OneDraw_i));
                        discardedCards.remove(discardedCards.get(OneDraw_i));

                        // Found the target card. Set up the hint and return true.
                        GameState.hintActive = true;
                        GameState.hintFound = true;
                        GameState.hintFromPile = 14;
                        GameState.hintCardValue = cardRank;
                        GameState.hintCardSuit = (byte) 4;
                        GameState.hintTargetPile = 9;

                        GameState.hintTargetX = (int) piles2[9].getBaseX();
                        GameState.hintTargetY = (int) piles2[9].getBaseY();

                        GameState.hintSourceX = (int) piles2[14].getBaseX();
                        GameState.hintSourceY = (int) piles2[14].getBaseY();
                        GameState.hintCardIndex = piles2[14].topIndex;

                        Logger.log("SolitaireArrayManagerOneDraw", "StuckProblem:---->card:--->" + cardSuit + "--" + cardRank);
                        return true;
                    }

                }
            }
        }

        return false;

    }

    /**
     * Same scan as findLowSuitFourMove, for value field 3 going to pile 11.
     */
    public boolean findLowSuitThreeMove() {
        boolean Solval = false;
        for (int OneDraw_pileIndex = 0; OneDraw_pileIndex < 7; OneDraw_pileIndex++) {
            int OneDraw_cardIndex = -1;
            if (piles2[OneDraw_pileIndex].topIndex > -1) {
                for (int i = 0; i <= piles2[OneDraw_pileIndex].topIndex; i++) {
                    OneDraw_cardIndex = i;

                    // Case 1: the first card of suit 3
                    if (piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].state == 2
                            && piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].suit
                            .byteValue() == 1
                            && (piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].value)
                            .byteValue() == 3) {
                        // Found the target card. Set up the hint and return true.
                        GameState.hintActive = true;
                        GameState.hintFound = true;
                        GameState.hintFromPile = OneDraw_pileIndex;
                        GameState.hintCardValue = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].suit
                                .byteValue();

                        GameState.hintCardSuit = (byte) 3;
                        GameState.hintTargetPile = 11;

                        GameState.hintTargetX = (int) piles2[11].getBaseX();
                        GameState.hintTargetY = (int) piles2[11].getBaseY();

                        GameState.hintSourceX = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].gridX;
                        GameState.hintSourceY = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].gridY;
                        GameState.hintCardIndex = OneDraw_cardIndex;

                        return Solval = true;
                    }
                    // Case 2: the card that follows the top of pile 11
                    else if (piles2[11].topIndex > -1
                            && piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].state == 2) {

                        byte nextSuit = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].suit;
                        int nextValue = piles2[11].cards[piles2[11].topIndex].suit
                                .byteValue() + 1;

                        if ((piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].value)
                                .byteValue() == 3
                                && nextSuit == nextValue) {

                            // Found the target card. Set up the hint and return true.
                            GameState.hintActive = true;
                            GameState.hintFound = true;
                            GameState.hintFromPile = OneDraw_pileIndex;
                            GameState.hintCardValue = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].suit
                                    .byteValue();

                            GameState.hintCardSuit = (byte) 3;
                            GameState.hintTargetPile = 11;

                            GameState.hintTargetX = (int) piles2[11].getBaseX();
                            GameState.hintTargetY = (int) piles2[11].getBaseY();

                            GameState.hintSourceX = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].gridX;
                            GameState.hintSourceY = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].gridY;
                            GameState.hintCardIndex = OneDraw_cardIndex;
                            return Solval = true;
                        }
                    }

                }

            }

        }
        return Solval;
    }

}
