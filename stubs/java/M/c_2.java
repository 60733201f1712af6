// Stand-in for androidx MutableCreationExtras (library internal, short name kept)
package M;

import java.util.LinkedHashMap;

/** A writable copy of other extras. */
public class c_2 extends b {
    public c_2(b from) {
        super(new LinkedHashMap<>(from.a));
    }
}
