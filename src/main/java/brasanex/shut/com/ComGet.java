/*
 * Abstract base for SHUT reads. It sends the 8-byte request header flagged last and waits for an
 * ACK. It then reads the reply as framed chunks: each frame's length and checksum are checked,
 * good frames are ACKed and appended to a report buffer, and bad ones are NAKed, until a frame
 * flagged last arrives. When the caller's buffer is shorter than REPORT_ZONE_SIZE, the frames are
 * gathered in the port's shared report buffer and copied back at the end. reply records that the
 * header was ACKed, received that a complete report arrived, and pos counts the bytes stored.
 */
package brasanex.shut.com;

import java.io.IOException;

import brasanex.serial.CommPort;
import brasanex.shut.ConstShut;
import brasanex.shut.imp.CommPortShut;
import brasanex.shut.imp.ShutTool;

public abstract class ComGet extends ComShut implements ConstShut {
    private static final int RETRY = 3;
    public static final int FRAME_ERROR = -1;
    public static final int FRAME_OK = 0;
    public static final int FRAME_REPEAT = 1;
    public static final int FRAME_LAST = 2;
    private byte[] command = new byte[SHUT_CMD_LEN];
    private int comLen = SHUT_CMD_LEN;
    private byte[] recBuf;
    private int recBufLen;
    private int pos;
    private byte[] ack = new byte[1];
    private boolean cancelSend;
    private byte[] recFrame = new byte[MAX_FRAME_REC];
    private byte[] reportBuf;
    private int reportBufLen;
    private boolean useReportBuf;
    
    public ComGet(byte[] recBuf, int recBufLen, int waitTime) {
        this.recBuf = recBuf;
        this.recBufLen = recBufLen;
        // For a small buffer, bytes 6-7 request REPORT_ZONE_SIZE low byte first (255 gives 0xFF,
        // 0x00), and frames are routed to the shared buffer. For example, a 20-byte buffer still
        // asks for 255 bytes.
        if (recBufLen < REPORT_ZONE_SIZE) {
            command[6] = (byte) REPORT_ZONE_SIZE;
            command[7] = 0;
            useReportBuf = true;
        }
    }
    
    public byte[] getCommand() {
        return command;
    }
    
    public int getPos() {
        return pos;
    }
    
    @Override
    public void sendCommand(CommPort commPort) {
        if (useReportBuf) {
            // The cast requires the port to be a CommPortShut; any other CommPort throws
            // ClassCastException.
            reportBuf = ((CommPortShut) commPort).getReportBuf();
            reportBufLen = REPORT_ZONE_SIZE;
        }
        else {
            reportBuf = recBuf;
            reportBufLen = recBufLen;
        }
        pos = 0;
        received = false;
        reply = false;
        cancelSend = false;
        ShutSendData sendData;
        try {
            sendData = new ShutSendData(command, comLen, SHUT_BM_TOKEN_LAST);
            for (int i = 0; i < RETRY; i++) {
                write(commPort, sendData.getSendData(), 0, sendData.getSendLen());
                readReply(commPort);
                // The header is resent only when no ACK came back; once it is ACKed, a failed
                // frame read is not retried from the start.
                if (reply || cancelSend) break;
            }
        }
        catch (IOException e) {
        }
    }
    
    private void readReply(CommPort commPort) {
        try {
            ack[0] = 0;
            read(commPort, ack, 150);
            if (ack[0] == SHUT_TOKEN_ACK) {
                reply = true;
            }
            else {
                // Any other byte, including NAK or no byte at all, returns with reply still false,
                // so sendCommand resends the header.
                return;
            }
            // retry counts consecutive NAKed frames and resets after a good one. For example, OK,
            // bad, OK, bad, bad, bad stops at the third bad frame in a row. The loop also stops
            // without receiving once pos reaches reportBufLen.
            int retry = 0;
            while ((retry < RETRY) && (pos < reportBufLen)) {
                int frameResult = readFrame(commPort);
                if (frameResult == FRAME_LAST) {
                    received = true;
                    break;
                }
                if (frameResult == FRAME_ERROR) break;
                if (frameResult == FRAME_REPEAT) {
                    retry++;
                }
                else {
                    retry = 0;
                }
            }
        }
        catch (IOException e) {
        }
    }
    
    private int readFrame(CommPort commPort) throws IOException {
        
        // Reads up to 11 bytes; len is the count actually read.
        int len = read(commPort, recFrame, 150);
        if (len < SHUT_FRAME_REC_LEN) {
            return sendRepeatNak(commPort);
        }
        // The data length is stored in both nibbles of the length byte, so 0x55 means 5 data bytes
        // and 0x53 is rejected.
        int lengthData = (recFrame[SHUT_FRAME_LSBMSB] >> 4) & 0xf;
        if (lengthData != (recFrame[SHUT_FRAME_LSBMSB] & 0xf)) {
            // Reads and discards pending bytes before sending the NAK.
            read(commPort, recFrame, 100);
            return sendRepeatNak(commPort);
        }
        lengthData = recFrame[SHUT_FRAME_LSBMSB] & 0xf;
        // The frame must be exactly data plus 3 framing bytes; for example, 5 data bytes means 8
        // bytes read.
        if (len != (lengthData + SHUT_FRAMING_BYTES)) {
            read(commPort, recFrame, 100);
            return sendRepeatNak(commPort);
        }
        // The checksum sits at index lengthData + 2 and is computed over the data bytes starting
        // at index 2.
        byte checkSum = recFrame[(lengthData + SHUT_FRAMING_BYTES) - 1];
        if (checkSum != ShutTool.calcCheckSum(recFrame, SHUT_FRAMING_BYTES - 1, lengthData)) {
            return sendRepeatNak(commPort);
        }
        // A frame past the end of the buffer ends the read unreceived.
        if (pos + lengthData > reportBufLen) {
            return FRAME_ERROR;
        }
        for (int i = 0; i < lengthData; i++) {
            reportBuf[pos + i] = recFrame[SHUT_FRAMING_BYTES - 1 + i];
        }
        pos += lengthData;
        // The ACK is sent only after the frame's data is stored, asking the device for the next
        // frame.
        ack[0] = SHUT_TOKEN_ACK;
        write(commPort, ack, 0, 1);
        if ((recFrame[SHUT_FRAME_TOKEN] & SHUT_BM_TOKEN_LAST) == SHUT_BM_TOKEN_LAST) {
            if (useReportBuf) {
                // A report shorter than recBufLen ends the read unreceived, rather than copy
                // stale bytes of the shared buffer.
                if ((recBufLen > pos) && !(this instanceof ComGetStr)) {
                    return FRAME_ERROR;
                }
                // Copies the first recBufLen bytes of the shared buffer into the caller's buffer.
                for (int i = 0; i < recBufLen; i++) {
                    recBuf[i] = reportBuf[i];
                }
            }
            return FRAME_LAST;
        }
        return FRAME_OK;
    }
    
    /**
     * The NAK asks the device to resend; FRAME_REPEAT makes readReply count a retry.
     */
    private int sendRepeatNak(CommPort commPort) throws IOException {
        ack[0] = SHUT_TOKEN_NAK;
        write(commPort, ack, 0, 1);
        return FRAME_REPEAT;
    }
}
