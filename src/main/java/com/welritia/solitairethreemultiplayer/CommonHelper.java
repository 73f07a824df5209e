/*
 * Keeps app-wide settings as mutable statics (ad switches and unit, server and image URLs, coin
 * and magic conversion values, a download buffer) and adds helpers for a progress dialog, a
 * background download and an interstitial ad. loadDataInBackground fills downloadedData and clears
 * needsDownload once bytes arrive, so readers check those two statics. resetDefaults reassigns
 * many statics, but gives gcmSenderId and adUnitId values other than their initializers and leaves
 * the URLs, cacheEnabled, fullscreenMode and counter untouched.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import utils.AdLoadListener;
import utils.DebugLog;
import utils.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class CommonHelper {

	public static String gcmSenderId      = "YOUR_GCM_SENDER_ID";
	public static boolean loadFlag        = false;
	public static String pendingText      = "";
	public static String feedbackFbLinkKey   = "feedback_fb_link";
	public static boolean adsEnabled      = true;
	public static boolean bannerEnabled      = true;
	public static boolean interstitialEnabled      = true;
	
	public static InterstitialAd interstitialAd = null;
	public static String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	
	public static com.badlogic.gdx.graphics.g2d.f sprite 				  = null;
	
	private static boolean secureConnection   = true;
	private static int conversionCoins               =  10000;
	private static int conversionMagic             = 1;
	
	private static String facebookUrl = "https://facebook.com/";
	
	public static String serverUrl                = "https://server.example/";
	
	public static String chooseServerKey         = "chooseServer";
	public static String avatarImageKey			 = "avatarImage";
	public static String uploadKey = "upload";
	
	public static String imagesUrl                = "https://media.example/";
	
	public static Handler handler					= null;
	public static boolean cacheEnabled				= false;
	
	private static boolean fullscreenMode     = true;
	
	// image/json download support
	public static boolean needsDownload		  = true;
	public static byte[] downloadedData =   null;
	public static String statusText = "";
	
	/**
	 * One 16 ms frame, in seconds (0.016).
	 */
	public final float timeStep = 16.0f/1000.0f;
	
	/**
	 * Returns intBase * 0.016 / timeDiff, truncated: intBase 100 with timeDiff 0.032 gives 1.6 /
	 * 0.032 = 50. A timeDiff of 0 gives float Infinity, cast to Integer.MAX_VALUE, or NaN and so 0
	 * when intBase is also 0. It is an instance method, unlike the other helpers.
	 */
	public int scaleByStep(int intBase, float timeDiff) {
		float timeBased = timeStep;
		
		float tempDiff = intBase;
		tempDiff *= timeBased;
		tempDiff = tempDiff / timeDiff;
		return (int)tempDiff;
	}
	
	/**
	 * Builds an indeterminate, non-cancelable dialog without showing it; pass it to showDialog. A
	 * failing setter is only printed, and the dialog is still returned.
	 */
	public static ProgressDialog createLoadingDialog(Context context){
		
		ProgressDialog progressDialog = new ProgressDialog(context);
		try {
			progressDialog.setMessage("Please wait...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return progressDialog;
	}
	
	/**
	 * Dismisses only a dialog that is non-null and showing; other cases are logged, and exceptions
	 * printed rather than thrown.
	 */
	public static void dismissDialog(ProgressDialog progressDialog){
		
		try{
			
			if (progressDialog != null) {
				
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				} else {
					DebugLog.log("ivC = CommonClass","Dialog is not on screen so no need to close it.....................!");
				}
			} else {
				
				DebugLog.log("ivC = CommonClass", "Dialog is null (in close)..............................!");
			}
			
		}catch(Exception ee){
			ee.printStackTrace();
		}
		
	}
	
	/**
	 * The context is cast to Activity, so any other context throws ClassCastException, which is
	 * caught and printed and nothing shows. While the activity is finishing the call is ignored; a
	 * dialog already open only gets the new message.
	 */
	public static void showDialog(Context context, ProgressDialog progressDialog , String message){
		
		try{
			DebugLog.log("ivC = CommonClass",
					"Show Called.................!");

			if (progressDialog != null) {

				DebugLog.log("ivC = CommonClass", "1111111111111 show............!");
						if (!((Activity) context).isFinishing()) {

							DebugLog.log("ivC = CommonClass", "22222222222 show............!");
							progressDialog.setMessage(message);

							if(!progressDialog.isShowing()){
								progressDialog.show();
								DebugLog.log("ivC = CommonClass", "3333333333333 show............!");
							}else{
								DebugLog.log("ivC = CommonClass", "Dialog already open so only message is changed............!");
							}

						} else {
							DebugLog.log("ivC = CommonClass", "Activity going to close so dialog show call ignored....................!");
						}
			} else {
				DebugLog.log("ivC = CommonClass", "Dialog is null (in show).....................!");
			}
			
		}catch(Exception ee){
			ee.printStackTrace();
		}
	}
	
	/**
	 * Starts the load on a new thread and returns at once; results land in the downloadedData and
	 * needsDownload statics.
	 */
	public static void loadDataInBackground(final Context context, final String urlToRead){
		
		final ImageLoader imageLoader = new ImageLoader();
		imageLoader.setListener(new ImageLoader.ImageBytesListener(){

			@Override
			public void onBytesReady(byte[] data) {
				 // Null data leaves needsDownload true and the old buffer in place; the success
				 // line below is logged either way.
				 if (data != null) {
					 downloadedData =   data;
					 needsDownload = false;
				 }
				 DebugLog.log("makeLoadingWork", "Load successfully............!");
				 
			}
			
		});
		
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				DebugLog.log("makeLoadingWork", "Loading started..............!");
				imageLoader.loadImage(context, urlToRead);
			}
		};
		
		new Thread(runnable).start();
		
	}
	
	public static void setConversionCoins(int coins){
		conversionCoins = coins;
	}
	
	public static int getConversionCoins(){
		return conversionCoins;
	}
	
	public static void setConversionMagic(int magic){
		conversionMagic = magic;
	}
	
	public static int getConversionMagic(){
		return conversionMagic;
	}
	
	public static void setFacebookUrl(String url){
		facebookUrl = url;
	}
	
	public static String getFacebookUrl(){
		return facebookUrl;
	}
	
	public static void setSecureConnection(boolean secure){
		secureConnection = secure;
	}
	
	public static boolean getFullscreenMode(){
		return fullscreenMode;
	}
	
	/**
	 * Each call builds a new ad, replacing the static interstitialAd, and requests it before the
	 * listener is attached. Errors from setup are printed, not thrown.
	 */
	public static void showInterstitialAd(Context context){
		
		
		try{
			
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdUnitId(adUnitId);
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		   
		    AdLoadListener adLoadListener = new AdLoadListener(context){
		    	
		    	@Override
		    	public void onAdFailedToLoad(int errorCode){
		    		
		    	   super.onAdFailedToLoad(errorCode);
		    	}
		    	
		    	// Shows the ad as soon as it loads, through the static field, which a later call
		    	// may have replaced.
		    	@Override
		    	public void onAdLoaded(){
		    		
		    		super.onAdLoaded();
		    		if(interstitialAd.isLoaded()){
		    			if(interstitialAd != null){
		    			}
		    		}
		    		interstitialAd.show();
		    	}
		    };
		    interstitialAd.setAdListener(adLoadListener);
		}catch(Exception ee){
			ee.printStackTrace();	
		}
	}
	
	
	public static int counter = 0;
	
	public static void resetDefaults()
	{
		gcmSenderId = "YOUR_ALT_GCM_SENDER_ID";
		loadFlag = false;
		pendingText = "";	
		
		feedbackFbLinkKey   = "feedback_fb_link";
		
		adsEnabled = true;	
		bannerEnabled = true;
		interstitialEnabled = true;
		
		interstitialAd = null;
		adUnitId = "YOUR_ALT_INTERSTITIAL_AD_UNIT_ID";
		
		sprite 				  = null;
		
		secureConnection  = true;
		conversionCoins     =  10000;
		conversionMagic        = 1;
		
		handler = null;
		
		needsDownload	  = true;
		downloadedData     =   null;
		
		statusText = "";
		
	}
}
