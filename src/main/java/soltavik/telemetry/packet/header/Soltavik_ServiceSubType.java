/*
 * Names the known service subtypes, each tied to the service type it belongs to, and resolves a
 * service type plus a subtype code to one of them.
 */
package soltavik.telemetry.packet.header;

import static soltavik.telemetry.packet.header.Soltavik_ServiceType.*;

/**
 * Service subtype: header byte 3, which has a meaning only within its service type.
 */
public enum Soltavik_ServiceSubType {
	HOUSEKEEPING_PARAMETER_1_REPORT(HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE, 25),
	HOUSEKEEPING_PARAMETER_2_REPORT(HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE, 26),
	HOUSEKEEPING_PARAMETER_3_REPORT(HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE, 27),
	PERFORM_FUNCTION(FUNCTION_MANAGEMENT_SERVICE, 1),
	RESPONSE_FOR_PERFORM_FUNCTION(FUNCTION_MANAGEMENT_SERVICE, 2),
	CHANGE_TIME_REPORT_GENERATION_RATE(TIME_MANAGEMENT_SERVICE, 1),
	SET_ONBOARD_TIME(TIME_MANAGEMENT_SERVICE, 3),
	FIRST_DOWNLINK_PART_REPORT(LARGE_DATA_TRANSFER_SERVICE, 1),
	INTERMEDIATE_DOWNLINK_PART_REPORT(LARGE_DATA_TRANSFER_SERVICE, 2),
	LAST_DOWNLINK_PART_REPORT(LARGE_DATA_TRANSFER_SERVICE, 3),
	REPEAT_PARTS(LARGE_DATA_TRANSFER_SERVICE, 6),
	REPEATED_PART_REPORT(LARGE_DATA_TRANSFER_SERVICE, 7),
	UNKNOWN(Soltavik_ServiceType.UNKNOWN, -1);

	private final Soltavik_ServiceType serviceType;
	private final int code;

	private Soltavik_ServiceSubType(Soltavik_ServiceType serviceType, int code) {
		this.serviceType = serviceType;
		this.code = code;
	}

	/**
	 * Both the service type and the code must match, because the same code recurs across services:
	 * code 1 gives PERFORM_FUNCTION under service 8, CHANGE_TIME_REPORT_GENERATION_RATE under
	 * service 9 and FIRST_DOWNLINK_PART_REPORT under service 13.
	 */
	public static Soltavik_ServiceSubType fromCode(Soltavik_ServiceType serviceType, int code) {
		for (Soltavik_ServiceSubType subType : values()) {
			if (subType.serviceType == serviceType && subType.code == code) {
				return subType;
			}
		}
		// Any pair not listed, such as subtype 2 under service 9, falls through to UNKNOWN.
		return UNKNOWN;
	}
}
