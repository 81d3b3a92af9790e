/*
 * Reads the SIM subscriber id through TelephonyManager and never returns null.
 */
package com.lm.redbagkernal.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class MobileUtils {

	/**
	 * The SIM's subscriber id; "" when there is none or it may not be read (no permission).
	 */
	public static String getIMSI(Context ctx) {
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		} catch (Exception e) {
			// no permission or no telephony
		}
		// A null id and a caught exception both end as "", so callers can't tell them apart.
		return imsi == null ? "" : imsi;
	}
}
