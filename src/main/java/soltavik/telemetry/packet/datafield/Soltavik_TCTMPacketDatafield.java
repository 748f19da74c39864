package soltavik.telemetry.packet.datafield;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The 28 bytes that follow the header. The subclasses name the kind of packet; none decodes its
 * parameters.
 */
public class Soltavik_TCTMPacketDatafield implements Serializable {

	private byte[] data;
	protected Timestamp receivedTime;

	/**
	 * The empty datafield: 28 zero bytes.
	 */
	public Soltavik_TCTMPacketDatafield() {
		this(new byte[28]);
	}

	public Soltavik_TCTMPacketDatafield(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	public void setReceivedTime(Timestamp receivedTime) {
		this.receivedTime = receivedTime;
	}

	public void printBytes() {
		for (byte b : data) {
			System.out.print(String.format("%02X ", b));
		}
		System.out.println();
	}

	public void print() {
		if (receivedTime != null) {
			System.out.println("Received: " + receivedTime);
		}
		printBytes();
	}
}
