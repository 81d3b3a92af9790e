/*
 * Plays a rewarded video from the ShenQiVideo singleton. init registers a listener and starts the
 * first load. showAds plays the video and reports success if it is ready. Otherwise it reports
 * failure and starts a fetch, and it fetches again in either case. _cb keeps the latest callback
 * so that asynchronous play failures can reach it.
 */
package com.talveto.component.plugin.ads.shenqi;

import android.app.Activity;
import android.util.Log;

import com.shenqi.video.ShenQiVideo;
import com.shenqi.video.VideoAdListener;
import com.talveto.component.ComponentManager;
import com.talveto.component.ads.IAdsCallback;
import com.talveto.component.ads.IAdsSpi;
import com.talveto.component.stats.talkingdata.StatsCollectorTalkingDataImpl;

public class AdsSpiShenqiImpl implements IAdsSpi {

	static String ADLOG = "shenqiadlog~~~~~";

	private Activity activity;

	private void setListener(final IAdsCallback cb) {

	}
	
	/**
	 * Holds the callback from the most recent showAds. It stays null until the first showAds, so a
	 * play failure before then would pass null to handleFailed.
	 */
	private IAdsCallback _cb = null;

	@Override
	public void showAds(IAdsCallback cb) {

		this._cb = cb;

		// Success is reported right after playback starts, not when it completes.
		if( ShenQiVideo.getInstance().isVideoReady() ){
	    	ShenQiVideo.getInstance().playVideoAd();
	    	cb.callback(true, "", "");
	    	StatsCollectorTalkingDataImpl.onEvent("ads->shenqi");
	    }
	    else{
	    	Log.w(ADLOG, "video not ready");
	    	ShenQiVideo.getInstance().fetchedVideoAd(); //尝试加载
	    	this.handleFailed(cb, "");
	    }
	    
	    // A load after every attempt keeps a video ready for the next call.
	    this.loadVideo();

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
	
	private void loadVideo(){
	    ShenQiVideo.getInstance().fetchedVideoAd();
	}

	@Override
	public void init() {
		this.activity = ComponentManager.getMainActivity();
		
		ShenQiVideo.getInstance().init(this.activity, "YOUR_SHENQI_VIDEO_APP_ID", new VideoAdListener() {

			@Override
			public void onVideoAdReady() {
				// 广告准备好了
		    	Log.w(ADLOG, "onVideoAdReady~~~~~~");
			}

			@Override
			public void onVideoAdPlayProgress(int paramInt1, int paramInt2) {
			}

			@Override
			public void onVideoAdPlayFailed(String error) {
				// 广告播放失败，需要重新加载一次视频
		    	Log.w(ADLOG, "onVideoAdPlayFailed~~~~~~");
		    	
		    	// Success may already have been reported for this play at showAds, so _cb can
		    	// receive both results.
		    	handleFailed(_cb, "");
		    	
		    	//再次加载视频
		    	loadVideo();
			}

			@Override
			public void onVideoAdPlayComplete() {
				// 视频播放完成
		    	Log.w(ADLOG, "onVideoAdPlayComplete~~~~~~");
			}

			@Override
			public void onVideoAdFailed(String error) {
				// 广告加载失败
		    	Log.w(ADLOG, "onVideoAdFailed~~~~~~");
			}

			// Reloading on close prepares the next video.
			@Override
			public void onVideoAdClose() {
				// 视频播放关闭
		    	Log.w(ADLOG, "onVideoAdClose~~~~~~");
		    	
				//再次加载视频
				loadVideo();
			}
		});

	    // The first load starts at init so a video can be ready for the first showAds.
	    loadVideo();
	}


}
