/*
 * Datafield that keeps the raw bytes it is given and stamps them with the time the report was
 * received, which print then shows.
 */
package soltavik.telemetry.packet.datafield.TIME;

import java.sql.Timestamp;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;

public class Soltavik_PacketDF_TIME_TimeReport extends Soltavik_TCTMPacketDatafield {

	public Soltavik_PacketDF_TIME_TimeReport(byte[] data, Timestamp receivedTime) {
		super(data);
		this.receivedTime = receivedTime;
	}
}
