// Stand-in for the ShenQi ad SDK's interstitial listener.
package com.shenqi.video;

public interface InterstitialAdListener {

	void onInterstitialAdShow();

	void onInterstitialAdReady();

	void onInterstitialAdFailed(String error);

	void onInterstitialAdClose();

	void onInterstitialAdClick();
}
