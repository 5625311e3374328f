// Stand-in for emoji2's EmojiCompat: only its metadata loader and the callback told when the emoji font has loaded
// or why it failed.
package androidx.emoji2.text;

public final class EmojiCompat {
    private EmojiCompat() {
    }

    public interface MetadataRepoLoader {
        void load(MetadataRepoLoaderCallback callback);
    }

    public interface MetadataRepoLoaderCallback {
        void onLoaded();

        void onFailed(Throwable throwable);
    }
}
