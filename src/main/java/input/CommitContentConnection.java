/*
 * Wraps an input connection so rich content committed by an input method is first offered to a
 * listener bridge. The wrapped connection receives the content only when the listener does not
 * handle it.
 */
package input;

import callbacks.ListenerBridge;

import content.InputContent;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class CommitContentConnection extends InputConnectionWrapper {
    public final ListenerBridge listener;

    public CommitContentConnection(InputConnection inputConnection, ListenerBridge listenerBridge) {
        super(inputConnection, false);
        this.listener = listenerBridge;
    }

    @Override 
    public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        // The listener gets null when the info is null or the platform is below API 25, so it must
        // accept null; otherwise the info is wrapped as InputContent.
        InputContent content = (inputContentInfo == null || Build.VERSION.SDK_INT < 25) ? null : new InputContent(new ContentInfoHolder(inputContentInfo));
        // A true return from the listener counts as handled, and the wrapped connection never sees
        // the content.
        return this.listener.onCommitContent(content, i, bundle) ? true : super.commitContent(inputContentInfo, i, bundle);
    }
}
