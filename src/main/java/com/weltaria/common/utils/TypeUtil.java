/*
 * Parses an object's trimmed text as a long or an int; text that isn't a number, null or a value
 * out of range gives the default.
 */
package com.weltaria.common.utils;

public class TypeUtil {
	public static long ObjectToLongDef(Object value, long defValue) {
		try {
			return Long.parseLong(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public static int ObjectToIntDef(Object value, int defValue) {
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}
}
