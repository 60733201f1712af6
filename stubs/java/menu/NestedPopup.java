// Stand-in for an androidx appcompat cascading popup internal (short name kept as the first commit calls it).
package menu;

public class NestedPopup {
    /** Set while a close should skip the exit animation. */
    public boolean closeImmediately;
    public int closeCount;
    /** Whether the last close was immediate. */
    public boolean lastCloseImmediate;

    public void onMenuClosed() {
        closeCount++;
        lastCloseImmediate = closeImmediately;
    }
}
