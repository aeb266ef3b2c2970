/*
 * Draws from one shared Random, which is thread-safe.
 */
package net.evlara.android.util;

import java.util.Random;

public class RandomStrings {

	private static final Random RANDOM = new Random();

	public static int randomInt(int bound) {
		// Gives 0 to bound - 1; a bound of zero or less throws IllegalArgumentException.
		return RANDOM.nextInt(bound);
	}

	public static String generate(int bound) {
		// Bound 10 gives one of "0" to "9".
		return Integer.toString(RANDOM.nextInt(bound));
	}
}
