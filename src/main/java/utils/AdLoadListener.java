package utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Stands in for the missing interstitial ad listener, written from its one caller
 * (CommonHelper.showInterstitialAd): an AdListener bound to the showing screen's context that
 * logs the load result; the caller shows the ad from onAdLoaded.
 */
public class AdLoadListener extends AdListener {

	/**
	 * Kept so an override of onAdLoaded can reach the showing screen; this class itself only logs.
	 */
	protected Context context;

	public AdLoadListener(Context context) {
		this.context = context;
	}

	@Override
	public void onAdLoaded() {
		DebugLog.log("AdLoadListener", "Interstitial ad loaded");
	}

	/**
	 * This is the int errorCode form of the callback. The code is only logged.
	 */
	@Override
	public void onAdFailedToLoad(int errorCode) {
		DebugLog.log("AdLoadListener", "Interstitial ad failed to load : " + errorCode);
	}
}
