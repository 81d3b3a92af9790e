/*
 * Shows a ShenQi interstitial ad through the IAdsSpi contract. init creates the InterstitialAd for
 * the main activity, and it must run before showAds. Each showAds sets a new listener bound to its
 * callback and then starts a load. When the ad is ready, success is reported and the ad is shown
 * shortly after on the main thread. A failed load reports "failed".
 */
package com.talveto.component.plugin.ads.shenqi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.shenqi.video.InterstitialAd;
import com.shenqi.video.InterstitialAdListener;
import com.talveto.component.ComponentManager;
import com.talveto.component.ads.IAdsCallback;
import com.talveto.component.ads.IAdsSpi;
import com.talveto.component.stats.talkingdata.StatsCollectorTalkingDataImpl;

public class AdsSpiShenqiInterImpl implements IAdsSpi {

	static String ADLOG = "shenqi adlog~~~~~";
	private Activity activity;
	private IAdsCallback _cb = null;
	private InterstitialAd interstitialAd=null;

	private void setListener(final IAdsCallback cb) {
		
		interstitialAd.setInterstitialAdListener(new InterstitialAdListener(){

			@Override
			public void onInterstitialAdShow() {
				Log.w(ADLOG, "onInterstitialAdShow~~~~");
			}

			@Override
			public void onInterstitialAdReady() {
				Log.w(ADLOG, "onInterstitialAdReady~~~~");
				StatsCollectorTalkingDataImpl.onEvent("ads->shenqi");
				// Success is reported, then the ad is shown 700 ms later on the main thread.
				cb.callback(true, "", "");
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
					@Override
					public void run() {
						// Uses the activity stored by init.
						interstitialAd.showInterstitialAd(activity);
					}
				}, 700);
			}

			@Override
			public void onInterstitialAdFailed(String error) {
				Log.w(ADLOG, "onInterstitialAdFailed~~~~"+error);
				// The SDK's error text is only logged, and the caller always gets the fixed
				// message "failed".
				handleFailed(cb, "failed");
			}

			@Override
			public void onInterstitialAdClose() {
				Log.w(ADLOG, "onInterstitialAdClose~~~~");
				
			}

			@Override
			public void onInterstitialAdClick() {
				Log.w(ADLOG, "onInterstitialAdClick~~~~");
				
			}			
		});
		// The listener is set before loading so the ready or failed event reaches this call's
		// callback.
		interstitialAd.loadInterstitialAd();

	}

	@Override
	public void showAds(IAdsCallback cb) {

		this._cb = cb;

		Log.w(ADLOG, "will show shenqi inter ad");

		this.setListener(cb);

	}

	@Override
	public void checkRewards(IAdsCallback cb) {

	}

	@Override
	public void showPush(IAdsCallback cb) {
		this.showAds(cb);
	}

	private void handleFailed(IAdsCallback cb, String msg) {
		cb.callback(false, msg, "");
	}

	@Override
	public void init() {
		this.activity = ComponentManager.getMainActivity();
		
		interstitialAd = new InterstitialAd(this.activity,"YOUR_SHENQI_INTERSTITIAL_APP_ID");

		
	}

}
