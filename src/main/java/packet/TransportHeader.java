package packet;

import java.nio.ByteBuffer;

/** The ports of a UDP or TCP header. */
public final class TransportHeader {
    public int sourcePort;
    public int destinationPort;
    /** 8 for UDP; for TCP its data offset in bytes. */
    public final int headerLength;

    /** Reads the header at the buffer's position and leaves the position at the payload. */
    public TransportHeader(ByteBuffer buffer, boolean tcp) {
        int start = buffer.position();
        sourcePort = buffer.getShort() & 0xFFFF;
        destinationPort = buffer.getShort() & 0xFFFF;
        // The data offset is the high nibble of byte 12: 0x50 gives 20 and 0x80 gives 32 with
        // options.
        headerLength = tcp ? ((buffer.get(start + 12) >> 4) & 0xF) * 4 : 8;
        buffer.position(start + headerLength);
    }
}
