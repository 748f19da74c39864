/*
 * Builds fixed 64-byte test frames, encodes the first 32 bytes of each with one Masat1Codec and
 * feeds the result back byte by byte, printing each packet that decodes. Each helper fills a
 * header in bytes 0-3 that passes the header test in checkCRC, then sets payload bytes; unset
 * bytes stay zero.
 */
package soltavik;

import java.util.Arrays;

import mhk.systemresources.SystemResources;
import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;

public class test_TMDecoder {
    /**
     * Starts local resources, then sends each test frame through the decoder chain: Masat1Codec.code
     * adds the CRC to its 32 data bytes and Viterbi encodes them, the frame is fed one byte at a
     * time into the same Masat1Codec, and each decoded packet is printed. Then waits 1.1 s in two
     * sleeps. System.exit then ends the JVM even if other threads are still running.
     */
    public static void main(String[] args) {
        SystemResources systemResources = new SystemResources();
        systemResources.initializeLocalResources( false, false, true, false );

        // One codec serves all frames, so its sync state carries over: after a frame decodes,
        // inSync stays true and each following 64 bytes decode as one frame, as long as bytes
        // arrive less than 500 ms apart.
        Masat1Codec codec = new Masat1Codec();
        byte[][] frames = { testTM_OBC_HK1Rep(), testTM_OBC_HK2Rep(), testTM_OBC_ConnTestRep(),
            testTM_OBC_TCAccSucc(), testTM_OBC_TCAccFail(), testTM_OBC_TCExeSucc(),
            testTM_OBC_TCExeFail(), testTMTime() };
        for (byte[] frame : frames) {
            // Arrays.copyOf drops bytes 32-63 of each helper array. code returns 64 bytes, so
            // while in sync only the last byte of a frame can yield data.
            for (byte b : codec.code(Arrays.copyOf(frame, 32))) {
                // data32 is the codec's reused buffer, so it is wrapped in a packet before the
                // next byte is decoded.
                byte[] data32 = codec.decode(b);
                if (data32 != null) {
                    new Soltavik_GeneralTCTMPacket(data32, Soltavik_GeneralTCTMPacket.OnlineType.NO).print();
                }
            }
        }
        
        // An interrupt only ends the sleep early; the catch ignores it.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
            
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException ex) {
            
        }
        System.exit(0);
    }


    /**
     * The header is 0x1, 0x80, 0x3, 0x1a; bytes 4-31 alternate between the index and zero, for
     * example byte 4 = 4, byte 5 = 0 and byte 30 = 30.
     */
    private static byte [] testTM_OBC_HK2Rep(){ 
        byte testData[] = new byte[64];       
        testData[0 ] = (byte) 0x1;
        testData[1 ] = (byte) 0x80;
        testData[2 ] = (byte) 0x3;
        testData[3 ] = (byte) 0x1a;
        for (int i = 4; i < 32; i++){
            if(i%2==0)
                testData[i] = (byte)i;
            else
                testData[i] = (byte)0;
        }
        return testData;
    }
    /**
     * The header is 0x1, 0x80, 0x3, 0x19; the payload is set up to byte 25, and bytes 26-31 stay
     * zero.
     */
    private static byte [] testTM_OBC_HK1Rep(){
         
        byte testData[] = new byte[64];
        testData[0 ] = (byte) 0x1;
        testData[1 ] = (byte) 0x80;
        testData[2 ] = (byte) 0x3;
        testData[3 ] = (byte) 0x19;
        testData[4 ] = (byte) 0xAA;
        testData[5 ] = (byte) 0;
        testData[6 ] = (byte) 0;
        testData[7 ] = (byte) 0;
        testData[8 ] = (byte) 0xAA;
        testData[9 ] = (byte) 0xAA;
        testData[10] = (byte) 0xAA;
        testData[11] = (byte) 0;
        testData[12] = (byte) 0;
        testData[13] = (byte) 0;
        testData[14] = (byte) 0;
        testData[15] = (byte) 0;
        testData[16] = (byte) 0;
        testData[17] = (byte) 0;
        testData[18] = (byte) 0;
        testData[19] = (byte) 5;
        testData[20] = (byte) 0;
        testData[21] = (byte) 0;
        testData[22] = (byte) 0;
        testData[23] = (byte) 0;
        testData[24] = (byte) 0;
        testData[25] = (byte) 0xA;
        return testData;
    }
    /**
     * Bytes 2 and 3 are 0x11 and 0x2. 0x11 has its top two bits clear and its low six bits
     * nonzero, so the header test still passes. All payload bytes are zero.
     */
    private static byte [] testTM_OBC_ConnTestRep(){
         
        byte testData[] = new byte[64];
        testData[0 ] = (byte) 0x1;
        testData[1 ] = (byte) 0x80;
        testData[2 ] = (byte) 0x11;
        testData[3 ] = (byte) 0x2;
        testData[4 ] = (byte) 0; 
        testData[5 ] = (byte) 0; 
        testData[6 ] = (byte) 0; 
        testData[7 ] = (byte) 0; 
        testData[8 ] = (byte) 0; 
        testData[9 ] = (byte) 0; 
        testData[10] = (byte) 0; 
        testData[11] = (byte) 0; 
        testData[12] = (byte) 0;
        testData[13] = (byte) 0;
        testData[14] = (byte) 0;
        testData[15] = (byte) 0;
        testData[16] = (byte) 0;
        testData[17] = (byte) 0;

        return testData;
    }
    /**
     * Bytes 2 and 3 are both 0x1; bytes 4-6 are the only nonzero payload bytes.
     */
    private static byte [] testTM_OBC_TCAccSucc(){

        byte testData[] = new byte[64];
        testData[0 ] = (byte) 0x1;
        testData[1 ] = (byte) 0x80;
        testData[2 ] = (byte) 0x1;
        testData[3 ] = (byte) 0x1;
        testData[4 ] = (byte) 0x81; //TCid Pkt
        testData[5 ] = (byte) 0x80; 
        testData[6 ] = (byte) 0x40; 
        testData[7 ] = (byte) 0x0; 
        testData[8 ] = (byte) 0x0;
        testData[9 ] = (byte) 0x0; 
        testData[10] = (byte) 0x0;
        testData[11] = (byte) 0x0; 
        testData[12] = (byte) 0x0;
        testData[13] = (byte) 0x0;
        testData[14] = (byte) 0x0;
        testData[15] = (byte) 0x0;
        testData[16] = (byte) 0x0;
        testData[17] = (byte) 0x0;

        return testData;
    }
    /**
     * Differs from testTM_OBC_TCAccSucc only in byte 3 (0x2) and byte 8 (0x1).
     */
    private static byte [] testTM_OBC_TCAccFail(){

        byte testData[] = new byte[64];
        testData[0 ] = (byte) 0x1;
        testData[1 ] = (byte) 0x80;
        testData[2 ] = (byte) 0x1;
        testData[3 ] = (byte) 0x2;
        testData[4 ] = (byte) 0x81; //TCid Pkt
        testData[5 ] = (byte) 0x80; 
        testData[6 ] = (byte) 0x40; 
        testData[7 ] = (byte) 0x0; 
        testData[8 ] = (byte) 0x1;
        testData[9 ] = (byte) 0x0;
        testData[10] = (byte) 0x0; 
        testData[11] = (byte) 0x0;
        testData[12] = (byte) 0x0;
        testData[13] = (byte) 0x0;
        testData[14] = (byte) 0x0;
        testData[15] = (byte) 0x0;
        testData[16] = (byte) 0x0;
        testData[17] = (byte) 0x0;

        return testData;
    }
    /**
     * Matches testTM_OBC_TCAccFail except that byte 3 is 0x7.
     */
    private static byte [] testTM_OBC_TCExeSucc(){

        byte testData[] = new byte[64];
        testData[0 ] = (byte) 0x1;
        testData[1 ] = (byte) 0x80;
        testData[2 ] = (byte) 0x1;
        testData[3 ] = (byte) 0x7;
        testData[4 ] = (byte) 0x81; //TCid Pkt
        testData[5 ] = (byte) 0x80; 
        testData[6 ] = (byte) 0x40; 
        testData[7 ] = (byte) 0x0; 
        testData[8 ] = (byte) 0x1;
        testData[9 ] = (byte) 0x0;
        testData[10] = (byte) 0x0; //StepNum
        testData[11] = (byte) 0x0; //ErrCode
        testData[12] = (byte) 0x0;
        testData[13] = (byte) 0x0;
        testData[14] = (byte) 0x0;
        testData[15] = (byte) 0x0;
        testData[16] = (byte) 0x0;
        testData[17] = (byte) 0x0;

        return testData;
    }
    /**
     * Matches testTM_OBC_TCExeSucc except that byte 3 is 0x8.
     */
    private static byte [] testTM_OBC_TCExeFail(){

        byte testData[] = new byte[64];
        testData[0 ] = (byte) 0x1;
        testData[1 ] = (byte) 0x80;
        testData[2 ] = (byte) 0x1;
        testData[3 ] = (byte) 0x8;
        testData[4 ] = (byte) 0x81; //TCid Pkt
        testData[5 ] = (byte) 0x80; 
        testData[6 ] = (byte) 0x40; 
        testData[7 ] = (byte) 0x0; 
        testData[8 ] = (byte) 0x1;
        testData[9 ] = (byte) 0x0;
        testData[10] = (byte) 0x0;
        testData[11] = (byte) 0x0;
        testData[12] = (byte) 0x0;
        testData[13] = (byte) 0x0;
        testData[14] = (byte) 0x0;
        testData[15] = (byte) 0x0;
        testData[16] = (byte) 0x0;
        testData[17] = (byte) 0x0;

        return testData;
    }
    /**
     * Byte 0 is 0x0, unlike in the other helpers; 0x0 & 0x70 = 0, so the byte 0 test in checkCRC
     * still passes.
     */
    private static byte [] testTMTime(){

        byte testData[] = new byte[64];
        testData[0 ] = (byte) 0x0;
        testData[1 ] = (byte) 0x80;
        testData[2 ] = (byte) 0x9;
        testData[3 ] = (byte) 0x2;
        testData[4 ] = (byte) 0x50;
        testData[5 ] = (byte) 0x14; 
        testData[6 ] = (byte) 0xA; 
        testData[7 ] = (byte) 0x6; 
        testData[8 ] = (byte) 0x12;
        testData[9 ] = (byte) 0x13;
        testData[10] = (byte) 0x24;
        testData[11] = (byte) 0xA;
        testData[12] = (byte) 0x00;
        testData[13] = (byte) 0xFF;
        testData[14] = (byte) 0xFF;
        testData[15] = (byte) 0x00;
        testData[16] = (byte) 0x01;
        testData[17] = (byte) 0x00;

        return testData;
    }
}
