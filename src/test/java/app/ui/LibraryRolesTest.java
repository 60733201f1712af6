package app.ui;

import static org.junit.Assert.*;

import R.*;
import android.content.Context;
import android.os.*;
import com.melmetra.tesplay.ui.activity.*;
import dialog.GenericClickListener;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Library roles: startup, parcel, emoji font, receiver, clicks, back press. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRolesTest {
    /**
     * Records the order in which create() runs. It is static and never cleared.
     */
    static List<Class<?>> made = new ArrayList<>();
    Context ctx = RuntimeEnvironment.getApplication();

    public static class B implements Initializer {
        public Object create(Context c) { made.add(getClass()); return this; }
        public List dependencies() { return List.of(); }
    }
    /**
     * A depends on B, so B has to be created first.
     */
    public static class A extends B {
        public List dependencies() { return List.of(B.class); }
    }
    /**
     * X lists itself as its own dependency, the smallest possible cycle.
     */
    public static class X extends B {
        public List dependencies() { return List.of(X.class); }
    }

    @Test
    public void initializersOnceDependenciesFirstCycle() {
        // Only entries whose value is the marker are discovered, so X is skipped. The String entry
        // carries the marker but is no Initializer, and discovery must not fail on it.
        String mark = ctx.getString(com.melmetra.tesplay.R.string.startup_marker);
        var b = new Bundle();
        b.putString(A.class.getName(), mark);
        b.putString(B.class.getName(), mark);
        b.putString(X.class.getName(), "other");
        b.putString("java.lang.String", mark);
        var init = new AppInitializer(ctx);
        init.discoverComponents(b);
        // B already has an instance from discovery, so no second create runs and made stays [B,
        // A].
        assertSame(init.instances.get(B.class), init.initializeComponent(B.class, new HashSet()));
        assertEquals(List.of(B.class, A.class), made);
        // The cycle error arrives wrapped; the message is on the cause.
        var e = assertThrows(StartupException.class, () -> init.initializeComponent(X.class, new HashSet()));
        assertEquals("Cannot initialize " + X.class.getName() + ". Cycle detected.", e.getCause().getMessage());
    }

    @Test
    public void parcelSizedHeadersFieldById() {
        var p = Parcel.obtain();
        var w = new parcel.ParcelSizeWriter(p);
        // Fields 1, 9 and 10 hold 11, 99 and 110.
        for (int id : new int[] {1, 9, 10}) {
            w.setOutputField(id);
            p.writeInt(id * 11);
        }
        p.setDataPosition(0);
        assertEquals(12, p.readInt()); // with the 8 header bytes
        p.setDataPosition(0);
        var r = new parcel.ParcelSizeWriter(p);
        // readField(9) leaves the parcel at field 9's payload, so the next int is 99.
        assertTrue(r.readField(9));
        assertEquals(99, p.readInt());
        assertFalse(r.readField(10)); // ids compared as strings: "9" > "10"
    }

    @Test
    public void emojiFailureToCallbackExecutorShut() {
        Throwable[] got = {null};
        var ex = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        new app.payment.DispatchTask(new G0.a_2(ctx), new a0.b() {
            public void j(Throwable t) { got[0] = t; }
            public void k(android.graphics.Typeface f) {}
        }, ex, 1).run();
        assertTrue(got[0].getMessage().contains("not available"));
        assertTrue(ex.isShutdown());
    }

    @Test
    public void otherKindTellsBroadcastTarget() {
        int[] n = {0};
        // Both arguments are null, so with kind 1 the receiver only calls the target.
        new HotspotReceiver(1, (compat.BroadcastTarget) () -> n[0]++).onReceive(null, null);
        assertEquals(1, n[0]);
    }

    @Test
    public void clickClosesActivityOrRunsAction() {
        var act = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        new GenericClickListener(1, act).onClick(null);
        assertTrue(act.isFinishing());
        int[] n = {0};
        new GenericClickListener(2, (functions.Action) () -> n[0]++).onClick(null);
        // A null action is tolerated, so n stays at 1.
        new GenericClickListener(2, null).onClick(null);
        assertEquals(1, n[0]);
    }

    @Test
    public void backHandlerEnabledForActivityOnly() {
        // The cast picks the MainActivity constructor. That one enables the handler even for null;
        // the other leaves it off.
        assertTrue(new BackPressHandler((MainActivity) null).enabled);
        assertFalse(new BackPressHandler(new androidx.fragment.app.n_2()).enabled);
    }
}
