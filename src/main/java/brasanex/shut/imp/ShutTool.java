package brasanex.shut.imp;

/**
 * Helpers shared by the SHUT frames and the report fields.
 */
public class ShutTool {
	private ShutTool() {
	}

	// XOR of len bytes from offset: the last byte of every SHUT frame.
	public static byte calcCheckSum(byte[] buf, int offset, int len) {
		byte sum = 0;
		for (int i = 0; i < len; i++) {
			// XOR of nothing is 0, so an empty frame's checksum is 0.
			sum ^= buf[offset + i];
		}
		return sum;
	}

	// Reads value as a two's complement number over byteSize bytes: 0xFFFF over 2 bytes is -1.
	public static int formatValue(int value, int byteSize) {
		if (byteSize >= 4) {
			return value;
		}
		int bits = 8 * byteSize;
		// Keeps the low bits only: 0x1FF over 1 byte is 0xFF, and then -1.
		long v = value & ((1L << bits) - 1);
		if ((v & (1L << (bits - 1))) != 0) {
			v -= 1L << bits;
		}
		return (int) v;
	}
}
