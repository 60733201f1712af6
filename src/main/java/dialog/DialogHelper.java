/*
 * Builds the app's full-screen, transparent dialogs from layouts. showMessageDialog fills in a
 * title, a plain or HTML message and up to two buttons, each wired to a DialogButtonListener that
 * dismisses the dialog and then runs its action. showPaymentDialog shows the subject and a fixed
 * amount of "0.01". Its pay button opens a confirmation message dialog through PayConfirmListener,
 * and its cancel button only dismisses.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetra.tesplay.R;

import functions.Action;
import functions.ResultCallback;

public final class DialogHelper {
    // Each set bit of defaultsMask replaces the matching argument with its default value.
    public static void showMessageDialog(Activity activity, String message, String title, String positiveText, Action positiveAction, String negativeText, Action negativeAction, boolean html, int defaultsMask) {
        String dialogTitle;
        Action positive = positiveAction;
        String positiveLabel = positiveText;
        String negativeLabel = negativeText;
        Action negative = negativeAction;
        boolean asHtml = html;
        // Bits 4 through 128 are checked. Bit 4 swaps in dialog_default_title, so a caller passing
        // a null title must set it; other bits, such as 256, match no check here.
        if ((defaultsMask & 4) != 0) {
            dialogTitle = activity.getString(R.string.dialog_default_title);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dialogTitle, "getString(...)");
        } else {
            dialogTitle = title;
        }
        if ((defaultsMask & 8) != 0) {
            // Bit 8 replaces the positive label. Without it, a null positiveText hides the
            // positive button.
            positiveLabel = activity.getString(R.string.dialog_default_button);
        }
        if ((defaultsMask & 16) != 0) {
            positive = null;
        }
        if ((defaultsMask & 32) != 0) {
            negativeLabel = null;
        }
        if ((defaultsMask & 64) != 0) {
            negative = null;
        }
        if ((defaultsMask & 128) != 0) {
            asHtml = false;
        }
        // The null checks run after the defaults are applied, so a null title is accepted only
        // when bit 4 has supplied one.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogTitle, "title");
        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_message, (ViewGroup) null);
        ((TextView) inflate.findViewById(R.id.tv_dialog_title)).setText(dialogTitle);
        ((TextView) inflate.findViewById(R.id.tv_dialog_message)).setText(asHtml ? Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY) : message);
        ((ImageView) inflate.findViewById(R.id.iv_dialog_image)).setVisibility(View.GONE);
        Dialog dialog = new Dialog(activity);
        // The dialog is not cancelable, so back presses and outside touches do nothing. It closes
        // only through a shown button, and if both labels are null nothing closes it.
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        if (window != null) {
            // getWindow can return null, hence each guard. The transparent, undimmed, full-screen
            // window leaves all visuals to the inflated layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Window dimWindow = dialog.getWindow();
        if (dimWindow != null) {
            dimWindow.setDimAmount(0.0f);
        }
        Window layoutWindow = dialog.getWindow();
        if (layoutWindow != null) {
            layoutWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        TextView positiveButton = (TextView) inflate.findViewById(R.id.btn_dialog_positive);
        // A button appears only when its label is non-null. Its action may be null, in which case
        // a click only dismisses the dialog.
        if (positiveLabel != null) {
            positiveButton.setText(positiveLabel);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(new DialogButtonListener(dialog, positive, 0));
        } else {
            positiveButton.setVisibility(View.GONE);
        }
        TextView negativeButton = (TextView) inflate.findViewById(R.id.btn_dialog_negative);
        if (negativeLabel != null) {
            negativeButton.setText(negativeLabel);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setOnClickListener(new DialogButtonListener(dialog, negative, 1));
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        dialog.show();
    }

    public static void showPaymentDialog(Activity activity, String subject, ResultCallback callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_payment, (ViewGroup) null);
        ((TextView) inflate.findViewById(R.id.tv_pay_subject)).setText(activity.getString(R.string.pay_subject_format, subject));
        ((TextView) inflate.findViewById(R.id.tv_pay_amount)).setText(activity.getString(R.string.pay_amount_format, "0.01"));
        Dialog dialog = new Dialog(activity);
        // Unlike the message dialog, this one can be cancelled with the back button or an outside
        // touch.
        dialog.setCancelable(true);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Window dimWindow = dialog.getWindow();
        if (dimWindow != null) {
            dimWindow.setDimAmount(0.0f);
        }
        Window layoutWindow = dialog.getWindow();
        if (layoutWindow != null) {
            layoutWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ((TextView) inflate.findViewById(R.id.btn_pay)).setOnClickListener(new PayConfirmListener(dialog, activity, "0.01", subject, callback));
        ((TextView) inflate.findViewById(R.id.btn_pay_cancel)).setOnClickListener(new GenericClickListener(0, dialog));
        dialog.show();
    }
}
