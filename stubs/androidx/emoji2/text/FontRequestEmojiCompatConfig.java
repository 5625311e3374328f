// Stand-in for emoji2's font request config: holds the loader of the emoji font.
package androidx.emoji2.text;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Executor;

public final class FontRequestEmojiCompatConfig {
    public final EmojiCompat.MetadataRepoLoader metadataLoader;

    public FontRequestEmojiCompatConfig(EmojiCompat.MetadataRepoLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }

    // On its executor, reads the emoji font file from the font provider through the ContentResolver, keeps its bytes
    // in font and reports to the callback.
    public static final class FontRequestMetadataLoader implements EmojiCompat.MetadataRepoLoader {
        public final Object lock = new Object();
        public Executor executor;
        public byte[] font;
        private final Context context;
        private final Uri uri;

        public FontRequestMetadataLoader(Context context, String authority) {
            this.context = context;
            this.uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).build();
        }

        @Override
        public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
            Executor loadExecutor;
            synchronized (lock) {
                loadExecutor = executor;
            }
            // If no executor has been set, this throws NullPointerException; emoji2's loader
            // instead makes its own background executor.
            loadExecutor.execute(() -> {
                // Reads the provider's root URI; emoji2 instead fetches the font through
                // FontsContractCompat and builds a metadata repo from it.
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                    font = out.toByteArray();
                } catch (Throwable throwable) {
                    callback.onFailed(throwable);
                    return;
                }
                callback.onLoaded();
            });
        }
    }
}
