/*
 * Writes a feature report. initCommandBuffer fills the 8-byte SET_REPORT header with the report ID
 * and payload length. sendCommand sends that header, then the payload in chunks of up to 8 bytes
 * with the final chunk flagged last. Each write waits for a one-byte reply: ACK moves on, NAK
 * resends, and anything else cancels. received ends true only when the header and every chunk were
 * ACKed. initCommandBuffer must run before sendCommand, because buffer is null until then.
 */
package brasanex.shut.com;

import java.io.IOException;

import brasanex.serial.CommPort;
import brasanex.shut.ConstShut;
import brasanex.shut.parser.ConstDescriptor;

public class ComSet extends ComShut implements ConstShut, ConstDescriptor {
    private static final int RETRY = 3;
    private int reportId;
    private byte[] command = new byte[SHUT_CMD_LEN];
    private int comLen = SHUT_CMD_LEN;
    private byte[] buffer;
    private int pos;
    private byte[] ack = new byte[1];
    private boolean cancelSend;
    private int millisec = 200;
    
    public ComSet(int reportId) {
        this.reportId = reportId;
    }
    
    public void initCommandBuffer(byte[] dataBuffer) {
        buffer = dataBuffer;
        command[0] = REQUEST_CLASS_OUT;
        command[1] = HID_SET_REPORT;
        // Only the low byte of the report ID fits in the header.
        command[2] = (byte) (reportId & 0xff);
        command[3] = REPORT_TYPE_FEATURE;
        command[4] = 0;
        command[5] = 0;
        // Payload length, low byte first: 9 bytes gives 0x09, 0x00 and 300 bytes gives 0x2C, 0x01.
        command[6] = (byte) (buffer.length & 0xff);
        command[7] = (byte) ((buffer.length >> 8) & 0xff);
    }
    
    @Override
    public void sendCommand(CommPort commPort) {
        pos = 0;
        received = false;
        reply = false;
        cancelSend = false;
        ShutSendData sendData;
        try {
            // The header is not flagged last, because payload chunks follow.
            sendData = new ShutSendData(command, comLen, 0);
            for (int i = 0; i < RETRY; i++) {
                write(commPort, sendData.getSendData(), 0, sendData.getSendLen());
                readReply(commPort);
                if (received) break;
                if (cancelSend) return;
            }
            // The data goes out only after the header was ACKed.
            if (!received) return;
    
            /* report data */
            int pos = 0;
            int dataLen = 0;
            while (pos < buffer.length) {
                // A 9-byte payload goes out as an 8-byte chunk and then a 1-byte chunk, and only
                // the second is flagged last.
                dataLen = ((buffer.length - pos) > SHUT_CMD_LEN) ? SHUT_CMD_LEN : (buffer.length - pos);
                // Each chunk is staged in the command array, and only its first dataLen bytes are
                // framed.
                System.arraycopy(buffer, pos, command, 0, dataLen);
                pos += dataLen;
                sendData = new ShutSendData(command, dataLen, (pos >= buffer.length)?SHUT_BM_TOKEN_LAST:0);
                for (int i = 0; i < RETRY; i++) {
                    write(commPort, sendData.getSendData(), 0, sendData.getSendLen());
                    // Cleared after each write so that received reflects the reply to this chunk
                    // alone.
                    received = false;
                    readReply(commPort);
                    if (received || cancelSend) break;
                }
                // A chunk cancelled or still failing after RETRY tries ends the send unreceived.
                if (!received) return;
            }
        }
        catch (IOException e) {
            // A failed write leaves the report unreceived.
            received = false;
        }
    }
    
    private void readReply(CommPort commPort) {
        try {
            ack[0] = 0;
            read(commPort, ack, millisec);
            if (ack[0] == SHUT_TOKEN_ACK) {
                received = true;
            }
            else if (ack[0] == SHUT_TOKEN_NAK) {
            }
            else {
                // Any reply byte other than ACK or NAK, including a byte left at 0, stops all
                // further chunks.
                cancelSend = true;
            }
        }
        catch (IOException e) {
        }
    }
}
