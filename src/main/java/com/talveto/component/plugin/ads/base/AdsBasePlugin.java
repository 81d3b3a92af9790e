/*
 * Plugin that sets up the base ads layer and tracks the device's province. init creates the view
 * and video ad implementations, hands both to AdsAgent, then starts a location service whose
 * listener stores the province in static fields. The static helpers isBlocked and isOppoShowAds
 * read that province so AdsSpiVideoImpl can hold back video ads on one market channel in one
 * region. The static video instance is exposed through getVideoImpl.
 */
package com.talveto.component.plugin.ads.base;

import android.app.Activity;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.talveto.component.ComponentManager;
import com.talveto.component.DefaultPlugin;
import com.talveto.component.ads.AdsAgent;
import com.talveto.component.marketchannel.MarketChannelConfigManager;
import com.talveto.component.pay.IPaySpi;

public class AdsBasePlugin extends DefaultPlugin {
    private AdsSpiViewImpl adsViewImpl = null;
    /**
     * Static so getVideoImpl can reach it; null until init runs.
     */
    private static  AdsSpiVideoImpl adsVideoImpl = null;
    public static Boolean _isShowOppoVideo = false;
    private LocationService locationService;
    private static Boolean _isGPSEnabled = false;
    private static String _cityString = "";
    private static String _provinceString = "";
    private static String _blockProvince = "广东省";

    @Override
    public IPaySpi getPay()
    {
        // This plugin supplies no payment provider.
        return null;
    }

    @Override
    public void init()
    {
        super.init();

        this.adsViewImpl = new AdsSpiViewImpl();
        this.adsViewImpl.init();
        AdsAgent.getInstance().init(this.adsViewImpl);

        adsVideoImpl = new AdsSpiVideoImpl();
        adsVideoImpl.init();
        AdsAgent.getInstance().initVideo(adsVideoImpl);

        initLocation();
    }

    public static AdsSpiVideoImpl getVideoImpl()
    {
        return adsVideoImpl;
    }

    /**
     * True only when the last reported province equals _blockProvince; before any location arrives
     * _provinceString is empty, so the answer is false.
     */
    public static Boolean isBlocked()
    {
        Boolean isBlocked = true;
        if(!_provinceString.equals(_blockProvince))
        {
            isBlocked = false;
        }
        return isBlocked;
    }

    /**
     * False only for the "oppo" market channel inside the blocked province; every other case
     * allows ads.
     */
    public static Boolean isOppoShowAds()
    {
        Boolean isShowBoolean = true;
        if(MarketChannelConfigManager.getMarketChannelName().equals("oppo") && isBlocked())
        {
            isShowBoolean = false;
        }
        return isShowBoolean;
    }

    private void initLocation()
    {
        printLog("initLocation~~~~~~~~");

        Activity activity = ComponentManager.getMainActivity();
        locationService = new LocationService(activity);

        locationService.registerListener(new BDAbstractLocationListener()
        {
            @Override
            public void onReceiveLocation(BDLocation location)
            {
                // Server-error fixes are ignored, and a fix without a province leaves the earlier
                // values in place.
                if (location != null && location.getLocType() !=  BDLocation.TypeServerError)
                {
                    printLog("province: " + location.getProvince());
                    if(location.getProvince() != null)
                    {
                        _provinceString = location.getProvince();
                        _cityString = location.getCity();
                        _isGPSEnabled = true;
                    }

                }
            }
        });
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    public String getName()
    {
        return "ads-base-plugin";
    }


    private void printLog(String message){
        Log.w(getName(), message);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // Assumes init has run, since locationService is created only in initLocation.
        locationService.stop();
        super.onDestroy();
    }

    @Override
    public Boolean onExit()
    {
        super.onExit();
		
        return true;
    }
}
