/*
 * Each event name goes to the log at info level under the tag stats.
 */
package com.talveto.component.stats.talkingdata;

import android.util.Log;

/**
 * Records stats events in the log; the analytics service itself is not part of this build.
 */
public class StatsCollectorTalkingDataImpl
{
	public static void onEvent(String event)
	{
		Log.i("stats", event);
	}
}
