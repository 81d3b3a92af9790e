// Stand-in for the uniplay ad SDK's video listener.
package com.uniplay.adsdk;

public interface VideoAdListener {

	void onVideoAdStart();

	void onVideoAdReady();

	void onVideoAdProgress(int percent, int timeSum);

	void onVideoAdFailed(String error);

	void onVideoAdComplete();

	void onVideoAdClose();
}
