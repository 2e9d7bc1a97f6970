package com.quatevo.leengl.wallpaper;

import java.util.ArrayList;
import java.util.Collections;

public class HandleList extends ArrayList<Renderable> {

	private HandleComparator comparator;
	
	public HandleList() {
		super();
		comparator = new HandleComparator(this);
	}
	
	public Renderable findByName(String name) {
		for (Object obj : this) {
			Renderable scene = (Renderable)obj;
			if (scene.getLabel().equals(name))
				return scene;
		}
		
		return null;
	}
	
	public void sort() {
		Collections.sort(this, comparator);
	}
	
	public ArrayList<Renderable> filterByName(String name) {
		ArrayList<Renderable> res = new ArrayList<Renderable>();
		
		for (Object obj : this) {
			Renderable s = (Renderable)obj;
			if (s.getLabel().contains(name))
				res.add(s);
		}
		
		return res;
	}
	
	public boolean allReady() {
		for (Object obj : this) {
			Renderable h = (Renderable)obj;
			if (h.isVisible() && !h.isReady())
				return false;
		}
		
		return true;
	}
	
}
