package app.tasks;

import com.melmetra.tesplay.R;
import com.melmetra.tesplay.ui.activity.LoginActivity;

/**
 * kind 3: the send-code cooldown tick; counts LoginActivity.cooldownSeconds down once a second on its main
 * handler and gives the send button back at zero.
 */
public final class UiTaskRunner implements Runnable {
    public final int kind;
    public final LoginActivity activity;

    public UiTaskRunner(int kind, LoginActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.activity;
        // Starting from 60 the button shows 60 down to 1, and the next tick re-enables it: 61 runs
        // over about 60 seconds.
        if (activity.cooldownSeconds > 0) {
            activity.sendCodeButton.setText(activity.getString(R.string.resend_countdown, activity.cooldownSeconds));
            activity.cooldownSeconds--;
            // Reposting this same instance keeps a single tick chain; a second chain would make
            // the count drop twice a second.
            activity.mainHandler.postDelayed(this, 1000L);
        } else {
            activity.sendCodeButton.setEnabled(true);
            activity.sendCodeButton.setText(activity.getString(R.string.send_code));
        }
    }
}
