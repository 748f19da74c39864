package soltavik.telemetry.packet.header;

/**
 * Application process id: the low four bits of header byte 0.
 */
public enum Soltavik_ApplicationProcessID {
	TIME(0), OBC(1), BEACON(2), COM(3), EPS(4), ADCS(5), FILE(6), IMG(7), UNKNOWN(-1);

	private final int code;

	private Soltavik_ApplicationProcessID(int code) {
		this.code = code;
	}

	public static Soltavik_ApplicationProcessID fromCode(int code) {
		for (Soltavik_ApplicationProcessID apid : values()) {
			if (apid.code == code) {
				return apid;
			}
		}
		return UNKNOWN;
	}
}
