package com.growingio.android.sdk.instrumentation;

/**
 * Stand-in for the GrowingIO analytics SDK (not served): marker on listener methods the agent
 * reports.
 */
public @interface Instrumented {
}
