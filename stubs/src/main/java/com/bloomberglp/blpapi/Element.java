package com.bloomberglp.blpapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Bloomberg API element: a named value, or a named list of elements that serves
 * both as an array (numValues, getValueAsElement) and as a sequence of fields (getElement).
 */
public class Element {
	private String name;
	private String value;
	private List<Element> elements = new ArrayList<Element>();

	Element(String name, String value) {
		this.name = name;
		this.value = value;
	}

	void add(Element element) {
		elements.add(element);
	}

	public boolean hasElement(String name) {
		return find(name) != null;
	}

	public Element getElement(String name) {
		Element result = find(name);
		if (result == null)
			throw new IllegalArgumentException("No element " + name + " in " + this.name);
		return result;
	}

	public Element getElement(int i) {
		return elements.get(i);
	}

	public int numValues() {
		return elements.size();
	}

	public Element getValueAsElement(int i) {
		return elements.get(i);
	}

	public String getValueAsString() {
		return value;
	}

	private Element find(String name) {
		for (Element element : elements)
			if (element.name.equals(name))
				return element;
		return null;
	}
}
