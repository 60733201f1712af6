// Stand-in for a library internal (short name kept as the first commit calls it): supplies the device id.
package ids;

import android.content.Context;
import android.provider.Settings;

public class IdProvider {
    /** The device's ANDROID_ID. */
    public String getId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
