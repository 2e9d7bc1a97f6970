/*
 * Drives one AppMeasurement through logged events, user properties, conditional properties, the
 * current screen and event ids. The logged events are read back by reflection from a list inside
 * it.
 */
package com.google.android.gms.measurement.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppMeasurementTest
{
	@Test
	public void keepsEventsPropertiesScreenAndIds()
	{
		AppMeasurement m = AppMeasurement.create(RuntimeEnvironment.getApplication(), "app", "fa", "1:42:android:ab", null);
		Bundle params = new Bundle();
		params.putString("level", "2");
		m.logEvent("app", "level_up", params);
		// Events are read from the events field of the inner appMeasurement object. Each one is a
		// Bundle with the event name under "name" and its parameters under "params".
		List<Bundle> events = ReflectionHelpers.getField(ReflectionHelpers.getField(m, "appMeasurement"), "events");
		assertEquals("level_up", events.get(0).getString("name"));
		assertEquals("2", events.get(0).getBundle("params").getString("level"));

		m.setUserProperty("app", "fav", "palm");
		assertEquals(Collections.singletonMap("fav", "palm"), m.getUserProperties("app", null, false));

		Bundle vip = new Bundle();
		vip.putString("name", "vip");
		vip.putString("value", "yes");
		// A conditional property is handed over as a Bundle holding its name and value.
		m.setConditionalProperty(vip);
		// Querying with "v" returns the "vip" entry, and clearing "vip" afterwards leaves no
		// entries.
		assertEquals("yes", ((Bundle) m.getConditionalProperties("app", "v").get(0)).getString("value"));
		m.clearConditionalUserProperty("vip", null, null);
		assertTrue(m.getConditionalProperties("app", null).isEmpty());

		m.setCurrentScreen(Robolectric.buildActivity(Activity.class).get(), "island", "IslandScreen");
		assertEquals("island", m.getCurrentScreenName());

		// Ids only have to rise from one call to the next, not by any set step.
		long id = m.generateEventId();
		assertTrue(m.generateEventId() > id);
	}
}
