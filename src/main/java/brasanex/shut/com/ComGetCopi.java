package brasanex.shut.com;

import brasanex.serial.CommPort;
import brasanex.shut.parser.ConstDescriptor;
import brasanex.shut.parser.Report;

/**
 * Reads one report by ID, marking it valid only when its last frame arrived.
 */
public class ComGetCopi extends ComGet implements ConstDescriptor {
    private Report report;

    public ComGetCopi(Report report) {
        super(report.getBuffer(), report.getSize(), 600);
        this.report = report;
        byte[] command = getCommand();
        command[0] = (byte) (0xa1 & 0xff);
        command[1] = 1;
        command[2] = (byte) report.getReportId();
        command[3] = 3;
        command[4] = 0;
        command[5] = 0;
        // Same bytes ComGet writes for short reports, set here for every size.
        command[6] = (byte) (0xff & 0xff);
        command[7] = 0;
    }
    
    @Override
    public void sendCommand(CommPort commPort) {
        super.sendCommand(commPort);
        if (isReceived()) {
            report.setValid(true);
        }
    }
}
