/*
 * One click listener serves several MainActivity buttons, and mode picks the action. Mode 0 shows
 * the help dialog, 1 calls exitOnDoubleBack, and any other value hides the screenshot view and its
 * close button.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.melmetra.tesplay.R;
import com.melmetra.tesplay.ui.activity.MainActivity;

public final class MainClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                String title = mainActivity.getString(R.string.help_title);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                String message = mainActivity.getString(R.string.help_message);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                // Mask 368 sets bits 16, 32 and 64, so the dialog gets no positive action and no
                // negative button; the positive button therefore only dismisses it. Passing true
                // renders help_message as HTML.
                dialog.DialogHelper.showMessageDialog(mainActivity, message, title, mainActivity.getString(R.string.help_button), null, null, null, true, 368);
                return;
            case 1:
                mainActivity.exitOnDoubleBack();
                return;
            default:
                // Both views are late-initialized properties. Clicking before they are set throws
                // an uninitialized-property exception rather than a plain NullPointerException.
                ImageView screenshotView = mainActivity.ivScreenshot;
                if (screenshotView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ivScreenshot");
                    throw null;
                }
                screenshotView.setVisibility(View.GONE);
                ImageView closeButton = mainActivity.btnCloseScreenshot;
                if (closeButton != null) {
                    closeButton.setVisibility(View.GONE);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnCloseScreenshot");
                    throw null;
                }
        }
    }
}
