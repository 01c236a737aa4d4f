package brasanex.lib;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.usb.UsbControlIrp;
import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.util.DefaultUsbControlIrp;

import lombok.extern.slf4j.Slf4j;

import brasanex.serial.xcp.XCPDeviceData;
import brasanex.shut.parser.ConstDescriptor;

/**
 * Low-level USB access to a HID power device over javax.usb: finds devices by vendor id, opens one
 * (claiming interface 0) and sends it HID class and descriptor control requests.
 */
@Slf4j
public class DeviceUsb implements PowerDeviceId, ConstDescriptor {
	/**
	 * The vendor list HidPortShut.findAllUsb matches when the caller gives none.
	 */
	public static final short[] POWER_VENDORS = {VID_PWARE, VID_PTEC, VID_HP, VID_APC, VID_MGE, VID_DELL, VID_TRIPP,
			VID_SLC};
	/**
	 * Both null while closed; open sets them together and close clears them together.
	 */
	private UsbDevice device;
	private UsbInterface usbInterface;

	// Fills deviceDatas with at most size devices whose vendor id is one of vendorIds; returns the
	// count.
	public int findAll(XCPDeviceData[] deviceDatas, int size, short[] vendorIds) {
		int count = 0;
		try {
			for (UsbDevice dev : listDevices(UsbHostManager.getUsbServices().getRootUsbHub())) {
				// The loop stops at size, so deviceDatas is never written past the caller's limit
				// and later devices are not counted.
				if (count >= size) {
					break;
				}
				UsbDeviceDescriptor desc = dev.getUsbDeviceDescriptor();
				if (!isVendor(desc.idVendor(), vendorIds)) {
					continue;
				}
				// Entries already in the array are reused and all three fields overwritten.
				if (deviceDatas[count] == null) {
					deviceDatas[count] = new XCPDeviceData();
				}
				// javax.usb gives ids as signed shorts; the mask makes them 0..65535, so 0x8000
				// stays 32768 instead of -32768.
				deviceDatas[count].vendorId = desc.idVendor() & 0xFFFF;
				deviceDatas[count].productId = desc.idProduct() & 0xFFFF;
				deviceDatas[count].serialNumber = getString(dev, desc.iSerialNumber());
				count++;
			}
		} catch (UsbException e) {
			// Devices filled in before the failure stay in the array and in the count.
			log.info("usb search failed: {}", e.toString());
		}
		return count;
	}

	private static boolean isVendor(short vendorId, short[] vendorIds) {
		for (short id : vendorIds) {
			if ((id & 0xFFFF) == (vendorId & 0xFFFF)) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private static List<UsbDevice> listDevices(UsbHub hub) {
		List<UsbDevice> devices = new java.util.ArrayList<>();
		// Hubs are walked recursively but left out, so only leaf devices are returned.
		for (UsbDevice dev : (List<UsbDevice>) hub.getAttachedUsbDevices()) {
			if (dev.isUsbHub()) {
				devices.addAll(listDevices((UsbHub) dev));
			} else {
				devices.add(dev);
			}
		}
		return devices;
	}

	// Opens the device with this vendor id, product id and serial number, claiming interface 0 even
	// when the kernel driver holds it.
	public boolean open(int vendorId, int productId, String serial) {
		// Whatever was held before is released first, so a failed open leaves nothing open.
		close();
		try {
			for (UsbDevice dev : listDevices(UsbHostManager.getUsbServices().getRootUsbHub())) {
				UsbDeviceDescriptor desc = dev.getUsbDeviceDescriptor();
				// serial must not be null; a device without a serial string never matches.
				if ((desc.idVendor() & 0xFFFF) == vendorId && (desc.idProduct() & 0xFFFF) == productId
						&& serial.equals(getString(dev, desc.iSerialNumber()))) {
					UsbInterface iface = dev.getActiveUsbConfiguration().getUsbInterface((byte) 0);
					iface.claim(usbIface -> true);
					device = dev;
					usbInterface = iface;
					return true;
				}
			}
		} catch (UsbException e) {
			log.info("usb open failed: {}", e.toString());
		}
		return false;
	}

	public boolean isOpen() {
		return device != null;
	}

	public void close() {
		if (usbInterface != null) {
			try {
				usbInterface.release();
			} catch (UsbException e) {
				log.info("usb release failed: {}", e.toString());
			}
		}
		usbInterface = null;
		device = null;
	}

	// type 0 input, 1 output, 2 feature; returns the byte count, <= 0 on failure.
	public int getReport(int type, int reportId, byte[] buf, int len) {
		// Type goes in the high byte as type + 1: feature report 5 is ((2 + 1) << 8) | 5 = 0x0305.
		return control(device, REQUEST_CLASS_IN, HID_GET_REPORT, ((type + 1) << 8) | reportId, 0, buf, len);
	}

	public int setReport(int type, int reportId, byte[] buf, int len) {
		return control(device, REQUEST_CLASS_OUT, HID_SET_REPORT, ((type + 1) << 8) | reportId, 0, buf, len);
	}

	// The HID and report descriptors belong to interface 0.
	public int getDescriptor(int descType, int index, byte[] buf, int len) {
		// The report descriptor at index 0 gives wValue 0x2200.
		return control(device, REQUEST_STANDARD_IN_INTERFACE, USB_GET_DESCRIPTOR, (descType << 8) | index, 0, buf, len);
	}

	public String getString(int index) {
		return getString(device, index);
	}

	// String descriptor index decoded from UTF-16LE; null when the device has none.
	private static String getString(UsbDevice dev, int index) {
		// 255 is the most a descriptor's one-byte length can announce.
		byte[] buf = new byte[255];
		int len = control(dev, REQUEST_STANDARD_IN_DEVICE, USB_GET_DESCRIPTOR, (DESC_TYPE_STRING << 8) | (index & 0xff),
				LANGID_US_ENGLISH, buf, buf.length);
		// Index 0 yields no string, and fewer than 2 bytes lack the length and type header.
		if (index == 0 || len < 2) {
			return null;
		}
		// Text starts after the two header bytes and stops at bLength or at the bytes read,
		// whichever is less: bLength 10 with 10 read gives 8 bytes, four characters.
		return new String(buf, 2, Math.max(0, Math.min(len, buf[0] & 0xff) - 2), StandardCharsets.UTF_16LE);
	}

	private static int control(UsbDevice dev, int requestType, int request, int value, int index, byte[] buf, int len) {
		// A closed device answers -1, like a failed request.
		if (dev == null) {
			return -1;
		}
		// The casts keep the low bits: wValue 0x0305 fits the short unchanged.
		UsbControlIrp irp = new DefaultUsbControlIrp((byte) requestType, (byte) request, (short) value, (short) index);
		irp.setData(buf, 0, len);
		try {
			dev.syncSubmit(irp);
		} catch (UsbException e) {
			log.debug("control request {}/{} failed: {}", requestType, request, e.toString());
			return -1;
		}
		// The bytes actually transferred, which can be fewer than len.
		return irp.getActualLength();
	}
}
