/*
 * Responds to taps on the about screen by branching on the action code fixed at construction, so
 * each instance serves one action. The actions open a web page, copy a contact address to the
 * clipboard with a confirmation toast, start an update check, or show dialogs through
 * DialogHelper. The dialog branches hand the confirm button an AboutCallbacks built with another
 * action code, which chains dialogs together.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import app.update.UpdateChecker
import com.melmetra.tesplay.R
import com.melmetra.tesplay.ui.activity.AboutActivity
import dialog.DialogHelper

/** Handles the clicks of the about screen; [action] selects which one. */
class AboutClickListener(
    @JvmField val activity: AboutActivity,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://website.example"))
                )
            }
            1 -> {
                // Setting the primary clip replaces whatever the clipboard held before.
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("email", "contact@mail.example"))
                Toast.makeText(activity, activity.getString(R.string.about_copy_email), Toast.LENGTH_SHORT).show()
            }
            2 -> {
                val shareText = activity.getString(R.string.about_share_text)
                // The callback carries code 4, the same number this listener uses for the guest
                // notice below.
                DialogHelper.showPaymentDialog(activity, shareText, AboutCallbacks(activity, 4))
            }
            3 -> {
                UpdateChecker.check(activity, true)
            }
            4 -> {
                val message = activity.getString(R.string.about_guest_notice)
                val okText = activity.getString(R.string.about_guest_ok)
                val cancelText = activity.getString(R.string.about_guest_cancel)
                // Only the confirm button gets a callback, here chaining to code 5; the cancel
                // button gets null.
                DialogHelper.showMessageDialog(
                    activity, message,
                    null, okText, AboutCallbacks(activity, 5),
                    cancelText, null, false, 196
                )
            }
            5 -> {
                val message = activity.getString(R.string.about_visit_notice)
                val okText = activity.getString(R.string.about_guest_ok)
                val cancelText = activity.getString(R.string.about_guest_cancel)
                // Confirming passes code 1, the number used above for copying the email.
                DialogHelper.showMessageDialog(
                    activity, message,
                    null, okText, AboutCallbacks(activity, 1),
                    cancelText, null, false, 196
                )
            }
            else -> {
                val text = activity.getString(R.string.about_sponsor_text)
                // Any code outside 0 to 5, negatives included, ends here; the dialog shows only
                // text, with no button labels or callbacks.
                DialogHelper.showMessageDialog(activity, text, null, null, null, null, null, false, 252)
            }
        }
    }
}
