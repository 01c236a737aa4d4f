package brasanex.shut.parser;

import lombok.Getter;
import lombok.Setter;

/**
 * One field of a report: where its bits lie, its logical range and unit exponent, the flags of its
 * main item, and the last value read or written.
 */
@Getter
public class HIDData {
    private final int reportId;
    // REPORT_TYPE_INPUT, _OUTPUT or _FEATURE.
    private final int type;
    // Bits from the first data byte, after the report id.
    private final int offset;
    /**
     * Bits, not bytes.
     */
    private final int size;
    private final int logMin;
    private final int logMax;
    private final int unitExponent;
    // Main item flags: FEATURE_DATA_VOL (130) is data, variable, volatile.
    private final int attribute;
    private final int usage;
    private final HIDParser.Collection collection;
    @Setter
    private int value;

    public HIDData(int reportId, int type, int offset, int size, int logMin, int logMax, int unitExponent,
            int attribute, int usage, HIDParser.Collection collection) {
        this.reportId = reportId;
        this.type = type;
        this.offset = offset;
        this.size = size;
        this.logMin = logMin;
        this.logMax = logMax;
        this.unitExponent = unitExponent;
        this.attribute = attribute;
        this.usage = usage;
        this.collection = collection;
    }

    // The value with its unit exponent applied, as a whole number: 2305 with exponent -1 is 230.
    public long getScaledValue() {
        // Exponent 2 multiplies by 100; negative exponents divide in whole steps, truncating
        // toward zero, so -2305 with -1 gives -230.
        long scaled = value;
        for (int i = 0; i < unitExponent; i++) {
            scaled *= 10;
        }
        for (int i = 0; i > unitExponent; i--) {
            scaled /= 10;
        }
        return scaled;
    }
}
