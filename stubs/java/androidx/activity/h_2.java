// Stand-in for androidx.activity's back-press callback (library internal, short name kept as the first commit calls it).
package androidx.activity;

public class h_2 {
}
