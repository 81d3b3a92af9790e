/*
 * Process-wide key-value store over one private SharedPreferences file. getInstance creates the
 * single helper on its first call, and the set/get pairs store strings and ints under a name the
 * caller chooses.
 */
package com.lm.redbagkernal.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceHelper {
	public static SharePreferenceHelper mInstance = null;
	private static final String PREF_NAME = "lm_redbag_pref";
	private SharedPreferences mPreferences;

	private SharePreferenceHelper(Context context) {
		mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static SharePreferenceHelper getInstance(Context context) {
		if (mInstance == null) {
			// The application context is kept rather than the caller's, so the helper held in the
			// static field keeps no activity alive.
			mInstance = new SharePreferenceHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	public void setVauleByString(String name, String value) {
		// commit writes to disk before it returns; its success result is dropped.
		mPreferences.edit().putString(name, value).commit();
	}

	public String getValueByStringName(String name) {
		// An unset name gives "", the same as a stored empty string.
		return mPreferences.getString(name, "");
	}

	public void setVauleByInt(String name, int value) {
		mPreferences.edit().putInt(name, value).commit();
	}

	public int getValueByIntName(String name) {
		return mPreferences.getInt(name, 0);
	}
}
