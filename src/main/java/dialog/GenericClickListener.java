/*
 * Performs one of three click actions chosen by mode, casting target to match. Mode 0 dismisses a
 * Dialog, 1 calls finish on a ComponentHolder, and any other value invokes an Action if it is
 * non-null. A target of the wrong type for its mode fails with a ClassCastException on click.
 */
package dialog;

import android.app.Dialog;
import android.view.View;

import compat.ComponentHolder;
import functions.Action;

public final class GenericClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public GenericClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((Dialog) this.target).dismiss();
                return;
            case 1:
                ((ComponentHolder) this.target).finish();
                return;
            default:
                Action action = (Action) this.target;
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
        }
    }
}
