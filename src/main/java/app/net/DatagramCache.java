package app.net;

import java.io.IOException;
import java.nio.channels.DatagramChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/** Open DatagramChannels by key; past maxSize the least recently used one is dropped and closed. */
public class DatagramCache extends LinkedHashMap<String, DatagramChannel> {
    private final int maxSize;

    public DatagramCache(int maxSize) {
        // Access order (true) makes the eldest entry the least recently used one, not the first
        // inserted.
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, DatagramChannel> eldest) {
        // With maxSize 50, the 51st distinct key evicts and closes the least recently used
        // channel; a close failure still removes it.
        if (size() <= maxSize) {
            return false;
        }
        try {
            eldest.getValue().close();
        } catch (IOException ignored) {
        }
        return true;
    }
}
