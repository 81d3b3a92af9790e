// Stand-in for the Adx_Tool ad SDK's listener.
package com.tencent.analytics.sdk;

public interface Listener {

	void onAdPresent(String arg0);

	void onAdNoAd(String arg0);

	void onAdInitSucessed(String arg0);

	void onAdInitFailed(String arg0);

	void onAdFailed(String arg0);

	void onAdClosed(String arg0);

	void onAdClick(String arg0);
}
