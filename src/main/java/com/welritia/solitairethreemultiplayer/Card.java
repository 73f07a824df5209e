/*
 * Represents one card: its value, suit and state, a sprite object built from a source sprite, and
 * two coordinate pairs, home and current position. setPosition keeps both a float and a truncated
 * int copy of the position, and Pile reads the int copy when it stacks and hit-tests cards.
 */
package com.welritia.solitairethreemultiplayer;

public class Card {

	public com.badlogic.gdx.graphics.g2d.f                       sprite     = null;

	/**
	 * New cards start stacked; Pile.addCard reassigns the state on every add.
	 */
	int                                   state      =CardStates.stateStacked;
	int                                   gridX      = 0;
	int                                   gridY      = 0;
	int                                   layer      = 0;
	int                                   slot       = 0;
	float                                 positionX;
	float                                 positionY;

	/**
	 * Pile uses homeY as the card's vertical extent, both for hit testing and for the fan offsets.
	 */
	float                                 homeX      = 0;
	float                                 homeY      = 0;

	Byte                                  value      = 0;
	Byte                                  suit       = -1;
	
	Card(com.badlogic.gdx.graphics.g2d.f sourceSprite, float homeX, float homeY, Byte value, Byte suit)
	{
		sprite = new com.badlogic.gdx.graphics.g2d.f(sourceSprite);
		sprite.a(homeX, homeY);
		sprite.d(sprite.e()/2, sprite.f()/2);

		this.homeX = homeX;
		this.homeY = homeY;

		this.value = value;
		this.suit  = suit;
	}

	public float getPositionX() {
		return positionX;
	}

	public void setRotation(float degrees)
	{
		sprite.d(degrees);
	}
	
	public float getPositionY() {
		return positionY;
	}

	public void setPosition(float x, float y)
	{
		sprite.a(x, y, homeX, homeY);
		
		// Casts truncate toward zero, so 12.7 gives gridX 12 and -3.5 gives -3.
		gridX = (int)x;
		gridY = (int)y;
		positionX = x;
		positionY = y;
	}
	
	public float getHomeY() {
		return homeY;
	}
	
	public float getHomeX() {
		return homeX;
	}
    
	public void setHome(float x, float y)
	{
		sprite.a(x, y);
		this.homeX = x;
		this.homeY = y;
	}
	
	public int getGridX() {
		return gridX;
	}

	
	public int getGridY() {
		return gridY;
	}

	
	public void draw(com.badlogic.gdx.graphics.g2d.g spriteBatch)
	{
		sprite.a(spriteBatch);
	}
}
