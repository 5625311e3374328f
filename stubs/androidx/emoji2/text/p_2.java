// Stand-in for emoji2's font request loader: on its executor, reads the emoji font file from the font provider
// through the ContentResolver, keeps its bytes in font and reports to the callback.
package androidx.emoji2.text;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Executor;

import emojisupport.LoadCallback;

public final class p_2 implements i_2 {
    public final Object d = new Object();
    public Executor f;
    public byte[] font;
    private final Context context;
    private final Uri uri;

    public p_2(Context context, String authority) {
        this.context = context;
        this.uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).build();
    }

    @Override
    public void b(LoadCallback callback) {
        Executor executor;
        synchronized (d) {
            executor = f;
        }
        executor.execute(() -> {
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
