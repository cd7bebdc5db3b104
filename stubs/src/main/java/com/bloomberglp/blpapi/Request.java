package com.bloomberglp.blpapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Bloomberg API request: the values appended under each name, in order.
 */
public class Request {
	private Map<String, List<String>> values = new HashMap<String, List<String>>();

	public void append(String name, String value) {
		values.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
	}

	public void append(String name, int value) {
		append(name, String.valueOf(value));
	}

	List<String> get(String name) {
		return values.getOrDefault(name, new ArrayList<String>());
	}
}
