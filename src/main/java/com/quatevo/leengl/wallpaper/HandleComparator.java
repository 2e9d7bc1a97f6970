/*
 * Orders Renderable objects by ascending opacity for HandleList.sort, and places non-null entries
 * before null ones; the untyped compare casts both arguments and hands them to compareValues.
 */
package com.quatevo.leengl.wallpaper;

import java.util.Comparator;

class HandleComparator implements Comparator {

	final HandleList owner;
	
	HandleComparator(HandleList ownerList) {
		owner = ownerList;
	}
	
	/**
	 * Example: opacities 0.2 and 0.8 give -1, so 0.2 sorts first. Float.compareTo puts NaN after
	 * every other value.
	 */
	public int compareValues(Renderable first, Renderable second) {
		if (first == null && second == null)
			return 0;
		else if (first != null && second == null)
			return -1;
		else if (first == null && second != null)
			return 1;
		else
			return Float.valueOf(first.getOpacity()).compareTo(Float.valueOf(second.getOpacity()));
	}

	@Override
	public int compare(Object first, Object second) {
		return compareValues((Renderable) first, (Renderable) second);
	}

}
