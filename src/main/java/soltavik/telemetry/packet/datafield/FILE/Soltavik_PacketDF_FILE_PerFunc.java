/*
 * Datafield built from the raw bytes alone; no receive time is set when it is constructed.
 */
package soltavik.telemetry.packet.datafield.FILE;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;

public class Soltavik_PacketDF_FILE_PerFunc extends Soltavik_TCTMPacketDatafield {

	public Soltavik_PacketDF_FILE_PerFunc(byte[] data) {
		super(data);
	}
}
