// Stand-in for the Adx_Tool ad SDK's listener.
package com.tencent.analytics.sdk;

public interface Listener {

	void onAdPresent(String msg);

	void onAdNoAd(String msg);

	void onAdInitSucessed(String msg);

	void onAdInitFailed(String msg);

	void onAdFailed(String msg);

	void onAdClosed(String msg);

	void onAdClick(String msg);
}
