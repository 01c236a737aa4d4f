/*
 * Checks how XcpShutDevice maps XCP get, set, boolean and control codes onto the HID items of a
 * UpsModel reached over USB. Each test starts with a new model in StandInUsbServices.ups and a
 * device opened by vendor, product and serial. The get and is helpers fail the test on any nonzero
 * code. Changes to the model show only after expiredAll, and codes the device does not handle
 * return 25.
 */
package brasanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import brasanex.hid.HidConstInt;
import brasanex.serial.xcp.XCPData;
import brasanex.serial.xcp.XcpConstInt;
import brasanex.shut.xcp.XcpShutDevice;
import upsstub.StandInUsbServices;
import upsstub.UpsModel;

// The XCP codes of XcpShutDevice, on the USB link to the stand-in UPS.
class XcpCodesTest implements HidConstInt, XcpConstInt {
	private UpsModel ups;
	private XcpShutDevice device;

	@BeforeEach
	void openUps() {
		ups = new UpsModel();
		StandInUsbServices.ups = ups;
		device = new XcpShutDevice("USB");
		assertEquals(0, device.searchOneUsb(UpsModel.VENDOR_ID, UpsModel.PRODUCT_ID, UpsModel.SERIAL));
	}

	private XCPData get(int getCode, int option1) {
		XCPData data = new XCPData();
		assertEquals(0, device.getValue(getCode, option1, 0, 0, data));
		return data;
	}

	private boolean is(int isCode) throws Exception {
		XCPData data = new XCPData();
		assertEquals(0, device.getBooleanValue(isCode, 0, 0, 0, data));
		// The answer comes from the XCPData and not from the return code, which the helper has
		// already asserted to be 0.
		return data.getBooleanValue();
	}

	@Test
	void getValueAnswersAlarmsMetersStringsAndOutletCount() {
		assertEquals(1, get(XCP_GET_ALARM, POWERSUMMARY_ACPRESENT).lValue);
		assertEquals(0, get(XCP_GET_ALARM, POWERSUMMARY_SHUTDOWNIMMINENT).lValue);
		// the battery is present, so "batteries disconnected" is off
		assertEquals(0, get(XCP_GET_ALARM, BATTERY_PRESENT).lValue);
		// Clearing BatteryPresent turns the alarm on, but only once expiredAll drops the cached
		// report.
		ups.set("PowerSummary.PresentStatus.BatteryPresent", 0);
		device.expiredAll();
		assertEquals(1, get(XCP_GET_ALARM, BATTERY_PRESENT).lValue);

		assertEquals(1260, get(XCP_GET_METER, POWERSUMMARY_RUNTIMETOEMPTY).lValue);
		assertEquals("StandIn Power", get(XCP_GET_MANUFACTURER, 0).str);
		assertEquals("StandIn UPS 1500", get(XCP_GET_PRODUCT, 0).str);
		assertEquals(UpsModel.SERIAL, get(XCP_GET_SERIAL_NUMBER, 0).str);
		assertEquals(3, get(XCP_GET_NUM_OUTLETS, 0).lValue);

		// BATTERY_VOLTAGETOOHIGH as an alarm gives 32 and POWERSUMMARY_TEMPERATURE as a meter
		// gives 31, codes distinct from the 25 that XCP_GET_VERSION and the unknown code 99 get.
		assertEquals(32, device.getValue(XCP_GET_ALARM, BATTERY_VOLTAGETOOHIGH, 0, 0, new XCPData()));
		assertEquals(31, device.getValue(XCP_GET_METER, POWERSUMMARY_TEMPERATURE, 0, 0, new XCPData()));
		assertEquals(25, device.getValue(XCP_GET_VERSION, 0, 0, 0, new XCPData()));
		assertEquals(25, device.getValue(99, 0, 0, 0, new XCPData()));
	}

	@Test
	void setValueWritesIndexedOutletAndWholeUpsFields() throws Exception {
		// XCP outlet 1 is HID Outlet[2]
		assertEquals(0, device.setValue(XCP_SET_OUTLET_DELAY_SHUTDOWN, 1, 45));
		assertEquals(45, ups.get("OutletSystem.Outlet[2].DelayBeforeShutdown"));
		XCPData data = new XCPData();
		assertEquals(0, device.i_Get(OUTLET2_DELAYBEFORESHUTDOWN, data));
		assertEquals(45, data.lValue);
		// XCP outlet 2 maps to Outlet[3], and the value 0 sets its SwitchOnOff to 0.
		assertEquals(0, device.setValue(XCP_SET_OUTLET_SWITCH, 2, 0));
		assertEquals(0, ups.get("OutletSystem.Outlet[3].PresentStatus.SwitchOnOff"));

		// A whole-UPS field takes its value from the second argument, here 120, with the third
		// argument left at 0.
		assertEquals(0, device.setValue(XCP_SET_DELAY_STARTUP, 120, 0));
		assertEquals(120, ups.get("PowerSummary.DelayBeforeStartup"));
		// The outlet shutdown timer code is not handled and returns 25, as does 99.
		assertEquals(25, device.setValue(XCP_SET_OUTLET_SHUTDOWN_TIMER, 1, 10));
		assertEquals(25, device.setValue(99, 1, 10));
	}

	@Test
	void booleanQuestionsFollowTheStatusFlags() throws Exception {
		assertTrue(is(XCP_IS_AC_PRESENT));
		assertTrue(is(XCP_IS_CHARGING));
		assertFalse(is(XCP_IS_ON_BATTERY));
		assertFalse(is(XCP_IS_SHUTDOWN_IMMINENT));
		assertFalse(is(XCP_IS_OVERLOAD));
		ups.set("PowerSummary.PresentStatus.ACPresent", 0);
		// Several flags change at once, and a single expiredAll makes all of them visible.
		ups.set("PowerSummary.PresentStatus.Discharging", 1);
		ups.set("PowerSummary.PresentStatus.Overload", 1);
		device.expiredAll();
		assertFalse(is(XCP_IS_AC_PRESENT));
		assertTrue(is(XCP_IS_ON_BATTERY));
		assertTrue(is(XCP_IS_OVERLOAD));
		assertEquals(25, device.getBooleanValue(99, 0, 0, 0, new XCPData()));
	}

	@Test
	void controlsStartATestSetTheAlarmAndSwitchLoadsOff() throws Exception {
		assertEquals(0, device.sendControl(XCP_CTRL_BATTERY_QUICK_TEST, 0, 0, 0));
		assertEquals(ACTION_QUICKTEST, ups.get("Battery.Test"));
		assertEquals(0, device.sendControl(XCP_CTRL_BATTERY_ABORT_TEST, 0, 0, 0));
		assertEquals(ACTION_ABORTTEST, ups.get("Battery.Test"));
		assertEquals(0, device.sendControl(XCP_CTRL_ALARM_MUTE, 0, 0, 0));
		assertEquals(AUDIBLE_CONTROL_MUTED, ups.get("PowerSummary.AudibleAlarmControl"));

		// Outlet 0 means the whole UPS: the third and fourth arguments go to the PowerSummary
		// shutdown and startup delays.
		assertEquals(0, device.sendControl(XCP_CTRL_LOAD_OFF, 0, 20, 60));
		assertEquals(20, ups.get("PowerSummary.DelayBeforeShutdown"));
		assertEquals(60, ups.get("PowerSummary.DelayBeforeStartup"));
		// Outlet 2 sends the same pair of delays to Outlet[3], following the XCP-to-HID outlet
		// offset of one.
		assertEquals(0, device.sendControl(XCP_CTRL_LOAD_OFF, 2, 5, 15));
		assertEquals(5, ups.get("OutletSystem.Outlet[3].DelayBeforeShutdown"));
		assertEquals(15, ups.get("OutletSystem.Outlet[3].DelayBeforeStartup"));
		// LOAD_ON writes the startup delay, here 7 to Outlet[2] for XCP outlet 1.
		assertEquals(0, device.sendControl(XCP_CTRL_LOAD_ON, 1, 0, 7));
		assertEquals(7, ups.get("OutletSystem.Outlet[2].DelayBeforeStartup"));
		assertEquals(25, device.sendControl(99, 0, 0, 0));
	}

	@Test
	void attributeIsTheMainItemFlags() {
		// Remaining capacity reports FEATURE_DATA_VOL, while temperature and the unknown id 999
		// both give 0.
		assertEquals(FEATURE_DATA_VOL, device.getAttribute(POWERSUMMARY_REMAININGCAPACITY));
		assertEquals(0, device.getAttribute(POWERSUMMARY_TEMPERATURE));
		assertEquals(0, device.getAttribute(999));
	}
}
