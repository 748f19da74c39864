package mhk.authentication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Protection {

	/**
	 * SHA-1 digest of the string's bytes, as hex digits with no spaces.
	 */
	public static String Hash(String s) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes());
		String hash = "";
		for (byte b : digest) {
			hash = hash + String.format("%02X", b);
		}
		return hash;
	}
}
