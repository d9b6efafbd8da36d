/*
 * Accepts a verbose log message and discards it, since the method body is empty.
 */
package com.sellenex.util;

public class LogG {
	public static void V(String msg) {
	}
}
