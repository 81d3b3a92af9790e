// Stand-in for the Xiaomi game center SDK's platform: Init, login (0 once Init ran) and pay (unpaid, -18003, unless a test calls setPayResult).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {

	private static MiCommplatform instance = new MiCommplatform();
	private static MiAppInfo appInfo = null;
	private static int payResult = -18003;

	public static void Init(Context context, MiAppInfo info) {
		appInfo = info;
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	/** The code the next payments answer; only a test sets it. */
	public static void setPayResult(int code) {
		payResult = code;
	}

	/**
	 * No login screen here, unlike the SDK.
	 */
	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		if (appInfo == null) {
			listener.finishLoginProcess(-102, null);
		} else {
			listener.finishLoginProcess(0, new MiAccountInfo());
		}
	}

	/**
	 * Answers payResult at once, ignoring buyInfo; the SDK shows a payment screen.
	 */
	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) throws RemoteException {
		listener.finishPayProcess(payResult);
	}
}
