package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.CountDownTimer;

import utils.ImageLoader;
import com.welritia.solitairethreemultiplayer.utils.Logger;

import java.util.ArrayList;

public class SolitaireArrayManager {

	ArrayList<String> cardCodes = new ArrayList<String>();
	ArrayList<String> fromPiles = new ArrayList<String>();
	ArrayList<String> piles = new ArrayList<String>();

	ArrayList<String> cardCounts = new ArrayList<String>();
	ArrayList<String> cardIndices = new ArrayList<String>();
	ArrayList<Boolean> flips = new ArrayList<Boolean>();

	Pile[] piles2 = new Pile[15];

	int moveCount = 0;
	public int moveCount2 = 0;
	public int difficultyLevel;

	Activity activity;
	
	com.badlogic.gdx.graphics.g2d.h atlas;
	
	com.badlogic.gdx.graphics.g2d.f atlas2;
	
	float scale;
	float posX, posY;
	
	String label;
	
	ArrayList<Card> discardedCards;
	
	Byte lastRank;
	
	/**
	 * Looks for a card with state 2 and value 2 that can go onto pile 12, scanning piles 0 to 6
	 * bottom to top, and stores the first match as the hint.
	 */
	public boolean findHint3(){

		boolean bReturn = false;
		//top to bottom/col
		for(int a=0; a<7;a++){
			if(piles2[a].topIndex>-1){
				for(int b=0; b<=piles2[a].topIndex; b++){
					// A suit 1 card with value 2 is taken even when pile 12 is empty.
					if(piles2[a].cards[b].state==2 && piles2[a].cards[b].suit.byteValue()==1){
						if(piles2[a].cards[b].value.byteValue()==2){

							GameState.hintFound = true;	
							GameState.hintActive = true;
							GameState.hintPile  = a;
							GameState.hintSuit = piles2[a].cards[b].suit.byteValue();
							GameState.hintKind = 2;
							GameState.hintTargetPile=12;
							GameState.hintTargetX = (int)piles2[12].getBaseX();
							GameState.hintTargetY = (int)piles2[12].getBaseY();
							GameState.hintGridX = piles2[a].cards[b].gridX;
							GameState.hintGridY = piles2[a].cards[b].gridY;

							GameState.hintCardIndex = b;

							return true;

						}
					}else if(piles2[12].topIndex>-1 && piles2[a].cards[b].state==2){
						// Otherwise the card's suit must be one above the suit of pile 12's top
						// card.
						int clubValue = piles2[12].cards[piles2[12].topIndex].suit.byteValue()+1;
						byte aaa =  piles2[a].cards[b].suit.byteValue();
						if(piles2[a].cards[b].value.byteValue() == 2 && aaa==clubValue){

							GameState.hintFound = true;	
							GameState.hintActive = true;
							GameState.hintPile  = a;
							GameState.hintSuit = piles2[a].cards[b].suit.byteValue();
							GameState.hintKind = 2;
							GameState.hintTargetPile=12;
							GameState.hintTargetX = (int)piles2[12].getBaseX();
							GameState.hintTargetY = (int)piles2[12].getBaseY();
							GameState.hintGridX = piles2[a].cards[b].gridX;
							GameState.hintGridY = piles2[a].cards[b].gridY;

							GameState.hintCardIndex = b;

							return true;

						}
					}
				}
			}
		}

		return bReturn;
	}


	/**
	 * Sets the GameState undo coordinates for the newest history entry. Returns true when an
	 * animation should play; when pile 14 is empty and history exists, the stock is refilled
	 * instead and false is returned.
	 */
	public boolean prepareUndoAnimation(){

		try{			

			Logger.log("SolitaireArrayManagerOneDraw","Handleundo::: undo_animation::");
			
			if(fromPiles.size()>0){

				// fromPiles, piles, cardIndices, cardCounts and flips are parallel lists; the
				// newest move is at the last index of each.
				int index = fromPiles.size();
				int fromPile = Integer.parseInt(fromPiles.get(index-1));
				int toPile = Integer.parseInt(piles.get(index-1));
				

				// Moves within piles 0 to 6, and moves out of 8, 13 or 14 onto pile 7 or below,
				// count as card moves; everything else is undone as a draw.
				if((fromPile >=0 && fromPile<7) && (toPile >=0 && toPile <7) 
						|| (((fromPile==8) || (fromPile==14) || (fromPile ==13)) && (toPile <7)) ){

					int ss = cardIndices.size();
					int from = Integer.parseInt(cardIndices.get(ss-1));
					int to = Integer.parseInt(cardCounts.get(ss-1));

					GameState.undoCardIndex = from;
					GameState.undoCardCount = to;

					// An empty pile, or pile 8, uses its base position instead of a card's grid
					// position.
					if(piles2[toPile].topIndex>-1){
						if(toPile == 8){
							GameState.undoFromX = piles2[toPile].baseX;
							GameState.undoFromY = piles2[toPile].baseY;
						}else{
							GameState.undoFromX = piles2[toPile].cards[from].getGridX();
							GameState.undoFromY = piles2[toPile].cards[from].getGridY();
						}
					}else{
						GameState.undoFromX = piles2[toPile].baseX;
						GameState.undoFromY = piles2[toPile].baseY;
					}

					if(piles2[fromPile].topIndex>-1){
						if(fromPile == 8){
							GameState.undoToX = piles2[fromPile].baseX;
							GameState.undoToY =  piles2[fromPile].baseY;
						}else if(piles2[fromPile].topIndex>0) {
							GameState.undoToX = piles2[fromPile].cards[piles2[fromPile].topIndex].getGridX();
							GameState.undoToY = piles2[fromPile].cards[piles2[fromPile].topIndex].getGridY(); 
						}else{
							GameState.undoToX = piles2[fromPile].baseX;
							GameState.undoToY = piles2[fromPile].baseY;
						}
					}else{
						GameState.undoToX = piles2[fromPile].baseX;
						GameState.undoToY =  piles2[fromPile].baseY;
					}

					return true;
				}

				else{
					try{
						if(piles2[14].topIndex==-1 && cardIndices.size()>0){
							refillStock();
							Logger.log("SolitaireArrayManagerOneDraw","Handleundo::: undo_animation::  false");
							return false;
						}else{
							GameState.undoFromX = piles2[14].baseX;
							GameState.undoFromY =  piles2[14].baseY;
							GameState.undoToX = piles2[7].baseX;
							GameState.undoToY =  piles2[7].baseY;
							// For a draw the undo index and count hold the pile numbers 14 and 7,
							// not a card index and count.
							GameState.undoCardIndex = 14;
							GameState.undoCardCount = 7;	

							Logger.log("SolitaireArrayManagerOneDraw","Handleundo::: undo_animation::  true");
							return true;
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}			
		}catch(Exception e){
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Reverts the newest history entry, or a draw of up to three entries at once, and pops that
	 * many entries from all five lists so they stay in step; input is unlocked one second later.
	 */
	public void undo(){

		int variableUndoNo =1;
		Logger.log("SolitaireArrayManagerOneDraw","Handleundo::: UNDO() ");
		try{

			if(fromPiles.size()>0){
				int index = fromPiles.size();
				int fromPile = Integer.parseInt(fromPiles.get(index-1));
				int toPile = Integer.parseInt(piles.get(index-1));
				Logger.log("SolitaireArrayManagerOneDraw","Handleundo::: UNDO::SD:--->"+toPile+"  DD--->"+fromPile);
				
				// Same test as prepareUndoAnimation, so the animation and the state change always
				// take the same branch.
				if((fromPile >=0 && fromPile<7) && (toPile >=0 && toPile <7) 
						|| (((fromPile==8) || (fromPile==14) || (fromPile ==13)) && (toPile <7)) ){
					Logger.log("SolitaireArrayManagerOneDraw","Handleundo::: UNDO if() parts"+fromPile);
					int ss = cardIndices.size();
					int from = Integer.parseInt(cardIndices.get(ss-1));
					int to = Integer.parseInt(cardCounts.get(ss-1));

					// The flag stored with the move decides whether the source pile's top card is
					// turned back; it is only turned when fewer than two cards there have state 1.
					boolean bFlip = flips.get(ss-1);

					int j,e;
					if(fromPile != 8 && fromPile != 13 && fromPile != 14){

						e=0;
						if(piles2[fromPile].topIndex>-1){
							for( j =0; j<=piles2[fromPile].topIndex; j++){
								if(piles2[fromPile].cards[j].state == 1){
									e++;
								}
							}
						}

						if(e< 2 && !bFlip){
							revealTopCard(fromPile);
						}

					}

					// Pile 8 is undone by shifting 8 into 13, 13 into 14, and the card on 14 into
					// discardedCards, and only then is the moved card put back on 8.
					if(fromPile == 8){

						if(piles2[14].topIndex>-1 && (piles2[8].topIndex > -1) && piles2[13].topIndex > -1){

							discardedCards.add(piles2[14].cards[piles2[14].topIndex]);
							piles2[14].topIndex-=1;
						}

						if(piles2[13].topIndex>-1 && (piles2[8].topIndex > -1)){

							piles2[14].addCard(piles2[13].cards[piles2[13].topIndex]);
							piles2[13].topIndex-=1;
						}

						if((piles2[8].topIndex > -1)){

							piles2[13].addCard(piles2[8].cards[piles2[8].topIndex]);
							piles2[8].topIndex-=1;
						}


						piles2[fromPile].addCard(piles2[toPile].cards[from]);
						piles2[toPile].topIndex-=1;
					}else if(fromPile == 13){
						
						Logger.log("SolitaireArrayManagerOneDraw","Handleundo::: UNDO if(13) parts "+from);
						if(piles2[14].topIndex>-1 && piles2[13].topIndex > -1){

							discardedCards.add(piles2[14].cards[piles2[14].topIndex]);
							piles2[14].topIndex-=1;
						}

						if(piles2[13].topIndex>-1){

							piles2[14].addCard(piles2[13].cards[piles2[13].topIndex]);
							piles2[13].topIndex-=1;
						}


						piles2[fromPile].addCard(piles2[toPile].cards[from]);
						piles2[toPile].topIndex-=1;

					}else if(fromPile == 14){
						if(piles2[14].topIndex>-1 && (piles2[8].topIndex > -1) && piles2[13].topIndex > -1){

							discardedCards.add(piles2[14].cards[piles2[14].topIndex]);
							piles2[14].topIndex-=1;
						}

						piles2[fromPile].addCard(piles2[toPile].cards[from]);
						piles2[toPile].topIndex-=1;

					}else{

						// from advances with i, so the loop runs exactly `to` times and moves the
						// run back in its original order, bottom card first.
						int aa = from+to;
						int i;
						for(i=from; i<aa; i++){
							piles2[fromPile].addCard(piles2[toPile].cards[from]);
							piles2[toPile].topIndex-=1;
							from++;
						}


					}

					coverTopCard(toPile);

				}else{
					Logger.log("SolitaireArrayManagerOneDraw","Handleundo:::  UNDO else () parts ");
					if(piles2[14].topIndex==-1){
						refillStock();
					}else{

						int fromPile2;
						int toPile2;
						// The two older entries in piles tell how many cards the draw put out: 13
						// then 14 means three cards, 13 alone means two, otherwise one. With fewer
						// entries the missing ones count as 0, which matches no case.
						if(fromPiles.size()>2){
							fromPile2 = Integer.parseInt(piles.get(piles.size()-2));
							toPile2 = Integer.parseInt(piles.get(piles.size()-3));
						}else if(fromPiles.size()>1){
							fromPile2 = Integer.parseInt(piles.get(piles.size()-2));
							toPile2 = 0;
						}else{
							fromPile2 = 0;
							toPile2 = 0;
						}

						if(toPile == 8 && fromPile2 == 13 && toPile2==14){
							Logger.log("SolitaireArrayManagerOneDraw","Handleundo:::  UNDO else (8) parts ");
							piles2[fromPile].addCard(piles2[8].cards[piles2[8].topIndex]);
							piles2[8].topIndex-=1;

							piles2[fromPile].addCard(piles2[13].cards[piles2[13].topIndex]);
							piles2[13].topIndex-=1;

							piles2[fromPile].addCard(piles2[14].cards[piles2[14].topIndex]);
							piles2[14].topIndex-=1;


							// variableUndoNo must match the number of cards put back, or the
							// history lists would drop the wrong number of entries.
							handleUndo(3);
							variableUndoNo = 3;
						}else if(toPile == 8 && fromPile2 == 13){
							Logger.log("SolitaireArrayManagerOneDraw","Handleundo:::  UNDO else (13) parts "+fromPile);
							piles2[fromPile].addCard(piles2[8].cards[piles2[8].topIndex]);
							piles2[8].topIndex-=1;

							piles2[fromPile].addCard(piles2[13].cards[piles2[13].topIndex]);
							piles2[13].topIndex-=1;	
							if(piles2[14].topIndex>-1){
								discardedCards.add(piles2[14].cards[piles2[14].topIndex]);
								piles2[14].topIndex-=1;
							}

							handleUndo(2);
							variableUndoNo = 2;
						}else{
							Logger.log("SolitaireArrayManagerOneDraw","Handleundo:::  UNDO else (14) parts ");
							piles2[fromPile].addCard(piles2[8].cards[piles2[8].topIndex]);
							piles2[8].topIndex-=1;

							if(piles2[14].topIndex>-1){
								discardedCards.add(piles2[14].cards[piles2[14].topIndex]);
								piles2[14].topIndex-=1;
							}

							if(piles2[13].topIndex>-1){
								discardedCards.add(piles2[13].cards[piles2[13].topIndex]);
								piles2[13].topIndex-=1;
							}


							handleUndo(1);
							variableUndoNo = 1;
						}
					}

					Logger.log("SolitaireArrayManagerOneDraw","Handleundo::: UNDO::SD:--->"+toPile+"  DD--->"+fromPile);

				}

				Logger.log("SolitaireArrayManagerOneDraw","Handleundo:::1 UNDO::size-->"+fromPiles.size());

				// Every list is trimmed at the same index, since an entry is spread across all
				// five lists.
				for(int pp=0; pp<variableUndoNo; pp++){
					int abc = fromPiles.size();
					fromPiles.remove(abc-1);
					piles.remove(abc-1);
					cardIndices.remove(abc-1);
					cardCounts.remove(abc-1);
					flips.remove(abc-1);
				}

				Logger.log("SolitaireArrayManagerOneDraw","Handleundo:::2 UNDO::size-->"+fromPiles.size());

				// hasUndo follows whether any history remains.
				if(fromPiles.size()==0){
					fromPiles.clear();
					piles.clear();
					cardIndices.clear();
					cardCounts.clear();
					flips.clear();

					GameState.hasUndo = false;
				}
				else {
					GameState.hasUndo = true;
				}

				Logger.log("SolitaireArrayManagerOneDraw","Handleundo:::3 UNDO::size-->"+fromPiles.size());

			}else{
				restoreUndoList();
			}
			GameState2.needsRefresh=true;
		}catch(Exception e){
			e.printStackTrace();
		}

		activity.runOnUiThread(new Runnable() {
			public void run(){
				new CountDownTimer(1000, 1000){
					@Override
					public void onTick(long millisUntilFinished){
					}
					@Override
					public void onFinish(){

						GameState2.inputLocked = false;

					}
				}.start();

			}});

	}

	/**
	 * Deals pile 7 from its top into 14, 13 and 8, three cards per pass, first moving whatever
	 * those three piles held into discardedCards. Pile 7 ends empty. For example, 7 cards take
	 * three passes and leave one card, on 14.
	 */
	public void refillStock(){

		int topIndex = piles2[7].topIndex;
		
		while(topIndex>=0){
			
			if(piles2[14].topIndex>-1){
				discardedCards.add(piles2[14].cards[piles2[14].topIndex]);
				piles2[14].topIndex-=1;
			}
			
			if(piles2[13].topIndex>-1){
				discardedCards.add(piles2[13].cards[piles2[13].topIndex]);
				piles2[13].topIndex-=1;
			}
			if(piles2[8].topIndex>-1){
				discardedCards.add(piles2[8].cards[piles2[8].topIndex]);
				piles2[8].topIndex-=1;
			}

			if(topIndex>=0){
			piles2[14].addCard(piles2[7].cards[topIndex]);
			topIndex-=1;
			}

			if(topIndex>=0){
			piles2[13].addCard(piles2[7].cards[topIndex]);
			topIndex-=1;
			}

			if(topIndex>=0){
			piles2[8].addCard(piles2[7].cards[topIndex]);
			topIndex-=1;
			}
			

		}


		// When the last pass dealt fewer than three cards, discarded cards are drawn back so the
		// three slots fill from 8 upward: with one card it goes to 8 and two discards fill 13 and
		// 14; with two cards they move to 8 and 13 and one discard fills 14.
		if(piles2[14].topIndex!=-1){

			if(piles2[13].topIndex==-1){
				if(discardedCards.size()>0){
					if(piles2[13].topIndex==-1){
						piles2[8].addCard(piles2[14].cards[piles2[14].topIndex]);
						piles2[14].topIndex-=1;

						piles2[13].addCard(discardedCards.get(discardedCards.size()-1));
						discardedCards.remove(discardedCards.get(discardedCards.size()-1));

						piles2[14].addCard(discardedCards.get(discardedCards.size()-1));
						discardedCards.remove(discardedCards.get(discardedCards.size()-1));
					}
				}
			}else if(piles2[8].topIndex==-1){
				if(discardedCards.size()>0){
					if(piles2[8].topIndex==-1){
						piles2[8].addCard(piles2[13].cards[piles2[13].topIndex]);
						piles2[13].topIndex-=1;

						piles2[13].addCard(piles2[14].cards[piles2[14].topIndex]);
						piles2[14].topIndex-=1;

						piles2[14].addCard(discardedCards.get(discardedCards.size()-1));
						discardedCards.remove(discardedCards.get(discardedCards.size()-1));
					}
				}	
			}

		}
		piles2[7].topIndex = -1;
		GameState2.inputLocked = false;
		GameState2.needsRefresh=true;

	}

	/**
	 * The deck image is fetched on a background thread; the listener records the bytes and loads
	 * the texture once they arrive.
	 */
	public void loadResources(){

		atlas2 = (atlas.a("0"));

		ImageLoader loader = new ImageLoader();
		loader.setListener(new ImageLoader.ImageBytesListener() {
			@Override
			public void onBytesReady(byte[] data) {
				//called when bytes downloaded.
				CommonHelper.needsDownload = false;
				CommonHelper.downloadedData = data;
				loadDeckTexture();
				Logger.log("makeLoadingWork", "Load successfully............!");
			}
		});



		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Logger.log("makeLoadingWork", "Loading started..............!");
				loader.loadImage(activity.getApplicationContext(), UserProfileKeys.baseUrlKey + GameState2.sessionId);
			}
		}).start();
		
		

	}

}
