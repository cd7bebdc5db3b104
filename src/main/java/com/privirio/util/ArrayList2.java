package com.privirio.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The type parameter named Long shadows java.lang.Long, so elements can be of any type.
 */
public class ArrayList2<Long> extends ArrayList<Long> {

	private static final long serialVersionUID = -8616483355622605434L;
	public ArrayList2() {
		super();
	}
	
	public ArrayList2(int cap) {
		super(cap);
	}

	// tab-separated list of the elements
	@Override
	public String toString() {
		String result = "";
		Iterator<Long> it = iterator();
		while (it.hasNext()) {
			Long t = it.next();
			// Every element, including the last, is followed by a tab.
			result += ( t + "\t");
		}
		return result;
	}
}
