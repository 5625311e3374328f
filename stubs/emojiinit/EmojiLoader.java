// Stand-in for emoji2's background loader of the initializer: the context the font config is made from.
package emojiinit;

import android.content.Context;

public final class EmojiLoader {
    public final Object context;

    public EmojiLoader(Context context) {
        this.context = context;
    }
}
