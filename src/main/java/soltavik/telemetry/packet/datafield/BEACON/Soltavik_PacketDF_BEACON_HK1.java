/*
 * Datafield that keeps the raw bytes it is given and stamps them with the time the packet was
 * received, for later printing.
 */
package soltavik.telemetry.packet.datafield.BEACON;

import java.sql.Timestamp;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;

public class Soltavik_PacketDF_BEACON_HK1 extends Soltavik_TCTMPacketDatafield {

	public Soltavik_PacketDF_BEACON_HK1(byte[] data, Timestamp receivedTime) {
		super(data);
		this.receivedTime = receivedTime;
	}
}
