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

    public UpdateActivityLauncher(UpdateCheckCallback updateCheckCallback, Context context, String str, String str2, String str3, String str4, boolean z) {

        this.context = context;
        this.type = str;
        this.url = str2;
        this.message = str3;
        this.paidMessage = str4;
        this.fromAbout = z;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String str = this.type;
        String str2 = this.url;
        String str3 = this.message;
        String str4 = this.paidMessage;
        boolean z = this.fromAbout;

        Object result;
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may be the
            // application context, not an activity.
            context.startActivity(new Intent(context, (Class<?>) CheckUpdateActivity.class).putExtra("type", str).putExtra("url", str2).putExtra("message", str3).putExtra("paid_message", str4).putExtra("from_about", z).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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
