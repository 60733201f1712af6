package R;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.melmetra.tesplay.R;


import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide component initializer: finds Initializer classes in manifest meta-data and creates
 * each once, dependencies first.
 */
public final class AppInitializer {

    public final Context appContext;
    public final HashSet componentClasses;
    public final HashMap instances;

    public static volatile AppInitializer instance;
    public static final Object lock = new Object();

    public AppInitializer(Context context) {

        this.appContext = context.getApplicationContext();

        this.componentClasses = new HashSet();

        this.instances = new HashMap();
    }

    /**
     * Double-checked locking; instance is volatile so other threads never see a half-built object.
     */
    public static AppInitializer getInstance(Context context) {

        if (instance == null) {
            Object obj = lock;
            synchronized (obj) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }

        return instance;
    }

    /**
     * A null bundle does nothing. Only keys whose value equals the marker string and whose class
     * implements Initializer are recorded.
     */
    public final void discoverComponents(Bundle bundle) {
        // Meta-data value that marks an entry as a component to initialize
        String string = this.appContext.getString(R.string.startup_marker);

        if (bundle != null) {
            try {
                // Shared in-progress set for this whole pass, used to detect dependency cycles.
                HashSet hashSet = new HashSet();

                for (String key : bundle.keySet()) {
                    if (string.equals(bundle.getString(key, null))) {
                        
                        Class<Initializer> initializerClass = Initializer.class;
                        Class<?> forName = Class.forName(key);

                        if (initializerClass.isAssignableFrom(forName)) {
                            this.componentClasses.add(forName);
                        }
                    }
                }

                Iterator it2 = this.componentClasses.iterator();
                while (it2.hasNext()) {
                    initializeComponent((Class) it2.next(), hashSet);
                }
            } catch (ClassNotFoundException e) {
                // A listed class name that cannot be loaded aborts startup.
                throw new StartupException(e);
            }
        }
    }

    /**
     * Returns the cached instance if present, otherwise builds it after its dependencies. Example:
     * A depends on B, B on A, so A is in progress when B asks for it, and a cycle is reported.
     */
    public final Object initializeComponent(Class cls, HashSet hashSet) {
        try {
            if (Trace.isEnabled()) {
                Trace.beginSection(cls.getSimpleName());
            }

            if (hashSet.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            }

            HashMap hashMap = this.instances;
            if (!hashMap.containsKey(cls)) {
                // Marked in progress before dependencies are walked so a cycle back to this class
                // is caught.
                hashSet.add(cls);

                try {
                    // Requires a no-argument constructor; any failure, including from create, is
                    // wrapped in StartupException.
                    Constructor declaredConstructor = cls.getDeclaredConstructor(null);
                    Object objNewInstance = declaredConstructor.newInstance(null);
                    Initializer initializer = (Initializer) objNewInstance;

                    List listDependencies = initializer.dependencies();

                    if (!listDependencies.isEmpty()) {
                        Iterator it2 = listDependencies.iterator();

                        while (it2.hasNext()) {
                            Class cls2 = (Class) it2.next();
                            if (!hashMap.containsKey(cls2)) {
                                initializeComponent(cls2, hashSet);
                            }
                        }
                    }

                    Object objCreate = initializer.create(this.appContext);
                    // Removed from the in-progress set only after success, then cached so later
                    // requests reuse it.
                    hashSet.remove(cls);
                    hashMap.put(cls, objCreate);
                    return objCreate;
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            }

            return hashMap.get(cls);
        } finally {
            // Runs even when tracing was not started above.
            Trace.endSection();
        }
    }
}
