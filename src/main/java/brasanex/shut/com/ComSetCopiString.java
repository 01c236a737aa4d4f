/*
 * Builds a COPI WRITE_MONO payload for report 255 carrying a string: a nine-byte prefix with the
 * ID and the string's UTF-8 byte count, followed by those bytes. The payload is then passed to
 * initCommandBuffer; a null string throws NullPointerException.
 */
package brasanex.shut.com;

import java.nio.charset.StandardCharsets;

import brasanex.copi.CopiActionCode;
import brasanex.shut.ConstShut;
import brasanex.shut.parser.ConstDescriptor;

public class ComSetCopiString extends ComSet implements ConstShut, ConstDescriptor {
    private byte[] buffer;
    
    public ComSetCopiString(int copiId, String data) {
        super(COPI_REPORT_ID);
        // Lengths count UTF-8 bytes, not characters; "é" counts as 2.
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        int dataLen = bytes.length;
        buffer = new byte[9 + dataLen];
        buffer[0] = (byte) COPI_REPORT_ID;
        buffer[1] = 1;
        buffer[2] = CopiActionCode.WRITE_MONO;
        // For "abc" this is 12 - 4 = 8. Above 250 data bytes the byte wraps, since only the low 8
        // bits are kept.
        buffer[3] = (byte) (buffer.length - 4);
        buffer[4] = (byte) (copiId & 0xff);
        buffer[5] = (byte) (copiId >> 8);
        buffer[6] = (byte) 0xff;
        // The string's byte count, low byte first.
        buffer[7] = (byte) (dataLen & 0xff);
        buffer[8] = (byte) (dataLen >> 8);

        System.arraycopy(bytes, 0, buffer, 9, dataLen);
        initCommandBuffer(buffer);
    }
}
