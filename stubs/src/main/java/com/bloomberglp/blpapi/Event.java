package com.bloomberglp.blpapi;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Bloomberg API event: the messages it carries.
 */
public class Event {
	private List<Message> messages;

	Event(Message... messages) {
		this.messages = Arrays.asList(messages);
	}

	public MessageIterator messageIterator() {
		return new MessageIterator(messages.iterator());
	}
}
