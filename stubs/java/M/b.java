// Stand-in for androidx CreationExtras (library internal, short name kept)
package M;

import java.util.Map;

public class b {
    public final Map<Object, Object> a;

    public b(Map<Object, Object> a) {
        this.a = a;
    }
}
