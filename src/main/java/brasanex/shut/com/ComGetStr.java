package brasanex.shut.com;

import brasanex.shut.imp.ShutStrPos;
import brasanex.shut.parser.ConstDescriptor;

/**
 * Reads string descriptor index into buf: its length and type bytes, then UTF-16LE text; getPos()
 * counts the bytes.
 */
public class ComGetStr extends ComGet implements ShutStrPos, ConstDescriptor {
    public ComGetStr(int index, byte[] buf, int len) {
        super(buf, len, 0);
        byte[] command = getCommand();
        command[0] = (byte) REQUEST_STANDARD_IN_DEVICE;
        command[1] = USB_GET_DESCRIPTOR;
        // String index in the low byte of wValue, type in the high one; wIndex carries 0x0409 as
        // 0x09, 0x04.
        command[2] = (byte) index;
        command[3] = DESC_TYPE_STRING;
        command[4] = (byte) (LANGID_US_ENGLISH & 0xff);
        command[5] = (byte) (LANGID_US_ENGLISH >> 8);
    }
}
