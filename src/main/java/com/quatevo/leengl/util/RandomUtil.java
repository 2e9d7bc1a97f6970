package com.quatevo.leengl.util;

import java.util.Random;

/** Helper class for random generation */
public class RandomUtil 
{
	// Globals
	private static Random random = new Random();
	
	/** Get random float within specified range */
	public static float randomFloat(float min, float max)
	{
		return min + random.nextFloat() * (max - min);
	}
	
	/** Get random int within specified range */
	public static int randomIntRange(int min, int max)
	{
		return Math.round(min + random.nextFloat() * (max - min));
	}
	
	/** Get a random int number from 0 (inclusive) to max (exclusive) */
	public static int randomInt(int max)
	{
		return random.nextInt(max);
	}
	
	/** Reseed random generator */
	public static void reseed()
	{
		random = new Random();
	}
}
