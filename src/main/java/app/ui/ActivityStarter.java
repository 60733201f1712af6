package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import functions.Action;
import kotlin.Unit;

/**
 * kind 0: opens the download url in a browser and closes the update screen.
 */
public final class ActivityStarter implements Action {
    public final String url;
    public final int kind;
    public final Activity activity;

    public ActivityStarter(String url, int kind, Activity activity) {
        this.url = url;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // If no installed app handles the url, startActivity throws ActivityNotFoundException and
        // finish is not reached.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        activity.finish();
        return Unit.INSTANCE;
    }
}
