/*
 * Robolectric tests of HtmlActivity opened on a page url, and of DownloadManager's retries. The
 * first test checks full-screen mode, the bar shown on touch, in-page loading of http links,
 * handing a resolvable market link to another app, and finishing from the back view. The second
 * drives the page's download listener through to an install intent. The third traces a download
 * that fails on every try.
 */
package com.lm.redbagkernal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lm.redbagkernal.download.DownloadCallback;
import com.lm.redbagkernal.download.DownloadManager;
import com.lm.redbagkernal.download.DownloadRequest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The page screen on entry 15's url, and a download started in the page. */
@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {
	private static final String PAGE = "https://hd.server.example:6301/page/index.html";
	private HtmlActivity activity;
	private WebView web;
	private ViewGroup topBar;

	/**
	 * startOnce is called once for the whole class, before any setUp.
	 */
	@BeforeClass
	public static void server() {
		StandInServer.startOnce();
	}

	@Before
	public void setUp() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class).putExtra("url", PAGE);
		activity = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
		// The content's root must hold the web view first and the top bar second; every test
		// depends on this layout.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		web = (WebView) root.getChildAt(0);
		topBar = (ViewGroup) root.getChildAt(1);
	}

	@Test
	public void pageLoadsFullScreenAndKeepsHttpLinks() {
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The bar starts hidden, and a touch on the page shows it.
		assertEquals(View.GONE, topBar.getVisibility());
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.VISIBLE, topBar.getVisibility());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// An http link returns true and is loaded into the same web view, so the last loaded url
		// becomes PAGE + "?next".
		assertTrue(client.shouldOverrideUrlLoading(web, PAGE + "?next"));
		assertEquals(PAGE + "?next", shadowOf(web).getLastLoadedUrl());
		Uri market = Uri.parse("market://details?id=demo");
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "demo.market";
		app.activityInfo.name = "demo.market.Open";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), app);
		// Registering an app for the market intent lets it resolve. The link must then start an
		// activity with that uri, while the web view keeps its last url.
		assertTrue(client.shouldOverrideUrlLoading(web, market.toString()));
		assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());
		assertEquals(PAGE + "?next", shadowOf(web).getLastLoadedUrl());

		topBar.getChildAt(1).performClick(); // the back view
		assertTrue(activity.isFinishing());
	}

	@Test
	public void downloadFromThePageIsInstalled() throws Exception {
		final Intent[] install = new Intent[1];
		// The url ends in a space and the content length is 43. The saved file is expected as
		// demo.apk in the app's external files folder, byte for byte equal to stubs/www/demo.apk.
		shadowOf(web).getDownloadListener().onDownloadStart("https://hd.server.example:6301/page/demo.apk ",
				"", "", "application/vnd.android.package-archive", 43);
		MainActivityTest.waitFor(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null, Duration.ZERO);

		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File file = new File(install[0].getData().getPath());
		assertEquals(new File(activity.getExternalFilesDir(null), "demo.apk"), file);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/www/demo.apk")), Files.readAllBytes(file.toPath()));
		// The start toast only has to appear at some point, while the install toast must be the
		// latest one shown.
		assertTrue(ShadowToast.showedToast("开始下载..."));
		assertEquals("开始安装...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadFailingEveryTryEndsInOnFailure() throws Exception {
		final List<String> calls = new ArrayList<String>();
		DownloadCallback record = new DownloadCallback() {
			public void onStart(int id, long total) { calls.add("start"); }
			public void onRetry(int id) { calls.add("retry"); }
			public void onProgress(int id, long written, long total) { calls.add("progress"); }
			public void onSuccess(int id, String path) { calls.add("success"); }
			public void onFailure(int id, int status, String msg) { calls.add("failure " + status); }
		};
		DownloadManager manager = new DownloadManager.Builder().context(activity).threadPoolSize(1).build();
		manager.add(new DownloadRequest.Builder().url("https://hd.server.example:6301/page/missing.apk")
				.downloadCallback(record).retryTime(2).retryInterval(10, TimeUnit.MILLISECONDS).build());
		MainActivityTest.waitFor(() -> calls.size() == 3, Duration.ZERO);
		assertEquals(Arrays.asList("retry", "retry", "failure 404"), calls);
	}
}
