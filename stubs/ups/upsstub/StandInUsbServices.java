/*
 * Gives javax.usb a root hub with two proxy devices: the UPS answers control IRPs from the shared
 * UpsModel, and the other device stalls every one.
 */
package upsstub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import javax.usb.UsbConfiguration;
import javax.usb.UsbControlIrp;
import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.UsbServices;
import javax.usb.UsbStallException;
import javax.usb.event.UsbServicesListener;

import org.usb4java.javax.descriptors.SimpleUsbDeviceDescriptor;

/**
 * Stand-in for USB, as these machines have no UPS attached: javax.usb services (chosen by
 * stubs/javax.usb.properties) whose bus holds the stand-in UPS and one device of another vendor.
 * Devices, configuration and interface are proxies that answer only what javax.usb callers here
 * use; control requests go to the UpsModel.
 */
public class StandInUsbServices implements UsbServices {
	public static final int OTHER_VENDOR_ID = 0x1234;
	// The model the UPS on the bus answers from; a test may put a fresh one in.
	public static UpsModel ups = new UpsModel();

	@Override
	public UsbHub getRootUsbHub() {
		// Each call builds new proxies, unlike usb4java, whose root hub stays one object, so claim
		// state and equality don't carry across calls.
		UsbDevice upsDevice = device(UpsModel.VENDOR_ID, UpsModel.PRODUCT_ID, true);
		UsbDevice other = device(OTHER_VENDOR_ID, 0x5678, false);
		return proxy(UsbHub.class, (p, m, a) -> {
			switch (m.getName()) {
				case "isUsbHub":
				case "isRootUsbHub":
					return true;
				case "getAttachedUsbDevices":
					return List.of(other, upsDevice);
				default:
					return object(p, m.getName(), a);
			}
		});
	}

	private static UsbDevice device(int vendorId, int productId, boolean isUps) {
		UsbDeviceDescriptor desc = new SimpleUsbDeviceDescriptor((byte) 18, (byte) 1, (short) 0x200, (byte) 0,
				(byte) 0, (byte) 0, (byte) 8, (short) vendorId, (short) productId, (short) 0x100, (byte) 1, (byte) 2,
				(byte) 3, (byte) 1);
		boolean[] claimed = {false};
		UsbInterface iface = proxy(UsbInterface.class, (p, m, a) -> {
			switch (m.getName()) {
				// Claiming twice never throws here, unlike javax.usb, which throws
				// UsbClaimException for an interface already claimed.
				case "claim":
					claimed[0] = true;
					return null;
				case "release":
					claimed[0] = false;
					return null;
				case "isClaimed":
					return claimed[0];
				default:
					return object(p, m.getName(), a);
			}
		});
		UsbConfiguration config = proxy(UsbConfiguration.class,
				(p, m, a) -> m.getName().equals("getUsbInterface") ? iface : object(p, m.getName(), a));
		return proxy(UsbDevice.class, (p, m, a) -> {
			switch (m.getName()) {
				case "getUsbDeviceDescriptor":
					return desc;
				case "isUsbHub":
					return false;
				case "getActiveUsbConfiguration":
					return config;
				case "syncSubmit":
					submit(isUps ? ups : null, (UsbControlIrp) a[0]);
					return null;
				default:
					return object(p, m.getName(), a);
			}
		});
	}

	// The other vendor's device refuses every request.
	private static void submit(UpsModel model, UsbControlIrp irp) throws UsbStallException {
		byte[] data = Arrays.copyOfRange(irp.getData(), irp.getOffset(), irp.getOffset() + irp.getLength());
		byte[] reply = model == null ? null
				: model.control(irp.bmRequestType() & 0xff, irp.bRequest() & 0xff, irp.wValue() & 0xffff,
						irp.wIndex() & 0xffff, data);
		if (reply == null) {
			throw new UsbStallException("request refused");
		}
		int len = irp.getLength();
		if ((irp.bmRequestType() & 0x80) != 0) {
			len = Math.min(len, reply.length);
			System.arraycopy(reply, 0, irp.getData(), irp.getOffset(), len);
		}
		irp.setActualLength(len);
		irp.complete();
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(StandInUsbServices.class.getClassLoader(), new Class<?>[] {type}, handler);
	}

	private static Object object(Object proxy, String method, Object[] args) {
		switch (method) {
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return "stand-in USB " + Integer.toHexString(System.identityHashCode(proxy));
			default:
				throw new UnsupportedOperationException(method);
		}
	}

	@Override
	public void addUsbServicesListener(UsbServicesListener listener) {
	}

	@Override
	public void removeUsbServicesListener(UsbServicesListener listener) {
	}

	@Override
	public String getApiVersion() {
		return "1.0.2";
	}

	@Override
	public String getImpVersion() {
		return "stand-in";
	}

	@Override
	public String getImpDescription() {
		return "stand-in UPS for tests";
	}
}
