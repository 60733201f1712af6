/*
 * Runnable whose work is chosen by kind, with its four untyped fields reused differently per kind.
 * Kind 1 reads raw IP packets from the VPN file descriptor into pooled buffers, sorts them into
 * UDP and TCP queues, and writes queued outgoing buffers back to the descriptor. Kind 0 drains the
 * UDP queue, sending each packet through a DatagramChannel cached per destination and source port
 * and registered on a shared Selector. Kind 2 closes a menu and opens an item's submenu; any other
 * kind stores a value under a resolved key through RecordStore.
 */
package tunnel.worker;

import popup.ValueHolder;

import android.content.Context;
import android.util.Log;

import app.net.BufferPool;
import app.net.DatagramCache;

import com.melmetra.tesplay.LocalVPNService;

import menu.ActionItem;
import menu.ActionMenu;
import menu.MenuEntry;
import menu.NestedPopup;

import session.ActivityRecord;
import support.ErrorLog;
import packet.PacketHandler;
import packet.TransportHeader;
import util.RecordStore;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.FileChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ChannelWorker implements Runnable {
    // 0: UDP forwarder, 1: VPN interface worker, 2: submenu hover action, otherwise: stores a value
    public final int kind;
    /**
     * The VPN service for kind 0, the file descriptor for kind 1, a MenuEntry for kind 2, a
     * Context for kind 3.
     */
    public Object owner;
    /**
     * UDP packet queue for kinds 0 and 1, the ActionItem for kind 2, the ActivityRecord for kind
     * 3.
     */
    public Object queue;
    /**
     * Selector for kind 0, TCP packet queue for kind 1, ActionMenu for kind 2, the key for kind 3.
     */
    public Object sink;
    /**
     * DatagramCache for kind 0, outgoing buffer queue for kind 1, ValueHolder for kind 2, the
     * value for kind 3.
     */
    public Object state;

    public ChannelWorker(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 3 is handled by the default branch of run, which resolves key through the record's
     * registry and stores value.
     */
    public ChannelWorker(ActivityRecord activityRecord, Context context, String key, String value) {
        this.kind = 3;
        this.owner = context;
        this.queue = activityRecord;
        this.sink = key;
        this.state = value;
    }

    public ChannelWorker(ValueHolder valueHolder, MenuEntry menuEntry, ActionItem actionItem, ActionMenu actionMenu) {
        this.kind = 2;
        this.state = valueHolder;
        this.owner = menuEntry;
        this.queue = actionItem;
        this.sink = actionMenu;
    }

    @Override
    public final void run() {
        ByteBuffer byteBuffer = null;
        switch (this.kind) {
            // Errors from resolving or storing are logged, not thrown, so the calling thread keeps
            // running.
            default: {
                try {
                    ActivityRecord activityRecord = (ActivityRecord) this.queue;
                    RecordStore.store((Context) this.owner, activityRecord.registry.resolve((String) this.sink), (String) this.state);
                    return;
                } catch (Throwable throwable) {
                    ErrorLog.log(throwable);
                    return;
                }
            }
            case 2: {
                MenuEntry menuEntry = (MenuEntry) this.owner;
                if (menuEntry != null) {
                    ValueHolder valueHolder = (ValueHolder) this.state;
                    ((NestedPopup) valueHolder.value).closeImmediately = true;
                    menuEntry.menu.close(false);
                    ((NestedPopup) valueHolder.value).closeImmediately = false;
                }
                ActionItem actionItem = (ActionItem) this.queue;
                // A disabled item, or one without a submenu, gets nothing beyond the close above.
                if (actionItem.isEnabled() && actionItem.hasSubMenu()) {
                    ActionMenu actionMenu = (ActionMenu) this.sink;
                    actionMenu.performItemAction(actionItem, null, ActionMenu.FLAG_KEEP_OPEN_ON_SUBMENU_OPENED);
                    return;
                }
                return;
            }
            case 1: {
                Log.i("VPNInterfaceWorker", "Started");
                // Both channels wrap the same descriptor: one reads packets from the interface,
                // the other writes packets back to it.
                FileChannel inputChannel = new FileInputStream((FileDescriptor) this.owner).getChannel();
                FileChannel outputChannel = new FileOutputStream((FileDescriptor) this.owner).getChannel();
                // a fresh buffer is taken only after the previous one was handed on with a packet
                boolean needsBuffer = true;
                try {
                    while (!Thread.interrupted()) {
                        try {
                            // After an empty read the same buffer is cleared and reused instead of
                            // taking another one from the pool.
                            if (needsBuffer) {
                                byteBuffer = BufferPool.obtainBuffer();
                            } else {
                                byteBuffer.clear();
                            }
                            // A read of zero bytes or end of stream counts as no packet and keeps
                            // the buffer for the next pass.
                            if (inputChannel.read(byteBuffer) > 0) {
                                // flip makes the bytes just read available from position 0 for the
                                // parser.
                                byteBuffer.flip();
                                PacketHandler packetHandler = new PacketHandler(byteBuffer);
                                // The buffer travels with the handler into the chosen queue, which
                                // is why the next pass takes a fresh buffer.
                                if (packetHandler.isUdp) {
                                    ((ConcurrentLinkedQueue) this.queue).offer(packetHandler);
                                } else if (packetHandler.isTcp) {
                                    ((ConcurrentLinkedQueue) this.sink).offer(packetHandler);
                                } else {
                                    Log.w("VPNInterfaceWorker", "Unknown packet type");
                                    Log.w("VPNInterfaceWorker", packetHandler.ipHeader.toString());
                                }
                                needsBuffer = true;
                            } else {
                                needsBuffer = false;
                            }
                            // Each pass writes at most one outgoing buffer, the oldest queued.
                            ByteBuffer outgoing = (ByteBuffer) ((ConcurrentLinkedQueue) this.state).poll();
                            boolean wrotePacket;
                            if (outgoing != null) {
                                // flip means queued buffers are expected with their position at
                                // the end of the data to send.
                                outgoing.flip();
                                // write may send only part of the buffer, so it loops until
                                // nothing remains.
                                while (outgoing.hasRemaining()) {
                                    outputChannel.write(outgoing);
                                }
                                outgoing.clear();
                                // The buffer is cleared before going back to the pool so its next
                                // user starts empty.
                                BufferPool.pool.offer(outgoing);
                                wrotePacket = true;
                            } else {
                                wrotePacket = false;
                            }
                            // Sleeps 10 ms only when a pass neither read nor wrote, so idle
                            // polling stays cheap while traffic is handled back to back.
                            if (!needsBuffer && !wrotePacket) {
                                Thread.sleep(10L);
                            }
                        } catch (IOException ioException) {
                            Log.w("VPNInterfaceWorker", ioException.toString(), ioException);
                            LocalVPNService.closeQuietly(inputChannel, outputChannel);
                            return;
                        } catch (InterruptedException interruptedException) {
                            // sleep clears the interrupt status when it throws, so it is set again
                            // before closing and exiting.
                            Thread.currentThread().interrupt();
                            Log.i("VPNInterfaceWorker", "Stopping");
                            LocalVPNService.closeQuietly(inputChannel, outputChannel);
                            return;
                        }
                    }
                } catch (Throwable throwable) {
                    // Any other error still closes both channels before it propagates.
                    LocalVPNService.closeQuietly(inputChannel, outputChannel);
                    throw throwable;
                }
                // Reached when the loop sees the interrupt flag at its top.
                LocalVPNService.closeQuietly(inputChannel, outputChannel);
                return;
            }
            case 0:
        }
        Log.i("UDPForwarder", "Started");
        Thread thread = Thread.currentThread();
        try {
            while (true) {
                PacketHandler packetHandler = (PacketHandler) ((ConcurrentLinkedQueue) this.queue).poll();
                // On an empty queue it sleeps 10 ms and polls again unless interrupted; an
                // interrupt seen here drops to the check below with no packet.
                if (packetHandler == null) {
                    Thread.sleep(10L);
                    if (!thread.isInterrupted()) continue;
                }
                // Also checked with a packet in hand, so a pending interrupt closes every cached
                // channel and drops the packet.
                if (thread.isInterrupted()) {
                    this.closeChannels();
                    return;
                }
                InetAddress destinationAddress = packetHandler.ipHeader.destinationAddress;
                TransportHeader transportHeader = packetHandler.transportHeader;
                int destinationPort = transportHeader.destinationPort;
                int sourcePort = transportHeader.sourcePort;
                String key = destinationAddress.getHostAddress() + ":" + destinationPort + ":" + sourcePort;
                DatagramChannel channel = (DatagramChannel) ((DatagramCache) this.state).get(key);
                if (channel == null) {
                    channel = DatagramChannel.open();
                    ((LocalVPNService) this.owner).protect(channel.socket());
                    try {
                        channel.connect(new InetSocketAddress(destinationAddress, destinationPort));
                        channel.configureBlocking(false);
                        // The swapped headers are attached to the selection key, so whoever reads
                        // replies from the selector gets them in the return direction.
                        packetHandler.swapSourceAndDestination();
                        Selector selector = (Selector) this.sink;
                        // wakeup comes first so a thread blocked in select does not hold up
                        // register.
                        selector.wakeup();
                        channel.register(selector, SelectionKey.OP_READ, packetHandler);
                        ((DatagramCache) this.state).put(key, channel);
                    } catch (IOException connectException) {
                        Log.e("UDPForwarder", "Connection error: " + key, connectException);
                        try {
                            channel.close();
                        } catch (IOException ignored) {
                        }
                        // After a failed connect the packet is dropped and its buffer returned to
                        // the pool before the next one.
                        ByteBuffer payload = packetHandler.buffer;
                        ((Buffer) payload).clear();
                        BufferPool.pool.offer(payload);
                        continue;
                    }
                }
                try {
                    ByteBuffer payload = packetHandler.buffer;
                    // write may send only part of the buffer, so it loops until nothing remains.
                    while (payload.hasRemaining()) {
                        channel.write(payload);
                    }
                } catch (IOException writeException) {
                    // A failed write evicts and closes the channel so the next packet for this key
                    // opens a new one; the buffer is still recycled below.
                    Log.e("UDPForwarder", "Network write error: " + key, writeException);
                    ((DatagramCache) this.state).remove(key);
                    try {
                        channel.close();
                    } catch (IOException ignored) {
                    }
                }
                // Each packet that reaches here gets its buffer cleared and pooled, whether or not
                // the write succeeded.
                ByteBuffer payload = packetHandler.buffer;
                ((Buffer) payload).clear();
                BufferPool.pool.offer(payload);
            }
        } catch (IOException ioException) {
            Log.i("UDPForwarder", ioException.toString(), ioException);
            this.closeChannels();
        } catch (InterruptedException interruptedException) {
            Log.i("UDPForwarder", "Stopping");
            this.closeChannels();
        } catch (Throwable throwable) {
            this.closeChannels();
            throw throwable;
        }
    }

    /**
     * Closes every cached channel and empties the cache through the iterator; a failed close is
     * ignored and its entry is still removed.
     */
    public void closeChannels() {
        Iterator iterator = ((DatagramCache) this.state).entrySet().iterator();
        while (iterator.hasNext()) {
            try {
                DatagramChannel channel = (DatagramChannel) ((Map.Entry) iterator.next()).getValue();
                channel.close();
            } catch (IOException ignored) {
            }
            iterator.remove();
        }
    }
}
