package com.privirio.util;

import java.util.LinkedList;

/**
 * A LinkedList printed as ArrayList2 prints: every element followed by a tab.
 */
public class LinkedList2<T> extends LinkedList<T> {

	private static final long serialVersionUID = 3170520961410345761L;

	// tab-separated list of the elements
	@Override
	public String toString() {
		String result = "";
		for (T t : this)
			result += (t + "\t");
		return result;
	}
}
