package com.welritia.solitairethreemultiplayer;

import utils.DebugLog;
import utils.MusicManager;
import java.util.ArrayList;

public class SolitaireArrayManager{
	
	String text;
	com.badlogic.gdx.graphics.g2d.g batch2;
	int counter = 0;
	public int state = 0;
	int activePile = -1;
	Pile piles2[] = new Pile[15];
	//cards taken back from the waste piles to be reused
	ArrayList<Card> discardedCards;
	com.badlogic.gdx.graphics.g2d.f atlas2;
	
	
	//Handles a tap: finds the pile under the finger and, if its card fits on a foundation
	//or on another table pile, sets up the move in GameState
	public boolean autoMoveCard( float x, float y) {
		boolean validMove=true;
		// findPile gives -1 when the point hits no pile; that case and a locked input both skip to
		// the relayout and return false.
		int k = findPile(x, y);//get array number at which the card needs to be moved
		// Every branch that starts a move sets inputLocked, so a second tap during the animation
		// is ignored here.
		if (k!= -1 && !GameState2.inputLocked){
		try {
			// Tapping the stock either turns over its top card or, once the stock is empty,
			// gathers the waste back.
			if (k == 7) {
				DebugLog.log("SolitaireArrayManagerOneDraw", "_deck 7");
				// A non-empty stock returns true at once without touching the waste piles.
				if(piles2[7].topIndex>=0)
					{
					GameScreen.pulseActive=false;
					GameState2.inputLocked=true;
					// selectTop is left to move the card; pulseActive is cleared first so the hint
					// pulse stops on this tap.
					piles2[7].selectTop();
					return validMove;
					}
				// Input is locked even if all three waste piles turn out to be empty and nothing
				// is gathered.
				GameState2.inputLocked=true;
				
				//take the top cards of piles 14, 13 and 8 back into the discarded list
				if (piles2[14].topIndex > -1) {
					discardedCards.add(piles2[14].cards[piles2[14].topIndex]);
					piles2[14].topIndex=piles2[14].topIndex - 1;
				}
				if (piles2[13].topIndex > -1) {
					discardedCards.add(piles2[13].cards[piles2[13].topIndex]);
					piles2[13].topIndex=piles2[13].topIndex - 1;
				}
				if (piles2[8].topIndex > -1) {
					discardedCards.add(piles2[8].cards[piles2[8].topIndex]);
					piles2[8].topIndex=piles2[8].topIndex - 1;
				}
				// restoreUndoList runs only when at least one card has been gathered, so an empty
				// list never reaches it.
				if (discardedCards.size() > 0) {
					restoreUndoList();
				}
			} 
			else if (k == 0) {
				// An empty pile 0 does nothing and falls through to the relayout and a false
				// return.
				if(piles2[0].topIndex>=0){
				// The foundation test reads the top card, since only a single card may go to a
				// foundation.
				byte suitval_p1 = piles2[0].cards[piles2[0].topIndex].suit;
				byte cardval_p1 = piles2[0].cards[piles2[0].topIndex].value;//get value of top card
				// Foundations 9 to 12 are searched in order and the first match wins, so a card
				// that also fits a table pile goes to the foundation.
				for (int i= 9; i < 13; i++) {
					//foundations are tried first: a card on top of a filled foundation, else an ace on an empty one
					if(piles2[i].topIndex>=0)
					{
					byte suitvalue_foundation = piles2[i].cards[piles2[i].topIndex].suit;
					byte cardvalue_foundation = piles2[i].cards[piles2[i].topIndex].value;
					// A card fits on a filled foundation when its suit field is one higher than
					// the foundation top's and the value fields are equal; for a top with suit 4
					// and value 2, only a card with suit 5 and value 2 is taken.
					if (suitval_p1==suitvalue_foundation + 1 && cardvalue_foundation==cardval_p1) {
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 0;
						GameState.toPile=i;
						GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
						// The target sits 27 units below the foundation's top card in y, and every
						// move onto a card uses this same offset.
						GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY - 27;
						
						GameState.fromX= piles2[0].cards[piles2[0].topIndex].gridX;
						GameState.fromY= piles2[0].cards[piles2[0].topIndex].gridY;
						GameState.movingSuit=suitval_p1;
						GameState.movingValue=cardval_p1;
						// movingIndex is the top index here because a foundation move always
						// carries exactly one card.
						GameState.movingIndex=piles2[GameState.fromPile].topIndex;
						GameState2.inputLocked=true;
						return validMove;
					}}
					// foundationIndex tells which value field an empty foundation i accepts, so
					// each empty foundation takes only one value.
					int found = foundationIndex(i);//get expected value of card at foundation
					// An empty foundation takes only a card whose suit field is 1 and whose value
					// equals foundationIndex(i); its base position is the target, as there is no
					// card to offset from.
					if (piles2[i].topIndex == -1 && suitval_p1 == 1  && cardval_p1 == found) {
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 0;
						GameState.toPile=i;//go to foundation i
						GameState.toX = (int) piles2[i].getBaseX();
						GameState.toY = (int) piles2[i].getBaseY();
						// The start position and movingIndex come from selectedIndex, not
						// topIndex, in this branch.
						GameState.fromX= piles2[0].cards[piles2[0].selectedIndex].gridX;
						GameState.fromY= piles2[0].cards[piles2[0].selectedIndex].gridY;
						GameState.movingSuit=suitval_p1;
						GameState.movingValue=cardval_p1;
						GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
						GameState2.inputLocked=true;
						return validMove;
					}
					}
				// For table moves the card at selectedIndex is used, so the selected card and
				// every card above it are what move.
				byte fs = piles2[0].cards[piles2[0].selectedIndex].suit;//foot card suit
				byte fc = piles2[0].cards[piles2[0].selectedIndex].value;//foot card of cards set
				// movingSuit and movingValue are written before the table search, so they keep
				// these values even when no move is found.
				GameState.movingSuit=fs;
				GameState.movingValue=fc;
				// Table piles 0 to 6 are searched in order, skipping the source, and the lowest
				// matching index wins.
				for (int i = 0; i < 7; i++) {//for all piles except source
					if (i != k) {
						if (piles2[i].topIndex>=0)
						{
						byte suitinpile_pile = piles2[i].cards[piles2[i].topIndex].suit;
						byte cardvalueinpile = piles2[i].cards[piles2[i].topIndex].value;
							// A run fits on a table card when its foot's suit field is one lower
							// than the target top's and isValidStack accepts the two value fields.
							if (fs == suitinpile_pile - 1 && isValidStack(fc, cardvalueinpile)) {
								GameState.moving = true;
								GameState.autoMove=true;
								GameState.fromPile = 0;
								GameState.toPile=i;
								GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
								GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY
										- 27;
								GameState.fromX= piles2[0].cards[piles2[0].selectedIndex].gridX;
								GameState.fromY= piles2[0].cards[piles2[0].selectedIndex].gridY;
								// Only table moves play the table-to-table sound; foundation moves
								// here play none.
								MusicManager.playTableToTableSound();
								GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
								GameState2.inputLocked=true;
								return validMove;
							}
						}
						// An empty table pile takes only a foot card whose value field is 13,
						// placed at the pile's base position.
						if (piles2[i].topIndex==-1) {
								if (fc == 13) {
									GameState.moving = true;
									GameState.autoMove=true;
									GameState.fromPile = 0;
									GameState.toPile=i;
									GameState.toX = (int) piles2[i].getBaseX();
									GameState.toY = (int) piles2[i].getBaseY();
									GameState.fromX= piles2[0].cards[piles2[0].selectedIndex].gridX;
									GameState.fromY= piles2[0].cards[piles2[0].selectedIndex].gridY;
									GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
									MusicManager.playTableToTableSound();
									GameState2.inputLocked=true;
									return validMove;
									}
								}
							}
						}
					}
			} 
			else if ( k == 1) {
				if(piles2[1].topIndex>=0)
				{
				// These are read from selectedIndex, but the foundation loop below overwrites them
				// with the top card once any foundation is non-empty.
				byte suitval_p1 = piles2[1].cards[piles2[1].selectedIndex].suit;
				byte cardval_p1 = piles2[1].cards[piles2[1].selectedIndex].value;
				GameState.movingSuit=suitval_p1;
				GameState.movingValue=cardval_p1;
				for (int i= 9; i < 13; i++) {
					if(piles2[i].topIndex>=0)
					{
					// The foundation check is redone with the top card, so a multi-card selection
					// can still send its top card to a foundation.
					suitval_p1 = piles2[1].cards[piles2[1].topIndex].suit;
					cardval_p1 = piles2[1].cards[piles2[1].topIndex].value;
					byte suitvalue_foundation = piles2[i].cards[piles2[i].topIndex].suit;
					byte cardvalue_foundation = piles2[i].cards[piles2[i].topIndex].value;
					if (suitval_p1==suitvalue_foundation + 1 && cardvalue_foundation==cardval_p1) {
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 1;
							GameState.toPile=i;
							GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
							GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY - 27;
							GameState.fromX= piles2[1].cards[piles2[1].topIndex].gridX;
							GameState.fromY= piles2[1].cards[piles2[1].topIndex].gridY;
							GameState.movingSuit=suitval_p1;
							GameState.movingValue=cardval_p1;
							GameState.movingIndex=piles2[GameState.fromPile].topIndex;
							GameState2.inputLocked=true;
							return validMove;
						}}
					int found = foundationIndex(i);
					// When every earlier foundation was empty, suitval_p1 and cardval_p1 still
					// hold the selected card rather than the top card.
					if (piles2[i].topIndex == -1 && suitval_p1 == 1
							&& cardval_p1 == found) {
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 1;
							GameState.toPile=i;
							GameState.toX = (int) piles2[i].getBaseX();
							GameState.toY = (int) piles2[i].getBaseY();
							GameState.fromX= piles2[1].cards[piles2[1].selectedIndex].gridX;
							GameState.fromY= piles2[1].cards[piles2[1].selectedIndex].gridY;
							GameState.movingSuit=suitval_p1;
							GameState.movingValue=cardval_p1;
							GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
							GameState2.inputLocked=true;
							return validMove;
						}
					}
				// fs and fc are read again from selectedIndex because the foundation loop may have
				// replaced the earlier values with the top card's.
				byte fs = piles2[1].cards[piles2[1].selectedIndex].suit;
				byte fc = piles2[1].cards[piles2[1].selectedIndex].value;
				for (int i = 0; i < 7; i++) {
					// i != k keeps a pile from being offered itself as a target.
					if (i != k) {
						if (piles2[i].topIndex>=0)
						{
						byte suitinpile_pile = piles2[i].cards[piles2[i].topIndex].suit;
						byte cardvalueinpile = piles2[i].cards[piles2[i].topIndex].value;
							if (fs == suitinpile_pile - 1 && isValidStack(fc, cardvalueinpile)) {
								GameState.moving = true;
								GameState.autoMove=true;
								GameState.fromPile = 1;
								GameState.toPile=i;
								GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
								GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY
										- 27;
								GameState.fromX= piles2[1].cards[piles2[1].selectedIndex].gridX;
								GameState.fromY= piles2[1].cards[piles2[1].selectedIndex].gridY;
								GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
								MusicManager.playTableToTableSound();
								GameState2.inputLocked=true;
								return validMove;
							}
						}
						if (piles2[i].topIndex==-1) {
								if (fc == 13) {
								GameState.moving = true;
								GameState.autoMove=true;
								GameState.fromPile = 1;
								GameState.toPile=i;
								GameState.toX = (int) piles2[i].getBaseX();
								GameState.toY = (int) piles2[i].getBaseY();
								GameState.fromX= piles2[1].cards[piles2[1].selectedIndex].gridX;
								GameState.fromY= piles2[1].cards[piles2[1].selectedIndex].gridY;
								GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
								MusicManager.playTableToTableSound();
								GameState2.inputLocked=true;
								return validMove;
								}
							}
						}
					}
				}
			}
			else if (k == 2) {
				// Same flow as pile 0, with 2 as fromPile.
				if(piles2[2].topIndex>=0)
				{
				byte suitval_p1 = piles2[2].cards[piles2[2].selectedIndex].suit;
				byte cardval_p1 = piles2[2].cards[piles2[2].selectedIndex].value;
				GameState.movingSuit=suitval_p1;
				GameState.movingValue=cardval_p1;
				for (int i = 9; i < 13; i++) {
					if(piles2[i].topIndex>=0)
					{
					suitval_p1 = piles2[2].cards[piles2[2].topIndex].suit;
					cardval_p1 = piles2[2].cards[piles2[2].topIndex].value;
					byte suitvalue_foundation = piles2[i].cards[piles2[i].topIndex].suit;
					byte cardvalue_foundation = piles2[i].cards[piles2[i].topIndex].value;
					if (suitval_p1==suitvalue_foundation + 1&& cardvalue_foundation==cardval_p1) {
						GameState.fromPile = 2;
						GameState.toPile=i;
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
						GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY - 27;
						GameState.fromX= piles2[2].cards[piles2[2].topIndex].gridX;
						GameState.fromY= piles2[2].cards[piles2[2].topIndex].gridY;
						GameState.movingIndex=piles2[GameState.fromPile].topIndex;
						GameState.movingSuit=suitval_p1;
						GameState.movingValue=cardval_p1;
						GameState2.inputLocked=true;
						return validMove;
					}}
					int found = foundationIndex(i);
					if (piles2[i].topIndex == -1 && suitval_p1 == 1&& cardval_p1 == found) {
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 2;
						GameState.toPile=i;
						GameState.toX = (int) piles2[i].getBaseX();
						GameState.toY = (int) piles2[i].getBaseY();
						GameState.fromX= piles2[2].cards[piles2[2].selectedIndex].gridX;
						GameState.fromY= piles2[2].cards[piles2[2].selectedIndex].gridY;
						GameState.movingSuit=suitval_p1;
						GameState.movingValue=cardval_p1;
						GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
						GameState2.inputLocked=true;
						return validMove;
					}

				}
				byte fs = piles2[2].cards[piles2[2].selectedIndex].suit;
				byte fc = piles2[2].cards[piles2[2].selectedIndex].value;

				for (int i = 0; i < 7; i++) {
					if (i != k) {
						if (piles2[i].topIndex>=0)
						{
						byte suitinpile_pile = piles2[i].cards[piles2[i].topIndex].suit;
						byte cardvalueinpile = piles2[i].cards[piles2[i].topIndex].value;
						if (fs == suitinpile_pile - 1 && isValidStack(fc, cardvalueinpile)) {
							GameState.fromPile = 2;
							GameState.toPile=i;
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
							GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY - 27;
							GameState.fromX= piles2[2].cards[piles2[2].selectedIndex].gridX;
							GameState.fromY= piles2[2].cards[piles2[2].selectedIndex].gridY;
							GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
							MusicManager.playTableToTableSound();
							GameState2.inputLocked=true;
							return validMove;
						}
						}
						if (piles2[i].topIndex==-1 ){
								if ( fc == 13) {
								GameState.moving = true;
								GameState.autoMove=true;
								GameState.fromPile = 2;
								GameState.toPile=i;
								GameState.toX = (int) piles2[i].getBaseX();
								GameState.toY = (int) piles2[i].getBaseY();
								GameState.fromX= piles2[2].cards[piles2[2].selectedIndex].gridX;
								GameState.fromY= piles2[2].cards[piles2[2].selectedIndex].gridY;
								GameState2.inputLocked=true;
								MusicManager.playTableToTableSound();
								GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
								return validMove;
								}
							}
						}
					}
				}
			} 
			else if (k == 3) {
				// Same flow as pile 0, with 3 as fromPile.
				if(piles2[3].topIndex>=0)
				{
				byte suitval_p1= piles2[3].cards[piles2[3].selectedIndex].suit;
				byte cardval_p1 = piles2[3].cards[piles2[3].selectedIndex].value;
				GameState.movingSuit=suitval_p1;
				GameState.movingValue=cardval_p1;
				for (int i = 9; i < 13; i++) {
					if(piles2[i].topIndex>=0)
					{
					suitval_p1 = piles2[3].cards[piles2[3].topIndex].suit;
					cardval_p1 = piles2[3].cards[piles2[3].topIndex].value;
					byte suitvalue_foundation = piles2[i].cards[piles2[i].topIndex].suit;
					byte cardvalue_foundation = piles2[i].cards[piles2[i].topIndex].value;
					if (suitval_p1==suitvalue_foundation+1 && cardvalue_foundation==cardval_p1){
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 3;
						GameState.toPile=i;
						GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
						GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY - 27;
						GameState.fromX= piles2[3].cards[piles2[3].topIndex].gridX;
						GameState.fromY= piles2[3].cards[piles2[3].topIndex].gridY;
						GameState.movingSuit=suitval_p1;
						GameState.movingValue=cardval_p1;
						GameState.movingIndex=piles2[GameState.fromPile].topIndex;
						GameState2.inputLocked=true;
						return validMove;
					}}
					int found = foundationIndex(i);
					// This empty-foundation move leaves movingSuit and movingValue as set before
					// the loop.
					if (piles2[i].topIndex==-1 && suitval_p1==1&&cardval_p1 == found){
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 3;
						GameState.toPile=i;
						GameState.toX = (int) piles2[i].getBaseX();
						GameState.toY = (int) piles2[i].getBaseY();
						GameState.fromX= piles2[3].cards[piles2[3].selectedIndex].gridX;
						GameState.fromY= piles2[3].cards[piles2[3].selectedIndex].gridY;
						GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
						GameState2.inputLocked=true;
						return validMove;
					}
				}
				byte fs = piles2[3].cards[piles2[3].selectedIndex].suit;
				byte fc = piles2[3].cards[piles2[3].selectedIndex].value;
				for (int i = 0; i < 7; i++) {
					if (i != k) {
						if (piles2[i].topIndex>=0)
						{
						byte suitinpile_pile = piles2[i].cards[piles2[i].topIndex].suit;
						byte cardvalueinpile = piles2[i].cards[piles2[i].topIndex].value;
							if (fs == suitinpile_pile - 1 && isValidStack(fc, cardvalueinpile)) {
								GameState.moving = true;
								GameState.autoMove=true;
								GameState.fromPile = 3;
								GameState.toPile=i;
								GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
								GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY
										- 27;
								GameState.fromX= piles2[3].cards[piles2[3].selectedIndex].gridX;
								GameState.fromY= piles2[3].cards[piles2[3].selectedIndex].gridY;
								GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
								GameState2.inputLocked=true;
								MusicManager.playTableToTableSound();
								return validMove;
							}
						}
						if (piles2[i].topIndex==-1) {
								if (fc == 13){
								GameState.moving = true;
								GameState.autoMove=true;
								GameState.fromPile = 3;
								GameState.toPile=i;
								GameState.toX = (int) piles2[i].getBaseX();
								GameState.toY = (int) piles2[i].getBaseY();
								GameState.fromX= piles2[3].cards[piles2[3].selectedIndex].gridX;
								GameState.fromY= piles2[3].cards[piles2[3].selectedIndex].gridY;
								GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
								MusicManager.playTableToTableSound();
								GameState2.inputLocked=true;
								return validMove;
								}
							}
						}
					}
				}
			} 
			else if (k == 4) {
				// Same flow as pile 0, with 4 as fromPile.
				if(piles2[4].topIndex>=0)
				{
				byte suitval_p1 = piles2[4].cards[piles2[4].selectedIndex].suit;
				byte cardval_p1 = piles2[4].cards[piles2[4].selectedIndex].value;
				GameState.movingSuit=suitval_p1;
				GameState.movingValue=cardval_p1;
				for (int i= 9; i < 13; i++) {
					if(piles2[i].topIndex>=0)
					{
					suitval_p1 = piles2[4].cards[piles2[4].topIndex].suit;
					cardval_p1 = piles2[4].cards[piles2[4].topIndex].value;
					byte suitvalue_foundation = piles2[i].cards[piles2[i].topIndex].suit;
					byte cardvalue_foundation = piles2[i].cards[piles2[i].topIndex].value;
					if (suitval_p1==suitvalue_foundation + 1 && cardvalue_foundation==cardval_p1) {
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 4;
						GameState.toPile=i;
						GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
						GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY - 27;
						GameState.fromX= piles2[4].cards[piles2[4].topIndex].gridX;
						GameState.fromY= piles2[4].cards[piles2[4].topIndex].gridY;
						GameState.movingSuit=suitval_p1;
						GameState.movingValue=cardval_p1;
						GameState.movingIndex=piles2[GameState.fromPile].topIndex;
						GameState2.inputLocked=true;
						return validMove;
					}
					}
				int found = foundationIndex(i);
					if (piles2[i].topIndex==-1 && suitval_p1==1&& cardval_p1==found){
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 4;
						GameState.toPile=i;
						GameState.toX = (int) piles2[i].getBaseX();
						GameState.toY = (int) piles2[i].getBaseY();
						GameState.fromX= piles2[4].cards[piles2[4].selectedIndex].gridX;
						GameState.fromY= piles2[4].cards[piles2[4].selectedIndex].gridY;
						GameState.movingSuit=suitval_p1;
						GameState.movingValue=cardval_p1;
						GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
						GameState2.inputLocked=true;
						return validMove;
					}
				}
				byte fs = piles2[4].cards[piles2[4].selectedIndex].suit;
				byte fc = piles2[4].cards[piles2[4].selectedIndex].value;
				for (int i = 0; i < 7; i++) {
					if (i != k) {
						if (piles2[i].topIndex>=0)
						{
						byte suitinpile_pile = piles2[i].cards[piles2[i].topIndex].suit;
						byte cardvalueinpile = piles2[i].cards[piles2[i].topIndex].value;
						if (fs == suitinpile_pile - 1 && isValidStack(fc, cardvalueinpile)) {
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 4;
							GameState.toPile=i;
							GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
							GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY
									- 27;
							GameState.fromX= piles2[4].cards[piles2[4].selectedIndex].gridX;
							GameState.fromY= piles2[4].cards[piles2[4].selectedIndex].gridY;
							GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
							MusicManager.playTableToTableSound();
							GameState2.inputLocked=true;
							return validMove;
						}
						}
						if (piles2[i].topIndex==-1 ) {
							if ( fc == 13) {
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 4;
							GameState.toPile=i;
							GameState.toX = (int) piles2[i].getBaseX();
							GameState.toY = (int) piles2[i].getBaseY();
							GameState.fromX= piles2[4].cards[piles2[4].selectedIndex].gridX;
							GameState.fromY= piles2[4].cards[piles2[4].selectedIndex].gridY;
							GameState2.inputLocked=true;
							MusicManager.playTableToTableSound();
							GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
							return validMove;
							}
						}
					}
				}
			}
			} 
			else if (k == 5) {
				// Same flow as pile 0, with 5 as fromPile.
				if(piles2[5].topIndex>=0)
				{
				byte suitval_p1 = piles2[5].cards[piles2[5].selectedIndex].suit;
				byte cardval_p1 = piles2[5].cards[piles2[5].selectedIndex].value;
				GameState.movingSuit=suitval_p1;
				GameState.movingValue=cardval_p1;
				for (int i = 9; i < 13; i++) {
					if(piles2[i].topIndex>=0)
					{
					suitval_p1 = piles2[5].cards[piles2[5].topIndex].suit;
					cardval_p1 = piles2[5].cards[piles2[5].topIndex].value;
					byte suitvalue_foundation = piles2[i].cards[piles2[i].topIndex].suit;
					byte cardvalue_foundation = piles2[i].cards[piles2[i].topIndex].value;
					if (suitval_p1==suitvalue_foundation + 1&& cardvalue_foundation==cardval_p1) {
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 5;
						GameState.toPile=i;
						GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
						GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY- 27;
						GameState.fromX= piles2[5].cards[piles2[5].topIndex].gridX;
						GameState.fromY= piles2[5].cards[piles2[5].topIndex].gridY;
						GameState.movingSuit=suitval_p1;
						GameState.movingIndex=piles2[GameState.fromPile].topIndex;
						GameState.movingValue=cardval_p1;
						GameState2.inputLocked=true;
						return validMove;
						}
					}
				
				int found = foundationIndex(i);
					if (piles2[i].topIndex==-1 && suitval_p1==1&& cardval_p1 == found) {
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 5;
						GameState.toPile=i;
						GameState.toX = (int) piles2[i].getBaseX();
						GameState.toY = (int) piles2[i].getBaseY();
						GameState.fromX= piles2[5].cards[piles2[5].selectedIndex].gridX;
						GameState.fromY= piles2[5].cards[piles2[5].selectedIndex].gridY;
						GameState.movingSuit=suitval_p1;
						GameState.movingValue=cardval_p1;
						GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
						GameState2.inputLocked=true;
						return validMove;
					}
				}
				byte fs = piles2[5].cards[piles2[5].selectedIndex].suit;
				byte fc = piles2[5].cards[piles2[5].selectedIndex].value;
				for (int i = 0; i < 7; i++) {
					if (i != k) {
						if (piles2[i].topIndex>=0){
						byte suitinpile_pile = piles2[i].cards[piles2[i].topIndex].suit;
						byte cardvalueinpile = piles2[i].cards[piles2[i].topIndex].value;
						if (fs == suitinpile_pile - 1 && isValidStack(fc, cardvalueinpile)){
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 5;
							GameState.toPile=i;
							GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
							GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
							GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY
									- 27;
							GameState.fromX= piles2[5].cards[piles2[5].selectedIndex].gridX;
							GameState.fromY= piles2[5].cards[piles2[5].selectedIndex].gridY;
							MusicManager.playTableToTableSound();
							GameState2.inputLocked=true;
							return validMove;
						}
						}
						if (piles2[i].topIndex==-1 ){
							if (fc == 13) {
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 5;
							GameState.toPile=i;
							GameState.toX = (int) piles2[i].getBaseX();
							GameState.toY = (int) piles2[i].getBaseY();
							GameState.fromX= piles2[5].cards[piles2[5].selectedIndex].gridX;
							GameState.fromY= piles2[5].cards[piles2[5].selectedIndex].gridY;
							GameState2.inputLocked=true;
							MusicManager.playTableToTableSound();
							GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
							return validMove;
							}
						}
					}
				}
			}
			} 
			else if (k == 6) {
				// Same flow as pile 0, with 6 as fromPile.
				if(piles2[6].topIndex>=0)
				{
				byte suitval_p1 = piles2[6].cards[piles2[6].selectedIndex].suit;
				byte cardval_p1 = piles2[6].cards[piles2[6].selectedIndex].value;
				GameState.movingSuit=suitval_p1;
				GameState.movingValue=cardval_p1;
				for (int i = 9; i < 13; i++) {
					if(piles2[i].topIndex>=0)
					{
					suitval_p1 = piles2[6].cards[piles2[6].topIndex].suit;
					cardval_p1 = piles2[6].cards[piles2[6].topIndex].value;
					// movingSuit and movingValue are updated on every filled foundation here, so
					// they end holding the top card whenever one exists.
					GameState.movingSuit=suitval_p1;
					GameState.movingValue=cardval_p1;
					byte suitvalue_foundation = piles2[i].cards[piles2[i].topIndex].suit;
					byte cardvalue_foundation = piles2[i].cards[piles2[i].topIndex].value;
					if (suitval_p1==suitvalue_foundation + 1&& cardvalue_foundation==cardval_p1) {
						GameState.fromPile = 6;
						GameState.toPile=i;
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
						GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY
								- 27;
						GameState.fromX= piles2[6].cards[piles2[6].topIndex].gridX;
						GameState.fromY= piles2[6].cards[piles2[6].topIndex].gridY;
						GameState.movingIndex=piles2[GameState.fromPile].topIndex;
						GameState2.inputLocked=true;
						return validMove;
					}
					}
				int found = foundationIndex(i);
					if (piles2[i].topIndex==-1 && suitval_p1==1&& cardval_p1 == found){
						GameState.fromPile = 6;
						GameState.autoMove=true;
						GameState.toPile=i;
						GameState.moving = true;
						GameState.toX = (int) piles2[i].getBaseX();
						GameState.toY = (int) piles2[i].getBaseY();
						GameState.fromX= piles2[6].cards[piles2[6].selectedIndex].gridX;
						GameState.fromY = piles2[6].cards[piles2[6].selectedIndex].gridY;
						GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
						GameState2.inputLocked=true;
						return validMove;
					}
				}
				byte fs = piles2[6].cards[piles2[6].selectedIndex].suit;
				byte fc = piles2[6].cards[piles2[6].selectedIndex].value;
				for (int i = 0; i < 7; i++) {
					if (i != k) {
						if (piles2[i].topIndex>=0)
						{
						byte suitinpile_pile = piles2[i].cards[piles2[i].topIndex].suit;
						byte cardvalueinpile = piles2[i].cards[piles2[i].topIndex].value;
						if (fs == suitinpile_pile - 1 && isValidStack(fc, cardvalueinpile)) {
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 6;
							GameState.toPile=i;
							GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
							GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY
									- 27;
							GameState.fromX= piles2[6].cards[piles2[6].selectedIndex].gridX;
							GameState.fromY= piles2[6].cards[piles2[6].selectedIndex].gridY;
							GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
							MusicManager.playTableToTableSound();
							GameState2.inputLocked=true;
							return validMove;
						}
						}
						if (piles2[i].topIndex==-1) {
							if (fc == 13) {
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 6;
							GameState.toPile=i;
							GameState.toX = (int) piles2[i].getBaseX();
							GameState.toY = (int) piles2[i].getBaseY();
							GameState.fromX= piles2[6].cards[piles2[6].selectedIndex].gridX;
							GameState.fromY= piles2[6].cards[piles2[6].selectedIndex].gridY;
							GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
							MusicManager.playTableToTableSound();
							GameState2.inputLocked=true;
							return validMove;
							}
						}
					}
				}
			}
			} 
			else if (k == 8) {
				// The waste pile 8 is skipped entirely while wasteLocked is set, and its top card
				// is the only card it can give.
				if(piles2[8].topIndex>=0 && !GameState2.wasteLocked)
				{
				// Only the top card is used for both foundation and table checks, since a waste
				// card always moves alone.
				byte suitval_p1 = piles2[8].cards[piles2[8].topIndex].suit;
				byte cardval_p1 = piles2[8].cards[piles2[8].topIndex].value;
				GameState.movingSuit=suitval_p1;
				GameState.movingValue=cardval_p1;
				for (int i= 9; i < 13; i++) {
					if(piles2[i].topIndex>=0)
					{
					byte suitvalue_foundation = piles2[i].cards[piles2[i].topIndex].suit;
					byte cardvalue_foundation = piles2[i].cards[piles2[i].topIndex].value;
					if (suitval_p1==suitvalue_foundation + 1&& cardvalue_foundation==cardval_p1) {
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 8;
						GameState.toPile=i;
						GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
						GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY - 27;
						GameState.fromX= piles2[8].cards[piles2[8].topIndex].gridX;
						GameState.fromY= piles2[8].cards[piles2[8].topIndex].gridY;
						GameState.movingSuit=suitval_p1;
						GameState.movingValue=cardval_p1;
						// movingIndex is not set in the waste branch; whatever it held before is
						// left in GameState.
						GameState2.inputLocked=true;
						return validMove;
						}
					}
				int found = foundationIndex(i);
					if (piles2[i].topIndex==-1 && suitval_p1==1 && cardval_p1==found){
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 8;
						GameState.toPile=i;
						GameState.toX = (int) piles2[i].getBaseX();
						GameState.toY = (int) piles2[i].getBaseY();
						GameState.fromX= piles2[8].cards[piles2[8].topIndex].gridX;
						GameState.fromY= piles2[8].cards[piles2[8].topIndex].gridY;
						GameState2.inputLocked=true;
						return validMove;
					}
				}
				for (int i = 0; i < 7; i++) {
					if (i != k) {
						if (piles2[i].topIndex>=0)
						{ 
						byte suitinpile_pile = piles2[i].cards[piles2[i].topIndex].suit;
						byte cardvalueinpile = piles2[i].cards[piles2[i].topIndex].value;
						if (suitval_p1==suitinpile_pile-1 && isValidStack(cardval_p1, cardvalueinpile)){
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 8;
							GameState.toPile=i;
							GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
							GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY
									- 27;
							// Here the start position is the waste pile's base rather than its top
							// card.
							GameState.fromX= (int) piles2[8].getBaseX();
							GameState.fromY= (int) piles2[8].getBaseY();
							GameState2.inputLocked=true;
							MusicManager.playTableToTableSound();
							return validMove;
						}
						}
						if (piles2[i].topIndex==-1 ) {
						// This empty-table check reads the suit field, where the other branches
						// read the value field.
						if ( suitval_p1 == 13) {
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 8;
							GameState.toPile=i;
							GameState.toX = (int) piles2[i].getBaseX();
							GameState.toY = (int) piles2[i].getBaseY();
							GameState.fromX= piles2[8].cards[piles2[8].topIndex].gridX;
							GameState.fromY= piles2[8].cards[piles2[8].topIndex].gridY;
							GameState2.inputLocked=true;
							return validMove;
						}
					}
				}
			}
		}
		}
			
			else if(k==13)
			{
				// Waste piles 13 and 14 follow pile 0's order; the i != k test never excludes
				// anything because their numbers are outside 0 to 6.
				if(piles2[13].topIndex>=0)
				{
				byte suitval_p1 = piles2[13].cards[piles2[13].topIndex].suit;
				byte cardval_p1 = piles2[13].cards[piles2[13].topIndex].value;
				for (int i= 9; i < 13; i++) {
					if(piles2[i].topIndex>=0)
					{
					byte suitvalue_foundation = piles2[i].cards[piles2[i].topIndex].suit;
					byte cardvalue_foundation = piles2[i].cards[piles2[i].topIndex].value;
					if (suitval_p1==suitvalue_foundation + 1 && cardvalue_foundation==cardval_p1) {
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 13;
						GameState.toPile=i;
						GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
						GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY - 27;
						GameState.fromX= piles2[13].cards[piles2[13].topIndex].gridX;
						GameState.fromY= piles2[13].cards[piles2[13].topIndex].gridY;
						GameState.movingSuit=suitval_p1;
						GameState.movingValue=cardval_p1;
						GameState.movingIndex=piles2[GameState.fromPile].topIndex;
						GameState2.inputLocked=true;
						return validMove;
					}
					}
					int found = foundationIndex(i);
					if (piles2[i].topIndex == -1 && suitval_p1==1 && cardval_p1==found) {
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 13;
						GameState.toPile=i;
						GameState.toX = (int) piles2[i].getBaseX();
						GameState.toY = (int) piles2[i].getBaseY();
						// Start position and movingIndex come from selectedIndex even though the
						// match was tested on the top card.
						GameState.fromX= piles2[13].cards[piles2[13].selectedIndex].gridX;
						GameState.fromY= piles2[13].cards[piles2[13].selectedIndex].gridY;
						GameState.movingSuit=suitval_p1;
						GameState.movingValue=cardval_p1;
						GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
						GameState2.inputLocked=true;
						return validMove;
					}
				}
				// The table search reads selectedIndex, while the foundation search above used
				// topIndex.
				byte fs = piles2[13].cards[piles2[13].selectedIndex].suit;
				byte fc = piles2[13].cards[piles2[13].selectedIndex].value;
				GameState.movingSuit=fs;
				GameState.movingValue=fc;
				for (int i = 0; i < 7; i++) {
					if (i != k) {
						if (piles2[i].topIndex>=0)
						{
							
						byte suitinpile_pile = piles2[i].cards[piles2[i].topIndex].suit;
						byte cardvalueinpile = piles2[i].cards[piles2[i].topIndex].value;
						if (fs == suitinpile_pile - 1 && isValidStack(fc, cardvalueinpile)){
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 13;
							GameState.toPile=i;
							GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
							GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY - 27;
							GameState.fromX= piles2[13].cards[piles2[13].selectedIndex].gridX;
							GameState.fromY= piles2[13].cards[piles2[13].selectedIndex].gridY;
							MusicManager.playTableToTableSound();
							GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
							GameState2.inputLocked=true;
							return validMove;
							}
						}
					if (piles2[i].topIndex==-1 ) {
					if (fc == 13) {
								GameState.moving = true;
								GameState.autoMove=true;
								GameState.fromPile = 13;
								GameState.toPile=i;
								GameState.toX = (int) piles2[i].getBaseX();
								GameState.toY = (int) piles2[i].getBaseY();
								GameState.fromX= piles2[13].cards[piles2[13].selectedIndex].gridX;
								GameState.fromY= piles2[13].cards[piles2[13].selectedIndex].gridY;
								GameState2.inputLocked=true;
								MusicManager.playTableToTableSound();
								GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
								return validMove;
								}
							}
						}
					}
				}
		} 
			else if(k==14)
			{
				// Same flow as pile 13, with 14 as fromPile.
				if(piles2[14].topIndex>=0)
				{
				byte suitval_p1 = piles2[14].cards[piles2[14].topIndex].suit;
				byte cardval_p1 = piles2[14].cards[piles2[14].topIndex].value;
				for (int i= 9; i < 13; i++) {
					if(piles2[i].topIndex>=0)
					{
					byte suitvalue_foundation = piles2[i].cards[piles2[i].topIndex].suit;
					byte cardvalue_foundation = piles2[i].cards[piles2[i].topIndex].value;
					if (suitval_p1==suitvalue_foundation + 1 && cardvalue_foundation==cardval_p1) {
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 14;
						GameState.toPile=i;
						GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
						GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY - 27;
						GameState.fromX= piles2[14].cards[piles2[14].topIndex].gridX;
						GameState.fromY= piles2[14].cards[piles2[14].topIndex].gridY;
						GameState.movingSuit=suitval_p1;
						GameState.movingValue=cardval_p1;
						GameState.movingIndex=piles2[GameState.fromPile].topIndex;
						GameState2.inputLocked=true;
						return validMove;
					}
					}
					int found = foundationIndex(i);
					if (piles2[i].topIndex == -1 && suitval_p1==1&& cardval_p1==found) {
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 14;
						GameState.toPile=i;
						GameState.toX = (int) piles2[i].getBaseX();
						GameState.toY = (int) piles2[i].getBaseY();
						GameState.fromX= piles2[14].cards[piles2[14].selectedIndex].gridX;
						GameState.fromY= piles2[14].cards[piles2[14].selectedIndex].gridY;
						GameState.movingSuit=suitval_p1;
						GameState.movingValue=cardval_p1;
						GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
						GameState2.inputLocked=true;
						return validMove;
					}
				}
				byte fs = piles2[14].cards[piles2[14].selectedIndex].suit;
				byte fc = piles2[14].cards[piles2[14].selectedIndex].value;
				GameState.movingSuit=fs;
				GameState.movingValue=fc;
				for (int i = 0; i < 7; i++) {
					if (i != k) {
						if (piles2[i].topIndex>=0)
						{
						byte suitinpile_pile = piles2[i].cards[piles2[i].topIndex].suit;
						byte cardvalueinpile = piles2[i].cards[piles2[i].topIndex].value;
						if (fs == suitinpile_pile - 1 && isValidStack(fc, cardvalueinpile)) {
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 14;
							GameState.toPile=i;
							GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
							GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY - 27;
							GameState.fromX= piles2[14].cards[piles2[14].selectedIndex].gridX;
							GameState.fromY= piles2[14].cards[piles2[14].selectedIndex].gridY;
							MusicManager.playTableToTableSound();
							GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
							GameState2.inputLocked=true;
							return validMove;
						}
						}
						if (piles2[i].topIndex==-1) {
							if (fc == 13) {
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 14;
							GameState.toPile=i;
							GameState.toX = (int) piles2[i].getBaseX();
							GameState.toY = (int) piles2[i].getBaseY();
							GameState.fromX= piles2[14].cards[piles2[14].selectedIndex].gridX;
							GameState.fromY= piles2[14].cards[piles2[14].selectedIndex].gridY;
							MusicManager.playTableToTableSound();
							GameState2.inputLocked=true;
							GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
							return validMove;
							}
						}
					}
				}
			}
			}
			
			
			}
			
				catch(Exception e){
					// activePile is -1 when nothing is held, so the redraw only runs for a real
					// pile.
					if (activePile >= 0){
						piles2[activePile].draw(batch2,atlas2);
					}
				e.printStackTrace();}
	}
		// Reached only when no move was started: piles 0 to 6 are laid out again, the held pile is
		// dropped and false is returned.
		for(int i=0;i<7;i++)
		{
			piles2[i].relayout();
		}
		activePile=-1;
		validMove=false;
	return validMove;
	}

}
