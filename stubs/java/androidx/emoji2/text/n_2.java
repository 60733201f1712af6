// Stand-in for emoji2's font request loader (library internal, short name kept)
package androidx.emoji2.text;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.Executor;

/** Fetches the emoji font from its provider. */
public class n_2 {
    public final Object d = new Object();
    /** Runs the loading; set under d. */
    public Executor f;
    public final Context context;
    public final FontRequest request;

    public n_2(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    /** Loads the font on f and tells the callback either way. */
    public void a(final a0.b callback) {
        Executor executor;
        synchronized (d) {
            executor = f;
        }
        executor.execute(() -> {
            try {
                FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
                Typeface font = result.getStatusCode() == FontsContract.FontFamilyResult.STATUS_OK
                        ? FontsContract.buildTypeface(context, null, result.getFonts()) : null;
                if (font == null) {
                    throw new RuntimeException("Cannot load the emoji font, status " + result.getStatusCode());
                }
                callback.k(font);
            } catch (Throwable t) {
                callback.j(t);
            }
        });
    }
}
