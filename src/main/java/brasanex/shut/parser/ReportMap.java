package brasanex.shut.parser;

import java.util.HashMap;
import java.util.Map;

/**
 * The reports of the device by report id, each holding the bytes last read.
 */
public class ReportMap {
    private Map<Integer, Report> reports = new HashMap<>();

    public void createReport(HIDParser parser) {
        // A new map on each parse, so reports from an earlier descriptor are dropped.
        reports = new HashMap<>();
        parser.getReportBitSizes().forEach((id, bits) -> reports.put(id, new Report(id, bits)));
    }

    // null when the device has no such report.
    public Report getReport(int reportId) {
        return reports.get(reportId);
    }

    // Marks every report stale, so the next read goes to the device.
    public void invalidAll() {
        for (Report report : reports.values()) {
            // Only the flag changes. Each buffer keeps its last bytes.
            report.setValid(false);
        }
    }
}
