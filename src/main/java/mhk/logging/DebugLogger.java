package mhk.logging;

import java.io.FileWriter;
import java.io.IOException;


public class DebugLogger {

	/**
	 * Appends s as one line to the file filename; I/O errors are ignored.
	 */
	public static void log(String filename, String s) {
		try {
			FileWriter out = new FileWriter(filename, true);
			out.write(s + "\r\n");
			out.close();
		} catch (IOException e) {
		}
	}
}
