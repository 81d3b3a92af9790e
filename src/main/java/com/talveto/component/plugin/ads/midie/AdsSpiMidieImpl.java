/*
 * Plays a rewarded video from VideoSdk through the IAdsSpi contract. init stores the main
 * activity, then initialises VideoSdk and EntryConstant with it. showAds plays a video only when
 * the SDK says one can play and reports the result through the listener. showPush instead opens
 * HTML page 15 and always reports failure with "do not install".
 */
package com.talveto.component.plugin.ads.midie;

import android.app.Activity;
import android.util.Log;

import com.lm.listener.OnPlayListenner;
import com.lm.redbagkernal.entry.EntryConstant;
import com.lm.videosdkshell.VideoSdk;
import com.talveto.component.ComponentManager;
import com.talveto.component.ads.IAdsCallback;
import com.talveto.component.ads.IAdsSpi;
import com.talveto.component.stats.talkingdata.StatsCollectorTalkingDataImpl;

public class AdsSpiMidieImpl implements IAdsSpi {

	static String ADLOG = "midieadlog~~~~~";

	private Activity activity;
	private String lmHtmlKey = "YOUR_LM_HTML_KEY";
	private int lmHtmlID = 15;

	private void setListener(final IAdsCallback cb) {

		Boolean isCanPlay = VideoSdk.isCanPlay();
		if ( isCanPlay ) {
			StatsCollectorTalkingDataImpl.onEvent("ads->md");
			// Both finishing playback and the download action report success, and nothing here
			// stops cb from receiving more than one result for one play.
			VideoSdk.playStimulateVideo(false, new OnPlayListenner() {
				@Override
				public void onVideoDetailClose() {
				}

				@Override
				public void onPlayFinish() {
					Log.w(ADLOG, "onPlayFinish~~~~~~");
					cb.callback(true, "", "");
					StatsCollectorTalkingDataImpl.onEvent("ads->md->ok");
				}

				@Override
				public void onPlayFail(String msg) {
					Log.w(ADLOG, "onPlayFail~~~~~~" + msg);
					handleFailed(cb, msg);
					StatsCollectorTalkingDataImpl.onEvent("ads->md->fail");
				}

				@Override
				public void onDownloadAction() {
					Log.w(ADLOG, "onDownloadAction~~~~~~");
					cb.callback(true, "", "");
					StatsCollectorTalkingDataImpl
							.onEvent("ads->md->download");
				}
			});
		} else {
			// When no video can play, failure is reported at once with an empty message.
			this.handleFailed(cb, "");
		}
	}

	@Override
	public void showAds(IAdsCallback cb) {

		this.setListener(cb);

	}

	@Override
	public void showPush(IAdsCallback cb) {

		// Failure is reported even though the page is opened just after.
		if( cb != null ){
			Log.w(ADLOG, "show ads html");
			StatsCollectorTalkingDataImpl.onEvent("ads->md-html");
			
			cb.callback(false, "do not install", "");
		}
		EntryConstant.show(activity, lmHtmlID);
	}

	@Override
	public void checkRewards(IAdsCallback cb) {

	}

	/**
	 * cb is not null-checked here, unlike in showPush.
	 */
	private void handleFailed(IAdsCallback cb, String msg) {
		cb.callback(false, msg, "");
	}

	@Override
	public void init() {
		this.activity = ComponentManager.getMainActivity();
		VideoSdk.init(this.activity);
		EntryConstant.init(this.activity, lmHtmlKey);
	}

}
