/*
 * One component's contract: a name, init, its providers (null when absent), and the lifecycle
 * hooks that ComponentManager forwards.
 */
package com.talveto.component;

import com.talveto.component.ads.IAdsSpi;
import com.talveto.component.pay.IPaySpi;
import com.talveto.component.usercenter.IUserCenterSpi;

public interface IPlugin
{
	String getName();

	void init();

	IAdsSpi getAds();

	IPaySpi getPay();

	IUserCenterSpi getUserCenter();

	void onResume();

	void onPause();

	void onDestroy();

	Boolean onExit();
}
