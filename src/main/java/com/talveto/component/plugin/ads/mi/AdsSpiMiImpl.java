/*
 * Serves a Xiaomi SDK interstitial ad through the IAdsSpi contract. init must run first, because
 * it builds the InterstitialAd that every later request reuses. showAds and showPush each send a
 * new request with the id from the market-channel config and attach a fresh listener. That
 * listener reports the result to the caller's IAdsCallback and, on success, schedules the ad to be
 * shown.
 */
package com.talveto.component.plugin.ads.mi;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.talveto.component.ComponentManager;
import com.talveto.component.ads.IAdsCallback;
import com.talveto.component.ads.IAdsSpi;
import com.talveto.component.marketchannel.MarketChannelConfigManager;
import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.adView.InterstitialAd;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

public class AdsSpiMiImpl implements IAdsSpi {

	static String ADLOG = "adlog~~~~~mi";

	private FrameLayout frameLayout;
	
	Boolean isReloaded = false;
	private InterstitialAd iad = null;



	private void setListener(final IAdsCallback cb) {
		
		// The cast throws ClassCastException if the config holds a non-String value under this
		// key.
		String adsId = (String)MarketChannelConfigManager.getConfig().get("ads.mi.adsId");
		// iad is null until init runs, so calling showAds before init throws NullPointerException
		// here.
		iad.requestAd(adsId, new AdListener() {

            // Both onViewCreated and onAdLoaded may come for one request; only the first
            // reports success to cb, and the ad is then shown 500 ms later on the main thread.
            private boolean reported = false;

            private void reportAndShow() {
                if (reported) {
                    return;
                }
                reported = true;
                cb.callback(true, "", "");
                // Posting to the main looper runs show on the UI thread, whichever thread the SDK
                // calls back on.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iad.show();
                    }
                }, 500);
            }

            @Override
            public void onViewCreated(View view) {
                Log.e(ADLOG,"~~~~~~~~viewCreated");
                reportAndShow();
            }

            @Override
            public void onAdLoaded() {
                Log.e(ADLOG,"~~~~~~~~loaded");
                reportAndShow();
            }

            @Override
            public void onAdEvent(AdEvent adEvent) {
            	try {
            	   // Type 1 logs a click and type 2 logs a skip; other types are ignored, and any
            	   // exception is only printed so it never escapes into the SDK.
            	   switch (adEvent.mType) {
            	   case 1:
            	    // 用户点击了广告
            		   Log.e(ADLOG, "ad click!");
            	    break;
            	   case 2:
            	    Log.e(ADLOG, "ad skip!");
            	    break;
            	   default:
            	    break;
            	   }
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            	  }

            @Override
            public void onAdError(AdError adError) {
                 Log.e(ADLOG,"onAdError : " + adError.toString());
                 // Failure carries empty message and detail strings, so the cause appears only in
                 // the log.
                 cb.callback(false, "", "");
            }
        });

	}

	@Override
	public void showAds(IAdsCallback cb) {
		
		Log.e(ADLOG, "will be show ads.");
		this.setListener(cb);
		
	}

	@Override
	public void checkRewards(IAdsCallback cb) {
		
	}

	@Override
	public void showPush(IAdsCallback cb) {
		
		// A push is handled exactly like an ad request.
		this.showAds(cb);
	}

	@Override
	public void init() {
		
		// The main activity is passed as both constructor arguments.
		iad = new InterstitialAd(ComponentManager.getMainActivity(),ComponentManager.getMainActivity());
        
	}

	

}
