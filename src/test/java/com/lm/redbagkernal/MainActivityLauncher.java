/*
 * Drives MainActivity by hand and prints what it sees instead of asserting. It starts
 * StandInServer and prints the key field and both buttons. Only when a key is passed as the system
 * property "key" does it go on: it types the key, taps init, polls the shared preferences until an
 * answer or the no_data flag shows up, then taps play. It reports either the started page's url or
 * the latest toast.
 */
package com.lm.redbagkernal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.evteria.virtualmall2.mi.R;
import com.lm.redbagkernal.db.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Runs MainActivity under Robolectric against the stand-in server (not part of the plain test run):
 * mvn test -Dtest=MainActivityLauncher [-Dkey=YOUR_LM_HTML_KEY]
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLauncher {

	@Test
	public void launch() throws Exception {
		StandInServer.startOnce();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText key = (EditText) activity.findViewById(R.id.tm_app_ap3);
		Button init = (Button) activity.findViewById(R.id.tm_app_ap4);
		Button play = (Button) activity.findViewById(R.id.tm_app_ap5);
		System.out.println("MainActivity: key field tm_app_ap3 \"" + key.getText() + "\", button tm_app_ap4 \""
				+ init.getText() + "\", button tm_app_ap5 \"" + play.getText() + "\"");
		String typed = System.getProperty("key");
		if (typed == null) {
			System.out.println("Pass -Dkey=<developer key> to type it, tap init and then play.");
			return;
		}
		key.setText(typed);
		init.performClick();
		System.out.println("Typed \"" + typed + "\" and tapped init");
		SharePreferenceHelper prefs = SharePreferenceHelper.getInstance(activity);
		// Waits for at most 200 rounds of 50 ms, about 10 s. Each round runs the queued
		// main-looper tasks so callbacks posted to the main thread can run, then sleeps so
		// background work can advance. The loop stops early once lm_response is non-empty or
		// no_data is 1.
		for (int i = 0; i < 200 && prefs.getValueByStringName("lm_response").equals("")
				&& prefs.getValueByIntName("no_data") == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One more idle so a task posted after the loop's last check has run before the stored
		// values are read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Kept answer (lm_response): " + prefs.getValueByStringName("lm_response")
				+ (prefs.getValueByIntName("no_data") == 1 ? " (no_data set)" : ""));
		play.performClick();
		// Robolectric records started activities instead of launching them. A null here means play
		// started nothing, so the toast text is printed instead.
		Intent page = shadowOf(activity).getNextStartedActivity();
		System.out.println(page != null ? "Tapped play: HtmlActivity started with url " + page.getStringExtra("url")
				: "Tapped play: no page started; latest toast: " + ShadowToast.getTextOfLatestToast());
	}
}
