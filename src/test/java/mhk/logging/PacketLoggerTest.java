/*
 * Exercises PacketLogger's text line format and its file and network output with 32-byte packets
 * built here. Each packet carries an APID, service and subtype in header bytes 0, 2 and 3, a fixed
 * byte pattern after them and a receive time offset by the subtype. The static EmailAddress is
 * shared by all tests and read by getPacket and log, so it is reset after each one. Files go to a
 * per-test temporary folder, except the day's log, which is read from the working directory by its
 * dated name.
 */
package mhk.logging;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;
import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket.OnlineType;
import soltavik.telemetry.packet.Soltavik_TC_PacketContainer;

class PacketLoggerTest {

	/**
	 * A new folder for each test, so files saved by one test never reach another.
	 */
	@TempDir
	File dir;

	@AfterEach
	void resetAddress() {
		PacketLogger.EmailAddress = null;
	}

	/**
	 * Byte 0 takes the whole APID value, and the header keeps its low four bits; the receive time
	 * grows with the subtype, so packets of different subtypes carry different times.
	 */
	private static Soltavik_GeneralTCTMPacket packet(int apid, int service, int subtype, OnlineType online) {
		byte[] data = new byte[32];
		data[0] = (byte) apid;
		data[2] = (byte) service;
		data[3] = (byte) subtype;
		for (int i = 4; i < 32; i++) {
			// The products wrap past 127: byte 12 gets 132, stored as -124.
			data[i] = (byte) (i * 11);
		}
		Soltavik_GeneralTCTMPacket packet = new Soltavik_GeneralTCTMPacket(data, online);
		packet.setReceivedTime(new Timestamp(1234567890L + subtype));
		return packet;
	}

	/**
	 * Offline packet with APID 1 in service 3, differing only by subtype.
	 */
	private static Soltavik_GeneralTCTMPacket packet(int subtype) {
		return packet(1, 3, subtype, OnlineType.NO);
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	/**
	 * getPacketString's line, trimmed of surrounding whitespace, is parsed back by getPacket into
	 * the same bytes and receive time, marked offline.
	 */
	@Test
	void packetLineReadsBackAndRefusesChanges() throws Exception {
		Soltavik_GeneralTCTMPacket sent = packet(25);
		String line = PacketLogger.getPacketString(sent).trim();

		Soltavik_GeneralTCTMPacket read = PacketLogger.getPacket(line);
		assertArrayEquals(sent.getData(), read.getData());
		assertEquals(sent.getReceivedTime(), read.getReceivedTime());
		assertFalse(read.isOnline());

		// The same line with "PACKET 01" changed to "PACKET 02" is rejected with null.
		assertNull(PacketLogger.getPacket(line.replaceFirst("PACKET 01", "PACKET 02")));

		PacketLogger.EmailAddress = "Me@Station.example";
		assertNull(PacketLogger.getPacket(line + " me@station.example"));
		Soltavik_GeneralTCTMPacket gnd = PacketLogger.getPacket(line + " ops@groundstation.example");
		assertTrue(gnd.isOnline() && !gnd.isHAMOnline());
		assertTrue(PacketLogger.getPacket(line + " ham@radio.example").isHAMOnline());
	}

	/**
	 * Two groups, of two packets and of one, are saved to one file and loaded back as the same
	 * groups in the same order, each packet keeping its bytes and receive time.
	 */
	@Test
	void tcCommandsSaveAndLoadInGroups() throws Exception {
		File file = new File(dir, "commands.txt");
		List<Soltavik_TC_PacketContainer> groups = Arrays.asList(
				new Soltavik_TC_PacketContainer(new Soltavik_GeneralTCTMPacket[] { packet(1), packet(2) }),
				new Soltavik_TC_PacketContainer(new Soltavik_GeneralTCTMPacket[] { packet(3) }));
		PacketLogger.saveTCCommands(groups, file);

		List<Soltavik_TC_PacketContainer> loaded = PacketLogger.loadTCCommands(file);
		assertEquals(groups.size(), loaded.size());
		for (int g = 0; g < groups.size(); g++) {
			Soltavik_GeneralTCTMPacket[] expected = groups.get(g).getPacketArray();
			Soltavik_GeneralTCTMPacket[] actual = loaded.get(g).getPacketArray();
			assertEquals(expected.length, actual.length);
			for (int p = 0; p < expected.length; p++) {
				assertArrayEquals(expected[p].getData(), actual[p].getData());
				assertEquals(expected[p].getReceivedTime(), actual[p].getReceivedTime());
			}
		}
		// A target inside a folder that does not exist makes saveTCCommands throw IOException.
		assertThrows(IOException.class, () -> PacketLogger.saveTCCommands(groups, new File(dir, "missing/commands.txt")));
	}

	@Test
	void logWritesTheFileAndSendsTheLine() throws Exception {
		String name = new File(dir, "station").getPath();
		PacketLogger.EmailAddress = "me@station.example";
		DatagramSocket server = new DatagramSocket(7600, InetAddress.getByName("127.0.0.1"));
		try {
			server.setSoTimeout(5000);
			// log returns the line it wrote, which equals getPacketString's output for the same
			// packet and is the whole content of the name + ".log" file.
			String line = PacketLogger.log(packet(25), true, name);
			assertEquals(PacketLogger.getPacketString(packet(25)), line);
			assertEquals(line, read(new File(name + ".log")));

			DatagramPacket received = new DatagramPacket(new byte[2048], 2048);
			server.receive(received);
			// The datagram carries that line followed by a space and EmailAddress.
			assertEquals(line + " me@station.example", new String(received.getData(), 0, received.getLength()));

			// A HAM online packet gets null from log, the file keeps only the first line and no
			// datagram comes; the shorter 300 ms timeout bounds that wait.
			assertNull(PacketLogger.log(packet(1, 3, 26, OnlineType.HAM), true, name));
			assertEquals(line, read(new File(name + ".log")));
			server.setSoTimeout(300);
			assertFalse(receives(server));
		} finally {
			server.close();
		}
	}

	/**
	 * True if a datagram arrives before the socket's timeout, false on SocketTimeoutException.
	 */
	private static boolean receives(DatagramSocket server) throws Exception {
		try {
			server.receive(new DatagramPacket(new byte[2048], 2048));
			return true;
		} catch (SocketTimeoutException e) {
			return false;
		}
	}

	/**
	 * Only the packet with APID 6 in service 13 is written; APID 6 in service 8 and APID 1 in
	 * service 13 are dropped, so the file holds one line.
	 */
	@Test
	void logFilePartKeepsOnlyFileTransferPackets() throws Exception {
		String name = new File(dir, "image").getPath();
		Soltavik_GeneralTCTMPacket part = packet(6, 13, 2, OnlineType.NO);
		PacketLogger.logFilePart(packet(6, 8, 1, OnlineType.NO), name);
		PacketLogger.logFilePart(packet(1, 13, 2, OnlineType.NO), name);
		PacketLogger.logFilePart(part, name);
		assertEquals(PacketLogger.getPacketString(part), read(new File(name + ".log")));
	}

	/**
	 * log without a name appends to the day's file in the working directory, named from the
	 * current date as yyyyMMdd; saveAsLogFile copies that whole file, whose tail is the new line.
	 */
	@Test
	void saveAsLogFileCopiesTheDaysLog() throws Exception {
		String line = PacketLogger.log(packet(27), true);
		File copy = new File(dir, "copy.log");
		PacketLogger.saveAsLogFile(copy);
		String day = read(new File("Masat-1_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log"));
		assertTrue(day.endsWith(line));
		assertEquals(day, read(copy));
		// A target inside a missing folder makes saveAsLogFile throw IOException.
		assertThrows(IOException.class, () -> PacketLogger.saveAsLogFile(new File(dir, "missing/copy.log")));
	}

	/**
	 * Each call appends its text and a CRLF, so two calls leave both lines in call order.
	 */
	@Test
	void debugLoggerAppendsLines() throws Exception {
		File file = new File(dir, "debug.txt");
		DebugLogger.log(file.getPath(), "first");
		DebugLogger.log(file.getPath(), "second");
		assertEquals("first\r\nsecond\r\n", read(file));
	}
}
