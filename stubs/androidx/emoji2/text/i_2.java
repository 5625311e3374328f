// Stand-in for emoji2's metadata loader: loads the emoji font and reports to the callback.
package androidx.emoji2.text;

import emojisupport.LoadCallback;

public interface i_2 {
    void b(LoadCallback callback);
}
