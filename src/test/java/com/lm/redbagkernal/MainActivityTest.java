/*
 * Tests MainActivity's init and play buttons against StandInServer. Each test starts with fresh
 * HttpManager and SharePreferenceHelper singletons and reqServer at 0, so neither cached helpers
 * nor counters carry over from an earlier test. Init stores the typed key and the screen density
 * right away; the server's answer comes later and is polled for with waitFor. Play either starts
 * HtmlActivity with a url or shows a toast. Tests that need a particular answer write it as a file
 * under a temp data root and set the system property standin.root to that root; tearDown clears
 * the property.
 */
package com.lm.redbagkernal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evteria.virtualmall2.mi.R;
import com.lm.redbagkernal.consts.Consts;
import com.lm.redbagkernal.db.SharePreferenceHelper;
import com.lm.redbagkernal.http.HttpManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** "init" pulls the app list from the stand-in server, "play" opens entry 15. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Serves as both the typed key and the answer file's name, KEY.json under data/pull, so
	 * answer() controls what this key's pull gets.
	 */
	private static final String KEY = "YOUR_LM_HTML_KEY";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MainActivity activity;

	@BeforeClass
	public static void server() {
		StandInServer.startOnce();
	}

	@Before
	public void setUp() {
		// Cleared so getInstance builds new helpers bound to this test's activity. reqServer is
		// reset because some tests check its exact count.
		HttpManager.mInstance = null;
		SharePreferenceHelper.mInstance = null;
		Consts.reqServer = 0;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Without this, later tests would keep reading from a data root that TemporaryFolder
		// deletes after each test.
		System.clearProperty("standin.root");
	}

	private SharePreferenceHelper prefs() {
		return SharePreferenceHelper.getInstance(activity);
	}

	private void tapInit(String key) {
		((EditText) activity.findViewById(R.id.tm_app_ap3)).setText(key);
		activity.findViewById(R.id.tm_app_ap4).performClick();
	}

	/** The stand-in answers KEY's pull with these bytes (from a data root in a temp folder). */
	private void answer(String json) throws Exception {
		File pull = tmp.newFolder("data", "pull");
		Files.write(new File(pull, KEY + ".json").toPath(), json.getBytes(StandardCharsets.ISO_8859_1));
		System.setProperty("standin.root", tmp.getRoot().getPath());
	}

	/** Runs the main looper, its clock by step, until done; nothing runs between the last wait and the check. */
	static void waitFor(Callable<Boolean> done, Duration step) throws Exception {
		// Checks once before idling, so a condition that is already met returns at once. Otherwise
		// it runs up to 400 rounds; each advances the looper clock by step, where ZERO runs only
		// tasks that are already due, then sleeps 20 ms so background threads can advance.
		boolean ok = done.call();
		for (int i = 0; i < 400 && !ok; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(step);
			Thread.sleep(20);
			ok = done.call();
		}
		assertTrue(ok);
	}

	@Test
	public void initKeepsTheAnswerAndPlayOpensEntry15() throws Exception {
		tapInit(KEY);
		// Both values are stored at the tap, before any answer, so no wait is needed before these
		// checks. The density is kept as its String.valueOf form.
		assertEquals(KEY, prefs().getValueByStringName("developlmkey"));
		assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().density),
				prefs().getValueByStringName("density"));
		// The answer arrives later, so the test polls until lm_response is non-empty.
		waitFor(() -> !prefs().getValueByStringName("lm_response").equals(""), Duration.ZERO);
		assertEquals(0, new JSONObject(prefs().getValueByStringName("lm_response")).getInt("ret_code"));

		activity.findViewById(R.id.tm_app_ap5).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("https://hd.server.example:6301/page/index.html", page.getStringExtra("url"));
	}

	@Test
	public void playBeforeAnyAnswerShowsTheToast() {
		prefs().setVauleByString("lm_response", ""); // an answer still on its way from an earlier test is not kept
		activity.findViewById(R.id.tm_app_ap5).performClick();
		assertEquals("初始拉流准备中...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void emptyKeyFieldIsLoggedAndKeepsTheStoredKey() throws Exception {
		prefs().setVauleByString("developlmkey", KEY);
		tapInit("");
		// The empty field is only logged under tag lmjoy. The pull still goes out with the key
		// stored before, as the next wait shows.
		assertTrue(ShadowLog.getLogsForTag("lmjoy").stream().anyMatch(l -> l.msg.contains("developKey is null")));
		waitFor(() -> !prefs().getValueByStringName("lm_response").equals(""), Duration.ZERO);
		assertEquals(KEY, prefs().getValueByStringName("developlmkey"));
	}

	@Test
	public void emptyAnswerSetsNoData() throws Exception {
		// An empty answer file; the test expects no_data to become 1 instead.
		answer("");
		tapInit(KEY);
		waitFor(() -> prefs().getValueByIntName("no_data") == 1, Duration.ZERO);
	}

	@Test
	public void undecodableAnswerIsPulledAgainAfterFiveSeconds() throws Exception {
		answer("{\"ret_msg\":\"\u00ff\"}"); // one byte 0xff: not UTF-8
		Consts.reqServer = 9; // room for two pulls: the first and the one count_time allows after it
		tapInit(KEY);
		// Each round moves the looper clock 1 s, so a retry due five seconds after the first pull
		// comes due after about five rounds.
		waitFor(() -> prefs().getValueByIntName("count_time") == 2, Duration.ofSeconds(1));
		// The test expects each pull to add one, so the first pull and the retry take reqServer
		// from 9 to 9 + 2 = 11.
		assertEquals(11, Consts.reqServer);
	}

	@Test
	public void retCode1002IsPulledAgainAndKeepsTheEarlierAnswer() throws Exception {
		String earlier = "{\"ret_code\":0,\"ret_msg\":\"ok\",\"devapplist\":[]}";
		prefs().setVauleByString("lm_response", earlier);
		// ret_code 1002 is the answer that gets pulled again. The stored earlier answer lets the
		// test see whether it was overwritten.
		answer("{\"ret_code\":1002,\"ret_msg\":\"busy\"}");
		Consts.reqServer = 9;
		tapInit(KEY);
		waitFor(() -> Consts.reqServer == 11, Duration.ZERO); // the first answer is handled
		assertEquals(earlier, prefs().getValueByStringName("lm_response"));
		assertEquals(1, Consts.noAd);
	}
}
