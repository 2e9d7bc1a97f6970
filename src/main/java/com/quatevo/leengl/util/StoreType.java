package com.quatevo.leengl.util;

/**
 * Supported stores
 */
public enum StoreType 
{
	Google
}
