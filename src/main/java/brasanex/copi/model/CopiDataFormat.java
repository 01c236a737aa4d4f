/*
 * Decodes a single Copi format byte into an XCP value type, a byte length and a signed exponent,
 * all computed once at construction. Zero maps to the invalid type and 0xFF to a byte array.
 */
package brasanex.copi.model;

import lombok.Data;

import brasanex.serial.xcp.XCPData;

@Data
// Get the data type, data length and exponent from Copi data format
public class CopiDataFormat {

    private int value;
    private int type;
    private int dataLen = 0;
    private int exponent = 0;

    public CopiDataFormat(int value) {
        this.value = value;
        init();
    }

    private void init() {
        if (value == 0) {
            type = XCPData.INVALID_TYPE;
        } else if (value == 0xFF) {
            this.type = XCPData.PW_UBYTE_ARRAY_TYPE;
        } else {
            // The top two bits give the length, with 3 meaning 4 bytes. For example, 0x7C gives 1.
            dataLen = (value & 0xFF) >> 6;
            if (dataLen == 3) {
                dataLen = 4;
            }
            exponent = (value & 0x3E) >> 1;
            // Exponents above 15 become negative. For 0x7C the exponent is 30, which maps to -1
            // and so selects the float type.
            if (exponent > 0x0F) {
                exponent = -(0x1F - exponent);
            }
            if (0 <= exponent) {
                this.type = XCPData.PW_LONG_TYPE;
            } else {
                this.type = XCPData.PW_FLOAT_TYPE;
            }
        }
    }
}
