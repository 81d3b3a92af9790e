/*
 * An ad provider's init, plus three requests that answer through IAdsCallback.
 */
package com.talveto.component.ads;

public interface IAdsSpi
{
	void init();

	void showAds(IAdsCallback cb);

	void showPush(IAdsCallback cb);

	void checkRewards(IAdsCallback cb);
}
