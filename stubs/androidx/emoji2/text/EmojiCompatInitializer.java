// Stand-in for emoji2's initializer: only its background loader, holding the context the font config is made from.
package androidx.emoji2.text;

import android.content.Context;

public final class EmojiCompatInitializer {
    private EmojiCompatInitializer() {
    }

    public static final class BackgroundDefaultLoader {
        public final Object context;

        public BackgroundDefaultLoader(Context context) {
            this.context = context;
        }
    }
}
