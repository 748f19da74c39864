package soltavik.telemetry.packet.header;

import java.io.Serializable;

/**
 * The 4-byte packet header: APID in the low four bits of byte 0, service type in byte 2 and
 * service subtype in byte 3.
 */
public class Soltavik_TCTMPacketHeader implements Serializable {

	private byte[] data;
	private Soltavik_ApplicationProcessID apid;
	private Soltavik_ServiceType serviceType;
	private Soltavik_ServiceSubType serviceSubType;

	/**
	 * The empty header: four zero bytes.
	 */
	public Soltavik_TCTMPacketHeader() {
		this(new byte[4]);
	}

	public Soltavik_TCTMPacketHeader(byte[] data) {
		this.data = data;
		apid = Soltavik_ApplicationProcessID.fromCode(data[0] & 0x0F);
		serviceType = Soltavik_ServiceType.fromCode(data[2] & 0xFF);
		serviceSubType = Soltavik_ServiceSubType.fromCode(serviceType, data[3] & 0xFF);
	}

	public Soltavik_ApplicationProcessID getApid() {
		return apid;
	}

	public Soltavik_ServiceType getServiceType() {
		return serviceType;
	}

	public Soltavik_ServiceSubType getServiceSubType() {
		return serviceSubType;
	}

	public byte[] getData() {
		return data;
	}

	public void printBytes() {
		for (byte b : data) {
			System.out.print(String.format("%02X ", b));
		}
		System.out.println();
	}

	public void print() {
		System.out.println("APID: " + apid);
		System.out.println("Service type: " + serviceType);
		System.out.println("Service subtype: " + serviceSubType);
	}
}
