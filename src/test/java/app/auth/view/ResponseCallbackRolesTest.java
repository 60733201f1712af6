package app.auth.view;

import static android.R.attr.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.drawable.*;
import androidx.lifecycle.C_2;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/**
 * Robolectric provides the Android runtime, so resources and styled attributes resolve without a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackRolesTest {
    Context ctx = RuntimeEnvironment.getApplication();

    public static class Vm extends C_2 {
    }

    @Test
    public void kind0TextKind6Holders() {
        // The kind 0 text lists the url and the headers map.
        assertEquals("<UrlConnectionConfigure url=u headers={h=v}>", new ResponseCallback("u", Map.of("h", "v"), null).toString());
        assertTrue(new ResponseCallback(ctx, (android.location.LocationManager) null).third instanceof e.E_2);
    }

    @Test
    public void kind5OneViewModelPerClass() {
        var store = new D.e_2();
        var cb = new ResponseCallback(store, new G0.c_2() {});
        C_2 vm = cb.obtainViewModel(Vm.class), old = new C_2() {};
        // A second request for the same class returns the cached instance.
        assertSame(vm, cb.obtainViewModel(Vm.class));
        // An object of another class stored under the default key is replaced by a new Vm and
        // cleared.
        store.b.put("androidx.lifecycle.ViewModelProvider.DefaultKey:" + Vm.class.getCanonicalName(), old);
        assertTrue(cb.obtainViewModel(Vm.class) instanceof Vm);
        assertTrue(old.cleared);
        // An anonymous class has no canonical name, so no key can be built and the request is
        // refused.
        assertThrows(IllegalArgumentException.class, () -> cb.obtainViewModel(old.getClass()));
    }

    @Test
    public void kind7StyledAttributes() {
        var cb = ResponseCallback.obtain(ctx, Robolectric.buildAttributeSet()
                .addAttribute(textColor, "@color/red_light").addAttribute(background, "@drawable/close_placeholder")
                .addAttribute(src, "#FF00FF00").addAttribute(fontFamily, "@layout/dialog_message").build(),
                new int[] {textColor, background, src, fontFamily}, 0);
        // Color references resolve through the theme's resources, e.g. @color/red_light gives
        // 0xFFE5484D.
        assertEquals(0xFFE5484D, cb.getColorStateList(0).getDefaultColor());
        assertTrue(cb.getDrawable(1) instanceof GradientDrawable);
        assertTrue(cb.getCachedDrawable(1) instanceof GradientDrawable);
        assertTrue(cb.getDrawable(2) instanceof ColorDrawable);
        assertNull(cb.getCachedDrawable(2)); // no resource id: null
        int[] failed = {0};
        var fc = new i.U_2() {
            public void a() { failed[0]++; }
            public void b(android.graphics.Typeface t) {}
        };
        assertNull(cb.loadFont(2, 0, fc)); // no font id: callback untouched
        assertNull(cb.loadFont(3, 0, fc)); // not a font
        Object tv = cb.third;
        // Each load of the non-font entry calls a() once, so the two attempts give 2.
        cb.loadFont(3, 0, fc);
        assertSame(tv, cb.third); // TypedValue reused
        assertEquals(2, failed[0]);
        cb.recycle();
        // After recycle the attributes can no longer be read.
        assertThrows(RuntimeException.class, () -> cb.getDrawable(1));
    }

    @Test
    public void kind9MeasureLayoutCollect() {
        o.e_2 box = new o.e_2(), inner = new o.e_2();
        var cb = new ResponseCallback(box);
        o.d_2 w = new o.d_2(), b = new o.d_2();
        w.o0[0] = 3;
        w.t[0] = 4;
        w.V = 2f;
        b.o0[1] = 3;
        cb.measure(2, w, new r.f());
        assertEquals(1, ((p.b) cb.second).a); // ratio, match behaviour 4: 1
        assertEquals(0, ((p.b) cb.second).j); // strategy reset
        box.p0.addAll(List.of(w, inner, b));
        cb.collectMatchConstraints(box);
        // A second collection adds no duplicates; inner is not collected.
        cb.collectMatchConstraints(box);
        assertEquals(List.of(w, b), cb.first);
        assertTrue(box.r0.b);
        inner.a0 = 200;
        inner.b0 = -5;
        // The container reads and clamps the minimums of the widget it lays out.
        cb.layoutWidget(inner, 5, 100, 50);
        assertEquals(100, inner.width); // minimums cleared while sizing
        assertEquals(200, inner.a0);
        assertEquals(0, inner.b0); // clamped
        assertEquals(5, box.s0); // to the held container
    }
}
