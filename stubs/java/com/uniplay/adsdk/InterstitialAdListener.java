// Stand-in for the uniplay ad SDK's interstitial listener.
package com.uniplay.adsdk;

public interface InterstitialAdListener {

	void onInterstitialAdShow();

	void onInterstitialAdReady();

	void onInterstitialAdFailed(String error);

	void onInterstitialAdClose();

	void onInterstitialAdClick();
}
