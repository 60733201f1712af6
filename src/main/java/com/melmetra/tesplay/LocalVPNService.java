package com.melmetra.tesplay;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import app.net.DatagramCache;

import packet.PacketHandler;

import tunnel.worker.ChannelWorker;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Local VPN: takes every IPv4 packet through the interface; UDP packets are sent on to their
 * destination through protected DatagramChannels (ChannelWorker kind 1 reads, kind 0 forwards).
 */
public class LocalVPNService extends VpnService {
    private static final String TAG = "LocalVPNService";
    // byte forms: the String overloads of Builder use a libcore-only parser (absent under Robolectric)
    private static final byte[] VPN_ADDRESS = {10, 0, 0, 2};
    private static final byte[] VPN_ROUTE = {0, 0, 0, 0};
    /**
     * At most 50 UDP channels stay open; a 51st key closes the least recently used one.
     */
    private static final int MAX_UDP_CHANNELS = 50;

    private ParcelFileDescriptor vpnInterface;
    private Selector udpSelector;
    private Thread interfaceThread;
    private Thread udpThread;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            vpnInterface = new Builder()
                    .addAddress(InetAddress.getByAddress(VPN_ADDRESS), 32)
                    .addRoute(InetAddress.getByAddress(VPN_ROUTE), 0)
                    .setSession(TAG)
                    .establish();
            if (vpnInterface == null) {
                Log.w(TAG, "No VPN interface (not prepared?), stopping");
                stopSelf();
                return;
            }
            udpSelector = Selector.open();
        } catch (IOException e) {
            Log.e(TAG, "Cannot start, stopping", e);
            // The interface may already be open when Selector.open fails; closeQuietly skips it
            // when null.
            closeQuietly(vpnInterface);
            stopSelf();
            return;
        }
        // Both workers get this one queue instance; sharing it is what connects them.
        ConcurrentLinkedQueue<PacketHandler> udpQueue = new ConcurrentLinkedQueue<>();

        ChannelWorker interfaceWorker = new ChannelWorker(1);
        interfaceWorker.owner = vpnInterface.getFileDescriptor();
        interfaceWorker.queue = udpQueue;
        interfaceWorker.sink = new ConcurrentLinkedQueue<PacketHandler>();
        interfaceWorker.state = new ConcurrentLinkedQueue<ByteBuffer>();

        ChannelWorker udpForwarder = new ChannelWorker(0);
        udpForwarder.owner = this;
        udpForwarder.queue = udpQueue;
        udpForwarder.sink = udpSelector;
        udpForwarder.state = new DatagramCache(MAX_UDP_CHANNELS);

        interfaceThread = new Thread(interfaceWorker, "VPNInterfaceWorker");
        udpThread = new Thread(udpForwarder, "UDPForwarder");
        // Threads start only after every worker field is set, so neither sees a half-configured
        // worker.
        interfaceThread.start();
        udpThread.start();
        Log.i(TAG, "Started");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A non-null interfaceThread means onCreate got through, so udpThread is set as well.
        if (interfaceThread != null) {
            // Interrupt only signals; the threads are not joined before the resources close.
            interfaceThread.interrupt();
            udpThread.interrupt();
        }
        // Closing the selector wakes a thread blocked in select; fields left null by a failed
        // start are skipped.
        closeQuietly(udpSelector, vpnInterface);
        Log.i(TAG, "Stopped");
    }

    /** Closes each non-null resource, ignoring failures. */
    public static void closeQuietly(Closeable... resources) {
        for (Closeable resource : resources) {
            if (resource == null) {
                continue;
            }
            try {
                resource.close();
            } catch (IOException ignored) {
            }
        }
    }
}
