/*
 * Fetches a string descriptor through DeviceUsb, which decodes it from UTF-16LE, and stores it as
 * UTF-8 in the caller's buffer.
 */
package brasanex.shut.hid;

import java.nio.charset.StandardCharsets;

import brasanex.serial.CommPort;
import brasanex.shut.imp.ShutStrPos;

/**
 * Reads string index and puts it in buf as UTF-8 bytes; getPos() counts them.
 */
public class HidGetStr extends HidShut implements ShutStrPos {
	private int index;
	private byte[] buf;
	private int len;
	private int pos;

	public HidGetStr(int index, byte[] buf, int len) {
		this.index = index;
		this.buf = buf;
		this.len = len;
	}

	@Override
	public void sendCommand(CommPort usb) {
		pos = 0;
		String str = getDevice(usb).getString(index);
		// A null string, as for index 0 or a failed request, leaves received false and pos 0.
		received = str != null;
		reply = received;
		if (received) {
			byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
			// The copy is cut to len bytes: 12 bytes with len 8 keep 8.
			pos = Math.min(bytes.length, len);
			System.arraycopy(bytes, 0, buf, 0, pos);
		}
	}

	@Override
	public int getPos() {
		return pos;
	}
}
