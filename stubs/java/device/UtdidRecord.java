// Stand-in for a library internal (short name kept as the first commit calls it): the device's utdid.
package device;

public class UtdidRecord {
    public final String utdid;

    public UtdidRecord(String utdid) {
        this.utdid = utdid;
    }
}
