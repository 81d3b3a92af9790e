/*
 * Plays the engine's part against ComponentManager. Each test inits it on a bare activity and
 * narrows the enabled ad providers by rewriting the application's manifest meta-data. It then
 * calls Java functions by name through NativeInvoker and checks the JSON answers, log lines and
 * started activities. setUp resets the shared static state: reqServer, the HttpManager and
 * SharePreferenceHelper singletons, and the stub location. tearDown restores the stubs' pay result
 * and no-ad switch, which some tests change. Pay results come back through the payOnPayFinish
 * listener, which appends them to engineGot in call order.
 */
package com.talveto.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.lm.redbagkernal.HtmlActivity;
import com.lm.redbagkernal.consts.Consts;
import com.lm.redbagkernal.db.SharePreferenceHelper;
import com.lm.redbagkernal.http.HttpManager;
import com.talveto.component.jni.NativeInvoker;
import com.talveto.component.marketchannel.MarketChannelConfigManager;
import com.tencent.analytics.sdk.Adx_Tool;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** Plays the engine's part: calls Java by name and reads what comes back. */
@RunWith(RobolectricTestRunner.class)
public class ComponentManagerTest
{
	/**
	 * Every provider key that keepOnly rewrites in the meta-data. The first test expects these to
	 * be the first seven plugin names, in this order.
	 */
	private static final List<String> PROVIDERS = Arrays.asList("adshe", "adsmi", "adsmidie", "adsuniplay", "vmidie", "vuniplay", "vshenqi");
	private Activity activity;
	private Bundle metaData;
	/**
	 * Gets one JSON per pay, in order, so index 0 holds the first payPay's result and index 1 the
	 * second's.
	 */
	private final List<JSONObject> engineGot = new ArrayList<JSONObject>();

	@BeforeClass
	public static void server() throws Exception
	{
		StandInServer.startOnce();
	}

	@Before
	public void setUp()
	{
		Consts.reqServer = 0;
		HttpManager.mInstance = null;
		SharePreferenceHelper.mInstance = null;
		// A null province makes the location stub report a server error, so only a test that sets
		// a location gets one.
		LocationClient.setRunLocation(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// This is the live meta-data Bundle behind the package info, so keepOnly's changes are
		// seen by code that reads the manifest afterwards.
		metaData = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
		NativeInvoker.getInstance().addCppListener("payOnPayFinish", (json, cb) -> engineGot.add(json));
	}

	@After
	public void tearDown()
	{
		MiCommplatform.setPayResult(-18003);
		Adx_Tool.setRunNoAd(false);
	}

	/** Leaves the manifest entry only for the providers named; the others are gated off. */
	private void keepOnly(String... names)
	{
		for(String provider : PROVIDERS)
		{
			// A kept provider's value is its own name and every other one gets "false". For
			// example, keepOnly("vmidie", "vuniplay") keeps those two and sets the other five to
			// "false". Tests call it after init has created all providers, so the gate takes
			// effect when an ad is shown.
			metaData.putString(provider, Arrays.asList(names).contains(provider) ? provider : "false");
		}
	}

	private JSONObject ask(String name)
	{
		// A one-element array lets the lambda hand back its result, since lambdas can only capture
		// effectively final locals. The assertion requires the answer to arrive before
		// invokeJavaAsync returns.
		final JSONObject[] got = new JSONObject[1];
		NativeInvoker.getInstance().invokeJavaAsync(name, new JSONObject(), json -> got[0] = json);
		assertNotNull(name + " answered", got[0]);
		return got[0];
	}

	private boolean succeeded(String name)
	{
		// optString gives "" when isSuccess is missing, so a missing key counts as a failure.
		return ask(name).optString("isSuccess").equals("true");
	}

	private boolean logged(String text)
	{
		// Searches the logs of every tag, because the messages come from several plugins.
		for(ShadowLog.LogItem item : ShadowLog.getLogs())
		{
			if(item.msg.contains(text))
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void startUpCreatesTheListedPluginsAndHandsPayToPayAgent()
	{
		ComponentManager.init(activity);

		List<String> names = new ArrayList<String>();
		for(IPlugin plugin : ComponentManager.getPlugins())
		{
			names.add(plugin.getName());
		}
		// The seven ad providers come first in PROVIDERS order, then ads-base-plugin, then mi,
		// which is also the plugin that answers payChannelName.
		assertEquals(Arrays.asList("adshe", "adsmi", "adsmidie", "adsuniplay", "vmidie", "vuniplay", "vshenqi", "ads-base-plugin", "mi"), names);
		assertEquals(activity, ComponentManager.getMainActivity());
		assertEquals("mi", NativeInvoker.getInstance().invokeJavaSync("payChannelName", new JSONObject()));
	}

	@Test
	public void viewAdShowsThroughAProviderThatPassesTheGate()
	{
		ComponentManager.init(activity);
		keepOnly("adsuniplay");

		assertTrue(succeeded("adsShowView"));
		assertTrue(logged("onInterstitialAdReady"));
	}

	@Test
	public void viewAdFallsToVideoWhenNoViewProviderShows()
	{
		ComponentManager.init(activity);
		keepOnly("vuniplay");

		assertTrue(succeeded("adsShowView"));
		// With only a video provider enabled, the view request is expected to log that all view
		// ads failed and then move on to the video path, which succeeds.
		assertTrue(logged("show all view ads failed"));
		assertTrue(logged("ads->upvideo"));
	}

	@Test
	public void gatedAndZeroWeightProvidersAreNeverUsed()
	{
		ComponentManager.init(activity);
		keepOnly("vshenqi");

		// vshenqi passes the gate, but the test expects it never to be picked, so neither the view
		// path nor the video path shows anything.
		assertEquals("false", ask("adsShowView").optString("isSuccess"));
		assertTrue(logged("show ads video failed"));
		assertTrue(!logged("ads->shenqi"));
	}

	@Test
	public void videoAdShowsThroughAReadyProvider()
	{
		ComponentManager.init(activity);
		keepOnly("vmidie", "vuniplay");

		assertTrue(succeeded("adsShowVideo"));
	}

	@Test
	public void pushesShowAViewAdAndTheMidiePage() throws Exception
	{
		ComponentManager.init(activity);
		keepOnly("adsuniplay", "vmidie");
		assertTrue(succeeded("adsShowViewPush"));

		// The test waits up to 100 rounds of 50 ms for the server's answer to be stored, because
		// the url of the page opened next is expected to point at that server. Each round sleeps
		// first and then idles, so callbacks posted during the sleep run.
		for(int i = 0; i < 100 && SharePreferenceHelper.getInstance(activity).getValueByStringName("lm_response").equals(""); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The midie page is the push; its provider answers "do not install", which fails at once.
		assertEquals("false", ask("adsShowVideoPush").optString("isSuccess"));
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").startsWith("https://hd.server.example:6301/"));
	}

	@Test
	public void heWithNoAdFailsOnceTheDelayedShowRuns()
	{
		Adx_Tool.setRunNoAd(true);
		ComponentManager.init(activity); // the load's "no ad" comes before any show has a callback
		assertTrue(logged("onAdNoAd"));
		keepOnly("adshe");

		final JSONObject[] got = new JSONObject[1];
		NativeInvoker.getInstance().invokeJavaAsync("adsShowView", new JSONObject(), json -> got[0] = json);
		// The show answers only once the main looper runs it; moving the clock 1 s lets it run,
		// and under setRunNoAd(true) the stub reports no ad for every show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("false", got[0].optString("isSuccess"));
	}

	@Test
	public void miReportsOneRequestOnce()
	{
		ComponentManager.init(activity);
		final List<Boolean> results = new ArrayList<Boolean>();
		for(IPlugin plugin : ComponentManager.getPlugins())
		{
			if(plugin.getName().equals("adsmi"))
			{
				// The callback records every report, so a list holding a single true shows the one
				// request was answered exactly once.
				plugin.getAds().showAds((isSuccess, msg, extMsg) -> results.add(isSuccess));
			}
		}
		assertEquals(Arrays.asList(true), results);
	}

	@Test
	public void rewardCheckAnswersFalse()
	{
		ComponentManager.init(activity);

		assertEquals("false", ask("adsCheckRewards").optString("isSuccess"));
	}

	@Test
	public void weightsFromTheServerReplaceTheDefaults() throws Exception
	{
		ComponentManager.init(activity);
		// adsmi weighs 0 by default; the server's weights for channel mi give it a share.
		keepOnly("adsmi");
		boolean shown = false;
		// The server's weights come in after init, so the view show is retried up to 100 times, 50
		// ms apart, until adsmi gets a share.
		for(int i = 0; i < 100 && !shown; i++)
		{
			shown = succeeded("adsShowView");
			Thread.sleep(50);
		}
		assertTrue(shown);

		// Without an ad id the provider fails and the dispatcher goes on to the next one.
		MarketChannelConfigManager.getConfig().setProperty("ads.mi.adsId", "");
		assertEquals("false", ask("adsShowView").optString("isSuccess"));
		assertTrue(logged("onAdError"));
	}

	@Test
	public void channelOppoInGuangdongShowsNoOtherAds()
	{
		// Sets the stub location the test name calls Guangdong. With it, channel oppo is expected
		// to block every ad, while mi at the same location still shows one.
		LocationClient.setRunLocation("广东省", "广州市");
		ComponentManager.init(activity);
		keepOnly("adsuniplay", "vuniplay");

		// The channel is read from the live config at show time, so switching it between calls
		// changes the outcome without a new init.
		MarketChannelConfigManager.getConfig().setProperty("channel", "oppo");
		assertEquals("false", ask("adsShowView").optString("isSuccess"));

		MarketChannelConfigManager.getConfig().setProperty("channel", "mi");
		assertTrue(succeeded("adsShowView"));
	}

	@Test
	public void payLogsInPaysAndReportsToTheEngine() throws Exception
	{
		ComponentManager.init(activity);
		JSONObject product = new JSONObject().put("productId", "gold100").put("tradeId", "t-1").put("count", 1);

		// Before setPayResult(0) the pay fails, as the first result shows; tearDown puts -18003
		// back for the next test.
		NativeInvoker.getInstance().invokeJavaSync("payPay", product);
		assertEquals("false", engineGot.get(0).getString("isSuccess"));

		MiCommplatform.setPayResult(0);
		NativeInvoker.getInstance().invokeJavaSync("payPay", product);
		// A successful result carries back the request's productId and tradeId.
		assertEquals("true", engineGot.get(1).getString("isSuccess"));
		assertEquals("gold100", engineGot.get(1).getString("productId"));
		assertEquals("t-1", engineGot.get(1).getString("tradeId"));
	}

	@Test
	public void payQueriesAnswer()
	{
		ComponentManager.init(activity);

		assertEquals("false", NativeInvoker.getInstance().invokeJavaSync("payIsNeedRequestDetails", new JSONObject()));
		// With no unfinished orders the answer is an empty string, not null.
		assertEquals("", NativeInvoker.getInstance().invokeJavaSync("payQueryUnfinished", new JSONObject()));
	}

	@Test
	public void lifecycleReachesEveryPlugin()
	{
		ComponentManager.init(activity);
		final List<String> calls = new ArrayList<String>();
		// Added after init, the recorder only gets calls if each lifecycle method walks the live
		// plugin list.
		ComponentManager.getPlugins().add(new DefaultPlugin()
		{
			public String getName() { return "recorder"; }
			public void onResume() { calls.add("resume"); }
			public void onPause() { calls.add("pause"); }
			public void onDestroy() { calls.add("destroy"); }
			public Boolean onExit() { calls.add("exit"); return true; }
		});

		ComponentManager.onResume();
		ComponentManager.onPause();
		ComponentManager.onDestroy();
		ComponentManager.onExit();
		// The list order is the call order, and each lifecycle call reached the recorder exactly
		// once.
		assertEquals(Arrays.asList("resume", "pause", "destroy", "exit"), calls);
	}
}
