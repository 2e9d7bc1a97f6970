/*
 * Keeps one global fade cycle in static fields. tick must run before getFactor each frame to
 * refresh elapsed. Each time a period ends, tick starts a new random period, picks a fade-in
 * length of at least 9000 ms and flips the direction.
 */
package com.quatevo.leengl.timing;

import android.os.SystemClock;

import com.quatevo.leengl.util.RandomUtil;

public final class CycleTimer {

	private static long lastTime;
	private static long elapsed;
	private static int period;
	private static int fadeMillis;
	/**
	 * Starts at -1 so that the first tick, which always rolls over because period starts at 0,
	 * turns it into 1.
	 */
	private static int direction = -1;
	private static float speed = 1;
	private static float minFactor;


	public static void tick() {
		long time = SystemClock.uptimeMillis();
		elapsed = time - lastTime;
		if (elapsed >= period) {
			lastTime = time;
			elapsed = 0;
			period = RandomUtil.randomIntRange(90000, 300000);
			fadeMillis = RandomUtil.randomInt(period);
			if (fadeMillis < 9000) fadeMillis = 9000;
			direction *= -1;
		}
	}

	// returns a value between 0 and 1
	public static float getFactor() {
		float fadeInFactor;
		if (elapsed < fadeMillis) {
			// Example with period 100000 and fadeMillis 20000: elapsed 10000 gives 0.5 while
			// rising, and elapsed 60000 gives 1 - 40000/80000 = 0.5 while falling.
			fadeInFactor = (float) elapsed / fadeMillis;
		} else {
			fadeInFactor = 1 - (float) (elapsed - fadeMillis) / (period - fadeMillis);
		}
		// minFactor acts as a floor on the factor, and speed then scales the floored result.
		return Math.max(fadeInFactor, minFactor) * speed;
	}

	public static int getDirection() {
		return direction;
	}
}
