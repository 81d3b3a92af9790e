// Stand-in for the Adx_Tool ad SDK: init reports success; after adIntervalInit, adIntervalShow presents through its listener.
package com.tencent.analytics.sdk;

import android.app.Activity;

public class Adx_Tool {

	private static Listener intervalListener = null;

	public static void adInit(Activity activity, Listener listener) {
		if (listener != null) {
			listener.onAdInitSucessed("init");
		}
	}

	public static void adIntervalInit(Activity activity, Listener listener) {
		intervalListener = listener;
		if (listener != null) {
			listener.onAdInitSucessed("interval");
		}
	}

	public static void adIntervalShow(Activity activity, int type) {
		if (intervalListener != null) {
			intervalListener.onAdPresent("interval");
		}
	}
}
