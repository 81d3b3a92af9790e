/*
 * Wraps the Adx_Tool interval ad SDK as an IAdsSpi. init starts SDK initialization, and on its
 * success loadAds registers the interval listener, whose own init success sets _isInited. showAds
 * stores the callback and, once initialized, asks the SDK to show an ad one second later on the
 * main thread; before that it reports failure at once. The listener then reports to the stored
 * callback: success when an ad is presented, failure on no-ad or error.
 */
package com.talveto.component.plugin.ads.he;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talveto.component.ComponentManager;
import com.talveto.component.ads.IAdsCallback;
import com.talveto.component.ads.IAdsSpi;
import com.talveto.component.stats.talkingdata.StatsCollectorTalkingDataImpl;
import com.tencent.analytics.sdk.Adx_Tool;
import com.tencent.analytics.sdk.Listener;

public class AdsSpiHEImpl implements IAdsSpi {

	static String ADLOG = "he adlog~~~~~";
	private int _randNum = 0;
	private Activity _activity;
	private Boolean _isInited = false;
	private IAdsCallback _cb;

	private void setListener(final IAdsCallback acb){  
		
	}

	@Override
	public void showAds(final IAdsCallback acb) {
		_cb = acb;
		if(_isInited){   
			Log.e(ADLOG, "will be show ads.");
			// Shows one second later on the main thread, without blocking the caller.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					Adx_Tool.adIntervalShow(_activity, 0);	
				}
			}, 1000);
		} else {
			handleFailed(acb);
		}
	}

	private void loadAds(){
		Adx_Tool.adIntervalInit(_activity, new Listener() {  

			@Override
			public void onAdPresent(String msg) {
				Log.w(ADLOG,"onAdPresent~~~~~~~~");
				StatsCollectorTalkingDataImpl.onEvent("ads->he");
				// Reports to whichever callback the most recent showAds stored.
				_cb.callback(true, "", "");
				
			}

			@Override
			public void onAdNoAd(String msg) {
				Log.w(ADLOG,"onAdNoAd~~~~~~~~");
				handleFailed(_cb);
			}

			@Override
			public void onAdInitSucessed(String msg) {
				Log.w(ADLOG,"onAdInitSucessed~~~~~~~~");
				// This flag is what lets showAds proceed; until it is set, every showAds fails
				// immediately.
				_isInited = true;
			}

			@Override
			public void onAdInitFailed(String msg) {
				Log.w(ADLOG,"onAdInitFailed~~~~~~~~");
			}

			@Override
			public void onAdFailed(String msg) {
				Log.w(ADLOG,"onAdFailed~~~~~~~~");
				handleFailed(_cb);

			}

			@Override
			public void onAdClosed(String msg) {
				Log.w(ADLOG,"onAdClosed~~~~~~~~");
			}

			@Override
			public void onAdClick(String msg) {
				Log.w(ADLOG,"onAdClick~~~~~~~~");
			}
		});
	}

	@Override
	public void showPush(IAdsCallback acb) {
		showAds(acb);
	}

	@Override
	public void checkRewards(IAdsCallback acb) {
		// Rewards are not checked here and acb is never invoked.
		return;
	}

	private void handleFailed(final IAdsCallback acb){
		// The interval load may fail before any showAds has stored a callback.
		if (acb != null) {
			acb.callback(false, "", "");
		}
	}

	@Override
	public void init() {
		_activity = ComponentManager.getMainActivity();
		Log.w(ADLOG, "he init==============");
		Adx_Tool.adInit(_activity, new Listener() {

			@Override
			public void onAdPresent(String msg) {
			}

			@Override
			public void onAdNoAd(String msg) {
			}

			@Override
			public void onAdInitSucessed(String msg) {
				Log.w(ADLOG, "onAdInitSucessed==============" + msg);
				// The interval listener is registered only after the general SDK init succeeds; if
				// that init fails, _isInited stays false.
				loadAds();
			}

			@Override
			public void onAdInitFailed(String msg) {
				Log.w(ADLOG, "onAdInitFailed==============" + msg);
			}

			@Override
			public void onAdFailed(String msg) {

			}

			@Override
			public void onAdClosed(String msg) {
			}

			@Override
			public void onAdClick(String msg) {
			}
		});
	} 
}
