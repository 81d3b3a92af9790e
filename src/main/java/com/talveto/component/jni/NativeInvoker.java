/*
 * Three maps hold the listeners by name. The add methods write to them, and the invoke methods
 * look them up through find, all under the instance lock.
 */
package com.talveto.component.jni;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Calls by name between the engine and Java. Java registers listeners that the engine calls through
 * invokeJavaSync/invokeJavaAsync; the engine registers the names that Java reaches through
 * invokeCppAsync.
 */
public class NativeInvoker
{
	private static final String TAG = "NativeInvoker";
	private static NativeInvoker INSTANCE;

	private Map<String, NativeSyncListener> syncListeners = new HashMap<String, NativeSyncListener>();
	private Map<String, NativeAsyncListener> asyncListeners = new HashMap<String, NativeAsyncListener>();
	private Map<String, NativeAsyncListener> cppListeners = new HashMap<String, NativeAsyncListener>();

	public static synchronized NativeInvoker getInstance()
	{
		if(INSTANCE == null)
		{
			INSTANCE = new NativeInvoker();
		}
		return INSTANCE;
	}

	public synchronized void addSyncListener(String name, NativeSyncListener listener)
	{
		// A later add under the same name replaces the earlier listener.
		syncListeners.put(name, listener);
	}

	public synchronized void addAsyncListener(String name, NativeAsyncListener listener)
	{
		asyncListeners.put(name, listener);
	}

	/** The engine side: what Java's invokeCppAsync calls under that name. */
	public synchronized void addCppListener(String name, NativeAsyncListener listener)
	{
		cppListeners.put(name, listener);
	}

	/** Called by the engine: the string of the sync listener under that name. */
	public String invokeJavaSync(String name, JSONObject param)
	{
		NativeSyncListener listener = find(syncListeners, name);
		// An unknown name gives null to the engine after find's warning.
		return listener == null ? null : listener.onInvoke(param);
	}

	/** Called by the engine: the async listener under that name answers through callback. */
	public void invokeJavaAsync(String name, JSONObject param, NativeAsyncCallback callback)
	{
		NativeAsyncListener listener = find(asyncListeners, name);
		// With no listener the callback is never called, so the caller gets no answer at all.
		if(listener != null)
		{
			listener.onInvoke(param, callback);
		}
	}

	public void invokeCppAsync(String name, JSONObject param, NativeAsyncCallback callback)
	{
		// cppListeners is filled only by addCppListener.
		NativeAsyncListener listener = find(cppListeners, name);
		if(listener != null)
		{
			listener.onInvoke(param, callback);
		}
	}

	/**
	 * The lock covers only the lookup; the listener then runs on the caller's thread outside it,
	 * so a slow listener doesn't block registration.
	 */
	private synchronized <T> T find(Map<String, T> listeners, String name)
	{
		T listener = listeners.get(name);
		if(listener == null)
		{
			Log.w(TAG, "nothing registered under " + name);
		}
		return listener;
	}
}
