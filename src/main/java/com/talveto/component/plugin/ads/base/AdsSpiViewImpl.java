/*
 * Picks one of several ad networks at random, weighted per network, and falls back through the
 * rest when one fails. init builds a default weight table in adsMap, collects the matching plugin
 * ads into spiMap, and starts a thread that overwrites weights from a remote JSON. Each showAds
 * copies adsMap into switchMap and calls switchShow, which draws a number, picks the entry whose
 * cumulative range holds it, removes it, and shows it with spIAdsCallback as the callback. A
 * failure from that network calls switchShow again on what remains, and when nothing is left
 * handleFailed passes the caller's callback to the video ads. init must run before showAds, since
 * the maps are created there.
 */
package com.talveto.component.plugin.ads.base;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.talveto.component.ComponentManager;
import com.talveto.component.IPlugin;
import com.talveto.component.ads.IAdsCallback;
import com.talveto.component.ads.IAdsSpi;
import com.talveto.component.marketchannel.MarketChannelConfigManager;
import com.talveto.component.stats.talkingdata.StatsCollectorTalkingDataImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AdsSpiViewImpl implements IAdsSpi {

	private String ADLOG = "adlog~~~~~base~view~~~~~~~~~~~";
	/**
	 * Keys of adsMap and spiMap; a network is used only if a plugin's getName() matches its key,
	 * and shown only if the manifest meta-data under the key equals the key.
	 */
	private String DYD = "adsdyd";
	private String QQ = "adsqq";
	private String UNIPLAY = "adsuniplay";
	private String MI = "adsmi";
	private String YUMI = "adsyumi";
	private String HE = "adshe";
	private String OPPO = "adsoppo";
	private String MIDIE = "adsmidie";

	/**
	 * adsMap holds the configured weight per network; switchMap is a per-request copy that loses
	 * each network once it has been tried.
	 */
	private Map<String, Integer> switchMap, adsMap;
	private Map<String, IAdsSpi> spiMap;

	/**
	 * Sum of switchMap's weights, recomputed by setSum before each draw.
	 */
	private Integer rangeSum = 0;
	// ads callback to C++
	private IAdsCallback cppCB = null;
	private Activity activity = null;

	@Override
	public synchronized void showAds(IAdsCallback acb) {
		cppCB = acb;
		// Resetting from adsMap lets every network be tried again on each new request and picks up
		// weights fetched since the last one.
		switchMap.clear();  //clear switch map
		switchMap.putAll(adsMap);  // update map
		switchShow(); // call switch ads
		StatsCollectorTalkingDataImpl.onEvent("adsview");
	}

	public synchronized void switchShow(){
		printLog("~~~~~~~will choose a ad to show.~~~~~~~~~" );
		if (switchMap.size() == 0 ) { // ads调用失败后， 此时switchMap中已经无广告可调用
			handleFailed();
		} else {
			setSum();
			if (rangeSum == 0){ // sum为0,没有广告可以调用
				handleFailed();
			} else{ // sum不为0
				String adsimpl = "";
				IAdsSpi iAdsSpi = null;
				// rand is in 1..rangeSum and each entry owns the range (start, end]; e.g. weights
				// 10 then 100 in iteration order give 1-10 to the first and 11-110 to the second,
				// while a weight of 0 owns an empty range and is never picked.
				int rand = getRandom(rangeSum);
				printLog("random number is: "  +  Integer.toString(rand));

				// traverse switching ads
				int start = 0, end = 0;
				for (Map.Entry<String, Integer> entry : switchMap.entrySet()) {
					end += entry.getValue();
					if (rand > start && rand <= end) {
						adsimpl = entry.getKey();
						iAdsSpi = spiMap.get(entry.getKey());
						break;
					} 
					start += entry.getValue();
				}
				if (!adsimpl.equals("")) {
					printLog(adsimpl);  // current call ads  
					// after call remove call ads
					switchMap.remove(adsimpl); 
					// Needs both a registered plugin and matching manifest meta-data; otherwise
					// the next network is tried.
					if (iAdsSpi != null && getMetaData(adsimpl).equals(adsimpl)) {
						// Networks other than OPPO are skipped unless
						// AdsBasePlugin.isOppoShowAds() returns true.
						if(AdsBasePlugin.isOppoShowAds() || adsimpl.equals(OPPO)) {
							iAdsSpi.showAds(spIAdsCallback);	
						} else {
							switchShow();
						}
					} else {
						switchShow();
					}
				}else {
					handleFailed();				
				}
			}
		}
	}

	public void handleFailed(){
		if (cppCB != null) {
			printLog("show all view ads failed");
			StatsCollectorTalkingDataImpl.onEvent("adsview->failed");
			// Falls back to the video ads with the caller's own callback, so that implementation
			// reports the final result.
			AdsBasePlugin.getVideoImpl().showAds(cppCB);
		}
	}

	@Override
	public void showPush(IAdsCallback acb) {
		showAds(acb);
	}

	@Override
	public void checkRewards(IAdsCallback acb) {
		// View ads give no rewards, so this always answers false.
		acb.callback(false, "", "");
	}

	@Override
	public void init() {
		activity = ComponentManager.getMainActivity();
		printLog("init ads common view");
		initMap(); // init variables
		initPlugins(); // init spiMap
		getViewRate();
	}

	private void initPlugins() {
		spiMap = new HashMap<String, IAdsSpi>();
		List<IPlugin> list = ComponentManager.getPlugins();
		for (IPlugin iPlugin : list) {
			// Only plugins named in the default table at init are registered; keys that arrive
			// later from the server have no spi entry and are skipped by switchShow.
			if(adsMap.containsKey(iPlugin.getName())){
				spiMap.put(iPlugin.getName(), iPlugin.getAds());
			}
		}
	}
	
	private void initMap() {
		adsMap = new HashMap<String, Integer>();
		adsMap.put(DYD, 10);
		adsMap.put(QQ, 100);
		adsMap.put(UNIPLAY, 10);
		adsMap.put(MI, 0);
		adsMap.put(YUMI, 0);
		adsMap.put(HE, 10);
		adsMap.put(OPPO, 10);
		adsMap.put(MIDIE, 1);
		switchMap = new HashMap<String, Integer>();
	}

	private int getRandom(int sum) {
		// Result is in 1..sum; sum must be positive, which switchShow checks before calling.
		return new Random(System.currentTimeMillis()).nextInt(sum) + 1;
	}

	private synchronized void setSum(){
		rangeSum = 0;
		for (Map.Entry<String, Integer> entry : switchMap.entrySet()) {
			rangeSum += entry.getValue();
		}
	}

	private void getViewRate(){
		final String marketString = MarketChannelConfigManager.getMarketChannelName();

		Thread rateThread = new Thread (new Runnable(){ 
			@Override
			public void run (){ 
				try {
					HttpParams params= new BasicHttpParams(); 
					HttpConnectionParams.setConnectionTimeout(params, 3000);
					HttpClient client = new DefaultHttpClient(params); 
					HttpGet httpGet = new HttpGet("https://ads.example/view/adCommon.php?type=view&name=leho2");
					HttpResponse httpResponse = client.execute(httpGet);  
					int httpStatus =httpResponse.getStatusLine().getStatusCode();
					printLog("getRanddomNum RequestUrl: https://ads.example/view/adCommon.php?type=view&name=leho2");
					if (httpStatus == HttpStatus.SC_OK) {
						String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						final JSONObject jsonObject = new JSONObject(strResult);
						// The JSON holds one object per market channel, mapping network key to
						// integer weight; a missing channel throws, is caught below, and leaves
						// the defaults in place.
						JSONObject jsonRate = jsonObject.getJSONObject(marketString);
						Iterator<String> iterator = jsonRate.keys();
						while (iterator.hasNext()) {
							String key = iterator.next();
							int value = jsonRate.getInt(key);
							printLog("key: " + key + " value: " + value);
							// Locks the instance so these writes do not interleave with showAds
							// copying adsMap.
							synchronized (AdsSpiViewImpl.this) {
								adsMap.put(key, value);
							}
						}
						setSum();
					} else {
						Log.w("getRanddomNum", "Connect timeout");
					}
					client.getConnectionManager().shutdown();
				} catch (ClientProtocolException e) {
					e.printStackTrace();  
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		});
		rateThread.start();
	}

	private IAdsCallback spIAdsCallback = new IAdsCallback() {

		@Override
		public void callback(boolean bSuccess, String appID, String msg) {
			// Results that arrive while no caller callback is set are dropped.
			if (cppCB != null) {
				if (bSuccess) {
					printLog("show ads success");
					cppCB.callback(bSuccess, appID, msg);  // e.g DYD success
				} else {
					printLog("switch ads show");
					// Failure tries the next network from the same switchMap, so one request walks
					// the list until one succeeds or handleFailed runs.
					switchShow();  // switch another ads
				}
			}
		}
	};

	private String getMetaData(String key){
		// Defaults to "false", which equals no network key, so an absent meta-data entry blocks
		// that network.
		String statusString = "false";
		try {
			ApplicationInfo app = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			if (app.metaData.containsKey(key)) {
				statusString = app.metaData.getString(key);
			} 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return statusString;
	}

	private void printLog(String s) {
		Log.w(ADLOG, s);
	}
}
