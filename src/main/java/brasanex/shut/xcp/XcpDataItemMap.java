package brasanex.shut.xcp;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import brasanex.hid.HidConst2XcpPath;
import brasanex.serial.xcp.XcpConstInt;

/**
 * The XCP get and set codes the device answers and the items they read or write. Alarm and meter
 * gets name their data point by the HidConstInt key in option1.
 */
@Slf4j
public class XcpDataItemMap implements XcpConstInt {
	/**
	 * Insertion order, so logPathMessage lists the items as registered.
	 */
	private Map<Integer, XcpDataItem> getItems = new LinkedHashMap<>();
	private Map<Integer, XcpDataItem> setItems = new LinkedHashMap<>();

	public XcpDataItemMap() {
		addGet(XCP_GET_MANUFACTURER, "XCPHID_IMANUFACTURER", 2);
		addGet(XCP_GET_PRODUCT, "XCPHID_IPRODUCT", 2);
		addGet(XCP_GET_SERIAL_NUMBER, "XCPHID_ISERIALNUMBER", 2);
		addGet(XCP_GET_VERSION, "XCPHID_IVERSION_MGE", 2);
		addGet(XCP_GET_MODEL, "XCPHID_IMODEL_MGE", 2);

		addSet(XCP_SET_OUTLET_DELAY_SHUTDOWN, "XCPMGE_OUTLET%d_DLYBFSHUTDOWN");
		addSet(XCP_SET_OUTLET_DELAY_STARTUP, "XCPMGE_OUTLET%d_DLYBFSTARTUP");
		addSet(XCP_SET_OUTLET_SWITCH, "XCPMGE_OUTLET%d_SWITCHONOFF");
		addSet(XCP_SET_OUTLET_SHUTDOWN_TIMER, "XCPMGE_OUTLET%d_SHUTDOWNTIMER");
		addSet(XCP_SET_OUTLET_STARTUP_TIMER, "XCPMGE_OUTLET%d_STARTUPTIMER");
		addSet(XCP_SET_DELAY_SHUTDOWN, "XCPHID_DELAYBEFORESHUTDOWN");
		addSet(XCP_SET_DELAY_STARTUP, "XCPHID_DELAYBEFORESTARTUP");
		addSet(XCP_SET_AUDIBLE_ALARM, "XCPHID_HORN_MODE");
	}

	private void addGet(int code, String pathKey, int valueType) {
		getItems.put(code, new XcpDataItem(code, pathKey, valueType));
	}

	private void addSet(int code, String pathKey) {
		// Every set item is numeric (type 1).
		setItems.put(code, new XcpDataItem(code, pathKey, 1));
	}

	// null when the code is unknown, or when an alarm or meter key has no path key.
	public XcpDataItem i_Get(int getCode, int option1, int option2) {
		// These three codes build a new item on every call from option1, and the maps are never
		// consulted for them. option2 is unused.
		if (getCode == XCP_GET_ALARM || getCode == XCP_GET_METER || getCode == XCP_GET_METER_NOMINAL) {
			String pathKey = HidConst2XcpPath.getXcpPathKey(option1);
			return pathKey == null ? null : new XcpDataItem(getCode, pathKey, 1);
		}
		return getItems.get(getCode);
	}

	public XcpDataItem i_Set(int setCode, int option1, int option2) {
		// option1 and option2 are unused here. The outlet number is supplied later, as the index
		// of getPathKey.
		return setItems.get(setCode);
	}

	// Logs each item's code, key and the HID path it finds on the device; outlet items for outlet 1.
	public void logPathMessage(XcpShutDevice device) {
		// Get items come first, then set items. Alarm and meter items are not in these maps and
		// are not logged.
		for (Map<Integer, XcpDataItem> items : java.util.List.of(getItems, setItems)) {
			for (XcpDataItem item : items.values()) {
				// Index 1 fills %d. Keys without %d are unchanged.
				String key = item.getPathKey(1);
				String path = XcpPath2HidPath.getHidPath(device.getPathData(), key);
				log.info("code {} {} -> {}", item.getGetCode(), key, path != null ? path : "no path on this device");
			}
		}
	}
}
