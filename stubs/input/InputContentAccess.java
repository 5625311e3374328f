// Stand-in for core's input content info access: what a wrapper of the platform's InputContentInfo answers.
package input;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentAccess {
    Object getInfo();

    Uri getContentUri();

    void requestPermission();

    Uri getLinkUri();

    ClipDescription getDescription();
}
