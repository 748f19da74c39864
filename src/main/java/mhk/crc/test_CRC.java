/*
 * Computes an IBM-type CRC over the nine ASCII digit bytes '1' to '9' and prints both result bytes
 * as hex.
 */
package mhk.crc;

public class test_CRC {
	public static void main( String []args){
		CRC crc = new CRC();
		crc.initialize(CRC.CrcType.IBM);
		byte[] data = new byte[9];
		for (int i=1; i<10; i++){
			data[i-1] = (byte)(i+'0');
		}
		
		byte[] crcBytes = crc.Generate(data);

		
			System.out.print(String.format("0x%02X ", crcBytes[0]));
			System.out.println(String.format("0x%02X", crcBytes[1]));
		
		
		
		
	}
}
