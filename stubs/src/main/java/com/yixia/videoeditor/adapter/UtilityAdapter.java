package com.yixia.videoeditor.adapter;

/**
 * Stand-in for the Yixia VCamera recorder SDK (a device SDK, not served): its native filter
 * parser. There are no filters here, so both calls do nothing.
 */
public class UtilityAdapter {

	public static void initFilterParser() {
	}

	public static void freeFilterParser() {
	}
}
