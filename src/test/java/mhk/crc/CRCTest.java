/*
 * Runs the ASCII string "123456789" through CRC with each of three CRC types, after initialize,
 * and compares each two-byte result with a fixed check value.
 */
package mhk.crc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class CRCTest {

	private static byte[] check(CRC.CrcType type) {
		CRC crc = new CRC();
		crc.initialize(type);
		return crc.Generate("123456789".getBytes()).clone();
	}

	@Test
	void checkValuesOfTheStandardString() {
		assertArrayEquals(new byte[] { (byte) 0xFE, (byte) 0xE8 }, check(CRC.CrcType.IBM));
		assertArrayEquals(new byte[] { (byte) 0x29, (byte) 0xB1 }, check(CRC.CrcType.CCITT));
		// IBM_REF reflects each input byte and the result.
		assertArrayEquals(new byte[] { (byte) 0xBB, (byte) 0x3D }, check(CRC.CrcType.IBM_REF));
	}
}
