// Stand-in for EmojiCompat.Config (library internal, short name kept)
package androidx.emoji2.text;

public class o_2 {
    /** The metadata loader. */
    public final n_2 a;

    public o_2(n_2 a) {
        this.a = a;
    }
}
