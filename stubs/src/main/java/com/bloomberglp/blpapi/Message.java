package com.bloomberglp.blpapi;

/**
 * Stand-in for the Bloomberg API message: the elements of one answer or status, and the id of the
 * request it answers (null for a status).
 */
public class Message {
	private Element root;
	private CorrelationID id;

	Message(Element root, CorrelationID id) {
		this.root = root;
		this.id = id;
	}

	public CorrelationID correlationID() {
		return id;
	}

	public boolean hasElement(String name) {
		return root.hasElement(name);
	}

	public Element getElement(String name) {
		return root.getElement(name);
	}
}
