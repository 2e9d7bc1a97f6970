/*
 * A list of Renderable objects with lookups by label, a sort by opacity through HandleComparator,
 * and a readiness check over the visible entries.
 */
package com.quatevo.leengl.wallpaper;

import java.util.ArrayList;
import java.util.Collections;

public class HandleList extends ArrayList<Renderable> {

	private HandleComparator comparator;
	
	public HandleList() {
		super();
		comparator = new HandleComparator(this);
	}
	
	/**
	 * Returns the first entry whose label equals name exactly, or null when none matches.
	 */
	public Renderable findByName(String name) {
		for (Renderable object : this) {
			if (object.getLabel().equals(name))
				return object;
		}
		
		return null;
	}
	
	/**
	 * Collections.sort is stable, so entries of equal opacity keep their insertion order.
	 */
	public void sort() {
		Collections.sort(this, comparator);
	}
	
	public ArrayList<Renderable> filterByName(String name) {
		ArrayList<Renderable> res = new ArrayList<Renderable>();
		
		for (Renderable object : this) {
			if (object.getLabel().contains(name))
				res.add(object);
		}
		
		return res;
	}
	
	/**
	 * Hidden entries are skipped, so an empty list, or one with only invisible entries, counts as
	 * ready.
	 */
	public boolean allReady() {
		for (Renderable object : this) {
			if (object.isVisible() && !object.isReady())
				return false;
		}
		
		return true;
	}
	
}
