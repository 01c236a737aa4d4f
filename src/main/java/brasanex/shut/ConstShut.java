/*
 * Constants for the SHUT serial protocol: frame layout offsets, timings, control and token byte
 * codes, retry limits and the COPI report ID, shared by the command classes that implement this
 * interface.
 */
package brasanex.shut;

public interface ConstShut {
	/**
	 * ComGet uses this both as the size of the port's shared report buffer and as the length it
	 * requests when the caller's buffer is smaller.
	 */
	public static final int REPORT_ZONE_SIZE = 255;
	/**
	 * Size of ComGet's receive frame buffer: at most 8 data bytes plus SHUT_FRAMING_BYTES, 8 + 3 =
	 * 11.
	 */
	public static final int MAX_FRAME_REC = 11;
	/**
	 * The request header is 8 bytes, and ComSet splits its payload into chunks of this size.
	 */
	public static final int SHUT_CMD_LEN = 8;

	/**
	 * A received frame must have at least this many bytes before its length byte can be read.
	 */
	public static final int SHUT_FRAME_REC_LEN = 2;
	/**
	 * In a received frame, byte 0 is the token, byte 1 is the length, data starts at byte 2, and
	 * the checksum is the last byte.
	 */
	public static final int SHUT_FRAME_TOKEN = 0;
	public static final int SHUT_FRAME_LSBMSB = 1;
	public static final int SHUT_FRAME_DATA = 2;
	public static final int SHUT_FRAMING_BYTES = 3;

	public static final int SHUT_DEFAULT_BAUDRATE = 2400;
	public static final int SHUT_TIMEOUT = 1000;
	public static final int SHUT_SPEEDSET_WAIT = 30;
	public static final int SHUT_SYNC_WAIT = 500;

	public static final int SHUT_CTRL_B_CMD = 0x02;
	public static final int SHUT_CTRL_G_CMD = 0x07;
	public static final int SHUT_SET_SPEED_OK = 0x2a; // '*'
	public static final int SHUT_SET_SPEED_NOK = 0x21; // '!'

	public static final int SHUT_SPEED_CHAR_OFFSET = '0';

	public static final int SHUT_TOKEN_ACK = 0x06; // '\006'
	public static final int SHUT_TOKEN_NAK = 0x15; // '\025';
	public static final int SHUT_TOKEN_SYNC = 0x16; // '\026';
	public static final int SHUT_TOKEN_SYNC_LIGHT = 0x17; // '\027';
	public static final int SHUT_TOKEN_SYNC_OFF = 0x18; // '\030';
	public static final int SHUT_ESC = 0x1B; // '\033';

	public static final int SHUT_INIT = 0x00;
	public static final int SHUT_TOKEN_REQUEST = 0x01;
	public static final int SHUT_TOKEN_REPLY = 0x04;
	public static final int SHUT_TOKEN_NOTIFY = 0x05;
	/**
	 * Bit in the token byte that marks the final frame; senders pass it for the last chunk, and
	 * ComGet tests it with a mask.
	 */
	public static final int SHUT_BM_TOKEN_LAST = 0x80;

	/* interval in sec limit refresh requests */
	public static final int SHUT_REFRESH_TIMEOUT = 5;

	public static final int SHUT_INIT_TIMEOUT = 10;

	public static final int SHUT_COM_LOSS_LIMIT = 1;

	/* max number of time to retry a report */
	public static int SHUT_REPORT_RETRY = 3;

	/* max number of time to retry a sync */
	public static int SHUT_SYNC_RETRY = 5;

    /**
     * Used both as the report ID in the header and as the first payload byte of the COPI set
     * commands.
     */
    public static final int COPI_REPORT_ID= 255;
}
