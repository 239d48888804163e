/*
 * Checks the small helpers with fixed inputs: duration and "ago" wording, UTC timestamp parsing,
 * form URL encoding, and typed values in the shared config, read back through its getters and
 * straight from the app's preference file.
 */
package com.cyralio.hystersisters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyralio.hystersisters.helper.ClientConfigMgr;
import com.cyralio.hystersisters.helper.TimeHumanReadable;
import com.cyralio.hystersisters.helper.URLCoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 16: the helpers. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void durationsNameOnlyTheirLargestUnit() {
		// 90061000 ms is one day, one hour, one minute and one second, yet only the day is named.
		assertEquals("1 day ", TimeHumanReadable.millisToLongDHMS(90061000L));
		assertEquals("2 days", TimeHumanReadable.millisToLongDHMS(2 * TimeHumanReadable.ONE_DAY));
		assertEquals("3 hours", TimeHumanReadable.millisToLongDHMS(3 * TimeHumanReadable.ONE_HOUR + 59000));
		assertEquals("1 minute", TimeHumanReadable.millisToLongDHMS(60000));
		assertEquals("45 seconds", TimeHumanReadable.millisToLongDHMS(45000));
		// 999 ms is under a second, so the whole-second count is 0 and the unit stays singular.
		assertEquals("0 second", TimeHumanReadable.millisToLongDHMS(999));
	}

	@Test
	public void agoPhrasesAndUtcDates() {
		assertEquals("just now", TimeHumanReadable.timeInSecondsAgo(0));
		assertEquals("less than a minute ago", TimeHumanReadable.timeInSecondsAgo(59));
		// 119 seconds divides to 1 whole minute, and the phrase keeps the plural form.
		assertEquals("1 minutes ago", TimeHumanReadable.timeInSecondsAgo(119));
		assertEquals("2 hours ago", TimeHumanReadable.timeInSecondsAgo(7200));
		assertEquals("60 days ago", TimeHumanReadable.timeInSecondsAgo(5184000));

		// The trailing Z makes the string UTC, so the result does not depend on the host's time
		// zone.
		assertEquals(1394013600000L, TimeHumanReadable.parseDateTime("2014-03-05T10:00:00Z").getTime());
		assertNull(TimeHumanReadable.parseDateTime("2014-03-05"));
	}

	@Test
	public void urlEncodingAndTypedPreferences() {
		// Spaces become '+', reserved characters are percent-escaped, and the accented letter is
		// escaped byte by byte as UTF-8.
		assertEquals("jo+o%26p%2Fq%40%C3%A9", URLCoder.encode("jo o&p/q@é"));

		ClientConfigMgr config = ClientConfigMgr.getSharedClientConfigMgr();
		config.setGuiContext(RuntimeEnvironment.getApplication());
		config.setStringValue("name", "Jo");
		config.setIntValue(ClientConfigMgr.ALERTS_BADGECOUNT, 3);
		config.setLongValue(ClientConfigMgr.APP_CLOSING_TIME, 1394013600000L);
		config.setBooleanValue("flag", true);
		assertEquals("Jo", Phone.prefs().getString("name", null));
		assertEquals(3, config.getIntValue(ClientConfigMgr.ALERTS_BADGECOUNT));
		assertEquals(1394013600000L, config.getLongValue(ClientConfigMgr.APP_CLOSING_TIME));
		assertTrue(config.getBooleanValue("flag"));
		// A value of another type, or none, reads as the type's default.
		assertEquals(0, config.getIntValue("name"));
		// The boolean key is removed too, so afterwards it reads false as a boolean and null as a
		// string.
		config.removeStringKey("flag");
		assertFalse(config.getBooleanValue("flag"));
		assertNull(config.getStringValue("flag"));
	}
}
