/*
 * Contract for turning a read buffer into a List of ByteBuffers, possibly throwing IOException.
 */
package io;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public interface ProtocolDecoder {


    public List<ByteBuffer> decode(ByteBuffer readBuffer)
            throws IOException;
}
