// Stand-in for core's input content info: the content an input method commits, forwarded to the access it holds.
package content;

import android.content.ClipDescription;
import android.net.Uri;

import input.InputContentAccess;

public final class InputContent {
    private final InputContentAccess access;

    public InputContent(InputContentAccess access) {
        this.access = access;
    }

    public Uri getContentUri() {
        return access.getContentUri();
    }

    public ClipDescription getDescription() {
        return access.getDescription();
    }

    public Uri getLinkUri() {
        return access.getLinkUri();
    }

    public void requestPermission() {
        access.requestPermission();
    }
}
