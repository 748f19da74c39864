/*
 * Checks Masat1Codec's decoding and the Viterbi encoder on 32-byte packets whose header reads APID
 * 1, service 3, subtype 25 (0x19). decode takes either a whole coded frame or one byte at a time.
 * The static PacketCounter, BitErrorCounter and CleanPacketCounter are shared across tests, so
 * each test compares how much they change instead of their values. Frames with a wrong CRC or an
 * unknown header give null and leave all counters as they were.
 */
package soltavik;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class Masat1CodecTest {

	/**
	 * Header bytes 01 80 03 19, then byte i holds seed + 13 × i wrapped to a byte; for seed 5,
	 * byte 4 holds 57.
	 */
	private static byte[] data32(int seed) {
		byte[] data = new byte[32];
		data[0] = 0x01;
		data[1] = (byte) 0x80;
		data[2] = 0x03;
		data[3] = 0x19;
		for (int i = 4; i < 32; i++) {
			data[i] = (byte) (seed + i * 13);
		}
		return data;
	}

	/** The 32 bytes with their IBM CRC, Viterbi encoded into 64 bytes by the uplink's code(). */
	private static byte[] encode(byte[] data32) {
		return new Masat1Codec().code(data32);
	}

	@Test
	void decodesAFrameWithBitErrorsAndCountsThem() {
		byte[] data = data32(5);
		byte[] frame = encode(data);
		// Flips one bit in each of three coded bytes; the decoder must still recover the packet
		// and count at least these three errors.
		frame[10] ^= 0x04;
		frame[30] ^= 0x40;
		frame[50] ^= 0x01;
		Masat1Codec codec = new Masat1Codec();
		long packets = Masat1Codec.PacketCounter;
		long errors = Masat1Codec.BitErrorCounter;

		assertArrayEquals(data, codec.decode(frame));
		assertEquals(packets + 1, Masat1Codec.PacketCounter);
		// getError gives the error count of the last decode, which is what that decode added to
		// BitErrorCounter.
		assertEquals(errors + codec.getError(), Masat1Codec.BitErrorCounter);
		assertTrue(codec.getError() >= 3);
	}

	@Test
	void wrongCrcOrHeaderGivesNullAndLeavesTheCounters() {
		Masat1Codec codec = new Masat1Codec();
		// Two zero bytes follow the data where the CRC would go, which this data's CRC does not
		// match.
		byte[] badCrc = Arrays.copyOf(data32(1), 34);
		byte[] badHeader = data32(1);
		// Service type 0x40 is not listed, so the header is rejected even though code() supplies a
		// correct CRC.
		badHeader[2] = 0x40;
		long packets = Masat1Codec.PacketCounter;
		long errors = Masat1Codec.BitErrorCounter;
		long clean = Masat1Codec.CleanPacketCounter;

		// Encodes with Viterbi directly, skipping code()'s CRC step, so the frame carries the zero
		// CRC bytes.
		assertNull(codec.decode(new Viterbi().encode(badCrc)));
		assertNull(codec.decode(encode(badHeader)));
		assertEquals(packets, Masat1Codec.PacketCounter);
		assertEquals(errors, Masat1Codec.BitErrorCounter);
		assertEquals(clean, Masat1Codec.CleanPacketCounter);
	}

	@Test
	void byteStreamGivesEachFrameOnce() {
		Masat1Codec codec = new Masat1Codec();
		List<byte[]> sent = Arrays.asList(data32(1), data32(2), data32(3));
		List<byte[]> received = new ArrayList<byte[]>();
		for (byte[] data : sent) {
			for (byte b : encode(data)) {
				// decode(byte) returns null until a whole frame has been gathered and decoded.
				byte[] decoded = codec.decode(b);
				if (decoded != null) {
					received.add(decoded.clone());
				}
			}
		}
		// Three frames sent back to back give exactly three packets, in order, with none repeated.
		assertEquals(sent.size(), received.size());
		for (int i = 0; i < sent.size(); i++) {
			assertArrayEquals(sent.get(i), received.get(i));
		}
	}

	@Test
	void encodeLeavesOutThePuncturedBits() {
		// Data bit 10: its first coded bit (index 22) is punctured and its second is 0.
		byte[] impulse = new byte[34];
		// 0x20 in byte 1 sets the third bit from the top of that byte; counting from the most
		// significant bit of byte 0 that is data bit 10.
		impulse[1] = 0x20;
		// The response to that single bit lands in coded bytes 1 to 3 as 0D E3 80; the other coded
		// bytes stay zero because every other input bit is zero.
		byte[] expected = new byte[64];
		expected[1] = 0x0D;
		expected[2] = (byte) 0xE3;
		expected[3] = (byte) 0x80;
		assertArrayEquals(expected, new Viterbi().encode(impulse));
	}
}
