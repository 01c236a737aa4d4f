/*
 * Builds a SHUT GET_DESCRIPTOR request for the report descriptor of interface 0. Once the command
 * is received, it passes the bytes read to HIDParser, which copies and parses them.
 */
package brasanex.shut.com;

import brasanex.serial.CommPort;
import brasanex.shut.parser.HIDParser;

/**
 * Reads the report descriptor and hands it to the parser once its last frame arrived.
 */
public class ComDescReport extends ComDescHid {
    private static final int MAX_DESC_LEN = 4096;
    private HIDParser parser;
    private byte[] desc;

    public ComDescReport(HIDParser parser) {
        this(parser, new byte[MAX_DESC_LEN]);
    }

    private ComDescReport(HIDParser parser, byte[] desc) {
        super(desc, DESC_TYPE_REPORT);
        this.parser = parser;
        this.desc = desc;
        byte[] command = getCommand();
        // wLength goes in bytes 6 and 7, low byte first: 4096 becomes 0x00, 0x10.
        command[6] = (byte) (desc.length & 0xff);
        command[7] = (byte) (desc.length >> 8);
    }

    @Override
    public void sendCommand(CommPort commPort) {
        super.sendCommand(commPort);
        // The parser gets only the first getPos() bytes of desc.
        if (isReceived()) {
            parser.setReportDesc(desc, getPos());
        }
    }
}
