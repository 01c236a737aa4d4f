package brasanex.shut.com;

import brasanex.shut.parser.Report;

/**
 * Writes a whole feature report, its id byte first.
 */
public class ComPutInt extends ComSet {
    public ComPutInt(Report report) {
        super(report.getReportId());
        // Sends the report's current buffer, so its fields must be set first.
        initCommandBuffer(report.getBuffer());
    }
}
