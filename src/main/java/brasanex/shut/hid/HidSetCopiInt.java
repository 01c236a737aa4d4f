/*
 * Builds a nine-byte HID report that writes a two-byte integer to a COPI id with the WRITE_MONO
 * action, and sends it with setReport, marking the command received and replied when the length is
 * positive.
 */
package brasanex.shut.hid;

import javax.comm.SerialPortEvent;

import brasanex.copi.CopiActionCode;
import brasanex.lib.DeviceUsb;
import brasanex.serial.CommPort;
import brasanex.shut.ConstShut;
import brasanex.shut.imp.HidPortShut;
import brasanex.shut.parser.ConstDescriptor;

public class HidSetCopiInt extends HidShut implements ConstShut, ConstDescriptor{
	private byte[] buffer;

	public HidSetCopiInt(int copiId, int data) {
		int dataLen = 2;
		this.buffer = new byte[7+ dataLen];
		buffer[0] = (byte)COPI_REPORT_ID;
		buffer[1] = 1;
		buffer[2] = CopiActionCode.WRITE_MONO;
		// Count of bytes after the four-byte header: 9 - 4 = 5.
		buffer[3] = (byte) (buffer.length - 4);		
		buffer[4] = (byte) (copiId & 0xff);
		buffer[5] = (byte) (copiId >> 8);
		buffer[6] = (byte) 0x80;
		// Low two bytes of data, little-endian: 0x4151 gives 0x51 then 0x41; higher bits are
		// dropped.
		for(int i=0;i<dataLen;i++){
			buffer[7+i]=(byte)((data >> i*8) & 0xff);
		}
	}

	@Override
	public void sendCommand(CommPort usb) {
		DeviceUsb lowUSB = ((HidPortShut)usb).getDevice();	
		int len = lowUSB.setReport(2, COPI_REPORT_ID, buffer, buffer.length);
		if(len > 0){
			received = true;
			reply = true;
		}
	}

	public void serialEvent(SerialPortEvent serialPortEvent,CommPort usb) {		
	}
}
