/*
 * Converts telemetry packets to and from one text line each, made of "PACKET", the hex data bytes,
 * a hash, the received time and optional trailing markers. The hash covers the signed decimal
 * bytes and the time, and parsing rejects any line whose hash does not match. The log methods
 * append these lines to a per-name file or a per-day file, and can also send them over UDP
 * together with an address. Command containers are saved as groups of packet lines separated by
 * blank lines, and loaded back by splitting on any line that is not a packet line. All state is
 * static and is refreshed by initLogger at the start of each log call.
 */
package mhk.logging;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;
import soltavik.telemetry.packet.Soltavik_TC_PacketContainer;
import soltavik.telemetry.packet.header.Soltavik_ApplicationProcessID;
import soltavik.telemetry.packet.header.Soltavik_ServiceType;

import mhk.authentication.Protection;

public class PacketLogger {
	/**
	 * When this is non-null, initLogger opens the UDP socket and outgoing lines carry the address.
	 * Parsed lines ending in the same address, compared case-insensitively, are rejected.
	 */
	public static String EmailAddress = null;
	/**
	 * When true, logFilePart and the three-argument log write nothing; the two-argument log
	 * ignores this flag.
	 */
	public static boolean CSVLog = false;
	/**
	 * Created lazily only once EmailAddress is set; if creation fails it stays null and UDP
	 * sending is skipped.
	 */
	private static DatagramSocket socket = null;
	private static final int Port = 7600;
	private static final String Server = System.getProperty("packetlogger.server", "203.0.113.10");

	private static long counter = 0;
	/**
	 * Stays null until the first log call runs initLogger; saveAsLogFile copies this file.
	 */
	private static File allTmPacketsLogFile = null;
	private static Calendar calendar = null;
	private static SimpleDateFormat format = null;

	/**
	 * Recomputes the date on every call, so the day file name changes when the date changes.
	 */
	private static void initLogger() {
		calendar = Calendar.getInstance();

		format = new SimpleDateFormat("yyyyMMdd");
		String logFileName = "Masat-1_" + format.format(calendar.getTime()) + ".log";

		if ((allTmPacketsLogFile == null) || (!allTmPacketsLogFile.getName().endsWith(logFileName))) {
			allTmPacketsLogFile = new File(logFileName);
		}

		if ((EmailAddress != null) && (socket == null)) {
			try {
				socket = new DatagramSocket();

			} catch (SocketException ex) {
			}
		}
	}

	/**
	 * The hash input uses signed decimal bytes, so for data {0x0A, 0xFF} and time 5 the line is
	 * "PACKET 0A FF " followed by the hash of "10:-1:5", then " 5". A missing received time counts
	 * as 0.
	 */
	public static String getPacketString(Soltavik_GeneralTCTMPacket packet) throws NoSuchAlgorithmException {
		String spacket = "PACKET ";
		String protect = "";
		byte[] b = packet.getData();

		for (int i = 0; i < b.length; i++) {
			spacket = spacket + String.format("%02X ", b[i]);
			protect = protect + String.format("%d:", b[i]);
		}
		protect = protect + String.format("%d", packet.getReceivedTime() != null ? packet.getReceivedTime().getTime() : 0L);

		spacket = spacket + Protection.Hash(protect);
		spacket = spacket + String.format(" %d", packet.getReceivedTime() != null ? packet.getReceivedTime().getTime() : 0L);

		if (packet.isOnline()) {
			spacket = spacket + " @";
		}

		spacket = spacket + "\r\n";

		return spacket;
	}

	/**
	 * Expects tokens in this order: index 0 "PACKET", 1 to 32 the hex bytes, 33 the hash, 34 the
	 * time, and an optional 35th token. Fewer than 35 tokens gives null.
	 */
	public static Soltavik_GeneralTCTMPacket getPacket(String s) {
		try {
			byte[] bb = new byte[32];
			String[] array = s.split(" ");
			if (array.length < 35) {
				return null;
			}
			String protect = "";

			for (int i = 0; i < 32; i++) {
				// parseInt("FF",16) gives 255 and the byte cast gives -1, so the rebuilt hash
				// input matches the signed form used in getPacketString.
				bb[i] = (byte) (Integer.parseInt(array[i + 1], 16) & 0xFF);
				protect = protect + String.format("%d:", bb[i]);
			}

			// The line must have no trailing CR/LF here, or parseLong fails; readLine strips it.
			long timestamp = Long.parseLong(array[34]);
			protect = protect + String.format("%d", timestamp);

			String sha = Protection.Hash(protect);

			if (!sha.equals(array[33])) {
				return null;
			}

			Soltavik_GeneralTCTMPacket.OnlineType online = Soltavik_GeneralTCTMPacket.OnlineType.NO;

			if (array.length > 35) {
				String email = array[35];
				if ((EmailAddress != null) && email.toLowerCase().equals(EmailAddress.toLowerCase())) {
					return null;
				}

				// Any token containing '@', including the bare " @" online marker, marks the
				// packet as online. It is GND only for the ground-station domain and HAM
				// otherwise; without '@' it stays NO.
				if (email.indexOf('@') != -1) {
					if (email.toLowerCase().endsWith("@groundstation.example")) {
						online = Soltavik_GeneralTCTMPacket.OnlineType.GND;
					} else {
						online = Soltavik_GeneralTCTMPacket.OnlineType.HAM;
					}
				}
			}

			Soltavik_GeneralTCTMPacket packet = new Soltavik_GeneralTCTMPacket(bb, online);
			packet.setReceivedTime(new Timestamp(timestamp));

			return packet;
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (NumberFormatException e) {
			// A malformed hex byte or time prints the raw line and drops the packet.
			System.out.println(s);
			return null;
		}
	}

	/**
	 * Every non-PACKET line closes the current group, even an empty one, so two consecutive blank
	 * lines give an empty container. Lines that fail to parse are dropped silently.
	 */
	public static List<Soltavik_TC_PacketContainer> loadTCCommands(File inputFile) {
		List<Soltavik_TC_PacketContainer> list = new ArrayList<Soltavik_TC_PacketContainer>();

		ArrayList<Soltavik_GeneralTCTMPacket> packetArray = new ArrayList<Soltavik_GeneralTCTMPacket>();

		try {
			FileInputStream fstream = new FileInputStream(inputFile);

			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;

			while ((strLine = br.readLine()) != null) {
				if (strLine.startsWith("PACKET")) {
					Soltavik_GeneralTCTMPacket packet = getPacket(strLine);
					if (packet != null) {
						packetArray.add(packet);
					}
				} else {
					Soltavik_GeneralTCTMPacket[] packets = new Soltavik_GeneralTCTMPacket[packetArray.size()];
					packets = packetArray.toArray(packets);
					list.add(new Soltavik_TC_PacketContainer(packets));
					packetArray.clear();
				}
			}

			in.close();
			// The trailing group is added only if it is non-empty, which covers files with no
			// final blank line.
			if (packetArray.size() > 0) {
				Soltavik_GeneralTCTMPacket[] packets = new Soltavik_GeneralTCTMPacket[packetArray.size()];
				packets = packetArray.toArray(packets);
				list.add(new Soltavik_TC_PacketContainer(packets));
			}

		} catch (FileNotFoundException ex) {
			Logger.getLogger(PacketLogger.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {

		}

		return list;
	}

	/**
	 * Logs only file related packets!
	 * 
	 * @param packet
	 * @param fileName
	 */
	public static synchronized void logFilePart(Soltavik_GeneralTCTMPacket packet, String fileName) {
		if (CSVLog) {
			return;
		}

		try {
			String fileTmPacketsLogFileName = fileName + ".log";

			String packetLogLine = getPacketString(packet);

			// Only packets from the FILE process using the large-data-transfer service are
			// written; every other packet is formatted and then discarded.
			if ((packet.getHeader().getApid() == Soltavik_ApplicationProcessID.FILE)
					&& (packet.getHeader().getServiceType() == Soltavik_ServiceType.LARGE_DATA_TRANSFER_SERVICE)) {

				FileWriter fstream = new FileWriter(fileTmPacketsLogFileName, true);
				BufferedWriter out = new BufferedWriter(fstream);
				out.write(packetLogLine);

				out.flush();
				out.close();
			}

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (NoSuchAlgorithmException e) {
		}
	}

	/**
	 * Returns null when CSVLog is set or the packet is online; otherwise it returns the formatted
	 * line, or "" if hashing fails. Both the file write and the UDP send happen only for
	 * audio-source packets.
	 */
	public static synchronized String log(Soltavik_GeneralTCTMPacket packet, boolean fromAudioSource, String fileName) {
		if (CSVLog || packet.isOnline()) {
			return null;
		}

		initLogger();

		String packetLogLine = "";

		try {

			packetLogLine = getPacketString(packet);

			if (fromAudioSource) {
				String logFileName = fileName + ".log";

				FileWriter fstream = new FileWriter(logFileName, true);
				BufferedWriter out = new BufferedWriter(fstream);
				out.write(packetLogLine);

				out.flush();
				out.close();
			}

			if ((EmailAddress != null) && (socket != null) && (fromAudioSource)) {
				// The payload is the line including its CRLF, then a space and the address,
				// encoded with the platform default charset.
				String udpLine = packetLogLine + " " + EmailAddress;
				byte[] udpData = udpLine.getBytes();

				InetAddress IPAddress = InetAddress.getByName(Server);
				DatagramPacket udpPacket = new DatagramPacket(udpData, udpData.length, IPAddress, Port);
				socket.send(udpPacket);
			}

			// This is reached even when fromAudioSource is false and nothing was written, so the
			// counter counts formatted packets here.
			counter++;

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (NoSuchAlgorithmException e) {
		}

		return packetLogLine;

	}

	/**
	 * Returns "" rather than null when skipped, and writes to the day file named from the calendar
	 * set by initLogger.
	 */
	public static synchronized String log(Soltavik_GeneralTCTMPacket packet, boolean fromAudioSource) {
		if (!fromAudioSource || packet.isOnline()) {
			return "";
		}

		initLogger();

		String packetLogLine = "";
		try {

			packetLogLine = getPacketString(packet);

			String logFileName = "Masat-1_" + format.format(calendar.getTime()) + ".log";

			FileWriter fstream = new FileWriter(logFileName, true);
			BufferedWriter out = new BufferedWriter(fstream);
			out.write(packetLogLine);

			out.flush();
			out.close();

			if ((EmailAddress != null) && (socket != null)) {
				String udpLine = packetLogLine + " " + EmailAddress;
				byte[] udpData = udpLine.getBytes();

				InetAddress IPAddress = InetAddress.getByName(Server);
				DatagramPacket udpPacket = new DatagramPacket(udpData, udpData.length, IPAddress, Port);
				socket.send(udpPacket);
			}

			counter++;

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (NoSuchAlgorithmException e) {
		}

		return packetLogLine;

	}

	/**
	 * Appends to the file; each container's lines end in CRLF and are followed by one extra CRLF,
	 * which gives the blank separator that loadTCCommands splits on.
	 */
	public static void saveTCCommands(List<Soltavik_TC_PacketContainer> packets, File outputFile) throws IOException {
		try {

			FileOutputStream out = new FileOutputStream(outputFile.getAbsolutePath(), true);

			for (Soltavik_TC_PacketContainer container : packets) {
				for (Soltavik_GeneralTCTMPacket packet : container.getPacketArray()) {

					out.write(getPacketString(packet).getBytes());
				}
				out.write("\r\n".getBytes());
			}

			out.close();

		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Copies the current day file one character at a time, and needs a prior log call so that
	 * allTmPacketsLogFile is set.
	 */
	public static synchronized void saveAsLogFile(File outputFile) throws IOException {
		try (FileReader in = new FileReader(allTmPacketsLogFile); FileWriter out = new FileWriter(outputFile)) {
			int c;

			while ((c = in.read()) != -1) {
				out.write(c);
			}
		}
	}

	public static long getCounter() {
		return counter;
	}
}
