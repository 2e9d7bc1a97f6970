package com.quatevo.leengl.util;

/** Helper class for type dynamic casting */
public class TypeCasts 
{
	/** Cast specified object to provided type */
	public static <T> T cast(Object obj, Class<T> castType)
	{
		 if ( castType.isInstance(obj) )
		 {  
			 return castType.cast(obj);
		 }
		 return null;
	}
}
