// Stand-in for the Baidu location SDK's client: start() hands the listeners the location a run set with setRunLocation, else a server error.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static String runProvince = null;
	private static String runCity = null;

	private List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
	private LocationClientOption option;

	public LocationClient(Context context) {
	}

	/** The location the next start() reports; a null province clears it. */
	public static void setRunLocation(String province, String city) {
		runProvince = province;
		runCity = province == null ? null : city;
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * This stub calls each listener inside start() and ignores the options, unlike the Baidu SDK,
	 * which reports the location later, asynchronously.
	 */
	public void start() {
		BDLocation location;
		if (runProvince == null) {
			location = new BDLocation(BDLocation.TypeServerError, null, null);
		} else {
			location = new BDLocation(BDLocation.TypeNetWorkLocation, runProvince, runCity);
		}
		for (BDAbstractLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	/** Nothing runs here after start(), so there is nothing to stop. */
	public void stop() {
	}
}
