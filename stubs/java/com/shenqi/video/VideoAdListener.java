// Stand-in for the ShenQi video ad SDK's video listener.
package com.shenqi.video;

public interface VideoAdListener {

	void onVideoAdReady();

	void onVideoAdPlayProgress(int paramInt1, int paramInt2);

	void onVideoAdPlayFailed(String error);

	void onVideoAdPlayComplete();

	void onVideoAdFailed(String error);

	void onVideoAdClose();
}
