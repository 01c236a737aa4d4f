/*
 * Builds a fixed six-byte HID report that carries a COPI id with the READ_MONO action and sends it
 * with setReport. A positive returned length marks the command as received and replied.
 */
package brasanex.shut.hid;

import javax.comm.SerialPortEvent;

import brasanex.copi.CopiActionCode;
import brasanex.lib.DeviceUsb;
import brasanex.serial.CommPort;
import brasanex.shut.ConstShut;
import brasanex.shut.imp.HidPortShut;
import brasanex.shut.parser.ConstDescriptor;

public class HidSetCopiId extends HidShut implements ConstShut, ConstDescriptor{
	private int type;
	private int reportId;	
	private byte[] buffer=new byte[6];

	public HidSetCopiId(int copiId) {
		   this.type = 2;
		   this.reportId=COPI_REPORT_ID;
		   buffer[0]=(byte)reportId;
		   buffer[1]=1;
		   buffer[2]=CopiActionCode.READ_MONO;
		   buffer[3]=2;
		   // The id goes little-endian in two bytes: 0x0123 gives 0x23 then 0x01.
		   buffer[4]=(byte) (copiId & 0xff);
		   buffer[5]=(byte) (copiId >> 8);			
	}
	
	@Override
	public void sendCommand(CommPort usb) {
		DeviceUsb lowUSB = ((HidPortShut)usb).getDevice();
		int len=0;
		// type is set to 2 in the constructor, so this branch always runs.
		if (type == 2) {
			len = lowUSB.setReport(type, reportId, buffer, buffer.length);
		}
		if(len > 0){
			received = true;
			reply = true;
		}
	}

	public void serialEvent(SerialPortEvent serialPortEvent, CommPort usb) {

	}

}
