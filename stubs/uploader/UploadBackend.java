// Stand-in for the transport runtime's upload backend: prepares an event before it is stored.
package uploader;

import backends.TransportBackend;
import transport.EventRecord;

public interface UploadBackend extends TransportBackend {
    EventRecord prepareEvent(EventRecord event);
}
