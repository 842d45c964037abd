/*
 * Plain holder of a key, value, extra text and integer code.
 */
package com.fentenix.event;

public final class DataRecord {
	public String key;
	public String value;
	public String extra;
	public int code;
}
