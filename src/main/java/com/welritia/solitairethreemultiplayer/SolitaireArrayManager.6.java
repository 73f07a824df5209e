package com.welritia.solitairethreemultiplayer;
import java.util.Objects;
import utils.DebugLog;

public class SolitaireArrayManager
{
	String name;
	int moveCount = 0;
	Pile[] piles2 = new Pile[15];

	/**
	 * Returns true as soon as one hint is published through GameState and GameState2, and false
	 * when no move is found or an exception is caught. Foundations are tried in the order 9, 10,
	 * 11, 12, and within each one the tableau piles 0 to 6 are tried before 8, 13 and 14, so the
	 * first match in that order becomes the hint.
	 */
	public boolean findHint2()
	{
		// This is never changed, so every successful branch returns true.
		boolean s = true;
		try
		{
			// Foundation 9: look for the next card of the same suit on the tableau, waste or extra piles
			if(piles2[9].topIndex>-1)
			{
				// A match needs rank exactly one above the foundation's top card and the same
				// suit. For example, a foundation top of rank 4 accepts only a rank 5 of that
				// suit. Suits are compared with Objects.equals, so a null suit on both cards also
				// counts as a match.
				if(piles2[0].topIndex>-1 && piles2[0].cards[piles2[0].topIndex].rank == (piles2[9].cards[piles2[9].topIndex].rank + 1)
				&& Objects.equals(piles2[0].cards[piles2[0].topIndex].suit, piles2[9].cards[piles2[9].topIndex].suit))
				{

					GameState.hintSuit = piles2[0].cards[piles2[0].topIndex].suit;
					GameState.hintRank = piles2[0].cards[piles2[0].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					// Only this branch aims the hint at the foundation's top card position. Every
					// other branch uses the pile's base position.
					GameState.targetX = piles2[9].cards[piles2[9].topIndex].getX();
					GameState.targetY = piles2[9].cards[piles2[9].topIndex].getY();
					GameState.sourceX = piles2[0].cards[piles2[0].topIndex].getX();
					GameState.sourceY = piles2[0].cards[piles2[0].topIndex].getY();
					GameState.sourcePile = (0);
					GameState.targetPile = (9);
					// GameState2.hintReady is set last in each branch, after every GameState field
					// for the hint has been filled in.
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[1].topIndex>-1 && piles2[1].cards[piles2[1].topIndex].rank == (piles2[9].cards[piles2[9].topIndex].rank + 1)
				&& Objects.equals(piles2[1].cards[piles2[1].topIndex].suit, piles2[9].cards[piles2[9].topIndex].suit))
				{
					GameState.hintSuit = piles2[1].cards[piles2[1].topIndex].suit;
					GameState.hintRank = piles2[1].cards[piles2[1].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[9].getBaseX());
					GameState.targetY = ((int) piles2[9].getBaseY());
					GameState.sourceX = piles2[1].cards[piles2[1].topIndex].getX();
					GameState.sourceY = piles2[1].cards[piles2[1].topIndex].getY();
					GameState.sourcePile = (1);
					GameState.targetPile = (9);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[2].topIndex>-1 && piles2[2].cards[piles2[2].topIndex].rank == (piles2[9].cards[piles2[9].topIndex].rank + 1)
				&& Objects.equals(piles2[2].cards[piles2[2].topIndex].suit, piles2[9].cards[piles2[9].topIndex].suit))
				{
					GameState.hintSuit = piles2[2].cards[piles2[2].topIndex].suit;
					GameState.hintRank = piles2[2].cards[piles2[2].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[9].getBaseX());
					GameState.targetY = ((int) piles2[9].getBaseY());
					GameState.sourceX = piles2[2].cards[piles2[2].topIndex].getX();
					GameState.sourceY = piles2[2].cards[piles2[2].topIndex].getY();
					GameState.sourcePile = (2);
					GameState.targetPile = (9);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[3].topIndex>-1 && piles2[3].cards[piles2[3].topIndex].rank == (piles2[9].cards[piles2[9].topIndex].rank + 1)
				&& Objects.equals(piles2[3].cards[piles2[3].topIndex].suit, piles2[9].cards[piles2[9].topIndex].suit))
				{
					GameState.hintSuit = piles2[3].cards[piles2[3].topIndex].suit;
					GameState.hintRank = piles2[3].cards[piles2[3].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[9].getBaseX());
					GameState.targetY = ((int) piles2[9].getBaseY());
					GameState.sourceX = piles2[3].cards[piles2[3].topIndex].getX();
					GameState.sourceY = piles2[3].cards[piles2[3].topIndex].getY();
					GameState.sourcePile = (3);
					GameState.targetPile = (9);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[4].topIndex>-1 && piles2[4].cards[piles2[4].topIndex].rank == (piles2[9].cards[piles2[9].topIndex].rank + 1)
				&& Objects.equals(piles2[4].cards[piles2[4].topIndex].suit, piles2[9].cards[piles2[9].topIndex].suit))
				{

					GameState.hintSuit = piles2[4].cards[piles2[4].topIndex].suit;
					GameState.hintRank = piles2[4].cards[piles2[4].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[9].getBaseX());
					GameState.targetY = ((int) piles2[9].getBaseY());
					GameState.sourceX = piles2[4].cards[piles2[4].topIndex].getX();
					GameState.sourceY = piles2[4].cards[piles2[4].topIndex].getY();
					GameState.sourcePile = (4);
					GameState.targetPile = (9);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[5].topIndex>-1 && piles2[5].cards[piles2[5].topIndex].rank == (piles2[9].cards[piles2[9].topIndex].rank + 1)
				&& Objects.equals(piles2[5].cards[piles2[5].topIndex].suit, piles2[9].cards[piles2[9].topIndex].suit))
				{

					GameState.hintSuit = piles2[5].cards[piles2[5].topIndex].suit;
					GameState.hintRank = piles2[5].cards[piles2[5].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[9].getBaseX());
					GameState.targetY = ((int) piles2[9].getBaseY());
					GameState.sourceX = piles2[5].cards[piles2[5].topIndex].getX();
					GameState.sourceY = piles2[5].cards[piles2[5].topIndex].getY();
					GameState.sourcePile = (5);
					GameState.targetPile = (9);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[6].topIndex>-1 && piles2[6].cards[piles2[6].topIndex].rank == (piles2[9].cards[piles2[9].topIndex].rank + 1)
				&& Objects.equals(piles2[6].cards[piles2[6].topIndex].suit, piles2[9].cards[piles2[9].topIndex].suit))
				{
					GameState.hintSuit = piles2[6].cards[piles2[6].topIndex].suit;
					GameState.hintRank = piles2[6].cards[piles2[6].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[9].getBaseX());
					GameState.targetY = ((int) piles2[9].getBaseY());
					GameState.targetPile = (9);
					GameState.sourceX = piles2[6].cards[piles2[6].topIndex].getX();
					GameState.sourceY = piles2[6].cards[piles2[6].topIndex].getY();
					GameState.sourcePile = (6);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[8].topIndex>-1)
				{
					// The outer if has already made sure pile 8 is non-empty, so its top card can
					// be read here without a bounds check.
					if(piles2[8].cards[piles2[8].topIndex].rank == (piles2[9].cards[piles2[9].topIndex].rank + 1)
					&& Objects.equals(piles2[8].cards[piles2[8].topIndex].suit, piles2[9].cards[piles2[9].topIndex].suit))
					{
						GameState.hintSuit = piles2[8].cards[piles2[8].topIndex].suit;
						GameState.hintRank = piles2[8].cards[piles2[8].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[9].getBaseX());
						GameState.targetY = ((int) piles2[9].getBaseY());
						GameState.targetPile = (9);
						GameState.sourceX = piles2[8].cards[piles2[8].topIndex].getX();
						GameState.sourceY = piles2[8].cards[piles2[8].topIndex].getY();
						GameState.sourcePile = (8);
						GameState2.hintReady = (true);
						return s;
					}
				}

				else if(piles2[13].topIndex>-1)
				{
					if(piles2[13].cards[piles2[13].topIndex].rank == (piles2[9].cards[piles2[9].topIndex].rank + 1)
					&& Objects.equals(piles2[13].cards[piles2[13].topIndex].suit, piles2[9].cards[piles2[9].topIndex].suit))
					{

						GameState.hintSuit = piles2[13].cards[piles2[13].topIndex].suit;
						GameState.hintRank = piles2[13].cards[piles2[13].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[9].getBaseX());
						GameState.targetY = ((int) piles2[9].getBaseY());
						GameState.targetPile = (9);
						GameState.sourceX = piles2[13].cards[piles2[13].topIndex].getX();
						GameState.sourceY = piles2[13].cards[piles2[13].topIndex].getY();
						GameState.sourcePile = (13);
						GameState2.hintReady = (true);
						return s;
					}
				}

				else if(piles2[14].topIndex>-1)
				{
					if(piles2[14].cards[piles2[14].topIndex].rank == (piles2[9].cards[piles2[9].topIndex].rank + 1)
					&& Objects.equals(piles2[14].cards[piles2[14].topIndex].suit, piles2[9].cards[piles2[9].topIndex].suit))
					{
						GameState.hintSuit = piles2[14].cards[piles2[14].topIndex].suit;
						GameState.hintRank = piles2[14].cards[piles2[14].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[9].getBaseX());
						GameState.targetY = ((int) piles2[9].getBaseY());
						GameState.targetPile = (9);
						GameState.sourceX = piles2[14].cards[piles2[14].topIndex].getX();
						GameState.sourceY = piles2[14].cards[piles2[14].topIndex].getY();
						GameState.sourcePile = (14);
						GameState2.hintReady = (true);
						return s;
					}
				}
			}

			// This check runs even when foundation 9 had cards but no match was found. A hit on an
			// earlier foundation returns before this point, so foundation 9 always wins a tie.
			if(piles2[10].topIndex>-1)
			{

				// This is the same rank-plus-one, same-suit test used for foundation 9, measured
				// against foundation 10's top card.
				if(piles2[0].topIndex>-1 && piles2[0].cards[piles2[0].topIndex].rank == (piles2[10].cards[piles2[10].topIndex].rank + 1)
				&& Objects.equals(piles2[0].cards[piles2[0].topIndex].suit, piles2[10].cards[piles2[10].topIndex].suit))
				{
					GameState.hintSuit = piles2[0].cards[piles2[0].topIndex].suit;
					GameState.hintRank = piles2[0].cards[piles2[0].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[10].getBaseX());
					GameState.targetY = ((int) piles2[10].getBaseY());
					GameState.targetPile = (10);
					GameState.sourceX = piles2[0].cards[piles2[0].topIndex].getX();
					GameState.sourceY = piles2[0].cards[piles2[0].topIndex].getY();
					GameState.sourcePile = (0);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[1].topIndex>-1 && piles2[1].cards[piles2[1].topIndex].rank == (piles2[10].cards[piles2[10].topIndex].rank + 1)
				&& Objects.equals(piles2[1].cards[piles2[1].topIndex].suit, piles2[10].cards[piles2[10].topIndex].suit))
				{
					GameState.hintSuit = piles2[1].cards[piles2[1].topIndex].suit;
					GameState.hintRank = piles2[1].cards[piles2[1].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[10].getBaseX());
					GameState.targetY = ((int) piles2[10].getBaseY());
					GameState.targetPile = (10);
					GameState.sourceX = piles2[1].cards[piles2[1].topIndex].getX();
					GameState.sourceY = piles2[1].cards[piles2[1].topIndex].getY();
					GameState.sourcePile = (1);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[2].topIndex>-1 && piles2[2].cards[piles2[2].topIndex].rank == (piles2[10].cards[piles2[10].topIndex].rank + 1)
				&& Objects.equals(piles2[2].cards[piles2[2].topIndex].suit, piles2[10].cards[piles2[10].topIndex].suit))
				{
					GameState.hintSuit = piles2[2].cards[piles2[2].topIndex].suit;
					GameState.hintRank = piles2[2].cards[piles2[2].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[10].getBaseX());
					GameState.targetY = ((int) piles2[10].getBaseY());
					GameState.targetPile = (10);
					GameState.sourceX = piles2[2].cards[piles2[2].topIndex].getX();
					GameState.sourceY = piles2[2].cards[piles2[2].topIndex].getY();
					GameState.sourcePile = (2);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[3].topIndex>-1 && piles2[3].cards[piles2[3].topIndex].rank == (piles2[10].cards[piles2[10].topIndex].rank + 1)
				&& Objects.equals(piles2[3].cards[piles2[3].topIndex].suit, piles2[10].cards[piles2[10].topIndex].suit))
				{
					GameState.hintSuit = piles2[3].cards[piles2[3].topIndex].suit;
					GameState.hintRank = piles2[3].cards[piles2[3].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[10].getBaseX());
					GameState.targetY = ((int) piles2[10].getBaseY());
					GameState.targetPile = (10);
					GameState.sourceX = piles2[3].cards[piles2[3].topIndex].getX();
					GameState.sourceY = piles2[3].cards[piles2[3].topIndex].getY();
					GameState.sourcePile = (3);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[4].topIndex>-1 && piles2[4].cards[piles2[4].topIndex].rank == (piles2[10].cards[piles2[10].topIndex].rank + 1)
				&& Objects.equals(piles2[4].cards[piles2[4].topIndex].suit, piles2[10].cards[piles2[10].topIndex].suit))
				{
					GameState.hintSuit = piles2[4].cards[piles2[4].topIndex].suit;
					GameState.hintRank = piles2[4].cards[piles2[4].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[10].getBaseX());
					GameState.targetY = ((int) piles2[10].getBaseY());
					GameState.targetPile = (10);
					GameState.sourceX = piles2[4].cards[piles2[4].topIndex].getX();
					GameState.sourceY = piles2[4].cards[piles2[4].topIndex].getY();
					GameState.sourcePile = (4);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[5].topIndex>-1 && piles2[5].cards[piles2[5].topIndex].rank == (piles2[10].cards[piles2[10].topIndex].rank + 1)
				&& Objects.equals(piles2[5].cards[piles2[5].topIndex].suit, piles2[10].cards[piles2[10].topIndex].suit))
				{
					GameState.hintSuit = piles2[5].cards[piles2[5].topIndex].suit;
					GameState.hintRank = piles2[5].cards[piles2[5].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[10].getBaseX());
					GameState.targetY = ((int) piles2[10].getBaseY());
					GameState.targetPile = (10);
					GameState.sourceX = piles2[5].cards[piles2[5].topIndex].getX();
					GameState.sourceY = piles2[5].cards[piles2[5].topIndex].getY();
					GameState.sourcePile = (5);
					GameState2.hintReady = (true);
					return s;
				}
				else if(piles2[6].topIndex>-1 && piles2[6].cards[piles2[6].topIndex].rank == (piles2[10].cards[piles2[10].topIndex].rank + 1)
				&& Objects.equals(piles2[6].cards[piles2[6].topIndex].suit, piles2[10].cards[piles2[10].topIndex].suit))
				{
					GameState.hintSuit = piles2[6].cards[piles2[6].topIndex].suit;
					GameState.hintRank = piles2[6].cards[piles2[6].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[10].getBaseX());
					GameState.targetY = ((int) piles2[10].getBaseY());
					GameState.targetPile = (10);
					GameState.sourceX = piles2[6].cards[piles2[6].topIndex].getX();
					GameState.sourceY = piles2[6].cards[piles2[6].topIndex].getY();
					GameState.sourcePile = (6);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[8].topIndex>-1)
				{
					if(piles2[8].cards[piles2[8].topIndex].rank == (piles2[10].cards[piles2[10].topIndex].rank + 1)
					&& Objects.equals(piles2[8].cards[piles2[8].topIndex].suit, piles2[10].cards[piles2[10].topIndex].suit))
					{
						GameState.hintSuit = piles2[8].cards[piles2[8].topIndex].suit;
						GameState.hintRank = piles2[8].cards[piles2[8].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[10].getBaseX());
						GameState.targetY = ((int) piles2[10].getBaseY());
						GameState.targetPile = (10);
						GameState.sourceX = piles2[8].cards[piles2[8].topIndex].getX();
						GameState.sourceY = piles2[8].cards[piles2[8].topIndex].getY();
						GameState.sourcePile = (8);
						GameState2.hintReady = (true);
						return s;
					}
				}


				else if(piles2[13].topIndex>-1)
				{
					if(piles2[13].cards[piles2[13].topIndex].rank == (piles2[10].cards[piles2[10].topIndex].rank + 1)
					&& Objects.equals(piles2[13].cards[piles2[13].topIndex].suit, piles2[10].cards[piles2[10].topIndex].suit))
					{
						GameState.hintSuit = piles2[13].cards[piles2[13].topIndex].suit;
						GameState.hintRank = piles2[13].cards[piles2[13].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[10].getBaseX());
						GameState.targetY = ((int) piles2[10].getBaseY());
						GameState.targetPile = (10);
						GameState.sourceX = piles2[13].cards[piles2[13].topIndex].getX();
						GameState.sourceY = piles2[13].cards[piles2[13].topIndex].getY();
						GameState.sourcePile = (13);
						GameState2.hintReady = (true);
						return s;
					}
				}

				else if(piles2[14].topIndex>-1)
				{
					if(piles2[14].cards[piles2[14].topIndex].rank == (piles2[10].cards[piles2[10].topIndex].rank + 1)
					&& Objects.equals(piles2[14].cards[piles2[14].topIndex].suit, piles2[10].cards[piles2[10].topIndex].suit))
					{
						GameState.hintSuit = piles2[14].cards[piles2[14].topIndex].suit;
						GameState.hintRank = piles2[14].cards[piles2[14].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[10].getBaseX());
						GameState.targetY = ((int) piles2[10].getBaseY());
						GameState.targetPile = (10);
						GameState.sourceX = piles2[14].cards[piles2[14].topIndex].getX();
						GameState.sourceY = piles2[14].cards[piles2[14].topIndex].getY();
						GameState.sourcePile = (14);
						GameState2.hintReady = (true);
						return s;
					}
				}
			}

			// Foundation 11 is checked the same way as the foundations above it.
			if(piles2[11].topIndex>-1)
			{
				if(piles2[0].topIndex>-1 && piles2[0].cards[piles2[0].topIndex].rank == (piles2[11].cards[piles2[11].topIndex].rank + 1)
				&& Objects.equals(piles2[0].cards[piles2[0].topIndex].suit, piles2[11].cards[piles2[11].topIndex].suit))
				{
					GameState.hintSuit = piles2[0].cards[piles2[0].topIndex].suit;
					GameState.hintRank = piles2[0].cards[piles2[0].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[11].getBaseX());
					GameState.targetY = ((int) piles2[11].getBaseY());
					GameState.targetPile = (11);
					GameState.sourceX = piles2[0].cards[piles2[0].topIndex].getX();
					GameState.sourceY = piles2[0].cards[piles2[0].topIndex].getY();
					GameState.sourcePile = (0);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[1].topIndex>-1 && piles2[1].cards[piles2[1].topIndex].rank == (piles2[11].cards[piles2[11].topIndex].rank + 1)
				&& Objects.equals(piles2[1].cards[piles2[1].topIndex].suit, piles2[11].cards[piles2[11].topIndex].suit))
				{
					GameState.hintSuit = piles2[1].cards[piles2[1].topIndex].suit;
					GameState.hintRank = piles2[1].cards[piles2[1].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[11].getBaseX());
					GameState.targetY = ((int) piles2[11].getBaseY());
					GameState.targetPile = (11);
					GameState.sourceX = piles2[1].cards[piles2[1].topIndex].getX();
					GameState.sourceY = piles2[1].cards[piles2[1].topIndex].getY();
					GameState.sourcePile = (1);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[2].topIndex>-1 && piles2[2].cards[piles2[2].topIndex].rank == (piles2[11].cards[piles2[11].topIndex].rank + 1)
				&& Objects.equals(piles2[2].cards[piles2[2].topIndex].suit, piles2[11].cards[piles2[11].topIndex].suit))
				{
					GameState.hintSuit = piles2[2].cards[piles2[2].topIndex].suit;
					GameState.hintRank = piles2[2].cards[piles2[2].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[11].getBaseX());
					GameState.targetY = ((int) piles2[11].getBaseY());
					GameState.targetPile = (11);
					GameState.sourceX = piles2[2].cards[piles2[2].topIndex].getX();
					GameState.sourceY = piles2[2].cards[piles2[2].topIndex].getY();
					GameState.sourcePile = (2);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[3].topIndex>-1 && piles2[3].cards[piles2[3].topIndex].rank == (piles2[11].cards[piles2[11].topIndex].rank + 1)
				&& Objects.equals(piles2[3].cards[piles2[3].topIndex].suit, piles2[11].cards[piles2[11].topIndex].suit))
				{
					GameState.hintSuit = piles2[3].cards[piles2[3].topIndex].suit;
					GameState.hintRank = piles2[3].cards[piles2[3].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[11].getBaseX());
					GameState.targetY = ((int) piles2[11].getBaseY());
					GameState.targetPile = (11);
					GameState.sourceX = piles2[3].cards[piles2[3].topIndex].getX();
					GameState.sourceY = piles2[3].cards[piles2[3].topIndex].getY();
					GameState.sourcePile = (3);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[4].topIndex>-1 && piles2[4].cards[piles2[4].topIndex].rank == (piles2[11].cards[piles2[11].topIndex].rank + 1)
				&& Objects.equals(piles2[4].cards[piles2[4].topIndex].suit, piles2[11].cards[piles2[11].topIndex].suit))
				{
					GameState.hintSuit = piles2[4].cards[piles2[4].topIndex].suit;
					GameState.hintRank = piles2[4].cards[piles2[4].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[11].getBaseX());
					GameState.targetY = ((int) piles2[11].getBaseY());
					GameState.targetPile = (11);
					GameState.sourceX = piles2[4].cards[piles2[4].topIndex].getX();
					GameState.sourceY = piles2[4].cards[piles2[4].topIndex].getY();
					GameState.sourcePile = (4);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[5].topIndex>-1 && piles2[5].cards[piles2[5].topIndex].rank == (piles2[11].cards[piles2[11].topIndex].rank + 1)
				&& Objects.equals(piles2[5].cards[piles2[5].topIndex].suit, piles2[11].cards[piles2[11].topIndex].suit))
				{
					GameState.hintSuit = piles2[5].cards[piles2[5].topIndex].suit;
					GameState.hintRank = piles2[5].cards[piles2[5].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[11].getBaseX());
					GameState.targetY = ((int) piles2[11].getBaseY());
					GameState.targetPile = (11);
					GameState.sourceX = piles2[5].cards[piles2[5].topIndex].getX();
					GameState.sourceY = piles2[5].cards[piles2[5].topIndex].getY();
					GameState.sourcePile = (5);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[6].topIndex>-1 && piles2[6].cards[piles2[6].topIndex].rank == (piles2[11].cards[piles2[11].topIndex].rank + 1)
				&& Objects.equals(piles2[6].cards[piles2[6].topIndex].suit, piles2[11].cards[piles2[11].topIndex].suit))
				{
					GameState.hintSuit = piles2[6].cards[piles2[6].topIndex].suit;
					GameState.hintRank = piles2[6].cards[piles2[6].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[11].getBaseX());
					GameState.targetY = ((int) piles2[11].getBaseY());
					GameState.targetPile = (11);
					GameState.sourceX = piles2[6].cards[piles2[6].topIndex].getX();
					GameState.sourceY = piles2[6].cards[piles2[6].topIndex].getY();
					GameState.sourcePile = (6);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[8].topIndex>-1)
				{
					if(piles2[8].cards[piles2[8].topIndex].rank == (piles2[11].cards[piles2[11].topIndex].rank + 1)
					&& Objects.equals(piles2[8].cards[piles2[8].topIndex].suit, piles2[11].cards[piles2[11].topIndex].suit))
					{
						GameState.hintSuit = piles2[8].cards[piles2[8].topIndex].suit;
						GameState.hintRank = piles2[8].cards[piles2[8].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[11].getBaseX());
						GameState.targetY = ((int) piles2[11].getBaseY());
						GameState.targetPile = (11);
						GameState.sourceX = piles2[8].cards[piles2[8].topIndex].getX();
						GameState.sourceY = piles2[8].cards[piles2[8].topIndex].getY();
						GameState.sourcePile = (8);
						GameState2.hintReady = (true);
						return s;
					}
				}


				else if(piles2[13].topIndex>-1)
				{
					if(piles2[13].cards[piles2[13].topIndex].rank == (piles2[11].cards[piles2[11].topIndex].rank + 1)
					&& Objects.equals(piles2[13].cards[piles2[13].topIndex].suit, piles2[11].cards[piles2[11].topIndex].suit))
					{
						GameState.hintSuit = piles2[13].cards[piles2[13].topIndex].suit;
						GameState.hintRank = piles2[13].cards[piles2[13].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[11].getBaseX());
						GameState.targetY = ((int) piles2[11].getBaseY());
						GameState.targetPile = (11);
						GameState.sourceX = piles2[13].cards[piles2[13].topIndex].getX();
						GameState.sourceY = piles2[13].cards[piles2[13].topIndex].getY();
						GameState.sourcePile = (13);
						GameState2.hintReady = (true);
						return s;
					}
				}

				else if(piles2[14].topIndex>-1)
				{
					if(piles2[14].cards[piles2[14].topIndex].rank == (piles2[11].cards[piles2[11].topIndex].rank + 1)
					&& Objects.equals(piles2[14].cards[piles2[14].topIndex].suit, piles2[11].cards[piles2[11].topIndex].suit))
					{
						GameState.hintSuit = piles2[14].cards[piles2[14].topIndex].suit;
						GameState.hintRank = piles2[14].cards[piles2[14].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[11].getBaseX());
						GameState.targetY = ((int) piles2[11].getBaseY());
						GameState.targetPile = (11);
						GameState.sourceX = piles2[14].cards[piles2[14].topIndex].getX();
						GameState.sourceY = piles2[14].cards[piles2[14].topIndex].getY();
						GameState.sourcePile = (14);
						GameState2.hintReady = (true);
						return s;
					}
				}
			}

			// Foundation 12 is the last of the non-empty foundation checks.
			if(piles2[12].topIndex>-1)
			{
				if(piles2[0].topIndex>-1 && piles2[0].cards[piles2[0].topIndex].rank == (piles2[12].cards[piles2[12].topIndex].rank + 1)
				&& Objects.equals(piles2[0].cards[piles2[0].topIndex].suit, piles2[12].cards[piles2[12].topIndex].suit))
				{
					GameState.hintSuit = piles2[0].cards[piles2[0].topIndex].suit;
					GameState.hintRank = piles2[0].cards[piles2[0].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[12].getBaseX());
					GameState.targetY = ((int) piles2[12].getBaseY());
					GameState.targetPile = (12);
					GameState.sourceX = piles2[0].cards[piles2[0].topIndex].getX();
					GameState.sourceY = piles2[0].cards[piles2[0].topIndex].getY();
					GameState.sourcePile = (0);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[1].topIndex>-1 && piles2[1].cards[piles2[1].topIndex].rank == (piles2[12].cards[piles2[12].topIndex].rank + 1)
				&& Objects.equals(piles2[1].cards[piles2[1].topIndex].suit, piles2[12].cards[piles2[12].topIndex].suit))
				{
					GameState.hintSuit = piles2[1].cards[piles2[1].topIndex].suit;
					GameState.hintRank = piles2[1].cards[piles2[1].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[12].getBaseX());
					GameState.targetY = ((int) piles2[12].getBaseY());
					GameState.targetPile = (12);
					GameState.sourceX = piles2[1].cards[piles2[1].topIndex].getX();
					GameState.sourceY = piles2[1].cards[piles2[1].topIndex].getY();
					GameState.sourcePile = (1);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[2].topIndex>-1 && piles2[2].cards[piles2[2].topIndex].rank == (piles2[12].cards[piles2[12].topIndex].rank + 1)
				&& Objects.equals(piles2[2].cards[piles2[2].topIndex].suit, piles2[12].cards[piles2[12].topIndex].suit))
				{
					GameState.hintSuit = piles2[2].cards[piles2[2].topIndex].suit;
					GameState.hintRank = piles2[2].cards[piles2[2].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[12].getBaseX());
					GameState.targetY = ((int) piles2[12].getBaseY());
					GameState.targetPile = (12);
					GameState.sourceX = piles2[2].cards[piles2[2].topIndex].getX();
					GameState.sourceY = piles2[2].cards[piles2[2].topIndex].getY();
					GameState.sourcePile = (2);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[3].topIndex>-1 && piles2[3].cards[piles2[3].topIndex].rank == (piles2[12].cards[piles2[12].topIndex].rank + 1)
				&& Objects.equals(piles2[3].cards[piles2[3].topIndex].suit, piles2[12].cards[piles2[12].topIndex].suit))
				{
					GameState.hintSuit = piles2[3].cards[piles2[3].topIndex].suit;
					GameState.hintRank = piles2[3].cards[piles2[3].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[12].getBaseX());
					GameState.targetY = ((int) piles2[12].getBaseY());
					GameState.targetPile = (12);
					GameState.sourceX = piles2[3].cards[piles2[3].topIndex].getX();
					GameState.sourceY = piles2[3].cards[piles2[3].topIndex].getY();
					GameState.sourcePile = (3);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[4].topIndex>-1 && piles2[4].cards[piles2[4].topIndex].rank == (piles2[12].cards[piles2[12].topIndex].rank + 1)
				&& Objects.equals(piles2[4].cards[piles2[4].topIndex].suit, piles2[12].cards[piles2[12].topIndex].suit))
				{
					GameState.hintSuit = piles2[4].cards[piles2[4].topIndex].suit;
					GameState.hintRank = piles2[4].cards[piles2[4].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[12].getBaseX());
					GameState.targetY = ((int) piles2[12].getBaseY());
					GameState.targetPile = (12);
					GameState.sourceX = piles2[4].cards[piles2[4].topIndex].getX();
					GameState.sourceY = piles2[4].cards[piles2[4].topIndex].getY();
					GameState.sourcePile = (4);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[5].topIndex>-1 && piles2[5].cards[piles2[5].topIndex].rank == (piles2[12].cards[piles2[12].topIndex].rank + 1)
				&& Objects.equals(piles2[5].cards[piles2[5].topIndex].suit, piles2[12].cards[piles2[12].topIndex].suit))
				{
					GameState.hintSuit = piles2[5].cards[piles2[5].topIndex].suit;
					GameState.hintRank = piles2[5].cards[piles2[5].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[12].getBaseX());
					GameState.targetY = ((int) piles2[12].getBaseY());
					GameState.targetPile = (12);
					GameState.sourceX = piles2[5].cards[piles2[5].topIndex].getX();
					GameState.sourceY = piles2[5].cards[piles2[5].topIndex].getY();
					GameState.sourcePile = (5);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[6].topIndex>-1 && piles2[6].cards[piles2[6].topIndex].rank == (piles2[12].cards[piles2[12].topIndex].rank + 1)
				&& Objects.equals(piles2[6].cards[piles2[6].topIndex].suit, piles2[12].cards[piles2[12].topIndex].suit))
				{
					GameState.hintSuit = piles2[6].cards[piles2[6].topIndex].suit;
					GameState.hintRank = piles2[6].cards[piles2[6].topIndex].rank;
					GameState.hintFound = (true);
					GameState.showHint = (true);
					GameState.targetX = ((int) piles2[12].getBaseX());
					GameState.targetY = ((int) piles2[12].getBaseY());
					GameState.targetPile = (12);
					GameState.sourceX = piles2[6].cards[piles2[6].topIndex].getX();
					GameState.sourceY = piles2[6].cards[piles2[6].topIndex].getY();
					GameState.sourcePile = (6);
					GameState2.hintReady = (true);
					return s;
				}

				else if(piles2[8].topIndex>-1)
				{
					if(piles2[8].cards[piles2[8].topIndex].rank == (piles2[12].cards[piles2[12].topIndex].rank + 1)
					&& Objects.equals(piles2[8].cards[piles2[8].topIndex].suit, piles2[12].cards[piles2[12].topIndex].suit))
					{
						GameState.hintSuit = piles2[8].cards[piles2[8].topIndex].suit;
						GameState.hintRank = piles2[8].cards[piles2[8].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[12].getBaseX());
						GameState.targetY = ((int) piles2[12].getBaseY());
						GameState.targetPile = (12);
						GameState.sourceX = piles2[8].cards[piles2[8].topIndex].getX();
						GameState.sourceY = piles2[8].cards[piles2[8].topIndex].getY();
						GameState.sourcePile = (8);
						GameState2.hintReady = (true);
						return s;
					}
				}


				else if(piles2[13].topIndex>-1)
				{
					if(piles2[13].cards[piles2[13].topIndex].rank == (piles2[12].cards[piles2[12].topIndex].rank + 1)
					&& Objects.equals(piles2[13].cards[piles2[13].topIndex].suit, piles2[12].cards[piles2[12].topIndex].suit))
					{
						GameState.hintSuit = piles2[13].cards[piles2[13].topIndex].suit;
						GameState.hintRank = piles2[13].cards[piles2[13].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[12].getBaseX());
						GameState.targetY = ((int) piles2[12].getBaseY());
						GameState.targetPile = (12);
						GameState.sourceX = piles2[13].cards[piles2[13].topIndex].getX();
						GameState.sourceY = piles2[13].cards[piles2[13].topIndex].getY();
						GameState.sourcePile = (13);
						GameState2.hintReady = (true);
						return s;
					}
				}

				else if(piles2[14].topIndex>-1)
				{
					if(piles2[14].cards[piles2[14].topIndex].rank == (piles2[12].cards[piles2[12].topIndex].rank + 1)
					&& Objects.equals(piles2[14].cards[piles2[14].topIndex].suit, piles2[12].cards[piles2[12].topIndex].suit))
					{
						GameState.hintSuit = piles2[14].cards[piles2[14].topIndex].suit;
						GameState.hintRank = piles2[14].cards[piles2[14].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[12].getBaseX());
						GameState.targetY = ((int) piles2[12].getBaseY());
						GameState.targetPile = (12);
						GameState.sourceX = piles2[14].cards[piles2[14].topIndex].getX();
						GameState.sourceY = piles2[14].cards[piles2[14].topIndex].getY();
						GameState.sourcePile = (14);
						GameState2.hintReady = (true);
						return s;
					}
				}
			}

			// Empty foundations: look for an ace of the suit that belongs on each one
			int i = -1;
			// The ace checks run only after no follow-on card was found for any non-empty
			// foundation. Each empty foundation is tied to a fixed suit code: 9 takes 4, 10 takes
			// 1, 11 takes 3 and 12 takes 2.
			if(piles2[9].topIndex==-1)
			{
				// The tableau piles 0 to 6 are scanned in order, and only their top cards are
				// considered.
				for( i = 0; i < 7; i++)
				{
					if(piles2[i].topIndex>-1)
					{
						// Rank 1 is the only rank this check accepts for an empty foundation.
						// Suits are compared with ==, not with the Objects.equals used above.
						if(piles2[i].cards[piles2[i].topIndex].rank == (1) && piles2[i].cards[piles2[i].topIndex].suit == (4))
						{
							GameState.hintSuit = piles2[i].cards[piles2[i].topIndex].suit;
							GameState.hintRank = piles2[i].cards[piles2[i].topIndex].rank;
							GameState.hintFound = (true);
							GameState.showHint = (true);
							GameState.targetX = ((int) piles2[9].getBaseX());
							GameState.targetY = ((int) piles2[9].getBaseY());
							GameState.targetPile = (9);
							GameState.sourceX = piles2[i].cards[piles2[i].topIndex].getX();
							GameState.sourceY = piles2[i].cards[piles2[i].topIndex].getY();
							// sourcePile is taken from the loop index, so it is 0 to 6 here.
							GameState.sourcePile = (i);
							GameState2.hintReady = (true);
							return s;
						}
					}
				}

				// Only the first non-empty pile among 8, 13 and 14 is tested for the ace.
				if(piles2[8].topIndex>-1)
				{
					if(piles2[8].cards[piles2[8].topIndex].rank == (1) && piles2[8].cards[piles2[8].topIndex].suit == (4))
					{
						GameState.hintSuit = piles2[8].cards[piles2[8].topIndex].suit;
						GameState.hintRank = piles2[8].cards[piles2[8].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[9].getBaseX());
						GameState.targetY = ((int) piles2[9].getBaseY());
						GameState.targetPile = (9);
						GameState.sourceX = piles2[8].cards[piles2[8].topIndex].getX();
						GameState.sourceY = piles2[8].cards[piles2[8].topIndex].getY();
						GameState.sourcePile = (8);
						GameState2.hintReady = (true);
						return s;
					}
				}

				else if(piles2[13].topIndex>-1)
				{
					if(piles2[13].cards[piles2[13].topIndex].rank == (1) && piles2[13].cards[piles2[13].topIndex].suit == (4))
					{
						GameState.hintSuit = piles2[13].cards[piles2[13].topIndex].suit;
						GameState.hintRank = piles2[13].cards[piles2[13].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[9].getBaseX());
						GameState.targetY = ((int) piles2[9].getBaseY());
						GameState.targetPile = (9);
						GameState.sourceX = piles2[13].cards[piles2[13].topIndex].getX();
						GameState.sourceY = piles2[13].cards[piles2[13].topIndex].getY();
						GameState.sourcePile = (13);
						GameState2.hintReady = (true);
						return s;
					}
				}

				else if(piles2[14].topIndex>-1)
				{
					if(piles2[14].cards[piles2[14].topIndex].rank == (1) && piles2[14].cards[piles2[14].topIndex].suit == (4))
					{
						GameState.hintSuit = piles2[14].cards[piles2[14].topIndex].suit;
						GameState.hintRank = piles2[14].cards[piles2[14].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[9].getBaseX());
						GameState.targetY = ((int) piles2[9].getBaseY());
						GameState.targetPile = (9);
						GameState.sourceX = piles2[14].cards[piles2[14].topIndex].getX();
						GameState.sourceY = piles2[14].cards[piles2[14].topIndex].getY();
						GameState.sourcePile = (14);
						GameState2.hintReady = (true);
						return s;
					}
				}
			}
			// This foundation expects the ace with suit code 1.
			if (piles2[10].topIndex == -1) 
			{
				for (i = 0; i < 7; i++) 
				{
					if (piles2[i].topIndex > -1) 
					{
						if (piles2[i].cards[piles2[i].topIndex].rank == (1) && piles2[i].cards[piles2[i].topIndex].suit == (1)) 
						{
							GameState.hintSuit = piles2[i].cards[piles2[i].topIndex].suit;
							GameState.hintRank = piles2[i].cards[piles2[i].topIndex].rank;
							GameState.hintFound = (true);
							GameState.showHint = (true);
							GameState.targetX = ((int) piles2[10].getBaseX());
							GameState.targetY = ((int) piles2[10].getBaseY());
							GameState.targetPile = (10);
							GameState.sourceX = piles2[i].cards[piles2[i].topIndex].getX();
							GameState.sourceY = piles2[i].cards[piles2[i].topIndex].getY();
							GameState.sourcePile = (i);
							GameState2.hintReady = (true);
							return s;
						}
					}
					// This check sits inside the loop, so it runs after each tableau pile is
					// examined rather than once after the loop. If pile 8 is non-empty, the pile
					// 13 and 14 branches are never reached.
					if (piles2[8].topIndex > -1) 
					{
						if (piles2[8].cards[piles2[8].topIndex].rank == (1) && piles2[8].cards[piles2[8].topIndex].suit == (1)) 
						{
							GameState.hintSuit = piles2[8].cards[piles2[8].topIndex].suit;
							GameState.hintRank = piles2[8].cards[piles2[8].topIndex].rank;
							GameState.hintFound = (true);
							GameState.showHint = (true);
							GameState.targetX = ((int) piles2[10].getBaseX());
							GameState.targetY = ((int) piles2[10].getBaseY());
							GameState.targetPile = (10);
							GameState.sourceX = piles2[8].cards[piles2[8].topIndex].getX();
							GameState.sourceY = piles2[8].cards[piles2[8].topIndex].getY();
							GameState.sourcePile = (8);
							GameState2.hintReady = (true);
							return s;
						}
					} 
					else if (piles2[13].topIndex > -1) 
					{
						if (piles2[13].cards[piles2[13].topIndex].rank == (1) && piles2[13].cards[piles2[13].topIndex].suit == (1)) 
						{
							GameState.hintSuit = piles2[13].cards[piles2[13].topIndex].suit;
							GameState.hintRank = piles2[13].cards[piles2[13].topIndex].rank;
							GameState.hintFound = (true);
							GameState.showHint = (true);
							GameState.targetX = ((int) piles2[10].getBaseX());
							GameState.targetY = ((int) piles2[10].getBaseY());
							GameState.targetPile = (10);
							GameState.sourceX = piles2[13].cards[piles2[13].topIndex].getX();
							GameState.sourceY = piles2[13].cards[piles2[13].topIndex].getY();
							GameState.sourcePile = (13);
							GameState2.hintReady = (true);
							return s;
						}
					} else if (piles2[14].topIndex > -1) 
					{
						if (piles2[14].cards[piles2[14].topIndex].rank == (1) && piles2[14].cards[piles2[14].topIndex].suit == (1)) 
						{
							GameState.hintSuit = piles2[14].cards[piles2[14].topIndex].suit;
							GameState.hintRank = piles2[14].cards[piles2[14].topIndex].rank;
							GameState.hintFound = (true);
							GameState.showHint = (true);
							GameState.targetX = ((int) piles2[10].getBaseX());
							GameState.targetY = ((int) piles2[10].getBaseY());
							GameState.targetPile = (10);
							GameState.sourceX = piles2[14].cards[piles2[14].topIndex].getX();
							GameState.sourceY = piles2[14].cards[piles2[14].topIndex].getY();
							GameState.sourcePile = (14);
							GameState2.hintReady = (true);
							return s;
						}
					}
				}
			}

			// This foundation expects the ace with suit code 3. Unlike foundation 10, the checks
			// for piles 8, 13 and 14 come after the loop.
			if (piles2[11].topIndex == -1) 
			{
				for (i = 0; i < 7; i++) 
				{
					if (piles2[i].topIndex > -1) 
					{
						if (piles2[i].cards[piles2[i].topIndex].rank == (1) && piles2[i].cards[piles2[i].topIndex].suit == (3)) 
						{

							GameState.hintSuit = piles2[i].cards[piles2[i].topIndex].suit;
							GameState.hintRank = piles2[i].cards[piles2[i].topIndex].rank;
							GameState.hintFound = (true);
							GameState.showHint = (true);
							GameState.targetX = ((int) piles2[11].getBaseX());
							GameState.targetY = ((int) piles2[11].getBaseY());
							GameState.targetPile = (11);
							GameState.sourceX = piles2[i].cards[piles2[i].topIndex].getX();
							GameState.sourceY = piles2[i].cards[piles2[i].topIndex].getY();
							GameState.sourcePile = (i);
							GameState2.hintReady = (true);
							return s;
						}
					}
				}
				// Only the first non-empty pile among 8, 13 and 14 is examined.
				if (piles2[8].topIndex > -1) 
				{
					if (piles2[8].cards[piles2[8].topIndex].rank == (1) && piles2[8].cards[piles2[8].topIndex].suit == (3)) 
					{
						GameState.hintSuit = piles2[8].cards[piles2[8].topIndex].suit;
						GameState.hintRank = piles2[8].cards[piles2[8].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[11].getBaseX());
						GameState.targetY = ((int) piles2[11].getBaseY());
						GameState.targetPile = (11);
						GameState.sourceX = piles2[8].cards[piles2[8].topIndex].getX();
						GameState.sourceY = piles2[8].cards[piles2[8].topIndex].getY();
						GameState.sourcePile = (8);
						GameState2.hintReady = (true);
						return s;
					}
				} 
				else if (piles2[13].topIndex > -1) 
				{
					if (piles2[13].cards[piles2[13].topIndex].rank == (1) && piles2[13].cards[piles2[13].topIndex].suit == (3)) 
					{

						GameState.hintSuit = piles2[13].cards[piles2[13].topIndex].suit;
						GameState.hintRank = piles2[13].cards[piles2[13].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[11].getBaseX());
						GameState.targetY = ((int) piles2[11].getBaseY());
						GameState.targetPile = (11);
						GameState.sourceX = piles2[13].cards[piles2[13].topIndex].getX();
						GameState.sourceY = piles2[13].cards[piles2[13].topIndex].getY();
						GameState.sourcePile = (13);
						GameState2.hintReady = (true);
						return s;
					}
				} else if (piles2[14].topIndex > -1) 
				{
					if (piles2[14].cards[piles2[14].topIndex].rank == (1) && piles2[14].cards[piles2[14].topIndex].suit == (3)) 
					{
						GameState.hintSuit = piles2[14].cards[piles2[14].topIndex].suit;
						GameState.hintRank = piles2[14].cards[piles2[14].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[11].getBaseX());
						GameState.targetY = ((int) piles2[11].getBaseY());
						GameState.targetPile = (11);
						GameState.sourceX = piles2[14].cards[piles2[14].topIndex].getX();
						GameState.sourceY = piles2[14].cards[piles2[14].topIndex].getY();
						GameState.sourcePile = (14);
						GameState2.hintReady = (true);
						return s;
					}
				}
			}

			// This foundation expects the ace with suit code 2.
			if (piles2[12].topIndex == -1) 
			{
				for (i = 0; i < 7; i++)
				{
					if (piles2[i].topIndex > -1) 
					{
						if (piles2[i].cards[piles2[i].topIndex].rank == (1) && piles2[i].cards[piles2[i].topIndex].suit == (2)) 
						{

							GameState.hintSuit = piles2[i].cards[piles2[i].topIndex].suit;
							GameState.hintRank = piles2[i].cards[piles2[i].topIndex].rank;
							GameState.hintFound = (true);
							GameState.showHint = (true);
							GameState.targetX = ((int) piles2[12].getBaseX());
							GameState.targetY = ((int) piles2[12].getBaseY());
							GameState.targetPile = (12);
							GameState.sourceX = piles2[i].cards[piles2[i].topIndex].getX();
							GameState.sourceY = piles2[i].cards[piles2[i].topIndex].getY();
							GameState.sourcePile = (i);
							GameState2.hintReady = (true);
							return s;
						}
					}
				}
				// Only the first non-empty pile among 8, 13 and 14 is examined.
				if (piles2[8].topIndex > -1) 
				{
					if (piles2[8].cards[piles2[8].topIndex].rank == (1) && piles2[8].cards[piles2[8].topIndex].suit == (2)) 
					{
						GameState.hintSuit = piles2[8].cards[piles2[8].topIndex].suit;
						GameState.hintRank = piles2[8].cards[piles2[8].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[12].getBaseX());
						GameState.targetY = ((int) piles2[12].getBaseY());
						GameState.targetPile = (12);
						GameState.sourceX = piles2[8].cards[piles2[8].topIndex].getX();
						GameState.sourceY = piles2[8].cards[piles2[8].topIndex].getY();
						GameState.sourcePile = (8);
						GameState2.hintReady = (true);
						return s;
					}
				} 
				else if (piles2[13].topIndex > -1) 
				{
					if (piles2[13].cards[piles2[13].topIndex].rank == (1) && piles2[13].cards[piles2[13].topIndex].suit == (2)) 
					{

						GameState.hintSuit = piles2[13].cards[piles2[13].topIndex].suit;
						GameState.hintRank = piles2[13].cards[piles2[13].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[12].getBaseX());
						GameState.targetY = ((int) piles2[12].getBaseY());
						GameState.targetPile = (12);
						GameState.sourceX = piles2[13].cards[piles2[13].topIndex].getX();
						GameState.sourceY = piles2[13].cards[piles2[13].topIndex].getY();
						GameState.sourcePile = (13);
						GameState2.hintReady = (true);
						return s;
					}
				} 
				else if (piles2[14].topIndex > -1) 
				{
					if (piles2[14].cards[piles2[14].topIndex].rank == (1) && piles2[14].cards[piles2[14].topIndex].suit == (2)) 
					{
						GameState.hintSuit = piles2[14].cards[piles2[14].topIndex].suit;
						GameState.hintRank = piles2[14].cards[piles2[14].topIndex].rank;
						GameState.hintFound = (true);
						GameState.showHint = (true);
						GameState.targetX = ((int) piles2[12].getBaseX());
						GameState.targetY = ((int) piles2[12].getBaseY());
						GameState.targetPile = (12);
						GameState.sourceX = piles2[14].cards[piles2[14].topIndex].getX();
						GameState.sourceY = piles2[14].cards[piles2[14].topIndex].getY();
						GameState.sourcePile = (14);
						GameState2.hintReady = (true);
						return s;
					}
				}
			}
		} 
		catch (Exception e)
		{
			// Any runtime failure is logged under the tag shown, and the method then falls through
			// to return false. Hint fields already written before the exception are left as they
			// were.
			DebugLog.log("SolitaireArrayManagerOneDraw", "== EXP == " + e);
			e.printStackTrace();
		}
		// This is reached when no branch returned. It leaves GameState and GameState2 untouched,
		// so callers must not rely on those fields after a false result.
		return false;
	}
}
