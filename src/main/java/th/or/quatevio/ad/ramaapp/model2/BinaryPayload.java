/*
 * Wraps a byte array, returning the same array reference the constructor received.
 */
package th.or.quatevio.ad.ramaapp.model2;

public class BinaryPayload {
    private byte[] bytes;

    public BinaryPayload(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
