// Stand-in for androidx.core's ComponentActivity, the base every activity of the app is (short name kept as the first
// commit calls it).
package compat;

import android.app.Activity;

public class ComponentHolder extends Activity {
}
