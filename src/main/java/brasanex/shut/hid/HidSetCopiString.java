/*
 * Builds an HID report that writes a UTF-8 string to a COPI id with the WRITE_MONO action, and
 * sends it with setReport, marking the command received and replied on a positive length.
 */
package brasanex.shut.hid;

import java.nio.charset.StandardCharsets;

import javax.comm.SerialPortEvent;

import brasanex.copi.CopiActionCode;
import brasanex.lib.DeviceUsb;
import brasanex.serial.CommPort;
import brasanex.shut.ConstShut;
import brasanex.shut.imp.HidPortShut;
import brasanex.shut.parser.ConstDescriptor;

public class HidSetCopiString extends HidShut implements ConstShut, ConstDescriptor {
	private byte[] buffer;

	public HidSetCopiString(int copiId, String data) {
		byte[] b = data.getBytes(StandardCharsets.UTF_8);
		int dataLen = b.length;
		// Nine header bytes come before the text: for "abc" the buffer is 12 bytes, so byte 3
		// holds 8.
		this.buffer = new byte[7 + 2 + dataLen];
		buffer[0] = (byte) COPI_REPORT_ID;
		buffer[1] = 1;
		buffer[2] = CopiActionCode.WRITE_MONO;
		buffer[3] = (byte) (buffer.length - 4);
		buffer[4] = (byte) (copiId & 0xff);
		buffer[5] = (byte) (copiId >> 8);
		buffer[6] = (byte) 0xff;
		// String byte length, little-endian, ahead of the text copied from index 9.
		buffer[7] = (byte) (dataLen & 0xff);
		buffer[8] = (byte) (dataLen >> 8);
		System.arraycopy(b, 0, buffer, 9, dataLen);
	}

	@Override
	public void sendCommand(CommPort usb) {
		DeviceUsb lowUSB = ((HidPortShut)usb).getDevice();	
		int len = lowUSB.setReport(2, COPI_REPORT_ID, buffer, buffer.length);
		if (len > 0) {
			received = true;
			reply = true;
		}
	}

	public void serialEvent(SerialPortEvent serialPortEvent, CommPort usb) {
	}
}
