/*
 * Convolutional coder with a 7-bit register and two parity polynomials, punctured so that 34 data
 * bytes plus 6 tail bits become 64 bytes. decodeViterbi first rebuilds the punctured stream with
 * fillPacket. It then runs a trellis over 64 states, keeping each state's metric and decoded bits
 * in Table, and returns the path with the lowest metric.
 */
package soltavik;

import java.util.Arrays;

public class Viterbi {
    /**
     * One trellis cell: the metric and the decoded bits of the best path ending in that state.
     */
    private class ViterbiData {
            public int val;
            public byte [] arg;
            public ViterbiData(int value, byte [] arg) {
                    val = value;
                    this.arg = arg;
            }
    }

    private final int poly_a = 0x79;//0b1111001;
    private final int poly_b = 0x5B;//0b1011011;
    private final int size = 7;
    private final int outputBytes = 34;
    /**
     * decodeViterbi uses numSample + 1 = 279 rows, which fits within these 300.
     */
    private final int MaxNumSample = 300;

    static public long BitErrorCounter = 0;
    private int actualError;
    private int viterbiSize = (int)Math.pow(2, size-1);//64

    /**
     * For each 6-bit next state, these hold its two predecessor states and the 2-bit code word
     * expected on each transition.
     */
    private int [][] viterbiSample = new int [viterbiSize][2];
    private int [][] viterbiState = new int [viterbiSize][2];
    private int [] viterbiDist;
    private ViterbiData [][]Table;
    private byte [] data;
    private byte [] outData;
	 
    public Viterbi() {
        actualError = 0;
        for (int i = 0; i < viterbiSize; i++) {
                // The newest bit is the state's top bit, so a predecessor is the state shifted
                // left with the oldest bit j appended; for example, state 33 comes from state 2 or
                // state 3.
                viterbiState[i][0] = ((i<<1)&0x3F) + 0;
                viterbiState[i][1] = ((i<<1)&0x3F) + 1;

                // The next state in bits 6-1 plus the dropped bit j in bit 0 gives the same 7-bit
                // register that encode uses.
                int a = (i<<1) + 0;
                int b = (i<<1) + 1;
                viterbiSample[i][0] = (conv(poly_a, a)<<1) + conv(poly_b, a);
                viterbiSample[i][1] = (conv(poly_a, b)<<1) + conv(poly_b, b);                
        }

        viterbiDist = new int[4];
        viterbiDist[0] = 0;
        viterbiDist[1] = 1;
        viterbiDist[2] = 1;
        viterbiDist[3] = 2;

        Table = new ViterbiData[MaxNumSample][viterbiSize];

        for (int i = 0; i < MaxNumSample; i++)
        {
            for (int j = 0; j < viterbiSize; j++)
            {
                Table[i][j] = new ViterbiData(0,new byte [outputBytes]);
            }
        }
        // All start states begin with metric 0, so no starting state is favored.
        for (int i = 0; i < viterbiSize; i++)
        {
        	Table[0][i].val = 0;
        	Arrays.fill(Table[0][i].arg, (byte)0);                        	
        }
        data = new byte [70];
        outData = new byte [outputBytes];
    }

    /**
     * Parity of poly&state, found by folding; for example, 0x79&0x41 = 0x41 folds to 0x7E, which
     * gives parity 0.
     */
    private int conv(int poly, int state) {
    int ret = poly&state;
    ret ^= ret>>4;
    ret ^= ret>>2;
    ret ^= ret>>1;
    return ret&1;
    }

    /**
     * Bits are read MSB first: i = 10 reads byte 1 with a shift of 5.
     */
    private byte getBit(byte [] in, int i) {
    return (byte)((in[i/8]>>(7-i%8))&0x1);
    }

    /**
     * Overwrites the target bit. Indexes past the array end are ignored.
     */
    private void setBit(byte [] in, int i, byte bit) {
    	if (i/8 >= in.length) return;
    	in[i/8] = (byte)((in[i/8] & ~(1 << (7-i%8))) | bit << (7-i%8));
    }

    public byte [] encode(byte [] in) {
    byte [] data2 = new byte [64];
    int state = 0;
    byte bit;
    int j = 0;
    for(int i=0; i<outputBytes * 8 + 6; i++) {
    	if (i<outputBytes * 8)
    		bit = getBit(in, i);
    	else
    		bit = 0;
        state = (state>>1) + (bit<<(size-1));
           setBit(data2, j, (byte)conv(poly_a, state));
        // Coded bits 0-7 and each bit with index % 15 == 7 do not advance j, so the next bit
        // overwrites them. That leaves 556 - 8 - 36 = 512 bits, which fill 64 bytes.
        if(2*i>size && (2*i)%(size*2+1) != size)
            j++;
        setBit(data2, j, (byte)conv(poly_b, state));
        if(2*i+1>size && (2*i+1)%(size*2+1) != size)
            j++;
    }
        return data2;
    }
    
    /**
     * Bits 0-7 stay 0, every index with index%15==7 is set to 1, and the other 512 positions take
     * the input bits in order; bits 556-559 of the 70-byte buffer stay 0.
     */
    private void fillPacket(byte [] in, byte[] out) {
    Arrays.fill(out, (byte)0);
    int j = 0;
    for (int i = 8; i < (outputBytes * 8 + 6) * 2; i++) {
            if (i % (2 * size + 1) == size)                
                setBit(out, i, (byte)1);
            else {
                setBit(out, i, getBit(in, j));
                j++;
            }}}

    public int getError() {
       return actualError;
    }
    
    public byte [] decodeViterbi(byte [] in) {
           fillPacket(in, data);
           // 70*4-2 = 278 steps, one per encoded bit, including the 6 tail bits.
           int numSample = data.length * 4 - 2;

        for (int i = 0; i < numSample; i++)
        {
            int sample = (data[i/4]>>((3 - i%4)*2))&0x3;
            for (int nextState = 0; nextState < viterbiSize; nextState++)                                                               
            {
                int minVal = Integer.MAX_VALUE;
                byte [] minArg = null;
                for (int j = 0; j < 2; j++)
                {
                    int val = Table[i][viterbiState[nextState][j]].val + viterbiDist[sample ^ viterbiSample[nextState][j]];
                    if (val < minVal)
                    {
                        minVal = val;
                        minArg = Table[i][viterbiState[nextState][j]].arg;
                    }
                }                                                              
                 Table[i+1][nextState].val = minVal;

                // Row i+1 is built only from row i, so no path is overwritten while still being
                // read.
                System.arraycopy(minArg, 0, Table[i+1][nextState].arg, 0, outputBytes);
                // The top bit of the state is the decoded input; tail steps 272-277 fall past the
                // 272 bits of arg, and setBit drops them.
                setBit(Table[i+1][nextState].arg, i, (nextState < viterbiSize/2)?(byte)0:(byte)1);
            }
        }
        // Strict < keeps the lowest-index state on ties. actualError becomes the best path's count
        // of disagreeing bits, which is also added to BitErrorCounter.
        int minVal = Integer.MAX_VALUE;
        byte [] minArg = this.outData;
        for (int i = 0; i < viterbiSize; i++)
        {
            if (Table[numSample][i].val < minVal)
            {
                minVal = Table[numSample][i].val;
                minArg = Table[numSample][i].arg;                                           
            }
        }
        this.actualError = minVal;
        BitErrorCounter += minVal;
        // This array lives in Table, so the next decode overwrites it.
        return minArg;
    }
    
}
