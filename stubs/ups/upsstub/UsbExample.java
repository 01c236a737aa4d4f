package upsstub;

import java.util.ArrayList;
import java.util.List;

import brasanex.copi.CopiId;
import brasanex.copi.model.CopiHistoryEvent;
import brasanex.hid.HidApiWrapper;
import brasanex.hid.HidConstInt;
import brasanex.serial.xcp.XCPData;
import brasanex.serial.xcp.XCPDeviceData;

/**
 * The README's short USB example: lists the UPS through HidApiWrapper, opens it and prints a few
 * values, a COPI value and the history. On the test class path it runs against the stand-in UPS.
 */
public class UsbExample {
	public static void main(String[] args) {
		HidApiWrapper api = new HidApiWrapper();
		XCPDeviceData[] devices = new XCPDeviceData[4];
		int count = api.findAllUsb(devices, devices.length, new short[] {(short) UpsModel.VENDOR_ID});
		System.out.println("found " + count);
		if (count == 0) {
			return;
		}
		System.out.println(devices[0]);
		System.out.println("open: " + api.openOneDevice(devices[0].vendorId, devices[0].productId, devices[0].serialNumber));
		int[] ids = {HidConstInt.POWERSUMMARY_MANUFACTURER, HidConstInt.POWERSUMMARY_PRODUCT,
				HidConstInt.POWERSUMMARY_REMAININGCAPACITY, HidConstInt.POWERSUMMARY_RUNTIMETOEMPTY,
				HidConstInt.POWERCONVERTER_INPUT1_VOLTAGE, HidConstInt.POWERSUMMARY_ACPRESENT};
		for (int id : ids) {
			XCPData data = new XCPData();
			int rcode = api.getIntValue(id, data);
			System.out.println("value " + id + ": rcode=" + rcode + " " + data);
		}
		XCPData copi = new XCPData();
		System.out.println("copi manufacturer: rcode=" + api.getCopiValue(CopiId.COPI_ID_MANUFACTURER, copi) + " " + copi);
		List<CopiHistoryEvent> events = new ArrayList<>();
		System.out.println("history: rcode=" + api.getCopiHistory(CopiId.COPI_ID_READ_HISTORY, events) + ", "
				+ events.size() + " events");
		events.stream().limit(3).forEach(System.out::println);
		System.out.println("close: " + api.close());
	}
}
