package com.welritia.solitairethreemultiplayer;

import utils.DebugLog;
import java.util.ArrayList;

public class SolitaireArrayManager {
    ArrayList<Card> discardedCards;
    Pile[] piles2 = new Pile[15];
    int activePile2;
    int cardState;
    public int moveCount2 = 0;
    float offset;
    Byte selectedValue;
    String statusText;
    int cardRank;
    int deckIndex;
    Byte cardSuit;
    Byte savedRank;
    int counter = 0;
    com.badlogic.gdx.graphics.g2d.f font;

    /**
     * Scans only piles 0 to 6 and every card up to topIndex, not just the top one. It stops at the
     * first card whose state is 2.
     */
    public boolean hasFaceDownCard() {
        boolean toReturn = false;
        for (int i2 = 0; i2 < 7; i2++) {
            if (this.piles2[i2].topIndex > -1) {
                for (int j = 0; j <= this.piles2[i2].topIndex; j++) {
                    if (this.piles2[i2].cards[j].state == 2) {
                        toReturn = true;
                        break;
                    }
                }
                if (toReturn) {
                    break;
                }
            }
        }
        return toReturn;
    }

    public boolean selectColumn(float posX, float posY) {
        // Every column tap resets moveCount2, even when it misses piles 0 to 6.
        this.moveCount2 = 0;
        int pilenum = findPile(posX, posY);
        // Only piles 0 to 6 can be chosen as a column. Any other result from findPile leaves
        // GameState untouched.
        if (pilenum >= 0 && pilenum <= 6) {
            if (this.piles2[pilenum].topIndex > -1) {
                GameState.selectedPile = pilenum;
                int topIndex = this.piles2[pilenum].topIndex;
                byte cardSuit = this.piles2[pilenum].cards[topIndex].suit;
                int cardIdx = keyToIndex(this.piles2[pilenum].cards[topIndex].value.byteValue());
                GameState.selectedSuit = cardSuit;
                GameState.selectedSuitIndex = cardIdx;
                GameState.columnSelected = true;
            } else {
                GameState.selectedPile = pilenum;
                GameState.emptyColumnSelected = true;
            }
        }
        // Always returns false, whatever was selected.
        return false;
    }

    /**
     * Checks the card just below the top, not the top card itself. A pile with one card (topIndex
     * 0) returns true. An empty pile (topIndex -1) returns false.
     */
    public boolean isTopCardFaceDown(int pileIndex) {
        boolean toReturn = true;
        // Side effect: activePile2 and cardState are left holding this pile's values.
        this.activePile2 = this.piles2[pileIndex].topIndex;
        if (this.activePile2 != 0) {
            if (this.activePile2 > 0) {
                this.cardState = this.piles2[pileIndex].cards[this.activePile2 - 1].state;
                if (this.cardState == 2) {
                    return toReturn;
                }
            }
            toReturn = false;
        }
        return toReturn;
    }

    /**
     * Maps piles 9 to 12 onto the values 4, 1, 3 and 2. Any other pile number yields 0.
     */
    public int foundationIndex(int pileNumtmp) {
        if (pileNumtmp == 9) {
            return 4;
        }
        if (pileNumtmp == 10) {
            return 1;
        }
        if (pileNumtmp == 11) {
            return 3;
        }
        if (pileNumtmp == 12) {
            return 2;
        }
        return 0;
    }

    public void drawSelectedColumn(com.badlogic.gdx.graphics.g2d.g batch, int posX, int posY) {
        // DragState.activePileIndex and startIndex must be set before this is called.
        int topIndex = this.piles2[DragState.activePileIndex].topIndex;
        if (DragState.activePileIndex == 8) {
            // Only the top card of this pile is dragged
            this.piles2[DragState.activePileIndex].cards[topIndex].setPosition(posX, posY);
            this.piles2[DragState.activePileIndex].cards[topIndex].draw(batch);
        } else {
            // An exception is printed and swallowed. Cards drawn before the failure stay drawn for
            // this frame.
            try {
                for (int i = DragState.startIndex; i <= this.piles2[DragState.activePileIndex].topIndex; i++) {
                    Card tempCard = this.piles2[DragState.activePileIndex].cards[i];
                    tempCard.setPosition(posX, posY);
                    tempCard.draw(batch);
                    // Each following card is drawn 27 units lower, so the dragged run fans out
                    // downward from the touch point.
                    posY -= 27;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Looks through piles 7 and 8 and every third discarded card for a card that can be played
    public boolean hasPossibleMove() {
        int pNum;
        int cardForZeroColumn;
        // Walks pile 7 from its top down to index 0, so buried cards count as well.
        for (int k2 = this.piles2[7].topIndex; k2 >= 0; k2--) {
            this.cardRank = this.piles2[7].cards[k2].suit.byteValue();
            this.cardSuit = this.piles2[7].cards[k2].value;
            // A card whose suit field is 1 can always start a foundation.
            if (this.cardRank == 1) {
                return true;
            }
            for (pNum = 9; pNum < 13; pNum++) {
                if (this.piles2[pNum].topIndex > -1) {
                    this.deckIndex = this.piles2[pNum].cards[this.piles2[pNum].topIndex].suit.byteValue();
                    this.savedRank = this.piles2[pNum].cards[this.piles2[pNum].topIndex].value;
                    // To fit a foundation, the card's suit field must be one above that foundation
                    // top's suit field, and its value must match the top's value.
                    if (this.cardRank - 1 == this.deckIndex && this.cardSuit == this.savedRank) {
                        return true;
                    }
                }
            }
            for (pNum = 0; pNum < 7; pNum++) {
                cardForZeroColumn = this.cardRank;
                // A card whose suit field is 13 can only go onto an empty column.
                if (cardForZeroColumn == 13) {
                    if (this.piles2[pNum].topIndex == -1) {
                        return true;
                    }
                } else if (this.piles2[pNum].topIndex > -1) {
                    this.deckIndex = this.piles2[pNum].cards[this.piles2[pNum].topIndex].suit.byteValue();
                    this.savedRank = this.piles2[pNum].cards[this.piles2[pNum].topIndex].value;
                    // To fit a column, the card's suit field must be one below the column top's,
                    // and isValidStack must accept the pair of values.
                    if (cardForZeroColumn + 1 == this.deckIndex && isValidStack((int) this.cardSuit.byteValue(), (int) this.savedRank.byteValue())) {
                        return true;
                    }
                }
            }
        }
        for (int k = this.piles2[8].topIndex; k >= 0; k--) {
            this.cardRank = this.piles2[8].cards[k].suit.byteValue();
            this.cardSuit = this.piles2[8].cards[k].value;
            if (this.cardRank == 1) {
                return true;
            }
            for (pNum = 9; pNum < 13; pNum++) {
                if (this.piles2[pNum].topIndex > -1) {
                    this.deckIndex = this.piles2[pNum].cards[this.piles2[pNum].topIndex].suit.byteValue();
                    this.savedRank = this.piles2[pNum].cards[this.piles2[pNum].topIndex].value;
                    if (this.cardRank - 1 == this.deckIndex && this.cardSuit == this.savedRank) {
                        return true;
                    }
                }
            }
            for (pNum = 0; pNum < 7; pNum++) {
                cardForZeroColumn = this.cardRank;
                if (cardForZeroColumn == 13) {
                    if (this.piles2[pNum].topIndex == -1) {
                        return true;
                    }
                } else if (this.piles2[pNum].topIndex > -1) {
                    this.deckIndex = this.piles2[pNum].cards[this.piles2[pNum].topIndex].suit.byteValue();
                    this.savedRank = this.piles2[pNum].cards[this.piles2[pNum].topIndex].value;
                    if (cardForZeroColumn + 1 == this.deckIndex && isValidStack((int) this.cardSuit.byteValue(), (int) this.savedRank.byteValue())) {
                        return true;
                    }
                }
            }
        }
        // Steps back three at a time from the last discard. With 7 cards it looks at indices 6, 3
        // and 0. An empty list skips the loop.
        for (int idx = this.discardedCards.size() - 1; idx >= 0; idx -= 3) {
            Card sTopCard = this.discardedCards.get(idx);
            this.cardRank = sTopCard.suit.byteValue();
            this.cardSuit = sTopCard.value;
            DebugLog.log("SolitaireArrayManagerOneDraw", "CODECOLOR:::" + this.cardSuit + this.cardRank);
            if (this.cardRank == 1) {
                return true;
            }
            for (pNum = 9; pNum < 13; pNum++) {
                if (this.piles2[pNum].topIndex > -1) {
                    this.deckIndex = this.piles2[pNum].cards[this.piles2[pNum].topIndex].suit.byteValue();
                    this.savedRank = this.piles2[pNum].cards[this.piles2[pNum].topIndex].value;
                    if (this.cardRank - 1 == this.deckIndex && this.cardSuit == this.savedRank) {
                        return true;
                    }
                }
            }
            for (pNum = 0; pNum < 7; pNum++) {
                cardForZeroColumn = this.cardRank;
                if (cardForZeroColumn == 13) {
                    if (this.piles2[pNum].topIndex == -1) {
                        return true;
                    }
                } else if (this.piles2[pNum].topIndex > -1) {
                    this.deckIndex = this.piles2[pNum].cards[this.piles2[pNum].topIndex].suit.byteValue();
                    this.savedRank = this.piles2[pNum].cards[this.piles2[pNum].topIndex].value;
                    if (cardForZeroColumn + 1 == this.deckIndex && isValidStack((int) this.cardSuit.byteValue(), (int) this.savedRank.byteValue())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
