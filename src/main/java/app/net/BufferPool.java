package app.net;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Packet-sized buffers, reused: users return them cleared to pool. */
public final class BufferPool {
    /**
     * Capacity of every buffer this class allocates; a pooled buffer is expected back cleared, so
     * its reuse starts at position 0.
     */
    public static final int BUFFER_SIZE = 16384;
    public static final ConcurrentLinkedQueue<ByteBuffer> pool = new ConcurrentLinkedQueue<>();

    private BufferPool() {
    }

    /** A buffer from the pool, or a new one when the pool is empty. */
    public static ByteBuffer obtainBuffer() {
        // poll() never blocks; null only means the pool is empty.
        ByteBuffer buffer = pool.poll();
        return buffer != null ? buffer : ByteBuffer.allocate(BUFFER_SIZE);
    }
}
