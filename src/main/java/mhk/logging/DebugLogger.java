package mhk.logging;


public class DebugLogger {

	/**
	 * Does nothing: both arguments are ignored and nothing is written.
	 */
	public static void log(String filename, String s) {
	}
}
