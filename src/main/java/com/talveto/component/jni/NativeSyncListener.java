/*
 * Handles a sync call by name and returns its answer string at once.
 */
package com.talveto.component.jni;

import org.json.JSONObject;

public interface NativeSyncListener
{
	String onInvoke(JSONObject json);
}
