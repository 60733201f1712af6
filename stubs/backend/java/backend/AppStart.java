// The app's start here: Robolectric hosts it. Starts the backend stand-in, then App and the launcher activity, prints
// what the screen shows, and runs the optional steps of -Dsteps (";"-separated: "click ID", "type ID TEXT", "wait MS",
// "back", "code ID EMAIL" types the login code the backend printed for EMAIL), printing the screen after each. Run: mvn test -Dtest=AppStart [-Dsteps="click btn_agree"]
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melmetra.tesplay.ui.activity.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private Activity activity;

    @Test
    public void start() throws Exception {
        BackendServer.start();
        activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        follow();
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] words = step.trim().split(" ", 3);
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + step.trim());
            switch (words[0]) {
                case "click":
                    find(words[1]).performClick();
                    break;
                case "type":
                    ((EditText) find(words[1])).setText(words[2]);
                    break;
                case "code":
                    ((EditText) find(words[1])).setText(BackendServer.codeFor(words[2]));
                    break;
                case "wait":
                    Thread.sleep(Long.parseLong(words[1]));
                    break;
                default:
                    activity.onBackPressed();
            }
            follow();
        }
    }

    /** Runs what is due on the main thread, moves to any activity started meanwhile, and prints the screen. */
    private void follow() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            Class<?> type = Class.forName(next.getComponent().getClassName());
            activity = (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private View find(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
            System.out.println((view instanceof Button ? "[button " : "[") + id + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
