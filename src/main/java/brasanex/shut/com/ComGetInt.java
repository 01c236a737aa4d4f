package brasanex.shut.com;

import brasanex.shut.parser.Report;

/**
 * Reads a feature report into the Report: the same request as a COPI read, marking the report
 * valid when its last frame arrived.
 */
public class ComGetInt extends ComGetCopi {
    /**
     * Same request as ComGetCopi; only the type differs.
     */
    public ComGetInt(Report report) {
        super(report);
    }
}
