/*
 * Exercises HidApiWrapper against a new UpsModel in every test: freshUps installs the model in
 * StandInUsbServices.ups before building the wrapper, and close releases the wrapper afterwards.
 * Data calls require openOneDevice first. The tests check the return codes: 0 on success, 7 before
 * an open and 25 for an id the wrapper does not serve. Report values stay cached until
 * expiredAllData, COPI strings and integers read back what was written, and history reads fill a
 * list the caller supplies.
 */
package brasanex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import brasanex.copi.CopiId;
import brasanex.copi.model.CopiHistoryEvent;
import brasanex.hid.HidApiWrapper;
import brasanex.hid.HidConstInt;
import brasanex.serial.xcp.XCPData;
import brasanex.serial.xcp.XCPDeviceData;
import brasanex.shut.xcp.XcpShutDevice;
import upsstub.StandInUsbServices;
import upsstub.UpsModel;

// The HidApi calls through HidApiWrapper, against the stand-in UPS on the stand-in javax.usb bus.
class UsbLinkTest implements HidConstInt, CopiId {
	private UpsModel ups;
	private HidApiWrapper api;

	@BeforeEach
	void freshUps() {
		ups = new UpsModel();
		// Set here so that this test's USB calls reach this test's model.
		StandInUsbServices.ups = ups;
		api = new HidApiWrapper();
	}

	@AfterEach
	void close() {
		api.close();
	}

	private void open() {
		assertEquals(0, api.openOneDevice(UpsModel.VENDOR_ID, UpsModel.PRODUCT_ID, UpsModel.SERIAL));
	}

	private XCPData get(int id) {
		XCPData data = new XCPData();
		assertEquals(0, api.getIntValue(id, data));
		return data;
	}

	private XCPData copi(int id) {
		XCPData data = new XCPData();
		assertEquals(0, api.getCopiValue(id, data));
		return data;
	}

	@Test
	void searchListsTheUpsOnlyAndOpensItBySerial() {
		XCPDeviceData[] found = new XCPDeviceData[4];
		// A matcher list holding only the model's vendor id finds exactly one device, with its
		// vendor, product and serial.
		assertEquals(1, api.findAllUsb(found, 4, new short[] {(short) UpsModel.VENDOR_ID}));
		assertEquals(UpsModel.VENDOR_ID, found[0].vendorId);
		assertEquals(UpsModel.PRODUCT_ID, found[0].productId);
		assertEquals(UpsModel.SERIAL, found[0].serialNumber);
		// without matchers: any PowerDeviceId vendor, never the other vendor's device
		XCPDeviceData[] all = new XCPDeviceData[4];
		assertEquals(1, new XcpShutDevice("USB").findAllUsb(all, 4, 0));
		assertEquals(UpsModel.SERIAL, all[0].serialNumber);
		// A vendor id that no attached device has gives a count of 0.
		assertEquals(0, api.findAllUsb(new XCPDeviceData[4], 4, new short[] {0x0463}));

		// A serial that does not match gives a nonzero code, and the right one then opens.
		assertNotEquals(0, api.openOneDevice(UpsModel.VENDOR_ID, UpsModel.PRODUCT_ID, "WRONG"));
		open();
	}

	@Test
	void everyDataCallBeforeAnOpenGivesNotOpen() {
		assertEquals(7, api.getIntValue(POWERSUMMARY_REMAININGCAPACITY, new XCPData()));
		assertEquals(7, api.setIntValue(POWERSUMMARY_DELAYBEFORESHUTDOWN, 1));
		assertEquals(7, api.getCopiValue(COPI_ID_MANUFACTURER, new XCPData()));
		assertEquals(7, api.setCopiString(COPI_ID_MODEL, "x"));
		assertEquals(7, api.setCopiInt(COPI_ID_UPS_WORK_MODE, 1));
		assertEquals(7, api.setCopiId(COPI_ID_MODEL));
		assertEquals(7, api.getCopiHistory(COPI_ID_READ_HISTORY, new ArrayList<>()));
		assertEquals(7, api.enableAte());
		api.setDelay(10);
		// getDelay on a closed wrapper returns the not-open code, not the delay just set.
		assertEquals(7, api.getDelay());
	}

	@Test
	void dataPointsAreReadWrittenAndExpiredByKey() {
		open();
		assertEquals(87, get(POWERSUMMARY_REMAININGCAPACITY).lValue);
		assertEquals("StandIn Power", get(POWERSUMMARY_MANUFACTURER).str);
		assertEquals(UpsModel.SERIAL, get(POWERSUMMARY_SERIALNUMBER).str);
		assertEquals(230, get(POWERCONVERTER_INPUT1_VOLTAGE).lValue);
		// The model starts with -1 in Outlet[2]'s delays.
		assertEquals(-1, get(OUTLET2_DELAYBEFORESHUTDOWN).lValue);
		assertEquals(25, api.getIntValue(999, new XCPData()));
		// OUTLETCOUNT gets 25 here, like the unknown id 999.
		assertEquals(25, api.getIntValue(OUTLETCOUNT, new XCPData()));

		assertEquals(0, api.setIntValue(OUTLET2_DELAYBEFORESHUTDOWN, 30));
		assertEquals(30, ups.get("OutletSystem.Outlet[2].DelayBeforeShutdown"));
		// Writing the shutdown delay leaves the startup delay of the same outlet at -1.
		assertEquals(-1, ups.get("OutletSystem.Outlet[2].DelayBeforeStartup"));
		assertEquals(30, get(OUTLET2_DELAYBEFORESHUTDOWN).lValue);
		assertEquals(25, api.setIntValue(999, 1));

		// reports are kept until they are expired
		ups.set("PowerSummary.RemainingCapacity", 50);
		// The cached report still gives 87 after the model has changed, and only expiredAllData
		// makes the next read fetch 50.
		assertEquals(87, get(POWERSUMMARY_REMAININGCAPACITY).lValue);
		assertTrue(api.expiredAllData());
		assertEquals(50, get(POWERSUMMARY_REMAININGCAPACITY).lValue);
	}

	@Test
	void copiValuesAreReadAndWritten() {
		open();
		assertEquals(2, copi(COPI_ID_UPS_WORK_MODE).lValue);
		assertEquals(230.5, copi(COPI_ID_ATE_READ_INV_V).dValue, 1e-9);
		assertEquals("StandIn Power", copi(COPI_ID_MANUFACTURER).str);
		// COPI_ID_MODEL answers 90 here rather than 0, and after setCopiString below it reads back
		// the written string.
		assertEquals(90, api.getCopiValue(COPI_ID_MODEL, new XCPData()));

		// The é checks that a non-ASCII character survives the write and the read.
		assertEquals(0, api.setCopiString(COPI_ID_MODEL, "SU-1500 é"));
		assertEquals("SU-1500 é", copi(COPI_ID_MODEL).str);
		assertEquals(0, api.setCopiInt(COPI_ID_UPS_WORK_MODE, 0x1234));
		assertEquals(0x1234, copi(COPI_ID_UPS_WORK_MODE).lValue);
		assertEquals(0, api.setCopiId(COPI_ID_MANUFACTURER));
	}

	@Test
	void historyLogsSpanReportsAndClear() {
		open();
		List<CopiHistoryEvent> events = new ArrayList<>();
		assertEquals(0, api.getCopiHistory(COPI_ID_READ_HISTORY, events));
		assertEquals(40, events.size());
		CopiHistoryEvent last = events.get(39);
		assertEquals(1700000000L + 60 * 39, last.getTime());
		// For index 39 the code is 0x0100 + 0x10 + 4 = 0x114.
		assertEquals(0x0100 + 0x10 + 39 % 5, last.getCode());
		assertEquals(1, last.getValue());

		List<CopiHistoryEvent> failures = new ArrayList<>();
		assertEquals(0, api.getCopiHistory(COPI_ID_READ_HISTORY_FAILURE, failures));
		assertEquals(3, failures.size());
		assertEquals(1002, failures.get(2).getValue());

		assertEquals(0, api.setCopiInt(COPI_ID_CLEAR_HISTORY, 1));
		events.clear();
		assertEquals(0, api.getCopiHistory(COPI_ID_READ_HISTORY, events));
		assertEquals(0, events.size());
	}

	@Test
	void enableAteWritesTheAteWord() {
		open();
		assertEquals(0, api.enableAte());
		assertArrayEquals(new byte[] {(byte) 0x80, 0x51, 0x41}, ups.getCopi(COPI_ID_ATE_MODE_ENABLE));
	}
}
