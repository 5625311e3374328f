// Stand-in for the transport runtime's encoded payload: the encoding's name and the bytes.
package V0;

import S0.EncodingName;

public final class EventPayload {
    public final EncodingName encoding;
    public final byte[] bytes;

    public EventPayload(EncodingName encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
