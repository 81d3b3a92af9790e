/*
 * Handles an async call by name and answers later through the callback.
 */
package com.talveto.component.jni;

import org.json.JSONObject;

public interface NativeAsyncListener
{
	void onInvoke(JSONObject json, NativeAsyncCallback callback);
}
