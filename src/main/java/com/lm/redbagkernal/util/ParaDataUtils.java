/*
 * Builds the JSON text sent as the pull request's body from stored preferences, the build's
 * constants and the device.
 */
package com.lm.redbagkernal.util;

import android.content.Context;

import com.lm.redbagkernal.consts.Consts;
import com.lm.redbagkernal.db.SharePreferenceHelper;
import com.lm.redbagkernal.entry.EntryConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class ParaDataUtils {

	/**
	 * The pull's request body: the stored developer key, the channel, the device id, the stored
	 * density, the SDK version, the package name and the time of the request.
	 */
	public static String getPullPataData(Context ctx) {
		SharePreferenceHelper helper = SharePreferenceHelper.getInstance(ctx);
		JSONObject para = new JSONObject();
		try {
			// Unset preference keys are still sent, with the "" that getValueByStringName gives.
			para.put("developlmkey", helper.getValueByStringName("developlmkey"));
			para.put("channelid", EntryConstant.getChannelId());
			para.put("unkey", DeviceUNID.getUNKey(ctx));
			para.put("density", helper.getValueByStringName("density"));
			para.put("sdkver", Consts.SDK_VER);
			para.put("pkgname", ctx.getPackageName());
			para.put("reqtime", DateUtils.getCurDatetimeAsString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return para.toString();
	}
}
