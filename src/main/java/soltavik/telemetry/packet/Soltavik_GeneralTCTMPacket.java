/*
 * Represents one 32-byte telecommand/telemetry packet as a 4-byte header followed by a 28-byte
 * datafield, and can rebuild the raw bytes from them. The byte-array constructor parses the header
 * first. It then uses the header's APID, service type and subtype to pick which datafield class
 * decodes the remaining bytes, falling back to the generic datafield for any combination not
 * listed. The received timestamp is kept here and pushed into the datafield through
 * setReceivedTime. An OnlineType marks whether the packet arrived online through the HAM or GND
 * path, or not at all.
 */
package soltavik.telemetry.packet;

import java.io.Serializable;
import java.sql.Timestamp;

import soltavik.telemetry.packet.datafield.ADCS.Soltavik_PacketDF_ADCS_HK1;
import soltavik.telemetry.packet.datafield.ADCS.Soltavik_PacketDF_ADCS_HK2;
import soltavik.telemetry.packet.datafield.ADCS.Soltavik_PacketDF_ADCS_HK3;
import soltavik.telemetry.packet.datafield.ADCS.Soltavik_PacketDF_ADCS_PerFunc;
import soltavik.telemetry.packet.datafield.ADCS.Soltavik_PacketDF_ADCS_PerFuncResp;
import soltavik.telemetry.packet.datafield.BEACON.Soltavik_PacketDF_BEACON_HK1;
import soltavik.telemetry.packet.datafield.BEACON.Soltavik_PacketDF_BEACON_PerFunc;
import soltavik.telemetry.packet.datafield.COM.Soltavik_PacketDF_COM_HK1;
import soltavik.telemetry.packet.datafield.EPS.Soltavik_PacketDF_EPS_HK1;
import soltavik.telemetry.packet.datafield.EPS.Soltavik_PacketDF_EPS_HK2;
import soltavik.telemetry.packet.datafield.EPS.Soltavik_PacketDF_EPS_HK3;
import soltavik.telemetry.packet.datafield.EPS.Soltavik_PacketDF_EPS_PerFunc;
import soltavik.telemetry.packet.datafield.FILE.Soltavik_PacketDF_FILE_DLPart;
import soltavik.telemetry.packet.datafield.FILE.Soltavik_PacketDF_FILE_FirstDLPart;
import soltavik.telemetry.packet.datafield.FILE.Soltavik_PacketDF_FILE_PerFunc;
import soltavik.telemetry.packet.datafield.FILE.Soltavik_PacketDF_FILE_RepeatParts;
import soltavik.telemetry.packet.datafield.IMG.Soltavik_PacketDF_IMG_PerFunc;
import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;
import soltavik.telemetry.packet.datafield.OBC.Soltavik_PacketDF_OBC_ChangeTimeReportGenerationRate;
import soltavik.telemetry.packet.datafield.OBC.Soltavik_PacketDF_OBC_HK1;
import soltavik.telemetry.packet.datafield.OBC.Soltavik_PacketDF_OBC_HK2;
import soltavik.telemetry.packet.datafield.OBC.Soltavik_PacketDF_OBC_PerFunc;
import soltavik.telemetry.packet.datafield.OBC.Soltavik_PacketDF_OBC_SetOnBoardTime;
import soltavik.telemetry.packet.datafield.TIME.Soltavik_PacketDF_TIME_TimeReport;
import soltavik.telemetry.packet.header.Soltavik_TCTMPacketHeader;

/**
 * 
 * TCTM Packet General<br> 
 * 受信したパケットはこのオブジェクトで表現されます．<br>
 * テレコマ・テレメトリパケット全種のための一般的なクラスです．Header, Datafield全てを持ちます．<br>
 * 
 */
public class Soltavik_GeneralTCTMPacket implements Serializable {
 
	private Soltavik_TCTMPacketHeader header; // ヘッダ情報
	private Soltavik_TCTMPacketDatafield datafield; // データ情報
	/**
	 * Protected, unlike the other fields, and null until setReceivedTime is called, since no
	 * constructor assigns it.
	 */
	protected Timestamp receivedTime;
	/**
	 * NO means offline; HAM and GND both count as online in isOnline, but only HAM counts in
	 * isHAMOnline.
	 */
	public enum OnlineType {NO, HAM, GND};
	private OnlineType online;

	/**
	 * Null用コンストラクタ
	 */
	public Soltavik_GeneralTCTMPacket() {
		// Placeholder packet with an empty header and datafield, so the getters and print methods
		// still have objects to work on.
		header = new Soltavik_TCTMPacketHeader();			
		datafield = new Soltavik_TCTMPacketDatafield();
		online = OnlineType.NO;
	}

	/**
	 * バイト配列からインスタンスを構築します．
	 * 
	 * @param data 必ず32バイトの要素数を持つバイト配列
	 */
	public Soltavik_GeneralTCTMPacket(byte[] data, OnlineType online) {
		// Any input other than exactly 32 bytes, including null, yields the same empty header and
		// datafield as the no-argument constructor rather than an exception; online is still taken
		// from the argument below.
		if (data==null || data.length!=32) {
			header = new Soltavik_TCTMPacketHeader();			
			datafield = new Soltavik_TCTMPacketDatafield();
		} else {
			// Bytes 0..3 go to the header and bytes 4..31 to the datafield, so for example data[4]
			// becomes dataD[0].
			byte[] dataH = new byte[4];
			byte[] dataD = new byte[28];
			System.arraycopy(data, 0, dataH, 0, 4);
			System.arraycopy(data, 4, dataD, 0, 28);
			header = new Soltavik_TCTMPacketHeader(dataH);			
			// The header must be built first, because constructDatafield reads its APID and
			// service fields to choose the decoder.
			datafield = constructDatafield(dataD);
		}
		
		// May be null if the caller passes null; isOnline and isHAMOnline then return false, since
		// they compare by identity.
		this.online = online;
	}

	/**
	 * ヘッダとデータ情報からインスタンスを構築します．
	 * 
	 * @param header ヘッダ
	 * @param datafield データ
	 */
	public Soltavik_GeneralTCTMPacket(Soltavik_TCTMPacketHeader header,
			Soltavik_TCTMPacketDatafield datafield) {
		// Both references are stored as given, so changes made to those objects through other
		// references show up in this packet.
		this.header = header;
		this.datafield = datafield;
		online = OnlineType.NO;
	}

	/**
	 * Dispatches on APID, then service type, then subtype; each matching branch returns a specific
	 * datafield, while each inner break drops through to the generic datafield at the end. When
	 * called from the byte constructor, receivedTime is still null, so the housekeeping and
	 * time-report classes get a null timestamp until setReceivedTime passes one on.
	 */
	private Soltavik_TCTMPacketDatafield constructDatafield(byte[] data) {
	  switch (header.getApid()) {
		case TIME:
			switch (header.getServiceType()) {
				case TIME_MANAGEMENT_SERVICE:
					return new Soltavik_PacketDF_TIME_TimeReport(data, receivedTime);
			}
			break;
		case BEACON:
			switch (header.getServiceType()) {
				case HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE:
					switch (header.getServiceSubType()) {
						case HOUSEKEEPING_PARAMETER_1_REPORT:
							return new Soltavik_PacketDF_BEACON_HK1(data, receivedTime);
					}
					break;
				case FUNCTION_MANAGEMENT_SERVICE:
					switch (header.getServiceSubType()) {
						case PERFORM_FUNCTION:
							return new Soltavik_PacketDF_BEACON_PerFunc(data);
					}
					break;
			}
			break;
		case COM:
			switch (header.getServiceType()) {
				case HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE:
					switch (header.getServiceSubType()) {
						case HOUSEKEEPING_PARAMETER_1_REPORT:
							return new Soltavik_PacketDF_COM_HK1(data, receivedTime);
					}
					break;
			}
			break;
		case EPS:
			switch (header.getServiceType()) {
				case HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE:
					switch (header.getServiceSubType()) {
						case HOUSEKEEPING_PARAMETER_1_REPORT:
							return new Soltavik_PacketDF_EPS_HK1(data, receivedTime);
						case HOUSEKEEPING_PARAMETER_2_REPORT:
							return new Soltavik_PacketDF_EPS_HK2(data, receivedTime);
						case HOUSEKEEPING_PARAMETER_3_REPORT:
							return new Soltavik_PacketDF_EPS_HK3(data, receivedTime);
					}
					break;
				case FUNCTION_MANAGEMENT_SERVICE:
					switch (header.getServiceSubType()) {
						case PERFORM_FUNCTION:
							return new Soltavik_PacketDF_EPS_PerFunc(data);
					}
					break;
			}
			break;
		case OBC:
			switch (header.getServiceType()) {
				case TIME_MANAGEMENT_SERVICE:
					switch (header.getServiceSubType()) {
						case SET_ONBOARD_TIME:
							return new Soltavik_PacketDF_OBC_SetOnBoardTime(data);
						case CHANGE_TIME_REPORT_GENERATION_RATE:
							return new Soltavik_PacketDF_OBC_ChangeTimeReportGenerationRate(data);
					}
					break;
				case HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE:
					switch (header.getServiceSubType()) {
						case HOUSEKEEPING_PARAMETER_1_REPORT:
							return new Soltavik_PacketDF_OBC_HK1(data, receivedTime);
						case HOUSEKEEPING_PARAMETER_2_REPORT:
							return new Soltavik_PacketDF_OBC_HK2(data, receivedTime);
					}
					break;
				case FUNCTION_MANAGEMENT_SERVICE:
					switch (header.getServiceSubType()) {
						case PERFORM_FUNCTION:
							return new Soltavik_PacketDF_OBC_PerFunc(data);
					}
					break;
			}
			break;
		case ADCS:
			switch (header.getServiceType()) {
				case HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE:
					switch (header.getServiceSubType()) {
						case HOUSEKEEPING_PARAMETER_1_REPORT:
							return new Soltavik_PacketDF_ADCS_HK1(data, receivedTime);
						case HOUSEKEEPING_PARAMETER_2_REPORT:
							return new Soltavik_PacketDF_ADCS_HK2(data, receivedTime);
						case HOUSEKEEPING_PARAMETER_3_REPORT:
							return new Soltavik_PacketDF_ADCS_HK3(data, receivedTime);
					}
					break;
				case FUNCTION_MANAGEMENT_SERVICE:
					switch (header.getServiceSubType()) {
						case RESPONSE_FOR_PERFORM_FUNCTION:
							return new Soltavik_PacketDF_ADCS_PerFuncResp(data, receivedTime);
						case PERFORM_FUNCTION:
							return new Soltavik_PacketDF_ADCS_PerFunc(data);
					}
					break;
			}
			break;
		case FILE:
			switch (header.getServiceType()) {
				case FUNCTION_MANAGEMENT_SERVICE:
					switch (header.getServiceSubType()) {
						case PERFORM_FUNCTION:
							return new Soltavik_PacketDF_FILE_PerFunc(data);
					}
					break;
				case LARGE_DATA_TRANSFER_SERVICE:
					switch (header.getServiceSubType()) {
						case FIRST_DOWNLINK_PART_REPORT:
							return new Soltavik_PacketDF_FILE_FirstDLPart(data);
						// Intermediate, last and repeated download parts all decode with the same
						// class; only the first part and the repeat request use their own classes.
						case INTERMEDIATE_DOWNLINK_PART_REPORT:
						case LAST_DOWNLINK_PART_REPORT:
						case REPEATED_PART_REPORT:
							return new Soltavik_PacketDF_FILE_DLPart(data);
						case REPEAT_PARTS:
							return new Soltavik_PacketDF_FILE_RepeatParts(data);
					}
					break;
			}
			break;
		case IMG:
			switch (header.getServiceType()) {
				case FUNCTION_MANAGEMENT_SERVICE:
					switch (header.getServiceSubType()) {
						case PERFORM_FUNCTION:
							return new Soltavik_PacketDF_IMG_PerFunc(data);
					}
					break;
			}
			break;
	}
	// Reached for unknown APIDs and for any service type or subtype not listed above, for example
	// a COM packet with the function-management service.
	return new Soltavik_TCTMPacketDatafield(data);
	}

	/**
	 * ヘッダ，データ情報をこのクラスからバイト配列に変換して取得します．
	 * 
	 * @return 変換されたバイト配列
	 */
	public byte[] getData() {
		// Header bytes fill positions 0..3 and datafield bytes fill 4..31; System.arraycopy throws
		// if either source array is shorter than 4 or 28 bytes, and any extra bytes are ignored.
		byte[] d = new byte[32];
		System.arraycopy(header.getData(), 0, d, 0, 4);
		System.arraycopy(datafield.getData(), 0, d, 4, 28);
		return d;
	}

	/**
	 * インスタンスが持つ生のデータを表示します．<br>
	 * コンソールに出力されます．
	 */
	public void printBytes() {
		System.out.println("--[ Header    RAW] --");
		header.printBytes();
		System.out.println("--[ Datafield RAW] --");
		datafield.printBytes();
	}

	/**
	 * インスタンスが持つわかりやすいデータを表示します．
	 * コンソールに出力されます．
	 */
	public void print() {
		System.out.println("--[ Header    ] --");
		header.print();
		System.out.println("--[ Datafield ] --");
		datafield.print();
	}
	
	/**
	 * ヘッダ情報を取得します．
	 * 
	 * @return ヘッダ情報
	 */
	public Soltavik_TCTMPacketHeader getHeader() {
		return header;
	}

	/**
	 * ヘッダ情報を変更します．
	 * 
	 * @param header 新しく変更させたいヘッダ情報のHeaderクラス
	 */
	public void setHeader(Soltavik_TCTMPacketHeader header) {
		this.header = header;
	}

	/**
	 * データ情報を取得します．
	 * 
	 * @return データ情報
	 */
	public Soltavik_TCTMPacketDatafield getDatafield() {
		return datafield;
	}

	/**
	 * データ情報を変更します．
	 * 
	 * @param datafield 新しく変更させたいデータ情報のDatafieldクラス
	 */
	public void setDatafield(Soltavik_TCTMPacketDatafield datafield) {
		this.datafield = datafield;
	}
	
	public Timestamp getReceivedTime() {
		return receivedTime;
	}

	public void setReceivedTime(Timestamp receivedTime) {
		this.receivedTime = receivedTime;
		// Also updates the datafield, so subclasses built before a timestamp was known receive it;
		// a datafield replaced later through setDatafield does not get it until this is called
		// again.
		datafield.setReceivedTime(receivedTime);
	}

	public boolean isOnline() {
		// True only for HAM or GND, so NO and null both give false.
		return online==OnlineType.HAM || online==OnlineType.GND;
	}
	
	public boolean isHAMOnline() {
		return online==OnlineType.HAM;
	}
	
	@Override
	public String toString() {
		// Uses only the service subtype name, so packets from different APIDs with the same
		// subtype print identically.
		return header.getServiceSubType().toString();
	}
	
	public void setOffline() {
		// Sets NO; this class offers no setter to mark a packet online again after construction.
		this.online = OnlineType.NO;
	}
}
