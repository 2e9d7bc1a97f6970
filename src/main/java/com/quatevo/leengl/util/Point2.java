package com.quatevo.leengl.util;

/**
 * Coordinate in 2D space.
 */
public class Point2 
{
	// Public variables
	public float x;
	public float y;
	
	private float sentinel = -1f;
	
	public Point2()
	{
		// Nothing to do here
	}
	
	/**
	 * Constructor with values set
	 */
	public Point2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * Set coordinates from another point2
	 */
	public void set(Point2 other)
	{
		x = other.x;
		y = other.y;
	}
}
