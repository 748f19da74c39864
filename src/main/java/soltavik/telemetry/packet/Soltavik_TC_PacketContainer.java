package soltavik.telemetry.packet;

import java.io.Serializable;

/**
 * One group of telecommand packets, saved and loaded together by PacketLogger.
 */
public class Soltavik_TC_PacketContainer implements Serializable {

	private Soltavik_GeneralTCTMPacket[] packets;

	public Soltavik_TC_PacketContainer(Soltavik_GeneralTCTMPacket[] packets) {
		this.packets = packets;
	}

	public Soltavik_GeneralTCTMPacket[] getPacketArray() {
		return packets;
	}
}
