package com.alroza.utility;

/**
 * Logs to standard error.
 */
public class Logger {
	
	public static void println(Exception e) {
		e.printStackTrace();
	}
}
