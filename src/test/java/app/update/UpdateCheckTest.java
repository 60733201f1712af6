package app.update;

import static com.melmetra.tesplay.ui.activity.CheckUpdateActivity.joinMessages;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;
import backend.BackendServer;
import com.melmetra.tesplay.R;
import com.melmetra.tesplay.ui.activity.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import storage.KeyValueStore;
import stream.ExternalPageCache;
import testing.Await;

/**
 * Backend version fields are static, so each test resets them in finally.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    Intent next;
    CheckUpdateActivity a;
    Dialog d;

    /**
     * Waits for CheckUpdateActivity to be started, skipping other started intents, and requires
     * FLAG_ACTIVITY_NEW_TASK on it.
     */
    Intent started() {
        ComponentName c = new ComponentName(RuntimeEnvironment.getApplication(), CheckUpdateActivity.class);
        Await.until(() -> (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && c.equals(next.getComponent()));
        assertNotEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return next;
    }

    /**
     * Builds the screen from the intent and returns the dialog message. a and d keep this screen
     * for the button clicks that follow.
     */
    String shown(Intent i) {
        a = Robolectric.buildActivity(CheckUpdateActivity.class, i).setup().get();
        d = ShadowDialog.getLatestDialog();
        return "" + ((TextView) d.findViewById(R.id.tv_dialog_message)).getText();
    }

    @Test
    public void currentFromAboutRefreshesH5Once() {
        BackendServer.start();
        // Server pages are at version 2 against 0 stored locally, so the first check refreshes
        // pages and reports no app update.
        BackendServer.latestH5Version = 2;
        try {
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            about.findViewById(R.id.tv_privacy_policy).performClick();
            assertEquals("Pages updated to version 2.\n暂无更新", shown(started()));
            d.findViewById(R.id.btn_dialog_positive).performClick();
            assertTrue(a.isFinishing());
            // Waits for version 2 to be stored and the page load to end. Otherwise the second
            // check could repeat the page notice.
            Await.until(() -> KeyValueStore.mmkv.decodeInt("h5_version", 0) == 2 && !ExternalPageCache.loading);
            about.findViewById(R.id.tv_privacy_policy).performClick();
            assertEquals("暂无更新", shown(started()));
        } finally {
            BackendServer.latestH5Version = 0;
        }
    }

    @Test
    public void updateAfterRememberedLogin() {
        BackendServer.start();
        BackendServer.latestVersionCode = 2;
        try {
            // A login stamp one second old counts as remembered, so the login screen hands over to
            // the update check.
            KeyValueStore.store.encode("is_login", String.valueOf(System.currentTimeMillis() - 1000));
            Robolectric.buildActivity(LoginActivity.class).setup();
            Intent i = started();
            assertFalse(i.getBooleanExtra("from_about", true));
            assertEquals("Version 2 is available.", shown(i));
            assertEquals("发现新版本", "" + ((TextView) d.findViewById(R.id.tv_dialog_title)).getText());
            d.findViewById(R.id.btn_dialog_positive).performClick();
            // The positive button opens the download URL given by the server.
            assertEquals(BackendServer.updateUrl, shadowOf(a).getNextStartedActivity().getDataString());
            assertTrue(a.isFinishing());
        } finally {
            BackendServer.latestVersionCode = 1;
        }
    }

    @Test
    public void messageRules() {
        // Two non-empty messages are joined by a newline and empty ones are dropped. The third is
        // used only when both are empty.
        assertEquals("a\nb", joinMessages("a", "b", "f"));
        assertEquals("b", joinMessages("", "b", "f"));
        assertEquals("f", joinMessages("", "", "f"));
        Intent i = new Intent().putExtra("type", "latest");
        assertEquals("当前已是最新版本", shown(i));
        // A message extra replaces the default text of the type.
        assertEquals("m", shown(i.putExtra("message", "m")));
        assertEquals("有新版本可用，是否下载？", shown(new Intent().putExtra("type", "update").putExtra("from_about", true)));
        // Negative closes the screen without starting anything.
        d.findViewById(R.id.btn_dialog_negative).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
