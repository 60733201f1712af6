// Stand-in for DefaultEmojiCompatConfig (library internal, short name kept)
package M0;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.FontRequest;

import androidx.emoji2.text.n_2;
import androidx.emoji2.text.o_2;

public final class g_2 {
    /** A config loading from the system's emoji font provider; null when none is installed. */
    public static o_2 h(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            ProviderInfo p = info.providerInfo;
            if (p != null && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // A system provider needs no certificates in its request.
                return new o_2(new n_2(context, new FontRequest(p.authority, p.packageName, "emojicompat-emoji-font")));
            }
        }
        return null;
    }
}
