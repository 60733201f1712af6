package app.ui

import android.content.Intent
import android.view.View
import storage.KeyValueStore
import com.melmetra.tesplay.App
import com.melmetra.tesplay.ui.activity.LoginActivity
import com.melmetra.tesplay.ui.activity.PrivacyPolicyActivity

/** Handles the clicks of the privacy policy screen; [action] selects which one. */
class PrivacyClickListener(
    @JvmField val activity: PrivacyPolicyActivity,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            // Actions 0 and 2, and likewise 1 and 3, do the same thing, so two views can open each
            // tab.
            0 -> activity.showPolicyTab()
            1 -> activity.showAgreementTab()
            2 -> activity.showPolicyTab()
            3 -> activity.showAgreementTab()
            // Declining closes every activity in the task, so the app cannot be used without
            // accepting.
            4 -> activity.finishAffinity()
            else -> {
                // Accepting the policy: remember it, start the app services, then go to login.
                KeyValueStore.store.encode("privacy_policy_accepted", true)
                (activity.application as App).initBugly(KeyValueStore.getString("device_id"))
                // The flag is stored before login starts, and finish removes the policy screen
                // from the back stack.
                activity.startActivity(Intent(activity, LoginActivity::class.java))
                activity.finish()
            }
        }
    }
}
