/*
 * Holds the board of a solitaire game whose deal comes from a server message and whose foundation
 * moves are reported back over a socket. piles2 has fifteen Pile objects: seven tableau piles, the
 * stock, a fan of three waste piles and four foundations; discardedCards keeps the older waste
 * cards. loadCards deals, then the touch handlers (onTouchDown, onTouchDrag, onTouchUp,
 * autoMoveCard) and the per-frame draw pass moves to applyMove. applyMove moves the cards, appends
 * to five parallel undo lists and sets flags in the static GameState. After each board change draw
 * runs the hint and stuck searches, which fill GameState fields that moveCards, drawFan, undoMove
 * and the undo code read later. Timers built on the UI thread release GameState.inputLocked after
 * moves and undos.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;

import utils.ImageLoader;
import utils.DebugLog;
import utils.MusicManager;

import java.util.ArrayList;
import android.os.CountDownTimer;
import utils.DebugLog;
import org.json.JSONObject;
import org.json.JSONArray;
import org.json.JSONException;
import java.util.Objects;
import android.os.Handler;
import java.util.Collections;
import java.util.List;

public class SolitaireArrayManager {

	/**
	 * Static x positions of the four foundation piles (plate1 for pile 9 through plate4 for pile
	 * 12) and the y of their row, in bottomRowY. The constructor writes them so other classes can
	 * read them without an instance, and every new instance overwrites them.
	 */
	public static float plate4;
	public static float bottomRowY;
	public static float plate1;
	public static float plate2;
	public static float plate3;
	public int points;
	// frame count of the colour and king hints that GameScreen shows (they share it)
	public int hintTimer = 0;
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

	/**
	 * The batch given to the latest draw call, kept in a field so it outlives that call.
	 */
	com.badlogic.gdx.graphics.g2d.g batch;

	/**
	 * Counts stock deals in draw while no GameState event is pending. A deal that finds it at 3
	 * raises eventType 0 and resets it to 0, so starting from 0 the event comes on the fourth such
	 * deal, then every fourth after that.
	 */
	private int undoCounter = 0;
	int moveCount = 0;
	public int moveCount2 = 0;

	/**
	 * True while the current stock deal animation has not played its sound. draw plays the
	 * stock-to-waste sound once, clears the flag, and sets it again when the dealt cards land.
	 */
	boolean firstRun = true;

	ArrayList<String> fromDeckCard = new ArrayList<String>();
	boolean needPlayASoundForMove = false;

	/**
	 * Undo history, held in five parallel lists. fromPiles has the source pile, piles the target,
	 * cardIndices the target slot of the first moved card, cardCounts how many cards moved, and
	 * flips whether the card under the run was already stateIdle. applyMove appends; undo,
	 * prepareUndoAnimation and drawPendingMove read the newest entry. A move onto a foundation
	 * empties all five lists.
	 */
	ArrayList<String> fromPiles = new ArrayList<String>();
	ArrayList<String> piles = new ArrayList<String>();

	ArrayList<String> cardCounts = new ArrayList<String>();
	ArrayList<String> cardIndices = new ArrayList<String>();
	ArrayList<Boolean> flips = new ArrayList<Boolean>();

	/**
	 * Filled by loadCards in the order of the server's card codes. dealCards gives the first 28 to
	 * the tableau and the rest to the stock. draw reads allCards[0]'s homeX and homeY for every
	 * stock back it paints.
	 */
	Card[] allCards = new Card[52];
	/**
	 * findHint clears this at its start and sets it only when it has found a hint to show.
	 */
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

	/**
	 * Waste cards pushed out of the three visible waste piles (8, 13, 14), oldest first. draw,
	 * refillStock, undo and autoMoveCard append. handleUndo, moveCards, undoMove and the waste
	 * shifts in applyMove take from the end, so the last element is the next card to come back
	 * into view. restoreUndoList turns the whole list back into the stock.
	 */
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
	 * Builds the layout from the values of com.badlogic.gdx.e_2.b.a() and b(), loads the atlases
	 * and creates all fifteen piles; the cards arrive later through loadCards. Each Pile receives
	 * the atlas2 object held at construction time, so a deck texture that loadDeckTexture installs
	 * later reaches drawing only through the atlas2 argument that draw passes every frame.
	 */
	public SolitaireArrayManager(Activity activity) {


        DebugLog.log("SolitaireArrayManagerOneDraw", "_GAME_TIMER SolitaireArrayManagerOneDraw()");
		this.activity = activity;
		drawLimit = 10;
		difficultyLevel = 0;
		difficultyLevel = 1;
		scalePlaceCardX = 1.0F;
		difficultyLevel = 2;
		scalePlaceCardY = 1.0F;

		DebugLog.log("SolitaireArrayManagerOneDraw", "_GAME_TIMER before LoadTextures()");

		discardedCards = new ArrayList<Card>();

		// animationAtlas must exist before loadCards runs, because every card sprite is taken from
		// it.
		loadAnimations();
		
		DebugLog.log("SolitaireArrayManagerOneDraw", "_GAME_TIMER After Textures()");

		// atlas first holds the object built from data/deck3.txt, long enough to take card_Deck.
		// It is then replaced by the one from data/deck.txt, which every later lookup in this
		// class uses, and dispose as well.
		atlas = new com.badlogic.gdx.graphics.g2d.h(com.badlogic.gdx.e_2.e.b("data/deck3.txt"));
		deckSprite = atlas.a("card_Deck");
		
		atlas = new com.badlogic.gdx.graphics.g2d.h(com.badlogic.gdx.e_2.e.b("data/deck.txt"));
		resetSprite = atlas.a("reset");
 		emptySlotSprite = atlas.a("0");
 		
		// cardWidth and cardHeight start as the raw values of b.a() and b.b(). Both are replaced
		// further down by card sizes derived from them, so the lines in between still see the raw
		// values.
		cardWidth = com.badlogic.gdx.e_2.b.a();
		cardHeight = com.badlogic.gdx.e_2.b.b();

		// Computed while cardHeight still holds the raw b.b() value. With 1280 it gives (int)
		// 27.52 = 27.
		moveCount = (int) (cardHeight * 0.0215);
		
		screenWidthF=cardWidth;
		screenHeightF=cardHeight;

		int dy;
		// Worked example with b.a() returning 720: dy = (int) 92.3 = 92. The deckSprite call below
		// then receives 720 * 0.37 = 266.4 and 92 * 200 / 96 = 191.
		dy =  (int) (com.badlogic.gdx.e_2.b.a() / 7.8);
		
		deckSprite.a(cardWidth*0.37f, dy * 200 / 96);
		deckSprite.b(cardWidth- cardWidth*0.37f, cardHeight* 0.59f);
		
		dy =  (int) (com.badlogic.gdx.e_2.b.a() / 7.8);

		// From here on, cardWidth is dy and cardHeight is dy * 120 / 96. With dy 92 that is 11040
		// / 96 = 115, using integer division.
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

		// Horizontal step between tableau piles. With 720 it is (int) 100, so tableau pile i
		// starts at i * 100 + 92 / 5.9, about i * 100 + 15.6.
		int spacing = (int) (com.badlogic.gdx.e_2.b.a() / 7.2);

		
 		emptySlotSprite = atlas.a("0");
 		
		emptySlotSprite.a(cardWidth, cardHeight);

		// pileBottomY keeps the card height; it is later passed as the height argument of the four
		// foundation piles.
		pileBottomY=(int) (cardHeight );
 		
 		DebugLog.log("SolitaireArrayManagerOneDraw", "_GAME_TIMER creating deck");

		// Traced with screenWidthF 720: (int)(720 * 138) = 99360, / 720 = 138, * 126 = 17388, /
		// 138 = 126. temp then places the tableau row at 58% of b.b() minus that value, e.g. 742.4
		// - 126 = 616.4 for a b.b() of 1280.
		int cardHeightOffset = ((int) (screenWidthF * 138) / 720 * 126 / 138);

				float temp = (com.badlogic.gdx.e_2.b.b()*0.58f) -  cardHeightOffset;
		 		
		com.badlogic.gdx.graphics.g2d.f pile = atlas.a("BackcardBunch");
		atlas2 = atlas.a("0");

        // The deck image bytes are kept in CommonHelper's static fields. When they are already
        // there the texture is built at once. Otherwise a download starts on a new thread, and its
        // listener stores the bytes before building, so later instances take the first branch and
        // skip the download.
        if (!CommonHelper.needsDownload && CommonHelper.downloadedData != null) {
            loadDeckTexture();
        } else {

            final ImageLoader loader = new ImageLoader();
            loader.setListener(new ImageLoader.ImageBytesListener()
            {
                @Override
                public void onBytesReady(byte[] bytes) {
                    CommonHelper.needsDownload = false;
                    CommonHelper.downloadedData = bytes;

                    loadDeckTexture();
                    DebugLog.log("makeLoadingWork", "Load successfully............!");

                }
            });


            // The download runs off the calling thread. The address is UserProfileKeys.baseUrlKey
            // followed by GameState.DECK_URL.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.log("makeLoadingWork", "Loading started..............!");
                    loader.loadImage(activity.getApplicationContext(), UserProfileKeys.baseUrlKey + GameState.DECK_URL);
                }
            }).start();
        }



		// Tableau piles 0 to 6 sit on the same row temp, one spacing step apart. The fourth
		// argument is index - 1, so pile 0 receives -1 and pile 6 receives 5.
		for (int index = 0; index < 7; index++) {

			piles2[index] = new Pile(index,(float)((float) (index * spacing)+(float)cardWidth/5.9), temp,
					index - 1, cardWidth, cardHeight, atlas, pile,atlas2);
		}
		
 		pileStartX = cardWidth;
 		// pileStartY and its saved copy take 61% of b.b(); with 1280 that is (int) 780.8 = 780.
 		pileStartYSaved=pileStartY = (int) (com.badlogic.gdx.e_2.b.b() * 0.61);

		// Stock and waste piles are placed from deckSprite's c(), d(), e() and f() values. The
		// stock uses the fraction 0.92 less one card width. Waste piles 14, 13 and 8 use 0.16,
		// 0.10 and 0.04 on the first pair and 0.32, 0.18 and 0.04 on the second, so the three
		// visible waste cards sit apart. Non-tableau piles get ids 100 to 107 instead of their
		// piles2 index.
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

		// With screenWidthF 720 this is 138 * 245 / 138 = 245. The foundation row ends up at b.b()
		// minus this value, e.g. 1280 - 245 = 1035.
		int thatEmptyCardHeight = (int) (screenWidthF * 138) / 720 * 245 / 138;

    	int pileY;
		// Foundations 9 to 12 sit at 28%, 47%, 66% and 85% of b.a(). With 720 the casts give 201,
		// 338, 475 and 612; each value is also copied into plate1 to plate4.
		int pileX =(int)(screenWidth*0.28f);
		pileY = (int) (0.875*screenHeight)-((int) (0.12f*screenHeight));
		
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

	/**
	 * Loads the atlas from which loadCards takes every face sprite. Sprite names are K, F, C or L
	 * followed by the card number, e.g. K7.
	 */
	private void loadAnimations() {
		animationAtlas = new com.badlogic.gdx.graphics.g2d.h(
				com.badlogic.gdx.e_2.e.b("data/ANIMATION.txt"));
		}




    /**
     * Turns the bytes in CommonHelper.downloadedData into the object that replaces atlas2. pixmap
     * is built from the whole array and copied into target, which has the same width and height.
     * Then pixmap.c() is called and only target is kept. The new atlas2 is built inside the
     * Runnable passed to com.badlogic.gdx.e_2.a.a, so the field changes only when that Runnable
     * runs. Any exception is printed and swallowed, which leaves atlas2 as it was.
     */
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
	 * Maps a card kind (its value field, 1 to 4) to the foundation pile that findHint sends an ace
	 * of that kind to: 1 goes to 10, 2 to 12, 3 to 11 and 4 to 9; anything else gives 9. This is
	 * the same pairing isLegalMove enforces on empty foundations.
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

	/**
	 * Builds the hint label from a kind and a number. Kind 1 gives K, 2 gives F, 3 gives C and 4
	 * gives L, followed by the number, so (3, 7) gives "C7". The result is also left in the shared
	 * label field.
	 */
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
	 * GameApplication.touchReady before returning false.
	 */
	private boolean isLegalMove(int SD, int DD) {
		// -1 means the touch did not land on a pile, or no pile was active.
		if (SD == -1 || DD == -1) {
			GameApplication.touchReady=true;
			return false;
		} else {
			if (DD < 7) {// means DropDeck is one among the original 7 decks
				if (piles2[DD].topIndex == -1) {// means dropdeck is empty
					if (SD == -1 || piles2[SD].cards[piles2[SD].selectedIndex].suit.byteValue() != 13) {// only a king may go on an empty pile
						GameApplication.touchReady=true;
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
					GameApplication.touchReady=true;
					return false;
				}
			}// end dropdeck being less than 7
			else {
				// Waste piles 13 and 14 never accept a drop.
				if (DD == 13 || DD == 14) {
					GameApplication.touchReady=true;
					return false;
				}
				// An empty foundation takes only a card whose suit field is 1, and only of the
				// kind tied to that foundation: value 4 on 9, 1 on 10, 3 on 11, 2 on 12. An empty
				// branch body here means the move is accepted.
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
						GameApplication.touchReady=true;
						return false;
					}

				} else
				// selected card must be one higher than the top card and of the same kind
				if (piles2[SD].cards[piles2[SD].selectedIndex].suit.byteValue() != piles2[DD].cards[piles2[DD].topIndex].suit.byteValue() + 1
						|| (piles2[SD].cards[piles2[SD].selectedIndex].value != piles2[DD].cards[piles2[DD].topIndex].value)) {
					// Example: a foundation whose top has suit field 4 and value 2 accepts only a
					// card with suit field 5 and value 2.
					GameApplication.touchReady=true;
					return false;
				}
			}// endelse
		}// endelse
		// An accepted move leaves touchReady alone; applyMove sets it again when the move is done.
		return true;
	}//endisLeagalMove()

	
	/**
	 * Moves cards from pile SD to pile DD, records the move for undo and turns up a newly exposed
	 * card. From the stock and waste piles (7, 8, 13, 14) one top card moves; from any other pile
	 * the run from selectedIndex (or GameState.movingIndex) to the top moves. A move out of pile 8
	 * pulls the waste fan forward. The method ends by setting GameState.boardChanged, which lets
	 * the next draw run the hint checks, and GameApplication.touchReady.
	 */
	private void applyMove(int SD, int DD) {
		// move the card from SD's selected index till its edge.

		DebugLog.log("SolitaireArrayManagerOneDraw", "Handleundo:::SD:--->" + SD + "::DD::--->"
				+ DD);
		// Only sources 0 to 14 and a real target are recorded and moved. The turn-up step after
		// this block runs in either case.
		if (SD >= 0 && (SD <= 12 || SD == 13 || SD == 14) && DD >= 0) {

			// Source and target are stored for every accepted move. The slot, count and flip
			// entries below are added only for tableau-to-tableau, stock-to-waste and
			// waste-to-tableau moves.
			fromPiles.add(String.valueOf(SD));
			piles.add(String.valueOf(DD));

			if (SD >= 0 && 		7 > SD
			
					&& DD 				>= 0 && 	7 > DD) {
				// Example: selectedIndex 3 and topIndex 5 on the source give CI 2, so the count
				// stored is 3. With the target's topIndex at 4, the cards land from slot 5, and
				// "5" and "3" are recorded.
				int CI = piles2[SD].topIndex - piles2[SD].selectedIndex;
				int DI = piles2[DD].topIndex + 1;
				if (SD == 8) {
					cardIndices.add(String.valueOf(DI));
					cardCounts.add(String.valueOf(1));

					flips.add(false);

				} else {
					cardIndices.add(String.valueOf(DI));
					cardCounts.add(String.valueOf(CI + 1));
					// The flag is true when the card just under the moved run was already
					// stateIdle. undo turns the source's top card back over only when this flag is
					// false.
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
				// A stock deal moves one card per call, so the stored count is 1 whatever
				// selectedIndex holds. draw makes up to three such calls for one deal, and undo
				// later drops them together.
				if(DD==13 || DD==14 || DD==8)CI=0;//special case for stock pulling which doesn't use selectedIndex
				cardIndices.add(String.valueOf(DI));
				cardCounts.add(String.valueOf(CI + 1));
				flips.add(false);
			}
			else if(DD<7 && (SD==8 || SD==13|| SD==14)){
				// For waste-to-tableau moves the slot and a count from selectedIndex are stored.
				// undo moves back one card for sources 8, 13 and 14, and drawPendingMove draws one
				// card for source 8.
				int DI = piles2[DD].topIndex + 1;
				int CI = piles2[SD].topIndex - piles2[SD].selectedIndex;;
				cardIndices.add(String.valueOf(DI));
				cardCounts.add(String.valueOf(CI + 1));
				flips.add(false);
			}

			// len counts the cards moved by the run branch. It stays 0 after the single-card
			// branch, which lowers the source's topIndex itself, so the subtraction further down
			// has no effect there.
			int len = 0;



			// Only the reference to the top card is added to the target. The source array still
			// holds it in the slot above its new topIndex.
			if ((SD == 8 ||SD==13 || SD ==14 || SD ==7) && DD!=-1) {
				// case where stock card is being pulled we are only moving one
				// card so just copy it from top of one deck and put into DD

				int card = piles2[SD].topIndex;
				piles2[DD].addCard(piles2[SD].cards[card]);
				// A move onto a foundation (9 to 12) empties the whole undo history, so undo never
				// takes a card back off a foundation. undoAvailable then reports whether any
				// record is left.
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

				if (SD==8) {
					// shift the waste piles up and refill the last one from the discarded cards
					if (discardedCards.size() > 0) {
						// Example: fan 8 = A, 13 = B, 14 = C, newest discarded card D. After A
						// leaves, B moves to 8, C to 13 and D to 14. This happens only while
						// discardedCards has a card; with it empty, pile 8 stays empty and
						// findPile sends touches on 8 to 13.
						if (piles2[13].topIndex > -1) {
							piles2[8].addCard(piles2[13].cards[piles2[13].topIndex]);
							piles2[13].topIndex = piles2[13].topIndex - 1;
						}

						if (piles2[14].topIndex > -1) {
							piles2[13].addCard(piles2[14].cards[piles2[14].topIndex]);
							piles2[14].topIndex = piles2[14].topIndex - 1;
						}

						piles2[14].addCard(discardedCards.get(discardedCards
								.size() - 1));
						discardedCards.remove(discardedCards
								.get(discardedCards.size() - 1));
					}
				}
			} else {
				int i;
				// GameState.moving is consumed once here, so a start index set elsewhere
				// applies to a single move only.
				if (GameState.moving) {
					GameState.moving = false;
					i = GameState.movingIndex;
				} else
					i = piles2[SD].selectedIndex;
				// Cards are added from the start index up to the old top, in order, so the run
				// keeps its order on the target. For example, source indices 3, 4 and 5 become the
				// target's next three cards.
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
			// The whole run leaves the source in one step after the loop. The source array slots
			// above the new top still hold the moved cards.
			piles2[SD].topIndex -= len;
					}

		// Turn-up step. maxStack is the index of the highest face-down card. Example: a source
		// with cards 0 to 3 and maxStack 2 loses card 3, so topIndex becomes 2, which equals
		// maxStack; maxStack then drops to 1 and card 2 becomes stateIdle. The first turn-up while
		// no event is pending also raises GameState event type 1.
		if (piles2[SD].maxStack != -1 && piles2[SD].topIndex != -1) {
			if (piles2[SD].maxStack == piles2[SD].topIndex) { // the new top card is still face down
				if (!GameState.eventPending) {
					GameState.eventPending = true;
					GameState.eventType = 1;
					GameState.eventTriggered = true;
				}
				piles2[SD].maxStack -= 1;
				piles2[SD].cards[piles2[SD].topIndex].state = CardStates.stateIdle;
			} // if the last top card is "flip down" we need to uncover it
			else if ( piles2[SD].cards[piles2[SD].topIndex].state != CardStates.stateIdle) { 
				if (!GameState.eventPending) {
					GameState.eventPending = true;
					GameState.eventType = 1;
					GameState.eventTriggered = true;
				}
				piles2[SD].maxStack -= 1;
				piles2[SD].cards[piles2[SD].topIndex].state = CardStates.stateIdle;
			}
		}
		GameState.boardChanged =true;
		GameApplication.touchReady=true;
	}

	/**
	 * Deals allCards in order. Pile i takes the next i + 1 cards, 1 + 2 + … + 7 = 28 in all, so
	 * pile 0 gets allCards[0] and pile 6 gets allCards[21] to [27]. The remaining 24 go to the
	 * stock, with allCards[51] added last and so on top. All 52 slots must already be filled by
	 * loadCards.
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

		GameState.cardsDealt = true;
	}

	/**
	 * Returns the index of a pile's lowest face-up card. That is maxStack + 1 while face-down
	 * cards remain (maxStack 2 gives 3), and 0 when none are face down. For an empty pile it
	 * returns the pile number itself; findHint calls it only for non-empty piles.
	 */
	public int nextCardIndex(int SelectedDeck) {
		if (piles2[SelectedDeck].maxStack > -1) {
			return (piles2[SelectedDeck].maxStack + 1);
		} else if (piles2[SelectedDeck].topIndex > -1) {
			return 0;
		} else
			return SelectedDeck;
	}

	/**
	 * Finishes a drag. The drop pile comes from findTouchedDeck, which is looser than findPile. A
	 * legal drop from any pile except the stock, and onto any pile except 8, is applied. Whatever
	 * happened, releaseCards then runs on the pile the drag started from and activePile is
	 * cleared.
	 */
	public void onTouchUp(float touchX, float touchY) {
		int dropPile = findTouchedDeck(touchX, touchY);
		if (dropPile != -1) {
			// Dropping back on the starting pile only releases the cards.
			if (dropPile == activePile) {
				piles2[dropPile].releaseCards();
			} else if (activePile != 7 && dropPile != 8 && activePile != -1 && dropPile != -1
					&& piles2[activePile].selectedIndex != -1 && isLegalMove(activePile, dropPile)) {
				// moves onto a foundation from outside the foundations
				if (activePile < 9 || activePile > 12) {
					// The FRC message carries the foundation's letter and the number the arriving
					// card will hold: the top suit field + 1, or 1 on an empty foundation.
					// Example: foundation 10 with a top suit field of 4 sends "K" and 5. The
					// message is sent before applyMove runs.
					if (dropPile == 9) {
						if (piles2[9].topIndex > -1) {
							lastRank = piles2[9].cards[piles2[9].topIndex].suit;
							prepareFoundationCard("L", lastRank.byteValue() + 1);
							GameState.targetFoundation = 9;
						} else {
							prepareFoundationCard("L", 1);
							GameState.targetFoundation = 9;
						}
					} else if (dropPile == 10) {
						if (piles2[10].topIndex > -1) {
							lastRank = piles2[10].cards[piles2[10].topIndex].suit;
							prepareFoundationCard("K", lastRank.byteValue() + 1);
							GameState.targetFoundation = 10;
						} else {
							prepareFoundationCard("K", 1);
							GameState.targetFoundation = 10;
						}
					} else if (dropPile == 11) {
						if (piles2[11].topIndex > -1) {
							lastRank = piles2[11].cards[piles2[11].topIndex].suit;
							prepareFoundationCard("S", lastRank.byteValue() + 1);
							GameState.targetFoundation = 11;
						} else {
							prepareFoundationCard("S", 1);
							GameState.targetFoundation = 11;
						}
					} else if (dropPile == 12) {
						if (piles2[12].topIndex > -1) {
							lastRank = piles2[12].cards[piles2[12].topIndex].suit;
							prepareFoundationCard("F", lastRank.byteValue() + 1);
							GameState.targetFoundation = 12;
						} else {
							prepareFoundationCard("F", 1);
							GameState.targetFoundation = 12;
						}
					}
				}
				// Clearing moving makes applyMove start from the pile's selectedIndex, not from a
				// leftover GameState.movingIndex.
				GameState.moving = false;
				applyMove(activePile, dropPile);
			}
		}
		if (activePile >= 0) {
			piles2[activePile].releaseCards();
		}
		// Cleared on every touch-up, so the next draw no longer paints this pile last.
		activePile = -1;
	}

	/**
	 * A card dropped on a foundation is reported to the server like every foundation card: FRC with
	 * its colour letter and value.
	 */
	private void prepareFoundationCard(String color, int value) {
		sendColorValue(color, value);
	}

	/**
	 * Draws the board each frame and drives the stock deal animation. While the stock has a
	 * selected card, that card slides toward the waste each frame; on arrival up to three cards
	 * are dealt through applyMove. Drawing goes back to front: stock, waste 14, 13 and 8, then
	 * tableau and foundations, with the active pile last. Once after each board change, when
	 * nothing blocks it, the auto-complete or hint checks run.
	 */
	public void draw(com.badlogic.gdx.graphics.g2d.g batch) {
		this.batch = batch;
		// dragOffset restarts every frame at 1.2% of blankSpriteA.e() and grows by 0.3 per stock
		// card, so the card backs fan out slightly. With 24 cards the last one sits 23 * 0.3 = 6.9
		// past the first.
		dragOffset = blankSpriteA.e() * 0.012F;
		deckSprite.a(batch);
		blankSpriteC.a(batch);
		// An empty stock shows resetSprite at the stock's base instead of card backs.
		if (piles2[7].topIndex < 0) {
			resetSprite.b(piles2[7].baseX, piles2[7].getBaseY());
			resetSprite.a(batch);
		} else {
			// stock cards are drawn as a slightly offset stack of backs
			for (int index = 0; index <= piles2[7].topIndex; index++) {
				// Each stock card is painted with the same atlas2 object, repositioned each time,
				// and allCards[0]'s homeX and homeY are passed for every card.
				atlas2.d(atlas2.e() / 2.0F, atlas2.f() / 2.0F);
				atlas2.a(allCards[0].homeX, allCards[0].homeY);
				atlas2.b(piles2[7].getBaseX() + dragOffset, piles2[7].getBaseY() + dragOffset);
				atlas2.a(batch);
				dragOffset += 0.3F;
			}
		}
		// Waste piles are drawn 14, 13, 8, so pile 8, the one a card can be taken from, ends up on
		// top.
		piles2[14].draw(batch, atlas2);
		piles2[13].draw(batch, atlas2);
		piles2[8].draw(batch, atlas2);
		piles2[7].draw(batch, atlas2);
		// selectedIndex >= 0 on the stock means a deal started by autoMoveCard's selectTop is
		// still animating.
		if (piles2[7].selectedIndex >= 0) {
			if (firstRun) {
				MusicManager.playStockToWasteSound();
				firstRun = false;
			}
			if (GameState.stockTapped) {}
			// the drawn stock card has reached the waste piles
			if (piles2[7].cards[piles2[7].selectedIndex].positionX < piles2[8].baseX + blankSpriteA.e() / 5.0F) {
				GameState.stockFlipStarted = false;
				GameState.stockFlipShown = false;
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
				DebugLog.log("SolitaireArrayManagerOneDraw", "Handleundo:::@@ selectedCard value:----> " + piles2[7].selectedIndex);
				DebugLog.log("SolitaireArrayManagerOneDraw", "Handleundo:::@@ counter value:----> " + piles2[7].topIndex);
				// With selectedIndex 2 or more, three cards are dealt. The stock's top card goes
				// to 14, the next to 13 and the third to 8, each through applyMove, which records
				// 7→14, 7→13 and 7→8. undo recognises that 14-13-8 pattern and drops all three
				// records at once.
				if (piles2[7].selectedIndex >= 2) {
					DebugLog.log("SolitaireArrayManagerOneDraw", "Handleundo::: selectedCard>=2 ");
					applyMove(7, 14);
					applyMove(7, 13);
					applyMove(7, 8);
				} else if (piles2[7].selectedIndex >= 1) {
					DebugLog.log("SolitaireArrayManagerOneDraw", "Handleundo::: selectedCard>=1 ");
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
				if (!GameState.eventPending) {
					if (undoCounter == 3) {
						GameState.eventPending = true;
						GameState.eventType = 0;
						GameState.eventTriggered = true;
						undoCounter = 0;
					} else {
						undoCounter++;
					}
				}
				// The deal is finished. Input unlocks, the stock selection is cleared so the next
				// frame does not deal again, and boardChanged lets the hint checks run.
				GameState.inputLocked = false;
				firstRun = true;
				piles2[7].selectedIndex = -1;
				GameState.stockAnimating = false;
				GameState.boardChanged = true;
			} else {
				// The card has not arrived yet, so it moves left by cardWidth / 5 per frame
				// (integer division, 18 for a width of 92). Input stays locked while it moves.
				piles2[7].cards[piles2[7].selectedIndex].positionX = piles2[7].cards[piles2[7].selectedIndex].positionX - cardWidth / 5;
				piles2[7].cards[piles2[7].selectedIndex].setPosition(piles2[7].cards[piles2[7].selectedIndex].positionX, piles2[7].cards[piles2[7].selectedIndex].positionY);
				piles2[7].cards[piles2[7].selectedIndex].draw(batch);
				GameState.inputLocked = true;
				GameState.stockAnimating = true;
			}
		}
		// With the stock and pile 8 both empty nothing can be dealt, so the animation flag is
		// cleared.
		if (piles2[7].topIndex < 0 && piles2[8].topIndex < 0) {
			GameState.stockAnimating = false;
		}
		// The loop stops before 13, so waste piles 13 and 14, drawn above, are not drawn twice.
		// The stock and pile 8 are skipped for the same reason.
		for (int index = 0; index < 13; index++) {
			if (index != 7 && index != 8 && activePile != index) {
				piles2[index].draw(batch, atlas2);
			}
		}
		// the selected pile is drawn last so it stays on top
		if (activePile >= 0) {
			piles2[activePile].draw(batch, atlas2);
		}
		// The checks run once per board change: applyMove and the deal code set boardChanged, and
		// it is cleared here. They wait while the game is paused, while a deal animates, or while
		// a dialog or the settings panel is open.
		if (!GameState.isPaused && !GameState.stockAnimating && GameState.boardChanged && !GameState.dialogOpen && !GameState.settingsPanelOpen) {
			if (GameState.autoCompleteMode) {
				if (isAutoCompletable()) {
					GameState.autoCompleteReady = true;
				} else {
					checkGameState();
				}
			} else {
				checkGameState();
			}
			GameState.boardChanged = false;
		}
	}

	/**
	 * The rest of the game needs only foundation moves once the stock, the waste piles and the
	 * discarded cards are empty and no face-down card is left on the tableau.
	 */
	private boolean isAutoCompletable() {
		return piles2[7].topIndex == -1 && piles2[8].topIndex == -1 && piles2[13].topIndex == -1
				&& piles2[14].topIndex == -1 && discardedCards.isEmpty() && !hasFaceDownCard();
	}

	/**
	 * The checks after each change of the board: with the magnet on, a card that can go to a
	 * foundation is sent there (findHint2 starts GameScreen's magnet move); otherwise the hint is
	 * looked up (findHint), which also raises the stuck state when no move is left.
	 */
	private void checkGameState() {
		if (GameState.magnetOn && !GameState.showHint && findHint2()) {
			return;
		}
		findHint();
	}


    private int hintCardIndex;
    float scale;
    String message;
    int faceIndex;
    int rank1;
    int rank2;
    Byte suit1;
    Byte suit2;

    /**
     * Draws any pending move animations on the board.
     */
    public void drawPendingMove(com.badlogic.gdx.graphics.g2d.g batch, float dx, float dy) {
        // Only the newest undo record is read. For tableau-type records the moved cards are taken
        // from the target pile and drawn at (dx, dy), each 27 units lower than the one before; for
        // a source of 8 one card is drawn.
        if (fromPiles.size() > 0) {
            int index = fromPiles.size()-1;
            int fromPile = Integer.parseInt(fromPiles.get(index));
            int toPile = Integer.parseInt(piles.get(index));

            if ((fromPile >= 0 && fromPile < 7 && toPile >= 0 && toPile < 7)
                    || ((fromPile == 8 || fromPile == 14
                    || fromPile == 13) && toPile < 7)){
                int index2 = cardIndices.size()-1;
                int cardIndex = Integer.parseInt(cardIndices.get(index2));
                int cardCount = Integer.parseInt(cardCounts.get(index2));

                // Example: slot 5 and count 3 draw cards 5, 6 and 7 of the target pile; from
                // source 8, only card 5.
                int end = (fromPile == 8) ? cardIndex + 1 : cardIndex + cardCount;

                try {
                    for (int i = cardIndex; i < end; i++) {
                        piles2[toPile].cards[i].setPosition(dx, dy);
                        piles2[toPile].cards[i].draw(batch);
                        dy -= 27.0F;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {

                try {
                    // For stock records, an empty pile 14 calls refillStock instead of drawing.
                    // Otherwise the entry at pile 14's topIndex in the target pile's array is
                    // drawn at the same spot once per counted card.
                    if (piles2[14].topIndex == -1) {
                        refillStock();
                    }else {
                        DebugLog.log("SolitaireArrayManagerOneDraw", "Handleundo:::UNDO()::  ");
                        int index2 = cardIndices.size() - 1;
                        int cardIndex = Integer.parseInt(cardIndices.get(index2));
                        int cardCount = cardIndex + Integer.parseInt(cardCounts.get(index2));

                        DebugLog.log("SolitaireArrayManagerOneDraw", "Handleundo:::UNDO()::start  " + cardIndex);
                        DebugLog.log("SolitaireArrayManagerOneDraw", "Handleundo:::UNDO()::end  " + cardCount);


                        for (int i = cardIndex; i < cardCount; i++) {
                            int top = piles2[14].topIndex;

                            piles2[toPile].cards[top].setPosition(dx, dy);
                            piles2[toPile].cards[top].draw(batch);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Moves the top card of GameState.sourcePile to (dx, dy) and draws it there. That pile must
     * not be empty.
     */
    public void drawTopCard(com.badlogic.gdx.graphics.g2d.g batch, int dx, int dy) {
        int top = piles2[GameState.sourcePile].topIndex;
        piles2[GameState.sourcePile].cards[top].setPosition(dx, dy);
        piles2[GameState.sourcePile].cards[top].draw(batch);

    }

    /**
     * Sends {"en":"FRC","data":{"color":color,"value":value}} through SocketActivity.emitEvent
     * under "req", then schedules GameState.dragLocked to clear. Any exception, including one
     * thrown by the emit, is printed, and in that case the unlock is not scheduled.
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
     * Looks for one move to suggest, writes it to GameState.hintFromX/Y, hintToX/Y and hintLabel,
     * and returns true on the first find. The order is: tableau top to a foundation; tableau top
     * to another tableau pile; a pile's lowest face-up card to another pile; then the front waste
     * card (8, else 13, else 14) to a foundation or the tableau. With nothing found it chooses
     * between a reshuffle and game over.
     */
    public boolean findHint() {
        gameWon = false;
        GameState.hintShown = false;

        // rank1 takes the top card's suit field and suit1 its value field. A foundation match
        // needs rank1 one above the foundation top with the same value, e.g. a 5 onto a 4 of the
        // same kind.
        for (int i = 0; i < 7; i++) {
            if (piles2[i].topIndex > -1) {
                rank1 = piles2[i].cards[piles2[i].topIndex].suit.byteValue();
                suit1 = piles2[i].cards[piles2[i].topIndex].value;
                for (int j = 9; j < 13; j++) {
                    if (piles2[j].topIndex > -1) {
                        rank2 = piles2[j].cards[piles2[j].topIndex].suit.byteValue();
                        suit2 = piles2[j].cards[piles2[j].topIndex].value;

                        if (rank1 - 1 == rank2 && suit1 == suit2) {
                            GameState.hintFromX = piles2[i].cards[piles2[i].topIndex].getGridX();
                            GameState.hintFromY = piles2[i].cards[piles2[i].topIndex].getGridY();
                            GameState.hintToX = piles2[j].getBaseX();
                            GameState.hintToY = piles2[j].getBaseY();

                            GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                            gameWon = true;
                            GameState.hintShown = true;

                            return true;
                        }
                    }else {
                        // An ace (suit field 1) is suggested as soon as the loop meets any empty
                        // foundation. faceValue then picks the foundation tied to its kind, e.g.
                        // value 3 goes to pile 11.
                        if (rank1 == 1) {
                            faceIndex = faceValue(suit1.byteValue());
                            if (faceIndex == 9) {
                                GameState.hintFromX = piles2[i].cards[piles2[i].topIndex].getGridX();
                                GameState.hintFromY = piles2[i].cards[piles2[i].topIndex].getGridY();
                                GameState.hintToX = piles2[9].getBaseX();
                                GameState.hintToY = piles2[9].getBaseY();

                            } else if (faceIndex == 10) {
                                GameState.hintFromX = piles2[i].cards[piles2[i].topIndex].getGridX();
                                GameState.hintFromY = piles2[i].cards[piles2[i].topIndex].getGridY();
                                GameState.hintToX = piles2[10].getBaseX();
                                GameState.hintToY = piles2[10].getBaseY();

                            } else if (faceIndex == 11) {
                                GameState.hintFromX = piles2[i].cards[piles2[i].topIndex].getGridX();
                                GameState.hintFromY = piles2[i].cards[piles2[i].topIndex].getGridY();
                                GameState.hintToX = piles2[11].getBaseX();
                                GameState.hintToY = piles2[11].getBaseY();

                            } else if (faceIndex == 12) {
                                GameState.hintFromX = piles2[i].cards[piles2[i].topIndex].getGridX();
                                GameState.hintFromY = piles2[i].cards[piles2[i].topIndex].getGridY();
                                GameState.hintToX = piles2[12].getBaseX();
                                GameState.hintToY = piles2[12].getBaseY();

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
            // Second pass: only piles whose top card is face up (canMoveFrom) offer their top card
            // to another tableau pile.
            if (piles2[i].topIndex > -1 && canMoveFrom(i)) {
                rank1 = piles2[i].cards[piles2[i].topIndex].suit.byteValue();
                suit1 = piles2[i].cards[piles2[i].topIndex].value;
                for (int j = 0; j < 7; j++) {
                    if (i != j) {
                        // A king is suggested for an empty pile only while its own pile still has
                        // face-down cards (maxStack > -1). A king with none falls to the else
                        // branch, where rank1 + 1 is 14 and never matches, so it is not suggested.
                        if (rank1 == 13 && piles2[i].maxStack > -1) {
                            // If top card in the source pile is a king, and the destination pile is empty
                            if (piles2[j].topIndex == -1) {
                                if (piles2[i].topIndex == -1) {
                                    GameState.hintToX = piles2[i].getBaseX();
                                    GameState.hintToY = piles2[i].getBaseY();

                                } else {
                                    GameState.hintFromX = piles2[i].cards[piles2[i].topIndex].getGridX();
                                    GameState.hintFromY = piles2[i].cards[piles2[i].topIndex].getGridY();

                                }

                                GameState.hintToX = piles2[j].getBaseX();
                                GameState.hintToY = piles2[j].getBaseY();

                                GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                                gameWon = true;
                                GameState.hintShown = true;

                                return true;
                            }
                        } else {
                            if (piles2[j].topIndex > -1) {
                                rank2 = piles2[j].cards[piles2[j].topIndex].suit.byteValue();
                                suit2 = piles2[j].cards[piles2[j].topIndex].value;

                                // The target must show the next higher number and the other kind
                                // group, e.g. a 6 of value 1 onto a 7 of value 3. The hint points
                                // one 27-unit step below the target's top card, where the moved
                                // card would land.
                                if (rank1 + 1 == rank2 && isValidStack(suit1, suit2)) {
                                    GameState.hintFromX = piles2[i].cards[piles2[i].topIndex].getGridX();
                                    GameState.hintFromY = piles2[i].cards[piles2[i].topIndex].getGridY();
                                    GameState.hintToX = piles2[j].cards[piles2[j].topIndex].getGridX();
                                    GameState.hintToY = piles2[j].cards[piles2[j].topIndex].getGridY();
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

        // Third pass: the same tableau test, but with each pile's lowest face-up card from
        // nextCardIndex instead of its top, so moving a whole face-up run is also suggested.
        for (int i = 0; i < 7; i++) {
            if (piles2[i].topIndex > -1) {
                hintCardIndex = nextCardIndex(i);
                rank1 = piles2[i].cards[hintCardIndex].suit.byteValue();
                suit1 = piles2[i].cards[hintCardIndex].value;

                for (int j = 0; j < 7; j++) {
                    if (i != j) {
                        if (rank1 == 13 && piles2[i].maxStack > -1) {
                            // If top card in the source pile is a king, and the destination pile is empty
                            if (piles2[j].topIndex == -1) {
                                hintCardIndex = nextCardIndex(i);
                                GameState.hintFromX = piles2[i].cards[hintCardIndex].getGridX();
                                GameState.hintFromY = piles2[i].cards[hintCardIndex].getGridY();
                                GameState.hintToX = piles2[j].getBaseX();
                                GameState.hintToY = piles2[j].getBaseY();

                                GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                                gameWon = true;
                                GameState.hintShown = true;

                                return true;
                            }
                        } else {
                            if (piles2[j].topIndex > -1) {
                                rank2 = piles2[j].cards[piles2[j].topIndex].suit.byteValue();
                                suit2 = piles2[j].cards[piles2[j].topIndex].value;

                                if (rank1 + 1 == rank2 && isValidStack(suit1, suit2)) {
                                    hintCardIndex = nextCardIndex(i);
                                    GameState.hintFromX = piles2[i].cards[hintCardIndex].getGridX();
                                    GameState.hintFromY = piles2[i].cards[hintCardIndex].getGridY();
                                    GameState.hintToX = piles2[j].cards[piles2[j].topIndex].getGridX();
                                    GameState.hintToY = piles2[j].cards[piles2[j].topIndex].getGridY();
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

        // Only the front waste pile is offered: 8 when it has cards, otherwise 13, otherwise 14.
        // This matches findPile, which lets touches reach only the front one.
        if (piles2[8].topIndex > -1) {
            rank1 = piles2[8].cards[piles2[8].topIndex].suit.byteValue();
            suit1 = piles2[8].cards[piles2[8].topIndex].value;

            for (int j = 9; j < 13; j++) {
                if (piles2[j].topIndex > -1) {
                    rank2 = piles2[j].cards[piles2[j].topIndex].suit.byteValue();
                    suit2 = piles2[j].cards[piles2[j].topIndex].value;

                    if (rank1 - 1 == rank2 && suit1 == suit2) {
                        GameState.hintFromX = piles2[8].cards[piles2[8].topIndex].getGridX();
                        GameState.hintFromY = piles2[8].cards[piles2[8].topIndex].getGridY();
                        GameState.hintToX = piles2[j].getBaseX();
                        GameState.hintToY = piles2[j].getBaseY();

                        GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                        gameWon = true;
                        GameState.hintShown = true;

                        return true;
                    }
                }else {
                    if (rank1 == 1) {
                        faceIndex = faceValue(suit1.byteValue());
                        if (faceIndex == 9) {
                            GameState.hintFromX = piles2[8].cards[piles2[8].topIndex].getGridX();
                            GameState.hintFromY = piles2[8].cards[piles2[8].topIndex].getGridY();
                            GameState.hintToX = piles2[9].getBaseX();
                            GameState.hintToY = piles2[9].getBaseY();

                        } else if (faceIndex == 10) {
                            GameState.hintFromX = piles2[8].cards[piles2[8].topIndex].getGridX();
                            GameState.hintFromY = piles2[8].cards[piles2[8].topIndex].getGridY();
                            GameState.hintToX = piles2[10].getBaseX();
                            GameState.hintToY = piles2[10].getBaseY();

                        } else if (faceIndex == 11) {
                            GameState.hintFromX = piles2[8].cards[piles2[8].topIndex].getGridX();
                            GameState.hintFromY = piles2[8].cards[piles2[8].topIndex].getGridY();
                            GameState.hintToX = piles2[11].getBaseX();
                            GameState.hintToY = piles2[11].getBaseY();

                        } else if (faceIndex == 12) {
                            GameState.hintFromX = piles2[8].cards[piles2[8].topIndex].getGridX();
                            GameState.hintFromY = piles2[8].cards[piles2[8].topIndex].getGridY();
                            GameState.hintToX = piles2[12].getBaseX();
                            GameState.hintToY = piles2[12].getBaseY();

                        }
                        GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                        gameWon = true;
                        GameState.hintShown = true;

                        return true;
                    }
                }
            }

            for (int j = 0; j < 7; j++) {
                // A waste king is suggested for the first empty tableau pile, without the
                // face-down condition used for tableau kings.
                if (rank1 == 13) {
                    if (piles2[j].topIndex == -1){
                        GameState.hintFromX = piles2[8].cards[piles2[8].topIndex].getGridX();
                        GameState.hintFromY = piles2[8].cards[piles2[8].topIndex].getGridY();
                        GameState.hintToX = piles2[j].getBaseX();
                        GameState.hintToY = piles2[j].getBaseY();

                        GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                        gameWon = true;
                        GameState.hintShown = true;

                        return true;
                    }
                } else {
                    if (piles2[j].topIndex > -1) {
                        rank2 = piles2[j].cards[piles2[j].topIndex].suit.byteValue();
                        suit2 = piles2[j].cards[piles2[j].topIndex].value;

                        if (rank1 + 1 == rank2 && isValidStack(suit1, suit2)) {
                            GameState.hintFromX = piles2[8].cards[piles2[8].topIndex].getGridX();
                            GameState.hintFromY = piles2[8].cards[piles2[8].topIndex].getGridY();
                            GameState.hintToX = piles2[j].cards[piles2[j].topIndex].getGridX();
                            GameState.hintToY = piles2[j].cards[piles2[j].topIndex].getGridY();
                            GameState.hintToY -= 27.0F;

                            GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                            gameWon = true;
                            GameState.hintShown = true;

                            return true;
                        }
                    }
                }
            }
        }else if (piles2[13].topIndex > -1) {
            // Pile 13 is offered only when pile 8 is empty, and 14 only when 8 and 13 both are;
            // the tests are the same as for pile 8.
            rank1 = piles2[13].cards[piles2[13].topIndex].suit.byteValue();
            suit1 = piles2[13].cards[piles2[13].topIndex].value;

            for (int j = 9; j < 13; j++) {
                if (piles2[j].topIndex > -1) {
                    rank2 = piles2[j].cards[piles2[j].topIndex].suit.byteValue();
                    suit2 = piles2[j].cards[piles2[j].topIndex].value;

                    if (rank1 - 1 == rank2 && suit1 == suit2) {
                        GameState.hintFromX = piles2[13].cards[piles2[13].topIndex].getGridX();
                        GameState.hintFromY = piles2[13].cards[piles2[13].topIndex].getGridY();
                        GameState.hintToX = piles2[j].getBaseX();
                        GameState.hintToY = piles2[j].getBaseY();

                        GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                        gameWon = true;
                        GameState.hintShown = true;

                        return true;
                    }
                }else {
                    if (rank1 == 1) {
                        faceIndex = faceValue(suit1.byteValue());
                        if (faceIndex == 9) {
                            GameState.hintFromX = piles2[13].cards[piles2[13].topIndex].getGridX();
                            GameState.hintFromY = piles2[13].cards[piles2[13].topIndex].getGridY();
                            GameState.hintToX = piles2[9].getBaseX();
                            GameState.hintToY = piles2[9].getBaseY();

                        } else if (faceIndex == 10) {
                            GameState.hintFromX = piles2[13].cards[piles2[13].topIndex].getGridX();
                            GameState.hintFromY = piles2[13].cards[piles2[13].topIndex].getGridY();
                            GameState.hintToX = piles2[10].getBaseX();
                            GameState.hintToY = piles2[10].getBaseY();

                        } else if (faceIndex == 11) {
                            GameState.hintFromX = piles2[13].cards[piles2[13].topIndex].getGridX();
                            GameState.hintFromY = piles2[13].cards[piles2[13].topIndex].getGridY();
                            GameState.hintToX = piles2[11].getBaseX();
                            GameState.hintToY = piles2[11].getBaseY();

                        } else if (faceIndex == 12) {
                            GameState.hintFromX = piles2[13].cards[piles2[13].topIndex].getGridX();
                            GameState.hintFromY = piles2[13].cards[piles2[13].topIndex].getGridY();
                            GameState.hintToX = piles2[12].getBaseX();
                            GameState.hintToY = piles2[12].getBaseY();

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
                    if (piles2[j].topIndex == -1){
                        GameState.hintFromX = piles2[13].cards[piles2[13].topIndex].getGridX();
                        GameState.hintFromY = piles2[13].cards[piles2[13].topIndex].getGridY();
                        GameState.hintToX = piles2[j].getBaseX();
                        GameState.hintToY = piles2[j].getBaseY();

                        GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                        gameWon = true;
                        GameState.hintShown = true;

                        return true;
                    }
                } else {
                    if (piles2[j].topIndex > -1) {
                        rank2 = piles2[j].cards[piles2[j].topIndex].suit.byteValue();
                        suit2 = piles2[j].cards[piles2[j].topIndex].value;

                        if (rank1 + 1 == rank2 && isValidStack(suit1, suit2)) {
                            GameState.hintFromX = piles2[13].cards[piles2[13].topIndex].getGridX();
                            GameState.hintFromY = piles2[13].cards[piles2[13].topIndex].getGridY();
                            GameState.hintToX = piles2[j].cards[piles2[j].topIndex].getGridX();
                            GameState.hintToY = piles2[j].cards[piles2[j].topIndex].getGridY();
                            GameState.hintToY -= 27.0F;

                            GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                            gameWon = true;
                            GameState.hintShown = true;

                            return true;
                        }
                    }
                }
            }
        }else if (piles2[14].topIndex > -1) {
            rank1 = piles2[14].cards[piles2[14].topIndex].suit.byteValue();
            suit1 = piles2[14].cards[piles2[14].topIndex].value;

            for (int j = 9; j < 13; j++) {
                if (piles2[j].topIndex > -1) {
                    rank2 = piles2[j].cards[piles2[j].topIndex].suit.byteValue();
                    suit2 = piles2[j].cards[piles2[j].topIndex].value;

                    if (rank1 - 1 == rank2 && suit1 == suit2) {
                        GameState.hintFromX = piles2[14].cards[piles2[14].topIndex].getGridX();
                        GameState.hintFromY = piles2[14].cards[piles2[14].topIndex].getGridY();
                        GameState.hintToX = piles2[j].getBaseX();
                        GameState.hintToY = piles2[j].getBaseY();

                        GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                        gameWon = true;
                        GameState.hintShown = true;

                        return true;
                    }
                }else {
                    if (rank1 == 1) {
                        faceIndex = faceValue(suit1.byteValue());
                        if (faceIndex == 9) {
                            GameState.hintFromX = piles2[14].cards[piles2[14].topIndex].getGridX();
                            GameState.hintFromY = piles2[14].cards[piles2[14].topIndex].getGridY();
                            GameState.hintToX = piles2[9].getBaseX();
                            GameState.hintToY = piles2[9].getBaseY();

                        } else if (faceIndex == 10) {
                            GameState.hintFromX = piles2[14].cards[piles2[14].topIndex].getGridX();
                            GameState.hintFromY = piles2[14].cards[piles2[14].topIndex].getGridY();
                            GameState.hintToX = piles2[10].getBaseX();
                            GameState.hintToY = piles2[10].getBaseY();

                        } else if (faceIndex == 11) {
                            GameState.hintFromX = piles2[14].cards[piles2[14].topIndex].getGridX();
                            GameState.hintFromY = piles2[14].cards[piles2[14].topIndex].getGridY();
                            GameState.hintToX = piles2[11].getBaseX();
                            GameState.hintToY = piles2[11].getBaseY();

                        } else if (faceIndex == 12) {
                            GameState.hintFromX = piles2[14].cards[piles2[14].topIndex].getGridX();
                            GameState.hintFromY = piles2[14].cards[piles2[14].topIndex].getGridY();
                            GameState.hintToX = piles2[12].getBaseX();
                            GameState.hintToY = piles2[12].getBaseY();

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
                    if (piles2[j].topIndex == -1){
                        GameState.hintFromX = piles2[14].cards[piles2[14].topIndex].getGridX();
                        GameState.hintFromY = piles2[14].cards[piles2[14].topIndex].getGridY();
                        GameState.hintToX = piles2[j].getBaseX();
                        GameState.hintToY = piles2[j].getBaseY();

                        GameState.hintLabel = cardLabel(suit1.byteValue(), rank1);
                        gameWon = true;
                        GameState.hintShown = true;

                        return true;
                    }
                } else {
                    if (piles2[j].topIndex > -1) {
                        rank2 = piles2[j].cards[piles2[j].topIndex].suit.byteValue();
                        suit2 = piles2[j].cards[piles2[j].topIndex].value;

                        if (rank1 + 1 == rank2 && isValidStack(suit1, suit2)) {
                            GameState.hintFromX = piles2[14].cards[piles2[14].topIndex].getGridX();
                            GameState.hintFromY = piles2[14].cards[piles2[14].topIndex].getGridY();
                            GameState.hintToX = piles2[j].cards[piles2[j].topIndex].getGridX();
                            GameState.hintToY = piles2[j].cards[piles2[j].topIndex].getGridY();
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

        // Nothing was found to suggest.
        GameState.hintShown = false;


        if (!gameWon) {
            // hasPossibleMove scans the stock, pile 8 and discardedCards; a playable card there
            // clears reshuffleNeeded. Otherwise a reshuffle is flagged, with its sound, in two
            // cases: the stock and pile 8 are empty and a face-down card is left, or
            // GameState.redrawAllowed is set and some tableau pile has cards.
            if (hasPossibleMove()) {
                GameState.reshuffleNeeded = false;
            } else {
                if (piles2[7].topIndex == -1
                        && piles2[8].topIndex == -1
                        && hasFaceDownCard()) {
                    GameState.reshuffleNeeded = true;
                    GameState.reshuffleStarted = true;
                    MusicManager.playMagicShakeSound();
                }

                else if (GameState.redrawAllowed) {
                    for (int i = 0; i < 7; i++) {
                        if (piles2[i].topIndex > -1) {
                            // One non-empty tableau pile is enough, so the loop stops at the
                            // first.
                            GameState.reshuffleNeeded = true;
                            GameState.reshuffleStarted = true;
                            MusicManager.playMagicShakeSound();
                            break;
                        }
                    }
                }
                else {
                    // Reached when no move exists, redraw is not allowed and the face-down
                    // condition above failed.
                    GameState.gameOver = true;
                    GameState.gameOverShown = true;
                }
            }
        }
        // Every path that gets here returns false, including the reshuffle and game-over cases;
        // callers see true only when a hint was found.
        return false;
    }

    /**
     * A tableau pile can give up its top card when that card is face up, as a drag needs (see
     * onTouchDown).
     */
    public boolean canMoveFrom(int pile) {
        return piles2[pile].topIndex > piles2[pile].maxStack;
    }

    /**
     * True when the two kinds fall in different groups, {1, 2} against {3, 4}. (1, 3) and (4, 2)
     * give true; (1, 2) and (3, 4) give false; any value outside 1 to 4 gives false. Every call in
     * this class passes value fields (kinds) as rank1 and rank2.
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
     * Moves the top card of GameState.sourcePile onto GameState.targetPile and turns up a newly
     * exposed source card with coverTopCard. When the source was waste pile 8, the front of the
     * fan is refilled from discardedCards. It then clears hintShown and the whole undo history,
     * and one second later unlocks input and sets GameState.readyForHint.
     */
    public void undoMove(com.badlogic.gdx.graphics.g2d.g batch, int dx, int dy) {
        int top = piles2[GameState.sourcePile].topIndex;
        piles2[GameState.targetPile].addCard(piles2[GameState.sourcePile].cards[top]);
        piles2[GameState.sourcePile].topIndex--;

        coverTopCard(GameState.sourcePile);

        // Refill order for a source of 8. An empty 14 takes the newest discarded card directly. An
        // empty 13 first takes 14's card and 14 is then refilled. An empty 8 pulls 13 and 14
        // forward before 14 is refilled. Each case needs at least one discarded card.
        if (piles2[14].topIndex == -1 && discardedCards.size() > 0 && GameState.sourcePile == 8){
            piles2[14].addCard(discardedCards.get(discardedCards.size() - 1));
            discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
        }else if(piles2[13].topIndex == -1 && discardedCards.size() > 0 && GameState.sourcePile == 8){
            piles2[13].addCard(piles2[14].cards[piles2[14].topIndex]);
            piles2[14].topIndex = piles2[14].topIndex - 1;
            piles2[14].addCard(discardedCards.get(discardedCards.size() - 1));
            discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
        }else if (discardedCards.size() > 0 && piles2[8].topIndex == -1 && GameState.sourcePile == 8) {
            piles2[8].addCard(piles2[13].cards[piles2[13].topIndex]);
            piles2[13].topIndex = piles2[13].topIndex -1;
            piles2[13].addCard(piles2[14].cards[piles2[14].topIndex]);
            piles2[14].topIndex = piles2[14].topIndex -1;
            piles2[14].addCard(discardedCards.get(discardedCards.size() - 1));
            discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
        }

        // With all five lists cleared, undo cannot go back past this move.
        GameState.moveInProgress = false;
        GameState.hintShown = false;
        fromPiles.clear();
        piles.clear();
        cardCounts.clear();
        cardIndices.clear();
        flips.clear();
        // runOnUiThread is used because CountDownTimer needs a thread with a Looper. The unlock
        // happens in onFinish after 1000 ms; onTick does nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new CountDownTimer(1000, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        GameState.inputLocked = false;
                        GameState.readyForHint = true;
                    }
                }.start();
            }
        });
    }

    int activePile2;
    int cardState;
    float offset;
    Byte selectedValue;
    String statusText;
    int cardRank;
    int deckIndex;
    Byte cardSuit;
    com.badlogic.gdx.graphics.g2d.f font;

    /**
     * True when any tableau card, at any depth, has state 2; isAutoCompletable and findHint's
     * reshuffle rule rely on it. The inner break ends the scan of a pile at the first hit, and the
     * outer break skips the remaining piles.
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

    /**
     * Records in GameState the tableau pile under (posX, posY). For a non-empty pile it stores the
     * top card's suit field, keyToIndex of its value (1 or 2 gives 2, 3 or 4 gives 1) and
     * columnSelected; for an empty pile only emptyColumnSelected. A touch outside piles 0 to 6
     * changes only moveCount2. The method always returns false.
     */
    public boolean selectColumn(float posX, float posY) {
        this.moveCount2 = 0;
        int pilenum = findPile(posX, posY);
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
        return false;
    }

    /**
     * Returns true when the pile holds exactly one card (topIndex 0), or when the card just under
     * the top has state 2. An empty pile, or a top resting on a card in another state, gives
     * false. Example: topIndex 4 with card 3 in state 2 gives true. The topIndex read stays in
     * activePile2 and the state read in cardState.
     */
    public boolean isTopCardFaceDown(int pileIndex) {
        boolean toReturn = true;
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
     * The kind an empty foundation accepts as its ace: 9 gives 4, 10 gives 1, 11 gives 3, 12 gives
     * 2. It is the reverse of faceValue. Any other pile gives 0, which matches no kind from 1 to
     * 4.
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

    /**
     * Draws the cards of an auto move in flight, starting at (posX, posY). From waste pile 8 that
     * is only the top card.
     */
    public void drawSelectedColumn(com.badlogic.gdx.graphics.g2d.g batch, int posX, int posY) {
        // GameState.fromPile and startIndex must be set before this is called.
        int topIndex = this.piles2[GameState.fromPile].topIndex;
        if (GameState.fromPile == 8) {
            // Only the top card of this pile is dragged
            this.piles2[GameState.fromPile].cards[topIndex].setPosition(posX, posY);
            this.piles2[GameState.fromPile].cards[topIndex].draw(batch);
        } else {
            try {
                // The run is drawn from GameState.movingIndex up to the top, each card 27 units
                // lower than the one before. An index out of range is caught and printed, which
                // leaves the frame partly drawn.
                for (int i = GameState.movingIndex; i <= this.piles2[GameState.fromPile].topIndex; i++) {
                    Card tempCard = this.piles2[GameState.fromPile].cards[i];
                    tempCard.setPosition(posX, posY);
                    tempCard.draw(batch);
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
        // A card counts as playable when its suit field is 1; when it is one above a foundation
        // top of the same value; when it is a king (13) and some tableau pile is empty; or when it
        // is one below a tableau top of the other kind group. The stock is scanned card by card
        // from its top, so cards not yet dealt count too.
        for (int k2 = this.piles2[7].topIndex; k2 >= 0; k2--) {
            this.cardRank = this.piles2[7].cards[k2].suit.byteValue();
            this.cardSuit = this.piles2[7].cards[k2].value;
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
                // cardForZeroColumn is only a copy of cardRank; the value 13 is the only one an
                // empty tableau pile takes.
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
        // discardedCards is read from its newest card backwards in steps of 3. With 7 cards that
        // visits indices 6, 3 and 0.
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

	
	String text;
	com.badlogic.gdx.graphics.g2d.g batch2;
	public int state = 0;
	/**
	 * The pile the current touch started on, or -1. draw paints it last so dragged cards stay on
	 * top; onTouchUp and autoMoveCard reset it.
	 */
	int activePile = -1;
	
	
	//Handles a tap: finds the pile under the finger and, if its card fits on a foundation
	//or on another table pile, sets up the move in GameState
	public boolean autoMoveCard( float x, float y) {
		// A successful tap describes a move in GameState (moving, autoMove, fromPile, toPile, from
		// and to coordinates, movingIndex) and locks input. scheduleUnlock later applies a move
		// described by these fields. A tap that finds no move, or throws, lays the tableau out
		// again and returns false.
		boolean validMove=true;
		int k = findPile(x, y);//get array number at which the card needs to be moved
		// Taps are ignored while GameState.inputLocked is set, for instance during a deal, and
		// they then take the failure path.
		if (k!= -1 && !GameState.inputLocked){
		try {
			// A tap on a non-empty stock starts a deal: selectTop marks the top card, and draw
			// animates and applies the deal. Input stays locked until the cards land.
			if (k == 7) {
				DebugLog.log("SolitaireArrayManagerOneDraw", "_deck 7");
				if(piles2[7].topIndex>=0)
					{
					GameScreen.pulseActive=false;
					GameState.inputLocked=true;
					piles2[7].selectTop();
					return validMove;
					}
				GameState.inputLocked=true;
				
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
				// restoreUndoList puts every discarded card back onto the stock in the order they
				// were dealt, so an empty stock is recycled in one tap. Afterwards the tap still
				// reaches the shared failure path and returns false.
				if (discardedCards.size() > 0) {
					restoreUndoList();
				}
				// the gathering is done at once and nothing animates, so the lock is released again
				GameState.inputLocked=false;
			} 
			else if (k == 0) {
				// Pile 0 is tapped: the foundations are tried first with its top card. movingIndex
				// = topIndex makes applyMove move only that card.
				if(piles2[0].topIndex>=0){
				byte suitval_p1 = piles2[0].cards[piles2[0].topIndex].suit;
				byte cardval_p1 = piles2[0].cards[piles2[0].topIndex].value;//get value of top card
				for (int i= 9; i < 13; i++) {
					//foundations are tried first: a card on top of a filled foundation, else an ace on an empty one
					if(piles2[i].topIndex>=0)
					{
					byte suitvalue_foundation = piles2[i].cards[piles2[i].topIndex].suit;
					byte cardvalue_foundation = piles2[i].cards[piles2[i].topIndex].value;
					// Example: a top card with suit field 5 and value 2 matches a foundation whose
					// top has suit field 4 and value 2. toY is the foundation top's grid y minus
					// 27.
					if (suitval_p1==suitvalue_foundation + 1 && cardvalue_foundation==cardval_p1) {
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 0;
						GameState.toPile=i;
						GameState.toX = piles2[i].cards[piles2[i].topIndex].gridX;
						GameState.toY = piles2[i].cards[piles2[i].topIndex].gridY - 27;
						
						GameState.fromX= piles2[0].cards[piles2[0].topIndex].gridX;
						GameState.fromY= piles2[0].cards[piles2[0].topIndex].gridY;
						GameState.movingSuit=suitval_p1;
						GameState.movingValue=cardval_p1;
						GameState.movingIndex=piles2[GameState.fromPile].topIndex;
						GameState.inputLocked=true;
						return validMove;
					}}
					// For an empty foundation the card must have suit field 1 and the value
					// foundationIndex returns, e.g. 3 for pile 11. Its coordinates and movingIndex
					// come from selectedIndex.
					int found = foundationIndex(i);//get expected value of card at foundation
					if (piles2[i].topIndex == -1 && suitval_p1 == 1  && cardval_p1 == found) {
						GameState.moving = true;
						GameState.autoMove=true;
						GameState.fromPile = 0;
						GameState.toPile=i;//go to foundation i
						GameState.toX = (int) piles2[i].getBaseX();
						GameState.toY = (int) piles2[i].getBaseY();
						GameState.fromX= piles2[0].cards[piles2[0].selectedIndex].gridX;
						GameState.fromY= piles2[0].cards[piles2[0].selectedIndex].gridY;
						GameState.movingSuit=suitval_p1;
						GameState.movingValue=cardval_p1;
						GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
						GameState.inputLocked=true;
						return validMove;
					}
					}
				// Next, the selected card is matched against the other tableau tops. movingIndex =
				// selectedIndex makes the whole run from that card move.
				byte fs = piles2[0].cards[piles2[0].selectedIndex].suit;//foot card suit
				byte fc = piles2[0].cards[piles2[0].selectedIndex].value;//foot card of cards set
				GameState.movingSuit=fs;
				GameState.movingValue=fc;
				for (int i = 0; i < 7; i++) {//for all piles except source
					if (i != k) {
						if (piles2[i].topIndex>=0)
						{
						byte suitinpile_pile = piles2[i].cards[piles2[i].topIndex].suit;
						byte cardvalueinpile = piles2[i].cards[piles2[i].topIndex].value;
							// The foot card must be one below the target's top card and of the
							// other kind group, as isLegalMove requires for drops.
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
								MusicManager.playTableToTableSound();
								GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
								GameState.inputLocked=true;
								return validMove;
							}
						}
						// An empty table pile takes only a foot card whose suit field is 13,
						// placed at the pile's base position.
						if (piles2[i].topIndex==-1) {
								if (fs == 13) {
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
									GameState.inputLocked=true;
									return validMove;
									}
								}
							}
						}
					}
			} 
			else if ( k == 1) {
				// Piles 1 to 6 follow the same steps as pile 0. The difference is that the values
				// first come from the selected card and are replaced by the top card's values only
				// when a non-empty foundation is checked.
				if(piles2[1].topIndex>=0)
				{
				byte suitval_p1 = piles2[1].cards[piles2[1].selectedIndex].suit;
				byte cardval_p1 = piles2[1].cards[piles2[1].selectedIndex].value;
				GameState.movingSuit=suitval_p1;
				GameState.movingValue=cardval_p1;
				for (int i= 9; i < 13; i++) {
					if(piles2[i].topIndex>=0)
					{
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
							GameState.inputLocked=true;
							return validMove;
						}}
					int found = foundationIndex(i);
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
							GameState.inputLocked=true;
							return validMove;
						}
					}
				byte fs = piles2[1].cards[piles2[1].selectedIndex].suit;
				byte fc = piles2[1].cards[piles2[1].selectedIndex].value;
				for (int i = 0; i < 7; i++) {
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
								GameState.inputLocked=true;
								return validMove;
							}
						}
						if (piles2[i].topIndex==-1) {
								if (fs == 13) {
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
								GameState.inputLocked=true;
								return validMove;
								}
							}
						}
					}
				}
			}
			else if (k == 2) {
				// Pile 2: same order as pile 1. The tableau sound plays only for tableau targets,
				// never for foundation targets.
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
						GameState.inputLocked=true;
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
						GameState.inputLocked=true;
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
							GameState.inputLocked=true;
							return validMove;
						}
						}
						if (piles2[i].topIndex==-1 ){
								if ( fs == 13) {
								GameState.moving = true;
								GameState.autoMove=true;
								GameState.fromPile = 2;
								GameState.toPile=i;
								GameState.toX = (int) piles2[i].getBaseX();
								GameState.toY = (int) piles2[i].getBaseY();
								GameState.fromX= piles2[2].cards[piles2[2].selectedIndex].gridX;
								GameState.fromY= piles2[2].cards[piles2[2].selectedIndex].gridY;
								GameState.inputLocked=true;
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
				// Pile 3: same checks. Here the ace-to-empty-foundation case does not rewrite
				// movingSuit and movingValue; they keep the values stored at the start of the
				// block or by an earlier foundation check.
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
						GameState.inputLocked=true;
						return validMove;
					}}
					int found = foundationIndex(i);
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
						GameState.inputLocked=true;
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
								GameState.inputLocked=true;
								MusicManager.playTableToTableSound();
								return validMove;
							}
						}
						if (piles2[i].topIndex==-1) {
								if (fs == 13){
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
								GameState.inputLocked=true;
								return validMove;
								}
							}
						}
					}
				}
			} 
			else if (k == 4) {
				// Pile 4: same checks as pile 1.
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
						GameState.inputLocked=true;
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
						GameState.inputLocked=true;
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
							GameState.inputLocked=true;
							return validMove;
						}
						}
						if (piles2[i].topIndex==-1 ) {
							if ( fs == 13) {
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 4;
							GameState.toPile=i;
							GameState.toX = (int) piles2[i].getBaseX();
							GameState.toY = (int) piles2[i].getBaseY();
							GameState.fromX= piles2[4].cards[piles2[4].selectedIndex].gridX;
							GameState.fromY= piles2[4].cards[piles2[4].selectedIndex].gridY;
							GameState.inputLocked=true;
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
				// Pile 5: same checks as pile 1.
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
						GameState.inputLocked=true;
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
						GameState.inputLocked=true;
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
							GameState.inputLocked=true;
							return validMove;
						}
						}
						if (piles2[i].topIndex==-1 ){
							if (fs == 13) {
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 5;
							GameState.toPile=i;
							GameState.toX = (int) piles2[i].getBaseX();
							GameState.toY = (int) piles2[i].getBaseY();
							GameState.fromX= piles2[5].cards[piles2[5].selectedIndex].gridX;
							GameState.fromY= piles2[5].cards[piles2[5].selectedIndex].gridY;
							GameState.inputLocked=true;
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
				// Pile 6: same checks. The top card's values are also copied into movingSuit and
				// movingValue on each non-empty foundation tested.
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
						GameState.inputLocked=true;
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
						GameState.inputLocked=true;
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
							GameState.inputLocked=true;
							return validMove;
						}
						}
						if (piles2[i].topIndex==-1) {
							if (fs == 13) {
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
							GameState.inputLocked=true;
							return validMove;
							}
						}
					}
				}
			}
			} 
			else if (k == 8) {
				// Waste pile 8 is skipped while GameState.wasteLocked is set. Its moves set no
				// movingIndex, because applyMove moves only the top card for a source of 8.
				if(piles2[8].topIndex>=0 && !GameState.wasteLocked)
				{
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
						GameState.inputLocked=true;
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
						GameState.inputLocked=true;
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
							// For a waste-to-tableau move the animation starts at pile 8's base,
							// not at the card's grid position.
							GameState.fromX= (int) piles2[8].getBaseX();
							GameState.fromY= (int) piles2[8].getBaseY();
							GameState.inputLocked=true;
							MusicManager.playTableToTableSound();
							return validMove;
						}
						}
						if (piles2[i].topIndex==-1 ) {
						if ( suitval_p1 == 13) {
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 8;
							GameState.toPile=i;
							GameState.toX = (int) piles2[i].getBaseX();
							GameState.toY = (int) piles2[i].getBaseY();
							GameState.fromX= piles2[8].cards[piles2[8].topIndex].gridX;
							GameState.fromY= piles2[8].cards[piles2[8].topIndex].gridY;
							GameState.inputLocked=true;
							return validMove;
						}
					}
				}
			}
		}
		}
			
			else if(k==13)
			{
				// findPile sends a tap here only when the waste piles in front are empty. Pile 13
				// uses its top card for the foundation match and selectedIndex for the rest.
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
						GameState.inputLocked=true;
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
						GameState.fromX= piles2[13].cards[piles2[13].selectedIndex].gridX;
						GameState.fromY= piles2[13].cards[piles2[13].selectedIndex].gridY;
						GameState.movingSuit=suitval_p1;
						GameState.movingValue=cardval_p1;
						GameState.movingIndex=piles2[GameState.fromPile].selectedIndex;
						GameState.inputLocked=true;
						return validMove;
					}
				}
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
							GameState.inputLocked=true;
							return validMove;
							}
						}
					if (piles2[i].topIndex==-1 ) {
					if (fs == 13) {
								GameState.moving = true;
								GameState.autoMove=true;
								GameState.fromPile = 13;
								GameState.toPile=i;
								GameState.toX = (int) piles2[i].getBaseX();
								GameState.toY = (int) piles2[i].getBaseY();
								GameState.fromX= piles2[13].cards[piles2[13].selectedIndex].gridX;
								GameState.fromY= piles2[13].cards[piles2[13].selectedIndex].gridY;
								GameState.inputLocked=true;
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
				// Pile 14 is tapped when piles 8 and 13 are empty; the checks match those for pile
				// 13.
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
						GameState.inputLocked=true;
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
						GameState.inputLocked=true;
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
							GameState.inputLocked=true;
							return validMove;
						}
						}
						if (piles2[i].topIndex==-1) {
							if (fs == 13) {
							GameState.moving = true;
							GameState.autoMove=true;
							GameState.fromPile = 14;
							GameState.toPile=i;
							GameState.toX = (int) piles2[i].getBaseX();
							GameState.toY = (int) piles2[i].getBaseY();
							GameState.fromX= piles2[14].cards[piles2[14].selectedIndex].gridX;
							GameState.fromY= piles2[14].cards[piles2[14].selectedIndex].gridY;
							MusicManager.playTableToTableSound();
							GameState.inputLocked=true;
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
					// On an exception, the active pile is drawn with batch2 and atlas2 before the
					// failure path runs.
					if (activePile >= 0){
						piles2[activePile].draw(batch2,atlas2);
					}
				e.printStackTrace();}
	}
		// Failure path: tableau piles are laid out again, activePile is cleared and false is
		// returned. The stock recycle above also ends here.
		for(int i=0;i<7;i++)
		{
			piles2[i].relayout();
		}
		activePile=-1;
		validMove=false;
	return validMove;
	}


    boolean firstFrame = true;
    /**
     * Card codes from the latest loadCards message: tableau codes first, row by row, then stock
     * codes.
     */
    ArrayList<String> cardCodes = new ArrayList<>();
    /**
     * Set by findBackCardMove when it has moved a discarded card into pile 14. While set,
     * moveCards does not refill 14 from discardedCards.
     */
    boolean autoPlay = false;
    public int animFrame;
    float posX;
    public boolean dragging = false;
    float cardOffsetA;
    float cardOffsetB;
    Byte cardNumber;

    float dragOffsetX = 0;
    float dragOffsetY = 0;
    com.badlogic.gdx.graphics.g2d.f cardBackSprite;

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

    /**
     * Reads the deal from StorageKeys.pendingValue. data.tableCards is an array of arrays read row
     * by row, then data.stockCards follows, and each code is a letter, a dash and a number.
     * dealCards hands out the cards in that order, so the first code goes to pile 0 and the 29th
     * is the bottom of the stock. A JSONException is printed, and the cards parsed before it are
     * still built and dealt.
     */
    public void loadCards() {
        try {

            DebugLog.log("SolitaireArrayManagerOneDraw", "card data" + StorageKeys.pendingValue);

            JSONObject jo = new JSONObject(StorageKeys.pendingValue);

            JSONArray arry = jo.getJSONObject("data").getJSONArray("tableCards");
            cardCodes.clear();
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

        // Example: "K-7" becomes sprite K7 with kind 1 and number 7, and "S-3" becomes sprite C3
        // with kind 3. An unknown letter leaves kind 0 and reuses the previous card's sprite. Card
        // height is cardSize * 127 / 96, about 121.7 for a size of 92.
        for (int i = 0; i < cardCodes.size(); i++) {
            String code = cardCodes.get(i);
            char typeCode = code.charAt(0);
            int num = Integer.parseInt(code.split("-")[1]);
            Byte cardnum = (byte) num;
            String type = String.valueOf(typeCode);
            byte typccode = 0;
            if (type.equals("K")) {
                cardBackSprite = animationAtlas.a("K" + num);
                typccode = 1;
            }
            if (type.equals("F")) {
                cardBackSprite = animationAtlas.a("F" + num);
                typccode = 2;
            }
            if (type.equals("S")) {
                cardBackSprite = animationAtlas.a("C" + num);
                typccode = 3;
            }
            if (type.equals("L")) {
                cardBackSprite = animationAtlas.a("L" + num);
                typccode = 4;
            }
            float cardSize = (int) (com.badlogic.gdx.e_2.b.a() / 7.8);
            allCards[i] = new Card(cardBackSprite, (cardSize), (cardSize * 127) / 96, typccode, cardnum);
        }
        // The deal happens right after the cards are built, so the piles hold the new game before
        // the next draw.
        dealCards();
    }

    /**
     * Starts a touch: touchReady is cleared, the point is kept as the drag origin, and a non-empty
     * pile becomes activePile. Tableau and waste piles pick the touched card with selectAt; the
     * stock and foundations keep their current selectedIndex.
     */
    public void onTouchDown( float x, float y)
    {

        // In this class only a refusal in isLegalMove or the end of applyMove sets touchReady
        // again.
        GameApplication.touchReady=false;
        dragOffsetX = x;
        dragOffsetY = y;
        int i = findPile(dragOffsetX, dragOffsetY);
        if (i != -1) {
            if (piles2[i].topIndex >= 0) {
                activePile = i;
                if (i != 7 && i != 9 && i != 10 && i != 11 && i != 12) {
                    piles2[i].selectAt(dragOffsetX, dragOffsetY);
                }
                // A drag is allowed only when the selected card is above maxStack, that is face
                // up. Otherwise the selection is cleared and the touch only marks the pile.
                if (piles2[i].selectedIndex > piles2[i].maxStack) {
                    dragging = true;
                } else {
                    dragging = false;
                    piles2[i].selectedIndex = -1;
                }

            }
        }
    }

    /**
     * Applies the move that autoMoveCard stored in GameState. moving is set so applyMove starts
     * the run at GameState.movingIndex; applyMove clears it when it takes that path. Input then
     * unlocks and GameState.ready is set after 300 ms for moves from pile 8, or 1000 ms for other
     * moves.
     */
    public void scheduleUnlock(final com.badlogic.gdx.graphics.g2d.g batch, final int x, final int y) {

        GameState.moving = true;
        applyMove(GameState.fromPile, GameState.toPile);
        if (GameState.fromPile == 8) {
            // The timers are built inside runOnUiThread because CountDownTimer needs a Looper
            // thread. Only onFinish does any work.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new CountDownTimer(300, 500) {
                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            GameState.inputLocked = false;
                            GameState.ready = true;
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
                            GameState.inputLocked = false;
                            GameState.ready = true;
                        }
                    }.start();
                }
            });
        }

    }

    /**
     * Calls c() on animationAtlas and on the object atlas now holds, the one built from
     * data/deck.txt.
     */
    public void dispose() {

        animationAtlas.c();
        atlas.c();
    }

    /**
     * Lays every pile out again from its base, so each card is back in its place after GameScreen
     * has refreshed the players' strip.
     */
    public void refreshPlatforms() {
        for (int index = 0; index < 15; index++) {
            piles2[index].relayout();
        }
    }


    /**
     * Moves the selected cards by the finger's step since the last event, passed as previous minus
     * current. For example, going from (100, 200) to (110, 195) passes (-10, 5). Tableau piles,
     * pile 8, and piles 13 or 14 when every waste pile in front is empty can be dragged. The stock
     * never can, and foundations are excluded by the < 9 bound.
     */
    public void onTouchDrag( float x, float y)
    {
        DebugLog.log("SolitaireArrayManagerOneDraw", "DECKCOUNTER:::::" + piles2[8].topIndex + "--------" + piles2[8].selectedIndex);
        if (dragging) {
            int diffX = (int) (dragOffsetX - x);
            int diffY = (int) (dragOffsetY - y);
            dragOffsetX = x;
            dragOffsetY = y;
            if (
                    ((activePile < 9 && activePile >= 0) || (activePile == 13 && piles2[8].topIndex == -1) ||

                            (activePile == 14 && piles2[8].topIndex == -1 && piles2[13].topIndex == -1))

            ) {

                if (activePile != 7 && piles2[activePile].topIndex >= 0) {
                    DebugLog.log("SolitaireArrayManagerOneDraw", "DECKCOUNTER:::::  set drag flag");
                    piles2[activePile].moveSelected(diffX, diffY);
                }
            }
        }

    }

    /**
     * Reverses a turn-up during undo: a stateIdle top card above a face-down part becomes
     * stateStacked, and maxStack grows by one. A pile holding a single card is always turned this
     * way, including when maxStack was -1, which then becomes 0.
     */
    public void revealTopCard(int pile) {
        if(piles2[pile].maxStack!=-1&&piles2[pile].topIndex!=-1) {
            if (piles2[pile].cards[piles2[pile].topIndex].state == CardStates.stateIdle) {
                piles2[pile].maxStack++;
                piles2[pile].cards[piles2[pile].topIndex].state = CardStates.stateStacked;
            }
        }
        if(piles2[pile].topIndex==0)
        {
            piles2[pile].maxStack++;
            piles2[pile].cards[piles2[pile].topIndex].state = CardStates.stateStacked;
        }
    }


    /**
     * Animates the card named by GameState.hintFromPile and hintCardIndex at (x, y). While
     * GameState.active holds, the card is drawn still and the counters reset. Otherwise animFrame
     * grows by 2 per frame. For the first six frames (0 to 10) emptySlotSprite narrows by 20% per
     * frame and is shifted by half the width lost. After that the card widens by 20% per frame
     * until it reaches cardWidth, and its rotation value grows by 0.02 per frame.
     */
    public void drawFan(com.badlogic.gdx.graphics.g2d.g batch, int x, int y) {

        if (GameState.active) {
            piles2[GameState.hintFromPile].cards[GameState.hintCardIndex].setRotation(1.0f);
            piles2[GameState.hintFromPile].cards[GameState.hintCardIndex].setPosition(x, y);
            piles2[GameState.hintFromPile].cards[GameState.hintCardIndex].draw(batch);
            animFrame = 0;
            animStep=0;
            cardWidthF=cardWidth;
            cardOffsetA=0;
            cardOffsetB=0;
            posX=1;
        }
        else {

            if (animFrame < 11) {
                animStep = 20;

                // animStep is set to 20 before each use, so n is always 20% of the current width.
                // With cardWidth 92 the widths are 73.6, 58.9, 47.1, 37.7, 30.1 and 24.1, then
                // 28.9, 34.7 and so on until the width passes 92. cardWidthF is reset only in the
                // active branch, so that branch must run before each animation.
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

                // The card is drawn at the growing width, shifted left by half the width gained.
                // Once the width reaches cardWidth it is drawn at full size.
                if (cardWidth > cardWidthF) {

                    piles2[GameState.hintFromPile].cards[GameState.hintCardIndex].setHome(cardWidthF, cardHeight);
                    piles2[GameState.hintFromPile].cards[GameState.hintCardIndex].setPosition(x + cardWidth / 2 - cardOffsetA / 2, y);
                    posX += .02f;
                    piles2[GameState.hintFromPile].cards[GameState.hintCardIndex].setRotation(posX);
                    piles2[GameState.hintFromPile].cards[GameState.hintCardIndex].draw(batch);
                }
                else
                {
                    posX += .02f;
                    piles2[GameState.hintFromPile].cards[GameState.hintCardIndex].setHome(cardWidth, cardHeight);
                    piles2[GameState.hintFromPile].cards[GameState.hintCardIndex].setPosition(x, y);
                    piles2[GameState.hintFromPile].cards[GameState.hintCardIndex].setRotation(posX);
                    piles2[GameState.hintFromPile].cards[GameState.hintCardIndex].draw(batch);


                }

            }

            animFrame += 2;
        }
    }


    /**
     * Hit test for taps and drag starts. It returns the first pile, in index order, whose column
     * from baseX to baseX + cardWidth contains x. y must lie between the top card's positionY
     * minus a third of a card height (38 for a height of 115) and baseY + cardHeight. After that,
     * waste touches are redirected.
     */
    public int findPile(float x, float y) {

        int pileIndex = 0;
        while (pileIndex < 15) {
            float xLo = piles2[pileIndex].baseX;
            float xHi = xLo + cardWidth;
            float yLo = piles2[pileIndex].baseY;
            float yTop = piles2[pileIndex].topIndex >= 0 ? piles2[pileIndex].cards[piles2[pileIndex].topIndex].positionY : piles2[pileIndex].baseY;
            float yHi = yLo + cardHeight;
            if (x >= xLo && x <= xHi && y <= yHi) {
                if (y >= yTop - cardHeight / 3) {
                    break;
                }
            }
            pileIndex++;
        }

        // Waste redirects: pile 14 behind a card in 13, and pile 13 behind a card in 8, give -1.
        // An empty 8 passes the touch to 13, and an empty 13 passes it to 14. Only one redirect
        // applies per call, so an empty 8 yields 13 even when 13 is empty too.
        if (pileIndex == 14 && piles2[13].topIndex > -1) {
            pileIndex = -1;
        } else if (pileIndex == 13 && piles2[8].topIndex > -1) {
            pileIndex = -1;
        } else if (piles2[8].topIndex == -1 && pileIndex == 8) {
            pileIndex = 13;
        }
        else if (piles2[13].topIndex == -1 && pileIndex == 13)
            pileIndex = 14;
        // 15 means no pile matched.
        if (pileIndex >= 15) {
            pileIndex = -1;
        }
        return pileIndex;
    }

    /**
     * Turns up the top card after cards leave a pile. When maxStack equals topIndex, or the top
     * card is stateStacked, maxStack drops by one and the card becomes stateIdle. Empty piles and
     * piles with maxStack -1 are left alone. It is the reverse of revealTopCard.
     */
    public void coverTopCard(int pileNum) {
        DebugLog.log("SolitaireArrayManagerOneDraw", "_status checkOpen card method called");

        if (piles2[pileNum].maxStack != -1 && piles2[pileNum].topIndex != -1) {
            DebugLog.log("SolitaireArrayManagerOneDraw", "_status true first condition");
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

    /**
     * Carries out the move set up by the isStuck helpers. The card at GameState.hintCardIndex of
     * hintFromPile, which may lie under other cards, goes on top of hintTargetPile, and the cards
     * above it each drop one slot. Then the source is laid out again and its top turned up, waste
     * pile 13 or 14 is refilled from the cards behind it, and input unlocks after one second.
     */
    public void moveCards(com.badlogic.gdx.graphics.g2d.g batch, int x, int y) {

        piles2[GameState.hintFromPile].selectedIndex = GameState.hintCardIndex;
        piles2[GameState.hintTargetPile].addCard(piles2[GameState.hintFromPile].cards[GameState.hintCardIndex]);
        int count = piles2[GameState.hintFromPile].topIndex;

        // Shift the cards above the moved one down by one slot, keeping each slot's position
        for (int i = GameState.hintCardIndex; i < count; i++) {
            // Each card moved down one slot is set to the grid position it already had; the
            // relayout below then places the whole pile afresh.
            int tempX = piles2[GameState.hintFromPile].cards[i + 1].getGridX();
            int tempY = piles2[GameState.hintFromPile].cards[i + 1].getGridY();
            piles2[GameState.hintFromPile].cards[i] = piles2[GameState.hintFromPile].cards[i + 1];
            piles2[GameState.hintFromPile].cards[i].setPosition(tempX, tempY);
        }
        // --count makes count topIndex - 1, so maxStack drops only when at least two cards lay
        // above the moved one. For example, topIndex 5 with hintCardIndex 3 lowers it, but
        // hintCardIndex 4 does not.
        if (GameState.hintCardIndex < --count) {
            piles2[GameState.hintFromPile].maxStack--;
        }
        piles2[GameState.hintFromPile].topIndex--;
        piles2[GameState.hintFromPile].relayout();

        coverTopCard(GameState.hintFromPile);

        // Pile 14 is refilled from discardedCards only while autoPlay is off, since
        // findBackCardMove sets autoPlay after placing a discarded card there itself. For source
        // 13, pile 13 takes 14's card or else the newest discarded card, and then an empty 14
        // takes the next discarded card.
        if (GameState.hintFromPile == 14) {
            if(!autoPlay) {
                if (discardedCards.size() > 0 && piles2[14].topIndex == -1) {

                    DebugLog.log("SolitaireArrayManagerOneDraw", "TempList::::" + discardedCards.size());
                    piles2[14].addCard(discardedCards.get(discardedCards.size() - 1));
                    discardedCards.remove(discardedCards.get(discardedCards.size() - 1));
                }
            }
        }
        else if (GameState.hintFromPile == 13) {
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
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new CountDownTimer(1000, 100) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        GameState.inputLocked = false;
                        GameState.ready = true;
                    }
                }.start();
            }
        });
    }

	String name;

	/**
	 * Magnet check: looks for a card that can go onto a foundation now, stores it in GameState and
	 * returns true. hintSuit receives the card's value field and hintRank its suit field, along
	 * with source and target piles and coordinates. Foundations with cards are tried in the order
	 * 9, 10, 11, 12, each against tableau tops 0 to 6 and then the front waste pile. Then empty
	 * foundations are tried against aces of their kind. Any exception is logged and gives false.
	 */
	public boolean findHint2()
	{
		boolean s = true;
		try
		{
			// Foundation 9: look for the next card of the same suit on the tableau, waste or extra piles
			if(piles2[9].topIndex>-1)
			{
				// Tableau piles are tried in order and the first match wins. A tableau match also
				// skips the waste tests for this foundation, because they are part of the same
				// else-if chain.
				if(piles2[0].topIndex>-1 && piles2[0].cards[piles2[0].topIndex].suit == (piles2[9].cards[piles2[9].topIndex].suit + 1)
				&& Objects.equals(piles2[0].cards[piles2[0].topIndex].value, piles2[9].cards[piles2[9].topIndex].value))
				{

					GameState.hintSuit = piles2[0].cards[piles2[0].topIndex].value;
					GameState.hintRank = piles2[0].cards[piles2[0].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = piles2[9].cards[piles2[9].topIndex].getPositionX();
					GameState.targetY = piles2[9].cards[piles2[9].topIndex].getPositionY();
					GameState.sourceX = piles2[0].cards[piles2[0].topIndex].getPositionX();
					GameState.sourceY = piles2[0].cards[piles2[0].topIndex].getPositionY();
					GameState.sourcePile = (0);
					GameState.targetPile = (9);
					// GameState.hintReady is set last in each branch, after every GameState field
					// for the hint has been filled in.
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[1].topIndex>-1 && piles2[1].cards[piles2[1].topIndex].suit == (piles2[9].cards[piles2[9].topIndex].suit + 1)
				&& Objects.equals(piles2[1].cards[piles2[1].topIndex].value, piles2[9].cards[piles2[9].topIndex].value))
				{
					GameState.hintSuit = piles2[1].cards[piles2[1].topIndex].value;
					GameState.hintRank = piles2[1].cards[piles2[1].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[9].getBaseX());
					GameState.targetY = ((int) piles2[9].getBaseY());
					GameState.sourceX = piles2[1].cards[piles2[1].topIndex].getPositionX();
					GameState.sourceY = piles2[1].cards[piles2[1].topIndex].getPositionY();
					GameState.sourcePile = (1);
					GameState.targetPile = (9);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[2].topIndex>-1 && piles2[2].cards[piles2[2].topIndex].suit == (piles2[9].cards[piles2[9].topIndex].suit + 1)
				&& Objects.equals(piles2[2].cards[piles2[2].topIndex].value, piles2[9].cards[piles2[9].topIndex].value))
				{
					GameState.hintSuit = piles2[2].cards[piles2[2].topIndex].value;
					GameState.hintRank = piles2[2].cards[piles2[2].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[9].getBaseX());
					GameState.targetY = ((int) piles2[9].getBaseY());
					GameState.sourceX = piles2[2].cards[piles2[2].topIndex].getPositionX();
					GameState.sourceY = piles2[2].cards[piles2[2].topIndex].getPositionY();
					GameState.sourcePile = (2);
					GameState.targetPile = (9);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[3].topIndex>-1 && piles2[3].cards[piles2[3].topIndex].suit == (piles2[9].cards[piles2[9].topIndex].suit + 1)
				&& Objects.equals(piles2[3].cards[piles2[3].topIndex].value, piles2[9].cards[piles2[9].topIndex].value))
				{
					GameState.hintSuit = piles2[3].cards[piles2[3].topIndex].value;
					GameState.hintRank = piles2[3].cards[piles2[3].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[9].getBaseX());
					GameState.targetY = ((int) piles2[9].getBaseY());
					GameState.sourceX = piles2[3].cards[piles2[3].topIndex].getPositionX();
					GameState.sourceY = piles2[3].cards[piles2[3].topIndex].getPositionY();
					GameState.sourcePile = (3);
					GameState.targetPile = (9);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[4].topIndex>-1 && piles2[4].cards[piles2[4].topIndex].suit == (piles2[9].cards[piles2[9].topIndex].suit + 1)
				&& Objects.equals(piles2[4].cards[piles2[4].topIndex].value, piles2[9].cards[piles2[9].topIndex].value))
				{

					GameState.hintSuit = piles2[4].cards[piles2[4].topIndex].value;
					GameState.hintRank = piles2[4].cards[piles2[4].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[9].getBaseX());
					GameState.targetY = ((int) piles2[9].getBaseY());
					GameState.sourceX = piles2[4].cards[piles2[4].topIndex].getPositionX();
					GameState.sourceY = piles2[4].cards[piles2[4].topIndex].getPositionY();
					GameState.sourcePile = (4);
					GameState.targetPile = (9);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[5].topIndex>-1 && piles2[5].cards[piles2[5].topIndex].suit == (piles2[9].cards[piles2[9].topIndex].suit + 1)
				&& Objects.equals(piles2[5].cards[piles2[5].topIndex].value, piles2[9].cards[piles2[9].topIndex].value))
				{

					GameState.hintSuit = piles2[5].cards[piles2[5].topIndex].value;
					GameState.hintRank = piles2[5].cards[piles2[5].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[9].getBaseX());
					GameState.targetY = ((int) piles2[9].getBaseY());
					GameState.sourceX = piles2[5].cards[piles2[5].topIndex].getPositionX();
					GameState.sourceY = piles2[5].cards[piles2[5].topIndex].getPositionY();
					GameState.sourcePile = (5);
					GameState.targetPile = (9);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[6].topIndex>-1 && piles2[6].cards[piles2[6].topIndex].suit == (piles2[9].cards[piles2[9].topIndex].suit + 1)
				&& Objects.equals(piles2[6].cards[piles2[6].topIndex].value, piles2[9].cards[piles2[9].topIndex].value))
				{
					GameState.hintSuit = piles2[6].cards[piles2[6].topIndex].value;
					GameState.hintRank = piles2[6].cards[piles2[6].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[9].getBaseX());
					GameState.targetY = ((int) piles2[9].getBaseY());
					GameState.targetPile = (9);
					GameState.sourceX = piles2[6].cards[piles2[6].topIndex].getPositionX();
					GameState.sourceY = piles2[6].cards[piles2[6].topIndex].getPositionY();
					GameState.sourcePile = (6);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[8].topIndex>-1)
				{
					// Only the first non-empty waste pile among 8, 13 and 14 is tested, so a
					// matching card in 13 is not offered while 8 holds any card.
					if(piles2[8].cards[piles2[8].topIndex].suit == (piles2[9].cards[piles2[9].topIndex].suit + 1)
					&& Objects.equals(piles2[8].cards[piles2[8].topIndex].value, piles2[9].cards[piles2[9].topIndex].value))
					{
						GameState.hintSuit = piles2[8].cards[piles2[8].topIndex].value;
						GameState.hintRank = piles2[8].cards[piles2[8].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[9].getBaseX());
						GameState.targetY = ((int) piles2[9].getBaseY());
						GameState.targetPile = (9);
						GameState.sourceX = piles2[8].cards[piles2[8].topIndex].getPositionX();
						GameState.sourceY = piles2[8].cards[piles2[8].topIndex].getPositionY();
						GameState.sourcePile = (8);
						GameState.hintReady = (true);
						return s;
					}
				}

				else if(piles2[13].topIndex>-1)
				{
					if(piles2[13].cards[piles2[13].topIndex].suit == (piles2[9].cards[piles2[9].topIndex].suit + 1)
					&& Objects.equals(piles2[13].cards[piles2[13].topIndex].value, piles2[9].cards[piles2[9].topIndex].value))
					{

						GameState.hintSuit = piles2[13].cards[piles2[13].topIndex].value;
						GameState.hintRank = piles2[13].cards[piles2[13].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[9].getBaseX());
						GameState.targetY = ((int) piles2[9].getBaseY());
						GameState.targetPile = (9);
						GameState.sourceX = piles2[13].cards[piles2[13].topIndex].getPositionX();
						GameState.sourceY = piles2[13].cards[piles2[13].topIndex].getPositionY();
						GameState.sourcePile = (13);
						GameState.hintReady = (true);
						return s;
					}
				}

				else if(piles2[14].topIndex>-1)
				{
					if(piles2[14].cards[piles2[14].topIndex].suit == (piles2[9].cards[piles2[9].topIndex].suit + 1)
					&& Objects.equals(piles2[14].cards[piles2[14].topIndex].value, piles2[9].cards[piles2[9].topIndex].value))
					{
						GameState.hintSuit = piles2[14].cards[piles2[14].topIndex].value;
						GameState.hintRank = piles2[14].cards[piles2[14].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[9].getBaseX());
						GameState.targetY = ((int) piles2[9].getBaseY());
						GameState.targetPile = (9);
						GameState.sourceX = piles2[14].cards[piles2[14].topIndex].getPositionX();
						GameState.sourceY = piles2[14].cards[piles2[14].topIndex].getPositionY();
						GameState.sourcePile = (14);
						GameState.hintReady = (true);
						return s;
					}
				}
			}

			// Foundation 10 goes through the same tests, with its base as the target.
			if(piles2[10].topIndex>-1)
			{

				if(piles2[0].topIndex>-1 && piles2[0].cards[piles2[0].topIndex].suit == (piles2[10].cards[piles2[10].topIndex].suit + 1)
				&& Objects.equals(piles2[0].cards[piles2[0].topIndex].value, piles2[10].cards[piles2[10].topIndex].value))
				{
					GameState.hintSuit = piles2[0].cards[piles2[0].topIndex].value;
					GameState.hintRank = piles2[0].cards[piles2[0].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[10].getBaseX());
					GameState.targetY = ((int) piles2[10].getBaseY());
					GameState.targetPile = (10);
					GameState.sourceX = piles2[0].cards[piles2[0].topIndex].getPositionX();
					GameState.sourceY = piles2[0].cards[piles2[0].topIndex].getPositionY();
					GameState.sourcePile = (0);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[1].topIndex>-1 && piles2[1].cards[piles2[1].topIndex].suit == (piles2[10].cards[piles2[10].topIndex].suit + 1)
				&& Objects.equals(piles2[1].cards[piles2[1].topIndex].value, piles2[10].cards[piles2[10].topIndex].value))
				{
					GameState.hintSuit = piles2[1].cards[piles2[1].topIndex].value;
					GameState.hintRank = piles2[1].cards[piles2[1].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[10].getBaseX());
					GameState.targetY = ((int) piles2[10].getBaseY());
					GameState.targetPile = (10);
					GameState.sourceX = piles2[1].cards[piles2[1].topIndex].getPositionX();
					GameState.sourceY = piles2[1].cards[piles2[1].topIndex].getPositionY();
					GameState.sourcePile = (1);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[2].topIndex>-1 && piles2[2].cards[piles2[2].topIndex].suit == (piles2[10].cards[piles2[10].topIndex].suit + 1)
				&& Objects.equals(piles2[2].cards[piles2[2].topIndex].value, piles2[10].cards[piles2[10].topIndex].value))
				{
					GameState.hintSuit = piles2[2].cards[piles2[2].topIndex].value;
					GameState.hintRank = piles2[2].cards[piles2[2].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[10].getBaseX());
					GameState.targetY = ((int) piles2[10].getBaseY());
					GameState.targetPile = (10);
					GameState.sourceX = piles2[2].cards[piles2[2].topIndex].getPositionX();
					GameState.sourceY = piles2[2].cards[piles2[2].topIndex].getPositionY();
					GameState.sourcePile = (2);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[3].topIndex>-1 && piles2[3].cards[piles2[3].topIndex].suit == (piles2[10].cards[piles2[10].topIndex].suit + 1)
				&& Objects.equals(piles2[3].cards[piles2[3].topIndex].value, piles2[10].cards[piles2[10].topIndex].value))
				{
					GameState.hintSuit = piles2[3].cards[piles2[3].topIndex].value;
					GameState.hintRank = piles2[3].cards[piles2[3].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[10].getBaseX());
					GameState.targetY = ((int) piles2[10].getBaseY());
					GameState.targetPile = (10);
					GameState.sourceX = piles2[3].cards[piles2[3].topIndex].getPositionX();
					GameState.sourceY = piles2[3].cards[piles2[3].topIndex].getPositionY();
					GameState.sourcePile = (3);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[4].topIndex>-1 && piles2[4].cards[piles2[4].topIndex].suit == (piles2[10].cards[piles2[10].topIndex].suit + 1)
				&& Objects.equals(piles2[4].cards[piles2[4].topIndex].value, piles2[10].cards[piles2[10].topIndex].value))
				{
					GameState.hintSuit = piles2[4].cards[piles2[4].topIndex].value;
					GameState.hintRank = piles2[4].cards[piles2[4].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[10].getBaseX());
					GameState.targetY = ((int) piles2[10].getBaseY());
					GameState.targetPile = (10);
					GameState.sourceX = piles2[4].cards[piles2[4].topIndex].getPositionX();
					GameState.sourceY = piles2[4].cards[piles2[4].topIndex].getPositionY();
					GameState.sourcePile = (4);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[5].topIndex>-1 && piles2[5].cards[piles2[5].topIndex].suit == (piles2[10].cards[piles2[10].topIndex].suit + 1)
				&& Objects.equals(piles2[5].cards[piles2[5].topIndex].value, piles2[10].cards[piles2[10].topIndex].value))
				{
					GameState.hintSuit = piles2[5].cards[piles2[5].topIndex].value;
					GameState.hintRank = piles2[5].cards[piles2[5].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[10].getBaseX());
					GameState.targetY = ((int) piles2[10].getBaseY());
					GameState.targetPile = (10);
					GameState.sourceX = piles2[5].cards[piles2[5].topIndex].getPositionX();
					GameState.sourceY = piles2[5].cards[piles2[5].topIndex].getPositionY();
					GameState.sourcePile = (5);
					GameState.hintReady = (true);
					return s;
				}
				else if(piles2[6].topIndex>-1 && piles2[6].cards[piles2[6].topIndex].suit == (piles2[10].cards[piles2[10].topIndex].suit + 1)
				&& Objects.equals(piles2[6].cards[piles2[6].topIndex].value, piles2[10].cards[piles2[10].topIndex].value))
				{
					GameState.hintSuit = piles2[6].cards[piles2[6].topIndex].value;
					GameState.hintRank = piles2[6].cards[piles2[6].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[10].getBaseX());
					GameState.targetY = ((int) piles2[10].getBaseY());
					GameState.targetPile = (10);
					GameState.sourceX = piles2[6].cards[piles2[6].topIndex].getPositionX();
					GameState.sourceY = piles2[6].cards[piles2[6].topIndex].getPositionY();
					GameState.sourcePile = (6);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[8].topIndex>-1)
				{
					if(piles2[8].cards[piles2[8].topIndex].suit == (piles2[10].cards[piles2[10].topIndex].suit + 1)
					&& Objects.equals(piles2[8].cards[piles2[8].topIndex].value, piles2[10].cards[piles2[10].topIndex].value))
					{
						GameState.hintSuit = piles2[8].cards[piles2[8].topIndex].value;
						GameState.hintRank = piles2[8].cards[piles2[8].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[10].getBaseX());
						GameState.targetY = ((int) piles2[10].getBaseY());
						GameState.targetPile = (10);
						GameState.sourceX = piles2[8].cards[piles2[8].topIndex].getPositionX();
						GameState.sourceY = piles2[8].cards[piles2[8].topIndex].getPositionY();
						GameState.sourcePile = (8);
						GameState.hintReady = (true);
						return s;
					}
				}


				else if(piles2[13].topIndex>-1)
				{
					if(piles2[13].cards[piles2[13].topIndex].suit == (piles2[10].cards[piles2[10].topIndex].suit + 1)
					&& Objects.equals(piles2[13].cards[piles2[13].topIndex].value, piles2[10].cards[piles2[10].topIndex].value))
					{
						GameState.hintSuit = piles2[13].cards[piles2[13].topIndex].value;
						GameState.hintRank = piles2[13].cards[piles2[13].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[10].getBaseX());
						GameState.targetY = ((int) piles2[10].getBaseY());
						GameState.targetPile = (10);
						GameState.sourceX = piles2[13].cards[piles2[13].topIndex].getPositionX();
						GameState.sourceY = piles2[13].cards[piles2[13].topIndex].getPositionY();
						GameState.sourcePile = (13);
						GameState.hintReady = (true);
						return s;
					}
				}

				else if(piles2[14].topIndex>-1)
				{
					if(piles2[14].cards[piles2[14].topIndex].suit == (piles2[10].cards[piles2[10].topIndex].suit + 1)
					&& Objects.equals(piles2[14].cards[piles2[14].topIndex].value, piles2[10].cards[piles2[10].topIndex].value))
					{
						GameState.hintSuit = piles2[14].cards[piles2[14].topIndex].value;
						GameState.hintRank = piles2[14].cards[piles2[14].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[10].getBaseX());
						GameState.targetY = ((int) piles2[10].getBaseY());
						GameState.targetPile = (10);
						GameState.sourceX = piles2[14].cards[piles2[14].topIndex].getPositionX();
						GameState.sourceY = piles2[14].cards[piles2[14].topIndex].getPositionY();
						GameState.sourcePile = (14);
						GameState.hintReady = (true);
						return s;
					}
				}
			}

			// Foundation 11 goes through the same tests.
			if(piles2[11].topIndex>-1)
			{
				if(piles2[0].topIndex>-1 && piles2[0].cards[piles2[0].topIndex].suit == (piles2[11].cards[piles2[11].topIndex].suit + 1)
				&& Objects.equals(piles2[0].cards[piles2[0].topIndex].value, piles2[11].cards[piles2[11].topIndex].value))
				{
					GameState.hintSuit = piles2[0].cards[piles2[0].topIndex].value;
					GameState.hintRank = piles2[0].cards[piles2[0].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[11].getBaseX());
					GameState.targetY = ((int) piles2[11].getBaseY());
					GameState.targetPile = (11);
					GameState.sourceX = piles2[0].cards[piles2[0].topIndex].getPositionX();
					GameState.sourceY = piles2[0].cards[piles2[0].topIndex].getPositionY();
					GameState.sourcePile = (0);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[1].topIndex>-1 && piles2[1].cards[piles2[1].topIndex].suit == (piles2[11].cards[piles2[11].topIndex].suit + 1)
				&& Objects.equals(piles2[1].cards[piles2[1].topIndex].value, piles2[11].cards[piles2[11].topIndex].value))
				{
					GameState.hintSuit = piles2[1].cards[piles2[1].topIndex].value;
					GameState.hintRank = piles2[1].cards[piles2[1].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[11].getBaseX());
					GameState.targetY = ((int) piles2[11].getBaseY());
					GameState.targetPile = (11);
					GameState.sourceX = piles2[1].cards[piles2[1].topIndex].getPositionX();
					GameState.sourceY = piles2[1].cards[piles2[1].topIndex].getPositionY();
					GameState.sourcePile = (1);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[2].topIndex>-1 && piles2[2].cards[piles2[2].topIndex].suit == (piles2[11].cards[piles2[11].topIndex].suit + 1)
				&& Objects.equals(piles2[2].cards[piles2[2].topIndex].value, piles2[11].cards[piles2[11].topIndex].value))
				{
					GameState.hintSuit = piles2[2].cards[piles2[2].topIndex].value;
					GameState.hintRank = piles2[2].cards[piles2[2].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[11].getBaseX());
					GameState.targetY = ((int) piles2[11].getBaseY());
					GameState.targetPile = (11);
					GameState.sourceX = piles2[2].cards[piles2[2].topIndex].getPositionX();
					GameState.sourceY = piles2[2].cards[piles2[2].topIndex].getPositionY();
					GameState.sourcePile = (2);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[3].topIndex>-1 && piles2[3].cards[piles2[3].topIndex].suit == (piles2[11].cards[piles2[11].topIndex].suit + 1)
				&& Objects.equals(piles2[3].cards[piles2[3].topIndex].value, piles2[11].cards[piles2[11].topIndex].value))
				{
					GameState.hintSuit = piles2[3].cards[piles2[3].topIndex].value;
					GameState.hintRank = piles2[3].cards[piles2[3].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[11].getBaseX());
					GameState.targetY = ((int) piles2[11].getBaseY());
					GameState.targetPile = (11);
					GameState.sourceX = piles2[3].cards[piles2[3].topIndex].getPositionX();
					GameState.sourceY = piles2[3].cards[piles2[3].topIndex].getPositionY();
					GameState.sourcePile = (3);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[4].topIndex>-1 && piles2[4].cards[piles2[4].topIndex].suit == (piles2[11].cards[piles2[11].topIndex].suit + 1)
				&& Objects.equals(piles2[4].cards[piles2[4].topIndex].value, piles2[11].cards[piles2[11].topIndex].value))
				{
					GameState.hintSuit = piles2[4].cards[piles2[4].topIndex].value;
					GameState.hintRank = piles2[4].cards[piles2[4].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[11].getBaseX());
					GameState.targetY = ((int) piles2[11].getBaseY());
					GameState.targetPile = (11);
					GameState.sourceX = piles2[4].cards[piles2[4].topIndex].getPositionX();
					GameState.sourceY = piles2[4].cards[piles2[4].topIndex].getPositionY();
					GameState.sourcePile = (4);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[5].topIndex>-1 && piles2[5].cards[piles2[5].topIndex].suit == (piles2[11].cards[piles2[11].topIndex].suit + 1)
				&& Objects.equals(piles2[5].cards[piles2[5].topIndex].value, piles2[11].cards[piles2[11].topIndex].value))
				{
					GameState.hintSuit = piles2[5].cards[piles2[5].topIndex].value;
					GameState.hintRank = piles2[5].cards[piles2[5].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[11].getBaseX());
					GameState.targetY = ((int) piles2[11].getBaseY());
					GameState.targetPile = (11);
					GameState.sourceX = piles2[5].cards[piles2[5].topIndex].getPositionX();
					GameState.sourceY = piles2[5].cards[piles2[5].topIndex].getPositionY();
					GameState.sourcePile = (5);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[6].topIndex>-1 && piles2[6].cards[piles2[6].topIndex].suit == (piles2[11].cards[piles2[11].topIndex].suit + 1)
				&& Objects.equals(piles2[6].cards[piles2[6].topIndex].value, piles2[11].cards[piles2[11].topIndex].value))
				{
					GameState.hintSuit = piles2[6].cards[piles2[6].topIndex].value;
					GameState.hintRank = piles2[6].cards[piles2[6].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[11].getBaseX());
					GameState.targetY = ((int) piles2[11].getBaseY());
					GameState.targetPile = (11);
					GameState.sourceX = piles2[6].cards[piles2[6].topIndex].getPositionX();
					GameState.sourceY = piles2[6].cards[piles2[6].topIndex].getPositionY();
					GameState.sourcePile = (6);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[8].topIndex>-1)
				{
					if(piles2[8].cards[piles2[8].topIndex].suit == (piles2[11].cards[piles2[11].topIndex].suit + 1)
					&& Objects.equals(piles2[8].cards[piles2[8].topIndex].value, piles2[11].cards[piles2[11].topIndex].value))
					{
						GameState.hintSuit = piles2[8].cards[piles2[8].topIndex].value;
						GameState.hintRank = piles2[8].cards[piles2[8].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[11].getBaseX());
						GameState.targetY = ((int) piles2[11].getBaseY());
						GameState.targetPile = (11);
						GameState.sourceX = piles2[8].cards[piles2[8].topIndex].getPositionX();
						GameState.sourceY = piles2[8].cards[piles2[8].topIndex].getPositionY();
						GameState.sourcePile = (8);
						GameState.hintReady = (true);
						return s;
					}
				}


				else if(piles2[13].topIndex>-1)
				{
					if(piles2[13].cards[piles2[13].topIndex].suit == (piles2[11].cards[piles2[11].topIndex].suit + 1)
					&& Objects.equals(piles2[13].cards[piles2[13].topIndex].value, piles2[11].cards[piles2[11].topIndex].value))
					{
						GameState.hintSuit = piles2[13].cards[piles2[13].topIndex].value;
						GameState.hintRank = piles2[13].cards[piles2[13].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[11].getBaseX());
						GameState.targetY = ((int) piles2[11].getBaseY());
						GameState.targetPile = (11);
						GameState.sourceX = piles2[13].cards[piles2[13].topIndex].getPositionX();
						GameState.sourceY = piles2[13].cards[piles2[13].topIndex].getPositionY();
						GameState.sourcePile = (13);
						GameState.hintReady = (true);
						return s;
					}
				}

				else if(piles2[14].topIndex>-1)
				{
					if(piles2[14].cards[piles2[14].topIndex].suit == (piles2[11].cards[piles2[11].topIndex].suit + 1)
					&& Objects.equals(piles2[14].cards[piles2[14].topIndex].value, piles2[11].cards[piles2[11].topIndex].value))
					{
						GameState.hintSuit = piles2[14].cards[piles2[14].topIndex].value;
						GameState.hintRank = piles2[14].cards[piles2[14].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[11].getBaseX());
						GameState.targetY = ((int) piles2[11].getBaseY());
						GameState.targetPile = (11);
						GameState.sourceX = piles2[14].cards[piles2[14].topIndex].getPositionX();
						GameState.sourceY = piles2[14].cards[piles2[14].topIndex].getPositionY();
						GameState.sourcePile = (14);
						GameState.hintReady = (true);
						return s;
					}
				}
			}

			// Foundation 12 goes through the same tests.
			if(piles2[12].topIndex>-1)
			{
				if(piles2[0].topIndex>-1 && piles2[0].cards[piles2[0].topIndex].suit == (piles2[12].cards[piles2[12].topIndex].suit + 1)
				&& Objects.equals(piles2[0].cards[piles2[0].topIndex].value, piles2[12].cards[piles2[12].topIndex].value))
				{
					GameState.hintSuit = piles2[0].cards[piles2[0].topIndex].value;
					GameState.hintRank = piles2[0].cards[piles2[0].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[12].getBaseX());
					GameState.targetY = ((int) piles2[12].getBaseY());
					GameState.targetPile = (12);
					GameState.sourceX = piles2[0].cards[piles2[0].topIndex].getPositionX();
					GameState.sourceY = piles2[0].cards[piles2[0].topIndex].getPositionY();
					GameState.sourcePile = (0);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[1].topIndex>-1 && piles2[1].cards[piles2[1].topIndex].suit == (piles2[12].cards[piles2[12].topIndex].suit + 1)
				&& Objects.equals(piles2[1].cards[piles2[1].topIndex].value, piles2[12].cards[piles2[12].topIndex].value))
				{
					GameState.hintSuit = piles2[1].cards[piles2[1].topIndex].value;
					GameState.hintRank = piles2[1].cards[piles2[1].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[12].getBaseX());
					GameState.targetY = ((int) piles2[12].getBaseY());
					GameState.targetPile = (12);
					GameState.sourceX = piles2[1].cards[piles2[1].topIndex].getPositionX();
					GameState.sourceY = piles2[1].cards[piles2[1].topIndex].getPositionY();
					GameState.sourcePile = (1);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[2].topIndex>-1 && piles2[2].cards[piles2[2].topIndex].suit == (piles2[12].cards[piles2[12].topIndex].suit + 1)
				&& Objects.equals(piles2[2].cards[piles2[2].topIndex].value, piles2[12].cards[piles2[12].topIndex].value))
				{
					GameState.hintSuit = piles2[2].cards[piles2[2].topIndex].value;
					GameState.hintRank = piles2[2].cards[piles2[2].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[12].getBaseX());
					GameState.targetY = ((int) piles2[12].getBaseY());
					GameState.targetPile = (12);
					GameState.sourceX = piles2[2].cards[piles2[2].topIndex].getPositionX();
					GameState.sourceY = piles2[2].cards[piles2[2].topIndex].getPositionY();
					GameState.sourcePile = (2);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[3].topIndex>-1 && piles2[3].cards[piles2[3].topIndex].suit == (piles2[12].cards[piles2[12].topIndex].suit + 1)
				&& Objects.equals(piles2[3].cards[piles2[3].topIndex].value, piles2[12].cards[piles2[12].topIndex].value))
				{
					GameState.hintSuit = piles2[3].cards[piles2[3].topIndex].value;
					GameState.hintRank = piles2[3].cards[piles2[3].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[12].getBaseX());
					GameState.targetY = ((int) piles2[12].getBaseY());
					GameState.targetPile = (12);
					GameState.sourceX = piles2[3].cards[piles2[3].topIndex].getPositionX();
					GameState.sourceY = piles2[3].cards[piles2[3].topIndex].getPositionY();
					GameState.sourcePile = (3);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[4].topIndex>-1 && piles2[4].cards[piles2[4].topIndex].suit == (piles2[12].cards[piles2[12].topIndex].suit + 1)
				&& Objects.equals(piles2[4].cards[piles2[4].topIndex].value, piles2[12].cards[piles2[12].topIndex].value))
				{
					GameState.hintSuit = piles2[4].cards[piles2[4].topIndex].value;
					GameState.hintRank = piles2[4].cards[piles2[4].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[12].getBaseX());
					GameState.targetY = ((int) piles2[12].getBaseY());
					GameState.targetPile = (12);
					GameState.sourceX = piles2[4].cards[piles2[4].topIndex].getPositionX();
					GameState.sourceY = piles2[4].cards[piles2[4].topIndex].getPositionY();
					GameState.sourcePile = (4);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[5].topIndex>-1 && piles2[5].cards[piles2[5].topIndex].suit == (piles2[12].cards[piles2[12].topIndex].suit + 1)
				&& Objects.equals(piles2[5].cards[piles2[5].topIndex].value, piles2[12].cards[piles2[12].topIndex].value))
				{
					GameState.hintSuit = piles2[5].cards[piles2[5].topIndex].value;
					GameState.hintRank = piles2[5].cards[piles2[5].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[12].getBaseX());
					GameState.targetY = ((int) piles2[12].getBaseY());
					GameState.targetPile = (12);
					GameState.sourceX = piles2[5].cards[piles2[5].topIndex].getPositionX();
					GameState.sourceY = piles2[5].cards[piles2[5].topIndex].getPositionY();
					GameState.sourcePile = (5);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[6].topIndex>-1 && piles2[6].cards[piles2[6].topIndex].suit == (piles2[12].cards[piles2[12].topIndex].suit + 1)
				&& Objects.equals(piles2[6].cards[piles2[6].topIndex].value, piles2[12].cards[piles2[12].topIndex].value))
				{
					GameState.hintSuit = piles2[6].cards[piles2[6].topIndex].value;
					GameState.hintRank = piles2[6].cards[piles2[6].topIndex].suit;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[12].getBaseX());
					GameState.targetY = ((int) piles2[12].getBaseY());
					GameState.targetPile = (12);
					GameState.sourceX = piles2[6].cards[piles2[6].topIndex].getPositionX();
					GameState.sourceY = piles2[6].cards[piles2[6].topIndex].getPositionY();
					GameState.sourcePile = (6);
					GameState.hintReady = (true);
					return s;
				}

				else if(piles2[8].topIndex>-1)
				{
					if(piles2[8].cards[piles2[8].topIndex].suit == (piles2[12].cards[piles2[12].topIndex].suit + 1)
					&& Objects.equals(piles2[8].cards[piles2[8].topIndex].value, piles2[12].cards[piles2[12].topIndex].value))
					{
						GameState.hintSuit = piles2[8].cards[piles2[8].topIndex].value;
						GameState.hintRank = piles2[8].cards[piles2[8].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[12].getBaseX());
						GameState.targetY = ((int) piles2[12].getBaseY());
						GameState.targetPile = (12);
						GameState.sourceX = piles2[8].cards[piles2[8].topIndex].getPositionX();
						GameState.sourceY = piles2[8].cards[piles2[8].topIndex].getPositionY();
						GameState.sourcePile = (8);
						GameState.hintReady = (true);
						return s;
					}
				}


				else if(piles2[13].topIndex>-1)
				{
					if(piles2[13].cards[piles2[13].topIndex].suit == (piles2[12].cards[piles2[12].topIndex].suit + 1)
					&& Objects.equals(piles2[13].cards[piles2[13].topIndex].value, piles2[12].cards[piles2[12].topIndex].value))
					{
						GameState.hintSuit = piles2[13].cards[piles2[13].topIndex].value;
						GameState.hintRank = piles2[13].cards[piles2[13].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[12].getBaseX());
						GameState.targetY = ((int) piles2[12].getBaseY());
						GameState.targetPile = (12);
						GameState.sourceX = piles2[13].cards[piles2[13].topIndex].getPositionX();
						GameState.sourceY = piles2[13].cards[piles2[13].topIndex].getPositionY();
						GameState.sourcePile = (13);
						GameState.hintReady = (true);
						return s;
					}
				}

				else if(piles2[14].topIndex>-1)
				{
					if(piles2[14].cards[piles2[14].topIndex].suit == (piles2[12].cards[piles2[12].topIndex].suit + 1)
					&& Objects.equals(piles2[14].cards[piles2[14].topIndex].value, piles2[12].cards[piles2[12].topIndex].value))
					{
						GameState.hintSuit = piles2[14].cards[piles2[14].topIndex].value;
						GameState.hintRank = piles2[14].cards[piles2[14].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[12].getBaseX());
						GameState.targetY = ((int) piles2[12].getBaseY());
						GameState.targetPile = (12);
						GameState.sourceX = piles2[14].cards[piles2[14].topIndex].getPositionX();
						GameState.sourceY = piles2[14].cards[piles2[14].topIndex].getPositionY();
						GameState.sourcePile = (14);
						GameState.hintReady = (true);
						return s;
					}
				}
			}

			// Empty foundations: look for an ace of the suit that belongs on each one
			int i = -1;
			// An empty foundation 9 wants the ace (suit field 1) of value 4: tableau tops first,
			// then the front waste pile. The same pattern follows for 10 with value 1, 11 with
			// value 3 and 12 with value 2.
			if(piles2[9].topIndex==-1)
			{
				for( i = 0; i < 7; i++)
				{
					if(piles2[i].topIndex>-1)
					{
						if(piles2[i].cards[piles2[i].topIndex].suit == (1) && piles2[i].cards[piles2[i].topIndex].value == (4))
						{
							GameState.hintSuit = piles2[i].cards[piles2[i].topIndex].value;
							GameState.hintRank = piles2[i].cards[piles2[i].topIndex].suit;
							GameState.hintFound = (true);
							GameState.showHint = (true);
							GameState.targetX = ((int) piles2[9].getBaseX());
							GameState.targetY = ((int) piles2[9].getBaseY());
							GameState.targetPile = (9);
							GameState.sourceX = piles2[i].cards[piles2[i].topIndex].getPositionX();
							GameState.sourceY = piles2[i].cards[piles2[i].topIndex].getPositionY();
							GameState.sourcePile = (i);
							GameState.hintReady = (true);
							return s;
						}
					}
				}

				if(piles2[8].topIndex>-1)
				{
					if(piles2[8].cards[piles2[8].topIndex].suit == (1) && piles2[8].cards[piles2[8].topIndex].value == (4))
					{
						GameState.hintSuit = piles2[8].cards[piles2[8].topIndex].value;
						GameState.hintRank = piles2[8].cards[piles2[8].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[9].getBaseX());
						GameState.targetY = ((int) piles2[9].getBaseY());
						GameState.targetPile = (9);
						GameState.sourceX = piles2[8].cards[piles2[8].topIndex].getPositionX();
						GameState.sourceY = piles2[8].cards[piles2[8].topIndex].getPositionY();
						GameState.sourcePile = (8);
						GameState.hintReady = (true);
						return s;
					}
				}

				else if(piles2[13].topIndex>-1)
				{
					if(piles2[13].cards[piles2[13].topIndex].suit == (1) && piles2[13].cards[piles2[13].topIndex].value == (4))
					{
						GameState.hintSuit = piles2[13].cards[piles2[13].topIndex].value;
						GameState.hintRank = piles2[13].cards[piles2[13].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[9].getBaseX());
						GameState.targetY = ((int) piles2[9].getBaseY());
						GameState.targetPile = (9);
						GameState.sourceX = piles2[13].cards[piles2[13].topIndex].getPositionX();
						GameState.sourceY = piles2[13].cards[piles2[13].topIndex].getPositionY();
						GameState.sourcePile = (13);
						GameState.hintReady = (true);
						return s;
					}
				}

				else if(piles2[14].topIndex>-1)
				{
					if(piles2[14].cards[piles2[14].topIndex].suit == (1) && piles2[14].cards[piles2[14].topIndex].value == (4))
					{
						GameState.hintSuit = piles2[14].cards[piles2[14].topIndex].value;
						GameState.hintRank = piles2[14].cards[piles2[14].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[9].getBaseX());
						GameState.targetY = ((int) piles2[9].getBaseY());
						GameState.targetPile = (9);
						GameState.sourceX = piles2[14].cards[piles2[14].topIndex].getPositionX();
						GameState.sourceY = piles2[14].cards[piles2[14].topIndex].getPositionY();
						GameState.sourcePile = (14);
						GameState.hintReady = (true);
						return s;
					}
				}
			}
			if (piles2[10].topIndex == -1) 
			{
				for (i = 0; i < 7; i++) 
				{
					if (piles2[i].topIndex > -1) 
					{
						if (piles2[i].cards[piles2[i].topIndex].suit == (1) && piles2[i].cards[piles2[i].topIndex].value == (1)) 
						{
							GameState.hintSuit = piles2[i].cards[piles2[i].topIndex].value;
							GameState.hintRank = piles2[i].cards[piles2[i].topIndex].suit;
							GameState.hintFound = (true);
							GameState.showHint = (true);
							GameState.targetX = ((int) piles2[10].getBaseX());
							GameState.targetY = ((int) piles2[10].getBaseY());
							GameState.targetPile = (10);
							GameState.sourceX = piles2[i].cards[piles2[i].topIndex].getPositionX();
							GameState.sourceY = piles2[i].cards[piles2[i].topIndex].getPositionY();
							GameState.sourcePile = (i);
							GameState.hintReady = (true);
							return s;
						}
					}
					// For foundation 10 the waste test sits inside the tableau loop, so it repeats
					// for every tableau pile that did not match, with the same result each time.
					if (piles2[8].topIndex > -1) 
					{
						if (piles2[8].cards[piles2[8].topIndex].suit == (1) && piles2[8].cards[piles2[8].topIndex].value == (1)) 
						{
							GameState.hintSuit = piles2[8].cards[piles2[8].topIndex].value;
							GameState.hintRank = piles2[8].cards[piles2[8].topIndex].suit;
							GameState.hintFound = (true);
							GameState.showHint = (true);
							GameState.targetX = ((int) piles2[10].getBaseX());
							GameState.targetY = ((int) piles2[10].getBaseY());
							GameState.targetPile = (10);
							GameState.sourceX = piles2[8].cards[piles2[8].topIndex].getPositionX();
							GameState.sourceY = piles2[8].cards[piles2[8].topIndex].getPositionY();
							GameState.sourcePile = (8);
							GameState.hintReady = (true);
							return s;
						}
					} 
					else if (piles2[13].topIndex > -1) 
					{
						if (piles2[13].cards[piles2[13].topIndex].suit == (1) && piles2[13].cards[piles2[13].topIndex].value == (1)) 
						{
							GameState.hintSuit = piles2[13].cards[piles2[13].topIndex].value;
							GameState.hintRank = piles2[13].cards[piles2[13].topIndex].suit;
							GameState.hintFound = (true);
							GameState.showHint = (true);
							GameState.targetX = ((int) piles2[10].getBaseX());
							GameState.targetY = ((int) piles2[10].getBaseY());
							GameState.targetPile = (10);
							GameState.sourceX = piles2[13].cards[piles2[13].topIndex].getPositionX();
							GameState.sourceY = piles2[13].cards[piles2[13].topIndex].getPositionY();
							GameState.sourcePile = (13);
							GameState.hintReady = (true);
							return s;
						}
					} else if (piles2[14].topIndex > -1) 
					{
						if (piles2[14].cards[piles2[14].topIndex].suit == (1) && piles2[14].cards[piles2[14].topIndex].value == (1)) 
						{
							GameState.hintSuit = piles2[14].cards[piles2[14].topIndex].value;
							GameState.hintRank = piles2[14].cards[piles2[14].topIndex].suit;
							GameState.hintFound = (true);
							GameState.showHint = (true);
							GameState.targetX = ((int) piles2[10].getBaseX());
							GameState.targetY = ((int) piles2[10].getBaseY());
							GameState.targetPile = (10);
							GameState.sourceX = piles2[14].cards[piles2[14].topIndex].getPositionX();
							GameState.sourceY = piles2[14].cards[piles2[14].topIndex].getPositionY();
							GameState.sourcePile = (14);
							GameState.hintReady = (true);
							return s;
						}
					}
				}
			}

			if (piles2[11].topIndex == -1) 
			{
				for (i = 0; i < 7; i++) 
				{
					if (piles2[i].topIndex > -1) 
					{
						if (piles2[i].cards[piles2[i].topIndex].suit == (1) && piles2[i].cards[piles2[i].topIndex].value == (3)) 
						{

							GameState.hintSuit = piles2[i].cards[piles2[i].topIndex].value;
							GameState.hintRank = piles2[i].cards[piles2[i].topIndex].suit;
							GameState.hintFound = (true);
							GameState.showHint = (true);
							GameState.targetX = ((int) piles2[11].getBaseX());
							GameState.targetY = ((int) piles2[11].getBaseY());
							GameState.targetPile = (11);
							GameState.sourceX = piles2[i].cards[piles2[i].topIndex].getPositionX();
							GameState.sourceY = piles2[i].cards[piles2[i].topIndex].getPositionY();
							GameState.sourcePile = (i);
							GameState.hintReady = (true);
							return s;
						}
					}
				}
				if (piles2[8].topIndex > -1) 
				{
					if (piles2[8].cards[piles2[8].topIndex].suit == (1) && piles2[8].cards[piles2[8].topIndex].value == (3)) 
					{
						GameState.hintSuit = piles2[8].cards[piles2[8].topIndex].value;
						GameState.hintRank = piles2[8].cards[piles2[8].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[11].getBaseX());
						GameState.targetY = ((int) piles2[11].getBaseY());
						GameState.targetPile = (11);
						GameState.sourceX = piles2[8].cards[piles2[8].topIndex].getPositionX();
						GameState.sourceY = piles2[8].cards[piles2[8].topIndex].getPositionY();
						GameState.sourcePile = (8);
						GameState.hintReady = (true);
						return s;
					}
				} 
				else if (piles2[13].topIndex > -1) 
				{
					if (piles2[13].cards[piles2[13].topIndex].suit == (1) && piles2[13].cards[piles2[13].topIndex].value == (3)) 
					{

						GameState.hintSuit = piles2[13].cards[piles2[13].topIndex].value;
						GameState.hintRank = piles2[13].cards[piles2[13].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[11].getBaseX());
						GameState.targetY = ((int) piles2[11].getBaseY());
						GameState.targetPile = (11);
						GameState.sourceX = piles2[13].cards[piles2[13].topIndex].getPositionX();
						GameState.sourceY = piles2[13].cards[piles2[13].topIndex].getPositionY();
						GameState.sourcePile = (13);
						GameState.hintReady = (true);
						return s;
					}
				} else if (piles2[14].topIndex > -1) 
				{
					if (piles2[14].cards[piles2[14].topIndex].suit == (1) && piles2[14].cards[piles2[14].topIndex].value == (3)) 
					{
						GameState.hintSuit = piles2[14].cards[piles2[14].topIndex].value;
						GameState.hintRank = piles2[14].cards[piles2[14].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[11].getBaseX());
						GameState.targetY = ((int) piles2[11].getBaseY());
						GameState.targetPile = (11);
						GameState.sourceX = piles2[14].cards[piles2[14].topIndex].getPositionX();
						GameState.sourceY = piles2[14].cards[piles2[14].topIndex].getPositionY();
						GameState.sourcePile = (14);
						GameState.hintReady = (true);
						return s;
					}
				}
			}

			if (piles2[12].topIndex == -1) 
			{
				for (i = 0; i < 7; i++)
				{
					if (piles2[i].topIndex > -1) 
					{
						if (piles2[i].cards[piles2[i].topIndex].suit == (1) && piles2[i].cards[piles2[i].topIndex].value == (2)) 
						{

							GameState.hintSuit = piles2[i].cards[piles2[i].topIndex].value;
							GameState.hintRank = piles2[i].cards[piles2[i].topIndex].suit;
							GameState.hintFound = (true);
							GameState.showHint = (true);
							GameState.targetX = ((int) piles2[12].getBaseX());
							GameState.targetY = ((int) piles2[12].getBaseY());
							GameState.targetPile = (12);
							GameState.sourceX = piles2[i].cards[piles2[i].topIndex].getPositionX();
							GameState.sourceY = piles2[i].cards[piles2[i].topIndex].getPositionY();
							GameState.sourcePile = (i);
							GameState.hintReady = (true);
							return s;
						}
					}
				}
				if (piles2[8].topIndex > -1) 
				{
					if (piles2[8].cards[piles2[8].topIndex].suit == (1) && piles2[8].cards[piles2[8].topIndex].value == (2)) 
					{
						GameState.hintSuit = piles2[8].cards[piles2[8].topIndex].value;
						GameState.hintRank = piles2[8].cards[piles2[8].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[12].getBaseX());
						GameState.targetY = ((int) piles2[12].getBaseY());
						GameState.targetPile = (12);
						GameState.sourceX = piles2[8].cards[piles2[8].topIndex].getPositionX();
						GameState.sourceY = piles2[8].cards[piles2[8].topIndex].getPositionY();
						GameState.sourcePile = (8);
						GameState.hintReady = (true);
						return s;
					}
				} 
				else if (piles2[13].topIndex > -1) 
				{
					if (piles2[13].cards[piles2[13].topIndex].suit == (1) && piles2[13].cards[piles2[13].topIndex].value == (2)) 
					{

						GameState.hintSuit = piles2[13].cards[piles2[13].topIndex].value;
						GameState.hintRank = piles2[13].cards[piles2[13].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[12].getBaseX());
						GameState.targetY = ((int) piles2[12].getBaseY());
						GameState.targetPile = (12);
						GameState.sourceX = piles2[13].cards[piles2[13].topIndex].getPositionX();
						GameState.sourceY = piles2[13].cards[piles2[13].topIndex].getPositionY();
						GameState.sourcePile = (13);
						GameState.hintReady = (true);
						return s;
					}
				} 
				else if (piles2[14].topIndex > -1) 
				{
					if (piles2[14].cards[piles2[14].topIndex].suit == (1) && piles2[14].cards[piles2[14].topIndex].value == (2)) 
					{
						GameState.hintSuit = piles2[14].cards[piles2[14].topIndex].value;
						GameState.hintRank = piles2[14].cards[piles2[14].topIndex].suit;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[12].getBaseX());
						GameState.targetY = ((int) piles2[12].getBaseY());
						GameState.targetPile = (12);
						GameState.sourceX = piles2[14].cards[piles2[14].topIndex].getPositionX();
						GameState.sourceY = piles2[14].cards[piles2[14].topIndex].getPositionY();
						GameState.sourcePile = (14);
						GameState.hintReady = (true);
						return s;
					}
				}
			}
		} 
		catch (Exception e)
		{
			DebugLog.log("SolitaireArrayManagerOneDraw", "== EXP == " + e);
			e.printStackTrace();
		}
		return false;
	}



    /**
     * Drop-target hit test for onTouchUp, looser than findPile. x may lie up to a third of a card
     * width outside either edge: with cardWidth 92 (a third is 30), a pile at baseX 100 accepts x
     * from 70 to 222. y must lie between the top card's gridY minus one and a third card heights
     * and baseY + cardHeight.
     */
    public int findTouchedDeck(float x, float y) {

        int deckIndex2 = -1;

        for (int OneDraw_i = 0; OneDraw_i < 15;
             OneDraw_i ++) {

            if (x >= ((piles2[OneDraw_i].baseX)	- (cardWidth / 3))
                    && x <= ((piles2[OneDraw_i].baseX) + (cardWidth)
                    + (cardWidth / 3)))
            {

                float top = piles2[OneDraw_i].baseY;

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

        DebugLog.log("SolitaireArrayManagerOneDraw", "DECKCOUNTER::::: findTouchedDeckForDrag 1 :::" + deckIndex2);

        // Waste piles behind a non-empty front pile give -1. Unlike findPile, there is no redirect
        // to the pile behind an empty one.
        if (((deckIndex2 == 14) && (piles2[13].topIndex > -1))
                || ((deckIndex2 == 13) && (piles2[8].topIndex > -1))) {

            deckIndex2 = -1;

        } else {

            DebugLog.log("SolitaireArrayManagerOneDraw", "DECKCOUNTER::::: findTouchedDeckForDrag 1 :::" + deckIndex2);
        }

        return deckIndex2;
    }

    /**
     * Sets GameState.dragLocked to false after 2.5 seconds. The Handler is built inside
     * runOnUiThread because a Handler made without a Looper argument binds to the current thread's
     * Looper, which the UI thread has.
     */
    public void clearDragLock() {

        activity.runOnUiThread(new Runnable() {
            public void run() {

                final Handler handler = new Handler();

                handler.postDelayed(new Runnable() {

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
     * Refills the visible waste from the end of discardedCards after undo has put a deal back on
     * the stock. With five discarded cards, the newest goes to 8, the next to 13 and the next to
     * 14, the reverse of the 14, 13, 8 order in which draw discarded them. With two cards only 13
     * and 14 are filled; with one, only 14.
     */
    public void handleUndo(int OneGame_f) {
        DebugLog.log("SolitaireArrayManagerOneDraw", "Handleundo:::3 UNDO:: TempList size-->" + discardedCards.size());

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
     * Turns the whole discarded list back into the stock. Cards are added from the newest to the
     * oldest, so the oldest ends on top: discarded [A, B, C] becomes a stock of C, B, A from
     * bottom to top, and A is dealt first again. The list is emptied, GameState.restoring is set
     * and magicActive is cleared.
     */
    public void restoreUndoList() {

        for (int OneDraw_i = discardedCards.size() - 1; OneDraw_i >= 0; OneDraw_i--) {
            piles2[7].addCard(discardedCards.get(OneDraw_i));
        }

        discardedCards.clear();
        GameState.restoring = true;
        GameState.magicActive = false;
    }

    /**
     * Decides whether stuck help starts. The first loop only logs each discarded card, leaving the
     * oldest card's values in cardRank and cardSuit. isStuck is evaluated before magicActive, so
     * its hint fields, and any card findBackCardMove moves into pile 14, take effect even when
     * magic is already active.
     */
    public void activateMagicState() {
        for (int OneDraw_i = discardedCards.size() - 1; OneDraw_i >= 0; OneDraw_i--) {
            Card OneDraw_temCard = discardedCards.get(OneDraw_i);
            cardRank = (OneDraw_temCard.suit).byteValue();
            cardSuit = OneDraw_temCard.value;
            DebugLog.log("SolitaireArrayManagerOneDraw", "CardStore:---" + cardSuit + "---" + cardRank + "-");
        }
        GameState.magicPending = false;

        // Stuck and not yet active: magic mode starts, the undo history is emptied and the board
        // unlocked.
        if (isStuck() && !GameState.magicActive) {
            DebugLog.log("SolitaireArrayManagerOneDraw", "We are in MAGIC IF Condit");
            GameState.magicActive = true;
            GameState.magicMode = true;
            fromPiles.clear();
            piles.clear();
            cardCounts.clear();
            cardIndices.clear();
            flips.clear();
            GameState.boardLocked = false;
        } else {
            DebugLog.log("SolitaireArrayManagerOneDraw", "ELSE CONDITION OF MAGIC...!");
            // Otherwise, with cards left in the stock, GameScreen.pulseActive is set and magic
            // mode stays off.
            if (piles2[7].topIndex != -1) {
                GameScreen.pulseActive = true;
                GameState.magicMode = false;
            }
        }

    }

    /**
     * Looks for a stuck-help move and reports whether one was set up. Foundations are ordered by
     * their top suit field (0 when empty). Starting with the lowest, each is offered a face-down
     * card through the helper for its kind. Then waste piles 13 and 14 are tried
     * (findStuckRecoveryMove), and then the discarded cards (findBackCardMove). The helper that
     * succeeds has already written the GameState hint fields.
     */
    public boolean isStuck() {
        boolean stuckevaluate = false;

        String L = "";
        String K = "";
        String S = "";
        String F = "";

        // Letters follow each foundation's kind: 9 is L, 10 is K, 11 is S and 12 is F. For
        // example, foundation 11 topped by suit field 10 gives "S10", and an empty one gives "S0".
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

                // Entries are a letter plus one or two digits. A length of 3 reads both digits, so
                // "K12" gives 12, and "L0" gives 0. Example: L3, K0, S10, F5 are sorted to K0, L3,
                // F5, S10.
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

        // Each letter leads to the helper for its foundation: F to findHint3 (pile 12), S to
        // findLowSuitThreeMove (11), L to findLowSuitFourMove (9) and K to findLowSuitOneMove
        // (10). The first success ends the search.
        for (int OneDraw_i = 0; OneDraw_i < list.size(); OneDraw_i++)
        {
            String str = list.get(OneDraw_i);
            String getFirstChar = String.valueOf(str.charAt(0));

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

        // When no foundation can be fed from a face-down card, the front waste piles are tried,
        // then the discarded cards. Only findBackCardMove moves a card before the hint is used.
        if (findStuckRecoveryMove())
        {
            DebugLog.log("SolitaireArrayManagerOneDraw", "StuckProblem:  AddnewStuckLogic() ");
            stuckevaluate = true;
        } else if (findBackCardMove()) // This methode use's for stuck. Earlier this cards where in undodiscardedlist. when all move are exausted, this card is used.
        {
            DebugLog.log("SolitaireArrayManagerOneDraw", "StuckProblem:  UsemagicFromBackCard() logic true ");
            stuckevaluate = true;
        }
        return stuckevaluate;

    }

    /**
     * Searches every tableau card in state 2, from the bottom of pile 0 upward, for the next card
     * of foundation 9 (value 4): its ace, or, when 9 has cards, the card one above its top. On a
     * find it sets hintFromPile, hintCardIndex and hintTargetPile 9, which moveCards and drawFan
     * read. hintCardValue receives the suit field and hintCardSuit receives 4.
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

                        GameState.hintCardSuit = (byte) 4;
                        GameState.hintTargetPile = 9;

                        GameState.hintTargetX = (int) piles2[9].getBaseX();
                        GameState.hintTargetY = (int) piles2[9].getBaseY();

                        GameState.hintSourceX = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].gridX;
                        GameState.hintSourceY = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].gridY;
                        GameState.hintCardIndex = OneDraw_cardIndex;

                        return Lolval = true;
                    }
                    // Case 2: the card that follows the top of pile 9
                    else if (piles2[9].topIndex > -1
                            && piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].state == 2) {

                        // Example: a foundation 9 topped by suit field 6 looks for a state-2 card
                        // with suit field 7 and value 4.
                        byte nextSuit = piles2[OneDraw_pileIndex].cards[OneDraw_cardIndex].suit;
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
     * Same search as findLowSuitFourMove, for foundation 10 and value 1.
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
     * Tries the tops of waste piles 13 and 14 against each foundation in turn, 9 to 12, with the
     * value each takes (9: 4, 10: 1, 11: 3, 12: 2). A card qualifies as that foundation's ace, or,
     * when the foundation has cards, as the number after its top. Pile 8 is not looked at. The
     * hint starts at the waste pile's base.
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

                // For each waste pile the next-number test runs only when the ace test has failed.
                // Either success fills the same GameState fields.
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
     * Last step of isStuck: scans discardedCards from the newest and takes the first card that
     * fits its foundation (an ace, or one above the top). That card is moved out of the list onto
     * pile 14, and autoPlay is set so moveCards does not refill 14 over it. Kinds map to
     * foundations 1 to 10, 2 to 12, 3 to 11 and 4 to 9. autoPlay is reset first, so it stays false
     * when nothing fits.
     */
    public boolean findBackCardMove() {// This methode use's for stuck. Earlier this cards where in undo discardedlist.
        // when all move are exausted, this card is used.
        autoPlay = false;

        DebugLog.log("SolitaireArrayManagerOneDraw", "StuckProblem:  UsemagicFromBackCard:::---->start TempList Card = "
                + discardedCards);

        for (int OneDraw_i = discardedCards.size() - 1; OneDraw_i >= 0; OneDraw_i--) {

            Card OneDraw_tempCard = discardedCards.get(OneDraw_i);
            cardRank = (OneDraw_tempCard.suit).byteValue();

            cardSuit = OneDraw_tempCard.value;

            if (cardSuit == 1) {
                if (cardRank == 1) {
                    autoPlay = true;
                    piles2[14].addCard(discardedCards.get(OneDraw_i));
                    // The card is removed by the object taken from the list, so the list shrinks
                    // by one before the method returns.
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

                    DebugLog.log("SolitaireArrayManagerOneDraw", "StuckProblem:---->card:--->" + cardSuit + "--" + cardRank);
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

                        DebugLog.log("SolitaireArrayManagerOneDraw", "StuckProblem:---->card:--->" + cardSuit + "--" + cardRank);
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

                    DebugLog.log("SolitaireArrayManagerOneDraw", "StuckProblem:---->card:--->" + cardSuit + "--" + cardRank);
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

                        DebugLog.log("SolitaireArrayManagerOneDraw", "StuckProblem:---->card:--->" + cardSuit + "--" + cardRank);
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

                    DebugLog.log("SolitaireArrayManagerOneDraw", "StuckProblem:---->card:--->" + cardSuit + "--" + cardRank);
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

                        DebugLog.log("SolitaireArrayManagerOneDraw", "StuckProblem:---->card:--->" + cardSuit + "--" + cardRank);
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

                    DebugLog.log("SolitaireArrayManagerOneDraw", "StuckProblem:---->card:--->" + cardSuit + "--" + cardRank);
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

                        DebugLog.log("SolitaireArrayManagerOneDraw", "StuckProblem:---->card:--->" + cardSuit + "--" + cardRank);
                        return true;
                    }

                }
            }
        }

        return false;

    }

    /**
     * Same search as findLowSuitFourMove, for foundation 11 and value 3.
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

	float posY;
	
	/**
	 * Same search for foundation 12 and value 2. A state-2 card with suit field 1 is tested only
	 * as an ace, which is enough, because the next-number case needs a suit field of at least 2.
	 */
	public boolean findHint3(){

		boolean bReturn = false;
		//top to bottom/col
		for(int a=0; a<7;a++){
			if(piles2[a].topIndex>-1){
				for(int b=0; b<=piles2[a].topIndex; b++){
					if(piles2[a].cards[b].state==2 && piles2[a].cards[b].suit.byteValue()==1){
						if(piles2[a].cards[b].value.byteValue()==2){

							GameState.hintFound = true;	
							GameState.hintActive = true;
							GameState.hintFromPile  = a;
							GameState.hintCardValue = piles2[a].cards[b].suit.byteValue();
							GameState.hintCardSuit = 2;
							GameState.hintTargetPile=12;
							GameState.hintTargetX = (int)piles2[12].getBaseX();
							GameState.hintTargetY = (int)piles2[12].getBaseY();
							GameState.hintSourceX = piles2[a].cards[b].gridX;
							GameState.hintSourceY = piles2[a].cards[b].gridY;

							GameState.hintCardIndex = b;

							return true;

						}
					}else if(piles2[12].topIndex>-1 && piles2[a].cards[b].state==2){
						int clubValue = piles2[12].cards[piles2[12].topIndex].suit.byteValue()+1;
						byte aaa =  piles2[a].cards[b].suit.byteValue();
						if(piles2[a].cards[b].value.byteValue() == 2 && aaa==clubValue){

							GameState.hintFound = true;	
							GameState.hintActive = true;
							GameState.hintFromPile  = a;
							GameState.hintCardValue = piles2[a].cards[b].suit.byteValue();
							GameState.hintCardSuit = 2;
							GameState.hintTargetPile=12;
							GameState.hintTargetX = (int)piles2[12].getBaseX();
							GameState.hintTargetY = (int)piles2[12].getBaseY();
							GameState.hintSourceX = piles2[a].cards[b].gridX;
							GameState.hintSourceY = piles2[a].cards[b].gridY;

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
	 * Works out where the undo animation runs for the newest record. undoFromX/Y is where the
	 * cards are now and undoToX/Y where they return; undoCardIndex and undoCardCount are filled
	 * too. It returns true when there is something to animate. For tableau-type records the start
	 * is the run's first card in the target (or the base of an empty or waste target), and the end
	 * is the source's top card, or its base when the source holds at most one card.
	 */
	public boolean prepareUndoAnimation(){

		try{			

			DebugLog.log("SolitaireArrayManagerOneDraw","Handleundo::: undo_animation::");
			
			if(fromPiles.size()>0){

				int index = fromPiles.size();
				int fromPile = Integer.parseInt(fromPiles.get(index-1));
				int toPile = Integer.parseInt(piles.get(index-1));
				

				if((fromPile >=0 && fromPile<7) && (toPile >=0 && toPile <7) 
						|| (((fromPile==8) || (fromPile==14) || (fromPile ==13)) && (toPile <7)) ){

					int ss = cardIndices.size();
					int from = Integer.parseInt(cardIndices.get(ss-1));
					int to = Integer.parseInt(cardCounts.get(ss-1));

					GameState.undoCardIndex = from;
					GameState.undoCardCount = to;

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
					// Stock records: an empty pile 14 with records left runs refillStock at once
					// and returns false. Otherwise the animation runs from pile 14's base to the
					// stock's base, with undoCardIndex 14 and undoCardCount 7 holding those pile
					// numbers.
					try{
						if(piles2[14].topIndex==-1 && cardIndices.size()>0){
							refillStock();
							DebugLog.log("SolitaireArrayManagerOneDraw","Handleundo::: undo_animation::  false");
							return false;
						}else{
							GameState.undoFromX = piles2[14].baseX;
							GameState.undoFromY =  piles2[14].baseY;
							GameState.undoToX = piles2[7].baseX;
							GameState.undoToY =  piles2[7].baseY;
							GameState.undoCardIndex = 14;
							GameState.undoCardCount = 7;	

							DebugLog.log("SolitaireArrayManagerOneDraw","Handleundo::: undo_animation::  true");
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
	 * Takes back the newest recorded move, or a whole stock deal, and then drops the records it
	 * used. With no records it puts the discarded cards back onto the stock instead. needsRefresh
	 * is set when the try block completes, and input unlocks one second later either way.
	 */
	public void undo(){

		int variableUndoNo =1;
		DebugLog.log("SolitaireArrayManagerOneDraw","Handleundo::: UNDO() ");
		try{

			if(fromPiles.size()>0){
				int index = fromPiles.size();
				int fromPile = Integer.parseInt(fromPiles.get(index-1));
				int toPile = Integer.parseInt(piles.get(index-1));
				DebugLog.log("SolitaireArrayManagerOneDraw","Handleundo::: UNDO::SD:--->"+toPile+"  DD--->"+fromPile);
				
				// Tableau-type records: tableau to tableau, or waste 8, 13 or 14 to the tableau.
				if((fromPile >=0 && fromPile<7) && (toPile >=0 && toPile <7) 
						|| (((fromPile==8) || (fromPile==14) || (fromPile ==13)) && (toPile <7)) ){
					DebugLog.log("SolitaireArrayManagerOneDraw","Handleundo::: UNDO if() parts"+fromPile);
					int ss = cardIndices.size();
					int from = Integer.parseInt(cardIndices.get(ss-1));
					int to = Integer.parseInt(cardCounts.get(ss-1));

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

						// With a false flag and fewer than two cards in state 1 left in the
						// source, the source's top card is turned back before the run returns. For
						// example, a source left with states 2, 2, 1 has e = 1.
						if(e< 2 && !bFlip){
							revealTopCard(fromPile);
						}

					}

					// A card that came from pile 8 returns there after the fan steps back. 14's
					// card goes to discardedCards when all three piles hold cards, 13 moves to 14
					// and 8 moves to 13. Example: fan 8 = B, 13 = C, 14 = D with card A on the
					// tableau: D is discarded, C goes to 14, B to 13 and A to 8.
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
						
						DebugLog.log("SolitaireArrayManagerOneDraw","Handleundo::: UNDO if(13) parts "+from);
						// A card from 13 returns after 13's current card moves back to 14, which
						// first gives its own card to discardedCards when both hold cards.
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

						// Tableau run: count cards return in order from the recorded slot.
						// Example: slot 5 and count 3 copy cards 5, 6 and 7 onto the source and
						// lower the target's topIndex by 3.
						int aa = from+to;
						int i;
						for(i=from; i<aa; i++){
							piles2[fromPile].addCard(piles2[toPile].cards[from]);
							piles2[toPile].topIndex-=1;
							from++;
						}


					}

					// coverTopCard runs on the pile the cards were taken off, turning up its top
					// card when that card is at maxStack or stateStacked.
					coverTopCard(toPile);

				}else{
					DebugLog.log("SolitaireArrayManagerOneDraw","Handleundo:::  UNDO else () parts ");
					// Stock record: an empty pile 14 means refillStock. Otherwise the targets of
					// the two records before the newest tell how many cards the deal moved.
					if(piles2[14].topIndex==-1){
						refillStock();
					}else{

						int fromPile2;
						int toPile2;
						// Both values come from the piles list: the targets of the second and
						// third newest records. With fewer records they default to 0.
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

						// Three-card deal (targets 14, 13, 8): the cards in 8, 13 and 14 go back
						// onto the stock in that order, so the card from 14, dealt first, is on
						// top again. handleUndo shows the previous fan, and three records are
						// dropped.
						if(toPile == 8 && fromPile2 == 13 && toPile2==14){
							DebugLog.log("SolitaireArrayManagerOneDraw","Handleundo:::  UNDO else (8) parts ");
							piles2[fromPile].addCard(piles2[8].cards[piles2[8].topIndex]);
							piles2[8].topIndex-=1;

							piles2[fromPile].addCard(piles2[13].cards[piles2[13].topIndex]);
							piles2[13].topIndex-=1;

							piles2[fromPile].addCard(piles2[14].cards[piles2[14].topIndex]);
							piles2[14].topIndex-=1;


							handleUndo(3);
							variableUndoNo = 3;
						}else if(toPile == 8 && fromPile2 == 13){
							DebugLog.log("SolitaireArrayManagerOneDraw","Handleundo:::  UNDO else (13) parts "+fromPile);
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
							DebugLog.log("SolitaireArrayManagerOneDraw","Handleundo:::  UNDO else (14) parts ");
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

					DebugLog.log("SolitaireArrayManagerOneDraw","Handleundo::: UNDO::SD:--->"+toPile+"  DD--->"+fromPile);

				}

				DebugLog.log("SolitaireArrayManagerOneDraw","Handleundo:::1 UNDO::size-->"+fromPiles.size());

				// Drops the records used, from the end of all five lists in step.
				for(int pp=0; pp<variableUndoNo; pp++){
					int abc = fromPiles.size();
					fromPiles.remove(abc-1);
					piles.remove(abc-1);
					cardIndices.remove(abc-1);
					cardCounts.remove(abc-1);
					flips.remove(abc-1);
				}

				DebugLog.log("SolitaireArrayManagerOneDraw","Handleundo:::2 UNDO::size-->"+fromPiles.size());

				// GameState.hasUndo reports whether records remain.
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

				DebugLog.log("SolitaireArrayManagerOneDraw","Handleundo:::3 UNDO::size-->"+fromPiles.size());

			}else{
				// With no history left, the discarded cards become the stock again.
				restoreUndoList();
			}
			GameState.needsRefresh=true;
		}catch(Exception e){
			e.printStackTrace();
		}

		// The timer is built inside runOnUiThread because CountDownTimer needs a Looper thread;
		// input unlocks in onFinish after one second.
		activity.runOnUiThread(new Runnable() {
			public void run(){
				new CountDownTimer(1000, 1000){
					@Override
					public void onTick(long millisUntilFinished){
					}
					@Override
					public void onFinish(){

						GameState.inputLocked = false;

					}
				}.start();

			}});

	}

	/**
	 * Deals the whole stock into the waste at once, three cards per pass. Each pass pushes the
	 * fan's cards into discardedCards (14, then 13, then 8) and then puts stock cards into 14, 13
	 * and 8. No undo records are added. Example with stock cards 0 to 6, 6 on top: the passes deal
	 * 6, 5, 4, then 3, 2, 1, then 0 into 14, and discardedCards gains 6, 5, 4, 3, 2, 1. The fix-up
	 * below leaves 8 = 0, 13 = 1, 14 = 2.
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

			// Each placement checks the index again, so a last pass with one or two cards stops
			// early and leaves the later waste piles empty.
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


		// A last pass of one card fills only 14, and one of two cards leaves 8 empty. These
		// fix-ups pull cards forward and refill from the end of discardedCards so that 8 holds the
		// front card.
		if(piles2[14].topIndex!=-1){

			if(piles2[13].topIndex==-1){
				if(discardedCards.size()>0){
					if(piles2[13].topIndex==-1){
						piles2[8].addCard(piles2[14].cards[piles2[14].topIndex]);
						piles2[14].topIndex-=1;

						piles2[13].addCard(discardedCards.get(discardedCards.size()-1));
						discardedCards.remove(discardedCards.get(discardedCards.size()-1));

						if(discardedCards.size()>0){
							piles2[14].addCard(discardedCards.get(discardedCards.size()-1));
							discardedCards.remove(discardedCards.get(discardedCards.size()-1));
						}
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
		// The dealt cards stay in the stock's array; topIndex -1 hides them.
		piles2[7].topIndex = -1;
		GameState.inputLocked = false;
		GameState.needsRefresh=true;

	}

	/**
	 * Sets atlas2 back to the atlas entry "0" and downloads the deck image again on a new thread,
	 * without looking at the CommonHelper cache first. When the bytes arrive they are stored in
	 * CommonHelper and loadDeckTexture replaces atlas2.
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
				DebugLog.log("makeLoadingWork", "Load successfully............!");
			}
		});



		new Thread(new Runnable() {
			
			@Override
			public void run() {
				DebugLog.log("makeLoadingWork", "Loading started..............!");
				loader.loadImage(activity.getApplicationContext(), UserProfileKeys.baseUrlKey + GameState.DECK_URL);
			}
		}).start();
		
		

	}
}
