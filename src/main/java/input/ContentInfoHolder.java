/*
 * Adapts the platform InputContentInfo to the InputContentAccess interface, passing each call
 * straight to the wrapped object. It either wraps an existing info, passed as Object and cast, or
 * builds a new one from a content URI, description and link URI.
 */
package input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoHolder implements InputContentAccess {
    public final InputContentInfo info;

    /**
     * The argument must be an InputContentInfo; anything else fails the cast here with
     * ClassCastException.
     */
    public ContentInfoHolder(Object contentInfo) {
        this.info = (InputContentInfo) contentInfo;
    }

    @Override 
    public final Object getInfo() {
        return this.info;
    }

    @Override 
    public final Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override 
    public final void requestPermission() {
        // Asks the platform for temporary read access to the content URI; call it before reading
        // that URI.
        this.info.requestPermission();
    }

    @Override 
    public final Uri getLinkUri() {
        return this.info.getLinkUri();
    }

    @Override 
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }

    public ContentInfoHolder(Uri contentUri, ClipDescription clipDescription, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, clipDescription, linkUri);
    }
}
