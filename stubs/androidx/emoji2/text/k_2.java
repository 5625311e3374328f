// Stand-in for emoji2's initializer load callback: passes the font load's outcome on and shuts the load executor
// down.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

import emojisupport.LoadCallback;

public final class k_2 implements LoadCallback {
    private final LoadCallback callback;
    private final ThreadPoolExecutor executor;

    public k_2(LoadCallback callback, ThreadPoolExecutor executor) {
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
