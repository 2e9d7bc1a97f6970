package com.quatevo.leengl.util;

/**
 * Width and height of a 2D area.
 */
public class Size
{
	public float width;
	public float height;

	public Size(float width, float height)
	{
		this.width = width;
		this.height = height;
	}
}
