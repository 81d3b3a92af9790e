// Stand-in for the LM video SDK: init loads a video, a play finishes it and loads the next.
package com.lm.videosdkshell;

import android.app.Activity;

import com.lm.listener.OnPlayListenner;

public class VideoSdk {

	private static boolean loaded = false;

	public static void init(Activity activity) {
		loaded = true;
	}

	public static boolean isCanPlay() {
		return loaded;
	}

	public static void playStimulateVideo(boolean isMute, OnPlayListenner listener) {
		loaded = false;
		if (listener != null) {
			listener.onPlayFinish();
		}
		loaded = true;
	}
}
