package packet;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

/** An IPv4 packet read from the VPN interface into buffer (position 0, limit = its length). */
public final class PacketHandler {
    public static final int UDP = 17;
    public static final int TCP = 6;

    public final IpHeader ipHeader;
    /** Null unless the packet is UDP or TCP. */
    public final TransportHeader transportHeader;
    public final boolean isUdp;
    public final boolean isTcp;
    /** The packet; after parsing its position is at the payload. */
    public final ByteBuffer buffer;

    /**
     * The buffer must hold at least a full IPv4 header; fields are read at fixed offsets.
     */
    public PacketHandler(ByteBuffer buffer) throws UnknownHostException {
        this.buffer = buffer;
        ipHeader = new IpHeader(buffer);
        isUdp = ipHeader.protocol == UDP;
        isTcp = ipHeader.protocol == TCP;
        // Other protocols, e.g. ICMP (1), leave transportHeader null and the position just after
        // the IP header.
        transportHeader = isUdp || isTcp ? new TransportHeader(buffer, isTcp) : null;
    }

    /** Swaps addresses and ports, as a reply to this packet would have them. */
    public void swapSourceAndDestination() {
        InetAddress address = ipHeader.sourceAddress;
        ipHeader.sourceAddress = ipHeader.destinationAddress;
        ipHeader.destinationAddress = address;
        if (transportHeader != null) {
            int port = transportHeader.sourcePort;
            transportHeader.sourcePort = transportHeader.destinationPort;
            transportHeader.destinationPort = port;
        }
    }

    /** The IPv4 header fields. */
    public static final class IpHeader {
        public final int version;
        public final int headerLength;
        public final int totalLength;
        public final int protocol;
        public InetAddress sourceAddress;
        public InetAddress destinationAddress;

        /** Reads the header at position 0 and leaves the position after it (options included). */
        IpHeader(ByteBuffer buffer) throws UnknownHostException {
            // get returns a signed byte; the masks below drop the sign. 0x45 gives version 4 and 5
            // words, so 20 bytes.
            int first = buffer.get(0);
            version = (first >> 4) & 0xF;
            headerLength = (first & 0xF) * 4;
            // & 0xFFFF turns the signed short into 0..65535, e.g. -1 becomes 65535.
            totalLength = buffer.getShort(2) & 0xFFFF;
            protocol = buffer.get(9) & 0xFF;
            byte[] address = new byte[4];
            // The source is at bytes 12..15 and the destination at 16..19.
            buffer.position(12);
            buffer.get(address);
            sourceAddress = InetAddress.getByAddress(address);
            buffer.get(address);
            destinationAddress = InetAddress.getByAddress(address);
            // Options are skipped: a length field of 6 puts the transport header at 24, not 20.
            buffer.position(headerLength);
        }

        @Override
        public String toString() {
            return "IpHeader{version=" + version + ", headerLength=" + headerLength
                    + ", totalLength=" + totalLength + ", protocol=" + protocol
                    + ", source=" + sourceAddress.getHostAddress()
                    + ", destination=" + destinationAddress.getHostAddress() + "}";
        }
    }
}
