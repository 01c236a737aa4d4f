/*
 * Sends a two-stage SHUT write: the 8-byte command header, then the payload buffer flagged as the
 * last frame. Each stage is written up to RETRY times. A reply of ACK ends the stage, NAK resends
 * it, and any other byte cancels the whole send. The payload stage runs only after the header was
 * ACKed. The received flag inherited from ComShut ends true only when the payload was ACKed.
 */
package brasanex.shut.com;

import java.io.IOException;

import brasanex.serial.CommPort;
import brasanex.shut.ConstShut;
import brasanex.shut.parser.ConstDescriptor;

public class ComEnableAte extends ComShut implements ConstShut, ConstDescriptor {
    private static final int RETRY = 3;
    private byte[] command = new byte[SHUT_CMD_LEN];
    private int comLen = SHUT_CMD_LEN;
    private byte[] recBuf;
    private int recBufLen;
    private int pos;
    private byte[] ack = new byte[1];
    private boolean cancelSend;
    private int millisec = 200;
    
    // The payload sent after the command; the command itself is filled through getCommand().
    public ComEnableAte(byte[] recBuf, int recBufLen) {
        this.recBuf = recBuf;
        this.recBufLen = recBufLen;
    }
    
    public byte[] getCommand() {
        return command;
    }
    
    public int getPos() {
        return pos;
    }
    
    @Override
    public void sendCommand(CommPort commPort) {
        // Resetting the flags on each call lets the same object be sent again with a fresh
        // outcome.
        pos = 0;
        received = false;
        reply = false;
        cancelSend = false;
        ShutSendData sendData;
        try {
            // The header goes out with token flags 0, not marked last, because the payload
            // follows.
            sendData = new ShutSendData(command, comLen, 0);
            for (int i = 0; i < RETRY; i++) {
                write(commPort, sendData.getSendData(), 0, sendData.getSendLen());
                // An IOException inside readReply is swallowed and leaves both flags false, so the
                // loop simply retries.
                readReply(commPort);
                if (received) break;
                if (cancelSend) return;
            }
            // The payload goes out only after the command was ACKed.
            if (!received) return;
    
            // Cleared so that received reflects only the payload's acknowledgement, not the
            // header's.
            received = false;
            sendData = new ShutSendData(recBuf, recBufLen, SHUT_BM_TOKEN_LAST);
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
            // Cleared first, so if the read leaves the byte untouched, the 0 matches neither ACK
            // nor NAK and the send is cancelled.
            ack[0] = 0;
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
