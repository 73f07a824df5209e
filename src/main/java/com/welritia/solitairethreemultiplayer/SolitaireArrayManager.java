package com.welritia.solitairethreemultiplayer;

import android.app.Activity;

import utils.ImageLoader;
import com.welritia.solitairethreemultiplayer.utils.Logger;
import utils.MusicManager;

import java.util.ArrayList;

public class SolitaireArrayManager {

	public static float plate4;
	public static float bottomRowY;
	public static float plate1;
	public static float plate2;
	public static float plate3;
	public int points;
	float moveOffsetX;
	float moveOffsetY;
	com.badlogic.gdx.graphics.g2d.h animationAtlas;
	com.badlogic.gdx.graphics.g2d.f extraSprite;
	private int counter;
	float dragOffset;
	Byte lastRank;
	String label;
	int topPlacesWidth;
	int topPlacesHeight;
	int cardWidthSaved;
	Byte savedSuit;
	Byte savedRank;
	int cardHeightSaved;
	int animStep;

	com.badlogic.gdx.graphics.g2d.g batch;

	private int undoCounter = 0;
	int moveCount = 0;
	public int moveCount2 = 0;

	boolean firstRun = true;

	ArrayList<String> fromDeckCard = new ArrayList<String>();
	boolean needPlayASoundForMove = false;

	ArrayList<String> fromPiles = new ArrayList<String>();
	ArrayList<String> piles = new ArrayList<String>();

	ArrayList<String> cardCounts = new ArrayList<String>();
	ArrayList<String> cardIndices = new ArrayList<String>();
	ArrayList<Boolean> flips = new ArrayList<Boolean>();

	Card[] allCards = new Card[52];
	public boolean gameWon = false;
	int cardWidth = 0;
	int cardHeight = 0;
	int targetPile = -1;
	int selectedPile = -1;
	// 0-6 tableau, 7 stock, 8/13/14 waste, 9-12 foundations
	Pile[] piles2 = new Pile[15];
	public boolean autoMoveTapped = false;
	float RegisteredTouchX = 0, RegisteredTouchY = 0;

	Activity activity;
	int drawLimit;
	public int difficultyLevel;
	float scalePlaceCardX;
	float scalePlaceCardY;

	ArrayList<Card> discardedCards;

	com.badlogic.gdx.graphics.g2d.h atlas;
	com.badlogic.gdx.graphics.g2d.f deckSprite;
	public com.badlogic.gdx.graphics.g2d.f resetSprite;
	com.badlogic.gdx.graphics.g2d.f emptySlotSprite;
	float screenWidthF, screenHeightF, cardWidthF, pileWidth, cardHeightF, screenHeightCopy;
	com.badlogic.gdx.graphics.g2d.f blankSpriteA, blankSpriteB, blankSpriteC;
	int pileBottomY;
	com.badlogic.gdx.graphics.g2d.f atlas2;
	int pileStartX, pileStartY;
	int pileStartYSaved;

	/**
	 * The layout is built from the first size queries. screenWidthF and screenHeightF keep those
	 * raw values, while cardWidth and cardHeight are later reassigned to card size.
	 */
	public SolitaireArrayManager(Activity activity) {


        Logger.log("SolitaireArrayManagerOneDraw", "_GAME_TIMER SolitaireArrayManagerOneDraw()");
		this.activity = activity;
		drawLimit = 10;
		difficultyLevel = 0;
		difficultyLevel = 1;
		scalePlaceCardX = 1.0F;
		difficultyLevel = 2;
		scalePlaceCardY = 1.0F;

		Logger.log("SolitaireArrayManagerOneDraw", "_GAME_TIMER before LoadTextures()");

		discardedCards = new ArrayList<Card>();

		loadAnimations();
		
		Logger.log("SolitaireArrayManagerOneDraw", "_GAME_TIMER After Textures()");

		atlas = new com.badlogic.gdx.graphics.g2d.h(com.badlogic.gdx.e_2.e.b("data/deck3.txt"));
		deckSprite = atlas.a("card_Deck");
		
		atlas = new com.badlogic.gdx.graphics.g2d.h(com.badlogic.gdx.e_2.e.b("data/deck.txt"));
		resetSprite = atlas.a("reset");
 		emptySlotSprite = atlas.a("0");
 		
		cardWidth = com.badlogic.gdx.e_2.b.a();
		cardHeight = com.badlogic.gdx.e_2.b.b();

		moveCount = (int) (cardHeight * 0.0215);
		
		screenWidthF=cardWidth;
		screenHeightF=cardHeight;

		int dy;
		dy =  (int) (com.badlogic.gdx.e_2.b.a() / 7.8);
		
		deckSprite.a(cardWidth*0.37f, dy * 200 / 96);
		deckSprite.b(cardWidth- cardWidth*0.37f, cardHeight* 0.59f);
		
		dy =  (int) (com.badlogic.gdx.e_2.b.a() / 7.8);

		// cardWidth becomes the first query divided by 7.8, and cardHeight is 120/96 of it, e.g.
		// 780 gives cards of 100 by 125.
		cardWidth=dy;
		cardWidthF=cardWidth;
		cardHeightF=cardHeight;

		cardHeight = dy * 120 / 96;

		
		pileWidth=cardWidth;
		
		screenHeightCopy = cardHeight;
		
    	
    	resetSprite.a(cardWidth, cardHeight);

		blankSpriteA = atlas.a("Blank");
 		blankSpriteA.a(cardWidth, cardHeight);

		blankSpriteB = atlas.a("Blank");
 		blankSpriteB.a(cardWidth, cardHeight);

 		blankSpriteC = atlas.a("Blank");
 		blankSpriteC.a(cardWidth, cardHeight);

		// Tableau piles sit spacing apart, e.g. 720 / 7.2 = 100, starting cardWidth / 5.9 in.
		int spacing = (int) (com.badlogic.gdx.e_2.b.a() / 7.2);

		
 		emptySlotSprite = atlas.a("0");
 		
		emptySlotSprite.a(cardWidth, cardHeight);

		pileBottomY=(int) (cardHeight );
 		
 		Logger.log("SolitaireArrayManagerOneDraw", "_GAME_TIMER creating deck");

		// Scales 126 units out of a 720 reference, e.g. screenWidthF 720 gives 126, 1440 gives
		// 252. Integer division truncates at each step.
		int cardHeightOffset = ((int) (screenWidthF * 138) / 720 * 126 / 138);

				float temp = (com.badlogic.gdx.e_2.b.b()*0.58f) -  cardHeightOffset;
		 		
		com.badlogic.gdx.graphics.g2d.f pile = atlas.a("BackcardBunch");
		atlas2 = atlas.a("0");

        // Downloaded deck bytes are kept in CommonHelper, so later instances reuse them without
        // downloading again.
        if (!CommonHelper.needsDownload && CommonHelper.downloadedData != null) {
            loadDeckTexture();
        } else {

            final ImageLoader loader = new ImageLoader();
            loader.setListener(new ImageLoader.ImageBytesListener()
            {
                @Override
                public void onBytesReady(byte[] bytes) {
                    // Runs on the loader's callback, not the thread that built this object.
                    CommonHelper.needsDownload = false;
                    CommonHelper.downloadedData = bytes;

                    loadDeckTexture();
                    Logger.log("makeLoadingWork", "Load successfully............!");

                }
            });


            // The download runs on its own thread; until it finishes, atlas2 keeps the blank image
            // loaded above.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.log("makeLoadingWork", "Loading started..............!");
                    loader.loadImage(activity.getApplicationContext(), JsonKeys.baseUrlKey + UserSession.selectedDeck);
                }
            }).start();
        }



		for (int index = 0; index < 7; index++) {

			// Tableau pile i gets i - 1 as its fourth argument; stock and waste piles get -1.
			piles2[index] = new Pile(index,(float)((float) (index * spacing)+(float)cardWidth/5.9), temp,
					index - 1, cardWidth, cardHeight, atlas, pile,atlas2);
		}
		
 		pileStartX = cardWidth;
 		pileStartYSaved=pileStartY = (int) (com.badlogic.gdx.e_2.b.b() * 0.61);

		piles2[7] = new Pile(100,
								deckSprite.c()
								+ deckSprite.e() * 0.92F - cardWidth, 
								deckSprite.d() + deckSprite.f() * 0.32F,  
								-1, cardWidth, cardHeight, atlas, pile,atlas2);

		 
		piles2[14] = new Pile(107,
								deckSprite.c()
								+ deckSprite.e() * 0.16F,
								deckSprite.d() + deckSprite.f() * 0.32F,
								-1, cardWidth, cardHeight, atlas, pile,atlas2);

		piles2[13] = new Pile(106, 
								deckSprite.c()
								+ deckSprite.e() * 0.1F,
								deckSprite.d() + deckSprite.f() * 0.18F,
								-1, cardWidth, cardHeight, atlas, pile,atlas2);

		piles2[8] = new Pile(101, 
								deckSprite.c()
								+ deckSprite.e() * 0.04F,
								deckSprite.d() + deckSprite.f() * 0.04F,
								-1, cardWidth, cardHeight, atlas, pile,atlas2);
		
		blankSpriteA.b(deckSprite.c(), 
				deckSprite.d());
		blankSpriteC.b(deckSprite.c()+deckSprite.e() * 0.16F, 
					deckSprite.d() + deckSprite.f() * 0.32F);
		
		blankSpriteB.b(deckSprite.c()+deckSprite.e() * 0.07F, 
		deckSprite.d() + deckSprite.f() * 0.14F);
		
		int screenWidth = com.badlogic.gdx.e_2.b.a();
		int screenHeight = com.badlogic.gdx.e_2.b.b();

		// Same scaling as above with 245, e.g. 720 gives 245. The foundation row sits that far
		// below the second query's value.
		int thatEmptyCardHeight = (int) (screenWidthF * 138) / 720 * 245 / 138;

    	int pileY;
		int pileX =(int)(screenWidth*0.28f);
		pileY = (int) (0.875*screenHeight)-((int) (0.12f*screenHeight));
		
		// This overwrites the pileY computed just above.
		pileY=screenHeight-thatEmptyCardHeight;
		bottomRowY=pileY;
		
		plate1=pileX;
		piles2[9] = new Pile(102, pileX, pileY, -1, cardWidth, pileBottomY, atlas, pile, atlas2);
		pileX =(int)(screenWidth*0.47f);
		plate2=pileX;

		piles2[10] = new Pile(103, pileX, pileY, -1, cardWidth, pileBottomY, atlas, pile,atlas2);


		pileX =(int)(screenWidth*0.66f);
		plate3=pileX;
		piles2[11] = new Pile( 104, pileX, pileY, -1, cardWidth, pileBottomY, atlas, pile,atlas2);

		pileX =(int)(screenWidth*0.85f);
		plate4=pileX;
		piles2[12] = new Pile( 105, pileX, pileY, -1, cardWidth, pileBottomY, atlas, pile,atlas2);
	}

	private void loadAnimations() {
		animationAtlas = new com.badlogic.gdx.graphics.g2d.h(
				com.badlogic.gdx.e_2.e.b("data/ANIMATION.txt"));
		}




    private void loadDeckTexture() {
        try {

            if (CommonHelper.downloadedData != null) {
                CommonHelper.needsDownload = false;
                com.badlogic.gdx.e_2.b.a(false);
                com.badlogic.gdx.graphics.k pixmap = new com.badlogic.gdx.graphics.k(CommonHelper.downloadedData, 0, CommonHelper.downloadedData.length);
                int width = pixmap.b(), height = pixmap.d();
                final com.badlogic.gdx.graphics.k target = new com.badlogic.gdx.graphics.k(width, height, pixmap.i());
                target.a(pixmap, 0, 0, 0, 0, width, height);

                pixmap.c();

                // atlas2 is replaced inside this Runnable, not here.
                com.badlogic.gdx.e_2.a.a(new Runnable() {
                    @Override
                    public void run() {
                        atlas2 = new com.badlogic.gdx.graphics.g2d.f(new com.badlogic.gdx.graphics.m(target));
                    }
                });
                com.badlogic.gdx.e_2.b.a(true);
            } else {
                System.out.println("<<<<<<<<<<<<<< numBytes is NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Maps value codes 1 to 4 to 10, 12, 11 and 9; any other value gives 9.
	 */
	private int faceValue(byte cardValue) {
		int W = 9;
		if (cardValue == 1)
			W = 10;
		else if (cardValue == 2)
			W = 12;
		else if (cardValue == 3)
			W = 11;
		else if (cardValue == 4)
			W = 9;
		return W;
	}

	private String cardLabel(byte cardSuit, int cardValue) {
		if (cardSuit == 1)
			label = "K";
		else if (cardSuit == 2)
			label = "F";
		else if (cardSuit == 3)
			label = "C";
		else if (cardSuit == 4)
			label = "L";
		label += cardValue;
		return label;
	}

	/**
	 * SD is the source pile and DD the drop pile, both indices into piles2. Every refusal sets
	 * GameApplication.musicEnabled before returning false.
	 */
	private boolean isLegalMove(int SD, int DD) {
		if (SD == -1 || DD == -1) {
			GameApplication.musicEnabled=true;
			return false;
		} else {
			if (DD < 7) {// means DropDeck is one among the original 7 decks
				if (piles2[DD].topIndex == -1) {// means dropdeck is empty
					// On a tableau pile the byte in suit is compared with 13, so suit holds the
					// rank here and value holds one of four kinds; only rank 13 may start an empty
					// tableau pile.
					if (SD == -1 || piles2[SD].cards[piles2[SD].selectedIndex].suit.byteValue() != 13) {// only a king may go on an empty pile
						GameApplication.musicEnabled=true;
						return false;
					}
				} else
				// selected card must be one lower than the top card and of the other colour
				if (piles2[SD].cards[piles2[SD].selectedIndex].suit.byteValue() != piles2[DD].cards[piles2[DD].topIndex].suit.byteValue() - 1
						|| (((piles2[SD].cards[piles2[SD].selectedIndex].value.byteValue() != 1 && piles2[SD].cards[piles2[SD].selectedIndex].value
								.byteValue() != 2) || (piles2[DD].cards[piles2[DD].topIndex].value.byteValue() != 3 && piles2[DD].cards[piles2[DD].topIndex].value
								.byteValue() != 4))
								&& ((piles2[SD].cards[piles2[SD].selectedIndex].value.byteValue() != 3 && piles2[SD].cards[piles2[SD].selectedIndex].value
										.byteValue() != 4) || (piles2[DD].cards[piles2[DD].topIndex].value
								.byteValue() != 1 && piles2[DD].cards[piles2[DD].topIndex].value.byteValue() != 2)))) {
					GameApplication.musicEnabled=true;
					return false;
				}
			}// end dropdeck being less than 7
			else {
				// Each empty foundation takes only rank 1 of one fixed kind: pile 9 value 4, pile
				// 10 value 1, pile 11 value 3, pile 12 value 2. Any other rank-1 card, or any
				// other pile, is refused.
				if (piles2[DD].topIndex == -1) {// means dropdeck is empty so
												// only the matching ace is accepted
					if (piles2[SD].cards[piles2[SD].selectedIndex].suit.byteValue() == 1
							&& piles2[SD].cards[piles2[SD].selectedIndex].value.byteValue() == 4
							&& DD == 9) {
					} else if (piles2[SD].cards[piles2[SD].selectedIndex].suit
							.byteValue() == 1
							&& piles2[SD].cards[piles2[SD].selectedIndex].value
									.byteValue() == 1
							&& DD == 10) {
					} else if (piles2[SD].cards[piles2[SD].selectedIndex].suit
							.byteValue() == 1
							&& piles2[SD].cards[piles2[SD].selectedIndex].value
									.byteValue() == 3
							&& DD == 11) {
					} else if (piles2[SD].cards[piles2[SD].selectedIndex].suit
							.byteValue() == 1
							&& piles2[SD].cards[piles2[SD].selectedIndex].value
									.byteValue() == 2
							&& DD == 12) {
					} else {
						GameApplication.musicEnabled=true;
						return false;
					}

				} else
				// selected card must be one higher than the top card and of the same kind
				if (piles2[SD].cards[piles2[SD].selectedIndex].suit.byteValue() != piles2[DD].cards[piles2[DD].topIndex].suit.byteValue() + 1
						|| (piles2[SD].cards[piles2[SD].selectedIndex].value != piles2[DD].cards[piles2[DD].topIndex].value)) {
					GameApplication.musicEnabled=true;
					return false;
				}
			}// endelse
		}// endelse
		return true;
	}//endisLeagalMove()

	
	/**
	 * Moves cards from SD to DD and records the move in five parallel lists (fromPiles, piles,
	 * cardIndices, cardCounts, flips). Entries are added together, so the lists always have the
	 * same length.
	 */
	private void applyMove(int SD, int DD) {
		// move the card from SD's selected index till its edge.

		Logger.log("SolitaireArrayManagerOneDraw", "Handleundo:::SD:--->" + SD + "::DD::--->"
				+ DD);
		// Nothing is moved or recorded unless SD is 0 to 14 and DD is not negative. The face-down
		// check below still runs either way.
		if (SD >= 0 && (SD <= 12 || SD == 13 || SD == 14) && DD >= 0) {

			fromPiles.add(String.valueOf(SD));
			piles.add(String.valueOf(DD));

			if (SD >= 0 && 		7 > SD
			
					&& DD 				>= 0 && 	7 > DD) {
				// CI + 1 is the number of cards from selectedIndex to the top, e.g. top 5 and
				// selected 3 records 3 cards placed from index DI.
				int CI = piles2[SD].topIndex - piles2[SD].selectedIndex;
				int DI = piles2[DD].topIndex + 1;
				if (SD == 8) {
					cardIndices.add(String.valueOf(DI));
					cardCounts.add(String.valueOf(1));

					flips.add(false);

				} else {
					cardIndices.add(String.valueOf(DI));
					cardCounts.add(String.valueOf(CI + 1));
					// Records whether the card under the moved run was already face up.
					if (piles2[SD].selectedIndex >= 1
							&& CardStates.stateIdle == piles2[SD].cards[piles2[SD].selectedIndex - 1].state)
						flips.add(true);
					else
						flips.add(false);
				}
			}
			else if((DD==8 || DD==13|| DD==14) && (SD==7 ||SD==13)){
				int DI = piles2[DD].topIndex + 1;
				int CI = piles2[SD].topIndex - piles2[SD].selectedIndex;;
				// Stock pulls move only the top card, so the count is forced to 1 whatever
				// selectedIndex holds.
				if(DD==13 || DD==14 || DD==8)CI=0;//special case for stock pulling which doesn't use selectedIndex
				cardIndices.add(String.valueOf(DI));
				cardCounts.add(String.valueOf(CI + 1));
				flips.add(false);
			}
			else if(DD<7 && (SD==8 || SD==13|| SD==14)){
				int DI = piles2[DD].topIndex + 1;
				int CI = piles2[SD].topIndex - piles2[SD].selectedIndex;;
				cardIndices.add(String.valueOf(DI));
				cardCounts.add(String.valueOf(CI + 1));
				flips.add(false);
			}

			int len = 0;



			// Stock and waste sources give up only their top card. The loop below is for tableau
			// and foundation sources.
			if ((SD == 8 ||SD==13 || SD ==14 || SD ==7) && DD!=-1) {
				// case where stock card is being pulled we are only moving one
				// card so just copy it from top of one deck and put into DD

				int card = piles2[SD].topIndex;
				piles2[DD].addCard(piles2[SD].cards[card]);
				// A move onto a foundation (9 to 12) wipes the whole history, so no earlier move
				// can be undone past it.
				if (DD >= 9 && DD != 13 && DD !=14) {
					fromPiles.clear();
					piles.clear();
					cardIndices.clear();
					cardCounts.clear();
					flips.clear();
				}
				if(fromPiles.size()>0){
					GameState.undoAvailable=true;
				}else{
					GameState.undoAvailable=false;
				}
				
				piles2[SD].topIndex -= 1;

				// After a waste card is taken, 13 slides into 8, 14 into 13, and the newest
				// discarded card refills 14, keeping three cards visible while any remain.
				if (SD==8) {
					// shift the waste piles up and refill the last one from the discarded cards
					if (discardedCards.size() > 0) {
						piles2[8].addCard(piles2[13].cards[piles2[13].topIndex]);
						piles2[13].topIndex = piles2[13].topIndex - 1;

						piles2[13].addCard(piles2[14].cards[piles2[14].topIndex]);
						piles2[14].topIndex = piles2[14].topIndex - 1;

						piles2[14].addCard(discardedCards.get(discardedCards
								.size() - 1));
						discardedCards.remove(discardedCards
								.get(discardedCards.size() - 1));
					}
				}
			} else {
				int i;
				// GameState.useStartIndex is consumed once here, so a start index set elsewhere
				// applies to a single move only.
				if (GameState.useStartIndex) {
					GameState.useStartIndex = false;
					i = GameState.startIndex;
				} else
					i = piles2[SD].selectedIndex;
				for (; i <= piles2[SD].topIndex; i++) {
					piles2[DD].addCard(piles2[SD].cards[i]);
					len++;
					if (DD >= 9 && DD != 13 && DD !=14) {
						fromPiles.clear();
						piles.clear();
						cardIndices.clear();
						cardCounts.clear();
						flips.clear();
					}
					if(fromPiles.size()>0){
						GameState.undoAvailable=true;
					}else{
						GameState.undoAvailable=false;
					}
				}
			}
			// len stays 0 on the single-card path, whose top was already lowered above.
			piles2[SD].topIndex -= len;
					}

		// maxStack is the index of the highest face-down card, or -1. When the source's new top is
		// still face down it is turned up, and maxStack drops by one.
		if (piles2[SD].maxStack != -1 && piles2[SD].topIndex != -1) {
			if (piles2[SD].maxStack == piles2[SD].topIndex) { // the new top card is still face down
				// The event fields are set only when none is pending, so a pending event is never
				// overwritten.
				if (!UserSession.eventPending) {
					UserSession.eventPending = true;
					UserSession.eventType = 1;
					UserSession.eventTriggered = true;
				}
				piles2[SD].maxStack -= 1;
				piles2[SD].cards[piles2[SD].topIndex].state = CardStates.stateIdle;
			} // if the last top card is "flip down" we need to uncover it
			else if ( piles2[SD].cards[piles2[SD].topIndex].state != CardStates.stateIdle) { 
				if (!UserSession.eventPending) {
					UserSession.eventPending = true;
					UserSession.eventType = 1;
					UserSession.eventTriggered = true;
				}
				piles2[SD].maxStack -= 1;
				piles2[SD].cards[piles2[SD].topIndex].state = CardStates.stateIdle;
			}
		}
		UserSession.boardChanged =true;
		GameApplication.musicEnabled=true;
	}

	/**
	 * Deals 1 + 2 + ... + 7 = 28 cards to the tableau in order from allCards, then the remaining
	 * 24 to the stock (pile 7).
	 */
	private void dealCards() {
		int data = 0;
		
		for (int i = 0; i < 7; ++i)
			for (int j = 0; j <= i; ++j) {
				piles2[i].addCard(allCards[data]);
				++data;
			}

		while (data < 52) {
			piles2[7].addCard(allCards[data]);
			++data;
		}

		AppState.cardsDealt = true;
	}

	/**
	 * Returns the index of the first face-up card (maxStack + 1), 0 when the pile has no face-down
	 * cards, and the pile number itself when the pile is empty.
	 */
	public int nextCardIndex(int SelectedDeck) {
		if (piles2[SelectedDeck].maxStack > -1) {
			return (piles2[SelectedDeck].maxStack + 1);
		} else if (piles2[SelectedDeck].topIndex > -1) {
			return 0;
		} else
			return SelectedDeck;
	}

	public void onTouchUp(float touchX, float touchY) {
		int dropPile = getPileAt(touchX, touchY);
		if (dropPile != -1) {
			if (dropPile == selectedPile) {
				piles2[dropPile].releaseCards();
			} else if (selectedPile != 7 && dropPile != 8 && selectedPile != -1 && dropPile != -1
					&& piles2[selectedPile].selectedIndex != -1 && isLegalMove(selectedPile, dropPile)) {
				// moves onto a foundation from outside the foundations
				if (selectedPile < 9 || selectedPile > 12) {
					if (dropPile == 9) {
						if (piles2[9].topIndex > -1) {
							// The next foundation card is the top card's rank plus one, or rank 1
							// on an empty foundation.
							lastRank = piles2[9].cards[piles2[9].topIndex].suit;
							prepareFoundationCard("L", lastRank.byteValue() + 1);
							MoveInfo.targetFoundation = 9;
						} else {
							prepareFoundationCard("L", 1);
							MoveInfo.targetFoundation = 9;
						}
					} else if (dropPile == 10) {
						if (piles2[10].topIndex > -1) {
							lastRank = piles2[10].cards[piles2[10].topIndex].suit;
							prepareFoundationCard("K", lastRank.byteValue() + 1);
							MoveInfo.targetFoundation = 10;
						} else {
							prepareFoundationCard("K", 1);
							MoveInfo.targetFoundation = 10;
						}
					} else if (dropPile == 11) {
						if (piles2[11].topIndex > -1) {
							lastRank = piles2[11].cards[piles2[11].topIndex].suit;
							prepareFoundationCard("S", lastRank.byteValue() + 1);
							MoveInfo.targetFoundation = 11;
						} else {
							prepareFoundationCard("S", 1);
							MoveInfo.targetFoundation = 11;
						}
					} else if (dropPile == 12) {
						if (piles2[12].topIndex > -1) {
							lastRank = piles2[12].cards[piles2[12].topIndex].suit;
							prepareFoundationCard("F", lastRank.byteValue() + 1);
							MoveInfo.targetFoundation = 12;
						} else {
							prepareFoundationCard("F", 1);
							MoveInfo.targetFoundation = 12;
						}
					}
				}
				GameState.useStartIndex = false;
				applyMove(selectedPile, dropPile);
			}
		}
		// The selection is released and cleared on every touch-up, whether or not a move was made.
		if (selectedPile >= 0) {
			piles2[selectedPile].releaseCards();
		}
		selectedPile = -1;
	}

	public void draw(com.badlogic.gdx.graphics.g2d.g batch) {
		this.batch = batch;
		dragOffset = blankSpriteA.e() * 0.012F;
		deckSprite.a(batch);
		blankSpriteC.a(batch);
		if (piles2[7].topIndex < 0) {
			resetSprite.b(piles2[7].baseX, piles2[7].getBaseY());
			resetSprite.a(batch);
		} else {
			// stock cards are drawn as a slightly offset stack of backs
			for (int index = 0; index <= piles2[7].topIndex; index++) {
				atlas2.d(atlas2.e() / 2.0F, atlas2.f() / 2.0F);
				atlas2.a(allCards[0].width, allCards[0].height);
				atlas2.b(piles2[7].getBaseX() + dragOffset, piles2[7].getBaseY() + dragOffset);
				atlas2.a(batch);
				dragOffset += 0.3F;
			}
		}
		piles2[14].draw(batch, atlas2);
		piles2[13].draw(batch, atlas2);
		piles2[8].draw(batch, atlas2);
		piles2[7].draw(batch, atlas2);
		if (piles2[7].selectedIndex >= 0) {
			if (firstRun) {
				MusicManager.playCardSound();
				firstRun = false;
			}
			if (UserSession.stockTapped) {}
			// the drawn stock card has reached the waste piles
			if (piles2[7].cards[piles2[7].selectedIndex].posX < piles2[8].baseX + blankSpriteA.e() / 5.0F) {
				UserSession.stockFlipStarted = false;
				UserSession.stockFlipShown = false;
				if (piles2[14].topIndex > -1) {
					discardedCards.add(piles2[14].cards[piles2[14].topIndex]);
					piles2[14].topIndex = piles2[14].topIndex - 1;
				}
				if (piles2[13].topIndex > -1) {
					discardedCards.add(piles2[13].cards[piles2[13].topIndex]);
					piles2[13].topIndex = piles2[13].topIndex - 1;
				}
				if (piles2[8].topIndex > -1) {
					discardedCards.add(piles2[8].cards[piles2[8].topIndex]);
					piles2[8].topIndex = piles2[8].topIndex - 1;
				}
				Logger.log("SolitaireArrayManagerOneDraw", "Handleundo:::@@ selectedCard value:----> " + piles2[7].selectedIndex);
				Logger.log("SolitaireArrayManagerOneDraw", "Handleundo:::@@ counter value:----> " + piles2[7].topIndex);
				// The order 14, 13, 8 leaves the last drawn card on pile 8. With fewer than three
				// cards left, the missing waste piles are topped up from discardedCards first,
				// newest first.
				if (piles2[7].selectedIndex >= 2) {
					Logger.log("SolitaireArrayManagerOneDraw", "Handleundo::: selectedCard>=2 ");
					applyMove(7, 14);
					applyMove(7, 13);
					applyMove(7, 8);
				} else if (piles2[7].selectedIndex >= 1) {
					Logger.log("SolitaireArrayManagerOneDraw", "Handleundo::: selectedCard>=1 ");
					if (discardedCards.size() > 0) {
						piles2[14].addCard(discardedCards.get(discardedCards.size() - 1));
						discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
					}
					applyMove(7, 13);
					applyMove(7, 8);
				} else if (piles2[7].selectedIndex >= 0) {
					if (discardedCards.size() > 1) {
						piles2[13].addCard(discardedCards.get(discardedCards.size() - 1));
						discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
						piles2[14].addCard(discardedCards.get(discardedCards.size() - 1));
						discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
					}
					applyMove(7, 8);
				}
				if (!UserSession.eventPending) {
					// undoCounter counts completed stock draws. On the fourth in a row, when no
					// event is pending, an event of type 0 is raised and the count restarts.
					if (undoCounter == 3) {
						UserSession.eventPending = true;
						UserSession.eventType = 0;
						UserSession.eventTriggered = true;
						undoCounter = 0;
					} else {
						undoCounter++;
					}
				}
				UserSession.stockCardMoving = false;
				firstRun = true;
				// Clearing selectedIndex ends the draw animation, so the block above runs once per
				// draw.
				piles2[7].selectedIndex = -1;
				UserSession.stockAnimating = false;
				UserSession.boardChanged = true;
			} else {
				piles2[7].cards[piles2[7].selectedIndex].posX = piles2[7].cards[piles2[7].selectedIndex].posX - cardWidth / 5;
				piles2[7].cards[piles2[7].selectedIndex].setPosition(piles2[7].cards[piles2[7].selectedIndex].posX, piles2[7].cards[piles2[7].selectedIndex].posY);
				piles2[7].cards[piles2[7].selectedIndex].draw(batch);
				UserSession.stockCardMoving = true;
				UserSession.stockAnimating = true;
			}
		}
		if (piles2[7].topIndex < 0 && piles2[8].topIndex < 0) {
			UserSession.stockAnimating = false;
		}
		// Piles 7 and 8 were already drawn above. Piles 13 and 14 are drawn both above and again
		// in this loop.
		for (int index = 0; index < 13; index++) {
			if (index != 7 && index != 8 && selectedPile != index) {
				piles2[index].draw(batch, atlas2);
			}
		}
		// the selected pile is drawn last so it stays on top
		if (selectedPile >= 0) {
			piles2[selectedPile].draw(batch, atlas2);
		}
		// Board checks run once per change and only while nothing is animating, paused or covered
		// by a dialog or menu; boardChanged is then cleared.
		if (!GameState.isPaused && !UserSession.stockAnimating && UserSession.boardChanged && !GameState.isDialogShown && !GameState.isMenuOpen) {
			if (GameState.autoCompleteMode) {
				if (isAutoCompletable()) {
					GameState.autoCompleteReady = true;
				} else {
					checkGameState();
				}
			} else {
				checkGameState();
			}
			UserSession.boardChanged = false;
		}
	}
}
