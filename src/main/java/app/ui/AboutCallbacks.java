package app.ui;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.melmetra.tesplay.R;
import com.melmetra.tesplay.ui.activity.AboutActivity;
import com.melmetra.tesplay.ui.activity.LoginActivity;

import functions.Action;
import functions.ResultCallback;
import kotlin.Unit;
import storage.KeyValueStore;

/**
 * About-screen callbacks: as an Action it runs About action n; as a ResultCallback it applies a payment result and,
 * for the payment dialog, chains into action n (n 0, the re-check on entry, chains nothing);
 * onAccountDeleted() and onDeleteFailed() take the delete-account reply.
 */
public final class AboutCallbacks implements Action, ResultCallback {
    public final AboutActivity activity;
    public final int action;

    public AboutCallbacks(AboutActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    /**
     * Replays the click listener of this action against the window's root view.
     */
    @Override
    public final Object invoke() {
        new AboutClickListener(activity, action).onClick(activity.getWindow().getDecorView());
        return Unit.INSTANCE;
    }

    @Override
    public final void onResult(Boolean paid, String message) {
        // paid is unboxed here, so it must not be null.
        if (paid) {
            // is_paid is stored before the label refresh, so a restart shows the same state.
            KeyValueStore.store.encode("is_paid", true);
            activity.setPaidLabel((TextView) activity.findViewById(R.id.tv_paid));
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        // Action 0 ends at the toast; every other action runs once the payment result is in.
        if (action != 0) {
            invoke();
        }
    }

    /** The account was deleted: the login is cleared and the login screen opens. */
    public final void onAccountDeleted() {
        // Callers may be on an HTTP thread, so store edits and navigation run on the UI thread.
        activity.runOnUiThread(() -> {
            KeyValueStore.store.removeValueForKey("is_login");
            KeyValueStore.store.removeValueForKey("login_email");
            // NEW_TASK with CLEAR_TASK drops About and every screen below it, so Back cannot
            // return to them.
            activity.startActivity(new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        });
    }

    /** Deleting the account failed: the text is shown. */
    public final void onDeleteFailed(String text) {
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
    }
}
