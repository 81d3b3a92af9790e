// Stand-in for the ShenQi ad SDK's interstitial ad: a load reports ready, a show reports shown.
package com.shenqi.video;

import android.app.Activity;

public class InterstitialAd {

	private InterstitialAdListener listener;

	public InterstitialAd(Activity activity, String appId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadInterstitialAd() {
		if (listener != null) {
			listener.onInterstitialAdReady();
		}
	}

	public void showInterstitialAd(Activity activity) {
		if (listener != null) {
			listener.onInterstitialAdShow();
		}
	}
}
