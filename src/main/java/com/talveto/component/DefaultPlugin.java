/*
 * A base IPlugin whose hooks are all empty or return null; subclasses override what they provide,
 * and init inits an ad provider only when getAds returns one.
 */
package com.talveto.component;

import com.talveto.component.ads.IAdsSpi;
import com.talveto.component.pay.IPaySpi;
import com.talveto.component.usercenter.IUserCenterSpi;

public abstract class DefaultPlugin implements IPlugin
{
	@Override
	public void init()
	{
		if(getAds() != null)
		{
			getAds().init();
		}
	}

	@Override
	public IAdsSpi getAds()
	{
		return null;
	}

	@Override
	public IPaySpi getPay()
	{
		return null;
	}

	@Override
	public IUserCenterSpi getUserCenter()
	{
		return null;
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onDestroy()
	{
	}

	@Override
	public Boolean onExit()
	{
		// Returns Boolean false rather than null.
		return false;
	}
}
