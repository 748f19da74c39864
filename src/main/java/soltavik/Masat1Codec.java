/*
 * Encodes 32-byte packets into 64-byte frames and decodes them, either whole or one byte at a
 * time. Encoding runs addCRC and then Viterbi.encode. Decoding runs decodeViterbi and then
 * checkCRC, whose result also sets the sync state of the byte stream.
 */
package soltavik;

import mhk.crc.CRC;

/**
 * A 64-byte frame is the Viterbi encoding of 32 data bytes and their 2 CRC bytes. The counters are
 * static, so every instance adds to the same totals.
 */
public class Masat1Codec {
    static public long BitErrorCounter = 0;
    static public long PacketCounter = 0;
    static public long CleanPacketCounter = 0;
	
    private CRC crc;
    private Viterbi viterbi;
    private boolean inSync = false;
    private int inCntr = 0;
	private byte [] byteArray;
    private byte [] data32;
    private long prevTimestamp = 0;

    public Masat1Codec() {
    	crc = new CRC();
    	viterbi = new Viterbi();
    	
    	crc.initialize(CRC.CrcType.IBM);

        byteArray = new byte [64];
        data32 = new byte [32];
    }
    public byte [] code(byte [] data32) {        
        return addViterbi(addCRC(data32));
    }
    public byte [] decode(byte [] aData) {
    	// decodeViterbi adds this frame's error count to the static Viterbi.BitErrorCounter, so
    	// zeroing it first leaves only this frame's count there.
    	Viterbi.BitErrorCounter = 0;
    	byte [] packet = checkCRC(checkViterbi(aData));
    	if (packet != null) {
    		PacketCounter++;
    		BitErrorCounter += Viterbi.BitErrorCounter;
    		if (Viterbi.BitErrorCounter == 0) {
    			CleanPacketCounter++;
    		}
    	}
    	return packet;
    }
    public byte [] decode(byte newData) {
        long now = System.currentTimeMillis();
        // A gap of over 500 ms restarts framing, so the next 64 bytes count as one frame; the
        // first call always does this because prevTimestamp starts at 0.
        if(now - prevTimestamp > 500)
        {
            inCntr = 0;
            inSync = true;
        }
        prevTimestamp = now;
    	
    	for (int i=0;i<63;i++)
    		byteArray[i] = byteArray[i+1];
    	byteArray[63]=newData;
        // In sync, only every 64th byte triggers a decode; out of sync, a decode is tried at every
        // byte offset until one passes checkCRC.
        if (inSync == true){
            inCntr++;
            if (inCntr == byteArray.length){
                inCntr = 0;
            }
            else {
                return null;
            }
        }
        return checkCRC(checkViterbi(this.byteArray));
    }
    private byte [] checkCRC(byte [] data34) {
    	byte [] dataCRC;
    	
    	System.arraycopy(data34, 0, this.data32, 0, 32);
    	dataCRC = crc.Generate(this.data32);
    	// Requires byte 0 to have bits 4-6 clear, bytes 2 and 3 to have their top two bits clear
    	// and their low six bits nonzero, and the generated CRC to equal bytes 32-33.
    	if ((this.data32[0] & 0x70) == 0 && 
    		(this.data32[2] & 0xC0) == 0 && 
    		(this.data32[3] & 0xC0) == 0 &&
    		(this.data32[2] & 0x3F) != 0 &&
    		(this.data32[3] & 0x3F) != 0 &&
    		0 <= (this.data32[0] & 0xF) && (this.data32[0] & 0xF) <= 7 &&
    		(dataCRC[0] == data34[32] && dataCRC[1] == data34[33])) {
            inSync = true;
    		// The returned buffer is reused, so the next successful check overwrites it.
    		return this.data32;
        }
        else {
            inSync = false;
            inCntr = 0;
            return null;
        }
    }
    private byte [] checkViterbi(byte [] data64) {
    	return viterbi.decodeViterbi(data64);
    }

    public int getError() {
    	return viterbi.getError();
    }
    
    private byte [] addCRC(byte [] data32) {
    	byte [] data34 = new byte[34];
    	byte [] dataCRC = crc.Generate(data32);
    	
        System.arraycopy(data32, 0, data34, 0, 32);
        System.arraycopy(dataCRC, 0, data34, 32, 2);
    	return data34;    	
    }
    
    /**
     * The 64-byte output is the 34 input bytes, convolution encoded and punctured by Viterbi.
     */
    private byte [] addViterbi(byte [] data34) {
    	return viterbi.encode(data34);
    }    
}
