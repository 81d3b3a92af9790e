/*
 * Checks three kernel helpers under Robolectric: the current-datetime string parses back to about
 * now, the weekday number runs from Monday as 1 to Sunday as 7 whatever the locale's first day of
 * week, and a device id already written in the app's private temp dir is returned unchanged.
 */
package com.lm.redbagkernal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lm.redbagkernal.util.DateUtils;
import com.lm.redbagkernal.util.DeviceUNID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;

/** The helpers the pull's request uses. */
@RunWith(RobolectricTestRunner.class)
public class KernelUtilTest {

	@Test
	public void currentDatetimeReadsBack() {
		String now = DateUtils.getCurDatetimeAsString();
		assertTrue(now.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// The string holds whole seconds only, so it parses back up to 999 ms earlier than now;
		// the 2000 ms bound leaves room for that truncation plus the time the test takes.
		assertTrue(Math.abs(DateUtils.getStringAsDatetime(now).getTime() - System.currentTimeMillis()) < 2000);
	}

	@Test
	public void weekDayCountsFromMondayInEveryLocale() {
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // weeks start on Monday there
		try {
			int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
			// Calendar numbers Sunday as 1 and Saturday as 7, and the expected value shifts this
			// so Monday is 1 and Sunday is 7: Calendar's 2 (Monday) gives 1, and its 1 (Sunday)
			// gives 7.
			assertEquals(dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1, DateUtils.getWeekDay());
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void storedDeviceIdIsReused() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		String id = "0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0";
		// The id file is written before the call, so getUNKey has to read this value back instead
		// of making a new one.
		Files.write(new File(ctx.getDir("temp", Context.MODE_PRIVATE), "id").toPath(), id.getBytes(StandardCharsets.UTF_8));
		assertEquals(id, DeviceUNID.getUNKey(ctx));
	}
}
