package app.ui;

import android.app.Activity;

import functions.Action;
import kotlin.Unit;

/**
 * Closes the update screen once its dialog is answered (kind 0: the app is current, 1: the update was declined).
 */
public final class CheckUpdateFinisher implements Action {
    public final Activity activity;
    public final int kind;

    public CheckUpdateFinisher(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Every answer ends the same way: only this activity finishes.
        activity.finish();
        // Action callers get Unit.INSTANCE back.
        return Unit.INSTANCE;
    }
}
