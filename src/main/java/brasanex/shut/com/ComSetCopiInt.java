/*
 * Builds a nine-byte COPI WRITE_MONO payload for report 255, carrying a 16-bit ID and a 16-bit
 * value, and passes it to initCommandBuffer so the object is ready to send.
 */
package brasanex.shut.com;

import brasanex.copi.CopiActionCode;
import brasanex.shut.ConstShut;
import brasanex.shut.parser.ConstDescriptor;

public class ComSetCopiInt extends ComSet implements ConstShut, ConstDescriptor {
    public ComSetCopiInt(int copiId, int data) {
        super(COPI_REPORT_ID);
        byte[] buffer = new byte[9];
        buffer[0] = (byte) COPI_REPORT_ID;
        buffer[1] = 1;
        buffer[2] = CopiActionCode.WRITE_MONO;
        // 9 - 4 = 5 bytes follow the prefix.
        buffer[3] = (byte) (buffer.length - 4);
        buffer[4] = (byte) (copiId & 0xff);
        buffer[5] = (byte) (copiId >> 8);
        buffer[6] = (byte) 0x80;
        // Only the low 16 bits of data are sent, low byte first: 0x12345 gives 0x45, 0x23.
        for (int i = 0; i < 2; i++) {
            buffer[7 + i] = (byte) ((data >> (8 * i)) & 0xff);
        }
        initCommandBuffer(buffer);
    }
}
