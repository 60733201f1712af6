// Stand-in for a library internal (short name kept as the first commit calls it): told when a broadcast arrives.
package compat;

public interface BroadcastTarget {
    void onBroadcast();
}
