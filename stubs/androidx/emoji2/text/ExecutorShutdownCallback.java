// Stand-in for emoji2's initializer's load callback: passes the font load's outcome on and shuts the load executor
// down.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorShutdownCallback implements EmojiCompat.MetadataRepoLoaderCallback {
    private final EmojiCompat.MetadataRepoLoaderCallback callback;
    private final ThreadPoolExecutor executor;

    public ExecutorShutdownCallback(EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded() {
        callback.onLoaded();
        executor.shutdown();
    }

    @Override
    public void onFailed(Throwable throwable) {
        callback.onFailed(throwable);
        executor.shutdown();
    }
}
