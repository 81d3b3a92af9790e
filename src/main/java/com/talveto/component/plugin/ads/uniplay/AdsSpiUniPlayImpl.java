/*
 * Shows a uniplay interstitial ad on request and reports to the caller whether one loaded. `init`
 * must run first: it captures the main activity and builds the `InterstitialAd` that every later
 * call uses. Each `showAds` (and `showPush`, which delegates to it) attaches a new listener bound
 * to that caller's callback and then starts a load. When the SDK reports the ad ready, the
 * callback receives true, a stats event is recorded, and the ad is displayed on the main thread
 * 500 ms later. A load failure sends false to the same callback.
 */
package com.talveto.component.plugin.ads.uniplay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talveto.component.ComponentManager;
import com.talveto.component.ads.IAdsCallback;
import com.talveto.component.ads.IAdsSpi;
import com.talveto.component.stats.talkingdata.StatsCollectorTalkingDataImpl;
import com.uniplay.adsdk.InterstitialAd;
import com.uniplay.adsdk.InterstitialAdListener;

import java.io.IOException;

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

public class AdsSpiUniPlayImpl implements IAdsSpi {

    static String       ADLOG = "adlog~~~~~";
    private Activity    activity;

    private InterstitialAd interstitialAd = null;
    /**
     * Ad unit identifier handed to the `InterstitialAd` constructor in `init`.
     */
    private String interID = "1707070001";

    /**
     * Registers the listener before starting the load, so the ready or failed event of this load
     * reaches `cb`.
     */
    private void setListener(final IAdsCallback cb)
    {
        interstitialAd.setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialAdShow() {
                //广告展示成功
                Log.e(ADLOG,"~~~~~~~~onInterstitialAdShow");
            }

            @Override
            public void onInterstitialAdReady() {
                //广告准备就绪，开始展示
                Log.e(ADLOG,"~~~~~~~~onInterstitialAdReady");

                // Success is reported as soon as the ad is ready, before it is displayed; the
                // callback therefore means loaded, and the later show, close or click events are
                // only logged.
                StatsCollectorTalkingDataImpl.onEvent("ads->up");
                cb.callback(true,"","");

                // Posting to the main looper runs `showInterstitialAd` on the UI thread whatever
                // thread the SDK calls from, using the activity captured in `init`.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.showInterstitialAd(activity);
                    }
                }, 500);

            }

            @Override
            public void onInterstitialAdFailed(String error) {
                // The failure path sends false to the same callback that the ready path would have
                // sent true to, so each load ends in one result or the other.
                Log.e(ADLOG,"~~~~~~~~onInterstitialAdFailed " + error);
                //广告加载失败
                handleFailed(cb);
            }

            @Override
            public void onInterstitialAdClose() {
                //广告关闭
                Log.e(ADLOG,"~~~~~~~~onInterstitialAdClose");
            }

            @Override
            public void onInterstitialAdClick() {
                //广告点击
                Log.e(ADLOG,"~~~~~~~~onInterstitialAdClick");
            }
        });

        // The load starts only after the listener is set, so a fast ready or failed event cannot
        // arrive with no listener attached.
        interstitialAd.loadInterstitialAd();
    }

    @Override
    public void showAds(final IAdsCallback cb)
    {
        Log.e(ADLOG,"will be show ads.");

        // Nothing is shown here directly; display happens asynchronously from
        // `onInterstitialAdReady` once the load finishes.
        setListener(cb);

    }

    private void handleFailed(IAdsCallback cb)
    {
        cb.callback(false, "", "");
    }
    @Override
    public void showPush(final IAdsCallback cb)
    {
        // Push requests reuse the interstitial flow, with the same meaning for the callback
        // values.
        showAds(cb);
    }
    @Override
    public void checkRewards(IAdsCallback cb)
    {

    }
    @Override
    public void init()
    {
        // Precondition for `showAds` and `showPush`: until this runs, `interstitialAd` is null and
        // `setListener` would throw `NullPointerException`.
        activity = ComponentManager.getMainActivity();
        interstitialAd = new InterstitialAd(activity, interID);

    }
    private void getRandNum()
    {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpParams httpParams = new BasicHttpParams();
                    int timeoutSocket = 3 * 1000;

                    HttpConnectionParams.setConnectionTimeout(httpParams, timeoutSocket);

                    HttpClient httpclient = new DefaultHttpClient(httpParams);
                    String sUrl = "https://adswitch.example/view/adSwitch.php?name=leho2";
                    HttpGet request = new HttpGet(sUrl);

                    HttpResponse response = httpclient.execute(request);
                    int statusCode = response.getStatusLine()
                            .getStatusCode();

                    Log.w("getRanddomNum", "RequestUrl: " + sUrl);
                    if (statusCode == HttpStatus.SC_OK) {
                        // 如果状态码返回是200，证明返回数据成功
                        String resultStr = EntityUtils.toString(response.getEntity(), "UTF-8");
                        JSONObject jo = new JSONObject(resultStr);
                        JSONObject curObject = jo.getJSONObject("leho2");

                    }
                    else
                    {
                        Log.w("getRanddomNum", "Connect timeout");
                    }
                    httpclient.getConnectionManager().shutdown();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

}
