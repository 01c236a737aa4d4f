package brasanex.shut.com;

import brasanex.shut.ConstShut;
import brasanex.shut.imp.ShutTool;

/**
 * One request frame: token, the length in both nibbles of one byte, the data and its checksum.
 */
public class ShutSendData implements ConstShut {
    private byte[] sendData;

    public ShutSendData(byte[] data, int len, int lastFlag) {
        sendData = new byte[len + SHUT_FRAMING_BYTES];
        sendData[SHUT_FRAME_TOKEN] = (byte) (SHUT_TOKEN_REQUEST | lastFlag);
        // Length in both nibbles: 5 gives 0x55; len must be 0..15 or the nibbles overlap.
        sendData[SHUT_FRAME_LSBMSB] = (byte) ((len << 4) | len);
        if (len > 0) {
            System.arraycopy(data, 0, sendData, SHUT_FRAME_DATA, len);
        }
        // The checksum covers only the data bytes, not the token or length byte.
        sendData[len + SHUT_FRAMING_BYTES - 1] = ShutTool.calcCheckSum(sendData, SHUT_FRAME_DATA, len);
    }

    public byte[] getSendData() {
        return sendData;
    }

    public int getSendLen() {
        return sendData.length;
    }
}
