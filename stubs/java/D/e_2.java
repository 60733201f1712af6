// Stand-in for androidx ViewModelStore (library internal, short name kept)
package D;

import androidx.lifecycle.C_2;

import java.util.HashMap;

/** Holds the view models by key. */
public class e_2 {
    public final HashMap<String, C_2> b = new HashMap<>();
}
