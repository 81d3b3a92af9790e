// Stand-in for the Xiaomi ad SDK's interstitial ad: a request reports its view created and then loaded, or an error when no ad id is given.
package com.xiaomi.ad.adView;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.common.pojo.AdError;

public class InterstitialAd {

	private final Context context;

	public InterstitialAd(Context context, Activity activity) {
		this.context = context;
	}

	public void requestAd(String adId, AdListener listener) {
		if (listener == null) {
			return;
		}
		if (adId == null || adId.length() == 0) {
			listener.onAdError(new AdError("no ad id"));
		} else {
			listener.onViewCreated(new View(context));
			listener.onAdLoaded();
		}
	}

	/**
	 * Empty here; the SDK's show displays the loaded interstitial.
	 */
	public void show() {
	}
}
