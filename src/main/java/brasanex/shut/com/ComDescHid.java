package brasanex.shut.com;

import brasanex.shut.parser.ConstDescriptor;

/**
 * Reads the 9-byte HID descriptor; received tells that the device speaks HID over SHUT.
 */
public class ComDescHid extends ComGet implements ConstDescriptor {
    public ComDescHid() {
        this(new byte[9], DESC_TYPE_HID);
    }

    // GET_DESCRIPTOR of descType from interface 0 into desc.
    protected ComDescHid(byte[] desc, int descType) {
        super(desc, desc.length, 0);
        byte[] command = getCommand();
        command[0] = (byte) REQUEST_STANDARD_IN_INTERFACE;
        command[1] = USB_GET_DESCRIPTOR;
        // Setup bytes in USB order: request type, request, wValue low then high, wIndex low then
        // high.
        command[2] = 0;
        command[3] = (byte) descType;
        command[4] = 0;
        command[5] = 0;
    }
}
