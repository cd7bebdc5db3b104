package com.bloomberglp.blpapi;

/**
 * Stand-in for the Bloomberg API message: the elements of one answer.
 */
public class Message {
	private Element root;

	Message(Element root) {
		this.root = root;
	}

	public boolean hasElement(String name) {
		return root.hasElement(name);
	}

	public Element getElement(String name) {
		return root.getElement(name);
	}
}
