/*
 * Creates count identical one-second translations whose start offsets begin at startDelay and grow
 * by delayStep each time: 150, 190, 230 ms with the defaults. setAnimationCount must run first to
 * size the array.
 */
package utils;

import android.view.animation.TranslateAnimation;

public class StaggeredTranslation {	
			public TranslateAnimation[] animations;
			public int startDelay = 150;
			public int  delayStep = 40;
			public int 	count = 0;	
			public float startX,startY,endX,endY;
			
			public void createAnimations(float _startX,float _endX,float _startY,float _endY){
				startX 	= _startX;
				startY	= _startY;
				endX 	= _endX;
				endY   	= _endY;
				
				for(int inx=0; inx < count; inx += 1)
				{					
					animations[inx] = new TranslateAnimation(0, endX-_startX, 0, endY-_startY);
					animations[inx].setFillAfter(false);
					animations[inx].setDuration(1000);
					animations[inx].setStartOffset(startDelay);
					// startDelay is advanced in place, so a second createAnimations call carries
					// on from the last offset.
					startDelay	+= delayStep;				
				}
			}
			
			public void setAnimationCount(int cnt){
				animations  = new TranslateAnimation[cnt];
				count = cnt;
			}
		}
