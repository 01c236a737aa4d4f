/*
 * Holds one HID report as a byte buffer whose first byte is the report id, followed by the
 * report's data bits. getValue and setValue read and write a field's bits at the HIDData offset,
 * shifted past the id byte, and both store the value back in the HIDData. parseCopiData decodes
 * the same buffer as a COPI reply into an XCPData, returning 0 or an XcpConstError code.
 */
package brasanex.shut.parser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import brasanex.copi.model.CopiDataFormat;
import brasanex.serial.xcp.XCPData;
import brasanex.serial.xcp.XcpConstError;
import brasanex.shut.imp.ShutTool;

public class Report implements Cloneable {
    private boolean valid;
    private int reportId;
    private int size;
    private byte[] buffer;

    public Report(int reportId, int bitSize) {
        this.reportId = reportId;
        // Integer division: 16 bits give 3 bytes, 12 bits give 2.
        this.size = 1 + bitSize / 8;
        buffer = new byte[size];
        // 第一个字节是 reportId.
        buffer[0] = (byte) reportId;
    }

    @Override
    public String toString() {
        return "reportid=" + reportId + ", size=" + size;
    }

    @Override
    public Object clone() {
        Report r = null;
        try {
            r = (Report) super.clone();
            r.buffer = new byte[this.size];
            for (int i = 0; i < size; i++) {
                r.buffer[i] = this.buffer[i];
            }
        } catch (CloneNotSupportedException e) {
            return null;
        }
        return r;
    }

    public int getValue(HIDData data) {
        // Bit offsets count from the byte after the id; bits are taken least-significant first,
        // e.g. offset 3 and size 4 read bits 3 to 6 of buffer[1].
        int bit = data.getOffset() + 8;
        int i = 0;
        int value = 0;
        data.setValue(0);
        int siz = data.getSize();
        while (i < siz) {
            int rval = buffer[bit >> 3] & (1 << bit % 8);    //=bit/8
            if (rval != 0) {
                value += 1 << i;
            }
            i++;
            bit++;
        }
        if (value > data.getLogMax()) {//负数
            // Field width rounded up to whole bytes: 12 bits give 2.
            int bytesize = (siz - 1) / 8 + 1;
            value = ShutTool.formatValue(value, bytesize);
        }
        data.setValue(value);
        return value;
    }

    public void setValue(HIDData data, int value) {
        int bit = data.getOffset() + 8;
        // Only the low siz bits of value are written; other bits in the touched bytes are kept.
        int i = 0;
        data.setValue(value);
        int siz = data.getSize();
        while (i < siz) {
            int rval = value & (1 << i);
            if (rval != 0) {
                buffer[bit / 8] |= (byte) (1 << (bit % 8));
            } else {
                buffer[bit / 8] &= (byte) (~(1 << (bit % 8)));
            }
            i++;
            bit++;
        }
    }

    public int parseCopiData(XCPData data) {
        if (buffer.length < 7) {
            return XcpConstError.XCPERR_COPI_DATA_INVALID;
        }
        // A COPI reply starts with 0xff, 1, 1; byte 3 is skipped, bytes 4-5 are the id and byte 6
        // the format.
        if (((buffer[0] & 0xff) != 0xff) || (buffer[1] != 1) || (buffer[2] != 1)) {
            return XcpConstError.XCPERR_COPI_DATA_INVALID;
        }
        int copiId = (buffer[4] & 0xff) + ((buffer[5] & 0xff) << 8);
        int formatValue = (buffer[6] & 0xff);
        CopiDataFormat format = new CopiDataFormat(formatValue);
        int varType = format.getType();
        data.varType = varType;
        if (varType == XCPData.INVALID_TYPE) {
            return XcpConstError.XCPERR_COPI_DATA_UNREACGABLE;
        }
        // Strings carry a two-byte little-endian length at 7-8 and UTF-8 text from index 9.
        if (varType == XCPData.PW_UBYTE_ARRAY_TYPE) {
            if (buffer.length < 9) {
                return XcpConstError.XCPERR_COPI_DATA_INVALID;
            }
            int strLen = (buffer[7] & 0xff) + ((buffer[8] & 0xff) << 8);
            if (buffer.length < 9 + strLen) {
                return XcpConstError.XCPERR_COPI_DATA_INVALID;
            }
            format.setDataLen(strLen);
            data.str = new String(buffer, 9, strLen,StandardCharsets.UTF_8);
        } else {
            long valueLong = 0;
            int dataLen = format.getDataLen();
            int exponent = format.getExponent();
            if (buffer.length < 7 + dataLen) {
                return XcpConstError.XCPERR_COPI_DATA_INVALID;
            }
            // Unsigned little-endian values of 1, 2 or 4 bytes; any other length leaves 0.
            if (dataLen == 1) {
                valueLong = buffer[7] & 0xffL;
            } else if (dataLen == 2) {
                valueLong = (buffer[7] & 0xffL) + ((buffer[8] & 0xffL) << 8);
            } else if (dataLen == 4) {
                valueLong = (buffer[7] & 0xffL) + ((buffer[8] & 0xffL) << 8)
                        + ((buffer[9] & 0xffL) << 16) + ((buffer[10] & 0xffL) << 24);
            }
            if (varType == XCPData.PW_LONG_TYPE) {
                data.lValue = valueLong;
            } else {
                // Non-long types are scaled by ten to the exponent: raw 2305 with exponent -2
                // gives 23.05.
                double fScalar = Math.pow(10.0, exponent);
                data.dValue = fScalar * valueLong;
            }
        }
        return 0;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean isValid) {
        this.valid = isValid;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
        buffer[0] = (byte) reportId;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        // Only the recorded size changes; the buffer keeps its length, and clone copies size
        // bytes.
        this.size = size;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void clearBuffer() {
        // Zeroes byte 0 as well, so the id byte stays cleared until setReportId rewrites it.
        Arrays.fill(buffer, (byte) 0);
    }
}
