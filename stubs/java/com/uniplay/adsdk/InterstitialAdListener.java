// Stand-in for the uniplay ad SDK's interstitial listener.
package com.uniplay.adsdk;

public interface InterstitialAdListener {

	void onInterstitialAdShow();

	void onInterstitialAdReady();

	void onInterstitialAdFailed(String arg0);

	void onInterstitialAdClose();

	void onInterstitialAdClick();
}
