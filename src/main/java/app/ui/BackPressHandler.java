/*
 * Holds an owner plus an enabled flag and a callback list. The state field records which
 * constructor set the owner: 0 with enabled true for a MainActivity, and 1 with enabled false for
 * a root fragment.
 */
package app.ui;

import com.melmetra.tesplay.ui.activity.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BackPressHandler {
    public Object owner;
    public final CopyOnWriteArrayList callbacks;
    public androidx.activity.h_2 callback;
    public boolean enabled;
    public int state;

    public BackPressHandler(boolean enabled) {
        this.callbacks = new CopyOnWriteArrayList();
        this.enabled = enabled;
    }

    public BackPressHandler(MainActivity activity) {
        this(true);
        this.state = 0;
        this.owner = activity;
    }

    public BackPressHandler(androidx.fragment.app.n_2 rootFragment) {
        this(false);
        this.state = 1;
        this.owner = rootFragment;
    }
}
