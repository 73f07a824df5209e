/*
 * Holds a column of up to 32 cards, with topIndex as the top card (-1 when empty). addCard places
 * each new card relative to the one below it, and relayout rebuilds every position and state by
 * re-adding the cards in order; selectAt, moveSelected and draw then work through selectedIndex.
 * Each add sets GameApplication.touchReady and GameState.needsRedraw.
 */
package com.welritia.solitairethreemultiplayer;

public class Pile {

	Card[]               cards = new Card[32];
	int                  topIndex = -1;
	
	int                  pileType = 0;
	int                  selectedIndex = -1;
	int                  maxStack = -1;
	float                baseX;
	float                baseY;
	float                spacing = 0;
	
	int                  startX;
	int                  startY;
	
	com.badlogic.gdx.graphics.g2d.f                    backSprite;
	com.badlogic.gdx.graphics.g2d.f                    pileSprite;
	com.badlogic.gdx.graphics.g2d.h                       atlas;
	
	Pile(int type, float posX, float posY, int max, int offsetX, int offsetY, 
			com.badlogic.gdx.graphics.g2d.h atlas, com.badlogic.gdx.graphics.g2d.f back, com.badlogic.gdx.graphics.g2d.f pile)
	{
		this.baseY = posY;
		this.baseX = posX;
	    this.pileType = type;
	    this.atlas = atlas;
	    this.backSprite = back;
	    this.pileSprite = pile;
	    this.maxStack = max;
	    this.startX   = offsetX;
	    this.startY   = offsetY;
	    this.spacing   = pile.f() * 0.05F;
	    
	    // A type-101 pile publishes its base into GameState; a later one overwrites it.
	    if (type == 101)
	    {
	    	GameState.pileBaseX = posX;
	    	GameState.pileBaseY = posY;
	    }
	}
	
	public float getBaseX() {
		return baseX;
	}

	public float getBaseY() {
		return baseY;
	}
	
	/**
	 * Needs a non-empty pile: with topIndex -1 the array access throws.
	 */
	public void selectTop()
	{
		cards[topIndex].state = CardStates.stateSelected;
		selectedIndex = topIndex;
	}
	
	public void addCard(Card card)
	{
		GameApplication.touchReady = true;
		card.state = CardStates.stateIdle;
		
		// piles below type 7 fan their cards downwards
		if (pileType < 7) 
		{
		    // The first maxStack + 1 cards are stacked, later ones idle: with maxStack 2, topIndex
		    // -1, 0 and 1 pass the test and the fourth card fails it. A maxStack of -1 leaves
		    // every card idle.
		    if (topIndex < this.maxStack)
		    	card.state = CardStates.stateStacked;
		    else
		    	card.state = CardStates.stateIdle;
		    
		    // A 33rd card overruns the 32-slot array and throws.
		    topIndex++;
		    cards[topIndex] = card;
		    // Each later card gets a y smaller than the previous card's by 30% of its homeY if
		    // that card is idle, else 8%: with homeY 200 and previous gridY 500, that is 440 or
		    // 484.
		    if (topIndex == 0) {
		    	GameApplication.touchReady = true;
		    	cards[topIndex].setPosition(baseX, baseY);
		    }
		    else if(cards[topIndex-1].state == CardStates.stateIdle)
		    	cards[topIndex].setPosition(baseX, cards[topIndex-1].getGridY() - 30*card.getHomeY()/100);
		    else
				cards[topIndex].setPosition(baseX, cards[topIndex-1].getGridY() - 8*card.getHomeY()/100);
		}
		else {
		    // Types 7 and above put every card on the base, keeping the idle state set above.
		    topIndex++;
		    cards[topIndex] = card;
		    cards[topIndex].setPosition(baseX, baseY);
		}

		GameState.needsRedraw = true;

	}
	
	public void selectAt(float screenX, float screenY) {
		
		for(int i = topIndex; i >= 0; --i)
		{
			// Scans from the top down so the topmost overlapping card wins; a miss leaves
			// selectedIndex as it was.
			if ((screenY > cards[i].gridY) && (screenY < cards[i].gridY+cards[i].homeY)) {
				selectedIndex = i;
				break;
			}
		}
	}

	public void draw(com.badlogic.gdx.graphics.g2d.g spriteBatch, com.badlogic.gdx.graphics.g2d.f backSprite)
	{
		this.pileSprite = backSprite;
		
		// Type 100 draws only the selected card, and nothing while none is selected.
		if (pileType != 100)
		{
			for(int i = 0; i <= topIndex; ++i)
			{
				if (cards[i].state == CardStates.stateIdle) 
				{
					cards[i].draw(spriteBatch);
				}
				else {
					
					float tempX = cards[0].homeX;
					float tempY = cards[0].homeY;
					pileSprite.a(tempX, tempY);
					pileSprite.d(pileSprite.e()/2, pileSprite.f()/2);
					pileSprite.b(cards[i].gridX, cards[i].gridY);
					pileSprite.a(spriteBatch);
				}
			}
		}
		else if (selectedIndex >= 0)
		{
			cards[selectedIndex].draw(spriteBatch);
		}
	}
	
	public void relayout()
	{
		// Re-adding from an emptied pile recomputes each card's state and position from scratch;
		// selectedIndex is kept.
		Card[] tempPile = new Card[32];
		int tempCount = 0;

		for(int i = 0; i <= topIndex; ++i) {
			tempPile[i] = cards[i];
			tempCount = i + 1;
		}

		topIndex = -1;

		for(int i = 0; i < tempCount; ++i) {
			Card c = tempPile[i];
			addCard(c);
		}
	}
	
	/**
	 * Ends a drag: the cards are laid out again, so dragged cards that were not moved go back to
	 * their places. The selection stays for the tap move that follows (autoMoveCard reads it).
	 */
	public void releaseCards()
	{
		relayout();
	}

	/**
	 * Drops the selection and lays the cards out again.
	 */
	public void clearSelection()
	{
		selectedIndex = -1;
		relayout();
	}

	public void moveSelected(float deltaX, float deltaY)
	{
		if ((selectedIndex >= 0) && (selectedIndex <= topIndex)) {
			for(int i = topIndex; i >= selectedIndex; --i) {
				// Deltas are subtracted from int grid values, so fractions are lost on each call:
				// gridY 100 with deltaY 0.5 gives 99.5, stored as 99.
				cards[i].setPosition(cards[i].getGridX()-deltaX, cards[i].getGridY()-deltaY);
			}
		}
	}
}
