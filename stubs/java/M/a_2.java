// Stand-in for androidx CreationExtras.Empty (library internal, short name kept)
package M;

import java.util.Collections;

public final class a_2 {
    public static final b b = new b(Collections.emptyMap());
}
