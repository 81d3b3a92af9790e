/*
 * Shows an HTML page from the EntryConstant SDK through the IAdsSpi contract. init stores the main
 * activity and initialises EntryConstant with the key. showAds and showPush then log a stats event
 * and report success to the callback before opening page 15.
 */
package com.talveto.component.plugin.ads.midie;

import android.app.Activity;
import android.util.Log;

import com.lm.redbagkernal.entry.EntryConstant;
import com.talveto.component.ComponentManager;
import com.talveto.component.ads.IAdsCallback;
import com.talveto.component.ads.IAdsSpi;
import com.talveto.component.stats.talkingdata.StatsCollectorTalkingDataImpl;

public class AdsMidieViewImpl implements IAdsSpi {

	static String ADLOG = "adlog~~~~~upvideo~~~~~";

	private Activity activity;
	private String lmHtmlKey = "YOUR_LM_HTML_KEY";
	private int lmHtmlID = 15;
	
	private void setListener(final IAdsCallback cb) {
		
	}

	@Override
	public void showAds(IAdsCallback cb) {
		
		// A null callback is allowed: reporting is skipped, but the page is still shown.
		if( cb != null ){
			Log.w(ADLOG, "show ads html");
			StatsCollectorTalkingDataImpl.onEvent("ads->md-html");
			
			cb.callback(true, "", "");
		}
		// activity is null until init runs.
		EntryConstant.show(activity, lmHtmlID);
	
	}
	
	private void handleFailed( IAdsCallback cb ){
		cb.callback(false, "", "");
	}

	@Override
	public void checkRewards(IAdsCallback cb) {
		
	}

	@Override
	public void showPush(IAdsCallback cb) {
	
		this.showAds(cb);
	}

	@Override
	public void init() {
		this.activity = ComponentManager.getMainActivity();
		EntryConstant.init(this.activity, lmHtmlKey);
	}

	

}
