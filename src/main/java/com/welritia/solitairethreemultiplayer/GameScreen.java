/*
 * Runs one head-to-head solitaire match: it lays out the table, both players' profile areas and
 * the buttons, steps and draws them each frame in f(), turns touches into moves and button
 * actions, and folds server JSON into scores and magic counts. The constructor builds the Handler
 * that parses those messages. a() loads the atlases and fonts and places the sprites that f(), the
 * touch methods and d() use, so it has to run before them. Board logic lives in
 * SolitaireArrayManager, driven here by paths stepped one point per frame, and static GameState
 * flags carry state between the Handler, the touch methods and f().
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import utils.DebugLog;
import utils.MusicManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most instance fields are set in a() and advanced from f(). The flags that the rest of the game
 * also reads are the static ones in GameState, so changing one of those affects the Handler, the
 * touch methods and f() together.
 */
public class GameScreen implements com.badlogic.gdx.b_2, com.badlogic.gdx.h {

	/**
	 * Keeps the first argument as the Activity used for runOnUiThread and for building
	 * SolitaireArrayManager, and the second as mainActivity. It then creates the Handler at once,
	 * so server messages can arrive before a() runs. Those branches depend on fields that a()
	 * fills, and most of them sit inside a catch.
	 */
	public GameScreen(MainActivity mainActivity, MainActivity mainActivity2) {
		activity = mainActivity;
		this.mainActivity = mainActivity2;
		initMessageHandler();
	}

	public float frameDelta = 0.016f;

	/**
	 * new Handler(Callback) binds to the Looper of the calling thread, so handleMessage runs on
	 * whichever thread constructed this screen. Each code is tested with its own if, so every
	 * message is checked against all codes. Returning false at the end lets the Handler's own
	 * handleMessage run as well.
	 */
	private void initMessageHandler() {
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Opponent activity notice. data.event equal to 1 selects the table text and any
				// other value selects the stock text. Either way showOpponentAction is raised, so
				// f() prints opponentAction near the magic button unless opponentAhead takes that
				// place. A missing "data" or "event" key throws a JSONException, which is caught
				// below, and then no CODE_90 is forwarded.
				if (msg.what == ResultCodes.CODE_89) {
					try {
						JSONObject jsonobject = new JSONObject(msg.obj.toString());
						JSONObject dataObject = jsonobject.getJSONObject("data");
						if (1 == dataObject.getInt("event")) {
							opponentAction = "Opponent is moving cards in table";
							showOpponentAction = true;
						} else {
							opponentAction = "Opponent is going through stock of cards";
							showOpponentAction = true;
						}
						// The follow-up CODE_90 goes to MainActivity.animHandler only when that
						// static handler is set. When it is null, only the text changes.
						if (MainActivity.animHandler != null) {
							Message msg1 = new Message();
							msg1.what = ResultCodes.CODE_90;
							MainActivity.animHandler.sendMessage(msg1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Own-score update. sc is the new total, ps is the points just earned, and the
				// first letter of c picks the foundation the popup rises from. The lead test adds
				// 10 to this player's score before comparing: with sc 40 and an opponent at 55, 50
				// < 55 sets opponentAhead, while an opponent at 50 clears it. waitingForServer is
				// released first, before any parsing can fail.
				if (msg.what == ResultCodes.CODE_13) {
					GameState.waitingForServer = false;
					try {
						myScoreText = "";
						DebugLog.log("Game", "point issue problem " + msg.obj.toString());
						JSONObject jsonobject = new JSONObject(msg.obj.toString());
						JSONObject dataObject = jsonobject.getJSONObject("data");
						int sc = dataObject.getInt("sc");
						int ps = dataObject.getInt("ps");
						// An empty "c" makes substring throw. myScoreText was cleared at the top
						// of this branch, so it then stays empty until the next update and the
						// popup is not armed.
						String cardSuit = dataObject.getString("c").substring(0, 1);
						myScoreText = "";
						myScoreText = sc + "";
						opponentScoreValue = 0;
						myScoreValue = 0;
						// A non-numeric opponentScoreText makes parseInt throw here. myScoreText
						// already holds the new total, but opponentAhead and the popup fields keep
						// their old values.
						opponentScoreValue = Integer.parseInt(opponentScoreText);
						myScoreValue = Integer.parseInt(myScoreText);
						myScoreValue = myScoreValue + 10;
						if (myScoreValue < opponentScoreValue) {
							opponentAhead = true;
						} else {
							opponentAhead = false;
						}
						// pointsGained is the number f() prints. scoreDelta holds the same value
						// with a plus sign, and f() uses it only to measure the text. scoreLimitY,
						// taken from lalCard, is the point where f() stops the rising popup.
						pointsGained = ps;
						scoreDelta = "+" + ps;
						scoreLimitY = lalCard.d();
						// Letters map to pile numbers 9 to 12: L to 9, K to 10, S to 11 and F to
						// 12. An unrecognised letter leaves cardRank as it was. The field is
						// static and is also written by the move animations, so the popup then
						// uses whichever pile was set last.
						if (cardSuit.equals("F")) {
							cardRank = 12;
						} else if (cardSuit.equals("L")) {
							cardRank = 9;
						} else if (cardSuit.equals("K")) {
							cardRank = 10;
						} else if (cardSuit.equals("S")) {
							cardRank = 11;
						}

						DebugLog.log("Game", "CCCCCC " + cardSuit);
						// Each case takes the popup's start point from the matching play sprite:
						// scoreX is its c() plus half its e(), and scoreY is its d() plus half its
						// f(). f() then adds 3 to scoreY per frame while it stays below
						// scoreLimitY.
						if (cardRank == 12) {
							scoreY = fullyCardPlay.d() + fullyCardPlay.f() / 2;
							scoreX = fullyCardPlay.c() + fullyCardPlay.e() / 2;
						}

						if (cardRank == 9) {
							scoreX = lalCardPlay.c() + lalCardPlay.e() / 2;
							scoreY = lalCardPlay.d() + lalCardPlay.f() / 2;
						}

						if (cardRank == 10) {
							scoreX = kaliCardPlay.c() + kaliCardPlay.e() / 2;
							scoreY = kaliCardPlay.d() + kaliCardPlay.f() / 2;
						}
						if (cardRank == 11) {
							scoreX = circutCardPlay.c() + circutCardPlay.e() / 2;
							scoreY = circutCardPlay.d() + circutCardPlay.f() / 2;
						}
						// showScorePopup is set here and not cleared anywhere in this class. The
						// popup ends by position, because f() stops printing it once scoreY
						// reaches scoreLimitY.
						GameState.showScorePopup = true;
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
				// Depends on solitaireManager, which a() creates, so this code is expected only
				// after a() has run. It has neither a catch nor a null check.
				if (msg.what == ResultCodes.CODE_46) {
					solitaireManager.loadResources();
				}
				// the server's deal (GCR, "game ready"), laid out on the render thread of the table that holds the handler
				if (msg.what == ResultCodes.CODE_10 && solitaireManager != null && !GameState.cardsDealt && MainActivity.animHandler != null) {
					com.badlogic.gdx.e_2.a.a(new Runnable() {
						@Override
						public void run() {
							solitaireManager.loadCards();
						}
					});
				}
				// Magic balance reply. Unlike CODE_58, the count is read from the top-level
				// "magic" key, not from "data". GameState.magic is updated before formatting, so a
				// failure in numberFormat leaves the count set but magicText empty. The grouping
				// pattern turns 1234567 into "1,234,567". The boxed Integer is then forwarded to
				// home.mainHandler as MAGIC_COUNT_UPDATE.
				if (msg.what == ResultCodes.CODE_14) {
					GameState.waitingForServer = false;
					try {
						JSONObject jsonobject = new JSONObject(msg.obj.toString());
						int magic = jsonobject.getInt("magic");
						magicText = "";
						GameState.magic = magic;
						magicText = numberFormat.format(magic);
						Message msg2 = new Message();
						msg2.what = ResultCodes.MAGIC_COUNT_UPDATE;
						msg2.obj = magic;
						home.mainHandler.sendMessage(msg2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The same update, read from data.magic. This branch neither releases
				// waitingForServer nor notifies home.mainHandler.
				if (msg.what == ResultCodes.CODE_58) {
					try {
						JSONObject jsonobject = new JSONObject(msg.obj.toString());
						JSONObject dataObject = jsonobject.getJSONObject("data");
						int magic = dataObject.getInt("magic");
						magicText = "";
						GameState.magic = magic;
						magicText = numberFormat.format(magic);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The opponent scored on a foundation. The competitor sound plays before parsing,
				// so it sounds even when the JSON is bad. The lead test is the same as in CODE_13:
				// this player's score plus 10 against the new opponent total. A non-numeric
				// myScoreText, for example one left empty by a failed CODE_13, throws here and
				// skips the card display below.
				if (msg.what == ResultCodes.CODE_12) {
					MusicManager.playCompetitorFoundationSound();
					GameState.waitingForServer = false;
					try {
						JSONObject jsonobject = new JSONObject(msg.obj.toString());
						JSONObject dataObject = jsonobject.getJSONObject("data");
						int sc = dataObject.getInt("sc");
						opponentScoreText = "";
						opponentScoreText = sc + "";
						opponentScoreValue = 0;
						myScoreValue = 0;
						opponentScoreValue = Integer.parseInt(opponentScoreText);
						myScoreValue = Integer.parseInt(myScoreText);
						myScoreValue = myScoreValue + 10;
						if (myScoreValue < opponentScoreValue) {
							opponentAhead = true;
						} else {
							opponentAhead = false;
						}
						// ds names the slot whose effect restarts. Resetting its counter to 0
						// gives drawPulsingCards another 100 frames of effect for that slot. "C"
						// resets the S slot, and any other letter restarts nothing.
						String deckcard = dataObject.getString("ds");
						if (deckcard.equals("L")) {
							cardAnimL = 0;
						}
						if (deckcard.equals("K")) {
							cardAnimK = 0;
						}
						if (deckcard.equals("F")) {
							cardAnimF = 0;
						}
						if (deckcard.equals("C")) {
							cardAnimS = 0;
						}
						// The card size comes from the same value a() stores in screenWidth. At
						// 720, 720 / 7.8 = 92.3, which truncates to 92, and 127 * 92 / 96 gives a
						// cardH of about 121.7. Only 69 percent of cardH is passed to the sprite.
						float cardW = (int) (com.badlogic.gdx.e_2.b.a() / 7.8);
						float cardH = 127.0f * cardW / 96.0f;

						// cc is a letter, a dash and a number, such as "L-5". The first character
						// picks the slot and the part after the dash picks the card, so the atlas
						// name becomes "L5". A value without a dash throws on strarr[1], and a
						// number of 0 or below changes nothing. The S slot builds its name with
						// "C", so "S-5" looks up "C5".
						String pointerstring = dataObject.getString("cc");
						String card_type = String.valueOf(pointerstring.charAt(0));
						String[] strarr = pointerstring.split("-");
						int cardnum = Integer.parseInt(strarr[1]);
						if (cardnum > 0) {
							if (card_type.equals("F")) {
								cardNameF = "";
								cardNameF = card_type + cardnum;
								DebugLog.log("Game", "card---" + cardNameF);
								// The slot's sprite is replaced by the one opponentAtlas returns
								// for the new name. The shown flag then keeps drawPulsingCards
								// handling this slot on every later frame.
								fCardSprite = opponentAtlas.a(cardNameF);
								fCardSprite.a(cardW, cardH * 0.69f);
								fCardShown = true;
							}
							if (card_type.equals("L")) {
								cardNameL = "";
								cardNameL = card_type + cardnum;
								DebugLog.log("Game", "card---" + cardNameL);
								lCardSprite = opponentAtlas.a(cardNameL);
								lCardSprite.a(cardW, cardH * 0.69f);
								lCardShown = true;
							}
							if (card_type.equals("S")) {
								cardNameS = "";
								cardNameS = "C" + cardnum;
								DebugLog.log("Game", "card---" + cardNameS);
								sCardSprite = opponentAtlas.a(cardNameS);
								sCardSprite.a(cardW, cardH * 0.69f);
								sCardShown = true;
							}
							if (card_type.equals("K")) {
								cardNameK = "";
								cardNameK = card_type + cardnum;
								DebugLog.log("Game", "card---" + cardNameK);
								kCardSprite = opponentAtlas.a(cardNameK);
								kCardSprite.a(cardW, cardH * 0.69f);
								kCardShown = true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				return false;
			}
		});
	}

	/**
	 * Sends code 63 to MainActivity.stuckHandler in a fresh Message. The hint release calls this
	 * instead of starting a hint animation while the stuck state is shown.
	 */
	private void notifyMainActivity() {
		Message msg = new Message();
		msg.what = 63;
		MainActivity.stuckHandler.sendMessage(msg);
	}

	/**
	 * Handles the latest card CODE_12 set for each of the four opponent slots. Each x is a fixed
	 * fraction of the value a() stores as screenWidth, despite the local name: L at 0.283, K at
	 * 0.469, S at 0.662 and F at 0.850, so at 720 they sit at about 204, 338, 477 and 612. The
	 * shared row is computed from lalCard and written into the rowY field, which a() also uses as
	 * scratch.
	 */
	private void drawPulsingCards(com.badlogic.gdx.graphics.g2d.g spriteBatch) {
		float cardCenterX = com.badlogic.gdx.e_2.b.a();
		rowY = lalCard.d() + lalCard.f() * 0.05f;

		// While a slot's counter is below 100, effectSprite goes to the batch before the card
		// does, and the counter grows by one per frame, giving 100 frames after each reset in
		// CODE_12. The effect's first two argument pairs come from the card's own e() and f(),
		// plus a thirtieth and a fortieth of them.
		if (fCardShown) {
			fCardSprite.b(0.850f * cardCenterX, rowY);
			if (cardAnimF < 100) {
				effectSprite.a(fCardSprite.e() + fCardSprite.e() / 30, fCardSprite.f() + fCardSprite.f() / 40);
				effectSprite.b(fCardSprite.c() - fCardSprite.e() / 40 / 2, fCardSprite.d() - fCardSprite.f() / 40 / 2);
				effectSprite.d(effectSprite.e() / 2, effectSprite.f() / 2);
				effectSprite.d(2f);
				effectSprite.a(spriteBatch);
				cardAnimF++;
			}
			fCardSprite.a(spriteBatch);
		}
		if (lCardShown) {
			lCardSprite.b(0.283f * cardCenterX, rowY);
			if (cardAnimL < 100) {
				effectSprite.a(lCardSprite.e() + lCardSprite.e() / 30, lCardSprite.f() + lCardSprite.f() / 40);
				effectSprite.b(lCardSprite.c() - lCardSprite.e() / 40 / 2, lCardSprite.d() - lCardSprite.f() / 40 / 2);
				effectSprite.d(effectSprite.e() / 2, effectSprite.f() / 2);
				effectSprite.d(2f);
				effectSprite.a(spriteBatch);
				cardAnimL++;
			}
			lCardSprite.a(spriteBatch);
		}
		if (kCardShown) {
			kCardSprite.b(0.469f * cardCenterX, rowY);
			if (cardAnimK < 100) {
				effectSprite.a(kCardSprite.e() + kCardSprite.e() / 30, kCardSprite.f() + kCardSprite.f() / 40);
				effectSprite.b(kCardSprite.c() - kCardSprite.e() / 40 / 2, kCardSprite.d() - kCardSprite.f() / 40 / 2);
				effectSprite.d(effectSprite.e() / 2, effectSprite.f() / 2);
				effectSprite.d(2f);
				effectSprite.a(spriteBatch);
				cardAnimK++;
			}
			kCardSprite.a(spriteBatch);

		}
		if (sCardShown) {
			sCardSprite.b(0.662f * cardCenterX, rowY);
			if (cardAnimS < 100) {
				effectSprite.a(sCardSprite.e() + sCardSprite.e() / 30, sCardSprite.f() + sCardSprite.f() / 40);
				effectSprite.b(sCardSprite.c() - sCardSprite.e() / 40 / 2, sCardSprite.d() - sCardSprite.f() / 40 / 2);
				effectSprite.d(effectSprite.e() / 2, effectSprite.f() / 2);
				effectSprite.d(2f);
				effectSprite.a(spriteBatch);
				cardAnimS++;
			}
			sCardSprite.a(spriteBatch);

		}
	}

	/**
	 * One grow-and-shrink cycle of lightButton. Steps 0 to 20 add 0.012 each, reaching 1.252.
	 * Steps 21 to 40 take 0.012 off each, ending near 1.012. Step 41 snaps back to 1.0 and clears
	 * hintPulseOn and hintPulseDone, so f() stops calling this until the hint goes away and comes
	 * back.
	 */
	private void drawHintPulse(com.badlogic.gdx.graphics.g2d.g spriteBatch) {
		if (pulseStep <= 20) {
			pulseStep++;
			hintScale += 0.012f;
			lightButton.d(hintScale);
			lightButton.a(spriteBatch);
		} else if (pulseStep <= 40) {
			pulseStep++;
			hintScale -= 0.012f;
			lightButton.d(hintScale);
			lightButton.a(spriteBatch);
		} else {
			hintScale = 1.0f;
			pulseStep = 0;
			lightButton.d(1.0f);
			lightButton.a(spriteBatch);
			hintPulseOn = false;
			hintPulseDone = false;
		}
	}

	/**
	 * Replaces the opponent-action text while opponentAhead is set. The two prompt lines sit at
	 * magicButton's d() plus 1.8 and 1.55 times its f(), offset by a fifth of its e().
	 */
	private void drawOpponentWinning(com.badlogic.gdx.graphics.g2d.g spriteBatch) {
		fontLarge.a(com.badlogic.gdx.graphics.b_2.s);
		messageLine1 = "wave your Magic! Be quick!";
		messageLine2 = "Your opponent is winning.";
		fontLarge.a(com.badlogic.gdx.graphics.b_2.a("#00fe79"));
		fontLarge.e().a(0.4f);
		fontLarge.a(spriteBatch, messageLine1, magicButton.c() + magicButton.e() * 0.2f, magicButton.d() + magicButton.f() * 1.8f);
		fontLarge.a(spriteBatch, messageLine2, magicButton.c() + magicButton.e() * 0.2f, magicButton.d() + magicButton.f() * 1.55f);
		// The arrow bounces. While arrowDown is true, its d() grows by 1 percent of its f() each
		// frame until it reaches kaliCardPlay's d() less the arrow's f(), and then the flag flips.
		// While arrowDown is false, d() shrinks until it is no longer above magicButton's d() plus
		// f(). The frame at either limit passes the arrow to the batch without moving it.
		if (arrowDown) {
			if (magicArrowSprite.d() < kaliCardPlay.d() - magicArrowSprite.f()) {
				arrowY = magicArrowSprite.d() + magicArrowSprite.f() * 0.01f;
				magicArrowSprite.b(magicButton.c(), arrowY);
				magicArrowSprite.a(spriteBatch);
			} else {
				magicArrowSprite.a(spriteBatch);
				arrowDown = false;
			}
		} else {
			if (magicArrowSprite.d() > magicButton.d() + magicButton.f()) {
				arrowY = magicArrowSprite.d() - magicArrowSprite.f() * 0.01f;
				magicArrowSprite.b(magicButton.c(), arrowY);
				magicArrowSprite.a(spriteBatch);
			} else {
				magicArrowSprite.a(spriteBatch);
				arrowDown = true;
			}
		}

	}

	/**
	 * Turns a card value, offset by one, into a label. 2 gives " A", 3 to 11 give the value minus
	 * one (7 gives "6"), 12 gives " J" and 13 gives " Q". Values of 1 or less also take the second
	 * branch, so 1 gives "0", and values of 14 or more give an empty string. Letter labels keep a
	 * leading space, so "Black " + label reads "Black  J".
	 */
	public String rankLabel(int cardValue) {
		String label = "";
		if (cardValue == 2) {
			label = " A";
		} else if (cardValue <= 11) {
			label = "" + (cardValue - 1);
		} else if (cardValue == 12) {
			label = " J";
		} else if (cardValue == 13) {
			label = " Q";
		}
		return label;
	}

	// foundation pile the current score popup belongs to
	public static int cardRank;
	/**
	 * Static, so each new GameScreen overwrites it, and anything read from this field afterwards
	 * reaches the newest screen's callback.
	 */
	public static Handler messageHandler;
	/**
	 * Static start flag for the hand shake in f(), which clears it after three shakes. Nothing in
	 * this class sets it to true.
	 */
	static boolean pulseActive = false;
	public boolean leading;
	com.badlogic.gdx.graphics.g2d.f areYouStuckSprite;
	com.badlogic.gdx.graphics.g2d.f autoFoundationSprite;
	com.badlogic.gdx.graphics.g2d.f autoFoundation1Sprite;
	com.badlogic.gdx.graphics.g2d.f lightSprite;
	com.badlogic.gdx.graphics.g2d.f light1Sprite;
	com.badlogic.gdx.graphics.g2d.f undoSprite;
	com.badlogic.gdx.graphics.g2d.f undo1Sprite;
	com.badlogic.gdx.graphics.g2d.f settingsSprite;
	com.badlogic.gdx.graphics.g2d.f closeButtonSprite;
	com.badlogic.gdx.graphics.g2d.f lobbySprite;
	com.badlogic.gdx.graphics.g2d.f chatButtonSprite;
	com.badlogic.gdx.graphics.g2d.f magicSprite;
	float magicX;
	float magicY;
	float cardWidth;
	float cardHeight;
	public float screenWidth;
	public float screenHeight;
	com.badlogic.gdx.graphics.g2d.d_2 textBounds;
	private String cardNameF;
	private String cardNameK;
	private String cardNameS;
	private String cardNameL;
	String messageLine1;
	String messageLine2;
	String leadLine1;
	String leadLine2;
	String opponentAction;
	private String hintText;
	String scoreDelta;
	public String statusText;
	public String magicText;
	LinearInterpolator stockPath;
	/**
	 * The animation paths are read as parallel xs and ys arrays, each indexed by its own counter:
	 * pendingMovePath by pathStep for undo, animMovePath by cardPathStep for the hint, replayPath
	 * by replayIndex, foundationPath by foundationIndex and dealPath by dealIndex.
	 */
	LinearInterpolator pendingMovePath;
	LinearInterpolator animMovePath;
	LinearInterpolator replayPath;
	LinearInterpolator foundationPath;
	LinearInterpolator dealPath;
	int pointsGained;
	/**
	 * moveFrames counts the bobbing calls before a hint card starts moving. bobOffset and
	 * bobCounter hold the bob's offset and phase.
	 */
	int moveFrames;
	int bobOffset;
	int bobCounter;
	int idleCounter;
	/**
	 * Hold counter for the magic move. updateMagicMove waits until it reaches 23 before dealIndex
	 * starts advancing.
	 */
	int stepCounter;
	/**
	 * lightFrame, light1Frame and magicTick count the growing half of the source, target and
	 * landing glows in f().
	 */
	int lightFrame;
	int light1Frame;
	int magicTick;
	com.badlogic.gdx.graphics.g2d.h playAtlas;
	com.badlogic.gdx.graphics.g2d.f lCardSprite;
	com.badlogic.gdx.graphics.g2d.f sCardSprite;
	com.badlogic.gdx.graphics.g2d.f kCardSprite;
	com.badlogic.gdx.graphics.g2d.f fCardSprite;
	com.badlogic.gdx.graphics.g2d.f shadowCardsC;
	com.badlogic.gdx.graphics.g2d.f hintBox;
	com.badlogic.gdx.graphics.g2d.f hintArrow;
	com.badlogic.gdx.graphics.g2d.f nextButton;
	com.badlogic.gdx.graphics.g2d.f nextButton2;
	com.badlogic.gdx.graphics.g2d.f messageBox;
	com.badlogic.gdx.graphics.g2d.f cardsBorder;
	com.badlogic.gdx.graphics.g2d.f effectSprite;
	float cardUnit;
	float cardUnitH;
	/**
	 * Current scales of those three glows. Each grows by 0.02 per frame and returns to 1.0 between
	 * pulses.
	 */
	float shadowScale1;
	float shadowScale2;
	float shadowScale3;
	/**
	 * Score popup position. scoreY rises by 3 per frame in f() until it reaches scoreLimitY.
	 */
	float scoreX;
	float scoreY;
	float scoreLimitY;
	float initialWidth;
	float initialHeight;
	public float spacing;
	float rowY;
	float itemWidth;
	LinearInterpolator wastePath;
	com.badlogic.gdx.graphics.g2d.f hintBlackSprite;
	com.badlogic.gdx.graphics.g2d.f hintRedSprite;
	com.badlogic.gdx.graphics.g2d.f hintKingSprite;
	com.badlogic.gdx.graphics.g2d.f blackTransSprite;
	public com.badlogic.gdx.graphics.g2d.f chatButton;
	public com.badlogic.gdx.graphics.g2d.f magicButton;
	public com.badlogic.gdx.graphics.g2d.f pressMagicSprite;
	public com.badlogic.gdx.graphics.g2d.f topAvatar;
	public com.badlogic.gdx.graphics.g2d.f topProfileIcon;
	public com.badlogic.gdx.graphics.g2d.f topFlag;
	public com.badlogic.gdx.graphics.g2d.f topLevel;
	public com.badlogic.gdx.graphics.g2d.f topOnline;
	public com.badlogic.gdx.graphics.g2d.f bottomAvatar;
	public com.badlogic.gdx.graphics.g2d.f bottomProfileIcon;
	public com.badlogic.gdx.graphics.g2d.f bottomFlag;
	public com.badlogic.gdx.graphics.g2d.f bottomLevel;
	public com.badlogic.gdx.graphics.g2d.f bottomOnline;
	float handRestX;
	float handRestY;
	public com.badlogic.gdx.graphics.g2d.f closeButton;
	public com.badlogic.gdx.graphics.g2d.f pressCloseSprite;
	public com.badlogic.gdx.graphics.g2d.f statusBackground;
	com.badlogic.gdx.graphics.g2d.h mainAtlas;
	private com.badlogic.gdx.graphics.g2d.h bgAtlas;
	private com.badlogic.gdx.graphics.g2d.h dimAtlas;
	private com.badlogic.gdx.graphics.g2d.f pressLobbySprite;
	private com.badlogic.gdx.graphics.g2d.f settingsButton;
	private com.badlogic.gdx.graphics.g2d.f pressSettingsSprite;
	private com.badlogic.gdx.graphics.g2d.f backgroundSprite;
	private com.badlogic.gdx.graphics.g2d.f pressChatSprite;
	private com.badlogic.gdx.graphics.g2d.f undo1Button;
	private com.badlogic.gdx.graphics.g2d.f pressUndo1Sprite;
	private com.badlogic.gdx.graphics.g2d.f lightButton;
	private com.badlogic.gdx.graphics.g2d.f pressLight1Sprite;
	private com.badlogic.gdx.graphics.g2d.f blankCard;
	private com.badlogic.gdx.graphics.g2d.f shadowCardsA;
	private com.badlogic.gdx.graphics.g2d.f shadowCardsB;
	private com.badlogic.gdx.graphics.g2d.f autoFoundation1Button;
	private com.badlogic.gdx.graphics.g2d.f pressAutoFoundation1Sprite;
	private com.badlogic.gdx.graphics.g2d.f undoButton;
	private com.badlogic.gdx.graphics.g2d.f pressUndoSprite;
	private com.badlogic.gdx.graphics.g2d.f lightButton2;
	private com.badlogic.gdx.graphics.g2d.f pressLightSprite;
	private com.badlogic.gdx.graphics.g2d.f autoFoundationButton;
	private com.badlogic.gdx.graphics.g2d.f pressAutoFoundationSprite;
	private com.badlogic.gdx.graphics.g2d.f animSprite;
	private com.badlogic.gdx.graphics.g2d.f stuckButton;
	private com.badlogic.gdx.graphics.g2d.f pressStuckSprite;
	private com.badlogic.gdx.graphics.g2d.f facebookSprite;
	private com.badlogic.gdx.graphics.g2d.f iosSprite;
	public SolitaireArrayManager solitaireManager;
	com.badlogic.gdx.graphics.g2d.b_2 fontLarge;
	com.badlogic.gdx.graphics.g2d.b_2 fontSmall;
	DecimalFormat numberFormat;
	/**
	 * Integer sizes from computeCardSize. a() uses them for both ribbon sprites.
	 */
	int cardPxW, cardPxH;
	int screenPxW, screenPxH;
	private com.badlogic.gdx.graphics.g2d.g batch;
	private com.badlogic.gdx.graphics.g2d.f lobbyButton;
	com.badlogic.gdx.graphics.g2d.h hintAtlas;
	private com.badlogic.gdx.graphics.g2d.f androidSprite;
	private com.badlogic.gdx.graphics.g2d.f androidSprite2;
	private com.badlogic.gdx.graphics.g2d.f lalCard;
	private com.badlogic.gdx.graphics.g2d.f circutCard;
	private com.badlogic.gdx.graphics.g2d.f kaliCard;
	private com.badlogic.gdx.graphics.g2d.f fullyCard;
	private com.badlogic.gdx.graphics.g2d.f lalCardPlay;
	private com.badlogic.gdx.graphics.g2d.f kaliCardPlay;
	private com.badlogic.gdx.graphics.g2d.f circutCardPlay;
	private com.badlogic.gdx.graphics.g2d.f fullyCardPlay;
	private com.badlogic.gdx.graphics.g2d.f handSprite;
	private com.badlogic.gdx.graphics.g2d.f magicArrowSprite;
	private com.badlogic.gdx.graphics.j camera;
	private com.badlogic.gdx.graphics.g2d.f ribbonSprite1;
	private com.badlogic.gdx.graphics.g2d.f ribbonSprite2;
	com.badlogic.gdx.graphics.g2d.h animAtlas;
	com.badlogic.gdx.graphics.g2d.h opponentAtlas;
	int opponentScoreValue;
	int myScoreValue;
	float arrowY;
	boolean lCardShown;
	boolean sCardShown;
	boolean kCardShown;
	boolean fCardShown;
	boolean firstFrame;
	boolean spareFlagQ;
	boolean spareFlagR;
	boolean spareFlagS;
	boolean spareFlagT;
	/**
	 * Set by both score messages when this player's score plus 10 is below the opponent's. It
	 * switches f() to the opponent-winning prompt.
	 */
	private boolean opponentAhead = false;
	/**
	 * Cleared when a drag makes more than 22 calls, which makes every inputEnabled button test in
	 * the following release fail. The release sets it back to true at its end.
	 */
	public boolean inputEnabled = false;
	private boolean arrowDown = false;
	private int pulseStep = 0;
	private boolean hintPulseOn = false;
	private boolean hintPulseDone = false;
	public boolean showOpponentAction = false;
	boolean animStarted = false;
	boolean spareFlagV = false;
	boolean spareFlagW = true;
	private boolean spareFlagCv = false;
	/**
	 * Tutorial flag that both hides and shows callouts. Steps 4 and 6 show their text only while
	 * it is false, and steps 5 and 7 only while it is true.
	 */
	boolean guideMoveActive = false;
	public boolean allFoursSent = false;
	boolean spareFlagA = false;
	public boolean animating = false;
	public boolean spareFlagD = false;
	public boolean canTouch = true;
	public boolean touchEnabled = true;
	/**
	 * Raised by a drag of more than 8 calls (2 in the tutorial). The release then skips the
	 * auto-move and column select, and clears the flag again.
	 */
	public boolean skipMove = false;
	/**
	 * Stuck state tracked by f(). It turns the hint press into a notice to stuckHandler and sends
	 * the hint light to its second branch.
	 */
	private boolean stuckShown = false;
	float magicScale = 0.0f;
	int pathStep = 0;
	int magicIn = 0;
	int magicOut = 0;
	int pathLength = 0;
	int hintPathLength = 0;
	/**
	 * Current tutorial step: 0 to 10, or 100 for the magic tutorial. It is not reset in a().
	 */
	public int tutorialStep = 0;
	int touchCount = 0;
	int cardPathStep = 0;
	int waitTicks = 0;
	int replayIndex = 0;
	int foundationIndex = 0;
	/**
	 * Frame counters for the effect behind each opponent card. Because they start at 0, a slot's
	 * first card gets the full 100 frames.
	 */
	int cardAnimF = 0;
	int cardAnimL = 0;
	int cardAnimK = 0;
	int cardAnimS = 0;
	int magicFrame = 0;
	int spareCounter = 0;
	private int spareCounterInt = 0;
	String tutorialText = "";
	String versusText = "VS";
	public String myScoreText = "0";
	public String opponentScoreText = "0";
	float hintScale = 1.0f;
	/**
	 * Seven placeholders, one for each pile 0 to 6, all taken from playAtlas's "K" entry.
	 */
	private com.badlogic.gdx.graphics.g2d.f[] cardSprites = new com.badlogic.gdx.graphics.g2d.f[7];
	boolean shakeRight = true;
	int dealIndex = 0;
	int spareIndex = 0;
	int shakeCount = 0;
	public boolean ribbon2Visible = false;
	public boolean ribbon1Visible = false;
	private com.google.analytics.tracking.android.EasyTracker analyticsTracker = null;
	int messageCount = 0;
	/**
	 * Keys such as "K-3" already reported through MMC or FRC. Nothing removes them, so each key is
	 * sent at most once per GameScreen.
	 */
	ArrayList<String> sentCardKeys = new ArrayList<String>();
	private boolean spareFlag2 = false;
	public CommonHelper scaler = new CommonHelper();
	Activity activity;
	MainActivity mainActivity;

	/**
	 * Scales an aspect pair to the screen. The height is aspectHeight/1280 of screenPxH and the
	 * width keeps the pair's ratio, both in integer arithmetic. With screenPxH 720 and 155 by 50,
	 * cardPxH = 36000 / 1280 = 28 and cardPxW = 28 * 155 / 50 = 86, with the fractions dropped.
	 */
	private void computeCardSize(int aspectWidth, int aspectHeight) {
		cardPxH = screenPxH * aspectHeight / 1280;
		cardPxW = cardPxH * aspectWidth / aspectHeight;
	}

	/**
	 * Called by f() when GameState.magicRequested is set. It clears reshuffleNeeded. With a count
	 * of 0 it asks the server for a plan (event "magicStore", msg "getMagicPlan", with the user
	 * id). Otherwise it unlocks input and switches solitaireManager into magic state. The
	 * magic-button release does the same, except that it leaves inputLocked alone.
	 */
	protected void restartMagicCheck() {
		try {
			GameState.reshuffleNeeded = false;
			if (GameState.magic == 0) {
				try {
					JSONObject jsonobject = new JSONObject();
					jsonobject.put("msg", "getMagicPlan");
					jsonobject.put(UserProfileKeys.userIdKey, GameState.userId);
					JSONObject jsondata = new JSONObject();
					jsondata.put("data", jsonobject);
					jsondata.put("en", "magicStore");
					SocketActivity.emitEvent("req", jsondata);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				GameState.inputLocked = false;
				solitaireManager.activateMagicState();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a "You Need a ..." badge under the top card of GameState.selectedPile for 70 frames,
	 * counted in solitaireManager.hintTimer. The 71st call clears columnSelected and resets the
	 * timer, which ends the calls from f(). selectedSuitIndex 1 picks the black badge and every
	 * other value the red one.
	 */
	public void drawNeedColorHint(com.badlogic.gdx.graphics.g2d.g spriteBatch) {
		if (solitaireManager.hintTimer < 70) {
			if (GameState.selectedSuitIndex == 1) {
				int k = solitaireManager.piles2[GameState.selectedPile].topIndex;
				// The anchor is the top card's position plus half of its getHomeX(). The badge's
				// own half e() is taken from that point.
				float x = solitaireManager.piles2[GameState.selectedPile].cards[k].getPositionX();
				float zone_w = solitaireManager.piles2[GameState.selectedPile].cards[k].getHomeX() / 2;
				float y = solitaireManager.piles2[GameState.selectedPile].cards[k].getPositionY();
				// centered below the card
				hintBlackSprite.b(x + zone_w - hintBlackSprite.e() / 2,
						y - hintBlackSprite.f() - hintBlackSprite.f() * 0.10f);
				hintBlackSprite.a(spriteBatch);
				hintText = "You Need a";

				fontLarge.e().a(0.35f);
				fontLarge.a(com.badlogic.gdx.graphics.b_2.b);
				// measureWidth returns half of the string's measured value. Subtracting it from
				// the box's c() plus half its e() places the string around that point, and every
				// such label in this class uses the same pattern.
				fontLarge.a(spriteBatch, hintText,
						hintBlackSprite.c() + hintBlackSprite.e() / 2 - measureWidth(fontLarge, hintText),
						hintBlackSprite.d() - measureHeight(fontLarge, hintText) + hintBlackSprite.f() * 0.85f);
				// selectedSuit goes through rankLabel, so a value of 12 prints "Black  J".
				hintText = "Black " + rankLabel(GameState.selectedSuit);

				fontLarge.a(spriteBatch, hintText,
						hintBlackSprite.c() + hintBlackSprite.e() / 2 - measureWidth(fontLarge, hintText),
						hintBlackSprite.d() - measureHeight(fontLarge, hintText) + hintBlackSprite.f() * 0.65f);
			} else {
				try {
					int k = solitaireManager.piles2[GameState.selectedPile].topIndex;
					float x = solitaireManager.piles2[GameState.selectedPile].cards[k].getPositionX();
					float zone_w = solitaireManager.piles2[GameState.selectedPile].cards[k].getHomeX() / 2;
					float y = solitaireManager.piles2[GameState.selectedPile].cards[k].getPositionY();
					// centered below the card
					hintRedSprite.b(x + zone_w - hintRedSprite.e() / 2,
							y - hintRedSprite.f() - hintRedSprite.f() * 0.10f);
					hintRedSprite.a(spriteBatch);

					hintText = "You Need a";

					fontLarge.e().a(0.35f);

					fontLarge.a(com.badlogic.gdx.graphics.b_2.z);
					fontLarge.a(spriteBatch, hintText,
							hintRedSprite.c() + hintRedSprite.e() / 2 - measureWidth(fontLarge, hintText),
							hintRedSprite.d() + hintRedSprite.f() * 0.85f);
					hintText = "Red " + rankLabel(GameState.selectedSuit);

					fontLarge.a(spriteBatch, hintText,
							hintRedSprite.c() + hintRedSprite.e() / 2 - measureWidth(fontLarge, hintText),
							hintRedSprite.d() - measureHeight(fontLarge, hintText) + hintRedSprite.f() * 0.65f);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The timer lives in solitaireManager and is shared with drawNeedKingHint, which stops
			// at 50 instead of 70. It is reset to 0 when either badge ends.
			solitaireManager.hintTimer++;
		} else {
			GameState.columnSelected = false;
			solitaireManager.hintTimer = 0;
		}
	}

	/**
	 * The same badge for an empty column, asking for a King. It is anchored to the cardSprites
	 * placeholder of the selected pile instead of a card, runs for 50 frames of the shared
	 * hintTimer, and then clears emptyColumnSelected. selectedPile must be 0 to 6 here, the range
	 * of cardSprites.
	 */
	public void drawNeedKingHint(com.badlogic.gdx.graphics.g2d.g spriteBatch) {
		if (solitaireManager.hintTimer < 50) {
			float x = cardSprites[GameState.selectedPile].c();
			float zone_w = cardSprites[GameState.selectedPile].e() / 2;
			float y = cardSprites[GameState.selectedPile].d();
			// centered below the card
			hintKingSprite.b(x + zone_w - hintKingSprite.e() / 2,
					y - hintKingSprite.f() - hintKingSprite.f() * 0.10f);
			hintKingSprite.a(spriteBatch);
			hintText = "You Need a";
			fontLarge.e().a(0.38f);

			fontLarge.a(com.badlogic.gdx.graphics.b_2.b);
			fontLarge.a(spriteBatch, hintText,
					hintKingSprite.c() + hintKingSprite.e() / 2 - measureWidth(fontLarge, hintText),
					hintKingSprite.d() - measureHeight(fontLarge, hintText) + hintKingSprite.f() * 0.85f);

			hintText = "King";
			fontLarge.a(spriteBatch, hintText,
					hintKingSprite.c() + hintKingSprite.e() / 2 - measureWidth(fontLarge, hintText),
					hintKingSprite.d() - measureHeight(fontLarge, hintText) + hintKingSprite.f() * 0.60f);
			solitaireManager.hintTimer++;
		} else {
			GameState.emptyColumnSelected = false;
			solitaireManager.hintTimer = 0;
		}
	}

	/**
	 * Reports a card revealed by magic. Rank bytes 1 to 4 become K, F, S and L, and anything else
	 * leaves the letter empty. The key, such as "L-7" for rank 4 and value 7, is sent at most
	 * once, so a repeat only plays the magic sound. A first send records the key and emits
	 * {"data":{"color":"L","value":7},"en":"MMC"} under "req". It then holds off touch input
	 * through waitingForServer until a reply, or scheduleUnlock after 1.5 seconds, clears it.
	 */
	public void sendMMCCard(byte rank, int suitDeck) {
		DebugLog.log("Game", "Send MMC");
		MusicManager.playMagicSound();
		String selectedString = "";
		if (rank == 1) {
			selectedString = "K";
		}
		if (rank == 2) {
			selectedString = "F";
		}
		if (rank == 3) {
			selectedString = "S";
		}
		if (rank == 4) {
			selectedString = "L";
		}
		try {
			String cardID = selectedString + "-" + suitDeck;
			if (!sentCardKeys.contains(cardID)) {
				recordSentCard(cardID, "MMC");

				JSONObject cardData = new JSONObject();
				cardData.put("color", selectedString);
				cardData.put("value", suitDeck);

				JSONObject payload = new JSONObject();
				payload.put("data", cardData);
				payload.put("en", "MMC");

				SocketActivity.emitEvent("req", payload);

				GameState.waitingForServer = true;
				scheduleUnlock();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The same reporting for a card sent to a foundation, with event "FRC" and the same key list,
	 * so a card already reported by either method is not sent again. Here the wait flag and its
	 * timed release are set before the emit. It is called when updateAutoMove finishes and when
	 * f() starts a move whose target pile is above 8.
	 */
	public void sendFrcCard(byte pointerRank, int pointerId) {
		MusicManager.playToFoundationSound();
		String selectedString = "";
		if (pointerRank == 1) {
			selectedString = "K";
		}
		if (pointerRank == 2) {
			selectedString = "F";
		}
		if (pointerRank == 3) {
			selectedString = "S";
		}
		if (pointerRank == 4) {
			selectedString = "L";
		}
		try {
			String cardID = selectedString + "-" + pointerId;
			if (!sentCardKeys.contains(cardID)) {
				recordSentCard(cardID, "FRC");

				JSONObject cardData = new JSONObject();
				cardData.put("color", selectedString);
				cardData.put("value", pointerId);

				JSONObject payload = new JSONObject();
				payload.put("data", cardData);
				payload.put("en", "FRC");

				GameState.waitingForServer = true;
				scheduleUnlock();
				SocketActivity.emitEvent("req", payload);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// releases the server wait lock after 1.5 seconds
	public void scheduleUnlock() {
		// runOnUiThread makes sure the no-argument Handler is created on the main thread, which
		// has a Looper; creating it on a thread without one would throw. Each call posts its own
		// reset.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new Handler().postDelayed(new Runnable() {
					private final boolean flag;
					{
						flag = false;
					}

					@Override
					public void run() {
						GameState.waitingForServer = false;
					}
				}, 1500L);
			}
		});
	}

	/**
	 * Counts every first-time send in messageCount and adds its key to sentCardKeys, the list both
	 * send methods test before emitting.
	 */
	public void recordSentCard(String cardID, String eventLabel) {
		messageCount++;
		sentCardKeys.add(cardID);
	}

	/**
	 * Returns half of field c of a new d_2 filled from the font and text, and the fresh object
	 * replaces textBounds on every call. Callers add or subtract this half to place a string
	 * around a sprite's midpoint.
	 */
	public float measureHeight(com.badlogic.gdx.graphics.g2d.b_2 largeFont, String text) {
		textBounds = new com.badlogic.gdx.graphics.g2d.d_2();
		textBounds.a(largeFont, text);
		return textBounds.c / 2;
	}

	/**
	 * Like measureHeight, but it returns half of field b. Labels subtract it from a point of c()
	 * plus half of e().
	 */
	public float measureWidth(com.badlogic.gdx.graphics.g2d.b_2 font, String text) {
		textBounds = new com.badlogic.gdx.graphics.g2d.d_2();
		textBounds.a(font, text);
		return textBounds.b / 2;
	}

	/**
	 * Steps the magic move. While stepCounter is below 23, the fan stays on dealPath's first
	 * point. After that, each frame sets cardLanded and moves one point. With a pathLength of 10,
	 * that is 23 waiting frames and 10 moving ones, then a finishing frame. At the end magic mode
	 * clears, cardRank takes hintTargetPile, the card is reported through sendMMCCard, and
	 * solitaireManager.moveCards finishes at the target.
	 */
	public void updateMagicMove() {
		if (dealIndex >= pathLength) {
			GameState.magicMode = false;
			dealIndex = 0;

			int endX = GameState.hintTargetX;
			int endY = GameState.hintTargetY;
			cardRank = GameState.hintTargetPile;
			sendMMCCard(GameState.hintCardSuit, GameState.hintCardValue);
			solitaireManager.moveCards(batch, endX, endY);
		} else {
			int currentX = (int) dealPath.xs[dealIndex];
			int currentY = (int) dealPath.ys[dealIndex];
			solitaireManager.drawFan(batch, currentX, currentY);
			if (stepCounter < 23) {
				stepCounter++;
			} else {
				GameState.cardLanded = true;
				dealIndex++;
			}
		}
	}

	/**
	 * Steps the foundation move one foundationPath point per frame through drawSelectedColumn. At
	 * the end, cardRank takes the target pile and cardLanded clears for piles above 8.
	 * solitaireManager.scheduleUnlock then gets the end point and autoMove clears, which stops f()
	 * from calling this method.
	 */
	public void updateFoundationMove() {
		if (foundationIndex >= pathLength) {
			int x = GameState.toX;
			int y = GameState.toY;
			cardRank = GameState.toPile;
			if (GameState.toPile > 8) {
				GameState.cardLanded = false;
			}
			solitaireManager.scheduleUnlock(batch, x, y);
			GameState.autoMove = false;

			foundationIndex = 0;
		} else {
			int currentX = (int) foundationPath.xs[foundationIndex];
			int currentY = (int) foundationPath.ys[foundationIndex];
			solitaireManager.drawSelectedColumn(batch, currentX, currentY);
			foundationIndex++;
		}
	}

	/**
	 * Runs each frame while animating is set. Once cardPathStep reaches 30 the animation finishes:
	 * the tutorial advances one step, the hint and glow flags clear, boardChanged is raised and
	 * input unlocks. Until then drawHintCard moves the card, with a hold at step 29.
	 */
	public void updateHintAnimation() {
		if (cardPathStep >= 30) {
			if (GameState.tutorialMode) {
				tutorialStep++;
			}
			cardPathStep = 0;
			animating = false;
			GameState.hintShown = false;
			waitTicks = 0;
			GameState.hintSourceGlow = false;
			GameState.hintTargetGlow = false;
			GameState.boardChanged = true;
			GameState.inputLocked = false;
		} else if (cardPathStep == 29) {
			// hold the card on its target for a few frames
			if (waitTicks < 20) {
				waitTicks++;
				// Stepping back to 28 lets drawHintCard step forward again to 29. The card
				// therefore stays on the target for each of these 20 frames.
				cardPathStep--;
				drawHintCard();
			} else {
				waitTicks = 0;
				cardPathStep++;
			}
		} else {
			drawHintCard();
		}
	}

	/**
	 * Steps the auto-move card one replayPath point per frame through drawTopCard, and clears
	 * animating so no hint animation runs alongside. At the end it reports the card with
	 * sendFrcCard, sets cardRank for the popup, and hands the end point to
	 * solitaireManager.undoMove. It then turns on the landing glow, which f() pulses seven times.
	 */
	public void updateAutoMove() {
		if (replayIndex >= pathLength) {
			GameState.showHint = false;
			replayIndex = 0;
			GameState.hintReady = false;
			sendFrcCard(GameState.hintSuit, GameState.hintRank);
			cardRank = GameState.targetPile;

			int endX = (int) GameState.targetX;
			int endY = (int) GameState.targetY;
			solitaireManager.undoMove(batch, endX, endY);

			GameState.autoTargetGlow = true;
		} else {
			animating = false;
			int currentX = (int) replayPath.xs[replayIndex];
			int currentY = (int) replayPath.ys[replayIndex];

			solitaireManager.drawTopCard(batch, currentX, currentY);
			replayIndex++;
		}
	}

	/**
	 * Handles the hint card for the current cardPathStep. During the first 49 calls, moveFrames
	 * counts up and the card bobs at the path's first point; its size arguments are enlarged by a
	 * tenth and its point is shifted back by half that tenth. From the 51st call on, each call
	 * advances cardPathStep and uses plain card size. The animStarted block sets the starting bob
	 * values once per hint.
	 */
	public void drawHintCard() {
		if (moveFrames < 50) {
			moveFrames++;
		} else {
			cardPathStep++;
		}

		float endX;
		float endY;
		// The last step uses the exact hint target instead of a path point, so the card ends
		// precisely on GameState.hintToX and hintToY.
		if (cardPathStep == 29) {
			endX = GameState.hintToX;
			endY = GameState.hintToY;
		} else {
			endX = animMovePath.xs[cardPathStep];
			endY = animMovePath.ys[cardPathStep];
		}

		float width = cardWidth;
		float height = cardHeight;

		// The sprite is fetched again from hintLabel on every call, so it follows any change to
		// that label.
		loadHintCardSprite();
		if (moveFrames < 50) {
			if (!animStarted) {
				animStarted = true;
				bobOffset = -10;
				bobCounter = 0;
				animSprite.b(width * 0.1f / 2 + endX, height * 0.1f / 2 + endY);
				animSprite.a(width - width * 0.1f, height - height * 0.1f);
				animSprite.d(animSprite.e() / 2, animSprite.f() / 2);
				animSprite.a(0.8f);
			}
			animSprite.b(endX - width * 0.1f / 2, endY - height * 0.1f / 2);
			animSprite.a((width * 0.1f) + width, (height * 0.1f) + height);
			animSprite.d(animSprite.e() / 2, animSprite.f() / 2);
			animSprite.a(0.8f);

			// bobCounter climbs by 3 per call. At 0 to 18 the offset grows by 3 (seven calls), at
			// 21 to 42 it shrinks by 3 (eight calls), and at 45 the counter restarts at 0 with the
			// offset back at -10, giving a 15-call bob.
			if (bobCounter > 42) {
				bobCounter = 0;
				bobOffset = -10;
				animSprite.b(bobOffset);
			}

			if (bobCounter < 20) {
				animSprite.b(bobOffset);
				animSprite.a(batch);
				bobOffset += 3;
			}
			if (bobCounter > 19) {
				animSprite.b(bobOffset);
				animSprite.a(batch);
				bobOffset -= 3;
			}
			bobCounter += 3;

		} else {
			// After the bob phase, the hint source glow is turned on for f(), and the card takes
			// the path point at plain card size.
			GameState.hintSourceGlow = true;
			animSprite.b(0);
			animSprite.b(endX, endY);
			animSprite.a(width, height);
			animSprite.a(0.8f);
			animSprite.d(animSprite.e() / 2, animSprite.f() / 2);
			animSprite.a(batch);
		}

	}

	/**
	 * Picks the animAtlas sprite for GameState.hintLabel from 52 names: L, C, K and F, each with 1
	 * to 13, and every branch passes the same string it compares. Any other label leaves
	 * animSprite unchanged, so it keeps the previous card, or stays null if no label has matched
	 * yet.
	 */
	public void loadHintCardSprite() {
		if (GameState.hintLabel.equals("L1")) {
			animSprite = animAtlas.a("L1");
		} else if (GameState.hintLabel.equals("L2")) {
			animSprite = animAtlas.a("L2");
		} else if (GameState.hintLabel.equals("L3")) {
			animSprite = animAtlas.a("L3");
		} else if (GameState.hintLabel.equals("L4")) {
			animSprite = animAtlas.a("L4");
		} else if (GameState.hintLabel.equals("L5")) {
			animSprite = animAtlas.a("L5");
		} else if (GameState.hintLabel.equals("L6")) {
			animSprite = animAtlas.a("L6");
		} else if (GameState.hintLabel.equals("L7")) {
			animSprite = animAtlas.a("L7");
		} else if (GameState.hintLabel.equals("L8")) {
			animSprite = animAtlas.a("L8");
		} else if (GameState.hintLabel.equals("L9")) {
			animSprite = animAtlas.a("L9");
		} else if (GameState.hintLabel.equals("L10")) {
			animSprite = animAtlas.a("L10");
		} else if (GameState.hintLabel.equals("L11")) {
			animSprite = animAtlas.a("L11");
		} else if (GameState.hintLabel.equals("L12")) {
			animSprite = animAtlas.a("L12");
		} else if (GameState.hintLabel.equals("L13")) {
			animSprite = animAtlas.a("L13");
		} else if (GameState.hintLabel.equals("C1")) {
			animSprite = animAtlas.a("C1");
		} else if (GameState.hintLabel.equals("C2")) {
			animSprite = animAtlas.a("C2");
		} else if (GameState.hintLabel.equals("C3")) {
			animSprite = animAtlas.a("C3");
		} else if (GameState.hintLabel.equals("C4")) {
			animSprite = animAtlas.a("C4");
		} else if (GameState.hintLabel.equals("C5")) {
			animSprite = animAtlas.a("C5");
		} else if (GameState.hintLabel.equals("C6")) {
			animSprite = animAtlas.a("C6");
		} else if (GameState.hintLabel.equals("C7")) {
			animSprite = animAtlas.a("C7");
		} else if (GameState.hintLabel.equals("C8")) {
			animSprite = animAtlas.a("C8");
		} else if (GameState.hintLabel.equals("C9")) {
			animSprite = animAtlas.a("C9");
		} else if (GameState.hintLabel.equals("C10")) {
			animSprite = animAtlas.a("C10");
		} else if (GameState.hintLabel.equals("C11")) {
			animSprite = animAtlas.a("C11");
		} else if (GameState.hintLabel.equals("C12")) {
			animSprite = animAtlas.a("C12");
		} else if (GameState.hintLabel.equals("C13")) {
			animSprite = animAtlas.a("C13");
		} else if (GameState.hintLabel.equals("K1")) {
			animSprite = animAtlas.a("K1");
		} else if (GameState.hintLabel.equals("K2")) {
			animSprite = animAtlas.a("K2");
		} else if (GameState.hintLabel.equals("K3")) {
			animSprite = animAtlas.a("K3");
		} else if (GameState.hintLabel.equals("K4")) {
			animSprite = animAtlas.a("K4");
		} else if (GameState.hintLabel.equals("K5")) {
			animSprite = animAtlas.a("K5");
		} else if (GameState.hintLabel.equals("K6")) {
			animSprite = animAtlas.a("K6");
		} else if (GameState.hintLabel.equals("K7")) {
			animSprite = animAtlas.a("K7");
		} else if (GameState.hintLabel.equals("K8")) {
			animSprite = animAtlas.a("K8");
		} else if (GameState.hintLabel.equals("K9")) {
			animSprite = animAtlas.a("K9");
		} else if (GameState.hintLabel.equals("K10")) {
			animSprite = animAtlas.a("K10");
		} else if (GameState.hintLabel.equals("K11")) {
			animSprite = animAtlas.a("K11");
		} else if (GameState.hintLabel.equals("K12")) {
			animSprite = animAtlas.a("K12");
		} else if (GameState.hintLabel.equals("K13")) {
			animSprite = animAtlas.a("K13");
		} else if (GameState.hintLabel.equals("F1")) {
			animSprite = animAtlas.a("F1");
		} else if (GameState.hintLabel.equals("F2")) {
			animSprite = animAtlas.a("F2");
		} else if (GameState.hintLabel.equals("F3")) {
			animSprite = animAtlas.a("F3");
		} else if (GameState.hintLabel.equals("F4")) {
			animSprite = animAtlas.a("F4");
		} else if (GameState.hintLabel.equals("F5")) {
			animSprite = animAtlas.a("F5");
		} else if (GameState.hintLabel.equals("F6")) {
			animSprite = animAtlas.a("F6");
		} else if (GameState.hintLabel.equals("F7")) {
			animSprite = animAtlas.a("F7");
		} else if (GameState.hintLabel.equals("F8")) {
			animSprite = animAtlas.a("F8");
		} else if (GameState.hintLabel.equals("F9")) {
			animSprite = animAtlas.a("F9");
		} else if (GameState.hintLabel.equals("F10")) {
			animSprite = animAtlas.a("F10");
		} else if (GameState.hintLabel.equals("F11")) {
			animSprite = animAtlas.a("F11");
		} else if (GameState.hintLabel.equals("F12")) {
			animSprite = animAtlas.a("F12");
		} else if (GameState.hintLabel.equals("F13")) {
			animSprite = animAtlas.a("F13");
		}

	}

	/**
	 * Tutorial overlay. blackTransSprite goes to the batch first. Then, for the current
	 * tutorialStep, come one pile from solitaireManager.atlas2, an arrow, a text box and sometimes
	 * a button. The arrow is placed from the step's target sprite and the box from the arrow, so
	 * moving a target moves the whole callout. Steps are separate ifs, so when step 7 advances
	 * itself, the step 8 block runs in the same frame.
	 */
	public void drawTutorial(com.badlogic.gdx.graphics.g2d.g spriteBatch) {
		blackTransSprite.a(spriteBatch);
		if (tutorialStep == 0) {
			// Step 0 points at pile 1. The release advances once pile 1 is tapped.
			solitaireManager.piles2[1].draw(spriteBatch, solitaireManager.atlas2);
			hintArrow.b(cardSprites[1].c() + cardSprites[1].e() * 1.3f, cardSprites[1].d() + cardSprites[1].f() / 2);
			hintBox.b(hintArrow.c() + hintArrow.e(), hintArrow.d() + hintArrow.f() / 2 - hintBox.f() / 2);
			hintBox.a(spriteBatch);
			hintArrow.a(spriteBatch);

			tutorialText = "Click on the Ace to send it to";
			fontLarge.e().a(0.625f);
			fontLarge.a(com.badlogic.gdx.graphics.b_2.b);
			fontLarge.a(spriteBatch, tutorialText, hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.85f);

			fontLarge.a(spriteBatch, "Foundation", hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.7f);

		}
		// Step 1 confirms the first foundation move. Its next button is placed relative to
		// hintBox, and the release advances on a hit.
		if (tutorialStep == 1) {
			solitaireManager.piles2[10].draw(spriteBatch, solitaireManager.atlas2);
			hintArrow.b(kaliCardPlay.c() + kaliCardPlay.e() * 1.3f, kaliCardPlay.d() + kaliCardPlay.f() / 2);
			hintBox.b(hintArrow.c() + hintArrow.e(), hintArrow.d() + hintArrow.f() / 2 - hintBox.f() / 2);
			hintBox.a(spriteBatch);
			hintArrow.a(spriteBatch);

			fontLarge.e().a(0.625f);
			fontLarge.a(com.badlogic.gdx.graphics.b_2.b);
			fontLarge.a(spriteBatch, "Great! You have ", hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.85f);

			fontLarge.a(spriteBatch, "earned 2 points", hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.7f);

			nextButton.b(hintBox.c() + hintBox.e() * 0.2f, hintBox.d() + hintBox.f()
					* 0.3f);
			tutorialText = "Next";
			nextButton.a(spriteBatch);
			fontLarge.a(spriteBatch, tutorialText,
					nextButton.c() + nextButton.e() / 2 - measureWidth(fontLarge, tutorialText),
					nextButton.d() + nextButton.f() / 2 + measureHeight(fontLarge, tutorialText));

		}
		if (tutorialStep == 2) {

			solitaireManager.piles2[0].draw(spriteBatch, solitaireManager.atlas2);
			hintArrow.b(cardSprites[0].c() + cardSprites[0].e() * 1.3f, cardSprites[0].d() + cardSprites[0].f() / 2);
			hintBox.b(hintArrow.c() + hintArrow.e(), hintArrow.d() + hintArrow.f() / 2 - hintBox.f() / 2);
			hintBox.a(spriteBatch);
			hintArrow.a(spriteBatch);

			tutorialText = "Click on another the Ace to ";
			fontLarge.e().a(0.625f);

			fontLarge.a(com.badlogic.gdx.graphics.b_2.b);
			fontLarge.a(spriteBatch, tutorialText, hintBox.c() + hintBox.e() * 0.03f,
					hintBox.d() + hintBox.f() * 0.85f);

			fontLarge.a(spriteBatch, " send it to Foundation", hintBox.c() + hintBox.e() * 0.03f,
					hintBox.d() + hintBox.f() * 0.7f);

		}
		if (tutorialStep == 3) {

			solitaireManager.piles2[9].draw(spriteBatch, solitaireManager.atlas2);
			hintArrow.b(lalCardPlay.c() + lalCardPlay.e() / 2, lalCardPlay.d() - lalCardPlay.f() * 0.3f);
			hintBox.b(hintArrow.c() + hintArrow.e() / 2 - hintBox.e() / 2, hintArrow.d() + hintArrow.f() / 2 - hintBox.f());

			hintBox.a(spriteBatch);
			hintArrow.a(spriteBatch);

			fontLarge.e().a(0.625f);
			fontLarge.a(com.badlogic.gdx.graphics.b_2.b);

			fontLarge.a(spriteBatch, "Good! But your opponent", hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.85f);

			fontLarge.a(spriteBatch, "sent the same card to", hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.7f);

			fontLarge.a(spriteBatch, "Foundation before you. you", hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.55f);

			fontLarge.a(spriteBatch, "only earned 1 Points.", hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.40f);

			nextButton.b(hintBox.c() + hintBox.e() / 2 - nextButton.e() / 2, hintBox.d() + hintBox.f() * 0.05f);
			tutorialText = "Next";
			nextButton.a(spriteBatch);
			fontLarge.a(spriteBatch, tutorialText,
					nextButton.c() + nextButton.e() / 2 - measureWidth(fontLarge, tutorialText),
					nextButton.d() + nextButton.f() / 2 + measureHeight(fontLarge, tutorialText));

		}

		if (tutorialStep == 4) {
			lightButton.a(spriteBatch);
			solitaireManager.piles2[4].draw(spriteBatch, solitaireManager.atlas2);
			// Step 4's text stays until the hint press sets guideMoveActive. That same flag is
			// what lets step 5 show its text.
			if (!guideMoveActive) {
				hintArrow.b(lightButton.c() + lightButton.e() / 2, lightButton.d() - lightButton.f() * 0.3f);
				hintBox.b(hintArrow.c() + hintArrow.e() / 2 - hintBox.e() / 2,
						hintArrow.d() + hintArrow.f() / 2 - hintBox.f());

				hintBox.a(spriteBatch);
				hintArrow.a(spriteBatch);

				fontLarge.e().a(0.625f);
				fontLarge.a(com.badlogic.gdx.graphics.b_2.b);

				fontLarge.a(spriteBatch, "Click on hint to identify which", hintBox.c() + hintBox.e() * 0.05f,
						hintBox.d() + hintBox.f() * 0.85f);

				fontLarge.a(spriteBatch, "card you can move. you", hintBox.c() + hintBox.e() * 0.05f,
						hintBox.d() + hintBox.f() * 0.7f);

				fontLarge.a(spriteBatch, "will see it Green (icon) when", hintBox.c() + hintBox.e() * 0.05f,
						hintBox.d() + hintBox.f() * 0.55f);

				fontLarge.a(spriteBatch, " hint is available", hintBox.c() + hintBox.e() * 0.05f,
						hintBox.d() + hintBox.f() * 0.40f);

			}
		}
		if (tutorialStep == 5) {
			solitaireManager.piles2[3].draw(spriteBatch, solitaireManager.atlas2);
			if (guideMoveActive) {

				hintArrow.b(cardSprites[3].c() + cardSprites[3].e() * 1.3f, cardSprites[3].d() + cardSprites[3].f() / 2);
				hintBox.b(hintArrow.c() + hintArrow.e(), hintArrow.d() + hintArrow.f() / 2 - hintBox.f() / 2);
				hintBox.a(spriteBatch);
				hintArrow.a(spriteBatch);

				tutorialText = "Click on J to move it";
				fontLarge.e().a(0.625f);

				fontLarge.a(com.badlogic.gdx.graphics.b_2.b);
				fontLarge.a(spriteBatch, tutorialText, hintBox.c() + hintBox.e() * 0.05f,
						hintBox.d() + hintBox.f() * 0.85f);

				fontLarge.a(spriteBatch, "over Q", hintBox.c() + hintBox.e() * 0.05f,
						hintBox.d() + hintBox.f() * 0.7f);

			}
		}

		if (tutorialStep == 6) {
			if (!GameState.undoAvailable) {
				undoButton.a(spriteBatch);
			} else {
				undo1Button.a(spriteBatch);
			}
			if (!guideMoveActive) {
				hintArrow.b(undo1Button.c() + undo1Button.e() / 2, undo1Button.d() - undo1Button.f() * 0.3f);
				hintBox.b(hintArrow.c() + hintArrow.e() / 2 - hintBox.e() / 2,
						hintArrow.d() + hintArrow.f() / 2 - hintBox.f());

				hintBox.a(spriteBatch);
				hintArrow.a(spriteBatch);

				fontLarge.e().a(0.625f);
				fontLarge.a(com.badlogic.gdx.graphics.b_2.b);
				fontLarge.a(spriteBatch, "Click on undo to undo your", hintBox.c() + hintBox.e() * 0.04f,
						hintBox.d() + hintBox.f() * 0.85f);

				fontLarge.a(spriteBatch, "last move undos are unlimited.", hintBox.c() + hintBox.e() * 0.04f,
						hintBox.d() + hintBox.f() * 0.7f);
			}

		}

		if (tutorialStep == 7) {

			if (!GameState.magnetOn) {
				autoFoundationButton.a(spriteBatch);
			} else {
				autoFoundation1Button.a(spriteBatch);
			}
			// Step 7 skips itself whenever findHint2 reports false, whatever the magnet state.
			if (!solitaireManager.findHint2()) {
				tutorialStep++;
			}
			if (guideMoveActive) {
				hintArrow.b(autoFoundation1Button.c() + autoFoundation1Button.e() / 2, autoFoundation1Button.d()
						- autoFoundation1Button.f()
						* 0.3f);
				hintBox.b(hintArrow.c() + hintArrow.e() / 2 - hintBox.e() / 2,
						hintArrow.d() + hintArrow.f() / 2 - hintBox.f());
				hintBox.a(spriteBatch);
				hintArrow.a(spriteBatch);

				fontLarge.e().a(0.625f);
				fontLarge.a(com.badlogic.gdx.graphics.b_2.b);
				fontLarge.a(spriteBatch, "Keep the magnet active to", hintBox.c() + hintBox.e() * 0.05f,
						hintBox.d() + hintBox.f() * 0.85f);

				fontLarge.a(spriteBatch, "send the cards automatically", hintBox.c() + hintBox.e() * 0.05f,
						hintBox.d() + hintBox.f() * 0.7f);

				fontLarge.a(spriteBatch, "to Foundations.", hintBox.c() + hintBox.e() * 0.05f,
						hintBox.d() + hintBox.f() * 0.55f);
			}
		}

		// Step 8 points at the stock through blankCard and shows pile 7.
		if (tutorialStep == 8) {
			solitaireManager.piles2[7].draw(spriteBatch, solitaireManager.atlas2);
			hintArrow.b(blankCard.c() + blankCard.e() * 1.5f, blankCard.d() - blankCard.f() * 0.3f);
			hintBox.b(hintArrow.c() + hintArrow.e() / 2 - hintBox.e() / 2, hintArrow.d() + hintArrow.f() / 2 - hintBox.f());
			hintBox.a(spriteBatch);
			hintArrow.a(spriteBatch);

			fontLarge.e().a(0.625f);
			fontLarge.a(com.badlogic.gdx.graphics.b_2.b);

			fontLarge.a(spriteBatch, "Click on the Stock to", hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.85f);

			fontLarge.a(spriteBatch, "reveal other cards.", hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.7f);

			nextButton.b(hintBox.c() + hintBox.e() * 0.2f, hintBox.d() + hintBox.f() * 0.3f);

		}
		if (tutorialStep == 9) {
			hintArrow.b(closeButton.c() + closeButton.e() * 1.3f, closeButton.d() + closeButton.f() / 2);
			hintBox.b(hintArrow.c() + hintArrow.e(), hintArrow.d() + hintArrow.f() / 2 - hintBox.f() / 2);
			hintBox.a(spriteBatch);
			hintArrow.a(spriteBatch);
			fontLarge.e().a(0.625f);
			fontLarge.a(com.badlogic.gdx.graphics.b_2.b);

			fontLarge.a(spriteBatch, "Don't have more moves?", hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.85f);

			fontLarge.a(spriteBatch, "Click the End Game button to", hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.7f);

			fontLarge.a(spriteBatch, "end this game", hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.55f);

			fontLarge.a(spriteBatch, "", hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.4f);

			nextButton.b(hintBox.c() + hintBox.e() / 2 - nextButton.e() / 2, hintBox.d()
					+ hintBox.f() * 0.08f);
			tutorialText = "OK";
			nextButton.a(spriteBatch);
			fontLarge.a(spriteBatch, tutorialText,
					nextButton.c() + nextButton.e() / 2 - measureWidth(fontLarge, tutorialText),
					nextButton.d() + nextButton.f() / 2 + measureHeight(fontLarge, tutorialText));

		}

		if (tutorialStep == 10) {
			hintBox.b(cardSprites[3].c() + cardSprites[3].e() / 2 - hintBox.e() / 2,
					cardSprites[3].d() + cardSprites[3].f() / 2 - hintBox.f() / 2);
			hintBox.a(spriteBatch);
			fontLarge.e().a(0.625f);
			fontLarge.a(com.badlogic.gdx.graphics.b_2.b);
			fontLarge.a(spriteBatch, "You are going great! go ahead", hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.85f);

			fontLarge.a(spriteBatch, "and finish game before your ", hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.7f);

			fontLarge.a(spriteBatch, "opponent within 4 Minutes", hintBox.c() + hintBox.e() * 0.05f,
					hintBox.d() + hintBox.f() * 0.55f);

			nextButton2.b(hintBox.c() + hintBox.e() / 2 - nextButton2.e() / 2, hintBox.d()
					+ hintBox.f() * 0.08f);
			tutorialText = "Yup!";
			nextButton2.a(spriteBatch);
			fontLarge.a(spriteBatch, tutorialText,
					nextButton2.c() + nextButton2.e() / 2 - measureWidth(fontLarge, tutorialText),
					nextButton2.d() + nextButton2.f() / 2 + measureHeight(fontLarge, tutorialText));

		}
		// Step 100 is reached only through showMagicTutorial in f(). It shows the magic button
		// with its count under the callout.
		if (tutorialStep == 100) {
			try {
				magicButton.a(spriteBatch);

				fontLarge.e().a(0.75f);
				fontLarge.a(com.badlogic.gdx.graphics.b_2.c);

				fontLarge.a(spriteBatch, magicText,
						magicButton.c() + magicButton.e() * 0.2f,
						magicButton.d() + magicButton.f() / 2 + measureHeight(fontLarge, magicText));
				// tutorial popup
				hintArrow.b(magicButton.c() + magicButton.e() / 2, magicButton.d() - magicButton.f() * 0.3f);
				hintBox.b(hintArrow.c() + hintArrow.e() / 2 - hintBox.e() / 2,
						hintArrow.d() + hintArrow.f() / 2 - hintBox.f());

				hintBox.a(spriteBatch);
				hintArrow.a(spriteBatch);

				fontLarge.e().a(0.625f);
				fontLarge.a(com.badlogic.gdx.graphics.b_2.b);
				fontLarge.a(spriteBatch, "Use the Magic to unlock the", hintBox.c() + hintBox.e() * 0.05f,
						hintBox.d() + hintBox.f() * 0.85f);

				fontLarge.a(spriteBatch, "Best face down card from table", hintBox.c() + hintBox.e() * 0.05f,
						hintBox.d() + hintBox.f() * 0.7f);

				fontLarge.a(spriteBatch, "", hintBox.c() + hintBox.e() * 0.05f,
						hintBox.d() + hintBox.f() * 0.55f);

				nextButton.b(hintBox.c() + hintBox.e() / 2 - nextButton.e() / 2, hintBox.d()
						+ hintBox.f() * 0.08f);
				tutorialText = "OK";
				nextButton.a(spriteBatch);
				fontLarge.a(spriteBatch, tutorialText,
						nextButton.c() + nextButton.e() / 2 - measureWidth(fontLarge, tutorialText),
						nextButton.d() + nextButton.f() / 2 + measureHeight(fontLarge, tutorialText));

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void a() {

		// Touch input stays blocked from here until the first f() frame clears waitingForServer.
		GameState.waitingForServer = true;
		inputEnabled = true;
		// opponentAtlas is created here, not in loadDataFiles. effectSprite, the effect behind the
		// opponent cards, comes from it.
		opponentAtlas = new com.badlogic.gdx.graphics.g2d.h(com.badlogic.gdx.e_2.e.b("data/opponent_card.txt"));
		effectSprite = opponentAtlas.a("oppuseranimation");
		textBounds = new com.badlogic.gdx.graphics.g2d.d_2();
		// Must run before the lines below that read playAtlas (handSprite, cardSprites, blankCard)
		// and hintAtlas (hintArrow, hintBox, the next buttons).
		loadDataFiles();
		GameState.showHint = false;
		GameState.magicRequested = false;
		GameState.boardChanged = false;
		GameState.autoEndCountdown = false;
		GameState.endGameEnabled = true;
		GameState.autoEndCountdown = false;
		// The grouping pattern puts a comma every three digits and has no fraction digits, so a
		// magic count of 25000 shows as "25,000".
		numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
		magicText = numberFormat.format(GameState.magic);
		GameState.dialogOpen = false;
		GameState.reshuffleNeeded = false;
		GameState.reshuffleStarted = false;
		GameState.stuckNotified = false;
		GameState.magicPulseStarted = false;
		// firstFrame makes the first f() call release waitingForServer, set gameStarted and send
		// GAME_READY. The auto-foundation animation in f() also waits until it is cleared.
		firstFrame = true;
		GameState.magicMode = false;
		GameState.inputLocked = false;
		GameState.autoTargetGlow = false;
		GameState.touchStarted = true;
		GameState.opponentStuck = false;
		leading = false;

		shadowScale1 = 1.0f;
		shadowScale2 = 1.0f;
		shadowScale3 = 1.0f;
		spareFlagQ = false;
		spareFlagT = false;
		spareFlagR = false;
		spareFlagS = false;
		lCardShown = false;
		sCardShown = false;
		fCardShown = false;
		kCardShown = false;
		moveFrames = 0;

		bobOffset = 0;
		bobCounter = 0;
		idleCounter = 0;
		stepCounter = 0;
		float currentWidth = com.badlogic.gdx.e_2.b.a();
		float currentHeight = com.badlogic.gdx.e_2.b.b();
		DebugLog.log("Game", "screenwidth" + "---" + currentWidth + "----" + "screenheight--" + currentHeight);
		screenWidth = currentWidth;
		screenHeight = currentHeight;
		initialWidth = screenWidth;
		initialHeight = screenHeight;
		// A new SolitaireArrayManager is created on every a() call. f() draws the board only while
		// cardsDealt, cleared just below, is true.
		solitaireManager = new SolitaireArrayManager(activity);
		// The board is dealt from the server's deal (GCR): here when the match was opened on it, or
		// when it arrives later (CODE_10 in messageHandler).
		GameState.cardsDealt = false;
		if (StorageKeys.pendingValue != null && StorageKeys.pendingValue.contains("tableCards")) {
			solitaireManager.loadCards();
		}
		replayIndex = 0;

		cardNameF = "";
		cardNameL = "";
		cardNameS = "";
		cardNameK = "";
		com.badlogic.gdx.e_2.d.a(this);

		camera = new com.badlogic.gdx.graphics.j(screenWidth, screenHeight);
		camera.a(false, screenWidth, screenHeight);
		batch = new com.badlogic.gdx.graphics.g2d.g();
		bgAtlas = new com.badlogic.gdx.graphics.g2d.h(com.badlogic.gdx.e_2.e.b("data/bg.txt"));
		backgroundSprite = bgAtlas.a("Background");
		backgroundSprite.a(screenWidth, screenHeight);
		backgroundSprite.b(0, 0);

		// The background and dimming atlases are kept in their own fields. dispose in d() releases
		// them together with mainAtlas, which holds play.txt.
		dimAtlas = new com.badlogic.gdx.graphics.g2d.h(com.badlogic.gdx.e_2.e.b("data/black_tranceperece.txt"));
		blackTransSprite = dimAtlas.a("Black-trans");
		blackTransSprite.a(screenWidth, screenHeight);
		blackTransSprite.b(0, 0);

		mainAtlas = new com.badlogic.gdx.graphics.g2d.h(com.badlogic.gdx.e_2.e.b("data/play.txt"));

		// rowY and itemWidth serve as scratch sizes in the layout that follows. Sizes scale with
		// the height against 1280 or the width against 720: the avatar side is 200 * height /
		// 1280, so 200 at 1280 and 300 at 1920.
		rowY = 200 * currentHeight / 1280;
		// top user avatar
		topAvatar = mainAtlas.a("oppuser");
		topAvatar.a(rowY, rowY);
		topAvatar.b(0, currentHeight * 0.860f);
		// top user profile icon
		rowY = 80 * currentHeight / 1280;
		topProfileIcon = mainAtlas.a("icnProfile");
		topProfileIcon.a(rowY, rowY);
		topProfileIcon.b(topAvatar.c() + topAvatar.e() / 2 - topProfileIcon.e() / 2,
				topAvatar.d() + topAvatar.f() / 2 - topProfileIcon.f() / 2);
		// top user flag
		rowY = 38 * currentHeight / 1280;
		topFlag = mainAtlas.a("icnFlag");
		topFlag.a(rowY, rowY);
		topFlag.b(topProfileIcon.c() + topProfileIcon.e() - topFlag.e() / 2, topProfileIcon.d()
				+ topProfileIcon.f() * 0.950f - topFlag.f() * 0.43f);

		// top user level
		rowY = 50 * currentHeight / 1280;
		topLevel = mainAtlas.a("icnLevel");
		topLevel.a(rowY, rowY);
		topLevel.d(topLevel.e() / 2, topLevel.f() / 2);
		topLevel.b(topProfileIcon.c() - topLevel.e() * 0.75f,
				topProfileIcon.d() + topProfileIcon.f() - topLevel.f() * 0.35f);

		rowY = 20 * currentHeight / 1280;
		itemWidth = rowY * 17 / 20;
		facebookSprite = mainAtlas.a("facebook");
		facebookSprite.a(itemWidth, rowY);
		androidSprite = mainAtlas.a("android");
		androidSprite.a(itemWidth, rowY);
		androidSprite2 = mainAtlas.a("android");
		androidSprite2.a(itemWidth, rowY);
		iosSprite = mainAtlas.a("ios");
		iosSprite.a(itemWidth, rowY);

		// top user online
		topOnline = mainAtlas.a("online");
		topOnline.a(itemWidth, rowY);
		topOnline.b(topProfileIcon.c() - topOnline.e() * 0.40f + topProfileIcon.e() * 0.22f,
				topProfileIcon.d() - (topProfileIcon.f() * 0.2f + topOnline.f() / 2));

		itemWidth = 154 * currentWidth / 720;
		rowY = itemWidth * 28 / 154;
		statusBackground = mainAtlas.a("bkground");
		statusBackground.a(itemWidth, rowY);
		statusBackground.b(currentWidth * 0.280f, currentHeight - (statusBackground.f() + 2));

		// cardUnit is the width divided by 7.8 and truncated (92 at 720). cardUnitH keeps a 96 by
		// 127 ratio (about 121.7). The foundation sprites below sit at plate1 to plate4 less 0.24
		// (headers) or 0.25 (play sprites) of cardUnit.
		cardUnit = (int) (com.badlogic.gdx.e_2.b.a() / 7.8);
		cardUnitH = cardUnit * 127 / 96;

		// The four headers share one size, 138/720 of the width with an 89 by 138 shape (138 by 89
		// at 720). They also share one row derived from statusBackground and kaliCard's f(); only
		// their plate positions differ.
		itemWidth = 138 * currentWidth / 720;
		rowY = itemWidth * 89 / 138;
		kaliCard = mainAtlas.a("Kali");
		kaliCard.a(itemWidth, rowY);
		rowY = statusBackground.d() - (kaliCard.f() + statusBackground.f() * 0.1f);
		kaliCard.b(SolitaireArrayManager.plate2 - cardUnit * 0.24f, rowY);

		itemWidth = 138 * currentWidth / 720;
		rowY = itemWidth * 89 / 138;
		lalCard = mainAtlas.a("Lal");
		lalCard.a(itemWidth, rowY);
		rowY = statusBackground.d() - (kaliCard.f() + statusBackground.f() * 0.1f);
		lalCard.b(SolitaireArrayManager.plate1 - cardUnit * 0.24f, rowY);

		itemWidth = 138 * currentWidth / 720;
		rowY = itemWidth * 89 / 138;
		circutCard = mainAtlas.a("Circut");
		circutCard.a(itemWidth, rowY);
		rowY = statusBackground.d() - (kaliCard.f() + statusBackground.f() * 0.1f);
		circutCard.b(SolitaireArrayManager.plate3 - cardUnit * 0.24f, rowY);

		itemWidth = 138 * currentWidth / 720;
		rowY = itemWidth * 89 / 138;
		fullyCard = mainAtlas.a("Fully");
		fullyCard.a(itemWidth, rowY);
		rowY = statusBackground.d() - (kaliCard.f() + statusBackground.f() * 0.1f);
		fullyCard.b(SolitaireArrayManager.plate4 - cardUnit * 0.24f, rowY);

		// bottom user avatar
		itemWidth = 200 * currentHeight / 1280;
		bottomAvatar = mainAtlas.a("oppuser");
		bottomAvatar.a(itemWidth, itemWidth);
		bottomAvatar.b(0, topAvatar.d() - topAvatar.f());

		// bottom user profile icon
		itemWidth = 80 * currentHeight / 1280;
		bottomProfileIcon = mainAtlas.a("icnProfile");
		bottomProfileIcon.a(itemWidth, itemWidth);
		bottomProfileIcon.b(bottomAvatar.c() + bottomAvatar.e() / 2 - bottomProfileIcon.e() / 2,
				bottomAvatar.d() + bottomAvatar.f() / 2 - bottomProfileIcon.f() / 2);
		// bottom user flag
		itemWidth = 38 * currentHeight / 1280;
		bottomFlag = mainAtlas.a("icnFlag");
		bottomFlag.a(itemWidth, itemWidth);
		bottomFlag.b(
				bottomProfileIcon.c() + bottomProfileIcon.e() - bottomFlag.e() / 2,
				bottomProfileIcon.d() + bottomProfileIcon.f() * 0.95f - bottomFlag.f()
				* 0.43f);

		rowY = 50 * currentHeight / 1280;
		bottomLevel = mainAtlas.a("icnLevel");
		bottomLevel.a(rowY, rowY);
		bottomLevel.d(bottomLevel.e() / 2, bottomLevel.f() / 2);
		bottomLevel.b(bottomProfileIcon.c() - bottomLevel.e() * 0.75f,
				bottomProfileIcon.d() + bottomProfileIcon.f() - bottomLevel.f() * 0.35f);

		rowY = 20 * currentHeight / 1280;
		itemWidth = rowY * 17 / 20;
		// bottom user online
		bottomOnline = mainAtlas.a("online");
		bottomOnline.a(itemWidth, rowY);
		bottomOnline.b(bottomProfileIcon.c() - bottomOnline.e() * 0.40f
				+ bottomProfileIcon.e() * 0.22f, bottomProfileIcon.d()
				- (bottomProfileIcon.f() * 0.2f + bottomOnline.f() / 2));

		// The play sprites take 126/138 of the width for their second argument, and each sits at
		// its header's d() minus its own f(). They anchor the score popup and several tutorial
		// arrows.
		itemWidth = 138 * currentWidth / 720;
		rowY = itemWidth * 126 / 138;
		lalCardPlay = mainAtlas.a("Lal1");
		lalCardPlay.a(itemWidth, rowY);
		lalCardPlay.b(SolitaireArrayManager.plate1 - cardUnit * 0.25f, lalCard.d() - lalCardPlay.f());

		// handSprite comes from playAtlas, which loadDataFiles filled above.
		handSprite = playAtlas.a("bkgPlayHand");

		kaliCardPlay = mainAtlas.a("Kali1");
		kaliCardPlay.a(itemWidth, rowY);
		kaliCardPlay.b(SolitaireArrayManager.plate2 - cardUnit * 0.25f, kaliCard.d() - kaliCardPlay.f());

		fullyCardPlay = mainAtlas.a("Fully1");
		fullyCardPlay.a(itemWidth, rowY);
		fullyCardPlay.b(SolitaireArrayManager.plate4 - cardUnit * 0.25f, fullyCard.d() - fullyCardPlay.f());

		circutCardPlay = mainAtlas.a("Circut1");
		circutCardPlay.a(itemWidth, rowY);
		circutCardPlay.b(SolitaireArrayManager.plate3 - cardUnit * 0.25f, circutCard.d() - circutCardPlay.f());

		// Both button rows share spacing, 4.4 percent of the width, and fixed heights of 0.649 and
		// 0.582 of screenHeight. Sprites stacked in one column share one x.
		spacing = screenWidth * 0.044f;
		rowY = 85 * currentHeight / 1280;
		itemWidth = rowY * 211 / 85;

		magicSprite = mainAtlas.a("magic");
		magicSprite.a(itemWidth, rowY);
		pressMagicSprite = mainAtlas.a("press_magic");
		pressMagicSprite.a(itemWidth, rowY);
		// magicX and magicY keep the magic button's home point, so f() can put it back there
		// whenever the pulse stops.
		magicX = screenWidth * 0.2484f + spacing * 2;
		magicY = screenHeight * 0.649f;
		magicSprite.b(screenWidth * 0.2484f + spacing * 2, screenHeight * 0.649f);
		magicSprite.c(-5.0f);
		pressMagicSprite.b(screenWidth * 0.2484f + spacing * 2, screenHeight * 0.649f);

		rowY = 85 * currentHeight / 1280;
		itemWidth = rowY * 95 / 85;
		chatButtonSprite = mainAtlas.a("btnchat");
		chatButtonSprite.a(itemWidth, rowY);
		chatButtonSprite.b(screenWidth * 0.1360f + spacing, screenHeight * 0.649f);
		pressChatSprite = mainAtlas.a("press_btnchat");
		pressChatSprite.a(itemWidth, rowY);
		pressChatSprite.b(screenWidth * 0.1360f + spacing, screenHeight * 0.649f);

		// lobby
		lobbySprite = mainAtlas.a("lobby");
		lobbySprite.a(itemWidth, rowY);
		lobbySprite.b(screenWidth * 0.0186f, screenHeight * 0.649f);
		pressLobbySprite = mainAtlas.a("press_lobby");
		pressLobbySprite.a(itemWidth, rowY);
		pressLobbySprite.b(screenWidth * 0.0186f, screenHeight * 0.649f);

		closeButtonSprite = mainAtlas.a("btnclose");
		closeButtonSprite.a(itemWidth, rowY);
		closeButtonSprite.b(screenWidth * 0.0186f, screenHeight * 0.649f);
		pressCloseSprite = mainAtlas.a("press_btnclose");
		pressCloseSprite.a(itemWidth, rowY);
		pressCloseSprite.b(screenWidth * 0.0186f, screenHeight * 0.649f);

		settingsSprite = mainAtlas.a("Settings");
		settingsSprite.a(itemWidth, rowY);
		settingsSprite.b(screenWidth * 0.0186f, screenHeight * 0.582f);
		pressSettingsSprite = mainAtlas.a("press_Settings");
		pressSettingsSprite.a(itemWidth, rowY);
		pressSettingsSprite.b(screenWidth * 0.0186f, screenHeight * 0.582f);

		undo1Sprite = mainAtlas.a("undo1");
		undo1Sprite.a(itemWidth, rowY);
		// The undo sprites take their x from magicSprite: its c() plus e(), less itemWidth. Their
		// c() plus e() therefore matches the magic sprite's.
		float x = magicSprite.c() + magicSprite.e() - itemWidth;
		undo1Sprite.b(x, screenHeight * 0.582f);

		pressUndo1Sprite = mainAtlas.a("press_undo1");

		pressUndo1Sprite.a(itemWidth, rowY);
		pressUndo1Sprite.b(x, screenHeight * 0.582f);

		undoSprite = mainAtlas.a("undo");
		undoSprite.a(itemWidth, rowY);
		undoSprite.b(x, screenHeight * 0.582f);
		pressUndoSprite = mainAtlas.a("press_undo");
		pressUndoSprite.a(itemWidth, rowY);
		pressUndoSprite.b(x, screenHeight * 0.582f);

		light1Sprite = mainAtlas.a("light1");
		light1Sprite.a(itemWidth, rowY);
		light1Sprite.b(screenWidth * 0.2484f + spacing * 2, screenHeight * 0.582f);

		pressLight1Sprite = mainAtlas.a("press_light1");
		pressLight1Sprite.a(itemWidth, rowY);
		pressLight1Sprite.b(screenWidth * 0.2484f + spacing * 2, screenHeight * 0.582f);
		lightSprite = mainAtlas.a("light");
		lightSprite.a(itemWidth, rowY);
		lightSprite.b(screenWidth * 0.2484f + spacing * 2, screenHeight * 0.582f);
		pressLightSprite = mainAtlas.a("press_light");
		pressLightSprite.a(itemWidth, rowY);
		pressLightSprite.b(screenWidth * 0.2484f + spacing * 2, screenHeight * 0.582f);

		autoFoundation1Sprite = mainAtlas.a("autofoundation1");
		autoFoundation1Sprite.a(itemWidth, rowY);
		autoFoundation1Sprite.b(screenWidth * 0.136f + spacing, screenHeight * 0.582f);

		pressAutoFoundation1Sprite = mainAtlas.a("press_autofoundation1");
		pressAutoFoundation1Sprite.a(itemWidth, rowY);
		pressAutoFoundation1Sprite.b(screenWidth * 0.136f + spacing, screenHeight * 0.582f);
		autoFoundationSprite = mainAtlas.a("autofoundation");
		autoFoundationSprite.a(itemWidth, rowY);
		autoFoundationSprite.b(screenWidth * 0.136f + spacing, screenHeight * 0.582f);
		pressAutoFoundationSprite = mainAtlas.a("press_autofoundation");
		pressAutoFoundationSprite.a(itemWidth, rowY);
		pressAutoFoundationSprite.b(screenWidth * 0.136f + spacing, screenHeight * 0.582f);

		rowY = 85 * currentHeight / 1280;
		itemWidth = rowY * 300 / 85;
		areYouStuckSprite = mainAtlas.a("areyoustuck");
		areYouStuckSprite.a(itemWidth, rowY);
		areYouStuckSprite.b(screenWidth / 2 - areYouStuckSprite.e() / 2, screenHeight * 0.07f);
		pressStuckSprite = mainAtlas.a("press_areyoustuck");
		pressStuckSprite.a(itemWidth, rowY);
		pressStuckSprite.b(screenWidth / 2 - pressStuckSprite.e() / 2, screenHeight * 0.07f);
		// The button fields start on the plain sprites. The touch-down method swaps in the press_
		// variants and the touch-up method puts these back.
		stuckButton = areYouStuckSprite;
		autoFoundationButton = autoFoundationSprite;
		autoFoundation1Button = autoFoundation1Sprite;
		lightButton2 = lightSprite;
		lightButton = light1Sprite;
		undoButton = undoSprite;
		undo1Button = undo1Sprite;
		settingsButton = settingsSprite;
		closeButton = closeButtonSprite;
		lobbyButton = lobbySprite;
		chatButton = chatButtonSprite;
		magicButton = magicSprite;

		rowY = 41 * currentHeight / 1280;
		itemWidth = rowY * 32 / 41;
		magicArrowSprite = mainAtlas.a("magicgreenaerrow");
		magicArrowSprite.a(itemWidth, rowY);
		magicArrowSprite.b(magicButton.c(),
				magicButton.d() + magicButton.f() * 1.1f);
		hintArrow = hintAtlas.a("hint_arrow");
		hintArrow.a(screenWidth * 0.0159f, screenHeight * 0.0150f);
		hintBox = hintAtlas.a("hintbox");
		hintBox.a(screenWidth * 0.580f, screenHeight * 0.200f);
		nextButton = hintAtlas.a("btnnext");
		nextButton.a(screenWidth * 0.150f, screenHeight * 0.050f);
		nextButton2 = hintAtlas.a("btnnext");
		nextButton2.a(screenWidth * 0.150f, screenHeight * 0.050f);
		shadowCardsA = mainAtlas.a("bkgwhiteshadowcards");
		messageBox = mainAtlas.a("Massage_box");
		messageBox.a(screenWidth * 0.950f, screenHeight * 0.100f);
		messageBox.b(screenWidth * 0.025f, screenHeight * 0.030f);
		cardsBorder = mainAtlas.a("bkgplaycardsborder");

		// f() passes each glow sprite new arguments on every frame it uses it, so these
		// screen-sized values are replaced before use.
		shadowCardsA.a(screenWidth + screenWidth * 0.300f, screenHeight + screenHeight * 0.300f);
		shadowCardsB = mainAtlas.a("bkgwhiteshadowcards");
		shadowCardsB.a(screenWidth + screenWidth * 0.300f, screenHeight + screenHeight * 0.300f);
		shadowCardsC = mainAtlas.a("bkgwhiteshadowcards");
		shadowCardsC.a(screenWidth + screenWidth * 0.300f, screenHeight + screenHeight * 0.300f);
		hintBlackSprite = mainAtlas.a("cardhintblack");
		hintBlackSprite.a(screenWidth * 0.116f, screenHeight * 0.060f);
		hintBlackSprite.b(0, 0);
		hintRedSprite = mainAtlas.a("cardhintred");
		hintRedSprite.a(screenWidth * 0.116f, screenHeight * 0.060f);
		hintKingSprite = mainAtlas.a("cardhint_k");
		hintKingSprite.a(screenWidth * 0.116f, screenHeight * 0.060f);
		DebugLog.log("Game", "_GAME_TIMER load completed");

		// from here on screenWidth/screenHeight hold the card size
		screenWidth = (int) (com.badlogic.gdx.e_2.b.a() / 7.8);
		cardWidth = screenWidth;
		// At width 720 this gives 92, and 92 * 127 / 96, about 121.7, which cardWidth and
		// cardHeight keep as well. f() later sizes the glows from these fields.
		screenHeight = screenWidth * 127 / 96;
		cardHeight = screenHeight;

		// gap is the width / 7.2, truncated: 100 at 720. Placeholder i sits at i * gap +
		// screenWidth / 5.9 - 2 percent of screenWidth, so at 720 the x values are about 13.8,
		// 113.8, 213.8 and so on.
		int gap = (int) (com.badlogic.gdx.e_2.b.a() / 7.2);

		DebugLog.log("Game", "_GAME_TIMER card creation started");
		// rowOffset reproduces the play sprites' second size argument in integer steps. At width
		// 720, 720 * 138 / 720 = 138 and 138 * 126 / 138 = 126, so the placeholders sit at 0.58 of
		// the height less 126.
		int rowOffset = (int) (currentWidth * 138) / 720 * 126 / 138;
		for (int i = 0; i < 7; i++) {
			cardSprites[i] = playAtlas.a("K");
			cardSprites[i].a(screenWidth + screenWidth * 0.030f, screenHeight + screenHeight * 0.030f);
			cardSprites[i].b((float) ((float) (i * gap) + screenWidth / 5.9) - screenWidth * 0.020f,
					com.badlogic.gdx.e_2.b.b() * 0.58f - rowOffset);
		}

		DebugLog.log("Game", "_GAME_TIMER completed creating cards");

		// blankCard sits at GameState.pileBaseX and pileBaseY, which must already be set when a()
		// runs. The hand's rest point and both stock paths are measured from it.
		blankCard = playAtlas.a("Blank");
		blankCard.a(screenWidth, screenHeight);
		blankCard.b(
				GameState.pileBaseX,
				GameState.pileBaseY);

		rowY = 70 * currentHeight / 1280;
		itemWidth = rowY * 90 / 70;
		handSprite.b(15.0f);
		handSprite.a(itemWidth, rowY);

		// handRestX and handRestY are where the hand returns after a shake. handRestY adds 70/1280
		// of SPreferenceManager.screenHeight to blankCard's f() before taking 90 percent of the
		// sum.
		handRestX = blankCard.c() + blankCard.e() * 0.800f;
		handRestY = blankCard.d() + (blankCard.f() + SPreferenceManager.screenHeight * 70 / 1280) * 0.90f;

		handSprite.b(handRestX, handRestY);

		// Two 30-point paths, one in each direction, between a point derived from circutCardPlay
		// and handSprite and a point at 0.8 and 0.9 of blankCard.
		wastePath = new LinearInterpolator(
				circutCardPlay.c() + circutCardPlay.e() - handSprite.e(),
				circutCardPlay.f() * 0.1f + circutCardPlay.d() - handSprite.f() / 2,
				blankCard.c() + blankCard.e() * 0.8f,
				blankCard.d() + blankCard.f() * 0.90f,
				30);
		stockPath = new LinearInterpolator(
				blankCard.c() + blankCard.e() * 0.8f,
				blankCard.d() + blankCard.f() * 0.90f,
				circutCardPlay.c() + circutCardPlay.e() - handSprite.e(),
				circutCardPlay.f() * 0.1f + circutCardPlay.d() - handSprite.f() / 2, 30);

		loadFonts();
		GameState.roundFlag = false;
		GameState.hintShown = false;
		GameState.undoAvailable = false;

		screenPxW = com.badlogic.gdx.e_2.b.a();
		screenPxH = com.badlogic.gdx.e_2.b.a();

		com.badlogic.gdx.graphics.m ribbonTexture = new com.badlogic.gdx.graphics.m(
				"data/stuck_ribbin.png");
		// Both ribbons are built on the one ribbonTexture and placed 32/1280 and 28/1280 of
		// screenPxH off the two profile icons. Their size comes from computeCardSize(155, 50).
		ribbonSprite1 = new com.badlogic.gdx.graphics.g2d.f(ribbonTexture);
		ribbonSprite1.b(bottomProfileIcon.c() - screenPxH * 32 / 1280, bottomProfileIcon.d() + screenPxH * 28 / 1280);
		computeCardSize(155, 50);
		ribbonSprite1.a(cardPxW, cardPxH);

		ribbonSprite2 = new com.badlogic.gdx.graphics.g2d.f(ribbonTexture);
		ribbonSprite2.b(topProfileIcon.c() - screenPxH * 32 / 1280, topProfileIcon.d() + screenPxH * 28 / 1280);
		computeCardSize(155, 50);
		ribbonSprite2.a(cardPxW, cardPxH);
	}

	/**
	 * playAtlas is loaded from the same play.txt as mainAtlas in a(), but as a separate object,
	 * and d() handles the two separately.
	 */
	public void loadDataFiles() {
		hintAtlas = new com.badlogic.gdx.graphics.g2d.h(com.badlogic.gdx.e_2.e.b("data/t_h.txt"));
		animAtlas = new com.badlogic.gdx.graphics.g2d.h(com.badlogic.gdx.e_2.e.b("data/ANIMATION.txt"));
		playAtlas = new com.badlogic.gdx.graphics.g2d.h(com.badlogic.gdx.e_2.e.b("data/play.txt"));
	}

	/**
	 * Shortens a display name. With a dash it takes 2 characters, a dash and 3 more: "abcd-efgh"
	 * gives "ab-efg..". If either part is too short, or there is nothing after the dash, the first
	 * part is kept: "ab-cd" and "abc-" give "ab" and "abc". With a space it keeps the first word,
	 * cut to 5 characters plus ".." when longer than 7: "abcdefgh ij" gives "abcde..". Other names
	 * longer than 7 are cut the same way. The result is trimmed.
	 */
	public String shortenName(String name) {
		String result;
		if (name.contains("-")) {
			String[] parts = name.split("-");
			try {
				result = parts[1].substring(0, 3);
				result = parts[0].substring(0, 2) + "-" + result + "..";
			} catch (Exception e) {
				e.printStackTrace();
				result = parts[0];
			}
		} else if (name.contains(" ")) {
			String[] parts = name.split(" ");
			try {
				result = parts[0];
				if (result.length() > 7) {
					result = result.substring(0, 5) + "..";
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = parts[0];
				if (result.length() > 7) {
					result = result.substring(0, 5) + "..";
				}
			}
		} else if (name.length() > 7) {
			result = name.substring(0, 5) + "..";
		} else {
			result = name;
		}
		return result.trim();
	}

	/**
	 * params.a gets scaleToScreen(40), so 40 at a height of 1280 and 60 at 1920. fontSmall gets
	 * height * 20 / 1280 in integer arithmetic, which is 30 at 1920. Both fonts are assigned
	 * before the generator's c() call, which sits in its own catch, so a failure there leaves them
	 * in place.
	 */
	public void loadFonts() {
		com.badlogic.gdx.graphics.g2d.freetype.a_2 fontGenerator = new com.badlogic.gdx.graphics.g2d.freetype.a_2(
				com.badlogic.gdx.e_2.e.b("CarterOne.ttf"));
		com.badlogic.gdx.graphics.g2d.freetype.a_2.b_2 params = new com.badlogic.gdx.graphics.g2d.freetype.a_2.b_2();
		params.a = (int) scaleToScreen(40);
		fontLarge = fontGenerator.a(params);
		fontLarge.b().k().a(com.badlogic.gdx.graphics.m.a_2.Linear, com.badlogic.gdx.graphics.m.a_2.Linear);
		params = new com.badlogic.gdx.graphics.g2d.freetype.a_2.b_2();
		params.a = com.badlogic.gdx.e_2.b.b() * 20 / 1280;
		params.l = com.badlogic.gdx.graphics.b_2.b;
		params.f = 1.0f;
		fontSmall = fontGenerator.a(params);
		try {
			fontGenerator.c();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales a value designed for a 1280-high screen to the current height; 40 becomes 60 at 1920.
	 */
	float scaleToScreen(float value) {
		return com.badlogic.gdx.e_2.b.b() * value / 1280f;
	}

	@Override
	public void a(int width, int height) {
	}

	@Override
	public boolean a(char character) {
		return false;
	}

	/**
	 * Handles pointer 0 only, and reads its point from e_2.d.a() and e_2.d.b() through camera.a,
	 * not from screenX and screenY. Outside the tutorial it needs no server wait and no input
	 * lock. Each call made while touchStarted and touchEnabled are set feeds onTouchDrag and
	 * raises touchCount, which the release resets. More than 8 calls set skipMove; more than 22
	 * also clear inputEnabled.
	 */
	@Override
	public boolean a(int screenX, int screenY, int pointer) {
		if (!GameState.tutorialMode) {
			if (!GameState.waitingForServer) {
				if (!GameState.inputLocked) {

					if (pointer == 0) {
						com.badlogic.gdx.math.g tmpp = new com.badlogic.gdx.math.g();
						tmpp.a(com.badlogic.gdx.e_2.d.a(),
								com.badlogic.gdx.e_2.d.b(), 0);
						camera.a(tmpp);

						if (GameState.touchStarted && touchEnabled) {
							touchCount++;
							canTouch = false;
							try {
								solitaireManager.onTouchDrag(tmpp.a, tmpp.b);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (touchCount > 8) {
								skipMove = true;
							}
							if (touchCount > 22) {
								inputEnabled = false;
							}

						}
					}
				}
			}
		} else {
			// In the tutorial only the server wait is checked and the skipMove limit is 2 calls.
			// The point reaches onTouchDrag only at step 0, and only when findPile reports pile 1.
			if (!GameState.waitingForServer) {

				if (pointer == 0) {
					com.badlogic.gdx.math.g tmpp = new com.badlogic.gdx.math.g();
					tmpp.a(com.badlogic.gdx.e_2.d.a(),
							com.badlogic.gdx.e_2.d.b(), 0);
					camera.a(tmpp);
					if (GameState.touchStarted && touchEnabled) {
						touchCount++;
						canTouch = false;
						try {
							if (tutorialStep == 0) {
								int isFoundation = solitaireManager.findPile(tmpp.a, tmpp.b);
								if (isFoundation == 1) {
									solitaireManager.onTouchDrag(tmpp.a, tmpp.b);
								}
							}
						} catch (Exception e) {

							e.printStackTrace();
						}
						if (touchCount > 2) {
							skipMove = true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean b(int keycode) {
		return false;
	}

	@Override
	public boolean b(int x, int y) {
		return false;
	}

	@Override
	public boolean c(int keycode) {
		return false;
	}

	@Override
	public boolean d(int amount) {
		return false;
	}

	/**
	 * Presses count for button 0 only. Outside the tutorial and under the usual guards, this
	 * method sets touchStarted, which the drag and release paths test. It swaps in the pressed
	 * sprite for at most one button before passing the point to onTouchDown.
	 */
	@Override
	public boolean a(int x, int y, int pointer, int button) {
		if (!GameState.tutorialMode) {
			if (!GameState.waitingForServer) {
				if (!GameState.inputLocked) {
					if (!GameState.inputLocked) {
						if (button == 0) {
							com.badlogic.gdx.math.g touchPoint2 = new com.badlogic.gdx.math.g();
							touchPoint2.a(com.badlogic.gdx.e_2.d.a(),
									com.badlogic.gdx.e_2.d.b(), 0);
							camera.a(touchPoint2);
							GameState.touchStarted = true;
							try {
								// Pressed-button art and onTouchDown are only reached while
								// GameApplication.touchReady is true.
								if (GameApplication.touchReady) {
									if (!GameState.inputLocked) {
										// The else-if chain stops at the first sprite containing
										// the point, so where two buttons overlap, the earlier one
										// in this order gets the pressed sprite.
										if (settingsButton.b().a(touchPoint2.a, touchPoint2.b)) {
											settingsButton = pressSettingsSprite;
										} else if (chatButton.b().a(touchPoint2.a, touchPoint2.b)) {
											chatButton = pressChatSprite;
										} else if (stuckButton.b().a(touchPoint2.a, touchPoint2.b)) {
											stuckButton = pressStuckSprite;
										} else if (lobbyButton.b().a(touchPoint2.a, touchPoint2.b)) {
											lobbyButton = pressLobbySprite;
										} else if (magicButton.b().a(touchPoint2.a, touchPoint2.b)) {
											magicButton = pressMagicSprite;
										} else if (lightButton.b().a(touchPoint2.a, touchPoint2.b)) {
											lightButton = pressLight1Sprite;
										} else if (lightButton2.b().a(touchPoint2.a, touchPoint2.b)) {
											lightButton2 = pressLightSprite;
										} else if (autoFoundationButton.b().a(touchPoint2.a, touchPoint2.b)) {
											autoFoundationButton = pressAutoFoundationSprite;
										} else if (autoFoundation1Button.b().a(touchPoint2.a, touchPoint2.b)) {
											autoFoundation1Button = pressAutoFoundation1Sprite;
										} else if (undo1Button.b().a(touchPoint2.a, touchPoint2.b)) {
											undo1Button = pressUndo1Sprite;
										} else if (undoButton.b().a(touchPoint2.a, touchPoint2.b)) {
											undoButton = pressUndoSprite;
										} else if (closeButton.b().a(touchPoint2.a, touchPoint2.b)) {
											closeButton = pressCloseSprite;
										}
										// onTouchDown runs after the chain whether or not a button
										// was hit.
										try {
											solitaireManager.onTouchDown(touchPoint2.a, touchPoint2.b);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		} else {
			// Tutorial presses skip the server and lock checks. They reach onTouchDown only on the
			// pile the current step expects: pile 1 at step 0, pile 0 at step 2, pile 3 at step 5
			// and pile 7 at step 8.
			if (button == 0) {
				com.badlogic.gdx.math.g touchPoint2 = new com.badlogic.gdx.math.g();
				touchPoint2.a(com.badlogic.gdx.e_2.d.a(),
						com.badlogic.gdx.e_2.d.b(), 0);
				camera.a(touchPoint2);
				if (tutorialStep == 0) {
					int isFoundation = solitaireManager.findPile(touchPoint2.a, touchPoint2.b);
					if (isFoundation == 1) {
						solitaireManager.onTouchDown(touchPoint2.a, touchPoint2.b);
					}
				}
				if (tutorialStep == 2) {
					int isFoundation = solitaireManager.findPile(touchPoint2.a, touchPoint2.b);
					if (isFoundation == 0) {
						solitaireManager.onTouchDown(touchPoint2.a, touchPoint2.b);
					}
				}
				if (tutorialStep == 5) {
					int isFoundation = solitaireManager.findPile(touchPoint2.a, touchPoint2.b);
					if (isFoundation == 3) {
						solitaireManager.onTouchDown(touchPoint2.a, touchPoint2.b);
					}
				}

				if (tutorialStep == 8) {
					int isFoundation = solitaireManager.findPile(touchPoint2.a, touchPoint2.b);
					if (isFoundation == 7) {
						solitaireManager.onTouchDown(touchPoint2.a, touchPoint2.b);
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean b(int x, int y, int pointer, int button) {
		// Every release clears the hint glows, dialogOpen and columnSelected, and restores the
		// plain button sprites before any hit test, whether or not a press swapped them. The
		// settings, stuck and end-game checks below can set dialogOpen again.
		animating = false;
		GameState.hintSourceGlow = false;
		GameState.hintTargetGlow = false;
		GameState.dialogOpen = false;
		GameState.columnSelected = false;
		// restore the released look of every button
		stuckButton = areYouStuckSprite;
		autoFoundationButton = autoFoundationSprite;
		autoFoundation1Button = autoFoundation1Sprite;
		lightButton2 = lightSprite;
		lightButton = light1Sprite;
		undoButton = undoSprite;
		undo1Button = undo1Sprite;
		settingsButton = settingsSprite;
		closeButton = closeButtonSprite;
		lobbyButton = lobbySprite;
		chatButton = chatButtonSprite;
		magicButton = magicSprite;
		DebugLog.log("Game", "handle" + GameState.inputLocked + "----" + GameState.waitingForServer);
		// Outside the tutorial and with input unlocked, the checks below are independent ifs in a
		// fixed order, so one release can trigger several actions where sprites overlap. The
		// magnet toggle is the only either-or pair, and the stuck notice returns early.
		if (!GameState.tutorialMode && !GameState.inputLocked) {

			com.badlogic.gdx.math.g touchPoint2 = new com.badlogic.gdx.math.g();
			touchPoint2.a(com.badlogic.gdx.e_2.d.a(),
					com.badlogic.gdx.e_2.d.b(), 0);
			camera.a(touchPoint2);

			if (!GameState.waitingForServer) {
				if (button == 0) {

					// Chat opens through MainActivity.animHandler with OPEN_CHAT. Like the other
					// buttons, it needs inputEnabled, which a long drag clears.
					if (chatButton.b().a(touchPoint2.a, touchPoint2.b) && inputEnabled) {
						Message msg2 = new Message();
						msg2.what = ResultCodes.OPEN_CHAT;
						MainActivity.animHandler.sendMessage(msg2);
					}

					// Settings sends code 1111 to animHandler and sets dialogOpen. dialogOpen
					// blocks the hint release and makes f() add the dimming sprite.
					if (settingsButton.b().a(touchPoint2.a, touchPoint2.b) && inputEnabled) {
						settingsButton.a(1.0f);
						GameState.dialogOpen = true;
						Message msg = new Message();
						msg.what = 1111;
						MainActivity.animHandler.sendMessage(msg);
					}

					// are you stuck hint
					if (!GameState.autoEndCountdown) {
						DebugLog.log("Game", "are you stuck " + GameState.autoEndCountdown);

						// The stuck button answers only while no auto-end countdown runs, a
						// reshuffle is needed and the opponent is not stuck. It sends code 702,
						// the same code as the end-game button.
						if (stuckButton.b().a(touchPoint2.a, touchPoint2.b) && GameState.reshuffleNeeded
								&& !GameState.opponentStuck) {
							GameState.dialogOpen = true;
							Message msg = new Message();
							msg.what = 702;
							MainActivity.animHandler.sendMessage(msg);
						}
					}

					magicButton.b(0.0f);
					if (GameState.touchStarted) {
						// touchCount restarts at 0 so the next drag counts from zero.
						touchCount = 0;

						try {
							// hint
							if (!GameState.inputLocked && !GameState.showHint && !GameState.dialogOpen
									&& lightButton.b().a(touchPoint2.a, touchPoint2.b) && inputEnabled
									&& (GameState.hintShown || stuckShown)) {
								// The hint works when a hint is known or the stuck state is shown.
								// In the stuck case it only notifies stuckHandler and returns,
								// which skips every later check as well as the skipMove and
								// inputEnabled resets at the end.
								MusicManager.playHintSound();
								if (stuckShown) {
									notifyMainActivity();
									return false;
								}
								// Otherwise it starts the hint animation that f() runs through
								// updateHintAnimation. animMovePath has 30 points from the hint
								// source to its target, bobOffset starts at -15, and the target
								// glow comes on.
								animating = true;
								moveFrames = 0;
								animStarted = false;
								bobOffset = -15;
								cardPathStep = 0;
								GameState.hintTargetGlow = true;

								hintPathLength = scaler.scaleByStep(30, com.badlogic.gdx.e_2.b.c());
								animMovePath = new LinearInterpolator(GameState.hintFromX,
										GameState.hintFromY, GameState.hintToX, GameState.hintToY, 30);
							}

							// auto foundation
							if (GameState.magnetOn) {
								// With magnetOn set, the on-sprite turns the magnet off, sends
								// MAGNET_CHANGED and emits magnetStatus with flag "false". With
								// magnetOn clear, the off-sprite turns it on with flag "on". Both
								// set boardChanged only after the emit succeeds.
								if (autoFoundation1Button.b().a(touchPoint2.a, touchPoint2.b) && inputEnabled
										&& !GameState.showHint) {
									GameState.magnetOn = false;
									Message msg = new Message();
									msg.what = ResultCodes.MAGNET_CHANGED;
									MainActivity.refreshHandler.sendMessage(msg);
									try {
										JSONObject jsondata = new JSONObject();
										jsondata.put("flag", "false");

										JSONObject jsonobject = new JSONObject();
										jsonobject.put("data", jsondata);
										jsonobject.put("en", "magnetStatus");
										SocketActivity.emitEvent("req", jsonobject);
										GameState.boardChanged = true;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} else if (autoFoundationButton.b().a(touchPoint2.a, touchPoint2.b) && inputEnabled) {
								GameState.magnetOn = true;
								Message msg = new Message();
								msg.what = ResultCodes.MAGNET_CHANGED;
								MainActivity.refreshHandler.sendMessage(msg);
								try {
									JSONObject jsondata = new JSONObject();
									jsondata.put("flag", "on");

									JSONObject jsonobject = new JSONObject();
									jsonobject.put("data", jsondata);
									jsonobject.put("en", "magnetStatus");
									SocketActivity.emitEvent("req", jsonobject);

									GameState.boardChanged = true;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// undo
							if (GameState.undoAvailable && undo1Button.b().a(touchPoint2.a, touchPoint2.b)
									&& !GameState.magicMode && !GameState.inputLocked) {
								// Undo needs an available undo, no magic mode and no lock. When
								// prepareUndoAnimation agrees, input is locked and a 15-point path
								// is built; f() then steps through points 0 to 13 of it and calls
								// undo(). When it refuses, inputLocked is set false.
								if (solitaireManager.prepareUndoAnimation()) {
									GameState.inputLocked = true;
									pendingMovePath = new LinearInterpolator(
											GameState.undoFromX, GameState.undoFromY,
											GameState.undoToX, GameState.undoToY, 15);
									GameState.undoAnimating = true;
									GameState.undoAvailable = false;
									pathStep = 0;
									GameState.boardChanged = true;
								} else {
									GameState.inputLocked = false;
								}
							}

							// magic mode
							if (magicButton.b().a(touchPoint2.a, touchPoint2.b) && !GameState.inputLocked
									&& !GameState.waitingForServer && !GameState.showHint
									&& !GameState.magicMode && inputEnabled) {
								try {
									// Magic needs the button hit, no lock, no server wait, no
									// shown hint, no magic mode and inputEnabled. With 0 magic it
									// asks the server for a plan; otherwise it switches
									// solitaireManager into magic state.
									GameState.reshuffleNeeded = false;
									DebugLog.log("Game", "_check  " + GameState.magic);
									if (GameState.magic == 0) {
										try {
											JSONObject jsonobject = new JSONObject();
											jsonobject.put("msg", "getMagicPlan");
											jsonobject.put(
													UserProfileKeys.userIdKey,
													GameState.userId);
											JSONObject jsondata = new JSONObject();
											jsondata.put("data", jsonobject);
											jsondata.put("en",
													"magicStore");
											SocketActivity.emitEvent("req", jsondata);
										} catch (Exception e1) {
											e1.printStackTrace();
										}
									} else {
										solitaireManager.activateMagicState();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// end game
							if (GameState.endGameEnabled && closeButton.b().a(touchPoint2.a, touchPoint2.b)
									&& inputEnabled) {
								// End game first turns the magnet off and records that in
								// magnetWasOn, then opens the same dialog code, 702, as the stuck
								// button.
								if (GameState.magnetOn) {
									GameState.magnetOn = false;
									GameState.magnetWasOn = true;
								}
								GameState.dialogOpen = true;
								Message msg = new Message();
								msg.what = 702;
								MainActivity.animHandler.sendMessage(msg);
							}

							// The profile icons open the opponent's or the player's profile with a
							// button sound. Unlike the other buttons, they do not need
							// inputEnabled.
							if (topProfileIcon.b().a(touchPoint2.a, touchPoint2.b)) {
								MusicManager.playButtonSound();
								Message msg = new Message();
								msg.what = ResultCodes.OPEN_OPPONENT_PROFILE;
								MainActivity.animHandler.sendMessage(msg);
							}

							if (bottomProfileIcon.b().a(touchPoint2.a, touchPoint2.b)) {
								MusicManager.playButtonSound();
								Message msg = new Message();
								msg.what = ResultCodes.OPEN_MY_PROFILE;
								MainActivity.animHandler.sendMessage(msg);
							}

							// With the magnet on, onTouchUp runs only when no hint or auto-move is
							// in progress and findHint2 reports false. With the magnet off, it
							// needs only an unlocked board.
							if (GameState.touchStarted) {
								if (!GameState.showHint && !GameState.autoMove && GameState.magnetOn
										&& !solitaireManager.findHint2()) {
									canTouch = true;
									if (!GameState.inputLocked) {
										try {
											solitaireManager.onTouchUp(
													touchPoint2.a,
													touchPoint2.b);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								} else if (!GameState.magnetOn && !GameState.inputLocked) {
									try {
										solitaireManager.onTouchUp(
												touchPoint2.a,
												touchPoint2.b);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}

							// After a short drag, the release also tries to move the touched card.
							// Success from autoMoveCard locks input; failure falls back to
							// selecting the column. With the magnet on, this step also waits for
							// findHint2 to be false.
							if (!skipMove) {
								if (!GameState.autoMove && GameState.magnetOn && !GameState.inputLocked) {
									try {
										if (!solitaireManager.findHint2()) {
											if (solitaireManager.autoMoveCard(touchPoint2.a,
													touchPoint2.b)) {
												GameState.inputLocked = true;
											} else {
												solitaireManager.selectColumn(touchPoint2.a, touchPoint2.b);
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (!GameState.magnetOn && !GameState.inputLocked
										&& !GameState.autoMove) {
									if (solitaireManager.autoMoveCard(touchPoint2.a, touchPoint2.b)) {
										GameState.inputLocked = true;
									} else {
										solitaireManager.selectColumn(touchPoint2.a, touchPoint2.b);
									}
								}
							}

							// Both are reset at the end of a handled release, so a long drag
							// affects only that one release.
							inputEnabled = true;
							skipMove = false;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				// While waiting for the server, a release only clears the selection on the seven
				// piles 0 to 6.
				for (int i = 0; i < 7; i++) {
					solitaireManager.piles2[i].clearSelection();
				}
			}
		} else if (button == 0) {
			// Each tutorial step's block is a separate if, checked in order, so a release that
			// advances tutorialStep is also tested against the next step's target in the same
			// call.
			com.badlogic.gdx.math.g touchPoint2 = new com.badlogic.gdx.math.g();
			touchPoint2.a(com.badlogic.gdx.e_2.d.a(),
					com.badlogic.gdx.e_2.d.b(), 0);
			camera.a(touchPoint2);

			inputEnabled = true;
			// At step 0 only pile 1 counts. The card is auto-moved, and movedPileValue records the
			// destination pile's top index. The step advances even when the move fails.
			if (tutorialStep == 0) {
				if (solitaireManager.findPile(touchPoint2.a, touchPoint2.b) == 1) {
					if (solitaireManager.autoMoveCard(touchPoint2.a, touchPoint2.b)) {
						GameState.movedPileValue = solitaireManager.piles2[GameState.toPile].topIndex;
					}
					tutorialStep++;
				}
				skipMove = false;
			}

			// The next button at step 1 advances the step and reports goCardFoundation with the
			// user id.
			if (tutorialStep == 1 && nextButton.b().a(touchPoint2.a, touchPoint2.b)) {
				tutorialStep++;
				try {
					JSONObject jsondata = new JSONObject();
					jsondata.put("userId", GameState.userId);
					JSONObject jsonobject = new JSONObject();
					jsonobject.put("data", jsondata);
					jsonobject.put("en", "goCardFoundation");
					new JSONArray().put(jsonobject);
					SocketActivity.emitEvent("req", jsonobject);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			if (tutorialStep == 2) {
				if (solitaireManager.findPile(touchPoint2.a, touchPoint2.b) == 0) {
					if (solitaireManager.autoMoveCard(touchPoint2.a, touchPoint2.b)) {
						GameState.movedPileValue = solitaireManager.piles2[GameState.toPile].topIndex;
					}
					// hintArrow.c(-90) here, and c(90) or c(-90) at later steps, prepare the arrow
					// for how the following step shows it.
					hintArrow.c(-90);
					tutorialStep++;
				}
				skipMove = false;
			}

			if (tutorialStep == 3 && nextButton.b().a(touchPoint2.a, touchPoint2.b)) {
				tutorialStep++;
			}

			// Step 4 waits for the hint button while a hint is shown. It raises guideMoveActive,
			// which hides step 4's text, and starts the same 30-point hint animation as outside
			// the tutorial. updateHintAnimation then moves on to step 5 when it finishes.
			if (tutorialStep == 4 && GameState.hintShown && lightButton.b().a(touchPoint2.a, touchPoint2.b)) {
				guideMoveActive = true;
				hintArrow.c(90);
				animMovePath = new LinearInterpolator(GameState.hintFromX,
						GameState.hintFromY, GameState.hintToX, GameState.hintToY, 30);

				animating = true;
				moveFrames = 0;
				animStarted = false;
				bobOffset = -15;
				cardPathStep = 0;
				GameState.hintTargetGlow = true;
			}

			// Step 5 takes pile 3 only. It clears guideMoveActive again, so step 5's text
			// disappears, and advances.
			if (tutorialStep == 5) {
				if (solitaireManager.findPile(touchPoint2.a, touchPoint2.b) == 3) {
					hintArrow.c(-90);
					guideMoveActive = false;
					if (solitaireManager.autoMoveCard(touchPoint2.a, touchPoint2.b)) {
						GameState.movedPileValue = solitaireManager.piles2[GameState.toPile].topIndex;
					}
					tutorialStep++;
				}
				skipMove = false;
			}

			// Step 6 uses undo. With an animation, the step advances when f() finishes it, because
			// that code increments tutorialStep. The direct undo() path leaves the step where it
			// is.
			if (tutorialStep == 6 && GameState.undoAvailable && undo1Button.b().a(touchPoint2.a, touchPoint2.b)
					&& !GameState.magicMode) {
				guideMoveActive = true;
				if (solitaireManager.prepareUndoAnimation()) {
					pendingMovePath = new LinearInterpolator(
							GameState.undoFromX, GameState.undoFromY,
							GameState.undoToX, GameState.undoToY, 15);
					GameState.undoAnimating = true;
					pathStep = 0;
				} else {
					solitaireManager.undo();
				}
			}

			// Step 7 toggles the magnet like the normal release, but without MAGNET_CHANGED or
			// boardChanged. drawTutorial moves past step 7 on its own once findHint2 is false.
			if (tutorialStep == 7) {
				if (GameState.magnetOn) {
					if (autoFoundation1Button.b().a(touchPoint2.a, touchPoint2.b)) {
						guideMoveActive = false;
						GameState.magnetOn = false;
						try {
							JSONObject jsondata = new JSONObject();
							jsondata.put("flag", "false");

							JSONObject jsonobject = new JSONObject();
							jsonobject.put("data", jsondata);
							jsonobject.put("en", "magnetStatus");
							new JSONArray().put(jsonobject);
							SocketActivity.emitEvent("req", jsonobject);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				} else if (autoFoundationButton.b().a(touchPoint2.a, touchPoint2.b)) {
					GameState.magnetOn = true;
					guideMoveActive = false;
					try {
						JSONObject jsondata = new JSONObject();
						jsondata.put("flag", "on");

						JSONObject jsonobject = new JSONObject();
						jsonobject.put("data", jsondata);
						jsonobject.put("en", "magnetStatus");
						new JSONArray().put(jsonobject);
						SocketActivity.emitEvent("req", jsonobject);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}

			// Step 8 takes a release on pile 7 and hands it to onTouchUp before advancing.
			if (tutorialStep == 8) {
				if (solitaireManager.findPile(touchPoint2.a, touchPoint2.b) == 7) {
					hintArrow.c(90);
					solitaireManager.onTouchUp(touchPoint2.a, touchPoint2.b);
					tutorialStep++;
				}
				skipMove = false;
			}

			// Step 9's button only moves the tutorial to step 10.
			if (tutorialStep == 9 && nextButton.b().a(touchPoint2.a, touchPoint2.b)) {
				tutorialStep = 10;
			}

			// Step 10's button sends startRobot with the user id and ends tutorial mode.
			if (tutorialStep == 10 && nextButton2.b().a(touchPoint2.a, touchPoint2.b)) {
				try {
					JSONObject jsondata = new JSONObject();
					jsondata.put("userId", GameState.userId);
					JSONObject jsonobject = new JSONObject();
					jsonobject.put("data", jsondata);
					jsonobject.put("en", "startRobot");
					SocketActivity.emitEvent("req", jsonobject);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				GameState.tutorialMode = false;
			}

			// The magic tutorial (step 100) sends firstStuck with an empty data object and sets
			// firstStuckDone before leaving tutorial mode.
			if (tutorialStep == 100 && nextButton.b().a(touchPoint2.a, touchPoint2.b)) {
				try {
					JSONObject jsondata = new JSONObject();
					JSONObject jsonobject = new JSONObject();
					jsonobject.put("data", jsondata);
					jsonobject.put("en", "firstStuck");
					SocketActivity.emitEvent("req", jsonobject);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				GameState.firstStuckDone = true;
				GameState.tutorialMode = false;
			}
		}
		return false;
	}

	@Override
	public void d() {
		// Leaving during the magic tutorial (step 100) clears tutorialMode. The method then calls
		// c() on each atlas and font that a() and loadDataFiles created, and dispose() on
		// solitaireManager.
		if (tutorialStep == 100) {
			GameState.tutorialMode = false;
		}

		playAtlas.c();
		solitaireManager.dispose();
		mainAtlas.c();
		bgAtlas.c();
		dimAtlas.c();
		opponentAtlas.c();
		hintAtlas.c();
		animAtlas.c();
		fontLarge.c();
		fontSmall.c();
	}

	@Override
	public void e() {
	}

	@Override
	public void n() {
		// back from the stuck screen with "use Magic" pressed: the Magic check runs
		if (GameState.useMagic) {
			GameState.useMagic = false;
			MainActivity.refreshHandler.sendEmptyMessage(ResultCodes.CODE_64);
		}
	}

	@Override
	public void f() {
		// Advances every animation by one step per frame, in a fixed order: chrome first, then the
		// board through solitaireManager.draw, then the animations, hint badges, tutorial, dimming
		// sprite and ribbons. All of this sits in one try between batch.b() and batch.d(), so an
		// exception skips the rest of that frame.
		int i = 0;
		com.badlogic.gdx.e_2.g.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		com.badlogic.gdx.e_2.g.glClear(16384);

		batch.b();
		try {

			backgroundSprite.a(batch);
			// The first frame releases the wait set in a(), marks the game as started and sends
			// GAME_READY to animHandler. firstFrame stays false after that.
			if (firstFrame) {
				firstFrame = false;
				GameState.waitingForServer = false;
				GameState.gameStarted = true;
				Message msg = new Message();
				msg.what = ResultCodes.GAME_READY;
				MainActivity.animHandler.sendMessage(msg);
			}
			// glow where the auto-moved card landed
			if (GameState.autoTargetGlow) {
				// Seven pulses. Each one grows shadowScale3 by 0.02 for 20 frames, to 1.4, shrinks
				// it back while it is above 1.0, then spends one frame resetting and counting the
				// pulse. The size arguments are 1.5 times screenWidth and screenHeight, which hold
				// the card size by now, with a quarter of it taken off the target point: a 92-wide
				// card gives 138 and 23.
				if (magicFrame < 7) {
					shadowCardsC.a(screenWidth + (screenWidth / 2), screenHeight + (screenHeight / 2));
					shadowCardsC.b(GameState.targetX - (screenWidth / 4), GameState.targetY - (screenHeight / 4));
					shadowCardsC.d(shadowCardsC.e() / 2, shadowCardsC.f() / 2);
					if (magicTick < 20) {
						magicTick++;
						shadowScale3 = shadowScale3 + 0.02f;
						shadowCardsC.d(shadowScale3);
					} else if (shadowScale3 > 1.0) {
						shadowCardsC.d(shadowScale3);
						shadowScale3 = shadowScale3 - 0.02f;
					} else {
						magicFrame++;
						magicTick = 0;
						shadowScale3 = 1.0f;
					}
					shadowCardsC.a(batch);
				} else {
					shadowScale3 = 1.0f;
					magicFrame = 0;
					GameState.autoTargetGlow = false;
				}
			}
			// The source glow repeats the same grow and shrink for as long as hintSourceGlow stays
			// set, with no pulse count. Turning it off resets only the scale, so lightFrame
			// resumes where it stopped.
			if (GameState.hintSourceGlow) {
				shadowCardsA.a(screenWidth + (screenWidth / 2), screenHeight + (screenHeight / 2));
				shadowCardsA.b(GameState.hintFromX - (screenWidth / 4), GameState.hintFromY - (screenHeight / 4));

				shadowCardsA.d(shadowCardsA.e() / 2, shadowCardsA.f() / 2);
				if (lightFrame < 20) {
					lightFrame++;
					shadowScale1 = shadowScale1 + 0.02f;
					shadowCardsA.d(shadowScale1);
				} else if (shadowScale1 > 1.0) {
					shadowCardsA.d(shadowScale1);
					shadowScale1 = shadowScale1 - 0.02f;
				} else {
					lightFrame = 0;
					shadowScale1 = 1.0f;
				}
				shadowCardsA.a(batch);
			} else {
				shadowScale1 = 1.0f;
			}

			// The target glow works the same way, with light1Frame and shadowScale2.
			if (GameState.hintTargetGlow) {
				shadowCardsB.a(screenWidth + (screenWidth / 2), screenHeight + (screenHeight / 2));
				shadowCardsB.b(GameState.hintToX - (screenWidth / 4), GameState.hintToY - (screenHeight / 4));
				shadowCardsB.d(shadowCardsB.e() / 2, shadowCardsB.f() / 2);
				if (light1Frame < 20) {
					light1Frame++;
					shadowScale2 = shadowScale2 + 0.02f;
					shadowCardsB.d(shadowScale2);
				} else if (shadowScale2 > 1.0) {
					shadowCardsB.d(shadowScale2);
					shadowScale2 = shadowScale2 - 0.02f;
				} else {
					light1Frame = 0;
					shadowScale2 = 1.0f;
				}
				shadowCardsB.a(batch);
			} else {
				shadowScale2 = 1.0f;
			}

			kaliCard.a(batch);
			lalCard.a(batch);
			circutCard.a(batch);
			fullyCard.a(batch);
			kaliCardPlay.a(batch);
			lalCardPlay.a(batch);
			circutCardPlay.a(batch);
			fullyCardPlay.a(batch);
			chatButton.a(batch);

			// opponentAhead takes precedence over the action text. The action text is placed at
			// half the background's e(), less half the text, plus 30.
			if (opponentAhead) {
				drawOpponentWinning(batch);
			} else if (showOpponentAction) {
				fontLarge.a(com.badlogic.gdx.graphics.b_2.s);
				fontLarge.e().a(0.55f);
				fontLarge.a(batch, opponentAction, backgroundSprite.e() / 2 - measureWidth(fontLarge, opponentAction) + 30f,
						magicButton.d() + magicButton.f() * 2);
			}

			// The seven placeholder sprites from a() go to the batch every frame, before the
			// board. They also anchor the King badge and several tutorial arrows.
			for (; i < 7; i++) {
				cardSprites[i].a(batch);
			}

			bottomProfileIcon.a(batch);
			topAvatar.a(batch);
			topProfileIcon.a(batch);
			// While the opponent is stuck, the message box shows either the lead text with
			// MainActivity.leadSeconds or the auto-end text with MainActivity.stuckSeconds, chosen
			// by leading. The stuck button appears only when neither this nor an auto-end
			// countdown is active.
			if (GameState.opponentStuck) {
				messageBox.a(batch);
				if (leading) {
					leadLine1 = "Your leading the game now ! Stay tuned b'coz your";
					leadLine2 = "Opponent has    " + MainActivity.leadSeconds + "   seconds to catch up.";
					fontLarge.e().a(0.55f);
					fontLarge.a(com.badlogic.gdx.graphics.b_2.c);
					fontLarge.a(batch, leadLine1, messageBox.c() + messageBox.e() / 2 - measureWidth(fontLarge, leadLine1),
							messageBox.d() + messageBox.f() * 0.75f);
					fontLarge.a(batch, leadLine2, messageBox.c() + (messageBox.e() / 2 - measureWidth(fontLarge, leadLine2)),
							messageBox.d() + messageBox.f() * 0.50f);

				} else {
					messageLine1 = "Your opponent is stuck! Waiting for you to end";
					messageLine2 = "the  game or it ends automatically in  " + MainActivity.stuckSeconds + "  seconds";
					fontLarge.e().a(0.55f);
					fontLarge.a(com.badlogic.gdx.graphics.b_2.c);
					fontLarge.a(batch, messageLine1, messageBox.c() + (messageBox.e() / 2 - measureWidth(fontLarge, messageLine1)),
							messageBox.d() + messageBox.f() * 0.75f);
					fontLarge.a(batch, messageLine2, messageBox.c() + (messageBox.e() / 2 - measureWidth(fontLarge, messageLine2)),
							messageBox.d() + messageBox.f() * 0.50f);

				}

			} else if (stuckShown && !GameState.autoEndCountdown) {
				stuckButton.a(batch);
				messageLine1 = "ARE YOU STUCK ?";
				fontLarge.e().a(0.55f);
				fontLarge.a(com.badlogic.gdx.graphics.b_2.c);
				fontLarge.a(batch, messageLine1, stuckButton.c() + stuckButton.e() / 2 - measureWidth(fontLarge, messageLine1),
						stuckButton.d() + stuckButton.f() / 2 + measureHeight(fontLarge, messageLine1));
			}

			if (GameState.autoEndCountdown) {
				messageBox.a(batch);
				messageLine1 = "Game ends automatically in " + MainActivity.endSeconds + "  seconds";
				fontLarge.e().a(0.55f);
				fontLarge.a(com.badlogic.gdx.graphics.b_2.c);
				fontLarge.a(batch, messageLine1, messageBox.c() + messageBox.e() / 2 - measureWidth(fontLarge, messageLine1),
						messageBox.d() + messageBox.f() / 2 + measureHeight(fontLarge, messageLine1));
			}

			// closeButton gets a(1f) while end game is allowed and a(0.6f) otherwise. The release
			// also tests endGameEnabled, so the 0.6 state does not respond to touches.
			if (GameState.endGameEnabled) {
				closeButton.a(1f);
				closeButton.a(batch);
			} else {
				closeButton.a(0.6f);
				closeButton.a(batch);
			}

			topLevel.d(topLevel.e() / 2, topLevel.f() / 2);
			topLevel.a(batch);
			topFlag.a(batch);

			bottomAvatar.a(batch);
			settingsButton.a(batch);
			bottomProfileIcon.a(batch);
			topLevel.d(bottomLevel.e() / 2, bottomLevel.f() / 2);
			bottomLevel.a(batch);
			bottomFlag.a(batch);

			// draw versus text
			fontLarge.a(com.badlogic.gdx.graphics.b_2.c);
			fontLarge.e().a(0.4f);
			fontLarge.a(batch, versusText, topAvatar.c() + topAvatar.e() / 2 - measureWidth(fontLarge, versusText),
					bottomAvatar.d() + bottomAvatar.f());
			// In tournaments this method does not set statusText and uses its current value.
			// Otherwise statusText is rebuilt each frame from GameState's custom title or "HEAD
			// TO  HEAD".
			if (GameState.isTournament) {
				statusBackground.a(batch);
				fontLarge.e().a(0.46f);
				fontLarge.a(com.badlogic.gdx.graphics.b_2.s);
				fontLarge.a(batch, statusText,
						statusBackground.c() + statusBackground.e() / 2 - measureWidth(fontLarge, statusText),
						statusBackground.d() + statusBackground.f() / 2 + measureHeight(fontLarge, statusText));
			} else {
				statusBackground.a(batch);
				if (GameState.hasCustomTitle) {
					statusText = GameState.customTitle;
				} else {
					statusText = "HEAD  TO  HEAD";
				}
				fontLarge.e().a(0.46f);
				fontLarge.a(com.badlogic.gdx.graphics.b_2.s);
				fontLarge.a(batch, statusText,
						statusBackground.c() + statusBackground.e() / 2 - measureWidth(fontLarge, statusText),
						statusBackground.d() + statusBackground.f() / 2 + measureHeight(fontLarge, statusText));
			}

			// stuck hint once the stock is empty
			if (!stuckShown && GameState.reshuffleNeeded && solitaireManager.piles2[7].topIndex == -1) {
				stuckShown = true;
			} else if (stuckShown && !GameState.reshuffleNeeded) {
				stuckShown = false;
			}
			if (!GameState.undoAvailable) {
				undoButton.a(batch);
			} else {
				undo1Button.a(batch);
			}

			if (!GameState.magnetOn) {
				autoFoundationButton.a(batch);
			} else {
				autoFoundation1Button.a(batch);
			}

			// pulsing magic button
			if (GameState.reshuffleStarted && GameState.reshuffleNeeded) {
				if (!GameState.magicPulseStarted) {
					GameState.magicPulseStarted = true;
					magicScale = 1.01f;
				}

				magicButton.d(magicButton.e() / 2, magicButton.f() / 2);
				if (magicIn >= 0 && magicIn <= 8) {
					magicButton.d(magicButton.e() / 2, magicButton.f() / 2);
					magicButton.d(magicScale);
					magicScale += 0.01f;
					magicButton.a(batch);
					if (magicIn == 8) {
						magicIn = 100;
						magicOut = 16;
					}
					magicIn++;
				}
				if (magicOut >= 16 && magicOut <= 24) {
					magicButton.d(magicButton.e() / 2, magicButton.f() / 2);
					magicButton.d(magicScale);
					magicScale -= 0.01f;
					magicButton.a(batch);
					if (magicOut == 24) {
						magicOut = 100;
						magicIn = 0;
					}
					magicOut++;
				}
			} else {
				// Outside the pulse, magicIn is reset and the button is put back at magicX and
				// magicY.
				magicIn = 0;
				magicButton.b(magicX, magicY);
				magicButton.b(0.0f);
				magicButton.a(batch);
				magicButton.d(1.0f);
			}

			// While no hint and no stuck state is shown, lightButton2 is used and hintPulseOn is
			// armed. The first frame a hint appears sets hintPulseDone, which runs one 42-frame
			// drawHintPulse cycle. After that lightButton appears without a pulse until the hint
			// goes away again.
			if (!GameState.hintShown && !stuckShown) {
				lightButton2.a(batch);
				hintPulseOn = true;
			} else {
				lightButton.d(lightButton.e() / 2, lightButton.f() / 2);
				if (hintPulseOn) {
					if (!hintPulseDone) {
						hintPulseDone = true;
					}
				} else {
					lightButton.a(batch);
				}
			}

			if (hintPulseDone) {
				drawHintPulse(batch);
			}

			topOnline.a(batch);
			bottomOnline.a(batch);
			fontLarge.a(com.badlogic.gdx.graphics.b_2.c);
			fontLarge.e().a(0.38f);
			// Both score strings are placed at the right-hand side of their platform icons, using
			// each icon's c() plus e().
			fontLarge.a(batch, opponentScoreText, topOnline.c() + topOnline.e(), topOnline.d() + topOnline.f() / 2 + measureHeight(fontLarge, opponentScoreText));
			fontLarge.a(batch, myScoreText, bottomOnline.c() + bottomOnline.e(), bottomOnline.d() + bottomOnline.f() / 2 + measureHeight(fontLarge, opponentScoreText));

			// Names are shortened from GameState on every frame, so a name change shows on the
			// next frame.
			String opponentName = shortenName(GameState.opponentName);
			fontSmall.a(batch, opponentName, topProfileIcon.c() + topProfileIcon.e() / 2 - measureWidth(fontSmall, opponentName),
					topProfileIcon.d() + topProfileIcon.f() * 0.200f);
			fontLarge.e().a(0.60f);

			fontLarge.a(com.badlogic.gdx.graphics.b_2.c);
			fontLarge.a(batch, magicText,
					magicButton.c() + magicButton.e() * 0.30f,
					magicButton.d() + magicButton.f() * 0.85f);

			fontLarge.a(batch, "MAGIC",
					magicButton.c() + magicButton.e() * 0.30f,
					magicButton.d() + magicButton.f() * 0.50f);
			String myName = shortenName(GameState.userName);
			fontSmall.a(batch, myName, bottomProfileIcon.c()
					+ bottomProfileIcon.e() / 2 - measureWidth(fontSmall, myName),
					bottomProfileIcon.d() + bottomProfileIcon.f() * 0.200f);

			// The popup rises by 3 per frame from its start until it reaches scoreLimitY. Starting
			// at 500 with a limit of 600, it appears 34 times, at 500, 503 and so on up to 599.
			if (GameState.showScorePopup && scoreY < scoreLimitY) {
				fontLarge.e().a(1.50f);
				fontLarge.a(com.badlogic.gdx.graphics.b_2.a("BCF710"));
				fontLarge.a(batch, "+" + pointsGained, scoreX - measureWidth(fontLarge, scoreDelta), scoreY);
				scoreY = scoreY + 3;
			}

			// pathStep 0 to 13 covers 14 points of the 15-point undo path. The next frame calls
			// undo(), clears undoAnimating and advances tutorialStep, which moves the tutorial on
			// from step 6.
			if (GameState.undoAnimating) {
				if (pathStep > 13) {
					solitaireManager.undo();
					GameState.undoAnimating = false;
					tutorialStep++;

				} else {
					float x1 = pendingMovePath.xs[pathStep];
					float y1 = pendingMovePath.ys[pathStep];
					solitaireManager.drawPendingMove(batch, x1, y1);
					pathStep++;
				}
			}
			drawPulsingCards(batch);

			// hand shaking next to the stock
			if (pulseActive) {
				// Each frame handY grows while handX shrinks, both by 1.5/1280 of
				// SPreferenceManager.screenHeight. The direction turns once handY is 40/1280 above
				// handRestY, and again when handY gets back to handRestY. Three round trips end
				// the shake and return the hand to its rest point. At a height of 1280 the step is
				// 1.5, about 27 frames each way.
				if (shakeCount == 3) {
					pulseActive = false;
					shakeCount = 0;
					handSprite.b(handRestX, handRestY);
				} else {

					if (shakeRight) {
						float handX = handSprite.c();
						float handY = (float) (handSprite.d() + SPreferenceManager.screenHeight * 1.5 / 1280.0);
						float newX = (float) (handX - SPreferenceManager.screenHeight * 1.5 / 1280.0);
						handSprite.b(newX, handY);

						if (handY >= handRestY + SPreferenceManager.screenHeight * 40 / 1280) {
							shakeRight = false;
						}
					} else {
						float handX = handSprite.c();
						float handY = (float) (handSprite.d() - SPreferenceManager.screenHeight * 1.5 / 1280.0);
						float newX = (float) (handX + SPreferenceManager.screenHeight * 1.5 / 1280.0);
						handSprite.b(newX, handY);
						if (handY <= handRestY) {
							shakeRight = true;
							shakeCount = shakeCount + 1;
						}
					}

					handSprite.a(batch);
				}
			}
			try {
				// The board is drawn only once a deal is loaded. Its own catch means a failure
				// there still lets the animations and overlays below run.
				if (GameState.cardsDealt) {
					solitaireManager.draw(batch);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (animating) {
				updateHintAnimation();
			}

			// auto foundation animation
			if (GameState.magnetOn && !firstFrame && GameState.showHint) {
				// hintReady builds replayPath once per auto move, with pathLength from
				// scaler.scaleByStep(12, ...), and clears showHint if building the path throws.
				// updateAutoMove then runs on each frame that the magnet, the hint and the
				// first-frame flags allow.
				if (GameState.hintReady) {
					pathLength = scaler.scaleByStep(12, com.badlogic.gdx.e_2.b.c());
					GameState.hintReady = false;
					try {
						replayPath = new LinearInterpolator(
								GameState.sourceX, GameState.sourceY,
								GameState.targetX, GameState.targetY,
								pathLength);

					} catch (Exception e) {
						GameState.showHint = false;
					}

				}
				updateAutoMove();
			}
			// GameState.moving marks the start of a foundation move. It stops any hint animation
			// and builds foundationPath. For target piles above 8, the card is reported with
			// sendFrcCard here at the start of the move, not at its end. updateFoundationMove then
			// runs each frame while autoMove stays set.
			if (GameState.autoMove) {
				if (GameState.moving) {
					animating = false;
					cardPathStep = 0;
					GameState.hintSourceGlow = false;
					GameState.hintTargetGlow = false;
					pathLength = scaler.scaleByStep(10, com.badlogic.gdx.e_2.b.c());
					foundationPath = new LinearInterpolator(
							GameState.fromX, GameState.fromY,
							GameState.toX, GameState.toY,
							pathLength);
					foundationIndex = 0;
					GameState.moving = false;
					if (GameState.toPile > 8) {
						sendFrcCard((byte) GameState.movingValue, GameState.movingSuit);
					}
				}
				updateFoundationMove();
			}

			// magic card animation
			if (GameState.magicMode) {
				// hintActive starts a magic move. It builds dealPath and resets dealIndex,
				// stepCounter and cardLanded, so updateMagicMove holds for 23 frames before
				// moving.
				if (GameState.hintActive) {
					pathLength = scaler.scaleByStep(10, com.badlogic.gdx.e_2.b.c());
					dealPath = new LinearInterpolator(
							GameState.hintSourceX, GameState.hintSourceY,
							GameState.hintTargetX, GameState.hintTargetY,
							pathLength);
					dealIndex = 0;
					GameState.hintActive = false;
					stepCounter = 0;
					GameState.cardLanded = false;
				}
				updateMagicMove();
			}

			// At most one badge shows per frame, and the colour badge takes precedence over the
			// King badge.
			if (GameState.columnSelected) {
				drawNeedColorHint(batch);
			} else if (GameState.emptyColumnSelected) {
				drawNeedKingHint(batch);
			}

			// CODE_THREE is sent once while a reshuffle is needed, guarded by stuckNotified, which
			// a() clears and this class sets only here. A frame without the need clears
			// reshuffleStarted, which also stops the magic pulse.
			if (GameState.reshuffleNeeded) {
				if (!GameState.stuckNotified) {
					GameState.stuckNotified = true;
					Message msg = new Message();
					msg.what = ResultCodes.CODE_THREE;
					MainActivity.animHandler.sendMessage(msg);
				}
			} else {
				GameState.reshuffleStarted = false;
			}

			// tutorial game
			if (GameState.tutorialMode) {
				// showMagicTutorial jumps straight to step 100 and is consumed here.
				if (GameState.showMagicTutorial) {
					tutorialStep = 100;
					GameState.showMagicTutorial = false;
				}

				drawTutorial(batch);
			}

			// When piles 9 to 12 each have a topIndex of 12, that is 13 cards apiece,
			// CODE_SIXTYSIX is sent once. This class sets allFoursSent only here and does not
			// reset it in a().
			if (!allFoursSent && solitaireManager.piles2[9].topIndex == 12
					&& solitaireManager.piles2[10].topIndex == 12 && solitaireManager.piles2[11].topIndex == 12
					&& solitaireManager.piles2[12].topIndex == 12) {

				GameState.boardChanged = false;
				allFoursSent = true;

				Message msg = new Message();
				msg.what = ResultCodes.CODE_SIXTYSIX;
				MainActivity.animHandler.sendMessage(msg);
			}

			// magicRequested is not set in this class. When it is set, restartMagicCheck runs, any
			// hint animation stops and the flag is consumed.
			if (GameState.magicRequested) {
				restartMagicCheck();
				animating = false;
				GameState.magicRequested = false;
			}

			// eventTriggered is consumed and forwarded as CODE_91 only when animHandler exists.
			// While animHandler is null, the flag stays set and is retried on later frames.
			if (GameState.eventTriggered && MainActivity.animHandler != null) {
				GameState.eventTriggered = false;
				Message msg = new Message();
				msg.what = ResultCodes.CODE_91;
				MainActivity.animHandler.sendMessage(msg);
			}

			// When profiles are ready, the platform icons are swapped by the detail strings:
			// "android" and "ios" pick those sprites, and any other value picks facebookSprite.
			// The chosen sprite is repositioned with the same formula a() used. Then the flag is
			// consumed and solitaireManager refreshes its platforms.
			if (GameState.profilesReady) {

				if (GameState.userDetail.equals("android")) {
					bottomOnline = androidSprite;
				} else if (GameState.userDetail.equals("ios")) {
					bottomOnline = iosSprite;
				} else {
					bottomOnline = facebookSprite;
				}

				bottomOnline.b(bottomProfileIcon.c() - bottomOnline.e() * 0.40f
						+ bottomProfileIcon.e() * 0.22f, bottomProfileIcon.d() - (bottomProfileIcon.f() * 0.2f + bottomOnline.f() / 2));

				if (GameState.opponentDetail.equals("android")) {
					topOnline = androidSprite2;
				} else if (GameState.opponentDetail.equals("ios")) {
					topOnline = iosSprite;
				} else {
					topOnline = facebookSprite;
				}

				topOnline.b(topProfileIcon.c() - topOnline.e() * 0.40f
						+ topProfileIcon.e() * 0.22f, topProfileIcon.d() - (topProfileIcon.f() * 0.2f + topOnline.f() / 2));
				GameState.profilesReady = false;
				solitaireManager.refreshPlatforms();
			}

			// The dimming sprite comes after everything except the ribbons, for as long as
			// dialogOpen is set.
			if (GameState.dialogOpen) {
				blackTransSprite.a(batch);
			}

			// ribbons are drawn last
			if (ribbon1Visible) {
				ribbonSprite1.a(batch);
			}
			if (ribbon2Visible) {
				ribbonSprite2.a(batch);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sits outside the try, so it runs even after an exception in the frame, pairing with
		// batch.b() at the top.
		batch.d();
	}

}
