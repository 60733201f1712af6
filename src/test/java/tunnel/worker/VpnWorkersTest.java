package tunnel.worker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import app.net.BufferPool;
import app.net.DatagramCache;
import com.melmetra.tesplay.LocalVPNService;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.channels.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowVpnService;
import packet.PacketHandler;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VpnWorkersTest.ProtectShadow.class, VpnWorkersTest.InterfaceShadow.class})
public class VpnWorkersTest {
    @Implements(VpnService.class)
    public static class ProtectShadow extends ShadowVpnService {
        @Implementation
        protected boolean protect(DatagramSocket s) {
            return true;
        }
    }

    // the device's interface: null (not prepared) unless a test gives one
    @Implements(VpnService.Builder.class)
    public static class InterfaceShadow {
        static ParcelFileDescriptor tun;

        @Implementation
        protected ParcelFileDescriptor establish() {
            return tun;
        }
    }

    // IPv4 10.0.0.2:5000 -> 127.0.0.1:port, in write mode
    static ByteBuffer packet(int proto, int words, int port, String data) {
        int ip = words * 4;
        ByteBuffer b = ByteBuffer.allocate(64);
        b.put(0, (byte) (0x40 | words)).put(9, (byte) proto).put(12, (byte) 10).put(15, (byte) 2);
        b.put(16, (byte) 127).put(19, (byte) 1).putShort(ip, (short) 5000).putShort(ip + 2, (short) port);
        b.put(ip + 12, (byte) 0x50).position(ip + (proto == 6 ? 20 : 8));
        return b.put(data.getBytes());
    }

    static PacketHandler parse(ByteBuffer b) throws Exception {
        return new PacketHandler(b.flip());
    }

    static Thread run(int kind, Object owner, Object queue, Object sink, Object state) {
        ChannelWorker w = new ChannelWorker(kind);
        w.owner = owner;
        w.queue = queue;
        w.sink = sink;
        w.state = state;
        Thread t = new Thread(w);
        t.start();
        return t;
    }

    static void stop(Thread t) throws InterruptedException {
        t.interrupt();
        t.join(5000);
        assertFalse(t.isAlive());
    }

    @Test
    public void serviceWithoutInterfaceStops() {
        assertTrue(shadowOf(Robolectric.setupService(LocalVPNService.class)).isStoppedBySelf());
    }

    static File fifo() throws Exception {
        File fifo = new File("/tmp/vpn" + System.nanoTime());
        assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());
        fifo.deleteOnExit();
        return fifo;
    }

    @Test
    public void serviceForwardsUdpFromInterfaceUntilDestroyed() throws Exception {
        File fifo = fifo();
        InterfaceShadow.tun = ParcelFileDescriptor.open(fifo, ParcelFileDescriptor.MODE_READ_WRITE);
        DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
        var service = Robolectric.buildService(LocalVPNService.class).create();
        try (RandomAccessFile tun = new RandomAccessFile(fifo, "rw")) {
            ByteBuffer in = packet(17, 5, server.getLocalPort(), "hello").flip();
            tun.write(in.array(), 0, in.limit());
            DatagramPacket got = new DatagramPacket(new byte[64], 64);
            server.receive(got);
            assertEquals("hello", new String(got.getData(), 0, got.getLength()));
            var workers = Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t.getName().equals("VPNInterfaceWorker") || t.getName().equals("UDPForwarder")).toList();
            assertEquals(2, workers.size());
            service.destroy();
            for (Thread t : workers) {
                t.join(5000);
                assertFalse(t.getName(), t.isAlive());
            }
        } finally {
            InterfaceShadow.tun = null;
            server.close();
        }
    }

    @Test
    public void interfaceWorkerSortsPacketsAndWritesQueuedBack() throws Exception {
        File fifo = fifo();
        RandomAccessFile tun = new RandomAccessFile(fifo, "rw");
        var udp = new ConcurrentLinkedQueue<PacketHandler>();
        var tcp = new ConcurrentLinkedQueue<PacketHandler>();
        var out = new ConcurrentLinkedQueue<ByteBuffer>();
        BufferPool.pool.clear();
        Thread t = run(1, tun.getFD(), udp, tcp, out);
        try {
            // the queued reply goes out after the next read; the worker reads it back
            ByteBuffer reply = packet(6, 5, 80, "ack");
            out.add(reply);
            ByteBuffer in = packet(17, 5, 53, "q").flip();
            tun.write(in.array(), 0, in.limit());
            Await.until(() -> udp.size() == 1 && tcp.size() == 1);
            assertSame(reply, tcp.peek().buffer); // back in the pool and reused
        } finally {
            stop(t);
            tun.close();
        }
    }

    @Test
    public void udpForwarderReusesCachedChannelAndClosesItWhenStopped() throws Exception {
        DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
        int port = server.getLocalPort();
        DatagramChannel c = DatagramChannel.open().connect(server.getLocalSocketAddress());
        DatagramCache cache = new DatagramCache(5);
        cache.put("127.0.0.1:" + port + ":5000", c);
        PacketHandler p = parse(packet(17, 5, port, "again"));
        Thread t = run(0, null, new ConcurrentLinkedQueue<>(java.util.List.of(p)), Selector.open(), cache);
        DatagramPacket got = new DatagramPacket(new byte[64], 64);
        try {
            server.receive(got);
            assertEquals("again", new String(got.getData(), 0, got.getLength()));
            assertEquals(1, cache.size());
            // stopped while idle on the empty queue, the forwarder still closes what it cached
            Await.until(() -> BufferPool.pool.contains(p.buffer));
        } finally {
            stop(t);
            server.close();
        }
        assertFalse(c.isOpen());
        assertTrue(cache.isEmpty());
    }

    @Test
    public void packetParsingAndSwap() throws Exception {
        PacketHandler u = parse(packet(17, 6, 53, "x")); // 4 bytes of IP options
        assertTrue(u.isUdp && !u.isTcp && u.buffer.position() == 32);
        u.swapSourceAndDestination();
        String h = u.ipHeader.toString();
        assertTrue(h, h.contains("source=127.0.0.1, destination=10.0.0.2"));
        assertEquals(5000, u.transportHeader.destinationPort);
        assertEquals(53, u.transportHeader.sourcePort);
        u = parse(packet(6, 5, 80, "x"));
        assertTrue(u.isTcp && !u.isUdp && u.buffer.position() == 40);
    }

    @Test
    public void datagramCacheClosesLeastRecentlyUsed() throws Exception {
        DatagramCache cache = new DatagramCache(2);
        DatagramChannel a = DatagramChannel.open(), b = DatagramChannel.open();
        cache.put("a", a);
        cache.put("b", b);
        cache.get("a");
        cache.put("c", DatagramChannel.open());
        assertFalse(b.isOpen());
        assertTrue(a.isOpen() && cache.size() == 2);
        for (DatagramChannel c : cache.values()) c.close();
    }
}
