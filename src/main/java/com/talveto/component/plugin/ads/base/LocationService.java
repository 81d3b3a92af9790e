/*
 * A thin pass-through to one LocationClient: register a listener, set an option, then start and
 * later stop.
 */
package com.talveto.component.plugin.ads.base;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps the location SDK's client for AdsBasePlugin, which needs the province.
 */
public class LocationService
{
	private LocationClient client;

	public LocationService(Context context)
	{
		// The application context is used, so the client holds no activity.
		client = new LocationClient(context.getApplicationContext());
	}

	public void registerListener(BDAbstractLocationListener listener)
	{
		client.registerLocationListener(listener);
	}

	public LocationClientOption getDefaultLocationClientOption()
	{
		LocationClientOption option = new LocationClientOption();
		// Only the address flag is changed; every other setting keeps the option's defaults.
		option.setIsNeedAddress(true);
		return option;
	}

	public void setLocationOption(LocationClientOption option)
	{
		client.setLocOption(option);
	}

	public void start()
	{
		client.start();
	}

	public void stop()
	{
		client.stop();
	}
}
