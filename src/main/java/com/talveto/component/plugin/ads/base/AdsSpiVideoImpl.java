/*
 * Video ad mediator that picks one of several ad network plugins per request by weighted random
 * choice. init builds default weights in adsMap, maps each installed plugin whose name is an
 * adsMap key to its IAdsSpi, and starts a background fetch that replaces weights for the current
 * market channel. showAds copies the weights into switchMap, and switchShow draws from it,
 * removing each channel once tried. Failures reported through spIAdsCallback trigger another draw
 * until none remain, when handleFailed reports failure to the caller's callback. Methods touching
 * the maps are synchronized on this instance, as is the fetch's write to adsMap.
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

public class AdsSpiVideoImpl implements IAdsSpi {

    private String ADLOG = "adlog~~~~~base~video~~~~~~~~~";
    /**
     * Channel name to weight; a weight of 0 keeps the channel from ever being drawn.
     */
    private Map<String, Integer> adsMap;
    /**
     * Channels still untried in the current showAds request.
     */
    private Map<String, Integer> switchMap;
    /**
     * Filled once in initPlugins, so channels the fetch adds to adsMap later have no entry and are
     * skipped when drawn.
     */
    private Map<String, IAdsSpi> spiMap;
    private String MIDIE = "vmidie";
    private String UNIPLAY = "vuniplay";
    private String YOMOB = "vyomob";
    private String YUMI = "vyumi";
    private String SHENQI = "vshenqi";
    /**
     * Sum of switchMap weights, recomputed by setSum before every draw.
     */
    private Integer rangeSum = 0;
    private Activity activity = null;
    /**
     * Callback of the current request; replaced on each showAds or showPush.
     */
    private IAdsCallback cppCB = null;

    /**
     * A success passes straight to the caller; the "do not install" failure ends the request,
     * while any other failure draws the next channel.
     */
    private IAdsCallback spIAdsCallback = new IAdsCallback()
    {
        @Override
        public void callback(boolean isSuccess, String msg, String extMsg)
        {
            if(cppCB != null)
            {
                if(isSuccess)
                {
                    printLog("show ads success");
                    cppCB.callback(isSuccess, msg, extMsg);
                }
                else
                {

                    if(msg.equals("do not install"))
                    {
                        handleFailed();
                    }
                    else {
                        printLog("switch ads show");
                        switchShow();
                    }
                }
            }
        }
    };

    @Override
    public synchronized void showAds(IAdsCallback cb)
    {
        cppCB = cb;
        // Resetting from adsMap makes every channel eligible again for this request.
        switchMap.clear();
        switchMap.putAll(adsMap);
        switchShow();
        StatsCollectorTalkingDataImpl.onEvent("adsvideo");
    }

    // Weighted random pick among the channels not tried yet; falls through to the next one on failure.
    public synchronized void switchShow()
    {
        printLog("~~~~~~~will choose a video to show.~~~~~~~~~");
        if(switchMap.size() == 0)
        {
            handleFailed();
        }
        else {
            setSum();
            // When only zero-weight channels remain the sum is 0 and nextInt would throw, so the
            // request fails instead.
            if(rangeSum != 0)
            {
                IAdsSpi adsSpi = null;
                int number = getRandom(rangeSum);
                printLog("random number is: " + Integer.toString(number));
                int rangeStart = 0;
                int rangeEnd = 0;
                String selectedKey = "";

                // Each channel owns the interval (rangeStart, rangeEnd] whose width is its weight,
                // and the draw lies in 1..rangeSum. With weights 100, 10 and 20 iterated in that
                // order, a draw of 105 misses (0,100] and lands in (100,110], the second channel.
                // HashMap iteration order decides which channel gets which interval.
                for(Map.Entry<String, Integer> entry : switchMap.entrySet()){
                    rangeEnd = rangeEnd + entry.getValue();
                    if(number > rangeStart && number <= rangeEnd){
                        selectedKey = entry.getKey();
                        adsSpi = spiMap.get(entry.getKey());
                        break;
                    }
                    rangeStart = rangeStart + entry.getValue();
                }
                if (!selectedKey.equals("")){
                    printLog(selectedKey);
                    // Removed before showing so a later failure cannot pick it again; this also
                    // bounds the recursion to one draw per channel.
                    switchMap.remove(selectedKey);

                    // A channel is shown only if it has a plugin and the app's manifest meta-data
                    // under its name holds that same name.
                    if(adsSpi!= null && getMetaData(selectedKey).equals(selectedKey))
                    {
                    	// On the oppo channel in the blocked province every channel is skipped
                    	// this way, so the request ends in handleFailed.
                    	if(!AdsBasePlugin.isOppoShowAds())
                    	{
                    		switchShow();
                    	}
                        else
                    	{
	                        adsSpi.showAds(spIAdsCallback);
	                    }
                    }
                    else
                    {
                        switchShow();
                    }
                }else {
                    handleFailed();
                }

            }
            else
            {
                handleFailed();
            }
        }
    }
    /**
     * Reports failure with empty messages, and does nothing if no request has set cppCB.
     */
    public void handleFailed()
    {
        if(cppCB != null)
        {
            printLog("show ads video failed");
            StatsCollectorTalkingDataImpl.onEvent("adsvideo->failed");
            cppCB.callback(false, "", "");
        }
    }

    /**
     * Returns 1..range inclusive, matching the intervals in switchShow; range must be positive.
     */
    private int getRandom(int range){
        return new Random(System.currentTimeMillis()).nextInt(range) + 1;
    }

    private synchronized void setSum(){
        rangeSum = 0;
        for(Map.Entry<String, Integer> entry : switchMap.entrySet()){
            rangeSum = rangeSum + entry.getValue();
        }
    }

    /**
     * Runs on its own thread so init does not wait on the network; requests made before it
     * finishes use the defaults from initMap.
     */
    private void getViewRate()
    {
        final String marketString = MarketChannelConfigManager.getMarketChannelName();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try{
                    HttpParams params = new BasicHttpParams();
                    // Connection timeout of 3000 ms.
                    HttpConnectionParams.setConnectionTimeout(params, 3000);
                    HttpClient httpClient = new DefaultHttpClient(params);
                    HttpGet httpGet=new HttpGet("https://ads.example/view/adCommon.php?type=video&name=leho2");

                    HttpResponse response = httpClient.execute(httpGet);
                    int status = response.getStatusLine().getStatusCode();
                    printLog("getRanddomNum RequestUrl: https://ads.example/view/adCommon.php?type=video&name=leho2");

                    if(status==HttpStatus.SC_OK){
                        String result = EntityUtils.toString(response.getEntity(), "UTF-8");
                        JSONObject jsonObject = new JSONObject(result);
                        // Only the weights under the current market channel name are read; a
                        // missing name throws and is caught below, leaving the defaults.
                        JSONObject marketObject = jsonObject.getJSONObject(marketString);
                        for (Iterator<String> iter = marketObject.keys(); iter.hasNext();) {
                            String key = iter.next();
                            int value = marketObject.getInt(key);
                            printLog("key: " + key + " value: " + value);
                            synchronized (AdsSpiVideoImpl.this) {
                                // Overwrites the defaults for known keys and adds any new ones.
                                adsMap.put(key, value);
                            }
                        }
                        setSum();
                    }else{
                        Log.w("getRanddomNum", "Connect timeout");
                    }
                    httpClient.getConnectionManager().shutdown();
                }catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    @Override
    public void showPush(IAdsCallback cb)
    {
        // Only the MIDIE channel serves push ads; without it the callback is never called.
        cppCB = cb;
        IAdsSpi adsSpi = spiMap.get(MIDIE);
        if(adsSpi != null) {adsSpi.showPush(spIAdsCallback);}
    }

    @Override
    public void checkRewards(IAdsCallback cb)
    {
        // Rewards are not handled here; this always reports failure.
        cb.callback(false, "", "");
    }

    @Override
    public void init()
    {
        activity = ComponentManager.getMainActivity();
        printLog("init ads common video");
        initMap();
        // initMap must come first, since initPlugins keeps only plugins whose names are adsMap
        // keys.
        initPlugins();
        getViewRate();

    }

    private void initPlugins()
    {
        spiMap = new HashMap<String, IAdsSpi>();

        List<IPlugin> plugins = ComponentManager.getPlugins();
        for(IPlugin iPlugin : plugins)
        {
            if(adsMap.containsKey(iPlugin.getName()))
            {
                spiMap.put(iPlugin.getName(), iPlugin.getAds());
            }
        }
    }

    private void initMap()
    {
        adsMap = new HashMap<String, Integer>();
        adsMap.put(MIDIE, 100);
        adsMap.put(YOMOB, 10);
        adsMap.put(UNIPLAY, 20);
        // Weight 0 keeps these channels registered but never drawn unless fetched weights change
        // them.
        adsMap.put(YUMI, 0);
        adsMap.put(SHENQI, 0);
        switchMap = new HashMap<String, Integer>();
    }

    /**
     * Returns the manifest meta-data string for metaKey, or "false" when the key is absent or the
     * package lookup fails.
     */
    private String getMetaData(String metaKey){
        ApplicationInfo appInfo;
        String metaValue = "false";
        try {
            appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData.containsKey(metaKey)){
                metaValue = appInfo.metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaValue;
    }
    private void printLog(String message){
        Log.w(ADLOG, message);
    }
}
