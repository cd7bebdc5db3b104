package com.bloomberglp.blpapi;

import java.util.Iterator;

/**
 * Stand-in for the Bloomberg API message iterator.
 */
public class MessageIterator {
	private Iterator<Message> it;

	MessageIterator(Iterator<Message> it) {
		this.it = it;
	}

	public boolean hasNext() {
		return it.hasNext();
	}

	public Message next() {
		return it.next();
	}
}
