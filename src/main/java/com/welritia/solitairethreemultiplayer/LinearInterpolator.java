/*
 * Precomputes evenly spaced points from (x0,y0) toward (x1,y1) into xs and ys, stepping by the
 * total change divided by s; for example, 0 to 10 with s=5 stores 0, 2, 4, 6, 8.
 */
package com.welritia.solitairethreemultiplayer;

public class LinearInterpolator {
	public float[] xs = new float[5500];
	public float[] ys = new float[5500];
	public int count = 0;
	public int steps =20;
	public float  stepX ;
	public float  stepY ;
	
	public LinearInterpolator(float x0,float y0,float x1,float y1,int s){
		stepX = x1-x0;
		stepY = y1-y0;
		this.steps =s;
		stepX/=steps;
		stepY/=steps;
		xs[0] =x0; 
		ys[0]= y0;
		for(int i = 1;i<steps;i++){
			xs[i] = xs[i-1]+stepX;
			ys[i] = ys[i-1]+stepY; 
		}
	}
}
