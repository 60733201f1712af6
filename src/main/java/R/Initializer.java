package R;

import android.content.Context;

import java.util.List;

/**
 * A startup component: create builds it, dependencies lists classes to initialize first.
 */
public interface Initializer {
    Object create(Context context);
    List dependencies();
}
