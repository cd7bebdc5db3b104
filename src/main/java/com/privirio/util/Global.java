package com.privirio.util;

public class Global {
	/*
	 * Accumulated message text, one line per append
	 */
	public static String MSG = "";
	public static void append(String msg) {
		// Each message is stored followed by a newline. Earlier text is kept.
		MSG = MSG + msg + "\n";
	}

	
}
