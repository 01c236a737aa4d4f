package brasanex.shut.com;

import java.io.IOException;

import brasanex.serial.CommPort;
import brasanex.shut.ConstShut;

/**
 * Sends SYNC and is received when the device answers with the expected byte; the other one-byte
 * commands extend it.
 */
public class ComSync extends ComShut implements ConstShut {
    private byte[] command;
    private int answer;
    /**
     * One byte, since every answer here is a single token.
     */
    private byte[] rec = new byte[1];

    public ComSync() {
        this(new byte[] {SHUT_TOKEN_SYNC}, SHUT_TOKEN_SYNC);
    }

    protected ComSync(byte[] command, int answer) {
        this.command = command;
        this.answer = answer;
    }

    @Override
    public void sendCommand(CommPort commPort) {
        // Reset first, so a failed write or read, such as on a closed port, reports no answer.
        received = false;
        reply = false;
        try {
            write(commPort, command, 0, command.length);
            // Cleared so that an empty read leaves no byte from an earlier send.
            rec[0] = 0;
            // reply needs any byte; received also needs it to match answer.
            reply = read(commPort, rec, SHUT_SYNC_WAIT) > 0;
            received = reply && (rec[0] & 0xff) == answer;
        }
        catch (IOException e) {
        }
    }
}
