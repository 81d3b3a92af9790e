/*
 * Info logging that prints only while Consts.isDebug is true.
 */
package com.lm.redbagkernal.util;

import android.util.Log;

import com.lm.redbagkernal.consts.Consts;

public class LmLog {

	public static void i(String tag, String msg) {
		if (Consts.isDebug) {
			Log.i(tag, msg);
		}
	}
}
