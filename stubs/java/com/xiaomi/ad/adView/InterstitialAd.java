// Stand-in for the Xiaomi ad SDK's interstitial ad: a request reports loaded, or an error when no ad id is given.
package com.xiaomi.ad.adView;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.common.pojo.AdError;

public class InterstitialAd {

	public InterstitialAd(Context context, Activity activity) {
	}

	public void requestAd(String adId, AdListener listener) {
		if (listener == null) {
			return;
		}
		if (adId == null || adId.length() == 0) {
			listener.onAdError(new AdError("no ad id"));
		} else {
			listener.onAdLoaded();
		}
	}

	public void show() {
	}
}
