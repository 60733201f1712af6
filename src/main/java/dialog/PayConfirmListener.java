/*
 * Handles the payment dialog's pay button. It dismisses that dialog and shows a confirmation
 * message dialog whose confirm button runs an AlipayOrderTask with the stored amount, subject and
 * callback.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.melmetra.tesplay.R;

import functions.ResultCallback;

public final class PayConfirmListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;
    public final String amount;
    public final String subject;
    public final ResultCallback callback;

    public PayConfirmListener(Dialog dialog, Activity activity, String amount, String subject, ResultCallback callback) {
        this.dialog = dialog;
        this.activity = activity;
        this.amount = amount;
        this.subject = subject;
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
        Activity activity = this.activity;
        String message = activity.getString(R.string.pay_confirm_message);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        String confirmText = activity.getString(R.string.pay_confirm);
        String cancelText = activity.getString(R.string.pay_cancel);
        // Mask 452 sets bits 4, 64 and 128, so the default title replaces the null, the negative
        // action is dropped and the message shows as plain text. The cancel button therefore only
        // closes the dialog.
        DialogHelper.showMessageDialog(activity, message, null, confirmText, new AlipayOrderTask(activity, this.amount, this.subject, this.callback), cancelText, null, false, 452);
    }
}
