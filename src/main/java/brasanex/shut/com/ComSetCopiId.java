/*
 * Sends a fixed six-byte COPI request on report 255: a SET_REPORT header, then a payload with the
 * READ_MONO action code and a 16-bit identifier. Both are built in the constructor, so sendCommand
 * can be called right away. It sends the header, and only after an ACK the payload flagged last,
 * each up to RETRY times. NAK retries and any other reply byte cancels. received ends true only
 * when the payload was ACKed.
 */
package brasanex.shut.com;

import java.io.IOException;

import brasanex.copi.CopiActionCode;
import brasanex.serial.CommPort;
import brasanex.shut.ConstShut;
import brasanex.shut.parser.ConstDescriptor;

public class ComSetCopiId extends ComShut implements ConstShut, ConstDescriptor {
    private static final int RETRY = 3;
    private byte[] command = new byte[SHUT_CMD_LEN];
    private int comLen = SHUT_CMD_LEN;
    /**
     * The fixed length of 6 sets header bytes 6-7 to 6, 0 and payload byte 3 to 2.
     */
    private byte[] buffer = new byte[6];
    private int pos;
    private byte[] ack = new byte[1];
    private boolean cancelSend;
    private int millisec = 200;
    
    public ComSetCopiId(int copiId) {
        command[0] = REQUEST_CLASS_OUT;
        command[1] = HID_SET_REPORT;
        command[2] = (byte) COPI_REPORT_ID;
        command[3] = REPORT_TYPE_FEATURE;
        command[4] = 0;
        command[5] = 0;
        command[6] = (byte) (buffer.length & 0xff);
        command[7] = (byte) ((buffer.length >> 8) & 0xff);
    
        buffer[0] = (byte) COPI_REPORT_ID;
        buffer[1] = 1;
        buffer[2] = CopiActionCode.READ_MONO;
        // Counts the bytes after the 4-byte prefix: 6 - 4 = 2, the two ID bytes.
        buffer[3] = (byte) (buffer.length - 4);
        // The ID is sent low byte first, so 0x1234 becomes 0x34, 0x12; bits above 15 are dropped.
        buffer[4] = (byte) (copiId & 0xff);
        buffer[5] = (byte) (copiId >> 8);
    }
    
    @Override
    public void sendCommand(CommPort commPort) {
        pos = 0;
        received = false;
        reply = false;
        cancelSend = false;
        ShutSendData sendData;
        try {
            // The header is not flagged last, because the payload follows.
            sendData = new ShutSendData(command, comLen, 0);
            for (int i = 0; i < RETRY; i++) {
                write(commPort, sendData.getSendData(), 0, sendData.getSendLen());
                readReply(commPort);
                if (received) break;
                if (cancelSend) return;
            }
            // Payload is sent only when the header was ACKed.
            if (!received) return;
    
            /* report data */
            received = false;
            // received was cleared just above, so it now reflects only the payload's ACK.
            sendData = new ShutSendData(buffer, buffer.length, SHUT_BM_TOKEN_LAST);
            for (int i = 0; i < RETRY; i++) {
                write(commPort, sendData.getSendData(), 0, sendData.getSendLen());
                readReply(commPort);
                if (received) break;
                if (cancelSend) return;
            }
        }
        catch (IOException e) {
        }
    }
    
    private void readReply(CommPort commPort) {
        try {
            ack[0] = 0;
            // The byte is cleared before the read, so a read that stores nothing leaves 0, which
            // cancels the send.
            read(commPort, ack, millisec);
            if (ack[0] == SHUT_TOKEN_ACK) {
                received = true;
            }
            else if (ack[0] == SHUT_TOKEN_NAK) {
            }
            else {
                cancelSend = true;
            }
        }
        catch (IOException e) {
        }
    }
}
