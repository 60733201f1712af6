package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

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
        if ((defaultsMask & 4) != 0) {
            dialogTitle = activity.getString(2131492925);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dialogTitle, "getString(...)");
        } else {
            dialogTitle = title;
        }
        if ((defaultsMask & 8) != 0) {
            positiveLabel = activity.getString(2131492924);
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
        // The parameter checks run after defaults are applied, so a null title is accepted when
        // bit 4 supplies one.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogTitle, "title");
        View inflate = activity.getLayoutInflater().inflate(2131427362, (ViewGroup) null);
        ((TextView) inflate.findViewById(2131231056)).setText(dialogTitle);
        ((TextView) inflate.findViewById(2131231055)).setText(asHtml ? Html.fromHtml(message, 0) : message);
        ((ImageView) inflate.findViewById(2131230908)).setVisibility(8);
        Dialog dialog = new Dialog(activity);
        // The dialog cannot be cancelled, so a dialog with no visible button can never be closed.
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background, zero dim and full-screen layout let the inflated layout
            // draw its own backdrop.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        Window dimWindow = dialog.getWindow();
        if (dimWindow != null) {
            dimWindow.setDimAmount(0.0f);
        }
        Window layoutWindow = dialog.getWindow();
        if (layoutWindow != null) {
            layoutWindow.setLayout(-1, -1);
        }
        TextView positiveButton = (TextView) inflate.findViewById(2131230818);
        // A null label hides that button; with both labels null the dialog cannot be closed.
        if (positiveLabel != null) {
            positiveButton.setText(positiveLabel);
            positiveButton.setVisibility(0);
            positiveButton.setOnClickListener(new DialogButtonListener(dialog, positive, 0));
        } else {
            positiveButton.setVisibility(8);
        }
        TextView negativeButton = (TextView) inflate.findViewById(2131230817);
        if (negativeLabel != null) {
            negativeButton.setText(negativeLabel);
            negativeButton.setVisibility(0);
            negativeButton.setOnClickListener(new DialogButtonListener(dialog, negative, 1));
        } else {
            negativeButton.setVisibility(8);
        }
        dialog.show();
    }

    public static void showPaymentDialog(Activity activity, String subject, ResultCallback callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        View inflate = activity.getLayoutInflater().inflate(2131427364, (ViewGroup) null);
        ((TextView) inflate.findViewById(2131231064)).setText(activity.getString(2131492974, subject));
        ((TextView) inflate.findViewById(2131231063)).setText(activity.getString(2131492972, "0.01"));
        // Unlike the message dialog, this one can be cancelled with back or outside touch.
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(true);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        Window dimWindow = dialog.getWindow();
        if (dimWindow != null) {
            dimWindow.setDimAmount(0.0f);
        }
        Window layoutWindow = dialog.getWindow();
        if (layoutWindow != null) {
            layoutWindow.setLayout(-1, -1);
        }
        ((TextView) inflate.findViewById(2131230821)).setOnClickListener(new PayConfirmListener(dialog, activity, "0.01", subject, callback));
        ((TextView) inflate.findViewById(2131230820)).setOnClickListener(new GenericClickListener(0, dialog));
        dialog.show();
    }
}
