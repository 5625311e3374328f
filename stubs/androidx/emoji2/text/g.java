// Stand-in for emoji2's font config: holds the loader of the emoji font.
package androidx.emoji2.text;

public final class g {
    public final i_2 b;

    public g(i_2 b) {
        this.b = b;
    }
}
