package brasanex.shut.com;

import java.io.IOException;

import brasanex.serial.CommPort;
import brasanex.serial.command.ComCommand;
import brasanex.serial.imp.CommPortRun;

/**
 * Base of the SHUT commands: reads and writes on the serial port they are sent over.
 */
public abstract class ComShut extends ComCommand {

    /**
     * SHUT commands work only over a CommPortRun; any other CommPort throws ClassCastException.
     */
    protected void write(CommPort commPort, byte[] buf, int off, int len) throws IOException {
        ((CommPortRun) commPort).write(buf, off, len);
    }

    // Bytes read, at most buf.length; 0 when nothing came within timeoutMs.
    protected int read(CommPort commPort, byte[] buf, int timeoutMs) throws IOException {
        // Waits for the first byte up to timeoutMs.
        return ((CommPortRun) commPort).read(buf, timeoutMs);
    }
}
