/*
 * init binds a view provider to two names and initVideo binds a video provider to three. Each
 * listener reads its field when it is called, and toCpp wraps the engine's callback in an
 * IAdsCallback.
 */
package com.talveto.component.ads;

import com.talveto.component.jni.NativeAsyncCallback;
import com.talveto.component.jni.NativeAsyncListener;
import com.talveto.component.jni.NativeInvoker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the names through which the engine asks for ads; each answers through the engine's
 * callback with the IAdsCallback result.
 */
public class AdsAgent
{
	private static AdsAgent INSTANCE;
	private IAdsSpi viewSpi;
	private IAdsSpi videoSpi;

	public static synchronized AdsAgent getInstance()
	{
		if(INSTANCE == null)
		{
			INSTANCE = new AdsAgent();
		}
		return INSTANCE;
	}

	public void init(IAdsSpi spi)
	{
		// Calling init again replaces both the provider and the listeners, since NativeInvoker
		// keeps one listener per name.
		this.viewSpi = spi;
		NativeInvoker.getInstance().addAsyncListener("adsShowView", new NativeAsyncListener()
		{
			@Override
			public void onInvoke(JSONObject json, NativeAsyncCallback callback)
			{
				// The engine's JSON arguments are ignored; only the callback is passed on.
				viewSpi.showAds(toCpp(callback));
			}
		});
		NativeInvoker.getInstance().addAsyncListener("adsShowViewPush", new NativeAsyncListener()
		{
			@Override
			public void onInvoke(JSONObject json, NativeAsyncCallback callback)
			{
				viewSpi.showPush(toCpp(callback));
			}
		});
	}

	/**
	 * Names asked for before initVideo has run find no listener, and NativeInvoker only logs a
	 * warning.
	 */
	public void initVideo(IAdsSpi spi)
	{
		this.videoSpi = spi;
		NativeInvoker.getInstance().addAsyncListener("adsShowVideo", new NativeAsyncListener()
		{
			@Override
			public void onInvoke(JSONObject json, NativeAsyncCallback callback)
			{
				videoSpi.showAds(toCpp(callback));
			}
		});
		NativeInvoker.getInstance().addAsyncListener("adsShowVideoPush", new NativeAsyncListener()
		{
			@Override
			public void onInvoke(JSONObject json, NativeAsyncCallback callback)
			{
				videoSpi.showPush(toCpp(callback));
			}
		});
		NativeInvoker.getInstance().addAsyncListener("adsCheckRewards", new NativeAsyncListener()
		{
			@Override
			public void onInvoke(JSONObject json, NativeAsyncCallback callback)
			{
				videoSpi.checkRewards(toCpp(callback));
			}
		});
	}

	private IAdsCallback toCpp(final NativeAsyncCallback callback)
	{
		return new IAdsCallback()
		{
			@Override
			public void callback(boolean isSuccess, String msg, String extMsg)
			{
				JSONObject result = new JSONObject();
				try
				{
					// isSuccess is sent as the string "true" or "false", not as a JSON boolean,
					// e.g. {"isSuccess":"true","msg":"ok","extMsg":""}.
					result.put("isSuccess", Boolean.toString(isSuccess));
					// put with a null value removes the key, so a null msg or extMsg is left out
					// of the result.
					result.put("msg", msg);
					result.put("extMsg", extMsg);
				}
				catch(JSONException e)
				{
					e.printStackTrace();
					return;
				}
				// Without an engine callback, the result is built and then dropped.
				if(callback != null)
				{
					callback.callback(result);
				}
			}
		};
	}
}
