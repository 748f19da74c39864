/*
 * Maps a service type code to its constant by a linear search over the values, giving UNKNOWN for
 * any code not listed, such as 0 or 0x40.
 */
package soltavik.telemetry.packet.header;

/**
 * Service type: header byte 2.
 */
public enum Soltavik_ServiceType {
	HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE(3),
	FUNCTION_MANAGEMENT_SERVICE(8),
	TIME_MANAGEMENT_SERVICE(9),
	LARGE_DATA_TRANSFER_SERVICE(13),
	UNKNOWN(-1);

	private final int code;

	private Soltavik_ServiceType(int code) {
		this.code = code;
	}

	public static Soltavik_ServiceType fromCode(int code) {
		for (Soltavik_ServiceType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
