/*
 * Adapts a bare IAdsSpi into an IPlugin: DefaultPlugin's init then calls the provider's init, and
 * every other hook stays empty.
 */
package com.talveto.component;

import com.talveto.component.ads.IAdsSpi;

/**
 * Gives one ad provider to the dispatchers under its dispatcher name.
 */
public class AdsProviderPlugin extends DefaultPlugin
{
	private String name;
	private IAdsSpi ads;

	public AdsProviderPlugin(String name, IAdsSpi ads)
	{
		this.name = name;
		this.ads = ads;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public IAdsSpi getAds()
	{
		return ads;
	}
}
