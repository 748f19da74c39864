/*
 * Checks how Soltavik_GeneralTCTMPacket picks a datafield class from the header's APID, service
 * and subtype, gives back its bytes, names its subtype through toString and handles a frame that
 * is not 32 bytes long.
 */
package soltavik.telemetry.packet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket.OnlineType;
import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;
import soltavik.telemetry.packet.datafield.FILE.Soltavik_PacketDF_FILE_DLPart;
import soltavik.telemetry.packet.datafield.OBC.Soltavik_PacketDF_OBC_HK1;
import soltavik.telemetry.packet.datafield.TIME.Soltavik_PacketDF_TIME_TimeReport;

class Soltavik_GeneralTCTMPacketTest {

	/**
	 * Byte 1 is 0x80 and byte i from 4 to 31 holds i × 7 wrapped to a byte, so frames differ only
	 * in their header codes.
	 */
	static byte[] frame(int apid, int service, int subtype) {
		byte[] data = new byte[32];
		data[0] = (byte) apid;
		data[1] = (byte) 0x80;
		data[2] = (byte) service;
		data[3] = (byte) subtype;
		for (int i = 4; i < 32; i++) {
			data[i] = (byte) (i * 7);
		}
		return data;
	}

	private static Soltavik_GeneralTCTMPacket packet(byte[] data) {
		return new Soltavik_GeneralTCTMPacket(data, OnlineType.NO);
	}

	@Test
	void headerChoosesTheDatafieldClass() {
		assertEquals(Soltavik_PacketDF_OBC_HK1.class, packet(frame(1, 3, 25)).getDatafield().getClass());
		// Subtypes 2, 3 and 7 of service 13 under APID 6 all map to the same download part class.
		for (int subtype : new int[] { 2, 3, 7 }) {
			assertEquals(Soltavik_PacketDF_FILE_DLPart.class, packet(frame(6, 13, subtype)).getDatafield().getClass());
		}
		// Service 9 has no Soltavik_ServiceSubType constant with code 2, yet the time report class
		// is still chosen here.
		assertEquals(Soltavik_PacketDF_TIME_TimeReport.class, packet(frame(0, 9, 2)).getDatafield().getClass());
		// Service 17 is not listed for OBC, so the generic datafield is built.
		assertEquals(Soltavik_TCTMPacketDatafield.class, packet(frame(1, 17, 2)).getDatafield().getClass());
	}

	@Test
	void frameRoundTripsAndNamesItsSubtype() {
		byte[] data = frame(1, 3, 26);
		Soltavik_GeneralTCTMPacket packet = packet(data);
		assertArrayEquals(data, packet.getData());
		assertEquals("HOUSEKEEPING_PARAMETER_2_REPORT", packet.toString());
		// A service outside Soltavik_ServiceType makes the subtype UNKNOWN, which toString prints.
		assertEquals("UNKNOWN", packet(frame(1, 17, 2)).toString());
	}

	@Test
	void frameOfAnotherLengthGivesTheEmptyPacket() {
		// A 31-byte frame is replaced by the empty packet of 32 zero bytes, whose service and
		// subtype resolve to UNKNOWN.
		Soltavik_GeneralTCTMPacket packet = packet(new byte[31]);
		assertArrayEquals(new byte[32], packet.getData());
		assertEquals("UNKNOWN", packet.toString());
	}
}
