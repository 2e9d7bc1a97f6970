/*
 * Checks that subtracting time borrows across units: 5:00 minus 60 minutes gives 04:00, and
 * 5:00:00 minus 5 seconds gives 04:59 with 55 seconds.
 */
package com.quatevo.leengl.timing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeOfDayTest {

	@Test
	public void subtractingBorrowsFromTheNextUnit() {
		assertEquals("04:00", new TimeOfDay(5, 0).addMinutes(-60).format(false));
		TimeOfDay time = new TimeOfDay(5, 0, 0).addSeconds(-5);
		assertEquals("04:59", time.format(false));
		assertEquals(55, time.second);
	}
}
