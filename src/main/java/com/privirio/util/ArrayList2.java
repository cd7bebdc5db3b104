/*
 * An ArrayList whose string form puts a tab after every element, so an empty list prints as an
 * empty string.
 */
package com.privirio.util;

import java.util.ArrayList;
import java.util.Iterator;

public class ArrayList2<T> extends ArrayList<T> {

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
		Iterator<T> it = iterator();
		while (it.hasNext()) {
			T t = it.next();
			// Each element, null included, gets a trailing tab, so a list of 1 and 2 gives
			// "1\t2\t".
			result += ( t + "\t");
		}
		return result;
	}
}
