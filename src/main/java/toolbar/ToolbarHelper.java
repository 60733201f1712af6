package toolbar;

import android.app.Activity;
import android.view.View;
import android.widget.Toolbar;

import com.melmetra.tesplay.R;

/**
 * Sets up the toolbar at the top of a screen's layout.
 */
public final class ToolbarHelper {
    /**
     * Shows the title; with showBack a navigation button runs onBack, or closes the screen when onBack is null.
     */
    public static void setupToolbar(final Activity activity, String title, boolean showBack, View.OnClickListener onBack) {
        // The layout must hold a platform Toolbar with id toolbar; a missing view or one of
        // another class fails here.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        if (showBack) {
            toolbar.setNavigationIcon(android.R.drawable.ic_media_previous);
            // A null onBack makes the button finish the screen.
            toolbar.setNavigationOnClickListener(onBack != null ? onBack : v -> activity.finish());
        }
    }
}
