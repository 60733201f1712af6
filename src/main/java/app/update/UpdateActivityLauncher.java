package app.update;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melmetra.tesplay.ui.activity.CheckUpdateActivity;

import kotlin.Result;
import kotlin.Unit;

/**
 * Opens CheckUpdateActivity with the check result as extras; failure to start it is logged, not
 * thrown.
 */
public final class UpdateActivityLauncher implements Runnable {
    public final Context context;
    public final boolean fromAbout;
    public final String message;
    public final String paidMessage;
    public final String type;
    public final String url;

    public UpdateActivityLauncher(UpdateCheckCallback updateCheckCallback, Context context, String type, String url, String message, String paidMessage, boolean fromAbout) {

        this.context = context;
        this.type = type;
        this.url = url;
        this.message = message;
        this.paidMessage = paidMessage;
        this.fromAbout = fromAbout;
    }

    @Override
    public final void run() {
        Object result;
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may be the
            // application context, not an activity.
            context.startActivity(new Intent(context, (Class<?>) CheckUpdateActivity.class).putExtra("type", type).putExtra("url", url).putExtra("message", message).putExtra("paid_message", paidMessage).putExtra("from_about", fromAbout).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }
        // Only the failure branch holds a Throwable; success leaves failure null.
        Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        
        if (failure != null) {
            Log.e("AuthPresenter", "启动 CheckUpdateActivity 失败", failure);
        }
    }
}
