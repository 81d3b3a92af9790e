/*
 * All state is static, so init must run before the lifecycle calls. A second init replaces both
 * the activity and the plugin list.
 */
package com.talveto.component;

import android.app.Activity;

import com.talveto.component.ads.IAdsSpi;
import com.talveto.component.marketchannel.MarketChannelConfigManager;
import com.talveto.component.pay.PayAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The start the game's activity calls: creates the plugins that the channel settings list, inits
 * them in that order and forwards the activity's lifecycle to each.
 */
public class ComponentManager
{
	private static Activity mainActivity;
	private static List<IPlugin> plugins = new ArrayList<IPlugin>();

	public static void init(Activity activity)
	{
		mainActivity = activity;
		Properties config = MarketChannelConfigManager.load(activity);
		plugins = new ArrayList<IPlugin>();
		try
		{
			// All plugins exist before any init, so the ad dispatchers find the providers.
			for(String name : config.getProperty("plugins").split(","))
			{
				// The class needs a public no-argument constructor. An object that is neither
				// IPlugin nor IAdsSpi fails the cast and is reported as IllegalStateException.
				Object plugin = Class.forName(config.getProperty("plugin." + name + ".class")).newInstance();
				plugins.add(plugin instanceof IPlugin ? (IPlugin) plugin : new AdsProviderPlugin(name, (IAdsSpi) plugin));
			}
		}
		catch(Exception e)
		{
			throw new IllegalStateException("channel settings name a plugin that can't be created", e);
		}
		for(IPlugin plugin : plugins)
		{
			plugin.init();
			if(plugin.getPay() != null)
			{
				// Every plugin that has a pay provider reaches PayAgent, in list order.
				PayAgent.getInstance().init(plugin.getPay());
			}
		}
	}

	public static Activity getMainActivity()
	{
		return mainActivity;
	}

	public static List<IPlugin> getPlugins()
	{
		return plugins;
	}

	public static void onResume()
	{
		for(IPlugin plugin : plugins)
		{
			plugin.onResume();
		}
	}

	public static void onPause()
	{
		for(IPlugin plugin : plugins)
		{
			plugin.onPause();
		}
	}

	public static void onDestroy()
	{
		for(IPlugin plugin : plugins)
		{
			plugin.onDestroy();
		}
	}

	public static void onExit()
	{
		for(IPlugin plugin : plugins)
		{
			// The Boolean results of onExit are not used.
			plugin.onExit();
		}
	}
}
