package com.quatevo.leengl.util;

/** Vector on 2D plane */
public class Vector2
{
	// Public variables
	public float x;
	public float y;
	
	public Vector2() 
	{
		// Nothing to do
	}
	
	/**
	 * Constructor
	 */
	public Vector2(float x, float y) 
	{
		this.x = x;
		this.y = y;
	}
	
	/** Get zero vector */
	public static Vector2 zero()
	{
		return new Vector2(0, 0);
	}
	
	/** Set values of the vector */
	public void set(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	/** Copy all values from another vector */
	public void set(Vector2 vector)
	{
		this.x = vector.x;
		this.y = vector.y;
	}
	
	/**
	 * Get the distance from this vector
	 * to another vector
	 */
	public float distanceTo(Vector2 vector)
	{
		float dx = vector.x - x;
		float dy = vector.y - y;
		
		return (float) Math.sqrt((dx * dx) + (dy * dy));
	}
	
	@Override
	public boolean equals(Object obj) 
	{
		if ( obj != null &&
			 obj instanceof Vector2)
		{
			Vector2 vector = (Vector2) obj;
			return vector.x == x &&
				   vector.y == y;
		}
		return super.equals(obj);
	}
	
	@Override
	public int hashCode() 
	{
		return 31 * Float.hashCode(x) + Float.hashCode(y);
	}
	
	@Override
	public String toString() 
	{
		return x + "; " + y;
	}
}
