// Stand-in for ironSource's IronSource (mediationsdk): there is no ad network here, so the ad units named in init become available (reported to the listeners), a shown rewarded video plays through at once, calling the listener as the real one does (opened, started, ended, rewarded, closed) while the ad network's server tells the game's server of the reward (its server-to-server callback, at the setting solitaire.server + "rewardedVideo", naming the setUserId user), and a shown offerwall opens and closes with no offers.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class IronSource {

	public enum AD_UNIT { REWARDED_VIDEO, OFFERWALL }

	private static final Set<AD_UNIT> units = EnumSet.noneOf(AD_UNIT.class);
	private static RewardedVideoListener rewardedVideoListener;
	private static OfferwallListener offerwallListener;
	private static String userId;
	private static int rewardEvents;

	public static void setRewardedVideoListener(RewardedVideoListener listener) {
		rewardedVideoListener = listener;
	}

	public static void setOfferwallListener(OfferwallListener listener) {
		offerwallListener = listener;
	}

	public static void setUserId(String id) {
		userId = id;
	}

	/**
	 * The app key is ignored; units only accumulate across calls and are never removed.
	 */
	public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
		units.addAll(Arrays.asList(adUnits));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (rewardedVideoListener != null && isRewardedVideoAvailable()) {
					rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
				}
				if (offerwallListener != null && isOfferwallAvailable()) {
					offerwallListener.onOfferwallAvailable(true);
				}
			}
		});
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static boolean isRewardedVideoAvailable() {
		return units.contains(AD_UNIT.REWARDED_VIDEO);
	}

	public static void showRewardedVideo() {
		if (rewardedVideoListener == null) {
			return;
		}
		if (!isRewardedVideoAvailable()) {
			rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
			return;
		}
		// Every callback runs at once on the caller's thread here, not while an ad plays as in the
		// SDK.
		rewardedVideoListener.onRewardedVideoAdOpened();
		rewardedVideoListener.onRewardedVideoAdStarted();
		rewardedVideoListener.onRewardedVideoAdEnded();
		callBackGameServer();
		rewardedVideoListener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo"));
		rewardedVideoListener.onRewardedVideoAdClosed();
	}

	/** The ad network's server-to-server reward callback: one reward for the user that setUserId named. */
	private static void callBackGameServer() {
		final String server = System.getProperty("solitaire.server");
		if (server == null || userId == null) {
			return;
		}
		final String callback = server + "rewardedVideo?appUserId=" + URLEncoder.encode(userId) + "&rewards=1&eventId=" + (++rewardEvents);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(callback).openConnection();
					connection.getResponseCode();
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static boolean isOfferwallAvailable() {
		return units.contains(AD_UNIT.OFFERWALL);
	}

	public static void showOfferwall() {
		if (offerwallListener == null) {
			return;
		}
		if (!isOfferwallAvailable()) {
			offerwallListener.onOfferwallShowFailed(new IronSourceError(509, "No offers to show"));
			return;
		}
		offerwallListener.onOfferwallOpened();
		offerwallListener.onOfferwallClosed();
	}
}
