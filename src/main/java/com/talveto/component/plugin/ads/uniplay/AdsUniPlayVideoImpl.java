/*
 * Plays a uniplay video ad that is kept preloaded. `init` obtains the SDK's `VideoAd` with the
 * main activity, registers a listener that only logs and keeps a readiness flag, and starts the
 * first load. `showAds` asks the SDK whether a video is ready; if so it starts playback and
 * reports true, otherwise it reports false. In both cases it then starts another load, so a video
 * is being prepared for the next request. `showPush` goes through the same path.
 */
package com.talveto.component.plugin.ads.uniplay;

import android.app.Activity;
import android.util.Log;

import com.talveto.component.ComponentManager;
import com.talveto.component.ads.IAdsCallback;
import com.talveto.component.ads.IAdsSpi;
import com.talveto.component.stats.talkingdata.StatsCollectorTalkingDataImpl;
import com.uniplay.adsdk.VideoAd;
import com.uniplay.adsdk.VideoAdListener;

public class AdsUniPlayVideoImpl implements IAdsSpi{

    static String ADLOG = "adlog~~~~~upvideo~~~~~";
    /**
     * Static, so it is shared by all instances; the listener sets it true on ready and false on
     * failure, and `loadVideo` clears it before each load.
     */
    static Boolean _isUPVideoReady = false;

    private Activity    activity;

    private VideoAd videoAd = null;
    private String videoID = "1707070002";

    private void setListener(final IAdsCallback cb)
    {}

    @Override
    public void showAds(final IAdsCallback cb)
    {

        // Readiness comes from the SDK's `isVideoReady`, not from `_isUPVideoReady`; `init` must
        // have run, or `videoAd` is null here.
        if(videoAd.isVideoReady())
        {
            Log.w(ADLOG,"will be show ads.");
            videoAd.playVideoAd();
            // True is reported as soon as playback starts, not when the video completes or closes.
            cb.callback(true, "", "");
            StatsCollectorTalkingDataImpl.onEvent("ads->upvideo");
        }
        else
        {
            Log.w(ADLOG,"video not ready");
            handleFailed(cb);
        }
        // Reloads after every request, whether or not the video played.
        loadVideo();
    }

    private void handleFailed(IAdsCallback cb)
    {
        cb.callback(false, "", "");
    }
    @Override
    public void showPush(final IAdsCallback cb)
    {
        showAds(cb);
    }
    @Override
    public void checkRewards(IAdsCallback cb)
    {

    }

    @Override
    public void init()
    {
        activity = ComponentManager.getMainActivity();
        // The SDK instance comes from `getInstance()`, initialised with the main activity, the
        // video id and a null third argument.
        videoAd = VideoAd.getInstance().init(activity,videoID,null);

        videoAd.setVideoAdListener(new VideoAdListener() {
            @Override
            public void onVideoAdStart() {
                //视频开始播放
                Log.w(ADLOG,"111~~~~~onVideoAdStart");
            }

            @Override
            public void onVideoAdReady() {
                //视频广告素材准备就绪
                _isUPVideoReady = true;
                Log.w(ADLOG,"111~~~~~onVideoAdReady");
            }

            @Override
            public void onVideoAdProgress(int percent, int timeSum) {
                //视频播放进度

                Log.w(ADLOG,"111~~~~~onVideoAdProgress");
            }

            @Override
            public void onVideoAdFailed(String error) {
                //广告请求失败
                _isUPVideoReady = false;
                Log.w(ADLOG,"111~~~~~onVideoAdFailed");
            }

            @Override
            public void onVideoAdComplete() {
                //视频播放完毕

                Log.w(ADLOG,"111~~~~~onVideoAdComplete");
            }

            @Override
            public void onVideoAdClose() {
                //视频退出播放页面

                Log.w(ADLOG,"111~~~~~onVideoAdClose");
            }
        });

        // Preloading at `init` lets the first `showAds` find a ready video.
        loadVideo();
    }
    private void loadVideo()
    {
        // Clearing the flag first means it turns true only from a ready event that follows this
        // load.
        _isUPVideoReady = false;
        videoAd.loadVideoAd();
    }
}
