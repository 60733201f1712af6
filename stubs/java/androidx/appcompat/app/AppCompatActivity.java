// Stand-in for androidx.appcompat's AppCompatActivity (its AAR can't be used in this build): the app's screens use
// only the platform Activity API through it.
package androidx.appcompat.app;

import compat.ComponentHolder;

public class AppCompatActivity extends ComponentHolder {
}
