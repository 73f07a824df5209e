/*
 * State codes kept in Card.state; Pile stacks, draws and selects cards by them.
 */
package com.welritia.solitairethreemultiplayer;

public class CardStates {
	static int stateIdle 			= 1;
	static int stateStacked 		= 2;
	static int stateSelected		= 9;
}
