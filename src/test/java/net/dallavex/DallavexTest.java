package net.dallavex;

import static org.junit.Assert.*;

import android.content.*;
import android.provider.Settings.Secure;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import ids.IdProviderHolder;
import java.util.concurrent.Executors;
import menu.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import session.ActivityRecord;
import tunnel.worker.ChannelWorker;

/** dallavex jobs and ChannelWorker roles (same record stand-ins). */
@RunWith(RobolectricTestRunner.class)
public class DallavexTest {
    Context ctx = RuntimeEnvironment.getApplication();
    ActivityRecord rec = new ActivityRecord("s");

    @Test
    public void apdidTokenAndLatch() {
        String[] tokens = {"old"};
        var latch = new android.os.ConditionVariable();
        var r = new APSecuritySdk.TokenResult();
        r.apdidToken = "tok";
        new ApdidInitListener(tokens, latch).onResult(r);
        assertEquals("tok", tokens[0]);
        assertTrue(latch.block(1));
    }

    @Test
    public void loaderGivesDeviceIdOrNetwork() throws Exception {
        Secure.putString(ctx.getContentResolver(), Secure.ANDROID_ID, "a1b2");
        var loader = new SecurityConfigLoader(ctx, 0);
        assertThrows(IllegalStateException.class, loader::call); // main thread
        var ex = Executors.newSingleThreadExecutor();
        assertEquals("a1b2", ex.submit(loader).get());
        IdProviderHolder.provider = null; // looked up once: stays missing
        assertNull(ex.submit(loader).get());
        IdProviderHolder.initialized = false;
        ex.shutdown();
        assertSame(ctx.getSystemService(android.net.ConnectivityManager.class).getActiveNetworkInfo(),
                new SecurityConfigLoader(ctx, 1).call());
    }

    @Test
    public void utdidKeptAcrossStartsFailureEmpty() {
        var id = new UtdidFetcher(rec, ctx).call();
        device.UtdidCache.instance = null; // a new start reads the saved one
        assertEquals(id, new UtdidFetcher(rec, ctx).call());
        assertNotEquals("ffffffffffffffffffffffff", id);
        device.UtdidCache.instance = null;
        assertEquals("", new UtdidFetcher(rec, new ContextWrapper(null)).call());
        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").get(0).msg.contains("GetUtdidEx"));
    }

    @Test
    public void submenuHoverClosesThenOpens() {
        var np = new NestedPopup();
        var holder = new popup.ValueHolder();
        holder.value = np;
        var entry = new MenuEntry();
        entry.menu = new ActionMenu();
        entry.menu.popup = np;
        var item = new ActionItem();
        item.subMenu = new ActionMenu();
        new ChannelWorker(holder, entry, item, new ActionMenu()).run();
        assertTrue(np.lastCloseImmediate); // flag set for that close
        assertFalse(np.closeImmediately); // and only for it
        assertTrue(item.subMenu.open);
        item.subMenu.open = false;
        item.enabled = false;
        new ChannelWorker(holder, null, item, new ActionMenu()).run();
        assertFalse(item.subMenu.open);
    }

    @Test
    public void recordKindStoresValueLogsFailure() {
        new ChannelWorker(rec, ctx, "k", "v").run();
        assertEquals("v", ctx.getSharedPreferences("records", 0).getString(rec.registry.resolve("k"), null));
        new ChannelWorker(rec, null, "k", "w").run();
        assertEquals(1, ShadowLog.getLogsForTag("ErrorLog").size());
    }
}
