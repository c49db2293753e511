package com.zendavio.androidtools.misc;

/**
 * A custom variable sent with a tracked screen: its slot index, name and value.
 */
public class PiwikVariable {

	private final int index;
	private final String name;
	private final String value;

	public PiwikVariable(int index, String name, String value) {
		this.index = index;
		this.name = name;
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

}
