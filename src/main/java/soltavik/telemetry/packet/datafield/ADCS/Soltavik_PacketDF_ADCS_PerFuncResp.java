/*
 * Datafield that keeps the raw bytes it is given and stamps them with the time the response was
 * received.
 */
package soltavik.telemetry.packet.datafield.ADCS;

import java.sql.Timestamp;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;

public class Soltavik_PacketDF_ADCS_PerFuncResp extends Soltavik_TCTMPacketDatafield {

	public Soltavik_PacketDF_ADCS_PerFuncResp(byte[] data, Timestamp receivedTime) {
		super(data);
		this.receivedTime = receivedTime;
	}
}
