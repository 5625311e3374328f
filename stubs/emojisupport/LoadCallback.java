// Stand-in for emoji2's metadata load callback: told when the emoji font has loaded or why it failed.
package emojisupport;

public interface LoadCallback {
    void onLoaded();

    void onFailed(Throwable throwable);
}
