/*
 * load reads the asset and replaces the shared copy that getConfig and getMarketChannelName read.
 */
package com.talveto.component.marketchannel;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The channel settings of this build, read from the asset market_channel.properties: the channel
 * name, the plugins to create and each plugin's keys.
 */
public class MarketChannelConfigManager
{
	private static final String CONFIG_FILE = "market_channel.properties";
	/**
	 * Empty until load succeeds, so getMarketChannelName gives null before then.
	 */
	private static Properties config = new Properties();

	public static Properties load(Context context)
	{
		Properties loaded = new Properties();
		try
		{
			InputStream in = context.getAssets().open(CONFIG_FILE);
			try
			{
				// A UTF-8 reader lets the file hold non-Latin text directly, where Properties.load
				// on a stream would read it as ISO-8859-1.
				loaded.load(new InputStreamReader(in, "UTF-8"));
			}
			finally
			{
				in.close();
			}
		}
		catch(IOException e)
		{
			throw new IllegalStateException("can't read " + CONFIG_FILE, e);
		}
		// Replaced only after a full read; a failed load throws and keeps the earlier copy.
		config = loaded;
		return config;
	}

	public static Properties getConfig()
	{
		return config;
	}

	public static String getMarketChannelName()
	{
		return config.getProperty("channel");
	}
}
