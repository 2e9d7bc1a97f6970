package com.quatevo.leengl.wallpaper;

import java.util.Comparator;

class HandleComparator implements Comparator {

	final HandleList owner;
	
	HandleComparator(HandleList ownerList) {
		owner = ownerList;
	}
	
	public int compareValues(Renderable arg0, Renderable arg1) {
		if (arg0 == null && arg1 == null)
			return 0;
		else if (arg0 != null && arg1 == null)
			return -1;
		else if (arg0 == null && arg1 != null)
			return 1;
		else
			return Float.valueOf(arg0.getOpacity()).compareTo(Float.valueOf(arg1.getOpacity()));
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareValues((Renderable) arg0, (Renderable) arg1);
	}

}
