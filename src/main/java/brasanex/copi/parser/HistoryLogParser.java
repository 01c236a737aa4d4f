/*
 * Rebuilds a history log or failure log that arrives split across reports, then decodes it into
 * CopiHistoryEvent records. parseFirstReport must run first: it reads the ID and the total block
 * length, allocates dataBlock and copies the first chunk. parseNextReport appends each later chunk
 * at pos until the block is full. Once the whole block is held, parseEvent fills eventList. State
 * in pos, dataBlock and hasRemaining carries over between calls.
 */
package brasanex.copi.parser;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import brasanex.copi.CopiId;
import brasanex.copi.model.CopiHistoryEvent;
import brasanex.serial.xcp.XcpConstError;

@Data
// parse history log
public class HistoryLogParser {
    private boolean isFailureLog = false;
    private int numOfLogs;
    private List<CopiHistoryEvent> eventList = new ArrayList<>();
    private byte[] dataBlock;
    private int pos = 0;
    private boolean hasRemaining = false;

    public HistoryLogParser() {
    }

    /**
     * Returns 0 when accepted and XCPERR_COPI_DATA_INVALID when rejected; the header is bytes 0xFF,
     * 0x01, 0x01, then a length byte.
     */
    public int parseFirstReport(byte[] buffer) {
        if (buffer.length < 9) {
            return XcpConstError.XCPERR_COPI_DATA_INVALID;
        }
        if (((buffer[0] & 0xFF) == 0xFF) && (buffer[1] == 0x01) && (buffer[2] == 0x01)) {
            // The ID is little-endian in bytes 4–5.
            int copiId = (buffer[4] & 0xFF) + ((buffer[5] & 0xFF) << 8);
            if (copiId == CopiId.COPI_ID_READ_HISTORY_FAILURE) {
                isFailureLog = true;
            } else if (copiId != CopiId.COPI_ID_READ_HISTORY) {
                return XcpConstError.XCPERR_COPI_DATA_INVALID;
            }
            // The total block length is little-endian in bytes 7–8; for example, bytes 0x46 and
            // 0x00 give 70.
            int blockLen = (buffer[7] & 0xFF) + ((buffer[8] & 0xFF) << 8);
            if (blockLen == 0) {
                return 0;
            }
            int dataLen = buffer[3] & 0xFF;
            // The length byte counts five header bytes (4–8) before the payload, so the payload is
            // dataLen − 5 bytes and must fit inside the buffer.
            if (dataLen < 5 || 9 + (dataLen - 5) > buffer.length) {
                return XcpConstError.XCPERR_COPI_DATA_INVALID;
            }
            dataBlock = new byte[blockLen];
            // Failure records are 8 bytes and ordinary records are 7, so a 70-byte block holds 10
            // ordinary records; any leftover bytes are ignored.
            numOfLogs = isFailureLog ? blockLen / 8 : blockLen / 7;
            int copyLen = Math.min(dataLen - 5, blockLen);
            System.arraycopy(buffer, 9, dataBlock, 0, copyLen);
            pos += copyLen;
            // A block longer than 248 bytes is completed by later reports; a shorter one is parsed
            // at once.
            if (blockLen > 248) {
                hasRemaining = true;
            }
            if (!hasRemaining) {
                parseEvent();
            }
            return 0;
        }

        return XcpConstError.XCPERR_COPI_DATA_INVALID;
    }

    public int parseNextReport(byte[] buffer) {
        if (buffer.length < 4) {
            return XcpConstError.XCPERR_COPI_DATA_INVALID;
        }
        if (((buffer[0] & 0xFF) == 0xFF) && (buffer[1] == 0x01) && (buffer[2] == 0x01)) {
            int dataLen = buffer[3] & 0xFF;
            if (dataBlock == null || 4 + dataLen > buffer.length) {
                return XcpConstError.XCPERR_COPI_DATA_INVALID;
            }
            // Any bytes beyond the declared block length are dropped, so pos never passes the end
            // of dataBlock.
            int copyLen = Math.min(dataLen, Math.max(0, dataBlock.length - pos));
            System.arraycopy(buffer, 4, dataBlock, pos, copyLen);
            pos += copyLen;
            if (pos >= dataBlock.length) {
                hasRemaining = false;
                parseEvent();
            }
            return 0;
        }
        return XcpConstError.XCPERR_COPI_DATA_INVALID;
    }

    // parse event List
    private void parseEvent() {
        int index = 0;
        int logBytes = isFailureLog ? 8 : 7;
        for (int i = 0; i < numOfLogs; i++) {
            CopiHistoryEvent event = new CopiHistoryEvent();
            // The time is an unsigned little-endian 32-bit value; the long masks stop bit 31 from
            // sign-extending.
            event.setTime((dataBlock[index] & 0xFFL) + ((dataBlock[index + 1] & 0xFFL) << 8) +
                    ((dataBlock[index + 2] & 0xFFL) << 16) + ((dataBlock[index + 3] & 0xFFL) << 24));
            event.setCode((dataBlock[index + 4] & 0xFF) + ((dataBlock[index + 5] & 0xFF) << 8));
            if (isFailureLog) {
                event.setValue((dataBlock[index + 6] & 0xFF) + ((dataBlock[index + 7] & 0xFF) << 8));
            } else {
                // An ordinary record's value is a single unsigned byte.
                event.setValue(dataBlock[index + 6] & 0xFF);
            }
            eventList.add(event);
            index += logBytes;
        }
    }
}
