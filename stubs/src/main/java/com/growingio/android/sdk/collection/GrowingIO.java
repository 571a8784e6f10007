package com.growingio.android.sdk.collection;

/**
 * Stand-in for the GrowingIO analytics SDK (not served): the collector; the custom user variable
 * is only remembered, nothing is sent.
 */
public class GrowingIO {

	private static final GrowingIO INSTANCE = new GrowingIO();

	private String cs1Key;
	private String cs1Value;

	public static GrowingIO getInstance() {
		return INSTANCE;
	}

	public void setCS1(String key, String value) {
		cs1Key = key;
		cs1Value = value;
	}
}
