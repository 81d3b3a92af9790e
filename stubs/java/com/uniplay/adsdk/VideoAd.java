// Stand-in for the uniplay ad SDK's video ad: a load makes a video ready, a play consumes it and reports start, complete, close.
package com.uniplay.adsdk;

import android.app.Activity;

public class VideoAd {

	private static VideoAd instance = new VideoAd();

	private VideoAdListener listener;
	private boolean ready = false;

	public static VideoAd getInstance() {
		return instance;
	}

	public VideoAd init(Activity activity, String appId, VideoAdListener listener) {
		this.listener = listener;
		return this;
	}

	public void setVideoAdListener(VideoAdListener listener) {
		this.listener = listener;
	}

	public void loadVideoAd() {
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
			listener.onVideoAdStart();
			listener.onVideoAdComplete();
			listener.onVideoAdClose();
		}
	}
}
