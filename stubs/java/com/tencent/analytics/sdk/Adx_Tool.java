// Stand-in for the Adx_Tool ad SDK: init reports success; after adIntervalInit, adIntervalShow presents through its listener,
// or, in a run set with setRunNoAd(true), the interval load and each show report no ad.
package com.tencent.analytics.sdk;

import android.app.Activity;

public class Adx_Tool {

	private static Listener intervalListener = null;
	private static boolean runNoAd = false;

	/** Whether this run has no interval ad to give. */
	public static void setRunNoAd(boolean noAd) {
		runNoAd = noAd;
	}

	public static void adInit(Activity activity, Listener listener) {
		if (listener != null) {
			listener.onAdInitSucessed("init");
		}
	}

	public static void adIntervalInit(Activity activity, Listener listener) {
		intervalListener = listener;
		if (listener != null) {
			listener.onAdInitSucessed("interval");
			if (runNoAd) {
				listener.onAdNoAd("interval");
			}
		}
	}

	public static void adIntervalShow(Activity activity, int type) {
		if (intervalListener != null) {
			if (runNoAd) {
				intervalListener.onAdNoAd("interval");
			} else {
				intervalListener.onAdPresent("interval");
			}
		}
	}
}
