// Stand-in for the ShenQi video ad SDK: a fetch makes a video ready, a play consumes it and reports complete, then close.
package com.shenqi.video;

import android.app.Activity;

public class ShenQiVideo {

	private static ShenQiVideo instance = new ShenQiVideo();

	private VideoAdListener listener;
	private boolean ready = false;

	public static ShenQiVideo getInstance() {
		return instance;
	}

	public void init(Activity activity, String appId, VideoAdListener listener) {
		this.listener = listener;
	}

	public void fetchedVideoAd() {
		ready = true;
		if (listener != null) {
			listener.onVideoAdReady();
		}
	}

	public boolean isVideoReady() {
		return ready;
	}

	public void playVideoAd() {
		ready = false;
		if (listener != null) {
			listener.onVideoAdPlayComplete();
			listener.onVideoAdClose();
		}
	}
}
