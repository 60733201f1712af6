/*
 * On click, dismisses its dialog and then runs the optional action. Mode only tells the positive
 * button (0) from the negative one (other), and both branches behave the same. A null action just
 * closes the dialog.
 */
package dialog;

import android.app.Dialog;
import android.view.View;

import functions.Action;

public final class DialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;
    public final Action callback;

    public DialogButtonListener(Dialog dialog, Action action, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.callback = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The dialog is dismissed before the action runs, so it is already gone even if
                // the action throws.
                this.dialog.dismiss();
                Action positive = this.callback;
                if (positive != null) {
                    positive.invoke();
                    return;
                }
                return;
            default:
                this.dialog.dismiss();
                Action negative = this.callback;
                if (negative != null) {
                    negative.invoke();
                    return;
                }
                return;
        }
    }
}
