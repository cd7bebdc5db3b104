package com.vhayu.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Vhayu SDK's result set: the records of one query, in order.
 */
public class VhayuResultSet {
	private List<Object> records = new ArrayList<Object>();

	void add(Object record) {
		records.add(record);
	}

	public int size() {
		return records.size();
	}

	public Object get(int i) {
		return records.get(i);
	}
}
