/*
 * Runs the engine side end to end and prints instead of asserting. It starts StandInServer, inits
 * ComponentManager on a bare activity and registers a payOnPayFinish listener. It then asks for
 * each ad function asynchronously, queries the pay channel and whether details are needed, and
 * makes one pay.
 */
package com.talveto.component;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.talveto.component.jni.NativeInvoker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandInServer;

/**
 * The game engine's part and no more: starts the framework from a plain activity, then calls Java
 * by name and prints what comes back. Run with: mvn test -Dtest=EngineExample
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample
{
	@Test
	public void run() throws Exception
	{
		StandInServer.startOnce();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ComponentManager.init(activity);

		NativeInvoker engine = NativeInvoker.getInstance();
		engine.addCppListener("payOnPayFinish", (json, cb) -> System.out.println("engine got payOnPayFinish: " + json));
		for(String name : new String[] {"adsShowView", "adsShowVideo", "adsShowVideoPush", "adsCheckRewards"})
		{
			// name is a fresh, effectively final variable on each loop pass, so each callback
			// prints its own function name. Answers may print during this loop or only later.
			engine.invokeJavaAsync(name, new JSONObject(), json -> System.out.println("engine got " + name + ": " + json));
		}
		System.out.println("engine got payChannelName: " + engine.invokeJavaSync("payChannelName", new JSONObject()));
		System.out.println("engine got payIsNeedRequestDetails: " + engine.invokeJavaSync("payIsNeedRequestDetails", new JSONObject()));
		engine.invokeJavaSync("payPay", new JSONObject().put("productId", "gold100").put("tradeId", "t-1").put("count", 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the main thread runs on: ads shown later answer now
	}
}
